/*
 * Mutable result record that pairs a success flag with message, errorMessage and signature strings
 * and a nested SendVerCodeDataBean carrying an exchangeBindId. The id is reached as
 * getData().getExchangeBindId(), which throws NullPointerException if data was never set.
 */
package com.velmetia.scanservice.bean.exchangeBind;

public class SendVerCodeBackData {

    private SendVerCodeDataBean data;
    private String errorMessage;
    private String message;
    private String signature;
    /**
     * A primitive boolean, so isSuccess returns false until setSuccess(true) is called.
     */
    private boolean success;

    public SendVerCodeDataBean getData() {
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

    public void setData(SendVerCodeDataBean data) {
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
}
