/*
 * Keeps one shared set of library versions, reached through getInstance. DefaultUserAgentPublisher
 * appends its contents to every user-agent string it returns.
 */
package com.google.firebase.platforminfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The global registrar of library versions: libraries add themselves to its set at any time. */
public final class GlobalLibraryVersionRegistrar {

	private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

	/**
	 * CopyOnWriteArraySet copies its array on each add, so a reader can iterate while another
	 * thread adds. LibraryVersion defines no equals, so the set drops only the same instance added
	 * twice.
	 */
	private final Set<LibraryVersion> versions = new CopyOnWriteArraySet<>();

	/**
	 * Private, so INSTANCE is the only registrar.
	 */
	private GlobalLibraryVersionRegistrar(){
	}

	public static GlobalLibraryVersionRegistrar getInstance() {
		return INSTANCE;
	}

	/** The current set, live: what is added to it shows in every later read. */
	public Set<LibraryVersion> getRegisteredVersions() {
		return this.versions;
	}
}
