// Stand-in for Firebase's component runtime (the factory a component creates its instance with).
package com.google.firebase.components;

/** Creates a component's instance from the container that holds its dependencies. */
public interface g_2<T> {

	T a(e_2 container);
}
