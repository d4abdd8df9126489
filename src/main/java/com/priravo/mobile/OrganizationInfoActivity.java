/*
 * Shows one organization's details and lets the current user sign up for it. onCreate wires the
 * views, then initData requests the record for the intent's "id" extra, getJsonData turns the
 * reply into an OrganizationInfos bean, and initOrganizationInfo fills the list header and
 * adapter. Tapping the sign-up label opens a confirm dialog (signUp), whose confirm button posts
 * the user's profile (initInfo). On a success reply, signupStates records the id in the
 * "signup_state" preferences. The "user_login" preferences supply the phone, nickname and major,
 * and the phone matching is what makes a later visit show the signed-up label.
 */
package com.priravo.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.priravo.mobile.adapter.OrganizationInfoInnerAdapterAll;
import com.priravo.mobile.entity.OrganizationInfos;
import com.priravo.mobile.utils.Handler_Network;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.widget.CircleImageView1;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationInfoActivity extends Activity {

	private ImageView iv_back;
	private CircleImageView1 civ_organization_icon;
	private TextView tv_organization_name;
	private TextView tv_organization_region;

	private Handler_Network network;
	private ListView lv_all_title;

	private List<OrganizationInfos> lists;
	private SharedPreferences signup_state;
	private TextView tv_signup_state;
	private RelativeLayout ll_signup;
	/**
	 * Read-only here: supplies the phone, nickname and major sent with a sign-up, and the phone
	 * compared against signup_state.
	 */
	private SharedPreferences initinfo;
	private TextView title_organization_name;
	
	private AlertDialog dialog;
	private ShapeLoadingDialog shapeLoadingDialog;
	
	/**
	 * Message 1 shows the loading dialog and message 0 dismisses it; initData and its response
	 * callbacks drive it only through these two codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shapeLoadingDialog.show();
				break;
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			}
		};
	};
	/**
	 * ImageLoader
	 */
	private ImageLoader loader = null;
	/**
	 * Built in onCreate: no memory cache but a disk cache, integer-factor downsampling and RGB_565
	 * (two bytes per pixel instead of four). The app icon is shown while the logo loads and if it
	 * fails.
	 */
	private DisplayImageOptions	options = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_info);
		
		network = new Handler_Network();
		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("加载中...");
		
		lists = new ArrayList<OrganizationInfos>();
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Holds the last phone that signed up plus a comma-joined list of the ids that phone
		// signed up for; initInfo's signupStates writes it and initOrganizationInfo reads it.
		signup_state = getSharedPreferences("signup_state", MODE_PRIVATE);
		initinfo = getSharedPreferences("user_login", MODE_PRIVATE);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_signup_state = (TextView) findViewById(R.id.tv_signup_state);
		title_organization_name = (TextView) findViewById(R.id.title_organization_name);
		ll_signup = (RelativeLayout) findViewById(R.id.ll_signup);
		lv_all_title = (ListView) findViewById(R.id.lv_all_title);

		View header = View.inflate(this, R.layout.organization_item_header,
				null);
		civ_organization_icon = (CircleImageView1) header
				.findViewById(R.id.civ_organization_icon);
		tv_organization_name = (TextView) header
				.findViewById(R.id.tv_organization_name);
		tv_organization_region = (TextView) header
				.findViewById(R.id.tv_organization_region);

		// The header scrolls with the list and must be added before setAdapter, which older
		// Android versions require.
		lv_all_title.addHeaderView(header);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs last because the response callbacks touch every view and field set up above.
		initData();
	}

	/**
	 * Everything shown at the top comes from the first element of tops; the adapter receives the
	 * whole bean for the remaining sections.
	 */
	protected void initOrganizationInfo(final OrganizationInfos mInfos) {
		ll_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		title_organization_name.setText(mInfos.tops.get(0).jgname);
		loader.displayImage(mInfos.tops.get(0).jglogo,
				civ_organization_icon, options);
		tv_organization_name.setText(mInfos.tops.get(0).jgname);
		tv_organization_region.setText(mInfos.tops.get(0).jgprovence);

		// Signed up only if the stored phone is the logged-in phone and the stored list holds this
		// id. Padding both sides with commas stops partial matches: a stored ",7,12" becomes
		// ",7,12,", which contains ",12," but not ",1,".
		if (signup_state.getString("phone", "").equals(
				initinfo.getString("phone", "")) && (signup_state.getString("jgid", "") + ",").contains("," + mInfos.tops.get(0).jgid+ ",")) {
				tv_signup_state.setText("已报名");
				tv_signup_state.setClickable(false);
			} else {
				// Otherwise a tap opens the confirm dialog; once signupStates sets the label text
				// and makes it not clickable, further taps do nothing.
				tv_signup_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						signUp(tv_signup_state,mInfos.tops.get(0).jgid);
					}

				});
			}

		OrganizationInfoInnerAdapterAll adapter = new OrganizationInfoInnerAdapterAll(
				this, mInfos);
		lv_all_title.setAdapter(adapter);

	}

	protected void signUp(final TextView view, final String jgid) {
		// Kept in a field so initInfo's response callback can dismiss the same dialog.
		dialog = new AlertDialog.Builder(this, R.style.dialog_theme).create();
		dialog.show();
		// Clearing these flags lets the dialog window take focus, so the soft keyboard can appear
		// as the next line requests.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 清除FLAG
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 显示软键盘
		dialog.setCanceledOnTouchOutside(false);
		Window w = dialog.getWindow();

		w.setContentView(R.layout.signup_dialog);// 为确认框设置布局

		w.setWindowAnimations(R.style.dialogAnim);// 为窗口设置dialog动画
		// The width change is applied after setContentView so the custom layout spans the full
		// screen width.
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		w.setAttributes(lp);
		TextView tv_confirm = (TextView) w.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) w.findViewById(R.id.tv_cancel);
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initInfo(view,jgid);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	protected void initInfo(final TextView view, final String jgid) {

		if (!Handler_Network.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			// Each field falls back to a fixed default when the login preferences lack that key.
			params.put("p_name", initinfo.getString("nickname", "小明"));
			params.put("p_jgid", jgid);
			params.put("p_marjor", initinfo.getString("major", "专业"));
			params.put("p_phone", initinfo.getString("phone", "电话"));

			HttpHelper.getdetail1("http://appmcp.example/api/column_jigou.php?k=YOUR_API_KEY&a=add", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Log.i("tag---->", "msg--test is fail ->" + arg0);
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								String result = new String(arg2, "utf-8");
								// The reply is matched by substring, not parsed. The three checks
								// are independent, so a reply containing several markers triggers
								// each matching branch.
								if (result.toString().contains("您已经报过名了")) {
									dialog.dismiss();

									Toast.makeText(OrganizationInfoActivity.this,
											 "您已经报过名了", Toast.LENGTH_SHORT).show();

								}
								if (result.toString().contains("报名失败")) {
									dialog.dismiss();

									Toast.makeText(OrganizationInfoActivity.this,
										 "报名失败", Toast.LENGTH_SHORT).show();
								}
								// Only this branch updates the label and saved state; on an HTTP
								// failure only a log line is written and the dialog stays open.
								if (result.toString().contains("success")) {
									dialog.dismiss();
									signupStates(view);
									Toast.makeText(OrganizationInfoActivity.this,
									 "报名成功", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {

								e.printStackTrace();
							}

						}

						@SuppressLint("NewApi")
						protected void signupStates(TextView view) {
							view.setText("已报名");
							view.setClickable(false);
							SharedPreferences.Editor editor = signup_state
									.edit();
							editor.putString("phone",
									initinfo.getString("phone", ""));
							// Appends the id to the stored list when the stored phone is the
							// current phone; otherwise it starts a new list. Starting from an
							// empty list and id "7" gives ",7", and a later "12" gives ",7,12".
							// The leading comma is what the check in initOrganizationInfo relies
							// on.
							editor.putString("jgid", (signup_state
									.getString("phone", "").equals(initinfo.getString("phone", "")) ? signup_state
									.getString("jgid", "") : "")
									+ ","
									+ jgid);

							// commit writes synchronously, so the new state is on disk before the
							// success toast is shown.
							editor.commit();
						}
					});
		}
	}

	private void initData() {
		if (!Handler_Network.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络出现问题啦", Toast.LENGTH_SHORT).show();
		} else {
			
			// Shows the loading dialog; every path out of the request below sends message 0 to
			// dismiss it, except an exception thrown while reading the reply.
			mHandler.sendEmptyMessage(1);
			
			RequestParams params = new RequestParams();
			// The organization id comes from the launching intent's "id" extra.
			params.put("jgid", getIntent().getStringExtra("id"));
			HttpHelper.getdetail1("http://appmcp.example/api/column_jigou.php?k=YOUR_API_KEY&a=gi", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							mHandler.sendEmptyMessage(0);
							Log.i("tag---", "msg--message-userurl->"
									+ "come in detail1 fail");

						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								String result = new String(arg2, "utf-8");
								// A reply without "jgid" is treated as empty: the spinner is
								// closed immediately and the views stay blank.
								if(result.toString().contains("jgid")){
									// On a usable reply the spinner stays for one more second
									// while the views fill.
									mHandler.sendEmptyMessageDelayed(0, 1000);
									initOrganizationInfo(getJsonData(result));
								}else{
									mHandler.sendEmptyMessage(0);
								}

							} catch (Exception e) {
								e.printStackTrace();
								Log.i("tag---", "msg--message-userurl->"
										+ "come in detail catch");
							}

						}
					});

		}

	}

	/**
	 * Expects a top-level JSON array whose positions 0 to 4 are arrays of top info, teachers,
	 * courses, environments and bottom items, in that order. Positions beyond 4 are ignored.
	 */
	protected OrganizationInfos getJsonData(String result) {
		OrganizationInfos bean = new OrganizationInfos();

		try {
			JSONArray sections = new JSONArray(result);
			for (int i = 0; i < sections.length(); i++) {
				// The index chain maps each position to its section; a reply with only three
				// arrays fills tops, teachers and courses and leaves the other lists empty.
				if (i == 0) {
					JSONArray tops = sections.getJSONArray(0);
					for (int j = 0; j < tops.length(); j++) {
						OrganizationInfos.topInfo top = new OrganizationInfos.topInfo();

						JSONObject object = tops.getJSONObject(j);
						// getString throws if a key is absent. The single catch below then stops
						// all parsing, and the bean is returned with only the entries added so
						// far.
						top.jgaddress = object.getString("jgaddress");
						top.jgcity = object.getString("jgcity");
						top.jgid = object.getString("jgid");
						top.jgjj = object.getString("jgjj");
						top.jgjjdate = object.getString("jgjjdate");
						top.jgjjdateze = object.getString("jgjjdateze");
						top.jgjjmoney = object.getString("jgjjmoney");
						top.jgjjxe = object.getString("jgjjxe");
						top.jglogo = object.getString("jglogo");
						top.jgmajor = object.getString("jgmajor");
						top.jgmoney = object.getString("jgmoney");
						top.jgname = object.getString("jgname");
						top.jgprovence = object.getString("jgprovence");
						top.jgscore = object.getString("jgscore");

						bean.tops.add(top);
					}

				} else if (i == 1) {
					JSONArray teachers = sections.getJSONArray(1);
					for (int j = 0; j < teachers.length(); j++) {
						JSONObject object = teachers.getJSONObject(j);
						OrganizationInfos.teacherInfo teacher = new OrganizationInfos.teacherInfo();
						teacher.jgid = object.getString("jgid");
						teacher.jsid = object.getString("jsid");
						teacher.jsname = object.getString("jsname");
						teacher.jsphoto = object.getString("jsphoto");

						bean.teachers.add(teacher);
					}

				} else if (i == 2) {
					JSONArray courses = sections.getJSONArray(2);
					for (int j = 0; j < courses.length(); j++) {
						JSONObject object = courses.getJSONObject(j);
						OrganizationInfos.coursesInfo course = new OrganizationInfos.coursesInfo();
						course.jgid = object.getString("jgid");
						course.kcid = object.getString("kcid");
						course.kcjj = object.getString("kcjj");
						course.kcname = object.getString("kcname");

						// Courses go into the bean's list spelled cousers.
						bean.cousers.add(course);
					}

				} else if (i == 3) {
					JSONArray environments = sections.getJSONArray(3);
					for (int j = 0; j < environments.length(); j++) {
						JSONObject object = environments.getJSONObject(j);
						OrganizationInfos.environmentInfo environment = new OrganizationInfos.environmentInfo();
						environment.jgid = object.getString("jgid");
						environment.zpid = object.getString("zpid");
						environment.zpphoto = object.getString("zpphoto");

						bean.environments.add(environment);
					}

				} else if (i == 4) {
					JSONArray bottoms = sections.getJSONArray(4);
					for (int j = 0; j < bottoms.length(); j++) {
						JSONObject object = bottoms.getJSONObject(j);
						OrganizationInfos.bottomItem bottom = new OrganizationInfos.bottomItem();
						bottom.id = object.getString("id");
						bottom.jgad = object.getString("jgad");
						bottom.jgtag1 = object.getString("jgtag1");
						bottom.jgtag2 = object.getString("jgtag2");
						bottom.jgyh = object.getString("jgyh");

						bean.bottoms.add(bottom);
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Never null: on a parse error the caller still receives a bean, possibly with empty
		// lists.
		return bean;
	}

	/**ReturnTimes判断字符串在一个字符串中出现多少次并返回次数
	 */
	private int ReturnTimes(String substring,String result){
	    int counter = 0;
	    int index = 0;

	    while((index = result.indexOf(substring,index))>=0 && index < result.length()){
	        counter++;
	        index += substring.length();
	    }
	    return counter;
	}
}
