/*
 * Hosts two child screens, a school list and a dynamics list, in one container, and toggles
 * between them with the two header tabs. A search icon opens a search screen and a share icon
 * opens a share sheet for WeChat and QQ. onCreateView builds everything once and adds both
 * fragments, then shows only the left one through ControlFmState. onClick handles the tabs, the
 * icons and the dialog buttons, and restyles the tabs so the selected one looks highlighted.
 */
package com.priravo.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.priravo.mobile.SearchActivity;

public class SchoolAndDynamicFragment extends Fragment implements View.OnClickListener{
	private TextView tv_left;
	private TextView tv_right;
	private ImageView iv_search;
	private ImageView iv_share;
	
	private Dialog dialog;
	
	private View view;
	
	/**
	 * The activity's support fragment manager, not a child manager, holds both tab fragments in
	 * the container fra_content_school.
	 */
	private FragmentManager fManager;
	/**
	 * Holds the left and right fragments in this order. ControlFmState loops over it to decide
	 * which one is visible.
	 */
	private Fragment[] fragments;
	private Fragment leftFragment;
	private Fragment rightFragment;
	private LinearLayout ll_lr;
	
	private Tencent mTencent;
	private IWXAPI api;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls, the cached view is detached from its old parent and returned; the
		// fragments are not added again.
		if(view!=null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent!=null)
				parent.removeView(view);
		}
		else{
			view = inflater.inflate(R.layout.activity_school_dynamic, null);
			
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			iv_search = (ImageView) view.findViewById(R.id.iv_search);
			iv_share = (ImageView) view.findViewById(R.id.iv_share);
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_right = (TextView) view.findViewById(R.id.tv_right);
			tv_left.setOnClickListener(this);
			tv_right.setOnClickListener(this);
			iv_search.setOnClickListener(this);
			iv_share.setOnClickListener(this);
			ll_lr = (LinearLayout) view.findViewById(R.id.ll_lr);
			
			// Both fragments are added, each in its own transaction and tagged with a string
			// resource, before ControlFmState hides the right one. As a result, only the school
			// list is visible at first.
			fManager = getActivity().getSupportFragmentManager();
			leftFragment  = new SchoolFragment();
			rightFragment = new SchoolDynamicFragment();
			fragments = new Fragment[] {leftFragment,rightFragment};
			fManager.beginTransaction().add(R.id.fra_content_school,leftFragment,getResources().getString(R.string.school_e)).commit()
		;
			fManager.beginTransaction().add(R.id.fra_content_school,rightFragment,getResources().getString(R.string.dynamic_e)).commit()
		;
			ControlFmState(leftFragment);
		}
		
		return view;
	}
	
	// Shows the given fragment and hides all others
	private void ControlFmState(Fragment fragment){
		// With two fragments, ControlFmState(leftFragment) commits a show for index 0 and a hide
		// for index 1. Each change is its own committed transaction.
		int m=fragments.length;
		
		for(int i=0;i<m;i++){
			if(fragment==fragments[i])
				fManager.beginTransaction().show(fragments[i]).commit();
			else
				fManager.beginTransaction().hide(fragments[i]).commit();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			ControlFmState(leftFragment);
			// setBackground exists only from API 16 (Jelly Bean). Older devices use the deprecated
			// setBackgroundDrawable with the same drawables. The selected tab gets a white
			// background and the common text color, the other tab gets blue with white text.
			if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN){
				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}else{
				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}
		
			break;
		case R.id.tv_right:
			// Mirror of the left case: the right tab becomes white with the common text color, the
			// left one blue with white text.
			ControlFmState(rightFragment);
			if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN){
				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}else{
				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));
			}
			
			break;
		case R.id.iv_search:
			Intent intent = new Intent( getActivity(), SearchActivity.class);
			startActivity(intent);
			
			break;
		case R.id.iv_share:
				showShareDialog();
			break;

		// These ids belong to buttons inside the share dialog, which only get this listener in
		// showShareDialog, so the dialog field is set by the time these cases run.
		case R.id.shared_dialog_wxhaoyou:
			wechatShare(0);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_wxpengyouquan:
			wechatShare(1);
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqhaoyou:
			//qq分享
			ShareToQQ();
			dialog.dismiss();
			break;
		case R.id.shared_dialog_qqkongjian:
			//qq空间分享
			ShareToQQSpace();
			dialog.dismiss();
			break;

		case R.id.person_dialog_btn_close:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates a new full-screen, transparent share dialog on each call and replaces the dialog
	 * field. It then wires the close button and the four share buttons to this fragment's onClick.
	 */
	private void showShareDialog() {

		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    Window	window = dialog.getWindow();
	    window.setWindowAnimations(R.style.main_menu_animstyle);
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.x = 0;
	    wl.y = 0;
	    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    dialog.onWindowAttributesChanged(wl);
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	    
	    Button buttonClose =  (Button) window.findViewById(R.id.person_dialog_btn_close);
	    LinearLayout wxFriend =  ((LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou));
	    LinearLayout wxPyq = ((LinearLayout) window.findViewById(R.id.shared_dialog_wxpengyouquan));
	    LinearLayout QQFriend = ((LinearLayout) window.findViewById(R.id.shared_dialog_qqhaoyou));
	    LinearLayout Qzone  = ((LinearLayout) window.findViewById(R.id.shared_dialog_qqkongjian));
	        
	    buttonClose.setOnClickListener(this);
	    wxFriend.setOnClickListener(this);
	    wxPyq.setOnClickListener(this);
	    QQFriend.setOnClickListener(this);
	    Qzone.setOnClickListener(this);
	}
	
	/**
	 * Sends the QQ share bundle, with a link, title, summary and local image path, through the
	 * client created in onCreateView.
	 */
	private void ShareToQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl","http://www.app.example/zt/shouji/");
		params.putString("title", "艺考在线");
		params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}
	 /**
	  * Shows a toast for each QQ share outcome: error, cancel or success.
	  */
	 private class BaseUiListener implements IUiListener {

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
	 /**
	  * Differs from ShareToQQ only in giving a remote imageUrl in place of a local image path; it
	  * calls the same shareToQQ method.
	  */
	 private void ShareToQQSpace() {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("targetUrl","http://www.app.example/zt/shouji/");
			params.putString("title", "艺考在线");
			params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
			params.putString("imageUrl","http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
			mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
		}
	
	/**
	 * Sends a webpage message with the app icon as thumbnail. The transaction id is the current
	 * time in milliseconds, so each request gets its own id.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "艺考在线";
		msg.description = "他是以..可靠的健康";
		Bitmap thumb = BitmapFactory.decodeResource( getResources(),
				R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Flag 0 targets a chat session; every other value targets the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	
}
