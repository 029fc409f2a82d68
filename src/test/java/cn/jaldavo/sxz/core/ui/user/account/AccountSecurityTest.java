/*
 * Tests of the password change, the SMS password reset and the phone change against the login
 * endpoints. setUp registers one employee with the backend and logs the same employee in. The
 * assertions read password and mobile from that employee object after the screens act.
 * changePassword fills the old, new and confirm fields of a new UpdatePWActivity and taps the
 * update button. Each test then waits for the screen to finish, waits for a toast, or checks that
 * the stored password is unchanged.
 */
package cn.jaldavo.sxz.core.ui.user.account;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 3: change the password, reset it by SMS code, change the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private StubBackend backend;
    /**
     * The employee is kept in a field so tests can read its password and mobile after requests.
     */
    private JSONObject employee;

    @Before
    public void setUp() {
        backend = backend();
        employee = employee("123456", "0012", "13800000001", "246810");
        // The employee is registered with the backend before being logged in, so the password and
        // SMS requests find the account.
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
    }

    /**
     * Each call builds a new activity, so consecutive calls in one test don't share field
     * contents. The activity is returned so callers can wait for it to finish.
     */
    private UpdatePWActivity changePassword(String old, String password, String confirm) {
        UpdatePWActivity activity = Robolectric.buildActivity(UpdatePWActivity.class).setup().get();
        ((RectInputEditText) activity.findViewById(R.id.edit_oldPwd)).setText(old);
        ((RectInputEditText) activity.findViewById(R.id.edit_userPwd)).setText(password);
        ((RectInputEditText) activity.findViewById(R.id.edit_confirmPwd)).setText(confirm);
        tap(activity.findViewById(R.id.updatePwAction));
        return activity;
    }

    @Test
    public void changingThePasswordStoresTheNewOne() {
        UpdatePWActivity activity = changePassword("246810", "975310", "975310");

        // The screen finishing is the sign that the change was accepted.
        waitFor(activity::isFinishing);
        assertEquals("975310", employee.getString("password"));
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() {
        // "111111" is not the stored "246810", so the server refuses the change and its message is
        // shown as a toast.
        changePassword("111111", "975310", "975310");

        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("246810", employee.getString("password"));
    }

    @Test
    public void newPasswordRulesAreCheckedBeforeAnyRequest() {
        // Each rejected input trips one rule. "97531" has only five digits, below the 6–10 length.
        // "345678" is six consecutive ascending digits. "975310" against "975311" is a
        // confirmation that does not match. The toasts are asserted without waiting, so these
        // checks run before any request.
        changePassword("246810", "97531", "97531");
        assertEquals("请输入6-10位密码！", ShadowToast.getTextOfLatestToast());

        changePassword("246810", "345678", "345678");
        assertEquals("密码不能出现6位及以上的连续字符", ShadowToast.getTextOfLatestToast());

        changePassword("246810", "975310", "975311");
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        // The password is still the original one, so none of the three attempts reached the
        // server.
        assertEquals("246810", employee.getString("password"));
    }

    @Test
    public void passwordIsResetWithTheSmsCode() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((RectInputEditText) activity.findViewById(R.id.edit_account)).setText("13800000001");
        // Requesting the code makes the backend store an SMS code for the number. The test waits
        // for it before typing it in.
        tap(activity.findViewById(R.id.getValidateAction));
        waitFor(() -> LoginEndpoints.smsCode(backend, "13800000001") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13800000001"));
        ((RectInputEditText) activity.findViewById(R.id.edit_userPwd)).setText("864200");
        // The code read from the backend and the new password are in place before the next step is
        // tapped.
        tap(activity.findViewById(R.id.nextAction));

        waitFor(activity::isFinishing);
        assertEquals("864200", employee.getString("password"));
    }

    @Test
    public void passwordIsResetWithNobodyLoggedIn() {
        // Opened from the login screen (忘记密码), so the number typed in is the account.
        LoginUserManager.getInstance().loginOut();
        // With nobody logged in, the account is found by the number typed in, and the same
        // employee's password changes.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((RectInputEditText) activity.findViewById(R.id.edit_account)).setText("13800000001");
        tap(activity.findViewById(R.id.getValidateAction));
        waitFor(() -> LoginEndpoints.smsCode(backend, "13800000001") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13800000001"));
        ((RectInputEditText) activity.findViewById(R.id.edit_userPwd)).setText("864200");
        tap(activity.findViewById(R.id.nextAction));

        waitFor(activity::isFinishing);
        assertEquals("864200", employee.getString("password"));
    }

    @Test
    public void phoneIsChangedWithTheSmsCodeOfTheNewOne() {
        UpdatePhoneActivity activity = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        ((RectInputEditText) activity.findViewById(R.id.edit_account)).setText("13600000004");
        // The code is requested for the new number, not for the current mobile "13800000001".
        tap(activity.findViewById(R.id.getCodeAction));
        waitFor(() -> LoginEndpoints.smsCode(backend, "13600000004") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13600000004"));
        tap(activity.findViewById(R.id.confirmPhoneAction));

        // Success shows up only as the employee's mobile changing, so the test waits for that.
        waitFor(() -> "13600000004".equals(employee.getString("mobile")));
    }
}
