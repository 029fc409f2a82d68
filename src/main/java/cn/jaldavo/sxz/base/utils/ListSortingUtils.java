/*
 * Sorts intercepted waybills in place by numeric intercept code, highest first, and returns the
 * same list object.
 */
package cn.jaldavo.sxz.base.utils;

import android.text.TextUtils;

import cn.jaldavo.scan.db.table.InterceptWaybill;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSortingUtils {
     /**
     * 按拦截编码降序排序
     * **/
    public static List<InterceptWaybill> listSorting(List<InterceptWaybill> waybillList){
        Collections.sort(waybillList, new Comparator<InterceptWaybill>() {
            public int compare(InterceptWaybill o1, InterceptWaybill o2) {
                // An empty or null code counts as 0, while a non-numeric code throws
                // NumberFormatException out of the sort.
                Long firstCode = TextUtils.isEmpty(o1.getInterceptCode()) ? 0L : Long.valueOf(o1.getInterceptCode());
                Long secondCode =  TextUtils.isEmpty(o2.getInterceptCode()) ? 0L :  Long.valueOf(o2.getInterceptCode());
                // The reversed result gives descending order, e.g. codes "3" and "10" sort as 10
                // then 3; equal codes keep their input order, since Collections.sort is stable.
                return firstCode < secondCode ? 1 : (firstCode > secondCode ? -1 : 0);
            }
        });
        return waybillList;
    }
}
