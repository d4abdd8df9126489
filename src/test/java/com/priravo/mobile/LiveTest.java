/*
 * Drives the live-room screen through Device: each test opens the list of rooms, enters a room,
 * then sends danmu, signs up or leaves, and checks toasts, the activity on top and view contents.
 * Toast checks compare whole lists because newToasts returns only the toasts since its last call.
 * openList empties it first, so each assertion sees exactly the toasts its own steps caused.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class LiveTest extends AppCase {

	@Test
	public void watchALiveRoomChatAndLeave() {
		logIn("13800000000", "123456");
		openLiveList();
		device.click("王老师");
		assertEquals(LiveShowActivity.class, device.activity().getClass());
		assertEquals("http://live.stream-host.example/channel/201.m3u8", ((IjkVideoView) device.view("ijkPlayer")).getVideoURI().toString());

		device.click("text_btn");
		device.settle(500);
		// The empty field is refused with one toast and nothing else.
		assertEquals(Collections.singletonList("内容不能为空"), device.newToasts());
		device.type("text_danmu", "老师讲得真好");
		device.click("text_btn");
		device.settle(500);
		assertEquals(Collections.singletonList("发送成功"), device.newToasts());
		device.type("text_danmu", "第二条弹幕");
		device.click("text_btn");
		// every 5 s the room asks for new danmu and the count of viewers (the seed's 36 and this user)
		assertTrue(device.waitFor("1001：第二条弹幕", 8000));
		assertNotNull(device.find("1001：老师讲得真好"));
		assertEquals("37", ((TextView) device.view("tv_online")).getText().toString());

		device.click("iv_out");
		// Leaving finishes the room; Device.follow removes the finished top activity, then
		// restarts and resumes the one below it.
		assertEquals(MainActivity.class, device.activity().getClass());
		assertNotNull(device.find("iv_show_order"));
	}

	@Test
	public void aRoomNotYetLiveStaysShut() {
		device.start(MainActivity.class);
		openLiveList();
		assertNotNull(device.find("03月20日 19:00"));
		device.click("陈老师");
		assertEquals(Collections.singletonList("直播还未开始"), device.newToasts());
		assertEquals(MainActivity.class, device.activity().getClass());
	}

	@Test
	public void signUpFromTheRoomOnceAsTheUser() {
		logIn("13900000000", "654321");
		openLiveList();
		device.click("王老师");
		// the room's server fails a while: the sign-up, a danmu and the count of viewers get no reply
		whileFailing("/api/column_live.php", () -> {
			device.click("btn_bm");
			device.type("text_danmu", "在吗");
			device.click("text_btn");
			device.settle(6000);
		});
		// The outage leaves exactly one toast, from the danmu; the unanswered sign-up adds none,
		// so the next btn_bm click is answered as a first sign-up.
		assertEquals(Collections.singletonList("发送失败"), device.newToasts());
		assertEquals(LiveShowActivity.class, device.activity().getClass());
		device.click("btn_bm");
		device.settle(500);
		assertEquals(Collections.singletonList("报名成功"), device.newToasts());
		device.click("btn_bm");
		device.settle(500);
		assertEquals(Collections.singletonList("您已经报过名了"), device.newToasts());
		device.click("iv_out");

		// the sign-up went out with the user's phone: it is among the user's organisations
		device.click("fifth");
		device.click("my_collection_organization");
		assertTrue(device.waitFor("北京艺航培训学校", 5000));
	}

	@Test
	public void aLoggedOutUserIsSentToLogInAndALeftRoomStopsAsking() {
		device.start(MainActivity.class);
		openLiveList();
		device.click("王老师");
		// Kept as a reference: once the room is left its window is gone, so device.view could no
		// longer find this list.
		ListView danmu = (ListView) device.view("lv_danmu");
		device.type("text_danmu", "没登录的弹幕");
		device.click("text_btn");
		assertEquals(Collections.singletonList("用户身份已失效,请重新登录"), device.newToasts());
		// Device.follow starts intents aimed at the app's own package, so the login screen becomes
		// the top activity.
		assertEquals(LoginActivity.class, device.activity().getClass());
		device.back();
		device.click("btn_bm");
		assertEquals(Collections.singletonList("用户身份已失效,请重新登录"), device.newToasts());
		device.back();

		device.click("iv_out");
		device.settle(6000);
		// Six seconds is longer than one 5 s polling period, so an entry here would come from a
		// room still polling after it was left.
		assertEquals("the room left asks for no more danmu", 0, danmu.getAdapter().getCount());
	}

	private void openLiveList() {
		device.click("fourth");
		device.click("tv_right");
		assertTrue(device.waitFor("王老师", 5000));
		device.newToasts();
	}
}
