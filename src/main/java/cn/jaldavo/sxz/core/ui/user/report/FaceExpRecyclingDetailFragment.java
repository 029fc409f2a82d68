/*
 * Shows a paged list of waybill recycling records for the logged-in user over a date range, with a
 * slide-in filter panel for picking that range. init sets a default range of the last seven days,
 * builds the date picker and the list, and starts an automatic refresh. Refresh resets pageNum to
 * 1 and load-more increments it; both call getFaceExpressData, whose callback replaces or appends
 * adapter data depending on pageNum. The picker only writes sDate/eDate, and only confirm copies
 * them into startTimeStr/endTimeStr, which the request reads. mIsExpand tracks the panel state
 * that the filter header, shade and back key change through the expand and collapse animations.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FaceExpressRecyclingInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FaceExpRecyclingDetailFragment extends BaseFragmentBridge {

    LinearLayout headLayout;
    LinearLayout filterAction;
    TextView tvFilter;
    ImageView ivFilter;
    TextView tvSelectTime;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    TextView tvTotalNum;
    private BaseQuickAdapter<FaceExpressRecyclingInfo.ListBean, BaseViewHolder> mDataAdapter;
    RelativeLayout filterLayout;
    RelativeLayout filterShade;
    LinearLayout llCustomTime;
    TextView tvStartTime;
    TextView tvEndTime;
    Button resetAction;
    Button confirmAction;

    private User user;
    private TimePickerView pvTime;
    /**
     * 0 when the picker was opened from the start field, 1 from the end field; onViewClicked sets
     * it before show, and the picker's change listener reads it.
     */
    private int choseTimePicker = 0;
    /**
     * Dates picked in the panel but not yet applied; null until picked or after reset, and confirm
     * refuses to apply while either is null.
     */
    private Date sDate;
    private Date eDate;
    /**
     * Applied range as yyyy-MM-dd strings sent with every request; only init and a successful
     * confirm change them.
     */
    private String startTimeStr;
    private String endTimeStr;
    /**
     * True while the filter panel is open; the filter header flips it and the shade clears it.
     */
    private boolean mIsExpand = false;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    /**
     * 1-based page to request; the callback compares it to 1 to choose between replacing and
     * appending.
     */
    private int pageNum = 1;
    /**
     * Last total from a successful response, sent back to the server on pages after the first.
     */
    private Integer total = null;    //分页数据总数

    public static FaceExpRecyclingDetailFragment newInstance() {
        return new FaceExpRecyclingDetailFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_express_recycling_detail;
    }

    @Override
    public void initView(View view) {
        headLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        filterAction = (LinearLayout) view.findViewById(R.id.filterAction);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);
        ivFilter = (ImageView) view.findViewById(R.id.iv_filter);
        tvSelectTime = (TextView) view.findViewById(R.id.tvSelectTime);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvTotalNum = (TextView) view.findViewById(R.id.tvTotalNum);
        filterLayout = (RelativeLayout) view.findViewById(R.id.filterView);
        filterShade = (RelativeLayout) view.findViewById(R.id.filter_shade);
        llCustomTime = (LinearLayout) view.findViewById(R.id.ll_custom_time);
        tvStartTime = (TextView) view.findViewById(R.id.tv_startTime);
        tvEndTime = (TextView) view.findViewById(R.id.tv_endTime);
        resetAction = (Button) view.findViewById(R.id.resetAction);
        confirmAction = (Button) view.findViewById(R.id.confirmAction);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        // Default range runs from seven days before today to today.
        endTimeStr = DateUtils.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, 0);
        startTimeStr = DateUtils.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, -7);
        // Header shows the range with dots in place of dashes, as yyyy.MM.dd - yyyy.MM.dd.
        tvSelectTime.setText(startTimeStr.replace("-", ".")
                + " - " + endTimeStr.replace("-", "."));
        // initRv runs last because it starts the first request, which reads user and the range
        // strings set above.
        initAnimal();
        setPickerView();
        initRv();
    }

    @Override
    public void setListener() {
        // Every clickable filter view shares one listener, and onViewClicked tells them apart by
        // view id.
        confirmAction.setOnClickListener(filterListener);
        filterAction.setOnClickListener(filterListener);
        tvStartTime.setOnClickListener(filterListener);
        tvEndTime.setOnClickListener(filterListener);
        resetAction.setOnClickListener(filterListener);
        filterShade.setOnClickListener(filterListener);
    }

    private void setPickerView() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        // Adding 0 days leaves endDate at now; selectedDate then becomes six months earlier, and
        // the two bound what the picker allows.
        endDate.add(Calendar.DAY_OF_MONTH, 0);
        selectedDate.setTime(endDate.getTime());
        selectedDate.add(Calendar.MONTH, -6);       //可选范围从六个月前到今天


        // One picker serves both fields; show(view) passes the tapped field, and its id here
        // decides whether sDate or eDate gets the date.
        pvTime = new TimePickerBuilder(mContext, (date, v) -> {//选中事件回调
            int viewId = v.getId();
            if (viewId == R.id.tv_startTime) {
                tvStartTime.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
                sDate = date;
            } else if (viewId == R.id.tv_endTime) {
                tvEndTime.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
                eDate = date;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(selectedDate, endDate) //参数顺序按时间从前到后排序
                .setOutSideColor(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {
                    // Warns when the scrolled-to date is more than 7 days from the already chosen
                    // date; the return only ends this listener and does not undo the selection,
                    // and confirm repeats the 7-day check.
                    if (choseTimePicker == 1) {//选择的终止日期
                        if (null != eDate) {
                            // Math.abs makes the check independent of which date is earlier.
                            long offectDay = DateUtils.getOffectDay(eDate.getTime(), date.getTime());
                            if (Math.abs(offectDay) > 7) {
                                MyToastUtils.showWarnToast("最长间隔为7天");
                                return;
                            }
                        }
                    } else {//选择的起始日期
                        if (null != sDate) {
                            long offectDay = DateUtils.getOffectDay(sDate.getTime(), date.getTime());
                            if (Math.abs(offectDay) > 7) {
                                MyToastUtils.showWarnToast("最长间隔为7天");
                                return;
                            }
                        }
                    }
                })
                .build();
    }

    private void initRv() {

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        mDataAdapter = new BaseQuickAdapter<FaceExpressRecyclingInfo.ListBean, BaseViewHolder>(R.layout.item_face_express_recycling_detail) {
            @Override
            protected void convert(BaseViewHolder helper, FaceExpressRecyclingInfo.ListBean item) {
                // A null or empty recovery date is shown as blank text.
                if(TextUtils.isEmpty(item.getRecoveryDate())){
                    helper.setText(R.id.tvTime,"");
                }else{
                    helper.setText(R.id.tvTime,item.getRecoveryDate());
                }
                helper.setText(R.id.tvWaybillNo, item.getBillCode());
            }
        };
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.bindToRecyclerView(recyclerView);
        // The empty layout shows while the adapter holds no items, for example after a first page
        // with an empty list.
        mDataAdapter.setEmptyView(R.layout.no_view_data_layout, recyclerView);

        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is advanced before the call because getFaceExpressData reads it for both
                // the query and the callback.
                pageNum++;
                getFaceExpressData();                //获取面单回收数据
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the callback replaces the adapter data instead of
                // appending.
                pageNum = 1;
                getFaceExpressData();                //获取面单回收数据
            }
        });
        // Triggers onRefresh, which loads page 1 with the default range.
        refreshLayout.autoRefresh();
    }

    private void getFaceExpressData() {
        // The query carries the user and site fields of the logged-in user, the applied range, and
        // paging with a fixed page size of 20.
        Map<String, Object> map = new HashMap<>();
        map.put("userName", user.getRealName());
        map.put("userCode", user.getCode());
        map.put("userId", user.getId());
        map.put("siteName", user.getCompanyName());
        map.put("siteCode", user.getCompanyCode());
        map.put("startTime", startTimeStr);
        map.put("endTime", endTimeStr);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        // Example: after page 1 returns total 45, load-more with pageNum 2 adds total=45, while a
        // refresh with pageNum 1 leaves it out.
        if (null != total && 1 != pageNum){              //total是第一页返回的参数不传
            map.put("total", total);
        }
        Call faceExpressRecycling = ApiFactory.getApiService(UserApi.class).getFaceExpressRecycling(map);
        HttpManager.getInstance().execute(faceExpressRecycling, getRequestId(), new StoResultCallBack<FaceExpressRecyclingInfo>() {
            @Override
            public void success(FaceExpressRecyclingInfo data) {
                if (data != null) {
                    // total is taken from every non-null response and shown in the footer below.
                    total = data.getTotal();
                    List<FaceExpressRecyclingInfo.ListBean> list = data.getList();
                    // Page 1 replaces the list and resets the no-more-data flag; later pages
                    // append. A response with fewer than 10 items counts as the last page, so 8
                    // items on page 1 turns load-more off.
                    if (pageNum == 1) {
                        refreshLayout.finishRefresh();
                        if(list.size()<10){
                            refreshLayout.setNoMoreData(true);
                        }else{
                            refreshLayout.setNoMoreData(false);
                        }
                        mDataAdapter.setNewData(list);
                    } else {
                        refreshLayout.finishLoadMore();
                        if(list.size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        mDataAdapter.addData(list);
                    }
                    tvTotalNum.setText("合计数量：" + String.valueOf(total) + "单");
                }else{
                    // With a null body both spinners stop and load-more stays off until a refresh
                    // returns 10 or more items.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failure ends both spinners the same way as a null body, after the base
                // callback's own handling.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

    }

    /**
     * Method reference so that all filter views share one dispatcher.
     */
    private View.OnClickListener filterListener = this::onViewClicked;

    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_startTime) {
            // Records which field opened the picker for the change listener's 7-day check.
            choseTimePicker = 0;
            pvTime.show(tvStartTime);
        } else if (viewId == R.id.tv_endTime) {
            choseTimePicker = 1;
            pvTime.show(tvEndTime);
        } else if (viewId == R.id.resetAction) {
            resetFilterDate();
        } else if (viewId == R.id.confirmAction || viewId == R.id.filterAction) {
            // Confirm validates and applies the picked range, then falls through to the same panel
            // toggle as the filter header; a failed check returns early and leaves the panel as it
            // is.
            if (view.getId() == R.id.confirmAction) {
                if (sDate == null) {
                    MyToastUtils.showWarnToast("请选择起始时间");
                    return;
                } else if (eDate == null) {
                    MyToastUtils.showWarnToast("请选择结束时间");
                    return;
                } else {
                    // A span over 7 days either way is refused before any state changes.
                    if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), sDate.getTime())) > 7) {
                        MyToastUtils.showWarnToast("筛选最长间隔为7天");
                        return;
                    }
                    // Dates picked in reverse are swapped, so startTimeStr is never later than
                    // endTimeStr; for example start on day 10 and end on day 5 sends day 5 to day
                    // 10.
                    if (eDate.getTime() >= sDate.getTime()) {
                        startTimeStr = DateUtils.getStringByFormat(sDate, "yyyy-MM-dd");
                        endTimeStr = DateUtils.getStringByFormat(eDate, "yyyy-MM-dd");
                    } else {
                        startTimeStr = DateUtils.getStringByFormat(eDate, "yyyy-MM-dd");
                        endTimeStr = DateUtils.getStringByFormat(sDate, "yyyy-MM-dd");
                    }
                    tvSelectTime.setText(startTimeStr.replace("-", ".")
                            + " - " + endTimeStr.replace("-", "."));
                    // When isFastClick reports true, the new range is still applied and shown, but
                    // no reload starts.
                    if (!ViewClickUtils.isFastClick()) {
                        refreshLayout.autoRefresh();
                    }
                }
            }


            // An open panel collapses with grey text and a down arrow; a closed one expands with
            // blue text and an up arrow.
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
        } else if (viewId == R.id.filter_shade) {
            // Tapping the shade closes the panel unless isFastClick reports true.
            if (ViewClickUtils.isFastClick()){
                return;
            }
            tvFilter.setTextColor(Color.parseColor("#999999"));
            ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
            mIsExpand = false;
            collapse();
        }
    }

    /**
     * 重置所有时间日期
     */
    private void resetFilterDate() {
        // Clears only the picked dates and their fields; the applied range and the list stay until
        // the next confirm.
        sDate = null;
        eDate = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    private void initAnimal() {
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Making the panel visible when expand starts lets the animation play on a visible
                // view.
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
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only when collapse ends, so it stays visible while it slides
                // away; onKeyDown reads this visibility.
                filterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void collapse() {

        // clearAnimation stops any running animation first, so a quick toggle does not run both at
        // once.
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mCollapseAnimation);
    }

    public void expand() {
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mExpandAnimation);
    }

    //返回时点击是否关闭筛选
    public void onKeyDown() {
        // Back closes an open panel instead of leaving; once the panel is GONE it calls the host's
        // onBackPressed. During a collapse the panel is still VISIBLE, so another back restarts
        // the collapse.
        if (filterLayout.getVisibility() == View.VISIBLE){
            collapse();
        }else {
            mContext.onBackPressed();
        }
    }
}
