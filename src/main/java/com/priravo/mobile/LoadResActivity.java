/*
 * Shows a full-screen loading layout with back disabled and runs an AsyncTask whose background
 * step returns at once, then finishes and ends the whole process.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class LoadResActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load_res);

        LoadDexTask worker = new LoadDexTask();
        worker.execute();
    }

    /**
     * This empty override stops the back key from closing the screen before the task ends.
     */
    @Override
    public void onBackPressed() {
    }

    class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object finished) {
            Log.d("loadDex", "get install finish");
            LoadResActivity.this.finish();
            // Ends the entire app process, not just this screen.
            System.exit(0);
        }
    }
}
