/*
 * Holds the database for BizLogDao, whose interface declares no methods.
 */
package com.caltanor.sxzwcdb.dao;

import androidx.room.RoomDatabase;

public final class BizLogDao_Impl implements BizLogDao {
  private final RoomDatabase __db;

  public BizLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
