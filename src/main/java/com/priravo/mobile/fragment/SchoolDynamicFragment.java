/*
 * Lists school news and opens a tapped entry's article page. The view, the adapter and the first
 * load are built once, and the view is then reused. loadData fetches every entry in one request
 * with no parameters, parses the reply with Gson and hands the new list to the adapter. When
 * offline it only shows a toast and does not retry.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.DynamicInfoActivity;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.SchoolDynamicAdapter;
import com.priravo.mobile.entity.DynamicInfos;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 院校动态：动态列表，点击一条打开它的文章页
 */
public class SchoolDynamicFragment extends Fragment {

    private View view;
    private ListView listView;
    private SchoolDynamicAdapter adapter;
    private List<DynamicInfos> lists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is reused.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.school_dynamic_list, null);
            listView = (ListView) view.findViewById(R.id.lv_dynamic);
            lists = new ArrayList<DynamicInfos>();
            adapter = new SchoolDynamicAdapter(getActivity(), lists);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), DynamicInfoActivity.class);
                    // The article address is built from the entry's id.
                    intent.putExtra("url", "http://android.artexam.example/s/content.php?id=" + lists.get(position).id);
                    startActivity(intent);
                }
            });
            loadData();
        }
        return view;
    }

    private void loadData() {
        if (!Handler_Network.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpHelper.getdetail1("http://api.example/api/column_school.php?k=YOUR_API_KEY&a=gd", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list stays empty, and nothing is shown to the user.
                Log.i("tag---", "msg--message-userurl->come in detail1 fail");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "utf-8");
                    // A reply containing "modtime" is taken as a non-empty array; any other reply
                    // leaves the list unchanged.
                    if (result.contains("modtime")) {
                        // The field is replaced, so the new list is handed to the adapter. Any
                        // exception from decoding or parsing is only printed.
                        lists = new Gson().fromJson(result, new TypeToken<List<DynamicInfos>>() {}.getType());
                        adapter.setLists(lists);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
