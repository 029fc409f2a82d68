/*
 * Shows a paged, date-filtered list of the logged-in employee's orders, optionally limited to one
 * monthly customer, and lets the user pick orders for batch print, copy or export. The date range
 * comes from field defaults, intent extras or the date picker, and each change goes through
 * refresh, which resets paging and selection before calling queryOrderList. Every page of 20
 * orders is appended to oldList, and dealRvData regroups the whole list into header rows plus
 * orders before it is handed to the adapter. BOTTOM_STATUS, set by clickPop from the "more" popup,
 * decides whether the confirm button runs printOrder, copyOrder or exportOrder, and resetBottom
 * closes batch mode afterwards.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderBean;
import cn.jaldavo.sxz.core.bean.OrderLastRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OutOfAreaBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.CustomDateChooseTool;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.last.OrderListAdapter;
import cn.jaldavo.sxz.core.ui.adapter.last.StoStickRecyclerView;
import cn.jaldavo.sxz.core.ui.customer.BusinessCustomerDetailActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.PrintAlartDialog;
import cn.jaldavo.sxz.core.view.pop.PopupWindowManager;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;

public class HistorySearchOrdersActivityLast extends SxzCoreThemeActivity {

    private OrderListAdapter adapter;

    /**
     * Route parameter key, sent as true when the search screen is opened from the title bar,
     * together with the current date range.
     */
    public static final String COME_HISTORY="come_history";

    public static final String BEGIN_TIME="beginTime";

    public static final String END_TIME="endTime";

    /**
     * Both bounds start on the same day in yyyy-MM-dd form; init and the date picker may replace
     * them, and queryOrderList sends them unchanged.
     */
    public String beginTime=TimeUtil.getStringByFormat(CommonUtils.setDate(-1),"yyyy-MM-dd");

    public String endTime=TimeUtil.getStringByFormat(CommonUtils.setDate(-1),"yyyy-MM-dd");;

    private View layout_head;
    private TextView tv_header;
    private LinearLayout empty;
    private AppCompatCheckBox checkbox;
    private TextView tv_selected;
    private LinearLayout llBottom;
    private TextView tv_cancel;
    private TextView tv_sure;
    private StoStickRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TitleLayout title;
    TextView tv_show_date;
    private TextView tv_show_num;
    private TextView tv_time_selected;
    /**
     * Batch mode code: 20001 print, 20002 copy, 20006 export, matching the cases in clickPop and
     * the confirm button's switch; it starts in print mode.
     */
    public int BOTTOM_STATUS=20001;

    private boolean selected = false;
    /**
     * Compared as a string with the server's totalNum to detect the last page; reset to 0 by the
     * first non-empty response after a refresh.
     */
    private int currentShowNum=0;//当前列表显示条数
    /**
     * Raw orders from every page loaded since the last refresh; dealRvData regroups all of it on
     * each response, so header counts span all loaded pages.
     */
    private ArrayList<OrderBean> oldList;
    private String mCustomerId;
    /**
     * Taken from the last non-empty response; when false, load-more finishes at once without
     * sending a request.
     */
    private boolean isHasNext=true;
    /**
     * When true, the next non-empty response replaces the list instead of appending to it; refresh
     * sets it and the first such response clears it.
     */
    private boolean needRefreshList=true;
    /**
     * 1-based page sent with the request; onLoadMore increments it before querying and the failure
     * handlers roll it back.
     */
    public int pageNum=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_search_orders_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // When present, the customer id is sent as monthCustomer and the header shows only year
        // and month instead of the full date.
        mCustomerId = getIntent().getStringExtra(BusinessCustomerDetailActivity.CUSTOMERID);

        // A missing or empty extra keeps the default date, so a caller may pass just one bound.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(BEGIN_TIME))){
            beginTime=getIntent().getStringExtra(BEGIN_TIME);
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra(END_TIME))){
            endTime=getIntent().getStringExtra(END_TIME);
        }

        layout_head = findViewById(R.id.layout_head);
        tv_header = findViewById(R.id.tv_header);
        empty = findViewById(R.id.empty);
        checkbox = findViewById(R.id.checkbox);
        tv_selected = findViewById(R.id.tv_selected);
        llBottom = findViewById(R.id.ll_bottom);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        title=findViewById(R.id.title);
        tv_show_date = (TextView) findViewById(R.id.tv_show_date);
        tv_show_num = (TextView) findViewById(R.id.tv_show_num);
        tv_time_selected = (TextView) findViewById(R.id.tv_time_selected);

        if(!TextUtils.isEmpty(mCustomerId)){
            // A midnight time part is appended so the yyyy-MM-dd value can be parsed by DateUtils
            // before it is reformatted for display.
            tv_show_date.setText(DateUtils.getStringByFormat(beginTime+" 00:00:00","yyyy年MM月"));
        }else {
            tv_show_date.setText(DateUtils.getStringByFormat(beginTime+" 00:00:00","yyyy年MM月dd日"));
        }

        // The adapter must exist before the first query, because the success callback returns
        // early without updating anything when it is null.
        initRefreshLayout();
        initRecyclerView();
        queryOrderList();
    }

    @Override
    public void setListener() {
        super.setListener();

        title.setRightIv2(R.drawable.search_order, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().build("/sto/collect/search_last").paramBoolean(COME_HISTORY,true).paramString(BEGIN_TIME,beginTime).paramString(END_TIME,endTime).route();
            }
        });

        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.drawable.more_order);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMorePop();
            }
        });


        // Select-all toggle; in print mode, checking it first shows a toast, then handlerCheck
        // applies the checkbox state to the list.
        checkbox.setOnClickListener(view -> {
            if (adapter == null) return;

            if (BOTTOM_STATUS == 20001 && checkbox.isChecked()) {
                MyToastUtils.showShortToast("已为您选择列表中与第一单属性一致的全部订单");
            }
            adapter.handlerCheck(checkbox.isChecked());
        });

        tv_cancel.setOnClickListener(view -> resetBottom());

        // Runs the action for the current batch mode; a mode code other than the three listed does
        // nothing.
        tv_sure.setOnClickListener(view -> {
            switch (BOTTOM_STATUS) {
                case 20002:
                    if (adapter != null && adapter.getData() != null) copyOrder();
                    break;
                case 20006:
                    if (adapter != null && adapter.getData() != null) exportOrder();
                    break;
                case 20001:
                    if (adapter != null && adapter.getData() != null) printOrder();
                    break;
            }
        });

        // A single day sets both bounds to that date and shows the full date; a whole month takes
        // the bounds supplied by the picker and shows only year and month. Both paths then reload
        // through refresh.
        tv_time_selected.setOnClickListener(view -> {
            CustomDateChooseTool.getInstance().init(this,new CustomDateChooseTool.OnDateSelectListener(){

                @Override
                public void onSingleDay(String date) {
                    beginTime=date;
                    endTime=date;
                    tv_show_date.setText(DateUtils.getStringByFormat(beginTime+" 00:00:00","yyyy年MM月dd日"));
                    refresh();
                }

                @Override
                public void onAllOfMonth(String beginTime, String endTime) {
                    // Qualified with the outer class because the callback parameters shadow the
                    // fields of the same name.
                    HistorySearchOrdersActivityLast.this.beginTime=beginTime;
                    HistorySearchOrdersActivityLast.this.endTime=endTime;
                    tv_show_date.setText(DateUtils.getStringByFormat(HistorySearchOrdersActivityLast.this.beginTime+" 00:00:00","yyyy年MM月"));
                    refresh();
                }

            });
            CustomDateChooseTool.getInstance().show();
        });

    }

    /**
     * Empties the adapter at once, returns to page 1, re-enables load-more and clears the
     * selection while keeping batch mode open, then marks the next response as a replacement and
     * queries again.
     */
    public void refresh() {
        if(adapter!=null){
            adapter.setData(new ArrayList<>());
        }

        pageNum=1;

        if(refreshLayout!=null){
            refreshLayout.setNoMoreData(false);
        }

        resetBottomRefresh();
        needRefreshList = true;
        queryOrderList();
    }

    private void initMorePop() {
        // Popup is 130dp wide and drops from the "more" icon with a vertical offset of 60 pixels;
        // each entry passes its mode code to clickPop.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_search_more, null);
        PopupWindowManager.getInstance().init(contentView, Utils.dip2px(this, 130), LinearLayout.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true).showAsDropDown(title.getRightImageView(), 0, 60);

        contentView.findViewById(R.id.tv_print).setOnClickListener(view -> clickPop(20001));
        contentView.findViewById(R.id.tv_copy).setOnClickListener(view -> clickPop(20002));
        contentView.findViewById(R.id.tv_export).setOnClickListener(view -> clickPop(20006));
    }

    /**
     * Labels the confirm button, clears any earlier selection, stores the mode, shows the bottom
     * bar and switches the adapter into checkbox mode. Export alone passes true as the second
     * setIsSearch flag. Finally closes the popup.
     */
    public void clickPop(int type) {
        switch (type) {
            case 20001:
                tv_sure.setText("批量打印");
                break;
            case 20002:
                tv_sure.setText("批量复制");
                break;
            case 20006:
                tv_sure.setText("导出账单");
                break;
        }
        resetBottomRefresh();
        BOTTOM_STATUS = type;
        llBottom.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setType(type);
            adapter.setCheckBoxStatus(true);
            if(type == 20006){
                adapter.setIsSearch(true, true);
            }else{
                adapter.setIsSearch(true, false);
            }
        }

        PopupWindowManager.getInstance().close();
    }

    /**
     * 底部重置功能-批量操作的功能
     */
    private void resetBottom() {
        // Unlike resetBottomRefresh, this also hides the bottom bar and takes the adapter out of
        // checkbox mode, ending batch mode.
        if (llBottom != null && tv_selected != null) {
            llBottom.setVisibility(View.GONE);
            tv_selected.setText("已选 0 条");
        }
        if (checkbox != null){
            checkbox.setChecked(false);
        }
        if (adapter != null && adapter.getData() != null) {
            for (OrderBean res : adapter.getData()) {
                res.setCheck(false);
            }
            adapter.setCheckBoxStatus(false);
            // The adapter's count and lastOrderBean are cleared together with the row flags, so
            // the next selection starts from zero.
            adapter.count = 0;
            adapter.lastOrderBean = null;
        }
    }

    /**
     * 底部重置刷新功能-修改底部选中条目的
     */
    private void resetBottomRefresh() {
        // Clears only the selection, so the bar and checkbox mode stay as they were; used when the
        // list is reloaded or the mode changes.
        if (llBottom != null && tv_selected!=null) {
            tv_selected.setText("已选 0 条");
        }
        if (checkbox != null){
            checkbox.setChecked(false);
        }
        if (adapter != null && adapter.getData() != null) {
            for (OrderBean res : adapter.getData()) {
                res.setCheck(false);
            }
            adapter.count = 0;
            adapter.lastOrderBean = null;
        }
    }

    /**
     * Builds the request from the current user, date range, page and optional customer.
     * requestPage captures the page being requested, so a failure rolls pageNum back only if it
     * still points at that page and is above 1. Example: a load-more for page 3 fails, pageNum
     * returns to 2, and the next load-more asks for page 3 again.
     */
    private void queryOrderList() {
        // Assumes a user is logged in; its code is sent as empCode.
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", user.getCode());
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        map.put("pageSize", 20);
        map.put("pageNum", pageNum);
        final int requestPage = pageNum;
        if (!TextUtils.isEmpty(mCustomerId)) {
            map.put("monthCustomer", mCustomerId);
        }

        Call orderListHistory = ApiFactory.getApiService(HomeApi.class).getOrderListHistory(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance().execute(orderListHistory, this, new StoResultCallBack<OrderLastRes>(new CommonLoadingDialog(HistorySearchOrdersActivityLast.this)) {
            @Override
            public void success(OrderLastRes result) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                if (adapter == null) {
                    return;
                }

                if(result != null && result.getList() != null && result.getList().size() > 0){

                    if(!TextUtils.isEmpty(result.getTotalNum())){
                        tv_show_num.setText("共"+result.getTotalNum()+"单");
                    }

                    // The first non-empty response after a refresh drops the adapter data, the
                    // shown count and oldList, so earlier pages do not mix with the new range.
                    if(needRefreshList){
                        adapter.getData().clear();
                        currentShowNum = 0;
                        needRefreshList = false;

                        if (null == oldList) {
                            oldList = new ArrayList<>();
                        }
                        oldList.clear();
                    }

                    if (null == oldList) {
                        oldList = new ArrayList<>();
                    }
                    List<OrderBean> list = result.getList();
                    oldList.addAll(list);
                    currentShowNum = currentShowNum + list.size();
                    // The whole accumulated list is regrouped rather than only the new page, so a
                    // group spanning two pages keeps one header with the combined count.
                    adapter.setData(dealRvData(oldList,result.getLastTotal()));

                    // Ends paging when the shown count matches totalNum as text. Example: totalNum
                    // "45" with pages of 20, 20 and 5 gives 45, so no more data is offered; if
                    // totalNum is empty, load-more stays open and isHasNext decides.
                    if((currentShowNum + "").equals(result.getTotalNum())){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                    }

                    isHasNext = result.isHasNext();
                }else{
                    // A null or empty result, including an empty later page, shows a warning,
                    // stops load-more and shows zero; rows already in the adapter stay.
                    MyToastUtils.showWarnToast("未查询到结果");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    tv_show_num.setText("共0单");
                }

                // Switches between the empty view and the list based on the adapter data after
                // either branch.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                // Roll back the increment made by onLoadMore so the failed page is requested
                // again; page 1 is never decremented.
                if (pageNum == requestPage && pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                super.onFailure(statusCode, errMsg);
                if (pageNum == requestPage && pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFinish() {
                // Ends the refresh animation on every outcome, including a success that returned
                // early.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 按取件截止时间分组，每组前插入一个标题条目
     */
    private List<OrderBean> dealRvData(List<OrderBean> dataList,String lastTotal) {
        // j counts groups so the last one can be found. Orders are keyed by
        // DateUtils.fromTodayLast of their fetchEndDate; those with a null or empty fetchEndDate
        // are left out of the result. LinkedHashMap keeps groups in the order their first order
        // appears, and each group is emitted as a header row followed by its orders.
        int j = 0;
        // 创建一个以String为key，List<OrderBean>为值的LinkedHashMap，保持输入原始顺序
        LinkedHashMap<String, List<OrderBean>> map = new LinkedHashMap<>();
        List<String> keyList = new ArrayList<>();
        // 开始遍历数据
        for (int i = 0; i < dataList.size(); i++) {
            OrderBean data = dataList.get(i);
            if (data == null || TextUtils.isEmpty(data.getFetchEndDate())) continue;
            String key = DateUtils.fromTodayLast(data.getFetchEndDate(), "yyyy-MM-dd HH:mm");
            if (map.get(key) == null) {
                // 不含有即为新增,新增进LinkedHashMap
                List<OrderBean> tList = new ArrayList<>();
                tList.add(data);
                map.put(key, tList);
            } else {
                // 含有，向原list中追加
                List<OrderBean> oList = map.get(key);
                oList.add(data);
                map.put(key, oList);
            }
        }

        // 得到对应的key后遍历
        Set<String> keys = map.keySet();
        List<OrderBean> res = new ArrayList<>();
        for (String key : keys) {
            j++;
            List<OrderBean> tList = map.get(key);
            if (tList != null) {
                // 单独的数量
                int tListSize = tList.size();

                // Only the last group's header count may be replaced by lastTotal, and only when
                // it parses to a positive integer. Example: groups of 3 and 2 with lastTotal "7"
                // give headers of 3 and 7; "0" or non-numeric text leaves 2, as parse errors are
                // ignored.
                if(!TextUtils.isEmpty(lastTotal) && j == keys.size()){
                    try{
                        if(Integer.parseInt(lastTotal) > 0){
                            tListSize = Integer.parseInt(lastTotal);
                        }
                    }catch (Exception e){
                    }

                }

                // Header row built from the group key and its count, inserted ahead of that
                // group's orders.
                res.add(new OrderBean(1, key, tListSize));
            }
            if (tList != null) res.addAll(tList);
        }

        return res;
    }

    /**
     * Pull-down calls refresh; load-more requests the next page unless the last response reported
     * no next page. The select-all checkbox is cleared before the next page is requested.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(!isHasNext){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    pageNum++;
                    if (checkbox != null){
                        checkbox.setChecked(false);
                    }
                    queryOrderList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * Rows are spaced 4dp apart; layout_head and tv_header serve as the sticky header. The
     * adapter's callbacks keep the "selected" count label and the select-all checkbox in step with
     * row checks.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        recyclerView.setStickHeaderView(layout_head);
        recyclerView.setHeaderView(tv_header);

        adapter = new OrderListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnCheckedListener(new OrderListAdapter.OnCheckedListener() {
            @Override
            public void onCheck(int count) {
                tv_selected.setText("已选 " + count + " 条");
            }

            @Override
            public void isSelectAll(boolean isSelected) {
                checkbox.setChecked(isSelected);
            }
        });
    }

    private void onEvent(String remark) {
    }

    /**
     * Gathers checked orders in list order. index is the 1-based position among checked orders and
     * is stored for each out-of-area one, while inList keeps the rest. Nothing is printed when
     * none are checked or more than 20 are. Example: five checked with the 2nd and 4th out of area
     * gives indices 2 and 4, five orders in printData and three in jumpData.
     */
    private void printOrder() {
        ArrayList<OrderBean> list = new ArrayList<>();
        ArrayList<OrderBean> inList = new ArrayList<>();
        ArrayList<OutOfAreaBean> outDatasList = new ArrayList<>();

        int index = 0;
        for (OrderBean res : adapter.getData()) {
            if (res == null || !res.isCheck()) continue;
            index++;
            if (OrderHelper.isOutOfArea(res.getDispAreaWorkStatusCode())) {
                OutOfAreaBean outData = new OutOfAreaBean();
                outData.setBillCode(res.getOrderId());
                outData.setDispAreaWorkStatusDescription(res.getDispAreaWorkStatusDescription());
                outData.setIndex(index);
                outDatasList.add(outData);
            } else {
                inList.add(res);
            }
            list.add(res);
        }

        if (list.isEmpty()) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }

        if (list.size() > 20) {
            MyToastUtils.showWarnToast("单次最多打印20单");
            return;
        }

        ArrayList<OrderRes> printData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            printData.add(OrderHelper.copyBeanToRes(list.get(i)));
        }
        // With any out-of-area order the user chooses in a dialog; otherwise every checked order
        // goes straight to batch print and batch mode closes.
        if(outDatasList.size() > 0){
            ArrayList<OrderRes> jumpData = new ArrayList<>();
            for (int i = 0; i < inList.size(); i++) {
                jumpData.add(OrderHelper.copyBeanToRes(inList.get(i)));
            }

            deliveryAlert(outDatasList,jumpData,printData);
        }else {
            Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", printData).route();
            resetBottom();
        }


    }

    /**
     * Shows the out-of-area orders. Cancel prints every checked order; confirm prints only the
     * in-area ones, or shows a toast and keeps the selection when there are none.
     */
    private void deliveryAlert(ArrayList<OutOfAreaBean> dataList, ArrayList<OrderRes> jumpOutOfsData, ArrayList<OrderRes> printsData) {

        PrintAlartDialog pardDialog = new PrintAlartDialog(getContext(),dataList);

        pardDialog.show();

        pardDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {

            @Override
            public void onCancel() {
                Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", printsData).route();
                resetBottom();
            }

            @Override
            public void onConfirm() {
                if (jumpOutOfsData != null && jumpOutOfsData.size() > 0) {
                    Router.getInstance().build("/sto/collect/batch_print").paramParcelableArrayList("orderRes", jumpOutOfsData).route();
                    resetBottom();
                } else {
                    MyToastUtils.showInfoToast("请选择要打印的订单");
                }
            }
        });

    }


    /**
     * Each checked order with a bill code adds its code, a semicolon and a newline. total counts
     * copied codes, while index counts all checked orders, so checked orders without a code are
     * skipped but do not block copying. Example: three checked, one without a code, copies two and
     * reports 2.
     */
    private void copyOrder() {
        StringBuilder stringBuilder = new StringBuilder();
        int total = 0;
        int index = 0;
        for (OrderBean res : adapter.getData()) {
            if (res != null && res.isCheck() && !TextUtils.isEmpty(res.getBillCode())) {
                stringBuilder.append(res.getBillCode()).append(";").append("\n");
                total++;
            }
            if(res != null && res.isCheck()){
                index++;
            }
        }

        if (index == 0) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }

        ClipboardUtils.copy(stringBuilder.toString(),false);
        MyToastUtils.showShortToast("已复制" + total + "条运单号");

        // After copying, row checks are cleared and batch mode closes.
        for (OrderBean res : adapter.getData()) {
            res.setCheck(false);
        }
        adapter.setCheckBoxStatus(false);
        resetBottom();
    }

    /**
     * Collects the order ids, not bill codes, of checked orders and sends them to the export
     * screen under the "export" key; with none it only warns. Batch mode closes after routing.
     */
    private void exportOrder() {
        ArrayList<String> billCodes = new ArrayList<String>();
        for (OrderBean bean : adapter.getData()) {
            if (bean != null && bean.isCheck() && !TextUtils.isEmpty(bean.getOrderId())) {
                billCodes.add(bean.getOrderId());
            }
        }

        if (billCodes.size() == 0) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }
        Router.getInstance().build("/sto/export_order").paramStringArrayList("export", billCodes).route();
        resetBottom();
    }
}
