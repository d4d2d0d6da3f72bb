package com.google.firebase.h;

import com.google.firebase.components.e_2;
import com.google.firebase.components.g_2;

/** Creates the user-agent publisher from a container holding the registered library versions. */
final class b_2 implements g_2<h_2> {

	private static final b_2 INSTANCE = new b_2();

	private b_2(){
	}

	static b_2 a() {
		return INSTANCE;
	}

	@Override
	public h_2 a(e_2 container) {
		return c_2.access$600(container);
	}
}
