/*
 * Shows the logged-in user's orders with status "0" in a paged, pull-to-refresh list, and lets the
 * user tick orders to collect payment for. Paged loads from getOrderList and unpaged keyword
 * results from queryOrderList both pass through refreshData. pageNum decides whether refreshData
 * replaces or appends to mList, and refreshData then clears the ticks and resets the total label.
 * Ticking an order calls calcPayMoney, which sums the fees of the ticked rows and enables the
 * collect button when the sum is positive. The button routes the ticked orders to the payment scan
 * screen.
 */
package cn.jaldavo.sxz.core.ui.orders.receipt.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderListBean;
import cn.jaldavo.sxz.core.bean.RespOrderListBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.orders.receipt.adapter.OrderListAdapter;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * @Description: 运单代收货款
 */
public class OrderCollectionFragment extends BaseFragment implements TextView.OnEditorActionListener {

    EditText etSearch;
    ImageView ivScanGray;
    SmartRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    LinearLayout llBottom;
    TextView receiptsAction;
    TextView tvTotalPrice;
    private OrderListAdapter mAdapter;
    /**
     * One-based page index sent with getOrderList. Refresh, search and the done key reset it to 1,
     * and load-more increments it. It must hold the right value before each request, because
     * refreshData reads it when the reply arrives to choose between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Used both as the request's page size and as the end-of-data test: a page of 20 rows means
     * more may follow, and a page of 13 rows is treated as the last one.
     */
    private int pageSize = 20;
    private User loginUser = null;
    /**
     * The same list object is handed to the adapter's constructor. refresh and load change it in
     * place and then call notifyDataSetChanged, and calcPayMoney reads the checked flags from it.
     */
    private List<RespOrderListBean> mList = new ArrayList<>();

    public static OrderCollectionFragment newInstance() {
        OrderCollectionFragment fragment = new OrderCollectionFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_collection;
    }

    @Override
    public void initView(View rootView) {

        etSearch = rootView.findViewById(R.id.et_search);
        ivScanGray = rootView.findViewById(R.id.iv_scan_gray);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        llBottom = rootView.findViewById(R.id.ll_bottom);
        tvTotalPrice = rootView.findViewById(R.id.tvTotalPrice);
        receiptsAction = rootView.findViewById(R.id.receiptsAction);
    }

    @Override
    public void setListener() {
        receiptsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is only created in initRecycler, which init calls, so a click before
                // init does nothing.
                if (mAdapter == null) {
                    return;
                }

                ArrayList<RespOrderListBean> checkedList = mAdapter.getCheckedList();
                if (checkedList == null || checkedList.isEmpty()) {
                    MyToastUtils.showWarnToast("你还未选择订单哦!");
                    return;
                }

                // The ticked orders are passed as a parcelable list under the key "orders". The
                // target screen must read that key.
                Router.getInstance().build("/sto/receivables/alipay/scan_self")
                        .paramParcelableArrayList("orders", checkedList)
                        .route();

            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read once when the fragment is set up. If no user is logged in, both request methods
        // return at once and nothing is loaded.
        loginUser = LoginUserManager.getInstance().getUser();

        initRecycler();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the paged list from page 1. Any other text runs the
                // unpaged query with pageNum reset to 1, so its result replaces the list.
                if (TextUtils.isEmpty(s.toString())) {
                    pageNum = 1;
                    getOrderList();
                } else {
                    pageNum = 1;
                    queryOrderList(s.toString());
                }
            }
        });

        etSearch.setOnEditorActionListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // autoRefresh fires the onRefresh listener set in initRecycler, so each return to this
            // fragment reloads page 1 and drops any ticks.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done key reloads the paged list and ignores the search text. Returning true consumes
        // every editor action, including ones other than done.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            pageNum = 1;
            getOrderList();
        }
        return true;
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each callback recomputes the whole total from mList instead of adjusting it by the
        // changed row, so the position argument is not used.
        mAdapter = new OrderListAdapter(getContext(), mList, (position) -> {
            calcPayMoney();
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is always requested; the no-more-data state set after each load
                // stops further load-more once the last page has arrived.
                pageNum++;
                getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getOrderList();
            }
        });
    }

    /**
     * Searches by key with a fixed status of "0" and order type "1" and gets an unpaged list back.
     * Callers set pageNum to 1 first, so refreshData replaces the list and applies the page-size
     * test to the result.
     */
    private void queryOrderList(String key) {
        if (loginUser == null) {
            return;
        }
        String code = loginUser.getCode();
        String status = "0";
        String orderType = "1";
        Call call = ApiFactory.getApiService(BusinessApi.class).queryOrderList(code, key, status, orderType);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespOrderListBean>>() {
            @Override
            public void success(List<RespOrderListBean> result) {
                if (result != null) {
                    refreshData(result);
                } else {
                    // A null body still has to end the refresh animation, because refreshData,
                    // which normally does this, is skipped.
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    /**
     * Empty fee strings count as 0. For example, ticked rows with tranFee "12.5" and rewardPrice
     * "", and with "3" and "1.5", give 12.5 + 4.5 = 17.0, so the button is enabled and the label
     * shows that sum.
     */
    private void calcPayMoney() {
        double total = 0.0;
        for (RespOrderListBean bean : mList) {
            if (bean.isChecked()) {
                double tranFee = TextUtils.isEmpty(bean.getTranFee()) ? 0.0 : Double.parseDouble(bean.getTranFee());
                double rewardPrice = TextUtils.isEmpty(bean.getRewardPrice()) ? 0.0 : Double.parseDouble(bean.getRewardPrice());
                // Each sum goes through BigDecimalUtils.add, not plain double addition.
                total = BigDecimalUtils.add(total, BigDecimalUtils.add(tranFee, rewardPrice));
            }
        }

        // A total of exactly 0, whether nothing is ticked or all ticked fees are empty, disables
        // the button.
        if (total > 0) {
            receiptsAction.setEnabled(true);
        } else {
            receiptsAction.setEnabled(false);
        }
        tvTotalPrice.setText(String.format("¥ %s", CommonUtils.getFormatterNum(total)));
    }

    private void getOrderList() {
        if (loginUser == null) {
            return;
        }
        String userCode = loginUser.getCode();
        String status = "0";
        Call orderList = ApiFactory.getApiService(BusinessApi.class).getOrderList(pageNum, pageSize, userCode, status);
        HttpManager.getInstance().execute(orderList, getRequestId(), new StoResultCallBack<OrderListBean>() {
            @Override
            public void success(OrderListBean result) {

                if (result != null) {
                    List<RespOrderListBean> targetList = result.getList();
                    if (targetList != null) {
                        refreshData(targetList);
                    }
                } else {
                    // An empty reply also switches off load-more, since no further page can be
                    // assumed.
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * After each reply, whether first page, next page or search, the adapter is reset and the
     * total label goes back to zero. Ticks therefore never survive a reload.
     */
    private void refreshData(List<RespOrderListBean> result) {
        if (pageNum == 1) {
            refresh(result);
        } else {
            load(result);
        }
        //重置布局
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mAdapter.reset();
            // Only the label is reset here. receiptsAction keeps whatever enabled state
            // calcPayMoney last gave it.
            tvTotalPrice.setText(String.format("¥ %s", CommonUtils.getFormatterNum(0.0)));
        }
    }

    private void refresh(List<RespOrderListBean> result) {
        mList.clear();
        if (result == null || result.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            // The page-size test uses the size before cancelled orders are removed. A full page of
            // 20 that holds 2 cancelled orders still shows 18 rows and leaves load-more on.
            if (result.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
            removeCancelOrders(result);
            mList.addAll(result);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Removes from the caller's list in place, so the list passed to refresh or load loses those
     * entries before it is copied into mList. The status must match the text exactly.
     */
    private void removeCancelOrders(List<RespOrderListBean> result) {
        if (result.isEmpty()) {
            return;
        }
        Iterator<RespOrderListBean> iterator = result.iterator();
        while (iterator.hasNext()) {
            RespOrderListBean respOrderListBean = iterator.next();
            if (TextUtils.equals(respOrderListBean.getStatus(), "已取消")) {
                iterator.remove();
            }
        }
    }

    private void load(List<RespOrderListBean> result) {
        if (result == null) {
            return;
        }
        if (!result.isEmpty()) {
            int rawSize = result.size();
            removeCancelOrders(result);
            mList.addAll(result);
            // As in refresh, this end-of-data check uses the size before cancelled orders are
            // removed.
            if (rawSize < pageSize) {
                // A short page ends load-more for good. A later refresh of page 1 with a full page
                // switches it back on.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
