/*
 * Stand-in for the Cainiao scan SDK scan-area helpers: the scan area's place inside the preview
 * view, as a rectangle in view pixels or as ratios (left, top, width, height). Without a camera
 * the preview is taken at the view's own size.
 */
package com.cainiao.wireless.sdk.scan.alipayscan.util;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

public class ScanUtil {

    public static Rect calcScanRect(View scanArea, Camera camera, int previewWidth, int previewHeight) {
        if (scanArea == null || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        int[] location = new int[2];
        scanArea.getLocationInWindow(location);
        View root = scanArea.getRootView();
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        int left = Math.max(0, location[0] - rootLocation[0]);
        int top = Math.max(0, location[1] - rootLocation[1]);
        return new Rect(left, top, Math.min(previewWidth, left + scanArea.getWidth()), Math.min(previewHeight, top + scanArea.getHeight()));
    }

    public static float[] calcScanROI(View scanArea, Camera camera, int previewWidth, int previewHeight) {
        Rect rect = calcScanRect(scanArea, camera, previewWidth, previewHeight);
        if (rect == null) {
            return null;
        }
        return new float[]{rect.left / (float) previewWidth, rect.top / (float) previewHeight,
                rect.width() / (float) previewWidth, rect.height() / (float) previewHeight};
    }
}
