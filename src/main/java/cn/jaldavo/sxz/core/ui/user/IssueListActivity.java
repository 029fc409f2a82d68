/*
 * Lists help articles for one help category and opens a tapped article's title and HTML content on
 * a web-view route. The category comes from the int extra ISSUE_ITEM, which autoWriedParam maps to
 * a HelpLabelName whose getType() value is sent with every page request. init runs that mapping
 * before initIssueAdapter, whose autoRefresh sends the first request. Responses pass through
 * getNewsDataSucess into refresh (page 1, replacing mData) or load (later pages, appending), and
 * those two finish the refresh layout's indicators. pageNum is set by the refresh and load-more
 * listeners and read again when each response arrives.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.HelpLabelName;
import cn.jaldavo.sxz.core.bean.IssueInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class IssueListActivity extends SxzCoreThemeActivity {
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<IssueInfo.ListBean, BaseViewHolder> mAdapter;
    private RecyclerView dataView;
    private List<IssueInfo.ListBean> mData;
    private int pageNum = 1;
    private int pageSize = 20;


    /**
     * Intent extra key for the category; BUSINESS to OTHER are its values 0 to 3.
     */
    public static final String ISSUE_ITEM = "issue_item";
    public static final int BUSINESS = 0;
    public static final int WALLET = 1;
    public static final int ACCOUNT_SECURITY = 2;
    public static final int OTHER = 3;

    /**
     * Returns a new list on every call holding the four categories in id order 0 to 3, matching
     * the int constants.
     */
    public static List<HelpLabelName> getHelpLabels() {
        List<HelpLabelName> helpLabels = new ArrayList<>();
        helpLabels.add(new HelpLabelName(0, "业务相关 ", "business", "扫描、打印、拦截件"));
        helpLabels.add(new HelpLabelName(1, "钱包问题 ", "notecase", "充值提现、账单"));
        helpLabels.add(new HelpLabelName(2, "账户安全 ", "security", "实名、密码修改"));
        helpLabels.add(new HelpLabelName(3, "其他问题", "others", "其他"));
        return helpLabels;
    }

    /**
     * Stays null until autoWriedParam runs; doSearchData sends nothing while it is null.
     */
    HelpLabelName LabelName;


    @Override
    public int getLayoutId() {
        return R.layout.comm_recyclerview_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Must come before initIssueAdapter, because the auto-refresh there needs LabelName in
        // order to send a request.
        autoWriedParam();
        //初始化UI
        initView();
        //初始化列表数据
        initIssueAdapter();
    }

    private void autoWriedParam() {
        BundleWarp warp = new BundleWarp(getIntent());
        // A missing extra falls back to OTHER, and an unknown value such as 7 reaches the default
        // branch, so both give category id 3.
        int item = warp.getInt(ISSUE_ITEM, OTHER);
        switch (item) {
            case BUSINESS:
                //业务相关
                LabelName = new HelpLabelName(0, "业务相关 ", "business", "扫描、打印、拦截件");
                break;
            case WALLET:
                //钱包问题
                LabelName = new HelpLabelName(1, "钱包问题 ", "notecase", "充值提现、账单");
                break;
            case ACCOUNT_SECURITY:
                //账户安全
                LabelName = new HelpLabelName(2, "账户安全 ", "security", "实名、密码修改");
                break;
            case OTHER:
                //其他问题
                LabelName = new HelpLabelName(3, "其他问题 ", "others", "其他");
                break;
            default:
                LabelName = new HelpLabelName(3, "其他问题 ", "others", "其他");
                break;
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        dataView = findViewById(R.id.dataView);
    }

    private void initIssueAdapter() {
        mData = new ArrayList<>();
        dataView.setLayoutManager(new LinearLayoutManager(this));
        // Bound to mData, which refresh and load change in place.
        mAdapter = new BaseQuickAdapter<IssueInfo.ListBean, BaseViewHolder>(R.layout.item_arrow_view_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, IssueInfo.ListBean item) {
                HCommonLinearLayout arrowItem = (HCommonLinearLayout) helper.getView(R.id.arrowItem);
                arrowItem.setDesText(item.getTitle());
            }
        };
        dataView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Repeated taps in quick succession are ignored, so one article is not opened several
            // times.
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/comm/web_view").
                        paramString("loadTitle", ((IssueInfo.ListBean) adapter.getData().get(position)).getTitle()).
                        paramString("html_content", ((IssueInfo.ListBean) adapter.getData().get(position)).getContent()).
                        route();
            }
        });

        mAdapter.bindToRecyclerView(dataView);
        // Needs the adapter bound to dataView first, which the line above does.
        mAdapter.setEmptyView(R.layout.no_view_data_layout, dataView);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only when the list holds a non-zero multiple of pageSize,
                // which means the last page came back full: 40 items request page 3, while 35
                // items send no request.
                if (mData.size() != 0 && mData.size() % pageSize == 0) {
                    pageNum++;
                    doSearchData(pageNum, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                doSearchData(pageNum, pageSize);
            }
        });
        // Fires onRefresh, which loads page 1 for the first time.
        refreshLayout.autoRefresh();
    }

    private void doSearchData(int pageNo, int pageSize) {
        if (LabelName == null) {
            return;
        }
        // pageNo only shapes the request; the handlers below read the pageNum field instead.
        Call issueListCall = ApiFactory.getApiService(UserApi.class).getIssueList(pageNo, pageSize, LabelName.getType());
        HttpManager.getInstance().execute(issueListCall, new StoResultCallBack<IssueInfo>() {
            @Override
            public void success(IssueInfo result) {
                // A null result or a null list ends whichever indicator matches the current page
                // and leaves mData as it is.
                if (null == result || null == result.getList()) {
                    if (pageNum == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                getNewsDataSucess(result.getList());
            }
        });
    }

    public void getNewsDataSucess(final List<IssueInfo.ListBean> result) {
        if (pageNum == 1) {
            refresh(result);
        } else {
            load(result);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void refresh(final List<IssueInfo.ListBean> result) {
        // Without the layout no indicator can be finished, so the data is left as it is.
        if (refreshLayout == null) {
            return;
        }
        mData.clear();
        if (result == null || result.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            mData.addAll(result);
            // A full page clears no-more-data again so load-more works after a refresh: 20 items
            // with pageSize 20 clear it, 5 items set it.
            if (result.size() >= pageSize) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Appends a later page; a page shorter than pageSize, or an empty one, finishes load-more with
     * no more data.
     */
    public void load(final List<IssueInfo.ListBean> result) {
        if (result == null || result.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mData.addAll(result);
            if (result.size() >= pageSize) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

}
