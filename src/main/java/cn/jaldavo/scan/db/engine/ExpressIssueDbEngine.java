/*
 * Keeps problem-parcel scan records in greenDAO by filling in the ExpressIssue-specific hooks of
 * BaseScanDbEngine. Uploaded batches are stamped with an upload time and a status and written in
 * one transaction, and getReqScanData packs loadable records into a ReqScanData. getScanDataInfo
 * adds the issue description and an attachment count, while getUploadDescription returns only the
 * issue text.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressIssueDao;
import cn.jaldavo.scan.db.table.ExpressIssue;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class ExpressIssueDbEngine extends BaseScanDbEngine<ExpressIssue> {

    public ExpressIssueDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * The entities change in memory before the write. An SQLiteException leads to a
     * MigrationHelper pass over this table, and the update is not retried.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressIssue> datas, String loadTime) {
        for (ExpressIssue data : datas) {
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
                    ExpressIssueDao.createTable(database, ifNotExists);
                }

                @Override
                public void onDropAllTables(org.greenrobot.greendao.database.Database database, boolean ifExists) {
                    ExpressIssueDao.dropTable(database, ifExists);
                }
            }, ExpressIssueDao.class);
        }
    }

    /**
     * Records start as sent, and any record whose uuid matches an errorDatas entry takes the error
     * status and that entry's description, with the last match winning. A failing write is not
     * caught here.
     */
    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressIssue> datas, List<ErrorUploadData> errorDatas, String loadTime) {
        for (ExpressIssue data : datas) {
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
     * Returns null when no loadable record exists. Otherwise the found record's org code, user
     * code and client role go into the request, and its user code with 50 is passed to
     * getCanLoadData for the data list.
     */
    @Override
    public ReqScanData getReqScanData() {
        ReqScanData reqScanData = null;
        ExpressIssue data = getOneCanLoadData();
        if (data != null) {
            reqScanData = new ReqScanData(data.getOrgCode(), data.getUserCode(), data.getClientProgramRole(), getCanLoadData(data.getUserCode(), 50));
        }
        return reqScanData;
    }

    @Override
    protected AbstractDao<ExpressIssue, String> getDao() {
        return getDaoSession().getExpressIssueDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressIssueDao.Properties.ScanTime;
    }

    @Override
    public ExpressIssue getNewEntity() {
        return new ExpressIssue();
    }

    /**
     * An unknown uuid gives an empty map, and the labels stay in insertion order.
     */
    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressIssue entity = load(uuid);
        Map<String, String> data = new LinkedHashMap<>();
        if (entity != null) {
            data.put("运单编号", entity.getWaybillNo());
            data.put("扫描类型", getOpDescription() + "扫描");
            data.put("扫描员", entity.getUserName());
            data.put("问题详情", entity.getIssueDescription());
            data.put("扫描时间", entity.getOpTime());
            data.put("上传时间", entity.getUploadTime());
            // The count is the number of comma-separated pieces, so "a,b,c" gives "3张".
            // String.split drops trailing empty pieces, so "a,b," gives 2, and an empty or null
            // field adds no row.
            if (!TextUtils.isEmpty(entity.getIssueImgExtend())) {
                String[] split = entity.getIssueImgExtend().split(",");
                if (split != null && split.length > 0) {
                    data.put("图片附件", split.length + "张");
                }
            }
            // The status strings "0", "1" and "2" map to not uploaded, success and failure; any
            // other value, null included, is shown as empty.
            String sendStatus = entity.getSendStatus();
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
     * Returns an empty string rather than null when no description is stored; entity must not be
     * null.
     */
    @Override
    public String getUploadDescription(String uuid, ExpressIssue entity) {
        return TextUtils.isEmpty(entity.getIssueDescription()) ? "" : entity.getIssueDescription();
    }

    @Override
    public String getOpCode() {
        return OP_CODE_EXPRESS_ISSUE;
    }

    @Override
    public String getOpDescription() {
        return "问题件";
    }
}
