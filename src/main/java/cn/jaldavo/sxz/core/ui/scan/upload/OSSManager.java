/*
 * Wraps one shared OSS client that uploads local image files to a bucket, using temporary
 * federation credentials taken from an ImageUploadInfo config. init must run first: it stores the
 * config and builds the client, and the credential provider reads that same stored config whenever
 * the SDK asks for a token. Each upload call checks the config and token expiry, builds an object
 * key from the config path, the logged-in user's company code and the current date and hour,
 * attaches waybill and terminal metadata, and starts an async put. Progress, success and failure
 * update the ImageLocalInfo status and are posted to the UploadListener on the Android main
 * thread.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.service.link.bean.ImageUploadInfo;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;

/**
 * 封装阿里云OSS上传组件
 */
public class OSSManager {

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile OSSManager ossManager;
    /**
     * Created only by init and stays null until init has run.
     */
    private OSS oss = null;
    /**
     * Config from the last init call; while it is null no upload can start. The credential
     * provider reads this field each time the SDK requests a token, so its keys and expiration
     * come from whatever config is stored at that moment.
     */
    public ImageUploadInfo stoOssConfig;

    private OSSManager() {
    }

    /**
     * Double-checked locking: the outer null check avoids taking the lock on every call, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static OSSManager getInstance() {
        if (ossManager == null) {
            synchronized (OSSManager.class) {
                if (ossManager == null) {
                    ossManager = new OSSManager();
                }
            }
        }
        return ossManager;
    }

    /**
     * Must be called with a non-null config before any upload, because the endpoint is read from
     * it here. It replaces both the stored config and the client, so calling it again with
     * refreshed info switches later uploads to the new endpoint and credentials.
     */
    public void init(ImageUploadInfo ossConfig) {
        this.stoOssConfig = ossConfig;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(1); // 最大并发请求数1个
        conf.setMaxErrorRetry(0); // 失败后不重试
        oss = new OSSClient(SxzAppBaseWrapper.getApplication(), this.stoOssConfig.getEndpoint(), createOssFederationCp(), conf);
    }


    /**
     * The token is built from stoOssConfig when the SDK asks for it, not when the provider is
     * created, and the provider returns null if no config is stored; the expiration string is
     * passed through unchanged.
     */
    private OSSCredentialProvider createOssFederationCp() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                if (stoOssConfig == null) {
                    return null;
                }
                return new OSSFederationToken(stoOssConfig.getAccessKey(),
                        stoOssConfig.getAccessKeySecret(),
                        stoOssConfig.getSecurityToken(),
                        stoOssConfig.getExpiration());
            }
        };
        return credentialProvider;
    }


    /**
     * 异步上传图片文件
     */
    public void asyncPutImage(ImageLocalInfo ossLocalMediaInfo, final UploadListener listener) {
        // Without a config this call only asks ImageUploadManager to load OSS info and returns;
        // nothing is uploaded for this item and the listener gets no callback.
        if (stoOssConfig == null) {
            ImageUploadManager.getInstance().initOssInfo(false);
            return;
        }

        // A null item or an empty path returns silently, again with no listener callback.
        if ((ossLocalMediaInfo == null) || (ossLocalMediaInfo.getImagePath().isEmpty())) {
            return;
        }
        // Asks for new OSS info when the stored expiration has already passed.
        checkoutOssToken();

        File file = new File(ossLocalMediaInfo.getImagePath());

        // A missing local file is marked complete rather than fail, yet the listener is told
        // through uploadFail with a fixed message.
        if (!file.exists()) {
            Log.w("stosss", "FileNotExist");
            ossLocalMediaInfo.setStatus(OssStatus.complete);
            if (listener != null) {
                Observable.just("图片已上传了").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        listener.uploadFail(result);
                    }
                });
            }
            return;
        }

        // An already-complete item is reported as done without re-uploading only when a listener
        // exists; with a null listener the check fails and the item is uploaded again.
        if (OssStatus.complete.equals(ossLocalMediaInfo.getStatus()) && listener != null) {
            Observable.just(ossLocalMediaInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageLocalInfo>() {
                @Override
                public void accept(ImageLocalInfo result) throws Exception {
                    listener.uploadComplete(result);
                }
            });
            return;
        }
        String objectKey;
        // Progress is reset and the item marked wait before any network work, so its status stays
        // wait until a callback sets complete or fail.
        ossLocalMediaInfo.setCurrent(0);
        ossLocalMediaInfo.setStatus(OssStatus.wait);
        // Key layout is filePath + companyCode + separator + date-and-hour folders + separator +
        // file name; for a user in company C01 uploading a.jpg it is filePath, then C01/, then a
        // yyyy-MM-dd/HH path, then /a.jpg. Without a logged-in user the company segment is left
        // out. filePath is joined with no separator of its own.
        if (LoginUserManager.getInstance().getUser() != null) {
            String companyCode = LoginUserManager.getInstance().getUser().getCompanyCode();
            objectKey = stoOssConfig.getFilePath() + companyCode + File.separator
                    + DateUtils.getCurrentDate("yyyy-MM-dd/HH") + File.separator + file.getName();
        } else {
            objectKey = stoOssConfig.getFilePath() + DateUtils.getCurrentDate("yyyy-MM-dd/HH") + File.separator
                    + file.getName();
        }

        // Key and bucket are recorded on the item, so it holds where its object was put.
        ossLocalMediaInfo.setImageKey(objectKey);
        ossLocalMediaInfo.setBucketName(stoOssConfig.getBucketName());
        PutObjectRequest put = new PutObjectRequest(stoOssConfig.getBucketName(), objectKey, ossLocalMediaInfo.getImagePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long progress, long total) {
                // Whole percent from bytes sent, e.g. 512 of 2048 gives 51200 / 2048 = 25;
                // multiplying before dividing in long arithmetic keeps small fractions from
                // truncating to zero.
                int percentage = (int) (progress * 100 / total);
                // Raw byte counts are stored on the item, while only the percent goes to the
                // listener.
                ossLocalMediaInfo.setCurrent(progress);
                ossLocalMediaInfo.setTotal(total);
                if (listener != null) {
                    Observable.just(percentage).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer progress) throws Exception {
                                    listener.uploadProgress(progress);
                                }
                            });
                }
            }
        });

        if (ossLocalMediaInfo != null) {
            ObjectMetadata metadata = new ObjectMetadata();
            // A non-empty waybillNos value goes under the plural key; otherwise the single
            // waybillNo is sent under the singular key.
            if (!TextUtils.isEmpty(ossLocalMediaInfo.getWaybillNos())) {
                metadata.addUserMetadata("x-oss-meta-waybillnos", ossLocalMediaInfo.getWaybillNos());
            } else {
                metadata.addUserMetadata("x-oss-meta-waybillno", ossLocalMediaInfo.getWaybillNo());
            }
            metadata.addUserMetadata("x-oss-meta-terminalno", ossLocalMediaInfo.getTerminalNo());
            metadata.addUserMetadata("x-oss-meta-opcode", ossLocalMediaInfo.getOpCode());
            metadata.addUserMetadata("x-oss-meta-source", ossLocalMediaInfo.getSource());
            metadata.addUserMetadata("x-oss-meta-orgcode", ossLocalMediaInfo.getOrgCode());
            metadata.addUserMetadata("x-oss-meta-fromappkey", ossLocalMediaInfo.getFromAppKey());

            // uploadtype is added only when present; asyncPutImageForPolling never sends it.
            if (!TextUtils.isEmpty(ossLocalMediaInfo.getUploadtype())) {
                metadata.addUserMetadata("x-oss-meta-uploadtype", ossLocalMediaInfo.getUploadtype());
            }

            // A comma in the timestamp selects the plural key, e.g. "t1,t2" is sent as
            // x-oss-meta-timestamps and "t1" as x-oss-meta-timestamp.
            if (ossLocalMediaInfo.getTimestamp().contains(",")) {
                metadata.addUserMetadata("x-oss-meta-timestamps", ossLocalMediaInfo.getTimestamp());
            } else {
                metadata.addUserMetadata("x-oss-meta-timestamp", ossLocalMediaInfo.getTimestamp());
            }

            put.setMetadata(metadata);
        }

        // The SDK invokes these callbacks off the main thread, so each listener call is moved to
        // the main thread through a one-item Observable.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("stooss", "oss图片上传成功：" + ossLocalMediaInfo.toString());
                // After the status change, the whole StoImageUploadThreadPool.metadataList is
                // serialized to JSON and saved under oss_image_warehouse, which stores this item's
                // new status when the item is in that list.
                ossLocalMediaInfo.setStatus(OssStatus.complete);
                StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                if (listener != null) {
                    Observable.just(ossLocalMediaInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageLocalInfo>() {
                        @Override
                        public void accept(ImageLocalInfo result) throws Exception {
                            listener.uploadComplete(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                // If both exceptions are present, the service message overwrites the client one;
                // if neither is, the listener receives an empty string.
                String errMsg = "";
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                    errMsg = clientException.toString();
                    Log.e("stooss", "clientExcepion   :" + errMsg);
                }
                if (serviceException != null) {
                    errMsg = serviceException.toString();
                    // 服务异常
                    Log.e("stooss", "serviceException  :" + errMsg);
                }
                // Progress is reset to zero and the status set to fail before the list is saved
                // the same way as on success.
                ossLocalMediaInfo.setCurrent(0);
                ossLocalMediaInfo.setStatus(OssStatus.fail);
                StoMmkv.getInstance().save("oss_image_warehouse", GsonUtils.toJson(StoImageUploadThreadPool.metadataList));
                if (listener != null) {
                    Observable.just(errMsg).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String result) throws Exception {
                                    listener.uploadFail(result);
                                }
                            });
                }
            }
        });
    }

    /**
     * 异步上传图片文件
     */
    public void asyncPutImageForPolling(ImageLocalInfo ossLocalMediaInfo, final UploadListener listener) {
        // Same flow as asyncPutImage, except that no uploadtype metadata is added and neither
        // outcome saves metadataList to storage.
        if (stoOssConfig == null) {
            ImageUploadManager.getInstance().initOssInfo(false);
            return;
        }

        if ((ossLocalMediaInfo == null) || (ossLocalMediaInfo.getImagePath().isEmpty())) {
            return;
        }

        checkoutOssToken();

        File file = new File(ossLocalMediaInfo.getImagePath());

        if (!file.exists()) {
            Log.w("stosss", "FileNotExist");
            ossLocalMediaInfo.setStatus(OssStatus.complete);
            if (listener != null) {
                Observable.just("图片已上传了").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        listener.uploadFail(result);
                    }
                });
            }
            return;
        }

        // Same listener-dependent skip of complete items as in asyncPutImage.
        if (OssStatus.complete.equals(ossLocalMediaInfo.getStatus()) && listener != null) {
            Observable.just(ossLocalMediaInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageLocalInfo>() {
                @Override
                public void accept(ImageLocalInfo result) throws Exception {
                    listener.uploadComplete(result);
                }
            });
            return;
        }

        String objectKey;
        ossLocalMediaInfo.setCurrent(0);
        ossLocalMediaInfo.setStatus(OssStatus.wait);

        // Same key layout as asyncPutImage: filePath, optional company code, date-and-hour
        // folders, file name.
        if (LoginUserManager.getInstance().getUser() != null) {
            String companyCode = LoginUserManager.getInstance().getUser().getCompanyCode();
            objectKey = stoOssConfig.getFilePath() + companyCode + File.separator
                    + DateUtils.getCurrentDate("yyyy-MM-dd/HH") + File.separator + file.getName();
        } else {
            objectKey = stoOssConfig.getFilePath() + DateUtils.getCurrentDate("yyyy-MM-dd/HH") + File.separator
                    + file.getName();
        }

        ossLocalMediaInfo.setImageKey(objectKey);
        ossLocalMediaInfo.setBucketName(stoOssConfig.getBucketName());
        PutObjectRequest put = new PutObjectRequest(stoOssConfig.getBucketName(), objectKey, ossLocalMediaInfo.getImagePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long progress, long total) {
                // Same percent arithmetic as asyncPutImage, e.g. 1024 of 4096 reports 25.
                int percentage = (int) (progress * 100 / total);
                ossLocalMediaInfo.setCurrent(progress);
                ossLocalMediaInfo.setTotal(total);
                if (listener != null) {
                    Observable.just(percentage).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer progress) throws Exception {
                                    listener.uploadProgress(progress);
                                }
                            });
                }
            }
        });

        if (ossLocalMediaInfo != null) {
            ObjectMetadata metadata = new ObjectMetadata();
            if (!TextUtils.isEmpty(ossLocalMediaInfo.getWaybillNos())) {
                metadata.addUserMetadata("x-oss-meta-waybillnos", ossLocalMediaInfo.getWaybillNos());
            } else {
                metadata.addUserMetadata("x-oss-meta-waybillno", ossLocalMediaInfo.getWaybillNo());
            }
            metadata.addUserMetadata("x-oss-meta-terminalno", ossLocalMediaInfo.getTerminalNo());
            metadata.addUserMetadata("x-oss-meta-opcode", ossLocalMediaInfo.getOpCode());
            metadata.addUserMetadata("x-oss-meta-source", ossLocalMediaInfo.getSource());
            metadata.addUserMetadata("x-oss-meta-orgcode", ossLocalMediaInfo.getOrgCode());
            metadata.addUserMetadata("x-oss-meta-fromappkey", ossLocalMediaInfo.getFromAppKey());
            if (ossLocalMediaInfo.getTimestamp().contains(",")) {
                metadata.addUserMetadata("x-oss-meta-timestamps", ossLocalMediaInfo.getTimestamp());
            } else {
                metadata.addUserMetadata("x-oss-meta-timestamp", ossLocalMediaInfo.getTimestamp());
            }

            put.setMetadata(metadata);
        }

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("stooss", "oss图片上传成功：" + ossLocalMediaInfo.toString());
                // The status change stays in memory only; unlike asyncPutImage, nothing is written
                // to StoMmkv here.
                ossLocalMediaInfo.setStatus(OssStatus.complete);
                if (listener != null) {
                    Observable.just(ossLocalMediaInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageLocalInfo>() {
                        @Override
                        public void accept(ImageLocalInfo result) throws Exception {
                            listener.uploadComplete(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                // Same precedence as asyncPutImage: the service message wins when both exceptions
                // exist.
                String errMsg = "";
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                    errMsg = clientException.toString();
                    Log.e("stooss", "clientExcepion   :" + errMsg);
                }
                if (serviceException != null) {
                    errMsg = serviceException.toString();
                    // 服务异常
                    Log.e("stooss", "serviceException  :" + errMsg);
                }
                ossLocalMediaInfo.setCurrent(0);
                ossLocalMediaInfo.setStatus(OssStatus.fail);
                if (listener != null) {
                    Observable.just(errMsg).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String result) throws Exception {
                                    listener.uploadFail(result);
                                }
                            });
                }
            }
        });

    }

    /**
     * 检查token是否过期
     */
    public void checkoutOssToken() {
        // With no config or an empty expiration nothing happens, so a token without an expiration
        // is never treated as expired.
        if (stoOssConfig == null) {
            return;
        }
        String timeOut = stoOssConfig.getExpiration();
        if (TextUtils.isEmpty(timeOut)) {
            return;
        }
        // The expiration must be in yyyy-MM-dd HH:mm:ss form, and it is compared with the device
        // clock in milliseconds.
        Date expiredDate = DateUtils.getDateByFormat(stoOssConfig.getExpiration(), "yyyy-MM-dd HH:mm:ss");
        if (System.currentTimeMillis() > expiredDate.getTime()) {
            Log.e("stooss", "当前使用的OSS Token 已经过期，正在重新申请");
            // Only starts the refresh; this method neither waits for nor uses its result.
            ImageUploadManager.getInstance().initOssInfo(false);
        }
    }
}
