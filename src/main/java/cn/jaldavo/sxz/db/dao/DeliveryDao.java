/*
 * Stores Delivery records in the SQLite table TABLE_HOME_DELIVERY and reads them back, as a
 * greenDAO data access object whose key is the waybill number held as a String. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in readKey and readEntity all describe the same 35-column layout, so each
 * column's position must stay the same in all of them. greenDAO calls bindValues when it writes a
 * row and readEntity or readKey when it reads one. It uses getKey, hasKey and updateKeyAfterInsert
 * to track the waybill primary key.
 */
package cn.jaldavo.sxz.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.sxz.db.Delivery;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments fix the entity type as Delivery and the primary-key type as String, so
 * every key method below returns or reads the waybill number rather than a numeric SQLite row id.
 */
public class DeliveryDao extends AbstractDao<Delivery, String> {

    /**
     * The SQL in createTable and dropTable spells out this table name itself instead of using the
     * constant, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "TABLE_HOME_DELIVERY";

    /**
     * Properties of entity Delivery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the column's zero-based position in the table, so
         * OrderId at 0 is read from cursor column offset + 0 and bound to statement parameter 1.
         */
        public final static Property OrderId = new Property(0, String.class, "orderId", false, "ORDER_ID");
        /**
         * This is the only property whose primary-key flag is true, which matches the PRIMARY KEY
         * NOT NULL column in createTable and the key methods that return getWaybillNo().
         */
        public final static Property WaybillNo = new Property(1, String.class, "waybillNo", true, "WAYBILL_NO");
        public final static Property ScanTime = new Property(2, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property GoodsTypeCode = new Property(3, String.class, "goodsTypeCode", false, "GOODS_TYPE_CODE");
        public final static Property SenderName = new Property(4, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderAddress = new Property(5, String.class, "senderAddress", false, "SENDER_ADDRESS");
        public final static Property SenderMobile = new Property(6, String.class, "senderMobile", false, "SENDER_MOBILE");
        public final static Property SenderProv = new Property(7, String.class, "senderProv", false, "SENDER_PROV");
        public final static Property SenderCity = new Property(8, String.class, "senderCity", false, "SENDER_CITY");
        public final static Property SenderArea = new Property(9, String.class, "senderArea", false, "SENDER_AREA");
        public final static Property SenderTown = new Property(10, String.class, "senderTown", false, "SENDER_TOWN");
        public final static Property ReceiverName = new Property(11, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property ReceiverAddress = new Property(12, String.class, "receiverAddress", false, "RECEIVER_ADDRESS");
        public final static Property ReceiverMobile = new Property(13, String.class, "receiverMobile", false, "RECEIVER_MOBILE");
        public final static Property ReceiverProv = new Property(14, String.class, "receiverProv", false, "RECEIVER_PROV");
        public final static Property ReceiverCity = new Property(15, String.class, "receiverCity", false, "RECEIVER_CITY");
        public final static Property ReceiverArea = new Property(16, String.class, "receiverArea", false, "RECEIVER_AREA");
        public final static Property ReceiverTown = new Property(17, String.class, "receiverTown", false, "RECEIVER_TOWN");
        public final static Property PayMode = new Property(18, String.class, "payMode", false, "PAY_MODE");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property PostWay = new Property(20, String.class, "postWay", false, "POST_WAY");
        /**
         * RealPrice is one of only two Double properties, along with PayForGoodsPrice at ordinal
         * 25. They are the only columns declared REAL, bound with bindDouble and read with
         * getDouble; every other column goes through String.
         */
        public final static Property RealPrice = new Property(21, Double.class, "realPrice", false, "REAL_PRICE");
        public final static Property IsPayForGoods = new Property(22, String.class, "isPayForGoods", false, "IS_PAY_FOR_GOODS");
        public final static Property TypeName = new Property(23, String.class, "typeName", false, "TYPE_NAME");
        /**
         * StorePrice is declared as String, so its column is TEXT and it is bound and read as a
         * string, unlike the two REAL price columns around it.
         */
        public final static Property StorePrice = new Property(24, String.class, "storePrice", false, "STORE_PRICE");
        public final static Property PayForGoodsPrice = new Property(25, Double.class, "payForGoodsPrice", false, "PAY_FOR_GOODS_PRICE");
        public final static Property ScanType = new Property(26, String.class, "scanType", false, "SCAN_TYPE");
        public final static Property SendGuideType = new Property(27, String.class, "sendGuideType", false, "SEND_GUIDE_TYPE");
        public final static Property SlotPosition = new Property(28, String.class, "slotPosition", false, "SLOT_POSITION");
        public final static Property SuccessFlag = new Property(29, String.class, "successFlag", false, "SUCCESS_FLAG");
        public final static Property RecieverSignoff = new Property(30, String.class, "recieverSignoff", false, "RECIEVER_SIGNOFF");
        public final static Property StoreName = new Property(31, String.class, "storeName", false, "STORE_NAME");
        public final static Property StoreAddress = new Property(32, String.class, "storeAddress", false, "STORE_ADDRESS");
        public final static Property StorePhone = new Property(33, String.class, "storePhone", false, "STORE_PHONE");
        public final static Property LatestDeliveryTime = new Property(34, String.class, "latestDeliveryTime", false, "LATEST_DELIVERY_TIME");
    }


    /**
     * This constructor passes only the configuration to AbstractDao, so no DaoSession is attached
     * to this DAO.
     */
    public DeliveryDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also hands the DaoSession to AbstractDao, which keeps it alongside the
     * table configuration.
     */
    public DeliveryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Creates the table. When ifNotExists is true the statement gains an "IF NOT EXISTS "
        // clause, so running it on a database that already has the table does nothing instead of
        // failing. With false, a second call on the same database makes SQLite raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals and the readEntity offsets,
        // because reads go by position, not by name. WAYBILL_NO is the only column declared NOT
        // NULL, so a row whose waybill number is null is rejected on insert. Every other column
        // accepts NULL, which readEntity turns back into a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_HOME_DELIVERY\" (" + //
                "\"ORDER_ID\" TEXT," + // 0: orderId
                "\"WAYBILL_NO\" TEXT PRIMARY KEY NOT NULL ," + // 1: waybillNo
                "\"SCAN_TIME\" TEXT," + // 2: scanTime
                "\"GOODS_TYPE_CODE\" TEXT," + // 3: goodsTypeCode
                "\"SENDER_NAME\" TEXT," + // 4: senderName
                "\"SENDER_ADDRESS\" TEXT," + // 5: senderAddress
                "\"SENDER_MOBILE\" TEXT," + // 6: senderMobile
                "\"SENDER_PROV\" TEXT," + // 7: senderProv
                "\"SENDER_CITY\" TEXT," + // 8: senderCity
                "\"SENDER_AREA\" TEXT," + // 9: senderArea
                "\"SENDER_TOWN\" TEXT," + // 10: senderTown
                "\"RECEIVER_NAME\" TEXT," + // 11: receiverName
                "\"RECEIVER_ADDRESS\" TEXT," + // 12: receiverAddress
                "\"RECEIVER_MOBILE\" TEXT," + // 13: receiverMobile
                "\"RECEIVER_PROV\" TEXT," + // 14: receiverProv
                "\"RECEIVER_CITY\" TEXT," + // 15: receiverCity
                "\"RECEIVER_AREA\" TEXT," + // 16: receiverArea
                "\"RECEIVER_TOWN\" TEXT," + // 17: receiverTown
                "\"PAY_MODE\" TEXT," + // 18: payMode
                "\"REMARK\" TEXT," + // 19: remark
                "\"POST_WAY\" TEXT," + // 20: postWay
                "\"REAL_PRICE\" REAL," + // 21: realPrice
                "\"IS_PAY_FOR_GOODS\" TEXT," + // 22: isPayForGoods
                "\"TYPE_NAME\" TEXT," + // 23: typeName
                "\"STORE_PRICE\" TEXT," + // 24: storePrice
                "\"PAY_FOR_GOODS_PRICE\" REAL," + // 25: payForGoodsPrice
                "\"SCAN_TYPE\" TEXT," + // 26: scanType
                "\"SEND_GUIDE_TYPE\" TEXT," + // 27: sendGuideType
                "\"SLOT_POSITION\" TEXT," + // 28: slotPosition
                "\"SUCCESS_FLAG\" TEXT," + // 29: successFlag
                "\"RECIEVER_SIGNOFF\" TEXT," + // 30: recieverSignoff
                "\"STORE_NAME\" TEXT," + // 31: storeName
                "\"STORE_ADDRESS\" TEXT," + // 32: storeAddress
                "\"STORE_PHONE\" TEXT," + // 33: storePhone
                "\"LATEST_DELIVERY_TIME\" TEXT);"); // 34: latestDeliveryTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, which succeeds even when
        // the table is missing. With false, dropping a table that does not exist makes SQLite
        // raise an error, and all stored deliveries are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_HOME_DELIVERY\"";
        db.execSQL(sql);
    }

    /**
     * Copies one Delivery into greenDAO's DatabaseStatement wrapper before an insert or update.
     * Parameter indexes are the Property ordinal plus one, because SQLite numbers statement
     * parameters from 1 and the ordinals start at 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Delivery entity) {
        // Statements are reused across rows, so clearing first resets every parameter to NULL.
        // Without it, a field that is null in this entity would silently keep the value bound for
        // the previous entity, because null fields below are skipped rather than bound.
        stmt.clearBindings();

        // A null field is left unbound, so after clearBindings it is written as SQL NULL. For
        // example, an entity with orderId null and waybillNo "W1" leaves parameter 1 as NULL and
        // binds "W1" to parameter 2.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }

        // The waybill number is the primary key. If it is null here, parameter 2 stays NULL, and
        // an insert then breaks the NOT NULL constraint on WAYBILL_NO.
        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }

        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(3, scanTime);
        }

        String goodsTypeCode = entity.getGoodsTypeCode();
        if (goodsTypeCode != null) {
            stmt.bindString(4, goodsTypeCode);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(5, senderName);
        }

        String senderAddress = entity.getSenderAddress();
        if (senderAddress != null) {
            stmt.bindString(6, senderAddress);
        }

        String senderMobile = entity.getSenderMobile();
        if (senderMobile != null) {
            stmt.bindString(7, senderMobile);
        }

        String senderProv = entity.getSenderProv();
        if (senderProv != null) {
            stmt.bindString(8, senderProv);
        }

        String senderCity = entity.getSenderCity();
        if (senderCity != null) {
            stmt.bindString(9, senderCity);
        }

        String senderArea = entity.getSenderArea();
        if (senderArea != null) {
            stmt.bindString(10, senderArea);
        }

        String senderTown = entity.getSenderTown();
        if (senderTown != null) {
            stmt.bindString(11, senderTown);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(12, receiverName);
        }

        String receiverAddress = entity.getReceiverAddress();
        if (receiverAddress != null) {
            stmt.bindString(13, receiverAddress);
        }

        String receiverMobile = entity.getReceiverMobile();
        if (receiverMobile != null) {
            stmt.bindString(14, receiverMobile);
        }

        String receiverProv = entity.getReceiverProv();
        if (receiverProv != null) {
            stmt.bindString(15, receiverProv);
        }

        String receiverCity = entity.getReceiverCity();
        if (receiverCity != null) {
            stmt.bindString(16, receiverCity);
        }

        String receiverArea = entity.getReceiverArea();
        if (receiverArea != null) {
            stmt.bindString(17, receiverArea);
        }

        String receiverTown = entity.getReceiverTown();
        if (receiverTown != null) {
            stmt.bindString(18, receiverTown);
        }

        String payMode = entity.getPayMode();
        if (payMode != null) {
            stmt.bindString(19, payMode);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }

        String postWay = entity.getPostWay();
        if (postWay != null) {
            stmt.bindString(21, postWay);
        }

        // getRealPrice returns a boxed Double, so the null check comes before auto-unboxing into
        // bindDouble; an unboxed null would throw NullPointerException. The same pattern guards
        // payForGoodsPrice at index 26.
        Double realPrice = entity.getRealPrice();
        if (realPrice != null) {
            stmt.bindDouble(22, realPrice);
        }

        String isPayForGoods = entity.getIsPayForGoods();
        if (isPayForGoods != null) {
            stmt.bindString(23, isPayForGoods);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(24, typeName);
        }

        String storePrice = entity.getStorePrice();
        if (storePrice != null) {
            stmt.bindString(25, storePrice);
        }

        Double payForGoodsPrice = entity.getPayForGoodsPrice();
        if (payForGoodsPrice != null) {
            stmt.bindDouble(26, payForGoodsPrice);
        }

        String scanType = entity.getScanType();
        if (scanType != null) {
            stmt.bindString(27, scanType);
        }

        String sendGuideType = entity.getSendGuideType();
        if (sendGuideType != null) {
            stmt.bindString(28, sendGuideType);
        }

        String slotPosition = entity.getSlotPosition();
        if (slotPosition != null) {
            stmt.bindString(29, slotPosition);
        }

        String successFlag = entity.getSuccessFlag();
        if (successFlag != null) {
            stmt.bindString(30, successFlag);
        }

        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(31, recieverSignoff);
        }

        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(32, storeName);
        }

        String storeAddress = entity.getStoreAddress();
        if (storeAddress != null) {
            stmt.bindString(33, storeAddress);
        }

        String storePhone = entity.getStorePhone();
        if (storePhone != null) {
            stmt.bindString(34, storePhone);
        }

        // The last column, latestDeliveryTime, binds to parameter 35, one past its ordinal 34.
        // That makes 35 parameters in total, matching the 35 columns in createTable.
        String latestDeliveryTime = entity.getLatestDeliveryTime();
        if (latestDeliveryTime != null) {
            stmt.bindString(35, latestDeliveryTime);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but on Android's own SQLiteStatement.
     * The index and null handling must stay identical in both, or rows would be written
     * differently depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Delivery entity) {
        // Clearing is needed here for the same reason as in the other overload: skipped null
        // fields must become NULL, not whatever the reused statement held for the previous row.
        stmt.clearBindings();

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(1, orderId);
        }

        String waybillNo = entity.getWaybillNo();
        if (waybillNo != null) {
            stmt.bindString(2, waybillNo);
        }

        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(3, scanTime);
        }

        String goodsTypeCode = entity.getGoodsTypeCode();
        if (goodsTypeCode != null) {
            stmt.bindString(4, goodsTypeCode);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(5, senderName);
        }

        String senderAddress = entity.getSenderAddress();
        if (senderAddress != null) {
            stmt.bindString(6, senderAddress);
        }

        String senderMobile = entity.getSenderMobile();
        if (senderMobile != null) {
            stmt.bindString(7, senderMobile);
        }

        String senderProv = entity.getSenderProv();
        if (senderProv != null) {
            stmt.bindString(8, senderProv);
        }

        String senderCity = entity.getSenderCity();
        if (senderCity != null) {
            stmt.bindString(9, senderCity);
        }

        String senderArea = entity.getSenderArea();
        if (senderArea != null) {
            stmt.bindString(10, senderArea);
        }

        String senderTown = entity.getSenderTown();
        if (senderTown != null) {
            stmt.bindString(11, senderTown);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(12, receiverName);
        }

        String receiverAddress = entity.getReceiverAddress();
        if (receiverAddress != null) {
            stmt.bindString(13, receiverAddress);
        }

        String receiverMobile = entity.getReceiverMobile();
        if (receiverMobile != null) {
            stmt.bindString(14, receiverMobile);
        }

        String receiverProv = entity.getReceiverProv();
        if (receiverProv != null) {
            stmt.bindString(15, receiverProv);
        }

        String receiverCity = entity.getReceiverCity();
        if (receiverCity != null) {
            stmt.bindString(16, receiverCity);
        }

        String receiverArea = entity.getReceiverArea();
        if (receiverArea != null) {
            stmt.bindString(17, receiverArea);
        }

        String receiverTown = entity.getReceiverTown();
        if (receiverTown != null) {
            stmt.bindString(18, receiverTown);
        }

        String payMode = entity.getPayMode();
        if (payMode != null) {
            stmt.bindString(19, payMode);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }

        String postWay = entity.getPostWay();
        if (postWay != null) {
            stmt.bindString(21, postWay);
        }

        Double realPrice = entity.getRealPrice();
        if (realPrice != null) {
            stmt.bindDouble(22, realPrice);
        }

        String isPayForGoods = entity.getIsPayForGoods();
        if (isPayForGoods != null) {
            stmt.bindString(23, isPayForGoods);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(24, typeName);
        }

        String storePrice = entity.getStorePrice();
        if (storePrice != null) {
            stmt.bindString(25, storePrice);
        }

        Double payForGoodsPrice = entity.getPayForGoodsPrice();
        if (payForGoodsPrice != null) {
            stmt.bindDouble(26, payForGoodsPrice);
        }

        String scanType = entity.getScanType();
        if (scanType != null) {
            stmt.bindString(27, scanType);
        }

        String sendGuideType = entity.getSendGuideType();
        if (sendGuideType != null) {
            stmt.bindString(28, sendGuideType);
        }

        String slotPosition = entity.getSlotPosition();
        if (slotPosition != null) {
            stmt.bindString(29, slotPosition);
        }

        String successFlag = entity.getSuccessFlag();
        if (successFlag != null) {
            stmt.bindString(30, successFlag);
        }

        String recieverSignoff = entity.getRecieverSignoff();
        if (recieverSignoff != null) {
            stmt.bindString(31, recieverSignoff);
        }

        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(32, storeName);
        }

        String storeAddress = entity.getStoreAddress();
        if (storeAddress != null) {
            stmt.bindString(33, storeAddress);
        }

        String storePhone = entity.getStorePhone();
        if (storePhone != null) {
            stmt.bindString(34, storePhone);
        }

        String latestDeliveryTime = entity.getLatestDeliveryTime();
        if (latestDeliveryTime != null) {
            stmt.bindString(35, latestDeliveryTime);
        }
    }

    /**
     * Reads only the primary key from a row, without building a whole entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The waybill column sits at offset + 1 because ORDER_ID comes first in the table. With
        // offset 0 the key is column 1; if the Delivery columns start at position 10 of a wider
        // cursor, the key is column 11. A NULL column gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * Builds a new Delivery from the cursor's current row. The offset is the cursor column where
     * this entity's first column, ORDER_ID, begins, so the same code works for a plain table query
     * (offset 0) and for a cursor whose Delivery columns start later.
     */
    @Override
    public Delivery readEntity(Cursor cursor, int offset) {
        // The arguments go to the constructor in table column order, 0 through 34, so they rely on
        // the Delivery constructor taking its 35 parameters in that same order. Each column is
        // checked with isNull first, so SQL NULL becomes a Java null instead of an empty string or
        // 0.0. This matters most for the two getDouble columns, which would otherwise read NULL as
        // 0.0.
        Delivery entity = new Delivery( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // waybillNo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scanTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goodsTypeCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // senderName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // senderAddress
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // senderMobile
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // senderProv
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // senderCity
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senderArea
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // senderTown
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // receiverName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // receiverAddress
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // receiverMobile
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // receiverProv
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // receiverCity
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // receiverArea
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // receiverTown
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // payMode
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // postWay
                cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // realPrice
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // isPayForGoods
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // typeName
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // storePrice
                cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // payForGoodsPrice
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // scanType
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sendGuideType
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // slotPosition
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // successFlag
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // recieverSignoff
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // storeName
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // storeAddress
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // storePhone
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // latestDeliveryTime
        );
        return entity;
    }

    /**
     * Overwrites the fields of an existing Delivery with the cursor's current row, using the same
     * offsets as the constructing readEntity. Every field is assigned, so a NULL column clears the
     * matching field to null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, Delivery entity, int offset) {
        // This setter order follows the column order only for readability; each setter reads its
        // own fixed offset, so reordering these lines would not change the result. Changing an
        // offset would.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWaybillNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScanTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoodsTypeCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSenderName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSenderMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSenderProv(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSenderCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSenderArea(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSenderTown(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReceiverName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceiverAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReceiverMobile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReceiverProv(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReceiverCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReceiverArea(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReceiverTown(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPayMode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPostWay(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The two Double fields are set from getDouble only when the column is not NULL. Otherwise
        // they are set to null, keeping the difference between a missing price and a price of
        // zero.
        entity.setRealPrice(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setIsPayForGoods(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTypeName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStorePrice(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPayForGoodsPrice(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setScanType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSendGuideType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSlotPosition(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSuccessFlag(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRecieverSignoff(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setStoreName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setStoreAddress(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setStorePhone(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLatestDeliveryTime(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
    }

    /**
     * greenDAO calls this after an insert so the entity can take up a generated key. Because the
     * key is the caller-supplied waybill string and not the SQLite row id, rowId is ignored and
     * the entity's own waybill number is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Delivery entity, long rowId) {
        // No field is written here, so after an insert the entity's key is whatever waybill number
        // it already had before the insert.
        return entity.getWaybillNo();
    }

    /**
     * Returns the waybill number as the key. A null entity gives a null key instead of an
     * exception.
     */
    @Override
    public String getKey(Delivery entity) {
        if (entity != null) {
            return entity.getWaybillNo();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already has a key, which means a non-null waybill number.
     */
    @Override
    public boolean hasKey(Delivery entity) {
        // Unlike getKey there is no null check on entity, so callers must pass a non-null
        // Delivery. An empty-string waybill counts as having a key, because only null is tested.
        return entity.getWaybillNo() != null;
    }

    /**
     * Returning true tells greenDAO that Delivery rows may be updated in place and refreshed from
     * the database through the readEntity overload that fills an existing instance, not only
     * inserted and deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
