/*
 * Response wrapper whose data is the price DataBean holding the plan list, next to error and plain
 * message text, a success flag and a signature string. It has the same shape as PlanBackData and
 * differs only in the type of data.
 */
package com.velmetia.scanservice.bean.price;

public class GetPriceBackData {
    private DataBean data;
    private String errorMessage;
    private String message;
    /**
     * A primitive boolean, so it reads false when never set. data can be null whatever this flag
     * says.
     */
    private boolean success;
    private String signature;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings; the nested list is printed through DataBean's
        // own toString.
        return "GetPriceBackData{" +
                "data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                ", message='" + message + '\'' +
                ", success=" + success +
                ", signature='" + signature + '\'' +
                '}';
    }
}
