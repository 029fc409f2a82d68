/*
 * Lists prepayment records for one account, subject and date range, starting from the site, user,
 * dates, subject code and filter type passed as intent extras. init labels the filter, then loads
 * the subject choices and the first page. getListData turns the yyyyMMdd range into full-day
 * timestamps and replaces or appends rows in mReCordList depending on mPageNum. Picking a subject
 * from the bottom sheet, changing the date filter or pulling to refresh resets to page 1 and
 * reloads, while load-more moves to the next page. Tapping a record opens its trade detail by
 * balance number.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrePaySubjectBean;
import cn.jaldavo.sxz.core.bean.PrepayRecordListInfo;
import cn.jaldavo.sxz.core.bean.PrepayReordListBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonBottomSheetDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * @description: 预付款单据列表
 */
public class PrePayBillListActivity extends BaseReportActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Page to request next: 1 makes the next response replace the rows, and larger values append.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private String mSiteCode;
    private String mUserCode;
    private String mSubjectCode;
    private String mSelectType;
    /**
     * getSubjectList fills this list and mShowList together, so position pos of a name in
     * mShowList points to the same subject in this list.
     */
    private List<PrePaySubjectBean> mSubjectLists;
    private BaseQuickAdapter<PrepayReordListBean, BaseViewHolder> mRecordAdapter;
    /**
     * Backing list handed to the adapter; getListData changes it in place and passes it back
     * through setNewData.
     */
    private List<PrepayReordListBean> mReCordList = new ArrayList<>();
    private List<String> mShowList = new ArrayList<>();
    /**
     * Held as yyyyMMdd; convertTime widens them only when a request is built.
     */
    private String mStartTime;
    private String mEndTime;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    RelativeLayout mRlBottom;
    TextView mTvTotal;
    private TextView mTvFilter;
    private TextView mTvSubject;

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepay_bill_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mSiteCode = getIntent().getStringExtra("siteCode");
        mUserCode = getIntent().getStringExtra("userCode");
        mStartTime = getIntent().getStringExtra("startTime");
        mEndTime = getIntent().getStringExtra("endTime");
        mSubjectCode = getIntent().getStringExtra("subjectCode");
        mSelectType = getIntent().getStringExtra("selectType");
        // Known filter types get their preset label. An empty or unknown type shows the raw start
        // and end strings, two yyyyMMdd values joined by a dash.
        if (!TextUtils.isEmpty(mSelectType)) {
            if (TextUtils.equals("1", mSelectType)) {//昨天
                tvFilter.setText("昨天");
            } else if (TextUtils.equals("2", mSelectType)) {
                tvFilter.setText("本周");
            } else if (TextUtils.equals("3", mSelectType)) {
                tvFilter.setText("本月");
            } else if (TextUtils.equals("4", mSelectType)) {
                tvFilter.setText("上月");
            } else {
                tvFilter.setText(mStartTime + "-" + mEndTime);
            }
        } else {
            tvFilter.setText(mStartTime + "-" + mEndTime);
        }

        initViews();
        // Both requests start without waiting on each other; the subject label is set only when
        // the subject list arrives.
        getSubjectList();
        getListData();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.subjectAction).setOnClickListener(this);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
        mTvSubject = (TextView) findViewById(R.id.tv_subject);

        // Enables both pull-to-refresh and load-more, which drive onRefresh and onLoadMore.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new BaseQuickAdapter<PrepayReordListBean, BaseViewHolder>(R.layout.item_pre_pay_record_list_layout, mReCordList) {
            @Override
            protected void convert(BaseViewHolder holder, PrepayReordListBean item) {
                holder.setText(R.id.tv_name, item.getSubjectName());
                // Values above zero get a plus sign and all show two decimals: 5 shows as +5.00
                // and -5 as -5.00.
                Double value = Double.valueOf(item.getAmount());
                holder.setText(R.id.tv_amount, value > 0 ? "+" + String.format("%.2f", value) : String.format("%.2f", value));
                holder.setText(R.id.tv_time, item.getPayDate());

            }
        };
        mRecordAdapter.setEmptyView(R.layout.no_view_data_layout, mRecyclerView);
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void getSubjectList() {
        Call list = ApiFactory.getApiService(UserApi.class).getPrePaySubjects(mSiteCode);
        HttpManager.getInstance().execute(list, new StoResultCallBack<List<PrePaySubjectBean>>() {
            @Override
            public void success(List<PrePaySubjectBean> response) {
                // Names are appended in response order, so positions line up with mSubjectLists.
                // The label shows the subject whose code matches the one passed in, and stays
                // unchanged if none matches.
                mSubjectLists = response;
                for (PrePaySubjectBean bean : response) {
                    mShowList.add(bean.getSubjectName());
                    if (TextUtils.equals(bean.getSubjectCode(), mSubjectCode)) {
                        mTvSubject.setText(bean.getSubjectName());
                    }
                }
            }
        });
    }

    /**
     * Turns a yyyyMMdd string into yyyy-MM-dd followed by a start-of-day or end-of-day time, so a
     * one-day range such as yesterday covers 00:00:00 through 23:59:59 of that day. Any value that
     * fails to parse, null included, gives an empty string.
     */
    private String convertTime(String beginTime, Boolean isBegin) {
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date startDay = formatter.parse(beginTime);
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter1.format(startDay);
            if (isBegin) {
                result = date + " 00:00:00";
            } else {
                result = date + " 23:59:59";
            }
        } catch (Exception e) {
            // unparsable date: send an empty value
        }
        return result;
    }

    private void getListData() {
        // Unlike the summary screen, dates are sent as full timestamps, and the subject code
        // narrows the records.
        WeakHashMap<String, Object> prarms = new WeakHashMap<>();
        prarms.put("currentPage", mPageNum);
        prarms.put("pageSize", mPageSize);
        prarms.put("siteCode", mSiteCode);
        prarms.put("accountCode", mUserCode);
        prarms.put("subjectCode", mSubjectCode);
        prarms.put("startDate", convertTime(mStartTime, true));
        prarms.put("endDate", convertTime(mEndTime, false));
        prarms.put("timeType", -1);
        Call call = ApiFactory.getApiService(UserApi.class).getPrePayRecordList(ReqBodyWrapper.getReqBody(prarms));
        HttpManager.getInstance().execute(call, new StoResultCallBack<PrepayRecordListInfo>() {
            @Override
            public void success(PrepayRecordListInfo response) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // Any non-null items list, even an empty one, shows the bottom total. Only a null
                // response or null list hides it, and only on page 1.
                if (response != null && response.getItems() != null) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    Double amount = Double.valueOf(response.getAmount());
                    // The total uses the same sign rule as the rows, so 20 shows as +20.00 and 0
                    // as 0.00.
                    mTvTotal.setText(amount > 0 ? "+" + String.format("%.2f", amount) : String.format("%.2f", amount));
                    List<PrepayReordListBean> list = response.getItems();
                    // On page 1 the new items replace the old rows; on later pages they are
                    // appended.
                    if (mPageNum == 1) {
                        mReCordList.clear();
                        mRefreshLayout.finishRefresh();
                    }
                    mReCordList.addAll(list);
                } else {
                    if (mPageNum == 1) {
                        mReCordList.clear();
                        mRlBottom.setVisibility(View.INVISIBLE);
                    }
                }
                // Handing the same list back makes the adapter redraw it, and the empty view shows
                // when no rows remain.
                mRecordAdapter.setNewData(mReCordList);
            }
        });
    }

    @Override
    public void doFilterDate() {
        // A custom range, with both sDate and eDate set, takes precedence over selectType and is
        // labelled as MM.dd-MM.dd.
        if (sDate != null && eDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            mStartTime = sdf.format(sDate);
            mEndTime = sdf.format(eDate);
            mPageNum = 1;
            getListData();
            SimpleDateFormat temp = new SimpleDateFormat("MM.dd");
            mTvFilter.setText(temp.format(sDate) + "-" + temp.format(eDate));
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The presets match the summary screen: "1" is yesterday, "2" is the week ending on
        // DateUtils.getWeekSunday, "3" is this month to date and "4" is last month. Any other
        // value keeps the range and reloads page 1.
        if ("1".equals(selectType)) {
            cal.add(Calendar.DATE, -1);
            mEndTime = mStartTime = DateUtils.getStringByFormat(cal.getTime(), "yyyyMMdd");
            mTvFilter.setText("昨天");
        } else if ("2".equals(selectType)) {
            Date weekSunday = DateUtils.getWeekSunday(DateUtils.addDay(cal.getTime(), 0));
            Date weekMonday = DateUtils.addDay(weekSunday, -6);
            mStartTime = DateUtils.getStringByFormat(weekMonday, "yyyyMMdd");
            mEndTime = DateUtils.getStringByFormat(weekSunday, "yyyyMMdd");
            mTvFilter.setText("本周");
        } else if ("3".equals(selectType)) {
            cal.add(Calendar.MONTH, 0);
            mEndTime = DateUtils.getStringByFormat(cal.getTime(), "yyyyMMdd");
            mStartTime = DateUtils.getFirstDayOfMonth("yyyyMMdd");
            mTvFilter.setText("本月");
        } else if ("4".equals(selectType)) {
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DATE, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            mStartTime = sdf.format(cal.getTime());
            Calendar cal_2 = Calendar.getInstance();
            // Day 0 rolls back to the last day of the previous month, which ends the "4" range.
            cal_2.set(Calendar.DATE, 0);
            mEndTime = sdf.format(cal_2.getTime());
            mTvFilter.setText("上月");
        }
        mPageNum = 1;
        getListData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.subjectAction) {
            // The sheet opens only after getSubjectList has filled in the names; before that, a
            // tap does nothing.
            if (mShowList.size() > 0) {
                CommonBottomSheetDialog dialog = new CommonBottomSheetDialog(this, mShowList);
                dialog.setOnItemClickListener(new CommonBottomSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, String bean) {
                        mTvSubject.setText(bean);
                        //重新请求
                        mSubjectCode = mSubjectLists.get(pos).getSubjectCode();
                        mPageNum = 1;
                        getListData();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the record's balance number is passed on, as tradeNum.
        PrepayReordListBean bean = mReCordList.get(position);
        ARouter.getInstance().build("/sto/statistics/mine_advance_trade_detail")
                .withString("tradeNum", bean.getBalanceNum())
                .navigation();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request and not rolled back when the page comes back empty.
        mPageNum++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 so the response replaces the rows.
        mPageNum = 1;
        getListData();
    }
}
