package com.zenvarix.tankwars;

/**
 * Has the shape of Runnable: no arguments and no result.
 */
public interface Callback2 {

    /**
     * Runs the method defined in the implementing instance of this interface. It can contain any kind of code,
     * just like a public void function, but needs no return and takes no arguments.
     * <br><br>
     * Using a lambda expression, an implementation is simple to create:
     * <pre>Callback2 myFunction = () -&gt; {
     *     // code here;
     * };</pre>
     */
    void call();
}
