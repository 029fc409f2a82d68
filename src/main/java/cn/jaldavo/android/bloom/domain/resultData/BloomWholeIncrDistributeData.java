/*
 * Holds the payload for an incremental Bloom filter download of headquarters data: a
 * BloomDistributeData object, a list of WaybillnoRange entries for the batch increment, the
 * version number, the mode and on/off switch, the compressed string and the list of incremental
 * waybill numbers. It is a plain holder of getters and setters, with field types matching the
 * next-stop variant except that the full-download flag is downloadHqFullFlag and that it adds the
 * range list.
 */
package cn.jaldavo.android.bloom.domain.resultData;

import java.util.List;

public class BloomWholeIncrDistributeData {


    /**
     * Nested payload; stays null unless set.
     */
    private BloomDistributeData bloomDistributeData;


    /**
     * 布隆批次号增量信息
     */
    List<WaybillnoRange> waybillnoRangeList;

    /**
     * 本次布隆过滤器版本号
     */
    private String versionNo;

    /**
     * 是否需要全量布隆
     */
    private boolean downloadHqFullFlag;

    /**
     * 本次下发布隆过滤器模式
     */
    private int bloomDownloadType;

    /**
     * 布隆特征库开关
     */
    private int bloomOnoff;

    /**
     * 压缩布隆串
     */
    private String compressBillNo;
    /**
     * 增量总部单号
     */
    private List<String> incrWholeNoList;

    /**
     * No comment or default; stays null unless set.
     */
    private String opCodeExpress;

    public BloomDistributeData getBloomDistributeData() {
        return bloomDistributeData;
    }

    public void setBloomDistributeData(BloomDistributeData bloomDistributeData) {
        this.bloomDistributeData = bloomDistributeData;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getCompressBillNo() {
        return compressBillNo;
    }

    public void setCompressBillNo(String compressBillNo) {
        this.compressBillNo = compressBillNo;
    }

    /**
     * Primitive boolean, so it reads false until set; it cannot hold null.
     */
    public boolean isDownloadHqFullFlag() {
        return downloadHqFullFlag;
    }

    public void setDownloadHqFullFlag(boolean downloadHqFullFlag) {
        this.downloadHqFullFlag = downloadHqFullFlag;
    }

    /**
     * Plain int with no range check; it starts at 0 unless set.
     */
    public int getBloomDownloadType() {
        return bloomDownloadType;
    }

    public void setBloomDownloadType(int bloomDownloadType) {
        this.bloomDownloadType = bloomDownloadType;
    }

    public int getBloomOnoff() {
        return bloomOnoff;
    }

    public void setBloomOnoff(int bloomOnoff) {
        this.bloomOnoff = bloomOnoff;
    }

    /**
     * waybillnoRangeList has no private modifier, so code in the same package can also reach it
     * directly; this getter returns the stored list itself.
     */
    public List<WaybillnoRange> getWaybillnoRangeList() {
        return waybillnoRangeList;
    }

    public void setWaybillnoRangeList(List<WaybillnoRange> waybillnoRangeList) {
        this.waybillnoRangeList = waybillnoRangeList;
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<String> getIncrWholeNoList() {
        return incrWholeNoList;
    }

    public void setIncrWholeNoList(List<String> incrWholeNoList) {
        this.incrWholeNoList = incrWholeNoList;
    }

    public String getOpCodeExpress() {
        return opCodeExpress;
    }

    public void setOpCodeExpress(String opCodeExpress) {
        this.opCodeExpress = opCodeExpress;
    }
}
