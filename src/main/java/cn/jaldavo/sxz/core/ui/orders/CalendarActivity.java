/*
 * Lets the user pick a start time and an end time on one day, and returns both to the caller as
 * result extras. A date tap in the CalendarView resets both time strings to that day. It then
 * chains two hour-and-minute pickers, first for the start and then for the end, and each picker
 * appends its time to the shared StringBuilders. The start must not lie before now, and the end
 * must come after the start; a failed check clears the calendar selection and both text fields.
 * The finish button returns both strings with RESULT_OK once both fields hold text.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.CalendarView;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends SxzCoreThemeActivity {

    /**
     * Intent extra keys under which the finish button returns the chosen times, each as a string
     * of the form yyyy-MM-dd HH:mm:ss.
     */
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";

    private CalendarView calendarView;
    private TextView etStartTime, etEndTime;
    private LinearLayout llBottom;
    private Button btnReset, btnFinish;
    /**
     * Day last tapped in the calendar; the pickers read it for their title and range, so no picker
     * may open before onSelect sets it.
     */
    private Date date;
    /**
     * Built up in steps: the day from onSelect, then " HH:mm" from a picker, then ":00" on finish.
     * Only onSelect empties them; clear() resets the views alone.
     */
    private StringBuilder startTime = new StringBuilder();
    private StringBuilder endTime = new StringBuilder();

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        etStartTime = findViewById(R.id.et_startTime);
        etEndTime = findViewById(R.id.et_endTime);
        calendarView = findViewById(R.id.calendar_view);
        btnReset = findViewById(R.id.btn_reset);
        btnFinish = findViewById(R.id.btn_finish);
        llBottom = findViewById(R.id.ll_bottom);

        initCalendarPickerView();
    }

    /**
     * 日历选择起始时间
     */
    private void initCalendarPickerView() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Passes a point one year from now to the calendar.
        calendarView.init(nextYear.getTime(), true);
        calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                CalendarActivity.this.date = date;
                startTime.delete(0, startTime.length());
                endTime.delete(0, endTime.length());
                // Both strings start as the same day because the start and end are chosen on the
                // one tapped date.
                startTime.append(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                endTime.append(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                // Any end time from an earlier pick is blanked, so the finish button's emptiness
                // check requires a fresh end time.
                etEndTime.setText("");
                setPickerView(etStartTime);
            }
        });
    }

    /**
     * 选择时间
     */
    private void setPickerView(TextView textView) {
        Calendar selectDate = Calendar.getInstance();
        selectDate.setTime(date);
        showTimePickerBuilder(textView, selectDate);
    }


    /**
     * 时间选择器
     */
    private void showTimePickerBuilder(final TextView textView, Calendar selectDate) {
        // Builds an hour-and-minute picker whose range starts and ends at selectDate, so only the
        // tapped day is offered. The setType flags follow the library's year, month, day, hour,
        // minute, second order. The title shows that day.
        TimePickerView view = new TimePickerBuilder(getContext(), (date, view1) -> {
            if (textView.getId() == R.id.et_startTime) {
                // A negative offset between the chosen time and now counts as a past start and is
                // rejected before anything is appended.
                if (TimeUtil.getOffectMinutes(date.getTime(), System.currentTimeMillis()) < 0) {
                    MyToastUtils.showWarnToast("不能选择以前的时间");
                    clear();
                    return;
                }
                startTime.append(" " + TimeUtil.getStringByFormat(date, "HH:mm"));
                etStartTime.setText(startTime.toString());
                // The end picker opens only after a valid start, and it reuses the same day as its
                // range.
                showTimePickerBuilder(etEndTime, selectDate);
            } else if (textView.getId() == R.id.et_endTime) {
                // The time is appended before the check because the comparison parses the full
                // endTime string.
                endTime.append(" " + TimeUtil.getStringByFormat(date, "HH:mm"));
                // Both strings are parsed with yyyy-MM-dd HH:mm, and an offset of zero or more is
                // rejected, so an end equal to the start fails (for example, start 10:00 and end
                // 10:00).
                if (TimeUtil.getOffectMinutes(TimeUtil.getDateByFormat(startTime.toString(), "yyyy-MM-dd HH:mm").getTime(), TimeUtil.getDateByFormat(endTime.toString(), "yyyy-MM-dd HH:mm").getTime()) >= 0) {
                    MyToastUtils.showWarnToast("结束时间要大于开始时间");
                    clear();
                    return;
                }
                etEndTime.setText(endTime.toString());
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setTitleText(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"))
                .setTitleColor(CommonUtils.getColor(R.color.color_333333))
                .setCancelColor(CommonUtils.getColor(R.color.color_999999))
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(selectDate, selectDate)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling either picker drops the whole selection, so the user starts
                        // again from a date tap.
                        clear();
                    }
                })
                .build();
        view.show();
    }

    private void clear() {
        // Resets the calendar highlight and both fields; the StringBuilders and date keep their
        // values until the next onSelect.
        calendarView.clearSelected();
        etStartTime.setText("");
        etEndTime.setText("");
    }

    @Override
    public void setListener() {
        super.setListener();
        btnReset.setOnClickListener(v -> clear());

        btnFinish.setOnClickListener(v -> {
            // Both fields must be filled; the end field gets text only after passing the ordering
            // check.
            if (TextUtils.isEmpty(CommonUtils.getTextString(etStartTime)) || TextUtils.isEmpty(CommonUtils.getTextString(etEndTime))) {
                MyToastUtils.showWarnToast("请选择时间");
                return;
            }

            Intent intent = new Intent();
            // Seconds are added only at this point, so a 09:30 start becomes "... 09:30:00" in the
            // yyyy-MM-dd HH:mm:ss form.
            startTime.append(":00");
            endTime.append(":00");
            intent.putExtra(START_TIME, startTime.toString());
            intent.putExtra(END_TIME, endTime.toString());
            setResult(RESULT_OK, intent);
            finish();
        });

    }

}
