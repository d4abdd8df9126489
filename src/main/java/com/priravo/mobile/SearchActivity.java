/*
 * Lets the user search schools by keyword. The button beside the text field reads as cancel while
 * the field is empty and as search otherwise, and its text alone decides whether a tap closes the
 * screen or sends the query. Each search posts the keyword to the API and shows a loading dialog
 * through mHandler. On a reply containing "id", it parses a list of SchoolBase into lists and
 * hands it to the adapter. The adapter and list listeners are built on the first search only,
 * synchronously after getData returns, so they exist before any reply is delivered.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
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
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchActivity extends Activity implements View.OnClickListener {
	private Handler_Network network;
	private EditText et_search_content;
	private TextView tv_search;
	private PullToRefreshListView listView;
	private List<SchoolBase> lists;
	private TextWatcher watcher;
	private SchoolF1AdapterAll adapter;
	private ShapeLoadingDialog shapeLoadingDialog;
	/**
	 * True only until the first onResume runs; see onResume.
	 */
	private boolean flag=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		network = new Handler_Network();
		setContentView(R.layout.search_fragment);
		shapeLoadingDialog=new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("搜索中...");
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		tv_search = (TextView) findViewById(R.id.tv_search);
		listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		lists = new ArrayList<SchoolBase>();
		tv_search.setOnClickListener(this);

		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field itself rather than s; deleting the last character, for example,
				// turns the button into cancel.
				if (et_search_content.getText().length() == 0) {
					tv_search.setText("取消");
				} else {
					tv_search.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		et_search_content.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// Compares against the label set by the watcher, so a tap with an empty field closes
			// the screen instead of searching.
			if (((TextView) v).getText().toString().equals("取消")) {
				finish();
			} else {
				getData();
				// Runs once, on the first search; later searches reuse this adapter and only
				// replace its data.
				if(adapter==null){
					listView.setVisibility(View.VISIBLE);
					adapter = new SchoolF1AdapterAll(SearchActivity.this,lists);
					adapter.setLists(lists);
					listView.setAdapter(adapter);
					// Pull-to-refresh is turned off, so results change only through new searches.
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
					adapter.setOnNotifyListener(new SchoolF1AdapterAll.OnNotifyListener() {
						
						@Override
						public void notifypullMess(List<SchoolBase> list) {
							// Points the adapter at the activity's current lists field, not at the
							// list passed in.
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
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent=new Intent(SearchActivity.this,SchoolInfoActivity.class);
							// Positions are treated as one past the index in lists, so tapping
							// position 1 opens lists.get(0).
							intent.putExtra("id", lists.get(position-1).getId());
							startActivity(intent);
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			}
		}
	};
	
	private void getData() {
		if (!Handler_Network.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.sendEmptyMessage(1);
			RequestParams params = new RequestParams();
			params.put("kw", et_search_content.getText().toString());
			params.put("action", "");
			HttpHelper
					.getdetail1(
							"http://api.example/api/column_school.php?k=YOUR_API_KEY&a=s",
							params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									try {
										String result = new String(arg2, "utf-8");
										if (result.toString().contains("id")) {
											mHandler.sendEmptyMessageDelayed(0, 1000);
											Gson gson = new Gson();
											// lists is replaced by a new list on each hit, so the
											// item click listener, which reads the field, sees the
											// latest results.
											lists = gson
													.fromJson(
															result,
															new TypeToken<List<SchoolBase>>() {
															}.getType());
											adapter.setLists(lists);
										} else {
											// A reply without "id" counts as no match: the dialog
											// closes after 1000 ms, a toast is shown, and lists
											// keeps the previous results.
											mHandler.sendEmptyMessageDelayed(0, 1000);
											Toast.makeText(SearchActivity.this,"没有搜索到相关的院校", Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("tag---","msg--message-userurl->come in detail catch");
									}
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									mHandler.sendEmptyMessage(0);
									Log.i("tag---","msg--message-userurl->come in detail1 fail");
								}
							});
		}

	}
	
	@Override
	protected void onResume() {
		// The first resume follows onCreate and only clears flag. Any later resume finishes the
		// screen, for example on returning from a school detail opened from the results.
		if(flag){
			flag=false;
		}else{
			finish();
		}
		super.onResume();
	}

}
