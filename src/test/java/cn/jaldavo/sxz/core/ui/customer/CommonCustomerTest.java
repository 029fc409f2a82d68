/*
 * Checks adding a common customer on the new-customer screen under Robolectric. fill types the
 * form and taps save; one test waits for the screen to close and the list to show the entry, and
 * the other expects a refusal. setUp does not clear backend state, so the expected counts of one
 * row and zero entries assume no common customer is stored beforehand.
 */
package cn.jaldavo.sxz.core.ui.customer;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 1: a common customer added on the new-customer screen is listed; a bad phone is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommonCustomerTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        loginCourier();
    }

    private CommonCustomerHandlerActivity fill(String phone) {
        CommonCustomerHandlerActivity add = Robolectric.buildActivity(CommonCustomerHandlerActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((TextView) add.findViewById(R.id.tv_pcd)).setText("上海市 上海市 青浦区");
        ((EditText) add.findViewById(R.id.et_address)).setText("华新镇华志路1号");
        // The title bar's right text acts as save. fill returns without waiting so each test
        // chooses what to wait for.
        tap(((TitleLayout) add.findViewById(R.id.tl)).getRightTextView());
        return add;
    }

    @Test
    public void addedCustomerIsListed() {
        CommonCustomerHandlerActivity add = fill("13900000002");
        waitFor(add::isFinishing);

        CommonCustomerActivity list = Robolectric.buildActivity(CommonCustomerActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 1);
        assertEquals("李四", CustomersEndpoints.list(backend, "normal").get(0).getString("name"));
    }

    @Test
    public void wrongPhoneIsRefusedAndNothingSaved() {
        // Five digits are not a valid phone. The toast is read straight after the tap, so the
        // refusal is expected during the tap, and the normal list must stay empty.
        CommonCustomerHandlerActivity add = fill("12345");
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, CustomersEndpoints.list(backend, "normal").size());
    }
}
