/*
 * Gathers named keys and one int code as static constants, so that separate parts of the program
 * can agree on the same values.
 */
package cn.jaldavo.sxz.core.constant;

/**
 * The class is final and holds only static constants.
 */
public final class TypeConstant {


    public static final String MUST_EBAY = "must_ebay";
    public static final String MUST_CN = "must_cn";
    public static final String SCAN_RESULT_DATA = "scan_result_data";
    public static final String SCAN_TITLE = "scan_title";
    /**
     * 批量短信操作码
     */
    public static final String SMS_SCAN_OPCODE = "sms_scan";

    public static final String LIST_DATA = "list_data";
    public static final String BATCH_PC_LIST = "batch_pc_list";
    /**
     * WAYBILL_NO and OPCODE use camelCase values while most other keys here are snake_case. The
     * writer and reader of a key must use the identical value.
     */
    public static final String WAYBILL_NO = "waybillNo";
    public static final String WEIGHT = "weight";
    public static final String UPLOAD_RECORD_DATA = "upload_record_data";
    public static final String DRAFTS_HISTORY = "drafts_history_data";
    public static final String BATCH_CAR_NO = "batch_car_no";
    /**
     * The value is "batch_id", not "batch_pc_id", so searching for the field name will not find
     * the string.
     */
    public static final String BATCH_PC_ID = "batch_id";
    public static final String BATCH_DETAIL = "batch_detail";
    public static final String OPCODE = "opCode";

    /**
     * This is the only int member; every other constant here is a String.
     */
    public static final int SCAN_INPUT =  103;

    /**
     * Both SIGN_PERSON keys take their own field names, in upper case, as their values.
     */
    public static final String SIGN_PERSON_TAG_KEY = "SIGN_PERSON_TAG_KEY";

    public static final String SIGN_PERSON_START_TIME_KEY = "SIGN_PERSON_START_TIME_KEY";


    public static final String SIGN_TYPE = "sign_type";

    /**
     * 派件是否需要审核
     */
    public static final String IS_CHECK_DELIVERY = "is_check_delivery";

    /**
     * 签收状态
     */
    public static final String SIGN_STATUS = "sign_status";

    /**
     * 请求参数md5
     */
    public static final String REQUEST_STRING = "request_params_md5";

}
