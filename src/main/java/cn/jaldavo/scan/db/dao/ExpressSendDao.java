/*
 * Maps ExpressSend objects to and from rows of the SQLite table TABLE_EXPRESS_SEND through
 * greenDAO's AbstractDao, keyed by the String uuid. createTable and dropTable manage the schema
 * and its three indexes. The two bindValues overloads copy an entity's thirty fields into a
 * prepared insert or update statement. The readKey and readEntity methods turn a cursor row back
 * into a key or an entity. Every part depends on one fixed column order: position N in the CREATE
 * TABLE matches Property ordinal N, bind index N+1 and cursor column offset+N, so a column added
 * or moved must change in all of them together.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressSend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_EXPRESS_SEND".
*/
public class ExpressSendDao extends AbstractDao<ExpressSend, String> {

    /**
     * Table name shared by the generated SQL below; the SQL strings spell it out again rather than
     * reading this constant, so a rename must touch both.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_SEND";

    /**
     * Properties of entity ExpressSend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and SQL column
         * name. The ordinal equals the column's position in the CREATE TABLE, so QueryBuilder
         * conditions and cursor reads refer to the same column.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * The only non-String property; it is a primitive long, so it can never be null, and the
         * matching column is INTEGER NOT NULL.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The only property whose primary-key flag is true, so uuid (ordinal 9) is the entity's
         * identity for loads, updates and deletes.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        public final static Property Weight = new Property(16, String.class, "weight", false, "WEIGHT");
        public final static Property InputWeight = new Property(17, String.class, "inputWeight", false, "INPUT_WEIGHT");
        public final static Property FrequencyNo = new Property(18, String.class, "frequencyNo", false, "FREQUENCY_NO");
        public final static Property NextOrgCode = new Property(19, String.class, "nextOrgCode", false, "NEXT_ORG_CODE");
        public final static Property NextOrgName = new Property(20, String.class, "nextOrgName", false, "NEXT_ORG_NAME");
        public final static Property RouteCode = new Property(21, String.class, "routeCode", false, "ROUTE_CODE");
        public final static Property RouteName = new Property(22, String.class, "routeName", false, "ROUTE_NAME");
        public final static Property OpFlag = new Property(23, String.class, "opFlag", false, "OP_FLAG");
        public final static Property OpUnifyFlag = new Property(24, String.class, "opUnifyFlag", false, "OP_UNIFY_FLAG");
        public final static Property EmpCode = new Property(25, String.class, "empCode", false, "EMP_CODE");
        public final static Property EmpName = new Property(26, String.class, "empName", false, "EMP_NAME");
        public final static Property LongitudeAndLatitude = new Property(27, String.class, "longitudeAndLatitude", false, "LONGITUDE_AND_LATITUDE");
        public final static Property RefId = new Property(28, String.class, "refId", false, "REF_ID");
        public final static Property FailFlag = new Property(29, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * A DAO built without a session, with only the table configuration.
     */
    public ExpressSendDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The usual constructor, which ties the DAO to a session so it can share that session's
     * identity scope and database.
     */
    public ExpressSendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag drives the table and all three indexes, so calling createTable again with
        // ifNotExists true leaves existing objects alone instead of failing on the first CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except SCAN_TIME and UUID accepts NULL, which matches the null checks in
        // bindValues and readEntity. UUID is TEXT PRIMARY KEY NOT NULL, so a row without a uuid is
        // rejected by SQLite rather than given a generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_SEND\" (" + //
                "\"USER_CODE\" TEXT," + // 0: userCode
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"ORG_CODE\" TEXT," + // 2: orgCode
                "\"SEND_STATUS\" TEXT," + // 3: sendStatus
                "\"SCAN_ROLE\" TEXT," + // 4: scanRole
                "\"CLIENT_PROGRAM_ROLE\" TEXT," + // 5: clientProgramRole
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
                "\"INPUT_WEIGHT\" TEXT," + // 17: inputWeight
                "\"FREQUENCY_NO\" TEXT," + // 18: frequencyNo
                "\"NEXT_ORG_CODE\" TEXT," + // 19: nextOrgCode
                "\"NEXT_ORG_NAME\" TEXT," + // 20: nextOrgName
                "\"ROUTE_CODE\" TEXT," + // 21: routeCode
                "\"ROUTE_NAME\" TEXT," + // 22: routeName
                "\"OP_FLAG\" TEXT," + // 23: opFlag
                "\"OP_UNIFY_FLAG\" TEXT," + // 24: opUnifyFlag
                "\"EMP_CODE\" TEXT," + // 25: empCode
                "\"EMP_NAME\" TEXT," + // 26: empName
                "\"LONGITUDE_AND_LATITUDE\" TEXT," + // 27: longitudeAndLatitude
                "\"REF_ID\" TEXT," + // 28: refId
                "\"FAIL_FLAG\" TEXT);"); // 29: failFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SEND_SEND_STATUS ON \"TABLE_EXPRESS_SEND\"" +
                " (\"SEND_STATUS\" ASC);");
        // Like the SEND_STATUS index above, this index reuses the IF NOT EXISTS prefix; without it
        // a second create with ifNotExists true would stop on an index that already exists.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SEND_SCAN_TIME ON \"TABLE_EXPRESS_SEND\"" +
                " (\"SCAN_TIME\" ASC);");
        // A third ascending index, so lookups on a single waybill number do not have to scan the
        // whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SEND_WAYBILL_NO ON \"TABLE_EXPRESS_SEND\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws, which a caller can use
        // to find schema mismatches. Dropping the table also removes its indexes in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_SEND\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement whose placeholders follow the CREATE TABLE column order, and is used when
     * greenDAO inserts or updates an entity. The SQLiteStatement overload below must stay
     * field-for-field identical to this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressSend entity) {
        // Statements can be reused across entities, and a null field is skipped instead of bound.
        // Clearing first resets every parameter to NULL, so one entity's values cannot leak into
        // the next row.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            // SQLite parameters are 1-based, so each field binds at its Property ordinal plus one;
            // userCode is ordinal 0, bound at 1.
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
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(4, sendStatus);
        }
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(5, scanRole);
        }
 
        String clientProgramRole = entity.getClientProgramRole();
        if (clientProgramRole != null) {
            stmt.bindString(6, clientProgramRole);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(7, errorDescription);
        }
        // Bound without a null check because the getter returns a primitive long; ordinal 7 goes
        // to parameter 8.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        // If uuid is null, parameter 10 stays NULL after clearBindings and the NOT NULL primary
        // key makes SQLite refuse the row, so callers must set uuid before inserting.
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
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(18, inputWeight);
        }
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            stmt.bindString(19, frequencyNo);
        }
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(20, nextOrgCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(21, nextOrgName);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(22, routeCode);
        }
 
        String routeName = entity.getRouteName();
        if (routeName != null) {
            stmt.bindString(23, routeName);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(24, opFlag);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(25, opUnifyFlag);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(26, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(27, empName);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(28, longitudeAndLatitude);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(29, refId);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(30, failFlag);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform SQLiteStatement type;
     * greenDAO picks whichever matches the database it wraps. Index numbers and null handling must
     * match the other overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressSend entity) {
        // Resets stale parameters for the same reason as the other overload; a skipped null field
        // then really binds as NULL.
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
 
        String sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindString(4, sendStatus);
        }
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(5, scanRole);
        }
 
        String clientProgramRole = entity.getClientProgramRole();
        if (clientProgramRole != null) {
            stmt.bindString(6, clientProgramRole);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(7, errorDescription);
        }
        // Primitive scanTime is bound every time at parameter 8, with no null case.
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
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(18, inputWeight);
        }
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            stmt.bindString(19, frequencyNo);
        }
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(20, nextOrgCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(21, nextOrgName);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(22, routeCode);
        }
 
        String routeName = entity.getRouteName();
        if (routeName != null) {
            stmt.bindString(23, routeName);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(24, opFlag);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(25, opUnifyFlag);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(26, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(27, empName);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(28, longitudeAndLatitude);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(29, refId);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            // failFlag is the last column, ordinal 29, bound at parameter 30; a new column would
            // go after it in the schema, in both bind methods and in both readers.
            stmt.bindString(30, failFlag);
        }
    }

    /**
     * Reads only the primary key from a row whose ExpressSend columns start at offset. For
     * example, offset 0 reads column 9, and when five columns of another table come first, offset
     * 5 reads column 14.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key instead of a String, so callers must handle a row
        // without an identity.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExpressSend readEntity(Cursor cursor, int offset) {
        // Builds a new entity from a cursor row, passing all thirty columns positionally to the
        // ExpressSend constructor in schema order. Argument order has to match that constructor's
        // parameter order, because the values are not checked by name. Each String column becomes
        // null when the cell is SQL NULL, and scanTime is read directly because its column cannot
        // be NULL.
        ExpressSend entity = new ExpressSend( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scanRole
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientProgramRole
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
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // inputWeight
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // frequencyNo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // nextOrgCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // nextOrgName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // routeCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // routeName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // opFlag
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // opUnifyFlag
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // empCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // empName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // longitudeAndLatitude
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // refId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // failFlag
        );
        // Returns a fresh object each time; any caching by key happens in the AbstractDao
        // machinery that calls this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpressSend entity, int offset) {
        // Refreshes an existing entity in place from the cursor, so code that holds a reference to
        // that object sees the stored values. Unlike the constructor path, every field is
        // overwritten, including the key.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull guard is needed here because SCAN_TIME is declared NOT NULL.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The uuid is written back as well, so after a refresh the entity's key is whatever the
        // row holds at column offset+9.
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWeight(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInputWeight(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFrequencyNo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNextOrgCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNextOrgName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRouteCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRouteName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOpFlag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOpUnifyFlag(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEmpCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setEmpName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLongitudeAndLatitude(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRefId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The last setter reads offset+29, so the cursor must hold all thirty columns starting at
        // offset; a projection with fewer columns would read out of range here.
        entity.setFailFlag(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExpressSend entity, long rowId) {
        // The key is the entity's own uuid, not the SQLite rowId; the rowId argument is ignored
        // because a text primary key is not generated by the database. An entity inserted without
        // a uuid therefore has no key to return.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExpressSend entity) {
        // A null entity gives a null key instead of an exception, so callers can ask for the key
        // of an optional entity.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ExpressSend entity) {
        // An entity counts as keyed only when its uuid is non-null. Unlike getKey, this method
        // reads the uuid directly, so the entity itself must not be null.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key and refresh entities through
        // the in-place readEntity above.
        return true;
    }
    
}
