/*
 * Robolectric tests for two singleton database engines, both fetched with the application context.
 * DeliveryDbEngine saves, counts, replaces and deletes Delivery rows. ScanDataTempDbEngine stores
 * ScanDataTemp rows and looks them up by op code and waybill number.
 */
package cn.jaldavo.sxz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryDbTest {

    /**
     * Fills only the waybill, scan type, scan time and receiver name, so every other field keeps
     * its default.
     */
    private static Delivery delivery(String waybillNo, String scanType, String scanTime) {
        Delivery d = new Delivery();
        d.setWaybillNo(waybillNo);
        d.setScanType(scanType);
        d.setScanTime(scanTime);
        d.setReceiverName("李四");
        return d;
    }

    /** Job 3: delivery records are saved, counted by type and day, updated and removed by type. */
    @Test
    public void deliveriesAreSavedQueriedAndUpdated() {
        DeliveryDbEngine engine = DeliveryDbEngine.getInstance(RuntimeEnvironment.getApplication());
        // Saves two WAIT rows on different days and one DONE row on the first day. Counting WAIT
        // rows within 2024-05-01 must give 1, so the count filters by both type and scan time.
        engine.insertOrReplace(Arrays.asList(
                delivery("773000000001", "WAIT", "2024-05-01 09:00:00"),
                delivery("773000000002", "WAIT", "2024-05-02 09:00:00"),
                delivery("773000000003", "DONE", "2024-05-01 10:00:00")));
        assertEquals(1, engine.getCount("WAIT", "2024-05-01 00:00:00", "2024-05-01 23:59:59"));

        // Builds a row with the first row's waybill number but a new receiver and price. replace
        // must return true, and queryAll must then show the new values for that waybill.
        Delivery changed = delivery("773000000001", "WAIT", "2024-05-01 09:00:00");
        changed.setReceiverName("王五");
        changed.setRealPrice(12.5);
        assertTrue(engine.replace(changed));
        Delivery stored = engine.queryAll().stream()
                .filter(d -> "773000000001".equals(d.getWaybillNo())).findFirst().get();
        assertEquals("王五", stored.getReceiverName());
        assertEquals(12.5, stored.getRealPrice(), 0.0);

        // Deleting the WAIT rows leaves only the DONE row, so the unfiltered count is 1.
        engine.deleteByScanType("WAIT");
        assertEquals(1, engine.getCount());
    }

    @Test
    public void tempScansKeepTheirImageListAndAreFoundByOpCode() {
        ScanDataTempDbEngine temps = ScanDataTempDbEngine.getInstance(RuntimeEnvironment.getApplication());
        ScanDataTemp temp = new ScanDataTemp();
        temp.setWaybillNo("773000000009");
        temp.setOpCode("710");
        temp.setScanTime(10L);
        // Stores two image names. Reading back by op code must return the same list in the same
        // order.
        temp.setImageList(Arrays.asList("a.jpg", "b.jpg"));
        temps.insertAll(Arrays.asList(temp));

        assertTrue(temps.contains("710", "773000000009"));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), temps.query("710").get(0).getImageList());
        // Deleting by op code and waybill makes contains false for that pair.
        temps.delete("710", "773000000009");
        assertFalse(temps.contains("710", "773000000009"));
    }
}
