/*
 * Stores and reads express-transfer scan records through the session's ExpressTransferDao, and
 * plugs them into the shared scan-engine base via getDao, getScanTimeProperty, getOpCode and
 * getNewEntity. After an upload, one of the two update methods stamps each record with a send
 * status and an upload time, then writes the list back in one transaction. getReqScanData builds
 * the next upload request from a record the base class reports as loadable, plus that user's
 * batch. getScanDataInfo turns one stored record into ordered label/value pairs for display.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressTransferDao;
import cn.jaldavo.scan.db.table.ExpressTransfer;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class ExpressTransferDbEngine extends BaseScanDbEngine<ExpressTransfer> {

    public ExpressTransferDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressTransfer> list, String uploadSuccessTime) {
        for (ExpressTransfer transfer : list) {
            transfer.setSendStatus(STATUS_YES);
            transfer.setUploadTime(uploadSuccessTime);
        }
        try {
            getDao().updateInTx(list);
        }catch (SQLiteException e){
            // Table schema is out of date: migrate it
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    ExpressTransferDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    ExpressTransferDao.dropTable(db, ifExists);
                }
            }, ExpressTransferDao.class);
        }
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressTransfer> noLoadError, List<ErrorUploadData> errorUploadData,
                                                String uploadErrorTime) {
        for (ExpressTransfer transfer : noLoadError) {
            transfer.setUploadTime(uploadErrorTime);
            transfer.setSendStatus(STATUS_YES);
            // The inner loop scans the whole error list for every record, so if uuids are
            // duplicated the last matching entry's description wins.
            for (ErrorUploadData errorUpload : errorUploadData) {
                if (TextUtils.equals(transfer.getUuid(), errorUpload.uuid)) {
                    transfer.setErrorDescription(errorUpload.errorDescription);
                    transfer.setSendStatus(STATUS_ERROR);
                }
            }
        }
        getDao().updateInTx(noLoadError);
    }

    @Override
    public ReqScanData getReqScanData() {
        ExpressTransfer oneCanLoadData = getOneCanLoadData();
        if(oneCanLoadData != null){
            return new ReqScanData(oneCanLoadData.getOrgCode(), oneCanLoadData.getUserCode(),
                    oneCanLoadData.getClientProgramRole(), getCanLoadData(oneCanLoadData.getUserCode(),
                    50));
        }

        return null;
    }

    @Override
    protected AbstractDao<ExpressTransfer, String> getDao() {
        return getDaoSession().getExpressTransferDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressTransferDao.Properties.ScanTime;
    }

    @Override
    public ExpressTransfer getNewEntity() {
        return new ExpressTransfer();
    }

    @Override
    public String getOpCode() {
        return OP_CODE_EXPRESS_TRANSFER;
    }

    @Override
    public String getOpDescription() {
        return "转邮";
    }

    @Override
    public Map<String, String> getScanDataInfo(String bigBagId) {
        ExpressTransfer bigBag = load(bigBagId);
        Map<String,String> map = new LinkedHashMap<>();

        if(bigBag == null) {
            return map;
        }
        map.put("运单编号", bigBag.getWaybillNo());
        map.put("扫描类型", getOpDescription() + "扫描");
        map.put("扫描员", bigBag.getUserName());
        map.put("派件员", bigBag.getEmpName());
        map.put("三段码", bigBag.getFrequencyNo());
        // Weight gets a kg suffix only when present, e.g. "2.5" becomes "2.5kg"; a null or empty
        // weight becomes an empty string.
        map.put("物品重量", TextUtils.isEmpty(bigBag.getInputWeight()) ? "" :
                bigBag.getInputWeight() + "kg");
        if (TextUtils.isEmpty(bigBag.getGoodsType())) {
            map.put("物品类型", "");
        }else {
            // Only goods type "0001" maps to the first label; any other non-empty code maps to the
            // second.
            map.put("物品类型", TextUtils.equals(bigBag.getGoodsType(), "0001") ? "货样" : "非货样");
        }
        map.put("扫描时间", bigBag.getOpTime());
        map.put("上传时间", bigBag.getUploadTime());
        map.put("备注", bigBag.getRemark());
        String sendStatus = bigBag.getSendStatus();
        // Status "0", "1" and "2" map to not-uploaded, success and failure labels; anything else,
        // null included, shows an empty string.
        if (TextUtils.equals(sendStatus, "0")) {
            map.put("上传结果", "未上传");
        } else if (TextUtils.equals(sendStatus, "1")) {
            map.put("上传结果", "上传成功");
        } else if (TextUtils.equals(sendStatus, "2")) {
            map.put("上传结果", "上传失败");
        }else{
            map.put("上传结果", "");
        }
        return map;
    }

    @Override
    public String getUploadDescription(String waybillNo, ExpressTransfer scanData) {
        return "派件员:" + (TextUtils.isEmpty(scanData.getEmpName()) ? "" : scanData.getEmpName()) ;
    }
}
