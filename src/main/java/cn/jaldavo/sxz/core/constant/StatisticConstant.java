/*
 * Holds string keys, plus two int flags, as constants grouped under nested interfaces named Page,
 * Click, Biz, Key, Value and Custom, so callers write qualified names such as
 * StatisticConstant.Click.BTN_X_SCAN. Every field is implicitly public, static and final and is
 * initialized with a compile-time constant, so its value is inlined into calling classes and a
 * change here reaches only callers that are recompiled. No code here runs or keeps state; the
 * interfaces act purely as namespaces.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * Nested interfaces declared in a class are implicitly static, so each group is reached as
 * StatisticConstant.Group.NAME without any instance of this class.
 */
public class StatisticConstant {


    /**
     * Declares no members, so any reference to a constant under StatisticConstant.Page fails to
     * compile until one is added here.
     */
    public interface Page {

    }

    /**
     * Values are lowercase snake_case strings, and most begin with a prefix such as btn_x_,
     * tab_x_, cb_x_ or item_x_ that mirrors the field name; where the two diverge, callers receive
     * the value, so trace recorded strings back here by value rather than by field name.
     */
    public interface Click {
        String TAB_X_ALL = "tab_x_all";
        String TAB_X_DELIVERY_PACKAGE = "tab_x_delivery_package";
        String TAB_X_ISSUE_PACKAGE = "tab_x_issue_package";
        String TAB_X_SIGN_PACKAGE = "tab_x_sign_package";
        String TAB_X_END_COLLECTION = "tab_x_end_collection";

        String BTN_X_HOME_MESSAGE = "btn_x_home_message";
        String BTN_X_HOME_USERCENTER = "btn_x_home_usercenter";
        String CB_X_ARRIVE_DELIVERY_SCAN = "cb_x_arrive_delivery_scan";
        String BTN_X_HOME_DELIVERY_LIST = "btn_x_home_delivery_list";
        String BTN_X_HOME_RECEIVED = "btn_x_home_received";
        String BTN_X_HOME_SIGNED = "btn_x_home_signed";
        String BTN_X_HOME_RECEIVE_LIST = "btn_x_home_receive_list";
        String BTN_X_HOME_ONLINE_SERVICE = "btn_x_home_online_service";
        String BTN_X_HOME_QRCODE = "btn_x_home_qrcode";
        String BTN_X_HOME_EXPEND = "btn_x_home_expend";
        String BTN_X_HOME_INCOME = "btn_x_home_income";
        String BTN_X_HOME_BANNER = "btn_x_home_banner";
        String BTN_X_HOME_SCAN = "btn_x_home_scan";
        String BTN_X_HOME_TASK = "btn_x_home_task";

        String BTN_X_READ_PHONE_CONTACT = "btn_x_read_phone_contact";
        String BTN_X_ORDER_RESULT_SHARE = "btn_x_order_result_share";
        String BTN_X_ORDER_RESULT_AGAIN = "btn_x_order_result_again";
        String BTN_X_ORDER_RESULT_CONTINUE = "btn_x_order_result_continue";

        String BTN_X_MORE = "btn_x_more";
        String BTN_X_SMS_NOTIFY = "btn_x_sms_notify";
        String BTN_X_SEND_SMS = "btn_x_send_sms";
        String BTN_X_YUNHU_NOTIFY = "btn_x_yunhu_notify";
        String BTN_X_SEND_YUNHU = "btn_x_send_yunhu";
        String BTN_X_GROUP = "btn_x_group";
        String BTN_X_FILTER = "btn_x_filter";
        String BTN_X_SCAN = "btn_x_scan";
        String BTN_X_SEARCH = "btn_x_search";

        String BTN_X_BATCH_SEND_SMS = "btn_x_batch_send_sms";
        String BTN_X_BATCH_SEND_YUNHU = "btn_x_batch_send_yunhu";
        String BTN_X_BATCH_MORE = "btn_x_batch_more";
        String BTN_X_BATCH_CHECK = "btn_x_batch_check";
        String BTN_X_BATCH_CANCEL = "btn_x_batch_cancel";
        String BTN_X_BATCH_SIGN = "btn_x_batch_sign";
        String BTN_X_BATCH_UPLOAD_COST = "btn_x_batch_upload_cost";


        String BTN_X_CANCEL = "btn_x_cancel";
        String BTN_X_SURE = "btn_x_sure";
        String BTN_X_CHOOSE_SIGNER = "btn_x_choose_signer";
        String BTN_X_CHOOSE_POSTMAN = "btn_x_choose_postman";
        String BTN_X_NOTIFY = "btn_x_notify";
        String BTN_X_CHOOSE_DATE = "btn_x_choose_date";
        String BTN_X_SIGN = "btn_x_sign";
        String BTN_X_UPDATE = "btn_x_update";
        String BTN_X_REMOVE = "btn_x_remove";
        String BTN_X_UPLOAD = "btn_x_upload";

        String BTN_X_AUDIO_SEARCH = "btn_x_audio_search";
        String BTN_X_AUDIO_INPUT = "btn_x_audio_input";
        String BTN_X_MANUAL_INPUT = "btn_x_manual_input";
        String BTN_X_FLASH = "btn_x_flash";

        String CB_X_TAKE_PICTURE_AFTER_SCAN = "cb_x_take_picture_after_scan";
        /**
         * Differs from BTN_X_SCAN_GUN_INPUT below only in the cb_x_ versus btn_x_ prefix, so the
         * two values never compare equal.
         */
        String CB_X_SCAN_GUN_INPUT = "cb_x_scan_gun_input";
        String BTN_X_SCAN_GUN_INPUT = "btn_x_scan_gun_input";

        String BTN_X_ENTRY_TODAY_SIGN_TASK = "btn_x_entry_today_sign_task";
        String BTN_X_ENTRY_DELIVERY_TASK = "btn_x_entry_delivery_task";
        String BTN_X_ENTRY_UPLOAD_RECORD = "btn_x_entry_upload_record";
        String BTN_X_ENTRY_WAYBILL_QUERY = "btn_x_entry_waybill_query";

        String BTN_X_ENTRY_SCAN_ISSUE = "btn_x_entry_scan_issue";
        String BTN_X_ENTRY_THREE_SEGMENT_CODE = "btn_x_entry_three_segment_code";
        String BTN_X_ENTRY_EXCEED_DELIVERY_QUERY = "btn_x_entry_exceed_delivery_query";
        String BTN_X_ENTRY_SCAN_PICTURE_SIGN = "btn_x_entry_scan_picture_sign";

        /**
         * The value is btn_x_star_plan, which drops the IMG segment and differs in its last word
         * from the field name; any code matching on strings must use the value.
         */
        String BTN_X_IMG_STAR_PLAB = "btn_x_star_plan";

        /**
         * Both values insert a batch segment absent from the field names, for example
         * BTN_X_LINK_UPLOAD_FAILED yields btn_x_link_batch_upload_failed.
         */
        String BTN_X_LINK_UPLOAD_FAILED = "btn_x_link_batch_upload_failed";
        String BTN_X_NEW_UPLOAD_FAILED = "btn_x_new_batch_upload_failed";

        String BTN_X_ADD_PICTURE = "btn_x_add_picture";

        String BTN_X_CONSUMER_MOBILE = "btn_x_consumer_mobile";
        String BTN_X_ADDRESS_SMART_PARSE = "btn_x_address_smart_parse";

        String BTN_X_DIRECT_CALL = "btn_x_direct_call";
        String BTN_X_SECURITY_CALL = "btn_x_security_call";

        /**
         * These use a pdd_ prefix unlike the PDA_ field names; PDA_EXCEPT's value pdd_click is a
         * prefix of pdd_click_send_arrive, so a startsWith test on pdd_click matches both.
         */
        String PDA_EXCEPT_SEND_ARRIVE = "pdd_click_send_arrive";
        String PDA_EXCEPT = "pdd_click";

        String BTN_X_BATCH_UPLOAD = "btn_x_batch_upload";

        /**
         * These values end in _cost, matching neither field name, and they are distinct from
         * BTN_X_BATCH_UPLOAD_COST (btn_x_batch_upload_cost) and BTN_X_BATCH_UPLOAD
         * (btn_x_batch_upload).
         */
        String BTN_X_LINK_UPLOAD = "btn_x_link_batch_upload_cost";
        String BTN_X_NEW_UPLOAD = "btn_x_new_batch_upload_cost";

        String BTN_X_CHOOSE_ISSUE = "btn_x_choose_issue_reason";

        String BTN_X_INTERCEPT_RECORD = "btn_x_intercept_record";
        String BTN_X_ENTRY_SCAN_DELIVERY = "btn_x_entry_scan_delivery";
        String BTN_X_ENTRY_DRAFT_BOX = "btn_x_entry_draft_box";
        String BTN_X_ENTRY_INTERCEPT_PACKAGE = "btn_x_entry_intercept_package";
        String BTN_X_POST_LOCATION = "btn_x_post_location";
        String BTN_X_ENTRY_SCAN_SIGN = "btn_x_entry_scan_sign";

        String ITEM_X_WAYBILL = "item_x_waybill";
        String ITEM_X_ISSUE_REASON = "item_x_issue_reason";
        String BTN_X_ADD_RECEIVER = "btn_x_add_receiver";
        String BTN_X_ADD_ORDER_PRODUCT_TAG = "btn_x_add_order_product_tag";
        String BTN_X_AOI_HEAD_FEEDBACK = "btn_x_aoi_head_feedback";
        String CB_X_AOI_GROUP = "cb_x_aoi_group";
        String BTN_X_AOI_ITEM_TOP = "btn_x_aoi_item_top";
        String BTN_X_AOI_ITEM_FEEDBACK = "btn_x_aoi_item_feedback";
        String BTN_X_ADD = "btn_x_add";
        String BTN_X_ADD_REMARK = "btn_x_add_remark";
        String BTN_X_ISSUE_REGISTER = "btn_x_issue_register";
        String BTN_X_BATCH_ISSUE_REGISTER = "btn_x_batch_issue_register";
        String BTN_X_SCAN_SIGN_SMS_SWITCH = "btn_x_scan_sign_sms_switch";
        String BTN_X_DELETE = "btn_x_delete";
        String BTN_X_LAUNCH_LEAVE_MESSAGE = "btn_x_launch_leave_message";
        String BTN_X_NET_CALL_ERROR = "btn_x_net_call_error";
        /**
         * The value reads btn_x_net_call_pre_net_check_waring, adding a net segment and spelled
         * differently from the field name; callers receive it exactly as written.
         */
        String BTN_X_NET_CALL_PRE_CHECK_WARNING = "btn_x_net_call_pre_net_check_waring";
        String BTN_X_CHOOSE_COMMON_CUSTOMER = "btn_x_choose_common_customer";


        /**
         * Word order is reversed in the value: btn_x_baidu_ocr, not btn_x_img_ocr_baidu.
         */
        String BTN_X_IMG_OCR_BAIDU = "btn_x_baidu_ocr";

        /**
         * Each _SUCCESS constant below equals its counterpart's value plus _success, e.g.
         * btn_x_order_submit_one becomes btn_x_order_submit_one_success.
         */
        String BTN_X_ORDER_SUBMIT_ONE = "btn_x_order_submit_one";
        String BTN_X_ORDER_SUBMIT_MORE = "btn_x_order_submit_more";
        String BTN_X_ORDER_SUBMIT_ONE_SUCCESS = "btn_x_order_submit_one_success";
        String BTN_X_ORDER_SUBMIT_MORE_SUCCESS = "btn_x_order_submit_more_success";

        String BTN_X_ORDER_TIME = "btn_x_order_time"; //时效
        String BTN_X_ORDER_TIME_OLD = "btn_x_order_time_old"; //旧时效

        String BTN_X_SHARE_CREATE_ORDER_EXCEL = "btn_x_share_create_order_excel";

    }


    public interface Biz {

        String STO_AOI_RESOLVE_RESULT = "sto_aoi_resolve_result";

        String STO_MODULE_ENTER = "sto_module_enter";

    }

    public interface Key {
        String DATA = "data";
        String AOI_ADDRESS = "aoi_address";
        String RESOLVE_ADDRESS = "resolve_address";
        String FULL_ADDRESS = "full_address";
        String RESULT = "result";
        String ADDRESS = "address";
        String EMPLOYEE_NO = "employee_no";
        String USER_ID = "user_id";
        String USER_NAME = "user_name";
        String USER_MOBILE = "user_mobile";
        String PROVINCE = "province";
        String CITY = "city";
        String DISTRICT = "district";
        String TOWN = "town";
        /**
         * TIME is the one field in Key whose value, consume_time, does not repeat its name.
         */
        String TIME = "consume_time";

        String WAYBILLS = "waybills";
        String WAYBILL = "waybill";
        String SWITCH = "switch";

    }

    /**
     * Value is the only group holding int constants; with ON as 1 and OFF as 0, an equality test
     * against SWITCH_ON rejects every number except 1 while one against SWITCH_OFF rejects every
     * number except 0, so for inputs such as 2 or -1 the two tests are not complements.
     */
    public interface Value {
        int SWITCH_ON = 1;
        int SWITCH_OFF = 0;
    }

    /**
     * Three values share the sto_go_bgx_ prefix and differ only in their last segment (textdetect,
     * sms, yh).
     */
    public interface Custom {
        String STO_GO_BGX_TEXTDETECT = "sto_go_bgx_textdetect";
        String STO_GO_BGX_SMS = "sto_go_bgx_sms";
        String STO_GO_BGX_YH = "sto_go_bgx_yh";

        /**
         * 面单识别
         */
        String STO_WAYBILL_OCR = "sto_waybill_ocr";
        String STO_IDCARD_OCR = "sto_idcard_ocr";
    }


}
