// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.SwipeMenuItem (1.0.x API),
// written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * One button of a swipe menu. Width and height are pixels or ViewGroup.LayoutParams constants.
 */
public class SwipeMenuItem {

    final Context mContext;
    int mBackground;
    String mText;
    int mTextColor = Color.BLACK;
    int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
