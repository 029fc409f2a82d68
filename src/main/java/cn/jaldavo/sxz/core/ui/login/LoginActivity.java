/*
 * Login screen that holds one login fragment at a time in its container: the phone login at start,
 * and the account login after showPwdLogin. Each time it is initialised it clears the
 * "user_identification" value in the "cfg_filename" preferences. Pressing back twice within two
 * seconds closes every activity through ActivityManagerUtil.
 */
package cn.jaldavo.sxz.core.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;

/**
 * 登录界面
 */
public class LoginActivity extends SxzCoreThemeActivity {
    public static final String LOGIN_TYPE_KEY = "login_type_key";

    FrameLayout container;
    String[] expressTitles = new String[]{"账号登录", "手机登录"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean useFastFloatView() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        container = findViewById(R.id.container);
        // Resets the stored identification to an empty string whenever the login screen is set up.
        SPUtils.getInstance(getApplication(), "cfg_filename").put("user_identification", "");
        initContainer();
    }

    private void initContainer() {
        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        // replace keeps a single fragment in the container. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved, and the change may then be lost
        // on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, phoneLoginFragment).commitAllowingStateLoss();
    }

    /**
     * 账号登录
     */
    public void showPwdLogin() {
        NormalLoginFragment normalLoginFragment = new NormalLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, normalLoginFragment).commitAllowingStateLoss();
    }

    /**
     * Time of the last back press that showed the prompt. Because it starts at 0, the first press
     * always prompts.
     */
    private long currentTimeMillis = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t shows the toast, a second press at t+1500 ms exits, and a
            // second press at t+2500 ms prompts again and resets the time.
            if ((System.currentTimeMillis() - currentTimeMillis) > 2000) {
                currentTimeMillis = System.currentTimeMillis();
                MyToastUtils.showShortToast("再按一次退出程序！");
            } else {
                ActivityManagerUtil.getInstance().finishAllActivity();
            }
            // Returning true consumes back, so the activity is not finished by default. Other keys
            // return false without going to super.
            return true;
        }
        return false;
    }

    @Override
    public String getRouterUrl() {
        return "/sto/login";
    }
}
