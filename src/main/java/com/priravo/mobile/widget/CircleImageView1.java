/*
 * Adds nothing to CircleImageView; the circular clipping and the constructor are inherited
 * unchanged.
 */
package com.priravo.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 院校、机构详情页头部的圆形图标
 */
public class CircleImageView1 extends CircleImageView {

    public CircleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
