/*
 * Shows one tab of a paged order list, narrowed by order status, print status, a date range and
 * filter choices, and lets the user batch-select orders for real-name checks or printing. Fragment
 * arguments are read in handleArguments to set the status and default dates. refresh then resets
 * paging and selection and calls getOrderList, which asks OrderHelper for one page and fills
 * OrderAdapter. Filter changes arrive through onReqServer, which maps the filter labels to request
 * codes before refreshing. The bottom buttons switch the adapter between print mode (type 1) and
 * real-name mode (type 0), and route the checked orders to other screens.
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
import cn.jaldavo.sxz.core.ui.adapter.OrderAdapter;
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

public class OrderFragment extends BaseFragment implements OnSearchListener {
    public static final String FILTER_PARAM = "filter_param";
    public static final String PRINT_STATUS = "printStatus";


    private OrderFilterView filterView;
    private RecyclerView recyclerView;
    private LinearLayout empty;
    private SmartRefreshLayout refreshLayout;
    public OrderAdapter adapter;
    public static final String ALL = "";
    public static final String UNFINISHED = "0";//未完成
    public static final String FINISHED = "1";//已完成
    public static final String CANCEL = "2";//已撤销


    /**
     * Stays UNFINISHED until handleArguments copies the FILTER_PARAM argument in.
     */
    public String status = UNFINISHED;
    public String beginTime = "";
    /**
     * Set once, to today's date, when the fragment is created. Only onReqServer replaces it.
     */
    public String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");

    private String printStatus = "0";
    private AppCompatCheckBox unRealName;
    private AppCompatCheckBox checkbox;
    private LinearLayout llAll;
    private TextView tvCancel;
    private LinearLayout llCancel;
    private TextView tvRm;
    private LinearLayout llRm;
    private TextView tvConfirm;
    private LinearLayout llConfirm;
    private LinearLayout llCancelConfirm;
    /**
     * Last value passed to setUserVisibleHint. onAttach reads it to decide whether to load data at
     * once.
     */
    private boolean visible;
    private TextView tvCreateOrder;
    private LinearLayout llCreateOrder;
    private TextView tvRealName;
    private LinearLayout llRealName;
    private TextView tvAllPrint;
    private LinearLayout llAllPrint;
    private LinearLayout llCreatePrint;
    private LinearLayout llBottom;
    private String payType = "";
    private String payTypeDaiShou = "";
    private String realNameStatus = "";
    private String payStatus = "";
    private String sortField = "";
    private String productType = "";
    public static final String NOTJUMP = "notJump";


    /**
     *
     * @param filterParam  ("" "0" "1" "2")
     * @param printStatus  ("" "0" "1")
     */
    public static OrderFragment newInstance(String filterParam,String printStatus) {
        // Both values are read back in handleArguments, which runs on every setUserVisibleHint
        // call.
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, filterParam);
        bundle.putString(PRINT_STATUS, printStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders;
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        filterView = (OrderFilterView) view.findViewById(R.id.filterView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        unRealName = (AppCompatCheckBox) view.findViewById(R.id.unRealName);
        checkbox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        tvRm = (TextView) view.findViewById(R.id.tv_rm);
        llRm = (LinearLayout) view.findViewById(R.id.ll_rm);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        llConfirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        llCancelConfirm = (LinearLayout) view.findViewById(R.id.ll_cancel_confirm);
        tvCreateOrder = (TextView) view.findViewById(R.id.tv_create_order);
        llCreateOrder = (LinearLayout) view.findViewById(R.id.ll_create_order);
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        llRealName = (LinearLayout) view.findViewById(R.id.ll_real_name);
        tvAllPrint = (TextView) view.findViewById(R.id.tv_all_print);
        llAllPrint = (LinearLayout) view.findViewById(R.id.ll_all_print);
        llCreatePrint = (LinearLayout) view.findViewById(R.id.ll_create_print);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        initRefreshLayout();
        initRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        // The filter view gets the listener before switchType is called with the current status.
        filterView.setEndDateFromToady(2);
        filterView.setOnSearchListener(this);

        filterView.switchType(status);
        // For CANCEL the filter bar and the bottom action bar are both hidden, so that list offers
        // no filtering or batch actions.
        filterView.setVisibility(TextUtils.equals(status,CANCEL)?View.GONE:View.VISIBLE);
        llBottom.setVisibility(TextUtils.equals(status,CANCEL)?View.GONE:View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Arguments are read again on each visibility change. beginTime and sortField only take
        // defaults while empty, so a user's filter choices survive tab switches.
        handleArguments();
        visible = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only loads if the tab was already marked visible before attaching, for example when
        // setUserVisibleHint(true) came first.
        if (visible) {
            pageNum = 1;
            refresh();
        }
    }

    private void handleArguments() {
        status = getArguments().getString(FILTER_PARAM);
        // Finished orders sort by completion time by default; every other status sorts by pickup
        // time.
        if (TextUtils.isEmpty(sortField)) sortField = TextUtils.equals(status, FINISHED) ? "完成时间" : "取件时间";
        printStatus = getArguments().getString(PRINT_STATUS);
        // The default range depends on status: two days back for UNFINISHED, today only for
        // FINISHED, thirty days back for CANCEL. ALL leaves beginTime empty.
        if (TextUtils.isEmpty(beginTime)) {
            if (TextUtils.equals(status, UNFINISHED)) {
                beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-2), "yyyy-MM-dd");
            } else if (TextUtils.equals(status, FINISHED)) {
                beginTime=TimeUtil.getStringByFormat(new Date(),"yyyy-MM-dd");
            } else if (TextUtils.equals(status, CANCEL)) {
                beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-30), "yyyy-MM-dd");
            }
        }

    }


    public int pageNum = 1;
    /**
     * Page length used only by the local has-more check in getOrderList.
     */
    private int pageSize = 20;
 
    public void getOrderList() {
        // Every current filter field is sent with pageNum. A loading dialog is attached only while
        // the fragment still has a context.
        OrderHelper.getOrderList(getRequestId(), status, pageNum, beginTime, endTime, printStatus, payType, realNameStatus, payStatus, sortField,productType,new StoResultCallBack<NewOrderRes>(getContext() != null ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(NewOrderRes result) {
                if (refreshLayout != null) refreshLayout.finishRefresh();
                if (adapter != null) {
                    // When a page-1 result arrives, it replaces the list instead of being
                    // appended.
                    if (pageNum == 1) adapter.getData().clear();
                    if (result != null && result.getList() != null){
                        adapter.addData(result.getList());
                    }
                    // Loading more stays enabled only if the list holds exactly pageNum full
                    // pages. With pageNum 2, 40 items keeps it enabled, while 35 items marks no
                    // more data. An empty first page gives 20*1 != 0, so it also ends loading.
                    if (adapter.getData().size() % pageSize == 0 && pageSize * pageNum == adapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    if (adapter.getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                // Tab counts are taken only from first-page results and never for the cancelled
                // list.
                if (!TextUtils.equals(status, CANCEL)) {
                    if (pageNum == 1) {
                        changeNum(result);
                    }
                }
            }
            @Override
            public void onFailure(String returnCode, String errorMessage) {
                super.onFailure(returnCode, errorMessage);
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again.
                if (pageNum > 1) pageNum--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    private void setShowCheckBox(boolean showCheckBox) {
        // Redraws every row so each one shows or hides its checkbox. The select-all row follows
        // the same flag.
        adapter.setShowCheckBox(showCheckBox);
        adapter.notifyDataSetChanged();
        llAll.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
    }

    private void changeNum(NewOrderRes result) {
        if (getActivity()==null)return;
        // totalNum is the server's total count. A null result shows as 0.
        int size = result != null ? Integer.parseInt(result.getTotalNum()) : 0;
        // Only tabs 0, 2 and 3 of the host OrdersActivity get a count in their title. The pager
        // adapter is notified either way.
        if (((OrdersActivity) getActivity()).viewPager.getCurrentItem() == 0) {
            ((OrdersActivity) getActivity()).titleList.set(0, "待处理" + "(" + size + ")");
        } else if (((OrdersActivity) getActivity()).viewPager.getCurrentItem() == 2) {
            ((OrdersActivity) getActivity()).titleList.set(2, "待打印" + "(" + size + ")");
        }else if (((OrdersActivity) getActivity()).viewPager.getCurrentItem() == 3) {
            ((OrdersActivity) getActivity()).titleList.set(3, "已揽件" + "(" + size + ")");
        }
        ((OrdersActivity) getActivity()).mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new OrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckedListener(new OrderAdapter.OnCheckedListener() {
            @Override
            public void onCheck(int count) {
                // Type 1 is print mode and type 0 is real-name mode, as the bottom buttons set
                // them. Only the matching select-all box is relabelled with the count, and a count
                // of 0 unchecks it.
                if (adapter.getType() == 1) {
                    checkbox.setText("全选去打印(已选" + count + ")");
                    if (count == 0) {
                        checkbox.setChecked(false);
                    }
                } else if (adapter.getType() == 0) {
                    unRealName.setText("全选去实名(已选" + count + ")");
                    if (count == 0) {
                        unRealName.setChecked(false);
                    }
                }
            }

            @Override
            public void isSelectAll(boolean isSelectAll) {
                // The adapter reports whether every row is checked, and the select-all box of the
                // current mode mirrors that.
                if (adapter.getType() == 1) {
                    checkbox.setChecked(isSelectAll);
                } else if (adapter.getType() == 0) {
                    unRealName.setChecked(isSelectAll);
                }
            }
        });


    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before fetching. onFailure rolls this back.
                pageNum++;
                getOrderList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    public void refresh() {
        // Resets paging and clears the no-more-data state, so load-more works again after a list
        // that had ended.
        pageNum = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if (adapter != null) {
            // Clears the adapter's selection count and remembered order, then resets the
            // select-all label and check state for whichever mode is active.
            adapter.count=0;
            adapter.lastOrderRes=null;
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


        if (recyclerView!=null){
            // Scrolls back to the top so the reloaded first page is in view.
            recyclerView.smoothScrollToPosition(0);
        }
        getOrderList();
    }

    @Override
    public void onReqServer(String startDateString, String endDateString, String payType, String payStatus, String realNameSatus, String sortField,String productType) {

        // The dates are stored as given. The other filters are stored as request codes produced by
        // the turn* helpers.
        this.beginTime = startDateString;
        this.endTime = endDateString;
        this.payType = turnPayType(payType);
        this.realNameStatus = turnRealName(realNameSatus);
        this.payStatus = turnPayStatus(payStatus);
        // An empty sort choice keeps the previous sortField rather than clearing it.
        if (!TextUtils.isEmpty(sortField)){
            this.sortField = sortField;
        }
        this.productType=turnParams(productType);
        refresh();


        // The statistics event records the raw filter labels passed in, not the codes. It uses
        // this.beginTime/endTime for the dates.
        Map<String, String> map = new HashMap<>(8);
        map.put("source",getListSource());
        map.put("start_time", this.beginTime);
        map.put("end_time", this.endTime);
        map.put("pay_type", payType);
        map.put("pay_state", payStatus);
        map.put("auth_state", realNameSatus);
        map.put("sort_field", sortField);
        map.put("product_type",productType);

        StatisticUtils.clickStatistic("order_list_change_filter_filter", map);

    }

    /**
     * Maps a payment-state label to a code: 未支付 becomes "0" and 已支付 becomes "1". Any other label,
     * an empty one or 全部 becomes "".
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
     * Maps a real-name label to a code: 已实名 becomes "1" and 未实名 becomes "0". Anything else becomes
     * "".
     */
    private String turnRealName(String realNameSatus) {
        if ("已实名".equals(turnParams(realNameSatus))) {
            return "1";
        } else if ("未实名".equals(turnParams(realNameSatus))) {
            return "0";
        } else {
            return "";
        }

    }

    /**
     * Maps a payment-type label to a numeric code. For example, 到付 becomes "3" and 代收 becomes "4".
     * Unknown, empty and 全部 all become "".
     */
    private String turnPayType(String payType) {
        if ("现付".equals(turnParams(payType))) {
            return "1";
        } else if ("月结".equals(turnParams(payType))) {
            return "2";
        } else if ("到付".equals(turnParams(payType))) {
            return "3";
        } else if ("代收".equals(turnParams(payType))) {
            return "4";
        } else {
            return "";
        }
    }

    private String turnParams(String params) {
        // Empty and the "all" label both mean no filter, so they are sent as an empty string.
        if (TextUtils.isEmpty(params) || TextUtils.equals("全部", params)) {
            return "";
        } else {
            return params;
        }
    }


    @Override
    public void setListener() {
        super.setListener();

        unRealName.setOnClickListener(v -> {
            if (adapter == null) return;
            // Checking or unchecking select-all in real-name mode is passed to the adapter's bulk
            // real-name selection.
            adapter.checkAllUnRealName(unRealName.isChecked());
        });

        checkbox.setOnClickListener(v -> {
            if (adapter == null) return;
            // The print-mode select-all box goes to the adapter's general check handler instead.
            adapter.handlerCheck(checkbox.isChecked());


        });


        //创建订单
        llCreateOrder.setOnClickListener(v -> {
            // Depending on SxzFunctionClickHelper, order creation goes either to the alternate
            // create flow or to the internal create route with NOTJUMP set.
            if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                SxzFunctionClickHelper.jumpCainiaoCreate("");
            } else {
                Router.getInstance().build("/sto/order/create")
                        .paramBoolean(NOTJUMP, true)
                        .route();
            }
            doBatchPoint("order_list_create_order");
        });

        /**
         * 实名
         */
        llRealName.setOnClickListener(v -> {
            // Enters real-name mode: hides the create/print bar, shows the real-name select-all
            // box and submit button, and switches the adapter to type 0 before the checkboxes
            // appear.
            llCreatePrint.setVisibility(View.GONE);
            unRealName.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
            llRm.setVisibility(View.VISIBLE);
            llConfirm.setVisibility(View.GONE);
            adapter.setType(0);
            setShowCheckBox(true);
            doBatchPoint("order_list_batch_auth");

        });


        /**
         * 全部打印
         */
        llAllPrint.setOnClickListener(v -> {
            // Enters print mode, the mirror of real-name mode: it shows the print select-all box
            // and confirm button and sets adapter type 1.
            llCreatePrint.setVisibility(View.GONE);
            unRealName.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            llRm.setVisibility(View.GONE);
            llConfirm.setVisibility(View.VISIBLE);
            adapter.setType(1);
            setShowCheckBox(true);
            doBatchPoint("order_list_batch_print");

        });


        /**
         * 切换选择框
         */
        llCancel.setOnClickListener(v -> {
            // Leaves either selection mode. Checkboxes are hidden, all row selections cleared,
            // both select-all boxes reset to zero, and the create/print bar shown again.
            setShowCheckBox(false);
            if (adapter != null) adapter.cancleAll();
            checkbox.setChecked(false);
            unRealName.setChecked(false);
            checkbox.setText("全选去打印(已选" + 0 + ")");
            unRealName.setText("全选去实名(已选" + 0 + ")");
            llCreatePrint.setVisibility(View.VISIBLE);
        });

        //立即实名
        llRm.setOnClickListener(v -> {
            ArrayList<OrderRes> ordersSubmit = new ArrayList<>();
            for (OrderRes data : adapter.getData()) {
                // Only checked orders whose auth flag is not "1" are sent, so already verified
                // orders are skipped even when checked.
                if (data != null && data.isChecked() && !TextUtils.equals("1", data.getIsAuth())) {
                    ordersSubmit.add(data);
                }
            }
            if (ordersSubmit.isEmpty()){
                MyToastUtils.showWarnToast("请选择要实名的订单");
                return;
            }

            Router.getInstance().build("/sto/real_name/sender")
                    .paramParcelableArrayList("orders", ordersSubmit)
                    .route();
        });

        /**
         * 去打印
         */
        llConfirm.setOnClickListener(v -> {
            ArrayList<OrderRes> ordersSubmit = new ArrayList<>();
            ArrayList<OrderRes> printsData = new ArrayList<>();
            ArrayList<OutOfAreaBean> outOfAreaList = new ArrayList<>();
            // 1-based position of each checked order among all checked orders. Out-of-area entries
            // carry it so the dialog can point to them.
            int index=0;
            for (OrderRes data : adapter.getData()) {
                if (data != null && data.isChecked()) {
                    if (data != null && data.isChecked()) {
                        index++;
                        // Orders whose work-status code OrderHelper flags as out of area go to
                        // outOfAreaList. The rest go to printsData, and every checked order also
                        // goes to ordersSubmit.
                        if (OrderHelper.isOutOfArea(data.getDispAreaWorkStatusCode())) {
                            OutOfAreaBean bean = new OutOfAreaBean();
                            bean.setBillCode(data.getOrderId());
                            bean.setDispAreaWorkStatusDescription(data.getDispAreaWorkStatusDescription());
                            bean.setIndex(index);
                            outOfAreaList.add(bean);
                        } else {
                            printsData.add(data);
                        }

                        ordersSubmit.add(data);
                    }
                }
            }

            if (ordersSubmit.isEmpty()) {
                MyToastUtils.showWarnToast("请选择要打印的订单");
                return;
            }
            // At most 20 orders can be printed at once. Larger selections are refused before any
            // dialog or routing.
            if (ordersSubmit.size() > 20) {
                MyToastUtils.showWarnToast("单次最多打印20单");
                return;
            }

            // Out-of-area orders trigger a dialog first. Without them, all checked orders go
            // straight to batch print.
            if (outOfAreaList.size() > 0) {
                deliveryAlert(outOfAreaList, printsData,ordersSubmit);
            } else {
                Router.getInstance().build("/sto/collect/batch_print")
                        .paramParcelableArrayList("orderRes", ordersSubmit)
                        .route();
            }

        });

    }


    /**
     * 埋点
     */
    private void doBatchPoint(String tag) {
        // Each batch-action event carries only the list source code from getListSource.
        Map<String, String> map = new HashMap<>(2);
        map.put("source", getListSource());
        StatisticUtils.clickStatistic(tag, map);
    }


    /**
     * 1 待处理
     * 2 未打印 待打印
     * 3 已打印 重打印
     * 0 已撤销 已取消
     */
    private String getListSource() {
        // Status "0" gives source "1". FINISHED gives "2" when printStatus is "0", otherwise "3".
        // Any other status, including ALL and CANCEL, gives "0".
        if (TextUtils.equals("0", status)) {
            return "1";
        } else if (TextUtils.equals(FINISHED, status)) {
            if (TextUtils.equals(printStatus, "0")) {
                return "2";
            } else {
                return "3";
            }
        }
        return "0";
    }

    private void deliveryAlert(ArrayList<OutOfAreaBean> outOfAreaList, ArrayList<OrderRes> printsDataOutArealess, ArrayList<OrderRes> printsData) {
        // The third argument holds every checked order, and the second only the in-area ones.
        PrintAlartDialog alartDialog=new PrintAlartDialog(getContext(),outOfAreaList);
        alartDialog.show();
        alartDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // Cancelling the dialog still prints, sending every checked order, out-of-area
                // ones included.
                Router.getInstance().build("/sto/collect/batch_print")
                        .paramParcelableArrayList("orderRes", printsData)
                        .route();

            }

            @Override
            public void onConfirm() {
                // Confirming prints only the in-area orders. If every checked order was out of
                // area, a toast is shown and nothing is routed.
                if (printsDataOutArealess!=null&&printsDataOutArealess.size()>0){
                    Router.getInstance().build("/sto/collect/batch_print")
                            .paramParcelableArrayList("orderRes", printsDataOutArealess)
                            .route();
                }else{
                    MyToastUtils.showInfoToast("请选择要打印的订单");
                }

            }
        });

    }
}
