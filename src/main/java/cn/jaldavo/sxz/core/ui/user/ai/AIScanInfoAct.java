/*
 * Shows the speed-scan membership status for one user and routes to the payment, trial or
 * device-update screens. init reads the status code, user name, expiry date and a JSON string from
 * the launching intent. setPayTypeOper then maps the status code onto the text, enabled state and
 * visibility of the views, calling setStatueView to choose between the renew button and the no-pay
 * block. The switch shows the speed-scan flag kept by StoSpUtils and writes changes back to it.
 * The activity registers with the default EventBus in init and unregisters in onDestroy.
 */
package cn.jaldavo.sxz.core.ui.user.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoSpUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class AIScanInfoAct extends SxzCoreThemeActivity {

    /**
     * Help page address, also opened from the pay screen's title action.
     */
    public static final String AI_HELP_HTML = "http://scansdk.velmetia.cn/sdklic/html/FAQ_STO.html";
    public static final String AI_PAY_PROBLEM = "http://scansdk.velmetia.cn/sdklic/html/user_agreement_sto.html";

    /**
     * Intent and bundle keys shared with the pay screen and the update route, which read the same
     * extras under these names.
     */
    public static final String SPEED_PAY_TYPE = "speed_pay_type";
    public static final String SPEED_EXPIRE_USERNAME = "expire_username";
    public static final String SPEED_EXPIRE_DATE = "exprie_date";
    public static final String SPEED_JSON = "speed_json";

    SwitchButton sbSpeed;
    TextView tvUserName, tvExpireDate, tvRenew;
    /**
     * Status code from the intent; setPayTypeOper handles -1 through 5, and any other value leaves
     * the views as the layout defines them.
     */
    public int payType;
    /**
     * expire_date stays null unless the status is 0, 2 or 5, so the renew route may receive a null
     * date.
     */
    private String userName, expire_date, speedJson;
    LinearLayout llNoPay, llUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_info;
    }

    @Override
    public void init(Bundle save) {
        super.init(save);
        EventBus.getDefault().register(this);
        sbSpeed = findViewById(R.id.sbSpeed);
        tvUserName = findViewById(R.id.tvUserName);
        tvExpireDate = findViewById(R.id.tvExpireDate);
        tvRenew = findViewById(R.id.tvRenew);
        llNoPay = findViewById(R.id.llNoPay);
        llUpdate = findViewById(R.id.llUpdate);
        // The switch starts from the stored flag, and setListener writes each later change back.
        sbSpeed.setChecked(StoSpUtils.getIsSpeedScan());
        // A missing extra defaults to 0, which setPayTypeOper treats as trial in progress.
        payType = getIntent().getIntExtra(SPEED_PAY_TYPE, 0);
        userName = getIntent().getStringExtra(SPEED_EXPIRE_USERNAME);
        tvUserName.setText(userName);
        speedJson = getIntent().getStringExtra(SPEED_JSON);
        // Must run after the views are looked up and payType is read, since it reads payType and
        // fills expire_date, which the renew click later forwards.
        setPayTypeOper();
        tvRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(SPEED_EXPIRE_USERNAME, userName);
                bundle.putInt(SPEED_PAY_TYPE, payType);
                bundle.putString(SPEED_EXPIRE_DATE, expire_date);
                // Forwards the user, status code and expiry date so the pay screen can render the
                // same status.
                Router.getInstance().build("/user/pay/AiScanPay").paramBundle(bundle).route();
            }
        });
        findViewById(R.id.tvFreeTrial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The expiry text doubles as the trial button; setPayTypeOper enables it only for status
        // -1 and 4, and a disabled view receives no clicks.
        findViewById(R.id.tvExpireDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeFreeTrial();
            }
        });
        findViewById(R.id.llUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(SPEED_EXPIRE_USERNAME, userName);
                // Passes the raw JSON from the intent on unchanged.
                bundle.putString(SPEED_JSON, speedJson);
                Router.getInstance().build("/user/ai/update").paramBundle(bundle).route();
            }
        });
    }

    /**
     * Opens the trial request dialog for the current user; the pay screen opens it the same way.
     */
    private void freeFreeTrial() {
        TryDialog tryDialog = new TryDialog(this, userName);
        tryDialog.setTitle("申请试用");
        tryDialog.show();
    }

    /**
     * Type 1 shows the renew button and hides the no-pay block, type 0 does the reverse, and other
     * values change nothing.
     */
    public void setStatueView(int type) {
        switch (type) {
            case 1:
                llNoPay.setVisibility(View.GONE);
                tvRenew.setVisibility(View.VISIBLE);
                break;
            case 0:
                tvRenew.setVisibility(View.GONE);
                llNoPay.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void setListener() {
        sbSpeed.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                StoSpUtils.setIsSpeedScan(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: payType 4 calls setStatueView(0), so the no-pay block shows, the renew button
     * hides, and the expiry text becomes an enabled trial prompt. Status 2 instead shows the
     * intent's date with an in-use suffix and labels the button for renewal.
     */
    public void setPayTypeOper() {
        switch (payType) {
            case -1:
                setStatueView(1);
                tvExpireDate.setText("立即试用");
                tvExpireDate.setEnabled(true);//立即试用
                tvRenew.setText("开通");
                break;
            case 0://试用中
                setStatueView(1);
                expire_date = getIntent().getStringExtra(SPEED_EXPIRE_DATE);
                tvExpireDate.setText("有效期至 " + expire_date + "(试用中)");
                tvExpireDate.setEnabled(false);//立即试用
                tvRenew.setText("开通");
                break;
            case 1://试用已过期
                setStatueView(1);
                tvExpireDate.setText("试用已过期，请去充值使用");
                tvExpireDate.setEnabled(false);//立即试用置为false
                tvRenew.setText("开通");
                break;
            case 2://正式
                setStatueView(1);
                expire_date = getIntent().getStringExtra(SPEED_EXPIRE_DATE);
                tvExpireDate.setText("有效期至 " + expire_date + "(使用中)");
                tvExpireDate.setEnabled(false);//立即试用
                tvRenew.setText("续费");
                break;
            case 3://已逾期
                setStatueView(1);
                tvExpireDate.setText("会员已过期，请续费");
                tvExpireDate.setEnabled(false);//立即试用
                tvRenew.setText("续费");
                break;
            case 4://未试用，可申请试用
                setStatueView(0);
                tvExpireDate.setText("立即试用");
                tvExpireDate.setEnabled(true);//立即试用
                tvRenew.setText("开通");
                break;
            case 5://设备变更,需变更设备
                setStatueView(1);
                // Only this case makes the device-update entry visible; the date is read even
                // though the text does not show it.
                expire_date = getIntent().getStringExtra(SPEED_EXPIRE_DATE);
                tvExpireDate.setText("请更换设备或重新开通");
                tvExpireDate.setEnabled(false);//立即试用
                llUpdate.setVisibility(View.VISIBLE);
                tvRenew.setText("开通");
                break;
        }
    }


}
