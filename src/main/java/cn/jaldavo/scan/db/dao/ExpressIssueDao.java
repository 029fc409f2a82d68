/*
 * Maps ExpressIssue objects to rows of one SQLite table through greenDAO, keyed by a text UUID
 * column rather than a numeric row id. The static createTable and dropTable methods build and
 * remove the 29-column table and its three indexes. The instance methods convert in both
 * directions: bindValues copies entity getters into statement parameters, and the two readEntity
 * overloads copy cursor columns back, either through the constructor or through setters. All of
 * these rely on one fixed column order, where property ordinal n is column n, bound at parameter n
 * + 1 and read at cursor position offset + n. Adding, removing or reordering a column therefore
 * needs the same change in Properties, the CREATE TABLE text, both bindValues methods and both
 * readEntity methods.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressIssue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TABLE_EXPRESS_ISSUE".
*/
public class ExpressIssueDao extends AbstractDao<ExpressIssue, String> {

    /**
     * Table name handed to the greenDAO machinery; the CREATE, INDEX and DROP statements below
     * repeat it as literal quoted text instead of using this constant, so the two must be kept
     * equal by hand.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_ISSUE";

    /**
     * Properties of entity ExpressIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs a 0-based ordinal, a Java type, the entity field name, a primary-key
         * flag and the column name; the ordinal must equal the column's position in CREATE TABLE,
         * because cursor reads use offset plus this number.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        /**
         * SEND_STATUS, SCAN_TIME and WAYBILL_NO are the three indexed columns, so conditions built
         * from these constants, such as Properties.SendStatus.eq(value), can use an index instead
         * of scanning the table.
         */
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * The only numeric column, held as a primitive long so it can never be null; it maps to
         * INTEGER NOT NULL and is always bound, even when zero.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * The only property flagged as primary key, at ordinal 9; readKey, getKey, hasKey and
         * updateKeyAfterInsert all work through this value rather than SQLite's row id.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        public final static Property IssueType = new Property(16, String.class, "issueType", false, "ISSUE_TYPE");
        public final static Property IssueDescription = new Property(17, String.class, "issueDescription", false, "ISSUE_DESCRIPTION");
        public final static Property IssueImg = new Property(18, String.class, "issueImg", false, "ISSUE_IMG");
        public final static Property Feature = new Property(19, String.class, "feature", false, "FEATURE");
        public final static Property RefId = new Property(20, String.class, "refId", false, "REF_ID");
        public final static Property OpFlag = new Property(21, String.class, "opFlag", false, "OP_FLAG");
        public final static Property IssueTypeExtend = new Property(22, String.class, "issueTypeExtend", false, "ISSUE_TYPE_EXTEND");
        public final static Property IssueImgExtend = new Property(23, String.class, "issueImgExtend", false, "ISSUE_IMG_EXTEND");
        public final static Property IssueDesc = new Property(24, String.class, "issueDesc", false, "ISSUE_DESC");
        /**
         * Length, width and height are stored as text, so sorting or comparing them in SQL follows
         * string order: "10" sorts before "9".
         */
        public final static Property Length = new Property(25, String.class, "length", false, "LENGTH");
        public final static Property Width = new Property(26, String.class, "width", false, "WIDTH");
        public final static Property Height = new Property(27, String.class, "height", false, "HEIGHT");
        /**
         * Highest ordinal, 28, so one entity spans 29 columns and readEntity reads cursor
         * positions offset through offset + 28.
         */
        public final static Property FailFlag = new Property(28, String.class, "failFlag", false, "FAIL_FLAG");
    }

    /**
     * Passes the configuration to AbstractDao without a DaoSession.
     */
    public ExpressIssueDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also gives AbstractDao the owning DaoSession.
     */
    public ExpressIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all three indexes, so with ifNotExists true the
        // method can run again on an existing schema without error, while with false a second run
        // fails on the first CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is TEXT PRIMARY KEY NOT NULL, so an insert whose uuid is null leaves parameter 10
        // unbound and SQLite rejects the row; a second plain insert with an existing uuid also
        // fails on the primary key, while greenDAO's insertOrReplace overwrites the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_ISSUE\" (" +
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
                "\"ISSUE_TYPE\" TEXT," + // 16: issueType
                "\"ISSUE_DESCRIPTION\" TEXT," + // 17: issueDescription
                "\"ISSUE_IMG\" TEXT," + // 18: issueImg
                "\"FEATURE\" TEXT," + // 19: feature
                "\"REF_ID\" TEXT," + // 20: refId
                "\"OP_FLAG\" TEXT," + // 21: opFlag
                "\"ISSUE_TYPE_EXTEND\" TEXT," + // 22: issueTypeExtend
                "\"ISSUE_IMG_EXTEND\" TEXT," + // 23: issueImgExtend
                "\"ISSUE_DESC\" TEXT," + // 24: issueDesc
                "\"LENGTH\" TEXT," + // 25: length
                "\"WIDTH\" TEXT," + // 26: width
                "\"HEIGHT\" TEXT," + // 27: height
                "\"FAIL_FLAG\" TEXT);"); // 28: failFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_ISSUE_SEND_STATUS" +
                " ON \"TABLE_EXPRESS_ISSUE\"" +
                " (\"SEND_STATUS\" ASC);");
        // Like the SEND_STATUS index just above, these ascending indexes serve lookups and
        // ordering by scan time and waybill number; their names include the table name so they do
        // not clash with indexes of other tables.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_ISSUE_SCAN_TIME" +
                " ON \"TABLE_EXPRESS_ISSUE\"" +
                " (\"SCAN_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_ISSUE_WAYBILL_NO" +
                " ON \"TABLE_EXPRESS_ISSUE\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so no separate DROP INDEX is needed;
        // with ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Overload that greenDAO calls with its own DatabaseStatement wrapper; the SQLiteStatement
     * overload below must keep the same positions and null handling.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressIssue entity) {
        // A prepared statement can be reused for several entities, and without clearing, a field
        // that is null now would keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Parameter positions are 1-based, one above the Property ordinal: userCode is ordinal 0
        // and parameter 1, failFlag is ordinal 28 and parameter 29. A null string is skipped,
        // which leaves its parameter NULL after the clear above.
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
        // scanTime is a primitive, so it is bound with no null check; a value of 0 is stored as 0,
        // never as NULL.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        // uuid goes to parameter 10, ordinal 9 plus one; if it is null the parameter stays NULL
        // and the NOT NULL primary key refuses the insert.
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
 
        String issueType = entity.getIssueType();
        if (issueType != null) {
            stmt.bindString(17, issueType);
        }
 
        String issueDescription = entity.getIssueDescription();
        if (issueDescription != null) {
            stmt.bindString(18, issueDescription);
        }
 
        String issueImg = entity.getIssueImg();
        if (issueImg != null) {
            stmt.bindString(19, issueImg);
        }
 
        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(20, feature);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(21, refId);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(22, opFlag);
        }
 
        String issueTypeExtend = entity.getIssueTypeExtend();
        if (issueTypeExtend != null) {
            stmt.bindString(23, issueTypeExtend);
        }
 
        String issueImgExtend = entity.getIssueImgExtend();
        if (issueImgExtend != null) {
            stmt.bindString(24, issueImgExtend);
        }
 
        String issueDesc = entity.getIssueDesc();
        if (issueDesc != null) {
            stmt.bindString(25, issueDesc);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(26, length);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(27, width);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(28, height);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(29, failFlag);
        }
    }

    /**
     * Same binding written against Android's SQLiteStatement directly; any column change made in
     * the DatabaseStatement overload must be mirrored here with the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressIssue entity) {
        // Cleared for the same reason as in the other overload, so values from an earlier entity
        // cannot remain in parameters whose field is now null.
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
        // Mirrors the unconditional scanTime bind at parameter 8.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        // Parameter 10 carries the primary key here as well.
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
 
        String issueType = entity.getIssueType();
        if (issueType != null) {
            stmt.bindString(17, issueType);
        }
 
        String issueDescription = entity.getIssueDescription();
        if (issueDescription != null) {
            stmt.bindString(18, issueDescription);
        }
 
        String issueImg = entity.getIssueImg();
        if (issueImg != null) {
            stmt.bindString(19, issueImg);
        }
 
        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(20, feature);
        }
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(21, refId);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(22, opFlag);
        }
 
        String issueTypeExtend = entity.getIssueTypeExtend();
        if (issueTypeExtend != null) {
            stmt.bindString(23, issueTypeExtend);
        }
 
        String issueImgExtend = entity.getIssueImgExtend();
        if (issueImgExtend != null) {
            stmt.bindString(24, issueImgExtend);
        }
 
        String issueDesc = entity.getIssueDesc();
        if (issueDesc != null) {
            stmt.bindString(25, issueDesc);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(26, length);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(27, width);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(28, height);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(29, failFlag);
        }
    }

    /**
     * Reads only the primary key, at offset + 9 because uuid is ordinal 9: with offset 0 that is
     * cursor column 9, with offset 5 it is column 14. A NULL column gives null rather than a
     * string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExpressIssue readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 29 columns to the constructor in ordinal order, so
        // the constructor's parameter order must match Properties exactly. The offset is where
        // this entity's columns begin in the row, which lets a query place other columns first.
        // Each string column is null-checked so SQL NULL becomes Java null, while scanTime skips
        // the check because its column is NOT NULL.
        ExpressIssue entity = new ExpressIssue( //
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // issueType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // issueDescription
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // issueImg
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // feature
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // refId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // opFlag
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // issueTypeExtend
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // issueImgExtend
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // issueDesc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // length
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // width
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // height
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // failFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpressIssue entity, int offset) {
        // Fills an existing entity from the row instead of creating one, overwriting every field
        // including uuid; a NULL column sets its field to null rather than leaving the old value.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read without a null check, since SCAN_TIME is NOT NULL.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIssueType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIssueDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIssueImg(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFeature(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRefId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOpFlag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIssueTypeExtend(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIssueImgExtend(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIssueDesc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLength(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setWidth(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setHeight(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFailFlag(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExpressIssue entity, long rowId) {
        // The row id from the insert is ignored because the key is the entity's own uuid, already
        // set before the insert; the entity is not changed.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExpressIssue entity) {
        // A null entity yields a null key instead of an exception; otherwise the key is the uuid
        // string.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ExpressIssue entity) {
        // Unlike getKey, this calls a method on the entity directly, so it needs a non-null
        // entity; an entity whose uuid is still null counts as having no key.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that ExpressIssue objects can be changed in place, which the
        // setter-based readEntity overload above depends on.
        return true;
    }
    
}
