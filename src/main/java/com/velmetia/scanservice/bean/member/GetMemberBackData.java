/*
 * Mutable result record that combines a success flag, message, errorMessage and signature strings
 * with a DataBean, which in turn holds a DeviceMemberBean. The expiry data is reached as
 * getData().getDeviceMember(), and each step returns null while unset.
 */
package com.velmetia.scanservice.bean.member;

public class GetMemberBackData {


    private DataBean data;
    private String errorMessage;
    private String message;
    /**
     * isSuccess returns false until set, because a primitive boolean defaults to false.
     */
    private boolean success;
    private String signature;

    public DataBean getData() {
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

    public void setData(DataBean data) {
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
     * Nests data's toString, so the chain down to DeviceMemberBean appears in one string; e.g. an
     * empty instance prints data=null, errorMessage='null', message='null', success=false,
     * signature='null'.
     */
    @Override
    public String toString() {
        return "GetMemberBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
