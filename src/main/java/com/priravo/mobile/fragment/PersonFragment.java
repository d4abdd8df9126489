/*
 * Shows the user's profile screen, with a nickname and head image read from the "user_login"
 * preferences, rows that open other screens, and a share sheet for WeChat and QQ. initView builds
 * the view and wires the listeners once, then hands back the same view on later calls. initData
 * and onResume fill in the name and image. Every tap, including taps on buttons inside the share
 * dialog, goes through the single onClick switch. The dialog buttons only get this listener in
 * showShareDialog, so their cases in onClick can rely on the dialog field already being set.
 */
package com.priravo.mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.priravo.mobile.AboutUsActivity;
import com.priravo.mobile.CollectionOrganizationActivity;
import com.priravo.mobile.CollectionSchoolActivity;
import com.priravo.mobile.FeedbackActivity;
import com.priravo.mobile.JiGouActivity;
import com.priravo.mobile.PersonInfo2Activity;
import com.priravo.mobile.R;
import com.priravo.mobile.base.Basefragment;

public class PersonFragment extends Basefragment implements View.OnClickListener{

	private LinearLayout my_collection_school;
	private LinearLayout my_collection_organization;
	private LinearLayout my_feedback;
	private LinearLayout my_our;
	private LinearLayout my_jigou;
	/**
	 * The share dialog that showShareDialog created last; the dialog-button cases in onClick
	 * dismiss it after they send their share.
	 */
	private Dialog dialog;
	
	/**
	 * The image options and loader are set once in initView and reused for every head image load
	 * in initData and onResume.
	 */
	private DisplayImageOptions options = null;
	private ImageLoader loader = null;
	
	private TextView tv_share;
	private View view;
	private int num;

	private ImageView img_edtInfo ;
	private TextView txt_name;
	/**
	 * Holds the "user_login" preferences in private mode; initData and onResume read "nickname"
	 * and "userimg" from it.
	 */
	private SharedPreferences initinfo = null;
	private String nickName;
	private ImageView my_headimage;
	
	
	
	@Override
	public View initView(LayoutInflater inflater) {
		// When the view was built earlier, it is detached from its old parent so it can be
		// returned and attached again; a view that still has a parent cannot be added to a new
		// one.
		if(view!=null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent!=null)
				parent.removeView(view);
		}
		else
		{
			view = inflater.inflate(R.layout.personcenter, null);
			// The QQ and WeChat clients are created only on the first build; the WeChat app is
			// registered under the same id that was used to create the client.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			loader = ImageLoader.getInstance();
			// Shows the app icon while loading and on failure, keeps downloads on disk but not in
			// memory, and decodes to RGB_565, which uses 2 bytes per pixel instead of the 4 of
			// ARGB_8888.
			options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.icon) //设置图片在下载期间显示的图片
		    .showImageOnFail(R.drawable.icon) //设置图片加载/解码过程中错误时候显示的图片
		    .cacheInMemory(false) //设置下载的图片是否缓存在内存中
		    .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		    .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		    .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
		    .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
		    .build(); //构建完成
			
			my_feedback = ((LinearLayout)view.findViewById(R.id.my_feedback)) ;
			my_our =  ((LinearLayout)view.findViewById(R.id.my_our));
			my_collection_school =  ((LinearLayout)view.findViewById(R.id.my_collection_school)) ;
			my_collection_organization = ((LinearLayout)view.findViewById(R.id.my_collection_organization)) ;
			
			tv_share = ((TextView)view.findViewById(R.id.tv_share)) ;
			img_edtInfo = (ImageView)view.findViewById(R.id.img_edtInfo);
			
			txt_name = (TextView)view.findViewById(R.id.txt_name);
			my_jigou = (LinearLayout)view.findViewById(R.id.my_jigou);
			
			my_headimage = (ImageView) view.findViewById(R.id.my_headimage);
			
			initinfo = this.mContext.getSharedPreferences("user_login", mContext.MODE_PRIVATE);
			
			// Each row, the edit icon and the share text use this fragment as listener, so all
			// their taps land in onClick.
			my_jigou.setOnClickListener(this);
			my_feedback.setOnClickListener(this);
			my_our.setOnClickListener(this);
			img_edtInfo.setOnClickListener(this);
			my_collection_organization.setOnClickListener(this);
			my_collection_school.setOnClickListener(this);
			tv_share.setOnClickListener(this);
		}
		
		return view;
	}

	//用户信息
	@Override
	public void initData(Bundle savedInstanceState) {
			// If no nickname or image URL is stored yet, a placeholder prompt text and a fixed
			// default head image URL are shown.
			nickName = initinfo.getString("nickname", "您还没有填写昵称呢");
			txt_name.setText(nickName);
			loader.displayImage(initinfo.getString("userimg", "http://img.app.example/upload/images/headimg/2016/03/14/2a0db054fe16d9e9.jpg"),
					my_headimage,options);																									
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id: the profile rows start activities, tv_share opens the share
		// dialog, and the shared_dialog_* ids come from the buttons inside that dialog.
		switch (v.getId()) {
		case R.id.img_edtInfo:
			Intent intent = new Intent(mContext, PersonInfo2Activity.class);
			startActivity(intent);
			break;
		case R.id.my_collection_school:
			Intent intent_school = new Intent(mContext,CollectionSchoolActivity.class);
			startActivity(intent_school);
			break;
		case R.id.my_collection_organization:
			Intent intent_organ = new Intent(mContext,CollectionOrganizationActivity.class);
			startActivity(intent_organ);
			break;
		case R.id.my_feedback:
			Intent intent_feedback = new Intent(mContext,FeedbackActivity.class);
			startActivity(intent_feedback);
			break;
		case R.id.my_our:
			Intent intent_our = new Intent(mContext,AboutUsActivity.class);
			startActivity(intent_our);
			break;
			case R.id.my_jigou:
					Intent intent_jigou = new Intent(mContext,JiGouActivity.class);
					startActivity(intent_jigou);
			
			break;
		case R.id.tv_share:
				showShareDialog();
			break;
		// Flag 0 sends to a WeChat chat, 1 to Moments. The dialog is dismissed after the request
		// is handed to the SDK.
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
		// The close button only dismisses the dialog. A touch outside the dialog also closes it,
		// because of setCanceledOnTouchOutside.
		case R.id.person_dialog_btn_close:
				dialog.dismiss();
			break;
		default:
			break;
		}

		

	}
	
	private Tencent mTencent;
	private IWXAPI api;
	
	/**
	 * Builds a webpage message with a fixed link, title and description, plus the app icon as
	 * thumbnail, and sends it through the WeChat client made in initView.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.app.example/zt/shouji/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "艺考在线";
		msg.description = "艺考在线手机客户端是艺考生的必备神器，百万艺考生都在用!";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id; for example
		// 12345 ms becomes "12345".
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 picks the chat scene; any other flag, such as 1, picks the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * Fills a bundle with the keys the QQ SDK reads for a share: a type, a target link, a title, a
	 * summary and a local image path. The listener reports the result in a toast.
	 */
	private void ShareToQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl","http://www.app.example/zt/shouji/");
		params.putString("title", "艺考在线");
		params.putString("summary","艺考在线手机客户端是艺考生的必备神器，百万艺考生都在用!");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}
	/**
	 * Builds the same bundle as ShareToQQ and makes the same shareToQQ call.
	 */
	private void ShareToQQSpace() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl","http://www.app.example/zt/shouji/");
		params.putString("title", "艺考在线");
		params.putString("summary","艺考在线手机客户端是艺考生的必备神器，百万艺考生都在用!");
		params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	// Always returns true; a missing QQ package is only logged
	private boolean checkQQINSTALL(){
		String packagename = "com.tencent.mobileqq";
		try {
			getActivity().getPackageManager().getPackageInfo(packagename, 0);		
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();	
		}
		return true;
	}
	
	/**
	 * Each call inflates the layout again and makes a new full-screen, transparent dialog, which
	 * replaces the previous one in the dialog field. The four share buttons and the close button
	 * are then looked up through the dialog's window and given this fragment as listener.
	 */
	private void showShareDialog() {

		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.shared_dialog, null);
		
		dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		dialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    Window window = dialog.getWindow();
	    window.setWindowAnimations(R.style.main_menu_animstyle);
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.x = 0;
	    wl.y = 0;
	    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    // The position and MATCH_PARENT size are written back through onWindowAttributesChanged,
	    // so the dialog fills the screen.
	    dialog.onWindowAttributesChanged(wl);
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	    
	    Button buttonClose = (Button) window.findViewById(R.id.person_dialog_btn_close);
	    LinearLayout wxFriend = ((LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou));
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
	 * Turns each QQ share result (error, cancel or complete) into a short toast on the host
	 * activity.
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

	@Override
	public void onResume() {
			// The preferences are read again on every resume, so a nickname or image stored while
			// another screen was on top shows up on return. When the key is missing, the default
			// nickname here differs from the one in initData.
			nickName = initinfo.getString("nickname", "小明");
			txt_name.setText(nickName);
			loader.displayImage(initinfo.getString("userimg", "http://img.app.example/upload/images/headimg/2016/03/14/2a0db054fe16d9e9.jpg"),
					my_headimage,options);
		super.onResume();
	}
	
	
	
}
