/*
 * Stores vehicle-departure scan records through the CarSend DAO and adds lookups by vehicle, user
 * and scan time. The contains overloads and queryContains let callers check for, or list, earlier
 * scans of a vehicle. getReqScanData bundles one record's org code, user code and role with that
 * user's records from getCanLoadData. An updateScanDataStatusAndLoadTime overload then stamps
 * upload time and status and writes the list back in one transaction. getScanDataInfo turns a
 * record into ordered display pairs.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.CarSendDao;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.table.CarSend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class CarSendDbEngine extends BaseScanDbEngine<CarSend> {

    public CarSendDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public boolean contains(String waybillCode, String userId, String lineNo, long scanTime) {
        // True when at least one row has this vehicle, this user code and a scan time strictly
        // after scanTime. For example, scanTime 1000 matches a row at 1001 but not one at 1000.
        return getDao().queryBuilder().where(CarSendDao.Properties.VehicleId.eq(lineNo), new WhereCondition.StringCondition("SCAN_TIME > '" + scanTime + "'"), new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userId))).count() > 0;
    }

    @Override
    public boolean contains(String siteCode, String userCode, String vehicleId, long startTime, long endTime) {
        // Same vehicle and user test over a closed range, since SQL BETWEEN includes both ends:
        // with 1000 and 2000, rows at exactly 1000 or 2000 count.
        return getDao().queryBuilder().where(CarSendDao.Properties.VehicleId.eq(vehicleId), new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode)), getScanTimeProperty().between(startTime, endTime)).count() > 0;

    }

    @Override
    public List<CarSend> queryContains(String userCode, String vehicleId, long scanTime) {
        // Lists rows for this vehicle scanned strictly after scanTime, ordered newest first by
        // scan time.
        return getDao().queryBuilder().where(CarSendDao.Properties.VehicleId.eq(vehicleId), new WhereCondition.StringCondition("SCAN_TIME > '" + scanTime + "'")).orderDesc(CarSendDao.Properties.ScanTime).build().list();
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CarSend> list, String loadTime) {
        for (CarSend carSend : list) {
            carSend.setSendStatus(STATUS_YES);
            carSend.setUploadTime(loadTime);
        }
        getDao().updateInTx(list);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CarSend> list, List<ErrorUploadData> errorList, String loadTime) {
        for (CarSend carSend : list) {
            carSend.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            carSend.setSendStatus(STATUS_YES);
            // Rows start as STATUS_YES. An error entry with the same uuid switches a row to
            // STATUS_ERROR with its description, and a later match for that uuid overwrites an
            // earlier one.
            for (ErrorUploadData errorUploadData : errorList) {
                if (TextUtils.equals(carSend.getUuid(), errorUploadData.uuid)) {
                    carSend.setErrorDescription(errorUploadData.errorDescription);
                    carSend.setSendStatus(STATUS_ERROR);
                }
            }
        }
        getDao().updateInTx(list);
    }


    @Override
    public ReqScanData getReqScanData() {
        CarSend carSend = getOneCanLoadData();
        if (null != carSend) {
            // Returns null when getOneCanLoadData finds nothing. Otherwise this record's user code
            // and 50 are passed to getCanLoadData to gather the request rows.
            return new ReqScanData(carSend.getOrgCode(), carSend.getUserCode(), carSend.getClientProgramRole(), getCanLoadData(carSend.getUserCode(), 50));
        }
        return null;
    }


    @Override
    protected AbstractDao<CarSend, String> getDao() {
        return getDaoSession().getCarSendDao();
    }


    @Override
    protected Property getScanTimeProperty() {
        return CarSendDao.Properties.ScanTime;
    }

    @Override
    public CarSend getNewEntity() {
        return new CarSend();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        CarSend carSend = load(uuid);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // An unknown uuid returns an empty map rather than null.
        if (carSend == null) {
            return map;
        }

        map.put("车牌号", carSend.getVehicleId());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", carSend.getUserName());
        // The effective type name is listed only when the effective type code is non-empty;
        // otherwise the label is left out entirely.
        if (!TextUtils.isEmpty(carSend.getEffectiveType())) {
            map.put("快件类型", carSend.getEffectiveTypeName());
        }
        map.put("下一站", carSend.getNextOrgName());
        map.put("扫描时间", carSend.getOpTime());
        map.put("上传时间", carSend.getUploadTime());

        // "0", "1" and "2" map to not uploaded, success and failure; other values, null included,
        // give an empty result.
        String sendStatus = carSend.getSendStatus();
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
        return OP_CODE_CAR_SEND;
    }

    @Override
    public String getOpDescription() {
        return "发车";
    }

    @Override
    public String getUploadDescription(String dataUuid, CarSend carSend) {
        // Departure records supply no upload description, so callers get null.
        return null;
    }
}
