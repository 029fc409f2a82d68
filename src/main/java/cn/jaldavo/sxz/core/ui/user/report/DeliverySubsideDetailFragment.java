/*
 * Shows one day's delivery-fee detail for one postman code. A header shows values taken from the
 * arguments, and below it a paged list of waybill rows is loaded from the server. newInstance
 * stores the values both in the Bundle and in static fields; init formats the header from those
 * statics and starts an auto refresh. The refresh layout then calls queryData for page 1 on
 * refresh and for the next page on load more. Replies go through getDataSucess, which replaces
 * mData on page 1 and appends on later pages; pageNum is shared by the listener, the callbacks and
 * these methods.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliverySubsideDInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class DeliverySubsideDetailFragment extends BaseFragmentBridge {
    /**
     * These are the argument keys. REPORT_DATE holds the day as yyyyMMdd text, which init parses.
     */
    public static final String REPORT_DATE = "report_date";
    public static final String REPORT_TOTAL_COUNT = "report_total_count";
    public static final String REPORT_TOTAL_WEIGHT = "report_total_weight";
    public static final String REPORT_POSTMAN_CODE = "report_postman_code";
    public static final String REPORT_SIGN_COUNT = "report_sign_count";
    User user;
    private TextView tvSignCount;
    private TextView tvCount;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvReason;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;
    List<DeliverySubsideDInfo.ListBean> mData;
    BaseQuickAdapter<DeliverySubsideDInfo.ListBean, BaseViewHolder> mAdapter;

    /**
     * The current page is 1-based. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int pageNum = 1;
    /**
     * This is the number of rows requested per page; a reply shorter than this marks the end of
     * the data.
     */
    private int pageSize = 20;

    /**
     * The request parameters are rebuilt on every queryData call.
     */
    WeakHashMap<String, String> parms;
    /**
     * These statics are written by newInstance and read by init and queryData. handleArguments
     * reloads them from this fragment's Bundle arguments.
     */
    private static final String REPORT_SETTLE_STATUS = "report_settle_status";
    private static final String REPORT_SETTLE_MODE = "report_settle_mode";
    private static String cDate;
    private static String totalCount;
    private static String totalWeight;
    private static String postmanCode;
    private static String signCount;
    private static String settleStatus;
    private static String settleMode;

    /**
     * The parameter order differs from the key order: signCount comes fourth and postmanCode last.
     * Each value goes into the Bundle and into the matching static, so the statics hold the latest
     * call's values for every instance.
     */
    public static DeliverySubsideDetailFragment newInstance(String beginDate, String totalCount, String totalWeight, String signCount, String settleStatus, String settleMode, String postmanCode) {
        Bundle args = new Bundle();
        args.putString(REPORT_DATE, beginDate);
        args.putString(REPORT_TOTAL_COUNT, totalCount);
        args.putString(REPORT_TOTAL_WEIGHT, totalWeight);
        args.putString(REPORT_POSTMAN_CODE, postmanCode);
        args.putString(REPORT_SIGN_COUNT, signCount);
        args.putString(REPORT_SETTLE_STATUS, settleStatus);
        args.putString(REPORT_SETTLE_MODE, settleMode);
        cDate = beginDate;
        DeliverySubsideDetailFragment.totalCount = totalCount;
        DeliverySubsideDetailFragment.totalWeight = totalWeight;
        DeliverySubsideDetailFragment.postmanCode = postmanCode;
        DeliverySubsideDetailFragment.signCount = signCount;
        DeliverySubsideDetailFragment.settleStatus = settleStatus;
        DeliverySubsideDetailFragment.settleMode = settleMode;
        DeliverySubsideDetailFragment fragment = new DeliverySubsideDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle args) {
        if (args == null) {
            return;
        }
        cDate = args.getString(REPORT_DATE);
        totalCount = args.getString(REPORT_TOTAL_COUNT);
        totalWeight = args.getString(REPORT_TOTAL_WEIGHT);
        postmanCode = args.getString(REPORT_POSTMAN_CODE);
        signCount = args.getString(REPORT_SIGN_COUNT);
        settleStatus = args.getString(REPORT_SETTLE_STATUS);
        settleMode = args.getString(REPORT_SETTLE_MODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subside_detail;
    }

    @Override
    public void initView(View rootView) {
        tvSignCount = rootView.findViewById(R.id.tv_sign_count);
        tvCount = rootView.findViewById(R.id.tv_count);
        tvMoney = rootView.findViewById(R.id.tv_money);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvReason = rootView.findViewById(R.id.tv_reason);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        dataView = rootView.findViewById(R.id.dataView);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // When settleStatus equals the stop literal, the date is coloured with color_ED0000, that
        // literal is appended, and a fixed reason is shown. Otherwise only the plain date is
        // shown, and a reason is set only when settleMode matches its literal.
        if(TextUtils.equals("停止结算", settleStatus)){
            tvTime.setTextColor(getResources().getColor(R.color.color_ED0000));
            // cDate is parsed with the yyyyMMdd pattern and reformatted as yyyy-MM-dd.
            tvTime.setText(DateUtils.getStringByFormat(DateUtils.getDateByFormat(cDate, "yyyyMMdd"), "yyyy-MM-dd") + " 停止结算");
            tvReason.setText("异常说明：网点连续多日余额不足，停止直达。");
        }else{
            tvTime.setText(DateUtils.getStringByFormat(DateUtils.getDateByFormat(cDate, "yyyyMMdd"), "yyyy-MM-dd"));
            if(TextUtils.equals("无票模式", settleMode))
                tvReason.setText("当前为无票模式，单日直达金额上限500元");
        }
        // The sign count passes through CommonUtils.checkIsEmpty, while the other two header
        // values are set unchanged.
        tvSignCount.setText(CommonUtils.checkIsEmpty(signCount));
        tvCount.setText(totalCount);
        tvMoney.setText(totalWeight);
        // mData is created here and again in initDataView, and the adapter is built on the second
        // list.
        mData = new ArrayList<>();
        user = LoginUserManager.getInstance().getUser();
        initDataView();
    }

    private void initDataView() {
        mData = new ArrayList<>();
        dataView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<DeliverySubsideDInfo.ListBean, BaseViewHolder>(R.layout.item_subside_detail_list, mData) {
            @Override
            protected void convert(BaseViewHolder helper, DeliverySubsideDInfo.ListBean item) {
                helper.setText(R.id.tv_waybill, item.getShipmentNo());
                helper.setText(R.id.tv_cost, item.getFee());
                helper.setText(R.id.tv_status, TextUtils.isEmpty(item.getSettleStatus()) ? "--" : item.getSettleStatus());
                // The text is set first, then setSettleStatus colours it; an empty status shows
                // "--" in color_333333.
                setSettleStatus((TextView) helper.getView(R.id.tv_status), item.getSettleStatus());
            }
        };
        dataView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page can exist only when the loaded count is a non-zero multiple of
                // pageSize. For example, 40 rows with a page size of 20 requests page 3, while 35
                // rows, or none, return without a request.
                if (mData.size() == 0 || mData.size() % pageSize != 0) {
                    // 只有size在pageSize的整数倍的时候才有可能还有下一页数据
                    return;
                } else {
                    pageNum++;
                    queryData(pageNum, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes getDataSucess replace the list
                // instead of appending to it.
                pageNum = 1;
                queryData(pageNum, pageSize);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // autoRefresh triggers onRefresh, so the first page is fetched without any user action.
        refreshLayout.autoRefresh();
    }

    /**
     * Each of the four known status literals gets its own colour resource, and the last two share
     * color_FF4D4D. Any other value, and an empty one, falls back to color_333333.
     */
    private void setSettleStatus(TextView view, String settleStatus) {
        if (!TextUtils.isEmpty(settleStatus)) {
            if (TextUtils.equals("已结算", settleStatus)) {
                view.setTextColor(getResources().getColor(R.color.color_00AD45));
            } else if (TextUtils.equals("未结算", settleStatus)) {
                view.setTextColor(getResources().getColor(R.color.color_FF6f00));
            } else if (TextUtils.equals("超额未结算", settleStatus)) {
                view.setTextColor(getResources().getColor(R.color.color_FF4D4D));
            }else if (TextUtils.equals("停止结算", settleStatus)) {
                view.setTextColor(getResources().getColor(R.color.color_FF4D4D));
            }else {
                view.setTextColor(getResources().getColor(R.color.color_333333));
            }
        } else {
            view.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    private void queryData(final int page, int pageSize) {
        parms = new WeakHashMap<>();
        // beginDate and endDate are both cDate, so the request covers that single day; page and
        // rows are sent as strings.
        parms.put("beginDate", cDate);
        parms.put("endDate", cDate);
        parms.put("postmanCode", postmanCode);
        parms.put("page", page + "");
        parms.put("rows", pageSize + "");
        Call deliverySubsideDateInfo = ApiFactory.getApiService(UserApi.class)
                .getDeliverySubsideDInfo(parms);
        HttpManager.getInstance().execute(deliverySubsideDateInfo, getRequestId(), new StoResultCallBack<DeliverySubsideDInfo>() {
            @Override
            public void success(DeliverySubsideDInfo deliverySubsideDateInfo) {
                // A null reply stops both the refresh and the load-more indicators and leaves the
                // list unchanged.
                if (deliverySubsideDateInfo != null) {
                    getDataSucess(deliverySubsideDateInfo.getList());
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Only a failed load-more that still matches the current counter rolls pageNum
                // back. For example, a failed request for page 3 leaves pageNum at 2, so the next
                // load-more asks for page 3 again; a failed refresh stays on page 1.
                if (page > 1 && pageNum == page) {
                    pageNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void getDataSucess(List<DeliverySubsideDInfo.ListBean> data) {

        // The branch depends on the current pageNum, not on the page that was requested.
        if (pageNum == 1) {
            refresh(data);
        } else {
            load(data);
        }
        // Both paths mutate mData, the list the adapter holds, so a single notify covers either
        // one.
        mAdapter.notifyDataSetChanged();
    }

    public void refresh(List<DeliverySubsideDInfo.ListBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // No-more-data is set when the first page is null, empty or shorter than pageSize. For
        // example, 12 rows with a page size of 20 sets it, while a full page of 20 clears it so
        // load more is available again.
        if (data == null || data.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            if (data.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }
        refreshLayout.finishRefresh();
    }

    public void load(List<DeliverySubsideDInfo.ListBean> data) {
        // A null or empty page ends load more with no more data. A short page appends its rows and
        // ends the same way. A full page appends its rows and leaves load more available.
        if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mData.addAll(data);
            if (data.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
