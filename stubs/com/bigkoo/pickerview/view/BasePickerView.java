// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): shows the picker in a dialog
// at the bottom of the screen, with 取消/确定 above the wheels unless a custom layout is given.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected View contentView;
    protected LinearLayout wheelsLayout;
    protected View clickView;
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
    }

    /** Inflates the custom layout, or builds the title bar and an empty row for the wheels. */
    protected void initViews() {
        if (mPickerOptions.layoutRes != 0) {
            contentView = LayoutInflater.from(mPickerOptions.context).inflate(mPickerOptions.layoutRes, null);
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(contentView);
            }
            return;
        }
        LinearLayout root = new LinearLayout(mPickerOptions.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);
        RelativeLayout bar = new RelativeLayout(mPickerOptions.context);
        TextView cancel = barButton("取消", mPickerOptions.textColorCancel, RelativeLayout.ALIGN_PARENT_LEFT);
        TextView submit = barButton("确定", mPickerOptions.textColorConfirm, RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView title = barButton(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle, RelativeLayout.CENTER_IN_PARENT);
        cancel.setTag("cancel");
        submit.setTag("submit");
        cancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        });
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelsLayout = new LinearLayout(mPickerOptions.context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = root;
    }

    private TextView barButton(String text, int color, int rule) {
        TextView tv = new TextView(mPickerOptions.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        int pad = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        if (rule == RelativeLayout.CENTER_IN_PARENT) {
            tv.setGravity(Gravity.CENTER);
        }
        tv.setLayoutParams(lp);
        return tv;
    }

    /** A wheel found by its id name in the custom layout, or a new one added to the wheel row. */
    protected WheelView wheel(String idName, boolean visible) {
        WheelView wheel;
        if (mPickerOptions.layoutRes != 0) {
            int id = mPickerOptions.context.getResources().getIdentifier(idName, "id", mPickerOptions.context.getPackageName());
            wheel = id == 0 ? null : contentView.findViewById(id);
            if (wheel == null) {
                wheel = new WheelView(mPickerOptions.context);
            }
        } else {
            wheel = new WheelView(mPickerOptions.context);
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        // Every wheel is made non-looping in this stub, whatever the builder asked for, while the
        // library loops each wheel for which cyclic was set.
        wheel.setCyclic(false);
        wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        return wheel;
    }

    public abstract void returnData();

    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        if (dialog == null) {
            // The picker always opens in a Dialog held at the bottom of the screen in this stub,
            // whereas the library, unless it is set to dialog mode, adds its view to the
            // activity's decor view.
            dialog = new Dialog(mPickerOptions.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
