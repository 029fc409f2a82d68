/*
 * Builds a non-cancelable prompt dialog that offers a limited skip or a confirm that leads into a
 * camera-based check, and plugs it into DialogManager through IPriorityDialog. createDialog must
 * run first: it reads the per-user daily skip count from StoMmkv, wires both buttons and prepares
 * the AlertDialog that showDialog and hideDialog then act on. Skips are capped at three per user
 * per day, and the count resets when the stored date differs from today.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.coverall.DialogEnum;
import cn.jaldavo.sxz.core.ui.coverall.DialogManager;
import cn.jaldavo.sxz.core.ui.coverall.IPriorityDialog;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageCofig;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScreenUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;

import java.util.List;

public class CheckCoverallDialog implements IPriorityDialog {
    private AlertDialog mAlertDialog = null;
    private Context mContext;
    /**
     * Skips used today; loaded only when a user is logged in, so it stays 0 otherwise.
     */
    private int skipTimes;
    private String content;
    private User user;

    public CheckCoverallDialog(Context context) {
        this.mContext = context;
        // Read once at construction; an empty value leaves the layout's own text in place.
        this.content = StoMmkv.getInstance().getString("PromptContent");
    }


    /**
     * Returns null when the context is finishing. The AlertDialog is reused, but each call
     * inflates and wires a new view.
     */
    public CheckCoverallDialog createDialog() {
        if (ContextUtil.isFinishing(mContext)) {
            return null;
        }

        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = View.inflate(mContext, R.layout.dialog_check_coverall, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        View line = view.findViewById(R.id.line);
        String currentDate = TimeUtil.getCurrentDate("MM/dd");
        if (!TextUtils.isEmpty(content)) {
            TextView io = view.findViewById(R.id.tv_content);
            io.setText(content);
        }
        user = LoginUserManager.getInstance().getUser();
        if (user != null) {
            // the skip counter is reset once per day and per user
            String lastDisDate = StoMmkv.getInstance().getString("coverall_mkv_name" + user.getCode());
            // Example: stored "05/01" and today "05/02" reset the counter to 0 and store "05/02";
            // on the same day the stored count is kept.
            if (!TextUtils.equals(currentDate, lastDisDate)) {
                StoMmkv.getInstance().save("coverall_number" + user.getCode(), 0);
                StoMmkv.getInstance().save("coverall_mkv_name" + user.getCode(), currentDate);
            }
            skipTimes = StoMmkv.getInstance().getInt("coverall_number" + user.getCode());
        }
        // At three skips the button is hidden so only confirm remains; below that the label shows
        // usage, e.g. two skips gives "跳过(2/3)".
        if (skipTimes >= 3) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText("跳过" + "(" + skipTimes + "/" + 3 + ")");
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is persisted only for a logged-in user; without one the increment
                // lives only in this instance.
                skipTimes++;
                if (user != null) {
                    StoMmkv.getInstance().save("coverall_number" + user.getCode(), skipTimes);
                }
                ImageCofig.CHECK_CLOTH_IMAGE = false;
                // Hiding first removes this dialog from DialogManager, and DialogManager is then
                // asked to show a dialog again.
                hideDialog();
                DialogManager.getInstance().showDialog();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick()) return;
                // Permission is requested only from a StoPermissionActivity; for any other context
                // the tap does nothing.
                if (mContext instanceof StoPermissionActivity) {
                    ((StoPermissionActivity) mContext).checkAndReqPermission(new PermissionListener() {
                                @Override
                                public void requestSuccess(List<String> grantedPermissions) {
                                    hideDialog();
                                    // If the privacyPhoto flag is set, the check page opens
                                    // directly; otherwise the photo privacy page is routed to
                                    // instead.
                                    if (StoMmkv.getInstance().getBoolean("privacyPhoto")) {
                                        Router.getInstance().build("/sto/coverall/check").route();
                                    } else {
                                        Router.getInstance().build("/user/photoPrivacy").route();
                                    }
                                }
                            },
                            "请开启相机权限", Manifest.permission.CAMERA);
                }

            }
        });
        mAlertDialog.setView(view);
        // The window background is made transparent so only the inflated layout shows. The dialog
        // is also made non-cancelable, so back and outside taps cannot dismiss it.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);
        return this;

    }

    @Override
    public int getPriority() {
        // This same constant is the key hideDialog passes to DialogManager when removing the
        // dialog.
        return DialogEnum.COVERALL;
    }


    @Override
    public void showDialog() {
        // Does nothing until createDialog has built the dialog, or once the context is finishing.
        if (mAlertDialog != null && !ContextUtil.isFinishing(mContext)) {
            mAlertDialog.show();
            // The width is set after show, at 80% of the screen; for example, 1080 px gives 864.
            mAlertDialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(mContext) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void hideDialog() {
        if (mAlertDialog != null) {
            DialogManager.getInstance().removeCurrentDialog(DialogEnum.COVERALL);
            mAlertDialog.dismiss();
        }
    }

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

}
