/*
 * Wraps a list of TelsBean entries; toString prints the list inline and shows null when it was
 * never set.
 */
package com.velmetia.scanservice.bean.alltel;

import java.util.List;

public class AlltelDataBean {
    private List<TelsBean> tels;

    public List<TelsBean> getTels() {
        return tels;
    }

    public void setTels(List<TelsBean> tels) {
        this.tels = tels;
    }

    @Override
    public String toString() {
        return "AlltelDataBean{tels=" + tels + '}';
    }
}
