/*
 * Process-wide holder of one DaoSession on the writable database from StoCommonDbOpenHelper, plus
 * a cache of engines that are built by reflection on that session. The first getInstance call
 * opens the database; later calls return the same manager and ignore their context.
 */
package cn.jaldavo.db;

import android.content.Context;

import cn.jaldavo.db.dao.DaoMaster;
import cn.jaldavo.db.dao.DaoSession;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

public class CommonDbManager {
    public static final String DATABASE_NAME = "StoCommonDatabase.db";
    private static volatile CommonDbManager manager;
    private DaoSession daoSession;
    private Map<String, BaseCommonDbEngine> engineMap;

    /**
     * If opening the database throws, the error is only printed, and daoSession and engineMap stay
     * null.
     */
    private CommonDbManager(Context context) {
        try {
            StoCommonDbOpenHelper helper = StoCommonDbOpenHelper
                    .getInstance(context, DATABASE_NAME);
            //获取可写数据库
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
            engineMap = new HashMap<>(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CommonDbManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes the fully built manager visible to
        // other threads.
        if (manager == null) {
            synchronized (CommonDbManager.class) {
                if (manager == null) {
                    manager = new CommonDbManager(context);
                }
            }
        }
        return manager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Engines are cached by simple class name, one per class, and built through a public
     * constructor that takes a DaoSession. If that constructor is missing or throws, the stack
     * trace is printed, nothing is cached and null is returned.
     */
    public synchronized <T extends BaseCommonDbEngine> T getDbEngine(Class<T> clazz) {
        BaseCommonDbEngine engine = engineMap.get(clazz.getSimpleName());
        if (engine == null) {
            Constructor<T> constructor;
            try {
                constructor = clazz.getConstructor(DaoSession.class);
                engine = constructor.newInstance(daoSession);
                engineMap.put(clazz.getSimpleName(), engine);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) engine;
    }

    public static String getDatabaseName() {
        return DATABASE_NAME;
    }

}
