/*
 * Binds the shared scan-record engine to the receive table of ExpressReceive rows, supplying its
 * DAO, scan-time column and entity factory so the base class can run the common queries. After an
 * upload, the update methods stamp rows with the upload time and a status, and flag rows whose
 * uuid the server reported as errors. getReqScanData builds a one-user upload request, and the
 * remaining methods turn a row into display text. The table carries two op codes, so the
 * single-code accessor throws.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressReceiveDao;
import cn.jaldavo.scan.db.table.ExpressReceive;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class ExpressReceiveDbEngine extends BaseScanDbEngine<ExpressReceive> {
    public ExpressReceiveDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<ExpressReceive, String> getDao() {
        return getDaoSession().getExpressReceiveDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressReceiveDao.Properties.ScanTime;
    }

    @Override
    public ExpressReceive getNewEntity() {
        return new ExpressReceive();
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressReceive> datas, String sendTime) {
        // Rows change only in memory here; the batch update below writes them all in one
        // transaction.
        for (ExpressReceive send : datas) {
            send.setSendStatus(STATUS_YES);
            send.setUploadTime(sendTime);
        }
        try {
            getDao().updateInTx(datas);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    ExpressReceiveDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    ExpressReceiveDao.dropTable(db, ifExists);
                }
            }, ExpressReceiveDao.class);
        }
    }
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressReceive> datas, List<ErrorUploadData> errorDatas, String sendTime) {
        // Each row is first marked successful, then any error with the same uuid overrides it:
        // rows A and B with one error for B leave A at STATUS_YES and B at STATUS_ERROR with that
        // text. If several errors share a uuid, the last one's description wins.
        for (ExpressReceive send : datas) {
            send.setUploadTime(sendTime);
            send.setSendStatus(STATUS_YES);
            for (ErrorUploadData error : errorDatas) {
                if (TextUtils.equals(send.getUuid(), error.uuid)) {
                    send.setErrorDescription(error.errorDescription);
                    send.setSendStatus(STATUS_ERROR);
                }
            }
        }
        // Unlike the two-argument version, a database failure here is not caught and reaches the
        // caller.
        getDao().updateInTx(datas);
    }

    public String getOrgSiteOpCode() {
        return OP_CODE_RECEIVE_ORG_SITE;
    }

    public String getBusinessOpCode() {
        return OP_CODE_RECEIVE_ORG_SITE_BUSINESS;
    }

    @Override
    public ReqScanData getReqScanData(){
        // The first pending row fixes the org code, user code and role for the whole request, and
        // that user's batch is then gathered with a count of 50; when no row is pending the result
        // is null.
        ExpressReceive oneCanLoadData = getOneCanLoadData();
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
    public String getOpCode() {
        // The two codes are exposed through getOrgSiteOpCode and getBusinessOpCode instead.
        throw new IllegalArgumentException("此表  OpCode 有2个！！！");
    }

    @Override
    public String getOpDescription() {
        return "揽件";
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressReceive express = load(uuid);
        // Insertion order is kept so labels display in the order written here; an unknown uuid
        // gives an empty map.
        Map<String, String> infos = new LinkedHashMap<>();
        if (express == null) {
            return infos;
        }

        infos.put("运单编号", express.getWaybillNo());
        infos.put("扫描类型", getOpDescription() + "扫描");
        infos.put("扫描员", express.getUserName());

        //快件类别
        if (TextUtils.equals(express.getEffectiveType(), "8")) {
            infos.put("快件类别", "生鲜件");
        }

        infos.put("揽件员", express.getEmpName());

        // A weight of "3.5" shows as "3.5kg"; null or empty shows blank.
        String weight = TextUtils.isEmpty(express.getInputWeight()) ? "" : (express.getInputWeight() + "kg");
        infos.put("物品重量", weight);

        if (TextUtils.isEmpty(express.getGoodsType())) {
            infos.put("物品类型", "");
        } else {
            // Goods type "0001" maps to 货样, any other non-empty value to 非货样.
            String goodType = "0001".equals(express.getGoodsType()) ? "货样" : "非货样";
            infos.put("物品类型", goodType);
        }

        infos.put("扫描时间", express.getOpTime());
        infos.put("上传时间", express.getUploadTime());

        String sendStatus = express.getSendStatus();
        // Null or any status other than "0", "1" or "2" shows blank.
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
    public String getUploadDescription(String opCode, ExpressReceive entity) {
        StringBuilder stringBuilder = new StringBuilder();
        // Both branches append the user name; only the leading label depends on whether opCode is
        // the org-site code.
        if (TextUtils.equals(opCode, getOrgSiteOpCode())) {
            stringBuilder.append("扫描员:");
            stringBuilder.append(TextUtils.isEmpty(entity.getUserName()) ? "" : entity.getUserName());
        } else {
            stringBuilder.append("业务员:");
            stringBuilder.append(TextUtils.isEmpty(entity.getUserName()) ? "" : entity.getUserName());
        }
        return stringBuilder.toString();
    }
}
