/*
 * Shows a postman's delivery subsidy records one month at a time. On init, the range runs from the
 * first day of the current month to today. A year-month picker bounded to the last five months is
 * built, and the list's auto-refresh issues the first query. Confirming a month in the picker
 * rewrites startTime and endTime and queries again. Each query sends those dates and the logged-in
 * user's code; a successful response fills the two totals and replaces the rows, and tapping a row
 * opens a detail fragment with that row's values.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliverySubsideYInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class DeliverySubsideFragment extends BaseFragmentBridge {
    ImageView ivFilter;
    TextView tvFilterTime;
    TextView tvTotalCount;
    TextView tvTotalCost;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout filterAction;

    private BaseQuickAdapter<DeliverySubsideYInfo.ListBean, BaseViewHolder> mAdapter;
    private List<DeliverySubsideYInfo.ListBean> mData;

    private int choseTimePicker = -1;
    /**
     * Both range bounds are "yyyyMMdd" strings; they are written by resetFilterDate and
     * convertStartAndEndDate and read only by queryData as beginDate and endDate.
     */
    private String startTime;
    private String endTime;
    private Date sDate;
    private Date eDate;
    /**
     * A new map is built on every query, so no key from an earlier request carries over.
     */
    WeakHashMap<String, String> params;

    TimePickerView pvTime;
    /**
     * Read once in init; when it is null, queryData returns before sending anything and row clicks
     * pass an empty code to the detail screen.
     */
    private User mUser;

    public static DeliverySubsideFragment newInstance() {
        return new DeliverySubsideFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery_subside;
    }

    @Override
    public void initView(View rootView) {
        ivFilter = rootView.findViewById(R.id.iv_filter);
        tvFilterTime = rootView.findViewById(R.id.tv_filterTime);
        tvTotalCount = rootView.findViewById(R.id.tv_totalCount);
        tvTotalCost = rootView.findViewById(R.id.tv_totalCost);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        filterAction = rootView.findViewById(R.id.filterAction);
    }

    @Override
    public void setListener() {
        filterAction.setOnClickListener(filterListener);
    }

    /**
     * Routes clicks on the filter row to onViewClicked, which checks the view id before showing
     * the picker.
     */
    private View.OnClickListener filterListener = this::onViewClicked;

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        mUser = LoginUserManager.getInstance().getUser();
        // resetFilterDate must run before initViewAdapter, because autoRefresh there triggers
        // queryData, which reads startTime and endTime.
        resetFilterDate();
        setPickerView();
        initViewAdapter();
    }

    /**
     * Whatever the current day, the range starts at day 01 of this month and ends today, while the
     * label shows only year and month.
     */
    private void resetFilterDate() {
        startTime = DateUtils.getFirstDayOfMonth("yyyyMMdd");
        endTime = DateUtils.getCurrentDate("yyyyMMdd");
        tvFilterTime.setText(DateUtils.getCurrentDate("yyyy-MM"));
    }

    private void setPickerView() {
        //当前日期，同时作为最大日期
        Calendar selectedDate = Calendar.getInstance();
        // Adding zero days keeps the current instant; it is both the initial selection and the
        // latest month the picker allows.
        selectedDate.add(Calendar.DATE, 0);
        //最小日期，当前日期往前五个月
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(selectedDate.getTime());
        // Five months back plus the current month lets the user choose among six months.
        startDate.add(Calendar.MONTH, -5);
        // Runs when a month is confirmed: it updates the label and then lets
        // convertStartAndEndDate rebuild the range and query. setType keeps only the year and
        // month columns, so the chosen date carries no meaningful day.
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            String minTimeStr = DateUtils.getStringByFormat(date, "yyyy-MM");
            tvFilterTime.setText(minTimeStr);
            convertStartAndEndDate(date);
            Log.d("天数==", DateUtils.getLastDayOfDate(date, "yyyy-MM-dd"));

        }).setType(new boolean[]{true, true, false, false, false, false}).setLabel("年", "月", "", "", "", "").isCenterLabel(false).setDividerColor(0xff444444).setContentTextSize(21).setRangDate(startDate, selectedDate).setOutSideColor(0xffffff).setDecorView(null).setTimeSelectChangeListener(date -> {

        }).build();

    }

    /**
     * A past month becomes day 01 through its last day. For the current month, the last day lies
     * in the future, so endTime is clamped to today, which matches the range set by
     * resetFilterDate.
     */
    private void convertStartAndEndDate(Date date) {
        startTime = DateUtils.getStringByFormat(date, "yyyyMM") + "01";
        endTime = DateUtils.getLastDayOfDate(date, "yyyyMMdd");
        //当月的日期大于当天，endTime用当天时间
        Date eDate = DateUtils.getDateByFormat(endTime, "yyyyMMdd");
        if (eDate.getTime() > new Date().getTime()) {
            endTime = DateUtils.getCurrentDate("yyyyMMdd");
        }
        Log.i("转换==时间==", startTime + "=====" + endTime);
        queryData();
    }

    private void initViewAdapter() {
        mData = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        mAdapter = new BaseQuickAdapter<DeliverySubsideYInfo.ListBean, BaseViewHolder>(R.layout.item_delivery_subside_list, mData) {
            @Override
            protected void convert(BaseViewHolder holder, DeliverySubsideYInfo.ListBean item) {
                // For a value such as yyyy-MM-dd, the text after the first dash is shown, giving
                // MM-dd. If there is no dash, indexOf returns -1 and the whole string is shown.
                holder.setText(R.id.tv_date, !TextUtils.isEmpty(item.getAccountDate()) ? item.getAccountDate().substring(item.getAccountDate().indexOf("-") + 1, item.getAccountDate().length()) : "");
                holder.setText(R.id.tv_count, item.getQty());
                holder.setText(R.id.tv_cost, item.getFee());
                // An empty sign amount is shown as "--" instead of a blank cell.
                holder.setText(R.id.tv_sign_count, TextUtils.isEmpty(item.getSignAmount()) ? "--" : item.getSignAmount());
                // The color and the text come from the same status string, so an empty status
                // gives "--" in the fallback color.
                setSettleStatus((TextView) holder.getView(R.id.tv_status), item.getSettleStatus());
                holder.setText(R.id.tv_status, !TextUtils.isEmpty(item.getSettleStatus()) ? item.getSettleStatus() : "--");
            }
        };
        recyclerView.setAdapter(mAdapter);
        // position indexes mData, which is the adapter's own backing list, so it matches the
        // tapped row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //派费跳转
            DeliverySubsideYInfo.ListBean bean = mData.get(position);
            // Removing the dashes turns yyyy-MM-dd into yyyyMMdd, the same form as the query
            // dates.
            String accountDate = bean.getAccountDate().replace("-", "");
            String qty = bean.getQty();
            String fee = bean.getFee();
            String signAmount = bean.getSignAmount();
            String settleStatus = bean.getSettleStatus();
            String settleModel = bean.getSettleModel();

            showFragment(DeliverySubsideDetailFragment.newInstance(accountDate, qty, fee, signAmount, settleStatus, settleModel, mUser != null ? mUser.getCode() : ""));
        });
        // The adapter must be bound to the RecyclerView before setEmptyView, which inflates the
        // empty layout into it; that layout shows whenever mData is empty.
        mAdapter.bindToRecyclerView(recyclerView);
        //设置空布局
        mAdapter.setEmptyView(R.layout.no_view_data_layout, recyclerView);

        // Pull-to-refresh reruns the query with whatever range is current. Load-more is off, so
        // each response replaces the rows instead of appending to them.
        refreshLayout.setOnRefreshListener(refreshLayout -> queryData());
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // Triggers the refresh listener above, which sends the first request.
        refreshLayout.autoRefresh();

    }

    /**
     * Only the exact status strings listed are matched; any other non-empty value, like an empty
     * one, gets color_333333.
     */
    private void setSettleStatus(TextView tvStatus, String statusType) {
        /**
         *  已结算 绿色
         *  未结算 橙色
         *  超额未结算 红色
         *  停止结算 红色
         */
        if (!TextUtils.isEmpty(statusType)) {
            if (TextUtils.equals("已结算", statusType)) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_00AD45));
            } else if (TextUtils.equals("未结算", statusType)) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_FF6f00));
            } else if (TextUtils.equals("超额未结算", statusType)) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_FF4D4D));
            } else if (TextUtils.equals("停止结算", statusType)) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_FF4D4D));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.color_333333));
            }
        } else {
            tvStatus.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    private void queryData() {
        params = new WeakHashMap<>();
        if (mUser == null) {
            return;
        }
        params.put("beginDate", startTime);
        params.put("endDate", endTime);
        params.put("postmanCode", mUser.getCode());
        Call call = ApiFactory.getApiService(UserApi.class).getDeliverySubsideYInfo(params);
        // The request is tagged with getRequestId, and the callback is given a loading dialog.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<DeliverySubsideYInfo>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(DeliverySubsideYInfo result) {
                refreshLayout.finishRefresh();
                // When properties is null, the previous totals stay; when the list is null, the
                // previous rows stay.
                if (result != null) {
                    if (result.getProperties() != null) {
                        // 快递派件量
                        tvTotalCount.setText(result.getProperties().getTotalQty());
                        // 派件费总额
                        tvTotalCost.setText(result.getProperties().getTotalFee());
                    }
                    if (result.getList() != null) {
                        // clear plus addAll keeps the same list instance that the adapter and the
                        // click handler both read.
                        mData.clear();
                        mData.addAll(result.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                super.onFailure(errcode,errmsg);
                // On failure the rows are emptied so the empty view appears; the totals are left
                // as they were.
                if (mData != null) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
            }
        });

    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.filterAction) {
            pvTime.show();
        }
    }

    /**
     * Hands the back key to the host through mContext.onBackPressed.
     */
    public void onKeyDown() {
        mContext.onBackPressed();
    }
}
