/*
 * Lists an organization's courses, each as a title and a plain-text summary cut to 65 characters,
 * and opens CourseInfoActivity when either text is tapped. getView strips HTML from the summary
 * and sends long summaries through changeState. Each row gets its own MyClickListenner holding the
 * row position, and that listener checks connectivity before it launches anything.
 */
package com.priravo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priravo.mobile.CourseInfoActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrganizationInfos;
import com.priravo.mobile.utils.Handler_Network;

import java.util.List;

/***
 * 机构详细中的课程分类项
 *
 */

public class OrganizationInfoAdapterInnerItem3 extends BaseAdapter {


	private Context mContext;
	private List<OrganizationInfos.coursesInfo> mInfos;
	//控制字数
	private int maxLenth = 65;
	private Handler_Network network;

	public OrganizationInfoAdapterInnerItem3(Context context, List<OrganizationInfos.coursesInfo> sInfos) {
		mContext = context;
		mInfos = sInfos;
		//初始化hander
		network = new Handler_Network();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.about_organization_inner_item3, null);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_jgjj = (TextView) convertView.findViewById(R.id.tv_jgjj);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//设置数据
		holder.tv_title.setText(mInfos.get(position).kcname);
		// fromHtml turns the stored HTML summary into plain text, so the length test counts
		// visible characters, not tags.
		String jj = Html.fromHtml(mInfos.get(position).kcjj).toString();
		if (jj.length() < maxLenth) {
			holder.tv_jgjj.setText(jj);
		} else {
			// Texts of 65 characters or more go here, where the cut text gets a coloured marker.
			changeState(holder.tv_jgjj, jj);
		}
		//设置监听事件
		holder.tv_title.setOnClickListener(new MyClickListenner(position));
		holder.tv_jgjj.setOnClickListener(new MyClickListenner(position));
		return convertView;
	}

	/**
	 * 设置字数为特定字样
	 *
	 * @param tv_jgjj
	 * @param txt
	 */
	private void changeState(TextView tv_jgjj, String txt) {

		// A 70-character summary keeps characters 0 to 64, then gets '...' and the coloured
		// marker. A 65-character summary keeps all 65 characters but still gets the marker.
		String tmpTxt = txt.substring(0, maxLenth);
		tv_jgjj.setText(Html.fromHtml(tmpTxt + "...<font color='#01aaef' >【详情】</font>"));



	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_jgjj;
	}

	class MyClickListenner implements View.OnClickListener {

		/**
		 * Fixed when the row is bound, so the tap opens the course of the row it was attached to.
		 */
		private int mPosition;

		public MyClickListenner(int p) {
			mPosition = p;
		}

		@Override
		public void onClick(View v) {

			// Without a network the tap only shows a short toast, and nothing is launched.
			if (!Handler_Network.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(mContext, CourseInfoActivity.class);
			// The course name goes as the 'title' extra and kcid as the 'id' extra.
			intent.putExtra("title", mInfos.get(mPosition).kcname);
			intent.putExtra("id", mInfos.get(mPosition).kcid);

			mContext.startActivity(intent);

		}
	}

}
