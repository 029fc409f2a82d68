/*
 * Shows the detail screen for one waybill. init reads the waybill number, and optionally a
 * Delivery and a trace list, from the launching intent. It then binds views, builds a two-tab
 * pager and loads the cached query history to find any remark for this waybill. It renders the
 * passed data directly, or fetches delivery details from the server behind a loading dialog.
 * Separately, it asks the server for customer-service tasks tied to the waybill and repeats that
 * query when a matching event-bus message arrives. Remarks edited in a dialog are written back
 * into the same cached history list, which is trimmed to twenty entries whenever a new entry is
 * added.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.ExpressQueryEntity;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.TabLayoutUtil;
import cn.jaldavo.sxz.core.view.AutoHeightViewPager;
import cn.jaldavo.sxz.core.view.dialog.EditExpRemarkDialog;
import cn.jaldavo.sxz.core.view.dialog.PhoneDialog;
import cn.jaldavo.sxz.db.Delivery;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The activity is its own click listener and tab listener: setListener wires six views to onClick,
 * and init registers it on the tab layout.
 */
public class WaybillDetailsActivity extends SxzCoreThemeActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * 运单号
     */
    private TextView mTvOrderNumber;
    /**
     * 货物状态
     */
    private TextView mTvCargoStatus;
    /**
     * 编辑备注
     */
    private LinearLayout mEditRemarkAction;
    /***
     * 重量
     */
    private TextView mTvWeight;
    /**
     * 保价
     */
    private TextView mTvProtect;
    /**
     * 代收货款
     */
    private TextView mTvGeneration;
    /**
     * Clicking this view opens the remark dialog, exactly like the edit-remark action.
     */
    private TextView mTvExpressType;
    /**
     * 收件人的tip
     */
    private QMUIRoundRelativeLayout mRlHeadTip;
    /**
     * 收件人名字
     */
    private TextView mIvRecipients;
    /**
     * 收件人姓名
     */
    private TextView mTvReceiverName;
    /**
     * 收件人电话
     */
    private TextView mTvReceiverMobile;
    /**
     * 电话
     */
    private ImageView mIvCall;
    /**
     * 收件人地址
     */
    private TextView mTvReceiverAddress;
    /**
     * 箭头
     */
    private ImageView mIvRight;
    /**
     * 布局
     */
    private RelativeLayout mRlReceive;
    /**
     * Divider that is hidden together with the receiver row when setHeadData gets no Delivery.
     */
    private View mIvLine;
    /**
     * Hidden in getMsg's onFinish, so it disappears once the task query ends, not only when it
     * succeeds.
     */
    private ProgressBar pb;
    /**
     * 红色的点
     */
    private ImageView mIvPoint;
    /**
     * 淡灰色的线
     */
    private View mItemLineProblem;
    /**
     * 问题件信息
     */
    private TextView mTvQuestions;
    /**
     * 类型
     */
    private TextView mTvType;
    /**
     * 时间
     */
    private TextView mTvTime;
    /**
     * 说明
     */
    private TextView mTvMemo;
    /**
     * 问题件整个布局
     */
    private RelativeLayout mRlProblem;
    /**
     * 上面的虚线
     */
    private View mSignLine;
    /**
     * 签收图片
     */
    private TextView mTvSignPic;
    /**
     * 签收默认状态
     */
    private LinearLayout mLlSignPic;
    /**
     * 物流信息
     */
    private LinearLayout mHeadLogistcs;
    private RecyclerView mRvStep;
    private BaseQuickAdapter<ExpressDetail.TraceListBean, BaseViewHolder> adapter;
    /**
     * Remark for the current waybill. It is taken from cached history in getHistory, replaced when
     * the user confirms a non-empty remark, and shown by setHeadData.
     */
    private String remark;
    /**
     * Read from the intent key "waybillNo" with an empty default, falling back to "businessId"
     * when that key is empty. Both fragments, the task query and the history lookup key on this
     * value.
     */
    String waybillNo;
    /**
     * In-memory copy of the cached list stored under "queryRecord". saveQueryHistory inserts at
     * index 0, so the newest entries come first, and it saves the whole list back after each
     * change.
     */
    private List<ExpressQueryEntity> queryRecord = new ArrayList<>();
    private ImageView mIvStoLogo;
    private LinearLayout mLlWaybillNo;

    /**
     * 点击复制
     */
    private ImageView ivCopy;
    private NestedScrollView mScrollview;
    private TextView tv_msg;
    private TextView tvMsgCount;
    private LinearLayout llMsg;
    /**
     * Stays empty until setHeadData receives a non-null Delivery.
     */
    private String orderId = "";

    private TabLayout mTabLayout;
    /**
     * Its length decides how many tabs initTab creates. Index 0 and index 1 must match the
     * fragment order in initViewPager, because tab positions and page positions are used
     * interchangeably.
     */
    private String[] subTitle = {"物流轨迹", "问题件信息"};

    /**
     * Pages in tab order: the trace fragment at position 0, the issue fragment at position 1.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private AutoHeightViewPager mViewPager;
    /**
     * Initial page, read from the intent key "slelectIndex" with default 0; it must be 0 or 1 to
     * match the two pages.
     */
    private int mSelectIndex = 0;
    /**
     * Count of tasks from the last non-empty getMsg result. onClick uses it to choose between the
     * task list page and the add-message page.
     */
    private int msgCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_waybill_details;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // The base init runs first, before any view lookup here.
        super.init(savedInstanceState);

        BundleWarp bundle = new BundleWarp(getIntent());
        waybillNo = bundle.getString("waybillNo", "");
        String businessId = bundle.getString("businessId", "");
        // businessId replaces the waybill number only when no waybill number was passed and
        // businessId is non-empty; if both are empty, waybillNo stays empty.
        if (TextUtils.isEmpty(waybillNo) && !TextUtils.isEmpty(businessId)) {
            this.waybillNo = businessId;
        }
        // Both extras are optional. The local rendering below is used only when both are present.
        delivery = bundle.getParcelable("delivery");
        traceList = bundle.getParcelableArrayList("traceList");
        mSelectIndex = bundle.getInt("slelectIndex", 0);
        mIvStoLogo = findViewById(R.id.iv_sto_logo);
        mTvOrderNumber = findViewById(R.id.tvOrderNumber);
        mLlWaybillNo = findViewById(R.id.ll_waybillNo);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvCargoStatus = findViewById(R.id.tvCargoStatus);
        mEditRemarkAction = findViewById(R.id.editRemarkAction);
        mTvProtect = findViewById(R.id.tvProtect);
        mTvGeneration = findViewById(R.id.tvGeneration);
        mTvExpressType = findViewById(R.id.tv_ExpressType);
        mRlHeadTip = findViewById(R.id.rl_headTip);
        mIvRecipients = findViewById(R.id.iv_recipients);
        mTvReceiverName = findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = findViewById(R.id.tv_receiver_mobile);
        mIvCall = findViewById(R.id.iv_call);
        mTvReceiverAddress = findViewById(R.id.tv_receiver_address);
        mIvRight = findViewById(R.id.iv_right);
        mRlReceive = findViewById(R.id.rl_receive);
        mIvLine = findViewById(R.id.iv_line);
        pb = findViewById(R.id.pb);
        mIvPoint = findViewById(R.id.iv_point);
        mItemLineProblem = findViewById(R.id.item_line_problem);
        mTvQuestions = findViewById(R.id.tv_questions);
        mTvType = findViewById(R.id.tv_type);
        mTvTime = findViewById(R.id.tv_time);
        mTvMemo = findViewById(R.id.tv_memo);
        mRlProblem = findViewById(R.id.rl_problem);
        mSignLine = findViewById(R.id.sign_line);
        mTvSignPic = findViewById(R.id.tv_sign_pic);
        mLlSignPic = findViewById(R.id.ll_sign_pic);
        mHeadLogistcs = findViewById(R.id.head_logistcs);
        mRvStep = findViewById(R.id.rv_step);
        ivCopy = findViewById(R.id.iv_copy);
        tv_msg = findViewById(R.id.tv_msg);
        tvMsgCount = findViewById(R.id.tv_msg_count);
        llMsg = findViewById(R.id.ll_msg);
        mTabLayout = findViewById(R.id.sto_scan_tab_segment);
        mViewPager = findViewById(R.id.viewPager);
        mScrollview = findViewById(R.id.scrollView);
        // The listener is registered before initTab adds tabs, so TabLayout's automatic selection
        // of the first added tab also passes through onTabSelected.
        mTabLayout.addOnTabSelectedListener(this);
        initTab();
        initViewPager();
        // Must run before setHeadData, which reads the remark this lookup fills in.
        getHistory();

        // Only when both the Delivery and the traces came in the intent is the network skipped.
        // Otherwise only the delivery header is fetched here; the fragments receive the waybill
        // number themselves.
        if (delivery != null && traceList != null) {
            setHeadData(delivery);
            setLogList(traceList);
            setWeight(traceList);
            setProblemView(traceList);
        } else {
            // The dialog shown here is dismissed by the request's callbacks in
            // getDeliveryListFromServer.
            showLoading();
            getDeliveryListFromServer(waybillNo);
        }
        CommonUtils.longClickCopy(mTvOrderNumber);
        CommonUtils.longClickCopy(mTvReceiverMobile);
        CommonUtils.longClickCopy(mTvReceiverAddress);
        // The task query runs in both branches, independent of how the header was filled.
        getMsg();

    }

    private void initViewPager() {
        // Fragment order must match subTitle: the trace page first, the issue page second.
        fragmentList.add(WaybillDetailFragment.newInstance(waybillNo));
        fragmentList.add(WaybillIssueFragment.newInstance(waybillNo));

        // These titles go to the pager adapter only; the visible tab labels come from subTitle
        // through custom views.
        List<String> titleList = new ArrayList<>();
        titleList.add("轨迹");
        titleList.add("问题件");
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forces a new measure and layout pass on each page change, so the pager's height
                // can follow the newly shown page.
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommenFragmentPagerAdapter adapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with a swipe. This does not loop: onTabSelected sets the
                // pager to the item it already shows, and selecting an already-selected tab only
                // reaches onTabReselected.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With mSelectIndex 1, the pager opens on the issue page and the listener above selects
        // the second tab.
        mViewPager.setCurrentItem(mSelectIndex);
    }

    private void initTab() {
        // One tab per entry in subTitle, created in index order.
        for (int i = 0; i < subTitle.length; i++) {
            //创建tab标签
            createTabItem(i);
        }
        TabLayoutUtil.reflex(mTabLayout);
    }

    /**
     * 创建tab标签
     *
     * @param tabNumber tab 下标
     */
    private void createTabItem(int tabNumber) {
        TabLayout.Tab tabItem = mTabLayout.newTab();
        // Each tab uses a custom view; onTabSelected and onTabUnselected only style tabs that have
        // one.
        tabItem.setCustomView(R.layout.item_message_customer_tab);
        TextView tabTitleTV = tabItem.getCustomView().findViewById(R.id.tv_tab_title);
        tabTitleTV.setText(subTitle[tabNumber]);
        // The first tab starts bold at 18sp, the same as the selected style. Other tabs keep the
        // layout's default style until onTabUnselected sets 15sp.
        if (tabNumber == 0) {
            tabTitleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        mTabLayout.addTab(tabItem);
    }


    @Override
    public boolean isUseEventBus() {
        // Returning true lets eventMain receive event-bus messages.
        return true;
    }

    /**
     * 获取服务任务数
     */
    private void getMsg() {

        // Looks up customer-service tasks by waybill number; only the size of the returned list is
        // used.
        Call call = ApiFactory.getApiService(UserApi.class).getMsgInfoByCode(waybillNo);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<List<Object>>() {
            @Override
            public void success(List<Object> data) {
                // A non-empty list shows the new-task label, a count such as "3条" and the red dot.
                // A null or empty list shows the add-task prompt and leaves msgCount unchanged.
                if (data != null && data.size() > 0) {
                    msgCount = data.size();
                    tv_msg.setText("新任务");
                    tvMsgCount.setText(msgCount + "条");
                    mIvPoint.setVisibility(View.VISIBLE);
                } else {
                    tv_msg.setText("暂无客服任务，点击添加");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private CommonLoadingDialog commonLoadingDialog;

    private void showLoading() {
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new CommonLoadingDialog(this);
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    private void hideLoading() {
        // Request callbacks can arrive after the activity is finishing or destroyed; the dialog is
        // left alone in that case.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.dismiss();
        }

    }

    private void getHistory() {
        // 查询记录
        String json = CommonUtils.getCacheJson(queryRecord, "queryRecord");
        // Cached entries are appended after anything already in queryRecord.
        List<ExpressQueryEntity> recordList = GsonUtils.fromJson(json, new TypeToken<List<ExpressQueryEntity>>() {
        }.getType());
        if (recordList != null) {
            queryRecord.addAll(recordList);
        }

        if (queryRecord != null) {
            for (ExpressQueryEntity history : queryRecord) {
                // The first entry with the same waybill number wins; because new entries are
                // inserted at the front, this is the most recently added one. The match also
                // becomes remarkData, so later remark edits update it in place.
                if (TextUtils.equals(waybillNo, history.getWaybillNo())) {
                    remark = history.getRemark();
                    remarkData = history;
                    break;
                }
            }
        }
    }

    public void setHeadData(Delivery response) {
        //备注
        mTvCargoStatus.setText(TextUtils.isEmpty(remark) ? "" : "备注：" + remark);
        mTvOrderNumber.setText(waybillNo);
        if (response != null) {
            // Keeps the response so that onClick can pass it to the call dialog and to the
            // receiver detail route.
            this.delivery = response;
            mTvReceiverName.setText(TextUtils.isEmpty(response.getReceiverName()) ? "" : CommonUtils.toConceal(response.getReceiverName()));
            mTvReceiverAddress.setText(getDetailReceiverAddress(response));
            mTvReceiverMobile.setText(CommonUtils.checkIsEmpty(response.getReceiverMobile()));
            //订单号
            orderId = response.getOrderId();
        } else {
            //没有收件人信息时隐藏收件人布局
            int pad16 = DensityUtil.dp2px(16);
            LinearLayout.LayoutParams pams = ((LinearLayout.LayoutParams) mRlHeadTip.getLayoutParams());
            pams.setMargins(pad16, pad16, pad16, pad16);
            mRlReceive.setVisibility(View.GONE);
            mIvLine.setVisibility(View.GONE);
        }

    }

    /**
     * Joins province, city, area, town and street address in that order, each passed through
     * checkIsEmpty, with no separators between parts.
     */
    private String getDetailReceiverAddress(Delivery response) {
        return CommonUtils.checkIsEmpty(response.getReceiverProv()) + CommonUtils.checkIsEmpty(response.getReceiverCity())
                + CommonUtils.checkIsEmpty(response.getReceiverArea()) + CommonUtils.checkIsEmpty(response.getReceiverTown())
                + CommonUtils.checkIsEmpty(response.getReceiverAddress());
    }

    /**
     * Set from the intent, or rebuilt as a fresh copy in getTraceListByWaybillNo when a non-empty
     * response arrives.
     */
    ArrayList<ExpressDetail.TraceListBean> traceList;
    /**
     * History entry for this waybill. It comes from getHistory or setRemarkData, or is created in
     * getTraceListByWaybillNo. saveQueryHistory adds a new entry only when this is non-null.
     */
    ExpressQueryEntity remarkData;

    public void setLogList(List<ExpressDetail.TraceListBean> logResponse) {

        if (logResponse.isEmpty()) {
            return;
        }
    }

    /**
     * Fetches the trace list and feeds the problem panel and the weight line; the loading dialog
     * is hidden in onFinish.
     */
    private void getTraceListByWaybillNo(String waybillNo) {
        Call call = ApiFactory.getApiService(HomeApi.class).getTraceListByWaybillNo(waybillNo);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ExpressDetail.TraceListBean>>() {

            @Override
            public void success(List<ExpressDetail.TraceListBean> response) {
                // A missing history entry is created with the waybill number and today's date in
                // yyyy-MM-dd format.
                if (remarkData == null) {
                    remarkData = new ExpressQueryEntity(waybillNo, TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
                }
                if (response != null && response.size() > 0) {
                    traceList = new ArrayList<>();
                    traceList.addAll(response);
                    // The scan type of the first trace gets "已" prefixed to it, e.g. "收件" becomes
                    // "已收件".
                    remarkData.setScanType("已" + CommonUtils.checkIsEmpty(response.get(0).getScanType()));
                    setProblemView(response);
                    setWeight(response);
                    setLogList(response);
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                MyToastUtils.showWarnToast("暂无数据");
            }

            @Override
            public void onFinish() {
                //隐藏加载框
                hideLoading();
            }

        });
    }

    /**
     * Collects the weights that setWeight finds; it is sorted ascending, so the last element is
     * the largest.
     */
    private List<Double> maxWeightList = new ArrayList<>();


    /**
     * Shows the largest weight among receive, send and arrive scans. Example: traces 收件 1.2, 到件
     * 3.5 and 派件 5.0 keep 1.2 and 3.5, and the line reads "重量：3.5 kg". A weight string that does
     * not parse as a number throws NumberFormatException.
     */
    public void setWeight(List<ExpressDetail.TraceListBean> traceListBean) {
        if (traceListBean.isEmpty()) {
            return;
        }

        for (ExpressDetail.TraceListBean bean : traceListBean) {
            //判断 收件 发件 到件 重量
            if (isWeight(bean) && isScanType(bean)) {
                maxWeightList.add(Double.parseDouble(bean.getWeight()));
            }
        }
        Collections.sort(maxWeightList);
        // The line is hidden first and shown again only for a positive maximum. Since isWeight
        // already requires weights above 0, any collected entry qualifies.
        mTvWeight.setVisibility(View.GONE);
        if (maxWeightList != null && maxWeightList.size() > 0) {
            double maxWeight = maxWeightList.get(maxWeightList.size() - 1);
            if (maxWeight > 0) {
                mTvWeight.setVisibility(View.VISIBLE);
                // %s prints the double with Double.toString, so 2 kg appears as "2.0 kg".
                mTvWeight.setText(String.format("重量：%s kg", maxWeight));
            }
        }
    }

    private boolean isWeight(ExpressDetail.TraceListBean bean) {
        // The empty check short-circuits, so null or empty weights are never parsed.
        return !TextUtils.isEmpty(bean.getWeight()) && Double.parseDouble(bean.getWeight()) > 0;
    }

    private boolean isScanType(ExpressDetail.TraceListBean bean) {
        // Only these three scan types count toward the weight; any other type is ignored even if
        // it has a weight.
        return TextUtils.equals(bean.getScanType(), "收件")
                || TextUtils.equals(bean.getScanType(), "发件")
                || TextUtils.equals(bean.getScanType(), "到件");
    }


    /**
     * Shows the first trace whose scan type is "问题件" in the problem panel. Without such a trace,
     * the panel keeps whatever visibility it already has.
     */
    public void setProblemView(List<ExpressDetail.TraceListBean> traceListBean) {

        if (traceListBean.isEmpty()) {
            return;
        }

        ExpressDetail.TraceListBean traceListBean1 = null;
        for (ExpressDetail.TraceListBean bean : traceListBean) {
            if (TextUtils.equals(bean.getScanType(), "问题件")) {
                traceListBean1 = bean;
                break;
            }
        }
        if (traceListBean1 != null) {
            mRlProblem.setVisibility(View.VISIBLE);
            // The trace matched on its scan type, so this line always reads "类型：问题件".
            mTvType.setText(TextUtils.isEmpty(traceListBean1.getScanType()) ? "" : "类型：" + traceListBean1.getScanType());
            mTvTime.setText(TextUtils.isEmpty(traceListBean1.getScanDate()) ? "" : traceListBean1.getScanDate());
            mTvMemo.setText(TextUtils.isEmpty(traceListBean1.getMemo()) ? "" : "说明：" + traceListBean1.getMemo());
        }
    }

    /**
     * Sends {"waybillNo": waybillNo} as a wrapped request body and fills the header from the
     * returned Delivery.
     */
    public void getDeliveryListFromServer(String waybillNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Delivery>() {

            @Override
            public void success(Delivery delivery) {
                // hideLoading is also called in onFinish; the second call does nothing because it
                // checks isShowing first.
                hideLoading();
                setHeadData(delivery);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure only a toast appears; setHeadData is not called, so the receiver row
                // stays visible and empty.
                MyToastUtils.showWarnToast("暂无数据");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });


    }

    /**
     * Null means no receiver data has been loaded; onClick chooses its call path based on this.
     */
    Delivery delivery;

    /**
     * Replaces the entry that saveQueryHistory inserts when the waybill is not yet in history.
     */
    public void setRemarkData(ExpressQueryEntity remarkData) {
        this.remarkData = remarkData;
    }

    private void showEditRemarkDialog() {
        // The title says "新增备注" when there is no remark yet and "编辑备注" otherwise. The current
        // remark is prefilled in the dialog.
        new EditExpRemarkDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(remark) ? "新增备注" : "编辑备注")
                .setRemark(remark)
                .setNegativeOption(new EditExpRemarkDialog.OnOptionClickListener() {

                    @Override
                    public void onOptionClick(String remark) {

                    }
                })
                .setPositiveOption(new EditExpRemarkDialog.OnOptionClickListener() {

                    @Override
                    public void onOptionClick(String remark) {
                        // Empty input is ignored, so an existing remark cannot be cleared through
                        // this dialog.
                        if (!TextUtils.isEmpty(remark)) {
                            WaybillDetailsActivity.this.remark = remark;
                            mTvCargoStatus.setText("备注：" + WaybillDetailsActivity.this.remark);
                            saveQueryHistory(WaybillDetailsActivity.this.remark);

                        }
                    }
                })
                .create().show();
    }

    /**
     * 保存查询记录
     *
     * @param remark 备注
     */
    private void saveQueryHistory(String remark) {
        // 查询记录
        boolean isExist = false;
        // An entry with the same waybill number is updated in place. Otherwise remarkData is
        // inserted at the front. When that pushes the list to 21 entries, the last one (index 20)
        // is dropped.
        for (ExpressQueryEntity history : queryRecord) {
            if (waybillNo.equals(history.getWaybillNo())) {
                isExist = true;
                history.setRemark(remark);
                break;
            }
        }
        if (!isExist && remarkData != null) {
            remarkData.setRemark(remark);
            queryRecord.add(0, remarkData);
            if (queryRecord.size() > 20) {
                queryRecord.remove(queryRecord.size() - 1);
            }
        }
        // The whole list is saved back on every call, even when nothing was added.
        CommonUtils.saveCacheJson(queryRecord, "queryRecord");

    }

    public void showDialDialog(final String phone) {
        new PhoneDialog(this, phone).builder().show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed here do nothing.
        int i = v.getId();
        if (i == R.id.iv_call) {
            // The phone number is read from the displayed text and is used only when no Delivery
            // is loaded.
            String phone = mTvReceiverMobile.getText().toString();
            // With a loaded Delivery, the call dialog receives the order id, waybill number and
            // receiver mobile from it, not the displayed text.
            if (delivery != null) {
                OrderHelper.showCallDialog(this, CommonUtils.checkIsEmpty(delivery.getOrderId()), delivery.getWaybillNo(), "0", CommonUtils.checkIsEmpty(delivery.getReceiverMobile()), false);
            } else {
                // A number matching the mobile pattern gets the phone dialog; anything else, such
                // as a landline or an empty string, goes straight to dialPhone.
                if (RegexUtils.isMobileNo(phone)) {
                    showDialDialog(phone);
                } else {
                    CommonUtils.dialPhone(phone);
                }
            }

        } else if (i == R.id.rl_receive) {
            // Opens the waybill detail route with the loaded Delivery passed as "data".
            Router.getInstance().build("/sto/waybill/detail").paramParcelable("data", delivery).route();

        } else if (i == R.id.editRemarkAction || i == R.id.tv_ExpressType) {
            StatisticUtils.clickStatistic("btn_x_add_remark");
            showEditRemarkDialog();

        } else if (i == R.id.iv_copy) {
            CommonUtils.copy(mTvOrderNumber);

        } else if (i == R.id.ll_msg) {
            // With at least one task, this opens the task search page; otherwise it opens the
            // add-message page. Both pages get the user's token and the waybill number in their
            // address, so nothing happens while no user is logged in.
            if (msgCount > 0) {
                if (LoginUserManager.getInstance().getUser() == null) {
                    return;
                }
                Router.getInstance().build("/user/sys/StoWebViewBridge")
                        .paramString("loadUrl", String.format("https://tasks.courier.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/taskSearch", LoginUserManager.getInstance().getUser().getToken(), waybillNo))
                        .paramBoolean("needFullUrl", false)
                        .paramString("title", "客服任务")
                        .route();
            } else {
                if (LoginUserManager.getInstance().getUser() == null) {
                    return;
                }
                Router.getInstance().build("/user/sys/StoWebViewBridge")
                        .paramString("loadUrl", String.format("https://tasks.courier.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage", LoginUserManager.getInstance().getUser().getToken(), waybillNo))
                        .paramBoolean("needFullUrl", false)
                        .paramString("title", "客服任务")
                        .route();

            }

        }
    }

    @Override
    public void setListener() {
        // The base listener setup runs first, then the six clickable views are bound to onClick.
        super.setListener();
        mIvCall.setOnClickListener(this);
        mRlReceive.setOnClickListener(this);
        mEditRemarkAction.setOnClickListener(this);
        mTvExpressType.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        llMsg.setOnClickListener(this);
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (event == null) return;
        // Only one request code is acted on; every other code falls to the empty default.
        switch (event.requestCode) {
            // 刷新客服任务
            case 2045:
                getMsg();
                break;

                default:
        }

    }

    /**
     * 被选中
     *
     * @param tab 当前选中的选项卡
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are skipped entirely, including moving the pager.
        if (tab.getCustomView() != null) {
            // Moves the pager to the tab's position, then styles the title as selected: bold at
            // 18sp.
            mViewPager.setCurrentItem(tab.getPosition());
            View view = tab.getCustomView();
            View selectedV_line = view.findViewById(R.id.tv_tab_title);
            selectedV_line.setSelected(true);
            TextView tabTitleTV = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tabTitleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tabTitleTV.invalidate();

        }
    }

    /**
     * tabLayout 当选项卡的选择被取消的时候回调
     *
     * @param tab 当前取消选择的选项卡
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the title of the tab that lost selection to normal weight at 15sp.
        if (tab.getCustomView() != null) {
            View view = tab.getCustomView();
            View selectedV_line = view.findViewById(R.id.tv_tab_title);
            selectedV_line.setSelected(false);
            // 字体变小
            TextView tabTitleTV = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tabTitleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabTitleTV.invalidate();
        }
    }

    /**
     * 当一个已经选择过的选项卡又被点击时回调
     *
     * @param tab 当前选项卡
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
