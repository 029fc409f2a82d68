/*
 * A labelled group with a description and a list of SubBean options, each carrying a code, a name
 * and a mark flag.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class MarkingBean {

    private String label;
    private String desc;
    private List<SubBean> values;

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public List<SubBean> getValues() {
        return values;
    }

    public static class SubBean {
        /**
         * Starts false and is the option's only mutable field, set through setMark.
         */
        private boolean mark;
        private String code;
        private String name;

        public boolean isMark() {
            return mark;
        }

        public void setMark(boolean mark) {
            this.mark = mark;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

    }
}
