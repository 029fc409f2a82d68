/*
 * Integer keys for the shared checkedText SparseArray, in which each filter view stores its
 * selection under its own key.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

public interface FilterType {
    int TIME = 0;
    int ORDERBY = 1;
    int GROUPBY = 2;
    int DELIVERY_GUIDE = 3;
    int PRODUCT_TYPE = 4;
    int ORDER_TYPE = 5;
    int PAYWAY = 6;
    int VALUE_ADDED_SERVICES = 7;
    int ISPAY = 8;
    int REAL_NAME = 9;

    int ISSUE = 10;

    int ISSUE_PARENT = 11;
    int ISSUE_CHILD = 12;
    int DELIVERY_SERVICE = 13;
    int DELIVERY_ADDRESS_GROUP = 14;
    int DELIVERY_STORE_TYPE = 15;
    int DELIVERY_DETAIN_DAY = 16;

    /**
     * The delay condition uses three keys (shown text, code and type), and DalayConditionView
     * always writes them together.
     */
    int DELIVERY_DALAY_CONDITION = 17;
    int DELIVERY_DALAY_CONDITION_CODE = 18;
    int DELIVERY_DALAY_CONDITION_TYPE = 19;


}
