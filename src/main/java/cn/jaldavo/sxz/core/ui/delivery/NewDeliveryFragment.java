/*
 * Shows one tab of the delivery list (pending, signed, issue or terminal collection, chosen by the
 * status code) either as a flat paged list or as address/station groups with sticky headers. The
 * public search, filter and refresh methods write shared fields and then call
 * getDeliveryListFromServer, which builds the request from those fields at call time. The success
 * callback fills one of two adapters, chosen by selectAdressResolve, and pushes the count into the
 * host activity's tab title. On failure, a locally stored copy may be shown instead through
 * getCacheData. Selection lives in the items themselves, and the bottom bar (select all, batch
 * sign, more, SMS) reads it back through DeliveryHelper.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.thread.PreloadDataManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.bean.MultiDelivery;
import cn.jaldavo.sxz.core.cache.OrgSiteControlCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.data.db.DeliveryTableManager;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.adapter.NewAdressResolveAdapter;
import cn.jaldavo.sxz.core.ui.adapter.NewDeliveryInnerQuickAdapter;
import cn.jaldavo.sxz.core.ui.adapter.OnCheckedListener;
import cn.jaldavo.sxz.core.ui.adapter.OnParentCheckedListener;
import cn.jaldavo.sxz.core.ui.delivery.bean.DeliveryResult;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.LruLinkList;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.thread.BusinessLogThreadUtils;
import cn.jaldavo.sxz.core.utils.thread.DeliveryLocalCacheRunnable;
import cn.jaldavo.sxz.core.view.StickHeaderLayout;
import cn.jaldavo.sxz.db.Delivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.caltanor.sxzwcdb.entity.DeliveryListGroupTable;
import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Most fields here are written by setUserVisibleHint and by the public setter-style methods, and
 * are read only when a request is built. The values they hold at the moment
 * getDeliveryListFromServer runs therefore decide the query.
 */
public class NewDeliveryFragment extends BaseFragment {
    public static final String TAG = NewDeliveryFragment.class.getName();
    private static final int REFRESH = 10;

    /**
     * These are keys into the arguments bundle. newInstance writes them and setUserVisibleHint
     * reads them back.
     */
    public static final String FILTER_PARAM = "filter_param";
    public static final String FROM_SOURCE = "from_source";
    public static final String SELECT_PARAM = "select_param";
    public static final String SLECTDATE = "selectDate";
    /**
     * These are status codes; getNameByCode maps WAIT_SEND to the pending page, RECIVED to the
     * signed page, ISSUE to the issue page, and everything else, including STORES_COLLECTING, to
     * the terminal collection page.
     */
    public static final String WAIT_SEND = "46";
    public static final String ISSUE = "42";
    public static final String RECIVED = "50";
    public static final String STORES_COLLECTING = "790";
    private RecyclerView rv;
    /**
     * This flag is static and therefore shared by every instance. adressTogether writes it;
     * selectAdressResolve reads it, and the pending tab sends it as isGroup.
     */
    public static boolean isAdressResolve = false;
    private RecyclerView mRecyclerView;
    private DeliveryTableManager deliveryTableManager;
    private SmartRefreshLayout mRefreshLayout;
    private SmoothCheckBox mCheckbox;
    private LinearLayout mLlAll;
    private LinearLayout mStickyEmpty;
    private LinearLayout mLlsms, mLlCancelSms;
    private TextView mTvCheckCount;
    private TextView mTvMore, tvTemplate, tvDetailHint;
    private TextView tvAllSign, tvSendSms, tvCancal;
    private RelativeLayout mRlBottom;
    /**
     * These issue category and type codes are sent only when status is ISSUE; every other tab
     * sends empty strings in their place.
     */
    private String childCode = "";
    private String parentCode = "";
    /**
     * status stays null until setUserVisibleHint or one of the search methods sets it. storeType
     * is compared with "0" for the more dialog and is reset to null when the day list is rebuilt.
     */
    private String status, storeType;
    private NewDeliveryInnerQuickAdapter adapter;
    private NewAdressResolveAdapter adressAdapter;
    /**
     * checkAll mirrors the select-all checkbox. It is recomputed by every check listener and reset
     * by clearData.
     */
    private boolean checkAll;
    /**
     * size holds the record count of the last flat-list page. onLoadMore asks for another page
     * only when that page was full. For example, with pageSize 200, a page of 200 leads to page 2,
     * while a page of 150 ends paging.
     */
    private int size, pageSize = 200;
    LruLinkList<String> adressLinkList = new LruLinkList<>();//用户聚合点击过的地址
    //筛选项
    private List<String> filterScript;
    /**
     * selectDate is sent as belongDate only in search mode; outside search, the date field is used
     * instead.
     */
    private String selectDate;
    /**
     * selectCode comes from the arguments and becomes a one-element filterScript through
     * setFilterData or searchNew.
     */
    private String selectCode;
    private StickHeaderLayout stickyHeaderLayout;
    private TextView tvNodataInfo;
    //是否筛选送货上门
    private boolean isSelectedDoor = false;
    /**
     * user is read once when the fragment is created. getDeliveryListFromServer sends nothing
     * while it is null.
     */
    User user = LoginUserManager.getInstance().getUser();
    /**
     * currentPage is 1-based. Refresh and filter changes reset it to 1 and load-more increments
     * it. Page 1 replaces the flat list, while later pages append to it.
     */
    private int currentPage = 1;
    //全文搜索标志位
    private boolean deliverySearch = false;
    /**
     * visible is set by setUserVisibleHint. onAttach loads data only when it is true, and the
     * loading dialog is shown only while it is true.
     */
    private boolean visible;

    private boolean isChangeStick;

    private TextView tvRemindInfo;

    /**
     * isDelivery and isShow must both be true for the request MD5, the business log, the local
     * cache and the cache fallback on failure to run.
     */
    private boolean isDelivery = false;
    private boolean isShow = false;
    private boolean first = true;
    //    全部派件总条数
    private int allCount = 0;
    //    上次请求的参数md5
    private String requestMD5 = "";
    //    请求开始时间
    private Long reqStartTime = 0L;

    private String dateSearch = TimeUtil.getStringByFormat(DateUtils.setDate(-2), "yyyy-MM-dd");
    //派件日期
    private String date = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * group is sent as sortType "2" or "0" on the pending tab. It is also handed to the flat
     * adapter when that adapter is built.
     */
    private boolean group = DeliveryGroupSp.getDeliveryGroupSp().isGroup();
    private boolean isDL = false;
    private String successFLag = null;
    private boolean isCND = false;
    private String typeName = "";
    //    搜索条件
    private String condition = "";

    /**
     * These values are sent as stationSource and partnerName on the terminal collection tab only.
     * refreshStoreCondition sets them.
     */
    private String dalayCondition, dalayType;
    /**
     * getSearchSafeKeepDays and getSafekeepDays clear and refill this list in place. It is sent
     * only when status is STORES_COLLECTING.
     */
    private List<Integer> safekeepDays = new ArrayList<>();//滞留天数

    /**
     * Only stores the values in the arguments bundle; the fields they feed are filled later in
     * setUserVisibleHint. fromSource becomes deliverySearch, and isDeviveryFrom is stored under
     * "delivery_from" and later becomes isDelivery.
     */
    public static NewDeliveryFragment newInstance(String filterParam, String selectParam, String selectDate, boolean fromSource, boolean isDeviveryFrom) {
        NewDeliveryFragment fragment = new NewDeliveryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, filterParam);
        bundle.putString(SLECTDATE, selectDate);
        bundle.putString(SELECT_PARAM, selectParam);
        bundle.putBoolean(FROM_SOURCE, fromSource);
        bundle.putBoolean("delivery_from", isDeviveryFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery;
    }


    /**
     * status comes from the arguments in setUserVisibleHint. This branch therefore takes the
     * terminal collection path only if that call ran first; otherwise the SMS bar is hidden and
     * batch sign is shown.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        rv = rootView.findViewById(R.id.rv);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mCheckbox = rootView.findViewById(R.id.checkbox);
        mTvCheckCount = rootView.findViewById(R.id.tv_check_count);
        tvTemplate = (TextView) rootView.findViewById(R.id.tvTemplate);
        tvDetailHint = (TextView) rootView.findViewById(R.id.tvDetailHint);
        mLlAll = rootView.findViewById(R.id.ll_all);
        mStickyEmpty = rootView.findViewById(R.id.sticky_empty);
        mLlsms = rootView.findViewById(R.id.ll_sms);
        mLlCancelSms = rootView.findViewById(R.id.ll_cancel_send);
        mTvMore = rootView.findViewById(R.id.tv_more);
        tvAllSign = rootView.findViewById(R.id.tv_all_sign);
        tvSendSms = rootView.findViewById(R.id.tvSendSms);
        tvCancal = rootView.findViewById(R.id.tvCancal);
        mRlBottom = rootView.findViewById(R.id.rl_bottom);
        tvRemindInfo = rootView.findViewById(R.id.tvRemindInfo);
        tvNodataInfo = rootView.findViewById(R.id.nodata_info);
        // deliverySearch is also an argument field. It decides whether the empty text reads as a
        // search miss or as no tasks.
        tvNodataInfo.setText(deliverySearch ? "没有找到相关的运单" : "您还没有新任务哦！");
        stickyHeaderLayout = rootView.findViewById(R.id.sticky_layout);
        stickyHeaderLayout.setSticky(true);
        if (TextUtils.equals(STORES_COLLECTING, status)) {
            String phone = user != null ? user.getMobile() : "";
            // The user's mobile number is filled into the template, or an empty string when there
            // is no user. matcherSearchKey pairs the four bracketed placeholders in strings with
            // the four entries of colors, so both arrays must keep the same length.
            String template = String.format("「申通快递」「单号」，已在「品牌名称」「滞留天数」未取，取件码「取件码」，请尽快取件，详询%s", phone);
            int[] colors = {Color.parseColor("#0E254D"), Color.parseColor("#0E254D"), Color.parseColor("#0E254D"), Color.parseColor("#0E254D")};
            String[] strings = {"「单号」", "「品牌名称」", "「滞留天数」", "「取件码」"};
            tvTemplate.setText(CommonUtils.matcherSearchKey(colors, template, strings));
            // The terminal collection tab swaps the batch sign button for the send SMS button.
            tvAllSign.setVisibility(View.GONE);
            tvSendSms.setVisibility(View.VISIBLE);
        } else {
            mLlsms.setVisibility(View.GONE);
            tvAllSign.setVisibility(View.VISIBLE);
            tvSendSms.setVisibility(View.GONE);
        }
    }


    private List<Delivery.TagContentsBean> removeDuplicateCase(List<Delivery.TagContentsBean> tagContents) {
        try {
            Set<Delivery.TagContentsBean> set = new TreeSet<Delivery.TagContentsBean>(new Comparator<Delivery.TagContentsBean>() {
                @Override
                public int compare(Delivery.TagContentsBean tag, Delivery.TagContentsBean t1)
                {
                    return tag.getTag().compareTo(t1.getTag());
                }
            });
            set.addAll(tagContents);
            return new ArrayList<Delivery.TagContentsBean>(set);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new NewAdressResolveAdapter on every call, so groups, expansion and ticks from the
     * previous load are dropped. Null or empty input hides the sticky list and shows mStickyEmpty,
     * but an adapter is still attached, so listeners later see a non-null adressAdapter. The
     * method returns at once while stickyHeaderLayout has not yet been bound.
     */
    private void initRv(List<DeliveryAddressResolveBean> adressList) {
        if (stickyHeaderLayout == null) {
            return;
        }
        if (adressList != null && adressList.size() > 0) {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            mStickyEmpty.setVisibility(View.GONE);
        } else {
            stickyHeaderLayout.setVisibility(View.GONE);
            mStickyEmpty.setVisibility(View.VISIBLE);
        }
        adressAdapter = new NewAdressResolveAdapter(getActivity(), adressList, status, stickyHeaderLayout, deliverySearch);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adressAdapter);
        // The sticky header is recomputed from the new adapter's first visible group.
        stickyHeaderLayout.updateStickyView();
        adressAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                                      int groupPosition) {
                NewAdressResolveAdapter actionAdapter = (NewAdressResolveAdapter) adapter;
                // Toggles the group's expansion. Both branches make the same two divider views
                // visible.
                if (actionAdapter.isExpand(groupPosition)) {
                    actionAdapter.collapseGroup(groupPosition);
                    holder.get(R.id.view).setVisibility(View.VISIBLE);
                    holder.get(R.id.view1).setVisibility(View.VISIBLE);
                } else {
                    actionAdapter.expandGroup(groupPosition);
                    holder.get(R.id.view).setVisibility(View.VISIBLE);
                    holder.get(R.id.view1).setVisibility(View.VISIBLE);
                }
                // After expanding or collapsing, the pinned header is redrawn and the auto-tick
                // hint is recounted.
                stickyHeaderLayout.updateStickyView();
                showAutoInfo();
            }
        });
        adressAdapter.setOnParentCheckedListener(new OnParentCheckedListener() {
            @Override
            public void onChecked(int position) {
                if (adressAdapter == null || adressAdapter.getGroups() == null) {
                    return;
                }
                // Both branches write the same label and differ only in checkAll, which the
                // checkbox then mirrors.
                if (DeliveryHelper.isAdressAllChecked(adressAdapter.getGroups())) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);
                // The pinned header is redrawn only when the change is in the group at position 0.
                if (position == 0 && stickyHeaderLayout != null) {
                    stickyHeaderLayout.updateStickyView();
                }
                showAutoInfo();
            }

            @Override
            public void setTop(int position) {
                StatisticService.click("btn_x_aoi_item_top", null);

                try {
                    adressLinkList.add(adressAdapter.getGroups().get(position).getParentAdress());
                    DeliveryAddressResolveBean newAdress = adressAdapter.getGroups().get(position);
                    adressAdapter.getGroups().remove(position);
                    adressAdapter.getGroups().add(0, newAdress);
                    adressAdapter.notifyDataSetChanged();
                    stickyHeaderLayout.updateStickyView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Child rows use the same recount as group rows, driven by ticks on single deliveries.
        adressAdapter.setOnCheckedListener(new OnCheckedListener() {
            @Override
            public void onChecked(int position) {
                if (adressAdapter == null || adressAdapter.getGroups() == null) {
                    return;
                }
                if (DeliveryHelper.isAdressAllChecked(adressAdapter.getGroups())) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);
                if (position == 0 && stickyHeaderLayout != null) {
                    stickyHeaderLayout.updateStickyView();
                }
                showAutoInfo();
            }
        });
    }

    //    重点打标件提示语
    private void showAutoInfo() {
        // Runs only on the terminal collection tab while DeliveryActivity.detainToday is false. A
        // count of 0 hides the cancel bar; a positive count shows it only while canCanCalAutoCheck
        // is still true, and the cancel button clears that flag. The hint text is rewritten in
        // every case, with the count (for example 3) highlighted through HTML.
        if (STORES_COLLECTING.equals(status) && !DeliveryActivity.detainToday) {
            int detainAutoSelectCount = DeliveryHelper.getDetainAutoSelectCount(adressAdapter.getGroups());
            if (detainAutoSelectCount <= 0) {
                mLlCancelSms.setVisibility(View.GONE);
            } else if (detainAutoSelectCount > 0 && DeliveryActivity.canCanCalAutoCheck) {
                mLlCancelSms.setVisibility(View.VISIBLE);
                tvSendSms.setVisibility(View.VISIBLE);
            }
            String autoSelectHint = "已为您自动选择 <font color='#FF6F00' font-weight: 600>" + detainAutoSelectCount + "</font>个滞留的重点打标件，请及时通知";
            tvDetailHint.setText(Html.fromHtml(autoSelectHint));
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // selectAdressResolve picks which of the two lists is visible, and the grouped list owns
        // the empty placeholder.
        if (selectAdressResolve()) {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            stickyHeaderLayout.setVisibility(View.GONE);
            mStickyEmpty.setVisibility(View.GONE);
        }
        // The bottom action bar is hidden on the signed tab.
        mRlBottom.setVisibility(!RECIVED.equals(status) ? View.VISIBLE : View.GONE);
        // The checkbox is disabled, so its state changes only through setChecked calls from the
        // listeners and from the mLlAll click.
        mCheckbox.setEnabled(false);
        initRefreshLayout();
        initRecyclerView();
    }


    @Override
    public void setListener() {
        super.setListener();

        // In grouped mode, the dialog gets the list DeliveryHelper.getDeliveryFromAdress builds
        // from the groups. In flat mode, it gets adapter.getAllData() once at least one row is
        // checked. The last argument is true unless storeType equals "0", so a null storeType also
        // gives true.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_batch_more");
                List<Delivery> moreList = new ArrayList<>();
                if (selectAdressResolve()) {
                    if (adressAdapter == null || adressAdapter.getGroups() == null) {
                        return;
                    }
                    if (adressAdapter == null || DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) <= 0) {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                        return;
                    }
                    moreList = DeliveryHelper.getDeliveryFromAdress(adressAdapter.getGroups(), false);
                } else {
                    if (DeliveryHelper.getCheckedCount(adapter.getmData()) <= 0) {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                        return;
                    }
                    moreList = adapter.getAllData();
                }
                DeliveryHelper.showMoreDialog(getContext(), moreList, status, !TextUtils.equals(storeType, "0"));
            }
        });

        tvSendSms.setOnClickListener(v -> {
            if (adressAdapter == null) return;
            // Builds SMS requests from the grouped list. SmsHelper checks them for duplicates, and
            // every outcome reported to SmsSendCallback ends in sendSms.
            List<SendSmsReq> smsReqs = DeliveryHelper.getSmsList(adressAdapter.getGroups());
            if (ListUtils.isEmpty(smsReqs)) {
                MyToastUtils.showWarnToast("请选择需要通知的单号");
                return;
            }
            SmsHelper.checkDuplicate(getContext(), smsReqs, new SmsSendCallback(NewDeliveryFragment.this));
        });

        // Unticks each delivery that was ticked automatically, keeps manual ticks, and recomputes
        // each group's flags from what is left. No ticks leaves the group unchecked; some ticks
        // set notAllCheck true; all ticks set it false. For example, a group of 3 with 2
        // auto-ticked rows and 1 manual tick ends with counts 1 and notAllCheck true; count sums
        // all groups for the label.
        tvCancal.setOnClickListener(v -> {
            if (adressAdapter != null && adressAdapter.getGroups() != null) {
                if (ListUtils.isEmpty(adressAdapter.getGroups())) return;

                int count = 0;
                for (DeliveryAddressResolveBean addressResolveBean : adressAdapter.getGroups()) {
                    int counts = 0;
                    List<Delivery> deliveries = addressResolveBean.getDeliveries();
                    for (Delivery d : deliveries) {
                        if (d.isCheckAutoTick()) {
                            d.setChecked(false);
                        }
                        if (d.isChecked()) {
                            count++;
                            counts++;
                        }
                    }
                    // When counts is above zero, the group's own check flag is left as it was, and
                    // only notAllCheck changes.
                    if (counts == 0) {
                        addressResolveBean.setCheck(false);
                    } else {
                        if (counts < addressResolveBean.getDeliveries().size()) {
                            addressResolveBean.setNotAllCheck(true);
                        } else {
                            addressResolveBean.setNotAllCheck(false);
                        }
                    }
                }
                MyToastUtils.showInfoToast("重点打标件已取消勾选");
                mLlCancelSms.setVisibility(View.GONE);
                mTvCheckCount.setText(getAllCheckTxt() + "(已选" + count + ")");
                // Clearing this flag keeps showAutoInfo and smsUiVisible from showing the cancel
                // bar and the SMS bar again.
                DeliveryActivity.canCanCalAutoCheck = false;
                adressAdapter.notifyDataChanged();
                if (stickyHeaderLayout != null) {
                    stickyHeaderLayout.updateStickyView();
                }
            }

        });

        // The start time is taken before the checks and is passed on with requestMD5 from the last
        // tracked request. In flat mode getmData is passed, and getCheckedData narrows either list
        // to the checked rows.
        tvAllSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_batch_more");
                Long start = System.currentTimeMillis();
                List<Delivery> moreList = new ArrayList<>();
                if (selectAdressResolve()) {
                    if (adressAdapter == null || adressAdapter.getGroups() == null) {
                        return;
                    }
                    if (adressAdapter == null || DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) <= 0) {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                        return;
                    }
                    moreList = DeliveryHelper.getDeliveryFromAdress(adressAdapter.getGroups(), false);
                } else {
                    if (DeliveryHelper.getCheckedCount(adapter.getmData()) <= 0) {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                        return;
                    }
                    moreList = adapter.getmData();
                }
                StatisticUtils.clickStatistic("btn_x_batch_sign");
                CNStatistic.signStatisticHelper.addNode("delivery_list_more_action", true);
                // Batch sign stops here with a dialog when OrgSiteControlCache says signing is not
                // allowed.
                if (!OrgSiteControlCache.getInstance().isCanSign()) {
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提示", "由于当前网点虚假签收考核未达标，该功能已禁用", false, "我知道了", null);
                    return;
                }
                ToPayAndCollectUtils.newInstance(getContext()).checkDuplicate(DeliveryHelper.getCheckedData(moreList), status, requestMD5, start, SignPersonTypeEnum.ONE_KEY_SIGN_PERSON.name());
            }
        });

        // checkAll is flipped before the mode check, then applied to every item through
        // DeliveryHelper. When unticking, the label shows 0 without counting. When ticking, it
        // shows the count DeliveryHelper reports after the items were set.
        mLlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_batch_check");
                checkAll = !checkAll;
                if (selectAdressResolve()) {
                    if (adressAdapter == null || adressAdapter.getGroups() == null) {
                        return;
                    }
                    if (adressAdapter != null && stickyHeaderLayout != null) {
                        DeliveryHelper.setAdressCheckAll(adressAdapter.getGroups(), checkAll);
                        mCheckbox.setChecked(checkAll);
                        mTvCheckCount.setText(checkAll ? (getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")") : (getAllCheckTxt() + "(已选" + 0 + ")"));
                        adressAdapter.notifyDataSetChanged();
                        stickyHeaderLayout.updateStickyView();
                    }
                } else {
                    DeliveryHelper.setCheckAll(adapter.getmData(), checkAll);
                    mCheckbox.setChecked(checkAll);
                    mTvCheckCount.setText(checkAll ? (getAllCheckTxt() + "(已选" + DeliveryHelper.getCheckedCount(adapter.getmData()) + ")") : (getAllCheckTxt() + "(已选" + 0 + ")"));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Package-private so that SmsSendCallback can reach it. An empty list means the duplicate
     * check filtered out every request, so only a toast is shown. The sender mobile is the user's,
     * or an empty string when there is no user.
     */
    final void sendSms(List<SendSmsReq> reqs) {
        if (ListUtils.isEmpty(reqs)) {
            MyToastUtils.showInfoToast("勾选单号全部已发过短信，本次操作系统已自动过滤");
            return;
        }
        String mobile = user != null ? user.getMobile() : "";
        SmsHelper.sendTitokDetailSms(reqs, mobile);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A short last page ends paging. For example, 150 records with pageSize 200
                // finishes the load-more footer instead of requesting page 2. Grouped mode never
                // updates size, so this test uses whatever the last flat load left.
                if (size < pageSize) {
                    if (mRefreshLayout != null) {
                        if (selectAdressResolve()) {
                            // In grouped mode the footer closes without the no-more-data flag.
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    currentPage += 1;
                    getDeliveryListFromServer();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh goes back to page 1, clears the no-more flag and resets the
                // selection before fetching.
                currentPage = 1;
                refreshLayout.setNoMoreData(false);
                clearData();
                getDeliveryListFromServer();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-reads every argument on each call, so any status, selectCode or selectDate set
        // directly by the search methods is replaced by the argument value. searchNew also writes
        // SELECT_PARAM into the arguments, so its code survives this call. selectCode is then
        // applied to filterScript.
        super.setUserVisibleHint(isVisibleToUser);
        status = getArguments().getString(FILTER_PARAM);
        selectCode = getArguments().getString(SELECT_PARAM);
        selectDate = getArguments().getString(SLECTDATE);
        deliverySearch = getArguments().getBoolean(FROM_SOURCE);
        isDelivery = getArguments().getBoolean("delivery_from");
        setFilterData();
        // onAttach and the choice of loading dialog read this value.
        this.visible = isVisibleToUser;
        if (!isVisibleToUser) {
            StatisticService.fragmentDisAppear(getNameByCode(status));
        } else {
            StatisticService.fragmentAppear(getNameByCode(status));
        }
    }

    /**
     * A null or unknown code falls through to the terminal collection name.
     */
    private String getNameByCode(String code) {
        if (TextUtils.equals(WAIT_SEND, code)) {
            return "派件列表-待派页面";
        } else if (TextUtils.equals(RECIVED, code)) {
            return "派件列表-签收页面";
        } else if (TextUtils.equals(ISSUE, code)) {
            return "派件列表-问题件页面";
        }
        return "派件列表-末端代收";
    }

    /**
     * A non-empty code replaces filterScript with a one-element list. An empty code leaves the
     * current filters, whereas searchNew clears them.
     */
    private void setFilterData() {
        if (!TextUtils.isEmpty(selectCode)) {
            List<String> selectArr = new ArrayList<>(1);
            selectArr.add(selectCode);
            filterScript = selectArr;
        }
    }

    /**
     * Loads data only when setUserVisibleHint(true) ran before attachment. For terminal
     * collection, an empty day list is filled with 1 to 15 and storeType is cleared, while a list
     * already set by refreshStore is kept. The local size shadows the field of the same name.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (visible) {
            isShow = true;
            currentPage = 1;
            if (STORES_COLLECTING.equals(status)) {
                int size = safekeepDays != null ? safekeepDays.size() : 0;
                if (size > 0) {
                    //使用默认的
                } else {
                    // getSearchSafeKeepDays clears and refills this same list and returns it, so
                    // the assignment keeps the same object.
                    safekeepDays.clear();
                    storeType = null;
                    safekeepDays = getSearchSafeKeepDays();
                }
            }
            getDeliveryListFromServer();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter starts with no data and keeps the group, status and deliverySearch values it
        // was built with.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewDeliveryInnerQuickAdapter(null, group, status, deliverySearch);
        mRecyclerView.setAdapter(adapter);
        View view = View.inflate(getActivity(), R.layout.no_delivery_view_data_layout, null);
        TextView noData = view.findViewById(R.id.nodata_info);
        noData.setText(deliverySearch ? "没有找到相关的运单" : "您还没有新任务哦！");
        adapter.setEmptyView(view);
        adapter.setOnCheckedListener(new OnCheckedListener() {
            @Override
            public void onChecked(int position) {
                // When every row is checked, the label reads 反选 instead of getAllCheckTxt. Unlike
                // the grouped listeners, this branch therefore does not recompute SMS bar
                // visibility.
                if (DeliveryHelper.isAllChecked(adapter.getmData())) {
                    mTvCheckCount.setText("反选(已选" + DeliveryHelper.getCheckedCount(adapter.getmData()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getCheckedCount(adapter.getmData()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);
            }
        });

    }


    /**
     * Builds the request map from the current fields, picks the endpoint by status, and hands the
     * result to the callbacks below. reqStartTime is written even when the method returns early
     * for a missing user, and in that case no refresh is finished.
     */
    public void getDeliveryListFromServer() {
        reqStartTime = System.currentTimeMillis();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        // Terminal collection sends no statusDetail; its filters are stationSource, partnerName
        // and safekeepDays.
        if (!STORES_COLLECTING.equals(status)) {
            params.put("statusDetail", status);
        }

        // isGroup and groupingByType are sent only on the pending tab, and isGroup only outside
        // search mode.
        if (TextUtils.equals(WAIT_SEND, status) && !deliverySearch) {
            params.put("isGroup", isAdressResolve);
        }//存储是否是聚合派件
        params.put("pageNum", currentPage);
        if (TextUtils.equals(WAIT_SEND, status)) {
            params.put("groupingByType", "CUSTOMER");
        }
        params.put("pageSize", pageSize);
        //问题件参数
        params.put("filterCode", ISSUE.equals(status) ? null : filterScript);
        // Together with the filterCode entry above, the issue tab sends a null filter and the two
        // issue codes. Every other tab sends filterScript and empty codes.
        params.put("issueCategoryCode", ISSUE.equals(status) ? parentCode : "");
        params.put("issueTypeCode", ISSUE.equals(status) ? childCode : "");
        //代收点类型
        params.put("stationSource", STORES_COLLECTING.equals(status) ? dalayType : "");

        //合作点名称
        params.put("partnerName", STORES_COLLECTING.equals(status) ? dalayCondition : "");
        //关键字搜索
        params.put("keyword", CommonUtils.checkIsEmpty(condition));
        // sortType is "2" when grouping is on and "0" otherwise, and it is sent on the pending tab
        // only.
        if (WAIT_SEND.equals(status)) {
            params.put("sortType", group ? "2" : "0");
        }
        if (STORES_COLLECTING.equals(status)) {
            // In search mode getSearchSafeKeepDays also refills the field list with 1 to 15 in
            // place, so any store-specific day selection is replaced.
            params.put("safekeepDays", deliverySearch ? getSearchSafeKeepDays() : safekeepDays);//搜索时参数传全部
        }
        //无关键字且非搜索时按派件日期查询
        if (TextUtils.isEmpty(condition) && !deliverySearch) {
            // With a keyword set, no belongDate is sent outside search mode.
            params.put("belongDate", date);
        }
        //全文搜索、全部待派按日期搜索
        if (deliverySearch && !TextUtils.isEmpty(selectDate)) {
            // The two date rules are exclusive on deliverySearch, so belongDate is written at most
            // once.
            params.put("belongDate", selectDate);
        }
        //            搜索页面，当关键字或所选日期都为空时，不调接口
        if (deliverySearch && TextUtils.isEmpty(condition) && TextUtils.isEmpty(selectDate)) {
            // In search mode with neither a keyword nor a date, nothing is requested. Both lists
            // are emptied and the tab count is set to 0.
            if (null != mRefreshLayout) {
                mRefreshLayout.finishRefresh();
            }
            if (true == selectAdressResolve()) {
                initRv(null);
            }
            if (null != adapter) {
                adapter.setNewData(null);
            }
            changeNum(String.valueOf(0));
            return;
        }
        if (isDelivery && isShow) {
            // The offline toast does not stop the request.
            if (DeviceUtils.getNetStatus(AppBaseWrapper.getApplication()) == 0) {
                MyToastUtils.showErrorToast("无网络,无法获取数据!");
            }
            // The MD5 of the JSON params is kept in requestMD5 for batch sign and stored in
            // preferences. Outside this branch, requestMD5 keeps its previous value.
            requestMD5 = MD5Utils.digest(JSON.toJSONString(params));
            SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_params_key", requestMD5);
        }
        // Both Call objects are built, but only one is executed: queryDelayList for terminal
        // collection and queryDeliveryGroupList otherwise. The request is tagged with
        // DeliveryActivity.requestId.
        Call<HttpResult<DeliveryResult>> call = ApiFactory.getApiService(HomeApi.class).queryDelayList(ReqBodyWrapper.getReqBody(params));
        Call<HttpResult<DeliveryResult>> call1 = ApiFactory.getApiService(HomeApi.class).queryDeliveryGroupList(ReqBodyWrapper.getReqBody(params));
        // A loading dialog is passed only while the fragment is visible; otherwise null is passed.
        HttpManager.getInstance().execute(STORES_COLLECTING.equals(status) ? call : call1, DeliveryActivity.requestId, new StoResultCallBack<DeliveryResult>(visible ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(DeliveryResult deliveryResult) {
                if (deliveryResult == null) {
                    return;
                }
                // All UI work is skipped when the refresh layout is gone or the host is finishing.
                if (null != mRefreshLayout) {
                    if (!ContextUtil.isFinishing(getContext())) {
                        // Only a positive server value overrides the static
                        // DeliveryHelper.Max_Check_Count. That value is shared by every instance
                        // and drives the select-first-N label.
                        if (deliveryResult.getMaxSelections() > 0) {
                            DeliveryHelper.Max_Check_Count = deliveryResult.getMaxSelections();
                        }
                        allCount = deliveryResult.getTotal();

                        List<Delivery> records = deliveryResult.getRecords();
                        // A total of 2000 or more in grouped, non-search pending mode offers a
                        // switch to the ungrouped list.
                        if (allCount >= 2000 && !deliverySearch && isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                            remindUserDialog();
                        }
                        try {
                            // Tracking runs only in this mode. The log thread receives 1 as its
                            // status argument here, whereas the failure paths pass 0 together with
                            // the error text.
                            if (isDelivery && isShow) {
                                Long reqEndTime = System.currentTimeMillis();
                                Long costTime = reqEndTime - reqStartTime;
                                new Thread(new BusinessLogThreadUtils(getActivity().getLocalClassName(),
                                        user.getCode(),
                                        "791",
                                        allCount,
                                        costTime,
                                        reqStartTime,
                                        reqEndTime,
                                        AppBaseWrapper.getApplication(),
                                        1,
                                        Long.valueOf(0),
                                        null
                                )).start();
                                String interceptConfig = SPUtils.getInstance(getContext(), "SP_Server_Config").getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                                String interceptCacheContent = SPUtils.getInstance(getContext(), "SP_Server_Config").getString("DELIVERY_CONFIG_KEY", "");
                                // The response is queued for local caching only when the intercept
                                // config is present and either applies to every company or lists
                                // the user's company code. getCacheData reads that cache back on
                                // failure.
                                if (!TextUtils.isEmpty(interceptConfig)) {
                                    InterceptConfigDTO configDTO = JSON.parseObject(interceptConfig, InterceptConfigDTO.class);
                                    List<String> grayLevelList = configDTO.getGrayLevelList();
                                    String departmentCode = user.getCompanyCode();
                                    if (configDTO.isGrayAll() || (user != null && grayLevelList != null && grayLevelList.size() > 0 && grayLevelList.contains(departmentCode))) {
                                        DeliveryLocalCacheRunnable deliveryLocalCacheRunnable = new DeliveryLocalCacheRunnable(getContext(), user.getCode(), deliveryResult);
                                        PreloadDataManager.getInstance().addTask("SXZ_DELIVERY_MANAGER_TAG", deliveryLocalCacheRunnable);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Exceptions from logging and caching are only logged, so the list
                            // update below still runs.
                            Log.e(TAG, e.getMessage());
                        }

                        mRefreshLayout.finishRefresh();
                        // && binds tighter than ||, so data counts as present when records are
                        // non-empty or groups are non-empty.
                        if (deliveryResult.getRecords() != null && deliveryResult.getRecords().size() > 0 || deliveryResult.getGroups() != null && deliveryResult.getGroups().size() > 0) {
                            // changeNum also calls clearData, so any selection is reset each time
                            // data arrives.
                            changeNum(String.valueOf(deliveryResult.getTotal()));
                            if (selectAdressResolve()) {
                                initRv(getAdressAoi(deliveryResult.getGroups()));

                            } else {
                                // size is updated only in flat mode and is what onLoadMore
                                // compares with pageSize.
                                size = records == null ? 0 : records.size();
                                if (currentPage == 1) {
                                    adapter.setNewData(getMultiData(records));
                                } else {
                                    adapter.addData(getMultiData(records));
                                }
                            }
                            // A full page leaves load-more open. A short page closes it, with the
                            // no-more flag set only in flat mode.
                            if (records != null && records.size() >= pageSize) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                if (selectAdressResolve()) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // For an empty result, the grouped list is reset. On page 1 the flat
                            // list is emptied and the count set to 0; on a later page only the
                            // footer is closed and the count is kept.
                            if (true == selectAdressResolve()) {
                                initRv(null);
                            }
                            if (currentPage == 1) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_delivery_view_data_layout, null));
                                changeNum(String.valueOf(0));
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // The base onFinish is skipped once the host is finishing, while the refresh
                // spinner is stopped either way.
                if (!ContextUtil.isFinishing(getContext())) {
                    super.onFinish();
                }
                if (null != mRefreshLayout) {
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int code, String msg) {


                try {
                    // Outside isDelivery && isShow, this override does nothing. Inside it, the
                    // failure is logged, and if the gray rule matches, the locally cached list is
                    // shown through getCacheData.
                    if (isDelivery && isShow) {
                        Long reqEndTime = System.currentTimeMillis();
                        Long costTime = reqEndTime - reqStartTime;
                        new Thread(new BusinessLogThreadUtils(getActivity().getLocalClassName(), user.getCode(), "791", allCount,
                                costTime, reqStartTime, reqEndTime, AppBaseWrapper.getApplication(), 0,
                                Long.valueOf(0), code + ":" + msg)).start();
                        String config = SPUtils.getInstance(getContext(), "SP_Server_Config").getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                        if (!TextUtils.isEmpty(config)) {
                            InterceptConfigDTO configDTO = JSON.parseObject(config, InterceptConfigDTO.class);
                            List<String> grayLevelList = configDTO.getGrayLevelList();
                            if (configDTO.isGrayAll() || (user != null && grayLevelList != null && grayLevelList.size() > 0 && grayLevelList.contains(user.getCompanyCode()))) {
                                getCacheData();
                            }
                        }
                        if (!ContextUtil.isFinishing(getContext())) {
                            super.onFinish();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                try {
                    if (isDelivery && isShow) {
                        Long reqEndTime = System.currentTimeMillis();
                        Long costTime = reqEndTime - reqStartTime;
                        new Thread(new BusinessLogThreadUtils(getActivity().getLocalClassName(), user.getCode(), "791", allCount,
                                costTime, reqStartTime, reqEndTime, AppBaseWrapper.getApplication(), 0,
                                Long.valueOf(0), errorCode + ":" + errorMessage)).start();
                        String config = SPUtils.getInstance(getContext(), "SP_Server_Config").getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                        if (!TextUtils.isEmpty(config)) {
                            InterceptConfigDTO configDTO = JSON.parseObject(config, InterceptConfigDTO.class);
                            List<String> grayLevelList = configDTO.getGrayLevelList();
                            if (configDTO.isGrayAll() || (user != null && grayLevelList != null && grayLevelList.size() > 0 && grayLevelList.contains(user.getCompanyCode()))) {
                                getCacheData();
                            }
                        }
                        if (!ContextUtil.isFinishing(getContext())) {
                            super.onFinish();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });


    }

    //结果存储到缓存中
    private void syncSaveSpf(DeliveryResult result) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = JSON.toJSONString(result);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date now = new Date();
                String today = sdf.format(now.getTime());
                if (WAIT_SEND.equals(status) && date.equals(today) && filterScript == null) {
                    SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_list_default_key", resultStr);
                } else if (RECIVED.equals(status) && date.equals(today) && filterScript == null) {
                    SPUtils.getInstance(AppBaseWrapper.getApplication()).put("recived_list_default_key", resultStr);
                } else if (ISSUE.equals(status) && date.equals(today) && filterScript == null) {
                    SPUtils.getInstance(AppBaseWrapper.getApplication()).put("issue_list_default_key", resultStr);
                }
            }
        });
        thread.start();
    }

    /**
     * Rebuilds a grouped DeliveryResult from the local tables for the server-time day and the
     * current user, then applies it much as the success path does. Each group's total is its item
     * count, the result total is the number of groups, and the tab count uses the sum of items.
     * For example, groups of 4 and 6 items give totals 4 and 6, a result total of 2, and a tab
     * count of 10.
     */
    private void getCacheData() {
        if (getContext() == null) {
            return;
        }

        String commonDate = DateUtils.getStringByFormat(TimeSyncManager.getInstance(getContext()).getServerTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        // The "yyyy-MM-dd HH:mm:ss.SSS" text has its dashes removed and its first 8 characters
        // kept, giving the yyyyMMdd key the tables are queried by.
        String actionDate = commonDate.replace("-", "").substring(0, 8).trim();
        deliveryTableManager = new DeliveryTableManager(getContext());
        DeliveryResult deliveryResult = new DeliveryResult();
        List<DeliveryListGroupTable> groupTables;
        groupTables = deliveryTableManager.queryDeliveryGroupList(actionDate, user.getCode());
        List<DeliveryResult.GroupsBean> deliveryGroups = new ArrayList<>();
        int totalItems = 0;
        if (groupTables != null && groupTables.size() > 0) {
            int groupCount = 0;
            for (DeliveryListGroupTable database : groupTables) {
                groupCount++;
                DeliveryResult.GroupsBean groupsBean = new DeliveryResult.GroupsBean();
                groupsBean.setText(database.getText());
                groupsBean.setGroupCode(database.getGroupCode());
                groupsBean.setOrderTime(database.getOrderTime());
                // Cached groups carry an empty station id. Tags are stored as JSON text and parsed
                // back here.
                groupsBean.setStationId("");
                groupsBean.setTags(JSON.parseArray(database.getTag(), Delivery.ServiceTagVoListBean.class));
                //查询子信息表
                List<DeliveryListTable> deliveryListTables = deliveryTableManager.queryDeliveryItemList(actionDate, database.getGroupCode(), user.getCode());
                List<Delivery> deliveryList = new ArrayList<>();
                int countNumber = 0;
                if (deliveryListTables != null && deliveryListTables.size() > 0) {
                    countNumber += deliveryListTables.size();
                    totalItems += deliveryListTables.size();
                }
                for (DeliveryListTable deliveryListTable : deliveryListTables) {
                    Delivery delivery = new Delivery();
                    delivery.setWaybillNo(deliveryListTable.getWaybillNo());
                    delivery.setCallStatus(deliveryListTable.getCallStatus());
                    delivery.setCallTypeDL(deliveryListTable.getCallTypeDL());
                    delivery.setCallTypeDX(deliveryListTable.getCallTypeDX());
                    delivery.setCallTypeYH(deliveryListTable.getCallTypeYH());
                    delivery.setCheckAutoTick(deliveryListTable.isCheckAutoTick());
                    delivery.setChecked(deliveryListTable.isChecked());
                    delivery.setCloudCallStatus(deliveryListTable.getCloudCallStatus());
                    delivery.setCustomerTagVoList(JSON.parseArray(deliveryListTable.getCustomerTagVoList(), Delivery.ServiceTagVoListBean.class));
                    delivery.setExpand(deliveryListTable.isExpand());
                    delivery.setHiddenButtons(JSON.parseArray(deliveryListTable.getHiddenButtons(), String.class));
                    delivery.setIssueShowText(deliveryListTable.getIssueShowText());
                    delivery.setOrderTagVoList(JSON.parseArray(deliveryListTable.getOrderTagVoList(), Delivery.ServiceTagVoListBean.class));
                    delivery.setPartnerName(deliveryListTable.getPartnerName());
                    delivery.setPutStation(deliveryListTable.isPutStation());
                    delivery.setReceiverAddress(deliveryListTable.getReceiverAddress());
                    delivery.setReceiverArea(deliveryListTable.getReceiverArea());
                    delivery.setReceiverCity(deliveryListTable.getReceiverCity());
                    delivery.setReceiverMobile(deliveryListTable.getReceiverMobile());
                    delivery.setReceiverName(deliveryListTable.getReceiverName());
                    delivery.setReceiverProv(deliveryListTable.getReceiverProv());
                    delivery.setRecieverSignoff(deliveryListTable.getRecieverSignoff());
                    delivery.setRetainedSmsAutoTick(Boolean.valueOf(deliveryListTable.getRetainedSmsAutoTick()));
                    delivery.setScanTime(deliveryListTable.getScanTime());
                    delivery.setScanType(deliveryListTable.getScanType());
                    delivery.setSenderAddress(deliveryListTable.getSenderAddress());
                    delivery.setServiceTagVoList(JSON.parseArray(deliveryListTable.getServiceTagVoList(), Delivery.ServiceTagVoListBean.class));
                    delivery.setSignInType(deliveryListTable.getSignInType());
                    delivery.setSignShowText(deliveryListTable.getSignShowText());
                    delivery.setSmsStatus(deliveryListTable.getSmsStatus());
                    delivery.setStationAddress(deliveryListTable.getStationAddress());
                    delivery.setStationName(deliveryListTable.getStationName());
                    delivery.setStatusDetail(deliveryListTable.getStatusDetail());
                    delivery.setTailMoneyPayStatus(deliveryListTable.getTailMoneyPayStatus());
                    delivery.setWarnBorder(deliveryListTable.isWarnBorder());
                    deliveryList.add(delivery);
                }
                groupsBean.setRecords(deliveryList);
                groupsBean.setTotal(countNumber);
                deliveryGroups.add(groupsBean);
            }
            // The result total is the group count, and the page fields are zero. maxSelections is
            // copied from the current static value.
            deliveryResult.setTotal(groupCount);
            deliveryResult.setGroups(deliveryGroups);
            deliveryResult.setPageSize(0);
            deliveryResult.setPageNum(0);
            deliveryResult.setMaxSelections(DeliveryHelper.Max_Check_Count);
        } else {
            totalItems = 0;
        }
        // This branch runs only when maxSelections is positive, and this method sets it only after
        // reading at least one group.
        if (deliveryResult.getMaxSelections() > 0) {
            DeliveryHelper.Max_Check_Count = deliveryResult.getMaxSelections();
            allCount = deliveryResult.getTotal();
            List<Delivery> records = deliveryResult.getRecords();
            if (allCount >= 2000 && !deliverySearch && isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                remindUserDialog();
            }
            if (null != mRefreshLayout) {
                mRefreshLayout.finishRefresh();
            }
            if (deliveryResult.getRecords() != null && deliveryResult.getRecords().size() > 0 || deliveryResult.getGroups() != null && deliveryResult.getGroups().size() > 0) {
                // The tab shows the summed item count, while allCount above holds the group count.
                changeNum(String.valueOf(totalItems));
                if (selectAdressResolve()) {
                    initRv(getAdressAoi(deliveryResult.getGroups()));
                } else {
                    if (records == null) {
                        initRv(null);
                    } else {
                        size = records == null ? 0 : records.size();
                        if (currentPage == 1) {
                            adapter.setNewData(getMultiData(records));
                        } else {
                            adapter.addData(getMultiData(records));
                        }
                    }

                }
                if (records != null && records.size() >= pageSize) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    if (selectAdressResolve()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                if (true == selectAdressResolve()) {
                    initRv(null);
                }
                if (currentPage == 1) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_delivery_view_data_layout, null));
                    changeNum(String.valueOf(0));
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // With no usable cache, both lists are emptied and paging is closed, but the tab count
            // is left unchanged.
            if (null != mRefreshLayout) {
                mRefreshLayout.finishRefresh();
            }
            if (true == selectAdressResolve()) {
                initRv(null);
            }
            adapter.setNewData(null);
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_delivery_view_data_layout, null));
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    //按是否有子单转换为列表展示数据
    private List<MultiDelivery> getMultiData(List<Delivery> rows) {
        // Wraps each row by whether it has sub-records. For example, a row with 2 sub-records
        // becomes MULTI_WAYBILL and a row with none becomes ONE_WAYBILL. Null or empty input gives
        // an empty list.
        List<MultiDelivery> data = new ArrayList<>();
        if (ListUtils.isNotEmpty(rows)) {
            for (Delivery row : rows) {
                MultiDelivery multiDelivery = new MultiDelivery(ListUtils.isNotEmpty(row.getSubRecords()) ? MultiDelivery.MULTI_WAYBILL : MultiDelivery.ONE_WAYBILL, row);
                data.add(multiDelivery);

            }
        }
        return data;
    }

    //派件量不少于2000条时弹框提示切换至不分组模式查看
    private void remindUserDialog() {
        // The dialog's only action closes it and, through adressTogether(false), turns grouping
        // off, persists that choice and reloads from page 1.
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "大件量提醒", "当前派件量过高，切换到不分组模式下使用",
                false, null, null, "切换至不分组", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        currentPage = 1;
                        // The switch acts only when the host is a DeliveryActivity that is not
                        // finishing. The activity updates its own toggle first, then this fragment
                        // persists the choice and refetches.
                        if (getContext() instanceof DeliveryActivity) {
                            if (!ContextUtil.isFinishing(getContext())) {
                                ((DeliveryActivity) getContext()).refreshAddressTogether(false);
                                adressTogether(false);
                            }
                        }

                    }
                }).show();
    }


    /**
     * Decides which RecyclerView and adapter receive the data and how the load-more footer closes.
     * Terminal collection is always grouped.
     */
    private boolean selectAdressResolve() {
        if (!deliverySearch && isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
//            不是搜索、开启地址聚合并且待派页面：true
            return true;
        } else if (TextUtils.equals(STORES_COLLECTING, status)) {
//            末端代收 list
            return true;
        } else {
            return false;
        }
    }

    /**
     * 地址聚合分组转换
     */
    private List<DeliveryAddressResolveBean> getAdressAoi(List<DeliveryResult.GroupsBean> grounds) {
        // Builds one address bean per server group, carrying records, title text, total, station,
        // tags and partner name. Null or empty input gives null, which initRv shows as the empty
        // state.
        if (grounds != null && grounds.size() > 0) {
            List<DeliveryAddressResolveBean> adressBean = new ArrayList<>(grounds.size());
            for (DeliveryResult.GroupsBean adressGround : grounds) {
                DeliveryAddressResolveBean resolveBean = new DeliveryAddressResolveBean();
                resolveBean.setDeliveries(adressGround.getRecords());
                resolveBean.setParentAdress(adressGround.getText());
                resolveBean.setTotalCount(adressGround.getTotal());
                resolveBean.setStationId(adressGround.getStationId());
                resolveBean.setTags(adressGround.getTags());
                resolveBean.setPartnerName(adressGround.getPartnerName());
                adressBean.add(resolveBean);
            }
            return adressBean;
        }
        return null;
    }

    private String getAllCheckTxt() {
        // If allCount exceeds the check limit, the label offers to select the first N rows;
        // otherwise it reads 全选. For example, allCount 500 with a limit of 300 gives 选择前300条. A
        // count of 0 always gives 全选.
        String tip = allCount > 0 && allCount > DeliveryHelper.Max_Check_Count ? "选择前" + DeliveryHelper.Max_Check_Count + "条" : "全选";
        // Building the label also recomputes SMS bar visibility, so every label update
        // re-evaluates smsUiVisible.
        setSmsUIVisible(smsUiVisible());
        return tip;
    }

    private void setSmsUIVisible(boolean visible) {
        if (mLlsms != null) {
            mLlsms.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean smsUiVisible() {
        // All six conditions must hold. In particular, after the cancel button clears
        // canCanCalAutoCheck the bar stays hidden even with rows ticked.
        return adressAdapter != null
                && ListUtils.isNotEmpty(adressAdapter.getGroups())
                && DeliveryActivity.canCanCalAutoCheck
                && STORES_COLLECTING.equals(status)
                && !DeliveryActivity.detainToday
                && DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) > 0;
    }

    /**
     * 待派件、签收件、问题件、末端代收数量
     */
    private void changeNum(String num) {
        // clearData runs first, so every count update also resets the selection. The title indexes
        // 0 to 3 follow the order pending, signed, issue, terminal collection.
        clearData();
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.equals(status, WAIT_SEND)) {
            refreshTittle(0, "待派" + num);
        } else if (TextUtils.equals(status, RECIVED)) {
            refreshTittle(1, "签收" + num);
        } else if (TextUtils.equals(status, ISSUE)) {
            refreshTittle(2, "问题件" + num);
        } else if (TextUtils.equals(status, STORES_COLLECTING)) {
            refreshTittle(3, "末端代收" + num);
        }
        // The search activity's tabs are already refreshed inside refreshTittle. Here only
        // DeliveryActivity needs its tab titles redrawn.
        if (getActivity() instanceof DeliverySearchActivity) {
        } else {
            if (getActivity() instanceof DeliveryActivity) {
                ((DeliveryActivity) getActivity()).refreshTabTitle();
                ((DeliveryActivity) getActivity()).mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshTittle(int pos, String tittle) {
        // The search activity gets its title set, the single tab refreshed and its adapter
        // notified. DeliveryActivity only has the title list entry set, and changeNum redraws it
        // afterwards.
        if (getActivity() instanceof DeliverySearchActivity) {
            ((DeliverySearchActivity) getActivity()).mTitleList.set(pos, tittle);
            ((DeliverySearchActivity) getActivity()).refreshTabTitle(pos);
            ((DeliverySearchActivity) getActivity()).mAdapter.notifyDataSetChanged();
        } else {
            if (getActivity() instanceof DeliveryActivity) {
                ((DeliveryActivity) getActivity()).mTitleList.set(pos, tittle);
            }
        }
    }

    public void onSearch(String filter, boolean group, boolean isDL, String successFLag, boolean isCND, boolean isLoad) {
        // The flags are stored and the current page is reused, since currentPage is not reset
        // here.
        this.status = filter;
        this.group = group;
        this.isDL = isDL;
        this.successFLag = successFLag;
        this.isCND = isCND;
        if (isLoad) {
            getDeliveryListFromServer();
        }
    }


    /**
     * An empty filterJson gives an empty list rather than null, so filterCode is sent as an empty
     * array. The home-delivery code is added back while onSendToDoor has it switched on.
     */
    public void onSearch(String filter, String filterJson, boolean isLoad) {
        this.status = filter;
        if (TextUtils.isEmpty(filterJson)) {
            filterScript = new ArrayList<>();
        } else {
            filterScript = JSONArray.parseArray(filterJson, String.class);
        }
        if (true == isSelectedDoor && filterScript != null) {
            if (!filterScript.contains("HOME_DELIVERY_1")) {
                filterScript.add("HOME_DELIVERY_1");
            }
        }
        if (isLoad) {
            getDeliveryListFromServer();
        }
    }

    /**
     * The new date becomes belongDate for non-search requests without a keyword. Loading restarts
     * at page 1.
     */
    public void onReqServer(String filter, String date, boolean isLoad) {
        this.status = filter;
        this.date = date;
        if (isLoad) {
            currentPage = 1;
            isChangeStick = true;
            getDeliveryListFromServer();
        }
    }

    /**
     * The codes are stored, but they are sent only when status is ISSUE. The page is not reset.
     */
    public void onSearchIssue(String filter, String parentCode, String childCode, boolean isLoad) {
        this.status = filter;
        this.parentCode = parentCode;
        this.childCode = childCode;
        if (isLoad) {
            getDeliveryListFromServer();
        }
    }

    /**
     * A non-empty keyword also drops belongDate outside search mode, and loading restarts at page
     * 1.
     */
    public void search(String filter, String condition, boolean isLoad) {//搜索
        this.status = filter;
        this.condition = condition;
        if (isLoad) {
            currentPage = 1;
            getDeliveryListFromServer();
        }
    }

    /**
     * Resets the selection, sets up terminal collection with default days and no batch sign, then
     * reloads. The page is not reset here.
     */
    public void refresh(int event) {
        clearData();
        if (STORES_COLLECTING.equals(status)) {
            if (tvAllSign != null) {
                tvAllSign.setVisibility(View.GONE);
            }
            int size = safekeepDays != null ? safekeepDays.size() : 0;
            if (size > 0) {
                //使用默认的
            } else {
                safekeepDays.clear();
                storeType = null;
                safekeepDays = getSearchSafeKeepDays();
            }
        } else {
            if (tvAllSign != null) {
                tvAllSign.setVisibility(View.VISIBLE);
            }
        }

        // Tracking is switched on only for isDelivery with event below 3. For example, event 2
        // turns it on and event 3 turns it off for this and later requests.
        if (isDelivery && event < 3) {
            isShow = true;
        } else {
            isShow = false;
        }

        getDeliveryListFromServer();

    }


    /**
     * getAllCheckTxt may show the SMS bar while the label is built, and the final
     * setSmsUIVisible(false) hides it again.
     */
    private void clearData() {
        //刷新则处理数据
        checkAll = false;
        if (null != mCheckbox) {
            mCheckbox.setChecked(false);
        }
        if (null != mTvCheckCount) {
            mTvCheckCount.setText(getAllCheckTxt() + "(已选0)");
        }
        setSmsUIVisible(false);
    }


    /**
     * Joins province, city, area, town and street address in that order, with no separators, each
     * part passed through CommonUtils.checkIsEmpty.
     */
    public static String getDetailReceiverAddress(Delivery delivery) {
        return CommonUtils.checkIsEmpty(delivery.getReceiverProv())
                + CommonUtils.checkIsEmpty(delivery.getReceiverCity())
                + CommonUtils.checkIsEmpty(delivery.getReceiverArea())
                + CommonUtils.checkIsEmpty(delivery.getReceiverTown())
                + CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }


    /**
     * Persists the choice, posts REFRESH_DELIVERY_ADRESS_RESOLVE, records the click and sets the
     * static flag before switching lists. When turning grouping on, the refetch happens only if
     * both the flat adapter and the sticky layout exist. When turning it off, the grouped adapter
     * is emptied when present and a refetch always follows.
     */
    public void adressTogether(boolean isAdress) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_adress_together", isAdress);
        EventBus.getDefault().post(new MessageEvent<Boolean>(EventConstant.REFRESH_DELIVERY_ADRESS_RESOLVE, isAdress));
        clickStatistic(isAdress);
        NewDeliveryFragment.isAdressResolve = isAdress;
        if (isAdress) {
            if (mRecyclerView != null) {
                mRecyclerView.removeAllViews();
                mRecyclerView.setVisibility(View.GONE);
            }
            if (adapter != null && stickyHeaderLayout != null) {
                stickyHeaderLayout.setVisibility(View.VISIBLE);
                List<MultiDelivery> deliveris = adapter.getData();
                // Both branches refetch; when old rows exist, the label and checkbox are reset to
                // nothing selected first.
                if (deliveris != null && deliveris.size() > 0) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选0)");
                    mCheckbox.setChecked(false);
                    getDeliveryListFromServer();
                } else {
                    getDeliveryListFromServer();
                }

            }
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (adressAdapter != null && stickyHeaderLayout != null) {
                mStickyEmpty.setVisibility(View.GONE);
                stickyHeaderLayout.setVisibility(View.GONE);
                adressAdapter.removeAll();
                adressAdapter.notifyDataSetChanged();
                getDeliveryListFromServer();
            } else {
                getDeliveryListFromServer();
            }
        }
    }

    private void clickStatistic(boolean isClick) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("switch", isClick ? "1" : "0");
        StatisticService.click("cb_x_aoi_group", maps);
    }

    /**
     * Fills status only when none is set yet, so it never overrides a status from the arguments or
     * the search methods.
     */
    public void notifyStatus(String status) {
        if (TextUtils.isEmpty(this.status)) {
            this.status = status;
        }
    }

    /**
     * Turns the store code into a day list, restarts at page 1 and reloads. The send SMS button is
     * hidden while DeliveryActivity.detainToday is true.
     */
    public void refreshStore(String store, String status) {//末端代收滞留天数
        this.status = status;
        this.storeType = store;
        currentPage = 1;
        getSafekeepDays(store);
        getDeliveryListFromServer();
        if (tvSendSms != null) {
            if (DeliveryActivity.detainToday) {
                tvSendSms.setVisibility(View.GONE);
            } else {
                tvSendSms.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * These values become stationSource and partnerName on the next terminal collection request,
     * which starts at page 1.
     */
    public void refreshStoreCondition(String dalayCondition, String dalayType) {
        this.dalayCondition = dalayCondition;
        this.dalayType = dalayType;
        currentPage = 1;
        getDeliveryListFromServer();
    }

    /**
     * Fills the field list in place with 1 to 15 (15 values) and returns that same list.
     */
    private List<Integer> getSearchSafeKeepDays() {
        safekeepDays.clear();
        for (int i = 1; i < 16; i++) {
            safekeepDays.add(i);
        }
        return safekeepDays;
    }

    /**
     * Each call starts from an empty day list and removes DY_FRESH from the filters, so that
     * filter stays only while the special store code is chosen.
     */
    private void getSafekeepDays(String store) {
        safekeepDays.clear();
        if (ListUtils.isNotEmpty(filterScript)) {
            filterScript.remove("DY_FRESH");
        }
        if (store == null) {//全部
            for (int j = 1; j < 16; j++) {
                safekeepDays.add(j);
            }
        } else if (TextUtils.equals("-2", store)) {//今日件
            safekeepDays.add(0);
        } else if (TextUtils.equals("0", store)) {//昨日件
            safekeepDays.add(1);
        } else if (TextUtils.equals("1", store)) {//前日件
            safekeepDays.add(2);
        } else if (TextUtils.equals("2", store)) {//大前天
            safekeepDays.add(3);
        } else if (TextUtils.equals("3", store)) {//大前天以上
            // The code "3" covers days 4 to 14, which is 11 values, while a null store covers 1 to
            // 15.
            for (int i = 4; i < 15; i++) {
                safekeepDays.add(i);
            }
        } else if ("titok_detain_sms".equals(store)) {
            safekeepDays.add(1);
            if (filterScript == null) {
                filterScript = new ArrayList<>();
            }
            filterScript.add("DY_FRESH");
        } else {
            // Any other code is parsed as a day count, so "7" gives [7], while a non-numeric code
            // throws NumberFormatException.
            safekeepDays.add(Integer.valueOf(store));
        }
    }

    /**
     * filterScript follows code: a non-empty code replaces it and an empty code clears it. The code
     * is also stored in the arguments, which setUserVisibleHint reads back.
     */
    public void searchNew(String filter, String code, String selectdate, boolean isLoad) {
        status = filter;
        selectCode = code;
        selectDate = selectdate;
        getArguments().putString(SELECT_PARAM, code);
        List<String> selectArr;
        if (!TextUtils.isEmpty(selectCode)) {
            selectArr = new ArrayList<>(1);
            selectArr.add(selectCode);
            filterScript = selectArr;
        } else {
            // Clearing also drops HOME_DELIVERY_1, although isSelectedDoor keeps its value until
            // onSendToDoor or onSearch adds the code back.
            filterScript = null;
        }
        if (isLoad) {
            currentPage = 1;
            getDeliveryListFromServer();
        }
    }

    /**
     * Adds or removes HOME_DELIVERY_1 and remembers the choice in isSelectedDoor, which
     * onSearch(filter, filterJson, isLoad) consults later. A null filterScript becomes an empty
     * list, so filterCode is then sent as a list rather than null.
     */
    public void onSendToDoor(String filter, boolean sendToDoor, boolean isLoad) {
        this.status = filter;
        this.isSelectedDoor = sendToDoor;
        if (filterScript == null) {
            filterScript = new ArrayList<>();
        }
        if (true == isSelectedDoor) {
            if (!filterScript.contains("HOME_DELIVERY_1")) {
                filterScript.add("HOME_DELIVERY_1");
            }
        } else {
            if (filterScript.contains("HOME_DELIVERY_1")) {
                filterScript.remove("HOME_DELIVERY_1");
            }
        }
        if (isLoad) {
            currentPage = 1;
            isChangeStick = true;
            getDeliveryListFromServer();
        }
    }

    private void setFreshAndInsurance(DeliveryAddressResolveBean adressBean, Delivery delivery) {
    }
}
