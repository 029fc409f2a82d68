/*
 * Shows a summary of remote notification settings split into three groups, and opens the setting
 * screen for a chosen group. Each time the screen resumes, getRemoteConfig fetches the config
 * list. bindDataToView then sorts each entry into one of three lists by its setting enum, and
 * generateShowString turns each list into the label for its TextView. The three lists are shared
 * state: they are cleared and refilled on each successful fetch, and they are the lists passed on
 * when a row is tapped, so a tap before the first fetch completes passes empty lists.
 */
package cn.jaldavo.sxz.core.ui.remind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class StationCollectRemindActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Each group list holds the entries whose enum is the base name or its _SECOND variant, in the
     * order the server returned them. The setting screen uses the first entry as its first row and
     * the second as its second row.
     */
    private ArrayList<CommonConfigBean> mFCList = new ArrayList<>();//网点通知--丰潮
    private ArrayList<CommonConfigBean> mSYDList = new ArrayList<>();//网点通知--速递易
    private ArrayList<CommonConfigBean> mCNList = new ArrayList<>();//网点通知--菜鸟
    private TextView mTvFC;
    private TextView mTvSDY;
    private TextView mTvCN;


    @Override
    public int getLayoutId() {
        return R.layout.activity_station_collect_remind;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in init reloads the summary after returning from the setting
        // screen, which saves its changes to the server as they are made.
        getRemoteConfig();
    }

    private void getRemoteConfig() {
        Call call = ApiFactory.getApiService(CommonApi.class).getRemoteConfig(ReqBodyWrapper.getReqBody(new HashMap()));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<CommonConfigBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<CommonConfigBean> list) {
                // A null or empty result leaves the previous lists and labels as they were.
                // Otherwise the lists are cleared first, so refetching on every resume does not
                // append duplicates.
                if (list != null && list.size() > 0) {
                    mFCList.clear();
                    mSYDList.clear();
                    mCNList.clear();
                    for (CommonConfigBean commonConfigBean : list) {
                        bindDataToView(commonConfigBean);
                    }
                    mTvFC.setText(generateShowString(0));
                    mTvSDY.setText(generateShowString(1));
                    mTvCN.setText(generateShowString(2));
                }
            }
        });
    }

    private void bindDataToView(CommonConfigBean commonConfigBean) {
        // Entries with an empty enum, and entries matching none of the six names, are dropped.
        if (!TextUtils.isEmpty(commonConfigBean.getSettingItemEnum())) {
            if (TextUtils.equals("ENTER_NO_PICKUP_FENG_CAO", commonConfigBean.getSettingItemEnum())||TextUtils.equals("ENTER_NO_PICKUP_FENG_CAO_SECOND", commonConfigBean.getSettingItemEnum())) {
                //丰潮
                mFCList.add(commonConfigBean);
            } else if (TextUtils.equals("ENTER_NO_PICKUP_SUDIYI",commonConfigBean.getSettingItemEnum())||TextUtils.equals("ENTER_NO_PICKUP_SUDIYI_SECOND", commonConfigBean.getSettingItemEnum())) {
                //速递易
                mSYDList.add(commonConfigBean);
            } else if (TextUtils.equals("ENTER_NO_PICKUP_CAINIAO", commonConfigBean.getSettingItemEnum())||TextUtils.equals("ENTER_NO_PICKUP_CAINIAO_SECOND",commonConfigBean.getSettingItemEnum())) {
                //菜鸟
                mCNList.add(commonConfigBean);
            }
        }
    }

    //根据设置生成文案
    private String generateShowString(int type) {
        // The label lists enabled entries only. With two enabled entries whose trigger values are
        // 6 and 12, the loop gives "6 H,12 H,"; the trailing comma is cut to "6 H,12 H" and " /
        // App通知" is appended. If none is enabled, the label is "未设置".
        String result = "";
        List<CommonConfigBean> tempList;
        switch (type) {
            case 0:
                tempList = mFCList;
                //丰潮
                break;
            case 1:
                tempList = mSYDList;
                //速递易
                break;
            // Any type other than 0 or 1 falls back to the third list.
            default:
                tempList = mCNList;
                break;
        }
        for (CommonConfigBean commonConfigBean : tempList) {
            // A null push flag counts as disabled.
            if (commonConfigBean.getAppPushEnable() != null && commonConfigBean.getAppPushEnable()) {
                //有开启  就必须拼字符串
                result += commonConfigBean.getTriggerValue() + " H" + ",";
            }
        }
        //截取最后面的英文逗号
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
            result += " / " + "App通知";
        } else {
            result = "未设置";
        }
        return result;
    }

    private void initView() {
        mTvFC = (TextView) findViewById(R.id.tv_config_fengchao);
        mTvSDY = (TextView) findViewById(R.id.tv_config_sdy);
        mTvCN = (TextView) findViewById(R.id.tv_config_cn);
        findViewById(R.id.rl_fengchao).setOnClickListener(this);
        findViewById(R.id.rl_sdy).setOnClickListener(this);
        findViewById(R.id.rl_cn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row opens the same route and passes its own group's list under the key "data",
        // which the setting screen reads in init.
        if (id == R.id.rl_fengchao) {
            //丰潮
            Router.getInstance().build("/sto/remind/setting").
                    paramParcelableArrayList("data", mFCList).route();
        } else if (id == R.id.rl_sdy) {
            //速递易
            Router.getInstance().build("/sto/remind/setting").
                    paramParcelableArrayList("data", mSYDList).route();
        } else if (id == R.id.rl_cn) {
            //菜鸟
            Router.getInstance().build("/sto/remind/setting").
                    paramParcelableArrayList("data", mCNList).route();
        }
    }
}
