/*
 * Each constant bundles the six values a function tile needs, and toSxzFunction copies them into a
 * new SxzFunction. Callers can therefore change the copy without touching the enum. Thirteen scan
 * tiles turn both checks on, while every other tile, including safe call, scan print and common
 * scan, turns both off. In every constant the two flags have the same value.
 */
package cn.jaldavo.sxz.core.config;

import cn.jaldavo.sxz.core.bean.SxzFunction;

/**
 * The function tiles of the home page and the "more" lists: title, icon (mipmap name), route,
 * click-statistic event, and whether the account and the server time are checked before the jump
 * (SxzFunctionClickHelper). Routes are compared with equals there, so each is distinct.
 */
public enum SxzFunctionEnum {

    SCAN_DELIVERY("派件扫描", "icon_scan_delivery", "/sto/new/scan/delivery", "btn_x_entry_scan_delivery", true, true),
    SCAN_SIGN("签收扫描", "icon_scan_sign", "/sto/new/scan/sign", "btn_x_entry_scan_sign", true, true),
    SCAN_RECEIVER("收件扫描", "icon_scan_receive", "/sto/scan/collect_scan", "btn_x_entry_scan_recive", true, true),
    SCAN_PHOTO_SIGN("拍照签收", "icon_scan_photo_sign", "/sto/sign/take/photo", "btn_x_entry_photo_sign", true, true),
    /**
     * Both checks are off here, unlike the scan tiles around it, so this tile jumps without the
     * account or time check.
     */
    SCAN_SAFE_CALL("安全呼叫", "icon_safe_call", "/sto/scan/safe/phone", "btn_x_entry_safe_phone", false, false),
    SCAN_ARRIVE("到件扫描", "icon_scan_arrive", "/sto/scan/arrive_scan", "btn_x_entry_scan_arrive", true, true),
    SCAN_SEND("发件扫描", "icon_scan_send", "/sto/scan/send_scan", "btn_x_entry_scan_send", true, true),
    SCAN_SEND_CAR("发车扫描", "icon_scan_send_car", "/sto/scan/send_scan_car", "btn_x_entry_scan_send_car", true, true),
    SCAN_PROBLEM("问题件扫描", "icon_scan_problem", "/sto/scan/issue_scan", "btn_x_entry_scan_problem", true, true),
    SCAN_TRANSFER("转邮扫描", "icon_scan_transfer", "/sto/scan/transfer_Scan", "btn_x_entry_scan_transfer", true, true),
    SCAN_CUSTOMS_RECEIVE("清关揽收", "icon_scan_clearance", "/sto/scan/clearance_collect_scan", "btn_x_entry_scan_clearance", true, true),
    SCAN_BATCH("批量派件", "icon_scan_batch", "/sto/scan/batch_delivery", "btn_x_entry_batch_scan", true, true),
    /**
     * Scan printing also skips both checks, unlike the other scan tiles near it.
     */
    SCAN_PRINT("扫描打印", "icon_scan_print", "/sto/scan/print_scan", "btn_x_entry_scan_print", false, false),
    SCAN_CN_JOIN("驿站入库", "icon_scan_store", "/sto/scan/stage_scan", "btn_x_entry_scan_store", true, true),
    SCAN_ARRIVE_AND_DELIVERY("到派一体", "icon_scan_arrive_delivery", "/sto/scan/arrive_and_delivery", "btn_x_entry_scan_arrive_and_delivery", true, true),
    /**
     * Common scan skips both checks, and its event id is the only one not starting with
     * "btn_x_entry_".
     */
    COMMON_SCAN("综合扫描", "icon_common_scan", "/sto/scan/all", "btn_x_home_scan", false, false),
    DATA_RECORDS("上传记录", "icon_data_records", "/sto/upload/list", "btn_x_entry_data_records", false, false),
    DATA_DRAFTS("草稿箱", "icon_data_drafts", "/sto/draft/list", "btn_x_entry_data_drafts", false, false),
    SMS("短信通知", "icon_sms", "/sto/sms/home", "btn_x_entry_sms", false, false),
    EXPRESS_QUERY("快件查询", "icon_express_query", "/sto/waybill/query", "btn_x_entry_express_query", false, false),
    SUPER_QUERY("快递超市", "icon_super_query", "/sto/scan/anyidi_scan", "btn_x_entry_super_query", false, false),
    INTERCEPT("拦截件", "icon_intercept", "/sto/intercept/list", "btn_x_entry_intercept", false, false),
    AGING_THREE_SECTIONS_CODE("三段码", "icon_three_segment_code", "/sto/three_segment_code", "btn_x_entry_three_segment_code", false, false),
    CUPBOARD("快递柜", "icon_cupboard", "/sto/waybillno/express/cabinet", "btn_x_entry_express_cabient", false, false),
    CABINECT_QUERY("柜机查询", "icon_cabinet_query", "/sto/cabinet/query", "btn_x_entry_cabinect_query", false, false),
    BOTTOM_SHEET("面单管理", "icon_bottom_sheet", "/sto/form_management", "btn_x_entry_sheet_manager", false, false),
    CREATE_ORDER("寄件下单", "icon_create_order", "/sto/order/create_last", "btn_x_entry_create_order", false, false),
    REAL_NAME_DELIVER("实名寄递", "icon_real_name", "/sto/real_name/post", "btn_x_entry_real_order", false, false),
    ONLINE_PAYMENT("在线收款", "icon_online_payment", "/sto/online_payment", "btn_x_entry_collection_on_line", false, false),
    SHOP("申通商城", "icon_shop", "/sto/shop", "btn_x_entry_sto_shop", false, false),
    BUSINESS_CUSTOMER("商家客户", "icon_business_customer", "/sto/customer/business", "btn_x_entry_business_customer", false, false),
    AGREEMENT_CUSTOMERS("协议客户", "icon_agreement_customers", "/sto/client/protocol", "btn_x_entry_agreement_customers", false, false),
    COMMON_CUSTOMERS("常用客户", "icon_common_customers", "/sto/client/normal", "btn_x_entry_comm_customers", false, false),
    QUOTATION_PAGE("报价单", "icon_quotation", "/sto/quotation/page", "btn_x_entry_quotation_page", false, false),
    LEAVE_MESSAGE("留言", "icon_leave_message", "/sto/leave_message/list", "btn_x_entry_leave_message", false, false),
    DEMAGE_ISSUE("破损上报", "icon_demage_issue", "/sto/demage/issue", "btn_x_entry_demage_issue", false, false),
    BI("数据统计", "icon_statistics", "/sto/statistics/main", "btn_x_entry_statistics_report", false, false),
    COLLECT_TASK("揽收任务", "icon_collect_task", "/sto/collect_task_last", "btn_x_entry_collect_task", false, false),
    DELIVERY_TASK("派送任务", "icon_delivery_task", "/sto/delivery_task", "btn_x_entry_delivery_task", false, false),
    ONLINE_SERVICE("技术服务", "icon_online_service", "/sto/online/service", "btn_x_entry_online_service", false, false),
    HOME_ENTER("首页", "icon_home_enter", "/sto/entry", "btn_x_entry_home", false, false),
    MORE("更多", "icon_more", "/sto/fast_enter/setting", "btn_x_entry_more", false, false);

    private final String title;
    /**
     * image and eventId have no getter; they reach callers only through the SxzFunction copy.
     */
    private final String image;
    private final String routeUri;
    private final String eventId;
    /**
     * True for exactly the thirteen scan tiles that also set checkSyncTime.
     */
    private final boolean checkAccount;
    private final boolean checkSyncTime;

    /**
     * Arguments in order: title, mipmap icon name, route, statistic event id, then the
     * account-check and time-check flags.
     */
    SxzFunctionEnum(String title, String image, String routeUri, String eventId, boolean checkAccount, boolean checkSyncTime) {
        this.title = title;
        this.image = image;
        this.routeUri = routeUri;
        this.eventId = eventId;
        this.checkAccount = checkAccount;
        this.checkSyncTime = checkSyncTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRouteUri() {
        return routeUri;
    }

    /**
     * A new, unselected tile with this function's values.
     */
    public SxzFunction toSxzFunction() {
        // Each call makes a separate object, so marking one copy selected does not touch the
        // constant or other copies; the trailing false is that selection state.
        return new SxzFunction(title, image, routeUri, eventId, checkAccount, checkSyncTime, false);
    }
}
