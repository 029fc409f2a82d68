/*
 * Polls the server for intercepted waybills of the logged-in user's organization and mirrors them
 * into the local scan database. Each tick reads the organization's saved sync time from SPUtils
 * and passes it to syncRequestInterceptWaybill. The response callback inserts new waybills and
 * deletes removed ones. It then either saves the server's next time for a later tick or asks for
 * the next batch at once. The time saved per organization code is the only state carried between
 * ticks.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.CountDownTimer;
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

public class WayBillFilterTimerUtils extends CountDownTimer {
    private static final String TAG = WayBillFilterTimerUtils.class.getName();
    /**
     * Last time read from preferences; it keeps its previous value across ticks when the stored
     * string is empty.
     */
    private Long interceptTime;
    private Context context;

    public WayBillFilterTimerUtils(long millisInFuture, long countDownInterval,
                                   Context context) {
        // Both arguments are given in seconds and scaled to milliseconds, so (600, 30) runs for
        // ten minutes and ticks every 30 seconds.
        super(millisInFuture * 1000, countDownInterval * 1000);
        this.context=context;
    }

    /**
     * Each tick starts one sync chain. Any exception, such as a missing logged-in user or an
     * unparsable stored time, is only logged, and the next tick tries again.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        try {
            User user = LoginUserManager.getInstance().getUser();
            String orgCode = user.getCompanyCode();
            // The value is keyed by organization code, so each organization keeps its own sync
            // position. The fixed default is used until a suspended response has been saved.
            String time = SPUtils.getInstance(context)
                    .getString(orgCode, "1640966400000");
            if(!TextUtils.isEmpty(time)) {
                interceptTime = Long.valueOf(time);
            }
            syncRequestInterceptWaybill(user.getCompanyCode(), interceptTime);
        } catch (Exception e) {
            Log.e(TAG,  "intercept waybill by orgCode service faile! error message is " + e.getMessage());
        }
    }

    /**
     * Nothing restarts the timer, so polling stops once the total duration has passed.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Sends the organization code and time. On success it may call itself with the server's next
     * time, forming a paging loop. The loop ends on a suspend flag, a null response, a failure or
     * an exception.
     */
    private void syncRequestInterceptWaybill(String orgCode, Long interceptTime) {
        WaybillInterceptReq resource = new WaybillInterceptReq();
        resource.setOrgCode(orgCode);
        resource.setTime(interceptTime);
        Call call = ApiFactory
                .getApiService(CallWaybillInterceptApi.class)
                .getInterceptWaybillByOrgCode(resource);
        HttpManager.getInstance().execute(call, new StoResultCallBack<WaybillInterceptResp>() {
            @Override
            public void success(WaybillInterceptResp data) {
                if (data != null) {
                    try {
                        Long intTime = 0L;
                        String nextTime = data.getNextTime();
                        if (!TextUtils.isEmpty(nextTime)) {
                            intTime = Long.valueOf(nextTime);
                        }
                        List<WaybillInterceptDTO> newList = data.getNewList();
                        List<InterveneSetDTO> set = data.getInterveneSet();
                        // Each new item gets its waybill number and this request's organization
                        // code. Its code is looked up in the intervene set to attach a code and a
                        // description, and the whole batch is inserted or replaced in one call.
                        if (newList != null && newList.size() > 0) {
                            Log.d(TAG, "~~~~~~~~~~~~ list size: " + data.getNewList().size() + " delete size: " + (data.getDeleteList() == null ? 0 : data.getDeleteList().size()) + " content = " + JSON.toJSONString(data.getNewList()));
                            List<InterceptWaybill> list = new ArrayList<>();
                            if (newList != null && newList.size() > 0) {
                                for (WaybillInterceptDTO dto : newList) {
                                    InterceptWaybill waybill = new InterceptWaybill();
                                    waybill.setWaybill(dto.getW());
                                    waybill.setOrgCode(orgCode);
                                    if(set != null && set.size() > 0) {
                                        for(InterveneSetDTO dd : set) {
                                            // Each matching entry overwrites the one before, so
                                            // with duplicate codes in the set the last description
                                            // wins. Without a match, the code and the message stay
                                            // unset.
                                            if(dto.getC().equals(dd.getInterveneCode())) {
                                                waybill.setInterceptCode(dd.getInterveneCode());
                                                waybill.setInterceptMsg(dd.getInterveneDesc());
                                            }
                                        }
                                    }
                                    list.add(waybill);
                                }
                            }
                            DbEngineUtils.getScanDbEngine(InterceptWaybillDbEngine.class)
                                    .insertOrPlace(list);
                        }

                        // Deleted items are built the same way as new ones and removed as one
                        // list; a single page can carry both lists.
                        List<WaybillInterceptDTO> deleteList = data.getDeleteList();
                        if (deleteList != null && deleteList.size() > 0) {
                            List<InterceptWaybill> list = new ArrayList<>();
                            for (WaybillInterceptDTO dto : deleteList) {
                                InterceptWaybill waybill = new InterceptWaybill();
                                waybill.setWaybill(dto.getW());
                                waybill.setOrgCode(orgCode);
                                if(set != null && set.size() > 0) {
                                    for(InterveneSetDTO dd : set) {
                                        if(dto.getC().equals(dd.getInterveneCode())) {
                                            waybill.setInterceptCode(dd.getInterveneCode());
                                            waybill.setInterceptMsg(dd.getInterveneDesc());
                                        }
                                    }
                                }
                                list.add(waybill);
                            }
                            DbEngineUtils.getScanDbEngine(InterceptWaybillDbEngine.class)
                                    .deleteInterceptWaybills(list);
                        }

                        // 服务端暂停时记录下次拉取时间，否则继续拉取下一批
                        if (data.isSuspend()) {
                            SPUtils.getInstance(context).put(orgCode, nextTime);
                        } else {
                            // The next page uses the organization code returned by the server, not
                            // the one sent. The time falls back to 0 when nextTime is empty.
                            // Nothing is saved to preferences until a suspended response arrives.
                            syncRequestInterceptWaybill(data.getOrgCode(), intTime);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

            }

            // Failures only defer to the base callback. The stored time is unchanged, so the next
            // tick repeats the request from the same point.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }
}
