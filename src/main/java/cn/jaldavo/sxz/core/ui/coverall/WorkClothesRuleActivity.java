/*
 * Shows the uniform clock-in rules from its layout; initView is empty, so the screen has no
 * code-driven content or listeners.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import android.os.Bundle;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

/**
 * 工服打卡规范
 */
public class WorkClothesRuleActivity extends SxzCoreThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_clothes_rule;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initView() {

    }
}
