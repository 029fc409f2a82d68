/*
 * Builds the JSON request bodies for the service endpoints. getCheckParams and getUploadParams
 * serialize device and user fields with org.json, DES-encrypt the text with a caller key through
 * DesUtil.encryptSecretKey, and wrap the hex with businessId and partnerCode in Gson JSON.
 * getCreateOrderParams and the create*Params methods instead attach a digest built from md5 and
 * Base64. Device identity comes from getSerial, MacAddressUtils and the enuipmentUuid kept in
 * SharedPreferencesHelper.
 */
package com.evrovel.www.fastscanlibrary.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Params {

    /**
     * Null input gives null. Each digest byte becomes two lowercase hex digits, with a zero added
     * below 16, e.g. 0x0A gives "0a". A NoSuchAlgorithmException ends the whole process through
     * System.exit(-1).
     */
    public static String md5(final String s) {
        final String algorithm = "";
        if (s == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            // Create hash
            digest = MessageDigest
                    .getInstance(algorithm);
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
        }
        byte messageDigest[] = digest.digest();

        // Create Hex String
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                hexString.append("0");
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }else {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
        }
        return hexString.toString();
    }


    /**
     * 对终端上传的参数进行base64计算摘要
     *
     * @param partnerCode
     * @param constantKey
     * @return
     */
    public static String getBaseDigestGK(String partnerCode, String constantKey) {

        // Base64 encodes the UTF-8 bytes of md5's hex text, not the raw digest bytes, of
        // partnerCode followed by constantKey.
        String md5Del = partnerCode + constantKey;
        md5(md5Del);
        byte[] bb = new byte[0];

        try {
            bb = md5(md5Del).getBytes("UTF-8");  //2、将结果从字符串转化byte类型
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String re = Base64.encode(bb); //3、再将结果进行base64编解码

        return re;

    }



    public static String getCheckParams(Context mContext, int authId, String partnerCode, String userName, String pcKey,String uuid) {
        // getSerial runs three times: for newEnuipmentSn, for the MAC field, and for enuipmentSn,
        // which is prefixed with the model, e.g. "M1" and "123" give "M1-123".
        String newEnuipmentSn = getSerial(mContext);

        String MAC = getSerial(mContext);
        String Brand = android.os.Build.MODEL;
        //加密报文拼接：key+value
        Map<String, Object> map = new HashMap<>();
        String enuipmentUuid = SharedPreferencesHelper.getInstance(mContext).getString("enuipmentUuid");
        map.put("enuipmentSn",Brand+"-"+getSerial(mContext) );
        map.put("newEnuipmentSn", newEnuipmentSn);
        map.put("enuipmentUuid", enuipmentUuid );
        map.put("MAC", MAC);
        map.put("authorizationId", authId);
        map.put("userName", userName);
        map.put("uuid", uuid);

        // org.json walks the HashMap in its own iteration order, so the key order in the encrypted
        // text isn't the order of the put calls.
        String mapJson_old = new JSONObject(map).toString();
        //报文加密
        String secretWord = DesUtil.encryptSecretKey(mapJson_old, pcKey);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("businessId",1 );//业务类型ID
        map1.put("partnerCode",partnerCode );//合作商
        map1.put("secretWord", secretWord);//加密串
        String mapJson = new Gson().toJson(map1);
        return mapJson;

    }




    /**
     * 设备设备状态信息上传数据
     * @param mContext
     * @param partnerCode
     * @param statusKey
     * @param partnerSecretKey
     * @param mUserName
     * @return
     */
    public static String getUploadParams(Context mContext, String partnerCode, String statusKey, String partnerSecretKey, String mUserName) {
        // Same encrypted envelope as getCheckParams, but the payload carries only enuipmentUuid,
        // statusKey and the user name under the lowercase key username.
        String enuipmentUuid = SharedPreferencesHelper.getInstance(mContext).getString("enuipmentUuid");

        //加密报文拼接：key+value
        Map<String, Object> map = new HashMap<>();
        map.put("enuipmentUuid", enuipmentUuid );
        map.put("statusKey", statusKey);
        map.put("username", mUserName);

        String mapJson_old = new JSONObject(map).toString();
        //报文加密
        String secretWord = DesUtil.encryptSecretKey(mapJson_old, partnerSecretKey);


        Map<String, Object> map1 = new HashMap<>();
        map1.put("businessId",1);
        map1.put("partnerCode", partnerCode);//合作商
        map1.put("secretWord", secretWord);//加密串

        String mapJson = new Gson().toJson(map1);
        return mapJson;
    }


    /**
     * 获取设备生产参数
     * @param mContext
     * @param partnerCode
     * @return
     */
    public static String getCreateOrderParams(Context mContext, String partnerCode){

        // Single-SIM devices leave IMEI2 empty; on Android 10 and later both IMEIs hold the
        // persisted id from MacAddressUtils.getUniqeID.
        boolean isTwoSim = MacAddressUtils.isTwoSim(mContext);
        String IMEI1="";
        String IMEI2="";
        if (isTwoSim) {
            IMEI1 = MacAddressUtils.getImei(mContext, 0);
            IMEI2 = MacAddressUtils.getImei(mContext, 1);
        } else {
            IMEI1 = MacAddressUtils.getImei(mContext, 0);
        }
        String MAC = MacAddressUtils.getMac(mContext);
        if ("".equals(MAC)) {
            MAC = "";
        }
        String gksn = MacAddressUtils.getGKSN();
        String brand = android.os.Build.MODEL;

        Map<String, Object> map = new HashMap<>();
        // The serial part prefers the gsm.serial1 property from getGKSN and falls back to
        // getSerial; both get the model and a dash in front.
        if(!TextUtils.isEmpty(gksn)){
            map.put("enuipmentSn",brand+"-"+ gksn);

        }else{
            map.put("enuipmentSn",brand+"-"+ getSerial(mContext));
        }
        map.put("MEID", "");
        map.put("IMEI1", IMEI1);
        map.put("IMEI2", IMEI2);
        map.put("MAC", MAC);
        map.put("businessId", 1);//商家id
        map.put("partnerCode",partnerCode);//合作商
        map.put("productId", 1);//产品id

        Map<String, Object> map2 = new HashMap<>();
        map2.put("api", ContansUtils.ORDER_BUSINESS );
        map2.put("data", map);
        String mapJson = new Gson().toJson(map2);

        //   加签
        String digest = Params.getBaseDigestGK(mapJson, "");

        Map<String, Object> map3 = new HashMap<>();
        map3.put("dataDigest",digest );//签名
        map3.put("dataInterface",map2);
        mapJson = new Gson().toJson(map3);
        return mapJson;

    }




    //h5页面拿map参数
    public static String createH5Data(String username, String verifyCode, String uuid, int authId, String brand) {


        // Flat JSON with no encryption or digest; verifyCode goes under partnerCode, uuid under
        // enuipmentUuid and brand under enuipmentSn.
        Map<String, Object> map = new HashMap<>();
        map.put("businessId",1 );//业务类型ID
        map.put("userName", username);
        map.put("partnerCode",verifyCode );//合作商
        map.put("enuipmentUuid", uuid);
        map.put("authorizationId", authId); //开通授权ID
        map.put("enuipmentSn",brand);
        String mapJson = new Gson().toJson(map);
        return mapJson;
    }




    public static String createGetBindListParams(String username,String partnerCode,String uuid) {

        // Gson's JsonObject keeps insertion order, so md5 covers the four properties in the order
        // they are added. disgst is added after hashing and is not part of its own input, and the
        // whole object then passes through DesUtil.encode.
        JsonObject jsonM = new JsonObject();
        jsonM.addProperty("businessId",1);
        jsonM.addProperty("userName",username);
        jsonM.addProperty("partnerCode",partnerCode);
        jsonM.addProperty("enuipmentUuid",uuid);
        String gst = md5(jsonM.toString() + "");
        jsonM.addProperty("disgst",gst);
        String s = jsonM.toString();
        JsonObject data = new JsonObject();
        data.addProperty("dataDigest", DesUtil.encode(s));
        String s1 = data.toString();
        return s1;
    }

    /**
     * Same scheme as createGetBindListParams, with oldEnuipmentId added before hashing so that
     * disgst covers bindid.
     */
    public static String createChangeBindParams(String username,String partnerCode,String uuid,int bindid) {

        JsonObject jsonM = new JsonObject();
        jsonM.addProperty("businessId",1);
        jsonM.addProperty("userName",username);
        jsonM.addProperty("partnerCode",partnerCode);
        jsonM.addProperty("enuipmentUuid",uuid);
        jsonM.addProperty("oldEnuipmentId",bindid);
        String gst = md5(jsonM.toString() + "");
        jsonM.addProperty("disgst",gst);
        String s = jsonM.toString();
        JsonObject data = new JsonObject();
        data.addProperty("dataDigest", DesUtil.encode(s));
        String s1 = data.toString();
        return s1;
    }
    public static String createChangeBindParamsNEW(String username,String partnerCode, String uuid) {

        // Same scheme as createGetBindListParams, but uuid is stored under a different property
        // name than enuipmentUuid.
        JsonObject jsonM = new JsonObject();
        jsonM.addProperty("businessId",1);
        jsonM.addProperty("userName",username);
        jsonM.addProperty("partnerCode",partnerCode);
        jsonM.addProperty("",uuid);
        String gst = md5(jsonM.toString() + "");
        jsonM.addProperty("disgst",gst);
        String s = jsonM.toString();
        JsonObject data = new JsonObject();
        data.addProperty("dataDigest", DesUtil.encode(s));
        String s1 = data.toString();
        return s1;
    }

    public static String getSerial(Context mContext) {
        // On the three listed models the gsm.serial1 property is returned as is, and a reflection
        // failure gives an empty string without trying other sources.
        if (Build.MODEL.equals("EVROVEL_X9") || Build.MODEL.equals("EVROVEL_X9S") || Build.MODEL.equals("EVROVEL_G2")) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                return (String) (get.invoke(c, "gsm.serial1"));
            }catch (Exception e){
                return "";
            }
        }
        try {
            String serial;

            // Android 10 and later use the persisted id. Android 8 and 9 call Build.getSerial(),
            // which throws SecurityException without READ_PHONE_STATE. Older releases read
            // Build.SERIAL, and "unknown" or empty values also fall back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q  ) {
                serial = MacAddressUtils.getUniqeID(mContext);

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            if (TextUtils.isEmpty(serial) || serial.equals("unknown") ) {
                serial = MacAddressUtils.getUniqeID(mContext);
            }
            return serial;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example that SecurityException; returns the slot 0
        // IMEI or the device id.
        return MacAddressUtils.getImei(mContext, 0);
    }


}
