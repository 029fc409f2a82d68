/*
 * Shows the detail of one employee bill item passed in through the starting Intent. init finds
 * every view first, then reads the "type" string and the Parcelable "data" extra, and binds them.
 * The title and waybill number are always filled. Only one of three sections (delivery, transfer
 * or fine) is made visible and filled, chosen by type "1", "2" or "3". The copy button passes the
 * waybill TextView to CommonUtils.copy.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.EmployeeBillDetailListBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

public class EmployeeBillDetailActivity extends SxzCoreThemeActivity {

    private TextView mTvWaybill;
    private TextView mTvCopy;
    private TextView mTvDeliveryShouldMoney;
    private TextView mTvDeliveryBasicFee;
    private TextView mTvDeliveryBigFee;
    private TitleLayout mTitle;
    private TextView mTvDeliveryUnSign;
    private TextView mTvDeliveryUnArrived;
    private TextView mTvDeliveryNetName;
    private TextView mTvDeliveryEmployeeName;
    private TextView mTvDeliverySignTime;
    private TextView mTvDeliveryArriveTime;
    private TextView mTvDeliveryTimeTotal;
    private LinearLayout mLLTransArea;
    private LinearLayout mLLDeliveryArea;
    private TextView mTvTransShouldFee;
    private TextView mTvTransFee;
    private TextView mTvTransExtraFee;
    private TextView mTvTransPreBillFee;
    private TextView mTvTransSettleWeight;
    private TextView mTvTransValumeWeight;
    private TextView mTvTransWeight;
    private TextView mTvTransAveWeight;
    private TextView mTvTransThreeWidth;
    private TextView mTvTransDestPro;
    private TextView mTvTransDestCity;
    private TextView mTvTransTransType;
    private TextView mTvTransGoodsType;
    private TextView mTvTransCustomerName;
    private TextView mTvTransBillPerson;
    private TextView mTvTransCollectPerson;
    private TextView mTvTransSignNet;
    private TextView mTvTransSignTime;
    private TextView mTvTransRemark;
    private TextView mTvTime;
    private LinearLayout mLLFineArea;
    private TextView mTvFineShouldAmount;
    private TextView mTvFineCatag;
    private TextView mTvFineInOut;
    private TextView mTvFineCollectPerson;
    private TextView mTvFineDeliveryPerson;
    private TextView mTvFineReason;
    private TextView mTvFineReamark;
    private TextView mTvDest;
    private RelativeLayout mRlDest;
    /**
     * Must be present in the Intent: bindDataToView calls methods on it with no null check.
     */
    private EmployeeBillDetailListBean mInfo;
    /**
     * Any value other than "1", "2" or "3", including null, leaves only the waybill number filled
     * and keeps the default title.
     */
    private String mBillType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_bill_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView has to come first because every bind method writes into the view fields it
        // assigns.
        initView();
        mBillType = getIntent().getStringExtra("type");
        mInfo = getIntent().getParcelableExtra("data");
        bindDataToView();
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copy(mTvWaybill);
            }
        });
    }

    private void bindDataToView() {
        bindTitle();
        mTvWaybill.setText(mInfo.getWaybillNo());
        // Delivery and transfer are chained, while fine is tested separately; since the type is a
        // single string, at most one section is filled either way.
        if (TextUtils.equals("1", mBillType)) {//派件
            bindDeliveryView();
        } else if (TextUtils.equals("2", mBillType)) {//中转
            bindTransView();
        }
        if (TextUtils.equals("3", mBillType)) {//罚款
            bindFineView();
        }
    }

    /**
     * The whole body is wrapped in try, so if parsing the amount throws, every field after it
     * stays empty.
     */
    private void bindFineView() {
        try {
            mLLFineArea.setVisibility(View.VISIBLE);
            // The amount is parsed as a double and its sign dropped, so "-12.5" is shown as
            // "12.5". A null or non-numeric value throws and is caught below.
            mTvFineShouldAmount.setText(String.valueOf(Math.abs(Double.valueOf(mInfo.getSettleAmount()))));
            mTvFineCatag.setText(mInfo.getHeadquarterFeeTypeName());
            mTvFineInOut.setText(mInfo.getSendArriveFlagStr());
            mTvFineCollectPerson.setText(mInfo.getReceiveUser());
            mTvFineDeliveryPerson.setText(mInfo.getDeliveryUser());
            mTvFineReason.setText(mInfo.getSummary());
            mTvFineReamark.setText(mInfo.getRemark());
            // mTvTime is shared by all three sections, and each writes its own source: billing
            // date here, settle time for transfer, create time for delivery.
            mTvTime.setText(mInfo.getBillingDate());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the transfer section by copying the bean's strings as they are, with no formatting or
     * fallback text.
     */
    private void bindTransView() {
        mLLTransArea.setVisibility(View.VISIBLE);
        mTvTransShouldFee.setText(mInfo.getReceivableAmount());
        mTvTransShouldFee.setText(mInfo.getReceivableAmount());
        mTvTransFee.setText(mInfo.getSettleAmount());
        mTvTransExtraFee.setText(mInfo.getExtraCharge());
        mTvTransPreBillFee.setText(mInfo.getWaybillFeeAdvance());
        mTvTransSettleWeight.setText(mInfo.getSettleWeight());
        mTvTransValumeWeight.setText(mInfo.getVolumeWeight());
        mTvTransWeight.setText(mInfo.getSettleRealWeight());
        mTvTransAveWeight.setText(mInfo.getAverageWeight());
        mTvTransThreeWidth.setText(mInfo.getLengthWideHeight());
        mTvTransDestPro.setText(mInfo.getSettleDestProvince());
        mTvTransDestCity.setText(mInfo.getSettleDestCity());
        mTvTransTransType.setText(mInfo.getTransportType());
        mTvTransGoodsType.setText(mInfo.getGoodsType());
        mTvTransCustomerName.setText(mInfo.getOrderCustomerName());
        mTvTransBillPerson.setText(mInfo.getWaybillGrantObjectName());
        mTvTransCollectPerson.setText(mInfo.getTakingUserName());
        mTvTransSignNet.setText(mInfo.getSignSite());
        mTvTransSignTime.setText(mInfo.getSignTime());
        mTvTransRemark.setText(mInfo.getRemark());
        // Province and city are joined with no separator. This row is visible only because
        // bindTitle reveals rl_dest for type "2".
        mTvDest.setText(mInfo.getSettleDestProvince() + mInfo.getSettleDestCity());
        mTvTime.setText(mInfo.getSettleTime());
    }

    /**
     * Fills the delivery section with income amounts, site and employee names, sign and arrive
     * times, and the delivery duration, copied as they are.
     */
    private void bindDeliveryView() {
        mLLDeliveryArea.setVisibility(View.VISIBLE);
        mTvDeliveryShouldMoney.setText(mInfo.getIncomeTotal());
        mTvDeliveryBasicFee.setText(mInfo.getIncomeBaseDeliverFee());
        mTvDeliveryBigFee.setText(mInfo.getIncomeLargeSizedObjectDeliverFee());
        mTvDeliveryUnSign.setText(mInfo.getIncomeArriveUnSignFine());
        mTvDeliveryUnArrived.setText(mInfo.getIncomeParentSignUnArriveFine());
        mTvDeliveryNetName.setText(mInfo.getDeliverSiteName());
        mTvDeliveryEmployeeName.setText(mInfo.getDeliverEmployeeName());
        mTvDeliverySignTime.setText(mInfo.getSignTime());
        mTvDeliveryArriveTime.setText(mInfo.getArriveTime());
        mTvDeliveryTimeTotal.setText(mInfo.getDeliverTimeLast());
        mTvTime.setText(mInfo.getCreateTime());

    }

    /**
     * Besides setting the title, type "2" also reveals the destination row, which the other types
     * never show.
     */
    private void bindTitle() {
        if (TextUtils.equals("1", mBillType)) {//派件
            mTitle.setTitle("派费明细");
        } else if (TextUtils.equals("2", mBillType)) {//中转
            mTitle.setTitle("中转费明细");
            mRlDest.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("3", mBillType)) {//罚款
            mTitle.setTitle("罚款明细");
        }
    }

    /**
     * Sections are only ever made visible, never hidden, so their starting visibility comes from
     * the layout.
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mTvWaybill = findViewById(R.id.tv_waybill);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvTime = findViewById(R.id.tv_time);
        mTvDest = findViewById(R.id.tv_dest);
        mRlDest = findViewById(R.id.rl_dest);
        initTransView();
        initDeliveryView();
        initFineView();
    }

    /**
     * Looks up the fine section container and its fields; bindFineView makes the container
     * visible.
     */
    private void initFineView() {
        mLLFineArea = findViewById(R.id.ll_fine_area);
        mTvFineShouldAmount = findViewById(R.id.tv_fine_should_amount);
        mTvFineCatag = findViewById(R.id.tv_fine_catag);
        mTvFineInOut = findViewById(R.id.tv_fine_inout);
        mTvFineCollectPerson = findViewById(R.id.tv_fine_collect_person);
        mTvFineDeliveryPerson = findViewById(R.id.tv_fine_delivery_person);
        mTvFineReason = findViewById(R.id.tv_fine_reason);
        mTvFineReamark = findViewById(R.id.tv_fine_remark);
    }

    /**
     * Looks up the delivery section container and its fields; bindDeliveryView makes the container
     * visible.
     */
    private void initDeliveryView() {
        mLLDeliveryArea = findViewById(R.id.ll_delivery_area);
        mTvDeliveryShouldMoney = findViewById(R.id.tv_delivery_should_amount);
        mTvDeliveryBasicFee = findViewById(R.id.tv_delivery_basic_fee);
        mTvDeliveryBigFee = findViewById(R.id.tv_delivery_big_fee);
        mTvDeliveryUnSign = findViewById(R.id.tv_delivery_unsin);
        mTvDeliveryUnArrived = findViewById(R.id.tv_delivery_unarrived);
        mTvDeliveryNetName = findViewById(R.id.tv_delivery_net);
        mTvDeliveryEmployeeName = findViewById(R.id.tv_delivery_employee);
        mTvDeliverySignTime = findViewById(R.id.tv_delivery_sign_time);
        mTvDeliveryArriveTime = findViewById(R.id.tv_delivery_arrive_time);
        mTvDeliveryTimeTotal = findViewById(R.id.tv_delivery_time_total);
    }

    /**
     * Looks up the transfer section container and its fields; bindTransView makes the container
     * visible.
     */
    private void initTransView() {
        mLLTransArea = findViewById(R.id.ll_trans_area);
        mTvTransShouldFee = findViewById(R.id.tv_trans_should_amount);
        mTvTransFee = findViewById(R.id.tv_trans_trans_fee);
        mTvTransFee = findViewById(R.id.tv_trans_trans_fee);
        mTvTransExtraFee = findViewById(R.id.tv_trans_extra_fee);
        mTvTransPreBillFee = findViewById(R.id.tv_trans_pre_bill);
        mTvTransSettleWeight = findViewById(R.id.tv_trans_weight_settle);
        mTvTransValumeWeight = findViewById(R.id.tv_trans_weight_valume);
        mTvTransWeight = findViewById(R.id.tv_trans_weight);
        mTvTransAveWeight = findViewById(R.id.tv_trans_weight_ave);
        mTvTransThreeWidth = findViewById(R.id.tv_trans_weight_three_width);
        mTvTransDestPro = findViewById(R.id.tv_trans_dest_province);
        mTvTransDestCity = findViewById(R.id.tv_trans_dest_city);
        mTvTransTransType = findViewById(R.id.tv_trans_trans_type);
        mTvTransGoodsType = findViewById(R.id.tv_trans_goods_type);
        mTvTransCustomerName = findViewById(R.id.tv_trans_customer_name);
        mTvTransBillPerson = findViewById(R.id.tv_trans_bill_person);
        mTvTransCollectPerson = findViewById(R.id.tv_trans_collect_person);
        mTvTransSignNet = findViewById(R.id.tv_trans_sign_net);
        mTvTransSignTime = findViewById(R.id.tv_trans_sign_time);
        mTvTransRemark = findViewById(R.id.tv_trans_remark);
    }


}
