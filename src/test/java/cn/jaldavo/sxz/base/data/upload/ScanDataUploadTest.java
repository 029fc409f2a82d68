/*
 * Checks the scan-data upload of express-arrive records against the StubBackend. Each test logs a
 * user in and stores scans through ExpressArriveDbEngine with send status "0". It then runs the
 * engine from UploadFactory and reads the outcome through Result, which keeps only the last
 * callback as a string. The first test has the backend refuse one waybill and expects one error,
 * updated record counts and only the other waybill uploaded. The second marks uploads as down and
 * expects a failure with the record still waiting.
 */
package cn.jaldavo.sxz.base.data.upload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ScanDataUploadTest {

    /** Job 6: queued scans go to the backend and are marked; a refused record counts as an error. */
    @Test
    public void queuedScansAreUploadedAndMarked() {
        StubBackend b = FoundationsTestSupport.backend();
        // Putting a waybill number in this set has the backend refuse that record; 773000000000012
        // is the second scan inserted below.
        b.state(FoundationsEndpoints.REFUSED_WAYBILLS, ConcurrentHashMap::newKeySet).add("773000000000012");
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        User user = FoundationsTestSupport.login("900001007");
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        engine.insert(scan(engine, "u1", "773000000000011", user));
        engine.insert(scan(engine, "u2", "773000000000012", user));

        Result result = new Result();
        // upload returns its error count and also reports through result; here two records are
        // sent and one is refused.
        int errors = UploadFactory.getScanDataLoadEngine(app, engine).upload(result);

        assertEquals(1, errors);
        // The callback receives total 2 and errors 1, giving "success 2/1"; afterwards nothing is
        // left unsent and the refused record counts as a load error.
        assertEquals("success 2/1", result.outcome);
        assertEquals(0, engine.getNoUploadCount(user.getCode()));
        assertEquals(1, engine.getLoadErrorCount(user.getCode()));
        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        assertEquals(1, uploaded.size());
        // Only the accepted waybill reaches the backend's uploaded list.
        assertEquals("773000000000011", uploaded.get(0).getString("waybillNo"));
    }

    /** Job 6: when the upload fails the records stay queued for the next run. */
    @Test
    public void failedUploadStaysQueued() {
        StubBackend b = FoundationsTestSupport.backend();
        // An entry in this set has the backend fail uploads, as the assertions below expect.
        b.state(FoundationsEndpoints.UPLOAD_DOWN, ConcurrentHashMap::newKeySet).add("down");
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        User user = FoundationsTestSupport.login("900001008");
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        engine.insert(scan(engine, "u3", "773000000000013", user));

        Result result = new Result();
        UploadFactory.getScanDataLoadEngine(app, engine).upload(result);

        // The failure message is the app's own text, and the record is still counted as not
        // uploaded, so a later run will send it.
        assertEquals("failed 上传失败", result.outcome);
        assertEquals(1, engine.getNoUploadCount(user.getCode()));
    }

    /** A scan as the app stamps it, at the server time. */
    private static ExpressArrive scan(ExpressArriveDbEngine engine, String uuid, String waybillNo, User user) {
        // The entity comes from the engine, which also supplies the op code; send status "0" is
        // the state that getNoUploadCount counts in these tests.
        ExpressArrive s = engine.getNewEntity();
        s.setUuid(uuid);
        s.setWaybillNo(waybillNo);
        s.setUserCode(user.getCode());
        s.setOrgCode(user.getCompanyCode());
        s.setOpCode(engine.getOpCode());
        s.setSendStatus("0");
        s.setScanTime(TimeSyncManager.getInstance(RuntimeEnvironment.getApplication()).getServerTime());
        return s;
    }

    /**
     * Records only the last outcome as a string for the assertions; finish does nothing and the
     * list variant only writes "list".
     */
    private static class Result implements UploadCallBack {
        String outcome;

        @Override
        public void success(int totalCount, int errCount) {
            outcome = "success " + totalCount + "/" + errCount;
        }

        @Override
        public void success(List successList, List failedList) {
            outcome = "list";
        }

        @Override
        public void failed(String msg) {
            outcome = "failed " + msg;
        }

        @Override
        public void failed(String errorCode, String errorMsg) {
            outcome = "failed " + errorCode + " " + errorMsg;
        }

        @Override
        public void noNet() {
            outcome = "noNet";
        }

        @Override
        public void noData() {
            outcome = "noData";
        }

        @Override
        public void finish() {
        }
    }
}
