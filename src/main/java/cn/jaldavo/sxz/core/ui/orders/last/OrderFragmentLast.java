/*
 * Shows a paged order list whose rows are grouped under date headers, with pull-to-refresh,
 * load-more, batch copy, print and export, and a live pickup countdown. The type key
 * "filter_param" is read from the arguments, sets the default sort and date window, and refresh()
 * and the filter callback selectedData() reset paging and call getOrderList(). Each successful
 * page is added to oldList, regrouped by dealRvData and handed whole to the adapter. The bottom
 * bar mode in BOTTOM_STATUS decides what the confirm button does with the checked beans. For type
 * "1" a one-second RxJava timer ticks the countdown text until the view is destroyed.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderLastRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.bean.OutOfAreaBean;
import cn.jaldavo.sxz.core.ui.adapter.last.OrderListAdapter;
import cn.jaldavo.sxz.core.ui.adapter.last.StoStickRecyclerView;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.PrintAlartDialog;
import cn.jaldavo.sxz.core.view.orderfilter.last.OrderFilterViewLast;

import com.cainiao.wireless.sdk.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 订单列表页面
 */
public class OrderFragmentLast extends BaseFragment implements OrderFilterViewLast.IChooseFilterListener {

    public static final String NOTJUMP = "notJump";
    /**
     * Current bottom bar mode: 20001 print, 20002 copy, 20006 export. clickPop sets it and the
     * confirm button switches on it, so it starts in print mode.
     */
    public int BOTTOM_STATUS = 20001;
    private View layout_head;
    public OrderListAdapter adapter;
    private TextView tv_header;
    private OrderFilterViewLast filterView;
    private StoStickRecyclerView recyclerView;
    private LinearLayout empty;
    private SmartRefreshLayout refreshLayout;
    private AppCompatCheckBox checkbox;
    private TextView tv_selected;
    private LinearLayout llBottom;
    //停留在已取 待取 滞留
    public String searchType = "0";
    /**
     * Number of raw orders loaded so far, header rows not counted. It is compared with the
     * server's total to stop load-more.
     */
    private int currentShowNum = 0;
    /**
     * When true, the next successful response clears the adapter and oldList before adding its
     * page. refresh() sets it and success() clears it.
     */
    private boolean needRefreshList = true;
    private boolean isHasNext = true;
    /**
     * Every order loaded across pages, without header rows. It is regrouped in full on each page
     * because groups can span pages.
     */
    private List<OrderBean> oldList = new ArrayList<>();
    /**
     * Date strings in "yyyy-MM-dd" sent as the query window. handleArguments fills beginTime only
     * when it is empty, and refresh() overwrites both.
     */
    public String beginTime = "";
    public String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * One-based page index. Load-more increments it before the request, and a failed request rolls
     * it back.
     */
    public int pageNum = 1;
    //筛选条件
    public List<String> filterCriteriaList = new ArrayList<>();
    private TextView tv_cancel;
    private TextView tv_sure;
    private String sortField = ""; //排序 取件时间
    /**
     * Set from the filter view. For types "0" and "1" it makes refresh() use a window that starts
     * today and runs forward instead of one that ends today.
     */
    private boolean lookPreOrder = true;
    private int pageSize = 20;
    /**
     * The running countdown subscription, or null. stopTimer disposes it so at most one ticks at a
     * time.
     */
    private Disposable disposable;
    /**
     * True while the list is being dragged or settling. The countdown then skips
     * notifyDataSetChanged so it does not redraw during a scroll.
     */
    private boolean isRvScroll = false;
    /**
     * Last value passed to setUserVisibleHint. onAttach reads it to load at once only when the
     * page was already marked visible.
     */
    private boolean visible;

    /**
     * Stores the order type under "filter_param". handleArguments reads it back, so fragments
     * built another way have no type to read.
     */
    public static OrderFragmentLast newInstance(String filterParam) {
        OrderFragmentLast fragment = new OrderFragmentLast();
        Bundle bundle = new Bundle();
        bundle.putString("filter_param", filterParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    /**
     * Binds the views, then wires the filter listener, the refresh callbacks and the list. The
     * filter's time mode is on for types "2" and "3", using whatever searchType holds at this
     * point.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        layout_head = view.findViewById(R.id.layout_head);
        tv_header = view.findViewById(R.id.tv_header);
        filterView = view.findViewById(R.id.filterView);
        recyclerView = view.findViewById(R.id.recyclerView);
        empty = view.findViewById(R.id.empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        checkbox = view.findViewById(R.id.checkbox);
        tv_selected = view.findViewById(R.id.tv_selected);
        llBottom = view.findViewById(R.id.ll_bottom);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);

        filterView.setChooseFilterListener(this);
        initRefreshLayout();
        initRecyclerView();
        filterView.setFilterTime("2".equals(searchType)||"3".equals(searchType));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // handleArguments runs on every visibility change, so searchType is reloaded from the
        // arguments before visible is recorded.
        super.setUserVisibleHint(isVisibleToUser);
        handleArguments();
        visible = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (visible) {
            pageNum = 1;
            refresh();
        }
    }

    public void removeChildView() {
        if (filterView != null) {
            filterView.removeChildView();
        }
    }

    public void setFilterParam(List<OrderScreenBeanLast> list) {
        if (filterView != null) {
            filterView.setOrderFilterAllData(list);
        }
    }

    public void setQuickFilterParam(List<OrderFilterSettingBean> list, boolean needReset) {
        if (filterView != null) {
            filterView.setQuickFilterData(list, needReset);
        }
    }

    public void setLocalQuickFilterParam() {
        if (filterView != null) {
            filterView.setQuickSetting();
        }
    }
    /**
     * Loads searchType from the arguments and fills the defaults only when they are still empty,
     * so values chosen later survive repeated calls. Sort is "完成时间" for type "3" and "取件时间" for
     * the others. beginTime uses CommonUtils.setDate(-2) for type "0" and today for type "3", and
     * is left alone for the other types.
     */
    private void handleArguments() {
        Bundle arguments = getArguments();
        searchType = arguments.getString("filter_param");
        if (TextUtils.isEmpty(sortField)) {
            sortField = "3".equals(searchType) ? "完成时间" : "取件时间";
        }
        if (TextUtils.isEmpty(beginTime)) {
            if ("0".equals(searchType)) {
                beginTime = TimeUtil.getStringByFormat(CommonUtils.setDate(-2), "yyyy-MM-dd");
            } else if ("3".equals(searchType)) {
                beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            }
        }
    }

    /**
     * 获取订单列表
     */
    public void getOrderList() {
        // The page number is copied here so the failure callbacks can tell whether pageNum still
        // points at this request before rolling it back.
        final int requestPage = pageNum;
        OrderHelper.getOrderListLast(getRequestId(), lookPreOrder,searchType, pageNum, pageSize, beginTime, endTime, sortField, filterCriteriaList, new StoResultCallBack<OrderLastRes>(getContext() != null ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(OrderLastRes response) {
                // Both loaders are stopped first, whatever the response holds, so the spinner
                // never hangs on an empty reply.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if(adapter != null) {
                    // For a refresh the old rows and the count are dropped here, inside success,
                    // so the list stays visible until new data actually arrives.
                    if (needRefreshList) {
                        adapter.getData().clear();
                        currentShowNum = 0;
                        needRefreshList = false;
                        if(null==oldList){
                            oldList=new ArrayList<>();
                        }
                        oldList.clear();
                    }
                    if(response != null && response.getList() != null) {
                        if(null==oldList){
                            oldList=new ArrayList<>();
                        }
                        List<OrderBean> list = response.getList();
                        oldList.addAll(list);
                        currentShowNum = currentShowNum + list.size();
                        // The whole accumulated list is regrouped on each page. Only the last
                        // header gets the server's lastTotal, so a group cut off by paging can
                        // still show its full size.
                        adapter.setData(dealRvData(oldList,response.getLastTotal()));
                        // Only type "1" rows get a countdown. It is computed once right away so
                        // the first frame shows it, and then the timer starts.
                        if("1".equals(searchType)) {
                            calculationCountDown();
                            startCountDown();
                        }
                        // Compares as strings because getTotalNum returns a String. For example,
                        // 20 + 20 rows gives "40", and a total of "40" ends load-more. Any other
                        // value, such as "40.0", never matches.
                        if((currentShowNum +"").equals(response.getTotalNum())){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        refreshLayout.finishLoadMore();
                    }
                    // The empty view is toggled on the adapter's list, which includes header rows,
                    // so it shows only when no order had a fetch end date.
                    if (adapter.getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Rolls back only a load-more page that is still current. A failed first page
                // stays at 1, and a newer request that has moved pageNum is left alone.
                if (requestPage > 1 && pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (requestPage > 1 && pageNum == requestPage) {
                    pageNum = requestPage - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Groups orders by the label DateUtils.fromTodayLast makes from the fetch end date and puts an
     * OrderBean(1, label, count) header before each group. LinkedHashMap keeps labels in the order
     * they are first seen. Orders with no fetch end date are dropped. For example, with labels A,
     * A, B and lastTotalNum "7", the result is [header A 2, a1, a2, header B 7, b1].
     */
    private List<OrderBean> dealRvData(List<OrderBean> oldList,String lastTotalNum) {
        Map<String, List<OrderBean>> maps = new LinkedHashMap<>();
        List<OrderBean> list = new ArrayList<>();
        OrderBean orderBean;
        for (int i = 0; i < oldList.size(); i++) {
            orderBean = oldList.get(i);
            if(orderBean != null && !TextUtils.isEmpty(orderBean.getFetchEndDate())) {
                String head = DateUtils.fromTodayLast(orderBean.getFetchEndDate(), "yyyy-MM-dd HH:mm");
                if (maps.get(head) == null) {
                    List<OrderBean> smallList = new ArrayList<>();
                    smallList.add(orderBean);
                    maps.put(head, smallList);
                } else {
                    List<OrderBean> smallList = maps.get(head);
                    smallList.add(orderBean);
                    maps.put(head, smallList);
                }
            }
        }
        Set<String> keys = maps.keySet();
        List<OrderBean> resultList = new ArrayList<>();
        int index = 0;
        for (String key : keys) {
            index++;
            List<OrderBean> singleList = maps.get(key);
            if(singleList != null) {
                int categoryTotal = singleList.size();
                // Only the last group's count is replaced, and only by a positive number. For "0",
                // "-1" or text that fails to parse, the group's own size is kept, because the
                // exception is swallowed.
                if(!TextUtils.isEmpty(lastTotalNum) && index == keys.size()) {
                    try {
                        int realTotalNum = Integer.parseInt(lastTotalNum);
                        if(realTotalNum > 0) {
                            categoryTotal = Integer.parseInt(lastTotalNum);
                        }
                    } catch (Exception e) {
                    }
                }
                resultList.add(new OrderBean(1, key, categoryTotal));
                resultList.addAll(singleList);
            }
        }
        return resultList;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new OrderListAdapter(getContext());
        // The sticky header views are passed to the custom list, which presumably keeps the
        // current group label pinned while the rows scroll.
        recyclerView.setStickHeaderView(layout_head);
        recyclerView.setHeaderView(tv_header);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state. Any other state marks the list as
                // scrolling for the countdown timer.
                if(newState == 0) {
                    isRvScroll = false;
                } else {
                    isRvScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter reports the selection count for the label and whether everything is checked,
        // which keeps the select-all box in sync.
        adapter.setOnCheckedListener(new OrderListAdapter.OnCheckedListener() {
            @Override
            public void onCheck(int count) {
                tv_selected.setText("已选 " + count + " 条");
            }

            @Override
            public void isSelectAll(boolean isAll) {
                checkbox.setChecked(isAll);
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request. Paging relies on the rollback in
                // getOrderList if it fails, and select-all is cleared because the new rows arrive
                // unchecked.
                pageNum++;
                getOrderList();
                if (checkbox != null) {
                    checkbox.setChecked(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }

    /**
     * Moves beginTime and endTime three days earlier each and resets to page 1. An empty date goes
     * through CommonUtils.checkIsEmpty before parsing.
     */
    private void dealNoData() {
        pageNum = 1;
        beginTime=TimeUtil.getStringByFormat(DateUtils.addDay( DateUtils.getDateByFormat(CommonUtils.checkIsEmpty(beginTime),"yyyy-MM-dd"),-3),"yyyy-MM-dd");
        endTime=TimeUtil.getStringByFormat(DateUtils.addDay( DateUtils.getDateByFormat(CommonUtils.checkIsEmpty(endTime),"yyyy-MM-dd"),-3),"yyyy-MM-dd");
    }

    public void refresh() {
        // Sets a forward window from today to the date CommonUtils.setDate(2) gives for types "0"
        // and "1" with lookPreOrder. Otherwise the window runs from setDate(-2) to today. This
        // overrides what handleArguments set.
        if (lookPreOrder && ("0".equals(searchType) || "1".equals(searchType))) {
            beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            endTime = TimeUtil.getStringByFormat((CommonUtils.setDate(2)), "yyyy-MM-dd");
        } else {
            beginTime = TimeUtil.getStringByFormat((CommonUtils.setDate(-2)), "yyyy-MM-dd");
            endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        }
        pageNum = 1;
        // Steps that must come before the request: go back to page 1, clear on the next success,
        // re-enable load-more after an earlier no-more-data, and clear the selection, because
        // every row will be replaced.
        needRefreshList = true;
        if(refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        resetBottomRefresh();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        getOrderList();
    }

    /**
     * 底部弹框操作
     */
    public void clickPop(int status) {
        // An unknown status leaves the button text unchanged but is still stored and still turns
        // on checkboxes. The confirm handler then does nothing for it.
        switch (status) {
            case 20002:
                tv_sure.setText("批量复制");
                break;
            case 20001:
                tv_sure.setText("批量打印");
                break;
            case 20006:
                tv_sure.setText("导出账单");
                break;
        }
        // Clears earlier checks but keeps the bar, then shows it and puts the adapter into
        // checkbox mode for this action type.
        resetBottomRefresh();
        BOTTOM_STATUS = status;
        llBottom.setVisibility(View.VISIBLE);

        if (adapter != null) {
            adapter.setType(status);
            adapter.setCheckBoxStatus(true);
        }
    }

    /**
     * Maps a filter label to a pay status code: "未支付" gives "0" and "已支付" gives "1". Anything
     * else, including "全部" or empty, gives "".
     */
    private String turnPayStatus(String title) {
        if ("未支付".equals(turnParams(title))) {
            return "0";
        } else if ("已支付".equals(turnParams(title))) {
            return "1";
        } else {
            return "";
        }
    }

    /**
     * Maps the real-name labels to codes: "已实名" gives "1" and "未实名" gives "0". Any other label
     * gives "".
     */
    private String turnRealName(String title) {
        if ("已实名".equals(turnParams(title))) {
            return "1";
        } else if ("未实名".equals(turnParams(title))) {
            return "0";
        } else {
            return "";
        }
    }

    /**
     * Maps the payment type labels "现付", "月结", "到付" and "代收" to "1" to "4". Any other label gives
     * "".
     */
    private String turnPayType(String title) {
        if ("现付".equals(turnParams(title))) {
            return "1";
        } else if ("月结".equals(turnParams(title))) {
            return "2";
        } else if ("到付".equals(turnParams(title))) {
            return "3";
        } else if ("代收".equals(turnParams(title))) {
            return "4";
        } else {
            return "";
        }
    }

    /**
     * Treats an empty title and the "全部" (all) option the same, as no filter value.
     */
    private String turnParams(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.equals("全部", title)) {
            return "";
        }
        return title;
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each button ignores rapid repeat taps through ViewClickUtils.isFastClick, so an action
        // cannot fire twice from one double tap.
        tv_cancel.setOnClickListener((view) -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            resetBottom();
        });
        tv_sure.setOnClickListener((view) -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The confirm action is chosen by the mode clickPop stored, not by the button label.
            switch (BOTTOM_STATUS) {
                case 20002://批量复制
                    if (adapter != null && adapter.getData() != null) {
                        copyOrder();
                    }
                    break;
                case 20001://批量打印
                    if (adapter != null && adapter.getData() != null) {
                        printOrder();
                    }
                    break;
                case 20006://批量导出
                    if (adapter != null && adapter.getData() != null) {
                        exportOrder();
                    }
                    break;
            }
        });
        checkbox.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            // In print mode, select-all shows a toast that only orders matching the first one will
            // be chosen. The actual selection is done in adapter.handlerCheck.
            if (BOTTOM_STATUS == 20001 && checkbox.isChecked()) {
                MyToastUtils.showShortToast("已为您选择列表中与第一单属性一致的全部订单");
            }
            adapter.handlerCheck(checkbox.isChecked());
        });
    }

    /**
     * Builds one bill code per line, each followed by ";". index counts the codes copied, while
     * checkCount counts every checked row, so checked orders without a bill code still pass the
     * empty check but are left out of the toast count.
     */
    private void copyOrder() {
        StringBuilder ids = new StringBuilder();
        int index = 0;
        int checkCount=0;
        for (OrderBean bean : adapter.getData()) {
            if(bean!=null&&bean.isCheck()&&!TextUtils.isEmpty(bean.getBillCode())) {
                ids.append(bean.getBillCode());
                ids.append(";");
                ids.append("\n");
                index ++;
            }
            if(bean!=null&&bean.isCheck()){
                checkCount++;
            }
        }
        if(checkCount==0){
            //空的情况
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }
        ClipboardUtils.copy(ids.toString(),false);
        MyToastUtils.showShortToast("已复制"+index+"条运单号");

        // Every row is unchecked and checkbox mode turned off before the bar is reset, so the next
        // action starts with no selection.
        for(OrderBean bean : adapter.getData()) {
            bean.setCheck(false);
        }
        adapter.setCheckBoxStatus(false);
        resetBottom();
    }

    /**
     * Collects the order IDs of checked rows, skips empty IDs, and hands the list to the export
     * page through the router under "export".
     */
    private void exportOrder() {
        ArrayList<String> ids = new ArrayList<>();
        for (OrderBean bean : adapter.getData()) {
            if (bean != null && bean.isCheck() && !TextUtils.isEmpty(bean.getOrderId())) {
                ids.add(bean.getOrderId());
            }
        }
        if (ids.size() == 0) {
            //空的情况
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }

        Router.getInstance().build("/sto/export_order").paramStringArrayList("export", ids).route();
        resetBottom();
    }

    /**
     * Splits the checked orders into printable ones and ones that OrderHelper.isOutOfArea flags.
     * Each flagged entry keeps its one-based position among the checked rows. At most 20 orders
     * may be printed at once, so 21 checked rows only show a warning.
     */
    private void printOrder() {
        ArrayList<OrderBean> onlyPrintData = new ArrayList<>(); //所有订单
        ArrayList<OrderBean> prints = new ArrayList<>(); //可正常打印的集合
        ArrayList<OutOfAreaBean> outOfs = new ArrayList<>(); //已出仓不能打印的集合
        int checkCount = 0;
        for (OrderBean bean : adapter.getData()) {
            if (bean != null && bean.isCheck()) {
                ++checkCount;
                if(OrderHelper.isOutOfArea(bean.getDispAreaWorkStatusCode())){
                    OutOfAreaBean outOfAreaBean = new OutOfAreaBean();
                    outOfAreaBean.setBillCode(bean.getOrderId());
                    outOfAreaBean.setDispAreaWorkStatusDescription(bean.getDispAreaWorkStatusDescription());
                    outOfAreaBean.setIndex(checkCount);
                    outOfs.add(outOfAreaBean);
                }else {
                    prints.add(bean);
                }
                onlyPrintData.add(bean);
            }
        }
        if(onlyPrintData.isEmpty()){
            MyToastUtils.showWarnToast("请选择订单");
            return ;
        }
        if(onlyPrintData.size()>20){
            MyToastUtils.showWarnToast("单次最多打印20单");
            return ;
        }

        // Every checked order is converted to OrderRes because the print page takes a parcelable
        // list of that type.
        ArrayList<OrderRes> onlyPrintData2 = new ArrayList<>();
        for (int i = 0; i < onlyPrintData.size(); i++) {
            onlyPrintData2.add(OrderHelper.copyBeanToRes(onlyPrintData.get(i)));
        }

        //校验
        if(outOfs.size()>0){
            ArrayList<OrderRes> prints2 = new ArrayList<>();
            for(int i=0;i<prints.size();i++){
              prints2.add(OrderHelper.copyBeanToRes(prints.get(i)));
            }
            deliveryAlert(outOfs,prints2,onlyPrintData2);
        }else {
           Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", onlyPrintData2).route();
           resetBottom();
        }

    }

    /**
     * Hides the bar, clears the select-all box and every row's check flag, leaves checkbox mode,
     * and clears the adapter's count and lastOrderBean together with the flags.
     */
    public void resetBottom() {
        if(llBottom != null) {
            if (tv_selected != null) {
                llBottom.setVisibility(View.GONE);
                tv_selected.setText("已选 " + 0 + " 条");
            }
        }
        if (checkbox!=null) {
            checkbox.setChecked(false);
        }

        if (adapter != null && adapter.getData() != null) {
            for (OrderBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            adapter.setCheckBoxStatus(false);
            //不能漏了
            adapter.count = 0;
            adapter.lastOrderBean = null;
        }

    }

    /**
     * needJumpToTop is not read, so this does exactly what resetBottom() does.
     */
    public void resetBottom(boolean needJumpToTop) {
        if(llBottom != null) {
            if (tv_selected != null) {
                llBottom.setVisibility(View.GONE);
                tv_selected.setText("已选 " + 0 + " 条");
            }
        }
        if (checkbox!=null) {
            checkbox.setChecked(false);
        }

        if (adapter != null && adapter.getData() != null) {
            for (OrderBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            adapter.setCheckBoxStatus(false);
            //不能漏了
            adapter.count = 0;
            adapter.lastOrderBean = null;
        }
    }
    /**
     * Like resetBottom but keeps the bar visible and checkbox mode on. refresh and clickPop use it
     * to drop the selection while staying in the current action mode.
     */
    private void resetBottomRefresh() {
        if(llBottom != null) {
            if (tv_selected != null) {
                tv_selected.setText("已选 " + 0 + " 条");
            }
        }
        if (checkbox!=null) {
            checkbox.setChecked(false);
        }
        if (adapter != null && adapter.getData() != null) {
            for (OrderBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            //不能漏了
            adapter.count = 0;
            adapter.lastOrderBean = null;
        }
    }

    /**
     * jumpOutOfsData holds only the printable orders and printsData holds every checked order.
     * Cancel prints all of them, and confirm prints only the printable ones or shows a toast when
     * there are none.
     */
    private void deliveryAlert(ArrayList<OutOfAreaBean> outOfs,ArrayList<OrderRes> jumpOutOfsData,ArrayList<OrderRes> printsData) {
        PrintAlartDialog printAlartDialog=new PrintAlartDialog(getContext(), outOfs);
        printAlartDialog.show();
        printAlartDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {
            @Override
            public void onCancel() {//打印全部
                Router
                        .getInstance()
                        .build("/sto/collect/batch_print")
                        .paramParcelableArrayList("orderRes", printsData)
                        .route();
                resetBottom();
            }

            @Override
            public void onConfirm() {//仅打印可正常打印的订单
                if (jumpOutOfsData != null && jumpOutOfsData.size() > 0) {
                    Router
                            .getInstance()
                            .build("/sto/collect/batch_print")
                            .paramParcelableArrayList("orderRes", jumpOutOfsData)
                            .route();
                    resetBottom();
                }else {
                    MyToastUtils.showInfoToast("请选择要打印的订单");
                }
            }
        });
    }


    public LinearLayout getLlBottom() {
        return llBottom;
    }

    @Override
    public void selectedData(List<OrderFilterSettingBean> beans, String sorts, boolean lookPreOrder) {
        if (filterCriteriaList == null) {
            filterCriteriaList = new ArrayList<>();
        } else {
            filterCriteriaList.clear();
        }
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                filterCriteriaList.add(CommonUtils.checkIsEmpty(beans.get(i).getValue()));
            }
        }
        if (!TextUtils.isEmpty(sorts)) {
            sortField = sorts;
        }
        this.lookPreOrder = lookPreOrder;
        refresh();
    }

    /**
     * Stops any earlier timer first so repeated page loads do not stack subscriptions. Ticks are
     * produced on the io scheduler and handled on the main thread because they touch the adapter.
     */
    private void startCountDown() {
        stopTimer();
        //每秒发射一次事件
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//一个线程（被称为“事件产生的线程”）
                .observeOn(AndroidSchedulers.mainThread())//另一个线程（被称为“事件消费的线程”）
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number2) throws Exception {
                        // The timer stops itself once the context is finishing or the list is
                        // empty, so it does not run with no rows to update.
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
     * Counts down locally without new server data. Each call adds 1000 ms to every unexpired row's
     * system time, so one call per second tracks real time. For example, system 10:00:00 with
     * fetch end 10:30:00 gives 1,800,000 ms, which is under the one-hour limit of 3,600,000, so
     * the row gets the remaining-time text in orange, and its system time becomes 10:00:01.
     */
    private void calculationCountDown() {
        List<OrderBean> orderList=adapter.getData();
        for(int i=0;i<orderList.size();i++){
            String sysTime=orderList.get(i).getSystemTime();
            String fetchTime=orderList.get(i).getFetchEndDate();
            long sysTimeLong = DateUtils.getLongTimeByTime(sysTime);
            long fetchTimeLong = DateUtils.getLongTimeByTime(fetchTime);
            if(sysTimeLong<fetchTimeLong){
                long timeLong = fetchTimeLong - sysTimeLong;
                if(timeLong < 1000 * 60 * 60){
                    adapter.getData().get(i).setTimeAlertMsg("还剩 " + DateUtils.getTimeHLast(timeLong));
                    adapter.getData().get(i).setTimeAlertColor("#FE7621");
                }
                orderList.get(i).setSystemTime(DateUtils.getStringByFormat(sysTimeLong+1000,"yyyy-MM-dd HH:mm:ss"));
            }else{
                // Once system time reaches the fetch end, the row is marked overdue in red with
                // alert type "2". Rows whose alert type is "1" keep their existing message.
                if(!"1".equals(orderList.get(i).getTimeAlertType())) {
                    adapter.getData().get(i).setTimeAlertMsg("已超时");
                    adapter.getData().get(i).setTimeAlertType("2");
                    adapter.getData().get(i).setTimeAlertColor("#E11E03");
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    private void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
