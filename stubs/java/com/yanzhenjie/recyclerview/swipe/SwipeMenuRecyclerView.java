// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
// (1.0.x API, on androidx RecyclerView), written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows (made by a SwipeMenuAdapter) get the right menu of the creator.
 * A horizontal drag over a row further than the touch slop opens its menu when it goes left
 * and closes it when it goes right; that gesture then goes no further (the row gets a cancel).
 * One menu is open at a time. Tapping a menu button calls the item click listener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private SwipeMenuLayout mTouchedRow;
    private SwipeMenuLayout mOpenRow;
    private boolean mSwiping;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    /**
     * Puts a new row's content into a menu layout when the creator gives it a right menu.
     */
    View wrapContentView(View contentView, int viewType) {
        if (mSwipeMenuCreator == null) {
            return contentView;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
        if (rightMenu.mItems.isEmpty()) {
            return contentView;
        }
        return new SwipeMenuLayout(this, contentView, rightMenu);
    }

    void onMenuItemClick(SwipeMenuLayout row, int menuPosition) {
        int adapterPosition = getChildAdapterPosition(row);
        if (mSwipeMenuItemClickListener != null && adapterPosition != NO_POSITION) {
            mSwipeMenuItemClickListener.onItemClick(row, adapterPosition, menuPosition, -1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                View child = findChildViewUnder(mDownX, mDownY);
                mTouchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (!mSwiping && mTouchedRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    if (dx < 0) {
                        if (mOpenRow != null && mOpenRow != mTouchedRow) {
                            mOpenRow.smoothCloseMenu();
                        }
                        mTouchedRow.openRightMenu();
                        mOpenRow = mTouchedRow;
                    } else {
                        mTouchedRow.smoothCloseMenu();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        if (mSwiping) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
