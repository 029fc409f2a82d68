/*
 * Builds and shows an AlertDialog that asks for a price string and reports it to an
 * OnFinishListener. createDialog creates the AlertDialog once per instance, inflates a fresh view
 * on every call and wires cancel and confirm. It then shows the window at 80% of the screen width.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class InputPriceDialog {
    private AlertDialog mAlertDialog = null;
    private OnFinishListener mOnFinishListener = null;

    private Context mContext;

    public InputPriceDialog(Context context, OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        this.mContext = context;
    }

    public InputPriceDialog createDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View v = View.inflate(mContext, R.layout.dialog_input_price, null);
        EditText etWaybillNo = v.findViewById(R.id.etWaybillNo);

        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal sits inside the null check, so without a listener neither button
                // closes the dialog.
                if(mOnFinishListener != null){
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = etWaybillNo.getText().toString();
                // Only emptiness is checked; the text goes to onConfirm untrimmed and unparsed.
                if(TextUtils.isEmpty(price)){
                    MyToastUtils.showInfoToast("请输入金额");
                    return;
                }
                if(mOnFinishListener != null){
                    mOnFinishListener.onConfirm(price);
                    mAlertDialog.dismiss();
                }
            }
        });


        mAlertDialog.setView(v);
        // A zero-alpha ColorDrawable makes the window background transparent, leaving only the
        // inflated view visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The size is set after show(), once the window holds its content. For example, a 1080 px
        // wide screen gives a width of 864 px.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), ViewGroup.LayoutParams
                .WRAP_CONTENT);

        return this;
    }
    /**
     * Subclasses must implement onConfirm; onCancel does nothing unless it is overridden.
     */
    public static abstract class OnFinishListener{
        public abstract void onConfirm(String price);

        public void onCancel(){

        }
    }

}
