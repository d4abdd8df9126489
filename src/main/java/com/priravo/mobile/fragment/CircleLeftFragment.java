/*
 * Shows a pull-to-refresh list of Comuser rows for the category name passed in the fragment
 * arguments, fetched from one HTTP endpoint. onActivityCreated runs initData, which starts the
 * first fetch and wires the adapter, the refresh listener and the click listener. Pulling down
 * calls loadData, which resets the offset and replaces lists; pulling up calls loadData1, which
 * raises the offset by five and appends to it. Both requests show the loading dialog through
 * mHandler and hide it from their callbacks, and the field lists is shared by the adapter
 * callbacks and the item click handler.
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
import android.widget.ImageView;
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
import com.priravo.mobile.adapter.CircleListAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 性质大类列表
 * 
 */
public class CircleLeftFragment extends Fragment{
	private ImageView iv_send;
	private ImageView iv_back;
	private List<Comuser> lists;
	private PullToRefreshListView listView;    //圆形更多界面的listView
	private View view;                         //整个视图
	private CircleListAdapter adapter;         //列表适配器
	private String forumName;	               //性质大类名称
	private ShapeLoadingDialog shapeLoadingDialog; 
	/**
	 * Offset sent as "num". The first loadData in initData resets it to 0 despite this initial 5;
	 * each pull-up then adds 5, so requests go num=0, 5, 10 and so on.
	 */
	private int pageSize=5;                    //每次加载圆形数量
	private HttpHelper helper;
		/**
		 * Message 1 shows the loading dialog and 0 dismisses it, so the HTTP callbacks, including
		 * the one-second delayed dismiss, drive the dialog through this handler's looper.
		 */
		private Handler mHandler = new Handler() {
		    public void handleMessage(Message msg) {
		        switch(msg.what) {
		            case 0:
		            	shapeLoadingDialog.dismiss();
		                break;

		            case 1:
		            	shapeLoadingDialog.show();
		                break;
		        }
		    }

		};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept; on later calls it is detached from its old parent
		// first, because a view that still has a parent cannot be added to a new container.
		if(view != null) {
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null) {
				parent.removeView(view);
			}
		}else {
			view = inflater.inflate(R.layout.activity_circlelist1, null);
	    	listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
	    	lists=new ArrayList<Comuser>(); 
	    	
		}
    	// Rebuilt on every call so the dialog belongs to the current activity.
    	shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");
        Bundle bundle = this.getArguments();
    	if (bundle != null) {
    		// Becomes the "col" request parameter; without arguments it keeps its earlier value,
    		// null on first creation.
    		forumName=bundle.getString("forumName");
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	/**
	 * 加载页面的数据和初始化页面
	 */
	private void initData() {
	    // Only queues the request; its success callback calls adapter.setLists, so adapter must be
	    // assigned by the time a response is handled.
	    loadData();//加载数据
		adapter=new CircleListAdapter(getActivity(),lists);
		adapter.setLists(lists);
		listView.setAdapter(adapter);
		adapter.setOnNotifyListener(new CircleListAdapter.OnNotifyListener() {
			@Override
			public void notifypullMess(List<Comuser> list) {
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
		// 上下都可以刷新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉刷新文本
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
		// Each pull starts a request and then clears the refresh indicator through FinishRefresh
		// without waiting for the response, so the notifyDataSetChanged here runs before new rows
		// arrive.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData();
				// 结束刷新状态
               	FinishRefresh finishRefresh= new FinishRefresh();
            	finishRefresh.execute();
                adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData1();
				// 结束刷新状态
               	FinishRefresh finishRefresh= new FinishRefresh();
            	finishRefresh.execute();
                adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Intent intent=new Intent(getActivity(), CircleInfoActivity.class); 
				 // Row 0 is treated as a non-data row, so tapping position 1 opens lists.get(0).
				 intent.putExtra("id",lists.get(position-1).getCommunityid());
				 // The image URL is forwarded only when non-null and at least 10 characters long;
				 // a 9-character value, for example, is sent as an empty url extra.
				 if(lists.get(position-1).getComimg()!=null&&lists.get(position-1).getComimg()!=""&&lists.get(position-1).getComimg().length()>=10){
					 intent.putExtra("url",lists.get(position-1).getComimg());
				 }else{
					 intent.putExtra("url","");
				 }
				 intent.putExtra("comuserid",lists.get(position-1).getComuserid());
				 intent.putExtra("time",lists.get(position-1).getComaddtime());
				 startActivity(intent);
			}
		});
	}
	/**
	 * Load-more: pageSize grows by 5 before being sent, so after a reset to 0 the first pull-up
	 * asks for num=5, and parsed rows are appended to lists in place.
	 */
	protected void loadData1() {
		mHandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();  
		pageSize=pageSize+5;;
		params.put("num", ""+pageSize); 
        params.put("col", forumName); 
		AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Log.i("tag---", "msg--message-userurl->come in detail1 fail");
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					// A body without "communityid" counts as no more data: the dialog closes at
					// once, a toast appears and lists stays unchanged; with data the dialog closes
					// one second later.
					if(result.toString().contains("communityid")){
						mHandler.sendEmptyMessageDelayed(0, 1000);
						Gson gson = new Gson();
						List<Comuser> tmpList = gson.fromJson(result,
								new TypeToken<List<Comuser>>() {
								}.getType());
						if (tmpList != null && tmpList.size() > 0) {
							for (int i = 0; i < tmpList.size(); i++) {
								Comuser comuser = tmpList.get(i);
								lists.add(comuser);
							}
						}
						adapter.setLists(lists);
					}else{
						mHandler.sendEmptyMessage(0);
						Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Parse or decode failures are only logged; lists and the adapter keep their
					// previous rows.
					e.printStackTrace();
					Log.i("tag---", "msg--message-userurl->come in detail catch");
				}
			}
		};
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga",params, httpResponseHandler);
	}
	/**
	 * Full reload: resets pageSize to 0 and on success replaces lists with a newly parsed list
	 * instead of clearing the old one.
	 */
	protected void loadData() {
		mHandler.sendEmptyMessage(1);
		pageSize=0;
		RequestParams params = new RequestParams();  
        params.put("num", String.valueOf(pageSize)); 
        params.put("col", forumName); 
		AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Log.i("tag---", "msg--message-userurl->come in detail1 fail");
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if(result.toString().contains("communityid")){
						mHandler.sendEmptyMessageDelayed(0, 1000);
						Gson gson = new Gson();
						lists = gson.fromJson(result,
								new TypeToken<List<Comuser>>() {
								}.getType());
					}else{
						mHandler.sendEmptyMessage(0);
						Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
					}
					// Runs in both branches, so when no data comes back the adapter is handed the
					// unchanged lists.
					adapter.setLists(lists);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("tag---", "msg--message-userurl->come in detail catch");
				}
			}
		};
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,httpResponseHandler );
	}
	/**
	 * doInBackground does nothing; the task only makes onRefreshComplete run in onPostExecute on
	 * the UI thread, after the refresh callback has returned.
	 */
	private class  FinishRefresh extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.onRefreshComplete();
		}
	}
}
