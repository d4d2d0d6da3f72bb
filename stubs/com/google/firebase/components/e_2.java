// Stand-in for Firebase's component runtime (the container components are created from).
package com.google.firebase.components;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Holds the instances registered for each type and hands them to factories as sets. */
public final class e_2 {

	private final Map<Class<?>, Set<Object>> registered = new HashMap<>();

	/** Registers one more instance of {@code type}. */
	public <T> void a(Class<T> type, T instance) {
		this.registered.computeIfAbsent(type, key -> new LinkedHashSet<>()).add(type.cast(instance));
	}

	/** Every instance registered for {@code type}, in registration order; empty when there is none. */
	public <T> Set<T> d(Class<T> type) {
		Set<T> result = new LinkedHashSet<>();
		for (Object instance : this.registered.getOrDefault(type, Set.of())) {
			result.add(type.cast(instance));
		}
		return result;
	}
}
