/*
 * Carries a list of PrepayReordListBean rows together with a single amount string. Both are
 * read-only and either may be null.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class PrepayRecordListInfo {

    private List<PrepayReordListBean> items;
    private String amount;

    public List<PrepayReordListBean> getItems() {
        return items;
    }

    public String getAmount() {
        return amount;
    }
}
