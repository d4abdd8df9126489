/*
 * Shows a pull-to-refresh list of community posts for the column named by the launching intent's
 * "title" extra, fetched as JSON and parsed with Gson into Comuser items. loadData does a full
 * reload that replaces the list and resets the page count, while loadData1 asks for a larger count
 * and appends what comes back. Pull-down drives loadData, pull-up drives loadData1, and onRestart
 * reloads when the user returns. The loaders, the adapter and the item click handler all share the
 * lists field. When the network check in onCreate fails, only a toast is shown and no adapter or
 * listeners are attached.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.adapter.CircleListAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleListActivity extends Activity implements View.OnClickListener {
	private CircleListAdapter adapter;
	/**
	 * Replaced wholesale by loadData and grown in place by loadData1; the item click handler
	 * indexes into it, so it has to stay in step with what the adapter displays.
	 */
	private List<Comuser> lists;
	private PullToRefreshListView listView;
	private ImageView iv_back, iv_send;
	private Handler_Network network;
	private boolean isNetwork;
	private HttpHelper helper;
	/**
	 * This is the count sent as "num" on pull-up. A full reload resets it, so successive pull-ups
	 * after it request 25, then 30, then 35.
	 */
	private int pageSize = 20;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlelist);
		network = new Handler_Network();
		// Checked once here; later reloads from pull gestures and onRestart do not check it again.
		isNetwork = network.isNetworkAvailable(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.artcircle_list);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_send.setOnClickListener(this);
		lists = new ArrayList<Comuser>();
		if (!isNetwork) {
			Toast.makeText(CircleListActivity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The request starts before the adapter exists, but its callback runs on the UI thread
			// after onCreate returns, so adapter is assigned by the time onSuccess calls setLists.
			loadData();
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			adapter = new CircleListAdapter(this, lists);
			adapter.setOnNotifyListener(new CircleListAdapter.OnNotifyListener() {

				@Override
				public void notifypullMess(List<Comuser> lists) {
					adapter.setLists(lists);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void notifypull() {
					adapter.notifyDataSetChanged();
				}

				@Override
				public void hidden() {
				}

			});
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData();
					// FinishRefresh ends the refresh indicator on its own schedule and does not
					// wait for the HTTP response started on the line above.
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();

				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData1();
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
						// position is offset by one for the pull-to-refresh header
						Intent intent = new Intent(CircleListActivity.this,
								CircleInfoActivity.class);
						intent.putExtra("id", lists.get(position - 1)
								.getCommunityid());
						intent.putExtra("url", lists.get(position - 1)
								.getComimg());
						intent.putExtra("comuserid", lists.get(position - 1).getComuserid());
						intent.putExtra("time", lists.get(position - 1).getComaddtime());
						startActivity(intent);

				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_send:
			Intent intent = new Intent(CircleListActivity.this,
					SendCircleinfoActivity.class);
			// The same "title" extra that selects the column for the list requests is forwarded to
			// the compose screen as "forumName".
			intent.putExtra("forumName", getIntent().getStringExtra("title"));
			startActivity(intent);
			break;
		}
	}

	/**
	 * Does no background work; its only job is to call onRefreshComplete from onPostExecute, which
	 * runs on the UI thread after the refresh callback has returned rather than inside it.
	 */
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

	private void loadData1() {
		RequestParams params = new RequestParams();
		pageSize += 5;
		params.put("num", String.valueOf(pageSize));
		params.put("col", getIntent().getStringExtra("title"));
		helper.getdetail1("http://api.example/api/column_community.php?k=COMMUNITY_API_KEY&a=ga", params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("tag---", "msg--" + "message" + "-userurl->"
								+ "come in detail1 fail");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String result = new String(responseBody, "utf-8");
							Log.i("tag", "msg---list--->"+result.toString());
							Gson gson = new Gson();
							List<Comuser> tmpList = gson.fromJson(result,
									new TypeToken<List<Comuser>>() {
									}.getType());
							// Every item in the response is appended to lists, with no check
							// against items already present.
							if (tmpList != null && tmpList.size() > 0) {
								for (int i = 0; i < tmpList.size(); i++) {
									Comuser comuser = tmpList.get(i);
									lists.add(comuser);
								}
							}
							adapter.setLists(lists);
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--" + "message" + "-userurl->"
									+ "come in detail catch");
						}

					}
				});
	}

	private void loadData() {
		// Reset before the request is sent, so the page count returns to its starting size even if
		// this request fails. No "num" is sent, so the server decides how many items a full reload
		// returns.
		pageSize = 20;
		RequestParams params = new RequestParams();
		params.put("col", getIntent().getStringExtra("title"));
		helper.getdetail1("http://api.example/api/column_community.php?k=COMMUNITY_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("tag---", "msg--" + "message" + "-userurl->"
								+ "come in detail1 fail");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String result = new String(responseBody, "utf-8");
							Gson gson = new Gson();
							// Replaces the field with the parsed list instead of clearing it, so a
							// later loadData1 appends to this new list and item clicks index into
							// it.
							lists = gson.fromJson(result,
									new TypeToken<List<Comuser>>() {
									}.getType());
							adapter.setLists(lists);
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--" + "message" + "-userurl->"
									+ "come in detail catch");
						}

					}
				});
	}

	protected void onRestart() {
		// Returning from another screen, such as the compose screen opened by iv_send, reloads
		// from the first page.
		loadData();
		super.onRestart();
	}

}
