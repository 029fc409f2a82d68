/*
 * Shows a centered dialog for editing an order's remark, prefilled from the OrderDetailRes passed
 * in. The constructor inflates the layout, wires the close, cancel, confirm and clear controls,
 * applies window settings in initView and attaches the character counter in setEditListener before
 * raising the keyboard. Confirm trims the text, rejects blanks with a toast, and sends the remark
 * to OrderHelper.updateOrder along with the order's id, product type and image URL. On success the
 * listener is told and the dialog closes.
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

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;

public class InpuOrderRemarkDialog extends Dialog implements View.OnClickListener {
    private EditText mEt;
    private TextView mTvCount;
    private TextView mTvErro;
    private Button mBtnConfirm;
    private ImageView mIvClear;
    private int mSelectTabIndex = 0;
    private Context mContext;
    private OnResultListener onResultListener = null;
    private OrderDetailRes mOrderRes;

    public InpuOrderRemarkDialog(Context context,  OrderDetailRes orderRes, OnResultListener listener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = listener;
        this.mContext = context;
        this.mOrderRes = orderRes;
        View mView = View.inflate(context, R.layout.layout_add_order_remark_dialog, null);
        setContentView(mView);
        mEt = findViewById(R.id.et);
        mTvCount = findViewById(R.id.tv_count);
        mTvErro = findViewById(R.id.tv_erro);
        mIvClear = findViewById(R.id.iv_clear);
        // The watcher is attached later in the constructor, so this initial text does not run
        // afterTextChanged; the counter and clear icon change only on the first edit.
        mEt.setText(mOrderRes.getRemark());

        // The close icon and the cancel text both wipe the input and the error message before
        // dismissing, and neither sends an update.
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mEt.setText("");
            mTvErro.setText("");
            dismiss();
        });
        findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            mEt.setText("");
            mTvErro.setText("");
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        initView(context);
        setEditListener();

        // The delayed mode switch below is posted through mEt, so it runs on the UI thread after
        // 1000 ms whether or not the user has typed.
        mEt.requestFocus();
        //打开时强制弹出输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                //一秒后恢复为获取焦点时显示输入法
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            }
        },1000);

    }

    public void updateIndex(int index) {
        this.mSelectTabIndex = index;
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
                // The counter is the raw length over 20, so typing "abc" shows 3/20. An empty
                // field hides the clear icon and shows 0/20.
                if(TextUtils.isEmpty(s.toString())){
                    mIvClear.setVisibility(View.GONE);
                    mTvCount.setText("0/20");
                }else {
                    mIvClear.setVisibility(View.VISIBLE);
                    mTvCount.setText(String.format("%s/20", s.toString().length()));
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
            // Whitespace-only input counts as empty, and the trimmed text, not the raw one, is
            // what gets saved.
            if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
                MyToastUtils.showWarnToast("备注不能为空");
                return;
            }
            addType(mEt.getText().toString().trim());
        } else if (id == R.id.iv_clear) {
            mEt.setText("");
        }
    }

    private void addType(String typeName) {
        addMark(typeName);
    }

    /**
     * 更新订单备注
     *
     * @param typeName
     *            备注
     */
    private void addMark(String typeName) {
        // Passes the order's id, product type and image URL from mOrderRes and the remark as
        // typeName, with empty strings in the remaining slots.
        OrderHelper.updateOrder(mOrderRes.getOrderId(), "", mOrderRes.getProductType(),
                mOrderRes.getImageUrl(), typeName, "", "", new StoResultCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // Clearing and dismissing sit inside the null check, so with no listener
                        // set a successful save leaves the dialog open with its text.
                        if (onResultListener != null) {
                            onResultListener.onResult("");
                            mTvErro.setText("");
                            mEt.setText("");
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Callback for a saved remark; this class always passes an empty string to onResult.
     */
    public interface OnResultListener {
        public void onResult(String pkgName);
    }
}
