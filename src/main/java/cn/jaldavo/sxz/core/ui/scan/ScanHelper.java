/*
 * Static helpers used by scan screens. They compare a masked phone number with an entered one,
 * recognise a year-prefixed waybill number format, map delivery-way codes, check the signer type
 * and upload a business log. The helpers keep no state of their own. saveBizLog switches gzip on
 * before its request and off again in both callbacks, and stores the log locally when the upload
 * fails or returns false.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.base.http.custom.HttpNewRetrofitUtil;
import cn.jaldavo.android.base.http.custom.HttpRetrofitApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.data.api.CallTrailLogApi;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.preload.table.ScanBusinessLogTable;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.alibaba.fastjson.JSON;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * 通用扫描逻辑
 */

public class ScanHelper {

    public static final String REGEX_BG = "^(21)[0-9]{9}[A-Za-z]$";

    /**
     * 校验手机号
     * @param maskPhone 运单单据上带*手机号
     * @param realPhone     输入的手机号
     * @return 有效 true，无效false
     */
    public static boolean isEffectivePhone(String maskPhone,String realPhone){
        // The masked number must be 11 characters with at least one '*', and the entered number
        // must pass isMobileNo. After that, only the first 3 and last 4 characters are compared.
        // For example, "138****5678" matches "13812345678" but not "13912345678".
        return !TextUtils.isEmpty(maskPhone) &&
                maskPhone.length() == 11 &&
                maskPhone.contains("*") &&
                RegexUtils.isMobileNo(realPhone) &&
                maskPhone.substring(0,3).equals(realPhone.substring(0,3)) &&    //判断前3位是否相等
                maskPhone.substring(7,11).equals(realPhone.substring(7,11));    //判断后4位是否相等
    }

    /**
     * 百购单号
     * 特征：12位，以近十年的两位年份开头，后接9位数字和1位字母
     *
     * @param waybillNo
     * @return
     */
    public static boolean isBg(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo) || waybillNo.length() != 12) {
            return false;
        }

        try {
            // Builds an alternation of the two-digit current year and the nine years before it.
            // With yy = 25, prefixes 25 down to 16 are accepted, so "24123456789A" matches.
            int currentYear = Integer.parseInt(DateUtils.getCurrentDate("yy"));
            String[] yearStrings = new String[10];
            for (int i = 0; i < yearStrings.length; i++) {
                yearStrings[i] = String.valueOf(currentYear - i);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0; i < yearStrings.length; i++) {
                sb.append(yearStrings[i] + "|");
                if (i == yearStrings.length - 1) {
                    sb.append(yearStrings[i]);
                }
            }

            sb.append(")");
            String currentYearRegex = sb.toString()+"{1}";
            String bgRegex = currentYearRegex+"\\d{9}[a-zA-Z]{1}";
            Pattern bgPattern = Pattern.compile(bgRegex);
            Matcher bgMatcher = bgPattern.matcher(waybillNo);
            //2.通过正则表达式匹配对应运单格式
            if (!bgMatcher.find()) {
                return false;
            }
            char[] chars = waybillNo.toCharArray();
            int[] rules = new int[]{1, 7, 9, 3, 1, 7, 9, 3, 1, 7};
            if (chars != null && chars.length == 11) {
                int result = 0;
                for (int i = 0; i < chars.length - 1; i++) {
                    if (!CommonUtils.isNumeric(String.valueOf(chars[0]))) {
                        return false;
                    }
                    result = result + chars[i] * rules[i];
                }
                //是否等于尾号
                if (result % 10 != chars[chars.length - 1]) {
                    return false;
                }
            }
           return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据反馈码判断投递方式
     *
     * @param deliveryWay 投递方式编码
     * @return
     */
    public static String getDeliveryWay(String deliveryWay) {
        // An empty code, or any code outside "1" to "4", maps to DISPATCH_BY_MYSELF. Codes "1" and
        // "4" both give HOLD_MODE.
        if (TextUtils.isEmpty(deliveryWay)) {
            return "DISPATCH_BY_MYSELF";
        }
        switch (deliveryWay) {
            case "1":
                return "HOLD_MODE";
            case "2":
                return "REGIONAL_MANUAL_LEARNING";
            case "3":
                return "REGIONAL_AUTOMATIC_LEARNING";
            case "4":
                return "HOLD_MODE";
        }
        return "DISPATCH_BY_MYSELF";
    }

    /**
     * 根据反馈码判断是否更改投递方式
     *
     * @param deliveryWay 投递方式编码
     * @return
     */
    public static boolean needChangeDeliveryWay(String deliveryWay) {
        // Only code "1" needs a change. TextUtils.equals also accepts a null code and returns
        // false for it.
        if (TextUtils.equals("1", deliveryWay)) {
            return true;
        }
        return false;
    }

    /**
     * 签收类型为1且签收人为前台或门口
     * @param respSignPersonBean
     * @return
     */
    public static boolean judgeSignType(RespSignPersonBean respSignPersonBean) {
        // respSignPersonBean must not be null. The result is true only for sign type "1" with a
        // name of exactly 前台 or 门口.
        return TextUtils.equals("1", respSignPersonBean.getSignType()) && (TextUtils.equals("前台", respSignPersonBean.getName()) || TextUtils.equals("门口", respSignPersonBean.getName()));
    }

    /**
     * 保存业务日志
     *
     * @param user
     * @param uploadNumber
     */
    public static void saveBizLog(User user, int uploadNumber) {

        // The DTO holds fixed tag, action-type and op-code values, plus the app version read from
        // the application. The employee code is the user's code, or an empty string when user is
        // null.
        BusinessLogUploadDTO dto = new BusinessLogUploadDTO();
        dto.setTag("delivery_one_sign");
        dto.setActionType("BIZ_HTTPS");

        dto.setEmpCode(user != null ? user.getCode() : "");
        dto.setOpCode("795");
        dto.setUploadNumber(uploadNumber);
        dto.setStatus(1);
        dto.setAppVersion(DeviceUtils.getAppVersion(AppBaseWrapper.getApplication()));
        dto.setSystemType("Android");

        // Gzip is switched on through a static setter before the call and switched off again in
        // both the success and failure callbacks.
        HttpNewRetrofitUtil.setInterceptorGzip(true);
        String baseUrl = ConstantHttpUrlEnum.getBaseUrlByUrlCode(ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL, "");
        Call call = HttpRetrofitApiFactory.getApiService(CallTrailLogApi.class, baseUrl).addBizLogNew(JSON.toJSONString(dto));
        HttpNewRetrofitUtil.getInstance().execute(call, new BaseResultCallBack<HttpResult<Boolean>>() {
            @Override
            public void onSuccess(HttpResult<Boolean> booleanHttpResult) {
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                // A reply whose success field is "false" is saved to ScanBusinessLogTable, as is
                // any failed call, so the log can be kept for a later upload.
                if (booleanHttpResult.success.equals("false")) {
                    ScanBusinessLogTable.getInstance().addBusinessLogObjects(dto);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                HttpNewRetrofitUtil.setInterceptorGzip(false);
                ScanBusinessLogTable.getInstance().addBusinessLogObjects(dto);
            }
        });

    }
}
