package cn.jaldavo.sxz.core.view.orderfilter;

/**
 * Told the order filters chosen in OrderFilterView: the date range (yyyy-MM-dd), 付款方式, 支付状态,
 * 是否实名, the sort type and 产品类型.
 */
public interface OnSearchListener {
    void onReqServer(String beginTime, String endTime, String payType, String payStatus, String realNameStatus, String sortField, String productType);
}
