package cn.jaldavo.sxz.core.bean;

public class TaskOrderDetailBean {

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
