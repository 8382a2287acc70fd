// Part of the stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe, 1.0.x API):
// the row that holds a content view and its right menu.
package com.yanzhenjie.recyclerview.swipe;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The content fills the row; the menu buttons sit at its right end, hidden until the menu is
 * opened, when the content moves left by the menu's width.
 */
class SwipeMenuLayout extends FrameLayout implements Closeable {

    private final View mContentView;
    private final LinearLayout mRightMenuView;
    private int mMenuWidth;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = contentView;
        addView(contentView);

        mRightMenuView = new LinearLayout(getContext());
        mRightMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mRightMenuView.setVisibility(GONE);
        for (int i = 0; i < rightMenu.mItems.size(); i++) {
            SwipeMenuItem item = rightMenu.mItems.get(i);
            TextView itemView = new TextView(item.mContext);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.mText);
            itemView.setTextColor(item.mTextColor);
            if (item.mBackground != 0) {
                itemView.setBackgroundResource(item.mBackground);
            }
            mRightMenuView.addView(itemView, new LinearLayout.LayoutParams(item.mWidth, item.mHeight));
            if (item.mWidth > 0) {
                mMenuWidth += item.mWidth;
            }
            final int menuPosition = i;
            itemView.setOnClickListener(v -> recyclerView.onMenuItemClick(this, menuPosition));
        }
        addView(mRightMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void openRightMenu() {
        mRightMenuView.setVisibility(VISIBLE);
        mContentView.setTranslationX(-mMenuWidth);
    }

    @Override
    public void smoothCloseMenu() {
        mRightMenuView.setVisibility(GONE);
        mContentView.setTranslationX(0);
    }
}
