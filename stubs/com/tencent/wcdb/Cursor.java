// Stand-in for com.tencent.wcdb.Cursor (WCDB 1.0.8): WCDB's native code can't load on the JVM, so
// its cursor is Android's own cursor interface.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
