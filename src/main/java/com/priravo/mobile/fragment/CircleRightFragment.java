/*
 * Shows the same pull-to-refresh Comuser list as CircleLeftFragment, but every request also sends
 * hot=1, using the category name from the fragment arguments as "col". initData starts the first
 * load, then sets up the list mode, the adapter, the refresh listener and the click handler.
 * Pulling down runs loadData, which resets the offset to 0 and replaces lists with the parsed
 * response; pulling up runs loadData1, which adds five to the offset and appends the parsed rows.
 * mHandler shows the loading dialog when a request starts and hides it from the callbacks, and the
 * item click handler reads the shared field lists at click time.
 */
package com.priravo.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * 性质大类(精品排序，加载更多，下拉刷新)
 *
 */
public class CircleRightFragment extends Fragment {
	
	private ImageView iv_send;
	private ImageView iv_back;
	private PullToRefreshListView listView;
	private List<Comuser> lists;
	private View view;                              //fragment整个视图
	private CircleListAdapter adapter;
	private String forumName;	                    //性质大类名称
	private ShapeLoadingDialog shapeLoadingDialog; 
	/**
	 * Offset sent as "num" by loadData1; loadData resets it to 0, so successive pull-ups send 5,
	 * 10, 15.
	 */
	private int pageSize=5;                         //每次加载出来的文章数量
	private SharedPreferences sp_login;
	private HttpHelper helper;
	/**
	 * what 1 shows the loading dialog and what 0 hides it; the success paths post the hide one
	 * second late with sendEmptyMessageDelayed.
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
		// The inflated view is cached across view recreation; detaching it from its previous
		// parent lets the same view be returned again without an already-has-a-parent error.
		if(view != null) {
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null) {
				parent.removeView(view);
			}
		}else {
			// Only on first inflation are the list view, the user_login preferences and an empty
			// lists created, so loaded rows survive when the view is rebuilt.
			view = inflater.inflate(R.layout.activity_circlelist1, null);  
	    	listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
	    	sp_login = getActivity().getSharedPreferences("user_login", Context.MODE_PRIVATE);
	    	lists=new ArrayList<Comuser>(); 
		}
		// Recreated each time so the dialog is bound to the activity currently hosting the
		// fragment.
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");
		Bundle bundle = this.getArguments();
    	if (bundle != null) {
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
	  // Starts the request before the adapter exists; the adapter is assigned further down in this
	  // method, and the success callback uses it through adapter.setLists.
	  loadData();
	  // 上下都可以刷新
	  listView.setMode(PullToRefreshBase.Mode.BOTH);
	  // 设置上拉刷新文本
      listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
	  adapter=new CircleListAdapter(getActivity(),lists);   //传递（上下文，数据）
	  adapter.setLists(lists);             //将lists数据加载到adapter中
	  adapter.setOnNotifyListener(new CircleListAdapter.OnNotifyListener() {  //增加监听事件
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
	  listView.setAdapter(adapter);
	  // Both pull directions fire a request and immediately schedule FinishRefresh, so the pull
	  // indicator ends without waiting for the response while the loading dialog stays up until a
	  // callback hides it.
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
				 // Positions are read one lower than the tapped row: position 3 maps to
				 // lists.get(2).
				 intent.putExtra("id",lists.get(position-1).getCommunityid());
				 // Besides the null and literal checks, the image URL must be at least 12
				 // characters to be forwarded; an 11-character value, for example, gives an empty
				 // url extra.
				 if(lists.get(position-1).getComimg()!=null&&lists.get(position-1).getComimg()!="\\|"&&lists.get(position-1).getComimg()!=""&&lists.get(position-1).getComimg().length()>=12){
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
	 * 加载更多
	 */
	protected void loadData1() {
		// Shows the dialog before the request so it stays visible until onFailure or onSuccess
		// sends message 0.
		mHandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();  
		// Traced: after loadData sets 0, the first call sends num=5 and the second num=10.
		pageSize=pageSize+5;;
        params.put("num", ""+pageSize); 
        params.put("col", forumName); 
        // hot=1 goes with both requests of this fragment and is the only parameter that differs
        // from CircleLeftFragment's requests.
        params.put("hot", "1"); 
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
					 // Without "communityid" in the body the response counts as empty: the dialog
					 // closes at once, a toast is shown and lists is not touched.
					 if(result.toString().contains("communityid")){
						 mHandler.sendEmptyMessageDelayed(0,1000);
						 Gson gson = new Gson();
						 List<Comuser> tmpList = gson.fromJson(result,new TypeToken<List<Comuser>>() {}.getType());
						 if (tmpList != null && tmpList.size() > 0) {
							 for (int i = 0; i < tmpList.size(); i++) {
									Comuser comuser = tmpList.get(i);
									lists.add(comuser);
							 }
						 }
						adapter.setLists(lists);
					 }else{
						 mHandler.sendEmptyMessage(0);
						 Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show();
					 }
				} catch (Exception e) {
					// A parse failure is only logged; lists keeps the rows it had before this
					// page.
					e.printStackTrace();
					Log.i("tag---", "msg--message-userurl->come in detail catch");
				}
			}
		};
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga",params, httpResponseHandler);
	}
	/**
	 * 加载圆形文章数据
	 */
	protected void loadData() {
		 // Full reload: pageSize goes back to 0 so the next pull-up continues from num=5.
		 mHandler.sendEmptyMessage(1);
		 pageSize=0;
		 RequestParams params = new RequestParams();  
		 params.put("num", "0"); 
         params.put("col", forumName); 
         params.put("hot", "1"); 
		 AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				Log.i("tag---", "msg--message-userurl->come in detail1 fail");
				mHandler.sendEmptyMessage(0);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				try {
					String result = new String(responseBody, "utf-8");
					if(result.toString().contains("communityid")){
						mHandler.sendEmptyMessageDelayed(0,1000);
						Gson gson = new Gson();
						// Replaces the list object instead of clearing it, which is why
						// adapter.setLists must follow.
						lists = gson.fromJson(result,new TypeToken<List<Comuser>>() {}.getType());
					}else{
						mHandler.sendEmptyMessage(0);
						Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
					}
					// Outside the if, so the adapter is re-given lists even when nothing new was
					// parsed.
					adapter.setLists(lists);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("tag---", "msg--message-userurl->come in detail catch");
				}
			}
		};
		HttpHelper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga",params, httpResponseHandler);
	}
	/**
	 * An empty background step whose onPostExecute calls onRefreshComplete on the UI thread once
	 * the refresh callback has finished.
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
