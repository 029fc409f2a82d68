/*
 * Bottom-sheet filter for choosing a time range, either one of three preset labels or a start/end
 * pair picked on a calendar. Both paths write to key 0 of the shared checkedText array: a preset
 * stores its label text, and a finished calendar range stores the start and end text joined by a
 * space. The listener set through setOnCheckedListener receives that same array when finish or
 * reset is tapped. setChecked only repaints the presets from an array passed in. Picking a preset
 * clears the calendar, and a calendar tap clears the preset highlight, so only one kind of choice
 * is shown at a time.
 */
package cn.jaldavo.sxz.core.ui.sms.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.Date;

public class SelectCalendareDialog extends BottomSheetDialog implements IFilterViewChild {

    private TextView tvTitle;
    /**
     * Only key 0 is used, holding either a preset label or the "start end" text; the same instance
     * is passed to the listener on every callback.
     */
    private SparseArray<String> checkedText = new SparseArray<>();
    private Button btnReset;
    private Button btnFinish;
    private OnCheckedListener mOnCheckedListener;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;

    private LinearLayout llBottom;
    private CalendarView calendarView;

    private TextView etStartTime;
    private TextView etEndTime;
    /**
     * Assigned only when the content's parent is a FrameLayout; onStart uses it to expand the
     * sheet.
     */
    private BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;


    private String status;
    /**
     * Start of a calendar range in progress: non-null between the first and second tap, null
     * otherwise.
     */
    private Date startData = null;

    public SelectCalendareDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_sms_filter_time, null);

        setContentView(view);
        initView(view);

        if (view.getParent() instanceof FrameLayout) {
            mBottomSheetBehavior =
                    BottomSheetBehavior.from(((FrameLayout) view.getParent()));
        }
    }

    private void initView(View view) {
        btnReset = view.findViewById(R.id.btn_reset);
        btnFinish = view.findViewById(R.id.btn_finish);
        llBottom = view.findViewById(R.id.ll_bottom);
        tvTitle = view.findViewById(R.id.tv_title);
        tvLeft = view.findViewById(R.id.tv_left);
        tvCenter = view.findViewById(R.id.tv_center);
        tvRight = view.findViewById(R.id.tv_right);
        etStartTime = view.findViewById(R.id.et_startTime);
        etEndTime = view.findViewById(R.id.et_endTime);
        calendarView = view.findViewById(R.id.calendar_view);

        // Both hints show today's date in yyyy-MM-dd, so empty fields still show the expected
        // format.
        etStartTime.setHint(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
        etEndTime.setHint(TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
        initCalendarPickerView();

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectLeft();
            }
        });

        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectCenter();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectRight();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset repeats exactly what a tap on the left preset does and then notifies the
                // listener at once, so the left label is the fallback choice.
                clearChecked();
                clearTime();
                checkedText.put(0, CommonUtils.getTextString(tvLeft));
                tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
                tvLeft.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));

                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish reports whatever key 0 holds; after a half-picked range (start only) that
                // is still the previous value.
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });

        // Docks the window at the bottom, full width and content height, with the shared
        // bottom-dialog animation.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onStart() {
        super.onStart();
        //让dialog全部展示出来
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void initView() {

    }

    private void initCalendarPickerView() {
        // calA is moved back three months, so the calendar range runs from then to the current
        // moment, with a span of 90 passed as well.
        Calendar calA = Calendar.getInstance();
        calA.add(Calendar.MONTH, -3);
        Calendar calB = Calendar.getInstance();
        calendarView.init(calA.getTime(), calB.getTime(), true)
                .inMode(1)
                .setSpan(90);
        calendarView.setOnSelectListener(new CalendarView.OnSelectListener() {
            @Override
            public void onSelect(Date date) {
                // A null date gets only the span warning toast, and startData and both fields stay
                // as they were.
                if (date == null) {
                    MyToastUtils.showWarnToast("时间跨度为90天");
                    return;
                }
                clearChecked();
                // First tap of a pair: store the start, show it, and blank the end field.
                if (startData == null) {
                    startData = date;
                    etStartTime.setText(TimeUtil.getStringByFormat(startData, "yyyy-MM-dd"));
                    etEndTime.setText("");
                } else {
                    // Second tap: a negative day offset between the new date and the start is
                    // rejected and resets the whole range; zero or more is accepted, so start and
                    // end may be the same day.
                    int i = TimeUtil.getOffectDay(date.getTime(), startData.getTime());
                    if (i < 0) {
                        MyToastUtils.showWarnToast( "结束时间要大于开始时间");
                        //重置
                        startData = null;
                        etStartTime.setText("");
                        etEndTime.setText("");
                        return;
                    } else {
                        etEndTime.setText(TimeUtil.getStringByFormat(date, "yyyy-MM-dd"));
                        // Clearing startData after a valid end makes the next tap begin a new
                        // range.
                        startData = null;
                    }
                }

                // Key 0 is replaced only when both fields have text; for example start S and end E
                // store "S E".
                if (!TextUtils.isEmpty(CommonUtils.getTextString(etStartTime)) && !TextUtils.isEmpty(CommonUtils.getTextString(etEndTime))) {
                    checkedText.put(0, CommonUtils.getTextString(etStartTime) + " " + CommonUtils.getTextString(etEndTime));
                    clearChecked();
                }

            }
        });
    }


    /**
     * Repaints the presets from an outside array without writing checkedText: the preset whose
     * label equals key 0 is highlighted, and a range string or a missing key matches none, so all
     * three stay grey.
     */
    public void setChecked(SparseArray<String> checkedtext) {
        clearChecked();

        if (TextUtils.equals(CommonUtils.getTextString(tvLeft), checkedtext.get(0))) {
            tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
            tvLeft.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
        } else if (TextUtils.equals(CommonUtils.getTextString(tvCenter), checkedtext.get(0))) {
            tvCenter.setBackgroundResource(R.mipmap.message_triangle_o);
            tvCenter.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
        } else if (TextUtils.equals(CommonUtils.getTextString(tvRight), checkedtext.get(0))) {
            tvRight.setBackgroundResource(R.mipmap.message_triangle_o);
            tvRight.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
        }
    }

    /**
     * Returns all three presets to the grey unselected look; checkedText is left unchanged.
     */
    private void clearChecked() {
        tvLeft.setBackgroundResource(R.color.color_EDEDEE);
        tvLeft.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        tvCenter.setBackgroundResource(R.color.color_EDEDEE);
        tvCenter.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        tvRight.setBackgroundResource(R.color.color_EDEDEE);
        tvRight.setTextColor(getContext().getResources().getColor(R.color.color_333333));
    }

    /**
     * Empties both fields, drops any half-picked start, and clears the calendar's own selection.
     */
    private void clearTime() {
        etStartTime.setText("");
        etEndTime.setText("");
        startData = null;
        calendarView.clearSelected();

    }

    /**
     * Each preset setter clears highlights and the calendar range first, then stores its own label
     * in key 0 and highlights itself, without notifying the listener.
     */
    public void setSelectLeft() {
        clearChecked();
        clearTime();
        checkedText.put(0, CommonUtils.getTextString(tvLeft));
        tvLeft.setBackgroundResource(R.mipmap.message_triangle_o);
        tvLeft.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
    }

    public void setSelectCenter() {
        clearChecked();
        clearTime();
        checkedText.put(0, CommonUtils.getTextString(tvCenter));
        tvCenter.setBackgroundResource(R.mipmap.message_triangle_o);
        tvCenter.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
    }

    public void setSelectRight() {
        clearChecked();
        clearTime();
        checkedText.put(0, CommonUtils.getTextString(tvRight));
        tvRight.setBackgroundResource(R.mipmap.message_triangle_o);
        tvRight.setTextColor(getContext().getResources().getColor(R.color.color_fe7621));
    }


    /**
     * Used by reset and finish; while null, those buttons change state but report nothing.
     */
    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }


}
