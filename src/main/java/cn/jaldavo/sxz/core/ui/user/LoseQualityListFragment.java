/*
 * Shows a paged list of loss records for one month, chosen as year and month, with pull-to-refresh
 * and load-more. The views are found in initView. init then builds the adapter and the month
 * picker, sets the filter label to the current month and fetches page 1. Refresh, load-more and a
 * month pick only change pageNum or currentDate and then call getData. Its success callback either
 * replaces or extends the shared mList, depending on whether page 1 was requested.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LoseListDetailBean;
import cn.jaldavo.sxz.core.bean.LoseListDetailInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class LoseQualityListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView      mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TimePickerView     pvTime;
    private LinearLayout       mLlFilter;
    private TextView           mTvFilter;

    /**
     * Rows collected across all loaded pages. They are cleared only when a page-1 response
     * arrives, and the adapter gets this same list again on every success.
     */
    private List<LoseListDetailInfo>        mList = new ArrayList<>();
    private BaseQuickAdapter<LoseListDetailInfo, BaseViewHolder> mAdapter;

    /**
     * Page number sent with the next request, starting at 1. Refresh and a month pick reset it to
     * 1, and load-more increments it.
     */
    private int pageNum = 1;
    private int pageSize = 30;

    /**
     * Month sent as belongDate, in the form year-month. It is also the text shown in mTvFilter.
     */
    private String currentDate;  //yyyy-MM


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lose_quality_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Both setup calls use views assigned in initView, so initView must run first. pvTime must
        // exist before the filter row's click handler calls show().
        initRecyclerView();
        setPickerView();

        currentDate = DateUtils.getCurrentDate("yyyy-MM");
        mTvFilter.setText(currentDate);
        getData();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mLlFilter =rootView.findViewById(R.id.ll_filter);
        mTvFilter = rootView.findViewById(R.id.tv_filter_time);
        mRecyclerView = rootView.findViewById(R.id.recycler_list);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mLlFilter.setOnClickListener(view -> {
            pvTime.show();
        });
    }

    private void initRecyclerView() {
        // Rows are bound in convert, which copies the waybill number, operator code, complaint
        // time and claim time from each record.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<LoseListDetailInfo, BaseViewHolder>(R.layout.item_lose_detail_list) {
            @Override
            protected void convert(BaseViewHolder helper, LoseListDetailInfo item) {
                helper.setText(R.id.tv_waybill, item.getWaybillNo());
                helper.setText(R.id.tv_empcode,item.getOpEmpCode());
                helper.setText(R.id.tv_apply_time,item.getComplainTime());
                helper.setText(R.id.tv_resove_time,item.getClaimTime());
            }
        };
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is shown while the adapter holds no rows, including before the first
        // response.
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
    }

    private void setPickerView() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Sets the earliest month the picker allows. The latest is selectedDate, the current
        // moment, so future months cannot be chosen.
        startDate.set(2022, 0, 1);
        //时间选择器
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            // A picked month becomes the new filter. pageNum goes back to 1 so that the response
            // replaces the old rows instead of being appended to them.
            currentDate = DateUtils.getStringByFormat(date, "yyyy-MM");
            mTvFilter.setText(currentDate);
            pageNum = 1;
            getData();
        })
                .setType(new boolean[]{true, true, false, false, false, false}) //只选择年月
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)//设置滚轮文字大小
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setOutSideColor(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {

                })
                .build();
        // Makes the wheels open on the current month, which matches the label set in init.
        pvTime.setDate(Calendar.getInstance());
    }

    private void getData() {
        // Request body fields: queryType is fixed at "0" here, and belongDate, pageSize and
        // pageNum describe the month and page wanted.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("queryType", "0");
        params.put("belongDate", currentDate);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);

        Call monthLoseDetail = ApiFactory.getApiService(UserApi.class).getMonthLoseDetail(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(monthLoseDetail, new StoResultCallBack<LoseListDetailBean>() {
            @Override
            public void success(LoseListDetailBean loseListDetailBean) {
                // Both spinners are stopped because this one callback serves refresh, load-more
                // and month-change requests alike.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                // Page 1 replaces the rows and later pages append to them. For example, with
                // pageSize 30, a refresh followed by one load-more leaves up to 60 rows.
                if(pageNum == 1){
                    mList.clear();
                }
                mList.addAll(loseListDetailBean.getRecords());
                mAdapter.setNewData(mList);
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so getData asks for the next page.
        pageNum++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the success callback clear mList before adding the new
        // records.
        pageNum = 1;
        getData();
    }
}
