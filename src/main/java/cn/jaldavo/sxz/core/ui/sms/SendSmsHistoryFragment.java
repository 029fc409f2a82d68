/*
 * Shows one filtered tab of SMS send records as a paged, pull-to-refresh list, with a date range
 * and an optional resend bar. The status filter comes from the fragment arguments and is copied
 * into the status field in setUserVisibleHint. visibleInitData then calls refresh, which resets to
 * page 1 and calls getSendRecord; load-more raises currentPage and calls the same method, whose
 * callback replaces or appends adapter data. In the failed tab, rows carry a checked flag that
 * ll_all, the row checkboxes, refreshCount and the resend button all read and write. initView must
 * run before refresh, because refresh writes to tvCheckCount and checkbox directly.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.StoFragment;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendRecordBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SendSmsHistoryFragment extends StoFragment {

    /**
     * type为0：全部/1：成功/2:失败/3：发送中/4:运营回复
     */
    public static final String SEND_ALL = "0";
    /**
     * SEND_SUCCESS and SEND_FAIL are also compared with each record's own status in getSendInfo
     * and getColor, where a record status of "0" is shown as sending, not SEND_ING.
     */
    public static final String SEND_SUCCESS = "1";
    public static final String SEND_FAIL = "2";
    public static final String SEND_ING = "3";
    public static final String SEND_REPLY = "4";

    /**
     * newInstance stores the tab type under this key, and setUserVisibleHint copies it into
     * status.
     */
    public static final String FILTER_PARAM = "filter_param";      //筛选参数
    private RecyclerView recyclerView;
    private BaseQuickAdapter<SmsSendRecordBean.ResultsBean, BaseViewHolder> adapter;
    /**
     * Stays SEND_ALL unless the arguments carry a non-empty filter value.
     */
    private String status = SEND_ALL;  //0 全部
    private String keyWord;
    /**
     * Null or empty makes getSendRecord send today's date as startTime.
     */
    private String startDate;
    /**
     * Set once when the fragment is built, as a yyyy-MM-dd string; refreshData can overwrite it.
     */
    private String endDate = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * One-based. It is raised before each load-more request and lowered again if that request
     * fails, so it always matches the last page loaded.
     */
    private int currentPage = 1;//默认第一页
    private int pageSize = 20;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout empty;
    /**
     * Stores the latest visibility hint; visibleInitData loads data only while this is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * True only while every loaded row is checked; ll_all flips it, and refresh and refreshCount
     * recompute it.
     */
    private boolean checkAll;
    private SmoothCheckBox checkbox;
    private TextView tvCheckCount;
    private RoundText tvAllSign;
    private RelativeLayout rl_bottom;
    private boolean show = true;
    private LinearLayout ll_all;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smsrecord_history;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The status is re-read on every hint change. A missing or empty argument keeps the value
        // it already has.
        this.isVisibleToUser = isVisibleToUser;
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(FILTER_PARAM))) {
            this.status = getArguments().getString(FILTER_PARAM);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void visibleInitData() {
        // Only the visible tab reloads. The bottom select-and-resend bar appears only when the
        // filter equals SEND_FAIL.
        if (isVisibleToUser) {
            refresh();
            rl_bottom.setVisibility(TextUtils.equals(SEND_FAIL, status) ? View.VISIBLE : View.GONE);
        }
    }

    public static SendSmsHistoryFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(FILTER_PARAM, type);
        SendSmsHistoryFragment fragment = new SendSmsHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Resets paging, clears the no-more-data footer and shows zero selected before the first page
     * is fetched again. On success that page replaces the adapter data.
     */
    private void refresh() {
        currentPage = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        checkAll = false;
        tvCheckCount.setText(String.format("全选（已选%d）", 0));
        checkbox.setChecked(checkAll);
        getSendRecord();
    }

    /**
     * Builds one page request from the current filter, page number and date range, then sends it
     * through the shared HttpManager under this fragment's request id.
     */
    private void getSendRecord() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", status);
        paramMap.put("keyWord", keyWord);
        paramMap.put("current", currentPage);
        paramMap.put("pageSize", pageSize);
        paramMap.put("endTime", endDate);
        // An empty start date falls back to today, so by default the query covers today only.
        paramMap.put("startTime", TextUtils.isEmpty(startDate) ? TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd") : startDate);
        Call doQuery = ApiFactory.getApiService(SmsNoticeApi.class).getSendRecord(ReqBodyWrapper.getReqBody(paramMap));

        HttpManager.getInstance().execute(doQuery, getRequestId(), new StoResultCallBack<SmsSendRecordBean>(
                getContext() == null ? null : new CommonLoadingDialog(getContext())) {

            @Override
            public void success(SmsSendRecordBean bean) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // An empty or missing result ends load-more. The empty view replaces the list only
                // on page 1, so an empty page 3 leaves the rows from pages 1 and 2 on screen.
                if (bean == null || bean.getResults() == null || bean.getResults().size() <= 0 || adapter == null) {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (currentPage <= 1) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Page 1 replaces the rows and later pages append, which is why currentPage
                    // must be correct when the response arrives.
                    if (currentPage == 1) {
                        adapter.setNewData(bean.getResults());
                    } else {
                        adapter.addData(bean.getResults());
                    }
                    if (adapter.getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Compares the rows loaded so far with the server total. With a total of 45
                    // and a page size of 20, page 2 gives 40 rows, which is less than 45, so more
                    // can load; page 3 gives 45, so loading stops.
                    if (adapter.getData().size() < bean.getTotal()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Steps back the page number raised by onLoadMore, so the next load-more asks for
                // the same page again. Page 1 never goes below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // Same recovery as the string-code overload: roll back the page number and stop
                // both the refresh and load-more spinners.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the fetch; the failure callbacks undo this if the
                // request fails.
                currentPage++;
                getSendRecord();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.recyclerView);
        refreshLayout = parent.findViewById(R.id.refreshLayout);
        empty = parent.findViewById(R.id.empty);
        checkbox = parent.findViewById(R.id.checkbox);
        tvCheckCount = parent.findViewById(R.id.tv_check_count);
        tvAllSign = parent.findViewById(R.id.tv_all_sign);
        rl_bottom = parent.findViewById(R.id.rl_bottom);
        ll_all = parent.findViewById(R.id.ll_all);
        // The checkbox does not react to taps; only the ll_all handler and refreshCount set its
        // state.
        checkbox.setEnabled(false);
        initRecyclewView();
        initRefreshLayout();
        // Toggles every loaded row at once, so the selected count is either zero or the full
        // number of loaded rows.
        ll_all.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                List<SmsSendRecordBean.ResultsBean> records = adapter.getData();
                checkAll = !checkAll;
                for (SmsSendRecordBean.ResultsBean item : records) {
                    item.setChecked(checkAll);
                }
                adapter.notifyDataSetChanged();
                checkbox.setChecked(checkAll);
                tvCheckCount.setText(String.format("全选（已选%d）", checkAll ? records.size() : 0));
            }
        });
        // Collects the ids of checked rows. Ids pass through CommonUtils.checkIsEmpty before they
        // are sent.
        tvAllSign.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                List<SmsSendRecordBean.ResultsBean> records = adapter.getData();
                List<String> ids = new ArrayList<>();
                for (SmsSendRecordBean.ResultsBean item : records) {
                    if (item.isChecked()) {
                        ids.add(CommonUtils.checkIsEmpty(item.getId()));
                    }
                }
                // Nothing is sent when no row is checked; a toast asks the user to select first.
                if (ids.size() == 0) {
                    MyToastUtils.showInfoToast("请先选择");
                    return;
                }
                reSendMessageByRecordId(ids);
            }
        });
    }

    /**
     * Sends the chosen record ids in one request. On success it calls refresh, which reloads page
     * 1 and resets the selection display.
     */
    private void reSendMessageByRecordId(List<String> ids) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("recordIdList", ids);
        Call doQuery = ApiFactory.getApiService(SmsNoticeApi.class).reSendMessageByRecordId(ReqBodyWrapper.getReqBody(paramMap));
        HttpManager.getInstance().execute(doQuery, getRequestId(), new StoResultCallBack<Object>(
                new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object object) {
                MyToastUtils.showSuccessToast("发送成功");
                refresh();
            }
        });
    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(1)));
        // Binds one record per row. setGone in this adapter library shows the view when its flag
        // is true, so each optional field is shown only when it has a value.
        adapter = new BaseQuickAdapter<SmsSendRecordBean.ResultsBean, BaseViewHolder>(R.layout.item_smsrecord_history) {
            @Override
            protected void convert(BaseViewHolder helper, SmsSendRecordBean.ResultsBean item) {
                helper.setGone(R.id.tvMobile, !TextUtils.isEmpty(item.getMobile()))
                        .setText(R.id.tvMobile, CommonUtils.checkIsEmpty(item.getMobile()))
                        .setText(R.id.tvCode, CommonUtils.checkIsEmpty(item.getNo()))
                        .setText(R.id.tvTime, CommonUtils.checkIsEmpty(item.getSendTime()))
                        .setText(R.id.tvType, getType(item.getSendType()))
                        .setGone(R.id.tvType, !TextUtils.isEmpty(getType(item.getSendType())))
                        .setText(R.id.tvSendInfo, getSendInfo(item))
                        .setGone(R.id.tvSmsCount, !TextUtils.isEmpty(item.getMessageCount()))
                        .setText(R.id.tvSmsCount, CommonUtils.checkIsEmpty(item.getMessageCount()))
                        .setGone(R.id.flCheck, TextUtils.equals(SEND_FAIL, status))
                        .setText(R.id.tvWayBillNo, "单号： " + CommonUtils.checkIsEmpty(item.getMailNo()));
                RoundTextView tvStatus = helper.getView(R.id.tvStatus);
                helper.setText(R.id.tvContent, CommonUtils.checkIsEmpty(item.getSendContent()));
                TextView tvContent = helper.getView(R.id.tvContent);
                // From here on this local record status hides the status field for the rest of
                // convert.
                String status = item.getStatus();
                // getColor always returns a parseable hex string, so parseColor gets a valid value
                // even for an unknown status.
                tvStatus.setSolidColor(Color.parseColor(getColor(status)));
                // The check image is drawn from the item's flag on every bind, so recycled views
                // show the right state.
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.check, R.mipmap.checkbox_pressed);
                } else {
                    helper.setBackgroundRes(R.id.check, R.mipmap.checkbox_normal);
                }
                helper.getView(R.id.tvWayBillNo).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (TextUtils.isEmpty(item.getMailNo())) {
                            MyToastUtils.showSuccessToast("单号为空，不能复制");
                        } else {
                            ClipboardManager myClipboard = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            myClipboard.setText(CommonUtils.checkIsEmpty(item.getMailNo()));
                            MyToastUtils.showSuccessToast("单号复制成功");
                        }
                        // The long click is reported as not consumed.
                        return false;
                    }
                });
                helper.getView(R.id.tvMobile).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (TextUtils.isEmpty(item.getMobile())) {
                            MyToastUtils.showSuccessToast("手机号为空，不能复制");
                        } else {
                            ClipboardManager myClipboard = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            myClipboard.setText(CommonUtils.checkIsEmpty(item.getMobile()));
                            MyToastUtils.showSuccessToast("手机号复制成功");
                        }
                        return false;
                    }
                });
                // Flips this row's flag, redraws the list so its image updates, then recounts the
                // selection.
                helper.getView(R.id.flCheck).setOnClickListener(v -> {
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                    refreshCount();
                });
                helper.getView(R.id.imgCall).setOnClickListener(v -> {
                    // Opens the phone route with this row's waybill number and mobile as string
                    // parameters.
                    Router.getInstance().build("/sto/net/phone")
                            .paramString("waybillNo", item.getMailNo())
                            .paramString("mobile", item.getMobile())
                            .route();

                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Counts the checked rows among those loaded. For example, with 20 rows and 20 checked,
     * checkAll becomes true; with 19 checked, it is false and the label shows 19. An empty list
     * leaves the label and flag unchanged.
     */
    private void refreshCount() {
        if (adapter == null) {
            return;
        }
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            List<SmsSendRecordBean.ResultsBean> records = adapter.getData();
            int count = 0;
            for (SmsSendRecordBean.ResultsBean item : records) {
                if (item.isChecked()) {
                    count++;
                }
            }
            // Needs at least one checked row, so an all-unchecked list never counts as select-all.
            checkAll = count != 0 && count == records.size();
            tvCheckCount.setText(String.format("全选（已选%d）", count));
            checkbox.setChecked(count != 0 && count == records.size());
        }
    }

    /**
     * Builds the status line for a row: "0" shows as sending, SEND_SUCCESS as a fixed success
     * text, SEND_FAIL as the server's failure reason, and any other status as empty text.
     */
    private String getSendInfo(SmsSendRecordBean.ResultsBean item) {
        String status = item.getStatus();
        if (TextUtils.equals("0", status)) {
            return "发送中";
        } else if (TextUtils.equals(SEND_SUCCESS, status)) {
            return "成功发送1条";
        } else if (TextUtils.equals(SEND_FAIL, status)) {
            return CommonUtils.checkIsEmpty(item.getFailReason());
        } else {
            return "";
        }
    }

    /**
     * "0" and SEND_FAIL each get their own color. SEND_SUCCESS and every other status share one
     * color.
     */
    private String getColor(String status) {
        if (TextUtils.equals("0", status)) {
            return "#F59B00";
        } else if (TextUtils.equals(SEND_SUCCESS, status)) {
            return "#00AD45";
        } else if (TextUtils.equals(SEND_FAIL, status)) {
            return "#ED0000";
        } else {
            return "#00AD45";
        }
    }

    /**
     * Only send types "1" and "2" get a label; any other value returns an empty string, which
     * hides tvType in convert.
     */
    private String getType(String sendType) {
        if (TextUtils.equals("1", sendType)) {
            return "短信";
        } else if (TextUtils.equals("2", sendType)) {
            return "云呼";
        } else {
            return "";
        }
    }

    /**
     * Stores the date range. The list reloads at once only when isSearch is true; otherwise the
     * new range is used on the next refresh or page load.
     */
    public void refreshData(String startDate, String endDate, boolean isSearch) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (isSearch) {
            refresh();
        }
    }

}
