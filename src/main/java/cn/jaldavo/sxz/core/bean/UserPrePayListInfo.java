/*
 * Read-only holder of a pre-pay list: a total amount string and items, each with its own list of
 * PrePayItemBean entries. No setter or constructor here fills any field, so all stay null until
 * set from outside.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class UserPrePayListInfo {

    private List<ItemsBean> items;
    private String amount;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getAmount() {
        return amount;
    }

    public static class ItemsBean {
        private List<PrePayItemBean> subjectAmountList;

        public List<PrePayItemBean> getSubjectAmountList() {
            return subjectAmountList;
        }

    }
}
