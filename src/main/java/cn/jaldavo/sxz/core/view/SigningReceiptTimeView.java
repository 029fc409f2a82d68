/*
 * Inflates a layout with a grid of quick choices, a calendar, and reset and finish buttons. A
 * quick choice and a calendar date both go through setDay, which writes the start and end millis
 * of that day into selectTime. A tapped quick choice calls onCheck at once, while a calendar date
 * is only reported when finish is pressed. The two kinds exclude each other: a quick choice clears
 * the calendar, and a calendar date sets index to -1 and redraws the grid. Reset zeroes both
 * millis, so finish shows an error toast until a new day is chosen.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

/**
 * Time chooser of the sign receipt and upload record pages. The upload record query takes one day
 * at most, so only whole days are offered: 今天, 昨天 or a single calendar date, each from 00:00:00
 * to 23:59:59.
 */
public class SigningReceiptTimeView extends FrameLayout {

    public static final String[] TIMES = new String[]{"今天", "昨天"};
    /**
     * Holds {start, end} in epoch millis, where 0 means unset; the same array goes to every onCheck.
     */
    private long[] selectTime = new long[]{0, 0};
    private OnCheckedListener mOnCheckedListener;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Label in MM-dd form of the last calendar date; finish sends it when no quick choice is
     * highlighted.
     */
    private String YMD;
    private CalendarView calendarView;
    /**
     * Position of the highlighted quick choice, -1 when none or a calendar date is picked.
     */
    private int index = -1;

    public SigningReceiptTimeView(Context context) {
        this(context, null);
    }

    public SigningReceiptTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.view_range_receipt_time, this);
        calendarView = inflate.findViewById(R.id.calendar_view);
        RecyclerView rv = inflate.findViewById(R.id.rv);
        // Four columns, so the two quick choices sit in a single row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quick_choose_time_tv, Arrays.asList(TIMES)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                final TextView tv = helper.getView(R.id.tv);
                tv.setText(item);
                // The highlight is decided at bind time by comparing with index, which is why a
                // click must call notifyDataSetChanged to move it.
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
                        // The calendar is cleared first so a quick choice and a calendar date are
                        // never shown selected together.
                        calendarView.clearSelected();
                        index = helper.getLayoutPosition();
                        notifyDataSetChanged();
                        // Index 0 is today and index 1 yesterday.
                        setDay(TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, -index));
                        if (mOnCheckedListener != null) {
                            mOnCheckedListener.onCheck(TIMES[index], selectTime);
                        }
                    }
                });
            }
        };
        rv.setAdapter(adapter);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.MONTH, -6);
        // Offers dates from six months before now up to now, one date at a time.
        calendarView.init(lastYear.getTime(), Calendar.getInstance().getTime(), true).inMode(CalendarView.SINGLE);
        calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                // A null date leaves the previous selection and millis as they were.
                if (date == null) {
                    return;
                }
                setDay(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                YMD = TimeUtil.getStringByFormat(date, "MM-dd");
                // Setting index to -1 makes finish report YMD instead of a quick choice name.
                index = -1;
                adapter.notifyDataSetChanged();
            }
        });

        inflate.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.clearSelected();
                // Zero is the unset marker that the finish button checks for.
                selectTime[0] = 0;
                selectTime[1] = 0;
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.reset();
                }
            }
        });

        inflate.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either bound being zero means nothing was chosen since creation or the last
                // reset.
                if (selectTime[0] == 0 || selectTime[1] == 0) {
                    MyToastUtils.showErrorToast("请选择查询时间");
                } else if (mOnCheckedListener != null) {
                    // The label is the quick choice name while one is highlighted, otherwise the
                    // calendar date as MM-dd.
                    mOnCheckedListener.onCheck(index >= 0 ? TIMES[index] : YMD, selectTime);
                }
            }
        });
    }

    /** The day given as yyyy-MM-dd, from 00:00:00 to 23:59:59. */
    private void setDay(String day) {
        // Both bounds come from the same day string, so the pair covers that whole day down to the
        // last second.
        selectTime[0] = TimeUtil.getDateByFormat(day + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
        selectTime[1] = TimeUtil.getDateByFormat(day + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime();
    }

    /**
     * The same listener receives immediate quick-choice reports, finish reports and reset.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        //date格式为 今天、昨天，或者 03-05
        void onCheck(String date, long[] times);

        //重置
        void reset();
    }
}
