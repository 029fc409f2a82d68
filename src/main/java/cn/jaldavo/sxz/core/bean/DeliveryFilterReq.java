/*
 * Mutable holder for filter criteria (content, code, type and a list of tags), each read and
 * written through plain accessors with no validation.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DeliveryFilterReq {

    private String content;
    private String code;
    private String type;
    private List<String> tagList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getTagList, and null is accepted.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
