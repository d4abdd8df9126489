/*
 * Hosts an Organization12Fragment in a container view and exposes the running activity through a
 * static field.
 */
package com.priravo.mobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.priravo.mobile.fragment.Organization12Fragment;

public class JiGouActivity extends AppCompatActivity{

    public static JiGouActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_gou);
        // Other code can reach this activity through the static field until a newer instance
        // overwrites it.
        instance = this;
        // This call replaces the view set just above, so the fra_content container must come from
        // the guang_chang layout.
        setContentView(R.layout.activity_guang_chang);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fra_content, new Organization12Fragment())
                .commit();
    }
}
