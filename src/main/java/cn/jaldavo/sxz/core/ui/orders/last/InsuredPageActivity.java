/*
 * Collects a declared goods value for insurance and returns it with the server-quoted fee to the
 * caller through setResult. CashierInputFilter caps the input at maxGoodsValueCanInsurance, which
 * is 10000 by default or comes from the ReceiverBook extra, and calls onOverMax when the cap is
 * exceeded. Each edit disables confirm and schedules calculateFee; a response enables confirm only
 * if it matches the current text. Confirm checks the range 100 to the maximum before returning
 * goodPrice and price, while the decline button returns empty strings for both.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.OrderInsuranceFeeInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.WeakHashMap;

import retrofit2.Call;

public class InsuredPageActivity extends SxzCoreThemeActivity implements CashierInputFilter.OnOverMaxListerer {

    private EditText et_insured_price;
    private TextView tv_insured_price;
    private TextView tv_insured_no;
    private TextView tv_insured;
    private TextView tv_tips;
    private AddressBookReq mReceiverBook;
    private boolean supportInsurance = true;
    private int maxGoodsValueCanInsurance = 10000;
    /**
     * Built with the default limit. init replaces the filter and the filter array when the extra
     * supplies a limit, which has to happen before initView attaches them.
     */
    private CashierInputFilter filter = new CashierInputFilter(maxGoodsValueCanInsurance, 1);
    private InputFilter[] mProductMoneyFilters = new InputFilter[]{filter};

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mReceiverBook = getIntent().getParcelableExtra("ReceiverBook");
        if (mReceiverBook != null && !TextUtils.isEmpty(mReceiverBook.getMaxGoodsValueCanInsurance())) {
            // Integer.parseInt throws NumberFormatException if the extra's text is not a plain
            // integer.
            maxGoodsValueCanInsurance = Integer.parseInt(mReceiverBook.getMaxGoodsValueCanInsurance());
            filter = new CashierInputFilter(maxGoodsValueCanInsurance, 1);
            mProductMoneyFilters = new InputFilter[]{filter};
        }

        // initView runs after the limit is settled, so the hint and the attached filter both use
        // the final maximum.
        initView();
    }

    private void initView() {

        et_insured_price = findViewById(R.id.et_insured_price);
        tv_insured_price = findViewById(R.id.tv_insured_price);
        tv_insured_no = findViewById(R.id.tv_insured_no);
        tv_insured = findViewById(R.id.tv_insured);

        // With the default limit the hint reads "¥：100-10000的整数".
        et_insured_price.setHint("¥：" + "100-" + maxGoodsValueCanInsurance + "的整数");
        et_insured_price.setFilters(mProductMoneyFilters);
        // Registers this activity so the filter can call onOverMax.
        filter.setmOnOverMaxListener(this);
        tv_tips = findViewById(R.id.tv_tips);
        String text = getString(R.string.tips_product_insure_desc_create);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0077ff"));
        // Colours characters 7 through 12 of the tip string; a string shorter than 13 characters
        // makes setSpan throw.
        builder.setSpan(blueSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(builder);
    }

    @Override
    public void setListener() {
        super.setListener();

        tv_tips.setOnClickListener(v -> {
            // Tapping the tip opens the agreement page through the router, with the "splash" flag
            // set to true.
            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1096063627267543040")).paramBoolean("splash", true).route();

        });

        et_insured_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit disables the button until a fee for the current text arrives. Every edit
                // other than a lone "0" posts its own fee request after 500 ms, and each request reads
                // the text at the moment it runs.
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.equals("0", editable.toString().trim())) {
                    tv_insured.setEnabled(false);
                } else {
                    tv_insured.setEnabled(false);
                    et_insured_price.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculateFee();

                        }
                    }, 500);
                }

            }
        });

        tv_insured_no.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("goodPrice", "");
            intent.putExtra("price", "");
            setResult(RESULT_OK, intent);
            finish();

        });

        tv_insured.setOnClickListener(v -> {
            // Confirm is enabled only after a fee arrives for non-empty, non-zero text. Values
            // below 100 show a toast, and values above the limit show the ReceiverBook's insurance
            // remark.
            Double goodsPrice = Double.parseDouble(et_insured_price.getText().toString());
            if (goodsPrice < 100) {
                MyToastUtils.showInfoToast("物品保价金额不得小于100元");
            } else if (goodsPrice > maxGoodsValueCanInsurance) {
                MyToastUtils.showInfoToast(CommonUtils.checkIsEmpty(mReceiverBook.getInsuranceRemark()));
            } else {
                Intent intent = new Intent();
                intent.putExtra("goodPrice", et_insured_price.getText().toString());
                intent.putExtra("price", tv_insured_price.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

        });

        // Placed after the text watcher is added, so prefilling the saved value also schedules a
        // fee request for it.
        if (mReceiverBook != null && !TextUtils.isEmpty(mReceiverBook.getGoodsInsuredPrice())) {
            et_insured_price.setText(mReceiverBook.getGoodsInsuredPrice());
        }

    }

    private void calculateFee() {
        // Reads the text when the delayed task runs, not when the edit happened. An empty value or
        // one equal to zero (such as "0.0") sends no request.
        String price = et_insured_price.getText().toString().trim();
        if (!TextUtils.isEmpty(price) && (Double.valueOf(price) != 0)) {
            getRemoteFee(price);
        }
    }


    private void getRemoteFee(String price) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (mReceiverBook != null) {
            map.put("goodsName", mReceiverBook.getGoodsTypeName());
        }
        map.put("goodsValue", price);
        Call insuranceFee = ApiFactory.getApiService(HomeApi.class).getInsuranceFee(ReqBodyWrapper.getReqBody(map));
        // Unlike the export screens, no loading dialog or activity is passed to this request.
        HttpManager.getInstance().execute(insuranceFee, new StoResultCallBack<OrderInsuranceFeeInfo>() {
            @Override
            public void success(OrderInsuranceFeeInfo data) {
                // Drops stale responses: after typing 150 and then 1500, a late reply for "150" no
                // longer matches the text and leaves the button disabled.
                if (data != null && TextUtils.equals(price, et_insured_price.getText().toString().trim())) {
                    tv_insured_price.setText(String.format("%s", data.getInsuranceFee()));
                    tv_insured.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onOverMax() {
        // Warns with the limit, then after 300 ms replaces the text with the maximum and moves the
        // cursor to its end. That setText triggers a fee request for the maximum.
        MyToastUtils.showWarnToast(String.format("申报价值最高不超过%s元", maxGoodsValueCanInsurance));
        et_insured_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_insured_price.setText(String.valueOf(maxGoodsValueCanInsurance));
                et_insured_price.setSelection(et_insured_price.getText().toString().trim().length());
            }
        }, 300);

    }
}
