/*
 * Shows one cooperating customer's details. init reads an id and a code from the intent. getData
 * requests a ProtocolCustomer by id when one is present, otherwise by code, and both requests end
 * in handlerData. handlerData fills the header views, keeps the result in mData and swaps one of
 * three fragments into fl according to the audit status. The QR icon routes to a send-QR page with
 * the code, the displayed name and mData. An event with request code 2001 repeats the same load.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import retrofit2.Call;

/**
 * 合作客户详情
 */
public class ProtocolCustomerDetailsActivity extends SxzCoreThemeActivity {
    private TitleLayout tl;
    private TextView tvLabel;
    private TextView tvCustomer;
    private TextView tvCustomerName;
    private TextView tvCustomerCode;
    private ImageView ivQrCode;
    private FrameLayout fl;
    String customerCode;
    String id;
    /**
     * Intent keys read in init; the code, name and info keys are also the parameter names sent on
     * the QR route.
     */
    public static final String CUSTOMER_ID_KEY = "id";
    public static final String CUSTOMER_CODE_KEY = "code";
    public static final String CUSTOMER_NAME = "name";
    public static final String CUSTOMER_INFO = "customer_info";
    private User user = LoginUserManager.getInstance().getUser();// 当前员工信息

    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerCode = (TextView) findViewById(R.id.tv_customer_code);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrCode);
        fl = (FrameLayout) findViewById(R.id.fl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_customer_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE_KEY);
        id = getIntent().getStringExtra(CUSTOMER_ID_KEY);
        // Views are bound first because the request callbacks write into them.
        getData();
    }

    @Override
    public void setListener() {
        super.setListener();
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the name currently displayed, and mData stays null until a request has
                // succeeded.
                String name = CommonUtils.getTextString(tvCustomer);
                Router.getInstance().build("/sto/client/protocol/send_qrcode")
                        .paramString(CUSTOMER_CODE_KEY, ProtocolCustomerDetailsActivity.this.customerCode)
                        .paramString(CUSTOMER_NAME, CommonUtils.checkIsEmpty(name))
                        .paramParcelable(CUSTOMER_INFO, mData)
                        .route();
            }
        });
    }

    private void getData() {
        // Data is requested by id when an id was passed, otherwise by code. With neither, nothing
        // is loaded and the views keep their layout defaults.
        if (!TextUtils.isEmpty(id)) {
            //合作申请
            getMyCustomerApplyDetails();
        } else if (!TextUtils.isEmpty(customerCode)) {
            getMyCustomerDetailsByCode();
        }
    }

    private void getMyCustomerApplyDetails() {
        Call call = ApiFactory.getApiService(CustomerApi.class).getMyCustomerApplyDetails(id);
        // Each request shows a CommonLoadingDialog handed to the callback; only success is
        // overridden here, so failures are handled by StoResultCallBack.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<ProtocolCustomer>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(ProtocolCustomer data) {
                handlerData(data);
            }
        });
    }


    private void getMyCustomerDetailsByCode() {
        // Uses the same callback shape as the id path, so the screen renders identically whichever
        // key loaded it.
        Call call = ApiFactory.getApiService(CustomerApi.class).getMyProtocolCustomerDetail(customerCode);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<ProtocolCustomer>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(ProtocolCustomer data) {
                handlerData(data);
            }
        });
    }

    /**
     * Last successful result; forwarded to the QR route under CUSTOMER_INFO.
     */
    private ProtocolCustomer mData;

    private void handlerData(ProtocolCustomer data) {
        // A null body leaves the previous views, mData and fragment as they were.
        if (null == data) {
            return;
        }
        mData = data;
        String customerName = data.getCustomerName();
        if (customerName != null) {
            // The label takes the first four characters, split two per line: "ABCDEF" becomes
            // "AB", a line break, then "CD". Shorter names are shown whole, and a null name leaves
            // the label untouched.
            if (customerName.length() >= 4) {
                String label = data.getCustomerName().substring(0, 4);
                label = label.substring(0, 2) + "\n" + label.substring(2);
                tvLabel.setText(label);
            } else {
                tvLabel.setText(customerName);
            }
        }

        tvCustomer.setText(customerName);
        // These views are only ever made visible here, never hidden again, so a refresh with empty
        // values keeps the earlier text on screen.
        if (!TextUtils.isEmpty(data.getCustomerFullName())) {
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerName.setText(data.getCustomerFullName());
        }
        if (!TextUtils.isEmpty(data.getCustomerCode())) {
            tvCustomerCode.setVisibility(View.VISIBLE);
            tvCustomerCode.setText(data.getCustomerCode());
        }


        BaseFragment fragment;
        String auditStatus = data.getAuditStatus();
        // The audit status picks the page: the rejected value gets the refuse fragment, the
        // unprocessed value gets ProtocolCustomerDetailsSHFragment, and any other value, including
        // null, gets the HZ fragment.
        if (TextUtils.equals(auditStatus, "审核驳回")) {
            fragment = ProtocolCustomerDetailsRefuseFragment.newInstance(data);
        } else if (TextUtils.equals(auditStatus, "未处理")) {
            fragment = ProtocolCustomerDetailsSHFragment.newInstance(data);
        } else {
            fragment = ProtocolCustomerDetailsHZFragment.newInstance(data);
            // Only this branch changes the QR icon, showing it only when the screen was opened
            // with a code; the other branches leave its visibility unchanged.
            if (TextUtils.isEmpty(customerCode)) {
                ivQrCode.setVisibility(View.GONE);
            } else {
                ivQrCode.setVisibility(View.VISIBLE);
            }
        }
        // replace removes whatever fragment an earlier load put in fl, so a refresh does not stack
        // pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, fragment).commit();
    }

    @Override
    public boolean isUseEventBus() {
        // Returning true enables eventMain below.
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        switch (event.requestCode) {
            // Request code 2001 reloads through getData, so the same id-or-code rule applies.
            case 2001:
                //刷新页面
                getData();
                break;
        }
    }
}
