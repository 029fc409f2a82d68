/*
 * A vertical filter bar that inflates filter_data_view with a time row. Tapping the row adds a
 * TimeView below it, or hides one that is already showing. checkedText keeps the chosen label at
 * key 0, starting at "今天", and the same instance is handed to each TimeView. When a label is
 * picked, the row text and colour update, the child is removed, and the label becomes a yyyy-MM-dd
 * start date that is passed to OnSearchListener.onReqServer. When the view is detached, it may set
 * and save the DeliveryGroupSp group flag.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.deliveryfilter.IFilterViewChild;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;
import cn.jaldavo.sxz.core.view.deliveryfilter.TimeView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FilterView extends LinearLayout {


    /**
     * Key 0 holds the current time label. TimeView receives this same instance, so it sees each
     * update.
     */
    public SparseArray<String> checkedText = new SparseArray<>();
    private LinearLayout mLlTime;
    private TextView mTvTime;
    /**
     * The child that is currently attached, or null when none is; dismiss() removes it and resets
     * this field.
     */
    private IFilterViewChild mIFilterViewChild;


    /**
     * The only key for which getFilterViewChild builds a view; any other key returns null.
     */
    private static final String ORDERTIMEVIEW = "ORDERTIMEVIEW";

    private OnSearchListener onSearchListener;

    public void setOnQueryListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public FilterView(Context context) {
        this(context, null);
    }


    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultChecked();
        initView();
    }

    /**
     * 默认选中"今天"
     */
    private void initDefaultChecked() {
        checkedText.put(0, "今天");
    }

    /**
     * Public entry point for the private dismiss(), letting a host close the open child.
     */
    public void disMiss() {
        dismiss();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        View view = View.inflate(getContext(), R.layout.filter_data_view, this);

        mTvTime = view.findViewById(R.id.tv_time);
        mLlTime = view.findViewById(R.id.ll_time);
        mLlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                // A second tap while the child is visible only sets it to GONE and keeps it
                // attached. The next tap then finds it not visible, and getFilterViewChild removes
                // it and builds a fresh one.
                if (mIFilterViewChild != null) {
                    View view = (View) mIFilterViewChild;
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                }
                mIFilterViewChild = getFilterViewChild(ORDERTIMEVIEW);

                mIFilterViewChild.setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> text) {
                        //选中处理
                        mTvTime.setText(CommonUtils.checkIsEmpty(text.get(0)));
                        checkedText.put(0, text.get(0));
                        // Any label other than empty or "今天" turns blue to show a narrowed filter;
                        // those two stay grey.
                        if (!TextUtils.isEmpty(text.get(0)) && !"今天".equals(text.get(0))) {
                            mTvTime.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
                        } else {
                            mTvTime.setTextColor(CommonUtils.getColor(R.color.color_999999));
                        }
                        // The child is removed before the search fires, so the listener runs with
                        // the panel already closed.
                        dismiss();
                        if (onSearchListener != null) {
                            // The listener gets a converted date string, not the label itself.
                            onSearchListener.onReqServer(turnToDate(checkedText.get(0)));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                    }

                    @Override
                    public void gone() {

                    }
                });
            }
        });

    }

    /**
     * Returns one start date, not a range. For example, "前7天" gives today minus 7 days. An unknown
     * label or null falls back to today.
     */
    private String turnToDate(String key) {
        if ("今天".equals(key)) {
            return TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        } else if ("前7天".equals(key)) {
            return TimeUtil.getStringByFormat(setDate(-7), "yyyy-MM-dd");
        } else if ("前30天".equals(key)) {
            return TimeUtil.getStringByFormat(setDate(-30), "yyyy-MM-dd");
        } else if ("前90天".equals(key)) {
            return TimeUtil.getStringByFormat(setDate(-90), "yyyy-MM-dd");
        } else {
            return TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        }
    }

    /**
     * Calendar.add rolls across month and year boundaries. For example, Jan 3 with offset -7 gives
     * Dec 27 of the previous year.
     */
    private java.util.Date setDate(int offsetDays) {
        java.util.Date date = new java.util.Date();
        java.util.Calendar canlendar = new java.util.GregorianCalendar();
        canlendar.setTime(date);
        canlendar.add(Calendar.DATE, offsetDays);
        return new java.util.Date(canlendar.getTime().getTime());
    }

    /**
     * 过滤器view
     * <p>
     * add 对应的 view
     *
     * @param key
     * @return
     */
    public IFilterViewChild getFilterViewChild(String key) {

        //dismiss
        dismiss();

        // dismiss() has already removed any earlier child, so at most one child is attached at a
        // time.
        TimeView timeView = null;

        //新建对应view
        if (ORDERTIMEVIEW.equals(key)) {
            timeView = new TimeView(getContext(), checkedText, 2);
        }

        if (timeView != null) {
            // The child is appended after the inflated content, so it appears below the time row.
            addView((View) timeView);
        }

        return timeView;
    }


    /**
     * Only detaches the child; no listener callback is sent.
     */
    private void dismiss() {
        if (mIFilterViewChild != null) {
            removeView((View) mIFilterViewChild);
            mIFilterViewChild = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set to true and saved only when neither isChecked nor isGroup is already
        // true.
        if (!DeliveryGroupSp.getDeliveryGroupSp().isChecked() &&
                !DeliveryGroupSp.getDeliveryGroupSp().isGroup()) {
            DeliveryGroupSp tempTinaCol = DeliveryGroupSp.getDeliveryGroupSp();
            tempTinaCol.setGroup(true);
            DeliveryGroupSp.saveDeliveryGroupSp(tempTinaCol);
        }
    }
}
