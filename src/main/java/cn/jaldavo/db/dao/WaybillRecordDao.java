/*
 * Maps WaybillRecord objects to the TABLE_BASE_DATA_WAYBILL_RECORD table through greenDAO's
 * AbstractDao, keyed by the String id. The table has five TEXT columns, all nullable except ID.
 * createTable and dropTable manage the table, the two bindValues overloads copy an entity into
 * statement slots 1 to 5, and readKey and both readEntity methods copy cursor columns offset to
 * offset + 4 back. Each column keeps one position everywhere: Properties ordinal n, SQL column n,
 * cursor column offset + n and bind index n + 1.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.WaybillRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_WAYBILL_RECORD".
 */
public class WaybillRecordDao extends AbstractDao<WaybillRecord, String> {

    public static final String TABLENAME = "TABLE_BASE_DATA_WAYBILL_RECORD";

    /**
     * Properties of entity WaybillRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key; its string value is what getKey, readKey and updateKeyAfterInsert
         * return.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property StartNo = new Property(1, String.class, "startNo", false, "START_NO");
        public final static Property EndNo = new Property(2, String.class, "endNo", false, "END_NO");
        /**
         * number is stored as TEXT, like startNo and endNo, so ordering or comparing it in a query
         * works on strings; for example, "10" sorts before "9".
         */
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
        /**
         * createOn is TEXT as well, so any ordering by it follows its string form.
         */
        public final static Property CreateOn = new Property(4, String.class, "createOn", false, "CREATE_ON");
    }


    public WaybillRecordDao(DaoConfig config) {
        super(config);
    }
    
    public WaybillRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the call into a no-op when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_WAYBILL_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"START_NO\" TEXT," + // 1: startNo
                "\"END_NO\" TEXT," + // 2: endNo
                "\"NUMBER\" TEXT," + // 3: number
                "\"CREATE_ON\" TEXT);"); // 4: createOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every record; IF EXISTS avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_WAYBILL_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaybillRecord entity) {
        // Cleared so that a null field leaves its slot NULL instead of a value bound earlier.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves slot 1 NULL, which SQLite rejects for the NOT NULL primary key.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String startNo = entity.getStartNo();
        if (startNo != null) {
            stmt.bindString(2, startNo);
        }
 
        String endNo = entity.getEndNo();
        if (endNo != null) {
            stmt.bindString(3, endNo);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
 
        String createOn = entity.getCreateOn();
        if (createOn != null) {
            stmt.bindString(5, createOn);
        }
    }

    /**
     * Makes the same five bindings on Android's SQLiteStatement; both overloads must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WaybillRecord entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String startNo = entity.getStartNo();
        if (startNo != null) {
            stmt.bindString(2, startNo);
        }
 
        String endNo = entity.getEndNo();
        if (endNo != null) {
            stmt.bindString(3, endNo);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
 
        String createOn = entity.getCreateOn();
        if (createOn != null) {
            stmt.bindString(5, createOn);
        }
    }

    /**
     * Reads only the key column at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new record from columns offset to offset + 4 in constructor order; for example,
     * offset 3 reads id from column 3 and createOn from column 7.
     */
    @Override
    public WaybillRecord readEntity(Cursor cursor, int offset) {
        WaybillRecord entity = new WaybillRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // createOn
        );
        return entity;
    }

    /**
     * Overwrites all five fields of the given record, id included.
     */
    @Override
    public void readEntity(Cursor cursor, WaybillRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateOn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * The key is the record's own id; the SQLite rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(WaybillRecord entity, long rowId) {
        return entity.getId();
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public String getKey(WaybillRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null record, since it calls getId directly.
     */
    @Override
    public boolean hasKey(WaybillRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Reports WaybillRecord as updateable; the three-argument readEntity changes one in place.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
