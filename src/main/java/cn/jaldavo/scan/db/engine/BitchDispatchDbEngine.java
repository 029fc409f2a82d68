/*
 * Keeps batch-dispatch scan records in greenDAO on top of the shared scan engine base class,
 * supplying its DAO, scan-time column and entity factory. Pending records become an upload request
 * in getReqScanData. The two updateScanDataStatusAndLoadTime overloads then write the upload time
 * and a success or per-record error status back in one transaction. Besides the detail map built
 * by getScanDataInfo, the class can list batches split by BitchStatus, treating the value "2" as
 * signed for. Unlike the other engines here, its op code is a string literal rather than a shared
 * constant.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.BitchDispatchDao;
import cn.jaldavo.scan.db.table.BitchDispatch;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 批次派件扫描记录（操作码 p_c_p_j）
 */
public class BitchDispatchDbEngine extends BaseScanDbEngine<BitchDispatch> {

    public BitchDispatchDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * Sets STATUS_YES and the given upload time on each record before a single updateInTx call
     * persists the whole list together.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<BitchDispatch> list, String loadTime) {
        for (BitchDispatch entity : list) {
            entity.setSendStatus(STATUS_YES);
            entity.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    /**
     * Defaults every record to success and then downgrades only those whose uuid appears in
     * errorList. For example, two records with one matching error leave one STATUS_YES and one
     * STATUS_ERROR carrying the error's description.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<BitchDispatch> list, List<ErrorUploadData> errorList, String loadTime) {
        for (BitchDispatch entity : list) {
            entity.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            entity.setSendStatus(STATUS_YES);
            // This is a nested scan, so when several errors match one record the last description
            // wins. Two null uuids compare equal under TextUtils.equals.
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
        // A null from getOneCanLoadData means no request is built. Otherwise that record supplies
        // the org, user and client-role fields, and the list is fetched by its user code with 50.
        BitchDispatch entity = getOneCanLoadData();
        if (null != entity) {
            return new ReqScanData(entity.getOrgCode(), entity.getUserCode(), entity.getClientProgramRole(), getCanLoadData(entity.getUserCode(), 50));
        }
        return null;
    }

    @Override
    protected AbstractDao<BitchDispatch, String> getDao() {
        return getDaoSession().getBitchDispatchDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return BitchDispatchDao.Properties.ScanTime;
    }

    @Override
    public BitchDispatch getNewEntity() {
        return new BitchDispatch();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        BitchDispatch entity = load(uuid);
        // A missing record gives an empty ordered map, so callers can iterate without a null
        // check.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (entity == null) {
            return map;
        }
        // Rows hold the batch number, car number and the bag numbers string as stored on the
        // record.
        map.put("批次号", entity.getBitchNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", entity.getUserName());
        map.put("车牌号", entity.getCarNo());
        map.put("包号", entity.getBagNos());
        map.put("扫描时间", entity.getOpTime());
        map.put("上传时间", entity.getUploadTime());
        // Maps status "0", "1" and "2" to not uploaded, success and failure. Any other value,
        // including null, shows an empty result.
        String sendStatus = entity.getSendStatus();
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

    /**
     * 未签收的批次（状态不是 2），最新的在前
     */
    public List<BitchDispatch> getNoSuccessData() {
        // The isNull branch is needed because in SQL a NULL status satisfies neither eq nor notEq.
        // Without it, batches that never got a status would appear in neither list.
        return getDao().queryBuilder()
                .whereOr(BitchDispatchDao.Properties.BitchStatus.notEq("2"), BitchDispatchDao.Properties.BitchStatus.isNull())
                .orderDesc(getScanTimeProperty())
                .list();
    }

    /**
     * 已签收的批次（状态 2），最新的在前
     */
    public List<BitchDispatch> getSuccessData() {
        // This list and getNoSuccessData together cover every row exactly once. Both are sorted
        // newest scan time first.
        return getDao().queryBuilder()
                .where(BitchDispatchDao.Properties.BitchStatus.eq("2"))
                .orderDesc(getScanTimeProperty())
                .list();
    }

    @Override
    public String getOpCode() {
        return "p_c_p_j";
    }

    @Override
    public String getOpDescription() {
        return "批次派件";
    }

    @Override
    public String getUploadDescription(String dataUuid, BitchDispatch entity) {
        return null;
    }
}
