/*
 * Checks that QuitLoginReceiver clears both the logged-in user and the JPush alias when the
 * quit-login action is broadcast. The receiver is registered on LocalBroadcastManager for that
 * action.
 */
package cn.jaldavo.sxz.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the quit-login broadcast (token expired) clears the user and the push alias, then routes to login. */
@RunWith(RobolectricTestRunner.class)
public class QuitLoginReceiverTest {

    @Test
    public void quitLoginClearsUserAndPushAlias() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("1");
        user.setCode("U1001");
        LoginUserManager.getInstance().setUser(user);
        // An alias is set first, so an empty alias afterwards shows that the receiver cleared it,
        // not that it was never set.
        JPushInterface.setAlias(app, 1, "U1001");
        // As SxzHomeFragment registers it.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        lbm.registerReceiver(new QuitLoginReceiver(), new IntentFilter("sto.sxz.quit.login"));

        lbm.sendBroadcast(new Intent("sto.sxz.quit.login"));
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper is
        // idled before the assertions. Without this the receiver would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(LoginUserManager.getInstance().getUser());
        assertEquals("", JPushInterface.getAlias());
    }
}
