/*
 * Adds electronic face-sheet accounts on the add screen, checks that the accounts screen lists
 * them with their remaining sheets, and picks one for printing. setUp records one customer's
 * sheets: 10 issued, 3 given out, plus a password. The tests show the add screen accepts only that
 * customer with that password, and only once. fillAddScreen fills the form without tapping, so
 * each test chooses when to submit. settle is shared with other tests that must wait where nothing
 * changes.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.PrintingEndpoints;
import stub.backend.StubBackend;

/** Job 3: the electronic face-sheet accounts are listed and added against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ElectronFormAccountsTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        // the base layers as the application sets them up, then the stand-in backend
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        StoMmkv.getInstance().init(RuntimeEnvironment.getApplication());
        FoundationsTestSupport.initApp(StubBackend.start().baseUrl());
        backend = backend();
        // each test starts from no accounts or orders of this part
        backend.state.keySet().removeIf(key -> key.startsWith("printing."));
        // Registers the printing endpoints on the backend before any screen makes requests.
        PrintingEndpoints.register(backend);
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "u-1234560012");
        LoginUserManager.getInstance().setUser(user(courier));
        // the face-sheet account that the network issued to customer 客户乙
        JSONObject issued = new JSONObject();
        issued.put("cusPwd", "123456");
        issued.put("issued", 10);
        // With this given-out count, the first test expects 可用数量7 on the listed account.
        issued.put("givenOut", 3);
        PrintingEndpoints.sheetAccounts(backend).put("7/客户乙", issued);
    }

    private AddAccountActivity fillAddScreen(String type, String site, String customer, String password) {
        // Built with no intent extra, so the screen adds a new account; the change test passes an
        // "accounts" extra instead, to edit an existing one.
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_bill_type)).setText(type);
        ((EditText) activity.findViewById(R.id.et_code_or_name)).setText(site);
        ((EditText) activity.findViewById(R.id.et_customer_name)).setText(customer);
        ((EditText) activity.findViewById(R.id.et_customer_pwd)).setText(password);
        // Idles the main looper once after the text is set, so anything the screen posted in
        // reaction has run before a tap.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper for a second, where nothing changes to wait for (a refused add, no error shown). */
    public static void settle() {
        // Each of the 50 passes idles the main looper and then sleeps 20 ms, so a reply that
        // arrives during the wait still has its main-thread work run; an interrupt is kept as the
        // thread's flag and the loop goes on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void anAddedAccountShowsItsStockAndIsChosenForPrinting() {
        AddAccountActivity activity = fillAddScreen("大客户面单", "测试网点", "客户乙", "123456");

        tap(activity.findViewById(R.id.btn_add));

        waitFor(activity::isFinishing);
        // The add screen closes with RESULT_OK only after a successful add.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ESufaceSingleAccessActivity accounts = Robolectric.buildActivity(ESufaceSingleAccessActivity.class).setup().get();
        ViewPager pager = accounts.findViewById(R.id.viewPager);
        // Page 1 of the pager is the fragment that lists the accounts added here; its list is read
        // straight from the fragment's view.
        Fragment own = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = own.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        // issued 10, of which 3 were given out before
        assertEquals("大客户面单", ((TextView) list.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("可用数量7", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());

        // Tapping the row selects it and tv_right confirms; the screen then finishes, and the
        // account is saved as the print bill type, read back both raw and through PrintUtils.
        tap(list.getChildAt(0));
        tap(own.getView().findViewById(R.id.tv_right));

        assertTrue(accounts.isFinishing());
        assertTrue(PrintSaveSpData.getBillType().contains("客户乙"));
        assertEquals("大客户面单", cn.jaldavo.sxz.core.ui.print.PrintUtils.getBillType());
    }

    @Test
    public void anAccountNotHeldAWrongPasswordOrOneAddedTwiceIsRefused() {
        // The first pair names a customer with no issued sheets, the second gives 客户乙 a wrong
        // password; settle is used because a refused add leaves nothing to wait for.
        for (String[] refused : new String[][]{{"客户丙", "123456"}, {"客户乙", "654321"}}) {
            AddAccountActivity activity = fillAddScreen("大客户面单", "测试网点", refused[0], refused[1]);
            tap(activity.findViewById(R.id.btn_add));
            settle();
            assertFalse(activity.isFinishing());
        }
        // Neither refused add reached the stored accounts.
        assertTrue(PrintingEndpoints.accounts(backend).isEmpty());

        tap(fillAddScreen("大客户面单", "测试网点", "客户乙", "123456").findViewById(R.id.btn_add));
        waitFor(() -> PrintingEndpoints.accounts(backend).size() == 1);
        // A second add with the same type, customer and password is refused and leaves one stored
        // account.
        AddAccountActivity again = fillAddScreen("大客户面单", "测试网点", "客户乙", "123456");
        tap(again.findViewById(R.id.btn_add));
        settle();

        assertFalse(again.isFinishing());
        assertEquals(1, PrintingEndpoints.accounts(backend).size());
    }

    /** An account opened from the list to be changed is updated, not added a second time. */
    @Test
    public void anAccountOpenedForChangeIsUpdated() {
        tap(fillAddScreen("大客户面单", "测试网点", "客户乙", "123456").findViewById(R.id.btn_add));
        waitFor(() -> PrintingEndpoints.accounts(backend).size() == 1);
        String id = PrintingEndpoints.accounts(backend).keySet().iterator().next();
        // An account passed in the "accounts" extra with its id opens the add screen on that
        // stored account; only the site and password are then changed.
        BillListRes account = new BillListRes().setAccountId(id).setBillTypeName("大客户面单").setCusName("客户乙");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAccountActivity.class).putExtra("accounts", account);
        AddAccountActivity change = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.et_code_or_name)).setText("新网点");
        ((EditText) change.findViewById(R.id.et_customer_pwd)).setText("123456");
        tap(change.findViewById(R.id.btn_add));

        waitFor(change::isFinishing);
        assertEquals(1, PrintingEndpoints.accounts(backend).size());
        // The same id now holds the new site name, and the count stays at 1.
        assertEquals("新网点", PrintingEndpoints.accounts(backend).get(id).getString("siteName"));
    }
}
