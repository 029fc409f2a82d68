/*
 * Read-only order tasks: a source type and an order number plus a list of TasksBean entries, each
 * with content, context and time strings.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class TaskOrderDetailBean {
    private String sourceType;
    private String orderNo;
    private List<TasksBean> tasks;

    public String getSourceType() {
        return sourceType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    /**
     * Also the element type that SignMessageBeanReq.setTasks takes, so entries read here can be
     * placed in that request unchanged.
     */
    public static class TasksBean {
        private String content;
        private String context;
        private String time;

        public String getContent() {
            return content;
        }

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }

    }
}
