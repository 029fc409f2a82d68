/*
 * Lets the user set a declared goods value for an order's insurance in a bottom sheet, look up the
 * fee for it, and then confirm or cancel the insurance. The constructor builds the views, wires
 * the listeners and binds the order, and updateData rebinds it later. Every change of the value
 * field clears the shown fee and, for a non-zero value, asks calculateFee for a new one, which
 * getRemoteFee shows only while it still matches the field. Confirm sends the value with the shown
 * fee, and cancel removes the insurance. Either one, on success, dismisses the dialog and calls
 * the result listener with an empty string.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BaseRespDataBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderInsuranceFeeInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;

import com.cainiao.wireless.sdk.router.Router;

import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Acts as its own click listener for the steppers, buttons and tips text, and as the cashier
 * filter's over-max listener.
 */
public class CreateOrderInsureDialog extends Dialog implements View.OnClickListener, CashierInputFilter.OnOverMaxListerer {

    private Context mContext;
    /**
     * Upper bound for the plus stepper and the value written back on overflow, starting at 10000.
     * It is static, so a cap set by bindDateToView for one order stays in force for later dialogs
     * until another order with a positive maximum replaces it.
     */
    public static int MAX_MONEY = 10000;
    private TextView mTvTips;
    private EditText mEtProductMoney;
    private RelativeLayout mRlPriceMinus;
    private RelativeLayout mRlPriceAdd;
    private TextView mTvRealMoney;
    private TextView mBtnConfirm;
    private Button mBtnCancle;
    private OnResultListener onResultListener = null;

    /**
     * Starts with a cap of 10000 whatever MAX_MONEY holds; bindDateToView moves this cap together
     * with MAX_MONEY.
     */
    private CashierInputFilter filter = new CashierInputFilter(10000, 1);
    private InputFilter[] mProductMoneyFilters = {filter };

    private OrderDetailRes mOrderDetail;

    /**
     * Order matters: setEditListener attaches the watcher before bindDateToView sets the text, so
     * the initial goods value already schedules a delayed fee lookup.
     */
    public CreateOrderInsureDialog(Context context, OrderDetailRes orderDetailRes, OnResultListener onResultListener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = onResultListener;

        mContext = context;
        mOrderDetail = orderDetailRes;

        View view = View.inflate(context, R.layout.layout_create_order_insure_dialog, null);
        setContentView(view);
        FrameLayout parent = (FrameLayout) view.getParent();

        mTvTips = (TextView) view.findViewById(R.id.tv_tips);
        mEtProductMoney = (EditText) view.findViewById(R.id.et_product_money);
        mRlPriceMinus = (RelativeLayout) view.findViewById(R.id.rl_money_minus);
        mRlPriceAdd = (RelativeLayout) view.findViewById(R.id.rl_money_add);
        mTvRealMoney = (TextView) view.findViewById(R.id.tv_insure_money);
        mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);

        String strTips = context.getResources().getString(R.string.tips_product_insure_desc);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strTips);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0077ff"));
        // Colours a fixed character range of the tips string, so the resource text must be long
        // enough, or setSpan throws.
        spannableStringBuilder.setSpan(colorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTips.setText(spannableStringBuilder);

        view.findViewById(R.id.iv_close).setOnClickListener(view1 ->{
            dismiss();
        });

        initView(context);
        setEditListener();
        bindDateToView(mOrderDetail);

        // Registered after the initial bind, and it stays in place for rebinds done through
        // updateData.
        filter.setmOnOverMaxListener(this);
    }

    /**
     * Replaces the order and rebinds; MAX_MONEY keeps its old value unless the new order gives a
     * positive maximum.
     */
    public void updateData(OrderDetailRes orderDetailRes){
        mOrderDetail = orderDetailRes;
        bindDateToView(mOrderDetail);
    }

    private void bindDateToView(OrderDetailRes orderDetailRes) {
        if(orderDetailRes != null){
            // Only a positive maximum replaces the cap, floored to whole units: "2500.8" gives
            // 2500. An empty or non-positive maximum keeps the current cap.
            if(!TextUtils.isEmpty(orderDetailRes.getMaxGoodsValueCanInsurance()) && Double.valueOf(orderDetailRes.getMaxGoodsValueCanInsurance()) > 0){
                MAX_MONEY = (int) Math.floor(Double.valueOf(orderDetailRes.getMaxGoodsValueCanInsurance()));
                filter.setMaxValue(MAX_MONEY);
            }
            // A positive goods value is shown floored, e.g. "99.9" becomes "99". setText runs the
            // watcher, which clears the fee view and schedules a lookup.
            if (!TextUtils.isEmpty(orderDetailRes.getGoodsValue()) && Double.valueOf(orderDetailRes.getGoodsValue()) > 0){
                mEtProductMoney.setText(String.valueOf((int) Math.floor(Double.valueOf(orderDetailRes.getGoodsValue()))));
            }else {
                // With no usable value, clearing the text disables confirm through the watcher,
                // and focus and the soft keyboard are requested for typing.
                mEtProductMoney.setText("");
                mEtProductMoney.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                mEtProductMoney.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }, 1000);
            }
            // Runs after the value text is set because the watcher clears the fee view; the
            // order's stored fee therefore stays visible until the delayed lookup replaces it.
            if(!TextUtils.isEmpty(orderDetailRes.getInsuranceFee())){
                mTvRealMoney.setText(String.format("%s", orderDetailRes.getInsuranceFee()));
            }else{
                mTvRealMoney.setText("");
            }
            // A null or false cancel flag hides the cancel button and gives confirm the first
            // label; true shows cancel and the shorter label.
            mBtnCancle.setVisibility(orderDetailRes.getCanCancelInsurance() == null || !orderDetailRes.getCanCancelInsurance() ? View.GONE : View.VISIBLE);
            mBtnConfirm.setText(orderDetailRes.getCanCancelInsurance() == null || !orderDetailRes.getCanCancelInsurance() ? "确认保价" : "确认");
        }
    }

    private void setEditListener() {
        // setFilters replaces any filters declared in the layout, so the cashier filter is the
        // only one on this field.
        mEtProductMoney.setFilters(mProductMoneyFilters);
        mRlPriceMinus.setOnClickListener(this);
        mRlPriceAdd.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        mTvTips.setOnClickListener(this);
        mEtProductMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or "0" disables confirm and requests no fee. Every other change posts its
                // own fee request 500 ms later. calculateFee reads the field when it runs, so
                // quick typing sends several requests, and only a response for the current text
                // is shown.
                mTvRealMoney.setText("");
                if(TextUtils.isEmpty(s.toString()) || TextUtils.equals("0", s.toString().trim())){
                    mBtnConfirm.setEnabled(false);
                }else {
                    mBtnConfirm.setEnabled(true);
                    mEtProductMoney.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculateFee();
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Back and outside touches dismiss the dialog; the window sits at the bottom, full width and
     * as tall as its content.
     */
    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width,lp.height);
    }

    /**
     * Re-reads the field instead of taking a value, so a delayed call uses the text current when
     * it runs. An empty field or any value equal to zero, such as "0" or "0.0", sends nothing.
     */
    private void calculateFee() {
        String str = mEtProductMoney.getText().toString().trim();
        if(!TextUtils.isEmpty(str) && !(Double.valueOf(str) == 0)){
            getRemoteFee(str);
        }
    }

    /**
     * Only a successful, non-null response for the current text updates the fee. On failure no
     * fee is shown, and confirm does nothing.
     */
    private void getRemoteFee(String str) {
        // The body carries the order's goods name and the trimmed field text, e.g. "120".
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("goodsName", mOrderDetail.getGoodsName());
        params.put("goodsValue", str);
        Call call = ApiFactory.getApiService(HomeApi.class).getInsuranceFee(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<OrderInsuranceFeeInfo>() {
            @Override
            public void success(OrderInsuranceFeeInfo result) {
                if(result != null && TextUtils.equals(str, mEtProductMoney.getText().toString().trim())){
                    mTvRealMoney.setText(String.format("%s", result.getInsuranceFee()));
                }
            }
        });
    }

    /**
     * Receives an empty string after a confirm or cancel request succeeds.
     */
    public interface OnResultListener{
        void onResult(String str);
    }

    public void setOnResultListener(CreateOrderInsureDialog.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_money_minus) {
            // Steps down by one only from a positive value, so the field never goes below 0: "1"
            // becomes "0", which disables confirm and which calculateFee skips. setText also fires
            // the watcher, so a positive result is looked up now and again 500 ms later.
            String str = mEtProductMoney.getText().toString().trim();
            if(!TextUtils.isEmpty(str)){
                int money = Integer.parseInt(str);
                if(money > 0){
                    money --;
                    if(money >= 0){
                        mEtProductMoney.setText(String.valueOf(money));
                        // Puts the cursor at the end after the programmatic setText.
                        mEtProductMoney.setSelection(mEtProductMoney.getText().toString().trim().length());
                        calculateFee();
                    }
                }
            }
        } else if (id == R.id.rl_money_add) {
            // Steps up by one while below MAX_MONEY, e.g. from 9999 to 10000 with the default cap.
            // At the cap it warns with the order's insurance remark, or with the default message
            // naming the cap.
            String str1 = mEtProductMoney.getText().toString().trim();
            if(!TextUtils.isEmpty(str1)){
                int money = Integer.parseInt(str1);
                if(money < MAX_MONEY){
                    money ++;
                    if(money <= MAX_MONEY){
                        mEtProductMoney.setText(String.valueOf(money));
                        mEtProductMoney.setSelection(mEtProductMoney.getText().toString().trim().length());
                        calculateFee();
                    }else{
                        if(!TextUtils.isEmpty(mOrderDetail.getInsuranceRemark())){
                            MyToastUtils.showWarnToast(mOrderDetail.getInsuranceRemark());
                        }else{
                            MyToastUtils.showWarnToast(String.format("申报价值最高不超过%s元", MAX_MONEY));
                        }
                    }
                }else{
                    if(!TextUtils.isEmpty(mOrderDetail.getInsuranceRemark())){
                        MyToastUtils.showWarnToast(mOrderDetail.getInsuranceRemark());
                    }else{
                        MyToastUtils.showWarnToast(String.format("申报价值最高不超过%s元", MAX_MONEY));
                    }
                }
            }else{
                // With an empty field, the value starts at 1, but only when MAX_MONEY is above 1;
                // otherwise nothing happens.
                if(MAX_MONEY > 0){
                    int money = 1;
                    if(money < MAX_MONEY) {
                        mEtProductMoney.setText(String.valueOf(money));
                        calculateFee();
                    }
                }

            }
        } else if (id == R.id.btn_confirm) {
            updateOrderInsureFee();
        } else if (id == R.id.btn_cancle) {
            cancleOrderInsurance();
        } else if (id == R.id.tv_tips) {
            // Tapping the tips text routes to the agreement page through the app router, with the
            // splash flag set.
            Uri uri = Uri.parse("sto://sxz/sto/user/agreement?taskId=1096063627267543040");
            Router.getInstance().buildUri(uri)
                    .paramBoolean("splash", true)
                    .route();
        }

    }

    /**
     * Sends only the order id. On success it shows the server message if there is one, dismisses
     * and notifies the listener. Only success is overridden, so after a failure the dialog stays
     * open.
     */
    private void cancleOrderInsurance() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orderId", mOrderDetail.getOrderId());
        Call call = ApiFactory.getApiService(HomeApi.class).cancleInsuranceFee(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<BaseRespDataBean>() {
            @Override
            public void success(BaseRespDataBean result) {
                if(!TextUtils.isEmpty(result.getMessage())){
                    MyToastUtils.showInfoToast(result.getMessage());
                }
                dismiss();
                if(onResultListener != null){
                    onResultListener.onResult("");
                }
            }
        });
    }


    /**
     * Needs a fee in the fee view, which is empty after any edit until a matching lookup returns.
     * The request sends the fee and value as shown, along with the order id and goods name.
     */
    private void updateOrderInsureFee() {
        if(TextUtils.isEmpty(mTvRealMoney.getText().toString().trim())){
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orderId", mOrderDetail.getOrderId());
        params.put("insuranceFee", mTvRealMoney.getText().toString().trim());
        params.put("goodsValue", mEtProductMoney.getText().toString().trim());
        params.put("goodsName", mOrderDetail.getGoodsName());
        Call call = ApiFactory.getApiService(HomeApi.class).updateInsuranceFee(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<BaseRespDataBean>() {
            @Override
            public void success(BaseRespDataBean result) {
                if(!TextUtils.isEmpty(result.getMessage())){
                    MyToastUtils.showInfoToast(result.getMessage());
                }
                dismiss();
                if(onResultListener != null){
                    onResultListener.onResult("");
                }
            }
        });
    }

    @Override
    public void onOverMax() {
        if(!TextUtils.isEmpty(mOrderDetail.getInsuranceRemark())){
            MyToastUtils.showWarnToast(mOrderDetail.getInsuranceRemark());
        }else{
            MyToastUtils.showWarnToast(String.format("申报价值最高不超过%s元", MAX_MONEY));
        }

        mEtProductMoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtProductMoney.setText(String.valueOf(MAX_MONEY));
                mEtProductMoney.setSelection(mEtProductMoney.getText().toString().trim().length());
            }
        }, 300);
    }
}
