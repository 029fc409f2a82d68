/*
 * Shows the detail screen for one waybill: sender, receiver and transfer-station blocks, order,
 * service and customer tags, issue records and scan time, with actions to copy, call, message,
 * navigate, sign or open more options. init reads the waybill from the launch intent, binds views
 * and adapters, then getDeliveryListFromServer fetches the detail. A success goes through
 * callbackResult into initData, and a failure falls back to the local delivery table through
 * getLocalDbData. The delivery field, checkList and the coordinate arrays are filled by that load
 * and read later by onClick. Phone lookups go through getReceivePhone, whose reply selects a
 * dialog mode in showInputPhoneDialog.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.data.db.DeliveryTableManager;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.orders.NaviHelper;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonProgress;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.core.view.CustomTagLayout;
import cn.jaldavo.sxz.core.view.RoundTextView;
import cn.jaldavo.sxz.core.view.VerifyEditText;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;
import com.caltanor.sxzwcdb.entity.DeliveryListTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Subscribes to the event bus (isUseEventBus returns true), so customer-tag edits made on another
 * screen reach eventMain and redraw the tag row without reloading the waybill.
 */
public class DeliveryDetailsActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    private TextView mTvAdd;
    private TextView mTv_weight;
    private CustomTagLayout ftl;
    private AutoFlowLayout mcustomtagOrder;
    private AutoFlowLayout mcustomtagService;
    private LinearLayout mLlWaybillNo;
    private LinearLayout mEmpty;
    private TextView mTvWaybillNo;
    private RoundText mRtNavigation;
    private RoundTextView mRtmessage;
    private RoundTextView mRvTel;
    private TextView mTvYype;
    private TextView mTvVolume;
    private RoundText mTvQuestion;
    private TextView mTvCopy;
    private TextView mTvMore;
    private TextView mTvErrorDetail;
    private TextView mTvTime;
    private LinearLayout mLlDetail;
    private RoundText mRtSign;
    private RoundText mRtMore;
    private TextView mTvQuestionMore;
    private RecyclerView mRvQuestionList;
    /**
     * Waybills handed to the sign flow and the more-options popup. callbackResult appends each
     * loaded result, and addOriginalData adds the intent waybill only while the list is still
     * empty, so these actions work on whatever the last load produced.
     */
    private List<Delivery> checkList = new ArrayList<>();

    private TextView mTvReceiverMobile, mTvReceiverAddress, mTvReceiverName, mTvSenderMobile, mTvSenderAddress, mTvSenderName, stNavigation, mTvStationAddress;

    private LinearLayout mLlQuestion;
    private LinearLayout llStation;
    private Delivery delivery;
    /**
     * Receiver coordinates, geocoded in callbackResult from the receiver address and city and used
     * by the receiver navigation button. Until a result arrives, the array holds its default
     * values.
     */
    private double[] latLon = new double[2];

    private BaseQuickAdapter questionListAdapter;
    private BaseQuickAdapter questionInfoAdapter;
    private BaseQuickAdapter imageaAapter;
    private LinearLayout mLlBottom;
    private List<Delivery.IssueParcelInfoListBean> questionList = new ArrayList<>();
    private TextView mTvSenderToggle, mTvRecieveToggle;
    private LinearLayout mLLSenderArea, mLLRecieveArea;
    /**
     * Both flags start true, so the first tap on a toggle expands its area and sets the text to
     * collapse. Each tap flips the flag after updating the view.
     */
    private boolean senderHidden=true;
    private boolean recieverHidden=true;
    /**
     * Number from the launch intent's businessId. getDeliveryListFromServer overwrites it with the
     * parcel's own waybill number when one exists, so the local-table fallback queries the same
     * number that was sent to the server.
     */
    private String waybillNo;
    private boolean isOnlySafeCall;
    /**
     * Starts as the intent's status, or "46" if none was passed. initData replaces it with the
     * loaded statusDetail, and the sign action passes the current value to the duplicate check.
     */
    private String status;
    /**
     * Filled only when the waybill is marked for a transfer station and has a station address.
     * Otherwise station navigation has nothing to geocode, and that button returns early on an
     * empty address anyway.
     */
    private double[] stationLatLon = new double[2];
    private double[] latLonSender = new double[2];
    private DeliveryTableManager deliveryTableManager;
    /**
     * Set when init starts and passed to the sign duplicate check, which therefore gets the
     * page-open time, not the time of the click.
     */
    private Long startTime = 0L;
    User user = LoginUserManager.getInstance().getUser();
    /**
     * Day key used to look up the local delivery table, derived in init from the synced server
     * time instead of the device clock.
     */
    String ds = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //记录页面启动时间
        startTime = System.currentTimeMillis();
        // The table manager must exist before any failure callback runs, because getLocalDbData
        // uses it on the network-failure path.
        deliveryTableManager = new DeliveryTableManager(this);
        //当前日期
        ds = DateUtils.getStringByFormat(TimeSyncManager.getInstance(this).getServerTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        // Removing dashes turns "yyyy-MM-dd HH:mm:ss.SSS" into "yyyyMMdd HH:mm:ss.SSS". Its first
        // eight characters are then the compact yyyyMMdd day key the local table is queried with.
        ds = ds.replace("-", "").substring(0, 8).trim();
        //埋点，方便统计
        CNStatistic.signStatisticHelper.addNode("/sto/waybill/detail",false);
        // The parcelable "data" may be absent. In that case only the businessId string identifies
        // the waybill, and delivery stays null until a load fills it.
        BundleWarp warp = new BundleWarp(getIntent());
        delivery = (Delivery) warp.getParcelable("data");
        waybillNo = warp.getString("businessId", "");
        status = warp.getString("status", "46");
        isOnlySafeCall = warp.getBoolean("isOnlySafecall", false);
        initView();

        initAdapter();
        // The detail request is sent only when the intent carries either a parcel or a non-empty
        // businessId. With neither, the screen keeps its layout defaults and no load happens.
        if (delivery != null) {
            getDeliveryListFromServer();
        } else if (!TextUtils.isEmpty(waybillNo)) {
            getDeliveryListFromServer();
        }
        longClickCopy();

        // The scan-type check runs on the intent parcel before any server data arrives, so a
        // waybill passed in with scan type "795" opens with the bottom action bar already hidden.
        if (delivery != null && TextUtils.equals(delivery.getScanType(), "795")) {
            mLlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.requestCode) {
            case EventConstant.EVENT_UPDATE_CUSTOMER_TAG:
                if (event.data == null) {
                    return;
                }
                // Only an ArrayList payload is used. Other payload types fall through to break,
                // and a cast failure inside the try is caught, so a bad event leaves the current
                // tags unchanged.
                if (event.data instanceof ArrayList) {
                    try {
                        List<Delivery.CustomerTagListBean> customerTags = (List<Delivery.CustomerTagListBean>) event.data;
                        // A non-empty list replaces the shown tags with the same spacing values
                        // initData uses. An empty list hides the row and clears its tags, so
                        // removing every tag elsewhere also hides the row here.
                        if (customerTags != null && customerTags.size() > 0) {
                            ftl.setVisibility(View.VISIBLE);
                            ftl.setTags(customerTags, 10, 5);

                        } else {
                            ftl.setVisibility(View.GONE);
                            ftl.setTags(null, 10, 5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void setListener() {
        mLlWaybillNo.setOnClickListener(this);
        mRtSign.setOnClickListener(this);
        mRtMore.setOnClickListener(this);
        mTvReceiverMobile.setOnClickListener(this);
        mRvTel.setOnClickListener(this);
        stNavigation.setOnClickListener(this);
        mRtNavigation.setOnClickListener(this);
        mRtmessage.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvQuestionMore.setOnClickListener(this);
        mTvSenderToggle.setOnClickListener(this);
        mTvRecieveToggle.setOnClickListener(this);
        // These sender-side buttons have no fields and are looked up directly. Their ids still
        // have to match the branches in onClick.
        findViewById(R.id.tv_more_sender).setOnClickListener(this);
        findViewById(R.id.rt_navigation_sender).setOnClickListener(this);
        findViewById(R.id.rt_tel_sender).setOnClickListener(this);
        findViewById(R.id.rt_message_semder).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every button, including the two expand toggles, does nothing until a waybill exists,
        // either from the intent or from a successful load or local fallback.
        if (delivery == null) return;
        List<Delivery.CustomerTagListBean> customStandardList = delivery.getCustomerTagList();
        int id = view.getId();
        if (id == R.id.tv_copy) {
            /** 复制**/
            CommonUtils.copy(mTvWaybillNo);
        } else if (id == R.id.tv_question_more) {
            /** 问题件详情更多**/
            Router.getInstance().build("/sto/waybill/track")
                    .paramString("waybillNo", delivery.getWaybillNo())
                    .paramInt("slelectIndex", 1)
                    .route();
        } else if (id == R.id.tv_more) {
            /** 收件人查询**/
            StatisticUtils.clickStatistic("deliverydetail_scan_phone");
            // The second argument "0" is sent as safetyMark and the last "0" makes getReceivePhone
            // request the RECEIVER number. The known mobile, or the empty placeholder from
            // checkIsEmpty, goes along as the current value.
            getReceivePhone(delivery, "0", CommonUtils.checkIsEmpty(delivery.getReceiverMobile()), "0");
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.DETAIL_QUERY_EVENT, "0");
        } else if (id == R.id.tv_more_sender) {
            // Same lookup for the sender: returnType "1" is mapped to SENDER in getReceivePhone,
            // and the sender's mobile is passed as the current value.
            getReceivePhone(delivery, "0", CommonUtils.checkIsEmpty(delivery.getSenderMobile()), "1");
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.DETAIL_QUERY_EVENT, "1");
        } else if (id == R.id.rt_message) {
            //收件人发信息
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_EVENT, "");
            StatisticUtils.clickStatistic("btn_x_send_sms");
            // The SMS helper takes a list, so the single waybill is wrapped as a one-element list
            // with its receiver mobile.
            ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setReceiverMobile(delivery.getReceiverMobile());
            scanDataTemp.setWaybillNo(delivery.getWaybillNo());
            scanDataTemps.add(scanDataTemp);
            QueryPhoneByWayBillUtils.getPhoneByMailNos(this, scanDataTemps);
        } else if (id == R.id.rt_message_semder) {
            //发件人发信息
            ArrayList<ScanDataTemp> scanDataTempSender = new ArrayList<>();
            ScanDataTemp mScanDataTempSender = new ScanDataTemp();
            // The sender mobile is stored in the receiverMobile field because that is the field
            // the SMS helper reads. The two extra boolean flags select the sender variant of the
            // helper call.
            mScanDataTempSender.setReceiverMobile(delivery.getSenderMobile());
            mScanDataTempSender.setWaybillNo(delivery.getWaybillNo());
            scanDataTempSender.add(mScanDataTempSender);
            QueryPhoneByWayBillUtils.getPhoneByMailNos(this, scanDataTempSender, false, true);
        } else if (id == R.id.rt_more) {
            //更多
            StatisticUtils.clickStatistic("btn_x_more");
            DeliveryHelper.showMorePopupWindow(view, delivery, this, checkList);
        } else if (id == R.id.rt_sign) {
            //签收
            if (TextUtils.equals("未支付尾款", DeliveryHelper.checkPreorderType(delivery))) {
                MyToastUtils.showWarnToast("未付款预售件，请回收至网店放置处");
                return;
            }
            // The saved delivery parameters are read fresh from shared preferences on each click,
            // so changes made elsewhere apply to the next sign attempt. The checked list, status
            // and page-open time go to the duplicate check with the detail-page sign-person type.
            String delivery_params_key = SPUtils.getInstance(getContext()).getString("delivery_params_key", "");
            ToPayAndCollectUtils.newInstance(this).checkDuplicate(checkList, status, delivery_params_key, startTime, SignPersonTypeEnum.DELIVERY_DETAIL_SIGN_PERSON.name());
        } else if (id == R.id.ll_waybillNo) {
            //跳转运单
            Router.getInstance().build("/sto/waybill/track")
                    .paramString("waybillNo", delivery.getWaybillNo())
                    .route();
        } else if (id == R.id.tv_receiver_mobile) {
            //呼叫收件人
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.DETAIL_CALL_PHONE_EVENT, "0");
            // Tapping the receiver mobile text and the rt_tel button both start the same customer
            // connection by waybill number. Only their tracking labels differ, "0" versus "1".
            NetCallHelper.connectCustomer(delivery.getWaybillNo());
        } else if (id == R.id.rt_navigation) {
            StatisticUtils.clickStatistic("deliverydetail_nav");
            // Navigation uses province, city, area and address joined together, while the
            // on-screen receiver address shows only the street part. The coordinates come from the
            // receiver geocode.
            NaviHelper.showNavigationDialog(this, latLon, getDetailReceiverAddressForNav(delivery));
        } else if (id == R.id.rt_navigation_sender) {
            NaviHelper.showNavigationDialog(this, latLonSender, getDetailSenderAddress(delivery));
        } else if (id == R.id.rt_tel) {
            PageEventTrackerUtils.eventTracker(this, PageEventEnum.DETAIL_CALL_PHONE_EVENT, "1");
            NetCallHelper.connectCustomer(delivery.getWaybillNo());
        } else if (id == R.id.rt_tel_sender) {
            // The sender call button opens the net-phone screen through safeCall rather than
            // connecting directly like the receiver buttons.
            safeCall(delivery);
        } else if (id == R.id.tv_add) {
            // The edit-mark screen opens only when the waybill already has a customer-tag list.
            // With a null or empty list, the add button does nothing.
            if (ListUtils.isNotEmpty(customStandardList)) {
                Router.getInstance().build("/sto/edit_customer/mark")
                        .paramString("waybillNo", delivery.getWaybillNo())
                        .route();
            }
        } else if (id == R.id.tv_sender_toggle) {
            // The two toggles use the same pattern: expand when the flag says hidden, collapse
            // otherwise, then invert the flag so the next tap reverses it.
            if (senderHidden) {
                mTvSenderToggle.setText("收起");
                mLLSenderArea.setVisibility(View.VISIBLE);
            } else {
                mTvSenderToggle.setText("展开");
                mLLSenderArea.setVisibility(View.GONE);
            }
            senderHidden = !senderHidden;
        } else if (id == R.id.tv_reciever_toggle) {
            if (recieverHidden) {
                mTvRecieveToggle.setText("收起");
                mLLRecieveArea.setVisibility(View.VISIBLE);
            } else {
                mTvRecieveToggle.setText("展开");
                mLLRecieveArea.setVisibility(View.GONE);
            }
            recieverHidden = !recieverHidden;
        } else if (id == R.id.station_navigation) {
            // Station navigation needs a station address, and stationLatLon holds geocoded values
            // only when callbackResult found one.
            if (TextUtils.isEmpty(delivery.getStationAddress())) {
                return;
            }
            NaviHelper.showNavigationDialog(this, stationLatLon, delivery.getStationAddress());
        }
    }

    /**
     * 安心呼
     *
     * @param mDelivery
     */
    private void safeCall(Delivery mDelivery) {
        // Opens the net-phone screen for the sender side: returnType "1", plus the sender address
        // and name for display there. The waybill number is passed through checkIsEmpty and the
        // other values are passed as they are.
        Router.getInstance().build("/sto/net/phone")
                .paramString("waybillNo", CommonUtils.checkIsEmpty(mDelivery.getWaybillNo()))
                .paramString("returnType", "1")
                .paramString("senderAddress", mDelivery.getSenderAddress())
                .paramString("senderName", mDelivery.getSenderName())
                .route();
    }

    private void initView() {
        // Must run before initAdapter, setListener and longClickCopy, which all dereference these
        // views. A missing id in the layout would surface there as a null view.
        ftl = (CustomTagLayout) findViewById(R.id.ftl);
        mTvWaybillNo = (TextView) findViewById(R.id.tv_waybillNo);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mLlWaybillNo = (LinearLayout) findViewById(R.id.ll_waybillNo);
        mTvSenderName = (TextView) findViewById(R.id.tv_sender_name);
        mTvSenderMobile = (TextView) findViewById(R.id.tv_sender_mobile);
        mTvSenderAddress = (TextView) findViewById(R.id.tv_sender_address);
        mTvReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = (TextView) findViewById(R.id.tv_receiver_mobile);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        //转运地
        mTvStationAddress = (TextView) findViewById(R.id.stationAddress);
        mTvSenderToggle = (TextView) findViewById(R.id.tv_sender_toggle);
        mTvRecieveToggle = (TextView) findViewById(R.id.tv_reciever_toggle);
        mLLSenderArea = (LinearLayout) findViewById(R.id.ll_sender_address_area);
        mLLRecieveArea = (LinearLayout) findViewById(R.id.ll_reciever_address_area);

        mRtNavigation = (RoundText) findViewById(R.id.rt_navigation);
        mRtmessage = (RoundTextView) findViewById(R.id.rt_message);
        mRvTel = (RoundTextView) findViewById(R.id.rt_tel);
        stNavigation = ((TextView) findViewById(R.id.station_navigation));
        mTvYype = (TextView) findViewById(R.id.tv_type);
        mTv_weight = (TextView) findViewById(R.id.tv_weight);
        mTvVolume = (TextView) findViewById(R.id.tv_volume);
        mTvQuestion = (RoundText) findViewById(R.id.rt_question);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mTvMore = (TextView) findViewById(R.id.tv_more);

        mTvErrorDetail = (TextView) findViewById(R.id.tv_error_detail);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mLlDetail = (LinearLayout) findViewById(R.id.ll_detail);
        mRtSign = (RoundText) findViewById(R.id.rt_sign);
        mRtMore = (RoundText) findViewById(R.id.rt_more);
        mTvQuestionMore = (TextView) findViewById(R.id.tv_question_more);
        mRvQuestionList = (RecyclerView) findViewById(R.id.rv_question);
        mLlQuestion = (LinearLayout) findViewById(R.id.ll_question);
        mcustomtagOrder = (AutoFlowLayout) findViewById(R.id.customtag_order);
        mcustomtagService = (AutoFlowLayout) findViewById(R.id.customtag_service);
        mEmpty = (LinearLayout) findViewById(R.id.empty);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llStation = (LinearLayout) findViewById(R.id.ll_station);
    }

    private void initAdapter() {
        //问题件列表
        mRvQuestionList.setLayoutManager(new LinearLayoutManager(this));
        questionListAdapter = new BaseQuickAdapter<Delivery.IssueParcelInfoListBean, BaseViewHolder>(R.layout.item_question_list, questionList) {
            @Override
            protected void convert(BaseViewHolder helper, Delivery.IssueParcelInfoListBean item) {
                //一级分类+二级分类
                helper.setText(R.id.tv_error_detail2,
                        CommonUtils.checkIsEmpty(item.getCategoryName()) + "-" + CommonUtils.checkIsEmpty(item.getSubCategoryName()));
                //时间
                String stringByFormat = TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(item.getGmtCreate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
                helper.setText(R.id.tv_time2, stringByFormat);
                // The operation-record list comes straight from the issue item and backs the inner
                // adapter directly, so its order is the order the timeline draws.
                List<Delivery.operateRecordistBean> operateRecordList = item.getOperateRecordList();

                //记录列表
                RecyclerView recyclerView = helper.getView(R.id.rv_question_info);
                recyclerView.setLayoutManager(new LinearLayoutManager(DeliveryDetailsActivity.this));

                questionInfoAdapter = new BaseQuickAdapter<Delivery.operateRecordistBean, BaseViewHolder>(R.layout.item_question_info, operateRecordList) {
                    @Override
                    protected void convert(BaseViewHolder helper, Delivery.operateRecordistBean item) {
                        // The layout position decides how each timeline node is decorated, so the
                        // connector lines depend on where the record sits in the list.
                        int position = helper.getLayoutPosition();
                        String gmtCreate = item.getGmtCreate();
                        // Without a creation time both time cells get spaces instead of text, and
                        // the date split below is skipped.
                        if (TextUtils.isEmpty(gmtCreate)) {
                            helper.setText(R.id.tv_month_day, "          ");
                            helper.setText(R.id.tv_hour_minutes, "          ");
                        } else {
                            // Formatting to "MM-dd HH:mm" and splitting on the single space gives
                            // the "MM-dd" part for the first cell and the "HH:mm" part for the
                            // second.
                            String s = TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(gmtCreate, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
                            String[] split = s.split(" ");
                            helper.setText(R.id.tv_month_day, split[0]);
                            helper.setText(R.id.tv_hour_minutes, split[1]);
                        }


                        // Three records trace as follows. Position 0 hides its top line,
                        // highlights its bottom line and shows the chosen icon. Position 1
                        // highlights its top line and greys its bottom line. Position 2 greys its
                        // top line and hides its bottom line as the last item. Only the link
                        // between the first two nodes is highlighted.
                        boolean isFirst = position == 0;
                        helper.getView(R.id.line_top).setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
                        helper.getView(R.id.line_bottom).setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                        helper.getView(R.id.line_top).setBackgroundResource(position == 1 ? R.color.color_fe7621 : R.color.color_D8D8D8);
                        helper.getView(R.id.line_bottom).setBackgroundResource(position == 0 ? R.color.color_fe7621 : R.color.color_D8D8D8);
                        helper.setImageResource(R.id.iv_icon, isFirst ? R.mipmap.icon_choosed : R.mipmap.icon_unchoosed);
                        //异常描述
                        helper.setText(R.id.tv_content, CommonUtils.checkIsEmpty(item.getContent()));
                        //联系人
                        helper.setText(R.id.tv_company_name, CommonUtils.checkIsEmpty(item.getOpOrgName()) + "   " + CommonUtils.checkIsEmpty(item.getOpUserName()));

                        //问题件图片
                        List<Delivery.attachmentListBean> image = new ArrayList<>();
                        RecyclerView recyclerImg = helper.getView(R.id.rv_question_image);
                        recyclerImg.setLayoutManager(new GridLayoutManager(DeliveryDetailsActivity.this, 3));
                        imageaAapter = new BaseQuickAdapter<Delivery.attachmentListBean, BaseViewHolder>(R.layout.item_deliver_image, image) {
                            @Override
                            protected void convert(BaseViewHolder helper, Delivery.attachmentListBean item) {
                                ImageView view = helper.getView(R.id.iv_image);
                                Glide.with(DeliveryDetailsActivity.this).load(item.previewUrl).into(view);
                                view.setOnClickListener(v -> {
                                    ARouter.getInstance().build("/sto/show_pictrue")
                                            .withString("imageUrl", item.previewUrl)
                                            .navigation();
                                });
                            }
                        };
                        recyclerImg.setAdapter(imageaAapter);

                    }
                };
                recyclerView.setAdapter(questionInfoAdapter);
            }
        };
        mRvQuestionList.setAdapter(questionListAdapter);
    }

    public void getDeliveryListFromServer() {
        String business;
        // Prefers the parcel's waybill number and copies it into waybillNo. With neither a parcel
        // number nor a businessId, an empty string is still sent as the waybill number.
        if (delivery != null && !TextUtils.isEmpty(delivery.getWaybillNo())) {
            business = delivery.getWaybillNo();
            waybillNo = delivery.getWaybillNo();
        } else {
            if (!TextUtils.isEmpty(waybillNo)) {
                business = waybillNo;
            } else {
                business = "";
            }
        }
        Map<String, Object> map = new HashMap<>();

        map.put("waybillNo", business);

        // The request is tagged with the activity's request id, and the parsed Delivery arrives in
        // success or one of the two failure overloads.
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Delivery>() {
            @Override
            public void success(Delivery delivery) {
                // The success parameter shadows the field. callbackResult stores it into
                // this.delivery, replacing any parcel that came with the intent.
                callbackResult(delivery);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure, local table values are merged into the current waybill when a row
                // matches, and the result is shown as if it had loaded. If no row matches,
                // callbackResult receives the unchanged field, which may still be the intent
                // parcel.
                Delivery localDelivery = getLocalDbData();
                callbackResult(localDelivery);

                //本地无问题单
                if (delivery == null) {
                    // delivery here is the activity field, so the base failure handling runs only
                    // when neither the intent nor the local table produced a waybill.
                    // addOriginalData then finds nothing to add.
                    super.onFailure(errorCode, errorMsg);
                    addOriginalData();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Same fallback as the integer-code failure, for callbacks that report the error
                // code as a string.
                Delivery localDelivery = getLocalDbData();
                callbackResult(localDelivery);
                //本地无问题单
                if (delivery == null) {
                    super.onFailure(errorCode, errorMsg);
                    addOriginalData();
                }
            }

        });
    }

    /**
     * 查找本地数据库,取相关需要赋值的字段
     *
     * @return 返回更新后的运单
     */
    private Delivery getLocalDbData() {
        // Looks up today's row for the logged-in user's code and the current waybill number. A
        // found row overwrites the matching fields, creating a Delivery when none exists, while
        // fields the table lacks keep their earlier values. The method returns the field whether
        // or not a row was found.
        DeliveryListTable mDeliveryListTable = deliveryTableManager.queryDeliveryItemByWaybillNo(ds, user.getCode(), waybillNo);
        if (mDeliveryListTable != null) {
            if (delivery == null) {
                delivery = new Delivery();
            }
            delivery.setWaybillNo(mDeliveryListTable.getWaybillNo());
            delivery.setCallStatus(mDeliveryListTable.getCallStatus());
            delivery.setCallTypeDL(mDeliveryListTable.getCallTypeDL());
            delivery.setCallTypeDX(mDeliveryListTable.getCallTypeDX());
            delivery.setCallTypeYH(mDeliveryListTable.getCallTypeYH());
            delivery.setCheckAutoTick(mDeliveryListTable.isCheckAutoTick());
            delivery.setChecked(mDeliveryListTable.isChecked());
            delivery.setCloudCallStatus(mDeliveryListTable.getCloudCallStatus());
            // The tag lists and hidden buttons are stored as JSON array text and turned back into
            // typed lists with fastjson.
            List<Delivery.ServiceTagVoListBean> list = JSON.parseArray(mDeliveryListTable.getCustomerTagVoList(), Delivery.ServiceTagVoListBean.class);
            delivery.setCustomerTagVoList(list);
            delivery.setExpand(mDeliveryListTable.isExpand());
            List<String> list1 = JSON.parseArray(mDeliveryListTable.getHiddenButtons(), String.class);
            delivery.setHiddenButtons(list1);
            delivery.setIssueShowText(mDeliveryListTable.getIssueShowText());
            List<Delivery.ServiceTagVoListBean> list2 = JSON.parseArray(mDeliveryListTable.getOrderTagVoList(), Delivery.ServiceTagVoListBean.class);
            delivery.setOrderTagVoList(list2);
            delivery.setPartnerName(mDeliveryListTable.getPartnerName());
            delivery.setPutStation(mDeliveryListTable.isPutStation());
            delivery.setReceiverAddress(mDeliveryListTable.getReceiverAddress());
            delivery.setReceiverArea(mDeliveryListTable.getReceiverArea());
            delivery.setReceiverCity(mDeliveryListTable.getReceiverCity());
            delivery.setReceiverMobile(mDeliveryListTable.getReceiverMobile());
            delivery.setReceiverName(mDeliveryListTable.getReceiverName());
            delivery.setReceiverProv(mDeliveryListTable.getReceiverProv());
            delivery.setRecieverSignoff(mDeliveryListTable.getRecieverSignoff());
            delivery.setRetainedSmsAutoTick(Boolean.valueOf(mDeliveryListTable.getRetainedSmsAutoTick()));
            delivery.setScanTime(mDeliveryListTable.getScanTime());
            delivery.setScanType(mDeliveryListTable.getScanType());
            delivery.setSenderAddress(mDeliveryListTable.getSenderAddress());
            List<Delivery.ServiceTagVoListBean> list3 = JSON.parseArray(mDeliveryListTable.getServiceTagVoList(), Delivery.ServiceTagVoListBean.class);
            delivery.setServiceTagVoList(list3);
            delivery.setSignInType(mDeliveryListTable.getSignInType());
            delivery.setSignShowText(mDeliveryListTable.getSignShowText());
            delivery.setSmsStatus(mDeliveryListTable.getSmsStatus());
            delivery.setStationAddress(mDeliveryListTable.getStationAddress());
            delivery.setStationName(mDeliveryListTable.getStationName());
            delivery.setStatusDetail(mDeliveryListTable.getStatusDetail());
            delivery.setTailMoneyPayStatus(mDeliveryListTable.getTailMoneyPayStatus());
            delivery.setWarnBorder(mDeliveryListTable.isWarnBorder());
        }
        return delivery;
    }

    private void callbackResult(Delivery delivery) {
        // A non-null result becomes the shown waybill and is appended to checkList before the
        // views are filled. Geocoding runs afterwards, so the navigation buttons work with
        // coordinates from this same result.
        if (delivery != null) {
            this.delivery = delivery;
            checkList.add(delivery);
            mEmpty.setVisibility(View.GONE);
            initData(delivery);
            //获取收件地址经纬度
            latLon = NaviHelper.getLatlon(this, delivery.getReceiverAddress(), delivery.getReceiverCity());
            //获取转运地址经纬度
            if (delivery.getPutStation() && !TextUtils.isEmpty(delivery.getStationAddress())) {
                // Station coordinates use the receiver's city, since only a station address and no
                // station city is read here.
                stationLatLon = NaviHelper.getLatlon(this, delivery.getStationAddress(), delivery.getReceiverCity());
            }
            //获取寄件地址经纬度
            latLonSender = NaviHelper.getLatlon(this, delivery.getSenderAddress(), delivery.getSenderCity());
        } else {
            // With no result, the waybill from the intent, if any, is still offered to the sign
            // and more actions, and only its number is shown.
            if (this.delivery != null) {
                checkList.add(this.delivery);
            }
            haveNoOrder();
        }
    }

    private void initData(Delivery delivery) {
        //已签收 不展示底部按钮
        status = delivery.getStatusDetail();
        // Status comes from the loaded data, so a signed waybill hides the bottom bar even if the
        // intent's status said otherwise. The bar is never made visible again here.
        if (TextUtils.equals("50", status)) {
            mLlBottom.setVisibility(View.GONE);
        }
        // Order tags are always set, with the waybill status text passed along. Service tags are
        // hidden when the list is null or empty.
        mcustomtagOrder.setTags(delivery.getOrderTagVoList(), 5, 3, CommonUtils.checkIsEmpty(delivery.getWaybillStatus()), true);
        if (ListUtils.isNotEmpty(delivery.getServiceTagVoList())) mcustomtagService.setTags(delivery.getServiceTagVoList(), 5, 3, "", false);
        else {
            mcustomtagService.setVisibility(View.GONE);
        }
        String challengeDetail = "";
        // Status "42" shows the issue text and the question badge, status "50" shows the sign text
        // without the badge, and any other status hides the detail row and leaves the text empty.
        if (TextUtils.equals(delivery.getStatusDetail(), "42")) {
            challengeDetail = CommonUtils.checkIsEmpty(delivery.getIssueShowText());
            mLlDetail.setVisibility(View.VISIBLE);
            mTvQuestion.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(delivery.getStatusDetail(), "50")) {
            challengeDetail = CommonUtils.checkIsEmpty(delivery.getSignShowText());
            mLlDetail.setVisibility(View.VISIBLE);
            mTvQuestion.setVisibility(View.GONE);
        } else {
            mLlDetail.setVisibility(View.GONE);
        }
        mTvErrorDetail.setText(challengeDetail);
        // A missing scan time leaves the time view as it was. Present values are reformatted from
        // seconds precision down to minutes.
        if (!TextUtils.isEmpty(delivery.getScanTime())) {
            String timeStr = TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(delivery.getScanTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
            mTvTime.setText(timeStr);
        }
        //转运地址
        llStation.setVisibility(delivery.getPutStation() ? View.VISIBLE : View.GONE);
        // A transfer-station waybill shows the station block and the receiver toggle and starts
        // with the receiver area collapsed, which matches recieverHidden starting true. A
        // non-station waybill shows the receiver area with no toggle.
        mTvRecieveToggle.setVisibility(delivery.getPutStation() ? View.VISIBLE : View.GONE);
        mTvWaybillNo.setText(CommonUtils.checkIsEmpty(delivery.getWaybillNo()));
        mTvSenderName.setText(CommonUtils.checkIsEmpty(delivery.getSenderName()));
        mTvSenderMobile.setText(CommonUtils.checkIsEmpty(delivery.getSenderMobile()));
        mTvSenderAddress.setText(CommonUtils.checkIsEmpty(getDetailSenderAddress(delivery)));
        mLLRecieveArea.setVisibility(delivery.getPutStation() ? View.GONE : View.VISIBLE);
        mTvReceiverName.setText(CommonUtils.checkIsEmpty(delivery.getReceiverName()));
        mTvReceiverAddress.setText(CommonUtils.checkIsEmpty(getDetailReceiverAddress(delivery)));
        // The station line reads as "name(address)", with checkIsEmpty applied to each part when a
        // value is missing.
        mTvStationAddress.setText(CommonUtils.checkIsEmpty(delivery.getStationName()) + "(" + CommonUtils.checkIsEmpty(delivery.getStationAddress()) + ")");
        mTvReceiverMobile.setText(CommonUtils.checkIsEmpty(delivery.getReceiverMobile()));
        mTvStationAddress.setVisibility(delivery.getPutStation() ? View.VISIBLE : View.GONE);
        // 问题件解决方案列表
        boolean isIssue = TextUtils.equals(delivery.getScanType(), "410");
        // Only scan type "410" shows the issue section. When that section is shown, the outer
        // adapter gets just the first issue record, and the full history is reached through the
        // more link, which opens the track page at tab index 1.
        mLlQuestion.setVisibility(isIssue ? View.VISIBLE : View.GONE);//根据有无问题件判断显示
        if (isIssue) {
            List<Delivery.IssueParcelInfoListBean> list = delivery.getIssueParcelInfo();
            if (ListUtils.isNotEmpty(list)) {
                questionListAdapter.setNewData(list.subList(0, 1));
            }
        }

        // 客户标签
        List<Delivery.CustomerTagListBean> customStandardList = delivery.getCustomerTagList();
        // Only tags with selected equal to 1 and a non-empty name are shown, and a null selected
        // value is skipped. If no tag list exists, the tag row's visibility is left untouched.
        if (ListUtils.isNotEmpty(customStandardList)) {
            List<Delivery.CustomerTagListBean> customerTagValues = new ArrayList<>();
            for (Delivery.CustomerTagListBean customerTag : customStandardList) {
                if (customerTag.getSelected() != null) {
                    if (customerTag.getSelected() == 1 && !TextUtils.isEmpty(customerTag.getName())) {
                        customerTagValues.add(customerTag);
                    }
                }
            }
            if (customerTagValues.size() > 0) {
                ftl.setTags(customerTagValues, 10, 5);
                ftl.setVisibility(View.VISIBLE);
            } else {
                ftl.setVisibility(View.GONE);
            }
        }
        mTvYype.setText(CommonUtils.checkIsEmpty(delivery.getGoodsType()));
        // Units are appended even when the value is missing, so an absent weight shows the
        // checkIsEmpty placeholder followed by "KG".
        mTv_weight.setText(CommonUtils.checkIsEmpty(delivery.getWeight()) + "KG");
        mTvVolume.setText(CommonUtils.checkIsEmpty(delivery.getVolume()) + "m³");
    }

    private void addOriginalData() {
        // Runs only after a failure with no usable waybill. It adds the intent waybill only when
        // nothing was collected before, so an earlier result is not added twice.
        if (checkList == null || checkList.size() <= 0) {
            if (delivery != null) {
                checkList.add(delivery);
            }
            haveNoOrder();
        }
    }

    /**
     * 没有运单，数据不需要更新
     */
    private void haveNoOrder() {
        // Only the waybill number is refreshed. The other fields keep their layout defaults or
        // their earlier values.
        if (delivery != null) mTvWaybillNo.setText(CommonUtils.checkIsEmpty(delivery.getWaybillNo()));
    }

    private void longClickCopy() {
        // Long-press copy is attached to the number, names, mobiles and addresses. The station
        // address and the tag rows have no long-press copy.
        CommonUtils.longClickCopy(mTvWaybillNo);
        CommonUtils.longClickCopy(mTvSenderName);
        CommonUtils.longClickCopy(mTvReceiverName);
        CommonUtils.longClickCopy(mTvSenderMobile);
        CommonUtils.longClickCopy(mTvReceiverMobile);
        CommonUtils.longClickCopy(mTvSenderAddress);
        CommonUtils.longClickCopy(mTvReceiverAddress);
    }

    /**
     * @return 展示的收件地址
     */
    private String getDetailReceiverAddress(Delivery delivery) {
        // Display form: only the street address. Compare getDetailReceiverAddressForNav, which
        // adds province, city and area.
        return CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

    /**
     * @return 展示的寄件地址
     */
    private String getDetailSenderAddress(Delivery delivery) {
        // The sender address is shown in full as province, city, area and street joined without
        // separators. checkIsEmpty is applied to each missing part.
        return CommonUtils.checkIsEmpty(delivery.getSenderProv()) +
                CommonUtils.checkIsEmpty(delivery.getSenderCity()) +
                CommonUtils.checkIsEmpty(delivery.getSenderArea()) +
                CommonUtils.checkIsEmpty(delivery.getSenderAddress());
    }

    /**
     * @return 导航用的收件地址（省、市、区、地址）
     */
    private String getDetailReceiverAddressForNav(Delivery delivery) {
        return CommonUtils.checkIsEmpty(delivery.getReceiverProv()) + CommonUtils.checkIsEmpty(delivery.getReceiverCity()) + CommonUtils.checkIsEmpty(delivery.getReceiverArea()) + CommonUtils.checkIsEmpty(delivery.getReceiverAddress());
    }

    /**
     * 根据外呼类型显示不同弹框
     *
     * @param callType : 1 输入正确手机号，2 未查询到号码，3 系统推测号码
     */
    private void showInputPhoneDialog(final int callType, String phone, boolean isEdit, String personType, String name) {
        // Returns when the activity is finishing, because showing a dialog on a finishing activity
        // can fail on Android. The body is wrapped in a try, so a failure during setup leaves
        // whatever was already shown.
        if (ContextUtil.isFinishing(this)) {
            return;
        }
        try {
            final BottomSheetDialog mDialog = new BottomSheetDialog(this);
            View inflate = View.inflate(this, R.layout.dialog_input_phone, null);
            TextView tvTitile = (TextView) inflate.findViewById(R.id.tv_title);
            ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
            TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
            TextView tvPhoneStart = (TextView) inflate.findViewById(R.id.tv_phone_start);
            final TextView tvPersonName = (TextView) inflate.findViewById(R.id.tv_name);
            VerifyEditText verfitty = (VerifyEditText) inflate.findViewById(R.id.vr_phone_center);
            TextView tvPhoneEnd = (TextView) inflate.findViewById(R.id.tv_phone_end);
            RoundText rvCancel = (RoundText) inflate.findViewById(R.id.rt_cancel);
            RoundText rvSure = (RoundText) inflate.findViewById(R.id.rt_sure);

            mDialog.setContentView(inflate);
            // The dialog is shown before its texts are filled. Everything below only updates views
            // that are already on screen.
            mDialog.show();

            String start = "";
            String end = "";
            String title = "";
            String rtSure = "确定";
            String rtCancel = "取消";
            String content = "";
            switch (callType) {
                case 1:
                    title = "输入正确手机号";
                    content = "补全后，该地址新订单匹配录入的号码";
                    // Types 1 and 2 expect an 11-character masked number. The first three
                    // characters and characters 7 to 10 are kept, and the user types the middle
                    // four; "12345678901" shows "123" and "8901".
                    start = phone.substring(0, 3);
                    end = phone.substring(7, 11);
                    verfitty.setVisibility(View.VISIBLE);
                    tvPhoneEnd.setVisibility(View.VISIBLE);
                    rtSure = "确定";
                    rtCancel = "取消";
                    break;
                case 2:
                    title = "未查询到号码";
                    content = "请补全收件号码，补全后，该地址新订单将支持匹配录入的号码";
                    start = phone.substring(0, 3);
                    end = phone.substring(7, 11);
                    verfitty.setVisibility(View.VISIBLE);
                    tvPhoneEnd.setVisibility(View.VISIBLE);
                    rtSure = "确定";
                    rtCancel = "取消";
                    break;
                case 3:
                    // Type 3 shows the whole returned number as the start text and hides the input
                    // and the end part, turning the buttons into copy and wrong-number.
                    verfitty.setVisibility(View.GONE);
                    tvPhoneEnd.setVisibility(View.GONE);
                    start = phone;
                    title = "系统推测号码";
                    content = "当前号码由系统算出，有出错可能，请留意\n请核对面单电话信息";
                    rtSure = "复制";
                    rtCancel = "号码有误";
                    break;
                default:
                    break;
            }

            // The person name row appears only when the reply included a name.
            tvPersonName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            tvPersonName.setText(CommonUtils.checkIsEmpty(name));
            tvTitile.setText(title);
            tvContent.setText(content);
            tvPhoneStart.setText(start);
            tvPhoneEnd.setText(end);
            rvCancel.setText(rtCancel);
            rvSure.setText(rtSure);

            ivClose.setOnClickListener(v -> mDialog.dismiss());
            // The verify input is only logged here. The confirm handler reads the entered text
            // separately.
            verfitty.setOnVerifyInputCompleteListener(input -> Logger.i("input:" + input));
            rvCancel.setOnClickListener(v -> {
                // "号码有误" reopens the dialog as type 1 with isEdit true. Confirming that dialog
                // sends the corrected number.
                if (callType == 3) {
                    //号码有误，改为手动输入
                    showInputPhoneDialog(1, phone, true, personType, name);
                    // 号码有误点击统计
                    PageEventTrackerUtils.eventTracker(this, PageEventEnum.DETAIL_ERROR_NUM_EVENT, "");
                }
                mDialog.dismiss();
            });

            // Confirm behaves by type: type 3 copies the shown number, and types 1 and 2 send a
            // request only when the dialog was opened as editable.
            rvSure.setOnClickListener(v -> {
                if (callType == 3) {
                    //复制系统推测的号码
                    CommonUtils.copy(tvPhoneStart);
                } else if (callType == 1 || callType == 2) {
                    PageEventTrackerUtils.eventTracker(this, PageEventEnum.CONFIRM_EVENT, "");
                    // The full number is the fixed start, the four typed characters and the fixed
                    // end. It is sent with safetyMark "1" and the same person type, so the new
                    // reply picks the next dialog again.
                    String mobile = tvPhoneStart.getText().toString() + verfitty.getText().toString() + tvPhoneEnd.getText().toString();
                    if (isEdit) {
                        getReceivePhone(delivery, "1", mobile, personType);
                    }
                } else {
                    PageEventTrackerUtils.eventTracker(this, PageEventEnum.CONFIRM_EVENT, "");
                }
                mDialog.dismiss();
            });

            // Back or an outside tap only closes the dialog and sends nothing.
            mDialog.setOnCancelListener(dialog -> {
                mDialog.dismiss();
            });

        } catch (Exception e) {

        }
    }

    /**
     * 根据运单号获取接口获取号码
     *
     * @param delivery
     * @param mobileStatus safetyMark
     */
    public void getReceivePhone(Delivery delivery, String mobileStatus, String mobile, String returnType) {
        // Sends waybill number, callType "0", the safetyMark flag, the current mobile, an empty
        // order number and RECEIVER or SENDER. Any returnType other than "0" means SENDER. A
        // loading indicator is tied to this activity while the call runs.
        Map<String, Object> map = new HashMap<>();
        map.put("waybillNo", CommonUtils.checkIsEmpty(delivery.getWaybillNo()));
        map.put("callType", "0");
        map.put("safetyMark", CommonUtils.checkIsEmpty(mobileStatus));
        map.put("mobile", mobile);
        map.put("orderNo", CommonUtils.checkIsEmpty(""));
        map.put("returnType", TextUtils.equals("0", returnType) ? "RECEIVER" : "SENDER");
        Call mobileByMagicMirror = ApiFactory.getApiService(HomeApi.class).getMobileByMagicMirror(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(mobileByMagicMirror, "", new BaseResultCallBackWithLoading<HttpResult<MagicPhoteBean>>(new CommonProgress(this)) {
            @Override
            public void onSuccess(HttpResult<MagicPhoteBean> result) {
                MagicPhoteBean datas = result.data;
                // A reply without data shows the server's message and opens no dialog.
                if (datas == null) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(result.resMessage));
                    return;
                }
                String phoneType = result.data.getPhoneType();
                // These phone types with a non-empty phone open the read-only type-3 dialog for
                // copying. An empty phone for one of them opens nothing.
                if (TextUtils.equals("ORDER_REAL", phoneType) || TextUtils.equals("MAGIC_MIRROR", phoneType)
                        || TextUtils.equals("REAL", phoneType) || TextUtils.equals("VIRTUAL", phoneType)) {
                    if (!TextUtils.isEmpty(datas.getPhone())) {
                        //直接拿返回的手机号复制
                        showInputPhoneDialog(3, datas.getPhone(), false, returnType, datas.getReceiverName());
                    }
                } else if (TextUtils.equals("ORIGINAL", phoneType)) {
                    // ORIGINAL opens type 2 as editable, so confirming sends the completed number
                    // back through this method.
                    showInputPhoneDialog(2, datas.getPhone(), true, returnType, datas.getReceiverName());
                } else if (TextUtils.equals("MAGIC_MIRROR", phoneType)) {
                    //未查询到
                    showInputPhoneDialog(2, datas.getPhone(), false, returnType, datas.getReceiverName());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                MyToastUtils.showErrorToast("获取号码失败");
            }
        });
    }

}
