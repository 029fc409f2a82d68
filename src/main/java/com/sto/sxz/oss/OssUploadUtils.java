/*
 * initOSS stores a client and a bucket in static fields under the class lock. uploadFile copies
 * both under that same lock, so an upload always uses a matching pair even while initOSS runs
 * again.
 */
package com.sto.sxz.oss;

import android.content.Context;

import cn.jaldavo.db.table.User;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * 日志文件上传OSS：凭证从tokenUrl取(STS)，文件放到bucket下
 */
public class OssUploadUtils {
    private static OSSClient ossClient;
    private static String bucketName;

    public static synchronized void initOSS(Context context, String tokenUrl, String endpoint, String bucket, User loginUser) {
        // Each call replaces the previous client and bucket. Uploads that already copied the old
        // client keep using it.
        ossClient = new OSSClient(context.getApplicationContext(), endpoint, new OSSAuthCredentialsProvider(tokenUrl));
        bucketName = bucket;
    }

    /**
     * 同步上传一个文件，未初始化或上传失败时返回false
     */
    public static boolean uploadFile(String objectKey, String filePath) {
        OSSClient client;
        String bucket;
        synchronized (OssUploadUtils.class) {
            client = ossClient;
            bucket = bucketName;
        }
        if (client == null) {
            return false;
        }
        try {
            // putObject blocks until it finishes, so callers must run this off the main thread.
            // Client errors and service errors both return false.
            client.putObject(new PutObjectRequest(bucket, objectKey, filePath));
            return true;
        } catch (ClientException | ServiceException e) {
            android.util.Log.e("OssUploadUtils", "upload " + objectKey + " failed", e);
            return false;
        }
    }
}
