/*
 * Checks how AuthUtil turns an Alipay authorisation answer into its success or failed callback.
 * auth() starts an authorisation on a fresh activity and then pumps the main looper until a
 * callback lands. Each test either queues the answer first through AuthTask.answerNext or leaves
 * it unset.
 */
package cn.jaldavo.sxz.core.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthUtilTest {
    /**
     * Callbacks in arrival order; each auth() call expects exactly one entry, so the list is
     * cleared between calls in one test.
     */
    private final List<String> answers = new ArrayList<>();

    private List<String> auth() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthUtil.getInstance().auth(activity, "apiname=com.alipay.account.auth", new AuthUtil.SuccessListener() {
            @Override
            public void success(String authCode) {
                answers.add("success " + authCode);
            }

            @Override
            public void failed() {
                answers.add("failed");
            }
        });
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds. Each pass idles the main
        // looper so a callback posted from another thread can run, and the loop stops at the first
        // answer.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers;
    }

    @Test
    public void alipayAuthorisationIsRefused() throws Exception {
        // With no answer queued, the result must count as a refusal.
        assertEquals(Collections.singletonList("failed"), auth());
    }

    @Test
    public void grantedAuthorisationNeedsResultCode200() throws Exception {
        // Status "9000" with result_code "200" gives success with auth_code A1. The second answer
        // keeps "9000" but has result_code "1005" and must still fail, so status "9000" alone is
        // not enough.
        AuthTask.answerNext("9000", "success=true&result_code=\"200\"&auth_code=\"A1\"");
        assertEquals(Collections.singletonList("success A1"), auth());
        answers.clear();
        AuthTask.answerNext("9000", "success=false&result_code=\"1005\"&auth_code=\"\"");
        assertEquals(Collections.singletonList("failed"), auth());
    }
}
