/*
 * Wraps a native QR and barcode engine, loaded from the "qrengine" library, behind a Java object
 * that holds one native handle. Static code loads the library at most once and keeps a pluggable
 * signature checker. Instance code creates the handle through one of four init wrappers, passes it
 * to each decode and setting call, and releases it in Destory. The value -1 means "no engine":
 * decode calls return null and setting calls do nothing until an init succeeds, and again after
 * Destory. Each wrapper turns a Java Error from native code into a QrNativeException with
 * RUNTIME_ERROR, so callers handle one exception type.
 */
package com.alipay.streammedia.qr;

import android.util.Log;

public class QRNativeEngineApi {
    /**
     * Tag for the library-load and sign-check messages logged below.
     */
    private static final String TAG = "QRNativeEngine";

    /**
     * Written and read only inside the SoLoadLock block in loadLibrariesOnce. It stays false after
     * a failed load, so the next call tries the load again.
     */
    private volatile static boolean mIsLibLoaded = false;
    /**
     * Default loader, used when loadLibrariesOnce receives null; it asks the platform to resolve
     * the short name into the shared library and load it.
     */
    private static final LibLoader sLocalLibLoader = new LibLoader() {
        @Override
        public void loadLibrary(String libName)
                throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };
    /**
     * Checker that check() calls. It starts as null and is filled only by setAppSignCheck, so that
     * method has to run before check() is used.
     */
    private static SoSignCheck sLocalSignCheck = null;
    /**
     * Fallback checker installed when setAppSignCheck receives null; it approves unconditionally
     * by returning true.
     */
    private static final SoSignCheck sLocalSoSignChecker = new SoSignCheck() {
        @Override
        public boolean check() throws UnsatisfiedLinkError, SecurityException {
            return true;
        }
    };

    /**
     * Native engine handle from the last successful init, or -1 when no engine exists.
     * Handle-based methods test it against -1 before they call native code.
     */
    private long instanceId;

    /**
     * Starts in the no-engine state, so decode calls return null and setting calls are no-ops
     * until an initEngine method succeeds.
     */
    public QRNativeEngineApi() {
        instanceId = -1;
    }

    // 枚举值说明：
    // NA 检测失败
    // NORMAL_QR qr检测模块-检测到二维码
    // XNN_QR XNN检测模块-检测到二维码
    // XNN_NORMAL_QR qr和XNN检测模块-检测到二维码
    // ONED 检测到一维码
    // ALL 检测到一维码和二维码
    public enum DetectMode {
        /**
         * The indices are not contiguous: ONED is 4 and ALL jumps to 8. getDetectMode maps any
         * status above 4 to ALL, not only 8.
         */
        NA(0, "检测失败"),
        NORMAL_QR(1, "qr检测模块-检测到二维码"),
        XNN_QR(2, "XNN检测模块-检测到二维码"),
        XNN_NORMAL_QR(3, "qr和XNN检测模块-检测到二维码"),
        ONED(4, "检测到一维码"), ALL(8, "检测到一维码和二维码");

        /**
         * Compared with QrDecodeResult.detectedStatus in getDetectMode, where only the NA test
         * reads this field; the other cases use fixed literals.
         */
        private int index;

        private String name;

        DetectMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Enum constants are process-wide singletons, so this setter changes the value for every
         * caller, including the NA comparison in getDetectMode.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Does a linear scan and returns the name of the first constant whose index matches. With
         * no match, for example 5, it returns the text "Unknown mode!" rather than null.
         */
        public static String getNameByIndex(int index) {
            for (DetectMode detectMode : DetectMode.values()) {
                if (detectMode.getIndex() == index) {
                    return detectMode.getName();
                }
            }
            return "Unknown mode!";
        }
    }

    // 加载native库
    public static void loadLibrariesOnce(LibLoader libLoader)
            throws QrNativeException {
        // Callers synchronize on the SoLoadLock class object, so concurrent calls run one at a
        // time. Only the first successful call loads the library; later calls see the flag and
        // return at once.
        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                // A null argument selects sLocalLibLoader. Any loader is used only while the
                // library is still unloaded, so a loader passed after a successful load is
                // ignored.
                LibLoader realLoader = libLoader == null ? sLocalLibLoader
                                                         : libLoader;
                try {
                    Log.w(TAG, "begin load lib!");
                    // The flag is set only after this call returns normally, so a thrown Error
                    // leaves it false and a later call retries.
                    realLoader.loadLibrary("qrengine");
                    mIsLibLoaded = true;
                } catch (Error e) {
                    Log.e(TAG, "msg:" + e.getMessage());
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.
                        RUNTIME_ERROR, e);
                }
            }
        }
    }

    // 设置app签名检查器
    public static void setAppSignCheck(SoSignCheck appSignCheck) {
        // A null argument installs the always-true fallback checker instead of leaving the field
        // empty for check().
        if (appSignCheck == null) {
            sLocalSignCheck = sLocalSoSignChecker;
        } else {
            sLocalSignCheck = appSignCheck;
        }
    }

    // 执行app签名检查
    public static boolean check() throws QrNativeException {
        try {
            Log.w(TAG, "begin call so sign check!");
            // Delegates to whichever checker setAppSignCheck last installed. A checker that
            // declares SecurityException can still throw it; that is a RuntimeException, so it
            // passes through unwrapped.
            return sLocalSignCheck.check();
        } catch (Error e) {
            // Only Errors are wrapped here; exceptions from a custom checker reach the caller
            // unchanged.
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    // 初始化函数
    public void initEngineWithoutXnn(int width, int height, int guardFlag)
            throws QrNativeException {
        try {
            // The native result is either a handle or one of the two codes tested below. Only -8
            // and -1000 are treated as failure here; any other value is kept as the handle.
            long instanceId = this.init(width, height, guardFlag);
            // Any earlier handle is overwritten here without uninit, so Destory belongs before a
            // second init on the same object.
            this.instanceId = instanceId;
            // Resetting to -1 before throwing keeps the object in the no-engine state, so later
            // decode calls return null instead of handing the code to native code. The exception
            // carries the raw value -8.
            if (instanceId == -8) {
                this.instanceId = -1;
                throw new QrNativeException(-8);
            }
            if (instanceId == -1000) {
                this.instanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    /**
     * Uses the same handle and error-code rules as initEngineWithoutXnn. xnnPath reaches the
     * native side as its modelPath argument.
     */
    public void initEngineWithinXnn(String xnnPath, int width, int height,
            int guardFlag) throws QrNativeException {
        try {
            long instanceId =
                this.initWithQrDetect(xnnPath, width, height, guardFlag);
            this.instanceId = instanceId;
            if (instanceId == -8) {
                this.instanceId = -1;
                throw new QrNativeException(-8);
            }
            if (instanceId == -1000) {
                this.instanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    /**
     * Handles the result the same way as the other init wrappers. The model path and the four name
     * strings go to initWithOnedOcr in their declared order.
     */
    public void initEngineWithinOnedOcr(String onedModelPath,
            String onedOcrVarName, String onedOcrFcwName, String onedOcrFcbName,
            String onedOcrFcpName, int width, int height, int guardFlag)
            throws QrNativeException {
        try {
            long instanceId = this.initWithOnedOcr(
                onedModelPath, onedOcrVarName, onedOcrFcwName, onedOcrFcbName,
                onedOcrFcpName, width, height, guardFlag);
            this.instanceId = instanceId;
            if (instanceId == -8) {
                this.instanceId = -1;
                throw new QrNativeException(-8);
            }
            if (instanceId == -1000) {
                this.instanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    /**
     * Combines the five one-dimensional OCR arguments with xnnPath, which the native side receives
     * as xnnModelPath after the OCR strings. Error codes and the -1 reset work as in the other
     * init wrappers.
     */
    public void initEngineWithinOcrAndQrDetect(String onedModelPath,
            String onedOcrVarName, String onedOcrFcwName, String onedOcrFcbName,
            String onedOcrFcpName, String xnnPath, int width, int height,
            int guardFlag) throws QrNativeException {
        try {
            long instanceId = this.initWithOcrAndQrDetect(
                onedModelPath, onedOcrVarName, onedOcrFcwName, onedOcrFcbName,
                onedOcrFcpName, xnnPath, width, height, guardFlag);
            this.instanceId = instanceId;
            if (instanceId == -8) {
                this.instanceId = -1;
                throw new QrNativeException(-8);
            }
            if (instanceId == -1000) {
                this.instanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    /**
     * Returns the value the wrappers store in instanceId; the wrappers, not this method, interpret
     * -8 and -1000.
     */
    native long init(int width, int height, int guardFlag);

    native long initWithQrDetect(String modelPath, int width, int height,
            int guardFlag);

    native long initWithOnedOcr(String modelPath, String varName, String fcwName,
            String fcbName, String fcpName, int width, int height,
            int guardFlag);

    native long initWithOcrAndQrDetect(String modelPath, String varName,
            String fcwName, String fcbName, String fcpName,
            String xnnModelPath, int width, int height,
            int guardFlag);

    /**
     * Uses no engine handle, so it does not depend on a prior init, though the library must be
     * loaded. workMode must be non-null because only its index is sent to native code.
     */
    public QrDecodeResult imgQRDecodeByFile(String files, String keys,
            String vals, String iv_key, String iv_val, String datfiles,
            int filecount, String fmt, WorkMode workMode)
            throws QrNativeException {
        try {
            return this.qrDecodeByFile(files, keys, vals, iv_key, iv_val,
                                       datfiles, filecount, fmt,
                                       workMode.getIndex());
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native QrDecodeResult qrDecodeByFile(String files, String keys, String vals,
            String iv_key, String iv_val, String datfiles, int filecount,
            String fmt, int workMode);

    /**
     * Returns null, without throwing, when no engine exists. Otherwise it forwards the handle, the
     * file path and the WorkMode index, for example 3 for ALL_QR_FIRST.
     */
    public QrDecodeResult imgQRDecode(String imgfile, WorkMode workMode)
            throws QrNativeException {
        try {
            return (instanceId == -1) ? null
                                      : qrDecode(instanceId, imgfile,
                                                 workMode.getIndex());
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native QrDecodeResult qrDecode(long instanceId, String imgfile,
            int workMode);

    /**
     * Marks a result as filtered when either of the first two rotates values is too large in
     * absolute value for the level: above 0.1 for NORMAL, above 0.05 for LOW, never for HIGH. For
     * rotates {0.08, -0.02}, NORMAL leaves it unfiltered, but LOW filters it because 0.08 > 0.05.
     * rotates must hold at least two entries for NORMAL or LOW.
     */
    private void check(QrDecodeResult qrDecodeResult,
            SensitivityLevel sensitivityLevel) {
        // Cleared first so HIGH, or a null level, matches neither branch and always ends
        // unfiltered.
        qrDecodeResult.isSensitivityFilter = false;
        if (sensitivityLevel == SensitivityLevel.NORMAL) {
            if (Math.abs(qrDecodeResult.rotates[0]) > 0.1 ||
                    Math.abs(qrDecodeResult.rotates[1]) > 0.1) {
                qrDecodeResult.isSensitivityFilter = true;
            }
        } else if (sensitivityLevel == SensitivityLevel.LOW) {
            // This threshold is half of NORMAL's, so LOW filters a superset of the results NORMAL
            // filters.
            if (Math.abs(qrDecodeResult.rotates[0]) > 0.05 ||
                    Math.abs(qrDecodeResult.rotates[1]) > 0.05) {
                qrDecodeResult.isSensitivityFilter = true;
            }
        }
    }

    /**
     * Maps the native detectedStatus to a DetectMode. Zero or a negative value gives NA, 1 to 4
     * map to their own constants, and any other value gives ALL; both 8 and 5 return ALL. The
     * argument must be non-null.
     */
    public DetectMode getDetectMode(QrDecodeResult qrDecodeResult) {
        if (qrDecodeResult.detectedStatus <= DetectMode.NA.getIndex()) {
            return DetectMode.NA;
        } else {
            switch (qrDecodeResult.detectedStatus) {
            case 1:
                return DetectMode.NORMAL_QR;
            case 2:
                return DetectMode.XNN_QR;
            case 3:
                return DetectMode.XNN_NORMAL_QR;
            case 4:
                return DetectMode.ONED;
            default:
                return DetectMode.ALL;
            }
        }
    }

    /**
     * Decodes a raw image buffer with the current engine. It returns null when no engine exists
     * and throws UNKNOWN_ERROR when native code returns null. Otherwise it records the sensitivity
     * level, applies the rotation filter and returns the result.
     */
    public QrDecodeResult imgQRDecodeByte(byte[] image, int datalen, int fmt,
            WorkMode workMode, SensitivityLevel sensitivityLevel)
            throws QrNativeException {
        try {
            if (instanceId == -1) {
                return null;
            } else {
                QrDecodeResult qrDecodeResult =
                    qrDecodeByte(instanceId, image, datalen, fmt,
                                 workMode.getIndex());
                // With a live handle, a null result counts as an error, unlike the missing-engine
                // case, which returns null quietly.
                if (qrDecodeResult == null) {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.
                        UNKNOWN_ERROR);
                } else {
                    // Stores the level's index before check() sets isSensitivityFilter, so a
                    // caller can see which level the flag was judged against. sensitivityLevel
                    // must be non-null here.
                    qrDecodeResult.sensitivityLevel =
                        sensitivityLevel.getIndex();
                    check(qrDecodeResult, sensitivityLevel);
                    return qrDecodeResult;
                }
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }
    
    /**
     * Works like imgQRDecodeByte but also passes checkInfo to native code and skips the
     * sensitivity step. isSensitivityFilter and sensitivityLevel are left as the native side
     * produced them.
     */
    public QrDecodeResult imgQRDecodeByteWithCheck(byte[] image,
            int datalen, int fmt, WorkMode workMode, String checkInfo)
            throws QrNativeException {
        try {
            if (instanceId == -1) {
                return null;
            } else {
                QrDecodeResult qrDecodeResult =
                    qrDecodeByteWithCheck(instanceId, image, datalen, fmt,
                                 workMode.getIndex(), checkInfo);
                if (qrDecodeResult == null) {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.
                        UNKNOWN_ERROR);
                } else {
                    return qrDecodeResult;
                }
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }


    native QrDecodeResult qrDecodeByte(long instanceId, byte[] image,
            int datalen, int fmt, int workMode);
    
    native QrDecodeResult qrDecodeByteWithCheck(long instanceId, byte[] image,
            int datalen, int fmt, int workMode, String checkInfo);

    /**
     * Releases the native engine if one exists and resets the handle to -1, so a second call, or
     * any setting call afterwards, does nothing. If uninit raises an Error, the reset is skipped
     * and the old handle stays.
     */
    public void Destory() throws QrNativeException {
        try {
            if (instanceId != -1) {
                uninit(instanceId);
            }
            instanceId = -1;
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void uninit(long instanceId);

    /**
     * Like every setter below, it calls native code only while a handle exists and otherwise
     * returns silently. Settings made before an init are therefore lost and must be applied again
     * after it.
     */
    public void setDebugOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                debugLogOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void debugLogOn(long instanceId);

    public void setDebugOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                debugLogOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void debugLogOff(long instanceId);

    /**
     * Follows the same pattern. On and Off are separate native entry points that take only the
     * handle.
     */
    public void setPerfOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                perfLogOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void perfLogOn(long instanceId);

    public void setPerfOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                perfLogOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void perfLogOff(long instanceId);

    /**
     * The setting lives in the native engine for this handle; this class keeps no Java copy, so
     * its state can't be read back here.
     */
    public void setSaveImgOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                saveImgOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void saveImgOn(long instanceId);

    public void setSaveImgOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                saveImgOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void saveImgOff(long instanceId);

    /**
     * Has no effect without an engine, so it must follow an init. Repeating it simply repeats the
     * native call; nothing is counted on the Java side.
     */
    public void setMotionDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                motionDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void motionDetectOn(long instanceId);

    public void setMotionDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                motionDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void motionDetectOff(long instanceId);

    /**
     * Switches a setting on the existing handle only. The choice of init wrapper that created the
     * engine stays as it was.
     */
    public void setQrDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrDetectOn(long instanceId);

    public void setQrDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrDetectOff(long instanceId);

    /**
     * Same guard as the other setters. The paired Off call is the only way this class offers to
     * undo it.
     */
    public void setOnedDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedDetectOn(long instanceId);

    public void setOnedDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedDetectOff(long instanceId);

    /**
     * Pairs with setForceDecodeInterval, which passes its interval to native code with no
     * Java-side check.
     */
    public void setForceDecodeOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                forceDecodeOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void forceDecodeOn(long instanceId);

    public void setForceDecodeOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                forceDecodeOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void forceDecodeOff(long instanceId);

    /**
     * Without an engine the call is dropped silently, not queued for a later init.
     */
    public void setContrastEnhanceOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                contrastEnhanceOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void contrastEnhanceOn(long instanceId);

    public void setContrastEnhanceOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                contrastEnhanceOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void contrastEnhanceOff(long instanceId);

    public void setOnedFuseEnhanceOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedFuseEnhanceOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedFuseEnhanceOn(long instanceId);

    public void setOnedFuseEnhanceOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedFuseEnhanceOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedFuseEnhanceOff(long instanceId);

    /**
     * Accepts only values 1 through 9: 0 or 10 throw PARAM_ERROR, while 5 is forwarded. The range
     * check sits inside the handle test, so without an engine even an invalid value is ignored
     * without an exception.
     */
    public void addOnedV1Binarized(int tunableValue) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // PARAM_ERROR is thrown here rather than passed through the Error catch, so
                // callers see the parameter code, not RUNTIME_ERROR.
                if (tunableValue <= 0 || tunableValue >= 10) {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.PARAM_ERROR);
                }
                addOnedV1Binarized(instanceId, tunableValue);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void addOnedV1Binarized(long instanceId, int val);

    public void setOnedCode128LminFilterOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedCode128LminFilterOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedCode128LminFilterOn(long instanceId);

    public void setOnedCode128LminFilterOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedCode128LminFilterOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedCode128LminFilterOff(long instanceId);

    /**
     * Unlike addOnedV1Binarized, the interval is forwarded as given, with no Java-side range
     * check.
     */
    public void setForceDecodeInterval(int forceInterval)
            throws QrNativeException {
        try {
            if (instanceId != -1) {
                setForceDecodeInterval(instanceId, forceInterval);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void setForceDecodeInterval(long instanceId, int interval);

    /**
     * Forwards codeString as it is, null included, with no Java-side check; this class keeps no
     * list of the items passed.
     */
    public void setDecodeFilterItem(String codeString)
            throws QrNativeException {
        try {
            if (instanceId != -1) {
                setDecodeResultFilterItem(instanceId, codeString);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void setDecodeResultFilterItem(long instanceId, String str);

    /**
     * Uses the same handle guard; the On and Off calls reach separate native functions.
     */
    public void setResultFilterOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void decodeResultFilterOn(long instanceId);

    public void setResultFilterOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void decodeResultFilterOff(long instanceId);

    /**
     * Sets native state for this handle only; a new engine from another init starts with whatever
     * defaults the native side uses.
     */
    public void setQrDecodeUseOrgImgOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDecodeUseOrgImgOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrDecodeUseOrgImgOn(long instanceId);

    public void setQrDecodeUseOrgImgOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDecodeUseOrgImgOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrDecodeUseOrgImgOff(long instanceId);

    /**
     * This class keeps no Java-side copy of the flag, so there is no getter for it.
     */
    public void setOnedV1FirstOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedV1FirstOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedV1FirstOn(long instanceId);

    public void setOnedV1FirstOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedV1FirstOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedV1FirstOff(long instanceId);

    /**
     * Ignored silently when no engine exists, like the other toggles.
     */
    public void setQrPDF14On() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrPDF14On(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrPDF14On(long instanceId);

    public void setQrPDF14Off() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrPDF14Off(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void qrPDF14Off(long instanceId);

    /**
     * The Off counterpart below is the only way to reverse it through this class.
     */
    public void setOnedResultForceVerifyOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedResultForceVerifyOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedResultForceVerifyOn(long instanceId);

    public void setOnedResultForceVerifyOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedResultForceVerifyOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedResultForceVerifyOff(long instanceId);

    /**
     * Only the handle is passed; the setting has no argument.
     */
    public void setDecodeResultFilterByBlackOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterByBlackOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void decodeResultFilterByBlackOn(long instanceId);

    public void setDecodeResultFilterByBlackOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterByBlackOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void decodeResultFilterByBlackOff(long instanceId);

    /**
     * The setting goes to the native engine for the current handle; Destory followed by a new init
     * is outside this call's reach.
     */
    public void setOnedDetectEdgeExpandOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectEdgeExpandOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedDetectEdgeExpandOn(long instanceId);

    public void setOnedDetectEdgeExpandOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectEdgeExpandOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedDetectEdgeExpandOff(long instanceId);

    /**
     * The guard makes it a no-op before init and after Destory.
     */
    public void setXnnDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                xnnDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void xnnDetectOn(long instanceId);

    public void setXnnDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                xnnDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void xnnDetectOff(long instanceId);

    /**
     * Sends only the handle; any model needed for it comes from the OCR init wrappers' arguments.
     */
    public void setOnedOcrOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedOcrOn(long instanceId);

    public void setOnedOcrOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedOcrOff(long instanceId);

    /**
     * Applies to the current engine only; the calls made with no handle, such as
     * imgQRDecodeByFile, are not covered.
     */
    public void setMultiCodeOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                multiCodeOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void multiCodeOn(long instanceId);

    public void setMultiCodeOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                multiCodeOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void multiCodeOff(long instanceId);

    /**
     * Like the other toggles, it raises RUNTIME_ERROR only if the native call itself throws an
     * Error.
     */
    public void setOnedOcrCheckOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrCheckOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedOcrCheckOn(long instanceId);

    public void setOnedOcrCheckOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrCheckOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedOcrCheckOff(long instanceId);

    /**
     * Same guard and wrapping as the other toggles.
     */
    public void setOnedBarPixelScaleOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedBarPixelScaleOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedBarPixelScaleOn(long instanceId);

    public void setOnedBarPixelScaleOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedBarPixelScaleOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedBarPixelScaleOff(long instanceId);

    /**
     * The Off call below reaches a separate native function; neither takes a value.
     */
    public void setOnedMultiScaleOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiScaleOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedMultiScaleOn(long instanceId);

    public void setOnedMultiScaleOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiScaleOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedMultiScaleOff(long instanceId);

    /**
     * Dropped silently before init, so call order matters: init first, then this.
     */
    public void setOnedMultiBinarizerOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiBinarizerOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedMultiBinarizerOn(long instanceId);

    public void setOnedMultiBinarizerOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiBinarizerOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void onedMultiBinarizerOff(long instanceId);

    /**
     * The factor is forwarded as given, with no Java-side range check.
     */
    public void setXnnEdgeExpandFactor(float xnnEdgeExpandFactor)
            throws QrNativeException {
        try {
            if (instanceId != -1) {
                setXnnEdgeExpandFactor(instanceId, xnnEdgeExpandFactor);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void setXnnEdgeExpandFactor(long instanceId,
            float xnnEdgeExpandFactor);

    /**
     * The rotation value is forwarded unchecked; Java does not restrict it to any set of angles.
     */
    public void setCameraRotate(int cameraRotate) throws QrNativeException {
        try {
            if (instanceId != -1) {
                cameraRotate(instanceId, cameraRotate);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void cameraRotate(long instanceId, int rotate);

    /**
     * This class offers no call to turn the mode off again.
     */
    public void turnOnQrBenchmarkMode() throws QrNativeException {
        try {
            if (instanceId != -1) {
                execQrBenchmarkMode(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native void execQrBenchmarkMode(long instanceId);

    /**
     * Returns null, not an exception, when no engine exists, so the version string is only
     * available after a successful init.
     */
    public String getVersion() throws QrNativeException {
        try {
            if (instanceId != -1) {
                return this.getQRSDKVersion(instanceId);
            } else {
                return null;
            }
        } catch (Error e) {
            throw new QrNativeException(
                QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                e);
        }
    }

    native String getQRSDKVersion(long instanceId);

    /**
     * The index, not the constant, is what reaches native code: QR 0, ONED 1, ALL_ONED_FIRST 2,
     * ALL_QR_FIRST 3.
     */
    public enum WorkMode {
        QR(0, "二维码模式"),
        ONED(1, "一维码模式"),
        ALL_ONED_FIRST(2, "一维码优先模式"),
        ALL_QR_FIRST(3, "二维码优先模式");

        private int index;

        private String name;

        WorkMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Changing a constant's index changes what every later decode call sends, because the
         * wrappers read getIndex each time.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns "Unknown mode!" for any index that matches no constant, for example 4.
         */
        public static String getNameByIndex(int index) {
            for (WorkMode worker : WorkMode.values()) {
                if (worker.getIndex() == index) {
                    return worker.getName();
                }
            }
            return "Unknown mode!";
        }
    }

    /**
     * Only NORMAL and LOW make check() filter a result; HIGH has no threshold. imgQRDecodeByte
     * copies the index into QrDecodeResult.sensitivityLevel.
     */
    public enum SensitivityLevel {
        HIGH(0, "无限制"),
        NORMAL(1, "pitch或yaw偏转角度约小于60度"),
        LOW(2, "pitch或yaw偏转角度约小于30度");

        private int index;

        private String name;

        SensitivityLevel(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * check() compares the constants themselves, not their indices, so changing an index
         * affects only the value stored in the result.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * An unmatched index, for example 3, yields "Unknown Level!" instead of the "Unknown
         * mode!" text the other two enums use.
         */
        public static String getNameByIndex(int index) {
            for (SensitivityLevel worker : SensitivityLevel.values()) {
                if (worker.getIndex() == index) {
                    return worker.getName();
                }
            }
            return "Unknown Level!";
        }
    }
}
