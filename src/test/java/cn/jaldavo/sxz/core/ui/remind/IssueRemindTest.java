package cn.jaldavo.sxz.core.ui.remind;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 4: the issue remind switches show the saved settings, and a switch turned on is saved. */
@RunWith(RobolectricTestRunner.class)
public class IssueRemindTest {
    private StubBackend backend;

    private void setting(String item, boolean enable) {
        JSONObject s = new JSONObject();
        s.put("settingItemEnum", item);
        s.put("enable", enable);
        CustomersEndpoints.map(backend, "settings").put(item, s);
    }

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        loginCourier();
        setting("ISSUE_FORM_COLLECT", true);
        setting("ISSUE_FORM_DELIVERY", false);
        setting("ISSUE_ON_REPLY", false);
    }

    @Test
    public void switchesShowTheSettingsAndATurnedOnSwitchIsSaved() {
        IssueRemindActivity activity = Robolectric.buildActivity(IssueRemindActivity.class).setup().get();
        SwitchButton collect = activity.findViewById(R.id.switch_collect);
        SwitchButton answer = activity.findViewById(R.id.switch_answer);
        waitFor(collect::isChecked);
        assertFalse(answer.isChecked());

        answer.setChecked(true);
        waitFor(() -> CustomersEndpoints.map(backend, "settings").get("ISSUE_ON_REPLY").getBooleanValue("enable"));
        assertTrue(CustomersEndpoints.map(backend, "settings").get("ISSUE_FORM_COLLECT").getBooleanValue("enable"));
    }
}
