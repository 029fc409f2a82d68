/*
 * Queries the intercept-waybill table through the session's InterceptExpress DAO. A waybill is
 * intercepted either on its own (InterceptType "1", matched on WaybillNo) or by range
 * (InterceptType "2", matched between WaybillStart and WaybillEnd). Rows are flagged IsScan once
 * interception succeeds, and only flagged rows feed the paged list and the search.
 * deleteInvalidData and getMaxVersion fulfil the BaseCommonDbEngine contract for clearing old rows
 * and finding the newest version.
 */
package cn.jaldavo.db.engine;

import android.text.TextUtils;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.InterceptExpressDao;
import cn.jaldavo.db.table.basedata.InterceptExpress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 拦截面单类
 */
public class InterceptExpressDbEngine extends BaseCommonDbEngine<InterceptExpress> {

    public InterceptExpressDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    public void deleteInvalidData() {
        // Deletes a row if its status is '0' or its InterceptStatus is anything other than '0'. A
        // row with a NULL InterceptStatus fails the <> test, so it is kept unless its status is
        // '0'.
        String sql = "DELETE FROM " + getDao().getTablename() + " WHERE "
                + InterceptExpressDao.Properties.Status.columnName + " = '0' or "
                + InterceptExpressDao.Properties.InterceptStatus.columnName + " <> '0'";
        getDao().getDatabase().execSQL(sql);
    }

    @Override
    public String getMaxVersion() {
        // Finds the newest VersionNo by sorting descending with limit 1. Returns "0" for an empty
        // table or any query error.
        String maxVersion = "0";
        List<InterceptExpress> dbList;
        try {
            dbList = getDao().queryBuilder()
                    .orderDesc(InterceptExpressDao.Properties.VersionNo)
                    .limit(1)
                    .list();
            if (dbList != null && !dbList.isEmpty()) {
                InterceptExpress entity = dbList.get(0);
                maxVersion = entity.getVersionNo();
            }
        } catch (Exception e) {

            return maxVersion;
        }

        return maxVersion;
    }

    @Override
    protected AbstractDao<InterceptExpress, String> getDao() {
        return session.getInterceptExpressDao();
    }


    /**
     * 判断是否拦截
     *
     * @param waybillNo
     * @return
     */
    public boolean contains(String waybillNo) {
        // Conditions passed to one where call are ANDed, so only single-waybill rows (type "1")
        // count. A waybill covered only by a type "2" range gives false here;
        // queryRangeByWaybillNo handles those.
        return getDao().queryBuilder()
                .where(InterceptExpressDao.Properties.WaybillNo.eq(waybillNo),
                        InterceptExpressDao.Properties.InterceptType.eq("1"))
                .count() > 0;
    }

    /**
     * 拦截成功改为已拦截
     *
     * @param waybillNo
     */
    public void setInterceptSuccess(String waybillNo) {
        // Unlike contains, this matches every row with the waybill number regardless of
        // InterceptType. updateInTx writes all of them in one transaction.
        List<InterceptExpress> dataList = getDao().queryBuilder()
                .where(InterceptExpressDao.Properties.WaybillNo.eq(waybillNo))
                .build().list();
        if (dataList != null && !dataList.isEmpty()) {
            for (InterceptExpress express :
                    dataList) {
                express.setIsScan(true);
            }
            getDao().updateInTx(dataList);
        }
    }

    public void setInterceptSuccess(List<String> waybillNos) {
        // Each number runs its own query and transaction, so a list of 50 numbers means 50
        // transactions. Null or empty input does nothing.
        if (waybillNos != null && !waybillNos.isEmpty()) {
            for (String no :
                    waybillNos) {
                setInterceptSuccess(no);
            }
        }
    }

    /**
     * 获取拦截成功的数据
     *
     * @param page
     * @return
     */
    public List<InterceptExpress> getScanInterceptData(int page) {
        // page is zero-based with 20 rows per page: page 0 returns rows 1 to 20, and page 2 skips
        // 40 and returns rows 41 to 60. No ordering is set, so row order is whatever SQLite
        // returns.
        return getDao().queryBuilder()
                .where(InterceptExpressDao.Properties.IsScan.eq(true))
                .offset(page * 20)
                .limit(20)
                .build()
                .list();
    }

    public List<InterceptExpress> search(String waybillNo) {
        List<InterceptExpress> dataList = new ArrayList<>();
        // Null or empty input returns an empty list. Otherwise it returns only scanned rows whose
        // waybill contains the input.
        if (!TextUtils.isEmpty(waybillNo)) {
            dataList.clear();
            dataList.addAll(getDao().queryBuilder()
                    .where(InterceptExpressDao.Properties.WaybillNo.like("%" + waybillNo + "%"),
                            InterceptExpressDao.Properties.IsScan.eq(true))
                    .list());
        }

        return dataList;
    }

    public void deleteByWaybillNo(String waybillNo) {
        // Deletes only the type "1" rows that queryByWaybillNo finds, and leaves range rows in
        // place.
        List<InterceptExpress> list = queryByWaybillNo(waybillNo);
        if (list != null && !list.isEmpty()){
            getDao().deleteInTx(list);
        }
    }

    public List<InterceptExpress> queryByWaybillNo(String waybillNo) {
        return getDao().queryBuilder()
                .where(InterceptExpressDao.Properties.WaybillNo.eq(waybillNo),
                        InterceptExpressDao.Properties.InterceptType.eq("1"))
                .build()
                .list();
    }

    public List<InterceptExpress> queryRangeByWaybillNo(String waybillNo) {
        // Finds type "2" rows whose range includes the waybill, meaning WaybillStart <= waybillNo
        // <= WaybillEnd. The raw column-name conditions take waybillNo as a bound parameter, and
        // all three conditions are ANDed.
        return getDao().queryBuilder()
                .where(InterceptExpressDao.Properties.InterceptType.eq("2"),
                        new WhereCondition.StringCondition(
                                InterceptExpressDao.Properties.WaybillStart.columnName + " <= ?", waybillNo),
                        new WhereCondition.StringCondition(
                                InterceptExpressDao.Properties.WaybillEnd.columnName + " >= ?", waybillNo)
                )
                .build()
                .list();
    }
}
