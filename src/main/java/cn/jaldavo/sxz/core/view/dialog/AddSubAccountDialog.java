/*
 * Bottom-sheet dialog for picking a duration from a caller-given list of day counts and an account
 * type from six fixed labels, each shown in a three-column grid. Each grid keeps one selected
 * index, starting at 0, which its adapter compares with the row position to colour the chosen
 * cell. Tapping a cell moves that index and redraws that grid. Confirm passes the selected
 * duration as text and the selected type label to the listener and closes, while cancel just
 * closes; onStart opens the sheet fully expanded.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddSubAccountDialog extends BottomSheetDialog implements View.OnClickListener {

    private RecyclerView recyclerTime;
    private RecyclerView recyclerType;
    private Button btnCancle;
    private Button btnConfirm;

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private Context mContext;
    /**
     * The constructor adds the caller's values to this list, so later changes to the caller's list
     * do not reach the dialog.
     */
    private List<Integer> times = new ArrayList<>();
    String[] types = new String[]{"小件员", "扫描员", "操作员", "客服", "驿站", "市场客户"};//子账号类型

    /**
     * 选中位置
     */
    private int mSelectTimeIndex = 0;
    /**
     * Index into types. Like the time index, it starts at 0, so the first cell of each grid is
     * preselected without a tap.
     */
    private int mSelectTypeIndex = 0;

    public AddSubAccountDialog(Context context, List<Integer> times) {
        super(context, R.style.ChooseDataDialog);
        mContext = context;
        this.times.addAll(times);
        // Tapping outside the sheet dismisses it, like cancel, without notifying the listener.
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_add_sub_account, null);
        setContentView(view);
        FrameLayout parent = (FrameLayout) view.getParent();

        // mBehavior stays null when the content's parent is not a FrameLayout, and onStart then
        // skips expanding.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
        recyclerTime = view.findViewById(R.id.recycle_time);
        recyclerType = view.findViewById(R.id.recycle_type);
        // Both grids use three columns with 10dp spacing, so the six types fill two rows.
        recyclerTime.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerTime.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(10)));
        recyclerType.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerType.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(10)));
        btnCancle = view.findViewById(R.id.btn_cancle);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnCancle.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        setData();
    }

    /**
     * 设置选项数据
     */
    private void setData() {
        BaseQuickAdapter<Integer, BaseViewHolder> timeAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_add_sub_list_dialog,times) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                TextView tv = helper.getView(R.id.tv);
                // Shows for example 7 as "7天", while confirm reports only the number "7".
                tv.setText(item + "天");
                // The selected cell gets a #FFE5D1 background with #FF6800 text, and the rest get
                // #F5F5F5 with #222222.
                if (mSelectTimeIndex == helper.getLayoutPosition()) {
                    tv.setBackgroundColor(Color.parseColor("#FFE5D1"));
                    tv.setTextColor(Color.parseColor("#FF6800"));
                } else {
                    tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    tv.setTextColor(Color.parseColor("#222222"));
                }
            }
        };
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectTimeIndex = position;
                // Redraws the whole grid so the previously selected cell loses its colour too.
                timeAdapter.notifyDataSetChanged();
            }
        });
        recyclerTime.setAdapter(timeAdapter);


        // The six labels fill one cell each, in array order.
        BaseQuickAdapter<String, BaseViewHolder> typeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_sub_list_dialog,Arrays.asList(types)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv = helper.getView(R.id.tv);
                tv.setText(item);
                if (mSelectTypeIndex == helper.getLayoutPosition()) {
                    tv.setBackgroundColor(Color.parseColor("#FFE5D1"));
                    tv.setTextColor(Color.parseColor("#FF6800"));
                } else {
                    tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    tv.setTextColor(Color.parseColor("#222222"));
                }
            }
        };
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectTypeIndex = position;
                typeAdapter.notifyDataSetChanged();
            }
        });
        recyclerType.setAdapter(typeAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            // Sets the sheet to expanded when it starts, so it opens at full height rather than
            // the default collapsed state.
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancle) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            if (mListener != null) {
                // Example: with times [7, 30, 90], tapping the second time cell and the fourth
                // type cell gives onSelect("30", "客服"). times must be non-empty, since index 0 is
                // read even with no tap.
                mListener.onSelect(times.get(mSelectTimeIndex).toString(), types[mSelectTypeIndex]);
            }
            dismiss();
        }
    }

    /**
     * Set through setOnSelectListener; without one, confirm just closes the dialog.
     */
    onSelectListener mListener;

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public interface onSelectListener {
        void onSelect(String time, String type);
    }
}
