/*
 * Tests grouping feedback: send() fills the waybill and group fields of a new-feedback screen and
 * taps push. One test checks the stored content in the stub's "feedback" list and that the records
 * screen lists it; the other checks that an empty group is refused with a toast and nothing is
 * stored. setUp registers the user endpoints and logs in a courier before each test.
 */
package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 4: a grouping feedback is sent and listed in the feedback records; without a group nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
    }

    /**
     * Returns the screen so callers can check whether it finished after the push.
     */
    private NewFeedbackActivity send(String waybill, String group) {
        NewFeedbackActivity send = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.ed_willnum)).setText(waybill);
        ((EditText) send.findViewById(R.id.ed_group)).setText(group);
        tap(send.findViewById(R.id.pushAction));
        return send;
    }

    @Test
    public void sentFeedbackIsListed() {
        NewFeedbackActivity send = send("773000000001", "A区");
        // The screen finishing marks the send as done; only then is the records list opened.
        waitFor(send::isFinishing);

        FeedbackActivity list = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 1);
        // The stored content joins waybill and group in this exact form, with the "##" separator
        // and a full-width colon after 正确分组.
        assertEquals("错误单号:773000000001##正确分组：A区",
                UserEndpoints.list(backend, "feedback").get(0).getString("feedbackContent"));
    }

    @Test
    public void missingGroupSendsNothing() {
        NewFeedbackActivity send = send("773000000001", "");
        // An empty group is refused at once: a toast is shown, the screen stays open and the
        // stub's feedback list stays empty.
        assertEquals("请输入正确分组", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertEquals(0, UserEndpoints.list(backend, "feedback").size());
    }
}
