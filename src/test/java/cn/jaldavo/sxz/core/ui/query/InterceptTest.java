package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: an intercepted waybill is recorded and appears in the courier's intercept history. */
@RunWith(RobolectricTestRunner.class)
public class InterceptTest {

    @Test
    public void anInterceptAppearsInTheHistory() {
        QueryTestSupport.backend();
        ScanDataInsertHelper.getInterceptRecord(System.currentTimeMillis(), "773000000000001", "13900000002");

        InterceptHistoryActivity activity = Robolectric.buildActivity(InterceptHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        assertEquals(1, rows(list));
        layOut(list);
        TextView waybill = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvWayBillNo);
        assertEquals("773000000000001", waybill.getText().toString());
    }
}
