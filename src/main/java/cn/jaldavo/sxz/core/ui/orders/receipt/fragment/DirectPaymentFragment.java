/*
 * Takes a payment with no order attached: the user picks a collection type, keys in an amount and
 * confirms to open the matching receivables screen. The chosen type lives in choosePaymentType and
 * is also saved in ReadLocalCacheUtils under "choosePaymentType", so init restores the last choice
 * through handlerPayment. Confirm can come from the button or from the custom keyboard's confirm
 * key, and both run doDirectPayment, which validates and then routes with NoOrderNo set to 1 and
 * the typed amount as realPrice. A text watcher keeps the clear button and the confirm button's
 * enabled state in step with the amount field.
 */
package cn.jaldavo.sxz.core.ui.orders.receipt.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.ReadLocalCacheUtils;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public class DirectPaymentFragment extends BaseFragment {
    /**
     * Upper bound for one payment, checked by the text watcher, which disables the button, and by
     * doDirectPayment, which shows a dialog; the keyboard confirm key bypasses the button, so the
     * second check still applies.
     */
    private final double MAX_MONEY = 10000.00;
    EditText etMoney;
    InputKeyBoard keyboardView;
    HCommonLinearLayout choosePaymentAction;
    RelativeLayout clearAction;
    Button confirmAction;
    //招行配置
    RelativeLayout rlCmbLayout;

    /**
     * Holds "0", "1" or "2", the same codes as the receipt constants in ReceiptsListActivity;
     * empty means no type is chosen, and doDirectPayment refuses to continue.
     */
    private String choosePaymentType = "";

    public static DirectPaymentFragment newInstance() {
        DirectPaymentFragment directPaymentFragment = new DirectPaymentFragment();
        return directPaymentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_direct_payment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rlCmbLayout = view.findViewById(R.id.rl_cmb_layout);
        etMoney = view.findViewById(R.id.etMoney);
        keyboardView = view.findViewById(R.id.keyboard_view);
        choosePaymentAction = view.findViewById(R.id.choosePaymentAction);
        clearAction = view.findViewById(R.id.clearAction);
        confirmAction = view.findViewById(R.id.confirmAction);
    }

    @Override
    public void setListener() {
        choosePaymentAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                showChoosePayDialog();
            }
        });
        confirmAction.setOnClickListener(v -> {
            if (!ViewClickUtils.isFastClick()) {
                doDirectPayment();
            }
        });
        // Clearing the field fires the text watcher, which hides this button and disables confirm.
        clearAction.setOnClickListener(v -> etMoney.setText(""));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //限制金额输入格式
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        etMoney.setFilters(filters);
        // Ties keyboardView to etMoney; the confirm key ignores its number argument and runs
        // doDirectPayment, which reads the field itself.
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(keyboardView, etMoney);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String number) {
                if (!ViewClickUtils.isFastClick()) {
                    doDirectPayment();
                }
            }
        });
        // textWatcher is a field initialised when the fragment object is created, so it already
        // exists here.
        etMoney.addTextChangedListener(textWatcher);

        //读取用户上一次的选择方式
        String payType = ReadLocalCacheUtils.getInstance().getString("choosePaymentType");
        handlerPayment(payType);
    }

    private void handlerPayment(String payType) {
        // An empty cache value returns early, leaving choosePaymentType empty and the chooser as
        // the layout drew it.
        if (TextUtils.isEmpty(payType)) {
            return;
        }
        //招行收款不作为已选方式保留
        if (TextUtils.equals(payType, "2")) {
            choosePaymentType = "";
        } else {
            choosePaymentType = payType;
        }
        // Writes the normalised value back, so a saved "2" becomes "" in the cache too: this time
        // the grey placeholder shows, and later launches read "" and return early.
        ReadLocalCacheUtils.getInstance().putString("choosePaymentType", choosePaymentType);

        // Resets both views first, so each branch starts from the same state and a previous
        // choice's layout does not linger.
        rlCmbLayout.setVisibility(View.GONE);
        choosePaymentAction.setVisibility(View.VISIBLE);
        switch (choosePaymentType) {
            case "1":
                choosePaymentAction.setDesText(getContext().getString(R.string.string_alipay_receipt));
                choosePaymentAction.setDesTextColor(getContext().getResources().getColor(R.color.color_333333));
                choosePaymentAction.setCategoryImage(getResources().getDrawable(R.mipmap.icon_ali_pay));
                break;

            case "0":
                choosePaymentAction.setDesText(getContext().getString(R.string.string_cash_receipt));
                choosePaymentAction.setDesTextColor(getContext().getResources().getColor(R.color.color_333333));
                choosePaymentAction.setCategoryImage(getResources().getDrawable(R.mipmap.icon_yellow_cash));
                break;

            case "2":
                rlCmbLayout.setVisibility(View.VISIBLE);
                choosePaymentAction.setVisibility(View.GONE);
                choosePaymentAction.setDesText(getContext().getString(R.string.string_cmb_receipt));
                choosePaymentAction.setDesTextColor(getContext().getResources().getColor(R.color.color_333333));
                choosePaymentAction.setCategoryImage(getResources().getDrawable(R.mipmap.zhaoshang3x));
                break;

            default:
                choosePaymentAction.setDesText("请选择收款方式");
                choosePaymentAction.setDesTextColor(getContext().getResources().getColor(R.color.color_BBBBBB));
                choosePaymentAction.setStatusImage(getResources().getDrawable(R.mipmap.add_disabled3x));
                break;
        }
    }

    /**
     * Offers only types "1" and "0"; the tapped item's tag is the type code passed to
     * handlerPayment, which also saves it.
     */
    private void showChoosePayDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getActivity())
                .addItem(R.mipmap.alipay, getContext().getString(R.string.string_alipay_receipt), "1")
                .addItem(R.mipmap.icon_yellow_cash, getContext().getString(R.string.string_cash_receipt), "0")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        handlerPayment(tag);
                    }
                })
                .build()
                .show();
    }

    /**
     * Checks run in order: a type must be chosen, then an amount entered, then it must be
     * non-zero, then within MAX_MONEY.
     */
    private void doDirectPayment() {
        if (TextUtils.isEmpty(choosePaymentType)) {
            MyToastUtils.showInfoToast("请选择收款方式");
            return;
        }

        String price = etMoney.getText().toString().trim();
        // A lone "." is rejected here because Double.parseDouble(".") throws.
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, ".")) {
            MyToastUtils.showInfoToast("请输入收款金额");
            return;
        }
        double money = Double.parseDouble(price);
        // Amounts such as "0" or "0.00" stop here without any message.
        if (money == 0) {
            return;
        }
        if (money > MAX_MONEY) {
            showTipDialog();
        } else {
            // Passes the trimmed text, not the parsed double, so "12.50" reaches the next screen
            // as typed.
            jumpActivity(price);
        }
    }

    /**
     * 跳转对应的收款界面
     *
     * @param price 收款金额
     */
    private void jumpActivity(String price) {
        // A type code outside these cases routes nowhere.
        switch (choosePaymentType) {
            case "1":
                Router.getInstance().build("/sto/receivables/alipay/scan_self")
                        .paramInt("NoOrderNo", 1)
                        .paramString("realPrice", price)
                        .route();
                break;

            case "0":
                Router.getInstance().build("/sto/receivables/cash")
                        .paramInt("NoOrderNo", 1)
                        .paramString("realPrice", price)
                        .route();
                break;

            case "2":
                Router.getInstance().build("/sto/receivables/cmb")
                        .paramInt("NoOrderNo", 1)
                        .paramString("realPrice", price)
                        .route();
                break;
        }
    }

    /**
     * 监听文本展示变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button only while the field has text.
            clearAction.setVisibility(TextUtils.isEmpty(etMoney.getText().toString()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            //校验收款金额
            if (TextUtils.isEmpty(etMoney.getText().toString().trim()) || TextUtils.equals(etMoney.getText().toString().trim(), ".")) {
                //当输入内容为空时禁用按钮
                confirmAction.setEnabled(false);
            } else if (Double.parseDouble(s.toString()) > MAX_MONEY) {
                // Example: "10000" keeps confirm enabled because the test is strictly greater;
                // "10000.01" disables it.
                confirmAction.setEnabled(false);
            } else {
                confirmAction.setEnabled(true);
            }
        }
    };

    /**
     * 单笔收款金额超过上限时提示
     */
    private void showTipDialog() {
        // Concatenation prints the double as 10000.0, so the message reads 单笔收款金额上限为10000.0元.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getActivity(), "单笔收款金额上限为" + MAX_MONEY + "元");
    }
}
