/*
 * Shows the logged-in courier's receipt records (BottomSheet) for a chosen date range, loaded from
 * BottomSheetApi 20 per page into a list with load-more paging. init sets today's range, builds
 * the adapter and asks for page 1. The date picker and load-more listener change startDate,
 * endDate and pageNum, then call getData again. All of these share the sheets list that the
 * adapter draws. Tapping a row asks the server for that waybill's images and opens either a
 * single-record detail screen or a multi-image preview.
 */
package cn.jaldavo.sxz.core.ui.query.sheet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BottomSheet;
import cn.jaldavo.sxz.core.bean.BottomSheetQuery;
import cn.jaldavo.sxz.core.engine.service.BottomSheetApi;
import cn.jaldavo.sxz.core.ui.ImageListPreviewActivity;
import cn.jaldavo.sxz.core.view.RangeTimeView;
import cn.jaldavo.sxz.core.view.pop.BottomSheetSelectTimePop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class NormalReceiptFragment extends BaseFragment {

    public static NormalReceiptFragment newInstance() {
        return new NormalReceiptFragment();
    }

    /**
     * Read once when the fragment is built; if it is null, getData and queryTraceImage return
     * without sending any request, so the list stays empty.
     */
    private User user = LoginUserManager.getInstance().getUser();
    private LinearLayout llData;
    private TextView tvSelectTime;
    private RecyclerView rv;
    private LinearLayout llEmpty;
    private SmartRefreshLayout refreshLayout;
    /**
     * Only the date part is kept (the text before the first space of
     * CommonTimeUtils.getStringDate), and it is sent as-is as startDate or endDate.
     */
    private String startDate;
    private String endDate;
    /**
     * 1-based page number: load-more raises it, a new range or a reset sets it back to 1, and a
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * This same list backs the adapter, so getData changes it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<BottomSheet> sheets = new ArrayList<>();

    @Override
    public void initView(View view) {
        super.initView(view);
        llData = (LinearLayout) view.findViewById(R.id.ll_data);
        tvSelectTime = (TextView) view.findViewById(R.id.tv_select_time);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_receipt;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: initTime fills startDate and endDate before getData sends them, and
        // initRv must create the adapter before getData's success callback notifies it.
        initTime();
        initRv();
        getData();
    }

    private BaseQuickAdapter<BottomSheet, BaseViewHolder> adapter;

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<BottomSheet, BaseViewHolder>(R.layout.item_signing_receipt_fragment, sheets) {
            @Override
            protected void convert(final BaseViewHolder holder, final BottomSheet item) {
                TextView tvDay = holder.getView(R.id.tvDay);
                // The shared item layout has a day header, but this list shows no day grouping, so
                // it is hidden on every bind.
                tvDay.setVisibility(View.GONE);
                HCommonLinearLayout hclBillNoAndTime = holder.getView(R.id.HCLBillNoAndTime);
                hclBillNoAndTime.setDesText(item.getWaybillNumber());
                // Each row shows the waybill number plus the creation time as month-day
                // hour:minute.
                hclBillNoAndTime.setContentText(TimeUtil.getStringByFormat(item.getCreateTime(), "MM-dd HH:mm"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryTraceImage(item.getWaybillNumber());
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Looks up the images for one waybill. A blank code or no logged-in user sends nothing;
     * otherwise the waybill, site code and employee code go to searchBottomSheet.
     */
    private void queryTraceImage(String code) {
        if (TextUtils.isEmpty(code) || user == null) {
            return;
        }
        HashMap<String, Object> commonMap = new HashMap<>();
        commonMap.put("waybillNumber", code);
        commonMap.put("siteCode", user.getCompanyCode()); //收派员所属机构编码
        commonMap.put("employeeCode", user.getCode()); //收派员工号
        Call<HttpResult<List<BottomSheet>>> call = ApiFactory.getApiService(BottomSheetApi.class).searchBottomSheet(commonMap);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<BottomSheet>>() {
            @Override
            public void success(List<BottomSheet> result) {
                if (result != null && result.size() > 0) {
                    // One match opens the detail screen with waybill, signer and picture URL.
                    // Several matches go to the image preview, for example 3 records give a
                    // 3-entry path array plus the first record's waybill. A null or empty result
                    // shows the "暂无图片" warning toast ("no images yet").
                    if (result.size() == 1) {
                        BottomSheet sheet = result.get(0);
                        Intent intent = new Intent(getContext(), BottomSheetDetailActivity.class);
                        intent.putExtra("waybillNo", sheet.getWaybillNumber());
                        intent.putExtra("signer", sheet.getSignName());
                        intent.putExtra("picUrl", sheet.getPath());
                        startActivity(intent);
                    } else {
                        String[] paths = new String[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            paths[i] = result.get(i).getPath();
                        }
                        Intent intent = new Intent(getContext(), ImageListPreviewActivity.class);
                        intent.putExtra("data_list_key", paths);
                        intent.putExtra("data_waybillno", result.get(0).getWaybillNumber());
                        startActivity(intent);
                    }
                } else {
                    MyToastUtils.showWarnToast("暂无图片");
                }
            }
        });
    }

    /**
     * Label for the chosen range. After each successful load getData appends the server total, so
     * 42 records show as "今天(42)".
     */
    private String selectTimeDes = "今天";

    private void initTime() {
        // The start and end are both set to today's date, so the default query covers that single
        // day.
        String timeStr = CommonTimeUtils.getStringDate(System.currentTimeMillis());
        String[] split = timeStr.split(" ");        //通过空格来分割年月日和时分秒   split的类型为数组
        startDate = split[0];
        endDate = split[0];
        tvSelectTime.setText(selectTimeDes);
    }

    @Override
    public void setListener() {
        tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop is built on the first tap and reused later, so its listener and the
                // range it last chose remain in place.
                if (pop == null) {
                    pop = new BottomSheetSelectTimePop(getContext(), new RangeTimeView.OnCheckedListener() {
                        @Override
                        public void onCheck(String des, long[] times) {
                            selectTimeDes = des;
                            tvSelectTime.setText(selectTimeDes);
                            // times[0] is the start and times[1] the end, both in milliseconds.
                            // Each is formatted and cut to its date part, just as initTime does.
                            String[] split1 = CommonTimeUtils.getStringDate(times[0]).split(" ");//通过空格来分割年月日和时分秒   split的类型为数组
                            startDate = split1[0];
                            String[] split2 = CommonTimeUtils.getStringDate(times[1]).split(" ");//通过空格来分割年月日和时分秒   split的类型为数组
                            endDate = split2[0];
                            // Page 1 is asked for again. The old rows are dropped only when the
                            // reply sets isFirstPage, since getData clears sheets only in that
                            // case.
                            pageNum = 1;
                            getData();
                        }

                        @Override
                        public void reset() {
                            selectTimeDes = "今天";
                            initTime();
                            pageNum = 1;
                            getData();
                        }
                    });
                }
                pop.showAsDropDown(tvSelectTime);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page's request runs with the same date range. If it fails, onFailure
                // lowers pageNum again.
                pageNum++;
                getData();
            }
        });
    }

    private BottomSheetSelectTimePop pop;

    /**
     * Sends one page of the current range. The results are appended to sheets, and the paging
     * flag, the count label and the empty/data panels are updated from them.
     */
    private void getData() {
        if (user == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        map.put("siteCode", user.getCompanyCode());
        map.put("employeeCode", user.getCode());
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        Call<HttpResult<BottomSheetQuery>> call = ApiFactory.getApiService(BottomSheetApi.class).getBottomSheet(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<BottomSheetQuery>() {
            @Override
            public void success(BottomSheetQuery result) {
                if (result != null) {
                    // A first-page reply replaces the list. Later pages are appended, so with a
                    // total of 45 the pages add 20, 20 and then 5 rows.
                    if (result.isFirstPage) {
                        sheets.clear();
                    }
                    if (result.list != null) {
                        sheets.addAll(result.list);
                    }
                    if (!result.hasNextPage) {
                        // When hasNextPage is false the refresh layout stops offering load-more.
                        // On the last of the 45-row example's three pages this flag is set.
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    tvSelectTime.setText(selectTimeDes + "(" + result.total + ")");
                }
                // This runs even when result is null, so the panels always match what sheets holds
                // at that moment.
                adapter.notifyDataSetChanged();
                llData.setVisibility(sheets.isEmpty() ? View.GONE : View.VISIBLE);
                llEmpty.setVisibility(sheets.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // A failed load-more hands its page back, so the next load-more asks for it again.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the load-more indicator that SmartRefreshLayout shows while the
                // onLoadMore request is pending.
                refreshLayout.finishLoadMore();
            }
        });
    }
}
