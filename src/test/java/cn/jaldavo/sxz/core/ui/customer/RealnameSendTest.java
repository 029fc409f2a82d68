package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.orders.RealnameDeliverActivity;
import cn.jaldavo.sxz.core.ui.orders.RealnameRecordActivity;
import cn.jaldavo.sxz.core.ui.query.QueryTestSupport;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;

/** Job 9: a real-name send of a waybill is stored with its sender and counted in today's records. */
@RunWith(RobolectricTestRunner.class)
public class RealnameSendTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = QueryTestSupport.backend();
        QueryTestSupport.waybillRules(backend);
    }

    @Test
    public void aRealNameSendIsStoredAndCounted() {
        Router.getInstance().build("/sto/real_name/post").route();
        RealnameDeliverActivity send = open(RealnameDeliverActivity.class);
        ((EditText) send.findViewById(R.id.et_mobile)).setText("13900000002");
        ((EditText) send.findViewById(R.id.etName)).setText("李四");
        ((EditText) send.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        tap(send.findViewById(R.id.ll_goodstype));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layOut(types);
        tap((View) findText(types, "文件").getParent());
        EditText waybill = send.findViewById(R.id.etWaybillNo);
        waybill.setText("773000000000001");
        waybill.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tap(send.findViewById(R.id.btn_submit));

        waitFor(() -> CustomersEndpoints.list(backend, "realSends").size() == 1);
        JSONObject record = CustomersEndpoints.list(backend, "realSends").get(0);
        assertEquals("773000000000001", record.getString("mailNo"));
        assertEquals("文件", record.getString("internalsName"));
        assertEquals("李四", OrdersEndpoints.realNames(backend).get("13900000002").getString("name"));

        Router.getInstance().build("/sto/real_name/history").route();
        RealnameRecordActivity records = open(RealnameRecordActivity.class);
        TextView total = records.findViewById(R.id.tvTotal);
        waitFor(() -> "今日实名：1条（失败0条）".equals(total.getText().toString()));
    }
}
