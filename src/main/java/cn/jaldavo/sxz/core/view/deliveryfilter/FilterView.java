/*
 * Builds a bar of filter tabs and shows at most one dropdown panel under it at a time. The tabs
 * cover time, grouping, address grouping, store type, detain days, delay condition, screen filter
 * and door delivery. Each tab click hides or removes the open panel, highlights its own tab
 * through setCheckView, and asks getFilterViewChild for a new IFilterViewChild, which is added as
 * a child view. The panel's listener writes the picked label into the shared checkedText slots,
 * restores the tab style, removes the panel and forwards the choice to OnSearchListener.
 * switchType picks the visible tabs for positions 0 to 4, the add...Data methods supply the
 * condition lists some panels need, and the grouping preferences in DeliveryGroupSp are read here
 * and reset on detach.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryCondition;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Vertical LinearLayout that inflates R.layout.filter_view into itself; panels are appended after
 * the inflated bar by addView, so they appear below the tabs.
 */
public class FilterView extends LinearLayout {

    /**
     * Tags passed to getFilterViewChild to choose which panel is built; they are only compared
     * with equals, so only their distinctness matters.
     */
    private static final String ORDERTIMEVIEW = "ORDERTIMEVIEW";
    private static final String ORDERBYGROUP = "ORDERBYGROUP";
    private static final String ORDERBYGROUP_NO = "ORDERBYGROUP_NO";
    private static final String ORDERSCREENVIEW = "ORDERSCREENVIEW";

    private static final String STOREORDERSCREENVIEW = "STOREORDERSCREENVIEW";
    private static final String ADDRESS_GROUP = "ADDRESS_GROUP";
    private static final String STORE_TYPE = "STORE_TYPE";
    private static final String DETAIN_DAY = "DETAIN_DAY";
    private static final String ISSUE_SCREEN = "ISSUE_SCREEN";
    private static final String DALAY_CONDITION = "dalay_condition";
    /**
     * Public so listeners can compare it with the value storeType receives when the matching
     * store-type label is picked.
     */
    public static final String TITOK_DETAIN_SMS = "titok_detain_sms";

    /**
     * Selected labels keyed by integer slot, handed by reference to most panels built in
     * getFilterViewChild. Slots written here: 0 time, 2 grouping, 10 to 12 issue filter, 13 screen
     * filter, 14 address grouping, 15 store type, 16 detain days; slots 3, 4, 18 and 19 are only
     * read by this class's own code.
     */
    public SparseArray<String> checkedText = new SparseArray<>();
    private TextView mTvTime,mTvDalay,tvDate,tvCollect,tv_sendToDoor;
    private TextView mTvGroupby,mTvFilter,mTvIssueFilter,mTvAdressGroup,tv_groupby_delivery;
    private QMUIRoundLinearLayout mLlDalay,mLlTime,mLlFilter,mLlGroupby,llAdressGroup,llType,llDate,ll_sendToDoor;
    /**
     * Tabs whose backgrounds setCheckView resets to the unselected style before styling the tapped
     * one; mLlTime and ll_sendToDoor are not in it.
     */
    private QMUIRoundLinearLayout[] layouts;

    /**
     * Condition lists for the screen filter at positions other than 3, the store screen filter at
     * position 3, and the delay-condition panel; while one is null, getFilterViewChild returns
     * null for its tag.
     */
    private List<DeliveryCondition> mResult;
    private List<DeliveryCondition> mStoreResult;
    private List<DeliveryCondition> dalayResult;

    private OnSearchListener onSearchListener;
    private ImageView timeIcon,groupbyIcon,filterIcon,dataIcon,dalayIcon,typeIcon,imageAdressGroup;
    private View bottom_line;
    private QMUIRoundLinearLayout  ll_groupby_delivery;
    private LinearLayout llChoice,llStore;
    /**
     * 是否是问题件筛选
     */
    private boolean isIssue = false;
    public void setOnQueryListener(OnSearchListener onSearchListener){
        this.onSearchListener = onSearchListener;
    }
    // 地址分组默认打开
    private boolean isOpenAdressGroup = true;
    /**
     * The open panel, or null; dismiss removes it from this view and clears the field, and each
     * tab click replaces it.
     */
    private IFilterViewChild mIFilterViewChild;
    /**
     * Last position given to switchType; picks the store or regular screen list for the filter tab
     * and gates the delay tab.
     */
    private int currentPos;
    //是否对地址进行过了合并
    private boolean isAdressResolve;
    /**
     * 是否选中送货上门
     */
    private boolean isSelectedDoor = false;
    //是否将异常件单独分组
    private boolean abnormalDelivery;
    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Seeds slot 0 with 今天 before initView, so the time slot already has a value when the time
     * panel is first built; initView then seeds slot 14 from preferences.
     */
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultChecked();
        initView();
    }

    private void initDefaultChecked(){
        checkedText.put(0,"今天");
    }

    /**
     * Public entry to the private dismiss; closes the open panel without touching tab styles.
     */
    public void disMiss(){
        dismiss();
    }

    /**
     * 设置分组按钮的可见性
     * @param visibility
     */
    public void setGroupVisiblity(boolean visibility){
        mLlGroupby.setVisibility(visibility? VISIBLE:GONE);
        // The label drops one word from the full option. Grouped gives 服务要求优先 without 服务, i.e.
        // 要求优先; otherwise 扫描时间优先 without 时间, i.e. 扫描优先. This matches the trimming done when a
        // grouping is picked.
        boolean grouped = DeliveryGroupSp.getDeliveryGroupSp().isGroup();
        mTvGroupby.setText((grouped? "服务要求优先" :"扫描时间优先").replace(grouped?"服务":"时间",""));
    }
    /**
     * 设置有到无派分组按钮的可见性
     * @param visibility
     */
    public void setGroupDeliveryVisible(boolean visibility){
        ll_groupby_delivery.setVisibility(visibility? VISIBLE:GONE);
        // The label comes from the no-delivery grouping preference, not from checkedText.
        tv_groupby_delivery.setText((DeliveryGroupSp.getNoDeliveryGroupSp().isGroup()? "有到无派" :"有发无派"));
    }
    /**
     * 设置地址分组的可见性
     * @param visibility
     */
    public void setAdressGroup(boolean visibility){
        llAdressGroup.setVisibility(visibility? VISIBLE:GONE);
    }

    public void setFilterVisiblity(boolean filterVisiblity) {
        mLlFilter.setVisibility(filterVisiblity? View.VISIBLE : View.GONE);
    }

    public void setIssue(boolean issue) {
        isIssue = issue;
    }

    /**
     * Shows the tabs for a position: 3 is the store mode with store, type and date tabs, while 0,
     * 1, 2 and 4 use the time tab with different grouping, filter and door tabs. isRefresh only
     * matters at 0, where it rereads the address-together preference. Any open panel is closed at
     * the end.
     */
    public void switchType(int currentPos, boolean isRefresh) {
        this.currentPos = currentPos;
        //先控制好两个个控件的显示与隐藏
        if (currentPos == 3) {
            llStore.setVisibility(VISIBLE);

            llStore.setVisibility(VISIBLE);
            llType.setVisibility(VISIBLE);
            llDate.setVisibility(VISIBLE);

            mLlTime.setVisibility(GONE);
            mLlGroupby.setVisibility(GONE);
            ll_groupby_delivery.setVisibility(GONE);
            mLlFilter.setVisibility(GONE);
            llAdressGroup.setVisibility(GONE);
        } else {
            mLlDalay.setVisibility(GONE);
            mLlTime.setVisibility(VISIBLE);

            llStore.setVisibility(GONE);
            llType.setVisibility(GONE);
            llDate.setVisibility(GONE);
        }

        // The bottom line is hidden only at positions 0 and 3.
        if (currentPos==0||currentPos==3){
            bottom_line.setVisibility(GONE);
        }else {
            bottom_line.setVisibility(VISIBLE);
        }
        if (currentPos == 0) {
            if (isRefresh){
                // Default true matches initView's read of the same key.
                isAdressResolve = SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("delivery_adress_together", true);
            }
            setGroupVisiblity(true);
            setGroupDeliveryVisible(false);
            setAdressGroup(isOpenAdressGroup);
            setFilterVisiblity(true);
            setIssue(false);
            // Overrides the setFilterVisiblity(true) above: the filter tab stays hidden until
            // addDeliveryScreenViewData supplies mResult.
            if (mResult != null) {
                mLlFilter.setVisibility(VISIBLE);
            } else {
                mLlFilter.setVisibility(GONE);
            }
            mTvFilter.setVisibility(VISIBLE);
            mTvIssueFilter.setVisibility(GONE);
            ll_sendToDoor.setVisibility(VISIBLE);
        } else if (currentPos == 1) {
            setGroupVisiblity(false);
            setGroupDeliveryVisible(false);
            mTvFilter.setVisibility(VISIBLE);
            mTvIssueFilter.setVisibility(GONE);
            setFilterVisiblity(true);
            setAdressGroup(false);
            setIssue(false);
            ll_sendToDoor.setVisibility(VISIBLE);
        } else if (currentPos == 2) {
            setGroupVisiblity(false);
            setGroupDeliveryVisible(false);
            setAdressGroup(false);
            setFilterVisiblity(true);
            // Issue mode makes the filter tab open the issue panel instead of the screen list, and
            // the issue label replaces the normal filter label.
            setIssue(true);
            mTvFilter.setVisibility(GONE);
            mTvIssueFilter.setVisibility(VISIBLE);
            if (checkedText != null && !TextUtils.isEmpty(checkedText.get(10))) {
            } else {
            }
            ll_sendToDoor.setVisibility(GONE);
        } else if (currentPos == 3) {
            // The date tab reappears only if slot 15 holds 滞留件, as set by the type panel or
            // refreshLongDelay; null or any other label hides it.
            if (checkedText != null && !TextUtils.isEmpty(checkedText.get(15))) {
                if ("滞留件".equals(checkedText.get(15))){
                    llDate.setVisibility(VISIBLE);
                }else {
                    llDate.setVisibility(GONE);
                }
            } else {
                llDate.setVisibility(GONE);
            }
            setIssue(false);
            // Store mode uses its own condition list, mStoreResult.
            if (mStoreResult != null) {
                mLlFilter.setVisibility(VISIBLE);
            } else {
                mLlFilter.setVisibility(GONE);
            }
            // The delay tab needs a non-empty list from addDalayScreenViewData.
            mLlDalay.setVisibility(dalayResult!=null&&dalayResult.size()>0?VISIBLE:GONE);
            mTvFilter.setVisibility(VISIBLE);
            mTvIssueFilter.setVisibility(GONE);
            ll_sendToDoor.setVisibility(VISIBLE);
        } else if (currentPos == 4) {
            // Position 4 swaps the grouping tab for ll_groupby_delivery and hides the filter and
            // door tabs.
            setGroupVisiblity(false);
            setGroupDeliveryVisible(true);
            mTvFilter.setVisibility(GONE);
            mTvIssueFilter.setVisibility(GONE);
            setFilterVisiblity(false);
            setAdressGroup(false);
            setIssue(false);
            ll_sendToDoor.setVisibility(GONE);
        }

        // Closing last means a panel from the previous position never stays attached under a tab
        // that may now be hidden.
        disMiss();
    }

    /**
     * 是否将异常件单线分组
     * @param abnormalDelivery
     */
    public void setAbnormal(boolean abnormalDelivery){
        // Read only when the time panel is built, which then receives 1 if set and 0 otherwise.
        this.abnormalDelivery = abnormalDelivery;
    }
    /**
     * Inflates the bar into this view and wires every tab. The click handlers use icon views and
     * mTvDalay, which are only looked up at the end of this method; this works because the
     * handlers run later, on user taps.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(getContext(), R.layout.filter_view, this);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvAdressGroup = view.findViewById(R.id.tv_adress_group);
        tvDate = view.findViewById(R.id.tv_date);
        tvCollect = view.findViewById(R.id.tv_collect);

        mLlTime =  view.findViewById(R.id.ll_time);
        mTvGroupby =  view.findViewById(R.id.tv_groupby);
        tv_groupby_delivery =  view.findViewById(R.id.tv_groupby_delivery);

        mLlGroupby =  view.findViewById(R.id.ll_groupby);
        ll_groupby_delivery =  view.findViewById(R.id.ll_groupby_delivery);
        mTvFilter =  view.findViewById(R.id.tv_filter);
        mTvIssueFilter =  view.findViewById(R.id.tv_issue_filter);
        mLlFilter =  view.findViewById(R.id.ll_filter);
        mLlDalay =  view.findViewById(R.id.ll_dalay_condition);

        llAdressGroup =  view.findViewById(R.id.ll_adress_group);
        llType =  view.findViewById(R.id.llType);
        llDate =  view.findViewById(R.id.llDate);
        ll_sendToDoor =  view.findViewById(R.id.ll_sendToDoor);
        tv_sendToDoor =  view.findViewById(R.id.tv_sendToDoor);
        llStore =  view.findViewById(R.id.llStore);
        // Built after the lookups above; every entry must be non-null because setCheckView
        // iterates all of it.
        layouts = new QMUIRoundLinearLayout[]{mLlFilter,mLlGroupby,ll_groupby_delivery,mLlFilter,llAdressGroup,llDate,llType,mLlDalay};

        // Lives in the inflated layout and is only wired here, not kept as a field.
        CheckBox adress_check =  view.findViewById(R.id.adress_check);

        // Door delivery toggles instead of opening a panel. It only hides the open panel, leaving
        // it attached until the next dismiss, then flips isSelectedDoor and reports the new state.
        // No icon is passed, so setCheckView skips the arrow.
        ll_sendToDoor.setOnClickListener(v->{
            if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                    ((View) mIFilterViewChild).setVisibility(GONE);
                }
            }

            isSelectedDoor=!isSelectedDoor;
            setCheckView(ll_sendToDoor, tv_sendToDoor, null,isSelectedDoor);
            if (onSearchListener!=null){
                onSearchListener.onSendToDoor(isSelectedDoor);
            }
        });
        // Same sequence as the other panel tabs: hide the open panel, highlight this tab, build
        // the new panel (getFilterViewChild removes the old one), then attach callbacks.
        // STORE_TYPE always yields a panel, so no null check is needed.
        llType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }
                setCheckView(llType, tvCollect,typeIcon, true);
                mIFilterViewChild = getFilterViewChild(STORE_TYPE);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        setCheckView(llType, tvCollect,typeIcon, false);
                        tvCollect.setText(CommonUtils.checkIsEmpty(checked.get(15)));
                        // The raw value from the panel goes to slot 15, which switchType reads
                        // again when deciding on the date tab.
                        checkedText.put(15, checked.get(15));
                        FilterView.this.dismiss();
                        // Only 滞留件 needs the detain-days tab.
                        if ("滞留件".equals(checked.get(15))){
                            llDate.setVisibility(VISIBLE);
                        }else {
                            llDate.setVisibility(GONE);
                        }
                        // Two labels map to special codes: 今日入库 sends -2 and the other listed
                        // label sends TITOK_DETAIN_SMS; any other label, including null, sends
                        // null.
                        if (onSearchListener!=null&&"今日入库".equals(checked.get(15))){
                            onSearchListener.storeType("-2");
                        }else if (onSearchListener!=null&&"抖音生鲜滞留件（1天未取）".equals(checked.get(15))){
                            onSearchListener.storeType(TITOK_DETAIN_SMS);
                        } else if (onSearchListener!=null) {
                            onSearchListener.storeType(null);
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(llType, tvCollect,typeIcon, false);
                    }

                    @Override
                    public void gone() {
                        // Only restyles the tab; the panel stays attached.
                        setCheckView(llType, tvCollect,typeIcon, false);
                    }
                });
            }
        });
        llDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }
                setCheckView(llDate, tvDate,dataIcon, true);
                mIFilterViewChild = getFilterViewChild(DETAIN_DAY);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        setCheckView(llDate, tvDate,dataIcon, false);
                        // The detain value in slot 16 goes through storeType, the same callback
                        // the type tab uses.
                        checkedText.put(16, checked.get(16));
                        FilterView.this.dismiss();
                        if (onSearchListener != null) {
                            onSearchListener.storeType(checked.get(16));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(llDate, tvDate,dataIcon, false);
                    }

                    @Override
                    public void gone() {
                        setCheckView(llDate, tvDate,dataIcon, false);
                    }
                });
            }
        });

        llAdressGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }
                setCheckView(llAdressGroup, mTvAdressGroup,imageAdressGroup, true);
                mIFilterViewChild = getFilterViewChild(ADDRESS_GROUP);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        setCheckView(llAdressGroup, mTvAdressGroup,imageAdressGroup, false);
                        mTvAdressGroup.setText(CommonUtils.checkIsEmpty(checked.get(14)));
                        checkedText.put(14, checked.get(14));
                        FilterView.this.dismiss();
                        if (onSearchListener != null) {
                            // Address grouping is on only when the picked label is exactly 地址分组;
                            // any other label or null turns it off.
                            onSearchListener.onAdressGroup("地址分组".equals(checked.get(14)));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(llAdressGroup, mTvAdressGroup,imageAdressGroup, false);
                    }

                    @Override
                    public void gone() {
                        setCheckView(llAdressGroup, mTvAdressGroup,imageAdressGroup, false);
                    }
                });
            }
        });

        // With no saved preference the tab starts on 地址分组.
        isAdressResolve = SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("delivery_adress_together", true);
        checkedText.put(14, isAdressResolve?"地址分组":"不分组");
        mTvAdressGroup.setText(!isAdressResolve? "不分组":"地址分组");
        // The checked state is set before the listener is attached, so initializing it raises no
        // onAdressGroup call.
        adress_check.setChecked(isAdressResolve);
        adress_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSearchListener != null) {
                    onSearchListener.onAdressGroup(isChecked);
                }
            }
        });

        mLlTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }
                setCheckView(mLlTime, mTvTime,timeIcon, true);
                mIFilterViewChild = getFilterViewChild(ORDERTIMEVIEW);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        mTvTime.setText(CommonUtils.checkIsEmpty(checked.get(0)));
                        // Slot 0 keeps the raw pick, which is later turned into a date string for
                        // the request.
                        checkedText.put(0, checked.get(0));
                        if (TextUtils.isEmpty(checked.get(0))||"今天".equals(checked.get(0))){
                            mTvTime.setTextColor(CommonUtils.getColor(R.color.color_999999));
                        }
                        setCheckView(mLlTime, mTvTime,timeIcon, false);
                        FilterView.this.dismiss();
                        if (onSearchListener != null) {
                            // turnToDate maps the label to a yyyy-MM-dd string; 昨天 gives the day
                            // before today and any unknown label gives today.
                            onSearchListener.onReqServer(turnToDate(checkedText.get(0)));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(mLlTime, mTvTime,timeIcon, false);
                    }

                    @Override
                    public void gone() {
                        setCheckView(mLlTime, mTvTime,timeIcon, false);
                    }
                });
            }
        });
        mLlGroupby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_group");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }

                setCheckView(mLlGroupby,mTvGroupby,groupbyIcon, true);
                mIFilterViewChild = getFilterViewChild(ORDERBYGROUP);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        checkedText.put(2, checked.get(2));
                        // Trims both 服务 and 时间, so 服务要求优先 shows as 要求优先 and 扫描时间优先 as 扫描优先.
                        mTvGroupby.setText(CommonUtils.checkIsEmpty(checked.get(2)).replace("服务","").replace("时间",""));
                        setCheckView(mLlGroupby, mTvGroupby,groupbyIcon, false);
                        FilterView.this.dismiss();
                        if (onSearchListener != null) {
                            // The grouping flag comes from slot 2. Slots 3 and 4 are not written
                            // by this class's own code; they are converted by isDl, isSuccessFlag
                            // and isCND.
                            onSearchListener.onSearch(isGroup(checkedText.get(2)), isDl(checkedText.get(3)), isSuccessFlag(checkedText.get(3)), isCND(checkedText.get(4)));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(mLlGroupby, mTvGroupby,groupbyIcon, false);
                    }

                    @Override
                    public void gone() {
                        setCheckView(mLlGroupby, mTvGroupby,groupbyIcon, false);
                    }
                });
            }
        });
        ll_groupby_delivery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_group");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }

                // Shares groupbyIcon with the grouping tab; switchType never shows both tabs at
                // the same position.
                setCheckView(ll_groupby_delivery,tv_groupby_delivery,groupbyIcon, true);
                mIFilterViewChild = getFilterViewChild(ORDERBYGROUP_NO);
                mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                    @Override
                    public void onCheck(SparseArray<String> checked) {
                        checkedText.put(2, checked.get(2));
                        tv_groupby_delivery.setText(CommonUtils.checkIsEmpty(checked.get(2)).replace("服务","").replace("时间",""));
                        setCheckView(ll_groupby_delivery, tv_groupby_delivery,groupbyIcon, false);
                        FilterView.this.dismiss();
                        if (onSearchListener != null) {
                            // isGroupDelivery is true only for 有到无派.
                            onSearchListener.onSearch(isGroupDelivery(checkedText.get(2)), isDl(checkedText.get(3)), isSuccessFlag(checkedText.get(3)), isCND(checkedText.get(4)));
                        }
                    }

                    @Override
                    public void dismiss() {
                        FilterView.this.dismiss();
                        setCheckView(ll_groupby_delivery, tv_groupby_delivery,groupbyIcon, false);
                    }

                    @Override
                    public void gone() {
                        setCheckView(ll_groupby_delivery, tv_groupby_delivery,groupbyIcon, false);
                    }
                });
            }
        });

        mLlDalay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }

                setCheckView(mLlDalay, mTvDalay,dalayIcon, true);
                mIFilterViewChild = getFilterViewChild(DALAY_CONDITION);
                // Null until addDalayScreenViewData supplies a list, and then no callbacks are
                // attached.
                if (mIFilterViewChild!=null) {
                    mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                        @Override
                        public void onCheck(SparseArray<String> checked) {
                            setCheckView(mLlDalay, mTvDalay,dalayIcon, false);
                            // The label comes from the panel's slot 17, while the values sent to
                            // the listener are read from this view's slots 18 and 19.
                            mTvDalay.setText(CommonUtils.checkIsEmpty(checked.get(17)));
                            FilterView.this.dismiss();
                            if (onSearchListener != null) {
                                onSearchListener.dalayCondition(checkedText.get(18), checkedText.get(19));
                            }
                        }

                        @Override
                        public void dismiss() {
                            FilterView.this.dismiss();
                            setCheckView(mLlDalay, mTvDalay,dalayIcon, false);
                        }

                        @Override
                        public void gone() {
                            setCheckView(mLlDalay, mTvDalay,dalayIcon, false);
                        }
                    });
                }
            }
        });

        mLlFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_filter");
                if (mIFilterViewChild != null) {//之前的如果显示则隐藏
                    if (((View) mIFilterViewChild).getVisibility() == VISIBLE) {
                        ((View) mIFilterViewChild).setVisibility(GONE);
                    }
                }

                // Issue mode, set by switchType at position 2, routes the tap to the issue panel.
                if (!isIssue) {
                    setCheckView(mLlFilter, mTvFilter,filterIcon, true);
                    // Store mode filters with mStoreResult and the other positions with mResult.
                    // Either tag yields null until its list is loaded, hence the check.
                    mIFilterViewChild = getFilterViewChild(currentPos == 3 ? STOREORDERSCREENVIEW : ORDERSCREENVIEW);
                    if (mIFilterViewChild != null) {
                        mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                            @Override
                            public void onCheck(SparseArray<String> checked) {
                                setCheckView(mLlFilter, mTvFilter,filterIcon, false);
                                // The screen-filter pick is kept in slot 13; an empty pick turns
                                // the label grey.
                                checkedText.put(13, checked.get(13));
                                if (TextUtils.isEmpty(checked.get(13))){
                                    mTvFilter.setTextColor(CommonUtils.getColor(R.color.color_999999));
                                }
                                setCheckView(mLlFilter, mTvFilter,filterIcon, false);
                                FilterView.this.dismiss();
                                if (onSearchListener != null) {
                                    // The single-argument onSearch carries only the screen-filter
                                    // value, unlike the four-argument form used by the grouping
                                    // tabs.
                                    onSearchListener.onSearch(checked.get(13));
                                }
                            }

                            @Override
                            public void dismiss() {
                                FilterView.this.dismiss();
                                setCheckView(mLlFilter, mTvFilter,filterIcon, false);
                            }

                            @Override
                            public void gone() {
                                setCheckView(mLlFilter, mTvFilter,filterIcon, false);
                            }
                        });
                    }
                } else {
                    setCheckView(mLlFilter,mTvIssueFilter ,filterIcon, true);
                    // IssueView is not given checkedText, so its picks reach this view only
                    // through onCheck.
                    mIFilterViewChild = getFilterViewChild(ISSUE_SCREEN);
                    mIFilterViewChild.setOnCheckedListener(new IFilterViewChild.OnCheckedListener() {
                        @Override
                        public void onCheck(SparseArray<String> checked) {
                            setCheckView(mLlFilter, mTvIssueFilter,filterIcon, false);
                            // Slot 10 drives the empty-label color; slots 11 and 12 are what the
                            // listener receives.
                            checkedText.put(10, checked.get(10));
                            checkedText.put(11, checked.get(11));
                            checkedText.put(12, checked.get(12));
                            if (TextUtils.isEmpty(checked.get(10))){
                                mTvIssueFilter.setTextColor(CommonUtils.getColor(R.color.color_999999));
                            }
                            setCheckView(mLlFilter, mTvIssueFilter,filterIcon, false);
                            FilterView.this.dismiss();
                            if (onSearchListener != null) {
                                onSearchListener.onSearchIssue(checkedText.get(11), checkedText.get(12));
                            }
                        }

                        @Override
                        public void dismiss() {
                            FilterView.this.dismiss();
                            setCheckView(mLlFilter, mTvIssueFilter,filterIcon, false);
                        }

                        @Override
                        public void gone() {
                            setCheckView(mLlFilter, mTvIssueFilter,filterIcon, false);
                        }
                    });
                }

            }
        });
        // Looked up after the listeners are registered; the listeners only read these fields at
        // click time.
        timeIcon=findViewById(R.id.time_icon);
        groupbyIcon=findViewById(R.id.groupby_icon);
        filterIcon=findViewById(R.id.filter_icon);
        imageAdressGroup=findViewById(R.id.image_adress_group);
        typeIcon=findViewById(R.id.type_icon);
        dataIcon=findViewById(R.id.data_icon);
        dalayIcon=findViewById(R.id.dalay_icon);
        mTvDalay=findViewById(R.id.tv_dalay);
        bottom_line=findViewById(R.id.bottom_line);
    }

    /**
     * Styles one tab as selected or not: orange or dark grey text, orange or black arrow. It first
     * resets every tab in layouts to a white fill with a 2 dp light stroke, so at most one of
     * those looks selected. Tabs whose background is not a QMUIRoundButtonDrawable keep their
     * background.
     */
    private void setCheckView(QMUIRoundLinearLayout llView, TextView tvView,ImageView iconView, boolean isSelect) {
        tvView.setTextColor(Color.parseColor(isSelect ? "#FF5E00": "#3E3F40"));
        if (iconView!=null) {
            iconView.setImageResource(isSelect? R.mipmap.arrow_up_orange :R.mipmap.arrow_up_black3x );
        }

        for (QMUIRoundLinearLayout layout:layouts){
            Drawable ll_background = layout.getBackground();
            if (ll_background instanceof QMUIRoundButtonDrawable){
                QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) ll_background;
                background.setBgData(ColorStateList.valueOf(getResources().getColor(R.color.white)));//背景色
                background.setStrokeData(QMUIDisplayHelper.dpToPx(2),ColorStateList.valueOf(getResources().getColor(R.color.color_E9E9F6)));//边色
            }
        }


        Drawable ll_background = llView.getBackground();
        if (ll_background instanceof QMUIRoundButtonDrawable){
            // Selected means a tinted fill with zero-width stroke. The unselected branch repeats
            // the reset style, which matters for tabs outside layouts such as mLlTime.
            if (isSelect){
                QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) ll_background;
                background.setBgData(ColorStateList.valueOf(getResources().getColor(R.color.color_26FF5E00)));//背景色
                background.setStrokeData(0,ColorStateList.valueOf(getResources().getColor(R.color.white)));//边色
            }else {
                QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) ll_background;
                background.setBgData(ColorStateList.valueOf(getResources().getColor(R.color.white)));//背景色
                background.setStrokeData(QMUIDisplayHelper.dpToPx(2),ColorStateList.valueOf(getResources().getColor(R.color.color_E9E9F6)));//边色

            }
        }
    }
    /**
     * 设置地址分组码
     * @param isAdressResolve
     */
    public void refreshAddressTogether(boolean isAdressResolve){
        // Only updates slot 14 and the label; it neither saves the preference nor calls the
        // listener.
        if (checkedText != null) {
            checkedText.put(14, isAdressResolve?"地址分组":"不分组");
        }
        if (mTvAdressGroup !=null){
            mTvAdressGroup.setText(!isAdressResolve? "不分组":"地址分组");
        }
    }
    /**
     *    设置成长期滞留件
     */
    public void refreshLongDelay(){
        // Mirrors picking 滞留件 in the type panel: shows the date tab and seeds slots 15 and 16, but
        // does not call the listener.
        llDate.setVisibility(VISIBLE);
        if (tvCollect!=null){
            tvCollect.setText("滞留件");
        }
        if (checkedText!=null){
            checkedText.put(15, "滞留件");
            checkedText.put(16, "3");
        }
    }


    /**
     * Unknown or null labels fall back to today, the same as 今天; 昨天 and 前天 step back one and two
     * days through setDate.
     */
    private String turnToDate(String value) {
        if ("今天".equals(value)) {
            return TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        } else if ("昨天".equals(value)) {
            return TimeUtil.getStringByFormat(setDate(-1), "yyyy-MM-dd");
        } else if ("前天".equals(value)) {
            return TimeUtil.getStringByFormat(setDate(-2), "yyyy-MM-dd");
        } else {
            return TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        }
    }

    private boolean isGroup(String value) {
        // Only the exact label 服务要求优先 counts as grouped; null gives false.
        if ("服务要求优先".equals(value)) {
            return true;
        } else {
            return false;
        }
    }
    private boolean isGroupDelivery(String value) {
        if ("有到无派".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDl(String value) {
        // True for any non-empty slot 3 value, whichever label it is.
        if (!TextUtils.isEmpty(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three-way result as a string: "true" for 电联成功, "false" for 电联失败, and null for anything else,
     * leaving the outcome filter unset.
     */
    private String isSuccessFlag(String value) {
        if ("电联成功".equals(value)) {
            return "true";
        } else if ("电联失败".equals(value)) {
            return "false";
        } else {
            return null;
        }
    }

    private boolean isCND(String value) {
        if (!TextUtils.isEmpty(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns now shifted by number days, keeping the time of day. Calendar.add rolls over month
     * and year, so -1 on the first of a month gives the last day of the previous month.
     */
    private Date setDate(int number) {
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DATE, number);
        Date monday = new Date(gregorianCalendar.getTime().getTime());
        return monday;
    }

    /**
     * Closes the open panel, builds the one for tag and attaches it as the last child of this
     * view. Returns null for an unknown tag, or for the screen, store-screen and delay tags while
     * their lists are null. The caller stores the result in mIFilterViewChild, which dismiss has
     * just cleared.
     */
    public IFilterViewChild getFilterViewChild(String tag) {
        dismiss();
        IFilterViewChild child = null;
        if (ORDERTIMEVIEW.equals(tag)) {
            child = new TimeView(getContext(), checkedText,abnormalDelivery?1:0);
        } else if (ORDERBYGROUP.equals(tag)) {
            // Seeds slot 2 before building the panel: the saved grouping if the preference is
            // checked, otherwise 服务要求优先.
            if (DeliveryGroupSp.getDeliveryGroupSp().isChecked()){
                checkedText.put(2,DeliveryGroupSp.getDeliveryGroupSp().isGroup()? "服务要求优先" :"扫描时间优先");
            }else {
                checkedText.put(2,"服务要求优先");
            }
            child = new GroupByView(getContext(), checkedText);
        } else if (ORDERBYGROUP_NO.equals(tag)) {
            if (DeliveryGroupSp.getDeliveryGroupSp().isChecked()){
                checkedText.put(2,DeliveryGroupSp.getDeliveryGroupSp().isGroup()? "有到无派" :"有发无派");
            }else {
                checkedText.put(2,"有到无派");
            }
            child = new GroupByDelivery(getContext(), checkedText);
        } else if (ORDERSCREENVIEW.equals(tag) && mResult != null) {
            child = new DeliveryScreenView(getContext(), checkedText, mResult);
        } else if (STOREORDERSCREENVIEW.equals(tag) && mStoreResult != null) {
            child = new DeliveryScreenView(getContext(), checkedText, mStoreResult);
        } else if (ISSUE_SCREEN.equals(tag)) {
            child = new IssueView(getContext());
        } else if (ADDRESS_GROUP.equals(tag)) {
            child = new AddressGroupView(getContext(), checkedText);
        } else if (STORE_TYPE.equals(tag)) {
            child = new StoreTypeView(getContext(), checkedText);
        } else if (DETAIN_DAY.equals(tag)) {
            child = new DetainDateView(getContext(), checkedText);
        }else if (DALAY_CONDITION.equals(tag)&&dalayResult!=null) {
            child = new DalayConditionView( getContext(), checkedText,dalayResult);
        }

        // Added after the inflated bar, so the panel sits below the tabs in this vertical layout.
        if (child != null) {
            addView((View) child);
        }
        return child;
    }

    /**
     * Removes rather than hides the panel; a panel hidden by the door tab is also removed here.
     */
    private void dismiss() {
        if (mIFilterViewChild != null) {
            removeView((View) mIFilterViewChild);
            mIFilterViewChild = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //未勾选且未分组时恢复为分组
        if (!DeliveryGroupSp.getDeliveryGroupSp().isChecked()&&!DeliveryGroupSp.getDeliveryGroupSp().isGroup()){
            DeliveryGroupSp deliveryGroupSp = DeliveryGroupSp.getDeliveryGroupSp();
            deliveryGroupSp.setGroup(true);
            DeliveryGroupSp.saveDeliveryGroupSp(deliveryGroupSp);
        }
        if (!DeliveryGroupSp.getNoDeliveryGroupSp().isChecked()&&!DeliveryGroupSp.getNoDeliveryGroupSp().isGroup()){
            DeliveryGroupSp noDeliveryGroupSp = DeliveryGroupSp.getNoDeliveryGroupSp();
            noDeliveryGroupSp.setGroup(true);
            DeliveryGroupSp.saveNoDeliveryGroupSp(noDeliveryGroupSp);
        }
    }

    /**
     * Stores the list behind ORDERSCREENVIEW and shows the filter tab whatever the current
     * position.
     */
    public void addDeliveryScreenViewData(List<DeliveryCondition> result) {
        mResult = result;
        mLlFilter.setVisibility(VISIBLE);
    }

    /**
     * Store-mode counterpart: the list behind STOREORDERSCREENVIEW, used at position 3.
     */
    public void addDeliveryScreenViewData1(List<DeliveryCondition> result) {
        mStoreResult = result;
        mLlFilter.setVisibility(VISIBLE);
    }

    /**
     * Also shows the filter tab. The delay tab is shown only at position 3 and only for a
     * non-empty list, matching switchType.
     */
    public void addDalayScreenViewData(List<DeliveryCondition> dalayResult) {
        this.dalayResult = dalayResult;
        mLlFilter.setVisibility(VISIBLE);
        if (currentPos == 3)
            mLlDalay.setVisibility(dalayResult!=null&&dalayResult.size()>0?View.VISIBLE:View.GONE);
    }
}
