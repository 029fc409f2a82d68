/*
 * Pairs a read-only code with its content string.
 */
package cn.jaldavo.sxz.core.bean;

public class ConfigEntity {

    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
