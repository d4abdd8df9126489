/*
 * Binds organization rows with the same layout and image options as OrganizationF1AdapterAll, but
 * draws every newly inflated row in the grey, non-clickable "已报" state and writes that row's phone
 * and id into "signup_state" at the same time. It also carries the same dialog-then-request flow
 * (signUp, then initInfo, then the response handler), which writes the same keys plus a boolean
 * "signup_state" flag. The two preference fields are fetched only when a row is inflated, so
 * initInfo needs at least one inflation to have happened first.
 */
package com.priravo.mobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.R;
import com.priravo.mobile.entity.OrganizationBase;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView;

import java.util.List;

import org.apache.http.Header;

public class OrganizationF1CollectionAdapterAll extends BaseAdapter {
	private AlertDialog dialog;
	private SharedPreferences initinfo;
	public OnNotifyListener noListener;
	private SharedPreferences signup_state;
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	private Context mContext;
	private List<OrganizationBase> mListData;

	public OrganizationF1CollectionAdapterAll(Context context, List<OrganizationBase> lists) {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

		mContext = context;
		mListData = lists;
	}

	public void setLists(List<OrganizationBase> _list) {
		mListData = _list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.organization_item1, null);

			holder.organization_icon = (CircleImageView) convertView.findViewById(R.id.organization_icon);
			holder.tv_organization_ad = (TextView) convertView.findViewById(R.id.tv_organization_ad);
			holder.tv_organization_signup = (TextView) convertView.findViewById(R.id.tv_organization_signup);
			holder.tv_org_ad1 = (TextView) convertView.findViewById(R.id.tv_org_ad1);
			holder.tv_org_ad2 = (TextView) convertView.findViewById(R.id.tv_org_ad2);
			holder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);

			// Both preference handles are fetched only on inflation; recycled rows skip this whole
			// block, including the state write below.
			initinfo = mContext.getSharedPreferences("user_login", mContext.MODE_PRIVATE);
			signup_state = mContext.getSharedPreferences("signup_state", mContext.MODE_PRIVATE);

			holder.tv_organization_signup.setText("已报");
			holder.tv_organization_signup.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.tv_organization_signup.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_circle_gray));
			holder.tv_organization_signup.setClickable(false);

			SharedPreferences.Editor editor = signup_state.edit();
			editor.putBoolean("signup_state", true);
			editor.putString("phone", initinfo.getString("phone", "电话"));
			// Leaves the stored list unchanged when it already contains the id text and otherwise
			// appends ",id". A missing key starts from the literal default "jgids"; stored ",5"
			// with id 7 becomes ",5,7".
			editor.putString("jgid", signup_state.getString("jgid", "jgids").contains(mListData.get(position).getJgid()) ? signup_state.getString("jgid", "jgids")
					: signup_state.getString("jgid", "jgids") + "," + mListData.get(position).getJgid());
			// commit() writes to disk synchronously on the UI thread during inflation.
			editor.commit();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These fields are rebound on every call, unlike the sign-up state above, which is set
		// only when a row is inflated.
		loader.displayImage(mListData.get(position).getJglogo(), holder.organization_icon, options);
		holder.tv_organization_ad.setText(mListData.get(position).getJgad());
		holder.tv_org_ad1.setText(mListData.get(position).getJgtag1());
		holder.tv_org_ad2.setText(mListData.get(position).getJgtag2());
		holder.tv_org_name.setText(mListData.get(position).getJgname());

		return convertView;
	}

	/**
	 * Unlike the first adapter's listener, this one calls signUp without checking the label text.
	 */
	class MyListenner implements View.OnClickListener {
		private TextView textView;
		private int mPosition;

		public MyListenner(TextView view, int position) {
			textView = view;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_organization_signup:
					signUp(textView, mPosition);
					break;
				}
			}
		}

		class ViewHolder {
			CircleImageView organization_icon;
			TextView tv_organization_ad, tv_org_ad1, tv_org_ad2;
			TextView tv_org_name;
			TextView tv_organization_signup;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, so ids change whenever items move in the list.
			return position;
		}

		// 报名操作
		public void signUp(final TextView view, final int postion) {
			dialog = new AlertDialog.Builder(mContext, R.style.dialog_theme).create();
			dialog.show();
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.setCanceledOnTouchOutside(false);
			Window w = dialog.getWindow();
			w.setContentView(R.layout.signup_dialog);
			w.setWindowAnimations(R.style.dialogAnim);
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			w.setAttributes(lp);

			TextView tv_confirm = (TextView) w.findViewById(R.id.tv_confirm);
			TextView tv_cancel = (TextView) w.findViewById(R.id.tv_cancel);
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initInfo(view, postion);
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		/**
		 * Sends the request straight away with no connectivity check; reads the initinfo field,
		 * which is set only once a row has been inflated.
		 */
		protected void initInfo(final TextView view, final int position) {
			RequestParams params = new RequestParams();
			params.put("p_name", initinfo.getString("nickname", "小明"));
			params.put("p_jgid", mListData.get(position).getJgid());
			params.put("p_marjor", initinfo.getString("major", "专业"));
			params.put("p_phone", initinfo.getString("phone", "电话"));
			HttpHelper.getdetail1("http://api.example/api/column_jigou.php?k=YOUR_API_KEY&a=add", params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Log.i("tag---->", "msg--test is fail ->" + arg0);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String result = new String(arg2, "utf-8");
						Log.i("tag---->", "msg--test is fail ->" + "--" + result.toString());
						if (result.toString().contains("您已经报过名了")) {
							dialog.dismiss();
							Toast.makeText(mContext, "您已经报过名了", Toast.LENGTH_SHORT).show();
						}
						if (result.toString().contains("报名失败")) {
							dialog.dismiss();
							Toast.makeText(mContext, "报名失败", Toast.LENGTH_SHORT).show();
						}
						// The else pairs only with this check, so any body without "success",
						// including those matching the two earlier markers, also shows "获取数据失败",
						// and in that case the dialog is not dismissed.
						if (result.toString().contains("success")) {
							dialog.dismiss();
							view.setText("已报");
							view.setTextColor(mContext.getResources().getColor(R.color.gray));
							view.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_circle_gray));
							view.setClickable(false);
							SharedPreferences.Editor editor = signup_state.edit();
							editor.putBoolean("signup_state", true);
							editor.putString("phone", initinfo.getString("phone", "电话"));
							// Appends without comparing phones and with "" as the default. For
							// example, stored ",5" plus id 9 gives ",5,9".
							editor.putString("jgid", signup_state.getString("jgid", "") + "," + mListData.get(position).getJgid());
							editor.commit();
							Toast.makeText(mContext, "报名成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		public interface OnNotifyListener {
			void notifypull();

			void hidden();

			void notifypullMess(List<OrganizationBase> datas);
		}

		public void setOnNotifyListener(OnNotifyListener noListener) {
			this.noListener = noListener;
		}

}
