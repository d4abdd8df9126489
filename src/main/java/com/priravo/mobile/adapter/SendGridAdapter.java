/*
 * Grid of the images picked for a post, read live from the static Bimp.tempSelectBitmap rather
 * than a copy, so callers only call update after the shared list changes. It shows one cell per
 * selected image plus, while the count is below PublicWay.num, one trailing add-picture cell.
 * setOnNotifyListener only stores the callback in a public field.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priravo.mobile.R;
import com.priravo.mobile.utils.Bimp;
import com.priravo.mobile.utils.PublicWay;

/**
 * 发帖页的图片格子：Bimp.tempSelectBitmap 中选中的图片，不满 PublicWay.num 张时最后一格是"添加图片"
 */
public class SendGridAdapter extends BaseAdapter {

	private Context mContext;
	public OnNotifyListener noListener;

	public SendGridAdapter(Context context) {
		mContext = context;
	}

	// 选中的图片有变化时重画格子
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With a cap of 9, 4 selected gives 5 cells with the last being the add cell; 9 or more
		// gives exactly 9 cells and no add cell.
		if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
			return PublicWay.num;
		}
		return Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; cells are identified by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The add cell sits at index size, which exists only when size is below the cap, because
		// getCount then returns size + 1.
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}

	public void setOnNotifyListener(OnNotifyListener noListener) {
		this.noListener = noListener;
	}

	public interface OnNotifyListener {
		void notifypull();
	}
}
