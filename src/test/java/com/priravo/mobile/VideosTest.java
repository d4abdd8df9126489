/*
 * Covers the video tab and its screens: the home banner, class grid and list, a class list with
 * refresh and paging, a video page with player, comments, likes and sharing, and the logged-out
 * and missing-video cases. Rows are counted with rows, which subtracts header and footer views so
 * a load-more footer never counts. Paging is checked through scrollToEnd, whose result tells
 * whether more could still be loaded.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VideosTest extends AppCase {

	@Test
	public void videoHomeOpensVideosFromTheBannerAndTheListAndAClassFromTheGrid() {
		device.start(MainActivity.class);
		device.settle(2000);
		device.click("fourth");
		device.settle(1000);
		// The banner's first child is its ViewPager; three pages are expected, and a click on the
		// first must open its video.
		ViewPager pager = (ViewPager) ((ViewGroup) device.view("cb_top_video")).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		device.settle(1500);
		assertEquals("编导影评写作入门", text("writer_bclass"));

		device.back();
		device.click("播音");
		device.settle(1500);
		assertEquals("播音", text("show_text"));
		assertNotNull(device.find("播音发声基础训练"));
		assertNotNull(device.find("即兴评述审题方法"));

		device.back();
		((ListViewFinal) device.view("lv_video")).scrollToEnd();
		device.settle(300);
		device.click("表演小品示范");
		device.settle(1500);
		assertEquals("表演小品示范", text("writer_bclass"));
	}

	@Test
	public void aClassListRefreshesAndPagesOnUntilTheServerHasNoMore() {
		// ShowActivity is opened straight with the class 编导 in the bc extra; its first page holds
		// 10 rows.
		device.start(new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("bc", "编导"));
		device.settle(1500);
		ListViewFinal list = (ListViewFinal) device.view("iv_show_video");
		assertEquals(10, rows(list));
		// The play count is read before opening the video; after the later refresh it must be one
		// higher.
		String plays = plays("故事写作技巧");
		device.click("故事写作技巧");
		device.settle(1500);
		assertEquals("故事写作技巧", text("writer_bclass"));
		device.back();

		// A pull-down of 600 made inside whileFailing for /api/column_video.php must still stop
		// the spinner.
		whileFailing("/api/column_video.php", () -> {
			device.drag("show_refresh_video", 600);
			device.settle(1000);
		});
		assertFalse("a refresh the server fails stops its spinner", ((SwipeRefreshLayout) device.view("show_refresh_video")).isRefreshing());
		device.drag("show_refresh_video", 600);
		device.settle(1000);
		assertEquals("the reloaded row counts the play", Integer.parseInt(plays) + 1, Integer.parseInt(plays("故事写作技巧")));
		assertEquals(10, rows(list));

		// scrollToEnd returns true while more can load; the second page adds one row, 11 in all,
		// and then it returns false.
		assertTrue(list.scrollToEnd());
		device.settle(1000);
		assertEquals(11, rows(list));
		assertFalse("the last page switches load-more off", list.scrollToEnd());
	}

	@Test
	public void aVideoFillsItsPagePlaysPagesCommentsTakesACommentALikeAndShares() {
		logIn("13800000000", "123456");
		openVideo("1");
		assertEquals("王老师", text("writer_name"));
		assertEquals("十年编导专业培训经验", text("writer_intro"));
		assertEquals("编导影评写作入门", text("writer_bclass"));
		assertTrue(text("writer_hit").startsWith("播放:"));

		device.click("play_btn");
		// Pressing play must hand the player that video's mp4 URL.
		assertEquals("http://img.example/video/file/1.mp4", ((SuperVideoPlayer) device.view("video_player_item_1")).getVideoUrl());

		ListViewFinal comments = (ListViewFinal) device.view("iv_video_message");
		assertEquals(10, rows(comments));
		assertTrue(comments.scrollToEnd());
		device.settle(1000);
		assertEquals(11, rows(comments));

		device.click("tv_comment");
		device.type("et_comment", "第一次在这里留言");
		device.click("tv_send");
		device.settle(1500);
		assertTrue(device.newToasts().contains("评论成功"));
		// After the comment the list must drop back to one page of 10; selecting row 0 brings the
		// new comment into view.
		assertEquals("the list starts again from the newest", 10, rows(comments));
		comments.setSelection(0);
		device.settle(300);
		assertEquals("第一次在这里留言", text("contents"));
		assertEquals("the comment is the logged-in user's", "艺考小助手", text("vusername"));

		device.click("tv_zan");
		device.settle(1500);
		assertTrue(device.newToasts().contains("赞+1"));

		device.click("tv_share");
		assertNotNull(device.find("QQ好友"));
	}

	@Test
	public void anEmptyCommentAndASecondLikeAreRefusedAndShortCommentsStopPaging() {
		logIn("13700000000", "888888");
		// Video 2 has a single comment, so the list is not full and scrollToEnd loads nothing
		// more.
		openVideo("2");
		ListViewFinal comments = (ListViewFinal) device.view("iv_video_message");
		assertEquals(1, rows(comments));
		assertFalse(comments.scrollToEnd());

		device.click("tv_comment");
		// An empty comment must be refused with "评论不能为空" and add no row.
		device.click("tv_send");
		device.settle(1000);
		assertTrue(device.newToasts().contains("评论不能为空"));
		assertEquals(1, rows(comments));
		device.click("iv_back_comment");

		device.click("tv_zan");
		device.settle(1500);
		assertTrue(device.newToasts().contains("赞+1"));
		device.click("tv_zan");
		device.settle(1500);
		// A second like must give only "已赞过", with no further "赞+1".
		assertEquals("[已赞过]", device.newToasts().toString());
	}

	@Test
	public void aLoggedOutUserIsSentToLogInToLikeOrComment() {
		openVideo("3");
		// Logged out, both a like and a sent comment must toast the expired-login text and open
		// LoginActivity.
		device.click("tv_zan");
		assertEquals("[用户身份已失效,请重新登录]", device.newToasts().toString());
		assertEquals(LoginActivity.class, device.activity().getClass());

		device.back();
		device.click("tv_comment");
		device.type("et_comment", "没登录也想留言");
		device.click("tv_send");
		assertEquals("[用户身份已失效,请重新登录]", device.newToasts().toString());
		assertEquals(LoginActivity.class, device.activity().getClass());
	}

	@Test
	public void aVideoTheServerNoLongerHasLeavesItsPageBlank() {
		// For vid 999 the activity must stay open with an empty teacher name.
		device.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("vid", "999"));
		device.settle(1500);
		assertEquals(VideoActivity.class, device.activity().getClass());
		assertEquals("", text("writer_name"));
	}

	private void openVideo(String vid) {
		device.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("vid", vid));
		// Waits up to 5s for the teacher name, then settles briefly; the wait's result is not
		// asserted.
		device.waitFor("王老师", 5000);
		device.settle(500);
	}

	/** The play count shown in the row of that video. */
	private String plays(String name) {
		// The play count sits in the vhit view beside the row's title text; the "次播放" suffix is
		// cut off, e.g. "12次播放" becomes "12" for parseInt.
		TextView hit = ((View) device.view(name).getParent()).findViewById(R.id.vhit);
		return hit.getText().toString().replace("次播放", "");
	}

	private String text(String id) {
		return ((TextView) device.view(id)).getText().toString();
	}

	/** The list's own rows, without its load-more footer. */
	private static int rows(ListView list) {
		// E.g. 11 items counted by the adapter with one footer view give 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
