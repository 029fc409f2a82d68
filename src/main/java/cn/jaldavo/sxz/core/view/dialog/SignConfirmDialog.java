/*
 * Lists scanned waybills in a bottom sheet so the user can confirm them before signing, with one
 * of two row formats chosen at construction: a weight reminder or a collect amount. The caller
 * registers an OnResultListener. The confirm button reports onConfirm, and every other way of
 * closing reports onCancel through the dismiss listener. mConfirmed is the shared state that keeps
 * a confirm from also reporting onCancel. The sheet opens fully expanded in onStart.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class SignConfirmDialog extends BottomSheetDialog {

    private Toolbar mToolbar = null;
    private RecyclerView mRecyclerView = null;
    private QMUIRoundButton mBtnCancel = null;
    private QMUIRoundButton mBtnConfirm = null;
    private LinearLayout mLlBottom = null;
    private CoordinatorLayout mLlContainer = null;

    /**
     * Bound directly as the adapter's data, so the list passed in is the one displayed.
     */
    private final List<ScanDataTemp> mDatas;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    /**
     * Fixed at construction; it picks both the column header text and the row format.
     */
    private boolean isTipWeight = false;
    /**
     * Set only by confirm and cleared at the end of each dismissal, so a dialog shown again
     * reports onCancel normally.
     */
    private boolean mConfirmed = false;

    public SignConfirmDialog(Context context, List<ScanDataTemp> mDatas) {
        this(context, mDatas, false);
    }

    public SignConfirmDialog(Context context, List<ScanDataTemp> mDatas, boolean isTipWeight) {
        super(context, R.style.ChooseDataDialog);
        this.mDatas = mDatas;
        this.isTipWeight = isTipWeight;

        View view = View.inflate(context, R.layout.dialog_sign_confirm, null);
        setContentView(view);
        mToolbar = view.findViewById(R.id.toolbar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBtnCancel = view.findViewById(R.id.btnCancel);
        mBtnConfirm = view.findViewById(R.id.btnConfirm);
        mLlBottom = view.findViewById(R.id.ll_bottom);
        mLlContainer = view.findViewById(R.id.ll_container);

        TextView tv_value_des = view.findViewById(R.id.tv_value_des);
        // The header is set before initView, while the view is still at hand in the constructor.
        tv_value_des.setText(isTipWeight ? "提示" : "金额/元");

        initView(context);

        // The behavior is looked up after setContentView, since only then does the view have the
        // sheet's parent.
        FrameLayout parent = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
    }

    private void initView(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.item_dialog_sign_confirm, mDatas) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, ScanDataTemp item) {
                baseViewHolder.setText(R.id.tv_waybillNo, item.getWaybillNo());
                if (isTipWeight) {
                    baseViewHolder.setText(R.id.tv_type, "重量提醒");
                    baseViewHolder.setText(R.id.tv_money, item.getInputWeight() + "kg");
                } else {

                    // An empty amount counts as 0. Any other text goes to Double.parseDouble,
                    // which throws on non-numeric input while the row is bound.
                    double codAmount = TextUtils.isEmpty(item.getCodAmount()) ? 0 : Double.parseDouble(item.getCodAmount());
                    double freightCollectAmount = TextUtils.isEmpty(item.getFreightCollectAmount()) ? 0 : Double.parseDouble(item.getFreightCollectAmount());
                    // Cash-on-delivery wins over freight collect when both flags are set; a row
                    // with neither shows a blank type and "0.00".
                    if (item.getIsCod()) {
                        baseViewHolder.setText(R.id.tv_type, "代收");
                        baseViewHolder.setText(R.id.tv_money, CommonUtils.getFormatterNum(codAmount));
                    } else if (item.getIsFreightCollect()) {
                        baseViewHolder.setText(R.id.tv_type, "到付");
                        baseViewHolder.setText(R.id.tv_money,CommonUtils.getFormatterNum(freightCollectAmount));
                    } else {
                        baseViewHolder.setText(R.id.tv_type, "");
                        baseViewHolder.setText(R.id.tv_money, "0.00");
                    }


                }

            }
        };

        mRecyclerView.setAdapter(mAdapter);

        /**
         * 取消按钮
         */
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports onCancel here and then again from the dismiss listener, since
                // mConfirmed is still false.
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        // 标题栏关闭
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击容器关闭
        mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 确定按钮
         */
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before onConfirm runs. The dismiss listener below still fires
                // for this close, but calls no onCancel.
                mConfirmed = true;
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onConfirm();
                }
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close reaches this listener and calls onCancel, except a close made by
                // confirm: cancel, toolbar, container tap, outside tap or back key.
                dismiss();
                if (onResultListener != null && !mConfirmed) {
                    onResultListener.onCancel();
                }
                mConfirmed = false;
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim); //设置窗口弹出动画
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only valid after construction, because the button is found in the constructor.
     */
    public void setConfirmText(String text) {
        mBtnConfirm.setText(text);
    }

    private OnResultListener onResultListener = null;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onCancel();
        void onConfirm();
    }

    private BottomSheetBehavior<FrameLayout> mBehavior;

    /**
     * Expands the sheet at each start instead of leaving it at its peek height; skipped when the
     * constructor found no FrameLayout parent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

}
