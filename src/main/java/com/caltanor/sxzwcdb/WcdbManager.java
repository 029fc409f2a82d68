/*
 * Defines the schema of the plain WCDB database that WcdbInit opens. On first creation it builds a
 * sign-person address table, a collection-point address table and a business log table, each with
 * indexes, and on a version rise it adds three text columns to the sign-person table. Each
 * statement is assembled from column fragments whose last piece also closes the column list, so
 * the order of the appends matters. alterTableDeleteCell rebuilds the collection-point table
 * through a rename, create, copy and drop sequence. The SQLiteOpenHelper base decides whether
 * onCreate or onUpgrade runs, and it does so inside getWritableDatabase.
 */
package com.caltanor.sxzwcdb;

import android.content.Context;
import android.util.Log;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class WcdbManager extends SQLiteOpenHelper {
    private static final String TAG = "com.caltanor.sxzwcdb." + WcdbManager.class.getSimpleName();

    private Context context;

    /**
     * A null factory makes the base helper use its default cursor factory, and the helper does not
     * open the file until getWritableDatabase is called.
     */
    public WcdbManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Runs once, when the file has no schema version yet. No statement here is caught, so an SQL
     * error propagates out of getWritableDatabase and the version is not recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //初始化签收人地址表
        creteSignPersonTable(db);

        //初始化代收点地址表
        createProxyAddressTable(db);

        //开发埋点日志表
        createBusinessLogTable(db);
    }

    /**
     * 创建签收地址表
     * @param db
     */
    private void creteSignPersonTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE ";
        String IF_NOT_EXISTS = "IF NOT EXISTS ";

        // The name keeps its double quotes so the same string serves the CREATE TABLE statement
        // and all three CREATE INDEX statements below.
        String TABLE_BASE_SIGN_PERSON = "\"TABLE_BASE_SIGN_PERSON\"";

        // ID is the only key. A TEXT primary key is not a rowid alias, and NOT NULL rejects rows
        // that lack an ID.
        String SIGN_PERSON_ID = "\"ID\" TEXT PRIMARY KEY NOT NULL ";
        String CODE = "\"CODE\" TEXT";
        String NAME = "\"NAME\" TEXT";
        String CANDELETE = "\"CANDELETE\" TEXT";
        String HOME_TAG = "\"HOME_TAG\" TEXT";
        String ADDRESS_TYPE = "\"ADDRESS_TYPE\" TEXT";
        String IS_CHECKED = "\"IS_CHECKED\" TEXT";
        String USER_ID = "\"USERID\" TEXT";
        String SMS_TEMPLATE_VALUE = "\"SMS_TEMPLATE_VALUE\" TEXT";
        // This last fragment also closes the column list and the statement, so it must stay last,
        // and a new column goes before it with its own comma append.
        String SMS_TEMPLATE_CODE = "\"SMS_TEMPLATE_CODE\" TEXT);";


        StringBuilder TABLE_BASE_SIGN_PERSON_sb = new StringBuilder();
        TABLE_BASE_SIGN_PERSON_sb.append(CREATE_TABLE);
        TABLE_BASE_SIGN_PERSON_sb.append(IF_NOT_EXISTS);
        TABLE_BASE_SIGN_PERSON_sb.append(TABLE_BASE_SIGN_PERSON);
        TABLE_BASE_SIGN_PERSON_sb.append(" (");
        TABLE_BASE_SIGN_PERSON_sb.append(SIGN_PERSON_ID);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(CODE);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(NAME);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(CANDELETE);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(HOME_TAG);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(ADDRESS_TYPE);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(IS_CHECKED);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(USER_ID);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(SMS_TEMPLATE_VALUE);
        TABLE_BASE_SIGN_PERSON_sb.append(",");
        TABLE_BASE_SIGN_PERSON_sb.append(SMS_TEMPLATE_CODE);

        // The statement reads CREATE TABLE IF NOT EXISTS "TABLE_BASE_SIGN_PERSON" ("ID" TEXT
        // PRIMARY KEY NOT NULL ,"CODE" TEXT, ... ,"SMS_TEMPLATE_CODE" TEXT); and it does nothing
        // if a table of that name already exists, even one with different columns.
        db.execSQL(TABLE_BASE_SIGN_PERSON_sb.toString());

        StringBuilder INDEX_BASE_SIGN_PERSON_sb = new StringBuilder();
        INDEX_BASE_SIGN_PERSON_sb.append("CREATE INDEX ");
        INDEX_BASE_SIGN_PERSON_sb.append(IF_NOT_EXISTS);
        // Index names share one namespace across the whole database, and IF NOT EXISTS skips
        // creation whenever an index of this name is already present.
        INDEX_BASE_SIGN_PERSON_sb.append("IDX_TABLE_BASE_SIGN_PERSON_ID ");
        INDEX_BASE_SIGN_PERSON_sb.append("ON ");
        INDEX_BASE_SIGN_PERSON_sb.append(TABLE_BASE_SIGN_PERSON);
        INDEX_BASE_SIGN_PERSON_sb.append(" (");
        INDEX_BASE_SIGN_PERSON_sb.append("\"ID\"");
        INDEX_BASE_SIGN_PERSON_sb.append(" ASC");
        INDEX_BASE_SIGN_PERSON_sb.append(");");

        db.execSQL(INDEX_BASE_SIGN_PERSON_sb.toString());

        StringBuilder INDEX_BASE_SIGN_PERSON_USER_ID_sb = new StringBuilder();
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append("CREATE INDEX ");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append(IF_NOT_EXISTS);
        // alterTableAddCell, called from onUpgrade, derives the same name
        // IDX_TABLE_BASE_SIGN_PERSON_USERID, so either path leaves a single USERID index.
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append("IDX_TABLE_BASE_SIGN_PERSON_USERID ");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append("ON ");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append(TABLE_BASE_SIGN_PERSON);
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append(" (");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append("\"USERID\"");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append(" ASC");
        INDEX_BASE_SIGN_PERSON_USER_ID_sb.append(");");

        db.execSQL(INDEX_BASE_SIGN_PERSON_USER_ID_sb.toString());

        StringBuilder INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb = new StringBuilder();
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append("CREATE INDEX ");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append(IF_NOT_EXISTS);
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append("IDX_TABLE_BASE_SIGN_PERSON_ADDRESS_TYPE ");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append("ON ");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append(TABLE_BASE_SIGN_PERSON);
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append(" (");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append("\"ADDRESS_TYPE\"");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append(" ASC");
        INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.append(");");


        db.execSQL(INDEX_BASE_SIGN_PERSON_ADDRESS_TYPE_sb.toString());

    }

    /**
     * 创建代收点地址表
     * @param db
     */
    private void createProxyAddressTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE ";
        String IF_NOT_EXISTS = "IF NOT EXISTS ";

        String TABLE_PROXY_ADDRESS = "\"TABLE_PROXY_ADDRESS\"";
        // business_code is the key, so a second row with the same business_code fails on a plain
        // INSERT.
        String BUSINESS_CODE = "\"business_code\" TEXT PRIMARY KEY NOT NULL ";
        String CUSTOM_CODE = "\"custom_code\" TEXT";
        String CUSTOM_NAME = "\"custom_name\" TEXT";
        String ADDRESS = "\"address\" TEXT";
        String LONGITUDE = "\"longitude\" TEXT";
        String LATITUDE = "\"latitude\" TEXT";
        String STATUS = "\"status\" TEXT";
        String DISTANCE = "\"distance\" TEXT";
        String SELECT_STATUS = "\"select_status\" TEXT";
        String COLLECTION_POINT_IMG = "\"collection_pointImg\" TEXT";
        // As in the sign-person table, the last fragment carries the closing parenthesis and the
        // semicolon.
        String TAGS = "\"tags\" TEXT);";


        StringBuilder TABLE_PROXY_ADDRESS_sb = new StringBuilder();
        TABLE_PROXY_ADDRESS_sb.append(CREATE_TABLE);
        TABLE_PROXY_ADDRESS_sb.append(IF_NOT_EXISTS);
        TABLE_PROXY_ADDRESS_sb.append(TABLE_PROXY_ADDRESS);
        TABLE_PROXY_ADDRESS_sb.append(" (");
        TABLE_PROXY_ADDRESS_sb.append(BUSINESS_CODE);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(CUSTOM_CODE);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(CUSTOM_NAME);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(ADDRESS);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(LONGITUDE);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(LATITUDE);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(STATUS);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(DISTANCE);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(SELECT_STATUS);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(COLLECTION_POINT_IMG);
        TABLE_PROXY_ADDRESS_sb.append(",");
        TABLE_PROXY_ADDRESS_sb.append(TAGS);

        db.execSQL(TABLE_PROXY_ADDRESS_sb.toString());

        StringBuilder INDEX_PROXY_ADDRESS_sb = new StringBuilder();
        INDEX_PROXY_ADDRESS_sb.append("CREATE INDEX ");
        INDEX_PROXY_ADDRESS_sb.append(IF_NOT_EXISTS);
        INDEX_PROXY_ADDRESS_sb.append("IDX_TABLE_PROXY_ADDRESS_BUSINESS_CODE ");
        INDEX_PROXY_ADDRESS_sb.append("ON ");
        INDEX_PROXY_ADDRESS_sb.append(TABLE_PROXY_ADDRESS);
        INDEX_PROXY_ADDRESS_sb.append(" (");
        // SQLite matches identifiers regardless of case, so "BUSINESS_CODE" resolves to the
        // business_code column declared above.
        INDEX_PROXY_ADDRESS_sb.append("\"BUSINESS_CODE\"");
        INDEX_PROXY_ADDRESS_sb.append(" ASC");
        INDEX_PROXY_ADDRESS_sb.append(");");
        db.execSQL(INDEX_PROXY_ADDRESS_sb.toString());
    }

    /**
     * 创建开发埋点日志表
     * @param db
     */
    private void createBusinessLogTable(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE ";
        String IF_NOT_EXISTS = "IF NOT EXISTS ";
        //表名
        String TABLE_SCAN_BUSINESS_LOG = "\"TABLE_SCAN_BUSINESS_LOG\"";
        //参数
        String BUSINESS_TAG = "\"business_tag\" TEXT"; //分组标签
        String EMP_CODE = "\"emp_code\" TEXT"; //用户ID
        String OP_CODE = "\"op_code\" TEXT";
        String ACTION_TYPE = "\"action_type\" TEXT"; //业务标记
        String UPLOAD_NUMBER = "\"upload_number\" TEXT"; //日志上传次数
        String COST = "\"cost\" TEXT"; //耗时
        // start_time is the key even though it is the seventh column and not the first. Two log
        // rows with the same start_time text collide, and a row without one is rejected.
        String START_TIME = "\"start_time\" TEXT PRIMARY KEY NOT NULL"; //开始时间
        String END_TIME = "\"end_time\" TEXT"; //结束时间
        String STATUS = "\"status\" TEXT";
        String APP_VERSION = "\"app_version\" TEXT"; //App版本
        String SYSTEM_TYPE = "\"system_type\" TEXT";
        String TRAIL_USE_TIME = "\"trail_use_time\" TEXT";
        // This fragment closes the column list, so it is appended last in the chain below.
        String EXT_PARAMS = "\"ext_params\" TEXT);";
        //建实体表
        StringBuilder TABLE_SCAN_BUSINESS_LOG_sb = new StringBuilder();
        TABLE_SCAN_BUSINESS_LOG_sb.append(CREATE_TABLE).append(IF_NOT_EXISTS).append(TABLE_SCAN_BUSINESS_LOG).append(" (")
                .append(BUSINESS_TAG).append(",")
                .append(EMP_CODE).append(",")
                .append(OP_CODE).append(",")
                .append(ACTION_TYPE).append(",")
                .append(UPLOAD_NUMBER).append(",")
                .append(COST).append(",")
                .append(START_TIME).append(",")
                .append(END_TIME).append(",")
                .append(STATUS).append(",")
                .append(APP_VERSION).append(",")
                .append(SYSTEM_TYPE).append(",")
                .append(TRAIL_USE_TIME).append(",")
                .append(EXT_PARAMS);
        db.execSQL(TABLE_SCAN_BUSINESS_LOG_sb.toString());
        //建索引
        StringBuilder INDEX_EMP_CODE_sb = new StringBuilder();
        // Only emp_code gets a separate index, and lookups by start_time use the key's own index.
        INDEX_EMP_CODE_sb.append("CREATE INDEX ")
                .append(IF_NOT_EXISTS)
                .append("IDX_TABLE_SCAN_BUSINESS_LOG_EMP_CODE ")
                .append("ON ")
                .append(TABLE_SCAN_BUSINESS_LOG)
                .append(" (")
                .append("\"emp_code\"")
                .append(" ASC")
                .append(");");
        db.execSQL(INDEX_EMP_CODE_sb.toString());
    }

    /**
     * Runs for any rise in version, whatever the old one was. The columns are added on the
     * calling thread inside the upgrade transaction, so they exist before getWritableDatabase returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG,"oldversion=" + oldVersion + " newVersion=" + newVersion);
        // Example: a file at version 1 opened with version 2 gains the three columns. A later rise
        // from 2 to 3 repeats the first ALTER, which fails inside alterTableAddCell, and the
        // upgrade still completes.
        if (newVersion > oldVersion) {
            // 为签收人表添加列
            // The three names fill tableCreateName[0..2], and the first one also gets an
            // index. Adding a column that already exists throws, and the statements after
            // it are then skipped.
            alterTableAddCell(db, "TABLE_BASE_SIGN_PERSON",
                    "USERID",
                    "SMS_TEMPLATE_VALUE",
                    "SMS_TEMPLATE_CODE");
        }

    }

    /**
     * 删除字段
     */
    public void alterTableDeleteCell(SQLiteDatabase db, String tableName, String tableCreateName) {
        // 先把原表进行重命名备份。
        String newName = tableName + "_temp";
        // Example: TABLE_PROXY_ADDRESS becomes TABLE_PROXY_ADDRESS_temp. Renaming first frees the
        // original name, so the new table can take it when tableCreateName equals tableName, while
        // the old rows stay readable under the temporary name.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + newName);
        // 重新建一个新的表。
        String sql = "CREATE TABLE IF NOT EXISTS  \"" + tableCreateName + "\" (" +
                "\"business_code\" TEXT PRIMARY KEY NOT NULL ," +
                 "\"custom_code\" TEXT," +
                "\"custom_name\" TEXT," +
                "\"address\" TEXT," +
                "\"longitude\" TEXT," +
                "\"latitude\" TEXT," +
                "\"distance\" TEXT," +
                "\"select_status\" TEXT," +
                "\"collection_pointImg\" TEXT," +
                "\"tags\" TEXT" +
                 ");";
        // The new layout is the collection-point column set without status, and that is how the
        // column is removed. If tableCreateName already names a table, IF NOT EXISTS keeps that
        // table and the copy goes into it.
        db.execSQL(sql);
        // uniqueColumnName fills the first slot of both the insert and the select column lists, so
        // the ten columns copy one to one. The renamed table is then dropped, and its indexes go
        // with it.
        String uniqueColumnName = "business_code";
        // Example: tableCreateName TABLE_PROXY_ADDRESS yields IDX_TABLE_PROXY_ADDRESS, a name
        // distinct from the IDX_TABLE_PROXY_ADDRESS_BUSINESS_CODE index that onCreate makes.
        String sqlIndex = "CREATE INDEX IF NOT EXISTS IDX_" + tableCreateName + " ON \"" + tableCreateName + "\" (\"BUSINESS_CODE\" ASC);";
        db.execSQL(sqlIndex);
        // 把老表中的数据拷贝到新表中去
        db.execSQL("insert into " + tableCreateName + "("+uniqueColumnName+", custom_code, custom_name, address,longitude,latitude,distance,select_status,collection_pointImg,tags) " +
                "select " +uniqueColumnName +", custom_code, custom_name, address,longitude,latitude,distance,select_status,collection_pointImg,tags from " + newName);
        // 删掉被重命名的老表。
        db.execSQL("DROP TABLE " + newName);
    }

    /**
     * 添加列信息
     * @param db
     * @param tableName
     */
    public void alterTableAddCell(SQLiteDatabase db,String tableName, String... tableCreateName){
        // A null handle returns without touching anything.
        if (db == null)
            return;
        // The method needs at least three names and ignores any beyond the third. With fewer, the
        // out-of-bounds access is caught below, after the ALTERs that already ran.
        try{
            // Square brackets quote the names as given. Each added column is nullable TEXT, so
            // existing rows read NULL in it.
            db.execSQL("alter table [" + tableName+"] add [" + tableCreateName[0] + "] TEXT");
            db.execSQL("alter table [" + tableName+"] add [" + tableCreateName[1] + "] TEXT");
            db.execSQL("alter table [" + tableName+"] add [" + tableCreateName[2] + "] TEXT");
            // Example: TABLE_BASE_SIGN_PERSON with USERID gives CREATE INDEX IF NOT EXISTS
            // IDX_TABLE_BASE_SIGN_PERSON_USERID ON "TABLE_BASE_SIGN_PERSON" (USERID ASC);
            String sqlIndex = "CREATE INDEX IF NOT EXISTS IDX_" + tableName + "_"+ tableCreateName[0] + " ON \"" + tableName + "\" (" + tableCreateName[0] + " ASC);";
            db.execSQL(sqlIndex);
        }catch (Exception e){
            // Every failure ends here, so onUpgrade returns normally and the helper still records
            // the new version.
            e.getMessage();
        }
    }

}
