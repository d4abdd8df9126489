/*
 * Builds a two-level list: each of nine rows shows a heading from the majors string ids and an
 * embedded SubListView of that row's sub-items. Row index i selects majors[i], titles[i] (the
 * string array t3_major_item(i+1)) and icons[i]. These three parallel tables are fixed in the
 * constructor. getView wires each row's inner list to a fresh ArtFragmentAllItem31Adapter. A tap
 * on an inner item starts CircleAllAndHotspotActivity with the tapped entry's forum name.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravo.mobile.CircleAllAndHotspotActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.MajorUtils;
import com.priravo.mobile.widget.SubListView;

import java.util.ArrayList;
import java.util.List;

public class ArtFragmentAllItem3Adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * One string array per major row. Each entry is a "name|description" style string whose text
	 * before the first '|' is used as the forum name.
	 */
	private String[][] titles;
	/**
	 * Asset file names per row, grouped three, three, two, three, three, two, two, two, two. They
	 * are handed to the inner adapter together with the same row's titles.
	 */
	private String[][] icons;
	private List<String[]> numsLists;
	private String[][] nums;
	private ArtFragmentAllItem31Adapter adapter;
	private Handler_Network network;
	private int[] majors = new int[] { R.string.t3_major1, R.string.t3_major2,
			R.string.t3_major3, R.string.t3_major4, R.string.t3_major5,
			R.string.t3_major6, R.string.t3_major7, R.string.t3_major8,
			R.string.t3_major9 };

	public ArtFragmentAllItem3Adapter(Context context) {
		this.mContext = context;
		// Loaded once here, so row count and contents are fixed for the adapter's life.
		titles = new String[][] {
				mContext.getResources().getStringArray(R.array.t3_major_item1),
				mContext.getResources().getStringArray(R.array.t3_major_item2),
				mContext.getResources().getStringArray(R.array.t3_major_item3),
				mContext.getResources().getStringArray(R.array.t3_major_item4),
				mContext.getResources().getStringArray(R.array.t3_major_item5),
				mContext.getResources().getStringArray(R.array.t3_major_item6),
				mContext.getResources().getStringArray(R.array.t3_major_item7),
				mContext.getResources().getStringArray(R.array.t3_major_item8),
				mContext.getResources().getStringArray(R.array.t3_major_item9) };

		icons = new String[][] { new String[] { "zy1.png", "zy2.png", "zy3.png" },
				new String[] { "zy4.png", "zy5.png", "zy6.png" },
				new String[] {"zy7.png", "zy8.png"},
				new String[] { "zy9.png", "zy10.png", "zy11.png" },
				new String[] { "zy12.png", "zy13.png", "zy14.png" },
				new String[] { "zy15.png", "zy16.png" },
				new String[] { "zy17.png", "zy18.png" },
				new String[] { "zy19.png", "zy20.png"},
				new String[] { "zy21.png", "zy22.png" } };

		numsLists = new ArrayList<String[]>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.art_fragmentall_item31_adapter, null);
			holder.tv_major = (TextView) convertView
					.findViewById(R.id.tv_major);
			holder.slv_major_titles = (SubListView) convertView
					.findViewById(R.id.slv_major_titles);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_major.setText(mContext.getResources().getString(
				majors[position]));

		// A new inner adapter is built on every getView call, including when a recycled row view
		// is rebound. The field keeps only the most recent one.
		adapter = new ArtFragmentAllItem31Adapter(mContext, titles[position],
				icons[position]);

		// The row index and the new inner adapter go to MajorUtils.getMajorInfo1. The returned
		// list replaces numsLists on each call.
		numsLists = new MajorUtils().getMajorInfo1(position, adapter);

		holder.slv_major_titles.setAdapter(adapter);

		// The listener keeps its own copy of the row index, so a recycled view's old listener is
		// replaced with one for the current row.
		holder.slv_major_titles
				.setOnItemClickListener(new MyListenner(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv_major;
		SubListView slv_major_titles;
	}

	class MyListenner implements AdapterView.OnItemClickListener {
		private int top;

		public MyListenner(int p) {
			top = p;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
				long arg3) {
			Intent intent = new Intent(mContext, CircleAllAndHotspotActivity.class);
			// Example: an entry "Painting|Share your work" splits on the escaped '|' and sends
			// "Painting". An entry with no '|' sends the whole string.
			intent.putExtra("forumName", titles[top][postion].split("\\|")[0]);
			mContext.startActivity(intent);

		}
	}

	@Override
	public int getCount() {
		// The row count comes from majors (nine). titles and icons are indexed by the same
		// position, so each needs at least nine groups.
		return majors.length;
	}

	@Override
	public Object getItem(int position) {
		return majors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
