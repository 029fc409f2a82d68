/*
 * A page of customer tag records with a total count. Each record holds contact details, an update
 * time, a list of tag names, a tag id and a check flag.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class QueryCustomerMarkRes {

    private List<MarkBean> cusTagList;
    private int total;

    public List<MarkBean> getCusTagList() {
        return cusTagList;
    }

    public int getTotal() {
        return total;
    }

    public static class MarkBean {
        private String name;
        private String mobile;
        private String address;
        private String updateTime;
        /**
         * tagNameList is returned as the stored reference and may be null, so callers should check
         * before iterating.
         */
        private List<String> tagNameList;
        /**
         * check is the only writable field in MarkBean and starts false. It lives on the record
         * itself, so every holder of the same MarkBean object sees a change to it.
         */
        private boolean check;
        private String cusTagId;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public List<String> getTagNameList() {
            return tagNameList;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCusTagId() {
            return cusTagId;
        }

    }
}
