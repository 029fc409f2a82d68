/*
 * Holds a prompt string and a list of reason strings, both null until set; the list is stored and
 * returned as the same reference.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DelayCheckWeightBean {

    private String reasonPropmt;
    private List<String> reasonContent;

    public String getReasonPropmt() {
        return reasonPropmt;
    }

    public void setReasonPropmt(String reasonPropmt) {
        this.reasonPropmt = reasonPropmt;
    }

    public List<String> getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(List<String> reasonContent) {
        this.reasonContent = reasonContent;
    }
}
