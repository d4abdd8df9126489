package com.priravo.mobile;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a phone for the app's own threads: Robolectric's returns at once (it only moves the fake
 * clock), so a polling loop would spin. Off the main thread this one really sleeps; a thread that wakes after its
 * test has ended (the app's process is gone) ends there. Registered in robolectric.properties.
 */
@Implements(SystemClock.class)
public class PhoneSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (RuntimeEnvironment.getApplication() != app) {
			throw new ThreadDeath();
		}
	}
}
