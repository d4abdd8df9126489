/*
 * Shows a pull-to-refresh list of Comuser entries fetched as JSON from the community endpoint.
 * onCreateView inflates the layout, starts the first load and builds the adapter over the shared
 * lists field. onActivityCreated then attaches that adapter and the refresh listener, so it relies
 * on onCreateView having run first. Pulling down reloads from offset 0 and replaces the list.
 * Pulling up moves the offset forward by 20 and appends the new page, with pageSize carrying the
 * offset between calls.
 */
package com.priravo.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.R;
import com.priravo.mobile.adapter.ArtCircleAdapter;
import com.priravo.mobile.entity.Comuser;
import com.priravo.mobile.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ArtFragmentInfo extends Fragment {

	private View view;
	private HttpHelper helper;
	private PullToRefreshListView listView;
	private ArtCircleAdapter adapter;
	/**
	 * Backing data for the adapter: loadData swaps in a freshly parsed list, while loadData1
	 * appends to whichever list is current.
	 */
	private List<Comuser> lists;
	/**
	 * Offset sent as the num parameter. loadData resets it to 0 and each loadData1 call adds 20
	 * before sending, so successive pull-ups request 20, 40, 60.
	 */
	private int pageSize = 0;

	public static ArtFragmentInfo newInstance() {
		ArtFragmentInfo fragment = new ArtFragmentInfo();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.artcircle, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.artcircle_list);
		lists = new ArrayList<Comuser>();
		loadData();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ArtCircleAdapter(getActivity(),lists,listView);
 		// Adapter callbacks: notifypullMess swaps in a new list and redraws, notifypull only
 		// redraws, and hidden does nothing.
 		adapter.setOnNotifyListener(new ArtCircleAdapter.OnNotifyListener() {
			
			@Override
			public void notifypullMess(List<Comuser> list) {
				adapter.setLists(list);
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		// The adapter and refresh listener are attached only when onCreateView has produced the
		// list view.
		if (listView != null) {
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData();
					// Closes the refresh indicator on a later main-thread pass; it does not wait
					// for the HTTP response started just above.
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					loadData1();
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Runs an empty background step so that onPostExecute, which runs on the UI thread, ends the
	 * pull-to-refresh animation after the listener callback has returned.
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

	private void loadData() {
		// A pull-down restarts paging, so a later pull-up asks for offset 20 again.
		pageSize = 0;
		RequestParams params = new RequestParams();
		params.put("num", "0");
		helper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---",
								"msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							// The body counts as a page of items only if it contains the text
							// communityid; any other reply is silently ignored.
							if (result.toString().contains("communityid")) {
								Gson gson = new Gson();
								// Replaces the field with the parsed list, so items appended
								// earlier by loadData1 are dropped.
								lists = gson
										.fromJson(
												result,
												new TypeToken<List<Comuser>>() {
												}.getType());
								adapter.setLists(lists);

							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---",
									"msg--message-userurl->come in detail catch");
						}
					}
				});
	}

	private void loadData1() {
		// The offset advances before the request, so a failed or empty page still moves it: after
		// one failed pull-up at 20, the next asks for 40.
		pageSize = pageSize + 20;
		RequestParams params = new RequestParams();
		params.put("num", String.valueOf(pageSize));
		Log.i("tag---", "msg--message-userurl->come in method");
		helper.getdetail1("http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---",
								"msg--message-userurl->come in detail1 fail");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							if (result.toString().contains("communityid")) {
								Gson gson = new Gson();
								List<Comuser> list = gson
										.fromJson(
												result,
												new TypeToken<List<Comuser>>() {
												}.getType());
								// A parsed null or empty list appends nothing, but the current
								// list is still handed back to the adapter.
								if (list != null && list.size() > 0) {
									Comuser comuser;
									for (int i = 0; i < list.size(); i++) {
										comuser = list.get(i);
										lists.add(comuser);
									}
								}
								adapter.setLists(lists);
							} else {
								// When the marker is missing, a long toast tells the user there
								// are no more messages.
								Toast.makeText(getActivity(), "没有更多的消息啦",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---",
									"msg--message-userurl->come in detail catch");
						}
					}
				});
	}

}
