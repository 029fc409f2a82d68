/*
 * Drives the phone-binding screen end to end against the stub backend. An employee record with no
 * mobile is registered, and a User built from it reaches the activity in the "user" extra. The
 * test types a number, asks for a code, reads back the code the backend recorded and confirms. It
 * then checks both sides: the stub record's "mobile" field and the user now held by
 * LoginUserManager.
 */
package cn.jaldavo.sxz.core.ui.login;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 2: a user without a phone binds one with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {

    @Test
    public void userWithoutPhoneBindsOneBySmsCode() {
        StubBackend backend = backend();
        // The null third argument gives the record no mobile, which is the case this screen
        // serves.
        JSONObject employee = employee("123456", "0078", null, "246810");
        LoginEndpoints.addUser(backend, employee);
        User user = user(employee);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class).putExtra("user", user);
        BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edit_account)).setText("13700000003");
        tap(activity.findViewById(R.id.getCodeAction));
        // The code is read back from the backend rather than guessed, so the test does not depend
        // on how codes are made; the wait covers the asynchronous request.
        waitFor(() -> LoginEndpoints.smsCode(backend, "13700000003") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(LoginEndpoints.smsCode(backend, "13700000003"));
        tap(activity.findViewById(R.id.confirmPhoneAction));

        // Checking the backend record before the login manager tells a failed bind apart from a
        // failed login after the bind.
        waitFor(() -> "13700000003".equals(employee.getString("mobile")));
        waitFor(() -> LoginUserManager.getInstance().getUser() != null);
        assertEquals("13700000003", LoginUserManager.getInstance().getUser().getMobile());
    }
}
