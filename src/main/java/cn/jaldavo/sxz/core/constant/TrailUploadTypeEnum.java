/*
 * Lists the kinds of scan, draft and order uploads. Each constant pairs a code string with a
 * Chinese label.
 */
package cn.jaldavo.sxz.core.constant;

public enum TrailUploadTypeEnum {
    /**
     * Each code equals the constant's own name, so name() and getTrailTypeCode() return the same
     * string until a setter changes the code.
     */
    DELIVERY_SCAN_UPLOAD("DELIVERY_SCAN_UPLOAD", "派件扫描上传"),
    RECEIVE_SCAN_UPLOAD("RECEIVE_SCAN_UPLOAD", "揽件扫描上传"),
    ARRIVE_SCAN_UPLOAD("ARRIVE_SCAN_UPLOAD", "到件扫描上传"),
    SEND_CAR_SCAN_UPLOAD("SEND_CAR_SCAN_UPLOAD", "装车发件扫描上传"),
    PROBLEM_SCAN_UPLOAD("PROBLEM_SCAN_UPLOAD", "问题件扫描上传"),
    TRANSFER_SCAN_UPLOAD("TRANSFER_SCAN_UPLOAD", "转邮扫描上传"),
    STAGE_SCAN_UPLOAD("STAGE_SCAN_UPLOAD", "批次交接扫描上传"),

    SEND_SCAN_UPLOAD("SEND_SCAN_UPLOAD", "发件扫描上传"),

    DRAFT_FAILED_MANUAL_OPERATION_UPLOAD("DRAFT_FAILED_MANUAL_OPERATION_UPLOAD", "草稿箱手动上传"),
    DRAFT_FAILED_AUTOMATIC_UPLOAD("DRAFT_FAILED_AUTOMATIC_UPLOAD", "草稿箱自动上传"),

    ORDER_CREATE_LAST_UPLOAD("ORDER_CREATE_LAST_UPLOAD", "创建订单");



    /**
     * The fields are not final. A setter call changes the shared constant for every user in the
     * process.
     */
    private String trailTypeCode;
    private String trailTypeMsg;


    TrailUploadTypeEnum(String trailTypeCode, String trailTypeMsg) {
        this.trailTypeCode = trailTypeCode;
        this.trailTypeMsg = trailTypeMsg;
    }

    public String getTrailTypeCode() {
        return trailTypeCode;
    }

    /**
     * Overwriting the code breaks its match with name() on this constant.
     */
    public void setTrailTypeCode(String trailTypeCode) {
        this.trailTypeCode = trailTypeCode;
    }

    public String getTrailTypeMsg() {
        return trailTypeMsg;
    }

    public void setTrailTypeMsg(String trailTypeMsg) {
        this.trailTypeMsg = trailTypeMsg;
    }
}
