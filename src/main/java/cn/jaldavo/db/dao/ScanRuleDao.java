/*
 * Stores ScanRule objects in one SQLite table through greenDAO's AbstractDao, keyed by a string
 * id. The static methods create and drop the table. bindValues copies fields into a prepared
 * statement, and readKey and the readEntity overloads rebuild or refresh objects from a cursor,
 * all by column position. Seven columns are nullable text written only when non-null.
 * scanBarcodeLength is a NOT NULL integer that is always bound and always read without a null
 * check. Column order is shared by the Properties ordinals, the table definition, the bind indexes
 * and the cursor offsets.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.ScanRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_SCAN_RULE".
 */
public class ScanRuleDao extends AbstractDao<ScanRule, String> {

    /**
     * Must equal the table name quoted in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_SCAN_RULE";

    /**
     * Properties of entity ScanRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column position used by the cursor reads, and the bind index is
         * that position plus one. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property BarcodeCheck = new Property(2, String.class, "barcodeCheck", false, "BARCODE_CHECK");
        public final static Property Prefix = new Property(3, String.class, "prefix", false, "PREFIX");
        /**
         * The only non-String property. Its Java type is int, so it cannot be null, which matches
         * the NOT NULL integer column.
         */
        public final static Property ScanBarcodeLength = new Property(4, int.class, "scanBarcodeLength", false, "SCAN_BARCODE_LENGTH");
        public final static Property IsEnable = new Property(5, String.class, "isEnable", false, "IS_ENABLE");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(7, String.class, "versionNo", false, "VERSION_NO");
    }


    public ScanRuleDao(DaoConfig config) {
        super(config);
    }
    
    public ScanRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling this on a database that already has the table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID must be non-null text, and SCAN_BARCODE_LENGTH is a required integer; the other
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_SCAN_RULE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"BARCODE_CHECK\" TEXT," + // 2: barcodeCheck
                "\"PREFIX\" TEXT," + // 3: prefix
                "\"SCAN_BARCODE_LENGTH\" INTEGER NOT NULL," + // 4: scanBarcodeLength
                "\"IS_ENABLE\" TEXT," + // 5: isEnable
                "\"STATUS\" TEXT," + // 6: status
                "\"VERSION_NO\" TEXT);"); // 7: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // true adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_SCAN_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanRule entity) {
        // Starts from all-NULL parameters. Skipped null fields are then stored as NULL instead of
        // reusing a value left over from an earlier entity on the same statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based: ordinal 0 maps to index 1.
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String barcodeCheck = entity.getBarcodeCheck();
        if (barcodeCheck != null) {
            stmt.bindString(3, barcodeCheck);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        // Bound unconditionally because the getter returns a primitive int, widened to long here.
        // Parameter 5 corresponds to ordinal 4.
        stmt.bindLong(5, entity.getScanBarcodeLength());
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(6, isEnable);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            // versionNo, ordinal 7, fills the eighth and last parameter.
            stmt.bindString(8, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanRule entity) {
        // The same bindings for Android's SQLiteStatement; any column change must be applied to
        // both overloads.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String barcodeCheck = entity.getBarcodeCheck();
        if (barcodeCheck != null) {
            stmt.bindString(3, barcodeCheck);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        stmt.bindLong(5, entity.getScanBarcodeLength());
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(6, isEnable);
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
        // The id is the first column of this entity's block, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ScanRule readEntity(Cursor cursor, int offset) {
        // Reads at offset plus the ordinal. With offset 0, the length comes from column 4 and
        // versionNo from column 7. String columns check for NULL first; the length column is NOT
        // NULL, so it is read directly as an int.
        ScanRule entity = new ScanRule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // barcodeCheck
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prefix
            cursor.getInt(offset + 4), // scanBarcodeLength
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isEnable
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanRule entity, int offset) {
        // Updates an existing ScanRule in place, using the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBarcodeCheck(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrefix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanBarcodeLength(cursor.getInt(offset + 4));
        entity.setIsEnable(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /**
     * The row id is discarded, because the primary key is the entity's text id, which is returned
     * as it is.
     */
    @Override
    protected final String updateKeyAfterInsert(ScanRule entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ScanRule entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScanRule entity) {
        // Requires a non-null entity; only a non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, marking ScanRule instances as changeable after they are built, as the
        // setter-based readEntity above assumes.
        return true;
    }
    
}
