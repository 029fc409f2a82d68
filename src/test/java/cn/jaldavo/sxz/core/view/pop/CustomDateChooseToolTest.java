/*
 * Opens the order history screen the app's router resolves, taps the time field and checks the
 * month/day picker it opens. The picker's shown WheelViews are found by walking the dialog's
 * views; the month wheel is dragged down by one row and the submit button tapped. The screen must
 * then show today's date one month back, and the dialog must be closed. Native graphics mode is
 * used so the wheels get a real height, which sets the drag distance.
 */
package cn.jaldavo.sxz.core.view.pop;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.UiTestSupport;

import com.cainiao.wireless.sdk.router.Router;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The month/day picker of the order history: its wheels show, and confirming returns the day turned to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomDateChooseToolTest {

    @Test
    public void turningTheMonthWheelBackReturnsThatMonthsDay() {
        Application app = RuntimeEnvironment.getApplication();
        UiTestSupport.backend();
        UiTestSupport.loginCourier();
        Intent intent = Router.getInstance().resolve(app, Uri.parse("sto://sxz/sto/collect/history_search_last"));
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<Activity>) classOf(intent), intent).setup().get();

        tap(screen.findViewById(R.id.tv_time_selected));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The month and day wheels are on screen.
        List<WheelView> wheels = new ArrayList<>();
        // Only shown wheels are collected, so exactly two means the month and day wheels, in
        // view-tree order.
        wheels(dialog.getWindow().getDecorView(), wheels);
        assertEquals(2, wheels.size());
        WheelView months = wheels.get(0);
        // The drag length is derived from the height, so a wheel with no height would make the
        // drag meaningless.
        assertTrue(months.getHeight() > 0);

        // A drag down by one row (of the five the wheel shows) turns to the month before.
        float row = months.getHeight() / 5f;
        drag(months, months.getHeight() / 2f, months.getHeight() / 2f + row);
        tap(dialog.findViewById(R.id.btnSubmit));

        Calendar day = Calendar.getInstance();
        // Expected: today less one month, same day of month, in the screen's yyyy年MM月dd日 form.
        day.add(Calendar.MONTH, -1);
        TextView shown = screen.findViewById(R.id.tv_show_date);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(day.getTime()), shown.getText().toString());
        assertFalse(dialog.isShowing());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Fails the test with the missing class name if the routed component can't be loaded.
            throw new IllegalStateException(e);
        }
    }

    private static void wheels(View view, List<WheelView> shown) {
        // A shown WheelView is collected and not searched further; any other ViewGroup is walked
        // child by child, depth first.
        if (view instanceof WheelView && view.isShown()) {
            shown.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static void drag(WheelView wheel, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // DOWN at the centre line and UP 100 ms later at toY, with no MOVE between them; the
        // looper is then idled so the wheel's posted scrolling runs before the submit tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, fromY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
