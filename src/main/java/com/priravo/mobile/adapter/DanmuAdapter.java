/*
 * Shows one text row per message: the ui field, a full-width colon, then the c field. Each getView
 * call inflates a new item_danmu row in place of the view it was passed, so every bind does a full
 * inflate.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.DanmuClass;

import java.util.List;

/**
 * 直播间弹幕，一行一条：发送者和内容
 */
public class DanmuAdapter extends B2BaseAdapter<DanmuClass.ContentBean.ListBean, View> {

    public DanmuAdapter(Context context, List<DanmuClass.ContentBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_danmu, viewGroup, false);
        TextView tv_danmu = (TextView) view.findViewById(R.id.tv_danmu);
        // A ui of "a" with a c of "hi" renders as a：hi.
        tv_danmu.setText(mListData.get(position).ui + "：" + mListData.get(position).c);
        return view;
    }
}
