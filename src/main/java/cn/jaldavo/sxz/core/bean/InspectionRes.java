/*
 * Result flag with an error message; result is primitive, so it reads false when unset.
 */
package cn.jaldavo.sxz.core.bean;

public class InspectionRes {

    private boolean result;
    private String errMsg;

    public boolean getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
