// Stand-in for com.contrarywind:Android-PickerView 4.x (not served): year/month/day/hour/minute/
// second wheels (those the type array shows) kept within the range; returnData() hands the date
// they show to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Only Gregorian wheels are built here; the library's TimePickerView can also show a lunar
 * calendar, which this stub does not offer.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];
    private boolean updating;

    public TimePickerView(PickerOptions options) {
        super(options);
        initViews();
        for (int i = 0; i < 6; i++) {
            final int column = i;
            wheels[i] = wheel(IDS[i], options.type[i]);
            if (options.labels[i] != null && !options.isCenterLabel) {
                wheels[i].setLabel(options.labels[i]);
            }
            wheels[i].setOnItemSelectedListener(index -> onWheelChanged(column));
        }
        setDate(null);
    }

    private Calendar start() {
        if (mPickerOptions.startDate != null) {
            return mPickerOptions.startDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private Calendar end() {
        if (mPickerOptions.endDate != null) {
            return mPickerOptions.endDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    /** Values 0..5 as shown: year, month (1-12), day, hour, minute, second. */
    private int[] values() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = mins[i] + wheels[i].getCurrentItem();
        }
        return v;
    }

    private static int calValue(Calendar c, int i) {
        return i == 1 ? c.get(Calendar.MONTH) + 1 : c.get(FIELDS[i]);
    }

    /** Rebuilds each column's range from the columns before it and puts the given values in. */
    private void apply(int[] v) {
        updating = true;
        Calendar s = start();
        Calendar e = end();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            if (i == 0) {
                min = s.get(Calendar.YEAR);
                max = e.get(Calendar.YEAR);
            } else {
                min = i == 2 || i == 1 ? 1 : 0;
                if (i == 1) {
                    max = 12;
                } else if (i == 2) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(v[0], v[1] - 1, 1);
                    max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                } else if (i == 3) {
                    max = 23;
                } else {
                    max = 59;
                }
                if (atStart) {
                    min = Math.max(min, calValue(s, i));
                }
                if (atEnd) {
                    max = Math.min(max, calValue(e, i));
                }
            }
            if (max < min) {
                max = min;
            }
            v[i] = Math.max(min, Math.min(v[i], max));
            atStart = atStart && v[i] == min && (i == 0 ? v[i] == s.get(Calendar.YEAR) : v[i] == calValue(s, i));
            atEnd = atEnd && v[i] == max && (i == 0 ? v[i] == e.get(Calendar.YEAR) : v[i] == calValue(e, i));
            mins[i] = min;
            wheels[i].setAdapter(new NumericWheelAdapter(min, max));
            wheels[i].setCurrentItem(v[i] - min);
        }
        updating = false;
    }

    private void onWheelChanged(int column) {
        if (updating) {
            return;
        }
        apply(values());
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = calValue(c, i);
        }
        apply(v);
    }

    private Date getTime() {
        int[] v = values();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
        return c.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
