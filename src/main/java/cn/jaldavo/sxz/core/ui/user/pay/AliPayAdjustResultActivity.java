/*
 * Result page whose only action is a button that routes to the "/sto/wallet/person" page.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

public class AliPayAdjustResultActivity extends SxzCoreThemeActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_adjust_result;
    }

    @Override
    public void init(Bundle saveInstanceState) {
        super.init(saveInstanceState);
        // The route is opened without finishing this activity.
        findViewById(R.id.btn).setOnClickListener((view) ->
                Router.getInstance().build("/sto/wallet/person").route());
    }
}
