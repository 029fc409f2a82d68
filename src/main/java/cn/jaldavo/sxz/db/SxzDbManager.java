/*
 * Holds one DaoSession for the whole process, built once over the writable SxzAppDatabase.db file
 * and handed out through getInstance.
 */
package cn.jaldavo.sxz.db;

import android.content.Context;

import cn.jaldavo.sxz.db.dao.DaoMaster;
import cn.jaldavo.sxz.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class SxzDbManager {

    private static final String DATABASE_NAME = "SxzAppDatabase.db";

    private static SxzDbManager manager;

    public static SxzDbManager getInstance(Context context){
        // Double-checked so concurrent first calls create only one manager; later calls ignore
        // their Context.
        if (manager==null){
            synchronized (SxzDbManager.class){
                if (manager==null){
                    manager = new SxzDbManager(context);
                }
            }
        }
        return manager;
    }

    private SxzDbManager(Context context){
        SxzDbOpenHelper openHelper = new SxzDbOpenHelper(context,DATABASE_NAME);
        // Opening writably runs the helper's create or upgrade step before the session exists.
        Database db = openHelper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    private DaoSession daoSession;

    public DaoSession getDaoSession(){
        return daoSession;
    }
}
