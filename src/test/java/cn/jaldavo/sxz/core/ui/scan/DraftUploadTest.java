package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.data.ScanDataDraftActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DraftUploadTest {
    private static final String COURIER = "900001019";


    /** Job 9: drafts (a scan not yet sent and one whose upload failed) are uploaded again from the drafts screen. */
    @Test
    public void draftsAndFailedScansAreUploadedAgain() {
        StubBackend b = ScanTestSupport.start(COURIER);
        ExpressArriveDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        engine.insert(arrive(engine, "d1", "773000000000091", "0", null));
        engine.insert(arrive(engine, "d2", "773000000000092", "2", "服务繁忙"));

        ScanDataDraftActivity activity = Robolectric.buildActivity(ScanDataDraftActivity.class).setup().get();
        activity.findViewById(R.id.tvUpload).performClick();

        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("773000000000091", "773000000000092")),
                uploaded.stream().map(record -> record.getString("waybillNo")).collect(Collectors.toSet()));
        waitFor(() -> engine.getNoUploadCount(COURIER) == 0 && engine.getLoadErrorCount(COURIER) == 0);
    }

    private static ExpressArrive arrive(ExpressArriveDbEngine engine, String uuid, String waybillNo, String status, String error) {
        ExpressArrive s = engine.getNewEntity();
        s.setUuid(uuid);
        s.setWaybillNo(waybillNo);
        s.setUserCode(COURIER);
        s.setOrgCode("900001");
        s.setOpCode(engine.getOpCode());
        s.setSendStatus(status);
        s.setErrorDescription(error);
        s.setScanTime(TimeSyncManager.getInstance(RuntimeEnvironment.getApplication()).getServerTime());
        return s;
    }
}
