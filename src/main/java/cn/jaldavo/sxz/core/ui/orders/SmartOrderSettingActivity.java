/*
 * Settings screen for smart order creation: each switch and the pair of check boxes is loaded from
 * SmartOrderConfig when the screen opens and written back to it when the user changes it. Every
 * setting is keyed by its own power-of-two value (1, 2, 4, 8, 16, 32). A control reads that value
 * with isAllow or isNotAllow and stores it with add or delete. The safe-code switch is the
 * exception: its starting state comes from a server request built from the logged-in user's site,
 * province and city, and that answer can also lock it on.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.suke.widget.SwitchButton;

import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * <p>描述：智能开单设置</p>
 */
public class SmartOrderSettingActivity extends SxzCoreThemeActivity {

    /**
     * One switch per stored setting; the number each one reads and writes is fixed in init and
     * setListener.
     */
    private SwitchButton printNoticeReceiver;
    private SwitchButton printNoticeSender;
    private SwitchButton printWithLogo;
    private SwitchButton syncReceiveExpress;
    private SwitchButton printSafeCode;

    /**
     * Two check boxes that act as one exclusive choice over value 32: cbThree checked means the
     * value is stored, cbOne checked means it is not.
     */
    private AppCompatCheckBox cbThree,cbOne;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        cbThree = findViewById(R.id.cb_three);
        cbOne = findViewById(R.id.cb_one);
        printNoticeReceiver = findViewById(R.id.print_notice_receiver);
        printNoticeSender = findViewById(R.id.print_notice_sender);
        printWithLogo = findViewById(R.id.print_with_logo);
        syncReceiveExpress = findViewById(R.id.sync_receive_express);
        printSafeCode = findViewById(R.id.print_safe_code);
        // Each control starts from its stored value; printSafeCode is not set here because
        // getEmployeePrivaceSheetInfo sets it when the request answers.
        printNoticeReceiver.setChecked(SmartOrderConfig.isAllow(1));
        printNoticeSender.setChecked(SmartOrderConfig.isAllow(2));
        printWithLogo.setChecked(SmartOrderConfig.isAllow(4));
        syncReceiveExpress.setChecked(SmartOrderConfig.isAllow(8));
        cbThree.setChecked(SmartOrderConfig.isAllow(32));//默认值
        cbOne.setChecked(SmartOrderConfig.isNotAllow(32));//默认值

        getEmployeePrivaceSheetInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_order_setting;
    }

    /**
     * 获取隐私面单配置，决定打印安全码开关的状态
     */
    private void getEmployeePrivaceSheetInfo(){
        // With no logged-in user no request is sent, and the safe-code switch keeps the state it
        // has from the layout.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The request body carries the user's site, province and city codes, wrapped by
        // ReqBodyWrapper before the call is made.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("siteCode", user.getCompanyCode());
        params.put("provinceCode", user.getProvinceId());
        params.put("cityCode", user.getCityId());
        BusinessApi apiService = ApiFactory.getApiService(BusinessApi.class);
        Call emergencyContactsInfo = apiService.getEmployeePrivaceSheetInfo(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(emergencyContactsInfo, new StoResultCallBack<Boolean>() {
            @Override
            public void success(Boolean res) {
                // A true answer forces the safe code on and disables the switch, so the user
                // cannot turn it off; false leaves the user's stored choice, value 16, in control.
                if(res){
                    printSafeCode.setChecked(true);
                    printSafeCode.setEnabled(false);
                }else{
                    printSafeCode.setChecked(SmartOrderConfig.isAllow(16));
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // When the request fails, the switch falls back to the stored value 16, the same
                // as a false answer.
                printSafeCode.setChecked(SmartOrderConfig.isAllow(16));
            }
        });
    }

    @Override
    public void setListener() {
        // Each switch listener adds its value when the switch is turned on and deletes it when it
        // is turned off, so the stored config follows the switch.
        printNoticeReceiver.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SmartOrderConfig.add(1);
                } else {
                    SmartOrderConfig.delete(1);
                }
            }
        });

        printNoticeSender.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SmartOrderConfig.add(2);
                } else {
                    SmartOrderConfig.delete(2);
                }
            }
        });

        printWithLogo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SmartOrderConfig.add(4);
                } else {
                    SmartOrderConfig.delete(4);
                }
            }
        });

        syncReceiveExpress.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SmartOrderConfig.add(8);
                } else {
                    SmartOrderConfig.delete(8);
                }
            }
        });

        printSafeCode.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SmartOrderConfig.add(16);
                } else {
                    SmartOrderConfig.delete(16);
                }
            }
        });

        // A check box toggles itself on click before this listener runs, so both boxes are set
        // explicitly; without this, clicking the box that is already checked would leave neither
        // box checked. Choosing cbThree stores value 32.
        cbThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbThree.setChecked(true);
                cbOne.setChecked(false);
                SmartOrderConfig.add(32);
            }
        });

        // Mirror of cbThree: choosing cbOne unchecks cbThree and removes value 32.
        cbOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbThree.setChecked(false);
                cbOne.setChecked(true);
                SmartOrderConfig.delete(32);
            }
        });
    }
}
