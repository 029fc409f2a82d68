package cn.jaldavo.sxz.core.ui.user.report;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.user.report.ReceiverReportTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrePayItemBean;
import cn.jaldavo.sxz.core.bean.PrepayReordListBean;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 3: the prepayment account sums this month's trades by subject; a subject's bills filter to last month. */
@RunWith(RobolectricTestRunner.class)
public class PrePayReportTest {

    private static JSONObject trade(String id, String subject, String name, String amount, String date) {
        JSONObject t = new JSONObject();
        t.put("siteCode", "123456");
        t.put("accountCode", "1234560012");
        t.put("balanceNum", id);
        t.put("subjectCode", subject);
        t.put("subjectName", name);
        t.put("amount", amount);
        t.put("businessDate", date);
        return t;
    }

    private static Object item(RecyclerView list, int position) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    @Test
    public void subjectsOfTheMonthAndLastMonthsBillsOfASubject() throws Exception {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DATE, -10);
        List<JSONObject> trades = UserEndpoints.list(backend, "prepayTrades");
        trades.clear();
        trades.add(trade("P1", "S1", "充值", "100.00", StubBackend.now()));
        trades.add(trade("P2", "S2", "扫描扣款", "-1.50", StubBackend.now()));
        trades.add(trade("P3", "S1", "充值", "50.00", new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(lastMonth.getTime())));

        PrePayActivity account = open("/sto/statistics/mine_advance_charge");
        RecyclerView subjects = account.findViewById(R.id.recyclerView);
        waitFor(() -> rows(subjects) == 2 && "148.50".equals(((TextView) account.findViewById(R.id.tv_amount)).getText().toString()));
        assertEquals("100.00", ((PrePayItemBean) item(subjects, 0)).getAmount());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        layOut(subjects);
        tap(subjects.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrePayBillListActivity bills = Robolectric.buildActivity(PrePayBillListActivity.class, next).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1 && "P1".equals(((PrepayReordListBean) item(list, 0)).getBalanceNum()));

        tap(bills.findViewById(R.id.filterAction));
        RecyclerView ranges = bills.findViewById(R.id.rv_type);
        layOut(ranges);
        tap(findText(ranges, "上月"));
        tap(bills.findViewById(R.id.confirmAction));
        waitFor(() -> rows(list) == 1 && "P3".equals(((PrepayReordListBean) item(list, 0)).getBalanceNum()));
        assertEquals("上月", ((TextView) bills.findViewById(R.id.tv_filter)).getText().toString());
    }
}
