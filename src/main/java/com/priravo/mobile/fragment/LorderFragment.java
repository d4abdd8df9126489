/*
 * Lists orders fetched page by page from OrderService, with SwipeRefreshLayout for reloading and
 * ListViewFinal's load-more for the next page. The field n is the offset shared by both paths: a
 * refresh resets it to 0, and each accepted response with content appends its rows and advances n
 * by 10. Tapping the live_star view of an order whose status is "4" sends a UserIn request for its
 * room and opens LiveShowActivity with that order's details.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.priravo.mobile.App;
import com.priravo.mobile.LiveShowActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.OrderAllAdapter;
import com.priravo.mobile.entity.OrderClass;
import com.priravo.mobile.entity.UserIn;
import com.priravo.mobile.network.OrderService;
import com.priravo.mobile.network.UserService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LorderFragment extends Fragment {

    private ListViewFinal listView;
    private OrderAllAdapter orderAllAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned
     * after onCreateView.
     */
    List<OrderClass.ContentBean> list;
    /**
     * Offset of the next page to request; 0 means the next accepted response replaces the rows.
     */
    int n=0;

    /**
     * Handles only clicks on R.id.live_star; mposition indexes list directly.
     */
    private OrderAllAdapter.onPositonClick listener=new OrderAllAdapter.onPositonClick() {
        @Override
        public void onClick(View v, int mposition) {
            switch (v.getId()){
                case R.id.live_star:
                    if (list.get(mposition).status.equals("4")){
                        Intent intent = new Intent(getContext(), LiveShowActivity.class);
                        intent.putExtra("vid", list.get(mposition).romid);
                        intent.putExtra("jgid", list.get(mposition).jgid);
                        intent.putExtra("userlivenick", list.get(mposition).userlivenick);
                        intent.putExtra("userliveheadimg",list.get(mposition).userliveheadimg);
                        intent.putExtra("p_num", list.get(mposition).p_num);
                        // Reports entry to the room before the activity starts; the outcome of
                        // that call is ignored.
                        UserIn(list.get(mposition).romid);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getContext(),"直播还未开始",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lorder, container,false);
        listView = (ListViewFinal) view.findViewById(R.id.iv_show_order);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.show_refresh_order);

        list = new ArrayList<>();
        orderAllAdapter = new OrderAllAdapter(getActivity(),list,listener);
        listView.setAdapter(orderAllAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                n = 0;
                initOrder();
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initOrder();
            }
        });

        // First load with n=0, so its response fills the empty list and moves n to 10.
        initOrder();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void initOrder(){

        OrderService orderService = App.getRetrofit().create(OrderService.class);
        // The offset at request time is kept so the callback can compare it with n: a load-more
        // sent with from=20 and answered after a refresh set n to 0 fails that check.
        final int from = n;
        Call<OrderClass> orderClassCall = orderService.getOrderClass(n);
        orderClassCall.enqueue(new Callback<OrderClass>() {
            @Override
            public void onResponse(Call<OrderClass> call, Response<OrderClass> response) {
                // A page asked for before a refresh reset n is dropped.
                if (from!=n){
                    return;
                }
                if (response.body()!=null&&response.body().content!=null){
                    // Old rows are cleared only when the new first page has arrived, so a refresh
                    // keeps showing them until then; accepted pages move n from 0 to 10 to 20.
                    if (n==0){
                        list.clear();
                    }
                    list.addAll(response.body().content);
                    orderAllAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(true);
                    orderAllAdapter.notifyDataSetChanged();
                    n+=10;
                }else {
                    // A null body or content is taken as the end of the list and turns load-more
                    // off until a later successful page turns it back on.
                    listView.setHasLoadMore(false);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<OrderClass> call, Throwable t) {
                // A failure also turns load-more off, leaving swipe refresh to start a new
                // request.
                refreshLayout.setRefreshing(false);
                listView.setHasLoadMore(false);
            }
        });
    }
    /**
     * Sends the room id to UserService.getUserIn; both callbacks are empty, so neither the result
     * nor a failure changes this fragment.
     */
    public void UserIn(String romid){
        UserService userService = App.getRetrofit().create(UserService.class);
        Call<UserIn> userInCall = userService.getUserIn(romid);
        userInCall.enqueue(new Callback<UserIn>() {
            @Override
            public void onResponse(Call<UserIn> call, Response<UserIn> response) {

            }

            @Override
            public void onFailure(Call<UserIn> call, Throwable t) {

            }
        });
    }
}
