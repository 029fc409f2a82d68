/*
 * Hosts a filter panel whose vertical list shows one group per OrderScreenBeanLast, each with a
 * title and a three-column grid of its tags. The layout is inflated in the constructor, but the
 * lists are only built when setData stores the groups and creates a new outer adapter. Each group
 * row binds its own child adapter over that group's tag list, so tag beans are edited in place.
 * The back view forwards to OnCheckedListener.dismiss, while the reset and confirm buttons are
 * public for the host to wire.
 */
package cn.jaldavo.sxz.core.view.orderfilter.last;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderScreenViewLast extends FrameLayout {

    /**
     * Groups shown by the outer list; empty until setData replaces it.
     */
    private List<OrderScreenBeanLast> data = new ArrayList<>();

    public Button mBtnReset;
    public Button mBtnComfirm;
    public LinearLayout mLlBottom;
    public RecyclerView mRecyclerView;
    public View line;

    private View mIvBack;
    private OnCheckedListener mOnCheckedListener;

    public BaseQuickAdapter<OrderScreenBeanLast, BaseViewHolder> adapter;

    /**
     * Holds only the child adapter created by the most recent row bind, since each bind overwrites
     * it.
     */
    public BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder> adapterChild;

    public OrderScreenViewLast(@NonNull Context context) {
        this(context, null);
    }

    public OrderScreenViewLast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderScreenViewLast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflating with this as the root attaches the layout to this view and returns it, so the
        // lookups below search the inflated children.
        View view = View.inflate(getContext(), R.layout.base_view_screening, this);
        mBtnReset = view.findViewById(R.id.btn_reset);
        mBtnComfirm = view.findViewById(R.id.btn_comfirm);
        mIvBack = view.findViewById(R.id.iv_back);
        mLlBottom = view.findViewById(R.id.ll_button);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        line = view.findViewById(R.id.line);
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing until a listener has been set.
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
    }

    private void initRv() {
        // The count check keeps repeated setData calls from stacking another 6dp spacing on the
        // same list.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
        }
        // Each call replaces the layout manager and adapter, so every setData rebuilds the list
        // from the given groups.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<OrderScreenBeanLast, BaseViewHolder>(R.layout.item_rv_order_screen_view, data) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrderScreenBeanLast item) {
                TextView textView = helper.getView(R.id.tv_title);
                textView.setText(CommonUtils.checkIsEmpty(item.getTitle()));

                RecyclerView rvChild = helper.getView(R.id.rv_filter_item);
                // Runs on every bind, so a recycled row gets a fresh grid adapter for the group it
                // now shows.
                initChildRv(rvChild, item.getOrderTagList());
            }
        };
        mRecyclerView.setAdapter(adapter);

    }

    private void initChildRv(RecyclerView rvChild, ArrayList<OrderFilterSettingBean> list) {
        // A row whose tag list is null keeps whatever grid it was given on an earlier bind.
        if (rvChild != null && list != null) {
            // Recycled rows keep their decoration, so the spacing is added only once per child
            // list view.
            if (rvChild.getItemDecorationCount() == 0) {
                rvChild.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
            }
            rvChild.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapterChild = new BaseQuickAdapter<OrderFilterSettingBean, BaseViewHolder>(R.layout.item_order_screening_content, list) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, OrderFilterSettingBean item) {
                    TextView tv = helper.getView(R.id.tv);
                    tv.setText(item.getLabel());
                    if (item.isChecked()) {
                        tv.setTextColor(CommonUtils.getColor(R.color.color_FF5E00));
                    } else {
                        tv.setTextColor(CommonUtils.getColor(R.color.color_3E3F40));
                    }
                    tv.setOnClickListener(v -> {
                        // Tapping only sets the tag checked; this grid never unchecks it, and the
                        // new text color appears the next time the cell is bound.
                        item.setChecked(true);
                    });
                }
            };
            rvChild.setAdapter(adapterChild);
        }
    }

    public void setData(List<OrderScreenBeanLast> data) {
        this.data = data;
        initRv();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }



}
