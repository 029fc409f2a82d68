/*
 * Shows the details of one frozen bill item, read from the serialized "detail" extra. The
 * "wallet_person" extra chooses which of the item's fields fill the title, channel and date rows,
 * and whether the order row is shown. Fields common to both entries, the status label and an
 * optional reason row are filled afterwards. The waybill row opens a statistics screen.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FrozenDetailBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

/**
 * 账单明细详情
 */
public class NewBillDetailActivity extends SxzCoreThemeActivity {

    private TitleLayout toolbarLayout;
    private TextView tvUnFrozenAccout; // 冻结金额
    private HCommonLinearLayout frozenStatusAction; //冻结状态
    private HCommonLinearLayout unTimeAction; //解冻时间
    private HCommonLinearLayout typeAction;//补贴类型
    private HCommonLinearLayout payTypeAction;//账户类型
    private HCommonLinearLayout payLoadAction;//打款渠道
    private HCommonLinearLayout payTimeAction;//打款到账日期
    private HCommonLinearLayout waybillAction;
    private HCommonLinearLayout orderIdAction;
    private HCommonLinearLayout companyAction;//所属公司
    private LinearLayout llReason;
    private TextView tvReason;
    /**
     * Read from "wallet_person" in init, with false when the extra is absent.
     */
    private Boolean personanEnter = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_frozen_bill_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        personanEnter = getIntent().getBooleanExtra("wallet_person", false);
        // The item must be present in the extra, because initView reads its fields without a null
        // check.
        FrozenDetailBean.FrozenWalletDetailsBean.ListBean details = (FrozenDetailBean.FrozenWalletDetailsBean.ListBean) getIntent().getSerializableExtra("detail");
        initView(details);
    }

    private void initView(FrozenDetailBean.FrozenWalletDetailsBean.ListBean details) {
        toolbarLayout = (TitleLayout) findViewById(R.id.toolbar_layout);
        tvUnFrozenAccout = (TextView) findViewById(R.id.tvUnFrozenAccout);
        frozenStatusAction = (HCommonLinearLayout) findViewById(R.id.frozenStatusAction);
        unTimeAction = (HCommonLinearLayout) findViewById(R.id.unTimeAction);
        typeAction = (HCommonLinearLayout) findViewById(R.id.typeAction);
        payTypeAction = (HCommonLinearLayout) findViewById(R.id.payTypeAction);
        payLoadAction = (HCommonLinearLayout) findViewById(R.id.payLoadAction);
        payTimeAction = (HCommonLinearLayout) findViewById(R.id.payTimeAction);
        waybillAction = (HCommonLinearLayout) findViewById(R.id.waybillAction);
        orderIdAction = (HCommonLinearLayout) findViewById(R.id.orderIdAction);
        companyAction = (HCommonLinearLayout) findViewById(R.id.company);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        tvReason = (TextView) findViewById(R.id.tv_frozen_reason);


        // The amount is formatted with two decimals from the item's fee.
        tvUnFrozenAccout.setText(CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(details.getFee())));
        tvUnFrozenAccout.setText(CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(details.getFee())));
        setStatusText(details.getStatus());
        unTimeAction.setContentText(details.getUnFrozenDate());

        // The personal entry shows the order row, the item's own title, the channel and the trade
        // date. It also relabels the unfreeze row for status 2.
        if (personanEnter) {
            orderIdAction.setVisibility(View.VISIBLE);
            typeAction.setContentText(details.getTitle());
            orderIdAction.setContentText(details.getOrderNo());
            payLoadAction.setContentText(CommonUtils.checkIsEmpty(details.getChannel()));
            payTimeAction.setContentText(CommonUtils.checkIsEmpty(details.getTradeDate()));
            if (2 == details.getStatus()) {
                unTimeAction.setDesText("退款时间");
            } else {
                unTimeAction.setDesText("解冻时间");
            }
        } else {
            // The other entry hides the order row, titles the item by its subsidy type, and uses
            // the receive channel and the account date.
            orderIdAction.setVisibility(View.GONE);
            typeAction.setContentText(getContentTitle(details.getSubsidyType()));
            payLoadAction.setContentText(CommonUtils.checkIsEmpty(details.getReceiveChannel()));
            payTimeAction.setContentText(CommonUtils.checkIsEmpty(details.getAccountDate()));
        }

        // The reason row is shown only for a non-empty remark; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(details.getRemark())) {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(details.getRemark());
        }


        payTypeAction.setContentText(CommonUtils.checkIsEmpty(details.getPaymentChannel()));
        companyAction.setContentText(CommonUtils.checkIsEmpty(details.getOrgName()));
        // The quantity is inserted into the count label with %s, so a null quantity is shown as
        // the text "null".
        waybillAction.setContentText(String.format("共%s条", details.getQty()));
        waybillAction.setOnClickListener(view ->
                Router.getInstance().build("/sto/statistics/peiffer_compensate").route());
    }

    /**
     * Uses the same type-to-title mapping as the list screen, but without the date suffix. Unknown
     * or null types give an empty string.
     */
    private String getContentTitle(String subsidyType) {

        if (TextUtils.equals("star", subsidyType)) {
            return "星激励";
        } else if (TextUtils.equals("starBeforeTax", subsidyType)) {
            return "星激励税前";
        } else if (TextUtils.equals("cmbEncourage", subsidyType)) {
            return "招商激励金";
        } else if (TextUtils.equals("directSubsidy", subsidyType)) {
            return "派费直达";
        } else if (TextUtils.equals("performanceDirectSubsidy", subsidyType)) {
            return "按需派费";
        } else if (TextUtils.equals("demand_delivery", subsidyType)) {
            return "裹裹按需派送";
        } else if (TextUtils.equals("springFestivalRedenvelope", subsidyType)) {
            return "春节红包";
        } else if (TextUtils.equals("fetchNewSubsidy", subsidyType)) {
            return "闪电寄推广活动";
        } else {
            return "";
        }
    }

    /**
     * Statuses 0, 1 and 2 get their own label and text color. Any other value gets empty text in
     * the default color.
     */
    private void setStatusText(int status) {
        String text = "";
        String textColor = "#999999";
        switch (status) {
            case 0:
                text = "待解冻";
                textColor = "#FF7300";

                break;
            case 1:
                text = "已解冻";
                break;
            case 2:
                text = "已退回";
                textColor = "#FF2D19";
                break;
        }
        frozenStatusAction.setContentText(text);
        // The row's inner content TextView is looked up by its id, so that only that text is
        // recolored.
        TextView textView = (TextView) frozenStatusAction.findViewById(R.id.common_llh_view_tv_content);
        textView.setTextColor(Color.parseColor(textColor));
    }
}
