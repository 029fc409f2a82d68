/*
 * Maps OrgChild objects to rows of the six-column TABLE_BASE_DATA_ORG_CHILD SQLite table through
 * greenDAO's AbstractDao, keyed by a String id. createTable and dropTable set up or remove the
 * table. The bindValues pair writes orgCode, isEnable, orgStatus, status and versionNo after the
 * id into statement parameters 1 to 6. readKey and the two readEntity methods read them back from
 * cursor columns offset to offset+5. Every field is stored as TEXT, including isEnable, which is a
 * String here and not a boolean. Property ordinals, column order, bind indexes and cursor offsets
 * must stay aligned.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.OrgChild;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_ORG_CHILD".
 */
public class OrgChildDao extends AbstractDao<OrgChild, String> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so the three must be
     * kept equal.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_ORG_CHILD";

    /**
     * Properties of entity OrgChild.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each field's cursor column relative to the offset and, plus one,
         * its statement parameter; Id alone is the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OrgCode = new Property(1, String.class, "orgCode", false, "ORG_CODE");
        /**
         * isEnable is stored and read as a String, so any value, not just true or false, passes
         * through unchanged.
         */
        public final static Property IsEnable = new Property(2, String.class, "isEnable", false, "IS_ENABLE");
        public final static Property OrgStatus = new Property(3, String.class, "orgStatus", false, "ORG_STATUS");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(5, String.class, "versionNo", false, "VERSION_NO");
    }


    public OrgChildDao(DaoConfig config) {
        super(config);
    }
    
    public OrgChildDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Produces either "CREATE TABLE IF NOT EXISTS ..." or "CREATE TABLE ..."; the second form
        // fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries a constraint, so every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_ORG_CHILD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"ORG_CODE\" TEXT," + // 1: orgCode
                "\"IS_ENABLE\" TEXT," + // 2: isEnable
                "\"ORG_STATUS\" TEXT," + // 3: orgStatus
                "\"STATUS\" TEXT," + // 4: status
                "\"VERSION_NO\" TEXT);"); // 5: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_ORG_CHILD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgChild entity) {
        // Clearing first is what makes skipping null fields correct on a reused statement: after
        // clearBindings any parameter not bound below is NULL instead of the prior entity's value.
        // For example, a null orgStatus leaves parameter 4 unbound and stores NULL; a null id
        // leaves parameter 1 NULL and the NOT NULL key rejects the row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(2, orgCode);
        }
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(3, isEnable);
        }
 
        String orgStatus = entity.getOrgStatus();
        if (orgStatus != null) {
            stmt.bindString(4, orgStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(6, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgChild entity) {
        // Same parameter mapping as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; keep the two identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(2, orgCode);
        }
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(3, isEnable);
        }
 
        String orgStatus = entity.getOrgStatus();
        if (orgStatus != null) {
            stmt.bindString(4, orgStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(6, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id column is the first column of this entity in the cursor, so the key comes
        // straight from the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrgChild readEntity(Cursor cursor, int offset) {
        // Example: at offset 1, id is read from column 1, isEnable from column 3 and versionNo
        // from column 6; each SQL NULL becomes a Java null.
        OrgChild entity = new OrgChild( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orgCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // isEnable
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgChild entity, int offset) {
        // Refreshes an existing instance field by field from the same positions the constructing
        // readEntity uses, replacing id as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrgCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsEnable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersionNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(OrgChild entity, long rowId) {
        // The key is the stored String id, so the rowId SQLite returns after insert is not used
        // and the entity stays as it was.
        return entity.getId();
    }

    @Override
    public String getKey(OrgChild entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgChild entity) {
        // No null check on the entity, so it must be non-null; an OrgChild with a null id is
        // reported as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
