/*
 * Shows the schools the logged-in user has collected, fetched by the phone stored in "user_login"
 * and parsed with Gson into SchoolBase items. Pull gestures are disabled and no refresh listener
 * is set, so the list loads only from onCreate. Tapping a row opens that school's detail screen by
 * its id.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.adapter.SchoolF1AdapterAll;
import com.priravo.mobile.entity.SchoolBase;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CollectionSchoolActivity extends Activity implements
		View.OnClickListener {
	private List<SchoolBase> lists;
	private SchoolF1AdapterAll adapter;
	private SharedPreferences initinfo;
	private PullToRefreshListView lv_collection_school;
	private ImageView iv_back;
	private Handler_Network network;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_school);
		network = new Handler_Network();
		initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
		lists = new ArrayList<SchoolBase>();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_collection_school = (PullToRefreshListView) findViewById(R.id.lv_collection_school);
		// The request starts before the adapter exists; its callback runs on the UI thread after
		// onCreate returns, when adapter is already assigned.
		getCollectionSchool();
		adapter = new SchoolF1AdapterAll(this, lists);
		adapter.setLists(lists);
		lv_collection_school.setAdapter(adapter);
		adapter.setOnNotifyListener(new SchoolF1AdapterAll.OnNotifyListener() {

			@Override
			public void notifypullMess(List<SchoolBase> lists) {
				// Ignores the argument and rebinds the adapter to this activity's lists field.
				adapter.setLists(CollectionSchoolActivity.this.lists);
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
		lv_collection_school.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_collection_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(CollectionSchoolActivity.this,SchoolInfoActivity.class);
				// position - 1 skips the pull-to-refresh header row. lists is read at tap time, so
				// it holds the result of the last successful response.
				intent.putExtra("id", lists.get(position-1).getId());
				startActivity(intent);
			}
			
		});
		iv_back.setOnClickListener(this);
	}

	private void getCollectionSchool() {
		if (!network.isNetworkAvailable(this)) {
			Toast.makeText(CollectionSchoolActivity.this, "您的网络出现问题啦",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("action", "usersearch");
			// Sends action "usersearch" with the stored phone; without a stored phone, a fixed
			// literal is sent instead and the request still goes out.
			params.put("userphone", initinfo.getString("phone", "手机"));
			HttpHelper
					.getdetail1("http://api.example/api/column_school.php?k=SCHOOL_API_KEY&a=s",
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
										// Any body containing "id" is parsed as a list of schools.
										// Otherwise only a toast is shown, and lists and the
										// adapter keep their previous contents.
										if (result.toString().contains("id")) {
											Gson gson = new Gson();
											lists = gson.fromJson(result,
													new TypeToken<List<SchoolBase>>() {
													}.getType());
											adapter.setLists(lists);
										} else {
											Toast.makeText(CollectionSchoolActivity.this, "没有收藏院校", Toast.LENGTH_SHORT).show();
										}
										// The raw body is logged on both branches, including when
										// no school is found.
										Log.i("tag---", "msg--"
												+ "message"
												+ "----collection-->"
												+ result.toString());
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
}
