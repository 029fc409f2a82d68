/*
 * Adapts OrderFilterViewTwo to the seven-argument OnSearchListener by dropping orderSource, and
 * swaps in OrderScreenView as the screen panel.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.util.AttributeSet;

import cn.jaldavo.sxz.core.view.deliveryfilter.IFilterViewChild;

/**
 * The order filter bar without 订单类型: OrderFilterViewTwo with OrderScreenView as its screen panel,
 * telling its choices to an OnSearchListener.
 */
public class OrderFilterView extends OrderFilterViewTwo {

    public OrderFilterView(Context context) {
        super(context);
    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        // Each search from the parent reaches onSearchListener with orderSource left out; the
        // listener passed here must be non-null by then.
        setOnSearchListener((beginTime, endTime, payType, payStatus, realNameStatus, sortField, productType, orderSource) ->
                onSearchListener.onReqServer(beginTime, endTime, payType, payStatus, realNameStatus, sortField, productType));
    }

    @Override
    protected IFilterViewChild newScreenView() {
        // checkedText is the inherited shared array, so the panel reads and writes the same
        // choices as the bar.
        return new OrderScreenView(getContext(), checkedText);
    }
}
