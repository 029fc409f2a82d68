/*
 * Describes one direction returned by an online check. It holds text fields, a string-to-string
 * map directionElement and a nested UploadRemind object, and it is carried in
 * OnlineCheckResponse's directionList. Every field is package-private with no default, so each
 * stays null until its setter is called, and nothing here checks or converts values.
 */
package cn.jaldavo.android.bloom.domain.resultData;

import java.util.Map;

public class OnlineCheckDirection {
    String businessType;

    String directionContent;
    /**
     * Stored and returned as the same map reference, so entries added through the getter change
     * this object.
     */
    Map<String,String> directionElement;

    String directionFeature;

    /**
     * directionOrder is a String, not a number, so any ordering a caller builds on it compares
     * text unless the caller parses it first.
     */
    String directionOrder;
    String directionKey;

    String voicePrompt;

    String sound;
    /**
     * Nested object whose type is declared elsewhere; null unless set.
     */
    UploadRemind uploadRemind;

    String extendField;

    /**
     * Held as a String rather than a boolean, so callers must read its text value themselves.
     */
    String inDbAfterConfirm;

    /**
     * No value is generated here; uuid stays null unless a caller sets it.
     */
    String uuid;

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
     * Returns the stored map itself, not a copy.
     */
    public Map<String, String> getDirectionElement() {
        return directionElement;
    }

    public void setDirectionElement(Map<String, String> directionElement) {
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

    public String getDirectionKey() {
        return directionKey;
    }

    public void setDirectionKey(String directionKey) {
        this.directionKey = directionKey;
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

    public UploadRemind getUploadRemind() {
        return uploadRemind;
    }

    /**
     * Stores the given UploadRemind reference as is.
     */
    public void setUploadRemind(UploadRemind uploadRemind) {
        this.uploadRemind = uploadRemind;
    }

    public String getExtendField() {
        return extendField;
    }

    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    public String getInDbAfterConfirm() {
        return inDbAfterConfirm;
    }

    public void setInDbAfterConfirm(String inDbAfterConfirm) {
        this.inDbAfterConfirm = inDbAfterConfirm;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
