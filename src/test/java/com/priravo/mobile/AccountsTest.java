/*
 * Drives the login, registration and password-reset screens through Device against the stub server
 * in this JVM. The tests check toasts, the screen shown and what ends up in the user_login
 * preferences. Verification codes are never guessed: smsCode presses the get-code button and reads
 * the code the stub recorded for that phone. register creates an account by posting straight to
 * the stub API, so a test can begin with an existing user.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.priravo.stub.StubServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountsTest extends AppCase {

	@Test
	public void logInStoresTheUserAndOpensTheMainScreen() {
		// The stub already knows this phone and password. logIn returns only after the main screen
		// and the stored phone appear.
		logIn("13800000000", "123456");
		assertEquals(MainActivity.class, device.activity().getClass());
		SharedPreferences user = prefs("user_login");
		assertEquals("1001", user.getString("userid", null));
		assertEquals("艺考小助手", user.getString("nickname", null));
		assertEquals("编导", user.getString("major", null));
		assertEquals("123456", user.getString("pwd", null));
		// The default is true, so only a stored false passes.
		assertFalse(prefs("login_first").getBoolean("first", true));
	}

	@Test
	public void aNewPhoneRegistersThroughTheChoicePagesAndLogsIn() {
		device.start(RegisterActivity.class);
		device.type("edt_phone", "13512340001");
		// The code has to come from the stub before it can be typed.
		device.type("edt_acquire_code", smsCode("13512340001"));
		device.type("input_password", "pw0001");
		device.click("btn_register");
		// Registration then walks four choice pages. Each click picks an option by its label, and
		// tv_next moves to the next page.
		assertTrue(device.waitFor("rg_choose1", 5000));
		device.click("播音");
		device.click("已培训");
		device.click("tv_next");
		device.click("2017");
		device.click("tv_next");
		device.click("400-500");
		device.click("tv_next");
		device.click("浙江");
		// The first finish gets a 404 from the stub. The test checks the error toast and that the
		// 正在处理中... dialog has closed, then retries without re-entering any choice.
		whileFailing("/api/api.php", () -> {
			device.click("tv_finish");
			device.settle(1000);
		});
		assertTrue(device.newToasts().contains("注册失败"));
		assertNull(device.find("正在处理中..."));
		device.click("tv_finish");
		device.settle(1000);
		assertTrue(device.newToasts().contains("注册成功,请登录!"));
		assertEquals(LoginActivity.class, device.activity().getClass());
		// Back on the login screen, the fields hold the new phone and password.
		assertEquals("13512340001", text("edt_phone"));
		assertEquals("pw0001", text("input_password"));
		device.click("btn_login");
		assertTrue(device.waitFor("main_menu", 10000));
		device.settle(500);
		SharedPreferences user = prefs("user_login");
		// Joined with | so that a failure shows all five values; the order follows the choice
		// pages.
		assertEquals("播音|已培训|2017|400-500|浙江", user.getString("major", "") + "|" + user.getString("train", "") + "|"
				+ user.getString("grade", "") + "|" + user.getString("score", "") + "|" + user.getString("province", ""));
	}

	@Test
	public void aForgottenPasswordIsReplacedOnlyWithTheRightCode() throws Exception {
		// The account exists before the test's own screens run, with oldpw2 as its password.
		register("13512340002", "oldpw2");
		device.start(LoginActivity.class);
		device.click("tv_forgetPwd");
		device.type("edt_phone", "13512340002");
		String code = smsCode("13512340002");
		device.type("input_password", "newpw2");
		// Dropping the first digit gives a wrong code, which must be refused.
		device.type("edt_acquire_code", code.substring(1));
		device.click("btn_register");
		device.settle(1000);
		assertTrue(device.newToasts().contains("验证码输入有误"));
		device.type("edt_acquire_code", code);
		device.click("btn_register");
		device.settle(1000);
		assertTrue(device.newToasts().contains("密码修改成功"));
		assertEquals(LoginActivity.class, device.activity().getClass());

		// The old password no longer works, and nothing is stored as the user.
		device.type("edt_phone", "13512340002");
		device.type("input_password", "oldpw2");
		device.click("btn_login");
		device.settle(1000);
		assertTrue(device.newToasts().contains("您输入的手机号或密码错误"));
		assertNull(prefs("user_login").getString("userid", null));
		device.type("input_password", "newpw2");
		device.click("btn_login");
		assertTrue(device.waitFor("main_menu", 10000));
	}

	@Test
	public void registerRefusesAShortPhoneAWrongCodeAndARegisteredPhone() {
		device.start(RegisterActivity.class);
		// Ten digits. The code request and the register attempt together raise exactly these two
		// toasts, in this order.
		device.type("edt_phone", "1390000000");
		device.click("btn_acquire_code");
		device.click("btn_register");
		assertEquals("[请输入11位手机号码, 请输入正确的手机格式]", device.newToasts().toString());
		// No code was sent for the short number.
		assertNull(StubServer.lastCode("1390000000"));

		// This number is already registered at the stub, but the refusal only comes on the final
		// page.
		device.type("edt_phone", "13900000000");
		String code = smsCode("13900000000");
		device.type("input_password", "pw0003");
		device.type("edt_acquire_code", code.substring(1));
		device.click("btn_register");
		device.settle(1000);
		assertTrue(device.newToasts().contains("验证码输入有误"));
		assertEquals(RegisterActivity.class, device.activity().getClass());

		device.type("edt_acquire_code", code);
		device.click("btn_register");
		assertTrue(device.waitFor("rg_choose1", 5000));
		// Leaves each choice page at its default.
		device.click("tv_next");
		device.click("tv_next");
		device.click("tv_next");
		device.click("tv_finish");
		device.settle(1000);
		assertTrue(device.newToasts().contains("该号码已经注册,请直接登录"));
		assertEquals(LoginActivity.class, device.activity().getClass());
		// After the refusal, the phone field on the login screen is empty.
		assertEquals("", text("edt_phone"));
	}

	/** Asks for a code on the screen shown and reads it from the SMS the stub server sends. */
	private String smsCode(String phone) {
		// Taking the code from before the request means a new code is recognised even if one was
		// sent earlier.
		String before = StubServer.lastCode(phone);
		device.click("btn_acquire_code");
		// Polls up to 50 times at 100ms. If no new code arrives within 5s, the old code (or null)
		// is returned.
		for (int i = 0; i < 50 && Objects.equals(before, StubServer.lastCode(phone)); i++) {
			device.settle(100);
		}
		return StubServer.lastCode(phone);
	}

	private String text(String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A user registered earlier, on another phone. */
	private static void register(String phone, String password) throws Exception {
		// Form-encoded body: p is the phone and m the password.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api/api.php?a=add").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("p=" + phone + "&m=" + password).getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an HTTP error status, and any body other than success fails the
		// assertion.
		assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
