/*
 * mSelected is the item in the middle slot, and mOffset is how far the rows are shifted from rest
 * during a drag; onDraw places each row from these two. step maps a distance from the middle to an
 * index, wrapping or clamping. A drag moves the selection by one row each time the offset passes
 * half a row, and release sets the offset back to zero. The list from setItems is used as given,
 * not copied.
 */
package com.drameria.an.xing.watch.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing five rows with the selected one in the middle. Dragging moves the
 * rows; a tap on a row above or below the middle moves that row into the middle. When the
 * finger lifts on a new item, the listener gets its index and text. With loop on, the list wraps
 * around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private List<String> mItems = new ArrayList<>();
    private int mSelected;
    private boolean mIsLoop;
    private OnItemSelectedListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mItemHeight;
    /**
     * Pixels of drag not yet turned into a selection change; a positive value means the rows moved
     * down.
     */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    /**
     * Selection at touch down, compared on release to decide whether to notify.
     */
    private int mDownIndex;
    /**
     * Movement shorter than this between down and up counts as a tap.
     */
    private int mTouchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Row height is 2.2 text heights: 18 sp at a scale of 2 gives 36 px text and a 79.2 px
        // row.
        mItemHeight = mPaint.getTextSize() * 2.2f;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setItems(List<String> items, int initialIndex) {
        mItems = items;
        mSelected = 0;
        // Zeroing first makes step measure from index 0, so 9 on seven items becomes 6, or 2 with
        // loop on; setIsLoop must be called first for the wrap to apply.
        mSelected = step(initialIndex);
        // Width depends on the widest item, so layout is redone.
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(String item) {
        // An unknown item leaves the selection as it is, and the listener is not called.
        int index = mItems.indexOf(item);
        if (index >= 0) {
            mSelected = index;
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public String getSelectedItem() {
        return mItems.get(mSelected);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    /**
     * Index delta rows away from the selected one: wrapped when looping, else kept in range.
     */
    private int step(int delta) {
        int n = mItems.size();
        int index = mSelected + delta;
        if (mIsLoop) {
            // Adding n before the second modulo folds negatives: n = 5 and index -2 give 3.
            return (index % n + n) % n;
        }
        // Without loop the index is clamped: n = 5 and index 7 give 4.
        return Math.max(0, Math.min(n - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mPaint.measureText("0000");
        for (String item : mItems) {
            width = Math.max(width, mPaint.measureText(item));
        }
        // Width is the widest text, at least four zeros, plus padding and 40 px; resolveSize lets
        // the parent's spec override both sizes.
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight() + 40, widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        mPaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
        if (mItems.isEmpty()) return;
        // half is 3, so seven rows are drawn, one past each edge, and a row sliding in during a
        // drag is already there.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + i;
            if (mIsLoop) {
                index = step(i);
            } else if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            mPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            // Subtracting half of ascent plus descent centres the text on y; with ascent -33 and
            // descent 9, the baseline is 12 px below y.
            canvas.drawText(mItems.get(index), x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed.
        if (mItems.isEmpty()) return false;
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDownIndex = mSelected;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += y - mLastY;
                mLastY = y;
                // the row that crosses the middle becomes the selected one
                while (mOffset > mItemHeight / 2 && step(-1) != mSelected) {
                    mSelected = step(-1);
                    mOffset -= mItemHeight;
                }
                while (mOffset < -mItemHeight / 2 && step(1) != mSelected) {
                    mSelected = step(1);
                    mOffset += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                // A tap picks the row under the finger: height 400, row 80 and y 330 give
                // round(1.625) = 2 rows below.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(y - mDownY) < mTouchSlop) {
                    mSelected = step(Math.round((y - getHeight() / 2f) / mItemHeight));
                }
                // ACTION_CANCEL also reports a selection that the drag changed.
                if (mSelected != mDownIndex && mListener != null) {
                    mListener.onItemSelected(mSelected, mItems.get(mSelected));
                }
                invalidate();
                break;
        }
        // All events are consumed, so the rest of the gesture comes to this view.
        return true;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }
}
