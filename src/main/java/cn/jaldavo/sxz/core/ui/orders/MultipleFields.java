/*
 * Key names for the fields of a multi-type list item; they carry no values themselves.
 */
package cn.jaldavo.sxz.core.ui.orders;

/**
 * MultipleItemEntity 的字段键
 */
public enum MultipleFields {
    ID,
    TITLE,
    NAME,
    WAYBILLNO,
    STATUS,
    TIME,
    DATE
}
