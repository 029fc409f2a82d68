/*
 * Shows one colored label on an inflated RoundText that describes an order's time. setType stores
 * an end time and a system time, both in yyyy-MM-dd HH:mm:ss form, and getTime picks a text and a
 * background from how they compare. setTimeType instead shows the given timeLess text through
 * setTimeInfo. Both paths first test the order source against one fixed string and show a
 * self-order label for it. Every text goes through setText, which also repaints from titleColor
 * when one is set.
 */
package cn.jaldavo.sxz.core.view.taketimeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TakeTimeView extends FrameLayout {

    private RoundText tv;

    /**
     * Each setter replaces only its own fields, so a titleColor from an earlier setTimeType still
     * tints later setType output.
     */
    private String fetchEndDate;
    private String systemTime;
    private String orderSouce;
    private String timeLess;
    private String titleColor;


    public TakeTimeView(Context context) {
        this(context, null);
    }

    public TakeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_taketimeview, this);
        tv = findViewById(R.id.tv);
    }

    /**
     * Unless the source matches the fixed string, both dates must be non-null because getTime
     * splits them directly.
     */
    public void setType(String orderSouce, String fetchEndDate, String systemTime) {
        this.fetchEndDate = fetchEndDate;
        this.systemTime = systemTime;
        this.orderSouce = orderSouce;
        getTime();
    }
    public void setTimeType( String orderSouce,String timeLess,String titleColor) {
        this.timeLess = timeLess;
        this.orderSouce = orderSouce;
        this.titleColor = titleColor;
        setTimeInfo();
    }


    private void setTimeInfo() {
        if (TextUtils.equals(CommonUtils.checkIsEmpty(orderSouce), "申行者")) {
            setText("自建订单");
            // setSelf runs after setText, so its background replaces any titleColor.
            setSelf();
        } else {
            setText(timeLess);
        }
    }

    private void getTime() {
        if (TextUtils.equals(CommonUtils.checkIsEmpty(orderSouce), "申行者")) {
            setText("自建订单");
            setSelf();
        } else {
            // For an end time of the form yyyy-MM-dd 14:30:00, time becomes 14:30 after the last
            // three characters are cut, and date becomes MM-dd 14:30 after the first five are cut.
            // Without a space, both stay empty.
            String[] strTime = fetchEndDate.split(" ");
            String[] systemTimeStr = systemTime.split(" ");

            String time = "";
            String date = "";
            if (strTime.length > 1) {
                time = strTime[1].substring(0, (strTime[1].length() - 3));
                date = strTime[0].substring(5, strTime[0].length()) + " " + strTime[1].substring(0, (strTime[1].length() - 3));
            }
            // When compareTime(end, system) fails, the end time gets the setTimeOut color and the
            // formatDateStr2Desc text. Otherwise a same-day end shows a today label, colored by a
            // second compareTime against the system time plus 30 minutes. The next day shows a
            // tomorrow label, and any other day shows date.
            if (CommonUtils.compareTime(TimeUtil.getDateByFormat(fetchEndDate, "yyyy-MM-dd HH:mm:ss"), TimeUtil.getDateByFormat(systemTime, "yyyy-MM-dd HH:mm:ss"))) {
                if (TextUtils.equals(strTime[0], systemTimeStr[0])) {
                    if (CommonUtils.compareTime(TimeUtil.getDateByFormat(fetchEndDate, "yyyy-MM-dd HH:mm:ss"), TimeUtil.getDateByOffset(TimeUtil.getDateByFormat(systemTime, "yyyy-MM-dd HH:mm:ss"), Calendar.MINUTE, 30))) {
                        setMore30();
                    } else {
                        setLessAndEqual30();
                    }
                    setText("今天 " + time);
                } else {
                    // Tomorrow is the system time offset by one day and formatted as yyyy-MM-dd,
                    // which matches the date part of fetchEndDate.
                    if (TextUtils.equals(strTime[0], TimeUtil.getStringByFormat(TimeUtil.getDateByOffset(TimeUtil.getDateByFormat(systemTime, "yyyy-MM-dd HH:mm:ss"), Calendar.DAY_OF_MONTH, 1), "yyyy-MM-dd"))) {
                        setMore30();
                        setText("明天 " + time);
                    } else {
                        setMore30();
                        setText(date);
                    }
                }
            } else {
                setTimeOut();
                setText(formatDateStr2Desc(fetchEndDate));
            }
        }
    }

    /**
     * Both strings are parsed with one pattern. A positive day offset builds the label; a zero day
     * offset falls to hours, and zero hours falls to minutes. Negative offsets, zero minutes and
     * parse failures, including a systemTime still null, all return dateStr unchanged.
     */
    public String formatDateStr2Desc(String dateStr) {
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//自定义格式化类型
        Calendar rightNow = Calendar.getInstance();
        Calendar rightNow2 = Calendar.getInstance();
        try {
            rightNow2.setTime(dFormat.parse(dateStr));
            rightNow.setTime(dFormat.parse(systemTime));
            int intervalDays = TimeUtil.getOffectDay(rightNow.getTimeInMillis(), rightNow2.getTimeInMillis());
            if (intervalDays == 0) {
                int intervalHours = TimeUtil.getOffectHour(rightNow.getTimeInMillis(), rightNow2.getTimeInMillis());
                if (intervalHours > 0) {
                    return "超时" + intervalHours + "小时";
                } else if (intervalHours == 0) {
                    int intervalMinures = TimeUtil.getOffectMinutes(rightNow.getTimeInMillis(), rightNow2.getTimeInMillis());

                    if (intervalMinures > 0) {
                        return "超时" + intervalMinures + "分钟";
                    }
                }
            } else if (intervalDays > 0) {
                return "超时" + intervalDays + "天";
            }
        } catch (Exception e) {

        }
        return dateStr;
    }

    private void setText(String date) {
        tv.setText(date);
        // When titleColor cannot be parsed, the catch leaves the earlier background in place.
        if (!TextUtils.isEmpty(titleColor)) {
            try {
                tv.setBackgroundColor(Color.parseColor(titleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setLessAndEqual30() {
        tv.setBackgroundResource(R.color.color_FE7621);
    }

    private void setMore30() {
        tv.setBackgroundResource(R.color.color_FFB273);
    }

    private void setTimeOut() {
        tv.setBackgroundResource(R.color.color_FF6868);
    }

    private void setSelf() {
        tv.setBackgroundResource(R.color.color_DbDbDb);
    }
}
