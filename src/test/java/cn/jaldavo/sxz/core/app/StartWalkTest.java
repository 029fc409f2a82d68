/*
 * Walks from the splash to the home screen's tabs and shortcut settings by sending touch events,
 * collecting layout faults instead of failing at the first one. touch checks the screen, then
 * dispatches a down and an up at the control's centre. next takes the started intent of the
 * expected class and builds that activity. check lays out the window and walks its tree, using
 * reached and place to see whether a touch on each listened-to control lands on it. The faults set
 * and the where label are static state shared by these helpers, and the final assertion reports
 * every fault at once.
 */
package cn.jaldavo.sxz.core.app;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.FastEnterActivity;
import cn.jaldavo.sxz.core.ui.GuideActivity;
import cn.jaldavo.sxz.core.ui.SxzHomeActivity;
import cn.jaldavo.sxz.core.ui.login.LoginActivity;
import cn.jaldavo.sxz.core.view.RectInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import stub.backend.LoginEndpoints;

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: the splash's privacy dialog, the guide, the
 * password login, the home's tabs and its shortcut button's dialog, up to the shortcut settings. On each screen
 * every control that the code listens to must have a size, lie on the screen (or in a view that scrolls) and be
 * the view that a touch on its shown part reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest {
    /**
     * Insertion order is kept so the final message lists faults in the order the walk met them,
     * and a fault found again on a later check appears once.
     */
    private static final Set<String> faults = new LinkedHashSet<>();
    /**
     * Prefix for each fault, updated whenever the walk moves to another screen, tab or dialog.
     */
    private static String where = "SplashActivity";

    @Test
    public void fromTheSplashToEachTabOfTheHomeByTouch() {
        Application app = RuntimeEnvironment.getApplication();
        // The first, second and fourth values are the account, user name and password the login
        // form is given below.
        LoginEndpoints.addUser(backend(), employee("123456", "0012", "13800000001", "246810"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy dialog has its own window, so its decor view, not the splash's, is the root
        // the touch is sent to.
        View privacy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        touch(privacy, privacy.findViewById(R.id.tv_confirm));

        Activity guide = next(splash, GuideActivity.class);
        touch(guide.getWindow().getDecorView(), guide.findViewById(R.id.tv_jump));

        Activity login = next(guide, LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        touch(screen, login.findViewById(R.id.tv_login_pwd));
        // typed[i] goes into fields[i]; each inner editTextName is touched, which checks it can be
        // reached, before the text is set directly.
        String[] typed = {"123456", "0012", "246810"};
        int[] fields = {R.id.edit_account, R.id.edit_userName, R.id.edit_userPwd};
        for (int i = 0; i < fields.length; i++) {
            RectInputEditText field = login.findViewById(fields[i]);
            touch(screen, field.findViewById(R.id.editTextName));
            field.setText(typed[i]);
        }
        touch(screen, login.findViewById(R.id.loginAction));
        // Login goes through the backend, so the walk waits until a user is stored and the login
        // screen is finishing.
        waitFor(() -> LoginUserManager.getInstance().getUser() != null && login.isFinishing());

        Activity home = next(login, SxzHomeActivity.class);
        GridView tabs = home.findViewById(R.id.gv_bottom);
        // The first touch also checks the home as it opened; ending on tab 0 checks the first tab
        // again after the others were shown.
        for (int tab : new int[]{1, 3, 4, 0}) {
            touch(home.getWindow().getDecorView(), tabs.getChildAt(tab));
            where = "tab " + tab;
            waitFor(() -> true);
            check(home.getWindow().getDecorView());
        }

        ViewGroup content = home.findViewById(android.R.id.content);
        // The last child of the content frame is the view added over the screen, which floats
        // skips in the checks; touching it opens the shortcut dialog.
        touch(home.getWindow().getDecorView(), content.getChildAt(content.getChildCount() - 1));
        where = "shortcut dialog";
        View shortcuts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        touch(shortcuts, shortcuts.findViewById(R.id.tv_setting));
        check(next(home, FastEnterActivity.class).getWindow().getDecorView());
        // All faults are reported together in the failure message, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The last activity of class expected that from asked for, started and shown. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = null;
        // Drains every started intent and keeps the last one of the expected class, so intents for
        // other classes, or earlier ones for the same class, are passed over.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && expected.getName().equals(started.getComponent().getClassName())) {
                intent = started;
            }
        }
        assertTrue(from.getClass().getSimpleName() + " opened no " + expected.getSimpleName(), intent != null);
        where = expected.getSimpleName();
        // Built from that intent, so its extras and data reach the new screen as they would if the
        // system had started it.
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Checks the screen, then touches the middle of control as a finger would: down and up on the window. */
    private static void touch(View root, View control) {
        check(root);
        int[] at = place(root, control);
        SystemClock.sleep(550); // the app's guard against double taps
        long now = SystemClock.uptimeMillis();
        // Coordinates are measured from root's top-left; a 200 x 48 px control placed at (20, 100)
        // is touched at (120, 124).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 50 ms of event time, a short tap well below the platform's
        // long-press timeout.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list's tap ends after its pressed state
    }

    /** Every shown control that the code listens to, or an input, has a size, is on screen and is reached by a touch. */
    private static void check(View root) {
        // Measures and lays out again at the window's current size so that content changed since
        // the last frame, such as a new tab, has current positions before checking.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Compared with the 360 x 740 configuration set on the class; a larger window does not fit
        // the phone.
        if (root.getWidth() > 360 || root.getHeight() > 740) {
            faults.add("the window exceeds the phone: " + root.getWidth() + " x " + root.getHeight());
        }
        check(root, root, false);
    }

    private static void check(View root, View view, boolean scrolled) {
        // Hidden views and their subtrees are skipped, as is the floating button with everything
        // inside it.
        if (view.getVisibility() != View.VISIBLE || floats(view)) {
            return;
        }
        // Only enabled views with a click listener, or inputs, are checked; other views are only
        // walked for their children.
        if ((view.hasOnClickListeners() || view instanceof EditText) && view.isEnabled()) {
            String name = where + ": " + name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + " x " + view.getHeight() + " px");
            }
            int[] at = place(root, view);
            Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // Inside a scrolling view a control may lie off screen until scrolled to, so this
            // check is left out there.
            if (!scrolled && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(rect)) {
                faults.add(name + " lies off the screen at " + rect.toShortString());
            }
            // A touch on the part that its parents show (all of it, unless a list or scroll view cuts it) reaches it.
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when no part is shown; otherwise the centre of
            // the shown part is hit-tested with reached.
            if (view.getGlobalVisibleRect(shown)) {
                View reached = reached(root, shown.centerX(), shown.centerY());
                View up = reached;
                // Climbs from the reached view towards the root; the touch counts as reaching the
                // control if the control is that view or one of its ancestors, as when a tap lands
                // on a label inside a listening row.
                while (up != null && up != view) {
                    up = up.getParent() instanceof View ? (View) up.getParent() : null;
                }
                if (up == null) {
                    faults.add("a touch on " + name + " reaches " + (reached == null ? "nothing" : name(reached)));
                }
            } else if (!scrolled) {
                faults.add(name + " is hidden by its parents");
            }
        }
        if (view instanceof ViewGroup) {
            // Once any ancestor scrolls, every descendant is treated as scrolled.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), scrolls);
            }
        }
    }

    /** The view that a touch at x, y of the window goes to: the last drawn shown child there that takes touches. */
    private static View reached(View root, int x, int y) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried from last to first because later children are drawn on top and
            // receive a touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (floats(child)) {
                    continue;
                }
                // Positions are taken from the hierarchy's root view, so x and y stay in one frame
                // as the search descends.
                int[] at = place(root.getRootView(), child);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View found = reached(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // When no child under the point takes the touch, this view is the answer if it can take
        // touches; otherwise null lets the parent go on to lower children.
        return root.isClickable() || root.isLongClickable() || root instanceof EditText ? root : null;
    }

    /** What the code adds over a screen's content (the draggable shortcut button) floats there on purpose. */
    private static boolean floats(View view) {
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        // Any child of the content frame after the first floats; the screen's own layout is the
        // first child.
        return parent != null && parent.getId() == android.R.id.content && parent.indexOfChild(view) > 0;
    }

    private static int[] place(View root, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        // Subtracting root's window position gives coordinates from root's top-left corner, the
        // frame that touch events sent to root use.
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        return new int[]{at[0] - origin[0], at[1] - origin[1]};
    }

    private static String name(View view) {
        // Gives the resource id when one is set, as in "@tv_confirm TextView", otherwise just the
        // class name.
        String id = view.getId() == View.NO_ID ? "" : "@" + view.getResources().getResourceEntryName(view.getId()) + " ";
        return id + view.getClass().getSimpleName();
    }
}
