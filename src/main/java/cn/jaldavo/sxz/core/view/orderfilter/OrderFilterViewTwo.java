/*
 * Shows a three-button filter bar for time range, sort order and screen filters, and opens at most
 * one selection panel below it at a time. A click on a button closes any open panel. Otherwise
 * getFilterViewChild seeds defaults into the shared checkedText map, builds the panel and adds it
 * as a child of this vertical layout. When the panel reports a choice, the handler stores it in
 * checkedText, recolors the button and removes the panel through dismiss. It then calls
 * onReqServer with the date range from turnToDate, the sort type from getOrderByType and the
 * filter values under keys 6, 8, 9, 4 and 5.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.deliveryfilter.IFilterViewChild;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.WeakHashMap;

public class OrderFilterViewTwo extends LinearLayout {

    private static final String ORDERTIMEVIEW = "ORDERTIMEVIEW";  // 时间选择 view
    private static final String ORDERBYVIEW = "ORDERBYVIEW";      // 排序 view
    private static final String ORDERSCREENVIEW = "ORDERSCREENVIEW"; // 筛选 view
    private LinearLayout llTime;
    private LinearLayout llOrderby;
    private LinearLayout llFilter;
    private TextView tvTime;
    private TextView tvOrderby;
    private TextView tvFilter;


    /**
     * Selections by key: 0 is the time label, 1 the sort label, and 6, 8, 9, 4 and 5 are payment
     * method, payment status, real-name, product type and order type. Keys stay unset until a
     * panel is opened, so get returns null before then.
     */
    public SparseArray<String> checkedText = new SparseArray<>();

    public static final String dateFormatMD = "MM.dd";  // 自定义时间段的显示格式
    public static final int UNDEAL = 0;

    /**
     * Days from today to the last date the time panel may offer; with 0, updateEndTime is never
     * called.
     */
    private int mEndDateFromToday = 0;

    /**
     * Query range as yyyy-MM-dd strings. Both start as the day the view is created, and only
     * turnToDate rewrites them.
     */
    private String beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    private String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * Set by switchType. "0" picks the shorter sort list and the pickup-time default; any other
     * value, including the initial empty one, picks the list with completion time.
     */
    private String status = "";

    private IFilterViewChild mIFilterViewChild;
    private OnSearchListenerTwo onSearchListener;

    /**
     * finishedName adds 完成时间最近, which getOrderByType maps to 完成时间.
     */
    private String[] unfinishedName = {"t排序方式", "取件时间最近", "下单时间最近"};
    private String[] finishedName = {"t排序方式", "取件时间最近", "下单时间最近", "完成时间最近"};


    public void setOnSearchListener(OnSearchListenerTwo onSearchListener) {
        this.onSearchListener = onSearchListener;
    }


    public OrderFilterViewTwo(Context context) {
        this(context, null);
    }

    public OrderFilterViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderFilterViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        View view = View.inflate(getContext(), R.layout.view_order_filter, this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        llTime = (LinearLayout) view.findViewById(R.id.ll_time);
        tvOrderby = (TextView) view.findViewById(R.id.tv_orderby);
        llOrderby = (LinearLayout) view.findViewById(R.id.ll_orderby);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);
        llFilter = (LinearLayout) view.findViewById(R.id.ll_filter);

        // 时间按钮点击事件
        llTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts as a toggle: while a panel is open, any of the three buttons only closes
                // it, so a second click is needed to open another.
                if (mIFilterViewChild != null) {
                    dismiss();
                    return;
                }
                mIFilterViewChild = getFilterViewChild(ORDERTIMEVIEW);
                mIFilterViewChild.setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checkedText) {
                        turnToDate(checkedText.get(0));  // 获取用户选取的时间段，转换成正确格式，以便后台查询
                        tvTime.setTextColor(CommonUtils.getColor(R.color.color_0077FF)); // 设置按钮文字颜色
                        OrderFilterViewTwo.this.checkedText.put(0, checkedText.get(0)); // 把选择的文字保存下来
                        dismiss();
                        // Time, sort and filter values are always sent together, so changing one
                        // resends the others as stored.
                        if (onSearchListener != null) {
                            onSearchListener.onReqServer(beginTime, endTime, OrderFilterViewTwo.this.checkedText.get(6),
                                    OrderFilterViewTwo.this.checkedText.get(8), OrderFilterViewTwo.this.checkedText.get(9), getOrderByType(), OrderFilterViewTwo.this.checkedText.get(4), OrderFilterViewTwo.this.checkedText.get(5));
                        }
                    }

                    @Override
                    public void gone() {
                    }

                    @Override
                    public void dismiss() {
                        OrderFilterViewTwo.this.dismiss();
                    }
                });
            }
        });

        // 排序按钮点击事件
        llOrderby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIFilterViewChild != null) {
                    dismiss();
                    return;
                }
                mIFilterViewChild = getFilterViewChild(ORDERBYVIEW);
                mIFilterViewChild.setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checkedText) {
                        tvOrderby.setText(CommonUtils.checkIsEmpty(checkedText.get(1)));
                        tvOrderby.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
                        OrderFilterViewTwo.this.checkedText.put(1, checkedText.get(1));
                        dismiss();
                        if (onSearchListener != null) {
                            String type = getOrderByType();
                            // The range is rebuilt from the stored time label, so relative choices
                            // such as 今天 count from the current day rather than the day they were
                            // picked. With no label yet, turnToDate falls back to today.
                            turnToDate(OrderFilterViewTwo.this.checkedText.get(0));
                            onSearchListener.onReqServer(beginTime, endTime, OrderFilterViewTwo.this.checkedText.get(6),
                                    OrderFilterViewTwo.this.checkedText.get(8), OrderFilterViewTwo.this.checkedText.get(9), type, OrderFilterViewTwo.this.checkedText.get(4), OrderFilterViewTwo.this.checkedText.get(5));
                        }

                    }

                    @Override
                    public void gone() {
                    }

                    @Override
                    public void dismiss() {
                        OrderFilterViewTwo.this.dismiss();
                    }
                });
            }
        });

        // 筛选按钮点击事件
        llFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIFilterViewChild != null) {
                    dismiss();
                    return;
                }
                mIFilterViewChild = getFilterViewChild(ORDERSCREENVIEW);
                mIFilterViewChild.setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checkedText) {

                        // The date range is not recomputed here, so the beginTime and endTime left
                        // by the last turnToDate, or by creation, are sent.
                        OrderFilterViewTwo.this.checkedText.put(6, checkedText.get(6));
                        OrderFilterViewTwo.this.checkedText.put(8, checkedText.get(8));
                        OrderFilterViewTwo.this.checkedText.put(9, checkedText.get(9));
                        OrderFilterViewTwo.this.checkedText.put(4, checkedText.get(4));
                        OrderFilterViewTwo.this.checkedText.put(5, checkedText.get(5));
                        tvFilter.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
                        dismiss();
                        if (onSearchListener != null) {
                            onSearchListener.onReqServer(beginTime, endTime, OrderFilterViewTwo.this.checkedText.get(6),
                                    OrderFilterViewTwo.this.checkedText.get(8), OrderFilterViewTwo.this.checkedText.get(9), getOrderByType(), OrderFilterViewTwo.this.checkedText.get(4), OrderFilterViewTwo.this.checkedText.get(5));
                        }

                    }

                    @Override
                    public void gone() {
                    }

                    @Override
                    public void dismiss() {
                        OrderFilterViewTwo.this.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Maps the stored sort label under key 1 to the request's type string; for example 下单时间最近
     * gives 下单时间. A missing or unknown label gives "".
     */
    private String getOrderByType() {
        String type = "";
        if ("取件时间最近".equals(checkedText.get(1))) {
            type = "取件时间";
        } else if ("下单时间最近".equals(checkedText.get(1))) {
            type = "下单时间";
        } else if ("完成时间最近".equals(checkedText.get(1))) {
            type = "完成时间";
        }
        return type;
    }

    /**
     * Takes effect only for time panels built after this call, because getFilterViewChild reads
     * the offset when it creates an OrderTimeView.
     */
    public void setEndDateFromToady(int offset) {
        this.mEndDateFromToday = offset;
    }

    /**
     * Returns the current moment moved by day calendar days. setDate(-2) through today spans three
     * days for 近三天, and setDate(-6) spans seven days for 近一周.
     */
    private Date setDate(int day) {
        Date today = new Date();
        Calendar g = new GregorianCalendar();
        g.setTime(today);
        g.add(Calendar.DATE, day);
        Date date = new Date(g.getTime().getTime());
        return date;
    }

    /**
     * Only stores the status. A sort label already stored under key 1 is kept, so the new status
     * changes the list and default only when no sort label is stored yet.
     */
    public void switchType(String type) {
        status = type;
        if (TextUtils.isEmpty(checkedText.get(0))) {
            tvTime.setText("今天");
        }
    }


    /**
     * Turns a time label into beginTime and endTime and shows it in tvTime. Empty or null resets
     * both to today without touching tvTime. A label with a space is read as two yyyy-MM-dd dates
     * and shown as MM.dd--MM.dd. Any other label outside the presets is shown but keeps the
     * previous range.
     */
    private void turnToDate(String checkedText) {

        if (TextUtils.isEmpty(checkedText)) {
            beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        } else {
            tvTime.setText(checkedText);
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            if ("今天".equals(checkedText)) {
                beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
                map.put("type", checkedText);
            } else if ("近三天".equals(checkedText)) {
                beginTime = TimeUtil.getStringByFormat(setDate(-2), "yyyy-MM-dd");  // 两天前
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"); // 今天
                map.put("type", checkedText);
            } else if ("近一周".equals(checkedText)) {
                beginTime = TimeUtil.getStringByFormat(setDate(-6), "yyyy-MM-dd");  // 六天前
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"); // 今天
                map.put("type", checkedText);
            } else if (checkedText.contains(" ")) {
                // The text before the first space becomes the start date, and the part after it
                // the end date.
                beginTime = checkedText.split(" ")[0];
                endTime = checkedText.split(" ")[1];

                // The MM.dd form replaces the raw label only when both parts are non-empty.
                if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                    String stringBuffer = CommonUtils.getStringByFormat(beginTime, "yyyy-MM-dd", dateFormatMD)
                            +"--"
                            + CommonUtils.getStringByFormat(endTime, "yyyy-MM-dd", dateFormatMD);
                    tvTime.setText(stringBuffer);
                }
                map.put("type", "自定义时间");
            }
        }
    }


    /**
     * Seeds defaults into checkedText before building the panel, so the panel opens with one
     * choice marked in each group. The panel becomes a child of this layout until dismiss removes
     * it. Returns null for any other tag; the click handlers pass only the three constants.
     */
    public IFilterViewChild getFilterViewChild(String tag) {
        IFilterViewChild result = null;
        if (ORDERTIMEVIEW.equals(tag)) {
            if (TextUtils.isEmpty(checkedText.get(0))) {
                checkedText.put(0, "今天");
                tvTime.setText("今天");
            }

            result = new OrderTimeView(getContext(), checkedText, status);
            if (mEndDateFromToday != 0)
                ((OrderTimeView) result).updateEndTime(mEndDateFromToday);//设置从今天开始往后数的可选日期
            addView((View) result);
        } else if (ORDERBYVIEW.equals(tag)) {
            if (TextUtils.isEmpty(checkedText.get(1))) {
                // With status "0" the default sort is 取件时间最近; any other status, including the
                // initial empty one, gives 完成时间最近.
                checkedText.put(1, ("0".equals(status) ? "取件时间最近" : "完成时间最近"));
                tvOrderby.setText("0".equals(status) ? "取件时间最近" : "完成时间最近");
            }
            result = new OrderByView(getContext(), checkedText);
            ((OrderByView) result).setLabels(("0".equals(status)) ? unfinishedName : finishedName);
            addView((View) result);
        } else if (ORDERSCREENVIEW.equals(tag)) {
            // Each screen group still unset defaults to 全部, which the screen panel's
            // setDefaultChecked then marks.
            if (TextUtils.isEmpty(checkedText.get(6))) {
                checkedText.put(6, "全部");
            }
            if (TextUtils.isEmpty(checkedText.get(8))) {
                checkedText.put(8, "全部");
            }
            if (TextUtils.isEmpty(checkedText.get(9))) {
                checkedText.put(9, "全部");
            }
            if (TextUtils.isEmpty(checkedText.get(4))) {
                checkedText.put(4, "全部");
            }
            if (TextUtils.isEmpty(checkedText.get(5))) {
                checkedText.put(5, "全部");
            }
            result = newScreenView();
            addView((View) result);
        }
        return result;
    }

    /** The screen panel (筛选); OrderFilterView opens its own. */
    protected IFilterViewChild newScreenView() {
        // The panel is given this view's own checkedText, and OrderScreenViewTwo stores that
        // reference as is, so its confirm writes reach this map before onCheck runs.
        return new OrderScreenViewTwo(getContext(), checkedText);
    }

    /**
     * Clearing the reference lets the next button click open a panel instead of closing one. Does
     * nothing when no panel is open.
     */
    public void dismiss() {
        if (mIFilterViewChild != null) {
            removeView((View) mIFilterViewChild);
            mIFilterViewChild = null;
        }
    }

}
