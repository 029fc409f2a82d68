/*
 * Shows a paged list of per-date count and gross rows for the logged-in user, fetched in one of
 * two modes chosen by the factory method used. Month mode (searchType 0) queries by one searchDate
 * and shows totals passed in as arguments, while date-range mode (searchType 1) queries by type,
 * start and end dates and takes its totals from the response. Both responses are turned into the
 * same row bean and handed to getDataSucess, which replaces or appends to mData depending on
 * pageNum. The refresh/load-more listener advances or resets pageNum, and loadFailed rolls it back
 * after a failed page. Tapping a row opens a detail fragment with that row's date, count and
 * gross.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FaceExpressMInfo;
import cn.jaldavo.sxz.core.bean.FaceExpressQuickInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <pre>
 *     desc:面单报表-按月或按日期类型的数量统计
 * </pre>
 */
public class FaceMouthExpFragment extends BaseFragmentBridge {
    private LinearLayout headLayout, bottomLayout;
    private TextView tvTitle1, tvTitle2, tvTitle3;
    private TextView tvTotalCount, tvTotalCost;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;
    BaseQuickAdapter<FaceExpressMInfo.ListBean, BaseViewHolder> mAdapter;
    /**
     * Backing list given to the adapter in init; rows change by clearing or adding to this same
     * list and then notifying the adapter.
     */
    private List<FaceExpressMInfo.ListBean> mData;

    private User user;
    /**
     * Shared by the listener, getDataSucess and loadFailed; the value 1 means the next response
     * replaces the list instead of appending.
     */
    private int pageNum = 1;
    /**
     * Also decides whether more pages may exist: only a full page of rows lets load-more ask for
     * the next one.
     */
    private int pageSize = 20;
    /**
     * Both factory methods set this, and getFaceExpressData sends no request for any other value.
     */
    private int searchType = -1;//1-日期类型查询，0-月类型查询
    private String gross, account, searchDate;
    private String type, startDate, endDate;

    public static FaceMouthExpFragment newInstance(String userId, String type, String startDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("type", type);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putInt("searchType", 1);
        FaceMouthExpFragment fragment = new FaceMouthExpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The fifth parameter is never read; without it this overload would have four String
     * parameters, the same signature as the date-range one.
     */
    public static FaceMouthExpFragment newInstance(String userId, String date, String account, String gross, String null_str) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("searchDate", date);
        bundle.putString("account", account);
        bundle.putString("gross", gross);
        bundle.putInt("searchType", 0);
        FaceMouthExpFragment fragment = new FaceMouthExpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // Every key is read in both modes, so keys the chosen factory did not put come back null.
        searchType = bundle.getInt("searchType");
        type = bundle.getString("type");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");
        searchDate = bundle.getString("searchDate");
        account = bundle.getString("account");
        gross = bundle.getString("gross");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_mouth_express;
    }

    @Override
    public void initView(View view) {
        headLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
        tvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        tvTotalCount = (TextView) view.findViewById(R.id.tv_totalCount);
        tvTotalCost = (TextView) view.findViewById(R.id.tv_totalCost);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        dataView = (RecyclerView) view.findViewById(R.id.dataView);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        mData = new ArrayList<>();
        user = LoginUserManager.getInstance().getUser();
        dataView.setLayoutManager(new LinearLayoutManager(mContext));
        dataView.setAdapter(mAdapter = new BaseQuickAdapter<FaceExpressMInfo.ListBean, BaseViewHolder>(R.layout.item_arrow_view_layout2, mData) {

            @Override
            protected void convert(BaseViewHolder helper, FaceExpressMInfo.ListBean item) {
                helper.setText(R.id.tv_date, item.getDate());
                helper.setText(R.id.tv_count, item.getCount());
                helper.setText(R.id.tv_cost, item.getGross());
            }
        });
        // The fast-click guard stops rapid taps from opening several detail fragments.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ViewClickUtils.isFastClick()) {
                showFragment(FaceExpDetailFragment.newInstance(mData.get(position).getDate(), mData.get(position).getCount(), mData.get(position).getGross()));
            }
        });
        mAdapter.bindToRecyclerView(dataView);
        mAdapter.setEmptyView(R.layout.no_view_data_layout, dataView);

        // Month-mode totals arrive as arguments and are shown at once; date-range totals are set
        // later in that request's success callback.
        if (searchType == 0) {//1-日期类型查询，0-月类型查询
            tvTotalCount.setText("数量：" + account);
            tvTotalCost.setText("扣款：" + BigDecimalUtils.formatMicrometer(gross));
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With 40 rows and pageSize 20, 40 % 20 == 0, so page 3 is requested; with 35
                // rows, or none, load-more ends with no more data.
                if (mData.size() != 0 && mData.size() % pageSize == 0) {
                    pageNum++;
                    getFaceExpressData(pageNum, pageSize);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting pageNum to 1 first makes getDataSucess treat the response as a refresh
                // and clear mData.
                pageNum = 1;
                getFaceExpressData(pageNum, pageSize);
            }
        });
        getFaceExpressData(pageNum, pageSize);
    }

    /**
     * 分页获取面单数据
     *
     * @param pageNum  页码
     * @param pageSize 页大小
     */
    public void getFaceExpressData(int pageNum, int pageSize) {
        // With no logged-in user nothing is requested, so the refresh and load-more indicators are
        // not finished here.
        if (user == null) return;
        if (searchType == 0) {//1-日期类型查询，0-月类型查询
            //面单月数据
            Call call2 = ApiFactory.getApiService(UserApi.class).getFaceExpressMouth(pageNum, pageSize, user.getId(), searchDate);
            HttpManager.getInstance().execute(call2, new StoResultCallBack<FaceExpressMInfo>() {
                @Override
                public void success(FaceExpressMInfo data) {
                    if (data != null) {
                        getDataSucess(data.getList());
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // Inside this callback pageNum is the method parameter, which shadows the
                    // field, so loadFailed gets the page this request asked for.
                    loadFailed(pageNum);
                }
            });
        } else if (searchType == 1) {
            //日期类型数据
            Call call5 = ApiFactory.getApiService(UserApi.class).getFaceExpressQuick(pageNum, pageSize, user.getId(), type, startDate, endDate);
            HttpManager.getInstance().execute(call5, new StoResultCallBack<FaceExpressQuickInfo>() {
                @Override
                public void success(FaceExpressQuickInfo data) {
                    if (data != null) {
                        // Date-range rows are copied into the month bean so both modes share
                        // getDataSucess and the one item layout.
                        List<FaceExpressMInfo.ListBean> listInfo = new ArrayList<>();
                        if (data.getPageInfo().getList() != null) {

                            for (FaceExpressQuickInfo.PageInfoBean.ListBean listBean : data.getPageInfo().getList()) {
                                listInfo.add(new FaceExpressMInfo.ListBean(listBean.getDate(), listBean.getCount(), listBean.getGross()));
                            }
                        }

                        getDataSucess(listInfo);

                        // The totals are overwritten by each page's response.
                        if (data.getStatistics() != null) {
                            tvTotalCount.setText("数量：" + data.getStatistics().getCount());
                            tvTotalCost.setText("扣款：" + BigDecimalUtils.formatMicrometer(data.getStatistics().getGross()));
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // Same rollback as in month mode, keyed by the page this request asked for.
                    loadFailed(pageNum);
                }
            });
        }
    }


    /**
     * A failed page is asked for again on the next load-more; both indicators are stopped.
     */
    private void loadFailed(int page) {
        // If page 3 fails while pageNum is still 3, pageNum goes back to 2 and the next load-more
        // asks for page 3 again; if a refresh has already reset pageNum to 1, or page 1 failed,
        // nothing changes.
        if (page > 1 && pageNum == page) {
            pageNum--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 获取数据成功
     *
     * @param list
     */
    public void getDataSucess(List<FaceExpressMInfo.ListBean> list) {
        // Uses the field as it is when the response arrives, so a refresh that set it back to 1
        // makes this response replace the list.
        if (pageNum == 1) {
            refresh(list);
        } else {
            load(list);
        }
        // Notifies after both paths, since both may change mData.
        mAdapter.notifyDataSetChanged();
    }

    public void refresh(List<FaceExpressMInfo.ListBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // An empty or short first page, such as 12 rows with pageSize 20, turns off further
        // load-more.
        if (data == null || data.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else if (data.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishRefresh();
    }

    public void load(List<FaceExpressMInfo.ListBean> data) {
        // An empty next page adds nothing and ends loading; a short page, for example 5 rows, is
        // appended and also ends it.
        if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mData.addAll(data);
            if (data.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
