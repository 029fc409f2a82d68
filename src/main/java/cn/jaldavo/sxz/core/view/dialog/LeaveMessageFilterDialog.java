/*
 * A bottom-sheet filter for leave messages that collects a reply status, a message type and a
 * start and end time, and reports them as four strings through onSelectListener. The constructor
 * inflates the layout and sets up two three-column grids and the buttons. It then calls setData to
 * build both adapters and setPickerView to build one time picker that both time buttons share.
 * Grid clicks update a selected index, which drives the highlight, and the matching filter string.
 * Confirm and reset both call the listener and dismiss; reset first restores the defaults.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.scan.utils.DpUtil;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LeaveMessageTypeInfo;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveMessageFilterDialog extends BottomSheetDialog implements View.OnClickListener {

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private Context mContext;
    private RecyclerView recyclerStatus;
    private RecyclerView recyclerType;
    private Button btnReset;
    private Button btnConfirm;
    private QMUIRoundButton mBtnStart;
    private QMUIRoundButton mBtnEnd;
    /**
     * A cell's position in this array becomes the status value sent out: position 0 gives "", 1
     * gives "1" and 2 gives "2".
     */
    String[] status = {"全部", "未回复", "已回复"};
    BaseQuickAdapter statusAdapter;
    BaseQuickAdapter typesAdapter;
    private List<LeaveMessageTypeInfo> types = new ArrayList<>();
    /**
     * The default status index 1 and mSelectStatus "1" are kept as a pair, and reset restores
     * exactly this pair.
     */
    private int mSelectStatusIndex = 1;
    private int mSelectTypeIndex = 0;

    private String mSelectStatus = "1";
    /**
     * An empty string here and in the two time fields means that no value was picked, and it is
     * passed to the listener unchanged.
     */
    private String mSelectTypesId = "";
    private String mSelectStartTime = "";
    private String mSelectEndTime = "";
    onSelectListener mListener;

    public LeaveMessageFilterDialog(Context context) {
        super(context, R.style.ChooseDataDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_leave_message_filter, null);
        setContentView(view);
        // The behaviour is only captured when the content view's parent is a FrameLayout; onStart
        // uses it to expand the sheet and skips that step when it is null.
        FrameLayout bottomSheet = (FrameLayout) view.getParent();
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
        recyclerStatus = view.findViewById(R.id.recycle_status);
        recyclerType = view.findViewById(R.id.recycle_type);
        recyclerStatus.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerStatus.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(10)));
        recyclerType.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerType.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(10)));
        btnReset = view.findViewById(R.id.btn_reset);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        mBtnStart = view.findViewById(R.id.btn_start);
        mBtnEnd = view.findViewById(R.id.btn_end);
        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_end).setOnClickListener(this);
        // setData needs both RecyclerViews found first, and setPickerView runs after mBtnStart and
        // mBtnEnd are assigned because its callback writes into them.
        setData();
        setPickerView();
    }

    private void setData() {
        statusAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_sub_list_dialog, Arrays.asList(status)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tvNum = helper.getView(R.id.tv);
                tvNum.setTextSize(14);
                tvNum.setText(item);
                ViewGroup.LayoutParams layoutParams = tvNum.getLayoutParams();
                layoutParams.height = DpUtil.dp2px(LeaveMessageFilterDialog.this.getContext(), 32);
                tvNum.setLayoutParams(layoutParams);
                // The highlight compares the stored index with the layout position, and each click
                // calls notifyDataSetChanged so every cell is rebound and the old highlight is
                // cleared.
                if (mSelectStatusIndex == helper.getLayoutPosition()) {
                    tvNum.setBackgroundResource(R.drawable.bg_ly_filter_select);
                    tvNum.setTextColor(Color.parseColor("#FF6F00"));
                } else {
                    tvNum.setBackgroundResource(R.drawable.bg_ly_filter_normal);
                    tvNum.setTextColor(Color.parseColor("#333333"));
                }
            }
        };
        statusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectStatusIndex = position;
                statusAdapter.notifyDataSetChanged();
                // Positions 1 and 2 become "1" and "2", and position 0 becomes "", so no status
                // filter is applied.
                if (position > 0)
                    mSelectStatus = String.valueOf(position);
                else {
                    mSelectStatus = "";
                }
            }
        });
        recyclerStatus.setAdapter(statusAdapter);
        // The adapter is backed by the same types list that setTypeData later refills, so the list
        // object must stay the same instance.
        typesAdapter = new BaseQuickAdapter<LeaveMessageTypeInfo, BaseViewHolder>(R.layout.item_add_sub_list_dialog, types) {
            @Override
            protected void convert(BaseViewHolder helper, LeaveMessageTypeInfo item) {
                TextView tv = helper.getView(R.id.tv);
                tv.setText(item.getMessageTypeName());
                tv.setTextSize(14);
                ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                layoutParams.height = DpUtil.dp2px(LeaveMessageFilterDialog.this.getContext(), 32);
                tv.setLayoutParams(layoutParams);
                // Index 0 highlights the first type by default, but mSelectTypesId stays "" until
                // a type cell is actually clicked.
                if (mSelectTypeIndex == helper.getLayoutPosition()) {
                    tv.setBackgroundResource(R.drawable.bg_ly_filter_select);
                    tv.setTextColor(Color.parseColor("#FF6F00"));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_ly_filter_normal);
                    tv.setTextColor(Color.parseColor("#333333"));
                }
            }
        };
        typesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectTypeIndex = position;
                typesAdapter.notifyDataSetChanged();
                // The id is read from the list at the clicked position, so it always matches the
                // highlighted cell.
                mSelectTypesId = types.get(position).getMessageTypeId();
            }
        });
        recyclerType.setAdapter(typesAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Expanding in onStart makes the whole filter sheet visible on each show, without the user
        // dragging it up.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    TimePickerView pvTime;

    private void setPickerView() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();//系统当前时间
        // The pickable range runs from two years before now up to the current time. Adding 0 days
        // leaves endDate at the present moment.
        startDate.add(Calendar.YEAR, -2); // 日期减2年

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 0);


        // One picker serves both time buttons. The View passed in is the one given to show(), so
        // its id decides which field is written, and the time is stored at minute precision.
        pvTime = new TimePickerBuilder(mContext, (Date date, View v) -> {//选中事件回调
            int id = v.getId();
            if (id == R.id.btn_start) {
                String startStr = DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm");
                mBtnStart.setText(startStr);
                mSelectStartTime = startStr;
            } else if (id == R.id.btn_end) {
                String endStr = DateUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm");
                mBtnEnd.setText(endStr);
                mSelectEndTime = endStr;
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView(null)
                .isDialog(true)
                .setTimeSelectChangeListener(date -> {

                })
                .build();
        // The picker initially points at the current time, the top of the allowed range.
        pvTime.setDate(endDate);
    }

    /**
     * The incoming list is copied into the list the adapter holds, so the caller's list can change
     * later without affecting the grid; mSelectTypeIndex is left as it is.
     */
    public void setTypeData(List<LeaveMessageTypeInfo> types) {
        this.types.clear();
        this.types.addAll(types);
        typesAdapter.setNewData(this.types);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancle) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            if (mListener != null) {
                // Confirm reports whatever is currently held, including untouched defaults such as
                // status "1".
                mListener.onSelect(mSelectStatus, mSelectTypesId, mSelectStartTime, mSelectEndTime);
            }
            dismiss();
        } else if (id == R.id.btn_start) {
            pvTime.show(mBtnStart);
        } else if (id == R.id.btn_end) {
            pvTime.show(mBtnEnd);
        } else if (id == R.id.btn_reset) {
            // Reset restores the defaults, button texts and highlights, then reports those
            // defaults to the listener before dismissing, so the caller can reload without any
            // filters.
            mSelectEndTime = "";
            mSelectStartTime = "";
            mSelectStatus = "1";
            mSelectTypesId = "";
            mBtnEnd.setText("输入结束时间");
            mBtnStart.setText("输入开始时间");
            mSelectStatusIndex = 1;
            mSelectTypeIndex = 0;
            statusAdapter.notifyDataSetChanged();
            typesAdapter.notifyDataSetChanged();

            if (mListener != null) {
                mListener.onSelect(mSelectStatus, mSelectTypesId, mSelectStartTime, mSelectEndTime);
            }
            dismiss();
        }

    }

    public interface onSelectListener {
        /**
         * Values arrive in the order status, type id, start time, end time, and each may be an
         * empty string.
         */
        void onSelect(String status, String bussId, String start, String end);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.mListener = listener;
    }
}
