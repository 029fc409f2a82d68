/*
 * Extends the device base class, so a download request carries the ten device fields and can also
 * produce the check_ map. The fields added here give the download type, the headquarters build and
 * version the device holds, and the build, version, code and name for the org data.
 */
package cn.jaldavo.android.bloom.domain.requestvo;

import cn.jaldavo.android.bloom.domain.common.DeviceCommonVo;

/**
 * Request of a Bloom data download: what the device holds (builds and versions) and, for the org
 * data, which org.
 */
public class DataDistributeVO extends DeviceCommonVo {
    /**
     * A primitive int, so a request whose type is never set carries 0.
     */
    private int bloomDownloadType;
    private String hqBuildNo;
    private String hqVersionNo;
    /**
     * Unlike the pair above, buildNo and versionNo have no hq prefix; the two pairs are set
     * independently of each other.
     */
    private String buildNo;
    private String versionNo;
    private String orgCode;
    private String orgName;

    public int getBloomDownloadType() {
        return bloomDownloadType;
    }

    public void setBloomDownloadType(int bloomDownloadType) {
        this.bloomDownloadType = bloomDownloadType;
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

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
