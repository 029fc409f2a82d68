/*
 * Pulls waybill intercept changes for the logged-in user's company code page by page and mirrors
 * them into the local InterceptWaybill table. run() reads the last saved cursor from SPUtils under
 * the company code and starts syncRequestInterceptWaybill. Each successful response inserts new
 * entries and deletes removed ones. It then either saves the response's next time as the cursor or
 * calls syncRequestInterceptWaybill again with that time. setData must be called before run(),
 * because run() needs the context it stores.
 */
package cn.jaldavo.sxz.core.utils.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.InterceptWaybillDbEngine;
import cn.jaldavo.scan.db.table.InterceptWaybill;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.data.api.CallWaybillInterceptApi;
import cn.jaldavo.sxz.core.data.bean.biz.InterveneSetDTO;
import cn.jaldavo.sxz.core.data.bean.biz.WaybillInterceptDTO;
import cn.jaldavo.sxz.core.data.bean.req.WaybillInterceptReq;
import cn.jaldavo.sxz.core.data.bean.resp.WaybillInterceptResp;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class WaybillNoTimerRunnable implements Runnable {
    private static final String TAG = "cn.jaldavo.sxz.core.utils.thread.WaybillNoTimerRunnable";
    private Context context;
    //每阶段间隔时间
    private Long intervalSecond;
    /**
     * Cursor sent with the first request. It is kept across runs of the same instance, so an empty
     * stored string reuses the previous value, which is null on the first run.
     */
    private Long interceptTime;

    /**
     * Stores the context used for SPUtils, plus intervalSecond, which no code in this class reads.
     */
    public void setData(Context context, Long intervalSecond) {
        this.context = context;
        this.intervalSecond = intervalSecond;
    }

    @Override
    public void run() {
        try {
            User user = LoginUserManager.getInstance().getUser();
            //取上次拉取运单截度的时间
            String InterceptTimeStr = SPUtils.getInstance(context).getString(user.getCompanyCode(), "1640966400000");
            if (!TextUtils.isEmpty(InterceptTimeStr)){
                interceptTime = Long.valueOf(InterceptTimeStr);
            }
            // A null user or a non-numeric saved string throws before any request is sent and ends
            // in the catch below.
            syncRequestInterceptWaybill(user.getCompanyCode(), interceptTime);
        }catch (Exception e){
            Log.e(TAG, "intercept waybill by orgCode service faile! error message is "+e.getMessage());
        }
    }



    /**
     * Each call sends orgCode and time, and the success callback keeps issuing further calls until
     * a response reports isSuspend().
     */
    private void syncRequestInterceptWaybill(String orgCode,Long interceptTime) {
        WaybillInterceptReq req = new WaybillInterceptReq();
        req.setOrgCode(orgCode);
        req.setTime(interceptTime);
        Call call = ApiFactory.getApiService(CallWaybillInterceptApi.class).getInterceptWaybillByOrgCode(req);
        HttpManager.getInstance().execute(call, new StoResultCallBack<WaybillInterceptResp>() {
            @Override
            public void success(WaybillInterceptResp resp) {
                if (resp!=null){
                    try {
                        // Stays 0 when the response has no next time, so a following page would be
                        // requested with time 0.
                        Long interceptTime = 0l;
                        String interceptTimeStr = resp.getNextTime();
                        if (!TextUtils.isEmpty(interceptTimeStr)) {
                            interceptTime = Long.valueOf(interceptTimeStr);
                        }
                        List<WaybillInterceptDTO> addList = resp.getNewList();
                        List<InterveneSetDTO> setList = resp.getInterveneSet();
                        if (addList!=null&&addList.size()>0) {
                            Log.d(TAG, "~~~~~~~~~~~~ list size: " + resp.getNewList().size() + " delete size: " + (resp.getDeleteList() == null ? 0 : resp.getDeleteList().size()) + " content = " + JSON.toJSONString(resp.getNewList()));
                            List<InterceptWaybill> list = new ArrayList<>();
                            //保存拦截到数据据库
                            if (addList != null && addList.size() > 0) {
                                for (WaybillInterceptDTO to : addList) {
                                    // Each insert row gets the waybill value and the orgCode
                                    // argument. When the entry's code matches an intervene-set
                                    // entry, that entry's code and description are copied in.
                                    InterceptWaybill dto = new InterceptWaybill();
                                    dto.setWaybill(to.getW());
                                    dto.setOrgCode(orgCode);
                                    if (setList != null && setList.size() > 0) {
                                        for (InterveneSetDTO sto : setList) {
                                            // If several entries match, the last one wins; if none
                                            // match, the intercept code and message stay unset.
                                            if (to.getC().equals(sto.getInterveneCode())) {
                                                dto.setInterceptCode(sto.getInterveneCode());
                                                dto.setInterceptMsg(sto.getInterveneDesc());
                                            }
                                        }
                                    }
                                    list.add(dto);
                                }
                            }
                            // The whole batch of new entries goes to the database in one call.
                            DbEngineUtils.getScanDbEngine(InterceptWaybillDbEngine.class).insertOrPlace(list);
                        }
                        List<WaybillInterceptDTO> delete = resp.getDeleteList();
                        if (delete!=null&&delete.size()>0){
                            // Rows for deletion are built the same way as insert rows and removed
                            // in one batch call.
                            List<InterceptWaybill> list = new ArrayList<>();
                            for (WaybillInterceptDTO to : delete) {
                                InterceptWaybill dto = new InterceptWaybill();
                                dto.setWaybill(to.getW());
                                dto.setOrgCode(orgCode);
                                if (setList != null && setList.size() > 0) {
                                    for (InterveneSetDTO sto : setList) {
                                        if (to.getC().equals(sto.getInterveneCode())) {
                                            dto.setInterceptCode(sto.getInterveneCode());
                                            dto.setInterceptMsg(sto.getInterveneDesc());
                                        }
                                    }
                                }
                                list.add(dto);
                            }
                            DbEngineUtils.getScanDbEngine(InterceptWaybillDbEngine.class).deleteInterceptWaybills(list);
                        }
                        // Only a suspended response saves the cursor, so a chain that stops
                        // earlier restarts from the last saved value on the next run. The saved
                        // value is the raw next-time string.
                        if (resp.isSuspend()){
                            //更新最后拉取时间
                            SPUtils.getInstance(context).put(orgCode, interceptTimeStr);
                        }else{
                            // The next page uses the org code returned by the server rather than
                            // the one just sent. It is started from inside this callback, so each
                            // page is requested only after the previous one is handled.
                            syncRequestInterceptWaybill(resp.getOrgCode(),interceptTime);
                        }
                    }catch (Exception e){
                        // A failure while handling a page is only logged, and the chain stops
                        // without saving the cursor.
                        Log.e(TAG, e.getMessage());
                    }


                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Both failure overrides only delegate to the base callback, so a failed request
                // ends the chain without saving the cursor.
                super.onFailure(code, message);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        });
    }
}
