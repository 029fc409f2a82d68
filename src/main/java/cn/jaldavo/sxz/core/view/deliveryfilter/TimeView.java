/*
 * Time-range filter built on BaseScreenView that picks one of three label sets by type and saves
 * the tapped option under key 0 of the SparseArray. Taps are reported at once through onCheck,
 * with no confirm step, since the bottom bar and divider are hidden. gone() fires when the view is
 * hidden or detached.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.jaldavo.sxz.core.bean.OrderScreenBean;
import cn.jaldavo.sxz.core.view.orderfilter.BaseScreenView;

public class TimeView extends BaseScreenView {
    private String name[] = {"t派件时间", "今天", "昨天", "前天"};
    private String name1[] = {"t扫描时间", "今天", "昨天", "前天"};
    private String name2[] = {"t发送时间", "今日", " 最近7天", "最近30天", "最近90天"};
    private int type;

    public TimeView(Context context, SparseArray<String> checkedText, int type) {
        super(context, checkedText);
        this.checkedText = checkedText;
        // type is assigned before initView is called here, because getLabels reads it.
        this.type = type;
        initView();
    }

    @Override
    protected String[] getLabels() {
        // Type 1 gives name1 and 2 gives name2; any other value, including 0, gives name.
        if (type == 1) {
            return name1;
        } else if (type == 2) {
            return name2;
        } else {
            return name;
        }
    }

    @Override
    public void setDefaultChecked(OrderScreenBean item) {
        // Only for the three time groups, an option starts checked exactly when its content equals
        // the value saved under key 0.
        if (TextUtils.equals(parent, "派件时间") || TextUtils.equals(parent, "扫描时间") || TextUtils.equals(parent, "发送时间")) {
            item.setChecked(TextUtils.equals(checkedText.get(0), item.getContent()));
        }
    }

    @Override
    public void initView() {
        super.initView();
        mLlBottom.setVisibility(GONE);
        line.setVisibility(GONE);
        adapter.setOnItemClickListener(new OrderScreenViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                // Overwrites any earlier choice, so key 0 holds one value at a time.
                checkedText.put(0, content);
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE && mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }
}
