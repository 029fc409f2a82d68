/*
 * A read-only holder of two strings, with getters and no setters.
 */
package cn.jaldavo.sxz.core.data.bean.biz;

public class WaybillInterceptDTO {

    private String w;
    private String c;

    public String getW() {
        return w;
    }

    public String getC() {
        return c;
    }
}
