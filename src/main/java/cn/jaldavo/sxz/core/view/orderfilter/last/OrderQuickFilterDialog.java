/*
 * Shows a bottom-sheet grid of quick-filter tags and lets the user pick exactly three before
 * confirming. The constructor unchecks the given beans, copies them into data and creates
 * selectedList, then init sets up the window and builds the three-column grid adapter over data.
 * Tapping a tag toggles its checked flag and its place in selectedList, reset unchecks everything,
 * and confirm hands selectedList to the registered listener only when it holds three entries.
 * onStart expands the sheet fully each time it is shown.
 */
package cn.jaldavo.sxz.core.view.orderfilter.last;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class OrderQuickFilterDialog extends BottomSheetDialog {

    private BottomSheetBehavior<FrameLayout> mBehavior;
    private View contentView;

    private List<OrderFilterSettingBean> data = new ArrayList<>();
    /**
     * Tags in the order the user checked them; stays null when the constructor gets a null or
     * empty list, and then the confirm button does nothing.
     */
    private ArrayList<OrderFilterSettingBean> selectedList;

    public BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder> adapter;

    private ImageView iv_close;
    private RecyclerView rv_filter;
    private QMUIRoundButton btn_resetting;
    private QMUIRoundButton btn_sure;

    private IOrderFilterClickListener mListener;
    private Gson gson;

    public OrderQuickFilterDialog(Context context, List<OrderFilterSettingBean> list) {
        super(context, R.style.ChooseDataDialog);
        contentView = View.inflate(context, R.layout.dialog_order_quick_filter, null);
        // Content is set before init so the views can be found in contentView, and before the
        // behavior lookup, which reads the parent that setContentView attached.
        setContentView(contentView);
        clearSelectedStatus(list);

        init(context);

        if (contentView.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) contentView.getParent());
        }
    }

    /**
     * Unchecks the caller's own bean objects, so any earlier selection on them is cleared, and
     * data then holds those same objects rather than copies.
     */
    private void clearSelectedStatus(List<OrderFilterSettingBean> list) {
        if (list != null && list.size() > 0 && data != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(false);
            }
            data.clear();
            data.addAll(list);
            selectedList = new ArrayList<>();
        }
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (contentView != null) {
            initView();
        }
    }

    private void initView() {
        iv_close = contentView.findViewById(R.id.iv_close);
        rv_filter = contentView.findViewById(R.id.rv_filter);
        btn_resetting = contentView.findViewById(R.id.btn_resetting);
        btn_sure = contentView.findViewById(R.id.btn_sure);

        initListener();

        initRv();
    }

    private void initListener() {
        iv_close.setOnClickListener(view -> dismiss());

        btn_resetting.setOnClickListener(view -> {
            // Reset is ignored when fewer than three tags are loaded.
            if (data != null && data.size() >= 3) {
                setResetting();
            }
        });

        btn_sure.setOnClickListener(view -> {
            if (mListener != null && selectedList != null) {
                // More than three tags may be checked in the grid; the count is only enforced
                // here, e.g. four picks show the toast and keep the dialog open until one is
                // unchecked, after which confirm succeeds.
                if (selectedList.size() != 3) {
                    MyToastUtils.showShortToast("快捷筛选标签选择数量必须是3个");
                } else {
                    // The listener receives the selectedList field itself, in the order the tags
                    // were tapped.
                    mListener.onClick(selectedList);
                    dismiss();
                }
            }
        });
    }

    private void setResetting() {
        if (selectedList != null && data != null) {
            selectedList.clear();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setData(List<OrderFilterSettingBean> data) {
        // Replaces the list reference the adapter shows; selectedList is not touched here.
        this.data = data;
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    private void initRv() {
        rv_filter.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder>(R.layout.item_quick_filter_setting, data) {
            @Override
            protected void convert(BaseViewHolder holder, OrderFilterSettingBean bean) {
                TextView view = holder.getView(R.id.tv_content);
                view.setText(CommonUtils.checkIsEmpty(bean.getLabel()));
                if (bean.isChecked()) {
                    view.setBackgroundResource(R.drawable.bg_product_type_select);
                    view.setTextColor(Color.parseColor("#1f1f1f"));
                } else {
                    view.setBackgroundResource(R.drawable.bg_product_type_normal);
                    view.setTextColor(Color.parseColor("#B3B3B3"));
                }

                // The click listener is rebound on every bind because a recycled item view would
                // otherwise act on the bean it showed before.
                view.setOnClickListener(view1 -> dealClickRv(bean));
            }
        };
        rv_filter.setAdapter(adapter);
    }

    /**
     * Toggles the bean and keeps selectedList in step: checking appends it, unchecking removes it
     * if present. No upper limit is applied here.
     */
    private void dealClickRv(OrderFilterSettingBean bean) {
        if (bean.isChecked()) {
            bean.setChecked(false);
            if (selectedList != null && selectedList.contains(bean)) {
                selectedList.remove(bean);
            }
        } else {
            bean.setChecked(true);
            selectedList.add(bean);
        }
        if (adapter != null) {
            // A full refresh redraws every cell so backgrounds and text colors match the checked
            // flags.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示时将底部弹窗完全展开
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setOnIOrderFilterListener(IOrderFilterClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a confirmed selection; it runs right before the dialog dismisses.
     */
    public interface IOrderFilterClickListener {
        void onClick(List<OrderFilterSettingBean> list);
    }

}
