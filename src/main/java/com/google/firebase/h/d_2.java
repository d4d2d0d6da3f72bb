package com.google.firebase.h;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The global registrar of library versions: libraries add themselves to its set at any time. */
public final class d_2 {

	private static final d_2 INSTANCE = new d_2();

	private final Set<f_2> versions = new CopyOnWriteArraySet<>();

	private d_2(){
	}

	public static d_2 b() {
		return INSTANCE;
	}

	/** The current set, live: what is added to it shows in every later read. */
	public Set<f_2> a() {
		return this.versions;
	}
}
