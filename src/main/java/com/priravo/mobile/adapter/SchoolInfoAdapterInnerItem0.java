/*
 * Shows one school's category texts in a single list row and opens a detail screen from its plan
 * row. getView inflates the row once, caches its views in a ViewHolder, and fills ten category
 * TextViews through setMajorCategory. setMajorCategory rewrites the span tags inside the shared
 * SchoolInfos object before chooseShow hides rows by text length, so the two must run in that
 * order. Clicks on the plan row reach onClick, which builds an Intent from the same SchoolInfos.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravo.mobile.R;
import com.priravo.mobile.WenZhangInfoActivity;
import com.priravo.mobile.entity.SchoolInfos;

public class SchoolInfoAdapterInnerItem0 extends BaseAdapter implements View.OnClickListener
{
    private Context mContext;

    /**
     * Shared with the caller rather than copied here: setMajorCategory writes the tag-free strings
     * back into items.fllist, so the caller's object keeps the replaced text after the first bind.
     */
    private SchoolInfos items;

    /**
     * Length that marks a category row as hidden. It is compared against the field text after the
     * span tags are replaced.
     */
    private final int FLAG = 4;

    public SchoolInfoAdapterInnerItem0(Context pContext, SchoolInfos sInfo)
    {
        this.mContext = pContext;
        items = sInfo;
    }

    @Override
    public int getCount()
    {
        // The whole layout, with all ten category rows and the plan row, is a single list item, so
        // position is always 0.
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        return 1;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.about_school_inner_item0, null);
            initWidget(convertView, holder);
            // chooseShow tests the field lengths after setMajorCategory has replaced the span tags,
            // as they are on every later inflation too.
            setMajorCategory(holder);
            chooseShow(holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The adapter itself is the click handler, and only rl_plan is wired to it; the listener
        // is set again on every bind, including recycled views.
        holder.rl_plan.setOnClickListener(this);
        // On a recycled view the tags were already replaced on the first pass, so replace finds
        // nothing and the fields stay unchanged; only the TextViews are refreshed.
        setMajorCategory(holder);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_plan:
                // The title comes from schoolinfo.name and the url extra is a fixed prefix plus
                // the id of the first zsjh entry, so zsjh must hold at least one element or get(0)
                // throws IndexOutOfBoundsException.
                Intent plan = new Intent(mContext, WenZhangInfoActivity.class);
                plan.putExtra("title", items.schoolinfo.name);
                plan.putExtra("url", "http://android.artexam.example/s/content.php?id=" + items.zsjh.get(0).id);
                mContext.startActivity(plan);
                break;

            default:
                break;
        }
    }

    private void initWidget(View convertView, ViewHolder holder)
    {
        holder.rl_plan = (RelativeLayout) convertView.findViewById(R.id.rl_plan);

        holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_biandao);
        holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_biaoyan);
        holder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl_boyin);
        holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl_kongcheng);
        holder.rl5 = (RelativeLayout) convertView.findViewById(R.id.rl_meishu);
        holder.rl6 = (RelativeLayout) convertView.findViewById(R.id.rl_mote);
        holder.rl7 = (RelativeLayout) convertView.findViewById(R.id.rl_sheying);
        holder.rl8 = (RelativeLayout) convertView.findViewById(R.id.rl_shufa);
        holder.rl9 = (RelativeLayout) convertView.findViewById(R.id.rl_wudao);
        holder.rl10 = (RelativeLayout) convertView.findViewById(R.id.rl_yinyue);

        holder.tv_major_category1 = (TextView) convertView.findViewById(R.id.tv_major_category1);
        holder.tv_major_category2 = (TextView) convertView.findViewById(R.id.tv_major_category2);
        holder.tv_major_category3 = (TextView) convertView.findViewById(R.id.tv_major_category3);
        holder.tv_major_category4 = (TextView) convertView.findViewById(R.id.tv_major_category4);
        holder.tv_major_category5 = (TextView) convertView.findViewById(R.id.tv_major_category5);
        holder.tv_major_category6 = (TextView) convertView.findViewById(R.id.tv_major_category6);
        holder.tv_major_category7 = (TextView) convertView.findViewById(R.id.tv_major_category7);
        holder.tv_major_category8 = (TextView) convertView.findViewById(R.id.tv_major_category8);
        holder.tv_major_category9 = (TextView) convertView.findViewById(R.id.tv_major_category9);
        holder.tv_major_category10 = (TextView) convertView.findViewById(R.id.tv_major_category10);
    }

    /**
     * Handles all ten fllist fields the same way: each "<span>" and each "</span>" becomes two
     * spaces, the result is stored back into the field, and it is shown in the TextView with the
     * same index. Every field must be non-null, because calling replace on null throws
     * NullPointerException.
     */
    private void setMajorCategory(ViewHolder holder)
    {
        items.fllist.biandao = items.fllist.biandao.replace("<span>", "  ");
        items.fllist.biandao = items.fllist.biandao.replace("</span>", "  ");

        holder.tv_major_category1.setText(items.fllist.biandao);

        items.fllist.biaoyan = items.fllist.biaoyan.replace("<span>", "  ");
        items.fllist.biaoyan = items.fllist.biaoyan.replace("</span>", "  ");
        holder.tv_major_category2.setText(items.fllist.biaoyan);

        items.fllist.boyin = items.fllist.boyin.replace("<span>", "  ");
        items.fllist.boyin = items.fllist.boyin.replace("</span>", "  ");
        holder.tv_major_category3.setText(items.fllist.boyin);

        items.fllist.kongcheng = items.fllist.kongcheng.replace("<span>", "  ");
        items.fllist.kongcheng = items.fllist.kongcheng.replace("</span>", "  ");
        holder.tv_major_category4.setText(items.fllist.kongcheng);

        items.fllist.meishu = items.fllist.meishu.replace("<span>", "  ");
        items.fllist.meishu = items.fllist.meishu.replace("</span>", "  ");
        holder.tv_major_category5.setText(items.fllist.meishu);

        items.fllist.mote = items.fllist.mote.replace("<span>", "  ");
        items.fllist.mote = items.fllist.mote.replace("</span>", "  ");
        holder.tv_major_category6.setText(items.fllist.mote);

        items.fllist.sheying = items.fllist.sheying.replace("<span>", "  ");
        items.fllist.sheying = items.fllist.sheying.replace("</span>", "  ");
        holder.tv_major_category7.setText(items.fllist.sheying);

        items.fllist.shufa = items.fllist.shufa.replace("<span>", "  ");
        items.fllist.shufa = items.fllist.shufa.replace("</span>", "  ");
        holder.tv_major_category8.setText(items.fllist.shufa);

        items.fllist.wudao = items.fllist.wudao.replace("<span>", "  ");
        items.fllist.wudao = items.fllist.wudao.replace("</span>", "  ");
        holder.tv_major_category9.setText(items.fllist.wudao);

        items.fllist.yinyue = items.fllist.yinyue.replace("<span>", "  ");
        items.fllist.yinyue = items.fllist.yinyue.replace("</span>", "  ");
        holder.tv_major_category10.setText(items.fllist.yinyue);
    }

    // Hides a category row whose text has exactly FLAG characters
    private void chooseShow(ViewHolder holder)
    {
        // For example, a field holding only "<span></span>" becomes four spaces after
        // setMajorCategory, so its length equals FLAG and rl1 is set to GONE. chooseShow runs only
        // when a view is inflated, so that visibility stays as it is on later binds.
        if (items.fllist.biandao.length() == FLAG)
        {
            holder.rl1.setVisibility(View.GONE);
        }
        if (items.fllist.biaoyan.length() == FLAG)
        {
            holder.rl2.setVisibility(View.GONE);
        }
        if (items.fllist.boyin.length() == FLAG)
        {
            holder.rl3.setVisibility(View.GONE);
        }
        if (items.fllist.kongcheng.length() == FLAG)
        {
            holder.rl4.setVisibility(View.GONE);
        }
        if (items.fllist.meishu.length() == FLAG)
        {
            holder.rl5.setVisibility(View.GONE);
        }
        if (items.fllist.mote.length() == FLAG)
        {
            holder.rl6.setVisibility(View.GONE);
        }
        if (items.fllist.sheying.length() == FLAG)
        {
            holder.rl7.setVisibility(View.GONE);
        }
        if (items.fllist.shufa.length() == FLAG)
        {
            holder.rl8.setVisibility(View.GONE);
        }
        if (items.fllist.wudao.length() == FLAG)
        {
            holder.rl9.setVisibility(View.GONE);
        }
        if (items.fllist.yinyue.length() == FLAG)
        {
            holder.rl10.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the view lookups so findViewById runs only when the row is inflated. rl1 to rl10 and
     * tv_major_category1 to tv_major_category10 follow the same order as the fllist fields:
     * biandao, biaoyan, boyin, kongcheng, meishu, mote, sheying, shufa, wudao, yinyue.
     */
    class ViewHolder
    {
        RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, rl_plan;

        ImageView tv_major_category_more1, tv_major_category_more2, tv_major_category_more3, tv_major_category_more4, tv_major_category_more5, tv_major_category_more6, tv_major_category_more7, tv_major_category_more8,
                        tv_major_category_more9, tv_major_category_more10;

        TextView tv_major_category1, tv_major_category2, tv_major_category3, tv_major_category4, tv_major_category5, tv_major_category6, tv_major_category7, tv_major_category8, tv_major_category9, tv_major_category10;
    }
}
