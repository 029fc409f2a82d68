/*
 * Row model for a QMUI sectioned list, describing one waybill operation record with its user, send
 * status, time, error text, uuid, reference id and op code. All fields except isDelete are final.
 * For list diffing, rows are matched by uuid, and isSameContent always returns false, so every
 * matched row is treated as changed on each diff.
 */
package cn.jaldavo.sxz.core.bean;

import android.text.TextUtils;

import com.qmuiteam.qmui.widget.section.QMUISection;

public class SectionItem implements QMUISection.Model<SectionItem> {

    private final String userName;
    private final String waybillNo;
    private final String sendStatus;
    private final String opTime;
    private final String errorDescription;
    private final String uuid;
    private final String refId;
    private final String opCode;
    private boolean isDelete = false;   //定义是否是删除状态

    public SectionItem(String userName, String waybillNo, String sendStatus, String opTime, String errorDescription,
                       String uuid, String refId, String opCode) {
        super();
        this.userName = userName;
        this.waybillNo = waybillNo;
        this.sendStatus = sendStatus;
        this.opTime = opTime;
        this.errorDescription = errorDescription;
        this.uuid = uuid;
        this.refId = refId;
        this.opCode = opCode;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getUserName() {
        return userName;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRefId() {
        return refId;
    }

    public String getOpCode() {
        return opCode;
    }

    /**
     * Builds the snapshot used for diffing from the eight constructor values; isDelete takes its
     * default of false in the copy.
     */
    @Override
    public SectionItem cloneForDiff() {
        return new SectionItem(getUserName(), getWaybillNo(), getSendStatus(), getOpTime(), getErrorDescription(),
                getUuid(), getRefId(), getOpCode());
    }

    /**
     * Callback invoked by the DiffUtil to decide whether two objects represent the same Item.
     * 判断是否是同一个item的不同状态，即uuid相同，防止重复
     */
    @Override
    public boolean isSameItem(SectionItem other) {
        return TextUtils.equals(uuid, other.uuid);
    }

    /**
     * Returning false makes every row whose uuid matches count as changed, even when nothing
     * differs, which also covers a toggled isDelete that the diff snapshot does not hold.
     */
    @Override
    public boolean isSameContent(SectionItem other) {
        return false;
    }

}
