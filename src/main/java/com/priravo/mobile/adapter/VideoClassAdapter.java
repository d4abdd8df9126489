package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.entity.VideoClass;

import java.util.List;

/**
 * 视频首页的分类格子：图标和名称
 */
public class VideoClassAdapter extends BaseAdapter {

    Context context;
    List<VideoClass> list;

    public VideoClassAdapter(Context context, List<VideoClass> list) {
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
        view = LayoutInflater.from(context).inflate(R.layout.item_video_class, viewGroup, false);
        ImageView iv_class = (ImageView) view.findViewById(R.id.iv_class);
        TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
        iv_class.setImageResource(list.get(position).imageResource);
        tv_class.setText(list.get(position).name);
        return view;
    }
}
