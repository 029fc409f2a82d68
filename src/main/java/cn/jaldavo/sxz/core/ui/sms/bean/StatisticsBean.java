/*
 * Plain holder of five SMS counters, each an int that is 0 until filled; failCount is the only one
 * with a setter.
 */
package cn.jaldavo.sxz.core.ui.sms.bean;

/**
 * 短信统计：剩余次数、今日发送、成功、失败、回复数
 */
public class StatisticsBean {
    private int remainCount;
    private int todaySendCount;
    private int successCount;
    private int failCount;
    private int replyCount;

    public int getRemainCount() {
        return remainCount;
    }

    public int getTodaySendCount() {
        return todaySendCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
