/*
 * Reply wrapper with the same shape as AddDeviceBackData and BackData, except that its data field
 * is typed AlltelDataBean; it also carries a success flag, message, errorMessage and signature
 * through plain accessors.
 */
package com.velmetia.scanservice.bean.alltel;

public class AlltelBackData {

    /**
     * data may be null when a reply carries none; toString then prints data=null instead of
     * throwing, because string concatenation handles null.
     */
    private AlltelDataBean data;
    private String errorMessage;
    private String message;
    /**
     * success is false until it is set.
     */
    private boolean success;
    private String signature;

    public AlltelDataBean getData() {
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

    public void setData(AlltelDataBean data) {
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

    @Override
    public String toString() {
        return "AlltelBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
