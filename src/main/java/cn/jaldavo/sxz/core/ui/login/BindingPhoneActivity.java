/*
 * Hosts the phone-binding flow in one content panel below a title bar. init reads the User from
 * the intent extra "user" and places the first screen: BindedPhoneFragment if the user already has
 * a mobile, otherwise BindingPhoneFragment. Later steps come in through showFragment, which keeps
 * back-stack history, or replFragment, which is animated and keeps none. When the binding fragment
 * posts its success event, eventMain sets isSuccess, retitles the bar, adds a "完成" button that
 * opens the entry route, and removes the back image. After that, the back key finishes the
 * activity instead of stepping back through fragments.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class BindingPhoneActivity extends SxzCoreThemeActivity {

    TitleLayout mTitleLayout;
    User user;
    /**
     * This is set only by eventMain and read by onKeyDown.
     */
    boolean isSuccess =false;
    @Override
    public int getLayoutId() {
        return R.layout.titlebar_and_fragment_content;
    }

    protected int getFragmentContentId() {
        return R.id.contentPanel;
    }

    /**
     * user must already be read from the intent; init assigns it before calling this.
     */
    protected BaseFragment getFirstFragment() {

        if (!TextUtils.isEmpty(user.getMobile())){
            return BindedPhoneFragment.newInstance(user);
        }
        return BindingPhoneFragment.newInstance(user);
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        // posted by BindingPhoneFragment after a successful binding
        if (event.requestCode== 1118481){
            isSuccess=true;
            mTitleLayout.setTitle("手机号绑定成功");
            mTitleLayout.setRightTv("完成", Color.parseColor("#FF0077FF"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/sto/entry").navigation();
                    finish();
                }
            });
            mTitleLayout.setBackImage(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down returns true, so this activity consumes all of them; only back has an
        // action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // After a successful binding, back closes the activity instead of returning to the
            // binding form.
            if (isSuccess){
            finish();

            }else{
                onBackPressed();
            }
        }
        return true;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mTitleLayout = findViewById(R.id.title);
        user = getIntent().getParcelableExtra("user");
        // The first screen is placed without a back-stack entry, so it is the root of the flow.
        addFragment(getFirstFragment());
    }

    protected void showFragment(BaseFragment fragment) {
        if (fragment != null) {
            addShowFragment(fragment);
        }
    }

    /**
     * This replaces the panel's content, tagged with the fragment's simple class name and without
     * history; commitAllowingStateLoss avoids the exception a normal commit throws after the state
     * has been saved.
     */
    public void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        }
    }


    /**
     * Like addFragment, but the transaction is added to the back stack under the class name, so
     * back returns to the previous screen; any exception is printed, not rethrown.
     */
    public void addShowFragment(BaseFragment fragment) {
        if (fragment != null) {
            try {
                getSupportFragmentManager().beginTransaction().replace(getFragmentContentId(),
                    fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This swaps with slide animations and no back-stack entry and no tag, so back cannot return
     * to the replaced fragment.
     */
    public void replFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations( R.animator.fragment_slide_left_enter, R.animator.fragment_slide_left_exit,
            R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit).replace(getFragmentContentId(), fragment)
            .commitAllowingStateLoss();
    }

    public void removeFragment(){
        // With one entry or none the activity closes. For example, after one showFragment the
        // count is 1, so this finishes instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount()>1){
            getSupportFragmentManager().popBackStack();
        }else {
            finish();
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
