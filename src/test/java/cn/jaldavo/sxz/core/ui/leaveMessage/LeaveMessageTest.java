package cn.jaldavo.sxz.core.ui.leaveMessage;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 3: received messages are listed on the first tab with their count; sent ones on the second. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {
    private StubBackend backend;
    private JSONObject received;

    private JSONObject message(String billCode, int type) {
        JSONObject m = new JSONObject();
        m.put("billCode", billCode);
        m.put("theme", "催件");
        m.put("describe", "请尽快派送");
        m.put("messageTypeId", "1");
        m.put("type", type);
        return CustomersEndpoints.addLeaveMessage(backend, m);
    }

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        // The backend lives for the whole run, so messages of an earlier test are dropped.
        CustomersEndpoints.list(backend, "messages").clear();
        loginCourier();
        received = message("773000000001", 0);
        message("773000000002", 0);
        message("773000000003", 1);
    }

    @Test
    public void receivedMessagesAreListedWithTheirCount() {
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TabLayout tabs = activity.findViewById(R.id.sto_scan_tab_segment);
        waitFor(() -> rows(list) == 2);
        assertEquals("收到留言 2", tabs.getTabAt(0).getText().toString());

        tabs.getTabAt(1).select();
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void replyIsSavedAndMarksTheMessageReplied() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageDetailActivity.class)
                .putExtra("messageId", received.getString("messageId"));
        LeaveMessageDetailActivity detail = Robolectric.buildActivity(LeaveMessageDetailActivity.class, intent).setup().get();
        TextView waybill = detail.findViewById(R.id.tv_waybill);
        waitFor(() -> "运单号：773000000001".equals(waybill.getText().toString()));

        ((EditText) detail.findViewById(R.id.et_input)).setText("已安排今天派送");
        TextView send = detail.findViewById(R.id.tv_set_readed);
        assertEquals("发送", send.getText().toString());
        tap(send);
        waitFor(() -> "2".equals(received.getString("status")));
        assertEquals("已安排今天派送", received.getJSONArray("content").getJSONObject(0).getString("content"));
    }
}
