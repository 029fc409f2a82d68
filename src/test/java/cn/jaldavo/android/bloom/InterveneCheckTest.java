/*
 * Runs InterceptManager against a StubBackend under Robolectric. The test seeds backend state (the
 * intercepted set and a number range), starts the app and its hosts on the stub's URL and logs in.
 * It then drives updateBloomData and check twice. After each round it asserts on the per-waybill
 * result map and on the ordered list of numbers the stub was asked about online. Because the
 * backend state objects are live references, later changes to them show up in the next download.
 */
package cn.jaldavo.android.bloom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.rule.InterceptManager;
import cn.jaldavo.sxz.core.app.AppHosts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class InterveneCheckTest {
    /**
     * Waybill numbers used by the test. Only IN_RANGE, which begins 7731, falls inside the range
     * added below (773100000000000 to 773199999999999); the other three begin 7730 and fall
     * outside it.
     */
    private static final String INTERCEPTED = "773000000000001";
    private static final String CLEAN = "773000000000002";
    private static final String IN_RANGE = "773100000000005";
    private static final String LATER = "773000000000003";

    /**
     * Job 3: a new install downloads the full Bloom data (through the link gateway and OSS); a
     * waybill in it is checked online and flagged, one not in it passes without asking the
     * server, and one in a configured range is always asked online. A waybill intercepted later
     * comes with the next version's increment.
     */
    @Test
    public void freshInstallDownloadsTheBloomDataAndFlagsAHeldWaybill() throws Exception {
        StubBackend b = FoundationsTestSupport.backend();
        // The live set the stub serves as intercepted waybills; adding LATER to it before the
        // second update is what changes the next download.
        Set<String> intercepted = b.state(FoundationsEndpoints.INTERCEPTED, ConcurrentHashMap::newKeySet);
        intercepted.add(INTERCEPTED);
        JSONObject range = new JSONObject();
        range.put("bizbillnoStart", "773100000000000");
        range.put("bizbillnoEnd", "773199999999999");
        // Appends one start/end pair to the stub's range list, which must be in place before the
        // first update fetches it.
        b.state(FoundationsEndpoints.BLOOM_RANGES, JSONArray::new).add(range);
        // The app must be started and the hosts pointed at the stub before login and updates, so
        // that every request reaches the stub.
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        AppHosts.pointAt(app, b.baseUrl());
        FoundationsTestSupport.login("900001001");

        assertTrue(InterceptManager.getInstance().updateBloomData());
        // The first full download is expected to be stored under the app files directory at
        // intervene/hq-1.bloom.
        assertTrue(new File(app.getFilesDir(), "intervene/hq-1.bloom").exists());

        Map<String, OnlineCheckResponse> result = InterceptManager.getInstance().check(vo(INTERCEPTED, CLEAN, IN_RANGE, LATER));
        assertTrue(result.get(INTERCEPTED).isHasIntervene());
        assertFalse(result.get(CLEAN).isHasIntervene());
        assertFalse(result.get(IN_RANGE).isHasIntervene());
        assertFalse(result.get(LATER).isHasIntervene());
        // The stub records each number it was asked about online, in call order; the list equality
        // asserts below depend on that order.
        List<String> asked = b.state(FoundationsEndpoints.ONLINE_CHECKED, CopyOnWriteArrayList::new);
        // CLEAN and LATER are absent because neither was intercepted at download time and neither
        // lies in the range, so both were decided on the device without a server call.
        assertEquals(Arrays.asList(INTERCEPTED, IN_RANGE), asked);

        intercepted.add(LATER);
        // This second update is expected to bring in LATER, which was added to the stub's
        // intercepted set after the first download.
        assertTrue(InterceptManager.getInstance().updateBloomData());
        result = InterceptManager.getInstance().check(vo(LATER, CLEAN));
        assertTrue(result.get(LATER).isHasIntervene());
        assertFalse(result.get(CLEAN).isHasIntervene());
        // Only LATER is appended: CLEAN is again settled without asking the server.
        assertEquals(Arrays.asList(INTERCEPTED, IN_RANGE, LATER), asked);
    }

    /**
     * Builds a check request with the fixed op code used throughout and the given waybill numbers
     * in argument order.
     */
    private static OnlineCheckVO vo(String... waybillNos) {
        OnlineCheckVO vo = new OnlineCheckVO();
        vo.setOpCode("520");
        vo.setBillNoList(Arrays.asList(waybillNos));
        return vo;
    }
}
