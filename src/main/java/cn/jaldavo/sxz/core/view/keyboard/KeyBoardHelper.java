/*
 * Pairs an EditText with the custom KeyboardView through KeyBoardUtil and forwards key events to a
 * caller's OnKeyClickListener. It either wires up a keyboard and field the caller already has, or
 * first builds a non-cancelable bottom sheet holding both and then wires those. The field is
 * static, so setWaybillNo and the input limits act on whichever field the latest helper stored.
 * The listener is read when each event arrives, so it can be set after construction.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.EditTextJudgeNumberWatcher;
import cn.jaldavo.sxz.core.utils.MoneyTextWatcher;
import cn.jaldavo.sxz.core.utils.MoneyValueFilter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class KeyBoardHelper {


    private KeyBoardUtil keyBoardUtil;
    /**
     * Static so setWaybillNo can reach it without an instance. Each helper overwrites it with its
     * own field.
     */
    private static EditText editText;
    /**
     * Only the context constructors create it; with the first constructor it stays null and
     * hideDialog does nothing.
     */
    private BottomSheetDialog dialog;
    private KeyboardView keyboardView;


    public KeyBoardHelper(KeyboardView keyboardView, EditText editText) {
        // Stored statically before wiring, so setWaybillNo can reach this field.
        KeyBoardHelper.editText = editText;
        showKeyBoard(keyboardView, editText);
    }



    public KeyBoardHelper(Context context, String hint) {
        showBottomDialog(context, hint, true);
        // showBottomDialog must run first, because it assigns the keyboardView and editText fields
        // passed here.
        showKeyBoard(keyboardView, editText);
    }

    public KeyBoardHelper(Context context, String hint, boolean showScanImg) {
        showBottomDialog(context, hint, showScanImg);
        showKeyBoard(keyboardView, editText);
    }

    /**
     * 限制输入长度
     *
     * @param length
     */
    public void limitLength(int length) {
        if (editText != null) {
            // Each call adds another watcher, so calling twice applies the length check twice.
            editText.addTextChangedListener(new EditTextJudgeNumberWatcher(editText, length));
            // setFilters replaces any filters already on the field rather than adding to them.
            editText.setFilters(new InputFilter[]{
                    new MoneyValueFilter()
            });
        }
    }

    public void limit() {
        if (editText != null) {
            MoneyTextWatcher moneyTextWatcher = new MoneyTextWatcher(editText);
            editText.addTextChangedListener(moneyTextWatcher);
        }
    }


    private boolean showScanImg;

    private OnKeyClickListener mOnKeyClickListener;

    private void showKeyBoard(KeyboardView keyboardView, EditText editText) {
        keyBoardUtil = new KeyBoardUtil(keyboardView, editText);
        // The custom keyboard is shown only for taps made while the field already has focus.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.hasFocus()) {
                    keyBoardUtil.showKeyboard();
                }
            }
        });
        keyBoardUtil.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String inputContent) {
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onConfirmClick(inputContent);
                }
            }

            @Override
            protected void onCancelClick(String inputContent) {
                // The base class handling runs before the caller is told.
                super.onCancelClick(inputContent);
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onCancelClick(inputContent);
                }
            }
        });

    }

    /**
     * Does nothing until a helper has assigned the static field.
     */
    public static void setWaybillNo(String waybillNo) {
        if (editText != null) {
            editText.setText(waybillNo);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener;
    }

    /**
     * 单号输入弹窗
     *
     * @param context
     */
    private void showBottomDialog(Context context, String hint, boolean showScanImg) {
        dialog = new BottomSheetDialog(context);
        View inflate = View.inflate(context, R.layout.view_inputkeyboard, null);
        dialog.setContentView(inflate);
        // Back presses and outside taps do not close the sheet; the close icon, hideDialog or the
        // caller must.
        dialog.setCancelable(false);
        dialog.show();
        keyboardView = inflate.findViewById(R.id.keyboard_view);
        editText = inflate.findViewById(R.id.et);
        ImageView iv_scan = inflate.findViewById(R.id.iv_scan);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.checkIsEmpty(hint));
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardHelper.this.dialog.dismiss();
            }
        });


        // With showScanImg false the icon is GONE, so its click handler cannot fire.
        iv_scan.setVisibility(showScanImg ? View.VISIBLE : View.GONE);
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnKeyClickListener != null) {
                    // Scan requests go only to the listener; this class fills in no text from
                    // them.
                    mOnKeyClickListener.onScan();
                }
            }
        });
    }

    /**
     * 价格输入弹窗
     *
     * @param context
     */
    private void showBottomDialogInputPrice(Context context) {
        dialog = new BottomSheetDialog(context);
        View inflate = View.inflate(context, R.layout.dialog_inputkeyboard, null);
        dialog.setContentView(inflate);
        View parent = (View) inflate.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        inflate.measure(0, 0);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Moves the sheet from the bottom to the top center of its coordinator.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        dialog.show();
        keyboardView = inflate.findViewById(R.id.keyboard_view);
        editText = inflate.findViewById(R.id.et);

        LinearLayout ll_dialog = inflate.findViewById(R.id.ll_dialog);
        // The inner layout is 70% of the screen width, for example 756 px on a 1080 px screen.
        int screenWidth = (int) (DeviceUtils.getScreenWidth(context) * 0.7);
        CommonUtils.setWidth(ll_dialog, screenWidth);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        MoneyTextWatcher moneyTextWatcher = new MoneyTextWatcher(editText);
        editText.addTextChangedListener(moneyTextWatcher);
        TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
        keyBoardUtil = new KeyBoardUtil(keyboardView, editText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; the typed text is not reported.
                KeyBoardHelper.this.dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    private void setOnTextChangedListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // mOnKeyClickListener must be set before any text change reaches these forwards,
                // or each call throws a NullPointerException.
                mOnKeyClickListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener receives start and count but not the previous length.
                mOnKeyClickListener.onTextChanged(s, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mOnKeyClickListener.afterTextChanged(s);
            }
        });
    }


    public void hideKeyboard() {
        // Every constructor sets keyBoardUtil through showKeyBoard, so these calls work right
        // after construction.
        keyBoardUtil.hideKeyboard();
    }

    public void showKeyboard() {
        keyBoardUtil.showKeyboard();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //限制只能输入 数字
    public void setNumType() {

        if (editText != null) {
            // Replaces the field's input type with plain digits.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }


}
