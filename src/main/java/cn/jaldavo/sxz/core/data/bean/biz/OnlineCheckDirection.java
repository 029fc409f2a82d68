/*
 * One direction entry inside InterveneContent's list, carrying business type, content, feature
 * text, order, key, confirm flag, voice prompt, sound and extension field. Every value except
 * directionElement is a String; the class does no validation or conversion.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

import java.io.Serializable;
import java.util.Map;

public class OnlineCheckDirection implements Serializable {

    private static final long serialVersionUID = 5142276509746505937L;

    /**
     * No documented meaning here; it is stored and returned as given.
     */
    private String uuid;
    /**
     * 类型
     */
    private String businessType;
    /**
     * 方向内容
     */
    private String directionContent;

    /**
     * Keyed by Integer, but JSON object keys are text, so whatever fills this field from JSON must
     * turn each key, for example "1", into an Integer.
     */
    private Map<Integer, String> directionElement;
    /**
     * 方向特征码（原文字）
     */
    private String directionFeature;
    /**
     * 方向标识
     */
    private String  directionOrder;
    /**
     * 方向key
     */
    private String directionKey;

    /**
     * 是否入库后确认
     */
    private String inDbAfterConfirm;
    /**
     * 特征码标识
     */
    private String voicePrompt;
    /**
     * Kept separately from voicePrompt; both are free text.
     */
    private String sound;
    //扩展字段
    private String extendField;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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
     * Returns the stored map itself, not a copy, so entries a caller adds or removes show up in
     * this object.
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

    /**
     * Kept as text, so sorting on it compares characters: "10" sorts before "9" unless the values
     * are parsed to numbers first.
     */
    public String getDirectionOrder() {
        return directionOrder;
    }

    public void setDirectionOrder(String directionOrder) {
        this.directionOrder = directionOrder;
    }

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
