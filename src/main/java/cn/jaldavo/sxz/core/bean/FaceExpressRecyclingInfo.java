/*
 * Holds a total count and a list of rows, each with a recovery date and a bill code.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FaceExpressRecyclingInfo {

    /**
     * Boxed, so it can be null; unboxing it to int without a check throws NullPointerException.
     */
    private Integer total;
    private List<ListBean> list;

    public Integer getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String recoveryDate;
        private String billCode;

        public String getRecoveryDate() {
            return recoveryDate;
        }

        public String getBillCode() {
            return billCode;
        }

    }
}
