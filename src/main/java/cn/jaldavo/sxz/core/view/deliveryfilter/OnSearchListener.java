/*
 * Search and filter callbacks, from issue picks and text searches to a combined search carrying
 * reset, service and same-day flags.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

public interface OnSearchListener {
    void  onSearchIssue(String parentName, String issue);
    void  onSearch(String result);
    void  onReqServer(String value);
    void  onSearch(boolean isReset, boolean isServiceRequire, String value, boolean isTodayDeliver);
    void  onSendToDoor(boolean bl);
    void  dalayCondition(String date, String time);
    void  storeType(String type);
    void  onAdressGroup(boolean bl);
}
