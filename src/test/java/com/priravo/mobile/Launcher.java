package com.priravo.mobile;

import com.priravo.stub.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: the stub server (unless one answers already), then the app under Robolectric as its host. */
public class Launcher {

	public static void main(String[] args) {
		StubServer.ensureStarted();
		if (System.getProperty("robolectric.graphicsMode") == null && nativeGraphics()) {
			System.setProperty("robolectric.graphicsMode", "NATIVE");
		}
		Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Robolectric's native graphics run on x86_64 Linux and on macOS only. */
	static boolean nativeGraphics() {
		String os = System.getProperty("os.name", "").toLowerCase();
		String arch = System.getProperty("os.arch", "");
		return os.contains("linux") && (arch.equals("amd64") || arch.equals("x86_64")) || os.contains("mac");
	}
}
