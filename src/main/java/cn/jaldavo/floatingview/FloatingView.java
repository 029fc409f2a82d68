/*
 * A lazily created singleton that keeps one FloatingMagnetView and a weak reference to the content
 * FrameLayout showing it. attach finds an activity's android.R.id.content frame, creates the view
 * if needed, moves it there from any other parent and records that frame. detach takes the view
 * off that frame and forgets the frame. add and remove create and drop the view, and layoutParams
 * stores the params used whenever the view is added.
 */
package cn.jaldavo.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jaldavo.android.base.AppBaseWrapper;

import java.lang.ref.WeakReference;

/**
 * One floating view shared by the activities: add creates it, attach shows it on an activity's
 * content, detach takes it off, remove drops it.
 */
public class FloatingView {
    /**
     * volatile so that the double-checked locking in get hands other threads a fully built
     * instance.
     */
    private static volatile FloatingView instance;
    private FloatingMagnetView enFloatingView;
    /**
     * Held weakly so a recorded content frame does not keep a finished activity alive. Once the
     * reference is cleared, addViewToWindow adds nothing.
     */
    private WeakReference<FrameLayout> container;
    private FrameLayout.LayoutParams layoutParams;

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    public FloatingView add() {
        if (enFloatingView == null) {
            // Built with the context from AppBaseWrapper.getApplication() rather than an activity.
            // It appears on screen only if a container is already recorded.
            enFloatingView = new FloatingMagnetView(AppBaseWrapper.getApplication());
            addViewToWindow(enFloatingView);
        }
        return this;
    }

    public FloatingView remove() {
        if (enFloatingView != null) {
            // onRemove takes the view off its parent and notifies its listener before the
            // reference is dropped.
            enFloatingView.onRemove();
            enFloatingView = null;
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return enFloatingView;
    }

    public FloatingView layoutParams(FrameLayout.LayoutParams params) {
        layoutParams = params;
        if (enFloatingView != null) {
            // Applied at once to an existing view; later additions through addViewToWindow use the
            // stored params too.
            enFloatingView.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (enFloatingView == null) {
            enFloatingView = new FloatingMagnetView(AppBaseWrapper.getApplication());
        }
        // The view is already shown in this activity, so returning here keeps repeated attach
        // calls from adding it again.
        if (enFloatingView.getParent() == content) {
            return this;
        }
        // A view can have only one parent, and addView throws if the child already has one, so the
        // view is first taken off the previous frame.
        if (enFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) enFloatingView.getParent()).removeView(enFloatingView);
        }
        container = new WeakReference<>(content);
        addViewToWindow(enFloatingView);
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (enFloatingView != null && enFloatingView.getParent() == content) {
            content.removeView(enFloatingView);
        }
        // Forgets the container only if it is this activity's frame, so detaching some other
        // activity leaves the current one alone.
        if (container != null && container.get() == content) {
            container = null;
        }
        return this;
    }

    private void addViewToWindow(FloatingMagnetView view) {
        // With no container, or one already collected, the view is kept but not shown.
        if (container == null || container.get() == null) {
            return;
        }
        FrameLayout.LayoutParams params = layoutParams != null ? layoutParams
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.get().addView(view, params);
    }
}
