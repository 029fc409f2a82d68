/*
 * Maps JiBao objects to rows of the three-column TABLE_BASE_DATA_JI_BAO SQLite table through
 * greenDAO's AbstractDao, keyed by a String id. The static createTable and dropTable manage the
 * schema. The bindValues overloads copy an entity's fields into insert or update statements.
 * readKey and the readEntity methods rebuild or refresh entities from a cursor. Column position
 * ties every part together: property ordinal n is cursor column offset+n and statement parameter
 * n+1, so the Properties list, the CREATE TABLE column order, the binders and the readers must
 * change in step.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.JiBao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_JI_BAO".
 */
public class JiBaoDao extends AbstractDao<JiBao, String> {

    /**
     * The CREATE and DROP statements below spell the same name out literally, so a rename has to
     * change them too.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_JI_BAO";

    /**
     * Properties of entity JiBao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the column that readKey reads; status and
         * versionNo follow at 1 and 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(2, String.class, "versionNo", false, "VERSION_NO");
    }


    public JiBaoDao(DaoConfig config) {
        super(config);
    }
    
    public JiBaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed when concatenated; with false, creating a
        // table that already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_JI_BAO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"STATUS\" TEXT," + // 1: status
                "\"VERSION_NO\" TEXT);"); // 2: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_JI_BAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JiBao entity) {
        // Clearing first matters because a statement may be reused and null fields are skipped
        // below, so an unbound parameter is NULL rather than a previous entity's value. A null id
        // therefore reaches the NOT NULL ID column as NULL and the insert is rejected.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(3, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JiBao entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must use identical parameter indexes.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(3, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, so only the offset is needed.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public JiBao readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, id comes from column 2, status from 3 and versionNo from 4; an
        // SQL NULL in any of them becomes a Java null.
        JiBao entity = new JiBao( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JiBao entity, int offset) {
        // Rewrites every field of an existing instance, id included, from the same column
        // positions as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersionNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(JiBao entity, long rowId) {
        // The key is the entity's own String id, so the rowId SQLite assigned is ignored and the
        // entity is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(JiBao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JiBao entity) {
        // Calls getId with no null check, so the entity must not be null; an entity whose id is
        // null counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
