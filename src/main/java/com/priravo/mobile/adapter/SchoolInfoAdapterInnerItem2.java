/*
 * One-row adapter for a school's contact block: getCount is fixed at one and getItem returns the
 * whole SchoolInfos for any position. getView inflates the layout once per row view, caches its
 * four text fields in a ViewHolder tag, and fills them from items.schoolinfo, prefixing phone,
 * address and site with Chinese labels. items and its schoolinfo must be non-null by the time the
 * row is drawn.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.entity.SchoolInfos;

/**
 * Single row of the 联系方式 section: the school's name, phone, address and web site.
 */
public class SchoolInfoAdapterInnerItem2 extends BaseAdapter
{
    private Context mContext;

    private SchoolInfos items;

    public SchoolInfoAdapterInnerItem2(Context pContext, SchoolInfos sInfo)
    {
        this.mContext = pContext;
        items = sInfo;
    }

    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        // The position is ignored; every position returns the same record.
        return items;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.about_school_inner_item2, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_school_phone = (TextView) convertView.findViewById(R.id.tv_school_phone);
            holder.tv_school_region = (TextView) convertView.findViewById(R.id.tv_school_region);
            holder.tv_school_web = (TextView) convertView.findViewById(R.id.tv_school_web);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(items.schoolinfo.name);
        // The label is joined by string concatenation, so a null dh renders as 电话：null.
        holder.tv_school_phone.setText("电话：" + items.schoolinfo.dh);
        holder.tv_school_region.setText("地址：" + items.schoolinfo.dz);
        holder.tv_school_web.setText("网址：" + items.schoolinfo.wz);

        return convertView;
    }

    class ViewHolder
    {
        TextView tv_name;

        TextView tv_school_phone;

        TextView tv_school_region;

        TextView tv_school_web;
    }
}
