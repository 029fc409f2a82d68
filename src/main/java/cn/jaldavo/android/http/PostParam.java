package cn.jaldavo.android.http;

/**
 * One key and value of a JSON request body (ReqBodyWrapper.getReqBody).
 */
public class PostParam {
    public String key;
    public Object value;

    public PostParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
