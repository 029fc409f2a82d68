/*
 * Shows one day's per-waybill deductions as a paged list, with the day's count and total deduction
 * in a header. newInstance stores the date, count and gross amount as arguments, and
 * handleArguments reads them back. initView sets the column titles, and init fills the header,
 * builds the list and requests page 1. The field pageNum is shared state: pull-to-refresh resets
 * it to 1, load-more advances it, getDataSucess uses it to choose replace or append, and failures
 * roll it back.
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
import cn.jaldavo.sxz.core.bean.FaceExpressDetailInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FaceExpDetailFragment extends BaseFragmentBridge {
    /**
     * newInstance and handleArguments both use these keys, so the two must agree.
     */
    private static final String REPORT_DATE = "report_date";
    private static final String REPORT_COUNT = "report_count";
    private static final String REPORT_GROSS = "report_gross";
    private TextView tvTotalCount;
    private TextView tvTotalCost;
    private TextView tvLabel1;
    private TextView tvLabel2;
    private TextView tvLabel3;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;
    BaseQuickAdapter<FaceExpressDetailInfo.ListBean, BaseViewHolder> mAdapter;
    private List<FaceExpressDetailInfo.ListBean> mData;

    /**
     * Pages are 1-based. pageSize also serves as the full-page test that decides whether another
     * page may exist.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    User user;
    String date, count, gross;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_mouth_express;
    }


    public static FaceExpDetailFragment newInstance(String date, String count, String gross) {
        Bundle bundle = new Bundle();
        bundle.putString(REPORT_DATE, date);
        bundle.putString(REPORT_COUNT, count);
        bundle.putString(REPORT_GROSS, gross);
        FaceExpDetailFragment fragment = new FaceExpDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle savedInstanceState) {
        // Missing values default to "", so the header shows "数量：" with nothing after it instead of
        // "null".
        date = savedInstanceState.getString(REPORT_DATE, "");
        count = savedInstanceState.getString(REPORT_COUNT, "");
        gross = savedInstanceState.getString(REPORT_GROSS, "");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvTotalCount = view.findViewById(R.id.tv_totalCount);
        tvTotalCost = view.findViewById(R.id.tv_totalCost);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        dataView = view.findViewById(R.id.dataView);
        tvLabel1 = view.findViewById(R.id.tv_title1);
        tvLabel2 = view.findViewById(R.id.tv_title2);
        tvLabel3 = view.findViewById(R.id.tv_title3);
        tvLabel1.setText("时间");
        tvLabel2.setText("运单号");
        tvLabel3.setText("扣款/元");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTotalCount.setText("数量：" + count);
        tvTotalCost.setText("扣款：" + BigDecimalUtils.formatMicrometer(gross));
        mData = new ArrayList<>();
        // The user's id goes into every request, so it is read before initReportRecycler sends the
        // first one.
        user = LoginUserManager.getInstance().getUser();
        initReportRecycler();
    }

    private void initReportRecycler() {
        dataView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds mData itself, so changing mData and calling notifyDataSetChanged
        // updates the rows.
        mAdapter = new BaseQuickAdapter<FaceExpressDetailInfo.ListBean, BaseViewHolder>(R.layout.item_arrow_view_layout2, mData) {
            @Override
            protected void convert(BaseViewHolder helper, FaceExpressDetailInfo.ListBean item) {
                helper.setText(R.id.tv_date, DateUtils.formatDateStr2Desc(item.getCreateTime(), "HH:mm"));
                helper.setText(R.id.tv_count, item.getMailNo());
                helper.setText(R.id.tv_cost, BigDecimalUtils.formatMicrometer(item.getTotalAmount() + ""));
            }
        };
        dataView.setAdapter(mAdapter);
        // Rows without a waybill number do nothing when tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!TextUtils.isEmpty(mData.get(position).getMailNo())) {
                Router.getInstance().build("/sto/waybill/track")
                        .paramString("waybillNo", mData.get(position).getMailNo()).route();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mData.size() == 0) {
                    //没有数据的时候不需要触发加载更多
                    return;
                }
                // For example, 40 loaded rows give 40 % 20 == 0, so page 3 is requested. 35 rows
                // means the last page was short, so no request is sent.
                if (mData.size() % pageSize == 0) {    //说明当前数据可能还有下一页
                    pageNum++;
                    getFaceExpressData(pageNum, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and getDataSucess then replaces the list instead
                // of appending to it.
                pageNum = 1;
                getFaceExpressData(pageNum, pageSize);
            }

        });
        getFaceExpressData(pageNum, pageSize);
    }

    public void getFaceExpressData(int pageNum, int pageSize) {
        // The request carries the page, the page size, the user's id and the day passed in through
        // the arguments.
        Call faceExress = ApiFactory.getApiService(UserApi.class).getFaceExpressDay(pageNum, pageSize, user.getId(), date);
        HttpManager.getInstance().execute(faceExress, getRequestId(), new StoResultCallBack<FaceExpressDetailInfo>() {
            @Override
            public void success(FaceExpressDetailInfo result) {
                // A null result only stops both spinners and leaves the list as it is.
                if (result != null) {
                    getDataSucess(result.getList());
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // The parameter pageNum shadows the field. The rollback happens only when a later
                // page failed and the field still points at it. For example, a failed request for
                // page 3 moves the field back to 2, so the next load-more asks for page 3 again.
                if (pageNum > 1 && FaceExpDetailFragment.this.pageNum == pageNum) {
                    FaceExpDetailFragment.this.pageNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1 && FaceExpDetailFragment.this.pageNum == pageNum) {
                    FaceExpDetailFragment.this.pageNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * 获取成功
     *
     * @param result
     */
    public void getDataSucess(List<FaceExpressDetailInfo.ListBean> result) {
        // The decision uses the field as it stands when the response arrives: page 1 replaces the
        // list, and any later page appends to it.
        if (pageNum == 1) {
            refresh(result);
        } else {
            load(result);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For example, 20 rows leave load-more enabled, while 7 rows or 0 rows mark the end of the
     * data. The spinner stops in every case.
     */
    public void refresh(List<FaceExpressDetailInfo.ListBean> result) {
        mData.clear();
        mData.addAll(result);
        if (!result.isEmpty()) {    //有数据
            if (result.size() < pageSize) { //最后一页数据
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * An empty page or a page shorter than pageSize ends paging. A full page keeps load-more
     * available.
     */
    public void load(List<FaceExpressDetailInfo.ListBean> result) {
        if (!result.isEmpty()) {
            mData.addAll(result);
            if (result.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
