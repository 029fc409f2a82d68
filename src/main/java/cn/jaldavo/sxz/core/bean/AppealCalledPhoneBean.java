/*
 * Response model for an appeal check on a called phone number. It has seven fields with getters
 * and setters, one of them a nested PhoneSimpleInfo for the number's details. There is no logic
 * here; the sample in the field comment shows the expected shape, with result as a code string and
 * message as its readable text.
 */
package cn.jaldavo.sxz.core.bean;

/**
 * @Describe 申诉校验后返回的信息
 */
public class AppealCalledPhoneBean {

    /**
     * bizType : virtual_number
     * contactedRecordResult : WECHAT
     * signCodeSendCount : 0
     * result : 1005004
     * phoneInfo : {"nationalCode":"0","uniCode":"天津","cityCode":"天津","sourceType":"CBS","originalNum":"","oprCode":"网通/联通"}
     * message : 需短信验证
     * appealType : AutoCheck
     */

    private String bizType;
    private String contactedRecordResult;
    /**
     * A boxed Integer rather than an int, so it stays null when no value was set, and unboxing it
     * then throws.
     */
    private Integer signCodeSendCount;
    private String result;
    /**
     * A nested object that is null until set.
     */
    private PhoneSimpleInfo phoneInfo;
    private String message;
    private String appealType;


    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getContactedRecordResult() {
        return contactedRecordResult;
    }

    public void setContactedRecordResult(String contactedRecordResult) {
        this.contactedRecordResult = contactedRecordResult;
    }

    public Integer getSignCodeSendCount() {
        return signCodeSendCount;
    }

    public void setSignCodeSendCount(Integer signCodeSendCount) {
        this.signCodeSendCount = signCodeSendCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PhoneSimpleInfo getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(PhoneSimpleInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppealType() {
        return appealType;
    }

    public void setAppealType(String appealType) {
        this.appealType = appealType;
    }

}
