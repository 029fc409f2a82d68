// Stand-in for com.tencent.wcdb.database.SQLiteCipherSpec (WCDB 1.0.8). It only keeps the settings:
// the stand-in database is Android's own SQLite, which has no cipher.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int kdfIteration;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int iter) {
        kdfIteration = iter;
        return this;
    }
}
