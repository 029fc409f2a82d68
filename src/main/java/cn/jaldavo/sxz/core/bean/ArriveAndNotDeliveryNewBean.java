/*
 * Models a result set as a total count plus a list of ListBean rows. Each row carries a waybill
 * number, arrival and send times, the arriving operator's name, a receiver address and a list of
 * tag styles. Nothing in these classes assigns any field. Getters return the held lists
 * themselves, so a caller that edits a returned list changes the bean.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class ArriveAndNotDeliveryNewBean {

    /**
     * The total is kept apart from the list, so nothing here makes it equal list.size().
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This list stays null unless it is assigned, so callers that iterate the tags must handle
         * null.
         */
        private List<TagContentsBean> orderTagVoList;
        private String waybillNo;
        private String arriveTime;
        private String arriveOpEmpName;
        private String sendTime;
        private String receiverAddress;

        public List<TagContentsBean> getOrderTagVoList() {
            return orderTagVoList;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getArriveOpEmpName() {
            return arriveOpEmpName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        /**
         * Holds a tag's title with its font, background and border colors, all kept as strings, so
         * any color parsing is left to callers.
         */
        public static class TagContentsBean {
            private String title;
            private String fontColor;
            private String backColor;
            private String borderColor;

            public String getTitle() {
                return title;
            }

            public String getFontColor() {
                return fontColor;
            }

            public String getBackColor() {
                return backColor;
            }

            public String getBorderColor() {
                return borderColor;
            }

        }

    }
}
