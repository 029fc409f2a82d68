/*
 * Sends signed form POSTs to the region's link URL and unwraps the JSON replies. Every public
 * method reads the region flag from the client properties and picks the matching RegionConfig. It
 * then serializes a request object to a JSON string, signs that string with the region secret key
 * and packs both into a form body along with the region's from/to keys and codes. getResponse
 * performs the POST and parses the body. Only the two incremental-data downloads go through
 * httpRequestWithRetry; checkOnline and getStsToken make a single attempt. A reply whose success
 * flag is false becomes an InterveneClientException carrying the whole reply text; otherwise its
 * data object is returned.
 */
package cn.jaldavo.android.bloom.manager;

import cn.jaldavo.android.bloom.InterveneBloomClient;
import cn.jaldavo.android.bloom.config.InterveneProperties;
import cn.jaldavo.android.bloom.config.RegionConfig;
import cn.jaldavo.android.bloom.domain.requestvo.DataDistributeVO;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.BloomOrgIncrDistributeData;
import cn.jaldavo.android.bloom.domain.resultData.BloomWholeIncrDistributeData;
import cn.jaldavo.android.bloom.exception.InterveneClientException;
import cn.jaldavo.android.bloom.utils.DigestKeyUtil;
import cn.jaldavo.android.bloom.utils.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Response;

public class InterveneLinkManager{

    /**
     * 
     *    下载总部的布端数据
     */
    public BloomWholeIncrDistributeData  loadHqIncrData(DataDistributeVO dataDistributeVO) throws InterveneClientException {
        // Stays null and is returned as-is when the reply body or its data object is missing, so
        // callers get null rather than an exception in those two cases.
        BloomWholeIncrDistributeData bloomWholeIncrDistributeData=null;
        boolean regionFlag=getInterveneProperties().isRegionFlag();
        // The region flag selects which RegionConfig supplies the URL, keys, codes and API names,
        // and it is looked up again on every call.
        RegionConfig regionConfig=RegionConfig.getLinkRegionConfig(regionFlag);
        JSONObject jsonObject=null;
        String content= JSON.toJSONString(dataDistributeVO);
        // The digest is computed over the exact content string placed in the form, so content must
        // not be re-serialized between signing and sending.
        String digestKey=DigestKeyUtil.calculateDigest(content,regionConfig.getSecretKey());
        FormBody formBody=buildFormBody(regionConfig,regionConfig.getInterveneHqIncrData(), content,digestKey);
        // 3.发送http请求,重试2次
        jsonObject=httpRequestWithRetry(regionConfig.getLinkUrl(), formBody);
        if(jsonObject==null){
            return bloomWholeIncrDistributeData;
        }
        // 4.解析响应数据
        if (!jsonObject.getBoolean("success")){
            throw new InterveneClientException(jsonObject.toJSONString());
        }
        // 5.解析data 数据
        JSONObject data = (JSONObject) jsonObject.get("data");
        if(data==null){
            return bloomWholeIncrDistributeData;
        }
        // fastjson maps the data object's fields onto BloomWholeIncrDistributeData by name.
        bloomWholeIncrDistributeData =JSONObject.toJavaObject(data,BloomWholeIncrDistributeData.class);

        return bloomWholeIncrDistributeData;
    }

    /**
     *
     * 下载网点的布端数据
     */
    public BloomOrgIncrDistributeData  loadOrgIncrData(DataDistributeVO dataDistributeVO) throws InterveneClientException {
        // Same flow as loadHqIncrData; only the API name taken from the region config and the
        // result type differ.
        BloomOrgIncrDistributeData bloomOrgIncrDistributeData=null;
        boolean regionFlag=getInterveneProperties().isRegionFlag();
        RegionConfig regionConfig=RegionConfig.getLinkRegionConfig(regionFlag);
        JSONObject jsonObject=null;
        String content= JSONObject.toJSONString(dataDistributeVO);
        String digestKey=DigestKeyUtil.calculateDigest(content,regionConfig.getSecretKey());
        FormBody formBody=buildFormBody(regionConfig,regionConfig.getInterVeneOrgIncrData(), content,digestKey);
        // 3.发送http请求,重试2次
        jsonObject=httpRequestWithRetry(regionConfig.getLinkUrl(), formBody);
        if(jsonObject==null){
            return bloomOrgIncrDistributeData;
        }
        // 4.解析响应数据
        if (!jsonObject.getBoolean("success")){
            throw new InterveneClientException(jsonObject.toJSONString());
        }
        // 5.解析data 数据
        JSONObject data =jsonObject.getJSONObject("data");
        if(data==null){
            return bloomOrgIncrDistributeData;
        }
        bloomOrgIncrDistributeData =JSONObject.toJavaObject(data, BloomOrgIncrDistributeData.class);

        return bloomOrgIncrDistributeData;
    }

    /**
     *      在线查询 拦截状态
     * @param onlineCheckVO
     * @return
     * @throws InterveneClientException
     */
    public JSONObject checkOnline(OnlineCheckVO onlineCheckVO) throws IOException,InterveneClientException {
        // Unlike the incremental downloads, this call is made once with no retry, and a reply body
        // that parses to null yields null.
        boolean regionFlag=getInterveneProperties().isRegionFlag();
        RegionConfig regionConfig=RegionConfig.getLinkRegionConfig(regionFlag);
        String linkUrl= regionConfig.getLinkUrl();
        String secretKey=regionConfig.getSecretKey();
        String apiName= regionConfig.getOnlinCheckApiName();

        JSONObject jsonObject = new JSONObject();

        // A null request is sent as an empty JSON object. Otherwise the VO is round-tripped
        // through JSON, so content holds its serialized fields.
        JSONObject contentJson = onlineCheckVO != null ? JSON.parseObject(JSON.toJSONString(onlineCheckVO)) : jsonObject;

        //转换成json
        String content = JSONObject.toJSONString(contentJson);
        String digestKey = DigestKeyUtil.calculateDigest(content, secretKey);
        FormBody formBody = buildFormBody(regionConfig, apiName,
                content, digestKey);
        JSONObject retJson=null;
        retJson = getResponse(linkUrl, formBody);
        if(retJson == null){
            return null;
        }
        if (!retJson.getBoolean("success")){
            throw new InterveneClientException(retJson.toJSONString());
        }
        return   retJson.getJSONObject("data");
    }

    /**
     * 获取STS token
     */
    public JSONObject getStsToken() throws  InterveneClientException{
        boolean regionFlag=getInterveneProperties().isRegionFlag();
        RegionConfig regionConfig=RegionConfig.getLinkRegionConfig(regionFlag);
        String secretKey = regionConfig.getSecretKey();
        String stsTokenApiName = regionConfig.getInterveneOssAccess();
        JSONObject jsonObject = new JSONObject();
        // The body carries only a fresh random requestId, so each token request signs and sends a
        // different content string.
        jsonObject.put("requestId", UUID.randomUUID().toString());
        String content = JSONObject.toJSONString(jsonObject);
        String digestKey = DigestKeyUtil.calculateDigest(content, secretKey);
        FormBody formBody = buildFormBody(regionConfig, stsTokenApiName,
                content, digestKey);
        JSONObject retJson = getResponse(regionConfig.getLinkUrl(), formBody);
        if(retJson == null){
            return null;
        }
        if (!retJson.getBoolean("success")){
            throw new InterveneClientException(retJson.toJSONString());
        }
        // The returned data object holds the STS credential fields that OssService reads:
        // accessKeyId, accessKeySecret, securityToken and expiration.
        return   retJson.getJSONObject("data");
    }
    /**
     * 获取配置项
     *
     * @return
     * @throws InterveneClientException
     */
    private InterveneProperties getInterveneProperties() throws InterveneClientException {
        InterveneProperties properties = null;
        try {
            properties = InterveneBloomClient.getInterveneProperties();
        } catch (InterveneClientException e) {
            // Rewraps the failure keeping only its cause, so the original exception's message is
            // not carried over.
            throw new InterveneClientException(e.getCause());
        }
        return properties;
    }

    /**
     * 网络重试逻辑
     * 最多请求3次
     *
     * @param url
     * @param formBody
     * @return
     * @throws InterveneClientException
     */
    private JSONObject httpRequestWithRetry(String url, FormBody formBody)
            throws InterveneClientException {
        // Attempts run for i = 0, 1, 2. Failures on the first two are printed and retried at once
        // with the same form body. The failure at i = 2 is rethrown, so the loop ends only by
        // returning a reply or throwing.
        for (int i = 0; i < 3; i++) {
            try {
                return getResponse(url, formBody);
            } catch (Exception e) {
                if (i == 2) {
                    throw e;
                }
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 构建请求体
     *
     * @param regionConfig
     * @param apiName
     * @param content
     * @param digestKey
     * @return
     */
    private FormBody buildFormBody(RegionConfig regionConfig, String apiName,
                                   String content, String digestKey) {
        // Seven form fields go into the body: the API name, the region's sender and receiver app
        // keys and codes, the JSON content and its digest. Retries reuse this same body object
        // unchanged.
        return new FormBody.Builder().add("api_name", apiName)
                .add("from_appkey", regionConfig.getFromKey())
                .add("from_code", regionConfig.getFromCode())
                .add("to_appkey", regionConfig.getToKey())
                .add("to_code", regionConfig.getToCode())
                .add("content", content)
                .add("data_digest", digestKey)
                .build();
    }

    /**
     * 发送post请求得到响应结果
     *
     * @param linkUrl
     * @param formBody
     * @return
     * @throws InterveneClientException
     */
    private JSONObject getResponse(String linkUrl, FormBody formBody)
            throws InterveneClientException {
        // 1.执行http请求
        HttpUtil httpUtil = HttpUtil.getInstance();
        Response response;
        try {
            // Transport errors are wrapped with their message and their cause, not with the
            // exception itself.
            response = httpUtil.doFormPost(linkUrl, formBody);
        } catch (Exception e) {
            throw new InterveneClientException(e.getMessage(), e.getCause());
        }
        // 2.http请求异常（只看有没有成功返回）
        if (response == null || !response.isSuccessful()) {
            throw new InterveneClientException("http request server exception");
        }
        // 3.响应实体
        JSONObject jsonObject = null;
        try {
            // string() reads the whole body into memory. A body that parses to null makes this
            // method return null, and the public methods then return null too.
            String responseString = response.body().string();
            jsonObject = JSONObject.parseObject(responseString);
        } catch (IOException e) {
            throw new InterveneClientException(e.getMessage(), e.getCause());
        }
        return jsonObject;
    }
}
