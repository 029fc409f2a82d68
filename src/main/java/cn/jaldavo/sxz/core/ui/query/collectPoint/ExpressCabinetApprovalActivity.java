/*
 * Shows a paged, pull-to-refresh list of express-cabinet approval records for the logged-in user,
 * and each row opens a detail screen. init binds the views, wires the refresh listener and the
 * adapter, then loads the first page. Every later load goes through getApprovelList, driven by the
 * refresh layout's callbacks. The field current is the shared page number: refresh resets it,
 * load-more advances it before requesting, and the response handler reads it to choose between
 * replacing and appending rows.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.query.collectPoint.bean.CabinetBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.LoadingTransformerSystem;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ExpressCabinetApprovalActivity extends SxzCoreThemeActivity {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout llTop;
    private RecyclerView rv;
    private BaseQuickAdapter<CabinetBean.ItemsBean, BaseViewHolder> adapter;
    /**
     * Page number sent as "current"; it starts at 1 and is the only paging state shared between
     * the refresh callbacks and the response handlers.
     */
    private int current = 1;
    /**
     * Fixed page size sent with every request; with a server total of 45, pages arrive as 20, 20
     * and 5 rows.
     */
    private int pageSize = 20;
    private LinearLayout empty;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_cabinet_approval;
    }

    private void initRefreshLayout() {
        // Both callbacks set current before requesting, so the success handler can tell a first
        // page (replace rows) from a later one (append rows).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                getApprovelList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                getApprovelList();
            }
        });
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<CabinetBean.ItemsBean, BaseViewHolder>(R.layout.item_approval_cabinect) {
            @Override
            protected void convert(BaseViewHolder holder, CabinetBean.ItemsBean item) {
                holder.setText(R.id.tvName, getTitle(item));
                holder.setText(R.id.tvRemark, CommonUtils.checkIsEmpty(item.getRemark()));
                // The remark view is toggled by whether the remark text is empty, so rows without
                // a remark show no blank line.
                holder.setGone(R.id.tvRemark, !TextUtils.isEmpty(item.getRemark()));
                // Color.parseColor throws IllegalArgumentException on a malformed color string;
                // catching it lets the row finish binding, including the edit click listener
                // below.
                try {
                    if (item.getExamineStatusModel() != null) {
                        RoundTextView label1 = holder.getView(R.id.label1);
                        holder.setText(R.id.label1, CommonUtils.checkIsEmpty(item.getExamineStatusModel().getExamineStatusDesc()));
                        if (!TextUtils.isEmpty(item.getExamineStatusModel().getWordColor())) {
                            holder.setTextColor(R.id.label1, Color.parseColor(item.getExamineStatusModel().getWordColor()));
                        }
                        if (!TextUtils.isEmpty(item.getExamineStatusModel().getBackground())) {
                            label1.setSolidColor(Color.parseColor(item.getExamineStatusModel().getBackground()));
                        }
                    }
                } catch (Exception e) {
                }
                // The listener is set again on every bind, so a recycled row opens the detail
                // route with the id of the item it now shows.
                holder.getView(R.id.iv_edit).setOnClickListener(v -> Router.getInstance().build("/sto/waybillno/express/cabinet/detail").paramString("id", item.getId()).route());
            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv.setAdapter(adapter);
    }

    /**
     * Picks the first non-empty value in the order alias, station name, fixed placeholder; an
     * empty alias with station name "A" gives "A".
     */
    private String getTitle(CabinetBean.ItemsBean item) {
        if (!TextUtils.isEmpty(item.getStationNameAlias())) {
            return item.getStationNameAlias();
        } else if (!TextUtils.isEmpty(item.getStationName())) {
            return item.getStationName();
        } else {
            return "暂无地址";
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        llTop = (LinearLayout) findViewById(R.id.llTop);
        empty = (LinearLayout) findViewById(R.id.empty);

        initRefreshLayout();
        initRecyclewView();
        // First load runs with current still at its initial value of 1.
        getApprovelList();
    }

    private void getApprovelList() {
        // Without a logged-in user no request is sent.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        map.put("current", current);
        // The audit status filter is fixed at 1 for this screen.
        map.put("auditStatus", 1);
        map.put("pageSize", pageSize);
        // The request runs on the io scheduler behind a loading indicator and is bound to the
        // activity lifecycle, and its result is handled on the main thread where views may be
        // touched.
        ApiFactory.getApiService(HomeApi.class).getCabinetList(ReqBodyWrapper.getReqBody(map))
                .subscribeOn(Schedulers.io())
                .compose(LoadingTransformerSystem.loading(this))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<CabinetBean>>() {
                    @Override
                    public void accept(HttpResult<CabinetBean> cabinetBeanHttpResult) throws Exception {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // A reply counts as a page of rows only if every level down to a non-empty
                        // item list is present.
                        if (cabinetBeanHttpResult != null && cabinetBeanHttpResult.data != null && cabinetBeanHttpResult.data.getItems() != null && cabinetBeanHttpResult.data.getItems().size() > 0) {
                            empty.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            if (adapter == null) {
                                return;
                            }

                            // A first page replaces all rows, so a refresh discards pages loaded
                            // earlier.
                            if (current == 1) {
                                adapter.setNewData(cabinetBeanHttpResult.data.getItems());
                            } else {
                                adapter.addData(cabinetBeanHttpResult.data.getItems());
                            }
                            // Paging stops once the adapter holds the total; with a total of 45,
                            // the third page brings the count to 45 and ends load-more.
                            if (refreshLayout != null) {
                                // all items loaded: stop further paging
                                if (adapter.getData().size() >= cabinetBeanHttpResult.data.getTotal()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            // A missing or empty page also ends paging; on a later page current
                            // stays advanced and the rows already shown remain.
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The empty view replaces the list only for a first page, since a
                            // later empty page just means the list is complete.
                            if (current == 1) {
                                empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both finish calls are made because the failed request may have come from
                        // either a refresh or a load-more.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                        // A failed load-more gives back the page number it advanced, so the next
                        // attempt asks for the same page again.
                        if (current > 1) {
                            current--;
                        }
                    }
                });

    }

}
