/*
 * Checks how PayUtil.zfbPay handles an Alipay payment answer and its finish flag. An unanswered
 * payment reports failure and leaves the page open. Status "9000" reports success and finishes the
 * activity when finish is true. pay() makes the call with a fixed order string and order number
 * "NO1", then pumps the main looper until a callback arrives.
 */
package cn.jaldavo.sxz.core.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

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
public class PayUtilTest {
    private final List<String> answers = new ArrayList<>();

    private List<String> pay(Activity activity, boolean finish) throws InterruptedException {
        PayUtil.getInstance().zfbPay(activity, "app_id=1&biz_content=deposit", finish, "NO1", new PayUtil.SuccessListener() {
            @Override
            public void success() {
                answers.add("success");
            }

            @Override
            public void failed() {
                answers.add("failed");
            }
        });
        // At most 500 polls of 10 ms, about 5 seconds. The main looper is idled on each pass so a
        // result posted from another thread reaches the listener, and polling stops once one
        // answer is recorded.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers;
    }

    @Test
    public void alipayPaymentAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Collections.singletonList("failed"), pay(activity, true));
        // Finish was passed as true, yet failure leaves the activity open, so the flag only takes
        // effect after a paid result.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidOrderClosesThePageWhenAsked() throws Exception {
        // Queues status "9000" for the next payment, the status this test expects to count as
        // paid.
        PayTask.answerNext("9000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Collections.singletonList("success"), pay(activity, true));
        assertTrue(activity.isFinishing());
    }
}
