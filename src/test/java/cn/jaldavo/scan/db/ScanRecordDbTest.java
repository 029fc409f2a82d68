/*
 * Tests the scan record engines of ScanDbManager through BagSendDbEngine. It covers saving
 * records, counting pending uploads, building an upload request, applying per-record upload
 * results, purging by scan time, duplicate checks by type and time, reading a table dropped from
 * the database, and StoScanDataDbHelper.onUpgrade run on a raw in-memory database with an older
 * table shape.
 */
package cn.jaldavo.scan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.scan.db.dao.CarArriveDao;
import cn.jaldavo.scan.db.engine.BagSendDbEngine;
import cn.jaldavo.scan.db.engine.CarArriveDbEngine;
import cn.jaldavo.scan.db.table.BagSend;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanRecordDbTest {

    /**
     * Builds a record with send status "0", org 900001 and the engine's own op code, so it counts
     * as not yet uploaded for the given user.
     */
    private static BagSend scan(BagSendDbEngine engine, String uuid, String waybillNo, String user, long time) {
        BagSend s = engine.getNewEntity();
        s.setUuid(uuid);
        s.setWaybillNo(waybillNo);
        s.setUserCode(user);
        s.setOrgCode("900001");
        s.setOpCode(engine.getOpCode());
        s.setSendStatus("0");
        s.setScanTime(time);
        return s;
    }

    /** Job 2: scans of a type are saved, listed as not uploaded, marked uploaded, old ones deleted. */
    @Test
    public void scansAreSavedUploadedAndPurged() {
        BagSendDbEngine engine = ScanDbManager.getInstance(RuntimeEnvironment.getApplication())
                .getDbEngine(BagSendDbEngine.class);
        engine.insert(scan(engine, "b1", "BAG0001", "u9", 1000L));
        engine.insert(scan(engine, "b2", "BAG0002", "u9", 2000L));
        engine.insert(scan(engine, "b3", "BAG0003", "u9", 3000L));
        // All three records of u9 are still pending.
        assertEquals(3, engine.getNoUploadCount("u9"));

        // The request is expected to carry u9's pending records; those same records are then
        // passed back as the uploaded batch.
        ReqScanData req = engine.getReqScanData("900001", "u9", "1", 0L);
        assertEquals("u9", req.userCode);
        List<BagSend> records = req.records;
        ErrorUploadData error = new ErrorUploadData();
        error.uuid = "b2";
        error.errorDescription = "包号不存在";
        // Each record in records is marked as uploaded; b2, named in the error list, must then
        // count as a load error with its description stored, while b1 reads as a success in the
        // info map.
        engine.updateScanDataStatusAndLoadTime(records, Collections.singletonList(error), "2024-01-01 10:00:00");

        assertEquals(0, engine.getNoUploadCount("u9"));
        assertEquals(1, engine.getLoadErrorCount("u9"));
        assertEquals("包号不存在", engine.load("b2").getErrorDescription());
        assertEquals("上传成功", engine.getScanDataInfo("b1").get("上传结果"));

        // Records scanned before 2500 are removed, so b1 (1000) and b2 (2000) go and only b3
        // (3000) is left with status "1".
        engine.deleteHistory(2500L);
        assertEquals(1, engine.queryAllByStatus("u9", "1").size());
    }

    @Test
    public void sameWaybillOfSameTypeCountsAsDuplicateOnlyAfterTheGivenTime() {
        BagSendDbEngine engine = ScanDbManager.getInstance(RuntimeEnvironment.getApplication())
                .getDbEngine(BagSendDbEngine.class);
        engine.insert(scan(engine, "d1", "BAG0100", "u7", 5000L));
        // The test expects a match only when the stored scan time is after the given time: 5000
        // after 4000 counts, 5000 against 5000 does not, and op code "221" matches nothing for
        // these records.
        assertTrue(engine.contains("220", "u7", "BAG0100", 4000L));
        assertFalse(engine.contains("220", "u7", "BAG0100", 5000L));
        assertFalse(engine.contains("221", "u7", "BAG0100", 4000L));
    }

    @Test
    public void scansOfOtherTypesStayWhenATableTheOldDatabaseLacksIsRead() {
        ScanDbManager manager = ScanDbManager.getInstance(RuntimeEnvironment.getApplication());
        BagSendDbEngine bags = manager.getDbEngine(BagSendDbEngine.class);
        bags.insert(scan(bags, "k1", "BAG0200", "u6", 6000L));
        // a database from an older version has no car arrival table yet
        bags.getDaoSession().getDatabase().execSQL("DROP TABLE IF EXISTS " + CarArriveDao.TABLENAME);

        // Reading the dropped car-arrival table must give 0 instead of throwing.
        assertEquals(0, manager.getDbEngine(CarArriveDbEngine.class).getNoUploadCount("u6"));

        // The bag record written before the drop must still count as pending.
        assertEquals(1, bags.getNoUploadCount("u6"));
    }

    /** Upgrade path: MigrationHelper keeps the rows of an old-shaped table and adds new columns. */
    @Test
    public void upgradeKeepsRowsOfOldTables() {
        // create(null) opens an in-memory SQLite database, which StandardDatabase wraps for the
        // helper's Database parameter.
        android.database.sqlite.SQLiteDatabase raw = android.database.sqlite.SQLiteDatabase.create(null);
        Database db = new StandardDatabase(raw);
        // The old shape has only three columns and no SEND_STATUS.
        db.execSQL("CREATE TABLE \"TABLE_BAG_SEND\" (\"UUID\" TEXT PRIMARY KEY NOT NULL,\"WAYBILL_NO\" TEXT,\"SCAN_TIME\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO TABLE_BAG_SEND VALUES ('o1','BAG9',7)");

        // The upgrade runs from version 22 to 23 on the database passed in, so the helper's own
        // database name is not used.
        new StoScanDataDbHelper(RuntimeEnvironment.getApplication(), "unused.db").onUpgrade(db, 22, 23);

        Cursor c = db.rawQuery("SELECT WAYBILL_NO, SCAN_TIME, SEND_STATUS FROM TABLE_BAG_SEND", null);
        assertTrue(c.moveToFirst());
        assertEquals("BAG9", c.getString(0));
        assertEquals(7, c.getLong(1));
        // SEND_STATUS is added by the upgrade and is null for the carried-over row.
        assertTrue(c.isNull(2));
        c.close();
        // This query only succeeds if the upgrade also created TABLE_EXPRESS_SEND, which the old
        // database did not have.
        Cursor other = db.rawQuery("SELECT COUNT(*) FROM TABLE_EXPRESS_SEND", null);
        assertTrue(other.moveToFirst());
        other.close();
    }
}
