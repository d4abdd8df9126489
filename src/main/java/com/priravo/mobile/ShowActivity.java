/*
 * Shows a paged, refreshable list for the category string passed as the bc extra, which also
 * becomes the title. initVideo requests entries starting at offset num through a Retrofit service.
 * Each successful page is appended and advances num by 10. A swipe-refresh resets num to 0 so the
 * next reply clears the list first, and reaching the end of the list asks for the next page.
 * Tapping an entry opens the video screen with its vid.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.priravo.mobile.adapter.GroomAdapter;
import com.priravo.mobile.entity.GroomClass;
import com.priravo.mobile.network.GroomService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowActivity extends Activity {


    private GroomAdapter adapter;
    List<GroomClass.ContentBean> list;
    String bc;
    /**
     * Offset of the next page to request; 0 means the next applied reply replaces the list instead
     * of extending it.
     */
    int num = 0;

    ImageView ib;


    TextView tvText;
    private ListViewFinal listView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show);

        listView = (ListViewFinal) findViewById(R.id.iv_show_video);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.show_refresh_video);
        emptyView = (FrameLayout) findViewById(R.id.fl_empty_layout);

        tvText = (TextView) findViewById(R.id.show_text);
        ib = (ImageView) findViewById(R.id.iv_back);
        list = new ArrayList<>();
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        bc = intent.getStringExtra("bc");
        tvText.setText(bc);

        // Shown in place of the list while the adapter has no rows.
        listView.setEmptyView(emptyView);

        adapter = new GroomAdapter(ShowActivity.this, list);
        listView.setAdapter(adapter);

        /**
         * 设置下拉刷新动作监听器
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新重新从头拉取
                num = 0;
                initVideo(bc);
            }
        });

        /**
         * 设置加载更多动作监听器
         */
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initVideo(bc);
            }
        });


        initVideo(bc);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond list.size() are ignored, so only rows backed by an entry
                // in list open a video.
                if (position < list.size()) {
                    Intent intent = new Intent(ShowActivity.this, VideoActivity.class);
                    intent.putExtra("vid", list.get(position).vid);
                    startActivity(intent);
                }
            }
        });

    }

    private void initVideo(String bc) {
        GroomService groomService = App.getRetrofit().create(GroomService.class);
        // from records the offset this request used. For example, a load-more at 10 is in flight
        // when a refresh sets num to 0, so its reply has from 10, which is not 0, and is dropped.
        final int from = num;
        Call<GroomClass> groomCall = groomService.getGroomClass(bc, num);
        groomCall.enqueue(new Callback<GroomClass>() {
            @Override
            public void onResponse(Call<GroomClass> call, Response<GroomClass> response) {
                if (from != num) {//已刷新，丢弃旧页
                    return;
                }
                GroomClass result = response.body();
                // A missing body or content list stops further loading and ends the refresh
                // spinner without changing num.
                if (result != null && result.content != null) {
                    if(num==0){//如果是刷新就先清空列表
                        list.clear();
                    }
                    list.addAll(result.content);
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(true);
                    adapter.notifyDataSetChanged();
                    // num advances only after a page has been applied, e.g. 0 to 10 to 20.
                    num += 10;
                } else {
                    listView.setHasLoadMore(false);
                    refreshLayout.setRefreshing(false);
                }
                // An error value of exactly "0" turns load-more off, even when this page added
                // entries.
                if(result != null && !TextUtils.isEmpty(result.error) && result.error.equals("0"))
                    listView.setHasLoadMore(false);
            }

            @Override
            public void onFailure(Call<GroomClass> call, Throwable t) {
                // A failure only stops the spinner; num and the load-more state stay as they were,
                // so the next attempt repeats the same offset.
                refreshLayout.setRefreshing(false);
            }
        });


    }


}
