/*
 * Loads banner images with Glide. Every banner item must be a BannerBean, and its getPicture value
 * is loaded into the given ImageView.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drameria.an.xing.watch.beans.BannerBean;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        BannerBean bannerBean = (BannerBean) path;
        Glide.with(context).load(bannerBean.getPicture()).into(imageView);
    }
}
