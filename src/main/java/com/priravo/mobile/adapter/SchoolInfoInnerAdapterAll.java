/*
 * Builds a six-row outer list for one school, where each row has a title and a nested SubListView.
 * getView looks the title up by position and gives the SubListView a new adapter picked by that
 * same position. All nested adapters receive the same SchoolInfos instance, so the in-place text
 * changes made by SchoolInfoAdapterInnerItem0 are visible to the other rows.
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
import com.priravo.mobile.widget.SubListView;

public class SchoolInfoInnerAdapterAll extends BaseAdapter
{
    private Context mContext;

    /**
     * The row count and each row's title come from this array, and the position branches in
     * getView follow its order, so adding or reordering titles also means changing those branches.
     */
    private String[] titles = { "招生计划", "招生简章", "文化分数线", "专业分数线", "成绩查询", "联系方式" };

    private SchoolInfos mInfos;

    public SchoolInfoInnerAdapterAll(Context pContext, SchoolInfos sInfo)
    {
        mContext = pContext;
        mInfos = sInfo;
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        return titles[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.about_school_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lv_title_content = (SubListView) convertView.findViewById(R.id.lv_title_content);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set on every call because a recycled view may still show the title of
        // another position.
        holder.tv_title.setText(titles[position]);
        // A new nested adapter is created on every bind, including recycled views. Positions 1 to
        // 4 use SchoolInfoAdapterInnerItem1, each with a list taken from mInfos.
        if (position == 0)
        {
            SchoolInfoAdapterInnerItem0 adapter = new SchoolInfoAdapterInnerItem0(mContext, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }
        else if (position == 1)
        {
            SchoolInfoAdapterInnerItem1 adapter = new SchoolInfoAdapterInnerItem1(mContext, mInfos.zslist, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }
        else if (position == 2)
        {
            SchoolInfoAdapterInnerItem1 adapter = new SchoolInfoAdapterInnerItem1(mContext, mInfos.whlist, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }
        else if (position == 3)
        {
            SchoolInfoAdapterInnerItem1 adapter = new SchoolInfoAdapterInnerItem1(mContext, mInfos.whlist, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }
        else if (position == 4)
        {
            SchoolInfoAdapterInnerItem1 adapter = new SchoolInfoAdapterInnerItem1(mContext, mInfos.xkcjlist, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }
        else
        {
            SchoolInfoAdapterInnerItem2 adapter = new SchoolInfoAdapterInnerItem2(mContext, mInfos);
            holder.lv_title_content.setAdapter(adapter);
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView tv_title;

        SubListView lv_title_content;
    }
}
