package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

	private final GlobalLibraryVersionRegistrar b;

	private final String a;

	DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar provider){
		// The constructor's set is formatted once here, while the provider's set is reformatted on
		// every call.
		this.a = a(versions);
		this.b = provider;
	}

	public static Component<UserAgentPublisher> b() {
		Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
		builder.add(Dependency.setOf(LibraryVersion.class));
		builder.factory(UserAgentPublisherFactory.a());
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

	private static String a(Set<LibraryVersion> versions) {
		StringBuilder builder = new StringBuilder();
		Iterator<LibraryVersion> iterator = versions.iterator();

		while (iterator.hasNext()) {
			LibraryVersion version = iterator.next();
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

	static UserAgentPublisher access$600(ComponentContainer container) {
		return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.b());
	}
}
