/*
 * Plays a live stream in landscape full screen with a chat overlay beside it. onCreate reads the
 * logged-in user from the "user_login" preferences, and takes the room, organisation, host name,
 * avatar and viewer count from the launching Intent. It then starts the ijkplayer view on an HLS
 * URL built from the room id and starts initDanmu. Every five seconds that loop refreshes the
 * online count and fetches new chat entries through Retrofit, appending them to the list shared
 * with DanmuAdapter. Clicks send a chat message, toggle the overlay, sign up for the organisation,
 * or report leaving and close the screen.
 */
package com.priravo.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.priravo.mobile.adapter.DanmuAdapter;
import com.priravo.mobile.entity.BmClass;
import com.priravo.mobile.entity.DMsendClass;
import com.priravo.mobile.entity.DanmuClass;
import com.priravo.mobile.entity.UserOnline;
import com.priravo.mobile.entity.UserOut;
import com.priravo.mobile.network.DanmuService;
import com.priravo.mobile.network.UserService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.AndroidMediaController;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class LiveShowActivity extends AppCompatActivity implements View.OnClickListener {
    IjkVideoView videoView;
    ListView listView;
    List<DanmuClass.ContentBean.ListBean> list;
    private DanmuAdapter adapter;
    TextView tv_name, text_btn, tv_online;
    EditText text_danmu;
    ImageView iv_userliveheadimg, iv_show, iv_out;
    RelativeLayout rll_yincang;
    Button btn_bm;
    String p_name, p_marjor, p_phone, ui, romid, jgid;
    /**
     * Tracks whether rll_yincang is shown; it starts true because the overlay is visible, and each
     * iv_show click flips it together with the visibility.
     */
    Boolean bl = true;
    int i = 0;
    /**
     * Cursor for chat polling: it starts at "0", and each successful response replaces it with the
     * server's maxindex, which the next getDanmu call sends back.
     */
    String mi = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

//设置横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
//设置全屏
        Window win = getWindow();
        // Keeps the display awake while this window is shown, since a viewer watching a stream
        // does not touch the screen.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before setContentView, or the framework throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_show);

        //检测登陆信息
        initinfo = this.getSharedPreferences("user_login", MODE_PRIVATE);
        // Missing values fall back to "3289" for name, major and phone, which bm() sends as is;
        // userid falls back to empty, which sendDanmu and bm treat as logged out.
        p_name = initinfo.getString("nickname", "3289");
        p_marjor = initinfo.getString("major", "3289");
        p_phone = initinfo.getString("phone", "3289");
        ui = initinfo.getString("userid", "");

        // The native player libraries must be loaded before the IjkVideoView below creates its
        // player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = (IjkVideoView) findViewById(R.id.ijkPlayer);
        AndroidMediaController controller = new AndroidMediaController(this, false);
        videoView.setMediaController(controller);
        romid = getIntent().getStringExtra("vid");
        jgid = getIntent().getStringExtra("jgid");
        String url = "http://live.stream-host.example/channel/" + romid + ".m3u8";
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

        listView = (ListView) findViewById(R.id.lv_danmu);
        list = new ArrayList<>();
        adapter = new DanmuAdapter(this, list);
        listView.setAdapter(adapter);
        //主播名显示
        iv_userliveheadimg = (ImageView) findViewById(R.id.iv_userliveheadimg);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_userliveheadimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(getIntent().getStringExtra("userliveheadimg")).into(iv_userliveheadimg);

        tv_name.setText(getIntent().getStringExtra("userlivenick"));
//弹幕
        text_danmu = (EditText) findViewById(R.id.text_danmu);
        text_btn = (TextView) findViewById(R.id.text_btn);
        rll_yincang = (RelativeLayout) findViewById(R.id.rll_yincang);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv_out = (ImageView) findViewById(R.id.iv_out);
        tv_online = (TextView) findViewById(R.id.tv_online);
        tv_online.setText(getIntent().getStringExtra("p_num"));
        btn_bm = (Button) findViewById(R.id.btn_bm);
        // When the "jgid" extra is "0" the sign-up button is removed, so bm() is only reachable
        // with another id.
        if (jgid.equals("0")) {
            btn_bm.setVisibility(View.GONE);
        }
        btn_bm.setOnClickListener(this);
        text_btn.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        iv_out.setOnClickListener(this);
        // Polling starts last because its callbacks use tv_online, list, adapter and listView,
        // which are all set up by now.
        initDanmu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: it pauses here and resumes in onResume.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    /**
     * Starts a background thread that sleeps first, so the first poll comes 5 s after onCreate.
     * Each wake posts to the UI thread, where both requests are enqueued; Retrofit delivers their
     * callbacks on the main thread, so list and mi are only touched there.
     */
    public void initDanmu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    SystemClock.sleep(5000);
                    // Ends the loop once the activity is destroyed, so no more requests are posted
                    // for it.
                    if (isDestroyed()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //上线
                            getUserOnline();
                            //弹幕
                            DanmuService danmuService = App.getRetrofit().create(DanmuService.class);
                            Call<DanmuClass> danmuCall = danmuService.getDanmu(romid, mi);
                            danmuCall.enqueue(new Callback<DanmuClass>() {
                                @Override
                                public void onResponse(Call<DanmuClass> call, Response<DanmuClass> response) {
                                    if (response != null && response.body() != null && response.body().content.list != null) {
                                        // Stored before appending, so the next poll sends the new
                                        // index; for example, mi "0" plus a reply with maxindex
                                        // "12" makes the next call send "12".
                                        mi = response.body().content.maxindex;
                                        for (i = 0; i < response.body().content.list.size(); i++) {
                                            list.add(response.body().content.list.get(i));
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Scrolls to the newest entry after every reply, whether or
                                    // not anything was added.
                                    listView.setSelection(list.size() - 1);

                                }


                                @Override
                                public void onFailure(Call<DanmuClass> call, Throwable t) {

                                }
                            });
                        }
                    });

                }

            }
        }).start();
    }

    /**
     * Refreshes the viewer count; an empty body or content leaves the previous count shown.
     */
    public void getUserOnline() {
        UserService userService = App.getRetrofit().create(UserService.class);
        Call<UserOnline> userOnlineCall = userService.getUserOnline(romid);
        userOnlineCall.enqueue(new Callback<UserOnline>() {
            @Override
            public void onResponse(Call<UserOnline> call, Response<UserOnline> response) {
                if (response.body() != null && response.body().content != null) {
                    tv_online.setText(response.body().content.p_num);
                }

            }

            @Override
            public void onFailure(Call<UserOnline> call, Throwable t) {

            }
        });

    }

    //发送弹幕
    public void sendDanmu() {
        // An empty userid counts as an expired session: the user is sent to LoginActivity and
        // nothing is sent.
        if (ui.length() == 0) {
            Toast.makeText(LiveShowActivity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LiveShowActivity.this, LoginActivity.class));
            return;
        }
        String c = text_danmu.getText().toString();
        DanmuService danmuService = App.getRetrofit().create(DanmuService.class);
        Call<DMsendClass> dMsendClassCall = danmuService.getDMsendClass(romid, ui, c);
        dMsendClassCall.enqueue(new Callback<DMsendClass>() {
            @Override
            public void onResponse(Call<DMsendClass> call, Response<DMsendClass> response) {
                // A missing body shows a generic failure toast and a body with error shows that
                // text; in both cases the input is kept. Only a body without error counts as sent
                // and clears the field.
                if (response.body() == null || response.body().error != null) {
                    Toast.makeText(LiveShowActivity.this, response.body() == null ? "发送失败" : response.body().error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(LiveShowActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                text_danmu.setText("");
            }

            @Override
            public void onFailure(Call<DMsendClass> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn:
                sendDanmu();
                break;
            case R.id.iv_show:
                if (bl) {
                    rll_yincang.setVisibility(View.GONE);
                    bl = false;
                } else {
                    rll_yincang.setVisibility(View.VISIBLE);
                    bl = true;
                }

                break;
            case R.id.iv_out:
                // The leave request is only enqueued; finish() runs right away, and the response
                // is ignored.
                UserOut(romid);
                finish();
                break;
            case R.id.btn_bm:
                bm();
                break;

            default:
                break;

        }

    }

    //报名
    public void bm() {
        if (ui.length() == 0) {
            Toast.makeText(LiveShowActivity.this, "用户身份已失效,请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(LiveShowActivity.this, LoginActivity.class));
            return;
        }
        UserService userService = App.getRetrofit().create(UserService.class);
        // Signs up with the name, major and phone saved at login and the organisation id from the
        // Intent.
        Call<BmClass> bmClassCall = userService.getBmClass(p_name, jgid, p_marjor, p_phone);
        bmClassCall.enqueue(new Callback<BmClass>() {
            @Override
            public void onResponse(Call<BmClass> call, Response<BmClass> response) {
                // An error field takes precedence over success; a null body, a body with neither
                // field, or a transport failure shows nothing.
                if (response.body() != null && response.body().error != null) {
                    Toast.makeText(LiveShowActivity.this, response.body().error, Toast.LENGTH_SHORT).show();
                } else if (response.body() != null && response.body().success != null) {
                    Toast.makeText(LiveShowActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BmClass> call, Throwable t) {

            }
        });
    }

    public void UserOut(String romid) {
        UserService userService = App.getRetrofit().create(UserService.class);
        Call<UserOut> userOutCall = userService.getUserOut(romid);
        userOutCall.enqueue(new Callback<UserOut>() {
            @Override
            public void onResponse(Call<UserOut> call, Response<UserOut> response) {

            }

            @Override
            public void onFailure(Call<UserOut> call, Throwable t) {

            }
        });

    }

    /**
     * Opened in onCreate on the same "user_login" file that LoginActivity writes.
     */
    private SharedPreferences initinfo;
}
