/*
 * Shows a bottom-sheet list of filter groups, each with a title and a three-column grid of tags;
 * tapping a tag leaves it the only checked one in its group. The checked flag lives on each
 * OrderFilterSettingBean. Tag taps, Reset and Confirm all work by reading or changing those beans,
 * and then rebinding the outer adapter, which rebuilds every group's grid. Confirm gathers the
 * checked tags of all groups into selectedList, hands that list to the listener and dismisses;
 * Reset only unchecks everything.
 */
package cn.jaldavo.sxz.core.view.orderfilter.last;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 订单筛选
 */
public class OrderFilterAllDialog extends BottomSheetDialog {
    private View contentView;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private ImageView iv_close;
    private RecyclerView rv_content;
    public BaseQuickAdapter<OrderScreenBeanLast, BaseViewHolder> adapter;
    private List<OrderScreenBeanLast> data = new ArrayList<>();
    private QMUIRoundButton btn_resetting;
    private QMUIRoundButton btn_sure;
    private IOrderFilterClickListener mListener;
    /**
     * Reused between Confirm taps and passed to the listener as the same instance, so its contents
     * are replaced on the next Reset or Confirm.
     */
    private List<OrderFilterSettingBean> selectedList = new ArrayList<>();
    /**
     * Points to the child adapter of whichever group was bound most recently, since convert
     * creates a new one on every bind.
     */
    public BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder> adapterChild;

    public OrderFilterAllDialog(Context context, List<OrderScreenBeanLast> data) {
        super(context, R.style.ChooseDataDialog);
        contentView = View.inflate(context, R.layout.dialog_order_filter_all, null);
        setContentView(contentView);
        // A null or empty list leaves data as the empty list. Otherwise the bean objects are
        // shared with the caller, so checking tags changes the caller's beans.
        if (data != null && data.size() > 0) {
            this.data.clear();
            this.data.addAll(data);
        }
        init(context);
        // setContentView has placed the view inside the sheet's container by now. If that parent
        // is not a FrameLayout, mBehavior stays null and onStart does not expand the sheet.
        if (contentView.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from(((FrameLayout) contentView.getParent()));
        }
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (contentView != null) {
            initView();
        }
    }

    private void initView() {
        iv_close = contentView.findViewById(R.id.iv_close);
        rv_content = contentView.findViewById(R.id.rv_content);
        btn_resetting = contentView.findViewById(R.id.btn_resetting);
        btn_sure = contentView.findViewById(R.id.btn_sure);
        initListener();
        initRv();
    }

    private void initListener() {
        iv_close.setOnClickListener(view -> {
            dismiss();
        });

        btn_resetting.setOnClickListener(view -> {
            // Reset clears the flag on every tag and redraws, but neither calls the listener nor
            // dismisses; the listener hears of the change only on Confirm.
            if (selectedList != null) {
                selectedList.clear();
            }
            if (data != null && adapter != null) {
                for (int i = 0; i < data.size(); i++) {
                    ArrayList<OrderFilterSettingBean> orderTagList = data.get(i).getOrderTagList();
                    if (orderTagList != null) {
                        for (int j = 0; j < orderTagList.size(); j++) {
                            orderTagList.get(j).setChecked(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        btn_sure.setOnClickListener(view -> {
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            } else {
                selectedList.clear();
            }
            // With no listener the tags are not collected, but the dialog is still dismissed.
            if (data != null && mListener != null) {
                for (int i = 0; i < data.size(); i++) {
                    ArrayList<OrderFilterSettingBean> orderTagList = data.get(i).getOrderTagList();
                    if (orderTagList != null) {
                        for (int j = 0; j < orderTagList.size(); j++) {
                            if (orderTagList.get(j).isChecked()) {
                                selectedList.add(orderTagList.get(j));
                            }
                        }
                    }
                }

                mListener.onClick(selectedList);
            }
            dismiss();
        });
    }

    /**
     * Unlike the constructor, this keeps the given list itself rather than copying its items, and
     * Reset and Confirm then walk that list.
     */
    public void setData(List<OrderScreenBeanLast> data) {
        this.data = data;
        if (adapter != null) {
            adapter.setNewData(this.data);
        }
    }


    private void initRv() {
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<OrderScreenBeanLast, BaseViewHolder>(R.layout.item_rv_order_screen_view, data) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, OrderScreenBeanLast orderScreenBeanLast) {
                TextView tv_title = baseViewHolder.getView(R.id.tv_title);
                tv_title.setText(CommonUtils.checkIsEmpty(orderScreenBeanLast.getTitle()));
                RecyclerView rv_filter_item = baseViewHolder.getView(R.id.rv_filter_item);
                // Each bind builds a fresh child adapter over the group's own tag list. That is
                // why any checked-flag change is shown by refreshing the outer adapter.
                initChildRv(rv_filter_item, orderScreenBeanLast.getOrderTagList());
            }
        };
        rv_content.setAdapter(adapter);
    }

    private void initChildRv(RecyclerView recyclerView, ArrayList<OrderFilterSettingBean> list) {
        // A group with no tag list gets no layout manager or adapter set here.
        if (recyclerView == null || list == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapterChild = new BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder>(R.layout.item_order_filter_child, list) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, OrderFilterSettingBean orderFilterSettingBean) {
                TextView textView = baseViewHolder.getView(R.id.tv_child);
                textView.setText(orderFilterSettingBean.getLabel());
                if (orderFilterSettingBean.isChecked()) {
                    textView.setTextColor(CommonUtils.getColor(R.color.color_FF5E00));
                    textView.setBackgroundResource(R.drawable.shape_stroke_orange_8);
                } else {
                    textView.setTextColor(CommonUtils.getColor(R.color.color_3E3F40));
                    textView.setBackgroundResource(R.drawable.bg_f0f4f7_8);
                }
                textView.setOnClickListener(view -> {
                    dealClickItem(orderFilterSettingBean, list);
                });
            }
        };
        recyclerView.setAdapter(adapterChild);
    }

    /**
     * Single choice within one group. For example, with tags A, B, C and A checked, tapping C
     * unchecks A and B and checks C. Tapping an already checked tag keeps it checked, and other
     * groups are not touched.
     */
    private void dealClickItem(OrderFilterSettingBean bean, ArrayList<OrderFilterSettingBean> list) {
        if (bean == null || list == null || adapter == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        bean.setChecked(true);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Expands the sheet fully each time the dialog starts.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    public void setOnIOrderFilterListener(IOrderFilterClickListener listener) {
        this.mListener = listener;
    }

    public interface IOrderFilterClickListener {
        void onClick(List<OrderFilterSettingBean> list);
    }
}
