/* Stand-in for the Cainiao scan SDK result of one decoded camera frame. */
package com.cainiao.wireless.sdk.scan.alipayscan;

import android.graphics.Bitmap;

public class CNMaScanResult {
    /** The codes found in the frame, best first. */
    public MaScanResult[] maScanResults;
    /** The frame the codes were found in, when the controller keeps it. */
    public Bitmap surfaceBitmap;

    public static class MaScanResult {
        public MaEngineType type;
        public String text;

        public MaScanResult(MaEngineType type, String text) {
            this.type = type;
            this.text = text;
        }
    }
}
