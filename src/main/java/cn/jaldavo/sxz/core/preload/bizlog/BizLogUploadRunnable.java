/*
 * Builds one HTTPS business-log record about an upload attempt and hands it to
 * BusinessLogUtils.saveBizLog. The constructor captures everything: tag, employee, operation, the
 * two start times, record count, status, error text and the uploaded records. run() delegates to
 * saveBusinessLog, which skips work when the tag is empty, stamps an end time, derives two
 * durations from it and packs waybill numbers plus any error message into a JSON extParams string
 * via composeExtParams. Any exception is caught, so running it on an executor never propagates a
 * failure.
 */
package cn.jaldavo.sxz.core.preload.bizlog;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizLogUploadRunnable implements Runnable {

    private Context context;
    private String signPersonTag;
    private String userCode;
    private String opCode;
    /**
     * Start of the whole flow; used for startTime and the trailUseTime duration.
     */
    private Long originalStartTime;
    /**
     * Start of the upload request itself; the 0L default is always replaced by the constructor
     * argument.
     */
    private Long uploadStartTime = 0L;
    /**
     * 请求总条数
     */
    private Integer recordsSize;
    /**
     * 上传状态
     */
    private Integer status;

    /**
     * 自定义错误信息
     */
    private String errorMsg;

    /**
     * Raw list of scan-table rows; composeExtParams keeps only the eight known row types.
     */
    private List recordList;

    /**
     * A null Long for either start time is only noticed when saveBusinessLog unboxes it, and the
     * resulting exception is swallowed there.
     */
    public BizLogUploadRunnable(Context context, String signPersonTag, String userCode, String opCode, Long originalStartTime, Long uploadStartTime, Integer recordsSize, Integer status, String errorMsg, List recordList) {
        this.context = context;
        this.signPersonTag = signPersonTag;
        this.userCode = userCode;
        this.opCode = opCode;
        this.uploadStartTime = uploadStartTime;
        this.recordsSize = recordsSize;
        this.status = status;
        this.errorMsg = errorMsg;
        this.recordList = recordList;
        this.originalStartTime = originalStartTime;
    }


    @Override
    public void run() {
        saveBusinessLog();
    }

    /**
     * 保存业务日志
     */
    public void saveBusinessLog() {
        try {
            // No tag means no log at all: nothing is built or saved.
            if (TextUtils.isEmpty(signPersonTag)) {
                return;
            }
            Map<String, String> extParams = composeExtParams(recordList, errorMsg);
            // A single end timestamp feeds cost, endTime and trailUseTime so the three stay
            // consistent.
            Long endTime = System.currentTimeMillis();
            BusinessLogUploadDTO businessLabel = new BusinessLogUploadDTO();
            businessLabel.setTag(signPersonTag);
            businessLabel.setActionType("BIZ_HTTPS");
            businessLabel.setEmpCode(userCode);
            businessLabel.setOpCode(opCode);
            businessLabel.setUploadNumber(recordsSize);
            // Example: originalStartTime 1000, uploadStartTime 4000, endTime 5000 gives cost 1000
            // here and trailUseTime 4000 below.
            businessLabel.setCost(endTime - uploadStartTime);
            businessLabel.setStartTime(originalStartTime);
            businessLabel.setEndTime(endTime);
            businessLabel.setStatus(status);
            businessLabel.setAppVersion(DeviceUtils.getAppVersion(context));
            businessLabel.setSystemType("Android");
            businessLabel.setTrailUseTime(endTime - originalStartTime);
            // The map is stored as one JSON string, for example {"WAYBILL_NO_LIST_KEY":"[\"A\"]"}.
            businessLabel.setExtParams(JSON.toJSONString(extParams));
            BusinessLogUtils.saveBizLog(businessLabel);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Collects the waybill number of each recognised row in list order, serialises that list to
     * JSON, and adds the error message only when it is non-empty. Example: [ExpressSignIn "A",
     * ExpressArrive "B", a String] yields WAYBILL_NO_LIST_KEY = ["A","B"]; a null or empty list
     * yields "[]".
     */
    public static Map<String, String> composeExtParams(List recordList, String errorMsg) throws Exception {

        List<String> waybillNos = new ArrayList<>();

        if (recordList != null && recordList.size() > 0) {
            for (int i = 0; i < recordList.size(); i++) {
                Object record = recordList.get(i);
                // Each type is checked in turn and the first match wins; unmatched objects,
                // including nulls, contribute nothing.
                if (record instanceof ExpressSignIn) {
                    waybillNos.add(((ExpressSignIn) record).getWaybillNo());
                } else if (record instanceof ExpressArrive) {
                    waybillNos.add(((ExpressArrive) record).getWaybillNo());
                } else if (record instanceof ExpressSend) {
                    waybillNos.add(((ExpressSend) record).getWaybillNo());
                } else if (record instanceof CarLoad) {
                    waybillNos.add(((CarLoad) record).getWaybillNo());
                } else if (record instanceof ExpressDispatch) {
                    waybillNos.add(((ExpressDispatch) record).getWaybillNo());
                } else if (record instanceof ExpressReceive) {
                    waybillNos.add(((ExpressReceive) record).getWaybillNo());
                } else if (record instanceof ExpressIssue) {
                    waybillNos.add(((ExpressIssue) record).getWaybillNo());
                } else if (record instanceof ExpressTransfer) {
                    waybillNos.add(((ExpressTransfer) record).getWaybillNo());
                }
            }
        }

        Map<String, String> extParams = new HashMap<>();
        extParams.put("WAYBILL_NO_LIST_KEY", JSON.toJSONString(waybillNos));
        // An empty or null errorMsg leaves the key out instead of storing an empty value.
        if (!TextUtils.isEmpty(errorMsg)) {
            extParams.put("EXTPARAM_EROR_MSG_KEY", errorMsg);
        }

        return extParams;
    }
}
