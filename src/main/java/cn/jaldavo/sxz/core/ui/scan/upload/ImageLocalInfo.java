/*
 * Holds one image waiting for OSS upload: waybill, terminal, org and operation codes, the local
 * file path, and the state the upload screen reads and writes, such as status, progress counters,
 * the edit-mode check flag and the returned key and bucket. ImageUploadActivity keeps these same
 * objects both in its own list and in StoImageUploadThreadPool.metadataList, and writes that list
 * out as JSON with Gson. Gson stores every non-transient field, so isChecked and progress are
 * saved along with the rest.
 */
package cn.jaldavo.sxz.core.ui.scan.upload;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so List.remove and contains match an entry only by
 * reference. Removing an entry from both the screen list and metadataList depends on both lists
 * holding the same object.
 */
public class ImageLocalInfo implements Serializable {

    private String waybillNo;
    private String terminalNo;
    private String source;
    private  String opCode;
    private String orgCode;
    private String fromAppKey;
    private String timestamp;
    // 自定义字段
    private String imagePath;
    // 图片类型:    寄托物:1  面单:2  驿站界面驿站单号:3 push扫描界面: 4 异常破损扫描界面: 5
    private String type;
    // 上传库存（WATCHOUSE）和转运（CHANGETRANS）
    private String uploadtype;
    /**
     * The upload screen compares this with OssStatus.complete and OssStatus.fail. A null status
     * counts as not complete, so the entry is still listed for upload.
     */
    private OssStatus status;

    /**
     * current and total drive the progress bar as current*100/total. For example, 150 and 600 give
     * 25 percent, and a total of 0 means no progress is drawn.
     */
    private long current;
    private long total;

    // 是否选中
    private boolean isChecked;

    // 是否删除本地图片
    private boolean isDeleteImageFile = true;

    // 返回数据回传字段 上传图片返回的key
    private String imageKey;
    // 图片存到的bucketname
    private String bucketName;

    // 驿站扫描的一个盘点对应多个运单号  不上传除了第一个运单号，其他运单号字段仅供展示
    private String waybillNos;

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUploadtype() {
        return uploadtype;
    }

    public void setUploadtype(String uploadtype) {
        this.uploadtype = uploadtype;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public void setFromAppKey(String fromAppKey) {
        this.fromAppKey = fromAppKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OssStatus getStatus() {
        return status;
    }

    public void setStatus(OssStatus status) {
        this.status = status;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Backs the edit-mode selection; the screen adjusts its selected count from the value before
     * it flips this flag.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Starts as true from the field initializer until setDeleteImageFile changes it.
     */
    public boolean isDeleteImageFile() {
        return isDeleteImageFile;
    }

    public void setDeleteImageFile(boolean deleteImageFile) {
        isDeleteImageFile = deleteImageFile;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getWaybillNos() {
        return waybillNos;
    }

    public void setWaybillNos(String waybillNos) {
        this.waybillNos = waybillNos;
    }

    @Override
    public String toString() {
        // Prints every field, with uploadtype last and string values quoted; string concatenation
        // turns a null reference into the text null.
        return "ImageLocalInfo{" +
                "waybillNo='" + waybillNo + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", source='" + source + '\'' +
                ", opCode='" + opCode + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", fromAppKey='" + fromAppKey + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", type='" + type + '\'' +
                ", status=" + status +
                ", current=" + current +
                ", total=" + total +
                ", isChecked=" + isChecked +
                ", isDeleteImageFile=" + isDeleteImageFile +
                ", imageKey='" + imageKey + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", waybillNos='" + waybillNos + '\'' +
                ", uploadtype='" + uploadtype + '\'' +
                '}';
    }
}
