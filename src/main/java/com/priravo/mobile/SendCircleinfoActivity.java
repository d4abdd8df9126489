/*
 * Lets the user write a community post with optional pictures and publish it. The pictures come
 * from the shared static list Bimp.tempSelectBitmap, which the camera, album and gallery screens
 * fill. Publishing runs as a chain of messages on staticHandler: each picture is shrunk to a
 * numbered JPEG, then uploaded. The returned URLs are joined with "|" in sb, and once every
 * picture has answered, the post is sent with that string. With no pictures, the text alone is
 * posted. flagSend guards against double submission. The draft text is kept in the "contentTxt"
 * preference while other screens are open and cleared when the flow ends.
 */
package com.priravo.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priravo.mobile.adapter.SendGridAdapter;
import com.priravo.mobile.adapter.SendGridAdapter.OnNotifyListener;
import com.priravo.mobile.grant.PermissionHelper;
import com.priravo.mobile.utils.Bimp;
import com.priravo.mobile.utils.BimpUpload;
import com.priravo.mobile.utils.HttpHelper;
import com.priravo.mobile.utils.ImageItem;
import com.priravo.mobile.utils.PublicWay;
import com.priravo.mobile.widget.ShapeLoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.bither.util.NativeUtil;

import org.apache.http.Header;

/**
 * Every publish path finishes all activities registered in PublicWay.activityList, so this screen
 * closes the whole album/gallery stack with it.
 */
public class SendCircleinfoActivity extends Activity implements OnClickListener {
	private View parentView;
	private PopupWindow pop = null;
	/**
	 * Public static, so it is reachable from other classes; it is set from a drawable resource in
	 * onCreate.
	 */
	public static Bitmap bimap;
	private GridView noScrollgridview;
	private SendGridAdapter adapter;
	private View view;
	private LinearLayout ll_popup;
	/**
	 * Accumulates "|url" per uploaded picture; after three uploads it reads "|u1|u2|u3" and is
	 * sent as comimg.
	 */
	private StringBuilder sb;

	/**
	 * Message codes for staticHandler, alongside the literal codes 1 (show the loading dialog) and
	 * 0 (dismiss it).
	 */
	private final int UPLOAD = 10;
	private final int FABU = 20;
	private  final int LOADING=15;
	private ShapeLoadingDialog shapeLoadingDialog;
	private String categoryName = null;
	private String fileDir = "";
	private final String externalStorageDirectory = Environment
			.getExternalStorageDirectory().getPath()
			+ "/demoapp/cameral";
	private final String externalStorageDirectorypic = Environment
			.getExternalStorageDirectory().getPath() + "/demoapp/cameral/";
	/**
	 * True from the publish click until a failure path resets it; a second click while true only
	 * shows a toast.
	 */
	private boolean flagSend = false;
	private Bitmap b = null;
	/**
	 * Set by photo() and read back in onActivityResult, because the camera writes the full image
	 * to this file.
	 */
	private String capturePath = null;
	private ImageView iv_back;
	private TextView iv_fabu;
	private EditText circle_fabuinfo;
	/**
	 * Preferences "user_login" supply "userid" for posts and hold the draft text under
	 * "contentTxt".
	 */
	private SharedPreferences sp_login;
	private PermissionHelper ph = null;

	@SuppressLint("HandlerLeak")
	private StaticHandler staticHandler = new StaticHandler(this) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPLOAD:
				// Only uploads whose response looked like a URL arrive here, so the count of
				// segments equals successful uploads.
				sb = sb.append("|").append(String.valueOf(msg.obj));
				Log.i("tag", "msg----handle->"+ Integer.valueOf(msg.getData().get("flag").toString()));
				// Splitting "|u1|u2" gives ["", "u1", "u2"], length 3, minus the leading empty
				// entry is 2. A failed picture never posts UPLOAD, so the count stays short and no
				// post is sent.
				if (sb.toString().split("\\|").length - 1 == Bimp.tempSelectBitmap.size()) {
					
					Message m = new Message();
					m.what = FABU;
					// The post is issued one second after the last upload completes.
					staticHandler.sendMessageDelayed(m, 1000);
				}
				break;
			case FABU:
				// Skipped when a failure path has already reset flagSend.
				if (flagSend)	FabuCircle(sb.toString());
				break;
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			case LOADING:
				int flag=Integer.valueOf(msg.getData().get("flag").toString());
				// The path must match the file ZipPic wrote for the same index, e.g. index 2 reads
				// picture/2.jpg.
				UpLoadCircleImg(Environment.getExternalStorageDirectory()+"/demoapp/picture/"+flag+".jpg",flag);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * If parentView already exists it is detached from its old parent and reused. Otherwise the
	 * layout, placeholder bitmap, loading dialog and permission helper are created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so the back, exit and publish paths can finish this screen together with the
		// picker screens.
		PublicWay.activityList.add(this);
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			parentView = getLayoutInflater().inflate(
					R.layout.activity_selectimg, null);
			bimap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_addpic_unfocused);
			shapeLoadingDialog = new ShapeLoadingDialog(SendCircleinfoActivity.this);
			 shapeLoadingDialog.setLoadingText("处理中...");
			 ph=new PermissionHelper(this);
		}

		setContentView(parentView);
		// The forum name travels as comcolumn in the post and is forwarded to AlbumActivity.
		categoryName=getIntent().getStringExtra("forumName");
		sp_login = getSharedPreferences("user_login", Context.MODE_PRIVATE);
		// Must exist before Init and before any UPLOAD message appends to it.
		sb=new StringBuilder();
		Init();
	}
	
	/****
	 * 基本控件点击事件
	 */

	@Override
	public void onClick(View v) {
		// Back clears the draft and the selection and closes the stack. Publish starts the upload
		// chain once per in-flight send.
		switch (v.getId()) {
		case R.id.iv_back:
			sp_login.edit().putString("contentTxt", "").commit();
			// Finishes every registered activity, including this one, before the explicit finish
			// below.
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			Bimp.tempSelectBitmap.clear();
			this.finish();
			break;
		case R.id.iv_fabu:
			if (!flagSend) {
				flagSend=true;
				SendCircleInfo();
			}else{
				Toast.makeText(this, "正在处理..", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}

	}


	/**
	 * Starts a send. The dialog is shown through the handler, then each selected picture is handed
	 * to ZipPic with its list index.
	 */
	private void SendCircleInfo() {
		
		staticHandler.sendEmptyMessage(1);
		// Clears URLs from an earlier failed attempt so the segment count in the UPLOAD case
		// starts at zero.
		sb.setLength(0);
		int m=Bimp.tempSelectBitmap.size();
		if (m>0) {
			for (int i = 0; i < m; i++) {
				Log.i("tag", "msg----select->"+Bimp.tempSelectBitmap.get(i).getImagePath());
				ZipPic(Bimp.tempSelectBitmap.get(i).getImagePath(), i);
			}
		}else {
			// Text-only path; it validates the text itself.
			FabuCircle();	
		}
		
	}
	/**
	 * Downsamples picture i and saves it as picture/i.jpg under external storage. It then posts
	 * LOADING with i, so the upload reads that file 100 ms later. On an exception it dismisses the
	 * dialog, resets flagSend and toasts the index.
	 */
	private void 	ZipPic(String checkImagePath, final int i) {
		Log.i("tag", "msg----zip->"+checkImagePath+"-->"+i);
		Bitmap b = BimpUpload.getSmallBitmap(checkImagePath);
		if (Environment.getExternalStorageState().equals(  
				android.os.Environment.MEDIA_MOUNTED)) {  
				try {  
					final File file = new File(  
							android.os.Environment.getExternalStorageDirectory()  
							.toString() + "/demoapp/picture");  
					if (!file.exists()) {  
						file.mkdirs();  
						}  
						// Naming the file by index keeps uploads of different pictures in one send
						// from overwriting each other.
						final File imagefile = new File(file,  
							i	+ ".jpg");  
						if (!imagefile.exists()) {  
							try {  
							imagefile.createNewFile();  
							FileOutputStream fos = new FileOutputStream(  
							imagefile);  
							// The downsampled bitmap is first written at JPEG quality 100. The
							// same path is then passed to NativeUtil.compressBitmap.
							b.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
							NativeUtil.compressBitmap(b, imagefile.getPath());
							fos.flush();  
							fos.close();  
							
							Message msg = new Message();  
							msg.what=LOADING;
							Bundle data=new Bundle();
							data.putString("flag", String.valueOf(i));
							msg.setData(data);
							staticHandler.sendMessageDelayed(msg, 100);
							
							} catch (Exception e) {  
							e.printStackTrace(); 
							staticHandler.sendEmptyMessage(0);
							flagSend=false;
							Toast.makeText(this,"图片上传失败"+i,Toast.LENGTH_SHORT).show();
							}  
							} else {  
								// Same steps as the branch above; createNewFile on an existing
								// file does nothing and FileOutputStream truncates it.
								imagefile.createNewFile();  
								FileOutputStream fos = new FileOutputStream(  
								imagefile);
								b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								NativeUtil.compressBitmap(b, imagefile.getPath());
								fos.flush();  
								fos.close();
								
								Message msg = new Message();  
								msg.what=LOADING;
								Bundle data=new Bundle();
								data.putString("flag", String.valueOf(i));
								msg.setData(data);
								staticHandler.sendMessageDelayed(msg, 100);
								}  
						} catch (Exception e) {  
							e.printStackTrace(); 
							staticHandler.sendEmptyMessage(0);
							flagSend=false;
							Toast.makeText(this,"图片上传失败"+i,Toast.LENGTH_SHORT).show();
							}  
				} else {  
					Toast.makeText(this,"此时SDcard不存在或者不能进行读写操作",Toast.LENGTH_SHORT).show();  
				} 
	}
	/**
	 * Sends the file as multipart field "upfile". A response body containing "http" counts as the
	 * image URL and is posted as UPLOAD with its index. Any other body or an HTTP failure
	 * dismisses the dialog, resets flagSend and toasts the index.
	 */
	private void UpLoadCircleImg(String imagePath,final int flag) {
	
		try {
			RequestParams params = new RequestParams();
			File file = new File(imagePath);
			params.put("upfile", file);
			HttpHelper.getdetail1("http://app.example/api/upload.php?k=UPLOAD_API_KEY", params,
					new AsyncHttpResponseHandler() {
						String result = null;

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								result = new String(responseBody, "utf-8");
								// The body is decoded as UTF-8 before this check, and the whole
								// body, not an extracted part, becomes the URL segment.
								if (result.toString().contains("http")) {
									Message msg = new Message();
									msg.what = UPLOAD;
									msg.obj = result.toString();
									Bundle data=new Bundle();
									data.putString("flag", String.valueOf(flag));
									msg.setData(data);
									
									staticHandler.sendMessageDelayed(msg, 100);
								} else {
									staticHandler.sendEmptyMessage(0);
									flagSend=false;
									Toast.makeText(SendCircleinfoActivity.this, "图片上传失败"+flag, Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// staticHandler is nulled in onDestroy, so this check keeps a late
							// failure callback from dereferencing null.
							if (staticHandler != null) staticHandler.sendEmptyMessage(0);
							flagSend=false;
							Toast.makeText(SendCircleinfoActivity.this, "图片上传失败"+flag, Toast.LENGTH_SHORT).show();
						}
					});
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
	
		} catch (Exception e) {
			e.printStackTrace();
	
		}
	}
	
	/**
	 * Posts the text with the joined URL string. Only an exact "success" body counts: that closes
	 * the whole stack and clears the draft and selection. Any other body clears the selection and
	 * refreshes the grid. An HTTP failure keeps the selection so the user can retry.
	 */
	protected void FabuCircle(String url) {
		
	RequestParams params = new RequestParams();
		params.put("comuserid", sp_login.getString("userid", ""));
		params.put("compower", "1");
		params.put("comcontents", circle_fabuinfo.getText().toString());
		params.put("comcolumn", categoryName);
		// Carries the leading "|" produced by the UPLOAD case.
		params.put("comimg", url);

		HttpHelper.getdetail1("http://app.example/api/column_community.php?k=COMMUNITY_API_KEY&a=sa", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String result = new String(responseBody, "utf-8");
							if (result.toString().equals("success")) {
								Toast.makeText(SendCircleinfoActivity.this, "发布成功", Toast.LENGTH_SHORT)
										.show();
									// Finishes every registered screen, such as the album or
									// gallery, before this one.
									for (int i = 0; i < PublicWay.activityList.size(); i++) {
										if (null != PublicWay.activityList.get(i)) {
										PublicWay.activityList.get(i).finish();
										}
										}
									sp_login.edit().putString("contentTxt", "").commit();
									Bimp.tempSelectBitmap.clear();
									staticHandler.sendEmptyMessage(0);
									SendCircleinfoActivity.this.finish();

							}else{
								
								staticHandler.sendEmptyMessage(0);
								flagSend=false;
								Bimp.tempSelectBitmap.clear();
								// After the selection is cleared, update() makes the grid drop the
								// pictures.
								adapter.update();
								
								Toast.makeText(SendCircleinfoActivity.this, "发布失败", Toast.LENGTH_SHORT)
								.show();
								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---","msg--message-userurl->come in detail catch");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						Log.i("tag---","msg--message-userurl->come in detail1 fail");
						if (staticHandler != null) staticHandler.sendEmptyMessage(0);
						flagSend=false;
						Toast.makeText(SendCircleinfoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				});

	}
	/**
	 * Text-only post with empty comimg. Blank or whitespace-only text is rejected before any
	 * request is made, resetting flagSend and dismissing the dialog.
	 */
	protected void  FabuCircle() {
		// trim() makes "   " count as empty, so a post needs at least one non-space character.
		if(circle_fabuinfo.getText().toString()!=null&&!circle_fabuinfo.getText().toString().trim().equals("")&&circle_fabuinfo.getText().toString().length()!=0){
			RequestParams params = new RequestParams();
			params.put("comuserid", sp_login.getString("userid", ""));
			params.put("compower", "1");
			params.put("comcontents", circle_fabuinfo.getText().toString());
			params.put("comcolumn", categoryName);
			params.put("comimg", "");

			HttpHelper.getdetail1("http://app.example/api/column_community.php?k=COMMUNITY_API_KEY&a=sa", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String result = new String(responseBody, "utf-8");
								if (result.toString().equals("success")) {
									staticHandler.sendEmptyMessage(0);
									sp_login.edit().putString("contentTxt", "").commit();
									Toast.makeText(SendCircleinfoActivity.this, "发布成功", Toast.LENGTH_SHORT)
											.show();
									staticHandler.sendEmptyMessage(0);
									// No selection to clear here, since this path runs only when
									// the list is empty.
									SendCircleinfoActivity.this.finish();

								}else{
									staticHandler.sendEmptyMessage(0);
									flagSend=false;
									Toast.makeText(SendCircleinfoActivity.this, "发布失败", Toast.LENGTH_SHORT)
									.show();
									
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Log.i("tag---","msg--message-userurl->come in detail catch");
							}
						}
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							Log.i("tag---","msg--message-userurl->come in detail1 fail");
							if (staticHandler != null) staticHandler.sendEmptyMessage(0);
							flagSend=false;
							Toast.makeText(SendCircleinfoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
						}
					});
		}else{
			flagSend=false;
			staticHandler.sendEmptyMessage(0);
			Toast.makeText(SendCircleinfoActivity.this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Finishes all registered activities, then ends the process with System.exit(0).
	 */
	private void ExitActivity() {
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		System.exit(0);
	}
/**
 * 获取相机，相册图片等设置
 */
	@SuppressWarnings("deprecation")
	private void Init() {
		// Binds the views and restores the saved draft. It builds the picture-source popup once,
		// keyed on view being null, and wires the grid of selected pictures.
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_fabu = (TextView) findViewById(R.id.iv_fabu);
	    circle_fabuinfo=(EditText) findViewById(R.id.circle_fabuinfo);
	    // Restores text saved before opening the album or gallery, so the draft survives this
	    // screen being recreated.
	    circle_fabuinfo.setText(sp_login.getString("contentTxt", ""));
		iv_back.setOnClickListener(this);
		iv_fabu.setOnClickListener(this);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(parent);
			}
		} else {
			// A focusable, outside-touchable popup with an empty BitmapDrawable background can be
			// dismissed by tapping outside it.
			pop = new PopupWindow(SendCircleinfoActivity.this);
			view = getLayoutInflater().inflate(R.layout.item_popupwindows,null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(view);
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			bt1.setVisibility(View.VISIBLE);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			parent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					photo();
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saved before leaving because the album screen may finish this activity and
					// start a new one.
					sp_login.edit().putString("contentTxt", circle_fabuinfo.getText().toString()).commit();
					Intent intent = new Intent(SendCircleinfoActivity.this,
							AlbumActivity.class);
					intent.putExtra("forumName", categoryName);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_translate_in,
							R.anim.activity_translate_out);
					pop.dismiss();
					ll_popup.clearAnimation();

				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			});
		}
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SendGridAdapter(this);
		// SendGridAdapter calls notifypull when its data changes, and the grid is refreshed
		// through both notifyDataSetChanged and update().
		adapter.setOnNotifyListener(new OnNotifyListener() {
			
			@Override
			public void notifypull() {
				
			adapter.notifyDataSetChanged();
			adapter.update();
			}
		});
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The cell one past the last picture opens the popup; with two pictures,
						// positions 0 and 1 open the gallery and position 2 shows the popup.
						if (position == Bimp.tempSelectBitmap.size()) {
							ll_popup.startAnimation(AnimationUtils.loadAnimation(
									SendCircleinfoActivity.this,
									R.anim.activity_translate_in));
							pop.showAtLocation(parentView, Gravity.BOTTOM,
									0, 0);
							
							
						} else {
							// The index is passed as "ID" so GalleryActivity opens that picture;
							// the draft is saved first for the same reason as in the album button.
							sp_login.edit().putString("contentTxt", circle_fabuinfo.getText().toString()).commit();
							Intent intent = new Intent(SendCircleinfoActivity.this,GalleryActivity.class);
							intent.putExtra("position", "1");
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});
	}
	
	private void  checkPermission() {
		
	}
	/**
	 * 拍照获取图片
	 */

	public void photo() {
		// Ensures the camera directory exists and builds a unique file name from "IMG" plus a
		// yyyyMMddHHmmss timestamp. The camera is asked to write there, with request code 29.
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String out_file_path = externalStorageDirectory;
		File dir = new File(out_file_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		capturePath = externalStorageDirectorypic + "IMG" + sdf.format(new Date())
				+ ".jpg";

		// With EXTRA_OUTPUT the camera writes the full image to this file, which is why the path
		// is kept in capturePath.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
		getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(getImageByCamera, 29);
	}

	/**
	 * Adds the captured picture only for request 29, a RESULT_OK result, and while the selection
	 * is below PublicWay.num. The picture is downsampled, compressed in place at capturePath and
	 * stored as an ImageItem.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 29 && resultCode == RESULT_OK && Bimp.tempSelectBitmap.size() < PublicWay.num) {
			Bitmap bm = BimpUpload.getSmallBitmap1(capturePath);
			NativeUtil.compressBitmap(bm, capturePath);
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			takePhoto.setImagePath(capturePath);
			Bimp.tempSelectBitmap.add(takePhoto);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Album and gallery screens edit the shared selection list, so the grid is rebuilt whenever
	 * this screen comes back.
	 */
	@Override
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}

	/**
	 * Keeps only a weak reference to the activity; dispatch happens in the anonymous subclass
	 * assigned to staticHandler.
	 */
	public class StaticHandler extends Handler {
		private final WeakReference mActivity;

		public StaticHandler(Activity activity) {
			mActivity = new WeakReference(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Back does the same as the back icon: closes the stack, clears the selection and the draft.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			Bimp.tempSelectBitmap.clear();
			sp_login.edit().putString("contentTxt", "").commit();
			this.finish();
		}

		// Returns true for every key, not only back.
		return true;
	}
	/**
	 * Decodes picture i at full size and passes it to NativeUtil.compressBitmap with temp.jpg in
	 * the camera directory as the path.
	 */
	private void SaveBitmap2(Bitmap b, String type, int i) {
		if (Environment.getExternalStorageState().equals(  
				android.os.Environment.MEDIA_MOUNTED)) {  
				try {  
					final File file = new File(externalStorageDirectory+"/temp.jpg");  
					Bitmap bit =BitmapFactory
					.decodeFile(Bimp.tempSelectBitmap.get(i).getImagePath());
					NativeUtil.compressBitmap(bit, file.getPath());
					if (!file.exists()) {  
						file.mkdir();  
						}  
						} catch (Exception e) {  
							e.printStackTrace();  
							}  
				} else {  
					Toast.makeText(this,"此时SDcard不存在或者不能进行读写操作",Toast.LENGTH_SHORT).show();  
				} 
	}
	/*******
	 * 把图片压缩后再上传
	 */
	private void SaveBitmap1(Bitmap b, String type, int i) {
		// When type contains "jpg", writes b to demoapp/tmp.jpg and uploads it under index i.
		// Otherwise it writes demoapp/tmp.png without uploading.
		if (Environment.getExternalStorageState().equals(  
				android.os.Environment.MEDIA_MOUNTED)) {  
				try {  
					final File file = new File(  
					android.os.Environment.getExternalStorageDirectory()  
					.toString() + "/demoapp");  
					Bitmap bit =BitmapFactory
					.decodeFile(Bimp.tempSelectBitmap.get(i).getImagePath());
					NativeUtil.compressBitmap(bit, file.getPath());
					if (!file.exists()) {  
						file.mkdir();  
						}  
						if (type.contains("jpg")) {  
							final File imagefile = new File(file,  
							"tmp.jpg");  
							if (!imagefile.exists()) {  
							try {  
							imagefile.createNewFile();  
							FileOutputStream fos = new FileOutputStream(  
							imagefile);  
							b.compress(Bitmap.CompressFormat.JPEG, 100,  
							fos);  
							fos.flush();  
							fos.close();  
							UpLoadCircleImg(Environment.getExternalStorageDirectory()  
							+ "/demoapp/tmp.jpg",i); 
							
							
							} catch (Exception e) {  
							e.printStackTrace();  
						    }  
							} else {  
								imagefile.createNewFile();  
								FileOutputStream fos = new FileOutputStream(  
								imagefile);  
								b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();  
								fos.close();  
								UpLoadCircleImg(Environment.getExternalStorageDirectory()  
										+ "/demoapp/tmp.jpg",i); 
								} 
						} else {  
							final File imagefile = new File(file, "tmp.png");  
							if (!imagefile.exists()) {  
							try {  
							imagefile.createNewFile();  
							FileOutputStream fos = new FileOutputStream(  
							imagefile);  
							b.compress(Bitmap.CompressFormat.PNG, 100,  
							fos);  
							fos.flush();  
							fos.close();  
							} catch (Exception e) {  
							e.printStackTrace();  
						     }  
							} else {  
								imagefile.createNewFile();  
								FileOutputStream fos = new FileOutputStream(  
								imagefile);  
								b.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.flush();  
								fos.close(); 
								} 
						} 
						} catch (Exception e) {  
							e.printStackTrace();  
							}  
				} else {  
					Toast.makeText(this,"此时SDcard不存在或者不能进行读写操作",Toast.LENGTH_SHORT).show();  
				} 
		
		
	}

	/**
	 * Clears the draft, then drops sb and the handler.
	 */
	@Override
	protected void onDestroy() {
		sp_login.edit().putString("contentTxt", "").commit();
		sb=null;
		// Removes pending LOADING, UPLOAD and FABU messages so none runs after destruction.
		staticHandler.removeCallbacksAndMessages(null);
		// Nulling the handler is what the staticHandler null checks in the failure callbacks guard
		// against.
		staticHandler = null;
		System.gc();
		super.onDestroy();
	}


}
