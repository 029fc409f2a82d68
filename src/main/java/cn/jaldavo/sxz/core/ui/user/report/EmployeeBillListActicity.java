/*
 * Shows one employee's bill detail records for the date range and bill type passed in the
 * launching Intent, with the summary amount and count taken from the parcelled item. init reads
 * the extras, fills the header (and the fine breakdown for type "3"), then loads page 1. getData
 * builds the paged request and merges the results into mList, which the adapter renders with
 * per-type fields. mPageIndex and mWaybill are shared by getData, the refresh and load-more
 * callbacks, the search box and the scan result. A waybill search or scan restarts at page 1,
 * later load-more pages keep that filter, and pull-to-refresh drops it.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.EmployeeBillDetailListBean;
import cn.jaldavo.sxz.core.bean.EmployeeBillDetailListInfo;
import cn.jaldavo.sxz.core.bean.EmployeeBillListInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.DividerItemDecoration;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * @Description: 账单明细列表
 * 1 - 派费，2 - 中转费，3 - 罚款，4 - 包仓费
 */
public class EmployeeBillListActicity extends SxzCoreThemeActivity implements OnRefreshLoadMoreListener {
    /**
     * Title bar whose text bindTitle picks from mBillType.
     */
    private TitleLayout mTitle;
    private TextView mTvMoneyAmount,mTvWaybillAmount,mTvWaybillCountTitle,mTvFineCustomer
            ,mTvFineOpration,mTvFineNet,mTvFineTime;
    /**
     * The "1" default is overwritten in init by the "billType" extra. If that extra is absent it
     * becomes null, so init takes its last branch and bindTitle sets no title.
     */
    private String mBillType = "1", mStartTime, mEndTime, mMoneyAmount, mWaybillCount;
    private EmployeeBillListInfo mItemInfo;
    private EditText mEtSearch;
    private RelativeLayout mRlSearch;
    private LinearLayout mLLFineArea;
    /**
     * 1-based page number sent as "current". onLoadMore raises it, refresh and both search paths
     * reset it to 1, and a failed later page lowers it again.
     */
    private int mPageIndex = 1;
    private int mPageSize = 30;
    //扫描运单号
    private static final int WAYBILLNO = 256;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<EmployeeBillDetailListBean, BaseViewHolder> mAdapter;

    /**
     * Backing list handed to the adapter at construction and again through setNewData. It is
     * cleared only when a page-1 request succeeds.
     */
    private List<EmployeeBillDetailListBean> mList = new ArrayList<>();

    /**
     * Filter of the latest request, reused by onLoadMore. An empty string means no waybill filter.
     */
    private String mWaybill = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_bill_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Must run before the lines below, which use the view fields it assigns.
        initView();
        mStartTime = getIntent().getStringExtra("startTime");
        mEndTime = getIntent().getStringExtra("endTime");
        mItemInfo = getIntent().getParcelableExtra("item");
        mBillType = getIntent().getStringExtra("billType");

        // The header amount and count come from the parcelled summary item, not from the detail
        // request.
        mMoneyAmount = mItemInfo.getSettleAmount();
        mWaybillCount = mItemInfo.getCount();
        mTvMoneyAmount.setText(mMoneyAmount);

        bindTitle();

        // Types "1" and "2" show the waybill count, and "3" also shows the fine breakdown. Any
        // other value, "4" included, hides the search bar and the count.
        if (TextUtils.equals("1",mBillType)||TextUtils.equals("2",mBillType)){
            mTvWaybillAmount.setText(mWaybillCount);
        }else if (TextUtils.equals("3",mBillType)){
            //罚款
            mTvWaybillAmount.setText(mWaybillCount);
            if (mItemInfo!=null){
                mLLFineArea.setVisibility(View.VISIBLE);
                mTvFineCustomer.setText(String.format("客服类-罚款：%s",mItemInfo.getCustomerServiceAmount()));
                mTvFineOpration.setText(String.format("操作类-罚款：%s",mItemInfo.getOperationAmount()));
                mTvFineNet.setText(String.format("网管类-罚款：%s",mItemInfo.getNetManagementAmount()));
                mTvFineTime.setText(String.format("时效类-罚款：%s",mItemInfo.getTimeEfficiencyAmount()));
            }

        }else {
            //包仓费
            mRlSearch.setVisibility(View.GONE);
            mTvWaybillCountTitle.setVisibility(View.INVISIBLE);
            mTvWaybillAmount.setVisibility(View.INVISIBLE);
        }

        // The first load is unfiltered and uses the initial page 1.
        getData("");
    }

    private void bindTitle() {
        if (TextUtils.equals("1", mBillType)) {
            mTitle.setTitle("派费");
        } else if (TextUtils.equals("2", mBillType)) {
            mTitle.setTitle("中转费");
        } else if (TextUtils.equals("3", mBillType)) {
            mTitle.setTitle("罚款");
        } else if (TextUtils.equals("4", mBillType)) {
            mTitle.setTitle("包仓费");
        }
    }


    /**
     * Sends {current, pageSize, params:{startTime, endTime, queryType, waybillNoList?}}. For
     * example, searching one waybill on page 1 sends current=1, pageSize=30 and a one-element
     * waybillNoList.
     */
    private void getData(String waybill) {
        // Stored before the request, so a later load-more reuses this filter even if this request
        // fails.
        mWaybill = waybill;
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("current", mPageIndex);
        param.put("pageSize", mPageSize);

        WeakHashMap<String, Object> subParam = new WeakHashMap<>();
        subParam.put("startTime", mStartTime);
        subParam.put("endTime", mEndTime);
        subParam.put("queryType", mBillType);
        // With no filter the waybillNoList key is left out entirely, rather than sent as an empty
        // list.
        if (!TextUtils.isEmpty(waybill)){
           List<String> mWaybillList = new ArrayList<>();
            mWaybillList.add(waybill);
            subParam.put("waybillNoList",mWaybillList);
        }

        param.put("params", subParam);

        Call mCall = ApiFactory.getApiService(UserApi.class).employeeBillReportList(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(mCall, new StoResultCallBack<EmployeeBillDetailListInfo>(new CommonLoadingDialog(this)) {
            @Override
            public void success(EmployeeBillDetailListInfo billDetailListInfo) {
                // Both indicators are stopped on success and on failure, whichever of them started
                // the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // A null response or null items leaves the list as it was.
                if (billDetailListInfo != null && billDetailListInfo.getItems() != null) {
                    // Page 1 replaces the rows and later pages append. Two successful pages of 30
                    // give 60 rows.
                    if (mPageIndex == 1) {
                        mList.clear();
                    }

                    mList.addAll(billDetailListInfo.getItems());
                    mAdapter.setNewData(mList);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed page is asked for again on the next load-more.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }


    private void initView() {
        mTitle = findViewById(R.id.title);
        mRlSearch = findViewById(R.id.rl_search);
        mEtSearch = findViewById(R.id.et_search);
        mTvMoneyAmount = findViewById(R.id.tv_money);
        mTvWaybillAmount = findViewById(R.id.tv_waybill_amount);
        mTvWaybillCountTitle = findViewById(R.id.tv_amount_title);

        mLLFineArea = findViewById(R.id.ll_fine_fee_area);
        mTvFineCustomer = findViewById(R.id.tv_fine_customer);
        mTvFineOpration = findViewById(R.id.tv_fine_opration);
        mTvFineNet = findViewById(R.id.tv_fine_net);
        mTvFineTime = findViewById(R.id.tv_fine_time);

        mRefreshLayout = findViewById(R.id.refresh);
        // This activity receives both the refresh and the load-more callbacks.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Each row is filled by mBillType. Type "1" uses the income total and create time. Type
        // "2" uses the settle amount, weight and settle time. Type "3" uses the settle amount and
        // billing date. Any other type shows the settle time as its heading plus the settle cycle
        // name.
        mAdapter = new BaseQuickAdapter<EmployeeBillDetailListBean, BaseViewHolder>(R.layout.item_bill_detail_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, EmployeeBillDetailListBean item) {

                if (TextUtils.equals("1", mBillType)) {
                    //派费

                    helper.getView(R.id.tv_weight).setVisibility(View.GONE);
                    helper.setText(R.id.tv_waybill, item.getWaybillNo());
                    // The amount string is parsed with Double.valueOf and rounded to two decimals
                    // by the format, so "12.5" shows as "12.50元".
                    helper.setText(R.id.tv_money, String.format("%.2f元", Double.valueOf(item.getIncomeTotal())));
                    helper.setText(R.id.tv_time, String.format("时间：%s", item.getCreateTime()));

                } else if (TextUtils.equals("2", mBillType)) {
                    //中转费

                    helper.setText(R.id.tv_waybill, item.getWaybillNo());
                    // For 中转费 an empty settle amount clears tv_money, so a recycled row shows no
                    // stale amount.
                    if (!TextUtils.isEmpty(item.getSettleAmount())) {
                        helper.setText(R.id.tv_money, String.format("%.2f元", Double.valueOf(item.getSettleAmount())));
                    } else {
                        helper.setText(R.id.tv_money, "");
                    }
                    // The weight follows the amount as "/<weight>kg", for example "/3.2kg".
                    helper.setText(R.id.tv_weight, String.format("/%skg", item.getSettleWeight()));
                    helper.setText(R.id.tv_time, String.format("时间：%s", item.getSettleTime()));

                } else if (TextUtils.equals("3", mBillType)) {
                    //罚款不用显示重量
                    helper.getView(R.id.tv_weight).setVisibility(View.GONE);
                    helper.setText(R.id.tv_waybill, item.getWaybillNo());
                    helper.setText(R.id.tv_money, String.format("%.2f元", Double.valueOf(item.getSettleAmount())));
                    helper.setText(R.id.tv_time, String.format("时间：%s", item.getBillingDate()));


                } else {
                    //包仓费不用显示重量
                    helper.getView(R.id.tv_weight).setVisibility(View.GONE);
                    // For 包仓费 rows the waybill slot holds the settle time instead of a waybill
                    // number.
                    helper.setText(R.id.tv_waybill, item.getSettleTime());
                    helper.setText(R.id.tv_money, String.format("%.2f元", Double.valueOf(item.getSettleAmount())));
                    helper.setText(R.id.tv_time, String.format("结算周期：%s", item.getSettleCycleName()));
                }
                // Rows of type "4" get no click listener. All other rows get a new listener on
                // every bind.
                if (!TextUtils.equals("4", mBillType))
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail route with the bill type and the clicked bean as
                            // the parcelable "data".
                            Router.getInstance().build("/sto/bill/report_detail")
                                    .paramString("type", mBillType).paramParcelable("data", item).route();
                        }
                    });

            }
        };
        // Shown by the adapter while mList is empty.
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerView.setAdapter(mAdapter);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Other editor actions fall
                // through and return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String searchStr = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchStr)) {
                        //判断是否是运单
                        if (ScanRuleManager.getInstance().isWaybillCode(searchStr)) {
                            try {
                                InputMethodManager imm = (InputMethodManager)
                                        EmployeeBillListActicity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the keyboard before querying. The whole block sits in a
                                // try, so an exception here also skips the getData call below.
                                if (imm.isActive()) {
                                    //获取焦点的Widget View
                                    View view = EmployeeBillListActicity.this.getCurrentFocus();
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                // Reset before getData, so the filtered result replaces the
                                // current rows instead of being appended.
                                mPageIndex = 1;
                                getData(searchStr);
                            } catch (Exception e) {

                            }
                            // Returning true marks the search action as handled once the waybill
                            // check has passed.
                            return true;
                        } else {
                            MyToastUtils.showErrorToast("请输入正确的运单号");
                        }

                    } else {
                        MyToastUtils.showInfoToast("请输入运单号！");
                    }

                }
                return false;
            }
        });

        // goToScanUiAct is called twice, nested. The scan screen is opened from the inner callback
        // with request code WAYBILLNO, and its result comes back in onActivityResult.
        findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> deniedList) {
                        goToScanUiAct(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> grantedList) {
                                Router.getInstance().build("/sto/input/scan")
                                        .paramBoolean("is_take_phote", true)
                                        .route(getContext(), WAYBILLNO, null);
                            }
                        });
                    }
                });

            }
        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page is requested with the same waybill filter as the current list.
        mPageIndex++;
        // mPageIndex is raised before the call, so getData asks for the next page.
        getData(mWaybill);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh clears the filter. getData("") sets mWaybill to "", so later load-more pages are
        // unfiltered too.
        mPageIndex = 1;
        getData("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the WAYBILLNO request is handled. Other request codes are
        // left to super.
        if (resultCode == RESULT_OK && requestCode == WAYBILLNO) {
            String waybillNo = data.getStringExtra("scan_result_data");

            if (TextUtils.isEmpty(waybillNo)) {
                return;
            }

            // The waybill rule is checked on the untrimmed scan result.
            if (ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
                mPageIndex = 1;
                // The scanned number is written into the search box so the active filter is
                // visible. Trimming happens afterwards, so only the request uses the trimmed
                // value.
                mEtSearch.setText(waybillNo);
                waybillNo = waybillNo.trim();
                getData(waybillNo);
            } else {
                MyToastUtils.showWarnToast("请输入正确的运单号");
            }

        }
    }

}
