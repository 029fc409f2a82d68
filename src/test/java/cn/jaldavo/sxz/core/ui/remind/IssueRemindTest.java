/*
 * Tests the issue remind screen and the station reminder screens against the customer endpoints,
 * whose settings map is keyed by setting item name. setUp seeds three issue settings, one on and
 * two off, and logs in a courier. The first test checks that the switches show those values, and
 * that a switch turned on is saved without changing the others. The second test seeds a station
 * reminder with hours set and app push on, and opens its setting screen from the intent the list
 * screen starts. It then turns push off and checks that the saved hours are unchanged.
 */
package cn.jaldavo.sxz.core.ui.remind;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.CustomersEndpoints;
import stub.backend.StubBackend;

/** Job 4: the issue remind switches show the saved settings, and a switch turned on is saved. */
@RunWith(RobolectricTestRunner.class)
public class IssueRemindTest {
    /**
     * Backend into which settings are seeded and from which they are read back; it is set in
     * setUp.
     */
    private StubBackend backend;

    /**
     * Stores a setting the way the backend holds it, as the item name and its enable flag, keyed
     * by the item name.
     */
    private void setting(String item, boolean enable) {
        JSONObject s = new JSONObject();
        s.put("settingItemEnum", item);
        s.put("enable", enable);
        CustomersEndpoints.map(backend, "settings").put(item, s);
    }

    @Before
    public void setUp() {
        backend = backend();
        // Registered before any screen opens, so the first settings request finds the seeded map.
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
        // The collect switch turning on shows that the settings have arrived; only after that does
        // the reply switch's off state mean anything.
        waitFor(collect::isChecked);
        assertFalse(answer.isChecked());

        answer.setChecked(true);
        // The saved value is polled rather than read at once.
        waitFor(() -> CustomersEndpoints.map(backend, "settings").get("ISSUE_ON_REPLY").getBooleanValue("enable"));
        // The collect setting must still be on, which shows that saving one switch leaves the
        // others as they were.
        assertTrue(CustomersEndpoints.map(backend, "settings").get("ISSUE_FORM_COLLECT").getBooleanValue("enable"));
    }

    /** A station reminder turned off keeps the hours it was set to. */
    @Test
    public void aStationReminderTurnedOffKeepsItsHours() {
        JSONObject s = new JSONObject();
        s.put("settingItemEnum", "ENTER_NO_PICKUP_FENG_CAO");
        s.put("enable", true);
        s.put("appPushEnable", true);
        // triggerValue holds the hours as a string; the list screen shows it together with the
        // push mode, as "12 H / App通知".
        s.put("triggerValue", "12");
        CustomersEndpoints.map(backend, "settings").put("ENTER_NO_PICKUP_FENG_CAO", s);
        StationCollectRemindActivity stations = Robolectric.buildActivity(StationCollectRemindActivity.class).setup().get();
        TextView shown = stations.findViewById(R.id.tv_config_fengchao);
        waitFor(() -> "12 H / App通知".equals(shown.getText().toString()));
        tap(stations.findViewById(R.id.rl_fengchao));
        // The tap starts the setting screen, and the intent it carries, with the list screen's
        // extras, is used to build that activity.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StationRemindSettingActivity setting = Robolectric.buildActivity(StationRemindSettingActivity.class, request).setup().get();

        ((SwitchButton) setting.findViewById(R.id.switch_first_message)).setChecked(false);
        // Waits until push is saved as off, after which the hours must still read "12".
        waitFor(() -> !CustomersEndpoints.map(backend, "settings").get("ENTER_NO_PICKUP_FENG_CAO").getBooleanValue("appPushEnable"));
        assertEquals("12", CustomersEndpoints.map(backend, "settings").get("ENTER_NO_PICKUP_FENG_CAO").getString("triggerValue"));
    }
}
