/*
 * Walks GuideActivity's three-page pager. The first page's next button moves to page 1, and the
 * last page shows tv_feel. Tapping tv_feel must start LoginActivity and finish the guide.
 */
package cn.jaldavo.sxz.core.ui;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: the guide pages, then login for a new user. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastGuidePageLeadsANewUserToLogin() {
        // Called for its side effects: backend() logs out and clears this part's backend state,
        // which gives the new-user case.
        backend();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        // The page views exist only after the pager has run on the main looper, so it is idled
        // until all three children are attached.
        waitFor(() -> pager.getChildCount() == 3);

        tap(pager.getChildAt(0).findViewById(R.id.tv_next));
        assertEquals(1, pager.getCurrentItem());
        View last = pager.getChildAt(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_feel).getVisibility());
        tap(last.findViewById(R.id.tv_feel));

        // getNextStartedActivity returns the earliest start not yet taken, so LoginActivity must
        // be the first activity the guide launched.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
