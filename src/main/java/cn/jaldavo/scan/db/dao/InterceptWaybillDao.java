/*
 * Maps InterceptWaybill entities to rows of a SQLite table through greenDAO's AbstractDao, keyed
 * by a Long row id. createTable builds the table with an autoincrement key and a unique descending
 * index over waybill, intercept code and org code, and dropTable removes the table. On writes,
 * bindValues fills statement slots 1 to 5 in column order. On reads, readKey and readEntity take
 * the same five columns starting at a cursor offset. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.InterceptWaybill;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class InterceptWaybillDao extends AbstractDao<InterceptWaybill, Long> {

    /**
     * Used by createTable, dropTable and the unique index name, so changing it also changes the
     * index name.
     */
    public static final String TABLENAME = "TABLE_INTERCEPT_WAYBILL";

    /**
     * Properties of entity InterceptWaybill.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, which bindValues and readEntity rely
         * on: positions 0 to 4 map to binding slots 1 to 5. Only Id is marked as the primary key,
         * and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        //运单号
        public final static Property Waybill = new Property(1, String.class, "waybill", false, "WAYBILL");
        //拦截规则编码
        public final static Property InterceptCode = new Property(2, String.class, "interceptCode", false, "INTERCEPT_CODE");
        //按照组织编码拦截
        public final static Property OrgCode = new Property(3, String.class, "orgCode", false, "ORG_CODE");
        //拦截文字描述
        public final static Property InterceptMsg = new Property(4, String.class, "interceptMsg", false, "INTERCEPT_MSG");

    }

    public InterceptWaybillDao(DaoConfig config) {
        super(config);
    }

    public InterceptWaybillDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes both CREATE statements fail if the table or index already exists.
        // The prefix is also applied to the index, so repeated calls with true do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WAYBILL\" TEXT," + // 1: waybill
                "\"INTERCEPT_CODE\" TEXT," + // 2: interceptCode
                "\"ORG_CODE\" TEXT," + // 3: orgCode
                "\"INTERCEPT_MSG\" TEXT);"); // 4: interceptMsg
        // The unique index spans waybill, intercept code and org code, so a second row with the
        // same three values is rejected. Rows that share only one or two of them are allowed.
        // SQLite treats NULLs in a unique index as distinct, so a null in any of the three is not
        // blocked.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_" + TABLENAME + "_" + Properties.Waybill.columnName + "_DESC_" + Properties.InterceptCode.columnName + "_DESC_" + Properties.OrgCode.columnName + "_DESC ON \"" + TABLENAME + "\" (\"" + Properties.Waybill.columnName + "\" DESC,\"" + Properties.InterceptCode.columnName + "\" DESC,\"" + Properties.OrgCode.columnName + "\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InterceptWaybill entity) {
        // Clearing first matters because a statement may be reused. Without it, a null field would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the column receives NULL and SQLite assigns the next
        // AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String waybill = entity.getWaybill();
        if (waybill != null) {
            stmt.bindString(2, waybill);
        }

        String interceptCode = entity.getInterceptCode();
        if (interceptCode != null) {
            stmt.bindString(3, interceptCode);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(4, orgCode);
        }

        String interceptMsg = entity.getInterceptMsg();
        if (interceptMsg != null) {
            stmt.bindString(5, interceptMsg);
        }

    }

    /**
     * Same binding as the DatabaseStatement overload above, but for the platform SQLiteStatement;
     * any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InterceptWaybill entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String waybill = entity.getWaybill();
        if (waybill != null) {
            stmt.bindString(2, waybill);
        }

        String interceptCode = entity.getInterceptCode();
        if (interceptCode != null) {
            stmt.bindString(3, interceptCode);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(4, orgCode);
        }

        String interceptMsg = entity.getInterceptMsg();
        if (interceptMsg != null) {
            stmt.bindString(5, interceptMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0, so a row can start part way through a cursor; for
        // example, offset 5 reads the id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InterceptWaybill readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order id, waybill, interceptCode, orgCode,
        // interceptMsg. A null column stays null rather than becoming 0 or an empty string.
        InterceptWaybill entity = new InterceptWaybill( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // waybill
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interceptCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // interceptMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterceptWaybill entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWaybill(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInterceptCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInterceptMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(InterceptWaybill entity, long rowId) {
        // Stores the row id SQLite assigned on insert in the entity, so later updates and deletes
        // find the row by this key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InterceptWaybill entity) {
        // A null entity yields a null key here, whereas hasKey calls getId on the entity directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InterceptWaybill entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
