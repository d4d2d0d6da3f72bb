package com.google.firebase.h;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;

public class c_2Test {

	@Test
	public void publishesOwnVersionsThenTheRegistrarsCurrentOnes() {
		VersionContainer container = new VersionContainer();
		container.versions.add(new f_2("core", "1.0"));
		container.versions.add(new f_2("ui", "2.1"));
		h_2 publisher = c_2.b().getFactory().create(container);
		assertEquals("core/1.0 ui/2.1", publisher.a());

		d_2.b().a().add(new f_2("net", "3.0"));
		assertEquals("core/1.0 ui/2.1 net/3.0", publisher.a());
	}

	/** A container holding only library versions, handed out in the order they were added. */
	private static final class VersionContainer implements ComponentContainer {

		final Set<f_2> versions = new LinkedHashSet<>();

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
			return type == f_2.class ? (Set<T>) this.versions : new LinkedHashSet<>();
		}

		@Override
		public <T> Provider<Set<T>> setOfProvider(Class<T> type) {
			return () -> setOf(type);
		}
	}
}
