/*
 * Stores and reads rows of sxz_delivery_list_table through a single RoomDatabase handle, turning
 * each row into a DeliveryListTable and back. Writes go through a shared insertion adapter that
 * upserts 39 columns, or through delete statements. Each write runs inside begin, mark-successful
 * and end transaction calls, so a thrown exception rolls it back. Reads bind ds, user id and at
 * most one more key into pooled queries, copy every cursor column into a new entity through its
 * setters, and close the cursor and release the query in finally blocks. The two fixed delete
 * statements are acquired and released on each call, while the waybill-list delete builds its SQL
 * on each call because its placeholder count follows the list size.
 */
package com.caltanor.sxzwcdb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeliveryListDAO against one database instance. Every method runs its SQL
 * synchronously on the calling thread and returns plain values, not observable streams. The column
 * names used in the insert text, the bind indexes and the cursor lookups must all describe the
 * same table layout. If a column is added to the entity, all three places and the placeholder
 * count have to change together, or inserts bind the wrong positions and reads throw on the
 * lookup.
 */
public final class DeliveryListDAO_Impl implements DeliveryListDAO {
  /**
   * Database that every statement, query and transaction in this class runs on. It is the same
   * instance that the adapter and both shared statements were built with, so their transactions
   * and compiled statements share one connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by addDeliveryList. It compiles the INSERT OR REPLACE
   * text and calls bind once per entity in the list it is given.
   */
  private final EntityInsertionAdapter<DeliveryListTable> __insertionAdapterOfDeliveryListTable;

  /**
   * Shared statement for the single-argument delete, which removes rows whose ds differs from the
   * argument. Room keeps one compiled copy, so callers must pair each acquire with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeliveryListByDs;

  /**
   * Shared statement for the two-argument overload, which removes rows matching both ds and
   * group_code. It has the same acquire and release contract as the single-argument statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeliveryListByDs_1;

  /**
   * Builds the insertion adapter and both shared delete statements from the given database.
   * Nothing is compiled here; each createQuery text is only read when a statement is first
   * acquired or used.
   */
  public DeliveryListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryListTable = new EntityInsertionAdapter<DeliveryListTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: when a new row breaks a primary-key or unique
        // constraint, SQLite deletes the old row and inserts the new one whole. No columns are
        // merged, so every column of the old row is replaced. The 39 names here pair by position
        // with the 39 question marks, and index N in bind fills the Nth name.
        return "INSERT OR REPLACE INTO `sxz_delivery_list_table`(`waybill_no`,`ds`,`group_code`,`user_id`,`callStatus`,`callTypeDL`,`callTypeDX`,`callTypeYH`,`checkAutoTick`,`checked`,`cloudCallStatus`,`customerTagVoList`,`expand`,`hiddenButtons`,`issueShowText`,`orderTagVoList`,`partnerName`,`putStation`,`receiverAddress`,`receiverArea`,`receiverCity`,`receiverMobile`,`receiverName`,`receiverProv`,`recieverSignoff`,`retainedSmsAutoTick`,`scanTime`,`scanType`,`senderAddress`,`serviceTagVoList`,`signInType`,`signShowText`,`smsStatus`,`stability`,`stationAddress`,`stationName`,`statusDetail`,`tailMoneyPayStatus`,`warnBorder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once per entity, with the statement already cleared. Indexes are
      // 1-based, following the column order of the INSERT text.
      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryListTable value) {
        // Each String getter is tested for null first because bindString does not accept null. A
        // null becomes SQL NULL, and the matching cursor getString returns it as null again on
        // read.
        if (value.getWaybillNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWaybillNo());
        }
        if (value.getDs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDs());
        }
        if (value.getGroupCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupCode());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getCallStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallStatus());
        }
        // These three int getters are bound without a null check because primitive ints cannot be
        // null. bindLong widens each one to a long.
        stmt.bindLong(6, value.getCallTypeDL());
        stmt.bindLong(7, value.getCallTypeDX());
        stmt.bindLong(8, value.getCallTypeYH());
        // SQLite has no boolean type, so booleans are stored as 1 for true and 0 for false. The
        // readers below turn any non-zero value back into true, so a stored 1 comes back as true
        // and 0 as false.
        final int _tmp;
        _tmp = value.isCheckAutoTick() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isChecked() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // From here the null-check pattern repeats for each String column, up to index 38. Each
        // index must stay equal to that column's position in the INSERT column list.
        if (value.getCloudCallStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCloudCallStatus());
        }
        if (value.getCustomerTagVoList() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCustomerTagVoList());
        }
        // Column 13 follows the same 1/0 boolean encoding as columns 9 and 10.
        final int _tmp_2;
        _tmp_2 = value.isExpand() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getHiddenButtons() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHiddenButtons());
        }
        if (value.getIssueShowText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIssueShowText());
        }
        if (value.getOrderTagVoList() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOrderTagVoList());
        }
        if (value.getPartnerName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPartnerName());
        }
        // putStation, at index 18, is stored as 1 or 0, the same as the other booleans.
        final int _tmp_3;
        _tmp_3 = value.isPutStation() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        if (value.getReceiverAddress() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReceiverAddress());
        }
        if (value.getReceiverArea() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getReceiverArea());
        }
        if (value.getReceiverCity() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReceiverCity());
        }
        if (value.getReceiverMobile() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getReceiverMobile());
        }
        if (value.getReceiverName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getReceiverName());
        }
        if (value.getReceiverProv() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReceiverProv());
        }
        // The getter name and the column name both read recieverSignoff. The query text and the
        // setter use that exact spelling, so a rename has to change all four places together.
        if (value.getRecieverSignoff() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRecieverSignoff());
        }
        if (value.getRetainedSmsAutoTick() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRetainedSmsAutoTick());
        }
        if (value.getScanTime() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getScanTime());
        }
        if (value.getScanType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getScanType());
        }
        if (value.getSenderAddress() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSenderAddress());
        }
        if (value.getServiceTagVoList() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getServiceTagVoList());
        }
        if (value.getSignInType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSignInType());
        }
        if (value.getSignShowText() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSignShowText());
        }
        if (value.getSmsStatus() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSmsStatus());
        }
        // stability is a primitive int and goes straight to bindLong, so index 34 is never NULL.
        stmt.bindLong(34, value.getStability());
        if (value.getStationAddress() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStationAddress());
        }
        if (value.getStationName() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStationName());
        }
        if (value.getStatusDetail() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStatusDetail());
        }
        if (value.getTailMoneyPayStatus() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTailMoneyPayStatus());
        }
        // warnBorder is the last column, index 39, which matches the 39th placeholder. If this
        // index or the placeholder count changes on its own, the insert fails to bind correctly.
        final int _tmp_4;
        _tmp_4 = value.isWarnBorder() ? 1 : 0;
        stmt.bindLong(39, _tmp_4);
      }
    };
    this.__preparedStmtOfDeleteDeliveryListByDs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The != comparison keeps only rows whose ds equals the argument. For example, an argument
        // of "A" deletes rows with "B" but keeps rows with "A". Under SQL NULL rules, a NULL
        // argument, or a NULL ds stored in a row, makes the comparison NULL, so those rows are not
        // deleted.
        final String _query = "DELETE  FROM sxz_delivery_list_table WHERE ds != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeliveryListByDs_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions use =. A NULL argument for either one matches no row, because = never
        // matches NULL, so passing null deletes nothing.
        final String _query = "DELETE  FROM sxz_delivery_list_table WHERE ds = ? AND group_code=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces every entity in the list inside one transaction. If any row fails,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted,
   * so the table never holds part of the list. An empty list opens and commits an empty
   * transaction.
   */
  @Override
  public void addDeliveryList(final List<DeliveryListTable> tables) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeliveryListTable.insert(tables);
      // Only reached if every insert succeeded. endTransaction commits when this flag is set and
      // rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose ds differs from the argument and returns the number of rows removed.
   * With a NULL argument, zero rows are removed.
   */
  @Override
  public int deleteDeliveryListByDs(final String ds) {
    // Acquire hands out the shared compiled statement. It has to be released in the finally block
    // below, or the same statement could be handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeliveryListByDs.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (ds == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ds);
      }
      // executeUpdateDelete returns the number of rows changed. That count is captured before
      // setTransactionSuccessful, so the value returned is the count from the committed delete.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended before the statement is released, so the release happens whether
      // the delete committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteDeliveryListByDs.release(_stmt);
    }
  }

  /**
   * Overload that deletes rows whose ds and group_code both equal the arguments, returning the
   * number removed. It follows the same acquire, transaction and release order as the
   * single-argument form.
   */
  @Override
  public int deleteDeliveryListByDs(final String ds, final String groupCode) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeliveryListByDs_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (ds == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ds);
      }
      // ds fills slot 1 and groupCode fills slot 2, in the order their placeholders appear in the
      // SQL.
      _argIndex = 2;
      if (groupCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupCode);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, as in the single-argument delete, so the shared statement
      // is freed even when the delete throws.
      __preparedStmtOfDeleteDeliveryListByDs_1.release(_stmt);
    }
  }

  /**
   * Returns every row that matches ds, userId and groupCode all at once. The list is empty, never
   * null, when nothing matches. A null argument also gives an empty list, because = never matches
   * NULL.
   */
  @Override
  public List<DeliveryListTable> queryDeliveryItemByGroupCode(final String ds, final String userId,
      final String groupCode) {
    final String _sql = "SELECT * FROM sxz_delivery_list_table WHERE ds =? AND user_id=? AND group_code=?";
    // The 3 is the number of arguments, matching the three placeholders. The query object comes
    // from a pool and goes back to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ds);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    // The query runs outside any transaction. It reads whatever is committed at the moment the
    // cursor is filled.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so a
      // schema that drifts from these names fails here before any row is read.
      final int _cursorIndexOfWaybillNo = _cursor.getColumnIndexOrThrow("waybill_no");
      final int _cursorIndexOfDs = _cursor.getColumnIndexOrThrow("ds");
      final int _cursorIndexOfGroupCode = _cursor.getColumnIndexOrThrow("group_code");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfCallTypeDL = _cursor.getColumnIndexOrThrow("callTypeDL");
      final int _cursorIndexOfCallTypeDX = _cursor.getColumnIndexOrThrow("callTypeDX");
      final int _cursorIndexOfCallTypeYH = _cursor.getColumnIndexOrThrow("callTypeYH");
      final int _cursorIndexOfCheckAutoTick = _cursor.getColumnIndexOrThrow("checkAutoTick");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
      final int _cursorIndexOfCloudCallStatus = _cursor.getColumnIndexOrThrow("cloudCallStatus");
      final int _cursorIndexOfCustomerTagVoList = _cursor.getColumnIndexOrThrow("customerTagVoList");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
      final int _cursorIndexOfHiddenButtons = _cursor.getColumnIndexOrThrow("hiddenButtons");
      final int _cursorIndexOfIssueShowText = _cursor.getColumnIndexOrThrow("issueShowText");
      final int _cursorIndexOfOrderTagVoList = _cursor.getColumnIndexOrThrow("orderTagVoList");
      final int _cursorIndexOfPartnerName = _cursor.getColumnIndexOrThrow("partnerName");
      final int _cursorIndexOfPutStation = _cursor.getColumnIndexOrThrow("putStation");
      final int _cursorIndexOfReceiverAddress = _cursor.getColumnIndexOrThrow("receiverAddress");
      final int _cursorIndexOfReceiverArea = _cursor.getColumnIndexOrThrow("receiverArea");
      final int _cursorIndexOfReceiverCity = _cursor.getColumnIndexOrThrow("receiverCity");
      final int _cursorIndexOfReceiverMobile = _cursor.getColumnIndexOrThrow("receiverMobile");
      final int _cursorIndexOfReceiverName = _cursor.getColumnIndexOrThrow("receiverName");
      final int _cursorIndexOfReceiverProv = _cursor.getColumnIndexOrThrow("receiverProv");
      final int _cursorIndexOfRecieverSignoff = _cursor.getColumnIndexOrThrow("recieverSignoff");
      final int _cursorIndexOfRetainedSmsAutoTick = _cursor.getColumnIndexOrThrow("retainedSmsAutoTick");
      final int _cursorIndexOfScanTime = _cursor.getColumnIndexOrThrow("scanTime");
      final int _cursorIndexOfScanType = _cursor.getColumnIndexOrThrow("scanType");
      final int _cursorIndexOfSenderAddress = _cursor.getColumnIndexOrThrow("senderAddress");
      final int _cursorIndexOfServiceTagVoList = _cursor.getColumnIndexOrThrow("serviceTagVoList");
      final int _cursorIndexOfSignInType = _cursor.getColumnIndexOrThrow("signInType");
      final int _cursorIndexOfSignShowText = _cursor.getColumnIndexOrThrow("signShowText");
      final int _cursorIndexOfSmsStatus = _cursor.getColumnIndexOrThrow("smsStatus");
      final int _cursorIndexOfStability = _cursor.getColumnIndexOrThrow("stability");
      final int _cursorIndexOfStationAddress = _cursor.getColumnIndexOrThrow("stationAddress");
      final int _cursorIndexOfStationName = _cursor.getColumnIndexOrThrow("stationName");
      final int _cursorIndexOfStatusDetail = _cursor.getColumnIndexOrThrow("statusDetail");
      final int _cursorIndexOfTailMoneyPayStatus = _cursor.getColumnIndexOrThrow("tailMoneyPayStatus");
      final int _cursorIndexOfWarnBorder = _cursor.getColumnIndexOrThrow("warnBorder");
      // getCount is used only as the starting capacity of the list. For example, 12 matching rows
      // give a list sized for 12, so it does not grow while being filled.
      final List<DeliveryListTable> _result = new ArrayList<DeliveryListTable>(_cursor.getCount());
      // moveToNext starts just before the first row and returns false after the last one, so a
      // cursor with no rows skips the loop and returns an empty list.
      while(_cursor.moveToNext()) {
        final DeliveryListTable _item;
        _item = new DeliveryListTable();
        final String _tmpWaybillNo;
        // getString returns null for a NULL column, so a String field that was bound as null on
        // insert comes back as null here.
        _tmpWaybillNo = _cursor.getString(_cursorIndexOfWaybillNo);
        _item.setWaybillNo(_tmpWaybillNo);
        final String _tmpDs;
        _tmpDs = _cursor.getString(_cursorIndexOfDs);
        _item.setDs(_tmpDs);
        final String _tmpGroupCode;
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        _item.setGroupCode(_tmpGroupCode);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpCallStatus;
        _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
        _item.setCallStatus(_tmpCallStatus);
        final int _tmpCallTypeDL;
        // The three call-type columns are read back as ints, the reverse of the bindLong calls on
        // insert.
        _tmpCallTypeDL = _cursor.getInt(_cursorIndexOfCallTypeDL);
        _item.setCallTypeDL(_tmpCallTypeDL);
        final int _tmpCallTypeDX;
        _tmpCallTypeDX = _cursor.getInt(_cursorIndexOfCallTypeDX);
        _item.setCallTypeDX(_tmpCallTypeDX);
        final int _tmpCallTypeYH;
        _tmpCallTypeYH = _cursor.getInt(_cursorIndexOfCallTypeYH);
        _item.setCallTypeYH(_tmpCallTypeYH);
        final boolean _tmpCheckAutoTick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCheckAutoTick);
        // Any non-zero value becomes true. Paired with the 1/0 encoding in bind, a stored 1 gives
        // true and 0 gives false.
        _tmpCheckAutoTick = _tmp != 0;
        _item.setCheckAutoTick(_tmpCheckAutoTick);
        final boolean _tmpChecked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp_1 != 0;
        _item.setChecked(_tmpChecked);
        final String _tmpCloudCallStatus;
        _tmpCloudCallStatus = _cursor.getString(_cursorIndexOfCloudCallStatus);
        _item.setCloudCallStatus(_tmpCloudCallStatus);
        final String _tmpCustomerTagVoList;
        _tmpCustomerTagVoList = _cursor.getString(_cursorIndexOfCustomerTagVoList);
        _item.setCustomerTagVoList(_tmpCustomerTagVoList);
        final boolean _tmpExpand;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExpand);
        _tmpExpand = _tmp_2 != 0;
        _item.setExpand(_tmpExpand);
        final String _tmpHiddenButtons;
        _tmpHiddenButtons = _cursor.getString(_cursorIndexOfHiddenButtons);
        _item.setHiddenButtons(_tmpHiddenButtons);
        final String _tmpIssueShowText;
        _tmpIssueShowText = _cursor.getString(_cursorIndexOfIssueShowText);
        _item.setIssueShowText(_tmpIssueShowText);
        final String _tmpOrderTagVoList;
        _tmpOrderTagVoList = _cursor.getString(_cursorIndexOfOrderTagVoList);
        _item.setOrderTagVoList(_tmpOrderTagVoList);
        final String _tmpPartnerName;
        _tmpPartnerName = _cursor.getString(_cursorIndexOfPartnerName);
        _item.setPartnerName(_tmpPartnerName);
        final boolean _tmpPutStation;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPutStation);
        _tmpPutStation = _tmp_3 != 0;
        _item.setPutStation(_tmpPutStation);
        final String _tmpReceiverAddress;
        _tmpReceiverAddress = _cursor.getString(_cursorIndexOfReceiverAddress);
        _item.setReceiverAddress(_tmpReceiverAddress);
        final String _tmpReceiverArea;
        _tmpReceiverArea = _cursor.getString(_cursorIndexOfReceiverArea);
        _item.setReceiverArea(_tmpReceiverArea);
        final String _tmpReceiverCity;
        _tmpReceiverCity = _cursor.getString(_cursorIndexOfReceiverCity);
        _item.setReceiverCity(_tmpReceiverCity);
        final String _tmpReceiverMobile;
        _tmpReceiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
        _item.setReceiverMobile(_tmpReceiverMobile);
        final String _tmpReceiverName;
        _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        _item.setReceiverName(_tmpReceiverName);
        final String _tmpReceiverProv;
        _tmpReceiverProv = _cursor.getString(_cursorIndexOfReceiverProv);
        _item.setReceiverProv(_tmpReceiverProv);
        final String _tmpRecieverSignoff;
        _tmpRecieverSignoff = _cursor.getString(_cursorIndexOfRecieverSignoff);
        _item.setRecieverSignoff(_tmpRecieverSignoff);
        final String _tmpRetainedSmsAutoTick;
        _tmpRetainedSmsAutoTick = _cursor.getString(_cursorIndexOfRetainedSmsAutoTick);
        _item.setRetainedSmsAutoTick(_tmpRetainedSmsAutoTick);
        final String _tmpScanTime;
        _tmpScanTime = _cursor.getString(_cursorIndexOfScanTime);
        _item.setScanTime(_tmpScanTime);
        final String _tmpScanType;
        _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
        _item.setScanType(_tmpScanType);
        final String _tmpSenderAddress;
        _tmpSenderAddress = _cursor.getString(_cursorIndexOfSenderAddress);
        _item.setSenderAddress(_tmpSenderAddress);
        final String _tmpServiceTagVoList;
        _tmpServiceTagVoList = _cursor.getString(_cursorIndexOfServiceTagVoList);
        _item.setServiceTagVoList(_tmpServiceTagVoList);
        final String _tmpSignInType;
        _tmpSignInType = _cursor.getString(_cursorIndexOfSignInType);
        _item.setSignInType(_tmpSignInType);
        final String _tmpSignShowText;
        _tmpSignShowText = _cursor.getString(_cursorIndexOfSignShowText);
        _item.setSignShowText(_tmpSignShowText);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _item.setSmsStatus(_tmpSmsStatus);
        final int _tmpStability;
        // stability is read with getInt, the reverse of the bindLong used on insert.
        _tmpStability = _cursor.getInt(_cursorIndexOfStability);
        _item.setStability(_tmpStability);
        final String _tmpStationAddress;
        _tmpStationAddress = _cursor.getString(_cursorIndexOfStationAddress);
        _item.setStationAddress(_tmpStationAddress);
        final String _tmpStationName;
        _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
        _item.setStationName(_tmpStationName);
        final String _tmpStatusDetail;
        _tmpStatusDetail = _cursor.getString(_cursorIndexOfStatusDetail);
        _item.setStatusDetail(_tmpStatusDetail);
        final String _tmpTailMoneyPayStatus;
        _tmpTailMoneyPayStatus = _cursor.getString(_cursorIndexOfTailMoneyPayStatus);
        _item.setTailMoneyPayStatus(_tmpTailMoneyPayStatus);
        final boolean _tmpWarnBorder;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWarnBorder);
        // Same non-zero test as the other booleans. It completes the 39-column copy before the
        // item is added to the list.
        _tmpWarnBorder = _tmp_4 != 0;
        _item.setWarnBorder(_tmpWarnBorder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if a column lookup or
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row that matches ds, userId and waybillNo, or null when none matches. If
   * several rows match, only the first row the cursor gives is read and the rest are ignored.
   */
  @Override
  public DeliveryListTable queryDeliveryItemByWaybillNo(final String ds, final String userId,
      final String waybillNo) {
    final String _sql = "SELECT * FROM sxz_delivery_list_table WHERE ds =? AND user_id=? AND waybill_no=?";
    // The query is pooled in the same way as the group-code query, with three arguments for three
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ds);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (waybillNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waybillNo);
    }
    // This runs outside a transaction, as the other reads do.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same 39 column positions are looked up here as in the list query. A missing column
      // throws before any row is read.
      final int _cursorIndexOfWaybillNo = _cursor.getColumnIndexOrThrow("waybill_no");
      final int _cursorIndexOfDs = _cursor.getColumnIndexOrThrow("ds");
      final int _cursorIndexOfGroupCode = _cursor.getColumnIndexOrThrow("group_code");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfCallTypeDL = _cursor.getColumnIndexOrThrow("callTypeDL");
      final int _cursorIndexOfCallTypeDX = _cursor.getColumnIndexOrThrow("callTypeDX");
      final int _cursorIndexOfCallTypeYH = _cursor.getColumnIndexOrThrow("callTypeYH");
      final int _cursorIndexOfCheckAutoTick = _cursor.getColumnIndexOrThrow("checkAutoTick");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
      final int _cursorIndexOfCloudCallStatus = _cursor.getColumnIndexOrThrow("cloudCallStatus");
      final int _cursorIndexOfCustomerTagVoList = _cursor.getColumnIndexOrThrow("customerTagVoList");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
      final int _cursorIndexOfHiddenButtons = _cursor.getColumnIndexOrThrow("hiddenButtons");
      final int _cursorIndexOfIssueShowText = _cursor.getColumnIndexOrThrow("issueShowText");
      final int _cursorIndexOfOrderTagVoList = _cursor.getColumnIndexOrThrow("orderTagVoList");
      final int _cursorIndexOfPartnerName = _cursor.getColumnIndexOrThrow("partnerName");
      final int _cursorIndexOfPutStation = _cursor.getColumnIndexOrThrow("putStation");
      final int _cursorIndexOfReceiverAddress = _cursor.getColumnIndexOrThrow("receiverAddress");
      final int _cursorIndexOfReceiverArea = _cursor.getColumnIndexOrThrow("receiverArea");
      final int _cursorIndexOfReceiverCity = _cursor.getColumnIndexOrThrow("receiverCity");
      final int _cursorIndexOfReceiverMobile = _cursor.getColumnIndexOrThrow("receiverMobile");
      final int _cursorIndexOfReceiverName = _cursor.getColumnIndexOrThrow("receiverName");
      final int _cursorIndexOfReceiverProv = _cursor.getColumnIndexOrThrow("receiverProv");
      final int _cursorIndexOfRecieverSignoff = _cursor.getColumnIndexOrThrow("recieverSignoff");
      final int _cursorIndexOfRetainedSmsAutoTick = _cursor.getColumnIndexOrThrow("retainedSmsAutoTick");
      final int _cursorIndexOfScanTime = _cursor.getColumnIndexOrThrow("scanTime");
      final int _cursorIndexOfScanType = _cursor.getColumnIndexOrThrow("scanType");
      final int _cursorIndexOfSenderAddress = _cursor.getColumnIndexOrThrow("senderAddress");
      final int _cursorIndexOfServiceTagVoList = _cursor.getColumnIndexOrThrow("serviceTagVoList");
      final int _cursorIndexOfSignInType = _cursor.getColumnIndexOrThrow("signInType");
      final int _cursorIndexOfSignShowText = _cursor.getColumnIndexOrThrow("signShowText");
      final int _cursorIndexOfSmsStatus = _cursor.getColumnIndexOrThrow("smsStatus");
      final int _cursorIndexOfStability = _cursor.getColumnIndexOrThrow("stability");
      final int _cursorIndexOfStationAddress = _cursor.getColumnIndexOrThrow("stationAddress");
      final int _cursorIndexOfStationName = _cursor.getColumnIndexOrThrow("stationName");
      final int _cursorIndexOfStatusDetail = _cursor.getColumnIndexOrThrow("statusDetail");
      final int _cursorIndexOfTailMoneyPayStatus = _cursor.getColumnIndexOrThrow("tailMoneyPayStatus");
      final int _cursorIndexOfWarnBorder = _cursor.getColumnIndexOrThrow("warnBorder");
      final DeliveryListTable _result;
      // moveToFirst returns false on an empty cursor, which sends control to the null branch.
      // Callers must check the result for null.
      if(_cursor.moveToFirst()) {
        _result = new DeliveryListTable();
        final String _tmpWaybillNo;
        _tmpWaybillNo = _cursor.getString(_cursorIndexOfWaybillNo);
        _result.setWaybillNo(_tmpWaybillNo);
        final String _tmpDs;
        _tmpDs = _cursor.getString(_cursorIndexOfDs);
        _result.setDs(_tmpDs);
        final String _tmpGroupCode;
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        _result.setGroupCode(_tmpGroupCode);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpCallStatus;
        _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
        _result.setCallStatus(_tmpCallStatus);
        final int _tmpCallTypeDL;
        _tmpCallTypeDL = _cursor.getInt(_cursorIndexOfCallTypeDL);
        _result.setCallTypeDL(_tmpCallTypeDL);
        final int _tmpCallTypeDX;
        _tmpCallTypeDX = _cursor.getInt(_cursorIndexOfCallTypeDX);
        _result.setCallTypeDX(_tmpCallTypeDX);
        final int _tmpCallTypeYH;
        _tmpCallTypeYH = _cursor.getInt(_cursorIndexOfCallTypeYH);
        _result.setCallTypeYH(_tmpCallTypeYH);
        final boolean _tmpCheckAutoTick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCheckAutoTick);
        _tmpCheckAutoTick = _tmp != 0;
        _result.setCheckAutoTick(_tmpCheckAutoTick);
        final boolean _tmpChecked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp_1 != 0;
        _result.setChecked(_tmpChecked);
        final String _tmpCloudCallStatus;
        _tmpCloudCallStatus = _cursor.getString(_cursorIndexOfCloudCallStatus);
        _result.setCloudCallStatus(_tmpCloudCallStatus);
        final String _tmpCustomerTagVoList;
        _tmpCustomerTagVoList = _cursor.getString(_cursorIndexOfCustomerTagVoList);
        _result.setCustomerTagVoList(_tmpCustomerTagVoList);
        final boolean _tmpExpand;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExpand);
        _tmpExpand = _tmp_2 != 0;
        _result.setExpand(_tmpExpand);
        final String _tmpHiddenButtons;
        _tmpHiddenButtons = _cursor.getString(_cursorIndexOfHiddenButtons);
        _result.setHiddenButtons(_tmpHiddenButtons);
        final String _tmpIssueShowText;
        _tmpIssueShowText = _cursor.getString(_cursorIndexOfIssueShowText);
        _result.setIssueShowText(_tmpIssueShowText);
        final String _tmpOrderTagVoList;
        _tmpOrderTagVoList = _cursor.getString(_cursorIndexOfOrderTagVoList);
        _result.setOrderTagVoList(_tmpOrderTagVoList);
        final String _tmpPartnerName;
        _tmpPartnerName = _cursor.getString(_cursorIndexOfPartnerName);
        _result.setPartnerName(_tmpPartnerName);
        final boolean _tmpPutStation;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPutStation);
        _tmpPutStation = _tmp_3 != 0;
        _result.setPutStation(_tmpPutStation);
        final String _tmpReceiverAddress;
        _tmpReceiverAddress = _cursor.getString(_cursorIndexOfReceiverAddress);
        _result.setReceiverAddress(_tmpReceiverAddress);
        final String _tmpReceiverArea;
        _tmpReceiverArea = _cursor.getString(_cursorIndexOfReceiverArea);
        _result.setReceiverArea(_tmpReceiverArea);
        final String _tmpReceiverCity;
        _tmpReceiverCity = _cursor.getString(_cursorIndexOfReceiverCity);
        _result.setReceiverCity(_tmpReceiverCity);
        final String _tmpReceiverMobile;
        _tmpReceiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
        _result.setReceiverMobile(_tmpReceiverMobile);
        final String _tmpReceiverName;
        _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        _result.setReceiverName(_tmpReceiverName);
        final String _tmpReceiverProv;
        _tmpReceiverProv = _cursor.getString(_cursorIndexOfReceiverProv);
        _result.setReceiverProv(_tmpReceiverProv);
        final String _tmpRecieverSignoff;
        _tmpRecieverSignoff = _cursor.getString(_cursorIndexOfRecieverSignoff);
        _result.setRecieverSignoff(_tmpRecieverSignoff);
        final String _tmpRetainedSmsAutoTick;
        _tmpRetainedSmsAutoTick = _cursor.getString(_cursorIndexOfRetainedSmsAutoTick);
        _result.setRetainedSmsAutoTick(_tmpRetainedSmsAutoTick);
        final String _tmpScanTime;
        _tmpScanTime = _cursor.getString(_cursorIndexOfScanTime);
        _result.setScanTime(_tmpScanTime);
        final String _tmpScanType;
        _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
        _result.setScanType(_tmpScanType);
        final String _tmpSenderAddress;
        _tmpSenderAddress = _cursor.getString(_cursorIndexOfSenderAddress);
        _result.setSenderAddress(_tmpSenderAddress);
        final String _tmpServiceTagVoList;
        _tmpServiceTagVoList = _cursor.getString(_cursorIndexOfServiceTagVoList);
        _result.setServiceTagVoList(_tmpServiceTagVoList);
        final String _tmpSignInType;
        _tmpSignInType = _cursor.getString(_cursorIndexOfSignInType);
        _result.setSignInType(_tmpSignInType);
        final String _tmpSignShowText;
        _tmpSignShowText = _cursor.getString(_cursorIndexOfSignShowText);
        _result.setSignShowText(_tmpSignShowText);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _result.setSmsStatus(_tmpSmsStatus);
        final int _tmpStability;
        _tmpStability = _cursor.getInt(_cursorIndexOfStability);
        _result.setStability(_tmpStability);
        final String _tmpStationAddress;
        _tmpStationAddress = _cursor.getString(_cursorIndexOfStationAddress);
        _result.setStationAddress(_tmpStationAddress);
        final String _tmpStationName;
        _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
        _result.setStationName(_tmpStationName);
        final String _tmpStatusDetail;
        _tmpStatusDetail = _cursor.getString(_cursorIndexOfStatusDetail);
        _result.setStatusDetail(_tmpStatusDetail);
        final String _tmpTailMoneyPayStatus;
        _tmpTailMoneyPayStatus = _cursor.getString(_cursorIndexOfTailMoneyPayStatus);
        _result.setTailMoneyPayStatus(_tmpTailMoneyPayStatus);
        final boolean _tmpWarnBorder;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWarnBorder);
        _tmpWarnBorder = _tmp_4 != 0;
        _result.setWarnBorder(_tmpWarnBorder);
      } else {
        // No matching row, including when any argument is null, because = never matches NULL.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, whether a row was found, not found, or a setter threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for this ds and userId, across all group codes. The list is empty when
   * nothing matches or when either argument is null.
   */
  @Override
  public List<DeliveryListTable> queryDeliveryItemByDs(final String ds, final String userId) {
    final String _sql = "SELECT * FROM sxz_delivery_list_table WHERE ds =? AND user_id=?";
    // Only two arguments are bound here, matching the two placeholders in this SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ds);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWaybillNo = _cursor.getColumnIndexOrThrow("waybill_no");
      final int _cursorIndexOfDs = _cursor.getColumnIndexOrThrow("ds");
      final int _cursorIndexOfGroupCode = _cursor.getColumnIndexOrThrow("group_code");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfCallTypeDL = _cursor.getColumnIndexOrThrow("callTypeDL");
      final int _cursorIndexOfCallTypeDX = _cursor.getColumnIndexOrThrow("callTypeDX");
      final int _cursorIndexOfCallTypeYH = _cursor.getColumnIndexOrThrow("callTypeYH");
      final int _cursorIndexOfCheckAutoTick = _cursor.getColumnIndexOrThrow("checkAutoTick");
      final int _cursorIndexOfChecked = _cursor.getColumnIndexOrThrow("checked");
      final int _cursorIndexOfCloudCallStatus = _cursor.getColumnIndexOrThrow("cloudCallStatus");
      final int _cursorIndexOfCustomerTagVoList = _cursor.getColumnIndexOrThrow("customerTagVoList");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
      final int _cursorIndexOfHiddenButtons = _cursor.getColumnIndexOrThrow("hiddenButtons");
      final int _cursorIndexOfIssueShowText = _cursor.getColumnIndexOrThrow("issueShowText");
      final int _cursorIndexOfOrderTagVoList = _cursor.getColumnIndexOrThrow("orderTagVoList");
      final int _cursorIndexOfPartnerName = _cursor.getColumnIndexOrThrow("partnerName");
      final int _cursorIndexOfPutStation = _cursor.getColumnIndexOrThrow("putStation");
      final int _cursorIndexOfReceiverAddress = _cursor.getColumnIndexOrThrow("receiverAddress");
      final int _cursorIndexOfReceiverArea = _cursor.getColumnIndexOrThrow("receiverArea");
      final int _cursorIndexOfReceiverCity = _cursor.getColumnIndexOrThrow("receiverCity");
      final int _cursorIndexOfReceiverMobile = _cursor.getColumnIndexOrThrow("receiverMobile");
      final int _cursorIndexOfReceiverName = _cursor.getColumnIndexOrThrow("receiverName");
      final int _cursorIndexOfReceiverProv = _cursor.getColumnIndexOrThrow("receiverProv");
      final int _cursorIndexOfRecieverSignoff = _cursor.getColumnIndexOrThrow("recieverSignoff");
      final int _cursorIndexOfRetainedSmsAutoTick = _cursor.getColumnIndexOrThrow("retainedSmsAutoTick");
      final int _cursorIndexOfScanTime = _cursor.getColumnIndexOrThrow("scanTime");
      final int _cursorIndexOfScanType = _cursor.getColumnIndexOrThrow("scanType");
      final int _cursorIndexOfSenderAddress = _cursor.getColumnIndexOrThrow("senderAddress");
      final int _cursorIndexOfServiceTagVoList = _cursor.getColumnIndexOrThrow("serviceTagVoList");
      final int _cursorIndexOfSignInType = _cursor.getColumnIndexOrThrow("signInType");
      final int _cursorIndexOfSignShowText = _cursor.getColumnIndexOrThrow("signShowText");
      final int _cursorIndexOfSmsStatus = _cursor.getColumnIndexOrThrow("smsStatus");
      final int _cursorIndexOfStability = _cursor.getColumnIndexOrThrow("stability");
      final int _cursorIndexOfStationAddress = _cursor.getColumnIndexOrThrow("stationAddress");
      final int _cursorIndexOfStationName = _cursor.getColumnIndexOrThrow("stationName");
      final int _cursorIndexOfStatusDetail = _cursor.getColumnIndexOrThrow("statusDetail");
      final int _cursorIndexOfTailMoneyPayStatus = _cursor.getColumnIndexOrThrow("tailMoneyPayStatus");
      final int _cursorIndexOfWarnBorder = _cursor.getColumnIndexOrThrow("warnBorder");
      // The list is pre-sized from the row count, as in the group-code query.
      final List<DeliveryListTable> _result = new ArrayList<DeliveryListTable>(_cursor.getCount());
      // The row copy below is the same column-by-column mapping used by the other two reads. A
      // change to the entity must be applied to all three.
      while(_cursor.moveToNext()) {
        final DeliveryListTable _item;
        _item = new DeliveryListTable();
        final String _tmpWaybillNo;
        _tmpWaybillNo = _cursor.getString(_cursorIndexOfWaybillNo);
        _item.setWaybillNo(_tmpWaybillNo);
        final String _tmpDs;
        _tmpDs = _cursor.getString(_cursorIndexOfDs);
        _item.setDs(_tmpDs);
        final String _tmpGroupCode;
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        _item.setGroupCode(_tmpGroupCode);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpCallStatus;
        _tmpCallStatus = _cursor.getString(_cursorIndexOfCallStatus);
        _item.setCallStatus(_tmpCallStatus);
        final int _tmpCallTypeDL;
        _tmpCallTypeDL = _cursor.getInt(_cursorIndexOfCallTypeDL);
        _item.setCallTypeDL(_tmpCallTypeDL);
        final int _tmpCallTypeDX;
        _tmpCallTypeDX = _cursor.getInt(_cursorIndexOfCallTypeDX);
        _item.setCallTypeDX(_tmpCallTypeDX);
        final int _tmpCallTypeYH;
        _tmpCallTypeYH = _cursor.getInt(_cursorIndexOfCallTypeYH);
        _item.setCallTypeYH(_tmpCallTypeYH);
        final boolean _tmpCheckAutoTick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCheckAutoTick);
        _tmpCheckAutoTick = _tmp != 0;
        _item.setCheckAutoTick(_tmpCheckAutoTick);
        final boolean _tmpChecked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp_1 != 0;
        _item.setChecked(_tmpChecked);
        final String _tmpCloudCallStatus;
        _tmpCloudCallStatus = _cursor.getString(_cursorIndexOfCloudCallStatus);
        _item.setCloudCallStatus(_tmpCloudCallStatus);
        final String _tmpCustomerTagVoList;
        _tmpCustomerTagVoList = _cursor.getString(_cursorIndexOfCustomerTagVoList);
        _item.setCustomerTagVoList(_tmpCustomerTagVoList);
        final boolean _tmpExpand;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExpand);
        _tmpExpand = _tmp_2 != 0;
        _item.setExpand(_tmpExpand);
        final String _tmpHiddenButtons;
        _tmpHiddenButtons = _cursor.getString(_cursorIndexOfHiddenButtons);
        _item.setHiddenButtons(_tmpHiddenButtons);
        final String _tmpIssueShowText;
        _tmpIssueShowText = _cursor.getString(_cursorIndexOfIssueShowText);
        _item.setIssueShowText(_tmpIssueShowText);
        final String _tmpOrderTagVoList;
        _tmpOrderTagVoList = _cursor.getString(_cursorIndexOfOrderTagVoList);
        _item.setOrderTagVoList(_tmpOrderTagVoList);
        final String _tmpPartnerName;
        _tmpPartnerName = _cursor.getString(_cursorIndexOfPartnerName);
        _item.setPartnerName(_tmpPartnerName);
        final boolean _tmpPutStation;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPutStation);
        _tmpPutStation = _tmp_3 != 0;
        _item.setPutStation(_tmpPutStation);
        final String _tmpReceiverAddress;
        _tmpReceiverAddress = _cursor.getString(_cursorIndexOfReceiverAddress);
        _item.setReceiverAddress(_tmpReceiverAddress);
        final String _tmpReceiverArea;
        _tmpReceiverArea = _cursor.getString(_cursorIndexOfReceiverArea);
        _item.setReceiverArea(_tmpReceiverArea);
        final String _tmpReceiverCity;
        _tmpReceiverCity = _cursor.getString(_cursorIndexOfReceiverCity);
        _item.setReceiverCity(_tmpReceiverCity);
        final String _tmpReceiverMobile;
        _tmpReceiverMobile = _cursor.getString(_cursorIndexOfReceiverMobile);
        _item.setReceiverMobile(_tmpReceiverMobile);
        final String _tmpReceiverName;
        _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        _item.setReceiverName(_tmpReceiverName);
        final String _tmpReceiverProv;
        _tmpReceiverProv = _cursor.getString(_cursorIndexOfReceiverProv);
        _item.setReceiverProv(_tmpReceiverProv);
        final String _tmpRecieverSignoff;
        _tmpRecieverSignoff = _cursor.getString(_cursorIndexOfRecieverSignoff);
        _item.setRecieverSignoff(_tmpRecieverSignoff);
        final String _tmpRetainedSmsAutoTick;
        _tmpRetainedSmsAutoTick = _cursor.getString(_cursorIndexOfRetainedSmsAutoTick);
        _item.setRetainedSmsAutoTick(_tmpRetainedSmsAutoTick);
        final String _tmpScanTime;
        _tmpScanTime = _cursor.getString(_cursorIndexOfScanTime);
        _item.setScanTime(_tmpScanTime);
        final String _tmpScanType;
        _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
        _item.setScanType(_tmpScanType);
        final String _tmpSenderAddress;
        _tmpSenderAddress = _cursor.getString(_cursorIndexOfSenderAddress);
        _item.setSenderAddress(_tmpSenderAddress);
        final String _tmpServiceTagVoList;
        _tmpServiceTagVoList = _cursor.getString(_cursorIndexOfServiceTagVoList);
        _item.setServiceTagVoList(_tmpServiceTagVoList);
        final String _tmpSignInType;
        _tmpSignInType = _cursor.getString(_cursorIndexOfSignInType);
        _item.setSignInType(_tmpSignInType);
        final String _tmpSignShowText;
        _tmpSignShowText = _cursor.getString(_cursorIndexOfSignShowText);
        _item.setSignShowText(_tmpSignShowText);
        final String _tmpSmsStatus;
        _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
        _item.setSmsStatus(_tmpSmsStatus);
        final int _tmpStability;
        _tmpStability = _cursor.getInt(_cursorIndexOfStability);
        _item.setStability(_tmpStability);
        final String _tmpStationAddress;
        _tmpStationAddress = _cursor.getString(_cursorIndexOfStationAddress);
        _item.setStationAddress(_tmpStationAddress);
        final String _tmpStationName;
        _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
        _item.setStationName(_tmpStationName);
        final String _tmpStatusDetail;
        _tmpStatusDetail = _cursor.getString(_cursorIndexOfStatusDetail);
        _item.setStatusDetail(_tmpStatusDetail);
        final String _tmpTailMoneyPayStatus;
        _tmpTailMoneyPayStatus = _cursor.getString(_cursorIndexOfTailMoneyPayStatus);
        _item.setTailMoneyPayStatus(_tmpTailMoneyPayStatus);
        final boolean _tmpWarnBorder;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWarnBorder);
        _tmpWarnBorder = _tmp_4 != 0;
        _item.setWarnBorder(_tmpWarnBorder);
        // Each row becomes its own new DeliveryListTable, so the items in the list do not share
        // state.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes rows that match ds and groupCode whose waybill_no is not in the given list, and
   * returns the number removed. For example, with waybillNos ["W1","W2"] the rows of that ds and
   * group keep only W1 and W2. A null list throws NullPointerException at size(). An empty list
   * gives NOT IN (), which SQLite treats as true, so every row of that ds and group is deleted.
   */
  @Override
  public int deleteDeliveryListByDsWaybillNos(final String ds, final String groupCode,
      final List<String> waybillNos) {
    // The SQL is built on each call rather than kept in a shared statement, because the number of
    // placeholders in the IN list depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE  FROM sxz_delivery_list_table WHERE ds = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND group_code=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND waybill_no NOT IN (");
    final int _inputSize = waybillNos.size();
    // Appends one ? for each list item, separated by commas. For example, a size of 3 gives
    // "?,?,?", making the full clause NOT IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call. Binding happens before the transaction starts, and only the
    // execution runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds);
    }
    _argIndex = 2;
    if (groupCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupCode);
    }
    // ds and groupCode fill slots 1 and 2, so the list items start at slot 3. With three waybills
    // they fill slots 3, 4 and 5, one for each placeholder.
    _argIndex = 3;
    for (String _item : waybillNos) {
      // A null item is bound as NULL. Under SQL rules, a NULL in a NOT IN list makes the test NULL
      // for every row not matched by another item, so those rows are not deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // The index moves forward after every item, null or not, so the slots stay in step with the
      // placeholders.
      _argIndex++;
    }
    // The delete runs in its own transaction. If it throws, the success flag is never set and
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // The returned count covers only rows that matched ds, groupCode and the NOT IN test.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits when setTransactionSuccessful was reached and rolls back otherwise.
      __db.endTransaction();
    }
  }
}
