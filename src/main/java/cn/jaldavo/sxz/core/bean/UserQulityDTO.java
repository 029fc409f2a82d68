/*
 * Groups nineteen performance metrics, counts and ratios alike, each held as a UserQulityItem
 * reference. The class only stores and returns these references: it derives no ratio from any
 * count and checks nothing, so any metric not set stays null and callers must test each one before
 * use.
 */
package cn.jaldavo.sxz.core.bean;

public class UserQulityDTO {
    /**
     * 派件量
     */
    private UserQulityItem deliveryCount;

    /**
     * 派件签收量
     */
    private UserQulityItem signCount;

    /**
     * 一揽子揽件量
     */
    private UserQulityItem collectCount;

    /**
     * 留仓件派件签收量(包含已签收,已揽收-派件中)
     */
    private UserQulityItem homeSignCount;
    /**
     * 派件签收率(包含已签收,已揽收-派件中)
     */
    private UserQulityItem homeSignRatio;
    /**
     * 代签量
     */
    private UserQulityItem proxySignCount;
    /**
     * 代签率
     */
    private UserQulityItem proxySignRatio;
    /**
     * 1阶段高效签收率
     */
    private UserQulityItem firstStageSignRatio;
    /**
     * 2阶段高效签收率
     */
    private UserQulityItem secondStageSignRatio;
    /**
     * 遗失件量
     */
    private UserQulityItem lossCount;
    /**
     * 虚假件量
     */
    private UserQulityItem fakeCount;
    /**
     * 电话总量
     */
    private UserQulityItem callCount;
    /**
     * 有效电话率
     */
    private UserQulityItem validCallRatio;
    /**
     * 风险件电话妥投履约率
     */
    private UserQulityItem riskCallPerformanceRatio;
    /**
     * 风险件短信通知率
     */
    private UserQulityItem riskSmsNoticeRatio;
    /**
     * 短信总量
     */
    private UserQulityItem smsCount;
    /**
     * 有效短信率
     */
    private UserQulityItem validSmsRatio;

    /**
     * proxySignValidSmsCount and proxySignValidSmsRatio follow the same pattern as the documented
     * metrics above: a UserQulityItem reference, null until set.
     */
    private UserQulityItem proxySignValidSmsCount;

    private UserQulityItem proxySignValidSmsRatio;

    /**
     * Returns the stored reference; no copy is made here.
     */
    public UserQulityItem getDeliveryCount() {
        return deliveryCount;
    }

    /**
     * Setters accept null and overwrite without checks, so passing null clears a metric.
     */
    public void setDeliveryCount(UserQulityItem deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public UserQulityItem getSignCount() {
        return signCount;
    }

    public void setSignCount(UserQulityItem signCount) {
        this.signCount = signCount;
    }

    public UserQulityItem getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(UserQulityItem collectCount) {
        this.collectCount = collectCount;
    }

    public UserQulityItem getHomeSignCount() {
        return homeSignCount;
    }

    public void setHomeSignCount(UserQulityItem homeSignCount) {
        this.homeSignCount = homeSignCount;
    }

    /**
     * Stored, not computed from homeSignCount and deliveryCount; nothing here keeps it consistent
     * with them.
     */
    public UserQulityItem getHomeSignRatio() {
        return homeSignRatio;
    }

    public void setHomeSignRatio(UserQulityItem homeSignRatio) {
        this.homeSignRatio = homeSignRatio;
    }

    public UserQulityItem getProxySignCount() {
        return proxySignCount;
    }

    public void setProxySignCount(UserQulityItem proxySignCount) {
        this.proxySignCount = proxySignCount;
    }

    /**
     * Likewise independent of proxySignCount; each must be set on its own.
     */
    public UserQulityItem getProxySignRatio() {
        return proxySignRatio;
    }

    public void setProxySignRatio(UserQulityItem proxySignRatio) {
        this.proxySignRatio = proxySignRatio;
    }

    /**
     * The first- and second-stage ratios are separate fields; setting one leaves the other
     * untouched.
     */
    public UserQulityItem getFirstStageSignRatio() {
        return firstStageSignRatio;
    }

    public void setFirstStageSignRatio(UserQulityItem firstStageSignRatio) {
        this.firstStageSignRatio = firstStageSignRatio;
    }

    public UserQulityItem getSecondStageSignRatio() {
        return secondStageSignRatio;
    }

    public void setSecondStageSignRatio(UserQulityItem secondStageSignRatio) {
        this.secondStageSignRatio = secondStageSignRatio;
    }

    public UserQulityItem getLossCount() {
        return lossCount;
    }

    public void setLossCount(UserQulityItem lossCount) {
        this.lossCount = lossCount;
    }

    public UserQulityItem getFakeCount() {
        return fakeCount;
    }

    public void setFakeCount(UserQulityItem fakeCount) {
        this.fakeCount = fakeCount;
    }

    public UserQulityItem getCallCount() {
        return callCount;
    }

    public void setCallCount(UserQulityItem callCount) {
        this.callCount = callCount;
    }

    public UserQulityItem getValidCallRatio() {
        return validCallRatio;
    }

    public void setValidCallRatio(UserQulityItem validCallRatio) {
        this.validCallRatio = validCallRatio;
    }

    public UserQulityItem getRiskCallPerformanceRatio() {
        return riskCallPerformanceRatio;
    }

    public void setRiskCallPerformanceRatio(UserQulityItem riskCallPerformanceRatio) {
        this.riskCallPerformanceRatio = riskCallPerformanceRatio;
    }

    public UserQulityItem getRiskSmsNoticeRatio() {
        return riskSmsNoticeRatio;
    }

    public void setRiskSmsNoticeRatio(UserQulityItem riskSmsNoticeRatio) {
        this.riskSmsNoticeRatio = riskSmsNoticeRatio;
    }

    public UserQulityItem getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(UserQulityItem smsCount) {
        this.smsCount = smsCount;
    }

    /**
     * Paired by name with smsCount but not linked in code; both need their own setter call.
     */
    public UserQulityItem getValidSmsRatio() {
        return validSmsRatio;
    }

    public void setValidSmsRatio(UserQulityItem validSmsRatio) {
        this.validSmsRatio = validSmsRatio;
    }

    public UserQulityItem getProxySignValidSmsCount() {
        return proxySignValidSmsCount;
    }

    public void setProxySignValidSmsCount(UserQulityItem proxySignValidSmsCount) {
        this.proxySignValidSmsCount = proxySignValidSmsCount;
    }

    /**
     * Like every getter here, returns null when its setter was never called.
     */
    public UserQulityItem getProxySignValidSmsRatio() {
        return proxySignValidSmsRatio;
    }

    public void setProxySignValidSmsRatio(UserQulityItem proxySignValidSmsRatio) {
        this.proxySignValidSmsRatio = proxySignValidSmsRatio;
    }
}
