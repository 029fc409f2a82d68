package cn.jaldavo.android.bloom.config;

import cn.jaldavo.android.bloom.domain.common.DeviceCommonVo;

/**
 * Settings of the intervene client: the device, the org whose data is loaded, and the region
 * (true: test link and OSS, false: online).
 */
public class InterveneProperties extends DeviceCommonVo {
    private String orgCode;
    private String orgName;
    private boolean regionFlag;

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

    public boolean isRegionFlag() {
        return regionFlag;
    }

    public void setRegionFlag(boolean regionFlag) {
        this.regionFlag = regionFlag;
    }
}
