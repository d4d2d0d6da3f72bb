/*
 * Produces the user-agent string as space-separated name/version entries. component() declares a
 * need for every LibraryVersion in the container. The shared factory then passes that set,
 * together with the global registrar, to the constructor. With {a/1} from the container and {b/2}
 * in the registrar, getUserAgent returns "a/1 b/2", and a b/2 registered later shows on the next
 * call.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

	/**
	 * Always the global singleton, set by create.
	 */
	private final GlobalLibraryVersionRegistrar registrar;

	private final String userAgent;

	DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registrar){
		// The constructor's set is formatted once here, while the registrar's set is reformatted on
		// every call.
		this.userAgent = toUserAgent(versions);
		this.registrar = registrar;
	}

	/**
	 * Asks the container to gather all LibraryVersion components as a set, and names the shared
	 * factory that builds the publisher from them.
	 */
	public static Component<UserAgentPublisher> component() {
		Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
		builder.add(Dependency.setOf(LibraryVersion.class));
		builder.factory(UserAgentPublisherFactory.getInstance());
		return builder.build();
	}

	@Override
	public String getUserAgent() {
		// When the registrar's set is empty, only the string built in the constructor is returned,
		// so no trailing space is added.
		return this.registrar.getRegisteredVersions().isEmpty() ?
				this.userAgent :
				this.userAgent + ' ' + toUserAgent(this.registrar.getRegisteredVersions());
	}

	/**
	 * Entries follow the set's iterator order, which for the registrar's CopyOnWriteArraySet is
	 * insertion order.
	 */
	private static String toUserAgent(Set<LibraryVersion> versions) {
		StringBuilder builder = new StringBuilder();
		Iterator<LibraryVersion> iterator = versions.iterator();

		while (iterator.hasNext()) {
			LibraryVersion version = iterator.next();
			builder.append(version.getLibraryName());
			builder.append('/');
			builder.append(version.getVersion());
			// A space goes only between entries, so an empty set gives "" and two entries give
			// "x/1 y/2".
			if (iterator.hasNext()) {
				builder.append(' ');
			}
		}

		return builder.toString();
	}

	/**
	 * The entry point the factory calls: it reads the container's set once and ties the publisher
	 * to the registrar singleton.
	 */
	static UserAgentPublisher create(ComponentContainer container) {
		return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class),
				GlobalLibraryVersionRegistrar.getInstance());
	}
}
