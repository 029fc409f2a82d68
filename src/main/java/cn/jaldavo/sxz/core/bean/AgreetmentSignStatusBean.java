/*
 * Holds one read-only sign string, which nothing in the class assigns.
 */
package cn.jaldavo.sxz.core.bean;

public class AgreetmentSignStatusBean {

    private String sign;

    public String getSign() {
        return sign;
    }
}
