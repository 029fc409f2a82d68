/*
 * Read-only transfer history: a list of TransferListRes records. Each record names the order, the
 * creating user by name and code, and the receiving employee by name and code, along with a type,
 * a reason and a creation time. All of these are strings that stay null until filled from outside.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class TransferRes {

    private List<TransferListRes> list;

    public List<TransferListRes> getList() {
        return list;
    }

    public static class TransferListRes {
        /**
         * Free text here; the class neither restricts nor maps its values.
         */
        private String type;
        private String toEmployeeCode;
        private String createUserName;
        private String createUserCode;
        private String toEmployeeName;
        private String orderNo;
        /**
         * Creation time as a string, with no format enforced.
         */
        private String createOn;
        private String reason;

        public String getType() {
            return type;
        }

        public String getToEmployeeCode() {
            return toEmployeeCode;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getCreateUserCode() {
            return createUserCode;
        }

        public String getToEmployeeName() {
            return toEmployeeName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getReason() {
            return reason;
        }

    }
}
