/*
 * Stores truck-loading scan records through the CarLoad DAO and prepares them for upload.
 * getReqScanData builds one request from the record returned by getOneCanLoadData plus that user's
 * records from getCanLoadData. An updateScanDataStatusAndLoadTime overload then stamps status and
 * upload time and writes the list back in one transaction. The success-only overload also catches
 * a SQLite error on that write and rebuilds the CarLoad table through MigrationHelper.
 * getScanDataInfo and getUploadDescription turn a record into display text.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.CarLoadDao;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.table.CarLoad;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class CarLoadDbEngine extends BaseScanDbEngine<CarLoad> {
    public CarLoadDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CarLoad> list, String loadTime) {
        for (CarLoad carLoad : list) {
            carLoad.setSendStatus(STATUS_YES);
            carLoad.setUploadTime(loadTime);
        }
        // A SQLiteException from the batch update is not rethrown. Instead, MigrationHelper
        // receives the database and a listener that drops and recreates only the CarLoad table,
        // which brings it in line with the columns CarLoadDao defines. The updated list is not
        // written again in this call.
        try {
            getDao().updateInTx(list);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    CarLoadDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    CarLoadDao.dropTable(db, ifExists);
                }
            }, CarLoadDao.class);

        }

    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<CarLoad> list, List<ErrorUploadData> errorList, String loadTime) {
        for (CarLoad carLoad : list) {
            carLoad.setUploadTime(loadTime);
            //状态默认都上传成功，然后根据预审结果再进行设置...
            carLoad.setSendStatus(STATUS_YES);
            // Unlike the overload above, a write failure here propagates to the caller. Rows start
            // as STATUS_YES, and a matching uuid in errorList switches a row to STATUS_ERROR with
            // that entry's description. A later match for the same uuid overwrites an earlier one.
            for (ErrorUploadData errorUploadData : errorList) {
                if (TextUtils.equals(carLoad.getUuid(), errorUploadData.uuid)) {
                    carLoad.setErrorDescription(errorUploadData.errorDescription);
                    carLoad.setSendStatus(STATUS_ERROR);
                }
            }
        }
        getDao().updateInTx(list);
    }

    @Override
    public ReqScanData getReqScanData() {
        CarLoad carLoad = getOneCanLoadData();
        if (null != carLoad) {
            // The org code, user code and role of this one record head the request. Its user code
            // and 50 are passed on to getCanLoadData, and the method returns null when no record
            // is found.
            return new ReqScanData(carLoad.getOrgCode(), carLoad.getUserCode(), carLoad.getClientProgramRole(), getCanLoadData(carLoad.getUserCode(), 50));
        }
        return null;
    }

    @Override
    protected AbstractDao<CarLoad, String> getDao() {
        return getDaoSession().getCarLoadDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return CarLoadDao.Properties.ScanTime;
    }

    @Override
    public CarLoad getNewEntity() {
        return new CarLoad();
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        CarLoad carLoad = load(uuid);
        // Entries keep insertion order, and a missing uuid returns an empty map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (carLoad == null) {
            return map;
        }

        map.put("运单编号", carLoad.getWaybillNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", carLoad.getUserName());
        map.put("车牌号", carLoad.getLineNo());
        // Without a route code only the next stop is listed. With one, the route code, next stop
        // and destination are listed in that order, all before the transport task number.
        if (TextUtils.isEmpty(carLoad.getRouteCode())) {
            map.put("下一站", carLoad.getNextOrgName());
        } else {
            map.put("路由号", carLoad.getRouteCode());
            map.put("下一站", carLoad.getNextOrgName());
            map.put("目的地", carLoad.getDestination());
        }

        map.put("运输任务号", carLoad.getTransportTaskNo());
        map.put("扫描时间", carLoad.getOpTime());
        map.put("上传时间", carLoad.getUploadTime());

        // "0", "1" and "2" map to not uploaded, success and failure; anything else, null included,
        // gives an empty result.
        String sendStatus = carLoad.getSendStatus();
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
    public String getUploadDescription(String dataUuid, CarLoad carLoad) {
        // Both branches give an empty string for a null or empty next-stop name. So a record with
        // no name yields just the label "下一站:", and a record named X yields "下一站:X".
        String nextOrgCode = "";
        if (TextUtils.isEmpty(carLoad.getNextOrgName())) {
            nextOrgCode = "";
        } else {
            nextOrgCode = carLoad.getNextOrgName();
        }
        return "下一站:" + nextOrgCode;
    }

    @Override
    public String getOpCode() {
        return OP_CODE_CAR_LOAD;
    }

    @Override
    public String getOpDescription() {
        return "装车";
    }
}
