/*
 * Shows one video, picked by the "vid" extra of the launching intent, with its author header, a
 * player, a paged comment list and like, comment and share actions. onCreate starts three Retrofit
 * requests: initVideoPlay fills the header and stores the stream url, initMessage loads comment
 * pages, and stateZan sets the like icon. Their callbacks update views when they arrive, in no
 * fixed order. playVideo reads the url that initVideoPlay stored, so its value depends on whether
 * that response has come back. The comment offset num is shared by initMessage and sendComment,
 * and the share dialog field is set by showShareDialog and read by onClick.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.priravo.mobile.adapter.VideoMessageAdapter;
import com.priravo.mobile.entity.VideoMessageClass;
import com.priravo.mobile.entity.VideoPlayClass;
import com.priravo.mobile.entity.Zan;
import com.priravo.mobile.network.VideoMessageService;
import com.priravo.mobile.network.VideoPlayService;
import com.priravo.mobile.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by the Log.v calls in the Retrofit callbacks.
     */
    private static final String TAG ="VideoActivity";
    private FrameLayout commonLayout;//评论布局
    private LinearLayout llComment;//底部布局
    private EditText etComment;//评论内容
    private TextView tvSend;//评论发送
    private ImageView ivBackComment;//关闭评论布局
    private TabView tvZan;//赞
    private TabView tvComment;//评论
    private TabView tvShare;//分享
    LinearLayout titleWriterLayout;
    private ImageView iv_back;//返回键
    private IWXAPI api;//微信
    private Tencent mTencent;//QQ
    private Dialog dialog;//分享弹出框
    private SharedPreferences initinfo;//存储登录信息读取用户id
    private ListViewFinal listView;//自定义带分页的listView

    private VideoMessageAdapter adapter;
    /**
     * The same list object is handed to the adapter, so initMessage changes it in place and then
     * calls notifyDataSetChanged to redraw.
     */
    List<VideoMessageClass.ContentBean> list;
    ImageView writer_head, writer_vpic;
    TextView writer_name, writer_intro, writer_bclass, writer_addtime, writer_time, writer_hit;
    /**
     * vid is read from the intent extra and sent with every request; url stays null until the
     * initVideoPlay response assigns it.
     */
    String vid, url;
    /**
     * Offset of the next comment page; each page received adds 10, and sendComment sets it back to
     * 0 so the next response replaces the list instead of appending.
     */
    int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The stored user id is read from this file for comments and likes; none is stored until
        // the user logs in.
        initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
        // This QQ SDK instance is used by both ShareToQQ and ShareToQQSpace.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", VideoActivity.this);
        // The WeChat API object is registered with the same app id right after creation, before
        // wechatShare calls sendReq on it.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        list = new ArrayList<>();
        vid = getIntent().getStringExtra("vid");
        titleWriterLayout = (LinearLayout) findViewById(R.id.title_writer);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        writer_head = (ImageView) findViewById(R.id.writer_head);
        writer_vpic = (ImageView) findViewById(R.id.writer_vpic);
        writer_name = (TextView) findViewById(R.id.writer_name);
        writer_intro = (TextView) findViewById(R.id.writer_intro);
        writer_bclass = (TextView) findViewById(R.id.writer_bclass);
        writer_addtime = (TextView) findViewById(R.id.writer_addtime);
        writer_time = (TextView) findViewById(R.id.writer_time);
        writer_hit = (TextView) findViewById(R.id.writer_hit);
        listView = (ListViewFinal) findViewById(R.id.iv_video_message);
        tvZan = (TabView) findViewById(R.id.tv_zan);
        tvComment = (TabView) findViewById(R.id.tv_comment);
        tvShare = (TabView) findViewById(R.id.tv_share);
        tvSend = (TextView) findViewById(R.id.tv_send);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        etComment = (EditText) findViewById(R.id.et_comment);
        ivBackComment = (ImageView) findViewById(R.id.iv_back_comment);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        commonLayout = (FrameLayout) findViewById(R.id.fl_common_layout);

        tvZan.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivBackComment.setOnClickListener(this);
        // The adapter must be set before initMessage runs, because its response callback notifies
        // this adapter.
        adapter = new VideoMessageAdapter(this, list);
        listView.setAdapter(adapter);

        mPlayBtnView.setOnClickListener(this);
        // The callback is attached before any play request, so closing the player and switching
        // between full screen and normal size are handled from the first playback.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        // The DLNA service started here is stopped in onDestroy.
        startDLNAService();
        // Each load-more event requests the page at the current num offset; initMessage advances
        // num only when a page arrives.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initMessage(vid);
            }
        });


        // Both requests are asynchronous, so the header and the first comment page can appear in
        // either order.
        initVideoPlay(vid); //视频填充
        initMessage(vid); //消息初始化
        //点击评论布局时隐藏评论界面
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentClickable(false, commonLayout);
            }
        });
        // Sets the like icon when the screen opens; if no user id is stored, an empty id string is
        // sent.
        stateZan();

        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // One handler serves the screen's own views and the share dialog's buttons. The dialog
        // cases call dialog.dismiss, and those buttons only get this listener inside
        // showShareDialog, which assigns dialog first.
        switch (v.getId()) {
            case R.id.iv_back://返回键直接关
                finish();
                break;
            case R.id.iv_back_comment:
                setCommentClickable(false, commonLayout);
                break;
            case R.id.tv_send:
                sendComment();
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.shared_dialog_wxhaoyou:   //分享微信好友
                // Flag 0 sends to a WeChat chat and 1 to the timeline, as wechatShare maps them.
                wechatShare(0);
                dialog.dismiss();
                break;
            case R.id.shared_dialog_wxpengyouquan:  //分享微信朋友圈
                wechatShare(1);
                dialog.dismiss();
                break;
            case R.id.shared_dialog_qqhaoyou:   //分享到QQ好友
                ShareToQQ();
                dialog.dismiss();
                break;
            case R.id.shared_dialog_qqkongjian: //分享到QQ空间
                ShareToQQSpace();
                dialog.dismiss();
                break;
            case R.id.person_dialog_btn_close:
                dialog.dismiss();
                break;
            case R.id.play_btn:
                playVideo();
                break;
            case R.id.tv_zan:
                //点赞
                setZanStatus();
                break;
            case R.id.tv_comment:
                setCommentClickable(true, commonLayout);
                break;
            default:
                break;
        }
    }

    //分享到微信好友（flag为0）或朋友圈
    private void wechatShare(int flag) {
        // Builds a webpage message with a fixed link, title, description and the app icon as
        // thumbnail. The transaction is set from the current time in milliseconds so each request
        // gets its own value. A flag of 0 picks the chat scene and any other value picks the
        // timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.share.example/zt/shouji/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "艺考在线";
        msg.description = "他是以..可靠的健康";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    //分享到QQ好友
    private void ShareToQQ() {
        // Shares a fixed link, title and summary to a QQ friend, with a local file path as the
        // image. The result comes back through BaseUiListener as a toast.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", "http://www.share.example/zt/shouji/");
        params.putString("title", "艺考在线");
        params.putString("summary", "艺考生的必备神器,百万艺考生都在用...");
        params.putString("imageLocalUrl", "storage/emulated/0/app/icon.png");
        mTencent.shareToQQ(this, params, new BaseUiListener());

    }
    // QQ分享过程中回调
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
            Toast.makeText(VideoActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel() {
            Toast.makeText(VideoActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

        }
        @Override
        public void onComplete(Object response) {
            Toast.makeText(VideoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    //分享到QQ空间
    private void ShareToQQSpace() {
        // Sends the same link, title and summary as ShareToQQ through the same shareToQQ call, but
        // with a remote imageUrl in place of the local image path.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", "http://www.share.example/zt/shouji/");
        params.putString("title", "艺考在线");
        params.putString("summary","艺考生的必备神器,百万艺考生都在用...");
        params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");

        mTencent.shareToQQ(this, params, new BaseUiListener());
    }


    //分享面板
    private void showShareDialog() {
        // 自定义一个dialog
        View view = LayoutInflater.from(this).inflate(R.layout.shared_dialog, null);
        // Each call creates a new Dialog and replaces the field, so onClick always dismisses the
        // dialog shown most recently.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Offset 0,0 and MATCH_PARENT on both sides make the dialog window cover the screen;
        // onWindowAttributesChanged applies the edited attributes.
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);
        // A touch outside the dialog content cancels it without going through onClick.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button buttonClose = (Button) window.findViewById(R.id.person_dialog_btn_close);     // 取消分享
        LinearLayout wxFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_wxhaoyou);     // 微信分享
        LinearLayout wxPyq = (LinearLayout) window.findViewById(R.id.shared_dialog_wxpengyouquan);  // 朋友圈分享
        LinearLayout QQFriend = (LinearLayout) window.findViewById(R.id.shared_dialog_qqhaoyou);    // QQ好友分享
        LinearLayout Qzone = (LinearLayout) window.findViewById(R.id.shared_dialog_qqkongjian);     //QQ空间分享

        // All five buttons use the activity's onClick, where their ids choose the share target and
        // then dismiss the dialog.
        buttonClose.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxPyq.setOnClickListener(this);
        QQFriend.setOnClickListener(this);
        Qzone.setOnClickListener(this);
    }

    /**
     * 递归
     * 设置视图（或视图组和全部子视图）的可见性、可用性和可点击性。
     */
    private void setCommentClickable(boolean clickable, View view) {
        // Children are handled before the view itself, so the whole subtree ends up in the same
        // state. Example: false on commonLayout sets it and every descendant to GONE and disables
        // them. true makes them all VISIBLE again, including any child that was hidden for some
        // other reason.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setCommentClickable(clickable, viewGroup.getChildAt(i));//递归
            }
        }
        if(clickable){
            view.setVisibility(View.VISIBLE);
        }
        else{
            view.setVisibility(View.GONE);
        }
        view.setEnabled(clickable);
        view.setClickable(clickable);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The text is checked first, then the stored user id. With an empty id the login screen
        // opens and nothing is sent. A request is made only when both are present.
        VideoPlayService videoPlayService = App.getRetrofit().create(VideoPlayService.class);
        String comment = etComment.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(VideoActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else if (initinfo.getString("userid", "").length() == 0) {
            Toast.makeText(VideoActivity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
        } else {
            Call<Zan> commentCall = videoPlayService.addCommon(vid, initinfo.getString("userid", ""), comment);
            commentCall.enqueue(new Callback<Zan>() {
                @Override
                public void onResponse(Call<Zan> call, Response<Zan> response) {
                    // Any non-null success field counts as success; the callback does not look at
                    // its value.
                    if (response.body() != null && response.body().success != null) {
                        Toast.makeText(VideoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        etComment.setText("");
                        setCommentClickable(false, commonLayout);
                        // Setting num to 0 makes initMessage ask for the first page and clear the
                        // list when it arrives. Any page request still pending with an older
                        // offset is discarded by the from != num check.
                        num = 0;
                        initMessage(vid);
                    } else {
                        Toast.makeText(VideoActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Zan> call, Throwable t) {

                }
            });
        }

    }

    /**
     * 设置点赞状态
     */
    private void setZanStatus() {
        // Liking takes two requests. getZanStatus is asked first. If msg is "no", setZanStatus is
        // sent. If it is "yes", only a toast is shown. Any other msg does nothing.
        if (initinfo.getString("userid", "").length() == 0) {
            Toast.makeText(VideoActivity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(VideoActivity.this, LoginActivity.class));
            return;
        }
        VideoPlayService videoPlayService = App.getRetrofit().create(VideoPlayService.class);
        Call<Zan> call = videoPlayService.getZanStatus(vid, initinfo.getString("userid", ""));
        call.enqueue(new Callback<Zan>() {
            @Override
            public void onResponse(Call<Zan> call, Response<Zan> response) {
                Zan zan = response.body();
                if (zan != null && zan.msg.equals("no")) {
                    // The service created in the outer method is reused for the second request;
                    // the stored user id is read again at this point.
                    Call<Zan> call2 = videoPlayService.setZanStatus(vid, initinfo.getString("userid", ""));
                    call2.enqueue(new Callback<Zan>() {
                        @Override
                        public void onResponse(Call<Zan> call, Response<Zan> response) {
                            Zan zan = response.body();
                            // Only a success value equal to "success" switches the icon to the
                            // liked image.
                            if (zan != null && zan.success != null && zan.success.equals("success")) {
                                tvZan.setImageResource(R.drawable.aszaned);
                                Toast.makeText(VideoActivity.this, "赞+1", Toast.LENGTH_SHORT).show();
                                String text = tvZan.getTextView().replace("赞", "");
                                Log.v(TAG, text);
                            }
                        }

                        @Override
                        public void onFailure(Call<Zan> call, Throwable t) {

                        }
                    });

                } else if (zan != null && zan.msg.equals("yes")) {
                    Toast.makeText(VideoActivity.this, "已赞过", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Zan> call, Throwable t) {

            }
        });
    }

    /**
     * Both fields are assigned in onCreate and used by the playback callback, playVideo and
     * onConfigurationChanged.
     */
    private View mPlayBtnView; //播放按钮
    private SuperVideoPlayer mSuperVideoPlayer; //视频播放器


    /**
     * 视频播放回调
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // getRequestedOrientation returns what this code last requested, so repeated calls
            // toggle between landscape with EXPAND and portrait with SHRINK.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };

    /**
     * 点击播放视频
     */
    private void playVideo() {

        // The play button and the player swap visibility, the reverse of what onCloseVideo does.
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        // With auto-hide off, the controller stays on screen during playback.
        mSuperVideoPlayer.setAutoHideController(false);

        // The single url is wrapped as the only VideoUrl of the only Video, because
        // loadMultipleVideo takes a list of videos.
        Video video = new Video();
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatUrl(url);
        ArrayList<VideoUrl> arrayList = new ArrayList<>();
        arrayList.add(videoUrl);
        video.setVideoUrl(arrayList);
        ArrayList<Video> videoArrayList = new ArrayList<>();
        videoArrayList.add(video);
        //网络播放
        mSuperVideoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops the DLNA service that onCreate started.
        super.onDestroy();
        stopDLNAService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 非空判断，避免空指针
        if (mSuperVideoPlayer != null) {
            // The orientation is read from the current resources, not from newConfig. Landscape
            // sets the full-screen flag, sizes the player to the screen width and height in pixels
            // and hides the author header.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                // In landscape the player takes the full screen size.
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);
                mSuperVideoPlayer.getLayoutParams().height = (int) (height);
                mSuperVideoPlayer.getLayoutParams().width = (int) (width);
                //全屏状态隐藏头布局
                titleWriterLayout.setVisibility(View.GONE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // Portrait removes the full-screen flag through the window attributes and also
                // clears FLAG_LAYOUT_NO_LIMITS. The player then gets the screen width and a height
                // of 200dp converted by DensityUtil.dip2px, and the header is shown again.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.dip2px(this, 200.f);
                // The player's existing layout params are changed in place rather than replaced
                // with new ones.
                mSuperVideoPlayer.getLayoutParams().height = (int) (height);
                mSuperVideoPlayer.getLayoutParams().width = (int) (width);
                //返回竖屏，需要显示头像布局
                titleWriterLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 恢复屏幕至竖屏
     */
    private void resetPageToPortrait() {
        // This only acts when landscape was requested, so closing a portrait player leaves the
        // orientation and page type unchanged; the header is shown directly here as well.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            titleWriterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启DLNA Service服务
     */
    private void startDLNAService() {
        // The DLNAContainer singleton is cleared before the service starts, so it begins with no
        // leftover state.
        DLNAContainer.getInstance().clear();

        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    /**
     * 关闭DLNA Service
     */
    private void stopDLNAService() {
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    /**
     * 分页加载评论消息，num为0时清空已有列表
     */
    private void initMessage(String vid){

        // The page offset is captured in from when the request is sent. A response is applied only
        // if num still equals it. Example: a page with num 20 is still pending when a comment is
        // posted and num becomes 0; that old response sees 0 != 20 and returns without changing
        // the list.
        VideoMessageService videoMessageService = App.getRetrofit().create(VideoMessageService.class);
        final int from = num;
        Call<VideoMessageClass> videoMessageCall = videoMessageService.getVideoMessageClass(vid,num);
        videoMessageCall.enqueue(new Callback<VideoMessageClass>() {
            @Override
            public void onResponse(Call<VideoMessageClass> call, Response<VideoMessageClass> response) {
                    // A page asked for before a comment reset num is dropped.
                    if (from != num) {
                        return;
                    }
                    VideoMessageClass videoMessageClass=response.body();

                    // A body with content appends to the list, or replaces it when num is 0, then
                    // keeps load-more on and adds 10 to num. Example: first load at 0 replaces the
                    // list and num becomes 10; the next load appends and num becomes 20. A
                    // non-null but empty content still adds 10 and keeps load-more on.
                    if(videoMessageClass!=null&& videoMessageClass.content!=null){
                        if(num==0){
                            list.clear();
                        }
                        list.addAll(videoMessageClass.content);
                        adapter.notifyDataSetChanged();
                        listView.setHasLoadMore(true);
                        num+=10;

                    }
                else {
                        // A null body or null content shows a toast and turns load-more off
                        // without changing num.
                        Toast.makeText(VideoActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        listView.setHasLoadMore(false);

                    }
                // An error value of "0" turns load-more off even after a page has just been
                // appended.
                if (videoMessageClass != null && !TextUtils.isEmpty(videoMessageClass.error)){
                    if (videoMessageClass.error.equals("0")){
                        listView.setHasLoadMore(false);
                    }
                }

            }

            @Override
            public void onFailure(Call<VideoMessageClass> call, Throwable t) {

            }
        });
    }

    /**
     * 视频播放初始化
     */
    public void initVideoPlay(String vid){
        // Only the first content entry is used. Glide loads the author avatar and the cover into
        // their ImageViews, and the text fields are filled with fixed prefixes. The like and
        // comment labels get their counts appended, so a vzan of 12 shows as "赞12". The vurl
        // stored here is what playVideo later plays.
        VideoPlayService videoPlayService = App.getRetrofit().create(VideoPlayService.class);
        Call<VideoPlayClass> videoPlayClassCall = videoPlayService.getVideoPlayService(vid);
        videoPlayClassCall.enqueue(new Callback<VideoPlayClass>() {
            @Override
            public void onResponse(Call<VideoPlayClass> call, Response<VideoPlayClass> response) {
                VideoPlayClass videoPlayClass = response.body();
                Log.v(TAG,String.valueOf(videoPlayClass));
                if (videoPlayClass!=null && !videoPlayClass.content.isEmpty()){
                    // Only the first entry of content is used; an empty list leaves the page as it
                    // is.
                    VideoPlayClass.ContentEntity content= videoPlayClass.content.get(0);
                    if (content!=null){
                        Log.v(TAG,content.toString());
                        writer_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(VideoActivity.this).load(content.vuserheadimg).into(writer_head);
                        writer_vpic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(VideoActivity.this).load(content.vpic).into(writer_vpic);
                        writer_name.setText(content.vuname);
                        writer_intro.setText(content.vuintro);
                        writer_bclass.setText(content.vname);
                        writer_addtime.setText("更新:"+content.vaddtime);
                        writer_time.setText("时长:"+content.vtime);
                        writer_hit.setText("播放:"+content.vhit);
                        url = content.vurl;
                        tvZan.setTextView("赞"+content.vzan);
                        tvComment.setTextView("评论"+content.vre);
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoPlayClass> call, Throwable t) {

            }
        });
    }


    /**
     * 点赞初始化
     */
    public void stateZan(){
        // Sends the same getZanStatus query as setZanStatus but only sets the icon: "no" shows the
        // not-liked image and "yes" the liked one. Any other msg, a null body or a failed request
        // leaves the icon as it is.
        VideoPlayService videoPlayService = App.getRetrofit().create(VideoPlayService.class);
        Call<Zan> call = videoPlayService.getZanStatus(vid,initinfo.getString("userid", ""));
        call.enqueue(new Callback<Zan>() {
            @Override
            public void onResponse(Call<Zan> call, Response<Zan> response) {
                Zan zan = response.body();
                if (zan != null&& zan.msg.equals("no")) {

                    tvZan.setImageResource(R.drawable.aszan);
                    }else if (zan != null && zan.msg.equals("yes")){
                    tvZan.setImageResource(R.drawable.aszaned);
                }
            }

            @Override
            public void onFailure(Call<Zan> call, Throwable t) {

            }
        });
    }
}
