/*
 * Shows live-stream entries (OrderClass.ContentBean) as list rows and reports taps on each row's
 * live_star area to a caller-supplied onPositonClick, along with the row position. Each getView
 * call inflates a fresh item_zb row. It loads the host avatar and room image with Glide, then sets
 * the name, viewer count, target, room name, duration and a status badge.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrderClass;

import java.util.List;

public class OrderAllAdapter extends BaseAdapter {
    Context context;
    List<OrderClass.ContentBean> list;
    onPositonClick listener;
    /**
     * The list is kept by reference. getCount reads its current size, so callers that change it
     * must call notifyDataSetChanged.
     */
    public OrderAllAdapter(Context context, List<OrderClass.ContentBean> list,onPositonClick listener) {
        this.context=context;
        this.list=list;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call instead of reusing convertView. Passing parent with
        // attachToRoot false keeps the row's layout parameters without adding it to parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zb,parent,false);
        ImageView iv_userliveheadimg=(ImageView)view.findViewById(R.id.iv_userliveheadimg);
        ImageView romimg=(ImageView)view.findViewById(R.id.romimg);
        TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
        TextView tv_num=(TextView) view.findViewById(R.id.tv_num);
        TextView tv_stu=(TextView) view.findViewById(R.id.tv_stu);
        TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
        TextView romname=(TextView) view.findViewById(R.id.romname);
        TextView status=(TextView) view.findViewById(R.id.status);
        RelativeLayout live_star=(RelativeLayout)view.findViewById(R.id.live_star);

        iv_userliveheadimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).userliveheadimg).into(iv_userliveheadimg);
        romimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).romimg).into(romimg);
        tv_name.setText(list.get(position).userlivenick);
        // E.g. p_num 12 shows "12" followed by the watching label, and duration 30 shows the
        // duration label with 30 minutes.
        tv_num.setText(list.get(position).p_num+"人在看");
        tv_stu.setText(list.get(position).target);
        romname.setText(list.get(position).romname);
        tv_time.setText("时长:"+list.get(position).duration+"分钟");
        // Status "2" shows the jjzb badge with the start time. Any other value shows the audit
        // badge with the live text.
        if(list.get(position).status.equals("2")){
            status.setBackgroundResource(R.drawable.jjzb);
            status.setText(list.get(position).startime);
        }else {
            status.setBackgroundResource(R.drawable.audit);
            status.setText("正在直播");
        }

        live_star.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller gets the tapped view and the position captured for this row.
                listener.onClick(v,position);
            }
        });
        return view;
    }
    public interface onPositonClick{
        void onClick(View v,int position);
    }
}
