/*
 * Robolectric tests for the report screens. Each test fills the StubBackend's lists or the device
 * database, opens a screen directly or through a Router route, waits for the adapters, then checks
 * counts, sums and dates against the data put in. Helpers build scan, face-sheet and trade JSON,
 * and read adapter items by position. Dates come from the current day, so each test works out
 * "this month" and "last month" at run time. Two tests make one endpoint throw and use
 * pullEndsAfterAFailedLoad to check that a pull can be started again.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.engine.WaybillRecordDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.WaybillRecord;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FaceExpressMInfo;
import cn.jaldavo.sxz.core.bean.PrePayItemBean;
import cn.jaldavo.sxz.core.bean.PrepayReordListBean;
import cn.jaldavo.sxz.core.bean.ReciverReportYInfo;
import cn.jaldavo.sxz.core.bean.SendReportBean;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/**
 * Job 3: the reports count what the stand-in holds for the period asked: the send report's days by
 * month (last month from its first day), the courier's receive scans by month and by day of the
 * week, the face sheets by month and a month's days, and the prepayment trades by subject with a
 * subject's bills filtered to last month; the labour bill shows each item's settled amount against
 * its prepayment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** The activity that a route opens, as the Router resolves it through the manifest. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String route) throws Exception {
        Intent intent = Router.getInstance().resolve(RuntimeEnvironment.getApplication(), Uri.parse("sto://sxz" + route));
        // The cast to T is unchecked; if the route opens another activity type, the failure shows
        // up as a ClassCastException where the caller assigns the result.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A scan as the app uploads it (to the trail upload the stand-in keeps). */
    public static JSONObject scan(String opCode, String day, String userName) {
        JSONObject s = new JSONObject();
        // The waybill number is "77300000" followed by nanoTime modulo 10,000,000, which has up to
        // seven digits and no zero padding. For example, a remainder of 1234567 gives
        // 773000001234567.
        s.put("waybillNo", "77300000" + System.nanoTime() % 10000000);
        s.put("opCode", opCode);
        // opTime is always 10:00:00 on the given day, so day must already be in "yyyy-MM-dd" form.
        s.put("opTime", day + " 10:00:00");
        s.put("userName", userName);
        s.put("weight", "1.5");
        return s;
    }

    private static JSONObject sheet(String userId, String mailNo, String time, String amount) {
        JSONObject s = new JSONObject();
        s.put("userId", userId);
        s.put("mailNo", mailNo);
        s.put("createTime", time);
        s.put("totalAmount", amount);
        return s;
    }

    private static List<?> data(Fragment page, int listId) {
        // The list's adapter must be a BaseQuickAdapter. The result is its data list, not the
        // laid-out rows, so this works before any layout pass.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(listId)).getAdapter()).getData();
    }

    private static JSONObject trade(String id, String subject, String name, String amount, String date) {
        JSONObject t = new JSONObject();
        // Every trade uses the same site and account codes. Only balanceNum, the subject, the
        // amount and the date differ between trades.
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
        // The item comes from the adapter's data at that position, so header items count toward
        // the index too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    /**
     * The waybill records stored on the device are listed by the main thread, which owns the list:
     * with the io scheduler held, none of them may wait on it.
     */
    @Test
    public void storedWaybillRecordsAreListedOnTheMainThread() {
        WaybillRecord record = new WaybillRecord();
        record.setId("R1");
        record.setStartNo("773000000000001");
        record.setEndNo("773000000000100");
        record.setNumber("100");
        record.setCreateOn("2026-12-01 10:00:00");
        DbEngineUtils.getCommonDbEngine(WaybillRecordDbEngine.class).insertOrReplace(Collections.singletonList(record));
        // The io scheduler is replaced by a TestScheduler that the test never advances, so any
        // work sent to the io scheduler never runs. The row only appears if the records are listed
        // without it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            BillReleaseActivity screen = Robolectric.buildActivity(BillReleaseActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.rvRecord);
            waitFor(() -> rows(list) == 1);
            // A layout pass is needed before getChildAt(0) returns a row view.
            layOut(list);
            assertEquals("773000000000001", ((TextView) list.getChildAt(0).findViewById(R.id.tvStartBill)).getText().toString());
        } finally {
            // The handler is reset in finally, so later tests get the normal io scheduler back
            // even if an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void sendReportSumsTheDaysByMonth() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        String today = DateUtils.getPastDate(0);
        UserEndpoints.addSendRow(backend, "1234560012", today, 3, 6.0);
        UserEndpoints.addSendRow(backend, "1234560012", today, 4, 8.0);
        // The row for another account, with a quantity of 50, must be left out: the month then
        // counts 3 + 4 = 7.
        UserEndpoints.addSendRow(backend, "9999990001", today, 50, 1.0);

        SendReportActivity screen = Robolectric.buildActivity(SendReportActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView rv = screen.findViewById(R.id.recyclerView);
            // Two items are expected: the year header at index 0 and one month row at index 1.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        });
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertEquals(today.substring(0, 4), rows.get(0));
        SendReportBean.ListBean month = (SendReportBean.ListBean) rows.get(1);
        assertEquals(today.substring(0, 7), month.getAccountDate());
        assertEquals(7, month.getQty());
    }

    @Test
    public void sendReportOfLastMonthStartsOnItsFirstDay() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        // This gives the first day of the previous month. For example, from March 31, adding -1
        // month gives the end of February, and setting the day gives February 1.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        List<JSONObject> rows = UserEndpoints.list(backend, "sendRows");
        // sendRows is the backend's own list. It is emptied before the test and again in finally,
        // so only this row counts and it does not carry into other tests.
        rows.clear();
        UserEndpoints.addSendRow(backend, "1234560012", DateUtils.getStringByFormat(first.getTime(), "yyyy-MM-dd"), 3, 6.0);

        try {
            SendReportActivity screen = Robolectric.buildActivity(SendReportActivity.class).setup().get();
            View year = screen.getSupportFragmentManager().getFragments().get(0).getView();
            tap(year.findViewById(R.id.filterAction));
            RecyclerView ranges = year.findViewById(R.id.rv_type);
            layOut(ranges);
            // The tap goes to the parent of the "上月" text, that is, to the range's row view.
            tap((View) findText(ranges, "上月").getParent());
            tap(year.findViewById(R.id.confirmAction));
            // Confirming the range swaps in the fragment tagged SendReportMouthFragment, whose
            // total should show the single row of 3 on that first day.
            waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SendReportMouthFragment") != null);
            TextView total = screen.getSupportFragmentManager().findFragmentByTag("SendReportMouthFragment").getView().findViewById(R.id.tv_totalCount);
            waitFor(() -> total.getText().length() > 0);
            assertEquals("签收：3单", total.getText().toString());
        } finally {
            rows.clear();
        }
    }

    @Test
    public void receiveReportCountsTheCouriersScansByMonthAndDay() throws Exception {
        StubBackend backend = backend();
        List<JSONObject> received = receivedOfZhangSan(backend);
        // This courier has two "110" scans and one "710" scan today, plus one "110" scan from
        // another user name. The month's consigncount of "2" shows that only the courier's "110"
        // scans count.
        received.add(scan("110", DateUtils.getPastDate(0), "张三"));
        received.add(scan("110", DateUtils.getPastDate(0), "张三"));
        received.add(scan("710", DateUtils.getPastDate(0), "张三"));
        received.add(scan("110", DateUtils.getPastDate(0), "李四"));

        FragmentActivity screen = open("/sto/statistics/collect");
        Fragment year = screen.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> months = (BaseQuickAdapter<?, ?>) ((RecyclerView)
                year.getView().findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> months.getData().size() > 1);
        ReciverReportYInfo thisMonth = (ReciverReportYInfo) months.getData().get(1);
        assertEquals(DateUtils.getPastDate(0).substring(0, 7), thisMonth.getMonth());
        assertEquals("2", thisMonth.getConsigncount());

        LineChart week = year.getView().findViewById(R.id.lineChart);
        waitFor(() -> week.getData() != null);
        // In the week chart the test expects today's two scans at entry index 6 and nothing at
        // index 5.
        assertEquals(2f, week.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, week.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0f);
    }

    @Test
    public void faceSheetsAreCountedByMonthAndByDay() throws Exception {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        Calendar lastMonth = Calendar.getInstance();
        // Going back 3 days from the first of this month always lands in last month. For example,
        // May 1 becomes April 28.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DATE, -3);
        String today = DateUtils.getPastDate(0);
        List<JSONObject> sheets = UserEndpoints.list(backend, "faceSheets");
        sheets.clear();
        sheets.add(sheet("10001", "773000000000001", today + " 09:00:00", "1.00"));
        sheets.add(sheet("10001", "773000000000002", today + " 10:00:00", "1.50"));
        sheets.add(sheet("10001", "773000000000003", DateUtils.getStringByFormat(lastMonth.getTime(), "yyyy-MM-dd 10:00:00"), "1.00"));
        // The last sheet belongs to user 20002 and is left out. The year total counts the three
        // sheets of 10001, and the month row counts the two from today.
        sheets.add(sheet("20002", "773000000000004", today + " 11:00:00", "1.00"));

        FragmentActivity screen = open("/sto/statistics/electron_form");
        Fragment year = screen.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> data(year, R.id.recyclerView).size() > 1);
        assertEquals("3", ((TextView) year.getView().findViewById(R.id.tv_totalCount)).getText().toString());
        FaceExpressMInfo.ListBean thisMonth = (FaceExpressMInfo.ListBean) data(year, R.id.recyclerView).get(1);
        assertEquals(today.substring(0, 7), thisMonth.getDate());
        assertEquals("2", thisMonth.getCount());

        RecyclerView months = year.getView().findViewById(R.id.recyclerView);
        layOut(months);
        // Tapping the month row opens FaceMouthExpFragment. Its single day row sums today's
        // sheets: 1.00 + 1.50 = 2.50.
        tap(months.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FaceMouthExpFragment") != null);
        Fragment month = screen.getSupportFragmentManager().findFragmentByTag("FaceMouthExpFragment");
        waitFor(() -> data(month, R.id.dataView).size() == 1);
        FaceExpressMInfo.ListBean day = (FaceExpressMInfo.ListBean) data(month, R.id.dataView).get(0);
        assertEquals(today, day.getDate());
        assertEquals("2.50", day.getGross());
    }

    @Test
    public void prepaymentSumsTheMonthsSubjectsAndFiltersASubjectsBills() throws Exception {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Ten days before the first of this month is a date in last month.
        lastMonth.add(Calendar.DATE, -10);
        List<JSONObject> trades = UserEndpoints.list(backend, "prepayTrades");
        trades.clear();
        trades.add(trade("P1", "S1", "充值", "100.00", StubBackend.now()));
        trades.add(trade("P2", "S2", "扫描扣款", "-1.50", StubBackend.now()));
        // The total of 148.50 is 100.00 - 1.50 + 50.00 over all three trades. The two subject
        // rows, S1 and S2, cover this month only, which is why S1 shows 100.00 and not 150.00.
        trades.add(trade("P3", "S1", "充值", "50.00", new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(lastMonth.getTime())));

        PrePayActivity account = open("/sto/statistics/mine_advance_charge");
        RecyclerView subjects = account.findViewById(R.id.recyclerView);
        waitFor(() -> rows(subjects) == 2 && "148.50".equals(((TextView) account.findViewById(R.id.tv_amount)).getText().toString()));
        assertEquals("100.00", ((PrePayItemBean) item(subjects, 0)).getAmount());

        // Any earlier started intents are drained, so the next getNextStartedActivity returns the
        // one from the tap below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        layOut(subjects);
        tap(subjects.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The bill list is built from the tapped subject's intent and at first shows only P1, S1's
        // trade this month.
        PrePayBillListActivity bills = Robolectric.buildActivity(PrePayBillListActivity.class, next).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1 && "P1".equals(((PrepayReordListBean) item(list, 0)).getBalanceNum()));

        tap(bills.findViewById(R.id.filterAction));
        RecyclerView ranges = bills.findViewById(R.id.rv_type);
        layOut(ranges);
        tap(findText(ranges, "上月"));
        tap(bills.findViewById(R.id.confirmAction));
        // After filtering to last month, only P3 is left, and tv_filter shows the chosen range.
        waitFor(() -> rows(list) == 1 && "P3".equals(((PrepayReordListBean) item(list, 0)).getBalanceNum()));
        assertEquals("上月", ((TextView) bills.findViewById(R.id.tv_filter)).getText().toString());
    }

    @Test
    public void labourBillShowsTheSettledAmountAndBarOfAPrepaymentWithCents() {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        List<JSONObject> finance = UserEndpoints.list(backend, "finance");
        finance.clear();
        JSONObject fee = new JSONObject();
        fee.put("userCode", "1234560012");
        fee.put("itemType", "1");
        fee.put("createTime", StubBackend.now());
        // The test expects the text to show the settled 1000.00, and the bar to stand at 500 of a
        // maximum of 1000 for a prepayment of 500.50.
        fee.put("preAmount", "500.50");
        fee.put("settleAmount", "1000.00");
        finance.add(fee);

        EmployeeBillReportActivity screen = Robolectric.buildActivity(EmployeeBillReportActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        View row = list.getChildAt(0);
        ProgressBar bar = row.findViewById(R.id.progress_bar);
        assertEquals("1000.00|500/1000", ((TextView) row.findViewById(R.id.tv_pre_money)).getText() + "|" + bar.getProgress() + "/" + bar.getMax());
    }

    /** A day's face sheets that fail to load end the pull, so the list can be pulled again. */
    @Test
    public void aFailedLoadOfADaysFaceSheetsEndsThePull() throws Exception {
        StubBackend backend = backend();
        UserEndpoints.register(backend);
        loginCourier();
        String today = DateUtils.getPastDate(0);
        List<JSONObject> sheets = UserEndpoints.list(backend, "faceSheets");
        sheets.clear();
        sheets.add(sheet("10001", "773000000000001", today + " 09:00:00", "1.00"));
        FaceExpressReportActivity screen = open("/sto/statistics/electron_form");
        // The detail fragment is added directly with the day, count and amount, and the looper is
        // idled so it is attached before it is looked up by tag.
        screen.addShowFragment(FaceExpDetailFragment.newInstance(today, "1", "1.00"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = screen.getSupportFragmentManager().findFragmentByTag("FaceExpDetailFragment");
        waitFor(() -> data(detail, R.id.dataView).size() == 1);
        // the next load fails once, as on a dropped connection
        String path = "face-bill/express_sheet/singular_day";
        // The endpoint that register returns is kept in a one-slot array so the lambda can reach
        // it. The new handler puts that endpoint back on the path before throwing, so exactly one
        // load fails.
        StubBackend.Endpoint[] served = new StubBackend.Endpoint[1];
        served[0] = backend.register(path, r -> {
            backend.register(path, served[0]);
            throw new IllegalStateException("网络异常");
        });
        pullEndsAfterAFailedLoad(detail);
    }

    /** A day's received waybills that fail to load end the pull, so the list can be pulled again. */
    @Test
    public void aFailedLoadOfADaysReceivedWaybillsEndsThePull() throws Exception {
        StubBackend backend = backend();
        String today = DateUtils.getPastDate(0);
        List<JSONObject> received = receivedOfZhangSan(backend);
        received.add(scan("110", today, "张三"));
        ReceiverReportActivity screen = open("/sto/statistics/collect");
        screen.addShowFragment(ReceiverReportDetailFragment.newInstance(today, "1", "1.5"));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = screen.getSupportFragmentManager().findFragmentByTag("ReceiverReportDetailFragment");
        waitFor(() -> data(detail, R.id.dataView).size() == 1);
        // every later load fails, as on a dropped connection
        backend.register("app-service/order/statistics/receiveDayDetail", r -> {
            throw new IllegalStateException("网络异常");
        });
        pullEndsAfterAFailedLoad(detail);
    }

    /** A pull of the page whose load fails ends, so that the page can be pulled again. */
    private static void pullEndsAfterAFailedLoad(Fragment page) {
        SmartRefreshLayout pull = page.getView().findViewById(R.id.refreshLayout);
        // autoRefresh starts a pull; the two idle seconds let its load run and fail.
        pull.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // as the pull runs

        // Each round idles half a second and then tries another pull. The wait ends once
        // autoRefresh returns true, which the test takes to mean the failed pull has ended.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pull.autoRefresh();
        });
    }

    /** The receive scans that the stand-in holds, emptied, with 张三 the logged-in courier. */
    private static List<JSONObject> receivedOfZhangSan(StubBackend backend) {
        UserEndpoints.register(backend);
        loginCourier();
        User user = LoginUserManager.getInstance().getUser();
        user.setRealName("张三");
        LoginUserManager.getInstance().setUser(user);
        // The backend's list under TRAIL_UPLOADED, built as a CopyOnWriteArrayList, is cleared so
        // that scans from earlier tests do not count.
        List<JSONObject> received = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        received.clear();
        return received;
    }
}
