/*
 * Tests account choice when one phone number belongs to more than one employee record. setUp
 * registers two accounts in different sites sharing mobile 13900000002. openFromSmsLogin logs in
 * by SMS on the real login screen, checks it routed to SelectAccountActivity and starts that
 * activity with the routed intent. Each case then waits for two rows, lays the list out, taps a
 * row and the login button, and checks LoginUserManager or the refusal toast.
 */
package cn.jaldavo.sxz.core.ui.login;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 2: a phone with several accounts chooses one on /sto/select_accunt and logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class SelectAccountActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        LoginEndpoints.addUser(backend, employee("123456", "0012", "13900000002", "246810"));
        JSONObject second = employee("654321", "0034", "13900000002", "246810");
        // companyName gives the second account a distinct site name in the list.
        second.put("companyName", "第二网点");
        LoginEndpoints.addUser(backend, second);
    }

    /** Logs in by SMS code on the login screen; with two accounts it routes to account selection. */
    private SelectAccountActivity openFromSmsLogin() {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        ((CheckBox) login.findViewById(R.id.checkbox_privacy)).setChecked(true);
        ((EditText) login.findViewById(R.id.edit_account)).setText("13900000002");
        tap(login.findViewById(R.id.getValidateAction));
        waitFor(() -> LoginEndpoints.smsCode(backend, "13900000002") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13900000002"));
        tap(login.findViewById(R.id.loginAction));
        waitFor(login::isFinishing);
        // Destroyed as the system destroys a finished activity: its code countdown stops, so no
        // tick of it runs in the next case.
        loginScreen.pause().stop().destroy();

        // The started intent is reused so SelectAccountActivity receives exactly the extras the
        // login screen passed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectAccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelectAccountActivity.class, next).setup().get();
    }

    @Test
    public void choosingTheSecondAccountLogsInWithIt() {
        SelectAccountActivity activity = openFromSmsLogin();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        // Row views exist only after layout; before it, findViewHolderForAdapterPosition would
        // find no holder to tap.
        layOut(list);

        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(activity.findViewById(R.id.loginAction));

        waitFor(() -> LoginUserManager.getInstance().getUser() != null);
        // Position 1 is the second account: "654321" + "0034" gives "6543210034".
        assertEquals("6543210034", LoginUserManager.getInstance().getUser().getCode());
    }

    @Test
    public void rejectedTemporaryAccountCannotLogIn() {
        // Removes the accounts registered in setUp, stored under keys starting "login.", so only
        // the two accounts added next share the phone.
        backend.state.keySet().removeIf(key -> key.startsWith("login."));
        JSONObject rejected = employee("123456", "0056", "13900000002", "246810");
        // employeeType 2 and status "-1" together make this the temporary account with a rejected
        // request that the toast below refers to.
        rejected.put("employeeType", 2);
        rejected.put("status", "-1");
        LoginEndpoints.addUser(backend, rejected);
        LoginEndpoints.addUser(backend, employee("654321", "0034", "13900000002", "246810"));

        SelectAccountActivity activity = openFromSmsLogin();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        layOut(list);
        // Regular accounts are listed first, so the temporary one is second.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(activity.findViewById(R.id.loginAction));

        // Asserted right after the tap with no wait, so the refusal happens synchronously within
        // the tap.
        assertEquals("临时账号授权申请未通过，如需使用请重新申请关联", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUserManager.getInstance().getUser());
    }
}
