/*
 * Collects a real-name identity (name, ID type, ID number) for one order or for a batch of orders
 * passed in the intent, and submits it in one request. init reads the intent extras, binds the
 * views, builds the ID-type lists with the ID card preselected, and starts a one-time location fix
 * once coarse location is granted. The camera area runs OCR, which fills the form and keeps the
 * full number in valididcardCode. validate then settles which number is sent. batchRealAuth builds
 * the request body and, on success, returns a result intent and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.ReqRealnameAuthBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.ValidateIdCardUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class OrderRealNameAuthActivity extends SxzCoreThemeActivity {

    private TextView tvChooseIdCard;
    private TextView textName;
    private EditText etName;
    private LinearLayout llCamera;
    private ImageView ivCamera;
    private TextView tvCamera1;
    private TextView tvCamera2;
    private EditText etIdCard;
    private Button btnSubmit;

    /**
     * 从多选列表进来的订单集合
     */
    public ArrayList<OrderRes> orders = null;

    /**
     * 从订单信息进来的手机号
     */
    public String mobile = "";
    /**
     * 从订单信息进来的订单号
     */
    public String orderId = "";
    /**
     * 从订单信息进来的地址
     */
    public String address = "";

    /**
     * datasetName and datasetCode are parallel lists filled in enum order, so one index gives both
     * the label and the code of a type.
     */
    private List<String> datasetName = null;
    private List<String> datasetCode = null;
    /**
     * The number actually submitted; it can differ from the field text when the field shows a
     * masked number from OCR.
     */
    private String valididcardCode = "";
    private String valididcardType = "";
    /**
     * Position of valididcardType in datasetCode; setCameraEnabled allows scanning only at
     * position 0.
     */
    private int selectedPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_real_name_auth;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // When orders is present, the screen works in batch mode; otherwise it uses the
        // single-order extras mobile, address and orderId.
        BundleWarp warp = new BundleWarp(getIntent());
        orders = warp.getParcelableArrayList("orders");
        mobile = warp.getString("mobile", "");
        address = warp.getString("address", "");
        orderId = warp.getString("orderId", "");
        initView();
        initIdCardType();

        // Location starts only after the permission is granted; batchRealAuth later prefers the
        // located address and falls back to the address extra when that address is empty.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantPermissions) {
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void setListener() {
        // validate must run first: besides checking, it copies the typed number into
        // valididcardCode, which batchRealAuth sends.
        btnSubmit.setOnClickListener(view -> {
            if (validate()) {
                batchRealAuth();
            }
        });
        llCamera.setOnClickListener(view -> {
            // The OCR number is stored at once, and the field updates are posted with
            // runOnUiThread so they run on the main thread; each view is null-checked before it is
            // set.
            ToolServiceUtils.goOcrDetectIdCardInfo(true, info -> {
                if (info != null) {
                    valididcardCode = info.idNo;
                    runOnUiThread(() -> {
                        if(etName!=null){
                            etName.setText(TextUtils.isEmpty(info.name)?"":info.name);
                        }
                        if(etIdCard!=null){
                            etIdCard.setText(TextUtils.isEmpty(info.idNo)?"":info.idNo);

                        }
                    });
                }
            });
        });
    }

    private void initView() {
        tvChooseIdCard = findViewById(R.id.tvChooseIdCard);
        textName = findViewById(R.id.text_name);
        etName = findViewById(R.id.etName);
        llCamera = findViewById(R.id.ll_camera);
        ivCamera = findViewById(R.id.ivCamera);
        tvCamera1 = findViewById(R.id.tvCamera1);
        tvCamera2 = findViewById(R.id.tvCamera2);
        etIdCard = findViewById(R.id.etIdCard);
        btnSubmit = findViewById(R.id.btn_submit);

    }

    private void initIdCardType() {
        // 证件类型
        tvChooseIdCard.setCompoundDrawables(null, null, null, null);
        datasetName = new LinkedList<>();
        datasetCode = new LinkedList<>();
        for (RealnameIdCardTypeEnum ricte : RealnameIdCardTypeEnum.values()) {
            datasetName.add(ricte.getName());
            datasetCode.add(ricte.getCode());
        }
        valididcardType = RealnameIdCardTypeEnum.IDCARD.getCode(); // 默认为身份证
        setTypeName();
    }

    private void setTypeName() {
        // The selected code must be found in datasetCode, because its index is used directly by
        // the get below and by setCameraEnabled.
        selectedPosition = datasetCode.indexOf(valididcardType);
        setCameraEnabled();
        tvChooseIdCard.setText(datasetName.get(selectedPosition));
    }

    private void setCameraEnabled() {
        // 身份证扫描
        if (selectedPosition == 0) {
            llCamera.setEnabled(true);
            ivCamera.setImageResource(R.mipmap.camera_blue);
            tvCamera1.setTextColor(Color.parseColor("#0077FF"));
            tvCamera2.setTextColor(Color.parseColor("#0077FF"));
        } else {
            llCamera.setEnabled(false);
            ivCamera.setImageResource(R.mipmap.camera_gray);
            tvCamera1.setTextColor(Color.parseColor("#0077FF"));
            tvCamera2.setTextColor(Color.parseColor("#0077FF"));
        }
    }

    /**
     * Checks run in order: name, type, number, then check digits for ID cards; the first failure
     * shows a warning toast and returns false.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            MyToastUtils.showWarnToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(valididcardType)) {
            MyToastUtils.showWarnToast("请选择证件类型");
            return false;
        }
        String s = etIdCard.getText().toString();
        if (TextUtils.isEmpty(s)) {
            MyToastUtils.showWarnToast("请输入证件号码");
            return false;
        } else {
            //带*的号码为脱敏显示，沿用已识别的证件号
            if (!s.contains("*")) {
                valididcardCode = s;
            }
        }
        // This catches a masked field when no OCR number was stored before.
        if (TextUtils.isEmpty(valididcardCode)) {
            MyToastUtils.showWarnToast("请输入证件号码");
            return false;
        }

        // Only the ID-card type gets the check-digit test; other types pass with any non-empty
        // number. The number is upper-cased first, so a lowercase final x is checked as X.
        boolean isIdCard = TextUtils.equals(RealnameIdCardTypeEnum.IDCARD.getCode(), valididcardType);
        boolean checkIdCard = ValidateIdCardUtils.isCheckIdCard(valididcardCode.toUpperCase());
        if (isIdCard && !checkIdCard) {
            MyToastUtils.showWarnToast("请输入正确的身份证号码");
            return false;
        }

        return true;
    }

    /**
     * 批量实名
     */
    private void batchRealAuth() {
        ReqRealnameAuthBean authBean = new ReqRealnameAuthBean();
        // In batch mode orderId is normally empty, so the single order number is "" and the orders
        // are carried by orderNoList instead.
        authBean.setOrderNo(TextUtils.isEmpty(orderId) ? "" : orderId);
        if (orders != null && orders.size() > 0) {
            // In batch mode the mobile comes from the first order's sender; the other orders'
            // mobiles are not used.
            String senderMobile = orders.get(0).getSenderMobile();
            authBean.setMobile(TextUtils.isEmpty(senderMobile) ? "" : senderMobile);
        } else {
            authBean.setMobile(TextUtils.isEmpty(mobile) ? "" : mobile);
        }
        authBean.setName(etName.getText().toString());
        authBean.setValididcardCode(valididcardCode);
        authBean.setValididcardType(valididcardType);
        // The sex code is derived from the submitted number, not entered by the user.
        authBean.setSex(ValidateIdCardUtils.getIdCard2SexCode(valididcardCode));
        String locationAddress = LocationUtil.getInstance().getLocationDetail().getAddress();
        authBean.setAddressDetailed(TextUtils.isEmpty(locationAddress) ? address : locationAddress);

        // The bean's own list is filled in place and then set back. Example: three selected orders
        // give three order ids; with no orders the list holds just orderId.
        List<String> orderNoList = authBean.getOrderNoList();
        if (orders != null && orders.size() > 0) {
            for (OrderRes orderRes : orders) {
                orderNoList.add(orderRes.getOrderId());
            }
        } else {
            orderNoList.add(orderId);
        }
        authBean.setOrderNoList(orderNoList);

        Call call = ApiFactory.getApiService(BusinessApi.class)
                .batchRealAuth(ReqBodyWrapper.getReqBody(authBean));
        // The loading dialog is passed to the callback; the result intent and finish happen only
        // in success.
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object object) {
                Intent intent = new Intent();
                // The caller receives realAuth=true and the submitted number. Batch mode also
                // posts an event so the received-orders list refreshes, because results arrive
                // later.
                intent.putExtra("realAuth", true);
                intent.putExtra("valididcardCode", valididcardCode);
                if (orders != null && orders.size() > 0) {
                    MyToastUtils.showSuccessToast("实名信息已提交，请稍后至订单列表查看实名结果");
                    EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                } else {
                    MyToastUtils.showSuccessToast("实名认证成功");
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
