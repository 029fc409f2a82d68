/*
 * A bottom sheet with a title line and a text box; it reports the entered text, or a cancel,
 * through OnResultListener. Only the two-argument constructor inflates the layout and wires the
 * buttons, and the one-argument constructor leaves every view field null. Confirm refuses empty
 * text. The cancel button and cancellation by back or an outside tap both close the keyboard and
 * report onCancel. onStart expands the sheet using the behavior found in the constructor.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class ReWriteTitleDialog extends BottomSheetDialog {

    private QMUIRoundLinearLayout llContainer;
    private TextView tvTitle;
    private EditText etTitle;
    private LinearLayout llBottom;
    private QMUIRoundButton btnCancel;
    private QMUIRoundButton btnConfirm;
    private OnResultListener onResultListener;
    private BottomSheetBehavior<FrameLayout> mBehavior;

    public ReWriteTitleDialog(Context context) {
        // Builds no content or listeners, because initView runs only from the other constructor.
        super(context);
    }

    public ReWriteTitleDialog(Context context, String text) {
        super(context, R.style.ChooseDataDialog);
        View view = View.inflate(context, R.layout.dialog_rewrite_title, null);
        setContentView(view);

        // setContentView places the view inside the sheet's FrameLayout container, whose behavior
        // is kept so onStart can expand it.
        FrameLayout bottomSheet = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }

        initView(context, text);
    }

    private void initView(Context context, String text) {
        llContainer = (QMUIRoundLinearLayout) findViewById(R.id.ll_container);
        tvTitle = (TextView) findViewById(R.id.title);
        etTitle = (EditText) findViewById(R.id.etTitle);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btnCancel = (QMUIRoundButton) findViewById(R.id.btnCancel);
        btnConfirm = (QMUIRoundButton) findViewById(R.id.btnConfirm);

        tvTitle.setText(CommonUtils.checkIsEmpty(text));

        btnConfirm.setOnClickListener(v -> {
            // Text is not trimmed, so spaces alone count as content; an empty box shows a notice
            // and keeps the sheet open.
            String title = etTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                MyToastUtils.showInfoToast("暂无内容，无法保存");
                return;
            }

            dismiss();
            KeyboardUtils.close(context, etTitle);
            if (onResultListener != null) {
                onResultListener.onConfirm(title);
            }
        });

        // Closes the keyboard first, then dismisses and reports onCancel itself.
        btnCancel.setOnClickListener(v -> {
            KeyboardUtils.close(context, etTitle);
            dismiss();
            if (onResultListener != null) {
                onResultListener.onCancel();
            }
        });

        // Outside taps and back also close it, and those paths reach the cancel listener.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        // Runs only when the sheet is cancelled, not when the confirm and cancel buttons close it,
        // as those report for themselves.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KeyboardUtils.close(context, etTitle);
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Read at each button press or cancel, so it may be set after the constructor.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            // Opens the sheet fully rather than at its collapsed peek height; skipped when no
            // behavior was found.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * onConfirm gets the untrimmed, non-empty text; onCancel fires for the cancel button, back or
     * an outside tap.
     */
    public interface OnResultListener {
        /**
         * 取消
         */
        public void onCancel();

        /**
         * 确定
         */
        public void onConfirm(String text);
    }
}
