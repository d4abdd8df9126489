/*
 * An activity for editing a user profile: it fills a nickname field and six choice fields from the
 * "user_login" preferences, and lets the user change each choice through a bottom picker dialog.
 * Tapping save checks the network, posts the current values to a remote endpoint through
 * HttpHelper, and watches the reply. When the reply reports success, it writes the same values
 * back to the preferences and closes after a short delay. mHandler drives the loading dialog:
 * message 1 shows it, and message 0 hides it and finishes the activity.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.PickerView;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity listens for clicks itself, so one onClick handles the back icon, the save text and
 * all six choice fields.
 */
public class PersonInfo2Activity extends Activity implements View.OnClickListener {
    private EditText et1;
    private TextView t2, t3, t4, t5, t6, t7;
    private TextView tv_save;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * This one preferences file holds the login phone and password that SaveInfo sends, and also
     * the profile values that onCreate shows and UpadeLocalInfo rewrites.
     */
    private SharedPreferences initinfo;
    private Handler_Network network;
    private ImageView iv_back;
    private AlertDialog dialog;
    /**
     * This field is shared by every picker dialog. The picker listener writes it and the confirm
     * button reads it, so it holds the last value any picker reported.
     */
    private String tmp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_edit2);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("保存中...");
        network = new Handler_Network();
        initinfo = getSharedPreferences("user_login", MODE_PRIVATE);
        //find id.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et1 = (EditText) findViewById(R.id.et1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        t6 = (TextView) findViewById(R.id.t6);
        t7 = (TextView) findViewById(R.id.t7);

        //set info
        et1.setText(initinfo.getString("nickname","您还没有填写昵称"));
        t2.setText(initinfo.getString("gender","男"));
        t3.setText(initinfo.getString("major","非艺术生"));
        t4.setText(initinfo.getString("train","未培训"));
        t5.setText(initinfo.getString("grade","2016"));
        t6.setText(initinfo.getString("score","300-400"));
        t7.setText(initinfo.getString("province","北京"));
        tv_save = (TextView) findViewById(R.id.tv_save);

        //listeners
        tv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);
        t5.setOnClickListener(this);
        t6.setOnClickListener(this);
        t7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The six t2–t7 cases follow the same pattern. Each loads a string array resource and
        // copies it into a list. It then picks the index of the entry equal to the field's current
        // text and opens the picker there.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                SaveInfo();
                break;
            case R.id.t2://gender
                String[] options = getResources().getStringArray(R.array.gender_non);
                List<String> datas= new ArrayList<>();
                int p = 0;
                for (int i = 0; i < options.length; i++) {
                    datas.add(options[i]);
                        // If no entry matches, p stays 0 and the picker starts at the first
                        // option. If several entries match, the last one wins.
                        if(options[i].equals(t2.getText().toString())){
                            p = i;
                        }
                }
                showDialog(t2, datas, p);
                break;
            case R.id.t3://major
                String[] options2 = getResources().getStringArray(R.array.majors_non);
                List<String> datas2= new ArrayList<>();
                int p2 = 0;
                for (int i = 0; i < options2.length; i++) {
                    datas2.add(options2[i]);
                    if(options2[i].equals(t3.getText().toString())){
                        p2 = i;
                    }
                }
                showDialog(t3, datas2, p2);
                break;
            case R.id.t4://train
                String[] options3 = getResources().getStringArray(R.array.train_non);
                List<String> datas3= new ArrayList<>();
                int p3 = 0;
                for (int i = 0; i < options3.length; i++) {
                    datas3.add(options3[i]);
                    if(options3[i].equals(t4.getText().toString())){
                        p3 = i;
                    }
                }
                showDialog(t4, datas3, p3);
                break;
            case R.id.t5://grade
                String[] options4 = getResources().getStringArray(R.array.grade_non);
                List<String> datas4= new ArrayList<>();
                int p4 = 0;
                for (int i = 0; i < options4.length; i++) {
                    datas4.add(options4[i]);
                    if(options4[i].equals(t5.getText().toString())){
                        p4 = i;
                    }
                }
                showDialog(t5, datas4, p4);
                break;
            case R.id.t6://scores
                String[] options5 = getResources().getStringArray(R.array.scores_non);
                List<String> datas5= new ArrayList<>();
                int p5 = 0;
                for (int i = 0; i < options5.length; i++) {
                    datas5.add(options5[i]);
                    if(options5[i].equals(t6.getText().toString())){
                        p5 = i;
                    }
                }
                showDialog(t6, datas5, p5);
                break;
            case R.id.t7://province
                String[] options6 = getResources().getStringArray(R.array.cities_non);
                List<String> datas6= new ArrayList<>();
                int p6 = 0;
                for (int i = 0; i < options6.length; i++) {
                    datas6.add(options6[i]);
                    if(options6[i].equals(t7.getText().toString())){
                        p6 = i;
                    }
                }
                showDialog(t7, datas6, p6);
                break;
        }

    }


    /**
     * Builds and shows one picker dialog for the given field. position is the entry shown as
     * selected at first, and confirming copies the picked text into view.
     */
    private void showDialog(final TextView view, List<String> datas, int position){
        // The field is reassigned on every call, so the confirm and cancel listeners below always
        // dismiss the most recently built dialog.
        dialog = new AlertDialog.Builder(this,R.style.dialog_theme).create();
        dialog.show();

        //允许对话框获取焦点及输入法
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //显示软键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //设置点击dialog外部不消失
        dialog.setCanceledOnTouchOutside(false);
        //获取dialog加载的xml文件
        Window w = dialog.getWindow();
        // Content is set on the window after show(), which replaces the AlertDialog's own layout.
        // That is why the picker and buttons are looked up through w and not through the activity.
        w.setContentView(R.layout.picker_dialog);
        w.setWindowAnimations(R.style.dialogAnim);

        //调整dialog背景大小
        WindowManager.LayoutParams lp = w.getAttributes();
        // Only the width is changed, so the dialog spans the screen while its height comes from
        // the picker layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        PickerView pik_item = (PickerView) w.findViewById(R.id.pik_item);
        pik_item.setData(datas, position);
        pik_item.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only this callback updates tmp. Opening a dialog does not reset it, so until the
                // picker reports a value, tmp keeps what an earlier picker left there.
                tmp=text;
            }
        });
        //加载控件
        TextView tv_confirm = (TextView) w.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) w.findViewById(R.id.tv_cancel);


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only the on-screen text. Nothing is stored until SaveInfo succeeds and
                // UpadeLocalInfo runs.
                view.setText(tmp);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity (the
     * main thread), so both cases touch views safely. Codes other than 0 and 1 are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    shapeLoadingDialog.dismiss();
                    finish();
                    break;
                case 1:
                    shapeLoadingDialog.show();
                    break;
            }
        }
    };
    /**
     * There are three outcomes. With no network it shows a toast and sends nothing. In the second
     * branch it shows another toast. Otherwise it shows the loading dialog and posts the form
     * through HttpHelper.getdetail1.
     */
    private void SaveInfo() {
        if (!network.isNetworkAvailable(PersonInfo2Activity.this)) {
            Toast.makeText(PersonInfo2Activity.this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
        }else if((initinfo.getString("phone", "")==null)&&(initinfo.getString("pwd", "123456")==null)){
            Toast.makeText(PersonInfo2Activity.this,"非正常方式的登录",Toast.LENGTH_SHORT).show();
        } else{
            // The loading dialog is shown through the handler, so it appears when the main looper
            // next handles message 1.
            mHandler.sendEmptyMessage(1);
            String url="http://api.example/api/api.php?k=YOUR_API_KEY&a=setu";
            RequestParams params = new RequestParams();
            // The phone and password come from preferences. Every other value is read from the
            // views at the moment save is tapped. Gender (t2) is not among these parameters, but
            // UpadeLocalInfo still stores it locally.
            params.put("p",initinfo.getString("phone", ""));
            params.put("username",et1.getText().toString());
            params.put("userpass",initinfo.getString("pwd", ""));
            params.put("usermajor",t3.getText().toString());
            params.put("userpeixun", t4.getText().toString());
            params.put("usernianfen", t5.getText().toString());
            params.put("userwhfsx", t6.getText().toString());
            params.put("userprovince",t7.getText().toString());
            HttpHelper.getdetail1(url,params,new AsyncHttpResponseHandler() {
                String result = null;

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        result = new String(responseBody, "utf-8");
                        // Success is judged only by whether the decoded body contains the text
                        // "success" anywhere. Status codes routed here do not count on their own.
                        if (result.toString().contains("success")) {
                            // The activity closes 1500 ms later, so the success toast and loading
                            // dialog stay up for about 1.5 s before message 0 dismisses the dialog
                            // and calls finish().
                            mHandler.sendEmptyMessageDelayed(0, 1500);
                            // Local preferences are updated only after the server has replied with
                            // success, so a failed save leaves the stored profile unchanged.
                            UpadeLocalInfo();
                            Toast.makeText(PersonInfo2Activity.this,"保存成功",Toast.LENGTH_SHORT).show();
                        } else {
                            shapeLoadingDialog.dismiss();
                            Toast.makeText(PersonInfo2Activity.this,"修改信息失败",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // Network or HTTP errors land here. The dialog is dismissed but the activity
                    // stays open, so the user can retry.
                    Log.i("tag---->","msg--fail-->"+statusCode);
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(PersonInfo2Activity.this,"修改信息失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
//成功之后更新本地数据
    private void UpadeLocalInfo(){
        // Writes all seven displayed values under the same keys onCreate reads, so the next time
        // the screen opens it shows what was just saved.
        SharedPreferences.Editor editor = initinfo.edit();
        editor.putString("nickname", et1.getText().toString());
        editor.putString("gender", t2.getText().toString());
        editor.putString("major", t3.getText().toString());
        editor.putString("train", t4.getText().toString());
        editor.putString("grade", t5.getText().toString());
        editor.putString("score", t6.getText().toString());
        editor.putString("province", t7.getText().toString());
        // commit() writes synchronously and returns whether it succeeded. The result is not
        // checked, and the write finishes before the delayed finish message is handled.
        editor.commit();
    }

    /**
     * Sends one fixed set of values to the same endpoint as SaveInfo and only logs the reply. It
     * does not read the views, update preferences or touch the loading dialog.
     */
    private void SaveInfo2() {
        String url="http://api.example/api/api.php?k=YOUR_API_KEY&a=setu";
        RequestParams params = new RequestParams();
        params.put("p","10000000000");
        params.put("username","小明");
        params.put("userpass","123456");
        params.put("usermajor","播音");
        params.put("userpeixun","未培训");
        params.put("usernianfen", "2016");
        params.put("userwhfsx", "300-400");
        params.put("userprovince", "北京");
        // Unlike SaveInfo's handler, both callbacks here only write to the log, so the user sees
        // nothing on success or failure.
        HttpHelper.getdetail1(url,params,new AsyncHttpResponseHandler() {
            String result = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    result = new String(responseBody, "utf-8");

                    Log.i("tag---->","msg--success-->"+result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.i("tag---->","msg--fail-->"+statusCode);
            }
        });
    }

}
