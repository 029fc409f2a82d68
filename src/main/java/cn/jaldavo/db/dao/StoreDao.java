/*
 * Maps Store objects to rows of one SQLite table through greenDAO's AbstractDao, with a string id
 * as the primary key. Schema creation and removal are static. bindValues writes the eight fields
 * into a prepared statement, and readKey and the two readEntity methods read them back by position
 * from a cursor. Every column is text, and all but the id may be NULL. Column order is the shared
 * contract between the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes
 * and the 0-based cursor offsets, so all of these must be edited together.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.Store;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_STORE".
 */
public class StoreDao extends AbstractDao<Store, String> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so the three must agree.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_STORE";

    /**
     * Properties of entity Store.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position for cursor reads, and the bind index is that
         * position plus one. Id alone is marked true, as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property StoreCode = new Property(1, String.class, "storeCode", false, "STORE_CODE");
        public final static Property StoreName = new Property(2, String.class, "storeName", false, "STORE_NAME");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(7, String.class, "versionNo", false, "VERSION_NO");
    }


    public StoreDao(DaoConfig config) {
        super(config);
    }
    
    public StoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE fail when the table is already present; the IF NOT
        // EXISTS prefix avoids that.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order must follow the ordinals 0 to 7. ID is NOT NULL, so saving a Store without an
        // id fails.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_STORE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"STORE_CODE\" TEXT," + // 1: storeCode
                "\"STORE_NAME\" TEXT," + // 2: storeName
                "\"ADDRESS\" TEXT," + // 3: address
                "\"PHONE\" TEXT," + // 4: phone
                "\"TEL\" TEXT," + // 5: tel
                "\"STATUS\" TEXT," + // 6: status
                "\"VERSION_NO\" TEXT);"); // 7: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists controls whether dropping an absent table is tolerated or raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_STORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Store entity) {
        // Every parameter becomes NULL first, so fields skipped below for being null do not
        // inherit values bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // id has ordinal 0 and binds at index 1, because SQLite parameters are 1-based.
            stmt.bindString(1, id);
        }
 
        String storeCode = entity.getStoreCode();
        if (storeCode != null) {
            stmt.bindString(2, storeCode);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(3, storeName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            // Ordinal 7 maps to parameter 8, the last one.
            stmt.bindString(8, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Store entity) {
        // Same mapping as the DatabaseStatement overload, applied to Android's statement type;
        // keep the two in sync.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String storeCode = entity.getStoreCode();
        if (storeCode != null) {
            stmt.bindString(2, storeCode);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(3, storeName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(8, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's block, located at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Store readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal. With offset 4, storeCode comes from
        // column 5 and versionNo from column 11. A NULL column gives a null field.
        Store entity = new Store( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storeCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // storeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Store entity, int offset) {
        // Overwrites all fields of an existing Store, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStoreCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoreName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(Store entity, long rowId) {
        // Ignores the SQLite row id, because the key is the entity's own text id.
        return entity.getId();
    }

    @Override
    public String getKey(Store entity) {
        // A null Store yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Store entity) {
        // The entity itself must be non-null here; a null id means the Store has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, marking Store instances as changeable after they are built, matching the
        // setter-based readEntity above.
        return true;
    }
    
}
