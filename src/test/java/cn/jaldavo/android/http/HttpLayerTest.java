/*
 * Runs the HTTP layer against a StubBackend whose endpoint state each test seeds before initApp
 * points the app at its base URL. The tests cover a time sync that reads a shifted server clock,
 * an intervene check that returns a business error, a result and a connection failure, and an
 * offline config fetch that lands in SPUtils. Requests go through ApiFactory and HttpManager into
 * a Recorder callback. Results arrive asynchronously, so every test blocks with waitFor on a flag
 * or a cached key.
 */
package cn.jaldavo.android.http;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.custom.ConstantHttpUrlEnum;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.bean.ScanInterceptResult;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.bean.OfflineConfigDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Call;
import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /** Job 1: a call through ApiFactory/HttpManager/StoResultCallBack (the server time sync). */
    @Test
    public void serverTimeIsSyncedFromTheBackend() {
        StubBackend b = FoundationsTestSupport.backend();
        // Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000.
        long threeDays = 3L * 24 * 3600 * 1000;
        // Seeding TIME_OFFSET is what the test relies on to make the server's time read three days
        // ahead of the local clock.
        b.state(FoundationsEndpoints.TIME_OFFSET, AtomicLong::new).set(threeDays);
        Application app = FoundationsTestSupport.initApp(b.baseUrl());

        TimeSyncManager manager = TimeSyncManager.getInstance(app);
        Message[] answer = new Message[1];
        manager.timeSync(msg -> {
            // Message.obtain(msg) copies the message, because Android may recycle the original
            // once the callback returns.
            answer[0] = Message.obtain(msg);
            return true;
        });
        waitFor(() -> answer[0] != null);

        // arg1 of 1 is what the test takes as a finished sync.
        assertEquals(1, answer[0].arg1);
        assertTrue(manager.isTimeSync());
        long offset = manager.getServerTime() - System.currentTimeMillis();
        // One minute of tolerance covers the gap between the backend reading its clock and the
        // test reading the local one.
        assertTrue("offset " + offset, Math.abs(offset - threeDays) < 60_000);
    }

    /** A business code reaches onFailure(code, message); an unreachable server onFailure(-4, ...). */
    @Test
    public void businessErrorAndNetworkFailureReachOnFailure() throws Exception {
        StubBackend b = FoundationsTestSupport.backend();
        // A waybill number in the INTERCEPTED set is what the test expects to come back with
        // hasIntervene true.
        b.state(FoundationsEndpoints.INTERCEPTED, ConcurrentHashMap::newKeySet).add("773000000000001");
        FoundationsTestSupport.initApp(b.baseUrl());

        // With no waybill numbers the backend is expected to answer with business code A0001
        // through the String-code failure callback.
        Recorder refused = check(new HashMap<>());
        assertEquals("A0001", refused.code);
        assertEquals("运单号不能为空", refused.message);

        Map<String, Object> params = new HashMap<>();
        params.put("waybillNos", Collections.singletonList("773000000000001"));
        Recorder ok = check(params);
        assertTrue(ok.result.getInterveneContentNew().get("773000000000001").isHasIntervene());

        int closedPort;
        // Port 0 asks the OS for a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Calling initApp again re-initialises HttpManager on the closed port; the failure is then
        // expected on the int-code callback with -4.
        FoundationsTestSupport.initApp("http://127.0.0.1:" + closedPort + "/");
        Recorder down = check(params);
        assertEquals(-4, down.intCode);
    }

    /** The upload service's request carries the header interceptor's signature, checked there. */
    @Test
    public void uploadServiceRequestIsSignedAndItsConfigCached() {
        StubBackend b = FoundationsTestSupport.backend();
        JSONObject window = new JSONObject();
        window.put("startTime", 1000L);
        window.put("endTime", 2000L);
        b.state(FoundationsEndpoints.OFFLINE_CONFIG, JSONArray::new).add(window);
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        // The upload and config services take their base URLs from these enum entries instead of
        // HttpManager, so both are pointed at the backend too.
        ConstantHttpUrlEnum.UPLOAD_DATA_BASE_URL.setOnline(b.baseUrl());
        ConstantHttpUrlEnum.CONFIG_DATA_BASE_URL.setOnline(b.baseUrl());

        ExceptionConfigService.getOfflineConfig(app);
        SPUtils sp = SPUtils.getInstance(app, "SP_Server_Config");
        // The cache entry is written only after the asynchronous fetch, so the test polls for the
        // key instead of reading it right away.
        waitFor(() -> sp.contains("OFFLINE_CONFIG_KEY"));

        List<OfflineConfigDTO> cached = JSON.parseArray(sp.getString("OFFLINE_CONFIG_KEY"), OfflineConfigDTO.class);
        assertEquals(1, cached.size());
        // The cache holds the single seeded window, whose endTime is 2000.
        assertEquals(2000L, cached.get(0).getEndTime());
    }

    /**
     * Builds the intervene-check call with params wrapped into a request body, runs it through
     * HttpManager and returns once one of the Recorder's callbacks has set done.
     */
    private static Recorder check(Map<String, Object> params) {
        Call<HttpResult<ScanInterceptResult>> call = ApiFactory.getApiService(DataHandleApi.class)
                .waybillInterveneCheck(ReqBodyWrapper.getReqBody((Object) params));
        Recorder recorder = new Recorder();
        HttpManager.getInstance().execute(call, recorder);
        waitFor(() -> recorder.done);
        return recorder;
    }

    /**
     * The String-code onFailure receives business codes and the int-code one receives transport
     * failures, as the second test expects; intCode stays 0 unless the int overload ran.
     */
    private static class Recorder extends StoResultCallBack<ScanInterceptResult> {
        volatile boolean done;
        ScanInterceptResult result;
        String code;
        String message;
        int intCode;

        @Override
        public void success(ScanInterceptResult result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(String code, String fail) {
            this.code = code;
            this.message = fail;
            done = true;
        }

        @Override
        public void onFailure(int code, String fail) {
            this.intCode = code;
            this.message = fail;
            done = true;
        }
    }
}
