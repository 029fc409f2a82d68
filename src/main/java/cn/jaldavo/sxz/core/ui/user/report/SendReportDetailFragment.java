/*
 * Shows the logged-in user's signed waybills for a single day as a paged list, opened with a date
 * and a sign count. init fills the header and requests page 1. Pull-to-refresh goes back to page
 * 1, and load-more asks for the next page only while the list length is a nonzero multiple of the
 * page size. Each successful response writes the page it was for into the pageNum field.
 * getDataSucess then uses that field to choose between replacing the list and appending to it, and
 * updates the layout's no-more-data state; mData is the one list shared by the adapter, the click
 * handler and the paging checks.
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
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SendReportByDayInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SendReportDetailFragment extends BaseFragmentBridge {

    private TitleLayout titleLayout;
    private TextView tvTotalCount;
    private TextView tvTotalCost;
    private TextView tvLabel1, tvLabel2, tvLabel3;
    private RecyclerView dataView;

    private int pageNum = 1;
    private int pageSize = 10;
    private SmartRefreshLayout refreshLayout;

    private List<SendReportByDayInfo.ListBean> mData;
    BaseQuickAdapter<SendReportByDayInfo.ListBean, BaseViewHolder> mAdapter;
    String date;
    String signCount;
    User user;

    /**
     * Bundle keys written by newInstance and read back by handleArguments.
     */
    public static final String REPORT_DATE = "report_date";
    public static final String REPORT_SIGN_COUNT = "report_sign_count";

    public static SendReportDetailFragment newInstance(String date, String count) {
        Bundle args = new Bundle();
        args.putString(REPORT_DATE, date);
        args.putString(REPORT_SIGN_COUNT, count);
        SendReportDetailFragment fragment = new SendReportDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_report_mouth_express;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        // A missing key yields an empty string, so the query and the header text never receive
        // null from here.
        date = arguments.getString(REPORT_DATE, "");
        signCount = arguments.getString(REPORT_SIGN_COUNT, "");
    }

    @Override
    public void initView(View contentView) {
        titleLayout = (TitleLayout) contentView.findViewById(R.id.title_layout);
        tvTotalCount = (TextView) contentView.findViewById(R.id.tv_totalCount);
        tvTotalCost = (TextView) contentView.findViewById(R.id.tv_totalCost);

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);

        dataView = (RecyclerView) contentView.findViewById(R.id.dataView);
        tvLabel1 = contentView.findViewById(R.id.tv_title1);
        tvLabel2 = contentView.findViewById(R.id.tv_title2);
        tvLabel3 = contentView.findViewById(R.id.tv_title3);

        // This screen reuses the monthly report layout, so the column headers are relabelled: the
        // first column holds the waybill number, the second is hidden and the third holds the sign
        // time.
        tvLabel1.setText("运单号");
        tvLabel2.setVisibility(View.GONE);
        tvLabel3.setText("签收时间");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // INVISIBLE rather than GONE, so the view still keeps its space in the footer while only
        // the sign total is shown.
        tvTotalCount.setVisibility(View.INVISIBLE);
        tvTotalCost.setText("签收：" + signCount + "单");

        mData = new ArrayList<>();
        // When no user is logged in this is null, and getViewData then returns without sending any
        // request.
        user = LoginUserManager.getInstance().getUser();
        initReportRecycler();

        getViewData(pageNum, pageSize);
    }

    /**
     * 日报的
     */
    private void initReportRecycler() {
        dataView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<SendReportByDayInfo.ListBean, BaseViewHolder>(R.layout.item_arrow_view_layout2, mData) {

            @Override
            protected void convert(BaseViewHolder holder, SendReportByDayInfo.ListBean operationBean) {
                // The date and cost views are repurposed to show the shipment number and the
                // account date, matching the relabelled headers.
                holder.setText(R.id.tv_date, operationBean.getShipmentNo());
                holder.setText(R.id.tv_cost, operationBean.getAccountDate());
                holder.getView(R.id.tv_count).setVisibility(View.GONE);
            }
        };

        dataView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows without a shipment number do nothing on tap; otherwise the waybill track route
            // is opened with that number.
            if (!TextUtils.isEmpty(mData.get(position).getShipmentNo())) {
                Router.getInstance()
                        .build("/sto/waybill/track")
                        .paramString("waybillNo", mData.get(position).getShipmentNo())
                        .route();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with pageSize 10: 20 rows loaded requests page 3; 15 rows means the last
                // page was short, so no request is sent.
                if (mData.size() != 0 && mData.size() % pageSize == 0) {
                    // The field is set to the requested page only when that page arrives, because
                    // getDataSucess reads the field, not the argument.
                    getViewData(pageNum + 1, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the field here and in the success callback makes getDataSucess take
                // the replace path.
                pageNum = 1;
                getViewData(pageNum, pageSize);
            }
        });
    }

    /**
     * The parameters shadow the fields, and the callback below captures the parameter, not the
     * field.
     */
    public void getViewData(int pageNum, int pageSize) {
        if (user == null) {
            return;
        }
        // The same date is used as begin and end, so the query covers one day; page and rows are
        // sent as decimal strings.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("beginDate", date);
        map.put("endDate", date);
        map.put("postmanCode", user.getCode());
        map.put("feeCode", "030201");
        map.put("page", pageNum + "");
        map.put("rows", pageSize + "");

        Call call = ApiFactory.getApiService(UserApi.class).querySendReportByDay(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<SendReportByDayInfo>() {
            @Override
            public void success(SendReportByDayInfo bean) {
                // A null response leaves the list untouched; a load-more spinner is finished, as it
                // is on failure.
                if (bean != null) {
                    // Example: the page 2 response sets the field to 2, so getDataSucess appends;
                    // the page 1 response sets 1, so it replaces.
                    SendReportDetailFragment.this.pageNum = pageNum;
                    getDataSucess(bean.getList());
                } else if (pageNum > 1) {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * The adapter is notified once after either branch, since both work on the mData list the
     * adapter was built over.
     */
    public void getDataSucess(List<SendReportByDayInfo.ListBean> newDataList) {
        //区别刷新数据方式
        if (pageNum == 1) {
            refresh(newDataList);
        } else {
            load(newDataList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared and refilled rather than replaced, so the adapter keeps pointing at the
     * same list object.
     */
    public void refresh(List<SendReportByDayInfo.ListBean> newDataList) {
        mData.clear();
        mData.addAll(newDataList);
        //设置数据后才能判断时候有数据
        if (!newDataList.isEmpty()) {
            // Example with pageSize 10: 7 rows turns load-more off; exactly 10 rows leaves it on,
            // because another page may exist.
            if (newDataList.size() < pageSize) {
                refreshLayout.setNoMoreData(true);//没有数据数据后，提示没有更多数据
            } else {
                refreshLayout.setNoMoreData(false);//设置成可以刷新
            }
        } else {
            refreshLayout.setNoMoreData(true);//设置成数据加载完
        }
        // The refresh spinner is finished on every path through this method.
        refreshLayout.finishRefresh();
    }

    /**
     * Example: page 2 returns 3 rows, so the list grows to 13 and load-more ends with no more
     * data; 13 % 10 is nonzero, so onLoadMore would also send no further request.
     */
    public void load(List<SendReportByDayInfo.ListBean> newDataList) {
        if (!newDataList.isEmpty()) {
            mData.addAll(newDataList);
            if (newDataList.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();//没有数据数据后，提示没有更多数据
            } else {
                refreshLayout.finishLoadMore();//设置成可以上拉加载
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();//设置成数据加载完
        }
    }
}
