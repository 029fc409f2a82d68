/*
 * Maps ExpressArrive objects to a 28-column SQLite table keyed by a text uuid, as a subclass of
 * the greenDAO AbstractDao base class. Beside the shared scan fields, each row carries a frequency
 * number, the previous organisation's code and name, weight, width, height, length, volume and
 * three flags, all stored as text. createTable and dropTable manage the schema. bindValues writes
 * an object into a statement, and readKey and the two readEntity methods rebuild or refill an
 * object from a cursor row. Columns are matched only by position, so Properties, the CREATE TABLE
 * list, bind indices and cursor offsets must move together.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressArrive;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_EXPRESS_ARRIVE".
 */
public class ExpressArriveDao extends AbstractDao<ExpressArrive, String> {

    /**
     * The schema methods below hard-code this same name as a literal rather than reading the
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_ARRIVE";

    /**
     * Properties of entity ExpressArrive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the position the other methods use: bind index is ordinal + 1 and
         * cursor column is offset + ordinal. Only Uuid carries the primary-key flag.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        /**
         * SendStatus comes before ScanRole here, the reverse of EbayExpressReceiveDao. Positions 3
         * and 4 therefore cannot be copied between the two DAOs.
         */
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * The one numeric column, a primitive long, matching the INTEGER NOT NULL declaration.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * Ordinal 9 fixes the key's place in every row, which readKey depends on.
         */
        public final static Property Uuid = new Property(9, String.class, "uuid", true, "UUID");
        public final static Property WaybillNo = new Property(10, String.class, "waybillNo", false, "WAYBILL_NO");
        public final static Property ExpType = new Property(11, String.class, "expType", false, "EXP_TYPE");
        public final static Property OpCode = new Property(12, String.class, "opCode", false, "OP_CODE");
        public final static Property EffectiveType = new Property(13, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        public final static Property GoodsType = new Property(14, String.class, "goodsType", false, "GOODS_TYPE");
        public final static Property OpTime = new Property(15, String.class, "opTime", false, "OP_TIME");
        /**
         * These twelve properties, ordinals 16 to 27, have no counterpart in
         * EbayExpressReceiveDao, which stops after opFlag.
         */
        public final static Property FrequencyNo = new Property(16, String.class, "frequencyNo", false, "FREQUENCY_NO");
        public final static Property LastOrgCode = new Property(17, String.class, "lastOrgCode", false, "LAST_ORG_CODE");
        public final static Property LastOrgName = new Property(18, String.class, "lastOrgName", false, "LAST_ORG_NAME");
        /**
         * Weight, input weight, the three dimensions and volume are text columns. SQL comparisons
         * on them are string comparisons, so "10" sorts before "9".
         */
        public final static Property Weight = new Property(19, String.class, "weight", false, "WEIGHT");
        public final static Property InputWeight = new Property(20, String.class, "inputWeight", false, "INPUT_WEIGHT");
        public final static Property Width = new Property(21, String.class, "width", false, "WIDTH");
        public final static Property Height = new Property(22, String.class, "height", false, "HEIGHT");
        public final static Property Length = new Property(23, String.class, "length", false, "LENGTH");
        public final static Property Volume = new Property(24, String.class, "volume", false, "VOLUME");
        public final static Property OpFlag = new Property(25, String.class, "opFlag", false, "OP_FLAG");
        public final static Property OpUnifyFlag = new Property(26, String.class, "opUnifyFlag", false, "OP_UNIFY_FLAG");
        public final static Property FailFlag = new Property(27, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * Constructor without a session; only the table metadata goes to the base class.
     */
    public ExpressArriveDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the table metadata and the session to the base class.
     */
    public ExpressArriveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, with ifNotExists true the SQL starts with CREATE TABLE IF NOT EXISTS
        // "TABLE_EXPRESS_ARRIVE", and a repeat call is a no-op. With false, a repeat call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaration order must equal Properties ordinal order, since the cursor and binding code
        // address columns by number. UUID and SCAN_TIME are the only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_ARRIVE\" (" + //
                "\"USER_CODE\" TEXT," + // 0: userCode
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"ORG_CODE\" TEXT," + // 2: orgCode
                "\"SEND_STATUS\" TEXT," + // 3: sendStatus
                "\"SCAN_ROLE\" TEXT," + // 4: scanRole
                "\"CLIENT_PROGRAM_ROLE\" TEXT," + // 5: clientProgramRole
                "\"ERROR_DESCRIPTION\" TEXT," + // 6: errorDescription
                "\"SCAN_TIME\" INTEGER NOT NULL," + // 7: scanTime
                "\"UPLOAD_TIME\" TEXT," + // 8: uploadTime
                "\"UUID\" TEXT PRIMARY KEY NOT NULL," + // 9: uuid
                "\"WAYBILL_NO\" TEXT," + // 10: waybillNo
                "\"EXP_TYPE\" TEXT," + // 11: expType
                "\"OP_CODE\" TEXT," + // 12: opCode
                "\"EFFECTIVE_TYPE\" TEXT," + // 13: effectiveType
                "\"GOODS_TYPE\" TEXT," + // 14: goodsType
                "\"OP_TIME\" TEXT," + // 15: opTime
                "\"FREQUENCY_NO\" TEXT," + // 16: frequencyNo
                "\"LAST_ORG_CODE\" TEXT," + // 17: lastOrgCode
                "\"LAST_ORG_NAME\" TEXT," + // 18: lastOrgName
                "\"WEIGHT\" TEXT," + // 19: weight
                "\"INPUT_WEIGHT\" TEXT," + // 20: inputWeight
                "\"WIDTH\" TEXT," + // 21: width
                "\"HEIGHT\" TEXT," + // 22: height
                "\"LENGTH\" TEXT," + // 23: length
                "\"VOLUME\" TEXT," + // 24: volume
                "\"OP_FLAG\" TEXT," + // 25: opFlag
                "\"OP_UNIFY_FLAG\" TEXT," + // 26: opUnifyFlag
                "\"FAIL_FLAG\" TEXT);"); // 27: failFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this throws when the table is absent; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_ARRIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressArrive entity) {
        // The statement may be reused from a previous entity. Clearing all bindings first means
        // any null field below stays NULL, instead of inheriting that entity's value.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            // Parameter indices are one-based, so ordinal 0 goes to index 1. The same offset by
            // one holds through index 28.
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
            // Index 4 holds sendStatus, following this table's own ordering, where it precedes
            // scanRole.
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
 
        // Always bound, since a long cannot be null; an unset scan time is stored as 0.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // uuid has ordinal 9, so it binds to index 10. If it is null, the parameter stays NULL
            // and the insert fails the primary key's NOT NULL constraint.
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
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            // From here on, the indices cover the columns this table adds: 17 to 19 for the
            // frequency and previous-organisation fields, then the measurements.
            stmt.bindString(17, frequencyNo);
        }
 
        String lastOrgCode = entity.getLastOrgCode();
        if (lastOrgCode != null) {
            stmt.bindString(18, lastOrgCode);
        }
 
        String lastOrgName = entity.getLastOrgName();
        if (lastOrgName != null) {
            stmt.bindString(19, lastOrgName);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(20, weight);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(21, inputWeight);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            // Dimensions are bound as strings exactly as held in the object; nothing here parses
            // or checks them as numbers.
            stmt.bindString(22, width);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(23, height);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(24, length);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(25, volume);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(26, opFlag);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(27, opUnifyFlag);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            // Index 28 is the final parameter, one per column of the 28-column table.
            stmt.bindString(28, failFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressArrive entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement type. Both
        // overloads need the same index for each field, or inserts through one path would put data
        // in the wrong columns.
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
 
        // Bound unconditionally, like the other overload.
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
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            stmt.bindString(17, frequencyNo);
        }
 
        String lastOrgCode = entity.getLastOrgCode();
        if (lastOrgCode != null) {
            stmt.bindString(18, lastOrgCode);
        }
 
        String lastOrgName = entity.getLastOrgName();
        if (lastOrgName != null) {
            stmt.bindString(19, lastOrgName);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(20, weight);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(21, inputWeight);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(22, width);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(23, height);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(24, length);
        }
 
        String volume = entity.getVolume();
        if (volume != null) {
            stmt.bindString(25, volume);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(26, opFlag);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(27, opUnifyFlag);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(28, failFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Pulls only the key from a row. With the entity's columns starting at cursor column 0,
        // this reads column 9; starting at 12, it reads column 21. A NULL there comes back as
        // null.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    @Override
    public ExpressArrive readEntity(Cursor cursor, int offset) {
        // Creates a fresh object with constructor arguments in column order, mapping each NULL
        // text column to null. scanTime uses getLong directly, since the schema forbids NULL
        // there.
        ExpressArrive entity = new ExpressArrive( //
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // frequencyNo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastOrgCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastOrgName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // weight
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // inputWeight
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // width
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // height
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // length
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // volume
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // opFlag
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // opUnifyFlag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // failFlag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExpressArrive entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting fields to
        // null, so the base class can refresh an instance without allocating a new one.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Offsets 3 and 4 follow this table's order: sendStatus first, then scanRole.
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read without a null check, matching the NOT NULL SCAN_TIME column.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFrequencyNo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastOrgCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastOrgName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWeight(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInputWeight(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWidth(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHeight(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLength(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVolume(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOpFlag(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOpUnifyFlag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Offset 27 is the last column.
        entity.setFailFlag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }

    @Override
    protected final String updateKeyAfterInsert(ExpressArrive entity, long rowId) {
        // The row id passed in by the base class is not used. The uuid already on the object
        // becomes the key recorded for it after insert.
        return entity.getUuid();
    }

    @Override
    public String getKey(ExpressArrive entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressArrive entity) {
        // True whenever uuid is non-null; an empty string also counts as having a key.
        return entity.getUuid() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // A constant true for every ExpressArrive object, with no per-entity decision.
        return true;
    }
    
}
