/*
 * Builds a two-level month/day picker covering the current month and the five before it, and
 * reports either a whole-month range or a single day to an OnDateSelectListener. init calls
 * getRecentMonth first, which also sets startDate, and then getMonthDay for each month, so that
 * order is required. Each day list begins with a "全部" entry whose start and end times span the
 * kept days. The tool is a lazily created singleton, so pvTime, startDate and endDate are shared
 * by every caller, and each init replaces the previous picker.
 */
package cn.jaldavo.sxz.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomDateViewBean;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDateChooseTool {
    private static CustomDateChooseTool customDateChoose;
    //总共月数
    public final int totalMonth = 6;
    //日期选择器
    public OptionsPickerView pvTime;
    //月中日期通用文案
    private String extendText = "全部";
    /**
     * Set by getRecentMonth to six months before now; getMonthDay reads it, so it must be set
     * first.
     */
    private Date startDate;
    /**
     * Captured once when the singleton is created. getMonthDay drops the days after it within its
     * month.
     */
    private Date endDate = new Date();

    public static CustomDateChooseTool getInstance() {
        if (customDateChoose == null) {
            customDateChoose = new CustomDateChooseTool();
        }
        return customDateChoose;
    }

    //显示
    public void show() {
        // pvTime stays null if init was never called or failed before build, so nothing is shown
        // then.
        if (pvTime != null) {
            pvTime.show();
        }
    }

    //初始化日期
    public void init(Context mContext, final OnDateSelectListener currentListener) {
        try {
            //获取选择月份数据
            List<CustomDateViewBean> monthList = getRecentMonth(totalMonth);
            // Drops the oldest month, the one containing startDate, leaving six; e.g. in month 3
            // the list 9–12, 1–3 becomes 10–12, 1–3.
            monthList.remove(0);
            //获取月中具体日期列表
            List<List<CustomDateViewBean>> monthDayList = new ArrayList<>();
            // Day lists are built in the same order as monthList, because the picker pairs them by
            // index.
            for (CustomDateViewBean monthDayBean : monthList) {
                monthDayList.add(getMonthDay(monthDayBean.getYear(), monthDayBean.getMonth()));
            }
            //获取当前日期
            int currentDate = DateUtils.getTodayOfMonth();
            //如果当前月中日期数小于当前日期，默认选中月中全部，否则默认选中当前日期
            if (monthDayList.get(monthDayList.size() - 1).size() < currentDate) {
                // Index i of a day list holds day i because index 0 is the whole-month entry, so
                // today's number selects today. The fallback to 0 applies when the last month's
                // list, which stops at endDate, is shorter; e.g. endDate on day 10 and today 20
                // give 11 entries, so "全部" is selected.
                currentDate = 0;
            }

            // Runs when returnData is called from the submit button; options1 is the month index
            // and options2 the position in that month's day list.
            pvTime = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> {
                //选中监听
                CustomDateViewBean customDateViewBean = monthDayList.get(options1).get(options2);
                if (customDateViewBean == null)
                    return;
                // Position 0 is the whole-month entry, whose start and end times are the first and
                // last kept days.
                if (options2 == 0) {
                    Log.d("========1111", customDateViewBean.getStartTime() + "-------" + customDateViewBean.getEndTime());
                    currentListener.onAllOfMonth(customDateViewBean.getStartTime(), customDateViewBean.getEndTime());
                } else {
                    currentListener.onSingleDay(customDateViewBean.getDateTime());
                    Log.d("========1111", customDateViewBean.getDateTime());
                }


            })
                    .isCenterLabel(false)
                    .setLineSpacingMultiplier(3f)
                    .setDividerColor(Color.parseColor("#F0F0F0"))
                    .setContentTextSize(17)
                    .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.btnSubmit).setOnClickListener(v1 -> {
                                pvTime.returnData();
                                pvTime.dismiss();

                            });

                        }
                    })
                    .setSelectOptions(monthDayList.size() - 1, currentDate, 0)
                    .setOutSideColor(0x00FFFFFF)
                    //取消Decor View overlay
                    .setDecorView(null)
                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        }
                    }).build();
            //添加数据
            pvTime.setPicker(monthList);
            // The two-level call links each month to the day list at the same index, and this
            // second call is the data the picker is left with.
            pvTime.setPicker(monthList, monthDayList);
        } catch (Exception e) {

        }
    }

    /**
     * 获取最近月份上限
     */
    public List<CustomDateViewBean> getRecentMonth(int dueToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -dueToday);
        startDate = c.getTime();
        List<CustomDateViewBean> monthList = new ArrayList<>();
        //从起始月份起遍历7个月
        String currentMonth;
        int currentYear;
        // Seven passes cover the start month through the current month; e.g. in month 3 they yield
        // months 9–12 of the previous year and then 1–3.
        for (int i = 0; i < 7; i++) {
            int tempMonth = c.get(Calendar.MONTH) + 1;
            if (tempMonth < 10) {
                currentMonth = "0" + tempMonth;
            } else {
                currentMonth = "" + tempMonth;
            }
            //获取当前月份
            String value = "";
            currentYear = c.get(Calendar.YEAR);
            value = currentYear + "年" + currentMonth + "月";
            // Months in another year are always kept. In the current year a month is kept only
            // while DateUtils.getMonthOfYear() is at least tempMonth - 1. Because c advances only
            // inside this branch, a rejected month is tested again on every remaining pass.
            if (currentYear != DateUtils.getYear() || DateUtils.getMonthOfYear() >= tempMonth - 1) {
                monthList.add(new CustomDateViewBean(value, c.get(Calendar.YEAR), tempMonth));
                c.add(Calendar.MONTH, 1);
            }
        }
        return monthList;
    }

    /**
     * 月中具体日期
     *
     * @param year  年份
     * @param month 月份，从1开始
     * @return 首项为全月选项的日期列表
     */
    public List<CustomDateViewBean> getMonthDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 so that the lenient Calendar does not roll into the next month when
        // today's day exceeds the target month's length, e.g. day 31 with month 4.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CustomDateViewBean> monthDayList = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        //添加默认文案
        CustomDateViewBean extendDay = new CustomDateViewBean(extendText, year, month);
        // The whole-month entry gets an empty dateTime; its range is filled in from the kept days
        // in the loop.
        extendDay.setDateTime("");
        //循环生成日期
        String currentDay;
        String currentMonth;
        String currentDate;
        for (int i = 1; i <= maxDay; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            if (i < 10) {
                currentDay = "0" + i;
            } else {
                currentDay = "" + i;
            }
            if (month < 10) {
                currentMonth = "0" + month;
            } else {
                currentMonth = "" + month;
            }
            currentDate = year + "-" + currentMonth + "-" + currentDay;
            //起始日期文案限制
            if (startCalendar.get(Calendar.YEAR) == year && startCalendar.get(Calendar.MONTH) == month - 1 && startCalendar.get(Calendar.DAY_OF_MONTH) > i) {
                continue;
            }
            if (endCalendar.get(Calendar.YEAR) == year && endCalendar.get(Calendar.MONTH) == month - 1 && endCalendar.get(Calendar.DAY_OF_MONTH) < i) {
                continue;
            }
            //起始月份时间文案
            if (TextUtils.isEmpty(extendDay.getStartTime())) {
                // The first kept day becomes the range start and each kept day overwrites the end,
                // so with endDate on day 15 the range runs from day 01 to day 15.
                extendDay.setStartTime(currentDate);
            }
            extendDay.setEndTime(currentDate);
            CustomDateViewBean customDateViewBean = new CustomDateViewBean(currentDay, currentDate);
            monthDayList.add(customDateViewBean);
        }
        //起始时间、终止时间文案
        monthDayList.add(0, extendDay);
        // The whole-month entry is inserted at index 0 after the loop, so in a month with no
        // skipped leading days, index i is day i.
        return monthDayList;
    }

    //时间选择接口
    public interface OnDateSelectListener {
        /**
         * 获取全月时间范围
         */
        void onAllOfMonth(String startTime, String endTime);

        /**
         * 获取当日时间，即当前选中时间
         */
        void onSingleDay(String currentDate);


    }

}
