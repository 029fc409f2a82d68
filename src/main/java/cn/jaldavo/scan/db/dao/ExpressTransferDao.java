/*
 * Maps ExpressTransfer objects to rows of the SQLite table TABLE_EXPRESS_TRANSFER through
 * greenDAO's AbstractDao, keyed by the entity's uuid string rather than by a generated row id.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared insert
 * or update statement, and readKey and the two readEntity methods turn cursor rows back into
 * entities. All of these depend on one shared column order: a Properties ordinal n is column n in
 * createTable, cursor offset n in the readers, and bind index n + 1 in bindValues. Adding,
 * removing or reordering a column means changing all of these places together.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressTransfer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "TABLE_EXPRESS_TRANSFER".
*/
public class ExpressTransferDao extends AbstractDao<ExpressTransfer, String> {

    /**
     * The same name is written out again as a quoted literal in createTable and dropTable, so
     * renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_TRANSFER";

    /**
     * Properties of entity ExpressTransfer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal must equal the column's position in createTable and its
         * cursor offset in readEntity. For example, UserCode has ordinal 0, is read at offset + 0
         * and is bound at index 1.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * This is the only primitive-typed property. It matches the INTEGER NOT NULL column, so
         * both the binder and the readers handle it without any null check.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * This is the only property flagged as the primary key. Its ordinal 9 is why readKey reads
         * offset + 9 and why bindValues binds uuid at index 10.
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
        public final static Property RefId = new Property(18, String.class, "refId", false, "REF_ID");
        public final static Property EmpCode = new Property(19, String.class, "empCode", false, "EMP_CODE");
        public final static Property EmpName = new Property(20, String.class, "empName", false, "EMP_NAME");
        public final static Property FrequencyNo = new Property(21, String.class, "frequencyNo", false, "FREQUENCY_NO");
        public final static Property OpFlag = new Property(22, String.class, "opFlag", false, "OP_FLAG");
        public final static Property BizEmpCode = new Property(23, String.class, "bizEmpCode", false, "BIZ_EMP_CODE");
        public final static Property Remark = new Property(24, String.class, "remark", false, "REMARK");
        public final static Property OpUnifyFlag = new Property(25, String.class, "opUnifyFlag", false, "OP_UNIFY_FLAG");
        /**
         * FailFlag is the last property, so the table has 27 columns, numbered 0 to 26, and bind
         * indices run from 1 to 27.
         */
        public final static Property FailFlag = new Property(26, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * Builds the DAO without a DaoSession. Everything in this class works through the DaoConfig
     * alone, so no session is needed.
     */
    public ExpressTransferDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession that owns it, which the base class keeps for
     * session-level operations.
     */
    public ExpressTransferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused in the table statement and in all three index statements. With
        // ifNotExists set to true, calling this against a schema that already exists changes
        // nothing instead of failing partway through.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is declared TEXT PRIMARY KEY NOT NULL, so an entity whose uuid is null cannot be
        // inserted. bindValues leaves parameter 10 as NULL, and SQLite then rejects the row.
        // SCAN_TIME is NOT NULL because it comes from a Java long, which always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_TRANSFER\" (" +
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
                "\"REF_ID\" TEXT," + // 18: refId
                "\"EMP_CODE\" TEXT," + // 19: empCode
                "\"EMP_NAME\" TEXT," + // 20: empName
                "\"FREQUENCY_NO\" TEXT," + // 21: frequencyNo
                "\"OP_FLAG\" TEXT," + // 22: opFlag
                "\"BIZ_EMP_CODE\" TEXT," + // 23: bizEmpCode
                "\"REMARK\" TEXT," + // 24: remark
                "\"OP_UNIFY_FLAG\" TEXT," + // 25: opUnifyFlag
                "\"FAIL_FLAG\" TEXT);"); // 26: failFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_TRANSFER_SEND_STATUS ON \"TABLE_EXPRESS_TRANSFER\"" +
                " (\"SEND_STATUS\" ASC);");
        // Together with the SEND_STATUS index above, these ascending indexes let SQLite filter or
        // order by scan time and waybill number without scanning the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_TRANSFER_SCAN_TIME ON \"TABLE_EXPRESS_TRANSFER\"" +
                " (\"SCAN_TIME\" ASC);");
        // The index names are fixed strings built from the table and column names. If either is
        // renamed, this name should change too, or a later "IF NOT EXISTS" run would find the old
        // index name and skip creating the new one.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_TRANSFER_WAYBILL_NO ON \"TABLE_EXPRESS_TRANSFER\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, SQLite reports an error when the table is missing. SQLite
        // also drops the table's indexes along with it, so the three indexes created above need no
        // separate statements here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_TRANSFER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressTransfer entity) {
        // greenDAO reuses one compiled statement for many entities, and null fields below are
        // skipped rather than bound. Clearing first turns every skipped index into NULL. Without
        // it, if entity A bound "x" at index 25 and entity B has a null remark, B would be stored
        // with A's "x".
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
        // Bound unconditionally because getScanTime returns a primitive. It fills index 8, which
        // is column 7, SCAN_TIME.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        // The key is bound like any other column at index 10. Its value comes from the entity,
        // since the database does not generate it.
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
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(19, refId);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(20, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(21, empName);
        }
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            stmt.bindString(22, frequencyNo);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(23, opFlag);
        }
 
        String bizEmpCode = entity.getBizEmpCode();
        if (bizEmpCode != null) {
            stmt.bindString(24, bizEmpCode);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(25, remark);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(26, opUnifyFlag);
        }
 
        // Index 27 is the last placeholder and matches column 26, FAIL_FLAG. A new column would
        // need a new index 28 here, in the SQLiteStatement overload below, and in both readers.
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(27, failFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressTransfer entity) {
        // This overload does exactly what the DatabaseStatement version above does, but for
        // Android's SQLiteStatement type. Any change to the indices or null handling there must be
        // repeated here, or the two statement paths will store different rows.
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
 
        String refId = entity.getRefId();
        if (refId != null) {
            stmt.bindString(19, refId);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(20, empCode);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(21, empName);
        }
 
        String frequencyNo = entity.getFrequencyNo();
        if (frequencyNo != null) {
            stmt.bindString(22, frequencyNo);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(23, opFlag);
        }
 
        String bizEmpCode = entity.getBizEmpCode();
        if (bizEmpCode != null) {
            stmt.bindString(24, bizEmpCode);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(25, remark);
        }
 
        String opUnifyFlag = entity.getOpUnifyFlag();
        if (opUnifyFlag != null) {
            stmt.bindString(26, opUnifyFlag);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(27, failFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor, for instance after
        // columns from a joined table. With offset 0 the key comes from column 9, and with offset
        // 4 it comes from column 13. A SQL NULL becomes a Java null.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    @Override
    public ExpressTransfer readEntity(Cursor cursor, int offset) {
        // Arguments go to the entity's constructor positionally in ordinal order, so they must
        // match that constructor's parameter order exactly. Each string column is checked with
        // isNull first, so a SQL NULL becomes null rather than whatever getString would return for
        // it.
        ExpressTransfer entity = new ExpressTransfer(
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
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // refId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // empCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // empName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // frequencyNo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // opFlag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // bizEmpCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // remark
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // opUnifyFlag
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // failFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExpressTransfer entity, int offset) {
        // This overload overwrites an existing instance in place instead of allocating a new one,
        // so identity-based caches keep the same object. Every field is assigned, so a SQL NULL
        // clears whatever value the entity held before.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // As in the constructor path, the NOT NULL SCAN_TIME column is read straight into the
        // primitive setter.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key field is overwritten too. This works on the assumption that the row being read
        // is the one the entity already represents.
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWaybillNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEffectiveType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGoodsType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOpTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWeight(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInputWeight(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRefId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEmpCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEmpName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFrequencyNo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOpFlag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBizEmpCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRemark(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setOpUnifyFlag(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFailFlag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ExpressTransfer entity, long rowId) {
        // The SQLite rowid is ignored, because this table's key is the uuid the entity already
        // carries. The base class keeps using that string key after an insert, for example to
        // identify the entity in its cache.
        return entity.getUuid();
    }
    
    @Override
    public String getKey(ExpressTransfer entity) {
        // A null entity yields a null key instead of an exception. This lets callers ask for the
        // key of an absent object.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ExpressTransfer entity) {
        // Returns true only when uuid is non-null, which by the schema above is required for a row
        // to be stored. The entity itself must not be null here, because it is dereferenced
        // directly.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities. An update finds the
        // row through the uuid bound in bindValues.
        return true;
    }
    
}
