/*
 * Maps CustomsReceive entities to rows of the TABLE_CUSTOMS_RECEIVE table for greenDAO, with a
 * text uuid as the primary key. Properties gives each of the 22 columns an ordinal that is used
 * three ways. It is the column position in createTable, the cursor offset in the read methods,
 * and, plus one, the bind index in bindValues. The superclass calls bindValues when it writes an
 * entity and readKey/readEntity when it turns query rows back into objects. getKey and hasKey let
 * it decide whether an entity already has an identity. Any change to a column has to be made in
 * the same position in every one of these places.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.CustomsReceive;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_CUSTOMS_RECEIVE".
*/
public class CustomsReceiveDao extends AbstractDao<CustomsReceive, String> {

    /**
     * Shared by createTable, dropTable and the index statements; the quoted SQL literals below
     * repeat the same name and must stay in step with it.
     */
    public static final String TABLENAME = "TABLE_CUSTOMS_RECEIVE";

    /**
     * Properties of entity CustomsReceive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset+0 and bound at statement index 1; every property
         * below keeps that same off-by-one relation between read and bind positions.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property ScanRole = new Property(3, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(4, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property SendStatus = new Property(5, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * The only non-String column: a primitive long declared INTEGER NOT NULL, so it is always
         * bound and read without a null check.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The only property flagged as primary key (the true argument); ordinal 9 is why readKey
         * reads offset+9 and bindValues binds uuid at index 10.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        public final static Property Weight = new Property(16, String.class, "weight", false, "WEIGHT");
        public final static Property OrgName = new Property(17, String.class, "orgName", false, "ORG_NAME");
        public final static Property City = new Property(18, String.class, "city", false, "CITY");
        public final static Property Mobile = new Property(19, String.class, "mobile", false, "MOBILE");
        public final static Property FacilityType = new Property(20, String.class, "facilityType", false, "FACILITY_TYPE");
        public final static Property OpFlag = new Property(21, String.class, "opFlag", false, "OP_FLAG");
    }


    /**
     * Builds a DAO without a session; the superclass takes table name, column list and statements
     * from the config.
     */
    public CustomsReceiveDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound variant, used when the DAO is created through a DaoSession so it can share
     * that session's identity scope.
     */
    public CustomsReceiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes, so a repeated call
        // with ifNotExists true leaves an existing schema untouched. With false, SQLite rejects
        // the CREATE for any object that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the row layout that the read methods index by offset, so
        // inserting a column in the middle shifts every later offset. UUID is declared TEXT
        // PRIMARY KEY NOT NULL, so a row cannot be stored without one, and SCAN_TIME is NOT NULL
        // because its field is a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_CUSTOMS_RECEIVE\" (" + //
                "\"USER_CODE\" TEXT," + // 0: userCode
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"ORG_CODE\" TEXT," + // 2: orgCode
                "\"SCAN_ROLE\" TEXT," + // 3: scanRole
                "\"CLIENT_PROGRAM_ROLE\" TEXT," + // 4: clientProgramRole
                "\"SEND_STATUS\" TEXT," + // 5: sendStatus
                "\"ERROR_DESCRIPTION\" TEXT," + // 6: errorDescription
                "\"SCAN_TIME\" INTEGER NOT NULL ," + // 7: scanTime
                "\"UPLOAD_TIME\" TEXT," + // 8: uploadTime
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 9: uuid
                "\"WAYBILL_NO\" TEXT," + // 10: waybillNo
                "\"EXP_TYPE\" TEXT," + // 11: expType
                "\"OP_CODE\" TEXT," + // 12: opCode
                "\"EFFECTIVE_TYPE\" TEXT," + // 13: effectiveType
                "\"GOODS_TYPE\" TEXT," + // 14: goodsType
                "\"OP_TIME\" TEXT," + // 15: opTime
                "\"WEIGHT\" TEXT," + // 16: weight
                "\"ORG_NAME\" TEXT," + // 17: orgName
                "\"CITY\" TEXT," + // 18: city
                "\"MOBILE\" TEXT," + // 19: mobile
                "\"FACILITY_TYPE\" TEXT," + // 20: facilityType
                "\"OP_FLAG\" TEXT);"); // 21: opFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CUSTOMS_RECEIVE_SEND_STATUS" +
                " ON \"TABLE_CUSTOMS_RECEIVE\"" +
                " (\"SEND_STATUS\" ASC);");
        // Scan time is stored as a plain INTEGER, so this ascending index serves range queries and
        // orderings on it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CUSTOMS_RECEIVE_SCAN_TIME" +
                " ON \"TABLE_CUSTOMS_RECEIVE\"" +
                " (\"SCAN_TIME\" ASC);");
        // A second scan of the same waybill gets its own row because only uuid is unique, so this
        // index is non-unique.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CUSTOMS_RECEIVE_WAYBILL_NO" +
                " ON \"TABLE_CUSTOMS_RECEIVE\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes along with it, so no separate DROP INDEX statements
        // are needed; with ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_CUSTOMS_RECEIVE\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field into the statement's placeholders, where index = property ordinal + 1
     * because SQL binding is 1-based (uuid, ordinal 9, goes to index 10).
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomsReceive entity) {
        // Resets every placeholder to NULL first, so a field skipped because it is null is stored
        // as NULL. Without this, a re-executed statement would keep the previous entity's value in
        // that slot.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(1, userCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(4, scanRole);
        }
 
        String clientProgramRole = entity.getClientProgramRole();
        if (clientProgramRole != null) {
            stmt.bindString(5, clientProgramRole);
        }
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(6, sendStatus);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(7, errorDescription);
        }
        // Bound unconditionally: a primitive long cannot be null, and the column rejects NULL
        // anyway.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        // A null uuid is left as NULL here; the NOT NULL primary key then makes SQLite refuse the
        // insert, so callers must assign a uuid before saving.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(10, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(11, waybillNo);
        }
 
        String expType = entity.getExpType();
        if (expType != null) {
            stmt.bindString(12, expType);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(13, opCode);
        }
 
        String effectiveType = entity.getEffectiveType();
        if (effectiveType != null) {
            stmt.bindString(14, effectiveType);
        }
 
        String goodsType = entity.getGoodsType();
        if (goodsType != null) {
            stmt.bindString(15, goodsType);
        }
 
        String opTime = entity.getOpTime();
        if (opTime != null) {
            stmt.bindString(16, opTime);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(18, orgName);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(19, city);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(20, mobile);
        }
 
        String facilityType = entity.getFacilityType();
        if (facilityType != null) {
            stmt.bindString(21, facilityType);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(22, opFlag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement; the
     * two bodies must change together or the two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomsReceive entity) {
        // Clears stale values for the same reason as the other overload: unbound null fields must
        // end up NULL, not carry over.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(1, userCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(4, scanRole);
        }
 
        String clientProgramRole = entity.getClientProgramRole();
        if (clientProgramRole != null) {
            stmt.bindString(5, clientProgramRole);
        }
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(6, sendStatus);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(7, errorDescription);
        }
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(10, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(11, waybillNo);
        }
 
        String expType = entity.getExpType();
        if (expType != null) {
            stmt.bindString(12, expType);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(13, opCode);
        }
 
        String effectiveType = entity.getEffectiveType();
        if (effectiveType != null) {
            stmt.bindString(14, effectiveType);
        }
 
        String goodsType = entity.getGoodsType();
        if (goodsType != null) {
            stmt.bindString(15, goodsType);
        }
 
        String opTime = entity.getOpTime();
        if (opTime != null) {
            stmt.bindString(16, opTime);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(18, orgName);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(19, city);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(20, mobile);
        }
 
        String facilityType = entity.getFacilityType();
        if (facilityType != null) {
            stmt.bindString(21, facilityType);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(22, opFlag);
        }
    }

    /**
     * Reads only the primary key from a row whose columns start at offset; for a row read at
     * offset 0 that is column 9, UUID.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL cell rather than the value getString gives for NULL.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public CustomsReceive readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 22 columns in table order, turning each NULL text cell into
        // a Java null. scanTime has no null check because the schema forbids NULL there.
        CustomsReceive entity = new CustomsReceive( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scanRole
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientProgramRole
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorDescription
            cursor.getLong(offset + 7), // scanTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uuid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // waybillNo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // opCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // effectiveType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // goodsType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // opTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // weight
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // orgName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // city
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // mobile
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // facilityType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // opFlag
        );
        // Returned as-is; the superclass decides whether to cache it in the identity scope under
        // the key from readKey.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomsReceive entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including setting to
        // null any field whose cell is NULL, so no value from before the refresh survives.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScanRole(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientProgramRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read without isNull for the same NOT NULL reason as in the constructor path.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWeight(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrgName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCity(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMobile(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFacilityType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOpFlag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CustomsReceive entity, long rowId) {
        // The key is the caller-supplied uuid, not the SQLite rowid, so rowId is not used and the
        // entity's own uuid is returned unchanged after an insert.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CustomsReceive entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CustomsReceive entity) {
        // An entity whose uuid is still null counts as having no key, which is also the case
        // bindValues cannot store.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the superclass run UPDATE statements keyed by uuid for this entity.
        return true;
    }
    
}
