package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.problem.ScanProblemActivity;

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
public class ProblemScanTest {
    private static final String COURIER = "900001016";


    /** Job 6: a problem scan is saved and uploaded with the reason and description chosen before. */
    @Test
    public void aProblemWaybillCarriesItsReason() {
        StubBackend b = ScanTestSupport.start(COURIER);
        IssueExpress reason = new IssueExpress();
        reason.setCode("10");
        reason.setName("破损");
        reason.setMinPictureCount("0");
        ThirdIssueInfo issue = new ThirdIssueInfo();
        issue.setIssueExpress(reason);
        issue.setThirdCode("1001");
        issue.setDecribe("外包装破损");
        ScanLocalCache.getInstance().beanToJsonString("newIssueExpress", GsonUtils.toJson(issue));

        ScanProblemActivity activity = Robolectric.buildActivity(ScanProblemActivity.class).setup().get();
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000061");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btn_upload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000061", uploaded.get(0).getString("waybillNo"));
        assertEquals("10", uploaded.get(0).getString("issueType"));
        assertEquals("破损", uploaded.get(0).getString("issueDescription"));
        assertEquals("1001", uploaded.get(0).getString("issueTypeExtend"));
        assertEquals("外包装破损", uploaded.get(0).getString("issueDesc"));
    }
}
