package cn.jaldavo.sxz.core.bean;

public class UnReadMessageInfo {

    /**
     * All four counts are strings, null until set, and must be parsed before any arithmetic.
     */
    private String totalMessageCount;
    private String workMessageCount;
    private String financeMessageCount;
    private String newsMessageCount;

    public String getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(String totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }

    public String getWorkMessageCount() {
        return workMessageCount;
    }

    public void setWorkMessageCount(String workMessageCount) {
        this.workMessageCount = workMessageCount;
    }

    public String getFinanceMessageCount() {
        return financeMessageCount;
    }

    public void setFinanceMessageCount(String financeMessageCount) {
        this.financeMessageCount = financeMessageCount;
    }

    public String getNewsMessageCount() {
        return newsMessageCount;
    }

    public void setNewsMessageCount(String newsMessageCount) {
        this.newsMessageCount = newsMessageCount;
    }
}
