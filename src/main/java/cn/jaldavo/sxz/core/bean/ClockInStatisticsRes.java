/*
 * Carries clock-in summary counts together with a list of ClockInListRes records, and can be
 * passed through Java serialization.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

public class ClockInStatisticsRes implements Serializable {

    /**
     * The three counts are Strings, not numbers, so they are kept as received and must be parsed
     * before any arithmetic.
     */
    private String totalCount;  //: "室外3",
    private String uncheckCount;  //: "未审核人员",
    private String failCount;        //: "未打卡人员",

    /**
     * Serializing this object also serializes the list and each record in it, so the list type and
     * ClockInListRes must both be serializable. The field stays null until setRecords is called.
     */
    private List<ClockInListRes> records;// "records": [           ]

    public ClockInStatisticsRes() {
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getUncheckCount() {
        return uncheckCount;
    }

    public void setUncheckCount(String uncheckCount) {
        this.uncheckCount = uncheckCount;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public List<ClockInListRes> getRecords() {
        return records;
    }

    public void setRecords(List<ClockInListRes> records) {
        this.records = records;
    }
}
