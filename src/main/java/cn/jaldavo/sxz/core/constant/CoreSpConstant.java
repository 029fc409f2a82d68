/*
 * Collects string keys for stored settings and configuration entries. As interface fields they are
 * implicitly public, static and final, so callers use them as compile-time constants. The string
 * value, not the constant name, identifies an entry: renaming a constant is harmless, but editing
 * its value sends every caller to a different entry.
 */
package cn.jaldavo.sxz.core.constant;

public interface CoreSpConstant {

    String SIGN_SCAN_CHOOSE_IS_PHOTO = "sign_scan_choose_is_photo";

    /**
     * The key string is spelled differently from the constant name. Lookups match on the string,
     * so keep it unchanged or anything already saved under it is no longer read.
     */
    String EDIT_CABINET_INFO = "cabinect_edit_info";
    /**
     * 收货地址
     */
    String SP_SIGN_TO_ARRIVE_KEY = "ArrivalScan";

    /**
     * 签收人信息
     */
    String SP_SIGN_PERSON_DATA_KEY = "SignPersonData";

    /**
     * These two keys differ only by their numeric suffix, so each names its own entry rather than
     * sharing one value.
     */
    String DELIVERY_CONDITION_1_KEY = "delivery_condition_1";
    String DELIVERY_CONDITION_2_KEY = "delivery_condition_2";

    /**
     * 网点配置文件名称
     */
    String CFG_FILENAME = "cfg_filename";

    /**
     * 自提条件内容
     */
    String DELIVERY_RESULT_KEY = "delivery_result";

    /**
     * 迟到件 已送超过多少分钟
     */
    String DALAY_CONDITION_KEY = "dalay_condition";

    /**
     * "用户识别"配置key
     */
    String USER_IDENTIFICATION = "user_identification";

    /**
     * 用户识别
     * 对应配置名称
     */
    String NET_MAGIC_PHONE_REMIND = "net_magic_phone_remind";

    /**
     * 下单设置语音播报开关key
     */
    String IS_ORDER_VOICE = "is_order_voice";

    /**
     * 异常签收开关：0为关闭，1为开启
     */
    String DELIVERY_SIGN_SMS = "delivery_sign_sms";

    /**
     * 无妥投短信开关：0为关闭，1为开启
     */
    String TAKE_PHOTO_SIGN_SMS = "take_photo_sign_sms";

    /**
     * 异常签收二维码走向
     */
    String SCAN_SIGN_SMS = "scan_sign_sms";

    /**
     * 无妥投短信模板
     */
    String SMS_SEND_TEMPLATE = "sms_send_template";

    /**
     * 开通短信模板
     */
    String SMS_OPEN_PDD_TEMPLATE = "sms_open_pdd_template";

    /**
     * 发送短信通道选择
     */
    String SMS_SEND_TYPE = "sms_send_type";

    /**
     * 短信-用户引导
     */
    String SMS_USER_GUIDE = "sms_user_guide_1";

    /**
     * 网上营业厅地址
     */
    String WEB_URL_SITEFIN = "siteFinUrl";

    /**
     * 快递运输查询
     */
    String WEB_URL_TRANSFER = "transferUrl";

    /**
     * 快递投递查询
     */
    String WEB_URL_DELIVERY = "deliveryUrl";

    /**
     * 查询记录
     */
    String QUERY_RECORD = "queryRecord";


    /**
     * 扫描包裹落差地址码
     */
    String SCAN_BG = "scan_bg_no";

    /**
     * 扫秒包裹跳转手机号
     */
    String SCAN_PHONE = "scan_phone";

    /**
     * 扫描派件
     */
    String SCAN_DELIVERY_GROUP = "scan_delivery_group_new";
    /**
     * 扫描派件
     */
    String NEW_SCAN_DELIVERY_GROUP = "scan_delivery_group_new_1";

    /**
     * Like the two scan-delivery keys above, this value ends in a numeric suffix. Changing the
     * suffix makes lookups use a new entry, and a value stored under the old key is no longer
     * read.
     */
    String NEW_SCAN_SIGN_GRUIDE = "new_scan_sign_gruide_2";
    /**
     * 无派件权限
     */
    String NO_DELIVERY_GROUP = "no_delivery_group";

    /**
     * 查件上传图片的url
     */
    String FILE_UPLOAD_URL_CODE = "img.upload.url";

    /**
     * fastDFS图片前缀
     */
    String FASTDFS_URL_PREFIX_CODE = "fastdfs.url.prefix";

    /**
     * 派件组
     */
    String DELIVERY_GROUP = "delivery_group";

    /**
     * 拆件随机数字
     */
    String DELIVEY_ADRESS_TOGETHER = "delivery_adress_together";

    /**
     * 拆件置顶
     */
    String DELIVEY_ADRESS_SET_TOP = "delivery_adress_top";
}
