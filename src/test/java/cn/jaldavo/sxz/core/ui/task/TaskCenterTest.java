/*
 * Exercises the task center's list, paging, search and detail screens against a stub backend that
 * is seeded before each test with a logged-in courier, two tasks in progress and one finished. The
 * first in-progress task is kept in the field open: the stub is expected to give it an id and
 * update its fields, so the search and detail tests read id, finishStatus and the reply fields
 * straight off it. Detail tests go through detail(), which opens the screen for that id and waits
 * until its two labels are listed.
 */
package cn.jaldavo.sxz.core.ui.task;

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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** Job 5: the task center lists tasks, searches them by waybill, opens one and marks it done. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {
    private StubBackend backend;
    private JSONObject open;

    /**
     * finishStatusDesc follows the status; the two processingLabel entries become the two rows the
     * detail screen lists, and the done test picks the second.
     */
    private static JSONObject task(String mailNo, String status) {
        JSONObject task = new JSONObject();
        task.put("title", "派件投诉");
        task.put("mailNo", mailNo);
        task.put("finishStatus", status);
        task.put("finishStatusDesc", "IN_PROGRESS".equals(status) ? "未完结" : "已完结");
        task.put("finishRequirement", "COMMENT");
        task.put("source", "客服");
        task.put("createTime", "2026-01-05 09:00:00");
        task.put("processingLabel", JSONArray.parseArray("[\"已联系客户\",\"已重新派送\"]"));
        return task;
    }

    @Before
    public void setUp() {
        backend = backend();
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
        open = task("773000000001", "IN_PROGRESS");
        LoginEndpoints.addTask(backend, open);
        LoginEndpoints.addTask(backend, task("773000000002", "IN_PROGRESS"));
        // With two tasks in progress and one finished, the open tab is expected to list only 2.
        LoginEndpoints.addTask(backend, task("773000000003", "FINISHED"));
    }


    @Test
    public void openTabListsTheTasksInProgress() {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void loadMoreListsTheTasksPastTheFirstPage() {
        // Adds 58 more in-progress tasks (i from 10 to 67), each waybill being "7730000000" plus
        // i, so 60 are in progress in all.
        for (int i = 10; i < 68; i++) {
            LoginEndpoints.addTask(backend, task("7730000000" + i, "IN_PROGRESS"));
        }
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page is expected to show 50 rows; load more should bring the other 10, for 60.
        waitFor(() -> rows(list) == 50);

        // Idling before autoLoadMore lets the first load settle, and idling after it lets the
        // load-more run before rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(list) == 60);
    }

    @Test
    public void searchFindsTheTaskOfAWaybillAndOpensItsDetail() {
        TaskCenterSearchActivity activity = Robolectric.buildActivity(TaskCenterSearchActivity.class).setup().get();
        ((ClearEditText) activity.findViewById(R.id.etSearch)).setText("773000000001");
        // Only the task with waybill 773000000001 matches the search, giving one row.
        tap(activity.findViewById(R.id.btnSearch));
        RecyclerView list = activity.findViewById(R.id.rv_search);
        waitFor(() -> rows(list) == 1);
        layOut(list);

        // Tapping the row starts the detail screen; its intent is only read back, checking that it
        // targets TaskCenterDetailActivity with businessId set to the open task's id.
        tap(list.findViewHolderForAdapterPosition(0).itemView);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open.getString("id"), next.getStringExtra("businessId"));
    }

    /**
     * Opens the detail for the open task's id and returns only once both processing labels are
     * listed, so callers can tap them.
     */
    private TaskCenterDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCenterDetailActivity.class)
                .putExtra("businessId", open.getString("id"));
        TaskCenterDetailActivity activity = Robolectric.buildActivity(TaskCenterDetailActivity.class, intent).setup().get();
        RecyclerView labels = activity.findViewById(R.id.rv_structure);
        waitFor(() -> rows(labels) == 2);
        return activity;
    }

    @Test
    public void markingDoneWithAResultFinishesTheTask() {
        TaskCenterDetailActivity activity = detail();
        RecyclerView labels = activity.findViewById(R.id.rv_structure);
        layOut(labels);
        // Position 1 holds 已重新派送, the label the test then expects in replyLabel, with the typed
        // text expected as customReply.
        tap(labels.findViewHolderForAdapterPosition(1).itemView);
        ((EditText) activity.findViewById(R.id.et_detail)).setText("已送达");
        tap(activity.findViewById(R.id.btn_commit));

        // finishStatus is read from the open object, which the stub is expected to change once the
        // commit is accepted.
        waitFor(() -> "FINISHED".equals(open.getString("finishStatus")));
        assertEquals("已重新派送", open.getString("replyLabel"));
        assertEquals("已送达", open.getString("customReply"));
    }

    @Test
    public void markingDoneWithoutAResultIsRefused() {
        TaskCenterDetailActivity activity = detail();
        // No wait precedes the asserts, so the refusal toast is expected as soon as the tap
        // returns, with the task still IN_PROGRESS.
        tap(activity.findViewById(R.id.btn_commit));

        assertEquals("请选择处理结果", ShadowToast.getTextOfLatestToast());
        assertEquals("IN_PROGRESS", open.getString("finishStatus"));
    }
}
