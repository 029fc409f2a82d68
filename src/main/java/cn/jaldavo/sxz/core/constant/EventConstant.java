/*
 * Defines the codes that tag events such as refresh, close, finish and upload notifications; most
 * are int values and a few are strings. As interface fields they are implicitly public, static and
 * final. No two int constants share a value and no two string constants match, so an event can be
 * told apart by its code alone. A new code must avoid every value already listed.
 */
package cn.jaldavo.sxz.core.constant;

public interface EventConstant {

    /**
     * 发件人
     */
    int SENDER = 0x0;
    /**
     * 收件人
     */
    int RECEIVER = 0x1;
    /**
     * 代理收件人
     */
    int ADDRECEIVER = 0x2;

    int EVENT_ORDER_PRINT = 20001;//打印订单

    int EVENT_ORDER_COPY = 20002;//接收复制订单

    int EVENT_ORDER_CANCEL_SEARCH = 20003;//订单撤单查询

    int EVENT_ORDER_HISTORY_SEARCH = 20004;//历史订单查询

    int EVENT_ORDER_CREATE_ORDER = 20005;//创建订单

    int EVENT_ORDER_EXPORT = 20006;//预约提单查询--导出图片

    int EVENT_ORDER_DOWN_LOAD = 20007;//预约提单查询--下载模板

    int EVENT_ORDER_REFRESH_SETTING = 20008;//订单打印刷新设置

    int EVENT_REFRESH_CUSTOMER_TIP = 20009;//刷新客户列表

    /**
     * 20011 is declared before 20010; the order of declarations here has no meaning, only the
     * values do.
     */
    int EVENT_TASK_CENTER_COMMIT_SUCCESS = 20011;//提交成功

    int EVENT_WORK_CLOTHES_CHECK = 20010;//工装检测

    /**
     * This code, together with 10000 and 10002 to 10004 below, forms a 1000x block that is
     * separate from the 2000x order codes above.
     */
    int EVENT_CREATE_ORDER_ADD = 10001;//创建订单---下单成功

    int EVENT_CREATE_ORDER_ADD_SENDER = 20012;//创建订单-添加发件人

    int EVENT_CREATE_ORDER_ADD_RECEIVER_SMART = 20013;//创建或编辑订单-添加收件人智能识别

    int EVENT_EDIT_ORDER_ADD_RECEIVER = 20014;//编辑订单-添加收件人

    int EVENT_SELECT_BUSINESS_CUSTOMER = 20015;//选择散单客户

    int EVENT_SELECT_TEMPLATE_REFRESH = 20016;//选择模板
    int EVENT_FINISH_ACTIVITY = 7777;//通知finish

    int EVENT_AGAIN_CREATE_ORDER_PAGE = 10004;//再次编辑订单页
    int EVENT_CLEAR_CREATE_ORDER_PAGE = 10003;//清空共享订单页数据
    int EVENT_FINISH_CREATE_ORDER_PAGE = 10002;
    int EVENT_CREATE_ORDER_DETAIL = 10000;//自定义已揽件列表
    /**
     * This code is a String rather than an int, so it can only match string event keys and can
     * never collide with the int codes.
     */
    String EVENT_UPDATE_HOME_FUNCTION = "update_home_function";//刷新首页图标
    int EVENT_UPDATE_SIGN_PERSON = 6003;//更新代签人
    int EVENT_UPDATE_PROXY_PERSON = 6004;//更新收件人
    int EVENT_UPDATE_CURRENT_PROXY_ADDRESS = 6001;//更新代收件得claimed
    int EVENT_UPDATE_CUSTOMER_TAG = 6581;//修改、标记客户信息含标签
    int COMMON_CUSTOMER = 1007;
    String EVENT_SELECT_PROTO_CUSTOMER = "ProtocolCustomer";//选择协议客户
    String EVENT_SELECT_COMMON_CUSTOMER = "CommonCustomer";//选择普通客户
    int COMMON_CUSTOMER_UPDATE_TITTLE = 1008;
    int HOME_FUNCTION_UPDATE = 1006;
    int REFRESH_RECEIVE_ORDERS_PAY = 24;//刷新已揽中的运费显示
    int REFRESH_SIGN_PERSON_DATA = 200;//刷新签收人
    int REFRESH_MESSAGE = 2045;//刷新未读消息
    int REFRESH_SING_DATA = 235;//刷新签收数据
    int REFRESH_REJUCT_ORDERS_FRAGMENT = 2048;//刷新到件列表
    int REFRESH_DRAFT_DATA = 112;
    int EVENT_FAST_ENTER = 6006;//快速进入 新增完开始揽收
    int EVENT_REFRESH_TEMPLATE = 6005;//刷新模板
    int CHANGE_DRAFT_OPCODE = 111;

    int CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY = 32;//关闭已揽中的详情页
    int REFRESH_RECEIVE_ORDERS_FRAGMENT = 33;//刷新已揽中
    int CLOSE_RECEIVE_ABNORMAL_REASON = 34;//关闭异常原因的页面
    int CLOSE_TURN_TO_OTHERS = 35;//关闭异常原因的页面
    int REFRESH_DELIVERY_FRAGMENT = 37;//刷新待派件fragment
    /**
     * 2001, 2002 and 2003 form one consecutive block for scan entry and batch collection.
     */
    int EVENT_CODE=2001;//扫描进入 {批量揽收}
    /**
     * The string value differs from the constant name, and senders and receivers match on the
     * string.
     */
    String   REFRESH_DELIVERY_LIST = "event_sign_way_select_result";//刷新派件列表
    String   EVENT_UPLOAD_SIGN_RESULT = "event_upload_sign_result";//上传签收结果
    String   EVENT_UPLOAD_PICK_RESULT = "event_upload_pick_result";//上传取件结果
    String   EVENT_UPLOAD_ARRIVE_RESULT = "event_upload_arrive_result";//上传到件结果
    String   EVENT_UPLOAD_ISSUE_RESULT = "event_upload_issue_result";//上传派件结果
    int BATCH_CODE=2002;//批量揽收跳转到再来一单
    int BATCH_CODE_SCAN=2003;//批量揽收跳转到再来一单 扫描进入
    int SMS_RECHARGE_SUCCESS = 12458;//短信充值成功
    int SHOW_HOME_DOT=15 ;//首页消息小红点显示隐藏
    int BATCH_LOAD_EXCEL=61 ;//批量导入成功
    int REFRESH_DELIVERY_GROUP=4415 ;//刷新主页派件以及派件中心数据
    int EVENT_COMING_CALL=4104;
    // 待派件
    int A = 0x111111;
    // 待领件
    int B = 0x222222;
    // 待签收
    int C = 0x333333;
    // 待签收
    int D = 0x444444;

    int CHECK_PICK_UP_CODE_SUCCESS = 2035;//验证邮件码成功

    int REFRESH_DELIVERY_ADRESS_RESOLVE=2020;//刷新历史地址


    int REFRESH_CHECK_ORDER_INFO=2062;//再来一单刷新订单信息
}
