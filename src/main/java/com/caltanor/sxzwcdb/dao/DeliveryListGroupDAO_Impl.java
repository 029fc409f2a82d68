/*
 * Implements DeliveryListGroupDAO over a RoomDatabase. Inserts go through one insertion adapter,
 * and the date prune goes through one shared statement reused between calls. The code-list prune
 * uses SQL built per call, and the list query uses a pooled RoomSQLiteQuery whose cursor is mapped
 * field by field into new entities. Each write runs inside a transaction opened and closed on
 * __db.
 */
package com.caltanor.sxzwcdb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;

import java.util.ArrayList;
import java.util.List;

public final class DeliveryListGroupDAO_Impl implements DeliveryListGroupDAO {
  private final RoomDatabase __db;

  /**
   * Binds the eight columns in the order of the INSERT column list; changing one requires changing
   * the other.
   */
  private final EntityInsertionAdapter<DeliveryListGroupTable> __insertionAdapterOfDeliveryListGroupTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDeliveryGroupByDs;

  public DeliveryListGroupDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryListGroupTable = new EntityInsertionAdapter<DeliveryListGroupTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE carries out the conflict strategy declared on addDeliveryListGroups.
        return "INSERT OR REPLACE INTO `sxz_delivery_list_group_table` (`group_code`,`ds`,`order_time`,`stability`,`tag`,`text`,`total`,`user_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryListGroupTable value) {
        // Null strings are bound as SQL NULL. A null group code or ds then meets a NOT NULL column
        // with no default, and the insert fails.
        if (value.getGroupCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupCode());
        }
        if (value.getDs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDs());
        }
        if (value.getOrderTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderTime());
        }
        // Bound with bindLong and no null check, matching the NOT NULL INTEGER column; total below
        // is handled the same way.
        stmt.bindLong(4, value.getStability());
        if (value.getTag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTag());
        }
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        stmt.bindLong(7, value.getTotal());
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
      }
    };
    // The statement is compiled once and handed out through acquire and release, so concurrent
    // callers do not share one binding.
    this.__preparedStmtOfDeleteDeliveryGroupByDs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM sxz_delivery_list_group_table WHERE ds != ?";
        return _query;
      }
    };
  }

  @Override
  public void addDeliveryListGroups(final List<DeliveryListGroupTable> tables) {
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so every row is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeliveryListGroupTable.insert(tables);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDeliveryGroupByDs(final String ds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeliveryGroupByDs.acquire();
    int _argIndex = 1;
    // A null ds binds NULL, and ds != NULL is never true, so nothing is deleted and 0 is returned.
    if (ds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, and even when the delete
      // throws, so it is free for the next caller.
      __preparedStmtOfDeleteDeliveryGroupByDs.release(_stmt);
    }
  }

  @Override
  public int deleteDeliveryGroupCode(final String ds, final List<String> groupCodes) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of ? placeholders equals groupCodes.size(). For
    // ["A","B"] it becomes "... WHERE ds = ? AND group_code NOT IN (?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE  FROM sxz_delivery_list_group_table WHERE ds = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND group_code NOT IN (");
    // A null list throws here. An empty list yields NOT IN (), which SQLite treats as true, so
    // every group of that ds is deleted.
    final int _inputSize = groupCodes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each time rather than shared, since its text varies with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds);
    }
    // Codes bind from index 2 onward, after ds at index 1; for ["A","B"], A goes to 2 and B to 3.
    _argIndex = 2;
    for (String _item : groupCodes) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DeliveryListGroupTable> queryDeliveryGroupList(final String ds, final String userId) {
    final String _sql = "SELECT * FROM sxz_delivery_list_group_table WHERE ds =? AND user_id=?";
    // The pooled query is sized for its two arguments. A null ds or userId binds NULL, which
    // equals nothing, so the list comes back empty.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, throwing if any is absent, and reused for
      // every row.
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "group_code");
      final int _cursorIndexOfDs = CursorUtil.getColumnIndexOrThrow(_cursor, "ds");
      final int _cursorIndexOfOrderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "order_time");
      final int _cursorIndexOfStability = CursorUtil.getColumnIndexOrThrow(_cursor, "stability");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      // The cursor's row count presizes the list; no rows give an empty list, never null.
      final List<DeliveryListGroupTable> _result = new ArrayList<DeliveryListGroupTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryListGroupTable _item;
        _item = new DeliveryListGroupTable();
          final String _tmpGroupCode;
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
          _item.setGroupCode(_tmpGroupCode);
          final String _tmpDs;
          _tmpDs = _cursor.getString(_cursorIndexOfDs);
          _item.setDs(_tmpDs);
          final String _tmpOrderTime;
          _tmpOrderTime = _cursor.getString(_cursorIndexOfOrderTime);
          _item.setOrderTime(_tmpOrderTime);
          final int _tmpStability;
          _tmpStability = _cursor.getInt(_cursorIndexOfStability);
          _item.setStability(_tmpStability);
          final String _tmpTag;
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
          _item.setTag(_tmpTag);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          _item.setText(_tmpText);
          final int _tmpTotal;
          _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
          _item.setTotal(_tmpTotal);
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
