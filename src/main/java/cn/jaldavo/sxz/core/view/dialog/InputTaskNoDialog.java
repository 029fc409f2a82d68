/*
 * Builds and shows an AlertDialog for entering a transport task number and passes a valid one to
 * an OnFinishListener. createDialog creates the AlertDialog once per instance, inflates a new view
 * on each call and wires cancel and confirm. It then shows the dialog at 80% of the screen width
 * with a transparent background.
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
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

public class InputTaskNoDialog {
    private AlertDialog mAlertDialog = null;
    private OnFinishListener mOnFinishListener = null;

    private Context mContext;

    public InputTaskNoDialog(Context context, OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
        this.mContext = context;
    }

    public InputTaskNoDialog createDialog() {
        // The dialog is reused on later calls, so calling createDialog again swaps in a freshly
        // inflated view and shows the same dialog.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View v = View.inflate(mContext, R.layout.dialog_input_taskno, null);
        EditText etTaskNo = v.findViewById(R.id.etTaskNo);

        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener neither button dismisses the dialog, since dismiss sits
                // inside the null check.
                if(mOnFinishListener != null){
                    mOnFinishListener.onCancel();
                    mAlertDialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String taskNo = etTaskNo.getText().toString();
                // There are two checks in order. An empty field gets a warning toast; otherwise
                // WayBillNoRuleUtils.isTransportTaskNo must accept the raw, untrimmed text or an
                // error toast is shown. Only then is onConfirm called.
                if(TextUtils.isEmpty(taskNo)){
                    MyToastUtils.showWarnToast("输入运输任务号");
                    return;
                }
                if (!WayBillNoRuleUtils.isTransportTaskNo(taskNo)) {
                    MyToastUtils.showErrorToast("请输入正确的运输任务号");
                    return;
                }
                if(mOnFinishListener != null){
                    mOnFinishListener.onConfirm(taskNo);
                    mAlertDialog.dismiss();
                }
            }
        });


        mAlertDialog.setView(v);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        // The width is applied after show(); for example, a 720 px screen gives 576 px.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        return this;
    }


    /**
     * onConfirm is required, while onCancel is an optional hook that does nothing by default.
     */
    public static abstract class OnFinishListener{
        public abstract void onConfirm(String taskNo);

        public void onCancel(){

        }
    }

}
