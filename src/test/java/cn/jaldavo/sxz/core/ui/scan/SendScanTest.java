package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.send.ScanSendActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SendScanTest {
    private static final String COURIER = "900001013";


    /** Job 2: a send scan goes up with the next station chosen before (kept from the last choice). */
    @Test
    public void aSentWaybillCarriesTheNextStation() {
        StubBackend b = ScanTestSupport.start(COURIER);
        NextOrgSite site = new NextOrgSite();
        site.setNextStopOrgCode("200001");
        site.setNextStopOrgName("上海转运中心");
        ScanLocalCache.getInstance().beanToJsonString("NextOrgSite", GsonUtils.toJson(site));

        ScanSendActivity activity = Robolectric.buildActivity(ScanSendActivity.class).setup().get();
        assertEquals("上海转运中心", ((TextView) activity.findViewById(R.id.tvNextOrg)).getText().toString());
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000031");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000031", uploaded.get(0).getString("waybillNo"));
        assertEquals("200001", uploaded.get(0).getString("nextOrgCode"));
    }
}
