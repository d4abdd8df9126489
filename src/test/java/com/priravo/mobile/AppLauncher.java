package com.priravo.mobile;

import android.content.Intent;

import com.priravo.stub.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's run (see Launcher): starts the manifest's launcher activity, or -Dactivity=Name, then does
 * the steps of -Dsteps, printing the screen after each (-Dpictures=FILE,FILE first puts the user's pictures on the
 * phone: its Pictures folder and media store). Steps, separated by ';':
 * start=NAME (as `am start` would), type=ID:TEXT, sms=ID:PHONE (types the code the stub's SMS gateway last sent
 * to PHONE, as the user reads it),
 * click=ID or TEXT, drag=ID:PIXELS (up when negative), back, wait=MILLIS, waitfor=ID or TEXT.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Device device = new Device();
		for (String picture : System.getProperty("pictures", "").split(",")) {
			if (!picture.trim().isEmpty()) {
				System.out.println("picture on the phone: " + device.addPicture(new File(picture.trim())));
			}
		}
		device.beforeShown = activity -> {
			System.out.print(device.screen(activity));
			device.beforeShown = null;
		};
		start(device, System.getProperty("activity", ""));
		device.settle(Long.getLong("settle", 2000));
		System.out.print(device.screen());
		String png = System.getProperty("screenshot", "");
		int shot = 0;
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			String[] kv = step.split("=", 2);
			String arg = kv.length > 1 ? kv[1] : "";
			System.out.println("-- " + step);
			switch (kv[0]) {
				case "type":
					device.type(arg.substring(0, arg.indexOf(':')), arg.substring(arg.indexOf(':') + 1));
					break;
				case "start":
					start(device, arg);
					break;
				case "sms":
					device.type(arg.substring(0, arg.indexOf(':')), StubServer.lastCode(arg.substring(arg.indexOf(':') + 1)));
					break;
				case "click":
					device.click(arg);
					break;
				case "drag":
					device.drag(arg.substring(0, arg.lastIndexOf(':')), Float.parseFloat(arg.substring(arg.lastIndexOf(':') + 1)));
					break;
				case "back":
					device.back();
					break;
				case "wait":
					device.settle(Long.parseLong(arg));
					break;
				case "waitfor":
					device.waitFor(arg, 10000);
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			device.settle(Long.getLong("settle", 2000));
			System.out.print(device.screen());
			if (!png.isEmpty() && device.activity() != null && Launcher.nativeGraphics()) {
				device.savePng(new File(png.replace(".png", "-" + (++shot) + ".png")));
			}
		}
		if (!png.isEmpty() && device.activity() != null && Launcher.nativeGraphics()) {
			device.savePng(new File(png));
			System.out.println("screenshot: " + png);
		}
	}

	/** Starts the launcher activity, or the named one as `am start` would. */
	private static void start(Device device, String name) {
		if (name.isEmpty()) {
			device.startLauncher();
		} else {
			String cls = name.contains(".") ? name : "com.priravo.mobile." + name;
			device.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), cls));
		}
	}
}
