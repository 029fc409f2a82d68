/*
 * Checks that the device list screen shows the devices the stub backend holds for the logged-in
 * user. setUp registers the user endpoints and logs in a courier whose employee record gets id
 * "u1"; the test adds one device with userId "u1" before building the screen, polls until the one
 * row appears and reads its code from the adapter data.
 */
package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeviceBindInfo;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 5: the devices bound to the user are listed from the backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private StubBackend backend;
    private User user;

    @Before
    public void setUp() {
        backend = backend();
        UserEndpoints.register(backend);
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        // "u1" is the userId the device in the test carries so that it is listed for this user.
        employee.put("id", "u1");
        user = user(employee);
        LoginUserManager.getInstance().setUser(user);
    }

    @Test
    public void boundDevicesAreListed() {
        JSONObject device = new JSONObject();
        device.put("userId", "u1");
        device.put("deviceCode", "imei-1");
        device.put("deviceName", "测试手机");
        UserEndpoints.list(backend, "devices").add(device);

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.deviceList);
        waitFor(() -> rows(rv) == 1);
        // Reads the device code from the adapter's data rather than from a row view, so no layout
        // pass is needed.
        assertEquals("imei-1", ((DeviceBindInfo) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getDeviceCode());
    }
}
