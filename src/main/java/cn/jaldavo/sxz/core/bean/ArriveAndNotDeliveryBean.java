/*
 * Nests a ListBean that holds TagContentsBean, a read-only pair of description text and color
 * string. The outer classes declare no fields of their own.
 */
package cn.jaldavo.sxz.core.bean;

public class ArriveAndNotDeliveryBean {

    public static class ListBean {
        public static class TagContentsBean {
            private String descriptions;
            private String color;

            public String getDescriptions() {
                return descriptions;
            }

            public String getColor() {
                return color;
            }

        }

    }
}
