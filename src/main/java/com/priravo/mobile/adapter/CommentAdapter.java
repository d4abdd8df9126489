/*
 * Shows comments (CommentInfo) as list rows and lets the matching user delete them. Each row loads
 * the commenter's avatar with a universal-image-loader ImageLoader and sets the profile and
 * comment text. The delete icon appears only when the userid in the user_login preferences equals
 * the customerid passed to the constructor. Tapping it opens a confirmation dialog kept in the
 * shared dialog field. Confirming calls delete, which sends the comment id. On a reply containing
 * "success", delete removes the matching items, refreshes the list and dismisses that dialog.
 */
package com.priravo.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.CommentInfo;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommentAdapter extends B2BaseAdapter<CommentInfo, ListView> {
    public OnNotifyListener noListener;
    private List<CommentInfo> list=new ArrayList<CommentInfo>();
    private ImageLoader loader = null;	//图片加载类
    private DisplayImageOptions options = null;	//图片加载类的参数
    /**
     * Compared with the logged-in userid to decide whether delete icons are shown.
     */
    private String customerid = null;
    private SharedPreferences sp_login;
    /**
     * One dialog field is shared by all rows. delete's success path dismisses whichever dialog was
     * opened last.
     */
    private AlertDialog dialog;

    public CommentAdapter(Context context, List<CommentInfo> items,String customer) {
        super(context, items);

        loader = ImageLoader.getInstance();        // 从网络获取图片的工具（imageloader）

        // Besides the listed settings, RGB_565 uses 2 bytes per pixel instead of 4 and has no
        // alpha. IN_SAMPLE_INT decodes large images at a reduced size by an integer factor.
        options = new DisplayImageOptions.Builder() // 显示图片的参数
                .showImageOnLoading(R.drawable.icon) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        sp_login= mContext.getSharedPreferences("user_login", Context.MODE_PRIVATE);
        this.customerid=customer;

    }


    /**
     * Keeps the given list by reference and redraws. delete calls it with the same list just to
     * trigger the refresh.
     */
    public void setLists(List<CommentInfo> _list) {
        this.mListData = _list;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        CircleImageView comment_usericon;
        TextView userName;
        TextView provinceName;
        TextView gradeNum;
        TextView yourFeels;
        ImageView iv_delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_commentinfo, null);
            holder.comment_usericon = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.provinceName = (TextView) convertView.findViewById(R.id.provinceName);
            holder.gradeNum = (TextView) convertView.findViewById(R.id.gradeNum);
            holder.yourFeels = (TextView) convertView.findViewById(R.id.yourFeels);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        loader.displayImage(mListData.get(position).getComuserheadimg(),holder.comment_usericon,options);

        // The equals check comes first, so a null customerid just hides the icon. If both ids are
        // "", equals is true but isEmpty stops it, and the icon stays hidden.
        if(sp_login.getString("userid", "").equals(customerid) && !customerid.isEmpty()){
            holder.iv_delete.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so a reused row deletes its current position.
            holder.iv_delete.setOnClickListener(new MyOnClickListenner(position));
        }else {
            holder.iv_delete.setVisibility(View.GONE);
        }

        holder.userName.setText(mListData.get(position).getComusername());
        holder.provinceName.setText(mListData.get(position).getComuserprovince());
        holder.gradeNum.setText(mListData.get(position).getComusernianfen());
        holder.yourFeels.setText(mListData.get(position).getContents());

        return convertView;
    }

    public void setOnNotifyListener(OnNotifyListener noListener) {
        this.noListener = noListener;
    }

    class MyOnClickListenner implements View.OnClickListener {
        private  int position;

        public MyOnClickListenner(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View arg0) {



            // The dialog is shown before its window is set up. Clearing these flags lets the
            // window take focus and the input method.
            dialog = new AlertDialog.Builder(mContext,R.style.dialog_theme).create();
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.setCanceledOnTouchOutside(false);
            Window w = dialog.getWindow();

            // Replaces the dialog's own layout. That layout must contain tv_confirm and tv_cancel,
            // which are looked up below.
            w.setContentView(R.layout.delete_dialog);

            w.setWindowAnimations(R.style.dialogAnim);
            // 设置宽度
            WindowManager.LayoutParams lp = w.getAttributes();
            // Stretches the dialog to the full screen width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
            TextView tv_confirm = (TextView) w.findViewById(R.id.tv_confirm);
            TextView tv_cancel = (TextView) w.findViewById(R.id.tv_cancel);

            tv_confirm.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Confirming does not dismiss the dialog here. Only delete's success path
                    // closes it, so on any other outcome it stays open.
                    delete(position);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }
    /**
     * Sends the comment id at the given position. The list changes only after the server reply.
     */
    public void delete(final int position) {

        RequestParams params = new RequestParams();
        params.put("comid",mListData.get(position).getId() );

        HttpHelper.getdetail1("http://app.example/api/column_community_comment.php?k=YOUR_API_KEY&a=di", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Failure is only logged. The list and the open dialog stay unchanged.
                Log.i("tag---", "msg--message-userurl->come in detail1 fail");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String result = new String(responseBody, "utf-8");

                    // Any reply containing "success" counts, even inside longer text.
                    if(result.toString().contains("success")){

                        // Compares each item's id with the id of the item at position and removes
                        // the ones that match.
                        for(int i=0;i<mListData.size();i++){
                            if(mListData.get(position).getId().equals(mListData.get(i).getId())){
                                mListData.remove(i);
                            }

                        }
                        setLists(mListData);
                        dialog.dismiss();


                    }

                } catch (Exception e) {
                    // Decoding errors leave the list and dialog as they were.
                    e.printStackTrace();
                    Log.i("tag---", "msg--message-userurl->come in detail catch");
                }
            }
        });
    }

    /**
     * Callbacks a host registers through setOnNotifyListener. notifypullMess passes a list of
     * comments.
     */
    public interface OnNotifyListener {
        void hidden();

        void notifypull();

        void notifypullMess(List<CommentInfo> list);
    }
}
