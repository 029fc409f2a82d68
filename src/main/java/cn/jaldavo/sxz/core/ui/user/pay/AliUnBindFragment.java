/*
 * Shows the bound Alipay account passed through newInstance and offers an unbind button. The
 * button replaces this view with the SMS validation fragment tagged "unbind_alipay". The account
 * travels under the "aliAccount" argument key, which newInstance writes and handleArguments reads
 * back.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.account.ValidateSMSCodeFragment;

public class AliUnBindFragment extends BaseFragmentBridge {
    User user;
    String aliPayAccount;

    TextView tvAliPayAccount;
    Button unBindAction;


    public static AliUnBindFragment newInstance(String aliAccount) {
        Bundle args = new Bundle();
        args.putString("aliAccount", aliAccount);
        AliUnBindFragment fragment = new AliUnBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alipay_unbind;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // Must use the same key that newInstance writes; a missing argument gives null, and the
        // text view then shows nothing.
        aliPayAccount = bundle.getString("aliAccount");
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tvAliPayAccount = rootView.findViewById(R.id.tv_aliPayAccount);
        unBindAction = rootView.findViewById(R.id.unBindAction);
    }

    @Override
    public void init(Bundle saveInstanceState) {
        super.init(saveInstanceState);
        user = LoginUserManager.getInstance().getUser();

        // tvAliPayAccount is found in initView, so this setText depends on initView having already
        // run.
        tvAliPayAccount.setText(aliPayAccount);
    }

    @Override
    public void setListener() {
        unBindAction.setOnClickListener(v -> {
            // Clicks for which isFastClick returns true are dropped; otherwise the SMS validation
            // step is shown.
            if (!ViewClickUtils.isFastClick()) {
                showFragment(ValidateSMSCodeFragment.newInstance("unbind_alipay", false));
            }
        });
    }


}
