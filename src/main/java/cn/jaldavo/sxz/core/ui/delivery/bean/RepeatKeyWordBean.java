/*
 * Pairs a repeated keyword with its group name. The keyword has only a getter.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

/**
 * 重复的分组关键字及其所在分组
 */
public class RepeatKeyWordBean {

    private String keyword;
    private String groupName;

    public String getKeyword() {
        return keyword;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
