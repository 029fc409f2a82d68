/*
 * Shows a centered dialog where a pickup code is typed and then checked against an order on the
 * server. The constructor inflates the layout, wires the close, confirm and clear controls,
 * applies window settings and adds a watcher that toggles the clear icon. Confirm trims the code
 * and calls HomeApi.checkPrintCode with the order id, the code and the logged-in user's code. A
 * passing check is announced on the default EventBus and closes the dialog; a failing one reveals
 * the error view.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class InputTakeCodeDialog extends Dialog implements View.OnClickListener {
    private EditText mEt;
    private TextView mTvCount;
    private TextView mTvErro;
    private Button mBtnConfirm;
    private ImageView mIvClear;
    private int mSelectTabIndex = 0;
    private Context mContext;
    private OnResultListener onResultListener = null;
    private String mOrderId;

    public InputTakeCodeDialog(Context context, String orderId, OnResultListener listener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = listener;
        this.mContext = context;
        this.mOrderId = orderId;
        View mView = View.inflate(context, R.layout.layout_input_takecode_dialog, null);
        setContentView(mView);
        mEt = findViewById(R.id.et);
        mTvErro = findViewById(R.id.tv_erro);
        mIvClear = findViewById(R.id.iv_clear);

        // No cancel button is wired here; besides this close icon, the dialog can still be
        // cancelled with back or a touch outside, as set in initView.
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mEt.setText("");
            mTvErro.setText("");
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        initView(context);
        setEditListener();
    }

    private void setEditListener() {
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This dialog has no counter; the watcher only shows the clear icon while there is
                // text.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView(final Context context) {

        setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's
        setCancelable(true); // Sets whether this dialog is cancelable with the
        // BACK key.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        // The window is centered at full screen width and content height, with the
        // comm_bottom_dialog_anim animation.
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim); // 添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Blank or whitespace-only input shows a warning toast and sends nothing.
            if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
                MyToastUtils.showWarnToast("请输入取件码");
                return;
            }
            checkTakeCode(mEt.getText().toString().trim());
        } else if (id == R.id.iv_clear) {
            mEt.setText("");
        }
    }

    private void checkTakeCode(String code) {
        User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user there is no assignManCode to send, so the check is skipped
        // without any message.
        if (user == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // A null or empty order id is sent as "" rather than being left out of the map.
        params.put("orderId", TextUtils.isEmpty(mOrderId) ? "" : mOrderId);
        params.put("printCode", code);
        params.put("assignManCode", user.getCode());
        Call call = ApiFactory.getApiService(HomeApi.class).checkPrintCode(params);
        HttpManager.getInstance().execute(call, new StoResultCallBack<String>() {
            @Override
            public void onFailure(String code, String msg) {
                // The base callback's handling runs first, then the error view is made visible;
                // msg is not written into it here.
                super.onFailure(code, msg);
                mTvErro.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(String bean) {
                // 取件码校验通过的事件
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.CHECK_PICK_UP_CODE_SUCCESS));
                // Success is reported only through the CHECK_PICK_UP_CODE_SUCCESS event posted
                // above, so its subscribers react, and OnResultListener is not called.
                mTvErro.setVisibility(View.GONE);
                dismiss();
            }
        });

    }

    public interface OnResultListener {
        public void onResult(String pkgName);
    }
}
