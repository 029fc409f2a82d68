/*
 * Shows a title and a body text in a full-width bottom sheet that opens fully expanded. The
 * constructor stores both strings, then inflates and installs the layout, and only then fills the
 * views. After setContentView the layout sits inside the sheet's FrameLayout. The
 * BottomSheetBehavior of that frame is kept so onStart can expand the sheet each time it is shown.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class StarInfoDialog extends BottomSheetDialog {


    private TextView tv_title;

    private TextView tvContent;


    private String title;
    private String content;

    /**
     * Null when the content's parent is not a FrameLayout; onStart then leaves the sheet state
     * alone.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;


    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public StarInfoDialog(Context context, String title, String content) {
        super(context, R.style.ChooseDataDialog);
        // Assigned before initView, which reads both fields to fill the text views.
        this.title = title;
        this.content = content;
        View view = View.inflate(context, R.layout.dialog_star_info, null);
        this.setContentView(view);
        initView(view);
        FrameLayout view1 = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from(((FrameLayout) view.getParent()));
        }
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tvContent);
        // Looked up on the dialog rather than on the inflated view; both work because
        // setContentView has already run.
        View iv_bg_root = findViewById(R.id.close);
        iv_bg_root.setOnClickListener(view1 -> {
            dismiss();
        });

        tv_title.setText(CommonUtils.checkIsEmpty(title));
        tvContent.setText(CommonUtils.checkIsEmpty(content));
        // Tapping outside or pressing back closes the sheet, as does the close view.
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
            // Expanding on every start keeps a tall body from stopping at the collapsed peek
            // height.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

}
