/*
 * Stores InterceptExpressRecord objects in an eight-column SQLite table for greenDAO, keyed by a
 * string uuid instead of an id. Seven columns are nullable TEXT and the time field is a NOT NULL
 * INTEGER holding a Java long. Schema setup, statement binding and cursor reading all follow the
 * ordinal order in Properties, which maps field n to parameter n + 1 and to cursor column offset +
 * n.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.InterceptExpressRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_INTERCEPT_EXPRESS_RECORD".
 */
public class InterceptExpressRecordDao extends AbstractDao<InterceptExpressRecord, String> {

    public static final String TABLENAME = "TABLE_INTERCEPT_EXPRESS_RECORD";

    /**
     * Properties of entity InterceptExpressRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Uuid at ordinal 0 is the primary key, so each of the key methods below reads or returns
         * the uuid.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(1, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property OrgName = new Property(3, String.class, "orgName", false, "ORG_NAME");
        public final static Property UserCode = new Property(4, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * Time is a primitive long, so it is never null and maps to the NOT NULL TIME column.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
    }


    public InterceptExpressRecordDao(DaoConfig config) {
        super(config);
    }
    
    public InterceptExpressRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so the call can be repeated on an existing database
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_INTERCEPT_EXPRESS_RECORD\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuid
                "\"WAYBILL_NO\" TEXT," + // 1: waybillNo
                "\"ORG_CODE\" TEXT," + // 2: orgCode
                "\"ORG_NAME\" TEXT," + // 3: orgName
                "\"USER_CODE\" TEXT," + // 4: userCode
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"REMARK\" TEXT," + // 6: remark
                "\"TIME\" INTEGER NOT NULL);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_INTERCEPT_EXPRESS_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InterceptExpressRecord entity) {
        // Clearing sets every parameter back to NULL, so null string fields skipped below are
        // stored as NULL and not as a stale earlier value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(5, userCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        // Time is bound without a null check because it is a primitive; it fills the last
        // parameter, 8.
        stmt.bindLong(8, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InterceptExpressRecord entity) {
        // Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement; keep
        // the two in step.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(5, userCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        // Binds the long time value directly to parameter 8, as the other overload does.
        stmt.bindLong(8, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the uuid at the starting offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public InterceptExpressRecord readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward in ordinal order: with offset 0, uuid is column 0
        // and time is column 7.
        InterceptExpressRecord entity = new InterceptExpressRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // waybillNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.getLong(offset + 7) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterceptExpressRecord entity, int offset) {
        // Refills an existing record in place with the same column positions as the constructing
        // form.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWaybillNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getLong reads time without an isNull check, because the column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(InterceptExpressRecord entity, long rowId) {
        // Returns the uuid already on the entity as the key; the SQLite rowId plays no part.
        return entity.getUuid();
    }

    @Override
    public String getKey(InterceptExpressRecord entity) {
        if(entity != null) {
            // For a null entity the key is null.
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InterceptExpressRecord entity) {
        // Reads the uuid with no null check on the entity itself, so the entity must be non-null.
        return entity.getUuid() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that these entities can be changed after creation.
        return true;
    }
    
}
