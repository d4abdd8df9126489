/*
 * Binds Comuser posts into rows of a list, using base-class state: mListData, mContext, loader and
 * options. getView reads the Comuser at the row's position, reuses or inflates the row layout
 * through a ViewHolder, and loads the avatar and an optional photo through loader. setLists swaps
 * the backing list and redraws. An OnNotifyListener can be registered through setOnNotifyListener,
 * but this class only stores it.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravo.mobile.R;
import com.priravo.mobile.base.B2BaseAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleCircleAdapter extends B2BaseAdapter<Comuser, PullToRefreshListView>
{
    public SingleCircleAdapter(Context context, List<Comuser> oriDatas, PullToRefreshListView mPull)
    {
        super(context, oriDatas, mPull);
    }

    private List<Comuser> articalList = new ArrayList<Comuser>();

    public SingleCircleAdapter(Context _context, List<Comuser> _data)
    {
        super(_context, _data);
    }

    /**
     * Stores the given list reference in place of the current one, then calls notifyDataSetChanged
     * so the list asks for its rows again. A later change to _list appears after the next notify.
     */
    public void setLists(List<Comuser> _list)
    {
        this.mListData = _list;
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder类，保存相应布局引用
     */
    class ViewHolder
    {
        CircleImageView usericon;
        ImageView figurePhoto;
        TextView userName;
        TextView dynamicTime;
        TextView provinceName;
        TextView gradeNum;
        TextView yourFeels;
        TextView quesAnswer;
        TextView pinglun;
        TextView zan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // The item is read before the view is set up, so position must be within mListData's size.
        final Comuser data = mListData.get(position);
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.artcircle_item, null);
            holder.usericon = (CircleImageView) convertView.findViewById(R.id.usericon);
            holder.figurePhoto = (ImageView) convertView.findViewById(R.id.figurePhoto);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.dynamicTime = (TextView) convertView.findViewById(R.id.dynamicTime);
            holder.provinceName = (TextView) convertView.findViewById(R.id.provinceName);
            holder.gradeNum = (TextView) convertView.findViewById(R.id.gradeNum);
            holder.yourFeels = (TextView) convertView.findViewById(R.id.yourFeels);
            holder.quesAnswer = (TextView) convertView.findViewById(R.id.quesAnswer);
            holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            holder.zan = (TextView) convertView.findViewById(R.id.zan);
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar view's tag is set to the current position on every bind, so a recycled row
        // carries the position it now shows.
        holder.usericon.setTag(position);
        loader.displayImage(data.getComuserheadimg(), holder.usericon, options);
        // Both branches set visibility because rows are recycled. Without the GONE branch, a post
        // with no photo shown in a row that earlier held a photo would keep that row's photo
        // visible.
        if (data.getComphoto() != null)
        {
            holder.figurePhoto.setVisibility(View.VISIBLE);
            loader.displayImage(data.getComphoto(), holder.figurePhoto, options);
        }
        else
        {
            holder.figurePhoto.setVisibility(View.GONE);
        }

        holder.userName.setText(data.getComusername());

        holder.dynamicTime.setText(data.getComaddtime());
        holder.provinceName.setText(data.getComuserprovince());
        holder.gradeNum.setText(data.getComusernianfen());
        holder.yourFeels.setText(data.getComcontents());
        holder.pinglun.setText(data.getComdownnum());
        holder.zan.setText(data.getCompower());
        return convertView;
    }


    /**
     * Public and settable through setOnNotifyListener; nothing in this class calls its three
     * callbacks.
     */
    public OnNotifyListener noListener;

    public void setOnNotifyListener(OnNotifyListener noListener)
    {
        this.noListener = noListener;
    }

    public interface OnNotifyListener
    {
        void notifypull();

        void notifypullMess(List<Comuser> result);

        void hidden();

    }
}
