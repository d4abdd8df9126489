/*
 * Shows one web page in a WebView and lets the user share a fixed link to WeChat or QQ.
 * onCreateView builds the view and the share clients once, and on later calls reuses the retained
 * view after detaching it from its old parent. The WebView is configured and given its clients
 * only when the network check passes. onResume requests the same page each time the fragment
 * resumes. The share icon opens a full-screen dialog whose buttons route back into onClick, which
 * calls the matching share method and then dismisses the dialog held in the shared field.
 */
package com.priravo.mobile.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.priravo.mobile.R;
import com.priravo.mobile.utils.Handler_Network;

public class SquareFragment extends Fragment implements OnClickListener  {

	/**
	 * 微信分享 
	 * QQ分享
	 */
	 private ImageView iv_share;
	 private Tencent mTencent;
	 private IWXAPI api;
	 /**
	  * Holds the dialog most recently built by showShareDialog; every dialog case in onClick
	  * dismisses it, so those cases rely on showShareDialog having run first.
	  */
	 private Dialog dialog;

	private View view;
	private Handler_Network network;
	public WebView wv_square_info;
	private TextView title_square_name; 
	
	private ImageView iv_back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained view keeps its WebView page and history, but it must be removed from its
		// previous container first, because a view can have only one parent and adding it to the
		// new container would fail.
		if(view!=null){
			
			ViewGroup parent=(ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}else{
			view=inflater.inflate(R.layout.square_info, null);
			// The QQ and WeChat clients are created only with the first view, so one pair serves
			// this fragment instance for its whole life.
			mTencent =Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()); 
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			// Registers with the same id passed to createWXAPI; sendReq in wechatShare goes
			// through this registered instance.
			api.registerApp("YOUR_WECHAT_APP_ID");
			iv_share=(ImageView)view.findViewById(R.id.iv_share);
			
			iv_share.setOnClickListener(this);
			this.network = new Handler_Network();
			
			wv_square_info = (WebView)view.findViewById(R.id.wv_square_info);
			wv_square_info.getSettings().setJavaScriptEnabled(true);
			
			
			wv_square_info.getSettings().setBlockNetworkImage(false);
			
			title_square_name=(TextView)view.findViewById(R.id.title_square_name);
			
			iv_back= (ImageView)view.findViewById(R.id.iv_back); 
			
			// The back arrow steps through the WebView's own history, not the fragment back stack.
			iv_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					wv_square_info.goBack();
				}
			});
			
			
		}
		// Title text and its reload listener sit outside the one-time block, so they are set again
		// on every onCreateView, and tapping the title reloads whatever page is current.
		title_square_name.setText("我的广场");
		title_square_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wv_square_info.reload();
			}
		});
		
		// When the check fails, only a toast is shown; the settings, clients and initial load
		// below are all skipped for this call.
		if (!this.network.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络出现问题啦",Toast.LENGTH_SHORT).show();
		} else {
			WebSettings ws=wv_square_info.getSettings();
			//支持缓存数据
			ws.setDomStorageEnabled(true);
			// 不使用宽视口
			ws.setUseWideViewPort(false);
			// 支持js
			ws.setJavaScriptEnabled(true);
			
			// 支持文件操作
			ws.setAllowFileAccess(true);
			ws.setBuiltInZoomControls(false);
			ws.setSupportZoom(true);// 可以缩放
			// 设置排版引擎
			ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			// This second call replaces SINGLE_COLUMN, so NARROW_COLUMNS is the algorithm in
			// effect.
			ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
			// 设置编码格式
			ws.setDefaultTextEncodingName("utf-8");
			//支持缓存
	        ws.setAppCacheEnabled(true);
	        //支持插件
	        ws.setPluginState(PluginState.ON);
	        ws.supportMultipleWindows();
	        //优先使用缓存,没有缓存时从网络获取数据
	        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	        ws.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
	        //支持内容重新布局 
	    	ws.setLoadWithOverviewMode(true);
			wv_square_info.setDrawingCacheEnabled(true);
			//去请求数据
			wv_square_info.loadUrl("http://android.app-host.example/faxian.php");
			wv_square_info.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// 加载新的url
					view.loadUrl(url);
					// Loading the URL in this same WebView and returning true keeps every link
					// inside the fragment instead of handing it to another app, and adds it to the
					// history the back arrow walks.
					return true;
				}
			});
			// 设置加载进度
			WebChromeClient wvcc = new WebChromeClient() {
				// Both callbacks only delegate to the default behaviour, so no progress or title
				// is shown anywhere.
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}
			};	
			wv_square_info.setWebChromeClient(wvcc);
		}
		
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first one right after onCreateView, so the page is
		// requested again whenever the fragment returns to the foreground.
		wv_square_info.loadUrl("http://android.app-host.example/faxian.php");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Serves both the share icon and the dialog's buttons, since showShareDialog registers
		// this fragment as their listener; each share case hands off its request before dismissing
		// the dialog.
		switch(v.getId()){
		case R.id.iv_share://弹出分享框
			showShareDialog();
			break;
		case R.id.shared_dialog_wxhaoyou://微信好友
			wechatShare(0);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_wxpengyouquan://微信朋友圈
			wechatShare(1);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqhaoyou://QQ好友
			ShareToQQ();
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqkongjian://QQ空间
			ShareToQQSpace();
			dialog.dismiss();
			break;
		case R.id.person_dialog_btn_close://关闭dialog
			dialog.dismiss();
			break;
		}
		
	}
	
	/**
	 * 点击分享弹出分享框
	 */
	protected void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		// A new dialog is built on every tap and replaces the field, so dismiss in onClick acts on
		// the latest one.
		dialog = new Dialog(getActivity(),  R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0 ;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		// Pushes the edited attributes (origin 0,0, full width and height) to the window so the
		// dialog covers the screen.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons are looked up through the dialog window, which holds the inflated
		// shared_dialog layout.
		Button buttonClose = (Button) window.findViewById(R.id.person_dialog_btn_close);
		LinearLayout wxFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou);
		LinearLayout wxPyq = (LinearLayout) window.findViewById(R.id.shared_dialog_wxpengyouquan);
		LinearLayout QQFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_qqhaoyou);
		LinearLayout Qzone = (LinearLayout) window.findViewById(R.id.shared_dialog_qqkongjian);
		buttonClose.setOnClickListener(this);
		wxFriend.setOnClickListener(this);
		wxPyq.setOnClickListener(this);
		QQFriend.setOnClickListener(this);
		Qzone.setOnClickListener(this);
	}

	/**
	 * QQ分享
	 */
	private void ShareToQQ() {
		Bundle params = new Bundle();
		/*主要由以下参数组成：
		req_type:分享类型标识
		title:图文标题
		summary： 图文摘要
		targetUrl： 该图文跳转到的目标URL
		imageLocalUrl：本地图片路径*/
		params.putInt("req_type", 1);
		// The link, title and summary are the same in every share method of this class; here the
		// image is given as a path on local storage.
		params.putString("targetUrl", "http://www.app-host.example/zt/shouji/");
		params.putString("title", "示例应用");
		params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		 // BaseUiListener reports the outcome with a toast.
		 mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}
	/**
	 * QQ空间分享
	 */
	private void ShareToQQSpace() {
		Bundle params = new Bundle();
		/*主要由以下参数组成：
		req_type:分享类型标识
		title:图文标题
		summary： 图文摘要
		targetUrl： 该图文跳转到的目标URL
		imageUrl：图片URL地址*/
		params.putInt("req_type", 1);
		params.putString("targetUrl", "http://www.app-host.example/zt/shouji/");
		params.putString("title", "示例应用");
		params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
		// Uses a remote image URL instead of a local path; apart from that, the bundle and the
		// shareToQQ call match ShareToQQ.
		params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
		 mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}
	
	
	/**
	 * 微信分享
	 * @param flag 0:分享到微信好友，1：分享到微信朋友圈
	 */
	private void wechatShare(int flag) {
		String url = "http://www.app-host.example/zt/shouji/";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "示例应用";
		msg.description = "他是以..可靠的健康";
		// The thumbnail is decoded from the app's icon drawable on every share.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id, unless two
		// are sent within the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 picks the chat-session scene; any other value, not only 1, picks the timeline.
		req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 分享监听器
	 *
	 */
	private class BaseUiListener implements IUiListener {
		
		/**
		 * Each callback only shows a toast, using the activity current when the callback fires.
		 */
		@Override
		public void onError(UiError e) {
			Toast.makeText(getActivity(), "分享出错", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onComplete(Object response) {
			Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();

		}
	}
	
    
}
