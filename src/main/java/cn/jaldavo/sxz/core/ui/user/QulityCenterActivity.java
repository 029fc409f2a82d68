/*
 * Displays one day's metrics as label/value pairs fetched from UserApi.getUserQulityDetail, and
 * lets the user pick another day to reload them. init binds the views, sets the selected day to
 * two days before today, requests that day, and then builds a date picker that spans from 30 days
 * back to 2 days back. Each request turns the chosen day into a bizDate parameter. Its response is
 * written into the TextView pairs by bindData and also kept in userQulityData. Clicks on the three
 * section containers read that stored response to show its standard-description text in a bottom
 * dialog, so they do nothing until a response has arrived.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.UserQulityData;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.WeakHashMap;

import retrofit2.Call;

public class QulityCenterActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Built once in setPickerView during init. onClick shows it, so it exists before the time view
     * can be clicked.
     */
    private TimePickerView pvTime;
    /**
     * The selected day in yyyy-MM-dd form. init and the picker callback write it, and
     * getRemoteData reads it, so it must be set before every request.
     */
    private String mSelectTime;
    /**
     * Shows mSelectTime and is also one of the views whose click opens the picker.
     */
    private TextView mTvTime;
    /**
     * Each metric below is a title/value pair of views. bindData fills each pair from one item of
     * the quality data.
     */
    private TextView mTvTitleDelivery;
    private TextView mTvValueDelivery;
    private TextView mTvTitleSign;
    private TextView mTvValueSign;
    private TextView mTvTitleCollect;
    private TextView mTvValueCollect;
    private TextView mTvTitleDemand;
    private TextView mTvValueDemand;
    private TextView mTvTitleDemandRate;
    private TextView mTvValueDemandRate;
    private TextView mTvTitleDaishou;
    private TextView mTvValueDaishou;
    private TextView mTvTitleDaishouRate;
    private TextView mTvValueDaishouRate;
    private TextView mTvTitleSignRateOne;
    private TextView mTvValueSignRateOne;
    private TextView mTvTitleSignRateTwo;
    private TextView mTvValueSignRateTwo;
    private TextView mTvTitleLose;
    private TextView mTvValueLose;
    private TextView mTvTitleFake;
    private TextView mTvValueFake;
    private TextView mTvTitleCall;
    private TextView mTvValueCall;
    private TextView mTvTitleCallValid;
    private TextView mTvValueCallValid;
    private TextView mTvTitleCallRate;
    private TextView mTvValueCallRate;
    private TextView mTvTitleSms;
    private TextView mTvValueSms;
    private TextView mTvTitleSmsValid;
    private TextView mTvValueSmsValid;
    private TextView mTvTitleSmsRate;
    private TextView mTvValueSmsRate;
    private TextView mTvTitleSmsDaishou;
    private TextView mTvValueSmsDaishou;
    private TextView mTvTitleSmsDaishouRate;
    private TextView mTvValueSmsDaishouRate;
    /**
     * The last non-null response. It stays null until the first request succeeds, and until then
     * the section clicks in onClick do nothing.
     */
    private UserQulityData userQulityData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qulity_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views must be bound before mTvTime.setText below and before any response reaches
        // bindData.
        initView();
        // The default day is two days before today. This is the same offset used for the latest
        // day the picker allows.
        mSelectTime = TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DAY_OF_MONTH, -2);
        mTvTime.setText(mSelectTime);
        // The first fetch starts before the picker is built, because the picker is needed only
        // once the user clicks the time view.
        getRemoteData();
        setPickerView();
    }


    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Both ends of the range come from setting today's day-of-month field. Calendar is lenient
        // by default, so an out-of-range day rolls into the previous month. For example, on the
        // 10th the end becomes the 8th, and the start becomes day -20, which normalizes to 30 days
        // before today.
        int days = endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(Calendar.DAY_OF_MONTH, days - 2);
        startDate.set(Calendar.DAY_OF_MONTH, days - 30);
        // Confirming a date formats it as yyyy-MM-dd, stores it, shows it, and immediately reloads
        // the figures for that day.
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            mSelectTime = DateUtils.getStringByFormat(date, "yyyy-MM-dd");
            mTvTime.setText(mSelectTime);
            getRemoteData();
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xffffff)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> { })
                .build();
        pvTime.setDate(Calendar.getInstance());
    }

    private void getRemoteData() {
        // The request body carries a single bizDate entry built from mSelectTime.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The yyyy-MM-dd selection is parsed and re-formatted as yyyyMMdd. This is the same day
        // with the dashes removed, and it is the form sent as bizDate.
        params.put("bizDate", DateUtils.getStringByFormat(
                DateUtils.getDateByFormat(mSelectTime, "yyyy-MM-dd"), "yyyyMMdd"));
        Call call = ApiFactory.getApiService(UserApi.class)
                .getUserQulityDetail(ReqBodyWrapper.getReqBody(params));
        // The CommonLoadingDialog given to the callback ties a loading indicator to this request.
        // Only success is overridden, so any other outcome is left to StoResultCallBack.
        HttpManager.getInstance().execute(call, new StoResultCallBack<UserQulityData>(new CommonLoadingDialog(this)) {
            @Override
            public void success(UserQulityData data) {
                // A null body leaves both the views and userQulityData as they were, so the screen
                // keeps the previous day's figures.
                if (data != null) {
                    bindData(data);
                    // Stored after binding, so the tip dialogs in onClick describe the same
                    // response the screen shows.
                    userQulityData = data;
                }
            }
        });
    }

    /**
     * Copies each metric's label and value, passed through CommonUtils.checkIsEmpty, into its
     * title/value TextView pair. Each item is checked on its own. When one is null, its two views
     * keep their previous text while the rest update, so after switching days those views still
     * show what the earlier response set.
     */
    private void bindData(UserQulityData data) {
        if (data.getQualityData().getDeliveryCount() != null) {
            mTvTitleDelivery.setText(CommonUtils.checkIsEmpty(data.getQualityData().getDeliveryCount().getLabel()));
            mTvValueDelivery.setText(CommonUtils.checkIsEmpty(data.getQualityData().getDeliveryCount().getValue()));
        }
        if (data.getQualityData().getSignCount() != null) {
            mTvTitleSign.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSignCount().getLabel()));
            mTvValueSign.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSignCount().getValue()));
        }
        if (data.getQualityData().getCollectCount() != null) {
            mTvTitleCollect.setText(CommonUtils.checkIsEmpty(data.getQualityData().getCollectCount().getLabel()));
            mTvValueCollect.setText(CommonUtils.checkIsEmpty(data.getQualityData().getCollectCount().getValue()));
        }
        // The home-sign count and ratio fill the Demand pairs. The proxy-sign count and ratio
        // below fill the Daishou pairs.
        if (data.getQualityData().getHomeSignCount() != null) {
            mTvTitleDemand.setText(CommonUtils.checkIsEmpty(data.getQualityData().getHomeSignCount().getLabel()));
            mTvValueDemand.setText(CommonUtils.checkIsEmpty(data.getQualityData().getHomeSignCount().getValue()));
        }
        if (data.getQualityData().getHomeSignRatio() != null) {
            mTvTitleDemandRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getHomeSignRatio().getLabel()));
            mTvValueDemandRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getHomeSignRatio().getValue()));
        }
        if (data.getQualityData().getProxySignCount() != null) {
            mTvTitleDaishou.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignCount().getLabel()));
            mTvValueDaishou.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignCount().getValue()));
        }
        if (data.getQualityData().getProxySignRatio() != null) {
            mTvTitleDaishouRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignRatio().getLabel()));
            mTvValueDaishouRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignRatio().getValue()));
        }
        // The first-stage and second-stage sign ratios fill the SignRateOne and SignRateTwo pairs.
        if (data.getQualityData().getFirstStageSignRatio() != null) {
            mTvTitleSignRateOne.setText(CommonUtils.checkIsEmpty(data.getQualityData().getFirstStageSignRatio().getLabel()));
            mTvValueSignRateOne.setText(CommonUtils.checkIsEmpty(data.getQualityData().getFirstStageSignRatio().getValue()));
        }
        if (data.getQualityData().getSecondStageSignRatio() != null) {
            mTvTitleSignRateTwo.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSecondStageSignRatio().getLabel()));
            mTvValueSignRateTwo.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSecondStageSignRatio().getValue()));
        }
        // Loss and fake counts fill the Lose and Fake pairs.
        if (data.getQualityData().getLossCount() != null) {
            mTvTitleLose.setText(CommonUtils.checkIsEmpty(data.getQualityData().getLossCount().getLabel()));
            mTvValueLose.setText(CommonUtils.checkIsEmpty(data.getQualityData().getLossCount().getValue()));
        }
        if (data.getQualityData().getFakeCount() != null) {
            mTvTitleFake.setText(CommonUtils.checkIsEmpty(data.getQualityData().getFakeCount().getLabel()));
            mTvValueFake.setText(CommonUtils.checkIsEmpty(data.getQualityData().getFakeCount().getValue()));
        }
        if (data.getQualityData().getCallCount() != null) {
            mTvTitleCall.setText(CommonUtils.checkIsEmpty(data.getQualityData().getCallCount().getLabel()));
            mTvValueCall.setText(CommonUtils.checkIsEmpty(data.getQualityData().getCallCount().getValue()));
        }
        if (data.getQualityData().getValidCallRatio() != null) {
            mTvTitleCallValid.setText(CommonUtils.checkIsEmpty(data.getQualityData().getValidCallRatio().getLabel()));
            mTvValueCallValid.setText(CommonUtils.checkIsEmpty(data.getQualityData().getValidCallRatio().getValue()));
        }
        // The risk-call performance ratio fills the CallRate pair. Further down, the risk SMS
        // notice ratio fills SmsRate.
        if (data.getQualityData().getRiskCallPerformanceRatio() != null) {
            mTvTitleCallRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getRiskCallPerformanceRatio().getLabel()));
            mTvValueCallRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getRiskCallPerformanceRatio().getValue()));
        }
        if (data.getQualityData().getSmsCount() != null) {
            mTvTitleSms.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSmsCount().getLabel()));
            mTvValueSms.setText(CommonUtils.checkIsEmpty(data.getQualityData().getSmsCount().getValue()));
        }
        if (data.getQualityData().getValidSmsRatio() != null) {
            mTvTitleSmsValid.setText(CommonUtils.checkIsEmpty(data.getQualityData().getValidSmsRatio().getLabel()));
            mTvValueSmsValid.setText(CommonUtils.checkIsEmpty(data.getQualityData().getValidSmsRatio().getValue()));
        }
        if (data.getQualityData().getRiskSmsNoticeRatio() != null) {
            mTvTitleSmsRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getRiskSmsNoticeRatio().getLabel()));
            mTvValueSmsRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getRiskSmsNoticeRatio().getValue()));
        }
        // The proxy-sign valid SMS count and ratio fill the SmsDaishou and SmsDaishouRate pairs.
        if (data.getQualityData().getProxySignValidSmsCount() != null) {
            mTvTitleSmsDaishou.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignValidSmsCount().getLabel()));
            mTvValueSmsDaishou.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignValidSmsCount().getValue()));
        }
        if (data.getQualityData().getProxySignValidSmsRatio() != null) {
            mTvTitleSmsDaishouRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignValidSmsRatio().getLabel()));
            mTvValueSmsDaishouRate.setText(CommonUtils.checkIsEmpty(data.getQualityData().getProxySignValidSmsRatio().getValue()));
        }
    }

    /**
     * Looks up every TextView used by bindData, pairing each title id with the value id of the
     * same metric. It then routes clicks from the time view and the three section containers to
     * onClick.
     */
    private void initView() {
        mTvTime = findViewById(R.id.tv_select_time);
        mTvTitleDelivery = findViewById(R.id.tv_title_delivery);
        mTvValueDelivery = findViewById(R.id.tv_value_delivery);
        mTvTitleSign = findViewById(R.id.tv_title_sign);
        mTvValueSign = findViewById(R.id.tv_value_sign);
        mTvTitleCollect = findViewById(R.id.tv_title_collect);
        mTvValueCollect = findViewById(R.id.tv_value_collect);
        mTvTitleDemand = findViewById(R.id.tv_title_demand);
        mTvValueDemand = findViewById(R.id.tv_value_demand);
        mTvTitleDemandRate = findViewById(R.id.tv_title_demand_rate);
        mTvValueDemandRate = findViewById(R.id.tv_value_demand_rate);
        mTvTitleDaishou = findViewById(R.id.tv_title_daishou);
        mTvValueDaishou = findViewById(R.id.tv_value_daishou);
        mTvTitleDaishouRate = findViewById(R.id.tv_title_daishou_rate);
        mTvValueDaishouRate = findViewById(R.id.tv_value_daishou_rate);
        mTvTitleSignRateOne = findViewById(R.id.tv_title_one_rate);
        mTvValueSignRateOne = findViewById(R.id.tv_value_one_rate);
        mTvTitleSignRateTwo = findViewById(R.id.tv_title_two_rate);
        mTvValueSignRateTwo = findViewById(R.id.tv_value_two_rate);
        mTvTitleLose = findViewById(R.id.tv_title_lose);
        mTvValueLose = findViewById(R.id.tv_value_lose);
        mTvTitleFake = findViewById(R.id.tv_title_fake);
        mTvValueFake = findViewById(R.id.tv_value_fake);
        mTvTitleCall = findViewById(R.id.tv_title_call);
        mTvValueCall = findViewById(R.id.tv_value_call);
        mTvTitleCallValid = findViewById(R.id.tv_title_valid_call);
        mTvValueCallValid = findViewById(R.id.tv_value_valid_call);
        mTvTitleCallRate = findViewById(R.id.tv_title_call_rate);
        mTvValueCallRate = findViewById(R.id.tv_value_call_rate);
        mTvTitleSms = findViewById(R.id.tv_title_sms);
        mTvValueSms = findViewById(R.id.tv_value_sms);
        mTvTitleSmsValid = findViewById(R.id.tv_title_sms_valid);
        mTvValueSmsValid = findViewById(R.id.tv_value_sms_valid);
        mTvTitleSmsRate = findViewById(R.id.tv_title_sms_rate);
        mTvValueSmsRate = findViewById(R.id.tv_value_sms_rate);
        mTvTitleSmsDaishou = findViewById(R.id.tv_title_sms_daishou);
        mTvValueSmsDaishou = findViewById(R.id.tv_value_sms_daishou);
        mTvTitleSmsDaishouRate = findViewById(R.id.tv_title_sms_daishou_rate);
        mTvValueSmsDaishouRate = findViewById(R.id.tv_value_sms_daishou_rate);
        mTvTime.setOnClickListener(this);
        // These three containers open the standard-description dialogs in onClick, one per
        // section.
        findViewById(R.id.ll_qulity).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.ll_amount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the four views registered in initView send clicks here.
        int id = v.getId();
        if (id == R.id.tv_select_time) {
            // Shows the picker. Its confirm callback, set in setPickerView, stores the new day and
            // reloads the figures.
            pvTime.show();
        } else if (id == R.id.ll_amount) {
            // Each section shows its text only when a response has been stored, that response has
            // a StandardDesc, and the matching text is non-empty. Otherwise the click is ignored.
            if (userQulityData != null && userQulityData.getStandardDesc() != null
                    && !TextUtils.isEmpty(userQulityData.getStandardDesc().getBizTotalStandard())) {
                // The dialog title is a fixed string, and the body is the description text from
                // the response.
                CommonAlertDialog.showCommonBottomTipsDialog(this, "业务总量概览",
                        userQulityData.getStandardDesc().getBizTotalStandard());
            }
        } else if (id == R.id.ll_time) {
            if (userQulityData != null && userQulityData.getStandardDesc() != null
                    && !TextUtils.isEmpty(userQulityData.getStandardDesc().getEfficiencyStandard())) {
                CommonAlertDialog.showCommonBottomTipsDialog(this, "时效数据",
                        userQulityData.getStandardDesc().getEfficiencyStandard());
            }
        } else if (id == R.id.ll_qulity) {
            if (userQulityData != null && userQulityData.getStandardDesc() != null
                    && !TextUtils.isEmpty(userQulityData.getStandardDesc().getQualityStandard())) {
                CommonAlertDialog.showCommonBottomTipsDialog(this, "质量数据",
                        userQulityData.getStandardDesc().getQualityStandard());
            }
        }
    }
}
