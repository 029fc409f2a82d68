/*
 * Collects and submits the fields for a new protocol customer. init pre-fills the company and
 * employee names from the logged-in user and sets the settlement type to monthly ("0"). The
 * picker, the switch and the region dialog then keep balanceMode, isApplyElec and the region text
 * in fields. Tapping "完成" in the title bar runs validateFrom first and calls addProtocolCustomer
 * only when every check passes. addProtocolCustomer posts the form and closes the screen once the
 * request succeeds.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ProtocolCustomerEditActivity extends SxzCoreThemeActivity {

    private TitleLayout tl;

    /**
     * 所属公司
     */
    private EditText etCompanyName;

    /**
     * 业务员
     */
    private EditText etEmployeeName;

    /**
     * 结算类型
     */
    private TextView tvBillPeriod;
    /**
     * Starts empty and is set to "0" in init; afterwards only the picker changes it, to "0" or
     * "6". validateFrom rejects it while it is empty.
     */
    private String balanceMode = "";

    /**
     * 申请电子面单
     */
    private SwitchButton switchButton;
    /**
     * Starts as "0" and changes only through the switch listener: "1" when on, "0" when off.
     */
    private String isApplyElec = "0";

    /**
     * 客户姓名
     */
    private EditText etCustomerLinkMan;

    /**
     * 手机号
     */
    private EditText etCustomerMobile;

    /**
     * 客户名称
     */
    private EditText etCustomerName;
    /**
     * 客户全称
     */
    private EditText etCustomerFullName;
    /**
     * 地址
     */
    private TextView tvRegions;

    /**
     * 详细地址
     */
    private EditText etAddress;
    /**
     * 备注
     */
    private EditText etRemark;

    // 当前登录人
    private User loginUser = LoginUserManager.getInstance().getUser();
    /**
     * Holds the last region path chosen and is handed to every new RegionChooseDialogNew;
     * setRegions replaces its contents.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Null until the first non-empty region selection; rebuilt from scratch on each selection.
     */
    private AddressBookReq addressBookReq = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_customer_edit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        iniView();
        // Null or empty user names are shown as empty text.
        String companyName = loginUser.getCompanyName();
        String realName = loginUser.getRealName();
        etCompanyName.setText(TextUtils.isEmpty(companyName)?"":companyName);
        etEmployeeName.setText(TextUtils.isEmpty(realName)?"":realName);
        // The monthly default lets the form pass the settlement check without the picker ever
        // being opened.
        tvBillPeriod.setText("月结");
        balanceMode = "0";
    }

    @Override
    public void setListener() {
        super.setListener();
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if(isChecked){
                isApplyElec = "1";
            }else {
                isApplyElec = "0";
            }
        });
        // The submit button goes through validateFrom, so no request is sent while a required
        // field is blank.
        tl.setRightTv("完成",Color.parseColor("#0077ff"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateFrom()){
                    addProtocolCustomer();
                }
            }
        });
        tvRegions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionChooseDialog();
            }
        });
        tvBillPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillPeriodDialog();
            }
        });
    }


    private void iniView() {
        tl =  findViewById(R.id.tl);
        etCompanyName=  findViewById(R.id.et_companyName);
        etEmployeeName=  findViewById(R.id.et_employeeName);
        tvBillPeriod=  findViewById(R.id.tv_billPeriod);
        switchButton=  findViewById(R.id.switchButton);
        etCustomerLinkMan=  findViewById(R.id.et_customerLinkMan);
        etCustomerMobile=  findViewById(R.id.et_customerMobile);
        etCustomerName=  findViewById(R.id.et_customerName);
        etCustomerFullName=  findViewById(R.id.et_customerFullName);
        tvRegions=  findViewById(R.id.tv_regions);
        etAddress=  findViewById(R.id.et_address);
        etRemark=  findViewById(R.id.et_remark);
    }

    /**
     * Uses the same label-to-code mapping as the review screen: 月结 becomes "0" and 日结 becomes "6".
     * Picking 月结 sets the label and balanceMode to "0". Cancelling keeps the previous values.
     */
    protected void showBillPeriodDialog() {
        final CommonBottomListSheetBuild build = new CommonBottomListSheetBuild(getContext());
        build.addItem("月结", "月结");
        build.addItem("日结", "日结");
        build.setCancelText("取消");

        build.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                tvBillPeriod.setText(tag);
                if (TextUtils.equals(tag, "月结")) {
                    balanceMode = "0";
                }
                if (TextUtils.equals(tag, "日结")) {
                    balanceMode = "6";
                }
                dialog.dismiss();
            }
        });

        build.build().show();
    }

    /**
     * onDismiss is empty, so closing the dialog without a result keeps the previous selection and
     * text.
     */
    private void showRegionChooseDialog() {
        new RegionChooseDialogNew(this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regions) {
                setRegions(regions);
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }
    /**
     * A null or empty result is ignored, which keeps the earlier choice. Index 0 fills province, 1
     * fills city and 2 fills district; entries past the third are skipped. With two entries,
     * province and city are set and the district stays unset before packagePca builds the display
     * text.
     */
    private void setRegions(List<RegionNew> regions){
        if (regions == null || regions.isEmpty()) {
            return;
        }
        mRegionList.clear();
        mRegionList.addAll(regions);
        addressBookReq = new AddressBookReq();
        RegionNew rn;
        for (int i = 0; i < regions.size(); i++) {
            rn = regions.get(i);
            if (i == 0) {
                addressBookReq.setProv(rn.getName());
                addressBookReq.setProvCode(rn.getCode());
            } else if (i == 1) {
                addressBookReq.setCity(rn.getName());
                addressBookReq.setCityCode(rn.getCode());
            } else if (i == 2) {
                addressBookReq.setArea(rn.getName());
                addressBookReq.setAreaCode(rn.getCode());
            }
        }
        tvRegions.setText(CommonUtils.packagePca(addressBookReq));
    }

    /**
     * 检查必填项
     * @return
     */
    private boolean validateFrom(){
        // Checks run in form order, and the first missing value shows its toast and stops the
        // rest. The full customer name and the remark are optional.
        if(TextUtils.isEmpty(balanceMode)){
            MyToastUtils.showInfoToast("请选择结算类型");
            return false;
        }
        if(TextUtils.isEmpty(etCustomerLinkMan.getText().toString())){
            MyToastUtils.showInfoToast("请输入真实姓名");
            return false;
        }
        if(TextUtils.isEmpty(etCustomerMobile.getText().toString())){
            MyToastUtils.showInfoToast("请输入手机号");
            return false;
        }
        if(TextUtils.isEmpty(etCustomerName.getText().toString())){
            MyToastUtils.showInfoToast("请输入公司、部门或店铺名称");
            return false;
        }
        // The region is judged by its displayed text, which only setRegions fills, so a region
        // must have been chosen at least once.
        if(TextUtils.isEmpty(tvRegions.getText().toString())){
            MyToastUtils.showInfoToast("请选择省-市-区");
            return false;
        }
        if(TextUtils.isEmpty(etAddress.getText().toString())){
            MyToastUtils.showInfoToast("请输入详细地址");
            return false;
        }
        return true;
    }

    private void addProtocolCustomer(){
        Map<String, Object> params = new HashMap<>();
        params.put("companyName", etCompanyName.getText().toString().trim());
        params.put("employeeName", etEmployeeName.getText().toString().trim());
        params.put("balanceMode", balanceMode);
        params.put("isApplyElec", isApplyElec);
        params.put("customerLinkMan", etCustomerLinkMan.getText().toString().trim());
        params.put("customerMobile", etCustomerMobile.getText().toString().trim());
        params.put("customerName", etCustomerName.getText().toString().trim());
        params.put("customerFullName", etCustomerFullName.getText().toString().trim());
        // The region text with every space removed is joined directly to the trimmed detail
        // address. For example, region text "A B C" and detail " 1号 " produce "ABC1号".
        params.put("address", tvRegions.getText().toString().replace(" ","") + etAddress.getText().toString().trim());
        params.put("remark", etRemark.getText().toString().trim());

        Call call = ApiFactory.getApiService(CustomerApi.class).createProtocolCustomer(ReqBodyWrapper.getReqBody(params));
        // The loading dialog is passed to the callback. On success a toast is shown and the
        // activity finishes, so the form cannot be submitted twice after success.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object o) {
                MyToastUtils.showSuccessToast("新增成功");
                finish();
            }
        });

    }
}
