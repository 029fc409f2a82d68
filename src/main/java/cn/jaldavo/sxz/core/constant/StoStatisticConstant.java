/*
 * Groups more string constants under nested Page, Click, Key and Custom interfaces whose names
 * repeat those in StatisticConstant, so StoStatisticConstant.Click and StatisticConstant.Click are
 * distinct types and code using both must qualify at least one. Every field is implicitly public,
 * static and final with a compile-time constant initializer, so values are inlined into callers at
 * compile time. Nothing here runs or holds state, and the same field name can sit in two groups
 * without conflict, as DELIVERY_SIGN does in Click and Key.
 */
package cn.jaldavo.sxz.core.constant;

public class StoStatisticConstant {


    /**
     * Declares no members, just like StatisticConstant.Page, so nothing can be referenced through
     * it yet.
     */
    public interface Page {

    }

    /**
     * Values follow mixed styles: some echo the field name, entry buttons use btn_x_entry_, and
     * several spell words differently from their field, so search by value when tracing a recorded
     * string back here.
     */
    public interface Click {

        /**
         * The value qrengine_crash_native drops CATCH and adds native relative to the field name.
         */
        String CATCH_QRENGINE_CRASH = "qrengine_crash_native";
        /**
         * 添加网点电话
         */
        String SCAN_PHONE_KEY = "scan_phone_key"; //添加网点电话
        /**
         * Field and value differ: PHONE_NUM_ERRO yields phone_number_erro.
         */
        String PHONE_NUM_ERRO = "phone_number_erro";
        String SELECT_PRINTER_SELECT = "select_printer_select";
        /**
         * 安全通话
         */
        String MAKE_SAFE_CALL = "make_safe_call";
        /**
         * 普通呼叫
         */
        String MAKE_COMMON_CALL = "make_common_call";
        /**
         * 一单一呼
         */
        String NET_CALL_NEXT = "net_call_next";
        String NET_CALL_AGAIN = "net_call_again";
        String DELIVERYDETAIL_NAV = "deliverydetail_nav";

        //消息列表
        String MESSAGE_LIST_CLICK_INFO = "message_list_click";
        String MESSAGE_ALL_READ = "message_all_read";


        /**
         * 待收件详情-联系客户-安全通话
         */
        String ORDER_RECEIVE_SEND_MAKE_CALL = "order_receive_send_make_call";
        String DELIVERY_FILTER = "delivery_filter";


        /**
         * The field name is spelled DELVIERYDETAIL but the value is deliverydetail_scan_phone, so
         * a search for deliverydetail_ finds this alongside DELIVERYDETAIL_NAV.
         */
        String DELVIERYDETAIL_SCAN_PHONE = "deliverydetail_scan_phone";

        String ORDER_DETAIL_PRE_PRINT = "order_detail_pre_print";
        String DELIVERY_LIST_SIGN_SMS = "delivery_list_sign_sms";//签收成功后短信勾选
        String HOME_SERVICE_REQUIRE = "home_service_require";//工作订单首页点击服务诉求

        /**
         * 快件签收模块
         */
        String SCAN_SEND_SWITCH = "scan_send_switch";
        String SCAN_SEND_COUNT = "scan_send_count";
        String SCAN_DELIVERY_COUNT = "scan_delivery_count";
        /**
         * Field SCAN_DELIVEY_SWITCH holds scan_delivery_switch, the delivery counterpart of
         * SCAN_SEND_SWITCH's scan_send_switch.
         */
        String SCAN_DELIVEY_SWITCH = "scan_delivery_switch";
        String DELIVERY_SIGN = "delivery_sign";
        //新签收模块
        String OPEN_NEW_SIGN_SCAN = "open_new_sign_scan";
        //新签收模块签收入口拨打电话
        String OPEN_SIGN_SCAN_PHONE = "open_sign_scan_phone";

        //入口
        String BTN_X_ENTRY_REAL_ORDER = "btn_x_entry_real_order";
        String BTN_X_ENTRY_LEAVE_MESSAGE = "btn_x_entry_leave_message";
        String BTN_X_ENTRY_STO_SHOP = "btn_x_entry_sto_shop";
        String BTN_X_ENTRY_EXPRESS_CABIENT = "btn_x_entry_express_cabient";
        String BTN_X_ENTRY_COLLECTION_ON_LINE = "btn_x_entry_collection_on_line";
        String BTN_X_ENTRY_AGREEMENT_CUSTOMERS = "btn_x_entry_agreement_customers";
        String BTN_X_ENTRY_CREATE_ORDER = "btn_x_entry_create_order";
        String BTN_X_ENTRY_BATCH_SCAN = "btn_x_entry_batch_scan";
        /**
         * Unlike its neighbours this value has no btn_x_entry_ prefix and omits the CLICK suffix:
         * fast_enter_function.
         */
        String FAST_ENTER_FUNCTION_CLICK = "fast_enter_function";
        String BTN_X_ENTRY_STATISTICS_REPORT = "btn_x_entry_statistics_report";
        String BTN_X_ENTRY_SAFE_PHONE = "btn_x_entry_safe_phone";
        String BTN_X_ENTRY_DEMAGE_ISSUE = "btn_x_entry_demage_issue";
        String BTN_X_ENTRY_SCAN_SEND_CAR = "btn_x_entry_scan_send_car";
        String BTN_X_ENTRY_SCAN_SEND = "btn_x_entry_scan_send";
        String BTN_X_ENTRY_SCAN_TRANSFER = "btn_x_entry_scan_transfer";
        String BTN_X_ENTRY_SCAN_PRINT = "btn_x_entry_scan_print";
        String BTN_X_ENTRY_SHEET_MANAGER = "btn_x_entry_sheet_manager";
        String BTN_X_ENTRY_COMM_CUSTOMERS = "btn_x_entry_comm_customers";
        String BTN_X_ENTRY_QUOTATION_PAGE = "btn_x_entry_quotation_page";
        /**
         * The value is btn_x_entry_cabinect_query, spelled differently from the CABINET field
         * name.
         */
        String BTN_X_ENTRY_CABINET_QUERY = "btn_x_entry_cabinect_query";
        String BTN_X_ENTRY_MORE = "btn_x_entry_more";
        String BTN_X_ENTRY_BUSINESS_CUSTOMER = "btn_x_entry_business_customer";
        String BTN_X_ENTRY_SCAN_STORE = "btn_x_entry_scan_store";
        String BTN_X_ENTRY_SCAN_RECIVE = "btn_x_entry_scan_recive";
        /**
         * These two values shorten their field names: btn_x_entry_ebay_delivery drops scan, and
         * btn_x_entry_scan_clearance drops _collect.
         */
        String BTN_X_ENTRY_SCAN_EBAY_DELIVERY = "btn_x_entry_ebay_delivery";
        String BTN_X_ENTRY_SCAN_ARRIVE = "btn_x_entry_scan_arrive";
        String BTN_X_ENTRY_SCAN_CLEARANCE_COLLECT = "btn_x_entry_scan_clearance";
        String BTN_X_ENTRY_SCAN_ARRIVE_AND_DELIVERY = "btn_x_entry_scan_arrive_and_delivery";

        /**
         * 我的
         */
        String ACCOUNT_CHANGE_ACCOUNT = "account_change_account";
        /**
         * These account values all begin with account_, so grouping recorded strings by that
         * prefix selects exactly this block.
         */
        String ACCOUNT_SAFE_REAL_CHANGE_MOBILE = "account_safe_real_change_mobile";
        String ACCOUNT_LOGIN_OUT = "account_login_out";
        String ACCOUNT_SAFE_REAL_NAME_AUTH = "account_safe_real_name_auth";

        /**
         * 创建订单
         */
        String CREATE_ORDER_SELECT_CUSTOMER = "create_order_select_customer";
        String CREATE_ORDER_SUBMIT = "create_order_submit";
        String CREATE_ORDER_EXCEL_IMPORT = "create_order_excel_import";
        String ORDER_LIST_CREATE_ORDER = "order_list_create_order";

        /**
         * 工作单列表
         */
        String ORDER_LIST_BATCH_AUTH = "order_list_batch_auth";
        String ORDER_LIST_BATCH_PRINT = "order_list_batch_print";
        String ORDER_LIST_CHANGE_FILTER_FILTER = "order_list_change_filter_filter";
        String ORDER_LIST_CONFIRM_RECEIVE = "order_list_confirm_receive";
        String ORDER_LIST_RIGHT_RECORD = "order_list_right_record";
        String ORDER_LIST_SEARCH = "order_list_search";

        /**
         * 留言
         */
        String ADD_LEAVE_MESSAGE = "add_leave_message";
    }

    /**
     * Most values are snake_case, but ORDER_ID, OEDER_SOURCE and PHONE_NUM hold orderId,
     * orderSource and phoneNum, and PRINT_WAYBILL_TYPE holds print_wayBill_type; String equality
     * in Java is case-sensitive, so the casing is part of each value.
     */
    public interface Key {
        String PAY_STATE = "pay_state"; //短信云呼支付状态
        String TYPE = "type";
        String AUTH_STATE = "auth_state";
        String ORDER_ID = "orderId"; //订单号
        String OEDER_SOURCE = "orderSource";
        String PRODUCT_TYPE = "product_type"; //产品类型
        String PAY_TYPE = "pay_type"; //支付类型
        //添加自定义客户电话源
        String ADD_CUSTOM_TAG_SOURCE = "add_custom_tag_source";

        //打印枚举
        String PRINT_BLUETOOTH_NAME = "print_bluetooth_name";
        /**
         * The print keys share the print_ prefix; PRINT_PRINT_TYPE's value print_print_type
         * doubles the word, as Custom.PRINT_PRINT_PARAM does with print_print_param.
         */
        String PRINT_TEMPLATE_NUM = "print_template_num";
        String PRINT_TEMPLATE_LOGO = "print_template_logo";
        String PRINT_TEMPLATE_RECEIVE = "print_template_receive";
        String PRINT_TEMPLATE_SAFE_PHONE = "print_template_safe_phone";
        String PRINT_TEMPLATE_UNIT_MODE = "print_template_unit_mode";
        String PRINT_PRINT_TYPE = "print_print_type";
        String PRINT_WAYBILL_TYPE = "print_wayBill_type";
        String PRINT_ORDER_ID = "print_order_id";
        String PRINT_ORDER_NO = "print_order_no";

        /*存储上一次查询的字段*/
        String REQUEST_PARAMS_MD5_KEY = "delivery_params_key";
        /*存储默认工作单列表信息*/
        String REQUEST_DELIVERY_LIST_DEFAULT_KEY = "delivery_list_default_key";
        /**
         * Like REQUEST_DELIVERY_LIST_DEFAULT_KEY, these end in _list_default_key and differ only
         * in their first segment; RECIVED is spelled the same way in field and value.
         */
        String REQUEST_ISSUE_LIST_DEFAULT_KEY = "issue_list_default_key";
        String REQUEST_RECIVED_LIST_DEFAULT_KEY = "recived_list_default_key";
        /*存储扫描单号超时时长*/
        String SCAN_DLEIVERY_TIMEOUT = "scan_delivery_timeout";

        String ALL_HANDLE_WRITE_NETPHONE = "all_handle_write_netphone";

        /**
         * 是否短信还是云呼
         */
        String SMS_OR_YH = "sms_or_yh";

        //短信 云呼 滚动排序值
        String SORT_FIELD = "sort_field"; //滚动排序值
        //短息 云呼 区分以下 流程
        String DELIVERY_SMS = "delivery_sms";
        /**
         * Holds the same string as Click.DELIVERY_SIGN; the two are separate fields, so which one
         * a caller reads depends only on its qualifier, and editing one leaves the other
         * unchanged.
         */
        String DELIVERY_SIGN = "delivery_sign";

        //客户群生成来源
        String DELIVERY_CUSTOM_GROUP_SOURCE = "delivery_custom_group_source";

        //工作单列表搜索来源
        String DELIVERY_SEARCH_SOURCE = "delivery_search_source";

        //来源
        String SOURCE = "source";
        String MODIFY_NETPHONE = "modify_netphone";

        /**
         * 创建订单
         */
        //批量创建订单-自动识别的还是excel导入的
        String BATCH_CREATE_ORDER_BY_EXCEL = "batch_create_order_by_excel";
        String CREATE_ORDER_BY_AGAIN = "create_order_by_again";

        //时效
        String START_TIME = "start_time";
        String END_TIME = "end_time";

        String PHONE_NUM = "phoneNum";
        /**
         * 电子面单-默认上次点击的时间Key
         */
        String INTERCEPT_DEFAULT_TIME_KEY = "intercept_default_time_key";

        //是否拍照取件
        String INTERCEPT_TAKE_PHONE = "intercept_take_photo";

        //选择拍照获取图片
        String UPLOAD_IMAGE_STATUS = "upload_image_status";

    }

    /**
     * Several values overlap in wording with Key entries without being equal, e.g. delivery_search
     * here against delivery_search_source in Key, so a prefix match on delivery_search would catch
     * both.
     */
    public interface Custom {
        String DELIVERY_SEARCH = "delivery_search";  //工作单列表
        String PRINT_PRINT_PARAM = "print_print_param";//打印参数
        String STO_COMM_WEBVIEW = "sto_comm_webview";//通用H5统计

        /**
         * 签收成功后加入通信录
         */
        String ADD_NET_PHONE = "add_net_phone";

        /**
         * 月结客户群生成展示 顶部单号点击
         */
        String DELIVERY_CUSTOM_GROUP_HEADER = "delivery_custom_group_header";

        /**
         * 签收失败重新添加客户自定义中添加电话量
         */
        String CUSTOMER_TAG_ADD = "customer_tag_add";
        /**
         * 自定义客户群中增加发短信，云呼的量
         */
        String CUSTOM_SMS_AND_YH = "custom_sms_and_yh";

        /**
         * 运单图片上传状态
         */
        String CUSTOM_UPLOAD_IMAGE_STATUSE = "";

    }

}
