/*
 * Mutable result record with success, message, errorMessage and signature alongside a
 * GetMember2DataBean, which carries canExchangeBind, a member2 DeviceMemberBean and a list of
 * DevicelistBean. The device list is reached as getData().getDevicelist(), and whichever level was
 * never set returns null.
 */
package com.velmetia.scanservice.bean.member2;

public class GetMember2BackData {

    private GetMember2DataBean data;
    private String errorMessage;
    private String message;
    private String signature;
    /**
     * A primitive boolean, so isSuccess is false until setSuccess(true) is called.
     */
    private boolean success;

    public GetMember2DataBean getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(GetMember2DataBean data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Places signature before success, unlike GetMemberBackData, and nests data's toString so the
     * device list appears inline.
     */
    @Override
    public String toString() {
        return "GetMember2BackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", signature='" + signature + '\'' +
                ", success=" + success +
                '}';
    }
}
