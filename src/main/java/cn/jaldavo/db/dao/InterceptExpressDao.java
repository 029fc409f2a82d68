/*
 * Maps InterceptExpress objects to an eleven-column SQLite table for greenDAO, keyed by a string
 * id. Ten fields are nullable TEXT columns and one is a boolean scan flag stored as a NOT NULL
 * INTEGER. createTable and dropTable manage the schema. The bindValues pair writes an entity into
 * a statement, and the readEntity pair reads a cursor row back into a new or existing entity.
 * Every method uses the column order set by the Properties ordinals, so field n is parameter n + 1
 * and cursor column offset + n.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.InterceptExpress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_INTERCEPT_EXPRESS".
 */
public class InterceptExpressDao extends AbstractDao<InterceptExpress, String> {

    public static final String TABLENAME = "TABLE_BASE_DATA_INTERCEPT_EXPRESS";

    /**
     * Properties of entity InterceptExpress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 must match the column order in createTable and the argument order of
         * the constructing readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property WaybillNo = new Property(1, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property InterceptType = new Property(2, String.class, "interceptType", false, "INTERCEPT_TYPE");
        public final static Property InterceptStatus = new Property(3, String.class, "interceptStatus", false, "INTERCEPT_STATUS");
        public final static Property WaybillStart = new Property(4, String.class, "waybillStart", false, "WAYBILL_START");
        public final static Property WaybillEnd = new Property(5, String.class, "waybillEnd", false, "WAYBILL_END");
        public final static Property CreateOrgName = new Property(6, String.class, "createOrgName", false, "CREATE_ORG_NAME");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        /**
         * IsScan is the only primitive field, so it has no null state and is stored as an integer
         * flag, not as TEXT.
         */
        public final static Property IsScan = new Property(8, boolean.class, "isScan", false, "IS_SCAN");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(10, String.class, "versionNo", false, "VERSION_NO");
    }


    public InterceptExpressDao(DaoConfig config) {
        super(config);
    }
    
    public InterceptExpressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating a table that
        // already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_INTERCEPT_EXPRESS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"WAYBILL_NO\" TEXT," + // 1: waybillNo
                "\"INTERCEPT_TYPE\" TEXT," + // 2: interceptType
                "\"INTERCEPT_STATUS\" TEXT," + // 3: interceptStatus
                "\"WAYBILL_START\" TEXT," + // 4: waybillStart
                "\"WAYBILL_END\" TEXT," + // 5: waybillEnd
                "\"CREATE_ORG_NAME\" TEXT," + // 6: createOrgName
                "\"REMARK\" TEXT," + // 7: remark
                "\"IS_SCAN\" INTEGER NOT NULL," + // 8: isScan
                "\"STATUS\" TEXT," + // 9: status
                "\"VERSION_NO\" TEXT);"); // 10: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_INTERCEPT_EXPRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InterceptExpress entity) {
        // Resets all eleven parameters to NULL, so a null field that is skipped below does not
        // inherit a value bound for a previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, id);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String interceptType = entity.getInterceptType();
        if (interceptType != null) {
            stmt.bindString(3, interceptType);
        }
 
        String interceptStatus = entity.getInterceptStatus();
        if (interceptStatus != null) {
            stmt.bindString(4, interceptStatus);
        }
 
        String waybillStart = entity.getWaybillStart();
        if (waybillStart != null) {
            stmt.bindString(5, waybillStart);
        }
 
        String waybillEnd = entity.getWaybillEnd();
        if (waybillEnd != null) {
            stmt.bindString(6, waybillEnd);
        }
 
        String createOrgName = entity.getCreateOrgName();
        if (createOrgName != null) {
            stmt.bindString(7, createOrgName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        // The flag is always bound, so the NOT NULL IS_SCAN column always gets a value: true is
        // stored as 1 and false as 0.
        stmt.bindLong(9, entity.getIsScan() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(11, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InterceptExpress entity) {
        // Mirrors the DatabaseStatement overload for Android's native statement; any change to the
        // parameter order must be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String interceptType = entity.getInterceptType();
        if (interceptType != null) {
            stmt.bindString(3, interceptType);
        }
 
        String interceptStatus = entity.getInterceptStatus();
        if (interceptStatus != null) {
            stmt.bindString(4, interceptStatus);
        }
 
        String waybillStart = entity.getWaybillStart();
        if (waybillStart != null) {
            stmt.bindString(5, waybillStart);
        }
 
        String waybillEnd = entity.getWaybillEnd();
        if (waybillEnd != null) {
            stmt.bindString(6, waybillEnd);
        }
 
        String createOrgName = entity.getCreateOrgName();
        if (createOrgName != null) {
            stmt.bindString(7, createOrgName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        // Same boolean encoding as the other overload: true binds 1L and false binds 0L at
        // parameter 9.
        stmt.bindLong(9, entity.getIsScan() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(11, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public InterceptExpress readEntity(Cursor cursor, int offset) {
        // Each nullable string column is checked with isNull before getString. The scan flag at
        // offset + 8 is read as a short, and any nonzero value counts as true: a stored 1 gives
        // true and 0 gives false.
        InterceptExpress entity = new InterceptExpress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // waybillNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interceptType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // interceptStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // waybillStart
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // waybillEnd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createOrgName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.getShort(offset + 8) != 0, // isScan
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterceptExpress entity, int offset) {
        // Overwrites every field of the given instance from the row, using the same offsets as the
        // constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWaybillNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInterceptType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInterceptStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWaybillStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWaybillEnd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateOrgName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Uses the same rule as the constructor path: a nonzero integer sets the flag to true.
        entity.setIsScan(cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersionNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    @Override
    protected final String updateKeyAfterInsert(InterceptExpress entity, long rowId) {
        // The primary key is the caller-supplied string id, so the rowId that SQLite returns is
        // not used as the key.
        return entity.getId();
    }

    @Override
    public String getKey(InterceptExpress entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InterceptExpress entity) {
        // Calls getId without a null check, so the entity must be non-null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that instances of this type can be changed after they are
        // created.
        return true;
    }
    
}
