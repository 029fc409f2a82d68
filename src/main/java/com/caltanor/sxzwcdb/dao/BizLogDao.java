package com.caltanor.sxzwcdb.dao;

import androidx.room.Dao;

/**
 * 业务日志表的数据访问（当前无查询）
 */
@Dao
public interface BizLogDao {
}
