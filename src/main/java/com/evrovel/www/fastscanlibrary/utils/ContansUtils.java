/*
 * Holds request constants and builds service endpoint URLs. getUrl chooses between two base
 * addresses using the server-environment flag of the HSMDecoderManager singleton. Each endpoint
 * method appends its own relative path to that base, so the choice is made again on every call
 * rather than fixed when the class loads.
 */
package com.evrovel.www.fastscanlibrary.utils;

import com.evrovel.www.fastscanlibrary.manager.HSMDecoderManager;

public class ContansUtils {

    public static final String URL_FORMAT = "http://api.vendor.example:8020/";
    public static final String URL_TEST = "http://203.0.113.10:7789/";//体验环境

    //密码
    public static String PASSWORD = "";
    public static final String PASSWORD1 = "";
    public static final String TOKEN = PASSWORD1;



    public static String ORDER_BUSINESS = "order_business";
    public static String ORDER_RESOURCE = "sjzz/order/rouse";
    public static String ORDER_LOOK = "sjzz/order/look";

    public static final int REQUEST_CODE = 123;
    public static final int RESULT_CODE = 456;
    public static String h5_url = "";
    public static final String version_code = "1.1.1";
    public static final String localUrl = "http://service.vendor.example:7070";
    public final static String cloudline_type = "cloudline_type";

    /**
     * Returns URL_FORMAT when getServerEnv() is true and URL_TEST otherwise; both bases end with a
     * slash, so the paths that callers append must not start with one.
     */
    public static String getUrl() {
        if (HSMDecoderManager.getInstance().getServerEnv()) {
            return URL_FORMAT;

        } else {
            return URL_TEST;
        }
    }

    public static String URL_LOOK() {
        return getUrl() + "sjzz/verification_Equipment/verify_device_available";
    }
    public static String URL_ROUSE() {
        return getUrl() + "sjzz/verification_Equipment/open_unsubscribe_result";
    }
    //设备绑定
    public static String ENUIPMETN_INTIE() {
        return getUrl() + "sjzz/intie/enuipment_intie";
    }
    //设备列表
    public static String BIND_LIST() {
        return getUrl() + "sjzz/intie/swappable_bind_list";
    }


}
