/*
 * Drives the person tab and the screens around it through AppCase's device helper: profile
 * editing, feedback, the about screen, the update offer on start, the square web page and the
 * share dialogs. Checks of server state bypass the app and go over plain HTTP through post, get
 * and read. The two tests that change server values put them back in finally blocks, so a failed
 * assert does not leak state into later tests. Every share goes through share, which clears the
 * last request fields of WXAPIFactory and Tencent before the click, so each assert reads only the
 * request that click made.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.priravo.stub.StubServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class PersonTest extends AppCase {

	/**
	 * Base URL of the server API: the action name is appended after a=, as in API + "getu" to read
	 * a user and API + "setu" to write one back.
	 */
	private static final String API = "http://api.example/api/api.php?k=YOUR_API_KEY&a=";

	@Test
	public void editedInfoIsSavedOnTheServerAndTheNewNicknameShowsOnThePersonTab() throws Exception {
		// Logs in so the save has a user to write to; the nickname is read before any edit so the
		// finally block can restore it.
		logIn("13900000000", "654321");
		device.click("fifth");
		String before = text("txt_name");
		device.click("img_edtInfo");
		assertEquals(PersonInfo2Activity.class, device.activity().getClass());
		device.type("et1", "改过的昵称");
		String major = text("t3");
		// Opens the major picker, drags its wheel by -50 and confirms; the assertNotEquals proves
		// the drag really changed the value, otherwise the server check below could pass on the
		// old major.
		device.click("t3");
		device.drag("pik_item", -50);
		device.click("tv_confirm");
		String newMajor = text("t3");
		assertNotEquals(major, newMajor);
		try {
			device.click("tv_save");
			assertTrue(device.newToasts().contains("保存成功"));
			// Waits for the edit screen to close after the success toast, back to MainActivity,
			// where the person tab must show the new nickname.
			device.settle(2000);
			assertEquals(MainActivity.class, device.activity().getClass());
			assertEquals("改过的昵称", text("txt_name"));
			// Reads the user straight from the server and looks for both fields in its JSON text;
			// the message argument prints the whole reply when the check fails.
			String user = post(API + "getu", "p=13900000000");
			assertTrue(user, user.contains("\"username\":\"改过的昵称\"") && user.contains("\"usermajor\":\"" + newMajor + "\""));
		} finally {
			// Runs even when an assert fails: writes the old nickname and major back, URL-encoded
			// because they go into a form body, so a rerun starts from the same profile.
			post(API + "setu", "p=13900000000&username=" + URLEncoder.encode(before, "UTF-8") + "&usermajor=" + URLEncoder.encode(major, "UTF-8"));
		}
	}

	@Test
	public void theEditScreenKeepsAnUnturnedPickShowsTheSavedGenderAndEndsAFailedSave() {
		// Without a login the save is expected to fail with "修改信息失败" and leave no "保存中..."
		// progress text behind.
		device.start(MainActivity.class);
		device.click("fifth");
		device.click("img_edtInfo");
		device.click("tv_save");
		device.settle(1000);
		assertTrue(device.newToasts().contains("修改信息失败"));
		assertNull(device.find("保存中..."));

		logIn("13700000000", "888888");
		device.click("fifth");
		device.click("img_edtInfo");
		String major = text("t3");
		// Confirming the picker without turning it must keep the shown major unchanged.
		device.click("t3");
		device.click("tv_confirm");
		assertEquals(major, text("t3"));
		// Moving the gender picker by one entry is expected to show "女"; that value is saved later
		// and checked again after the screen is reopened.
		device.click("t2");
		device.drag("pik_item", -50);
		device.click("tv_confirm");
		assertEquals("女", text("t2"));
		// The first save runs inside whileFailing for /api/api.php; the checks after it expect the
		// failure toast and no progress text, and the next save, outside it, must succeed.
		whileFailing("/api/api.php", () -> {
			device.click("tv_save");
			device.settle(1000);
		});
		assertTrue(device.newToasts().contains("修改信息失败"));
		assertNull(device.find("保存中..."));
		device.click("tv_save");
		assertTrue(device.newToasts().contains("保存成功"));
		device.settle(2000);
		// Reopening the edit screen after the successful save must show "女" again.
		device.click("img_edtInfo");
		assertEquals("女", text("t2"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndATextIsSent() {
		device.start(MainActivity.class);
		device.click("fifth");
		device.click("my_feedback");
		// Submitting with the field empty must give "反馈内容不能为空" and keep FeedbackActivity open;
		// with text the submit must succeed and return to MainActivity.
		device.click("btn_submit");
		assertTrue(device.newToasts().contains("反馈内容不能为空"));
		assertEquals(FeedbackActivity.class, device.activity().getClass());
		device.type("edt_suggestions", "希望多一些直播");
		device.click("btn_submit");
		device.settle(1000);
		assertTrue(device.newToasts().contains("反馈成功"));
		assertEquals(MainActivity.class, device.activity().getClass());
	}

	@Test
	public void aboutUsShowsTheAppVersion() {
		device.start(MainActivity.class);
		device.click("fifth");
		device.click("my_our");
		// The version text is matched in full, so any change to the app's version string breaks
		// this assert.
		assertEquals("系统当前版本号:13.006", text("appVersion"));
		device.click("iv_back");
		assertEquals(MainActivity.class, device.activity().getClass());
	}

	@Test
	public void noUpdateIsOfferedWhenTheServerHasTheAppsVersion() {
		startAsReturningUser();
		assertEquals(MainActivity.class, device.activity().getClass());
		// No "发现新版本" dialog may appear once the launcher has handed over to MainActivity.
		assertNull(device.find("发现新版本"));
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
		// Sets a newer version and its notes on StubServer; the previous values returned here are
		// written back in finally so later tests are offered no update.
		String version = StubServer.putVersion("gv", "13.100");
		String notes = StubServer.putVersion("gi", "修复了视频播放的问题");
		try {
			startAsReturningUser();
			assertNotNull(device.find("发现新版本"));
			assertNotNull(device.find("修复了视频播放的问题"));
			// Pressing "立即更新" should download update.apk into the app's external files dir; the
			// toast must name that exact path and the file must not be empty.
			device.click("立即更新");
			device.settle(1500);
			File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
			assertTrue(device.newToasts().contains("下载完成：" + apk.getPath()));
			assertTrue(apk.length() > 0);
		} finally {
			StubServer.putVersion("gv", version);
			StubServer.putVersion("gi", notes);
		}
	}

	@Test
	public void theSquarePageLoadsReloadsFollowsLinksAndGoesBack() throws Exception {
		device.start(MainActivity.class);
		WebView page = (WebView) device.view("wv_square_info");
		ShadowWebView web = shadowOf(page);
		// The square tab's WebView starts on faxian.php; its HTML is fetched directly so the test
		// can find a real link in it.
		assertEquals("http://android.app-host.example/faxian.php", page.getUrl());
		String html = get(page.getUrl());
		assertTrue(html, html.contains("我的广场"));
		// Tapping the title must call reload on the WebView exactly once.
		device.click("title_square_name");
		assertEquals(1, web.getReloadInvocations());
		// Takes the href of the first <a> tag: (?s) lets the lazy .*? cross line breaks, and it
		// stops at the first href, e.g. a page holding <a href="x.php"> gives x.php.
		String link = html.replaceFirst("(?s).*?<a href=\"([^\"]+)\".*", "$1");
		// History entries are pushed by hand, the page before the link and the link after it, so
		// that back has a page to return to.
		web.pushEntryToHistory(page.getUrl());
		// The client must take over the link (return true) and load it in the same WebView, so
		// getUrl turns into the link.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, link));
		assertEquals(link, page.getUrl());
		web.pushEntryToHistory(link);
		// Back on the square must call goBack once and land on faxian.php again.
		device.click("iv_back");
		assertEquals(1, web.getGoBackInvocations());
		assertEquals("http://android.app-host.example/faxian.php", page.getUrl());
	}

	@Test
	public void thePersonTabSharesToEachTargetAndTheDialogCloses() {
		device.start(MainActivity.class);
		device.click("fifth");
		share("tv_share", "微信好友");
		// "微信好友" must send a session-scene request carrying the page URL and the title "艺考在线";
		// "朋友圈" sends the same kind of request to the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertEquals("http://www.app.example/zt/shouji/", ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		assertEquals("艺考在线", WXAPIFactory.lastReq.message.title);
		share("tv_share", "朋友圈");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		// Both QQ choices put the same target URL and local icon path into the share bundle, and
		// each is followed by the "分享取消" toast.
		for (String qq : new String[]{"QQ好友", "QQ空间"}) {
			share("tv_share", qq);
			assertEquals("http://www.app.example/zt/shouji/", Tencent.lastShareParams.getString("targetUrl"));
			assertEquals("storage/emulated/0/app/icon.png", Tencent.lastShareParams.getString("imageLocalUrl"));
			assertTrue(device.newToasts().contains("分享取消"));
		}
		// The close button must also shut the dialog, which share checks.
		share("tv_share", "person_dialog_btn_close");
	}

	@Test
	public void theSquareSchoolAndVideoTabsShareTheirOwnPage() {
		device.start(MainActivity.class);
		// The square tab, shown on start, shares another host's URL and a remote image URL rather
		// than a local icon path.
		share("iv_share", "QQ空间");
		Bundle qq = Tencent.lastShareParams;
		assertEquals("http://www.app-host.example/zt/shouji/", qq.getString("targetUrl"));
		assertEquals("http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif", qq.getString("imageUrl"));
		assertTrue(device.newToasts().contains("分享取消"));
		// The third tab shares the same URL as the person tab, the fourth the same URL as the
		// square tab.
		device.click("third");
		share("iv_share", "微信好友");
		assertEquals("http://www.app.example/zt/shouji/", ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		device.click("fourth");
		share("iv_share", "朋友圈");
		assertEquals("http://www.app-host.example/zt/shouji/", ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
	}

	/** Opens the share dialog with the button, picks the choice (the stand-ins forget the last share), and checks the dialog has closed. */
	private void share(String button, String choice) {
		WXAPIFactory.lastReq = null;
		Tencent.lastShareParams = null;
		device.click(button);
		device.click(choice);
		assertNull(device.find("shared_dialog_wxhaoyou"));
	}

	/**
	 * Marks the first start as done in login_first, so the launcher is expected to go to
	 * MainActivity rather than the ad page; commit writes it before the launcher starts.
	 */
	private void startAsReturningUser() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login_first", Context.MODE_PRIVATE)
				.edit().putBoolean("first", false).commit();
		device.startLauncher();
		device.settle(2000);
	}

	private String text(String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	/**
	 * Plain GET of a URL, read back as UTF-8 text.
	 */
	private static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	/**
	 * POSTs a form body the caller has already encoded and returns the reply; setDoOutput must
	 * come before getOutputStream, and the stream is closed before reading so the body is
	 * complete.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	/**
	 * Reads the whole reply and decodes it as UTF-8; a status of 400 or more makes getInputStream
	 * throw an IOException, which fails the test.
	 */
	private static String read(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
