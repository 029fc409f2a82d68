/*
 * Provides a remark-editing dialog built through the nested Builder. The setters store the title,
 * the hint, the prefilled text and two button listeners in Paraments, and create() builds the
 * dialog and applies them. The constructor inflates the layout and binds its views, so create()
 * can reach the fields directly. Each button that has a listener dismisses the dialog and then
 * passes the current text of the edit field to that listener.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

public class EditExpRemarkDialog extends Dialog {


    private TextView tvTitle;
    private EditText etRemark;
    private TextView tv_cancel;
    private TextView tv_confirm;

    public EditExpRemarkDialog(Context context) {
        // Sets the layout and binds the views at construction, so the fields are ready before the
        // Builder touches them.
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.dialog_edittext_express_remark);
        initView();
    }

    /**
     * 初始化当前布局
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etRemark = findViewById(R.id.et_Remark);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Collects options through chained setters that each return the Builder, then hands them to
     * create().
     */
    public static class Builder {
        private Context context;
        /**
         * Holds the values set on this Builder until create() applies them to a new dialog.
         */
        private Paraments p;

        public Builder(Context context) {
            this.context = context;
            p = new Paraments();
        }


        /**
         * 设置标题
         *
         * @param text
         * @return
         */
        public Builder setTitle(String text) {
            p.title = text;
            return this;
        }

        /**
         * 设置默认的hintText
         *
         * @param text
         * @return
         */
        public Builder setEtHintText(CharSequence text) {
            p.etHintText = text;
            return this;
        }

        /**
         * 设置默认text
         *
         * @param text
         * @return
         */
        public Builder setRemark(CharSequence text) {
            p.remark = text;
            return this;
        }

        /**
         * 设置 否 按钮点击监听
         *
         * @param listener
         * @return
         */
        public Builder setNegativeOption(OnOptionClickListener listener) {
            p.mNegativeButtonListener = listener;
            return this;
        }


        /**
         * 设置 是 按钮点击监听
         *
         * @param listener
         * @return
         */
        public Builder setPositiveOption(OnOptionClickListener listener) {
            p.mPositiveButtonListener = listener;
            return this;
        }


        /**
         * 生成dialog
         *
         * @return
         */
        public EditExpRemarkDialog create() {

            final EditExpRemarkDialog dialog = new EditExpRemarkDialog(context);
            // Only non-empty values are applied, so any option that was not set keeps the text or
            // hint that the layout defines.
            if (!TextUtils.isEmpty(p.title)) {
                dialog.tvTitle.setText(p.title);
            }
            if (!TextUtils.isEmpty(p.etHintText)) {
                dialog.etRemark.setHint(p.etHintText);
            }
            if (!TextUtils.isEmpty(p.remark)) {
                dialog.etRemark.setText(p.remark);
                // Moves the cursor to the end of the prefilled text. For example, a 5-character
                // remark puts the selection at 5.
                dialog.etRemark.setSelection(p.remark.length());
            }


            // A click handler is attached only when a listener was given. Without one, tapping
            // cancel does nothing, although back and outside taps still close the dialog.
            if (p.mNegativeButtonListener != null) {
                dialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first and then reads the edit field, which is still held by
                        // the dialog, so the callback gets the text as typed.
                        dialog.dismiss();
                        if (p.mNegativeButtonListener != null) {
                            p.mNegativeButtonListener.onOptionClick(dialog.etRemark.getText().toString());
                        }
                    }

                });
            }

            // Same pattern as cancel: without a positive listener, the confirm button has no click
            // handler.
            if (p.mPositiveButtonListener != null) {
                dialog.tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (p.mPositiveButtonListener != null) {
                            p.mPositiveButtonListener.onOptionClick(dialog.etRemark.getText().toString());
                        }
                    }

                });

            }
            return dialog;
        }

    }

    /**
     * Default values used by the Builder; the text fields start empty and the listeners start
     * null.
     */
    private static class Paraments {
        String title = "";
        CharSequence etHintText = "";
        CharSequence remark = "";
        OnOptionClickListener mNegativeButtonListener;
        OnOptionClickListener mPositiveButtonListener;
    }

    /**
     * Receives the edit field's text when either button is tapped.
     */
    public interface OnOptionClickListener {
        void onOptionClick(String remark);
    }
}
