/*
 * Keeps dispatch scan records in greenDAO by filling in the ExpressDispatch-specific hooks of
 * BaseScanDbEngine, following the same pattern as the arrival and issue engines. The two
 * updateScanDataStatusAndLoadTime overloads stamp an uploaded batch with a time and a status, then
 * write it in one transaction. getReqScanData packs loadable records into a ReqScanData.
 * getScanDataInfo adds dispatcher fields and three-segment-code fields that depend on the stored
 * replaceOp value.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressDispatchDao;
import cn.jaldavo.scan.db.table.ExpressDispatch;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ExpressDispatchDbEngine extends BaseScanDbEngine<ExpressDispatch> {
    public ExpressDispatchDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * The status and time are set on the entities before the write. If the write throws
     * SQLiteException, this table alone is migrated through MigrationHelper, whose listener drops
     * and recreates it, and the update is not retried.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressDispatch> datas, String loadTime) {
        for (ExpressDispatch data : datas) {
            data.setSendStatus(STATUS_YES);
            data.setUploadTime(loadTime);
        }
        try {
            getDao().updateInTx(datas);
        } catch (SQLiteException ex) {
            org.greenrobot.greendao.database.Database database = getDao().getDatabase();
            MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(org.greenrobot.greendao.database.Database database, boolean ifNotExists) {
                    ExpressDispatchDao.createTable(database, ifNotExists);
                }

                @Override
                public void onDropAllTables(org.greenrobot.greendao.database.Database database, boolean ifExists) {
                    ExpressDispatchDao.dropTable(database, ifExists);
                }
            }, ExpressDispatchDao.class);
        }
    }

    /**
     * Every record is marked sent first. A record whose uuid matches an errorDatas entry is then
     * switched to the error status and given that entry's description, with the last match winning
     * for duplicate uuids. A failing write is not caught here.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressDispatch> datas, List<ErrorUploadData> errorDatas, String loadTime) {
        for (ExpressDispatch data : datas) {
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
     * Returns null when no loadable record exists. Otherwise that record's org code, user code and
     * client role head the request, and its user code is passed with 50 to getCanLoadData to fill
     * the data list.
     */
    @Override
    public ReqScanData getReqScanData() {
        ReqScanData reqScanData = null;
        ExpressDispatch data = getOneCanLoadData();
        if (data != null) {
            reqScanData = new ReqScanData(data.getOrgCode(), data.getUserCode(), data.getClientProgramRole(), getCanLoadData(data.getUserCode(), 50));
        }
        return reqScanData;
    }

    @Override
    protected AbstractDao<ExpressDispatch, String> getDao() {
        return getDaoSession().getExpressDispatchDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressDispatchDao.Properties.ScanTime;
    }

    @Override
    public ExpressDispatch getNewEntity() {
        return new ExpressDispatch();
    }

    /**
     * An unknown uuid yields an empty map rather than null.
     */
    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressDispatch entity = load(uuid);
        Map<String, String> data = new LinkedHashMap<>();
        if (entity != null) {
            data.put("运单编号", entity.getWaybillNo());
            data.put("扫描类型", getOpDescription() + "扫描");
            data.put("扫描员", entity.getUserName());
            data.put("派件员", entity.getEmpName());
            // This first segment-code entry fixes the key's position in the map. Most replaceOp
            // branches below overwrite its value, and a LinkedHashMap keeps a key's original
            // position when it is put again.
            data.put("三段码", entity.getFrequencyNo());

            // For example, replaceOp "1" adds the substitute-dispatch mode and replaces the
            // frequency number with the "keep" text. "2" uses the replace delivery code only when
            // that code is non-empty, so otherwise the frequency number stays. Any unrecognised or
            // null value adds no mode row and shows the segment code as unknown.
            String replaceOp = entity.getReplaceOp();
            if (TextUtils.equals("0", replaceOp)) {
                data.put("三段码模式", "普通派件,小件员本人派件");
                data.put("三段码", "学习小件员");
            } else if (TextUtils.equals("1", replaceOp)) {
                data.put("三段码模式", "代派,派件员非区域负责人员");
                data.put("三段码", "保持");
            } else if (TextUtils.equals("4", replaceOp)) {
                data.put("三段码模式", "区域派送，三段码稳定模式,派件员是区域负责人员");
                data.put("三段码", "保持");
            } else if (TextUtils.equals("2", replaceOp)) {
                data.put("三段码模式", "区域派送，手动三段码学习模式");
                if (!TextUtils.isEmpty(entity.getReplaceDeliveryCode())) {
                    data.put("三段码", entity.getReplaceDeliveryCode());
                }
            } else if (TextUtils.equals("3", replaceOp)) {
                data.put("三段码模式", "区域派送，自动三段码学习模式");
                data.put("三段码", "自动学习段码");
            } else {
                data.put("三段码", "未知");
            }

            // The bag number row appears only when a bag number is stored.
            if (!TextUtils.isEmpty(entity.getLoopBagNo())) {
                data.put("环保袋包号", entity.getLoopBagNo());
            }
            // A weight of "1.2" becomes "1.2kg", and an empty or null weight becomes an empty
            // string. Goods type "0001" alone counts as a sample.
            data.put("物品重量", TextUtils.isEmpty(entity.getInputWeight()) ? "" : (entity.getInputWeight() + "kg"));
            if (TextUtils.isEmpty(entity.getGoodsType())) {
                data.put("物品类型", "");
            } else {
                data.put("物品类型", TextUtils.equals(entity.getGoodsType(), "0001") ? "货样" : "非货样");
            }
            data.put("扫描时间", entity.getOpTime());
            data.put("上传时间", entity.getUploadTime());
            String sendStatus = entity.getSendStatus();
            // The status strings "0", "1" and "2" map to not uploaded, success and failure;
            // anything else, including null, is shown as empty.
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
     * A missing dispatcher name leaves just the label, so the result is never null; entity must
     * not be null.
     */
    @Override
    public String getUploadDescription(String uuid, ExpressDispatch entity) {
        return "派件员:" + (TextUtils.isEmpty(entity.getEmpName()) ? "" : entity.getEmpName());
    }

    @Override
    public String getOpCode() {
        return OP_CODE_EXPRESS_DISPATCH;
    }

    @Override
    public String getOpDescription() {
        return "派件";
    }
}
