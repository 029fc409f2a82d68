/*
 * Logs in a courier with push on and opens the push settings screen. It then switches both the
 * system-message and the new-order switches off. Finally it checks the three places the result is
 * saved: the logged-in User, the "is_open_push" preference, and the order-voice flag that
 * CommonUtils reads.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static org.junit.Assert.assertFalse;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: push and new-order voice switched off are saved (user record, preferences). */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    @Test
    public void switchedOffSettingsAreSaved() {
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "10001");
        User user = user(courier);
        // Push starts on, so a false isOpenPush afterwards can only come from the toggle.
        user.setOpenPush(true);
        LoginUserManager.getInstance().setUser(user);
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class).setup().get();

        ((SwitchButton) screen.findViewById(R.id.systemMsgAction)).toggle(false);
        ((SwitchButton) screen.findViewById(R.id.newOrderAction)).toggle(false);

        assertFalse(LoginUserManager.getInstance().getUser().isOpenPush());
        // The default of true makes this fail if the key was never written.
        assertFalse(SPUtils.getInstance(screen).getBoolean("is_open_push", true));
        assertFalse(CommonUtils.getIsOrderVoice(screen));
    }
}
