/*
 * Binds the shared scan-record engine to the send table of ExpressSend rows, giving the base class
 * its DAO, scan-time column and entity factory. After an upload, the update methods stamp rows
 * with the upload time and a status, marking rows whose uuid appears among returned errors as
 * failed. Both getReqScanData variants build the same one-user request from pending rows.
 * getScanDataInfo and getUploadDescription render a row for display, showing either its route code
 * or its next station.
 */
package cn.jaldavo.scan.db.engine;

import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressSendDao;
import cn.jaldavo.scan.db.table.ExpressSend;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class ExpressSendDbEngine extends BaseScanDbEngine<ExpressSend> {
    public ExpressSendDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<ExpressSend, String> getDao() {
        return getDaoSession().getExpressSendDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressSendDao.Properties.ScanTime;
    }

    @Override
    public ExpressSend getNewEntity() {
        return new ExpressSend();
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressSend> datas, String sendTime) {
        // Rows are only modified in memory until the single transactional update below.
        for (ExpressSend send : datas) {
            send.setSendStatus(STATUS_YES);
            send.setUploadTime(sendTime);
        }
        try {
            getDao().updateInTx(datas);
        } catch (Exception e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    ExpressSendDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    ExpressSendDao.dropTable(db, ifExists);
                }
            }, ExpressSendDao.class);
        }
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressSend> datas, List<ErrorUploadData> errorDatas, String sendTime) {
        // A matching error entry overrides the success status set just before it; with duplicate
        // uuids among errors, the last description is kept.
        for (ExpressSend send : datas) {
            send.setUploadTime(sendTime);
            send.setSendStatus(STATUS_YES);
            for (ErrorUploadData error : errorDatas) {
                if (TextUtils.equals(send.getUuid(), error.uuid)) {
                    send.setErrorDescription(error.errorDescription);
                    send.setSendStatus(STATUS_ERROR);
                }
            }
        }
        // No catch here, so a failed update propagates to the caller.
        getDao().updateInTx(datas);
    }

    @Override
    public String getOpCode() {
        return OP_CODE_EXPRESS_SEND;
    }

    @Override
    public String getOpDescription() {
        return "发件";
    }

    @Override
    public ReqScanData getReqScanData(){
        // Org code, user code and role come from the first pending row alone, and the batch is
        // fetched for that user with a count of 50; null means nothing is pending.
        ExpressSend oneCanLoadData = getOneCanLoadData();
        ReqScanData reqScanData = null;
        if (oneCanLoadData != null) {
            reqScanData = new ReqScanData(oneCanLoadData.getOrgCode(),
                    oneCanLoadData.getUserCode(),
                    oneCanLoadData.getClientProgramRole(),
                    getCanLoadData(oneCanLoadData.getUserCode(), 50));
        }
        return reqScanData;
    }

    // The arguments are ignored; the next uploadable batch is built the same way as without them.
    @Override
    public ReqScanData getReqScanData(String uuid,String sendStatus,String orgCode,long scanTime){
        ExpressSend oneCanLoadData = getOneCanLoadData();
        ReqScanData reqScanData = null;
        if (oneCanLoadData != null) {
            reqScanData = new ReqScanData(oneCanLoadData.getOrgCode(),
                    oneCanLoadData.getUserCode(),
                    oneCanLoadData.getClientProgramRole(),
                    getCanLoadData(oneCanLoadData.getUserCode(), 50));
        }
        return reqScanData;
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressSend express = load(uuid);
        // Entries keep insertion order for display; a uuid with no row returns an empty map.
        Map<String, String> infos = new LinkedHashMap<>();
        if (express == null) {
            return infos;
        }

        infos.put("运单编号", express.getWaybillNo());
        infos.put("扫描类型", getOpDescription() + "扫描");
        infos.put("扫描员", express.getUserName());

        // Exactly one of the two keys appears: a row with a route code shows only 路由号, otherwise
        // only 下一站 with the next org name.
        if (TextUtils.isEmpty(express.getRouteCode())) {
            infos.put("下一站", express.getNextOrgName());
        } else {
            infos.put("路由号", express.getRouteCode());
        }

        // An input weight of "12" becomes "12kg"; null or empty stays blank.
        String weight = TextUtils.isEmpty(express.getInputWeight()) ? "" : (express.getInputWeight() + "kg");
        infos.put("物品重量", weight);

        if (TextUtils.isEmpty(express.getGoodsType())) {
            infos.put("物品类型", "");
        } else {
            // Only "0001" counts as 货样; every other non-empty type is 非货样.
            String goodType = "0001".equals(express.getGoodsType()) ? "货样" : "非货样";
            infos.put("物品类型", goodType);
        }

        infos.put("扫描时间", express.getOpTime());
        infos.put("上传时间", express.getUploadTime());

        String sendStatus = express.getSendStatus();
        // Statuses "0", "1" and "2" get their own labels; null or any other value is shown blank.
        if (TextUtils.equals(sendStatus, "0")) {
            infos.put("上传结果", "未上传");
        } else if (TextUtils.equals(sendStatus, "1")) {
            infos.put("上传结果", "上传成功");
        } else if (TextUtils.equals(sendStatus, "2")) {
            infos.put("上传结果", "上传失败");
        } else {
            infos.put("上传结果", "");
        }
        return infos;
    }

    @Override
    public String getUploadDescription(String opCode, ExpressSend entity) {
        // opCode is not consulted; the text is always the next-station label plus the next org
        // name, or the label alone when the name is empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("下一站:");
        stringBuilder.append(TextUtils.isEmpty(entity.getNextOrgName()) ? "" : entity.getNextOrgName());
        return stringBuilder.toString();
    }
}
