/*
 * Seeds the local scan store with delivery scans already marked as sent on three different days,
 * plus one customs-receive scan for today, then opens the upload-records screen and checks the
 * total on the current page. It checks the total as the time chooser switches between today,
 * yesterday and a day picked in the calendar, on two tabs. The helpers `noon` and `delivered`
 * build the data, which must all be inserted before the screen opens. `chooser` opens a fresh
 * popup each time, so the chooser view is fetched again after every pick instead of being reused.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.date.CalendarViewAdapter;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.scan.db.table.CustomsReceive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.data.UploadRecordActivity;
import cn.jaldavo.sxz.core.view.SigningReceiptTimeView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UploadRecordTest {
    /** Noon of the day days from today. */
    private static long noon(int days) {
        // The calendar starts at the current instant in the default time zone, so minutes and
        // seconds stay as they are now; only the day and hour move.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Forcing the hour to 12 keeps the time inside the target day whatever the current clock
        // is. For example, run at 09:37:12, noon(-1) gives yesterday 12:37:12, and one minute
        // earlier is still yesterday.
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day.getTimeInMillis();
    }

    /** A delivery scan that an earlier upload left in the local store, at the given time. */
    private static void delivered(String waybillNo, long scanTime) {
        // The operator code matches the one passed to ScanTestSupport.start, and the final false
        // is passed through unchanged.
        ExpressDispatch dispatch = ScanDataInsertHelper.getExpressDispatch(RuntimeEnvironment.getApplication(),
                waybillNo, scanTime, "900001026", "张三", "", "", "0", "0", "", "", false);
        // Without a send status of "1" the row would not be one an earlier upload left behind,
        // which is what the records screen lists.
        dispatch.setSendStatus("1");
        DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class).insertDatas(Collections.singletonList(dispatch));
    }

    /**
     * Reads the "共 N 单" total from whichever page the ViewPager shows now. instantiateItem is used
     * to reach that page's fragment and its view.
     */
    private static String total(UploadRecordActivity records) {
        ViewPager pages = records.findViewById(R.id.vp);
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.tvTotalNum)).getText().toString();
    }

    /** Opens the time chooser of the records screen. */
    private static SigningReceiptTimeView chooser(UploadRecordActivity records) {
        // Tapping the time area shows the chooser in a popup window. The newest popup is taken, so
        // a chooser from an earlier tap is never returned.
        tap(records.findViewById(R.id.llSelectTime));
        return (SigningReceiptTimeView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Job 9: the upload records list the day's uploads per op; the time chooser offers whole days
     * only (今天, 昨天 or a date picked in the calendar), and each shows that day's uploads.
     */
    @Test
    public void uploadRecordsAreListedPerOpAndPerDay() {
        // Every delivery row below is created under this same operator.
        ScanTestSupport.start("900001026");
        delivered("773000000000141", System.currentTimeMillis());
        // Yesterday gets two scans, at noon and one minute before, so yesterday's total is 2.
        delivered("773000000000142", noon(-1));
        delivered("773000000000143", noon(-1) - 60_000);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(noon(-3));
        // All three scans share one instant on the day three days back; that day's total is 3.
        for (String waybillNo : new String[]{"773000000000144", "773000000000145", "773000000000146"}) {
            delivered(waybillNo, picked.getTimeInMillis());
        }
        // A customs-receive scan for today, kept in its own table; it only counts on the tab
        // checked at the end.
        CustomsReceive customs = ScanDataInsertHelper.getCustomsReceive(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), "5500000000147", "", false);
        customs.setSendStatus("1");
        DbEngineUtils.getScanDbEngine(CustomsReceiveDbEngine.class).insertDatas(Collections.singletonList(customs));

        UploadRecordActivity records = ScanTestSupport.open("/sto/upload/list", UploadRecordActivity.class, null);
        TabLayout tabs = records.findViewById(R.id.tab);
        // On tab 3 today shows one row: only waybill …141 was scanned today, and the customs scan
        // is not counted on this tab.
        tabs.getTabAt(3).select();
        waitFor(() -> "共 1 单".equals(total(records)));

        SigningReceiptTimeView times = chooser(records);
        RecyclerView quick = times.findViewById(R.id.rv);
        layOut(quick);
        // The quick list holds exactly two whole-day choices; child 1 is 昨天 and child 0 is today.
        assertEquals(2, quick.getAdapter().getItemCount());
        tap(quick.getChildAt(1).findViewById(R.id.tv));
        assertEquals("昨天", ((TextView) records.findViewById(R.id.tvSelectTime)).getText().toString());
        waitFor(() -> "共 2 单".equals(total(records)));

        times = chooser(records);
        RecyclerView calendar = times.findViewById(R.id.recyclerView);
        CalendarViewAdapter days = (CalendarViewAdapter) calendar.getAdapter();
        // Dates are compared as yyyy-MM-dd strings, so the time of day in picked does not matter.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        int position = -1;
        for (int i = 0; i < days.getData().size(); i++) {
            Date date = days.getData().get(i).getDate();
            // Only cells flagged as in the current month can match, and the last match wins. If
            // nothing matches, position stays -1 and the view-holder lookup below fails.
            if (days.getData().get(i).isCurrentMonth() && day.format(date).equals(day.format(picked.getTime()))) {
                position = i;
            }
        }
        // Scrolling first makes the picked cell bound, and the layout pass then makes its view
        // holder available by position.
        calendar.scrollToPosition(position);
        layOut(calendar);
        tap(calendar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv));
        // The calendar pick only takes effect after the finish button; then the three scans of
        // that day are counted.
        tap(times.findViewById(R.id.btn_finish));
        waitFor(() -> "共 3 单".equals(total(records)));

        // On tab 8 yesterday has no rows, while today shows the single customs scan, so the two
        // tabs count different scan types.
        tabs.getTabAt(8).select();
        times = chooser(records);
        quick = times.findViewById(R.id.rv);
        layOut(quick);
        tap(quick.getChildAt(1).findViewById(R.id.tv));
        waitFor(() -> "共 0 单".equals(total(records)));
        times = chooser(records);
        quick = times.findViewById(R.id.rv);
        layOut(quick);
        tap(quick.getChildAt(0).findViewById(R.id.tv));
        waitFor(() -> "共 1 单".equals(total(records)));
    }
}
