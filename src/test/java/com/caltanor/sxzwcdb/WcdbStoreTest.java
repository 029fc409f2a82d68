package com.caltanor.sxzwcdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.sxz.core.data.db.DeliveryTableManager;

import com.caltanor.sxzwcdb.common.AppWcdbDatabase;
import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;
import com.caltanor.sxzwcdb.entity.DeliveryListTable;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WcdbStoreTest {

    /** The Room store is one instance for the process; each test opens it afresh in its own application. */
    @Before
    public void openTheStoreAfresh() throws Exception {
        Field instance = AppWcdbDatabase.class.getDeclaredField("database");
        instance.setAccessible(true);
        AppWcdbDatabase earlier = (AppWcdbDatabase) instance.get(null);
        if (earlier != null) {
            earlier.close();
        }
        instance.set(null, null);
    }

    /** Job 4: WcdbInit opens the store named in wcdb.properties, creates its tables, reads back. */
    @Test
    public void wcdbInitOpensCreatesTablesAndReadsBack() {
        WcdbInit.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = WcdbInit.getSQLiteDatabase();
        assertNotNull(db);
        db.execSQL("INSERT OR REPLACE INTO TABLE_BASE_SIGN_PERSON VALUES(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"p1", "01", "本人", "0", "1", "1", true, "900001001", "", ""});
        Cursor cursor = db.rawQuery("SELECT NAME, IS_CHECKED FROM TABLE_BASE_SIGN_PERSON WHERE USERID = ?",
                new Object[]{"900001001"});
        assertEquals(1, cursor.getCount());
        cursor.moveToNext();
        assertEquals("本人", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }

    private static DeliveryListTable item(String waybillNo, String group) {
        DeliveryListTable t = new DeliveryListTable();
        t.setWaybillNo(waybillNo);
        t.setDs("20240501");
        t.setGroupCode(group);
        t.setUserId("900001001");
        t.setChecked(true);
        t.setCallTypeDL(2);
        return t;
    }

    /** The Room store behind the delivery list: groups and items written and read back per user/day. */
    @Test
    public void deliveryListCacheIsWrittenAndReadBack() {
        DeliveryTableManager manager = new DeliveryTableManager(RuntimeEnvironment.getApplication());
        DeliveryListGroupTable group = new DeliveryListGroupTable();
        group.setGroupCode("G1");
        group.setDs("20240501");
        group.setUserId("900001001");
        group.setText("待派件");
        group.setTotal(2);
        manager.insertDeliveryGroupList(Arrays.asList(group));
        manager.insertDeliveryList(Arrays.asList(item("773000000001", "G1"), item("773000000002", "G1")));

        assertEquals("待派件", manager.queryDeliveryGroupList("20240501", "900001001").get(0).getText());
        List<DeliveryListTable> items = manager.queryDeliveryItemList("20240501", "G1", "900001001");
        assertEquals(2, items.size());
        assertEquals(2, items.get(0).getCallTypeDL());

        // a refresh that no longer lists 773000000002 drops it from the group
        manager.deleteDeliveryItemList("20240501", "G1", Arrays.asList("773000000001"));
        assertNull(manager.queryDeliveryItemByWaybillNo("20240501", "900001001", "773000000002"));
        assertEquals(1, manager.queryDeliveryItemByDs("20240501", "900001001").size());
    }

    /** The delivery screens and the cache runnable each make a manager; a new one leaves the others' store open. */
    @Test
    public void aSecondDeliveryCacheLeavesTheFirstOneWorking() {
        DeliveryTableManager first = new DeliveryTableManager(RuntimeEnvironment.getApplication());
        first.insertDeliveryList(Arrays.asList(item("773000000004", "G1")));
        new DeliveryTableManager(RuntimeEnvironment.getApplication());
        first.insertDeliveryList(Arrays.asList(item("773000000003", "G1")));
        assertNotNull(first.queryDeliveryItemByWaybillNo("20240501", "900001001", "773000000003"));
    }

    /** A store left at version 1 (no delivery tables yet) is migrated when the delivery cache opens it. */
    @Test
    public void version1StoreIsMigratedForTheDeliveryCache() {
        Context context = RuntimeEnvironment.getApplication();
        android.database.sqlite.SQLiteDatabase v1 = context.openOrCreateDatabase("sto_sxz_wcdb_common_db", 0, null);
        v1.setVersion(1);
        v1.close();
        DeliveryTableManager manager = new DeliveryTableManager(context);
        manager.insertDeliveryList(Arrays.asList(item("773000000001", "G1")));
        assertEquals(1, manager.queryDeliveryItemByDs("20240501", "900001001").size());
    }
}
