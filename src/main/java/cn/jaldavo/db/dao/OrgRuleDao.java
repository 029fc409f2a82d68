/*
 * Maps OrgRule objects to rows of the four-column TABLE_BASE_DATA_ORG_RULE SQLite table through
 * greenDAO's AbstractDao, keyed by a String id. createTable and dropTable handle the schema. The
 * two bindValues overloads write id, code, status and versionNo to statement parameters 1 to 4.
 * readKey and the readEntity methods rebuild or refresh entities from cursor columns offset to
 * offset+3. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets all express one column order and must be edited together.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.OrgRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_ORG_RULE".
 */
public class OrgRuleDao extends AbstractDao<OrgRule, String> {

    /**
     * createTable and dropTable use their own literal copy of this name, so all three must match.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_ORG_RULE";

    /**
     * Properties of entity OrgRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark id as the key read by readKey; the other
         * ordinals give each column's position after the offset.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(3, String.class, "versionNo", false, "VERSION_NO");
    }


    public OrgRuleDao(DaoConfig config) {
        super(config);
    }
    
    public OrgRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space is needed so the concatenated SQL reads "IF NOT EXISTS "TABLE...";
        // passing false makes an existing table an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order; code, status and versionNo accept NULL, while ID
        // does not.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_ORG_RULE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"STATUS\" TEXT," + // 2: status
                "\"VERSION_NO\" TEXT);"); // 3: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_ORG_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgRule entity) {
        // Clearing first is needed because null fields are skipped below and a reused statement
        // would otherwise still hold the previous entity's values. After clearing, an unbound
        // parameter is NULL: a null code stores NULL, and a null id is refused by the NOT NULL
        // primary key.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(4, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgRule entity) {
        // Binds exactly as the DatabaseStatement overload does, for an Android SQLiteStatement;
        // the two must not drift apart.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(4, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrgRule readEntity(Cursor cursor, int offset) {
        // Example: with offset 4, id is column 4, code column 5, status column 6 and versionNo
        // column 7; SQL NULLs become Java nulls.
        OrgRule entity = new OrgRule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgRule entity, int offset) {
        // Replaces every field of the given instance, id included, using the same positions as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersionNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(OrgRule entity, long rowId) {
        // The String id is the key, so the rowId from the insert is ignored and nothing is written
        // back to the entity.
        return entity.getId();
    }

    @Override
    public String getKey(OrgRule entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgRule entity) {
        // The entity must be non-null because getId is called directly; a null id counts as having
        // no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
