package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.entity.DanmuClass;

import java.util.List;

/**
 * 直播间弹幕，一行一条：发送者和内容
 */
public class DanmuAdapter extends BaseAdapter {

    Context context;
    List<DanmuClass.ContentBean.ListBean> list;

    public DanmuAdapter(Context context, List<DanmuClass.ContentBean.ListBean> list) {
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
        view = LayoutInflater.from(context).inflate(R.layout.item_danmu, viewGroup, false);
        TextView tv_danmu = (TextView) view.findViewById(R.id.tv_danmu);
        tv_danmu.setText(list.get(position).ui + "：" + list.get(position).c);
        return view;
    }
}
