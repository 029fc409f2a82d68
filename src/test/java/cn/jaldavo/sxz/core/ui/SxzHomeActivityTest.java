/*
 * Drives SxzHomeActivity with a registered employee logged in through the StubBackend that
 * UiTestSupport sets up. One case waits for the function grid to fill and finds the tile titled
 * 更多. It taps that tile and compares the started intent's path with the function's route URI. The
 * other case broadcasts the quit-login action and expects the user to be cleared and LoginActivity
 * to be started.
 */
package cn.jaldavo.sxz.core.ui;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.ui.login.LoginActivity;

import com.alibaba.fastjson.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Jobs 4 and 6: the home shows the user's functions, each opens its route; quitting returns to login. */
@RunWith(RobolectricTestRunner.class)
public class SxzHomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // backend() also logs out and resets the broadcast manager, so the user set below is the
        // only one in this test.
        StubBackend backend = backend();
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
    }

    @Test
    public void homeShowsTheFunctionsAndAFunctionOpensItsRoute() {
        SxzHomeActivity home = Robolectric.buildActivity(SxzHomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The grid's data comes from the backend through the main looper, hence waitFor. layOut
        // then gives the rows views, so findViewHolderForAdapterPosition finds the tile.
        waitFor(() -> rows(grid) > 0);
        layOut(grid);
        @SuppressWarnings("unchecked")
        List<SxzFunction> functions = ((BaseQuickAdapter<SxzFunction, ?>) grid.getAdapter()).getData();

        // The "更多" tile ends the list of all functions and opens the fast-entry settings.
        int index = -1;
        for (int i = 0; i < functions.size(); i++) {
            if ("更多".equals(functions.get(i).getTitle())) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        View tile = grid.findViewHolderForAdapterPosition(index).itemView;
        assertEquals(functions.get(index).getTitle(), ((TextView) tile.findViewById(R.id.tv)).getText().toString());
        // Screens the home asked for while starting (the permission request) are not the tile's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        tap(tile);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The route URI is compared with the intent data's path only, so the route must equal the
        // path part of the URI the tile starts.
        assertEquals(functions.get(index).getRouteUri(), next.getData().getPath());
    }

    @Test
    public void quitLoginClearsTheUserAndReturnsToLogin() {
        Robolectric.buildActivity(SxzHomeActivity.class).setup();
        // A condition that holds at once still idles the main looper one time, letting the home
        // run its startup posts before the broadcast.
        waitFor(() -> true);

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("sto.sxz.quit.login"));
        waitFor(() -> LoginUserManager.getInstance().getUser() == null);

        Intent next;
        // The home's own starts, such as the permission request, may come before LoginActivity, so
        // intents are taken until one names LoginActivity or none are left.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertNull(LoginUserManager.getInstance().getUser());
    }
}
