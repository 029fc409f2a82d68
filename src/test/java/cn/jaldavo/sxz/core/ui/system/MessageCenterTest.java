/*
 * Tests the message center's notice tab and the reminder list against a stub backend that setUp
 * seeds with a logged-in courier and two unread notices. The notice objects are kept in fields
 * because the mark-read test reads readStatus straight off them, so it expects the stub to update
 * the very objects it was given. The reminder tests add their own tasks before building the
 * activity, since the list loads from the stub at setup.
 */
package cn.jaldavo.sxz.core.ui.system;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 5: the message center's notices (list, mark all read) and the to-do reminders. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private StubBackend backend;
    private JSONObject first;
    private JSONObject second;

    /**
     * Builds an unread notice whose content is derived from its title and whose extras are an
     * empty JSON object string.
     */
    private static JSONObject notice(String title) {
        JSONObject notice = new JSONObject();
        notice.put("title", title);
        notice.put("content", title + "的内容");
        notice.put("createTime", "2026-01-05 09:00:00");
        notice.put("extras", "{}");
        // 0 marks the notice unread; the mark-all-read test waits for both notices to reach 1.
        notice.put("readStatus", 0);
        return notice;
    }

    @Before
    public void setUp() {
        backend = backend();
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
        first = notice("新订单");
        second = notice("揽件提醒");
        LoginEndpoints.addNotice(backend, first);
        LoginEndpoints.addNotice(backend, second);
    }

    @Test
    public void noticesAreListedAndAllCanBeMarkedRead() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)
                .putExtra(MessageCenterActivity.SELECTINDEX, "1");
        // The intent carries SELECTINDEX "1"; the notices view is then taken from item 0 of the
        // activity's adapter.
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        View notices = activity.mAdapter.getItem(0).getView();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        TextView allRead = notices.findViewById(R.id.btn_all_read);

        // The button is tapped only once both rows are listed and it is enabled.
        waitFor(() -> rows(list) == 2 && allRead.isEnabled());
        tap(allRead);

        // Waits on the notice objects themselves, then separately for the button to turn disabled
        // and show 暂无可读.
        waitFor(() -> first.getIntValue("readStatus") == 1 && second.getIntValue("readStatus") == 1);
        waitFor(() -> !allRead.isEnabled());
        assertEquals("暂无可读", allRead.getText().toString());
    }

    @Test
    public void remindersOfTheUserAreListed() {
        JSONObject mine = new JSONObject();
        mine.put("employeeCode", "1234560012");
        mine.put("orderNo", "773000000001");
        mine.put("title", "催派");
        mine.put("content", "客户催促派送");
        mine.put("createTime", "2026-01-05 09:00:00");
        LoginEndpoints.addOrderTask(backend, mine);
        // fastjson's clone gives a separate JSONObject, so changing employeeCode on it leaves mine
        // unchanged.
        JSONObject other = (JSONObject) mine.clone();
        other.put("employeeCode", "6543210034");
        LoginEndpoints.addOrderTask(backend, other);

        AgentRemindActivity activity = Robolectric.buildActivity(AgentRemindActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // One row out of two tasks: only the task whose employeeCode equals the logged-in
        // employee's "123456" plus "0012" is expected to be listed.
        waitFor(() -> rows(list) == 1);
    }

    /** After a pull to refresh, the date still shows over the first reminder of a day only. */
    @Test
    public void aRefreshedListDatesTheFirstReminderOfADay() {
        // Two reminders of the same day for the logged-in courier, so after a refresh the date
        // should head only the first.
        for (String orderNo : new String[]{"773000000001", "773000000002"}) {
            JSONObject task = new JSONObject();
            task.put("employeeCode", "1234560012");
            task.put("orderNo", orderNo);
            task.put("title", "催派");
            task.put("createTime", "2026-01-05 09:00:00");
            LoginEndpoints.addOrderTask(backend, task);
        }
        AgentRemindActivity activity = Robolectric.buildActivity(AgentRemindActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        layOut(list);
        // Keeps the data list shown before the refresh; the later wait compares by reference, so
        // it ends once the adapter holds a new list from the refresh.
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // Advances the main looper clock by two seconds so the refresh animation and its delayed
        // callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // as the pull runs
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown);
        layOut(list);

        // Both rows share one day, so the first row shows tv_time and the second hides it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_time).getVisibility());
    }
}
