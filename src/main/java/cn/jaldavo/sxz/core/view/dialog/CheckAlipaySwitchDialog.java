/*
 * Bottom sheet that shows a phone number and an amount, then asks for an SMS verification code
 * before switching the user's Alipay account to company. A resend countdown starts at
 * construction, and the resend button stays disabled until it ends; a tap on resend requests a new
 * code and restarts the countdown. Once the code input is filled, the code is checked by PayApi,
 * and only if that succeeds is the UserApi adjustment request sent. A successful adjustment
 * dismisses the sheet and routes to the adjust page. The countdown subscription is disposed when
 * the view is detached.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.StoVerifationCodeLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.PayApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public class CheckAlipaySwitchDialog extends BottomSheetDialog {

    /**
     * Length of the countdown in seconds, used both as the number of ticks and for the remaining
     * time shown.
     */
    private final long timeCount = 60;
    private Context mContext;
    private TextView tvResend;
    private Disposable mDisposable;

    public CheckAlipaySwitchDialog(Context context, String mobile, String amount) {
        super(context, R.style.ChooseDataDialog);
        mContext = context;
        // Sets cancel behaviour and the window's gravity, animation and size before the content
        // view is inflated.
        initView(context);
        setContentView(View.inflate(context, R.layout.layout_alipay_switch_pwd_dialog, null));
        TextView tvAmount = findViewById(R.id.tv_amount);
        TextView tvMobile = findViewById(R.id.tv_mobile);
        tvResend = findViewById(R.id.tv_resend);

        tvMobile.setText(mobile);
        tvAmount.setText(String.format("￥%s", amount));

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });
        // The cast requires this layout id to be a StoVerifationCodeLayout, or construction
        // throws.
        StoVerifationCodeLayout inputPwd = (StoVerifationCodeLayout) findViewById(R.id.verification_code);
        //设置输入监听事件,输入完成的回调
        inputPwd.setOnInputListener(new StoVerifationCodeLayout.OnInputListener() {
            @Override
            public void onSucess(String code) {
                // The cast requires the constructor to receive an Activity; any other Context
                // throws ClassCastException here.
                KeyboardUtils.hideSoftInput((Activity) context);
                doValidate(code);
            }
        });
        // Starts at construction, so resend is disabled for the first countdown.
        doSMSTimer();
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);//点击外部取消
        setCancelable(true);//点击返回键取消
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        Call listCall = ApiFactory.getApiService(PayApi.class).
                getPersonVerificaCode(LoginUserManager.getInstance().getUser().getId());
        // Only a successful request restarts the countdown; after a failure the resend button
        // stays enabled.
        HttpManager.getInstance().execute(listCall, new StoResultCallBack(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                doSMSTimer();

            }
        });
    }

    /***
     * 验证码校验
     * @param code
     */
    private void doValidate(String code) {
        Call listCall = ApiFactory.getApiService(PayApi.class).
                validatePersonSMSCode(LoginUserManager.getInstance().getUser().getId(), code);
        HttpManager.getInstance().execute(listCall, new StoResultCallBack(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object data) {
                // The adjustment request is sent only after the server accepts the code.
                alipayAdjustToCompany();
            }

            @Override
            public void onFailure(String errCode, String message) {
                super.onFailure(errCode, message);
            }
        });
    }
    private void alipayAdjustToCompany() {
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        // The request body carries only the user id.
        paramsMap.put("userId", LoginUserManager.getInstance().getUser().getId());
        Call listCall = ApiFactory.getApiService(UserApi.class)
                .alipayAdjustCompany(ReqBodyWrapper.getReqBody(paramsMap));
        HttpManager.getInstance().execute(listCall, new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object data) {
                dismiss();
                Router.getInstance().build("/sto/alipay/adjust").route();
            }

        });
    }

    public void doSMSTimer() {
        tvResend.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        tvResend.setEnabled(false);
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, one per second starting at once,
        // so the text shows 60s down to 1s; after the last value the complete handler re-enables
        // the button.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    tvResend.setText( (timeCount - count) + "s后重新发送");
                })
                .doOnComplete(() -> {
                    // The colour is the same as in the disabled state, so only the enabled flag
                    // and the text change when the countdown ends.
                    tvResend.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    tvResend.setEnabled(true);
                    tvResend.setText("重新发送验证码");
                }).subscribe();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any remaining ticks so none write to tvResend after the sheet has left the window.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

}
