/*
 * Wraps the list of PriceListBean entries that GetPriceBackData carries as its data; toString
 * prints the list inline.
 */
package com.velmetia.scanservice.bean.price;

import java.util.List;

public class DataBean {
    private List<PriceListBean> priceList;

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    @Override
    public String toString() {
        return "DataBean{priceList=" + priceList + '}';
    }
}
