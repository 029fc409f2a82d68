/*
 * Shows the details of one bill record. The static factory packs the record and an entry-source
 * flag into the arguments, handleArguments reads them back, initView binds the views and click
 * handlers, and init fills the views from the record. init uses both the fields set in
 * handleArguments and the views bound in initView, so it has to run after those two. Rows for
 * order number, mail number, remark, delivery period and organisation name are shown by whether
 * their fields are empty. The title decides which of the channel and receiver rows appear.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.tools.ConstUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

/**
 * 功能描述:交易详情页根据不同的交易类型（title）进行控件的状态设置
 * <p>
 * eg:充值、揽件显示交易渠道和接收方
 * 派费、补贴、网点代充值只显示接收方
 * 通信、电子面单只显示交易渠道
 */

public class DealDetailFragment extends BaseFragmentBridge {
    TextView tvDealMoney;
    TextView tvDealType;
    RelativeLayout rlDealFunc;
    TextView tvDealFuncType;
    RelativeLayout rlReciverFunc;
    RelativeLayout rlCompanyName;
    TextView tvDealTime;
    RelativeLayout rlDeliveryTime;
    TextView tvDeliveryTime;
    TextView tvDealTradeNo;
    LinearLayout rlOrderNo;
    TextView tvDealOrderNo;
    RelativeLayout rlMailNo;
    TextView tvDealMailNo;
    RelativeLayout rlRemark;
    TextView tvRemark;
    TextView tvCompanyName;

    /**
     * Record being displayed. When it is null, init fills nothing and every view keeps its layout
     * default.
     */
    private BillRecordInfo.BillInfoBean.ListBean detailInfo;
    //是否从个人入口进入
    private boolean personEnter = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_detail;
    }

    /**
     * The bundle keys "detailInfo" and "personEnter" must match the keys read back in
     * handleArguments.
     */
    public static DealDetailFragment newInstance(BillRecordInfo.BillInfoBean.ListBean detailInfo,
                                                 Boolean personEnter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("detailInfo", detailInfo);
        bundle.putBoolean("personEnter", personEnter);
        DealDetailFragment fragment = new DealDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        detailInfo = arguments.getParcelable("detailInfo");
        personEnter = arguments.getBoolean("personEnter");
    }

    @Override
    public void initView(View view) {
        tvDealMoney = view.findViewById(R.id.tv_dealMoney);
        tvDealType = view.findViewById(R.id.tv_dealType);
        rlDealFunc = view.findViewById(R.id.rl_dealFunc);
        tvDealFuncType = view.findViewById(R.id.tv_dealFuncType);
        rlReciverFunc = view.findViewById(R.id.rl_reciverFunc);
        rlCompanyName = view.findViewById(R.id.rl_company_name);
        tvDealTime = view.findViewById(R.id.tv_dealTime);
        rlDeliveryTime = view.findViewById(R.id.rl_delivery_time);
        tvDeliveryTime = view.findViewById(R.id.tv_delivery_time);
        tvDealTradeNo = view.findViewById(R.id.tv_dealTradeNo);
        rlOrderNo = view.findViewById(R.id.rl_orderNo);
        tvDealOrderNo = view.findViewById(R.id.tv_dealOrderNo);
        rlMailNo = view.findViewById(R.id.rl_mailNo);
        tvDealMailNo = view.findViewById(R.id.tv_dealMailNo);
        rlRemark = view.findViewById(R.id.rl_remark);
        tvRemark = view.findViewById(R.id.tv_remark);
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        // Opens the simple order detail route with the record's order number. The order row is
        // hidden when that number is empty, so this is only reached with a non-empty number.
        tvDealOrderNo.setOnClickListener(v -> {
            Router.getInstance().build("/sto/order/simplle_order_detail")
                    .paramString("orderId", detailInfo.getOrderNo())
                    .route();
        });
        // The copy icon copies whatever text the order number view currently holds.
        view.findViewById(R.id.iv_copy)
                .setOnClickListener(v -> CommonUtils.copy(tvDealOrderNo));

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (detailInfo != null) {
            String subsidyType = detailInfo.getSubsidyType();
            tvDealMoney.setText(CommonUtils.formatMoneyWithTwoDecemial(detailInfo.getTotalAmount()));
            // Appends the subsidy type, mapped through ConstUtils.getPayType, in parentheses only
            // when it is non-empty. For title "补贴" with subsidy type "directSubsidy" the label is
            // "补贴(" plus the mapped value plus ")".
            tvDealType.setText(detailInfo.getTitle()+(!TextUtils.isEmpty(subsidyType)?"("+ConstUtils.getPayType(subsidyType)+")":""));
            tvDealTime.setText(detailInfo.getCreateTime());
            tvDealTradeNo.setText(detailInfo.getTradeNo());
            if (TextUtils.isEmpty(detailInfo.getOrderNo())) {
                // The whole order row is hidden, so the order number view keeps its layout text.
                rlOrderNo.setVisibility(View.GONE);
            } else {
                tvDealOrderNo.setText(detailInfo.getOrderNo());
            }
            if (TextUtils.isEmpty(detailInfo.getMailNo())) {
                rlMailNo.setVisibility(View.GONE);
                // A dash placeholder is set even though the row is hidden.
                tvDealMailNo.setText("—");
            } else {
                rlMailNo.setVisibility(View.VISIBLE);
                tvDealMailNo.setText(detailInfo.getMailNo());
            }
            //备注不为空时显示备注
            if (!TextUtils.isEmpty(detailInfo.getRemark())) {
                // The remark row is only ever made visible here and never hidden, so an empty
                // remark leaves the layout's default visibility.
                tvRemark.setText(detailInfo.getRemark());
                rlRemark.setVisibility(View.VISIBLE);
            }
            //直接补贴中显示时间段
            if (!TextUtils.isEmpty(subsidyType)) {
                String remark = detailInfo.getRemark();
                // For direct subsidies the remark is also shown as the delivery period, so the
                // same text fills two rows.
                if (TextUtils.equals(subsidyType, "directSubsidy") && !TextUtils.isEmpty(remark)) {
                    tvDeliveryTime.setText(remark);
                    rlDeliveryTime.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(detailInfo.getOrgName())) {
                rlCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.setText(detailInfo.getOrgName());
            }
            //交易类型，根据title状态进行分类显示
            String title = detailInfo.getTitle();
            // A title that matches no case leaves the channel and receiver rows at their layout
            // defaults.
            switch (title) {
                case "充值":
                case "揽件":
                    rlDealFunc.setVisibility(View.VISIBLE);
                    rlReciverFunc.setVisibility(View.VISIBLE);
                    // From the personal entry, the channel is shown as received. Otherwise it is
                    // mapped through ConstUtils.getPayType, as in the communication and e-waybill
                    // case.
                    if (personEnter) {
                        tvDealFuncType.setText(detailInfo.getPayChannel());
                    } else {
                        tvDealFuncType.setText(ConstUtils.getPayType(detailInfo.getPayChannel()));
                    }
                    break;
                case "补贴":
                case "派费":
                case "网点代充值":
                    rlDealFunc.setVisibility(View.GONE);
                    rlReciverFunc.setVisibility(View.VISIBLE);
                    break;
                case "通信":
                case "电子面单":
                    rlDealFunc.setVisibility(View.VISIBLE);
                    rlReciverFunc.setVisibility(View.GONE);
                    tvDealFuncType.setText(ConstUtils.getPayType(detailInfo.getPayChannel()));
                    break;
            }

        }
    }

}
