/*
 * Opens the scan database once, through a double-checked singleton, and keeps one greenDAO
 * DaoSession on it. getDbEngine builds each BaseScanDbEngine subclass by reflection, passing that
 * session to its constructor. Each engine is cached under its simple class name, so later calls
 * return the same engine and share the session.
 */
package cn.jaldavo.scan.db;

import android.content.Context;

import cn.jaldavo.scan.db.dao.DaoMaster;
import cn.jaldavo.scan.db.dao.DaoSession;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * 扫描数据库管理：打开扫描库，按类缓存各扫描表引擎。
 */
public class ScanDbManager {
    public static final String DATABASE_NAME = "StoScanDataDatabase.db";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile ScanDbManager manager;
    private DaoSession daoSession;
    private final Map<String, BaseScanDbEngine> engineMap = new HashMap<>(40);

    /**
     * Opens the database for writing right away, so the first getInstance call does the disk work
     * on the calling thread.
     */
    private ScanDbManager(Context context) {
        StoScanDataDbHelper helper = new StoScanDataDbHelper(context, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static ScanDbManager getInstance(Context context) {
        if (manager == null) {
            synchronized (ScanDbManager.class) {
                if (manager == null) {
                    // Only the context from the first call is used; contexts passed on later calls
                    // are ignored.
                    manager = new ScanDbManager(context);
                }
            }
        }
        return manager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 引擎按类名缓存，通过参数为 DaoSession 的构造方法创建；创建失败返回 null，下次再试。
     */
    public synchronized <T extends BaseScanDbEngine> T getDbEngine(Class<T> clazz) {
        BaseScanDbEngine engine = engineMap.get(clazz.getSimpleName());
        if (engine == null) {
            try {
                // getConstructor finds only a public constructor whose sole parameter is
                // DaoSession.
                Constructor<T> constructor = clazz.getConstructor(DaoSession.class);
                engine = constructor.newInstance(daoSession);
                engineMap.put(clazz.getSimpleName(), engine);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The unchecked cast is sound for cached entries because each entry was built from the
        // class whose simple name is its key.
        return (T) engine;
    }
}
