/*
 * Result entry that describes one Bloom data file to fetch: the OSS object key that locates it,
 * its build and version numbers, and a download speed. These line up with the per-source key,
 * build, version and speed fields kept on the device.
 */
package cn.jaldavo.android.bloom.domain.resultData;

/**
 * A full Bloom data file on OSS: its object key, build and version, and the download speed limit.
 */
public class BloomDistributeData {
    private String ossObjectKey;
    private String buildNo;
    private String versionNo;
    /**
     * A primitive long, so a missing value reads as 0.
     */
    private long bloomDownloadSpeed;

    public String getOssObjectKey() {
        return ossObjectKey;
    }

    public void setOssObjectKey(String ossObjectKey) {
        this.ossObjectKey = ossObjectKey;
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

    public long getBloomDownloadSpeed() {
        return bloomDownloadSpeed;
    }

    public void setBloomDownloadSpeed(long bloomDownloadSpeed) {
        this.bloomDownloadSpeed = bloomDownloadSpeed;
    }
}
