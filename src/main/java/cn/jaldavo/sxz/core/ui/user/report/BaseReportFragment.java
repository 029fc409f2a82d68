/*
 * Fragment base for report pages with a collapsible date filter, where the user picks one of three
 * preset periods or a custom start and end day, and each choice clears the other. The chosen
 * period is held in sDate, eDate and selectType and handed to subclasses through doFilterData when
 * confirm is pressed. Views are bound in initView and listeners attached in setListener, and init
 * has to run after initView because setFilterView needs rvType. init also loads the logged-in
 * user, and a fixed color table is kept for subclasses. mIsExpand tracks the panel's intended
 * state, while the two animations drive its actual visibility.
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
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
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

public abstract class BaseReportFragment extends BaseFragmentBridge {

    /**
     * Four fixed RGB colors offered to subclasses; nothing in this class reads them.
     */
    protected final static int[] COLORS = new int[]{
            Color.rgb(0x4e, 0xcb, 0xcb),
            Color.rgb(0x48, 0xa2, 0xfd),
            Color.rgb(0xfb, 0xd4, 0x41),
            Color.rgb(0xf3, 0x66, 0x7e),
    };

    /**
     * Read from LoginUserManager on each init, so it reflects whoever is logged in at that moment.
     */
    protected User user;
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
     * Custom range set by the picker; null until a day is picked, and cleared whenever a tag is
     * tapped or reset is pressed.
     */
    protected Date sDate, eDate;
    /**
     * Stays empty until a tag is tapped, because no preset starts selected here; a tap sets it to
     * "1", "2" or "3".
     */
    protected String selectType = "";
    /**
     * Chooses which stored date the change listener compares against: 1 means eDate, any other
     * value means sDate.
     */
    private int choseTimePicker = -1;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * Intended panel state; filterLayout stays VISIBLE after this turns false, until the collapse
     * animation ends.
     */
    private boolean mIsExpand = false;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        mdata = new ArrayList<>();
        setPickerView();
        setFilterView();
        initAnimal();
    }

    @Override
    public void initView(View layout) {
        // Bound from the inflated layout; setFilterView in init reads rvType from here, so this
        // must run first.
        filterLayout = layout.findViewById(R.id.filterLayout);
        rvType = layout.findViewById(R.id.rv_type);
        tvStartTime = layout.findViewById(R.id.tv_startTime);
        tvEndTime = layout.findViewById(R.id.tv_endTime);
        tvFilter = layout.findViewById(R.id.tv_filter);
        ivFilter = layout.findViewById(R.id.iv_filter);
        filterShade = layout.findViewById(R.id.filter_shade);
        filterAction = layout.findViewById(R.id.filterAction);
        confirmAction = layout.findViewById(R.id.confirmAction);
        resetAction = layout.findViewById(R.id.resetAction);
    }

    @Override
    public void setListener() {
        // All six filter views route through the one shared filterClick listener.
        filterAction.setOnClickListener(filterClick);
        confirmAction.setOnClickListener(filterClick);
        resetAction.setOnClickListener(filterClick);
        filterShade.setOnClickListener(filterClick);
        tvStartTime.setOnClickListener(filterClick);
        tvEndTime.setOnClickListener(filterClick);
    }

    private View.OnClickListener filterClick = view -> onViewClicked(view);

    public void onViewClicked(View view) {
        int id = view.getId();
        // Reset wipes both the custom dates and the tags, so a later confirm sees no period
        // chosen.
        if (id == R.id.resetAction) {
            resetFilterDate();
            resetFilterTimeTag();
        } else if (id == R.id.filterAction || id == R.id.confirmAction) {
            // With both dates set, a day offset above 92 (for example 100) warns and returns, so
            // doFilterData is skipped and the panel stays open.
            if (view.getId() == R.id.confirmAction) {
                if (null != sDate && null != eDate) {
                    if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), sDate.getTime())) > 92) {
                        MyToastUtils.showWarnToast("账单选择跨度最多为3个月");
                        return;
                    }
                }
                // A rapid repeat click skips the filter call but still reaches the toggle, so the
                // panel still closes.
                if (!ViewClickUtils.isFastClick()) {
                    doFilterData();
                }
            }
            // The same toggle serves the filter button and confirm; confirm is pressed with the
            // panel open, so it closes it.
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
            // The field is passed to show so the select callback can tell from v which date to
            // fill.
            pvTime.show(tvStartTime);
        } else if (id == R.id.tv_endTime) {
            pvTime.show(tvEndTime);
        } else if (id == R.id.filter_shade) {
            // The shade only closes the panel, and a rapid repeat tap is ignored.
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
        // Three presets with codes 1 to 3, none selected at the start, laid out in a three-column
        // grid with 11dp spacing.
        timeList.add(new LabelType("昨天", "1", false));
        timeList.add(new LabelType("上周", "2", false));
        timeList.add(new LabelType("上月", "3", false));
        rvType.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvType.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(11)));
        mTimeAdapter = new BaseQuickAdapter<LabelType, BaseViewHolder>(R.layout.item_popup_filter, timeList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, LabelType type) {
                baseViewHolder.setText(R.id.tv_item, type.getTypeName());
                // The highlight follows isSelect, so each notifyDataSetChanged repaints it.
                if (type.isSelect) {
                    baseViewHolder.setBackgroundRes(R.id.ll_filter_item, R.drawable.shape_radius2_solid_pick);
                } else {
                    baseViewHolder.setBackgroundRes(R.id.ll_filter_item, R.drawable.shape_radius2_solid_f6f6f6);
                }
                // The whole item container is the click target; a tap clears all tags and any
                // custom dates, then makes this tag's code selectType.
                baseViewHolder.getView(R.id.ll_filter_item).setOnClickListener(view -> {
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
        startDate.add(Calendar.YEAR, -2);  //设置为前2年
        Calendar endDate = Calendar.getInstance();
        // The range ends yesterday, so today cannot be picked; it begins two years back.
        endDate.add(Calendar.DATE, -1);
        // On confirm, the day is written as yyyy-MM-dd into the field that opened the picker and
        // stored as the Date, then the tags are cleared so a preset and a custom date are never
        // both active.
        pvTime = new TimePickerBuilder(mContext, (date, v) -> {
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
                    // Runs while the wheel moves and only shows a warning, never rejecting the
                    // date, when it is more than 30 days from the other stored date.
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
     * Clears only the custom range; tag selection is untouched.
     */
    private void resetFilterDate() {
        sDate = null;
        eDate = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    /**
     * Clears only the tags and selectType; stored dates are untouched.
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
                // The panel is shown at the start of expansion so the animation is visible.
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
                // The panel is hidden only when collapse ends, which is the moment onKeyDown
                // starts treating it as closed.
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
        // Cancels any running animation so that a quick re-toggle starts cleanly.
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mCollapseAnimation);
    }

    public void expand() {
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mExpandAnimation);
    }

    /**
     * Back handling: an open panel is closed (a rapid repeat is ignored); otherwise the press is
     * passed to the host through mContext.onBackPressed.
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
            mContext.onBackPressed();
        }
    }

    /**
     * One preset tag: its name fills the grid cell, its code becomes selectType when tapped, and
     * isSelect picks the background.
     */
    protected class LabelType {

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
     * Called only from confirm after the span check passes; sDate, eDate and selectType hold the
     * chosen period at that point.
     */
    protected abstract void doFilterData();

}
