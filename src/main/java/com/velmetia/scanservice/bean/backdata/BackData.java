/*
 * Order reply wrapper: a success flag with message and errorMessage, a signature string, and a
 * data field holding an order number and order string. It matches the other reply classes field
 * for field and differs only in its payload type.
 */
package com.velmetia.scanservice.bean.backdata;

public class BackData {

    /**
     * DataBean has no import, so it binds to the backdata package's class with orderno and
     * orderString, not the addDevice one.
     */
    private DataBean data;
    private String errorMessage;
    private String message;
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

    @Override
    public String toString() {
        return "BackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
