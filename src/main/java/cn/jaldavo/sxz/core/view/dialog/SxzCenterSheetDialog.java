/*
 * Shows any layout resource as a centered dialog 80% of the screen wide, and hands the inflated
 * root to a caller through a callback. The layout constructor inflates and installs the view, then
 * sets the cancel rules, center gravity and width. The context-only constructor leaves the content
 * empty.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.ScreenUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SxzCenterSheetDialog extends Dialog {


    private View contentView;

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private ICallbackViewListener listener;


    public SxzCenterSheetDialog(@NonNull Context context) {
        super(context);
    }

    public SxzCenterSheetDialog(Context context, int layoutId) {
        super(context, R.style.searchDialog);
        contentView = View.inflate(context, layoutId, null);
        this.setContentView(contentView);
        initView(context);
    }

    private void initView(Context context) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);

        // Width is 80% of the screen width from ScreenUtils; for example 1080 px gives 864 px, and
        // the height follows the content.
        int width = (int) (ScreenUtils.getScreenWidth(context)*0.8);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    /**
     * The callback fires immediately if a view was inflated; otherwise the listener is only kept.
     */
    public void setCurrentViewListener(ICallbackViewListener iCallbackViewListener) {
        this.listener = iCallbackViewListener;
        if (null != contentView) {
            listener.currentView(contentView);
        }
    }

    public interface ICallbackViewListener {
        void currentView(View view);
    }
}
