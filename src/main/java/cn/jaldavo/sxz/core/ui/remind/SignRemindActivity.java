/*
 * Lets the user configure four reminder groups keyed DELIVERY_NO_SIGN, DELIVERY_FIRST,
 * DELIVERY_SECOND and DELIVERY_THIRD. Each group has a master switch, an app push switch, a phone
 * switch, a time text and a panel that is shown only while the master switch is on. On start it
 * looks up the views, loads the server config list, fills each group from the entry whose
 * settingItemEnum matches, attaches the switch listeners and builds one shared hour-and-minute
 * picker. Every switch change or picked time sends that group's full current state again. The
 * shared field mClickTime is set by onClick before the picker opens, and it tells the picker
 * callback which group the chosen time belongs to.
 */
package cn.jaldavo.sxz.core.ui.remind;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonConfigBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * des : 签收相关提醒
 */
public class SignRemindActivity extends SxzCoreThemeActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    private SwitchButton mSwitchSign;
    private SwitchButton mSwitchSignMessage;
    private SwitchButton mSwitchSignPhone;
    private TextView mTvSignTime;
    private TextView mTvFirstDeliveryTime;
    private TextView mTvSecondDeliveryTime;
    private TextView mTvThirdDeliveryTime;
    private SwitchButton mSwitchThirdDelivery;
    private LinearLayout mLlThirdDeliveryContent;
    private SwitchButton mSwitchThirdDeliveryPhone;
    private SwitchButton mSwitchThirdDeliveryMessage;
    private SwitchButton mSwitchSecondDeliveryPhone;
    private LinearLayout mLlSecondDeliveryContent;
    private SwitchButton mSwitchSecondDelivery;
    private SwitchButton mSwitchSecondDeliveryMessage;
    private SwitchButton mSwitchFirstDeliveryPhone;
    private SwitchButton mSwitchFirstDeliveryMessage;
    private SwitchButton mSwitchFirstDelivery;
    private LinearLayout mLlFirstDeliveryContent;
    private LinearLayout mLlSignContent;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_remind;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run first, because the config response and the picker callback both read
        // the view fields it fills.
        initView();

        getRemoteConfig();
        setPickerView();
    }

    /**
     * One picker serves all four time rows; setPickerView creates it once and each row tap only
     * shows it again.
     */
    TimePickerView pvTime;
    /**
     * Uses 24-hour hours and minutes, so a pick of 9:05 in the evening becomes "21:05", which is
     * the string saved as triggerValue.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Records which row opened the picker: 0 is the sign row and 1 to 3 are the delivery rounds.
     * onClick sets it, the picker callback reads it, and it starts at 0.
     */
    private int mClickTime = 0;

    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -6);//设置相差时间6个月
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // Only the hour and minute of the picked date are kept; the day part is dropped.
            String hhMm = mSimpleDateFormat.format(date);
            // Any mClickTime other than 0, 1 or 2 goes to the third round. Each branch writes the
            // text first and then reads it back, so the saved triggerValue matches the time on
            // screen, and it is sent with the group's current switch states.
            if (mClickTime == 0) {
                mTvSignTime.setText(hhMm);
               requestSaveBigConfig(0,mSwitchSign.isChecked(), mTvSignTime.getText().toString(), mSwitchSignMessage.isChecked(),mSwitchSignPhone.isChecked());
            } else if (mClickTime == 1) {
                mTvFirstDeliveryTime.setText(hhMm);
                requestSaveBigConfig(1,mSwitchFirstDelivery.isChecked(), mTvFirstDeliveryTime.getText().toString(), mSwitchFirstDeliveryMessage.isChecked(),mSwitchFirstDeliveryPhone.isChecked());
            } else if (mClickTime == 2) {
                mTvSecondDeliveryTime.setText(hhMm);
                requestSaveBigConfig(2,mSwitchSecondDelivery.isChecked(), mTvSecondDeliveryTime.getText().toString(), mSwitchSecondDeliveryMessage.isChecked(),mSwitchSecondDeliveryPhone.isChecked());
            } else {
                mTvThirdDeliveryTime.setText(hhMm);
                requestSaveBigConfig(3, mSwitchThirdDelivery.isChecked(), mTvThirdDeliveryTime.getText().toString(), mSwitchThirdDeliveryMessage.isChecked(),mSwitchThirdDeliveryPhone.isChecked());
            }

        }).setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0x00FFFFFF)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {
                })
                .build();
    }


    private void getRemoteConfig() {
        Map<String, Object> map = new HashMap<>();
        Call call = ApiFactory.getApiService(CommonApi.class).getRemoteConfig(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<CommonConfigBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<CommonConfigBean> data) {
                if (data != null && data.size() > 0) {
                    for (CommonConfigBean bean : data) {
                        bindDataToView(bean);
                    }
                    // Called only after every entry is bound, so the setChecked calls in
                    // bindDataToView run with no listener set and cannot send saves.
                    setSwitchListeners();
                }
            }
        });

    }

    /**
     * Fills one group from one entry. enable drives the master switch and the panel visibility,
     * appPushEnable drives the message switch, voiceSmsEnable drives the phone switch, and
     * triggerValue is shown as given. An entry with an empty or unknown key is ignored, and a
     * repeated key leaves the later entry's values. For example, DELIVERY_SECOND with enable false
     * and triggerValue "18:30" unchecks the second master switch, hides its panel and shows 18:30.
     */
    private void bindDataToView(CommonConfigBean bean) {
        if (!TextUtils.isEmpty(bean.getSettingItemEnum())) {
            if (TextUtils.equals("DELIVERY_NO_SIGN", bean.getSettingItemEnum())) {
                mSwitchSign.setChecked(bean.getEnable());
                mSwitchSignMessage.setChecked(bean.getAppPushEnable());
                mSwitchSignPhone.setChecked(bean.getVoiceSmsEnable());
                mTvSignTime.setText(bean.getTriggerValue());
                mLlSignContent.setVisibility(bean.getEnable() ? View.VISIBLE : View.GONE);
            } else if (TextUtils.equals("DELIVERY_FIRST", bean.getSettingItemEnum())) {
                mSwitchFirstDelivery.setChecked(bean.getEnable());
                mSwitchFirstDeliveryMessage.setChecked(bean.getAppPushEnable());
                mSwitchFirstDeliveryPhone.setChecked(bean.getVoiceSmsEnable());
                mTvFirstDeliveryTime.setText(bean.getTriggerValue());
                mLlFirstDeliveryContent.setVisibility(bean.getEnable() ? View.VISIBLE : View.GONE);
            } else if (TextUtils.equals("DELIVERY_SECOND", bean.getSettingItemEnum())) {
                mSwitchSecondDelivery.setChecked(bean.getEnable());
                mSwitchSecondDeliveryMessage.setChecked(bean.getAppPushEnable());
                mSwitchSecondDeliveryPhone.setChecked(bean.getVoiceSmsEnable());
                mTvSecondDeliveryTime.setText(bean.getTriggerValue());
                mLlSecondDeliveryContent.setVisibility(bean.getEnable() ? View.VISIBLE : View.GONE);
            } else if (TextUtils.equals("DELIVERY_THIRD", bean.getSettingItemEnum())) {
                mSwitchThirdDelivery.setChecked(bean.getEnable());
                mSwitchThirdDeliveryMessage.setChecked(bean.getAppPushEnable());
                mSwitchThirdDeliveryPhone.setChecked(bean.getVoiceSmsEnable());
                mTvThirdDeliveryTime.setText(bean.getTriggerValue());
                mLlThirdDeliveryContent.setVisibility(bean.getEnable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setSwitchListeners() {
        // Listeners are attached only after the switches have been filled from every entry,
        // and only if the server returned at least one entry. With a null or empty list, nothing
        // on this screen saves.
        mSwitchSign.setOnCheckedChangeListener(this);
        mSwitchSignMessage.setOnCheckedChangeListener(this);
        mSwitchSignPhone.setOnCheckedChangeListener(this);

        mSwitchFirstDelivery.setOnCheckedChangeListener(this);
        mSwitchFirstDeliveryMessage.setOnCheckedChangeListener(this);
        mSwitchFirstDeliveryPhone.setOnCheckedChangeListener(this);

        mSwitchSecondDelivery.setOnCheckedChangeListener(this);
        mSwitchSecondDeliveryMessage.setOnCheckedChangeListener(this);
        mSwitchSecondDeliveryPhone.setOnCheckedChangeListener(this);

        mSwitchThirdDelivery.setOnCheckedChangeListener(this);
        mSwitchThirdDeliveryMessage.setOnCheckedChangeListener(this);
        mSwitchThirdDeliveryPhone.setOnCheckedChangeListener(this);

    }

    private void initView() {
        mSwitchSign = (SwitchButton) findViewById(R.id.switch_sign_all);
        mSwitchSignMessage = (SwitchButton) findViewById(R.id.switch_sign_message);
        mSwitchSignPhone = (SwitchButton) findViewById(R.id.switch_sign_phone);
        mTvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        mLlSignContent = (LinearLayout) findViewById(R.id.ll_sign_content);

        mSwitchFirstDelivery = (SwitchButton) findViewById(R.id.switch_first_delivery_all);
        mSwitchFirstDeliveryMessage = (SwitchButton) findViewById(R.id.switch_first_delivery_message);
        mSwitchFirstDeliveryPhone = (SwitchButton) findViewById(R.id.switch_first_delivery_phone);
        mTvFirstDeliveryTime = (TextView) findViewById(R.id.tv_first_time);
        mLlFirstDeliveryContent = (LinearLayout) findViewById(R.id.ll_first_delivery_content);

        mSwitchSecondDelivery = (SwitchButton) findViewById(R.id.switch_second_delivery_all);
        mSwitchSecondDeliveryMessage = (SwitchButton) findViewById(R.id.switch_second_delivery_message);
        mSwitchSecondDeliveryPhone = (SwitchButton) findViewById(R.id.switch_second_delivery_phone);
        mTvSecondDeliveryTime = (TextView) findViewById(R.id.tv_second_time);
        mLlSecondDeliveryContent = (LinearLayout) findViewById(R.id.ll_second_delivery_content);

        mSwitchThirdDelivery = (SwitchButton) findViewById(R.id.switch_third_delivery_all);
        mSwitchThirdDeliveryMessage = (SwitchButton) findViewById(R.id.switch_third_delivery_message);
        mSwitchThirdDeliveryPhone = (SwitchButton) findViewById(R.id.switch_third_delivery_phone);
        mTvThirdDeliveryTime = (TextView) findViewById(R.id.tv_third_time);
        mLlThirdDeliveryContent = (LinearLayout) findViewById(R.id.ll_third_delivery_content);
        // The four time rows share this activity as their click listener, and onClick tells them
        // apart by id.
        findViewById(R.id.rl_sign_time).setOnClickListener(this);
        findViewById(R.id.rl_first_time).setOnClickListener(this);
        findViewById(R.id.rl_second_time).setOnClickListener(this);
        findViewById(R.id.rl_third_time).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // A change to any of a group's three switches sends the whole group again, reading every
        // switch and the time text rather than only the one that changed. For example, unchecking
        // switch_first_delivery_message sends DELIVERY_FIRST with enable taken from the master
        // switch, the first time as shown, appPushEnable false and voiceSmsEnable taken from the
        // phone switch.
        int code = view.getId();
        if (code == R.id.switch_sign_all || code == R.id.switch_sign_message || code == R.id.switch_sign_phone) {
            // Panel visibility follows the master switch even when the change came from the
            // message or phone switch.
            mLlSignContent.setVisibility(mSwitchSign.isChecked() ? View.VISIBLE : View.GONE);
            requestSaveBigConfig(0,mSwitchSign.isChecked(), mTvSignTime.getText().toString(), mSwitchSignMessage.isChecked(),mSwitchSignPhone.isChecked());
        } else if (code == R.id.switch_first_delivery_all || code == R.id.switch_first_delivery_message || code == R.id.switch_first_delivery_phone) {
            mLlFirstDeliveryContent.setVisibility(mSwitchFirstDelivery.isChecked() ? View.VISIBLE : View.GONE);
            requestSaveBigConfig(1,mSwitchFirstDelivery.isChecked(), mTvFirstDeliveryTime.getText().toString(), mSwitchFirstDeliveryMessage.isChecked(),mSwitchFirstDeliveryPhone.isChecked());
        } else if (code == R.id.switch_second_delivery_all || code == R.id.switch_second_delivery_message || code == R.id.switch_second_delivery_phone) {
            mLlSecondDeliveryContent.setVisibility(mSwitchSecondDelivery.isChecked() ? View.VISIBLE : View.GONE);
            requestSaveBigConfig(2,mSwitchSecondDelivery.isChecked(), mTvSecondDeliveryTime.getText().toString(), mSwitchSecondDeliveryMessage.isChecked(),mSwitchSecondDeliveryPhone.isChecked());
        } else if (code == R.id.switch_third_delivery_all || code == R.id.switch_third_delivery_message || code == R.id.switch_third_delivery_phone) {
            mLlThirdDeliveryContent.setVisibility(mSwitchThirdDelivery.isChecked() ? View.VISIBLE : View.GONE);
            requestSaveBigConfig(3,mSwitchThirdDelivery.isChecked(), mTvThirdDeliveryTime.getText().toString(), mSwitchThirdDeliveryMessage.isChecked(),mSwitchThirdDeliveryPhone.isChecked());
        }
    }

    /**
     * Sends one setting per call with triggerType fixed to "1". timeStr is whatever the time text
     * shows: the server's triggerValue or the last time picked.
     */
    private void requestSaveBigConfig(int type, boolean isChecked, String timeStr, boolean isApp, boolean isPhone) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("settingItemEnum", getItemEnmu(type));
        map.put("enable", isChecked);
        map.put("triggerType", "1");
        map.put("triggerValue", timeStr);
        map.put("appPushEnable", isApp);
        map.put("voiceSmsEnable", isPhone);
        Call call = ApiFactory.getApiService(CommonApi.class).saveRemoteConfig(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object data) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // mClickTime must be set before show, because the selection callback reads it only when
        // the user confirms a time. An id outside the four rows keeps the previous value.
        int code = view.getId();
        if (code == R.id.rl_sign_time) {
            mClickTime = 0;
        } else if (code == R.id.rl_first_time) {
            mClickTime = 1;
        } else if (code == R.id.rl_second_time) {
            mClickTime = 2;
        } else if (code == R.id.rl_third_time) {
            mClickTime = 3;
        }
        pvTime.show();
    }

    /**
     * Reverses the indices used in the picker callback and onCheckedChanged; an index outside 0 to
     * 3 falls back to DELIVERY_NO_SIGN.
     */
    private String getItemEnmu(int type) {
        if (type == 0) {
            return "DELIVERY_NO_SIGN";
        } else if (type == 1) {
            return "DELIVERY_FIRST";
        } else if (type == 2) {
            return "DELIVERY_SECOND";
        } else if (type == 3) {
            return "DELIVERY_THIRD";
        }
        return "DELIVERY_NO_SIGN";
    }
}
