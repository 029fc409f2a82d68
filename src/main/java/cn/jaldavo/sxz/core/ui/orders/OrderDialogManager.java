/*
 * Static helpers that build and show modal AlertDialogs over an order-details screen. Each one
 * inflates its own layout and sizes the window to 80% of the display width. Confirmed input is
 * written both into the passed OrderDetailRes and into a TextView field of OrdersDetailsActivity
 * (tvVolume, tvThreeCode or tvPacked). The three input dialogs prefill their fields from current
 * values, bring up the soft keyboard after a delay, and move focus on Enter. The other two only
 * display text and close from an icon. Nothing is kept between calls: each call creates a new
 * dialog whose listeners capture that call's local views.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * Has no fields, so every method depends only on its arguments and the views it inflates.
 */
public class OrderDialogManager {


    //长宽高
    public static void showVolumeDialog(OrdersDetailsActivity activity, OrderDetailRes orderDetailRes) {

        // The dialog is only created here; setView, sizing and show follow after the listeners are
        // wired.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View inflate = View.inflate(activity, R.layout.dialog_volume, null);

        TextView tvLimit = inflate.findViewById(R.id.tv_limite);
        EditText etOne = inflate.findViewById(R.id.et_one);
        EditText etTwo = inflate.findViewById(R.id.et_two);
        EditText etThree = inflate.findViewById(R.id.et_three);
        Button btnCancle = inflate.findViewById(R.id.btn_cancle);
        Button btnConfirm = inflate.findViewById(R.id.btn_confirm);
        LinearLayout llBg = inflate.findViewById(R.id.ll_bg);
        // The hint depends on the exact product-type string; for any other type, including null,
        // the layout's own hint text stays.
        if (TextUtils.equals("标快产品", orderDetailRes.getFastProductType())) {
            tvLimit.setText("0＜最长边≤100.00CM");
        } else if (TextUtils.equals("特惠产品", orderDetailRes.getFastProductType())) {
            tvLimit.setText("0＜最长边≤60.00CM");
        }
        btnCancle.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        OrderHelper.limitEditext(etOne);
        OrderHelper.limitEditext(etTwo);
        OrderHelper.limitEditext(etThree);

        btnConfirm.setOnClickListener(v -> {
            String length = CommonUtils.getTextString(etOne);
            String width = CommonUtils.getTextString(etTwo);
            String hight = CommonUtils.getTextString(etThree);

            // Rejects only when all three are empty. For example, length "20" with width and
            // height blank passes, and the two blanks are stored on the bean as empty strings.
            if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(hight)) {
                MyToastUtils.showWarnToast("请输入长宽高");
            } else {
                // Each value is parsed only when non-empty, because Double.parseDouble throws on
                // an empty string. The comparison is strict, so 300 is accepted and 300.01 is
                // rejected.
                if ((!TextUtils.isEmpty(length) && Double.parseDouble(length) > 300) ||
                        (!TextUtils.isEmpty(width) && Double.parseDouble(width) > 300) ||
                        (!TextUtils.isEmpty(hight) && Double.parseDouble(hight) > 300)) {
                    MyToastUtils.showWarnToast("长宽高不能大于300");
                } else {
                    // The dialog stays open on either warning above and closes only once the
                    // values are accepted.
                    alertDialog.dismiss();
                    orderDetailRes.setLength(length);
                    orderDetailRes.setWidth(width);
                    orderDetailRes.setHeight(hight);
                    // Blank values go through checkIsEmptyReplaceZero before parsing, and the
                    // three formatted numbers are joined with commas and suffixed with "(cm)".
                    activity.tvVolume.setText(CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(length))) + "," +
                            CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(width))) + "," +
                            CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(hight))) + "(cm)");
                }
            }
        });


        alertDialog.setView(inflate);

        // Sets the width in pixels. A 1080 px wide display gives (int) (1080 * 0.8) = 864.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(attributes);

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // A stored "0" is treated as unset, so that field stays empty instead of showing 0.
        // Prefill runs after show, on the dialog's own EditTexts.
        if (!TextUtils.equals("0", orderDetailRes.getLength())) {
            etOne.setText(orderDetailRes.getLength());
        }
        if (!TextUtils.equals("0", orderDetailRes.getWidth())) {
            etTwo.setText(orderDetailRes.getWidth());
        }
        if (!TextUtils.equals("0", orderDetailRes.getHeight())) {
            etThree.setText(orderDetailRes.getHeight());
        }

        // Waits 500 ms so the dialog window is up before the keyboard is requested. If the height
        // field was prefilled, focus then moves to it with the cursor at the end, so editing
        // resumes at the last field.
        new Handler().postDelayed(() -> {
            QMUIKeyboardHelper.showKeyboard(etOne, false);
            if (!TextUtils.isEmpty(CommonUtils.getTextString(etThree))) {
                etThree.setSelection(CommonUtils.getTextString(etThree).length());
                etThree.setFocusable(true);
                etThree.setFocusableInTouchMode(true);
                etThree.requestFocus();
            }
        }, 500);

        // Only a hardware-style Enter event advances focus, and returning true consumes it. IME
        // actions arrive with a null event and return false, so default handling applies.
        etOne.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                etTwo.setFocusable(true);
                etTwo.setFocusableInTouchMode(true);
                etTwo.requestFocus();
                return true;
            }

            return false;
        });

        etTwo.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                etThree.setFocusable(true);
                etThree.setFocusableInTouchMode(true);
                etThree.requestFocus();
                return true;
            }

            return false;
        });

    }


    //三段码
    public static void showThreeCodeDialog(OrdersDetailsActivity activity, OrderDetailRes orderDetailRes) {
        // Takes up to three code segments with no validation, so Confirm always closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View inflate = View.inflate(activity, R.layout.dialog_three_code, null);

        TextView tvLimit = inflate.findViewById(R.id.tv_limite);
        EditText etOne = inflate.findViewById(R.id.et_one);
        EditText etTwo = inflate.findViewById(R.id.et_two);
        EditText etThree = inflate.findViewById(R.id.et_three);
        Button btnCancle = inflate.findViewById(R.id.btn_cancle);
        Button btnConfirm = inflate.findViewById(R.id.btn_confirm);
        LinearLayout llBg = inflate.findViewById(R.id.ll_bg);

        btnCancle.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Empty second or third segments are skipped rather than padded. "A", "", "C" gives "A
            // C", while "", "B", "" gives " B".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(CommonUtils.getTextString(etOne));

            if (!TextUtils.isEmpty(CommonUtils.getTextString(etTwo))) {
                stringBuilder.append(" " + CommonUtils.getTextString(etTwo));
            }
            if (!TextUtils.isEmpty(CommonUtils.getTextString(etThree))) {
                stringBuilder.append(" " + CommonUtils.getTextString(etThree));
            }
            activity.tvThreeCode.setText(stringBuilder.toString());
            // The screen's text is updated even when the bean is null; only the bean write is
            // guarded.
            if (orderDetailRes != null) {
                orderDetailRes.setPrintMark(stringBuilder.toString());
            }
        });

        alertDialog.setView(inflate);

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(attributes);

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // The fields are refilled from the text currently shown on the activity, not from the
        // bean, by splitting on single spaces to reverse the join above. Because empty segments
        // were dropped, "A C" comes back as "A" in the first field and "C" in the second.
        new Handler().postDelayed(() -> {
            QMUIKeyboardHelper.showKeyboard(etOne, false);

            String textString = CommonUtils.getTextString(activity.tvThreeCode);

            // 把已有的三段码按空格拆回各输入框
            if (!TextUtils.isEmpty(textString)) {
                String[] split = textString.split(" ");
                etOne.setText(split[0]);
                etOne.setSelection(split[0].length());
                etOne.setFocusable(true);
                etOne.setFocusableInTouchMode(true);
                etOne.requestFocus();

                // Each later requestFocus overrides the earlier one, so focus ends on the last
                // segment that was filled.
                if (split.length > 1) {
                    etTwo.setText(split[1]);
                    etTwo.setSelection(split[1].length());
                    etTwo.setFocusable(true);
                    etTwo.setFocusableInTouchMode(true);
                    etTwo.requestFocus();
                }
                if (split.length > 2) {
                    etThree.setText(split[2]);
                    etThree.setSelection(split[2].length());
                    etThree.setFocusable(true);
                    etThree.setFocusableInTouchMode(true);
                    etThree.requestFocus();
                }
            }

        }, 500);

        etOne.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                etTwo.setFocusable(true);
                etTwo.setFocusableInTouchMode(true);
                etTwo.requestFocus();
                return true;
            }

            return false;
        });

        etTwo.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                etThree.setFocusable(true);
                etThree.setFocusableInTouchMode(true);
                etThree.requestFocus();
                return true;
            }

            return false;
        });

    }


    //集包
    public static void showPackedDialog(OrdersDetailsActivity activity, OrderDetailRes orderDetailRes) {

        // Edits a single value. Unlike the other input dialogs, the field is prefilled before the
        // dialog is shown, from the activity's tvPacked text.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View inflate = View.inflate(activity, R.layout.dialog_packed, null);

        EditText etOne = inflate.findViewById(R.id.et_one);
        Button btnCancle = inflate.findViewById(R.id.btn_cancle);
        Button btnConfirm = inflate.findViewById(R.id.btn_confirm);
        LinearLayout llBg = inflate.findViewById(R.id.ll_bg);

        String textString = CommonUtils.getTextString(activity.tvPacked);
        if (!TextUtils.isEmpty(textString)) {
            etOne.setText(textString);
            etOne.setSelection(textString.length());
        }
        btnCancle.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        // Any text is accepted, including empty, and written to both the label and the bean.
        btnConfirm.setOnClickListener(v -> {
            alertDialog.dismiss();
            activity.tvPacked.setText(CommonUtils.getTextString(etOne));
            if (orderDetailRes != null) {
                orderDetailRes.setJiBao(CommonUtils.getTextString(etOne));
            }
        });

        alertDialog.setView(inflate);

        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(attributes);

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // Uses QMUI's delayed overload instead of a Handler to wait 500 ms before opening the
        // keyboard.
        QMUIKeyboardHelper.showKeyboard(etOne, 500);
    }


    /**
     * (温馨提示）
     */
    public static void showTipsDialog(Activity activity, String content) {
        // The tip text comes from the caller, so this works with any Activity rather than only the
        // order screen.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View inflate = View.inflate(activity, R.layout.dialog_tips, null);
        alertDialog.setView(inflate);
        // Here show() comes before the window is sized. The attributes are then applied to the
        // already-visible window.
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            alertDialog.getWindow().setAttributes(attributes);
            // A transparent window background lets only the inflated layout's own background show.
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        TextView tvTips = inflate.findViewById(R.id.tv);
        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        // The text is set after show, which is still safe because the view is already attached and
        // updates in place.
        tvTips.setText(content);
    }


    /**
     * 国际
     */
    public static void showGuoJiDialog(Activity activity, OrderDetailRes res) {
        // Needs a non-null res, because both getters below are called without a check.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View inflate = View.inflate(activity, R.layout.dialog_guo_tips, null);
        alertDialog.setView(inflate);
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            alertDialog.getWindow().setAttributes(attributes);
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        TextView tvTime = inflate.findViewById(R.id.tv_time);
        TextView tvWithCall = inflate.findViewById(R.id.tv_with_call);

        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        // The time label shows the fast product type, and the second label shows the goods type,
        // as read from the bean at the moment the dialog opens.
        tvTime.setText(res.getFastProductType());
        tvWithCall.setText(res.getGoodsType());
    }
}
