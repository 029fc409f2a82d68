/*
 * Looks up a database engine by class in the common or the scan database manager, both bound to
 * the application from AppBaseWrapper, so callers need no Context of their own.
 */
package cn.jaldavo.sxz.base.utils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.CommonDbManager;
import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ScanDbManager;

/**
 * The engines of the common (base data) and the scan databases, by class.
 */
public class DbEngineUtils {

    public static <T extends BaseCommonDbEngine> T getCommonDbEngine(Class<T> clazz) {
        return CommonDbManager.getInstance(AppBaseWrapper.getApplication()).getDbEngine(clazz);
    }

    public static <T extends BaseScanDbEngine> T getScanDbEngine(Class<T> clazz) {
        return ScanDbManager.getInstance(AppBaseWrapper.getApplication()).getDbEngine(clazz);
    }
}
