/*
 * Shows the signed-in user's comments, fetched as JSON pages from the comment endpoint, in a
 * pull-to-refresh list. The user id comes from the user_login preferences. onCreateView builds the
 * view only once and reuses it afterwards. onActivityCreated wires the adapter, refresh and click
 * listeners, loads the first page, and then stores the reply of a separate request under
 * last_flag. loadData and loadData1 share lists and pageSize, as in offset paging: 0 first, then
 * plus 20 per pull-up. Tapping a row first asks the server whether that circle exists and opens
 * CircleInfo1Activity only if it does.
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
import com.priravo.mobile.CircleInfo1Activity;
import com.priravo.mobile.LoginActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ArtCircleReturnInfoAdapter;
import com.priravo.mobile.entity.CommentInfo;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ArtFragmentInfo1 extends Fragment {

	private View view;
	/**
	 * Never assigned; the calls through it still work because getdetail1 is static, as
	 * openCircleIfExists shows by calling it on the class.
	 */
	private HttpHelper helper;
	private PullToRefreshListView listView;
	private ArtCircleReturnInfoAdapter adapter;
	private List<CommentInfo> lists;
	/**
	 * The starting value of 20 is overwritten, since loadData sets it to 0 before the first
	 * pull-up can add 20.
	 */
	private int pageSize = 20;
	private Handler_Network network;
	private SharedPreferences sp_login;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // A view can have only one parent, so the cached view is detached from its old container
		 // before it is returned again. Fields are created only the first time.
		 if (view != null) {
	          ViewGroup parent = (ViewGroup) view.getParent();
	          if (parent != null) {
	              parent.removeView(view);
	            }
	        } else {
		view = inflater.inflate(R.layout.artcircle_return_info, null);
		network = new Handler_Network();
		listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
		// Source of the userid used in every request and the place where last_flag is written.
		sp_login = getActivity().getSharedPreferences("user_login",getActivity().MODE_PRIVATE);
		lists = new ArrayList<CommentInfo>();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		loadDataLast();
	}

	private void initData() {
		if (listView != null) {
			loadData();
			// Only pull-up is enabled, and the pull-up label is replaced with a string resource.
			listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
			adapter = new ArtCircleReturnInfoAdapter(lists,getActivity());
			adapter.setLists(lists);
			adapter.setOnNotifyListener(new ArtCircleReturnInfoAdapter.OnNotifyListener() {
				
				@Override
				public void notifypullMess(List<CommentInfo> list) {
					adapter.setLists(list);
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
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list's positions are shifted by one header row, so position 1 maps to
					// index 0 of lists.
					openCircleIfExists(lists.get(position-1).getCid());
				}
			});
			
		}
	}

	/**
	 * Checks connectivity, then queries the circle by id. It opens CircleInfo1Activity with the id
	 * extra only when the reply contains communityid; otherwise a toast says the post may no
	 * longer exist.
	 */
	protected void openCircleIfExists(final String cid) {
		
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else{
		RequestParams params = new RequestParams();
		params.put("id", cid);
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=gabid", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---->", "msg--test is fail ->"+arg0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2,"utf-8");
							if(result.toString().contains("communityid")){
								Intent intent0 = new Intent(getActivity(),CircleInfo1Activity.class);
								intent0.putExtra("id", cid);
								getActivity().startActivity(intent0);
							}else{
								Toast.makeText(getActivity(), "帖子可能已经不存在啦~", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	}

	private void loadData() {
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else{
		// An empty stored userid counts as signed out: a toast is shown and LoginActivity is
		// started instead of loading.
		if (sp_login.getString("userid", "").length()==0) {
			Toast.makeText(getActivity(), "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			this.startActivity(intent);
		}else {
			// Restarts paging at offset 0 for the user given as cuid.
			pageSize = 0;
			RequestParams params = new RequestParams();
			params.put("cuid", sp_login.getString("userid", ""));
			params.put("num", 0+"");
			helper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=gc", params,
					new AsyncHttpResponseHandler() {
	
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Log.i("tag---",
									"msg--message-userurl->come in detail1 fail");
						}
	
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							try {
								String result = new String(arg2,"utf-8");
								// Only a body containing comusername is parsed. It replaces the
								// lists field, so pages appended earlier are dropped.
								if (result.toString().contains("comusername")) {
									Gson gson = new Gson();
									lists =  gson.fromJson(result,
											new TypeToken<List<CommentInfo>>() {
											}.getType());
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
	}

	private void loadData1() {
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else if (sp_login.getString("userid", "").length()!=0) {
		RequestParams params = new RequestParams();
		params.put("cuid", sp_login.getString("userid", ""));
		// The offset advances before sending, so after a failed request the next pull-up skips a
		// page: 0, then 20, and on failure 40 next.
		pageSize = pageSize+20;
		params.put("num", String.valueOf(pageSize));
		Log.i("tag---", "msg--message-userurl->come in method");
		helper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=gc", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---",
								"msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2,"utf-8");
							if (result.toString().contains("comusername")) {
								Gson gson = new Gson();
								List<CommentInfo> commentInfos = gson
										.fromJson(
												result,
												new TypeToken<List<CommentInfo>>() {
												}.getType());
								// Appends each parsed comment in order. An empty parse leaves the
								// list and adapter untouched.
								if (commentInfos != null && commentInfos.size() > 0) {
									CommentInfo info;
									for (int i = 0; i < commentInfos.size(); i++) {
										info = commentInfos.get(i);
										lists.add(info);
									}
									adapter.setLists(lists);
								}
							} else {
								// A missing comusername marker is read as the end of the data.
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---",
									"msg--message-userurl->come in detail catch");
						}
					}
				});
		}
	}
	/**获取最后一条消息*/
	private void loadDataLast(){
		
		if (!Handler_Network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		}else if (sp_login.getString("userid", "").length()!=0) {
		RequestParams params = new RequestParams();
		params.put("cuid", sp_login.getString("userid", ""));
		helper.getdetail1("http://api.example/api/column_community_comment.php?k=YOUR_API_KEY&a=gcid", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---",
								"msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2,"utf-8");
							SharedPreferences.Editor editor = sp_login.edit();
							// Stores the raw body, then "--", then the body without its first 11
							// and last 2 characters. A 20-character body keeps characters 11 to
							// 17. A body shorter than 13 characters makes substring throw, which
							// the catch below only logs.
							editor.putString("last_flag", result.toString()+"--"+result.substring(11, result.toString().length()-2));
							// commit writes the preference synchronously before the log line runs.
							editor.commit();
							Log.i("tag---", "msg------->"+result.toString()+"--"+result.substring(11, result.toString().length()-2));
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}
				});
	  }
	}
	
	/**
	 * Its empty background step only defers onRefreshComplete to onPostExecute on the UI thread,
	 * so the indicator closes independently of the pending HTTP request.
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
	
}
