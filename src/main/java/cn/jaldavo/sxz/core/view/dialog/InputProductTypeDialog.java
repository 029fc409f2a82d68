/*
 * Shows a centered dialog for adding a new product type name of up to 10 characters, each of which
 * must pass ScanEditFilterUtils.isChineseWithoutCharacter. The constructor stores the tab index,
 * inflates the layout, wires the close, cancel, confirm and clear controls, applies window
 * settings, and installs the counter watcher and input filters. Confirm trims the text and posts
 * it to BusinessApi.addProductType with the user's code and a category derived from the tab index.
 * A success response code tells the listener and closes the dialog; any other code shows the
 * server message in the error view.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.utils.ScanEditFilterUtils;

import java.util.WeakHashMap;

import retrofit2.Call;

public class InputProductTypeDialog extends Dialog implements View.OnClickListener {
    private EditText mEt;
    private TextView mTvCount;
    private TextView mTvErro;
    private Button mBtnConfirm;
    private ImageView mIvClear;
    private int mSelectTabIndex = 0;
    private Context mContext;
    private OnResultListener onResultListener = null;

    public InputProductTypeDialog(Context context, int index, OnResultListener listener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = listener;
        this.mContext = context;
        // This value decides the category sent on confirm, and updateIndex can change it while the
        // dialog exists.
        this.mSelectTabIndex = index;
        View mView = View.inflate(context, R.layout.layout_add_product_type_dialog, null);
        setContentView(mView);
        mEt = findViewById(R.id.et);
        mTvCount = findViewById(R.id.tv_count);
        mTvErro = findViewById(R.id.tv_erro);
        mIvClear = findViewById(R.id.iv_clear);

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
        // Filters run in array order. The character check sees each insertion first, then
        // LengthFilter(10) cuts whatever would take the text past 10 characters.
        mEt.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // One rejected character drops the whole insertion: pasting three
                        // characters with one failing inserts nothing and shows a single warning
                        // toast. Deletions have an empty source range and always pass, and
                        // returning null keeps the source unchanged.
                        for (int i = start; i < end; i++) {
                            if (!ScanEditFilterUtils.isChineseWithoutCharacter(source.charAt(i))) {
                                MyToastUtils.showWarnToast("只能输入汉字");
                                return "";
                            }
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(10)
        });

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
                // The counter mirrors the length cap, so four characters show 4/10.
                if(TextUtils.isEmpty(s.toString())){
                    mIvClear.setVisibility(View.GONE);
                    mTvCount.setText("0/10");
                }else {
                    mIvClear.setVisibility(View.VISIBLE);
                    mTvCount.setText(String.format("%s/10", s.toString().length()));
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
            // Whitespace-only text is treated as empty and warned about before any request is
            // made.
            if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
                MyToastUtils.showWarnToast("物品类型不能为空");
                return;
            }
            addType(mEt.getText().toString().trim());
        } else if (id == R.id.iv_clear) {
            mEt.setText("");
        }
    }

    private void addType(String typeName) {
        addProductType(typeName);
    }

    /**
     * 物品类型添加
     *
     * @param typeName 物品类型
     */
    private void addProductType(String typeName) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("typeName", typeName);
        params.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        // Tab index 0 maps to category "1"; any other index, such as 1 or 2, maps to "2".
        params.put("category", mSelectTabIndex == 0 ? "1" : "2");
        Call call = ApiFactory.getApiService(BusinessApi.class).addProductType(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new BaseResultCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // A call can reach onSuccess while the business result still fails, so respCode is
                // compared with the configured OK code.
                if (TextUtils.equals(httpResult.respCode, AppBaseWrapper.getIHttpConfig().getHttpOkCode())) {
                    // Clearing and closing sit inside the null check, so with no listener the
                    // dialog stays open after a successful add.
                    if (onResultListener != null) {
                        onResultListener.onResult("");
                        mTvErro.setText("");
                        mEt.setText("");
                        dismiss();
                    }
                } else {
                    // The dialog stays open with the server's message in the error view, and the
                    // typed name is kept for another try.
                    mTvErro.setText(httpResult.resMessage);
                }
            }

            @Override
            public void onFailure(int responseCode, String responseContent) {

            }
        });
    }

    /**
     * onResult always receives an empty string from this class.
     */
    public interface OnResultListener {
        public void onResult(String pkgName);
    }
}
