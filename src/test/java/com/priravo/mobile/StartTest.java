/*
 * Checks start-up and main-screen behaviour: a new user reaches AdActivity and then the five tabs,
 * a returning user with first=false in login_first goes straight to MainActivity, a recreated
 * MainActivity keeps one copy of each page, and two back presses exit. The exit test installs a
 * SecurityManager whose checkExit throws, so System.exit becomes a SecurityException the test can
 * catch, and puts the old manager back in finally.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppCase {

	@Test
	public void newUserReachesTheAdPageAndFromItTheFiveTabs() {
		device.startLauncher();
		device.settle(2000);
		assertEquals(AdActivity.class, device.activity().getClass());

		device.click("btn_enter");
		assertEquals(MainActivity.class, device.activity().getClass());
		// Each tab click must show that tab's own root view.
		assertTrue(device.find("wv_square_info").isShown());
		device.click("second");
		assertTrue(device.find("id_indicator").isShown());
		device.click("third");
		assertTrue(device.find("fra_content_school").isShown());
		device.click("fourth");
		assertTrue(device.find("fra_content_video").isShown());
		device.click("fifth");
		assertTrue(device.find("txt_name").isShown());
	}

	@Test
	public void returningUserGoesStraightToTheMainScreen() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login_first", Context.MODE_PRIVATE)
				.edit().putBoolean("first", false).commit();
		device.startLauncher();
		device.settle(2000);
		assertEquals(MainActivity.class, device.activity().getClass());
	}

	@Test
	public void aRecreatedMainScreenShowsEachPageOnce() {
		// the system recreates the screen, as on a rotation
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the main frame must still hold 5 pages and the school frame 2, with one
		// visible in each; extra copies would raise the counts.
		assertEquals("5 pages, 1 shown", pages(main.get().findViewById(R.id.fra_content)));
		assertEquals("2 pages, 1 shown", pages(main.get().findViewById(R.id.fra_content_school)));
	}

	/**
	 * Counts children and the VISIBLE ones, e.g. five children with one visible give "5 pages, 1
	 * shown".
	 */
	private static String pages(View container) {
		ViewGroup pages = (ViewGroup) container;
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return pages.getChildCount() + " pages, " + shown + " shown";
	}

	@Test
	public void twoPressesOfBackLeaveTheApp() {
		device.start(MainActivity.class);
		device.settle(2000);
		// Dropped so the check sees only the first back press's toast.
		device.newToasts();
		device.back();
		assertTrue(device.newToasts().contains("再按一次退出程序"));
		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty so all other checks pass; only exit becomes an exception
		// carrying its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			device.back();
			// Reached only if the second back did not call System.exit.
			fail("the app did not exit");
		} catch (SecurityException e) {
			// Status 0 and a finishing activity show the app finished itself before exiting.
			assertEquals("exit 0", e.getMessage());
			assertTrue(device.activity().isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
