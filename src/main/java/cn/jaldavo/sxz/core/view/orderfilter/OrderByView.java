/*
 * Single-choice sort panel built on BaseScreenView, with the bottom buttons and the divider
 * hidden. setLabels stores the labels and rebuilds the list at once, so each new label set
 * replaces all the rows.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.jaldavo.sxz.core.bean.OrderScreenBean;
import cn.jaldavo.sxz.core.view.deliveryfilter.OrderScreenViewAdapter;

/**
 * Sort panel: the labels (group "t排序方式" and its options) come from setLabels; a tap on an
 * option stores it under key 1 and reports at once.
 */
public class OrderByView extends BaseScreenView {

    private String[] labels;

    public OrderByView(Context context, SparseArray<String> checkedText) {
        // false turns off multiple choice in the adapter.
        super(context, checkedText, false);
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        initView();
    }

    @Override
    protected String[] getLabels() {
        return labels;
    }

    @Override
    public void setDefaultChecked(OrderScreenBean bean) {
        // Only options under the 排序方式 group are marked; the one whose content equals the stored
        // sort starts checked.
        if (TextUtils.equals(parent, "排序方式")) {
            bean.setChecked(TextUtils.equals(checkedText.get(1), bean.getContent()));
        }
    }

    @Override
    public void initView() {
        super.initView();
        mLlBottom.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new OrderScreenViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                // Overwrites the previous sort, so the shared array holds only one sort choice.
                checkedText.put(1, content);
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
    }
}
