/*
 * Robolectric tests that open the upload-records and bottom-sheet time popups under an anchor view
 * in a bare activity. They click quick choices, buttons or calendar cells, then check what each
 * popup reports to its listener and whether it stays open. The shared listener turns every onCheck
 * or reset call into a string in results, so each test can assert on results.toString(). Each test
 * lays out the popup content before searching it for a text or a day cell.
 */
package cn.jaldavo.sxz.core.view.pop;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.RangeTimeView;
import cn.jaldavo.sxz.core.view.SigningReceiptTimeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The time range popup of the upload records and sign receipt pages returns the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimePopTest {

    private Activity activity;
    private View anchor;
    /**
     * Holds every listener call in arrival order, so an empty list means nothing was reported.
     * JUnit builds a new test instance for each test method, so the list starts empty in every
     * test.
     */
    private final List<String> results = new ArrayList<>();
    private final SigningReceiptTimeView.OnCheckedListener listener = new SigningReceiptTimeView.OnCheckedListener() {
        @Override
        public void onCheck(String date, long[] times) {
            // Stores the label and the start and end millis separated by spaces. For example "昨天
            // 1700000000000 1700086399000" is the same format that
            // quickChoiceReturnsTheWholeDayAndCloses builds.
            results.add(date + " " + times[0] + " " + times[1]);
        }

        @Override
        public void reset() {
            results.add("reset");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host a popup
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        // The 100x100 anchor is attached to the activity's window, so showAsDropDown has a view to
        // hang the popup under.
        root.addView(anchor, 100, 100);
        activity.setContentView(root);
        // Runs the queued main-looper tasks so the content view is attached before any popup is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View content) {
        // Sets the width to exactly 1080 px and the height to at most 3000 px, so the content
        // picks its own height up to that cap and is then laid out at its measured size.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
    }

    @Test
    public void quickChoiceReturnsTheWholeDayAndCloses() {
        UploadRecordsSelectTimePop pop = new UploadRecordsSelectTimePop(activity, listener);
        pop.showAsDropDown(anchor);
        assertTrue(pop.isShowing());
        layout(pop.getContentView());
        // Clicks the 昨天 (yesterday) quick choice, found by its text in the laid-out content.
        findText(pop.getContentView(), "昨天").performClick();

        // The expected start is midnight of yesterday in the default time zone, built from the
        // current time.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The end is the last second of that day: 24*3600-1 = 86399 s, so 86,399,000 ms after the
        // start.
        long end = start.getTimeInMillis() + (24 * 3600 - 1) * 1000L;
        // Expects exactly one report, and the popup must close after a quick choice.
        assertEquals("[昨天 " + start.getTimeInMillis() + " " + end + "]", results.toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void resetIsReportedAndFinishNeedsARange() {
        UploadRecordsSelectTimePop pop = new UploadRecordsSelectTimePop(activity, listener);
        pop.showAsDropDown(anchor);
        // Finish with no range chosen must report nothing and leave the popup open.
        pop.getContentView().findViewById(R.id.btn_finish).performClick();
        assertEquals(0, results.size());
        assertTrue(pop.isShowing());
        // Reset reports once and closes the popup.
        pop.getContentView().findViewById(R.id.btn_reset).performClick();
        assertEquals("[reset]", results.toString());
        assertFalse(pop.isShowing());
    }

    /** The calendar's last cell that reads "1": the first day of this month. */
    private static TextView firstOfThisMonth(View view) {
        TextView found = null;
        if (view instanceof TextView && "1".equals(((TextView) view).getText().toString())) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = firstOfThisMonth(((ViewGroup) view).getChildAt(i));
                // The view itself is checked before its children, and a match found later in child
                // order replaces any earlier one, so the result is the last "1" in depth-first
                // order. Returns null when no cell reads "1", and the caller's performClick would
                // then throw.
                found = child != null ? child : found;
            }
        }
        return found;
    }

    @Test
    public void rangeCanBeChosenAgainAfterAReset() {
        // This listener records only the date label, so the final assertion compares labels, not
        // times.
        BottomSheetSelectTimePop pop = new BottomSheetSelectTimePop(activity, new RangeTimeView.OnCheckedListener() {
            @Override
            public void onCheck(String date, long[] times) {
                results.add(date);
            }

            @Override
            public void reset() {
                results.add("reset");
            }
        });
        pop.showAsDropDown(anchor);
        layout(pop.getContentView());
        firstOfThisMonth(pop.getContentView()).performClick();
        pop.getContentView().findViewById(R.id.btn_reset).performClick();

        // The same popup instance is shown again after the reset, so the test checks that a range
        // can be picked on it once more.
        pop.showAsDropDown(anchor);
        layout(pop.getContentView());
        // Clicking the same day twice sets both ends of the range to that day. The content is laid
        // out again before the second lookup so the search runs on the current cells.
        firstOfThisMonth(pop.getContentView()).performClick();
        layout(pop.getContentView());
        firstOfThisMonth(pop.getContentView()).performClick();
        pop.getContentView().findViewById(R.id.btn_finish).performClick();
        // The expected label is MM-01-MM-01 for the current month, for example "03-01-03-01" in
        // March.
        String first = new SimpleDateFormat("MM-01", Locale.CHINA).format(Calendar.getInstance().getTime());
        assertEquals("[reset, " + first + "-" + first + "]", results.toString());
    }
}
