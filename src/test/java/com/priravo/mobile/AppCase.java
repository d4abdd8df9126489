package com.priravo.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.priravo.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** Does the steps while the server answers that path with 404, as a failing server does. */
	protected void whileFailing(String path, Runnable steps) {
		StubServer.failing = path;
		try {
			steps.run();
		} finally {
			StubServer.failing = null;
		}
	}

	/** Logs in through the login screen as a user does and waits for the main screen and the user's stored profile. */
	protected void logIn(String phone, String password) {
		device.start(LoginActivity.class);
		device.type("edt_phone", phone);
		device.type("input_password", password);
		device.click("btn_login");
		device.waitFor("main_menu", 10000);
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user_login", Context.MODE_PRIVATE);
		for (int i = 0; i < 100 && !phone.equals(user.getString("phone", "")); i++) {
			device.settle(100);
		}
		device.settle(1000);
	}
}
