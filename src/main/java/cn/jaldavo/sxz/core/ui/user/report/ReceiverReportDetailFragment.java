/*
 * Lists the individual waybills scanned on one day, page by page. newInstance packs the day, count
 * and weight into arguments, and handleArguments reads them back. initView binds the views and
 * sets the column labels, and init shows the totals from the arguments and requests page 1.
 * getViewData asks for one page for the logged-in user. On success, getDataSucess either replaces
 * the list through refresh or appends through load, and whether a full page arrived sets the
 * no-more-data state. The pageNum field is shared state: load-more increments it before
 * requesting, refresh resets it to 1, and a failed later page rolls it back.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReciverReportDInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * class describe： 收件报表，具体到每天的快递信息
 */
public class ReceiverReportDetailFragment extends BaseFragmentBridge {
    private TextView tvTotalCount,tvTotalCost,tvLabel1,tvLabel2,tvLabel3;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;
    private List<ReciverReportDInfo> mData;
    BaseQuickAdapter<ReciverReportDInfo, BaseViewHolder> mAdapter;
    User user;
    public static final String REPORT_DATE = "report_date";
    public static final String REPORT_COUNT = "report_count";
    public static final String REPORT_WEIGHT = "report_weight";
    String date;
    String count;
    String weight;

    /**
     * One-based page counter. getDataSucess reads it when a response arrives to choose between
     * replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Also the test for more data: a page shorter than 20 rows ends load-more.
     */
    private int pageSize = 20;

    public static ReceiverReportDetailFragment newInstance(String date,String count,String weight) {
        Bundle args = new Bundle();
        args.putString(REPORT_DATE, date);
        args.putString(REPORT_COUNT, count);
        args.putString(REPORT_WEIGHT, weight);
        ReceiverReportDetailFragment fragment = new ReceiverReportDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_mouth_express;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // Missing arguments become empty strings, so the labels built in init never show "null".
        date = arguments.getString(REPORT_DATE,"");
        count = arguments.getString(REPORT_COUNT,"");
        weight = arguments.getString(REPORT_WEIGHT,"");
    }

    @Override
    public void initView(View view) {
        tvTotalCount = view.findViewById(R.id.tv_totalCount);
        tvTotalCost = view.findViewById(R.id.tv_totalCost);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        dataView = view.findViewById(R.id.dataView);

        tvLabel1 = view.findViewById(R.id.tv_title1);
        tvLabel2 = view.findViewById(R.id.tv_title2);
        tvLabel3 = view.findViewById(R.id.tv_title3);

        //赋值标签
        tvLabel1.setText("时间");
        tvLabel2.setText("运单号");
        tvLabel3.setText("重量/kg");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        tvTotalCount.setText("数量："+count);
        // The totals come from the strings given to newInstance; they are never recomputed from
        // the rows loaded here.
        tvTotalCost.setText("重量："+ BigDecimalUtils.formatMicrometer(weight));

        mData = new ArrayList<>();
        // With no logged-in user, every getViewData call returns early and sends no request.
        user = LoginUserManager.getInstance().getUser();

        initReportRecycler();
        getViewData(pageNum,pageSize);
    }

    private void initReportRecycler() {
        dataView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new BaseQuickAdapter<ReciverReportDInfo,BaseViewHolder>(R.layout.item_arrow_view_layout2,mData) {
            @Override
            protected void convert(BaseViewHolder helper, ReciverReportDInfo item) {
                helper.setText(R.id.tv_date,item.getScandate());
                helper.setText(R.id.tv_count,item.getWayBillNo());
                helper.setText(R.id.tv_cost,item.getWeight());
            }
        };
        dataView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Rows without a waybill number ignore taps; other rows open the tracking route with
            // that number.
            if(!TextUtils.isEmpty(mData.get(i).getWayBillNo())) {
                Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", mData.get(i).getWayBillNo()).route();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested only when the list holds a whole number of full
                // pages. For example, 40 rows requests page 3, while 35 rows requests nothing
                // because the last page was short.
                if (mData.size() != 0 && mData.size() % pageSize == 0) {
                    pageNum++;
                    getViewData(pageNum,pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getDataSucess replace the list instead of appending to it.
                pageNum = 1;
                getViewData(pageNum,pageSize);
            }
        });
    }

    public void getViewData(int pageNum,int pageSize){
        if (null == user) {
            return;
        }

        // The parameters shadow the fields of the same names, and both counts are sent as strings.
        Call call = ApiFactory.getApiService(UserApi.class).getRecReportByDay(
                user.getRealName(), user.getCompanyName(), date,pageNum+"",pageSize+"");
        // The request is tagged with getRequestId(). A null response leaves the list untouched
        // and ends the pull.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ReciverReportDInfo>>() {
            @Override
            public void success(List<ReciverReportDInfo> data) {
                // A null list leaves the current rows and the page counter unchanged and only ends
                // the pull in progress.
                if (data!=null){
                    getDataSucess( data);
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Undoes the increment made in onLoadMore, and only when the field still points at
                // the failed page. For example, if page 3 fails the field goes back to 2; if a
                // refresh already reset the field to 1, nothing changes.
                if (pageNum > 1 && ReceiverReportDetailFragment.this.pageNum == pageNum) {
                    ReceiverReportDetailFragment.this.pageNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1 && ReceiverReportDetailFragment.this.pageNum == pageNum) {
                    ReceiverReportDetailFragment.this.pageNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void getDataSucess(List<ReciverReportDInfo> data){
        // Reads the field at response time, not the page that was requested.
        if(pageNum==1){
            refresh(data);
        }else{
            load(data);
        }
        // The adapter is notified after both a replace and an append.
        mAdapter.notifyDataSetChanged();
    }

    public void refresh(List<ReciverReportDInfo> data) {
        mData.clear();
        mData.addAll(data);
        // Twenty rows on refresh keep load-more available. Seven rows, or an empty response, mark
        // the list as complete.
        if (!data.isEmpty()) {
            if (data.size() < pageSize) {
                refreshLayout.setNoMoreData(true);//指定数据加载完毕并且也不再出现加载更多
            } else {
                refreshLayout.setNoMoreData(false);//指定把"没有更多数据"的状态重置回来
            }
        } else {
            refreshLayout.setNoMoreData(true);//指定数据加载完毕并且也不再出现加载更多
        }
        refreshLayout.finishRefresh();
    }

    public void load(List<ReciverReportDInfo> data) {
        // A short or empty page finishes load-more with the no-more-data state; a full page just
        // finishes the current load.
        if (!data.isEmpty()) {
            mData.addAll(data);
            if (data.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
