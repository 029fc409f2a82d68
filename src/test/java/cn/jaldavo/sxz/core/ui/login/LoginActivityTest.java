/*
 * Exercises the login screen's two paths, password and SMS code, against a stub backend. setUp
 * seeds one employee: site 123456, number 0012, mobile 13800000001, password 246810. Each case
 * drives the views as a user would, then checks the results: the user stored in LoginUserManager,
 * the latest toast, whether the activity finished and which activity it started. The
 * ActivityController is kept in a field so that tearDown can take the screen through pause, stop
 * and destroy after every case.
 */
package cn.jaldavo.sxz.core.ui.login;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzHomeActivity;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 1: log in by site code, employee number and password, or by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubBackend backend;
    private ActivityController<LoginActivity> screen;
    private LoginActivity activity;

    @Before
    public void setUp() {
        backend = backend();
        LoginEndpoints.addUser(backend, employee("123456", "0012", "13800000001", "246810"));
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
    }

    /** The screen is destroyed, so a running code countdown stops and no tick of it runs in the next case. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private void passwordLogin(String site, String number, String password) {
        // Tapping tv_login_pwd first switches to the password form; the three fields then take
        // site code, employee number and password.
        tap(activity.findViewById(R.id.tv_login_pwd));
        ((RectInputEditText) activity.findViewById(R.id.edit_account)).setText(site);
        ((RectInputEditText) activity.findViewById(R.id.edit_userName)).setText(number);
        ((RectInputEditText) activity.findViewById(R.id.edit_userPwd)).setText(password);
        tap(activity.findViewById(R.id.loginAction));
    }

    @Test
    public void registeredUserLogsInWithPasswordAndTheEntryOpens() {
        passwordLogin("123456", "0012", "246810");

        waitFor(() -> LoginUserManager.getInstance().getUser() != null);
        // The logged-in code is the site code followed by the employee number: "123456" + "0012"
        // gives "1234560012".
        assertEquals("1234560012", LoginUserManager.getInstance().getUser().getCode());
        waitFor(() -> activity.isFinishing());
        // Taking the started intent shows that finishing led to the home screen, not just a closed
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SxzHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        passwordLogin("123456", "0012", "135790");

        // This toast text is what the stub server answers for a mismatched password, so waiting
        // for it proves a request was sent and answered.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginUserManager.getInstance().getUser());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        passwordLogin("123456", "0012", "");

        // Asserted with no wait, so the refusal must happen synchronously within the tap.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A request would be answered with the server's "密码错误".
        Thread.sleep(300);
        // After the sleep, waitFor with an always-true condition gives any late answer a chance to
        // be delivered; had a request gone out, its toast would now replace the first one.
        waitFor(() -> true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(LoginUserManager.getInstance().getUser());
    }

    @Test
    public void siteCodeOfWrongLengthIsRefused() {
        // Five digits fail the 6-or-4-digit site code check, and the toast is expected at once.
        passwordLogin("12345", "0012", "246810");

        assertEquals("网点编号为6位或4位数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginAsksForPrivacyAgreementThenLogsInTheOnlyAccount() {
        ((EditText) activity.findViewById(R.id.edit_account)).setText("13800000001");
        tap(activity.findViewById(R.id.getValidateAction));

        // Not agreed yet: the privacy sheet comes first and no code is sent.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        // Null here shows that no code was requested while the privacy sheet was open.
        assertNull(LoginEndpoints.smsCode(backend, "13800000001"));
        tap(sheet.findViewById(R.id.btn_agree));
        // Agreeing on the sheet also ticks the screen's checkbox, and the code request then goes
        // out with no second tap, as the wait below relies on.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_privacy)).isChecked());

        waitFor(() -> LoginEndpoints.smsCode(backend, "13800000001") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13800000001"));
        tap(activity.findViewById(R.id.loginAction));

        waitFor(() -> LoginUserManager.getInstance().getUser() != null);
        // With one account on this phone, login goes straight to it and yields the same code as
        // the password login.
        assertEquals("1234560012", LoginUserManager.getInstance().getUser().getCode());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() {
        ((CheckBox) activity.findViewById(R.id.checkbox_privacy)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edit_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_code)).setText("000000");
        tap(activity.findViewById(R.id.loginAction));

        // No code was ever requested, so "000000" cannot match and the server's error toast is
        // expected.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginUserManager.getInstance().getUser());
    }
}
