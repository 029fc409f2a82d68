/*
 * Maps CarLoad objects to rows of a SQLite table and back, for the greenDAO AbstractDao base
 * class, which drives every insert, update, load and refresh through the overrides here. One
 * column order ties the whole class together. Each Property's ordinal is the column's place in the
 * CREATE TABLE statement, the cursor offset read by readEntity and readKey, and one less than the
 * parameter index used by bindValues. The primary key is the text UUID column, taken from the
 * entity rather than from the SQLite row id. createTable must have run on a database before any of
 * the read or bind methods are used against it.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.CarLoad;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_CAR_LOAD".
*/
public class CarLoadDao extends AbstractDao<CarLoad, String> {

    /**
     * Must equal the table name quoted inside the CREATE, DROP and index statements below, since
     * those are literal strings and do not use this constant.
     */
    public static final String TABLENAME = "TABLE_CAR_LOAD";

    /**
     * Properties of entity CarLoad.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first argument is the column ordinal and the cursor offset, and the bind index is
         * this plus one: UserCode is ordinal 0, offset 0 and parameter 1. The fourth argument
         * marks the primary key, which is true only for Uuid.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        /**
         * SEND_STATUS has its own ascending index created in createTable, so filters on this
         * property can use it.
         */
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * The only column mapped from a primitive long, so it is declared INTEGER NOT NULL. It is
         * bound and read with no null check, unlike the text columns.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The primary key column. Its ordinal 9 is the offset that readKey reads and the parameter
         * 10 that bindValues fills.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        /**
         * WAYBILL_NO also gets an ascending index in createTable.
         */
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        public final static Property NextOrgCode = new Property(16, String.class, "nextOrgCode", false, "NEXT_ORG_CODE");
        public final static Property RouteCode = new Property(17, String.class, "routeCode", false, "ROUTE_CODE");
        public final static Property NextOrgName = new Property(18, String.class, "nextOrgName", false, "NEXT_ORG_NAME");
        public final static Property Destination = new Property(19, String.class, "destination", false, "DESTINATION");
        public final static Property LineNo = new Property(20, String.class, "lineNo", false, "LINE_NO");
        public final static Property TransportTaskNo = new Property(21, String.class, "transportTaskNo", false, "TRANSPORT_TASK_NO");
        public final static Property MarkFlag = new Property(22, String.class, "markFlag", false, "MARK_FLAG");
        public final static Property OpFlag = new Property(23, String.class, "opFlag", false, "OP_FLAG");
        public final static Property OpUnifyFlag = new Property(24, String.class, "opUnifyFlag", false, "OP_UNIFY_FLAG");
        public final static Property EmpCode = new Property(25, String.class, "empCode", false, "EMP_CODE");
        public final static Property EmpName = new Property(26, String.class, "empName", false, "EMP_NAME");
        public final static Property Weight = new Property(27, String.class, "weight", false, "WEIGHT");
        public final static Property InputWeight = new Property(28, String.class, "inputWeight", false, "INPUT_WEIGHT");
        public final static Property LongitudeAndLatitude = new Property(29, String.class, "longitudeAndLatitude", false, "LONGITUDE_AND_LATITUDE");
        public final static Property RefId = new Property(30, String.class, "refId", false, "REF_ID");
        /**
         * Ordinal 31 is the last, so the table has 32 columns and bindValues uses parameters 1
         * through 32.
         */
        public final static Property FailFlag = new Property(31, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * Builds a DAO from the table configuration alone, with no session attached.
     */
    public CarLoadDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning session to the base class.
     */
    public CarLoadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the table and all three index statements. With ifNotExists
        // true, a second call on an existing schema is a no-op instead of failing on the table or
        // on an index that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep ordinal order, because bindValues and readEntity address
        // columns by position and not by name. Inserting or reordering a column here means
        // shifting every index and offset in the methods below.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_CAR_LOAD\" (" + //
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
                "\"NEXT_ORG_CODE\" TEXT," + // 16: nextOrgCode
                "\"ROUTE_CODE\" TEXT," + // 17: routeCode
                "\"NEXT_ORG_NAME\" TEXT," + // 18: nextOrgName
                "\"DESTINATION\" TEXT," + // 19: destination
                "\"LINE_NO\" TEXT," + // 20: lineNo
                "\"TRANSPORT_TASK_NO\" TEXT," + // 21: transportTaskNo
                "\"MARK_FLAG\" TEXT," + // 22: markFlag
                "\"OP_FLAG\" TEXT," + // 23: opFlag
                "\"OP_UNIFY_FLAG\" TEXT," + // 24: opUnifyFlag
                "\"EMP_CODE\" TEXT," + // 25: empCode
                "\"EMP_NAME\" TEXT," + // 26: empName
                "\"WEIGHT\" TEXT," + // 27: weight
                "\"INPUT_WEIGHT\" TEXT," + // 28: inputWeight
                "\"LONGITUDE_AND_LATITUDE\" TEXT," + // 29: longitudeAndLatitude
                "\"REF_ID\" TEXT," + // 30: refId
                "\"FAIL_FLAG\" TEXT);"); // 31: failFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CAR_LOAD_SEND_STATUS" +
                " ON \"TABLE_CAR_LOAD\"" +
                " (\"SEND_STATUS\" ASC);");
        // The indexes are created after the table because each one references it. Together with
        // the SEND_STATUS index above, this gives one single-column index each on send status,
        // scan time and waybill number.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CAR_LOAD_SCAN_TIME" +
                " ON \"TABLE_CAR_LOAD\"" +
                " (\"SCAN_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_CAR_LOAD_WAYBILL_NO" +
                " ON \"TABLE_CAR_LOAD\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL. SQLite
        // removes the table's indexes along with it, so they need no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_CAR_LOAD\"";
        db.execSQL(sql);
    }

    /**
     * Fills the prepared insert or update statement from the entity through the DatabaseStatement
     * wrapper. Parameter indexes are 1-based, so the field at ordinal n goes to parameter n+1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarLoad entity) {
        // The base class reuses prepared statements across entities. Null fields skip their bind,
        // so without this reset a value bound for the previous entity would stay in that slot.
        // After clearing, an unbound parameter is written as SQL NULL.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            // A null userCode leaves parameter 1 unbound, so the column stores NULL. The same
            // pattern holds for every text field below.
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
        // Bound without a null check because getScanTime returns a primitive. An entity that never
        // set it stores 0, not NULL.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        // Parameter 10 feeds UUID, declared PRIMARY KEY NOT NULL. A null uuid therefore leaves
        // NULL there and the statement fails the NOT NULL constraint. A uuid that matches an
        // existing row fails a plain insert on the primary key.
        if (uuid != null) {
            stmt.bindString(10, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            // WAYBILL_NO is ordinal 10, hence parameter 11. Each bind index here is the number in
            // the column list comment of createTable plus one.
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
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(17, nextOrgCode);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(18, routeCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(19, nextOrgName);
        }
 
        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(20, destination);
        }
 
        String lineNo = entity.getLineNo();
        if (lineNo != null) {
            stmt.bindString(21, lineNo);
        }
 
        String transportTaskNo = entity.getTransportTaskNo();
        if (transportTaskNo != null) {
            stmt.bindString(22, transportTaskNo);
        }
 
        String markFlag = entity.getMarkFlag();
        if (markFlag != null) {
            stmt.bindString(23, markFlag);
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
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(28, weight);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(29, inputWeight);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(30, longitudeAndLatitude);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(31, refId);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            // Parameter 32 is the last slot, matching ordinal 31 of FAIL_FLAG.
            stmt.bindString(32, failFlag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement the
     * base class may use instead. The two methods must change together whenever a column is added,
     * removed or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarLoad entity) {
        // Same reason as the other overload: the statement is reused, and skipped null fields must
        // not inherit an earlier entity's values.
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
        // Always bound, as scanTime is a primitive long and its column is NOT NULL.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 10 as NULL, which the NOT NULL primary key column
            // rejects.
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
 
        String nextOrgCode = entity.getNextOrgCode();
        if (nextOrgCode != null) {
            stmt.bindString(17, nextOrgCode);
        }
 
        String routeCode = entity.getRouteCode();
        if (routeCode != null) {
            stmt.bindString(18, routeCode);
        }
 
        String nextOrgName = entity.getNextOrgName();
        if (nextOrgName != null) {
            stmt.bindString(19, nextOrgName);
        }
 
        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(20, destination);
        }
 
        String lineNo = entity.getLineNo();
        if (lineNo != null) {
            stmt.bindString(21, lineNo);
        }
 
        String transportTaskNo = entity.getTransportTaskNo();
        if (transportTaskNo != null) {
            stmt.bindString(22, transportTaskNo);
        }
 
        String markFlag = entity.getMarkFlag();
        if (markFlag != null) {
            stmt.bindString(23, markFlag);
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
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(28, weight);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(29, inputWeight);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(30, longitudeAndLatitude);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(31, refId);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(32, failFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at column 9 relative to offset. A cursor whose entity
        // columns start at position 0 reads column 9, and one that starts at 5 after other
        // selected columns reads column 14.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public CarLoad readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. Constructor arguments follow column order, so
        // arguments and offsets must stay aligned with the ordinals. Each text column maps SQL
        // NULL back to a Java null.
        CarLoad entity = new CarLoad( //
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nextOrgCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // routeCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // nextOrgName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // destination
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lineNo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // transportTaskNo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // markFlag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // opFlag
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // opUnifyFlag
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // empCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // empName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // weight
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // inputWeight
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // longitudeAndLatitude
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // refId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // failFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarLoad entity, int offset) {
        // Refreshes an existing entity in place from a cursor row, using the same offsets as the
        // constructing variant. Every field is overwritten, so a column that is NULL in the row
        // resets the field to null.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No null check here, for the same reason as in the constructing readEntity: SCAN_TIME is
        // NOT NULL.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key field is overwritten too, so after a refresh the entity carries whatever UUID
        // the row holds.
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNextOrgCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRouteCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNextOrgName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDestination(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLineNo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTransportTaskNo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMarkFlag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOpFlag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOpUnifyFlag(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEmpCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setEmpName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWeight(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setInputWeight(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLongitudeAndLatitude(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRefId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Offset 31 is the last column the entity reads. A cursor with fewer columns after offset
        // fails on this or an earlier getString.
        entity.setFailFlag(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CarLoad entity, long rowId) {
        // The key is the entity's own UUID text and rowId is ignored. The UUID column is a text
        // primary key, so the SQLite row id is never used as the key.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CarLoad entity) {
        // A null entity yields a null key instead of an exception. Otherwise the key is the uuid,
        // which may itself be null.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CarLoad entity) {
        // True only when uuid is set, so an entity with no uuid counts as having no key. Unlike
        // getKey, this dereferences entity without a check, so a null entity throws
        // NullPointerException.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // A constant true, telling the base class that CarLoad instances can be modified in place,
        // as the setter-based readEntity above does.
        return true;
    }
    
}
