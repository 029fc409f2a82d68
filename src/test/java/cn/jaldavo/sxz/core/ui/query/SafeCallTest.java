/*
 * Exercises the safe call list and detail screens with two calls on the backend: one made by the
 * logged-in courier and one by another employee. The records test expects only the courier's call
 * to be listed, and a tap on it to start the detail screen with the call id. The other tests open
 * the detail through openDetail and check the waybill and receiver labels. They also drive the
 * SafeCallSeekBar of the first recording: binding its item again must restore the total label, and
 * detaching and reattaching the bar during playback must not stop the next tap from playing.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallDetailRes;
import cn.jaldavo.sxz.core.view.SafeCallSeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 3: the courier's safe calls are listed, and one opens its detail with the calls made. */
@RunWith(RobolectricTestRunner.class)
public class SafeCallTest {
    /**
     * The courier's own call as addCall returns it; its id links the list row to the detail
     * extras.
     */
    private JSONObject call;

    @Before
    public void setUp() {
        StubBackend backend = QueryTestSupport.backend();
        call = QueryEndpoints.addCall(backend, QueryTestSupport.EMP_CODE, "773000000000001", "李四", "13900000002", "1");
        // A call under another employee code, which the records list must leave out.
        QueryEndpoints.addCall(backend, "9000010099", "773000000000009", "王五", "13900000009", "1");
        // The route lets a tap on a row resolve the detail path to its activity.
        QueryTestSupport.route("/sto/call_detail", SafeCallDetailsActivity.class);
    }

    @Test
    public void recordsListTheCourierOwnCallsAndOpenTheDetail() {
        SafeCallRecordsActivity activity = Robolectric.buildActivity(SafeCallRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One row rather than two shows that the list is filtered to the courier's code.
        waitFor(() -> rows(list) == 1);
        // Lays out the rows so that the view holder at position 0 exists before it is tapped.
        layOut(list);

        tap(list.findViewHolderForAdapterPosition(0).itemView);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SafeCallDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail is identified by the id string of the seeded call.
        assertEquals(call.getString("id"), next.getStringExtra("id"));
    }

    @Test
    public void detailShowsTheWaybillAndItsCalls() {
        SafeCallDetailsActivity activity = openDetail();

        // Each label has a prefix before its value, so the full text is compared.
        assertEquals("运单号：773000000000001", ((TextView) activity.findViewById(R.id.tv_billCode)).getText().toString());
        assertEquals("收件人：李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRecordingBoundAgainShowsItsData() {
        RecyclerView calls = openDetail().findViewById(R.id.recyclerView);
        SafeCallSeekBar bar = firstRecording(calls);
        // Item 0 of the adapter is the same data the row was first bound with.
        CallDetailRes.Calls item = ((BaseQuickAdapter<CallDetailRes.Calls, ?>) calls.getAdapter()).getItem(0);

        // The row is bound a second time, as when the list refreshes it.
        bar.setCalls(item);
        // The total label sits in the bar's last child, so it is looked up there rather than on
        // the bar itself.
        TextView total = bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.tv_total);
        assertEquals(item.getStartTimeStr(), total.getText().toString());
    }

    @Test
    public void aRecordingStoppedByLeavingTheWindowStartsAgainOnTheNextTap() {
        RecyclerView calls = openDetail().findViewById(R.id.recyclerView);
        SafeCallSeekBar bar = firstRecording(calls);
        ImageView play = bar.findViewById(R.id.ivPlay);
        // The first tap starts playback, so the row leaves the window during playback.
        bar.performClick();

        // The row leaves the window while playing and comes back, as when the list scrolls.
        ViewGroup row = (ViewGroup) bar.getParent();
        // Removing the bar and adding it back detaches it from the window and reattaches it, as a
        // row scrolled out and back would be.
        row.removeView(bar);
        row.addView(bar);
        bar.performClick();
        // The play icon showing the stop drawable shows that the second tap started playback
        // again.
        assertEquals(R.mipmap.icon_stop3x, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** The detail of the call, once its one recording is listed. */
    private SafeCallDetailsActivity openDetail() {
        // Passes the seeded call's id with type "0"; waiting for one row means callers receive a
        // list whose recording is already there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeCallDetailsActivity.class)
                .putExtra("id", call.getString("id")).putExtra("type", "0");
        SafeCallDetailsActivity activity = Robolectric.buildActivity(SafeCallDetailsActivity.class, intent).setup().get();
        RecyclerView calls = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(calls) == 1);
        return activity;
    }

    /** The player of the first recording, laid out. */
    private static SafeCallSeekBar firstRecording(RecyclerView calls) {
        // Layout must come first, or no view holder exists at position 0 and the lookup fails.
        layOut(calls);
        SafeCallSeekBar bar = calls.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.safeCallSeekBar);
        return bar;
    }
}
