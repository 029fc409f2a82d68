/*
 * Shows the detail of one prepaid-account trade. init reads the trade number from the launching
 * intent, binds the views, and then requests the trade detail. The response callback fills the
 * amount, type, time and balance fields. The waybill and remark rows become visible only when
 * those values are non-empty; otherwise they keep the visibility the layout gives them. The views
 * must be bound before the request goes out, because the callback writes straight into the view
 * fields.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrePayTradeDetailBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import retrofit2.Call;

public class PrePayTradeDetailActivity extends SxzCoreThemeActivity {
    TextView       mTvAmount;
    TextView       mTvType;
    TextView       mTvTime;
    TextView       mTvNum;
    TextView       mTvRemark;
    TextView       mTvWaybill;
    RelativeLayout mRlWaybill;
    RelativeLayout mRlRemark;

    private String mTradeNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepay_trade_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The value of the "tradeNum" extra is passed unchanged to the request; it is null when
        // the extra is absent.
        mTradeNum = getIntent().getStringExtra("tradeNum");
        // This call must come before getData, since the success callback writes into the fields it
        // assigns.
        initViews();
        getData();
    }

    private void getData() {
        Call detail = ApiFactory.getApiService(UserApi.class).getTradeDetail(mTradeNum);
        HttpManager.getInstance().execute(detail, new StoResultCallBack<PrePayTradeDetailBean>() {
            @Override
            public void success(PrePayTradeDetailBean prePayTradeDetailBean) {
                // A null body leaves every view as the layout defined it.
                if (prePayTradeDetailBean != null) {
                    Double amount = Double.valueOf(prePayTradeDetailBean.getAmount());
                    // Only strictly positive amounts get a plus sign: 12.5 shows "+12.50", -3
                    // shows "-3.00" and 0 shows "0.00".
                    mTvAmount.setText(amount > 0 ? "+" + String.format("%.2f", amount) : String.format("%.2f", amount));
                    mTvType.setText(prePayTradeDetailBean.getSubjectName());
                    mTvTime.setText(prePayTradeDetailBean.getBusinessDate());
                    mTvNum.setText(prePayTradeDetailBean.getBalanceNum());
                    // The optional rows are only ever made visible here and are never hidden
                    // again.
                    if (!TextUtils.isEmpty(prePayTradeDetailBean.getWaybillNo())) {
                        mRlWaybill.setVisibility(View.VISIBLE);
                        mTvWaybill.setText(prePayTradeDetailBean.getWaybillNo());
                    }
                    if (!TextUtils.isEmpty(prePayTradeDetailBean.getRemark())) {
                        mRlRemark.setVisibility(View.VISIBLE);
                        mTvRemark.setText(prePayTradeDetailBean.getRemark());
                    }
                }
            }
        });
    }

    private void initViews() {
        mTvAmount = findViewById(R.id.tv_amount);
        mTvType = findViewById(R.id.tv_type);
        mTvTime = findViewById(R.id.tv_time);
        mTvNum = findViewById(R.id.tv_num);
        mTvRemark = findViewById(R.id.tv_remark);
        mTvWaybill = findViewById(R.id.tv_waybill);
        mRlRemark = findViewById(R.id.rl_remark);
        mRlWaybill = findViewById(R.id.rl_waybill);
    }
}
