/*
 * Keeps arrival scan records in greenDAO by filling in the ExpressArrive-specific hooks of
 * BaseScanDbEngine. After an upload, one of the two updateScanDataStatusAndLoadTime overloads
 * stamps the batch with an upload time and a send status, then writes it in one transaction.
 * getReqScanData packs loadable records into a ReqScanData. getScanDataInfo and
 * getUploadDescription turn one stored record into labelled text.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressArriveDao;
import cn.jaldavo.scan.db.table.ExpressArrive;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ExpressArriveDbEngine extends BaseScanDbEngine<ExpressArrive> {

    public ExpressArriveDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * The entities are changed in memory before the write, so the caller's objects hold the new
     * status and time even when the write fails.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressArrive> datas, String loadTime) {
        for (ExpressArrive data : datas) {
            data.setSendStatus(STATUS_YES);
            data.setUploadTime(loadTime);
        }
        // Only an SQLiteException from the batch write is caught. It triggers a MigrationHelper
        // pass over this one table, and the update is not repeated afterwards.
        try {
            getDao().updateInTx(datas);
        } catch (SQLiteException ex) {
            org.greenrobot.greendao.database.Database database = getDao().getDatabase();
            // The listener gives MigrationHelper ExpressArriveDao's create and drop routines. Only
            // ExpressArriveDao is passed for migration.
            MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
                    ExpressArriveDao.createTable(database, ifNotExists);
                }

                @Override
                public void onDropAllTables(org.greenrobot.greendao.database.Database database, boolean ifExists) {
                    ExpressArriveDao.dropTable(database, ifExists);
                }
            }, ExpressArriveDao.class);
        }
    }

    /**
     * Every record first gets the sent status. Any record whose uuid matches an entry in
     * errorDatas is then switched to the error status and given that entry's description; if
     * several entries share a uuid, the last match wins. A failing write is not caught in this
     * overload.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressArrive> datas, List<ErrorUploadData> errorDatas, String loadTime) {
        for (ExpressArrive data : datas) {
            data.setUploadTime(loadTime);
            data.setSendStatus(STATUS_YES);
            for (ErrorUploadData error : errorDatas) {
                if (TextUtils.equals(data.getUuid(), error.uuid)) {
                    data.setErrorDescription(error.errorDescription);
                    data.setSendStatus(STATUS_ERROR);
                }
            }
        }
        //更新上传状态、上传时间
        getDao().updateInTx(datas);
    }

    /**
     * Returns null when the base class finds no loadable record. Otherwise that record supplies
     * the org code, user code and client role for the request, and its user code is passed with 50
     * to getCanLoadData, whose result becomes the request's data list.
     */
    @Override
    public ReqScanData getReqScanData() {
        ReqScanData reqScanData = null;
        ExpressArrive data = getOneCanLoadData();
        if (data != null) {
            reqScanData = new ReqScanData(data.getOrgCode(), data.getUserCode(), data.getClientProgramRole(), getCanLoadData(data.getUserCode(), 50));
        }
        return reqScanData;
    }

    /**
     * greenDAO's unique() returns null when no row has this waybill number and throws when more
     * than one row does.
     */
    public ExpressArrive getEntityByWayBillNo(String waybillNo) {
        return getDao().queryBuilder().where(ExpressArriveDao.Properties.WaybillNo.eq(waybillNo)).unique();
    }

    @Override
    protected AbstractDao<ExpressArrive, String> getDao() {
        return getDaoSession().getExpressArriveDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressArriveDao.Properties.ScanTime;
    }

    @Override
    public ExpressArrive getNewEntity() {
        return new ExpressArrive();
    }

    /**
     * An unknown uuid yields an empty map, not null, and the LinkedHashMap keeps the labels in
     * insertion order.
     */
    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressArrive entity = load(uuid);
        Map<String, String> data = new LinkedHashMap<>();
        if (entity != null) {
            data.put("运单编号", entity.getWaybillNo());
            data.put("扫描类型", getOpDescription() + "扫描");
            data.put("扫描员", entity.getUserName());
            if (!TextUtils.isEmpty(entity.getLastOrgName())) {
                data.put("上一站", entity.getLastOrgName());
            }
            // An input weight of "2.5" is shown as "2.5kg"; an empty or null weight is shown as an
            // empty string.
            data.put("物品重量", TextUtils.isEmpty(entity.getInputWeight()) ? "" : (entity.getInputWeight() + "kg"));
            if (TextUtils.isEmpty(entity.getGoodsType())) {
                data.put("物品类型", "");
            } else {
                // Only the code "0001" is labelled a sample; any other non-empty code is labelled
                // a non-sample.
                data.put("物品类型", TextUtils.equals(entity.getGoodsType(), "0001") ? "货样" : "非货样");
            }
            data.put("扫描时间", entity.getOpTime());
            data.put("上传时间", entity.getUploadTime());
            String sendStatus = entity.getSendStatus();
            // The status strings "0", "1" and "2" map to not uploaded, success and failure; any
            // other value, including null, is shown as empty.
            if (TextUtils.equals(sendStatus, "0")) {
                data.put("上传结果", "未上传");
            } else if (TextUtils.equals(sendStatus, "1"))
                data.put("上传结果", "上传成功");
            else if (TextUtils.equals(sendStatus, "2"))
                data.put("上传结果", "上传失败");
            else {
                data.put("上传结果","");
            }
        }
        return data;
    }

    /**
     * A missing last-station name leaves just the label, so the result is never null, but entity
     * itself must not be null.
     */
    @Override
    public String getUploadDescription(String uuid, ExpressArrive entity) {
        return "上一站:" + (TextUtils.isEmpty(entity.getLastOrgName()) ? "" : entity.getLastOrgName());
    }

    @Override
    public String getOpCode() {
        return OP_CODE_EXPRESS_ARRIVE;
    }

    @Override
    public String getOpDescription() {
        return "到件";
    }
}
