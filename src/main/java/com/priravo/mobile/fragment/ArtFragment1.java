/*
 * Shows a pull-to-refresh list of Comuser records fetched from one HTTP endpoint and parsed with
 * Gson. initView inflates the layout, starts the first load and builds ArtCircleAdapter over the
 * shared lists field. initData then attaches the adapter and the refresh listener. A pull down
 * runs loadData, which replaces lists with the parsed reply; a pull up runs loadData1, which sends
 * the current count and appends the reply. Both hand lists to the adapter, and FinishRefresh
 * closes the refresh indicator after an empty background step.
 */
package com.priravo.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ArtCircleAdapter;
import com.priravo.mobile.base.Basefragment;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 艺考圈二级页面 的fragment --1
 */
public class ArtFragment1 extends Basefragment {
    private View view;
    private PullToRefreshListView listView;
    private ArtCircleAdapter adapter;
//    存放服务器端的数据
    private List<Comuser> lists;
//    联网类
    private HttpHelper helper;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.artcircle, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
        // lists starts empty, so the adapter built below gets a non-null list before any reply
        // arrives.
        lists=new ArrayList<>();
        Log.i("tag---","msg--message-userurl->come in");
                // The parsed items reach the adapter only later, in the response handler's
                // onSuccess.
                loadData();
        Log.i("tag---", "msg--message-userurl->over");

        // BOTH enables pulling down and pulling up, which initData maps to loadData and loadData1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter also receives listView and reports back through the OnNotifyListener set
        // below.
        adapter = new ArtCircleAdapter(mContext,lists,listView);
        /*功能说明：自定义监听接口*/
        adapter.setOnNotifyListener(new ArtCircleAdapter.OnNotifyListener() {
            @Override
            public void notifypullMess(List<Comuser> lists) {
                // The list passed in goes only to the adapter; the fragment's lists field keeps
                // the reference it already held.
                adapter.setLists(lists);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void notifypull() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void hidden() {

            }
        });


        return view;
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // listView is assigned in initView, so this guard only skips setup when no view was made.
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
//                    loadData 联网请求数据的方法
                    loadData();
                    // FinishRefresh does no background work. Its onPostExecute runs on the UI
                    // thread and stops the refresh indicator without waiting for the request
                    // started above.
                    new FinishRefresh().execute();
                    // Redraws with the list the adapter holds now; the new items are set later, in
                    // onSuccess.
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for more items from the current count and appends them to lists.
                    loadData1();
                    new FinishRefresh().execute();
                    adapter.notifyDataSetChanged();
                }

            });
        }
    }

    /**
     * Sends the request with no parameters and decodes the body as UTF-8. The body is parsed as a
     * JSON array of Comuser, which replaces lists before it is passed to the adapter. On failure
     * only a log line is written and lists stays as it was.
     */
    public void loadData(){
        final RequestParams params = new RequestParams();
        Log.i("tag---", "msg--message-userurl->come in method");
       helper.getdetail1("http://api.example/api/column_community.php?k=API_KEY_PLACEHOLDER&a=ga",params,new AsyncHttpResponseHandler() {

           @Override
           public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
               Log.i("tag---","msg--message-userurl->come in detail1 fail");
           }

           @Override
           public void onSuccess(int i, Header[] headers, byte[] bytes) {
               try {
                   String result = new String(bytes,"utf-8");
                   Gson gson = new Gson();
                   // fromJson returns a new list, so items added by earlier pull-ups are dropped
                   // here.
                   lists = gson.fromJson(result,new TypeToken<List<Comuser>>() {}.getType());
                   Log.i("tag---","msg--message-userurl->come in detail success"+result.toString());
                   adapter.setLists(lists);
               }catch(Exception e){
                   e.printStackTrace();
                   Log.i("tag---","msg--message-userurl->come in detail catch");
               }
           }
       });
    }
    /**
     * Same request as loadData, but from the number of items already shown, and the parsed items
     * are appended to lists instead of replacing it.
     */
    public void loadData1(){
        // The handler below mirrors loadData except in how the result is merged.
        final RequestParams params = new RequestParams();
        // With 20 items held, num is sent as the string "20".
        params.put("num", String.valueOf(lists.size()));
        Log.i("tag---", "msg--message-userurl->come in method");
        helper.getdetail1("http://api.example/api/column_community.php?k=API_KEY_PLACEHOLDER&a=ga",params,new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.i("tag---","msg--message-userurl->come in detail1 fail");
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String result = new String(bytes,"utf-8");
                    Gson gson = new Gson();
                    List<Comuser> tmpList = gson.fromJson(result,new TypeToken<List<Comuser>>() {}.getType());
                    // A null or empty reply adds nothing, but setLists below still runs with the
                    // unchanged list.
                    if ( tmpList!=null&& tmpList.size()>0 ) {
                        for ( int i1 = 0; i1 <tmpList.size(); i1++ ) {
                            Comuser comuser = tmpList.get( i1 );
                           // Items are appended in reply order after those already held;
                           // duplicates are not filtered.
                           lists.add(comuser);
                        }
                    }
                    adapter.setLists(lists);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("tag---","msg--message-userurl->come in detail catch");
                }
            }
        });
    }


    /**
     * Empty AsyncTask whose only job is to call onRefreshComplete on the UI thread in a later
     * message, after the current refresh callback returns.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listView.onRefreshComplete();
        }
    }

}
