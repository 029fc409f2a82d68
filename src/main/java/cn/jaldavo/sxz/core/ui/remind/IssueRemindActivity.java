/*
 * Shows three reminder switches for problem parcels and keeps them in step with a config list from
 * the server. On start it looks up the switches and requests the config with an empty body. It
 * checks each switch whose settingItemEnum matches an entry, and only after that starts listening
 * for changes. When the user toggles a switch, its view id becomes an index from 0 to 2, the index
 * becomes the enum string, and that one item is saved with its new enable value.
 */
package cn.jaldavo.sxz.core.ui.remind;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CommonConfigBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * des :问题件相关提醒
 */
public class IssueRemindActivity extends SxzCoreThemeActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton mSwitchCollect;
    private SwitchButton mSwitchDelivery;
    private SwitchButton mSwitchAnswer;


    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_remind;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must come before getRemoteConfig, because the response handler reads the switch
        // fields to bind them and to attach listeners.
        initView();
        getRemoteConfig();
    }

    private void getRemoteConfig() {
        Map<String, Object> map = new HashMap<>();
        Call call = ApiFactory.getApiService(CommonApi.class).getRemoteConfig(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<CommonConfigBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<CommonConfigBean> data) {
                if (data != null && data.size() > 0) {
                    for (CommonConfigBean bean : data) {
                        // Binding runs while no listener is attached, so the setChecked calls it
                        // makes cannot start a save request.
                        bindDataToView(bean);
                    }
                    // Listeners are attached only after every entry has been bound, and only when the
                    // server returns at least one entry. With a null or empty list the switches never save.
                    mSwitchCollect.setOnCheckedChangeListener(IssueRemindActivity.this);
                    mSwitchDelivery.setOnCheckedChangeListener(IssueRemindActivity.this);
                    mSwitchAnswer.setOnCheckedChangeListener(IssueRemindActivity.this);
                }
            }
        });

    }

    /**
     * Matches on settingItemEnum and sets only the checked state. Entries with an empty or
     * unrecognised key are skipped, and if a key repeats, the later entry wins. For example, an
     * entry with ISSUE_ON_REPLY and enable true checks mSwitchAnswer.
     */
    private void bindDataToView(CommonConfigBean bean) {
        if (!TextUtils.isEmpty(bean.getSettingItemEnum())) {
            if (TextUtils.equals("ISSUE_FORM_COLLECT", bean.getSettingItemEnum())) {
                mSwitchCollect.setChecked(bean.getEnable());
            } else if (TextUtils.equals("ISSUE_FORM_DELIVERY", bean.getSettingItemEnum())) {
                mSwitchDelivery.setChecked(bean.getEnable());
            } else if (TextUtils.equals("ISSUE_ON_REPLY", bean.getSettingItemEnum())) {
                mSwitchAnswer.setChecked(bean.getEnable());
            }
        }
    }

    private void initView() {
        mSwitchCollect = findViewById(R.id.switch_collect);
        mSwitchDelivery = findViewById(R.id.switch_delivery);
        mSwitchAnswer = findViewById(R.id.switch_answer);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch id maps to the index that getItemEnmu turns back into its key:
        // switch_collect is 0, switch_delivery is 1 and switch_answer is 2. Any other id sends
        // nothing.
        int code = view.getId();
        if (code == R.id.switch_collect) {
            requestSaveBigConfig(0, isChecked);
        } else if (code == R.id.switch_delivery) {
            requestSaveBigConfig(1, isChecked);
        } else if (code == R.id.switch_answer) {
            requestSaveBigConfig(2, isChecked);
        }

    }

    /**
     * Sends only the toggled item, so the other two settings are not part of the request.
     * appPushEnable is sent as true on every call, whatever the switch state.
     */
    private void requestSaveBigConfig(int type, boolean isChecked) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("settingItemEnum", getItemEnmu(type));
        map.put("enable", isChecked);
        map.put("appPushEnable", true);
        Call call = ApiFactory.getApiService(CommonApi.class).saveRemoteConfig(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object data) {

            }
        });
    }

    /**
     * Reverses the index chosen in onCheckedChanged; an index outside 0 to 2 falls back to
     * ISSUE_FORM_COLLECT.
     */
    private String getItemEnmu(int type) {
        if (type == 0) {
            return "ISSUE_FORM_COLLECT";
        } else if (type == 1) {
            return "ISSUE_FORM_DELIVERY";
        } else if (type == 2) {
            return "ISSUE_ON_REPLY";
        }
        return "ISSUE_FORM_COLLECT";
    }
}
