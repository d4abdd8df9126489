package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.GroomClass;

import java.util.List;

/**
 * 推荐视频 / 分类视频 列表，一行一个视频
 */
public class GroomAdapter extends BaseAdapter {

    Context context;
    List<GroomClass.ContentBean> list;

    public GroomAdapter(Context context, List<GroomClass.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.item_groom, viewGroup, false);
        ImageView vpic = (ImageView) view.findViewById(R.id.vpic);
        TextView vname = (TextView) view.findViewById(R.id.vname);
        TextView vhit = (TextView) view.findViewById(R.id.vhit);
        TextView vtime = (TextView) view.findViewById(R.id.vtime);
        vpic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).vpic).into(vpic);
        vname.setText(list.get(position).vname);
        vhit.setText(list.get(position).vhit + "次播放");
        vtime.setText(list.get(position).vtime);
        return view;
    }
}
