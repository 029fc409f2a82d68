package cn.jaldavo.android.base.http.custom.bean;

/**
 * The upload service's answer: success flag, error code and message, and the data.
 */
public class ResponseUploadBaseResult<T> {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public T data;
}
