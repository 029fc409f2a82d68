/*
 * Mutable entry with a display name, a checked state, a home tag, code and id strings, a canDelete
 * marker, an SMS template value and code, an address type and a user id. Every field has both a
 * getter and a setter except userId, which can only be written. No setter validates or links
 * values, so each field changes independently.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;

/** Passed to the edit screens as a Serializable extra (getSerializableExtra). */
public class SignPersonInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure, and adding,
     * removing or retyping members changes it.
     */
    private String name;
    /**
     * False for a new instance; like the other fields, it is carried along when the object is
     * serialized.
     */
    private boolean checked;
    private String homeTag;
    private String code;
    private String id;
    /**
     * A string rather than a boolean; the class never interprets it, so callers compare its text
     * themselves.
     */
    private String canDelete;
    private String smsTemplateValue;
    private String smsTemplateCode;
    private String addressType;
    /**
     * Has a setter but no getter, so this value cannot be read back through the class's own
     * methods.
     */
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHomeTag() {
        return homeTag;
    }

    public void setHomeTag(String homeTag) {
        this.homeTag = homeTag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }

    public String getSmsTemplateValue() {
        return smsTemplateValue;
    }

    public void setSmsTemplateValue(String smsTemplateValue) {
        this.smsTemplateValue = smsTemplateValue;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves all strings null and checked false; Java deserialization does not run this
     * constructor and restores the fields from the stream instead.
     */
    public SignPersonInfo() {
    }
}
