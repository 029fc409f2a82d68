/*
 * Data holder for the delivery SMS goal reply, split into a banner part and a popup part. The
 * outer bean exposes only getters, and the popup has no setter for its title or buttons, while the
 * banner has full setters, so callers can change banner fields after the reply is read. Nothing
 * here checks or converts values; size and color stay as raw strings.
 */
package cn.jaldavo.sxz.core.ui.delivery.bean;

import java.util.List;

/**
 * 派件短信目标量（/app-service/delivery/polymerization）：提示条内容和弹窗
 */
public class SmsGoalBean {

    private NotificationContentVoBean notificationContentVo;
    private PopupVoBean popupVo;

    public NotificationContentVoBean getNotificationContentVo() {
        return notificationContentVo;
    }

    public PopupVoBean getPopupVo() {
        return popupVo;
    }

    /**
     * Banner settings; open is a primitive, so an absent value reads as false rather than null.
     */
    public static class NotificationContentVoBean {
        private boolean open;
        private String content;
        /**
         * Kept as text with no parsing here, like color below.
         */
        private String size;
        private String color;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Popup content; getButtons returns the list as stored, so it is null when no list was set.
     */
    public static class PopupVoBean {
        private String id;
        private String popupTitle;
        private String content;
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPopupTitle() {
            return popupTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        /**
         * One popup button, carrying only its label text.
         */
        public static class ButtonsBean {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
