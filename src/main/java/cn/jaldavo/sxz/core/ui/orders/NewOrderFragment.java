/*
 * Shows one tab of a paged order list: unfinished, finished or cancelled, depending on the status
 * code passed in through newInstance. handleArguments fills status, print status and default
 * dates, and the filter bar hands new criteria to onReqServer. Pull-to-refresh, the filter bar and
 * onAttach all call refresh, which resets paging and calls getOrderList; load-more calls
 * getOrderList directly. The server result fills the adapter, the empty view and the tab count on
 * OrdersActivity. Two batch modes, real-name (adapter type 0) and print (type 1), let the user
 * check orders and route them to other screens.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.NewOrderRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OutOfAreaBean;
import cn.jaldavo.sxz.core.ui.adapter.CompletedOrderAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.PrintAlartDialog;
import cn.jaldavo.sxz.core.view.orderfilter.OnSearchListener;
import cn.jaldavo.sxz.core.view.orderfilter.OrderFilterView;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewOrderFragment extends BaseFragment implements OnSearchListener {

    /**
     * Bundle keys: FILTER_PARAM carries one of the status codes below, and PRINT_STATUS carries
     * the print filter sent with each request.
     */
    public static final String FILTER_PARAM = "filter_param";
    public static final String PRINT_STATUS = "printStatus";
    public static final String NOTJUMP = "notJump";
    /**
     * Status codes sent as the list status. CANCEL also hides the filter and bottom bars, and
     * getListSource maps "0" and "1" to analytics sources.
     */
    public static final String UNFINISHED = "0";
    public static final String FINISHED = "1";
    public static final String CANCEL = "2";
    public static final String ALL = "";
    private OrderFilterView filterView;
    /**
     * Holds UNFINISHED until handleArguments overwrites it from the arguments.
     */
    public String status = UNFINISHED;
    public String beginTime = "";
    /**
     * Fixed to the creation day in yyyy-MM-dd; beginTime starts empty so handleArguments can
     * choose a default for the status.
     */
    public String endTime = TimeUtil.getStringByFormat(new Date(),"yyyy-MM-dd");
    /**
     * 1-based page index: refresh sets it to 1, load-more adds one, and a failed request takes one
     * back.
     */
    public int pageNum = 1;
    /**
     * Last value given to setUserVisibleHint; onAttach reads it to decide whether to load at once.
     */
    private boolean visible;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    public CompletedOrderAdapter adapter;
    private LinearLayout empty;
    private String printStatus = "0";
    private AppCompatCheckBox unRealName, checkbox;
    private LinearLayout llAll, llCancel, llRealName, llAllPrint, llConfirm, llCreateOrder, llRm, llCancelConfirm, llCreatePrint, llBottom;

    private TextView tvCancel, tvRealName, tvAllPrint, tvConfirm, tvRm, tvCreateOrder;
    /**
     * Filter values already turned into request codes by the turn* helpers; an empty string means
     * no filter on that field.
     */
    private String payType = "", payTypeDaiShou = "", realNameStatus = "", payStatus = "", sortField = "", productType = "";
    /**
     * Used only to judge whether another page may exist; it is not passed to the request.
     */
    private int pageSize = 20;

    /**
     * The two values go into the arguments, which handleArguments reads back each time the
     * visibility hint changes.
     */
    public static NewOrderFragment newInstance(String param, String printParam) {
        NewOrderFragment searchDialogFragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, param);
        bundle.putString(PRINT_STATUS, printParam);
        searchDialogFragment.setArguments(bundle);
        return searchDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders;
    }


    /**
     * status here is the argument value if handleArguments has already run, otherwise the
     * UNFINISHED default; the cancelled tab hides both the filter and the batch bar.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        filterView = view.findViewById(R.id.filterView);
        recyclerView = view.findViewById(R.id.recyclerView);
        empty = view.findViewById(R.id.empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        unRealName = view.findViewById(R.id.unRealName);
        checkbox = view.findViewById(R.id.checkbox);
        llAll = view.findViewById(R.id.ll_all);
        tvCancel = view.findViewById(R.id.tv_cancel);
        llCancel = view.findViewById(R.id.ll_cancel);
        tvRm = view.findViewById(R.id.tv_rm);
        llRm = view.findViewById(R.id.ll_rm);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        llConfirm = view.findViewById(R.id.ll_confirm);
        llCancelConfirm = view.findViewById(R.id.ll_cancel_confirm);
        tvCreateOrder = view.findViewById(R.id.tv_create_order);
        llCreateOrder = view.findViewById(R.id.ll_create_order);
        tvRealName = view.findViewById(R.id.tv_real_name);
        llRealName = view.findViewById(R.id.ll_real_name);
        tvAllPrint = view.findViewById(R.id.tv_all_print);
        llAllPrint = view.findViewById(R.id.ll_all_print);
        llCreatePrint = view.findViewById(R.id.ll_create_print);
        llBottom = view.findViewById(R.id.ll_bottom);
        initRefreshLayout();
        initRecyclerView();
        // Keeps the list out of nested scrolling with its parent views.
        recyclerView.setNestedScrollingEnabled(false);
        filterView.setOnSearchListener(this::onReqServer);
        filterView.switchType(status);
        filterView.setVisibility(TextUtils.equals(status, CANCEL) ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(TextUtils.equals(status, CANCEL) ? View.GONE : View.VISIBLE);
    }


    /**
     * Reads the arguments again on every visibility change before storing the flag, so
     * getArguments must not be null; create the fragment through newInstance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleArguments();
        visible = isVisibleToUser;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads page one at attach only if the tab was already marked visible. refresh checks its
        // views for null because they may not exist yet.
        if (visible) {
            pageNum = 1;
            refresh();
        }
    }

    /**
     * status and printStatus are overwritten every time, but sortField and beginTime are filled
     * only when empty. Values chosen in the filter bar therefore survive later visibility changes.
     * ALL ("") matches no branch and leaves beginTime empty.
     */
    private void handleArguments() {
        status = getArguments().getString(FILTER_PARAM);
        if (TextUtils.isEmpty(sortField)) {
            sortField = TextUtils.equals(status, FINISHED) ? "完成时间" : "取件时间";
        }
        printStatus = getArguments().getString(PRINT_STATUS);
        if (TextUtils.isEmpty(beginTime)) {
            if (TextUtils.equals(status, UNFINISHED)) {//近2天
                beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-2), "yyyy-MM-dd");
            } else if (TextUtils.equals(status, FINISHED)) {//当天
                beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if (TextUtils.equals(status, CANCEL)) {//前30天
                beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-30), "yyyy-MM-dd");
            }
        }
    }

    /**
     * 获取包裹列表
     */
    public void getOrderList() {
        // Sends every current filter field along with pageNum; the loading dialog is only built
        // when a context is still attached.
        OrderHelper.getOrderList(getRequestId(), status, pageNum, beginTime, endTime, printStatus, payType, realNameStatus, payStatus, sortField, productType, new StoResultCallBack<NewOrderRes>(getContext() != null ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(NewOrderRes bean) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (adapter != null) {
                    // Page one replaces the list; later pages append to it.
                    if (pageNum == 1) {
                        adapter.getData().clear();
                    }
                    if (bean != null && bean.getList() != null) {
                        adapter.addData(bean.getList());
                    }
                    // More pages are assumed only when the list holds exactly pageSize times
                    // pageNum items. Page 2 bringing the total to 40 keeps load-more on; 35 ends
                    // it. An empty first page gives 0, which is not 20, so it ends too.
                    if (adapter.getData().size() % pageSize == 0 && (pageSize * pageNum == adapter.getData().size())) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Swaps the list for the empty view when nothing is loaded, including after a
                    // refresh that returns no rows.
                    if (adapter.getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                //更新已揽件订单数量
                if (!TextUtils.equals(status, CANCEL) && pageNum == 1) {
                    changeNum(bean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Takes the page number back so the next load-more asks for the same page again.
                // Both finish calls run because the failed request may have come from either a
                // refresh or a load-more.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Redraws every row so the checkboxes appear or disappear, and shows the select-all row to
     * match.
     */
    private void setShowCheckBox(boolean flag) {
        adapter.setShowCheckBox(flag);
        adapter.notifyDataSetChanged();
        llAll.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Casts the host to OrdersActivity, so it must be hosted there. A null bean counts as 0;
     * otherwise totalNum is parsed as an int. Tab title 3 changes only while the pager is on item
     * 3, but the title adapter is refreshed either way.
     */
    private void changeNum(NewOrderRes bean) {
        if (getActivity() == null) {
            return;
        }
        int size = 0;
        if (bean != null) {
            size = Integer.parseInt(bean.getTotalNum());
        }

        if (((OrdersActivity) getActivity()).viewPager.getCurrentItem() == 3) {
            ((OrdersActivity)getActivity()).titleList.set(3, "已揽件(" + size + ")");
        }
        ((OrdersActivity) getActivity()).mAdapter.notifyDataSetChanged();
    }

    /**
     * The check listener keeps the select-all box matching the rows: checkbox in print mode (type
     * 1), unRealName in real-name mode (type 0).
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4.0F)));
        adapter = new CompletedOrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckedListener(new CompletedOrderAdapter.OnCheckedListener() {
            @Override
            public void onCheck(int number) {
                // number is the count of checked rows; it is shown in the label, and reaching 0
                // unticks select-all.
                if (adapter.getType() == 1) {
                    checkbox.setText("全选去打印(已选" + number + ")");
                    if (number == 0) {
                        checkbox.setChecked(false);
                    }
                } else if (adapter.getType() == 0) {
                    unRealName.setText("全选去实名(已选" + number + ")");
                    if (number == 0) {
                        unRealName.setChecked(false);
                    }
                }
            }

            @Override
            public void isSelectAll(boolean result) {
                if (adapter.getType() == 1) {
                    checkbox.setChecked(result);
                } else if (adapter.getType() == 0) {
                    unRealName.setChecked(result);
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before fetching; onFailure takes it back if the request fails.
                pageNum++;
                getOrderList();
            }
        });
    }

    /**
     * Resets paging and clears the no-more-data flag so load-more works again. It also zeroes the
     * adapter's selection count and lastOrderRes and resets the current mode's select-all label.
     * It then scrolls to the top and fetches page one. The null checks allow calls from onAttach
     * before the views exist.
     */
    public void refresh() {
        pageNum = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (adapter != null) {
            adapter.count = 0;
            adapter.lastOrderRes = null;

            if (adapter.getType() == 1) {
                if (checkbox != null) {
                    checkbox.setText("全选去打印(已选0)");
                    checkbox.setChecked(false);
                }
            } else if (adapter.getType() == 0) {
                if (unRealName != null) {
                    unRealName.setText("全选去实名(已选0)");
                    unRealName.setChecked(false);
                }
            }
        }
        if (recyclerView != null) {//切换时回顶部
            recyclerView.smoothScrollToPosition(0);
        }
        getOrderList();
    }

    @Override
    public void onReqServer(String beginTime, String endTime, String payType, String payStatus, String Realname, String shortField, String productType) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.payType = turnPayType(payType);
        this.realNameStatus = turnRealName(Realname);
        this.payStatus = turnPayStatus(payStatus);
        if (!TextUtils.isEmpty(shortField)) {
            this.sortField = shortField;
        }
        this.productType = turnParams(productType);

        refresh();

        //搜索埋点
        Map<String, String> params = new HashMap<>(8);
        params.put("source", getListSource());
        params.put("start_time", this.beginTime);
        params.put("end_time", this.endTime);
        params.put("pay_type", payType);
        params.put("pay_state", payStatus);
        params.put("auth_state", Realname);
        params.put("sort_field", shortField);
        params.put("product_type", productType);
        StatisticUtils.clickStatistic("order_list_change_filter_filter", params);
    }

    /**
     * "未支付" becomes "0" and "已支付" becomes "1"; "全部", null, empty or any other label becomes "",
     * meaning no filter.
     */
    private String turnPayStatus(String payStatus) {
        if ("未支付".equals(turnParams(payStatus))) {
            return "0";
        } else if ("已支付".equals(turnParams(payStatus))) {
            return "1";
        } else {
            return "";
        }
    }

    /**
     * "已实名" becomes "1" and "未实名" becomes "0"; anything else, including "全部", becomes "".
     */
    private String turnRealName(String name) {
        if ("已实名".equals(turnParams(name))) {
            return "1";
        } else if ("未实名".equals(turnParams(name))) {
            return "0";
        } else {
            return "";
        }
    }

    /**
     * The four pay-type labels map in order to "1" through "4"; any other label becomes "".
     */
    private String turnPayType(String type) {
        if ("现付".equals(turnParams(type))) {
            return "1";
        } else if ("月结".equals(turnParams(type))) {
            return "2";
        } else if ("到付".equals(turnParams(type))) {
            return "3";
        } else if ("代收".equals(turnParams(type))) {
            return "4";
        } else {
            return "";
        }
    }

    /**
     * Folds null, empty and "全部" into "" and passes any other label through unchanged.
     */
    private String turnParams(String turnParams) {
        if (!TextUtils.isEmpty(turnParams)) {
            if (TextUtils.equals("全部", turnParams)) {
                return "";
            } else {
                return turnParams;
            }
        } else {
            return "";
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        super.setListener();
        // Sends the box's new checked state to the adapter, which checks or unchecks every row.
        unRealName.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            adapter.checkAllUnRealName(unRealName.isChecked());
        });

        checkbox.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            adapter.handlerCheck(checkbox.isChecked());
        });

        //创建订单
        llCreateOrder.setOnClickListener(v -> {
            // isGrayCreateOrder picks between two creation screens; the router path is opened with
            // NOTJUMP set to true.
            if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                SxzFunctionClickHelper.jumpCainiaoCreate("");
            } else {
                //创建跳转
                Router.getInstance().build("/sto/order/create")
                        .paramBoolean(NOTJUMP, true)
                        .route();
            }

            //创建订单按钮点击埋点
            doBatchPoint("order_list_create_order");
        });

        //实名
        llRealName.setOnClickListener(v -> {
            // Real-name mode shows unRealName and the real-name button, hides the print pair, and
            // sets adapter type 0 before the checkboxes are shown.
            llCreatePrint.setVisibility(View.GONE);//揽件按钮换实名了
            unRealName.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
            llRm.setVisibility(View.VISIBLE);
            llConfirm.setVisibility(View.GONE);
            adapter.setType(0);//实名

            setShowCheckBox(true);

            //批量实名埋点
            doBatchPoint("order_list_batch_auth");
        });

        //全部打印
        llAllPrint.setOnClickListener(v -> {
            // Print mode is the mirror image: checkbox and the confirm button are shown, and
            // adapter type 1 is set.
            llCreatePrint.setVisibility(View.GONE);
            unRealName.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            llRm.setVisibility(View.GONE);
            llConfirm.setVisibility(View.VISIBLE);
            adapter.setType(1);//全部打印

            setShowCheckBox(true);

            //全部打印按钮点击埋点
            doBatchPoint("order_list_batch_print");
        });

        llCancel.setOnClickListener(v -> {
            // Leaves batch mode and clears every selection. Both select-all labels are reset
            // because either mode may have been active; the adapter type is left as it was.
            setShowCheckBox(false);
            if (adapter != null) {
                adapter.cancleAll();
            }
            checkbox.setChecked(false);
            unRealName.setChecked(false);
            checkbox.setText("全选去打印(已选0)");
            unRealName.setText("全选去实名(已选0)");
            llCreatePrint.setVisibility(View.VISIBLE);
        });

        llRm.setOnClickListener(v -> {
            // Collects only the checked rows whose isAuth is not "1", skipping null rows. If none
            // remain it shows a warning instead of opening the real-name screen.
            final ArrayList<OrderRes> tmpData = new ArrayList<>();
            for (OrderRes item : adapter.getData()) {
                if (item == null) {
                    continue;
                }
                if (item.isChecked() && !TextUtils.equals("1", item.getIsAuth())) {
                    tmpData.add(item);
                }
            }

            if (tmpData.isEmpty()) {
                MyToastUtils.showWarnToast("请选择要实名的订单");
                return;
            }

            Router.getInstance().build("/sto/real_name/sender").paramParcelableArrayList("orders", tmpData).route();
        });

        llConfirm.setOnClickListener(v -> {
            final ArrayList<OrderRes> orderRes = new ArrayList<>();
            final ArrayList<OrderRes> jumpOutOfs = new ArrayList<>();
            final ArrayList<OutOfAreaBean> outOfAreaBeans = new ArrayList<>();
            // i counts the checked rows in list order and gives each out-of-area entry a 1-based
            // index. For example, if three rows are checked and the second is out of area,
            // outOfAreaBeans holds index 2, jumpOutOfs holds rows one and three, and orderRes
            // holds all three.
            int i = 0;
            for (OrderRes item : adapter.getData()) {
                if (item != null && item.isChecked()) {
                    if (item != null && item.isChecked()) {
                        i++;
                        if (OrderHelper.isOutOfArea(item.getDispAreaWorkStatusCode())) {//是否是出界件
                            OutOfAreaBean bean = new OutOfAreaBean();
                            bean.setBillCode(item.getOrderId());
                            bean.setDispAreaWorkStatusDescription(item.getDispAreaWorkStatusDescription());
                            bean.setIndex(i);
                            outOfAreaBeans.add(bean);
                        } else {
                            jumpOutOfs.add(item);
                        }
                        orderRes.add(item);
                    }
                }
            }

            if (orderRes.isEmpty()) {
                MyToastUtils.showWarnToast("请选择要打印的订单");
                return;
            }
            // One print batch is capped at 20 orders; the check runs before any routing.
            if (orderRes.size() > 20) {
                MyToastUtils.showWarnToast("单次最多打印20单");
                return;
            }

            // The out-of-area dialog opens only if at least one checked order is out of area;
            // otherwise every selected order goes straight to batch print.
            if (outOfAreaBeans.size() > 0) {
                deliveryAlert(outOfAreaBeans, jumpOutOfs, orderRes);
            } else {
                Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", orderRes).route();
            }
        });
    }

    /**
     * 各功能埋点
     */
    private void doBatchPoint(String eventName) {
        // Sends only the tab source with the event name.
        Map<String, String> params = new HashMap<>(2);
        params.put("source", getListSource());
        StatisticUtils.clickStatistic(eventName, params);
    }

    /**
     * 不同tab下点击功能按钮的埋点
     */
    private String getListSource() {
        // Status "0" gives "1"; status "1" gives "2" when printStatus is "0" and "3" otherwise;
        // the cancelled and ALL tabs give "0".
        String source = "0";
        if (TextUtils.equals("0", status)) {
            source = "1";
        } else if (TextUtils.equals("1", status)) {
            if (TextUtils.equals(printStatus, "0")) {
                source = "2";
            } else {
                source = "3";
            }
        }
        return source;
    }

    /**
     * Cancel prints every selected order, out-of-area ones included; confirm prints only the
     * others, or shows a toast if all were out of area. The listener is attached after show but
     * before the user can choose.
     */
    private void deliveryAlert(ArrayList<OutOfAreaBean> outOfAreaBeans, ArrayList<OrderRes> jumpOutOfsData, ArrayList<OrderRes> printsData) {
        //出界件提示
        PrintAlartDialog mPrintAlartDialog = new PrintAlartDialog(getContext(), outOfAreaBeans);
        mPrintAlartDialog.show();
        mPrintAlartDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {
            @Override
            public void onCancel() {
                Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", printsData).route();
            }

            @Override
            public void onConfirm() {
                if (jumpOutOfsData != null && jumpOutOfsData.size() > 0) {
                    Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", jumpOutOfsData).route();
                } else {
                    MyToastUtils.showInfoToast("请选择要打印的订单");
                }
            }
        });
    }
}
