/*
 * Keeps records of scans that were deleted after a mistaken scan in their own greenDAO table and
 * prepares them for upload like the other engines. getDao takes the table's DAO from the shared
 * DaoSession. getReqScanData takes org, user and role from one pending record and attaches that
 * user's batch. After the upload, an updateScanDataStatusAndLoadTime overload stamps status and
 * upload time on the batch in one transaction. getScanDataInfo lists one record for display.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.DeleteErrorScanDao;
import cn.jaldavo.scan.db.table.DeleteErrorScan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 误扫删除记录：扫错后删除的扫描，操作码随被删除的记录
 */
public class DeleteErrorScanDbEngine extends BaseScanDbEngine<DeleteErrorScan> {

    public DeleteErrorScanDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<DeleteErrorScan> list, String loadTime) {
        // Every record in the list is marked as sent with the same upload time before one
        // updateInTx call saves them all.
        for (DeleteErrorScan entity : list) {
            entity.setSendStatus(STATUS_YES);
            entity.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<DeleteErrorScan> list, List<ErrorUploadData> errorList, String loadTime) {
        for (DeleteErrorScan entity : list) {
            entity.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            entity.setSendStatus(STATUS_YES);
            // Each record is set to sent first and overridden to error when an errorList entry
            // matches its uuid. The loop has no break, so duplicate uuids leave the last
            // description. Example: an error list that names no record in the batch leaves the
            // whole batch as sent.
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
        DeleteErrorScan entity = getOneCanLoadData();
        // The header comes from the first pending record, and the batch from getCanLoadData for
        // its user code with 50 as the second argument. When nothing is pending the result is
        // null.
        if (null != entity) {
            return new ReqScanData(entity.getOrgCode(), entity.getUserCode(), entity.getClientProgramRole(), getCanLoadData(entity.getUserCode(), 50));
        }
        return null;
    }

    @Override
    protected AbstractDao<DeleteErrorScan, String> getDao() {
        // Both update overloads save through this DAO.
        return getDaoSession().getDeleteErrorScanDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return DeleteErrorScanDao.Properties.ScanTime;
    }

    @Override
    public DeleteErrorScan getNewEntity() {
        return new DeleteErrorScan();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        DeleteErrorScan entity = load(uuid);
        // Values appear in put order; an unknown uuid returns the map with no entries.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (entity == null) {
            return map;
        }
        map.put("运单号", entity.getWaybillNo());
        // The scan type text is getOpDescription plus "扫描", so the fixed description below is
        // shown rather than the deleted scan's own operation.
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", entity.getUserName());
        map.put("扫描时间", entity.getOpTime());
        map.put("上传时间", entity.getUploadTime());
        String sendStatus = entity.getSendStatus();
        // Status "0", "1" and "2" give not uploaded, uploaded and failed; null or other values
        // give an empty result.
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
        // Returns an empty string rather than a fixed operation code, unlike the other engines
        // here.
        return "";
    }

    @Override
    public String getOpDescription() {
        return "误扫删除";
    }

    @Override
    public String getUploadDescription(String dataUuid, DeleteErrorScan entity) {
        // Always null for these records.
        return null;
    }
}
