/*
 * Keeps a single RadioButton checked among all RadioButtons nested anywhere under this
 * LinearLayout, not just its direct children. Each view added through addView is searched
 * recursively; its RadioButtons get an id if they lack one and share one child listener. That
 * listener and attach both record the newly checked id in mCheckedId and uncheck the previous
 * button found by findViewById, so the group keeps only ids, never button references.
 */
package com.priravo.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套布局的单选组：子布局中的 RadioButton 也属于本组，同一时刻只有一个选中
 */
public class MyRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * Set only around uncheck's setChecked(false), so the child listener ignores the callback that
     * this call fires.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips unchecks and re-checks of the current button, so the outside listener hears
            // each selection once. Example: with id 5 checked, checking id 7 unchecks 5, stores 7
            // and reports 7.
            if (mProtectFromCheckedChange || !isChecked || buttonView.getId() == mCheckedId) {
                return;
            }
            uncheck(mCheckedId);
            mCheckedId = buttonView.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attach(child);
    }

    // 登记 child 及其子布局中的 RadioButton；XML 中选中的保留（多个时保留最后一个）
    private void attach(View child) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            // A generated id lets mCheckedId and findViewById track buttons declared without
            // android:id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                uncheck(mCheckedId);
                mCheckedId = button.getId();
            }
            // Replaces any listener the button already had.
            button.setOnCheckedChangeListener(mChildListener);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void uncheck(int id) {
        if (id == View.NO_ID) {
            return;
        }
        View old = findViewById(id);
        if (old instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) old).setChecked(false);
            mProtectFromCheckedChange = false;
        }
    }

    public int getCheckedRadioButtonId() {
        // View.NO_ID until some button has been checked.
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
