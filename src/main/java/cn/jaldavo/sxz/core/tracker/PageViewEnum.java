/*
 * Defines the fixed set of tracked app pages. Each constant holds a page-view index of the form
 * "pv_N", a key spelled the same as the constant's name, and a Chinese display name.
 * getBizPageName maps a constant to its index. The setters change fields on the single shared
 * constant, so every later reader in the process sees the change.
 */
package cn.jaldavo.sxz.core.tracker;

public enum PageViewEnum {

    SMS_INTERNET_PHONE_PAGE("pv_1","SMS_INTERNET_PHONE_PAGE","短信云呼页面"),
    SCAN_WAYBILL_SIGN_PAGE("pv_2","SCAN_WAYBILL_SIGN_PAGE","签收扫描页"),
    SMS_SEND_DELIVERY_LIST_PAGE("pv_3","SMS_SEND_DELIVERY_LIST_PAGE","派件列表发短信页面"),
    SMS_SEND_TAKE_PHOTO_SIGN_PAGE("pv_4","SMS_SEND_TAKE_PHOTO_SIGN_PAGE","拍照签收页发短信"),
    SMS_CHARGE_PAGE("pv_5","SMS_CHARGE_PAGE","短信充值页"),
    SMS_SELECT_MODULE_PAGE("pv_6","SMS_SELECT_MODULE_PAGE","选择通知模版页"),
    SIGN_PERSON_PAGE("pv_7","SIGN_PERSON_PAGE","签收人页面"),
    SMS_SEND_PAGE("pv_8","SMS_SEND_PAGE","发生通知页面"),
    INPUT_MOBILE_NO_PAGE("pv_9","INPUT_MOBILE_NO_PAGE","手动输入单号手机号"),
    DELIVERY_LIST_PAGE("pv_10","DELIVERY_LIST_PAGE","派件列表页面"),
    WAYBILL_NO_DETAIL_PAGE("pv_11","WAYBILL_NO_DETAIL_PAGE","运单详情页面"),
    TAKE_PHOTO_SIGN_PAGE("pv_12","TAKE_PHOTO_SIGN_PAGE","拍照页面"),
    SXZ_HOME_PAGE("pv_13","SXZ_HOME_PAGE","首页"),
    SMS_INPUT_NUMBER_PAGE("pv_14","SMS_INPUT_NUMBER_PAGE","编号输入页面"),
    SXZ_HOME_DISCOVER_PAGE("pv_15","SXZ_HOME_DISCOVER_PAGE","首页发现页面"),
    SXZ_HOME_MESSAGE_PAGE("pv_16","SXZ_HOME_MESSAGE_PAGE","首页消息页面"),
    SXZ_HOME_PERSONAL_PAGE("pv_17","SXZ_HOME_PERSONAL_PAGE","首页我的页面"),
    NETWORK_PHONE_PAGE("pv_18","NETWORK_PHONE_PAGE","电话页面"),
    NETWORK_CALL_PHONE_PAGE("pv_19","NETWORK_CALL_PHONE_PAGE","通话页面"),
    NEW_SIMPLE_SCAN("pv_20","NEW_SIMPLE_SCAN","新版通用扫码页"),
    ;

    private String pageIndex;//页面名称标识
    private String pageKey; //页面key
    private String pageName;//页面名称


    /**
     * The first argument, named pvName here, is stored as pageIndex, so SMS_CHARGE_PAGE gets
     * pageIndex "pv_5" and pageKey "SMS_CHARGE_PAGE".
     */
    PageViewEnum(String pvName, String pageKey, String pageName) {
        this.pageIndex = pvName;
        this.pageKey = pageKey;
        this.pageName = pageName;
    }

    /**
     * 返回业务的page name
     */
    public static String getBizPageName(PageViewEnum pageView) {
        // Scans all constants for the one equal to the argument and returns its index. Every
        // non-null constant matches itself, e.g. DELIVERY_LIST_PAGE returns "pv_10", while a null
        // argument throws NullPointerException at the equals call.
        for (PageViewEnum page : values()) {
            if (pageView.equals(page)) {
                return page.getPageIndex();
            }
        }
        return "";
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
