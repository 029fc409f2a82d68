package cn.jaldavo.android.base.http;

/**
 * The server's answer. The app's gateway answers with respCode/resMessage/data; the link gateway
 * with success ("true")/errorCode/errorMsg/data; some services with code/msg/data.
 */
public class HttpResult<T> {
    public String respCode;
    public String resMessage;
    public T data;

    public String success;
    public String errorCode;
    public String errorMsg;

    public String code;
    public String msg;
}
