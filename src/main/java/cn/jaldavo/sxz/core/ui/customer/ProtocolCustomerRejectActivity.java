/*
 * Shows a protocol customer passed in the launching intent and lets the user enter a refusal
 * reason, typed or built from preset tags, then sends it to the customer service. init reads the
 * customer and an isApplyElec string from the intent, then fills the header and the tag list.
 * setListener wires the character counter, the tag clicks and the submit button. The customer held
 * in data feeds both the display and the request; when it is missing the screen stays unfilled and
 * submit sends nothing.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.FlowTagLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProtocolCustomerRejectActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra key under which callers put a Parcelable ProtocolCustomer; init reads it with
     * getParcelableExtra.
     */
    public static final String PROTOCOL_CUSTOMER_KEY = "protocol_customer_key";

    private TitleLayout tl;
    private TextView tvLabel;
    private TextView tvCustomer;
    private TextView tvCustomerName;
    private TextView tvCustomerCode;
    private EditText etCause;
    private TextView tvCount;
    private FlowTagLayout ftl;
    private QMUIRoundButton btnSubmit;

    private ProtocolCustomer data;
    /**
     * Raw isApplyElec string from the intent, put unchanged into the submit body; it is null when
     * the extra is absent.
     */
    private String isApplyElec;

    private static final int INPUT_MAX = 25;

    /**
     * Preset refusal reasons shown as tappable tags in ftl; tapping one copies or appends its text
     * into etCause.
     */
    public static final String[] CAUSE = {"重复提交", "超出运营范围", "信息出错", "客户订单量少", "客户联系方式错误",
            "客户超出本网点运营范围", "黑名单客户", "客户自己要求取消审核", "放弃使用", "客户重复提交", "客户地址错误", "不支持协议客户服务", "和客户没有达成业务合作"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_customer_reject;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        data = getIntent().getParcelableExtra(PROTOCOL_CUSTOMER_KEY);
        isApplyElec = getIntent().getStringExtra("isApplyElec");
        // Without a customer the header and tags are left unfilled; the submit listener repeats
        // this check, so no request can be sent either.
        if (data == null) {
            return;
        }
        handlerData();
        ftl.setTags(Arrays.asList(CAUSE), 10, 5);
    }

    private void handlerData() {
        // 处理label逻辑
        String customerName = data.getCustomerName();
        if (customerName != null) {
            // The label holds at most four characters split over two lines: a name of "ABCDEF"
            // becomes "AB" over "CD". Names of one to three characters are shown whole, and a null
            // name leaves the label unchanged.
            if (customerName.length() >= 4) {
                String substring = data.getCustomerName().substring(0, 4);
                tvLabel.setText(substring.substring(0, 2) + "\n" + substring.substring(2));
            } else {
                tvLabel.setText(customerName);
            }
        }
        // 客户简称
        tvCustomer.setText(customerName);
        // 客户全称
        if (!TextUtils.isEmpty(data.getCustomerFullName())) {
            // The full-name and code rows are only made visible here, never hidden, so their
            // layout default decides what shows when a value is empty.
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerName.setText(data.getCustomerFullName());
        }
        // 客户号
        if (!TextUtils.isEmpty(data.getCustomerCode())) {
            tvCustomerCode.setVisibility(View.VISIBLE);
            tvCustomerCode.setText(data.getCustomerCode());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        etCause.addTextChangedListener(textWatcher);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                handlerProtocolCustomer();
            }
        });
        ftl.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // The tag view is cast to TextView; its text is the reason to insert.
                String text = ((TextView) view).getText().toString();
                String trim = etCause.getText().toString().trim();
                // Empty or whitespace-only input is replaced by the tag text; otherwise the tag is
                // appended after two spaces, so "A" followed by tag "B" gives "A  B".
                if (TextUtils.isEmpty(trim)) {
                    etCause.setText(text);
                    etCause.setSelection(text.length());
                } else {
                    String total = trim + "  " + text;
                    etCause.setText(total);
                    // The cursor goes to the end of the new text but no further than index 30, so
                    // a 34-character result puts it at 30.
                    etCause.setSelection(total.length() > 30 ? 30 : total.length());
                }
            }
        });
    }

    /**
     * Builds the submit body from the customer id and balance mode, the intent's isApplyElec, a
     * fixed auditState of "0" and the trimmed reason, then sends it through HttpManager tagged
     * with this screen's request id.
     */
    private void handlerProtocolCustomer() {
        Map<String, Object> bodyData = new HashMap<>();
        bodyData.put("id", data.getId());
        bodyData.put("balanceMode", data.getBalanceMode());
        bodyData.put("isApplyElec", isApplyElec);
        bodyData.put("auditState", "0");
        bodyData.put("refuseReason", etCause.getText().toString().trim());
        Call<HttpResult> call = ApiFactory.getApiService(CustomerApi.class).handlerProtocolCustomer(ReqBodyWrapper.getReqBody(bodyData));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult>() {

            @Override
            public void onSuccess(HttpResult httpResult) {
                // Only a non-null result whose respCode is "000" counts as success; it posts a
                // MessageEvent with code 2001 on the default EventBus. Any other reply is ignored
                // without feedback.
                if (httpResult != null && TextUtils.equals(httpResult.respCode, "000")) {
                    EventBus.getDefault().post(new MessageEvent(2001));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Failures show the callback's message as an error toast.
                MyToastUtils.showErrorToast(s);
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit is enabled only while the field holds at least one character. The count uses
            // the untrimmed text, so spaces count too; for example, seven characters shows "7/25".
            if (s.toString().length() > 0) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
            tvCount.setText(s.toString().length() + "/25");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerCode = (TextView) findViewById(R.id.tv_customer_code);
        etCause = (EditText) findViewById(R.id.et_cause);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ftl = (FlowTagLayout) findViewById(R.id.ftl);
        btnSubmit = (QMUIRoundButton) findViewById(R.id.btn_submit);
    }
}
