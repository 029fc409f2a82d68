package cn.jaldavo.sxz.core.ui.user.report;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReciverReportYInfo;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 3: the receive report counts the courier's receive scans of this month and of each day of the week. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverReportTest {

    /** The activity that a route opens, as the Router resolves it through the manifest. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String route) throws Exception {
        Intent intent = Router.getInstance().resolve(RuntimeEnvironment.getApplication(), Uri.parse("sto://sxz" + route));
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static JSONObject scan(String opCode, String day, String userName) {
        JSONObject s = new JSONObject();
        s.put("waybillNo", "77300000" + System.nanoTime() % 10000000);
        s.put("opCode", opCode);
        s.put("opTime", day + " 10:00:00");
        s.put("userName", userName);
        s.put("weight", "1.5");
        return s;
    }

    @Test
    public void monthAndWeekCountTheCouriersReceiveScans() throws Exception {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        User user = LoginUserManager.getInstance().getUser();
        user.setRealName("张三");
        LoginUserManager.getInstance().setUser(user);
        List<JSONObject> received = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        received.clear();
        received.add(scan("110", DateUtils.getPastDate(0), "张三"));
        received.add(scan("110", DateUtils.getPastDate(0), "张三"));
        received.add(scan("710", DateUtils.getPastDate(0), "张三"));
        received.add(scan("110", DateUtils.getPastDate(0), "李四"));

        FragmentActivity screen = open("/sto/statistics/collect");
        Fragment year = screen.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> months = (BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView)
                year.getView().findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> months.getData().size() > 1);
        ReciverReportYInfo thisMonth = (ReciverReportYInfo) months.getData().get(1);
        assertEquals(DateUtils.getPastDate(0).substring(0, 7), thisMonth.getMonth());
        assertEquals("2", thisMonth.getConsigncount());

        LineChart week = year.getView().findViewById(R.id.lineChart);
        waitFor(() -> week.getData() != null);
        assertEquals(2f, week.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, week.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0f);
    }
}
