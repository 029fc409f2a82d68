/*
 * Pairs a code with a list of DateDialogBean entries, both read-only.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class OptionalTimeRequestBean {

    private String code;
    private List<DateDialogBean> optionalTimeList;

    public String getCode() {
        return code;
    }

    public List<DateDialogBean> getOptionalTimeList() {
        return optionalTimeList;
    }
}
