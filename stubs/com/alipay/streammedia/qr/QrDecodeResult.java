/* Stand-in for the Alipay scan engine decode result filled by the native qrengine. */
package com.alipay.streammedia.qr;

public class QrDecodeResult {
    public int qrMode;
    public int detectedStatus;
    public boolean isRecognized;
    public long totalTime;
    public long xnnTime;
    public int dotsSize;
    public float pixelsPerDot;
    public int ecLevel;
    public boolean isSensitivityFilter;
    public int sensitivityLevel;
    public int onedDetectedNum;
    public int onedDecodedNum;
    public int onedBarPixels;
    public float onedDecodeScaleFactor;
    public float onedRotate;
    public int onedBinarizerIndex;
    public int onedBarType;
    public long qrDetectToDecodeCostTime;
    public long qrMotionToDetectCostTime;
    public int qrDetectToDecodeCostFrames;
    public int qrMotionToDetectCostFrames;
    public float[] rotates = new float[2];
    public DetectRectResult detectRect;

    public DetectRectResult getDetectRect() {
        return detectRect;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public boolean isSensitivityFilter() {
        return isSensitivityFilter;
    }

    /** A decoded code that the sensitivity filter did not drop. */
    public boolean resultIsValid() {
        return isRecognized && !isSensitivityFilter;
    }
}
