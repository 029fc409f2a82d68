/*
 * Runs the screen for one outgoing network phone call. Callee and waybill details come from the
 * launching intent, SIP credentials come from NetCallcache, and when tbFlag is set a temporary
 * number for the waybill replaces the callee. SipPhoneCtrl is then configured and dialled with a
 * header that carries the app token and a JSON remark. SIP call-state callbacks are turned into
 * NetPhoneManage states and passed to updateView, which swaps the bottom controls, runs the call
 * timer and updates the floating window through the NetCallService binder. Leaving during a call
 * hands the call to that floating window through local broadcasts, while the proximity sensor
 * holds a screen-off wake lock and customer tags load from HomeApi or arrive as EventBus messages.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.NetTempPhoneBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.callwindow.CallEmptyActivity;
import cn.jaldavo.sxz.core.ui.netPhone.callwindow.NetCallService;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cincc.siphone.core.SipCoreCall;
import com.cincc.siphone.core.SipCoreEvent;
import com.cincc.siphone.core.SipCoreEvent.CallState;
import com.cincc.siphone.core.SipCoreEvent.RegistrationState;
import com.cincc.siphone.core.SipCoreEvent.RtcQuality;
import com.cincc.siphone.core.SipCoreEvent.RtcStatistics;
import com.cincc.siphone.core.SipPhoneCtrl;
import com.cincc.siphone.core.SipPhoneCtrl.IEvent;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 网络电话
 */

public class CallNetphoneActivity extends SxzCoreThemeActivity implements View.OnClickListener, SensorEventListener {


    private TextView tvWaybillNo, issueScan, callNext, startTime, callAgin, handfree, keyboard, messageNotice, addCustomerTag
            , tvCallTime, tvService, tvMobile, callTime, customerContent, customerInfo, tailNo, hideKeyboard, tvExtNo;
    private RelativeLayout rlKeyboard;
    private TextView tvAddCustomerTag;
    private LinearLayout llEnd;
    private RelativeLayout rlServiceTag, llAddCustomerTag;//服务标签
    private LinearLayout llCall, llExtNo;
    private RecyclerView recyclerKeyBoard;//拨号盘
    private View line;

    private String timeStr;
    private String nowTime;  //本地记录服务器打电话的时间
    /**
     * Assigned in onServiceConnected and null until binding completes, so every use in this class
     * checks for null first.
     */
    private NetCallService.MyBinder mybinder;

    /**
     * Every bottom control that showCalling hides before it reveals the in-call set.
     */
    private List<View> allBottome = new ArrayList<>();
    /**
     * Controls that showCalling makes visible again when a call reaches STATE_INIT.
     */
    private List<View> callingView = new ArrayList<>();
    private Sensor mSensor;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private SensorManager sensorManager;
    private String mobile;
    private String waybillNo;
    private String serviceTag;
    private String waybillType;
    private String extNo;
    /**
     * True from onResume until onPause; when true, updateView stops after setting the text for
     * state 999.
     */
    private boolean isFront = true;
    private boolean isSpeakerOn;
    private boolean newNetPhone = false;//测试是否用新版呼叫
    private String _tag = "NetCall";
    /**
     * Stored by initNetCall together with accessAppId and put into the SIP header by callPhoneV2,
     * so a redial from the stopped state reuses them without fetching new ones.
     */
    private String accessToken;
    private String accessAppId;
    private SipCoreCall mCall;
    /**
     * Chosen by the launching intent; when true, getNetTokenV2 asks the server for a temporary
     * number for the waybill and dials that instead of mobile.
     */
    private Boolean tbFlag = false;
    /**
     * Becomes true only on STATE_AUDIO_ACTIVE; handleHandUp uses it to choose the answered or the
     * unanswered layout, and sendBroadcast uses it to choose its text.
     */
    private boolean isConnect;
    /**
     * MMKV key read in init together with can_call_phone: when both are set, the call is dialled
     * at once; onDestroy resets it to false.
     */
    public static final String COME_PHONE = "comePhone";
    /**
     * True from STATE_INIT until STATE_STOPPING; onPause and goToBackActivity use it to decide
     * whether leaving the screen minimises the call.
     */
    private boolean isCalling = false;
    /**
     * Last state given to updateView, recorded before any filtering; the callAgin branch of
     * onClick switches on it and sees 0 until the first update.
     */
    private int currentStatus;

    /**
     * Set when leaving through back or to the tag editor, so the onPause that follows does not show
     * the floating window.
     */
    private boolean isClickBack = false;
    /**
     * Keypad labels in grid order; the adapter position of a tapped key indexes straight into this
     * array.
     */
    private String[] nums = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    private Boolean showKeyboard = false;//显示拨号盘
    CommonLoadingDialog commonLoadingDialog;
    private Boolean mSender = false;
    private int mRetryCount = 0;
    /**
     * True while SipPhoneCtrl.Initial is pending: a second doCall returns at once, and a hang-up
     * or finish event only sets mCancelCall.
     */
    private boolean mChechNeting = false;
    /**
     * Set when a hang-up or finish event arrives while Initial is pending; the Initial callback
     * clears it on a 200 result and skips dialling.
     */
    private boolean mCancelCall = false;
    /**
     * Sent as mailNo in the call header instead of the waybill number when the call is for a
     * sender.
     */
    private String mOrderId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_call_netphone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //绑定图层服务
        Intent intent = new Intent(this, NetCallService.class);
        // Binding here lets mybinder become available for later floating-window updates; onDestroy
        // unbinds this same connection.
        bindService(intent, conn, Service.BIND_AUTO_CREATE);

        // All call parameters come from intent extras; mobile may be replaced later by the number
        // that is actually dialled.
        mobile = getIntent().getStringExtra("mobile");
        waybillNo = getIntent().getStringExtra("waybillNo");
        serviceTag = getIntent().getStringExtra("serviceTag");
        waybillType = getIntent().getStringExtra("waybillType");
        newNetPhone = getIntent().getBooleanExtra("newNetCall", false);
        mSender = getIntent().getBooleanExtra("fromSender", false);
        tbFlag = getIntent().getBooleanExtra("tbFlag", false);
        extNo = getIntent().getStringExtra("extNo");
        mOrderId = getIntent().getStringExtra("orderId");
        isFront = true;


        tvWaybillNo = (TextView) findViewById(R.id.waybillNo);
        callAgin = (TextView) findViewById(R.id.callAgin);
        tvCallTime = (TextView) findViewById(R.id.tvCallTime);
        tvService = (TextView) findViewById(R.id.tv_service);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        startTime = (TextView) findViewById(R.id.startTime);
        callTime = (TextView) findViewById(R.id.callTime);
        llEnd = (LinearLayout) findViewById(R.id.llEnd);
        rlServiceTag = (RelativeLayout) findViewById(R.id.rlServiceTag);
        llAddCustomerTag = (RelativeLayout) findViewById(R.id.llAddCustomerTag);
        callNext = (TextView) findViewById(R.id.callNext);
        tvAddCustomerTag = (TextView) findViewById(R.id.tvAddCustomerTag);
        llCall = (LinearLayout) findViewById(R.id.llCall);
        handfree = (TextView) findViewById(R.id.handfree);
        keyboard = (TextView) findViewById(R.id.keyoard);
        issueScan = (TextView) findViewById(R.id.issueScan);
        messageNotice = (TextView) findViewById(R.id.messageNotice);
        addCustomerTag = (TextView) findViewById(R.id.addCustomerTag);
        customerContent = (TextView) findViewById(R.id.customerContent);
        customerInfo = (TextView) findViewById(R.id.customerInfo);
        tailNo = (TextView) findViewById(R.id.tv_trail_no);
        hideKeyboard = (TextView) findViewById(R.id.tv_hide_keyboard);
        recyclerKeyBoard = (RecyclerView) findViewById(R.id.recyclerView);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        tvExtNo = (TextView) findViewById(R.id.tv_ext_no);
        llExtNo = (LinearLayout) findViewById(R.id.ll_ext_no);
        line = findViewById(R.id.view_line);

        // Registration order does not matter here; membership decides which views showCalling
        // hides or shows.
        allBottome.add(callNext);
        allBottome.add(tvAddCustomerTag);
        allBottome.add(llCall);
        allBottome.add(handfree);
        allBottome.add(keyboard);
        allBottome.add(issueScan);
        allBottome.add(messageNotice);

        callingView.add(llCall);
        callingView.add(tvAddCustomerTag);
        callingView.add(handfree);
        callingView.add(keyboard);

        callNext.setOnClickListener(this);
        tvAddCustomerTag.setOnClickListener(this);
        llCall.setOnClickListener(this);
        handfree.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        issueScan.setOnClickListener(this);
        messageNotice.setOnClickListener(this);
        callAgin.setOnClickListener(this);
        hideKeyboard.setOnClickListener(this);
        llAddCustomerTag.setOnClickListener(this);


        //更新的时间
        nowTime = DateUtils.getStringByFormat(TimeSyncManager.getInstance(getContext()).getServerTime(), "MM-dd HH:mm");

        // The speaker starts off, so the handfree icon is reset to match isSpeakerOn.
        isSpeakerOn = false;
        setDrawableTop(handfree, R.mipmap.net_handfree);


        if (!TextUtils.isEmpty(serviceTag)) {
            tvService.setText(serviceTag);
            rlServiceTag.setVisibility(View.VISIBLE);
        } else {
            rlServiceTag.setVisibility(View.GONE);
        }
        tvMobile.setText(CommonUtils.checkIsEmpty(mobile));
        if (!TextUtils.isEmpty(waybillNo)) {
            tvWaybillNo.setText("运单号： " + CommonUtils.checkIsEmpty(waybillNo));
        }
        commonLoadingDialog = new CommonLoadingDialog(this, "服务连接中...");
        if (!TextUtils.isEmpty(extNo)) {
            llExtNo.setVisibility(View.VISIBLE);
            tvExtNo.setText(extNo);
        }

        // can_call_phone is single-use and is reset to false at the end of this branch. COME_PHONE
        // then decides whether to dial at once behind the loading dialog or to show only the
        // redial button. Without the flag, no tags are loaded and the screen waits on the redial
        // button.
        if (StoMmkv.getInstance().getBoolean("can_call_phone")) {
            if (StoMmkv.getInstance().getBoolean(COME_PHONE)) {
                commonLoadingDialog.show();
                getNetTokenV2();
            } else {
                callAgin.setText("再次拨打");
                setDrawableTop(callAgin, R.mipmap.net_call);
            }
            // true shows the selected tags in place rather than opening the tag editor.
            getCustomerTag(true);
            updataCallTime();
            StoMmkv.getInstance().save("can_call_phone", false);
        } else {
            callAgin.setText("再次拨打");
            setDrawableTop(callAgin, R.mipmap.net_call);
        }

        //控制屏幕监听调用方法
        scontrolScreen();

        initRecyclerView();

    }

    /**
     * Builds a three-column keypad from nums. Each tap vibrates, appends the label to tailNo and
     * sends it as DTMF through getDeTmfNum.
     */
    private void initRecyclerView() {
        recyclerKeyBoard.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_call_keyboard, Arrays.asList(nums)) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.content, s);
                holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verbith();
                        String tailNoStr = tailNo.getText().toString();
                        // The position is read at tap time; because the list is fixed, it picks
                        // the same label that convert bound.
                        String tmf = nums[holder.getAdapterPosition()];
                        tailNo.setText(tailNoStr + tmf);
                        SipPhoneCtrl.Instance().SendDtmf(getDeTmfNum(tmf), 0);
                    }
                });
            }
        };
        recyclerKeyBoard.setAdapter(adapter);
    }

    /**
     * Maps a keypad label to the DTMF code passed to SendDtmf. "*" becomes 10, "#" becomes 11 and
     * digits keep their value, so "7" gives 7. Any other text that fails to parse falls to 0
     * through the catch.
     */
    private int getDeTmfNum(String num) {
        try {
            if (android.text.TextUtils.equals("*", num)) {
                return 10;
            } else if (android.text.TextUtils.equals("#", num)) {
                return 11;
            } else {
                return Integer.valueOf(num);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Gives 100 ms of vibration as key feedback; any exception is printed and ignored so a tap
     * still sends its tone.
     */
    private void verbith() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives 600 ms of vibration, used when the callee answers; failures are printed and ignored.
     */
    private void vibrate600() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 控制屏幕和监听调用方法
     */
    private void scontrolScreen() {
        //传感器管理者
        sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        //获取默认的传感器接近
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);


        // 电源管理者(控制屏幕锁屏)
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // 设置为自动黑屏
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset here so that a later pause by any route other than back or the tag editor
        // minimises the call again.
        isClickBack = false;
        isFront = true;
        //1、注册传感器接近对象
        sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Coming back to the screen hides the floating window, but only if NetCallService reports
        // it is started.
        dismissFloatingView();

    }

    /**
     * Leaving mid-call by any route other than back or the tag editor minimises the call to the
     * floating window. The back route does this itself in goToBackActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        if (isCalling && !isClickBack) {
            showFloatingView();

        }
    }


    /**
     * Refreshes nowTime from the synced server time and returns the same epoch value. callPhoneV2
     * sends that value as startTime, so the start time shown after hang-up matches the header.
     */
    private long updataCallTime() {
        long currentTimes = TimeSyncManager.getInstance(getContext()).getServerTime();
        nowTime = DateUtils.getStringByFormat(currentTimes, "MM-dd HH:mm");
        return currentTimes;
    }

    /**
     * Sets bounds only for callAgin (58 dp) and handfree (32 dp); setCompoundDrawables then draws
     * the icon with whatever bounds it has.
     */
    private void setDrawableTop(TextView textView, int drawId) {
        Drawable drawable = getResources().getDrawable(drawId);
        if (textView.getId() == R.id.callAgin) {
            drawable.setBounds(0, 0, DensityUtil.dp2px(58), DensityUtil.dp2px(58));
        } else if (textView.getId() == R.id.handfree) {
            drawable.setBounds(0, 0, DensityUtil.dp2px(32), DensityUtil.dp2px(32));
        }
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * A drawId of 0 clears every compound drawable; any other id is drawn as a 20 dp icon on the
     * left.
     */
    private void setDrawableLeft(TextView textView, int drawId) {
        if (drawId == 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(drawId);
            drawable.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 更新状态方法
     */
    public void updateView(int state, String text) {

        // Recorded before the early returns, so onClick sees states 997, 998 and 999 as well.
        currentStatus = state;
        tvCallTime.setText(CommonUtils.checkIsEmpty(text));
        // While the screen is in front, state 999 only updates the status text.
        if (state == 999 && isFront) {
            return;
        }
        // 997 and 998 only prompt a redial, and add a network hint when DeviceUtils reports no
        // network.
        if (state == 997 || state == 998) {
            if (DeviceUtils.getNetStatus(this) == DeviceUtils.NET_NONE) {
                MyToastUtils.showInfoToast("开启网络后，重新拨打");
            } else {
                MyToastUtils.showInfoToast("请重新拨打");
            }
            return;
        }


        // Entering STATE_INIT resets isConnect, so a hang-up before the callee answers shows the
        // unanswered layout.
        if (state == NetPhoneManage.STATE_INIT) {//连接中
            isConnect = false;
            showCalling(state);
            setDrawableTop(callAgin, R.mipmap.net_calling);
            callAgin.setText("连接中");
            isCalling = true;
        } else if (state == NetPhoneManage.STATE_AUDIO_CALLING) {//振铃中
            callAgin.setText("挂断");
            isCalling = true;
        } else if (state == NetPhoneManage.STATE_AUDIO_ACTIVE) {//连接
            // CountDownTimer.start resets its end time, so each connected call counts from 0:00.
            if (timer != null) {
                timer.start();
            }
            isConnect = true;
            isCalling = true;
            if (mybinder != null) {
                mybinder.setFloatingView("通话中");
            }
        } else if (state == NetPhoneManage.STATE_STOPPING) {//挂断
            isCalling = false;
            handleHandUp();
            isConnect = false;
            if (mybinder != null) {
                mybinder.setFloatingView("通话结束");
            }
        }
    }

    /**
     * 挂断电话后，更新状态
     */
    private void handleHandUp() {


        tvCallTime.setText("");
        //判断是否接通
        if (isConnect) {
            issueScan.setVisibility(View.GONE);
            tvAddCustomerTag.setVisibility(View.GONE);
            handfree.setVisibility(View.GONE);
            keyboard.setVisibility(View.GONE);
            hideKeyboard.setVisibility(View.GONE);
            rlKeyboard.setVisibility(View.GONE);
            showKeyboard = false;
            llEnd.setVisibility(View.VISIBLE);

            // The divider is shown only when the service-tag row is visible.
            if (rlServiceTag.getVisibility() == View.VISIBLE) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            // The customer-tag row stays hidden for calls started from the sender side.
            llAddCustomerTag.setVisibility(mSender ? View.GONE : View.VISIBLE);

            llCall.setVisibility(View.GONE);
            callNext.setVisibility(View.VISIBLE);

            // Centres callNext horizontally, since llCall is hidden beside it.
            RelativeLayout.LayoutParams callParame = (RelativeLayout.LayoutParams) callNext.getLayoutParams();//取控件当前的布局参数
            callParame.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); //水平居中
            callNext.setLayoutParams(callParame);
            // nowTime was set when the call was placed, and timeStr holds the last tick of the
            // timer, for example "1:05".
            startTime.setText(nowTime);

            callTime.setText(timeStr);
            // Stopping the timer freezes timeStr, so the floating window keeps the final duration.
            if (timer != null) {
                timer.cancel();
            }
        } else {
            issueScan.setVisibility(View.GONE);
            tvAddCustomerTag.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            handfree.setVisibility(View.GONE);
            keyboard.setVisibility(View.GONE);
            llEnd.setVisibility(View.GONE);
            llAddCustomerTag.setVisibility(View.GONE);
            callNext.setVisibility(View.VISIBLE);

            callAgin.setText("再次拨打");
            llCall.setVisibility(View.VISIBLE);
            messageNotice.setVisibility(View.VISIBLE);
            setDrawableTop(callAgin, R.mipmap.net_call);
        }

    }

    /**
     * Fetches the rtc account, appId, server ip and token through NetCallcache. With tbFlag set,
     * it first requests a temporary number bound to the rtc account and the waybill. Every path
     * dismisses the loading dialog.
     */
    private void getNetTokenV2() {
        NetCallcache.getInstance().getAccountIdV2(new NetCallcache.AccountIdResultCallback() {
            @Override
            public void onSuccess(String rtcAccount, String appId, final String ip, final String token) {
                /**
                 * tbFlag : true取临时号码；false用用户的号码
                 * */
                if (tbFlag) {
                    WeakHashMap map = new WeakHashMap();
                    map.put("rtcId", rtcAccount);
                    map.put("billCode", waybillNo);
                    retrofit2.Call call = ApiFactory.getApiService(HomeApi.class).getTempPhoneByWaybill(ReqBodyWrapper.getReqBody(map));

                    HttpManager.getInstance().execute(call, new StoResultCallBack<NetTempPhoneBean>() {
                        @Override
                        public void success(NetTempPhoneBean tempPhoneBean) {
                            commonLoadingDialog.dismiss();
                            // A null response or an empty xno shows an error toast, and no call is
                            // made.
                            if (tempPhoneBean != null && !TextUtils.isEmpty(tempPhoneBean.getXno())) {
                                initNetCall(tempPhoneBean.getXno(), rtcAccount, appId, ip, token);
                            } else {
                                MyToastUtils.showErrorToast("获取临时号码失败");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            commonLoadingDialog.dismiss();
                        }
                    });
                } else {
                    // Without tbFlag, the original mobile number is dialled directly.
                    initNetCall(mobile, rtcAccount, appId, ip, token);
                    commonLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFail() {
                MyToastUtils.showErrorToast("RtcAccount获取失败");
                commonLoadingDialog.dismiss();
            }
        });
    }

    public void initNetCall(String phone, String account, String appId, String ip, String token) {
        // mobile is overwritten with the number dialled, so a redial and the SMS action use it,
        // including a temporary number.
        mobile = phone;
        accessToken = token;
        accessAppId = appId;
        // The server port is fixed at 5047, the domain reuses the server ip, and registration is
        // left manual.
        SipPhoneCtrl.Instance().SetServer(ip);
        SipPhoneCtrl.Instance().SetServerPort(5047);

        SipPhoneCtrl.Instance().SetDomain(ip);
        SipPhoneCtrl.Instance().SetNumber(account);
        SipPhoneCtrl.Instance().SetAutoRegister(false);

        SipPhoneCtrl.Instance().SetCallStatics(true);
        SipPhoneCtrl.Instance().SetAgcEnable(true);
        SipPhoneCtrl.Instance().SetNsEnable(true);
        SipPhoneCtrl.Instance().SetEcEnable(true);
        SipPhoneCtrl.Instance().SetCallStatics(true);
        SipPhoneCtrl.Instance().SetNetworkQualityDetect(true);
        SipPhoneCtrl.Instance().SetMediaQualityDetect(true);

        SipPhoneCtrl.Instance().SetSdkId("YOUR_SDK_ID");

        SipPhoneCtrl.Instance().SetTraceFlag(3);
        /* 设置日志等级 */
        SipPhoneCtrl.Instance().SetFileFlag(1);

        // Snapshot of the current call; each call-state callback replaces it with the call the SDK
        // reports.
        mCall = SipPhoneCtrl.Instance().GetSipCall();
        // Registers a fresh listener each time initNetCall runs.
        SipPhoneCtrl.Instance().RegisterEvent(new IEvent() {
            @Override
            public void onRegistrationStateChanged(RegistrationState st, String msg) {
                Log.e(_tag, st.toString());
            }

            // OutgoingProgress maps to STATE_INIT and OutgoingRinging to STATE_AUDIO_CALLING.
            // Connected maps to STATE_AUDIO_ACTIVE and vibrates. CallReleased, Error and CallEnd
            // all map to STATE_STOPPING, and Error adds the "对方拒接" text. Incoming calls are only
            // logged.
            @Override
            public void onCallStateChanged(SipCoreCall call, CallState st, String msg) {
                Log.e(_tag, msg);
                mCall = call;
                if (st == CallState.IncomingReceived) {
                    Log.e(_tag, "来电振铃");
                } else if (st == CallState.OutgoingProgress) {
                    Log.e(_tag, "去电通话中");
                    updateView(NetPhoneManage.STATE_INIT, "");
                } else if (st == CallState.OutgoingRinging) {
                    Log.e(_tag, "去电振铃");
                    updateView(NetPhoneManage.STATE_AUDIO_CALLING, "对方振铃中");
                } else if (st == CallState.CallReleased || st == CallState.Error || st == CallState.CallEnd) {
                    Log.e(_tag, "结束");
                    if (st == CallState.Error) {
                        updateView(NetPhoneManage.STATE_STOPPING, "对方拒接");
                    } else {
                        updateView(NetPhoneManage.STATE_STOPPING, "");
                    }
                } else if (st == CallState.Connected) {
                    Log.e(_tag, "接通");
                    updateView(NetPhoneManage.STATE_AUDIO_ACTIVE, "对方已连接");

                    vibrate600();
                }
            }


            @Override
            public void onMessage(int i, String s) {

            }

            @Override
            public void onMediaConsultation(String s, String s1) {

            }

            @Override
            public void onDebugEvent(String s, String s1) {

            }

            @Override
            public void onMediaStatics(SipCoreEvent.VedioInfo vedioInfo) {

            }

            @Override
            public void OnCallStatistics(RtcStatistics rtcStatistics) {
                super.OnCallStatistics(rtcStatistics);

            }

            @Override
            public void OnRtcpCallStatistics(RtcQuality rtcQuality) {
                super.OnRtcpCallStatistics(rtcQuality);

            }

            @Override
            public void OnNetworkQuality(int i, String s) {
                super.OnNetworkQuality(i, s);

            }

            // A poor network found before the call shows a warning toast and records the SDK text
            // as a click statistic.
            @Override
            public void OnPreCallNetworkQualityWarning(String s) {
                super.OnPreCallNetworkQualityWarning(s);
                MyToastUtils.showWarnToast("当前网络环境较差~可能会影响通话质量");
                WeakHashMap map = new WeakHashMap();
                map.put("content", CommonUtils.checkIsEmpty(s));
                StatisticUtils.clickStatistic("btn_x_net_call_pre_net_check_waring", map);
            }

            @Override
            public void OnMediaException(SipCoreEvent.MediaException mediaException) {
                super.OnMediaException(mediaException);
            }
        });
        callPhoneV2(mobile);
    }

    /**
     * Builds the X-CN-REMARK JSON and the header string. Example: with mSender false and
     * waybillType "1", mailNo and phone are both the waybill number, returnType is RECEIVER and
     * calleeType is mailNo. The header then reads
     * "Token:<appId>|||X-CN-TOKEN:<token>|||X-CN-REMARK:{...}".
     */
    private void callPhoneV2(String mobile) {
        JSONObject extXheader = new JSONObject();
        extXheader.put("cpCode", "STO");
        extXheader.put("mailNo", mSender ? mOrderId : CommonUtils.checkIsEmpty(waybillNo));
        extXheader.put("returnType", mSender ? "SENDER" : "RECEIVER");
        // Calling updataCallTime here also refreshes nowTime, which is shown as the start time
        // after an answered call.
        extXheader.put("startTime", updataCallTime());
        // empCode is an empty string when no user is logged in.
        extXheader.put("empCode", LoginUserManager.getInstance().getUser() == null ? "" : LoginUserManager.getInstance().getUser().getCode());

        // waybillType "1" makes the callee the waybill number; any other value, or null, dials the
        // phone number.
        if (TextUtils.equals("1", waybillType)) {
            extXheader.put("calleeType", "mailNo");
            extXheader.put("phone", CommonUtils.checkIsEmpty(waybillNo));
        } else {
            extXheader.put("calleeType", "phone");
            extXheader.put("phone", CommonUtils.checkIsEmpty(mobile));
        }

        String header = String.format("Token:%s|||X-CN-TOKEN:%s|||X-CN-REMARK:%s", accessAppId, accessToken, JSONObject.toJSONString(extXheader));

        doCall(mobile, header);
    }

    /**
     * Dials only when no Initial is pending and the current SIP call is released, idle, ended or
     * in error; any other state returns without doing anything.
     */
    private void doCall(String mobile, String header) {
        if (mChechNeting) {
            return;
        }
        mCall = SipPhoneCtrl.Instance().GetSipCall();
        if (mCall.callState == CallState.CallReleased || mCall
                .callState == CallState.Idle || mCall.callState == CallState.CallEnd || mCall.callState == CallState.Error) {

        } else {
            return;
        }
        // Raised before Initial so that overlapping dial requests and hang-ups during setup see
        // the pending state.
        mChechNeting = true;
        // On result 200, the callback abandons the call if a cancel was requested, the activity is
        // finishing or destroyed, or the number or header is empty. Any other code shows the error
        // and records it as a statistic on the UI thread.
        SipPhoneCtrl.Instance().Initial(getApplicationContext(), (code) -> {
            mChechNeting = false;
            if (code == 200) {
                if (mCancelCall) {
                    mCancelCall = false;
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(header)) {
                    return;
                }
                boolean ite = SipPhoneCtrl.Instance().DoCall(mobile, header);
                Log.e(_tag, "拨打==" + ite);
            } else {
                Log.e(_tag, "onInitResult: " + code + ", " + "连接不到平台");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtils.showErrorToast("错误码==" + code + ",请检查网络是否畅通");
                        HashMap map = new HashMap();
                        map.put("error_code", code + "");
                        StatisticUtils.customStatistic("btn_x_net_call_error", map);
                    }
                });
            }
        });
    }


    /**
     * A duration of Long.MAX_VALUE makes the timer effectively endless, and the elapsed time is
     * MAX minus the remaining time. Example: remaining = MAX − 65000 gives 65000 ms, which is 65
     * s, so minute 1 and second 5 produce "1:05".
     */
    private CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long time = Long.MAX_VALUE - millisUntilFinished;
            time /= 1000;
            long minute = time / 60;
            long second = time % 60;
            timeStr = minute + ":" + (second < 10 ? "0" + second : second);
            tvCallTime.setText(timeStr);
            if (mybinder != null) {
                mybinder.setFloatingView(timeStr);
            }
        }

        @Override
        public void onFinish() {

        }
    };


    /**
     * Only stores the binder; on disconnect mybinder keeps its old reference.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mybinder = (NetCallService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears COME_PHONE, unbinds the service, unregisters the sensor, releases the wake lock and
     * disconnects SIP. Cleanup exceptions are printed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        StoMmkv.getInstance().save(COME_PHONE, false);
        unbindService(conn);
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
            mPowerManager = null;

            SipPhoneCtrl.Instance().Disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 通话中界面显示
     *
     * @param state TELE_STATE
     */
    private void showCalling(int state) {
        // Everything in allBottome is hidden first; only STATE_INIT then restores the in-call
        // controls, and any other state leaves them all hidden.
        for (View view : allBottome) {
            view.setVisibility(View.GONE);
        }
        if (state == NetPhoneManage.STATE_INIT) {
            for (View view : callingView) {
                view.setVisibility(View.VISIBLE);
            }
            llEnd.setVisibility(View.GONE);
            handfree.setVisibility(View.VISIBLE);
            keyboard.setVisibility(View.VISIBLE);
            llAddCustomerTag.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.callNext) {
            StatisticUtils.clickStatistic("net_call_next");
            PageEventTrackerUtils.eventTracker(CallNetphoneActivity.this, PageEventEnum.CALL_NEXT_USER_EVENT, "");
            // The scan page opens only after camera permission is granted; it is routed with
            // CLEAR_TOP, and this screen finishes.
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissions) {
                    Router.getInstance().build("/sto/scan/safe/phone").setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).route();
                    finish();
                }
            }, "请到应用设置中授予打开相机权限!", Manifest.permission.CAMERA);
        } else if (id == R.id.tvAddCustomerTag) {//添加服务标签
            if (TextUtils.isEmpty(waybillNo)) {
                MyToastUtils.showErrorToast("暂无单号");
            } else {
                getCustomerTag(false);
            }
        } else if (id == R.id.issueScan) {
            // 无操作
        } else if (id == R.id.messageNotice) {
            StatisticUtils.clickStatistic("btn_x_send_sms");
            List<ScanDataTemp> scanDatas = new ArrayList<>();
            ScanDataTemp scanData = new ScanDataTemp();
            scanData.setReceiverMobile(CommonUtils.checkIsEmpty(mobile));
            scanData.setWaybillNo(CommonUtils.checkIsEmpty(waybillNo));
            scanDatas.add(scanData);
            QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), scanDatas);
        } else if (id == R.id.handfree) {
            // Flips the local flag and calls SetSpeakMode. The icon follows the local flag even if
            // the SDK call throws.
            isSpeakerOn = !isSpeakerOn;
            try {
                Log.d("免提===", "" + SipPhoneCtrl.Instance().SetSpeakMode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            setDrawableTop(handfree, isSpeakerOn ? R.mipmap.net_handfreed : R.mipmap.net_handfree);
        } else if (id == R.id.callAgin) {
            StatisticUtils.clickStatistic("net_call_again");
            // During connecting, ringing or an active call, this button hangs up. If Initial is
            // still pending, it only marks the cancel and returns, leaving the layout unchanged.
            if (currentStatus == NetPhoneManage.STATE_AUDIO_ACTIVE || currentStatus == NetPhoneManage.STATE_AUDIO_CALLING || currentStatus == NetPhoneManage.STATE_INIT) {//通话中、振铃中或连接中
                PageEventTrackerUtils.eventTracker(CallNetphoneActivity.this, PageEventEnum.CALL_HANG_UP_EVENT, "");

                if (showKeyboard) {
                    rlKeyboard.setVisibility(View.GONE);
                    showKeyboard = false;
                }
                if (mChechNeting) {
                    mCancelCall = true;
                    return;
                }

                SipPhoneCtrl.Instance().Disconnect();
                handleHandUp();
            } else if (currentStatus == NetPhoneManage.STATE_STOPPING) {//挂断
                PageEventTrackerUtils.eventTracker(CallNetphoneActivity.this, PageEventEnum.CALL_AGAIN_EVENT, "");

                isSpeakerOn = false;
                setDrawableTop(handfree, R.mipmap.net_handfree);

                callPhoneV2(mobile);

            } else if (currentStatus == 0) {
                if ("再次拨打".equals(callAgin.getText().toString())) {
                    getNetTokenV2();
                }
            }
        } else if (id == R.id.llAddCustomerTag) {
            if (TextUtils.isEmpty(waybillNo)) {
                MyToastUtils.showErrorToast("暂无单号");
                return;
            }
            PageEventTrackerUtils.eventTracker(CallNetphoneActivity.this, PageEventEnum.CALL_ADD_TAG_EVENT, "");

            getCustomerTag(false);
        } else if (id == R.id.keyoard) {
            // Opening the pad hides the tag and speaker buttons; it is closed through
            // tv_hide_keyboard, which restores them.
            if (!showKeyboard) {
                rlKeyboard.setVisibility(View.VISIBLE);
                hideKeyboard.setVisibility(View.VISIBLE);
                tvAddCustomerTag.setVisibility(View.INVISIBLE);
                handfree.setVisibility(View.INVISIBLE);
                keyboard.setVisibility(View.GONE);
            }

            showKeyboard = !showKeyboard;
        } else if (id == R.id.tv_hide_keyboard) {
            keyboard.setVisibility(View.VISIBLE);
            rlKeyboard.setVisibility(View.GONE);
            hideKeyboard.setVisibility(View.GONE);
            tvAddCustomerTag.setVisibility(View.VISIBLE);
            handfree.setVisibility(View.VISIBLE);
            showKeyboard = false;
        }
    }

    /**
     * 获取运单的客户标签：isShow为true时显示已选标签，否则跳转到编辑标签页面
     */
    private void getCustomerTag(boolean isShow) {
        retrofit2.Call call = ApiFactory.getApiService(HomeApi.class).getTagByBillCode(waybillNo);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<Delivery.CustomerTagListBean>>(new CommonLoadingDialog(CallNetphoneActivity.this)) {
            @Override
            public void success(List<Delivery.CustomerTagListBean> list) {
                if (list != null && list.size() > 0) {
                    if (isShow) {
                        StringBuffer customerTagCode = new StringBuffer();
                        for (Delivery.CustomerTagListBean tag : list) {
                            // Only tags whose selected value is 1 are joined, each followed by a
                            // space; for example, A (1) and B (0) give "A ".
                            if (tag.getSelected() != null && tag.getSelected() == 1) {
                                customerTagCode.append(tag.getName() + " ");
                            }
                        }
                        if (customerTagCode.length() > 0) {
                            customerInfo.setText("客户标签");
                            setDrawableLeft(customerInfo, 0);
                            customerContent.setText(customerTagCode.toString());
                            addCustomerTag.setText("添加标签");
                        } else {
                            customerInfo.setText("添加客户标签");
                            customerContent.setText("");
                            setDrawableLeft(customerInfo, R.mipmap.net_add_tag);
                            addCustomerTag.setText("");
                        }
                    } else {
                        // Set before routing so that the onPause caused by opening the editor does
                        // not minimise the call.
                        isClickBack = true;
                        Router.getInstance().build("/sto/edit_customer/mark").paramBoolean("callNet", true).paramString("waybillNo", waybillNo)
                                .route();
                    }
                }
            }
        });
    }

    /**
     * 添加标签
     */
    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        // The tag list is re-rendered with the same rules as getCustomerTag. A list with no
        // selected tag, or an empty list, resets the row to the "add tag" prompt.
        if (event.requestCode == EventConstant.EVENT_UPDATE_CUSTOMER_TAG && event.data != null && event.data instanceof ArrayList) {
            try {
                List<Delivery.CustomerTagListBean> customerTagListBean1 = (List<Delivery.CustomerTagListBean>) event.data;
                if (customerTagListBean1 != null && customerTagListBean1.size() > 0) {
                    StringBuffer customerTagCode = new StringBuffer();
                    for (Delivery.CustomerTagListBean tag : customerTagListBean1) {
                        if (tag.getSelected() != null && tag.getSelected() == 1) {
                            customerTagCode.append(tag.getName() + " ");
                        }
                    }
                    if (customerTagCode.length() > 0) {
                        customerInfo.setText("客户标签");
                        setDrawableLeft(customerInfo, 0);
                        customerContent.setText(customerTagCode.toString());
                        addCustomerTag.setText("添加标签");
                    } else {
                        customerInfo.setText("添加客户标签");
                        customerContent.setText("");
                        setDrawableLeft(customerInfo, R.mipmap.net_add_tag);
                        addCustomerTag.setText("");
                    }
                } else {
                    customerInfo.setText("添加客户标签");
                    customerContent.setText("");
                    setDrawableLeft(customerInfo, R.mipmap.net_add_tag);
                    addCustomerTag.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.requestCode == EventConstant.EVENT_FINISH_ACTIVITY) {
            SipPhoneCtrl.Instance().Disconnect();
            if (mChechNeting) {
                mCancelCall = true;
                return;
            }
            mCall = SipPhoneCtrl.Instance().GetSipCall();
            if (mCall.callState == CallState.CallReleased || mCall
                    .callState == CallState.Idle || mCall.callState == CallState.CallEnd || mCall.callState == CallState.Error) {
                finish();
            } else {
                return;
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0.0 counts as near and takes the screen-off wake lock; any other
        // reading releases it. The isHeld checks avoid acquiring or releasing the lock twice.
        if (event.values[0] == 0.0) {// 贴近手机
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {// 远离手机
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 提示悬浮窗权限
     */
    public void finishCallingDialog() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "您未授予悬浮窗权限，通话最小化将无法正常使用", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

    }


    /**
     * A two-button version of the overlay prompt: cancel only dismisses, and "去设置" opens the
     * overlay settings for this package.
     */
    private void showGetWindow() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "您未授予悬浮窗权限，通话最小化将无法正常使用"
                , "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "去设置", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
    }

    /**
     * 显示服务
     */
    private void showFloatingView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getContext())) {
                //有悬浮窗权限开启服务绑定 绑定权限
                if (NetCallService.isStart) {
                    sendBroadcast("action_show_floating", "等待接听");
                } else {
                    bindService(new Intent(this, NetCallService.class), conn, Service.BIND_AUTO_CREATE);
                }
                moveTaskToBack(true);
            }

        } else {
            if (NetCallService.isStart) {
                sendBroadcast("action_show_floating", "等待接听");
            } else {
                bindService(new Intent(this, NetCallService.class), conn, Service.BIND_AUTO_CREATE);
            }
            moveTaskToBack(true);
        }


    }

    /**
     * When connected, the field timeStr (elapsed time) is sent and the parameter is ignored;
     * otherwise the parameter text, such as "等待接听", is sent.
     */
    private void sendBroadcast(String action, String timeStr) {
        Intent intent = new Intent(action);
        if (isConnect) {
            intent.putExtra("showText", this.timeStr);
        } else {
            intent.putExtra("showText", timeStr);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The dismiss broadcast is sent only while NetCallService reports it is started.
     */
    private void dismissFloatingView() {
        if (NetCallService.isStart) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_dismiss_floating"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goToBackActivity, so the floating-window and permission
        // rules apply.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goToBackActivity();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        goToBackActivity();
    }

    /**
     * isClickBack is set first so the pause that follows does not minimise a second time. During a
     * call without overlay permission, the dialog is shown and the user stays on this screen.
     * Otherwise the floating window is shown, or the normal back runs when not calling, and in
     * both cases CallEmptyActivity is then started.
     */
    private void goToBackActivity() {

        isClickBack = true;
        Intent intent = new Intent(CallNetphoneActivity.this, CallEmptyActivity.class);
        if (isCalling) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
                showGetWindow();
                return;
            } else {
                showFloatingView();
            }
        } else {
            super.onBackPressed();
        }
        startActivity(intent);
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }


}
