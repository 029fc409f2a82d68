package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.base.FoundationsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.ml.StoMlCommonScanActivity;

import com.sto.caltanor.mlbarcodescan.base.StoBaseScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MlScanTest {
    private static final String COURIER = "900001017";


    /** Job 7: codes the camera engine decodes are listed once each, however often they are decoded. */
    @Test
    public void decodedCodesAreListedOnce() {
        ScanTestSupport.start(COURIER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoMlCommonScanActivity.class).putExtra("opCode", "520");
        StoMlCommonScanActivity activity = Robolectric.buildActivity(StoMlCommonScanActivity.class, intent).setup().get();
        StoBaseScanView camera = activity.findViewById(R.id.sto_ml_scan_view);
        RecyclerView list = activity.findViewById(R.id.scan_rcv1);

        camera.deliver("773000000000071");
        camera.deliver("773000000000072");
        camera.cleanScanCache();
        camera.deliver("773000000000071");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
