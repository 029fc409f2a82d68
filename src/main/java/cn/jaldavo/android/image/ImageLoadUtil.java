/*
 * Loads an image from a link into an ImageView with Glide, caching both the original and the
 * resized result on disk and showing it without a fade. The second form shows a placeholder while
 * loading and an error image on failure.
 */
package cn.jaldavo.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images into views with Glide.
 */
public class ImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholderId, int errorId, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }
}
