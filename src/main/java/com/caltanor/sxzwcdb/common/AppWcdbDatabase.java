/*
 * Builds an encrypted Room database named sto_sxz_wcdb_common_db on WCDB, keyed by the bytes of a
 * string resource with a fixed cipher page size and KDF iteration count. getInstance hands out one
 * shared instance and rebuilds it when the held one is closed. Room generates the three DAO
 * accessors from the abstract methods. MIGRATION_1_2 takes a version 1 file to version 2 by
 * creating the delivery group table and the delivery list table by hand, each with its indexes.
 * These hand-written statements must produce the schema Room derives from the entity classes,
 * because Room checks the tables after a migration and fails on a mismatch.
 */
package com.caltanor.sxzwcdb.common;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;
import com.caltanor.sxzwcdb.R;
import com.caltanor.sxzwcdb.dao.BizLogDao;
import com.caltanor.sxzwcdb.dao.DeliveryListDAO;
import com.caltanor.sxzwcdb.dao.DeliveryListGroupDAO;

public abstract class AppWcdbDatabase extends RoomDatabase {
    /**
     * The shared instance is null until the first getInstance call and is replaced whenever it is
     * found closed.
     */
    private static AppWcdbDatabase database;

    /**
     * Room applies this only to an existing file at version 1 on its way to version 2 or beyond. A
     * new file gets its tables from Room's generated code instead.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Runs both builders in order on the database being migrated. Both use IF NOT EXISTS, so
        // tables already present are left as they are.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //初始化分组列表表
            creteDeliveryGroupTable(database);

            //初始化快件列表表
            creteDeliveryListTable(database);
        }
    };

    // 获取实例
    public static AppWcdbDatabase getInstance(Context context) {
        if (database == null) {
            synchronized (AppWcdbDatabase.class) {
                database = getDatabase(context);
            }
        } else if (!database.isOpen()) {
            // A held instance that reports closed is replaced: its open helper is closed and a
            // newly built instance takes its place.
            database.getOpenHelper().close();
            database = getDatabase(context);
        }
        return database;
    }

    private static AppWcdbDatabase getDatabase(Context context) {
        // Page size and KDF iteration count must match the values the file was encrypted with, and
        // changing either makes an existing file unreadable with the same passphrase.
        int pageSize = 4096;
        int iterations = 64000;
        SQLiteCipherSpec cipherSpec =
                new SQLiteCipherSpec()
                        .setPageSize(pageSize)
                        .setKDFIteration(iterations);

        // getBytes uses the platform default charset, which is UTF-8 on Android. These bytes are
        // the key, so the resource text must stay the same for an existing file to open.
        byte[] passphrase = context.getResources().getString(R.string.sto_sxz_db_passphrase).getBytes();

        WCDBOpenHelperFactory factory =
                new WCDBOpenHelperFactory()
                        .passphrase(passphrase)
                        .cipherSpec(cipherSpec)
                        .asyncCheckpointEnabled(true);

        // allowMainThreadQueries stops Room from throwing when a DAO call runs on the main thread.
        // TRUNCATE keeps a rollback journal that is truncated after each commit, rather than a
        // write-ahead log.
        RoomDatabase.Builder<AppWcdbDatabase> builder = Room
                .databaseBuilder(context, AppWcdbDatabase.class, "sto_sxz_wcdb_common_db")
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .setJournalMode(JournalMode.TRUNCATE)
                .openHelperFactory(factory);
        // build does not open the file. Room opens it on first access through a DAO or the open
        // helper, and runs MIGRATION_1_2 then if the stored version calls for it.
        return builder.build();
    }

    public abstract DeliveryListGroupDAO deliveryListGroupDAO();

    public abstract DeliveryListDAO deliveryListDAO();

    public abstract BizLogDao bizLogDao();

    /**
     * @param db
     * @desc 创建快件分组列表表
     */
    public static void creteDeliveryGroupTable(SupportSQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE ";
        String IF_NOT_EXISTS = "IF NOT EXISTS ";
        //表名
        String TABLE_DELIVERY_LIST_GROUP = "\"sxz_delivery_list_group_table\"";
        //表字段信息
        String GROUP_CODE = "\"group_code\" TEXT NOT NULL ";
        String ORDER_TIME = "\"order_time\" TEXT";
        // Room's check after a migration compares column types, NOT NULL flags and key columns
        // with the entity, so these definitions must stay in step with it.
        String STABILITY = "\"stability\" INTEGER NOT NULL";
        String TAG = "\"tag\" TEXT";
        String TEXT = "\"text\" TEXT";
        String TOTAL = "\"total\" INTEGER NOT NULL";
        String USER_ID = "\"user_id\" TEXT";
        // This fragment closes the column list and adds the composite key, so it must be appended
        // last. Example: inserting group_code G1 with ds d1 twice conflicts, while G1 with d2 does
        // not.
        String DS = "\"ds\" TEXT NOT NULL, PRIMARY KEY(\"group_code\", \"ds\"));";
        //分组列表表
        StringBuilder TABLE_DELIVERY_LIST_GROUP_sb = new StringBuilder();
        TABLE_DELIVERY_LIST_GROUP_sb
                .append(CREATE_TABLE)
                .append(IF_NOT_EXISTS)
                .append(TABLE_DELIVERY_LIST_GROUP)
                .append(" (")
                .append(GROUP_CODE)
                .append(",")
                .append(ORDER_TIME)
                .append(",")
                .append(STABILITY)
                .append(",")
                .append(TAG)
                .append(",")
                .append(TEXT)
                .append(",")
                .append(TOTAL)
                .append(",")
                .append(USER_ID)
                .append(",")
                .append(DS);
        db.execSQL(TABLE_DELIVERY_LIST_GROUP_sb.toString());
        //user_id索引
        StringBuilder INDEX_USER_ID_sb = new StringBuilder();
        INDEX_USER_ID_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_group_table_user_id")
                .append(" ON ")
                .append(TABLE_DELIVERY_LIST_GROUP)
                .append(" (")
                .append("\"user_id\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_USER_ID_sb.toString());
        //ds索引
        StringBuilder INDEX_DS_sb = new StringBuilder();
        INDEX_DS_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_group_table_ds")
                .append(" ON ")
                .append(TABLE_DELIVERY_LIST_GROUP)
                .append(" (")
                .append("\"ds\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_DS_sb.toString());
        //group_code索引
        StringBuilder INDEX_GROUP_CODE_sb = new StringBuilder();
        INDEX_GROUP_CODE_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_group_table_group_code ")
                .append("ON ")
                .append(TABLE_DELIVERY_LIST_GROUP)
                .append(" (")
                .append("\"group_code\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_GROUP_CODE_sb.toString());
    }

    /**
     * @param db
     * @desc 创建快件列表表
     */
    public static void creteDeliveryListTable(SupportSQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE ";
        String IF_NOT_EXISTS = "IF NOT EXISTS ";
        //表名
        String TABLE_DELIVERY_LIST = "\"sxz_delivery_list_table\"";
        //表字段信息
        String WAYBILL_NO = "\"waybill_no\" TEXT NOT NULL ";
        String DS = "\"ds\" TEXT NOT NULL";
        String GROUP_CODE = "\"group_code\" TEXT NOT NULL";
        String CALL_STATUS = "\"callStatus\" TEXT";
        String CALL_TYPE_DL = "\"callTypeDL\" INTEGER NOT NULL";
        String CALL_TYPE_DX = "\"callTypeDX\" INTEGER NOT NULL";
        String CALL_TYPE_YH = "\"callTypeYH\" INTEGER NOT NULL";
        String CHECK_AUTO_TICK = "\"checkAutoTick\" INTEGER NOT NULL";
        String CHECKED = "\"checked\" INTEGER NOT NULL";
        String CLOUD_CALL_STATUS = "\"cloudCallStatus\" TEXT";
        String CUSTOMER_TAG_VO_LIST = "\"customerTagVoList\" TEXT ";
        String EXPAND = "\"expand\" INTEGER NOT NULL";
        String HIDDEN_BUTTONS = "\"hiddenButtons\" TEXT";
        String ISSUE_SHOW_TEXT = "\"issueShowText\" TEXT";
        String ORDER_TAG_VO_LIST = "\"orderTagVoList\" TEXT";
        String PARTNER_NAME = "\"partnerName\" TEXT";
        String PUT_STATION = "\"putStation\" INTEGER NOT NULL";
        String RECEIVER_ADDRESS = "\"receiverAddress\" TEXT";
        String RECEIVER_AREA = "\"receiverArea\" TEXT";
        String RECEIVER_CITY = "\"receiverCity\" TEXT";
        String RECEIVER_MOBILE = "\"receiverMobile\" TEXT";
        String RECEIVER_NAME = "\"receiverName\" TEXT";
        String RECEIVER_PROV = "\"receiverProv\" TEXT";
        String RECIEVER_SIGNOFF = "\"recieverSignoff\" TEXT";
        String RETAINED_SMS_AUTO_TICK = "\"retainedSmsAutoTick\" TEXT";
        String SCAN_TIME = "\"scanTime\" TEXT";
        String SCAN_TYPE = "\"scanType\" TEXT";
        String SENDER_ADDRESS = "\"senderAddress\" TEXT";
        String SERVICE_TAG_VO_LIST = "\"serviceTagVoList\" TEXT";
        String SIGN_IN_TYPE = "\"signInType\" TEXT";
        String SIGN_SHOW_TEXT = "\"signShowText\" TEXT";
        String SMS_STATUS = "\"smsStatus\" TEXT";
        String STABILITY = "\"stability\" INTEGER NOT NULL";
        String STATION_ADDRESS = "\"stationAddress\" TEXT";
        String STATION_NAME = "\"stationName\" TEXT";
        String STATUS_DETAIL = "\"statusDetail\" TEXT";
        String TAIL_MONEY_PAY_STATUS = "\"tailMoneyPayStatus\" TEXT";
        String USER_ID = "\"user_id\" TEXT";
        String WARN_BORDER = "\"warnBorder\" INTEGER NOT NULL";
        //表创建
        StringBuilder TABLE_DELIVERY_LIST_sb = new StringBuilder();
        // The key clause follows warnBorder as a separate append, so a new column goes before that
        // final append. Example: rows keyed W1, d1, G1 and W1, d1, G2 can both exist, while a
        // second W1, d1, G1 conflicts.
        TABLE_DELIVERY_LIST_sb.append(CREATE_TABLE)
                .append(IF_NOT_EXISTS)
                .append(TABLE_DELIVERY_LIST)
                .append(" (")
                .append(WAYBILL_NO).append(",")
                .append(DS).append(",")
                .append(GROUP_CODE).append(",")
                .append(CALL_STATUS).append(",")
                .append(CALL_TYPE_DL).append(",")
                .append(CALL_TYPE_DX).append(",")
                .append(CALL_TYPE_YH).append(",")
                .append(CHECK_AUTO_TICK).append(",")
                .append(CHECKED).append(",")
                .append(CLOUD_CALL_STATUS).append(",")
                .append(CUSTOMER_TAG_VO_LIST).append(",")
                .append(EXPAND).append(",")
                .append(HIDDEN_BUTTONS).append(",")
                .append(ISSUE_SHOW_TEXT).append(",")
                .append(ORDER_TAG_VO_LIST).append(",")
                .append(PARTNER_NAME).append(",")
                .append(PUT_STATION).append(",")
                .append(RECEIVER_ADDRESS).append(",")
                .append(RECEIVER_AREA).append(",")
                .append(RECEIVER_CITY).append(",")
                .append(RECEIVER_MOBILE).append(",")
                .append(RECEIVER_NAME).append(",")
                .append(RECEIVER_PROV).append(",")
                .append(RECIEVER_SIGNOFF).append(",")
                .append(RETAINED_SMS_AUTO_TICK).append(",")
                .append(SCAN_TIME).append(",")
                .append(SCAN_TYPE).append(",")
                .append(SENDER_ADDRESS).append(",")
                .append(SERVICE_TAG_VO_LIST).append(",")
                .append(SIGN_IN_TYPE).append(",")
                .append(SIGN_SHOW_TEXT).append(",")
                .append(SMS_STATUS).append(",")
                .append(STABILITY).append(",")
                .append(STATION_ADDRESS).append(",")
                .append(STATION_NAME).append(",")
                .append(STATUS_DETAIL).append(",")
                .append(TAIL_MONEY_PAY_STATUS).append(",")
                .append(USER_ID).append(",")
                .append(WARN_BORDER)
                .append(", PRIMARY KEY(\"waybill_no\", \"ds\", \"group_code\"));");
        db.execSQL(TABLE_DELIVERY_LIST_sb.toString());
        //索引
        StringBuilder INDEX_DELIVERY_LIST_DS_sb = new StringBuilder();
        // The composite key's index serves only lookups that start with waybill_no, so lookups by
        // ds, user_id or group_code rely on these single-column indexes.
        INDEX_DELIVERY_LIST_DS_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_table_ds")
                .append(" ON ")
                .append(TABLE_DELIVERY_LIST)
                .append(" (")
                .append("\"ds\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_DELIVERY_LIST_DS_sb.toString());
        //user_id索引
        StringBuilder INDEX_DELIVERY_LIST_USER_ID_sb = new StringBuilder();
        INDEX_DELIVERY_LIST_USER_ID_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_table_user_id")
                .append(" ON ")
                .append(TABLE_DELIVERY_LIST)
                .append(" (")
                .append("\"user_id\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_DELIVERY_LIST_USER_ID_sb.toString());
        //group_code索引
        StringBuilder INDEX_DELIVERY_GROUP_CODE_sb = new StringBuilder();
        INDEX_DELIVERY_GROUP_CODE_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_table_group_code ")
                .append("ON ")
                .append(TABLE_DELIVERY_LIST)
                .append(" (")
                .append("\"group_code\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_DELIVERY_GROUP_CODE_sb.toString());
        //waybill_no索引
        StringBuilder INDEX_DELIVERY_WAYBILL_NO_sb = new StringBuilder();
        INDEX_DELIVERY_WAYBILL_NO_sb
                .append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("index_sxz_delivery_list_table_waybill_no ")
                .append("ON ")
                .append(TABLE_DELIVERY_LIST)
                .append(" (")
                .append("\"waybill_no\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_DELIVERY_WAYBILL_NO_sb.toString());
    }
}
