// Stand-in for Firebase's component runtime (a component and its builder), which no registry here serves.
package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A component: the interface it provides, the dependencies it needs and the factory that creates it. */
public final class d_2<T> {

	private final Class<T> type;

	private final Set<n_2> dependencies;

	private final g_2<T> factory;

	private d_2(Class<T> type, Set<n_2> dependencies, g_2<T> factory){
		this.type = type;
		this.dependencies = Collections.unmodifiableSet(dependencies);
		this.factory = factory;
	}

	public static <T> b_2<T> a(Class<T> type) {
		return new b_2<>(type);
	}

	/** The factory that creates this component's instance. */
	public g_2<T> b() {
		return this.factory;
	}

	public static final class b_2<T> {

		private final Class<T> type;

		private final Set<n_2> dependencies = new LinkedHashSet<>();

		private g_2<T> factory;

		private b_2(Class<T> type){
			this.type = type;
		}

		public b_2<T> a(n_2 dependency) {
			this.dependencies.add(dependency);
			return this;
		}

		public b_2<T> a(g_2<T> factory) {
			this.factory = factory;
			return this;
		}

		public d_2<T> a() {
			return new d_2<>(this.type, new LinkedHashSet<>(this.dependencies), this.factory);
		}
	}
}
