/*
 * Robolectric tests that put a CalendarView with a three-day range into a themed activity, find
 * its day cells through the RecyclerView adapter and click them to check selection. A second test
 * opens the loading dialog and the image dialog and looks into their views. Both tests take their
 * activity from activity(). Each idles the main looper after showing views, so layout and posted
 * work have run before views are looked up by id or adapter position.
 */
package cn.jaldavo.android.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.dialog.CommonShowImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /**
     * The theme is set on the activity before setup() takes it through create, start and resume,
     * so any view inflated during or after onCreate resolves the app theme's attributes.
     */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.sxzCoreAppTheme);
        return controller.setup().get();
    }

    /** Job 5: the date picker shows the months of its range; a tap on a day in range selects it. */
    @Test
    public void dayInRangeIsSelectedDayOutsideIsNot() {
        AppCompatActivity activity = activity();
        CalendarView calendar = new CalendarView(activity);
        Date end = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        // start is exactly three days before now at the same time of day, e.g. the 10th at 15:00
        // gives the 7th at 15:00, so the range spans four calendar days.
        c.add(Calendar.DAY_OF_MONTH, -3);
        Date start = c.getTime();
        // Captured locals must be effectively final, so one-element arrays carry the listener's
        // results back to the test.
        Date[] picked = new Date[1];
        boolean[] called = new boolean[1];
        calendar.setOnSelectListener(date -> {
            called[0] = true;
            picked[0] = date;
        });
        calendar.init(start, end, true);
        activity.setContentView(calendar);
        // Idling runs the queued layout passes, so findViewHolderForAdapterPosition returns bound
        // holders for the visible cells.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = calendar.findViewById(R.id.recyclerView);
        CalendarViewAdapter adapter = (CalendarViewAdapter) list.getAdapter();
        int inRange = -1;
        int outOfRange = -1;
        // The first bound current-month cell with isSelect() true is taken as the in-range day,
        // and the first with it false as the out-of-range day; positions without a holder are
        // skipped because a click needs a view.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CalendarEntity cell = adapter.getItem(i);
            if (cell.isCurrentMonth() && list.findViewHolderForAdapterPosition(i) != null) {
                if (cell.isSelect() && inRange < 0) {
                    inRange = i;
                } else if (!cell.isSelect() && outOfRange < 0) {
                    outOfRange = i;
                }
            }
        }
        assertTrue(inRange >= 0);

        // If no out-of-range day is on screen this check is skipped; when it runs, clicking such a
        // day must leave the listener uncalled.
        if (outOfRange >= 0) {
            list.findViewHolderForAdapterPosition(outOfRange).itemView.findViewById(R.id.tv).performClick();
            assertTrue(!called[0]);
        }
        list.findViewHolderForAdapterPosition(inRange).itemView.findViewById(R.id.tv).performClick();
        assertNotNull(picked[0]);
        // The selection must be exactly the one clicked date, a list of one element.
        assertEquals(Arrays.asList(picked[0]), calendar.getSelectDates());
        // The lower bound is midnight of the start day because start carries the current time of
        // day while a picked day may not; the upper bound is end itself.
        assertTrue(!picked[0].before(dayStart(start)) && !picked[0].after(end));
    }

    /** Job 5: the loading dialog and the image viewer open with their layouts. */
    @Test
    public void commonDialogsOpen() {
        AppCompatActivity activity = activity();
        CommonLoadingDialog loading = new CommonLoadingDialog(activity, "请稍后...");
        loading.show();
        assertTrue(loading.isShowing());
        // The loading dialog is closed before the image dialog opens on the same activity.
        loading.dismiss();

        List<String> paths = Arrays.asList("a.jpg", "b.jpg");
        CommonShowImageDialog images = new CommonShowImageDialog.ShowImageBuilder(activity)
                .setPaths(paths).setPrefix("file:///sdcard/").setCurrent(1).build();
        images.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = images.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // getChildAt(0) is the first page view the pager attached, not necessarily the current
        // item; any page containing the counter view is enough here.
        TextView counter = pager.getChildAt(0).findViewById(R.id.tv_current);
        assertNotNull(counter);
    }

    /**
     * Returns midnight of the same day in the default time zone, e.g. 15:42:07.123 becomes
     * 00:00:00.000.
     */
    private static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
