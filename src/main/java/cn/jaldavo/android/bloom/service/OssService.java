/*
 * Downloads objects from Alibaba Cloud OSS using temporary STS credentials fetched through
 * InterveneLinkManager. initOSSClient must run first: it builds the static OSS client for the
 * region's endpoint. That client gets a credential provider that requests a token whenever the SDK
 * asks for one. downloadOss starts an asynchronous get of a named object from the region's bucket.
 * Its callback stores the object stream on the calling instance, or the failure in the static
 * exception field, so both are meaningful only after the returned task completes.
 */
package cn.jaldavo.android.bloom.service;

import android.content.Context;
import android.util.Log;

import cn.jaldavo.android.bloom.InterveneBloomClient;
import cn.jaldavo.android.bloom.config.RegionConfig;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.bloom.manager.InterveneLinkManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.InputStream;

public class OssService {

    /**
     * inputstream
     */
    private InputStream inputStream;

    /**
     * oss 客户端
     */
    private static OSS oss;

    /**
     * Shared by all instances. It holds the last completed download's failure, or null after a
     * success. When both client and service errors are reported, the service one is kept because
     * it is assigned last.
     */
    public static Exception exception;
    /**
     * 初始化 OssClient
     */
    public static OssService initOSSClient(Context applicationContext) throws  InterveneClientException{

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        boolean regionFlag=false;
        RegionConfig regionConfig=null;
        try {
            // Reading the properties can fail, and the catch rethrows the same exception
            // unchanged.
            regionFlag=InterveneBloomClient.getInterveneProperties().isRegionFlag();
            regionConfig = RegionConfig.getLinkRegionConfig(regionFlag);
        }catch (InterveneClientException e){
            throw  e;
        }

        OssService ossService = new OssService();
        // Reassigns the static client, so each init replaces the client that every OssService
        // instance uses.
        oss = new OSSClient(applicationContext, regionConfig.getOssEndpoint(),ossService. createOssFederationCp(), conf);

        return ossService;
    }


    /**
     *   下载
     *
     */

    public OSSAsyncTask downloadOss(String fileName) throws  InterveneClientException {
        boolean regionFlag=false;
        RegionConfig regionConfig=null;
        try {
            regionFlag=InterveneBloomClient.getInterveneProperties().isRegionFlag();
            regionConfig = RegionConfig.getLinkRegionConfig(regionFlag);
        }catch (InterveneClientException e){
            throw  e;
        }
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(regionConfig.getOssBucketName(), fileName);
        // The callback runs later, so this method returns before the download finishes.
        OSSAsyncTask task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The stream is stored unread, and whoever takes it through getInputStream has to
                // consume it.
                InputStream inputStream = result.getObjectContent();
                setInputStream(inputStream);
                // Clears any failure left by an earlier download.
                exception=null;
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    clientException.printStackTrace();
                    exception=clientException;
                }
                if (serviceException != null) {
                    // 服务端异常
                    exception=serviceException;
                }

            }
        });
        return  task;
    }


    private OSSCredentialProvider createOssFederationCp() {
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The SDK calls this when it needs credentials. Each call makes a single,
                // unretried request for a new STS token.
                InterveneLinkManager interveneLinkManager=new InterveneLinkManager();
                OSSFederationToken ossFederationToken;
                try {
                    JSONObject jsonObject=interveneLinkManager.getStsToken();
                    String accessKeyId = jsonObject.getString("accessKeyId");
                    String accessKeySecret = jsonObject.getString("accessKeySecret");
                    String securityToken = jsonObject.getString("securityToken");
                    String expiration = jsonObject.getString("expiration");
                    ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                } catch (InterveneClientException e) {
                    // A token failure is only logged, and null is returned in place of a token.
                    Log.i("bloom-sdk", "getFederationToken: "+e.getMessage());
                    return null;
                }

                return ossFederationToken;
            }
        };
        return credentialProvider;
    }

    /**
     * Null until a download started on this instance succeeds.
     */
    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

}
