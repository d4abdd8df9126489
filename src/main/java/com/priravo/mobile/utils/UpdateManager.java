/*
 * Checks for a new app version and downloads it. getApkUrl fetches the package address into apkUrl
 * in the background. checkUpdateInfo compares the stored server version with CURRENT_VERSION and
 * shows a dialog when the server's is higher. Accepting the dialog starts downloadApk, which needs
 * apkUrl to have arrived first and otherwise only shows a failure toast. The download runs on its
 * own thread and posts progress and the final message to the main thread through handler.
 */
package com.priravo.mobile.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：比较服务器版本（WelComeActivity 存入 user_login 的 lastversion）和当前版本，
 * 有新版本时提示用户并下载安装包
 */
public class UpdateManager {
    /**
     * Versions are compared as decimal numbers, not part by part. A stored "13.01" reads as 13.01,
     * which is above 13.006, so the dialog shows.
     */
    private static final String CURRENT_VERSION = "13.006";

    private Context mContext;
    private SharedPreferences sp_login;
    /**
     * Null until getApkUrl's reply arrives, and it stays null if that request fails.
     */
    private String apkUrl;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so runnables posted from the download thread can update the dialog
     * and show toasts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
        sp_login = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }

    // 获取服务器端安装包地址
    public void getApkUrl() {
        HttpHelper.getdetail1("http://app.example/api/version.php?a=gu", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    // The body is trimmed so that a trailing newline does not end up in the URL.
                    apkUrl = new String(arg2, "utf-8").trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }
        });
    }

    // 检查是否有新版本
    public void checkUpdateInfo() {
        // An empty or non-numeric stored value makes parseDouble throw NumberFormatException,
        // which is caught, so no dialog appears.
        String lastversion = sp_login.getString("lastversion", "").trim();
        try {
            if (Double.parseDouble(lastversion) > Double.parseDouble(CURRENT_VERSION)) {
                showNoticeDialog();
            }
        } catch (NumberFormatException e) {
            // 还没有取到服务器版本：不提示
        }
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(sp_login.getString("updatemsg", ""))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void downloadApk() {
        // The prefix check also rejects an empty or non-URL body saved by getApkUrl.
        if (apkUrl == null || !apkUrl.startsWith("http")) {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot dismiss this dialog; only the final post from the download thread closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String url = apkUrl;
        // Saved as update.apk in the app's external files folder, replacing any earlier download.
        final File apkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // The length is -1 when the server does not send it. Progress is then never
                    // posted and the bar stays at 0.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[8192];
                    int count = 0;
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                        count += n;
                        if (length > 0) {
                            // The 100L makes the product a long, so count times 100 cannot
                            // overflow an int for files over about 21 MB. Example: 3,000,000 of
                            // 6,000,000 bytes gives 50.
                            final int progress = (int) (count * 100L / length);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy of ok is needed inside the runnable. The closing post runs after
                // both success and failure.
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(mContext, done ? "下载完成：" + apkFile.getPath() : "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
