/*
 * Lets the user pick a time range in two ways: four quick buttons (today, yesterday, this week,
 * this month) laid out as one grid row, or a calendar covering the last six months. Both paths
 * write the range as start and end epoch milliseconds into the shared selectTime array. A quick
 * button reports at once through OnCheckedListener.onCheck with its label. A calendar range is
 * reported only when the finish button is pressed, labelled with the MM-dd text in YMD. Tapping a
 * quick button clears the calendar selection, and a calendar pick sets index back to -1 to remove
 * the quick highlight.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.CalendarView;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RangeTimeView extends FrameLayout {

    /**
     * Adapter positions map onto this order: 0 today, 1 yesterday, 2 this week, 3 this month. The
     * click handler branches on those positions.
     */
    public static final String[] TIMES = new String[]{"今天", "昨天", "本周", "本月"};
    /**
     * Holds start and end in milliseconds, where 0 means unset. Listeners receive this same array
     * rather than a copy, so its contents change with later picks.
     */
    private long[] selectTime = new long[]{0, 0};
    private OnCheckedListener mOnCheckedListener;
    BaseQuickAdapter adapter;
    private Date start;
    private Date end;
    private String YMD;
    private ViewHolder holder;
    /**
     * Adapter position of the highlighted quick button, or -1 when none is highlighted.
     */
    private int index = -1;

    public RangeTimeView(Context context) {
        this(context, null, 0);
    }

    public RangeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View inflate = View.inflate(getContext(), R.layout.view_range_receipt_time, this);
        holder = new ViewHolder(inflate);

        List<String> strings = Arrays.asList(TIMES);
        holder.rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quick_choose_time_tv, strings) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                final TextView tv = helper.getView(R.id.tv);
                tv.setText(item);
                // Every item is rebound on notifyDataSetChanged, so only the item whose position
                // equals index gets the highlight background and text color.
                boolean isSelected = helper.getLayoutPosition() == index;
                if (isSelected) {
                    tv.setBackgroundResource(R.mipmap.message_triangle_o);
                } else {
                    tv.setBackgroundColor(getResources().getColor(R.color.bg_gray_color));
                }
                tv.setTextColor(getResources().getColor(isSelected ? R.color.main : R.color.color_333333));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops any calendar range before the quick range overwrites selectTime.
                        clearTime();
                        index = helper.getLayoutPosition();
                        notifyDataSetChanged();
                        if (index == 0 || index == 1) {
                            // 0 - index turns the position into a day offset: position 0 gives 0
                            // (today) and position 1 gives -1 (yesterday).
                            setQuickTime(0 - index);
                        } else if (index == 2) {
                            //本周
                            Date date = new Date();
                            int offset = -6;
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For any day
                            // but Sunday, 2 - week steps back to Monday; on Wednesday (4) the
                            // offset is -2. On Sunday the default -6 reaches the previous Monday.
                            int week = instance.get(Calendar.DAY_OF_WEEK);
                            if (week != 1) {
                                offset = 2 - week;
                            }
                            String startDate = TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, offset);
                            // The offset day is formatted as yyyy-MM-dd, then given a midnight
                            // time and parsed back to get the start of that day in milliseconds.
                            selectTime[0] = TimeUtil.getDateByFormat(startDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
                            //开始时间是本周一，结束时间还是当天
                            selectTime[1] = System.currentTimeMillis();
                        } else if (index == 3) {
                            Date date = new Date();
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            int day = instance.get(Calendar.DATE);
                            // Steps back to the 1st of the month: on the 17th the offset is 1 - 17
                            // = -16.
                            int offset = 1 - day;

                            String startDate = TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, offset);
                            selectTime[0] = TimeUtil.getDateByFormat(startDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
                            //开始时间是本月第一天，结束时间还是当天
                            selectTime[1] = System.currentTimeMillis();
                        }
                        if (mOnCheckedListener != null) {
                            // Reports immediately with the button label, for example TIMES[2],
                            // without waiting for the finish button.
                            mOnCheckedListener.onCheck(TIMES[index], selectTime);
                        }
                    }
                });
            }
        };
        holder.rv.setAdapter(adapter);
        initCalendarPickerView();

        holder.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTime();
                selectTime[0] = 0;
                selectTime[1] = 0;
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.reset();
                }
            }
        });

        holder.btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be set. Zeroed values from reset, or a range with only a start
                // picked, produce an error toast instead of a callback.
                if (selectTime[0] == 0 || selectTime[1] == 0) {
                    MyToastUtils.showErrorToast("请选择查询时间");
                } else {
                    if (mOnCheckedListener != null) {
                        // Labelled with YMD, which only a calendar end pick assigns.
                        mOnCheckedListener.onCheck(YMD, selectTime);
                    }
                }
            }
        });
    }

    /**
     * 快捷操作
     *
     * @param index
     */
    private void setQuickTime(int index) {
        // The parameter is a day offset from today, not an adapter position. The range runs from
        // 00:00:00 to 23:59:59 of that day.
        String startDate = TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, index);
        selectTime[0] = TimeUtil.getDateByFormat(startDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
        selectTime[1] = TimeUtil.getDateByFormat(startDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime();
    }

    private void initCalendarPickerView() {
        Calendar lastYear = Calendar.getInstance();
        // The calendar allows dates from six months ago up to today. Adding 0 months leaves today
        // unchanged.
        lastYear.add(Calendar.MONTH, -6);
        Calendar today = Calendar.getInstance();
        today.add(Calendar.MONTH, 0);
        holder.calendarView
                .init(lastYear.getTime(), today.getTime(), true)
                .setSpan(31)
                .inMode(1);
        holder.calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                // A null date is treated as a rejected pick: it shows the span warning and returns
                // before the quick highlight is touched.
                if (date == null) {
                    MyToastUtils.showWarnToast("时间跨度为31天");
                    return;
                } else {
                    // The first pick sets the start at 00:00:00. Later picks go to the else branch
                    // because start stays set, so each one can replace the end.
                    if (start == null) {
                        start = date;
                        selectTime[0] = TimeUtil.getDateByFormat(TimeUtil.getStringByFormat(start, "yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();

                    } else {
                        // An end earlier than the start is refused with a warning, and the start
                        // is kept.
                        if (start.getTime() > date.getTime()) {
                            MyToastUtils.showWarnToast("结束时间要大于开始时间");
                        } else {
                            end = date;
                            selectTime[1] = TimeUtil.getDateByFormat(TimeUtil.getStringByFormat(end, "yyyy-MM-dd") + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime();
                            // Built from both dates, for example start 03-05 and end 03-07 give
                            // "03-05-03-07", the format the listener's comment describes.
                            YMD = TimeUtil.getStringByFormat(start, "MM-dd") + "-" + TimeUtil.getStringByFormat(end, "MM-dd");
                        }
                    }
                }
                // Any accepted calendar date removes the quick-button highlight.
                index = -1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears only the calendar and the start and end dates. selectTime is zeroed by the reset
     * button and overwritten by the quick buttons.
     */
    private void clearTime() {
        holder.calendarView.clearSelected();
        start = null;
        end = null;
    }


    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    /**
     * Holds the child views looked up once from the inflated layout.
     */
    static
    class ViewHolder {
        RecyclerView rv;
        Button btnFinish;
        Button btnReset;
        CalendarView calendarView;

        ViewHolder(View view) {
            this.btnReset = view.findViewById(R.id.btn_reset);
            this.btnFinish = view.findViewById(R.id.btn_finish);
            this.rv = view.findViewById(R.id.rv);
            this.calendarView = view.findViewById(R.id.calendar_view);
        }
    }

    /**
     * onCheck fires from a quick button tap and from the finish button. reset fires from the reset
     * button.
     */
    public interface OnCheckedListener {
        //date格式为 今天，或者 03-05-03-07
        void onCheck(String date, long[] times);

        //重置
        void reset();
    }
}
