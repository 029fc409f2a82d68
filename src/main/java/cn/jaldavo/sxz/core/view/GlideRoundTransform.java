package cn.jaldavo.sxz.core.view;

import android.content.Context;

import cn.jaldavo.android.image.CornersTransform;

/**
 * Glide transformation for photo thumbnails: corners rounded by 4 dp.
 */
public class GlideRoundTransform extends CornersTransform {

    public GlideRoundTransform(Context context) {
        super(context, 4);
    }
}
