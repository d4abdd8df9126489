/*
 * Draws a vertical wheel of strings, with the selected one in the middle row and up to two
 * neighbours above and below it that shrink and turn grey with distance. Touch handling turns
 * drags into whole-row steps and taps into a jump to the tapped row. Both go through select, which
 * clamps the index and, only when it changes, tells the listener and redraws.
 */
package com.priravo.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为选中项，上下拖动或点击某一行来选择
 */
public class PickerView extends View {
    private static final int SHOWN = 2; // 选中项上下各显示的行数

    private List<String> mData = new ArrayList<String>();
    private int mSelected;
    private float mRowHeight;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row height is 40dp. At density 2 that is 80px, so the measured height defaults to
        // five rows, 400px.
        mRowHeight = 40 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data, int selected) {
        mData = data;
        // Clamped into the list. An empty list gives 0, which onDraw and performSelect tolerate.
        // The listener is not notified here.
        mSelected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    // 设置监听时先报告当前选中项
    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
        performSelect();
    }

    private void select(int index) {
        index = Math.max(0, Math.min(index, mData.size() - 1));
        if (index != mSelected) {
            mSelected = index;
            performSelect();
            invalidate();
        }
    }

    private void performSelect() {
        if (mSelectListener != null && !mData.isEmpty()) {
            mSelectListener.onSelect(mData.get(mSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mRowHeight * (SHOWN * 2 + 1)), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -SHOWN; i <= SHOWN; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            // Text scales by 1, 0.8 and 0.6 with distance from the middle; with 80px rows the
            // sizes are 40, 32 and 24px.
            float scale = 1f - Math.abs(i) * 0.2f;
            mPaint.setTextSize(mRowHeight * 0.5f * scale);
            mPaint.setColor(i == 0 ? Color.parseColor("#01aaef") : Color.GRAY);
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
            // the row's centre line.
            float baseline = centerY + i * mRowHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mData.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Once the total travel passes a quarter row the gesture counts as a drag, so
                // ACTION_UP will not treat it as a tap.
                if (Math.abs(event.getY() - mDownY) > mRowHeight / 4) {
                    mMoved = true;
                }
                // 每拖过一行高度，选中项移动一行（向下拖显示上面的项）
                if (Math.abs(dy) >= mRowHeight) {
                    // The cast truncates toward zero, and mLastY advances by whole rows only, so
                    // the remainder carries over. Example: with 80px rows, dy 170 gives rows 2,
                    // selects two items up and leaves 10px.
                    int rows = (int) (dy / mRowHeight);
                    select(mSelected - rows);
                    mLastY += rows * mRowHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // Rounds the tap's offset from the centre to whole rows. In a 400px view,
                    // y=300 gives 1.25, so the next item; y=150 gives -0.625, so the previous one.
                    select(mSelected + Math.round((event.getY() - getHeight() / 2f) / mRowHeight));
                }
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the MOVE and UP events of the gesture
        // coming to this view.
        return true;
    }
}
