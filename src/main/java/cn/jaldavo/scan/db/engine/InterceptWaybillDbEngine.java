/*
 * Keeps intercepted-waybill records and serves them through its own helper methods, which go
 * straight to the session's InterceptWaybillDao rather than through the base scan-engine hooks;
 * those overrides here return null or do nothing. Callers can insert or replace batches, query by
 * waybill and org code, load every row, and delete batches. Each helper logs a caught exception
 * under TAG and signals failure through its return value instead of throwing. insertOrPlace
 * catches only SQLiteException.
 */
package cn.jaldavo.scan.db.engine;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.dao.DaoSession;
import cn.jaldavo.scan.db.dao.InterceptWaybillDao;
import cn.jaldavo.scan.db.table.InterceptWaybill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class InterceptWaybillDbEngine extends BaseScanDbEngine<InterceptWaybill> {
    private static final String TAG = InterceptWaybillDbEngine.class.getName();
    public InterceptWaybillDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<InterceptWaybill, String> getDao() {
        return null;
    }


    @Override
    public ReqScanData getReqScanData() {
        return null;
    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<InterceptWaybill> list, String uploadSuccessTime) {

    }

    @Override
    public void updateScanDataStatusAndLoadTime(List<InterceptWaybill> noLoadErrorData,
                                                List<ErrorUploadData> errorUploadData, String uploadErrorTime) {

    }

    @Override
    protected Property getScanTimeProperty() {
        return null;
    }

    @Override
    public String getOpCode() {
        return null;
    }

    @Override
    public String getOpDescription() {
        return null;
    }

    @Override
    public InterceptWaybill getNewEntity() {
        return null;
    }

    @Override
    public Map<String, String> getScanDataInfo(String waybillNo) {
        return null;
    }

    @Override
    public String getUploadDescription(String waybillNo, InterceptWaybill scanData) {
        return null;
    }



    public boolean deleteInterceptWaybills(List<InterceptWaybill> interceptWaybills){
        // A null or empty list skips the DAO and still returns true; the method returns false only
        // when deleteInTx throws.
        boolean result = true;
        try {
            if(interceptWaybills !=null && interceptWaybills.size() > 0)
                getDaoSession().getInterceptWaybillDao().deleteInTx(interceptWaybills);
        }catch (Exception ex){
            result = false;
            Log.e(TAG,"******** deleteInterceptWaybills exception ex= " + ex.getMessage());
        }
        return result;
    }

    public List<InterceptWaybill> queryInterceptWaybill(String waybillNo, String orgCode){
        List<InterceptWaybill> interceptWaybillList = new ArrayList<>();
        try {
            // Both conditions must match, and results are ordered by intercept code, descending.
            // On failure the initial empty list is returned, so this method does not return null.
            interceptWaybillList = getDaoSession().getInterceptWaybillDao()
                    .queryBuilder().where(InterceptWaybillDao.Properties.Waybill.eq(waybillNo),
                     InterceptWaybillDao.Properties.OrgCode.eq(orgCode))
                    .orderDesc(InterceptWaybillDao.Properties.InterceptCode).list();
        }catch (Exception ex){
            Log.e(TAG,"******** queryInterceptWaybill exception e= " + ex.getMessage());
        }

        return interceptWaybillList;
    }

    public boolean insertOrPlace( List<InterceptWaybill> interceptWaybills){
        // Rows whose key already exists are replaced. Exceptions other than SQLiteException
        // propagate to the caller.
        boolean isSuccess=true;
        try{
            getDaoSession().getInterceptWaybillDao().insertOrReplaceInTx(interceptWaybills);
        }catch (SQLiteException e){
            Log.e(TAG,"******** insertOrPlace exception e= " + e.getMessage());
            isSuccess =false;
        }
        return isSuccess;
    }

    public List<InterceptWaybill> getAllWaybill(){
        // The variable starts as null, so a failed load returns null rather than an empty list,
        // unlike queryInterceptWaybill.
        List<InterceptWaybill> interceptWaybillList = null;
        try {
            interceptWaybillList = getDaoSession().getInterceptWaybillDao()
                    .loadAll();
        }catch (Exception ex){
            Log.e(TAG,"******** getAllWaybill exception ex:  " + ex.getMessage());
        }
        return interceptWaybillList;
    }

}
