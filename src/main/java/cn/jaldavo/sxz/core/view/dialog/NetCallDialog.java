/*
 * A bottom-sheet dialog for one waybill: it shows a masked or full phone number, lets the user
 * complete or retype it, and then starts an in-app call or a normal dial. The constructor inflates
 * the layout and calls initView, which wires the listeners and calls showUIData; showUIData either
 * renders the supplied NetCallOrderInfo or fetches one through getNetCall. showMagicInfo hands the
 * phone bean to initMagicPhone, whose MagicCallHandle callbacks set resultType, the number view
 * and whether the bottom button is enabled. A press on the button reaches clickPhoneIcon, which
 * picks the number from resultType, and callPhone then routes by callType. magicPhoneBean,
 * resultType, noMoney, callType and hasKeyboardShow are shared by all these steps and listeners.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallTypeBean;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.MagicCallHandle;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallView;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.InputFilterUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The context given to the constructor must be an Activity, because it is cast and later used for
 * startActivityForResult and keyboard handling.
 */
public class NetCallDialog extends BottomSheetDialog {
    /**
     * Request code passed with the overlay-permission settings intent in showGetWindow.
     */
    private int OVERLAY_PERMISSION_REQ_CODE = 10010; // 权限
    private LinearLayout llContainer;
    /**
     * Shown only when a predicted number is prefilled and can be called as is; initMagicPhone
     * hides it on every pass.
     */
    public FrameLayout flRewriteInfo;
    private LinearLayout llBalance;
    private LinearLayout llDisplay;
    private TextView userPhone;
    private TextView tvBalance;
    private TextView tvRewriteInfo;
    private TextView tvCall;
    private TextView tvRewrite;
    private TextView tvReback;
    private TextView tvRecharge;
    private TextView callInfo;
    private TextView tvWaybillNo;
    private TextView numberInfo;//功能
    private TextView tvExtend;
    private TextView safeNumber;
    private TextView failTxt;
    private NetCallView netCallView;
    private QMUIRoundLinearLayout mLlBottom;
    /**
     * Null when the content view's parent is not a FrameLayout; onStart checks for this before
     * expanding.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Set by initMagicPhone and null until the first number arrives; the rewrite and restore
     * buttons and the clear-all click change it in place.
     */
    private NetCallOrderInfo.MagicPhoneBean magicPhoneBean;
    /**
     * Copied from the phone bean and compared with "1" to build the tbFlag extra in
     * goNetCallActivity.
     */
    private String waybillNo, mWaybillType;
    /**
     * Set to 1 when the bean's full phone can be called, or to 2 when the number is built from
     * start, typed middle and end. While it is still 0, clickPhoneIcon does nothing after its
     * checks.
     */
    private int resultType;
    /**
     * Built from the order's service types and passed to the network-call page.
     */
    private String serviceTag;
    /**
     * Public, so the mode can be set on the instance. callPhone treats "2" as an in-app call and
     * any other value as a system dial. clickPhoneIcon treats "1" as re-request then call.
     */
    public String callType = "2";
    /**
     * Optional preloaded data; when it or its parts are null, showUIData fetches them instead.
     */
    private NetCallOrderInfo result;
    /**
     * noMoney comes from result or getCallType and makes clickPhoneIcon show the recharge dialog
     * instead of a network call.
     */
    private boolean noMoney, useNewNetCall;
    private Activity context;
    private OnResultListener onResultListener = null;
    /**
     * Read once in the constructor. Saving the flag after the overlay prompt changes only dialogs
     * built later, not this field.
     */
    private boolean isFirstShow;
    private boolean showInitKeyboard;
    /**
     * Kept up to date by the soft-input listener; the middle edit allows clear-all only while this
     * is false.
     */
    private boolean hasKeyboardShow;//true-有键盘，false-没有键盘

    public NetCallDialog(Context context, String waybillNo, NetCallOrderInfo result) {
        super(context, R.style.ChooseDataDialog);
        // A ClassCastException is thrown here if the context is not an Activity.
        this.context = (Activity) context;
        this.waybillNo = waybillNo;
        this.result = result;
        showInitKeyboard = true;
        View contentView = View.inflate(context, R.layout.dialog_net_call, null);
        setContentView(contentView);
        setCancelable(false);//false表示点击空白不会退出
        // initView also runs showUIData, so a preloaded number is drawn, or a request is started,
        // before isFirstShow and mBehavior are set.
        initView(contentView);
        // The stored "getWindow" flag is true once the overlay prompt has been shown.
        isFirstShow = (boolean) StoMmkv.getInstance().getBoolean("getWindow");//是否第一次获取浮窗权限

        // After setContentView the content sits inside the bottom-sheet frame, whose behavior
        // onStart uses to open the sheet fully.
        if (contentView.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) contentView.getParent());
        }
    }

    /**
     * Posts the waybill with the given mobile and safetyMark, but the callType sent is always "2".
     * On success it re-runs showMagicInfo, passing isTurnCall along so the response can lead
     * straight to a call. The first load sends "" and "0"; a changed number sends the full number
     * and "1".
     */
    private void getNetCall(String params, String display, String returnListFlag, boolean isTurnCall) {
        Map<String, String> param = new HashMap<>();
        param.put("callType", "2");
        param.put("mobile", display);
        param.put("safetyMark", returnListFlag);
        param.put("waybillNo", waybillNo);
        param.put("bizType", "1");
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderInfo(ReqBodyWrapper.getReqBody(param));
        // No loading dialog is created when the dialog's context is finishing. Failures only go to
        // the base callback, so the current view stays as it is.
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<NetCallOrderInfo>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(NetCallOrderInfo netCallObject) {
                showMagicInfo(netCallObject, isTurnCall);
            }

            @Override
            public void onFailure(String resultStatus, String msg) {
                super.onFailure(resultStatus, msg);
            }
        });
    }

    /**
     * Does nothing when the context is finishing or the response is null. A response without a
     * phone still updates serviceTag.
     */
    private void showMagicInfo(NetCallOrderInfo netCallObject, boolean isTurnCall) {
        if (ContextUtil.isFinishing(this)) {
            return;
        }
        if (netCallObject == null) {
            return;
        }
        if (netCallObject.getMagicPhone() != null) {
            NetCallOrderInfo.MagicPhoneBean magicPhone = netCallObject.getMagicPhone();
            mWaybillType = magicPhone.getWaybillType();
            numberInfo.setText(magicPhone.getComment());
            //存在分机号
            tvExtend.setVisibility(!TextUtils.isEmpty(magicPhone.getExtNo()) ? View.VISIBLE : View.GONE);
            tvExtend.setText(magicPhone.getExtNo());
            // Both toggles start hidden; the modify callback may show Rewrite again, and only the
            // Rewrite click shows Reback.
            tvReback.setVisibility(View.GONE);
            tvRewrite.setVisibility(View.GONE);
            initMagicPhone(magicPhone, callType, isTurnCall);
        }
        // Only a non-empty service type list replaces serviceTag, so an earlier value survives
        // responses without one.
        if (netCallObject.getOrderInfo() != null && ListUtils.isNotEmpty(netCallObject.getOrderInfo().getServiceType())) {
            serviceTag = NetCallHelper.getContent(netCallObject.getOrderInfo().getServiceType());
        }
    }

    /**
     * 初始化判断
     *
     * @param magicPhone
     * @param isTurnCall
     */
    private void initMagicPhone(NetCallOrderInfo.MagicPhoneBean magicPhone, String params, boolean isTurnCall) {
        // params is the current callType. The fail text, the rewrite info and the button label are
        // reset first, and then MagicCallHandle picks one of three callbacks that decide the
        // layout.
        magicPhoneBean = magicPhone;
        failTxt.setVisibility(View.GONE);
        flRewriteInfo.setVisibility(View.GONE);
        tvCall.setText("拨打号码");
        // Each callback sets resultType or the button state itself, so a branch that skips
        // setCallPhoneClickable keeps the previous button state.
        MagicCallHandle.handle(magicPhone, params, new MagicCallHandle.MagicCallHandleCallback() {

            @Override
            public void directCall(String number) {
                //可直接拨打
                tvRewrite.setVisibility(View.GONE);
                // In safe-call mode the number is shown as plain text; otherwise it goes into
                // netCallView with nothing to type.
                safeNumber.setVisibility(NetCallHelper.isSafeCall(params) ? View.VISIBLE : View.GONE);
                safeNumber.setText(NetCallHelper.isSafeCall(params) ? number : "");
                netCallView.setVisibility(!NetCallHelper.isSafeCall(params) ? View.VISIBLE : View.GONE);
                // The whole number is passed as the first part with an empty middle of length 0,
                // so the view has no editable digits.
                netCallView.setContent(number, "", 0, "");
                // clickPhoneIcon then calls magicPhoneBean.getPhone(), not the number argument
                // shown here.
                resultType = 1;
                callInfo.setText("点击直接拨打");
                setCallPhoneClickable(true);
                // After a re-request with isTurnCall true, the call goes ahead without a second
                // press.
                if (isTurnCall) {
                    clickPhoneIcon();
                }
            }

            @Override
            public void modifyOrCompleteMobolie(String number, boolean isComplete) {
                //需要修改号码或暗号码需补全
                if (NetCallHelper.showAllRewrite(magicPhone)) {
                    tvRewrite.setVisibility(View.VISIBLE);
                }
                safeNumber.setVisibility(View.GONE);
                netCallView.setVisibility(View.VISIBLE);
                //获取安全号码
                if (isTurnCall && !TextUtils.isEmpty(magicPhone.getPhone())){
                    resultType = 1;
                    safeNumber.setVisibility(View.VISIBLE);
                    netCallView.setVisibility(View.GONE);
                    safeNumber.setText(magicPhone.getPhone());
                    setCallPhoneClickable(true);
                }else {
                    resultType = 2;
                    // For an ORIGINAL number the middle is left blank with as many slots as the
                    // masked middle has, or 4 if none. The button stays off until the text watcher
                    // sees that many characters, for example "****" needs 4 digits.
                    if (TextUtils.equals("ORIGINAL", magicPhone.getPhoneType())) {
                        //真实号码需要补全号码
                        netCallView.setContent(magicPhone.getMagicPhoneStart(), "", !TextUtils.isEmpty(magicPhone.getMagicPhoneMiddle()) ? magicPhone.getMagicPhoneMiddle().length() : 4, magicPhone.getMagicPhoneEnd());
                        setCallPhoneClickable(false);
                        showKeyBoard();
                        // One-tap clearing is allowed only outside rewrite-all mode, which the
                        // Rewrite button turns off.
                        if (!magicPhoneBean.isRewriteAllContent()) {
                            magicPhone.setCanClearAll(true);
                        }
                        // In rewrite-all mode the prompt asks for the correct number; otherwise it
                        // shows the bean's title, or the default text asking the user to complete
                        // the number.
                        callInfo.setText(magicPhone.isRewriteAllContent() ? "请输入正确号码" : !TextUtils.isEmpty(magicPhone.getTitle()) ? magicPhone.getTitle() : "请补全号码后拨打");
                    } else {
                        // Otherwise the predicted middle can be used; the label changes only when
                        // the user is not retyping the whole number.
                        if (!magicPhoneBean.isRewriteAllContent()) {
                            tvCall.setText("使用预测号码拨打");
                        }
                        resultType = 2;
                        // The user must type when completion is needed or the whole number is
                        // being rewritten; otherwise the predicted middle is prefilled, the button
                        // is on and the rewrite info is shown.
                        boolean isWait = isComplete || magicPhone.isRewriteAllContent();
                        if (isWait) {
                            showKeyBoard();
                        }
                        setCallPhoneClickable(!isWait);
                        if (!isWait) {
                            magicPhone.setCanClearAll(true);
                            flRewriteInfo.setVisibility(View.VISIBLE);
                        }
                        //已经补全号码不需要重新输入提示
                        int length = isWait ? !TextUtils.isEmpty(magicPhone.getMagicPhoneMiddle()) ? magicPhone.getMagicPhoneMiddle().length() : 4 : 0;
                        netCallView.setContent(magicPhone.getMagicPhoneStart(), !isWait ? magicPhone.getMagicPhoneMiddle() : "", length, magicPhone.getMagicPhoneEnd());
                        callInfo.setText(magicPhone.isRewriteAllContent() ? "请输入正确号码" : !TextUtils.isEmpty(magicPhone.getTitle()) ? magicPhone.getTitle() : "请核对面单号码");
                    }
                }
                // clickPhoneIcon returns at once if the button was left disabled above, so an
                // unfinished number is not called.
                if (isTurnCall) {
                    clickPhoneIcon();
                }
            }

            @Override
            public void turnSafeNumberFail(NetCallOrderInfo.MagicPhoneBean magicPhone, boolean shouldExitNetCall) {
                //安全号码转化失败
                SpannableString safeFail = new SpannableString("安全号码转化失败\n请切换其他模式拨打");
                // Colours the failure words and sizes them at 14, using the given text pieces;
                // these must stay substrings of the message above.
                SpannableString matcherSpannerString = CommonUtils.matcherSpannerString(CommonUtils.getColor(R.color.color_FF6f00), safeFail, "转化失败", 14, "请切换其他模式拨打");
                callInfo.setText(matcherSpannerString);
                failTxt.setVisibility(!TextUtils.isEmpty(magicPhone.getCallTips()) ? View.VISIBLE : View.GONE);
                failTxt.setText(CommonUtils.checkIsEmpty(magicPhone.getCallTips()));
                // When the network call must be abandoned the button is disabled; otherwise a
                // turned call goes on with the resultType left by the earlier pass.
                if (shouldExitNetCall) {
                    //无法切换普通模式拨打
                    setCallPhoneClickable(false);
                } else {
                    if (isTurnCall) {
                        clickPhoneIcon();
                    }
                }
            }
        });
    }

    //显示键盘
    private void showKeyBoard() {
        // Opening is posted with a 100 ms delay on the middle edit's handler, not called at once.
        netCallView.getMiddleEdit().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.open(context, netCallView.getMiddleEdit());
            }
        }, 100);
    }

    /**
     * Clickability is the real gate, since clickPhoneIcon returns early when the button is not
     * clickable; orange means enabled and grey disabled.
     */
    private void setCallPhoneClickable(boolean phoneClickable) {
        if (phoneClickable) {
            mLlBottom.setClickable(true);
            // Assumes the layout gives the bottom bar a QMUIRoundButtonDrawable background;
            // another drawable type would fail this cast.
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) mLlBottom.getBackground();
            buttonDrawable.setBgData(ColorStateList.valueOf(CommonUtils.getColor(R.color.color_FF6F00)));
        } else {
            mLlBottom.setClickable(false);
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) mLlBottom.getBackground();
            buttonDrawable.setBgData(ColorStateList.valueOf(CommonUtils.getColor(R.color.color_CCCCCC)));
        }
    }

    /**
     * Runs from the constructor, before any number is loaded, so the listeners check or depend on
     * magicPhoneBean being set later.
     */
    private void initView(View contentView) {
        llContainer = contentView.findViewById(R.id.ll_container);
        llBalance = contentView.findViewById(R.id.llBalance);
        tvBalance = contentView.findViewById(R.id.tvBalance);
        tvRewriteInfo = contentView.findViewById(R.id.tvRewriteInfo);
        tvCall = contentView.findViewById(R.id.tvCall);
        tvRewrite = contentView.findViewById(R.id.tvRewrite);
        tvReback = contentView.findViewById(R.id.tvReback);
        flRewriteInfo = contentView.findViewById(R.id.flRewriteInfo);
        tvRecharge = contentView.findViewById(R.id.tvRecharge);
        callInfo = contentView.findViewById(R.id.callInfo);
        tvWaybillNo = contentView.findViewById(R.id.waybillNo);
        numberInfo = contentView.findViewById(R.id.numberInfo);//功能
        tvExtend = contentView.findViewById(R.id.tvExtendNo);
        safeNumber = contentView.findViewById(R.id.safeNumber);
        failTxt = contentView.findViewById(R.id.failTxt);
        llDisplay = contentView.findViewById(R.id.llDisplay);
        userPhone = contentView.findViewById(R.id.userPhone);
        mLlBottom = contentView.findViewById(R.id.ll_bottom);
        ImageView ivDelete = contentView.findViewById(R.id.delete);
        // The waybill label keeps its layout default when no waybill number is given.
        if (!TextUtils.isEmpty(waybillNo)) {
            tvWaybillNo.setText("运单号： " + waybillNo);
        }
        netCallView = contentView.findViewById(R.id.netCallView);
        ivDelete.setOnClickListener((View v) -> {
            dismiss();
        });
        // A tap on the middle edit while the keyboard is hidden lets NetCallHelper clear the
        // prefilled middle. If that happens, the slot count is reset and the button is disabled
        // until the user types again.
        netCallView.getMiddleEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasKeyboardShow){//没有展开键盘的时候，可以一键全删
                    if (NetCallHelper.clearAllEditContent(magicPhoneBean)) {
                        NetCallHelper.statistModify(false);
                        netCallView.setMiddleLength(magicPhoneBean.getMagicPhoneMiddle().length());
                        setCallPhoneClickable(false);
                    }
                }
            }
        });

        //键盘是否隐藏
        KeyboardUtils.registerSoftInputChangedListener(context, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.i("键盘高度===",height+"===");
                // Any reported height above 1 counts as the keyboard being open.
                if (height > 1){
                    hasKeyboardShow = true;
                }else {
                    hasKeyboardShow = false;
                }
            }
        });

        // Saves the current parts into the pre fields so Reback can restore them. It then swaps in
        // an empty start and end and an 11-character mask in rewrite-all mode, and redraws without
        // auto-calling. For example, "138", "****", "5678" becomes 11 empty slots.
        tvRewrite.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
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
        });

        // Restores the parts saved by Rewrite, closes the keyboard and redraws. It relies on
        // Rewrite having filled the pre fields, which holds because Reback is shown only by
        // Rewrite.
        tvReback.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            KeyboardUtils.close(context, netCallView.getMiddleEdit());
            tvRewrite.setVisibility(View.VISIBLE);
            tvReback.setVisibility(View.GONE);
            magicPhoneBean.setMagicPhoneStart(magicPhoneBean.getPrePhoneStart());
            magicPhoneBean.setMagicPhoneMiddle(magicPhoneBean.getPrePhoneMiddle());
            magicPhoneBean.setMagicPhoneEnd(magicPhoneBean.getPrePhoneEnd());
            magicPhoneBean.setRewriteAllContent(false);
            magicPhoneBean.setCanClearAll(false);
            initMagicPhone(magicPhoneBean, callType, false);
        });
        // Closes the dialog and opens the wallet top-up page with personWallet set to true.
        tvRecharge.setOnClickListener(v -> {
            dismiss();
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/mine/wallet/invest").paramBoolean("personWallet", true).route();
        });
        // For network calls on API 23 and above, if overlay permission is missing and the prompt
        // has never been shown, the prompt appears and the flag is saved. In every other case the
        // call goes ahead.
        mLlBottom.setOnClickListener((View v) -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (NetCallHelper.isNetCall(callType)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean canDraw = Settings.canDrawOverlays(context);
                    // Once the flag is saved, later dialogs skip the prompt even if permission is
                    // still missing.
                    if (!canDraw&&!isFirstShow) {
                        showGetWindow();
                        StoMmkv.getInstance().save("getWindow",true);
                    }else {
                        clickPhoneIcon();
                    }
                }else {
                    clickPhoneIcon();
                }
            } else {
                clickPhoneIcon();
            }
        });
        // This runs before the text watcher below is added, so text set here from a preloaded
        // result does not go through the watcher.
        showUIData();
        netCallView.getMiddleEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before any number has loaded has no effect on the button.
                if (magicPhoneBean == null) {
                    return;
                }
                // With no masked middle, 4 characters are expected, the same default that
                // clickPhoneIcon uses.
                int length = magicPhoneBean.getMagicPhoneMiddle() != null ? magicPhoneBean.getMagicPhoneMiddle().length() : 4;
                // Emptying the field leaves the button as it was, which is why clear-all disables
                // it itself.
                if (TextUtils.isEmpty(charSequence)) {
                    return;
                }
                // Only an exact trimmed length match turns the button on. For example, with a
                // middle of "****", "12" keeps it grey and "1234" turns it orange.
                if (length == charSequence.toString().trim().length()) {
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
        // These calls come after the constructor's setCancelable(false), so outside taps and Back
        // do close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // onCancel runs on every dismissal, including the ones from callPhone and from the close
        // and recharge buttons.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        // The window is pinned to the bottom at full width, with height set to fit the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置Dialog显示的位置
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim); //添加动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The phone and the balance are decided separately. For example, a result with a phone but no
     * order info draws the number at once and still fetches the call type for the balance.
     */
    public void showUIData() {
        if (result == null || result.getMagicPhone() == null) {
            //发起请求获取手机号码
            getNetCall(callType, "", "0", false);
        } else {
            showMagicInfo(result, false);
        }
        // When the order info is missing, the balance and display phone come from getCallType
        // instead.
        if (result == null || result.getOrderInfo() == null) {
            getCallType();
        } else {
            // The balance row and its "insufficient" text appear only when a recharge is needed.
            noMoney = result.isNeedRecharge();
            llBalance.setVisibility(noMoney ? View.VISIBLE : View.GONE);
            llDisplay.setVisibility(TextUtils.isEmpty(result.getDisplayPhone()) ? View.GONE : View.VISIBLE);
            userPhone.setText(CommonUtils.checkIsEmpty(result.getDisplayPhone()));
            if (noMoney) {
                tvBalance.setText("余额不足：" + CommonUtils.checkIsEmpty(result.getBalance()) + "元");
            }
        }
    }

    /**
     * 显示是否授于悬浮窗权限的窗口
     */
    private void showGetWindow() {
        // Cancel still goes on to call, while "go to settings" only opens the overlay permission
        // page; this dialog does not place a call after that.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "是否授予悬浮窗权限，将用于通话最小化悬浮", "取消",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        clickPhoneIcon();
                    }
                }, "去设置", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // The "package:" URI points the overlay settings page at this app's own
                        // entry.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                        context.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    }
                }
        );
    }

    /**
     * The order matters: the button gate comes first, then the recharge check for network calls,
     * and then the bean check, so the recharge dialog can appear before any number exists.
     */
    private void clickPhoneIcon() {
        if (!mLlBottom.isClickable()) {
            return;
        }
        // A network call without enough balance opens the recharge dialog; a plain dial still goes
        // ahead.
        if (noMoney && NetCallHelper.isNetCall(callType)) {
            NetCallHelper.showRechargeDialog(context);
            return;
        }
        String text = netCallView.getContent().trim();
        // The content is read before this check, but it is used only once a bean exists.
        if (magicPhoneBean == null) {
            return;
        }
        int middleLength = magicPhoneBean.getMagicPhoneMiddle() != null ? magicPhoneBean.getMagicPhoneMiddle().length() : 4;
        // In resultType 1 the stored full phone is called, whatever the view shows.
        if (resultType == 1) {
            callPhone(magicPhoneBean.getPhone());
        } else if (resultType == 2) {
            // The typed middle must be all digits and exactly as long as the masked middle;
            // anything else shows the completion toast.
            if (InputFilterUtils.isNumeric(text) && text.length() == middleLength) {
                // For example, start "138", typed "1234" and end "5678" give "13812345678".
                String phone = "" + magicPhoneBean.getMagicPhoneStart() + text + magicPhoneBean.getMagicPhoneEnd();
                // A changed middle is called at once unless callType is "1". It is then uploaded
                // and re-requested with safetyMark "1"; for "1" the response's isTurnCall flag
                // does the calling.
                if (!TextUtils.equals(text, magicPhoneBean.getMagicPhoneMiddle())) {
                    if (!TextUtils.equals("1", callType)) {
                        callPhone(phone);
                    }
                    NetCallHelper.uploadPhone(waybillNo, phone);
                    getNetCall(callType, phone, "1", TextUtils.equals("1", callType));
                } else {
                    // An unchanged prediction may first ask for confirmation, and then calls the
                    // bean's stored phone rather than the assembled string.
                    if (!TextUtils.equals("1", callType)) {//直接拨打
                        if (NetCallHelper.remindRewritePhone()) {
                            CallPhoneConfirmDialog completionDialog = new CallPhoneConfirmDialog(magicPhoneBean.getMagicPhoneStart(),
                                    magicPhoneBean.getMagicPhoneMiddle(), magicPhoneBean.getMagicPhoneEnd(), new PhoneCompletionDialog.OnFinishListener() {
                                @Override
                                public void onConfirm(String phone) {
                                    callPhone(CommonUtils.checkIsEmpty(magicPhoneBean.getPhone()));
                                }
                            });
                            completionDialog.createDialog(context);
                        } else {
                            callPhone(CommonUtils.checkIsEmpty(magicPhoneBean.getPhone()));
                        }
                    } else {
                        // In mode "1" the number is re-requested with safetyMark "0", and the
                        // response places the call.
                        getNetCall(callType, phone, "0", TextUtils.equals("1", callType));
                    }
                }
            } else {
                // Shown when the typed middle is not numeric or has the wrong length.
                MyToastUtils.showErrorToast("请补全号码");
            }
        }
    }

    /**
     * Mode "2" closes the dialog and asks for record-audio permission through SxzCoreThemeActivity
     * before opening the network-call page; only the success path is handled here. Other modes
     * hand the number to the system dialer.
     */
    private void callPhone(String phone) {
        if (TextUtils.equals("2", callType)) {
            dismiss();
            // A host that is not SxzCoreThemeActivity opens the network-call page without the
            // permission request.
            if (context instanceof SxzCoreThemeActivity) {
                ((SxzCoreThemeActivity) context).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> perms) {
                        goNetCallActivity(phone);
                    }
                }, "请允许开启录音权限", Manifest.permission.RECORD_AUDIO);
            } else {
                goNetCallActivity(phone);
            }
        } else {
            CommonUtils.dialPhone(CommonUtils.checkIsEmpty(phone));
        }
    }

    /**
     * Saves two stored flags, then routes with the number, the waybill, the bean's extension and
     * the service tag. It needs magicPhoneBean to be set, which holds because callPhone is reached
     * only after that check.
     */
    private void goNetCallActivity(String phone) {
        StoMmkv.getInstance().save("comePhone", true);
        StoMmkv.getInstance().save("can_call_phone", true);
        // FLAG_ACTIVITY_NEW_TASK is added to the route, and tbFlag is true only when the waybill
        // type is "1".
        Router.getInstance().build("/sto/call/netphone")
                .paramString("mobile", phone)
                .paramString("waybillNo", waybillNo)
                .paramString("waybillType", CommonUtils.checkIsEmpty(magicPhoneBean.getWaybillType()))
                .paramString("extNo", magicPhoneBean.getExtNo())
                .paramString("serviceTag", serviceTag)
                .paramBoolean("tbFlag", TextUtils.equals("1", mWaybillType))
                .paramBoolean("newNetCall", true)
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .route();
    }

    /**
     * Fetches the available call types to fill the balance and the display phone when no order
     * info was supplied.
     */
    private void getCallType() {
        Call call = ApiFactory.getApiService(HomeApi.class).getCallType(CommonUtils.checkIsEmpty(""));
        HttpManager.getInstance().execute(call, context, new StoResultCallBack<List<CallTypeBean>>() {
            @Override
            public void success(List<CallTypeBean> puhoneTypes) {
                // A null or empty list leaves noMoney false and the balance row as it was.
                if (puhoneTypes != null && puhoneTypes.size() > 0) {
                    for (CallTypeBean bean : puhoneTypes) {
                        // Only the first network-call entry is used; the return stops the loop
                        // there.
                        if (NetCallHelper.isNetCall(bean.getType())) {
                            useNewNetCall = bean.isUseNew();
                            noMoney = bean.isNeedRecharge();
                            llBalance.setVisibility(noMoney ? View.VISIBLE : View.GONE);
                            llDisplay.setVisibility(TextUtils.isEmpty(bean.getDisplayPhone()) ? View.GONE : View.VISIBLE);
                            userPhone.setText(CommonUtils.checkIsEmpty(bean.getDisplayPhone()));
                            if (noMoney) {
                                tvBalance.setText("余额不足：" + CommonUtils.checkIsEmpty(bean.getBalance()) + "元");
                            }
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * A listener set after the dialog is dismissed does not receive that dismissal.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fully expands the sheet on each start so it never opens half collapsed.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Callback for the dialog's owner; in this class only onCancel is called, from the dismiss
     * listener.
     */
    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }
}
