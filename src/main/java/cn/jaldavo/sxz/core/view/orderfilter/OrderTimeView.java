/*
 * Lets the user pick an order time filter either by tapping one of three quick-choice labels or by
 * tapping a start day and then an end day in a CalendarView, and keeps the current choice as a
 * single string under key 0 of checkedText. A tab tap stores the tab's text and clears any
 * half-picked dates. Calendar taps go through a two-tap start/end sequence tracked by startData
 * and store both dates joined by a space. Reset and Finish both hand checkedText to the
 * OnCheckedListener, so whichever choice was written last is the one reported. Before any tab is
 * highlighted, clearChecked first returns all three tabs to their plain look.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.CalendarView;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.deliveryfilter.IFilterViewChild;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import java.util.Calendar;
import java.util.Date;

/**
 * @description: 订单筛选 -时间
 */
public class OrderTimeView extends FrameLayout implements IFilterViewChild {

    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private TextView etStartTime;
    private TextView etEndTime;
    private LinearLayout llBottom;
    private Button btnReset;
    private Button btnFinish;
    /**
     * Holds one entry at key 0: either a quick-choice tab's text or a start and end date pair. The
     * same instance is handed to the listener, so later taps change what the listener was given.
     */
    private SparseArray<String> checkedText = new SparseArray<>();
    private OnCheckedListener mOnCheckedListener;
    private CalendarView calendarView;
    private TextView tvTitle;
    /**
     * First day of a range being picked. It is non-null only between the first and second calendar
     * tap, and goes back to null when a range finishes or is rejected, or when a tab or Reset
     * clears the dates.
     */
    private Date startData = null;
    /**
     * Read only by Reset to choose the default tab: "0" selects the center tab, and anything else,
     * including null, selects the left one.
     */
    private String status;

    public OrderTimeView(Context context) {
        this(context, null);
    }

    public OrderTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener){
        mOnCheckedListener = onCheckedListener;
    }


    /**
     * initView runs through this(context) before status is set, which is fine because status is
     * only read later when Reset is tapped. checkedText must not be null, and a non-empty one
     * restyles the tab whose text matches key 0.
     */
    public OrderTimeView(Context context, SparseArray<String> checkedText, String status) {
        this(context);
        this.status=status;
        if (checkedText.size() > 0) {
            setChecked(checkedText);
        }
    }

    /**
     * Re-initialises the calendar with a range from one month before now to endTime days after
     * now, passing false as init's third argument. It also installs a new select listener that
     * handles picks the same way as the no-argument version.
     */
    public void updateEndTime(int endTime){
        initCalendarPickerView(endTime);
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_order_filter_time, this);
        btnReset = view.findViewById(R.id.btn_reset);
        btnFinish = view.findViewById(R.id.btn_finish);
        llBottom = view.findViewById(R.id.ll_bottom);
        tvTitle = view.findViewById(R.id.tv_title);
        tvLeft = view.findViewById(R.id.tv_left);
        tvCenter = view.findViewById(R.id.tv_center);
        tvRight = view.findViewById(R.id.tv_right);
        etStartTime = view.findViewById(R.id.et_startTime);
        etEndTime = view.findViewById(R.id.et_endTime);
        calendarView=view.findViewById(R.id.calendar_view);
        // Both hints show today's date in the same yyyy-MM-dd format that the picked dates use.
        etStartTime.setHint(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
        etEndTime.setHint(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
        initCalendarPickerView(); // 初始化日期选择列表
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab pick replaces any date range: all tabs are unstyled, the date fields and
                // startData are cleared, then this tab's text becomes the choice and the tab is
                // highlighted.
                clearChecked();
                clearTime();
                checkedText.put(0,CommonUtils.getTextString(tvLeft));
                tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
                tvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
            }
        });
        tvCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearChecked();
                clearTime();
                checkedText.put(0,CommonUtils.getTextString(tvCenter));
                tvCenter.setBackgroundResource(R.mipmap.message_triangle_o);
                tvCenter.setTextColor(getResources().getColor(R.color.color_fe7621));
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearChecked();
                clearTime();
                checkedText.put(0,CommonUtils.getTextString(tvRight));
                tvRight.setBackgroundResource(R.mipmap.message_triangle_o);
                tvRight.setTextColor(getResources().getColor(R.color.color_fe7621));
            }
        });
        btnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearChecked();
                clearTime();
                // Reset restores a default tab rather than an empty choice, so checkedText still
                // holds one entry when the listener is called.
                if(TextUtils.equals(status,"0")){
                    checkedText.put(0,CommonUtils.getTextString(tvCenter));
                    tvCenter.setBackgroundResource(R.mipmap.message_triangle_o);
                    tvCenter.setTextColor(getResources().getColor(R.color.color_fe7621));
                }else{
                    checkedText.put(0,CommonUtils.getTextString(tvLeft));
                    tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
                    tvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
                }
                // Clears the calendar's own day selection, in addition to the text fields already
                // cleared by clearTime.
                calendarView.clearSelected();
                if(mOnCheckedListener!=null){
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
        btnFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish reports whatever key 0 holds now, which can be a tab text or a date pair.
                // Nothing is reported if no listener is set.
                if(mOnCheckedListener!=null){
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });

    }

    private void initCalendarPickerView() {
        // nextYear is moved one month back and lastYear one day forward, and they are passed to
        // init as its first and second dates.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, -1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.DAY_OF_MONTH, 1);
        calendarView
                .init(nextYear.getTime(), lastYear.getTime(),true)
                .inMode(1)
                .setSpan(7);

        calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                // A null date from the calendar only produces a warning toast; no field or state
                // changes.
                if(date == null){
                    MyToastUtils.showWarnToast("时间跨度为7天");
                }else {
                    // In the two-tap sequence, the first tap sets the start and empties the end.
                    // The second tap sets the end and returns startData to null, so a third tap
                    // starts a new range.
                    clearChecked();
                    if (startData == null) {
                        startData = date;
                        etStartTime.setText(TimeUtil.getStringByFormat(startData, "yyyy-MM-dd"));
                        etEndTime.setText("");
                    } else {
                        int offect = TimeUtil.getOffectDay(date.getTime(), startData.getTime());
                        // A negative day offset from getOffectDay means the second tap came before
                        // the start, so both fields and startData are cleared and the user starts
                        // over.
                        if (offect < 0) {
                            MyToastUtils.showWarnToast("结束时间要大于开始时间");
                            startData = null;
                            etStartTime.setText("");
                            etEndTime.setText("");
                        } else {
                            etEndTime.setText(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                            startData = null;
                        }
                    }
                    // checkedText is written only when both fields have text. After a valid second
                    // tap it holds the start and end yyyy-MM-dd strings separated by one space;
                    // after a first tap it keeps its previous value.
                    if (!TextUtils.isEmpty(CommonUtils.getTextString(etStartTime)) && !TextUtils.isEmpty(CommonUtils.getTextString(etEndTime))) {
                        checkedText.put(0, CommonUtils.getTextString(etStartTime) + " " + CommonUtils.getTextString(etEndTime));
                    }
                }
            }
        });
    }

    private void initCalendarPickerView(int endTime) {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, -1);
        Calendar lastYear = Calendar.getInstance();
        // Unlike the no-argument version, the second date is endTime days ahead; for example,
        // endTime 3 gives three days after today.
        lastYear.add(Calendar.DAY_OF_MONTH, endTime);
        calendarView
                .init(nextYear.getTime(), lastYear.getTime(),false)
                .inMode(1)
                .setSpan(7);

        calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                if(date == null){
                    MyToastUtils.showWarnToast("时间跨度为7天");
                }else {
                    clearChecked();
                    if (startData == null) {
                        startData = date;
                        etStartTime.setText(TimeUtil.getStringByFormat(startData, "yyyy-MM-dd"));
                        etEndTime.setText("");
                    } else {
                        int offect = TimeUtil.getOffectDay(date.getTime(), startData.getTime());
                        if (offect < 0) {
                            MyToastUtils.showWarnToast("结束时间要大于开始时间");
                            startData = null;
                            etStartTime.setText("");
                            etEndTime.setText("");
                        } else {
                            etEndTime.setText(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                            startData = null;
                        }
                    }
                    if (!TextUtils.isEmpty(CommonUtils.getTextString(etStartTime)) && !TextUtils.isEmpty(CommonUtils.getTextString(etEndTime))) {
                        checkedText.put(0, CommonUtils.getTextString(etStartTime) + " " + CommonUtils.getTextString(etEndTime));
                    }
                }
            }
        });
    }

    /**
     * Only changes styling: the tab whose text equals key 0 is highlighted, and a value matching
     * no tab, such as a date pair, leaves all three unstyled. The parameter shadows the field, so
     * this view's own checkedText is not changed.
     */
    public void setChecked(SparseArray<String> checkedText) {
        clearChecked();
        if (TextUtils.equals(CommonUtils.getTextString(tvLeft), checkedText.get(0))) {
            tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
            tvLeft.setTextColor(getResources().getColor(R.color.color_fe7621));
        } else if (TextUtils.equals(CommonUtils.getTextString(tvCenter), checkedText.get(0))) {
            tvCenter.setBackgroundResource(R.mipmap.message_triangle_o);
            tvCenter.setTextColor(getResources().getColor(R.color.color_fe7621));
        } else if (TextUtils.equals(CommonUtils.getTextString(tvRight), checkedText.get(0))) {
            tvRight.setBackgroundResource(R.mipmap.message_triangle_o);
            tvRight.setTextColor(getResources().getColor(R.color.color_fe7621));
        }
    }

    /**
     * Returns all three tabs to the grey background and dark text. checkedText and the date fields
     * are left untouched.
     */
    private void clearChecked() {
        tvLeft.setBackgroundResource(R.color.color_EDEDEE);
        tvLeft.setTextColor(getResources().getColor(R.color.color_333333));
        tvCenter.setBackgroundResource(R.color.color_EDEDEE);
        tvCenter.setTextColor(getResources().getColor(R.color.color_333333));
        tvRight.setBackgroundResource(R.color.color_EDEDEE);
        tvRight.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * Empties both date fields and drops a half-picked start, so the next calendar tap begins a
     * fresh range. checkedText is not changed.
     */
    private void clearTime() {
        etStartTime.setText("");
        etEndTime.setText("");
        startData = null;
    }
}
