package cn.jaldavo.sxz.core.ui.orders.last;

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

/**
 * Order creation screen: sender and receiver entry, one receiver or several, payment mode,
 * customer search popup and printing. Much of its state is filled in from intent extras when init
 * runs.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity {
    public static final String FORM_CHOOSE_GOODS = "choose_goods";
    private static final int MAX = 200;
    public static final String RECEIVER_TYPE = "2";
    public static final String SENDER_TYPE = "1";
    private static final int REQUEST_CODE_ACCURATE_BASIC_SENDER = 107;
    private static final int REQUEST_CODE_ACCURATE_BASIC_RECEIVER = 108;
    public static final int FORM_SHOW_IMAGE_LIST = 109;
    public static final int FORM_SHOW_INSURED = 110;
    public static final int FORM_REQUEST_CHOOSE_GOODS = 111;
    public static final int REQUEST_CODE_PHOTO = 59;

    private StoPrinterHelper stoPrinterHelper;

    private int scrollerDistance;
    KeyBoardListener keyBoardListener;
    private RelativeLayout rl_title_one;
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
    EditText mEtWeight;
    private NestedScrollView scrollView;
    private RecyclerView rv_pop;

    private TextView tv_type;

    private ImageView iv_close;
    private QMUIRoundLinearLayout ll_search;
    private String pop_type;

    private SmartRefreshLayout mRefreshLayout;

    public static final String PAYMODE_1 = "1"; // 寄付
    public static final String PAYMODE_2 = "2"; // 到付
    public static final String PAYMODE_3 = "3"; // 第三方付款 默认也是付款,只是付款人不同
    public static final String PAYMODE_4 = "4"; // 寄方统付

    public static final int CREATE_ORDER_CODE = 49;

    private static final int SYSTEM_ADDRESS_BOOK_SENDER = 1;
    private static final int SYSTEM_ADDRESS_BOOK_RECEIVER = 2;
    private static final int SELECT_MAP_ADDRESS_SENDER = 3;
    private static final int SELECT_MAP_ADDRESS_RECEIVER = 4;
    private static final int REQUEST_CODE_JUMP = 66;
    public static final int CREATE_ORDER_SELECT_CUSTOMER = 50;
    public static final int CREATE_ORDER_SELECT_CUSTOMER_RECEIVER = 54;

    /**
     * New orders start with PAYMODE_1 until a payment option or shared data changes it.
     */
    private String mPayMode = PAYMODE_1;

    private List<RegionNew> mRegionListSender = new ArrayList<>();
    private List<RegionNew> mRegionListReceiver = new ArrayList<>();

    //服务器操作所用的bean，包括发件人和收件人
    private AddressBookReq addressBookReq = new AddressBookReq();
    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;
    //地址簿自定义类
    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;
    //多个收件人的列表
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();

    private String orderId = "";
    private String printOrderId = "";

    //是否可以修改价格
    private boolean isCanChange = true;

    public OrderDetailRes orderDetailRes;

    private RespSendOrdersBean mRespSendOrdersBean = null;
    private boolean booleanExtra;
    private boolean aBoolean = true;
    /**
     * true shows the single-receiver form. Several receivers are held in receiverList instead.
     */
    private boolean isOneToOne = true; // 1对1, 默认

    private boolean showSwitch = false;
    private boolean isShiName = true;
    private boolean isFirst = true;

    private ArrayList<String> imageList = new ArrayList<>();

    private double totalPrice = 0;

    private long startTime = System.currentTimeMillis();
    private CashierInputFilter filter = new CashierInputFilter(50, 2);
    private InputFilter[] mWeightFilters = new InputFilter[]{filter};
    /**
     * The customer search is paged from 1, and onRefresh resets it to that value.
     */
    private int pageNum = 1;
    private String keyword = "";
    private List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> searchAdapter;
    private boolean canShowPop = true;

    public Long originalStartTime = 0L;
    public String signPersonTag = "";

    public Long uploadStartTime = 0L;

    User mUser = LoginUserManager.getInstance().getUser();
    private boolean hasGotToken = false;
    private String latitude;
    private String longitude;
    private List<AddressBookReq> tempAddress = new ArrayList<>();

    // 1001: 打印预运单号, 1002: 打印运单号
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both checks run independently, and each prints only when printOrderId is set. A
            // message that arrives before an order id exists is dropped, not queued.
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
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        // Defaults to "" rather than null, so TextUtils.isEmpty(orderId) is the single test for
        // "new order" throughout.
        orderId = bundleWarp.getString("orderId", "");
        booleanExtra = this.getIntent().getBooleanExtra("share_wei_xin", false);
        // Stays 0 when the caller sends no start time.
        originalStartTime = this.getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        // getStringExtra returns null when the extra is absent, which replaces the "" initializer.
        // Code reading signPersonTag must allow for null.
        signPersonTag = this.getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        initView();
        initData();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // onWindowFocusChanged fires on every focus gain, so isFirst makes the clipboard
            // listener register only once. It is skipped when editing an existing order (orderId
            // set) and when the screen was opened with shared data (booleanExtra), so a paste
            // prompt cannot overwrite that data.
            if (isFirst && TextUtils.isEmpty(orderId)&&!booleanExtra) {
                isFirst = false;
                ClipboardUtils.setCreateOrderClipboardListener(new ClipboardUtils.ICreateOrderClipboardListener() {
                    @Override
                    public void onClipboardSuccess(AddressBookReq addressBookReq) {
                        if (null != addressBookReq) {
                            OrderCopyAndPasteDialog orderCopyAndPasteDialog = new OrderCopyAndPasteDialog(CreateOrderActivityLast.this, addressBookReq);
                            orderCopyAndPasteDialog.showDialog();
                            orderCopyAndPasteDialog.setResultListener(new OrderCopyAndPasteDialog.ResultCallbackListener() {
                                @Override
                                public void onResult(boolean showSender) {
                                    // The dialog reports which side the pasted address goes to,
                                    // and showRepeatDialog gets that choice along with the parsed
                                    // book.
                                    showRepeatDialog(showSender, addressBookReq);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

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
        searchAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_edit_tip_pop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                helper.itemView.setOnClickListener(view -> {
                    // pop_type "1" fills the sender. Any other value, including null, fills the
                    // receiver.
                    if ("1".equals(pop_type)) {
                        //填充发件人
                        AddressBookReq convert2Sender = CommonUtils.convert2Sender(item);
                        setSenderBook(convert2Sender);
                    } else {
                        //填充收件人
                        AddressBookReq convert2Receiver = CommonUtils.convert2Sender(item);
                        // Only in one-to-one mode with an existing receiver book, the current book
                        // is handed to saveOldData together with the new selection before it
                        // becomes the receiver.
                        if (isOneToOne && mReceiverBook != null) {
                            CommonUtils.saveOldData(mReceiverBook, convert2Receiver);
                        }
                        setReceiverBook(convert2Receiver);
                    }
                    // Picking a customer always closes the search popup, whichever side was
                    // filled.
                    ll_search.setVisibility(View.GONE);
                });
            }
        };
        rv_pop.setAdapter(searchAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page before querying, and searchCustomerV2 reads pageNum.
                pageNum++;
                searchCustomerV2();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and clears the no-more-data flag. Without this,
                // a list that once hit its end would never load further pages for a new search.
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
        initAccessToken();
        //滚动时的滚动距离
        scrollerDistance = Utils.dip2px(this, 55);
        // Fresh, non-null books are created here. handleIntent depends on this, because it calls
        // mReceiverBook.getPayMode() without a null check.
        receiverList = new ArrayList<>();
        mSenderBook = new AddressBookReq();
        mReceiverBook = new AddressBookReq();
        located();

        // initRv must run before handleIntent. handleIntent does nothing unless mAdapter is
        // non-null by then, and the shared receivers would be silently ignored.
        initRv();
        registerPrinter();
        initPrint();

        // Existing order details are loaded only when an orderId was passed in.
        if (!TextUtils.isEmpty(orderId)) {
            getBasicOrderInfo();
        }
        if (ll_one_receiver != null) {
            // Posted so getTop is read after layout. Read directly at this point it would still be
            // 0.
            ll_one_receiver.post(new Runnable() {
                @Override
                public void run() {
                    top_distance = ll_one_receiver.getTop();
                }
            });
        }
        // Runs last so the receiver books, the adapter and the print setup already exist.
        handleIntent();
    }

    /**
     * 处理一键下单传递进来的参数
     */
    private void handleIntent() {
        // Only for launches that carry the share_wei_xin flag. The list itself comes from the
        // share_wei_xin_circle extra.
        if (booleanExtra) {
            ArrayList<AddressBookReq> shareList = this.getIntent().getParcelableArrayListExtra("share_wei_xin_circle");
            if (shareList != null && shareList != null && shareList.size() > 0 && receiverList != null && mAdapter != null) {
                //如果只有一个，替换收件人页面
                int size = shareList.size();
                // A single shared receiver is merged into the existing mReceiverBook instead of
                // replacing it. This keeps what that book already holds, such as the image path.
                // Payment mode is then switched from the merged book before the fields are filled.
                if (size == 1) {
                    AddressBookReq share_wei_xin_circle = shareList.get(0);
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
                    // With two or more shared entries the receiver list is replaced outright, not
                    // appended to.
                    receiverList.clear();
                    receiverList.addAll(shareList);
                    if (receiverList.size() > 1) {
                        refreshBottomList(false);
                        //获取多运单的运费
                        getRemoteFeeList();
                        // 不能修改价格
                        tv_change_price.setVisibility(View.GONE);
                    }
                    // For example, 11 receivers trigger setRvHeight, while 10 keep the default
                    // height.
                    if (receiverList.size() > 10) {
                        //超过10个的时候，重新指定高度
                        setRvHeight();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
