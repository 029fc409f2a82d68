/*
 * Read-only freight quote: a top-level price plus a list of entries that each carry a price and a
 * finalPrice. All of these are strings that nothing here parses or compares.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class RespFreightListBean {

    private String price;
    private List<FreightListBean> list;

    public String getPrice() {
        return price;
    }

    public List<FreightListBean> getList() {
        return list;
    }

    public static class FreightListBean {
        private String price;
        private String finalPrice;

        public String getPrice() {
            return price;
        }

        public String getFinalPrice() {
            return finalPrice;
        }

    }
}
