/*
 * Shows one tab of a paged order list, lets the user filter and batch-select orders for real-name
 * verification or printing, and updates each order's pickup countdown once per second. A filter
 * search reaches onReqServer, which turns display labels into request codes and calls refresh.
 * refresh resets paging and selection state, then getOrderList sends the request; its success
 * callback replaces or appends adapter data, recomputes countdowns, restarts the timer, sets the
 * load-more state and empty view, and updates the host activity's tab title. The paging and filter
 * fields are shared between these methods, and the adapter type (0 real-name, 1 print) decides
 * which select-all checkbox reflects the selection. handleArguments has to run, through
 * setUserVisibleHint, before the fields hold the values from newInstance; otherwise the field
 * defaults are used.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.jaldavo.sxz.core.ui.adapter.OrderAdapterTwo;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.PrintAlartDialog;
import cn.jaldavo.sxz.core.view.orderfilter.OnSearchListenerTwo;
import cn.jaldavo.sxz.core.view.orderfilter.OrderFilterViewTwo;

import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnSearchListenerTwo so the filter view's searches arrive in onReqServer.
 */
public class TwoHourFragment extends BaseFragment implements OnSearchListenerTwo {
    /**
     * Values for the status and printStatus arguments that are sent to the server; CANCEL also
     * hides the filter bar and bottom action bar in initView.
     */
    public static final String CANCEL = "2";
    public static final String FINISHED = "1";
    public static final String UNFINISHED = "0";
    public static final String ALL = "";
    /**
     * Boolean route parameter key passed to the order-creation page.
     */
    public static final String NOTJUMP = "notJump";
    public static final String PRINT_STATUS = "printStatus";

    /**
     * Argument key under which newInstance stores the list status; handleArguments reads it back.
     */
    public static final  String FILTER_PARAM = "filter_param";

    private LinearLayout empty;
    private SmartRefreshLayout refreshLayout;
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
    private TextView tvCreateOrder;
    private LinearLayout llCreateOrder;
    private TextView tvRealName;
    private LinearLayout llRealName;
    private TextView tvAllPrint;
    private LinearLayout llAllPrint;
    private LinearLayout llCreatePrint;

    /**
     * In adapter type 0 checkboxes select orders for real-name verification; in type 1 they select
     * orders for printing.
     */
    public OrderAdapterTwo adapter;//订单
    public String status = UNFINISHED;//0未完成 1已完成
    public String beginTime = "";//开始日期
    /**
     * Set to today's date in yyyy-MM-dd form when the fragment is constructed; onReqServer
     * replaces it with the filter's end date.
     */
    public String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");//结束日期
    /**
     * One-based page index: onLoadMore increments it, refresh resets it to 1, and a failed request
     * rolls it back.
     */
    public int pageNum = 1;
    private String printStatus = UNFINISHED;
    private String payType = "";
    private String payTypeDaiShou = "";

    private String realNameStatus = ""; //0未实名 1 已实名
    private String payStatus = "";//0未支付 1已支付
    private String sortField = "";//完成时间 / 取件时间
    private String productType = "";
    private String orderSourceCode = "";

    private LinearLayout llBottom;
    /**
     * Written by setUserVisibleHint and read in onAttach to decide whether to load immediately.
     */
    private boolean visible;//该fragment是否显示
    /**
     * Subscription of the one-second countdown timer; stopTimer disposes it and sets it back to
     * null.
     */
    private Disposable disposable;
    /**
     * Set from the scroll state; while true, timer ticks still recompute countdowns but do not
     * redraw the list.
     */
    private boolean isRvScroll = false;//列表是否滑动中，滑动时不刷新倒计时

    private OrderFilterViewTwo filterView;
    private RecyclerView recyclerView;
    /**
     * Expected page length; the success callback compares it with the loaded count to decide
     * whether another page can exist.
     */
    private int pageSize = 20;

    /**
     * Stores both values in the arguments bundle; they take effect only when handleArguments
     * copies them into the fields.
     */
    public static TwoHourFragment newInstance(String status, String printStatus) {
        TwoHourFragment fragment = new TwoHourFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, status);
        bundle.putString(PRINT_STATUS, printStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders_two;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        filterView =  view.findViewById(R.id.filterView);
        recyclerView =  view.findViewById(R.id.recyclerView);
        empty =  view.findViewById(R.id.empty);
        refreshLayout =  view.findViewById(R.id.refreshLayout);
        unRealName =  view.findViewById(R.id.unRealName);
        checkbox =  view.findViewById(R.id.checkbox);
        llAll =  view.findViewById(R.id.ll_all);
        tvCancel =  view.findViewById(R.id.tv_cancel);
        llCancel =  view.findViewById(R.id.ll_cancel);
        tvRm =  view.findViewById(R.id.tv_rm);
        llRm =  view.findViewById(R.id.ll_rm);
        tvConfirm =  view.findViewById(R.id.tv_confirm);
        llConfirm =  view.findViewById(R.id.ll_confirm);
        llCancelConfirm =  view.findViewById(R.id.ll_cancel_confirm);
        tvCreateOrder =  view.findViewById(R.id.tv_create_order);
        llCreateOrder =  view.findViewById(R.id.ll_create_order);
        tvRealName =  view.findViewById(R.id.tv_real_name);
        llRealName =  view.findViewById(R.id.ll_real_name);
        tvAllPrint =  view.findViewById(R.id.tv_all_print);
        llAllPrint =  view.findViewById(R.id.ll_all_print);
        llCreatePrint =  view.findViewById(R.id.ll_create_print);
        llBottom =  view.findViewById(R.id.ll_bottom);

        initRefreshLayout();
        initRecyclerView();

        recyclerView.setNestedScrollingEnabled(false);

        filterView.setEndDateFromToady(2);
        // Every search made in the filter view goes to onReqServer, which applies the filters and
        // reloads the list.
        filterView.setOnSearchListener(this::onReqServer);
        filterView.switchType(status);
        filterView.setVisibility(TextUtils.equals(status, CANCEL)?View.GONE:View.VISIBLE);
        llBottom.setVisibility(TextUtils.equals(status, CANCEL)?View.GONE:View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleArguments();
        this.visible = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(visible){
            pageNum = 1;
            refresh();
        }
    }

    /**
     * Assumes an arguments bundle exists, as newInstance provides. sortField and beginTime are
     * defaulted only while empty, so values chosen in the filter survive later visibility changes.
     * FINISHED lists sort by completion time; every other status sorts by pickup time.
     */
    private void handleArguments() {
        status = getArguments().getString(FILTER_PARAM);
        if(TextUtils.isEmpty(sortField)){
            sortField = TextUtils.equals(status, FINISHED) ?"完成时间":"取件时间";
        }
        printStatus = getArguments().getString(PRINT_STATUS);

        if(TextUtils.isEmpty(beginTime)){
            beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");//开始日期
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Sends the current status, page and every filter field. A loading dialog is attached only
     * while the fragment has a context.
     */
    public void getOrderList() {
        OrderHelper.getOrderListNew(getRequestId(),status,pageNum,beginTime,endTime,printStatus,payType,realNameStatus,payStatus,sortField,productType,orderSourceCode,"1",new StoResultCallBack<NewOrderRes>(getContext() != null ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(NewOrderRes model) {
                if(refreshLayout != null) refreshLayout.finishRefresh();

                if(adapter != null){
                    // Clearing on page 1 makes a refresh replace the list instead of appending to
                    // it.
                    if (pageNum == 1) { // 首页
                        adapter.getData().clear();
                    }

                    // Countdowns are recomputed and the timer is restarted only when the response
                    // carries a list.
                    if(model != null && model.getList()!=null){
                        adapter.addData(model.getList());
                        calculationCountDown();
                        startCountDown();
                    }

                    // A full last page means more may follow. With pageSize 20 and pageNum 2, 40
                    // items keeps load-more enabled and 35 items marks no more data. An empty
                    // first page gives 0, which is not 20×1, so it also ends loading.
                    if(adapter.getData().size()%pageSize == 0 && pageSize * pageNum == adapter.getData().size() ){
                        refreshLayout.finishLoadMore();
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    if(adapter.getData().isEmpty()){
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                // The tab count is taken only from first-page responses, and never for the
                // cancelled list.
                if(!TextUtils.equals(status,CANCEL)){ // 不是已取消模块
                    if (pageNum == 1) {//首页
                        changeNum(model);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                if (pageNum > 1) {
                    pageNum--;
                }
                if(refreshLayout != null){
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Toggles per-row checkboxes and the select-all row together; the full notify rebinds every
     * row to show or hide its box.
     */
    private void setShowCheckBox(boolean isShow){
        adapter.setShowCheckBox(isShow);
        adapter.notifyDataSetChanged();
        llAll.setVisibility(isShow?View.VISIBLE:View.GONE);
    }


    /**
     * Requires the host activity to be OrdersActivity. A null model gives a count of 0.
     */
    private void changeNum(NewOrderRes model) {
        if (getActivity() == null) {
            return;
        }
        int collectNum = 0;
        if(model != null){
            collectNum = Integer.parseInt(model.getTotalNum());
        }

        // The title at index 1 is rewritten only while the pager shows page 1, but the pager
        // adapter is notified in every case.
        int currentItem = ((OrdersActivity) getActivity()).viewPager.getCurrentItem();
        if (currentItem == 1) {
            ((OrdersActivity) getActivity()).titleList.set(1, "2小时(" + collectNum + ")");
        }

        ((OrdersActivity) getActivity()).mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the list, the adapter and the listeners that keep the batch checkbox text and state
     * in step with the rows.
     */
    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));

        adapter = new OrderAdapterTwo(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnCheckedListener(new OrderAdapterTwo.OnCheckedListener() {
            @Override
            public void onCheck(int count) {
                // Updates the selected-count label on whichever checkbox matches the current mode,
                // and unchecks it when nothing is selected.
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
            public void isSelectAll(boolean isSelect) {
                if (adapter.getType() == 1) {
                    checkbox.setChecked(isSelect);
                } else if (adapter.getType() == 0) {
                    unRealName.setChecked(isSelect);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, counts as scrolling for
                // the countdown timer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isRvScroll = false;

                } else {
                    isRvScroll = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initRefreshLayout() {

        // Load-more asks for the next page; pull-to-refresh restarts from page 1 through refresh.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });


    }

    /**
     * Clears the no-more-data flag so load-more works again, resets the adapter's selection count
     * and last order, resets the label of the current mode's checkbox to zero selected, scrolls to
     * the top, and fetches page 1. Each step is null-checked, so it can run before the views
     * exist.
     */
    public void refresh() {
        pageNum = 1;
        if(refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if(adapter != null){
            adapter.count = 0;
            adapter.lastOrderRes = null;

            if(adapter.getType() == 1 ){
                if(checkbox != null){
                    checkbox.setText("全选去打印(已选" + 0 + ")");
                    checkbox.setChecked(false);
                }

            }else if(adapter.getType() == 0){
                if(unRealName != null){
                    unRealName.setText("全选去实名(已选" + 0 + ")");
                    unRealName.setChecked(false);
                }
            }
        }

        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }

        getOrderList();
    }

    @Override
    public void onReqServer(String startTime, String endTime, String sendWay, String payState, String authState, String sortField,String productCode,String orderSource) {
        this.beginTime = startTime;
        this.endTime = endTime;
        this.payType = turnPayType(sendWay);
        this.realNameStatus = turnRealName(authState);
        this.payStatus = turnPayStatus(payState);
        this.sortField = !TextUtils.isEmpty(sortField)?sortField:this.sortField;
        this.productType = turnParams(productCode);
        this.orderSourceCode = switchType(orderSource);

        refresh();

        HashMap<String,String> params = new HashMap<>(8);
        params.put("source", getListSource());
        params.put("start_time",this.beginTime);
        params.put("end_time",this.endTime);
        params.put("pay_type",sendWay);
        params.put("pay_state",payState);
        params.put("auth_state",authState);
        params.put("sort_field",sortField);
        params.put("product_type",productCode);
        StatisticUtils.clickStatistic("order_list_change_filter_filter",params);
    }

    /**
     * Maps the order-source label to a request code: 快手 becomes KSSJ, 微信小程序 becomes WECHAT_V2, an
     * empty value or 全部 becomes an empty string, and any other label is passed through unchanged.
     */
    private String switchType(String orderSource) {
        String codeType = "";

        if(TextUtils.isEmpty(orderSource) || TextUtils.equals("全部",orderSource)){
            return codeType;
        }

        switch (orderSource){
            case "快手":
                codeType = "KSSJ";
                break;

            case "微信小程序":
                codeType = "WECHAT_V2";
                break;

            default:
                codeType = orderSource;
                break;
        }

        return codeType;
    }

    /**
     * Returns 0 for 未支付 and 1 for 已支付; an empty value, 全部 or any other label gives an empty
     * string, which leaves the field unfiltered.
     */
    private String turnPayStatus(String payType) {
        String sendWayCode = "";

        if("未支付".equals(turnParams(payType))){
            sendWayCode = "0";
        }else if("已支付".equals(turnParams(payType))){
            sendWayCode = "1";
        }

        return sendWayCode;
    }

    /**
     * Returns 1 for 已实名 and 0 for 未实名; anything else gives an empty string.
     */
    private String turnRealName(String payWay) {
        String authCode = "";

        if("已实名".equals(turnParams(payWay))){
            authCode = "1";
        }else if("未实名".equals(turnParams(payWay))){
            authCode = "0";
        }

        return authCode;
    }

    /**
     * Maps 现付, 月结, 到付 and 代收 to codes 1 to 4; any other label, including 全部, gives an empty
     * string.
     */
    private String turnPayType(String sendWay) {
        String sendWayCode = "";

        if("现付".equals(turnParams(sendWay))){
            sendWayCode = "1";
        }else if("月结".equals(turnParams(sendWay))){
            sendWayCode = "2";
        }else if("到付".equals(turnParams(sendWay))){
            sendWayCode = "3";
        }else if("代收".equals(turnParams(sendWay))){
            sendWayCode = "4";
        }

        return sendWayCode;
    }

    /**
     * Turns an empty value or the 全部 label into an empty string; every other value is returned
     * unchanged.
     */
    private String turnParams(String param) {
        return  !TextUtils.isEmpty(param) && !TextUtils.equals("全部",param)?param:"";
    }

    @Override
    public void setListener() {
        super.setListener();
        // The click has already toggled the box, so isChecked is the new state that gets applied
        // to all rows.
        unRealName.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            adapter.checkAllUnRealName(unRealName.isChecked());
        });

        checkbox.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            adapter.handlerCheck(checkbox.isChecked());
        });

        llCreateOrder.setOnClickListener(view -> {
            // The gray-release check decides which of the two order-creation routes is opened.
            if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                SxzFunctionClickHelper.jumpCainiaoCreate("");
            }else {
                Router.getInstance().build("/sto/order/create").paramBoolean(NOTJUMP, true).route();
            }

           doBatchPoint("order_list_create_order");
        });

        //批量实名
        llRealName.setOnClickListener(view -> {
            // Enters real-name batch mode: hides the create and print bar, shows the real-name
            // checkbox and its action button, and switches the adapter to type 0 before showing
            // the row checkboxes.
            llCreatePrint.setVisibility(View.GONE);
            unRealName.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
            llRm.setVisibility(View.VISIBLE);
            llConfirm.setVisibility(View.GONE);
            adapter.setType(0);
            setShowCheckBox(true);

            doBatchPoint("order_list_batch_auth");
        });

        //批量去打印
        llAllPrint.setOnClickListener(view -> {
            // Enters print batch mode in the same way, with the print checkbox, the confirm button
            // and adapter type 1.
            llCreatePrint.setVisibility(View.GONE);
            unRealName.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            llRm.setVisibility(View.GONE);
            llConfirm.setVisibility(View.VISIBLE);
            adapter.setType(1);
            setShowCheckBox(true);

            doBatchPoint("order_list_batch_print");
        });

        //取消批量实名批量打印
        llCancel.setOnClickListener(view -> {
            // Leaves either batch mode: hides the checkboxes, clears the adapter's selection,
            // resets both labels to zero selected and brings back the create and print bar.
            setShowCheckBox(false);
            if (adapter != null) {
                adapter.cancleAll();
            }
            checkbox.setChecked(false);
            unRealName.setChecked(false);
            checkbox.setText("全选去打印" + "(已选" + 0 + ")");
            unRealName.setText("全选去实名" + "(已选" + 0 + ")");
            llCreatePrint.setVisibility(View.VISIBLE);
        });

        llRm.setOnClickListener(view -> {
            ArrayList<OrderRes> data = new ArrayList<>();
            // Checked orders whose isAuth is 1 are skipped, so only orders not yet verified are
            // sent to the real-name page.
            for (OrderRes orderRes : adapter.getData()) {
                if (orderRes != null && orderRes.isChecked() && !TextUtils.equals("1", orderRes.getIsAuth())) {
                    data.add(orderRes);
                }
            }

            if (data.isEmpty()) {
                MyToastUtils.showWarnToast("请选择要实名的订单");
                return;
            }

            Router.getInstance().build("/sto/real_name/sender").paramParcelableArrayList("orders", data).route();
        });

        //打印选中单子
        llConfirm.setOnClickListener(view -> {
            ArrayList<OrderRes> data = new ArrayList<>();
            ArrayList<OrderRes> printsData = new ArrayList<>();
            ArrayList<OutOfAreaBean> jumpOutOfsData = new ArrayList<>();

            int index = 0;
            // index is the one-based position among checked orders only. With A normal, B out of
            // area and C normal checked, B gets index 2, data holds A, B and C, printsData holds A
            // and C, and jumpOutOfsData holds B.
            for (OrderRes orderRes : adapter.getData()) {
                if (orderRes != null && orderRes.isChecked()) {
                    if (orderRes != null && orderRes.isChecked()) {
                        index++;
                        if (OrderHelper.isOutOfArea(orderRes.getDispAreaWorkStatusCode())) {
                            OutOfAreaBean bean = new OutOfAreaBean();
                            bean.setBillCode(orderRes.getOrderId());
                            bean.setDispAreaWorkStatusDescription(orderRes.getDispAreaWorkStatusDescription());
                            bean.setIndex(index);
                            jumpOutOfsData.add(bean);
                            data.add(orderRes);
                        } else {
                            data.add(orderRes);
                            printsData.add(orderRes);
                        }

                    }
                }
            }

            if (data.isEmpty()) {
                MyToastUtils.showWarnToast("请选择要打印的订单");
                return;
            }

            // The 20-order limit counts all checked orders, including those out of area.
            if (data.size() > 20) {
                MyToastUtils.showWarnToast("单次最多打印20单");
                return;
            }

            // If any order is out of area, the user decides in a dialog whether to include it;
            // otherwise every checked order goes straight to batch printing.
            if (jumpOutOfsData.size() > 0) {
                deliveryAlert(jumpOutOfsData, printsData,data);
            } else {
                Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", data).route();
            }
        });
    }

    /**
     * Sends a click statistic for nameId, tagged with the current list source.
     */
    private void doBatchPoint(String nameId) {
        HashMap<String,String> params = new HashMap<>(2);
        params.put("source", getListSource());
        StatisticUtils.clickStatistic(nameId,params);
    }

    /**
     * Returns 1 for unfinished lists, 2 for finished lists with printStatus 0, 3 for other
     * finished lists, and 0 for any other status such as cancelled or all.
     */
    private String getListSource() {
        if(TextUtils.equals(UNFINISHED,status)){
            return "1";
        }else if(TextUtils.equals(FINISHED,status)){
            if(TextUtils.equals(printStatus,"0")){
                return "2";
            }

            return "3";
        }

        return "0";
    }

    /**
     * The listener is set right after show. onCancel prints every checked order, including those
     * out of area; onConfirm prints only the rest, and shows a toast when every checked order was
     * out of area.
     */
    private void deliveryAlert(ArrayList<OutOfAreaBean> jumpOutOfsData, ArrayList<OrderRes> printsData, ArrayList<OrderRes> list) {
        PrintAlartDialog printAlartDialog = new PrintAlartDialog(getContext(), jumpOutOfsData);
        printAlartDialog.show();
        printAlartDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // 打印全部选中订单
                Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", list).route();
            }

            @Override
            public void onConfirm() {
               // 跳过超区订单，只打印其余订单
               if(printsData != null && printsData.size() >0){
                   Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", printsData).route();
               }else{
                   MyToastUtils.showInfoToast("请选择要打印的订单");
               }
            }
        });
    }

    /*
     * 时间轮循
     * */
    private void startCountDown() {
        // Disposing first keeps only one interval alive, because every successful page load calls
        // this again.
        stopTimer();

        // Ticks are produced on the io scheduler and handled on the main thread, where the adapter
        // is touched.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The timer stops itself once the context is finishing or the list is
                        // empty.
                        if (!ContextUtil.isFinishing(getContext()) && adapter != null && adapter.getData().size() != 0) {
                            calculationCountDown();
                            if (adapter != null && !isRvScroll) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            stopTimer();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sto", throwable.getMessage());
                    }
                });
    }

    /**
     * For each order, parses the server time and the pickup deadline into milliseconds. Under
     * 7200000 ms left it sets a waiting message and color, and under 2700000 ms it sets type 100
     * and a second color. It then moves systemTime forward 1000 ms, so every call acts as one
     * second passing without a new request. Example: server time 10:00:00 with a deadline of
     * 11:00:00 leaves 3600000 ms, so a message is set but not type 100; 901 calls later 2699000 ms
     * remain and type 100 is set.
     */
    private void calculationCountDown() {
        List<OrderRes> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            long nowSecond = DateUtils.getLongTimeByTime(data.get(i).getSystemTime());
            long beforeSecond = DateUtils.getLongTimeByTime(data.get(i).getFetchEndDate());

            if (nowSecond < beforeSecond) {
                long formatdate = beforeSecond - nowSecond;

                // 剩余不足2小时
                if (formatdate < 7200000L) {
                    adapter.getData().get(i).setTimeAlertMsg("待揽收 " + DateUtils.getTimeH(formatdate));
                    adapter.getData().get(i).setTimeAlertColor("#FE7621");
                    // 剩余不足45分钟
                    if (formatdate < 2700000L) {
                        adapter.getData().get(i).setTimeAlertType("100");
                        adapter.getData().get(i).setTimeAlertColor("#E43037");
                    }
                }

                data.get(i).setSystemTime(DateUtils.getStringByFormat(nowSecond + 1000, "yyyy-MM-dd HH:mm:ss"));
            } else {
                // Once the deadline is reached, systemTime stops advancing and the overdue fields
                // are written only the first time, guarded by type 1.
                if (!"1".equals(data.get(i).getTimeAlertType())) {
                    adapter.getData().get(i).setTimeAlertMsg("已超时");
                    adapter.getData().get(i).setTimeAlertType("1");
                    adapter.getData().get(i).setTimeAlertColor("#FF4D4D");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    /**
     * Can be called any number of times; clearing the reference lets startCountDown and the tick
     * handler call it without checks.
     */
    private void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
