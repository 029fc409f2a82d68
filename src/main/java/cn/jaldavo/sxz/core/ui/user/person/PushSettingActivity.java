/*
 * Lets the logged-in user turn system push messages and the new-order voice alert on or off. init
 * loads the user from LoginUserManager, looks up the switches and sets their starting state;
 * setListener dereferences those switch fields, so it needs initView to have run first. One shared
 * listener branches on the switch id. System push pauses or resumes JPush and saves the flag both
 * on the user object and in shared preferences, while the order voice setting goes through
 * CommonUtils.
 */
package cn.jaldavo.sxz.core.ui.user.person;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.SxzCoreSDK;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.suke.widget.SwitchButton;

/**
 * 类描述：消息接收设置
 */

public class PushSettingActivity extends SxzCoreThemeActivity {
    SwitchButton systemMsgAction;
    SwitchButton adMsgAction;
    SwitchButton newOrderAction;

    User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_sett;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        initView();

        // The switch shows the flag stored on the user object, not the "is_open_push" preference,
        // so the two are expected to be kept equal by the listener below.
        systemMsgAction.setChecked(user.isOpenPush());
        newOrderAction.setChecked(CommonUtils.getIsOrderVoice(this));
    }

    @Override
    public void setListener() {
        systemMsgAction.setOnCheckedChangeListener(onCheckedChangeListener);
        newOrderAction.setOnCheckedChangeListener(onCheckedChangeListener);
        // 广告消息开关点击暂不处理
        adMsgAction.setOnClickListener(v -> {
        });
    }

    private void initView() {
        systemMsgAction = findViewById(R.id.systemMsgAction);
        adMsgAction = findViewById(R.id.adMsgAction);
        newOrderAction = findViewById(R.id.newOrderAction);
    }

    /**
     * Only systemMsgAction and newOrderAction are registered with this listener. Any other id
     * falls through both branches, so the ad switch can change state without saving anything.
     */
    public SwitchButton.OnCheckedChangeListener onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            int i = view.getId();
            if (i == R.id.systemMsgAction) {
                if (isChecked) {
                    JPushInterface.resumePush(SxzCoreSDK.getInstance().getApplication());
                    user.setOpenPush(true);
                } else {
                    JPushInterface.stopPush(SxzCoreSDK.getInstance().getApplication());
                    user.setOpenPush(false);
                }
                // The preference value and the user field are written together, so either source
                // gives the same answer after a toggle.
                SPUtils.getInstance(AppBaseWrapper.getApplication()).put("is_open_push", isChecked);
                // The modified user is handed back to LoginUserManager so that later readers of
                // the logged-in user see the new push flag.
                LoginUserManager.getInstance().setUser(user);
            } else if (i == R.id.newOrderAction) {
                if (isChecked) {
                    CommonUtils.setIsOrderVoice(PushSettingActivity.this, true);
                } else {
                    CommonUtils.setIsOrderVoice(PushSettingActivity.this, false);
                }
            }
        }
    };
}
