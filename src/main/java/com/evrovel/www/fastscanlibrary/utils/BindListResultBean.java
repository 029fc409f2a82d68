/*
 * Filled from the reply's data object; list stays null when that object has no list key.
 */
package com.evrovel.www.fastscanlibrary.utils;

import java.util.List;

/**
 * 激活码已绑定的设备列表。
 */
public class BindListResultBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
