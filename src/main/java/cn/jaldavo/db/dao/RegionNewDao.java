/*
 * Maps RegionNew objects to and from the TABLE_BASE_DATA_REGION_NEW table through greenDAO's
 * AbstractDao, keyed by the string id. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's ten fields into a statement, and readKey and both
 * readEntity methods read them back from a cursor row. Column order is the contract they all
 * share: property ordinal N, cursor column offset+N and statement parameter N+1 name the same
 * field. Adding or reordering a column means changing every one of these together.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.RegionNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_REGION_NEW".
 */
public class RegionNewDao extends AbstractDao<RegionNew, String> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out in their SQL,
     * since they do not use this constant.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_REGION_NEW";

    /**
     * Properties of entity RegionNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give each column's position, and the true flag marks ID as the primary
         * key. Query builders take these, so Properties.Code.eq(x) produces a condition on the
         * CODE column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property ParentCode = new Property(4, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property ParentName = new Property(5, String.class, "parentName", false, "PARENT_NAME");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(7, String.class, "versionNo", false, "VERSION_NO");
        public final static Property DataType = new Property(8, String.class, "dataType", false, "DATA_TYPE");
        public final static Property AlternateField = new Property(9, String.class, "alternateField", false, "ALTERNATE_FIELD");
    }


    public RegionNewDao(DaoConfig config) {
        super(config);
    }
    
    public RegionNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so
        // running this on an existing schema does nothing. With false, a second call fails in
        // SQLite because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_REGION_NEW\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"LEVEL\" TEXT," + // 3: level
                "\"PARENT_CODE\" TEXT," + // 4: parentCode
                "\"PARENT_NAME\" TEXT," + // 5: parentName
                "\"STATUS\" TEXT," + // 6: status
                "\"VERSION_NO\" TEXT," + // 7: versionNo
                "\"DATA_TYPE\" TEXT," + // 8: dataType
                "\"ALTERNATE_FIELD\" TEXT);"); // 9: alternateField
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TABLE_BASE_DATA_REGION_NEW_ID" +
                " ON \"TABLE_BASE_DATA_REGION_NEW\"" +
                " (\"ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns a missing table into a no-op instead of an SQLite error. Dropping
        // the table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_REGION_NEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RegionNew entity) {
        // Statements are reused, and a null field skips its bind. Without clearing first, that
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one past the property ordinal: id (ordinal 0) binds
            // to 1 and alternateField (ordinal 9) binds to 10.
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(5, parentCode);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(6, parentName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(8, versionNo);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String alternateField = entity.getAlternateField();
        if (alternateField != null) {
            stmt.bindString(10, alternateField);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RegionNew entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The
        // two must stay identical in index order and null handling.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(5, parentCode);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(6, parentName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(8, versionNo);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String alternateField = entity.getAlternateField();
        if (alternateField != null) {
            stmt.bindString(10, alternateField);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL column yields a null key, not an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RegionNew readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 3, id comes from
        // column 3 and alternateField from column 12. Each NULL column becomes a null field.
        RegionNew entity = new RegionNew( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // versionNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dataType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // alternateField
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegionNew entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor-based readEntity. Every field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlternateField(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RegionNew entity, long rowId) {
        // The key is the id the application supplies, not SQLite's rowId. The insert leaves it
        // unchanged and rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RegionNew entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RegionNew entity) {
        // An entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
    
}
