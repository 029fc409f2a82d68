/*
 * Describes one selectable call option: its type, flags, balance, display phone, callback, title,
 * tag and content. Only check can be changed after it is filled, so callers mark the chosen option
 * through setCheck.
 */
package cn.jaldavo.sxz.core.bean;

import com.google.gson.annotations.SerializedName;

public class CallTypeBean {

    private String type;
    /**
     * Java cannot name a field default because it is a reserved word. Gson's SerializedName
     * therefore maps the JSON key default onto isDefault.
     */
    @SerializedName("default")
    private boolean isDefault;
    private boolean check;
    private boolean useNew;
    private boolean needRecharge;
    /**
     * The balance is kept as a string, so a caller must parse it before comparing amounts.
     */
    private String balance;
    private String title;
    private String displayPhone;
    private String userCallback;
    private String tag;
    private String content;

    public String getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Setting check on one option does not clear check on any other instance.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isUseNew() {
        return useNew;
    }

    public boolean isNeedRecharge() {
        return needRecharge;
    }

    public String getBalance() {
        return balance;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }

    public String getUserCallback() {
        return userCallback;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }
}
