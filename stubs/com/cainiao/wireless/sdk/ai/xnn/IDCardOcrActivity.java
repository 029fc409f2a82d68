/*
 * Stand-in for the Cainiao AI SDK's ID-card OCR screen (vendor code, not served). Only the result
 * type that callers read is here: what the screen hands back through the route callback.
 */
package com.cainiao.wireless.sdk.ai.xnn;

import android.graphics.Bitmap;

public class IDCardOcrActivity {

    public static class OcrResult {
        public String number;
        public String name;
        public Bitmap image;
    }
}
