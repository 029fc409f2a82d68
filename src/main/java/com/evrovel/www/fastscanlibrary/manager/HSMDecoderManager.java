/*
 * Wraps one shared barcode decoder and a license activation flow built on ActivationManager. init
 * stores a Context, creates the static decoder and copies the IdentityClient.bin asset into the
 * app data directory, whose bytes the private-server activation paths later read. activateAsync
 * and activateAsyncByOperate either reuse activation data saved on an earlier same-day run, or ask
 * the remote check service on a worker thread and branch on its status code. They then activate
 * through ActivationManager, with a server URL plus key bytes (private) or without (public).
 * Success writes key, user, date and end time to SharedPreferences for later offline activation;
 * failure clears them and wipes app data.
 */
package com.evrovel.www.fastscanlibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evrovel.www.fastscanlibrary.api.Active;
import com.evrovel.www.fastscanlibrary.api.BindListCallBack;
import com.evrovel.www.fastscanlibrary.http.HttpUtils;
import com.evrovel.www.fastscanlibrary.utils.ActiveUtils;
import com.evrovel.www.fastscanlibrary.utils.Base64;
import com.evrovel.www.fastscanlibrary.utils.BindListResultBean;
import com.evrovel.www.fastscanlibrary.utils.CalendaAndTime;
import com.evrovel.www.fastscanlibrary.utils.ContansUtils;
import com.evrovel.www.fastscanlibrary.utils.DataCleanManager;
import com.evrovel.www.fastscanlibrary.utils.DesUtil;
import com.evrovel.www.fastscanlibrary.utils.Logger;
import com.evrovel.www.fastscanlibrary.utils.MacAddressUtils;
import com.evrovel.www.fastscanlibrary.utils.NetUtils;
import com.evrovel.www.fastscanlibrary.utils.Params;
import com.evrovel.www.fastscanlibrary.utils.SaveFileUtils;
import com.evrovel.www.fastscanlibrary.utils.SharedPreferencesHelper;
import com.honeywell.barcode.ActiveCamera;
import com.honeywell.barcode.BarcodeBounds;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.HSMDecoder;
import com.honeywell.barcode.WindowMode;
import com.honeywell.license.ActivationManager;
import com.honeywell.license.ActivationResponseListener;
import com.honeywell.license.ActivationResult;
import com.honeywell.plugins.SwiftPlugin;
import com.honeywell.plugins.decode.DecodeResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.UUID;

/**
 * Holds per-instance state (context, cached scan settings, current user) next to two static
 * references. disposeInstance resets both static references, so the next getInstance returns a
 * fresh object with default settings.
 */
public class HSMDecoderManager {
    private static final String TAG = "HSMDecoderManager";

    /**
     * Lazily created by getInstance and set back to null by disposeInstance; the S50 branch
     * depends on that reset to get a new object.
     */
    private static HSMDecoderManager manager;
    /**
     * Shared by every instance; disposeInstance and disposeInstanceDP both null it, and most
     * forwarding methods below dereference it without a check, so init must run first.
     */
    private static HSMDecoder hsmDecoder;
    //是否启动闪光灯
    private boolean enableFlashOnDecode = false;
    //是否启动提示音
    private boolean enableSound = true;
    //是否开启瞄准器
    private boolean enableAimer = true;
    //设置瞄准器颜色
    private int setAimerColor = 0;
    //设置文字标签
    private String setOverlayText;
    //设置文字颜色
    private int setOverlayTextColor = 0;

    /**
     * Set only by init; setActive, Initiali and disposeInstance use it instead of any Context
     * passed to them.
     */
    private Context mContext;
    private Timer timer;
    private boolean isssssActiving;

    /**
     * Overwritten by each activation call and read when an asynchronous activation completes, so
     * saveActiveInfo and the status uploads use whatever user the latest call stored.
     */
    private String username = "";
    private String userkey = "";

    /**
     * Set from each activation call's callback; the S50 public branch reports success through this
     * field rather than the local callback.
     */
    private Active mActive;

    /**
     * Double-checked creation under the class lock; once disposeInstance has cleared manager, the
     * next call builds a new instance whose mContext is null until init runs on it.
     */
    public static HSMDecoderManager getInstance() {
        if (manager == null) {
            synchronized (HSMDecoderManager.class) {
                if (manager == null) {
                    manager = new HSMDecoderManager();
                }
            }
        }
        return manager;
    }

    /**
     * Set true by init and false by disposeInstance.
     */
    private boolean isInitiali = false;

    /**
     * Creates the decoder from the stored mContext without copying the asset, so it relies on init
     * having set mContext on this instance.
     */
    public void Initiali() {
        if (hsmDecoder == null) {
            hsmDecoder = HSMDecoder.getInstance(mContext);
        }
    }

    /**
     * The decoder is created at most once per static lifetime; the asset copy runs only when the
     * decoder was null on entry, so a second init after a successful one does not copy again.
     * isInitiali is set whether or not anything was created.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        if (hsmDecoder == null) {
            synchronized (HSMDecoderManager.class) {
                if (hsmDecoder == null) {
                    hsmDecoder = HSMDecoder.getInstance(mContext);

                }
            }
            // Runs outside the lock, after the decoder exists, once per call that found the
            // decoder null.
            copyAssetsFile2Phone(mContext);
        }
        isInitiali = true;
    }

    /**
     * Copies IdentityClient.bin from assets into a directory named after the package and returns
     * that directory path, not the file path. Any exception is logged and yields an empty string.
     */
    public String copyAssetsFile2Phone(Context activity) {
        try {
            if (activity == null) {
                Logger.e("====", "activity==null");
            }
            AssetManager assets = activity.getAssets();
            if (assets == null) {
                Logger.e("====", "assets == null");
            }
            InputStream inputStream = assets.open("IdentityClient.bin");
            Logger.d("====", "1111");
            // The path is built by plain concatenation; the activation methods later read the file
            // from "/data/data/" plus the package name plus "/IdentityClient.bin".
            String pathString = "data/data/" + activity.getPackageName();
            Logger.d("====", "2222");
            File filePath = new File(pathString);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = new File(pathString + "/IdentityClient.bin");

            Logger.d("====", "3333");
            // Copies only when the target file is missing; an existing file is kept as is and the
            // directory path is returned at once.
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);


                int len = -1;
                byte[] buffer = new byte[1024];
                // Streams the asset in 1024-byte chunks until read returns -1; for example a
                // 3000-byte asset is written as 1024 + 1024 + 952 bytes.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                inputStream.close();
                fos.close();
                return pathString;
            } else {
                return pathString;
            }
        } catch (Exception e) {
            Logger.d("====", e.toString());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Flag written by setServerEnv and read by getServerEnv.
     */
    public boolean isFormatUrl = true;

    public void setServerEnv(boolean isWxPureServer) {
        isFormatUrl = isWxPureServer;
    }

    public boolean getServerEnv() {
        return isFormatUrl;
    }

    /**
     * Persists the activation outcome as the string "true" or "false" under "activeResult", using
     * mContext rather than a caller's Context. The true branch also enables one fixed symbology
     * id, which is a no-op while the decoder is null. The false branch wipes application data
     * through cleanApplicationData.
     */
    public void setActive(boolean isActive, String mActiveKey) {
        this.isActive = isActive;

        if (isActive) {
            enableSymbology(436289537);
            SharedPreferencesHelper.getInstance(mContext).putString("activeResult", "true");
        } else {
            SharedPreferencesHelper.getInstance(mContext).putString("activeResult", "false");
            Log.e(TAG, "删除文件: ");
            cleanApplicationData(mContext);
        }
    }

    /**
     * Returns the stored "activeResult" string ("true" or "false" once setActive has run), not the
     * boolean field below.
     */
    public String isActive() {
        return SharedPreferencesHelper.getInstance(mContext).getString("activeResult");
    }

    /**
     * Written by setActive.
     */
    private boolean isActive = false;

    /***
     * 获取序列号
     */
    public String getSerialNumber(Context context) {

        // Builds the serial as Base64 of the UTF-8 bytes of "mac,imei" (one SIM) or
        // "mac,imei1,imei2" (two SIMs). For example mac "m" and IMEI "1" give the text "m,1"
        // before encoding. If UTF-8 were unsupported, tempKey stays an empty array and the Base64
        // of zero bytes is returned.
        String macAddress = MacAddressUtils.getMac(context);
        boolean twoSim = MacAddressUtils.isTwoSim(context);
        // Dual-SIM devices contribute the IMEI of slot 0 and of slot 1; otherwise only slot 0 is
        // used.
        if (twoSim) {
            String imei = MacAddressUtils.getImei(context, 0);
            String imei2 = MacAddressUtils.getImei(context, 1);
            byte[] tempKey = new byte[0];
            String sss = macAddress + "," + imei + "," + imei2;
            try {
                tempKey = sss.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String s = Base64.encode(tempKey);
            return s;
        } else {
            String imei = MacAddressUtils.getImei(context, 0);
            String json = macAddress + "," + imei;
            byte[] tempKey = new byte[0];
            try {
                tempKey = json.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String s = Base64.encode(tempKey);
            return s;
        }


    }

    /*******
     * 释放camera连接
     */
    public boolean releaseCameraConnection() {
        // Forwards to the shared decoder; like the other unguarded pass-throughs below, it
        // requires init to have created hsmDecoder.
        return hsmDecoder.releaseCameraConnection();
    }

    /****
     * 初始化camera连接
     */
    public boolean initCameraConnection() {
        return hsmDecoder.initCameraConnection();
    }

    /****
     * 设置图片模式 拉伸方式
     */
    public void setWindowMode(WindowMode windowMode) {
        hsmDecoder.setWindowMode(windowMode);
    }

    /*****
     * 设置自定义截图区域
     */
    public void setWindow(int orientation, int i, int width, int height) {
        // All four values are handed to the decoder unchanged.
        hsmDecoder.setWindow(orientation, i, width, height);
    }

    /****
     * 解码图像数据的方法
     */
    public HSMDecodeResult[] decodeImage(byte[] mImage, int width, int height) {
        // Decodes a raw image buffer of the given width and height; decodeSelfByImage uses the
        // same decoder call with a 132 by 20 buffer.
        return hsmDecoder.decodeImage(mImage, width, height);
    }

    public void toggleFlash(boolean enable) {
        hsmDecoder.toggleFlash(enable);
    }

    public void keepCameraInitialized(boolean enable) {
        hsmDecoder.keepCameraInitialized(enable);
    }

    public void setAutofocus(String mAuto) {
        hsmDecoder.setAutofocus(mAuto);
    }

    /****
     * 激活前摄像头
     */
    public void setActiveFontCamera() {
        hsmDecoder.setActiveCamera(ActiveCamera.FRONT_FACING);
    }

    /***
     * 激活后摄像头
     */
    public void setActiveBackCamera() {
        hsmDecoder.setActiveCamera(ActiveCamera.REAR_FACING);
    }

    /**
     * Reads the end time saved by saveActiveInfo after a successful activation.
     */
    public String getEndDate(Context context) {
        String endTime = SharedPreferencesHelper.getInstance(context).getString("endTime");
        return endTime;
    }

    /**
     * Reads "yd_endTime", which the check-service success callback writes for every status code,
     * including failing ones.
     */
    public String getYDEndDate(Context context) {
        String endTime = SharedPreferencesHelper.getInstance(context).getString("yd_endTime");
        return endTime;
    }

    /****
     * 窗包异常检测是否能激活
     */
    public boolean isDPCanActive(Context context, String username) {
        // Returns true only when stored user, key and last-use date are all non-empty, the given
        // username is non-empty and equal to the stored user, and the stored date equals today's
        // CalendaAndTime.getTime1() value. Example: data saved earlier today for the same user
        // gives true; the same data on the next day gives false, so the caller goes online.
        boolean canActive = false;
        String currenttime = CalendaAndTime.getTime1();
        String dpUserName = SharedPreferencesHelper.getInstance(context).getString("dp_username");
        String dpActiveKey = SharedPreferencesHelper.getInstance(context).getString("dp_key");
        String dpCurrentUseDate = SharedPreferencesHelper.getInstance(context).getString("dp_current_use_date");

        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " dpUserName " + dpUserName);
        // The key is logged only as "***" or an empty string, so its value stays out of the error
        // log.
        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " dpActiveKey " + (TextUtils.isEmpty(dpActiveKey) ? "" : "***"));
        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " dpCurrentUseDate " + dpCurrentUseDate);
        if (!TextUtils.isEmpty(dpUserName) && !TextUtils.isEmpty(dpActiveKey) && !TextUtils.isEmpty(dpCurrentUseDate) && !TextUtils.isEmpty(username)) {
            if (!username.equals(dpUserName)) {
                return false;
            } else {
                if (!currenttime.equals(dpCurrentUseDate)) {
                    return false;
                } else {
                    return true;
                }
            }

        }
        return canActive;
    }

    /***
     * 断网检测 能不能在断网情况下去激活
     */
    public boolean noNetCanActive(Context context, String username) {
        // Same user and presence checks as isDPCanActive plus a stored endTime, but instead of
        // today's date it compares the current time string with the converted end time. String
        // compareTo orders these by time only if both share one fixed-width format; a result of
        // zero or less means the end time has not passed, and only then does it return true.
        boolean canActive = false;
        String curentTime = CalendaAndTime.getTime1();//获取当前时间
        String dpUserName = SharedPreferencesHelper.getInstance(context).getString("dp_username");
        String dpActiveKey = SharedPreferencesHelper.getInstance(context).getString("dp_key");
        String dpCurrentUseDate = SharedPreferencesHelper.getInstance(context).getString("dp_current_use_date");
        String endTime = SharedPreferencesHelper.getInstance(context).getString("endTime");
        //用户与上次用户相同，且激活码失效时间不早于当前时间
        if (!TextUtils.isEmpty(dpUserName) && !TextUtils.isEmpty(dpActiveKey) && !TextUtils.isEmpty(dpCurrentUseDate) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(endTime)) {
            if (!username.equals(dpUserName)) {
                return false;
            } else {
                //激活码的失效时间要大于当前时间
                if (curentTime.compareTo(CalendaAndTime.changeDateType(endTime)) <= 0) {
                    canActive = true;
                } else {
                    canActive = false;
                }
            }
        }
        return canActive;
    }


    /**
     * Entry point for activation. For three fixed package codes with usable same-day data it
     * activates locally and returns. Otherwise it posts a check request on a new thread when
     * online, or tries offline activation. The offline branch shows a Toast on the caller's
     * thread, so that path needs a thread with a Looper, normally the main thread.
     */
    public void activateAsync(Context context, int authId, String secret, String userName, String package_name, Active callback) {

        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " username " + userName);
        this.username = userName;
        this.userkey = userkey;
        this.mActive = callback;
        // Only these package codes may take the same-day local shortcut; all others go straight to
        // the network check.
        if ("PIR6F0ML".equals(package_name) || "DP123456".equals(package_name) || "ZVGMHIWA".equals(package_name)) {
            //窗包商户
            boolean dpCanActive = isDPCanActive(context, userName);
            if (dpCanActive) {
                //窗包有激活数据的时候，直接激活数据
                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "----开始进行本地激活");
                Logger.e(CalendaAndTime.getTimeLongWithSpe() + "----开始进行本地激活");

                String cloudline_type = SharedPreferencesHelper.getInstance(context).getString("cloudline_type");
                // An empty or "1" line type selects local public activation; any other non-empty
                // value selects the private-server path.
                if (!TextUtils.isEmpty(cloudline_type) && !cloudline_type.equals("1")) {
                    //调用私有云
                    localActivite(context, callback);
                } else {
                    //调用公有云
                    localHwActivite(context, callback);
                }
                // Skips the network check entirely once a local activation has been started.
                return;
            }

        }
        //没有激活数据的时候，先去判断是否联网
        boolean isNet = NetUtils.isConnectIsNormal(context);
        if (isNet) {
            //网络正常
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A fresh id per request; it goes into the request parameters and is reused to
                    // unwrap k in the S50 branch.
                    final String messageId = UUID.randomUUID().toString();
                    String params = Params.getCheckParams(context, authId, secret, userName, package_name, messageId);
                    SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " 请求报文参数 " + params);
                    HttpUtils.checkStatus(params, messageId, new HttpUtils.CallBack() {
                        @Override
                        public void onSuccess(String msgCode, String msg, String activeKey, String k, String endTime, String serialNumber, String cloudline_type, String serverUrl) {
                            // These values are stored before the status code is examined, so even
                            // a failing response replaces the saved device id and line type.
                            SharedPreferencesHelper.getInstance(context).putString("enuipmentUuid", serialNumber);
                            //保存客户线路 1公有云，其他私有云
                            SharedPreferencesHelper.getInstance(context).putString("cloudline_type", cloudline_type);

                            String apiKeyJH = activeKey;


                            // The stored key is PASSWORD concatenated with the returned activeKey,
                            // passed through DesUtil.encrypt. localActivite later hands this
                            // stored value and the same PASSWORD to ActiveUtils.getApiKey.
                            String key = ContansUtils.PASSWORD + apiKeyJH;
                            String saveKey = DesUtil.encrypt(key);


                            SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " 请求结果 " + msgCode + "," + msg);

                            SharedPreferencesHelper.getInstance(context).putString("yd_endTime", endTime);

                            // S19 activates with isFaild true, so success also uploads a status;
                            // S18 activates with isFaild false and uploads nothing. S21 and S22
                            // clear saved data and wipe app data, uploading status "1" only if the
                            // wipe succeeded. S20 and S26 pass the message through and S31 appends
                            // a note; unknown codes fall to the final else.
                            if ("S19".equals(msgCode)) {
                                active(msgCode, msg, activeKey, context, callback, true, package_name, secret, cloudline_type, serverUrl, endTime, saveKey);

                            } else if ("S21".equals(msgCode)) {
                                //服务过期
                                clearActiveInfo(context);
                                // A successful wipe reports a completed unsubscribe and uploads
                                // status "1"; a failed wipe only reports failure.
                                boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                if (isCleanSuccess) {
                                    callback.onFailure(msgCode, "服务已过期，退订成功");

                                    HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "1", secret, userName));
                                } else {
                                    callback.onFailure(msgCode, "服务已过期，退订失败");
                                }


                            } else if ("S20".equals(msgCode)) {
                                callback.onFailure(msgCode, msg);
                            } else if ("S18".equals(msgCode)) {
                                active(msgCode, msg, activeKey, context, callback, false, package_name, secret, cloudline_type, serverUrl, endTime, saveKey);
                            } else if ("S22".equals(msgCode)) {
                                clearActiveInfo(context);
                                boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                // Unlike S21, the failure is reported before the wipe result is
                                // checked, so the callback fires either way.
                                callback.onFailure(msgCode, msg);
                                if (isCleanSuccess) {
                                    HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "1", secret, userName));
                                }
                            } else if ("S31".equals(msgCode)) {
                                //未订购套餐
                                callback.onFailure(msgCode, msg + ",未订购套餐");
                            } else if ("S26".equals(msgCode)) {
                                callback.onFailure(msgCode, msg);
                            } else if ("S50".equals(msgCode)) {
                                //重新初始化sdk后激活
                                String apiKey = DesUtil.getApiKey(k, messageId);
                                if (!TextUtils.isEmpty(apiKey)) {
                                    // disposeInstance nulls both static references, so the
                                    // getInstance() call below builds a new manager. The rest of
                                    // this branch still runs on the old object, keeping its
                                    // username and mContext, while the static decoder is the new
                                    // one created by init.
                                    HSMDecoderManager.getInstance().disposeInstance();//释放资源
                                    boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                    if (isCleanSuccess) {
                                        HSMDecoderManager.getInstance().init(context);//重新初始化数据
                                        // Line type "2" takes the private path with needRequest
                                        // true (uploads "3" on success); any other value activates
                                        // synchronously on this worker thread against the public
                                        // service.
                                        if ("2".equals(cloudline_type)) {
                                            SharedPreferencesHelper.getInstance(context).putString("activeTpe", "private");
                                            //调用私有云
                                            activeLocalServerWay(msgCode, msg, activeKey, context, callback, true, package_name, secret, serverUrl, true, endTime, saveKey);
                                        } else {
                                            SharedPreferencesHelper.getInstance(context).putString("activeTpe", "public");
                                            ActivationResult result = ActivationManager.activate(context, activeKey);
                                            if (result == ActivationResult.SUCCESS) {
                                                setActive(true, activeKey);
                                                saveActiveInfo(context, endTime, saveKey);
                                                // Reports through the mActive field, which holds
                                                // this call's callback unless a later activation
                                                // call has replaced it.
                                                mActive.onSuccess();
                                                //激活成功，上传状态
                                                HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "3", secret, userName));
                                            } else {
                                                clearActiveInfo(context);
                                                setActive(false, activeKey);
                                                callback.onFailure(msgCode, "激活失败");
                                            }

                                        }

                                    } else {
                                        callback.onFailure(msgCode, msg + ",退订失败");
                                    }

                                }
                            } else if ("S59".equals(msgCode)) {
                                //自动换绑
                                String imei = getDeviceID(context);
                                changeBindDevicesNew(context, userName, package_name, Build.MODEL + "-" + imei, new BindListCallBack<String>() {
                                    @Override
                                    public void onSuccess(String msgCode, String msg, String t, String endTime) {
                                        // msgCode and endTime here are the rebind response's
                                        // values, shadowing the check response's, so the stored
                                        // end time comes from the rebind reply.
                                        active(msgCode, msg, activeKey, context, callback, false, package_name, secret, cloudline_type, serverUrl, endTime, saveKey);

                                    }

                                    @Override
                                    public void onFailure(String msgCode, String msg, String t) {
                                        // Any rebind failure is reported with code "-1" regardless
                                        // of the server's code.
                                        callback.onFailure("-1", "自动换绑失败");
                                    }
                                });

                            } else {
                                callback.onFailure(msgCode, msg);
                            }
                        }

                        @Override
                        public void onFailure(String msgCode, String errorMsg) {
                            // The failure is reported first; if the device has gone offline and
                            // the stored data allows it, a local private activation still follows,
                            // so the caller may later also receive onSuccess.
                            callback.onFailure(msgCode, errorMsg);
                            boolean isNet = NetUtils.isConnectIsNormal(context);
                            if (!isNet) {
                                //断网之后检测当前用户能不能去激活
                                boolean isCanActive = noNetCanActive(context, userName);
                                if (isCanActive) {
                                    // localActivite always takes the private-server path, whatever
                                    // line type was stored.
                                    localActivite(context, callback);
                                }
                            }

                        }
                    });

                }
            }).start();
        } else {
            //断网时，根据当前用户本地激活

            boolean isCanActive = noNetCanActive(context, userName);

            if (isCanActive) {
                localActivite(context, callback);
            } else {
                Toast.makeText(context, "请检测网络是否可用", Toast.LENGTH_SHORT).show();
            }


        }

    }

    /***
     * 窗包操作数据调用
     */
    public void activateAsyncByOperate(Context context, int authId, String secret, String userName, String package_name, Active callback) {
        // Same flow as activateAsync, with two differences in the status handling: S21 also calls
        // DesUtil.getApiKey and discards the result, and S59 reports failure instead of rebinding
        // the device.
        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " username " + userName);
        this.username = userName;
        this.userkey = userkey;
        this.mActive = callback;
        if ("PIR6F0ML".equals(package_name) || "DP123456".equals(package_name) || "ZVGMHIWA".equals(package_name)) {
            //窗包商户
            boolean dpCanActive = isDPCanActive(context, userName);
            if (dpCanActive) {
                //窗包有激活数据的时候，直接激活数据
                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "----开始进行本地激活");
                Logger.e(CalendaAndTime.getTimeLongWithSpe() + "----开始进行本地激活");

                String cloudline_type = SharedPreferencesHelper.getInstance(context).getString("cloudline_type");
                if (!TextUtils.isEmpty(cloudline_type) && !cloudline_type.equals("1")) {
                    //调用私有云
                    localActivite(context, callback);
                } else {
                    //调用公有云
                    localHwActivite(context, callback);
                }
                return;
            }

        }
        //没有激活数据的时候，先去判断是否联网
        boolean isNet = NetUtils.isConnectIsNormal(context);
        if (isNet) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String messageId = UUID.randomUUID().toString();
                    String params = Params.getCheckParams(context, authId, secret, userName, package_name, messageId);
                    SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " 请求报文参数 " + params);
                    HttpUtils.checkStatus(params, messageId, new HttpUtils.CallBack() {
                        @Override
                        public void onSuccess(String msgCode, String msg, String activeKey, String k, String endTime, String serialNumber, String cloudline_type, String serverUrl) {
                            SharedPreferencesHelper.getInstance(context).putString("enuipmentUuid", serialNumber);
                            //保存客户线路 1公有云，其他私有云
                            SharedPreferencesHelper.getInstance(context).putString("cloudline_type", cloudline_type);

                            String apiKeyJH = activeKey;


                            String key = ContansUtils.PASSWORD + apiKeyJH;
                            String saveKey = DesUtil.encrypt(key);


                            SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + " 请求结果 " + msgCode + "," + msg);

                            SharedPreferencesHelper.getInstance(context).putString("yd_endTime", endTime);

                            if ("S19".equals(msgCode)) {
                                active(msgCode, msg, activeKey, context, callback, true, package_name, secret, cloudline_type, serverUrl, endTime, saveKey);

                            } else if ("S21".equals(msgCode)) {
                                //服务过期
                                clearActiveInfo(context);
                                // The return value is not used; only the side effects of this
                                // call, if any, remain.
                                DesUtil.getApiKey(k, messageId);
                                boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                if (isCleanSuccess) {
                                    callback.onFailure(msgCode, "服务已过期，退订成功");

                                    HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "1", secret, userName));
                                } else {
                                    callback.onFailure(msgCode, "服务已过期，退订失败");
                                }


                            } else if ("S20".equals(msgCode)) {
                                callback.onFailure(msgCode, msg);
                            } else if ("S18".equals(msgCode)) {
                                active(msgCode, msg, activeKey, context, callback, false, package_name, secret, cloudline_type, serverUrl, endTime, saveKey);
                            } else if ("S22".equals(msgCode)) {
                                clearActiveInfo(context);
                                boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                callback.onFailure(msgCode, msg);
                                if (isCleanSuccess) {
                                    HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "1", secret, userName));
                                }
                            } else if ("S31".equals(msgCode)) {
                                //未订购套餐
                                callback.onFailure(msgCode, msg + ",未订购套餐");
                            } else if ("S26".equals(msgCode)) {
                                callback.onFailure(msgCode, msg);
                            } else if ("S50".equals(msgCode)) {
                                //重新初始化sdk后激活
                                String apiKey = DesUtil.getApiKey(k, messageId);
                                if (!TextUtils.isEmpty(apiKey)) {
                                    HSMDecoderManager.getInstance().disposeInstance();//释放资源
                                    boolean isCleanSuccess = DataCleanManager.cleanApplicationData(context, null);
                                    if (isCleanSuccess) {
                                        HSMDecoderManager.getInstance().init(context);//重新初始化数据
                                        if ("2".equals(cloudline_type)) {
                                            SharedPreferencesHelper.getInstance(context).putString("activeTpe", "private");
                                            //调用私有云
                                            activeLocalServerWay(msgCode, msg, activeKey, context, callback, true, package_name, secret, serverUrl, true, endTime, saveKey);
                                        } else {
                                            SharedPreferencesHelper.getInstance(context).putString("activeTpe", "public");
                                            ActivationResult result = ActivationManager.activate(context, activeKey);
                                            if (result == ActivationResult.SUCCESS) {
                                                setActive(true, activeKey);
                                                saveActiveInfo(context, endTime, saveKey);
                                                mActive.onSuccess();
                                                //激活成功，上传状态
                                                HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "3", secret, userName));
                                            } else {
                                                clearActiveInfo(context);
                                                setActive(false, activeKey);
                                                callback.onFailure(msgCode, "激活失败");
                                            }

                                        }

                                    } else {
                                        callback.onFailure(msgCode, msg + ",退订失败");
                                    }

                                }
                            } else if ("S59".equals(msgCode)) {
                                // No automatic rebind here; the server's code and message go
                                // straight to the callback.
                                callback.onFailure(msgCode, msg);

                            } else {
                                callback.onFailure(msgCode, msg);
                            }
                        }

                        @Override
                        public void onFailure(String msgCode, String errorMsg) {
                            callback.onFailure(msgCode, errorMsg);
                            boolean isNet = NetUtils.isConnectIsNormal(context);
                            if (!isNet) {
                                //断网之后检测当前用户能不能去激活
                                boolean isCanActive = noNetCanActive(context, userName);
                                if (isCanActive) {
                                    localActivite(context, callback);
                                }
                            }

                        }
                    });

                }
            }).start();
        } else {
            //断网时，根据当前用户本地激活

            boolean isCanActive = noNetCanActive(context, userName);

            if (isCanActive) {
                localActivite(context, callback);
            } else {
                Toast.makeText(context, "请检测网络是否可用", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Rebuilds the activation key from the stored dp_key and PASSWORD and activates against a
     * fixed private server URL. It passes dp_key back as k, so a successful run re-saves the same
     * key with today's date, keeping the same-day shortcut valid.
     */
    private void localActivite(Context context, Active callback) {
        String dp_key = SharedPreferencesHelper.getInstance(context).getString("dp_key");
        String dp_end_time = SharedPreferencesHelper.getInstance(context).getString("dp_endTime");
        String apiKey = ActiveUtils.getApiKey(dp_key, ContansUtils.PASSWORD);

        activeLocalServerWay1(apiKey, context, callback, "http://license-server.example:7070", dp_end_time, dp_key);
    }

    /**
     * Public counterpart of localActivite: same stored values, activated without a server URL or
     * key bytes.
     */
    private void localHwActivite(Context context, Active callback) {

        String dp_key = SharedPreferencesHelper.getInstance(context).getString("dp_key");
        String dp_end_time = SharedPreferencesHelper.getInstance(context).getString("dp_endTime");
        String apiKey = ActiveUtils.getApiKey(dp_key, ContansUtils.PASSWORD);

        activeHoneyWay1(apiKey, context, callback, dp_end_time, dp_key);

    }

    /****
     * 绑定设备信息查询
     */
    public void queryBindList(Context context, String userName, String package_name, BindListCallBack<BindListResultBean> callback) {
        // The client id is the "enuipmentUuid" saved from the last check response; the request
        // runs on a new thread and the callback fires on whatever thread HttpUtils uses.
        String clientId = SharedPreferencesHelper.getInstance(context).getString("enuipmentUuid");

        String params = Params.createGetBindListParams(userName, package_name, clientId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.getBindList(context, params, callback);
            }
        }).start();
    }

    /****
     * 激活码换绑设备
     */
    public void changeBindDevices(Context context, String userName, String package_name, int bindIndex, BindListCallBack<String> callback) {
        // Identifies the device to rebind by its index together with the saved client id.
        String clienId = SharedPreferencesHelper.getInstance(context).getString("enuipmentUuid");
        String params = Params.createChangeBindParams(userName, package_name, clienId, bindIndex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.changeBindDdevices(params, callback);
            }
        }).start();

    }


    /**
     * Unlike changeBindDevices, the client id sent is the caller's newClientId rather than the
     * saved one.
     */
    public void changeBindDevicesNew(Context context, String userName, String package_name, String newClientId, BindListCallBack<String> callback) {
        SharedPreferencesHelper.getInstance(context).getString("enuipmentUuid");
        String params = Params.createChangeBindParamsNEW(userName, package_name, newClientId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.changeBindDdevices(params, callback);
            }
        }).start();
    }

    public String getDeviceID(Context context) {

        // Used as the serial part of the automatic rebind client id in the S59 branch.
        return Params.getSerial(context);
    }


    /**
     * Chooses public activation when the line type is "1" and private otherwise. When the
     * previously recorded type in "activeTpe" differs from the new one, or none is recorded, it
     * clears saved data and wipes app data first. Example: recorded "private", line type "1" gives
     * clear, wipe, public activation, then "public" recorded; recorded "public" with line type "1"
     * activates with no wipe.
     */
    private void active(String msgCode, String msg, String activeKey, Context context, Active callback, boolean isFaild, String package_name, String secret, String cloudline_type, String serverUrl, String endTime, String saveKey) {
        String s2 = SharedPreferencesHelper.getInstance(context).getString("activeTpe");
        if (!TextUtils.isEmpty(s2)) {
            if ("1".equals(cloudline_type)) {
                if ("public".equals(s2)) {
                    activeHoneyWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, endTime, saveKey);
                } else {
                    clearActiveInfo(context);
                    DataCleanManager.cleanApplicationData(context, null);
                    activeHoneyWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, endTime, saveKey);
                }
                // The type is recorded as soon as activation starts, before its asynchronous
                // result, so it also stays set after a failed activation.
                SharedPreferencesHelper.getInstance(context).putString("activeTpe", "public");
            } else {

                if ("public".equals(s2)) {
                    clearActiveInfo(context);
                    DataCleanManager.cleanApplicationData(context, null);
                    activeLocalServerWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, serverUrl, false, endTime, saveKey);
                } else {
                    activeLocalServerWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, serverUrl, false, endTime, saveKey);
                }
                SharedPreferencesHelper.getInstance(context).putString("activeTpe", "private");
            }
        } else {
            if ("1".equals(cloudline_type)) {
                //1--公有云

                clearActiveInfo(context);
                DataCleanManager.cleanApplicationData(context, null);
                activeHoneyWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, endTime, saveKey);
                SharedPreferencesHelper.getInstance(context).putString("activeTpe", "public");
            } else {
                //其他--私有云

                clearActiveInfo(context);
                DataCleanManager.cleanApplicationData(context, null);
                activeLocalServerWay(msgCode, msg, activeKey, context, callback, isFaild, package_name, secret, serverUrl, false, endTime, saveKey);
                SharedPreferencesHelper.getInstance(context).putString("activeTpe", "private");
            }
        }
    }

    /*****
     * 私有云激活
     *
     * @param needRequest 为true时上传状态"3"，否则上传状态"2"
     */
    public void activeLocalServerWay(String msgCode, String msg, String activeKey, Context context, Active callback, boolean isFaild, String package_name, String secret, String serverUrl, boolean needRequest, String endTime, String k) {
        // Reads the copied IdentityClient.bin into a fixed 3980-byte buffer with one read call,
        // which may fill fewer bytes than the file holds. A missing file is only logged and
        // activation goes ahead with the unfilled buffer; other IO errors are swallowed.
        byte[] key = new byte[3980];
        String key1 = "/data/data/" + context.getPackageName();

        try {
            InputStream is = new FileInputStream(key1 + "/IdentityClient.bin");
            is.read(key);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }

        // The listener runs when activation completes; all state changes and callbacks below
        // happen there, not in this method.
        ActivationManager.activateAsync(context, activeKey, serverUrl, key, new ActivationResponseListener() {


            @Override
            public void onActivationComplete(ActivationResult activationResult) {

                // When SaveFileUtils.show is true, context is cast to Activity to log on the UI
                // thread, so callers must then pass an Activity.
                if (SaveFileUtils.show) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activationResult == ActivationResult.SUCCESS) {
                                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "----网络请求激活成功");
                            } else {
                                SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "----网络请求激活失败");
                            }
                        }
                    });
                }

                // With isFaild true, data is saved before onSuccess and a status is uploaded: "3"
                // when needRequest is set, "2" otherwise. With isFaild false, onSuccess runs
                // before saveActiveInfo, so code in the callback still sees the old saved values.
                if (isFaild) {
                    if (activationResult == ActivationResult.SUCCESS) {
                        saveActiveInfo(context, endTime, k);
                        setActive(true, activeKey);
                        callback.onSuccess();
                        if (needRequest) {
                            //上传报文
                            HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "3", secret, username));
                        } else {
                            //激活成功，上传状态
                            HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "2", secret, username));
                        }

                    } else {
                        // On failure the saved data is cleared and setActive(false) also wipes app
                        // data before the callback runs.
                        clearActiveInfo(context);
                        setActive(false, activeKey);
                        //激活失败，删除数据
                        callback.onFailure(msgCode, "激活失败");
                    }
                } else {
                    if (activationResult == ActivationResult.SUCCESS) {
                        setActive(true, activeKey);
                        callback.onSuccess();
                        saveActiveInfo(context, endTime, k);
                    } else {
                        clearActiveInfo(context);
                        setActive(false, activeKey);
                        callback.onFailure(msgCode, "激活失败");
                    }

                }


            }


        });


    }

    /****
     * 公有云本地激活
     */
    private void activeHoneyWay1(String activeKey, Context context, Active callback, String endTime, String k) {
        // Public activation for the offline or same-day path: success saves data then calls
        // onSuccess; failure clears and wipes, reporting the code "fastscan".
        ActivationManager.activateAsync(context, activeKey, new ActivationResponseListener() {
            @Override
            public void onActivationComplete(ActivationResult activationResult) {
                Logger.e("local激活结果  公有云", activationResult + "");
                if (activationResult == ActivationResult.SUCCESS) {
                    setActive(true, activeKey);
                    saveActiveInfo(context, endTime, k);
                    callback.onSuccess();
                } else {
                    clearActiveInfo(context);
                    setActive(false, activeKey);
                    callback.onFailure("fastscan", "激活失败");

                }

            }
        });

    }

    /***
     * 窗包 断网激活--私有云
     */
    public void activeLocalServerWay1(String apiKey, Context context, Active callback, String serverUrl, String endTime, String k) {


        // Same single-read, fixed-size key buffer handling as in activeLocalServerWay.
        byte[] key = new byte[3980];
        String key1 = "/data/data/" + context.getPackageName();

        try {
            InputStream is = new FileInputStream(key1 + "/IdentityClient.bin");
            is.read(key);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }
        // Unlike activeLocalServerWay, there is no Activity cast and no status upload; only the
        // callback and saved data are affected.
        ActivationManager.activateAsync(context, apiKey, serverUrl, key, new ActivationResponseListener() {
            @Override
            public void onActivationComplete(ActivationResult result) {
                Logger.e("local激活结果  私有云", result + "");
                if (result == ActivationResult.SUCCESS) {
                    setActive(true, apiKey);
                    saveActiveInfo(context, endTime, k);
                    callback.onSuccess();
                } else {
                    clearActiveInfo(context);
                    setActive(false, apiKey);
                    callback.onFailure("fastscan", "激活失败");
                }
            }
        });
    }

    /****
     * 公有云激活
     */
    private void activeHoneyWay(String msgCode, String msg, String activeKey, Context context, Active callback, boolean isFaild, String package_name, String secret, String endTime, String k) {

        // Public server-driven activation: with isFaild true, success uploads status "2" (there is
        // no "3" case here); with isFaild false nothing is uploaded and onSuccess precedes saving.
        ActivationManager.activateAsync(context, activeKey, new ActivationResponseListener() {
            @Override
            public void onActivationComplete(ActivationResult activationResult) {
                Logger.e("hw激活结果", activationResult + "");
                if (isFaild) {
                    if (activationResult == ActivationResult.SUCCESS) {
                        setActive(true, activeKey);
                        saveActiveInfo(context, endTime, k);
                        callback.onSuccess();
                        HttpUtils.uploadStatus(Params.getUploadParams(context, package_name, "2", secret, username));

                    } else {
                        clearActiveInfo(context);
                        setActive(false, activeKey);
                        //激活失败，删除数据
                        callback.onFailure(msgCode, "激活失败");

                    }
                } else {
                    if (activationResult == ActivationResult.SUCCESS) {
                        setActive(true, activeKey);
                        callback.onSuccess();
                        saveActiveInfo(context, endTime, k);
                    } else {
                        clearActiveInfo(context);
                        setActive(false, activeKey);
                        callback.onFailure(msgCode, "激活失败");
                    }

                }

            }
        });

    }

    /***
     * 保存激活数据
     */
    private void saveActiveInfo(Context context, String endTime, String k) {
        // Writes the end time under two keys and the key under two keys, along with the current
        // username field and today's date. These values feed isDPCanActive, noNetCanActive and the
        // local activation methods.
        SharedPreferencesHelper.getInstance(context).putString("endTime", endTime);
        SharedPreferencesHelper.getInstance(context).putString("hwkey", k);
        SharedPreferencesHelper.getInstance(context).putString("dp_username", username);
        SharedPreferencesHelper.getInstance(context).putString("dp_key", k);
        SharedPreferencesHelper.getInstance(context).putString("dp_current_use_date", CalendaAndTime.getTime1());
        SharedPreferencesHelper.getInstance(context).putString("dp_endTime", endTime);
    }

    /***
     * 清空激活数据
     */
    private void clearActiveInfo(Context context) {
        // Removes exactly the six keys saveActiveInfo writes; "activeTpe", "cloudline_type",
        // "enuipmentUuid", "yd_endTime" and "activeResult" are left in place.
        SharedPreferencesHelper.getInstance(context).clear("endTime");
        SharedPreferencesHelper.getInstance(context).clear("hwkey");
        SharedPreferencesHelper.getInstance(context).clear("dp_username");
        SharedPreferencesHelper.getInstance(context).clear("dp_key");
        SharedPreferencesHelper.getInstance(context).clear("dp_current_use_date");
        SharedPreferencesHelper.getInstance(context).clear("dp_endTime");
    }


    /**
     * Full teardown: disposes the decoder, clears ActiveUtils data when a context was stored, and
     * nulls both static references. Cached scan settings live on the old instance and are lost
     * with it.
     */
    public void disposeInstance() {
        HSMDecoder.disposeInstance();

        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "退出程序---急速扫描释放资源...");
        if (mContext != null) {
            ActiveUtils.clearData(mContext);
        }
        isInitiali = false;
        hsmDecoder = null;
        manager = null;
    }

    /**
     * Lighter teardown that keeps the manager and its cached settings; only the decoder is
     * released, so a later init recreates it and, since it is null, copies the asset again.
     */
    public void disposeInstanceDP(Context context) {
        HSMDecoder.disposeInstance();

        SaveFileUtils.saveErrorLog(CalendaAndTime.getTimeLongWithSpe() + "急速扫描释放资源...");
        ActiveUtils.clearData(context);
        hsmDecoder = null;
    }

    /***
     * 开启解码选项
     */
    public void enableSymbology(int symbology) {
        // One of the few calls guarded against a null decoder, which lets setActive enable a
        // symbology even before init without a crash.
        if (null != hsmDecoder) {
            hsmDecoder.enableSymbology(symbology);
        }
    }

    /**
     * 设置是否识别条码
     */
    public void enableDecoding(boolean enable) {
        hsmDecoder.enableDecoding(enable);
    }

    /**
     * 可开启执行条码的数组
     */
    public void enableSymbology(int[] symbology) {
        hsmDecoder.enableSymbology(symbology);
    }

    /****
     * 禁用条码的数组
     */
    public void disableSymbology(int[] symbology) {
        hsmDecoder.disableSymbology(symbology);
    }

    /*****
     * 禁用某条码
     */
    public void disableSymbology(int symbology) {
        hsmDecoder.disableSymbology(symbology);
    }

    /***
     * 设置是否自动开启闪光灯
     */
    public void enableFlashOnDecode(boolean enable) {
        // The cached setters store the value before forwarding it, so initScanParams can replay it
        // onto a recreated decoder.
        enableFlashOnDecode = enable;
        hsmDecoder.enableFlashOnDecode(enable);
    }

    /***
     * 重新开启扫描设置  参数集合
     */
    public void initScanParams() {
        // Replays cached settings; empty overlay text and a color of 0 count as not set and are
        // skipped, so a color value of 0 is not reapplied.
        enableSound(enableSound);
        enableAimer(enableAimer);
        enableFlashOnDecode(enableFlashOnDecode);
        if (!TextUtils.isEmpty(setOverlayText)) {
            setOverlayText(setOverlayText);
        }
        if (setAimerColor != 0) {
            setAimerColor(setAimerColor);
        }
        if (setOverlayTextColor != 0) {
            setOverlayTextColor(setOverlayTextColor);
        }
    }

    /*****
     * 设置是否开启扫描提示
     */
    public void enableSound(boolean enable) {
        enableSound = enable;
        hsmDecoder.enableSound(enable);
    }

    /*****
     * 设置是否开启瞄准器
     */
    public void enableAimer(boolean enable) {
        enableAimer = enable;
        hsmDecoder.enableAimer(enable);
    }

    /***
     * 设置瞄准器的颜色
     */
    public void setAimerColor(int color) {
        setAimerColor = color;
        hsmDecoder.setAimerColor(color);
    }

    /*****
     * 设置文字标签
     */
    public void setOverlayText(String text) {
        setOverlayText = text;
        hsmDecoder.setOverlayText(text);
    }

    /*****
     * 设置文字标签的颜色
     */
    public void setOverlayTextColor(int color) {
        setOverlayTextColor = color;
        hsmDecoder.setOverlayTextColor(color);
    }

    /****
     * 设置解码回调结果监听
     */
    public void addResultListener(DecodeResultListener listener) {
        // Listener calls are silently skipped while no decoder exists, so a listener added before
        // init is not registered.
        if (hsmDecoder != null) {
            hsmDecoder.addResultListener(listener);
        }
    }

    public void removeResultListener(DecodeResultListener listener) {
        if (hsmDecoder != null) {
            hsmDecoder.removeResultListener(listener);
        }
    }


    public void registerPlugin(SwiftPlugin plugin) {
        hsmDecoder.registerPlugin(plugin);
    }

    public void unRegisterPlugin(SwiftPlugin plugin) {
        hsmDecoder.unRegisterPlugin(plugin);
    }

    /****
     * 拉起摄像头扫描
     */
    public void scanBarcode() {
        hsmDecoder.scanBarcode();
    }

    /****
     * 获取解码库版本号
     */
    public String getDecodeVersion() {
        // Static call, so it works without init.
        return HSMDecoder.getAPIVersion();
    }

    public String getVersionCode() {
        return "1.1.1";
    }

    /****
     * 获取跟随条码界面截图
     */
    public Bitmap getLastBarcodeImage(BarcodeBounds bounds) {
        return hsmDecoder.getLastBarcodeImage(bounds);
    }

    /*****
     * 自解码测试：生成一幅132x20的条码图像，解码结果应为"A"
     */
    public boolean decodeSelfByImage() {
        // Builds a 132-by-20 byte image where all 20 rows are identical: columns 0 to 19 and 112
        // to 131 hold -1, and columns 20 to 111 alternate runs of 0 and -1 as set by the loops
        // below. Only the width and height here must match those passed to decodeImage.
        int lastBarcodeImageWidth = 132;
        byte[] bs = new byte[20 * 132];
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }

            for (int j = 20; j < 24; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 24; j < 26; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 26; j < 28; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 28; j < 32; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 32; j < 34; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }

            for (int j = 34; j < 42; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 42; j < 44; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 44; j < 46; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 46; j < 48; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }

            for (int j = 48; j < 54; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }

            for (int j = 54; j < 58; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 58; j < 64; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }

            for (int j = 64; j < 66; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }

            for (int j = 66; j < 72; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 72; j < 74; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 74; j < 76; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 76; j < 80; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 80; j < 86; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 86; j < 90; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 90; j < 96; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 96; j < 102; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 102; j < 104; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 104; j < 106; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 106; j < 108; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
            for (int j = 108; j < 112; j++) {
                bs[i * lastBarcodeImageWidth + j] = 0;
            }
            for (int j = 112; j < 132; j++) {
                bs[i * lastBarcodeImageWidth + j] = -1;
            }
        }
        // Passes only if at least one result comes back and the first one's data is exactly "A";
        // any other first result or an empty array gives false.
        HSMDecodeResult[] results = hsmDecoder.decodeImage(bs, 132, 20);
        if (results != null && results.length > 0 && results[0].getBarcodeData().equals("A")) {
            return true;
        } else {
            return false;
        }
    }

    public void setDecoderProperty() {
        // Applies six fixed property id and value pairs in this order to the current decoder; it
        // requires init to have run.
        hsmDecoder.setDecoderProperty(436215810, 0);
        hsmDecoder.setDecoderProperty(1073762341, 1);
        hsmDecoder.setDecoderProperty(1073807874, 2);
        hsmDecoder.setDecoderProperty(1073762321, 6);
        hsmDecoder.setDecoderProperty(1073807875, 6);
        hsmDecoder.setDecoderProperty(1074790420, 1);
    }

    public Bitmap getLastImage() {
        return hsmDecoder.getLastImage();
    }

    /***
     * 删除激活文件
     */
    public void cleanApplicationData(Context context) {

        // Its boolean result is ignored here, unlike the activation branches that check it before
        // uploading a status.
        DataCleanManager.cleanApplicationData(context, null);
    }


}
