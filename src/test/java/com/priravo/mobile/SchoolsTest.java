/*
 * Works the school tab: filters, paging, a failing load, a school's detail page with its collect
 * toggle, search, the collected list and school news. Lists are read through names, which walks
 * every adapter row and keeps only SchoolBase items, so header and footer rows drop out.
 * openSchools starts MainActivity only when no activity is open, so a test that logged in first
 * keeps that screen and session.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravo.mobile.entity.SchoolBase;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SchoolsTest extends AppCase {

	@Test
	public void filtersNarrowTheSchoolListAndAllResetsOne() {
		openSchools();
		// Three schools unfiltered; each pick narrows by one more filter, e.g. 北京 then 300-400
		// leaves only 北京电影学院.
		assertEquals("[中国传媒大学, 北京电影学院, 南京艺术学院]", names("lv_list"));

		pick("tv1", "北京");
		assertEquals("[中国传媒大学, 北京电影学院]", names("lv_list"));
		pick("tv3", "300-400");
		assertEquals("[北京电影学院]", names("lv_list"));

		// Picking "所有" clears only the province: the label falls back to "省份" while the 300-400
		// filter stays, which leaves two schools.
		pick("tv1", "所有");
		assertEquals("省份", text("tv1"));
		assertEquals("[北京电影学院, 南京艺术学院]", names("lv_list"));

		// Result dropped so the check after the next pick sees only that pick's toast; a filter
		// with no match must give "没有获取到相关的院校".
		device.newToasts();
		pick("tv4", "师范类");
		assertTrue(device.newToasts().contains("没有获取到相关的院校"));
	}

	@Test
	public void pullingUpAsksForTheNextPageAndSaysWhenThereIsNoMore() {
		openSchools();
		device.newToasts();
		((PullToRefreshListView) device.view("lv_list")).pullUpToRefresh();
		device.settle(1500);
		assertTrue(device.newToasts().contains("没有更多数据啦"));
		assertEquals("[中国传媒大学, 北京电影学院, 南京艺术学院]", names("lv_list"));
	}

	@Test
	public void aFailedLoadOfTheListEndsItsLoadingDialog() {
		openSchools();
		// Both the filter load and the pull-up run inside whileFailing for /api/column_school.php,
		// and each must leave no "加载中..." dialog open.
		whileFailing("/api/column_school.php", () -> {
			pick("tv1", "北京");
			assertNull(device.find("加载中..."));
			((PullToRefreshListView) device.view("lv_list")).pullUpToRefresh();
			device.settle(1000);
			assertNull(device.find("加载中..."));
		});
	}

	@Test
	public void aSchoolShowsItsSectionsContactAndPlanArticle() {
		openSchools();
		device.click("中国传媒大学");
		assertEquals(SchoolInfoActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("tv_school_name", 5000));
		assertEquals("中国传媒大学", text("tv_school_name"));
		assertEquals("综合类", text("tv_school_category"));
		ListView sections = (ListView) device.view("lv_all_title");
		// Selecting section 1 brings the majors into view, and rl_kongcheng must not be found
		// there.
		sections.setSelection(1);
		device.settle(300);
		assertNotNull(device.find("播音与主持艺术"));
		assertNull(device.find("rl_kongcheng"));

		// The last section holds phone and address; selecting 0 afterwards brings the plan row
		// back on screen before it is clicked.
		sections.setSelection(sections.getCount() - 1);
		device.settle(300);
		assertNotNull(device.find("电话：010-65779000"));
		assertNotNull(device.find("地址：北京市朝阳区定福庄东街1号"));
		sections.setSelection(0);
		device.settle(300);

		device.click("rl_plan");
		assertEquals(WenZhangInfoActivity.class, device.activity().getClass());
		assertEquals("http://android.artexam.example/s/content.php?id=1", ((WebView) device.view("wv_wenzhanginfo")).getUrl());
	}

	@Test
	public void collectingASchoolFlipsItsLabelAndTheServerKeepsIt() {
		// Collecting needs a user; the label must flip both ways, and after leaving and reopening
		// the school it still reads "已收藏", so the state comes back from the server.
		logIn("13900000000", "654321");
		openSchools();
		device.click("北京电影学院");
		assertTrue(device.waitFor("tv_school_name", 5000));
		assertEquals("未收藏", text("tv_collection_state"));
		device.click("tv_collection_state");
		device.settle(1000);
		assertEquals("已收藏", text("tv_collection_state"));

		device.back();
		device.click("北京电影学院");
		device.settle(1500);
		assertEquals("已收藏", text("tv_collection_state"));
		device.click("tv_collection_state");
		device.settle(1000);
		assertEquals("未收藏", text("tv_collection_state"));
	}

	@Test
	public void theFirstSearchShowsItsResultsAndANoMatchSaysSo() {
		openSchools();
		device.click("iv_search");
		assertEquals(SearchActivity.class, device.activity().getClass());
		// A search for 北京 matches two schools; the later search for 清华 finds none and toasts,
		// while the earlier rows stay and can still be opened.
		device.type("et_search_content", "北京");
		device.click("tv_search");
		assertTrue(device.waitFor("北京电影学院", 5000));
		assertEquals("[中国传媒大学, 北京电影学院]", names("lv_list"));

		device.newToasts();
		device.type("et_search_content", "清华");
		device.click("tv_search");
		device.settle(1500);
		assertTrue(device.newToasts().contains("没有搜索到相关的院校"));

		device.click("北京电影学院");
		assertEquals(SchoolInfoActivity.class, device.activity().getClass());
	}

	@Test
	public void myCollectedSchoolsListWhatICollectedAndOpenIt() {
		logIn("13800000000", "123456");
		openSchools();
		device.click("中国传媒大学");
		assertTrue(device.waitFor("tv_school_name", 5000));
		device.click("tv_collection_state");
		device.settle(1000);
		device.back();

		device.click("fifth");
		device.click("my_collection_school");
		assertEquals(CollectionSchoolActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("中国传媒大学", 5000));
		// The collected list must hold just the school collected above, and opening it must show
		// "已收藏".
		assertEquals("[中国传媒大学]", names("lv_collection_school"));
		device.click("中国传媒大学");
		assertEquals(SchoolInfoActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("已收藏", 5000));
	}

	@Test
	public void withNothingCollectedMySchoolsSaySo() {
		// Without a login the collected list is expected to be empty and say "没有收藏院校".
		device.start(MainActivity.class);
		device.settle(1000);
		device.click("fifth");
		device.newToasts();
		device.click("my_collection_school");
		device.settle(1500);
		assertTrue(device.newToasts().contains("没有收藏院校"));
	}

	@Test
	public void schoolNewsListsTheLatestFirstAndOpensAnArticle() {
		openSchools();
		device.click("tv_right");
		assertTrue(device.waitFor("北京电影学院2016年复试名单公布", 5000));
		// The first tv_dynamic_addtime found must read "[2016-02-20]", the date shown in brackets.
		assertEquals("[2016-02-20]", text("tv_dynamic_addtime"));
		device.click("中国传媒大学2016年校考报名开始");
		assertEquals(DynamicInfoActivity.class, device.activity().getClass());
		assertEquals("http://android.artexam.example/s/content.php?id=5", ((WebView) device.view("wv_dynamic_info")).getUrl());
	}

	private void openSchools() {
		// Starts MainActivity only when nothing is open, then switches to the school tab and waits
		// up to 5s for the list.
		if (device.activity() == null) {
			device.start(MainActivity.class);
			device.settle(1000);
		}
		device.click("third");
		assertTrue(device.waitFor("北京电影学院", 5000));
	}

	/** Opens the filter pop-up of a label and picks an entry. */
	private void pick(String label, String entry) {
		device.click(label);
		device.click(entry);
		device.settle(1000);
	}

	/** The school names of a list, all rows (not only those on the screen). */
	private String names(String id) {
		// The ListView inside the pull-to-refresh wrapper; rows that are not SchoolBase are
		// skipped.
		ListView list = ((PullToRefreshListView) device.view(id)).getRefreshableView();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SchoolBase) {
				names.add(((SchoolBase) list.getItemAtPosition(i)).getName());
			}
		}
		return names.toString();
	}

	private String text(String id) {
		return ((TextView) device.view(id)).getText().toString();
	}
}
