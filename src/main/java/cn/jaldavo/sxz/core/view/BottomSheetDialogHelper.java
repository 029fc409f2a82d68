/*
 * Shows a bottom-sheet dialog as soon as it is constructed, listing a copy of the given strings in
 * a RecyclerView with a cancel button. Tapping cancel or an item dismisses the dialog. An item tap
 * then reports the item's text and position to the listener, which is read at tap time and so may
 * be set after construction.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialogHelper {
    private BottomSheetDialog dialog;
    private List<String> list = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public BottomSheetDialogHelper(List<String> list, Context context) {
        // The strings are copied into this helper's own list, so later changes to the caller's
        // list do not change the rows shown.
        this.list.addAll(list);
        initView(context);
    }

    private void initView(Context context) {
        dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(view);
        // The dialog is shown before the list is attached, and the rows fill in once the adapter
        // is set.
        dialog.show();
        ((TextView) view.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        initRecyclerView(context, view);
    }

    private void initRecyclerView(Context context, View view) {
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new RecyclerSpace(1));
        rv.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_sheet, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv, item);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The dialog is dismissed before the callback, so the listener runs while the
                // sheet is already closing.
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(list.get(i), i);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String data, int location);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
