// Stand-in for Banner 1.x's com.youth.banner.loader.ImageLoader, written from this app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item into the ImageView the Banner made for it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
