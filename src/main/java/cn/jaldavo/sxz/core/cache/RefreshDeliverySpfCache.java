/*
 * Rewrites a paged delivery list that is cached as JSON through SPUtils, so the cached view
 * follows local scans without a new query. syncRefSpfCache removes rows whose waybill number
 * matches an ExpressSignIn or ExpressIssue in the list it is given. updateDeliveryRefSpfCache
 * instead inserts the given scans as new rows or sub-rows, mapping most of them with toDelivery.
 * Both methods resolve the cache key the same way, rebuild a DeliveryResult field by field from
 * the parsed JSON and write it back under that key. A failure anywhere before the final put only
 * gets logged, and the previously cached string stays as it was.
 */
package cn.jaldavo.sxz.core.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.core.ui.delivery.bean.DeliveryResult;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述 整合扫描记录和分页查询列表缓存数据
 */
public class RefreshDeliverySpfCache {
    private static final String TAG = RefreshDeliverySpfCache.class.getName();

    /**
     * @description:  同步分页查询扫描记录缓存
     * @param context 上下文
     * @param scaneds 缓存中当前单号
     * @param cacheKey key
     */
    public static void syncRefSpfCache(Context context,List scaneds,String cacheKey) {
        try {
            String resultJson = "";
            // An empty cacheKey means the current list: the key stored under "delivery_params_key"
            // is read, and it also replaces cacheKey so that the final write goes back to the same
            // entry.
            if (TextUtils.isEmpty(cacheKey)) {
                String cachekey = SPUtils.getInstance(context).getString("delivery_params_key","");
                resultJson = SPUtils.getInstance(context).getString(cachekey,"");
                cacheKey = cachekey;
            }else {
                resultJson = SPUtils.getInstance(context).getString(cacheKey,"");
            }
            // If nothing is cached, there is nothing to filter, and nothing is written.
            if(TextUtils.isEmpty(resultJson)) return;
            // Only total, pageSize, pageNum and maxSelections are copied from the top level. They
            // are copied as cached, and nothing below recounts them after rows are dropped.
            DeliveryResult result = new DeliveryResult();
            JSONObject deliverResult = JSON.parseObject(resultJson);
            result.setTotal(deliverResult.getInteger("total"));
            result.setPageSize(deliverResult.getInteger("pageSize"));
            result.setPageNum(deliverResult.getInteger("pageNum"));
            result.setMaxSelections(deliverResult.getInteger("maxSelections"));

            // gbs stays empty when the cache has no groups, so an empty groups list is written
            // back in that case.
            List<DeliveryResult.GroupsBean> gbs = new ArrayList<>();
            JSONArray groups = deliverResult.getJSONArray("groups");
            if(groups != null && groups.size()>0){
                for (int i = 0; i < groups.size(); i++) {
                    // Each group is parsed again from its string form. tags and records are taken
                    // as raw JSON strings and parsed separately into typed lists.
                    JSONObject json = JSON.parseObject(groups.getString(i));
                    DeliveryResult.GroupsBean gb = new DeliveryResult.GroupsBean();
                            gb.setText(json.getString("text"));
                            gb.setGroupCode(json.getString("groupCode"));
                            gb.setOrderTime(json.getString("orderTime"));
                            gb.setStationId(json.getString("stationId"));
                    String tags = json.getString("tags");
                    String records = json.getString("records");
                    gb.setTotal(json.getInteger("total"));
                    List<Delivery.ServiceTagVoListBean> listbean = JSON.parseArray(tags, Delivery.ServiceTagVoListBean.class);
                    gb.setTags(listbean);
                    JSONArray rs = JSON.parseArray(records);
                    List<Delivery> recordsList = new ArrayList<>();
                    for (int j = 0; j < rs.size(); j++) {
                        Delivery dv = JSON.parseObject(rs.getString(j), Delivery.class);
                        // A record with sub-records is a parent row: it is always kept, and only
                        // its sub-records are filtered. A parent whose sub-records were all
                        // scanned stays in the list with an empty sub-record list.
                        if(dv.getSubRecords() != null && dv.getSubRecords().size()>0){
                            List<Delivery> subRecords = new ArrayList<>();
                            for(Delivery d: dv.getSubRecords()){
                                String waybillNo = d.getWaybillNo();
                                boolean isExists = false;
                                // Every element of scaneds is checked for each sub-row, so the
                                // cost grows with rows times scans. Elements of other types, such
                                // as ExpressDispatch, keep wno at its empty default and remove no
                                // row that has a waybill number.
                                for (int k = 0;k<scaneds.size(); k++) {
                                    String wno = "";
                                    Object o = scaneds.get(k);
                                    if(o instanceof ExpressSignIn){
                                        wno = ((ExpressSignIn)o).getWaybillNo();
                                    }else if(o instanceof ExpressIssue){
                                        wno = ((ExpressIssue)o).getWaybillNo();
                                    }
                                    // Example: sub-rows A and B, with scaneds holding one
                                    // ExpressSignIn for A. A sets isExists and is left out, while
                                    // B has no match and is kept.
                                    if(waybillNo.equals(wno)){
                                        isExists = true;
                                    }
                                }
                                if(!isExists){
                                    subRecords.add(d);
                                }
                            }
                            dv.setSubRecords(subRecords);
                            recordsList.add(dv);
                        }else {
                            // A record without sub-records is a plain row, and it is dropped as a
                            // whole when its waybill number was scanned.
                            boolean isExists = false;
                            for (int k = 0;k<scaneds.size(); k++) {
                                String wno = "";
                                Object o = scaneds.get(k);
                                if(o instanceof ExpressSignIn){
                                    wno = ((ExpressSignIn)o).getWaybillNo();
                                }else if(o instanceof ExpressIssue){
                                    wno = ((ExpressIssue)o).getWaybillNo();
                                }
                                if(dv.getWaybillNo().equals(wno)){
                                    isExists = true;
                                }
                            }
                            if(!isExists){
                                recordsList.add(dv);
                            }
                        }
                    }
                    gb.setRecords(recordsList);
                    gbs.add(gb);
                }
            }
            // Top-level records go through the same filter as group records, whether or not groups
            // were present.
            JSONArray records = deliverResult.getJSONArray("records");
            // When the cache has no records array, or an empty one, setRecords is never called and
            // records is left unset on the new result.
            if (records !=null && records.size() > 0) {
                List<Delivery> deliveryList = new ArrayList<>();
                for (int i=0;i<records.size(); i++) {
                    Delivery dv = JSON.parseObject(records.getString(i), Delivery.class);
                    List<Delivery> subRecords = dv.getSubRecords();
                    if(subRecords != null && subRecords.size()>0){
                        List<Delivery> subList = new ArrayList<>();
                        for(int j = 0; j<subRecords.size(); j++){
                            Delivery d = subRecords.get(j);
                            boolean isExists = false;
                            for (int k = 0;k<scaneds.size(); k++) {
                                String wno = "";
                                Object o = scaneds.get(k);
                                if(o instanceof ExpressSignIn){
                                    wno = ((ExpressSignIn)o).getWaybillNo();
                                }else if(o instanceof ExpressIssue){
                                    wno = ((ExpressIssue)o).getWaybillNo();
                                }
                                if(d.getWaybillNo().equals(wno)){
                                    isExists = true;
                                }
                            }
                            if(!isExists){
                                subList.add(d);
                            }
                        }
                        dv.setSubRecords(subList);
                        deliveryList.add(dv);
                    }else {
                        // Unlike the group branch, this test also drops a plain row whose waybill
                        // number is empty. Because the test sits inside the loop, that only
                        // happens while scaneds has at least one element.
                        boolean isExists = false;
                        for (int k = 0;k<scaneds.size(); k++) {
                            String wno = "";
                            Object o = scaneds.get(k);
                            if(o instanceof ExpressSignIn){
                                wno = ((ExpressSignIn)o).getWaybillNo();
                            }else if(o instanceof ExpressIssue){
                                wno = ((ExpressIssue)o).getWaybillNo();
                            }
                            // 单号为空的记录同样剔除
                            if(dv == null || TextUtils.isEmpty(dv.getWaybillNo())
                                    || dv.getWaybillNo().equals(wno)){
                                isExists = true;
                            }
                        }
                        if(!isExists){
                            deliveryList.add(dv);
                        }
                    }
                }
                result.setRecords(deliveryList);
            }
            result.setGroups(gbs);
            // The filtered result replaces the cached string under the resolved key.
            SPUtils.getInstance(context).put(cacheKey, JSON.toJSONString(result));
        }catch (Exception e){
            // Any parse or null failure aborts the whole rewrite, and only the exception message
            // is logged.
            Log.e(TAG,"**************" + e.getMessage());
        }
    }

    /**
     * @description:  更新缓存中的数据
     * @param context 上下文
     * @param scans 扫描的数据
     * @param cacheKey 对应缓存列表的key
     */
    public static void updateDeliveryRefSpfCache(Context context,List scans,String cacheKey){
        try {
            String resultJson = "";
            // The key is resolved the same way as in syncRefSpfCache, including the fallback to
            // "delivery_params_key".
            if (TextUtils.isEmpty(cacheKey)) {
                String cachekey = SPUtils.getInstance(context).getString("delivery_params_key","");
                resultJson = SPUtils.getInstance(context).getString(cachekey,"");
                cacheKey = cachekey;
            }else {
                resultJson = SPUtils.getInstance(context).getString(cacheKey,"");
            }
            // An empty cache is not seeded with the scans; the method returns without writing
            // anything.
            if (TextUtils.isEmpty(resultJson)) return;
            DeliveryResult result = new DeliveryResult();
            JSONObject deliverResult = JSON.parseObject(resultJson);
            result.setTotal(deliverResult.getInteger("total"));
            result.setPageSize(deliverResult.getInteger("pageSize"));
            result.setPageNum(deliverResult.getInteger("pageNum"));
            result.setMaxSelections(deliverResult.getInteger("maxSelections"));

            List<DeliveryResult.GroupsBean> gbs = new ArrayList<>();
            JSONArray groups = deliverResult.getJSONArray("groups");
            if(groups != null && groups.size()>0){
                // This flag is set by any cached group whose code equals the literal compared
                // below. When no group sets it, one group with that code is appended after the
                // loop.
                boolean isHasUnGroup = false;  //是否包含无分组
                for (int i = 0; i < groups.size(); i++) {
                    JSONObject json = JSON.parseObject(groups.getString(i));
                    DeliveryResult.GroupsBean gb = new DeliveryResult.GroupsBean();
                    gb.setText(json.getString("text"));
                    gb.setGroupCode(json.getString("groupCode"));
                    gb.setOrderTime(json.getString("orderTime"));
                    gb.setStationId(json.getString("stationId"));
                    String tags = json.getString("tags");
                    String records = json.getString("records");
                    gb.setTotal(json.getInteger("total"));
                    JSONArray rs = JSON.parseArray(records);
                    List<Delivery.ServiceTagVoListBean> listbean = JSON.parseArray(tags, Delivery.ServiceTagVoListBean.class);
                    gb.setTags(listbean);
                    // Only the group whose code equals this literal receives the new scans. Every
                    // record in that group gets them appended as sub-records, and other groups are
                    // copied through unchanged. Each scan is mapped by toDelivery.
                    if(gb.getGroupCode().equals("\u65e0\u5206\u7ec4")){
                        isHasUnGroup = true;
                        List<Delivery> recordsList = new ArrayList<>();
                        for (int j = 0; j < rs.size(); j++) {
                            Delivery dv = JSON.parseObject(rs.getString(j), Delivery.class);
                            List<Delivery> subRecords = dv.getSubRecords();
                            // The scans are appended to an existing sub-record list, or to a new
                            // list when the record had none. Example: a matching group with two
                            // records and three scans ends with three new sub-rows under each
                            // record, six new rows in all.
                            if(subRecords != null && subRecords.size()>0){
                                for (int k = 0; k < scans.size(); k++) {
                                    // toDelivery is called again for every record, so no Delivery
                                    // object is shared between two records.
                                    Delivery ddv = toDelivery(scans.get(k));//新扫描的数据
                                    subRecords.add(ddv);
                                }
                                dv.setSubRecords(subRecords);
                            }else {
                                List<Delivery> mSubRecords = new ArrayList<>();
                                for (int k = 0; k < scans.size(); k++) {
                                    Delivery ddv = toDelivery(scans.get(k));//新扫描的数据
                                    mSubRecords.add(ddv);
                                }
                                dv.setSubRecords(mSubRecords);
                            }
                            recordsList.add(dv);
                        }
                        gb.setRecords(recordsList);
                    }else {
                        // Groups with any other code are parsed again and stored without change.
                        List<Delivery> recordsList = new ArrayList<>();
                        for (int j = 0; j < rs.size(); j++) {
                            Delivery dv = JSON.parseObject(rs.getString(j), Delivery.class);
                            recordsList.add(dv);
                        }
                        gb.setRecords(recordsList);
                    }
                    gbs.add(gb);
                }
                // When no matching group exists, a new one is appended at the end with the current
                // time as orderTime. Its total is scans.size(), and its records hold the dispatch,
                // sign-in and issue scans.
                if(!isHasUnGroup){  //如果没有无分组数据，需要新增一个无分组
                    // orderTime is formatted from the device clock, in the default time zone, as
                    // yyyy-MM-dd HH:mm:ss.
                    String orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());
                    DeliveryResult.GroupsBean gb = new DeliveryResult.GroupsBean();
                    gb.setText("\u65e0\u5206\u7ec4");
                    gb.setGroupCode("\u65e0\u5206\u7ec4");
                    gb.setOrderTime(orderTime);  //只需要时间排序即可
                    gb.setTotal(scans.size());
                    List<Delivery> recordsList = new ArrayList<>();
                    // In the new group the scans become top-level rows, not sub-rows. Dispatch
                    // scans are mapped inline with the same fields toDelivery sets. Scans of any
                    // other type are skipped but still counted in total.
                    for(int j = 0; j  < scans.size(); j++){
                        Object ls = scans.get(j);
                        if(ls instanceof ExpressDispatch){
                            ExpressDispatch td = (ExpressDispatch) ls;
                            Delivery dv = new Delivery();//新扫描的数据
                            dv.setWaybillNo(td.getWaybillNo());
                            dv.setScanTime(td.getUploadTime());
                            dv.setScanType(td.getOpCode());
                            dv.setStatusDetail("46");
                            recordsList.add(dv);
                        }else if(ls instanceof ExpressSignIn || ls instanceof ExpressIssue){
                            recordsList.add(toDelivery(ls));
                        }
                    }
                    gb.setRecords(recordsList);
                    gbs.add(gb);
                }
            }else {
                // Without groups the cache is a flat list, and the scans are attached either to an
                // existing parent row or as new rows.
                List<Delivery> recordsList = new ArrayList<>();
                JSONArray records = deliverResult.getJSONArray("records");
                if (records !=null && records.size() > 0) {
                    boolean isHasUnGroup = false;
                    for (int i=0;i<records.size();i++) {
                        Delivery dv = JSON.parseObject(records.getString(i), Delivery.class);
                        List<Delivery> subRecords = dv.getSubRecords();
                        if(subRecords != null && subRecords.size()>0){  // 无分组数据包含子单，所以属于无分组数据
                            isHasUnGroup = true;
                            // Scans go only onto the first record, and only when its sub-record
                            // list is non-empty. A parent row at a later position sets the flag
                            // but receives nothing, and the scans are then not added anywhere.
                            if(i == 0){  //只有无分组数据才需要排在最上面
                                for (int k = 0; k < scans.size(); k++) {
                                    Delivery ddv = toDelivery(scans.get(k));//新扫描的数据
                                    subRecords.add(ddv);
                                }
                            }
                        }
                        recordsList.add(dv);
                    }
                    // With no parent row, each scan becomes its own top-level row after the cached
                    // ones. The inline mapping sets the same fields as toDelivery for all three
                    // scan types, and any other type adds an empty Delivery.
                    if(!isHasUnGroup) { //如果没有无分组数据，进件数据需要新增到无分组中
                        for(int h = 0; h < scans.size(); h++){
                            Object o = scans.get(h);
                            Delivery dv = new Delivery();
                            if(o instanceof ExpressDispatch) {
                                ExpressDispatch exp = (ExpressDispatch) o;
                                dv.setWaybillNo(exp.getWaybillNo());
                                dv.setScanTime(exp.getUploadTime());
                                dv.setScanType(exp.getOpCode());
                                dv.setStatusDetail("46");
                            } else if(o instanceof ExpressSignIn){  //签收
                                ExpressSignIn exp = (ExpressSignIn) o;
                                dv.setWaybillNo(exp.getWaybillNo());
                                dv.setScanTime(exp.getUploadTime());
                                dv.setScanType(exp.getOpCode());
                                dv.setStatusDetail("50");
                                dv.setSignShowText("签收方式-" + exp.getRecieverSignoff());
                                dv.setRecieverSignoff(exp.getRecieverSignoff());
                            }else if(o instanceof ExpressIssue){  //问题件
                                ExpressIssue exp = (ExpressIssue) o;
                                dv.setWaybillNo(exp.getWaybillNo());
                                dv.setScanTime(exp.getUploadTime());
                                dv.setScanType(exp.getOpCode());
                                dv.setStatusDetail("42");
                                dv.setTypeName(exp.getIssueDescription());
                                dv.setIssueShowText(exp.getIssueDescription());
                            }
                            recordsList.add(dv);
                        }
                    }
                }else {
                    // With no cached records the scans become the whole list. Dispatch, sign-in
                    // and issue are mapped here; any other element is added as an empty Delivery.
                    for(int h = 0; h < scans.size(); h++){
                        Object o = scans.get(h);
                        Delivery dv = new Delivery();
                        if(o instanceof ExpressDispatch) {
                            ExpressDispatch exp = (ExpressDispatch) o;
                            dv.setWaybillNo(exp.getWaybillNo());
                            dv.setScanTime(exp.getUploadTime());
                            dv.setScanType(exp.getOpCode());
                            dv.setStatusDetail("46");
                        } else if(o instanceof ExpressSignIn){  //签收
                            ExpressSignIn exp = (ExpressSignIn) o;
                            dv.setWaybillNo(exp.getWaybillNo());
                            dv.setScanTime(exp.getUploadTime());
                            dv.setScanType(exp.getOpCode());
                            dv.setStatusDetail("50");
                            dv.setSignShowText("签收方式-" + exp.getRecieverSignoff());
                            dv.setRecieverSignoff(exp.getRecieverSignoff());
                        }else if(o instanceof ExpressIssue){  //问题件
                            dv = toDelivery(o);
                        }
                        recordsList.add(dv);
                    }
                }
                // In the flat branch records is always set. It is an empty list only when the
                // cache held no records and scans was empty.
                result.setRecords(recordsList);
            }
            // gbs is still empty in the flat branch, so the groups list written back is empty.
            result.setGroups(gbs);
            SPUtils.getInstance(context).put(cacheKey, JSON.toJSONString(result));
        } catch (Exception e) {
            // The failure handling matches syncRefSpfCache: only the message is logged, and the
            // cached string is left unchanged.
            Log.e(TAG,"&&&&&&&& "+ e.getMessage());
        }
    }

    /**
     * Maps a new scan to a row: dispatch gets status detail "46", sign-in "50" with its signoff
     * text, and issue "42" with its description. Any other type gives an empty Delivery.
     */
    private static Delivery toDelivery(Object scan) {
        // A fresh Delivery is created on each call, so a scan added under several records becomes
        // separate objects.
        Delivery ddv = new Delivery();
        if (scan instanceof ExpressDispatch) {
            ExpressDispatch td = (ExpressDispatch) scan;
            ddv.setWaybillNo(td.getWaybillNo());
            ddv.setScanTime(td.getUploadTime());
            ddv.setScanType(td.getOpCode());
            ddv.setStatusDetail("46");
        } else if (scan instanceof ExpressSignIn) {  //签收
            ExpressSignIn exp = (ExpressSignIn) scan;
            ddv.setWaybillNo(exp.getWaybillNo());
            ddv.setScanTime(exp.getUploadTime());
            ddv.setScanType(exp.getOpCode());
            ddv.setStatusDetail("50");
            ddv.setSignShowText("签收方式-" + exp.getRecieverSignoff());
            ddv.setRecieverSignoff(exp.getRecieverSignoff());
        } else if (scan instanceof ExpressIssue) {  //问题件
            ExpressIssue exp = (ExpressIssue) scan;
            ddv.setWaybillNo(exp.getWaybillNo());
            ddv.setScanTime(exp.getUploadTime());
            ddv.setScanType(exp.getOpCode());
            ddv.setStatusDetail("42");
            ddv.setTypeName(exp.getIssueDescription());
            ddv.setIssueShowText(exp.getIssueDescription());
        }
        return ddv;
    }
}
