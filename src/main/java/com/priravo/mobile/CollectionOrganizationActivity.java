/*
 * Lists the organizations the logged-in user has signed up for, fetched as JSON for the phone
 * stored in the "user_login" preferences and parsed with Gson into OrganizationBase items. Each
 * successful fetch also records the returned ids in the "signup_state" preferences as a
 * comma-joined "jgid" string, tied to the phone that fetched them and reset when that phone
 * changes. getCollectionOrganization runs from onCreate and again from onResume, and
 * getCollectionOrganization1 repeats the same request and handling. Pull gestures are disabled, so
 * the list changes on those lifecycle reloads. Tapping a row opens that organization's detail
 * screen by its jgid.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.priravo.mobile.adapter.OrganizationF1CollectionAdapterAll;
import com.priravo.mobile.entity.OrganizationBase;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CollectionOrganizationActivity extends Activity implements
		View.OnClickListener {
	private List<OrganizationBase> lists;
	private OrganizationF1CollectionAdapterAll adapter;
	private SharedPreferences initinfo, signup_state;
	private List<String> jgids;
	private PullToRefreshListView lv_collection_organization;
	private ImageView iv_back;
	private Handler_Network network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_organization);
		network = new Handler_Network();
		// The phone stored under "user_login" is the key for every request here.
		initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
		// Holds "phone" and "jgid"; the fetch handlers below keep "jgid" tied to whichever phone
		// fetched last.
		signup_state = getSharedPreferences("signup_state", MODE_PRIVATE);
		lists = new ArrayList<OrganizationBase>();
		jgids = new ArrayList<String>();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_collection_organization = (PullToRefreshListView) findViewById(R.id.lv_collection_organization);
		// Called before the adapter is built; the response callback runs on the UI thread after
		// onCreate has returned, so adapter is set when it is used. onResume then sends the same
		// request again on first open.
		getCollectionOrganization();
		adapter = new OrganizationF1CollectionAdapterAll(this, lists);
		adapter.setLists(lists);
		lv_collection_organization.setAdapter(adapter);
		// With the mode DISABLED, neither pull gesture starts, so the refresh listener set below
		// only takes effect if the mode is changed.
		lv_collection_organization.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter.setOnNotifyListener(new OrganizationF1CollectionAdapterAll.OnNotifyListener() {

			@Override
			public void notifypullMess(List<OrganizationBase> lists) {
				// Ignores the list argument and hands the adapter this activity's field, which the
				// fetch handlers keep current.
				adapter.setLists(CollectionOrganizationActivity.this.lists);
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
		lv_collection_organization
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getCollectionOrganization();
						new FinishRefresh().execute();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up runs the same full reload as pull-down; there is no paging on
						// this screen.
						getCollectionOrganization1();
						new FinishRefresh().execute();
						adapter.notifyDataSetChanged();
					}
				});
		lv_collection_organization
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent(
								CollectionOrganizationActivity.this,
								OrganizationInfoActivity.class);
						// The pull-to-refresh list counts its header as row 0, hence position - 1;
						// the id is read from lists as it stands at tap time.
						intent.putExtra("id", lists.get(position - 1).getJgid());
						startActivity(intent);
					}
				});
		iv_back.setOnClickListener(this);

	}

	/**
	 * Defers onRefreshComplete to onPostExecute so it runs after the refresh callback has
	 * returned; it finishes without waiting for the request.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_collection_organization.onRefreshComplete();
		}
	}

	private void getCollectionOrganization() {
		if (!network.isNetworkAvailable(this)) {
			Toast.makeText(CollectionOrganizationActivity.this, "您的网络出现问题啦",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			// When no phone is stored, a fixed literal is sent as s_phone and the request still
			// goes out.
			params.put("s_phone", initinfo.getString("phone", "手机"));
			HttpHelper
					.getdetail1("http://api.example/api/column_jigou.php?k=ORGANIZATION_API_KEY&a=gmy",
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									Log.i("tag---", "msg--" + "message"
											+ "-userurl->"
											+ "come in detail1 fail");
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									try {
										String result = new String(
												responseBody, "utf-8");
										// Any body containing "id" is parsed as a list. Anything
										// else, including an empty body, empties the list and
										// shows the "no signups" toast.
										if (result.toString().contains("id")) {
											Gson gson = new Gson();
											lists = gson
													.fromJson(
															result,
															new TypeToken<List<OrganizationBase>>() {
															}.getType());

											// Append each organization id to the comma-separated "jgid" entry unless already present
											SharedPreferences.Editor editor = signup_state.edit();
											// A different phone wipes the stored ids before any
											// are appended, so ids from the previous phone are not
											// carried over. The commit makes the empty value
											// visible to the reads in the loop below.
											if (!signup_state.getString("phone", "").equals(initinfo.getString("phone", ""))) {
												editor.putString("jgid", "").commit();
											}
											editor.putString("phone",
													initinfo.getString("phone",
															""));
											// Each pass reads "jgid" back from signup_state, so
											// the commit at the end of the pass is what lets the
											// next pass see the id just added. Wrapping both sides
											// in commas stops partial matches. Starting from "",
											// id 7 gives ",7" and id 12 gives ",7,12". A repeated
											// 7 is found as ",7," in ",7,12," and skipped, and id
											// 1 is not taken for 12 because ",1," does not occur.
											for (int i = 0; i < lists.size(); i++) {
												editor.putString(
														"jgid",
														(signup_state
																.getString(
																		"jgid",
																		"") + ",")
																.contains(
																		","
																				+ lists.get(
																						i)
																						.getJgid()
																				+ ",") ? signup_state
																.getString(
																		"jgid",
																		"")
																: signup_state
																		.getString(
																				"jgid",
																				"")
																		+ ","
																		+ lists.get(
																				i)
																				.getJgid());
												editor.commit();
											}
											// Ids stay in "jgid" even if a later response no
											// longer returns them; only the phone-change reset
											// shortens it.
											adapter.setLists(lists);
										} else {
											// For a body without "id", the list is emptied in
											// place and "jgid" is left as it was.
											lists.clear();
											adapter.setLists(lists);
											Toast.makeText(
													CollectionOrganizationActivity.this,
													"没有报名任何机构机构",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("tag---", "msg--" + "message"
												+ "-userurl->"
												+ "come in detail catch");
									}
								}
							});
		}
	}

	/**
	 * Same request, parsing and "jgid" bookkeeping as getCollectionOrganization; its only caller
	 * is the pull-up handler.
	 */
	private void getCollectionOrganization1() {
		if (!network.isNetworkAvailable(this)) {
			Toast.makeText(CollectionOrganizationActivity.this, "您的网络出现问题啦",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("s_phone", initinfo.getString("phone", "手机"));
			HttpHelper
					.getdetail1("http://api.example/api/column_jigou.php?k=ORGANIZATION_API_KEY&a=gmy",
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									Log.i("tag---", "msg--" + "message"
											+ "-userurl->"
											+ "come in detail1 fail");
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									try {
										String result = new String(
												responseBody, "utf-8");
										if (result.toString().contains("id")) {
											Gson gson = new Gson();
											lists = gson
													.fromJson(
															result,
															new TypeToken<List<OrganizationBase>>() {
															}.getType());

											SharedPreferences.Editor editor = signup_state.edit();
											if (!signup_state.getString("phone", "").equals(initinfo.getString("phone", ""))) {
												editor.putString("jgid", "").commit();
											}
											editor.putString("phone",
													initinfo.getString("phone",
															""));
											for (int i = 0; i < lists.size(); i++) {
												editor.putString(
														"jgid",
														(signup_state
																.getString(
																		"jgid",
																		"") + ",")
																.contains(
																		","
																				+ lists.get(
																						i)
																						.getJgid()
																				+ ",") ? signup_state
																.getString(
																		"jgid",
																		"")
																: signup_state
																		.getString(
																				"jgid",
																				"")
																		+ ","
																		+ lists.get(
																				i)
																				.getJgid());
												editor.commit();
											}
											adapter.setLists(lists);
										} else {
											lists.clear();
											adapter.setLists(lists);
											Toast.makeText(
													CollectionOrganizationActivity.this,
													"没有报名任何机构机构",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("tag---", "msg--" + "message"
												+ "-userurl->"
												+ "come in detail catch");
									}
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
		}
	}

	protected void onResume() {
		// Refetches each time the screen comes back to the foreground; on first open this follows
		// straight after the request from onCreate.
		getCollectionOrganization();
		super.onResume();
	}
}
