/*
 * Shows the logged-in user's wallet bill as a paged, pull-to-refresh list with a collapsible
 * filter panel for a date range, an amount range and one bill category. Launch extras can preset
 * the category tag and the end date, and they choose between two search endpoints. init wires the
 * views, date picker, category tags, animations and adapter, then runs the first search. Each
 * search reads the current panel state into a request, and its success callback replaces or
 * appends rows according to pageNum and fills the income/expense summary and the date heading.
 * pageNum, mData and filters are shared by the click handlers, the refresh callbacks and the
 * network callback.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.user.tools.ConstUtils;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.WrapLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 账单
 */
public class WalletBillActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView billList;
    private ImageView ivFilter;
    private TextView tvBillDate, tvMaxDate, tvMinDate, tvFilter;
    private EditText etMinMoney, etMaxMoney;
    private Button resetAction, confirmAction;
    private WrapLayout tvPayTypes;

    private LinearLayout filterAction, search;
    /**
     * Intent extra key. Its value must equal one of the filterTag strings, because resetSwitchTag
     * looks up the panel view carrying that tag and selects it.
     */
    public static final String FILTER_TYPE = "filter_type";
    /**
     * Intent extra key for a preset end date. init copies it verbatim into the max-date label, and
     * from there it is sent as maxTime.
     */
    public static final String FILTER_DATE = "filter_date";
    /**
     * TYPE_ALLIN and TYPE_ALLOUT are category tags that make doSearchBillRecord send consumerType
     * "0" or "1" instead of a consumerDetail value.
     */
    public static final String TYPE_ALLIN = "allIn";
    public static final String TYPE_ALLOUT = "allOut";
    private LinearLayout minDateAction, maxDateAction;
    private LinearLayout switchAllAction, switchIncomeAction, switchRechargeAction, switchDispatchAction, switchExpressAction, redPacketAction, switchSubOtherAction,
            switchSubsidyAction, switchShopAction, switchCashAction;
    private LinearLayout switchPayAction, switchElectronicAction, switchMessageAction, switchPostalAction;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    View filterLayout;
    TimePickerView pvTime;
    private TitleLayout titleLayout;

    /**
     * Page of the latest request, starting at 1. onLoadMore increments it before requesting,
     * onFailure can step it back, and getNewsDataSuccess reads it to choose between replacing and
     * appending rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * sDate and eDate are the dates picked for the start and end labels, used only for the span
     * checks. Both are null until picked and again after a reset.
     */
    private Date sDate;
    private Date eDate;

    /**
     * Tags given to the category switches in setFilterWin. Index 0 is the all option, so the loops
     * that clear selections start at index 1. The all tag and the two TYPE_ tags get special
     * handling when a request is built.
     */
    private String[] filterTag = new String[]{"all", TYPE_ALLIN, "bPrePaid", "bSendFee", "bReceiver", "bSubsidy", "bSitePrePaid", "bOthers",
            TYPE_ALLOUT, "bElectronicOrder", "bMessage", "bWithdraw", "bRedEnvelope", "bDirectGathering"};
    /**
     * Rows shown by the adapter. The adapter is built over this same list, so it is cleared and
     * filled in place rather than replaced.
     */
    private List<BillRecordInfo.BillInfoBean.ListBean> mData;
    private User user;
    /**
     * Request body fields, rebuilt from scratch on every search.
     */
    WeakHashMap<String, Object> params;
    ClipboardManager cm;
    private BaseQuickAdapter<BillRecordInfo.BillInfoBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Set to 1 while the start date is being picked and 2 for the end date. The picker's change
     * listener reads it to decide which stored date to compare against.
     */
    private int choseTimePicker = -1;
    /**
     * Whether the filter panel is open. The filter header, the confirm button and the back key
     * flip it together with the header colour and the arrow icon.
     */
    private boolean mIsExpand = false;
    String filterType;
    String filterDate;
    /**
     * Holds exactly one tag after a reset or a switch click, and only element 0 is read when a
     * request is built.
     */
    private List<String> filters;

    /**
     * Selects searchPersonalBillRecord over searchBillRecord and is forwarded to the detail
     * screen.
     */
    Boolean personalEntry = false;//true 表示是从个人中心进入

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_bill;
    }

    /**
     * Reads the launch extras first, because resetSwitchTag(true) inside setFilterWin preselects
     * filterType. user, filters and mData must also exist before the search at the end.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp noUse = new BundleWarp(this.getIntent());
        filterType = noUse.getString(FILTER_TYPE, "");
        filterDate = noUse.getString(FILTER_DATE, "");
        this.personalEntry = noUse.getBoolean("wallet_person", false);//个人中心过来
        initView();
        user = LoginUserManager.getInstance().getUser();
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        filters = new ArrayList<String>();
        mData = new ArrayList<>();
        setPickerView();
        setFilterWin();
        initAnimal();
        initBillRecycler();
        // This runs after setFilterWin, whose reset empties the date labels, so the preset end
        // date survives into the first request.
        if (!TextUtils.isEmpty(filterDate)) {
            tvMaxDate.setText(filterDate);
        }
        doSearchBillRecord(pageNum, pageSize);
    }

    /**
     * Binds every view field. The later setup steps in init dereference these fields, so this must
     * run first.
     */
    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        tvBillDate = (TextView) findViewById(R.id.tv_billDate);
        tvPayTypes = (WrapLayout) findViewById(R.id.tv_payTypes);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        billList = (RecyclerView) findViewById(R.id.billList);

        etMinMoney = (EditText) findViewById(R.id.et_minMoney);
        etMaxMoney = (EditText) findViewById(R.id.et_maxMoney);
        tvMinDate = (TextView) findViewById(R.id.tv_minDate);
        tvMaxDate = (TextView) findViewById(R.id.tv_maxDate);

        filterAction = (LinearLayout) findViewById(R.id.filterAction);
        minDateAction = (LinearLayout) findViewById(R.id.minDateAction);
        search = (LinearLayout) findViewById(R.id.searchAction);
        maxDateAction = (LinearLayout) findViewById(R.id.maxDateAction);
        switchAllAction = (LinearLayout) findViewById(R.id.switchAllAction);
        switchIncomeAction = (LinearLayout) findViewById(R.id.switchIncomelAction);
        switchRechargeAction = (LinearLayout) findViewById(R.id.switchRechargeAction);
        switchDispatchAction = (LinearLayout) findViewById(R.id.switchDispatchAction);
        switchExpressAction = (LinearLayout) findViewById(R.id.switchExpressAction);
        redPacketAction = (LinearLayout) findViewById(R.id.redPacketAction);

        switchSubOtherAction = (LinearLayout) findViewById(R.id.switchSubOtherAction);
        switchShopAction = (LinearLayout) findViewById(R.id.switchShopAction);
        switchCashAction = (LinearLayout) findViewById(R.id.switchCashAction);

        switchSubsidyAction = (LinearLayout) findViewById(R.id.switchSubsidyAction);
        switchPayAction = (LinearLayout) findViewById(R.id.switchPayAction);
        switchElectronicAction = (LinearLayout) findViewById(R.id.switchElectronicAction);
        switchMessageAction = (LinearLayout) findViewById(R.id.switchMessageAction);
        switchPostalAction = (LinearLayout) findViewById(R.id.switchPostalAction);

        resetAction = (Button) findViewById(R.id.resetAction);
        confirmAction = (Button) findViewById(R.id.confirmAction);
        filterLayout = findViewById(R.id.filterLayout);
    }

    /**
     * One handler serves every clickable view: onClick dispatches on the view id.
     */
    @Override
    public void setListener() {
        minDateAction.setOnClickListener(this);
        search.setOnClickListener(this);
        maxDateAction.setOnClickListener(this);
        filterAction.setOnClickListener(this);
        resetAction.setOnClickListener(this);
        confirmAction.setOnClickListener(this);

        switchAllAction.setOnClickListener(this);
        switchIncomeAction.setOnClickListener(this);
        switchRechargeAction.setOnClickListener(this);
        switchDispatchAction.setOnClickListener(this);
        switchExpressAction.setOnClickListener(this);
        redPacketAction.setOnClickListener(this);

        switchSubOtherAction.setOnClickListener(this);
        switchShopAction.setOnClickListener(this);
        switchCashAction.setOnClickListener(this);

        switchSubsidyAction.setOnClickListener(this);
        switchPayAction.setOnClickListener(this);
        switchElectronicAction.setOnClickListener(this);
        switchMessageAction.setOnClickListener(this);
        switchPostalAction.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. The confirm button and the filter header share the open/close
     * toggle, so a confirmed search also flips the panel.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.confirmAction || vid == R.id.filterAction) {
            if (v.getId() == R.id.confirmAction) {
                if (null != sDate && null != eDate) {
                    // Rejects spans longer than 92 days (30 * 3 + 2). The absolute value makes
                    // pick order irrelevant. On rejection the method returns before the toggle, so
                    // the panel stays as it is.
                    if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), sDate.getTime())) > 30 * 3 + 2) {
                        MyToastUtils.showWarnToast("账单选择跨度最多为3个月");
                        return;
                    }
                }

                // Resets to page 1 so the success path replaces rows instead of appending. A click
                // flagged as too fast skips the request but still toggles the panel below.
                if (!ViewClickUtils.isFastClick()) {
                    pageNum = 1;
                    doSearchBillRecord(1, pageSize);
                }
            }
            if (mIsExpand) {
                tvFilter.setTextColor(Color.parseColor("#999999"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
                mIsExpand = false;
                collapse();
            } else {
                tvFilter.setTextColor(Color.parseColor("#0077FF"));
                ivFilter.setImageResource(R.mipmap.arrow_point_to_up_blue);
                mIsExpand = true;
                expand();
            }
        } else if (vid == R.id.searchAction) {
            // Opens the separate bill search screen through the router path.
            Router.getInstance().build("/sto/mine/bill/search").route();
        } else if (vid == R.id.switchAllAction || vid == R.id.switchIncomelAction || vid == R.id.switchRechargeAction
                || vid == R.id.switchDispatchAction || vid == R.id.switchExpressAction
                || vid == R.id.switchSubsidyAction || vid == R.id.switchPayAction || vid == R.id.switchElectronicAction
                || vid == R.id.switchMessageAction || vid == R.id.switchPostalAction || vid == R.id.switchSubOtherAction
                || vid == R.id.switchShopAction || vid == R.id.switchCashAction || vid == R.id.redPacketAction) {
            filterClick(v);
        } else if (vid == R.id.maxDateAction) {
            // choseTimePicker is set before showing so the change listener compares against the
            // right stored date. The view passed to show comes back in the select callback and
            // decides which label is filled.
            choseTimePicker = 2;
            pvTime.show(tvMaxDate);
        } else if (vid == R.id.minDateAction) {
            choseTimePicker = 1;
            pvTime.show(tvMinDate);
        } else if (vid == R.id.resetAction) {
            // false means the launch category is not re-applied and the all switch is selected
            // instead. Resetting does not run a search.
            resetSwitchTag(false);
        }
    }


    /**
     * Makes the categories single-choice: it clears the all switch and every tagged switch, then
     * keeps only the clicked view's tag. For example, clicking the recharge switch leaves filters
     * as ["bPrePaid"] with only that view selected.
     */
    private void filterClick(View v) {
        switchAllAction.setSelected(false);
        for (int i = 1; i < filterTag.length; i++) {
            filterLayout.findViewWithTag(filterTag[i]).setSelected(false);
        }

        filters.clear();
        filters.add(v.getTag().toString());
        filterLayout.findViewWithTag(v.getTag()).setSelected(true);
    }

    /**
     * Builds one shared picker limited to the last two years up to today, showing year, month and
     * day only. The select callback stores the date in sDate or eDate by the id of the view passed
     * to show. The change listener only warns when the scrolled date is more than 92 days from the
     * other stored date; it does not block the choice.
     */
    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -2);
        Calendar endDate = Calendar.getInstance();

        pvTime = new TimePickerBuilder(this, (date, v) -> {
            int vid = v.getId();
            if (vid == R.id.tv_minDate) {
                sDate = date;
                tvMinDate.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
            } else if (vid == R.id.tv_maxDate) {
                eDate = date;
                tvMaxDate.setText(DateUtils.getStringByFormat(date, "yyyy-MM-dd"));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {
                    if (choseTimePicker == 1) {
                        if (null != eDate) {
                            if (Math.abs(DateUtils.getOffectDay(eDate.getTime(), date.getTime())) > 30 * 3 + 2) {
                                MyToastUtils.showWarnToast("账单选择跨度最多为3个月");
                            }
                        }

                    } else {
                        if (null != sDate) {
                            if (Math.abs(DateUtils.getOffectDay(sDate.getTime(), date.getTime())) > 30 * 3 + 2) {
                                MyToastUtils.showWarnToast("账单选择跨度最多为3个月");
                            }
                        }
                    }

                })
                .build();
        // The picker opens on today.
        pvTime.setDate(endDate);
    }

    /**
     * Attaches a tag to each switch. The indices do not follow the view order: the postal switch
     * gets index 13, the red-packet switch 12 and the cash switch 11.
     */
    private void setFilterWin() {
        switchAllAction.setTag(filterTag[0]);
        switchIncomeAction.setTag(filterTag[1]);
        switchRechargeAction.setTag(filterTag[2]);
        switchDispatchAction.setTag(filterTag[3]);
        switchExpressAction.setTag(filterTag[4]);

        switchSubOtherAction.setTag(filterTag[7]);
        switchShopAction.setTag(filterTag[6]);

        switchSubsidyAction.setTag(filterTag[5]);
        switchPayAction.setTag(filterTag[8]);
        switchElectronicAction.setTag(filterTag[9]);
        switchMessageAction.setTag(filterTag[10]);
        switchPostalAction.setTag(filterTag[13]);
        redPacketAction.setTag(filterTag[12]);
        switchCashAction.setTag(filterTag[11]);
        // Passing true lets a launch filter_type preselect its switch for the first search.
        resetSwitchTag(true);

        // Hides the keyboard when an amount field loses focus.
        etMinMoney.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                close(this, etMinMoney);
            }
        });
        etMaxMoney.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                close(this, etMaxMoney);
            }
        });
        // The request later parses non-empty text from these fields with Double.parseDouble, so
        // their input goes through CashierInputFilter.
        etMinMoney.setFilters(new InputFilter[]{new CashierInputFilter()});
        etMaxMoney.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    /**
     * Hides the soft keyboard for the window holding the given field. It does nothing if the input
     * service is unavailable.
     */
    private void close(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empties the dates and amounts, resets the heading to the current month, and clears every
     * category switch after index 0. It then leaves one tag in filters. For example, launching
     * with filter_type "allOut" selects the switch tagged allOut, and the first search sends
     * consumerType "1".
     */
    private void resetSwitchTag(boolean sta) {
        resetSwitchDate();
        sDate = null;
        eDate = null;
        tvMinDate.setText("");
        tvMaxDate.setText("");
        etMinMoney.setText("");
        etMaxMoney.setText("");
        for (int i = 1; i < filterTag.length; i++) {
            filterLayout.findViewWithTag(filterTag[i]).setSelected(false);
        }

        filters.clear();
        if (sta && !TextUtils.isEmpty(filterType)) {
            filters.add(filterType);
            filterLayout.findViewWithTag(filterType).setSelected(true);
        } else {
            filters.add(filterTag[0]);
            findViewById(R.id.switchAllAction).setSelected(true);
        }
    }

    //账单日期显示为当前月份
    private void resetSwitchDate() {
        // Also called from the search success path when neither date label is set.
        Date dNow = new Date();
        tvBillDate.setText(DateUtils.getStringByFormat(dNow, "yyyy-MM"));
    }

    /**
     * The expand listener makes the panel visible when the animation starts so the panel is seen
     * while it expands. The collapse listener hides it with GONE only when the animation ends.
     * onKeyDown therefore still sees the panel as visible until the collapse animation finishes.
     */
    private void initAnimal() {
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                filterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCollapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void collapse() {
        // clearAnimation cancels a running expand or collapse before the next one starts, so quick
        // toggles do not overlap.
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mCollapseAnimation);
    }

    public void expand() {
        filterLayout.clearAnimation();
        filterLayout.startAnimation(mExpandAnimation);
    }

    private void initBillRecycler() {
        billList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BillRecordInfo.BillInfoBean.ListBean, BaseViewHolder>(R.layout.item_bill_list_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, BillRecordInfo.BillInfoBean.ListBean item) {
                // The row icon is chosen from the title text through ConstUtils.getBillFilter.
                helper.setImageResource(R.id.iv_type, ConstUtils.getBillFilter(item.getTitle()));
                String subsidyType = item.getSubsidyType();
                // A bracketed pay-type label is appended to the title only when subsidyType is
                // non-empty.
                subsidyType = TextUtils.isEmpty(subsidyType) ? "" : ("(" + ConstUtils.getPayType(subsidyType) + ")");
                helper.setText(R.id.tv_payType, item.getTitle() + subsidyType);
                helper.setText(R.id.tv_dealDate, item.getCreateTime());
                // Hidden first because view holders are recycled, and a reused row would otherwise
                // keep an earlier row's number.
                helper.getView(R.id.tv_dealNum).setVisibility(View.GONE);
                // Only a non-empty mail number is shown, and tapping it copies the number to the
                // clipboard under the label "Label".
                if (!"".equals(item.getMailNo())) {
                    helper.setText(R.id.tv_dealNum, item.getMailNo());
                    helper.getView(R.id.tv_dealNum).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_dealNum).setOnClickListener(view -> {
                        ClipData mClipData = ClipData.newPlainText("Label", item.getMailNo());
                        cm.setPrimaryClip(mClipData);
                        MyToastUtils.showSuccessToast("已复制该运单号");
                    });
                }
                // Type "0" is income, shown with "+" in red. Any other type is shown with "-" in
                // dark grey. Both use the two-decimal amount.
                if ("0".equals(item.getType())) {
                    helper.setText(R.id.tv_money, "+" + CommonUtils.formatMoneyWithTwoDecemial(item.getTotalAmount()));
                    helper.setTextColor(R.id.tv_money, Color.parseColor("#FFFF6868"));
                } else {
                    helper.setText(R.id.tv_money, "-" + CommonUtils.formatMoneyWithTwoDecemial(item.getTotalAmount()));
                    helper.setTextColor(R.id.tv_money, Color.parseColor("#FF333333"));
                }
                // Hides the divider under the last row. It is set in both branches because
                // recycled holders carry the previous state.
                if (helper.getAdapterPosition() == mData.size() - 1) {
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.divider, true);
                }
            }
        };
        billList.setAdapter(mAdapter);

        // Rows titled "提现" add detail_type TYPE_WITHDRAW. Both routes pass the row and
        // personalEntry to the same detail path.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if ("提现".equals(mData.get(position).getTitle())) {
                Router.getInstance().build("/sto/mine/bill/detail").paramString("detail_type", "TYPE_WITHDRAW").
                        paramParcelable("detail_bean", mData.get(position)).paramBoolean("wallet_person", personalEntry).route();
            } else {
                Router.getInstance().build("/sto/mine/bill/detail").
                        paramParcelable("detail_bean", mData.get(position)).paramBoolean("wallet_person", personalEntry).route();
            }
        });
        mAdapter.bindToRecyclerView(billList);
        // The empty layout shows while mData has no rows.
        mAdapter.setEmptyView(R.layout.no_view_data_layout, billList);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page only when the row count is a nonzero multiple of
                // pageSize, which means the last page came back full. With pageSize 20, 40 rows
                // requests page 3, while 35 rows requests nothing.
                if (mData.size() != 0 && mData.size() % pageSize == 0) {
                    pageNum++;
                    doSearchBillRecord(pageNum, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and keeps the current filters.
                pageNum = 1;
                doSearchBillRecord(pageNum, pageSize);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. Every filter value is read from the live
     * panel widgets, not from saved state, so unconfirmed edits in the panel also reach load-more
     * and refresh requests.
     */
    private void doSearchBillRecord(int pageNum, int pageSize) {
        params = new WeakHashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("userId", user.getId());
        params.put("userType", "EMPLOYEE");

        // An empty amount field is sent as an empty string; otherwise its parsed number is sent,
        // so "12.5" becomes 12.5.
        params.put("minSum", etMinMoney.getText().toString().length() > 0 ? Double.parseDouble(etMinMoney.getText().toString()) : "");
        params.put("maxSum", etMaxMoney.getText().toString().length() > 0 ? Double.parseDouble(etMaxMoney.getText().toString()) : "");
        // Dates go out as the yyyy-MM-dd label text and only when a label is set.
        if (!TextUtils.isEmpty(tvMinDate.getText().toString())) {
            params.put("minTime", tvMinDate.getText().toString());
        }
        if (!TextUtils.isEmpty(tvMaxDate.getText().toString())) {
            params.put("maxTime", tvMaxDate.getText().toString());
        }

        //按收入,支出,详细条目类型===筛选
        if (TYPE_ALLIN.equals(filters.get(0))) {//全部收入项
            params.put("consumerType", "0");
        } else if (TYPE_ALLOUT.equals(filters.get(0))) {//全部支出项
            params.put("consumerType", "1");
        } else {
            params.put("consumerType", "");
            // The all tag sends an empty consumerType and no consumerDetail. Any other tag is sent
            // as consumerDetail; for example, "bMessage" gives consumerType "" and consumerDetail
            // "bMessage".
            if (!"all".equals(filters.get(0)) && !TYPE_ALLIN.equals(filters.get(0)) && !TYPE_ALLOUT.equals(filters.get(0))) {
                params.put("consumerDetail", filters.get(0));
            }
        }

        params.put("billNumber", "");
        Call mcall;

        // The endpoint depends on whether the screen was opened from the personal centre.
        if (personalEntry) {
            mcall = ApiFactory.getApiService(UserApi.class).searchPersonalBillRecord(ReqBodyWrapper.getReqBody(params));
        } else {
            mcall = ApiFactory.getApiService(UserApi.class).searchBillRecord(ReqBodyWrapper.getReqBody(params));
        }

        // The callback is given a CommonLoadingDialog, and the call is run under this screen's
        // request id.
        HttpManager.getInstance().execute(mcall, getRequestId(), new StoResultCallBack<BillRecordInfo>(new CommonLoadingDialog(this)) {
            @Override
            public void success(BillRecordInfo billInfo) {
                // A missing body or bill info leaves the list, the refresh state and the summary
                // unchanged.
                if (billInfo == null || billInfo.getBillInfo() == null) {
                    return;
                }
                getNewsDataSuccess(billInfo.getBillInfo().getList());
                BillRecordInfo.StatisticsBean statistics = billInfo.getStatistics();
                if (statistics != null) {
                    tvPayTypes.removeAllViews();
                    // Rebuilds the income and expense chips from the statistics on each success.
                    tvPayTypes.setData(new String[]{"收入￥" + CommonUtils.formatMoneyWithTwoDecemial(statistics.getIncome()),
                                    "支出￥" + CommonUtils.formatMoneyWithTwoDecemial(statistics.getExpend())},
                            WalletBillActivity.this, 10, Color.parseColor("#666666"), 0, 0, 0, 0, 0,
                            0, 8, 0);
                    // Sets the heading from the date labels. With neither set it shows the current
                    // month. With one set it shows that date. With both set it shows start and end
                    // joined by "一".
                    if (TextUtils.isEmpty(tvMinDate.getText().toString()) || TextUtils.isEmpty(tvMaxDate.getText().toString())) {
                        if (TextUtils.isEmpty(tvMinDate.getText().toString()) && TextUtils.isEmpty(tvMaxDate.getText().toString())) {
                            resetSwitchDate();
                        } else {
                            tvBillDate.setText(TextUtils.isEmpty(tvMinDate.getText().toString()) ? tvMaxDate.getText().toString() : tvMinDate.getText().toString());
                        }
                    } else {
                        tvBillDate.setText(tvMinDate.getText().toString() + "一" + tvMaxDate.getText().toString());
                    }

                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Steps the page counter back only when this failed request is still the latest
                // page, so the next load-more retries the same page. For example, if page 3 fails
                // while the field is still 3, the field becomes 2. A failed page-1 request is left
                // alone.
                if (pageNum > 1 && WalletBillActivity.this.pageNum == pageNum) {
                    WalletBillActivity.this.pageNum--;
                }
                // Stops both the refresh and load-more indicators whichever kind of request
                // failed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Reads the field pageNum, which was set before the request was sent, to choose between
     * replacing and appending rows, then redraws the whole list.
     */
    public void getNewsDataSuccess(List<BillRecordInfo.BillInfoBean.ListBean> newsInfoBean) {
        if (pageNum == 1) {
            refresh(newsInfoBean);
        } else {
            load(newsInfoBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces all rows. An empty or short page (fewer than pageSize rows) turns off further
     * loading, and a full page turns it back on.
     */
    public void refresh(List<BillRecordInfo.BillInfoBean.ListBean> newsInfoBean) {
        mData.clear();
        if (newsInfoBean == null || newsInfoBean.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            mData.addAll(newsInfoBean);
            if (newsInfoBean.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Appends rows. An empty page, or one shorter than pageSize, ends loading with no more data.
     * For example, 7 rows at pageSize 20 ends paging.
     */
    public void load(List<BillRecordInfo.BillInfoBean.ListBean> newsInfoBean) {
        if (newsInfoBean == null || newsInfoBean.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mData.addAll(newsInfoBean);
            if (newsInfoBean.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * The back key closes an open filter panel, with the same header reset as the toggle, instead
     * of leaving the screen. Otherwise it calls onBackPressed. The method returns false for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterLayout.getVisibility() == View.VISIBLE) {
                if (!ViewClickUtils.isFastClick()) {
                    tvFilter.setTextColor(Color.parseColor("#999999"));
                    ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
                    mIsExpand = false;
                    collapse();
                }
            } else {
                onBackPressed();
            }
        }
        return false;
    }

}
