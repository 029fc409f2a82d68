/*
 * Models a reply to an add-device call: a success flag, message and errorMessage texts, a
 * signature string, and a data payload whose DataBean in turn holds a DeviceMemberBean; toString
 * prints the whole nested tree.
 */
package com.velmetia.scanservice.bean.addDevice;

public class AddDeviceBackData {

    /**
     * DataBean has no import here, so it binds to the addDevice package's class; backdata has its
     * own DataBean with different fields.
     */
    private DataBean data;
    private String errorMessage;
    private String message;
    /**
     * success defaults to false, so a reply that never sets it reads as a failure.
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

    @Override
    public String toString() {
        return "AddDeviceBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
