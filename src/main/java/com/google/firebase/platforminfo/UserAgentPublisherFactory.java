/*
 * One shared instance hands creation to DefaultUserAgentPublisher.create, and
 * DefaultUserAgentPublisher.component registers this factory.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Creates the user-agent publisher from a container holding the registered library versions. */
final class UserAgentPublisherFactory implements ComponentFactory<UserAgentPublisher> {

	/**
	 * Created once when the class loads; the private constructor allows no other instance.
	 */
	private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

	private UserAgentPublisherFactory(){
	}

	static UserAgentPublisherFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public UserAgentPublisher create(ComponentContainer container) {
		// The publisher built here formats the container's versions once and reads the global
		// registrar on each call.
		return DefaultUserAgentPublisher.create(container);
	}
}
