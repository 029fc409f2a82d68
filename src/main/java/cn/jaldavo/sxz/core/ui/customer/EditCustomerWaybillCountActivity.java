/*
 * Lets the user edit a customer's waybill count setting. There are two modes: the left count
 * button, sent as type 0, and the right button, sent as type 1 with a signed adjustment that adds
 * or subtracts a number of waybills. The customer id, current count and mode come in as intent
 * extras, and the count is shown on screen. The mode radio group shows or hides the edit row. The
 * click handler reads that row's visibility to decide whether to validate the amount. `save` then
 * reads the radio groups again to build the request, and the screen closes on success.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;

import java.util.WeakHashMap;

import retrofit2.Call;

public class EditCustomerWaybillCountActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private TitleLayout mTitlte;
    private RadioGroup mRbCount;
    private RadioGroup mRbType;
    private EditText mEtCount;
    private String mCustomerId;
    /**
     * Count from the "count" extra, 0 when that extra is empty. It is shown as "N票" and is the
     * limit a reduction must stay below.
     */
    private int mValiadCount = 0;
    private TextView mTvCount;
    private LinearLayoutCompat mRlEditCount;
    /**
     * Mode from the intent. Only "0" selects the left button; any other value, including null,
     * selects the right one.
     */
    private String mWaybillCountType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_edit_waybill_count;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mCustomerId = getIntent().getStringExtra("customerId");
        // The extra is a string parsed to an int, e.g. "120" becomes 120.
        mValiadCount = TextUtils.isEmpty(getIntent().getStringExtra("count")) ? 0 : Integer.valueOf(getIntent().getStringExtra("count"));
        mWaybillCountType = getIntent().getStringExtra("waybillCountType");
        mTitlte = findViewById(R.id.tl);
        mRbCount = findViewById(R.id.rb_count);
        mRbType = findViewById(R.id.rb_type);
        mEtCount = findViewById(R.id.et_count);
        mTvCount = findViewById(R.id.tv_count);
        mRlEditCount = findViewById(R.id.rl_edit_count);

        mTvCount.setText(String.format("%s票", mValiadCount));
        mTitlte.setRightTv("额度记录", getResources().getColor(R.color.color_666666), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance()
                        .build("/sto/customer/business_edit_record")
                        .paramString("customerId", mCustomerId)
                        .route();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Registered before the `check` call below, so the initial selection can go through the
        // same show/hide logic.
        mRbCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_count_left) {
                    mRlEditCount.setVisibility(View.GONE);
                } else {
                    mRlEditCount.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets the initial mode from the intent.
        mRbCount.check(TextUtils.equals("0", mWaybillCountType) ? R.id.rb_count_left : R.id.rb_count_right);
    }

    @Override
    public void onClick(View v) {
        // A hidden edit row means left-button mode, which saves without asking for an amount.
        if (mRlEditCount.getVisibility() != View.GONE) {
            String count = mEtCount.getText().toString().trim();
            if (!TextUtils.isEmpty(count)) {
                // The right type button means a decrease, which must be strictly less than the
                // current count. With 50 on hand, 49 passes and 50 shows the toast.
                if (mRbType.getCheckedRadioButtonId() == R.id.rb_type_right) {
                    if (Integer.valueOf(count) >= mValiadCount) {
                        MyToastUtils.showInfoToast(String.format("减少的单号数量不能大于等于%s票", mValiadCount));
                        return;
                    } else {
                        save();
                    }
                } else {
                    save();
                }
            } else {
                MyToastUtils.showInfoToast("请输入单号数量");
            }
        } else {
            save();
        }
    }

    /**
     * Builds the request from the current radio states, not from the intent values, so the user's
     * last choice is what gets sent.
     */
    private void save() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("customerId", mCustomerId);
        params.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        params.put("waybillCountType", mRbCount.getCheckedRadioButtonId() == R.id.rb_count_left ? 0 : 1);
        if (mRbCount.getCheckedRadioButtonId() == R.id.rb_count_right) {
            // The sign comes from the type group: left gives "+", right gives "-". For example,
            // right with "5" sends "-5".
            params.put("adjustCount", (mRbType.getCheckedRadioButtonId() == R.id.rb_type_left ? "+" : "-") + mEtCount.getText().toString().trim());
        }
        Call call = ApiFactory.getApiService(CustomerApi.class).editBusinessCustomerDetail(ReqBodyWrapper.getReqBody(params));
        // A loading dialog is shown during the call, and the screen finishes only in the success
        // callback.
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(EditCustomerWaybillCountActivity.this)) {
            @Override
            public void success(Object result) {
                finish();
            }
        });
    }
}
