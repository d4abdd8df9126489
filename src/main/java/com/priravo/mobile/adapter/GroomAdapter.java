/*
 * Video list rows: a Glide-loaded thumbnail, the name, the play count followed by 次播放, and a time
 * string. Each getView call inflates a new item_groom row and looks up all four views again
 * instead of reusing the view it was passed.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.GroomClass;

import java.util.List;

/**
 * 推荐视频 / 分类视频 列表，一行一个视频
 */
public class GroomAdapter extends B2BaseAdapter<GroomClass.ContentBean, View> {

    public GroomAdapter(Context context, List<GroomClass.ContentBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_groom, viewGroup, false);
        ImageView vpic = (ImageView) view.findViewById(R.id.vpic);
        TextView vname = (TextView) view.findViewById(R.id.vname);
        TextView vhit = (TextView) view.findViewById(R.id.vhit);
        TextView vtime = (TextView) view.findViewById(R.id.vtime);
        // The crop scale type is set in code on every row, so the thumbnail fills its frame
        // regardless of the layout file.
        vpic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mListData.get(position).vpic).into(vpic);
        vname.setText(mListData.get(position).vname);
        // A vhit of 120 shows as 120次播放.
        vhit.setText(mListData.get(position).vhit + "次播放");
        vtime.setText(mListData.get(position).vtime);
        return view;
    }
}
