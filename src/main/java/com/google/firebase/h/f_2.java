package com.google.firebase.h;

/** A library's name and version, published as "name/version". */
public final class f_2 {

	private final String name;

	private final String version;

	public f_2(String name, String version){
		this.name = name;
		this.version = version;
	}

	public String a() {
		return this.name;
	}

	public String b() {
		return this.version;
	}
}
