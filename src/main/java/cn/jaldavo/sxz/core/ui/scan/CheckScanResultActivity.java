/*
 * Finds freight-collect and COD parcels among scanned waybills and filters scan lists by those
 * flags or by entered weight. Each single-item check first applies the local number rule, then
 * wraps the item in a list for the batch check. The batch check applies the rule again, sends one
 * blocking request on an io thread, marks matching ScanDataTemp objects in place, and passes the
 * matches to handlerFreightCollect or handlerCOD on the main thread. The filter methods report
 * through OnFilterResultListener with the matching items, or through onNext when nothing matches.
 * handlerCOD does nothing here, so subclasses override it to act on COD results.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.bean.ReqCheckCod;
import cn.jaldavo.sxz.core.bean.ReqCodBean;
import cn.jaldavo.sxz.core.bean.RespCodBean;
import cn.jaldavo.sxz.core.bean.RespFreightCollectBatchBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.WaybillNoQueryLinkApi;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * description:  校验扫描结果的业务逻辑
 */
public abstract class CheckScanResultActivity extends BaseScanPhotoActivity{

    /**
     * 检测是否是到付件
     * @param scanDataTemp
     */
    protected void checkFreightCollect(ScanDataTemp scanDataTemp){
        if (scanDataTemp == null){
            return;
        }
        //1.获取代码规则设置是否是到付件
        if (WayBillNoRuleUtils.checkFreightCollect(scanDataTemp.getWaybillNo())){
            //2.请求后台接口判断是否是到付件
            ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>();
            scanDataTemps.add(scanDataTemp);
            // Wrapping the single item lets the batch path send the request. The rule is checked
            // again there, and this item passes it.
            checkFreightCollect(scanDataTemps);
        }
    }

    /**
     * 检测是否是到付件
     * @param dataList
     */
    protected void checkFreightCollect(ArrayList<ScanDataTemp> dataList){
        // Only a null list returns early. An empty list still runs the stream and ends with an
        // empty result, so no handler is called.
        if (dataList == null){
            return;
        }
        // fromArray with one argument emits the whole list as a single item. map therefore runs
        // once over all waybills on an io thread, where the blocking network call inside it is
        // allowed.
        Observable.fromArray(dataList)
                .subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<ScanDataTemp>, ArrayList<ScanDataTemp>>() {
                    @Override
                    public ArrayList<ScanDataTemp> apply(ArrayList<ScanDataTemp> scanDataTemp) throws Exception {
                        ArrayList<ScanDataTemp> dbList = new ArrayList<>();//按规则可能是到付件的数据
                        // codes joins the rule-matching numbers with commas so that a single
                        // getByBillCodes query covers the whole batch.
                        StringBuilder codes = new StringBuilder();
                        for (int i = 0; i < scanDataTemp.size(); i++) {
                            ScanDataTemp scanDataTemp01 = scanDataTemp.get(i);
                            if (WayBillNoRuleUtils.checkFreightCollect(scanDataTemp01.getWaybillNo())){
                                dbList.add(scanDataTemp01);
                                codes.append(scanDataTemp01.getWaybillNo());
                                if (i != scanDataTemp.size() - 1){
                                    codes.append(",");
                                }
                            }
                        }
                        ArrayList<ScanDataTemp> list = new ArrayList<>();
                        if (!dbList.isEmpty()){
                            // execute() is synchronous, which is why it runs inside map on the io
                            // scheduler and not on the main thread.
                            Response<HttpResult<RespFreightCollectBatchBean>> response = ApiFactory.getApiService(BusinessApi.class)
                                    .getByBillCodes(codes.toString())
                                    .execute();
                            if (response != null && response.isSuccessful()){
                                HttpResult<RespFreightCollectBatchBean> body = response.body();
                                // The body is read only when respCode is "000". Any other code, a
                                // failed HTTP status or a null body leaves the result list empty.
                                if (body != null && TextUtils.equals(body.respCode,"000")){
                                    RespFreightCollectBatchBean data = body.data;
                                    if (data != null){
                                        List<RespFreightCollectBatchBean.DataBean> bean = data.getData();
                                        if (bean != null && !bean.isEmpty()){
                                            for (RespFreightCollectBatchBean.DataBean dataBean : bean) {
                                                for (ScanDataTemp scanDataTemp02 : dbList) {
                                                    // Each returned record is matched to local items by
                                                    // waybill number, and a match also needs a non-empty
                                                    // amount that parses above zero. For example, "12.5"
                                                    // marks the item but "0" does not. A non-numeric
                                                    // amount throws and ends the stream in the error
                                                    // consumer, so no handler is called.
                                                    if (TextUtils.equals(dataBean.getBillCode(),scanDataTemp02.getWaybillNo())
                                                            && !TextUtils.isEmpty(dataBean.getAmount())
                                                            && Double.parseDouble(dataBean.getAmount()) > 0){
                                                        // The flags are set on the same objects the caller
                                                        // passed in, so the caller's items carry them even
                                                        // though the list handed on holds only the matches.
                                                        scanDataTemp02.setIsFreightCollect(true);
                                                        scanDataTemp02.setFreightCollectAmount(dataBean.getAmount());
                                                        // If the response repeats a bill code, the item is
                                                        // added once for each matching record.
                                                        list.add(scanDataTemp02);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ArrayList<ScanDataTemp>>() {
                    @Override
                    public void accept(ArrayList<ScanDataTemp> list) throws Exception {
                        // An empty result, from no matches or from a failed request, produces no
                        // announcement.
                        if (!list.isEmpty()){
                            //播报音频(到付件)
                            handlerFreightCollect(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 处理运单为到付件的逻辑
     * @param list
     */
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> list){
        // Announces a freight-collect prompt by text-to-speech once per call, however many items
        // the list holds.
        ToolServiceUtils.tts(getApplication(),"到付件",100,1);
    }


    /**
     * 检测是否是COD
     * @param scanDataTemp
     */
    protected void checkCOD(ScanDataTemp scanDataTemp){
        if (scanDataTemp == null){
            return;
        }
        //1.获取代码规则设置是否是COD
        if (WayBillNoRuleUtils.checkCOD(scanDataTemp.getWaybillNo())){
            //2.请求后台接口判断是否是COD
            ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>();
            scanDataTemps.add(scanDataTemp);
            // Wrapping the single item hands it to the batch path, which applies the COD rule
            // again and sends the request.
            checkCOD(scanDataTemps);
        }
    }

    /**
     * 检测是否是COD
     * @param dataList
     */
    protected void checkCOD(ArrayList<ScanDataTemp> dataList){
        if (dataList == null){
            return;
        }
        Observable.fromArray(dataList)
                .subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<ScanDataTemp>, ArrayList<ScanDataTemp>>() {
                    @Override
                    public ArrayList<ScanDataTemp> apply(ArrayList<ScanDataTemp> scanDataTemp) throws Exception {
                        // The request carries a fixed company id and one CodsBean per
                        // rule-matching waybill, each stamped with the current time from
                        // CommonTimeUtils.
                        ReqCodBean reqCodBean = new ReqCodBean();
                        reqCodBean.setEccompanyid("sxz");
                        List<ReqCodBean.CodsBean> cods = new ArrayList<>();
                        ArrayList<ScanDataTemp> codList = new ArrayList<>();//按规则可能是COD的集合
                        for (int i = 0; i < scanDataTemp.size(); i++) {
                            ScanDataTemp scanDataTemp01 = scanDataTemp.get(i);
                            if (WayBillNoRuleUtils.checkCOD(scanDataTemp01.getWaybillNo())){
                                codList.add(scanDataTemp01);
                                ReqCodBean.CodsBean codsBean = new ReqCodBean.CodsBean();
                                codsBean.setBillCode(scanDataTemp01.getWaybillNo());
                                codsBean.setQueryTime(CommonTimeUtils.getStringDate());
                                cods.add(codsBean);
                            }
                        }
                        reqCodBean.setCods(cods);
                        //是COD的集合
                        ArrayList<ScanDataTemp> list = new ArrayList<>();
                        // No request is sent when no number passes the COD rule.
                        if (!codList.isEmpty()){
                            // Unlike the freight-collect query, this goes through LinkApiFactory
                            // and sends ReqCheckCod, wrapping reqCodBean, serialized to JSON.
                            WaybillNoQueryLinkApi api = LinkApiFactory.getApiService(WaybillNoQueryLinkApi.class);
                            ReqCheckCod reqCheckCod = new ReqCheckCod();
                            reqCheckCod.logisticsInterface = reqCodBean;
                            Response<HttpResult<List<RespCodBean.ResponseItemsBean>>> response = api
                                    .checkCod(GsonUtils.toJson(reqCheckCod))
                                    .execute();
                            if (response != null && response.isSuccessful()){
                                HttpResult<List<RespCodBean.ResponseItemsBean>> body = response.body();
                                // The response is used only when its outer success field is
                                // "true". An item is marked COD only if its own success is also
                                // "true" and its bill code equals the local number, and its
                                // codAmount is copied as returned.
                                if (body != null && TextUtils.equals(body.success,"true")){
                                    List<RespCodBean.ResponseItemsBean> data = body.data;
                                    if (data != null && !data.isEmpty()){
                                        for (RespCodBean.ResponseItemsBean responseItemsBean : data) {
                                            for (ScanDataTemp scanDataTemp2 : codList) {
                                                if (TextUtils.equals(responseItemsBean.getBillCode(),scanDataTemp2.getWaybillNo())
                                                        && TextUtils.equals(responseItemsBean.getSuccess(),"true")){
                                                    scanDataTemp2.setIsCod(true);
                                                    scanDataTemp2.setCodAmount(responseItemsBean.getCodAmount());
                                                    list.add(scanDataTemp2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ArrayList<ScanDataTemp>>() {
                    @Override
                    public void accept(ArrayList<ScanDataTemp> list) throws Exception {
                        // handlerCOD receives only confirmed COD items and is not called when none
                        // are found.
                        if (!list.isEmpty()){
                            //交由子类处理COD
                            handlerCOD(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 处理运单为COD的逻辑
     * @param list
     */
    protected void handlerCOD(ArrayList<ScanDataTemp> list){

    }


    /**
     * 过滤扫描的数据(COD、到付件)
     * @param scanDataTempList
     * @param onFilterResultListener
     */
    protected void filterDatas(List<ScanDataTemp> scanDataTempList, OnFilterResultListener onFilterResultListener){
        // Reads the flags set earlier by checkCOD and checkFreightCollect, so items whose checks
        // are still running are not counted. Items flagged as COD or freight-collect are gathered
        // on an io thread, and the listener is called on the main thread.
        Observable.fromArray(scanDataTempList)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<ScanDataTemp>, List<ScanDataTemp>>() {
                    @Override
                    public List<ScanDataTemp> apply(List<ScanDataTemp> scanDataTemps) throws Exception {
                        //保存的是是到付件或者是COD的集合
                        List<ScanDataTemp> list = new ArrayList<>();
                        for (ScanDataTemp scanDataTemp : scanDataTemps) {
                            if (scanDataTemp.getIsCod() || scanDataTemp.getIsFreightCollect()){
                                list.add(scanDataTemp);
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<ScanDataTemp>>() {
                    @Override
                    public void accept(List<ScanDataTemp> scanDataTemps) throws Exception {
                        // An empty result calls onNext, and otherwise onFilterResult receives the
                        // flagged items. With a null listener, neither branch does anything.
                        if (scanDataTemps.isEmpty()){
                            if (onFilterResultListener != null){
                                onFilterResultListener.onNext();
                            }
                        }else{
                            if (onFilterResultListener != null){
                                onFilterResultListener.onFilterResult(scanDataTemps);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 过滤扫描的数据(重量不低于30)
     * @param scanDataTempList
     * @param onFilterResultListener
     */
    protected void filterWeightDatas(List<ScanDataTemp> scanDataTempList, OnFilterResultListener onFilterResultListener){
        Observable.fromArray(scanDataTempList)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<ScanDataTemp>, List<ScanDataTemp>>() {
                    @Override
                    public List<ScanDataTemp> apply(List<ScanDataTemp> scanDataTemps) throws Exception {
                        //保存的是录入重量不低于30的单号集合
                        List<ScanDataTemp> list = new ArrayList<>();
                        for (ScanDataTemp scanDataTemp : scanDataTemps) {
                            // The entered weight string is parsed as a number. "30" or "45.2" is
                            // kept, while "29.9" or an empty value is not. A non-numeric string
                            // throws, and then no listener method is called.
                            if (!TextUtils.isEmpty(scanDataTemp.getInputWeight()) && Double.parseDouble(scanDataTemp.getInputWeight()) >= 30){
                                list.add(scanDataTemp);
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<ScanDataTemp>>() {
                    @Override
                    public void accept(List<ScanDataTemp> scanDataTemps) throws Exception {
                        if (scanDataTemps.isEmpty()){
                            if (onFilterResultListener != null){
                                onFilterResultListener.onNext();
                            }
                        }else{
                            if (onFilterResultListener != null){
                                onFilterResultListener.onFilterResult(scanDataTemps);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Callback for filterDatas and filterWeightDatas, called on the main thread. onFilterResult
     * gets a non-empty list of matches, and onNext runs when nothing matched.
     */
    public interface OnFilterResultListener{
        void onFilterResult(List<ScanDataTemp> list);

        void onNext();
    }
}
