/*
 * Shows a full-window dialog, pinned to the bottom, that lists deliveries by waybill number and
 * reports which row was tapped. onCreate binds the views, wires the dim shade to close the dialog,
 * and feeds the list into a quick adapter. Any close goes through the dismiss listener, so a row
 * tap calls onResult and then onDismiss, while a shade tap calls only onDismiss. The title view
 * exists only after onCreate, so setTittle works only once the dialog has been shown.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.Delivery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BottomListSheetDialog extends Dialog {
    RecyclerView mRecyclerView;
    TextView titleView;
    ImageView shadeView;
    private BaseQuickAdapter<Delivery, BaseViewHolder> mAdapter;
    private final OnClickFinishListener mFinishListener;
    private final List<Delivery> mList;
    private final   Context mContext;

    public interface OnClickFinishListener {
        void onDismiss();
        void onResult(int postion);
    }

    /**
     * titleView is bound in onCreate, so calling this before show() has no view to write to.
     */
    public void setTittle(String text){
        titleView.setText(CommonUtils.checkIsEmpty(text));
    }

    public BottomListSheetDialog(Context context, List<Delivery> deliveries, OnClickFinishListener finishListener) {
        super(context, R.style.ActDialogStyle2);
        mContext = context;
        mFinishListener = finishListener;
        mList = deliveries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_dialog_bottom_list);
        titleView = findViewById(R.id.titleView);
        shadeView = findViewById(R.id.shadeView);
        mRecyclerView = findViewById(R.id.recyclerView);
        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also turns cancelable on, so this later call is what
        // leaves the back key unable to cancel; the shade and the rows are the ways to close.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mFinishListener != null) mFinishListener.onDismiss();
            }
        });
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        // The window takes no key focus, so key events go to the window behind it rather than to
        // this dialog.
        win.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Filling the screen lets the layout's shade view cover everything outside the list, so a
        // tap there reaches the shade's click handler.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter =new BaseQuickAdapter<Delivery, BaseViewHolder>(R.layout.rcv_item_bottom_list,mList) {

            @Override
            protected void convert(BaseViewHolder helper, Delivery item) {
                helper.setText(R.id.item_name, item.getWaybillNo());
                // The position is read when the row is bound, and that index is the one passed to
                // onResult.
                final int position = helper.getAdapterPosition();
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a row tap does nothing and the dialog stays open.
                        if (mFinishListener != null) {
                            mFinishListener.onResult(position);
                            dismiss();
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void dismiss() {
        // The dismiss listener set in onCreate tells the listener of the close.
        super.dismiss();
    }
}
