/*
 * Holds the slash-separated path strings that name the app's pages and screens, as String
 * constants in an interface. Each field is implicitly public static final. Callers use the field
 * name, and the compiler inlines the literal into their code. Paths are grouped by their first
 * segment, such as /sto, /scan, /business or /user, and no two fields share a value. Changing a
 * value changes the string every caller passes, but callers compiled earlier keep the old literal
 * until they are rebuilt.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * The interface declares no methods, so it serves only as a namespace for its constants.
 */
public interface SxzBusinessRouter {

    /**
     * This is the only path under the /sxz group.
     */
    String SXZ_HOME_FRAGMENT =  "/sxz/home/fragment";

    /**
     * Although it is named USER_, this login path sits in the /sto group, not the /user group used
     * by the MINE_ constants.
     */
    String USER_LOGIN =  "/sto/login";

    String PROTOCOL_CUSTOMER_REJECT = "/customer/protocol/reject";

    /**
     * Whatever registers or resolves this path must match the literal character for character, so
     * its spelling has to stay exactly as written.
     */
    String USER_SELECT_ACCOUNT =  "/sto/select_accunt";

    /**
     * 按签不按条
     */
    String TURN_TO_OTHERS = "/scan/TURN_TO_OTHERS";

    /**
     * 按签按条
     */
    String SEARCH_EMP = "/scan/SEARCH_EMP";


    /**
     * 成功回单
     */
    String SUCCESS_RECEIPTS = "/scan/SUCCESS_RECEIPTS";

    /**
     * ADD_NET_PRINTER, GOODSTYPE_FORECAST_WEIGHT and both ORDER_RESULT paths share the
     * /business/order prefix.
     */
    String ADD_NET_PRINTER = "/business/order/AddNetPrinter";

    /**
     *
     * 重量预测
     */
    String GOODSTYPE_FORECAST_WEIGHT = "/business/order/GoodsTypeForecastWeight";

    /**
     * 拒绝原因
     */
    String CANCEL_REASON = "/home/CancelReason";

    /**
     *
     * 业务扫描 详情
     */
    String EBAY_DETAILS = "/scan/EBAY_DETAILS";

    /**
     *
     * 业务扫描 详情  上传记录
     */
    String UPLOAD_RECORDS_DETAILS = "/business/scan/data/wayBillNoDetails";

    /**
     *
     * 业务扫描 签收详情
     */
    String SCAN_SHOP_DETAILS = "/scan/sign/shop";

    /**
     * SCAN_SHOP_DETAILS lives under /scan/sign/shop, while this one is /scan/shop/select, so the
     * two share only the /scan segment.
     */
    String SCAN_SHOP_SELECT = "/scan/shop/select";

    /**
     *
     * 下单结果
     */
    String ORDER_RESULT = "/business/order/OrderResult";

    /**
     *
     * 下单结果
     */
    String ORDER_RESULT_LAST = "/business/order/OrderResult_last";

    /**
     * 客诉问题描述
     */
    String PROBLEM_DECRIBE = "/problem/decribe";

    /**
     *
     * 公共扫描 UI
     */
    String SCAN_CODE = "/scan/ui/common";

    /**
     * 未读消息列表
     */
    String MESSAGE_UNREAD_MESSAGE = "/message/workorder/remind/detail";

    /**
     * 扫码支付
     * */
    String MINE_AISCAN_PAY = "/user/pay/AiScanPay";

    /**
     * 绑定手机号
     * */
    String MINE_BINDPHONE = "/sto/bindphone";

    /**
     * 新的反馈详情
     * */
    String MINE_NEW_FEED_BACK = "/user/sys/NewFeedBack";


    /**
     * 签名拍照
     */
    String STO_SIGN_TAKE_PHOTO = "/sto/sign/take/photo";


    /**
     * AI极速扫描
     * */
    String MINE_SPEED_SCAN_INFO = "/user/ai/speedscan";

    /**
     * AI极速扫描设置
     * */
    String MINE_SPEED_UPDATE = "/user/ai/update";

    /**
     * 安存拨打记录
     * */
    String SAFE_CALL_RECORDS = "/sto/call_list";

    /**
     * SAFE_CALL_DETAILS is paired with SAFE_CALL_RECORDS, and both use an underscore name directly
     * under /sto.
     */
    String SAFE_CALL_DETAILS = "/sto/call_detail";

    /**
     * 安存拨打
     * */
    String STO_CALL_NETPHONE = "/sto/call/netphone";

    /**
     * 外呼任务中心
     * */
    String STO_TASK_CENTER = "/sto/task/center";

    /**
     * 外呼任务中心详情
     * */
    String STO_TASK_CENTER_DETAIL = "/sto/task/center_detail";

    /**
     * 外呼任务中心搜索
     * */
    String STO_TASK_CENTER_SEARCH = "/sto/task/center_search";

    /**
     * 外呼任务中心详情完成
     * */
    String STO_TASK_CENTER_DETAIL_COMPLETE = "/sto/task/center_detail_complete";

    /**
     * 上传位置
     * */
    String STO_SELECT_LOCATION = "/sto/select/location";

    /**
     * 上传位置
     * */
    String STO_SELECT_LOCATION_LAST = "/sto/select/location_last";

    /**
     * 选择位置
     * */
    String STO_EDIT_NAME_LOCATION_LAST = "/sto/edit_name/location_last";

    /**
     * 用户协议
     * */
    String STO_USER_AGREEMENT = "/sto/user/agreement";

    /**
     * 添加签收人
     * */
    String STO_ADD_SIGN_PERSON = "/sto/add/sign/person";

    /**
     * 我揽派件
     * */
    String STO_OWN_COLLECT = "/sto/own/collect";

    /**
     * 订单验视
     * */
    String STO_ORDER_INSPECT = "/sto/order/inspect";

    /**
     * 通用webview
     * */
    String STO_COMM_WEBVIEW = "/sto/comm/web_view";

    /**
     * STO_COMM_X5_WEB_VIEW differs from STO_COMM_WEBVIEW only in its last segment.
     */
    String STO_COMM_X5_WEB_VIEW = "/sto/comm/x5_web_view";

    /**
     * 到派一体扫描
     * */
    String STO_ARRIVE_AND_DELIVERY = "/sto/scan/arrive_and_delivery";

    /**
     * 签收码
     * */
    String STO_SIGN_CODE = "/sto/sign/code";

    /**
     * 在线支付
     * */
    String STO_ONLINE_PAY = "/sto/online/pay";

    /**
     * 在线支付详情
     * */
    String STO_ONLINE_PAY_DETAIL = "/sto/online/pay/detail";

    /**
     * This is a single segment under /sto, so it is also a prefix of no other path here.
     */
    String STO_SHOP = "/sto/shop";

    /**
     * 发车扫描
     * */
    String STO_SCAN_SEND_CAR = "/sto/scan/send_car";

    /**
     * 首页搜索
     * */
    String STO_HOME_SEARCH = "/sto/home/search";

    /**
     * STO_DELIVER_SEARCH uses /sto/delivery and is separate from the /sto/home/search path above.
     */
    String STO_DELIVER_SEARCH = "/sto/delivery/search";

    /**
     * 扫描-电话列表
     * */
    String STO_SCAN_SAFE_PHONE = "/sto/scan/safe/phone";

    /**
     * 网络电话
     * */
    String STO_NET_PHONE = "/sto/net/phone";

    /**
     * 转运扫描UI
     * */
    String STO_TRANSTER_SCAN = "/sto/scan/transfer_scan/ui";

    /**
     * 转运扫描
     * */
    String STO_SCAN_TRANSTER = "/sto/scan/transfer_Scan";

    /**
     * 申诉原因提交
     * */
    String STO_APPEAL_REASON_SUMBIT = "/sto/reason/sumbit";

    /**
     * The appeal screen is under /sto/appeal, while its submit screen is /sto/reason/sumbit, so
     * the two paths share no prefix beyond /sto.
     */
    String STO_APPEAL_REASON = "/sto/appeal/reason";

    /**
     * 冻结账单列表
     * */
    String STO_FROZEN_BILL_LIST = "/sto/fozen/bill/list";

    /**
     * 冻结账单详情
     * */
    String STO_FROZEN_BILL_DETAIL = "/sto/fozen/bill/detail";

    /**
     *待预扣账单列表
     * */
    String STO_WITHHOLD_DEDUCTION = "/sto/withhold/deduction";

    /**
     * 待预扣详情
     * */
    String STO_WITHHOLD_DEDUCTION_DETAIL = "/sto/withhold/deduction/detail";

    /**
     * This is the cabinet list path. The detail path on the next line extends it by /detail, so a
     * prefix match on this value also matches that one.
     */
    String STO_WAYBILLBO_EXPRESS_CABINET = "/sto/waybillno/express/cabinet";

    /**
     * STO_EXPRESS_CABINET_DETAIL is the list path with /detail appended.
     */
    String STO_EXPRESS_CABINET_DETAIL = "/sto/waybillno/express/cabinet/detail";

    /**
     *  编辑快递柜地址
     * */
    String STO_EXPRESS_EDIT_ADDRESS = "/sto/cabinect/edit/address";

    /**
     *  快递柜审批
     * */
    String STO_CABINET_APPROVAL= "/sto/cabinet/approvel";

    /**
     *  审批列表
     * */
    String STO_APPROVAL_LIST= "/sto/approval/list";

    /**
     *  短信
     * */
    String STO_SMS_HOME = "/sto/sms/home";
    /**
     * All the SMS paths extend /sto/sms, and the send-related ones nest further under
     * /sto/sms/send.
     */
    String STO_SMS_SEND = "/sto/sms/send";
    String STO_SMS_SEND_SETTING = "/sto/sms/send/setting";
    String STO_SMS_SEND_SEARCH = "/sto/sms/send/search";
    /**
     * The template path is also the prefix of STO_SMS_TEMPLATE_MANAGE below.
     */
    String STO_SMS_TEMPLATE = "/sto/sms/template";
    String STO_SMS_HANDLE_WRITE = "/sto/sms/handle/write";
    String STO_SMS_SEND_HISTORY = "/sto/sms/send/history";
    String STO_SMS_SEND_RECHARGE = "/sto/sms/send/recharge";
    /**
     * This is the recharge path above with /history appended.
     */
    String STO_SMS_SEND_RECHARGE_HISTORY = "/sto/sms/send/recharge/history";
    // 短信模板管理
    String STO_SMS_TEMPLATE_MANAGE = "/sto/sms/template/manage";

    /**
     *  统计
     * */
    String STO_STATISTICS_MINE_ADVANVECHARGE = "/sto/statistics/mine_advance_charge";
    /**
     * The advance-charge bill list shares the /sto/statistics group with the advance-charge root
     * declared just above.
     */
    String STO_STATISTICS_MINE_ADVANVECHARGE_BILL_LIST = "/sto/statistics/mine_advance_bill_lsit";
    /**
     * The trade-detail path is a sibling of the bill list under /sto/statistics.
     */
    String STO_STATISTICS_MINE_ADVANVECHARGE_TRADE_DETAIL = "/sto/statistics/mine_advance_trade_detail";
    /**
     *  异常派件
     * */
    String STO_ABNORMAL_DLEIVEYR = "/sto/abnormal/delivery";

    /**
     *  发车扫描
     * */
    String STO_SEND_SCAN_CAR = "/sto/scan/send_scan_car";
}
