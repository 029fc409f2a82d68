/*
 * Builds a configurable tip dialog with a title, a message and either a cancel/confirm pair or a
 * single action button. The nested Builder records every setting in one Paraments object, and
 * create() builds the dialog (the constructor inflates the layout and looks up the views) and then
 * copies those settings onto the views. A setting left at its empty or zero value keeps whatever
 * the layout already shows. The click handlers read the builder's Paraments when tapped, not when
 * the dialog is created. Each handler dismisses the dialog before it calls the caller's listener.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class AlertTipDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout cancelAndConfirm;
    private TextView singleAction;
    private TextView tv_cancel;
    private TextView tv_confirm;

    public static final String CANCEL_AND_CONFIRM = "cancel_and_confirm";
    public static final String SINGLE_CONFIRM = "single_confirm";

    private AlertTipDialog(Context context) {
        super(context, R.style.searchDialog);
        setContentView(R.layout.dialog_cancel_confirm_tips);

        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tv_content);
        cancelAndConfirm = findViewById(R.id.cancelAndConfirm);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        singleAction = findViewById(R.id.singleAction);
        // Unlike most dialogs in this package, this one can be closed by the back key or by a tap
        // outside it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.left_in_right_out_anim);
        // The width is 80% of the screen width, cast down to whole pixels, so a 1080-pixel-wide
        // screen gives an 864-pixel dialog. The height follows the content.
        window.setLayout((int) (ScreenUtils.getScreenWidth(getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        // ScrollingMovementMethod lets the message scroll inside its own TextView when the text is
        // taller than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the message, the parent is told not to steal the
                // gesture, so drags scroll the text instead of a scrolling container. The request
                // is released on ACTION_UP, and returning false leaves the TextView's own touch
                // handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }


    public static class Builder {
        private Context context;

        /**
         * Holds every value set through the builder. create() and the click handlers it installs
         * both read this same object.
         */
        private Paraments p;

        public Builder(Context context) {
            this.context = context;
            p = new Paraments();
        }

        public Builder setAlertType(String alertType) {
            p.alertType = alertType;
            return this;
        }

        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            p.titleColor = titleColor;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            p.titleSize = titleSize;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            p.message = message;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            p.messageColor = messageColor;
            return this;
        }

        public Builder setMessageSize(int messageSize) {
            p.messageSize = messageSize;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            p.messageGravity = messageGravity;
            return this;
        }

        public Builder setNegativeText(String negativeText, OnOptionClickListener mNegativeButtonListener) {
            p.negativeText = negativeText;
            p.mNegativeButtonListener = mNegativeButtonListener;
            return this;
        }

        public Builder setNegativeFontStyle(int negativeColor, int negativeTextSize) {
            p.negativeColor = negativeColor;
            p.negativeTextSize = negativeTextSize;
            return this;
        }

        public Builder setPositiveText(String positiveText, OnOptionClickListener mPositiveButtonListener) {
            p.positiveText = positiveText;
            p.mPositiveButtonListener = mPositiveButtonListener;
            return this;
        }

        public Builder setPositiveFontStyle(int positiveColor, int positiveTextSize) {
            p.positiveColor = positiveColor;
            p.positiveTextSize = positiveTextSize;
            return this;
        }

        public AlertTipDialog create() {
            // Creating the dialog runs initView(), so every view field used below is already
            // bound.
            final AlertTipDialog dialog = new AlertTipDialog(context);

            // An empty title leaves the layout's title text in place. A colour or size of 0 is
            // skipped the same way, so passing 0 keeps the layout value rather than applying it.
            if (!TextUtils.isEmpty(p.title))
                dialog.tvTitle.setText(p.title);
            if (p.titleColor != 0)
                dialog.tvTitle.setTextColor(p.titleColor);
            // TextView.setTextSize(float) uses sp units, so the default 18 means 18sp.
            if (p.titleSize != 0)
                dialog.tvTitle.setTextSize(p.titleSize);

            if (!TextUtils.isEmpty(p.message))
                dialog.tvContent.setText(p.message);
            if (p.messageColor != 0)
                dialog.tvContent.setTextColor(p.messageColor);
            if (p.messageSize != 0)
                dialog.tvContent.setTextSize(p.messageSize);
            // Gravity is always applied, with Gravity.CENTER as the default.
            dialog.tvContent.setGravity(p.messageGravity);

            // alertType selects which button area is made visible. A null type or any other string
            // matches neither branch, so no button is shown or wired here.
            if (CANCEL_AND_CONFIRM.equals(p.alertType)) {
                dialog.cancelAndConfirm.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(p.negativeText))
                    dialog.tv_cancel.setText(p.negativeText);
                // The text size is applied only when the colour is non-zero, so a size passed with
                // colour 0 is ignored.
                if (p.negativeColor != 0) {
                    dialog.tv_cancel.setTextColor(p.negativeColor);
                    dialog.tv_cancel.setTextSize(p.negativeTextSize);
                }
                // The button dismisses the dialog also without a listener.
                dialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (p.mNegativeButtonListener != null) {
                            p.mNegativeButtonListener.onOptionClick();
                        }
                    }
                });

                if (!TextUtils.isEmpty(p.positiveText))
                    dialog.tv_confirm.setText(p.positiveText);
                if (p.positiveColor != 0) {
                    dialog.tv_confirm.setTextColor(p.positiveColor);
                    dialog.tv_confirm.setTextSize(p.positiveTextSize);
                }
                // The confirm button is wired only when a positive listener exists. Without one,
                // tapping it runs no handler from this code and does not dismiss the dialog.
                if (p.mPositiveButtonListener != null)
                    dialog.tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (p.mPositiveButtonListener != null) {
                                p.mPositiveButtonListener.onOptionClick();
                            }
                        }
                    });
            } else if (SINGLE_CONFIRM.equals(p.alertType)) {
                dialog.singleAction.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(p.positiveText))
                    dialog.singleAction.setText(p.positiveText);
                if (p.positiveColor != 0) {
                    dialog.singleAction.setTextColor(p.positiveColor);
                    dialog.singleAction.setTextSize(p.positiveTextSize);
                }
                // The button dismisses the dialog also without a listener.
                dialog.singleAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (p.mPositiveButtonListener != null) {
                            p.mPositiveButtonListener.onOptionClick();
                        }
                    }
                });
            }

            return dialog;
        }
    }

    /**
     * Called with no arguments after the dialog has been dismissed.
     */
    public interface OnOptionClickListener {
        void onOptionClick();
    }


    /**
     * Defaults used by create(). A null negativeText or positiveText keeps the layout's button
     * labels, and the non-zero default colours mean font styles apply unless they are overridden
     * with 0.
     */
    private static class Paraments {
        String title = "";
        int titleColor = 0xFF000000;
        int titleSize = 18;
        CharSequence message = "";
        int messageColor = 0xFF999999;
        int messageSize = 14;
        int messageGravity = Gravity.CENTER;
        String alertType = CANCEL_AND_CONFIRM;

        String negativeText;
        int negativeColor = 0xFF000000;
        int negativeTextSize = 18;

        String positiveText;
        int positiveColor = 0xFF108EE9;
        int positiveTextSize = 18;

        OnOptionClickListener mNegativeButtonListener;
        OnOptionClickListener mPositiveButtonListener;
    }

}
