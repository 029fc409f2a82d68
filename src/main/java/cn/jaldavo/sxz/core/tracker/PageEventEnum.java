/*
 * Defines the tracked UI events as constants, each holding three strings: an index code such as
 * "e1" or "e_home_3", a key string, and a Chinese display label. Constants are grouped by index
 * prefix, with bare "e" codes first and then prefixes for the home, discover, message, personal,
 * delivery, detail, phone, call and scan screens. getBizPageEventName maps a constant to its index
 * code, and the getters expose each string. The setters change fields on enum singletons, so any
 * value set through one reference is seen by every holder of that constant for the rest of the
 * process.
 */
package cn.jaldavo.sxz.core.tracker;

public enum PageEventEnum {
    /**
     * Index codes here use a bare "e" plus a number, and the number does not follow declaration
     * order, so a code cannot be derived from ordinal(). For example, DRAFTS_SEND_SMS_EVENT is the
     * third constant (ordinal 2) but carries "e4".
     */
    SEND_NOTICE_EVENT("e1", "SEND_NOTICE_EVENT", "发送通知事件"),//发送通知事件

    CHARGE_MONEY_EVENT("e2", "CHARGE_MONEY_EVENT", "充值事件"),//充值事件

    DRAFTS_SEND_SMS_EVENT("e4", "DRAFTS_SEND_SMS_EVENT", "草稿箱-发送短信事件"),//草稿箱-发送短信事件

    CONFIRM_PURCHASE_EVENT("e5", "CONFIRM_PURCHASE_EVENT", "确认购买事件"),//确认购买事件

    RECHARGE_AND_PURCHASE_EVENT("e6", "RECHARGE_AND_PURCHASE_EVENT", "充值并购买短信事件"),//充值并购买短信事件

    ADD_EVENT("e7", "ADD_EVENT", "新增/添加"),//新增/添加

    EDIT_EVENT("e8", "EDIT_EVENT", "编辑"),//编辑 EDIT_EVENT

    SELECT_ADDRESS_EVENT("e9", "SELECT_ADDRESS_EVENT", "选择地址"),//选择地址

    CONFIRM_EVENT("e10", "CONFIRM_EVENT", "完成"),//完成

    SEARCH_EVENT("e11", "SEARCH_EVENT", "搜索"),//搜索

    SMS_UPDATE_MODULE_EVENT("e12", "SMS_UPDATE_MODULE_EVENT", "修改短信模版"),//修改短信模板

    NOTICE_WAY_EVENT("e13", "NOTICE_WAY_EVENT", "通知方式"),//通知方式

    SAVE_DRAFTS_EVENT("e14", "SAVE_DRAFTS_EVENT", "保存草稿箱"),//保存草稿箱

    SMS_SWITCH_EVENT("e15", "SMS_SWITCH_EVENT", "发短信开关"),//发短信开关

    CHANGE_SIGN_PERSON_EVENT("e16", "CHANGE_SIGN_PERSON_EVENT", "更换签收人"),//更换签收人

    INPUT_VOICE_EVENT("e17", "INPUT_VOICE_EVENT", "语音输入"),//语音输入

    INPUT_EVENT("e18", "INPUT_EVENT", "手动输入"),//手动输入

    SMS_NOTICE_EVENT("e19", "SMS_NOTICE_EVENT", "短信通知按钮"),//短信通知按钮

    SMS_SEND_EVENT("e20", "SMS_SEND_EVENT", "发送短信"),//发送短信

    UPLOAD_SMS_EVENT("e21", "UPLOAD_SMS_EVENT", "上传+短信事件"),//上传+短信事件

    SMS_EVENT("e22", "SMS_EVENT", "短信按钮点击事件"),//短信按钮点击事件

    NUMBER_EVENT("e23", "NUMBER_EVENT", "编号点击事件"),//编号点击事件

    MORE_EVENT("e24", "MORE_EVENT", "更多"),//更多

    HOME_DELIVERY_LIST_EVENT("e25", "HOME_DELIVERY_LIST_EVENT", "首页派件列表按钮事件"),//首页派件列表按钮事件

    TAKE_PHOTO_EVENT("e26", "TAKE_PHOTO_EVENT", "首页拍照签收按钮事件"),//首页拍照签收按钮事件

    /**
     * The home-screen group starts here with the "e_home_" prefix, numbered 1 through 64. Key
     * strings in this group repeat the constant name as written, so the key string must be copied
     * exactly rather than corrected.
     */
    TOP_SEARCH_EVNET("e_home_1", "TOP_SEARCH_EVNET", "顶部搜索查询"),//顶部搜索查询

    HOME_INPUT_VOICE_EVENT("e_home_2", "HOME_INPUT_VOICE_EVENT", "语音输入"),//语音输入

    QRCODE_EVENT("e_home_3", "QRCODE_EVENT", "二维码"),//二维码

    DELIVERY_TASK_EVENT("e_home_4", "DELIVERY_TASK_EVENT", "派件任务"),//派件任务

    ARRIVE_NO_DELIVERY_EVENT("e_home_5", "ARRIVE_NO_DELIVERY_EVENT", "有到无派"),//有到无派

    SING_COMPLETE_EVENT("e_home_6", "SING_COMPLETE_EVENT", "已签收"),//已签收

    RECEIVE_TASK_EVENT("e_home_7", "RECEIVE_TASK_EVENT", "揽件任务"),//揽件任务

    RECEIVE_COMPLETE_EVENT("e_home_8", "RECEIVE_COMPLETE_EVENT", "已揽收"),//已揽收

    SCAN_DELIVERY_EVENT("e_home_9", "SCAN_DELIVERY_EVENT", "派件扫描"),//派件扫描

    SCAN_SIGN_EVENT("e_home_10", "SCAN_SIGN_EVENT", "签收扫描"),//签收扫描

    SCAN_ECEIVE_EVENT("e_home_11", "SCAN_ECEIVE_EVENT", "揽件扫描"),//揽件扫描

    HOME_SMS_INTERNET_EVENT("e_home_12", "HOME_SMS_INTERNET_EVENT", "短信云呼"),//短信云呼

    HOME_TAKE_PHOTO_EVENT("e_home_13", "HOME_TAKE_PHOTO_EVENT", "拍照签收"),//拍照签收

    HOME_PHONE_EVENT("e_home_14", "HOME_PHONE_EVENT", "电话"),//电话

    HOME_UPLOAD_EVENT("e_home_15", "HOME_UPLOAD_EVENT", "上传记录"),//上传记录

    HOME_QUERY_WAYBILL_EVENT("e_home_16", "HOME_QUERY_WAYBILL_EVENT", "快递查询"),//快递查询

    HOME_CREATE_ORDER_EVENT("e_home_17", "HOME_CREATE_ORDER_EVENT", "创建订单"),//创建订单

    SEND_CAR_EVENT("e_home_18", "SEND_CAR_EVENT", "装车发件"),//装车发件

    SCAN_ARRIVE_EVENT("e_home_19", "SCAN_ARRIVE_EVENT", "到件扫描"),//到件扫描

    SCAN_SEND_EVENT("e_home_20", "SCAN_SEND_EVENT", "发件扫描"),//发件扫描

    SCAN_ISSUE_EVENT("e_home_21", "SCAN_ISSUE_EVENT", "问题件扫描"),//问题件扫描

    SCAN_TRANSFER_EVENT("e_home_22", "SCAN_TRANSFER_EVENT", "转邮扫描"),//转邮扫描

    CUSTOMS_CLEARANCE_EVENT("e_home_23", "CUSTOMS_CLEARANCE_EVENT", "清关揽件"),//清关揽件

    EBAY_DELIVERY_EVENT("e_home_24", "EBAY_DELIVERY_EVENT", "ebay批次派件"),//ebay批次派件

    SCAN_PRINT_EVENT("e_home_25", "SCAN_PRINT_EVENT", "扫码打印"),//扫码打印

    BATCH_HANDOVER_EVENT("e_home_26", "BATCH_HANDOVER_EVENT", "批次交接"),//批次交接

    DRAFT_EVENT("e_home_27", "DRAFT_EVENT", "草稿箱"),//草稿箱

    REAL_SEND_EVENT("e_home_28", "REAL_SEND_EVENT", "实名寄递"),//实名寄递

    ONLINE_COLLECT_EVENT("e_home_29", "ONLINE_COLLECT_EVENT", "在线收款"),//在线收款

    STO_MALL_EVENT("e_home_30", "STO_MALL_EVENT", "申集商城"),//申集商城

    ALL_SCAN_EVENT("e_home_31", "ALL_SCAN_EVENT", "综合扫描"),//综合扫描

    EXPRESS_CABINET_EVENT("e_home_32", "EXPRESS_CABINET_EVENT", "快递柜"),//快递柜

    FILTER_ORDER_EVENT("e_home_33", "FILTER_ORDER_EVENT", "拦截件"),//拦截件

    CUSTOMER_SERVICE_EVENT("e_home_34", "CUSTOMER_SERVICE_EVENT", "客服任务"),//客服任务

    STATUTE_OF_LIMITATIONS_EVENT("e_home_35", "STATUTE_OF_LIMITATIONS_EVENT", "时效/超区"),//时效/超区

    BOTTOM_SHEET_EVENT("e_home_36", "BOTTOM_SHEET_EVENT", "底单管理"),//底单管理

    STATISTICS_TABLE_EVENT("e_home_37", "STATISTICS_TABLE_EVENT", "统计报表"),//统计报表

    BY_PROCURATION_EVENT("e_home_38", "BY_PROCURATION_EVENT", "代收点"),//代收点

    ORDINARY_CUSTOMER_EVENT("e_home_39", "ORDINARY_CUSTOMER_EVENT", "普通客户"),//普通客户

    AGREEMENT_CUSTOMER_EVENT("e_home_40", "AGREEMENT_CUSTOMER_EVENT", "协议客户"),//协议客户

    ASK_CENTER_EVENT("e_home_41", "ASK_CENTER_EVENT", "任务中心"),//任务中心

    VOCATIONAL_STUDY_EVENT("e_home_42", "VOCATIONAL_STUDY_EVENT", "业务学习"),//业务学习

    /**
     * Only the label mentions separate ordering positions. All banner positions share the single
     * index "e_home_43", so any position detail has to travel outside this enum.
     */
    BANNER_EVENT("e_home_43", "BANNER_EVENT", "banner位（区分不同排序位置）"),//badnner位

    SERVICE_FILTER_EVENT("e_home_44", "SERVICE_FILTER_EVENT", "服务要求-拦截件"),//服务要求-拦截件

    SERVICE_COLLECT_EVENT("e_home_45", "SERVICE_COLLECT_EVENT", "服务要求-需收款"),//服务要求-需收款

    SERVICE_PHONE_EVENT("e_home_46", "SERVICE_PHONE_EVENT", "服务要求-电联"),//服务要求-电联

    TOADAY_SIGN_EVENT("e_home_47", "TOADAY_SIGN_EVENT", "服务要求-今日必签"),//服务要求-今日必签

    VIP_SEND_EVENT("e_home_48", "VIP_SEND_EVENT", "服务要求-优先送"),//服务要求-优先送

    SEND_ROOM_EVENT("e_home_49", "SEND_ROOM_EVENT", "服务要求-送货上门"),//服务要求-送货上门

    SEND_STATION_EVENT("e_home_50", "SEND_STATION_EVENT", "服务要求-放指定驿站"),//服务要求-放指定驿站

    HOME_SMS_EVENT("e_home_51", "HOME_SMS_EVENT", "短信"),//短信

    NETWORK_SIGN_EVENT("e_home_52", "NETWORK_SIGN_EVENT", "网点催签"),//网点催签

    MONITOR_ISSUE_EVENT("e_home_53", "MONITOR_ISSUE_EVENT", "数据监控-问题件"),//数据监控-问题件

    MONITOR_ORDER_EVENT("e_home_54", "MONITOR_ORDER_EVENT", "数据监控-工单"),//数据监控-工单

    MONITOR_NOTICE_EVENT("e_home_55", "MONITOR_NOTICE_EVENT", "数据监控-通知失败"),//数据监控-通知失败

    MONITOR_RETENTION_EVENT("e_home_56", "MONITOR_RETENTION_EVENT", "数据监控-长期滞留"),//数据监控-长期滞留

    MONITOR_UPLOAD_EVENT("e_home_57", "MONITOR_UPLOAD_EVENT", "数据监控-上传失败"),//数据监控-上传失败

    SCAN_EVENT("e_home_58", "SCAN_EVENT", "扫一扫"),//扫一扫

    SERVICE_CLAIN_EVENT("e_home_59", "SERVICE_CLAIN_EVENT", "服务要求"),//服务要求

    DATA_MONITOR_EVENT("e_home_60", "DATA_MONITOR_EVENT", "数据监控"),//数据监控

    PUOTATION_PAGE_EVENT("e_home_61", "PUOTATION_PAGE_EVENT", "报价单"),//报价单

    BUSINESS_CUSTOMER_EVENT("e_home_62", "BUSINESS_CUSTOMER_EVENT", "商家客户"),//商家客户

    HOME_DIALOG_CONFIRM_EVENT("e_home_63", "HOME_DIALOG_CONFIRM_EVENT", "首页弹窗确认"),//首页弹窗确认

    ONLINE_SERVICE("e_home_64", "ONLINE_SERVIE", "技术服务"),

    /**
     * The "e_discover_" group begins here with entries 1 to 8. Entries 9 and 10 are declared
     * further down, after the personal group.
     */
    DISCOVER_BANNER_EVENT("e_discover_1", "DISCOVER_BANNER_EVENT", "banner位"),

    DISCOVER_SIGN_EVENT("e_discover_2", "DISCOVER_SIGN_EVENT", "智能工具-签收提醒"),

    DISCOVER_ISSUE_EVENT("e_discover_3", "DISCOVER_ISSUE_EVENT", "智能工具-问题件提醒"),

    DISCOVER_TRIPARTITE_EVENT("e_discover_4", "DISCOVER_TRIPARTITE_EVENT", "智能工具-三方代收提醒"),

    DISCOVER_RECEIVE_EVENT("e_discover_5", "DISCOVER_RECEIVE_EVENT", "业绩统计-已揽件"),

    DISCOVER_DELIVERY_EVENT("e_discover_6", "DISCOVER_DELIVERY_EVENT", "业绩统计-已派件"),

    DISCOVER_INCOME_EVENT("e_discover_7", "DISCOVER_INCOME_EVENT", "业绩统计-收入"),

    DISCOVER_EXPENDITURE_EVENT("e_discover_8", "DISCOVER_EXPENDITURE_EVENT", "业绩统计-支出"),

    /**
     * Message-screen events use the "e_message_" prefix, numbered 1 to 5.
     */
    MESSAGE_ALL_READ_EVENT("e_message_1", "MESSAGE_ALL_READ_EVENT", "全部已读"),

    MESSAGE_ALL_EVENT("e_message_2", "MESSAGE_ALL_EVENT", "全部"),

    MESSAGE_WORK_NOTICE_EVENT("e_message_3", "MESSAGE_WORK_NOTICE_EVENT", "工作通知"),

    MESSAGE_STATEMENT_EVENT("e_message_4", "MESSAGE_STATEMENT_EVENT", "资产账单"),

    MESSAGE_NOTICE_EVENT("e_message_5", "MESSAGE_NOTICE_EVENT", "通知公告"),

    /**
     * Personal-screen events use the "e_personal_" prefix, numbered 1 to 18. Several labels share
     * a section prefix before the hyphen, such as the bill and menu-management entries.
     */
    PERSONAL_EMPLOYEE_INFORMATION_EVENT("e_personal_1", "PERSONAL_EMPLOYEE_INFORMATION_EVENT", "头像-员工信息"),

    PERSONAL_SETTING_EVENT("e_personal_2", "PERSONAL_SETTING_EVENT", "设置"),

    PERSONAL_QRCODE_EVENT("e_personal_3", "PERSONAL_QRCODE_EVENT", "二维码"),

    PERSONAL_START_PLAN_EVENT("e_personal_4", "PERSONAL_START_PLAN_EVENT", "星计划入口"),

    PERSONAL_WALLET_EVENT("e_personal_5", "PERSONAL_WALLET_EVENT", "钱包"),

    PERSONAL_DELIVERY_WALLET_EVENT("e_personal_6", "PERSONAL_DELIVERY_WALLET_EVENT", "派费钱包"),

    PERSONAL_ADVANCE_CHARGE_EVENT("e_personal_7", "PERSONAL_ADVANCE_CHARGE_EVENT", "预付款"),

    PERSONAL_TRANSFER_EVENT("e_personal_8", "PERSONAL_TRANSFER_EVENT", "我的账单-中转费"),

    PERSONAL_DELIVERY_MONEY_EVENT("e_personal_9", "PERSONAL_DELIVERY_MONEY_EVENT", "我的账单-派费"),

    PERSONAL_WAYBILL_NO_EVENT("e_personal_10", "PERSONAL_WAYBILL_NO_EVENT", "我的账单-电子面单"),

    PERSONAL_CUSTOMER_MG_EVENT("e_personal_11", "PERSONAL_CUSTOMER_MG_EVENT", "菜单管理-客户管理"),

    PERSONAL_DEVICE_MG_EVENT("e_personal_12", "PERSONAL_DEVICE_MG_EVENT", "菜单管理-设备管理"),

    PERSONAL_BZ_SETTING_EVENT("e_personal_13", "PERSONAL_BZ_SETTING_EVENT", "菜单管理-业务设置"),

    PERSONAL_REPLACE_MG_EVENT("e_personal_14", "PERSONAL_REPLACE_MG_EVENT", "菜单管理-代收管理"),

    PERSONAL_DETAIL_EVENT("e_personal_15", "PERSONAL_DETAIL_EVENT", "质量中心-详情"),

    PERSONAL_HELP_EVENT("e_personal_16", "PERSONAL_HELP_EVENT", "帮助"),

    PERSONAL_FEEDBACK_EVENT("e_personal_17", "PERSONAL_FEEDBACK_EVENT", "反馈"),

    PERSONAL_STATEMENT_MG_EVENT("e_personal_18", "PERSONAL_STATEMENT_MG_EVENT", "管理子账号"),

    /**
     * These discover codes come after the personal group in declaration order. values() and
     * ordinal() therefore place "e_discover_9" and "e_discover_10" after "e_personal_18", not
     * beside the other discover codes.
     */
    DISCOVER_TOOLS_EVENT("e_discover_9", "DISCOVER_TOOLS_EVENT", "智能工具"),

    DISCOVER_BIZ_STATISTICS_EVENT("e_discover_10", "DISCOVER_BIZ_STATISTICS_EVENT", "业绩统计"),

    /**
     * Each prefix from here on ("e_delivery_", "e_detail_", "e_phone_", "e_call_", "e_scan_")
     * starts its numbering again at 1. Only the full string including the prefix tells codes
     * apart, not the trailing number.
     */
    CALL_PHONE_EVNET("e_delivery_1", "CALL_PHONE_EVNET", "派件列表打电话"),

    DETAIL_CALL_PHONE_EVENT("e_detail_1", "DETAIL_CALL_PHONE_EVENT", "详情页打电话"),

    DETAIL_QUERY_EVENT("e_detail_2", "DETAIL_QUERY_EVENT", "详情页查看号码"),

    DETAIL_ERROR_NUM_EVENT("e_detail_3", "DETAIL_ERROR_NUM_EVENT", "详情页号码有误"),

    DETAIL_PHONE_CONFIRM_EVENT("e_detail_4", "DETAIL_PHONE_CONFIRM_EVENT", "详情页确认按钮"),

    PHONE_COMPLEMENT_EVENT("e_phone_1", "PHONE_COMPLEMENT_EVENT", "号码补全"),

    PHONE_UPDATE_NUM_EVENT("e_phone_2", "PHONE_UPDATE_NUM_EVENT", "修改号码"),

    PHONE_TYPE_CHANGE_EVENT("e_phone_3", "PHONE_TYPE_CHANGE_EVENT", "修改电联方式"),

    PHONE_PHONE_EVENT("e_phone_4", "PHONE_PHONE_EVENT", "打电话按钮"),

    PHONE_LOG_EVENT("e_phone_5", "PHONE_LOG_EVENT", "通话记录按钮"),

    CALL_HANG_UP_EVENT("e_call_1", "CALL_HANG_UP_EVENT", "挂断"),

    CALL_ADD_TAG_EVENT("e_call_2", "CALL_ADD_TAG_EVENT", "添加标签"),

    CALL_AGAIN_EVENT("e_call_3", "CALL_AGAIN_EVENT", "再次拨打"),

    CALL_NEXT_USER_EVENT("e_call_4", "CALL_NEXT_USER_EVENT", "拨打下一位"),

    /**
     * The two scan constants have key strings that differ from their constant names. A lookup by
     * key has to compare against getPageEventKey(), because name() or valueOf() would not match
     * "NEW_SIMPLE_SCAN_SUCCESS_EVENT".
     */
    STO_SCAN_SUCCESS("e_scan_1", "NEW_SIMPLE_SCAN_SUCCESS_EVENT", "条码识别成功"),

    /**
     * The semicolon closes the constant list, and the fields and methods below apply to every
     * constant.
     */
    STO_SCAN_FAIL("e_scan_2", "NEW_SIMPLE_SCAN_FAIL_EVENT", "条码识别错误");



    /**
     * Holds the short code such as "e10" or "e_home_27", which is the value getBizPageEventName
     * returns.
     */
    private String pageEventIndex;
    /**
     * Holds the key string, which for most constants repeats the constant name.
     */
    private String pageEventKey;
    /**
     * Holds the human-readable Chinese label shown for the event.
     */
    private String pageEventName;

    /**
     * Runs once per constant when the enum class is initialised, storing the three strings in the
     * order index, key, label.
     */
    PageEventEnum(String pageEventIndex, String pageEventKey, String pageEventName) {
        this.pageEventIndex = pageEventIndex;
        this.pageEventKey = pageEventKey;
        this.pageEventName = pageEventName;
    }

    /**
     * Despite its name, this method returns the index code, not the label. It scans values() until
     * it finds the constant equal to pee. For example, QRCODE_EVENT returns "e_home_3". Because
     * equals is called on pee, a null argument throws NullPointerException on the first iteration.
     * Any non-null argument is itself one of values(), so the loop always matches it.
     */
    public static String getBizPageEventName(PageEventEnum pee) {
        for (PageEventEnum pageEvent : PageEventEnum.values()) {
            if (pee.equals(pageEvent)) {
                return pageEvent.pageEventIndex;
            }
        }
        // Reached only when the loop finds no equal constant.
        return "";
    }

    public String getPageEventIndex() {
        return pageEventIndex;
    }

    /**
     * Overwrites the code on the shared constant instance. Any later call to getBizPageEventName
     * or getPageEventIndex, anywhere, returns the new value.
     */
    public void setPageEventIndex(String pageEventIndex) {
        this.pageEventIndex = pageEventIndex;
    }

    public String getPageEventKey() {
        return pageEventKey;
    }

    /**
     * Replaces the key on the shared constant. This does not affect name() or valueOf(), which
     * always use the declared constant name.
     */
    public void setPageEventKey(String pageEventKey) {
        this.pageEventKey = pageEventKey;
    }

    public String getPageEventName() {
        return pageEventName;
    }

    /**
     * Replaces the label on the shared constant. The change is visible to every holder of that
     * constant and lasts until the enum class is reloaded.
     */
    public void setPageEventName(String pageEventName) {
        this.pageEventName = pageEventName;
    }
}
