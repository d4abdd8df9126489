/*
 * Shows a pull-to-refresh list of organizations loaded as JSON, filtered by two spinners, and
 * opens OrganizationInfoActivity with a tapped row's jgid. onCreateView inflates the view and
 * attaches the spinner listeners, and onActivityCreated then runs initData, which starts the
 * unfiltered load and binds the adapter. loadData and getdataByCondation replace lists and reset
 * pageSize to 0, while a pull-up calls loadData1 to append rows. Requests go out without a
 * connectivity check, and no loading dialog is shown.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.OrganizationInfoActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.OrganizationF1AdapterAll;
import com.priravo.mobile.entity.OrganizationBase;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OrganizationFragment extends Fragment {
	private View view;
	private PullToRefreshListView listView;
	private List<OrganizationBase> lists;
	private OrganizationF1AdapterAll adapter;
	/**
	 * Row count sent as s_num by loadData1. It starts at 7, is reset to 0 by the two full loads,
	 * and rises by 5 before each pull-up request.
	 */
	private int pageSize = 7;
	private HttpHelper helper;
	private Spinner tv1;
	private Spinner tv2;
	private String s1;
	/**
	 * Filters taken from tv1 and tv2, sent as s_sprovence and s_smajor. Both are null until a
	 * spinner reports a selection.
	 */
	private String s2;
	/**
	 * Ends the refresh animation on the UI thread once queued. It does not wait for the HTTP
	 * reply.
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflates a new view on every call, so rows loaded before are not carried over. The
			// spinner listeners are attached here, before initData runs.
			view = inflater.inflate(R.layout.organizationlist, null);
			listView = (PullToRefreshListView) view
					.findViewById(R.id.lv_list);
			tv1=(Spinner) view.findViewById(R.id.tv1);
			tv2=(Spinner) view.findViewById(R.id.tv2);
			lists = new ArrayList<OrganizationBase>();
			SetSpinnerListenner();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	private void initData() {
		// loadData is asynchronous, so the adapter starts over the empty lists and receives rows
		// later through setLists.
		if (listView != null) {
			loadData();
			adapter = new OrganizationF1AdapterAll(getActivity(),lists);
			adapter.setLists(lists);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							loadData();
							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();
						}
						// Only pull-up is reachable under the mode set below. It asks for a larger
						// page and closes the refresh at once, before the reply arrives.
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							loadData1();
							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();
						}
					});
			//设置刷新模式（只能上拉）
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			adapter.setOnNotifyListener(new OrganizationF1AdapterAll.OnNotifyListener() {
				
				@Override
				public void notifypullMess(List<OrganizationBase> mlists) {
					// The argument is ignored, and the fragment's own lists is rebound.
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
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(), OrganizationInfoActivity.class);
					// Positions from this list run one ahead of lists, so position 1 maps to
					// lists.get(0).
					intent.putExtra("id", lists.get(position-1).getJgid());
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * After a full load pageSize is 0, so pull-ups send s_num 5, then 10, then 15, along with the
	 * current filters.
	 */
	protected void loadData1() {
		RequestParams params = new RequestParams();
		pageSize += 5;
		params.put("s_num", String.valueOf(pageSize));
		params.put("s_smajor", s2);
		params.put("s_sprovence", s1);
		helper.getdetail1("http://app.example/api/column_jigou.php?k=YOUR_API_KEY&a=ga",params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							// Only a reply containing "jgid" is parsed. Its rows are appended
							// after the existing ones, and other replies leave the list alone and
							// show a "no more data" toast.
							if (result.toString().contains("jgid")) {
								Gson g = new Gson();
								List<OrganizationBase> list = g.fromJson(result,new TypeToken<List<OrganizationBase>>(){}.getType());
								if (list != null) {
									if (list.size() > 0) {
										for (int i = 0; i < list.size(); i++) {
											OrganizationBase LHbase = list.get(i);
											lists.add(LHbase);
										}
									}
								}
								adapter.setLists(lists);
							} else {
								Toast.makeText(getActivity(), "没有更多数据",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
	}
	// 第一次加载数据
	private void loadData() {
		// Sends no parameters, so the filters are ignored, and resets the count for later
		// pull-ups.
		pageSize = 0;
		RequestParams params = new RequestParams();
		helper.getdetail1("http://app.example/api/column_jigou.php?k=YOUR_API_KEY&a=ga",params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							if (result.toString().contains("jgid")) {
								Gson g = new Gson();
								// Replaces lists with the parsed list object, which later appends
								// and item lookups then use.
								lists = g.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
								adapter.setLists(lists);
							}else {
								// A reply without "jgid" empties the rows and shows a "no related
								// organizations" toast.
								lists.clear();
								adapter.setLists(lists);
								Toast.makeText(getActivity(), "没有相关的机构", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
	}
	// 按条件搜索加载数据
	private void getdataByCondation() {
		pageSize = 0;
		RequestParams params = new RequestParams();
		// s_num goes out empty, and both current filters are sent.
		params.put("s_num", "");
		params.put("s_smajor", s2);
		params.put("s_sprovence", s1);
		helper.getdetail1("http://app.example/api/column_jigou.php?k=YOUR_API_KEY&a=ga",params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							// There is no "jgid" check here. Any reply Gson parses as a list
							// replaces the rows, and an empty reply empties them. A reply it cannot
							// parse lands in the catch and keeps the current list.
							Gson g = new Gson();
							lists = g.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
							if (lists == null) lists = new ArrayList<OrganizationBase>();
							adapter.setLists(lists);
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
	}
	protected void SetSpinnerListenner() {
		//监听事件
		tv1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long l) {
				// The "所有" entry becomes an empty string, so that filter is sent blank. Each
				// reported selection reloads the filtered list.
				s1=parent.getItemAtPosition(i).toString();
				if (s1.equals("所有")) {
					s1="";
				}
				getdataByCondation();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		tv2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long l) {
				s2=parent.getItemAtPosition(i).toString();
				if (s2.equals("所有")) {
					s2="";
				}
				getdataByCondation();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
