/* Stand-in for the Cainiao scan SDK scan view; only its OCR plugin parameters are used. */
package com.cainiao.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cainiao.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;

public class ScanView extends FrameLayout {
    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class OcrPluginParams {
        public IOcrPlugin ocrPlugins;
        public float[] roi;
        public int rotation;
        @SuppressWarnings("rawtypes")
        public AiPluginListener listener;
    }
}
