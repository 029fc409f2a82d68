/* Stand-in for the Cainiao scan SDK camera preview view (a TextureView). */
package com.cainiao.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class APTextureView extends TextureView {
    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
