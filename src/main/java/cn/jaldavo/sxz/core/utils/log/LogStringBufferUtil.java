/*
 * Builds log text and extra-parameter maps for scan records. appendLogStr joins strings with a
 * pipe. The two compose methods take the waybill number from each recognised scan-table record,
 * serialise the list to JSON with fastjson, and add an error message when one is given.
 * composeExtParams is static and takes a raw list, while composeBizExtParams does the same work on
 * a typed list through an instance. Neither method reads or writes instance state, so the shared
 * instance from getInstance carries no data between calls.
 */
package cn.jaldavo.sxz.core.utils.log;

import android.text.TextUtils;

import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is used only to type the input of composeBizExtParams; getInstance creates and returns the raw
 * type, so its callers get no compile-time check of T.
 */
public class LogStringBufferUtil<T> {

    private static final String SPLIT_LINE_TAG = "|";
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static LogStringBufferUtil sLogStringBufferUtil;

    public static LogStringBufferUtil getInstance(){
        if(sLogStringBufferUtil == null){
            sLogStringBufferUtil = new LogStringBufferUtil();
        }
        return sLogStringBufferUtil;
    }



    /**
     * Puts '|' between neighbouring strings and none at the ends, so ["a","b","c"] gives "a|b|c".
     * A null or empty list gives "". A one-element list takes only the i == 0 branch, so ["a"]
     * gives "a|".
     */
    public static String appendLogStr(List<String> logStrs){
        String stringBuffer = "";
        if(logStrs == null || logStrs.size() == 0){
            return stringBuffer;
        }
        for(int i = 0; i< logStrs.size(); i++){
            // The first element replaces the empty start value rather than appending to it. The
            // last element is the only one added without a trailing separator.
            if(i == 0){
                stringBuffer = logStrs.get(i)+SPLIT_LINE_TAG;
            } else if(i == logStrs.size() -1 ){
                stringBuffer +=logStrs.get(i);
            } else {
                stringBuffer += logStrs.get(i) + SPLIT_LINE_TAG;
            }

        }
        return stringBuffer;
    }


    /**
     * Collects waybill numbers in list order from elements of the eight scan-record types and
     * keeps duplicates. Elements of any other type are skipped. A null or empty list still puts
     * "[]" under WAYBILL_NO_LIST_KEY. The error entry is present only when errorMsg is non-empty,
     * so readers of the map must treat it as optional.
     */
    public static Map<String, String> composeExtParams(List list, String errorMsg) throws Exception{

        List<String> waybillNoList = new ArrayList<>();
        if(list != null && list.size() >0){
            for(int i = 0; i< list.size(); i++){
                Object object =  list.get(i);
                // instanceof is false for null, so a null element falls through every branch and
                // adds nothing.
                if(object instanceof ExpressSignIn){
                    waybillNoList.add(((ExpressSignIn) object).getWaybillNo());
                }else if(object instanceof ExpressArrive){
                    waybillNoList.add(((ExpressArrive) object).getWaybillNo());
                }else if(object instanceof ExpressSend){
                    waybillNoList.add(((ExpressSend) object).getWaybillNo());
                }else if(object instanceof CarLoad){
                    waybillNoList.add(((CarLoad) object).getWaybillNo());
                }else if(object instanceof ExpressDispatch){
                    waybillNoList.add(((ExpressDispatch) object).getWaybillNo());
                }else if(object instanceof ExpressReceive){
                    waybillNoList.add(((ExpressReceive) object).getWaybillNo());
                }else if(object instanceof ExpressIssue){
                    waybillNoList.add(((ExpressIssue) object).getWaybillNo());
                }else if(object instanceof ExpressTransfer){
                    waybillNoList.add(((ExpressTransfer) object).getWaybillNo());
                }
            }

        }

        // HashMap keeps no key order, so anything that serialises this map cannot rely on the
        // order of the two entries.
        Map<String, String> map = new HashMap();
        map.put("WAYBILL_NO_LIST_KEY", JSON.toJSONString(waybillNoList));
        if(!TextUtils.isEmpty(errorMsg)){
            map.put("EXTPARAM_EROR_MSG_KEY", errorMsg);
        }

        return map;

    }


    /**
     * Same extraction and result as composeExtParams. Each element is still dispatched on its
     * runtime type, so a T outside the eight record types contributes nothing to the list.
     */
    public Map<String, String> composeBizExtParams(List<T> list, String errorMsg) throws Exception{

        List<String> waybillNoList = new ArrayList<>();
        if(list != null && list.size() >0){
            for(int i = 0; i< list.size(); i++){
                T object =  list.get(i);
                if(object instanceof ExpressSignIn){
                    waybillNoList.add(((ExpressSignIn) object).getWaybillNo());
                }else if(object instanceof ExpressArrive){
                    waybillNoList.add(((ExpressArrive) object).getWaybillNo());
                }else if(object instanceof ExpressSend){
                    waybillNoList.add(((ExpressSend) object).getWaybillNo());
                }else if(object instanceof CarLoad){
                    waybillNoList.add(((CarLoad) object).getWaybillNo());
                }else if(object instanceof ExpressDispatch){
                    waybillNoList.add(((ExpressDispatch) object).getWaybillNo());
                }else if(object instanceof ExpressReceive){
                    waybillNoList.add(((ExpressReceive) object).getWaybillNo());
                }else if(object instanceof ExpressIssue){
                    waybillNoList.add(((ExpressIssue) object).getWaybillNo());
                }else if(object instanceof ExpressTransfer){
                    waybillNoList.add(((ExpressTransfer) object).getWaybillNo());
                }
            }

        }

        Map<String, String> map = new HashMap();
        map.put("WAYBILL_NO_LIST_KEY", JSON.toJSONString(waybillNoList));
        if(!TextUtils.isEmpty(errorMsg)){
            map.put("EXTPARAM_EROR_MSG_KEY", errorMsg);
        }

        return map;

    }

}
