/*
 * Shows a bottom-sheet list of scanned waybills for the user to confirm or cancel a sign-off, and
 * reports the choice through OnResultListener. The constructor inflates the layout, binds the
 * views and calls initView, which fills the list, wires the buttons and the dismiss listener and
 * sizes the window. The mConfirmed flag is shared between the confirm button and the dismiss
 * listener so that closing after a confirm is not also reported as a cancel. onStart expands the
 * sheet when a BottomSheetBehavior could be found.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class SignConfirmDialog2 extends BottomSheetDialog {
    private final List<ScanDataTemp> mDatas;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mBtnCancel, mBtnConfirm;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private OnResultListener onResultListener = null;
    private BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    private CoordinatorLayout mLlContainer;
    private LinearLayout mLlBottom;
    /**
     * Set to true only by the confirm button just before it dismisses; the dismiss listener reads
     * it to skip onCancel and then resets it to false so a later showing starts unconfirmed.
     */
    private boolean mConfirmed = false;

    public SignConfirmDialog2(Context context, List<ScanDataTemp> datas) {
        super(context, R.style.ChooseDataDialog);

        mDatas = datas;

        View v = View.inflate(context, R.layout.dialog_sign_confirm, null);
        setContentView(v);

        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mBtnCancel = (QMUIRoundButton) v.findViewById(R.id.btnCancel);
        mBtnConfirm = (QMUIRoundButton) v.findViewById(R.id.btnConfirm);
        mLlBottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
        mLlContainer = (CoordinatorLayout) v.findViewById(R.id.ll_container);

        initView(context, datas);

        // After setContentView, BottomSheetDialog places the content inside its own FrameLayout
        // bottom sheet; the behavior is taken from that parent and stays null if the parent is
        // something else, in which case onStart skips expanding.
        if (v.getParent() instanceof FrameLayout) {
            mBottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) v.getParent());
        }
    }

    private void initView(Context context, List<ScanDataTemp> datas) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built over mDatas, the list passed to the constructor, and each row shows
        // the waybill number, a charge label and an amount.
        mAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.item_dialog_sign_confirm, mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, ScanDataTemp item) {
                holder.setText(R.id.tv_waybillNo, item.getWaybillNo());

                // An empty amount string counts as 0; a non-empty one is parsed with
                // Double.parseDouble, which throws NumberFormatException on non-numeric text.
                double costCashFormat = 0;
                if (!TextUtils.isEmpty(item.getCodAmount())) {
                    costCashFormat = Double.parseDouble(item.getCodAmount());
                }

                double costColFormat = 0;
                if (!TextUtils.isEmpty(item.getFreightCollectAmount())) {
                    costColFormat = Double.parseDouble(item.getFreightCollectAmount());
                }

                // The COD flag wins over the freight-collect flag: a row with both set shows the
                // COD label and COD amount, for example codAmount "12.5" gives
                // getFormatterNum(12.5). A row with neither shows a blank label and the fixed text
                // "0.00".
                if (item.getIsCod()) {
                    holder.setText(R.id.tv_type, "代收");
                    holder.setText(R.id.tv_money, CommonUtils.getFormatterNum(costCashFormat));
                } else if (item.getIsFreightCollect()) {
                    holder.setText(R.id.tv_type, "到付");
                    holder.setText(R.id.tv_money, CommonUtils.getFormatterNum(costColFormat));
                } else {
                    holder.setText(R.id.tv_type, "");
                    holder.setText(R.id.tv_money, "0.00");
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);


        // Cancel closes the sheet and notifies the listener; the dismiss listener below also runs
        // for this dismissal.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        // Tapping the toolbar or the container closes the sheet without a direct callback, so the
        // only notice is the dismiss listener's onCancel.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setCanceledOnTouchOutside(true);
        setCancelable(true);

        /**
         * 处理dialog消失之后回调
         */
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SignConfirmDialog2.this.dismiss();
                // Any dismissal not started by the confirm button, such as back, an outside touch,
                // the toolbar or the container, is reported as a cancel.
                if (onResultListener != null && !mConfirmed) {
                    onResultListener.onCancel();
                }
                mConfirmed = false;
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss so that the dismiss listener sees this close
                // as a confirm and does not also send onCancel.
                mConfirmed = true;
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onConfirm();
                }
            }
        });
        // Anchors the window to the bottom, full width and content height, with the shared bottom
        // slide animation.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces only the confirm button text; the cancel text comes from the layout.
     */
    public void setConfirmText(String s) {
        mBtnConfirm.setText(s);
    }

    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Opens the sheet fully instead of at its collapsed peek height each time it starts.
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
