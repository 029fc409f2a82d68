/*
 * Abstract base activity that keeps one fragment at a time in a single container view. Subclasses
 * override getFragmentContentId and getFirstFragment, and init places the first fragment. Later
 * screens swap fragments through addFragment (no back entry), addShowFragment (back press returns)
 * or replFragment (slide animations). Every commit uses commitAllowingStateLoss, so a swap made
 * after the state is saved does not throw, but it may be lost on restore.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;

import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

/**
 * Activity that shows its fragments in the view getFragmentContentId names; BaseFragmentBridge
 * fragments reach it to add, show or replace the next one.
 */
public abstract class BaseFragmentBridgeActivity extends SxzCoreThemeActivity {

    /**
     * The container of the fragments; 0 when the activity places its fragments itself.
     */
    protected int getFragmentContentId() {
        return 0;
    }

    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (getFragmentContentId() != 0) {
            // getFirstFragment may return null, and then addFragment adds nothing.
            addFragment(getFirstFragment());
        }
    }

    public void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        }
    }

    public void addShowFragment(BaseFragment fragment) {
        if (fragment != null) {
            // The back stack entry and the tag both use the simple class name, so two instances of
            // one class share a tag.
            getSupportFragmentManager().beginTransaction().replace(getFragmentContentId(),
                fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    public void replFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
            R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit).replace(getFragmentContentId(), fragment)
            .commitAllowingStateLoss();
    }
}
