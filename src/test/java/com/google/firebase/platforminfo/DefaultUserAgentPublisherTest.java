/*
 * Checks that the publisher made by the component factory joins library versions as name/version
 * pairs separated by spaces. The container's versions come first, in the order they were added,
 * and the global registrar's versions follow. The registrar entry is added after the publisher is
 * built, so the second assert shows the registrar is read on each getUserAgent call.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class DefaultUserAgentPublisherTest {

	@Test
	public void publishesOwnVersionsThenTheRegistrarsCurrentOnes() {
		VersionContainer container = new VersionContainer();
		container.versions.add(new LibraryVersion("core", "1.0"));
		container.versions.add(new LibraryVersion("ui", "2.1"));
		// Only the LibraryVersion set is supplied by this container; every other lookup yields
		// null or an empty set.
		UserAgentPublisher publisher = DefaultUserAgentPublisher.component().getFactory().create(container);
		assertEquals("core/1.0 ui/2.1", publisher.getUserAgent());

		// The test adds to the registrar's set and never removes the entry.
		GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(new LibraryVersion("net", "3.0"));
		assertEquals("core/1.0 ui/2.1 net/3.0", publisher.getUserAgent());
	}

	/** A container holding only library versions, handed out in the order they were added. */
	private static final class VersionContainer implements ComponentContainer {

		/**
		 * Insertion order is what puts core before ui in the expected string.
		 */
		final Set<LibraryVersion> versions = new LinkedHashSet<>();

		@Override
		public <T> T get(Class<T> type) {
			return null;
		}

		@Override
		public <T> Provider<T> getProvider(Class<T> type) {
			return null;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> Set<T> setOf(Class<T> type) {
			// The unchecked cast holds because only LibraryVersion requests get this set.
			return type == LibraryVersion.class ? (Set<T>) this.versions : new LinkedHashSet<>();
		}

		@Override
		public <T> Provider<Set<T>> setOfProvider(Class<T> type) {
			// The provider calls setOf on every get, so versions added later are still seen.
			return () -> setOf(type);
		}
	}
}
