/*
 * Read-only list of rows, each with a creation time, a mail number and a total amount stored as
 * strings.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class FaceExpressDetailInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String createTime;
        private String mailNo;
        /**
         * Text rather than a number, so it must be parsed before use in arithmetic.
         */
        private String totalAmount;

        public String getCreateTime() {
            return createTime;
        }

        public String getMailNo() {
            return mailNo;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

    }
}
