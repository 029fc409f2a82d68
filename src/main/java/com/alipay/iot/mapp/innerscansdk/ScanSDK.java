/*
 * Wraps a native QR and one-dimensional barcode engine as a process-wide singleton for camera
 * frames in I420 layout. An init call, which must come first, picks a profile, copies model files
 * from app resources into the files directory, starts the engine with the profile's frame size and
 * barcode mode, and then switches engine features per profile. Callers turn ARGB or NV21 frames
 * into I420, then decode either synchronously or through a background task that reports to a
 * listener. Each decode also builds a JSON statistics string and an evaluation of the frame
 * (complete, partial or incomplete, plus a too-close or too-far hint), so callers can guide the
 * user when nothing is decoded.
 */
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.streammedia.qr.DetectRectResult;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSDK {
    private static final String TAG = "iot.mapp.innerscansdk";

    /**
     * commonInit maps each constant to the width and height passed to the engine, and these can
     * differ from the trailing comments: the 800x600 constant starts the engine at 400x300.
     */
    public enum Profile {
        Profile_Camera_F4,  // 960x540
        Profile_Camera_F1,  // 720x540
        Profile_Ruyi_Low,   // 640x480
        Profile_Ruyi_High,  // 720x540
        Profile_Ruyi_800x600, // 800x600
        Profile_Xinkaipu,    // 640x480
        Profile_Cainiao_1080P, // 1080P
        Profile_Cainiao_720P, // 720P, 关闭MD，关闭QrDetect

        Profile_Other_720P, // 其他720P分辨率，数字识别
        Profile_Other_1080P, // 其他1080P分辨率，数字识别

        Profile_Cainiao_S002, // S002扫码枪，1024*768分辨率，关闭MD，关闭QrDetect，多码开启
        Profile_Lazada_720P,  // 720P
        Profile_Lazada_1080P,  // 1080P
        Profile_Golf,  // 1296x972
    }

    /**
     * Set only by generateQrResultEvaluation, which returns Result_Completed for a valid decode
     * and Result_Partial_Completed only when a target was detected with a non-empty box.
     */
    public enum Integrity {
        Result_Completed,            ///< 完整
        Result_Partial_Completed,    ///< 部分完整
        Result_Incomplete            ///< 不完整
    }

    public enum DistanceHint {
        Hint_Too_Close,
        Hint_Too_Far
    }

    /**
     * hint and detectRect are non-null only for a partial result, and hint can still be null there
     * when the box area falls between the two distance thresholds.
     */
    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        public Rect detectRect;

        public EvaluationResult(Integrity integrity, DistanceHint hint, Rect detectRect) {
            this.integrity = integrity;
            this.hint = hint;
            this.detectRect = detectRect;
        }
    }

    /**
     * Passing a non-null setting to commonInit makes it copy the OCR model files; cameraRotate
     * reaches the engine only if every OCR resource stream was opened.
     */
    public static class OCRSetting {
        public int cameraRotate;

        public OCRSetting(int cameraRotate) {
            this.cameraRotate = cameraRotate;
        }
    }

    static {
        // If this library fails to load, class initialization fails and the singleton can never be
        // created, unlike the optional load below.
        System.loadLibrary("madecode");
        // 尝试加载xnn，不影响主流程
        try {
            System.loadLibrary("xnn");
        } catch (Throwable e) {}
    }

    /**
     * One engine per ScanSDK instance, shared by synchronous decodes and by every QrTask.
     */
    private QRNativeEngineApi qrNativeEngineApi = new QRNativeEngineApi();

    public native void nativeArgbToI420(byte[] i420, int[] argb, int width, int height);

    public native void nativeNV21ToI420(byte[] nv21, byte[] i420, int width, int height);

    /**
     * Set only at the very end of commonInit, so an exception midway leaves it false and the next
     * init call repeats all the file copying and engine setup.
     */
    private boolean isInited = false;
    // 最近扫码结果Stat
    private String lastQrResultStatistics = null;
    // 对最近一张图片的评估结果
    private EvaluationResult lastQrResultEvaluation = null;

    /**
     * Fractions of the frame area (width times height) that the detect-box area is compared with
     * to choose a distance hint.
     */
    private double mTooCloseRatio = DEFAULT_TOO_CLOSE_RATIO;
    private double mTooFarRatio = DEFAULT_TOO_FAR_RATIO;

    /**
     * Mirrors the last motion-detect state that was successfully set on the engine.
     */
    private boolean isEnableMotionDetect = false;

    // oned mode
    private int mOnedMode = ALL_ONED_MODE;

    /**
     * Filled from the engine after init and reported in getSDKVersion; stays "N/A" before that.
     */
    private String mQrEngineVersion = "N/A";

    /**
     * Null until init; generateQrResultEvaluation treats a null profile like any profile other
     * than Profile_Camera_F1.
     */
    private Profile mProfile = null;

    /**
     * mOCRMode is true only when the engine was started with the OCR models; mOCREnable records
     * the last OCR toggle requested through setOnedOCR.
     */
    private boolean mOCRMode = false;
    private boolean mOCREnable = false;

    // 支持所有Oned码
    private static final int ALL_ONED_MODE = 0xFFF;
    private static final double DEFAULT_TOO_CLOSE_RATIO = 0.15;
    private static final double DEFAULT_TOO_FAR_RATIO = 0.07;
    // F4 Profile使用
    private static final int F4_ONED_MODE = 0x30;
    /**
     * The barcode-mode constants below are handed to the engine as they are and are not
     * interpreted anywhere in this class.
     */
    private static final int F1_ONED_MODE = 0x00;
    // Profile_Cainiao_* 使用
    private static final int CAINIAO_ONED_MODE = 0x30;
    // 如意OnedMode
    private static final int RUYI_ONED_MODE = 0x37;
    // Golf OnedMode
    private static final int GOLF_ONED_MODE = 0x37;

    // singleton
    private static volatile ScanSDK sInstance = null;

    /**
     * Synchronized, so concurrent first calls share one instance; later calls return it without
     * creating another.
     */
    public static synchronized ScanSDK getInstance() {
        if (null != sInstance) {
            return sInstance;
        }
        sInstance = new ScanSDK();
        return sInstance;
    }

    /**
     * Deletes any existing file first, then streams in 4096-byte chunks, so the destination always
     * ends up holding exactly the resource bytes; an IOException propagates to the init caller.
     */
    private void copyModelFile(String destPath, InputStream modelInputStream) throws IOException {
        File file = new File(destPath);
        if (file.exists())
            file.delete();

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        int temp = -1;
        while ((temp = modelInputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, temp);
        }
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    /**
     * Runs only once per instance: after success every later call, even with another profile or
     * setting, does nothing. Steps must stay in order: model files are copied before the engine is
     * started with their paths, and feature toggles are applied only after the engine exists.
     */
    private void commonInit(Context context, Profile profile, OCRSetting setting) throws QrNativeException, IOException {
        if (!isInited) {
            Log.d(TAG, "qr module init.");
            QRNativeEngineApi.loadLibrariesOnce(null);
            QRNativeEngineApi.setAppSignCheck(null);

            String rawDir = context.getFilesDir().getAbsolutePath();
            String qrcodeModelName = "qrcode_model.xnntflite";
            String qrcodeModelPath = rawDir + File.separator + qrcodeModelName;

            // A null profile is treated as Profile_Camera_F1, and that substituted value is what
            // gets stored in mProfile.
            if (null == profile) {
                profile = Profile.Profile_Camera_F1;
            }

            // Defaults apply to any profile without a case below. Such a profile keeps 960x540 and
            // the current mOnedMode, and no model file is copied for it.
            int qrWidth = 960;
            int qrHeight = 540;
            InputStream qrcodeModelInputStream = null;

            // Each case picks the engine frame size and the raw model resource; for example
            // Profile_Golf starts the engine at 1296x972 with GOLF_ONED_MODE.
            switch (profile) {
                case Profile_Ruyi_High:
                    qrWidth = 720;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_Low:
                    qrWidth = 640;
                    qrHeight = 480;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Ruyi_800x600:
                    qrWidth = 400;
                    qrHeight = 300;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Camera_F4:
                    qrWidth = 960;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = F4_ONED_MODE;
                    break;
                case Profile_Camera_F1:
                    qrWidth = 720;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = F1_ONED_MODE;
                    break;
                case Profile_Xinkaipu:
                    qrWidth = 640;
                    qrHeight = 480;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = RUYI_ONED_MODE;
                    break;
                case Profile_Cainiao_1080P:
                    qrWidth = 960;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = CAINIAO_ONED_MODE;
                    break;
                case Profile_Cainiao_720P:
                    qrWidth = 640;
                    qrHeight = 360;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = CAINIAO_ONED_MODE;
                    break;
                case Profile_Other_720P:
                    qrWidth = 640;
                    qrHeight = 360;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Other_1080P:
                    qrWidth = 960;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = ALL_ONED_MODE;
                    break;
                case Profile_Cainiao_S002:
                    qrWidth = 1024;
                    qrHeight = 768;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = CAINIAO_ONED_MODE;
                    break;
                case Profile_Golf:
                    qrWidth = 1296;
                    qrHeight = 972;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    mOnedMode = GOLF_ONED_MODE;
                    break;
                case Profile_Lazada_720P:
                    qrWidth = 640;
                    qrHeight = 360;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    break;
                case Profile_Lazada_1080P:
                    qrWidth = 960;
                    qrHeight = 540;
                    qrcodeModelInputStream = context.getResources().openRawResource(R.raw.qr4_int8);
                    break;
                default:
                    break;
            }

            // The engine init calls take file paths rather than streams, which is why the raw
            // resources are written into the app's files directory first.
            if (null != qrcodeModelInputStream) {
                copyModelFile(qrcodeModelPath, qrcodeModelInputStream);
            }

            // 判断是否需要打开OCR
            if (null != setting) {
                // DCT
                String ocrModelName1 = "1_ocr_model.xnntflite";
                String ocrModelPath1 = rawDir + File.separator + ocrModelName1;
                InputStream ocrModelStream1 = context.getResources().openRawResource(R.raw.dct_1);
                // Starts true only if the first stream was opened, and is cleared when any later
                // stream is null, so OCR mode needs all five resources.
                boolean isResourceOk = false;
                if (null != ocrModelStream1) {
                    isResourceOk = true;
                    copyModelFile(ocrModelPath1, ocrModelStream1);
                }

                // REC
                String ocrModelName2 = "2_ocr_rec_model.xnntflite";
                String ocrModelPath2 = rawDir + File.separator + ocrModelName2;
                InputStream ocrModelStream2 = context.getResources().openRawResource(R.raw.rec_2);
                if (null != ocrModelStream2) {
                    copyModelFile(ocrModelPath2, ocrModelStream2);
                } else {
                    isResourceOk = false;
                }

                // LEXICON
                String ocrModelName3 = "3_lexicon.txt";
                String ocrModelPath3 = rawDir + File.separator + ocrModelName3;
                InputStream ocrModelStream3 = context.getResources().openRawResource(R.raw.lexicon_3);
                if (null != ocrModelStream3) {
                    copyModelFile(ocrModelPath3, ocrModelStream3);
                } else {
                    isResourceOk = false;
                }

                // JSON
                String ocrModelName4 = "4_config.json";
                String ocrModelPath4 = rawDir + File.separator + ocrModelName4;
                InputStream ocrModelStream4 = context.getResources().openRawResource(R.raw.config_4);
                if (null != ocrModelStream4) {
                    copyModelFile(ocrModelPath4, ocrModelStream4);
                } else {
                    isResourceOk = false;
                }

                // TRANSFORM
                String ocrModelName5 = "5_transform_gray.xnntflite";
                String ocrModelPath5 = rawDir + File.separator + ocrModelName5;
                InputStream ocrModelStream5 = context.getResources().openRawResource(R.raw.transform_gray3_5);
                if (null != ocrModelStream5) {
                    copyModelFile(ocrModelPath5, ocrModelStream5);
                } else {
                    isResourceOk = false;
                }

                // In the OCR branch the engine gets the five OCR paths, the frame size and
                // mOnedMode; the QR model path copied above is used only by initEngineWithinXnn.
                if (isResourceOk) {
                    qrNativeEngineApi.initEngineWithinOnedOcr(ocrModelPath1, ocrModelPath2, ocrModelPath3, ocrModelPath4, ocrModelPath5, qrWidth, qrHeight, mOnedMode);
                    qrNativeEngineApi.setCameraRotate(setting.cameraRotate);
                    mOCRMode = true;
                    mOCREnable = true;
                } else {
                    // Without all OCR resources the engine falls back to the plain path, and
                    // mOCRMode stays false, so setOnedOCR will do nothing.
                    qrNativeEngineApi.initEngineWithinXnn(qrcodeModelPath, qrWidth, qrHeight, mOnedMode);
                }
            } else {
                qrNativeEngineApi.initEngineWithinXnn(qrcodeModelPath, qrWidth, qrHeight, mOnedMode);
            }

            // 如意默认开启对比度增强和移动侦测
            if (profile == Profile.Profile_Ruyi_Low || profile == Profile.Profile_Ruyi_High || profile == Profile.Profile_Ruyi_800x600) {
                // These feature blocks run after the engine init call so they act on the started
                // engine. Exactly one profile matches none of the blocks and keeps the engine
                // defaults, with isEnableMotionDetect left unchanged.
                qrNativeEngineApi.setContrastEnhanceOn();
                qrNativeEngineApi.setMotionDetectOn();
                isEnableMotionDetect = true;
            }

            // F4默认开启条码融合增强，F1/F4开启移动侦测
            if (profile == Profile.Profile_Camera_F4 || profile == Profile.Profile_Camera_F1) {
                // Both camera profiles turn on motion detection; only Profile_Camera_F4 also
                // enables one-dimensional fuse enhancement.
                if (profile == Profile.Profile_Camera_F4) {
                    qrNativeEngineApi.setOnedFuseEnhanceOn();
                }
                qrNativeEngineApi.setMotionDetectOn();
                isEnableMotionDetect = true;
            }

            // 默认关闭MD和QRDetect，S002开启多码
            if (profile == Profile.Profile_Cainiao_720P || profile == Profile.Profile_Cainiao_1080P || profile == Profile.Profile_Cainiao_S002
            || profile == Profile.Profile_Lazada_720P || profile == Profile.Profile_Lazada_1080P) {
                // For this group of five profiles motion detection and QR detection are switched
                // off; Profile_Cainiao_S002 alone also turns on multi-code decoding.
                qrNativeEngineApi.setMotionDetectOff();
                qrNativeEngineApi.setQrDetectOff();
                if (profile == Profile.Profile_Cainiao_S002) {
                    qrNativeEngineApi.setMultiCodeOn();
                }
                isEnableMotionDetect = false;
            }

            // Profile_Golf turns on image saving and several one-dimensional barcode options, and
            // turns motion and QR detection off.
            if (profile == Profile.Profile_Golf) {
                qrNativeEngineApi.setSaveImgOn();
                qrNativeEngineApi.setMotionDetectOff();
                qrNativeEngineApi.setQrDetectOff();
                qrNativeEngineApi.setOnedDetectEdgeExpandOn();
                qrNativeEngineApi.setOnedBarPixelScaleOn();
                qrNativeEngineApi.setOnedFuseEnhanceOn();
                isEnableMotionDetect = false;
            }

            // 其他分辨率均关闭MD
            // 其他分辨率开启条码融合增强+对比度增强+Debug+Perf+条码OCR
            if (profile == Profile.Profile_Other_720P || profile == Profile.Profile_Other_1080P) {
                // The two Other profiles turn on the widest set of options, including debug, perf
                // and barcode OCR, and turn QR and motion detection off.
                qrNativeEngineApi.setOnedFuseEnhanceOn();
                qrNativeEngineApi.setContrastEnhanceOn();
                qrNativeEngineApi.setDebugOn();
                qrNativeEngineApi.setPerfOn();
                qrNativeEngineApi.setOnedOcrOn();

                qrNativeEngineApi.setOnedDetectEdgeExpandOn();
                qrNativeEngineApi.setOnedMultiScaleOn();
                qrNativeEngineApi.setOnedMultiBinarizerOn();

                qrNativeEngineApi.setQrDetectOff();
                qrNativeEngineApi.setMotionDetectOff();
                isEnableMotionDetect = false;
            }

            mProfile = profile;
            // 获取版本信息
            mQrEngineVersion = qrNativeEngineApi.getVersion();
            isInited = true;
            Log.d(TAG, "qr module init.");
        }
    }

    /**
     * API初始化
     * 使用之前必须手动调用初始化
     * @param context
     * @param profile 扫码profile，默认F1
     * @param setting OCR开启配置，默认不开启OCR
     * @throws QrNativeException
     * @throws IOException
     */
    public synchronized void initializeWithOCR(Context context, Profile profile, OCRSetting setting) throws QrNativeException, IOException {
        // Synchronized together with initialize, so two threads cannot run commonInit at the same
        // time; a null setting takes the non-OCR path.
        commonInit(context, profile, setting);
    }

    /**
     * 初始化，不开启OCR
     * @param context
     * @throws QrNativeException
     * @throws IOException
     */
    public synchronized void initialize(Context context, Profile profile) throws QrNativeException, IOException {
        // Same as initializeWithOCR with a null setting; whichever of the two runs first decides
        // the configuration for the life of the singleton.
        commonInit(context, profile, null);
    }

    /**
     * Converts packed ARGB pixels into one I420 buffer in Java, ignoring alpha; invalid input is
     * logged and leaves i420 untouched.
     */
    public void argbToI420(byte[] i420, int[] argb, int width, int height) {
        if (null == i420 || null == argb) {
            Log.d(TAG, "argbToI420 invalid params");
            return;
        }
        // I420 needs width*height luma bytes plus a quarter of that for each chroma plane; for
        // 640x480 that is 307200 + 2*76800 = 460800 bytes.
        if (i420.length < width * height * 3 / 2 || argb.length < width * height) {
            Log.d(TAG, "i420 or argb length invalid");
            return;
        }

        // I420: Y平面之后依次为U平面、V平面
        int y = 0;
        // The planes are written with three running indexes into the same array; for 4x2 the Y
        // bytes fill 0..7, U starts at 8 and V at 10.
        int uOffset = width * height;
        int vOffset = width * height * 5 / 4;

        for (int j = 0; j < height; ++j) {
            for (int i = 0; i < width; ++i) {
                int r, g, b;
                // Masking and shifting pull the 8-bit red, green and blue channels out of each
                // int.
                r = (argb[j * width + i] & 0x00FF0000) >> 16;
                g = (argb[j * width + i] & 0x0000FF00) >> 8;
                b = argb[j * width + i] & 0x000000FF;

                int Y, U, V;

                // Integer form of the BT.601 studio-range conversion: white (255,255,255) gives Y
                // = ((220*255 + 128) >> 8) + 16 = 235 and U = V = 128, while black gives Y = 16.
                Y = ( ( (  66 * r )  + ( 129 * g )  + (  25 * b )  + 128 ) >> 8 ) + 16;
                U = ( ( ( -38 * r )  - (  74 * g )  + ( 112 * b )  + 128 ) >> 8 ) + 128;
                V = ( ( ( 112 * r )  - (  94 * g )  - (  18 * b )  + 128 ) >> 8 ) + 128;

                // Y
                i420[y++] = (byte) (Y < 0 ? 0 : (Y > 255 ? 255 : Y));
                // 每2x2像素取一组U、V
                if (j % 2 == 0 && i % 2 == 0) {
                    // Chroma is sampled from the top-left pixel of each 2x2 block only, giving
                    // width/2 by height/2 samples per plane; a 4x2 frame writes U and V for pixels
                    // (0,0) and (0,2).
                    i420[uOffset++] = (byte) (U < 0 ? 0 : (U > 255 ? 255 : U));
                    i420[vOffset++] = (byte) (V < 0 ? 0 : (V > 255 ? 255 : V));
                }
            }
        }
    }

    /**
     * Rearranges NV21 into I420 in Java: luma is copied as is and the interleaved chroma bytes are
     * split into separate U and V planes.
     */
    public void nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        if (null == i420 || null == nv21) {
            Log.d(TAG, "nv21ToI420 invalid params");
            return;
        }
        // Both buffers need at least width*height*3/2 bytes; on failure it logs and returns
        // without writing.
        if (i420.length < width * height * 3 / 2 || nv21.length < width * height * 3 / 2) {
            Log.d(TAG, "i420 or nv21 bytes length invalid");
            return;
        }
        // NV21: Y平面之后为VU交织
        // I420: Y平面之后依次为U平面、V平面
        int firstUOffset = width * height;
        // ByteBuffer.wrap with an offset and length starts each buffer at that offset, so put()
        // writes straight into the right region of i420.
        int firstVOffset = width * height * 5 / 4;
        ByteBuffer firstPlane = ByteBuffer.wrap(i420, 0, width * height);
        ByteBuffer uPlane = ByteBuffer.wrap(i420, firstUOffset, width * height / 4);
        ByteBuffer vPlane = ByteBuffer.wrap(i420, firstVOffset, width * height / 4);

        // Y平面直接copy
        firstPlane.put(nv21, 0, width * height);
        // 拆分交织的VU数据
        for (int i = width * height; i < width * height * 3 / 2; i += 2) {
            // NV21 stores each pair as V then U; for 4x2, nv21[8] and nv21[10] go to i420[10..11]
            // and nv21[9] and nv21[11] go to i420[8..9].
            vPlane.put(nv21[i]);
            uPlane.put(nv21[i + 1]);
        }
    }

    /**
     * 根据结果计算不足原因
     * @param qrResult
     * @param rgbWidth
     * @param rgbHeight
     * @return
     */
    private static EvaluationResult generateQrResultEvaluation(QRNativeEngineApi nativeEngineApi, QrDecodeResult qrResult, int rgbWidth, int rgbHeight, double tooCloseRatio, double tooFarRatio, Profile profile) {
        // Checks are ordered: a valid decode wins, then a recognized result caught by the
        // sensitivity filter is incomplete, and only unrecognized results get a detect box and
        // distance hint. A recognized, unfiltered but invalid result falls through to incomplete.
        if (null == qrResult || null == nativeEngineApi) {
            return new ScanSDK.EvaluationResult(Integrity.Result_Incomplete, null, null);
        }

        // 1)识别成功
        if (qrResult.resultIsValid()) {
            return new ScanSDK.EvaluationResult(Integrity.Result_Completed, null, null);
        }

        // 2)命中先验检测
        if (qrResult.isRecognized() && qrResult.isSensitivityFilter()) {
            return new ScanSDK.EvaluationResult(Integrity.Result_Incomplete, null, null);
        }

        // 3)检测到目标，但是识别失败
        if (!qrResult.isRecognized()) {
            // Under Profile_Camera_F1 a detection that is neither ONED nor ALL skips box
            // evaluation and returns incomplete; every other profile always evaluates the box.
            QRNativeEngineApi.DetectMode detectMode = nativeEngineApi.getDetectMode(qrResult);
            // F1模式下，只检测QR的情况不评估检测框
            if (profile != Profile.Profile_Camera_F1 || detectMode == QRNativeEngineApi.DetectMode.ONED || detectMode == QRNativeEngineApi.DetectMode.ALL) {
                DetectRectResult rect = qrResult.getDetectRect();
                if (null != rect) {
                    // A box with zero width or height counts as no detection and falls through to
                    // incomplete.
                    if (rect.w != 0 && rect.h != 0) {
                        DistanceHint distanceHint = null;
                        Rect detectRect = new Rect(rect.x, rect.y, rect.x + rect.w, rect.y + rect.h);
                        // For a 960x540 frame (518400 pixels) with the default ratios, a 300x300
                        // box (90000 > 77760) is too close, 200x150 (30000 < 36288) is too far,
                        // and 250x200 (50000) gets no hint.
                        if ((rect.w * rect.h) > (rgbWidth * rgbHeight * tooCloseRatio)) {
                            distanceHint = DistanceHint.Hint_Too_Close;
                        } else if ( (rect.w * rect.h) < (rgbWidth * rgbHeight * tooFarRatio)) {
                            distanceHint = DistanceHint.Hint_Too_Far;
                        }
                        return new ScanSDK.EvaluationResult(Integrity.Result_Partial_Completed, distanceHint, detectRect);
                    }
                }
            }

        }

        // Also reached when the box is missing or empty, so callers get a non-null result whenever
        // the engine and decode result are non-null.
        return new ScanSDK.EvaluationResult(Integrity.Result_Incomplete, null, null);
    }

    /**
     * Not validated; the new ratio applies to later decodes and to async tasks created afterwards,
     * not to tasks already created.
     */
    public void setTooCloseRatio(double tooCloseRatio) {
        this.mTooCloseRatio = tooCloseRatio;
    }

    public void setTooFarRatio(double tooFarRatio) {
        this.mTooFarRatio = tooFarRatio;
    }

    public double getTooCloseRatio() {
        return this.mTooCloseRatio;
    }

    public double getTooFarRatio() {
        return this.mTooFarRatio;
    }

    /**
     * Does nothing before init or when the engine was not started in OCR mode; mOCREnable changes
     * only if the engine call succeeds.
     */
    public void setOnedOCR(boolean enable) {
        if (!isInited) {
            return;
        }

        if (null == qrNativeEngineApi) {
            return;
        }

        if (!mOCRMode) {
            return;
        }

        try {
            if (enable) {
                qrNativeEngineApi.setOnedOcrOn();
            } else {
                qrNativeEngineApi.setOnedOcrOff();
            }
            mOCREnable = enable;
        } catch (QrNativeException e) {
            Log.e(TAG, "set oned ocr exp: " + e.getMessage());
        }
    }

    /**
     * Like the other toggles below, this is a silent no-op before init, and engine errors are
     * logged rather than thrown; the flag changes only on success.
     */
    public void enableMotionDetect() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setMotionDetectOn();
                    isEnableMotionDetect = true;
                } catch (QrNativeException e) {
                    Log.e(TAG, "enable motion detect exp: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 打开128L的min修复
     */
    public void enableOnedCode128LminFilter() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setOnedCode128LminFilterOn();
                } catch (QrNativeException e) {
                    Log.e(TAG, "enable oned code 128L min filter exp: " + e.getMessage());
                }
            }
        }
    }

    public void disableOnedCode128LminFilter() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setOnedCode128LminFilterOff();
                } catch (QrNativeException e) {
                    Log.e(TAG, "disable oned code 128L min filter exp: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Can re-enable QR detection that init switched off for some profiles.
     */
    public void enableQrDetect() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setQrDetectOn();
                } catch (QrNativeException e) {
                    Log.e(TAG, "enable qr detect exp: " + e.getMessage());
                }
            }
        }
    }

    public void disableQrDetect() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setQrDetectOff();
                } catch (QrNativeException e) {
                    Log.e(TAG, "disable qr detect exp: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Image saving is switched on at init only for Profile_Golf; this and disableSaveImg change it
     * afterwards.
     */
    public void enableSaveImg() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setSaveImgOn();
                } catch (QrNativeException e) {
                    Log.e(TAG, "enable save img exp: " + e.getMessage());
                }
            }
        }
    }

    public void disableSaveImg() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setSaveImgOff();
                } catch (QrNativeException e) {
                    Log.e(TAG, "disable save img exp: " + e.getMessage());
                }
            }
        }
    }

    public void disableMotionDetect() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.setMotionDetectOff();
                    isEnableMotionDetect = false;
                } catch (QrNativeException e) {
                    Log.e(TAG, "disable motion detect exp: " + e.getMessage());
                }
            }
        }
    }

    public void turnOnQrBenchmarkMode() {
        if (isInited) {
            if (null != qrNativeEngineApi) {
                try {
                    qrNativeEngineApi.turnOnQrBenchmarkMode();
                } catch (QrNativeException e) {
                    Log.e(TAG, "turn on qr benchmark mode exp: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Reflects init defaults and later successful toggles, not a value read back from the engine.
     */
    public boolean isEnableMotionDetect() {
        return this.isEnableMotionDetect;
    }

    /**
     * 简单的stringify，不影响主业务流程
     * @param qrResult
     * @return
     */
    private static String generateQrResultStat(QrDecodeResult qrResult, String sdkVer) {
        // Field order sets key order in the JSON; if a put fails, the keys already added are still
        // returned.
        if (null == qrResult) {
            return null;
        }

        JSONObject statObj = new JSONObject();
        try {
            // The version key is left out when the version string is empty.
            if (!TextUtils.isEmpty(sdkVer)) {
                statObj.put("ver", sdkVer);
            }

            statObj.put("qrMode", qrResult.qrMode);
            statObj.put("detectedStatus", qrResult.detectedStatus);
            statObj.put("isRecognized", qrResult.isRecognized);
            statObj.put("totalTime", qrResult.totalTime);
            statObj.put("xnnTime", qrResult.xnnTime);
            statObj.put("dotsSize", qrResult.dotsSize);
            statObj.put("pixelsPerDot", qrResult.pixelsPerDot);
            statObj.put("ecLevel", qrResult.ecLevel);
            statObj.put("isSensitivityFilter", qrResult.isSensitivityFilter);
            statObj.put("sensitivityLevel", qrResult.sensitivityLevel);
            statObj.put("detectedNum", qrResult.onedDetectedNum);
            statObj.put("decodedNum", qrResult.onedDecodedNum);
            statObj.put("barPixels", qrResult.onedBarPixels);
            statObj.put("scaleFactor", qrResult.onedDecodeScaleFactor);
            statObj.put("rotate", qrResult.onedRotate);
            statObj.put("binarizerIndex", qrResult.onedBinarizerIndex);
            statObj.put("barType", qrResult.onedBarType);
            statObj.put("qrDetectToDecodeCostTime", qrResult.qrDetectToDecodeCostTime);
            statObj.put("qrMotionToDetectCostTime", qrResult.qrMotionToDetectCostTime);
            statObj.put("qrDetectToDecodeCostFrames", qrResult.qrDetectToDecodeCostFrames);
            statObj.put("qrMotionToDetectCostFrames", qrResult.qrMotionToDetectCostFrames);

            JSONArray rotatesArray = new JSONArray();
            // Each rotation value goes into a JSON array under the "rotates" key.
            for (int i = 0; i < qrResult.rotates.length; i++) {
                rotatesArray.put(qrResult.rotates[i]);
            }
            statObj.put("rotates", rotatesArray);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return statObj.toString();
    }

    /**
     * 同步解码
     * @param i420
     * @param width 扫码的宽度
     * @param height 扫码的高度
     * @param qrSensitivityLevel 先验度
     * @return
     */
    public QrDecodeResult qrcodeDecodeV2(byte[] i420, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel qrSensitivityLevel) {
        // Returns null before init or for null data, without touching the last stat and
        // evaluation.
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2 error because of sdk not initialized.");
            return null;
        }

        if (null == i420) {
            Log.e(TAG, "qrcodeDecodeV2 invalid data");
            return null;
        }

        // 扫码先验等级，默认HIGH
        if (null == qrSensitivityLevel) {
            // Null mode and sensitivity fall back to WorkMode.QR and SensitivityLevel.HIGH, the
            // same defaults as the async call.
            qrSensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        if (null == workMode) {
            workMode = QRNativeEngineApi.WorkMode.QR;
        }

        QrDecodeResult qrResult = null;
        try {
            // Evaluation uses the given width and height as the frame area for the distance
            // thresholds.
            qrResult = qrNativeEngineApi.imgQRDecodeByte(i420, width, height, workMode, qrSensitivityLevel);
            // These two fields hold the outcome of the latest synchronous decode only; async tasks
            // keep their own copies and hand them to the listener.
            lastQrResultStatistics = generateQrResultStat(qrResult, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngineApi, qrResult, width, height, mTooCloseRatio, mTooFarRatio, mProfile);
        } catch (QrNativeException e) {
            // On an engine exception both cached values are cleared and the method returns null.
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            Log.e(TAG, e.getName() + e.getCode());
        }

        return qrResult;
    }

    /**
     * Null before any synchronous decode, after one that threw, or when the engine returned no
     * result.
     */
    public String getLastQrResultStat() {
        return lastQrResultStatistics;
    }

    public EvaluationResult getLastQrResultEvaluation() {
        return lastQrResultEvaluation;
    }

    /**
     * Receives the decoded result, the JSON statistics string and the evaluation, each of which
     * may be null.
     */
    public interface OnQrTaskFinishedListener {
        void onQrTaskFinished(QrDecodeResult qrResult, String evaluation, EvaluationResult evalResultStruct);
    }

    /**
     * Takes a snapshot of size, modes, thresholds, version and profile at creation, decodes in
     * doInBackground and reports in onPostExecute.
     */
    private static class QrTask extends AsyncTask<byte[], QrDecodeResult, QrDecodeResult> {
        private ScanSDK.OnQrTaskFinishedListener mListener = null;
        /**
         * If the engine object is gone by the time the task runs, qrDecode returns null and the
         * stat and evaluation stay null.
         */
        private WeakReference<QRNativeEngineApi> mNativeEngineApi = null;
        private int mWidth, mHeight;
        private QRNativeEngineApi.WorkMode mWorkMode;
        private QRNativeEngineApi.SensitivityLevel mSensitivityLevel;
        private String mQrResultStat;
        private ScanSDK.EvaluationResult mQrResultEvaluation;

        // 距离提示阈值
        private double mCloseRatio;
        private double mFarRatio;
        private String mSDKVer;

        private Profile mProfile;

        private QrTask(QRNativeEngineApi engineApi, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel sensitivityLevel, ScanSDK.OnQrTaskFinishedListener listener, double closeRatio, double farRatio, String sdkVer, Profile profile) {
            mWidth = width;
            mHeight = height;
            mWorkMode = workMode;
            mSensitivityLevel = sensitivityLevel;
            mListener = listener;
            mNativeEngineApi = new WeakReference<>(engineApi);
            mCloseRatio = closeRatio;
            mFarRatio = farRatio;
            mSDKVer = sdkVer;
            mProfile = profile;
        }

        /**
         * Stores stat and evaluation in fields so onPostExecute can pass them on along with the
         * result.
         */
        private QrDecodeResult qrDecode(byte[] i420) {
            QrDecodeResult qrResult = null;
            try {
                QRNativeEngineApi qrNativeEngineApi = mNativeEngineApi.get();
                if (null != qrNativeEngineApi) {
                    qrResult = qrNativeEngineApi.imgQRDecodeByte(i420, mWidth, mHeight, mWorkMode, mSensitivityLevel);
                    mQrResultStat = generateQrResultStat(qrResult, mSDKVer);
                    mQrResultEvaluation = generateQrResultEvaluation(qrNativeEngineApi, qrResult, mWidth, mHeight, mCloseRatio, mFarRatio, mProfile);
                }
            } catch (QrNativeException e) {
                mQrResultStat = null;
                mQrResultEvaluation = null;
                Log.e(TAG, e.getName() + e.getCode());
            }
            return qrResult;
        }

        @Override
        protected QrDecodeResult doInBackground(byte[]... bytes) {
            // Only the first array is decoded; any further arguments to execute are ignored.
            QrDecodeResult qrResult = qrDecode(bytes[0]);
            return qrResult;
        }

        /**
         * Runs after doInBackground; the listener is cleared after its call, so each task reports
         * at most once.
         */
        @Override
        protected void onPostExecute(QrDecodeResult decodedQrResult) {
            Log.d(TAG, "qrTask_postExec");
            super.onPostExecute(decodedQrResult);
            if (null != this.mListener) {
                this.mListener.onQrTaskFinished(decodedQrResult, mQrResultStat, mQrResultEvaluation);
                this.mListener = null;
            }
        }
    }

    /**
     * 异步扫码接口
     * @param i420
     * @param width 扫码图片宽度
     * @param height 扫码图片高度
     * @param qrSensitivityLevel 扫码先验，默认HIGH
     * @param listener 扫码回调
     */
    public void asyncQrcodeDecodeV2(byte[] i420, int width, int height, QRNativeEngineApi.WorkMode workMode, QRNativeEngineApi.SensitivityLevel qrSensitivityLevel, OnQrTaskFinishedListener listener) {
        // Failures before the task exists call the listener right away on the calling thread with
        // all nulls, instead of later through the task.
        if (!isInited) {
            Log.e(TAG, "asyncQrcodeDecodeV2 error because of sdk not initialized.");
            if (null != listener) {
                listener.onQrTaskFinished(null, null, null);
            }
            return;
        }

        if (null == i420) {
            Log.e(TAG, "asyncQrcodeDecodeV2 invalid data");
            if (null != listener) {
                listener.onQrTaskFinished(null, null, null);
            }
            return;
        }

        // Defaults match qrcodeDecodeV2: HIGH sensitivity and QR work mode.
        if (null == qrSensitivityLevel) {
            qrSensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        if (null == workMode) {
            workMode = QRNativeEngineApi.WorkMode.QR;
        }

        // Current thresholds, version string and profile are copied into the task, so later setter
        // calls do not change a decode already queued.
        QrTask task = new QrTask(qrNativeEngineApi, width, height, workMode, qrSensitivityLevel, listener, mTooCloseRatio, mTooFarRatio, getSDKVersion(), mProfile);
        // The task gets this same array object and reads it later on a background thread, so the
        // caller should not refill it before the callback.
        task.execute(i420);
    }


    /**
     * Joins the fixed SDK version with the engine version read at init, or "N/A" before init.
     */
    public String getSDKVersion() {
        return "1.0.3.202003101302" + ", Core: " + mQrEngineVersion;
    }
}
