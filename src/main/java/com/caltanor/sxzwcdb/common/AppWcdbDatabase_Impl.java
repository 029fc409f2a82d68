/*
 * Room database implementation for two cache tables, sxz_delivery_list_group_table and
 * sxz_delivery_list_table. createOpenHelper gives the SQLite open helper a delegate at schema
 * version 2 that creates, drops and validates exactly those tables and stores an identity hash.
 * onOpen then wires the invalidation tracker, which watches the same two tables. clearAllTables
 * empties both, and three DAO getters each build their implementation lazily, once per database
 * instance, all sharing this database.
 */
package com.caltanor.sxzwcdb.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.caltanor.sxzwcdb.dao.BizLogDao;
import com.caltanor.sxzwcdb.dao.BizLogDao_Impl;
import com.caltanor.sxzwcdb.dao.DeliveryListDAO;
import com.caltanor.sxzwcdb.dao.DeliveryListDAO_Impl;
import com.caltanor.sxzwcdb.dao.DeliveryListGroupDAO;
import com.caltanor.sxzwcdb.dao.DeliveryListGroupDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies AppWcdbDatabase with its open helper, invalidation tracker, table clearing and DAO
 * accessors.
 */
public final class AppWcdbDatabase_Impl extends AppWcdbDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * that read the field without locking.
   */
  private volatile DeliveryListGroupDAO _deliveryListGroupDAO;

  private volatile DeliveryListDAO _deliveryListDAO;

  private volatile BizLogDao _bizLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives this delegate while opening the file. The 2 given to it is the schema
    // version, and the hash passed at the end, as both the identity and the legacy hash, is
    // checked against the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (group_code, ds) lets the same group code exist once per date.
        // IF NOT EXISTS makes a rerun on an existing table do nothing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sxz_delivery_list_group_table` (`group_code` TEXT NOT NULL, `ds` TEXT NOT NULL, `order_time` TEXT, `stability` INTEGER NOT NULL, `tag` TEXT, `text` TEXT, `total` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`group_code`, `ds`))");
        // Single-column indexes on user_id, ds and group_code back the DAO filters; their names
        // must match those expected in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_group_table_user_id` ON `sxz_delivery_list_group_table` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_group_table_ds` ON `sxz_delivery_list_group_table` (`ds`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_group_table_group_code` ON `sxz_delivery_list_group_table` (`group_code`)");
        // The primary key (waybill_no, ds, group_code) lets one waybill appear in several groups
        // and dates. The column list, types and NOT NULL flags must stay in step with
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sxz_delivery_list_table` (`waybill_no` TEXT NOT NULL, `ds` TEXT NOT NULL, `group_code` TEXT NOT NULL, `user_id` TEXT, `callStatus` TEXT, `callTypeDL` INTEGER NOT NULL, `callTypeDX` INTEGER NOT NULL, `callTypeYH` INTEGER NOT NULL, `checkAutoTick` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `cloudCallStatus` TEXT, `customerTagVoList` TEXT, `expand` INTEGER NOT NULL, `hiddenButtons` TEXT, `issueShowText` TEXT, `orderTagVoList` TEXT, `partnerName` TEXT, `putStation` INTEGER NOT NULL, `receiverAddress` TEXT, `receiverArea` TEXT, `receiverCity` TEXT, `receiverMobile` TEXT, `receiverName` TEXT, `receiverProv` TEXT, `recieverSignoff` TEXT, `retainedSmsAutoTick` TEXT, `scanTime` TEXT, `scanType` TEXT, `senderAddress` TEXT, `serviceTagVoList` TEXT, `signInType` TEXT, `signShowText` TEXT, `smsStatus` TEXT, `stability` INTEGER NOT NULL, `stationAddress` TEXT, `stationName` TEXT, `statusDetail` TEXT, `tailMoneyPayStatus` TEXT, `warnBorder` INTEGER NOT NULL, PRIMARY KEY(`waybill_no`, `ds`, `group_code`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_table_ds` ON `sxz_delivery_list_table` (`ds`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_table_user_id` ON `sxz_delivery_list_table` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_table_group_code` ON `sxz_delivery_list_table` (`group_code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sxz_delivery_list_table_waybill_no` ON `sxz_delivery_list_table` (`waybill_no`)");
        // room_master_table holds the identity hash that Room compares on each open. The value
        // written here is the same one passed to RoomOpenHelper below, and INSERT OR REPLACE keeps
        // a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c5500aff33bc06b4f1a3ef27208ba14')");
      }

      // Drops only the two cache tables, then tells each registered callback of the destructive
      // migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sxz_delivery_list_group_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sxz_delivery_list_table`");
        // mCallbacks may be null, so it is checked before the loop; the callbacks run in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards the first creation of the file to the registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and callbacks run, so they work on this open
        // connection.
        mDatabase = _db;
        // Sets up change tracking for the two observed tables before any callback sees the
        // database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's FTS sync triggers before any migration SQL runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the schema read from the file with the expected one, table by table. It stops at
      // the first mismatch and returns an invalid result with a message showing both.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDeliveryListGroup = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, SQL type, NOT NULL, position in the primary key (0 when
        // not part of it) and default value. group_code is key column 1 and ds is key column 2,
        // matching PRIMARY KEY(group_code, ds).
        _columnsDeliveryListGroup.put("group_code", new TableInfo.Column("group_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("ds", new TableInfo.Column("ds", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("order_time", new TableInfo.Column("order_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("stability", new TableInfo.Column("stability", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryListGroup.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the expected set is empty and must match an empty set
        // read from the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryListGroup = new HashSet<TableInfo.ForeignKey>(0);
        // The three expected indexes are non-unique and single-column, mirroring createAllTables.
        final HashSet<TableInfo.Index> _indicesDeliveryListGroup = new HashSet<TableInfo.Index>(3);
        _indicesDeliveryListGroup.add(new TableInfo.Index("index_sxz_delivery_list_group_table_user_id", false, Arrays.asList("user_id")));
        _indicesDeliveryListGroup.add(new TableInfo.Index("index_sxz_delivery_list_group_table_ds", false, Arrays.asList("ds")));
        _indicesDeliveryListGroup.add(new TableInfo.Index("index_sxz_delivery_list_group_table_group_code", false, Arrays.asList("group_code")));
        final TableInfo _infoDeliveryListGroup = new TableInfo("sxz_delivery_list_group_table", _columnsDeliveryListGroup, _foreignKeysDeliveryListGroup, _indicesDeliveryListGroup);
        // TableInfo.read inspects the live table, and equals compares its columns, foreign keys
        // and indexes, so an added, renamed or retyped column fails validation.
        final TableInfo _existingDeliveryListGroup = TableInfo.read(_db, "sxz_delivery_list_group_table");
        if (! _infoDeliveryListGroup.equals(_existingDeliveryListGroup)) {
          // The message names the entity class and prints the expected and found descriptions for
          // diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "sxz_delivery_list_group_table(com.caltanor.sxzwcdb.entity.DeliveryListGroupTable).\n"
                  + " Expected:\n" + _infoDeliveryListGroup + "\n"
                  + " Found:\n" + _existingDeliveryListGroup);
        }
        // The map is sized for the 39 columns added below, each with the same name, type and
        // nullability as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDeliveryList = new HashMap<String, TableInfo.Column>(39);
        _columnsDeliveryList.put("waybill_no", new TableInfo.Column("waybill_no", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("ds", new TableInfo.Column("ds", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // waybill_no, ds and group_code carry key positions 1, 2 and 3, matching PRIMARY
        // KEY(waybill_no, ds, group_code); every other column carries 0.
        _columnsDeliveryList.put("group_code", new TableInfo.Column("group_code", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("callStatus", new TableInfo.Column("callStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every INTEGER column in this table is NOT NULL, and every TEXT column outside the key is
        // nullable.
        _columnsDeliveryList.put("callTypeDL", new TableInfo.Column("callTypeDL", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("callTypeDX", new TableInfo.Column("callTypeDX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("callTypeYH", new TableInfo.Column("callTypeYH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("checkAutoTick", new TableInfo.Column("checkAutoTick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("cloudCallStatus", new TableInfo.Column("cloudCallStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("customerTagVoList", new TableInfo.Column("customerTagVoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("expand", new TableInfo.Column("expand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("hiddenButtons", new TableInfo.Column("hiddenButtons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("issueShowText", new TableInfo.Column("issueShowText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("orderTagVoList", new TableInfo.Column("orderTagVoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("partnerName", new TableInfo.Column("partnerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("putStation", new TableInfo.Column("putStation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverAddress", new TableInfo.Column("receiverAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverArea", new TableInfo.Column("receiverArea", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverCity", new TableInfo.Column("receiverCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverMobile", new TableInfo.Column("receiverMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverName", new TableInfo.Column("receiverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("receiverProv", new TableInfo.Column("receiverProv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("recieverSignoff", new TableInfo.Column("recieverSignoff", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("retainedSmsAutoTick", new TableInfo.Column("retainedSmsAutoTick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("scanTime", new TableInfo.Column("scanTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("scanType", new TableInfo.Column("scanType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("senderAddress", new TableInfo.Column("senderAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("serviceTagVoList", new TableInfo.Column("serviceTagVoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("signInType", new TableInfo.Column("signInType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("signShowText", new TableInfo.Column("signShowText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("smsStatus", new TableInfo.Column("smsStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("stability", new TableInfo.Column("stability", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("stationAddress", new TableInfo.Column("stationAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("stationName", new TableInfo.Column("stationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("statusDetail", new TableInfo.Column("statusDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("tailMoneyPayStatus", new TableInfo.Column("tailMoneyPayStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryList.put("warnBorder", new TableInfo.Column("warnBorder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryList = new HashSet<TableInfo.ForeignKey>(0);
        // Four non-unique single-column indexes, matching createAllTables.
        final HashSet<TableInfo.Index> _indicesDeliveryList = new HashSet<TableInfo.Index>(4);
        _indicesDeliveryList.add(new TableInfo.Index("index_sxz_delivery_list_table_ds", false, Arrays.asList("ds")));
        _indicesDeliveryList.add(new TableInfo.Index("index_sxz_delivery_list_table_user_id", false, Arrays.asList("user_id")));
        _indicesDeliveryList.add(new TableInfo.Index("index_sxz_delivery_list_table_group_code", false, Arrays.asList("group_code")));
        _indicesDeliveryList.add(new TableInfo.Index("index_sxz_delivery_list_table_waybill_no", false, Arrays.asList("waybill_no")));
        final TableInfo _infoDeliveryList = new TableInfo("sxz_delivery_list_table", _columnsDeliveryList, _foreignKeysDeliveryList, _indicesDeliveryList);
        final TableInfo _existingDeliveryList = TableInfo.read(_db, "sxz_delivery_list_table");
        if (! _infoDeliveryList.equals(_existingDeliveryList)) {
          return new RoomOpenHelper.ValidationResult(false, "sxz_delivery_list_table(com.caltanor.sxzwcdb.entity.DeliveryListTable).\n"
                  + " Expected:\n" + _infoDeliveryList + "\n"
                  + " Found:\n" + _existingDeliveryList);
        }
        // Reached only when both tables match; a null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0c5500aff33bc06b4f1a3ef27208ba14", "0c5500aff33bc06b4f1a3ef27208ba14");
    // The helper is configured with the database name from the Room configuration and with the
    // callback above. The factory, also taken from that configuration, chooses the SQLite
    // implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so observers are
    // notified only of changes to the two listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sxz_delivery_list_group_table","sxz_delivery_list_table");
  }

  /**
   * Deletes every row of both tables in one transaction, then reclaims space.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The group table is cleared before the list table, and both deletes commit together or not
      // at all.
      _db.execSQL("DELETE FROM `sxz_delivery_list_group_table`");
      _db.execSQL("DELETE FROM `sxz_delivery_list_table`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even if a delete throws, so the transaction is always ended.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file; the returned cursor is
      // closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Creates DeliveryListGroupDAO_Impl on the first call and returns that same object afterwards.
   */
  @Override
  public DeliveryListGroupDAO deliveryListGroupDAO() {
    // The unlocked read is the fast path once the DAO exists.
    if (_deliveryListGroupDAO != null) {
      return _deliveryListGroupDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both pass the first check still create
        // only one DAO.
        if(_deliveryListGroupDAO == null) {
          _deliveryListGroupDAO = new DeliveryListGroupDAO_Impl(this);
        }
        return _deliveryListGroupDAO;
      }
    }
  }

  /**
   * Uses the same lazy, single-creation pattern as deliveryListGroupDAO.
   */
  @Override
  public DeliveryListDAO deliveryListDAO() {
    if (_deliveryListDAO != null) {
      return _deliveryListDAO;
    } else {
      synchronized(this) {
        if(_deliveryListDAO == null) {
          _deliveryListDAO = new DeliveryListDAO_Impl(this);
        }
        return _deliveryListDAO;
      }
    }
  }

  /**
   * Uses the same lazy, single creation; the returned object has no methods because BizLogDao
   * declares none.
   */
  @Override
  public BizLogDao bizLogDao() {
    if (_bizLogDao != null) {
      return _bizLogDao;
    } else {
      synchronized(this) {
        if(_bizLogDao == null) {
          _bizLogDao = new BizLogDao_Impl(this);
        }
        return _bizLogDao;
      }
    }
  }
}
