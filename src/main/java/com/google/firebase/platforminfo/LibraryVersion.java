/*
 * Holds a name and a version fixed at construction. Neither is checked, so a null is stored and
 * later appended as the text "null".
 */
package com.google.firebase.platforminfo;

/** A library's name and version, published as "name/version". */
public final class LibraryVersion {

	private final String name;

	private final String version;

	public LibraryVersion(String name, String version){
		this.name = name;
		this.version = version;
	}

	public String getLibraryName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}
}
