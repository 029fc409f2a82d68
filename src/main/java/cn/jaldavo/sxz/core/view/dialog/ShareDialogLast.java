/*
 * Shows the same bottom share dialog as ShareDialog, with the same layout, rows and click
 * handling, under its own listener type. Code built around one class's listener cannot be handed
 * to the other. Instances come only from create, and the listener is read when the row is tapped.
 * Each share row closes the dialog before it calls the matching listener method.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jaldavo.sxz.core.R;

public class ShareDialogLast extends Dialog {
    /**
     * The layout is set before initView, so the row lookups in initShareClick find their views.
     */
    private ShareDialogLast(Context context) {
        super(context, R.style.comm_bottomDialog);
        setContentView(R.layout.dialog_share_courier);
        initView(context);
    }

    public void initView(Context context) {
        initShareClick();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim); //设置窗口弹出动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initShareClick() {
        // Cancel closes the dialog without calling the listener.
        findViewById(R.id.bottom_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Every share row dismisses first and then calls the listener, if any, for its own target.
        findViewById(R.id.rl_weChatFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getBotClickListener() != null) {
                    clickListener.shareWeChart();
                }
            }
        });
        findViewById(R.id.rl_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getBotClickListener() != null) {
                    clickListener.shareQQ();
                }
            }
        });
        findViewById(R.id.rl_circleFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getBotClickListener() != null) {
                    clickListener.shareFriendGroup();
                }
            }
        });
    }

    public static ShareDialogLast create(Context context) {
        return new ShareDialogLast(context);
    }

    public interface BottomClickListener {
        void shareWeChart();
        void shareQQ();
        void shareFriendGroup();
    }

    /**
     * Set through setBotClickListener; when it is still null, share taps only close the dialog.
     */
    private BottomClickListener clickListener;

    public BottomClickListener getBotClickListener() {
        return clickListener;
    }

    public void setBotClickListener(BottomClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
