// Stand-in for Firebase's component runtime (a component's dependency), which no registry here serves.
package com.google.firebase.components;

/** A dependency of a component on every registered instance (the set) of one type. */
public final class n_2 {

	private final Class<?> type;

	private n_2(Class<?> type){
		this.type = type;
	}

	/** A set dependency: the component needs all registered instances of {@code type}. */
	public static n_2 b(Class<?> type) {
		return new n_2(type);
	}
}
