/*
 * Maps Region objects to and from rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by a string id. createTable and dropTable manage the schema. The bindValues pair writes an
 * entity's fields into a prepared insert or update statement, and readKey and the readEntity pair
 * turn cursor rows back into objects. All of them depend on one fixed column order, id first and
 * versionNo last, so the Properties ordinals, the CREATE TABLE columns, the bind indexes and the
 * cursor offsets must change together. The key comes from the entity itself, not from SQLite's row
 * id.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.Region;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_REGION".
 */
public class RegionDao extends AbstractDao<Region, String> {

    /**
     * Must match the table name quoted in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_REGION";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readKey and readEntity add to the
         * cursor offset; the bind index in bindValues is that position plus one. Id is the only
         * property here marked true, as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property ParentCode = new Property(4, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(6, String.class, "versionNo", false, "VERSION_NO");
    }


    public RegionDao(DaoConfig config) {
        super(config);
    }
    
    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call succeeds when the table already exists; with
        // false, a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id cannot be stored; every
        // other column is nullable text.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_REGION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"LEVEL\" TEXT," + // 3: level
                "\"PARENT_CODE\" TEXT," + // 4: parentCode
                "\"STATUS\" TEXT," + // 5: status
                "\"VERSION_NO\" TEXT);"); // 6: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the call also succeeds when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Region entity) {
        // Clearing sets every parameter to NULL first. A null field is skipped below and so is
        // written as NULL, instead of keeping a value bound for an earlier entity when the
        // statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so the property with ordinal 0 binds at index 1.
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            // Ordinal 6 binds at index 7, the last of the seven columns.
            stmt.bindString(7, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Region entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's own statement
        // type; both must be edited together when a column changes.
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
        // The key is the first column of this entity's block, which starts at offset rather than
        // at column 0 of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 3, id comes from column 3 and versionNo
        // from column 9. A NULL column gives a null field.
        Region entity = new Region( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        // Overwrites every field of an existing instance, using the same column mapping as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersionNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(Region entity, long rowId) {
        // The row id SQLite assigns is ignored, because the key is the entity's own text id, which
        // must already be set before the insert.
        return entity.getId();
    }

    @Override
    public String getKey(Region entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Region entity) {
        // Unlike getKey, this reads from the entity directly, so it must not be null; a null id
        // counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, marking Region instances as changeable after they are built; the
        // setter-based readEntity above writes into such instances.
        return true;
    }
    
}
