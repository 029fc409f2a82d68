/*
 * Drives a screen for calling the recipient of a waybill. It reads waybill and caller details from
 * the launching intent and fetches the list of call types. It then requests order and masked-phone
 * information for the chosen type and renders it as a fixed start, an editable middle and a fixed
 * end. The typed middle decides whether the bottom call button is enabled, and clickPhoneIcon
 * builds the number and passes it to callPhone. callPhone either routes to an in-app net-call
 * screen after the audio-recording permission is granted, or opens the system dialer. The fields
 * callType, magicPhoneBean, resultType and noMoney carry state between network callbacks, dialogs
 * and click handlers, so getCallType has to supply a type before getNetCall fills magicPhoneBean,
 * and dialing needs magicPhoneBean to be set.
 */
package cn.jaldavo.sxz.core.ui.netPhone;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallTypeBean;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CallLogManage;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.InputFilterUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.flutter.FlutterRouter;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.dialog.CallPhoneConfirmDialog;
import cn.jaldavo.sxz.core.view.dialog.PhoneCompletionDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectCallTypeDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class NetPhoneActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    /**
     * Sent as the tokenId parameter when routing to the net-call screen; nothing in this class
     * assigns it beyond its initial empty value.
     */
    private String tokenId = "";
    private String rtcId = "";
    /**
     * tvStart and tvEnd show the fixed leading and trailing parts of the masked number around the
     * editable tvMiddle.
     */
    private PwdText tvStart;
    private PwdText tvEnd;
    private TextView tvWaybillNo;
    private TextView tvReceiveName;
    private TitleLayout titleLayout;
    /**
     * Editable middle digits of the number; its text length, compared with the server's middle
     * length, decides whether the call button is enabled.
     */
    private PwdEditText tvMiddle;
    private LinearLayout mLlBottom;
    private LinearLayout mLlSwitch;
    private LinearLayout llphone;
    public TextView safeNumber;
    public TextView tvCall;
    public TextView tvReback;
    private TextView ownPhone;
    public TextView userPhone;
    public TextView failTxt;
    private TextView message;
    public TextView tvRewriteInfo;
    public FrameLayout flRewriteInfo;
    private TextView tvRewrite;
    private TextView tvRecharge;
    private TextView tvAddress;//tv_address
    private RoundText tvCustomtag;//tv_customtag
    public TextView tvCallType;
    private TextView callInfo;
    private TextView tvService;
    private LinearLayout llServiceType, llBalance, llCallback, llDisplay, llOrderInfo, llMessage;
    private TextView tvBalance;

    /**
     * True while handlerCheckCallType is on its first pass, matching the remembered callType;
     * cleared for the fallback pass, which only looks for a default item.
     */
    private boolean isCircle;
    /**
     * Kept up to date by the soft-input listener in init; tapping tvMiddle clears a partial entry
     * only while this is false.
     */
    private boolean hasKeyboardShow;
    /**
     * 1 means clickPhoneIcon dials magicPhoneBean.getPhone() as is; 2 means the number is
     * assembled from start, typed middle and end; the initial 0 makes clickPhoneIcon dial nothing.
     */
    private int resultType;
    /**
     * Callee number from the intent, never null after checkIsEmpty; whether it is empty decides
     * the safetyMark "0" or "1" sent to getNetCall.
     */
    private String mobile = "";
    private String serviceTag;
    private String waybillNo;
    private String returnType;
    private String senderAddress;
    private String senderName;
    private String showType;
    /**
     * Set when the selected call type needs a recharge; while true, setCallPhoneClickable refuses
     * to enable the button and clickPhoneIcon opens the recharge dialog for net-call types.
     */
    private boolean noMoney;
    /**
     * Latest masked phone from the server, replaced by each initMagicPhone call and changed in
     * place by the rewrite and revert clicks.
     */
    private NetCallOrderInfo.MagicPhoneBean magicPhoneBean;
    /**
     * Cached call-type list, so switching the type reuses it instead of requesting it again.
     */
    private List<CallTypeBean> callTypeBeans;
    /**
     * StoMmkv key saved as true once the overlay-permission prompt has been offered.
     */
    public final static String GET_WINDOW = "getWindow";
    /**
     * Read only in init, so saving GET_WINDOW later in onClick does not change it for this
     * instance.
     */
    private Boolean isFirstShow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_phone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // returnType "1" marks a return, in which case senderAddress and senderName replace the
        // receiver fields in initOrderInfo; showType is sent with the call-type query.
        waybillNo = getIntent().getStringExtra("waybillNo");
        returnType = getIntent().getStringExtra("returnType");
        senderAddress = getIntent().getStringExtra("senderAddress");
        senderName = getIntent().getStringExtra("senderName");
        showType = getIntent().getStringExtra("showType");
        mobile = CommonUtils.checkIsEmpty(getIntent().getStringExtra("mobile"));
        titleLayout = findViewById(R.id.title);
        tvWaybillNo = findViewById(R.id.waybillNo);
        tvReceiveName = findViewById(R.id.receive);
        tvAddress = findViewById(R.id.tv_address);
        ownPhone = findViewById(R.id.ownPhone);
        tvCustomtag = findViewById(R.id.tv_customtag);
        tvRewrite = findViewById(R.id.tvRewrite);
        tvStart = findViewById(R.id.tvStart);
        tvCallType = findViewById(R.id.callType);
        safeNumber = findViewById(R.id.safeNumber);
        tvRewriteInfo = findViewById(R.id.tvRewriteInfo);
        flRewriteInfo = findViewById(R.id.flRewriteInfo);
        tvCall = findViewById(R.id.tvCall);
        tvReback = findViewById(R.id.tvReback);
        userPhone = findViewById(R.id.userPhone);
        failTxt = findViewById(R.id.failTxt);
        message = findViewById(R.id.message);
        callInfo = findViewById(R.id.callInfo);
        tvMiddle = findViewById(R.id.tvMiddle);
        tvService = findViewById(R.id.tvService);
        tvRecharge = findViewById(R.id.tvRecharge);
        tvEnd = findViewById(R.id.tvEnd);
        mLlBottom = findViewById(R.id.ll_bottom);
        llphone = findViewById(R.id.llphone);
        mLlSwitch = findViewById(R.id.ll_swith_type);
        llServiceType = findViewById(R.id.llServiceType);
        llBalance = findViewById(R.id.llBalance);
        llCallback = findViewById(R.id.llCallback);
        llDisplay = findViewById(R.id.llDisplay);
        llOrderInfo = findViewById(R.id.llOrderInfo);
        llMessage = findViewById(R.id.ll_message);
        tvBalance = findViewById(R.id.tvBalance);
        // The waybill label is filled only when a number was passed in.
        if (!TextUtils.isEmpty(waybillNo)) {
            tvWaybillNo.setText("运单号： " + waybillNo);
        }

        // Start with the keyboard closed and the call button grey until a complete number is
        // known.
        KeyboardUtils.close(getContext(), tvMiddle);
        setCallPhoneClickable(false);

        //设置右侧TextView属性
        titleLayout.getRightTextView().setTextSize(12);
        // The right title action opens the call history through the Flutter router and logs a page
        // event.
        titleLayout.setRightTv("通话记录", CommonUtils.getColor(R.color.color_333333), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterRouter.router(NetPhoneActivity.this, "netCallHistory");
                //埋点
                PageEventTrackerUtils.eventTracker(NetPhoneActivity.this, PageEventEnum.PHONE_LOG_EVENT, "");
            }
        });

        // Any reported height above 1 counts as the keyboard being open, so a height of 0 sets
        // hasKeyboardShow to false.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.i("键盘高度===", height + "===");
                if (height > 1) {
                    hasKeyboardShow = true;
                } else {
                    hasKeyboardShow = false;
                }
            }
        });
        //点击中间文本框清空手机号
        tvMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing happens only with the keyboard hidden and only when the helper allows
                // it for the current magicPhoneBean; the field is then reset to the server
                // middle's length and the button greyed.
                if (!hasKeyboardShow) {
                    if (NetCallHelper.clearAllEditContent(magicPhoneBean)) {
                        NetCallHelper.statistModify(false);
                        tvMiddle.setTextlength(magicPhoneBean.getMagicPhoneMiddle().length());
                        setCallPhoneClickable(false);
                    }
                }
            }
        });

        //手机号输入框内容改变监听
        tvMiddle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables the button only when the trimmed text length equals the expected middle
                // length, which defaults to 4 when the server sent no middle. For example, with a
                // server middle of "****", three typed digits keep it grey and the fourth enables
                // it. Empty text returns early and leaves the button unchanged.
                if (magicPhoneBean == null) {
                    return;
                }
                int size = 4;
                if (magicPhoneBean.getMagicPhoneMiddle() != null) {
                    size = magicPhoneBean.getMagicPhoneMiddle().length();
                }
                if (TextUtils.isEmpty(charSequence)) {
                    return;
                }
                if (size == charSequence.toString().trim().length()) {
                    setCallPhoneClickable(true);
                    tvCall.setText("拨打号码");
                } else {
                    setCallPhoneClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Mode 0 loads the call types and then goes on to request the order info.
        getCallType(0);
        isFirstShow = StoMmkv.getInstance().getBoolean(GET_WINDOW);
    }

    //是否可以清空未输入完成的手机号
    private boolean clearAllEditContent() {
        return magicPhoneBean != null && magicPhoneBean.isCanClearAll() && magicPhoneBean.getMagicPhoneMiddle() != null;
    }

    /**
     * These five views share onClick; tvMiddle's click and text listeners are set in init instead.
     */
    @Override
    public void setListener() {
        super.setListener();
        tvRecharge.setOnClickListener(this);
        tvRewrite.setOnClickListener(this);
        tvReback.setOnClickListener(this);
        mLlBottom.setOnClickListener(this);
        mLlSwitch.setOnClickListener(this);
    }

    /**
     * Copied from the selected call type's isUseNew and forwarded as newNetCall when routing a net
     * call.
     */
    private boolean useNewNetCall = false;

    /**
     * Call type "2" goes to the in-app call screen once RECORD_AUDIO is granted. Every other type
     * records the number with the waybill through CallLogManage and opens the system dialer.
     */
    private void callPhone(String phone) {
        if (TextUtils.equals("2", callType)) {
            //1.校验权限
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void requestSuccess(List<String> successPermission) {
                    StoMmkv.getInstance().save("comePhone", true);
                    StoMmkv.getInstance().save("can_call_phone", true);
                    // magicPhoneBean must be non-null here because its waybill type and extension
                    // are read; tbFlag is true when the last masked phone reported waybill type
                    // "1".
                    Router.getInstance().build("/sto/call/netphone")
                            .paramString("tokenId", tokenId)
                            .paramString("mobile", phone)//被叫号码
                            .paramString("waybillNo", waybillNo)//运单号
                            .paramString("waybillType", CommonUtils.checkIsEmpty(magicPhoneBean.getWaybillType()))//运单类型
                            .paramString("extNo", magicPhoneBean.getExtNo())//分机号
                            .paramString("serviceTag", serviceTag)//服务标签
                            .paramBoolean("tbFlag", TextUtils.equals("1", mWaybillType))
                            .paramBoolean("newNetCall", useNewNetCall)//是否使用新版网络电话
                            .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .route();
                }
            };
            checkAndReqPermission(permissionListener, "请允许开启录音权限", "android.permission.RECORD_AUDIO");

        } else {
            CallLogManage.savePhone(phone, waybillNo);
            CommonUtils.dialPhone(CommonUtils.checkIsEmpty(phone));
        }

    }


    /**
     * Waybill type from the most recent masked-phone response, used for the tbFlag route
     * parameter.
     */
    private String mWaybillType;

    /**
     * String id of the selected call type, with "" meaning none chosen yet; "1" and "2" get their
     * own handling in clickPhoneIcon and callPhone.
     */
    public String callType = "";
    //mType 0首次获取通话信息 1换一换通话类型 2返回通话页面
    private void getCallType(int mType) {
        Call<HttpResult<List<CallTypeBean>>> call = ApiFactory.getApiService(HomeApi.class).getCallType(CommonUtils.checkIsEmpty(showType));
        // No loading dialog is attached when the activity is already finishing.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<CallTypeBean>>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(this)) {
            @Override
            public void success(List<CallTypeBean> callTypeBeans) {
                // A null or empty list leaves all state unchanged. Otherwise the list is cached
                // and callType is restored from NetCallcache, with isCircle set so the remembered
                // type is tried first. Mode 1 then opens the chooser and mode 0 requests the order
                // info; mode 2, used by onResume, only refreshes the selection view.
                if (callTypeBeans != null && callTypeBeans.size() > 0) {
                    NetPhoneActivity.this.callTypeBeans = callTypeBeans;
                    callType = NetCallcache.getCallType();
                    isCircle = true;
                    handlerCheckCallType(callTypeBeans);
                    if (mType == 1) {
                        selectCallType(callTypeBeans, false);
                    } else if (mType == 0) {
                        //非换一换类型再去拿订单信息
                        getNetCall(callType, mobile, TextUtils.isEmpty(mobile) ? "0" : "1", "1", false);
                    }
                }
            }
        });
    }

    /**
     * Selects one item in up to two passes. With isCircle set, it takes the first item whose type
     * equals callType or, when callType is empty, the first default item. If none matches, it
     * clears isCircle and recurses once, now taking the first default item. Example: remembered
     * type "3" is missing and "2" is the default, so the second pass selects "2". If nothing is
     * default either, no item is selected and callType keeps its value.
     */
    private void handlerCheckCallType(List<CallTypeBean> callTypeBeans) {
        boolean hasCheck = false;
        for (CallTypeBean item : callTypeBeans) {
            if (isCircle) {
                //有过选中标记
                if (TextUtils.equals(callType, item.getType())) {
                    hasCheck = true;
                    showCheckCallTypeView(item);
                    break;
                }
                if (TextUtils.isEmpty(callType) && item.isDefault()) {
                    hasCheck = true;
                    showCheckCallTypeView(item);
                    break;
                }
            } else {
                //没有过选中标记
                if (item.isDefault()) {
                    hasCheck = true;
                    showCheckCallTypeView(item);
                    break;
                }
            }
        }
        if (!hasCheck && isCircle) {
            isCircle = false;
            handlerCheckCallType(callTypeBeans);
        }
    }

    /**
     * 选中控件处理
     */
    private void showCheckCallTypeView(CallTypeBean callTypeBean) {


        // Overwrites callType with this item's type, so whatever a caller assigned just before is
        // replaced.
        callTypeBean.setCheck(true);
        callType = callTypeBean.getType();
        // Leaving a type that needed recharge for one that does not turns the button back on.
        if (noMoney && !callTypeBean.isNeedRecharge() && magicPhoneBean != null) {
            noMoney = false;
            setCallPhoneClickable(true);
        }
        if (NetCallHelper.isNetCall(callType)) {
            useNewNetCall = callTypeBean.isUseNew();
            // The balance row and noMoney are updated only for net-call types. Selecting any other
            // type changes noMoney only through the check above.
            if (callTypeBean.isNeedRecharge()) {
                //禁止点击电话图标
                setCallPhoneClickable(false);
                noMoney = true;
                llBalance.setVisibility(View.VISIBLE);
                // Shows the balance sent with the type, e.g. a balance of "0.5" is displayed
                // inside the shortfall text followed by the currency unit.
                tvBalance.setText("余额不足：" + CommonUtils.checkIsEmpty(callTypeBean.getBalance()) + "元");
            } else {
                noMoney = false;
                llBalance.setVisibility(View.GONE);
            }
        }

        tvCallType.setText(CommonUtils.checkIsEmpty(callTypeBean.getTitle()));
        tvCallType.setText(CommonUtils.checkIsEmpty(callTypeBean.getTitle()));
        // The display-number and callback rows are hidden when the item has no value for them.
        llDisplay.setVisibility(TextUtils.isEmpty(callTypeBean.getDisplayPhone()) ? View.GONE : View.VISIBLE);
        llCallback.setVisibility(TextUtils.isEmpty(callTypeBean.getUserCallback()) ? View.GONE : View.VISIBLE);
        ownPhone.setText(CommonUtils.checkIsEmpty(callTypeBean.getUserCallback()));
        userPhone.setText(CommonUtils.checkIsEmpty(callTypeBean.getDisplayPhone()));
    }

    /**
     * The clickable flag and the colour change together, and noMoney vetoes enabling, so a request
     * for true while noMoney is set still greys the button. clickPhoneIcon checks isClickable, so
     * this flag also stops dialing that is started from code.
     */
    private void setCallPhoneClickable(boolean clickable) {
        if (clickable && !noMoney) {
            mLlBottom.setClickable(true);
            mLlBottom.setBackgroundColor(Color.parseColor("#FF6F00"));
        } else {
            mLlBottom.setClickable(false);
            mLlBottom.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * On a pick, the chooser mirrors the choice into callType and useNewNetCall and refreshes the
     * view. It then sets noMoney from the item's recharge flag for every type, not only net-call
     * types. With mAutoRequest it also re-requests the order info with bizType "3".
     */
    private void selectCallType(List<CallTypeBean> callTypeBeans, boolean mAutoRequest) {
        SelectCallTypeDialog dialog = new SelectCallTypeDialog(this, callTypeBeans, new SelectCallTypeDialog.OnResultListener() {
            @Override
            public void onCheck(CallTypeBean callTypeBean) {
                tvCallType.setText(CommonUtils.checkIsEmpty(callTypeBean.getTitle()));
                callType = callTypeBean.getType();
                useNewNetCall = callTypeBean.isUseNew();
                showCheckCallTypeView(callTypeBean);
                noMoney = callTypeBean.isNeedRecharge();

                if (!TextUtils.isEmpty(callType) && mAutoRequest) {
                    //开启请求
                    getNetCall(callType, mobile, TextUtils.isEmpty(mobile) ? "0" : "1", "3", false);
                }

            }
        });
        dialog.show();
    }


    /**
     * @param mBizType 1：索取通话信息，3：用户输入或修改电话
     */
    private void getNetCall(String CallType, String mobile, String safetyMark, String mBizType, boolean clickPhone) {
        // The request body carries callType, mobile, safetyMark, waybillNo and bizType, plus
        // returnType SENDER when the screen was opened for a return.
        HashMap<String, String> parma = new HashMap<>();
        parma.put("callType", CallType);
        parma.put("mobile", mobile);
        parma.put("safetyMark", safetyMark);
        parma.put("waybillNo", waybillNo);//运单号
        if (TextUtils.equals("1", returnType)) {
            // 1 代表是退件
            parma.put("returnType", "SENDER");
        }
        parma.put("bizType", mBizType);
        Call<HttpResult<NetCallOrderInfo>> call = ApiFactory.getApiService(HomeApi.class).getOrderInfo(ReqBodyWrapper.getReqBody((Object) parma));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<NetCallOrderInfo>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(NetCallOrderInfo info) {
                // A null result leaves the screen unchanged. When order info is missing the block
                // is hidden, except for bizType "3", so re-requesting after an edit keeps the
                // details already shown.
                if (info == null) {
                    return;
                }
                if (info.getOrderInfo() != null) {
                    initOrderInfo(info.getOrderInfo());
                    llOrderInfo.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.equals("3", mBizType)) {
                        llOrderInfo.setVisibility(View.GONE);
                    }
                }

                // The rewrite and revert links are hidden before rendering; clickPhone is passed
                // through so a re-request after an edit can dial once this reply arrives.
                if (info.getMagicPhone() != null) {
                    final NetCallOrderInfo.MagicPhoneBean magicPhone = info.getMagicPhone();
                    mWaybillType = magicPhone.getWaybillType();
                    tvReback.setVisibility(View.GONE);
                    tvRewrite.setVisibility(View.GONE);
                    initMagicPhone(magicPhone, CallType, clickPhone);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    //按号码处理结果展示号码
    private void initMagicPhone(final NetCallOrderInfo.MagicPhoneBean magicPhone, final String CallType, final boolean clickPhone) {
        // The reply is asynchronous, so a finishing activity skips all view updates.
        if (ContextUtil.isFinishing(this)) {
            return;
        }
        tvMiddle.setTextColor(CommonUtils.getColor(R.color.white));
        // Each reply replaces magicPhoneBean, which the text watcher, clickPhoneIcon and the
        // rewrite and revert clicks all read.
        magicPhoneBean = magicPhone;
        failTxt.setVisibility(View.GONE);
        flRewriteInfo.setVisibility(View.GONE);
        tvCall.setText("拨打号码");
        // MagicCallHandle chooses which callback applies; directCall and modifyOrCompleteMobolie
        // set resultType and the button state, and each callback may dial at once when clickPhone
        // is true.
        MagicCallHandle.handle(magicPhone, CallType, new MagicCallHandle.MagicCallHandleCallback() {
            @Override
            public void directCall(String phone) {
                tvRewrite.setVisibility(View.GONE);
                if (NetCallHelper.isSafeCall(CallType)) {
                    safeNumber.setVisibility(View.VISIBLE);
                    llphone.setVisibility(View.GONE);
                    safeNumber.setText(phone);
                } else {
                    safeNumber.setVisibility(View.GONE);
                    llphone.setVisibility(View.VISIBLE);
                    tvStart.setContent(phone);
                    tvEnd.setVisibility(View.GONE);
                    tvMiddle.setTextlength(0);
                    tvEnd.setContent("");
                }
                resultType = 1;
                callInfo.setText("点击直接拨打");
                setCallPhoneClickable(true);
                if (clickPhone) {
                    clickPhoneIcon();
                }
            }

            @Override
            public void modifyOrCompleteMobolie(String phone, boolean isPush) {
                safeNumber.setVisibility(View.GONE);
                llphone.setVisibility(View.VISIBLE);
                tvEnd.setVisibility(View.VISIBLE);
                if (NetCallHelper.showAllRewrite(magicPhone)) {
                    tvRewrite.setVisibility(View.VISIBLE);
                }
                // When dialing was requested and the server already holds a full phone, that phone
                // is shown and dialed as is with resultType 1; otherwise the user has to complete
                // or check the number.
                if (clickPhone && !TextUtils.isEmpty(magicPhone.getPhone())) {
                    resultType = 1;
                    safeNumber.setVisibility(View.VISIBLE);
                    llphone.setVisibility(View.GONE);
                    safeNumber.setText(magicPhone.getPhone());
                    setCallPhoneClickable(true);
                } else {
                    String tip;
                    resultType = 2;
                    // An ORIGINAL phone type needs the middle typed in: the button stays grey, the
                    // keyboard opens and the field length follows the server middle, or 4 when it
                    // is empty. Outside full-rewrite mode, canClearAll is set.
                    if (TextUtils.equals("ORIGINAL", magicPhone.getPhoneType())) {
                        tip = "请补全号码后拨打";
                        tvStart.setContent(CommonUtils.checkIsEmpty(magicPhone.getMagicPhoneStart()));
                        tvMiddle.setTextlength(TextUtils.isEmpty(magicPhone.getMagicPhoneMiddle()) ? 4 : magicPhone.getMagicPhoneMiddle().length());
                        tvEnd.setContent(CommonUtils.checkIsEmpty(magicPhone.getMagicPhoneEnd()));
                        setCallPhoneClickable(false);
                        showKeyBoard();
                        if (!magicPhoneBean.isRewriteAllContent()) {
                            magicPhone.setCanClearAll(true);
                        }
                    } else {
                        // Other phone types show a predicted middle that can be dialed as is, so
                        // the button is enabled first. A push or full rewrite instead opens the
                        // keyboard with an empty field of the middle's length.
                        resultType = 2;
                        tvStart.setContent(CommonUtils.checkIsEmpty(magicPhone.getMagicPhoneStart()));
                        tip = "请核对号码后拨打";
                        setCallPhoneClickable(true);
                        if (isPush || magicPhoneBean.isRewriteAllContent()) {
                            showKeyBoard();
                            tvMiddle.setTextlength(TextUtils.isEmpty(magicPhone.getMagicPhoneMiddle()) ? 4 : magicPhone.getMagicPhoneMiddle().length());
                        } else {
                            flRewriteInfo.setVisibility(View.VISIBLE);
                            tvCall.setText("使用预测号码拨打");
                            tvMiddle.setContent(CommonUtils.checkIsEmpty(magicPhone.getMagicPhoneMiddle()));
                            magicPhone.setCanClearAll(true);
                        }
                        tvEnd.setContent(CommonUtils.checkIsEmpty(magicPhone.getMagicPhoneEnd()));
                    }
                    // The hint prefers the rewrite prompt, then the server title, then the local
                    // tip.
                    if (magicPhone.isRewriteAllContent()) {
                        callInfo.setText("请输入正确号码");
                    } else {
                        callInfo.setText(!TextUtils.isEmpty(magicPhone.getTitle()) ? magicPhone.getTitle() : tip);
                    }
                }
                if (clickPhone) {
                    clickPhoneIcon();
                }
            }

            @Override
            public void turnSafeNumberFail(NetCallOrderInfo.MagicPhoneBean failBean, boolean isSuccess) {
                // Shows the failure text with one phrase coloured, plus the server's call tips
                // when there are any.
                SpannableString failTips = new SpannableString("安全号码转化失败\n请切换其他模式拨打");
                String compare = "转化失败";
                String lastTips = "请切换其他模式拨打";
                failTips = CommonUtils.matcherSpannerString(CommonUtils.getColor(R.color.color_FF6f00), failTips, compare, 14, lastTips);
                callInfo.setText(failTips);
                failTxt.setVisibility(TextUtils.isEmpty(failBean.getCallTips()) ? View.GONE : View.VISIBLE);
                failTxt.setText(CommonUtils.checkIsEmpty(failBean.getCallTips()));
                // disableCallButton is read from magicPhoneBean as a single type or a
                // comma-separated list. For example, "2,3" with CallType "3" greys the button and
                // returns without dialing. Otherwise, with clickPhone set, dialing continues with
                // whatever resultType was left from earlier.
                String disableCallButton = magicPhoneBean.getDisableCallButton();
                if (!TextUtils.isEmpty(disableCallButton)) {
                    if (disableCallButton.contains(",")) {
                        String[] split = disableCallButton.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String buttonType = split[i];
                            if (CallType.equals(buttonType)) {
                                setCallPhoneClickable(false);
                                return;
                            }
                        }
                    } else {
                        if (disableCallButton.equals(CallType)) {
                            setCallPhoneClickable(false);
                            return;
                        }
                    }
                }
                if (clickPhone) {
                    clickPhoneIcon();
                }
            }
        });
    }

    private void showKeyBoard() {
        // Opens the keyboard on tvMiddle 100 ms later through the view's message queue, then logs
        // the completion event.
        tvMiddle.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.open(NetPhoneActivity.this, tvMiddle);

                PageEventTrackerUtils.eventTracker(NetPhoneActivity.this, PageEventEnum.PHONE_COMPLEMENT_EVENT, "");
            }
        }, 100);
    }

    //初始化订单信息
    private void initOrderInfo(NetCallOrderInfo.OrderInfoBean orderInfo) {
        // For returns, the sender's address and name from the intent overwrite the receiver fields
        // in the bean itself.
        if (TextUtils.equals("1", returnType)) {
            orderInfo.setReceiverAddress(senderAddress);
            orderInfo.setReceiverName(senderName);
        }
        tvReceiveName.setText(CommonUtils.checkIsEmpty(orderInfo.getReceiverName()));
        message.setText(CommonUtils.checkIsEmpty(orderInfo.getCustomerRemark()));
        llMessage.setVisibility(TextUtils.isEmpty(orderInfo.getCustomerRemark()) ? View.GONE : View.VISIBLE);
        tvAddress.setText(orderInfo.getReceiverAddress());
        tvAddress.setVisibility(TextUtils.isEmpty(orderInfo.getReceiverAddress()) ? View.GONE : View.VISIBLE);
        // Service and customer tags are hidden for returns. serviceTag keeps its previous value
        // when hidden and is later sent as a route parameter.
        if (orderInfo.getServiceType() != null && orderInfo.getServiceType().size() > 0 && !TextUtils.equals("1", returnType)) {
            serviceTag = NetCallHelper.getContent(orderInfo.getServiceType());
            tvService.setText(serviceTag);
            llServiceType.setVisibility(View.VISIBLE);
        } else {
            llServiceType.setVisibility(View.GONE);
        }
        if (orderInfo.getCustomerTagList() != null && orderInfo.getCustomerTagList().size() > 0 && !TextUtils.equals("1", returnType)) {
            tvCustomtag.setText(NetCallHelper.getCustomTag(orderInfo.getCustomerTagList()));
            tvCustomtag.setVisibility(View.VISIBLE);
        } else {
            tvCustomtag.setVisibility(View.GONE);
        }
    }

    /**
     * Request code that onActivityResult matches to resume dialing after the overlay settings
     * page.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 10010;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetCallHelper.isNetCall(callType)) {
            getCallType(2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the wallet top-up page, with personWallet true when the saved preference equals
        // "1"; isFastClick drops rapid repeat taps.
        if (id == R.id.tvRecharge) {//充值
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/invest").paramBoolean("personWallet", TextUtils.equals("1", SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("wallet_recharge_with_person_wallet"))).route();
            }
        } else if (id == R.id.tvRewrite) {//重填
            // Saves the current start, middle and end into the pre fields so the revert link can
            // restore them. It then blanks start and end and sets an 11-character middle in
            // full-rewrite mode, so the watcher and clickPhoneIcon, which both read the middle's
            // length, expect 11 typed digits.
            if (!ViewClickUtils.isFastClick()) {
                PageEventTrackerUtils.eventTracker(this, PageEventEnum.PHONE_UPDATE_NUM_EVENT, "");
                NetCallHelper.statistModify(true);
                tvReback.setVisibility(View.VISIBLE);
                tvRewrite.setVisibility(View.GONE);
                magicPhoneBean.setPrePhoneEnd(magicPhoneBean.getMagicPhoneEnd());
                magicPhoneBean.setPrePhoneMiddle(magicPhoneBean.getMagicPhoneMiddle());
                magicPhoneBean.setPrePhoneStart(magicPhoneBean.getMagicPhoneStart());
                magicPhoneBean.setMagicPhoneStart("");
                magicPhoneBean.setMagicPhoneMiddle("***********");
                if (magicPhoneBean.getMagicPhoneMiddle().length() != 11) {
                    throw new IllegalArgumentException("手机号长度不正确");
                }
                magicPhoneBean.setMagicPhoneEnd("");
                magicPhoneBean.setRewriteAllContent(true);
                magicPhoneBean.setCanClearAll(false);
                initMagicPhone(magicPhoneBean, callType, false);
            }
        } else if (id == R.id.tvReback) {
            // Restores the saved start, middle and end, leaves full-rewrite mode and re-renders;
            // it needs the pre fields filled by an earlier rewrite click.
            if (!ViewClickUtils.isFastClick()) {
                KeyboardUtils.close(this, tvMiddle);
                tvRewrite.setVisibility(View.VISIBLE);
                tvReback.setVisibility(View.GONE);
                magicPhoneBean.setMagicPhoneStart(magicPhoneBean.getPrePhoneStart());
                magicPhoneBean.setMagicPhoneMiddle(magicPhoneBean.getPrePhoneMiddle());
                magicPhoneBean.setMagicPhoneEnd(magicPhoneBean.getPrePhoneEnd());
                magicPhoneBean.setRewriteAllContent(false);
                magicPhoneBean.setCanClearAll(false);
                initMagicPhone(magicPhoneBean, callType, false);
            }
        } else if (id == R.id.ll_bottom) {//打电话
            // For net-call types on Android 6.0 and later without overlay permission, the tap
            // offers the overlay prompt instead of dialing, unless isFirstShow shows it was
            // offered before this activity started.
            if (!ViewClickUtils.isFastClick()) {
                PageEventTrackerUtils.eventTracker(this, PageEventEnum.PHONE_PHONE_EVENT, "");
                if (NetCallHelper.isNetCall(callType)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this) && !isFirstShow) {
                            showGetWindow();
                            StoMmkv.getInstance().save(GET_WINDOW, true);
                        } else {
                            clickPhoneIcon();
                        }
                    } else {
                        clickPhoneIcon();
                    }
                } else {
                    clickPhoneIcon();
                }
            }
        } else if (id == R.id.ll_swith_type) {//切换拨打方式
            // Reuses the cached list when there is one, otherwise loads it with mode 1, which
            // opens the chooser on arrival.
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.PHONE_TYPE_CHANGE_EVENT, "");
            if (callTypeBeans != null && callTypeBeans.size() > 0) {
                selectCallType(callTypeBeans, false);
            } else {
                getCallType(1);
            }
        }
    }

    /*点击拨号*/
    private void clickPhoneIcon() {
        // Checks in order: a grey button stops here, a net-call type with noMoney opens the
        // recharge dialog, and a missing magicPhoneBean stops.
        if (!mLlBottom.isClickable()) {
            return;
        }
        if (noMoney && NetCallHelper.isNetCall(callType)) {
            showRechargeDialog();
            return;
        }
        String number = tvMiddle.getContent().trim();
        if (magicPhoneBean == null) {
            return;
        }
        // The expected middle length is the server middle's length, or 4 when there is none.
        int size = 4;
        if (magicPhoneBean.getMagicPhoneMiddle() != null) {
            size = magicPhoneBean.getMagicPhoneMiddle().length();
        }
        // resultType 1 dials the server's full phone. resultType 2 needs an all-digit middle of
        // the expected length; for example, start "138", typed "1234" and end "5678" give
        // "13812345678".
        if (resultType == 1) {
            callPhone(magicPhoneBean.getPhone());
        } else if (resultType == 2) {
            if (InputFilterUtils.isNumeric(number) && number.length() == size) {
                String phone = magicPhoneBean.getMagicPhoneStart() + number + magicPhoneBean.getMagicPhoneEnd();
                // A middle that differs from the server's counts as an edit. It is dialed unless
                // the type is "1", it is uploaded with the waybill, and the order info is
                // re-requested with bizType "3"; for type "1" that request dials when it returns.
                if (!TextUtils.equals(number, magicPhoneBean.getMagicPhoneMiddle())) {
                    if (!TextUtils.equals("1", callType)) {
                        callPhone(phone);
                    }
                    //修改过电话需要上传
                    NetCallHelper.uploadPhone(waybillNo, phone);
                    //人工修改电话，重新请求订单信息 bizType 3
                    getNetCall(callType, phone, "1", "3", TextUtils.equals("1", callType));
                } else {
                    // An unchanged middle dials the server's full phone, after a confirm dialog
                    // when the helper asks for a reminder. Type "1" instead re-requests with
                    // safetyMark "0" and dials when the reply arrives.
                    if (!TextUtils.equals("1", callType)) {
                        if (NetCallHelper.remindRewritePhone()) {
                            new CallPhoneConfirmDialog(magicPhoneBean.getMagicPhoneStart(), magicPhoneBean.getMagicPhoneMiddle(), magicPhoneBean.getMagicPhoneEnd(), new PhoneCompletionDialog.OnFinishListener() {
                                @Override
                                public void onConfirm(String str) {
                                    callPhone(CommonUtils.checkIsEmpty(magicPhoneBean.getPhone()));
                                }
                            }).createDialog(this);

                        } else {
                            callPhone(CommonUtils.checkIsEmpty(magicPhoneBean.getPhone()));
                        }
                    } else {
                        getNetCall(callType, phone, "0", "3", TextUtils.equals("1", callType));
                    }
                }
            } else {
                MyToastUtils.showErrorToast("请补全号码");
            }
        }
    }

    /**
     * Cancel only closes the dialog, while the top-up action opens the same wallet page as the
     * recharge link.
     */
    private void showRechargeDialog() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "余额不足，无法拨打网络电话", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "去充值", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Router.getInstance().build("/sto/mine/wallet/invest").paramBoolean("personWallet", TextUtils.equals("1", SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("wallet_recharge_with_person_wallet"))).route();
            }
        });

    }

    /**
     * Cancel dials without the permission. The settings action opens the system overlay page for
     * this package, and onActivityResult dials on return.
     */
    private void showGetWindow() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "是否授予悬浮窗权限，将用于通话最小化悬浮", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                clickPhoneIcon();
            }
        }, "去设置", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dials on any return from the overlay page, whether or not the permission was granted;
        // clickPhoneIcon still checks the button and balance state. Other request codes go to the
        // base class.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            clickPhoneIcon();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return to this screen.
        CallLogManage.dealUpLoadPhoneAndWill();
    }
}
