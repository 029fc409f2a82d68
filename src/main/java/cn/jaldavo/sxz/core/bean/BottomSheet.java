/*
 * Describes one record: a waybill number, signer name, path, creation time and an integer
 * bottomBillType. Nothing here assigns any of them.
 */
package cn.jaldavo.sxz.core.bean;

public class BottomSheet {

    private String waybillNumber;
    private String signName;
    private String path;
    private String createTime;
    /**
     * This int defaults to 0 when it is never assigned.
     */
    private int bottomBillType;

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getSignName() {
        return signName;
    }

    public String getPath() {
        return path;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getBottomBillType() {
        return bottomBillType;
    }
}
