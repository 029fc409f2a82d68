/*
 * Maps ScanDataTemp objects to rows of the TABLE_SCAN_DATA_TEMP SQLite table through greenDAO's
 * AbstractDao and back again. The nested Properties class gives each field a zero-based ordinal, a
 * Java type and a column name. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into a prepared statement at position ordinal + 1, and the two
 * readEntity overloads read a cursor row at column offset + ordinal. The Properties ordinals, the
 * CREATE TABLE column order, both bind orders and both read orders must all stay in step, and the
 * image list passes through one shared StringConverter on both the write and the read path.
 */
package cn.jaldavo.sxz.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_SCAN_DATA_TEMP".
*/
public class ScanDataTempDao extends AbstractDao<ScanDataTemp, Long> {

    /**
     * createTable and dropTable spell out the same quoted name instead of using this constant, so
     * renaming the table means editing all three places.
     */
    public static final String TABLENAME = "TABLE_SCAN_DATA_TEMP";

    // 图片列表与数据库字符串之间的转换器
    private final StringConverter imageListConverter = new StringConverter();

    /**
     * 表字段定义
     */
    public static class Properties {
        // 自增主键
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        // 运单号
        public final static Property WaybillNo = new Property(1, String.class, "waybillNo", false, "WAYBILL_NO");
        // 操作码
        public final static Property OpCode = new Property(2, String.class, "opCode", false, "OP_CODE");
        // 扫描时间
        public final static Property ScanTime = new Property(3, long.class, "scanTime", false, "SCAN_TIME");
        //此扫描记录的uuid
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
        //手动填入重量
        public final static Property InputWeight = new Property(5, String.class, "inputWeight", false, "INPUT_WEIGHT");
        //图片地址
        public final static Property ImgUrl = new Property(6, String.class, "imgUrl", false, "IMG_URL");
        //物品类型名称
        public final static Property GoodsTypeName = new Property(7, String.class, "goodsTypeName", false, "GOODS_TYPE_NAME");
        //物品类型代码
        public final static Property GoodsTypeCode = new Property(8, String.class, "goodsTypeCode", false, "GOODS_TYPE_CODE");
        //操作描述
        public final static Property OpDescription = new Property(9, String.class, "opDescription", false, "OP_DESCRIPTION");
        /**
         * Like the other boolean properties, this one is stored in a NOT NULL INTEGER column as 1
         * or 0 and read back by testing the stored value against zero.
         */
        public final static Property IsEbay = new Property(10, boolean.class, "isEbay", false, "IS_EBAY");
        //3code
        public final static Property ThreeCode = new Property(11, String.class, "threeCode", false, "THREE_CODE");
        //收件人手机
        public final static Property ReceiverMobile = new Property(12, String.class, "receiverMobile", false, "RECEIVER_MOBILE");
        //收件签名
        public final static Property RecieverSignoff = new Property(13, String.class, "recieverSignoff", false, "RECIEVER_SIGNOFF");
        //是否代收货款
        public final static Property IsCod = new Property(14, boolean.class, "isCod", false, "IS_COD");
        //代收货款金额
        public final static Property CodAmount = new Property(15, String.class, "codAmount", false, "COD_AMOUNT");
        //是否运费到付
        public final static Property IsFreightCollect = new Property(16, boolean.class, "isFreightCollect", false, "IS_FREIGHT_COLLECT");
        //运费到付金额
        public final static Property FreightCollectAmount = new Property(17, String.class, "freightCollectAmount", false, "FREIGHT_COLLECT_AMOUNT");
        //最新状态
        public final static Property WaybillNoLatestStatus = new Property(18, String.class, "waybillNoLatestStatus", false, "WAYBILL_NO_LATEST_STATUS");
        //状态是否异常
        public final static Property IsStatusError = new Property(19, boolean.class, "isStatusError", false,"IS_STATUS_ERROR");
        //有效类型
        public final static Property EffectiveType = new Property(20, String.class, "effectiveType", false, "EFFECTIVE_TYPE");
        //照片
        public final static Property ImageList = new Property(21, String.class, "imageList", false, "IMAGE_LIST");
        /**
         * The ordinal here is 22, so bindValues writes this field at statement index 23 and
         * readEntity reads it from cursor column offset + 22. Every ordinal must equal the
         * column's position in the CREATE TABLE list, counting from 0.
         */
        public final static Property DirectionKey = new Property(22, String.class, "directionKey", false, "DIRECTION_KEY");
        //签收类型
        public final static Property SignInType = new Property(23, String.class, "signInType", false, "SIGN_IN_TYPE");
        /**
         * This is a plain nullable TEXT column. A null field leaves the bind slot unset, so the
         * column is stored as SQL NULL.
         */
        public final static Property BusinessCode = new Property(24, String.class, "businessCode", false, "BUSINESS_CODE");
        /**
         * This field uses ordinal 25, which is bind index 26 and cursor column offset + 25. It
         * follows the same null-to-NULL rule as the other String columns.
         */
        public final static Property BusinessAddress = new Property(25, String.class, "businessAddress", false, "BUSINESS_ADDRESS");
        //扫描显示的手机号码
        public final static Property ScanPhone = new Property(26, String.class, "scanPhone", false, "SCAN_PHONE");
        //虚拟手机号码
        public final static Property MagicPhone = new Property(27, String.class, "magicPhone", false, "MAGIC_PHONE");
        //电话来源类型
        public final static Property PhoneSourceType = new Property(28, String.class, "phoneSourceType", false, "PHONE_SOURCE_TYPE");
        /**
         * 循环袋号
         */
        public final static Property LoopBagNo = new Property(29, String.class, "loopBagNo", false, "LOOP_BAG_NO");
        /**
         * 替换路由码
         */
        public final static Property ReplaceDeliveryCode = new Property(30, String.class, "replaceDeliveryCode", false, "REPLACE_DELIVERY_CODE");
        /**
         * 替换操作码
         */
        public final static Property ReplaceOp = new Property(31, String.class, "replaceOp", false, "REPLACE_OP");
        /**
         * 派件类型
         */
        public final static Property DeliveryType = new Property(32, int.class, "deliveryType", false, "DELIVERY_TYPE");
        /**
         * 是否异常
         */
        public final static Property IsAbnormal = new Property(33, boolean.class, "isAbnormal", false, "IS_ABNORMAL");
        /**
         * 拦截成功时间
         */
        public final static Property InterceptSuccessTime = new Property(34, long.class, "interceptSuccessTime", false, "INTERCEPT_SUCCESS_TIME");
        /**
         * 下发长度
         */
        public final static Property IssueLength = new Property(35, String.class, "issueLength", false, "ISSUE_LENGTH");
        /**
         * 下发宽度
         */
        public final static Property IssueWidth = new Property(36, String.class, "issueWidth", false, "ISSUE_WIDTH");
        /**
         * 下发高度
         */
        public final static Property IssueHeight = new Property(37, String.class, "issueHeight", false, "ISSUE_HEIGHT");

        /**
         * 修改后的派件类型
         */
        public final static Property ChangeDeliveryType = new Property(38, String.class, "changeDeliveryType", false, "CHANGE_DELIVERY_TYPE");
    }

    /**
     * This constructor takes only the config, so the DAO is built without a session and
     * AbstractDao keeps just the table metadata from the config.
     */
    public ScanDataTempDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor passes the session to AbstractDao along with the config. It is the form
     * that takes a DaoSession.
     */
    public ScanDataTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix carries its own trailing space so that it joins
        // cleanly with the quoted table name. Otherwise it is empty, and SQLite raises an error if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (scanTime, the booleans, deliveryType,
        // interceptSuccessTime) are declared NOT NULL, because bindValues always binds them. Every
        // other column may hold NULL. Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT lets
        // SQLite pick the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_SCAN_DATA_TEMP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WAYBILL_NO\" TEXT," + // 1: waybillNo
                "\"OP_CODE\" TEXT," + // 2: opCode
                "\"SCAN_TIME\" INTEGER NOT NULL ," + // 3: scanTime
                "\"UUID\" TEXT," + // 4: uuid
                "\"INPUT_WEIGHT\" TEXT," + // 5: inputWeight
                "\"IMG_URL\" TEXT," + // 6: imgUrl
                "\"GOODS_TYPE_NAME\" TEXT," + // 7: goodsTypeName
                "\"GOODS_TYPE_CODE\" TEXT," + // 8: goodsTypeCode
                "\"OP_DESCRIPTION\" TEXT," + // 9: opDescription
                "\"IS_EBAY\" INTEGER NOT NULL ," + // 10: isEbay
                "\"THREE_CODE\" TEXT," + // 11: threeCode
                "\"RECEIVER_MOBILE\" TEXT," + // 12: receiverMobile
                "\"RECIEVER_SIGNOFF\" TEXT," + // 13: recieverSignoff
                "\"IS_COD\" INTEGER NOT NULL ," + // 14: isCod
                "\"COD_AMOUNT\" TEXT," + // 15: codAmount
                "\"IS_FREIGHT_COLLECT\" INTEGER NOT NULL ," + // 16: isFreightCollect
                "\"FREIGHT_COLLECT_AMOUNT\" TEXT," + // 17: freightCollectAmount
                "\"WAYBILL_NO_LATEST_STATUS\" TEXT," + // 18: waybillNoLatestStatus
                "\"IS_STATUS_ERROR\" INTEGER NOT NULL ," + // 19: isStatusError
                "\"EFFECTIVE_TYPE\" TEXT," + // 20: effectiveType
                "\"IMAGE_LIST\" TEXT," + // 21: imageList
                "\"DIRECTION_KEY\" TEXT," + // 22: directionKey
                "\"SIGN_IN_TYPE\" TEXT," + // 23: signInType
                "\"BUSINESS_CODE\" TEXT," + // 24: businessCode
                "\"BUSINESS_ADDRESS\" TEXT," + // 25: businessAddress
                "\"SCAN_PHONE\" TEXT," + // 26: scanPhone
                "\"MAGIC_PHONE\" TEXT," + // 27: magicPhone
                "\"PHONE_SOURCE_TYPE\" TEXT," + // 28: phoneSourceType
                "\"LOOP_BAG_NO\" TEXT," + // 29: loopBagNo
                "\"REPLACE_DELIVERY_CODE\" TEXT," + // 30: replaceDeliveryCode
                "\"REPLACE_OP\" TEXT," + // 31: replaceOp
                "\"DELIVERY_TYPE\" INTEGER NOT NULL ," + // 32: deliveryType
                "\"IS_ABNORMAL\" INTEGER NOT NULL ," + // 33: isAbnormal
                "\"INTERCEPT_SUCCESS_TIME\" INTEGER NOT NULL ," + // 34: interceptSuccessTime
                "\"ISSUE_LENGTH\" TEXT," + // 35: issueLength
                "\"ISSUE_WIDTH\" TEXT," + // 36: issueWidth
                "\"ISSUE_HEIGHT\" TEXT," + // 37: issueHeight
                "\"CHANGE_DELIVERY_TYPE\" TEXT);"); // 38: changeDeliveryType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_SCAN_DATA_TEMP\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO calls this to fill its insert or update statement from an entity. Positions are
     * 1-based, so each value goes to its Property ordinal plus one. For example, waybillNo has
     * ordinal 1 and is bound at 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanDataTemp entity) {
        // Statements are prepared once and reused. Without clearing, a field that is null now
        // would keep the value bound for the previous entity, because null fields are skipped
        // below rather than bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which makes SQLite generate a new _id on insert.
        // updateKeyAfterInsert then copies that id back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(3, opCode);
        }
        // scanTime is a primitive long, so it has no null check and is always bound. This matches
        // the NOT NULL SCAN_TIME column.
        stmt.bindLong(4, entity.getScanTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(6, inputWeight);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }
 
        String goodsTypeName = entity.getGoodsTypeName();
        if (goodsTypeName != null) {
            stmt.bindString(8, goodsTypeName);
        }
 
        String goodsTypeCode = entity.getGoodsTypeCode();
        if (goodsTypeCode != null) {
            stmt.bindString(9, goodsTypeCode);
        }
 
        String opDescription = entity.getOpDescription();
        if (opDescription != null) {
            stmt.bindString(10, opDescription);
        }
        // The boolean becomes 1L for true or 0L for false, so a stored row never has NULL here and
        // readEntity can test the value against zero.
        stmt.bindLong(11, entity.getIsEbay() ? 1L: 0L);
 
        String threeCode = entity.getThreeCode();
        if (threeCode != null) {
            stmt.bindString(12, threeCode);
        }
 
        String receiverMobile = entity.getReceiverMobile();
        if (receiverMobile != null) {
            stmt.bindString(13, receiverMobile);
        }
 
        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(14, recieverSignoff);
        }
        stmt.bindLong(15, entity.getIsCod() ? 1L: 0L);
 
        String codAmount = entity.getCodAmount();
        if (codAmount != null) {
            stmt.bindString(16, codAmount);
        }
        stmt.bindLong(17, entity.getIsFreightCollect() ? 1L: 0L);
 
        String freightCollectAmount = entity.getFreightCollectAmount();
        if (freightCollectAmount != null) {
            stmt.bindString(18, freightCollectAmount);
        }
 
        String waybillNoLatestStatus = entity.getWaybillNoLatestStatus();
        if (waybillNoLatestStatus != null) {
            stmt.bindString(19, waybillNoLatestStatus);
        }
        stmt.bindLong(20, entity.getIsStatusError() ? 1L: 0L);
 
        String effectiveType = entity.getEffectiveType();
        if (effectiveType != null) {
            stmt.bindString(21, effectiveType);
        }
 
        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            // Only a non-null list goes through the converter, which turns it into one string for
            // the IMAGE_LIST TEXT column. A null list is stored as SQL NULL instead, and
            // readEntity maps that back to a null list without calling the converter.
            stmt.bindString(22, imageListConverter.convertToDatabaseValue(imageList));
        }
 
        String directionKey = entity.getDirectionKey();
        if (directionKey != null) {
            stmt.bindString(23, directionKey);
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
 
        String scanPhone = entity.getScanPhone();
        if (scanPhone != null) {
            stmt.bindString(27, scanPhone);
        }
 
        String magicPhone = entity.getMagicPhone();
        if (magicPhone != null) {
            stmt.bindString(28, magicPhone);
        }
 
        String phoneSourceType = entity.getPhoneSourceType();
        if (phoneSourceType != null) {
            stmt.bindString(29, phoneSourceType);
        }
 
        String loopBagNo = entity.getLoopBagNo();
        if (loopBagNo != null) {
            stmt.bindString(30, loopBagNo);
        }
 
        String replaceDeliveryCode = entity.getReplaceDeliveryCode();
        if (replaceDeliveryCode != null) {
            stmt.bindString(31, replaceDeliveryCode);
        }
 
        String replaceOp = entity.getReplaceOp();
        if (replaceOp != null) {
            stmt.bindString(32, replaceOp);
        }
        // The int deliveryType is widened to long for binding. It is read back with getInt at
        // ordinal 32, so its values stay within int range.
        stmt.bindLong(33, entity.getDeliveryType());
        stmt.bindLong(34, entity.getIsAbnormal() ? 1L: 0L);
        // interceptSuccessTime is a primitive long that is always bound, like scanTime. It fills
        // the NOT NULL INTEGER column at ordinal 34.
        stmt.bindLong(35, entity.getInterceptSuccessTime());
 
        String issueLength = entity.getIssueLength();
        if (issueLength != null) {
            stmt.bindString(36, issueLength);
        }
 
        String issueWidth = entity.getIssueWidth();
        if (issueWidth != null) {
            stmt.bindString(37, issueWidth);
        }
 
        String issueHeight = entity.getIssueHeight();
        if (issueHeight != null) {
            stmt.bindString(38, issueHeight);
        }
 
        String changeDeliveryType = entity.getChangeDeliveryType();
        if (changeDeliveryType != null) {
            // Index 39 is the last one, equal to the 39 columns in createTable and ordinal 38 plus
            // one. Any new column must extend this overload, the one below, both readEntity
            // methods and Properties together.
            stmt.bindString(39, changeDeliveryType);
        }
    }

    /**
     * This overload takes Android's own SQLiteStatement instead of greenDAO's DatabaseStatement
     * wrapper. It binds the same values at the same indexes and must be kept identical to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanDataTemp entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(3, opCode);
        }
        // This is the same always-bound primitive slot as in the other overload. Any change made
        // to one bind order has to be made to both.
        stmt.bindLong(4, entity.getScanTime());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
 
        String inputWeight = entity.getInputWeight();
        if (inputWeight != null) {
            stmt.bindString(6, inputWeight);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(7, imgUrl);
        }
 
        String goodsTypeName = entity.getGoodsTypeName();
        if (goodsTypeName != null) {
            stmt.bindString(8, goodsTypeName);
        }
 
        String goodsTypeCode = entity.getGoodsTypeCode();
        if (goodsTypeCode != null) {
            stmt.bindString(9, goodsTypeCode);
        }
 
        String opDescription = entity.getOpDescription();
        if (opDescription != null) {
            stmt.bindString(10, opDescription);
        }
        stmt.bindLong(11, entity.getIsEbay() ? 1L: 0L);
 
        String threeCode = entity.getThreeCode();
        if (threeCode != null) {
            stmt.bindString(12, threeCode);
        }
 
        String receiverMobile = entity.getReceiverMobile();
        if (receiverMobile != null) {
            stmt.bindString(13, receiverMobile);
        }
 
        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(14, recieverSignoff);
        }
        stmt.bindLong(15, entity.getIsCod() ? 1L: 0L);
 
        String codAmount = entity.getCodAmount();
        if (codAmount != null) {
            stmt.bindString(16, codAmount);
        }
        stmt.bindLong(17, entity.getIsFreightCollect() ? 1L: 0L);
 
        String freightCollectAmount = entity.getFreightCollectAmount();
        if (freightCollectAmount != null) {
            stmt.bindString(18, freightCollectAmount);
        }
 
        String waybillNoLatestStatus = entity.getWaybillNoLatestStatus();
        if (waybillNoLatestStatus != null) {
            stmt.bindString(19, waybillNoLatestStatus);
        }
        stmt.bindLong(20, entity.getIsStatusError() ? 1L: 0L);
 
        String effectiveType = entity.getEffectiveType();
        if (effectiveType != null) {
            stmt.bindString(21, effectiveType);
        }
 
        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            // The same StringConverter instance is used here as in the other overload and in
            // readEntity, so writing and reading use one conversion for the image list.
            stmt.bindString(22, imageListConverter.convertToDatabaseValue(imageList));
        }
 
        String directionKey = entity.getDirectionKey();
        if (directionKey != null) {
            stmt.bindString(23, directionKey);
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
 
        String scanPhone = entity.getScanPhone();
        if (scanPhone != null) {
            stmt.bindString(27, scanPhone);
        }
 
        String magicPhone = entity.getMagicPhone();
        if (magicPhone != null) {
            stmt.bindString(28, magicPhone);
        }
 
        String phoneSourceType = entity.getPhoneSourceType();
        if (phoneSourceType != null) {
            stmt.bindString(29, phoneSourceType);
        }
 
        String loopBagNo = entity.getLoopBagNo();
        if (loopBagNo != null) {
            stmt.bindString(30, loopBagNo);
        }
 
        String replaceDeliveryCode = entity.getReplaceDeliveryCode();
        if (replaceDeliveryCode != null) {
            stmt.bindString(31, replaceDeliveryCode);
        }
 
        String replaceOp = entity.getReplaceOp();
        if (replaceOp != null) {
            stmt.bindString(32, replaceOp);
        }
        stmt.bindLong(33, entity.getDeliveryType());
        stmt.bindLong(34, entity.getIsAbnormal() ? 1L: 0L);
        stmt.bindLong(35, entity.getInterceptSuccessTime());
 
        String issueLength = entity.getIssueLength();
        if (issueLength != null) {
            stmt.bindString(36, issueLength);
        }
 
        String issueWidth = entity.getIssueWidth();
        if (issueWidth != null) {
            stmt.bindString(37, issueWidth);
        }
 
        String issueHeight = entity.getIssueHeight();
        if (issueHeight != null) {
            stmt.bindString(38, issueHeight);
        }
 
        String changeDeliveryType = entity.getChangeDeliveryType();
        if (changeDeliveryType != null) {
            stmt.bindString(39, changeDeliveryType);
        }
    }

    /**
     * Reads only the primary key from column offset + 0. It returns null when that column is NULL,
     * and otherwise returns the boxed long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row whose first column sits at cursor index offset. The offset
     * allows the entity's columns to start later in a wider result set, and each field is read
     * from offset + ordinal.
     */
    @Override
    public ScanDataTemp readEntity(Cursor cursor, int offset) {
        // The arguments follow ordinals 0 to 38 in order. Nullable columns are checked with isNull
        // first so that SQL NULL becomes Java null instead of an empty or zero value. Boolean
        // columns are read with getShort and compared against 0, so any non-zero value counts as
        // true.
        ScanDataTemp entity = new ScanDataTemp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // waybillNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // opCode
            cursor.getLong(offset + 3), // scanTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inputWeight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // goodsTypeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goodsTypeCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // opDescription
            cursor.getShort(offset + 10) != 0, // isEbay
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // threeCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // receiverMobile
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recieverSignoff
            cursor.getShort(offset + 14) != 0, // isCod
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // codAmount
            cursor.getShort(offset + 16) != 0, // isFreightCollect
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // freightCollectAmount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // waybillNoLatestStatus
            cursor.getShort(offset + 19) != 0, // isStatusError
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // effectiveType
            cursor.isNull(offset + 21) ? null : imageListConverter.convertToEntityProperty(cursor.getString(offset + 21)), // imageList
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // directionKey
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // signInType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // businessCode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // businessAddress
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // scanPhone
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // magicPhone
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // phoneSourceType
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // loopBagNo
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // replaceDeliveryCode
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // replaceOp
            cursor.getInt(offset + 32), // deliveryType
            cursor.getShort(offset + 33) != 0, // isAbnormal
            cursor.getLong(offset + 34), // interceptSuccessTime
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // issueLength
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // issueWidth
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // issueHeight
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // changeDeliveryType
        );
        // The entity is returned exactly as the constructor built it, with nothing else set
        // afterward.
        return entity;
    }
     
    /**
     * Fills an existing entity in place instead of creating a new one. It reads the same offset +
     * ordinal positions as the constructor-based readEntity, in the same order.
     */
    @Override
    public void readEntity(Cursor cursor, ScanDataTemp entity, int offset) {
        // The id is set from column offset + 0 with the same NULL check that readKey uses, so the
        // object's key matches what readKey would report for this row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWaybillNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // scanTime is read with no NULL check because its column is NOT NULL and every insert
        // binds it.
        entity.setScanTime(cursor.getLong(offset + 3));
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInputWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoodsTypeName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGoodsTypeCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOpDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // For example, a stored 1 gives true and a stored 0 gives false. Any non-zero value would
        // also give true.
        entity.setIsEbay(cursor.getShort(offset + 10) != 0);
        entity.setThreeCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceiverMobile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecieverSignoff(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsCod(cursor.getShort(offset + 14) != 0);
        entity.setCodAmount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsFreightCollect(cursor.getShort(offset + 16) != 0);
        entity.setFreightCollectAmount(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWaybillNoLatestStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsStatusError(cursor.getShort(offset + 19) != 0);
        entity.setEffectiveType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The converter runs only when IMAGE_LIST holds a string. A NULL column sets the entity's
        // list to null, which mirrors the write path that leaves the slot unbound for a null list.
        entity.setImageList(cursor.isNull(offset + 21) ? null : imageListConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setDirectionKey(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSignInType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBusinessCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBusinessAddress(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setScanPhone(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMagicPhone(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPhoneSourceType(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLoopBagNo(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReplaceDeliveryCode(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReplaceOp(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The value is read as int to match the entity's int deliveryType, even though bindValues
        // wrote it as a long.
        entity.setDeliveryType(cursor.getInt(offset + 32));
        entity.setIsAbnormal(cursor.getShort(offset + 33) != 0);
        // interceptSuccessTime fills the last primitive slot, at ordinal 34. The remaining fields,
        // at ordinals 35 to 38, are nullable strings again.
        entity.setInterceptSuccessTime(cursor.getLong(offset + 34));
        entity.setIssueLength(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIssueWidth(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIssueHeight(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setChangeDeliveryType(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /**
     * greenDAO calls this after an insert with the rowid SQLite assigned. For an INTEGER PRIMARY
     * KEY column, that rowid is the _id value itself.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScanDataTemp entity, long rowId) {
        // The generated id is written back so that later updates, deletes and hasKey checks on
        // this same object work. For example, a rowId of 42 sets the entity's id to 42L and
        // returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * This method accepts null and returns null in that case. For a non-null entity it returns the
     * id, which is itself null until the entity has been inserted.
     */
    @Override
    public Long getKey(ScanDataTemp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScanDataTemp entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity. A result of false means the row has no id assigned yet.
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run update and refresh on these entities, which rely on the key
     * held in _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
