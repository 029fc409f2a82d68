/*
 * Persists Route objects in one SQLite table through greenDAO's AbstractDao, using the entity's
 * string id as the primary key. The static createTable and dropTable methods issue the schema SQL.
 * bindValues copies eight fields into a prepared statement in column order, and readKey and both
 * readEntity overloads read the same eight columns back from a cursor. Because every method
 * addresses columns by position, the Properties ordinals, the CREATE TABLE order, the 1-based bind
 * indexes and the 0-based cursor offsets form a single contract. Inserts take the key from the
 * entity rather than from the row id SQLite generates.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.Route;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_ROUTE".
 */
public class RouteDao extends AbstractDao<Route, String> {

    /**
     * The same name is written literally into the createTable and dropTable SQL, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "TABLE_BASE_DATA_ROUTE";

    /**
     * Properties of entity Route.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, from 0 to 7, is the column's place in the table and in each cursor block.
         * Only Id carries true, marking it as the primary key; the last argument is the column
         * name used in SQL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property RouteCode = new Property(1, String.class, "routeCode", false, "ROUTE_CODE");
        public final static Property NextOrgCode = new Property(2, String.class, "nextOrgCode", false, "NEXT_ORG_CODE");
        public final static Property NextOrgName = new Property(3, String.class, "nextOrgName", false, "NEXT_ORG_NAME");
        public final static Property DesOrgCode = new Property(4, String.class, "desOrgCode", false, "DES_ORG_CODE");
        public final static Property DesOrgName = new Property(5, String.class, "desOrgName", false, "DES_ORG_NAME");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(7, String.class, "versionNo", false, "VERSION_NO");
    }


    public RouteDao(DaoConfig config) {
        super(config);
    }
    
    public RouteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call a no-op when the table already exists; passing false makes
        // an existing table an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. ID is declared NOT NULL, so a
        // Route whose id is null is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_ROUTE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"ROUTE_CODE\" TEXT," + // 1: routeCode
                "\"NEXT_ORG_CODE\" TEXT," + // 2: nextOrgCode
                "\"NEXT_ORG_NAME\" TEXT," + // 3: nextOrgName
                "\"DES_ORG_CODE\" TEXT," + // 4: desOrgCode
                "\"DES_ORG_NAME\" TEXT," + // 5: desOrgName
                "\"STATUS\" TEXT," + // 6: status
                "\"VERSION_NO\" TEXT);"); // 7: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_ROUTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Route entity) {
        // Resets every parameter to NULL. Null fields are skipped below, so without this step a
        // reused statement would still carry the previous entity's value for those columns.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus one: id, ordinal 0, goes to parameter 1.
            stmt.bindString(1, id);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(2, routeCode);
        }
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(3, nextOrgCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(4, nextOrgName);
        }
 
        String desOrgCode = entity.getDesOrgCode();
        if (desOrgCode != null) {
            stmt.bindString(5, desOrgCode);
        }
 
        String desOrgName = entity.getDesOrgName();
        if (desOrgName != null) {
            stmt.bindString(6, desOrgName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            // versionNo, ordinal 7, goes to parameter 8, the last of the eight.
            stmt.bindString(8, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Route entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two bodies
        // must stay identical when columns change.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(2, routeCode);
        }
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(3, nextOrgCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(4, nextOrgName);
        }
 
        String desOrgCode = entity.getDesOrgCode();
        if (desOrgCode != null) {
            stmt.bindString(5, desOrgCode);
        }
 
        String desOrgName = entity.getDesOrgName();
        if (desOrgName != null) {
            stmt.bindString(6, desOrgName);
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
        // Reads only the id column at the start of this entity's block, which may sit after other
        // columns when offset is not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Route readEntity(Cursor cursor, int offset) {
        // Each argument reads the column at offset plus its ordinal. For example, with offset 2,
        // routeCode comes from column 3 and versionNo from column 9. A NULL column becomes a null
        // field.
        Route entity = new Route( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nextOrgCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nextOrgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desOrgCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desOrgName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Route entity, int offset) {
        // Refills an existing Route through its setters, with the same column order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRouteCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNextOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNextOrgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesOrgCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesOrgName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(Route entity, long rowId) {
        // rowId is not used, because the key is the text id the entity already carries; it is
        // returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Route entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Route entity) {
        // Expects a non-null entity; a Route whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, marking Route instances as changeable after they are built, which fits the
        // setter-based readEntity above.
        return true;
    }
    
}
