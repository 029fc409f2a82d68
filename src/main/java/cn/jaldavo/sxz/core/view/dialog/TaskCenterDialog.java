/*
 * A task reminder popup that a priority-based DialogManager schedules through the IPriorityDialog
 * contract. The constructor builds an AlertDialog around the task layout right away. showDialog
 * displays it, and hideDialog both removes it from the manager and dismisses it. Cancel counts the
 * skip and asks the manager to show its next dialog. Confirm opens the task center, or a task
 * detail when a business id was given.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.coverall.IPriorityDialog;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScreenUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;

/**
 * 任务提醒弹窗
 */
public class TaskCenterDialog implements IPriorityDialog {

    private AlertDialog mAlertDialog = null;

    private Context mContext;

    private int skipTimes;

    private String content;
    private String businessId;
    private User user;


    public TaskCenterDialog(Context mContext, String content, String businessId) {
        this.mContext = mContext;
        this.content = content;
        this.businessId = businessId;
        createDialog();
    }


    public TaskCenterDialog createDialog() {
        // A finishing context returns null here and leaves mAlertDialog null, so showDialog later
        // returns without showing anything.
        if (ContextUtil.isFinishing(mContext)) {
            return null;
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = View.inflate(mContext, R.layout.dialog_task_center, null);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        }


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count starts at zero for each instance. It is saved only when user is set,
                // under a key ending in that user's code.
                skipTimes++;
                if (user != null) {
                    StoMmkv.getInstance().save("coverall_number" + user.getCode(), skipTimes);
                }
                hideDialog();
                // hideDialog has already removed this dialog from the manager before the manager
                // is asked to show the next one.
                DialogManager.getInstance().showDialog();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are dropped so the route opens once.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(businessId)) {
                    Router.getInstance().build("/sto/task/center").route();
                } else {
                    Router.getInstance().build("/sto/task/center_detail").paramString("businessId", businessId).route();
                }
                hideDialog();
            }
        });

        mAlertDialog.setView(view);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses do not close it; only the two buttons do.
        mAlertDialog.setCancelable(false);
        return this;
    }


    @Override
    public int getPriority() {
        return DialogEnum.TASK_CENTER;
    }

    @Override
    public void showDialog() {
        if (mAlertDialog == null || ContextUtil.isFinishing(mContext)) {
            return;
        }
        mAlertDialog.show();
        // The width is applied after show(); for example, 80% of a 1080 px screen is 864 px.
        mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void hideDialog() {
        if (mAlertDialog != null) {
            // Removed from the manager under the same constant that getPriority reports.
            DialogManager.getInstance().removeCurrentDialog(DialogEnum.TASK_CENTER);
            mAlertDialog.dismiss();
        }
    }


    /**
     * 展示弹窗回调
     */
    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }
}
