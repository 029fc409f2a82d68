/*
 * Shows one pickup order, loaded by the id passed in the "businessId" extra, and lets the courier
 * print it, collect payment, enter weight, change the pickup window, add insurance and take an
 * inspection photo. getOrder fetches the order through OrderHelper, stores it in orderDetailRes
 * and rebuilds every view in initData. Most click handlers read that shared order together with
 * the editable fee, weight and collectWay fields, and return early while it is still null. The
 * order is reloaded on pull-to-refresh, on several EventBus events and after some activity
 * results. For two-hour service orders, an RxJava one-second interval runs a live countdown. The
 * refresh flag decides whether leaving posts a list-refresh event.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.jaldavo.android.base.PermissionListener;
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
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DateDialogBean;
import cn.jaldavo.sxz.core.bean.OptionalTimeRequestBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderPayDetailBean;
import cn.jaldavo.sxz.core.bean.ReceiverAbroadInfo;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.print.BasePrintActivity;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.ui.print.WaybillType;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.DoubleClickJudge;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.CollectBottomSheetDialog;
import cn.jaldavo.sxz.core.view.dialog.CheckOrderWeightDialog;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;
import cn.jaldavo.sxz.core.view.dialog.CreateOrderInsureDialog;
import cn.jaldavo.sxz.core.view.dialog.ExpectPickUpDialog;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoardLayout;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 订单详情
 */
public class OrdersDetailsActivity extends BasePrintActivity {
    /**
     * Request code for the real-name page opened from tvCertificate. On RESULT_OK,
     * onActivityResult hides the certification row and marks the loaded order as authorised.
     */
    private static final int CERTIFICATE = 103;
    private TitleLayout title;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivCollection;
    private TextView tvCollection;
    private LinearLayout llCollection;
    private View line;
    ImageView img_fresh;
    View view_fresh;
    RelativeLayout rl_type;
    private TextView tvPrint;
    private LinearLayout llPrint;
    private FrameLayout flBottom;
    private TextView tvCertificate;
    private LinearLayout llCertification;
    private ImageView ivWithCall;
    private ImageView ivGuoType;
    private ImageView ivGuoTips;
    private LinearLayout llGuo;
    public TextView tvThreeCode;
    public TextView tvPacked;
    private TextView tvBillCode;
    private TextView tvTakecode;
    private TextView tvTime;
    private TextView tvModify;
    private LinearLayout llTime;
    private LinearLayout llOrderNum;
    private FrameLayout flTakecode;
    private TextView tvSenderName;
    private TextView tvSenderPhone;
    private ImageView ivNavigation;
    private ImageView ivCall;
    private TextView tvSenderAddress;
    private TextView tvReceiverName;
    private TextView tvReceiverPhone;
    private TextView tvReceiverAddress;
    private TextView tvPayWay;
    private TextView tvMonthCustomer;
    private TextView tvCustomerMessage;
    private TextView tvGoodsType;
    private TextView tvReward;
    private LinearLayout llReward;
    private TextView tvOrderSource;
    private LinearLayout llHiden;
    private TextView tvLookMore;
    private ImageView ivLookMore;
    private LinearLayout llMore;

    private TextView tvDai;
    private LinearLayout llDai;

    private TextView tvPackageNum;
    private LinearLayout llPackageNum;
    private KeyBoardHelper keyBoardHelper;

    private LinearLayout rlChosePrint;
    private TextView tvBillType;
    private LinearLayout rlChoseBillcodeType;

    private FrameLayout flWeightTips;
    private TextView tvWeight;
    private RelativeLayout rlWeight;

    private FrameLayout flFee;
    private TextView tvPayed;
    private TextView tvFee;
    private RelativeLayout rlFee;

    private FrameLayout flVolumeTips;
    public TextView tvVolume;
    private RelativeLayout rlVolume;

    private TextView tvExplain;
    private ScrollView scrollView;

    private ImageView ivBack;
    private TextView tvTitle;

    private QMUIRoundButton etStartTime;
    private QMUIRoundButton etEndTime;

    private Button btnReset;
    private Button btnFinish;

    private LinearLayout filter;
    ImageView payParty;

    /**
     * Comes from the "businessId" intent extra and defaults to empty. When it is empty, init never
     * calls getOrder, so orderDetailRes stays null and the null-guarded handlers do nothing.
     */
    String orderId;
    /**
     * Holds the most recent successful load. It stays null until then. Some handlers change it in
     * place (product type, dimensions, auth flag) between loads, and the next getOrder replaces
     * the whole object.
     */
    OrderDetailRes orderDetailRes;
    /**
     * Navigation coordinates for the box address. They stay at 0,0 until initData sets them from
     * NaviHelper.getLatlon on each load.
     */
    private double[] latLon = new double[]{0, 0};
    private User user;

    /**
     * Payment method last picked in the collect bottom sheet, -1 before any choice. It is handed
     * back to CollectBottomSheetDialog each time the sheet opens, and the sheet's callback
     * overwrites it.
     */
    private int collectWay = -1;
    /**
     * Freight as a decimal string. It starts at "0" and is replaced on every load by
     * OrderHelper.getTranFeeOrEstimatePrice. showBottomDialog parses it with Double.parseDouble,
     * so it must stay numeric.
     */
    private String fee = "0";
    /**
     * Weight string shown as "(KG)". Each load resets it from OrderHelper.getWeight, and the
     * weight dialogs overwrite it with whatever the user enters.
     */
    private String weight = "";
    /**
     * Set to true by intputWeight once the user supplies a non-empty weight.
     */
    private boolean checkWeight;
    private String delivery_alarm_open;
    /**
     * Created on the thread that builds the activity, so posted runnables run there. onDestroy
     * clears its callbacks so a delayed reload cannot fire after the screen is gone.
     */
    Handler mHandler = new Handler();
    /***
     * 是否刷新订单列表页面
     */
    private boolean refresh = false;
    /**
     * Direction of the next performAnim call: true expands from 0 to the measured height, false
     * collapses back. Each call flips it.
     */
    private boolean show = true;//默认显示
    /**
     * Starts false, so the first tap on "more" shows the collapse label and turns off single-line
     * mode for the remark.
     */
    private boolean flag;
    /**
     * Natural height of llHiden, captured in getViewHeight before the view is forced to 0.
     * performAnim animates toward it.
     */
    private int height;

    private RelativeLayout mRlBoxAdress;
    private ImageView mImageBoxNative;
    private RelativeLayout mLlBoxStatus;
    private TextView mTvBoxMessage;
    private TextView mTvBoxInfo;
    private TextView mTvBoxCode;
    private TextView mTvBoxStatus;
    private TextView tvCheck;
    private TextView mTvBoxAdress;
    private LinearLayout llCheck;
    private TextView mTvPrintRequire;
    private TextView mTvPayStatus;
    private TextView mTvPayStatusDesc;
    private ImageView mIvPayStatus;
    /**
     * 支付状态下，重量与运费
     */
    private LinearLayout mLlWeightAndPrice;
    private LinearLayout mLlOrderInsureTips;
    private LinearLayout mLlOrderInsureContent;
    private TextView mTvOrderInsureStatus;
    private TextView mTvInsureValue;
    private TextView mTvInsureMoney;

    /**
     * Built on the first tap of the weight and price row and kept afterwards. Later taps call
     * updateData with the current order instead of creating a new dialog.
     */
    CheckOrderWeightDialog checkDialog;
    private CreateOrderInsureDialog createOrderInsureDialog;

    /**
     * Subscription of the running countdown interval. stopTimer disposes it and sets it to null so
     * a new interval never runs beside an old one.
     */
    private Disposable disposable;

    private TextView tv_count_down;
    private LinearLayout ll_count_down;
    /**
     * Set from getServiceType() == "1" on each load. It decides whether tvModify opens the server
     * list of optional times or the free time-edit page.
     */
    private boolean is_two_hour;//是否是两小时

    /**
     * Request code for the time-edit page (0x11b is 283). Its result carries "startTime" and
     * "endTime" extras.
     */
    private static final int MODIFY_TIME = 0x11b;


    @Override
    public int getLayoutId() {
        return R.layout.activity_orders_details;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // tvSelectPrint and packageNum are not declared in this class, so they come from
        // BasePrintActivity. tvSelectPrint is assigned before super.init runs.
        tvSelectPrint = findViewById(R.id.tvSelectPrint);
        super.init(savedInstanceState);
        BundleWarp bundleWarpIn = new BundleWarp(getIntent());
        tv_count_down = findViewById(R.id.tv_count_down);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Missing extra yields "", which the emptiness check below uses to skip loading.
        orderId = bundleWarpIn.getString("businessId", "");


        title = findViewById(R.id.title);
        ivCollection = findViewById(R.id.iv_collection);
        tvCollection = findViewById(R.id.tv_collection);
        llCollection = findViewById(R.id.ll_collection);
        line = findViewById(R.id.line);
        img_fresh = findViewById(R.id.img_fresh);
        view_fresh = findViewById(R.id.view_fresh);
        rl_type = findViewById(R.id.rl_type);
        tvPrint = findViewById(R.id.tv_print);
        llPrint = findViewById(R.id.ll_print);
        flBottom = findViewById(R.id.fl_bottom);
        tvCertificate = findViewById(R.id.tv_certificate);
        llCertification = findViewById(R.id.ll_certification);
        ivWithCall = findViewById(R.id.iv_with_call);
        ivGuoType = findViewById(R.id.iv_guoType);
        ivGuoTips = findViewById(R.id.iv_guo_tips);
        llGuo = findViewById(R.id.ll_guo);
        tvThreeCode = findViewById(R.id.tv_threeCode);
        tvPacked = findViewById(R.id.tv_packed);
        tvBillCode = findViewById(R.id.tv_billCode);
        tvTakecode = findViewById(R.id.tv_takecode);
        tvTime = findViewById(R.id.tv_time);
        tvModify = findViewById(R.id.tv_modify);
        llTime = findViewById(R.id.ll_time);
        llOrderNum = findViewById(R.id.ll_order_num);
        flTakecode = findViewById(R.id.fl_takecode);
        tvSenderName = findViewById(R.id.tv_sender_name);
        tvSenderPhone = findViewById(R.id.tv_sender_phone);
        ivNavigation = findViewById(R.id.iv_navigation);
        ivCall = findViewById(R.id.iv_call);
        tvSenderAddress = findViewById(R.id.tv_sender_address);
        tvReceiverName = findViewById(R.id.tv_receiver_name);
        tvReceiverPhone = findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = findViewById(R.id.tv_receiver_address);
        tvPayWay = findViewById(R.id.tv_pay_way);
        tvMonthCustomer = findViewById(R.id.tv_monthCustomer);
        tvCustomerMessage = findViewById(R.id.tv_customerMessage);
        tvGoodsType = findViewById(R.id.tv_goodsType);
        tvReward = findViewById(R.id.tv_reward);
        llReward = findViewById(R.id.ll_reward);
        tvOrderSource = findViewById(R.id.tv_order_source);
        llHiden = findViewById(R.id.ll_hiden);
        tvLookMore = findViewById(R.id.tv_look_more);
        ivLookMore = findViewById(R.id.iv_look_more);
        llMore = findViewById(R.id.ll_more);
        tvDai = findViewById(R.id.tv_dai);
        llDai = findViewById(R.id.ll_dai);
        tvPackageNum = findViewById(R.id.tv_package_num);
        packageNum = findViewById(R.id.package_num);
        llPackageNum = findViewById(R.id.ll_package_num);
        rlChosePrint = findViewById(R.id.rl_chose_print);
        tvBillType = findViewById(R.id.tv_billType);
        rlChoseBillcodeType = findViewById(R.id.rl_chose_billcode_type);
        flWeightTips = findViewById(R.id.fl_weight_tips);
        tvWeight = findViewById(R.id.tv_weight);
        rlWeight = findViewById(R.id.rl_weight);
        flFee = findViewById(R.id.fl_fee);
        tvPayed = findViewById(R.id.tv_payed);
        tvFee = findViewById(R.id.tv_fee);
        rlFee = findViewById(R.id.rl_fee);
        flVolumeTips = findViewById(R.id.fl_volume_tips);
        tvVolume = findViewById(R.id.tv_volume);
        rlVolume = findViewById(R.id.rl_volume);
        tvExplain = findViewById(R.id.tv_explain);
        scrollView = findViewById(R.id.scrollView);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        etStartTime = findViewById(R.id.et_startTime);
        etEndTime = findViewById(R.id.et_endTime);

        btnReset = findViewById(R.id.btn_reset);
        btnFinish = findViewById(R.id.btn_finish);
        filter = findViewById(R.id.filter);
        payParty = findViewById(R.id.pay_party);

        mRlBoxAdress = findViewById(R.id.rl_box_adress);
        mImageBoxNative = findViewById(R.id.image_adress);
        mLlBoxStatus = findViewById(R.id.ll_box_status);
        mTvBoxMessage = findViewById(R.id.tv_box_message);
        mTvBoxInfo = findViewById(R.id.tv_box_info);
        mTvBoxCode = findViewById(R.id.tv_code);
        mTvBoxStatus = findViewById(R.id.tv_status);
        tvCheck = findViewById(R.id.tvCheck);
        mTvBoxAdress = findViewById(R.id.tv_box_adress);
        llCheck = findViewById(R.id.ll_check);
        mTvPrintRequire = findViewById(R.id.tv_printRequire);
        mTvPayStatus = findViewById(R.id.tv_pay_status);
        mTvPayStatusDesc = findViewById(R.id.tv_pay_status_desc);
        mIvPayStatus = findViewById(R.id.iv_pay_status);
        ll_count_down = findViewById(R.id.ll_count_down);
        mLlWeightAndPrice = findViewById(R.id.ll_weight_price);
        mLlOrderInsureContent = findViewById(R.id.ll_bao_content);
        mLlOrderInsureTips = findViewById(R.id.ll_order_insure_tips);
        mTvOrderInsureStatus = findViewById(R.id.tv_bao_status);
        mTvInsureValue = findViewById(R.id.tv_bao_value);
        mTvInsureMoney = findViewById(R.id.tv_bao_money);

        // Registers a one-shot layout listener. After the first layout it records llHiden's full
        // height and then collapses the view, so it starts hidden.
        getViewHeight(llHiden);

        user = LoginUserManager.getInstance().getUser();
        // Shows the stored bill-type preference before any order arrives. initData may later
        // overwrite it based on the order's bill code type.
        tvBillType.setText(PrintUtils.getBillType());
        if (!TextUtils.isEmpty(orderId)) {
            getOrder();
        }

        longClickCopy();

        initRefreshLayout();

    }

    /**
     * Pull-to-refresh reloads the order. Load-more has no action, and getOrder's onFinish ends
     * both animations whatever the outcome.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrder();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();

        // Long press is the pre-print path. It acts only on "未完成" (unfinished) orders and runs the
        // same gating as a tap: pickup-code check, then weight entry, then inspection photo. Only
        // after those does a confirmation dialog ask before printing.
        llPrint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (orderDetailRes != null) {
                    if ("未完成".equals(orderDetailRes.getStatus())) {
                        // A pending pickup-code check takes priority over every other action, so
                        // the code must be entered first.
                        if (OrderHelper.needCheckPickUpCode(orderDetailRes)) {
                            OrderHelper.writePickupCode(OrdersDetailsActivity.this, orderDetailRes.getOrderId());
                        } else {
                            // For orders matching OrderHelper.isKuaiShou that still need a weight
                            // and are not paid ("1"), a weight must be entered before printing.
                            if (OrderHelper.isKuaiShou(orderDetailRes) && OrderHelper.checkWeight(orderDetailRes) && !"1".equals(orderDetailRes.getPayStatus())) {
                                intputWeight();
                            } else {
                                // Inspection orders must have a photo taken first. The camera flow
                                // starts only after the scan permission request succeeds.
                                if (OrderHelper.isInspectOrder(orderDetailRes)) {
                                    goToScanUiAct(new PermissionListener() {
                                        @Override
                                        public void requestSuccess(List<String> grantedPermission) {
                                            OrderHelper.checkImage(getContext(), orderId, orderDetailRes.getImageUrl(), orderDetailRes.getCheckImageText());
                                        }
                                    });
                                } else {

                                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "是否进行预打印", "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // prePrint is set before the isPrintTag check, so it
                                            // stays true even when printing is then refused. The
                                            // tap handler resets it to false on its own print
                                            // path.
                                            prePrint = true;
                                            dialog.dismiss();
                                            if (!orderDetailRes.isPrintTag()) {
                                                MyToastUtils.showInfoToast("不可操作");
                                                return;
                                            }
                                            // Orders whose delivery area status counts as out of
                                            // range go through a second confirmation dialog, which
                                            // prints only if the user confirms.
                                            if (OrderHelper.isOutOfArea(orderDetailRes.getDispAreaWorkStatusCode())) {
                                                outOfDeliveryAreaAlarm();
                                                return;
                                            }
                                            clickPrint();
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        // Any other status except cancelled gets no feedback on long press.
                        if (TextUtils.equals("已取消", orderDetailRes.getStatus())) {
                            MyToastUtils.showWarnToast("订单已取消，不能操作");
                        }
                    }
                    // Records the order source with a pre-print click statistic for every long
                    // press on a loaded order, including cancelled and refused cases.
                    Map<String,String> map=new HashMap<>(2);
                    map.put("orderSource",orderDetailRes.getOrderSource());
                    StatisticUtils.clickStatistic("order_detail_pre_print", map);
                }

                // Returning true consumes the long press, so the normal click listener on llPrint
                // does not also fire.
                return true;
            }
        });


        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.mipmap.more_three3x);
        // Caps the title width at 300dp. Any exception here is swallowed so the rest of the
        // listener setup still runs.
        try {
            title.getTitleView().setMaxWidth(QMUIDisplayHelper.dpToPx(300));
        } catch (Exception e) {
        }
        // The top-right menu gets the current fee and weight fields, which may hold edits not yet
        // saved.
        title.getRightImageView().setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }

            OrderHelper.showTopRightPopupWindow(getContext(), orderDetailRes, title.getRightImageView(), fee, weight);
        });

        ivCall.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("source", "1");
            // Opens the call dialog for the sender's mobile number of the loaded order.
            OrderHelper.showCallDialog(getContext(), orderDetailRes.getOrderId(), "", "1", orderDetailRes.getSendMobile(), false);
        });
        tvCertificate.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }

            // Opens the real-name page with the order id, sender mobile and the address text as
            // currently displayed. The result comes back under CERTIFICATE.
            Router.getInstance().build("/sto/real_name/sender")
                    .paramString("orderId", orderDetailRes.getOrderId())
                    .paramString("mobile", orderDetailRes.getSendMobile())
                    .paramString("address", CommonUtils.getTextString(tvSenderAddress))
                    .route(this, CERTIFICATE, null);

        });
        tvModify.setOnClickListener(view ->
        {
            // The fast-click guard drops rapid repeat taps. Two-hour service orders fetch
            // selectable slots first, and other orders go straight to the time-edit page.
            if (!DoubleClickJudge.isFastClick()) {
                if (is_two_hour) {
                    getOptionalTimeList();
                } else {
                    Router.getInstance().build("/sto/collect/time_edit").route(this, MODIFY_TIME, null);
                }
            }
        });

        llMore.setOnClickListener(view ->

        {
            // Expands or collapses the hidden section using the height measured earlier. The label
            // alternates using flag before flag is flipped.
            performAnim(llHiden, height);
            ivLookMore.setImageResource(R.mipmap.arrow_up_black3x);
            tvLookMore.setText(flag ? "查看更多" : "收起");
            // While flag is false (first tap) single-line is turned off, showing the full remark,
            // and the next tap turns it back on.
            tvCustomerMessage.setSingleLine(flag);
            flag = !flag;
        });


        // Printer selection is allowed only when the order carries the print tag.
        rlChosePrint.setOnClickListener(view ->
        {
            if (orderDetailRes != null) {
                if (orderDetailRes.isPrintTag()) {
                    OrderHelper.goSelectPrinter(OrdersDetailsActivity.this, false);
                } else {
                    MyToastUtils.showInfoToast("不可操作");
                }
            }
        });

        rlChoseBillcodeType.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }

            if (!orderDetailRes.isPrintTag()) {
                MyToastUtils.showInfoToast("不可操作");
                return;
            }

            // Opens the bill-source settings page for one order. The CHOSE_BILL_TYPE result
            // refreshes the label and rebuilds waybillType.
            Router.getInstance().build("/sto/setting/electron_form_source")
                    .paramInt("count", 1)
                    .route(getContext(), CHOSE_BILL_TYPE, null);
        });

        // Tap-to-print checks run in this order: a loaded order, not cancelled, print tag, pending
        // pickup code (unfinished orders only), required weight, inspection photo, then the
        // fast-click guard and printer connection.
        llPrint.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }
            if (TextUtils.equals("已取消", orderDetailRes.getStatus())) {
                MyToastUtils.showWarnToast("订单已取消，不能操作");
                return;
            }

            if (!orderDetailRes.isPrintTag()) {
                MyToastUtils.showInfoToast("不可操作");
                return;
            }
            if (TextUtils.equals("未完成", orderDetailRes.getStatus())) {
                if (OrderHelper.needCheckPickUpCode(orderDetailRes)) {
                    OrderHelper.writePickupCode(OrdersDetailsActivity.this, orderDetailRes.getOrderId());
                    return;
                }
            }
            if (OrderHelper.isKuaiShou(orderDetailRes) && OrderHelper.checkWeight(orderDetailRes) && !"1".equals(orderDetailRes.getPayStatus())) {
                intputWeight();
                return;
            }

            if (OrderHelper.isInspectOrder(orderDetailRes)) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermission) {
                        OrderHelper.checkImage(getContext(), orderId, orderDetailRes.getImageUrl(), orderDetailRes.getCheckImageText());
                    }
                });
            } else {
                if (!ViewClickUtils.isFastClick()) {
                    // When currentPrintCode is 1, a connected printer is required before printing.
                    // Both fields come from the base class.
                    if (currentPrintCode == 1 && !stoPrinterHelper.isConnected.get()) {
                        MyToastUtils.showWarnToast("请先选择打印机");
                        return;
                    }
                    // Marks this as a normal print, as opposed to the long-press pre-print.
                    prePrint = false;
                    if (OrderHelper.isOutOfArea(orderDetailRes.getDispAreaWorkStatusCode())) {
                        outOfDeliveryAreaAlarm();
                        return;
                    }
                    clickPrint();
                }
            }
        });

        // Collection needs a loaded order with the pay tag that is not cancelled. It then opens
        // the payment-method sheet with the current fee and weight.
        llCollection.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }

            if (!orderDetailRes.isPayTag()) {
                MyToastUtils.showInfoToast("不可操作");
                return;
            }

            if (TextUtils.equals("已取消", orderDetailRes.getStatus())) {
                MyToastUtils.showWarnToast("订单已取消，不能操作");
                return;
            }

            showBottomDialog(orderDetailRes, fee, weight);

        });
        // Weight and price can be edited only while the order is unpaid ("0") and carries the pay
        // tag. The result changes only the local weight field and label, not the server order.
        mLlWeightAndPrice.setOnClickListener(view -> {
            if (orderDetailRes != null) {
                if (TextUtils.equals("0", orderDetailRes.getPayStatus())) {
                    if (!orderDetailRes.isPayTag()) {
                        MyToastUtils.showInfoToast("不可操作");
                        return;
                    }
                    if (checkDialog == null) {
                        checkDialog = new CheckOrderWeightDialog(OrdersDetailsActivity.this, orderDetailRes, new CheckOrderWeightDialog.OnResultListener() {
                            @Override
                            public void onResult(String weight, String length, String width, String height, String count) {
                                if (!TextUtils.isEmpty(weight)) {
                                    OrdersDetailsActivity.this.weight = weight;
                                    tvWeight.setText(weight + "(KG)");
                                }
                            }
                        });
                        checkDialog.show();
                    } else {
                        checkDialog.updateData(orderDetailRes);
                        checkDialog.show();
                    }
                }
            }
        });
        // The print-mark and packed dialogs receive orderDetailRes as is, even before it has
        // loaded.
        tvThreeCode.setOnClickListener(view ->
        {
            OrderDialogManager.showThreeCodeDialog(this, orderDetailRes);
        });

        tvPacked.setOnClickListener(view ->
        {
            OrderDialogManager.showPackedDialog(this, orderDetailRes);
        });
        tvTakecode.setOnClickListener(view ->

        {
            if (orderDetailRes == null) {
                return;
            }
            // The tracking page opens only once a bill code exists. Before that, the same text
            // view shows the pickup code.
            if (!TextUtils.isEmpty(orderDetailRes.getBillCode())) {
                Router.getInstance().build("/sto/waybill/track")
                        .paramString("waybillNo", orderDetailRes.getBillCode())
                        .route();
            }
        });
        ivGuoTips.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }
            OrderDialogManager.showGuoJiDialog(this, orderDetailRes);
        });

        // Volume can be edited only until the order is "已完成" (completed).
        tvVolume.setOnClickListener(view ->
        {
            if (orderDetailRes != null) {
                if (TextUtils.equals("已完成", orderDetailRes.getStatus())) {
                    return;
                }
                OrderDialogManager.showVolumeDialog(this, orderDetailRes);
            }
        });
        // The weight limit shown depends on product type. International orders show 30 kg or 2 kg
        // by fast-product type, and all others show 50 kg. An international order with any other
        // fast type shows nothing.
        flWeightTips.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }
            if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                if (TextUtils.equals("标快产品", orderDetailRes.getFastProductType())) {
                    OrderDialogManager.showTipsDialog(this, "0＜重量≤30.00KG");
                } else if (TextUtils.equals("特惠产品", orderDetailRes.getFastProductType())) {
                    OrderDialogManager.showTipsDialog(this, "0＜重量≤2.00KG");
                }
            } else {
                OrderDialogManager.showTipsDialog(this, "0＜重量≤50.00KG");
            }
        });
        flFee.setOnClickListener(view -> OrderDialogManager.showTipsDialog(this, "0＜运费≤9999.99元"));
        // The side-length hint covers only the two known fast-product types. Other types show no
        // dialog.
        flVolumeTips.setOnClickListener(view ->
        {
            if (orderDetailRes == null) {
                return;
            }
            if (TextUtils.equals("标快产品", orderDetailRes.getFastProductType())) {
                OrderDialogManager.showTipsDialog(this, "0＜最长边≤100.00CM");
            } else if (TextUtils.equals("特惠产品", orderDetailRes.getFastProductType())) {
                OrderDialogManager.showTipsDialog(this, "0＜最长边≤60.00CM");
            }
        });

        // Toggles the fresh-goods flag on the local order only, switching product type between
        // "生鲜" (fresh) and "国内件" (domestic) and swapping the radio icon. Nothing is sent here.
        findViewById(R.id.ll_fresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailRes == null) {
                    return;
                }
                if (orderDetailRes.equals("")) {
                    return;
                }
                if (!orderDetailRes.isPayTag()) {
                    MyToastUtils.showInfoToast("不可操作");
                    return;
                }
                if (TextUtils.equals("生鲜", orderDetailRes.getProductType())) {
                    orderDetailRes.setProductType("国内件");
                    img_fresh.setBackgroundResource(R.mipmap.list_rb_gray);
                } else {
                    img_fresh.setBackgroundResource(R.mipmap.list_rb);
                    orderDetailRes.setProductType("生鲜");

                    // When switching to fresh on an insured order (insurance fee above 0 and a
                    // goods value present), it warns that fresh goods are covered for loss but not
                    // damage.
                    if (!TextUtils.isEmpty(orderDetailRes.getInsuranceFee()) && Double.valueOf(orderDetailRes.getInsuranceFee()) > 0 && !TextUtils.isEmpty(orderDetailRes.getGoodsValue())) {
                        MyToastUtils.showWarnToast("生鲜件保丢不保损，请谨慎选择");
                    }
                }

            }
        });

        mImageBoxNative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailRes == null) {
                    return;
                }
                // Uses the coordinates resolved during the last initData together with the
                // formatted box address.
                NaviHelper.showNavigationDialog(OrdersDetailsActivity.this, latLon, OrderHelper.getBoxAdress(orderDetailRes));
            }
        });

        //验视
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking the inspection photo needs the scan permission. It reuses the order's
                // existing image URL and check text.
                if (orderDetailRes == null) {
                    return;
                }
                if (orderDetailRes.equals("")) {
                    return;
                }
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedPermission) {
                        OrderHelper.checkImage(getContext(), orderDetailRes.getOrderId(), orderDetailRes.getImageUrl(), orderDetailRes.getCheckImageText());
                    }
                });
            }
        });
        // Fee details are shown only for paid orders ("1"). For other statuses the description is
        // plain text.
        mTvPayStatusDesc.setOnClickListener(view -> {
            if (orderDetailRes != null && TextUtils.equals("1", orderDetailRes.getPayStatus())) {
                getFeeDetail();
            }
        });
        mTvOrderInsureStatus.setOnClickListener(view -> {
            // The insurance dialog is built on first use and reused after that. Later taps only
            // pass in the current order. The result reloads the order.
            if (createOrderInsureDialog == null) {
                createOrderInsureDialog = new CreateOrderInsureDialog(this, orderDetailRes, new CreateOrderInsureDialog.OnResultListener() {
                    @Override
                    public void onResult(String price) {
                        getOrder();
                    }
                });
                createOrderInsureDialog.show();
            } else {
                createOrderInsureDialog.updateData(orderDetailRes);
                createOrderInsureDialog.show();
            }
        });
        // Shares the dialog instance with the status label's handler, so both taps open the same
        // dialog and any result reloads the order.
        mLlOrderInsureContent.setOnClickListener(view -> {
            if (createOrderInsureDialog == null) {
                createOrderInsureDialog = new CreateOrderInsureDialog(this, orderDetailRes, new CreateOrderInsureDialog.OnResultListener() {
                    @Override
                    public void onResult(String price) {
                        getOrder();
                    }
                });
                createOrderInsureDialog.show();
            } else {
                createOrderInsureDialog.updateData(orderDetailRes);
                createOrderInsureDialog.show();
            }
        });

    }

    /**
     * Requests the payment breakdown for the order number. Any settlement field the server leaves
     * empty is filled with the order's freight or estimate before the dialog is shown.
     */
    private void getFeeDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orderNo", orderDetailRes.getOrderId());
        Call call = ApiFactory.getApiService(HomeApi.class).getOrderPayDetail(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<OrderPayDetailBean>() {
            @Override
            public void success(OrderPayDetailBean data) {
                if (data != null) {
                    if (TextUtils.isEmpty(data.getFeeSetl())) {
                        data.setFeeSetl(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
                    }
                    if (TextUtils.isEmpty(data.getFeeSetlEmp())) {
                        data.setFeeSetlEmp(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes));
                    }
                    CommonAlertDialog.showOrderFeeDetailDialog(getContext(), data);
                }
            }
        });
    }

    /**
     * Every print path ends here. The fee and weight passed are the current local values, which
     * may include unsaved edits.
     */
    private void clickPrint() {
        OrderHelper.startPrint(this, orderDetailRes, fee, weight);
    }

    /**
     * Opens the payment-method sheet. Ways 1 and 6 push a payment request to the customer: a
     * positive fee is needed, then confirmation, then the payer's phone. Other ways update the
     * order directly, depending on its status.
     */
    public void showBottomDialog(OrderDetailRes orderDetailRes, String fee, String weight) {
        CollectBottomSheetDialog collectBottomSheetDialog = new CollectBottomSheetDialog(this, orderDetailRes, collectWay);
        collectBottomSheetDialog.builder().setOnSelectPayListener(collectWay -> {
            OrdersDetailsActivity.this.collectWay = collectWay;
            if (collectWay == 1 || collectWay == 6) {
                // A fee of "0" stops the push with a prompt to enter the price, because a payment
                // request needs an amount above 0.
                if (Double.parseDouble(fee) <= 0) {
                    MyToastUtils.showWarnToast("请输入订单价格");
                    return;
                }
                String placeHolder = String.format("运费：%s元，即将推送收款消息到客户公众号和小程序", fee);
                // Way 6 only changes the wording of the channel the message is pushed to. Both
                // ways then follow the same phone-input flow.
                if (collectWay == 6) {
                    placeHolder = String.format("运费：%s元，即将推送收款消息到客户生活号和小程序", fee);
                }
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "订单支付", placeHolder, true, "取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "确认推送", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        CommonAlertDialogUtils.getInputUserPhoneDialog(getContext(), orderDetailRes, "请输入支付人手机号", "", new CommonAlertDialogUtils.OnInputPhoneView() {
                            @Override
                            public void onSend(Dialog dialog, String content) {
                                // An empty phone keeps the input dialog open. Only a non-empty
                                // entry sends the message, after which the dialog closes.
                                if (TextUtils.isEmpty(content)) {
                                    MyToastUtils.showWarnToast("请输入手机号");
                                    return;
                                }
                                OrderHelper.sendMsg(getContext(), content, orderDetailRes, fee, null, collectWay);
                                dialog.dismiss();
                            }
                        });

                    }
                });
            } else {
                // An unfinished order is updated with fee, weight and way together. A completed
                // order updates only its fee and needs the activity's fee field above 0. Orders in
                // any other status are left unchanged.
                if ("未完成".equals(orderDetailRes.getStatus())) {
                    OrderHelper.updateOrder(getContext(), orderDetailRes, fee, weight, collectWay);

                } else if ("已完成".equals(orderDetailRes.getStatus())) {
                    if (Double.parseDouble(OrdersDetailsActivity.this.fee) > 0) {
                        OrderHelper.updateOrderFee(getContext(), orderDetailRes, OrdersDetailsActivity.this.fee, collectWay);
                    } else {
                        MyToastUtils.showWarnToast("收款金额必须大于0");
                    }
                }
            }
        });
    }

    /**
     * 编辑运费
     */
    private void intputFee() {
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(this, "编辑运费", false);
        keyBoardHelper.limit();
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String data) {
                if (!TextUtils.isEmpty(data)) {
                    OrdersDetailsActivity.this.fee = data;
                    tvFee.setText(data + "(元)");
                    keyBoardHelper.hideDialog();
                } else {
                    MyToastUtils.showWarnToast("请输入运费");
                }
            }

            @Override
            protected void onScan() {
            }
        });
    }

    /***
     * 快手件  没称重
     * 请输入重量：中间的
     */
    private void intputWeight() {
        // Builds a new weight dialog on every call, unlike checkDialog which is reused. A
        // non-empty result stores the weight, copies any non-empty dimensions onto the order and,
        // for OrderHelper.isKuaiShou orders, saves it with an empty fee and way -1.
        new CheckOrderWeightDialog(this, orderDetailRes, new CheckOrderWeightDialog.OnResultListener() {
            @Override
            public void onResult(String weight, String length, String width, String height, String count) {
                if (!TextUtils.isEmpty(weight)) {
                    OrdersDetailsActivity.this.weight = weight;
                    tvWeight.setText(weight + "(KG)");
                    OrdersDetailsActivity.this.checkWeight = true;
                    if (OrderHelper.isKuaiShou(orderDetailRes)) {
                        if (!TextUtils.isEmpty(length)) {
                            orderDetailRes.setLength(length);
                        }
                        if (!TextUtils.isEmpty(width)) {
                            orderDetailRes.setWidth(width);
                        }
                        if (!TextUtils.isEmpty(height)) {
                            orderDetailRes.setHeight(height);
                        }
                        OrderHelper.updateOrder(OrdersDetailsActivity.this, orderDetailRes, "", weight, -1);
                    }
                } else {
                    MyToastUtils.showWarnToast("请输入重量");
                }
            }
        }).show();
    }

    /**
     * Reacts to app-wide events: payment and pickup-code success reload the order and mark the
     * list for refresh, a reject refresh only reloads, the close event finishes the screen, and a
     * check-info event reloads after a 2000 ms delay.
     */
    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (event != null) {
            switch (event.requestCode) {
                case EventConstant.REFRESH_RECEIVE_ORDERS_PAY:
                    refresh = true;
                    getOrder();
                    break;
                case EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY:

                    finish();
                    break;
                case EventConstant.CHECK_PICK_UP_CODE_SUCCESS:

                    refresh = true;
                    getOrder();
                    break;
                case EventConstant.REFRESH_REJUCT_ORDERS_FRAGMENT:
                    getOrder();
                    break;

                case EventConstant.REFRESH_CHECK_ORDER_INFO:
                    // The delayed reload is posted on mHandler so onDestroy can cancel it if the
                    // screen closes within the two seconds.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder();
                        }
                    }, 2000);
                    break;
            }
        }
    }

    /**
     * For the time-edit page result. On success it only rewrites the time label with the new
     * values and marks the list for refresh, without reloading the order.
     */
    public void updateFetchDate(String startTime, String endTime) {
        OrderHelper.updateFetchDate(getRequestId(), orderId, startTime, endTime, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("修改成功");
                setTakeTime(startTime, endTime);
                refresh = true;
            }
        });
    }

    /**
     * For a slot picked from the optional time list. Unlike updateFetchDate, success reloads the
     * whole order so every dependent view reflects the server state.
     */
    public void updateFetchDateTwo(String startTime, String endTime) {
        OrderHelper.updateFetchDateTwo(getRequestId(), orderId, startTime, endTime, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("修改成功");
                getOrder();
                refresh = true;
            }
        });
    }


    /**
     * The listener removes itself on its first call, so the height is measured once. Setting the
     * height to 0 right after hides the view, while the measured size stays available for
     * performAnim.
     */
    public void getViewHeight(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = view.getHeight();
                CommonUtils.setHeight(view, 0);
            }
        });
    }

    /**
     * 缓慢恢复动画
     *
     * @param targetView         要改变的View
     * @param targetViewHeightTo 目标高度
     */
    public void performAnim(final View targetView, final int targetViewHeightTo) {
        // show decides whether this run expands (0 to target) or collapses (target to 0), and it
        // is flipped before the animation starts. Over 500 ms, each frame writes the animated
        // value into the view's layout height.
        ValueAnimator localValueAnimator;
        if (show) {
            //传入的参数是动画需要改变的初末height值
            localValueAnimator = ValueAnimator.ofInt(0, targetViewHeightTo);
        } else {
            localValueAnimator = ValueAnimator.ofInt(targetViewHeightTo, 0);
        }
        show = !show;
        //恢复动画监听更新事件
        localValueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator paramAnonymous2ValueAnimator) {
                        //获得改变后的值
                        int i = ((Integer) paramAnonymous2ValueAnimator.getAnimatedValue()).intValue();
                        // 为 targetView 设置高度实现动画
                        targetView.getLayoutParams().height = i;
                        //注意：修改完成后必须调用requestLayout()，否则不会生效
                        targetView.requestLayout();
                    }
                });
        localValueAnimator.setDuration(500);
        localValueAnimator.start();
    }

    /**
     * Binds a scanned waybill number to the order and reloads on success. Error code "1000" gets a
     * dialog saying the number is a duplicate, and other failures fall back to the callback's
     * default handling.
     */
    public void bindWaybillNo(String waybillNo) {
        OrderHelper.bindWaybillNo(getRequestId(), orderId, waybillNo, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                MyToastUtils.showSuccessToast("绑定成功");
                getOrder();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (TextUtils.equals("1000", code)) {
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提交失败", waybillNo + "是重复单号" + "\n请确认后重新提交", true, "我知道了", null);
                } else {
                    super.onFailure(code, msg);
                }
            }
        });
    }


    /**
     * Dispatches results by request code after the base class has handled its own. Each case acts
     * only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OrderHelper.CHANGE_ORDER:
                if (resultCode == RESULT_OK) {
                    refresh = true;
                    getOrder();
                }
                break;
            case OrderHelper.WAYBILLNO:
                if (resultCode == RESULT_OK) {
                    // The scanner returns the number under "scan_result_data", and it is bound
                    // straight away.
                    String waybillNo = data.getStringExtra("scan_result_data");
                    bindWaybillNo(waybillNo);
                }
                break;
            case CHOSE_BILL_TYPE:
                if (resultCode == RESULT_OK) {
                    tvBillType.setText(PrintUtils.getBillType());
                    if (orderDetailRes == null) {
                        return;
                    }
                    // Rebuilt with only the order count and whether a bill code exists. getOrder's
                    // builder also adds the order source and bill code type.
                    waybillType = new WaybillType.Builder()
                            .bindRequestId(getClass().getSimpleName())
                            .addOrderNum(1)
                            .hasBillCode(!TextUtils.isEmpty(orderDetailRes.getBillCode()))
                            .build();
                }
                break;
            case CERTIFICATE:
                if (resultCode == RESULT_OK) {
                    // Hides the certification row right away and sets isAuth to "1" locally, so it
                    // stays hidden until the next load without waiting for a reload.
                    llCertification.setVisibility(View.GONE);
                    CommonUtils.setMargins(flTakecode, 0, DensityUtil.dp2px(8f), 0, 0);
                    refresh = true;

                    if (orderDetailRes != null) {
                        orderDetailRes.setIsAuth("1");
                    }
                }
                break;
            // Both extras must be non-empty. A result missing either time is ignored.
            case MODIFY_TIME: {
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String fetchDate = data.getStringExtra("startTime");
                    String fetchEndDate = data.getStringExtra("endTime");
                    if (TextUtils.isEmpty(fetchDate) || TextUtils.isEmpty(fetchEndDate)) {
                        return;
                    }
                    updateFetchDate(fetchDate, fetchEndDate);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the screen, and it first posts the list-refresh event if any action
        // here set refresh.
        refreshOrderFragment();
    }

    private void refreshOrderFragment() {
        refreshOrderFragment(refresh);
    }

    private void refreshOrderFragment(boolean isRefresh) {
        if (isRefresh) {
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
        }
        finish();
    }


    /**
     * Enables long-press copying on the title (the order id) and on the names, phones, addresses,
     * code and monthly account number.
     */
    private void longClickCopy() {
        CommonUtils.longClickCopy(title.getTitleView());
        CommonUtils.longClickCopy(tvSenderName);
        CommonUtils.longClickCopy(tvReceiverName);
        CommonUtils.longClickCopy(tvReceiverPhone);
        CommonUtils.longClickCopy(tvSenderPhone);
        CommonUtils.longClickCopy(tvTakecode);
        CommonUtils.longClickCopy(tvSenderAddress);
        CommonUtils.longClickCopy(tvReceiverAddress);
        CommonUtils.longClickCopy(tvMonthCustomer);
    }

    public void getOrder() {
        // When the activity is finishing, no loading dialog is created. The callback then gets
        // null in place of a dialog.
        OrderHelper.getOrder(getRequestId(), orderId, new BaseResultCallBackWithLoading<HttpResult<OrderDetailRes>>(ContextUtil.isFinishing(this) ? null : new CommonLoadingDialog(this)) {
            @Override
            public void onSuccess(HttpResult<OrderDetailRes> result) {
                // Only respCode "000" counts as success. Any other code shows the server message,
                // and a null data payload leaves the previous views in place.
                if (TextUtils.equals("000", result.respCode)) {
                    if (result != null) {
                        orderDetailRes = result.data;
                        if (orderDetailRes == null) {
                            return;
                        }
                        // waybillType is rebuilt from the fresh order before initData, so later
                        // print calls use the current source, bill code type and bill-code
                        // presence.
                        waybillType = new WaybillType.Builder()
                                .bindRequestId(getClass().getSimpleName())
                                .addOrderNum(1)
                                .addOrderSource(orderDetailRes.getOrderSource())
                                .addBillCodeType(orderDetailRes.getBillCodeType())
                                .hasBillCode(!TextUtils.isEmpty(orderDetailRes.getBillCode()))
                                .build();
                        initData();
                        // For two-hour service ("1"), any previous countdown is stopped and the
                        // row is shown. A server-sent alert message replaces the live countdown
                        // for alert types "1", "3" and "5".
                        if ("1".equals(orderDetailRes.getServiceType())) {
                            stopTimer();
                            is_two_hour = true;
                            ll_count_down.setVisibility(View.VISIBLE);

                            // Alert type "1" uses 14sp text, and "3" or "5" use 12sp. Both take
                            // the server's message and colour.
                            if ("1".equals(orderDetailRes.getTimeAlertType())) {
                                setCountDownTv(orderDetailRes.getTimeAlertMsg(), CommonUtils.parseColor(orderDetailRes.getTimeAlertColor()), 14f);
                            } else if ("3".equals(orderDetailRes.getTimeAlertType()) || "5".equals(orderDetailRes.getTimeAlertType())) {
                                setCountDownTv(orderDetailRes.getTimeAlertMsg(), CommonUtils.parseColor(orderDetailRes.getTimeAlertColor()), 12f);
                            } else {
                                // Draws the countdown once right away, because the interval's
                                // first tick only arrives after one second.
                                dealCountDownUi(orderDetailRes);
                                dealCountDownTime(orderDetailRes);
                            }
                        } else {
                            is_two_hour = false;
                            ll_count_down.setVisibility(View.GONE);
                        }

                    }
                } else {
                    MyToastUtils.showWarnToast(result.resMessage);
                }
            }

            // Runs on success and failure alike, so the pull-to-refresh spinner always stops.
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
     * Ignores updates once the activity is finishing or the view is missing, because interval
     * ticks can still arrive then.
     */
    private void setCountDownTv(String text, int color, float size) {
        if (ContextUtil.isFinishing(this)) {
            return;
        }

        if (tv_count_down == null) {
            return;
        }
        tv_count_down.setText(text);
        tv_count_down.setTextColor(color);
        tv_count_down.setTextSize(size);

    }

    /**
     * Starts a one-second interval that ticks off the main thread and is delivered on the main
     * thread. Any running interval is disposed first. Each tick redraws the countdown unless the
     * activity is finishing.
     */
    private void dealCountDownTime(OrderDetailRes orderDetailRes) {
        stopTimer();
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!ContextUtil.isFinishing(OrdersDetailsActivity.this)) {
                            dealCountDownUi(orderDetailRes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sto", throwable.getMessage());
                    }
                });
    }

    /**
     * Remaining time is the fetch end minus the order's server time. Under 45 minutes (2,700,000
     * ms) the text is red at 14sp, and under 120 minutes (7,200,000 ms) it uses the server colour
     * at 12sp. At 120 minutes or more the text is left unchanged.
     */
    private void dealCountDownUi(OrderDetailRes orderDetailRes) {
        String systemTime = orderDetailRes.getSystemTime();
        String remindTime = orderDetailRes.getFetchEndDate();

        long systemTimeLong = DateUtils.getLongTimeByTime(systemTime);
        long remindTimeLong = DateUtils.getLongTimeByTime(remindTime);
        if (systemTimeLong < remindTimeLong) {
            long result = remindTimeLong - systemTimeLong;
            // Example: server time 10:00:00 and fetch end 10:30:00 give 1,800,000 ms, which is
            // below 2,700,000, so the red 14sp style applies.
            if (result < 45 * 60 * 1000) {
                setCountDownTv("待揽收 " + DateUtils.getTimeH(result), CommonUtils.parseColor("#E43037"), 14f);
            } else if (result < 120 * 60 * 1000) {
                setCountDownTv("待揽收 " + DateUtils.getTimeH(result), CommonUtils.parseColor(orderDetailRes.getTimeAlertColor()), 12f);
            }
            // Advances the stored server time by one second on each call, so later ticks count
            // down from the server's clock and not the device's. The order object itself is
            // changed.
            systemTimeLong = systemTimeLong + 1000;
            orderDetailRes.setSystemTime(DateUtils.getStringByFormat(systemTimeLong, "yyyy-MM-dd HH:mm:ss"));
        } else {
            if (ContextUtil.isFinishing(this)) {
                return;
            }
            // Once the server time reaches the fetch end, the interval stops and the row shows a
            // fixed overdue label.
            stopTimer();
            setCountDownTv("已超时 ", CommonUtils.parseColor("#E43037"), 13f);
        }

    }

    /**
     * Safe to call repeatedly: it disposes only a live subscription and clears the field.
     */
    private void stopTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 2000 ms reload, resets the "order_type_guoji" preference that
        // initData sets for international orders, and ends the countdown.
        mHandler.removeCallbacksAndMessages(null);
        SPUtils.getInstance(getApplicationContext()).put("order_type_guoji", false);
        stopTimer();
    }

    /**
     * Rebuilds every view from orderDetailRes in a fixed order. Later blocks override earlier
     * ones: the collection label is set by pay status, then by the pay tag, then by
     * OrderHelper.isKuaiShou, and the print label is finally set by the print tag.
     */
    private void initData() {
        if (orderDetailRes == null) {
            return;
        }
        // Resolved on every load so navigation uses the latest box address and city.
        latLon = NaviHelper.getLatlon(this, orderDetailRes.getBoxAddress(), orderDetailRes.getBoxCity());
        initBoxOrder();
        initPayStatus();
        if (TextUtils.equals("1", orderDetailRes.getPrivacySurfaceSingle())) {
            mTvPrintRequire.setVisibility(View.VISIBLE);
            mTvPrintRequire.setText("打印要求：隐私面单");
        } else {
            mTvPrintRequire.setVisibility(View.GONE);
        }

        // International orders hide the fresh toggle and product-type row, show the international
        // labels and set the "order_type_guoji" preference, which onDestroy clears.
        if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
            view_fresh.setVisibility(View.GONE);
            rl_type.setVisibility(View.GONE);
            llGuo.setVisibility(View.VISIBLE);
            SPUtils.getInstance(getApplicationContext()).put("order_type_guoji", true);
            if (TextUtils.equals("标快产品", orderDetailRes.getFastProductType())) {
                ivGuoType.setImageResource(R.mipmap.label_113x);
            } else if (TextUtils.equals("特惠产品", orderDetailRes.getFastProductType())) {
                ivGuoType.setImageResource(R.mipmap.label_123x);
            }
            if (TextUtils.equals("物品-带电", orderDetailRes.getGoodsType())) {
                ivWithCall.setImageResource(R.mipmap.label_133x);
            } else {
                ivWithCall.setImageResource(R.mipmap.label_143x);
            }
            tvGoodsType.setVisibility(TextUtils.isEmpty(orderDetailRes.getGoodsName()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetailRes.getGoodsName())) {
                // Shows at most five comma-separated goods names, then a trailing "等". Example:
                // "a,b,c,d,e,f" becomes "a,b,c,d,e等". Five or fewer names are shown unchanged.
                String[] goodsArray = orderDetailRes.getGoodsName().split(",");
                StringBuilder goodsString = new StringBuilder();
                if (goodsArray.length > 5) {
                    for (int i = 0; i < 5; i++) {
                        goodsString.append(goodsArray[i]);
                        if (i < 4) {
                            goodsString.append(",");
                        }

                    }
                    goodsString.append("等");

                } else {
                    goodsString.append(orderDetailRes.getGoodsName());
                }
                tvGoodsType.setText("物品名称：" + goodsString.toString());

            }
            // For international orders, the remark line shows the receiver's abroad info in place
            // of the customer message.
            ReceiverAbroadInfo receiverAbroadInfo = orderDetailRes.getReceiverAbroadInfo();
            if (receiverAbroadInfo != null) {
                tvCustomerMessage.setVisibility(View.VISIBLE);
                tvCustomerMessage.setText(OrderHelper.appendAbroadInfo(receiverAbroadInfo));
            } else {
                tvCustomerMessage.setVisibility(View.GONE);
            }


            // The volume text is set only when at least one dimension is above 0. Empty dimensions
            // become "0" before formatting, so one missing side does not block the text.
            if ((!TextUtils.isEmpty(orderDetailRes.getLength()) && Double.parseDouble(orderDetailRes.getLength()) > 0)
                    || (!TextUtils.isEmpty(orderDetailRes.getWidth()) && Double.parseDouble(orderDetailRes.getWidth()) > 0)
                    || (!TextUtils.isEmpty(orderDetailRes.getHeight()) && Double.parseDouble(orderDetailRes.getHeight()) > 0)
            ) {
                tvVolume.setText(CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getLength()))) + "," + CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getWidth()))) + "," + CommonUtils.formatTwoDecimal(Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getHeight()))) + "(cm)");
            }
            if (TextUtils.equals("已完成", orderDetailRes.getStatus())) {
                tvVolume.setTextColor(CommonUtils.getColor(R.color.color_999999));
                tvVolume.setHintTextColor(CommonUtils.getColor(R.color.color_999999));
            } else {
                tvVolume.setTextColor(CommonUtils.getColor(R.color.color_333333));
            }

        } else {
            // Domestic orders hide the international row and the volume row. They show goods type
            // and, when present, the customer remark.
            llGuo.setVisibility(View.GONE);
            if (TextUtils.equals("生鲜", orderDetailRes.getProductType())) {
                img_fresh.setBackgroundResource(R.mipmap.list_rb);
            } else {
                img_fresh.setBackgroundResource(R.mipmap.list_rb_gray);
            }
            tvGoodsType.setText("物品类型：" + CommonUtils.checkIsEmpty(orderDetailRes.getGoodsType()));
            rlVolume.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderDetailRes.getCustomerMessage())) {
                tvCustomerMessage.setVisibility(View.VISIBLE);
                tvCustomerMessage.setText("备注：" + CommonUtils.checkIsEmpty(orderDetailRes.getCustomerMessage()));
            } else {
                tvCustomerMessage.setVisibility(View.GONE);
            }
        }
        // Returns the remark to one line on every load, even if the "more" section was expanded.
        tvCustomerMessage.setSingleLine();
        // An existing print mark makes the field read-only with no pencil icon. An empty one
        // enables it and shows the edit pencil.
        if (!TextUtils.isEmpty(orderDetailRes.getPrintMark())) {
            tvThreeCode.setText(orderDetailRes.getPrintMark());
            tvThreeCode.setEnabled(false);
            tvThreeCode.setCompoundDrawables(null, null, null, null);
        } else {
            tvThreeCode.setEnabled(true);
            Drawable drawable = CommonUtils.getDrawable(R.mipmap.edit_pencil);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvThreeCode.setCompoundDrawables(null, null, drawable, null);
        }
        if (!TextUtils.isEmpty(orderDetailRes.getJiBao())) {
            tvPacked.setText(orderDetailRes.getJiBao());
            tvPacked.setEnabled(false);
            tvPacked.setCompoundDrawables(null, null, null, null);
        } else {
            tvPacked.setEnabled(true);
            Drawable drawable = CommonUtils.getDrawable(R.mipmap.edit_pencil);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPacked.setCompoundDrawables(null, null, drawable, null);
        }
        // An authorised sender hides the certification row and moves the order-number block up by
        // 8dp.
        if ("1".equals(orderDetailRes.getIsAuth())) {
            llCertification.setVisibility(View.GONE);
            CommonUtils.setMargins(llOrderNum, 0, DensityUtil.dp2px(8f), 0, 0);
        } else {
            llCertification.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals("2", orderDetailRes.getCheckImageStatus())) {
            tvCheck.setText("已验视");
        } else {
            tvCheck.setText("点击拍照");
        }
        tvOrderSource.setText("订单来源：" + CommonUtils.checkIsEmpty(orderDetailRes.getOrderSource()));


        // With a bill code, the row shows the waybill number with an arrow to tracking, locks the
        // bill-type picker and hides package count. Without one, it shows the pickup code instead.
        if (!TextUtils.isEmpty(orderDetailRes.getBillCode())) {
            tvBillCode.setText("运单号：");
            tvTakecode.setText("");
            tvTakecode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getBillCode())); //运单号

            rlChoseBillcodeType.setEnabled(false);
            if (TextUtils.equals("0", orderDetailRes.getBillCodeType())) {
                tvBillType.setText("从总部获取");
            } else {
                tvBillType.setText("");
            }
            tvBillType.setHintTextColor(CommonUtils.getColor(R.color.color_999999));

            Drawable right = CommonUtils.getDrawable(R.mipmap.arrow_right);
            right.setBounds(0, 0, right.getMinimumWidth(), DensityUtil.dp2px(8));
            DrawableCompat.setTint(right, ContextCompat.getColor(this, R.color.color_333333));
            tvTakecode.setCompoundDrawables(null, null, right, null);
            tvTakecode.setCompoundDrawablePadding(DensityUtil.dp2px(8f));

            //多包裹
            llPackageNum.setVisibility(View.GONE);
        } else {
            tvBillCode.setText("取件码：");
            // While a pickup code still has to be checked, the code is blanked so it cannot be
            // read off the screen.
            if (!OrderHelper.needCheckPickUpCode(orderDetailRes)) {
                tvTakecode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPrintCode()));
            } else {
                tvTakecode.setText("");
            }

            // Bill code type "0" fixes the source label and locks the picker. Any other type lets
            // the user choose.
            if (TextUtils.equals("0", orderDetailRes.getBillCodeType())) {
                rlChoseBillcodeType.setEnabled(false);
                tvBillType.setText("从总部获取");
            } else {
                rlChoseBillcodeType.setEnabled(true);
                tvBillType.setTextColor(CommonUtils.getColor(R.color.color_333333));
            }
            tvTakecode.setCompoundDrawables(null, null, null, null);
            if (TextUtils.equals("国际件", orderDetailRes.getProductType())) {
                llPackageNum.setVisibility(View.GONE);
            } else {
                llPackageNum.setVisibility(View.VISIBLE);
                // A new keyboard helper is created on each load for the package-count field. Focus
                // shows the keyboard and loss of focus hides it.
                InputKeyBoardLayout keyBoardLayout = new InputKeyBoardLayout(getContext());
                InputKeyBoard inputKeyBoard = keyBoardLayout.getKeyBoardView();
                keyBoardHelper = new KeyBoardHelper(inputKeyBoard, packageNum.getEditext());
                keyBoardHelper.hideKeyboard();
                packageNum.getEditext().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            keyBoardHelper.showKeyboard();
                            //输入包裹数量
                            keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
                                @Override
                                protected void onConfirmClick(String data) {
                                    keyBoardHelper.hideKeyboard();
                                    if (!TextUtils.isEmpty(data)) {
                                        // Clamps the package count to 1 to 20. Example: 25 becomes
                                        // 20 and 0 becomes 1. An empty entry warns and falls back
                                        // to 1.
                                        if (Integer.parseInt(data) > 20) {
                                            packageNum.getEditext().setText("20");
                                            return;
                                        }
                                        if (Integer.parseInt(data) < 1) {
                                            packageNum.getEditext().setText("1");
                                            return;
                                        }
                                        packageNum.getEditext().setText(data);
                                    } else {
                                        MyToastUtils.showWarnToast("请输入包裹数量");
                                        packageNum.getEditext().setText("1");
                                    }
                                    packageNum.getEditext().clearFocus();
                                }

                                // Cancel goes through the same validation as confirm, so the field
                                // never keeps an out-of-range or empty value.
                                @Override
                                protected void onCancelClick(String data) {
                                    onConfirmClick(data);
                                }

                            });
                        } else {
                            keyBoardHelper.hideKeyboard();

                        }


                    }
                });


            }
        }
        tvSenderName.setText(OrderHelper.setMaxLenth(orderDetailRes.getSendName()));
        tvSenderPhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getSendMobile()));
        tvSenderAddress.setText(CommonUtils.checkIsEmpty(OrderHelper.getDetailSenderAddress(orderDetailRes)));
        tvReceiverName.setText(OrderHelper.setMaxLenth(orderDetailRes.getRecName()));
        tvReceiverPhone.setText(CommonUtils.checkIsEmpty(orderDetailRes.getRecMobile()));
        tvReceiverAddress.setText(CommonUtils.checkIsEmpty(OrderHelper.getDetailReceiverAddress(orderDetailRes)));
        tvPayWay.setText("付款方式：" + CommonUtils.checkIsEmpty(orderDetailRes.getPayType()));
        // The monthly account number is shown only for the "月结" (monthly) pay type.
        if (!"月结".equals(CommonUtils.checkIsEmpty(orderDetailRes.getPayType()))) {
            tvMonthCustomer.setVisibility(View.GONE);
        } else {
            tvMonthCustomer.setVisibility(View.VISIBLE);
            tvMonthCustomer.setText("月结编号：" + CommonUtils.checkIsEmpty(orderDetailRes.getMonthCustomer()));
        }
        if (Double.parseDouble(orderDetailRes.getRewardPrice()) > 0) {
            tvReward.setText(orderDetailRes.getRewardPrice() + "元");
            llReward.setVisibility(View.VISIBLE);
        } else {
            llReward.setVisibility(View.GONE);
        }

        // An empty cash-on-delivery amount counts as 0, so the row is hidden.
        if (Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(orderDetailRes.getGoodsPayMent())) > 0) {
            llDai.setVisibility(View.VISIBLE);
            tvDai.setText("代收金额：" + orderDetailRes.getGoodsPayMent() + "元");
        } else {
            llDai.setVisibility(View.GONE);
        }

        // Weight and fee are reset from the server values on every load, which discards local
        // edits from the weight or fee dialogs.
        tvWeight.setText(OrderHelper.getWeight(orderDetailRes) + "(KG)");
        weight = OrderHelper.getWeight(orderDetailRes);
        tvFee.setText(OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes) + "(元)");
        fee = OrderHelper.getTranFeeOrEstimatePrice(orderDetailRes);

        // A completed order shows the reprint label and completion time and hides time editing.
        // Otherwise it shows the pickup window and allows changing it.
        if ("已完成".equals(orderDetailRes.getStatus())) {
            tvPrint.setText("原单重打");
            tvWeight.setTextColor(CommonUtils.getColor(R.color.color_999999));
            tvTime.setText("完成时间：" + TimeUtil.getStringByFormat(CommonUtils.checkIsEmpty(orderDetailRes.getBindBillCodeDate()), "MM-dd HH:mm"));
            tvModify.setVisibility(View.GONE);
        } else {
            tvModify.setVisibility(View.VISIBLE);
            tvPrint.setText("打印");
            tvWeight.setTextColor(CommonUtils.getColor(R.color.color_333333));
            setTakeTime(orderDetailRes.getFetchStartDate(), orderDetailRes.getFetchEndDate());
        }


        // Writes the print mark and packed values again, with CommonUtils.checkIsEmpty applied,
        // after the earlier editable-state block.
        tvThreeCode.setText(CommonUtils.checkIsEmpty(orderDetailRes.getPrintMark()));
        tvPacked.setText(CommonUtils.checkIsEmpty(orderDetailRes.getJiBao()));

        //是否可以修改运费
        if ("1".equals(orderDetailRes.getPayStatus())) {
            // A paid order ("1") locks fee editing and collection and greys out the button. When
            // unpaid, a pending pickup-code check changes the print label.
            rlFee.setEnabled(false);
            tvPayed.setVisibility(View.VISIBLE);
            llCollection.setEnabled(false);
            tvFee.setTextColor(CommonUtils.getColor(R.color.color_999999));
            llCollection.setBackgroundResource(R.color.color_cccccc);
            tvCollection.setText("已收款");
        } else {
            tvPayed.setVisibility(View.GONE);
            llCollection.setEnabled(true);
            tvFee.setTextColor(CommonUtils.getColor(R.color.color_333333));
            llCollection.setBackgroundResource(R.color.color_717171);
            tvCollection.setText("收款");
            if (OrderHelper.needCheckPickUpCode(orderDetailRes)) {
                tvPrint.setText("打印（取件码取件）");
            }
        }
        // Orders without the pay tag never need collection, so the payment hints are hidden
        // whatever the pay status. Weight is greyed only for orders that are not
        // OrderHelper.isKuaiShou.
        if (!orderDetailRes.isPayTag()) {
            tvPayed.setVisibility(View.GONE);
            tvCollection.setText("平台件无需收款");
            tvPayed.setVisibility(View.GONE);
            payParty.setVisibility(View.GONE);
            tvFee.setTextColor(CommonUtils.getColor(R.color.color_999999));
            if (!OrderHelper.isKuaiShou(orderDetailRes)) {
                tvWeight.setTextColor(CommonUtils.getColor(R.color.color_999999));
            }
        }

        // For OrderHelper.isKuaiShou orders this overrides the earlier collection text: "已支付"
        // (paid) when pay status is "1", otherwise a reminder that the user should pay on the
        // ordering platform.
        if (OrderHelper.isKuaiShou(orderDetailRes)) {
            tvCollection.setText("1".equals(orderDetailRes.getPayStatus())?"已支付":"提醒用户及时在下单平台付款");

        }
        // Orders without the print tag show "无需打单" (no print needed) and grey out the printer and
        // bill-type labels to match the disabled handlers.
        if (!orderDetailRes.isPrintTag()) {
            tvPrint.setText("无需打单");
            tvSelectPrint.setTextColor(CommonUtils.getColor(R.color.color_999999));
            tvSelectPrint.setHintTextColor(CommonUtils.getColor(R.color.color_999999));
            tvBillType.setHintTextColor(CommonUtils.getColor(R.color.color_999999));
            tvBillType.setTextColor(CommonUtils.getColor(R.color.color_999999));
        }
        handleProductInsureance(orderDetailRes);

    }

    /**
     * An order counts as insured only when the insurance fee is above 0 and a goods value is
     * present. The goods value is floored for display, so "199.9" shows as 199. Otherwise the
     * status label shows whether insurance can be added.
     */
    private void handleProductInsureance(OrderDetailRes orderDetailRes) {
        if (!TextUtils.isEmpty(orderDetailRes.getInsuranceFee()) && !TextUtils.isEmpty(orderDetailRes.getGoodsValue()) && Double.valueOf(orderDetailRes.getInsuranceFee()) > 0) {
            //已投保，汇总信息
            mLlOrderInsureTips.setVisibility(View.VISIBLE);
            mLlOrderInsureContent.setVisibility(View.VISIBLE);
            mTvOrderInsureStatus.setVisibility(View.GONE);
            int value = (int) Math.floor(Double.valueOf(orderDetailRes.getGoodsValue()));
            mTvInsureValue.setText(String.format("物品价值%s元", value));
            mTvInsureMoney.setText(String.format("保价费%s元", orderDetailRes.getInsuranceFee()));
        } else {
            //未投保
            mLlOrderInsureTips.setVisibility(View.GONE);
            mLlOrderInsureContent.setVisibility(View.GONE);
            mTvOrderInsureStatus.setVisibility(View.VISIBLE);
            // getCanInsurance may be null, and null is treated like false, which disables the
            // label and its tap.
            if (orderDetailRes.getCanInsurance() != null && orderDetailRes.getCanInsurance()) {
                mTvOrderInsureStatus.setText("可投保");
                mTvOrderInsureStatus.setTextColor(getResources().getColor(R.color.color_0077FF));
                mTvOrderInsureStatus.setEnabled(true);
            } else {
                mTvOrderInsureStatus.setText("不可投保");
                mTvOrderInsureStatus.setTextColor(getResources().getColor(R.color.color_999999));
                mTvOrderInsureStatus.setEnabled(false);
            }

        }
    }

    /**
     * 初始化获取支付状态
     *
     */
    private void initPayStatus() {
        // Pay status "0" shows unpaid with a hint and "1" shows paid with a link to the fee
        // details. "6", "7" and "8" all show refund. Any other value leaves these views as they
        // were.
        if (TextUtils.equals("0", orderDetailRes.getPayStatus())) {
            mTvPayStatus.setText("未支付");
            mTvPayStatus.setTextColor(getResources().getColor(R.color.color_ED0000));
            mIvPayStatus.setVisibility(View.GONE);
            mTvPayStatusDesc.setText("如已收款需点击下方收款修改状态");
            mTvPayStatusDesc.setTextColor(getResources().getColor(R.color.color_9FA3A6));
        } else if (TextUtils.equals("1", orderDetailRes.getPayStatus())) {
            mTvPayStatus.setText("已支付");
            mTvPayStatus.setTextColor(getResources().getColor(R.color.color_00AD45));
            mIvPayStatus.setVisibility(View.VISIBLE);
            mTvPayStatusDesc.setText("费用详情");
            mTvPayStatusDesc.setTextColor(getResources().getColor(R.color.color_FF6f00));
        } else if (TextUtils.equals("6", orderDetailRes.getPayStatus()) || TextUtils.equals("7", orderDetailRes.getPayStatus()) || TextUtils.equals("8", orderDetailRes.getPayStatus())) {
            mTvPayStatus.setText("退款");
            mTvPayStatus.setTextColor(getResources().getColor(R.color.color_ED0000));
            mIvPayStatus.setVisibility(View.GONE);
            mTvPayStatusDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Only take-order type "3" shows the box section. Box status "0" means waiting to be taken and
     * "2" or "3" mean waiting to be returned. For any other status the status row keeps its
     * previous visibility.
     */
    private void initBoxOrder() {
        if (orderDetailRes == null) {
            return;
        }
        if (TextUtils.equals("3", orderDetailRes.getTakeOrderType())) {
            mRlBoxAdress.setVisibility(View.VISIBLE);
            mTvBoxAdress.setText(OrderHelper.getBoxAdress(orderDetailRes));
            mTvBoxCode.setText("开箱码： " + CommonUtils.checkIsEmpty(orderDetailRes.getOpenCode()));
            mTvBoxInfo.setText("速递易柜机-" + CommonUtils.checkIsEmpty(orderDetailRes.getBoxCode()));
            if (TextUtils.equals("0", OrderHelper.getBoxOrderStatus(orderDetailRes))) {
                mLlBoxStatus.setVisibility(View.VISIBLE);
                mTvBoxStatus.setText("订单待取");
                mTvBoxMessage.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", OrderHelper.getBoxOrderStatus(orderDetailRes)) || TextUtils.equals("3", OrderHelper.getBoxOrderStatus(orderDetailRes))) {
                mLlBoxStatus.setVisibility(View.VISIBLE);
                mTvBoxStatus.setText("订单待退回");
                mTvBoxMessage.setVisibility(View.VISIBLE);
            }
        } else {
            mLlBoxStatus.setVisibility(View.GONE);
            mRlBoxAdress.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the label only when both times are present. It joins the start formatted as "MM-dd
     * HH:mm", a dash, and the end formatted with the pattern " -HH:mm".
     */
    private void setTakeTime(String startTime, String endTime) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            String startTimeStr = TimeUtil.getStringByFormat(startTime, "MM-dd HH:mm");
            String endTimeStr = TimeUtil.getStringByFormat(endTime, " -HH:mm");
            tvTime.setText("取件时间：" + CommonUtils.checkIsEmpty(startTimeStr) + "-" + CommonUtils.checkIsEmpty(endTimeStr));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the title to the order id on each start. An empty id is passed through
        // CommonUtils.checkIsEmpty.
        title.setTitle(CommonUtils.checkIsEmpty(orderId));
    }


    private void outOfDeliveryAreaAlarm() {
        // Shows the server's area-status description and asks whether to print anyway. Confirming
        // prints with the current fee and weight.
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, orderDetailRes.getDispAreaWorkStatusDescription() + "，是否打印？", "单号：" + orderDetailRes.getOrderId() + "请勿重复使用单号，15天无扫描轨迹，单号将自动回收至原单号。", false, "确认打印", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                clickPrint();
            }
        }, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * 获取选择提货时间
     */
    private void getOptionalTimeList() {
        // Asks the server for selectable pickup slots. A non-empty code with a non-empty list
        // opens the slot dialog, while an empty code or empty list falls back to the free
        // time-edit page.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orderId", orderId);
        Call call = ApiFactory.getApiService(HomeApi.class).getOptionalTimeList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<OptionalTimeRequestBean>() {
            @Override
            public void success(OptionalTimeRequestBean data) {
                if(data!=null) {
                    if (!TextUtils.isEmpty(data.getCode())) {
                        List<DateDialogBean> optionalTimeList = data.getOptionalTimeList();
                        if (optionalTimeList != null && optionalTimeList.size() > 0) {
                            ExpectPickUpDialog mTimeDialog = new ExpectPickUpDialog(OrdersDetailsActivity.this, optionalTimeList);
                            mTimeDialog.show();
                            mTimeDialog.setCurrentViewListener(new ExpectPickUpDialog.ICallbackViewListener() {
                                @Override
                                public void selectedItem(String dateValue, String startDate, String endDate) {
                                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                        // Appends ":00" to both the selected start and end before
                                        // sending, which adds seconds to the chosen times.
                                        updateFetchDateTwo(startDate + ":00", endDate + ":00");
                                    }
                                }
                            });
                        } else {
                            Router.getInstance().build("/sto/collect/time_edit").route(OrdersDetailsActivity.this, MODIFY_TIME, null);
                        }
                    } else {
                        Router.getInstance().build("/sto/collect/time_edit").route(OrdersDetailsActivity.this, MODIFY_TIME, null);
                    }
                }
            }
        });
    }
}
