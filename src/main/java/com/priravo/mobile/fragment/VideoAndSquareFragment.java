/*
 * Hosts two child screens, a video list and a square page, in one container and switches between
 * them with a pair of tab labels; it also offers search and the same WeChat/QQ share dialog.
 * onCreateView builds everything once, adds both fragments to the container through the activity's
 * fragment manager, then hides all but the left one, and later calls reuse the retained view.
 * Every switch goes through ControlFmState, and onClick restyles both tabs and their strip to mark
 * the active side. The share dialog's buttons route back into onClick, which relies on the dialog
 * field set by showShareDialog.
 */
package com.priravo.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class VideoAndSquareFragment extends Fragment implements OnClickListener {

	private TextView tv_left,tv_right;
	private LinearLayout ll_lr;
	
	private Fragment leftFragment;
	private Fragment rightFragment;
	
	private FragmentManager fManager;
	/**
	 * ControlFmState walks this array in order, and identity, not equals, decides which entry is
	 * shown.
	 */
	private Fragment[] fragments;
	private View view;
	/**
	 * 微信分享 
	 * QQ分享
	 */
	 private ImageView iv_share;
	 private Tencent mTencent;
	 private IWXAPI api;
	 /**
	  * Set by showShareDialog and dismissed by each dialog case in onClick; those cases need
	  * showShareDialog to have run first.
	  */
	 private Dialog dialog;
	 
	 private ImageView iv_search;
	 public ImageView iv_back ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained view must leave its old parent before it is returned, because a view can
		// belong to only one container.
		if(view!=null){
			
			ViewGroup parent=(ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.activity_video_square, null);
		mTencent =Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()); 
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_share=(ImageView)view.findViewById(R.id.iv_share);
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		ll_lr = (LinearLayout) view.findViewById(R.id.ll_lr);

		// This is the activity's manager, not a child manager, so both fragments are added at
		// activity level under the tags given below.
		fManager = getActivity().getSupportFragmentManager();
		leftFragment = new VideoFragment();
		rightFragment = new LorderFragment();
		
		fragments = new Fragment[] {leftFragment,rightFragment };

		// Both fragments go into the same container in separate commits and overlap until
		// ControlFmState hides one of them.
		fManager.beginTransaction()
				.add(R.id.fra_content_video, leftFragment,getResources().getString(R.string.video_e)).commit();
		fManager.beginTransaction()
				.add(R.id.fra_content_video, rightFragment,getResources().getString(R.string.square_e)).commit();
		
		

		// Starts on the left fragment; iv_back begins hidden, and nothing in this class makes it
		// visible.
		ControlFmState(leftFragment);
		
		iv_back.setVisibility(View.GONE);
		
		}
		return view;
	}



	/**
	 * Issues one transaction per entry, showing the entry that is the same object as fragment and
	 * hiding every other; a fragment not in the array leaves both hidden.
	 */
	private void ControlFmState(Fragment fragment) {

		int m = fragments.length; 
		for (int i = 0; i < m; i++) {
			if (fragment == fragments[i]) {
				fManager.beginTransaction().show(fragments[i]).commit();
			} else {

				fManager.beginTransaction().hide(fragments[i]).commit();
			}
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
           // Only the left tab hides the back arrow; the right tab leaves its visibility as it
           // was.
           iv_back.setVisibility(View.GONE);
			ControlFmState(leftFragment);

			// setBackground exists from API 16 (Jelly Bean); older versions fall back to
			// setBackgroundDrawable with the same drawables.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// The active tab gets the white corner drawable and the common text colour, and
				// the inactive tab the blue drawable and white text.
				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));

			} else {
				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_left));
				tv_left.setTextColor(getResources().getColor(R.color.common));
				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));

			}
			break;
		case R.id.tv_right:

			ControlFmState(rightFragment);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Mirror of the left case: the right tab becomes white with the common colour, the
				// left tab blue with white text, and the strip keeps the same white top.
				tv_right.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackground(getResources().getDrawable(R.drawable.rectangle_bc_white_top));

			} else {
				tv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top_right));
				tv_right.setTextColor(getResources().getColor(R.color.common));
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_blue_top_left));
				ll_lr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bc_white_top));

			}
			break;
			/*
			 * 搜索功能
			 */
		case R.id.iv_search:
			// Search opens a separate activity; this fragment's state is left unchanged.
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
			/*
			 * 分享功能
			 */
		case R.id.iv_share://弹出分享框
			showShareDialog();
			break;
		// Each share case sends its request before dismissing the dialog, which is the latest one
		// stored by showShareDialog.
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
	private void showShareDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		// A new dialog is created on every tap of the share icon and replaces the field.
		dialog = new Dialog(getActivity(),  R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0 ;
		wl.y = 0;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		// Applies origin 0,0 and full width and height to the window so the dialog fills the
		// screen.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The buttons come from the dialog window's inflated layout and all report back to this
		// fragment's onClick.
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
		// The same link, title and summary are used by every share method here; this one attaches
		// a local-storage image path.
		params.putString("targetUrl", "http://www.app-host.example/zt/shouji/");
		params.putString("title", "示例应用");
		params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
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
		// Differs from ShareToQQ only in giving a remote imageUrl instead of a local path; both go
		// through shareToQQ.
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
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp gives each request its own transaction id unless two fall in
		// the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 selects the chat-session scene; every other value selects the timeline.
		req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 分享监听器
	 *
	 */
	private class BaseUiListener implements IUiListener {
		
		/**
		 * Outcomes are reported only as short toasts through the activity current when the
		 * callback arrives.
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
