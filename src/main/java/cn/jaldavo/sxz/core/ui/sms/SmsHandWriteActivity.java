/*
 * A form that returns input to the calling screen through setResult. Intent extras prefill the
 * fields and choose the mode. In writeNumber mode there is one field of at most 4 characters and
 * the waybill field is hidden; otherwise it takes an 11-character mobile plus a waybill number.
 * Save checks the input, puts the values into the result intent, then finishes with RESULT_OK. Any
 * failed check shows a toast and keeps the screen open.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

/**
 * 手动输入单号和手机号界面
 */
public class SmsHandWriteActivity extends SxzCoreThemeActivity {

    private TitleLayout title;
    private EditText etPhone;
    private EditText etWaybillNo;
    private RoundTextView tvSave;
    private String mobile;
    private String waybillNo;

    /**
     * When true, a prefilled mobile is kept even if it is not a valid mobile number.
     */
    private boolean tbWaybill;

    //是否是写编号，默认是写运单号
    private boolean writeNumber;

    private TextView tvMobileTitle;
    private TextView tvWaybillTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_handle_write;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        waybillNo = getIntent().getStringExtra("waybillNo");
        mobile = getIntent().getStringExtra("mobile");
        // Both flags default to false, which gives the mobile-and-waybill mode.
        tbWaybill = getIntent().getBooleanExtra("tbWaybill", false);
        writeNumber = getIntent().getBooleanExtra("writeNumber", false);
        initView();
    }

    private void initView() {
        title = (TitleLayout) findViewById(R.id.title);
        etPhone = findViewById(R.id.etPhone);
        etWaybillNo = findViewById(R.id.etWaybillNo);
        tvSave = findViewById(R.id.tvSave);
        etPhone.setText(CommonUtils.checkIsEmpty(mobile));
        etWaybillNo.setText(CommonUtils.checkIsEmpty(waybillNo));

        tvMobileTitle = (TextView) findViewById(R.id.tvMobileTitle);
        tvWaybillTitle = (TextView) findViewById(R.id.tvWaybillTitle);


        title.setTitle(writeNumber ? "编号" : "手动输入单号手机号");
        tvMobileTitle.setText(writeNumber ? "请输入编号" : "请输入手机号");
        etPhone.setHint(writeNumber ? "请输入编号(最多4位)" : "请输入手机号");
        tvWaybillTitle.setVisibility(writeNumber ? View.GONE : View.VISIBLE);
        etWaybillNo.setVisibility(writeNumber ? View.GONE : View.VISIBLE);
        // Caps the first field at 4 characters for a number or 11 for a mobile.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(writeNumber ? 4 : 11)});
        // Without tbWaybill, a prefilled value that is not a valid mobile is cleared; this also
        // applies in number mode.
        if (!tbWaybill && !RegexUtils.isMobileNo(mobile)) {
            etPhone.setText("");
        }
        tvSave.setOnClickListener(view -> {
            // Records the waybill text on every save tap, before any check runs.
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.NUMBER_EVENT, etWaybillNo.getText().toString().trim());
            saveWaybillInfo();
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns only once the text reaches 11 characters. In number mode the 4-character
                // cap means this never warns.
                if(s.length()<11){
                    return;
                }
                if (!RegexUtils.isMobileNo(s.toString())) {
                    MyToastUtils.showWarnToast("请输入正确的手机号");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    private void saveWaybillInfo() {

        String input = etPhone.getText().toString().trim();
        String waybill = etWaybillNo.getText().toString().trim();
        Intent intent = new Intent();
        if (writeNumber) {
            if (TextUtils.isEmpty(input)) {

                MyToastUtils.showWarnToast("请输入编号");
                return;
            }

            // With at most 4 characters, "0012" parses to 12; only negative values are refused
            // below.
            int intNum = Integer.parseInt(input);

            if (intNum < 0) {

                MyToastUtils.showWarnToast("请输入的编号要大于0");
                return;
            }

            // The number result is returned as an int extra named "number".
            intent.putExtra("number", intNum);


        } else {
            // Checks run in order: mobile format, then a non-empty waybill, then the scan-rule
            // waybill check. The first failure shows a toast and returns without setting a result.
            if (!RegexUtils.isMobileNo(input)) {
                MyToastUtils.showWarnToast("请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(waybill)) {
                MyToastUtils.showWarnToast("请输入单号");
                return;
            }

            if (!ScanRuleManager.getInstance().isWaybillCode(waybill)) {
                MyToastUtils.showWarnToast("请输入正确的运单号");
                return;
            }

            intent.putExtra("waybillNo", waybill);
            intent.putExtra("mobile", input);
        }


        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(RESULT_OK, intent);
        finish();
    }
}
