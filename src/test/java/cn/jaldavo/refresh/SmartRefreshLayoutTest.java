/*
 * Checks that autoRefresh on a SmartRefreshLayout holding a RecyclerView reaches an
 * OnRefreshLoadMoreListener and passes the layout itself as the RefreshLayout. The layout is
 * attached and the looper idled first, so it is laid out before autoRefresh is called.
 */
package cn.jaldavo.refresh;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    /** The served kernel's refresh reaches a listener written against the app's refresh types. */
    @Test
    public void autoRefreshCallsTheAppsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new RecyclerView(activity));
        RefreshLayout[] refreshed = new RefreshLayout[1];
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshed[0] = refreshLayout;
                // finishRefresh ends the refresh state the layout entered for this call.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // autoRefresh must report that it started a refresh.
        assertTrue(layout.autoRefresh());
        // idleFor moves the paused main-looper clock on by two seconds and runs the posted and
        // delayed tasks due in that time; onRefresh is expected to have run by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertSame(layout, refreshed[0]);
    }
}
