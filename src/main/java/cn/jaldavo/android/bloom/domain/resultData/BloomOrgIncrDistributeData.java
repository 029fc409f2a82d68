/*
 * Holds the payload for an incremental Bloom filter download of next-stop data: a
 * BloomDistributeData object, the version number, the mode and on/off switch, the compressed
 * string and the list of waybill numbers whose next stop changed. It has only private fields with
 * getters and setters and does no checking.
 */
package cn.jaldavo.android.bloom.domain.resultData;

import java.util.List;

public class BloomOrgIncrDistributeData {


    /**
     * Nested payload; stays null unless set.
     */
    private BloomDistributeData bloomDistributeData;


    /**
     * 本次布隆过滤器版本号
     */
    private String versionNo;

    /**
     * 是否需要全量下载下一站信息，false：不需要；true：需要
     */
    private boolean downloadOrgFullFlag;

    /**
     * 本次下发布隆过滤器模式，0：不变更；1：增量模式；2：全量模式
     */
    private int bloomDownloadType;

    /**
     * 布隆特征库开关，1：开；0：关
     */
    private int bloomOnoff;

    /**
     * 分组压缩值
     */
    private String compressBillNo;

    /**
     * 下一站有变更的单号，在compressBillNo中，值为true；否则为false
     */
    private List<String> incrBillNOList;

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

    public boolean isDownloadOrgFullFlag() {
        return downloadOrgFullFlag;
    }

    public void setDownloadOrgFullFlag(boolean downloadOrgFullFlag) {
        this.downloadOrgFullFlag = downloadOrgFullFlag;
    }

    /**
     * Stored as a plain int with no range check, so values outside 0, 1 and 2 are kept as given;
     * the default 0 matches the "no change" code.
     */
    public int getBloomDownloadType() {
        return bloomDownloadType;
    }

    public void setBloomDownloadType(int bloomDownloadType) {
        this.bloomDownloadType = bloomDownloadType;
    }

    /**
     * Plain int with no check; the default 0 matches the "off" code.
     */
    public int getBloomOnoff() {
        return bloomOnoff;
    }

    public void setBloomOnoff(int bloomOnoff) {
        this.bloomOnoff = bloomOnoff;
    }

    public String getCompressBillNo() {
        return compressBillNo;
    }

    public void setCompressBillNo(String compressBillNo) {
        this.compressBillNo = compressBillNo;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getIncrBillNOList() {
        return incrBillNOList;
    }

    public void setIncrBillNOList(List<String> incrBillNOList) {
        this.incrBillNOList = incrBillNOList;
    }

    public String getOpCodeExpress() {
        return opCodeExpress;
    }

    public void setOpCodeExpress(String opCodeExpress) {
        this.opCodeExpress = opCodeExpress;
    }
}
