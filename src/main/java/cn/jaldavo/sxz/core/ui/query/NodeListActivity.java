/*
 * Shows a paged list of organization sites from the searchOrganize request. Results are filtered
 * by optional city and district ids taken from the intent and a fixed distance range. The shared
 * pageNum field drives paging: init loads page 1, pull-to-refresh resets to page 1, load-more
 * advances it, and a failed request steps it back. Tapping a site opens the site detail route with
 * that site as a parcelable.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrganizeRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Description:超区网点列表
 */
public class NodeListActivity extends SxzCoreThemeActivity {

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<OrganizeRes.OrganizeList, BaseViewHolder> adapter;
    /**
     * Page being requested, starting at 1. Page 1 replaces the list and later pages are appended
     * to it.
     */
    private int pageNum = 1;
    /**
     * Page size, also the threshold for deciding whether more pages may exist.
     */
    private int pageSize = 20;
    /**
     * Starts empty but init overwrites it with the intent extra, which may be null;
     * TextUtils.isEmpty treats both as absent.
     */
    private String cityId = "";
    private String districtId;
    private int distanceRange = 3000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_node_list;
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum = pageNum + 1;
                getOrganize();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                getOrganize();
            }
        });
    }

    private void getOrganize() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // City and district ids go into the request only when present, while page, size and
        // distance range are always sent.
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(districtId)) {
            params.put("districtId", districtId);
        }
        params.put("distanceRange", distanceRange);
        Call call = ApiFactory.getApiService(HomeApi.class).searchOrganize(params);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<OrganizeRes>(new CommonLoadingDialog(this)) {
            @Override
            public void success(OrganizeRes list) {
                refreshLayout.finishRefresh();
                if (null != list) {
                    // Page 1 replaces the list, so a refresh drops the pages loaded before it.
                    if (pageNum == 1) {
                        adapter.setNewData(list.getList());
                    } else {
                        adapter.addData(list.getList());
                    }
                    // A full page means more may follow. With pageSize 20, a page of 20 rows keeps
                    // load-more enabled, while 7 rows or a null list mark the end.
                    if (null != list.getList() && list.getList().size() >= pageSize) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null response body is treated as the last page.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(String errMsg, String errDetailMsg) {
                super.onFailure(errMsg, errDetailMsg);
                // Rolls back the page that failed so the next load-more asks for it again. A
                // failure on page 3 sets pageNum to 2, and the next load-more requests 3. Page 1
                // is never lowered.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                // Both finish calls run because the failure may come from either a refresh or a
                // load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new BaseQuickAdapter<OrganizeRes.OrganizeList, BaseViewHolder>(R.layout.item_nodelist, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrganizeRes.OrganizeList item) {
                helper.setText(R.id.tv_fullName, item.getFullName());
                helper.setText(R.id.tv_phone, item.getOuterPhone());
                helper.setText(R.id.tv_address, item.getAddress());
            }
        };
        recyclerView.setAdapter(adapter);
        View emptyView = View.inflate(getContext(), R.layout.no_view_data_layout, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped site is passed whole as the parcelable extra data.
                Router.getInstance().build("/sto/exceed_delivery/site_detail")
                        .paramParcelable("data", (OrganizeRes.OrganizeList) adapter.getItem(position))
                        .route();
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // These are read before the first request, because getOrganize builds its filters from
        // cityId and districtId.
        cityId = getIntent().getStringExtra("cityId");
        districtId = getIntent().getStringExtra("districtId");
        // The listener and adapter must exist before getOrganize, whose callback uses both.
        initRefreshLayout();
        initRecyclerView();
        getOrganize();
    }
}
