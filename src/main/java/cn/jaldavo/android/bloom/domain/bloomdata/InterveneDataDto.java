/*
 * Holds the Bloom data state kept on the device: a headquarters filter and an org filter, each
 * paired with the OSS object key, build number, version number and download speed it came from,
 * plus the switch, the op-code expression and the waybill ranges. Both filter fields are excluded
 * from fastjson in both directions. A JSON round trip therefore restores every other field but
 * leaves the filters null until they are set again.
 */
package cn.jaldavo.android.bloom.domain.bloomdata;

import cn.jaldavo.android.bloom.domain.resultData.WaybillnoRange;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.common.hash.BloomFilter;

import java.util.List;

/**
 * The Bloom data held on the device: the headquarters (hq) and org filters with the OSS key,
 * build and version each came from, the switch (bloomOnoff 0: filter locally), the op codes that
 * always go online and the waybill ranges that always go online. Stored as intervene.json without
 * the filters, which are files of their own.
 */
public class InterveneDataDto {
    /**
     * Skipped by fastjson when writing and reading, so after the JSON is read back this stays null
     * until a caller sets it.
     */
    @JSONField(serialize = false, deserialize = false)
    private BloomFilter<String> hqBloomFilter;
    @JSONField(serialize = false, deserialize = false)
    private BloomFilter<String> orgBloomFilter;
    private String hqOssKey;
    private String hqBuildNo;
    private String hqVersionNo;
    /**
     * Boxed Long, so it is null when the JSON has no value, unlike the int fields below, which
     * default to 0.
     */
    private Long hqDownloadSpeed;
    private String orgOssKey;
    private String orgBuildNo;
    private String orgVersionNo;
    private Long orgDownloadSpeed;
    private int bloomDownloadType;
    /**
     * A primitive int, so JSON without this field reads as 0, which the class comment gives as the
     * filter-locally setting.
     */
    private int bloomOnoff;
    private String opCodeExpress;
    /**
     * Null when the JSON has no list, so code that iterates it has to handle that case.
     */
    private List<WaybillnoRange> waybillnoRangeList;

    public BloomFilter<String> getHqBloomFilter() {
        return hqBloomFilter;
    }

    public void setHqBloomFilter(BloomFilter<String> hqBloomFilter) {
        this.hqBloomFilter = hqBloomFilter;
    }

    public BloomFilter<String> getOrgBloomFilter() {
        return orgBloomFilter;
    }

    public void setOrgBloomFilter(BloomFilter<String> orgBloomFilter) {
        this.orgBloomFilter = orgBloomFilter;
    }

    public String getHqOssKey() {
        return hqOssKey;
    }

    public void setHqOssKey(String hqOssKey) {
        this.hqOssKey = hqOssKey;
    }

    public String getHqBuildNo() {
        return hqBuildNo;
    }

    public void setHqBuildNo(String hqBuildNo) {
        this.hqBuildNo = hqBuildNo;
    }

    public String getHqVersionNo() {
        return hqVersionNo;
    }

    public void setHqVersionNo(String hqVersionNo) {
        this.hqVersionNo = hqVersionNo;
    }

    public Long getHqDownloadSpeed() {
        return hqDownloadSpeed;
    }

    public void setHqDownloadSpeed(Long hqDownloadSpeed) {
        this.hqDownloadSpeed = hqDownloadSpeed;
    }

    public String getOrgOssKey() {
        return orgOssKey;
    }

    public void setOrgOssKey(String orgOssKey) {
        this.orgOssKey = orgOssKey;
    }

    public String getOrgBuildNo() {
        return orgBuildNo;
    }

    public void setOrgBuildNo(String orgBuildNo) {
        this.orgBuildNo = orgBuildNo;
    }

    public String getOrgVersionNo() {
        return orgVersionNo;
    }

    public void setOrgVersionNo(String orgVersionNo) {
        this.orgVersionNo = orgVersionNo;
    }

    public Long getOrgDownloadSpeed() {
        return orgDownloadSpeed;
    }

    public void setOrgDownloadSpeed(Long orgDownloadSpeed) {
        this.orgDownloadSpeed = orgDownloadSpeed;
    }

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

    public String getOpCodeExpress() {
        return opCodeExpress;
    }

    public void setOpCodeExpress(String opCodeExpress) {
        this.opCodeExpress = opCodeExpress;
    }

    public List<WaybillnoRange> getWaybillnoRangeList() {
        return waybillnoRangeList;
    }

    public void setWaybillnoRangeList(List<WaybillnoRange> waybillnoRangeList) {
        this.waybillnoRangeList = waybillnoRangeList;
    }
}
