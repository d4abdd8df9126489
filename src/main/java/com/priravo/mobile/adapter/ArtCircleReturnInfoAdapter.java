/*
 * Binds comment records to list rows: each row loads the commenter's avatar through the inherited
 * loader and options, and fills the name, province, year and comment text. Rows are recycled
 * through a ViewHolder kept as the view's tag, so inflation and view lookups happen once per row
 * view. setLists swaps the whole backing list and redraws; setOnNotifyListener just stores the
 * callback in the public noListener field.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.CommentInfo;
import com.priravo.mobile.widget.CircleImageView;

import java.util.List;

/**
 * 消息：别人对我的帖子的评论，一行一条，点击由 ArtFragmentInfo1 打开帖子
 */
public class ArtCircleReturnInfoAdapter extends B2BaseAdapter<CommentInfo, ListView> {
    public OnNotifyListener noListener;

    public ArtCircleReturnInfoAdapter(List<CommentInfo> items, Context context) {
        super(context, items);
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up at the next redraw.
     */
    public void setLists(List<CommentInfo> _list) {
        this.mListData = _list;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        CircleImageView comment_usericon;
        TextView userName;
        TextView provinceName;
        TextView gradeNum;
        TextView yourFeels;
        ImageView iv_delete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_commentinfo, null);
            holder.comment_usericon = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.provinceName = (TextView) convertView.findViewById(R.id.provinceName);
            holder.gradeNum = (TextView) convertView.findViewById(R.id.gradeNum);
            holder.yourFeels = (TextView) convertView.findViewById(R.id.yourFeels);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // 消息列表只读，不能删除
            holder.iv_delete.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, because a recycled row still shows the previous
        // comment's data until overwritten.
        loader.displayImage(mListData.get(position).getComuserheadimg(), holder.comment_usericon, options);
        holder.userName.setText(mListData.get(position).getComusername());
        holder.provinceName.setText(mListData.get(position).getComuserprovince());
        holder.gradeNum.setText(mListData.get(position).getComusernianfen());
        holder.yourFeels.setText(mListData.get(position).getContents());
        return convertView;
    }

    public void setOnNotifyListener(OnNotifyListener noListener) {
        this.noListener = noListener;
    }

    public interface OnNotifyListener {
        void notifypullMess(List<CommentInfo> list);

        void notifypull();

        void hidden();
    }
}
