/*
 * Fills each cell of the video home grid from one VideoClass entry, showing its image resource and
 * its name. Storing the list, counting items and looking them up are handled by B2BaseAdapter.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.VideoClass;

import java.util.List;

/**
 * 视频首页的分类格子：图标和名称
 */
public class VideoClassAdapter extends B2BaseAdapter<VideoClass, View> {

    public VideoClassAdapter(Context context, List<VideoClass> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new item view is inflated on every call, and the view passed in is not reused. Passing
        // the parent with attachToRoot set to false keeps the layout's own layout parameters.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_video_class, viewGroup, false);
        ImageView iv_class = (ImageView) view.findViewById(R.id.iv_class);
        TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
        iv_class.setImageResource(mListData.get(position).imageResource);
        tv_class.setText(mListData.get(position).name);
        return view;
    }
}
