/*
 * Shows a fixed list with pull-to-refresh disabled and opens CircleAllAndHotspotActivity for a
 * tapped row. The list's adapter is built from the activity alone. onCreateView inflates the
 * layout once and reuses it, detaching it from any old parent, and onActivityCreated then attaches
 * the adapter. A tap first checks the network through Handler_Network and shows a toast if it is
 * down. Otherwise it takes the title1_array entry for the row, keeps the text before the first bar
 * and passes it as forumName.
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
import com.priravo.mobile.adapter.ArtFragmentAllItem1Adapter;
import com.priravo.mobile.utils.Handler_Network;

/**
 * 艺考圈三级页面 专业面板-声乐
 */
public class ArtFragmentAllItem1 extends Fragment {

    private View view;
    private Handler_Network network;
    private PullToRefreshListView listView;
    private ArtFragmentAllItem1Adapter adapter;
 // 创建View时调用该方法
    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The View is cached in a field. On a later call it is removed from its old parent,
        // because a View can have only one parent and adding it again while still attached throws.
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.art_fragmentall_item1, null);

            listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_fragment_list1);
            //		处理上拉和下拉没有意义,PullToRefreshBase.Mode.DISABLED(禁用所有 Pull-to-Refresh 功能)
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter = new ArtFragmentAllItem1Adapter(getActivity());
            // 设置点击事件
            listView.setOnItemClickListener(new MyListenner());
        }

        // 网络连接判断
        network = new Handler_Network();
            // network is recreated on every call, while the listener built once above reads the
            // current field when a row is tapped.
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
            // listView is set on the first onCreateView, so this skips only when no view was made.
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
                    // Row position p reads array index p - 1, so position 1 gives index 0.
                    // Splitting on the escaped bar keeps the text before the first bar: "A|B"
                    // sends "A", and an entry with no bar is sent whole.
                    intent.putExtra("forumName", getResources()
                            .getStringArray(R.array.title1_array)[postion - 1]
                            .split("\\|")[0]);
                    getActivity().startActivity(intent);
                }
            }
        }
    }
