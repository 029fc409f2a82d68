/*
 * Reply wrapper for authorization: success, message, errorMessage and signature alongside a data
 * field typed DataBean with no import, so the class from this same package is used; setters store
 * references and check nothing.
 */
package com.velmetia.scanservice.bean.authorization;

public class AuthorizationBackData {

    private DataBean data;
    private String errorMessage;
    private String message;
    private boolean success;
    /**
     * signature is only stored here; nothing in this class compares it with the other fields.
     */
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
        // data is rendered through concatenation, so a null payload prints as data=null.
        return "AuthorizationBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
