/*
 * Builds its content in code: a dialog with no title and a centred vertical layout holding a
 * ProgressBar above a TextView, with 16dp padding and an 8dp gap between them. The text stays
 * empty until setLoadingText is called, and touches outside do not dismiss it.
 */
package com.priravo.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时显示的“加载中”对话框
 */
public class ShapeLoadingDialog extends Dialog {
    private TextView mLoadingText;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mLoadingText = new TextView(context);
        mLoadingText.setPadding(0, padding / 2, 0, 0);
        layout.addView(mLoadingText);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        // Works any time after construction, since the views are built in the constructor.
        mLoadingText.setText(text);
    }
}
