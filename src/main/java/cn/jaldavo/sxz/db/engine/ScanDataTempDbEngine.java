/*
 * Lazily created single engine for unsubmitted scan entries keyed by a Long id, reached through
 * the inherited session. Entries are grouped by opCode: callers list one group newest first, check
 * or delete one waybill in it, delete the whole group, or insert a batch.
 */
package cn.jaldavo.sxz.db.engine;

import android.content.Context;

import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.SxzDbEngine;
import cn.jaldavo.sxz.db.dao.ScanDataTempDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 扫描暂存数据（未提交的扫描）
 */
public class ScanDataTempDbEngine extends SxzDbEngine<Long, ScanDataTemp> {

    private static volatile ScanDataTempDbEngine instance;

    private ScanDataTempDbEngine(Context context) {
        super(context);
    }

    /**
     * Same double-checked locking as DeliveryDbEngine: the engine is built once and the first
     * Context is kept.
     */
    public static ScanDataTempDbEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanDataTempDbEngine.class) {
                if (instance == null) {
                    instance = new ScanDataTempDbEngine(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao<ScanDataTemp, Long> getDao() {
        return session.getScanDataTempDao();
    }

    /**
     * 某操作码的暂存数据，按扫描时间倒序
     */
    public List<ScanDataTemp> query(String opCode) {
        return getDao().queryBuilder()
                .where(ScanDataTempDao.Properties.OpCode.eq(opCode))
                .orderDesc(ScanDataTempDao.Properties.ScanTime)
                .list();
    }

    /**
     * 删除某操作码下的全部暂存数据
     */
    public void delete(String opCode) {
        getDao().queryBuilder()
                .where(ScanDataTempDao.Properties.OpCode.eq(opCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves cached ScanDataTemp objects in this DAO's identity scope, so
        // detachAll removes them; unlike DeliveryDbEngine, only this DAO's scope is touched.
        getDao().detachAll();
    }

    /**
     * 删除某操作码下该单号的暂存数据
     */
    public void delete(String opCode, String waybillNo) {
        // Loading the rows first lets deleteInTx remove them by key in one transaction and detach
        // them from the identity scope; an empty match skips the call.
        List<ScanDataTemp> list = getDao().queryBuilder()
                .where(ScanDataTempDao.Properties.OpCode.eq(opCode),
                        ScanDataTempDao.Properties.WaybillNo.eq(waybillNo))
                .list();
        if (!list.isEmpty()) {
            getDao().deleteInTx(list);
        }
    }

    /**
     * 该操作码下是否已暂存此单号
     */
    public boolean contains(String opCode, String waybillNo) {
        return getDao().queryBuilder()
                .where(ScanDataTempDao.Properties.OpCode.eq(opCode),
                        ScanDataTempDao.Properties.WaybillNo.eq(waybillNo))
                .count() > 0;
    }

    /**
     * 批量暂存
     */
    public void insertAll(List<ScanDataTemp> datas) {
        // insertInTx writes the whole list in one transaction, so a failing row leaves none of the
        // batch stored.
        getDao().insertInTx(datas);
    }
}
