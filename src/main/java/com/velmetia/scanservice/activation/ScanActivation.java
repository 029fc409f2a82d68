/*
 * Logs a device in against a back end, checks the signed member reply and drives licence
 * activation, teardown and usage reporting for the barcode decoder. getMember posts an envelope
 * from buildSendFormat and verifies the reply's signature with the same nonce. It then compares
 * the server's msg with the "KEY" preference; a mismatch, or status 1/3 while a key is saved, goes
 * through notifyLoginAfterClear, which releases the camera and deletes cache files before calling
 * back. activateScan decrypts a key, runs activate on a new thread and handles the result on the
 * main thread. It may retry once with the saved PLAN_MSG key, guarded by isPlanOnce, and reports
 * outcomes through reportDeviceUse.
 */
package com.velmetia.scanservice.activation;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.honeywell.barcode.HSMDecoder;
import com.honeywell.license.ActivationManager;
import com.honeywell.license.ActivationResult;
import com.velmetia.scanservice.bean.DeviceUsePostData;
import com.velmetia.scanservice.bean.SendFormat;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.bean.member.GetMemberPostData2;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.member2.GetMember2DataBean;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnLoginBackListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ScanActivation {

    /**
     * Static flag shared by every activateScan call. A failed activation with PLAN_OPEN set and a
     * non-empty PLAN_MSG sets it true and retries once with PLAN_MSG. If that retry fails too, the
     * flag goes back to false and onError is raised. Any success also clears it, so a later
     * failure can use the fallback again.
     */
    public static boolean isPlanOnce;//判断应急方案是否只运行一次

    /**
     * 获取会员信息
     *
     * @param context  上下文
     * @param imei     设备 IMEI
     * @param uuid     设备机器码
     * @param userName 用户名
     * @param listener 返回监听
     */
    public static void getMember(Context context, String imei, String uuid, String userName, OnLogin2BackListener listener) {
        // 向后台请求登录信息
        // 1 向数据对象填充数据
        GetMemberPostData2 getMemberPostData = new GetMemberPostData2();
        // The post body carries only the user name and the machine code.
        getMemberPostData.setUserName(userName);
        getMemberPostData.setUuid(uuid);

        // 2 将数据对象转成 json 格式的字符串
        Gson gson = new GsonBuilder().serializeNulls().create();
        // serializeNulls writes null fields as JSON null, so they are part of the string that
        // buildSendFormat signs. The same Gson instance then serializes the outer envelope.
        String memberPostDataJson = gson.toJson(getMemberPostData);
        Log.d("ZM", "getMember2-postData: " + memberPostDataJson);

        // 3 填充发送给服务器的对象
        SendFormat sendFormat = buildSendFormat(context, memberPostDataJson);

        // 4 把 SendFormat 对象转换成 json 格式的字符串
        String sendFormatJson = gson.toJson(sendFormat);
        Log.d("ZM", "getMember2: " + sendFormatJson);
        // onNext and onError both dispose the Disposable stored in onSubscribe, which therefore
        // has to run before either of them.
        ApiClient.getInstance().getMember2(sendFormatJson, new Observer<GetMember2BackData>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable disposable) {
                // 用来中断链接,防止内存泄漏
                this.disposable = disposable;
            }

            @Override
            public void onNext(GetMember2BackData getMember2BackData) {
                Log.d("ZM", "getMember2 onNext: " + getMember2BackData.toString());
                boolean success = getMember2BackData.isSuccess();
                // "LS" records the raw success flag before the signature check, so it can be true
                // even when verification then rejects the reply.
                PrefsHelper.getInstance(context).putBoolean("LS", success);

                if (success) {
                    // 0 对返回的数据进行签名验证
                    GetMember2DataBean getMember2DataBean = getMember2BackData.getData();
                    // The data bean is re-serialized with fastjson and signed with the nonce that
                    // buildSendFormat uses. Verification only passes if this string matches,
                    // character for character, the one the server signed.
                    String data = JSON.toJSONString(getMember2DataBean);
                    Log.d("ZM", "toJson: " + data);
                    // 得到本地签名

                    String LocalSign = SignUtils.sign(data, "ddfd");
                    // On a mismatch the listener gets a newly built failure reply rather than the
                    // server's reply.
                    if (!getMember2BackData.getSignature().equals(LocalSign) && getMember2DataBean != null) {
                        Log.d("ZM", "签名验证不过: " + getMember2BackData.getSignature() + "\n" + LocalSign + "\n" + getMember2DataBean.toString());
                        GetMember2BackData getMember2BackData1 = new GetMember2BackData();
                        getMember2BackData1.setSuccess(false);
                        getMember2BackData1.setErrorMessage("签名验证不过");
                        listener.onBack(getMember2BackData1);
                        return;
                    } else {
                        // A verified success clears the Forbidden flag that the failure branch may
                        // have set on an earlier login.
                        PrefsHelper.getInstance(context).putBoolean("Forbidden", false);
                        // 用户登录成功,判断用户是否过期
                        int status = getMember2DataBean.getDeviceMember().getExpireStatus();
                        // 获取到期时间
                        String expireDate = getMember2DataBean.getDeviceMember().getExpireDate();
                        //将到期时间存进sp中
                        PrefsHelper.getInstance(context).putString("ExpireDate", expireDate);
                        // Key saved by an earlier login, or the empty string if there is none.
                        String key1 = PrefsHelper.getInstance(context).getString("KEY", "");
                        // Statuses 0 and 2 take the expiry check against the clock. Statuses 1 and
                        // 3 take the teardown path. Any other value is passed straight to the
                        // listener.
                        switch (status) {
                            case 0:
                            case 2:
                                //将日期的字符串转换成时间戳
                                long expireTime = DateUtils2.parseToMillis(DateUtils2.DATE_PATTERN, expireDate);
                                long currentTimeMillis = System.currentTimeMillis();
                                // Expiry is compared with the device clock. An expiry time at or
                                // before now only passes the reply on, with no key handling.
                                if (expireTime > currentTimeMillis) {
                                    String msg = getMember2DataBean.getDeviceMember().getMsg(); //获取msg信息
                                    if (!TextUtils.isEmpty(key1)) {
                                        if (!key1.equals("")) {
                                            // If the server's msg differs from the saved key, the
                                            // camera is released and the cache deleted before the
                                            // listener is called. The new msg is written to "KEY"
                                            // only after notifyLoginAfterClear returns, so code
                                            // run inside onBack still reads the old key.
                                            if (msg.equals(key1)) {
                                                //正常激活 继续执行
                                                listener.onBack(getMember2BackData);
                                            } else {
                                                //进行退订
                                                Log.d("ZM", "msg信息不一致进行退订");
                                                notifyLoginAfterClear(context, userName, getMember2BackData, msg, listener);
                                                PrefsHelper.getInstance(context).putString("KEY", msg);
                                            }
                                        }
                                    } else {
                                        //本地没有保存 key,保存 msg
                                        PrefsHelper.getInstance(context).putString("KEY", msg);
                                        // First login with no saved key: the server's msg becomes
                                        // the saved key and the reply passes through unchanged.
                                        Log.d("ZM", "null msg");
                                        listener.onBack(getMember2BackData);
                                    }
                                } else {
                                    //已过期
                                    listener.onBack(getMember2BackData);
                                }

                                break;
                            case 1:
                            case 3:
                                // Teardown runs only when a key is saved and the deactivateScan
                                // flag is not set. A successful activateScan resets that flag to
                                // false.
                                boolean deactivateScan = PrefsHelper.getInstance(context).getBoolean("deactivateScan", false);
                                if (deactivateScan || TextUtils.isEmpty(key1)) {
                                    listener.onBack(getMember2BackData);
                                } else {
                                    notifyLoginAfterClear(context, userName, getMember2BackData, null, listener);
                                }
                                break;
                            default:
                                listener.onBack(getMember2BackData);
                                break;
                        }
                    }
                } else {
                    //登录失败
                    String message = getMember2BackData.getErrorMessage();
                    //设备已经不存在删除保存的用户名
                    if (message.contains("设备不存在")) {
                        // The "设备不存在" check is a substring match and wipes the saved user name and
                        // the cache. The disabled-device check on the next lines needs the whole
                        // message to be equal.
                        PrefsHelper.getInstance(context).putString("NAME", "");
                        CacheCleaner.clearCache(context);
                    }
                    if ("该设备已经禁用".equals(message)) {
                        PrefsHelper.getInstance(context).putBoolean("Forbidden", true);
                    }
                    listener.onBack(getMember2BackData);
                }
                // Disposed after each handled reply.
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ZM", "getMember2 onError: " + e.toString());
                listener.onError(e);
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 在新线程中删除应用目录下的 anchoring-0 和 storage-0 两个文件
     *
     * @param context 上下文
     */
    public static void deleteCacheFiles(Context context) {
        // Fire-and-forget: the work runs on a new thread, emits nothing and catches its own
        // exceptions, so the caller returns before the files are gone.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                try {
                    //删除应用包名的文件夹的缓存
                    String storage = FileUtil2.deleteFile("data/data/" + FileUtil2.getPackageName(context) + "/anchoring-0");
                    String storage0 = FileUtil2.deleteFile("data/data/" + FileUtil2.getPackageName(context) + "/storage-0");
                    Log.d("ZM", "删除文件: " + storage + storage0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("zm", "删除文件: " + ex.toString());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe();
    }

    // 关闭相机并清除缓存后回调
    private static void notifyLoginAfterClear(Context context, String userName, GetMember2BackData getMember2BackData, String msg, OnLogin2BackListener listener) {

        // 1  关闭相机
        releaseCamera(context); // 里面有个 HSMDecoder.disposeInstance();
        // 2  清除缓存文件
        deleteCacheFiles(context);
        // 3  通知用户登录成功
        if (listener != null) {
            // deleteCacheFiles has only been started at this point, so the listener can run while
            // deletion is still in progress on its own thread.
            listener.onBack(getMember2BackData);
        }
    }

    /**
     * 退订注销
     *
     * @param context  上下文
     * @param uuid     设备机器码
     * @param listener 返回监听
     */
    public static void deactivate(Context context, String imei, String uuid, OnLogin2BackListener listener) {
        // 1  关闭相机
        releaseCamera(context); // 里面有个 HSMDecoder.disposeInstance();
        // 2  清除缓存文件
        deleteCacheFiles(context);
        // 3  回调
        if (listener != null) {
            // The listener receives null here, so its onBack must accept a null reply.
            listener.onBack(null);
        }
    }

    /**
     * 激活扫描服务
     *
     * @param context     上下文
     * @param userName    用户名
     * @param msg         应急方案的 key,为空时使用保存的 key
     * @param listener    返回监听
     */
    public static void activateScan(Context context, String imei, String uuid, String userName, GetMemberBackData getMemberBackData, String msg, OnLoginBackListener listener) {
        String key2;
        // A non-empty msg selects the emergency key. The same msg is passed to activate as
        // planKey2, which switches to the activation server and identity file. For example, msg ""
        // uses the saved "KEY" with normal activation.
        if (!TextUtils.isEmpty(msg)) {
            key2 = msg;
        } else {
            key2 = PrefsHelper.getInstance(context).getString("KEY", "");
        }

        Log.d("ZM", "activateScan");
        //激活值
        String key = null;
        try {
            // If decryption fails, the error goes to the listener on the calling thread and no
            // activation is attempted.
            key = AesUtils.decryptAes(key2, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(new Throwable("Key decrypt: " + e.toString()));
            return;
        }
        // Copies held for use inside the anonymous classes below, which can only capture
        // effectively final locals.
        String finalKey = key;
        String finalKey1 = key2;
        Context appContext = context;
        Observable.create(new ObservableOnSubscribe<ActivationResult>() {
            @Override
            public void subscribe(ObservableEmitter<ActivationResult> e) throws Exception {
                try {
                    // Always called with isActivate true, so the deactivation branch of activate
                    // is never used from here. Any exception it throws reaches onError on the main
                    // thread.
                    ActivationResult result = activate(true, context, finalKey, msg); // 激活方法的调用
                    e.onNext(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(Schedulers.newThread())//can't connect to the activation server on main thread
                .observeOn(AndroidSchedulers.mainThread())// 回调在主线程
                .subscribe(new Observer<ActivationResult>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;//用来中断链接,防止内存泄漏
                    }

                    @Override
                    public void onNext(ActivationResult activationResult) {
                        //用户登录 激活成功/失败
                        Log.d("ZM", "激活: " + activationResult);
                        System.out.println("激活" + activationResult);
                        // Success is judged by whether the result's text contains "SUCCESS".
                        if (activationResult.toString().contains("SUCCESS")) {
                            isPlanOnce = false;
                            PrefsHelper.getInstance(appContext).putBoolean("deactivateScan", false);
                            Log.d("ZM", "激活成功");
                            // The listener is told first. A status 0 report follows only if
                            // reporting or upload is enabled. isPlan is true exactly when a
                            // non-empty msg was passed in.
                            listener.onBack(getMemberBackData);
                            int status;
                            if (ScanStatusChecker.isReportEnabled(appContext) || ScanStatusChecker.isUploadEnabled(appContext)) {
                                status = 0; //0 激活成功
                                if (!TextUtils.isEmpty(msg)) {
                                    reportDeviceUse(appContext, imei, uuid, status, userName, finalKey1, activationResult.toString(), true);
                                } else {
                                    reportDeviceUse(appContext, imei, uuid, status, userName, finalKey1, activationResult.toString(), false);
                                }
                            }
                        } else {
                            // Failure tears the decoder down first. If that throws, a status 4
                            // report is sent regardless of the reporting flags, always marked as
                            // an emergency attempt.
                            try {
                                releaseCamera(appContext);
                                deleteCacheFiles(appContext);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                reportDeviceUse(appContext, imei, uuid, 4, userName, finalKey1, ex.toString(), true); //关闭相机和删除缓存失败上报
                            }
                            //判断是否开启应急方案
                            boolean planOpen = PrefsHelper.getInstance(appContext).getBoolean("PLAN_OPEN", false);
                            String planMsg = PrefsHelper.getInstance(appContext).getString("PLAN_MSG", "");
                            if (planOpen && !TextUtils.isEmpty(planMsg)) { //开启应急方案
                                if (!isPlanOnce) { // 应急方案第一次激活
                                    isPlanOnce = true;
                                    Log.d("ZM", "isPlanOnce: " + isPlanOnce);
                                    // The retry runs on the main thread. It decrypts planMsg with
                                    // the same AES key and starts a fresh activation whose outcome
                                    // the same listener receives. This failed attempt still sends
                                    // its own status 1 report below.
                                    activateScan(appContext, imei, uuid, userName, getMemberBackData, planMsg, listener);
                                } else {
                                    isPlanOnce = false;
                                    Log.d("ZM", "isPlanOnce: " + isPlanOnce);
                                    listener.onError(new Throwable("扫描服务激活" + activationResult));
                                }
                            } else { //没有开启应急方案
                                listener.onError(new Throwable("扫描服务激活" + activationResult));
                            }
                            int status;
                            // The failure report is sent after the fallback decision, whichever
                            // way that went.
                            if (ScanStatusChecker.isReportEnabled(appContext) || ScanStatusChecker.isUploadEnabled(appContext)) {
                                status = 1; //1 激活失败
                                if (!TextUtils.isEmpty(msg)) {
                                    reportDeviceUse(appContext, imei, uuid, status, userName, finalKey1, activationResult.toString(), true);
                                } else {
                                    reportDeviceUse(appContext, imei, uuid, status, userName, finalKey1, activationResult.toString(), false);
                                }
                            }
                        }
                        // Disposed once the single result has been handled.
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 激活和退订
     *
     * @param isActivate 激活/退订
     * @param context    上下文
     * @param key        激活key
     * @param planKey2   应急方案的 key,不为空时使用应急方案激活
     * @return 激活结果,退订成功时为 null
     */
    public static ActivationResult activate(Boolean isActivate, Context context, String key, String planKey2) {
        //从assets中加载 identityBytes
        byte[] identityBytes = new byte[3980];

        // The identity file is read into the fixed buffer with one read call. IO errors are only
        // printed, and activation continues with whatever bytes the buffer holds. Only the
        // emergency path passes these bytes on.
        try {
            InputStream inputStream = null;
            AssetManager am = context.getResources().getAssets(); //获得该应用的AssetManager
            try {
                inputStream = am.open("IdentityClient.bin"); //加载身份文件
                if (inputStream != null) System.out.println("It worked!");
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.read(identityBytes);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ActivationResult activationResult = null;
        if (isActivate) { // 激活
            if (!TextUtils.isEmpty(planKey2)) {
                // 应急方案激活
                activationResult = ActivationManager.activate(context, key, "http://activate.example:7070", identityBytes);
                PrefsHelper.getInstance(context).putBoolean("PLAN_ACTIVATE", true);
                Log.d("ZM", "应急方案");
            } else {
                //正常激活
                activationResult = ActivationManager.activate(context, key);
                Log.d("ZM", "正常激活");
            }
            System.out.println("激活" + context.toString());
        } else { // 退订
            //确保激活成功
            ActivationResult checkResult = ActivationManager.activate(context, key);
            System.out.println("激活" + checkResult.toString());
            if (checkResult.toString().contains("SUCCESS")) {
                //激活成功后,进行退订
                System.out.println("退订" + context.toString());
                try {
                    //释放相机
                    releaseCamera(context);
                    //删除缓存文件
                    deleteCacheFiles(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return checkResult;
            }
        }
        return activationResult;
    }

    /**
     * 释放相机
     *
     * @param context 上下文
     */
    public static void releaseCamera(Context context) {
        //释放相机
        HSMDecoder.getInstance(context).getCamera().release();
        System.out.println("关闭相机");
        // The camera is released through the current decoder instance, which is then disposed.
        // This order matters because disposing first would leave no instance to release the camera
        // from.
        HSMDecoder.disposeInstance();
    }

    /**
     * 设备使用上报
     *
     * @param context     上下文
     * @param imei        设备 IMEI
     * @param uuid        设备机器码
     * @param status      使用状态(0激活成功,1激活失败,4关闭相机或删除缓存失败)
     * @param userName    用户名称
     * @param key         激活key
     * @param cause       原因
     * @param isPlan      是否应急方案
     */
    public static void reportDeviceUse(Context context, String imei, String uuid, int status, String userName, String key, String cause, boolean isPlan) {
        //1 向数据对象填充数据
        DeviceUsePostData usePostData = new DeviceUsePostData();
        // Callers pass status 0 (activated), 1 (activation failed) or 4 (teardown threw). key
        // carries the encrypted key string, not the decrypted one.
        usePostData.setImei(imei);
        usePostData.setUuid(uuid);
        usePostData.setStatus(status);
        usePostData.setUserName(userName);
        usePostData.setMsg(key);
        usePostData.setCause(cause);
        usePostData.setPlan(isPlan);


        // 2 将数据对象转成 json 格式的字符串
        Gson gson = new GsonBuilder().serializeNulls().create();
        String deviceUsePostDataJson = gson.toJson(usePostData);
        Log.d("ZM", "deviceUse-postData: " + deviceUsePostDataJson);

        // 3 填充发送给服务器的对象
        SendFormat sendFormat = buildSendFormat(context, deviceUsePostDataJson);

        // 4 把 SendFormat 对象转换成 json 格式的字符串
        String sendFormatJson = gson.toJson(sendFormat);
        Log.d("ZM", "deviceUse: " + sendFormatJson);
        // The reply is only logged and then disposed. A failed report is not retried and does not
        // affect activation.
        ApiClient.getInstance().deviceUse(sendFormatJson, new Observer<BackData>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                // 用来中断链接,防止内存泄漏
                disposable = d;
            }

            @Override
            public void onNext(BackData data) {
                // 上传信息成功/失败
                Log.d("ZM", "deviceUse onNext: " + data.toString());
                disposable.dispose();
            }

            @Override
            public void onError(Throwable e) {
                // 上传信息成功/失败
                Log.d("ZM", "deviceUse onError: " + e.toString());
                disposable.dispose();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Signs the post data with a fixed nonce, the same one getMember uses to verify replies. The
     * raw JSON goes into the envelope as a string field, so it appears escaped in the outer JSON.
     * The envelope also carries the company id and a fixed version string.
     */
    public static SendFormat buildSendFormat(Context context, String postData) {
        // 1 获取nonce
        String nonce = "ddfd";
        // 2 签名
        String sign = SignUtils.sign(postData, nonce);

        //3 获取 companyId
        String companyId = DeviceUtils2.getCompanyId(context);
        SendFormat sendFormat = new SendFormat();
        sendFormat.setSignature(sign);
        sendFormat.setCompanyId(companyId);
        sendFormat.setNonce(nonce);
        sendFormat.setPostData(postData);
        sendFormat.setVersion("1.4.1");
        return sendFormat;
    }
}
