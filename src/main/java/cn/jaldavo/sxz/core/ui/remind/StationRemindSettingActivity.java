/*
 * Edits up to two notification entries of one group, received under "data"; for each it shows a
 * trigger value in hours and an on/off switch. init builds the views and the picker, then copies
 * the first two entries into the fields and widgets. Every change is saved at once through
 * requestSaveBigConfig, whether it comes from picking an hour value or toggling a switch, so the
 * title bar's save action only closes the screen. mSelectTime is set when a time row is tapped and
 * tells the shared picker callback which row to update.
 */
package cn.jaldavo.sxz.core.ui.remind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonConfigBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 网点通知设置
 */
public class StationRemindSettingActivity extends SxzCoreThemeActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    private TitleLayout mTitleLayout;
    private TextView mTvFirstTime;
    private TextView mTvSecondTime;
    private SwitchButton mSwitchFirst;
    private SwitchButton mSwitchSecond;
    private OptionsPickerView mPickerView;
    /**
     * Replaced in init by the list from the intent, which may be null.
     */
    private List<CommonConfigBean> mList = new ArrayList<>();
    private List<String> mOptions = new ArrayList<>();
    private int mSelectTime = 0;//默认选择0  1代表第二次
    /**
     * Shown when the server value is null and sent as the trigger when a switch is toggled.
     * bindView takes the server value when present, and the picker changes it.
     */
    private String mFirstTime = "6";
    private String mSecondTime = "6";
    /**
     * Enum names of the first and second entries, sent to say which setting is saved. They stay
     * null when the intent list has fewer entries.
     */
    private String mFirstItemEnmu;
    private String mSecondItemEnmu;


    @Override
    public int getLayoutId() {
        return R.layout.activity_station_remind_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initPickView();
        mList = getIntent().getParcelableArrayListExtra("data");
        if (mList != null && mList.size() > 0) {
            bindView(mList);
        }
    }

    private void initPickView() {
        // The options are the strings "1" to "48", so picker index n maps to n + 1 hours; for
        // example, index 5 gives "6".
        for (int i = 1; i <= 48; i++) {
            mOptions.add(i + "");
        }
        mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The save request keeps the row's current switch state and changes only its hour
                // value.
                if (mSelectTime == 0) {
                    mTvFirstTime.setText(mOptions.get(options1) + " H");
                    mFirstTime = mOptions.get(options1);
                    requestSaveBigConfig(mFirstItemEnmu, mFirstTime, mSwitchFirst.isChecked());
                } else {
                    mTvSecondTime.setText(mOptions.get(options1) + " H");
                    mSecondTime = mOptions.get(options1);
                    requestSaveBigConfig(mSecondItemEnmu, mSecondTime, mSwitchSecond.isChecked());
                }
            }
        })
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setOutSideColor(0x00FFFFFF)
                .setDecorView(null)
                .setOptionsSelectChangeListener(null)
                .build();

        mPickerView.setPicker(mOptions);
    }

    /**
     * Only indexes 0 and 1 are read; any further entries are ignored.
     */
    private void bindView(List<CommonConfigBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // A null trigger keeps the default already in mFirstTime, for both the label and
                // later saves.
                if (list.get(i).getTriggerValue() != null) {
                    mFirstTime = String.valueOf(list.get(i).getTriggerValue());
                }
                mTvFirstTime.setText(list.get(i).getTriggerValue() == null ? mFirstTime + "H" : list.get(i).getTriggerValue() + "H");
                // A null push flag shows the switch as off.
                mSwitchFirst.setChecked(list.get(i).getAppPushEnable() == null ? false : list.get(i).getAppPushEnable());
                mFirstItemEnmu = list.get(i).getSettingItemEnum();
            } else if (i == 1) {
                if (list.get(i).getTriggerValue() != null) {
                    mSecondTime = String.valueOf(list.get(i).getTriggerValue());
                }
                mTvSecondTime.setText(list.get(i).getTriggerValue() == null ? mSecondTime + "H" : list.get(i).getTriggerValue() + "H");
                mSwitchSecond.setChecked(list.get(i).getAppPushEnable() == null ? false : list.get(i).getAppPushEnable());
                mSecondItemEnmu = list.get(i).getSettingItemEnum();
            }
        }
        // Listeners are attached only after the initial setChecked calls, so loading the data does
        // not send save requests.
        mSwitchFirst.setOnCheckedChangeListener(this);
        mSwitchSecond.setOnCheckedChangeListener(this);

    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTvFirstTime = (TextView) findViewById(R.id.tv_first_time);
        mTvSecondTime = (TextView) findViewById(R.id.tv_second_time);
        mSwitchFirst = (SwitchButton) findViewById(R.id.switch_first_message);
        mSwitchSecond = (SwitchButton) findViewById(R.id.switch_second_message);
        findViewById(R.id.rl_first_time).setOnClickListener(this);
        findViewById(R.id.rl_second_time).setOnClickListener(this);
        mTitleLayout.setRightTv("保存", getResources().getColor(R.color.color_FF6f00), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent here, because each change was already saved when it was made.
                finish();
            }
        });
    }


    private void requestSaveBigConfig(String settingItemEnum, String triggerValue, boolean switchCheck) {
        // The switch state is sent as both enable and appPushEnable, voiceSmsEnable is always
        // false, and the hour value goes as a string.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("settingItemEnum", settingItemEnum);
        params.put("enable", switchCheck);
        params.put("triggerType", "2");
        params.put("triggerValue", triggerValue);
        params.put("appPushEnable", switchCheck);
        params.put("voiceSmsEnable", false);
        Call call = ApiFactory.getApiService(CommonApi.class).saveRemoteConfig(ReqBodyWrapper.getReqBody(params));
        // The success callback does nothing; the label and field already hold the new value before
        // the server answers.
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object o) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_first_time) {
            // Records which row the picker result belongs to before showing the one picker that
            // both rows share.
            mSelectTime = 0;
        } else if (id == R.id.rl_second_time) {
            mSelectTime = 1;
        }

        mPickerView.show();

    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch saves with its own row's enum and current hour value, together with the new
        // checked state.
        int id = view.getId();
        if (id == R.id.switch_first_message) {
            requestSaveBigConfig(mFirstItemEnmu, mFirstTime, isChecked);
        } else if (id == R.id.switch_second_message) {
            requestSaveBigConfig(mSecondItemEnmu, mSecondTime, isChecked);
        }

    }
}
