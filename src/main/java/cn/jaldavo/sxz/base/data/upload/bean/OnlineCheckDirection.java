/*
 * Serializable description of one intercept direction for a waybill, with plain accessors and no
 * validation. Identity comes in layers: uuid pairs the waybill number with the direction feature,
 * and directionKey also adds the business type. Two entries for the same waybill and direction but
 * different business types therefore share uuid and differ only in directionKey. Status-like
 * values such as performanceStatus and inDbAfterConfirm are held as strings, so callers compare
 * text, not numbers.
 */
package cn.jaldavo.sxz.base.data.upload.bean;

import java.io.Serializable;
import java.util.Map;

public class OnlineCheckDirection implements Serializable {

    private static final long serialVersionUID = 5142276509746505937L;

    /**
     * 运单号+方向特征
     */
    private String uuid;

    /**
     * 问题件编号
     */
    private String extendField;

    /**
     * 唯一KEY，面单问题件，运单号+方向特征+业务类型
     */
    private String directionKey;

    /**
     * 语音标识码
     */
    private String sound;

    /**
     * 语音提示内容
     */
    private String voicePrompt;

    /**
     * 业务类型
     * 571: 部分派送
     * 332: 疑难件
     * 076: 子母件
     */
    private String businessType;

    /**
     * 方向内容
     */
    private String directionContent;

    /**
     * 方向单号要素(长度：0-5)
     * <p>
     * 【验货面单使用】
     * second:1 第一位应该输入的面单位数
     * second:2 第一位应该输入的面单位数，第二位应该输入的面单位数（1,5表示要输入：一位或者五位）
     */
    private Map<Integer, String> directionElement;

    /**
     * 方向特征（字符0-4）
     */
    private String directionFeature;

    /**
     * 到达此方向第几面
     */
    private String directionOrder;

    /**
     * 索引码拦截的完成状态(0:未完成，1:已完成)
     */
    private String performanceStatus;

    /**
     * 确认完成后是否写库-0：不写库，1：写库
     */
    private String inDbAfterConfirm;


    /**
     * Compare against text such as "1"; a null here is distinct from "0".
     */
    public String getPerformanceStatus() {
        return performanceStatus;
    }

    public void setPerformanceStatus(String performanceStatus) {
        this.performanceStatus = performanceStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Kept as a String so codes with leading zeros such as 076 stay intact; parsing it to an int
     * would give 76, which no longer matches.
     */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDirectionContent() {
        return directionContent;
    }

    public void setDirectionContent(String directionContent) {
        this.directionContent = directionContent;
    }

    /**
     * Returns the map itself, not a copy; the keys are Integer positions, so when read from a JSON
     * object each key string has to parse as an integer.
     */
    public Map<Integer, String> getDirectionElement() {
        return directionElement;
    }

    public void setDirectionElement(Map<Integer, String> directionElement) {
        this.directionElement = directionElement;
    }

    public String getDirectionFeature() {
        return directionFeature;
    }

    public void setDirectionFeature(String directionFeature) {
        this.directionFeature = directionFeature;
    }

    public String getDirectionOrder() {
        return directionOrder;
    }

    public void setDirectionOrder(String directionOrder) {
        this.directionOrder = directionOrder;
    }

    /**
     * Unlike uuid, this key also includes the business type, so it is the one that keeps entries
     * for the same waybill and direction apart.
     */
    public String getDirectionKey() {
        return directionKey;
    }

    public void setDirectionKey(String directionKey) {
        this.directionKey = directionKey;
    }

    public String getInDbAfterConfirm() {
        return inDbAfterConfirm;
    }

    public void setInDbAfterConfirm(String inDbAfterConfirm) {
        this.inDbAfterConfirm = inDbAfterConfirm;
    }

    public String getVoicePrompt() {
        return voicePrompt;
    }

    public void setVoicePrompt(String voicePrompt) {
        this.voicePrompt = voicePrompt;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getExtendField() {
        return extendField;
    }

    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }
}
