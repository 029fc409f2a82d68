/*
 * Lists the ways a sign-off can be recorded, each constant carrying a code string and a Chinese
 * display label.
 */
package cn.jaldavo.sxz.core.constant;

public enum SignPersonTypeEnum {
    DELIVERY_DETAIL_SIGN_PERSON("DELIVERY_DETAIL_SIGN_PERSON", "运单详情页签收"),
    ONE_KEY_SIGN_PERSON("ONE_KEY_SIGN_PERSON", "一键签收"),
    TAKE_PHOTO_SIGN_PERSON("TAKE_PHOTO_SIGN_PERSON", "拍照签收"),
    SCAN_WAYBILL_SIGN_PERSON("SCAN_WAYBILL_SIGN_PERSON", "扫描签收"),
    UPLOAD_RECORD_SIGN_PERSON("UPLOAD_RECORD_SIGN_PERSON", "上传记录重复签收"),
    VOICE_SIGN_PERSON("VOICE_SIGN_PERSON", "语音签收"),

    DELIVERY_LIST_SIGN_PERSON("DELIVERY_LIST_SIGN_PERSON", "派件列表签收"),
    PHOTO_SIGN_PERSON("PHOTO_SIGN_PERSON", "签收页拍照签收");

    /**
     * All eight constants set this to their own name, so it equals name() until setSignPersonType
     * changes it.
     */
    String signPersonType;
    String signPersonMsg;

    SignPersonTypeEnum(String signPersonType, String signPersonMsg) {
        this.signPersonType = signPersonType;
        this.signPersonMsg = signPersonMsg;
    }

    public String getSignPersonType() {
        return signPersonType;
    }

    /**
     * Each enum constant is one shared instance, so the new value is seen by every user of that
     * constant.
     */
    public void setSignPersonType(String signPersonType) {
        this.signPersonType = signPersonType;
    }

    public String getSignPersonMsg() {
        return signPersonMsg;
    }

    public void setSignPersonMsg(String signPersonMsg) {
        this.signPersonMsg = signPersonMsg;
    }
}
