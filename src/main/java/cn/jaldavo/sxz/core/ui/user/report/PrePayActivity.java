/*
 * Shows the logged-in user's prepayment account: one request fills the balance, control amount and
 * scan status, and a second, paged request fills a list of per-subject amounts for a date range.
 * The range is held as yyyyMMdd strings in mStartTime and mEndTime. init, doFilterDate and the
 * refresh callbacks change these values before calling getListData. mPageNum decides whether a
 * response replaces or appends rows in mReCordList, the list the adapter draws from. Tapping a row
 * opens the bill list route with the same range and filter type.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnLoadMoreListener;
import cn.jaldavo.refresh.listener.OnRefreshListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.PrePayItemBean;
import cn.jaldavo.sxz.core.bean.UserPrePayAccount;
import cn.jaldavo.sxz.core.bean.UserPrePayBean;
import cn.jaldavo.sxz.core.bean.UserPrePayListInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.DateUtils;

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
 * @description: 预付款账户
 */
public class PrePayActivity extends BaseReportActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Read once in init; every later request and the row-click route use it, so those paths rely
     * on init having found a logged-in user.
     */
    private User mUser;
    /**
     * Page to request next. A value of 1 makes the response replace the rows, and higher values
     * append. Refresh and every filter change reset it to 1, and load-more increments it.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private BaseQuickAdapter<PrePayItemBean, BaseViewHolder> mRecordAdapter;
    /**
     * Backing list handed to the adapter's constructor; getListData changes it in place and passes
     * it back through setNewData.
     */
    private List<PrePayItemBean> mReCordList = new ArrayList<>();
    private String mStartTime;
    private String mEndTime;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    TextView mTvAmount;
    TextView mTvAccountState;
    TextView mTvControlAmount;
    TextView mTvFilter;
    TextView mTvTotalAmount;
    ImageView mIvAccountState;
    ImageView mIvFilter;
    LinearLayout mLlFilter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepay;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The default range runs from the first day of the current month to today, the same range
        // the "3" filter in doFilterDate computes.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        mEndTime = DateUtils.getStringByFormat(cal.getTime(), "yyyyMMdd");
        mStartTime = DateUtils.getFirstDayOfMonth("yyyyMMdd");

        initViews();
        // Without a logged-in user both requests are skipped, leaving the header and the list
        // empty.
        mUser = LoginUserManager.getInstance().getUser();
        if (mUser != null) {
            getData(mUser);
        }
    }

    private void initViews() {
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mTvAccountState = (TextView) findViewById(R.id.tv_account_state);
        mTvControlAmount = (TextView) findViewById(R.id.tv_control_amount);
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_amount_total);
        mIvAccountState = (ImageView) findViewById(R.id.iv_account_state);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.ll_control_area).setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new BaseQuickAdapter<PrePayItemBean, BaseViewHolder>(R.layout.item_pre_pay_list_layout, mReCordList) {
            @Override
            protected void convert(BaseViewHolder holder, PrePayItemBean item) {
                holder.setText(R.id.tv_name, item.getName());
                // Positive amounts get a leading plus sign, and every amount is shown with two
                // decimals: 12.5 shows as +12.50, -3 as -3.00, and 0 as 0.00 with no sign.
                if (Double.valueOf(item.getAmount()) > 0) {
                    holder.setText(R.id.tv_amount, "+" + String.format("%.2f", Double.valueOf(item.getAmount())));
                } else {
                    holder.setText(R.id.tv_amount, String.format("%.2f", Double.valueOf(item.getAmount())));
                }

            }
        };
        // The placeholder layout shows whenever mReCordList is empty.
        mRecordAdapter.setEmptyView(R.layout.no_view_data_layout, mRecyclerView);
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnItemClickListener(this);
    }

    /**
     * The two requests run independently and neither waits on the other, so the header and the
     * list can fill in either order.
     */
    private void getData(User user) {
        getAccountDate(user);
        getListData(user);
    }

    private void getAccountDate(User user) {
        Call call = ApiFactory.getApiService(UserApi.class).getPrePayDate(user.getCompanyCode(), user.getCode());
        HttpManager.getInstance().execute(call, new StoResultCallBack<UserPrePayBean>() {
            @Override
            public void success(UserPrePayBean response) {
                // When the account data is missing, the header views keep whatever they showed
                // before.
                if (response != null && response.getPrePayAccount() != null) {
                    UserPrePayAccount mUserPrePayAccount = response.getPrePayAccount();
                    mTvAmount.setText(String.format("%.2f", Double.valueOf(mUserPrePayAccount.getBalance())));
                    mTvControlAmount.setText(String.format("%.2f", Double.valueOf(mUserPrePayAccount.getBalanceControl())));
                    // A status of "1" wins over the balance check. Otherwise scanning shows as
                    // enabled only when the balance is strictly above the control amount, so a
                    // balance of 100.00 against a control of 100.00 shows as disabled.
                    if (TextUtils.equals(mUserPrePayAccount.getAccountStatus(), "1")) {
                        mTvAccountState.setText("账户关闭");
                        mIvAccountState.setImageResource(R.drawable.icon_pre_pay_scan_close);
                    } else if (Double.valueOf(mUserPrePayAccount.getBalance()) > Double.valueOf(mUserPrePayAccount.getBalanceControl())) {
                        mIvAccountState.setImageResource(R.drawable.icon_pre_pay_scan_open);
                        mTvAccountState.setText("扫描启用");
                    } else {
                        mIvAccountState.setImageResource(R.drawable.icon_pre_pay_scan_stop);
                        mTvAccountState.setText("扫描禁用");
                    }
                }
            }
        });
    }

    private void getListData(User user) {
        // Dates go in as yyyyMMdd strings. The page number is read when the map is built, so
        // callers set mPageNum before calling.
        WeakHashMap<String, Object> prarms = new WeakHashMap<>();
        prarms.put("currentPage", mPageNum);
        prarms.put("pageSize", mPageSize);
        prarms.put("siteCode", user.getCompanyCode());
        prarms.put("accountCode", user.getCode());
        prarms.put("accountCode", user.getCode());
        prarms.put("startDate", mStartTime);
        prarms.put("endDate", mEndTime);
        prarms.put("timeType", -1);
        Call call = ApiFactory.getApiService(UserApi.class).getPrePayList(ReqBodyWrapper.getReqBody(prarms));
        HttpManager.getInstance().execute(call, new StoResultCallBack<UserPrePayListInfo>() {

            @Override
            public void success(UserPrePayListInfo response) {
                // Both indicators are stopped whichever action started the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // The total shows only when items come back. A page-1 response with no items
                // clears the rows and hides the total, while an empty later page leaves the loaded
                // rows alone.
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    mTvTotalAmount.setVisibility(View.VISIBLE);
                    mTvTotalAmount.setText(TextUtils.isEmpty(response.getAmount()) ? "--" : String.format("%.2f", Double.valueOf(response.getAmount())));

                    if (mPageNum == 1) {
                        mReCordList.clear();
                        mRefreshLayout.finishRefresh();
                    }
                    // Only the first item's subject list becomes rows; on page 1 these replace the
                    // old rows, and on later pages they are appended.
                    mReCordList.addAll(response.getItems().get(0).getSubjectAmountList());
                } else {
                    if (mPageNum == 1) {
                        mReCordList.clear();
                        mTvTotalAmount.setVisibility(View.GONE);
                    }
                }
                mRecordAdapter.setNewData(mReCordList);

            }
        });

    }

    @Override
    public void doFilterDate() {
        // A custom range, with both sDate and eDate set by the base activity, takes precedence
        // over selectType and is labelled as MM.dd-MM.dd.
        if (sDate != null && eDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            mStartTime = sdf.format(sDate);
            mEndTime = sdf.format(eDate);
            mPageNum = 1;
            getListData(mUser);
            SimpleDateFormat temp = new SimpleDateFormat("MM.dd");
            mTvFilter.setText(temp.format(sDate) + "-" + temp.format(eDate));
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Preset ranges: "1" is yesterday only, and "2" ends on the date DateUtils.getWeekSunday
        // returns for today and starts six days before it. "3" runs from the first of this month
        // to today, and "4" is the whole previous month. Any other value keeps the old range but
        // still reloads page 1.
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
            // Gives the first day of last month by stepping back one month and then setting day 1;
            // run during March, the start is 1 February.
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DATE, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            mStartTime = sdf.format(cal.getTime());
            Calendar cal_2 = Calendar.getInstance();
            // Day 0 rolls back to the last day of the previous month, so run during March the end
            // is the last day of February.
            cal_2.set(Calendar.DATE, 0);
            mEndTime = sdf.format(cal_2.getTime());
            mTvFilter.setText("上月");
        }
        mPageNum = 1;
        getListData(mUser);
    }

    @Override
    public void onClick(View view) {
        // Explains the three account states that getAccountDate shows in the header.
        if (view.getId() == R.id.ll_control_area) {
            // show dialog show info
            CommonAlertDialogUtils.showCommonAlertDialog(this, "账户状态", "账户关闭：已注销，不影响扫描\n扫描禁用：余额低于管控金额，限制巴枪和app扫描\n扫描启用：正常揽收", null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The extras use the keys PrePayBillListActivity.init reads, so the bill list opens on
        // this screen's range, the tapped subject and the same filter type, with the dates still
        // in yyyyMMdd form.
        PrePayItemBean bean = mReCordList.get(position);
        ARouter.getInstance().build("/sto/statistics/mine_advance_bill_lsit")
                .withString("userCode", mUser.getCode())
                .withString("siteCode", mUser.getCompanyCode())
                .withString("startTime", mStartTime)
                .withString("endTime", mEndTime)
                .withString("subjectCode", bean.getCode())
                .withString("selectType", selectType)
                .navigation();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 so the response replaces the rows.
        mPageNum = 1;
        getListData(mUser);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; a page that returns no items leaves the counter
        // advanced.
        mPageNum++;
        getListData(mUser);
    }
}
