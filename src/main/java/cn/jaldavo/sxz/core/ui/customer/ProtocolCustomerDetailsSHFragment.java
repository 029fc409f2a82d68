/*
 * Shows one protocol customer's details for review and builds the request that submits the review
 * result. The customer object comes from the fragment arguments, and handlerData copies it into
 * the rows. The settlement-type picker writes its choice back into that same object.
 * handlerProtocolCustomer then reads the object's id and balance mode, together with the current
 * switch state and auditState, and posts a MessageEvent with code 2001 when the server answers
 * "000". The data field is the state shared by the listeners, the picker and the request.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 协议客户详情-审核
 */
public class ProtocolCustomerDetailsSHFragment extends BaseFragment {

    public static final String PROTOCOL_CUSTOMER_KEY = "protocol_customer_key";
    private HCommonLinearLayout hclName;
    private HCommonLinearLayout hclTell;
    private TextView tvAddress;
    private HCommonLinearLayout hclOrgName;
    private HCommonLinearLayout hclEmpName;
    private HCommonLinearLayout hclType;
    private SwitchButton sbService;
    private TextView tvRefuse;
    private TextView tvHZ;
    /**
     * Set once in init from the arguments, then changed in place by the settlement picker, so a
     * request built afterwards carries the latest choice.
     */
    private ProtocolCustomer data;
    /**
     * Sent unchanged as the auditState field of the handling request.
     */
    private String auditState;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p_c_details_s_h;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        hclName = view.findViewById(R.id.hcl_name);
        hclTell = view.findViewById(R.id.hcl_tell);
        tvAddress = view.findViewById(R.id.tv_address);
        hclOrgName = view.findViewById(R.id.hcl_org_name);
        hclEmpName = view.findViewById(R.id.hcl_emp_name);
        hclType = view.findViewById(R.id.hcl_type);
        sbService = view.findViewById(R.id.sb_service);
        tvRefuse = view.findViewById(R.id.tv_refuse);
        tvHZ = view.findViewById(R.id.tv_h_z);
    }

    /**
     * Stores the customer under "ProtocolCustomerDetails", which is the exact key init reads back,
     * so the two strings must stay identical.
     */
    public static ProtocolCustomerDetailsSHFragment newInstance(ProtocolCustomer protocolCustomer) {
        ProtocolCustomerDetailsSHFragment fragment = new ProtocolCustomerDetailsSHFragment();
        Bundle args = new Bundle();
        args.putParcelable("ProtocolCustomerDetails", protocolCustomer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Without arguments, init returns before handlerData, so the rows keep their layout
        // defaults and data stays null; the click listeners check data for null for this case.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        data = bundle.getParcelable("ProtocolCustomerDetails");
        handlerData();
    }

    @Override
    public void setListener() {
        // Tapping the phone row shows a confirmation with getMobile in brackets and dials only on
        // confirm; a null customer or an empty number does nothing.
        hclTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || TextUtils.isEmpty(data.getMobile())) {
                    return;
                }
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "【 " + data.getMobile() + " 】",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                CommonUtils.dialPhone(data.getMobile());


                            }
                        });
            }
        });

        // The picker writes into data, so it is only opened once a customer is loaded.
        hclType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }

                showBillPeriodDialog();
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This only shows an info toast; no request is sent.
        tvHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToastUtils.showInfoToast("网点审核中");
            }
        });
    }

    /**
     * Each sheet item uses its label as its tag, and the tag is mapped to a code: 月结 to "0" and 日结
     * to "6". For example, picking 日结 sets the row text to 日结 and data's balance mode to "6".
     * Cancelling leaves both unchanged.
     */
    protected void showBillPeriodDialog() {
        final CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(getContext());
        build.addItem("月结", "月结");
        build.addItem("日结", "日结");
        build.setCancelText("取消");

        build.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                hclType.setContentText(tag);
                if (TextUtils.equals(tag, "月结")) {
                    data.setBalanceMode("0");
                }
                if (TextUtils.equals(tag, "日结")) {
                    data.setBalanceMode("6");
                }
                dialog.dismiss();
            }
        });

        build.build().show();
    }

    /**
     * An empty or null balance mode is first normalised to "0", so the screen and any later
     * request both treat it as monthly. A mode other than "0" or "6" leaves the type row with its
     * layout text. The switch is checked only when blElecCustomer equals "1".
     */
    private void handlerData() {
        hclName.setContentText(data.getCustomerLinkMan());
        hclTell.setContentText(data.getCustomerMobile());
        tvAddress.setText(data.getAddress());
        hclOrgName.setContentText(data.getSiteName());
        hclEmpName.setContentText(data.getEmployeeName());
        if (TextUtils.isEmpty(data.getBalanceMode())) {
            data.setBalanceMode("0");
        }
        if (TextUtils.equals(data.getBalanceMode(), "0")) {
            hclType.setContentText("月结");
        } else if (TextUtils.equals(data.getBalanceMode(), "6")) {
            hclType.setContentText("日结");
        }
        sbService.setChecked(TextUtils.equals(data.getBlElecCustomer(), "1"));
    }

    /**
     * 处理客户
     */
    private void handlerProtocolCustomer() {
        // isApplyElec is taken from the switch at send time, as "1" when checked and "0"
        // otherwise, not from the stored customer.
        Map<String, Object> params = new HashMap<>();
        params.put("id", data.getId());
        params.put("balanceMode", data.getBalanceMode());
        params.put("isApplyElec", sbService.isChecked() ? "1" : "0");
        params.put("auditState", auditState);

        Call call = ApiFactory.getApiService(CustomerApi.class).handlerProtocolCustomer(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only a non-null result with respCode "000" posts the event; any other code is
                // silent, and failures reported through onFailure show their message as an error
                // toast.
                if (result != null && TextUtils.equals(result.respCode, "000")) {
                    EventBus.getDefault().post(new MessageEvent<>(2001));
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                MyToastUtils.showErrorToast(message);
            }
        });
    }
}
