// Stand-in for the in-house ML barcode scan module (com.sto.caltanor.mlbarcodescan), not published.
// There is no camera on the JVM: codes reach the callback through deliver(), as the decoder would
// hand them over; a code already delivered is not reported again until it is deleted or the cache
// is cleaned, and nothing is reported while the camera is stopped.
package com.sto.caltanor.mlbarcodescan.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sto.caltanor.mlbarcodescan.call.ScanResultCallback;
import com.sto.caltanor.mlbarcodescan.dto.ScanResultInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class StoBaseScanView extends FrameLayout {
    private ScanResultCallback callback;
    private final Map<String, ScanResultInfo> seen = new LinkedHashMap<>();
    private boolean running;
    private boolean flashLamp;

    public StoBaseScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanResultCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    public void initCamera() {
    }

    public void startCameraSource() {
        running = true;
    }

    public void stopCamera() {
        running = false;
    }

    public void setCameraFlashLamp(boolean on) {
        flashLamp = on;
    }

    public void deleteWaybillNoItem(String code) {
        seen.remove(code);
    }

    public void cleanScanCache() {
        seen.clear();
    }

    /** What the decoder does with a decoded code. */
    public void deliver(String code) {
        if (!running || callback == null || seen.containsKey(code)) {
            return;
        }
        ScanResultInfo info = new ScanResultInfo();
        info.setScanResult(code);
        seen.put(code, info);
        Map<String, ScanResultInfo> result = new LinkedHashMap<>();
        result.put(code, info);
        callback.scanSuccess(result);
    }
}
