/*
 * Works like ArtFragmentAllItem1 but uses ArtFragmentAllItem2Adapter and title2_array, on the same
 * art_fragmentall_item1 layout and list id. The View is inflated once, then reused and detached
 * from any old parent, and the adapter is attached in onActivityCreated. Pull-to-refresh is
 * disabled. A tap shows a toast when Handler_Network reports no network. Otherwise it opens
 * CircleAllAndHotspotActivity with forumName set to the text before the first bar of the
 * title2_array entry at the row position minus one.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priravo.mobile.CircleAllAndHotspotActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ArtFragmentAllItem2Adapter;
import com.priravo.mobile.utils.Handler_Network;

/**
 * 艺考圈三级页面 专业面板-器乐
 */
public class ArtFragmentAllItem2 extends Fragment {

	private View view;
	private Handler_Network network;
	private PullToRefreshListView listView;
	private ArtFragmentAllItem2Adapter adapter;

	// 创建View时调用该方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached View keeps the list and adapter, and detaching it is needed because a
		// View may have only one parent.
		if(view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.art_fragmentall_item1, null);

			listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_fragment_list1);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			adapter = new ArtFragmentAllItem2Adapter(getActivity());
			// 设置点击事件
			listView.setOnItemClickListener(new MyListenner());
		}

		// 网络连接判断
		network = new Handler_Network();
		return view;
	}


	// 当Activity创建时调用该方法
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化数据
		initData();

	}

	// 初始化数据
	private void initData() {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	/*************** 功能说明：表格中的item点击事件 ***************/
	class MyListenner implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

			// 网络是否连接
			if (!network.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(),
						CircleAllAndHotspotActivity.class);
				// Position 1 reads index 0, and an entry such as "A|B" sends "A".
				intent.putExtra("forumName", getResources()
						.getStringArray(R.array.title2_array)[postion - 1]
						.split("\\|")[0]);
				getActivity().startActivity(intent);
			}
		}
	}
}
