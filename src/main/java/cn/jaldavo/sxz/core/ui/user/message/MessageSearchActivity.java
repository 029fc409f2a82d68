/*
 * Searches leave messages by waybill number and shows both the matching messages and a short list
 * of recent searches. On start it reads an optional "waybillNo" extra, binds the views, builds the
 * result and history lists, and loads saved history. If the extra was given, it searches at once.
 * A search can start from the search button, the keyboard search action, a history tap or a scan
 * result. Each path ends in getWordSeach, which checks the input, records it in history, queries
 * UserApi.searchLYList and replaces the result list. Focus on the search field switches between
 * the history panel and the result panel.
 */
package cn.jaldavo.sxz.core.ui.user.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LeaveMessagListBean;
import cn.jaldavo.sxz.core.bean.LeaveMessagListInfo;
import cn.jaldavo.sxz.core.bean.SearchHistoryBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.leaveMessage.LeaveMessageHelper;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.DividerItemDecoration;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessageSearchActivity extends SxzCoreThemeActivity {

    EditText etSearch;
    LinearLayout topSearchLayout;
    RecyclerView dataView;
    LinearLayout llHistory;
    TextView tvClearHistory;
    RecyclerView recyclerHistory;

    SmartRefreshLayout refreshLayout;
    /**
     * Holds the number from the launch extra or from the latest scan result, and is used only to
     * prefill the search field.
     */
    String waybillNo;
    RelativeLayout clearAction;
    TextView tvSearchAction;
    RelativeLayout scanAction;
    private BaseQuickAdapter<LeaveMessagListInfo, BaseViewHolder> mAdapter;
    /**
     * Backs mAdapter and is refilled in place on each successful search, so the adapter and the
     * item click handler always read the same list.
     */
    private List<LeaveMessagListInfo> mListData = new ArrayList<>();
    /**
     * Newest-first list of at most five entries, mirrored into storage under "history_search_ly".
     */
    List<SearchHistoryBean> mHistory = new ArrayList<>();
    BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> mHistoryAdapter;

    /**
     * Request code for the scan screen, matched again in onActivityResult.
     */
    public static final int SCAN_WAYBILL_NO = 1100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_search;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Defaults to an empty string, so a missing extra skips the automatic search below.
        waybillNo = new BundleWarp(getIntent()).getString("waybillNo", "");
        initView();
        // Must run before getHistoryData, because that method calls setNewData on mHistoryAdapter,
        // which is only created here.
        initDataView();
        getHistoryData();

        if (!TextUtils.isEmpty(waybillNo)) {
            etSearch.setText(waybillNo);
            // Puts the cursor at the end of the prefilled number.
            etSearch.setSelection(waybillNo.length());
            getWordSeach();
        }
    }


    /**
     * Appends the stored entries to mHistory, which is still empty because this runs only from
     * init; a missing or empty value leaves the history list empty.
     */
    private void getHistoryData() {
        SPUtils instance = SPUtils.getInstance(getApplicationContext());
        String json = instance.getString("history_search_ly");
        if (!TextUtils.isEmpty(json)) {
            mHistory.addAll(JSONObject.parseArray(json, SearchHistoryBean.class));
            mHistoryAdapter.setNewData(mHistory);
        }
    }

    @Override
    public void setListener() {
        // Setting empty text fires the TextWatcher below, which hides this clear button again.
        clearAction.setOnClickListener(v -> etSearch.setText(""));
        tvSearchAction.setOnClickListener(v -> {
            // Dropping focus first makes the focus listener hide history and show the result panel
            // before results arrive.
            etSearch.clearFocus();
            getWordSeach();
        });
        scanAction.setOnClickListener(v -> {
            // Ignores rapid repeat taps so the scan screen is not opened twice.
            if (!ViewClickUtils.isFastClick()) {
                StatisticUtils.clickStatistic("btn_x_scan");
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> deniedPermissions) {
                        //跳入扫码页面
                        Router.getInstance().build("/sto/input/scan").route(getContext(), SCAN_WAYBILL_NO, null);
                    }
                });
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared after routing so the result panel, not history, shows when the
                // user returns.
                Router.getInstance().build("/sto/leave_message/add").route();
                etSearch.clearFocus();
            }
        });

        tvClearHistory.setOnClickListener(v -> {
            // With no history there is nothing to clear, so no dialog is shown.
            if (mHistory.size() == 0) {
                return;
            }
            CommonAlertDialogUtils.showCommonAlertDialog(this,
                    "确认清空历史记录",
                    "系统将清除最近五条历史记录", "清空", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // Removes the stored key and the in-memory list together, so the next
                            // launch also starts with an empty history.
                            SPUtils.getInstance(getApplicationContext()).remove("history_search_ly");
                            mHistory.clear();
                            mHistoryAdapter.setNewData(mHistory);
                            etSearch.clearFocus();
                            dialog.dismiss();
                        }
                    }, "取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
        });

        etSearch.setOnEditorActionListener((v, idx, event) -> {
            if (idx == EditorInfo.IME_ACTION_SEARCH) {
                etSearch.clearFocus();
                getWordSeach();
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field has text.
                clearAction.setVisibility(TextUtils.isEmpty(etSearch.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the history panel in place of the results; losing focus does the
                // reverse.
                if (hasFocus) {
                    llHistory.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    llHistory.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SCAN_WAYBILL_NO) {
            if (null == data) {
                return;
            }

            // If the scan returns no value, waybillNo becomes null and the field keeps its old
            // text, which the search below then uses.
            waybillNo = data.getStringExtra("scan_result_data");

            if (waybillNo != null) {
                etSearch.setText(waybillNo);
            }

            // Searches whatever the field now holds, so its length check decides whether a request
            // is sent.
            getWordSeach();
        }
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search);
        topSearchLayout = findViewById(R.id.top_search_layout);
        dataView = findViewById(R.id.dataView);
        refreshLayout = findViewById(R.id.refreshLayout);
        clearAction = (RelativeLayout) findViewById(R.id.clearAction);
        tvSearchAction = (TextView) findViewById(R.id.tvSearchAction);
        scanAction = (RelativeLayout) findViewById(R.id.scanAction);
        llHistory = (LinearLayout) findViewById(R.id.ll_histroy);
        tvClearHistory = (TextView) findViewById(R.id.tv_cleat_history);
        recyclerHistory = (RecyclerView) findViewById(R.id.recycler_histroy);
    }

    private void initDataView() {
        dataView.setLayoutManager(new LinearLayoutManager(this));
        dataView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerHistory.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new BaseQuickAdapter<LeaveMessagListInfo, BaseViewHolder>
                (R.layout.item_leave_mesage, mListData) {
            @Override
            protected void convert(BaseViewHolder helper, LeaveMessagListInfo info) {
                helper.setImageResource(R.id.iv_icon, LeaveMessageHelper.getIcon
                        (info.getMessageTypeId()));
                helper.setText(R.id.tv_waybill, info.getBillCode());
                helper.setText(R.id.tv_thema, info.getTheme());
                helper.setText(R.id.tv_detail, info.getDescribe());
                // Only status "1" is labelled unreplied; any other value, including null, is
                // labelled replied, since TextUtils.equals does not throw on null.
                if (TextUtils.equals(info.getStatus(), "1")) {
                    helper.setText(R.id.tv_status, "[未回复]");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#188EF5"));
                } else {
                    helper.setText(R.id.tv_status, "[已回复]");
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#9C9EB9"));
                }
                // Parses the full creation timestamp and shows only its month and day.
                helper.setText(R.id.tv_time, DateUtils.getStringByFormat(DateUtils
                        .getDateByFormat(info.getCreateOn(), "yyyy-MM-dd HH:mm:ss"), "MM-dd"));
            }
        };
        // Shown whenever mListData is empty, including before the first search.
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mListData directly, because it is the adapter's backing
                // list.
                String messageId = mListData.get(position).getMessageId();
                Router.getInstance().build("/sto/leave_message/detail").paramString("messageId",
                        messageId).route();
            }
        });
        dataView.setAdapter(mAdapter);

        // Created without data; entries arrive through setNewData from getHistoryData and
        // saveHistory.
        mHistoryAdapter = new BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>
                (R.layout.item_search_ly_history) {

            @Override
            protected void convert(BaseViewHolder helper, SearchHistoryBean item) {
                helper.setText(R.id.tv_time, item.getTime());
                helper.setText(R.id.tv_waybill, item.getWaybillNo());
            }
        };
        recyclerHistory.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing focus before setting the text keeps the result panel visible while the
                // search runs.
                etSearch.clearFocus();
                String no = mHistoryAdapter.getData().get(position).getWaybillNo();
                etSearch.setText(no);
                getWordSeach();
            }
        });
    }

    private void getWordSeach() {
        // Rejects empty input or input shorter than 12 characters, counted before trimming. For
        // example, 11 characters show the error toast and return, with no history entry and no
        // request.
        if (TextUtils.isEmpty(etSearch.getText()) || etSearch.getText().toString().length()
                < 12) {
            MyToastUtils.showErrorToast("请输入正确运单号");
            return;
        }

        // History is saved before the request, so a search that fails or finds nothing is still
        // recorded.
        saveHistory(etSearch.getText().toString().trim());

        Call searchLYList = ApiFactory
                .getApiService(UserApi.class)
                .searchLYList("shenxingzheApp", etSearch.getText().toString().trim());
        // A new loading dialog is handed to the callback for each search.
        HttpManager.getInstance().execute(searchLYList, new StoResultCallBack<LeaveMessagListBean>
                (new CommonLoadingDialog(this)) {
            @Override
            public void success(LeaveMessagListBean result) {
                // A null result or a null list leaves the previous results on screen unchanged.
                if (result != null) {
                    if (result.getList() != null) {
                        // Clearing and refilling keeps the same list instance that mAdapter and
                        // the item click listener hold.
                        mListData.clear();
                        mListData.addAll(result.getList());
                        mAdapter.setNewData(mListData);
                    }
                }
            }
        });

    }

    /**
     * Builds an entry stamped with today's date. The duplicate check relies on SearchHistoryBean's
     * equality, so a matching entry returns early and keeps its old position instead of moving to
     * the front.
     */
    private void saveHistory(String waybillNo) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setTime(DateUtils.getCurrentDate("yyyy-MM-dd"));
        bean.setWaybillNo(waybillNo);
        if (mHistory.contains(bean)) {
            return;
        }

        // keep at most five entries, newest first
        if (mHistory.size() >= 5) {
            // With five entries already, the last and oldest one is dropped before the new one
            // goes to the front. After six distinct searches, only the latest five remain.
            mHistory.remove(mHistory.size() - 1);
        }
        mHistory.add(0, bean);

        mHistoryAdapter.setNewData(mHistory);

        // Rewrites the whole list as JSON under the same key that getHistoryData reads on the next
        // launch.
        SPUtils.getInstance(getApplicationContext()).put("history_search_ly", JSONObject.toJSONString(mHistory));
    }
}
