/*
 * Stores bag-building scan records through the BagPack DAO and prepares them for upload.
 * getReqScanData takes the record returned by getOneCanLoadData and bundles its org code, user
 * code and role with the records getCanLoadData returns for that user. One of the two
 * updateScanDataStatusAndLoadTime overloads then stamps status and upload time on a list and
 * writes it back in one transaction. getScanDataInfo turns a stored record into ordered label and
 * value pairs.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.BagPackDao;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.table.BagPack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class BagPackDbEngine extends BaseScanDbEngine<BagPack> {

    public BagPackDbEngine(DaoSession daoSession) {
        super(daoSession);
    }


    @Override
    public void updateScanDataStatusAndLoadTime(List<BagPack> list, String loadTime) {
        // Every row gets the same status and upload time, and updateInTx then writes them all in
        // one transaction.
        for (BagPack bagPack : list) {
            bagPack.setSendStatus(STATUS_YES);
            bagPack.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<BagPack> list, List<ErrorUploadData> errorList, String loadTime) {
        for (BagPack bagPack : list) {
            bagPack.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            bagPack.setSendStatus(STATUS_YES);
            // Each row starts as STATUS_YES. Any error entry with the same uuid switches it to
            // STATUS_ERROR with that entry's description. The loop does not stop at a match, so
            // with two entries for one uuid the later description is kept. TextUtils.equals also
            // treats two null uuids as equal.
            for (ErrorUploadData errorUploadData : errorList) {
                if (TextUtils.equals(bagPack.getUuid(), errorUploadData.uuid)) {
                    bagPack.setErrorDescription(errorUploadData.errorDescription);
                    bagPack.setSendStatus(STATUS_ERROR);
                }
            }
        }
        getDao().updateInTx(list);
    }


    @Override
    public ReqScanData getReqScanData() {
        BagPack bagPack = getOneCanLoadData();
        if (null != bagPack) {
            // Returns null when getOneCanLoadData finds nothing. Otherwise the request header
            // comes from that one record, and its user code and 50 are passed to getCanLoadData.
            return new ReqScanData(bagPack.getOrgCode(), bagPack.getUserCode(), bagPack.getClientProgramRole(), getCanLoadData(bagPack.getUserCode(), 50));
        }
        return null;
    }

    @Override
    protected AbstractDao<BagPack, String> getDao() {
        return getDaoSession().getBagPackDao();
    }


    @Override
    protected Property getScanTimeProperty() {
        return BagPackDao.Properties.ScanTime;
    }

    @Override
    public BagPack getNewEntity() {
        return new BagPack();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        BagPack bagPack = load(uuid);
        // LinkedHashMap keeps labels in insertion order. An unknown uuid gives an empty map rather
        // than null.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (bagPack == null) {
            return map;
        }

        map.put("运单号", bagPack.getWaybillNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", bagPack.getUserName());
        map.put("包号", bagPack.getContainerNo());
        map.put("包牌目的地", bagPack.getBagDesName());
        map.put("扫描时间", bagPack.getOpTime());
        map.put("上传时间", bagPack.getUploadTime());
        // Status "0" shows not uploaded, "1" shows upload success and "2" shows upload failure.
        // Any other value, including null, shows an empty result.
        String sendStatus = bagPack.getSendStatus();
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
        return OP_CODE_BAG_PACK;
    }

    @Override
    public String getOpDescription() {
        return "建包";
    }

    @Override
    public String getUploadDescription(String dataUuid, BagPack bagPack) {
        // Bag records supply no upload description, so callers get null.
        return null;
    }
}
