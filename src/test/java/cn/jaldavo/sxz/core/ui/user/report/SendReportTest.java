package cn.jaldavo.sxz.core.ui.user.report;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SendReportBean;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 3: the send report sums the postman's days by month under a year header. */
@RunWith(RobolectricTestRunner.class)
public class SendReportTest {

    @Test
    public void monthsOfTheLastHalfYearAreSummed() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        String today = DateUtils.getPastDate(0);
        UserEndpoints.addSendRow(backend, "1234560012", today, 3, 6.0);
        UserEndpoints.addSendRow(backend, "1234560012", today, 4, 8.0);
        UserEndpoints.addSendRow(backend, "9999990001", today, 50, 1.0);

        SendReportActivity screen = Robolectric.buildActivity(SendReportActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView rv = screen.findViewById(R.id.recyclerView);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        });
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(today.substring(0, 4), rows.get(0));
        SendReportBean.ListBean month = (SendReportBean.ListBean) rows.get(1);
        assertEquals(today.substring(0, 7), month.getAccountDate());
        assertEquals(7, month.getQty());
    }
}
