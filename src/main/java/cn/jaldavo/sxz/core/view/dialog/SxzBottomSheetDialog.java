/*
 * Hosts any layout resource in a full-width bottom sheet that opens expanded, and hands the
 * inflated root to a caller so it can find and fill its own views. The layout constructor inflates
 * and installs the view and applies the cancel and window settings. It then reads the sheet
 * behavior from the view's FrameLayout parent, which onStart uses to expand the sheet. The
 * context-only constructor does none of this, so there is no view to hand out.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.jaldavo.sxz.core.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SxzBottomSheetDialog extends BottomSheetDialog {



    private View contentView;

    /**
     * Set only by the layout constructor; otherwise null, and onStart then skips expansion.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private ICallbackViewListener listener;


    public SxzBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public SxzBottomSheetDialog(Context context, int layoutId) {
        super(context, R.style.ChooseDataDialog);
        contentView = View.inflate(context, layoutId, null);
        this.setContentView(contentView);
        initView(context);
        FrameLayout view1 = (FrameLayout) contentView.getParent();
        if (contentView.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from(((FrameLayout) contentView.getParent()));
        }
    }

    private void initView(Context context) {

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    /**
     * Calls back at once with the inflated root; when there is no content view the listener is
     * only stored.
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
