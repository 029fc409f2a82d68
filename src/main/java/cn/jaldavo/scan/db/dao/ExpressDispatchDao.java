/*
 * Maps ExpressDispatch objects to rows of a SQLite table and back, as a greenDAO data access
 * class. The nested Properties list gives each column a fixed ordinal, and every other method
 * depends on that order. createTable builds the table and three indexes. Both bindValues overloads
 * write entity fields into statement parameters numbered ordinal plus one. readEntity and readKey
 * read cursor columns at offset plus ordinal. The text uuid column is the key, so the key methods
 * return the entity's uuid and never a SQLite row id.
 */
package cn.jaldavo.scan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.scan.db.table.ExpressDispatch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_EXPRESS_DISPATCH".
*/
public class ExpressDispatchDao extends AbstractDao<ExpressDispatch, String> {

    /**
     * The same quoted name is written out again in createTable, dropTable and the index
     * statements, so renaming the table means changing all of those strings along with this
     * constant.
     */
    public static final String TABLENAME = "TABLE_EXPRESS_DISPATCH";

    /**
     * Properties of entity ExpressDispatch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column's position. bindValues binds at position plus
         * one, readEntity reads at offset plus position, and createTable lists the columns in this
         * same order. For example, UserCode is 0, so it is bound at parameter 1 and read at offset
         * + 0. Inserting or reordering a column means updating every one of those places together.
         */
        public final static Property UserCode = new Property(0, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property SendStatus = new Property(3, String.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ScanRole = new Property(4, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property ClientProgramRole = new Property(5, String.class, "clientProgramRole", false, "CLIENT_PROGRAM_ROLE");
        public final static Property ErrorDescription = new Property(6, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        /**
         * ScanTime is the only primitive long property. The table declares it INTEGER NOT NULL, so
         * it is always bound and read with no null check, and a NULL stored value comes back as 0
         * from getLong.
         */
        public final static Property ScanTime = new Property(7, long.class, "scanTime", false, "SCAN_TIME");
        public final static Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * This is the only Property whose primary-key flag is true, so uuid (position 9) is the
         * key type String used by readKey, getKey and hasKey.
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
        public final static Property ReplaceOp = new Property(22, String.class, "replaceOp", false, "REPLACE_OP");
        public final static Property OpFlag = new Property(23, String.class, "opFlag", false, "OP_FLAG");
        public final static Property DeliveryTpey = new Property(24, String.class, "deliveryTpey", false, "DELIVERY_TPEY");
        public final static Property ReplaceDeliveryCode = new Property(25, String.class, "replaceDeliveryCode", false, "REPLACE_DELIVERY_CODE");
        public final static Property LoopBagNo = new Property(26, String.class, "loopBagNo", false, "LOOP_BAG_NO");
        public final static Property FailFlag = new Property(27, String.class, "failFlag", false, "FAIL_FLAG");
    }


    /**
     * Base-class setup only. The session-aware constructor below is the one a DaoSession would use
     * when it creates this DAO.
     */
    public ExpressDispatchDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to AbstractDao along with the config.
     */
    public ExpressDispatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes. With ifNotExists set,
        // running this against an existing schema creates nothing and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties order, and each trailing comment gives the position.
        // Only SCAN_TIME and UUID are NOT NULL, and UUID is the TEXT primary key, so SQLite keys
        // rows by that string and not by row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_EXPRESS_DISPATCH\" (" +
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
                "\"REPLACE_OP\" TEXT," + // 22: replaceOp
                "\"OP_FLAG\" TEXT," + // 23: opFlag
                "\"DELIVERY_TPEY\" TEXT," + // 24: deliveryTpey
                "\"REPLACE_DELIVERY_CODE\" TEXT," + // 25: replaceDeliveryCode
                "\"LOOP_BAG_NO\" TEXT," + // 26: loopBagNo
                "\"FAIL_FLAG\" TEXT);"); // 27: failFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_DISPATCH_SEND_STATUS ON \"TABLE_EXPRESS_DISPATCH\"" +
                " (\"SEND_STATUS\" ASC);");
        // Indexes SCAN_TIME in ascending order, so queries that filter or sort on scan time can
        // avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_DISPATCH_SCAN_TIME ON \"TABLE_EXPRESS_DISPATCH\"" +
                " (\"SCAN_TIME\" ASC);");
        // Indexes WAYBILL_NO. This column is not unique, so several rows may share one waybill
        // number and still have different uuids.
        db.execSQL("CREATE INDEX " + constraint + "IDX_TABLE_EXPRESS_DISPATCH_WAYBILL_NO ON \"TABLE_EXPRESS_DISPATCH\"" +
                " (\"WAYBILL_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so the three indexes made in
        // createTable need no drop statements of their own.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_EXPRESS_DISPATCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressDispatch entity) {
        // Statements are reused from one entity to the next. Clearing first resets every parameter
        // to NULL, so a null field, which is skipped below, stays NULL and does not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            // Parameter numbers are one-based, which is why each one is its Property position plus
            // one. userCode at 0 goes to 1 and failFlag at 27 goes to 28.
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
        // Bound without a null check because getScanTime returns a primitive, which always meets
        // the NOT NULL column.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // If uuid is null, parameter 10 stays NULL after clearBindings, and SQLite rejects
            // that for the NOT NULL primary key. An entity must have its uuid set before it is
            // inserted or updated.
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
 
        String replaceOp = entity.getReplaceOp();
        if (replaceOp != null) {
            stmt.bindString(23, replaceOp);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(24, opFlag);
        }
 
        String deliveryTpey = entity.getDeliveryTpey();
        if (deliveryTpey != null) {
            stmt.bindString(25, deliveryTpey);
        }
 
        String replaceDeliveryCode = entity.getReplaceDeliveryCode();
        if (replaceDeliveryCode != null) {
            stmt.bindString(26, replaceDeliveryCode);
        }
 
        String loopBagNo = entity.getLoopBagNo();
        if (loopBagNo != null) {
            stmt.bindString(27, loopBagNo);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(28, failFlag);
        }
    }

    /**
     * Identical mapping for the platform SQLiteStatement type, used when greenDAO works with the
     * Android database directly instead of through its Database wrapper. Any change to the column
     * mapping has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressDispatch entity) {
        // Same reason as the other overload: the reset keeps values from a previously bound entity
        // out of columns that are null on this one.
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
        // Always bound, with no null check, matching the primitive long getter and the NOT NULL
        // column.
        stmt.bindLong(8, entity.getScanTime());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Parameter 10 is uuid, Property position 9 plus one. It is left unbound when null,
            // just as in the other overload.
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
 
        String replaceOp = entity.getReplaceOp();
        if (replaceOp != null) {
            stmt.bindString(23, replaceOp);
        }
 
        String opFlag = entity.getOpFlag();
        if (opFlag != null) {
            stmt.bindString(24, opFlag);
        }
 
        String deliveryTpey = entity.getDeliveryTpey();
        if (deliveryTpey != null) {
            stmt.bindString(25, deliveryTpey);
        }
 
        String replaceDeliveryCode = entity.getReplaceDeliveryCode();
        if (replaceDeliveryCode != null) {
            stmt.bindString(26, replaceDeliveryCode);
        }
 
        String loopBagNo = entity.getLoopBagNo();
        if (loopBagNo != null) {
            stmt.bindString(27, loopBagNo);
        }
 
        String failFlag = entity.getFailFlag();
        if (failFlag != null) {
            stmt.bindString(28, failFlag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read straight from column offset + 9, uuid's position, without building an
        // entity. offset lets the row start partway along a wider joined cursor.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExpressDispatch readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in Property order, so they must match the
        // ExpressDispatch constructor's parameter order exactly. Every String column turns a SQL
        // NULL into Java null. scanTime at offset + 7 uses getLong with no null check.
        ExpressDispatch entity = new ExpressDispatch(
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
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // replaceOp
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // opFlag
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // deliveryTpey
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // replaceDeliveryCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // loopBagNo
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // failFlag
        );
        // The newly built entity is returned without being attached to any session here, since
        // AbstractDao handles identity-scope bookkeeping.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpressDispatch entity, int offset) {
        // Refreshes an existing instance in place. It uses the same offsets as the
        // constructor-based readEntity, and every field is overwritten, so a field whose column is
        // NULL becomes null.
        entity.setUserCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScanRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientProgramRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The only setter fed a primitive, and it reads with no isNull check, just as in the
        // constructor path.
        entity.setScanTime(cursor.getLong(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The key is overwritten along with the other fields, so after a refresh the instance's
        // uuid is whatever the row holds.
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
        entity.setReplaceOp(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOpFlag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDeliveryTpey(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReplaceDeliveryCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLoopBagNo(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // This is the last column at position 27. A new column would go after it here, in the
        // constructor call, in both bindValues overloads and in createTable.
        entity.setFailFlag(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExpressDispatch entity, long rowId) {
        // The SQLite row id from the insert is ignored. The key is the uuid the entity already had
        // before the insert, so nothing is written back to the entity.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExpressDispatch entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ExpressDispatch entity) {
        // This reads uuid without a null check on entity, so callers must pass a non-null entity.
        // It returns false only when the uuid itself is null.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so AbstractDao treats instances of this entity as writable rather than
        // read-only.
        return true;
    }
    
}
