/*
 * Tests two behaviours of SxzCoreSDK: loading cloud configuration from the StubBackend into shared
 * preferences, and choosing which upload-success events to report to the sign statistic helper.
 * The first test registers config values, points the EXPRESS host at the backend, attaches the
 * application and requests the default config, then waits for the values. The second swaps in a
 * helper that records each end call, posts three events on the default EventBus and restores the
 * original helper in a finally block.
 */
package cn.jaldavo.sxz.core;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.utils.CNSignStatisticHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.backend.CoreEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SxzCoreSDKTest {

    @Test
    public void cloudConfigIsLoadedFromBackend() throws Exception {
        StubBackend b = StubBackend.start();
        CoreEndpoints.register(b);
        CoreEndpoints.putConfig(b, "pda.switch", "5");
        // The finance config is a JSON string; the test expects its deliveryUrl and siteFinUrl
        // fields to be stored as separate preference keys.
        CoreEndpoints.costConfigs(b).put("app.sxz.finance.info",
                "{\"deliveryUrl\":\"https://d/\",\"transferUrl\":\"https://t/\",\"siteFinUrl\":\"https://s/\"}");
        StoHttpConstant.EXPRESS.setHost(b.baseUrl());
        Application app = RuntimeEnvironment.getApplication();

        SxzCoreSDK.getInstance().attachApplication(app);
        // As the home page does on entry (CloudConfigUtil).
        SxzCoreSDK.getInstance().getDefaultConfig();

        SPUtils cfg = SPUtils.getInstance(app, "cfg_filename");
        // Waits because the values arrive asynchronously; both a plain key and a key taken out of
        // the JSON must be present before asserting.
        waitFor(() -> cfg.contains("pda.switch") && cfg.contains("siteFinUrl"));
        assertEquals("5", cfg.getString("pda.switch", ""));
        assertEquals("https://d/", cfg.getString("deliveryUrl", ""));
        assertEquals("https://s/", cfg.getString("siteFinUrl", ""));
    }

    @Test
    public void onlyUploadSuccessWithNetCountIsTracked() throws Exception {
        List<String> ended = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);
        // Saved so the finally block can put the global helper back for other tests.
        CNSignStatisticHelper saved = CNStatistic.signStatisticHelper;
        CNStatistic.signStatisticHelper = new CNSignStatisticHelper() {
            @Override
            public Node end(String source) {
                ended.add(source);
                latch.countDown();
                return super.end(source);
            }
        };
        try {
            // Called first so the SDK exists before the events are posted, which the test needs
            // for them to be received.
            SxzCoreSDK.getInstance();
            // Another request code, then a batch whose records all failed: neither is tracked.
            EventBus.getDefault().post(new MessageEvent<>(561, uploadSuccess(10, 0)));
            EventBus.getDefault().post(new MessageEvent<>(562, uploadSuccess(2, 2)));
            EventBus.getDefault().post(new MessageEvent<>(562, uploadSuccess(10, 2)));
            // The latch opens on the first end call; the short sleep then gives any later, wrongly
            // tracked event time to arrive before the count is checked.
            latch.await(10, TimeUnit.SECONDS);
            Thread.sleep(100);
            assertEquals(1, ended.size());
            assertEquals("upload_scan_data_engine", ended.get(0));
        } finally {
            CNStatistic.signStatisticHelper = saved;
        }
    }

    private static Intent uploadSuccess(int total, int errors) {
        Intent intent = new Intent("sto.sxz.scan.data.upload.success");
        intent.putExtra("op_code_key", "795");
        intent.putExtra("total_count_key", total);
        intent.putExtra("error_count_key", errors);
        return intent;
    }
}
