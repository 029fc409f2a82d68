/*
 * Android screen that collects a sender, one receiver or a list of receivers, goods, payment,
 * insurance and package photos, then submits them as pickup orders and can go on to pre-printing
 * or printing. mSenderBook, mReceiverBook and receiverList hold the form state: text watchers
 * write user input into the books, while setSenderBook and setReceiverBook push a whole book back
 * into the views and ask for a new freight quote. isOneToOne is switched only through
 * refreshBottomList and decides three things: whether the single receiver form or the receiver
 * list is shown, which freight request runs, and how createOrders builds and handles its request.
 * Results from other screens arrive through onActivityResult or as bus events in eventMain, and
 * printing runs one second after a successful submit through the handler.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.RespSendOrdersBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyBoardListener;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.dialog.OrderCopyAndPasteDialog;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import java.util.ArrayList;
import java.util.List;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.PrinterType;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.HprtFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.bean.RespOrderDetailBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import java.util.WeakHashMap;
import retrofit2.Call;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.dialog.InputPriceDialog;
import com.cainiao.wireless.sdk.router.Router;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import java.util.UUID;
import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.RecognizeService;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;
import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import cn.jaldavo.android.base.StoPhotoActivity;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import java.util.Arrays;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;
import cn.jaldavo.sxz.core.bean.ReqCreateOrdersBean;
import cn.jaldavo.sxz.core.bean.RespCreateOrdersBean;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.ReqFreightListBean;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.TrailUploadTypeEnum;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * The activity keeps one mutable form state across many callbacks. init calls initView before
 * initData because initData, and the calls it makes, use views that initView looks up.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity {
    public static final String FORM_CHOOSE_GOODS = "choose_goods";
    /**
     * Upper bound on receivers. checkReceiverNum refuses another add once receiverList holds this
     * many, so with 200 rows the next add only shows a warning.
     */
    private static final int MAX = 200;
    /**
     * These values match the customerType strings that setSearchType stores in pop_type and
     * searchCustomerV2 sends: "1" searches senders and "2" searches receivers.
     */
    public static final String RECEIVER_TYPE = "2";
    public static final String SENDER_TYPE = "1";
    /**
     * Request codes for the OCR camera screen. onActivityResult uses them to decide whether the
     * recognized text fills the sender side or the receiver side.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC_SENDER = 107;
    private static final int REQUEST_CODE_ACCURATE_BASIC_RECEIVER = 108;
    /**
     * Request codes read back in onActivityResult: 109 returns the edited photo list, 110 the
     * insured values and 111 the chosen goods book.
     */
    public static final int FORM_SHOW_IMAGE_LIST = 109;
    public static final int FORM_SHOW_INSURED = 110;
    public static final int FORM_REQUEST_CHOOSE_GOODS = 111;
    public static final int REQUEST_CODE_PHOTO = 59;

    /**
     * Print helper produced by initPrint and later handed to OrderHelper.startPrintLast in
     * printWillNumber.
     */
    private StoPrinterHelper stoPrinterHelper;

    /**
     * Pixel height of 55dp, set in initData. The scroll listener uses it as the fade range of the
     * two headers, and twice this value as the point where the receiver list may scroll on its
     * own.
     */
    private int scrollerDistance;
    /**
     * One listener is shared by the weight field and the sender phone field. Each keyBoardHide
     * callback clears and nulls it, so the next focus or click installs a fresh one.
     */
    KeyBoardListener keyBoardListener;
    private RelativeLayout rl_title_one;
    /**
     * Top offset of the single-receiver block, measured after layout in initData. The receiver
     * name and phone fields scroll the page to this offset when tapped or focused.
     */
    private int top_distance;
    private LinearLayout ll_title_two;
    private ImageView iv_back_one;
    private ImageView iv_back_two;
    private EditText et_sender_name;
    private EditText et_sender_phone;
    private ClearEditTextLast et_sender_detail_address;
    private EditText et_receiver_name;
    private EditText et_receiver_phone;
    private ClearEditTextLast et_receiver_detail_address;
    private TextView tv_sender_provinceCityDistrict;
    private TextView tv_receiver_provinceCityDistrict;
    private ImageView iv_sender_location;
    private ImageView iv_receiver_location;
    private TextView tv_check_sender_provinceCityDistrict;
    private TextView tv_check_receiver_provinceCityDistrict;
    private TextView tv_exchange_info;
    private TextView tv_sender_paste_text;
    private ImageView iv_sender_camera;
    private ImageView iv_sender_voice;
    private TextView tv_receiver_paste_text;
    private ImageView iv_receiver_camera;
    private ImageView iv_receiver_voice;
    private TextView tv_add_receiver;
    private RelativeLayout rlPaidByShipper;
    private RelativeLayout rlMonthlyStatement;
    private RelativeLayout rlFreightCollect;
    private ImageView iconPaidByShipper;
    private ImageView iconMonthlyStatement;
    private ImageView iconFreightCollect;
    private RelativeLayout rl_sender_shi;
    private RelativeLayout rl_take_photo;
    private ImageView iv_show_photo;
    private TextView tv_photo_num;
    private TextView tv_excel;
    private TextView tv_sender_switch_name;
    private TextView tv_sender_switch_phone;
    private TextView tv_sender_switch_shi;
    private TextView tv_receiver_switch_name;
    private TextView tv_receiver_switch_phone;
    private LinearLayout ll_one_receiver;
    private LinearLayout ll_more_receiver;
    private LinearLayout ll_product_type;
    private LinearLayout ll_product_payment;
    private LinearLayout ll_product_insured;
    private TextView tv_more_info_one;
    private TextView tv_more_info_two;
    private TextView tv_rv_add_receiver;
    private RecyclerView rv_receiver;
    private TextView tv_choose;
    private TextView tv_insured;
    /**
     * Freight label written by getRemoteFee, getRemoteFeeMore, setWebsitePrice, calculateAllPrice,
     * the manual price dialog and the reset paths. Whichever of these writes last sets what the
     * user sees.
     */
    TextView tv_freight;
    private TextView tv_change_price;
    private EditText et_remarks;
    private EditText et_collection_money;
    private View view_customer;
    private LinearLayout ll_customer;
    private EditText et_customer_code;
    private TextView tv_customer;
    private TextView tv_submit;
    private TextView tv_pre_print;
    private TextView tv_submit_print;
    private TextView tv_insured_remind;
    /**
     * Weight input. It carries mWeightFilters, and its text watcher copies every change into
     * mReceiverBook and requests a new quote.
     */
    EditText mEtWeight;
    private NestedScrollView scrollView;
    private RecyclerView rv_pop;

    private TextView tv_type;

    private ImageView iv_close;
    private QMUIRoundLinearLayout ll_search;
    /**
     * "1" when the suggestion popup lists senders, "2" when it lists receivers. It picks which
     * book a tapped suggestion fills and is sent as customerType.
     */
    private String pop_type;

    private SmartRefreshLayout mRefreshLayout;

    public static final String PAYMODE_1 = "1"; // 寄付
    public static final String PAYMODE_2 = "2"; // 到付
    public static final String PAYMODE_3 = "3"; // 第三方付款 默认也是付款,只是付款人不同
    public static final String PAYMODE_4 = "4"; // 寄方统付

    /**
     * Request code for the real-name screen opened by doRealNameAuth. The result carries the
     * validated ID card code under "valididcardCode".
     */
    public static final int CREATE_ORDER_CODE = 49;

    /**
     * Request codes for the contact picker opened by readContacts and for the map picker, whose
     * result dealResultData applies to the matching side.
     */
    private static final int SYSTEM_ADDRESS_BOOK_SENDER = 1;
    private static final int SYSTEM_ADDRESS_BOOK_RECEIVER = 2;
    private static final int SELECT_MAP_ADDRESS_SENDER = 3;
    private static final int SELECT_MAP_ADDRESS_RECEIVER = 4;
    private static final int REQUEST_CODE_JUMP = 66;
    /**
     * Request codes under which the customer manager is opened in choose mode for the sender or
     * for a receiver.
     */
    public static final int CREATE_ORDER_SELECT_CUSTOMER = 50;
    public static final int CREATE_ORDER_SELECT_CUSTOMER_RECEIVER = 54;

    /**
     * Current payment choice: "1", "2" or "3". doPaymentType sets it and copies it into
     * mReceiverBook, and the insurance button opens only when it is "1".
     */
    private String mPayMode = PAYMODE_1;

    /**
     * Region levels last chosen for each side, handed to RegionChooseDialogNew for preselection.
     * setRegions fills them, and the book setters replace them with empty lists.
     */
    private List<RegionNew> mRegionListSender = new ArrayList<>();
    private List<RegionNew> mRegionListReceiver = new ArrayList<>();

    //服务器操作所用的bean，包括发件人和收件人
    private AddressBookReq addressBookReq = new AddressBookReq();
    /**
     * Adapter for the receiver rows. initRv builds it on the receiverList instance current at that
     * moment, so later updates change that same list with clear, add and addAll and then notify
     * the adapter.
     */
    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;
    //地址簿自定义类
    AddressBookReq mSenderBook = null;
    /**
     * Single-receiver book. Besides contact and address, it carries goods type, weight, pay mode,
     * customer code, insurance, collection money, notes, photo URLs and freight for the one-to-one
     * order.
     */
    AddressBookReq mReceiverBook = null;
    //多个收件人的列表
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();

    /**
     * Existing order to prefill. When it is non-empty, initData loads the order and
     * onWindowFocusChanged skips the clipboard prompt.
     */
    private String orderId = "";
    /**
     * Order id to print. dealOneToOneResult sets it, and the delayed handler message reads it.
     */
    private String printOrderId = "";

    //是否可以修改价格
    private boolean isCanChange = true;

    public OrderDetailRes orderDetailRes;

    private RespSendOrdersBean mRespSendOrdersBean = null;
    /**
     * True when the screen was opened with a shared receiver list. handleIntent then imports the
     * list, and the clipboard prompt is skipped.
     */
    private boolean booleanExtra;
    /**
     * True while the page has not scrolled past the fade threshold since it was last at the top.
     * refreshTitle shows the compact two-sided header only when this is false.
     */
    private boolean aBoolean = true;
    /**
     * Besides the layout, this flag selects getRemoteFee or getRemoteFeeList, the rules in
     * validate, and the request shape built in assembleRequestInfo.
     */
    private boolean isOneToOne = true; // 1对1, 默认

    /**
     * Set by refreshTitle when the compact header is on. The scroll listener fades the first
     * header only while this is true.
     */
    private boolean showSwitch = false;
    /**
     * Result of the last checkRealAuth for the sender. refreshTitle shows the header's real-name
     * prompt when this is false.
     */
    private boolean isShiName = true;
    /**
     * Makes onWindowFocusChanged install the clipboard listener only on the first focus gain.
     */
    private boolean isFirst = true;

    /**
     * URLs of uploaded package photos, in upload order. saveImgPath joins them into the receiver
     * book, and the add-photo button hides once three are present.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Freight total shown in tv_freight. getRemoteFee replaces it, getRemoteFeeMore adds to it,
     * and calculateAllPrice rebuilds it from the stored freights.
     */
    private double totalPrice = 0;

    /**
     * Start of the current ordering session. createOrders reports the seconds since this moment.
     * It is reset after a successful submit and when a repeat order starts.
     */
    private long startTime = System.currentTimeMillis();
    private CashierInputFilter filter = new CashierInputFilter(50, 2);
    private InputFilter[] mWeightFilters = new InputFilter[]{filter};
    /**
     * One-based page of the suggestion search. setSearchType and the field handlers reset it to 1,
     * and load-more increments it.
     */
    private int pageNum = 1;
    private String keyword = "";
    /**
     * Backing list handed to searchAdapter at construction. Page results either replace or extend
     * the adapter data.
     */
    private List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> searchAdapter;
    /**
     * Gate for opening the suggestion popup from the text watchers. The book setters clear it so
     * their own setText calls do not start a search; user focus or a click sets it again.
     */
    private boolean canShowPop = true;

    /**
     * Start time and tag passed in by the launching screen. saveBusinessLog runs only when the tag
     * is non-empty, and it measures the whole trail from this start.
     */
    public Long originalStartTime = 0L;
    public String signPersonTag = "";

    /**
     * Set when a submit button is pressed. saveBusinessLog reports the cost as the time from here
     * to the moment the log is written.
     */
    public Long uploadStartTime = 0L;

    /**
     * User read once, when the activity object is created. saveBusinessLog takes its code as the
     * employee code.
     */
    User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Set only by a successful OCR token request in initAccessToken. ocrRecognizeAddress refuses
     * to open the camera until it is true.
     */
    private boolean hasGotToken = false;
    /**
     * Coordinates taken from the last known location in located. They are passed to
     * OrderHelper.startPrintLast.
     */
    private String latitude;
    private String longitude;
    /**
     * Receivers whose orders failed in a batch. dealOneToMoreResult refills receiverList from this
     * list.
     */
    private List<AddressBookReq> tempAddress = new ArrayList<>();

    // 1001: 打印预运单号, 1002: 打印运单号
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity.
        // dealOneToOneResult posts 1001 for pre-print or 1002 for print with a one-second delay,
        // and the print methods run here when the message arrives.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001 && !TextUtils.isEmpty(printOrderId)) {
                printPreWillNumber(printOrderId);
            }
            if (msg.what == 1002 && !TextUtils.isEmpty(printOrderId)) {
                printWillNumber(printOrderId);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Extras are read before initView and initData because initData branches on orderId, and
        // handleIntent, called from initData, branches on booleanExtra.
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        orderId = bundleWarp.getString("orderId", "");
        booleanExtra = this.getIntent().getBooleanExtra("share_wei_xin", false);
        originalStartTime = this.getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = this.getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        // Views must be bound first. initData builds the receiver adapter on rv_receiver and
        // measures ll_one_receiver, and both come from initView.
        initView();
        initData();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The clipboard listener is installed at most once. It is installed only for a new order
        // that was not opened from a share list, and isFirst is cleared immediately so later focus
        // gains skip this block.
        if (hasFocus) {
            if (isFirst && TextUtils.isEmpty(orderId)&&!booleanExtra) {
                isFirst = false;
                ClipboardUtils.setCreateOrderClipboardListener(new ClipboardUtils.ICreateOrderClipboardListener() {
                    @Override
                    public void onClipboardSuccess(AddressBookReq addressBookReq) {
                        // A parsed clipboard address opens OrderCopyAndPasteDialog. Its result
                        // says which side the user picked, and showRepeatDialog applies the
                        // address after comparing it with the other side.
                        if (null != addressBookReq) {
                            OrderCopyAndPasteDialog orderCopyAndPasteDialog = new OrderCopyAndPasteDialog(CreateOrderActivityLast.this, addressBookReq);
                            orderCopyAndPasteDialog.showDialog();
                            orderCopyAndPasteDialog.setResultListener(new OrderCopyAndPasteDialog.ResultCallbackListener() {
                                @Override
                                public void onResult(boolean showSender) {
                                    showRepeatDialog(showSender, addressBookReq);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds every view field. initData, initRv and setListener all dereference these fields, so
     * this method must run first. The weight field gets its input filters here, and
     * initRefreshLayout runs last because it needs mRefreshLayout.
     */
    private void initView() {

        scrollView = findViewById(R.id.scrollview);
        rl_title_one = findViewById(R.id.rl_title_one);
        ll_title_two = findViewById(R.id.ll_title_two);
        iv_back_one = findViewById(R.id.iv_back_one);
        iv_back_two = findViewById(R.id.iv_back_two);
        et_sender_name = findViewById(R.id.et_sender_name);
        et_sender_phone = findViewById(R.id.et_sender_phone);
        et_sender_detail_address = findViewById(R.id.et_sender_detail_address);
        et_receiver_name = findViewById(R.id.et_receiver_name);
        et_receiver_phone = findViewById(R.id.et_receiver_phone);
        et_receiver_detail_address = findViewById(R.id.et_receiver_detail_address);
        tv_sender_provinceCityDistrict = findViewById(R.id.tv_sender_provinceCityDistrict);
        tv_receiver_provinceCityDistrict = findViewById(R.id.tv_receiver_provinceCityDistrict);
        iv_sender_location = findViewById(R.id.iv_sender_location);
        iv_receiver_location = findViewById(R.id.iv_receiver_location);
        tv_check_sender_provinceCityDistrict = findViewById(R.id.tv_check_sender_provinceCityDistrict);
        tv_check_receiver_provinceCityDistrict = findViewById(R.id.tv_check_receiver_provinceCityDistrict);
        tv_exchange_info = findViewById(R.id.tv_exchange_info);
        tv_sender_paste_text = findViewById(R.id.tv_sender_paste_text);
        iv_sender_camera = findViewById(R.id.iv_sender_camera);
        iv_sender_voice = findViewById(R.id.iv_sender_voice);
        tv_receiver_paste_text = findViewById(R.id.tv_receiver_paste_text);
        iv_receiver_camera = findViewById(R.id.iv_receiver_camera);
        iv_receiver_voice = findViewById(R.id.iv_receiver_voice);
        tv_add_receiver = findViewById(R.id.tv_add_receiver);
        rlPaidByShipper = findViewById(R.id.rlPaidByShipper);
        rlMonthlyStatement = findViewById(R.id.rlMonthlyStatement);
        rlFreightCollect = findViewById(R.id.rlFreightCollect);
        iconPaidByShipper = findViewById(R.id.iconPaidByShipper);
        iconMonthlyStatement = findViewById(R.id.iconMonthlyStatement);
        iconFreightCollect = findViewById(R.id.iconFreightCollect);
        rl_sender_shi = findViewById(R.id.rl_sender_shi);
        rl_take_photo = findViewById(R.id.rl_take_photo);
        iv_show_photo = findViewById(R.id.iv_show_photo);
        tv_photo_num = findViewById(R.id.tv_photo_num);
        tv_excel = findViewById(R.id.tv_excel);
        tv_sender_switch_name = findViewById(R.id.tv_sender_switch_name);
        tv_sender_switch_phone = findViewById(R.id.tv_sender_switch_phone);
        tv_sender_switch_shi = findViewById(R.id.tv_sender_switch_shi);
        tv_receiver_switch_name = findViewById(R.id.tv_receiver_switch_name);
        tv_receiver_switch_phone = findViewById(R.id.tv_receiver_switch_phone);
        ll_one_receiver = findViewById(R.id.ll_one_receiver);
        ll_more_receiver = findViewById(R.id.ll_more_receiver);
        ll_product_type = findViewById(R.id.ll_product_type);
        ll_product_payment = findViewById(R.id.ll_product_payment);
        ll_product_insured = findViewById(R.id.ll_product_insured);
        tv_more_info_one = findViewById(R.id.tv_more_info_one);
        tv_more_info_two = findViewById(R.id.tv_more_info_two);
        tv_rv_add_receiver = findViewById(R.id.tv_rv_add_receiver);
        rv_receiver = findViewById(R.id.rv_receiver);
        tv_choose = findViewById(R.id.tv_choose);
        tv_insured = findViewById(R.id.tv_insured);
        tv_freight = findViewById(R.id.tv_freight);
        tv_change_price = findViewById(R.id.tv_change_price);
        et_remarks = findViewById(R.id.et_remarks);
        et_collection_money = findViewById(R.id.et_collection_money);
        view_customer = findViewById(R.id.view_customer);
        ll_customer = findViewById(R.id.ll_customer);
        et_customer_code = findViewById(R.id.et_customer_code);
        tv_customer = findViewById(R.id.tv_customer);
        tv_submit = findViewById(R.id.tv_submit);
        tv_pre_print = findViewById(R.id.tv_pre_print);
        tv_submit_print = findViewById(R.id.tv_submit_print);
        tv_insured_remind = findViewById(R.id.tv_insured_remind);
        mEtWeight = findViewById(R.id.et_good_weight);
        mEtWeight.setFilters(mWeightFilters);
        ll_search = findViewById(R.id.ll_search);
        tv_type = findViewById(R.id.tv_type);
        iv_close = findViewById(R.id.iv_close);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        rv_pop = findViewById(R.id.rv);
        rv_pop.setLayoutManager(new LinearLayoutManager(this));
        rv_pop.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        // Suggestion rows show name, phone and address, with CommonUtils.checkIsEmpty applied to
        // each. Tapping a row converts the customer into a book, fills the side named by pop_type,
        // then hides the popup.
        searchAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_edit_tip_pop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                helper.itemView.setOnClickListener(view -> {
                    if ("1".equals(pop_type)) {
                        //填充发件人
                        AddressBookReq convert2Sender = CommonUtils.convert2Sender(item);
                        setSenderBook(convert2Sender);
                    } else {
                        //填充收件人
                        AddressBookReq convert2Receiver = CommonUtils.convert2Sender(item);
                        // In one-to-one mode, the current receiver book and the new one are passed
                        // to CommonUtils.saveOldData before setReceiverBook makes the new book
                        // mReceiverBook.
                        if (isOneToOne && mReceiverBook != null) {
                            CommonUtils.saveOldData(mReceiverBook, convert2Receiver);
                        }
                        setReceiverBook(convert2Receiver);
                    }
                    ll_search.setVisibility(View.GONE);
                });
            }
        };
        rv_pop.setAdapter(searchAdapter);

        // Pull-to-refresh restarts the search at page 1 and clears the no-more flag. Load-more
        // asks for the next page, which searchCustomerV2 appends to the rows.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                searchCustomerV2();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setNoMoreData(false);
                }
                searchCustomerV2();
            }
        });
    }

    private void initData() {
        //记录开始时间
        startTime = System.currentTimeMillis();
        // The OCR token request starts here. The camera buttons check hasGotToken through
        // checkTokenStatus before opening the camera.
        initAccessToken();
        //滚动时的滚动距离
        scrollerDistance = Utils.dip2px(this, 55);
        // A fresh list and empty books are created before located, initRv and handleIntent run.
        // located may call showRepeatDialog, which reads mReceiverBook, and initRv binds the
        // adapter to this exact list instance.
        receiverList = new ArrayList<>();
        mSenderBook = new AddressBookReq();
        mReceiverBook = new AddressBookReq();
        located();

        // initRv must come after the receiverList assignment above and before handleIntent, which
        // updates the list through mAdapter.
        initRv();
        registerPrinter();
        initPrint();

        // With an order id, the existing order's sender and receiver are fetched. They replace the
        // empty books when the response arrives.
        if (!TextUtils.isEmpty(orderId)) {
            getBasicOrderInfo();
        }
        if (ll_one_receiver != null) {
            // getTop reports the real position only after layout, so the measurement is posted to
            // run once the view has been laid out.
            ll_one_receiver.post(new Runnable() {
                @Override
                public void run() {
                    top_distance = ll_one_receiver.getTop();
                }
            });
        }
        // Runs last so that the adapter and the books it updates already exist.
        handleIntent();
    }

    /**
     * 处理一键下单传递进来的参数
     */
    private void handleIntent() {
        // One shared entry is merged into the existing receiver book and shown in single mode.
        // Several entries replace receiverList, switch to list mode and fetch quotes for all rows.
        // Above ten rows the list gets a fixed height and scrolls inside the page.
        if (booleanExtra) {
            ArrayList<AddressBookReq> shareList = this.getIntent().getParcelableArrayListExtra("share_wei_xin_circle");
            if (shareList != null && shareList != null && shareList.size() > 0 && receiverList != null && mAdapter != null) {
                //如果只有一个，替换收件人页面
                int size = shareList.size();
                if (size == 1) {
                    AddressBookReq share_wei_xin_circle = shareList.get(0);
                    // CommonUtils.replaceOldData receives the current book and the shared entry.
                    // The current book instance is what doPaymentType and setReceiverBook receive
                    // afterwards.
                    if (mReceiverBook != null && share_wei_xin_circle != null) {
                        //mReceiverBook 包含了图片的path
                        CommonUtils.replaceOldData(mReceiverBook, share_wei_xin_circle);
                    }
                    //切换支付方式
                    doPaymentType(mReceiverBook.getPayMode());
                    //填入数据
                    setReceiverBook(mReceiverBook);
                    //刷新文字
                    refreshBottomList(true);
                } else {
                    // The whole list is replaced, so receivers added earlier on this screen are
                    // dropped.
                    receiverList.clear();
                    receiverList.addAll(shareList);
                    if (receiverList.size() > 1) {
                        refreshBottomList(false);
                        //获取多运单的运费
                        getRemoteFeeList();
                        // 不能修改价格
                        tv_change_price.setVisibility(View.GONE);
                    }
                    if (receiverList.size() > 10) {
                        //超过10个的时候，重新指定高度
                        setRvHeight();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    private void searchCustomerV2(){
        // A first-page search clears the no-more flag, so load-more works again for the new
        // keyword.
        if(pageNum == 1){
            if(mRefreshLayout!=null){
                mRefreshLayout.setNoMoreData(false);
            }
        }
        // Request keys: keyword, one-based pageNum, a page size of 20, and customerType from
        // pop_type ("1" for senders, "2" for receivers).
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", 20);
        requestParams.put("customerType", pop_type);
        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(requestParams));
        // On success the popup shows when rows exist. Page 1 replaces the adapter data and later
        // pages append, so page 2 adds rows 21 to 40. hasNextPage decides between ending load-more
        // normally and marking no more data. A missing list clears the rows only on page 1.
        HttpManager.getInstance().execute(call, "searchCustomerV2", new StoResultCallBack<CommonCustomerRes>(null) {
            @Override
            public void success(CommonCustomerRes res) {
                mRefreshLayout.finishRefresh();
                if (res != null && res.getList()  != null && searchAdapter != null) {
                    if(res.getList().size()>0 || ll_search == null){
                        ll_search.setVisibility(View.VISIBLE);
                    }else{
                        ll_search.setVisibility(View.GONE);
                    }
                    if (pageNum == 1) {
                        searchAdapter.setNewData(res.getList());
                    } else {
                        searchAdapter.addData(res.getList());
                    }
                    if(res.isHasNextPage()){
                        mRefreshLayout.finishLoadMore();
                    }else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if(pageNum == 1){
                        if(searchAdapter != null ) {
                            searchAdapter.setNewData(new ArrayList<CommonCustomerRes.CommonCustomer>());
                        }
                    }
                }
            }

            // Both failure overloads stop the load-more and refresh spinners, so the popup does
            // not stay in its loading state.
            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

            }
        });
    }


    /**
     * 获取订单详情
     */
    private void getBasicOrderInfo() {
        // Loads the order by orderId behind a loading dialog and converts it into a sender book
        // and a receiver book. Each setter refills its views and asks for a new freight quote.
        Call basicOrderInfo = ApiFactory.getApiService(BusinessApi.class).getBasicOrderInfo(orderId);
        HttpManager.getInstance().execute(basicOrderInfo, getRequestId(), new StoResultCallBack<RespOrderDetailBean>(new CommonLoadingDialog(this)) {

            @Override
            public void success(RespOrderDetailBean resp) {
                if (null==resp) return;
                AddressBookReq book = CommonUtils.convert2Sender(resp);
                setSenderBook(book);
                AddressBookReq receiverBook = CommonUtils.convert2ReceiverLast(resp);
                setReceiverBook(receiverBook);

            }
        });


    }


    /**
     * Registers each supported Bluetooth printer name with a factory and a printer type in the
     * BluetoothPrinterManager singleton. Each factory builds a new central manager when called.
     * HM-A300 and HM-Z3 reuse the HMA350 type. The three QR models registered next share
     * QrFactory. QR-488 and QR-588 share QRDeskFactory and one type.
     */
    private void registerPrinter() {

        //接入蓝牙打印
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A350", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A300", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-Z3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new HprtFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, PrinterType.HMA350);
        BluetoothPrinterManager.getInstance().registerPrinter("KM", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new KmFactory().createBluetoothCentralManager();
            }
        }, PrinterType.KM300);

        BluetoothPrinterManager.getInstance().registerPrinter("QR-386A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR386);

        BluetoothPrinterManager.getInstance().registerPrinter("QR380A", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR380);
        
        //注册QR-365打印机
        BluetoothPrinterManager.getInstance().registerPrinter("QR-365", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QrFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR365);

        // 注册CS打印机
        BluetoothPrinterManager.getInstance().registerPrinter("CC3", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new CSPrintFactory(CreateOrderActivityLast.this).createBluetoothCentralManager();
            }
        }, PrinterType.ZICOCC3);

        // 其他条码纸打印机
        BluetoothPrinterManager.getInstance().registerPrinter("QR-488", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR488_588);
        BluetoothPrinterManager.getInstance().registerPrinter("QR-588", new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return new QRDeskFactory().createBluetoothCentralManager();
            }
        }, PrinterType.QR488_588);
    }



    /**
     * PrintUtils.getPrintType returns the helper that printWillNumber later passes on. The cloud
     * and Bluetooth callbacks do nothing here, so only the returned helper matters.
     */
    private void initPrint() {
        stoPrinterHelper = PrintUtils.getPrintType(this, new PrintUtils.PrintTypeListener() {
            @Override
            public void clouderPrinter() {
                // 切云打印
            }

            @Override
            public void bluetoothPrinter(String type) {
                // 蓝牙打印
            }
        });
    }

    /**
     * Binds receiver rows for list mode. Each row shows its number from 1, name, phone, address,
     * goods, weight and freight. A field is colored red when it is missing or fails the checks
     * below, and the edit and delete icons act on that row.
     */
    private void initRv() {
        //收件人列表
        rv_receiver.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<AddressBookReq, BaseViewHolder>(R.layout.item_create_order_more, receiverList) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBookReq item) {
                // The divider is hidden only when the position is the last index of receiverList,
                // so that list must be this adapter's data. With 3 receivers, row 2 has no line.
                int position = helper.getLayoutPosition();
                if (position == receiverList.size() - 1) {
                    helper.setVisible(R.id.decoration_line, false);
                } else {
                    helper.setVisible(R.id.decoration_line, true);
                }
                helper.setText(R.id.tv_rv_num, (position + 1) + "");
                // A missing name shows "--", and a name over 16 characters keeps its text; both
                // are drawn red. A 17-character name, for example, appears in full but in red.
                if (TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.tv_rv_name, "--");
                    helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#E11E03"));
                } else if (item.getName().length() > 16) {
                    helper.setText(R.id.tv_rv_name, item.getName());
                    helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#E11E03"));
                } else {
                    helper.setText(R.id.tv_rv_name, CommonUtils.checkIsEmpty(item.getName()));
                    helper.setTextColor(R.id.tv_rv_name, Color.parseColor("#1f1f1f"));
                }
                // The phone follows the same rule: empty shows "--", more than 16 characters is
                // drawn red, and anything else is gray.
                if (TextUtils.isEmpty(item.getPhone())) {
                    helper.setText(R.id.tv_rv_phone, "--");
                    helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#E11E03"));
                } else if (item.getPhone().length() > 16) {
                    helper.setText(R.id.tv_rv_phone, item.getPhone());
                    helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#E11E03"));
                } else {
                    helper.setText(R.id.tv_rv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                    helper.setTextColor(R.id.tv_rv_phone, Color.parseColor("#707070"));
                }
                if (TextUtils.isEmpty(item.getAddressInformation())) {
                    helper.setText(R.id.tv_rv_address, "--");
                    helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#E11E03"));
                } else {
                    // A non-empty address is shown as the region string plus the detail. Its color
                    // follows getAddressInformationComplete: red when that reports incomplete.
                    if (!item.getAddressInformationComplete()) {
                        helper.setText(R.id.tv_rv_address, CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaSymbol(item)) + CommonUtils.checkIsEmpty(item.getAddress()));
                        helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#E11E03"));
                    } else {
                        helper.setText(R.id.tv_rv_address, CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaSymbol(item)) + CommonUtils.checkIsEmpty(item.getAddress()));
                        helper.setTextColor(R.id.tv_rv_address, Color.parseColor("#707070"));
                    }

                }
                helper.setText(R.id.tv_rv_product, CommonUtils.checkIsEmpty(item.getGoodsTypeName()) + "/" + CommonUtils.checkIsEmpty(item.getWeight()) + "kg/");
                // A receiver with no stored freight shows the estimate placeholder in red until a
                // quote is written into it.
                if (TextUtils.isEmpty(item.getFreight())) {
                    helper.setText(R.id.tv_rv_price, "预估运费");
                    helper.setTextColor(R.id.tv_rv_price, Color.parseColor("#E11E03"));
                } else {
                    helper.setText(R.id.tv_rv_price, CommonUtils.checkIsEmpty(item.getFreight()) + "元");
                    helper.setTextColor(R.id.tv_rv_price, Color.parseColor("#707070"));
                }
                // Pay mode "2" needs a customer code. Without one the row shows the code
                // placeholder in red; with one it shows "/" followed by the code.
                if ("2".equals(item.getPayMode())) {
                    if (TextUtils.isEmpty(item.getCustomerCode())) {
                        helper.setText(R.id.tv_rv_yue, "/月结编码");
                        helper.setTextColor(R.id.tv_rv_yue, Color.parseColor("#E11E03"));
                    } else {
                        helper.setText(R.id.tv_rv_yue, "/" + item.getCustomerCode());
                        helper.setTextColor(R.id.tv_rv_yue, Color.parseColor("#707070"));
                    }
                } else {
                    helper.setText(R.id.tv_rv_yue, "");
                }
                // The edit icon opens the receiver list screen with the sender, the row position
                // captured when the row was bound, and the whole receiver list.
                helper.getView(R.id.iv_rv_edit).setOnClickListener(v -> {
                    Router.getInstance().build("/sto/order/receiver_list")
                            .paramParcelable("SenderInfo", mSenderBook)
                            .paramInt("ReceiverInfoTitle", position)
                            .paramParcelableArrayList("ReceiverInfoData", receiverList).route();
                });
                // Deletion asks for confirmation first. dealDeleteReceiver then removes the entry
                // and refreshes the counts and totals.
                helper.getView(R.id.iv_rv_delete).setOnClickListener(v -> {
                    CommonAlertDialogUtils.showCommonAlertDialog(CreateOrderActivityLast.this, "确定删除这条收件人吗？", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dealDeleteReceiver(item);
                        }
                    });
                });
            }
        };

        rv_receiver.setAdapter(mAdapter);
    }


    private void setRvHeight() {
        // Fixes the list at 400dp and turns off its nested scrolling. The page scroll listener
        // turns nested scrolling back on past twice scrollerDistance.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_receiver.getLayoutParams();
        layoutParams.height = Utils.dip2px(getApplicationContext(), 400);// 只能设置内部rv高度
        rv_receiver.setLayoutParams(layoutParams);
        rv_receiver.setNestedScrollingEnabled(false);
    }



    /**
     * 删除收件人
     *
     * @param addressBookReq
     */
    final void dealDeleteReceiver(AddressBookReq addressBookReq) {
        // Removal uses equality on AddressBookReq. If the entry is not found, the list, count and
        // title stay as they were, but the mode check below still runs.
        if (receiverList != null && receiverList.contains(addressBookReq) && mAdapter != null) {
            receiverList.remove(addressBookReq);
            mAdapter.notifyDataSetChanged();
            tv_more_info_one.setText(SpannableBuilder.create(getContext()).append("共有", R.dimen.sp_12, R.color.color_707070).
                    append(receiverList.size() + "", R.dimen.sp_12, R.color.color_ED0000).append("条收件信息", R.dimen.sp_12, R.color.color_707070).build());

            refreshRvTitle();
        }
        // With exactly one receiver left, the screen returns to single mode with that receiver in
        // the form, and the manual price button comes back. Otherwise the total is rebuilt from
        // the stored freights: deleting the row priced 10 from rows priced 10, 12 and 8 leaves 20.
        // With no rows left, calculateAllPrice uses mReceiverBook's freight.
        if (receiverList.size() == 1) {
            setReceiverBook(receiverList.get(0));
            refreshBottomList(true);
            tv_change_price.setVisibility(View.VISIBLE);
        } else {
            tv_change_price.setVisibility(View.GONE);
            calculateAllPrice();
        }

    }


    /**
     * 刷新右上标题信息(待补充数)
     */
    private void refreshRvTitle() {
        // completeNum counts rows whose getComplete is false. For five rows with two incomplete,
        // the label shows 2; with none, the label is hidden.
        if(receiverList != null) {
            int completeNum = 0;
            for (int i = 0; i < receiverList.size(); i++) {
                if(!receiverList.get(i).getComplete()){
                    completeNum ++;
                }
            }

            if(completeNum != 0){
                tv_more_info_two.setVisibility(View.VISIBLE);
                tv_more_info_two.setText(SpannableBuilder.create(getContext()).append("其中", R.dimen.sp_12, R.color.color_707070).
                        append(completeNum + "", R.dimen.sp_12, R.color.color_ED0000).append("条待完善", R.dimen.sp_12, R.color.color_707070).build());
            }else{
                tv_more_info_two.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setListener() {
        super.setListener();

        //点击关闭POP
        iv_close.setOnClickListener(view -> ll_search.setVisibility(View.GONE));

        //称重
        mEtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, a keyboard listener waits for the keyboard to close and then repairs
                // the weight. Empty text, a lone "." or a value that parses to zero becomes "1" in
                // both the field and the book, so "0.0" turns into "1". The listener then detaches
                // itself.
                if (hasFocus) {
                    if (keyBoardListener == null) {
                        keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
                    }
                    keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(int height) {
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            if (mReceiverBook != null) {
                                if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                                    mEtWeight.setText("1");
                                    mReceiverBook.setWeight("1");
                                    MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                } else if (".".equals(mEtWeight.getText().toString()) || Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                                    mEtWeight.setText("1");
                                    mReceiverBook.setWeight("1");
                                    MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                }
                            }
                            if (keyBoardListener != null) {
                                keyBoardListener.setListener(null);
                                keyBoardListener = null;
                            }
                        }
                    });
                }
            }
        });
        // A click always drops any pending keyboard listener and installs a new one, so at most
        // one weight check waits at a time. The check is the same as the one on focus.
        mEtWeight.setOnClickListener(v -> {
            if (keyBoardListener != null) {
                keyBoardListener.setListener(null);
                keyBoardListener = null;
            }
            if (keyBoardListener == null) {
                keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
            }
            keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    if (mReceiverBook != null) {
                        if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                            mEtWeight.setText("1");
                            mReceiverBook.setWeight("1");
                            MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                        } else if (".".equals(mEtWeight.getText().toString()) || Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                            mEtWeight.setText("1");
                            mReceiverBook.setWeight("1");
                            MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                        }
                    }

                    if (keyBoardListener != null) {
                        keyBoardListener.setListener(null);
                        keyBoardListener = null;
                    }
                }
            });
        });
        //称重
        mEtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is written to mReceiverBook and triggers a single-pair freight
                // request. This includes setText calls from code, such as the "1" repair or
                // refreshBottomContent.
                if (mReceiverBook != null) {
                    mReceiverBook.setWeight(mEtWeight.getText().toString());
                    getRemoteFee();
                }

            }
        });


        // The three submit buttons pass "1" for the result page, "2" for pre-print and "3" for
        // print. isFastClick drops a quick repeated tap before a second request starts.
        // uploadStartTime marks the start time for saveBusinessLog.
        tv_submit.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            uploadStartTime = System.currentTimeMillis();
            createOrders("1");
        });

        tv_pre_print.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            uploadStartTime = System.currentTimeMillis();
            createOrders("2");
        });

        tv_submit_print.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            uploadStartTime = System.currentTimeMillis();
            createOrders("3");
        });


        iv_back_one.setOnClickListener( v -> finish());
        iv_back_two.setOnClickListener( v -> finish());

        tv_excel.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/order/excel_import_last").route();
            StatisticUtils.clickStatistic("create_order_excel_import");
        });

        //电子协议
        tv_customer.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The protocol screen opens with request code 59. For that code, onActivityResult
            // reads a ProtocolCustomer and copies its customer code into the field and the
            // receiver book.
            Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), 59, null);
        });


        // Keeps mReceiverBook's customer code in step with the field. setCustomer and the code 59
        // result also set this text, and those writes pass through here too.
        et_customer_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mReceiverBook.setCustomerCode(et_customer_code.getText().toString());
            }
        });

        // The receiver list may scroll on its own only past twice scrollerDistance, which is 330px
        // when 55dp is 165px at density 3. Header fading runs only in single mode.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (rv_receiver != null) {
                    if (scrollY > scrollerDistance * 2) {
                        //上一个item的距离*2,添加收件人能滑动，否则ScrollView能滑动
                        rv_receiver.setNestedScrollingEnabled(true);
                    } else {
                        rv_receiver.setNestedScrollingEnabled(false);
                    }
                }
                if (!isOneToOne) {
                    return;
                }
                // aBoolean turns false once the page passes scrollerDistance and becomes true
                // again only at 0. While it is true, the first header fades, but only if the
                // compact header is active: at 50px of 165 its alpha is (165-50)/165, about 0.70.
                // Below the threshold after that, the second header fades in (100/165 is about
                // 0.61); beyond the threshold it is opaque.
                if (scrollY < scrollerDistance && aBoolean) {
                    aBoolean = true;
                    refreshTitle();
                    if (!showSwitch) {//不显示，就不需要显示渐变效果
                        return;
                    }
                    rl_title_one.setAlpha((float) (scrollerDistance - scrollY) / scrollerDistance);
                } else if (scrollY == 0) {
                    aBoolean = true;
                    refreshTitle();
                    rl_title_one.setAlpha(1.0f);
                } else if (scrollY < scrollerDistance) {
                    aBoolean = false;
                    refreshTitle();
                    ll_title_two.setAlpha((float) (scrollY) / scrollerDistance);
                } else {
                    aBoolean = false;
                    refreshTitle();
                    ll_title_two.setAlpha(1.0f);
                }
            }
        });

        // Location permission is requested first. Only then does the map picker open, and its
        // result reaches dealResultData for the side given by the request code.
        iv_sender_location.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            checkAndReqPermission(
                    permission -> Router.getInstance().build("/sto/select/location_last").route(CreateOrderActivityLast.this, SELECT_MAP_ADDRESS_SENDER, null),
                    "请开启定位权限!",
                    "android.permission.ACCESS_COARSE_LOCATION"
            );
        });
        iv_receiver_location.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            checkAndReqPermission(
                    permission -> Router.getInstance().build("/sto/select/location_last").route(CreateOrderActivityLast.this, SELECT_MAP_ADDRESS_RECEIVER, null),
                    "请开启定位权限!",
                    "android.permission.ACCESS_COARSE_LOCATION"
            );
        });

        //寄件省市区
        tv_check_sender_provinceCityDistrict.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Opens the region dialog preselected with the sender's stored levels. The chosen
            // levels go through setRegions.
            showRegionChooseDialog(true);
        });
        //收件省市区
        tv_check_receiver_provinceCityDistrict.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            showRegionChooseDialog(false);
        });

        tv_exchange_info.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // canShowPop is cleared so that the setText calls inside doSwitchAddress do not open
            // the suggestion popup. doSwitchAddress sets it again when it runs to completion.
            canShowPop = false;
            doSwitchAddress();
        });

        tv_add_receiver.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Multi-receiver entry is allowed only when the current receiver is complete.
            // receiverList is reset to hold just that receiver, so receivers appended later in
            // eventMain come after it.
            if (mReceiverBook != null && mReceiverBook.getInformationComplete()) {
                if (receiverList == null) {
                    receiverList = new ArrayList<>();
                } else {
                    receiverList.clear();
                }
                receiverList.add(mReceiverBook);
                StatisticService.click("btn_x_add_receiver", null);
                Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver").route();
            } else {
                MyToastUtils.showInfoToast("请补全收件人信息");
            }
        });


        //  寄件姓名 回调
        et_sender_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the sender name searches senders by the current text, even when the
                // text is empty.
                if (hasFocus) {
                    canShowPop = true;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
                }
            }
        });
        // Tapping an already focused field produces no focus change, so the click handler resets
        // paging and repeats the search.
        et_sender_name.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
        });
        et_sender_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed names go straight into mSenderBook. The header mirror is refreshed, and
                // senders are searched by the name when canShowPop allows it.
                if (mSenderBook != null) {
                    mSenderBook.setName(et_sender_name.getText().toString());
                }
                refreshTitle();

                if (canShowPop) {
                    setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
                }
            }
        });

        //寄件电话 回调
        et_sender_phone.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            // Phone search starts at four characters: for "138" the popup is hidden, and for
            // "1380" senders are searched.
            if (!TextUtils.isEmpty(et_sender_phone.getText().toString()) && et_sender_phone.getText().toString().length() >= 4) {
                setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
            } else {
                ll_search.setVisibility(View.GONE);
            }
        });

        et_sender_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    canShowPop = true;
                    // The same four-character rule applies on focus. A keyboard listener is then
                    // installed that runs a real-name lookup on the phone once the keyboard
                    // closes.
                    if (TextUtils.isEmpty(et_sender_phone.getText().toString()) || et_sender_phone.getText().toString().length() < 4) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
                    }
                    // 点击寄件人的电话后，只对键盘落下的动作做监听就好
                    if (keyBoardListener == null) {
                        keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
                    }
                    keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(int height) {
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            checkRealAuth(et_sender_phone.getText().toString());
                            if (keyBoardListener != null) {
                                keyBoardListener.setListener(null);
                                keyBoardListener = null;
                            }
                        }
                    });
                }
            }
        });

        //寄件电话 回调
        et_sender_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSenderBook != null) {
                    mSenderBook.setPhone(et_sender_phone.getText().toString());
                }
                // An 11-character phone triggers the real-name lookup immediately. Closing the
                // keyboard runs it again through the focus listener.
                if (!TextUtils.isEmpty(et_sender_phone.getText().toString()) && et_sender_phone.getText().toString().length() == 11) {
                    checkRealAuth(et_sender_phone.getText().toString());
                }
                refreshTitle();
                if (TextUtils.isEmpty(et_sender_phone.getText().toString()) || et_sender_phone.getText().toString().length() < 4) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    if (canShowPop) {
                        setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
                    }
                }

            }
        });

        //寄件地址 回调
        et_sender_detail_address.setIOnFocusChangeListener(new ClearEditTextLast.IOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Leaving the detail address field re-runs the delivery-area check with the
                // current sender and receiver books.
                if (!hasFocus) {
                    //失去焦点
                    checkOutOfDeliveryArea();
                }
            }
        });
        //收件地址 回调
        et_receiver_detail_address.setIOnFocusChangeListener(new ClearEditTextLast.IOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点
                    checkOutOfDeliveryArea();
                }
            }
        });
        //寄件地址 回调
        et_sender_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSenderBook != null) {
                    mSenderBook.setAddress(et_sender_detail_address.getText().toString());
                }
            }
        });


        //收件姓名 回调
        et_receiver_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the receiver name scrolls the page to the single-receiver block
                    // measured in initData, then searches receivers by the name.
                    if (scrollView != null) {
                        scrollView.scrollTo(0, top_distance);
                    }
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });
        // 点击收件人姓名时显示下拉框
        et_receiver_name.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
            if (scrollView != null) {
                scrollView.scrollTo(0, top_distance);
            }
        });
        //收件姓名 回调
        et_receiver_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setName(et_receiver_name.getText().toString());
                }
                // pageNum is reset, so a changed name always searches from page 1.
                pageNum = 1;
                refreshTitle();
                if (canShowPop) {
                    setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });

        //收件电话 回调
        et_receiver_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (scrollView != null) {
                        scrollView.scrollTo(0, top_distance);
                    }
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    // Receiver phones follow the same four-character search rule as sender phones.
                    if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                    }
                }
            }
        });
        // 点击收件人电话时显示下拉框
        et_receiver_phone.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                ll_search.setVisibility(View.GONE);
            } else {
                setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
            }
            if (scrollView != null) {
                scrollView.scrollTo(0, top_distance);
            }
        });
        //收件电话 回调
        et_receiver_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Receiver phone edits update the book and the header. Unlike sender phones, they
                // start no real-name lookup.
                if (mReceiverBook != null) {
                    mReceiverBook.setPhone(et_receiver_phone.getText().toString());
                }
                refreshTitle();
                if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    if (canShowPop) {
                        setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                    }
                }
            }
        });


        //收件地址 回调
        et_receiver_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setAddress(et_receiver_detail_address.getText().toString());
                }
            }
        });

        //寄件贴字
        tv_sender_paste_text.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Pasting needs clipboard text. The text goes to the add screen tagged "china_sender";
            // the receiver button sends the same route tagged "china_receiver_smart".
            if (TextUtils.isEmpty(CommonUtils.getClipContent())) {
                MyToastUtils.showShortToast("暂无复制内容");
                return;
            }
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_sender").paramString("from_content", CommonUtils.getClipContent()).route();
        });

        //智能识别(寄件人)
        iv_sender_camera.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // ocrRecognizeAddress checks the OCR token and opens the camera. The capture comes
            // back under the sender request code.
            ocrRecognizeAddress(true);
        });

        //点击语音
        iv_sender_voice.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // getVoiceRecogToken calls back only when a cached token is still valid or a new one
            // has been stored, so a failed token request opens no dialog. The recognized text
            // takes the same route to the add screen as pasted text.
            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String data) {
                    // Voice input needs RECORD_AUDIO, so permission is requested first.
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            if (ContextUtil.isFinishing(CreateOrderActivityLast.this)) {
                                return;
                            }
                            AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                            audioSearchDialog.setAudioType(true);
                            audioSearchDialog.setHintContent("正在仔细聆听，请依次读出姓名、电话、省市区、详细地址");
                            audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                @Override
                                public void onComplete(String content) {
                                    Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                            .paramString("from", "china_sender")
                                            .paramString("from_content", content)
                                            .route();
                                }
                            });
                        }
                    }, "请给与录音权限", "android.permission.RECORD_AUDIO");
                }
            });
        });


        //智能贴字收件人
        tv_receiver_paste_text.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(CommonUtils.getClipContent())) {
                MyToastUtils.showShortToast("暂无复制内容");
                return;
            }
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver_smart").paramString("from_content", CommonUtils.getClipContent()).route();
        });

        //智能识别(收件人)
        iv_receiver_camera.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ocrRecognizeAddress(false);
        });

        //点击语音
        iv_receiver_voice.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String data) {
                    // Voice input needs RECORD_AUDIO, so permission is requested first.
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            if (ContextUtil.isFinishing(CreateOrderActivityLast.this)) {
                                return;
                            }
                            AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                            audioSearchDialog.setAudioType(true);
                            audioSearchDialog.setHintContent("正在仔细聆听，请依次读出姓名、电话、省市区、详细地址");
                            audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                @Override
                                public void onComplete(String content) {
                                    Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                            .paramString("from", "china_receiver_smart")
                                            .paramString("from_content", content)
                                            .route();
                                }
                            });
                        }
                    }, "请给与录音权限", "android.permission.RECORD_AUDIO");
                }
            });
        });


        //点击勾选货物属性
        tv_choose.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The goods screen receives mReceiverBook and returns an edited book under
            // FORM_REQUEST_CHOOSE_GOODS, which then replaces the receiver book.
            Router.getInstance().build("/sto/order/product_info").paramParcelable("choose_goods", mReceiverBook).route(this, FORM_REQUEST_CHOOSE_GOODS, null);
        });
        //投保
        tv_insured.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Insurance opens only in pay mode "1"; in modes "2" and "3" the tap does nothing. The
            // result under FORM_SHOW_INSURED sets the goods value and the fee.
            if (!"1".equals(mPayMode)) {
                return;
            }
            Intent intent = new Intent(CreateOrderActivityLast.this, InsuredPageActivity.class);
            intent.putExtra("ReceiverBook", mReceiverBook);
            startActivityForResult(intent, FORM_SHOW_INSURED);
        });

        //寄付托运
        rlPaidByShipper.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Shipper payment is applied only when another mode is active. The monthly and collect
            // buttons reapply their mode on every tap, which each time clears insurance and
            // collection money and requests freight again.
            if (!"1".equals(mPayMode)) {
                doPaymentType("1");
            }
        });

        //月结
        rlMonthlyStatement.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType("2");
        });

        //到付
        rlFreightCollect.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType("3");
        });
        //点击拍一拍图片
        rl_take_photo.setOnClickListener(v -> {
            // Photos go through showBottomDialog, then compression and upload. Each uploaded URL
            // is added to imageList.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Both camera and storage permissions must be granted before the photo dialog opens.
            checkAndReqPermission(
                    permission -> showBottomDialog(),
                    "请给与相机和存储权限",
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE"
            );
        });

        //点击图片进行预览
        iv_show_photo.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Preview needs at least one photo. It returns the possibly edited list under
            // FORM_SHOW_IMAGE_LIST.
            if (imageList == null || imageList.size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), ShowImageListPreviewActivity.class);
            intent.putStringArrayListExtra("data_list_key", imageList);
            startActivityForResult(intent, FORM_SHOW_IMAGE_LIST);
        });

        //设置寄件人的实名认证
        rl_sender_shi.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Both real-name entries start the same flow. Its ID card result arrives under
            // CREATE_ORDER_CODE.
            doRealNameAuth();
        });

        //设置寄件人的实名认证
        tv_sender_switch_shi.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doRealNameAuth();
        });


        //设置收件人的添加
        tv_rv_add_receiver.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (receiverList == null) {
                receiverList = new ArrayList<>();
            }
            // In list mode the add screen opens only while fewer than MAX receivers exist.
            if (checkReceiverNum()) {
                return;
            }
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver").route();
        });

        //备注信息
        et_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notes go straight into mReceiverBook and are sent only for single orders. In
                // list mode, addReqOtherInfoMore uses each receiver's own notes.
                mReceiverBook.setNotes(et_remarks.getText().toString());
            }
        });
        //货款金额
        et_collection_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In pay mode "1" while isCanChange holds, collection money and insurance exclude
                // each other. An empty amount re-enables insurance; any amount disables it and
                // clears the goods value and fee, so typing "50" drops a previously set insured
                // value.
                mReceiverBook.setPayForGoodsPrice(et_collection_money.getText().toString());

                try {
                    if ("1".equals(mPayMode) && isCanChange) {
                        // 货款金额输入为空，保险就可用，反之不可用
                        if (TextUtils.isEmpty(et_collection_money.getText().toString())) {
                            tv_insured.setClickable(true);
                            tv_insured.setText("可投保");
                            mReceiverBook.setSupportInsurance(true);
                        } else {
                            tv_insured.setClickable(false);
                            tv_insured.setText("不可投保");
                            mReceiverBook.setSupportInsurance(false);
                            mReceiverBook.setInsuredPrice("");
                            mReceiverBook.setGoodsInsuredPrice("");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        tv_change_price.setOnClickListener(v -> {
            // The dialog's price replaces both the label and the stored freight without requesting
            // a new quote. With an insured price of 8, entering 10 leaves 2 and is rejected, while
            // 12 leaves 4 and is kept.
            new InputPriceDialog(CreateOrderActivityLast.this, new InputPriceDialog.OnFinishListener() {
                @Override
                public void onConfirm(String price) {
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            // Freight minus the insured price must be at least 3. A parse failure
                            // skips this check and the price is still applied.
                            if (Double.parseDouble(price) - (TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? 0 : Double.parseDouble(mReceiverBook.getInsuredPrice())) < 3) {
                                MyToastUtils.showInfoToast("运费金额不得小于3元");
                                return;
                            }
                        } catch (Exception e) {
                        }
                        tv_freight.setText(SpannableBuilder.create(getContext()).append("\uffe5", R.dimen.sp_12, R.color.color_ED0000).append(price, R.dimen.sp_18, R.color.color_ED0000).build());
                        mReceiverBook.setFreight(price);
                    }
                }
            }).createDialog();

        });
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void eventMain(MessageEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        // Bus events posted by other screens. requestCode selects the case, and data carries a
        // single book or a list.
        switch (msgEvent.requestCode) {
            case 10000: { //收件人多次下单 选人成功
                List<AddressBookReq> list = (List<AddressBookReq>) msgEvent.data;
                // A non-empty picked list replaces receiverList in place. Exactly one entry
                // returns the screen to single mode with that entry; more entries keep list mode.
                // The total is rebuilt in either case.
                if (list != null && list.size() > 0) {
                    if (receiverList != null && mAdapter != null) {
                        receiverList.clear();
                        receiverList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        refreshRvTitle();
                    }
                }
                if (receiverList.size() == 1) {
                    setReceiverBook(receiverList.get(0));
                    refreshBottomList(true);
                    tv_change_price.setVisibility(View.VISIBLE);
                } else {
                    tv_change_price.setVisibility(View.GONE);
                }
                calculateAllPrice();
            }
            break;
            case 10001: {//收件人多次下单 选人 增加一个
                final AddressBookReq tempAddressBookReq = (AddressBookReq) msgEvent.data;
                // A single added receiver. If its information equals the sender's, a confirm
                // dialog must accept it, and the receiver duplicate scan is skipped. If it equals
                // an existing row, a different confirm is needed. Otherwise it is appended at
                // once. Each accepted receiver gets its own quote added to totalPrice, and the
                // screen stays in list mode.
                if (tempAddressBookReq == null) {
                    return;
                }
                if (receiverList == null) {
                    return;
                }
                if (mSenderBook != null && tempAddressBookReq.getInformation().equals(mSenderBook.getInformation())) {
                    CommonAlertDialogUtils.showCommonAlertDialog(this, "收寄件人重复",
                            "收件人信息和寄件人信息完全重复，是否继续添加？", "继续添加",
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    tv_change_price.setVisibility(View.GONE);
                                    receiverList.add(tempAddressBookReq);
                                    getRemoteFeeMore(receiverList.get(receiverList.size()-1));
                                    refreshBottomList(false);
                                }
                            }, "取消添加", null);
                    return;
                }
                boolean isHas = false;
                if (receiverList != null && receiverList.size() > 0) { //重复判断
                    for (int i = 0; i < receiverList.size(); i++) {
                        if (tempAddressBookReq.getInformation().equals(receiverList.get(i).getInformation())) {
                            isHas = true;
                            break;
                        }
                    }
                }
                if (isHas) {
                    CommonAlertDialogUtils.showCommonAlertDialog(this, "重复添加",
                            "你已经添加过收件人了，收件人信息重复，是否继续添加？", "取消添加", null,
                            "继续添加", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    tv_change_price.setVisibility(View.GONE);
                                    getRemoteFeeMore(tempAddressBookReq);
                                    receiverList.add(tempAddressBookReq);
                                    refreshBottomList(false);
                                }
                            });
                }
                if (!isHas) {
                    getRemoteFeeMore(tempAddressBookReq);
                    this.receiverList.add(tempAddressBookReq);
                    tv_change_price.setVisibility(View.GONE);
                    refreshBottomList(false);
                }
            }
            break;
            case EventConstant.BATCH_LOAD_EXCEL: {//修改收货人
                List<AddressBookReq> list = (List<AddressBookReq>) msgEvent.data;
                if (list != null && list.size() > 0) {
                    if (receiverList == null || mAdapter == null) {
                        return;
                    }
                    // Same rules as handleIntent. One imported row is merged into the current
                    // receiver and shown in single mode. Several rows replace the list, fetch
                    // quotes, and fix the list height above ten rows.
                    if (list.size() == 1) {
                        AddressBookReq book = list.get(0);
                        if (mReceiverBook != null && book != null) {
                            CommonUtils.replaceOldData(mReceiverBook, book);
                        }
                        doPaymentType(mReceiverBook.getPayMode());
                        setReceiverBook(mReceiverBook);
                        refreshBottomList(true);
                    } else {
                        receiverList.clear();
                        receiverList.addAll(list);
                        if (receiverList.size() > 1) {
                            refreshBottomList(false);
                            getRemoteFeeList();
                            tv_change_price.setVisibility(View.GONE);
                        }
                        if (receiverList.size() > 10) {
                            setRvHeight();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case EventConstant.EVENT_FINISH_CREATE_ORDER_PAGE:
                finish();
                break;
            case EventConstant.EVENT_CLEAR_CREATE_ORDER_PAGE:
                // New empty books are set before clearAllView runs, because its doPaymentType and
                // setCustomer calls write into mReceiverBook.
                setSenderBook(new AddressBookReq());
                setReceiverBook(new AddressBookReq());
                clearAllView();
                break;
            case EventConstant.EVENT_AGAIN_CREATE_ORDER_PAGE: // 再次下单
                // A repeat order restarts the session timer and keeps only the receiver's contact
                // details and region names.
                startTime = System.currentTimeMillis();
                comeAgainOrder();
                break;
            case EventConstant.EVENT_CREATE_ORDER_ADD_SENDER:
                // Parsed sender and receiver data from the add screen go through showRepeatDialog,
                // which asks before applying a book that equals the other side.
                showRepeatDialog(true, (AddressBookReq) msgEvent.data);
                break;
            case EventConstant.EVENT_CREATE_ORDER_ADD_RECEIVER_SMART:
                showRepeatDialog(false, (AddressBookReq) msgEvent.data);
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen leaves the form unchanged. Each branch
        // returns after handling its own request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_MAP_ADDRESS_SENDER) { // 寄件人地址 选择
                dealResultData(data, true);
                return;
            }
            if (requestCode == SELECT_MAP_ADDRESS_RECEIVER) { // 收件人地址 选择
                dealResultData(data, false);
                return;
            }
            if (requestCode == CREATE_ORDER_CODE) {//获取身份证信息
                String code = data.getStringExtra("valididcardCode");
                // A returned ID card code hides both real-name prompts and stores the code on the
                // sender. An empty code shows the prompts again.
                if (!TextUtils.isEmpty(code)) {
                    tv_sender_switch_shi.setVisibility(View.GONE);
                    rl_sender_shi.setVisibility(View.INVISIBLE);
                    if (mSenderBook != null) {//身份证信息填入
                        mSenderBook.setIdCard(code);
                    }
                } else {
                    rl_sender_shi.setVisibility(View.VISIBLE);
                    tv_sender_switch_shi.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (requestCode == 59) { //客户编码
                ProtocolCustomer customer = data.getParcelableExtra("ProtocolCustomer");
                if (customer != null) {
                    String code = customer.getCustomerCode();
                    et_customer_code.setText(CommonUtils.checkIsEmpty(code));
                    mReceiverBook.setCustomerCode(CommonUtils.checkIsEmpty(code));
                }
                return;
            }
            // OCR results are read from the file that getSaveFile points to, where the camera
            // screen wrote the capture.
            if (requestCode == REQUEST_CODE_ACCURATE_BASIC_SENDER) { // 寄件人地址识别
                ocrRecognizeAddressResult(true);
                return;
            }
            if (requestCode == REQUEST_CODE_ACCURATE_BASIC_RECEIVER) { // 收件人地址识别
                ocrRecognizeAddressResult(false);
                return;
            }
            if (requestCode == FORM_REQUEST_CHOOSE_GOODS) { // 物品选择回传
                AddressBookReq book = data.getParcelableExtra("choose_goods");
                if (book != null) {
                    // setInsuranceStatus may fill insurance values on the new book before it
                    // replaces mReceiverBook. isCanChange then follows whether the new goods
                    // support insurance.
                    if (mReceiverBook!=null) {
                        setInsuranceStatus(book);
                    }
                    setReceiverBook(book);
                    refreshBottomList(true);
                    isCanChange = mReceiverBook.isSupportInsurance();
                }
                return;
            }
            if (requestCode == FORM_SHOW_INSURED) { //保价价格回传
                String goodPrice = data.getStringExtra("goodPrice");
                String insurancePrice = data.getStringExtra("price");
                // When both values are present, the label shows them and the goods value and fee
                // are stored; when either is missing, both are cleared. Freight is requested again
                // in both cases, because the fee is sent as parcelMoney.
                if (!TextUtils.isEmpty(goodPrice) && !TextUtils.isEmpty(insurancePrice)) {
                    tv_insured.setText("物品价值" + goodPrice + "元 保价费" + insurancePrice + "元");
                    mReceiverBook.setGoodsInsuredPrice(goodPrice);
                    mReceiverBook.setInsuredPrice(insurancePrice);
                    getRemoteFee();
                } else {
                    tv_insured.setText("可投保");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setInsuredPrice("");
                    getRemoteFee();
                }
                return;
            }
            if (requestCode == FORM_SHOW_IMAGE_LIST) { // 收件人 添加照片
                if (data == null) {
                    return;
                }
                // The preview's list replaces imageList. Zero photos hides the preview and clears
                // the book's URLs directly, because saveImgPath is only called for a non-empty
                // list. Three photos hides the add button. Any photos show the last one and are
                // saved to the book.
                ArrayList<String> imageList = data.getStringArrayListExtra("data_list_key");
                if (imageList != null) {
                    this.imageList.clear();
                    rl_take_photo.setVisibility(View.VISIBLE);
                    if (imageList.size() == 0) {
                        iv_show_photo.setVisibility(View.GONE);
                        if (mReceiverBook != null) {
                            mReceiverBook.setShowImgUrl("");
                        }
                    }
                    if (imageList.size() == 3) {
                        rl_take_photo.setVisibility(View.GONE);

                    }
                    if (imageList.size() > 0) {
                        this.imageList.addAll(imageList);
                        Glide.with(this).load(this.imageList.get(this.imageList.size() - 1))
                                .transform(new CenterCrop(this), new GlideRoundTransform(this)).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                        tv_photo_num.setText(this.imageList.size() + "张");
                        saveImgPath();
                    }
                }
                return;
            }
            return;
        }
    }



    /**
     * Joins imageList with commas into mReceiverBook's showImgUrl, so [a, b, c] becomes "a,b,c".
     * An empty list leaves the previous value in place. needPhotoGraph counts photos by looking
     * for a comma.
     */
    private void saveImgPath() {
        if (mReceiverBook == null) {
            return;
        }
        if (imageList != null && imageList.size() > 0) {
            String imgPaths = "";
            for (int i = 0; i < imageList.size(); i++) {
                if (i == imageList.size() - 1) {
                    imgPaths += imageList.get(i);
                } else {
                    imgPaths += imageList.get(i) + ",";
                }
            }
            mReceiverBook.setShowImgUrl(imgPaths);
        }
    }



    /**
     * When the new goods' maximum insurable value is below the current one, the new book gets that
     * maximum as its goods value and "1" as its insured price. A new maximum of 500 against an old
     * 1000, for example, sets the goods value to "500". Both limits must parse as integers and the
     * label must be non-empty; any exception leaves the book unchanged.
     */
    private void setInsuranceStatus(AddressBookReq newBook) {
        try {
            boolean witchFlag = false;
            if (!TextUtils.isEmpty(tv_insured.getText()) && !TextUtils.isEmpty(newBook.getMaxGoodsValueCanInsurance()) && !TextUtils.isEmpty(mReceiverBook.getMaxGoodsValueCanInsurance())) {
                if (Integer.parseInt(newBook.getMaxGoodsValueCanInsurance()) < Integer.parseInt(mReceiverBook.getMaxGoodsValueCanInsurance())) {
                    witchFlag = true;
                }
            }
            if (witchFlag) {
                newBook.setGoodsInsuredPrice(newBook.getMaxGoodsValueCanInsurance());
                newBook.setInsuredPrice("1");
                newBook.setMaxGoodsValueCanInsurance(newBook.getMaxGoodsValueCanInsurance());
            }
        } catch (Exception e) {

        }
    }


    // 处理地图选择的地址数据
    private void dealResultData(Intent data, boolean isDealSender) {
        if (data == null) {
            return;
        }
        PoiItem poiItem = data.getParcelableExtra("result_poi_object");
        if (poiItem == null) {
            return;
        }
        // The label joins province, city and district with single spaces, such as "P C D", and
        // skips empty parts. The POI snippet becomes the detail address, and the region codes are
        // copied too.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
            sb.append(poiItem.getProvinceName());
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())) {
            sb.append(" " + poiItem.getCityName());
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())) {
            sb.append(" " + poiItem.getAdName());
        }
        if (isDealSender) {
            tv_sender_provinceCityDistrict.setText(sb.toString());
            et_sender_detail_address.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            if (mSenderBook != null) {
                mSenderBook.setProv(CommonUtils.checkIsEmpty(poiItem.getProvinceName()));
                mSenderBook.setProvCode(CommonUtils.checkIsEmpty(poiItem.getProvinceCode()));
                mSenderBook.setCity(CommonUtils.checkIsEmpty(poiItem.getCityName()));
                mSenderBook.setCityCode(CommonUtils.checkIsEmpty(poiItem.getCityCode()));
                mSenderBook.setArea(CommonUtils.checkIsEmpty(poiItem.getAdName()));
                mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(poiItem.getAdCode()));
            }
            // A sender change affects every order, so list mode re-quotes all receivers. A
            // receiver change re-quotes only the single pair.
            if (isOneToOne) {
                getRemoteFee();
            } else {
                getRemoteFeeList();
            }
        } else {
            tv_receiver_provinceCityDistrict.setText(sb.toString());
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            if (mReceiverBook != null) {
                mReceiverBook.setProv(CommonUtils.checkIsEmpty(poiItem.getProvinceName()));
                mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(poiItem.getProvinceCode()));
                mReceiverBook.setCity(CommonUtils.checkIsEmpty(poiItem.getCityName()));
                mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(poiItem.getCityCode()));
                mReceiverBook.setArea(CommonUtils.checkIsEmpty(poiItem.getAdName()));
                mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(poiItem.getAdCode()));
            }
            getRemoteFee();
        }
    }



    // 选择寄件人
    private void doChooseSenderCustomer() {
        // Opens customer management in choose mode under CREATE_ORDER_SELECT_CUSTOMER.
        StatisticService.click("btn_x_choose_common_customer", null);
        Router.getInstance().build("/sto/client/manage")
                .paramBoolean("choose", true)
                .route(this, CREATE_ORDER_SELECT_CUSTOMER, null);
    }


    // 选择收件人
    private void doChooseReceiverCustomer() {
        // The receiver variant enforces the MAX limit before opening.
        if (checkReceiverNum()) {
            return;
        }
        StatisticService.click("btn_x_choose_common_customer", null);
        Router.getInstance().build("/sto/client/manage")
                .paramBoolean("choose", true)
                .route(this, CREATE_ORDER_SELECT_CUSTOMER_RECEIVER, null);
    }



    // 检查是否可以添加收件人
    private boolean checkReceiverNum() {
        // Returns true after a warning when receiverList already holds MAX or more entries;
        // callers stop when it returns true.
        if (receiverList != null && receiverList.size() >= MAX) {
            MyToastUtils.showWarnToast("最多可添加200个收件人");
            return true;
        }
        return false;
    }



    // 获取唯一码
    private String getUUID() {
        // A random UUID without dashes, 32 hex characters. assembleRequestInfo stores one on each
        // receiver as myId and sends it as requestId.
        String id = UUID.randomUUID().toString();
        return id.replace("-", "");
    }


    private void setSenderBook(AddressBookReq book) {
        if (book == null) {
            return;
        }
        // canShowPop is cleared before the setText calls below, because their watchers would
        // otherwise start a sender search. With a phone, the real-name lookup runs; without one,
        // the prompt is hidden. The region list is replaced by an empty one, and freight is
        // re-quoted for the current mode.
        canShowPop = false;
        mSenderBook = book;
        if (!TextUtils.isEmpty(book.getPhone())) {
            checkRealAuth(book.getPhone());
        } else {
            rl_sender_shi.setVisibility(View.INVISIBLE);
        }
        if (tv_sender_switch_name != null) {
            tv_sender_switch_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (tv_sender_switch_phone != null) {
            tv_sender_switch_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (et_sender_name != null) {
            et_sender_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (et_sender_phone != null) {
            et_sender_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (tv_sender_provinceCityDistrict != null) {
            tv_sender_provinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(book)));
            mRegionListSender = new ArrayList<>();
        }
        if (et_sender_detail_address != null) {
            et_sender_detail_address.setText(CommonUtils.checkIsEmpty(book.getAddress()));
        }
        if (isOneToOne) {
            getRemoteFee();
        } else {
            getRemoteFeeList();
        }

    }


    private void setReceiverBook(AddressBookReq book) {
        if (book == null) {
            return;
        }
        // Same pattern for the receiver: the popup is suppressed, the views are refilled and the
        // region list is emptied. One single-pair quote is requested whatever the mode.
        canShowPop = false;
        mReceiverBook = book;
        if (tv_receiver_switch_name != null) {
            tv_receiver_switch_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (tv_receiver_switch_phone != null) {
            tv_receiver_switch_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (et_receiver_name != null) {
            et_receiver_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (et_receiver_phone != null) {
            et_receiver_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (tv_receiver_provinceCityDistrict != null) {
            tv_receiver_provinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(book)));
            mRegionListReceiver = CommonUtils.setRegionNew(mReceiverBook);
            mRegionListReceiver = new ArrayList<>();
        }
        if (et_receiver_detail_address != null) {
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(book.getAddress()));
        }
        getRemoteFee();

    }


    private void clearOrderInfo(boolean isSender) {
        // Clearing the sender also blanks every listed receiver's freight, since each was quoted
        // from the old sender. The receiver branch keeps the book instance and blanks its contact
        // and region fields.
        if (isSender) {
            mSenderBook = new AddressBookReq();
            if (et_sender_name != null) {
                et_sender_name.setText("");
            }
            if (et_sender_phone != null) {
                et_sender_phone.setText("");
            }
            if (tv_sender_provinceCityDistrict != null) {
                tv_sender_provinceCityDistrict.setText("");
            }
            if (et_sender_detail_address != null) {
                et_sender_detail_address.setText("");
            }
            if (mRegionListSender != null) {
                mRegionListSender.clear();
            }

            if (receiverList != null && mAdapter != null) {
                for (int i = 0; i < receiverList.size(); i++) {
                    AddressBookReq req = receiverList.get(i);
                    req.setFreight("");
                }
                mAdapter.notifyDataSetChanged();
                refreshRvTitle();
            }

        } else {
            if (et_receiver_name != null) {
                et_receiver_name.setText("");
                mReceiverBook.setName("");
            }
            if (et_receiver_phone != null) {
                et_receiver_phone.setText("");
                mReceiverBook.setPhone("");
            }
            if (tv_receiver_provinceCityDistrict != null) {
                tv_receiver_provinceCityDistrict.setText("");
                mReceiverBook.setProv("");
                mReceiverBook.setCity("");
                mReceiverBook.setArea("");
            }
            if (et_receiver_detail_address != null) {
                et_receiver_detail_address.setText("");
                mReceiverBook.setAddress("");
            }
            if (mRegionListReceiver != null) {
                mRegionListReceiver.clear();
            }
        }
        tv_freight.setText("--");
    }


    /**
     * 读取联系人
     *
     * @param isSender true 寄件人 false 收件人
     */
    private void readContacts(final boolean isSender) {
        // Contacts permission comes first. The system picker then returns under request code 1 for
        // the sender or 2 for a receiver.
        StatisticService.click("btn_x_read_phone_contact", null);
        final int codeTemper = isSender ? SYSTEM_ADDRESS_BOOK_SENDER : SYSTEM_ADDRESS_BOOK_RECEIVER;
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> backBitmapFile) {
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, codeTemper);
            }
        }, "请允许读取联系人!", Manifest.permission.READ_CONTACTS);
    }


    private void readContactsResult(Intent data, boolean isSender) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // CommonUtils.getPhoneContacts returns the name at index 0 and the phone at index 1. The
        // phone passes through removeBlankSpaceAndLine. Only the sender side triggers a real-name
        // lookup.
        String[] contact = CommonUtils.getPhoneContacts(uri);
        if (contact != null) {
            if (isSender) {
                if (et_sender_name != null) {
                    et_sender_name.setText(CommonUtils.checkIsEmpty(contact[0]));
                }
                if (et_sender_phone != null) {
                    et_sender_phone.setText(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
                if (mSenderBook != null) {
                    mSenderBook.setName(CommonUtils.checkIsEmpty(contact[0]));
                    mSenderBook.setPhone(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                    if (!TextUtils.isEmpty(mSenderBook.getPhone())) {
                        checkRealAuth(mSenderBook.getPhone());
                    }
                }
            } else {
                if (et_receiver_name != null) {
                    et_receiver_name.setText(CommonUtils.checkIsEmpty(contact[0]));
                }
                if (et_receiver_phone != null) {
                    et_receiver_phone.setText(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
                if (mReceiverBook != null) {
                    mReceiverBook.setName(CommonUtils.checkIsEmpty(contact[0]));
                    mReceiverBook.setPhone(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(contact[1])));
                }
            }
        }
    }


    private void located() {
        // The permission callback starts a one-shot location and opens the GPS settings. The
        // detail read right afterwards is whatever LocationUtil already holds; this method does
        // not wait for a new fix.
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> backBitmapFile) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(CreateOrderActivityLast.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        // A known location prefills the sender's address through showRepeatDialog and keeps the
        // coordinates for printing.
        if (locationDetail != null) {
            AddressBookReq addressBookReq = new AddressBookReq();
            addressBookReq.setAddress(CommonUtils.checkIsEmpty(locationDetail.getAddress()));
            addressBookReq.setProv(CommonUtils.checkIsEmpty(locationDetail.getProvince()));
            addressBookReq.setCity(CommonUtils.checkIsEmpty(locationDetail.getCity()));
            addressBookReq.setArea(CommonUtils.checkIsEmpty(locationDetail.getDistrict()));
            showRepeatDialog(true, addressBookReq);
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }
    }


    private void showRegionChooseDialog(final boolean isSender) {
        // The dialog receives the side's stored levels for preselection. A confirmed choice is
        // written back by setRegions.
        final List<RegionNew> tempList;
        if (isSender) {
            tempList = mRegionListSender;
        } else {
            tempList = mRegionListReceiver;
        }
        RegionChooseDialogNew regionDialog = new RegionChooseDialogNew(this, tempList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regionList) {
                setRegions(regionList, isSender);
            }

            @Override
            public void onDismiss() {

            }
        });
        regionDialog.show();
    }


    private void setRegions(List<RegionNew> regions, boolean isSender) {
        // An empty choice is ignored. Levels map by position: index 0 is the province, 1 the city,
        // 2 the district, and later ones are not used. They are composed in the shared
        // addressBookReq, then copied into the side's book with empty defaults.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        if (isSender) {
            mRegionListSender.clear();
            mRegionListSender.addAll(regions);
        } else {
            mRegionListReceiver.clear();
            mRegionListReceiver.addAll(regions);
        }

        for (int i = 0; i < regions.size(); i++) {
            RegionNew regionNew = regions.get(i);
            if (i == 0) {
                addressBookReq.setProv(regionNew.getName());
                addressBookReq.setProvCode(regionNew.getCode());
            } else if (i == 1) {
                addressBookReq.setCity(regionNew.getName());
                addressBookReq.setCityCode(regionNew.getCode());
            } else if (i == 2) {
                addressBookReq.setArea(regionNew.getName());
                addressBookReq.setAreaCode(regionNew.getCode());
            }
        }

        if (isSender) {
            tv_sender_provinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
            if (mSenderBook != null) {
                mSenderBook.setProv(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
                mSenderBook.setProvCode(CommonUtils.checkIsEmpty(addressBookReq.getProvCode()));
                mSenderBook.setCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
                mSenderBook.setCityCode(CommonUtils.checkIsEmpty(addressBookReq.getCityCode()));
                mSenderBook.setArea(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
                mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(addressBookReq.getAreaCode()));
            }
            if (isOneToOne) {
                getRemoteFee();
            } else {
                getRemoteFeeList();
            }
        } else {
            tv_receiver_provinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
            if (mReceiverBook != null) {
                mReceiverBook.setProv(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
                mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(addressBookReq.getProvCode()));
                mReceiverBook.setCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
                mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(addressBookReq.getCityCode()));
                mReceiverBook.setArea(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
                mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(addressBookReq.getAreaCode()));
            }
            getRemoteFee();
        }
    }


    private void doSwitchAddress() {
        // Swapping works only in single mode and needs at least one existing book.
        if (!isOneToOne) {
            return;
        }
        if (mSenderBook == null && mReceiverBook == null) {
            return;
        }
        if (mSenderBook == null) {
            mSenderBook = new AddressBookReq();
        }
        if (mReceiverBook == null) {
            mReceiverBook = new AddressBookReq();
        }
        // Only eleven fields are swapped: name, phone, the three region names and their codes,
        // address, ID card and real-name id. Goods, payment, insurance, photos and freight stay on
        // the receiver book, so those order details still apply after the swap.
        AddressBookReq senderAddress = new AddressBookReq();
        senderAddress.setName(CommonUtils.checkIsEmpty(mSenderBook.getName()));
        senderAddress.setPhone(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        senderAddress.setProv(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        senderAddress.setProvCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));
        senderAddress.setCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        senderAddress.setCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));
        senderAddress.setArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        senderAddress.setAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));
        senderAddress.setAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        senderAddress.setIdCard(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));
        senderAddress.setRealNameId(CommonUtils.checkIsEmpty(mSenderBook.getRealNameId()));

        mSenderBook.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
        mSenderBook.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        mSenderBook.setProv(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        mSenderBook.setProvCode(CommonUtils.checkIsEmpty(mReceiverBook.getProvCode()));
        mSenderBook.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        mSenderBook.setCityCode(CommonUtils.checkIsEmpty(mReceiverBook.getCityCode()));
        mSenderBook.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(mReceiverBook.getAreaCode()));
        mSenderBook.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        mSenderBook.setIdCard(CommonUtils.checkIsEmpty(mReceiverBook.getIdCard()));
        mSenderBook.setRealNameId(CommonUtils.checkIsEmpty(mReceiverBook.getRealNameId()));

        mReceiverBook.setName(CommonUtils.checkIsEmpty(senderAddress.getName()));
        mReceiverBook.setPhone(CommonUtils.checkIsEmpty(senderAddress.getPhone()));
        mReceiverBook.setProv(CommonUtils.checkIsEmpty(senderAddress.getProv()));
        mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(senderAddress.getProvCode()));
        mReceiverBook.setCity(CommonUtils.checkIsEmpty(senderAddress.getCity()));
        mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(senderAddress.getCityCode()));
        mReceiverBook.setArea(CommonUtils.checkIsEmpty(senderAddress.getArea()));
        mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(senderAddress.getAreaCode()));
        mReceiverBook.setAddress(CommonUtils.checkIsEmpty(senderAddress.getAddress()));
        mReceiverBook.setIdCard(CommonUtils.checkIsEmpty(senderAddress.getIdCard()));
        mReceiverBook.setRealNameId(CommonUtils.checkIsEmpty(senderAddress.getRealNameId()));

        // The setters refill both forms and re-quote. The sender setter also rechecks real-name
        // status for the new sender phone.
        setSenderBook(mSenderBook);
        setReceiverBook(mReceiverBook);

        if (mRegionListReceiver != null && mRegionListSender != null) {
            List<RegionNew> tempRegion = new ArrayList<>();
            tempRegion.addAll(mRegionListSender);
            mRegionListSender.clear();
            mRegionListSender.addAll(mRegionListReceiver);
            mRegionListReceiver.clear();
            mRegionListReceiver.addAll(tempRegion);
        }
        // Suggestions may open again once the swap is done.
        canShowPop = true;
    }


    //检验token
    private boolean checkTokenStatus() {
        // Warns about the network when no OCR token has arrived yet, and returns whether one has.
        if (!hasGotToken) {
            MyToastUtils.showWarnToast("请检查您的网络");
        }
        return hasGotToken;
    }


    private void initAccessToken() {
        // Success sets hasGotToken. An error is printed and leaves the flag false.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }


    /**
     * 解析地址
     */
    private void ocrRecognizeAddressResult(boolean isSender) {
        final String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
        StatisticService.click("btn_x_baidu_ocr", null);
        // There are two recognizers. When PdaUtils.isBitTrueNew(68) holds,
        // CommonEngine.ocrPrediction returns the text directly; otherwise
        // RecognizeService.recAccurateBasic returns JSON. In both cases the text and image path go
        // to the add screen with the side's tag.
        if (PdaUtils.isBitTrueNew(68)) {
            CommonEngine.ocrPrediction(new File(filePath), getLayoutId(), new StoResultCallBack<String>() {
                @Override
                public void success(String content) {
                    if (isSender) {
                        Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                .paramString("from", "china_sender")
                                .paramString("from_content", content)
                                .paramString("from_image_path", filePath)
                                .route();
                    } else {
                        Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                .paramString("from", "china_receiver_smart")
                                .paramString("from_content", content)
                                .paramString("from_image_path", filePath)
                                .route();
                    }
                }
            });
        } else {
            RecognizeService.recAccurateBasic(CreateOrderActivityLast.this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray words_result = jsonObject.getJSONArray("words_result");
                        // The words of all words_result entries are joined with no separator, so
                        // "Name" and "Phone" become "NamePhone". An empty array routes nothing,
                        // and malformed JSON is only printed.
                        if (words_result != null && words_result.length() > 0) {
                            StringBuffer content = new StringBuffer();
                            for (int i = 0; i < words_result.length(); i++) {
                                JSONObject jsonObject1 = words_result.getJSONObject(i);
                                String words = jsonObject1.getString("words");
                                content.append(words);
                            }
                            if (isSender) {
                                Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                        .paramString("from", "china_sender")
                                        .paramString("from_content", content.toString())
                                        .paramString("from_image_path", filePath)
                                        .route();
                            } else {
                                Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                        .paramString("from", "china_receiver_smart")
                                        .paramString("from_content", content.toString())
                                        .paramString("from_image_path", filePath)
                                        .route();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



    private void ocrRecognizeAddress(boolean isSender) {
        if (!checkTokenStatus()) {
            return;
        }

        // The camera writes to the same file that ocrRecognizeAddressResult later reads. The
        // request code records which side asked.
        int requestCode;
        if (isSender) {
            requestCode = REQUEST_CODE_ACCURATE_BASIC_SENDER;
        } else {
            requestCode = REQUEST_CODE_ACCURATE_BASIC_RECEIVER;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, requestCode);
    }


    /**
     * 用于保存截图的文件的File对象。
     */
    public static File getSaveFile(Context context) {
        // One fixed file in the app's internal files directory; each capture overwrites the
        // previous one.
        return new File(context.getFilesDir(), "pic.jpg");
    }



    /**
     * 获取语音识别token
     */
    private void getVoiceRecogToken(OnHandlerListenr listenr) {
        // The cached token is stored as JSON in shared preferences. Expiry is compared in seconds
        // with a 60-second margin: with expireTime 1000 and a current time of 941, the check value
        // is 1001, so a new token is fetched. A fetched token is stored before the listener runs,
        // and the listener always receives "0".
        String jsonStr = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(jsonStr)) {
            AliyunVoiceToken token = JSON.parseObject(jsonStr, AliyunVoiceToken.class);
            long nowTime = System.currentTimeMillis() / 1000 + 60;
            if (nowTime > token.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken result) {
                        if (result != null) {
                            SPUtils.getInstance(CreateOrderActivityLast.this.getContext()).put("voice_token_info", JSON.toJSONString(result));
                            if (listenr != null) {
                                listenr.onHandler("0");
                            }
                        }
                    }
                });
            } else {
                if (listenr != null) {
                    listenr.onHandler("0");
                }
            }
        } else {
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(AliyunVoiceToken result) {
                    if (result != null) {
                        SPUtils.getInstance(CreateOrderActivityLast.this.getContext()).put("voice_token_info", JSON.toJSONString(result));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }


    private void doPaymentType(String payMode) {
        // payMode must not be null, because a switch on a null String throws. Mode "1" enables
        // insurance and collection money. Mode "2" shows the customer code row and "3" hides it,
        // and both clear the insurance values and collection money. Every known mode requests a
        // new quote. An unknown value changes no view and leaves mPayMode as it was, but mPayMode
        // is still copied into the book.
        switch (payMode) {
            case "1":
                mPayMode = "1";
                iconPaidByShipper.setImageResource(R.drawable.select_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);
                setCustomer(false);

                // In mode "1" the insurance label is cleared; refreshBottomContent writes the real
                // label afterwards.
                tv_insured.setClickable(true);
                tv_insured.setText("");

                getRemoteFee();

                et_collection_money.setEnabled(true);
                et_collection_money.setHint("请填写");
                break;
            case "2":
                mPayMode = "2";
                iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.select_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);
                setCustomer(true);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setPayForGoodsPrice("");
                }


                getRemoteFee();

                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
                break;

            case "3":
                mPayMode = "3";
                iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                iconFreightCollect.setImageResource(R.drawable.select_icon_checked);
                setCustomer(false);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setPayForGoodsPrice("");
                }


                getRemoteFee();

                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
                break;

        }
        mReceiverBook.setPayMode(mPayMode);
    }



    private void setCustomer(boolean show) {
        // Showing the row loads the receiver's customer code. Hiding it clears both the field and
        // the book, so no code is sent.
        if (show) {
            view_customer.setVisibility(View.VISIBLE);
            ll_customer.setVisibility(View.VISIBLE);
            et_customer_code.setText(CommonUtils.checkIsEmpty(mReceiverBook.getCustomerCode()));
        } else {
            view_customer.setVisibility(View.GONE);
            ll_customer.setVisibility(View.GONE);
            et_customer_code.setText("");
            mReceiverBook.setCustomerCode("");
        }
    }


    final void showBottomDialog() {
        // Uses the base activity's photo dialog; a null file is ignored.
        showDefaultPhotoDialog(new StoPhotoActivity.OnPhotoFileListener() {
            @Override
            public void photoFile(File file) {
                if (file != null) {
                    handlerPhoto(file);
                }
            }
        });
    }


    private void handlerPhoto(File file) {
        final long time1 = System.currentTimeMillis();
        // Luban compresses into the cache directory. Its filter keeps empty paths and GIFs out of
        // compression, and files below the ignoreBy size are not compressed either. Output files
        // are named by the current milliseconds, and the result is uploaded. Compression errors
        // are ignored.
        Luban.with(this)
                .load(file)
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return System.currentTimeMillis() + ".jpg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file2) {
                        Log.d("===============1", (System.currentTimeMillis() - time1) + "s");
                        uploadPhoto(file2);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }


    private void uploadPhoto(final File file) {
        // On success, the compressed file is deleted and the image URL built from the file link is
        // appended and shown. The count is updated, the add button hides from three photos on, and
        // the URLs are saved to the receiver book. Any failure only shows a toast.
        CommonEngine.uploadFile(
                true,
                "APP_SCOPE",
                getRequestId(),
                file,
                new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(PictureBean result) {
                        try {
                            if (null != result) {
                                file.delete();
                                MyToastUtils.showSuccessToast("上传成功");
                                imageList.add(CoreSpUtils.getStoImageUrl(CreateOrderActivityLast.this, result.getFileLink()));
                                iv_show_photo.setVisibility(View.VISIBLE);
                                Glide.with(CreateOrderActivityLast.this).load(CoreSpUtils.getStoImageUrl(CreateOrderActivityLast.this, result.getFileLink())).transform(new BitmapTransformation[]{new CenterCrop(CreateOrderActivityLast.this),
                                        new GlideRoundTransform(CreateOrderActivityLast.this)}).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                                tv_photo_num.setText(imageList.size() + "张");
                                if (imageList.size() >= 3) {
                                    rl_take_photo.setVisibility(View.GONE);
                                }
                                saveImgPath();
                            } else {
                                MyToastUtils.showErrorToast("上传图片失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                }
        );
    }


    private void checkRealAuth(String phone) {
        // Looks up the phone's real-name record. With no record or an empty ID card, the prompt is
        // shown, isShiName is cleared and the sender's identity fields are emptied. Otherwise the
        // prompt is hidden and the ID card and real-name id are stored on mSenderBook; the order
        // request later sends them as customerNo and realNameId.
        Call call = ApiFactory.getApiService(BusinessApi.class).findByMobile(phone);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespRealnameBean>() {
            @Override
            public void success(RespRealnameBean bean) {
                if (bean == null) {
                    rl_sender_shi.setVisibility(View.VISIBLE);
                    isShiName = false;
                    mSenderBook.setIdCard("");
                    mSenderBook.setRealNameId("");
                } else {
                    String idCard = bean.getValididcardCode();
                    if (TextUtils.isEmpty(idCard)) {
                        rl_sender_shi.setVisibility(View.VISIBLE);
                        isShiName = false;
                        mSenderBook.setIdCard("");
                        mSenderBook.setRealNameId("");
                    } else {
                        rl_sender_shi.setVisibility(View.INVISIBLE);
                        isShiName = true;
                        mSenderBook.setIdCard(idCard);
                        mSenderBook.setRealNameId(bean.getRealNameId());
                    }
                }
            }

            // A failed lookup shows the prompt but leaves the sender's identity fields as they
            // were.
            @Override
            public void onFailure(String code, String msg) {
                rl_sender_shi.setVisibility(View.VISIBLE);
                isShiName = false;
            }
        });
    }


    private void doRealNameAuth() {
        // Opens real-name entry with the sender's phone and full address. The ID card comes back
        // under CREATE_ORDER_CODE.
        if (mSenderBook == null) {
            MyToastUtils.showWarnToast("请输入寄件人信息");
            return;
        }
        Router
                .getInstance()
                .build("/sto/real_name/sender")
                .paramString("mobile", CommonUtils.checkIsEmpty(mSenderBook.getPhone()))
                .paramString("address", CommonUtils.convert2AddressNoEmpty(mSenderBook))
                .route(this, CREATE_ORDER_CODE, null);
    }



    /**
     * 刷新头部信息
     */
    private void refreshTitle() {
        // Mirrors both names and phones into the compact header.
        if (mSenderBook != null) {
            if (tv_sender_switch_name != null)
                tv_sender_switch_name.setText(CommonUtils.checkIsEmpty(mSenderBook.getName()));
            if (tv_sender_switch_phone != null)
                tv_sender_switch_phone.setText(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        }
        if (mReceiverBook != null) {
            if (tv_receiver_switch_name != null)
                tv_receiver_switch_name.setText(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
            if (tv_receiver_switch_phone != null)
                tv_receiver_switch_phone.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        }

        // In single mode, the compact header replaces the first one only when both sides have a
        // name and phone and aBoolean is false, meaning the page has scrolled. Otherwise the first
        // header is restored at full opacity.
        if (isOneToOne) {
            tv_sender_switch_shi.setVisibility(isShiName ? View.GONE : View.VISIBLE);
            if (mSenderBook != null && mSenderBook.getNameAndPhoneComplete() &&
                    mReceiverBook != null && mReceiverBook.getNameAndPhoneComplete() &&
                    !aBoolean) {

                showSwitch = true;
                if (rl_title_one.getVisibility() == View.VISIBLE) {
                    rl_title_one.setVisibility(View.GONE);
                }
                if (ll_title_two.getVisibility() == View.GONE) {
                    ll_title_two.setVisibility(View.VISIBLE);
                    ll_title_two.setAlpha(1.0f);
                }
            } else {
                showSwitch = false;
                if (rl_title_one.getVisibility() == View.GONE) {
                    rl_title_one.setVisibility(View.VISIBLE);
                    rl_title_one.setAlpha(1.0f);
                }
                if (ll_title_two.getVisibility() == View.VISIBLE) {
                    ll_title_two.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * 刷新title和底部信息
     */
    private void refreshBottomList(boolean oneToOne) {
        // Single mode shows the form, goods, payment and insurance sections and the pre-print
        // button, then reloads them from mReceiverBook. List mode restores the first header, hides
        // those sections and the pre-print button, and shows the receiver count.
        isOneToOne = oneToOne;
        if (isOneToOne) {
            refreshTitle();
            ll_one_receiver.setVisibility(View.VISIBLE);
            ll_product_type.setVisibility(View.VISIBLE);
            ll_product_payment.setVisibility(View.VISIBLE);
            ll_product_insured.setVisibility(View.VISIBLE);
            ll_more_receiver.setVisibility(View.GONE);
            tv_pre_print.setVisibility(View.VISIBLE);
            refreshBottomContent();
        } else {
            rl_title_one.setVisibility(View.VISIBLE);
            rl_title_one.setAlpha(1.0f);
            ll_title_two.setVisibility(View.GONE);
            ll_one_receiver.setVisibility(View.GONE);
            ll_product_type.setVisibility(View.GONE);
            ll_product_payment.setVisibility(View.GONE);
            ll_product_insured.setVisibility(View.GONE);
            ll_more_receiver.setVisibility(View.VISIBLE);
            tv_pre_print.setVisibility(View.GONE);
            if (tv_more_info_one != null && receiverList != null) {
                tv_more_info_one.setText(SpannableBuilder.create(getContext())
                        .append("共有", R.dimen.sp_12, R.color.color_707070)
                        .append("" + receiverList.size(), R.dimen.sp_12, R.color.color_ED0000)
                        .append("条收件信息", R.dimen.sp_12, R.color.color_707070)
                        .build());
            }
        }
    }


    /**
     * 刷新一对一底部数据
     */
    private void refreshBottomContent() {
        // The reload order matters. The weight setText fires its watcher and a quote.
        // doPaymentType may clear insurance values. The insured label is written after that, and
        // unsupported goods then override it with the disabled label.
        if (mReceiverBook == null) return;
        tv_choose.setText(mReceiverBook.getGoodsTypeName());
        mEtWeight.setText(mReceiverBook.getWeight());

        if (!TextUtils.isEmpty(mReceiverBook.getInsuranceRemark())) {
            tv_insured_remind.setText(mReceiverBook.getInsuranceRemark());
        }
        if (!TextUtils.isEmpty(mReceiverBook.getShowImgUrl())) {
            // Photo URLs come from the comma-joined string: "a,b" gives two photos with b shown.
            // Exactly three hides the add button. No URLs resets the photo section.
            String[] arrays = mReceiverBook.getShowImgUrl().split(",");
            if (arrays != null && arrays.length > 0) {
                imageList.clear();
                imageList.addAll(Arrays.asList(arrays));
                if (arrays.length == 3) {
                    rl_take_photo.setVisibility(View.GONE);
                }
                Glide.with(this).load(arrays[arrays.length - 1]).transform(new BitmapTransformation[]{new CenterCrop(this),
                        new GlideRoundTransform(this)}).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                tv_photo_num.setText(imageList.size() + "张");
                iv_show_photo.setVisibility(View.VISIBLE);
            }

        } else {
            rl_take_photo.setVisibility(View.VISIBLE);
            iv_show_photo.setVisibility(View.GONE);
            imageList.clear();
        }
        et_remarks.setText(CommonUtils.checkIsEmpty(mReceiverBook.getNotes()));
        doPaymentType(CommonUtils.checkIsEmpty(mReceiverBook.getPayMode()));
        if (!TextUtils.isEmpty(mReceiverBook.getGoodsInsuredPrice()) && !TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
            tv_insured.setText("物品价值" + mReceiverBook.getGoodsInsuredPrice() + "元 保价费" + mReceiverBook.getInsuredPrice() + "元");
        }
        if (!mReceiverBook.isSupportInsurance()) {
            tv_insured.setClickable(false);
            tv_insured.setText("不可投保");
            tv_insured_remind.setText("该物品类型不可保价");
        } else {
            tv_insured.setClickable(true);
        }

        if (!TextUtils.isEmpty(mReceiverBook.getPayForGoodsPrice())) {
            et_collection_money.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPayForGoodsPrice()));
        }

        if (!TextUtils.isEmpty(mReceiverBook.getFreight())) {
            tv_freight.setText(SpannableBuilder
                    .create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(mReceiverBook.getFreight(), R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } else {
            tv_freight.setText("--");
        }
    }


    /**
     * 一对一或一对多条件过滤
     * @param isSender
     * @param bookReq
     */
    private void showRepeatDialog(final boolean isSender, final AddressBookReq bookReq) {
        // Compares the incoming book with the opposite side: a sender is checked against
        // mReceiverBook and a receiver against mSenderBook. A missing opposite book or different
        // getInformation applies the book at once; equal information needs confirmation. In single
        // mode a new receiver first goes through saveOldData with the current receiver.
        AddressBookReq target = isSender ? mReceiverBook : mSenderBook;
        if (target == null || !bookReq.getInformation().equals(target.getInformation())) {
            if (isSender) {
                setSenderBook(bookReq);
            } else {
                if (isOneToOne && mReceiverBook != null) {
                    CommonUtils.saveOldData(mReceiverBook, bookReq);
                }
                setReceiverBook(bookReq);
            }
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(CreateOrderActivityLast.this, "收寄件人重复",
                "收件人信息和寄件人信息完全重复，是否继续添加？", "继续添加", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (isSender) {
                            setSenderBook(bookReq);
                        } else {
                            if (isOneToOne && mReceiverBook != null) {
                                CommonUtils.saveOldData(mReceiverBook, bookReq);
                            }
                            setReceiverBook(bookReq);
                        }
                    }
                }, "取消添加", null);
    }



    /**
     * 发单
     * @param type 发单后的操作：1 跳转下单结果页，2 预打印，其他 打印
     */
    private void createOrders(String type) {
        // Submission stops with a warning unless validate passes. The session time is reported in
        // whole seconds, so 95400 ms becomes "95".
        if (!validate()) {
            MyToastUtils.showWarnToast("请补全订单信息");
            return;
        }

        ReqCreateOrdersBean reqSendOrdersBean = new ReqCreateOrdersBean();
        assembleRequestInfo(reqSendOrdersBean);


        if (isOneToOne) {
            StatisticService.click("btn_x_order_submit_one", null);
        } else {
            StatisticService.click("btn_x_order_submit_more", null);
        }

        //用户点击发单按钮-发单总时长
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("time", (System.currentTimeMillis() - startTime) / 1000 + "");
        StatisticService.click("btn_x_order_time", map);


        Call call =
                ApiFactory.getApiService(BusinessApi.class).createOrderNew(ReqBodyWrapper.getReqBody(reqSendOrdersBean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespCreateOrdersBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespCreateOrdersBean resultBean) {
                // count is the number of waybills logged: one in single mode, and the receiver
                // count in list mode.
                int count=1;
                if (resultBean != null) {
                    startTime = System.currentTimeMillis();

                    // In single mode, both parties are saved as customers whatever the outcome,
                    // and only the first response entry decides success. A failed entry shows its
                    // message and nothing else happens.
                    if (isOneToOne) {
                        if (mSenderBook != null && mReceiverBook != null) {
                            addCustomers(mSenderBook, mReceiverBook);//订单成功后，把发货和收货地址插入地址簿
                        }

                        List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
                        if (orderResponseList != null && orderResponseList.size() > 0) {
                            if (orderResponseList.get(0).getSuccess()) {
                                dealOneToOneResult(type, resultBean);
                                StatisticService.click("btn_x_order_submit_one_success", null);
                            } else {
                                MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(orderResponseList.get(0).getErrMsg()));
                            }
                        }
                        count=1;
                    } else {
                        //订单已批量提交，努力处理中，可能有数据延迟，请耐心等待。将自动为您返回揽件列表~
                        count=receiverList.size();
                        // List submissions are not checked entry by entry here. The user is sent
                        // to the task list chosen by the isNewOrderList flag, and the screen
                        // closes.
                        MyToastUtils.showInfoToast("订单已批量提交，努力处理中，可能有数据延迟，请耐心等待。将自动为您返回揽件列表~");
                        StatisticService.click("btn_x_order_submit_more_success", null);

                        if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                            Router.getInstance().build("/sto/collect_task_last").route();
                        } else {
                            Router.getInstance().build("/sto/collect_task").route();
                        }
                        finish();
                    }
                    // Logged with status 1 for every non-null response.
                    saveBusinessLog(count,1,null);

                }
            }

        });

    }


            /**
             * Null books are not rejected here. The sender must be complete. In single mode the
             * receiver book must also be complete; in list mode every row must be, and
             * mReceiverBook is not checked.
             */
            private boolean validate() {
                //判断发货信息是否合法
        if (mSenderBook != null && !mSenderBook.getComplete()) {
            return false;
        }

        if (isOneToOne && mReceiverBook != null && !mReceiverBook.getComplete()) {
            return false;
        }

        if (!isOneToOne && receiverList != null) {
            for (int i = 0; i < receiverList.size(); i++) {
                if (!receiverList.get(i).getComplete())
                    return false;
            }
        }
        return true;
    }


    private void dealOneToMoreResult(RespCreateOrdersBean resultBean) {
        // Handles a batch response row by row. Each failed row's requestId selects the matching
        // receivers into tempAddress, and the last error message is kept. If all rows succeed, the
        // user goes to the task list. Otherwise the list shrinks to the failed receivers: 5 sent
        // with 2 failures leaves 2 rows and the partial-failure message.
        if (tempAddress == null) {
            tempAddress = new ArrayList<>();
        } else {
            tempAddress.clear();
        }

        boolean isAllSuccess = true;
        String tipsMsg = "";

        List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
        if (orderResponseList != null) {
            for (int i = 0; i < orderResponseList.size(); i++) {
                RespCreateOrdersBean.ResultListBean resultListBean = orderResponseList.get(i);
                if (resultListBean != null && !resultListBean.getSuccess()) {
                    isAllSuccess = false;
                    checkUploadFailAddress(resultListBean.getRequestId());
                    tipsMsg = resultListBean.getErrMsg();
                }
            }

            if (isAllSuccess) {
                StatisticService.click("btn_x_order_submit_more_success", null);

                if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                    Router.getInstance().build("/sto/collect_task_last").route();
                } else {
                    Router.getInstance().build("/sto/collect_task").route();
                }
                finish();
            } else {
                if (tempAddress.size() > 0) {
                    // Different sizes mean only some orders failed, so the message names the cause
                    // and says the failed ones are filtered out. If all orders failed, the bare
                    // message is shown.
                    if (orderResponseList.size() != tempAddress.size()) {
                        MyToastUtils.showErrorToast("部分订单因" + tipsMsg + ",将为您筛选失败订单,需修改信息后再次提交");
                    } else {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(tipsMsg));
                    }
                }
                if (receiverList == null) {
                    receiverList = new ArrayList<>();
                } else {
                    receiverList.clear();
                }
                receiverList.addAll(tempAddress);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                tv_more_info_one.setText(SpannableBuilder.create(getContext())
                        .append("共有", R.dimen.sp_12, R.color.color_707070)
                        .append(receiverList.size() + "", R.dimen.sp_12, R.color.color_ED0000)
                        .append("条收件信息", R.dimen.sp_12, R.color.color_707070)
                        .build());
            }
        }
    }

    /**
     * 根据requestId筛选出上传失败的地址到临时数列中
     *
     * @param requestId
     */
    private void checkUploadFailAddress(String requestId) {
        // Matching relies on the myId that assembleRequestInfo assigned and sent as requestId. An
        // empty id matches nothing.
        if (!TextUtils.isEmpty(requestId) && receiverList != null) {
            for (int i = 0; i < receiverList.size(); i++) {
                AddressBookReq addressBookReq = receiverList.get(i);
                String myId = addressBookReq.getMyId();
                if (requestId.equals(myId)) {
                    tempAddress.add(receiverList.get(i));
                }
            }
        }
    }


    private void dealOneToOneResult(String type, RespCreateOrdersBean resultBean) {
        // Type "1" opens the result page with the response. "2" and any other type store the first
        // order id and post 1001 or 1002 with a one-second delay; handler reads the id back when
        // the message arrives.
        if ("1".equals(type)) {
            Router.getInstance().build("/business/order/OrderResult_last")
                    .paramString("type", type)
                    .paramSerializable("respSendOrdersBean", resultBean)
                    .route();
        } else if ("2".equals(type)) {
            printOrderId = "";
            List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
            if (orderResponseList != null && orderResponseList.size() > 0) {
                printOrderId = orderResponseList.get(0).getOrderId();
                handler.sendEmptyMessageDelayed(1001, 1000L);
            }
        } else {
            printOrderId = "";
            List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
            if (orderResponseList != null && orderResponseList.size() > 0) {
                printOrderId = orderResponseList.get(0).getOrderId();
                handler.sendEmptyMessageDelayed(1002, 1000L);
            }
        }
    }


    /**
     * Result of a print flow. printWillNumber treats isReal false as a fetched number with no
     * usable printer; onFail carries a message.
     */
    public interface InPrePrintListener {
        void onSuccess(boolean isReal, OrderDetailRes detail);

        void onFail(String msg);
    }


    private boolean needPhotoGraph() {
        // Returns true when the sender's province (or, failing that, the receiver's) contains 北京
        // and the receiver has fewer than two photos, judged by a missing comma in showImgUrl. A
        // single photo "u1", for example, blocks printing.
        if (mSenderBook != null && mReceiverBook != null) {
            if (!TextUtils.isEmpty(mSenderBook.getProv()) && mSenderBook.getProv().contains("北京")) {
                if (TextUtils.isEmpty(mReceiverBook.getShowImgUrl()) || !mReceiverBook.getShowImgUrl().contains(",")) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(mReceiverBook.getProv()) && mReceiverBook.getProv().contains("北京")) {
                if (TextUtils.isEmpty(mReceiverBook.getShowImgUrl()) || !mReceiverBook.getShowImgUrl().contains(",")) {
                    return true;
                }
            }
        }
        return false;
    }


    public void printPreWillNumber(String printOrderId) {
        // Pre-print is refused without a bill type or when photos are missing. The order already
        // exists, so the user is sent to its detail page and the screen closes.
        if (TextUtils.isEmpty(printOrderId)) {
            MyToastUtils.showInfoToast("订单号为空，请重试");
            return;
        }

        if (TextUtils.isEmpty(PrintUtils.getBillType()) || needPhotoGraph()) {
            MyToastUtils.showInfoToast("提交成功，预打印失败，将为您返回订单详情页，需再次操作预打印");
            Router.getInstance().build("/order/info/last")
                    .paramString("businessId", printOrderId)
                    .route();
            finish();
        } else {
            // On success the result page opens with type "2". On failure the detail page opens and
            // the screen closes.
            OrderHelper.startPrePrintLast(this, printOrderId, new InPrePrintListener() {
                @Override
                public void onSuccess(boolean isReal, OrderDetailRes detail) {
                    Router.getInstance().build("/business/order/OrderResult_last")
                            .paramParcelable("orderDetailRes", detail)
                            .paramString("type", "2")
                            .route();
                }

                @Override
                public void onFail(String msg) {
                    MyToastUtils.showInfoToast("提交成功，预打印失败，将为您返回订单详情页，需再次操作预打印");
                    Router.getInstance().build("/order/info/last")
                            .paramString("businessId", printOrderId)
                            .route();
                    finish();
                }
            });
        }
    }


        public void printWillNumber(String printOrderId) {
        if (TextUtils.isEmpty(printOrderId)) {
            MyToastUtils.showInfoToast("订单号为空，请重试");
            return;
        }
        // Same guards as pre-print. Printing also passes the stored coordinates and the printer
        // helper, and isReal false leads to the detail page with a printer message.
        if (TextUtils.isEmpty(PrintUtils.getBillType()) || needPhotoGraph()) {
            MyToastUtils.showInfoToast("提交成功，打印失败，将为您返回订单详情页，需再次操作打印");
            Router.getInstance().build("/order/info/last")
                    .paramString("businessId", printOrderId)
                    .route();
            finish();
        } else {
            OrderHelper.startPrintLast(CreateOrderActivityLast.this, printOrderId, longitude, latitude, stoPrinterHelper, new InPrePrintListener() {
                @Override
                public void onSuccess(boolean isReal, OrderDetailRes detail) {
                    if (isReal) {
                        Router.getInstance().build("/business/order/OrderResult_last")
                                .paramParcelable("orderDetailRes", detail)
                                .paramString("type", "3")
                                .route();
                    } else {
                        MyToastUtils.showInfoToast("取号成功，获取打印机失败，将为您返回订单详情页，需再次操作打印");
                        Router.getInstance().build("/order/info/last")
                                .paramString("businessId", printOrderId)
                                .route();
                        finish();
                    }
                }

                @Override
                public void onFail(String msg) {
                    MyToastUtils.showInfoToast("提交成功，打印失败，将为您返回订单详情页，需再次操作打印");
                    Router.getInstance().build("/order/info/last")
                            .paramString("businessId", printOrderId)
                            .route();
                    finish();
                }
            });
        }

    }


            private void assembleRequestInfo(ReqCreateOrdersBean reqSendOrdersBeanNew) {
        // Single mode sends one entry built from mSenderBook and mReceiverBook. List mode sends
        // one entry per receiver in list order, each with a new myId assigned before
        // addReqOtherInfoMore copies it into requestId.
        List<ReqCreateOrdersBean.CreateOrderRequestListBean> createOrderRequestList = new ArrayList<>();
        if (isOneToOne) {
            ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean = new ReqCreateOrdersBean.CreateOrderRequestListBean();
            ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean sender = new ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean();
            ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiver = new ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean();
            addReqSenderInfo(sender, 0);
            addReqReceiverInfo(receiver);
            createOrderRequestListBean.setSender(sender);
            createOrderRequestListBean.setReceiver(receiver);

            addReqOtherInfo(createOrderRequestListBean);
            createOrderRequestList.add(createOrderRequestListBean);
        } else {
            if (receiverList != null && receiverList.size() > 0) {
                for (int i = 0; i < receiverList.size(); i++) {
                    receiverList.get(i).setMyId(getUUID());
                    ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean = new ReqCreateOrdersBean.CreateOrderRequestListBean();
                    ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean senderNew = new ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean();
                    ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew = new ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean();
                    addReqSenderInfo(senderNew, i);
                    addReqReceiverInfoMore(receiverNew, receiverList.get(i));
                    createOrderRequestListBean.setSender(senderNew);
                    createOrderRequestListBean.setReceiver(receiverNew);

                    addReqOtherInfoMore(createOrderRequestListBean, receiverList.get(i));
                    createOrderRequestList.add(createOrderRequestListBean);
                }
            }
        }
        reqSendOrdersBeanNew.setCreateOrderRequestList(createOrderRequestList);
    }


    private void addReqSenderInfo(ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean sender, int index) {
        if (mSenderBook != null) {
            sender.setName(mSenderBook.getName());
            sender.setMobile(mSenderBook.getPhone());
            sender.setProv(mSenderBook.getProv());
            sender.setProvCode(mSenderBook.getProvCode());
            sender.setCity(mSenderBook.getCity());
            sender.setCityCode(mSenderBook.getCityCode());
            sender.setArea(mSenderBook.getArea());
            sender.setAreaCode(mSenderBook.getAreaCode());
            sender.setAddress(mSenderBook.getAddress());
            // The stored ID card is sent as customerNo. The customer code comes from the receiver
            // side: mReceiverBook in single mode, or the row at index in list mode.
            sender.setCustomerNo(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));
            sender.setRealNameId(CommonUtils.checkIsEmpty(mSenderBook.getRealNameId()));

            if (isOneToOne) {
                if (mReceiverBook != null) {
                    sender.setCustomerCode(mReceiverBook.getCustomerCode());
                }
            } else {
                if (receiverList != null && receiverList.size() > index) {
                    sender.setCustomerCode(receiverList.get(index).getCustomerCode());
                }
            }
        }
    }


    private void addReqReceiverInfo(ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew) {
        if (mReceiverBook != null) {
            receiverNew.setName(mReceiverBook.getName());
            receiverNew.setMobile(mReceiverBook.getPhone());
            receiverNew.setProv(mReceiverBook.getProv());
            receiverNew.setProvCode(mReceiverBook.getProvCode());
            receiverNew.setCity(mReceiverBook.getCity());
            receiverNew.setCityCode(mReceiverBook.getCityCode());
            receiverNew.setArea(mReceiverBook.getArea());
            receiverNew.setAreaCode(mReceiverBook.getAreaCode());
            receiverNew.setAddress(mReceiverBook.getAddress());
        }
    }


    private void addReqReceiverInfoMore(ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew, AddressBookReq addressBookReq) {
        if (addressBookReq != null) {
            receiverNew.setName(addressBookReq.getName());
            receiverNew.setMobile(addressBookReq.getPhone());
            receiverNew.setProv(addressBookReq.getProv());
            receiverNew.setProvCode(addressBookReq.getProvCode());
            receiverNew.setCity(addressBookReq.getCity());
            receiverNew.setCityCode(addressBookReq.getCityCode());
            receiverNew.setArea(addressBookReq.getArea());
            receiverNew.setAreaCode(addressBookReq.getAreaCode());
            receiverNew.setAddress(addressBookReq.getAddress());
        }
    }


    private void addReqOtherInfo(ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean) {
        if (mReceiverBook != null) {
            // The estimate sent is freight minus insured price, so 15 and 3 give "12.0" through
            // double concatenation. Both values must parse as numbers. Without a freight, no
            // estimate is set.
            if (!TextUtils.isEmpty(mReceiverBook.getFreight())) {
                if (!TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
                    createOrderRequestListBean.setEstimatePrice((Double.parseDouble(mReceiverBook.getFreight()) - Double.parseDouble(mReceiverBook.getInsuredPrice())) + "");
                } else {
                    createOrderRequestListBean.setEstimatePrice(mReceiverBook.getFreight());
                }
            }
            createOrderRequestListBean.setGoodsName(mReceiverBook.getGoodsTypeName());
            createOrderRequestListBean.setOrderSource(mReceiverBook.getOrderId());
            createOrderRequestListBean.setPayMode(mReceiverBook.getPayMode());
            if (!TextUtils.isEmpty(mReceiverBook.getWeight())) {
                createOrderRequestListBean.setWeight(mReceiverBook.getWeight());
            }
            // isPayForGoods is "1" when there is a collection amount and "0" otherwise.
            if (!TextUtils.isEmpty(mReceiverBook.getPayForGoodsPrice())) {
                createOrderRequestListBean.setPayForGoodsPrice(mReceiverBook.getPayForGoodsPrice());
                createOrderRequestListBean.setIsPayForGoods("1");
            } else {
                createOrderRequestListBean.setIsPayForGoods("0");
            }
            createOrderRequestListBean.setProductType(mReceiverBook.getProductType());
            createOrderRequestListBean.setRemark(mReceiverBook.getNotes());
            createOrderRequestListBean.setPakageImageUrls(mReceiverBook.getShowImgUrl());
            createOrderRequestListBean.setExtendField(new ReqCreateOrdersBean.CreateOrderRequestListBean.ExtendFieldBean());

            createOrderRequestListBean.setGoodsValue(mReceiverBook.getGoodsInsuredPrice());
            createOrderRequestListBean.setInsuranceFee(mReceiverBook.getInsuredPrice());
        }
    }


    private void addReqOtherInfoMore(ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean, AddressBookReq addressBookReq) {

        // Same field mapping as addReqOtherInfo, taken from one receiver row and tagged with that
        // row's myId as requestId.
        if (addressBookReq != null) {
            if (!TextUtils.isEmpty(addressBookReq.getFreight())) {
                if (!TextUtils.isEmpty(addressBookReq.getInsuredPrice())) {
                    createOrderRequestListBean.setEstimatePrice((Double.parseDouble(addressBookReq.getFreight()) - Double.parseDouble(addressBookReq.getInsuredPrice())) + "");
                } else {
                    createOrderRequestListBean.setEstimatePrice(addressBookReq.getFreight());
                }
            }
            createOrderRequestListBean.setGoodsName(addressBookReq.getGoodsTypeName());
            createOrderRequestListBean.setOrderSource(addressBookReq.getOrderId());
            createOrderRequestListBean.setPayMode(addressBookReq.getPayMode());
            if (!TextUtils.isEmpty(addressBookReq.getWeight())) {
                createOrderRequestListBean.setWeight(addressBookReq.getWeight());
            }
            if (!TextUtils.isEmpty(addressBookReq.getPayForGoodsPrice())) {
                createOrderRequestListBean.setPayForGoodsPrice(addressBookReq.getPayForGoodsPrice());
                createOrderRequestListBean.setIsPayForGoods("1");
            } else {
                createOrderRequestListBean.setIsPayForGoods("0");
            }
            createOrderRequestListBean.setProductType(addressBookReq.getProductType());
            createOrderRequestListBean.setRemark(addressBookReq.getNotes());
            createOrderRequestListBean.setPakageImageUrls(addressBookReq.getShowImgUrl());
            createOrderRequestListBean.setExtendField(new ReqCreateOrdersBean.CreateOrderRequestListBean.ExtendFieldBean());

            //一对多时，将保存的地址唯一标识符 给到请求参数中的「requestId」字段
            createOrderRequestListBean.setRequestId(addressBookReq.getMyId());

            createOrderRequestListBean.setGoodsValue(addressBookReq.getGoodsInsuredPrice());
            createOrderRequestListBean.setInsuranceFee(addressBookReq.getInsuredPrice());
        }
    }
      //当前用户信息

    private void getRemoteFee() {

        // A quote needs both books, and both must pass their getRemoteFee check. The delivery-area
        // check runs first. The request then sends origin and destination region names, the weight
        // (defaulting to 1, formatted to two decimals) and the insured price as parcelMoney.
        if (mSenderBook == null || mReceiverBook == null) {
            return;
        }
        if (!mSenderBook.getRemoteFee()) {
            return;
        }
        if (!mReceiverBook.getRemoteFee()) {
            return;
        }
        checkOutOfDeliveryArea();
        WeakHashMap<String, Object> papers = new WeakHashMap<>();
        papers.put("originProvince", mSenderBook.getProv());
        papers.put("originCity", mSenderBook.getCity());
        papers.put("originDistrict", mSenderBook.getArea());
        papers.put("destinationProvince", mReceiverBook.getProv());
        papers.put("destinationCity", mReceiverBook.getCity());
        papers.put("destinationDistrict", mReceiverBook.getArea());
        papers.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(TextUtils.isEmpty(mReceiverBook.getWeight()) ? "1" : mReceiverBook.getWeight())));
        papers.put("orderSourceCode", "SXZ");
        papers.put("parcelMoney", TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? "" : mReceiverBook.getInsuredPrice());
        Call<HttpResult<FreightLimitationRes>> call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(papers);
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                // No result, or a price of 0, keeps the old display. Otherwise the final price
                // replaces totalPrice, the label and the receiver's freight, so "18.5" is shown as
                // 18.5.
                if (freightLimitationRes == null || freightLimitationRes.getPrice() == 0) {
                    return;
                }
                try {
                    totalPrice = Double.parseDouble(freightLimitationRes.getFinalPrice());
                    tv_freight.setText(SpannableBuilder.create(getContext())
                            .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                            .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                            .build());
                    mReceiverBook.setFreight(totalPrice + "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                super.onFailure(failCode, errorMsg);
            }
        });
    }


    /**
     * Quotes one receiver row. The parameter shadows the field, so every use below refers to that
     * row. Every early return still refreshes the list.
     */
    private void getRemoteFeeMore(AddressBookReq mReceiverBook) {
        if (mSenderBook == null || mReceiverBook == null) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!mSenderBook.getRemoteFee()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!mReceiverBook.getRemoteFee()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        checkOutOfDeliveryArea();
        WeakHashMap<String, Object> papers = new WeakHashMap<>();
        papers.put("originProvince", mSenderBook.getProv());
        papers.put("originCity", mSenderBook.getCity());
        papers.put("originDistrict", mSenderBook.getArea());
        papers.put("destinationProvince", mReceiverBook.getProv());
        papers.put("destinationCity", mReceiverBook.getCity());
        papers.put("destinationDistrict", mReceiverBook.getArea());
        // Unlike getRemoteFee, there is no default weight here, so the row's weight must parse as
        // a number.
        papers.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(mReceiverBook.getWeight())));
        papers.put("orderSourceCode", "SXZ");
        papers.put("parcelMoney", TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? "" : mReceiverBook.getInsuredPrice());
        Call<HttpResult<FreightLimitationRes>> call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(papers);
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                if (freightLimitationRes == null || freightLimitationRes.getPrice() == 0) {
                    return;
                }
                try {
                    // The final price is added to the running total, so 20.0 plus 8.5 shows 28.5;
                    // the row itself stores getPrice. onFinish refreshes the rows whatever the
                    // outcome.
                    totalPrice = totalPrice + Double.parseDouble(freightLimitationRes.getFinalPrice());
                    tv_freight.setText(SpannableBuilder.create(getContext())
                            .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                            .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                            .build());
                    mReceiverBook.setFreight(freightLimitationRes.getPrice() + "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                super.onFailure(failCode, errorMsg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 禁止运输地区
     */
    private void checkOutOfDeliveryArea() {

        // Runs only when PestilenceCache enables the check and both books pass
        // getOutOfDeliveryArea. The customer name "SXZ" and both addresses are posted. A dialog
        // shows the returned comment only when outOfDelivery is "true" and the comment is
        // non-empty. Failures are silent.
        if (!PestilenceCache.getInstance().isCheck()) {
            return;
        }
        if (null == mSenderBook || null == mReceiverBook) {
            return;
        }
        if (!mSenderBook.getOutOfDeliveryArea()) {
            return;
        }
        if (!mReceiverBook.getOutOfDeliveryArea()) {
            return;
        }
        OutOfDeliveryAreaBean requestBody = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean sendAddressBean = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeAddressBean = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        requestBody.setCustomerName("SXZ");
        if (null == mSenderBook) {
            return;
        }
        sendAddressBean.setAreaName(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sendAddressBean.setCityName(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sendAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        sendAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        requestBody.setSendAddress(sendAddressBean);
        if (null == mReceiverBook) {
            return;
        }
        consigneeAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        consigneeAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        consigneeAddressBean.setCityName(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        consigneeAddressBean.setAreaName(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        requestBody.setConsigneeAddress(consigneeAddressBean);

        Call<HttpResult<Map<String, String>>> call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(ReqBodyWrapper.getReqBody(requestBody));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<Map<String, String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, String>> result) {

                if (null != result.data && TextUtils.equals("true", result.data.get("outOfDelivery")) && !TextUtils.isEmpty(result.data.get("comment"))) {
                    CommonAlertDialogUtils.getCommonAlertDialog(CreateOrderActivityLast.this, 0, "提示", result.data.get("comment"),
                            true, null, null, "我知道了", null).show();
                }
            }

            @Override
            public void onFailure(int failCode, String msg) {

            }
        });
    }


    /**
     * 获取网点价格
     */
    private void getRemoteFeeList() {

        // No request is sent without a sender and at least one receiver. On failure the label
        // shows "--".
        ReqFreightListBean reqFreightListBean = getReqData();
        if (reqFreightListBean == null) {
            return;
        }

        Call<HttpResult<RespFreightListBean>> call = ApiFactory.getApiService(BusinessApi.class).freightLimitationList(ReqBodyWrapper.getReqBody(reqFreightListBean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespFreightListBean>(new CommonLoadingDialog(this, false)) {
            @Override
            public void success(RespFreightListBean httpResult) {
                if (httpResult == null) {
                    return;
                }
                handlerWebsitePrice(httpResult);
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                setWebsitePrice("--");
            }
        });
    }


    /**
     * 处理网点价格
     *
     * @param respFreightListBean
     */
    private void handlerWebsitePrice(RespFreightListBean respFreightListBean) {
        // Prices are matched to receivers by position: response entry i belongs to receiverList
        // entry i. Empty prices are skipped. Unparsable prices are still stored on the row but
        // left out of the sum. For example, "12.5" and "8" give 20.5, shown as "20.50"; a zero
        // total shows "--".
        if (respFreightListBean == null) {
            return;
        }

        /**
         * 获取配送总费用
         */
        Double allFee = 0d;
        List<RespFreightListBean.FreightListBean> freightList = respFreightListBean.getList();
        if (freightList != null && freightList.size() > 0 && receiverList != null) {
            for (int i = 0; i < freightList.size(); i++) {
                if (receiverList.size() > i && !TextUtils.isEmpty(freightList.get(i).getFinalPrice())) {
                    receiverList.get(i).setFreight(freightList.get(i).getFinalPrice());

                    try {
                        double a = Double.parseDouble(freightList.get(i).getFinalPrice());
                        allFee = allFee + a;
                    } catch (Exception e) {

                    }
                }
            }
        }

        respFreightListBean.getPrice();
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String s = decimalFormat.format(allFee);

        if (allFee > 0) {
            setWebsitePrice(s);
        } else {
            setWebsitePrice("--");
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            refreshRvTitle();
        }
    }


    /**
     * 设置请求数据
     *
     * @return
     */
    private ReqFreightListBean getReqData() {

        // Entries follow receiverList order, which handlerWebsitePrice relies on. Weight and
        // insured price come from each receiver, and the origin comes from the sender.
        if (mSenderBook == null || receiverList == null || receiverList.isEmpty()) {
            return null;
        }

        ReqFreightListBean freightListBean = new ReqFreightListBean();
        //设置寄件信息
        freightListBean.setOriginProvince(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        freightListBean.setOriginCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        freightListBean.setOriginDistrict(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        //设置收件信息
        List<ReqFreightListBean.ListBean> receiverFreightInfoList = freightListBean.getList();
        if (receiverList.size() == 1) {
            AddressBookReq mreceiverInfo = receiverList.get(0);
            ReqFreightListBean.ListBean receiverFreightInfo = new ReqFreightListBean.ListBean();

            receiverFreightInfo.setDestinationProvince(CommonUtils.checkIsEmpty(mreceiverInfo.getProv()));
            receiverFreightInfo.setDestinationCity(CommonUtils.checkIsEmpty(mreceiverInfo.getCity()));
            receiverFreightInfo.setDestinationDistrict(CommonUtils.checkIsEmpty(mreceiverInfo.getArea()));

            //ykg，保价来自收件信息
            receiverFreightInfo.setYkg(CommonUtils.checkIsEmpty(mreceiverInfo.getWeight()));
            receiverFreightInfo.setParcelMoney(CommonUtils.checkIsEmpty(mreceiverInfo.getInsuredPrice()));

            receiverFreightInfoList.add(receiverFreightInfo);
        } else {
            for (AddressBookReq mreceiverInfo : receiverList) {
                ReqFreightListBean.ListBean receiverFreightInfo = new ReqFreightListBean.ListBean();

                receiverFreightInfo.setDestinationProvince(CommonUtils.checkIsEmpty(mreceiverInfo.getProv()));
                receiverFreightInfo.setDestinationCity(CommonUtils.checkIsEmpty(mreceiverInfo.getCity()));
                receiverFreightInfo.setDestinationDistrict(CommonUtils.checkIsEmpty(mreceiverInfo.getArea()));

                //ykg，保价来自收件信息
                receiverFreightInfo.setYkg(CommonUtils.checkIsEmpty(mreceiverInfo.getWeight()));
                receiverFreightInfo.setParcelMoney(CommonUtils.checkIsEmpty(mreceiverInfo.getInsuredPrice()));

                receiverFreightInfoList.add(receiverFreightInfo);
            }
        }

        freightListBean.setList(receiverFreightInfoList);


        return freightListBean;
    }


    /**
     * 设置费用
     *
     * @param webs
     */
    private void setWebsitePrice(String webs) {
        // Prefixes the value with the currency sign. An exception leaves the label unchanged.
        try {
            tv_freight.setText(SpannableBuilder.create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(webs, R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } catch (Exception e) {
        }
    }


    /**
     * 根据网点费用， 获取总费用
     */
    private void calculateAllPrice() {

        try {
            // With more than one row, the stored freights are summed and empty ones skipped, so
            // 12.0 and 8.5 give 20.5. Otherwise the receiver book's freight is used, and an empty
            // freight leaves totalPrice as it was. A parse error leaves the label unchanged.
            if (receiverList != null && receiverList.size() > 1) {
                totalPrice = 0;
                for (int i = 0; i < receiverList.size(); i++) {
                    String webs = receiverList.get(i).getFreight();
                    if (!TextUtils.isEmpty(webs)) {
                        totalPrice = totalPrice + Double.parseDouble(webs);
                    }
                }
            } else {
                String webs = mReceiverBook.getFreight();
                if (!TextUtils.isEmpty(webs)) {
                    totalPrice = Double.parseDouble(webs);
                }
            }

            tv_freight.setText(SpannableBuilder.create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } catch (Exception e) {
        }
    }


    /**
     * Resets the goods section to defaults. mReceiverBook must be non-null because
     * doPaymentType("1") writes to it. The weight setText also requests a quote.
     */
    private void clearAllView() {
        /**
         * 物品信息需要置空
         */
        tv_choose.setText("日用品 1kg");
        mEtWeight.setText("1");
        iv_show_photo.setVisibility(View.GONE);
        rl_take_photo.setVisibility(View.VISIBLE);
        et_remarks.setText("");
        doPaymentType("1");
        tv_insured.setText("");
        et_collection_money.setText("");
        tv_freight.setText("--");
        imageList.clear();
    }


    private void addCustomers(AddressBookReq mSenderBook, AddressBookReq mReceiverBook) {

        List<CommonCustomerReq> customers = new ArrayList<>();

        CommonCustomerReq sender = new CommonCustomerReq();
        sender.setName(CommonUtils.checkIsEmpty(mSenderBook.getName()));
        sender.setPhone(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        sender.setProvince(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        sender.setProvinceCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));
        sender.setCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sender.setCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));
        sender.setArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sender.setAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));
        //补充详细地址字段
        sender.setAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        sender.setCardNo(CommonUtils.checkIsEmpty(mSenderBook.getCardnumber()));
        sender.setCardType(CommonUtils.checkIsEmpty(mSenderBook.getCardtype()));
        sender.setCustomerType("1");


        CommonCustomerReq reciver = new CommonCustomerReq();
        reciver.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
        reciver.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        reciver.setProvince(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        reciver.setProvinceCode(CommonUtils.checkIsEmpty(mReceiverBook.getProvCode()));
        reciver.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        reciver.setCityCode(CommonUtils.checkIsEmpty(mReceiverBook.getCityCode()));
        reciver.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        reciver.setAreaCode(CommonUtils.checkIsEmpty(mReceiverBook.getAreaCode()));
        //补充详细地址字段
        reciver.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        reciver.setCustomerType("2");

        customers.add(sender);
        customers.add(reciver);

        WeakHashMap<String, Object> listMap = new WeakHashMap<>();

        listMap.put("customerList", customers);
        //保存客户消息
        Call<HttpResult<CreateCustomerRes>> call = ApiFactory.getApiService(CustomerApi.class).batchCreateCustomer(ReqBodyWrapper.getReqBody(listMap));
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<CreateCustomerRes>() {
            @Override
            public void success(CreateCustomerRes createCustomerRes) {

            }
        });
    }


    /**
     * 重新下单
     */
    private void comeAgainOrder() {
        // The new book keeps only the name, phone, region names and address. Region codes and all
        // goods, payment and photo fields start empty, and single mode is restored.
        if (mReceiverBook != null) {
            AddressBookReq addressBookReq = new AddressBookReq();
            addressBookReq.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
            addressBookReq.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
            addressBookReq.setProv(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
            addressBookReq.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
            addressBookReq.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
            addressBookReq.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
            setReceiverBook(addressBookReq);
            refreshBottomList(true);
        }
    }


    /**
     * 设置搜索条件
     */
    private void setSearchType(String type, String keywords) {
        // Resets paging, stores the type and keyword for later pages, labels the popup by type,
        // and runs the first page.
        pageNum = 1;
        this.pop_type = type;
        this.keyword = keywords;
        tv_type.setText("1".equals(type) ? "常用寄件人" : "常用收件人");
        searchCustomerV2();
    }


    public void saveBusinessLog(Integer uploadNum, Integer uploadStatus, String exceptionMessage) {
        // Logging requires the sign-person tag. Cost runs from the submit press to now, and trail
        // time from the launch start: with a start of 1000, a press at 5000 and an end of 6000,
        // cost is 1000 and trail time is 5000.
        if (TextUtils.isEmpty(signPersonTag)) {
            return;
        }

        Long endTime = System.currentTimeMillis();
        BusinessLogUploadDTO businessLog = new BusinessLogUploadDTO();
        businessLog.setTag(TrailUploadTypeEnum.ORDER_CREATE_LAST_UPLOAD.name());
        businessLog.setActionType("BIZ_HTTPS");
        businessLog.setEmpCode(mUser.getCode());
        businessLog.setOpCode("008");
        //上传的运单数量
        businessLog.setUploadNumber(uploadNum);
        businessLog.setCost(endTime - uploadStartTime);
        businessLog.setStartTime(originalStartTime);
        businessLog.setEndTime(endTime);
        //上传的状态
        businessLog.setStatus(uploadStatus);
        businessLog.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
        businessLog.setSystemType("Android");
        businessLog.setTrailUseTime(endTime - originalStartTime);
        businessLog.setExtParams(exceptionMessage);
        BusinessLogUtils.saveBizLog(businessLog);
    }


    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
