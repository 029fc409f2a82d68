/*
 * Drives the device-binding screen for a user passed in through the launching intent. It requests
 * an SMS code for the user's mobile, runs a 60-second resend countdown, and then either verifies
 * the code alone or binds this device. The bind path is a check request followed by the actual
 * bind. When the check fails with code 1001, the user is asked to confirm overwriting an already
 * bound device before binding. Each successful ending posts a bindDevice event through
 * ToolServiceUtils and finishes the activity, and the countdown subscription is released in
 * onDestroy.
 */
package cn.jaldavo.sxz.core.ui.user;

import cn.jaldavo.android.base.http.HttpResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.DeviceIdHelper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.PhoneUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.ToolsUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class BindDeviceActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    TextView tvPhone;
    EditText etCode;
    TextView tvMinutes;
    TextView tvCode;
    RelativeLayout getCodeAction;
    private Button onlyLoginAction;
    private Button saveServiceAction;

    /**
     * Holds the running countdown so onDestroy can stop it; each call to doSMSTimer replaces it.
     */
    private Disposable mDisposable;
    /**
     * Length of the resend countdown in seconds, which is also the number of ticks emitted.
     */
    private final long timeCount = 60L;
    User user = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_service;
    }

    @Override
    public void onClick(View v) {
        // Each button is guarded by ViewClickUtils.isFastClick so a rapid double tap does not send
        // the same request twice.
        int id = v.getId();
        if (id == R.id.getCodeAction) {
            if (!ViewClickUtils.isFastClick())
                getVerificationCode();
        } else if (id == R.id.onlyLoginAction) {
            if (!ViewClickUtils.isFastClick())
                doValidate();
        } else if (id == R.id.saveServiceAction) {
            if (!ViewClickUtils.isFastClick())
                bindDeviceCheck();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Replaces the default User. The launching intent must carry one under "user", since the
        // phone label and every request read its mobile, id or token.
        user = getIntent().getParcelableExtra("user");

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvMinutes = (TextView) findViewById(R.id.tv_minutes);
        tvCode = (TextView) findViewById(R.id.tv_code);
        getCodeAction = (RelativeLayout) findViewById(R.id.getCodeAction);
        onlyLoginAction = (Button) findViewById(R.id.onlyLoginAction);
        saveServiceAction = (Button) findViewById(R.id.saveServiceAction);

        tvPhone.setText(ToolsUtil.getPhoneFormartNum(user.getMobile()));
        getCodeAction.setOnClickListener(this);
        onlyLoginAction.setOnClickListener(this);
        saveServiceAction.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so no further tick touches tvCode or getCodeAction after
        // the screen is torn down.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    //获取验证码
    private void getVerificationCode() {
        // Disabled before the request so a second code cannot be requested while one is in flight.
        // Both failure callbacks re-enable it, while on success the countdown's completion does.
        getCodeAction.setEnabled(false);
        Call<HttpResult<String>> task = ApiFactory.getApiService(UserApi.class).getVerificationCode(user.getMobile());
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(@Nullable String data) {
                doSMSTimer();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MyToastUtils.showShortToast(errorMessage);
                getCodeAction.setEnabled(true);
            }

            @Override
            public void onFailure(int httpCode, String httpMsg) {
                super.onFailure(httpCode, httpMsg);
                MyToastUtils.showShortToast(httpMsg);
                getCodeAction.setEnabled(true);
            }
        });
    }

    public void doSMSTimer() {
        tvCode.setTextColor(getResources().getColor(R.color.color_999999));
        getCodeAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, one per second starting at once,
        // so the label shows (60) on the first tick and (1) on the last. Completion then restores
        // the blue colour, re-enables the button and shows the retry text. Ticks are observed on
        // the main thread because they change views.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(restSeconds -> {
                    tvCode.setText("（" + (timeCount - restSeconds) + "）");
                })
                .doOnComplete(() -> {
                    tvCode.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getCodeAction.setEnabled(true);
                    tvCode.setText("重新获取");
                })
                .subscribe();
    }

    private void bindDeviceCheck() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showShortToast("请输入验证码");
            return;
        }
        // The check sends the typed code together with the employee id and this device's id and
        // name, authorised by the user's token. Only after it succeeds is bindDevice called.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userType", "EMPLOYEE");
        map.put("userId", user.getId());
        map.put("validateCode", etCode.getText().toString());
        map.put("deviceCode", DeviceIdHelper.getInstance().getDeviceId());
        map.put("deviceName", PhoneUtils.getDeviceBrand() + " " + PhoneUtils.getSystemModel());
        Call<HttpResult<Object>> task = ApiFactory.getApiService(UserApi.class).bindDeviceCheck(user.getToken(), ReqBodyWrapper.getReqBody((Object) map));
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(@Nullable Object data) {
                bindDevice();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Code 1001 swaps the default failure handling for the overwrite confirmation; any
                // other code goes to the base callback.
                if (TextUtils.equals("1001", errorCode))
                    showWarnDialog();
                else
                    super.onFailure(errorCode, errorMessage);
            }
        });
    }

    //弹显提示框
    private void showWarnDialog() {
        // Close has no listener; Confirm dismisses the dialog and calls bindDevice directly,
        // without a second check.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "已绑定设备超限",
                "是否覆盖已绑定设备？",
                false, "关闭", null, "确认", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        bindDevice();
                    }
                });
    }

    //设备绑定
    private void bindDevice() {
        // Carries the same identity and device fields as the check but no verification code, so it
        // relies on the check, or the user's confirmation after it, having come first.
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("userType", "EMPLOYEE");
        param.put("userId", user.getId());
        param.put("deviceCode", DeviceIdHelper.getInstance().getDeviceId());
        param.put("deviceName", PhoneUtils.getDeviceBrand() + " " + PhoneUtils.getSystemModel());
        Call<HttpResult<String>> task = ApiFactory.getApiService(UserApi.class).bindDevice(user.getToken(), ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(@Nullable String data) {
                // Updates the User object held here and reports deviceStatus 1 to listeners of the
                // bindDevice event before closing.
                user.setDeviceStatus("1");//设备已绑定
                Log.d("BindDeviceActivity", "bindDevice success");
                ToolServiceUtils.postEvent("bindDevice", "{\"success\":true, \"deviceStatus\":1}");
                finish();
            }
        });
    }

    //设备绑定时验证码校验
    private void doValidate() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入验证码");
            return;
        }
        // Validates the code against the mobile number only, with no device fields, so nothing is
        // bound on this path.
        Call<HttpResult<String>> task = ApiFactory.getApiService(UserApi.class).validateCode(user.getMobile(), etCode.getText().toString());
        HttpManager.getInstance().execute(task, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(@Nullable String data) {
                user.setDeviceStatus("1");//设备已绑定
                // The posted payload reports deviceStatus 0, while bindDevice posts 1 under the
                // same event name.
                ToolServiceUtils.postEvent("bindDevice", "{\"success\":true, \"deviceStatus\":0}");
                finish();
            }
        });
    }
}
