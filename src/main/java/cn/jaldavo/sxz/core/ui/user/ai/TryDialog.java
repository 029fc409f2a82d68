/*
 * Confirmation dialog that applies for an AI trial for the given user name through
 * VelmetiaMethods.apply and reports the result in a toast. The title can be set before the layout
 * exists: setTitle stores it, and onCreate copies it into the view. Cancel only dismisses the
 * dialog. Confirm starts the request, and the dialog closes only on success, so after a failure it
 * can be retried or cancelled.
 */
package cn.jaldavo.sxz.core.ui.user.ai;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velmetia.scanservice.bean.member.GetMemberBackData;
import com.velmetia.scanservice.interfaces.OnApplyBackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;

/**
 * Asks whether to apply for a trial of the AI scan for userName; on yes the application goes to
 * the scan licence service and its answer is shown.
 */
public class TryDialog extends Dialog {
    private final String userName;
    private CharSequence title;
    private TextView tvTitle;

    public TryDialog(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_try);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> apply());
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate tvTitle is still null, so only the stored title changes.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private void apply() {
        VelmetiaMethods.getInstance(getContext()).apply(getContext(), userName, new OnApplyBackListener() {
            @Override
            public void onBack(GetMemberBackData backData) {
                if (backData.isSuccess()) {
                    MyToastUtils.showSuccessToast("申请成功");
                    dismiss();
                } else {
                    // The server's message is shown when present; an empty or null message falls
                    // back to the generic failure text.
                    MyToastUtils.showErrorToast(TextUtils.isEmpty(backData.getErrorMessage()) ? "申请失败" : backData.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                MyToastUtils.showErrorToast("申请失败");
            }
        });
    }
}
