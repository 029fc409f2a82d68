/*
 * Holds a summary string plus a list of DetailList rows, each pairing a bizDate string with a
 * display text.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class StarDetailInfo {

    private String summaryText;
    private List<DetailList> detailList;

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    /**
     * The getter and setter named getDetailListList and setDetailListList are the only accessors
     * for the field detailList.
     */
    public List<DetailList> getDetailListList() {
        return detailList;
    }

    public void setDetailListList(List<DetailList> detailList) {
        this.detailList = detailList;
    }

    public static class DetailList {

        /**
         * bizDate is kept as a plain string, and no date parsing happens in this class.
         */
        private String bizDate;
        private String displayText;

        public String getBizDate() {
            return bizDate;
        }

        public void setBizDate(String bizDate) {
            this.bizDate = bizDate;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }
    }
}
