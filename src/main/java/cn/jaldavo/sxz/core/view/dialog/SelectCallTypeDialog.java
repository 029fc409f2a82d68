/*
 * Shows a bottom sheet listing call types, with a tick on the selected one. Tapping a row clears
 * every tick, reports the chosen entry, saves its type through NetCallcache, ticks it, refreshes
 * the list and closes the sheet. The caller's CallTypeBean objects are changed in place, so the
 * tick state stays with the list that was passed in. The constructor records the sheet's
 * BottomSheetBehavior, which onStart uses to open the sheet fully expanded.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallTypeBean;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallcache;
import cn.jaldavo.sxz.core.ui.netPhone.NetPhoneActivity;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class SelectCallTypeDialog extends BottomSheetDialog {

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private RelativeLayout closeAction;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;

    private OnResultListener onResultListener = null;

    public SelectCallTypeDialog(NetPhoneActivity context, List<CallTypeBean> listData, OnResultListener onResultListener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = onResultListener;
        View view = View.inflate(context, R.layout.dialog_select_calltype, null);
        closeAction = (RelativeLayout) view.findViewById(R.id.closeAction);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // setContentView must run before the parent lookup below, because the dialog places the
        // view inside its bottom-sheet container only here.
        setContentView(view);
        initView(context, listData);
        FrameLayout bottomSheet = view.getParent() instanceof FrameLayout ? (FrameLayout) view.getParent() : null;
        // If the parent is not a FrameLayout, mBehavior stays null and onStart leaves the sheet
        // state alone.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
    }

    private void initView(Context context, List<CallTypeBean> listData) {
        BaseQuickAdapter<CallTypeBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<CallTypeBean, BaseViewHolder>(R.layout.dialog_call_type, listData) {
            @Override
            protected void convert(BaseViewHolder helper, CallTypeBean item) {
                // The tick mirrors isCheck(), and empty text fields keep what the layout already
                // shows.
                helper.setVisible(R.id.checked, item.isCheck());
                if (!TextUtils.isEmpty(item.getTitle())) {
                    helper.setText(R.id.tv_title, item.getTitle());
                }
                if (!TextUtils.isEmpty(item.getTag())) {
                    helper.setText(R.id.tv_second, item.getTag());
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    helper.setText(R.id.tv_hint, item.getContent());
                }
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Positions outside the list are ignored. For a list of 3, tapping position 1
                // clears items 0 and 2 and marks item 1.
                if (listData != null && listData.size() > position) {
                    for (CallTypeBean callTypeBean : listData) {
                        callTypeBean.setCheck(false);
                    }
                    // When the tapped entry is null, the ticks are already cleared, but no
                    // callback runs and the sheet stays open.
                    if (listData.get(position) != null) {
                        // onResultListener is called without a null check, so a listener must be
                        // set before any row is tapped.
                        onResultListener.onCheck(listData.get(position));
                        NetCallcache.savaCallType(listData.get(position).getType());
                        listData.get(position).setCheck(true);
                        baseQuickAdapter.notifyDataSetChanged();
                        dismiss();
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);

        closeAction.setOnClickListener(view -> {
            dismiss();
        });

        // The sheet can be closed by tapping outside it, by back, or through closeAction.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });
        // Pins the window to the bottom with the shared slide animation and full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the listener that row taps use, since the click handler reads this field at tap
     * time.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            // Expands the sheet on every start, so it does not open at its collapsed peek height.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public interface OnResultListener {
        void onCheck(CallTypeBean typeCode);
    }
}
