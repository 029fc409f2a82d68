/*
 * Lists OutOfAreaBean records (index, bill code and area work-status description) in a bottom
 * sheet and asks the user to confirm or cancel. The constructor inflates the layout and looks up
 * its views and the sheet behavior; initView then binds the adapter and button handlers and sets
 * up the bottom-anchored window. Confirm and cancel both dismiss first and then call the
 * OnResultListener if one is set. Taps on the toolbar, the container or outside close the sheet
 * without a callback, and onStart expands the sheet each time it starts.
 */
package cn.jaldavo.sxz.core.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OutOfAreaBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class PrintAlartDialog extends BottomSheetDialog {

    RecyclerView recyclerView;
    Button btnCancel;
    Button btnConfirm;
    Toolbar toolbar;
    CoordinatorLayout llContainer;

    /**
     * Kept as given; the adapter is built directly on this list.
     */
    private final List<OutOfAreaBean> mDatas;
    private BaseQuickAdapter<OutOfAreaBean, BaseViewHolder> mAdapter = null;
    private BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    private OnResultListener onResultListener = null;

    public PrintAlartDialog(@NonNull Context context, List<OutOfAreaBean> data) {
        super(context, R.style.ChooseDataDialog);
        mDatas = data;
        View view = View.inflate(context, R.layout.dialog_print_alart, null);
        setContentView(view);
        recyclerView = findViewById(R.id.recyclerView);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        toolbar = findViewById(R.id.toolbar);
        llContainer = findViewById(R.id.ll_container);

        // A behavior is obtained only for a FrameLayout parent; otherwise mBottomSheetBehavior
        // stays null and onStart leaves the sheet as it opens.
        if (view.getParent() instanceof FrameLayout) {
            mBottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
        // Must follow the view lookups above, because initView attaches handlers to these fields.
        initView(context, mDatas);
    }

    private void initView(Context context, List<OutOfAreaBean> datas) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<OutOfAreaBean, BaseViewHolder>(R.layout.print_rcv_item_bottom_list,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, OutOfAreaBean order) {
                // The empty-string prefix makes setText receive text rather than an int, which
                // would be taken as a string resource id.
                helper.setText(R.id.item_position,""+order.getIndex());
                // Text fields pass through CommonUtils.checkIsEmpty before being displayed.
                helper.setText(R.id.item_willNo, CommonUtils.checkIsEmpty(order.getBillCode()));
                helper.setText(R.id.item_tip,CommonUtils.checkIsEmpty(order.getDispAreaWorkStatusDescription()));
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The sheet is already dismissed when the listener runs, so a listener that opens another
        // screen does so with this sheet gone.
        btnCancel.setOnClickListener(view -> {
            dismiss();
            if (onResultListener != null)
                onResultListener.onCancel();

        });
        // Taps on the toolbar or the outer container behave like a plain close and do not notify
        // the listener.
        toolbar.setOnClickListener(view -> dismiss());
        llContainer.setOnClickListener(view -> dismiss());
        btnConfirm.setOnClickListener(view -> {
            dismiss();
            if (onResultListener != null)
                onResultListener.onConfirm();

        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(dialogInterface -> {
            dismiss();
        });
        Window window = getWindow();
        // Bottom gravity plus the bottom animation style make the sheet enter from the lower edge,
        // sized by the layout call that follows.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        //宽度铺满屏幕，高度自适应
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
    }


    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * btnConfirm is looked up in the constructor, so the label can be changed any time after
     * construction, before or after showing.
     */
    public void setComfirmText(String text) {
        btnConfirm.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Expands the sheet fully whenever it starts, so the whole list and both buttons are
        // visible instead of the collapsed height.
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    /**
     * Called only from the two buttons; closing by outside tap, toolbar, container or back does
     * not reach it.
     */
    public interface OnResultListener {
        void onCancel();
        void onConfirm();
    }
}
