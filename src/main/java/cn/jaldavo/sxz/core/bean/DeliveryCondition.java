/*
 * Models a named group of GroupValueBean options, each with display text, a code and a check flag.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class DeliveryCondition {

    private String groupName;
    private List<GroupValueBean> groupValue;

    public String getGroupName() {
        return groupName;
    }

    public List<GroupValueBean> getGroupValue() {
        return groupValue;
    }

    /**
     * Only check is settable, and nothing here assigns text or code. Checking one option does not
     * clear check on its siblings.
     */
    public static class GroupValueBean {
        private String text;
        private boolean check;
        private String code;

        public String getText() {
            return text;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCode() {
            return code;
        }

    }
}
