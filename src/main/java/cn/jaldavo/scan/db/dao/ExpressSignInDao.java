/*
 * Maps ExpressSignIn objects to rows of the TABLE_EXPRESS_SIGN_IN SQLite table for greenDAO's
 * AbstractDao, keyed by the String uuid. Properties gives each field its ordinal and column name,
 * and createTable builds the columns in that same order along with three indexes. The bindValues
 * pair writes an entity into a prepared statement at position ordinal plus one. readKey and both
 * readEntity methods read a cursor row at offset plus ordinal. The column order in the CREATE
 * statement, the Property ordinals, the bind positions and the cursor offsets must all stay in
 * step, so changing one means changing all four. The key comes from the entity and not from the
 * database rowid.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressSignIn;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TABLE_EXPRESS_SIGN_IN".
*/
public class ExpressSignInDao extends AbstractDao<ExpressSignIn, String> {

    /**
     * The SQL in createTable and dropTable spells this name out as a literal instead of using this
     * constant, so a rename has to touch both places.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_SIGN_IN";

    /**
     * Properties of entity ExpressSignIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the cursor offset used in readEntity and is one less
         * than the bind position, so userCode is ordinal 0, cursor offset +0 and bind position 1.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * ScanTime is the only primitive long property. It maps to an INTEGER NOT NULL column, so
         * every bind and read handles it without a null check.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * Uuid is the only property whose primary-key flag is true, which makes it the String key
         * type of this DAO.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        public final static Property EmpCode = new Property(16, String.class, "empCode", false, "EMP_CODE");
        public final static Property EmpName = new Property(17, String.class, "empName", false, "EMP_NAME");
        public final static Property RecieverSignoff = new Property(18, String.class, "recieverSignoff", false, "RECIEVER_SIGNOFF");
        public final static Property SignoffImg = new Property(19, String.class, "signoffImg", false, "SIGNOFF_IMG");
        public final static Property VoiceUrl = new Property(20, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property LongitudeAndLatitude = new Property(21, String.class, "longitudeAndLatitude", false, "LONGITUDE_AND_LATITUDE");
        public final static Property OpFlag = new Property(22, String.class, "opFlag", false, "OP_FLAG");
        public final static Property SignInType = new Property(23, String.class, "signInType", false, "SIGN_IN_TYPE");
        public final static Property BusinessCode = new Property(24, String.class, "businessCode", false, "BUSINESS_CODE");
        public final static Property BusinessAddress = new Property(25, String.class, "businessAddress", false, "BUSINESS_ADDRESS");
        public final static Property InterceptSuccessTime = new Property(26, String.class, "interceptSuccessTime", false, "INTERCEPT_SUCCESS_TIME");
        /**
         * FailFlag is the last ordinal, 27, which gives 28 columns in all. Bind positions
         * therefore run from 1 to 28 and cursor offsets from +0 to +27.
         */
        public final static Property FailFlag = new Property(27, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public ExpressSignInDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the owning DaoSession up to AbstractDao.
     */
    public ExpressSignInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and for all three CREATE INDEX statements. With
        // ifNotExists true, the whole method can run again on an existing schema without error.
        // With false, SQLite rejects the first statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of the columns here fixes their positions and must match the Property
        // ordinals. UUID is declared TEXT PRIMARY KEY NOT NULL, so rows are keyed by that string
        // rather than by a numeric id. SCAN_TIME is NOT NULL, in line with its primitive long
        // type.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_SIGN_IN\" (" +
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
                "\"EMP_CODE\" TEXT," + // 16: empCode
                "\"EMP_NAME\" TEXT," + // 17: empName
                "\"RECIEVER_SIGNOFF\" TEXT," + // 18: recieverSignoff
                "\"SIGNOFF_IMG\" TEXT," + // 19: signoffImg
                "\"VOICE_URL\" TEXT," + // 20: voiceUrl
                "\"LONGITUDE_AND_LATITUDE\" TEXT," + // 21: longitudeAndLatitude
                "\"OP_FLAG\" TEXT," + // 22: opFlag
                "\"SIGN_IN_TYPE\" TEXT," + // 23: signInType
                "\"BUSINESS_CODE\" TEXT," + // 24: businessCode
                "\"BUSINESS_ADDRESS\" TEXT," + // 25: businessAddress
                "\"INTERCEPT_SUCCESS_TIME\" TEXT," + // 26: interceptSuccessTime
                "\"FAIL_FLAG\" TEXT);"); // 27: failFlag
        // 创建索引
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SIGN_IN_SEND_STATUS ON \"TABLE_EXPRESS_SIGN_IN\" (\"SEND_STATUS\" ASC);");
        // Together with the SEND_STATUS index above, these ascending indexes on SCAN_TIME and
        // WAYBILL_NO let SQLite find and order rows by those columns without scanning the whole
        // table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SIGN_IN_SCAN_TIME ON \"TABLE_EXPRESS_SIGN_IN\" (\"SCAN_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_SIGN_IN_WAYBILL_NO ON \"TABLE_EXPRESS_SIGN_IN\" (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error. SQLite drops the table's indexes
        // along with it, so dropTable needs no separate DROP INDEX statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_SIGN_IN\"";
        db.execSQL(sql);
    }

    /**
     * Fills greenDAO's DatabaseStatement from one entity, for the insert and update statements
     * that AbstractDao prepares.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressSignIn entity) {
        // Prepared statements are reused from one entity to the next, and null fields below are
        // skipped rather than bound. Clearing first makes every skipped position NULL instead of
        // keeping the value left over from the previous entity.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            // The bind position is the Property ordinal plus one, because statement parameters
            // start at 1 while ordinals start at 0.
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
        // scanTime is bound with no null check, because the Property type is a primitive long and
        // the column is NOT NULL. An unset value is stored as 0.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // uuid takes position 10, from ordinal 9. If it is null the position stays NULL after
            // clearBindings, and the NOT NULL primary key makes SQLite refuse the row.
            stmt.bindString(10, uuid);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            // waybillNo is position 11 and is one of the indexed columns, so the value bound here
            // is what lookups by waybill number search on.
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
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(17, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(18, empName);
        }
 
        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(19, recieverSignoff);
        }
 
        String signoffImg = entity.getSignoffImg();
        if (signoffImg != null) {
            stmt.bindString(20, signoffImg);
        }
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(21, voiceUrl);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(22, longitudeAndLatitude);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(23, opFlag);
        }
 
        String signInType = entity.getSignInType();
        if (signInType != null) {
            stmt.bindString(24, signInType);
        }
 
        String businessCode = entity.getBusinessCode();
        if (businessCode != null) {
            stmt.bindString(25, businessCode);
        }
 
        String businessAddress = entity.getBusinessAddress();
        if (businessAddress != null) {
            stmt.bindString(26, businessAddress);
        }
 
        String interceptSuccessTime = entity.getInterceptSuccessTime();
        if (interceptSuccessTime != null) {
            stmt.bindString(27, interceptSuccessTime);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            // failFlag is the last parameter, position 28, which matches the 28 columns of the
            // CREATE statement.
            stmt.bindString(28, failFlag);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement. The two overloads must keep identical positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressSignIn entity) {
        // Cleared for the same reason as in the other overload, so skipped null fields become
        // NULL.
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
        // As in the other overload, the primitive scanTime is always bound, at position 8.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // uuid is again position 10. A null value leaves the primary key NULL and the row is
            // refused.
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
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(17, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(18, empName);
        }
 
        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(19, recieverSignoff);
        }
 
        String signoffImg = entity.getSignoffImg();
        if (signoffImg != null) {
            stmt.bindString(20, signoffImg);
        }
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(21, voiceUrl);
        }
 
        String longitudeAndLatitude = entity.getLongitudeAndLatitude();
        if (longitudeAndLatitude != null) {
            stmt.bindString(22, longitudeAndLatitude);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(23, opFlag);
        }
 
        String signInType = entity.getSignInType();
        if (signInType != null) {
            stmt.bindString(24, signInType);
        }
 
        String businessCode = entity.getBusinessCode();
        if (businessCode != null) {
            stmt.bindString(25, businessCode);
        }
 
        String businessAddress = entity.getBusinessAddress();
        if (businessAddress != null) {
            stmt.bindString(26, businessAddress);
        }
 
        String interceptSuccessTime = entity.getInterceptSuccessTime();
        if (interceptSuccessTime != null) {
            stmt.bindString(27, interceptSuccessTime);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(28, failFlag);
        }
    }

    /**
     * Reads only the primary key, which sits at ordinal 9. The offset is where this entity's
     * columns begin in the cursor row, so with offset 0 the key is read from column 9.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL column yields a null key rather than an empty string.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExpressSignIn readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the ExpressSignIn constructor's parameter
        // order, which matches the column order. Every text column maps NULL to null. scanTime is
        // read directly as a long.
        ExpressSignIn entity = new ExpressSignIn(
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // empCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // empName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // recieverSignoff
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // signoffImg
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // voiceUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // longitudeAndLatitude
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // opFlag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // signInType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // businessCode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // businessAddress
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // interceptSuccessTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // failFlag
        );
        // Returns a new instance for each row. Object identity is left to AbstractDao.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpressSignIn entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, nulls included, so a
        // reloaded entity holds no stale values from before.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // scanTime is set straight from getLong, without the isNull check the text columns use,
        // because the column is NOT NULL.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key is overwritten as well, so after a refresh the entity's uuid is whatever the row
        // holds at offset plus 9.
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEmpCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmpName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRecieverSignoff(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignoffImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVoiceUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLongitudeAndLatitude(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOpFlag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSignInType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBusinessCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBusinessAddress(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setInterceptSuccessTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // failFlag at offset plus 27 is the last column this entity reads. Any later columns in a
        // joined cursor belong to other entities.
        entity.setFailFlag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExpressSignIn entity, long rowId) {
        // The rowId SQLite assigns is ignored. The key was already set by the caller, so the
        // entity's uuid is returned unchanged after the insert.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExpressSignIn entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressSignIn entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException. An
        // entity with a null uuid reports that it has no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated and refreshed
        // in place. Refreshing relies on the setter-based readEntity above.
        return true;
    }
    
}
