/*
 * Stand-in for com.baidu.ocr.ui.camera.CameraActivity (Baidu OCR UI module): the SDK's capture
 * screen. It takes no picture here (no camera on the JVM host) and returns RESULT_CANCELED, as the
 * SDK's screen does when the user backs out.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
