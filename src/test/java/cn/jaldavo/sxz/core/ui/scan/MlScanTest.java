/*
 * Robolectric tests of two camera scan screens. The first feeds decoded codes straight into the
 * scan view of StoMlCommonScanActivity and checks that a repeated code yields no second row. The
 * second seeds the stub with a result for one waybill and pushes a decoded frame through
 * ScanController into NewSmartScanActivity. It then picks the SmartScanResultActivity intent out
 * of everything the screen started, builds that screen, and checks its title and waybill text.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.ml.StoMlCommonScanActivity;
import cn.jaldavo.sxz.core.ui.scan.smart.NewSmartScanActivity;
import cn.jaldavo.sxz.core.ui.scan.smart.SmartScanResultActivity;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;

import com.sto.caltanor.mlbarcodescan.base.StoBaseScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MlScanTest {
    /**
     * Used by the first test only; the second starts a different courier.
     */
    private static final String COURIER = "900001017";


    /** Job 7: codes the camera engine decodes are listed once each, however often they are decoded. */
    @Test
    public void decodedCodesAreListedOnce() {
        ScanTestSupport.start(COURIER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoMlCommonScanActivity.class).putExtra("opCode", "520");
        StoMlCommonScanActivity activity = Robolectric.buildActivity(StoMlCommonScanActivity.class, intent).setup().get();
        StoBaseScanView camera = activity.findViewById(R.id.sto_ml_scan_view);
        RecyclerView list = activity.findViewById(R.id.scan_rcv1);

        // deliver hands the view a decoded code as if the camera had read it; 071 and 072 are
        // distinct, giving two rows.
        camera.deliver("773000000000071");
        camera.deliver("773000000000072");
        // Code 071 is delivered again after cleanScanCache. The list must still settle at two
        // rows, so the repeat is not listed a second time.
        camera.cleanScanCache();
        camera.deliver("773000000000071");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Job 7: a waybill the smart scan's camera decodes is checked with the server, and the result shown. */
    @Test
    public void smartScanShowsCheckedResult() {
        StubBackend b = ScanTestSupport.start("900001018");
        JSONObject title = new JSONObject();
        title.put("value", "派送中");
        title.put("color", "#FF0000");
        title.put("size", "32");
        JSONObject result = new JSONObject();
        result.put("title", title);
        // The result is keyed by waybill number. Its title carries the value, color and size the
        // result screen is expected to use; only the value is asserted.
        Map<String, JSONObject> results = b.state(ScanEndpoints.SMART_SCAN_RESULTS, ConcurrentHashMap::new);
        results.put("773000000000081", result);
        NewSmartScanActivity scan = Robolectric.buildActivity(NewSmartScanActivity.class).setup().get();

        // Advancing the main looper by one second of simulated time runs the screen's posted
        // startup work before the frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The frame carries no image data, only a decoded result from engine type ALL.
        ScanController.cameraFrame(null, new CNMaScanResult.MaScanResult(MaEngineType.ALL, "773000000000081"));
        // A one-element array lets the lambda record the intent it finds, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // The screen also asks for the location permission; only the result screen is kept.
            for (Intent started; (started = shadowOf(scan).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped, and only one naming
                // SmartScanResultActivity is kept.
                if (started.getComponent() != null && started.getComponent().getClassName().equals(SmartScanResultActivity.class.getName())) {
                    next[0] = started;
                }
            }
            // Each poll drains the started-activity queue. Once the result intent is seen, it
            // stays in next[0], so later polls still succeed.
            return next[0] != null;
        });
        SmartScanResultActivity shown = Robolectric.buildActivity(SmartScanResultActivity.class, next[0]).setup().get();
        assertEquals("派送中", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        // The waybill line shows a label, a space, then the number.
        assertEquals("运单号 773000000000081", ((TextView) shown.findViewById(R.id.tv_waybillNo)).getText().toString());
    }
}
