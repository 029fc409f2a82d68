/*
 * Lazily created single engine for Delivery records, reached through the session inherited from
 * SxzDbEngine. It adds a bulk delete by scan type and a count by scan type over a scanTime range.
 */
package cn.jaldavo.sxz.db.engine;

import android.content.Context;

import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.SxzDbEngine;
import cn.jaldavo.sxz.db.dao.DeliveryDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * 派件记录
 */
public class DeliveryDbEngine extends SxzDbEngine<String, Delivery> {

    private static volatile DeliveryDbEngine instance;

    private DeliveryDbEngine(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field builds the engine once; the Context of the
     * first call is kept and later arguments are ignored.
     */
    public static DeliveryDbEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (DeliveryDbEngine.class) {
                if (instance == null) {
                    instance = new DeliveryDbEngine(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao<Delivery, String> getDao() {
        return session.getDeliveryDao();
    }

    /**
     * 删除指定扫描类型的记录
     */
    public void deleteByScanType(String scanType) {
        getDao().queryBuilder()
                .where(DeliveryDao.Properties.ScanType.eq(scanType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The bulk delete bypasses the identity scope, so the session is cleared to drop cached
        // entities that would otherwise outlive their deleted rows.
        session.clear();
    }

    /**
     * 指定扫描类型在时间段内（scanTime 为 yyyy-MM-dd HH:mm:ss，含两端）的数量
     */
    public long getCount(String scanType, String startTime, String endTime) {
        // BETWEEN compares the strings. With fixed-width, zero-padded fields, text order matches
        // time order, and a scanTime equal to either end is counted.
        return getDao().queryBuilder()
                .where(DeliveryDao.Properties.ScanType.eq(scanType),
                        DeliveryDao.Properties.ScanTime.between(startTime, endTime))
                .count();
    }
}
