/*
 * Shows a paged list of print records, fetched 20 at a time from the printReport service and bound
 * into a RecyclerView adapter that shares the mData list. The first load runs from init with a
 * loading dialog. Pull-to-refresh, load-more and an EVENT_REFRESH_CUSTOMER_TIP event all go
 * through getCustomer without one, steering it only through pageNum. Each response either replaces
 * the list (page one) or appends to it, then tells the refresh layout whether more pages exist and
 * switches between the list and the empty view. Tapping a row's look button routes to the record
 * detail for that row's batch number.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrintReportRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class PrintRecordActivity extends SxzCoreThemeActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<PrintReportRes.PrintBean, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter when it is built; getCustomer changes it in place and
     * then notifies, so reassigning it would detach it from the adapter.
     */
    private List<PrintReportRes.PrintBean> mData = new ArrayList<>();
    private LinearLayout empty;
    private boolean isShowSelected = false;
    private int count = 0;
    /**
     * One-based page index sent to the server; load-more raises it before the request and the
     * failure handlers lower it again, so after a failed load-more it names the last page that
     * loaded.
     */
    private int pageNum = 1;
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        initView();

        initListener();

        initData();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);

        initRecyclerView();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance first so the request asks for the next page; onFailure undoes this if
                // the call fails.
                pageNum++;
                getCustomer(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier no-more-data state so load-more works again once the list
                // restarts from page one.
                refreshLayout.setNoMoreData(false);
                pageNum = 1;
                getCustomer(false);
            }
        });
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
        adapter = new BaseQuickAdapter<PrintReportRes.PrintBean, BaseViewHolder>(R.layout.item_print_record, mData) {
            @Override
            protected void convert(BaseViewHolder helper, PrintReportRes.PrintBean tagBean) {
                helper.setText(R.id.tv_type, CommonUtils.checkIsEmpty(tagBean.getTemplateTitle()));
                helper.setText(R.id.tv_print_serial_number, CommonUtils.checkIsEmpty(tagBean.getNumberSegmentDesc()));
                helper.setText(R.id.tv_print_num, CommonUtils.checkIsEmpty(tagBean.getPrintCount()));
                helper.setText(R.id.tv_print_time, CommonUtils.checkIsEmpty(tagBean.getPrintTime()));
                // notUsedCount arrives as text and is parsed to choose between the all-used label
                // and the "<n>张未使用" label, each with its own color. For example "0" gives the
                // all-used label and "3" gives "3张未使用". Text that fails to parse lands in the
                // catch and leaves the view as it was.
                try {
                    TextView tv_no_user_num = (TextView) helper.getView(R.id.tv_no_user_num);
                    int notUsedCountInt = Integer.parseInt(CommonUtils.checkIsEmpty(tagBean.getNotUsedCount()));
                    if (notUsedCountInt == 0) {
                        tv_no_user_num.setText("已全部使用");
                        tv_no_user_num.setTextColor(Color.parseColor("#208016"));
                    } else {
                        tv_no_user_num.setText(notUsedCountInt + "张未使用");
                        tv_no_user_num.setTextColor(Color.parseColor("#FF6800"));
                    }
                } catch (Exception e) {

                }
                // The listener is set on every bind, so it captures the bean currently bound to
                // this recycled holder and routes with that bean's batch number.
                helper.getView(R.id.tv_look).setOnClickListener(view -> {
                    Router.getInstance().build("/sto/order/user/record").paramString("batchNumber", tagBean.getBatchNumber()).route();
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }




    //订阅公共事件
    @Override
    public void eventMain(MessageEvent event) {
        if (event != null) {
            // Only EVENT_REFRESH_CUSTOMER_TIP is handled; it resets paging the same way
            // pull-to-refresh does and reloads page one.
            switch (event.requestCode) {
                case EventConstant.EVENT_REFRESH_CUSTOMER_TIP:
                    refreshLayout.setNoMoreData(false);
                    pageNum = 1;
                    getCustomer(false);
                    break;
            }
        }
    }

    /**
     * 是否使用eventBus
     */
    @Override
    public boolean isUseEventBus() {
        // Returns true so the base class treats this screen as an event-bus user, which the
        // refresh handling in eventMain depends on.
        return true;
    }

    private void initData() {
        getCustomer(true);
    }

    private void getCustomer(boolean showLoadingDialog) {
        // Request body holds pageNum plus a fixed pageSize of 20.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        Call call;
        call = ApiFactory.getApiService(CustomerApi.class).printReport(ReqBodyWrapper.getReqBody(map));
        // A loading dialog is created only for the first load; refresh and load-more pass null and
        // show the refresh layout's own indicator instead.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<PrintReportRes>(showLoadingDialog ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(PrintReportRes parseObject) {
                refreshLayout.finishRefresh();
                if (parseObject != null && parseObject.getCusTagList() != null) {
                    // Page one replaces the list and later pages append. Example with total 45:
                    // pages return 20, 20 and 5 items, so mData grows to 20, 40 and 45, and only
                    // the third response matches total and ends load-more.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(parseObject.getCusTagList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (mData.size() == parseObject.getTotal()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // A null body or a null list is treated as the end of the data.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The empty view is chosen from the adapter's data, which is mData, after any
                // update above.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Roll back the increment made by onLoadMore so the next load-more asks for the
                // same page again. For example, if page 3 fails, pageNum returns to 2 and the next
                // load-more requests 3 again; page one is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both indicators are closed because the failing call may have come from either a
                // refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                if (pageNum > 1) {
                    pageNum--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

}
