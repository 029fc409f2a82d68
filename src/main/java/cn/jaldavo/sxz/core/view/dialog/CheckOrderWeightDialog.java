/*
 * A bottom-sheet form for checking a parcel's weight, size and a staff price adjustment. It gets a
 * fresh freight quote from the server after each change and then submits the agreed fee. The
 * constructor fills the fields from an order and attaches listeners. Weight or amount buttons, the
 * two sign checkboxes, or the soft keyboard closing all lead through calculateFee to getRemoteFee.
 * Each quote response fills the price rows and stores realTransFee, realCouponMoney and insureFee.
 * Confirm checks the fee floor, and asyncDataToRemote posts the values, reports them to
 * OnResultListener and dismisses. Confirm cannot submit until at least one quote has arrived,
 * because realTransFee is set only by a quote response.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DecimalFormat;
import java.util.WeakHashMap;

import retrofit2.Call;

public class CheckOrderWeightDialog extends BottomSheetDialog implements View.OnClickListener {

    //重量
    public static final int MAX_WEIGHT = 50;
    //金额
    public static final int MAX_MONEY = 999;

    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private Context mContext;
    /**
     * Set on the weight field only, in setEditListener. The length, width, height and amount
     * fields get no filter here.
     */
    private CashierInputFilter filter = new CashierInputFilter(MAX_WEIGHT, 2);
    private InputFilter[] mWeightFilters = {filter};
    private OrderDetailRes mOrderDetail;
    private Boolean showPriceArea = true;

    //重量及尺寸
    private EditText mEtWeight, mEtLength, mEtWidth, mEtHeight;
    //体积重量
    private TextView mTvVolumeWeight;
    //应收邮费
    private TextView mTvRealMoney;
    //原邮费
    private TextView mTvOriginMoney;
    //确认按钮
    private Button mBtnConfirm;
    //调整金额
    private EditText mEtMinusMoney;

    /**
     * Last positive insurance amount from a quote. Blank or zero responses leave it as it was. The
     * 3-yuan floor adds it, so with 2 here the displayed fee must be at least 5.
     */
    double insureFee = 0.0;
    private RelativeLayout mRlWeightMinus, mRlWeightAdd, mRlPriceMinus, mRlPriceAdd, mRlMinusMoney, mRlInsureMoney, mRlCouponMoney;
    private LinearLayout mLlVolumeWeight, mLlPriceArea;
    private TextView mTvCouponMoney;
    private TextView mTvMinusMoney;
    private TextView mTvInsureMoney;
    private AppCompatCheckBox mCbAdd, mCbMinus;
    /**
     * Filled only from a quote's recPrice and sent as realFee. The amount in mTvRealMoney comes
     * from finalPrice or price instead, so the two can differ.
     */
    private String realTransFee; //实付运费
    /**
     * Comes from the order's coupon fee when binding and is replaced by couponOffers from each
     * quote that carries one. It is sent as couponFee.
     */
    private String realCouponMoney; //优惠券金额

    /**
     * May stay null. The success handler checks it before calling.
     */
    private OnResultListener onResultListener = null;

    public CheckOrderWeightDialog(Context context, OrderDetailRes res, OnResultListener listener) {
        this(context, res, listener, true);
    }


    /**
     * The order of steps matters. setContentView must run before the view's parent can be read for
     * the sheet behavior. initViews must run before any field is touched. bindDateToView runs
     * before setEditListener, so a bound adjustment such as "0.5" is not yet wiped by the watcher.
     * Binding already asks for a quote when the weight is above zero.
     */
    public CheckOrderWeightDialog(Context context, OrderDetailRes res, OnResultListener listener, Boolean showPriceArea) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = listener;
        this.mContext = context;
        this.mOrderDetail = res;
        this.showPriceArea = showPriceArea;
        View view = View.inflate(context, R.layout.layout_check_order_weight_dialog, null);
        setContentView(view);
        FrameLayout bottomSheet = (FrameLayout) view.getParent();
        // The behavior is found only when the content parent is a FrameLayout; otherwise mBehavior
        // stays null and onStart skips expanding.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
        initViews(view);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        initView(context);
        bindDateToView(res);
        setEditListener();

        // The price area is hidden after binding, so its views are still filled and updated by
        // quotes.
        if (!this.showPriceArea) {
            mLlPriceArea.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        mEtWeight = view.findViewById(R.id.et_weight);
        mEtLength = view.findViewById(R.id.et_length);
        mEtWidth = view.findViewById(R.id.et_width);
        mEtHeight = view.findViewById(R.id.et_height);
        mEtMinusMoney = view.findViewById(R.id.et_money);
        mRlWeightMinus = view.findViewById(R.id.rl_weight_minus);
        mRlWeightAdd = view.findViewById(R.id.rl_weight_add);
        mRlPriceMinus = view.findViewById(R.id.rl_money_minus);
        mRlPriceAdd = view.findViewById(R.id.rl_money_add);
        mTvOriginMoney = view.findViewById(R.id.tv_origin_price);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mTvMinusMoney = view.findViewById(R.id.tv_minus_money);
        mTvInsureMoney = view.findViewById(R.id.tv_insure_money);
        mTvRealMoney = view.findViewById(R.id.tv_real_money);
        mTvVolumeWeight = view.findViewById(R.id.tv_volume_weight);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mRlMinusMoney = view.findViewById(R.id.rl_minus_money);
        mRlInsureMoney = view.findViewById(R.id.rl_insure_money);
        mRlCouponMoney = view.findViewById(R.id.rl_coupon_money);
        mLlVolumeWeight = view.findViewById(R.id.ll_volume_weight);
        mLlPriceArea = view.findViewById(R.id.ll_price_area);
        mCbAdd = view.findViewById(R.id.cb_add);
        mCbMinus = view.findViewById(R.id.cb_minus);

    }

    /**
     * Copies the order into the form and shows an original fee, then requests a quote. Any parse
     * failure is caught, so later fields in the try block stay unbound. The original fee still
     * shows whatever was summed so far.
     */
    private void bindDateToView(OrderDetailRes res) {
        double totalFee = 0;
        try {
            // The emptiness check uses the raw weight, but the value shown comes from
            // OrderHelper.getWeight and is formatted to two decimals.
            if (!TextUtils.isEmpty(res.getWeight())) {
                mEtWeight.setText(getFormatterNum(Double.parseDouble(OrderHelper.getWeight(res))));
            }
            if (!TextUtils.isEmpty(res.getLength())) {
                mEtLength.setText(res.getLength());
            }
            if (!TextUtils.isEmpty(res.getWidth())) {
                mEtWidth.setText(res.getWidth());
            }
            if (!TextUtils.isEmpty(res.getHeight())) {
                mEtHeight.setText(res.getHeight());
            }

            if (!TextUtils.isEmpty(res.getEmpCustomizedFee())) {
                mRlMinusMoney.setVisibility(View.VISIBLE);
                // Stored sign maps to the checkboxes: positive means minus with the value as is,
                // and zero or negative means add with its absolute value. For example, -2 checks
                // add and shows "2.0", which calculateFee sends back as "-2.0".
                if (Double.valueOf(res.getEmpCustomizedFee()) > 0) {
                    mCbMinus.setChecked(true);
                    mCbAdd.setChecked(false);
                    mEtMinusMoney.setText(res.getEmpCustomizedFee());
                } else {
                    mCbMinus.setChecked(false);
                    mCbAdd.setChecked(true);
                    mEtMinusMoney.setText("" + Math.abs(Double.valueOf(res.getEmpCustomizedFee())));
                }
                mTvMinusMoney.setText(String.format("%s元", res.getEmpCustomizedFee()));
            }

            if (!TextUtils.isEmpty(res.getTranFee())) {
                mTvRealMoney.setText(res.getTranFee());
            }
            if (!TextUtils.isEmpty(res.getCouponFee())) {
                mRlCouponMoney.setVisibility(View.VISIBLE);
                mTvCouponMoney.setText(String.format("-%s元", res.getCouponFee()));
                realCouponMoney = res.getCouponFee();
            }
            if (!TextUtils.isEmpty(res.getInsuranceFee()) && Double.valueOf(res.getInsuranceFee()) > 0) {
                mRlInsureMoney.setVisibility(View.VISIBLE);
                mTvInsureMoney.setText(String.format("%s元", res.getInsuranceFee()));
            }

            // The original fee is transport plus coupon plus staff fee. For 10, 2 and 1 it shows
            // "13.0元".
            if (!TextUtils.isEmpty(res.getTranFee())) {
                totalFee += Double.parseDouble(res.getTranFee());
            }
            if (!TextUtils.isEmpty(res.getCouponFee())) {
                totalFee += Double.parseDouble(res.getCouponFee());
            }
            if (!TextUtils.isEmpty(res.getEmpCustomizedFee())) {
                totalFee += Double.parseDouble(res.getEmpCustomizedFee());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvOriginMoney.setText(String.format("%s元", totalFee));
        calculateFee();
    }

    /**
     * Replaces the order used by later quotes and submissions, then rebinds and requests a quote.
     * Rows already made visible are not hidden again here.
     */
    public void updateData(OrderDetailRes res) {
        mOrderDetail = res;
        bindDateToView(res);
    }

    /**
     * Always two decimals, e.g. 3 gives "3.00" and 2.5 gives "2.50".
     */
    protected String getFormatterNum(double number) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(number);
    }

    private void setEditListener() {
        mEtWeight.setFilters(mWeightFilters);
        mRlWeightMinus.setOnClickListener(this);
        mRlWeightAdd.setOnClickListener(this);
        mRlPriceMinus.setOnClickListener(this);
        mRlPriceAdd.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mCbAdd.setOnClickListener(this);
        mCbMinus.setOnClickListener(this);
        mEtMinusMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any amount beginning with "0" is wiped, including "0.5" and the "0.00" the minus
                // button produces from 1. Setting empty text calls this watcher again, but the
                // empty check stops it there.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().startsWith("0")) {
                    mEtMinusMoney.setText("");
                }
            }
        });
    }

    /**
     * Shows the dialog at the bottom at full width with the bottom animation. It also hooks the
     * soft keyboard of the current top activity to refresh the quote.
     */
    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //可设置dialog的位置
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim); //添加动画
        //这里设置dialog的长宽属性
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //键盘监听
        KeyboardUtils.registerSoftInputChangedListener(ActivityManagerUtil.getInstance().getTopActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.i("键盘高度===", height + "===");
                // A height of 1 or less is treated as the keyboard closing. Typed edits therefore
                // refresh the fee when the keyboard hides, not on every keystroke; a closed dialog
                // asks for none.
                if (height <= 1 && isShowing()) {
                    calculateFee();
                }
            }
        });
    }

    /**
     * Reads the form and asks for a quote. An empty or zero weight sends nothing. Length, width
     * and height go as typed, even if empty.
     */
    private void calculateFee() {
        String weight = mEtWeight.getText().toString().trim();
        if (TextUtils.isEmpty(weight) || Double.parseDouble(weight) == 0) {
            return;
        }
        String length = mEtLength.getText().toString().trim();
        String width = mEtWidth.getText().toString().trim();
        String height = mEtHeight.getText().toString().trim();
        // The adjustment text is empty when the amount is blank. It gets a "-" when add is checked
        // and stays unsigned otherwise, so "3" with add gives "-3". With neither box checked it is
        // sent unsigned, as for minus.
        String message = !TextUtils.isEmpty(mEtMinusMoney.getText().toString().trim()) ? mCbAdd.isChecked() ? "-" + mEtMinusMoney.getText().toString().trim() : mEtMinusMoney.getText().toString().trim() : "";
        getRemoteFee(weight, length, width, height, message);
    }

    /**
     * Sends the route, weight, size, coupon ids, adjustment and insured value for a quote, then
     * puts the result into the price rows. Every successful quote shows or hides the coupon,
     * adjustment, volume-weight and insurance rows again.
     */
    private void getRemoteFee(String weight, String length, String width, String height, String message) {
        WeakHashMap map = new WeakHashMap<>();
        map.put("orderId", mOrderDetail.getOrderId());
        map.put("originProvince", mOrderDetail.getSendProv());
        map.put("originCity", mOrderDetail.getSendCity());
        map.put("originDistrict", mOrderDetail.getSendArea());
        map.put("destinationProvince", mOrderDetail.getRecProv());
        map.put("destinationCity", mOrderDetail.getRecCity());
        map.put("destinationDistrict", mOrderDetail.getRecArea());
        map.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(weight)));
        map.put("orderSourceCode", mOrderDetail.getOrderSourceCode());
        // No coupon ids on the order sends empty cid and tid instead of calling through a null.
        map.put("cid", mOrderDetail.getCouponIds() == null ? "" : mOrderDetail.getCouponIds().getCid());
        map.put("tid", mOrderDetail.getCouponIds() == null ? "" : mOrderDetail.getCouponIds().getTid());
        map.put("empCustomizedMoney", message);
        map.put("parcelMoney", TextUtils.isEmpty(mOrderDetail.getInsuranceFee()) ? "" : mOrderDetail.getInsuranceFee());
        map.put("length", length);
        map.put("width", width);
        map.put("height", height);
        Call call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(map);
        // A loading dialog is passed only while the context is not finishing; otherwise the
        // callback gets null.
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>(ContextUtil.isFinishing(mContext) ? null : new CommonLoadingDialog(mContext)) {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                if (freightLimitationRes != null) {
                    realTransFee = freightLimitationRes.getRecPrice();
                    mTvOriginMoney.setText(String.format("%s元", freightLimitationRes.getPrice()));
                    if (!TextUtils.isEmpty(freightLimitationRes.getCouponOffers())) {
                        mRlCouponMoney.setVisibility(View.VISIBLE);
                        mTvCouponMoney.setText(String.format("%s元", freightLimitationRes.getCouponOffers()));
                        realCouponMoney = freightLimitationRes.getCouponOffers();
                    } else {
                        mRlCouponMoney.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(freightLimitationRes.getEmpPriceAdjustment())) {
                        mRlMinusMoney.setVisibility(View.VISIBLE);
                        // The adjustment is shown with its sign flipped, so "5" appears as
                        // "-5.0元".
                        mTvMinusMoney.setText(String.format("%s元", -Double.valueOf(freightLimitationRes.getEmpPriceAdjustment())));
                    } else {
                        mRlMinusMoney.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(freightLimitationRes.getHeavyVolume())) {
                        mLlVolumeWeight.setVisibility(View.VISIBLE);
                        mTvVolumeWeight.setText(String.format("%skg", getFormatterNum(Double.parseDouble(freightLimitationRes.getHeavyVolume()))));
                    } else {
                        mLlVolumeWeight.setVisibility(View.GONE);
                    }
                    // The shown fee prefers finalPrice, then price when above zero. If neither
                    // applies, the previous text stays.
                    if (!TextUtils.isEmpty(freightLimitationRes.getFinalPrice())) {
                        mTvRealMoney.setText(freightLimitationRes.getFinalPrice());
                    } else if (freightLimitationRes.getPrice() > 0) {
                        mTvRealMoney.setText(String.valueOf(freightLimitationRes.getPrice()));
                    }
                    if (!TextUtils.isEmpty(freightLimitationRes.getParcelMoney()) && Double.valueOf(freightLimitationRes.getParcelMoney()) > 0) {
                        mRlInsureMoney.setVisibility(View.VISIBLE);
                        mTvInsureMoney.setText(String.format("%s元", freightLimitationRes.getParcelMoney()));
                        insureFee = Double.valueOf(freightLimitationRes.getParcelMoney());
                    } else {
                        mRlInsureMoney.setVisibility(View.GONE);
                    }
                    // After a quote this only warns; confirm is what blocks a fee below insureFee
                    // + 3. Orders from the "WECHAT_V2" source skip the floor in both places.
                    if (!TextUtils.isEmpty(mTvRealMoney.getText().toString().trim()) && Double.parseDouble(mTvRealMoney.getText().toString().trim()) < insureFee + 3 && !TextUtils.equals(mOrderDetail.getOrderSourceCode(), "WECHAT_V2")) {
                        MyToastUtils.showInfoToast("运费金额不得低于3元");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }


    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Handles the weight and amount steppers, confirm and the two sign checkboxes. Each change
     * that alters a value requests a new quote at once.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_weight_minus) { //重量减法
            String weight = mEtWeight.getText().toString().trim();
            if (!TextUtils.isEmpty(weight)) {
                double currentWeight = Double.parseDouble(weight);
                // The step is 1 and the result must stay above 0: 1.5 becomes "0.50", but 1.0 stays
                // as it is.
                if (currentWeight > 0 && currentWeight - 1 > 0) { //每次减1
                    mEtWeight.setText(getFormatterNum(currentWeight - 1));
                    calculateFee();
                }
            }
        } else if (id == R.id.rl_weight_add) { //重量加法
            String weight = mEtWeight.getText().toString().trim();
            if (!TextUtils.isEmpty(weight)) {
                double currentWeight = Double.parseDouble(weight);
                // The result must stay under MAX_WEIGHT: 48.5 becomes "49.50", but 49 stays
                // because 50 is not below 50.
                if (currentWeight < MAX_WEIGHT && currentWeight + 1 < MAX_WEIGHT) { //每次加1
                    mEtWeight.setText(getFormatterNum(currentWeight + 1));
                    calculateFee();
                }
            }
        } else if (id == R.id.rl_money_minus) { //金额减法
            String minusMoney = mEtMinusMoney.getText().toString().trim();
            if (!TextUtils.isEmpty(minusMoney)) {
                Double currentMoney = Double.valueOf(minusMoney);
                // The step is 1 and the result may reach 0, e.g. 1 becomes "0.00".
                if (currentMoney >= 0 && currentMoney - 1 >= 0) { //每次减1
                    mEtMinusMoney.setText(getFormatterNum(currentMoney - 1));
                    calculateFee();
                }
            }
        } else if (id == R.id.rl_money_add) { //金额加法
            String minusMoney = mEtMinusMoney.getText().toString().trim();
            if (!TextUtils.isEmpty(minusMoney)) {
                Double currentMoney = Double.valueOf(minusMoney);
                // The result must stay under MAX_MONEY: 997.5 becomes "998.50", but 998 stays.
                if (currentMoney < MAX_MONEY && currentMoney + 1 < MAX_MONEY) { //每次加1
                    mEtMinusMoney.setText(getFormatterNum(currentMoney + 1));
                    calculateFee();
                }
            } else {
                // An empty amount starts at "1" rather than being stepped.
                mEtMinusMoney.setText(String.valueOf(1));
                calculateFee();
            }
        } else if (id == R.id.btn_confirm) { //确认
            // A missing weight or a missing fee shows the same weight prompt, so the next check is
            // reached only with both present.
            if (TextUtils.isEmpty(mEtWeight.getText().toString().trim()) || TextUtils.isEmpty(mTvRealMoney.getText().toString().trim())) {
                MyToastUtils.showWarnToast("请输入重量");
                return;
            }
            if (TextUtils.isEmpty(mTvRealMoney.getText().toString().trim())) {
                MyToastUtils.showInfoToast("运费金额不得低于3元");
                return;
            }
            // Confirm is refused while the shown fee is under insureFee + 3, except for
            // "WECHAT_V2" orders. With insureFee 0 a fee of 2.99 is refused.
            if (!TextUtils.isEmpty(mTvRealMoney.getText().toString().trim()) && (Double.parseDouble(mTvRealMoney.getText().toString().trim()) < insureFee + 3 && !TextUtils.equals(mOrderDetail.getOrderSourceCode(), "WECHAT_V2"))) {
                MyToastUtils.showInfoToast("运费金额不得低于3元");
                return;
            }
            asyncDataToRemote();
        } else if (id == R.id.cb_add) {
            // Checking one box unchecks the other and requests a quote. Unchecking a checked box
            // does nothing, leaving both unchecked until one is checked again.
            if (mCbAdd.isChecked()) {
                mCbAdd.setChecked(true);
                mCbMinus.setChecked(false);
                calculateFee();
            }
        } else if (id == R.id.cb_minus) {
            if (mCbMinus.isChecked()) {
                mCbAdd.setChecked(false);
                mCbMinus.setChecked(true);
                calculateFee();
            }
        }
    }

    /**
     * Submits the checked values. It needs a quote first, since realTransFee is empty until one
     * succeeds.
     */
    private void asyncDataToRemote() {
        if (TextUtils.isEmpty(realTransFee)) {
            MyToastUtils.showWarnToast("应收运费不能为空");
            return;
        }
        WeakHashMap map = new WeakHashMap<>();
        map.put("orderId", mOrderDetail.getOrderId());
        map.put("realFee", realTransFee);
        map.put("couponFee", TextUtils.isEmpty(realCouponMoney) ? "" : realCouponMoney);
        // The staff fee is sent only when the adjustment row is visible and shows text. The row is
        // shown by binding or by the last quote. The sign follows the checkboxes as in
        // calculateFee.
        map.put("empCustomizedFee", mRlMinusMoney.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvMinusMoney.getText().toString().trim()) ? mCbAdd.isChecked() ? "-" + mEtMinusMoney.getText().toString().trim() : mEtMinusMoney.getText().toString().trim() : "");
        map.put("insuranceFee", mOrderDetail.getInsuranceFee());
        map.put("length", mEtLength.getText().toString().trim());
        map.put("width", mEtWidth.getText().toString().trim());
        map.put("height", mEtHeight.getText().toString().trim());
        map.put("weight", mEtWeight.getText().toString().trim());
        // This request wraps the map as a request body, whereas the quote request in getRemoteFee
        // passes the map directly.
        Call call = ApiFactory.getApiService(HomeApi.class).updateRealFeeByOrderIdV2(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>(ContextUtil.isFinishing(mContext) ? null : new CommonLoadingDialog(mContext)) {
            @Override
            public void success(String resultData) {
                // A non-empty reply is parsed as JSON only to show its "message" as a toast. Parse
                // errors are caught, and the result is still reported.
                if (!TextUtils.isEmpty(resultData)) {
                    //错误处理
                    try {
                        JSONObject resultObject = JSON.parseObject(resultData);
                        if (resultObject != null) {
                            if (!TextUtils.isEmpty(resultObject.getString("message"))) {//具体提示
                                MyToastUtils.showInfoToast(resultObject.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reports the form as it stands now, with the shown fee as the last argument. The
                // dialog then closes.
                if (onResultListener != null) {
                    onResultListener.onResult(mEtWeight.getText().toString().trim(), mEtLength.getText().toString().trim(), mEtWidth.getText().toString().trim(), mEtHeight.getText().toString().trim(), mTvRealMoney.getText().toString().trim());
                }
                dismiss();
            }
        });
    }

    /**
     * Opens the sheet fully expanded each time it starts, when a behavior was found in the
     * constructor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Receives the final weight, length, width, height and shown fee as trimmed text after a
     * successful submit. Any of the sizes may be empty.
     */
    public interface OnResultListener {
        void onResult(String weight, String length, String width, String height, String financialIncome);
    }
}
