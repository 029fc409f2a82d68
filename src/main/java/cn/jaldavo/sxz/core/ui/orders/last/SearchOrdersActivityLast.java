/*
 * Lets the user search orders by a keyword and act on the results in batches. init reads the
 * optional history time range from the intent, restores the saved search history and sets up the
 * list. Typing a term, tapping a history tag, a scan result, the keyboard search action or pull to
 * refresh each reach refresh, which resets paging and calls queryOrderList. Its callback appends
 * each page to oldList and regroups the whole list by dealRvData before handing it to the adapter.
 * searchType, sent with every request, is guessed from the input by dealEditTextInput unless the
 * user picked one from the filter popup. BOTTOM_STATUS, set from the more popup, decides whether
 * the bottom button prints, copies or exports the checked orders.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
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
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.last.OrderListAdapter;
import cn.jaldavo.sxz.core.ui.adapter.last.StoStickRecyclerView;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FlowTagLayout;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.PrintAlartDialog;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;
import cn.jaldavo.sxz.core.view.pop.PopupWindowManager;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Description：订单搜索界面 <p>
 */
public class SearchOrdersActivityLast extends SxzCoreThemeActivity {

    /**
     * View references, all looked up in init.
     */
    private View layout_head;
    private TextView tv_header;
    private LinearLayout empty;
    private AppCompatCheckBox checkbox;
    private TextView tv_selected;
    private LinearLayout llBottom;
    private ImageView back;
    private ImageView iv_more;
    private View view_line;
    private TextView tv_associate;
    private LinearLayout ll_search;
    private ClearEditTextLast etSearch;
    private LinearLayout ll_history;
    private ImageView iv_delete_history;
    private FlowTagLayout fl_history;
    private TextView tv_cancel;
    private TextView tv_sure;
    private ImageView iv_scan;
    private StoStickRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Values sent as searchType in the request body. PHONE is the starting value until the input
     * or the filter popup changes it.
     */
    private static final String WAYBILLNO = "0";
    private static final String TAKECODE = "2";
    private static final String SENDNAME = "3";
    private static final String PHONE = "4";
    private static final String RECEIVERNAME = "5";
    private static final String WAYBILLNO_END = "6";
    private static final String PHONE_END = "1";

    /**
     * Mode of the bottom action bar, as the switch in the confirm handler reads it: 20001 print,
     * 20002 copy, 20006 export. clickPop sets it, and it starts in print mode before the bar is
     * ever shown.
     */
    public int BOTTOM_STATUS = 20001;//当前选中要展示的底部状态
    public static final int CALL_BACK = 0x80;
    /**
     * True when the screen was opened with the come_history extra. Only then are beginTime and
     * endTime read, and queryOrderList uses the history endpoint only if both of them are also
     * non-empty.
     */
    private boolean booleanExtra;
    private String beginTime;
    private String endTime;
    private OrderListAdapter adapter;
    private String searchType = PHONE;//默认手机号查询
    private String printCode = "";

    /**
     * In-memory search history, newest first, mirrored in StoMmkv under orderSearchHistory as one
     * slash-joined string.
     */
    private List<String> historySplit = new ArrayList<>();

    /**
     * Once true, dealEditTextInput stops guessing searchType from the input. It goes back to false
     * only when the search box is emptied.
     */
    private boolean selected = false;//是否选择了搜索栏的搜索条件
    /**
     * Running count of orders received since the last list reset, compared with the server total
     * to stop load more.
     */
    private int currentShowNum = 0;//当前的运单数
    /**
     * Taken from each non-empty response; onLoadMore refuses to request another page while it is
     * false.
     */
    private boolean isHasNext = true;//是否有分页

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_orders_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Without the flag both bounds stay null, so every query goes to the general endpoint.
        booleanExtra = getIntent().getBooleanExtra("come_history", false);
        if (booleanExtra) {
            beginTime = getIntent().getStringExtra("beginTime");
            endTime = getIntent().getStringExtra("endTime");
        }
        // History is stored as one string such as a/b/c, and splitting it restores the
        // newest-first order. A missing or empty value leaves the list empty.
        String sp = StoMmkv.getInstance().getString("orderSearchHistory");
        if (!TextUtils.isEmpty(sp) && sp.split("/") != null) {
            historySplit.addAll(Arrays.asList(sp.split("/")));
        }

        layout_head = findViewById(R.id.layout_head);

        tv_header = (TextView) findViewById(R.id.tv_header);
        empty = findViewById(R.id.empty);

        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        tv_selected = (TextView) findViewById(R.id.tv_selected);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        back = (ImageView) findViewById(R.id.back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        view_line = findViewById(R.id.view_line);
        tv_associate = (TextView) findViewById(R.id.tv_associate);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (ClearEditTextLast) findViewById(R.id.etSearch);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        iv_delete_history = (ImageView) findViewById(R.id.iv_delete_history);
        fl_history = (FlowTagLayout) findViewById(R.id.fl_history);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Tags are only set when there is history; an empty list leaves the tag layout as
        // inflated.
        if (historySplit != null && historySplit.size() > 0) {
            fl_history.setTags(historySplit, 6);
        }
        // initRecyclerView needs layout_head and tv_header, so it must run after all views are
        // found.
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();
        back.setOnClickListener(view -> finish());
        iv_scan.setOnClickListener(view -> {
            // The scanner is started with request code CALL_BACK, so its text comes back through
            // onActivityResult.
            Router.getInstance().build("/sto/input/scan").paramBoolean("is_take_phote", true)
                    .route(getContext(), CALL_BACK, null);
        });
        iv_more.setOnClickListener(view -> initMorePop());
        tv_associate.setOnClickListener(view -> initAssociatePop());
        iv_delete_history.setOnClickListener(view -> {
            // The stored string, the tag views and the in-memory list are cleared together, so the
            // three stay in step.
            StoMmkv.getInstance().save("orderSearchHistory", "");
            fl_history.removeAllViews();
            if (historySplit != null) {
                historySplit.clear();
            }
        });

        fl_history.setOnTagClickListener(new FlowTagLayout.OnTagClickListenerLast() {
            @Override
            public void onTagClick(TextView view, int position) {
                // A tag with no text is ignored.
                if (view == null || TextUtils.isEmpty(view.getText().toString())) {
                    return;
                }
                String text = view.getText().toString();
                // setText fires the text watcher, so searchType is re-guessed from the tag text
                // before refresh sends it. Unlike the keyboard path this does not call
                // saveLocalData, since the term already came from history.
                refreshInput();
                etSearch.setText(text);
                etSearch.setSelection(text.length());
                refresh(text);
            }
        });

        checkbox.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            // Selecting all is done by the adapter. In print mode, checking the box also shows a
            // toast saying only orders whose attributes match the first order are picked.
            if(BOTTOM_STATUS==20001&&checkbox.isChecked()){
                //当批量打印时点击全选，进行提示
                MyToastUtils.showShortToast("已为您选择列表中与第一单属性一致的全部订单");
            }
            adapter.handlerCheck(checkbox.isChecked());
        });

        tv_cancel.setOnClickListener(view -> {
            // Cancel ends batch mode and clears every selection without acting on it.
            resetBottom();
        });

        tv_sure.setOnClickListener(view -> {
            // Each mode first checks that the adapter and its data exist. Any other value of
            // BOTTOM_STATUS does nothing.
            switch (BOTTOM_STATUS) {
                case 20001://print
                    if (adapter == null || adapter.getData() == null) {
                        return;
                    }
                    printOrder();
                    break;
                case 20002://copy
                    if (adapter == null || adapter.getData() == null) {
                        return;
                    }
                    copyOrder();
                    break;
                case 20006://export
                    if (adapter == null || adapter.getData() == null) {
                        return;
                    }
                    exportOrder();
                    break;
                default:
                    break;
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls made for history tags and scan
                // results.
                dealEditTextInput(etSearch.getText().toString());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action records the term in history before searching.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveLocalData();
                    refresh(CommonUtils.getTextString(etSearch));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result for CALL_BACK is handled, and an empty scan string is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CALL_BACK: {
                    String callBack = data.getStringExtra("scan_result_data");
                    if (TextUtils.isEmpty(callBack)) {
                        return;
                    }
                    // The scanned text goes into the box, which re-guesses searchType through the
                    // watcher. saveLocalData reads the box, so it must come after setText.
                    refreshInput();
                    if(etSearch!=null){
                        etSearch.setText(callBack);
                    }
                    etSearch.setSelection(callBack.length());
                    saveLocalData();
                    refresh(callBack);
                    break;
                }
                default:
                    break;
            }
        }
    }

    //保存本地搜索历史
    private void saveLocalData() {
        if (historySplit == null) {
            return;
        }
        // A blank box or a term already in history changes nothing, so repeating a search does not
        // move it to the front.
        if (TextUtils.isEmpty(CommonUtils.getTextString(etSearch))) {
            return;
        }
        if (historySplit.contains(CommonUtils.getTextString(etSearch))) {
            return;
        }
        // A full list of 10 drops its last, oldest entry before the new term goes in front, so the
        // list never grows past 10. Example: with terms a through j saved, searching x gives x, a
        // through i.
        if (historySplit.size() >= 10) {
            historySplit.remove(historySplit.size() - 1);
        }
        historySplit.add(0, CommonUtils.getTextString(etSearch));
        // Terms are joined with / and no trailing separator, which is the form init splits back
        // into the list.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < historySplit.size(); i++) {
            builder.append(historySplit.get(i));
            if (i != historySplit.size() - 1) {
                builder.append("/");
            }
        }
        StoMmkv.getInstance().save("orderSearchHistory", builder.toString());
    }

    //刷新输入框
    private void refreshInput() {
        // Shows the search row, focuses the box and hides history, so a term filled in from a tag
        // or a scan is visible and editable.
        ll_search.setVisibility(View.VISIBLE);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        ll_history.setVisibility(View.GONE);
    }

    //显示更多的POP图
    private void initMorePop() {
        View view = LayoutInflater.from(SearchOrdersActivityLast.this).inflate(R.layout.pop_search_more, null);
        // The popup is 130 dp wide and dropped below the more icon. Each of its three entries
        // passes its mode code to clickPop.
        PopupWindowManager.getInstance().init(view, Utils.dip2px(SearchOrdersActivityLast.this, 130), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .showAsDropDown(iv_more, 0, 60);
        view.findViewById(R.id.tv_print)
                .setOnClickListener(v ->
                        clickPop(20001));
        view.findViewById(R.id.tv_copy)
                .setOnClickListener(v ->
                        clickPop(20002));
        view.findViewById(R.id.tv_export)
                .setOnClickListener(v ->
                        clickPop(20006));
    }

    /**
     * Switches the bottom bar into a batch mode. It sets the button label, clears any earlier
     * selection through resetBottomRefresh, stores the mode, shows the bar and turns on the
     * adapter's check boxes. Export passes true as the second argument of setIsSearch and the
     * other modes pass false; the popup is closed last.
     */
    public void clickPop(int pos) {
        switch (pos) {
            case 20001://批量打印
                tv_sure.setText("批量打印");
                break;
            case 20002://批量复制
                tv_sure.setText("批量复制");
                break;
            case 20006://导出
                tv_sure.setText("导出账单");
                break;
            default:
                break;
        }
        resetBottomRefresh();
        BOTTOM_STATUS = pos;
        llBottom.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setType(pos);
            adapter.setCheckBoxStatus(true);
            if (pos == 20006) {
                adapter.setIsSearch(true, true);//导出单独处理
            } else {
                adapter.setIsSearch(true, false);
            }
        }
        PopupWindowManager.getInstance().close();
    }

    /**
     * Leaves batch mode entirely. It hides the bar, resets the selected-count text and the
     * select-all box, unchecks every row, hides the adapter's check boxes, and zeroes the
     * adapter's count and lastOrderBean so the next selection starts fresh.
     */
    private void resetBottom() {
        if (llBottom != null && tv_selected != null) {
            llBottom.setVisibility(View.GONE);
            tv_selected.setText("已选 0 条");
        }
        if (checkbox != null) {
            checkbox.setChecked(false);
        }
        if (adapter != null && adapter.getData() != null) {
            for (OrderBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            adapter.setCheckBoxStatus(false);
            adapter.count = 0;
            adapter.lastOrderBean = null;//清除所有缓存
        }
    }

    /**
     * Does the same clearing as resetBottom but leaves the bar and the check boxes as they are. A
     * new search or a mode switch therefore stays in batch mode with nothing selected.
     */
    private void resetBottomRefresh() {
        if (llBottom != null) {
            if (tv_selected != null) {
                tv_selected.setText("已选 0 条");
            }
        }
        if (checkbox != null) {
            checkbox.setChecked(false);
        }
        if (adapter != null && adapter.getData() != null) {
            for (OrderBean bean : adapter.getData()) {
                bean.setCheck(false);
            }
            adapter.count = 0;
            adapter.lastOrderBean = null;//清除所有缓存
        }
    }

    //输入框变化
    private void dealEditTextInput(String input) {
        // Clearing the box also resets selected and the sticky header text, so the next typing
        // guesses the type again.
        if (TextUtils.isEmpty(input)) {
            tv_associate.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            selected = false;
            tv_header.setText("");
        } else {
            tv_associate.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(input)) {//输入框为空 显示历史记录
            empty.setVisibility(View.GONE);
            ll_history.setVisibility(View.VISIBLE);
            if (historySplit != null && historySplit.size() > 0) {
                fl_history.setTags(historySplit, 6);
            }
            // Empty input drops the shown results and oldList, so later pages are not appended to
            // an earlier search.
            if (adapter != null) {
                adapter.setData(new ArrayList<>());
                oldList = new ArrayList<>();
            }
            layout_head.setVisibility(View.GONE);
        } else {//输入框不为空
            ll_history.setVisibility(View.GONE);
            layout_head.setVisibility(View.VISIBLE);
        }
        // A type chosen in the filter popup wins over the guess below.
        if (selected) {
            return;
        }
        // Digits only: under 5 digits is a phone tail, 5 to 11 digits a phone number, 12 or more a
        // waybill. Any other character means sender name. Example: 1234 gives PHONE_END,
        // 12345678901 gives PHONE, 123456789012 gives WAYBILLNO, and Li gives SENDNAME.
        if (input.matches("[0-9]+")) {
            if (input.length() < 5) {//小于5位，可能是手机尾号
                searchType = PHONE_END;
                tv_associate.setText("手机尾号");
            } else if (input.length() < 12) {//小于12位，都按手机号处理
                searchType = PHONE;
                tv_associate.setText("手机号");
            } else {
                searchType = WAYBILLNO;
                tv_associate.setText("运单号");
            }
        } else {
            tv_associate.setText("寄件人");
            searchType = SENDNAME;
        }
    }

    //显示关联搜索POP图
    private void initAssociatePop() {
        // Each of the seven entries closes the popup, shows its label, sets searchType and calls
        // dealClickPop. TAKECODE, WAYBILLNO_END and RECEIVERNAME can only be chosen here, because
        // dealEditTextInput never picks them.
        View view = LayoutInflater.from(SearchOrdersActivityLast.this).inflate(R.layout.pop_search_filter, null);
        PopupWindowManager.getInstance().init(view, Utils.dip2px(SearchOrdersActivityLast.this, 130), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .showAsDropDown(tv_associate, 0, 60);
        view.findViewById(R.id.tv_phone).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("手机号");
            searchType = PHONE;
            dealClickPop();
        });

        view.findViewById(R.id.tv_phone_end).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("手机尾号");
            searchType = PHONE_END;
            dealClickPop();
        });

        view.findViewById(R.id.tv_take_code).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("取件码");
            searchType = TAKECODE;
            dealClickPop();
        });

        view.findViewById(R.id.tv_waybill).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("运单号");
            searchType = WAYBILLNO;
            dealClickPop();
        });

        view.findViewById(R.id.tv_waybill_end).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("运单号后四位");
            searchType = WAYBILLNO_END;
            dealClickPop();
        });

        view.findViewById(R.id.tv_sender).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("寄件人");
            searchType = SENDNAME;
            dealClickPop();
        });

        view.findViewById(R.id.tv_receiver).setOnClickListener(v -> {
            PopupWindowManager.getInstance().close();
            tv_associate.setText("收件人");
            searchType = RECEIVERNAME;
            dealClickPop();
        });
    }

    //关联搜索点击条件之后处理数据
    private void dealClickPop() {
        // selected is set even when the box is empty, so the chosen type holds for whatever is
        // typed next.
        selected = true;
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            return;
        }
        refresh(etSearch.getText().toString());
    }

    /**
     * The 1-based page to request. refresh resets it to 1, load more increments it before
     * querying, and a failed later page steps it back.
     */
    public int pageNum = 1;

    private void queryOrderList(String inputData) {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Each request sends the user's code, the keyword, the current searchType and the page,
        // with 20 orders per page.
        map.put("empCode", user.getCode());
        map.put("keyWord", inputData);
        map.put("searchType", searchType);
        map.put("pageSize", 20);
        map.put("pageNum", pageNum);
        // The requested page is kept so a failure can roll back only that page. Example: load more
        // moves pageNum to 3 and the request fails while pageNum is still 3, so it returns to 2
        // and the next load more retries page 3. If a refresh has set it to 1 in the meantime, it
        // is left alone.
        final int requestPage = pageNum;
        Call resultEntityCall;
        // The history endpoint is used only when the screen was opened from history and both
        // bounds are present. Otherwise the general endpoint is called with no time range.
        if (booleanExtra && !TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            map.put("beginTime", beginTime);
            map.put("endTime", endTime);
            resultEntityCall = ApiFactory.getApiService(HomeApi.class).getOrderListAndFilterHistory(ReqBodyWrapper.getReqBody(map));
        } else {
            resultEntityCall = ApiFactory.getApiService(HomeApi.class).getOrderListAndFilter(ReqBodyWrapper.getReqBody(map));
        }
        HttpManager.getInstance()
                .execute(resultEntityCall, this, new StoResultCallBack<OrderLastRes>(new CommonLoadingDialog(this)) {

                    @Override
                    public void success(OrderLastRes data) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (adapter == null) {
                            return;
                        }
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            // The first non-empty page after refresh clears the adapter data,
                            // oldList and the count; later pages are appended to oldList.
                            if (needRefreshList) {
                                adapter.getData().clear();
                                currentShowNum = 0;
                                needRefreshList = false;
                                if (oldList == null) {
                                    oldList = new ArrayList<>();
                                }
                                oldList.clear();
                            }
                            if (oldList == null) {
                                oldList = new ArrayList<>();
                            }

                            List<OrderBean> listData = data.getList();
                            oldList.addAll(listData);
                            currentShowNum = currentShowNum + listData.size();
                            // All of oldList is regrouped on every page, so headers and counts
                            // cover every loaded order, not just this page.
                            adapter.setData(dealRvData(oldList, data.getLastTotal()));
                            // The count is compared with the server total as text. Example: pages
                            // of 20, 20 and 5 give 45, which matches a total of 45 and stops
                            // further loading.
                            if (("" + currentShowNum).equals(data.getTotalNum())) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            refreshLayout.finishLoadMore();
                            isHasNext = data.isHasNext();
                        } else {
                            // An empty page warns and marks no more data, whether it is the first
                            // page or a later one.
                            MyToastUtils.showWarnToast("未查询到结果");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The empty view depends on what the adapter holds after this response, so
                        // an empty later page leaves earlier results on screen.
                        if (adapter.getData().isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // A failed later page gives back its page number, as described where
                        // requestPage is captured, and both loading indicators are stopped.
                        if (requestPage > 1 && pageNum == requestPage) {
                            pageNum = requestPage - 1;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        // Same rollback as the other failure callback, with refreshLayout checked
                        // for null first.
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
     * Set by refresh and cleared by the first non-empty page, so that page replaces the previous
     * results instead of being appended.
     */
    private boolean needRefreshList = true;

    //按取件截止时间分组，每组前插入一个分组头
    private List<OrderBean> dealRvData(List<OrderBean> list, String lastTotal) {
        // Groups orders by the label DateUtils.fromTodayLast builds from each order's
        // fetchEndDate, keeping groups in order of first appearance. Each group is preceded by a
        // header bean OrderBean(1, label, count), and orders with no date are left out.
        LinkedHashMap<String, List<OrderBean>> map = new LinkedHashMap<>();
        List<OrderBean> newList = new ArrayList<>();
        int dateNum = 0;
        for (int i = 0; i < list.size(); i++) {
            OrderBean bean = list.get(i);
            if (bean == null||TextUtils.isEmpty(bean.getFetchEndDate())) {
                continue;
            }
            String date = DateUtils.fromTodayLast(bean.getFetchEndDate(), "yyyy-MM-dd HH:mm");

            if (map.get(date) == null) {
                List<OrderBean> beans = new ArrayList<>();
                beans.add(bean);
                map.put(date, beans);
            } else {
                List<OrderBean> orderList = map.get(date);
                orderList.add(bean);
                map.put(date, orderList);
            }
        }
        Set<String> keySet = map.keySet();
        for (String s : keySet) {
            dateNum++;
            List<OrderBean> orderBeans = map.get(s);
            if (orderBeans == null) {
                continue;
            }
            int num = orderBeans.size();
            // The last group's count is replaced by lastTotal when that parses to a positive
            // number. Example: A and B in group X and C in group Y with lastTotal 7 give X header
            // 2, A, B, Y header 7, C.
            if (!TextUtils.isEmpty(lastTotal) && dateNum == keySet.size()) {
                try {
                    if (Integer.parseInt(lastTotal) > 0) {
                        num = Integer.parseInt(lastTotal);
                    }
                } catch (Exception e) {

                }
            }
            newList.add(new OrderBean(1, s, num));
            newList.addAll(orderBeans);
        }
        return newList;
    }

    private void onEvent(String orderCode) {
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the last response said there is no next page, load more stops at once
                // without a request. Otherwise it asks for the next page with the current box text
                // and clears the select-all box.
                if (!isHasNext) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    pageNum++;
                    if (checkbox != null) {
                        checkbox.setChecked(false);
                    }
                    queryOrderList(etSearch.getText().toString());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh restarts from page 1 and also records the term in history.
                refresh(etSearch.getText().toString());
                saveLocalData();
            }
        });
    }

    //刷新
    public void refresh(String inputData) {
        // Clears the list, goes back to page 1, re-enables load more and clears any selection
        // while keeping the batch bar. needRefreshList is then set so the first non-empty page
        // replaces the old results.
        if (adapter != null) {
            adapter.setData(new ArrayList<>());
        }
        pageNum = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        resetBottomRefresh();
        needRefreshList = true;
        queryOrderList(inputData);
    }

    private void initRecyclerView() {
        // Rows are spaced 4 dp apart, and layout_head with tv_header serve as the list's sticky
        // date header.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        recyclerView.setStickHeaderView(layout_head);
        recyclerView.setHeaderView(tv_header);
        adapter = new OrderListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The adapter reports the checked count to tv_selected, and whether every row is checked
        // to the select-all box.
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

    private ArrayList<OrderBean> oldList;

    private void printOrder() {
        List<OrderBean> orderBeanList = new ArrayList<>();
        List<OrderBean> normalList = new ArrayList<>();
        ArrayList<OutOfAreaBean> outOfAreas = new ArrayList<>();
        int mCount = 0;
        String areaCode;

        // One pass over the adapter data puts every checked order in orderBeanList and also sorts
        // it into normalList or an out-of-area entry. An entry's index is its 1-based position
        // among the checked orders. Example: with A, B and C checked and only B out of area, B
        // gets index 2.
        for (OrderBean orderBean : adapter.getData()) {
            if (orderBean == null) {
                continue;
            }
            if (orderBean.isCheck()) {
                mCount++;
                areaCode = orderBean.getDispAreaWorkStatusCode();
                if (OrderHelper.isOutOfArea(areaCode)) {
                    OutOfAreaBean outOfAreaBean = new OutOfAreaBean();
                    outOfAreaBean.setBillCode(orderBean.getOrderId());
                    outOfAreaBean.setDispAreaWorkStatusDescription(orderBean.getDispAreaWorkStatusDescription());
                    outOfAreaBean.setIndex(mCount);
                    outOfAreas.add(outOfAreaBean);
                } else {
                    normalList.add(orderBean);
                }
                orderBeanList.add(orderBean);
            }
        }
        // Nothing checked, or more than 20 checked, stops with a toast before anything is
        // converted.
        if (orderBeanList.isEmpty()) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }
        if (orderBeanList.size() > 20) {
            MyToastUtils.showWarnToast("单次最多打印20单");
            return;
        }

        ArrayList<OrderRes> allList = new ArrayList<>();

        for (int i = 0; i < orderBeanList.size(); i++) {
            allList.add(OrderHelper.copyBeanToRes(orderBeanList.get(i)));
        }

        // Any out-of-area order hands the decision to deliveryAlert with both lists. Otherwise
        // every checked order goes to batch print and batch mode ends.
        if (outOfAreas.size() > 0) {//有超区的不能直接打印 需要二次确认
            ArrayList<OrderRes> printsDatas = new ArrayList<>();
            for (int i = 0; i < normalList.size(); i++) {
                printsDatas.add(OrderHelper.copyBeanToRes(normalList.get(i)));
            }
            deliveryAlert(outOfAreas, printsDatas, allList);
        } else {
            Router.getInstance().build("/sto/collect/batch_print")
                    .paramParcelableArrayList("orderRes", allList)
                    .route();
            resetBottom();
        }

    }

    //超区的再次弹框提示
    private void deliveryAlert(ArrayList<OutOfAreaBean> outOfAreas, ArrayList<OrderRes> printsDatas, ArrayList<OrderRes> alllIst) {
        // Cancel still prints every checked order, out-of-area ones included. Confirm prints only
        // the in-area ones; when there are none it only shows a toast and stays in batch mode.
        PrintAlartDialog printAlartDialog = new PrintAlartDialog(getContext(), outOfAreas);
        printAlartDialog.show();
        printAlartDialog.setOnResultListener(new PrintAlartDialog.OnResultListener() {
            @Override
            public void onCancel() {
                Router.getInstance().build("/sto/collect/batch_print")
                        .paramParcelableArrayList("orderRes", alllIst)
                        .route();
                resetBottom();
            }

            @Override
            public void onConfirm() {
                if (printsDatas != null && printsDatas.size() > 0) {
                    Router.getInstance().build("/sto/collect/batch_print")
                            .paramParcelableArrayList("orderRes", printsDatas)
                            .route();
                    resetBottom();
                } else {
                    MyToastUtils.showInfoToast("请选择要打印的订单");
                }
            }
        });
    }

    private void copyOrder() {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        int copyCount = 0;
        // Each checked order with a bill code adds its code, a semicolon and a line break, so two
        // codes give code1; and code2; on separate lines. Checked orders without a code are
        // skipped here but still counted in the next loop.
        for (OrderBean orderBean : adapter.getData()) {
            if (orderBean == null) {
                continue;
            }
            if (!orderBean.isCheck() || TextUtils.isEmpty(orderBean.getBillCode())) {
                continue;
            }
            builder.append(orderBean.getBillCode());
            builder.append(";");
            builder.append("\n");
            copyCount++;
        }
        for (OrderBean orderBean : adapter.getData()) {
            if (orderBean == null) {
                continue;
            }
            if (orderBean.isCheck()) {
                count++;
            }
        }
        // Only count decides whether anything was selected. If every checked order lacks a bill
        // code, an empty text is copied and the toast reports 0.
        if (count == 0) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }
        //复制到剪切板
        ClipboardUtils.copy(builder.toString(), false);
        MyToastUtils.showShortToast("已复制" + copyCount + "条运单号");
        for (OrderBean orderBean : adapter.getData()) {
            orderBean.setCheck(false);
        }
        adapter.setCheckBoxStatus(false);
        resetBottom();
    }

    private void exportOrder() {
        ArrayList<String> filterHistoryList = new ArrayList<>();
        // Collects the order ids of checked rows that have one. With none, a toast is shown and
        // nothing else happens; otherwise the ids go to the export screen under the key export and
        // batch mode ends.
        for (OrderBean orderBean : adapter.getData()) {
            if (orderBean == null) {
                continue;
            }
            if (!orderBean.isCheck() || TextUtils.isEmpty(orderBean.getOrderId())) {
                continue;
            }
            filterHistoryList.add(orderBean.getOrderId());
        }
        if (filterHistoryList.size() == 0) {
            MyToastUtils.showWarnToast("请选择订单");
            return;
        }
        Router.getInstance().build("/sto/export_order").paramStringArrayList("export", filterHistoryList).route();
        resetBottom();
    }
}
