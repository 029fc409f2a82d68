/*
 * Connects BaseCommonDbEngine to the session's WaybillRecordDao, with an empty deleteInvalidData
 * and a fixed max version of "0".
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.table.basedata.WaybillRecord;

import org.greenrobot.greendao.AbstractDao;

/**
 * 面单发放记录
 */
public class WaybillRecordDbEngine extends BaseCommonDbEngine<WaybillRecord> {

    public WaybillRecordDbEngine(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<WaybillRecord, String> getDao() {
        return session.getWaybillRecordDao();
    }

    /**
     * Empty, so this call removes no waybill records.
     */
    @Override
    public void deleteInvalidData() {

    }

    /**
     * A constant, independent of the stored rows.
     */
    @Override
    public String getMaxVersion() {
        return "0";
    }
}
