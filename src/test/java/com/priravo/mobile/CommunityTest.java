/*
 * Exercises the community screens against the stub server's seeded boards, posts, comments and
 * users. It covers listing and paging a board, its hot tab and categories, opening a post,
 * commenting, liking, deleting comments, and the replies and my-circles pages. Navigation goes
 * through the main screen's second tab and taps on visible text, and the openBoard and openPost
 * helpers assert the expected activity at each step. zanOf finds the like counter of one list row,
 * and rowTexts reads post order from the screen dump. Several tests log in as different seeded
 * users, because authorship decides who may delete comments.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityTest extends AppCase {

	@Test
	public void boardsListTheirPostsAndPagesAndACategoryOpensItsListAndPosts() {
		openBoard("有问必答");
		device.settle(1000);
		// This board has no posts at the stub, so the app reports 未获取到数据.
		assertTrue(device.newToasts().contains("未获取到数据"));
		device.click("iv_back");
		openBoard("认识新朋友");
		assertTrue(device.waitFor("山东播音生报到", 5000));
		assertTrue(device.find("大家好，我是今年的编导考生") != null);
		// A post from another board must not appear here.
		assertNull(device.find("影评写作"));
		((PullToRefreshListView) device.view("artcircle_list")).pullUpToRefresh();
		device.settle(1500);
		assertTrue(device.newToasts().contains("没有更多数据"));

		// tv_right switches to the hot tab, which puts 大家好 above 山东播音生报到. The row texts also serve
		// as the failure message.
		device.click("tv_right");
		device.settle(1000);
		String hot = rowTexts();
		assertTrue(hot, hot.indexOf("大家好") < hot.indexOf("山东播音生报到"));

		device.click("iv_back");
		device.click("分类");
		((ListView) device.view("lv_categories")).setSelection(2);
		device.settle(300);
		device.click("统考联考");
		assertEquals(CircleListActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("统考报名时间已公布", 5000));
		// Only posts of that category are listed.
		assertNull(device.find("山东播音生报到"));
		device.click("统考报名时间已公布");
		assertEquals(CircleInfoActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("收到，谢谢老师！", 5000));
	}

	@Test
	public void aPostShowsItsCommentsTakesANewOneAndOpensItsPictures() {
		logIn("13900000000", "654321");
		openPost("认识新朋友", "大家好，我是今年的编导考生");
		assertTrue(device.waitFor("有问题可以随时问我。", 5000));
		// This user did not write the post, so its comments show no delete icon.
		assertNull(device.find("iv_delete"));

		device.type("comment_content", "我也报了编导");
		device.click("comment_submit");
		assertTrue(device.waitFor("我也报了编导", 5000));
		// Sending a comment empties the input.
		assertEquals("", ((TextView) device.view("comment_content")).getText().toString());

		device.click("iv_figure");
		assertEquals(ImagePagerActivity.class, device.activity().getClass());
		// The first of the post's two pictures is shown.
		assertEquals("1/2", ((TextView) device.view("indicator")).getText().toString());
	}

	@Test
	public void aLikeCountsOnceFromTheListAndFromThePost() {
		logIn("13700000000", "888888");
		openBoard("认识新朋友");
		assertTrue(device.waitFor("山东播音生报到", 5000));
		// The counter of that row is read before and after the tap. The toast text ends with a
		// space and is matched exactly.
		TextView zan = zanOf("山东播音生报到");
		int before = Integer.parseInt(zan.getText().toString());
		zan.performClick();
		device.settle(1500);
		assertEquals(before + 1, Integer.parseInt(zan.getText().toString()));
		assertTrue(device.newToasts().contains("点赞成功 "));

		device.click("大家好，我是今年的编导考生");
		assertTrue(device.waitFor("有问题可以随时问我。", 5000));
		// The same check on the post page, using that page's own zan view.
		zan = (TextView) device.view("zan");
		before = Integer.parseInt(zan.getText().toString());
		device.click("zan");
		device.settle(1500);
		assertEquals(before + 1, Integer.parseInt(zan.getText().toString()));
		assertTrue(device.newToasts().contains("点赞成功 "));
	}

	@Test
	public void repliesToMyPostsListTheCommentsAndOpenThePost() {
		logIn("13800000000", "123456");
		device.click("second");
		device.click("消息");
		// Only replies to this user's posts are listed; 可以去机构列表里看看。 answers another user's post.
		assertTrue(device.waitFor("多看经典电影，多写多练。", 5000));
		assertNull(device.find("可以去机构列表里看看。"));
		device.click("多看经典电影，多写多练。");
		device.settle(1500);
		// A reply opens its post in CircleInfo1Activity, which shows both the post and the reply.
		assertEquals(CircleInfo1Activity.class, device.activity().getClass());
		assertTrue(device.waitFor("影评写作有什么好的练习方法吗？", 5000));
		assertTrue(device.find("多看经典电影，多写多练。") != null);
	}

	@Test
	public void myCirclesListOnlyMyPosts() {
		logIn("13900000000", "654321");
		device.click("second");
		device.click("我的圈子");
		// Both posts by 13900000000 are listed, and the other user's post is not.
		assertTrue(device.waitFor("北京的集训班哪家比较好？", 5000));
		assertTrue(device.find("山东播音生报到") != null);
		assertNull(device.find("大家好，我是今年的编导考生"));
		device.click("北京的集训班哪家比较好？");
		assertEquals(CircleInfoActivity.class, device.activity().getClass());
		assertTrue(device.waitFor("可以去机构列表里看看。", 5000));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		openPost("认识新朋友", "山东播音生报到");
		device.click("comment_submit");
		// Refused before anything is sent.
		assertTrue(device.newToasts().contains("评论不能为空"));
	}

	@Test
	public void aSecondLikeIsRefused() {
		logIn("13900000000", "654321");
		openBoard("认识新朋友");
		assertTrue(device.waitFor("山东播音生报到", 5000));
		TextView zan = zanOf("山东播音生报到");
		zan.performClick();
		device.settle(1500);
		String once = zan.getText().toString();
		// Discards the toasts from the first like, so the check below sees only those from the
		// second.
		device.newToasts();
		zan.performClick();
		device.settle(1500);
		assertEquals(once, zan.getText().toString());
		assertTrue(device.newToasts().contains("您已经投过票了哦"));
	}

	@Test
	public void aBoardWhoseLoadsFailEndsItsLoadingDialog() {
		// Every load from this path fails. After the first load, after a page request, and after a
		// page request on the hot tab, the 加载中... dialog must be gone each time.
		whileFailing("/api/column_community.php", () -> {
			device.start(boardIntent(CircleAllAndHotspotActivity.class, "认识新朋友"));
			device.settle(1000);
			assertNull(device.find("加载中..."));
			((PullToRefreshListView) device.view("artcircle_list")).pullUpToRefresh();
			device.settle(1000);
			assertNull(device.find("加载中..."));
			device.click("tv_right");
			((PullToRefreshListView) device.view("artcircle_list")).pullUpToRefresh();
			device.settle(1000);
			assertNull(device.find("加载中..."));
		});
	}

	@Test
	public void aLikeWithoutAUserSendsToLogin() {
		openBoard("认识新朋友");
		assertTrue(device.waitFor("山东播音生报到", 5000));
		// With no user logged in, liking sends the user to the login screen.
		zanOf("山东播音生报到").performClick();
		device.settle(1500);
		assertEquals(LoginActivity.class, device.activity().getClass());
		assertTrue(device.newToasts().contains("用户身份已失效,请重新登录"));
	}

	@Test
	public void aLikeInAScrolledListGoesToThePostItsRowShows() {
		logIn("13700000000", "888888");
		// Publishes five new posts to one board, so the list is long enough to scroll.
		for (int i = 1; i <= 5; i++) {
			device.start(boardIntent(SendCircleinfoActivity.class, "星座根据地"));
			device.type("circle_fabuinfo", "今日运势" + i);
			device.click("iv_fabu");
			device.settle(1500);
		}
		device.start(boardIntent(CircleAllAndHotspotActivity.class, "星座根据地"));
		assertTrue(device.waitFor("今日运势5", 5000));
		// Two upward drags scroll until 今日运势1 is shown. The like must reach that post, so the
		// count reads 1 both in the row and on the post page.
		device.drag("artcircle_list", -300);
		device.drag("artcircle_list", -300);
		TextView zan = zanOf("今日运势1");
		zan.performClick();
		device.settle(1500);
		assertEquals("1", zan.getText().toString());
		device.click("今日运势1");
		assertEquals(CircleInfoActivity.class, device.activity().getClass());
		device.settle(1500);
		assertEquals("1", ((TextView) device.view("zan")).getText().toString());
	}

	@Test
	public void commentsOnAPostWithoutAnAuthorCannotBeDeleted() {
		// Published with no user logged in, so the post has no author. A later comment on it
		// therefore shows no delete icon.
		device.start(boardIntent(SendCircleinfoActivity.class, "许愿墙"));
		device.type("circle_fabuinfo", "希望考上北电");
		device.click("iv_fabu");
		device.settle(2000);
		logIn("13700000000", "888888");
		device.start(boardIntent(CircleAllAndHotspotActivity.class, "许愿墙"));
		assertTrue(device.waitFor("希望考上北电", 5000));
		device.click("希望考上北电");
		device.type("comment_content", "一定可以");
		device.click("comment_submit");
		assertTrue(device.waitFor("一定可以", 5000));
		assertNull(device.find("iv_delete"));
	}

	@Test
	public void theAuthorDeletesACommentOnHisPostAfterConfirming() {
		// 13800000000 wrote the 大家好 post, so comments on his own post show a delete icon.
		logIn("13800000000", "123456");
		device.click("second");
		device.click("我的圈子");
		assertTrue(device.waitFor("大家好，我是今年的编导考生", 5000));
		device.click("大家好，我是今年的编导考生");
		device.type("comment_content", "这条要删掉");
		device.click("comment_submit");
		assertTrue(device.waitFor("这条要删掉", 5000));

		device.click("iv_delete");
		// Cancelling the confirmation keeps the comment; only 删除 removes it.
		device.click("取消");
		assertTrue(device.find("这条要删掉") != null);
		device.click("iv_delete");
		device.click("删除");
		device.settle(1500);
		assertNull(device.find("这条要删掉"));
	}

	@Test
	public void repliesPageWithoutAUserSendsToLogin() {
		device.start(MainActivity.class);
		device.settle(1500);
		device.click("second");
		device.click("消息");
		device.settle(1000);
		assertEquals(LoginActivity.class, device.activity().getClass());
		assertTrue(device.newToasts().contains("用户身份已失效,请重新登录"));
		// Being sent to login must not leave a last_flag in user_login.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user_login", 0).getString("last_flag", null));
	}

	@Test
	public void aTurnedBoardShowsOneTabAtATime() {
		openBoard("认识新朋友");
		assertTrue(device.waitFor("山东播音生报到", 5000));
		// Recreating the activity must not leave a second list. The dump is split on
		// #artcircle_list, and one occurrence gives two parts.
		device.activity().recreate();
		device.settle(1500);
		device.click("tv_right");
		device.settle(1000);
		assertEquals(1, device.screen().split("#artcircle_list").length - 1);
	}

	@Test
	public void aCommentOnAPostThatDidNotLoadIsNotSent() {
		logIn("13700000000", "888888");
		for (Class<?> screen : new Class<?>[] { CircleInfoActivity.class, CircleInfo1Activity.class }) {
			// Post id 9999 does not load, so the comment is not sent: the screen stays and the
			// typed text is kept. The 评论失败 toast is checked once, after both screens.
			device.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "9999"));
			device.settle(1000);
			device.type("comment_content", "还在吗？");
			device.click("comment_submit");
			assertEquals(screen, device.activity().getClass());
			assertEquals("还在吗？", ((TextView) device.view("comment_content")).getText().toString());
		}
		assertTrue(device.newToasts().contains("评论失败"));
	}

	@Test
	public void aCommentOrALikeOnAPostWithoutAUserSendsToLogin() {
		for (Class<?> screen : new Class<?>[] { CircleInfoActivity.class, CircleInfo1Activity.class }) {
			// Post 5 is 统考报名时间已公布. On both post screens, a like and a comment made without a user
			// open login, and going back shows the count unchanged and the text kept.
			device.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "5"));
			assertTrue(device.waitFor("统考报名时间已公布", 5000));
			String likes = ((TextView) device.view("zan")).getText().toString();
			device.click("zan");
			device.settle(1000);
			assertEquals(LoginActivity.class, device.activity().getClass());
			device.back();
			assertEquals(likes, ((TextView) device.view("zan")).getText().toString());
			device.type("comment_content", "路过看看");
			device.click("comment_submit");
			device.settle(1000);
			assertEquals(LoginActivity.class, device.activity().getClass());
			device.back();
			assertEquals("路过看看", ((TextView) device.view("comment_content")).getText().toString());
		}
		assertTrue(device.newToasts().contains("用户身份已失效,请重新登录"));
	}

	private void openBoard(String board) {
		// Starts the main screen only when nothing is shown, so this helper can follow logIn,
		// which leaves the main screen open.
		if (device.activity() == null) {
			device.start(MainActivity.class);
			device.settle(1500);
		}
		device.click("second");
		assertTrue(device.waitFor(board, 5000));
		device.click(board);
		assertEquals(CircleAllAndHotspotActivity.class, device.activity().getClass());
	}

	private void openPost(String board, String text) {
		openBoard(board);
		assertTrue(device.waitFor(text, 5000));
		device.click(text);
		assertEquals(CircleInfoActivity.class, device.activity().getClass());
	}

	/** The intent a board row sends (its "发帖" button, or a tap on the row). */
	private static Intent boardIntent(Class<?> screen, String forumName) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("forumName", forumName);
	}

	/** The like count of the shown list row holding that text. */
	private TextView zanOf(String text) {
		View at = device.view(text);
		// Climbs from the text's view up to its row, so the text must lie inside a list row.
		while (at.getId() != R.id.ll_circle_list_item) {
			at = (View) at.getParent();
		}
		return (TextView) at.findViewById(R.id.zan);
	}

	/** The post texts of the shown rows, top to bottom. */
	private String rowTexts() {
		StringBuilder out = new StringBuilder();
		for (String line : device.screen().split("\n")) {
			// Lines tagged #yourFeels are the post texts in the dump, in screen order.
			if (line.contains("#yourFeels")) {
				out.append(line).append('\n');
			}
		}
		return out.toString();
	}
}
