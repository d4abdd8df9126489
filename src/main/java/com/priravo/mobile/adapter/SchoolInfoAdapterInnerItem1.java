/*
 * Lists the article entries of one school section by name; tapping a title starts
 * WenZhangInfoActivity with the school's name as the title and a content address built from the
 * entry's id. The SchoolInfos record is used only for that title. getCount treats a null list as
 * empty, so an absent section renders no rows.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.WenZhangInfoActivity;
import com.priravo.mobile.entity.SchoolInfos;

import java.util.List;

/**
 * Article rows of one school section (招生简章, 分数线, 成绩查询). A row opens its article the way
 * the plan row of SchoolInfoAdapterInnerItem0 does.
 */
public class SchoolInfoAdapterInnerItem1 extends BaseAdapter
{
    private Context mContext;

    private List<SchoolInfos.ListItem> lists;

    private SchoolInfos items;

    public SchoolInfoAdapterInnerItem1(Context pContext, List<SchoolInfos.ListItem> sList, SchoolInfos sInfo)
    {
        this.mContext = pContext;
        lists = sList;
        items = sInfo;
    }

    @Override
    public int getCount()
    {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No null guard here, unlike getCount, but the list only asks for positions below
        // getCount, and that is zero for a null list.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.about_school_inner_item1, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, replacing the one a recycled row carried, so the
        // captured position always matches the title shown.
        holder.tv_title.setText(lists.get(position).name);
        holder.tv_title.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, WenZhangInfoActivity.class);
                // The screen title is the school's name, not the article's name.
                intent.putExtra("title", items.schoolinfo.name);
                // The id is appended as-is, so an id of 42 ends the query with id=42.
                intent.putExtra("url", "http://android.artexam.example/s/content.php?id=" + lists.get(position).id);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder
    {
        TextView tv_title;
    }
}
