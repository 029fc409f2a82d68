/*
 * Connects BaseCommonDbEngine to intercept records through the session's InterceptExpressRecordDao
 * and adds a query by user code. deleteInvalidData does nothing and getMaxVersion always returns
 * "0".
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.InterceptExpressRecordDao;
import cn.jaldavo.db.table.InterceptExpressRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 拦截记录
 */
public class InterceptExpressRecordDbEngine extends BaseCommonDbEngine<InterceptExpressRecord> {

    public InterceptExpressRecordDbEngine(DaoSession session) {
        super(session);
    }

    /**
     * session is inherited from BaseCommonDbEngine; the base class's methods reach the table
     * through this DAO.
     */
    @Override
    protected AbstractDao<InterceptExpressRecord, String> getDao() {
        return session.getInterceptExpressRecordDao();
    }

    /**
     * 本地记录，不随基础数据下载清理
     */
    @Override
    public void deleteInvalidData() {

    }

    /**
     * A constant, unrelated to any stored record.
     */
    @Override
    public String getMaxVersion() {
        return "0";
    }

    /**
     * 该工号的拦截记录，最新的在前
     */
    public List<InterceptExpressRecord> queryAllByUserCode(String userCode) {
        // Filters by equality on UserCode and sorts by Time descending, so the largest time comes
        // first; list() loads every match at once.
        return getDao().queryBuilder()
                .where(InterceptExpressRecordDao.Properties.UserCode.eq(userCode))
                .orderDesc(InterceptExpressRecordDao.Properties.Time)
                .list();
    }
}
