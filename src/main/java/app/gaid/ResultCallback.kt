/*
 * A fun interface, so a lambda can receive the Result, whether success or failure.
 */
package app.gaid

/** Receives the outcome of an asynchronous load. */
fun interface ResultCallback<T> {
    fun onResult(result: Result<T>)
}
