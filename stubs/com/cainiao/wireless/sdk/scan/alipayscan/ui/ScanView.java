/* Stand-in for the Cainiao scan SDK scan view; only its OCR plugin parameters are used. */
package com.cainiao.wireless.sdk.scan.alipayscan.ui;

import com.cainiao.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.cainiao.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;

public class ScanView {
    public static class OcrPluginParams {
        public IOcrPlugin ocrPlugins;
        public float[] roi;
        public int rotation;
        @SuppressWarnings("rawtypes")
        public AiPluginListener listener;
    }
}
