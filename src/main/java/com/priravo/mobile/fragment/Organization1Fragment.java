/*
 * Shows a pull-to-refresh list of organizations loaded as JSON from one endpoint. Two spinners
 * filter the list, and tapping a row opens OrganizationInfoActivity with that row's jgid.
 * onActivityCreated attaches the spinner listeners and then runs initData, which starts the
 * unfiltered load and binds the adapter. A spinner change calls getdataByCondation, and a pull-up
 * calls loadData1 to ask for more rows. All three loads share lists, pageSize, s1 and s2: the full
 * loads replace lists and reset pageSize to 0, while loadData1 appends. Each load only shows a
 * toast when the network check fails, and getdataByCondation alone shows and hides the loading
 * dialog through mHandler.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Organization1Fragment extends Fragment {
	private View view;
	private PullToRefreshListView listView;
	private List<OrganizationBase> lists;
	private OrganizationF1AdapterAll adapter;
	/**
	 * Row count sent as s_num by loadData1. It starts at 7, the two full loads reset it to 0, and
	 * each pull-up raises it by 5 before the request is sent.
	 */
	private int pageSize = 7;
	private HttpHelper helper;
	private Handler_Network network;
	private Spinner tv1;
	private Spinner tv2;
	/**
	 * s1 holds tv1's selection, sent as s_sprovence, and s2 holds tv2's, sent as s_smajor. Both
	 * stay null until a spinner reports a selection.
	 */
	private String s1;
	private String s2;
	/**
	 * Does no background work. Its onPostExecute runs on the UI thread and ends the refresh
	 * animation without waiting for the HTTP reply, which arrives through its own callback.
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
	private ShapeLoadingDialog shapeLoadingDialog;
	/**
	 * The handler is built as a field on the main thread, so messages are handled there. what 0
	 * hides the loading dialog, what 1 shows it, and other values are ignored, which lets
	 * callbacks and delayed sends toggle the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shapeLoadingDialog.dismiss();    
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the view from an earlier call so the list and its rows survive. A view can have
		// only one parent, so it is detached from its old container before being returned again.
		// The fields are set only on the first inflation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.organizationlist, null);
			listView = (PullToRefreshListView) view
					.findViewById(R.id.lv_list);
			tv1=(Spinner) view.findViewById(R.id.tv1);
			tv2=(Spinner) view.findViewById(R.id.tv2);
			lists = new ArrayList<OrganizationBase>();
			network = new Handler_Network();
		}
		//创建自定义的Dialog
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		// The dialog is rebuilt on every call, even when the view is reused, so it is bound to the
		// activity of this call.
		shapeLoadingDialog.setLoadingText("加载中...");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners are attached before initData, so selection callbacks can already start
		// filtered loads.
		SetSpinnerListenner();
		initData();
	}
	/**
	 * Runs only when onCreateView found the list. loadData is asynchronous, so the adapter is
	 * built over the current lists (empty on first run), and the reply later swaps rows in through
	 * adapter.setLists.
	 */
	private void initData() {
		if (listView != null) {
			loadData();
			adapter = new OrganizationF1AdapterAll(getActivity(),lists);
			adapter.setLists(lists);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						// Reached only if the mode below is changed to allow pulling down. It
						// reloads the unfiltered list.
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							loadData();
							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();
						}
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Asks for a larger page. FinishRefresh and notifyDataSetChanged run
							// at once, before that reply arrives.
							loadData1();
							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();
						}
					});
			//设置刷新模式（只能上拉）
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			// notifypullMess ignores its argument and rebinds the fragment's own lists.
			adapter.setOnNotifyListener(new OrganizationF1AdapterAll.OnNotifyListener() {
				
				@Override
				public void notifypullMess(List<OrganizationBase> mlists) {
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
	 * After a full load pageSize is 0, so the first pull-up sends s_num=5 and the next sends 10.
	 * If the first loadData was skipped because the network was down, pageSize is still 7 and the
	 * first pull-up sends 12. The current spinner filters go with each request.
	 */
	protected void loadData1() {
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else {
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
							// A reply counts as data only if it contains "jgid". Otherwise a "no
							// more data" toast is shown and lists is left as it was.
							if (result.toString().contains("jgid")) {
								Gson g = new Gson();
								List<OrganizationBase> list = g.fromJson(result,new TypeToken<List<OrganizationBase>>(){}.getType());
								if (list != null) {
									if (list.size() > 0) {
										// Appends the parsed rows after the existing ones. A null
										// or empty parse adds nothing.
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
							// A decode or parse error is logged, and the list keeps its current
							// rows.
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
		}
	}
	// 第一次加载数据
	private void loadData() {
		// Sends no parameters, so the spinner filters are ignored here, and resets pageSize to 0
		// so later pull-ups count from zero.
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else {
		pageSize = 0;
		RequestParams params = new RequestParams();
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
							if (result.toString().contains("jgid")) {
								Gson g = new Gson();
								// Replaces lists with the parsed list object. Later appends in
								// loadData1 and item lookups use this new list.
								lists = g.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
								adapter.setLists(lists);
							}else {
								// A reply without "jgid" empties the current rows and shows a "no
								// related organizations" toast.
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
	}
	// 按条件搜索加载数据
	private void getdataByCondation() {
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else {
		// Shows the dialog before the request. A failure or an empty reply hides it at once, and a
		// reply with rows hides it after 1000 ms.
		mHandler.sendEmptyMessage(1);
		pageSize = 0;
		RequestParams params = new RequestParams();
		// s_num goes out empty here, unlike the growing count in loadData1.
		params.put("s_num", "");
		params.put("s_smajor", s2);
		params.put("s_sprovence", s1);
		helper.getdetail1("http://app.example/api/column_jigou.php?k=YOUR_API_KEY&a=ga",params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						mHandler.sendEmptyMessage(0);
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							if (result.toString().contains("jgid")) {
								mHandler.sendEmptyMessageDelayed(0, 1000);
								Gson g = new Gson();
								lists = g.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
								adapter.setLists(lists);
							} else {
								mHandler.sendEmptyMessage(0);
								lists.clear();
								adapter.setLists(lists);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
		}
	}
	protected void SetSpinnerListenner() {
		//监听事件
		tv1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long l) {
				// The "所有" entry is stored as an empty string, so that filter is sent blank. Any
				// reported selection triggers a filtered reload.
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
