/*
 * Builds one RecyclerView of title and option rows, from either caller-supplied beans or subclass
 * labels, and leaves the reset and confirm buttons for subclasses to wire. initView must run
 * before adapter or any view field is used. It converts the labels in list order, so a title row
 * must come before the options it owns. Subclasses decide each option's starting checked state in
 * setDefaultChecked and report choices through mOnCheckedListener.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderScreenBean;
import cn.jaldavo.sxz.core.view.deliveryfilter.IFilterViewChild;
import cn.jaldavo.sxz.core.view.deliveryfilter.OrderScreenViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel listing grouped options with 重置/确定 below. A label starting with "t" opens a
 * group (its title is the rest); the labels after it are that group's options. parent holds the
 * current group while setDefaultChecked is called for each option.
 */
public abstract class BaseScreenView extends FrameLayout implements IFilterViewChild {

    /**
     * Kept as the same SparseArray the caller passed in, not copied, so subclasses and the caller
     * see the same choices; subclasses choose the integer keys.
     */
    protected SparseArray<String> checkedText;
    /**
     * Group title most recently seen by toBean; it stays null for options that come before any
     * title row and is not cleared between initView calls.
     */
    protected String parent;
    protected OrderScreenViewAdapter adapter;
    protected RecyclerView mRecyclerView;
    protected TextView mBtnReset;
    protected TextView mBtnComfirm;
    protected View mLlBottom;
    protected View line;
    protected OnCheckedListener mOnCheckedListener;
    private final boolean multiChoose;
    private List<OrderScreenBean> deliveryLabels;

    public BaseScreenView(Context context, SparseArray<String> checkedText) {
        this(context, checkedText, true);
    }

    public BaseScreenView(Context context, SparseArray<String> checkedText, boolean multiChoose) {
        super(context);
        this.checkedText = checkedText;
        this.multiChoose = multiChoose;
    }

    protected abstract String[] getLabels();

    public abstract void setDefaultChecked(OrderScreenBean bean);

    /** Options built by the caller (group rows carry the "t" prefix in their content). */
    public void setDeliveryLabels(List<OrderScreenBean> labels) {
        this.deliveryLabels = labels;
    }

    public int setLayout() {
        return R.layout.base_view_screening;
    }

    public void initView() {
        removeAllViews();
        View view = View.inflate(getContext(), setLayout(), this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBtnReset = view.findViewById(R.id.btn_reset);
        mBtnComfirm = view.findViewById(R.id.btn_comfirm);
        mLlBottom = view.findViewById(R.id.ll_button);
        line = view.findViewById(R.id.line);
        List<OrderScreenBean> beans = new ArrayList<>();
        // Caller-built beans win; getLabels is used only when setDeliveryLabels was never called
        // or was given null.
        if (deliveryLabels != null) {
            for (OrderScreenBean bean : deliveryLabels) {
                beans.add(toBean(bean, bean.getContent()));
            }
        } else if (getLabels() != null) {
            for (String label : getLabels()) {
                beans.add(toBean(new OrderScreenBean(), label));
            }
        }
        adapter = new OrderScreenViewAdapter(beans, multiChoose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private OrderScreenBean toBean(OrderScreenBean bean, String label) {
        if (label != null && label.startsWith("t")) {
            // For example the label "t排序方式" yields the title 排序方式, which then becomes the parent
            // of each option that follows it.
            parent = label.substring(1);
            bean.setTitle(parent).setContent(null).setParent(parent);
            bean.setItemType(OrderScreenBean.TITLE);
        } else {
            bean.setContent(label).setParent(parent);
            bean.setItemType(OrderScreenBean.CONTENT);
            // Runs after content and parent are set, so a subclass can match on both; it is called
            // during initView, before adapter exists.
            setDefaultChecked(bean);
        }
        return bean;
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }
}
