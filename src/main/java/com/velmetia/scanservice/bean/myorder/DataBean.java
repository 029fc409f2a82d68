/*
 * Wraps the list of MyOrderBean entries; the list stays null until setOrders is called.
 */
package com.velmetia.scanservice.bean.myorder;

import java.util.List;

public class DataBean {
    private List<MyOrderBean> orders;

    public List<MyOrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<MyOrderBean> orders) {
        this.orders = orders;
    }
}
