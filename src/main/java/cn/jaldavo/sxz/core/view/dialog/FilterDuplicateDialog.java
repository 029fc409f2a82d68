/*
 * Bottom-anchored dialog that lists waybills removed from an entry, with one section for issue
 * items and one for already-signed items. Each section appears only when its list in the bean is
 * non-empty. The constructor inflates the layout and fills each section's RecyclerView through
 * initRecyclewView. initView then wires the two buttons and places the window. Both buttons
 * dismiss the dialog first and then notify the optional OnResultListener, so callers react after
 * the dialog is gone.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.delivery.bean.FilterduplicateBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

/**
 * 过滤弹窗
 */
public class FilterDuplicateDialog extends Dialog {

    private LinearLayout llIssue;
    private LinearLayout llSign;
    private RecyclerView rvIssue;
    private RecyclerView rvSign;
    private BaseQuickAdapter<Delivery, BaseViewHolder> mAdapter = null;
    private QMUIRoundButton mBtnCancel;
    private QMUIRoundButton mBtnConfirm;
    private OnResultListener onResultListener = null;
    private LinearLayout mLlContainer;
    private LinearLayout mLlBottom;
    private TextView tvSignTitle;
    /**
     * Holds the issue and signed lists, which are read only in the constructor, so changing the
     * bean later does not change what the dialog shows.
     */
    private final FilterduplicateBean mDatas;

    /**
     * Callback for the two buttons; either method runs after dismiss() has been called.
     */
    public interface OnResultListener {
        void onCancel();

        void onConfirm();
    }

    public FilterDuplicateDialog(Context context, FilterduplicateBean datas) {
        super(context, R.style.ChooseDataDialog);
        mDatas = datas;
        final View view = View.inflate(context, R.layout.dialog_filter_duplicate, null);
        setContentView(view);

        rvIssue = view.findViewById(R.id.rvIssue);
        rvSign = view.findViewById(R.id.rvSign);
        mBtnCancel = (QMUIRoundButton) view.findViewById(R.id.btnCancel);
        mBtnConfirm = (QMUIRoundButton) view.findViewById(R.id.btnConfirm);
        mLlBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        // These three views are looked up through the dialog itself, which works because
        // setContentView has already run.
        llIssue =  findViewById(R.id.llIssue);
        llSign =  findViewById(R.id.llSign);
        tvSignTitle =  findViewById(R.id.tvSignTitle);


        // A null or empty list hides the whole section, so an empty list is never shown; for
        // example, 0 issue items and 2 signed items shows only the signed section.
        if (datas.getIssueList()!=null&&datas.getIssueList().size()>0){
            llIssue.setVisibility(View.VISIBLE);
            //问题件
            initRecyclewView(context,rvIssue,mDatas.getIssueList(),true);
        }else {
            llIssue.setVisibility(View.GONE);
        }
        if (datas.getSignList()!=null&&datas.getSignList().size()>0){
            llSign.setVisibility(View.VISIBLE);
            // The title embeds the signed count, so 3 signed waybills give a title ending in
            // (共3单).
            tvSignTitle.setText("以下运单不可录入，已自动移除(共"+mDatas.getSignList().size()+"单)");
            //已签收
            initRecyclewView(context,rvSign,mDatas.getSignList(),false);
        }else {
            llSign.setVisibility(View.GONE);
        }

        FrameLayout parent = (FrameLayout) view.getParent();
        initView();
    }

    public void setLeftContent(String content) {
        mBtnCancel.setText(content);
    }

    public void setRightContent(String content) {
        mBtnConfirm.setText(content);
    }

    public void setLeftGone(boolean leftGone) {
        mBtnCancel.setVisibility(leftGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Attaches a vertical list whose rows show the waybill number, a type label and a reason,
     * where isIssue chooses the orange issue texts or the red signed texts. Each call replaces
     * mAdapter, so once both sections are built it refers to the signed-section adapter.
     */
    private void initRecyclewView(Context context, RecyclerView recyclerView, List<Delivery> list, boolean isIssue) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.item_dialog_filter_duplicate, list) {
            @Override
            protected void convert(BaseViewHolder helper, Delivery item) {
                helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
                helper.setText(R.id.tv_type, isIssue?"问题件":"已签收");
                helper.setTextColor(R.id.tv_type, CommonUtils.getColor(isIssue?R.color.color_FFAE45:R.color.color_ED0000));
                helper.setText(R.id.tv_info, isIssue?"本机5分钟内扫描":"已完成签收");
            }
        });
    }

    private void initView() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }

            }
        });
        // Outside taps and the back key also close the dialog, but through paths that never call
        // OnResultListener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mBtnConfirm.setOnClickListener(v -> {
            dismiss();
            if (onResultListener != null) {
                onResultListener.onConfirm();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FilterDuplicateDialog.this.dismiss();
            }
        });

        // Anchors the window to the bottom edge at full width with height fitted to content, using
        // the comm_bottom_dialog_anim animations.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same effect as setRightContent: both set the confirm button's label.
     */
    public void setConfirmText(String text) {
        mBtnConfirm.setText(text);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
