/*
 * Shows a pull-to-refresh list of organizations fetched from a web API, filtered by a province and
 * a major that the user picks from a full-screen popup list, and offers sharing to WeChat and QQ.
 * Picking an option sets the text of tv1 or tv2, whose TextWatcher maps the default labels to
 * empty filters and calls getdataByCondation, which replaces lists. A pull-up calls
 * getdataByCondation1, which appends the next page to lists. Both requests show the loading dialog
 * through mHandler (what 1) and close it (what 0) on every outcome. The share dialog's buttons and
 * the share icon all route through the fragment's single onClick.
 */
package com.priravo.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.priravo.mobile.JiGouActivity;
import com.priravo.mobile.OrganizationInfoActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ListsOptionsAdapter;
import com.priravo.mobile.adapter.OrganizationF1AdapterAll;
import com.priravo.mobile.adapter.OrganizationF1AdapterAll.OnNotifyListener;
import com.priravo.mobile.entity.OrganizationBase;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("InlinedApi")
public class Organization12Fragment extends Fragment implements OnClickListener{
	private View mpopView;
	private PopupWindow mPopupWindow;
	private ListView list_spinner;
	private View parentView;
	private int width;
	private int height;
	private List<OrganizationBase> lists;
	private HttpHelper helper;
	private ShapeLoadingDialog shapeLoadingDialog;
	private OrganizationF1AdapterAll adapter;
	private PullToRefreshListView listView;
	private Handler_Network network;
	private TextWatcher watcher;
	/**
	 * Paging offset sent as s_num: getdataByCondation resets it to 0 and each getdataByCondation1
	 * adds 10 before sending, so successive load-mores ask for 10, 20, 30.
	 */
	private int pageSize = 7;
	private View view;
	private TextView tv1,tv2;
	private ImageView iv_back,iv_share;
	/**
	 * Current filter values read from tv1 and tv2 by the watcher; an untouched default label
	 * becomes "", which the request sends as an empty filter.
	 */
	private String s1,s2;
	private Dialog dialog;
	private IWXAPI api;
	private Tencent mTencent;
	private ListsOptionsAdapter listsOptionsAdapter;
	/**
	 * Option arrays shown in the popup; the item listeners index these same arrays with the
	 * clicked position.
	 */
	private String[] cities,majors;
	private ImageView tv_back;
	private TextView tv_title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cities=getActivity().getResources().getStringArray(R.array.cities);
		majors=getActivity().getResources().getStringArray(R.array.majors);
		// The inflated view is kept in a field and reused when the view is recreated, so it must
		// first be detached from its old parent before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}else {
			// The QQ and WeChat handles, the view and the popup are built only on the first call,
			// together with the view.
			mTencent = Tencent.createInstance("QQ_APP_ID", this.getActivity()); 
			api=WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID");  
		    api.registerApp("WX_APP_ID");  
			initView(inflater);
			initPopWindow();
		}
		// The loading dialog is rebuilt on every call, so it is bound to the activity of the
		// current view.
		shapeLoadingDialog=new ShapeLoadingDialog(getActivity());
		shapeLoadingDialog.setLoadingText("加载中...");
		return view;
	}

	private void initPopWindow() {
		//获取PopupWindow视图并加载至手机界面(在任何位置都能显示)
		parentView = getActivity().getWindow().getDecorView();
		mpopView = View.inflate(getActivity(), R.layout.view_select1_list, null);
		tv_back = (ImageView) mpopView.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		tv_title = (TextView) mpopView.findViewById(R.id.tv_title);
		list_spinner = (ListView) mpopView.findViewById(R.id.list_spinner);
		listsOptionsAdapter = new ListsOptionsAdapter(getActivity(), cities);
		list_spinner.setAdapter(listsOptionsAdapter);
		
        //实例化一个ColorDrawable颜色为半透明
        width =getResources().getDisplayMetrics().widthPixels * 4 / 4;  
        height =getResources().getDisplayMetrics().heightPixels * 5/5;
		mPopupWindow = new PopupWindow(mpopView, width, height);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mPopupWindow.setBackgroundDrawable(dw);
		// Focusable with outside touches ignored, so the popup closes only through tv_back or an
		// item pick.
		mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(false);
	}

	private void initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.organizationlist12, null);
		listView=(PullToRefreshListView) view.findViewById(R.id.lv_list);
		tv1=(TextView) view.findViewById(R.id.tv1);
		tv2=(TextView) view.findViewById(R.id.tv2);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the hosting activity through its static instance field rather than this
				// fragment's own activity.
				JiGouActivity.instance.finish();
			}
		});
		iv_share.setOnClickListener(this);
		tv1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_title.setText("省份");
				listsOptionsAdapter.ChangeData(cities);
				// The popup and its adapter are shared by both filters, so each opening swaps in
				// the data, the title and the item listener that writes back to tv1.
				list_spinner.setOnItemClickListener(new MyItemOnClickListener());
				mPopupWindow.showAtLocation(parentView, Gravity.LEFT, 0, 0);
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_title.setText("专业");
				listsOptionsAdapter.ChangeData(majors);
				list_spinner.setOnItemClickListener(new MyItemOnClickListener2());
				mPopupWindow.showAtLocation(parentView, Gravity.LEFT, 0, 0);
			}
		});
		lists=new ArrayList<OrganizationBase>();
		network=new Handler_Network();
		//搜索条件的监听
		watcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both filters are read on every change, so changing one re-queries with the
				// other's current value; the default labels "省份" and "专业" mean no filter.
				s1=tv1.getText().toString();s2=tv2.getText().toString();
				if (s1.equals("省份")) {s1="";}
				if (s2.equals("专业")) {s2="";}
				getdataByCondation();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
	}
	/**分享布局*/
	protected void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		// The dialog fills the screen; the transparent style and the animation come from the theme
		// resources.
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons are looked up only after show(), once the content view is attached to the
		// window; all of them click into onClick below.
		Button buttonClose = (Button) window.findViewById(R.id.person_dialog_btn_close);
		LinearLayout wxFriend=(LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou);
		LinearLayout wxPyq=(LinearLayout) window.findViewById(R.id.shared_dialog_wxpengyouquan);
		LinearLayout QQFriend=(LinearLayout) window.findViewById(R.id.shared_dialog_qqhaoyou);
		LinearLayout Qzone=(LinearLayout) window.findViewById(R.id.shared_dialog_qqkongjian);
		buttonClose.setOnClickListener(this);
		wxFriend.setOnClickListener(this);
		wxPyq.setOnClickListener(this);
		QQFriend.setOnClickListener(this);
		Qzone.setOnClickListener(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The watcher is attached only here, after initView has built tv1 and tv2, and before
		// initData issues the first request. A reused view already has it, so it is removed first.
		tv1.removeTextChangedListener(watcher);
		tv2.removeTextChangedListener(watcher);
		tv1.addTextChangedListener(watcher);
		tv2.addTextChangedListener(watcher);
		initData();
	}
	
	private void initData() {
		// listView is non-null only when initView ran, and the whole list setup depends on it.
		if (listView!=null) {
			getdataByCondation();
			// The adapter gets lists, but the fetches replace or append to that list and push it
			// again with setLists.
			adapter = new OrganizationF1AdapterAll(getActivity(),lists);
			adapter.setLists(lists);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					//每次下拉时获取默认数据
					getdataByCondation();
					// The refresh indicator is ended without waiting for the request; the data
					// arrives later through the response handler.
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					//往list中默认增加10条数据
					getdataByCondation1();
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
				}
			});
			// Only pull-up is enabled, so in practice only onPullUpToRefresh (load more) fires; a
			// full reload comes from filter changes and initData.
			listView.setMode(Mode.PULL_UP_TO_REFRESH);
			listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
			adapter.setOnNotifyListener(new OnNotifyListener() {
				@Override
				public void notifypullMess(List<OrganizationBase> list) {
					// The list passed in is ignored; the adapter is re-pointed at this fragment's
					// current lists.
					adapter.setLists(lists);
					adapter.notifyDataSetChanged();
				}
				@Override
				public void notifypull() {
					adapter.notifyDataSetChanged();
				}
				@Override
				public void hidden() {}
			});
			listView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,  int arg2, long arg3) {
					if (!Handler_Network.isNetworkAvailable(getActivity()))
						Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
					else {
						Intent intent=new Intent(getActivity(), OrganizationInfoActivity.class);
						// The pull-to-refresh list counts a header row before the data, so clicked
						// row 1 maps to lists.get(0).
						intent.putExtra("id", lists.get(arg2-1).getJgid());
						startActivity(intent);
					}
				}
			});
			
		}
	}

	private void getdataByCondation() {
		// When offline, only a toast is shown: no request is made and the loading dialog is not
		// opened.
		if (!Handler_Network.isNetworkAvailable(getActivity()))
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		else {
		// A full reload starts paging over, so the next load-more asks for offset 10.
		pageSize=0;
		// Message 1 shows the loading dialog; each path of the response handler sends 0 to close
		// it.
		mHandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();
		params.put("s_num", "");
		params.put("s_smajor", s2);
		params.put("s_sprovence", s1);
		helper.getdetail1("http://appmcp.host.example/api/column_jigou.php?k=API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						mHandler.sendEmptyMessage(0);
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result=new String(arg2,"utf-8");
							// A body counts as data only if it contains "jgid"; otherwise no
							// organization matches, so lists is emptied and the loading dialog closed.
							if (result.toString().contains("jgid")) {								
								// On data, the dialog closes one second later, while the parsed
								// list is handed to the adapter straight away.
								mHandler.sendEmptyMessageDelayed(0, 1000);
								Gson gson=new Gson();
								// The field is replaced by the parsed list, so later appends and
								// the item click handler use this new list.
								lists=	gson.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
								adapter.setLists(lists);
							}else {
								mHandler.sendEmptyMessage(0);
								lists.clear();
								adapter.setLists(lists);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
						}
					
				});
		}
	}
	private void getdataByCondation1() {
		if (!Handler_Network.isNetworkAvailable(getActivity()))
			Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		else {
		// The offset is raised before the request, so it advances even if the request later fails
		// or returns nothing.
		pageSize=pageSize+10;
		mHandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();
		// Unlike the full reload, s_num carries the offset; the same filters are sent so the page
		// continues the current filtered list.
		params.put("s_num", String.valueOf(pageSize));
		params.put("s_smajor", s2);
		params.put("s_sprovence", s1);
		helper.getdetail1("http://appmcp.host.example/api/column_jigou.php?k=API_KEY&a=ga", params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						mHandler.sendEmptyMessage(0);
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result=new String(arg2,"utf-8");
							if (result.toString().contains("jgid")) {								
								mHandler.sendEmptyMessageDelayed(0, 1000);
								Gson gson=new Gson();
								List<OrganizationBase> tmpList=	gson.fromJson(result, new TypeToken<List<OrganizationBase>>(){}.getType());
								// A null or empty parse leaves lists unchanged; otherwise each
								// entry is appended in server order after the current rows.
								if (tmpList!=null&&tmpList.size()>0) {
									for (int i = 0; i < tmpList.size(); i++) {
										OrganizationBase organizationBase=tmpList.get(i);
										lists.add(organizationBase);
									}
								}
								adapter.setLists(lists);
							}else {
								mHandler.sendEmptyMessage(0);
								// No "jgid" in the body means the server has no further page, so
								// lists is kept and the user is told.
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
						}
					
				});
		}
	}
	/**
	 * Does no background work; it exists so onRefreshComplete runs in onPostExecute on the main
	 * thread, after the refresh callback has returned.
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
	/**
	 * Created at field initialization, so its messages run on the thread that builds the fragment;
	 * 0 closes the loading dialog, 1 shows it, and other codes are ignored.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			}
		};
	};
	

	/**1 代表省份*/
	class MyItemOnClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// An entry containing "所有" restores the default label, which the watcher turns back
			// into an empty filter; any other pick becomes the filter text.
			if (cities[position].contains("所有")) {
				tv1.setText("省份");
			}else {
				tv1.setText(cities[position]);
			}
			// Setting the text has already triggered the watcher's reload before the popup closes.
			mPopupWindow.dismiss();
		}
		
	}
	/**2代表专业*/
	class MyItemOnClickListener2 implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Same rule as the province list, applied to majors and tv2.
			if (majors[position].contains("所有")) {
				tv2.setText("专业");
			}else {
				tv2.setText(majors[position]);
			}
			mPopupWindow.dismiss();
		}
		
	}


	@Override
	public void onClick(View v) {
		// iv_share opens the dialog; the other ids exist only inside that dialog, so the dialog
		// field is set whenever they are clicked.
		switch (v.getId()) {
		case R.id.iv_share:
			showShareDialog();
			break;
		case R.id.shared_dialog_wxhaoyou:
			// 0 selects a WeChat chat and 1 the WeChat timeline, as mapped in wechatShare.
			wechatShare(0);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_wxpengyouquan:
			wechatShare(1);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqhaoyou:
			ShareToQQ();
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqkongjian:
			ShareToQQSpace();
			dialog.dismiss();
			break;
		case R.id.person_dialog_btn_close:
			dialog.dismiss();
			break;
		}
	}
	private void ShareToQQ() {
		Bundle params=new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", "http://www.host.example/zt/shouji/");
		params.putString("title", "艺考在线");
		params.putString("summary", "艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		// req_type 1 with a target URL, title and summary, plus a local image path; the result is
		// reported to the user through BaseUiListener.
		mTencent.shareToQQ(this.getActivity(), params, new BaseUiListener());
	}
	private void ShareToQQSpace() {
		Bundle params=new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", "http://www.host.example/zt/shouji/");
		params.putString("title", "艺考在线");
		params.putString("summary", "艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		// Uses the same shareToQQ call as ShareToQQ; the only difference is a remote imageUrl in
		// place of the local image path.
		mTencent.shareToQQ(this.getActivity(), params, new BaseUiListener());
	}

	/**
	 * Turns each share outcome (error, cancel or completion) into a short toast.
	 */
	private class BaseUiListener implements IUiListener{
		@Override
		public void onError(UiError e) {
			Toast.makeText(Organization12Fragment.this.getActivity(), "分享出错", Toast.LENGTH_SHORT).show();;
		}
		@Override
		public void onCancel() {
			Toast.makeText(Organization12Fragment.this.getActivity(), "分享取消", Toast.LENGTH_SHORT).show();;
		}
		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(Organization12Fragment.this.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();;
		}
	}
	private void wechatShare(int flag) {     
		WXWebpageObject webpage = new WXWebpageObject();  
        webpage.webpageUrl ="http://www.host.example/zt/shouji/"; 
        WXMediaMessage msg = new WXMediaMessage(webpage);  
        msg.title ="艺考在线";  
        msg.description ="他是以..可靠的健康";
        // The app icon, decoded from resources, becomes the thumbnail shown with the shared web
        // page link.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon);  
        msg.setThumbImage(thumb);  
        Req req = new Req();  
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());  
        req.message = msg;  
        // Any flag other than 0 sends to the timeline, so 1 and all other values share to moments.
        req.scene = flag==0 ?   
                SendMessageToWX.Req.WXSceneSession  : SendMessageToWX.Req.WXSceneTimeline;  
        api.sendReq(req);  
  }  


}
