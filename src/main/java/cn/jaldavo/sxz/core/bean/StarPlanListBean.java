/*
 * Wraps a list of StarPlanListInfo records; the list is stored and returned as given.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class StarPlanListBean {
    private List<StarPlanListInfo> records;

    public List<StarPlanListInfo> getRecords() {
        return records;
    }

    public void setRecords(List<StarPlanListInfo> records) {
        this.records = records;
    }
}
