/*
 * Tests the send scan and the next-station picker. In the first test, the last chosen station is
 * put in ScanLocalCache under the key NextOrgSite before the screen is built, and the trail upload
 * must carry its code. In the second test, two stations are written to the common database, and a
 * draft is placed in the static TempConstant.selectList before the picker is built. A pick, a
 * search and two uploads then show which station the saved send row keeps.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.engine.NextOrgSiteDbEngine;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.scan.db.engine.ExpressSendDbEngine;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.handler.TempConstant;
import cn.jaldavo.sxz.core.ui.scan.send.ScanSendActivity;
import cn.jaldavo.sxz.core.ui.scan.send.ScanSendSelectNextActivity;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
        // Saved before the activity is built, so the screen shows 上海转运中心 at once; the upload must
        // carry its code 200001 as nextOrgCode.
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

    /**
     * Job 2: drafts sent from the upload records: a station picked, then a search that lists
     * another; the upload asks for the station again, and the drafts go with the one picked then.
     */
    @Test
    public void aSearchAfterPickingAStationAsksForItAgain() {
        ScanTestSupport.start("900001028");
        // Two stations, written before the picker opens, are the two rows awaited below; only
        // 上海转运中心 has code 200001.
        DbEngineUtils.getCommonDbEngine(NextOrgSiteDbEngine.class).insertOrReplace(
                Arrays.asList(new NextOrgSite("1", "200001", "上海转运中心", "1", "1"), new NextOrgSite("2", "200002", "杭州转运中心", "1", "1")));
        ScanDataTemp draft = new ScanDataTemp();
        draft.setWaybillNo("773000000000131");
        draft.setScanTime(System.currentTimeMillis());
        // The static field is shared with the picker and is set before it is built; it holds one
        // draft of 773000000000131.
        TempConstant.selectList = new ArrayList<>(Collections.singletonList(draft));

        ScanSendSelectNextActivity next = Robolectric.buildActivity(ScanSendSelectNextActivity.class).setup().get();
        RecyclerView sites = next.findViewById(R.id.recyclerView);
        waitFor(() -> rows(sites) == 2);
        // layOut gives the RecyclerView its child views, so getChildAt can reach the row at index
        // 1.
        layOut(sites);
        tap(sites.getChildAt(1));
        // The title's right icon opens the search dialog whose etSearch field is filled next.
        tap(((TitleLayout) next.findViewById(R.id.title)).getRightImageView());
        EditText keyword = ShadowDialog.getLatestDialog().findViewById(R.id.etSearch);
        keyword.setText("上海");
        // Sends the keyboard's search action; the wait then expects only the station matching 上海
        // to remain.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(sites) == 1);
        tap(next.findViewById(R.id.btn_upload));
        // After the search, the earlier pick no longer counts, so the upload is refused with this
        // toast.
        assertEquals("请选择下一站", ScanTestSupport.lastToast());

        // Laid out again because the list changed; row 0 is now the only station left, 200001.
        layOut(sites);
        tap(sites.getChildAt(0));
        tap(next.findViewById(R.id.btn_upload));
        ExpressSendDbEngine sends = DbEngineUtils.getScanDbEngine(ExpressSendDbEngine.class);
        // Polls the send table under its own op code until the draft is saved once; its station
        // must be the one picked after the search.
        waitFor(() -> sends.getEntityByOpCodeAndNo(sends.getOpCode(), "773000000000131").size() == 1);
        assertEquals("200001", sends.getEntityByOpCodeAndNo(sends.getOpCode(), "773000000000131").get(0).getNextOrgCode());
    }
}
