/*
 * Bundles a display flag, the quality metrics and the standard descriptions into one object, with
 * no logic beyond access.
 */
package cn.jaldavo.sxz.core.bean;

public class UserQulityData {
    /**
     * 是否展示
     */
    private Boolean display;

    /**
     * 绩效统计数据
     */
    private UserQulityDTO qualityData;

    /**
     * 绩效标准数据
     */
    private Desc standardDesc;

    /**
     * Boxed Boolean, so it may be null; writing if (getDisplay()) unboxes it and throws
     * NullPointerException in that case, while Boolean.TRUE.equals(getDisplay()) treats null as
     * false.
     */
    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public UserQulityDTO getQualityData() {
        return qualityData;
    }

    public void setQualityData(UserQulityDTO qualityData) {
        this.qualityData = qualityData;
    }

    public Desc getStandardDesc() {
        return standardDesc;
    }

    public void setStandardDesc(Desc standardDesc) {
        this.standardDesc = standardDesc;
    }

    /**
     * Non-static inner class: each Desc holds a reference to an enclosing UserQulityData and is
     * created as outer.new Desc(), not new Desc().
     */
    public class Desc {
        private String bizTotalStandard;
        private String efficiencyStandard;
        private String qualityStandard;

        public String getBizTotalStandard() {
            return bizTotalStandard;
        }

        public void setBizTotalStandard(String bizTotalStandard) {
            this.bizTotalStandard = bizTotalStandard;
        }

        public String getEfficiencyStandard() {
            return efficiencyStandard;
        }

        public void setEfficiencyStandard(String efficiencyStandard) {
            this.efficiencyStandard = efficiencyStandard;
        }

        public String getQualityStandard() {
            return qualityStandard;
        }

        public void setQualityStandard(String qualityStandard) {
            this.qualityStandard = qualityStandard;
        }
    }
}
