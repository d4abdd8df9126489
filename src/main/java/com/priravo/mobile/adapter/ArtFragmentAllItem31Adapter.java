/*
 * Lists forums from caller-supplied title and icon-file arrays, with the per-row post counts
 * arriving later through setNumInfos. setNumInfos stores "today|total" strings and triggers a
 * rebind. Each row shows its name, a description cut to 17 characters, an asset icon and its
 * count, and the post button opens SendCircleinfoActivity with the forum name. The listener
 * interface is only stored here.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.SendCircleinfoActivity;
import com.priravo.mobile.widget.CircleImageView;

import java.io.InputStream;

public class  ArtFragmentAllItem31Adapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader loader = null;
    private DisplayImageOptions options = null;
    private String[] titles;
    private String[] icons;
    /**
     * Null until setNumInfos is called; each entry is "today|total", indexed by row position.
     */
    private String [] numInfos;

    /**
     * Icons must have an entry for every shown position below 22, otherwise getView throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArtFragmentAllItem31Adapter(Context context,String[] _titles,String[] _icon){
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mContext=context;
        titles = _titles;
        icons = _icon;
    }
    public void setNumInfos(String [] _list){
        numInfos = _list;
        // Rebinds the visible rows so that getView picks up the new counts.
        notifyDataSetChanged();
    }
    private Drawable getImageFromAssetsFile(String fileName) {
        Drawable drawable = null;
        AssetManager am = mContext.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
    @Override
    public int getCount() {
        return  titles.length;
    }

    @Override
    public Object getItem(int position) {
        return  titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.art_fragmentall_item311_adapter,null);
            holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
            holder.tv_top_title = (TextView) convertView.findViewById(R.id.tv_top_title);
            holder.tv_top_des = (TextView) convertView.findViewById(R.id.tv_top_des);
            holder.tv_fatie = (TextView) convertView.findViewById(R.id.tv_fatie);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Drawable drawable= mContext.getResources().getDrawable(R.drawable.fatie);
        drawable.setBounds(0, 0, 35, 35);
        holder.tv_fatie.setCompoundDrawables(drawable,null,null,null);
        holder.tv_fatie.setCompoundDrawablePadding(10);
        holder.tv_fatie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SendCircleinfoActivity.class);
                intent.putExtra("forumName", titles[position].split("\\|")[0]);
                mContext.startActivity(intent);

            }
        });
        // Rows at position 22 and beyond get neither a count nor an icon, so a recycled row is
        // reset to the layout's blank count and default icon.
        if(position<22) {
            // While no counts have been set, the count text is not touched, so a recycled row
            // shows its earlier text.
            if(numInfos!=null){
                if(position<numInfos.length) {
                    // For example, "5|230" shows 5 in blue followed by "/230"; an entry without a
                    // '|' throws.
                    String[] txts = numInfos[position].split("\\|");
                    holder.tv_num.setText(Html.fromHtml("<font color='#01aaef' >" + txts[0] + "</font>/" + txts[1]));
                }else{
                    holder.tv_num.setText("");
                }
            }
            holder.civ_icon.setImageDrawable(this.getImageFromAssetsFile(icons[position]));
        }else{
            holder.tv_num.setText("");
            holder.civ_icon.setImageResource(R.drawable.icon);
        }
        String [] txts = titles[position].split("\\|");
        holder.tv_top_title.setText(txts[0]);
        // Longer descriptions keep their first 17 characters plus "...". For example, a
        // 20-character text shows 17 characters followed by the ellipsis, and texts of 17
        // characters or fewer show unchanged.
        int maxLenth = 17;
        if(txts[1].length()>maxLenth){
            String tmpTxt = txts[1].substring(0,maxLenth);
            tmpTxt+="...";
            holder.tv_top_des.setText(tmpTxt);
        }else{
            holder.tv_top_des.setText(txts[1]);
        }
        return convertView;
    }

    class ViewHolder{
        CircleImageView civ_icon;
        TextView tv_top_title,tv_top_des,tv_fatie,tv_num;
    }

    /**
     * Public and settable directly; nothing in this class calls it.
     */
    public OnNotifyListener noListener;
    public void setOnNotifyListener(OnNotifyListener noListener) {
        this.noListener = noListener;
    }
    public interface OnNotifyListener{
        public void notifypull();
        public void notifypullMess(String[] data);
    }
}
