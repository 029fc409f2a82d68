/*
 * Shows the rejection reason and contact details of a customer whose application was rejected.
 * newInstance stores the customer as a Parcelable argument, init reads it back, and handlerData
 * writes it to the views bound in initView.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;

/**
 * 合作客户详情--驳回状态
 */
public class ProtocolCustomerDetailsRefuseFragment extends BaseFragment {
    private ProtocolCustomer data;
    private TextView tvRefuseCause;
    private HCommonLinearLayout hclName;
    private HCommonLinearLayout hclTell;
    private TextView tvAddress;


    private void assignViews(View view) {
        tvRefuseCause = (TextView) view.findViewById(R.id.tv_refuse_cause);
        hclName = (HCommonLinearLayout) view.findViewById(R.id.hcl_name);
        hclTell = (HCommonLinearLayout) view.findViewById(R.id.hcl_tell);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p_c_details_refuese;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        assignViews(rootView);
    }

    public static ProtocolCustomerDetailsRefuseFragment newInstance(ProtocolCustomer data) {
        ProtocolCustomerDetailsRefuseFragment fragment = new ProtocolCustomerDetailsRefuseFragment();
        Bundle bundle = new Bundle();
        // Uses the same argument key as the HZ fragment; init reads it back.
        bundle.putParcelable("ProtocolCustomerDetails", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments nothing is filled in.
        if (arguments == null) {
            return;
        }
        data = arguments.getParcelable("ProtocolCustomerDetails");
        handlerData();
    }

    @Override
    public void setListener() {

    }

    /**
     * Requires data to be non-null and the views already bound; values go to the views as they
     * are, with no empty checks.
     */
    private void handlerData() {
        tvRefuseCause.setText(data.getRefuseReason());
        hclName.setContentText(data.getCustomerLinkMan());
        hclTell.setContentText(data.getCustomerMobile());
        tvAddress.setText(data.getAddress());
    }
}
