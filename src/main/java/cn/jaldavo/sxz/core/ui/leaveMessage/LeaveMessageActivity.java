/*
 * Shows the logged-in user's leave messages as a paged list, split into received and sent tabs and
 * narrowed by a filter dialog. init calls initView, which builds the tabs, list and dialog, loads
 * the message types into the dialog and fetches the first page. Tab changes, filter choices and
 * pull-to-refresh reset mPageNo to 1 before calling getData. Load-more increments mPageNo instead.
 * getData reads the shared filter fields and either replaces or extends mListData, which the
 * adapter displays. The scan button opens a scanner whose result comes back in onActivityResult,
 * is checked as a waybill number and is opened in search.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LeaveMessagListBean;
import cn.jaldavo.sxz.core.bean.LeaveMessagListInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessageTypeInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.DividerItemDecoration;
import cn.jaldavo.sxz.core.view.dialog.LeaveMessageFilterDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The activity is itself the listener for tab, click, filter-dialog and refresh/load-more events,
 * and each of them ends up in getData.
 */
public class LeaveMessageActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, LeaveMessageFilterDialog.onSelectListener, OnRefreshLoadMoreListener {


    private LinearLayout mLlFilter;
    private TextView mTvSearch;
    private ImageView mIvScan;
    private RecyclerView mRecyclerView;
    private QMUIRoundButton mBtnAdd;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Tab labels in index order, so tab position 0 or 1 is sent directly as mTypeIndex. After each
     * successful load, the selected tab's label is rewritten with the total count appended.
     */
    private String[] subTitle = {"收到留言", "发出留言"};
    private int mTypeIndex = 0; // 0代表已收留言，1代表已发出留言
    /**
     * Filter values sent with every list request; they keep these initial values until the
     * dialog's onSelect replaces them.
     */
    private String mReplyStatus = "1";
    private String mReplyType = "";
    private String mStartTime = "";
    private String mEndTime = "";
    private int mPageSize = 30;
    /**
     * 1-based page counter; mPageSize fixes each page at 30 rows.
     */
    private int mPageNo = 1;

    /**
     * The adapter is built on this same list, so click positions index it directly.
     */
    private List<LeaveMessagListInfo> mListData = new ArrayList<>();
    private BaseQuickAdapter<LeaveMessagListInfo, BaseViewHolder> mAdapter;
    private TabLayout mTabSegment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_leave_message;
    }

    private void initView() {
        mTabSegment = findViewById(R.id.sto_scan_tab_segment);
        mLlFilter = findViewById(R.id.ll_filter);
        mTvSearch = findViewById(R.id.tv_search);
        mIvScan = findViewById(R.id.iv_scan);
        mRecyclerView = findViewById(R.id.recyclerView);
        mBtnAdd = findViewById(R.id.btn_add);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        findViewById(R.id.ll_filter).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        // initTab registers the tab listener only after all tabs exist, so selecting the first tab
        // during setup does not trigger a load; the explicit getData below does the first load.
        initTab();
        initRecyclerView();

        mDialog = new LeaveMessageFilterDialog(LeaveMessageActivity.this);
        mDialog.setOnSelectListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        getLyTypeData();
        getData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(LeaveMessageActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(LeaveMessageActivity.this, 1));

        mAdapter = new BaseQuickAdapter<LeaveMessagListInfo, BaseViewHolder>(R.layout.item_leave_mesage, mListData) {

            @Override
            protected void convert(BaseViewHolder helper, LeaveMessagListInfo item) {
                helper.setImageResource(R.id.iv_icon, LeaveMessageHelper.getIcon(item.getMessageTypeId()));
                helper.setText(R.id.tv_waybill, item.getBillCode());
                helper.setText(R.id.tv_thema, item.getTheme());
                helper.setText(R.id.tv_detail, item.getDescribe());

                // Status "1" shows as unreplied in blue; any other value, null included, shows as
                // replied in grey.
                if (TextUtils.equals(item.getStatus(), "1")) {
                    helper.setText(R.id.tv_status, "[未回复]");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#188EF5"));
                } else {
                    helper.setText(R.id.tv_status, "[已回复]");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#9C9EB9"));
                }

                // createOn is parsed with the full date-time pattern and shown as month-day only.
                helper.setText(R.id.tv_time, DateUtils.getStringByFormat(DateUtils.getDateByFormat(item.getCreateOn(), "yyyy-MM-dd HH:mm:ss"), "MM-dd"));
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String messageId = mListData.get(position).getMessageId();
                Router.getInstance().build("/sto/leave_message/detail")
                        .paramString("messageId", messageId)
                        .route();
            }
        });
    }

    private void getLyTypeData() {
        Call lyType = ApiFactory.getApiService(UserApi.class).getLYType("shenxingzheApp");
        HttpManager.getInstance().execute(lyType, new StoResultCallBack<List<LeaveMessageTypeInfo>>() {
            @Override
            public void success(List<LeaveMessageTypeInfo> leaveMessageTypeInfos) {
                // A type-less "全部" entry is put first only when the server returns at least one
                // type. A null or empty list reaches the dialog unchanged.
                if (leaveMessageTypeInfos != null && leaveMessageTypeInfos.size() > 0) {
                    LeaveMessageTypeInfo info = new LeaveMessageTypeInfo();
                    info.setMessageTypeName("全部");
                    leaveMessageTypeInfos.add(0, info);
                }
                mDialog.setTypeData(leaveMessageTypeInfos);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }

    private void initTab() {
        for (int i = 0; i < subTitle.length; i++) {
            createTabItem(i);
        }

        mTabSegment.addOnTabSelectedListener(this);
    }

    private void createTabItem(int index) {
        TabLayout.Tab item = mTabSegment.newTab();
        item.setText(subTitle[index]);
        mTabSegment.addTab(item);
        // Re-selects the first tab after each add. No listener is attached yet, so this only sets
        // the initial selection.
        mTabSegment.getTabAt(0).select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switching tabs restarts at page 1, so success clears the list instead of appending the
        // other tab's rows.
        mTypeIndex = tab.getPosition();
        mPageNo = 1;
        getData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        // Detaches the listener before teardown so tab callbacks cannot start a request on a
        // destroyed activity.
        mTabSegment.removeOnTabSelectedListener(this);
        super.onDestroy();
    }

    LeaveMessageFilterDialog mDialog;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // mDialog is null until initView creates it, hence the guard.
        if (id == R.id.ll_filter) {
            if (mDialog != null) {
                mDialog.show();
            }
        } else if (id == R.id.tv_search) {
            Router.getInstance().build("/sto/leave_message/search").route();

        } else if (id == R.id.iv_scan) {
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> successList) {
                    // The request code is WAYBILLNO, so the scan result comes back through
                    // onActivityResult.
                    Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                }
            });
        } else if (id == R.id.btn_add) {
            Router.getInstance().build("/sto/leave_message/add").route();

        }
    }

    @Override
    public void onSelect(String replyStatus, String msgType, String startTime, String endTime) {
        // Any new filter restarts paging; success then clears the list instead of appending.
        mPageNo = 1;
        mReplyStatus = replyStatus;
        mReplyType = msgType;
        mStartTime = startTime;
        mEndTime = endTime;
        getData();
    }

    private void getData() {
        User user = LoginUserManager.getInstance().getUser();
        // Without a logged-in user nothing is requested, and the refresh indicator is not finished
        // here.
        if (user == null) {
            return;
        }

        // mTypeIndex selects received (0) or sent (1). The "2" and "desc" arguments are fixed for
        // every request.
        Call lyList = ApiFactory.getApiService(UserApi.class).getLYList(
                "shenxingzheApp",
                mTypeIndex,
                user.getId(),
                mReplyStatus,
                "2",
                mStartTime,
                mEndTime,
                mPageSize,
                mPageNo,
                "desc",
                mReplyType
        );

        // Captures the page this request asked for, so a failure can tell whether mPageNo has
        // moved on since.
        final int requestedPageNo = mPageNo;
        HttpManager.getInstance().execute(lyList, new StoResultCallBack<LeaveMessagListBean>(new CommonLoadingDialog(LeaveMessageActivity.this)) {
            @Override
            public void success(LeaveMessagListBean leaveMessagListBean) {
                // Page 1 replaces the list and any later page appends to it. The check reads
                // mPageNo as it is when the response arrives.
                if (mPageNo == 1) {
                    mListData.clear();
                }
                mListData.addAll(leaveMessagListBean.getList());
                mAdapter.setNewData(mListData);
                // Both indicators are finished because the same callback serves refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                //设置标题
                if (mTypeIndex == 0) {
                    // Only the currently selected tab's label gets the new total; the other keeps
                    // its last text.
                    mTabSegment.getTabAt(0).setText(String.format("收到留言 %s", leaveMessagListBean.getTotal()));
                } else {
                    mTabSegment.getTabAt(1).setText(String.format("发出留言 %s", leaveMessagListBean.getTotal()));
                }
            }

            @Override
            public void onFailure(String subCode, String subMessage) {
                super.onFailure(subCode, subMessage);
                // A failed load-more steps the counter back so the next load-more retries the same
                // page. Example: page 3 fails while mPageNo is still 3, so it returns to 2. If a
                // refresh has already reset mPageNo to 1, it is left alone, and a failed page 1
                // never goes below 1.
                if (requestedPageNo > 1 && mPageNo == requestedPageNo) {
                    mPageNo--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before requesting; onFailure undoes this if the page cannot be loaded.
        mPageNo++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageNo = 1;
        getData();
    }

    private static final int WAYBILLNO = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before the request code is checked, so data is
        // only read for successful returns.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case WAYBILLNO:
                String waybillNumber = data.getStringExtra("scan_result_data");
                // An empty scan result ends handling silently, with no toast.
                if (TextUtils.isEmpty(waybillNumber)) {
                    return;
                }
                // Only codes that ScanRuleManager accepts as waybill numbers open the search
                // screen with waybillNo preset; anything else gets a warning toast.
                if (ScanRuleManager.getInstance().isWaybillCode(waybillNumber)) {
                    Router.getInstance().build("/sto/leave_message/search")
                            .paramString("waybillNo", waybillNumber)
                            .route();

                } else {
                    MyToastUtils.showWarnToast("请输入正确的运单号");

                }
                break;
        }
    }


}
