/*
 * Wraps a list of LoseListDetailInfo records, which is null until setRecords is called.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class LoseListDetailBean {
    /**
     * records : []
     */

    private List<LoseListDetailInfo> records;

    public List<LoseListDetailInfo> getRecords() {
        return records;
    }

    public void setRecords(List<LoseListDetailInfo> records) {
        this.records = records;
    }
}
