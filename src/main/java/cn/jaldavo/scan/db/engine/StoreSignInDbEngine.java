/*
 * Saves and shows mobile-station sign-in scan records through greenDAO, using the op code constant
 * OP_CODE_STORE_SIGN_IN from the base class. The upload-result overloads mark records as sent or
 * as failed and persist them in a single transaction. getReqScanData groups pending data under one
 * record's identity, and getScanDataInfo also adds the station name to the display rows.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.StoreSignInDao;
import cn.jaldavo.scan.db.table.StoreSignIn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 移动站点签到扫描记录（操作码 790）
 */
public class StoreSignInDbEngine extends BaseScanDbEngine<StoreSignIn> {

    public StoreSignInDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<StoreSignIn> list, String loadTime) {
        // Same status and time go onto every record; nothing is written until updateInTx runs
        // below.
        for (StoreSignIn entity : list) {
            entity.setSendStatus(STATUS_YES);
            entity.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<StoreSignIn> list, List<ErrorUploadData> errorList, String loadTime) {
        // Each record starts as successful. A matching uuid in errorList then switches it to
        // STATUS_ERROR and copies that entry's description. Matching scans the full error list for
        // every record, so with several matches the last one's description is kept.
        for (StoreSignIn entity : list) {
            entity.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            entity.setSendStatus(STATUS_YES);
            for (ErrorUploadData errorUploadData : errorList) {
                if (TextUtils.equals(entity.getUuid(), errorUploadData.uuid)) {
                    entity.setErrorDescription(errorUploadData.errorDescription);
                    entity.setSendStatus(STATUS_ERROR);
                }
            }
        }
        getDao().updateInTx(list);
    }

    @Override
    public ReqScanData getReqScanData() {
        // A null return means there is nothing to send. The request's org, user and role are taken
        // from this one record, not checked against the rest of the batch.
        StoreSignIn entity = getOneCanLoadData();
        if (null != entity) {
            return new ReqScanData(entity.getOrgCode(), entity.getUserCode(), entity.getClientProgramRole(), getCanLoadData(entity.getUserCode(), 50));
        }
        return null;
    }

    @Override
    protected AbstractDao<StoreSignIn, String> getDao() {
        return getDaoSession().getStoreSignInDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return StoreSignInDao.Properties.ScanTime;
    }

    @Override
    public StoreSignIn getNewEntity() {
        return new StoreSignIn();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        StoreSignIn entity = load(uuid);
        // Rows keep insertion order; a missing record returns an empty map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (entity == null) {
            return map;
        }
        map.put("运单号", entity.getWaybillNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", entity.getUserName());
        // This station row is the one row that differs from the seaport engine's display.
        map.put("站点", entity.getStoreName());
        map.put("扫描时间", entity.getOpTime());
        map.put("上传时间", entity.getUploadTime());
        String sendStatus = entity.getSendStatus();
        // For example, "2" shows upload failed, while a null or unexpected status shows an empty
        // string.
        if (TextUtils.equals(sendStatus, "0")) {
            map.put("上传结果", "未上传");
        } else if (TextUtils.equals(sendStatus, "1")) {
            map.put("上传结果", "上传成功");
        } else if (TextUtils.equals(sendStatus, "2")) {
            map.put("上传结果", "上传失败");
        } else {
            map.put("上传结果", "");
        }
        return map;
    }

    @Override
    public String getOpCode() {
        return OP_CODE_STORE_SIGN_IN;
    }

    @Override
    public String getOpDescription() {
        return "移动站点签到";
    }

    @Override
    public String getUploadDescription(String dataUuid, StoreSignIn entity) {
        return null;
    }
}
