/*
 * Lists the logged-in user's call records page by page and routes a tapped entry to a detail page.
 * The query is held in three shared fields: searchText, billCode and pageNum. Each trigger (first
 * load, the IME search action, clearing the box, a scan result, pull-to-refresh and load-more)
 * sets these fields and then calls getCallList. getCallList sends them with the user's code and
 * pageSize. Page 1 replaces the adapter's list and later pages are appended. searchText and
 * billCode are used one at a time: a typed search clears billCode, and a scan sets billCode and
 * clears searchText.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallListRes;
import cn.jaldavo.sxz.core.bean.HelpLabelName;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 通话记录列表
 */
public class SafeCallRecordsActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Passed as the first argument of the HelpLabelName that opens the business help page.
     */
    public static final int BUSINESS = 0;

    ImageView toolbarIcon;
    RelativeLayout toolbarBack;
    TextView toolbarTitle;
    ImageView ivRightIcon;
    TextView tvRightBtn;
    RelativeLayout toolbarRight;
    Toolbar toolbar;

    ClearEditText etSearch;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView ivScan;

    private BaseQuickAdapter<CallListRes, BaseViewHolder> adpter;
    /**
     * Request code given to the scan route; onActivityResult handles only results that carry it.
     */
    private static final int WAYBILLNO = 100;
    /**
     * One-based page index. Load-more increments it, a failed load-more decrements it again, and
     * every new query resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Number of rows asked for per page; also the threshold that decides whether more pages may
     * exist.
     */
    private int pageSize = 20;
    private String searchText = "";
    private String billCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_call_records;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        setOnClick();
        initRecyclerView();
        initRefreshLayout();

        // First load with empty searchText and billCode, so the unfiltered list is fetched.
        getCallList();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = CommonUtils.getTextString(etSearch);
                    billCode = "";
                    pageNum = 1;
                    getCallList();
                    return true;
                }
                return false;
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
                // Clearing the box resets the filters and reloads page 1. Typing does not query
                // until the search action fires.
                if (s == null || s.length() <= 0) {
                    searchText = "";
                    billCode = "";
                    pageNum = 1;
                    getCallList();
                }
            }
        });
        ivRightIcon.setBackgroundResource(R.mipmap.question_sign_copy23x);
        ivRightIcon.setVisibility(View.VISIBLE);
        KeyboardUtils.close(this,etSearch);
    }

    private void initView() {
        toolbarIcon = findViewById(R.id.toolbarIcon);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ivRightIcon = findViewById(R.id.iv_rightIcon);
        tvRightBtn = findViewById(R.id.tv_rightBtn);
        toolbarRight = findViewById(R.id.toolbar_right);
        toolbar = findViewById(R.id.toolbar);

        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivScan = findViewById(R.id.iv_scan);

        toolbarTitle.setText("通话记录列表");
        toolbarRight.setVisibility(View.GONE);
    }

    private void setOnClick() {
        ivScan.setOnClickListener(this);
        toolbarRight.setOnClickListener(this);
        toolbarIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a result is used only when it is RESULT_OK and it answers the
        // scan request.
        if (resultCode == Activity.RESULT_OK && requestCode == WAYBILLNO) {
            if (data == null) {
                return;
            }
            String scanText = CommonUtils.checkIsEmpty(data.getStringExtra("scan_result_data"));
            if (TextUtils.isEmpty(scanText)) {
                return;
            }
            // Setting non-empty text does not trigger the watcher's reload, which acts only on
            // empty text, so the single query below is the only one.
            etSearch.setText(scanText);
            billCode = scanText;
            searchText = "";
            pageNum = 1;
            getCallList();
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFailure rolls it back so the next
                // attempt asks for the same page.
                pageNum++;
                getCallList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getCallList();
            }
        });
    }

    private void getCallList() {
        User currentUser = LoginUserManager.getInstance().getUser();

        // Without a logged-in user no request is sent.
        if (currentUser == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("empCode", currentUser.getCode());
        map.put("searchText", searchText);
        map.put("billCode", billCode);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        Call<HttpResult<List<CallListRes>>> call = ApiFactory.getApiService(BusinessApi.class).getCallList(map);
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBackWithLoading<HttpResult<List<CallListRes>>>(new CommonLoadingDialog(SafeCallRecordsActivity.this, "加载中...")) {
            @Override
            public void onSuccess(HttpResult<List<CallListRes>> result) {
                // The refresh indicator is stopped before the null check, so it also stops on an
                // empty response.
                refreshLayout.finishRefresh();
                if (result == null || result.data == null) {
                    return;
                }

                // With pageSize 20, a reply of 13 rows marks the last page and disables load-more.
                // A reply of exactly 20 keeps load-more on, and if the next page returns 0 rows,
                // that reply marks the end.
                if (result.data.size() < pageSize) {
                    if (result != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (result != null) {
                        refreshLayout.finishLoadMore();
                    }
                }

                // pageNum is read when the response arrives, so page 1 (initial load, refresh, a
                // search or a scan) replaces the list and any later page is appended.
                if (pageNum == 1) {//刷新
                    adpter.setNewData(result.data);
                } else {//加载更多
                    adpter.addData(result.data);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Undoes the load-more increment; page 1 is never lowered below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                MyToastUtils.showErrorToast(msg);
            }
        });

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new BaseQuickAdapter<CallListRes, BaseViewHolder>(R.layout.item_safe_call_records) {
            @Override
            protected void convert(final BaseViewHolder helper, final CallListRes item) {
                // callType "0" shows the bill code and hides the iv_send icon. Any other value,
                // null included, shows the order number and shows the icon.
                helper.setText(R.id.tv_name, item.getCalledName());
                helper.setText(R.id.tv_time, item.getCalledTimeStr());
                if (TextUtils.equals("0", item.getCallType())){
                    helper.getView(R.id.iv_send).setVisibility(View.GONE);
                    helper.setText(R.id.tv_number, "运单号："+CommonUtils.checkIsEmpty(item.getBillCode()));//运单号
                }else {
                    helper.getView(R.id.iv_send).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_number, "订单号："+CommonUtils.checkIsEmpty(item.getOrderNo()));//订单号
                }
                // Any status other than "1", null included, shows the failure label and the red
                // name.
                helper.getView(R.id.tv_access_failure).setVisibility(TextUtils.equals(item.getStatus(), "1")?View.GONE:View.VISIBLE);
                helper.setTextColor(R.id.tv_name, CommonUtils.getColor(TextUtils.equals(item.getStatus(), "1")?R.color.color_333333:R.color.color_FF4D4D));//接通是黑色，未接通是红色
                // The icon is hidden only when callDirection is "1".
                helper.setVisible(R.id.icon,TextUtils.equals(item.getCallDirection(), "1")?false:true);
            }
        };

        recyclerView.setAdapter(adpter);
        View noDataView = View.inflate(SafeCallRecordsActivity.this, R.layout.no_view_data_layout, null);
        adpter.setEmptyView(noDataView);
        adpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the end of the data, so a tap on a row that no
                // longer exists is ignored.
                if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position) {
                    return;
                }

                // Only the record id is passed, under "id".
                Router.getInstance().build("/sto/call_detail").
                        paramString("id",
                                adpter.getData().get(position).getId()).
                        route();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_scan) {// 扫描运单号
            // The scan route is opened only after goToScanUiAct reports the permissions granted.
            // The route is started with WAYBILLNO, so the scanned text comes back through
            // onActivityResult.
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permissions) {
                    Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                }
            });
        }else if (v.getId() == R.id.toolbar_right) {//点击问号
            // Opens the help page with a business label built from BUSINESS and these fixed
            // strings, passed as a Parcelable under "LabelName".
            HelpLabelName labelName = new HelpLabelName(BUSINESS,"业务相关 ","business","扫描、打印、拦截件");
            Router.getInstance().build("/sto/setting/biz_help").paramParcelable("LabelName",labelName).route();
        } else if (v.getId() == R.id.toolbarIcon) {
            finish();
        }
    }
}
