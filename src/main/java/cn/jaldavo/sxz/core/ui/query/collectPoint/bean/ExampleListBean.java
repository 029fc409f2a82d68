/*
 * Holds a waybill number and address for one example list entry.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint.bean;

/**
 * 示例列表
 */
public class ExampleListBean {

    public String waybillNo;
    public String address;
}
