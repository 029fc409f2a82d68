/*
 * Base screen for report pages with a collapsible date filter panel, where the user either taps
 * one of four preset period tags or picks a start and end day on a wheel date picker, and each
 * choice clears the other. The chosen period lives in sDate, eDate and selectType, and subclasses
 * receive it when confirm triggers doFilterDate. init binds the views, builds the picker, fills
 * the tag grid and loads the expand and collapse animations in that order, because the tag grid
 * needs rvType bound first. One click handler routes every panel button, and mIsExpand records
 * whether the panel is meant to be open.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseReportActivity extends SxzCoreThemeActivity {

    View filterLayout;
    RecyclerView rvType;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvFilter;
    ImageView ivFilter;
    RelativeLayout filterShade;
    LinearLayout filterAction;
    Button confirmAction;
    Button resetAction;
    /**
     * 一个时间选择控件
     */
    TimePickerView pvTime;

    /**
     * Starts as a new empty list on each init; this class only creates it.
     */
    protected List<Object> mdata;
    private List<LabelType> timeList;
    private BaseQuickAdapter mTimeAdapter;


    /**
     * Custom range set by the picker; null until a day is picked, and cleared again whenever a
     * preset tag is tapped or reset is pressed.
     */
    protected Date sDate, eDate;
    /**
     * Code of the selected preset tag ("1" to "4"), or empty once a custom date or reset has
     * cleared the tags; setFilterView makes "3" the starting value.
     */
    protected String selectType = "";
    /**
     * Chooses which stored date the picker's change listener compares against: 1 compares with
     * eDate, any other value with sDate.
     */
    private int choseTimePicker = -1;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * Intended panel state, flipped by the toggle; the layout's real visibility lags behind it
     * until the collapse animation ends.
     */
    private boolean mIsExpand = false;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mdata = new ArrayList<>();

        initViews();
        setPickerView();
        setFilterView();
        initAnimal();
    }

    private void initViews() {
        filterLayout = findViewById(R.id.filterLayout);
        rvType = findViewById(R.id.rv_type);
        tvStartTime = findViewById(R.id.tv_startTime);
        tvEndTime = findViewById(R.id.tv_endTime);
        tvFilter = findViewById(R.id.tv_filter);
        ivFilter = findViewById(R.id.iv_filter);
        filterShade = findViewById(R.id.filter_shade);
        filterAction = findViewById(R.id.filterAction);
        confirmAction = findViewById(R.id.confirmAction);
        resetAction = findViewById(R.id.resetAction);

        filterAction.setOnClickListener(filterClick);
        confirmAction.setOnClickListener(filterClick);
        resetAction.setOnClickListener(filterClick);
        filterShade.setOnClickListener(filterClick);
        tvStartTime.setOnClickListener(filterClick);
        tvEndTime.setOnClickListener(filterClick);
    }

    /**
     * All six filter views share this listener, so every click goes through onViewClicked.
     */
    private View.OnClickListener filterClick = view -> onViewClicked(view);

    public void onViewClicked(View view) {
        int id = view.getId();
        // Reset clears both the custom dates and the preset tags, which leaves selectType empty.
        if (id == R.id.resetAction) {
            resetFilterDate();
            resetFilterTimeTag();
        } else if (id == R.id.filterAction || id == R.id.confirmAction) {
            // Confirm checks the span first: if both dates are set and the absolute day offset is
            // above 92 (say 93), it warns and returns, so it neither filters nor closes the panel.
            if (view.getId() == R.id.confirmAction) {
                if (null != sDate && null != eDate) {
                    if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), sDate.getTime())) > 92) {
                        MyToastUtils.showWarnToast("账单选择跨度最多为3个月");
                        return;
                    }
                }
                // A rapid repeat click skips the filter call but still falls through to the toggle
                // below, so the panel still closes.
                if (!ViewClickUtils.isFastClick()) {
                    doFilterDate();
                }
            }
            // Both the toggle and confirm flip the panel; confirm is pressed while the panel is
            // open, so here it closes it.
            if (mIsExpand) {
                tvFilter.setTextColor(Color.parseColor("#999999"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
                mIsExpand = false;
                collapse();
            } else {
                tvFilter.setTextColor(Color.parseColor("#0077FF"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_up_blue);
                mIsExpand = true;
                expand();
            }
        } else if (id == R.id.tv_startTime) {
            // The field is passed to show and comes back to the select callback as v, which is how
            // that callback knows which date to set.
            pvTime.show(tvStartTime);
        } else if (id == R.id.tv_endTime) {
            pvTime.show(tvEndTime);
        } else if (id == R.id.filter_shade) {
            // Tapping the shade only ever closes the panel, and a rapid repeat tap is ignored.
            if (!ViewClickUtils.isFastClick()) {
                tvFilter.setTextColor(Color.parseColor("#999999"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
                mIsExpand = false;
                collapse();
            }
        }
    }

    private void setFilterView() {
        timeList = new ArrayList<>();
        // The third preset starts selected, matching selectType = "3" below, so a first confirm
        // filters by it without any tap.
        timeList.add(new LabelType("昨天", "1", false));
        timeList.add(new LabelType("本周", "2", false));
        timeList.add(new LabelType("本月", "3", true));
        timeList.add(new LabelType("上月", "4", false));
        selectType = "3";
        // Four columns put all four presets on one row.
        rvType.setLayoutManager(new GridLayoutManager(this, 4));
        rvType.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
        mTimeAdapter = new BaseQuickAdapter<LabelType, BaseViewHolder>(R.layout.item_popup_filter_four, timeList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, LabelType type) {
                baseViewHolder.setText(R.id.tv_item, type.getTypeName());
                // The background follows isSelect, so each notifyDataSetChanged redraws the
                // highlight.
                if (type.isSelect) {
                    baseViewHolder.setBackgroundRes(R.id.ll_filter_item, R.drawable.shape_radius2_solid_pick);
                } else {
                    baseViewHolder.setBackgroundRes(R.id.ll_filter_item, R.drawable.shape_radius2_solid_f6f6f6);
                }
                // Selection is exclusive: all tags are cleared, any custom dates are wiped, and
                // this tag's code becomes selectType.
                baseViewHolder.getView(R.id.tv_item).setOnClickListener(view -> {
                    for (LabelType labelType : timeList) {
                        labelType.setSelect(false);
                    }
                    resetFilterDate();
                    selectType = type.getTypeCode();
                    type.setSelect(true);
                    notifyDataSetChanged();
                });
            }
        };
        rvType.setAdapter(mTimeAdapter);
    }

    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from two years back up to today.
        startDate.add(Calendar.YEAR, -2);  //设置为前2年
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 0);
        // On confirm, the day is written as yyyy-MM-dd into the field the picker was opened from
        // and stored as the Date; the preset tags are then cleared so a custom date and a preset
        // are never both active.
        pvTime = new TimePickerBuilder(this, (date, v) -> {
            int id = v.getId();
            if (id == R.id.tv_startTime) {
                tvStartTime.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
                sDate = date;
            } else if (id == R.id.tv_endTime) {
                tvEndTime.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
                eDate = date;
            }
            resetFilterTimeTag();
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {
                    // Runs while the wheel moves and only warns, never blocks, when the day
                    // differs from the other stored date by more than 30.
                    if (choseTimePicker == 1) {
                        if (eDate != null) {
                            if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), date.getTime())) > 30) {
                                MyToastUtils.showWarnToast("最长间隔为30天");
                            }
                        }
                    } else {
                        if (sDate != null) {
                            if (Math.abs(DateUtils.getOffectDay(sDate.getTime(), date.getTime())) > 30) {
                                MyToastUtils.showWarnToast("最长间隔为30天");
                            }
                        }
                    }
                })
                .build();
    }

    /**
     * Clears only the custom range and its text; the preset tags keep their state.
     */
    private void resetFilterDate() {
        sDate = null;
        eDate = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    /**
     * Clears only the tags and selectType; the custom dates keep their values.
     */
    private void resetFilterTimeTag() {
        for (LabelType labelType : timeList) {
            labelType.setSelect(false);
        }
        selectType = "";
        mTimeAdapter.notifyDataSetChanged();
    }

    private void initAnimal() {
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible as expansion starts so the animation can be seen.
                filterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCollapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after collapse finishes; until then getVisibility still
                // reports VISIBLE, which is what onKeyDown checks.
                filterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    public void collapse() {
        // Cancels any running animation so that quick toggles do not overlap.
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mCollapseAnimation);
    }

    public void expand() {
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mExpandAnimation);
    }

    /**
     * Back handling for the host: when the panel is visible it is closed instead of leaving the
     * screen (a rapid repeat press is ignored); otherwise the normal back press runs.
     */
    public void onKeyDown() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            if (!ViewClickUtils.isFastClick()) {
                tvFilter.setTextColor(Color.parseColor("#999999"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
                mIsExpand = false;
                collapse();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * One preset tag: its name is shown in the grid, its code is copied into selectType when
     * tapped, and isSelect drives the highlight.
     */
    public class LabelType {

        private String typeName;
        private String typeCode;
        private boolean isSelect;
        private int resId;

        public LabelType(String typeName, String typeCode, boolean isSelect) {
            this.typeName = typeName;
            this.typeCode = typeCode;
            this.isSelect = isSelect;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    /**
     * Hook called only from confirm once the span check passes; at that point sDate, eDate and
     * selectType hold the chosen period.
     */
    public abstract void doFilterDate();

}
