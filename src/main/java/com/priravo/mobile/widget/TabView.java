/*
 * Builds a centred horizontal row in code, an ImageView followed by a TextView, and seeds them
 * from the layout's android:src and android:text. The setters and the getter act only on these two
 * child views.
 */
package com.priravo.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部栏的一项：图标 + 文字（布局中可用 android:src 和 android:text 设置初值）
 */
public class TabView extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        addView(mImageView);
        addView(mTextView);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        // Indexes 0 and 1 follow the order of the attribute array. An absent attribute gives null,
        // which leaves the view empty.
        mImageView.setImageDrawable(a.getDrawable(0));
        mTextView.setText(a.getText(1));
        // Returns the TypedArray for reuse; it must not be read after this call.
        a.recycle();
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTextView(String text) {
        mTextView.setText(text);
    }

    public String getTextView() {
        return mTextView.getText().toString();
    }
}
