/*
 * Shows a paged, filterable list of frozen wallet bills for one month, plus the month's totals,
 * and opens a detail screen or a deduction screen on tap. Every filter change follows the same
 * path: the month picker, the sort sheet or a status tab updates shared state (currentDate,
 * SortType, selectType), resets pageNum to 1 and calls getData. getData posts those values to one
 * of two endpoints chosen by the "wallet_person" extra. The response's item list goes to
 * getNewsDataSuccess, which replaces mData on page 1 or appends to it otherwise. The same response
 * also refreshes the three header totals.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.FrozenDetailBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.RoundTextView;
import cn.jaldavo.sxz.core.view.dialog.CommonBottomSheetDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class FrozenBillListActivity extends SxzCoreThemeActivity {

    //顶部
    private TextView tvAll;
    private TextView tvPayInfo;
    private TextView tvRefresh;
    private TextView tvAldreadRefresh;
    private TextView tvTime;
    private TextView tvPayCount;
    private TextView tvfrozenCount;
    private TextView tvTitleAll;
    private TextView tvTitleFrozen;
    private TextView tvTitleFree;
    //中间
    private TextView tvSort;
    //RV
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;

    /**
     * Page number sent as "pageNum". It starts at 1, is set back to 1 by every refresh and filter
     * change, and is raised only by load-more.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server. It is also the threshold for judging whether more pages exist:
     * a page shorter than this ends paging.
     */
    private int pageSize = 20;
    /**
     * Read once when the activity object is constructed. If no user is logged in, getData sends
     * nothing.
     */
    User user = LoginUserManager.getInstance().getUser();

    private List<String> sortList = new ArrayList<>();
    /**
     * Sort key sent as "calMode". The sort sheet sets it to this value for its first entry and to
     * "account_date" for any other entry.
     */
    private String SortType = "un_frozen_date";
    /**
     * Status filter sent as "status": "" for all bills, "0" or "1" for the other two tabs.
     */
    private String selectType = "";

    private TimePickerView pvTime;
    /**
     * Month being shown. Only its year and month are used, both for the label and for the
     * "setTime" request field.
     */
    private Date currentDate;
    private String adjustAmount;
    private String frozenAmount;

    /**
     * Backing list shared with the adapter. refresh and load mutate it in place, so it must never
     * be reassigned, or the adapter would keep showing the old list.
     */
    private List<FrozenDetailBean.FrozenWalletDetailsBean.ListBean> mData = new ArrayList<>();
    private BaseQuickAdapter<FrozenDetailBean.FrozenWalletDetailsBean.ListBean, BaseViewHolder> adapter;
    /**
     * Chooses the endpoint, the item title source and the flag passed on to the screens this one
     * opens.
     */
    Boolean personalEntry ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_frozen_bill;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The status bar color can only be set from API 21 up, so older devices keep the theme
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(0xFFFE7621);
            }
        }
        super.init(savedInstanceState);
        // The extras must be read before initView, which formats adjustAmount and frozenAmount
        // into the header labels.
        adjustAmount = getIntent().getStringExtra("adjustAmount");
        frozenAmount = getIntent().getStringExtra("frozenAmount");
        personalEntry = getIntent().getBooleanExtra("wallet_person",false);

        sortList.add("冻结时间排序");
        sortList.add("解冻时间排序");
        initView();
        // currentDate must be set before refreshDate and getData, because both format it. It
        // starts at the current month.
        currentDate = new Date();
        refreshDate();
        getData();
        initRecyclewView();
        initRefresh();
        setPickerView();

    }

    /**
     * Pull-down restarts from page 1; pull-up requests the next page only under the conditions
     * below.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // An empty list means there is nothing to continue from, so no request is made.
                if (mData.size() == 0) {
                    return;
                }
                // A count that is not a multiple of pageSize means the last page was short. For
                // example, 40 items request page 3, while 35 items stop here.
                if (!(mData.size() % pageSize == 0)) {
                    return;
                }
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getNewsDataSuccess replace the list instead of appending.
                pageNum = 1;
                getData();
            }
        });
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps mData directly, so it sees every later change to that list.
        adapter = new BaseQuickAdapter<FrozenDetailBean.FrozenWalletDetailsBean.ListBean, BaseViewHolder>(R.layout.item_frezon_detail, mData) {
            @Override
            protected void convert(BaseViewHolder helper, FrozenDetailBean.FrozenWalletDetailsBean.ListBean item) {
                // The personal endpoint supplies a ready-made title. The other endpoint's items
                // are titled from their subsidy type instead.
                if (personalEntry){ //个人入口
                    helper.setText(R.id.tvInfo,item.getTitle());
                }else { //运营入口
                    helper.setText(R.id.tvInfo, getContentTitle(item));
                }
                setStatusText(helper.getView(R.id.tvStatus), item.getStatus());
                helper.setText(R.id.tvAccountDate, item.getArriveDate());
                helper.setText(R.id.title_date, item.getTitleDate());
                helper.setText(R.id.tvThawDate, item.getUnFrozenDate());
                // The adjustment row is shown only for a non-zero amount, and the remaining-amount
                // row below follows the same rule. Both texts are always set, even when their row
                // is hidden.
                helper.setGone(R.id.llOff, item.getAdjustAmount() != 0.0);                   //不为0则显示
                helper.setText(R.id.tvOff, "-" + CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getAdjustAmount())));
                helper.setGone(R.id.llActual, item.getRemainAmount() != 0.0);
                helper.setText(R.id.tvActual, "+" + CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getRemainAmount())));
                helper.setText(R.id.tvPayCount, "+" + CommonUtils.formatMoneyWithTwoDecemial(Double.valueOf(item.getFee())));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's data at the clicked position, then passed as
                // a Serializable together with the entry flag.
                FrozenDetailBean.FrozenWalletDetailsBean.ListBean item = (FrozenDetailBean.FrozenWalletDetailsBean.ListBean) adapter.getData().get(position);
                Router.getInstance().build("/sto/fozen/bill/detail").paramSerializable("detail", item).paramBoolean("wallet_person",personalEntry).route();
            }
        });
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(1)));
        adapter.setEmptyView(R.layout.no_view_data_layout, rv);
    }

    /**
     * The view passed in must be a RoundTextView, or the cast fails. Statuses 0, 1 and 2 get their
     * own label and colors. Any other value gets empty text with the default colors.
     */
    private void setStatusText(View rtTv, int status) {
        RoundTextView roundTextView = (RoundTextView) rtTv;
        String text = "";
        String textColor = "#999999";
        String roundColor = "#F5F5F5";
        switch (status) {
            case 0:
                text = "待解冻";
                textColor = "#FF7300";
                roundColor = "#14FF6F00";

                break;
            case 1:
                text = "已解冻";
                break;
            case 2:
                text = "已退回";
                textColor = "#FF2D19";
                roundColor = "#FFE4E2";
                break;
        }
        roundTextView.setSolidColor(Color.parseColor(roundColor));
        roundTextView.setText(text);
        roundTextView.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Maps a subsidy type to a display title, with an exact and case-sensitive match. An unknown
     * or null type gives an empty title.
     */
    private String getContentTitle(FrozenDetailBean.FrozenWalletDetailsBean.ListBean item) {
        String subsidyType = item.getSubsidyType();
        if (TextUtils.equals("star", subsidyType)) {
            return "星激励";
        } else if (TextUtils.equals("starBeforeTax", subsidyType)) {
            return "星激励税前";
        } else if (TextUtils.equals("cmbEncourage", subsidyType)) {
            return "招商激励金";
        } else if (TextUtils.equals("directSubsidy", subsidyType)) {
            // The account date is parsed as yyyy-MM-dd and shown as MM/dd, so "2023-05-07" yields
            // the suffix "05/07".
            return "派费直达-" + DateUtils.getStringByFormat(DateUtils.getDateByFormat(item.getAccountDate(), "yyyy-MM-dd"), "MM/dd");
        } else if (TextUtils.equals("performanceDirectSubsidy", subsidyType)) {
            return "按需派费-" + DateUtils.getStringByFormat(DateUtils.getDateByFormat(item.getAccountDate(), "yyyy-MM-dd"), "MM/dd");
        } else if (TextUtils.equals("demand_delivery", subsidyType)) {
            return "裹裹按需派送";
        } else if (TextUtils.equals("springFestivalRedenvelope", subsidyType)) {
            return "春节红包";
        } else if (TextUtils.equals("fetchNewSubsidy", subsidyType)) {
            return "闪电寄推广活动";
        } else {
            return "";
        }
    }


    /**
     * Builds a picker that shows only year and month. Choosing a value reloads page 1 for that
     * month.
     */
    private void setPickerView() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The month argument is zero-based, so 0 means January. The picker's range runs from this
        // fixed start date to one year after today.
        startDate.set(2022, 0, 22);
        endDate.add(Calendar.YEAR, 1);
        //时间选择器，只显示年月
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            currentDate = date;
            refreshDate();
            pageNum = 1;
            getData();
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {

                })
                .build();
        // The picker opens on today's date rather than on currentDate.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
    }

    private void initView() {
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvPayInfo = (TextView) findViewById(R.id.tvPayInfo);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        tvAldreadRefresh = (TextView) findViewById(R.id.tvAldreadRefresh);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvPayCount = (TextView) findViewById(R.id.tvPayCount);
        tvfrozenCount = (TextView) findViewById(R.id.tvfrozenCount);
        tvTitleAll = (TextView) findViewById(R.id.tv_title_all);
        tvTitleFrozen = (TextView) findViewById(R.id.tv_title_frozen);
        tvTitleFree = (TextView) findViewById(R.id.tv_title_free);
        // adjustAmount and frozenAmount come straight from the intent extras and are shown once;
        // later responses do not update them.
        tvPayCount.setText("￥ "+CommonUtils.formatMoneyWithTwoDecemial(adjustAmount));
        tvfrozenCount.setText("￥ "+CommonUtils.formatMoneyWithTwoDecemial(frozenAmount));
        tvSort = (TextView) findViewById(R.id.tvSort);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);

        // pvTime is created only later, in setPickerView, which is fine because it is first used
        // when this view is clicked.
        tvTime.setOnClickListener(view -> {
            pvTime.show(tvTime);
        });

        tvSort.setOnClickListener(view -> {
            CommonBottomSheetDialog dialog = new CommonBottomSheetDialog(getContext(), sortList);
            dialog.setOnItemClickListener((position, s) -> {
                // The sort key is chosen by position in sortList, so reordering that list changes
                // which key each label sends.
                SortType = position == 0 ? "un_frozen_date" : "account_date";
                tvSort.setText(s);
                pageNum = 1;
                getData();
            });
            dialog.show();
        });

        // Both header amounts open the same deduction screen.
        tvPayCount.setOnClickListener(view ->{
            Router.getInstance().build("/sto/withhold/deduction").paramBoolean("wallet_person",personalEntry).route();
        });
        tvfrozenCount.setOnClickListener(view ->{
            Router.getInstance().build("/sto/withhold/deduction").paramBoolean("wallet_person",personalEntry).route();
        });

        // Each tab sets its status filter, reloads page 1 and highlights itself through resetUI.
        // Indexes 0, 1 and 2 match the all, "0" and "1" filters.
        findViewById(R.id.ll_all).setOnClickListener(view -> {
            selectType = "";
            pageNum = 1;
            getData();
            resetUI(0);
        });

        findViewById(R.id.ll_frozening).setOnClickListener(view -> {
            selectType = "0";
            pageNum = 1;
            getData();
            resetUI(1);
        });

        findViewById(R.id.ll_free).setOnClickListener(view -> {
            selectType = "1";
            pageNum = 1;
            getData();
            resetUI(2);
        });
    }

    /**
     * Gives the chosen tab a white label on an orange rounded background, and greys out the other
     * two on a transparent background. Any index other than 0, 1 or 2 changes nothing.
     */
    private void resetUI(int pos) {
        if (pos == 0) {
            tvTitleAll.setTextColor(getResources().getColor(R.color.white));
            tvTitleAll.setBackgroundResource(R.drawable.bg_btn_corner_orange);
            tvTitleFrozen.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleFrozen.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTitleFree.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleFree.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else if (pos == 1) {
            tvTitleFrozen.setTextColor(getResources().getColor(R.color.white));
            tvTitleFrozen.setBackgroundResource(R.drawable.bg_btn_corner_orange);
            tvTitleAll.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleAll.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTitleFree.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleFree.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 2) {
            tvTitleFree.setTextColor(getResources().getColor(R.color.white));
            tvTitleFree.setBackgroundResource(R.drawable.bg_btn_corner_orange);
            tvTitleAll.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleAll.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTitleFrozen.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitleFrozen.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    /**
     * 刷新当前时间
     */
    private void refreshDate() {
        tvTime.setText(DateUtils.getStringByFormat(currentDate, "yyyy-MM"));
    }

    /**
     * Sends the current month, page, sort key and status filter for the logged-in user. The
     * response is handled in a callback, which shows a loading dialog while the request runs.
     */
    private void getData() {
        if (user == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Only the month part is sent, for example "2024-03".
        params.put("setTime", DateUtils.getStringByFormat(currentDate, "yyyy-MM"));
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("calMode", SortType);
        params.put("status", selectType);

        params.put("userId", CommonUtils.checkIsEmpty(user.getId()));
        Call call;
        // The personal entry queries its own endpoint; the other entry uses the general
        // frozen-detail endpoint. Both take the same request body.
        if (personalEntry) //判断接口
            call = ApiFactory.getApiService(HomeApi.class).getPersonalFrozenDetail(ReqBodyWrapper.getReqBody(params));
        else
            call = ApiFactory.getApiService(HomeApi.class).getFrozenDetail(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<FrozenDetailBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(FrozenDetailBean res) {
                // A null body leaves both the list and the totals untouched, and only stops the
                // refresh or load indicator.
                if (res == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Without a list in the response, the indicators are stopped and mData is kept as
                // it was.
                if (null!=res.getFrozenWalletDetails() && null!=res.getFrozenWalletDetails().getList()) {
                    getNewsDataSuccess(res.getFrozenWalletDetails().getList());
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The totals are updated whenever a body arrives, even if it has no list.
                tvAll.setText("￥"+CommonUtils.formatMoneyWithTwoDecemial(res.getAllFee()));
                tvRefresh.setText("￥"+CommonUtils.formatMoneyWithTwoDecemial(res.getFrozenFee()));
                tvAldreadRefresh.setText("￥"+CommonUtils.formatMoneyWithTwoDecemial(res.getUnFrozenFee()));
            }
        });
    }

    /**
     * Whether pageNum is 1 decides between replacing the list and appending to it. The adapter is
     * then told about the change in either case.
     */
    public void getNewsDataSuccess(List<FrozenDetailBean.FrozenWalletDetailsBean.ListBean> datas) {
        if (pageNum == 1) {
            refresh(datas);
        } else {
            load(datas);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears and refills mData for page 1. An empty result leaves the list empty, which shows the
     * adapter's empty view.
     */
    public void refresh(List<FrozenDetailBean.FrozenWalletDetailsBean.ListBean> datas) {
        mData.clear();
        if (datas == null || datas.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            mData.addAll(datas);
            // A short first page, such as 12 items against 20, turns off load-more. A full page
            // turns it back on after an earlier short result.
            if (datas.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Appends a later page. An empty or short page ends load-more with the "no more data" state,
     * and a full page leaves it open.
     */
    public void load(List<FrozenDetailBean.FrozenWalletDetailsBean.ListBean> datas) {
        if (datas == null || datas.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mData.addAll(datas);
            if (datas.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
