/*
 * Keeps customs-receive scan records in their own greenDAO table and prepares them for upload.
 * getDao takes the table's DAO from the shared DaoSession. Unlike the engines that use the plain
 * ReqScanData constructor, getReqScanData fills a CustomsReceiveReqScanData field by field. It
 * copies header values, including org name, city, mobile and facility type, from one pending
 * record and attaches that user's batch. An updateScanDataStatusAndLoadTime overload then records
 * upload time and status on the batch in one transaction. getScanDataInfo lists a record with its
 * weight in kilograms.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.CustomsReceiveDao;
import cn.jaldavo.scan.db.table.CustomsReceive;
import cn.jaldavo.scan.db.CustomsReceiveReqScanData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 海关接件扫描记录（操作码 q_g_l_j）
 */
public class CustomsReceiveDbEngine extends BaseScanDbEngine<CustomsReceive> {

    public CustomsReceiveDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CustomsReceive> list, String loadTime) {
        // Marks each record as sent with the same upload time, then saves the list in one
        // updateInTx transaction.
        for (CustomsReceive entity : list) {
            entity.setSendStatus(STATUS_YES);
            entity.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CustomsReceive> list, List<ErrorUploadData> errorList, String loadTime) {
        for (CustomsReceive entity : list) {
            entity.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            entity.setSendStatus(STATUS_YES);
            // Records begin as sent and become errors only when an errorList entry has the same
            // uuid. Every entry is checked with no break, so with repeated uuids the last
            // description stays. Example: three records with errors for the second and third leave
            // only the first as sent, and all three carry loadTime.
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
        CustomsReceive entity = getOneCanLoadData();
        // All header fields come from the first pending record. The records come from
        // getCanLoadData for that record's user code with 50 as the second argument, so a batch is
        // tied to one user. Returns null when no record is pending.
        if (null != entity) {
            CustomsReceiveReqScanData scanData = new CustomsReceiveReqScanData();
            scanData.orgCode = entity.getOrgCode();
            scanData.orgName = entity.getOrgName();
            scanData.userCode = entity.getUserCode();
            scanData.userName = entity.getUserName();
            scanData.city = entity.getCity();
            scanData.mobile = entity.getMobile();
            scanData.facilityType = entity.getFacilityType();
            scanData.clientProgramRole = entity.getClientProgramRole();
            // The record batch is set last, after the header fields, on the same object that is
            // returned.
            scanData.records = getCanLoadData(entity.getUserCode(), 50);
            return scanData;
        }
        return null;
    }

    @Override
    protected AbstractDao<CustomsReceive, String> getDao() {
        // The DAO used by both update overloads.
        return getDaoSession().getCustomsReceiveDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return CustomsReceiveDao.Properties.ScanTime;
    }

    @Override
    public CustomsReceive getNewEntity() {
        return new CustomsReceive();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        CustomsReceive entity = load(uuid);
        // The order of the puts below is the display order. A missing record gives an empty map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (entity == null) {
            return map;
        }
        map.put("运单号", entity.getWaybillNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", entity.getUserName());
        // A null or empty weight shows as an empty string; otherwise "kg" is appended, so "2.5"
        // becomes "2.5kg".
        map.put("物品重量", TextUtils.isEmpty(entity.getWeight()) ? "" : (entity.getWeight() + "kg"));
        map.put("扫描时间", entity.getOpTime());
        map.put("上传时间", entity.getUploadTime());
        String sendStatus = entity.getSendStatus();
        // Status "0", "1" and "2" map to not uploaded, uploaded and failed; null or another value
        // maps to an empty string.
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
        return "q_g_l_j";
    }

    @Override
    public String getOpDescription() {
        return "海关接件";
    }

    @Override
    public String getUploadDescription(String dataUuid, CustomsReceive entity) {
        // Always null; no upload description is built for these records.
        return null;
    }
}
