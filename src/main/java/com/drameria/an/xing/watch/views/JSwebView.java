/*
 * WebView subclass that hooks onDraw to call back after the page is drawn; it has only the
 * constructor that takes attributes.
 */
package com.drameria.an.xing.watch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells a listener each time it draws.
 */
public class JSwebView extends WebView {
    private OnDrawListener mOnDrawListener;

    public JSwebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener runs after super.onDraw, so the frame is already drawn; with no listener
        // set, drawing is unchanged.
        if (mOnDrawListener != null) {
            mOnDrawListener.onDrawCallBack();
        }
    }

    public interface OnDrawListener {
        void onDrawCallBack();
    }
}
