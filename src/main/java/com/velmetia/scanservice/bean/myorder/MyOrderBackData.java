/*
 * Mutable result record with a success flag, message, errorMessage and signature strings, and a
 * DataBean resolved from this class's own package because there is no import; that bean's toString
 * is embedded in this one's output.
 */
package com.velmetia.scanservice.bean.myorder;

public class MyOrderBackData {

    private DataBean data;
    private String errorMessage;
    private String message;
    /**
     * Defaults to false until setSuccess(true) is called; the other fields stay null until set.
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
     * e.g. an instance with only success set to true prints MyOrderBackData{data=null,
     * errorMessage='null', message='null', success=true, signature='null'}.
     */
    @Override
    public String toString() {
        return "MyOrderBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
