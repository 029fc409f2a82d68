// Stand-in for the Cainiao AI (xnn) OCR SDK, vendor code that is not published.
package com.cainiao.wireless.sdk.ai.xnn;

import android.graphics.Bitmap;

public class Algorithm {
    public static class Result {
        public String label;
        public Bitmap mRoiImage;
    }
}
