/*
 * Checks the text that TakeTimeView shows in its R.id.tv child after setType gets a source name, a
 * deadline and the server's current time, both given as "yyyy-MM-dd HH:mm:ss". Each test calls
 * setType several times on one view, and each call replaces the text shown before.
 */
package cn.jaldavo.sxz.core.view.taketimeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pickup deadline badge of an order, told against the server's time. */
@RunWith(RobolectricTestRunner.class)
public class TakeTimeViewTest {

    private TakeTimeView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new TakeTimeView(activity);
    }

    private String text() {
        // Reads the badge text from the view's tv child.
        return ((TextView) view.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void deadlineIsToldAsTodayTomorrowOrADate() {
        // A deadline on the same day as the server time reads 今天 HH:mm. The next day reads 明天
        // HH:mm, and three days later falls back to MM-dd HH:mm.
        view.setType("菜鸟", "2026-03-05 18:30:00", "2026-03-05 10:00:00");
        assertEquals("今天 18:30", text());
        view.setType("菜鸟", "2026-03-06 09:00:00", "2026-03-05 10:00:00");
        assertEquals("明天 09:00", text());
        view.setType("菜鸟", "2026-03-08 09:00:00", "2026-03-05 10:00:00");
        assertEquals("03-08 09:00", text());
    }

    @Test
    public void passedDeadlineShowsTheOverdueTimeAndOwnOrdersTheirSource() {
        // A deadline of 08:00 against a server time of 10:30 is 2.5 hours late and shows as 超时2小时,
        // so the hours are cut down to whole hours. Two days and 2.5 hours late shows 超时2天.
        view.setType("菜鸟", "2026-03-05 08:00:00", "2026-03-05 10:30:00");
        assertEquals("超时2小时", text());
        view.setType("菜鸟", "2026-03-03 08:00:00", "2026-03-05 10:30:00");
        assertEquals("超时2天", text());
        // For this source both times are null and the fixed label 自建订单 is shown.
        view.setType("申行者", null, null);
        assertEquals("自建订单", text());
    }
}
