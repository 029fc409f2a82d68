/*
 * Wraps a single read-only key string and has no other state.
 */
package cn.jaldavo.sxz.core.bean;

public class ReasonBean {

    private String key;

    public String getKey() {
        return key;
    }
}
