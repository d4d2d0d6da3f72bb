package com.google.firebase.h;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements h_2 {

	private final d_2 b;

	private final String a;

	c_2(Set<f_2> versions, d_2 provider){
		// The constructor's set is formatted once here, while the provider's set is reformatted on
		// every call.
		this.a = a(versions);
		this.b = provider;
	}

	public static Component<h_2> b() {
		Component.Builder<h_2> builder = Component.builder(h_2.class);
		builder.add(Dependency.setOf(f_2.class));
		builder.factory(b_2.a());
		return builder.build();
	}

	@Override
	public String a() {
		// When the provider's set is empty, only the string built in the constructor is returned,
		// so no trailing space is added.
		return this.b.a().isEmpty() ?
				this.a :
				this.a + ' ' + a(this.b.a());
	}

	private static String a(Set<f_2> versions) {
		StringBuilder builder = new StringBuilder();
		Iterator<f_2> iterator = versions.iterator();

		while (iterator.hasNext()) {
			f_2 version = iterator.next();
			builder.append(version.a());
			builder.append('/');
			builder.append(version.b());
			// A space goes only between entries, so an empty set gives "" and two entries give
			// "x/1 y/2".
			if (iterator.hasNext()) {
				builder.append(' ');
			}
		}

		return builder.toString();
	}

	static h_2 access$600(ComponentContainer container) {
		return new c_2(container.setOf(f_2.class), d_2.b());
	}
}
