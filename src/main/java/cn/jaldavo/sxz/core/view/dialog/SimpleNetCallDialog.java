/*
 * Shows a bottom-sheet dialog for calling a number tied to an order, either through the in-app
 * network call screen or through the phone dialer. The constructor stores the order id and phone
 * number, inflates the layout and runs initView, which wires the buttons and starts getCallType;
 * that request fills the balance and display-number rows from the server. A tap on the bottom bar
 * may first ask for the overlay permission and then goes to callPhone, which picks the route by
 * the callType field. Persistent flags in StoMmkv record whether the overlay prompt was shown and
 * are set before opening the network call screen.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallTypeBean;
import cn.jaldavo.sxz.core.bean.NetCallOrderInfo;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallView;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.List;

import retrofit2.Call;

public class SimpleNetCallDialog extends BottomSheetDialog {
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private LinearLayout llContainer;
    private LinearLayout llBalance;
    private TextView tvBalance;
    private TextView tvCall, tvRecharge;
    private TextView callInfo;
    private TextView tvWaybillNo;
    private LinearLayout llDisplay;
    private TextView userPhone;
    private QMUIRoundLinearLayout mLlBottom;
    /**
     * The constructor casts the given Context to Activity, so the dialog must be created from an
     * Activity; the Activity is used to start the overlay settings screen and to request the audio
     * permission.
     */
    private Activity context;
    /**
     * Defaults to "2", the value that callPhone treats as a network call; getCallType does not
     * change it, because its local Call variable of the same name shadows this field.
     */
    public String callType = "2";
    private String phone;
    private String orderId;
    private boolean noMoney;
    private String waybillNo;
    private NetCallOrderInfo.MagicPhoneBean magicPhoneBean;
    private OnResultListener onResultListener = null;
    private String serviceTag;
    private String mWaybillType;
    /**
     * Request code passed with the overlay-permission settings intent; the result goes to the
     * hosting Activity.
     */
    private int OVERLAY_PERMISSION_REQ_CODE = 10010;
    private int resultType;

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * Expands the sheet fully on each start when the BottomSheetBehavior was found in the
     * constructor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private NetCallView netCallView;

    public SimpleNetCallDialog(Context context, String orderId, String phone) {
        super(context, R.style.ChooseDataDialog);
        this.context = (Activity) context;
        this.orderId = orderId;
        this.phone = phone;
        View v = View.inflate(context, R.layout.dialog_net_call_simple, null);
        setContentView(v);
        setCancelable(false);
        initView(v);
        // Read after initView, so the flag is already set by the time any click can use it; once a
        // dialog has shown the overlay prompt and saved the flag, later dialogs skip the prompt.
        isFirstShow = StoMmkv.getInstance().getBoolean("getWindow");
        if (v.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) v.getParent());
        }
    }
    private boolean isFirstShow ;

    private void initView(View v) {
        llContainer = (LinearLayout) v.findViewById(R.id.ll_container);
        llBalance = (LinearLayout) v.findViewById(R.id.llBalance);
        tvBalance = (TextView) v.findViewById(R.id.tvBalance);
        tvCall = v.findViewById(R.id.tvCall);
        tvRecharge = v.findViewById(R.id.tvRecharge);
        callInfo = (TextView) v.findViewById(R.id.callInfo);
        tvWaybillNo = (TextView) v.findViewById(R.id.waybillNo);
        llDisplay = (LinearLayout) v.findViewById(R.id.llDisplay);
        userPhone = (TextView) v.findViewById(R.id.userPhone);
        mLlBottom = (QMUIRoundLinearLayout) v.findViewById(R.id.ll_bottom);
        ImageView delete = v.findViewById(R.id.delete);
        if (!TextUtils.isEmpty(waybillNo)) {
            tvWaybillNo.setText("运单号： " + waybillNo);
        }

        netCallView = v.findViewById(R.id.netCallView);
        // The order phone number is handed to the embedded call view; the other arguments are
        // passed as empty strings and 0.
        netCallView.setContent( phone,"",0,"");

        delete.setOnClickListener(view -> dismiss());

        tvRecharge.setOnClickListener(view -> {
            dismiss();
            // The dialog closes even when the tap is rejected as a fast repeat; the wallet top-up
            // screen opens only for a tap that is not a fast repeat.
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/wallet/invest")
                        .paramBoolean("personWallet", true)
                        .route();
            }
        });

        mLlBottom.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {
                if (NetCallHelper.isNetCall(callType)) { //网络电话
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The prompt is shown only on Android M and later, when overlay drawing is
                        // not allowed and no earlier dialog has saved the flag. In every other
                        // case the call starts straight away.
                        if (!Settings.canDrawOverlays(context) && !isFirstShow) {
                            showGetWindow();
                            StoMmkv.getInstance().save("getWindow",true);
                        } else {
                            callPhone(phone);
                        }
                    } else {
                        callPhone(phone);
                    }
                } else {
                    callPhone(phone);
                }


            }
        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        /**
         * 处理dialog消失之后回调
         */
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SimpleNetCallDialog.this.dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs as the last step of initView, after all views are bound, because its response
        // handler writes to the balance and display rows.
        getCallType();
    }

    /**
     * Cancel still places the call without the permission; "去设置" opens the overlay settings for
     * this package and does not place the call.
     */
    private void showGetWindow() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "是否授予悬浮窗权限，将用于通话最小化悬浮", "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                callPhone(phone);
            }
        }, "去设置", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }
        });
    }


    /**
     * 拨打电话
     *
     * @param phone
     */
    private void callPhone(String phone) {
        // Only the value "2" takes the network-call route: the dialog closes, then the audio
        // permission is requested when the host is an SxzCoreThemeActivity, otherwise the call
        // screen opens directly. Any other value dials through the system phone app.
        if (TextUtils.equals("2", callType)) {
            dismiss();
            if (context instanceof SxzCoreThemeActivity) {
                ((SxzCoreThemeActivity) context).checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissionsList) {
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
     * Saves the two flags before routing, so they are already stored when the network call screen
     * starts; the route carries the number, the order id and fromSender set to true.
     */
    private void goNetCallActivity(String phone) {
        StoMmkv.getInstance().save("comePhone", true);
        StoMmkv.getInstance().save("can_call_phone", true);
        Router.getInstance()
                .build("/sto/call/netphone")
                .paramString("mobile", phone)
                .paramBoolean("fromSender", true)
                .paramString("orderId", orderId)
                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .route();
    }

    private void getCallType() { //请求网络电话类型，判断是否需要充值
        Call callType = ApiFactory.getApiService(HomeApi.class).getCallType(CommonUtils.checkIsEmpty(""));
        HttpManager.getInstance().execute(callType, context, new StoResultCallBack<List<CallTypeBean>>() {
            @Override
            public void success(List<CallTypeBean> data) {
                // Uses only the first entry that NetCallHelper accepts as a network call, then
                // stops. For example, if that entry needs a recharge and has a balance of "3", the
                // balance row is shown with text built around "3". A null or empty list leaves the
                // rows as the layout defines them.
                if (data != null && data.size() > 0) {
                    for (CallTypeBean bean : data) {
                        if (NetCallHelper.isNetCall(bean.getType())) {
                            noMoney = bean.isNeedRecharge();
                            llBalance.setVisibility(noMoney ? View.VISIBLE : View.GONE);
                            // The display-number row is hidden when the server sends no display
                            // phone; the text is still set through checkIsEmpty.
                            llDisplay.setVisibility(TextUtils.isEmpty(bean.getDisplayPhone()) ? View.GONE : View.VISIBLE);
                            userPhone.setText(CommonUtils.checkIsEmpty(bean.getDisplayPhone()));
                            if (noMoney) {
                                tvBalance.setText("余额不足：" + CommonUtils.checkIsEmpty(bean.getBalance()) + "元");
                            }
                            break;
                        }
                    }
                }
            }
        });
    }
}
