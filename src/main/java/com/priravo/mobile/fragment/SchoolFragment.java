/*
 * Shows a filterable, pageable list of schools fetched from a web API. Four filter labels each
 * open one shared full-screen popup that lists options from string arrays. Picking an option sets
 * that label's text, and a single text watcher on all four labels reads them back into s1–s4 and
 * reloads the first page. Pulling up fetches a further page by raising an offset and appending the
 * results to the shared list, which the adapter renders. A Handler turns messages 0 and 1 into
 * hiding and showing a loading dialog, so the network callbacks never touch the dialog directly.
 */
package com.priravo.mobile.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.R;
import com.priravo.mobile.SchoolInfoActivity;
import com.priravo.mobile.adapter.ListsOptionsAdapter;
import com.priravo.mobile.adapter.SchoolF1AdapterAll;
import com.priravo.mobile.entity.SchoolBase;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolFragment extends Fragment {

    /**
     * Root view kept across onCreateView calls, so the layout and its listeners are built once and
     * reused when the fragment's view is recreated.
     */
    private View view;
    private Handler_Network network;
    private HttpHelper helper;
    private List<SchoolBase> lists;
    private PullToRefreshListView listView;
    /**
     * Paging offset sent as "num" when loading more. A first-page query with network available
     * resets it to 0, and each load-more raises it by 20 before its request, so it holds the
     * offset of the last page requested.
     */
    private int pageSize = 20;
    private SchoolF1AdapterAll adapter;
    private View parentView;
    private PopupWindow mPopupWindow;
    private int width;
    private int height;
    private View mpopView;
    private ListsOptionsAdapter listsOptionsAdapter;
    private ImageView tv_back;
    private TextView tv_title;
    private ListView list_spinner;
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Option arrays for the four filters, in the order tv1 to tv4; the first index picks which
     * filter the popup is showing.
     */
    private String[][] options;
    private TextWatcher watcher;
    /**
     * Filter values read from the labels by the watcher; a label still showing its default title
     * gives an empty string. They stay null until the watcher first fires.
     */
    private String s1, s2, s3, s4;
    private ShapeLoadingDialog shapeLoadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources rs=getActivity().getResources();
        // Loaded on every call and before the view check, because initPopWindow reads options[0]
        // and the item listeners read all four arrays.
        options = new String[][] {
                rs.getStringArray(R.array.cities),
                rs.getStringArray(R.array.majors),
                rs.getStringArray(R.array.scores),
                rs.getStringArray(R.array.categories)};
        // A reused view may still be attached to its old parent; Android refuses to add a view
        // that already has a parent, so it is detached first.
        if(view != null)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null)
            {
                parent.removeView(view);
            }
        }
        else
        {
            initView(inflater);
            initPopWindow();
        }
        // A new dialog on each call, so mHandler shows and hides a dialog bound to the current
        // activity.
        shapeLoadingDialog=new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");
        return view;
    }

    /**
     * Builds the one popup shared by all four filter labels; each label's click handler swaps its
     * title, data and item listener before showing it.
     */
    private void initPopWindow() {
        parentView = getActivity().getWindow().getDecorView();
        mpopView = View.inflate(getActivity(),R.layout.view_select1_list,null);
        tv_back=(ImageView)mpopView.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPopupWindow.dismiss();
            }
        });
        tv_title=(TextView)mpopView.findViewById(R.id.tv_title);
        list_spinner=(ListView)mpopView.findViewById(R.id.list_spinner);
        listsOptionsAdapter=new ListsOptionsAdapter(getActivity(), options[0]);
        list_spinner.setAdapter(listsOptionsAdapter);
        //计算屏幕的宽高
        width = getResources().getDisplayMetrics().widthPixels*4/4;
        height = getResources().getDisplayMetrics().heightPixels*5/5;
        mPopupWindow = new PopupWindow(mpopView, width, height);
        // Black with alpha 0x30 gives a translucent dark backdrop behind the option list.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Touches outside the popup do not dismiss it, so the back image or an item choice closes
        // it.
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Inflates the list layout and wires the four filter labels. The watcher is created here but
     * attached in onActivityCreated. lists starts empty so the adapter in initData has a list to
     * bind before any response arrives.
     */
    protected void initView(LayoutInflater inflater) {
        view=inflater.inflate(R.layout.schoollist, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        network = new Handler_Network();
        tv1=(TextView)view.findViewById(R.id.tv1);
        tv2=(TextView)view.findViewById(R.id.tv2);
        tv3=(TextView)view.findViewById(R.id.tv3);
        tv4=(TextView)view.findViewById(R.id.tv4);
        // Each label handler retitles the shared popup, loads its own option array and installs
        // the matching item listener, because that listener decides which label the choice is
        // written back to.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               tv_title.setText("省份");
                listsOptionsAdapter.ChangeData(options[0]);
                list_spinner.setOnItemClickListener(new MyItemOnClickListener());
                mPopupWindow.showAtLocation(parentView, Gravity.LEFT,0,0);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText("专业");
                listsOptionsAdapter.ChangeData(options[1]);
                list_spinner.setOnItemClickListener(new MyItemOnClickListener2());
                mPopupWindow.showAtLocation(parentView, Gravity.LEFT,0,0);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText("分数线");
                listsOptionsAdapter.ChangeData(options[2]);
                list_spinner.setOnItemClickListener(new MyItemOnClickListener3());
                mPopupWindow.showAtLocation(parentView, Gravity.LEFT, 0,0);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText("类型");
                listsOptionsAdapter.ChangeData(options[3]);
                list_spinner.setOnItemClickListener(new MyItemOnClickListener4());
                mPopupWindow.showAtLocation(parentView, Gravity.LEFT, 0, 0);
            }
        });
        lists=new ArrayList<>();

        // Fires on a change to any label, including a reset to its default title, and always
        // restarts from the first page with the current four values.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s1 = tv1.getText().toString();
                s2 = tv2.getText().toString();
                s3 = tv3.getText().toString();
                s4 = tv4.getText().toString();
                // A default title means no filter, so an empty value is sent instead of the title
                // text.
                if(s1.equals("省份")){s1="";}
                if(s2.equals("专业")){s2="";}
                if(s3.equals("分数线")){s3="";}
                if(s4.equals("类型")){s4="";}
                getdataByCondation();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * Runs after onCreateView, so the labels and the watcher already exist; initData then issues
     * the first query.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv1.addTextChangedListener(watcher);
        tv2.addTextChangedListener(watcher);
        tv3.addTextChangedListener(watcher);
        tv4.addTextChangedListener(watcher);
        initData();
    }

    /**
     * Guards on listView, which initView sets. Binds the adapter to the shared lists and registers
     * the refresh, notify and item-click handlers.
     */
    private void initData() {
      if(listView!=null){
          // The response arrives asynchronously and calls adapter.setLists, which relies on the
          // adapter assigned just below.
          getdataByCondation();
          adapter=new SchoolF1AdapterAll(getActivity(),lists);
          adapter.setLists(lists);
          listView.setAdapter(adapter);
          listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
              @Override
              public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                  getdataByCondation();
                  // FinishRefresh ends the pull indicator when its empty task completes. This does
                  // not wait for the HTTP response, so the list is redrawn when setLists delivers
                  // the data.
                  new FinishRefresh().execute();
                  adapter.notifyDataSetChanged();

              }

              @Override
              public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                  getdataByCondation1();
                  new FinishRefresh().execute();
                  adapter.notifyDataSetChanged();
              }
          });

          // Only pull-up is enabled, so the load-more path is the one users trigger; first-page
          // reloads come from the watcher.
          listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
          listView.getLoadingLayoutProxy(false, true).setPullLabel(
                  getResources().getString(R.string.pull_up_refresh));
          adapter.setOnNotifyListener(new SchoolF1AdapterAll.OnNotifyListener() {
              @Override
              public void notifypullMess(List<SchoolBase> list) {
                  // Rebinds to the fragment's own lists and ignores the list passed in by the
                  // adapter.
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
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  if (!network.isNetworkAvailable(getActivity())) {
                      Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
                  } else {
                      Intent intent = new Intent(getActivity(), SchoolInfoActivity.class);
                      // The pull-to-refresh list adds a header row at position 0, so tapping the
                      // first school gives position 1 and index 0 in lists.
                      intent.putExtra("id", lists.get(position - 1).getId());
                      startActivity(intent);
                  }
              }
          });
      }
    }
    /**
     * Loads the first page for the current filters and replaces lists with the result. It shows
     * the dialog via message 1 and resets pageSize to 0, so the next load-more asks for offset 20.
     */
    private void getdataByCondation(){
        if (!network.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
        } else {
            mHandler.sendEmptyMessage(1);
            pageSize=0;
            RequestParams params = new RequestParams();
            // An empty num here, against pageSize in getdataByCondation1, is the only difference
            // between the two requests.
            params.put("num","");
            params.put("major",s2);
            params.put("province",s1);
            params.put("class", "");
            params.put("score",s3);
            params.put("nature", s4);
            helper.getdetail1("http://app.example/api/column_school.php?k=API_KEY_PLACEHOLDER&a=ga", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mHandler.sendEmptyMessage(0);
                    Log.i("tag---", "msg--message-userurl->come in detail1 fail");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "utf-8");
                        // A body without "id" is taken as no results: the dialog hides at once and
                        // the current list is kept. On a match the dialog is hidden after one
                        // second instead.
                        if (result.toString().contains("id")) {
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                            Gson gson = new Gson();
                            // Assigns a new list object, so setLists must pass it on; later
                            // load-more calls append to this new list.
                            lists =  gson.fromJson(result,
                                    new TypeToken<List<SchoolBase>>() {}.getType());
                            adapter.setLists(lists);
                        } else {
                            Toast.makeText(getActivity(), "没有获取到相关的院校", Toast.LENGTH_LONG).show();
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("tag---", "msg--message-userurl->come in detail catch");
                    }
                }
            });
        }
    }


    /**
     * Message 1 shows the dialog and 0 dismisses it; any other what value is ignored. The Handler
     * is created with the fragment on the main thread, so it handles messages on the main looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                   shapeLoadingDialog.dismiss();
                    break;
                    case 1:
                    shapeLoadingDialog.show();
                    break;
            }
        };
    };

    /**
     * Does no background work; onPostExecute runs on the main thread and clears the
     * pull-to-refresh state.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            listView.onRefreshComplete();
        }
    }

    /**
     * Raises the offset before the request: after a fresh query pageSize goes from 0 to 20 for the
     * second page, then 40 for the third. Results are appended to lists rather than replacing it.
     */
    private void getdataByCondation1(){
        if (!network.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
        } else {
            pageSize+=20;
            mHandler.sendEmptyMessage(1);
            RequestParams params = new RequestParams();
            params.put("num",pageSize+"");
            params.put("major",s2);
            params.put("province",s1);
            params.put("class", "");
            params.put("score",s3);
            params.put("nature", s4);
            helper.getdetail1("http://app.example/api/column_school.php?k=API_KEY_PLACEHOLDER&a=ga", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mHandler.sendEmptyMessage(0);
                    Log.i("tag---", "msg--message-userurl->come in detail1 fail");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "utf-8");
                        // A body without "id" is read as no more data. pageSize has already been
                        // raised and stays at the new value.
                        if (result.toString().contains("id")) {
                            mHandler.sendEmptyMessageDelayed(0,1000);
                            Gson gson = new Gson();
                            List<SchoolBase> schoolBases =  gson.fromJson(result,
                                    new TypeToken<List<SchoolBase>>() {}.getType());
                            // A null or empty parse adds nothing; otherwise items are appended
                            // after the existing rows in the order received.
                            if(schoolBases!=null) {
                                if (schoolBases.size() > 0) {
                                    for (int i = 0; i < schoolBases.size(); i++) {
                                        SchoolBase schoolBase = schoolBases.get(i);
                                        lists.add(schoolBase);
                                    }
                                }
                            }
                            adapter.setLists(lists);
                        } else {
                           mHandler.sendEmptyMessage(0);
                            Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("tag---", "msg--message-userurl->come in detail catch");
                    }
                }
            });

        }

    }
    /**
     * Writes the chosen province back to tv1, which fires the watcher and reloads. An option
     * containing "所有" restores the default title, so the filter becomes empty.
     */
    class MyItemOnClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (options[0][position].contains("所有")){tv1.setText("省份");}
            else{tv1.setText(options[0][position]);}
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same as the province listener but for tv2, using the major options in options[1].
     */
    class MyItemOnClickListener2 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (options[1][position].contains("所有")){tv2.setText("专业");}
            else{tv2.setText(options[1][position]);}
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same pattern for tv3 with the score options; the "所有" entry resets the label to its default
     * title.
     */
    class MyItemOnClickListener3 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (options[2][position].contains("所有")){tv3.setText("分数线");}
            else{tv3.setText(options[2][position]);}
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same pattern for tv4 with the category options; any change to the label triggers a
     * first-page reload.
     */
    class MyItemOnClickListener4 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (options[3][position].contains("所有")){tv4.setText("类型");}
            else{tv4.setText(options[3][position]);}
            mPopupWindow.dismiss();
        }
    }
}
