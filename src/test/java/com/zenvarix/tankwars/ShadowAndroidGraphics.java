/*
 * Gives AndroidGraphics.checkGL20 a fixed true under Robolectric. It is used only by tests whose
 * Config lists it as a shadow.
 */
package com.zenvarix.tankwars;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: this answers libGDX's GL check, so AndroidApplication.initializeForView
 * completes (the GL thread then waits for a surface that never comes).
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
