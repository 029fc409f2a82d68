/*
 * Maps OrgSite objects to rows of the seven-column TABLE_BASE_DATA_ORG_SITE SQLite table through
 * greenDAO's AbstractDao, keyed by a String id. createTable and dropTable create or remove the
 * table. The bindValues overloads write id, orgCode, orgName, isEnable, orgStatus, status and
 * versionNo to statement parameters 1 to 7. readKey and both readEntity methods read the fields
 * back from cursor columns offset to offset+6. Each field is TEXT and a Java String. The order
 * fixed by the Properties ordinals is repeated in the CREATE TABLE statement, the bind indexes and
 * the cursor offsets, so a field change must be applied to all four.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.OrgSite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_ORG_SITE".
 */
public class OrgSiteDao extends AbstractDao<OrgSite, String> {

    /**
     * The same name appears literally in createTable and dropTable, which do not read this
     * constant, so they must be kept equal.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_ORG_SITE";

    /**
     * Properties of entity OrgSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are cursor column positions relative to the offset and, plus one, the
         * statement parameter indexes; Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OrgCode = new Property(1, String.class, "orgCode", false, "ORG_CODE");
        public final static Property OrgName = new Property(2, String.class, "orgName", false, "ORG_NAME");
        /**
         * isEnable is a String column, so whatever text is stored is returned as is and is not
         * converted to a boolean.
         */
        public final static Property IsEnable = new Property(3, String.class, "isEnable", false, "IS_ENABLE");
        public final static Property OrgStatus = new Property(4, String.class, "orgStatus", false, "ORG_STATUS");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(6, String.class, "versionNo", false, "VERSION_NO");
    }


    public OrgSiteDao(DaoConfig config) {
        super(config);
    }
    
    public OrgSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Yields "IF NOT EXISTS " or nothing; without it, running createTable against an existing
        // table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared in ordinal order; apart from the NOT NULL primary key ID, every column allows
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_ORG_SITE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"ORG_CODE\" TEXT," + // 1: orgCode
                "\"ORG_NAME\" TEXT," + // 2: orgName
                "\"IS_ENABLE\" TEXT," + // 3: isEnable
                "\"ORG_STATUS\" TEXT," + // 4: orgStatus
                "\"STATUS\" TEXT," + // 5: status
                "\"VERSION_NO\" TEXT);"); // 6: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_ORG_SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgSite entity) {
        // The statement may be reused, and each null field below is left unbound, so clearing
        // first makes every unbound parameter NULL instead of a value left from the last entity.
        // For example, an OrgSite with only id and orgName set binds parameters 1 and 3, and the
        // other five columns get NULL. A null id leaves parameter 1 NULL, which the NOT NULL key
        // rejects.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(2, orgCode);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(3, orgName);
        }
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(4, isEnable);
        }
 
        String orgStatus = entity.getOrgStatus();
        if (orgStatus != null) {
            stmt.bindString(5, orgStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(7, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgSite entity) {
        // Same field-to-parameter mapping as the DatabaseStatement overload, for Android's
        // SQLiteStatement; both must be changed together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(2, orgCode);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(3, orgName);
        }
 
        String isEnable = entity.getIsEnable();
        if (isEnable != null) {
            stmt.bindString(4, isEnable);
        }
 
        String orgStatus = entity.getOrgStatus();
        if (orgStatus != null) {
            stmt.bindString(5, orgStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(7, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the entity's first column at the offset, without reading the other
        // six.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OrgSite readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, id comes from column 2, orgName from column 4, orgStatus from
        // column 6 and versionNo from column 8; each SQL NULL becomes a Java null.
        OrgSite entity = new OrgSite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orgCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isEnable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgSite entity, int offset) {
        // Refreshes all seven fields of an existing instance, id included, from the same column
        // positions as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrgCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsEnable(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersionNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(OrgSite entity, long rowId) {
        // The key is the entity's own String id, so the rowId SQLite assigned on insert plays no
        // part and the entity is not modified.
        return entity.getId();
    }

    @Override
    public String getKey(OrgSite entity) {
        // A null entity results in a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgSite entity) {
        // getId is called without a null check, so the entity must be non-null; an OrgSite whose
        // id is null is treated as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
