/*
 * Option texts for ordering and grouping. AddressGroupView matches the GROUPBY entry against the
 * same text as DELIVERY_SERVICE_PRI.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

public interface DeliverySelectType {

     String SCAN_TIME_PRI = "扫描时间优先";

     String DELIVERY_ARRIVE_PRI = "有到无派";

     String DELIVERY_SEND_PRI = "有发无派";

     String DELIVERY_SERVICE_PRI = "服务要求优先";
}
