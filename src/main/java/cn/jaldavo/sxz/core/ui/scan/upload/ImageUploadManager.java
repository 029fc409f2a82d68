/*
 * Keeps locally queued image uploads moving. A cached upload token is restored or fetched again,
 * and OSSManager is set up with it. Pending records are read from StoMmkv under
 * "oss_image_warehouse" into countDownList, which a self-calling chain uploads one item at a time.
 * Each success removes the matching record from StoImageUploadThreadPool.metadataList and the
 * stored JSON, then deletes the image file. A 300-second interval starts a new round, and
 * isCountDownRunning stops a round from starting while another is still in progress.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.service.link.bean.ImageUploadInfo;
import cn.jaldavo.sxz.core.service.link.service.ApiService;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.idst.nui.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageUploadManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ImageUploadManager instance;
    private Disposable disposable;
    private Gson gson;
    /**
     * Created on first use in readLocalImageInfo and cleared at the start of each round, so it
     * only holds the current round's snapshot of the stored queue.
     */
    private List<ImageLocalInfo> countDownList;//本地倒计时集合

    private ImageUploadManager() {
        gson = new Gson();
    }

    /**
     * Double-checked creation: the null test is repeated inside the class lock, so two threads
     * racing on first use still end up with one instance.
     */
    public static ImageUploadManager getInstance() {
        if (instance == null) {
            synchronized (ImageUploadManager.class) {
                if (instance == null) {
                    instance = new ImageUploadManager();
                }
            }
        }
        return instance;
    }

    //初始化OSS
    public void initOssInfo(boolean stateToken) {
        //请求图片上传token
        ApiService.getImageUploadOssInfo(new StoLinkResultCallBack<ImageUploadInfo>() {

            @Override
            public void success(ImageUploadInfo imageUploadInfo) {
                Log.e("stooss", "=====initOssInfo====success=======" + imageUploadInfo);
                if (imageUploadInfo != null) {
                    //保存到本地
                    StoMmkv.getInstance().save("oss_image_token", GsonUtils.toJson(imageUploadInfo));
                }
                // Runs even when imageUploadInfo is null; only the save to StoMmkv above is
                // skipped in that case.
                OSSManager.getInstance().init(imageUploadInfo);
            }

            public void onFailure(int code, String reason) {
                super.onFailure(code, reason);
                //请求失败时从本地读取待上传图片
                readImageFromMkv();
            }

            @Override
            public void onFailure(String errorCode, String errorReason) {
                super.onFailure(errorCode, errorReason);
                //请求失败时从本地读取待上传图片
                readImageFromMkv();
            }
        });
    }

    /**
     * Replaces the whole contents of the shared metadataList with the stored queue. A missing or
     * empty string returns early, and parse errors are swallowed by the empty catch.
     */
    public void readImageFromMkv() {
        try {
            String imageCallBackJson = StoMmkv.getInstance().getString("oss_image_warehouse");
            if (TextUtils.isEmpty(imageCallBackJson)) {
                return;
            }
            if (gson == null) {
                gson = new Gson();
            }
            Type imageCallBackTypeTokens = new TypeToken<List<ImageLocalInfo>>() {
            }.getType();
            List<ImageLocalInfo> mImageMetadataList = gson.fromJson(imageCallBackJson, imageCallBackTypeTokens);
            // Cleared before addAll so records are not duplicated when this runs more than once.
            StoImageUploadThreadPool.metadataList.clear();
            StoImageUploadThreadPool.metadataList.addAll(mImageMetadataList);
        } catch (Exception e) {
        }
    }

    //初始化OSS由(异常图片上传采用)
    public void initIssueAndOssFromMkv() {
        //oss
        String ossInfoJson = StoMmkv.getInstance().getString("oss_image_token");
        ImageUploadInfo iamgeUploadInfo = (ImageUploadInfo) GsonUtils.fromJson(ossInfoJson, new TypeToken<ImageUploadInfo>() {
        }.getType());
        // A cached token with no expiration is handled like no token at all: a new one is
        // requested.
        if (iamgeUploadInfo == null || TextUtils.isEmpty(iamgeUploadInfo.getExpiration())) {
            Log.e("stooss", "当前应用第一次申请oss token信息");
            ImageUploadManager.getInstance().initOssInfo(true);
        } else {
            // The expiration string must match yyyy-MM-dd HH:mm:ss. If it has passed, a new token
            // is requested; otherwise the cached token is reused without a network call.
            Date iamgeExpiration = DateUtils.getDateByFormat(iamgeUploadInfo.getExpiration(), "yyyy-MM-dd HH:mm:ss");
            if (System.currentTimeMillis() > iamgeExpiration.getTime()) {
                Log.e("stooss", "当前使用的OSS Token 已经过期，正在重新申请");
                ImageUploadManager.getInstance().initOssInfo(true);
            } else {
                OSSManager.getInstance().init(iamgeUploadInfo);
            }
        }

        //Issue
        String issueJson = StoMmkv.getInstance().getString("oss_image_issue");
        // The issue list is optional. If it is absent, the method ends after the token step.
        if (TextUtils.isEmpty(issueJson)) {
            return;
        }
        if (gson == null) {
            gson = new Gson();
        }
        Type issueTypeToken = new TypeToken<List<ImageLocalInfo>>() {
        }.getType();
        List<ImageLocalInfo> mIssueImageMetadataList = gson.fromJson(issueJson, issueTypeToken);
        StoImageUploadThreadPool.metadataListIssue.clear();
        StoImageUploadThreadPool.metadataListIssue.addAll(mIssueImageMetadataList);
        // Called only after metadataListIssue has been refilled from storage.
        StoImageUploadThreadPool.getInstance().deleteLocalIssueData();
    }


    //本地轮询上传

    int tempUpIndex=0;
    private volatile boolean isCountDownRunning;//上传链是否正在进行
    public boolean isCanCountDown=true;//是否继续轮训上传

    //递归调用
    public void countDownUpLoadImage(final int countDownIndex) {
        try {
            if (countDownList==null){
                isCountDownRunning=false;
                return;
            }

            if (countDownList.size()<=countDownIndex){
                isCountDownRunning=false;
                return;
            }

            if (!isCanCountDown){
                isCountDownRunning=false;
                return;
            }
            if (OSSManager.getInstance().stoOssConfig==null){//无token时不会回调，下次轮询重新开始
                isCountDownRunning=false;
            }
            // Example: list [A,B,C] at index 0. If A succeeds and is removed, B moves to index 0
            // and index 0 is tried again. If B then fails, tempUpIndex becomes 1 and C is tried. B
            // stays queued for the next round.
            OSSManager.getInstance().asyncPutImageForPolling(countDownList.get(countDownIndex), new UploadListener() {
                @SuppressLint("CheckResult")
                @Override
                public void uploadComplete(ImageLocalInfo info) {
                    if (info != null) {
                        // The cleanup and the next upload run on the io scheduler, not on the
                        // upload callback's thread.
                        Observable.just(info).subscribeOn(Schedulers.io()).subscribe(new Consumer<ImageLocalInfo>() {
                            @Override
                            public void accept(ImageLocalInfo info) throws Exception {

                                try {
                                    countDownList.remove(info);//擦除当前已经上传成功的数据
                                    if (StoImageUploadThreadPool.metadataList != null) {
                                        for (int i = 0; i < StoImageUploadThreadPool.metadataList.size(); i++) {
                                            // Records are matched by waybill number, not by object
                                            // identity. Only the first match is removed, and the
                                            // stored JSON is rewritten right away so a restart
                                            // does not upload it again.
                                            ImageLocalInfo localInfo = StoImageUploadThreadPool.metadataList.get(i);//原始集合上传成功后(必须删除)
                                            if (localInfo != null && localInfo.getWaybillNo() != null) {
                                                if (localInfo.getWaybillNo().equals(info.getWaybillNo())) {
                                                    StoImageUploadThreadPool.metadataList.remove(i);
                                                    StoMmkv.getInstance().save("oss_image_warehouse", gson.toJson(StoImageUploadThreadPool.metadataList));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    Log.i("stoo", "定时器上传成功回调============" + StoImageUploadThreadPool.metadataList.size());

                                    // The image file is deleted only after its record has left the
                                    // stored queue.
                                    FileUtil.deleteFile(info.getImagePath());//删除本地图片文件

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Placed in finally so the chain continues even if the cleanup
                                    // above throws. The same index is passed again because a
                                    // removal shifts the later items down by one.
                                    countDownUpLoadImage(countDownIndex);
                                }
                            }
                        });
                    } else {
                        // A success callback with no info ends the round. The remaining items wait
                        // for the next tick.
                        isCountDownRunning=false;
                    }
                }

                @Override
                public void uploadFail(String errorInfo) {
                    // The failed item is left in place and the shared index moves past it.
                    tempUpIndex++;
                    if (countDownList!=null){
                        if (countDownList.size()>tempUpIndex){
                            countDownUpLoadImage(tempUpIndex);
                        } else {
                            isCountDownRunning=false;
                        }
                    } else {
                        isCountDownRunning=false;
                    }
                }

                @Override
                public void uploadProgress(int progress) {
                }

            });
        } catch (Exception e) {
            // Any exception ends the round so the next timer tick can start a new one.
            isCountDownRunning=false;
        }
    }

    //读取本地最近一次(异常图片)
    public void readLocalImageInfo() {
        // A tick that arrives while a round is still running is dropped, so two rounds never work
        // on the shared list at once.
        if (isCountDownRunning){//上一轮上传尚未结束
            return;
        }
        if (countDownList==null){
             countDownList = new ArrayList<ImageLocalInfo>();//只有用的时候才实例化
        }else{//无论如果先擦除
            countDownList.clear();
        }
        try {
            String imageCallBackJson = StoMmkv.getInstance().getString("oss_image_warehouse");
            if (TextUtils.isEmpty(imageCallBackJson)) {
                return;
            }
            if (gson == null) {
                gson = new Gson();
            }
            Type typeToken = new TypeToken<List<ImageLocalInfo>>() {
            }.getType();
            List<ImageLocalInfo> mImageMetadataList = gson.fromJson(imageCallBackJson, typeToken);
            // The list is rebuilt from storage each round, so items that failed last time are
            // tried again.
            countDownList.addAll(mImageMetadataList);
        } catch (Exception e) {
        }
        if (countDownList==null){//表示数据已经上传完毕，集合已经擦除完数据；
            return;
        }
        if (countDownList.size()==0){//表示数据已经上传完毕，集合已经擦除完数据；
            return;
        }
        tempUpIndex=0;
        // The flag is set before the first upload so that a tick arriving meanwhile returns early.
        isCountDownRunning=true;
        countDownUpLoadImage(0);
    }


    //每300秒轮询上传一次
    public void dealCountDownTime(final Context context, final Object object) {
        // One round starts right away. The interval's first tick only comes 300 seconds later.
        initUploadOss(context, object);
        // Disposes any earlier timer, so calling this again does not create parallel intervals.
        stopTimer();
        disposable = Observable.interval(300, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick is skipped when the context is finishing, but the timer itself
                        // keeps running.
                        if (ContextUtil.isFinishing(context)) {
                            return;
                        }
                        initUploadOss(context, object);
                        Log.e("stooss", "图片上传定时器------------");
                        if (StoImageUploadThreadPool.metadataList != null) {
                            // The stop check looks at metadataList, not countDownList. The timer
                            // ends once the shared list is empty.
                            if (StoImageUploadThreadPool.metadataList.size() == 0) {//没有待上传数据时停止定时器
                                stopTimer();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Per RxJava, an error ends the interval stream, so no further ticks
                        // arrive until dealCountDownTime is called again.
                        Log.e("sto", throwable.getMessage());
                    }
                });
    }

    /**
     * Safe to call repeatedly. Setting the field to null makes later calls do nothing.
     */
    public void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Each round is started through readLocalImageInfo, which handles the running guard and
     * reloads the list.
     */
    private void initUploadOss(Context context, Object object) {
        readLocalImageInfo();
    }
}
