/*
 * Shows one business customer's detail and lets the employee change its waybill sharing type, edit
 * its count, open its quotation, export or view its history, or unbind it. The activity takes the
 * customer ID from the intent, loads the list of allowed waybill types once in init, and reloads
 * the detail on every resume. mDetail, mCount and mAuthList are filled only by network callbacks,
 * and the click handlers read them, so they depend on those requests having returned. A type
 * change or an unbind also goes through the server and then either reloads the detail or closes
 * the screen.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AuthWaybillTypeBean;
import cn.jaldavo.sxz.core.bean.BusinessCustomerDetailBean;
import cn.jaldavo.sxz.core.constant.BusinessCustomerWaybillTypeEnum;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandleAuthListener;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.flutter.FlutterRouter;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class BusinessCustomerDetailActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    /**
     * Key for the customer ID in routed parameters; its text matches the literal extra that init
     * reads.
     */
    public static String CUSTOMERID = "customerId";
    private String mCustomerId;
    private Button mIvIcon;
    private TextView mTvName;
    private TextView mTvMobile;
    private Button mBtnBillType;
    private TextView mTvCurrent;
    private TextView mTvLast;
    private BusinessCustomerDetailBean mDetail;
    private TextView mTvBillType;
    private TextView mTvBillCount;
    private RelativeLayout mRlWaybillCount;
    /**
     * Waybill types the bill-type dialog offers, filled asynchronously by getAuthType; it stays
     * empty until that request succeeds.
     */
    private List<AuthWaybillTypeBean> mAuthList = new ArrayList<>();
    /**
     * Available count from the last loaded detail, passed as a string to the count-edit screen.
     */
    private String mCount;
    private TextView tv_quotation;
    private RelativeLayout rl_quotation;
    /**
     * Read once when the activity is created; it decides in initView whether the quotation row is
     * hidden.
     */
    private User user = LoginUserManager.getInstance().getUser();

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_business_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The key here has the same text as CUSTOMERID.
        mCustomerId = getIntent().getStringExtra("customerId");
        initView();
        // Loaded only once per activity instance, unlike the detail, which reloads on every
        // resume.
        getAuthType();
    }

    private void getAuthType() {
        Map<String, Object> map = new HashMap<>();
        // Fixed request value of "0"; the response replaces mAuthList only when it is non-null, so
        // a null response keeps the earlier list.
        map.put("sourceType", "0");
        Call call = ApiFactory.getApiService(HomeApi.class).getAuthWaybillType(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<AuthWaybillTypeBean>>() {
            @Override
            public void success(List<AuthWaybillTypeBean> data) {
                if (data != null) {
                    mAuthList.clear();
                    mAuthList.addAll(data);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the count-edit, quotation or other routed
        // screens shows fresh server data.
        getData();
    }

    private void getData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("customerId", mCustomerId);
        map.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        Call call = ApiFactory.getApiService(CustomerApi.class)
                .getBusinessCustomerDetail(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call,
                new StoResultCallBack<BusinessCustomerDetailBean>(new CommonLoadingDialog(BusinessCustomerDetailActivity.this)) {
                    @Override
                    public void success(BusinessCustomerDetailBean customerDetailBean) {
                        if (customerDetailBean != null) {
                            mDetail = customerDetailBean;
                            tv_quotation.setText(CommonUtils.checkIsEmpty(customerDetailBean.getPriceSheetName()));
                            mTvName.setText(customerDetailBean.getName());
                            mTvMobile.setText(customerDetailBean.getMobile());
                            mTvBillType.setText(customerDetailBean.getWaybillTypeDesc());
                            //不共享运单的客户隐藏运单类型按钮和票数
                            if (TextUtils.equals(customerDetailBean.getWaybillType(), BusinessCustomerWaybillTypeEnum.NOSHARING.getCode())) {
                                // A customer whose waybill type equals the NOSHARING code gets
                                // neither the type button nor the waybill count row; any other
                                // type shows both.
                                mBtnBillType.setVisibility(View.GONE);
                                mRlWaybillCount.setVisibility(View.GONE);
                            } else {
                                mBtnBillType.setVisibility(View.VISIBLE);
                                mBtnBillType.setText(customerDetailBean.getWaybillTypeDesc());
                                mRlWaybillCount.setVisibility(View.VISIBLE);
                            }
                            // Count type "1" shows the numeric available count plus a unit
                            // character, so "50" shows as "50票"; any other type shows the server's
                            // description instead.
                            if (TextUtils.equals("1", customerDetailBean.getWaybillCountType())) {
                                mTvBillCount.setText(customerDetailBean.getAvailableCount() + "票");
                            } else {
                                mTvBillCount.setText(customerDetailBean.getWaybillCountTypeDesc());
                            }
                            mTvCurrent.setText(customerDetailBean.getCurrentMonthCount());
                            mTvLast.setText(customerDetailBean.getLastMonthCount());
                            // The avatar button shows the first character of the name only when
                            // the trimmed name is non-empty, so a blank name leaves the earlier
                            // text in place.
                            if (!TextUtils.isEmpty(customerDetailBean.getName().trim())) {
                                mIvIcon.setText(customerDetailBean.getName().substring(0, 1));
                            }
                            // Kept so the count-edit screen can open with the current value.
                            mCount = customerDetailBean.getAvailableCount();
                            mBtnBillType.setText(customerDetailBean.getWaybillTypeDesc());
                        }
                    }
                });
    }

    private void initView() {
        mIvIcon = findViewById(R.id.iv_logo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvMobile = (TextView) findViewById(R.id.tv_phone);
        mBtnBillType = (Button) findViewById(R.id.btn_bill_sheet);
        mTvCurrent = (TextView) findViewById(R.id.tv_current_month);
        mTvLast = (TextView) findViewById(R.id.tv_last_month);
        mTvBillType = (TextView) findViewById(R.id.tv_bill_type);
        mTvBillCount = (TextView) findViewById(R.id.tv_waybill_count);
        mRlWaybillCount = (RelativeLayout) findViewById(R.id.rl_waybill_count);
        tv_quotation = findViewById(R.id.tv_quotation);
        rl_quotation = findViewById(R.id.rl_quotation);
        findViewById(R.id.rl_bill_type).setOnClickListener(this);
        findViewById(R.id.rl_waybill_count).setOnClickListener(this);
        findViewById(R.id.rl_record).setOnClickListener(this);
        findViewById(R.id.rl_export).setOnClickListener(this);
        findViewById(R.id.btn_unbind).setOnClickListener(this);
        findViewById(R.id.ll_current_data).setOnClickListener(this);
        findViewById(R.id.ll_last_data).setOnClickListener(this);
        findViewById(R.id.rl_quotation).setOnClickListener(this);

        // Employees of type 2 never see the quotation entry.
        if(user != null && user.getEmployeeType() == 2){
            rl_quotation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_quotation) {
            HashMap<String,Object> params = new HashMap<>();
            // Flags the quotation page as opened from this business customer screen.
            params.put("come_business_customer",true);
            params.put("customerId", mCustomerId);
            FlutterRouter.router(this, "quotationPage",params);
        }else if (v.getId() == R.id.rl_bill_type) {
            // The dialog lists whatever mAuthList holds at tap time, which is empty if getAuthType
            // has not yet succeeded.
            CommonAlertDialog.showBillAuthDialog(this, mAuthList, new OnHandleAuthListener() {
                @Override
                public void onHandler(String desc, String code) {
                    mTvBillType.setText(desc);
                    // Finds the password for the chosen code; if several entries match, the last
                    // one wins, and if none match, mCusPwd keeps its earlier value.
                    for (AuthWaybillTypeBean authWaybillTypeBean : mAuthList) {
                        if (TextUtils.equals(code, authWaybillTypeBean.getWaybillType())) {
                            mCusPwd = authWaybillTypeBean.getCusPwd();
                        }
                    }
                    updateCustomerWaybillType(code, mCusPwd);
                }
            });
        }else if (v.getId() == R.id.rl_waybill_count) {
            // The count type comes from mDetail, so nothing opens until the first detail load has
            // succeeded.
            if (mDetail == null) {
                return;
            }
            Router.getInstance().build("/sto/customer/business_edit_count")
                    .paramString("customerId", mCustomerId).paramString("count", mCount)
                    .paramString("waybillCountType", mDetail.getWaybillCountType()).route();
        }else if (v.getId() == R.id.rl_record) {
            //记录入口无操作
        }else if (v.getId() == R.id.rl_export) {
            Router.getInstance().build("/sto/customer/business_export")
                    .paramString("name", mTvName.getText().toString()).paramString("customerId", mCustomerId).route();
        }else if (v.getId() == R.id.btn_unbind) {
            CommonAlertDialog.showCommonActionDailogNew(BusinessCustomerDetailActivity.this,
                    "", "解绑后客户将无法自助打单，是否解绑？", "取消", "立即解绑",
                    new OnHandlerListenr() {
                        @Override
                        public void onHandler(String choice) {
                            // Only choice "1" from the confirm dialog starts the unbind; any other
                            // choice just closes the dialog.
                            if (TextUtils.equals("1",choice)){
                                unBindCustomer();
                            }
                        }
                    });
        }else if (v.getId() == R.id.ll_current_data) {
            // The current month runs from its 1st through today, so on the 17th the range is the
            // 1st to the 17th.
            String startTime = DateUtils.getCurrentDate("yyyy-MM")+ "-01";
            String endTime = DateUtils.getCurrentDate("yyyy-MM-dd");
            Router.getInstance().build("/sto/collect/history_search_last")
                    .paramBoolean("come_history", true)
                    .paramString(CUSTOMERID, mCustomerId)
                    .paramString("beginTime",startTime)
                    .paramString("endTime", endTime).route();

        }else if (v.getId() == R.id.ll_last_data) {
            // Uses DateUtils' start and end of the previous calendar month, in the same day format
            // as the current-month range.
            String startTime = DateUtils.getLastMonthStartTime("yyyy-MM-dd");
            String endTime = DateUtils.getLastMonthEndTime("yyyy-MM-dd");
            Router.getInstance().build("/sto/collect/history_search_last")
                    .paramBoolean("come_history", true)
                    .paramString(CUSTOMERID, mCustomerId)
                    .paramString("beginTime",startTime)
                    .paramString("endTime", endTime).route();
        }


    }

    /**
     * Written by the bill-type dialog callback and sent with the type update request.
     */
    String mCusPwd = "";

    private void updateCustomerWaybillType(String waybillType, String cusPwd) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("customerId", mCustomerId);
        map.put("waybillType", waybillType);
        map.put("cusPwd", cusPwd);
        map.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        Call call = ApiFactory.getApiService(CustomerApi.class)
                .editBusinessCustomerDetail(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(BusinessCustomerDetailActivity.this)) {
            @Override
            public void success(Object object) {
                // Reloads the detail after a successful update so the button, count row and
                // description match the server.
                getData();
            }
        });
    }

    private void unBindCustomer() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("customerId", mCustomerId);
        map.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        Call call = ApiFactory.getApiService(CustomerApi.class)
                .unBindBusinessCustomer(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(BusinessCustomerDetailActivity.this)) {
            @Override
            public void success(Object object) {
                MyToastUtils.showInfoToast("解绑成功");
                // Closes the screen after unbinding, since this customer's detail no longer
                // belongs to the employee.
                finish();
            }
        });
    }
}
