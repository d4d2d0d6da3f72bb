// Stand-in for the MoPub SDK (retired, not served by Maven Central): only the members the app calls;
// it serves no ad, and its callback arrives on the main thread.
package com.mopub.common;

public interface SdkInitializationListener {

	void onInitializationFinished();
}
