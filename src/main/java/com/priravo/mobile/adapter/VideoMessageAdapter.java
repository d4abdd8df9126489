/*
 * Shows one row per VideoMessageClass.ContentBean: an avatar loaded through Glide plus four text
 * fields. getCount follows list.size(), so list must be non-null. getView reads every value from
 * the bean at the given position.
 */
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
import com.priravo.mobile.entity.VideoMessageClass;

import java.util.List;

public class VideoMessageAdapter extends BaseAdapter{

    Context context;
    List<VideoMessageClass.ContentBean> list;

    public VideoMessageAdapter(Context context, List<VideoMessageClass.ContentBean> list) {
        this.context = context;
        this.list=list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

            // The recycled view passed in is ignored, so a new row is inflated on every call.
            // Passing the parent with false applies its layout params without attaching the row to
            // it.
            view = LayoutInflater.from(context).inflate(R.layout.play_video_item, viewGroup, false);
            ImageView vuserheadimg = (ImageView) view.findViewById(R.id.vuserheadimg);
            TextView vusername = (TextView) view.findViewById(R.id.vusername);
            TextView vuserprovince = (TextView) view.findViewById(R.id.vuserprovince);
            TextView vusernianfen = (TextView) view.findViewById(R.id.vusernianfen);
            TextView contents = (TextView) view.findViewById(R.id.contents);
        // Center crop is set before the load so the loaded avatar fills the ImageView; Glide
        // fetches vuserheadimg asynchronously into that view.
        vuserheadimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).
                vuserheadimg).into(vuserheadimg);
        vusername.setText(list.get(position).vusername);
        vuserprovince.setText(list.get(position).vuserprovince);
        vusernianfen.setText(list.get(position).vusernianfen);
        contents.setText(list.get(position).contents);
        return view;

    }
}
