/*
 * Shows the signed-in user's own posts in a pull-to-refresh list. Every fetch goes through load. A
 * pull down, onResume and becoming visible each fetch from offset 0 and replace the list; a pull
 * up asks for the next 20 and appends them. myParams blocks the request when no "userid" is stored
 * or the network is down. Parsed posts reach the adapter through setLists, and a tap opens the
 * post's detail screen.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.CircleInfoActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.CircleListMeAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的圈子：登录用户自己发的帖子。下拉从头加载，上拉每次往后 20 条
 */
public class ArtFragmentPersonnal extends Fragment {

	private View view;
	private PullToRefreshListView listView;
	private CircleListMeAdapter adapter;
	private List<Comuser> lists;
	/**
	 * Offset of the last page requested: 0 after a reload, then 20, 40 and so on with each pull
	 * up.
	 */
	private int pageSize = 0;
	private SharedPreferences sp_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept view is detached from its old container
		// before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.artcircle, null);
			listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
			sp_login = getActivity().getSharedPreferences("user_login", getActivity().MODE_PRIVATE);
			lists = new ArrayList<Comuser>();
			initData();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录后回到主页时重新加载
		load(false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 切到本页时也加载：登录后的用户信息可能晚于 onResume 才到
		if (isVisibleToUser && view != null) {
			load(false);
		}
	}

	private void initData() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Only the bottom loading layout gets the pull-up label.
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
		adapter = new CircleListMeAdapter(getActivity(), lists, listView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(false);
				// The empty task closes the refresh indicator on the UI thread right after this
				// callback, without waiting for the HTTP reply.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(true);
				new FinishRefresh().execute();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 下拉列表的头部占第 0 行
				Comuser comuser = lists.get(position - 1);
				Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
				intent.putExtra("id", comuser.getCommunityid());
				// A post without an image sends an empty string, never null, as "url".
				intent.putExtra("url", comuser.getComimg() == null ? "" : comuser.getComimg());
				intent.putExtra("comuserid", comuser.getComuserid());
				intent.putExtra("time", comuser.getComaddtime());
				startActivity(intent);
			}
		});
	}

	// 没有登录的用户没有自己的帖子，不请求
	private RequestParams myParams(int num) {
		// Because the default is an empty string, a signed-out user and a missing key are treated
		// the same way.
		String userid = sp_login.getString("userid", "");
		if (userid.length() == 0 || !Handler_Network.isNetworkAvailable(getActivity())) {
			return null;
		}
		RequestParams params = new RequestParams();
		params.put("num", String.valueOf(num));
		params.put("comuserid", userid);
		return params;
	}

	private void load(final boolean more) {
		// The offset is worked out before pageSize changes, so a request blocked by myParams
		// leaves the paging state as it was. Example: with pageSize at 20, a pull up sends num 40
		// and then stores 40; any reload sends 0.
		RequestParams params = myParams(more ? pageSize + 20 : 0);
		if (params == null) {
			return;
		}
		pageSize = more ? pageSize + 20 : 0;
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							// A reply that does not contain the text "communityid" is taken to
							// mean there are no posts.
							if (result.contains("communityid")) {
								List<Comuser> list = new Gson().fromJson(result, new TypeToken<List<Comuser>>() {
								}.getType());
								if (more) {
									lists.addAll(list);
								} else {
									// The field is replaced rather than filled in place, so the
									// new list has to be passed to the adapter below. The click
									// handler reads the field, so it sees the new list too.
									lists = list;
								}
							} else if (more) {
								// An empty extra page keeps the current list and skips setLists.
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
								return;
							} else {
								lists = new ArrayList<Comuser>();
							}
							adapter.setLists(lists);
						} catch (Exception e) {
							// Decoding and parsing errors are only printed, and the list stays as
							// it was.
							e.printStackTrace();
						}
					}
				});
	}

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.onRefreshComplete();
		}
	}
}
