/*
 * Lets a user move an account binding onto the current phone by picking one of the already bound
 * devices and confirming with a texted code. init reads the device list from the "speed_json"
 * extra, shows it as a single-choice list, and wires the buttons. getVerificationCode asks the
 * service for a code for the chosen device, stores the returned exchangeBindId and starts a
 * 60-second countdown. submit then needs that id plus the typed code. On success, toGoSpeedScan
 * logs in again, posts the new DeviceMemberBean on EventBus and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.user.ai;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.exchangeBind.SendVerCodeBackData;
import com.velmetia.scanservice.bean.member2.DeviceMemberBean;
import com.velmetia.scanservice.bean.member2.DevicelistBean;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.member2.GetMember2DataBean;
import com.velmetia.scanservice.interfaces.OnBackListener;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnSendVerCodeBackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUpdateActivity extends SxzCoreThemeActivity {
    EditText etCode;
    TextView getValidateAction;
    RelativeLayout rlNotice;
    RecyclerView rcv;
    TextView tvBindPhone;
    TextView tvCurrentPhone;
    private List<DevicelistBean> datas;
    /**
     * Index into datas of the selected row. It starts at 0, so the first device is preselected.
     * The adapter reads it to draw the checkmarks, and the code button reads it to pick which
     * device's uuid and imei to send.
     */
    private int checkedPosition;
    String speedJson;
    private String userName;
    /**
     * Countdown length in seconds, which is also the number of ticks doSMSTimer emits.
     */
    private final long timeCount = 60;
    /**
     * Countdown subscription, kept so onDestroy can stop it before it touches views of a finished
     * activity.
     */
    private Disposable mDisposable;
    private GetMember2DataBean getMember2DataBean;
    /**
     * Set only when a code request succeeds; the update button refuses to submit while it is
     * empty.
     */
    private String exchangeBindId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_uodate_ai;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        rlNotice = findViewById(R.id.rlNotice);
        etCode = findViewById(R.id.etCode);
        getValidateAction = findViewById(R.id.getValidateAction);
        rcv = findViewById(R.id.rcv);
        tvBindPhone = findViewById(R.id.tvBindPhone);
        tvCurrentPhone = findViewById(R.id.tvCurrentPhone);

        // Both extras come from the caller: the JSON with the bound-device data and the account
        // name used for every service call here.
        speedJson = getIntent().getStringExtra("speed_json");
        userName = getIntent().getStringExtra("expire_username");
        Log.i("PRETTY_LOGGER", speedJson);
        JSONObject jsonObject = null;
        String dataStr = "";
        try {
            // Only the "data" object is re-serialised, so Gson can map it straight onto
            // GetMember2DataBean. On a JSONException the stack trace is printed and dataStr keeps
            // its initial value.
            jsonObject = new JSONObject(speedJson);
            dataStr = jsonObject.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getMember2DataBean = GsonUtils.fromJson(dataStr, GetMember2DataBean.class);
        datas = getMember2DataBean.getDevicelist();
        rcv.setLayoutManager(new LinearLayoutManager(this));

        // Each row shows model and version joined without a separator. Its checkbox icon depends
        // only on whether the row's layout position equals checkedPosition.
        adapter = new BaseQuickAdapter<DevicelistBean, BaseViewHolder>(R.layout.item_ai_update, datas) {
            @Override
            protected void convert(BaseViewHolder helper, DevicelistBean item) {
                ImageView checkBox = helper.getView(R.id.ivChecked);
                helper.setText(R.id.tvName, item.getPhoneModel() + item.getPhoneVersion());
                if (checkedPosition == helper.getLayoutPosition()) {
                    checkBox.setImageResource(R.drawable.qmui_icon_checkbox_checked);
                } else {
                    checkBox.setImageResource(R.drawable.qmui_icon_checkbox_normal);
                }
                helper.getView(R.id.llItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the position and redrawing every row clears the old checkmark.
                        // The icons are set only in convert, so a single-row refresh would leave
                        // two rows checked.
                        checkedPosition = helper.getLayoutPosition();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rcv.setAdapter(adapter);

        String showPhone = userName;
        // Only 11-character names are masked, keeping the first three and last four characters.
        // For example, 13812345678 becomes 138****5678. Other names are shown unchanged.
        if (showPhone != null && showPhone.length() == 11) {
            showPhone = showPhone.substring(0, 3) + "****" +
                    showPhone.substring(showPhone.length() - 4, userName.length());
        }
        tvBindPhone.setText("当前账号已绑定手机号：" + showPhone);
        tvCurrentPhone.setText("当前登录设备为：" + PhoneUtils.getDeviceBrand() + PhoneUtils.getSystemModel());
        findViewById(R.id.iv_close_warn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNotice.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.getValidateAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so a single press sends only one code request.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                getVerificationCode(datas.get(checkedPosition).getUuid(),
                        datas.get(checkedPosition).getImei());
            }
        });

        findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verCode = etCode.getText().toString().trim();
                // The typed code is checked first, then whether a code was ever requested. This
                // ensures submit always has both values.
                if (TextUtils.isEmpty(verCode)) {
                    MyToastUtils.showWarnToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(exchangeBindId)) {
                    MyToastUtils.showWarnToast("请先获取验证码");
                    return;
                }
                submit(verCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown if one was started, so its completion callback cannot run after the
        // activity is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    //获取验证码
    private void getVerificationCode(String bindDeviceUuid, String bindDeviceImei) {
        // The dialog is dismissed in both the success and the error callback, so it never stays on
        // screen after the request ends.
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(this, "请稍后...");
        loadingDialog.show();
        // userName is passed twice, together with the fixed label and the selected device's uuid
        // and imei. A successful reply carries the exchangeBindId that submit later sends back
        // with the code.
        VelmetiaMethods.getInstance(this)
                .sendVerCode(this, userName, "换手机", bindDeviceUuid,
                        bindDeviceImei, userName, new OnSendVerCodeBackListener() {
                            @Override
                            public void onBack(SendVerCodeBackData data) {
                                loadingDialog.dismiss();
                                if (data.isSuccess()) {
                                    exchangeBindId = data.getData().getExchangeBindId();
                                    doSMSTimer();
                                } else {
                                    MyToastUtils.showErrorToast(data.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                MyToastUtils.showErrorToast(e.getMessage());
                            }
                        });
    }

    /**
     * Sends the typed code with the stored exchangeBindId. Only a successful reply moves on to the
     * re-login step; a failure shows the server's message and leaves the screen open.
     */
    private void submit(String code) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(this, "请稍后...");
        loadingDialog.show();
        VelmetiaMethods.getInstance(this)
                .verCode(this, userName, exchangeBindId, code, new OnBackListener() {
                    @Override
                    public void onBack(BackData data) {
                        loadingDialog.dismiss();
                        if (data.isSuccess()) {
                            MyToastUtils.showSuccessToast("换绑成功");
                            toGoSpeedScan(userName);
                        } else {
                            MyToastUtils.showErrorToast(data.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        MyToastUtils.showErrorToast(e.getMessage());
                    }
                });
    }

    /**
     * Logs in again after rebinding. An unsuccessful reply or an empty data field only dismisses
     * the dialog, so the screen stays open.
     */
    private void toGoSpeedScan(String userName) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(this, "请稍后...");
        loadingDialog.show();
        VelmetiaMethods.getInstance(this)
                .login2(this, userName, new OnLogin2BackListener() {
                    @Override
                    public void onBack(GetMember2BackData backData) {
                        loadingDialog.dismiss();
                        Log.d("ZM", "login2 backData: "+backData.toString());
                        if (backData.isSuccess()) {
                            GetMember2DataBean getMember2DataBean = backData.getData();
                            if (getMember2DataBean != null) {
                                // Posting the member and finishing are done on the main thread so
                                // subscribers and the activity teardown run there whatever thread
                                // the callback uses.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DeviceMemberBean deviceMember = getMember2DataBean.getDeviceMember();
                                        EventBus.getDefault().post(deviceMember);
                                        finish();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        MyToastUtils.showErrorToast(e.getMessage());
                    }
                });
    }

    public void doSMSTimer() {
        // The button is greyed and disabled for the whole countdown, so no second request can be
        // made until it completes.
        getValidateAction.setTextColor(getResources().getColor(R.color.color_999999));
        getValidateAction.setEnabled(false);
        // intervalRange(0, 60, 0, 1 s) emits 0 through 59, the first at once. The label therefore
        // reads (60) down to (1). After the last tick, doOnComplete restores the colour, text and
        // enabled state. observeOn moves both callbacks to the main thread because the interval
        // ticks on a background scheduler.
        mDisposable = Flowable.intervalRange(0, timeCount, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(t -> getValidateAction.setText("（" + (timeCount - t) + "）"))
                .doOnComplete(() -> {
                    getValidateAction.setTextColor(getResources().getColor(R.color.color_0077FF));
                    getValidateAction.setEnabled(true);
                    getValidateAction.setText("获取验证码");
                })
                .subscribe();
    }

    /**
     * Assigned in init and read by the row click listener to refresh the list after a selection
     * change.
     */
    private BaseQuickAdapter<DevicelistBean, BaseViewHolder> adapter;
}
