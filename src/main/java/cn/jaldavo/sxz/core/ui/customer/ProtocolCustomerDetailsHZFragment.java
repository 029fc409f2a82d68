/*
 * Read-only detail page that the details activity shows for statuses other than rejected or
 * unprocessed. newInstance packs a ProtocolCustomer into the arguments, init unpacks it, and
 * handlerData copies its fields into the row views bound in initView. Tapping the phone row opens
 * a confirm dialog that dials the number.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 合作客户详情
 */
public class ProtocolCustomerDetailsHZFragment extends BaseFragment {
    private HCommonLinearLayout hclName;
    private HCommonLinearLayout hclTell;
    private TextView tvAddress;
    private TextView tvMark;
    private HCommonLinearLayout hclOrgName;
    private HCommonLinearLayout hclEmpName;
    private HCommonLinearLayout hclType;
    private HCommonLinearLayout hclService;
    /**
     * Set in init from the arguments; it stays null when there are none, which the phone click
     * checks.
     */
    private ProtocolCustomer data;


    private void assignViews(View view) {
        hclName = (HCommonLinearLayout) view.findViewById(R.id.hcl_name);
        hclTell = (HCommonLinearLayout) view.findViewById(R.id.hcl_tell);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvMark = (TextView) view.findViewById(R.id.tv_mark);
        hclOrgName = (HCommonLinearLayout) view.findViewById(R.id.hcl_org_name);
        hclEmpName = (HCommonLinearLayout) view.findViewById(R.id.hcl_emp_name);
        hclType = (HCommonLinearLayout) view.findViewById(R.id.hcl_type);
        hclService = (HCommonLinearLayout) view.findViewById(R.id.hcl_service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p_c_details_h_z;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // handlerData writes into these views, so they must be bound before init calls it.
        assignViews(rootView);
    }

    public static ProtocolCustomerDetailsHZFragment newInstance(ProtocolCustomer data) {
        ProtocolCustomerDetailsHZFragment fragment = new ProtocolCustomerDetailsHZFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in init.
        bundle.putParcelable("ProtocolCustomerDetails", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments nothing is filled in and data stays null.
        if (arguments == null) {
            return;
        }
        // handlerData dereferences data directly, so the argument must hold a non-null customer
        // under this key.
        data = arguments.getParcelable("ProtocolCustomerDetails");
        handlerData();
    }

    @Override
    public void setListener() {
        hclTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // The dialog is offered only when getMobile is non-empty; choosing the dial
                    // action dismisses it and then dials that same number.
                    if (!TextUtils.isEmpty(data.getMobile())) {
                        //点击手机号拨号
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "手机号",
                                "【 " + data.getMobile() + " 】", "取消", null, "拨打",
                                new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        CommonUtils.dialPhone(data.getMobile());
                                    }
                                });
                    }
                }
            }
        });
    }


    private void handlerData() {
        hclName.setContentText(data.getCustomerLinkMan());
        hclTell.setContentText(data.getCustomerMobile());
        tvAddress.setText(data.getAddress());
        tvMark.setText(data.getDescription());
        hclOrgName.setContentText(data.getSiteName());
        hclEmpName.setContentText(data.getEmployeeName());
        // Only "0" and "6" map to one of the two fixed labels; any other value leaves the row
        // content as it was.
        if (TextUtils.equals(data.getBalanceMode(), "0")) {
            hclType.setContentText("月结");
        } else if (TextUtils.equals(data.getBalanceMode(), "6")) {
            hclType.setContentText("日结");
        }
        // Only "1" shows the opened text; any other value, including null, shows the not-opened
        // text.
        hclService.setContentText(TextUtils.equals(data.getBlElecCustomer(), "1") ? "已开通" : "未开通");
    }
}
