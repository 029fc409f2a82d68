/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the banner library 1.x (not served): the
 * loader a Banner asks to make and fill the view of each image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
