/*
 * Holds a reminder's open flag and one nested tips object. The tips carry text, colors, size,
 * icon, a type and an action object with an action type and an action string. Every field has a
 * setter except the background color, which has only a getter.
 */
package cn.jaldavo.sxz.core.ui.delivery;

/**
 * 页面提醒内容（/face-sxz/notify/content）：是否开启，以及提示条的文字、颜色、字号、图标和点击动作
 */
public class RemindBean {

    /**
     * A primitive, so it reads false until set.
     */
    private boolean open;
    /**
     * May be null; nothing here ties it to the open flag, so each is read separately.
     */
    private TipsBean tips;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public TipsBean getTips() {
        return tips;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    public static class TipsBean {
        private String value;
        private String color;
        /**
         * Only a getter exists, so this class's methods cannot change it.
         */
        private String bgColor;
        /**
         * An int, so it reads 0 when never set; its unit is not fixed here.
         */
        private int size;
        private String icon;
        private ActionDataBean actionData;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBgColor() {
            return bgColor;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public ActionDataBean getActionData() {
            return actionData;
        }

        public void setActionData(ActionDataBean actionData) {
            this.actionData = actionData;
        }

        public static class ActionDataBean {
            private String actionType;
            private String action;

            public String getActionType() {
                return actionType;
            }

            public void setActionType(String actionType) {
                this.actionType = actionType;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }
        }
    }
}
