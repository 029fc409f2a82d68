package cn.jaldavo.sxz.core.view.orderfilter;

/**
 * Told the order filters chosen in OrderFilterViewTwo; as OnSearchListener plus 订单类型.
 */
public interface OnSearchListenerTwo {
    void onReqServer(String beginTime, String endTime, String payType, String payStatus, String realNameStatus, String sortField, String productType, String orderSource);
}
