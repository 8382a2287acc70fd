// Stand-in for Banner 1.x's com.youth.banner.Banner, written from this app's callers.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image at a time, each put into its ImageView by the image loader, and moves on to
 * the next every DELAY_TIME milliseconds (after the last comes the first) while attached.
 */
public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 2000;

    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private int mCurrentItem;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextImage = new Runnable() {
        @Override
        public void run() {
            showImage((mCurrentItem + 1) % getChildCount());
            mHandler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    /**
     * Builds the image views from the current images (replacing earlier ones) and starts cycling.
     */
    public Banner start() {
        removeAllViews();
        for (Object image : mImages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mImageLoader.displayImage(getContext(), image, imageView);
        }
        showImage(0);
        startCycle();
        return this;
    }

    private void showImage(int index) {
        mCurrentItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE, not GONE: the hidden images keep their size, so the loader can fill them.
            getChildAt(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    private void startCycle() {
        mHandler.removeCallbacks(mNextImage);
        if (getChildCount() > 1) {
            mHandler.postDelayed(mNextImage, DELAY_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextImage);
        super.onDetachedFromWindow();
    }
}
