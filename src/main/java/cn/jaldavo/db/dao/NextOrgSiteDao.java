/*
 * Maps NextOrgSite objects to rows of the five-column TABLE_BASE_DATA_NEXT_ORG_SITE SQLite table
 * through greenDAO's AbstractDao, keyed by a String id. createTable and dropTable build or remove
 * the table. The two bindValues overloads copy the five fields into statement parameters 1 to 5.
 * readKey and both readEntity methods read the same fields back from cursor columns offset to
 * offset+4. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets all
 * encode the same sequence, so adding or moving a field means editing every one of them together.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.NextOrgSite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_NEXT_ORG_SITE".
 */
public class NextOrgSiteDao extends AbstractDao<NextOrgSite, String> {

    /**
     * This constant and the literal names in createTable and dropTable must agree, since the SQL
     * does not use the constant.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_NEXT_ORG_SITE";

    /**
     * Properties of entity NextOrgSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position, used both for cursor reads and, plus
         * one, for statement binding; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property NextStopOrgCode = new Property(1, String.class, "nextStopOrgCode", false, "NEXT_STOP_ORG_CODE");
        public final static Property NextStopOrgName = new Property(2, String.class, "nextStopOrgName", false, "NEXT_STOP_ORG_NAME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(4, String.class, "versionNo", false, "VERSION_NO");
    }


    public NextOrgSiteDao(DaoConfig config) {
        super(config);
    }
    
    public NextOrgSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails when the table is already present, so
        // callers that may run twice should pass true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of the columns here is the order the binders and readers assume; ID is the
        // only column with a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_NEXT_ORG_SITE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"NEXT_STOP_ORG_CODE\" TEXT," + // 1: nextStopOrgCode
                "\"NEXT_STOP_ORG_NAME\" TEXT," + // 2: nextStopOrgName
                "\"STATUS\" TEXT," + // 3: status
                "\"VERSION_NO\" TEXT);"); // 4: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_NEXT_ORG_SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NextOrgSite entity) {
        // A reused statement would otherwise keep parameters from the previous entity, because
        // each null field below is simply left unbound. After clearing, an unbound parameter is
        // NULL, so a null nextStopOrgName is stored as NULL; a null id is stored as NULL too and
        // violates the NOT NULL key.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String nextStopOrgCode = entity.getNextStopOrgCode();
        if (nextStopOrgCode != null) {
            stmt.bindString(2, nextStopOrgCode);
        }
 
        String nextStopOrgName = entity.getNextStopOrgName();
        if (nextStopOrgName != null) {
            stmt.bindString(3, nextStopOrgName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(5, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NextOrgSite entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a change to one
        // must be copied to the other.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String nextStopOrgCode = entity.getNextStopOrgCode();
        if (nextStopOrgCode != null) {
            stmt.bindString(2, nextStopOrgCode);
        }
 
        String nextStopOrgName = entity.getNextStopOrgName();
        if (nextStopOrgName != null) {
            stmt.bindString(3, nextStopOrgName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(5, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column, which is the first of this table's columns at the given
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NextOrgSite readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 0 gives id and column 4 gives versionNo; with offset 3,
        // as when these columns follow three others in a result, they come from columns 3 and 7.
        NextOrgSite entity = new NextOrgSite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nextStopOrgCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nextStopOrgName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NextOrgSite entity, int offset) {
        // Overwrites all five fields of the passed instance, including id, instead of creating a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNextStopOrgCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNextStopOrgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(NextOrgSite entity, long rowId) {
        // The String id is already the key, so the SQLite rowId is not used and nothing on the
        // entity changes.
        return entity.getId();
    }

    @Override
    public String getKey(NextOrgSite entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NextOrgSite entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // one; a null id means no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
