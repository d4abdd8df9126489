package com.priravo.mobile;

import com.priravo.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the stub server runs in this JVM, and a Device plays the phone's and the user's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected Device device;

	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
	}

	@Before
	public void newDevice() {
		device = new Device();
	}
}
