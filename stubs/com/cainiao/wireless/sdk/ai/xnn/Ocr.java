// Stand-in for the Cainiao AI (xnn) OCR SDK, vendor code that is not published. Its recognition
// model is native; here nothing is recognised, so recognitionWaybillMobile answers no results.
package com.cainiao.wireless.sdk.ai.xnn;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ocr {
    private boolean ready;

    public void init(Context context, int type, Map params) {
        ready = true;
    }

    public List<Algorithm.Result> recognitionWaybillMobile(byte[] data, int width, int height, float[] roi, int rotation) {
        return ready ? new ArrayList<>() : null;
    }

    public void release() {
        ready = false;
    }
}
