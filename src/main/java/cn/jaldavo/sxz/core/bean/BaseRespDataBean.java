/*
 * Wraps a single read-only message string.
 */
package cn.jaldavo.sxz.core.bean;

public class BaseRespDataBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
