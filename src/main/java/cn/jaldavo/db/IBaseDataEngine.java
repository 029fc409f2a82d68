package cn.jaldavo.db;

import java.util.List;

/**
 * 基础数据表引擎：下载的数据按版本号增量写入，再删除无效数据。
 */
public interface IBaseDataEngine<T> {

    /**
     * 插入数据，如果指定插入数据的ID存在，则替换原数据，否则插入数据；
     */
    void insertOrReplace(List<T> list);

    boolean replace(T t);

    long getCount();

    /**
     * 清空表数据
     */
    void deleteAll();

    /**
     * 删除无效数据（状态为 0 等）
     */
    void deleteInvalidData();

    /**
     * 本地最大版本号，下载时从此版本之后取数据
     */
    String getMaxVersion();
}
