/*
 * Checks the organisation list, its filters and paging, the detail, course and photo screens, and
 * sign-ups, all driven through Device against the stub server. The private helpers share one path:
 * openList reaches the list from the fifth tab, choose applies a filter from its pop-up, and the
 * row helpers find a row's sign-up badge from the row's name view. signUpElsewhere and
 * registerElsewhere post forms straight to the server with HttpURLConnection, without the app, so
 * tests can create sign-ups and accounts the app learns of only from the server.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Organisations (J18 to J20). Sign-ups stay on the stub server for the whole run, so each test signs up its own phone and organisation. */
public class OrganisationsTest extends AppCase {

	@Test
	public void theListFiltersByProvinceAndMajorAndPagesOnPullUp() {
		openList();
		// The first page holds 10 rows; one pull-up brings the 11th, and a second pull-up finds
		// nothing more and says so in a toast.
		assertEquals(10, rows());
		pullUp();
		assertEquals(11, rows());
		pullUp();
		assertTrue(device.newToasts().contains("没有更多数据"));

		// Province and major filters combine: the province alone leaves 2 rows, and adding the
		// major narrows them to 1.
		choose("tv1", "北京");
		assertEquals(2, rows());
		choose("tv2", "编导");
		assertEquals(1, rows());
		assertNotNull(device.find("北京艺航培训学校"));
		choose("tv1", "所有");
		// Choosing the all-provinces option puts the placeholder label back on tv1.
		assertEquals("省份", text("tv1"));
		assertEquals(2, rows());
		assertNotNull(device.find("武汉光影摄影培训"));
		choose("tv1", "北京");
		choose("tv2", "舞蹈");
		assertEquals(0, rows());
	}

	@Test
	public void anOrganisationShowsItsSectionsDetailsCoursesAndPhotos() {
		openList();
		// While the server fails, opening an organisation must not leave a loading text on screen
		// after a second.
		whileFailing("/api/column_jigou.php", () -> {
			device.click("北京艺航培训学校");
			device.settle(1000);
			assertNull(device.find("加载中..."));
		});
		device.back();
		device.click("北京艺航培训学校");
		device.waitFor("机构简介", 5000);
		assertEquals(OrganizationInfoActivity.class, device.activity().getClass());
		assertEquals("北京艺航培训学校", text("title_organization_name"));
		assertEquals("北京", text("tv_organization_region"));
		device.click("【详情】");
		assertEquals(DetailInfoActivity.class, device.activity().getClass());
		assertEquals("机构简介", text("title_detail_name"));
		assertTrue(text("tv_detailInfo").endsWith("考入重点艺术院校。"));
		device.back();

		((ListView) device.view("lv_all_title")).setSelection(4);
		device.settle(300);
		device.click("李老师");
		assertEquals(ImagePagerActivity.class, device.activity().getClass());
		// The pager opens at the photo that was clicked, the second of two; moving to item 0
		// updates the indicator to 1/2.
		assertEquals("2/2", text("indicator"));
		((ViewPager) device.view("pager")).setCurrentItem(0);
		assertEquals("1/2", text("indicator"));
		device.back();

		device.click("编导全程班");
		assertEquals(CourseInfoActivity.class, device.activity().getClass());
		assertEquals("编导全程班", text("title_school_name"));
		// Course details arrive from the server after the screen opens, hence waitFor rather than
		// an immediate check.
		assertTrue(device.waitFor("共12周", 5000));
	}

	@Test
	public void aUserSignsUpFromTheDetailScreenAndFromTheListRow() {
		logIn("13800000000", "123456");
		openList();
		choose("tv2", "表演");
		device.click("上海启明表演艺术培训");
		device.waitFor("机构简介", 5000);
		// tv_signup_state opens a confirmation; only tv_confirm sends the sign-up.
		device.click("tv_signup_state");
		device.click("tv_confirm");
		device.settle(1000);
		assertTrue(device.newToasts().contains("报名成功"));
		assertEquals("已报名", text("tv_signup_state"));
		device.back();

		signUpOnRow("济南声韵播音培训");
		assertTrue(device.newToasts().contains("报名成功"));
		assertEquals("已报", rowBadge("济南声韵播音培训"));
	}

	@Test
	public void aSecondSignUpIsRefusedOnTheRowAndOnTheDetailScreen() throws Exception {
		logIn("13900000000", "654321");
		openList();
		// signed up elsewhere (in a live room, or on another phone) after this phone loaded its sign-ups
		signUpElsewhere("13900000000", "105");
		signUpElsewhere("13900000000", "107");
		choose("tv2", "音乐");
		signUpOnRow("天津和声音乐学校");
		assertTrue(device.newToasts().contains("您已经报过名了"));
		// The refused second sign-up still marks the row, since the server holds a sign-up for it.
		assertEquals("已报", rowBadge("天津和声音乐学校"));

		choose("tv2", "美术");
		device.click("南京金陵画室");
		device.waitFor("机构简介", 5000);
		device.click("tv_signup_state");
		device.click("tv_confirm");
		device.settle(1000);
		assertTrue(device.newToasts().contains("您已经报过名了"));
		// On the detail screen the refusal leaves the label at its not-signed-up text.
		assertEquals("报名", text("tv_signup_state"));
	}

	@Test
	public void aSignUpMarksItsOwnOrganisationForItsOwnPhoneOnly() throws Exception {
		// Creates the four accounts on the server with password pw, which the later logIn calls
		// use.
		registerElsewhere("13512349901");
		registerElsewhere("13512349902");
		registerElsewhere("13512349903");
		registerElsewhere("13512349904");
		logIn("13512349901", "pw");
		openList();
		// the list is scrolled on while the sign-up is sent, so the row's views come to show another organisation
		rowButton("北京艺航培训学校").performClick();
		device.settle(300);
		device.view("tv_confirm").performClick();
		((PullToRefreshListView) device.view("lv_list")).getRefreshableView().scrollListBy(300);
		device.settle(1000);
		assertTrue(device.newToasts().contains("报名成功"));
		// Removing the one expected name must leave nothing; any other badge would mean the reply
		// marked a recycled row.
		List<String> marked = signedUpRows();
		marked.remove("北京艺航培训学校");
		assertEquals(new ArrayList<String>(), marked);

		// another user on the same phone
		logIn("13512349902", "pw");
		openList();
		choose("tv1", "北京");
		signUpOnRow("北京星辰播音主持");
		choose("tv2", "播音");
		// Each user's list marks only that user's own sign-up, not the previous user's.
		assertEquals(Arrays.asList("北京星辰播音主持"), signedUpRows());

		// a third one signs up on the organisation's screen
		logIn("13512349903", "pw");
		openList();
		device.click("北京艺航培训学校");
		device.waitFor("机构简介", 5000);
		device.click("tv_signup_state");
		device.click("tv_confirm");
		device.settle(1000);
		device.back();
		choose("tv1", "北京");
		assertEquals(Arrays.asList("北京艺航培训学校"), signedUpRows());

		// a fourth one, signed up elsewhere, opens My organisations
		logIn("13512349904", "pw");
		signUpElsewhere("13512349904", "111");
		device.click("fifth");
		device.click("my_collection_organization");
		device.waitFor("北京星辰播音主持", 5000);
		device.back();
		openList();
		choose("tv1", "北京");
		assertEquals(Arrays.asList("北京星辰播音主持"), signedUpRows());

		// the third logs in again: the login keeps that user's sign-ups alone
		logIn("13512349903", "pw");
		openList();
		choose("tv1", "北京");
		assertEquals(Arrays.asList("北京艺航培训学校"), signedUpRows());
	}

	@Test
	public void myOrganisationsListsTheSignUpsAndARowOpensTheOrganisation() throws Exception {
		// The sign-up exists on the server before logging in, so the app can only learn of it from
		// there.
		signUpElsewhere("13700000000", "106");
		logIn("13700000000", "888888");
		device.click("fifth");
		device.click("my_collection_organization");
		device.waitFor("成都蜀韵舞蹈培训", 5000);
		assertEquals(CollectionOrganizationActivity.class, device.activity().getClass());
		assertEquals("已报", rowBadge("成都蜀韵舞蹈培训"));
		device.click("成都蜀韵舞蹈培训");
		device.waitFor("机构简介", 5000);
		assertEquals("成都蜀韵舞蹈培训", text("title_organization_name"));
		assertEquals("已报名", text("tv_signup_state"));
	}

	@Test
	public void withoutSignUpsMyOrganisationsSaysSo() {
		device.start(MainActivity.class);
		device.click("fifth");
		device.click("my_collection_organization");
		device.settle(1000);
		assertTrue(device.newToasts().contains("没有报名任何机构机构"));
		// No organization_icon on screen means the list shows no rows.
		assertNull(device.find("organization_icon"));
	}

	/**
	 * Starts MainActivity only when no activity is open; otherwise navigates from the current
	 * screen, and settle(1200) gives the list time to load.
	 */
	private void openList() {
		if (device.activity() == null) {
			device.start(MainActivity.class);
		}
		device.click("fifth");
		device.click("my_jigou");
		device.settle(1200);
		assertEquals(JiGouActivity.class, device.activity().getClass());
	}

	private void choose(String selector, String option) {
		device.click(selector);
		// by position: under legacy graphics the reopened pop-up still draws the rows of its last opening
		ListView options = (ListView) device.view("list_spinner");
		for (int i = 0; i < options.getCount(); i++) {
			if (option.equals(options.getItemAtPosition(i))) {
				// Clicks with a null view and the position as id; the loop goes on through every
				// item, clicking each one that matches.
				options.performItemClick(null, i, i);
			}
		}
		device.settle(1200);
	}

	private void pullUp() {
		((PullToRefreshListView) device.view("lv_list")).pullUpToRefresh();
		device.settle(1200);
	}

	private int rows() {
		ListView list = ((PullToRefreshListView) device.view("lv_list")).getRefreshableView();
		// getCount includes the list's header and footer views, which are not data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private void signUpOnRow(String name) {
		rowButton(name).performClick();
		device.settle(300);
		device.click("tv_confirm");
		device.settle(1000);
	}

	private String rowBadge(String name) {
		return rowButton(name).getText().toString();
	}

	private TextView rowButton(String name) {
		// Goes two parents up from the name view to the row layout and looks up the badge there,
		// so it depends on the name sitting two levels below the row root.
		return (TextView) ((View) device.view(name).getParent().getParent()).findViewById(R.id.tv_organization_signup);
	}

	private List<String> signedUpRows() {
		List<String> names = new ArrayList<>();
		ListView list = ((PullToRefreshListView) device.view("lv_list")).getRefreshableView();
		// Only the rows now laid out are checked, not every item of the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView badge = list.getChildAt(i).findViewById(R.id.tv_organization_signup);
			if (badge != null && badge.getText().toString().equals("已报")) {
				names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_org_name)).getText().toString());
			}
		}
		return names;
	}

	private String text(String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	private static void signUpElsewhere(String phone, String jgid) throws Exception {
		// Posts the sign-up form for this phone and organisation id straight to the server.
		post("http://api.example/api/column_jigou.php?a=add", "p_name=x&p_marjor=x&p_jgid=" + jgid + "&p_phone=" + phone);
	}

	private static void registerElsewhere(String phone) throws Exception {
		post("http://api.app-host.example/api/api.php?a=add", "m=pw&p=" + phone);
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Any reply body other than success fails the calling test.
		assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
