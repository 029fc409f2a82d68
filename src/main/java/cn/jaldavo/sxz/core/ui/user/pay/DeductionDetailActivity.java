/*
 * Shows one deduction adjustment that arrives as the intent extra "adjustBean". init reads it and
 * returns early when it is absent. initView then binds five labelled rows and fills them with the
 * signed amount, the provider id, the payment and receiving channels, and the creation time.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;

import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FrozenDetailBean;
import cn.jaldavo.sxz.core.bean.WithHoldDeductBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

/**
 * @description: 扣款详情
 */
public class DeductionDetailActivity extends SxzCoreThemeActivity {

    private WithHoldDeductBean.AdjustInfoListBean adjustInfoListBean;
    private HCommonLinearLayout unTimeAction,typeAction,payTypeAction,payLoadAction,payTimeAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deduction_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The extra must deserialize to this exact type, or the cast throws ClassCastException.
        // When it is missing, the rows are never bound or filled.
        adjustInfoListBean= (WithHoldDeductBean.AdjustInfoListBean) getIntent().getSerializableExtra("adjustBean");
        if (adjustInfoListBean==null){
            return;
        }
        FrozenDetailBean.FrozenWalletDetailsBean.ListBean bean= (FrozenDetailBean.FrozenWalletDetailsBean.ListBean) getIntent().getSerializableExtra("detail");
        initView(adjustInfoListBean);

    }

    private void initView(WithHoldDeductBean.AdjustInfoListBean adjustBean) {
        unTimeAction= (HCommonLinearLayout) findViewById(R.id.unTimeAction);
        typeAction= (HCommonLinearLayout) findViewById(R.id.typeAction);
        payTypeAction= (HCommonLinearLayout) findViewById(R.id.payTypeAction);
        payLoadAction= (HCommonLinearLayout) findViewById(R.id.payLoadAction);
        payTimeAction= (HCommonLinearLayout) findViewById(R.id.payTimeAction);

        // An isPositive value of 0 gives a "+" prefix and any other value gives "-". The amount
        // goes through Double.valueOf before the two-decimal formatting, so it must be numeric.
        unTimeAction.setContentText(adjustBean.getIsPositive() == 0 ? ("+" + CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(adjustBean.getAdjustAmount()))) : ("-" + CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(adjustBean.getAdjustAmount()))));
        // The provider id is set as given, unlike the channels and time below, which pass through
        // CommonUtils.checkIsEmpty.
        typeAction.setContentText(adjustBean.getProvideId());
        payTypeAction.setContentText(CommonUtils.checkIsEmpty(adjustBean.getPaymentChannel()));
        payLoadAction.setContentText(CommonUtils.checkIsEmpty(adjustBean.getReceiveChannel()));
        payTimeAction.setContentText(CommonUtils.checkIsEmpty(adjustBean.getCreateTime()));

    }
}
