/*
 * Shows and edits the details of one pickup order on this screen, and starts printing from it.
 * getOrder loads the order and stores it in orderDetailRes, and initData then redraws every
 * section from that object. Most user actions either send an update to the server or open another
 * screen. When that update succeeds or the screen returns a result, getOrder runs again, so the
 * server copy stays the source of truth. Photo URLs are kept locally in imageList, and goods and
 * insurance fields in mReceiverBook. A one-second RxJava timer shows a countdown for the two-hour
 * service; it is disposed before each reload and on destroy.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPhotoActivity;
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
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.DateDialogBean;
import cn.jaldavo.sxz.core.bean.OptionalTimeRequestBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderProcessControlInfo;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.SimpleOrderDetailBean;
import cn.jaldavo.sxz.core.bean.TimeDialogBean;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.orders.NaviHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.orders.handler.OrderProcessControlEnum;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.ui.sms.SmsSendType;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;
import cn.jaldavo.sxz.core.view.CollectBottomSheetDialog;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;
import cn.jaldavo.sxz.core.view.dialog.CheckOrderWeightDialog;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.dialog.CreateOrderInsureDialog;
import cn.jaldavo.sxz.core.view.dialog.ExpectPickUpDialog;
import cn.jaldavo.sxz.core.view.dialog.InpuOrderRemarkDialog;
import cn.jaldavo.sxz.core.view.dialog.InputTakeCodeDialog;
import cn.jaldavo.sxz.core.view.dialog.SimpleNetCallDialog;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class OrderDetailActivityLast extends BasePrintActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Request code for the real-name sender screen. On RESULT_OK, onActivityResult hides the auth
     * row and sets the cached order's auth flag to "1" without reloading the order.
     */
    private static final int CERTIFICATE = 103;
    /**
     * Request code for the time-edit screen. getOptionalTimeList opens that screen when the server
     * gives no code or no slot list.
     */
    private static final int MODIFY_TIME = 0x011b;
    private Button mBtn;
    private Button mBtnCollectMoney;
    private Button mBtnPrePrint;
    private Button mBtnPrint;
    private ImageView mIvCopy;
    private ImageView mIvShowPhoto;
    private LinearLayout mLlAddressArea;
    private LinearLayout mLlAlterTime;
    private LinearLayout mLlAlterTimeArea;
    private LinearLayout mLlAlterTimeTop;
    private LinearLayout mLlAuthStatus;
    private LinearLayout mLlBottomAction;
    private LinearLayout mLlPayValue;
    private LinearLayout mLlWaybillArea;
    private String mOrderId;
    private RelativeLayout mRlRoot;
    private RelativeLayout mRlTakePhoto;
    private RelativeLayout mllInsureanceContent;
    private LinearLayout mLlInsureanceWarn;
    private LinearLayout mllInsureanceTips;
    private LinearLayout mllInsureanceValue;
    private TextView mTvPayStatusTitle;
    private TextView mEtOrderRemark;
    private TextView mTvAlterWeight;
    private TextView mTvBillSheet;
    private TextView mTvFee;
    private TextView mTvInsureRemark;
    private TextView mTvInsureanceStatus;
    private TextView mTvInsureMoney;
    private TextView mTvInsureValue;
    private TextView mTvOrderSource;
    private TextView mTvPayStatus;
    private TextView mTvPayType;
    private TextView mTvPayValue;
    private TextView mTvPhotoCount;
    private TextView mTvPickCode;
    private TextView mTvProductType;
    private TextView mTvRecAddress;
    private TextView mTvRecName;
    private TextView mTvRecPhone;
    private TextView mTvSenderAddress;
    private TextView mTvSenderMobile;
    private TextView mTvSenderName;
    private TextView mTvSenderRemark;
    private TextView mTvTimePick;
    private TextView mTvTimeWarn;
    private TextView mTvWaybill;
    private TextView mTvWaybillTrack;
    private TextView mTvWeight;
    private TextView mTvTopWarn;

    /**
     * Last order loaded by getOrder, replaced as a whole object on each successful load. Countdown
     * callbacks and dialogs keep the instance they were given, so a later reload does not change
     * the object they hold.
     */
    private OrderDetailRes orderDetailRes;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llPackageNum;
    /**
     * Latitude/longitude pair that NaviHelper fills in initData and that the navigation dialog
     * reads when ll_nav is tapped.
     */
    private double[] latLon = new double[2];
    /**
     * Photo URLs in display order; the last entry is shown as the thumbnail and the size is shown
     * as the count. It is rebuilt from the server's comma list, grows on upload, and is replaced
     * by the preview or product-info result.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Goods and insurance fields sent to the product-info screen (request 111). setReceiverBook
     * copies them from the order, and the result for request 111 merges some of them back.
     */
    private AddressBookReq mReceiverBook = new AddressBookReq();
    /**
     * Set to true when the order's service type is "1", both in getOrder and again in initData.
     */
    private Boolean is_two_hour = false;
    /**
     * Built on first use and reused afterwards; later opens call updateData with the current order
     * before show.
     */
    private CreateOrderInsureDialog createOrderInsureDialog;
    private InputTakeCodeDialog takeCodeInputDialog;
    /**
     * Shared by the weight link in onClick and by the ALTER_WEIGHT branch of processClick.
     * Whichever path builds it first fixes its result listener, and later opens from either path
     * only refresh its data.
     */
    CheckOrderWeightDialog checkDialog;

    TitleLayout title;



    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_order_detail_last;
    }

    /**
     * Binds every view field by id. It must run before setListener and initData touch these
     * fields, otherwise they would still be null.
     */
    private void initView() {
        mRlRoot = findViewById(R.id.root);
        refreshLayout = findViewById(R.id.refreshLayout);
        title = findViewById(R.id.title);
        mTvTimeWarn = findViewById(R.id.tv_time_warn);
        mTvTimePick = findViewById(R.id.tv_time_pick);
        mLlAlterTime = findViewById(R.id.ll_alter_time);
        mLlAlterTimeTop = findViewById(R.id.ll_alter_time_top);
        mTvPickCode = findViewById(R.id.tv_pick_code);
        mTvPayStatus = findViewById(R.id.tv_pay_status);
        mTvOrderSource = findViewById(R.id.tv_order_source);
        mLlWaybillArea = findViewById(R.id.ll_waybill_area);
        mLlAddressArea = findViewById(R.id.ll_address_area);
        mTvWaybill = findViewById(R.id.tv_waybill);
        mIvCopy = findViewById(R.id.iv_copy_waybill);
        mTvWaybillTrack = findViewById(R.id.tv_waybill_track);
        mTvSenderName = findViewById(R.id.tv_sender_name);
        mTvSenderMobile = findViewById(R.id.tv_sender_mobile);
        mTvSenderAddress = findViewById(R.id.tv_sender_address);
        mLlAuthStatus = findViewById(R.id.ll_auth_status);
        mTvSenderRemark = findViewById(R.id.tv_sender_remark);
        mTvRecName = findViewById(R.id.tv_receiver_name);
        mTvRecPhone = findViewById(R.id.tv_receiver_phone);
        mTvRecAddress = findViewById(R.id.tv_receiver_address);
        mTvProductType = findViewById(R.id.tv_choose_type);
        mIvShowPhoto = findViewById(R.id.iv_show_photo);
        mTvPhotoCount = findViewById(R.id.tv_photo_num);
        mTvInsureValue = findViewById(R.id.tv_bao_value);
        mTvInsureMoney = findViewById(R.id.tv_bao_money);
        mTvPayType = findViewById(R.id.tv_pay_type);
        mTvPayStatusTitle = findViewById(R.id.tv_pay_status_title);
        mTvPayValue = findViewById(R.id.tv_pay_value);
        mLlPayValue = findViewById(R.id.ll_pay_value);
        mEtOrderRemark = findViewById(R.id.et_remarks);
        mTvInsureRemark = findViewById(R.id.tv_insure_remark);
        mllInsureanceTips = findViewById(R.id.ll_insureance_tips);
        mllInsureanceContent = findViewById(R.id.ll_insureance_content);
        mLlInsureanceWarn = findViewById(R.id.ll_insureance_warn);
        mllInsureanceValue = findViewById(R.id.ll_bao_content);
        mTvInsureanceStatus = findViewById(R.id.tv_insureance_status);
        mTvBillSheet = findViewById(R.id.tv_select_bill);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvFee = findViewById(R.id.tv_fee);
        mTvAlterWeight = findViewById(R.id.tv_alter_weight_price);
        mBtn = findViewById(R.id.btn);
        mBtnCollectMoney = findViewById(R.id.btn_collect_money);
        mBtnPrePrint = findViewById(R.id.btn_pre_print);
        mBtnPrint = findViewById(R.id.btn_print);
        mLlBottomAction = findViewById(R.id.ll_bottom_action);
        mLlAlterTimeArea = findViewById(R.id.ll_alter_time_area);
        mRlTakePhoto = findViewById(R.id.rl_take_photo);
        llPackageNum = findViewById(R.id.ll_package_num);
        packageNum = findViewById(R.id.package_num);
        mTvTopWarn = findViewById(R.id.tv_top_warn);
    }

    @Override
    public void setListener() {
        // Calls the base listener setup first, then adds this screen's handlers on top.
        super.setListener();
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.drawable.icon_order_detail_more);
        // If setting the title's maximum width throws, the exception is dropped so the rest of the
        // listener setup still runs.
        try {
            title.getTitleView().setMaxWidth(QMUIDisplayHelper.dpToPx(300));
        } catch (Exception e) { }
        // The more-actions popup opens only once an order is loaded and has at least one order
        // action; in every other case the tap does nothing.
        title.getRightImageView().setOnClickListener(v -> {
            if (orderDetailRes != null && orderDetailRes.getOrderAction() != null && orderDetailRes.getOrderAction().size() > 0)
                OrderHelper.showTopRightPopupWindowLast(getContext(), orderDetailRes, title.getRightImageView());
        });

        // All of these views go through the single onClick below, which dispatches on the view id.
        mLlAlterTime.setOnClickListener(this);
        mLlAlterTimeTop.setOnClickListener(this);
        mIvCopy.setOnClickListener(this);
        mTvWaybillTrack.setOnClickListener(this);
        findViewById(R.id.ll_call_phone).setOnClickListener(this);
        mTvProductType.setOnClickListener(this);
        mTvAlterWeight.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mBtnCollectMoney.setOnClickListener(this);
        mBtnPrePrint.setOnClickListener(this);
        mBtnPrint.setOnClickListener(this);
        tvSelectPrint.setOnClickListener(this);
        mTvBillSheet.setOnClickListener(this);
        mLlAuthStatus.setOnClickListener(this);
        mRlTakePhoto.setOnClickListener(this);
        mIvShowPhoto.setOnClickListener(this);
        mEtOrderRemark.setOnClickListener(this);
        mTvInsureanceStatus.setOnClickListener(this);
        mllInsureanceValue.setOnClickListener(this);
        findViewById(R.id.ll_nav).setOnClickListener(this);
        findViewById(R.id.ll_sms).setOnClickListener(this);
        // Pull-to-refresh calls onRefresh, which reloads the order. Load-more is a no-op.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The printer selector is looked up before super.init, so it is already set by the time
        // the base initialisation runs.
        tvSelectPrint = findViewById(R.id.tv_select_printer);

        super.init(savedInstanceState);

        // Order id taken from the routed intent. It falls back to an empty string, which then
        // becomes the title and the id sent in requests.
        mOrderId = new BundleWarp(getIntent()).getString("businessId", "");

        initView();

        // The order id is shown as the title until the order loads; the title is never replaced in
        // this class.
        title.setTitle(mOrderId);
        // Shows the bill source currently stored by PrintUtils. initData may later disable it or
        // overwrite it for the loaded order.
        mTvBillSheet.setText(PrintUtils.getBillType());

        longClickCopy();

    }

    @Override
    protected void onResume() {
        // The order is reloaded every time the screen comes to the front, including after
        // returning from the sub-screens opened here.
        super.onResume();
        getOrder();
    }

    /**
     * Lets the user long-press the title and the sender and receiver name, phone and address
     * fields to copy their text.
     */
    private void longClickCopy() {
        CommonUtils.longClickCopy(title.getTitleView());
        CommonUtils.longClickCopy(mTvSenderName);
        CommonUtils.longClickCopy(mTvRecName);
        CommonUtils.longClickCopy(mTvRecPhone);
        CommonUtils.longClickCopy(mTvSenderMobile);
        CommonUtils.longClickCopy(mTvSenderAddress);
        CommonUtils.longClickCopy(mTvRecAddress);
    }

    /**
     * Loads the order and redraws the screen. The update handlers, dialog results, EventBus events
     * and pull-to-refresh all call this to resync.
     */
    public void getOrder() {
        // No loading dialog is created when the activity is already finishing, so a dialog is
        // never attached to a dying window.
        OrderHelper.getOrder(getRequestId(), mOrderId, new BaseResultCallBackWithLoading<HttpResult<OrderDetailRes>>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(this)) {
            @Override
            public void onSuccess(HttpResult<OrderDetailRes> result) {

                // Only response code "000" counts as success. Any other code shows the server
                // message as a warning and leaves the old order on screen.
                if(TextUtils.equals("000",result.respCode)){
                    if (result != null) {
                        orderDetailRes = result.data;
                        // If the data is null, the previous order object has already been
                        // replaced, but the views are not redrawn.
                        if(orderDetailRes == null){
                            return;
                        }
                        // Rebuilds the print descriptor for a single order from its source,
                        // bill-code type and whether a bill code already exists. The print helpers
                        // read it later.
                        waybillType = new WaybillType.Builder().bindRequestId(getClass().getSimpleName()).addOrderNum(1)
                                .addOrderSource(orderDetailRes.getOrderSource())
                                .addBillCodeType(orderDetailRes.getBillCodeType())
                                .hasBillCode(!TextUtils.isEmpty(orderDetailRes.getBillCode())).build();
                        // initData must run before setReceiverBook and the countdown. It reads the
                        // new order and resets the warning text that the countdown may overwrite.
                        initData();
                        setReceiverBook();
                        // Disposes any timer from the previous load, which still points at the old
                        // order object.
                        stopTimer();
                        // Two-hour service: count down once the pickup deadline is within an hour
                        if ("1".equals(orderDetailRes.getServiceType()) && !TextUtils.equals("\u5df2\u5b8c\u6210", orderDetailRes.getStatus())) {
                            stopTimer();
                            is_two_hour = true;
                            // Both server times are parsed to epoch milliseconds. For example, a
                            // system time of 10:00:00 and a deadline of 10:45:00 give a difference
                            // of 2,700,000 ms.
                            long sysatemTime = DateUtils.getLongTimeByTime(orderDetailRes.getSystemTime());
                            long fetchEndDate = DateUtils.getLongTimeByTime(orderDetailRes.getFetchEndDate());
                            if (sysatemTime <= fetchEndDate) {
                                long time = fetchEndDate - sysatemTime;
                                // 60 * 60000 is 3,600,000 ms, one hour. The 45-minute example
                                // qualifies, so the first frame is drawn at once and the ticking
                                // timer starts. A deadline 90 minutes away shows no countdown.
                                if (time <= 60 * 60000) {
                                    dealCountDownUi(orderDetailRes);
                                    dealCountDownTime(orderDetailRes);
                                }
                            }
                        }
                    }
                }else{
                    MyToastUtils.showWarnToast(result.resMessage);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(msg));
            }
        });
    }

    /**
     * Ensures the top-tip speech plays at most once per activity instance, however many times the
     * order is reloaded.
     */
    private Boolean hasPlaySound = false;

    /**
     * Starts a one-second interval that ticks on an IO thread and is observed on the main thread.
     * Each tick calls dealCountDownUi, which also advances the order's system time, so it counts
     * down without asking the server again.
     */
    private void dealCountDownTime(OrderDetailRes orderDetailRes) {
        stopTimer();
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks that arrive while the activity is finishing are skipped, so views
                        // are not updated after teardown begins.
                        if (!ContextUtil.isFinishing(OrderDetailActivityLast.this)) {
                            dealCountDownUi(orderDetailRes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stream errors are only logged; the countdown then stops because the
                        // interval terminates.
                        Log.e("sto", throwable.getMessage());
                    }
                });
    }

    /**
     * Draws one countdown frame from the order's own system time and pickup deadline, then moves
     * that system time forward by one second.
     */
    private void dealCountDownUi(OrderDetailRes orderDetailRes) {
        String systemTime = orderDetailRes.getSystemTime();
        String fetchEndDate = orderDetailRes.getFetchEndDate();


        long sysatemTime = DateUtils.getLongTimeByTime(systemTime);

        long fetchEndDateTime = DateUtils.getLongTimeByTime(fetchEndDate);
        // While the clock is strictly before the deadline, the remaining time is shown if it is
        // under an hour. With 1,000 ms left, one more tick reaches equality and takes the else
        // branch, which stops the timer and shows the fixed timeout text.
        if (sysatemTime < fetchEndDateTime) {
            long time = fetchEndDateTime - sysatemTime;
            if (time < 60 * 60000) {
                mTvTimeWarn.setText(String.format("\u8fd8\u5269%s", DateUtils.getTimeHLast(time)));
            }

            // The simulated clock is written back into the order as a formatted string, so the
            // next tick and the next parse see it one second later.
            sysatemTime += 1000;
            orderDetailRes.setSystemTime(DateUtils.getStringByFormat(sysatemTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            // If the activity is finishing when the deadline is reached, it returns before
            // stopping the timer or touching the views; onDestroy later disposes the timer.
            if (ContextUtil.isFinishing(this)) {
                return;
            }
            stopTimer();
            mTvTimeWarn.setText("\u5df2\u8d85\u65f6");
        }
    }

    /**
     * Disposes the countdown and clears the reference. Calling it again, or calling it when no
     * timer exists, does nothing.
     */
    private void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The running countdown subscription, or null when no countdown is active.
     */
    private Disposable disposable;

    /**
     * Copies the goods, insurance, image and remark fields from the loaded order into
     * mReceiverBook, so the product-info screen opens with the current values.
     */
    private void setReceiverBook() {
        mReceiverBook.setSupportInsurance(orderDetailRes.getCanInsurance());
        mReceiverBook.setGoodsTypeName(orderDetailRes.getGoodsName());
        mReceiverBook.setProductType(orderDetailRes.getProductType());
        mReceiverBook.setInsuranceRemark(orderDetailRes.getInsuranceRemark());
        mReceiverBook.setShowImgUrl(orderDetailRes.getImageUrl());
        mReceiverBook.setMaxGoodsValueCanInsurance(orderDetailRes.getMaxGoodsValueCanInsurance());
        mReceiverBook.setInsuranceRemark(orderDetailRes.getInsuranceRemark());
        mReceiverBook.setNotes(orderDetailRes.getRemark());
        mReceiverBook.setGoodsInsuredPrice(orderDetailRes.getGoodsValue());
        mReceiverBook.setInsuredPrice(orderDetailRes.getInsuranceFee());
    }

    private void initData() {
        // Does nothing until an order is loaded.
        if (orderDetailRes == null) return;

        // Resolves navigation coordinates from the order's box address and city; the navigation
        // entry reads the result later.
        latLon = NaviHelper.getLatlon(this, orderDetailRes.getBoxAddress(), orderDetailRes.getBoxCity());

        initPayStatus();

        // The pickup status banner is shown only when its content is non-empty. A null prompt
        // leaves the banner exactly as the previous load left it.
        if (orderDetailRes.getFetchStatusPrompt() != null) {
            if (!TextUtils.isEmpty(orderDetailRes.getFetchStatusPrompt().getContent())) {
                mTvTimeWarn.setVisibility(View.VISIBLE);
                mTvTimeWarn.setText(orderDetailRes.getFetchStatusPrompt().getContent());
                try {
                    // Server colours are parsed with Color.parseColor. An invalid colour throws
                    // and is caught below, which also skips the background change.
                    if (!TextUtils.isEmpty(orderDetailRes.getFetchStatusPrompt().getColor())) {
                        mTvTimeWarn.setTextColor(Color.parseColor(orderDetailRes.getFetchStatusPrompt().getColor()));
                    }
                    // The exact string "#1F1F1F" picks the default top background; any other
                    // colour, including an empty one, picks the orange background.
                    if (TextUtils.equals("#1F1F1F", orderDetailRes.getFetchStatusPrompt().getColor())) {
                        mRlRoot.setBackground(getResources().getDrawable(R.drawable.bg_order_detail_top));
                    } else {
                        mRlRoot.setBackground(getResources().getDrawable(R.drawable.bg_order_detail_top_orange));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mTvTimeWarn.setVisibility(View.GONE);
            }
        }

        mTvOrderSource.setText(CommonUtils.checkIsEmpty(orderDetailRes.getOrderSource()));
        mTvProductType.setText(CommonUtils.checkIsEmpty(orderDetailRes.getGoodsName()));
        mTvPickCode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPrintCode()));
        if (!TextUtils.isEmpty(orderDetailRes.getCustomerMessage())) {
            mTvSenderRemark.setVisibility(View.VISIBLE);
            mTvSenderRemark.setText(CommonUtils.checkIsEmpty(orderDetailRes.getCustomerMessage()));
        } else {
            mTvSenderRemark.setVisibility(View.GONE);
        }
        // "1" means the sender has already passed real-name verification
        if ("1".equals(orderDetailRes.getIsAuth())) {
            mLlAuthStatus.setVisibility(View.GONE);
        } else {
            mLlAuthStatus.setVisibility(View.VISIBLE);
        }

        // With a bill code, the waybill card is shown, and the address card is pulled up 15 dp
        // with a negative margin so the two overlap. The bill source is locked and the
        // package-count row is hidden.
        if (!TextUtils.isEmpty(orderDetailRes.getBillCode())) {
            mLlWaybillArea.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlAddressArea.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(-15);
            mLlAddressArea.setLayoutParams(layoutParams);
            mTvWaybill.setText(orderDetailRes.getBillCode());
            mTvBillSheet.setEnabled(false);
            // Bill code type "0" labels the locked bill source with a fixed text. Any other type
            // clears the label.
            if(TextUtils.equals("0", orderDetailRes.getBillCodeType())){
                mTvBillSheet.setText("\u4ece\u603b\u90e8\u83b7\u53d6");
            }else{
                mTvBillSheet.setText("");
            }
            llPackageNum.setVisibility(View.GONE);
        } else {
            mLlWaybillArea.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlAddressArea.getLayoutParams();
            // Without a waybill card, the address card gets a 1 dp top margin in place of the
            // overlap.
            layoutParams.topMargin = DensityUtil.dp2px(1);
            mLlAddressArea.setLayoutParams(layoutParams);
            // Bill code type "0" still locks the source even before a bill code exists. Only other
            // types let the courier pick a bill source.
            if(TextUtils.equals("0", orderDetailRes.getBillCodeType())){
                mTvBillSheet.setEnabled(false);
                mTvBillSheet.setText("\u4ece\u603b\u90e8\u83b7\u53d6");
            }else{
                mTvBillSheet.setEnabled(true);
            }
            // The package-count row is hidden for one fixed product-type value and shown for all
            // other types when there is no bill code.
            if (TextUtils.equals("\u56fd\u9645\u4ef6", orderDetailRes.getProductType())) {
                llPackageNum.setVisibility(View.GONE);
            }else{
                llPackageNum.setVisibility(View.VISIBLE);
            }
        }

        mTvSenderName.setText(orderDetailRes.getSendName());
        mTvSenderMobile.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendMobile()));
        mTvSenderAddress.setText(CommonUtils.checkIsEmpty(OrderHelper.getDetailSenderAddress(orderDetailRes)));
        mTvRecName.setText(orderDetailRes.getRecName());
        mTvRecPhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecMobile()));
        mTvRecAddress.setText(CommonUtils.checkIsEmpty(OrderHelper.getDetailReceiverAddress(orderDetailRes)));
        // The weight is shown as the raw server string with a "kg" suffix; a null weight would
        // print as "nullkg".
        mTvWeight.setText(String.format("%skg", orderDetailRes.getGoodsWeight()));

        // When the fee may be displayed, the total fee is shown with a currency sign in front;
        // otherwise the price tooltip text is shown.
        if (orderDetailRes.getTransFeeDisplay()) {
            mTvFee.setText(String.format("\uffe5%s", orderDetailRes.getTotalFee()));
        } else {
            mTvFee.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPriceToolTips()));
        }
        mEtOrderRemark.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRemark()));

        // If the server sends process-control steps, a single button labelled with the first step
        // replaces the whole bottom action bar. Otherwise the bar is shown and that button is
        // hidden.
        if (orderDetailRes.getProcessControl() != null && orderDetailRes.getProcessControl().size() > 0) {
            mLlBottomAction.setVisibility(View.GONE);
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setText(orderDetailRes.getProcessControl().get(0).getContent());
        } else {
            mLlBottomAction.setVisibility(View.VISIBLE);
            mBtn.setVisibility(View.GONE);
        }

        if ("1".equals(orderDetailRes.getServiceType())) {
            is_two_hour = true;
        } else {
            is_two_hour = false;
        }

        // A non-empty pickup-date prompt shows the time area and hides the top alter-time entry.
        // The top entry may be hidden again further down.
        if (orderDetailRes.getFetchDatePrompt() != null && !TextUtils.isEmpty(orderDetailRes.getFetchDatePrompt().getContent())) {
            mLlAlterTimeArea.setVisibility(View.VISIBLE);
            mLlAlterTimeTop.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderDetailRes.getFetchDatePrompt().getContent())) {
                mTvTimePick.setText(orderDetailRes.getFetchDatePrompt().getContent());
            }

            try {
                // As with the status banner, a bad colour string only loses its colour; the text
                // is already set.
                if (!TextUtils.isEmpty(orderDetailRes.getFetchDatePrompt().getColor())) {
                    mTvTimePick.setTextColor(Color.parseColor(orderDetailRes.getFetchDatePrompt().getColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLlAlterTimeArea.setVisibility(View.GONE);
            mLlAlterTimeTop.setVisibility(View.VISIBLE);
        }

        // The print button label depends on whether the order status equals one fixed status
        // value.
        mBtnPrint.setText(TextUtils.equals("\u5df2\u5b8c\u6210", orderDetailRes.getStatus()) ? "\u539f\u5355\u91cd\u6253" : "\u76f4\u63a5\u6253\u5370");

        // The edit-time link is visible only when the attributes control exists and allows editing
        // time.
        mLlAlterTime.setVisibility((orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getEditTimeEnable()) ? View.VISIBLE : View.GONE);
        // The top alter-time entry is hidden when the time area and its link are both visible, or
        // when time editing is not allowed. For example, editing allowed with no date prompt
        // leaves the top entry visible as the only way in.
        if ((mLlAlterTimeArea.getVisibility() == View.VISIBLE && mLlAlterTime.getVisibility() == View.VISIBLE)
                || orderDetailRes.getAttributesControl() == null || !orderDetailRes.getAttributesControl().getEditTimeEnable()) {
            mLlAlterTimeTop.setVisibility(View.GONE);
        }
        // Pay status "1" turns the weight link into a details link and greys out and disables the
        // collect-money button. For other statuses the link appears only if weight editing is
        // allowed, and the button stays active.
        if (TextUtils.equals("1", orderDetailRes.getPayStatus())) {
            mTvAlterWeight.setVisibility(View.VISIBLE);
            mTvAlterWeight.setText("\u8be6\u60c5");
            mBtnCollectMoney.setText("\u5df2\u6536\u6b3e");
            mBtnCollectMoney.setTextColor(getResources().getColor(R.color.color_9d9d9d));
            mBtnCollectMoney.setEnabled(false);
        } else {
            if (orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getEditWeightEnable()) {
                mTvAlterWeight.setVisibility(View.VISIBLE);
                mTvAlterWeight.setText("\u4fee\u6539");
            } else {
                mTvAlterWeight.setVisibility(View.GONE);
            }
            mBtnCollectMoney.setText("\u6536\u6b3e");
            mBtnCollectMoney.setTextColor(getResources().getColor(R.color.color_1F1F1F));
            mBtnCollectMoney.setEnabled(true);
        }

        // Pre-printing is disabled once a bill code exists; it is available only before the order
        // has a waybill.
        if (!TextUtils.isEmpty(orderDetailRes.getBillCode())) {
            mBtnPrePrint.setEnabled(false);
            mBtnPrePrint.setTextColor(getResources().getColor(R.color.color_9d9d9d));
        } else {
            mBtnPrePrint.setEnabled(true);
            mBtnPrePrint.setTextColor(getResources().getColor(R.color.color_1F1F1F));
        }
        // These run last because they read the fields already set above, and
        // handleProductInsureance updates mReceiverBook after setReceiverBook has filled it.
        handleShowPhotoInfo(orderDetailRes);
        handleProductInsureance(orderDetailRes);
        handleTopTips();
    }

    /**
     * Shows the top warning when the order is insured, uses the online-pay product type, or both,
     * and picks one of three texts for those cases. The text is refreshed on every load, but it is
     * spoken only the first time.
     */
    private void handleTopTips() {
        if (isInsured() || isOnLinePay()) {
            mLlInsureanceWarn.setVisibility(View.VISIBLE);
            if (isInsured() && !isOnLinePay()) {
                mTvTopWarn.setText("\u4fdd\u4ef7\u8ba2\u5355\u5efa\u8bae\u5f00\u7bb1\u9a8c\u89c6\uff0c\u8bf7\u52ff\u63d0\u524d\u7ed1\u5355\uff0c\u907f\u514d\u540e\u671f\u7ea0\u7eb7");
                // Speech goes through the TTS controller singleton with the application context,
                // so it is not tied to this activity's lifetime.
                if (!hasPlaySound)
                    TTSController.getInstance(getApplicationContext()).playText("\u4fdd\u4ef7\u8ba2\u5355\u5efa\u8bae\u5f00\u7bb1\u9a8c\u89c6\uff0c\u8bf7\u52ff\u63d0\u524d\u7ed1\u5355\uff0c\u907f\u514d\u540e\u671f\u7ea0\u7eb7");
            } else if (isOnLinePay() && !isInsured()) {
                mTvTopWarn.setText("\u95ea\u7535\u5bc4\u8ba2\u5355\u9700\u5728\u7ebf\u652f\u4ed8\uff0c\u8bf7\u63a8\u9001\u8d26\u5355\u81f3\u5ba2\u6237\uff0c\u907f\u514d\u8d44\u635f\uff01");
                if (!hasPlaySound)
                    TTSController.getInstance(getApplicationContext()).playText("\u95ea\u7535\u5bc4\u8ba2\u5355\u9700\u5728\u7ebf\u652f\u4ed8\uff0c\u8bf7\u63a8\u9001\u8d26\u5355\u81f3\u5ba2\u6237\uff0c\u907f\u514d\u8d44\u635f\uff01");
            } else {
                mTvTopWarn.setText("\u2460\u5728\u7ebf\u652f\u4ed8\u63a8\u9001\u8d26\u5355\uff1b\u2461\u4fdd\u4ef7\u5f00\u7bb1\u9a8c\u89c6");
                if (!hasPlaySound)
                    TTSController.getInstance(getApplicationContext()).playText("\u2460\u5728\u7ebf\u652f\u4ed8\u63a8\u9001\u8d26\u5355\uff1b\u2461\u4fdd\u4ef7\u5f00\u7bb1\u9a8c\u89c6");
            }
            // The flag is set even if no speech call was made, so later reloads stay silent.
            hasPlaySound = true;
        } else {
            mLlInsureanceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds imageList from the server's comma-separated URL string and shows the last URL as a
     * rounded thumbnail. Glide's memory and disk caches are bypassed, so a replaced photo is not
     * served stale.
     */
    private void handleShowPhotoInfo(OrderDetailRes orderDetailRes) {
        if (!TextUtils.isEmpty(orderDetailRes.getImageUrl())) {
            String imageUrl = orderDetailRes.getImageUrl();
            // String.split drops trailing empty pieces. "a,b" gives 2 items, while a value made
            // only of commas gives 0 items and reaches the else branch.
            String[] imgArr = imageUrl.split(",");
            if (imgArr != null && imgArr.length > 0) {
                imageList.clear();
                imageList.addAll(Arrays.asList(imgArr));
                Glide.with(this)
                        .load(imageList.get(imageList.size() - 1))
                        .transform(new CenterCrop(this), new GlideRoundTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .into(mIvShowPhoto);
                mTvPhotoCount.setText(imageList.size() + "\u5f20");
                mIvShowPhoto.setVisibility(View.VISIBLE);
                // The take-photo entry is hidden when three or more photos exist, so at most three
                // can be added through it.
                if (imageList.size() >= 3) {
                    mRlTakePhoto.setVisibility(View.GONE);
                } else {
                    mRlTakePhoto.setVisibility(View.VISIBLE);
                }

                saveImgPath();
            } else {
                mIvShowPhoto.setVisibility(View.GONE);
            }

        }
        // This runs after the block above, so the take-photo entry's final visibility depends only
        // on whether the status equals one fixed value.
        mRlTakePhoto.setVisibility(TextUtils.equals("\u5df2\u5b8c\u6210", orderDetailRes.getStatus()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether the order carries a positive insurance fee and a goods value.
     */
    private boolean isInsured() {
        // A fee of "0" or "-1" gives false even when a goods value is present. A fee of "3" with a
        // goods value of "500" gives true.
        return !TextUtils.isEmpty(orderDetailRes.getInsuranceFee())
                && !TextUtils.isEmpty(orderDetailRes.getGoodsValue())
                && Double.valueOf(orderDetailRes.getInsuranceFee()) > 0;
    }

    /**
     * Whether the product type requires online payment.
     */
    private boolean isOnLinePay() {
        // Exact match on one fixed product-type string; a null product type gives false.
        return TextUtils.equals("\u95ea\u7535\u5bc4", orderDetailRes.getProductType());
    }

    /**
     * Uses the same rule as isInsured. When it holds, the value and fee rows are shown and the fee
     * is stored in mReceiverBook. When it does not, the stored fee is cleared and an insure link
     * appears, enabled only when insurance is allowed.
     */
    private void handleProductInsureance(OrderDetailRes orderDetailRes) {
        if (!TextUtils.isEmpty(orderDetailRes.getInsuranceFee())
                && !TextUtils.isEmpty(orderDetailRes.getGoodsValue())
                && Double.valueOf(orderDetailRes.getInsuranceFee()) > 0) {
            mllInsureanceValue.setVisibility(View.VISIBLE);
            mTvInsureanceStatus.setVisibility(View.GONE);
            // The goods value is floored to a whole number for display. For example, "499.9" is
            // shown as 499, while the fee string is shown unchanged.
            mTvInsureValue.setText(String.format("\u7269\u54c1\u4ef7\u503c%s\u5143", (int) Math.floor(Double.valueOf(orderDetailRes.getGoodsValue()))));
            mTvInsureMoney.setText(String.format("\u4fdd\u4ef7\u8d39%s\u5143", orderDetailRes.getInsuranceFee()));
            mReceiverBook.setInsuredPrice(orderDetailRes.getInsuranceFee());
        } else {
            mReceiverBook.setInsuredPrice("");
            mllInsureanceValue.setVisibility(View.GONE);
            mTvInsureanceStatus.setVisibility(View.VISIBLE);
            // getCanInsurance returns a nullable Boolean, so it is checked for null before
            // unboxing. Null is treated like false.
            if (orderDetailRes.getCanInsurance() != null && orderDetailRes.getCanInsurance()) {
                mTvInsureanceStatus.setText("\u53ef\u6295\u4fdd");
                mTvInsureanceStatus.setTextColor(getResources().getColor(R.color.color_0077FF));
                mTvInsureanceStatus.setEnabled(true);
            } else {
                mTvInsureanceStatus.setText("\u4e0d\u53ef\u6295\u4fdd");
                mTvInsureanceStatus.setTextColor(getResources().getColor(R.color.color_999999));
                mTvInsureanceStatus.setEnabled(false);
            }
        }

        // The insurance remark banner appears only when a remark exists and insurance is allowed.
        // The content block is then pulled up 25 dp to sit under it; otherwise it gets a 1 dp
        // margin.
        if (!TextUtils.isEmpty(orderDetailRes.getInsuranceRemark())
                && orderDetailRes.getCanInsurance() != null && orderDetailRes.getCanInsurance()) {
            mllInsureanceTips.setVisibility(View.VISIBLE);
            mTvInsureRemark.setText(orderDetailRes.getInsuranceRemark());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mllInsureanceContent.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(-25);
            mllInsureanceContent.setLayoutParams(layoutParams);
        } else {
            mllInsureanceTips.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mllInsureanceContent.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(1);
            mllInsureanceContent.setLayoutParams(layoutParams);
        }
    }


    /**
     * Fills the payment section. For one fixed pay type, the status text comes from the pay-status
     * code. For the other pay types, the pay type itself is shown and an extra row with a title
     * and value is added.
     */
    private void initPayStatus() {
        mTvPayType.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()));
        // checkIsEmpty normalises a null pay type before the comparison, so a null pay type takes
        // this non-matching branch.
        if (!"\u73b0\u4ed8".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))) {
            mLlPayValue.setVisibility(View.VISIBLE);
            mTvPayStatus.setText(orderDetailRes.getPayType());

            // Each of the three fixed pay types chooses its own title and value: a customer
            // number, or an amount with a unit suffix. Any other pay type leaves whatever title
            // and value were there before.
            if (TextUtils.equals("\u6708\u7ed3", orderDetailRes.getPayType())) {
                mTvPayStatusTitle.setText("\u6708\u7ed3\u7f16\u53f7");
                mTvPayValue.setText(CommonUtils.checkIsEmpty(orderDetailRes.getMonthCustomer()));
            }
            if (TextUtils.equals("\u4ee3\u6536", orderDetailRes.getPayType())) {
                mTvPayStatusTitle.setText("\u4ee3\u6536\u91d1\u989d");
                mTvPayValue.setText(CommonUtils.checkIsEmpty(orderDetailRes.getGoodsPayMent()) + "\u5143");
            }
            if (TextUtils.equals("\u5230\u4ed8", orderDetailRes.getPayType())) {
                mTvPayStatusTitle.setText("\u5230\u4ed8\u91d1\u989d");
                mTvPayValue.setText(CommonUtils.checkIsEmpty(orderDetailRes.getToPayMent()) + "\u5143");
            }
        } else {
            mLlPayValue.setVisibility(View.GONE);
            // Status "0" and "1" map to two labels, and "6", "7" and "8" share one label. Any
            // other code leaves the previous text.
            if (TextUtils.equals("0", orderDetailRes.getPayStatus())) {
                mTvPayStatus.setText("\u672a\u652f\u4ed8");
            } else if (TextUtils.equals("1", orderDetailRes.getPayStatus())) {
                mTvPayStatus.setText("\u5df2\u652f\u4ed8");
            } else if (TextUtils.equals("6", orderDetailRes.getPayStatus()) ||
                    TextUtils.equals("7", orderDetailRes.getPayStatus()) ||
                    TextUtils.equals("8", orderDetailRes.getPayStatus())) {
                mTvPayStatus.setText("\u9000\u6b3e");
            }
        }
    }

    /**
     * Main-thread handler, used only to delay one refresh in eventMain.
     */
    Handler mHandler = new Handler();


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_alter_time || id == R.id.ll_alter_time_top) {
            // If the helper allows a time change, the slot list loads directly. Otherwise the
            // courier must first confirm phone contact with the customer.
            if (OrderHelper.checkCanAlterTimeOrCancle(orderDetailRes)) {
                getOptionalTimeList();
            } else {
                // Ask the courier to contact the sender first, then record the offline contact
                CommonAlertDialog.showCheckPhoneContactDialog(this,orderDetailRes.getAttributesControl().getPhoneContact(), new OnHandlerListenr() {
                    @Override
                    public void onHandler(String extra) {
                        // An extra of "0" opens a routed agreement page. Any other value posts an
                        // offline-contact record for the current courier, and the slot list loads
                        // only after that post succeeds.
                        if(TextUtils.equals("0",extra)){
                            Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=1128737419206725632")).paramBoolean("splash", true).route();
                        } else{
                            // The request body is a map of order id, courier code and name, and a
                            // fixed message, wrapped by ReqBodyWrapper.
                            WeakHashMap<String, Object> body = new WeakHashMap<>();
                            body.put("orderId", orderDetailRes.getOrderId());
                            body.put("manCode", LoginUserManager.getInstance().getUser().getCode());
                            body.put("manName", LoginUserManager.getInstance().getUser().getRealName());
                            body.put("message","\u5df2\u7ebf\u4e0b\u8054\u7cfb");
                            Call<HttpResult<Object>> call = ApiFactory.getApiService(HomeApi.class).saveOfflineContact(ReqBodyWrapper.getReqBody(body));
                            HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
                                @Override
                                public void success(Object result) {
                                    getOptionalTimeList();
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.iv_copy_waybill) {
            CommonUtils.copy(mTvWaybill);
        } else if (id == R.id.tv_waybill_track) {

            // Most branches below return early when no order is loaded yet, for example when
            // tapped before the first load finishes.
            if(orderDetailRes == null){
                return;
            }

            // Tracking opens only when a bill code exists; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(orderDetailRes.getBillCode())) {
                Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", orderDetailRes.getBillCode()).route();
            }
        } else if (id == R.id.ll_call_phone) {
            if(orderDetailRes == null){
                return;
            }

            // Opens the call dialog with the order id and the sender's mobile number.
            new SimpleNetCallDialog(this, orderDetailRes.getOrderId(), orderDetailRes.getSendMobile()).show();
        } else if (id == R.id.ll_nav) {
            if(orderDetailRes == null){
                return;
            }

            // Uses the coordinates resolved in initData together with the sender address text.
            NaviHelper.showNavigationDialog(this, latLon, OrderHelper.getSenderAddress(orderDetailRes));
        } else if (id == R.id.tv_choose_type) {
            // Opens product info for result with request code 111. onActivityResult merges the
            // chosen goods back and saves them to the server.
            Router.getInstance()
                    .build("/sto/order/product_info")
                    .paramParcelable("choose_goods", mReceiverBook)
                    .paramBoolean("from_order_detail", true)
                    .route(OrderDetailActivityLast.this, 111, null);
        } else if (id == R.id.tv_alter_weight_price) {

            if(orderDetailRes == null){
                return;
            }

            // A paid order opens the fee breakdown. An unpaid order opens the weight dialog, and
            // on Kuaishou orders the entered dimensions are saved before the reload.
            if(TextUtils.equals("1", orderDetailRes.getPayStatus())){
                getFeeDetail();
            }else{
                if (checkDialog == null) {
                    checkDialog = new CheckOrderWeightDialog(OrderDetailActivityLast.this, orderDetailRes, new CheckOrderWeightDialog.OnResultListener() {
                        @Override
                        public void onResult(String weightNum, String val1, String val2, String val3, String val4) {
                            // For Kuaishou orders, the three size values are written into the
                            // cached order before updateOrder sends it. Note that the second value
                            // is the width and the third is the height.
                            if (OrderHelper.isKuaiShou(orderDetailRes)) {
                                orderDetailRes.setLength(val1);
                                orderDetailRes.setHeight(val3);
                                orderDetailRes.setWidth(val2);
                                OrderHelper.updateOrder(OrderDetailActivityLast.this,orderDetailRes, "", weightNum, new StoResultCallBack<String>() {
                                    @Override
                                    public void success(String result) {
                                        // A message field in the JSON reply is shown as a toast.
                                        // Parse errors are caught so that the reload below still
                                        // runs.
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                JSONObject jsonObject = JSON.parseObject(result);
                                                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                                    MyToastUtils.showInfoToast(jsonObject.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        getOrder();
                                    }
                                });
                            } else {
                                // For other orders, the dialog's own result only triggers a
                                // reload.
                                getOrder();
                            }
                        }
                    }, orderDetailRes.getPriceToolDisplay());
                    checkDialog.show();
                } else {
                    checkDialog.updateData(orderDetailRes);
                    checkDialog.show();
                }
            }
        } else if (id == R.id.btn) {
            // The button is visible only when process controls exist, and this check guards
            // against an empty list before processClick.
            if (orderDetailRes.getProcessControl() != null && orderDetailRes.getProcessControl().size() > 0) {
                processClick(orderDetailRes.getProcessControl());
            }
        } else if (id == R.id.btn_collect_money) {
            if(orderDetailRes == null){
                return;
            }

            // Collecting money requires the pay tag, an order status other than one fixed value,
            // and at least one payment method. Otherwise it shows a toast or does nothing.
            if (!orderDetailRes.isPayTag()) {
                MyToastUtils.showInfoToast("\u4e0d\u53ef\u64cd\u4f5c");
                return;
            }

            if (TextUtils.equals("\u5df2\u53d6\u6d88", orderDetailRes.getStatus())) {
                MyToastUtils.showWarnToast("\u8ba2\u5355\u5df2\u53d6\u6d88\uff0c\u4e0d\u80fd\u64cd\u4f5c");
                return;
            }

            if(orderDetailRes.getPaymentMethod() != null && orderDetailRes.getPaymentMethod().size()>0){
                showBottomDialog(orderDetailRes, orderDetailRes.getTotalFee(), orderDetailRes.getGoodsWeight());
            }
        } else if (id == R.id.btn_pre_print) {
            // A check-image status of 1 sends the courier to a photo check after the permission is
            // granted, in place of printing.
            if (orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getCheckImageStatus()==1) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permission) {
                        OrderHelper.checkImage(getContext(), orderDetailRes.getOrderId(), orderDetailRes.getImageUrl(),orderDetailRes.getCheckImageText());
                    }
                });
            } else {
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u63d0\u9192", "\u662f\u5426\u8fdb\u884c\u9884\u6253\u5370", "\u53d6\u6d88", null, "\u786e\u5b9a", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        // prePrint is set before the print-tag check, so it stays true even when
                        // the check then refuses.
                        prePrint = true;

                        dialog.dismiss();
                        if (!orderDetailRes.isPrintTag()) {
                            MyToastUtils.showInfoToast("\u4e0d\u53ef\u64cd\u4f5c");
                            return;
                        }
                        // An out-of-area order asks for confirmation before doing a full print;
                        // otherwise printing starts at once.
                        if (OrderHelper.isOutOfArea(orderDetailRes.getDispAreaWorkStatusCode())) {
                            outOfDeliveryAreaAlarm(false);
                        } else {
                            clickPrint();
                        }
                    }
                });
            }
        } else if (id == R.id.btn_print) {
            if(orderDetailRes == null){
                return;
            }

            // Direct print runs its checks in this order: order loaded, status not the fixed
            // blocked value, print tag set, then the image-check requirement.
            if (TextUtils.equals("\u5df2\u53d6\u6d88", orderDetailRes.getStatus())) {
                MyToastUtils.showWarnToast("\u8ba2\u5355\u5df2\u53d6\u6d88\uff0c\u4e0d\u80fd\u64cd\u4f5c");
                return;
            }

            if (!orderDetailRes.isPrintTag()) {
                MyToastUtils.showInfoToast("\u4e0d\u53ef\u64cd\u4f5c");
                return;
            }
            if (orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getCheckImageStatus()==1) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permission) {
                        OrderHelper.checkImage(getContext(), orderDetailRes.getOrderId(), orderDetailRes.getImageUrl(),orderDetailRes.getCheckImageText());
                    }
                });
            } else {
                // A fast second tap is ignored, so two print jobs are not started.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }

                // Printer type 1 needs a connected printer first; other printer types skip this
                // check.
                if(currentPrintCode == 1){
                    if(!stoPrinterHelper.isConnected.get()){
                        MyToastUtils.showWarnToast("\u8bf7\u5148\u9009\u62e9\u6253\u5370\u673a");
                        return;
                    }
                }

                // Marks this as a full print, not a pre-print, before either print path runs.
                prePrint = false;
                if (OrderHelper.isOutOfArea(orderDetailRes.getDispAreaWorkStatusCode())) {
                    outOfDeliveryAreaAlarm(false);
                } else {
                    clickPrint();
                }
            }
        } else if (id == R.id.tv_select_printer) {
            if(orderDetailRes == null){
                return;
            }

            if (!orderDetailRes.isPrintTag()) {
                MyToastUtils.showInfoToast("\u4e0d\u53ef\u64cd\u4f5c");
                return;
            }
            // Printer selection also requires the print tag.
            OrderHelper.goSelectPrinter(this, false);
        } else if (id == R.id.tv_select_bill) {

            if(orderDetailRes == null){
                return;
            }

            if (!orderDetailRes.isPrintTag()) {
                MyToastUtils.showInfoToast("\u4e0d\u53ef\u64cd\u4f5c");
                return;
            }
            // The bill source is chosen for a single order (count 1). The result arrives as
            // CHOSE_BILL_TYPE and rebuilds the print descriptor.
            Router.getInstance().build("/sto/setting/electron_form_source").paramInt("count", 1).route(getContext(), CHOSE_BILL_TYPE, null);
        } else if (id == R.id.ll_auth_status) {
            if(orderDetailRes == null){
                return;
            }

            // Sends the shown sender address text, not the raw order field, to the real-name
            // screen; the result comes back as CERTIFICATE.
            Router.getInstance().build("/sto/real_name/sender")
                    .paramString("orderId", orderDetailRes.getOrderId())
                    .paramString("mobile", orderDetailRes.getSendMobile())
                    .paramString("address", CommonUtils.getTextString(mTvSenderAddress))
                    .route(OrderDetailActivityLast.this, CERTIFICATE, null);
        } else if (id == R.id.rl_take_photo) {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Taking a photo asks for permissions first, then hands the order id, the current URLs
            // and a limit of 3 to the helper.
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> permission) {
                    OrderHelper.orderTakePhoto(orderDetailRes.getOrderId(), orderDetailRes.getImageUrl(), 3);
                }
            });
        } else if (id == R.id.iv_show_photo) {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The preview opens only when there is at least one photo; its result comes back as
            // request 109 with the edited list.
            if (imageList == null || imageList.size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), ShowImageListPreviewActivity.class);
            intent.putStringArrayListExtra("data_list_key", imageList);
            startActivityForResult(intent, 109);
        } else if (id == R.id.et_remarks) {
            // A new remark dialog is created on each tap, and a successful save reloads the order.
            new InpuOrderRemarkDialog(OrderDetailActivityLast.this, orderDetailRes, new InpuOrderRemarkDialog.OnResultListener() {
                @Override
                public void onResult(String val) {
                    getOrder();
                }
            }).show();
        } else if (id == R.id.tv_insureance_status || id == R.id.ll_bao_content) {
            // Insurance can be edited only when the attributes control allows it; otherwise taps
            // are ignored.
            if (orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getEditInsuranceEnable()) {
                if (createOrderInsureDialog == null) {
                    createOrderInsureDialog = new CreateOrderInsureDialog(OrderDetailActivityLast.this, orderDetailRes, new CreateOrderInsureDialog.OnResultListener() {
                        @Override
                        public void onResult(String val) {
                            getOrder();
                        }
                    });
                    createOrderInsureDialog.show();
                } else {
                    createOrderInsureDialog.updateData(orderDetailRes);
                    createOrderInsureDialog.show();
                }
            }
        } else if (id == R.id.ll_sms) {
            // Builds a single SMS recipient from the sender's mobile, with the order id as the
            // number and type "0".
            List<MobileBean> beans = new ArrayList<>();
            MobileBean bean = new MobileBean();
            bean.setMobile(orderDetailRes.getSendMobile());
            bean.setWaybillNo(orderDetailRes.getOrderId());
            bean.setWaybillTyp("0");
            beans.add(bean);
            Router.getInstance()
                    .build("/sto/sms/send")
                    .paramParcelableArrayList("data", (ArrayList) beans)
                    .paramString("sms_send_source", "send_sms_from_order")
                    .paramString("sendType", String.valueOf(SmsSendType.SMS.getType()))
                    .route();
        }


    }

    /**
     * Acts on the first process-control step only, as the label on mBtn shows. Any code that
     * matches none of the four known codes falls through to a full print.
     */
    private void processClick(List<OrderProcessControlInfo> controlInfoList) {
        OrderProcessControlInfo controlInfo = controlInfoList.get(0);
        // Pick-code entry opens a dialog for this order, and a successful entry reloads the order.
        if (TextUtils.equals(OrderProcessControlEnum.PICK_CODE.getCode(), controlInfo.getCode())) {
            new InputTakeCodeDialog(OrderDetailActivityLast.this
                    , orderDetailRes.getOrderId()
                    , new InputTakeCodeDialog.OnResultListener() {
                @Override
                public void onResult(String val) {

                    getOrder();
                }
            }).show();
        } else if (TextUtils.equals(OrderProcessControlEnum.ALTER_WEIGHT.getCode(), controlInfo.getCode())) {
            // Unlike the weight link in onClick, this listener saves the dimensions and weight for
            // every order before it reloads.
            if (checkDialog == null) {
                checkDialog = new CheckOrderWeightDialog(OrderDetailActivityLast.this, orderDetailRes, new CheckOrderWeightDialog.OnResultListener() {
                    @Override
                    public void onResult(String weightNum, String val1, String val2, String val3, String val4) {
                        orderDetailRes.setLength(val1);
                        orderDetailRes.setHeight(val3);
                        orderDetailRes.setWidth(val2);
                        OrderHelper.updateOrder(OrderDetailActivityLast.this, orderDetailRes, "", weightNum, new StoResultCallBack<String>() {
                            @Override
                            public void success(String result) {

                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                            MyToastUtils.showInfoToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                getOrder();
                            }
                        });
                    }
                }, orderDetailRes.getPriceToolDisplay());
                checkDialog.show();
            } else {
                checkDialog.updateData(orderDetailRes);
                checkDialog.show();
            }
        } else if (TextUtils.equals(OrderProcessControlEnum.WAIT_PAY.getCode(), controlInfo.getCode())) {
            // Waiting for payment only shows a hint; the page must be refreshed after the customer
            // pays before printing works.
            MyToastUtils.showInfoToast("\u7528\u6237\u652f\u4ed8\u6210\u529f\u540e\u5237\u65b0\u9875\u9762\u5373\u53ef\u6253\u5370");
        } else if (TextUtils.equals(OrderProcessControlEnum.DELAY_WEIGHT.getCode(), controlInfo.getCode())) {

            // A delayed-weight step gets a bill code without printing. It goes through the same
            // image check and out-of-area confirmation as printing, with isOnlyBillCode set to
            // true.
            if (orderDetailRes.getAttributesControl() != null && orderDetailRes.getAttributesControl().getCheckImageStatus()==1) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permission) {
                        OrderHelper.checkImage(getContext(), orderDetailRes.getOrderId(), orderDetailRes.getImageUrl(),orderDetailRes.getCheckImageText());
                    }
                });
            } else {
                if (OrderHelper.isOutOfArea(orderDetailRes.getDispAreaWorkStatusCode())) {
                    outOfDeliveryAreaAlarm(true);
                } else {
                    getWaybillCode();
                }
            }
        } else {
            clickPrint();
        }
    }


    private void getWaybillCode() {
        // A bill code is requested only when PrintUtils allows printing for this pay type and
        // product type; otherwise nothing happens.
        if (PrintUtils.isPrint(orderDetailRes.getPayType(), orderDetailRes.getProductType())) {
            // Runs on IO with a loading transformer and is bound to the lifecycle, so the result
            // is dropped if the activity is destroyed. A non-null result reloads the order to show
            // the new code.
            PrintUtils.billPrintOnlyBillcode(orderDetailRes.getOrderId(), waybillType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LoadingTransformer.loading(this))
                    .compose(this.<HttpResult<OrderSucessBean>>bindToLifecycle())
                    .subscribe(new StoResultCallBack<OrderSucessBean>() {
                        @Override
                        public void success(OrderSucessBean orderSucessBean) {
                            if (orderSucessBean != null) {
                                getOrder();
                            }
                        }
                    });
        }
    }

    /**
     * Confirms printing for an order whose dispatch area is flagged as out of range, using the
     * server's description text. Confirming either only fetches a bill code or does a full print,
     * as the flag says; cancelling just closes the dialog.
     */
    private void outOfDeliveryAreaAlarm(Boolean isOnlyBillCode) {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, orderDetailRes.getDispAreaWorkStatusDescription() + "\uff0c\u662f\u5426\u6253\u5370\uff1f" ,
                "\u5355\u53f7\uff1a" + orderDetailRes.getOrderId() + "\u8bf7\u52ff\u91cd\u590d\u4f7f\u7528\u5355\u53f7\uff0115\u5929\u65e0\u626b\u63cf\u8f68\u8ff9\uff0c\u5355\u53f7\u5c06\u81ea\u52a8\u56de\u6536\u81f3\u539f\u5355\u53f7\u3002" , false
                , "\u786e\u8ba4\u6253\u5370", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The confirm action does not dismiss the dialog itself.
                        if (isOnlyBillCode) getWaybillCode();
                        else clickPrint();
                    }
                }, "\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                    }
                }).show();
    }

    private void clickPrint() {
        // Printing uses the cached order's transport fee and goods weight.
        OrderHelper.startPrint(this, orderDetailRes, orderDetailRes.getTransFee(), orderDetailRes.getGoodsWeight());
    }

    /**
     * Shows the fee breakdown of a paid order.
     */
    private void getFeeDetail() {
        // Requests the simple order detail for the current courier's code and this order, with a
        // fixed detail type.
        Call<HttpResult<SimpleOrderDetailBean>> call = ApiFactory.getApiService(HomeApi.class)
                .getSimpleOrderDetail(LoginUserManager.getInstance().getUser().getCode(), orderDetailRes.getOrderId()
                        ,"newBillDeatil");
        HttpManager.getInstance().execute(call, new StoResultCallBack<SimpleOrderDetailBean>() {
            @Override
            public void success(SimpleOrderDetailBean result) {
                if (result != null) {
                    // Empty fee fields are filled with the helper's transport fee or estimated
                    // price, so the dialog never shows a blank.
                    if (TextUtils.isEmpty(result.getFeeSetl())) {
                        result.setFeeSetl(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
                    }

                    if (TextUtils.isEmpty(result.getFeeSetlEmp())) {
                        result.setFeeSetlEmp(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
                    }
                    CommonAlertDialog.showOrderFeeDetailDialog(getContext(), result);
                }
            }
        });
    }


    /**
     * Builds three days (today, tomorrow and the day after) from offsets 0 to 2 of the current
     * date. All three share the same list of two fixed selectable slots.
     */
    private List<DateDialogBean> generateTime() {
        List<DateDialogBean> dateDialogBeans = new ArrayList<>();

        List<TimeDialogBean> timeDialogBeans = new ArrayList<>();
        TimeDialogBean tb1 = new TimeDialogBean();
        tb1.setStartTime("11:59");
        tb1.setEndTime("11:59");
        tb1.setSelectable(true);
        TimeDialogBean tb2 = new TimeDialogBean();
        tb2.setStartTime("23:59");
        tb2.setEndTime("23:59");
        tb2.setSelectable(true);
        timeDialogBeans.add(tb1);
        timeDialogBeans.add(tb2);

        for (int i = 0; i <= 2; i++) {
            DateDialogBean dateDialogBean = new DateDialogBean();
            dateDialogBean.setDate(TimeUtil.getCurrentDateByOffset("yyyy-MM-dd", Calendar.DATE, i));
            // The title is chosen by offset: 0, 1, or any other value.
            dateDialogBean.setTitle(i == 0 ? "\u4eca\u5929" : i == 1 ? "\u660e\u5929" : "\u540e\u5929");
            dateDialogBean.setTimeList(timeDialogBeans);
            dateDialogBeans.add(dateDialogBean);
        }
        return dateDialogBeans;
    }

    /**
     * Loads the pickup time slots the order can be moved to.
     */
    private void getOptionalTimeList() {
        // Sends the order id and a fixed request source.
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.put("orderId", orderDetailRes.getOrderId());
        body.put("requestSource", "sxz");

        Call<HttpResult<OptionalTimeRequestBean>> call = ApiFactory.getApiService(HomeApi.class).getOptionalTimeList(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, new StoResultCallBack<OptionalTimeRequestBean>() {
            @Override
            public void success(OptionalTimeRequestBean result) {
                if (result != null) {
                    // A non-empty code and a non-empty slot list open the picker. Otherwise the
                    // app routes to the time-edit screen with MODIFY_TIME. A null result does
                    // nothing.
                    if(!TextUtils.isEmpty(result.getCode())){
                        List<DateDialogBean> dateDialogBeans = result.getOptionalTimeList();
                        if(dateDialogBeans!= null && dateDialogBeans.size() >0){
                            ExpectPickUpDialog expectPickUpDialog =
                                    new ExpectPickUpDialog(OrderDetailActivityLast.this, dateDialogBeans);
                            expectPickUpDialog.show();
                            expectPickUpDialog.setCurrentViewListener(new ExpectPickUpDialog.ICallbackViewListener() {
                                @Override
                                public void selectedItem(String date, String startTime, String endTime) {
                                    // Seconds are appended to both ends, so "09:00" becomes
                                    // "09:00:00" before the update. A selection with either end
                                    // empty is ignored.
                                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                        updateFetchDateTwo(startTime + ":00", endTime + ":00");
                                    }
                                }
                            });
                        }else{
                            Router.getInstance().build("/sto/collect/time_edit")
                                    .route(OrderDetailActivityLast.this, MODIFY_TIME, null);
                        }
                    }else{
                        Router.getInstance().build("/sto/collect/time_edit")
                                .route(OrderDetailActivityLast.this, MODIFY_TIME, null);
                    }
                }
            }
        });
    }

    /**
     * Saves the new pickup window, shows a success toast and reloads the order.
     */
    public void updateFetchDateTwo(String startDate, String endDate) {
        OrderHelper.updateFetchDateTwo(getRequestId(), orderDetailRes.getOrderId(), startDate, endDate, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("\u4fee\u6539\u6210\u529f");
                getOrder();
            }
        });
    }


    /**
     * Passes the photo taken by the base class's default photo dialog on to compression; a null
     * file is ignored.
     */
    private void showPhotoDialog() {
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                if (file == null) {
                    return;
                }
                handlerPhoto(file);
            }
        });
    }

    /**
     * Compresses the photo into the cache directory with Luban, then uploads the compressed file.
     * beginTime is used only to log how long compression took.
     */
    private void handlerPhoto(File file) {
        final long beginTime = System.currentTimeMillis();
        Luban.with(OrderDetailActivityLast.this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in .gif (in any letter case) are excluded
                        // from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The output file is named after the current time in milliseconds with a
                        // .jpg extension, so each compression writes a new file.
                        return System.currentTimeMillis() + ".jpg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File tempFile) {
                        long time = System.currentTimeMillis();
                        Log.d("===============1", time - beginTime + "s");
                        // The upload starts only after compression succeeds; compression errors
                        // are ignored.
                        uploadPhoto(tempFile);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    private void uploadPhoto(File file) {
        // Uploads with a loading dialog to a fixed storage scope, tagged with this activity's
        // request id.
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file,
                new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(PictureBean pictureBean) {
                        try {
                            if (pictureBean != null) {
                                // The compressed temp file is deleted only after a successful
                                // upload. Then the full image URL is appended and shown as the
                                // newest thumbnail.
                                file.delete();
                                MyToastUtils.showSuccessToast("\u4e0a\u4f20\u6210\u529f");
                                imageList.add(CoreSpUtils.getStoImageUrl(OrderDetailActivityLast.this, pictureBean.getFileLink()));
                                mIvShowPhoto.setVisibility(View.VISIBLE);
                                Glide.with(OrderDetailActivityLast.this)
                                        .load(CoreSpUtils.getStoImageUrl(OrderDetailActivityLast.this, pictureBean.getFileLink()))
                                        .transform(new CenterCrop(OrderDetailActivityLast.this), new GlideRoundTransform(OrderDetailActivityLast.this))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .dontAnimate()
                                        .skipMemoryCache(true)
                                        .into(mIvShowPhoto);

                                mTvPhotoCount.setText(imageList.size() + "\u5f20");

                                // Reaching three photos hides the take-photo entry, matching the
                                // limit in handleShowPhotoInfo.
                                if (imageList.size() >= 3) {
                                    mRlTakePhoto.setVisibility(View.GONE);
                                }
                                saveImgPath();
                            } else {
                                MyToastUtils.showErrorToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String message) {
                        MyToastUtils.showErrorToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MyToastUtils.showErrorToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                    }

                });
    }

    /**
     * Joins the image list into a comma-separated string.
     */
    private String saveImgPath() {
        // Joins imageList with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an
        // empty list gives "".
        String imagePath = "";
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                if (i == imageList.size() - 1) {
                    imagePath += imageList.get(i);
                } else {
                    imagePath += imageList.get(i) + ",";
                }
            }
        }
        return imagePath;
    }


    /**
     * Last payment way chosen in the collect sheet. It starts at -1 and is passed back to the
     * sheet the next time it opens.
     */
    private int collectWay = -1;

    /**
     * Shows the payment sheet. Ways 1 and 6 push a bill to the customer after a confirmation step.
     * Other ways update the order directly, and which update is used depends on the order status.
     */
    public void showBottomDialog(OrderDetailRes detailRes, String totalFee, String goodsWeight) {
        new CollectBottomSheetDialog(this, detailRes, collectWay)
                .builder()
                .setOnSelectPayListener((payType) -> {

                    // Stored before the checks, so the choice is remembered even if it is then
                    // refused.
                    collectWay = payType;
                    // Ways 1 and 6 push an online bill to the customer; 6 goes through the Alipay channel
                    if (payType == 1 || payType == 6) {
                        // Online push needs a positive total fee. A fee of "0" shows a warning,
                        // while "12.5" goes on to the confirmation dialog.
                        if (Double.parseDouble(totalFee) <= 0) {
                            MyToastUtils.showWarnToast("\u8bf7\u8f93\u5165\u8ba2\u5355\u4ef7\u683c");
                        } else {
                            String contentPush = "";
                            // With price display on, the message shows the fee; otherwise it shows
                            // the checked weight. Way 6 swaps in the second wording in both cases.
                            if (detailRes.getPriceToolDisplay()) {
                                contentPush = String.format("\u8fd0\u8d39\uff1a%s\u5143\uff0c\u5373\u5c06\u63a8\u9001\u6536\u6b3e\u6d88\u606f\u5230\u5ba2\u6237\u516c\u4f17\u53f7\u548c\u5c0f\u7a0b\u5e8f", totalFee);
                                if(payType == 6){
                                    contentPush = String.format("\u8fd0\u8d39\uff1a%s\u5143\uff0c\u5373\u5c06\u63a8\u9001\u6536\u6b3e\u6d88\u606f\u5230\u5ba2\u6237\u751f\u6d3b\u53f7\u548c\u5c0f\u7a0b\u5e8f", totalFee);
                                }
                            } else {
                                contentPush = String.format("\u5373\u5c06\u63a8\u9001\u6838\u91cd\u91cd\u91cf%sKg\u7684\u5b98\u65b9\u8fd0\u8d39\u8d26\u5355\u81f3\u5ba2\u6237%s\u5c0f\u7a0b\u5e8f", goodsWeight, "\u5fae\u4fe1");
                                if(payType == 6){
                                    contentPush = String.format("\u5373\u5c06\u63a8\u9001\u6838\u91cd\u91cd\u91cf%sKg\u7684\u5b98\u65b9\u8fd0\u8d39\u8d26\u5355\u81f3\u5ba2\u6237%s\u5c0f\u7a0b\u5e8f", goodsWeight, "\u652f\u4ed8\u5b9d");
                                }
                            }

                            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "\u8ba2\u5355\u652f\u4ed8",
                                    contentPush, true, "\u53d6\u6d88",
                                    new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();

                                        }
                                    }, "\u786e\u8ba4\u63a8\u9001", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // The confirm action sends the stored collectWay,
                                            // which equals the payType chosen in this call.
                                            OrderHelper.updateOrder(getContext(), detailRes, totalFee, detailRes.getGoodsWeight(), collectWay);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } else {
                        // For other ways, an order whose status matches the first fixed value
                        // updates the fee and weight. An order matching the second fixed value
                        // updates the fee only, and only when the transport fee parses as above
                        // zero. Any other status does nothing.
                        if ("\u672a\u5b8c\u6210".equals(detailRes.getStatus())) {
                            OrderHelper.updateOrder(getContext(),detailRes, totalFee, goodsWeight, payType);
                        } else if ("\u5df2\u5b8c\u6210".equals(detailRes.getStatus())) {
                            if (Double.parseDouble(detailRes.getTransFee())>0){
                                OrderHelper.updateOrderFee(getContext(),detailRes,detailRes.getTransFee(), payType);
                            } else {
                                MyToastUtils.showWarnToast("\u6536\u6b3e\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0");
                            }

                        }
                    }
                });
    }


    /**
     * Request codes CHANGE_ORDER (100), WAYBILLNO (102), 109, 111 and CHOSE_BILL_TYPE (250) must
     * stay distinct from CERTIFICATE (103) and MODIFY_TIME.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the base print activity handle its own request codes first.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OrderHelper.CHANGE_ORDER:
                // An order change reported as RESULT_OK reloads the order.
                if (resultCode == RESULT_OK) {
                    getOrder();
                }
                break;
            case CERTIFICATE:
                if (resultCode == RESULT_OK) {
                    // The view and the cached order are updated locally here, with no reload.
                    mLlAuthStatus.setVisibility(View.GONE);
                    if (orderDetailRes != null) {
                        orderDetailRes.setIsAuth("1");
                    }
                }
                break;
            case OrderHelper.WAYBILLNO:
                if (resultCode == RESULT_OK) {
                    // A scanned waybill number from the scan screen is handed to the keyboard
                    // helper; an empty result is ignored.
                    if (data == null) {
                        return;
                    }
                    String scan_result = data.getStringExtra("scan_result_data");
                    if (!TextUtils.isEmpty(scan_result)) {
                        KeyBoardHelper.setWaybillNo(scan_result);
                    }
                }
                break;
            // The preview result is applied whatever the result code. A null intent returns early,
            // and a missing list changes nothing.
            case 109:
                if (data == null) {
                    return;
                }
                ArrayList<String> resultList = data.getStringArrayListExtra("data_list_key");
                if (resultList != null) {
                    // Replaces the local list with what the preview returned. Zero items hides the
                    // thumbnail, exactly three hides the take-photo entry, and any non-zero count
                    // redraws the thumbnail and the count.
                    imageList.clear();
                    mRlTakePhoto.setVisibility(View.VISIBLE);
                    if (resultList.size() == 0) {
                        mIvShowPhoto.setVisibility(View.GONE);
                    }
                    if (resultList.size() == 3) {
                        mRlTakePhoto.setVisibility(View.GONE);
                    }
                    if (resultList.size() > 0) {
                        imageList.addAll(resultList);
                        Glide.with(OrderDetailActivityLast.this)
                                .load(imageList.get(imageList.size() - 1))
                                .transform(new CenterCrop(OrderDetailActivityLast.this), new GlideRoundTransform(OrderDetailActivityLast.this))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .into(mIvShowPhoto);

                        mTvPhotoCount.setText(imageList.size() + "\u5f20");
                    }

                    // The order's images are saved only when the joined list differs from the
                    // server's image string. For example, deleting one of "a,b" saves "a" and then
                    // reloads.
                    if (!TextUtils.equals(orderDetailRes.getImageUrl(), saveImgPath()))
                        OrderHelper.updateOrder(orderDetailRes.getOrderId(), "", orderDetailRes.getProductType(),
                                saveImgPath(), "", "", "",
                                new StoResultCallBack<String>() {
                                    @Override
                                    public void success(String result) {
                                        if (!TextUtils.isEmpty(result)) {
                                            try {
                                                JSONObject jsonObject = JSON.parseObject(result);
                                                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                                    MyToastUtils.showInfoToast(jsonObject.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        getOrder();
                                    }
                                });
                }
                break;
            // Product-info result: copies the chosen goods name, remark, insurance fields and
            // images into the views and mReceiverBook, then saves them on the server and reloads.
            case 111:
                if (data == null) {
                    return;
                }
                AddressBookReq chosenGoods = data.getParcelableExtra("choose_goods");
                if (chosenGoods == null) return;

                // Empty names or notes leave the current text in place.
                if (!TextUtils.isEmpty(chosenGoods.getGoodsTypeName()))
                    mTvProductType.setText(chosenGoods.getGoodsTypeName());
                if (!TextUtils.isEmpty(chosenGoods.getNotes()))
                    mEtOrderRemark.setText(chosenGoods.getNotes());

                if(mReceiverBook!=null){
                    mReceiverBook.setMaxGoodsValueCanInsurance(chosenGoods.getMaxGoodsValueCanInsurance());
                    mReceiverBook.setSupportInsurance(chosenGoods.isSupportInsurance());
                    mReceiverBook.setInsuranceRemark(chosenGoods.getInsuranceRemark());
                    mReceiverBook.setInsuredPrice(chosenGoods.getInsuredPrice());
                    mReceiverBook.setMaxGoodsValueInsuranceFee(chosenGoods.getMaxGoodsValueInsuranceFee());
                }

                // Images from the chosen goods replace the local list using the same split rule as
                // handleShowPhotoInfo.
                String showImgUrl = chosenGoods.getShowImgUrl();
                if (!TextUtils.isEmpty(showImgUrl)) {
                    String[] imgArr = showImgUrl.split(",");
                    if (imgArr != null && imgArr.length > 0) {
                        imageList.clear();
                        imageList.addAll(Arrays.asList(imgArr));
                        Glide.with(this)
                                .load(imageList.get(imageList.size() - 1))
                                .transform(new CenterCrop(this), new GlideRoundTransform(this))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .into(mIvShowPhoto);

                        mTvPhotoCount.setText(imageList.size() + "\u5f20");
                    }
                }

                // The saved update uses the chosen goods name, product type and insurance values,
                // but the order's own image string and remark.
                OrderHelper.updateOrder(orderDetailRes.getOrderId(), chosenGoods.getGoodsTypeName(),
                        chosenGoods.getProductType(), orderDetailRes.getImageUrl(), orderDetailRes.getRemark()
                        , chosenGoods.getInsuredPrice(), chosenGoods.getGoodsInsuredPrice(), new StoResultCallBack<String>() {
                            @Override
                            public void success(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                            MyToastUtils.showInfoToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                getOrder();
                            }
                        });
                break;
            case CHOSE_BILL_TYPE:
                if (resultCode == RESULT_OK) {
                    // Shows the newly chosen bill source even if no order is loaded yet.
                    mTvBillSheet.setText(PrintUtils.getBillType());

                    if(orderDetailRes == null){
                        return;
                    }
                    // Rebuilds the print descriptor with only the request id, count and bill-code
                    // flag; order source and bill-code type are not set here.
                    waybillType = new WaybillType.Builder().bindRequestId(getClass().getSimpleName()).addOrderNum(1)
                            .hasBillCode(!TextUtils.isEmpty(orderDetailRes.getBillCode())).build();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the order, and getOrder's onFinish ends both refresh animations.
        getOrder();
    }

    /**
     * Binds a waybill number to the current order. On success it shows a toast and reloads.
     */
    public void bindWaybillNo(String waybillNo) {
        OrderHelper.bindWaybillNo(getRequestId(), orderDetailRes.getOrderId(), waybillNo, new StoResultCallBack<String>() {
            @Override
            public void onFailure(String errCode, String message) {
                if (TextUtils.equals("1000", errCode)) {
                    // Waybill number is already in use
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "\u63d0\u4ea4\u5931\u8d25", waybillNo + "\u662f\u91cd\u590d\u5355\u53f7\n\u8bf7\u786e\u8ba4\u540e\u91cd\u65b0\u63d0\u4ea4", true, "\u6211\u77e5\u9053\u4e86", null);
                } else {
                    // Other error codes fall back to the base callback's default failure handling.
                    super.onFailure(errCode, message);
                }
            }

            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("\u7ed1\u5b9a\u6210\u529f");
                getOrder();
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        // Subscribes this activity to EventBus, so the events in eventMain reach it.
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        // Payment, pick-code, rejected-order and check-order events reload the order; the close
        // event finishes the activity. Other codes are ignored after the base handling.
        if (event != null) {
            if (event.requestCode == EventConstant.REFRESH_RECEIVE_ORDERS_PAY) {
                getOrder();
            } else if (event.requestCode == EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY) {
                finish();
            } else if (event.requestCode == EventConstant.CHECK_PICK_UP_CODE_SUCCESS) {
                getOrder();
            } else if (event.requestCode == EventConstant.REFRESH_REJUCT_ORDERS_FRAGMENT) {
                getOrder();
            } else if (event.requestCode == EventConstant.REFRESH_CHECK_ORDER_INFO) {
                // This reload waits 500 ms before calling getOrder.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrder();
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the countdown, so no ticks arrive after the activity is gone.
        stopTimer();
    }
}
