package com.google.firebase.h;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates the user-agent publisher from a container holding the registered library versions. */
final class b_2 implements ComponentFactory<h_2> {

	private static final b_2 INSTANCE = new b_2();

	private b_2(){
	}

	static b_2 a() {
		return INSTANCE;
	}

	@Override
	public h_2 create(ComponentContainer container) {
		return c_2.access$600(container);
	}
}
