/*
 * Binds the shared scan-record engine to the sign-in table of ExpressSignIn rows, supplying its
 * DAO, scan-time column and entity factory. After an upload, the update methods stamp rows with
 * the upload time and a status, and rows named in returned errors get STATUS_ERROR with the error
 * text. getReqScanData builds a one-user upload request, and getScanDataInfo lists a row's
 * details, including optional photo, recording and pickup-point entries. Two extra queries find
 * this user's uploaded rows that carry a signoff image, one by scan-time range and one by waybill
 * substring.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.ExpressSignInDao;
import cn.jaldavo.scan.db.table.ExpressSignIn;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ExpressSignInDbEngine extends BaseScanDbEngine<ExpressSignIn> {

    public ExpressSignInDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<ExpressSignIn, String> getDao() {
        return getDaoSession().getExpressSignInDao();
    }

    @Override
    protected Property getScanTimeProperty() {
        return ExpressSignInDao.Properties.ScanTime;
    }

    @Override
    public ExpressSignIn getNewEntity() {
        return new ExpressSignIn();
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressSignIn> datas, String sendTime) {
        for (ExpressSignIn send : datas) {
            send.setSendStatus(STATUS_YES);
            send.setUploadTime(sendTime);
        }
        // insertOrReplaceInTx also inserts rows not yet in the table, where the other engines only
        // update existing rows.
        getDao().insertOrReplaceInTx(datas);
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<ExpressSignIn> datas, List<ErrorUploadData> errorDatas, String sendTime) {
        // A matching error entry replaces the success status set first; with duplicate uuids, the
        // last error's description stays.
        for (ExpressSignIn send : datas) {
            send.setUploadTime(sendTime);
            send.setSendStatus(STATUS_YES);
            for (ErrorUploadData error : errorDatas) {
                if (TextUtils.equals(send.getUuid(), error.uuid)) {
                    send.setErrorDescription(error.errorDescription);
                    send.setSendStatus(STATUS_ERROR);
                }
            }
        }
        // On a SQLite failure the table is rebuilt through MigrationHelper; the update itself is
        // not retried.
        try {

            getDao().updateInTx(datas);
        } catch (SQLiteException e) {
            MigrationHelper.migrate(getDao().getDatabase(), new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    ExpressSignInDao.createTable(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    ExpressSignInDao.dropTable(db, ifExists);
                }
            }, ExpressSignInDao.class);
        }
    }
    @Override
    public ReqScanData getReqScanData(){
        // The first pending row supplies org code, user code and role, and that user's batch is
        // fetched with a count of 50; null is returned when none is pending.
        ExpressSignIn oneCanLoadData = getOneCanLoadData();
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
        return OP_CODE_EXPRESS_SIGN_IN;
    }

    @Override
    public String getOpDescription() {
        return "签收";
    }

    @Override
    public Map<String, String> getScanDataInfo(String uuid) {
        ExpressSignIn signIn = load(uuid);
        // Insertion order is kept for display; an unknown uuid returns the empty map.
        Map<String, String> infos = new LinkedHashMap<>();
        if (signIn == null) {
            return infos;
        }

        infos.put("运单编号", signIn.getWaybillNo());
        infos.put("扫描类型", getOpDescription() + "扫描");
        infos.put("扫描员", signIn.getUserName());

        // Photo, recording and pickup-point address appear only when non-empty, so the map's size
        // varies per row.
        if (!TextUtils.isEmpty(signIn.getSignoffImg()))
            infos.put("拍照底单", signIn.getSignoffImg());
        if (!TextUtils.isEmpty(signIn.getVoiceUrl()))
            infos.put("签收录音", signIn.getVoiceUrl());

        infos.put("签收人", signIn.getRecieverSignoff());
        infos.put("扫描时间", signIn.getOpTime());
        infos.put("上传时间", signIn.getUploadTime());

        if (!TextUtils.isEmpty(signIn.getBusinessAddress()))
            infos.put("代收点地址", signIn.getBusinessAddress());

        // Sign-in type "1" adds the 社会代收点 entry; any other value adds no type line.
        if (TextUtils.equals("1", signIn.getSignInType()))
            infos.put("签收类型", "社会代收点");

        String sendStatus = signIn.getSendStatus();
        // Null or any status other than "0", "1" or "2" is shown blank.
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
    public String getUploadDescription(String opCode, ExpressSignIn entity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("签收人:");
        stringBuilder.append(TextUtils.isEmpty(entity.getRecieverSignoff()) ? "" : entity.getRecieverSignoff());
        return stringBuilder.toString();
    }

    /**
     * Returns uploaded rows (SEND_STATUS '1') for the user with a non-null, non-empty signoff
     * image and a scan time between startTime and endTime, both bounds inclusive under SQL
     * BETWEEN.
     */
    public List<ExpressSignIn> queryImageSignByTime(String userCode, long startTime, long endTime) {
        QueryBuilder<ExpressSignIn> builder = getDao().queryBuilder();
        // String.valueOf turns a null userCode into the text "null", which is then bound as the
        // parameter.
        builder.where(new WhereCondition.StringCondition("SEND_STATUS = '1'")
                ,  new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode))
                , ExpressSignInDao.Properties.SignoffImg.isNotNull(), ExpressSignInDao.Properties.SignoffImg.notEq("")
                , getScanTimeProperty().between(startTime, endTime));
        // Newest scan first.
        return builder.orderDesc(getScanTimeProperty()).list();
    }

    public List<ExpressSignIn> searchImageSignByWaybillNo(String userCode, String waybillNo) {
        QueryBuilder<ExpressSignIn> builder = getDao().queryBuilder();
        // The waybill number is matched as a substring through LIKE, so "123" finds "A1234"; a %
        // or _ inside it acts as a wildcard. No time bound applies here.
        builder.where(new WhereCondition.StringCondition("SEND_STATUS = '1'")
                ,  new WhereCondition.StringCondition("USER_CODE = ?", String.valueOf(userCode))
                ,  new WhereCondition.StringCondition("WAYBILL_NO like ?", "%" + waybillNo + "%")
                , ExpressSignInDao.Properties.SignoffImg.isNotNull(), ExpressSignInDao.Properties.SignoffImg.notEq(""));
        return builder.orderDesc(getScanTimeProperty()).list();
    }
}
