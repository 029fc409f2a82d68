/*
 * Contract for a local table of T entities keyed by K: bulk upsert, single replace, count, clear.
 */
package cn.jaldavo.sxz.db;

import java.util.List;

/**
 * 本地业务表引擎，K 为主键类型，T 为实体。
 */
public interface ISxzDbEngine<K, T> {

    /**
     * 插入多条数据，主键已存在时替换
     */
    void insertOrReplace(List<T> datas);

    boolean replace(T data);

    long getCount();

    void deleteAll();
}
