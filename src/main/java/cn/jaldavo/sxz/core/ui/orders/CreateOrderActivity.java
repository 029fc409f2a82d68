/*
 * Builds one or more shipping orders from a single sender and a list of receivers, then submits
 * them and routes to a result, print or order page. Receivers come from address and customer pages
 * (through EventBus events or activity results), from an earlier order loaded by id, or from a
 * shared Excel file that the server parses and that is then completed row by row on a thread pool.
 * mSenderBook and receiverList hold the shared state. With one receiver the footer form mirrors
 * and edits that receiver; with more, the form section is hidden and each receiver's own values
 * are sent. After each change the code recomputes freight through getFreightLimitation, then
 * refreshes the adapter, refreshStatus and refreshButtonStatus.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.AddressRes;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.CreateOrderExtendBean;
import cn.jaldavo.sxz.core.bean.LabelType;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.ReceiverBean;
import cn.jaldavo.sxz.core.bean.ReqFreightListBean;
import cn.jaldavo.sxz.core.bean.ReqSendOrdersBean;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBean;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.bean.RespOrderDetailBean;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.bean.RespSendOrdersBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.OrdersAdapter;
import cn.jaldavo.sxz.core.ui.orders.handler.GoodsTypeEnum;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.EditTextWatchUtils;
import cn.jaldavo.sxz.core.utils.FilePathUtils;
import cn.jaldavo.sxz.core.utils.ReadLocalCacheUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.MaxHeightRecyclerView;
import cn.jaldavo.sxz.core.view.dialog.GoodsTypeDialogHelper;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.core.view.keyboard.SoftKeyBoardHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CreateOrderActivity extends SxzCoreThemeActivity {
    /**
     * Cap on saved monthly card numbers; when the history is full, saveInputHistoryRecord drops
     * the oldest entry, the last one, before inserting at the top.
     */
    private static final int HISTORY_MAX = 10;//最多保存的记录条数
    /**
     * Only input of exactly this many characters is saved to the history; a shorter or longer
     * entry is silently not recorded.
     */
    private static final int MONTH_CODE_LEN = 11;//月结卡号的长度
    /**
     * checkReceiverNum refuses new receivers once receiverList holds this many, whether they are
     * added by picking a customer or through the add-more page.
     */
    private static final int MAX = 200;//最多条数
    /**
     * Number of threads in the pool handlerSmartParse uses to process imported Excel rows in
     * parallel.
     */
    private static final int MAX_POOL = 5;//最大的线程池
    private static final int MSG_WHAT_SHOW = 0;//显示进度条
    /**
     * For this code, msg.obj carries the converted AddressBookReq and msg.arg1 carries the total
     * number of imported rows, so the handler knows when the import is complete.
     */
    private static final int MSG_WHAT_LOADING = 1;//解析完成一条收件人
    /**
     * Request code for the order result page when notJump is set; a RESULT_OK for it makes this
     * screen return OK, post refresh and close events, and finish.
     */
    private static final int REQUEST_CODE_JUMP = 66;
    public static final String CUSTOMER_CODE = "customerCode";
    public static final String REQUEST_CODE = "requestCode";
    public static final int CREATE_ORDER_CODE = 49;//从企业实名证件选择过来的RESULT
    public static final int CREATE_ORDER_SELECT_CUSTOMER = 50;//创建订单选择寄件人
    public static final int CREATE_ORDER_EDIT_CUSTOMER_SENDER = 56;//创建订单编辑寄件人
    public static final int CREATE_ORDER_SELECT_CUSTOMER_RECEIVER = 54;//创建订单选择收件人
    public static final int CREATE_ORDER_EDIT_CUSTOMER_RECEIVER = 57;//创建订单编辑收件人
    /**
     * Request code passed when the monthly-card row opens the protocol customer page.
     */
    public static final int REQUEST_CODE_PHOTO = 59;
    public static final String PAYMODE_1 = "1";//寄付
    public static final String PAYMODE_2 = "2";//月结
    public static final String PAYMODE_3 = "3";//到付
    /**
     * A pay mode that refreshStatus maps to PAYMODE_1 when it copies a receiver into the form.
     */
    public static final String PAYMODE_4 = "4";
    public final static int STATUS_1 = 1;//加重量不可点击
    public final static int STATUS_2 = 2;//减重量不可点击
    /**
     * Any status other than STATUS_1 or STATUS_2, including this one, enables both weight buttons.
     */
    public final static int STATUS_3 = 3;

    /**
     * The form's pay mode. setRadioButtonChecked also writes it into the first receiver, and
     * checkAddressBookInfo uses it as the default for receivers that have none.
     */
    private String mPayMode = PAYMODE_1;//默认寄付

    private OrdersAdapter mAdapter = null;
    private RecyclerView recyclerView;
    /**
     * Stays null until a sender is chosen; validate, getReqData and checkOutOfDeliveryArea all
     * stop early while it is null.
     */
    private AddressBookReq mSenderBook = null;//初始化时为空
    /**
     * Backing list of mAdapter, so it has to be changed in place. With a single entry, that entry
     * is edited through the footer form; with more than one, the screen is in batch mode.
     */
    private ArrayList<AddressBookReq> receiverList = null;

    public OrderRes orderRes;//从订单列表点击重新下单之后的订单数据
    public OrderDetailRes orderDetailRes;//从订单列表点击重新下单之后的订单数据
    /**
     * When true, the order result page opens for a result (REQUEST_CODE_JUMP) and this screen does
     * not finish by itself.
     */
    public boolean notJump;//是否跳入下单结果页
    private String orderId = "";//订单id
    private TitleLayout title;
    InputKeyBoard keyboardView;
    private TextView textButtonSubmit;
    private TextView textButton;
    /**
     * Last submit response. onResume uses it to drop receivers whose orders succeeded, so a retry
     * only resends the failed ones.
     */
    private RespSendOrdersBean mRespSendOrdersBean = null;//请求成功保存的返回的结果
    private User loginUser = null;
    /**
     * Starts from the "mFreight" extra and is then overwritten with every official price that
     * setWebsitePrice displays.
     */
    public String mFreight = "0.00";
    private SoftKeyBoardHelper softKeyBoardHelper;
    private KeyBoardHelper keyBoardHelper;
    /**
     * Set to 1 when the sender is picked from the customer list and to 2 when the receiver is.
     */
    private int selectCustomerIndex = -1;
    /**
     * Set in init; submitOrders reports the whole seconds between this and the submit tap.
     */
    private long startTime = 0;//开始时间
    private String delivery_alarm_open;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Reads the launch extras: the initial official price, the notJump flag, an order to
        // repeat (list or detail form) and an optional Excel path.
        BundleWarp bundle = new BundleWarp(getIntent());
        mFreight = bundle.getString("mFreight", "0.00");
        notJump = bundle.getBoolean("notJump", false);
        orderRes = (OrderRes) bundle.getParcelable("orderRes");
        orderDetailRes = (OrderDetailRes) bundle.getParcelable("orderDetailRes");
        excelPath = bundle.getString("excelPath", "");
        commonLoadingDialog = new CommonLoadingDialog(this);
        keyboardView = (InputKeyBoard) findViewById(R.id.keyboard_view);
        title = (TitleLayout) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_receiver);
        textButtonSubmit = (TextView) findViewById(R.id.textButtonSubmit);
        textButton = (TextView) findViewById(R.id.textButton);
        llPlaceOrder = (LinearLayout) findViewById(R.id.ll_place_order);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        loginUser = LoginUserManager.getInstance().getUser();
        receiverList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter shows receiverList under a header view, so every adapter position is one
        // higher than the list index.
        mAdapter = new OrdersAdapter(R.layout.item_addreceiver, receiverList, new OrdersAdapter.IOnClickListener() {
            @Override
            public void onDel(int position) {
                // The position arrives in adapter coordinates, and the header occupies position 0;
                // deleting the row at adapter position 3 removes receiverList index 2.
                receiverList.remove(position - 1);
                // After a removal the total freight is summed again from the remaining receivers.
                // That new total is then also shown in the official price label, as long as it is
                // not empty.
                settingRealityFreight();//重新设置实收运费
                if (null != et_freight && !TextUtils.isEmpty(et_freight.getText().toString())) {
                    setWebsitePrice(et_freight.getText().toString());
                }
                refreshStatus();
                refreshButtonStatus();
                notifyAdapter();
            }

            @Override
            public void onUpdate(AddressBookReq receiverBook) {
                // A fresh myId is assigned to the list entry itself, because the same object stays
                // in receiverList; a receiver that comes back carrying this id is merged into that
                // entry by addOrUpdateAddressBookReq.
                if (receiverBook != null) {
                    receiverBook.setMyId(getUUID());
                }
                String string = et_freight.getText().toString().trim();
                // Opens the goods type and weight page with the current total freight and both
                // parties, so one receiver of a batch can be edited there.
                Router.getInstance().build("/business/order/GoodsTypeForecastWeight")
                        .paramString("mFreight", string)
                        .paramParcelable("receiverBook", receiverBook)//收件人信息
                        .paramParcelable("senderBook", mSenderBook)//寄件人信息
                        .route();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The header and footer must be inflated before the steps below. handlerAgainOrder's
        // callback, refreshStatus and the privacy-sheet callback all write to views that these two
        // methods assign.
        addHeaderView();
        addFooterView();
        handlerAgainOrder();
        handleIntent(getIntent());
        registerProtoCustomerEvent();
        getEmployeePrivaceSheetInfo();//获取加密隐私面单信息
    }

    /**
     * 获取加密隐私面单信息
     */
    private void getEmployeePrivaceSheetInfo() {
        if (loginUser == null) {
            return;
        }
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("siteCode", loginUser.getCompanyCode());
        weakHashMap.put("provinceCode", loginUser.getProvinceId());
        weakHashMap.put("cityCode", loginUser.getCityId());
        Call<HttpResult<Boolean>> call = ApiFactory.getApiService(BusinessApi.class).getEmployeePrivaceSheetInfo(ReqBodyWrapper.getReqBody(weakHashMap));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Boolean>() {

            @Override
            public void success(Boolean data) {
                if (Boolean.TRUE.equals(data)) {
                    mSwitchSafePhone.setChecked(true);
                    mSwitchSafePhone.setEnabled(false);
                } else {
                    mSwitchSafePhone.setChecked(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mSwitchSafePhone.setChecked(false);
            }
        });
    }

    String excelPath;
    public static final String EXCEL_PATH = "EXCEL_PATH";

    /**
     * Handles only ACTION_VIEW intents, such as a file shared into the app. After the storage
     * permission is granted, the content URI is resolved to a file path. An empty path stops here;
     * otherwise the file is imported.
     */
    private void handleIntent(Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {//收到的文件分享
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> allPermission) {
                    String uri = intent.getDataString();
                    String path = FilePathUtils.getFileFromUri(getContext(), uri);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    excelPath = path;
                    loadWeChatExcelData();
                }
            }, "请给予存储权限", Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Does nothing without a path. Records an import statistic, then uploads the file; an
     * exception thrown while building the upload is caught and ignored.
     */
    private void loadWeChatExcelData() {
        if (TextUtils.isEmpty(excelPath)) {
            return;
        }
        StatisticUtils.customStatistic("batch_create_order_by_excel");
        File file = new File(excelPath);
        try {
            parseOrderInfoFile(file);
        } catch (Exception e) {

        }
    }

    /**
     * 批量创建订单的重新下单解析文件的接口
     */
    private void parseOrderInfoFile(File origin) {
        if (null == origin) {
            return;
        }
        //构建body
        RequestBody body = RequestBody.create(MediaType
                .parse(MultipartBody.FORM.toString()), origin);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", origin.getName(), body);
        Call<HttpResult<List<RespExcelOrderBean>>> call = ApiFactory.getApiService(BusinessApi.class).parseOrderInfoFile(part);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespExcelOrderBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<RespExcelOrderBean> list) {
                convertReceiverList(list);
            }
        });
    }

    /**
     * Guarded so that repeated calls from several requests neither show the dialog twice nor
     * dismiss one that is not showing.
     */
    protected void showLoading() {
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (commonLoadingDialog.isShowing()) {
            commonLoadingDialog.dismiss();
        }
    }

    private CommonLoadingDialog commonLoadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so rows finished on worker threads or in network callbacks are added to
     * receiverList on the UI thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SHOW:
                    showLoading();
                    break;

                case MSG_WHAT_LOADING://处理加载完成的解析业务
                    AddressBookReq bookReq = (AddressBookReq) msg.obj;
                    if (bookReq != null) {
                        receiverList.add(bookReq);
                        // The size check counts the whole list, so receivers that were present
                        // before the import also count toward the total. For example, with an
                        // empty list and 3 rows, the third message makes the size 3 and ends the
                        // loading.
                        int total = msg.arg1;
                        if (receiverList.size() >= total) {//解析完成之后显示数据
                            hideLoading();
                            handlerOrderInfo();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shared refresh after any change to a party. The freight request runs asynchronously and
     * fills in prices later, while the adapter, the submit buttons and the form are refreshed at
     * once.
     */
    private void handlerOrderInfo() {
        getFreightLimitation(true);//确定运费价格和官方运费
        notifyAdapter();//刷新收件人数据
        refreshButtonStatus();//设置下单状态
        refreshStatus();
    }

    /**
     * 转换对象
     */
    private void convertReceiverList(List<RespExcelOrderBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        handler.sendEmptyMessage(MSG_WHAT_SHOW);
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerSmartParse(list);
            }
        });
    }

    /**
     * 处理智能解析
     */
    private void handlerSmartParse(List<RespExcelOrderBean> list) {
        Observable.fromIterable(list).subscribeOn(Schedulers.from(Executors.newFixedThreadPool(MAX_POOL))
        ).compose(bindToLifecycle()).subscribe(new Consumer<RespExcelOrderBean>() {
                    @Override
                    public void accept(RespExcelOrderBean bean) throws Exception {
                        String receiverProv = bean.getReceiverProv();
                        String receiverCity = bean.getReceiverCity();
                        String receiverArea = bean.getReceiverArea();
                        // Only a row with province, city and district all empty goes through
                        // address smart parsing. If any one of them is filled, the row is
                        // converted as it stands.
                        if (TextUtils.isEmpty(receiverProv) && TextUtils.isEmpty(receiverCity)
                                && TextUtils.isEmpty(receiverArea)) {
                            String receiverAddress = bean.getReceiverAddress();
                            if (!TextUtils.isEmpty(receiverAddress)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("content", receiverAddress);
                                // Sends the free-text address to smart parsing and takes the first
                                // candidate's province, city and district. An empty result or a
                                // failure clears the region instead.
                                Call<HttpResult<List<RespSmartParse>>> call = ApiFactory.getApiService(CommonApi.class)
                                        .smartParse(ReqBodyWrapper.getReqBody((Object) map));
                                HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSmartParse>>() {
                                    @Override
                                    public void success(List<RespSmartParse> data) {
                                        if (data == null || data.isEmpty()) {
                                            handlerEmptyAddress(bean, list);
                                            return;
                                        }
                                        bean.setReceiverProv(data.get(0).Province);
                                        bean.setReceiverCity(data.get(0).City);
                                        bean.setReceiverArea(data.get(0).District);
                                        AddressBookReq bookReq = CommonUtils.convert2Receiver(bean);
                                        Message msg = new Message();
                                        msg.what = MSG_WHAT_LOADING;
                                        msg.obj = bookReq;
                                        msg.arg1 = list.size();
                                        handler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMsg) {
                                        handlerEmptyAddress(bean, list);
                                    }
                                });
                            } else {
                                handlerEmptyAddress(bean, list);
                            }
                        } else {
                            AddressBookReq bookReq = CommonUtils.convert2Receiver(bean);
                            Message msg = new Message();
                            msg.what = MSG_WHAT_LOADING;
                            msg.obj = bookReq;
                            msg.arg1 = list.size();
                            handler.sendMessage(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }
        );

    }

    /**
     * Clears the region names and codes, so the receiver carries no half-filled region, and still
     * posts a message so the import counter completes. In batch mode, isExistEmpty later flags
     * such a receiver as incomplete.
     */
    final void handlerEmptyAddress(RespExcelOrderBean bean, List<RespExcelOrderBean> list) {
        bean.setReceiverProv("");
        bean.setReceiverCity("");
        bean.setReceiverArea("");
        bean.setReceiverProvCode("");
        bean.setReceiverCityCode("");
        bean.setReceiverAreaCode("");
        AddressBookReq bookReq = CommonUtils.convert2Receiver(bean);
        Message msg = new Message();
        msg.what = MSG_WHAT_LOADING;
        msg.obj = bookReq;
        msg.arg1 = list.size();
        handler.sendMessage(msg);
    }

    /**
     * 处理再一单的情况
     */
    private void handlerAgainOrder() {
        if (orderRes != null) {//从再下一单里面过来的
            orderId = orderRes.getOrderId();
        }
        if (orderDetailRes != null) {
            orderId = orderDetailRes.getOrderId();
        }
        if (!TextUtils.isEmpty(orderId)) {//从我的订单列表过来，重新赋值
            getBasicOrderInfo();
            StatisticUtils.clickStatistic("create_order_by_again");
        }
    }

    /**
     * 我的订单列表再来一单过来，填写默认信息
     * 寄件人信息:取订单中的寄件人信息，填写寄件人
     * 收件人信息：取订单的收件人信息，填写收件人
     */
    private void getBasicOrderInfo() {
        Call<HttpResult<RespOrderDetailBean>> call = ApiFactory.getApiService(BusinessApi.class).getBasicOrderInfo(orderId);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespOrderDetailBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespOrderDetailBean respOrderDetailBean) {
                if (respOrderDetailBean == null) {
                    return;
                }
                AddressBookReq sender = CommonUtils.convert2Sender(respOrderDetailBean);
                setSenderBook(sender);
                AddressBookReq receiver = CommonUtils.convert2Receiver(respOrderDetailBean);
                setReceiverBook(receiver);
                if (TextUtils.isEmpty(respOrderDetailBean.getCustomerNo())) {
                    checkRealAuth(sender);//再来一单的身份证查询

                } else {
                    tv_realname_status.setText(getString(R.string.string_realname));
                }

                refreshStatus();
                refreshButtonStatus();
                String tranFee = respOrderDetailBean.getTranFee();
                if (!TextUtils.isEmpty(tranFee)) {
                    et_freight.setText(tranFee);
                    // This reads index 0, which setReceiverBook has just appended or updated, and
                    // stores the old fee on it so that later freight sums include it.
                    AddressBookReq bookReq = receiverList.get(0);
                    bookReq.setFreight(tranFee);//设置运费
                    getWebsitePrice(true);//确定官方运费
                } else {
                    getFreightLimitation(true);
                }
            }
        });

    }

    /**
     * 获取官方报价
     */
    private void getWebsitePrice(boolean hasDialog) {
        ReqFreightListBean bean = getReqData();
        if (bean == null) {
            return;
        }
        if (hasDialog == true) {
            showLoading();
        }
        Call<HttpResult<RespFreightListBean>> call = ApiFactory.getApiService(BusinessApi.class).freightLimitationList(ReqBodyWrapper.getReqBody(bean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespFreightListBean>() {
            @Override
            public void success(RespFreightListBean data) {
                hideLoading();
                if (data == null) {
                    return;
                }
                handlerWebsitePrice(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                setWebsitePrice("0.00");
                hideLoading();
            }
        });
    }

    private View headerView = null;
    private LinearLayout ll_from;
    private LinearLayout ll_to;
    private ImageView iv_arrows_bothway;
    private TextView tv_from_address;
    private TextView tv_to_address;
    private TextView tv_sender_text1;//姓名和手机号码
    private TextView tv_sender_text2;//地址
    private TextView tv_receiver_text1;//姓名和手机号码
    private TextView tv_receiver_text2;//地址
    /**
     * Handles taps on the header: sender and receiver cards, the swap arrow, and the two
     * pick-from-customer-list links.
     */
    private View.OnClickListener headerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_from) {
                doAddSender();
            } else if (id == R.id.ll_to) {
                doAddReceiver();
            } else if (id == R.id.iv_arrows_bothway) {//箭头切换
                doSwitchAddress();
            } else if (id == R.id.tv_from_address) {//选择寄件人
                doChooseSenderCustomer();
                StatisticUtils.clickStatistic("create_order_select_customer");
                selectCustomerIndex = 1;
            } else if (id == R.id.tv_to_address) {//选择收件人
                doChooseReceiverCustomer();
                StatisticUtils.clickStatistic("create_order_select_customer");
                selectCustomerIndex = 2;
            } else if (id == R.id.ll_fresh) {
                check_fresh.setChecked(!check_fresh.isChecked());
            }
        }
    };
    private View footerView = null;
    /**
     * Attached to the monthly card field. Only non-empty text triggers a refresh, so clearing the
     * field does not re-evaluate the buttons here.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                refreshButtonStatus();//设置下单状态
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Backing list of the monthly card history adapter. It is persisted as JSON under
     * "monthCodeRecord" and reloaded by readMonthHistoryData.
     */
    private List<String> mHistoryList = new ArrayList<>();//初始化
    /**
     * Handles taps on the footer: adding receivers, goods type, the three pay modes, real-name,
     * weight steps, value-added services, editing freight, the monthly card field and list, and
     * the privacy help icon.
     */
    private View.OnClickListener footerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_add_receiver) {
                doAddMoreReceiver();
            } else if (id == R.id.ll_goodstype) {
                doGoodsType();
            } else if (id == R.id.rlPaidByShipper) {
                doPaymentType(PAYMODE_1);
            } else if (id == R.id.rlMonthlyStatement) {
                doPaymentType(PAYMODE_2);
            } else if (id == R.id.rlFreightCollect) {
                doPaymentType(PAYMODE_3);
            } else if (id == R.id.ll_realname_auth) {
                doRealNameAuth();
            } else if (id == R.id.iv_weight_add) {
                doCalcWeight("+");
            } else if (id == R.id.iv_weight_minus) {
                doCalcWeight("-");
            } else if (id == R.id.rlAddValueServices) {
                doAddValueServices();
            } else if (id == R.id.edit_freight_ll) {
                doEditFreight();
            } else if (id == R.id.tv_month_customer) {
                Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), REQUEST_CODE_PHOTO, null);
            } else if (id == R.id.et_month_number) {
                readMonthHistoryData();
                showMonthRcv();
                notifyMonthAdapter();
                showMonthCodeBoard();
            } else if (id == R.id.tv_close) {
                hideMonthRcv();
            } else if (id == R.id.iv_safe_phone) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(CreateOrderActivity.this, "使用说明",
                        getResources().getString(R.string.safe_phone_desc), true, "确定",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    };
    private ImageView iv_weight_add;//加
    private ImageView iv_weight_minus;//减
    private LinearLayout ll_goodstype;//物品类型的dialog
    private RelativeLayout rlMonthlyStatement;
    private RelativeLayout rlFreightCollect;
    private LinearLayout edit_freight_ll;//编辑运费
    private LinearLayout ll_add_receiver;//添加收件人
    private LinearLayout ll_create_order_itemtype;
    private LinearLayout ll_realname_auth;//企业实名证件
    private TextView tv_realname_status;//企业实名证件的状态
    private CheckBox check_fresh;
    private LinearLayout ll_fresh;
    private TextView tv_goodstype;//物品的类型
    private RelativeLayout rlPaidByShipper;//寄付
    private ImageView iconPaidByShipper;//寄付的ImageView
    private TextView textPaidByShipper;//寄付的TextView
    private ImageView iconMonthlyStatement;//月结的ImageView
    private TextView textMonthlyStatement;//月结的TextView
    private ImageView iconFreightCollect;//到付的ImageView
    private TextView textFreightCollect;//到付的TextView
    private LinearLayout ll_month;//月结选中下出现
    private EditText et_month_number;//月结的月结卡号
    private EditText etWeight;//重量的手机键盘
    private TextView tvWebsitePrice;//官方报价
    private EditText et_freight;//最终运费
    private ImageView ivEditFreight;//编辑按钮
    private RelativeLayout rl_weight;//编辑重量的布局
    private RelativeLayout rl_websitePrice;//编辑运费
    private View lineSpace1;
    private View lineSpace2;
    private MaxHeightRecyclerView monthRcv;//月结卡号的布局
    private LinearLayout ll_close_rcv;
    private LinearLayout rlCOD;
    private ImageView ivArrow;
    private View codLine;
    private EditText etCOD;
    private TextView tv_month_customer;//月结卡号选择
    private TextView tv_close;//关闭月结卡号
    private BaseQuickAdapter<String, BaseViewHolder> mMonthAdapter;
    private LinearLayout llPlaceOrder;//下单
    private LinearLayout llBottom;//底部
    private RelativeLayout rlAddValueServices;//添加增值服务
    private LinearLayout mLlAddValueContent;
    private SwitchButton mSwitchSafePhone;

    /**
     * Attaches the footer listener to the footer controls; ll_fresh and the privacy help icon are
     * wired in addFooterView instead.
     */
    private void setClickListener() {
        ll_add_receiver.setOnClickListener(footerOnClickListener);
        ll_realname_auth.setOnClickListener(footerOnClickListener);
        ll_goodstype.setOnClickListener(footerOnClickListener);
        edit_freight_ll.setOnClickListener(footerOnClickListener);
        rlPaidByShipper.setOnClickListener(footerOnClickListener);
        rlMonthlyStatement.setOnClickListener(footerOnClickListener);
        rlFreightCollect.setOnClickListener(footerOnClickListener);
        rlAddValueServices.setOnClickListener(footerOnClickListener);
        iv_weight_add.setOnClickListener(footerOnClickListener);
        iv_weight_minus.setOnClickListener(footerOnClickListener);
        tv_month_customer.setOnClickListener(footerOnClickListener);
        et_month_number.setOnClickListener(footerOnClickListener);
        tv_close.setOnClickListener(footerOnClickListener);
    }

    /**
     * Inflates the header only once, while the listeners and the header registration run on every
     * call. Once the header is added, adapter positions are shifted by one relative to
     * receiverList.
     */
    private void addHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.include_create_order_topview, null);
            ll_from = (LinearLayout) headerView.findViewById(R.id.ll_from);
            ll_to = (LinearLayout) headerView.findViewById(R.id.ll_to);
            iv_arrows_bothway = (ImageView) headerView.findViewById(R.id.iv_arrows_bothway);
            tv_from_address = (TextView) headerView.findViewById(R.id.tv_from_address);
            tv_to_address = (TextView) headerView.findViewById(R.id.tv_to_address);
            tv_sender_text1 = (TextView) headerView.findViewById(R.id.tv_sender_text1);
            tv_sender_text2 = (TextView) headerView.findViewById(R.id.tv_sender_text2);
            tv_receiver_text1 = (TextView) headerView.findViewById(R.id.tv_receiver_text1);
            tv_receiver_text2 = (TextView) headerView.findViewById(R.id.tv_receiver_text2);
        }
        ll_from.setOnClickListener(headerOnClickListener);
        ll_to.setOnClickListener(headerOnClickListener);
        iv_arrows_bothway.setOnClickListener(headerOnClickListener);
        tv_from_address.setOnClickListener(headerOnClickListener);
        tv_to_address.setOnClickListener(headerOnClickListener);
        if (mAdapter != null) {
            mAdapter.addHeaderView(headerView);
        }
    }

    /**
     * 选择寄件人
     */
    private void doChooseSenderCustomer() {
        Router.getInstance().build("/sto/client/manage").paramBoolean("choose", true).route(this, CREATE_ORDER_SELECT_CUSTOMER, null);
    }

    /**
     * 选择收件人
     */
    private void doChooseReceiverCustomer() {
        if (checkReceiverNum()) {
            return;
        }
        Router.getInstance().build("/sto/client/manage").paramBoolean("choose", true).route(this, CREATE_ORDER_SELECT_CUSTOMER_RECEIVER, null);
    }

    /**
     * Swaps the sender and the single receiver: name, phone, region names and codes, address and
     * id card. Goods type, weight and freight stay on the receiver. The swap is refused with more
     * than one receiver. A missing sender or receiver is created empty so the swap can still
     * happen, but if both are missing nothing changes.
     */
    private void doSwitchAddress() {
        if (mSenderBook == null && (receiverList == null || receiverList.isEmpty())) {
            return;
        }
        if (receiverList.size() > 1) {
            return;
        }
        if (mSenderBook == null) {
            mSenderBook = new AddressBookReq();
        }
        AddressBookReq receiver = null;
        if (receiverList != null && !receiverList.isEmpty()) {
            receiver = receiverList.get(0);
        } else {
            receiver = new AddressBookReq();
            receiverList.add(0, receiver);
        }
        // A copy is needed because mSenderBook is overwritten first; without it, the receiver
        // would receive the values that were just written into the sender.
        AddressBookReq tempBook = new AddressBookReq();
        tempBook.setName(CommonUtils.checkIsEmpty(mSenderBook.getName()));
        tempBook.setPhone(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        tempBook.setProv(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        tempBook.setProvCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));
        tempBook.setCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        tempBook.setCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));
        tempBook.setArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        tempBook.setAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));
        tempBook.setAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        tempBook.setIdCard(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));

        mSenderBook.setName(CommonUtils.checkIsEmpty(receiver.getName()));
        mSenderBook.setPhone(CommonUtils.checkIsEmpty(receiver.getPhone()));
        mSenderBook.setProv(CommonUtils.checkIsEmpty(receiver.getProv()));
        mSenderBook.setProvCode(CommonUtils.checkIsEmpty(receiver.getProvCode()));
        mSenderBook.setCity(CommonUtils.checkIsEmpty(receiver.getCity()));
        mSenderBook.setCityCode(CommonUtils.checkIsEmpty(receiver.getCityCode()));
        mSenderBook.setArea(CommonUtils.checkIsEmpty(receiver.getArea()));
        mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(receiver.getAreaCode()));
        mSenderBook.setAddress(CommonUtils.checkIsEmpty(receiver.getAddress()));
        mSenderBook.setIdCard(CommonUtils.checkIsEmpty(receiver.getIdCard()));

        receiver.setName(CommonUtils.checkIsEmpty(tempBook.getName()));
        receiver.setPhone(CommonUtils.checkIsEmpty(tempBook.getPhone()));
        receiver.setProv(CommonUtils.checkIsEmpty(tempBook.getProv()));
        receiver.setProvCode(CommonUtils.checkIsEmpty(tempBook.getProvCode()));
        receiver.setCity(CommonUtils.checkIsEmpty(tempBook.getCity()));
        receiver.setCityCode(CommonUtils.checkIsEmpty(tempBook.getCityCode()));
        receiver.setArea(CommonUtils.checkIsEmpty(tempBook.getArea()));
        receiver.setAreaCode(CommonUtils.checkIsEmpty(tempBook.getAreaCode()));
        receiver.setAddress(CommonUtils.checkIsEmpty(tempBook.getAddress()));
        receiver.setIdCard(CommonUtils.checkIsEmpty(tempBook.getIdCard()));

        setSenderBook(mSenderBook);

        // The new sender, the former receiver, usually has no id card, so its real-name status is
        // looked up by phone.
        if (TextUtils.isEmpty(mSenderBook.getIdCard())) {
            checkRealAuth(mSenderBook);
        } else {
            tv_realname_status.setText(getString(R.string.string_realname));
        }
        refreshStatus();
        refreshButtonStatus();
        notifyAdapter();
    }

    /**
     * 添加寄件人
     */
    private void doAddSender() {
        Router.getInstance().build("/sto/create_sender").paramString("from", "china_sender").paramParcelable("address_data", mSenderBook).route(this, 0, null);
    }

    /**
     * 添加收件人
     */
    private void doAddReceiver() {
        AddressBookReq book = null;
        if (receiverList != null && receiverList.size() > 0) {
            book = receiverList.get(0);
            book.setMyId(getUUID());
        }
        Router.getInstance().build("/sto/create_consignee").paramString("from", "china_receiver").paramParcelable("address_data", book).route(this, 1, null);
    }

    /**
     * Strips the four dashes from a random UUID; for example, a 36-character UUID becomes a
     * 32-character hex id, used to match receivers to server results.
     */
    private String getUUID() {
        String uuidStr = UUID.randomUUID().toString();
        uuidStr = uuidStr.replace("-", "");
        return uuidStr;
    }

    /**
     * Inflates the footer once and finds its views. Every call then resets the form to its
     * defaults: first goods type, pay by sender, weight "1.00" and an official price of "--". It
     * also attaches the text watchers, the keyboards and the history list, and registers the
     * footer with the adapter.
     */
    private void addFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footer_create_order_bottom, null);
            check_fresh = (CheckBox) footerView.findViewById(R.id.check_fresh);
            ll_add_receiver = (LinearLayout) footerView.findViewById(R.id.ll_add_receiver);
            ll_create_order_itemtype = (LinearLayout) footerView.findViewById(R.id.ll_create_order_itemtype);
            ll_realname_auth = (LinearLayout) footerView.findViewById(R.id.ll_realname_auth);
            tv_realname_status = (TextView) footerView.findViewById(R.id.tv_realname_status);
            ll_goodstype = (LinearLayout) footerView.findViewById(R.id.ll_goodstype);
            edit_freight_ll = (LinearLayout) footerView.findViewById(R.id.edit_freight_ll);
            rlPaidByShipper = (RelativeLayout) footerView.findViewById(R.id.rlPaidByShipper);
            rlMonthlyStatement = (RelativeLayout) footerView.findViewById(R.id.rlMonthlyStatement);
            rlFreightCollect = (RelativeLayout) footerView.findViewById(R.id.rlFreightCollect);
            rlAddValueServices = (RelativeLayout) footerView.findViewById(R.id.rlAddValueServices);
            iv_weight_add = (ImageView) footerView.findViewById(R.id.iv_weight_add);
            iv_weight_minus = (ImageView) footerView.findViewById(R.id.iv_weight_minus);
            tv_goodstype = (TextView) footerView.findViewById(R.id.tv_goodstype);
            iconPaidByShipper = (ImageView) footerView.findViewById(R.id.iconPaidByShipper);
            textPaidByShipper = (TextView) footerView.findViewById(R.id.textPaidByShipper);
            iconMonthlyStatement = (ImageView) footerView.findViewById(R.id.iconMonthlyStatement);
            textMonthlyStatement = (TextView) footerView.findViewById(R.id.textMonthlyStatement);
            iconFreightCollect = (ImageView) footerView.findViewById(R.id.iconFreightCollect);
            textFreightCollect = (TextView) footerView.findViewById(R.id.textFreightCollect);
            ll_month = (LinearLayout) footerView.findViewById(R.id.ll_month);
            et_month_number = (EditText) footerView.findViewById(R.id.et_month_number);
            etWeight = (EditText) footerView.findViewById(R.id.etWeight);
            tvWebsitePrice = (TextView) footerView.findViewById(R.id.tvWebsitePrice);
            et_freight = (EditText) footerView.findViewById(R.id.et_freight);
            ivEditFreight = (ImageView) footerView.findViewById(R.id.ivEditFreight);
            rl_weight = (RelativeLayout) footerView.findViewById(R.id.rl_weight);
            rl_websitePrice = (RelativeLayout) footerView.findViewById(R.id.rl_websitePrice);
            lineSpace1 = footerView.findViewById(R.id.lineSpace1);
            lineSpace2 = footerView.findViewById(R.id.lineSpace2);
            monthRcv = (MaxHeightRecyclerView) footerView.findViewById(R.id.monthRcv);
            ll_close_rcv = (LinearLayout) footerView.findViewById(R.id.ll_close_rcv);
            rlCOD = (LinearLayout) footerView.findViewById(R.id.rlCOD);
            ivArrow = (ImageView) footerView.findViewById(R.id.ivArrow);
            codLine = footerView.findViewById(R.id.codLine);
            etCOD = (EditText) footerView.findViewById(R.id.etCOD);
            tv_month_customer = (TextView) footerView.findViewById(R.id.tv_month_customer);
            et_month_number = (EditText) footerView.findViewById(R.id.et_month_number);
            tv_close = (TextView) footerView.findViewById(R.id.tv_close);
            ll_fresh = (LinearLayout) footerView.findViewById(R.id.ll_fresh);
            mLlAddValueContent = (LinearLayout)footerView.findViewById(R.id.ll_add_value_content);
            mSwitchSafePhone = (SwitchButton) footerView.findViewById(R.id.print_safe_code);
            footerView.findViewById(R.id.iv_safe_phone).setOnClickListener(footerOnClickListener);

        }
        ll_fresh.setOnClickListener(footerOnClickListener);
        setClickListener();
        initGoodsTypeData();
        mPayMode = PAYMODE_1;//默认寄付
        setRadioButtonChecked();
        // A default of 1 kg means the first freight request already carries a positive weight.
        etWeight.setText("1.00");
        et_month_number.addTextChangedListener(watcher);
        etWeight.addTextChangedListener(new EditTextWatchUtils());
        etCOD.addTextChangedListener(new EditTextWatchUtils());
        initKeyBoard();//初始化键盘
        readMonthHistoryData();//读取缓存的历史记录的月结卡段
        initMonthRcv();//初始化月结卡的RecyclerView
        setWebsitePrice("0.00");
        if (mAdapter != null) {
            mAdapter.addFooterView(footerView);
        }
    }

    /**
     * 初始化月结卡的RecyclerView
     */
    private void initMonthRcv() {
        monthRcv.setLayoutManager(new LinearLayoutManager(this));
        monthRcv.setNestedScrollingEnabled(false);
        // Each history row fills the card field and closes the list when tapped. Its delete icon
        // removes the entry at the row's bound position and saves the shortened list straight
        // away.
        mMonthAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.rcv_create_month_item, mHistoryList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                int position = baseViewHolder.getLayoutPosition();
                baseViewHolder.setText(R.id.tv_item_code, s);
                baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHistoryList.remove(position);
                        ReadLocalCacheUtils.getInstance().putJsonData("monthCodeRecord", GsonUtils.toJson(mHistoryList));
                        notifyDataSetChanged();
                    }
                });
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_month_number.setText(s);
                        et_month_number.setSelection(et_month_number.getText().length());
                        hideMonthRcv();
                        if (null != softKeyBoardHelper) {
                            softKeyBoardHelper.hideKeyboard();
                        }
                    }
                });
            }
        };
        monthRcv.setAdapter(mMonthAdapter);

    }

    /**
     * 通知月结卡的RcAdapter
     */
    private void notifyMonthAdapter() {
        if (null != mMonthAdapter) {
            mMonthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新收件人列表
     */
    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cached list replaces the in-memory history only when it holds at least one entry; an
     * empty or missing cache leaves the current list unchanged.
     */
    private void readMonthHistoryData() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = ReadLocalCacheUtils.getInstance().getList("monthCodeRecord", type);
        if (list != null && list.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(list);
        }
    }

    /**
     * Only colors the two buttons, orange or dark for valid and gray for invalid; they stay
     * clickable, and submitOrders validates again with messages.
     */
    private void refreshButtonStatus() {
        boolean validate = validate(false);
        textButton.setBackgroundColor(getResources().getColor(validate ? R.color.color_fe7621 : R.color.color_cccccc));
        textButtonSubmit.setBackgroundColor(getResources().getColor(validate ? R.color.color_717171 : R.color.color_cccccc));
    }

    /**
     * 验证
     *
     * @param showMsg 是否提示未通过的原因
     */
    private boolean validate(boolean showMsg) {
        if (mSenderBook == null) {
            if (showMsg) {
                MyToastUtils.showWarnToast("请输入您的寄件地址");
            }
            return false;
        }
        if (ll_create_order_itemtype.getVisibility() == View.VISIBLE) {
            if (receiverList == null || receiverList.size() <= 0) {
                if (showMsg) {
                    MyToastUtils.showWarnToast("请输入您的收件地址");
                }
                return false;
            }
            if (mLabelType == null) {
                if (showMsg) {
                    MyToastUtils.showWarnToast("请选择物品类型");
                }
                return false;
            }
            if (TextUtils.isEmpty(mPayMode)) {
                if (showMsg) {
                    MyToastUtils.showWarnToast("请选择付费方式");
                }
                return false;
            }
            if (PAYMODE_2.equals(mPayMode) && TextUtils.isEmpty(et_month_number.getText().toString())) {//月结没有填写月结卡号
                if (showMsg) {
                    MyToastUtils.showWarnToast("请输入月结卡号");
                }
                return false;
            }
        } else {//批量下单待验证逻辑
            for (int a = 0; a < receiverList.size(); a++) {
                AddressBookReq receiverBook = receiverList.get(a);
                // This local copy shadows the field and holds only this receiver's pay mode.
                String mPayMode = receiverBook.getPayMode();//获取付款方式
                String customerCode = receiverBook.getCustomerCode();//获取月结账号
                boolean isContains = TextUtils.equals(PAYMODE_2, mPayMode) && TextUtils.isEmpty(customerCode);
                if (isContains) {
                    // a + 1 is both the number shown to the user and the adapter position, because
                    // of the header; for example, index 2 is reported as item 3 and scrolls to
                    // adapter position 3, which is that receiver's row.
                    int position = a + 1;
                    showIncompleteOrderDialog(position, String.format("第%d条物流信息月结卡号不存在", position));
                    return false;
                } else if (isExistEmpty(receiverBook)) {
                    int position = a + 1;
                    showIncompleteOrderDialog(position, String.format("第%d条物流信息/包裹信息不全，请补充完整", position));
                    return false;
                }
            }

        }
        return true;
    }


    private void showIncompleteOrderDialog(int position, String message) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "提示", message, false, "我知道了", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                rcvScrollToPosition(position);
                dialog.dismiss();
            }
        });
    }

    private void rcvScrollToPosition(int position) {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * The fields a batch receiver needs before submitting; any one of them empty marks it
     * incomplete. The monthly card number is checked separately in validate.
     */
    private boolean isExistEmpty(AddressBookReq receiverBook) {
        if (TextUtils.isEmpty(receiverBook.getGoodsTypeCode())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getPayMode())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getWeight())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getProv())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getCity())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getArea())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getAddress())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getPhone())) {
            return true;
        }
        if (TextUtils.isEmpty(receiverBook.getName())) {
            return true;
        }

        return false;
    }

    /**
     * Sets what happens on focus. The card field shows its history and the card keyboard. Weight
     * and COD open the custom numeric keyboard, and when they lose focus their values are clamped.
     */
    private void initKeyBoard() {
        et_month_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMonthRcv();//显示月结卡的RecyclerView代替功能键
                    notifyMonthAdapter();//显示历史记录
                    showMonthCodeBoard();
                }
            }
        });
        etWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showWeightKeyBoard();
                } else {
                    showToastWeight();
                }
            }
        });

        etCOD.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCODKeyBoard();
                } else {
                    setCOD();
                }
            }
        });

    }

    /**
     * 设置代收货款金额
     */
    private void setCOD() {
        String cod = etCOD.getText().toString().trim();
        if (TextUtils.isEmpty(cod)) {//空值返回
            return;
        }
        double codDouble = Double.parseDouble(cod);
        if (codDouble <= 0) {//当代收款金额小于等于0的时候，清空代收金额
            etCOD.setText("");
        } else if (codDouble > 9999.99) {
            etCOD.setText("9999.99");
            etCOD.setSelection(etCOD.getText().toString().length());
        }
        refreshButtonStatus();//每次弹起键盘的时候刷新录入的可用状态
    }

    /**
     * 显示代收款金额录入键盘
     */
    private void showCODKeyBoard() {
        keyBoardHelper = new KeyBoardHelper(keyboardView, etCOD);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                keyBoardHelper.hideKeyboard();
                setCOD();
            }

            @Override
            protected void onCancelClick(String content) {
                super.onCancelClick(content);
                setCOD();
            }
        });
    }

    /**
     * Same pattern for weight: confirm and cancel both normalize the weight and request freight
     * again through showToastWeight.
     */
    private void showWeightKeyBoard() {
        keyBoardHelper = new KeyBoardHelper(keyboardView, etWeight);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                keyBoardHelper.hideKeyboard();
                showToastWeight();
            }

            @Override
            protected void onCancelClick(String content) {
                super.onCancelClick(content);
                showToastWeight();
            }
        });
    }

    /**
     * STATUS_1 disables "add" at the upper limit, STATUS_2 disables "minus" at zero, and any other
     * value enables both.
     */
    private void setWeightStatus(ImageView iv_weight_add, ImageView iv_weight_minus, int type) {
        if (type == STATUS_1) {
            iv_weight_add.setImageResource(R.mipmap.add_disabled);
            iv_weight_add.setEnabled(false);
            iv_weight_minus.setImageResource(R.mipmap.list_reduce3x);
            iv_weight_minus.setEnabled(true);
        } else if (type == STATUS_2) {
            iv_weight_minus.setImageResource(R.mipmap.list_reduce_gray3x);
            iv_weight_minus.setEnabled(false);
            iv_weight_add.setImageResource(R.mipmap.list_add3x);
            iv_weight_add.setEnabled(true);
        } else {
            iv_weight_add.setImageResource(R.mipmap.list_add3x);
            iv_weight_add.setEnabled(true);
            iv_weight_minus.setImageResource(R.mipmap.list_reduce3x);
            iv_weight_minus.setEnabled(true);
        }
    }

    /**
     * 录入重量之后弹起键盘
     */
    private void showToastWeight() {
        String weight = etWeight.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            etWeight.setText("0.00");
            etWeight.setSelection(etWeight.getText().length());
        } else {//用户输入重量大于100的强制转为100 小于0转为0
            double weightDouble = Double.parseDouble(weight);
            if (weightDouble > 100) {
                etWeight.setText("100.00");
                etWeight.setSelection(etWeight.getText().length());
                MyToastUtils.showWarnToast("重量最大为100kg");
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_1);
            } else if (weightDouble <= 0) {
                etWeight.setText("0.00");
                etWeight.setSelection(etWeight.getText().length());
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_2);
            } else {
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_3);
            }
        }
        getFreightLimitation(true);//确定运费价格和官方运费
    }

    /**
     * 获取运费和官方报价
     */
    private void getFreightLimitation(boolean hasDialog) {
        ReqFreightListBean bean = getReqData();
        if (bean == null) {
            return;
        }
        if (hasDialog == true) {
            showLoading();
        }
        Call<HttpResult<RespFreightListBean>> call = ApiFactory.getApiService(BusinessApi.class).freightLimitationList(ReqBodyWrapper.getReqBody(bean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespFreightListBean>() {

            @Override
            public void success(RespFreightListBean data) {
                hideLoading();
                if (data == null) {
                    return;
                }

                setOrdersFreight(data);//设置运费
                handlerWebsitePrice(data);
                settingRealityFreight();//重新设置实收运费
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                et_freight.setText("0.00");
                setWebsitePrice("0.00");
                hideLoading();
            }
        });
    }

    /**
     * 构建body传参的数据
     */
    private ReqFreightListBean getReqData() {
        if (mSenderBook == null) {
            return null;
        }
        if (receiverList == null || receiverList.isEmpty()) {
            return null;
        }
        ReqFreightListBean reqFreightListBean = new ReqFreightListBean();
        reqFreightListBean.setOriginProvince(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        reqFreightListBean.setOriginCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        reqFreightListBean.setOriginDistrict(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        List<ReqFreightListBean.ListBean> beanList = reqFreightListBean.getList();
        if (receiverList.size() == 1) {
            AddressBookReq addressBookReq = receiverList.get(0);
            ReqFreightListBean.ListBean listBean = new ReqFreightListBean.ListBean();
            listBean.setDestinationProvince(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
            listBean.setDestinationCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
            listBean.setDestinationDistrict(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
            listBean.setYkg(CommonUtils.checkIsEmpty(etWeight.getText().toString().trim()));
            beanList.add(listBean);
        } else {
            for (AddressBookReq addressBookReq : receiverList) {
                ReqFreightListBean.ListBean listBean = new ReqFreightListBean.ListBean();
                listBean.setDestinationProvince(CommonUtils.checkIsEmpty(addressBookReq.getProv()));
                listBean.setDestinationCity(CommonUtils.checkIsEmpty(addressBookReq.getCity()));
                listBean.setDestinationDistrict(CommonUtils.checkIsEmpty(addressBookReq.getArea()));
                listBean.setYkg(CommonUtils.checkIsEmpty(addressBookReq.getWeight()));
                beanList.add(listBean);
            }
        }
        reqFreightListBean.setList(beanList);
        return reqFreightListBean;
    }

    /**
     * 设置官方价格
     *
     * @param price
     */
    private void setWebsitePrice(String price) {
        this.mFreight = price;
        double weId = Double.parseDouble(price);
        String priceStr = "--";
        if (weId > 0) {
            priceStr = CommonUtils.getFormatterNum(weId);
        }
        tvWebsitePrice.setText(SpannableBuilder.create(getContext())
                .append("官方报价：", R.dimen.sp_12, R.color.color_999999)
                .append(priceStr, R.dimen.sp_12, R.color.color_0077FF)
                .append(" 元", R.dimen.sp_12, R.color.color_999999)
                .build());
    }

    /**
     * 处理实际返回的数据
     *
     * @param data
     */
    private void handlerWebsitePrice(RespFreightListBean data) {
        if (data == null) {
            return;
        }
        String price = data.getPrice();
        price = TextUtils.isEmpty(price) ? "0.00" : price;
        setWebsitePrice(price);
    }

    /**
     * 设置实收运费
     */
    private void settingRealityFreight() {
        if (receiverList == null || receiverList.isEmpty()) {
            return;
        }
        double freightDouble = 0;//获取实收运费
        for (AddressBookReq book : receiverList) {
            String freight = book.getFreight();
            if (!TextUtils.isEmpty(freight)) {
                freightDouble = BigDecimalUtils.add(freightDouble, Double.parseDouble(freight));
            }
        }
        if (et_freight != null) {
            et_freight.setText(CommonUtils.getFormatterNum(freightDouble));
        }
    }

    /**
     * 给每个订单设置运费
     *
     * @param data
     */
    private void setOrdersFreight(RespFreightListBean data) {
        if (data == null) {
            return;
        }
        List<RespFreightListBean.FreightListBean> freightList = data.getList();
        if (freightList == null || freightList.isEmpty()) {
            return;
        }
        if (receiverList.size() != freightList.size()) {
            return;
        }
        for (int i = 0; i < freightList.size(); i++) {
            if (!receiverList.get(i).isEditFreight()) {
                String price = freightList.get(i).getPrice();
                AddressBookReq addressBookReq = receiverList.get(i);
                price = TextUtils.isEmpty(price) ? "0.00" : price;
                addressBookReq.setFreight(price);
            }
        }
        notifyAdapter();
    }

    /**
     * 打开输入月结卡的虚拟键盘
     */
    private void showMonthCodeBoard() {
        softKeyBoardHelper = new SoftKeyBoardHelper(keyboardView, et_month_number);
        softKeyBoardHelper.showKeyboard();
        softKeyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                //监听完成事件，收起键盘，同时保存录入历史并显示
                softKeyBoardHelper.hideKeyboard();
                saveInputHistoryRecord(et_month_number.getText().toString());
                hideMonthRcv();
            }
        });
    }

    /**
     * Keeps at most HISTORY_MAX unique, exactly 11-character entries, with the newest first. For
     * example, with 10 entries a new card removes index 9 and is inserted at index 0. Every change
     * is written back to the cache.
     */
    private void saveInputHistoryRecord(String history) {
        if (history.length() != MONTH_CODE_LEN) {//校验月结卡号长度
            return;
        }
        if (mHistoryList.contains(history)) {//防止重复记录
            return;
        }
        if (mHistoryList.size() < HISTORY_MAX) {//少于10条直接插
            mHistoryList.add(0, history);
        } else {//满10条删除最后一条再插入
            mHistoryList.remove(mHistoryList.size() - 1);
            mHistoryList.add(0, history);
        }
        ReadLocalCacheUtils.getInstance().putJsonData("monthCodeRecord", GsonUtils.toJson(mHistoryList));
        notifyMonthAdapter();

    }

    /**
     * The selected goods type. validate fails while it is null, and it is replaced by the dialog
     * choice or by a goods type loaded from a receiver.
     */
    private LabelType mLabelType = null;//初始化请求数据传
    private List<LabelType> mGoodsTypeList = null;//初始化物品类型

    //初始化物品的类型
    private void initGoodsTypeData() {
        mGoodsTypeList = new ArrayList<>();
        for (GoodsTypeEnum gte : GoodsTypeEnum.values()) {
            mGoodsTypeList.add(new LabelType(gte.getName(), gte.getCode()));
        }
        mLabelType = mGoodsTypeList.get(0);
        if (tv_goodstype != null) {
            tv_goodstype.setText(CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
        }
    }

    /**
     * 设置付款方式的ImageView是否选中
     */
    private void setRadioButtonChecked() {
        if (TextUtils.equals(mPayMode, PAYMODE_1)) {
            iconPaidByShipper.setImageResource(R.mipmap.list_rb);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            ll_month.setVisibility(View.GONE);
            hideMonthRcv();
            et_month_number.setText("");
            etCOD.setEnabled(true);
        } else if (TextUtils.equals(mPayMode, PAYMODE_2)) {
            iconPaidByShipper.setImageResource(R.mipmap.list_rb_gray);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            ll_month.setVisibility(View.VISIBLE);
            etCOD.setEnabled(false);
            etCOD.setText("");
        } else if (TextUtils.equals(mPayMode, PAYMODE_3)) {//到付
            iconPaidByShipper.setImageResource(R.mipmap.list_rb_gray);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb);
            ll_month.setVisibility(View.GONE);
            hideMonthRcv();
            et_month_number.setText("");
            etCOD.setEnabled(false);
            etCOD.setText("");
        } else {//其他方式，按寄付显示
            iconPaidByShipper.setImageResource(R.mipmap.list_rb);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            ll_month.setVisibility(View.GONE);
            hideMonthRcv();
            et_month_number.setText("");
            etCOD.setEnabled(false);
            etCOD.setText("");
        }

        updatePayMode(mPayMode);
        refreshButtonStatus();
    }

    /**
     * 隐藏月结卡的RecyclerView，同时显示功能键
     */
    private void hideMonthRcv() {
        if (null != monthRcv) {
            monthRcv.setVisibility(View.GONE);
            ll_close_rcv.setVisibility(View.GONE);
        }
        rl_weight.setVisibility(View.VISIBLE);
        rl_websitePrice.setVisibility(View.VISIBLE);
        rlAddValueServices.setVisibility(View.VISIBLE);
        lineSpace1.setVisibility(View.VISIBLE);
        lineSpace2.setVisibility(View.VISIBLE);
        ll_realname_auth.setVisibility(View.VISIBLE);
        if (null != softKeyBoardHelper) {//关闭虚拟键盘
            softKeyBoardHelper.hideKeyboard();
        }
    }

    /**
     * 显示月结卡的RecyclerView
     */
    private void showMonthRcv() {
        if (null != monthRcv) {
            monthRcv.setVisibility(View.VISIBLE);
            ll_close_rcv.setVisibility(View.VISIBLE);
        }
        rl_weight.setVisibility(View.GONE);
        rl_websitePrice.setVisibility(View.GONE);
        rlAddValueServices.setVisibility(View.GONE);
        lineSpace1.setVisibility(View.GONE);
        lineSpace2.setVisibility(View.GONE);
        ll_realname_auth.setVisibility(View.GONE);
        rlCOD.setVisibility(View.GONE);
        codLine.setVisibility(View.GONE);
    }

    /**
     * 更新付款方式判断和保存
     *
     * @param mPayMode
     */
    private void updatePayMode(String mPayMode) {
        if (TextUtils.isEmpty(mPayMode) || receiverList == null || receiverList.isEmpty()) {
            return;
        }
        AddressBookReq receiverBook = receiverList.get(0);
        receiverBook.setPayMode(mPayMode);
    }

    /**
     * 编辑实收运费
     */
    private void doEditFreight() {
        if (ll_create_order_itemtype != null && ll_create_order_itemtype.getVisibility() == View.VISIBLE) {
            setEditFreight();
        }
    }

    /**
     * Unlocks the freight field and focuses it with the cursor at the end, then opens the keyboard
     * if focus was gained. A new formatting watcher is added on every call.
     */
    private void setEditFreight() {
        et_freight.setClickable(true);
        et_freight.setFocusable(true);
        et_freight.setFocusableInTouchMode(true);
        et_freight.requestFocus();
        et_freight.setSelection(et_freight.getText().toString().trim().length());
        et_freight.addTextChangedListener(new EditTextWatchUtils());
        setFreightKeyBoard(et_freight.hasFocus());
    }


    /**
     * 实收运费
     */
    private void setFreightKeyBoard(boolean show) {
        SoftKeyBoardHelper softKeyBoardHelper = new SoftKeyBoardHelper(keyboardView, et_freight);
        softKeyBoardHelper.hideKeyboard();
        if (show) {
            softKeyBoardHelper.showKeyboard();
        }
        softKeyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                softKeyBoardHelper.hideKeyboard();
                et_freight.setClickable(false);
                et_freight.setFocusable(false);
                et_freight.clearFocus();
                checkFreight();
            }
        });
    }

    /**
     * An empty field becomes 0 formatted, and anything above 9999.99 is capped; for example,
     * "10000" becomes "9999.99". Only the field changes; receivers' freight values are not updated
     * here.
     */
    private void checkFreight() {
        String trim = et_freight.getText().toString().trim();
        double parseDouble = 0;
        if (!TextUtils.isEmpty(trim)) {
            parseDouble = Double.parseDouble(trim);
        }
        if (parseDouble > 9999.99) {
            et_freight.setText("9999.99");
        } else {
            et_freight.setText(CommonUtils.getFormatterNum(parseDouble));
        }

    }

    private boolean isVisibleAddValueServices = false;//是否显示增值服务

    /**
     * 显示增值服务，控制显示代收款项
     */
    private void doAddValueServices() {
        if (isVisibleAddValueServices) {//已显示，收起
            mLlAddValueContent.setVisibility(View.GONE);
            etCOD.setText("");
            ivArrow.setImageResource(R.mipmap.skip_track_down);
            isVisibleAddValueServices = false;
        } else {
            mLlAddValueContent.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.mipmap.skip_track_up);
            isVisibleAddValueServices = true;
        }
    }

    /**
     * 计算重量
     */
    private void doCalcWeight(String symbol) {
        String weightStr = etWeight.getText().toString().trim();
        double weightDouble = Double.parseDouble(TextUtils.isEmpty(weightStr) ? "0.00" : weightStr);
        switch (symbol) {
            case "+":
                weightDouble += 1;
                if (weightDouble > 100) {//不能大于100，超过100返回
                    MyToastUtils.showWarnToast("最大重量100kg");
                    return;
                }
                break;
            case "-":
                weightDouble -= 1;
                if (weightDouble < 0) {//最小0
                    weightDouble = 0;
                }
                break;
        }
        if (weightDouble > 100) {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_1);
        } else if (weightDouble <= 0) {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_2);
        } else {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_3);
        }
        etWeight.setText(CommonUtils.getFormatterNum(weightDouble));
        etWeight.setSelection(CommonUtils.getFormatterNum(weightDouble).length());
        getFreightLimitation(true);//确定运费价格和官方运费确定价格
        refreshButtonStatus();
    }

    /**
     * 企业实名认证
     */
    private void doRealNameAuth() {
        if (TextUtils.equals(getString(R.string.string_realname), tv_realname_status.getText().toString())) {
            return;
        }
        if (mSenderBook == null) {
            MyToastUtils.showWarnToast("请输入寄件人信息");
            return;
        }
        Router.getInstance().build("/sto/real_name/sender").paramString("mobile", CommonUtils.checkIsEmpty(mSenderBook.getPhone())).paramString("address", CommonUtils.convert2AddressNoEmpty(mSenderBook)).route(this, CREATE_ORDER_CODE, null);
    }

    /**
     * 设置付款方式
     */
    private void doPaymentType(String type) {
        switch (type) {
            case PAYMODE_1:
                mPayMode = PAYMODE_1;
                setRadioButtonChecked();
                break;
            case PAYMODE_2:
                mPayMode = PAYMODE_2;
                setRadioButtonChecked();
                break;
            case PAYMODE_3:
                mPayMode = PAYMODE_3;
                setRadioButtonChecked();
                break;
        }
    }

    /**
     * 添加收件人
     */
    private void doAddMoreReceiver() {
        if (checkReceiverNum()) {
            return;
        }
        Router.getInstance().build("/sto/create_consignee").paramString("from", "china_receiver_more").route();
    }

    /**
     * 选择物品的类型
     */
    private void doGoodsType() {
        GoodsTypeDialogHelper goodsTypeDialogHelper = new GoodsTypeDialogHelper(getContext(), mGoodsTypeList, mLabelType);
        goodsTypeDialogHelper.setGridLayoutManager(3, 16);
        goodsTypeDialogHelper.setOnMyItemClickListener(mLabelType -> {
            this.mLabelType = mLabelType;
            if (null != tv_goodstype) {
                tv_goodstype.setText(mLabelType.getTypeName());
            }
            refreshButtonStatus();
        });
    }

    /**
     * 根据寄件人手机号查询实名信息
     */
    private void checkRealAuth(AddressBookReq senderBook) {
        if (senderBook == null) {
            return;
        }
        String phone = senderBook.getPhone();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Call<HttpResult<RespRealnameBean>> call = ApiFactory.getApiService(BusinessApi.class).findByMobile(phone);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespRealnameBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespRealnameBean data) {
                if (data == null) {
                    setIdCard(false);
                    return;
                }
                String validIdCardCode = data.getValididcardCode();
                if (TextUtils.isEmpty(validIdCardCode)) {
                    setIdCard(false);
                } else {
                    setIdCard(true);
                    senderBook.setIdCard(validIdCardCode);
                    senderBook.setRealNameId(data.getRealNameId());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                setIdCard(false);
            }
        });
    }

    /**
     * 校验收件人数量
     */
    private boolean checkReceiverNum() {
        if (receiverList != null && receiverList.size() >= MAX) {
            MyToastUtils.showWarnToast("最多可添加" + MAX + "个收件人");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新界面
     */
    private void refreshStatus() {
        if (receiverList == null || receiverList.isEmpty()) {
            return;
        }
        int receiverSize = receiverList.size();//收件人数目
        setVisibleWebsitePrice(receiverSize > 1);
        if (receiverSize > 1) {
            ll_create_order_itemtype.setVisibility(View.GONE);
            ll_to.setEnabled(false);
            tv_receiver_text1.setText(String.format("已添加%d位收件人", receiverSize));
            tv_receiver_text2.setVisibility(View.GONE);
            tv_receiver_text2.setText("");
            iv_arrows_bothway.setVisibility(View.GONE);
        } else {
            iv_arrows_bothway.setVisibility(View.VISIBLE);
            AddressBookReq receiverBook = receiverList.get(0);
            ll_create_order_itemtype.setVisibility(View.VISIBLE);
            ll_to.setEnabled(true);
            tv_receiver_text1.setText(CommonUtils.convert2NameAndPhone(receiverBook));
            tv_receiver_text2.setText("");
            if (!TextUtils.isEmpty(CommonUtils.convert2Address(receiverBook))) {
                tv_receiver_text2.setVisibility(View.VISIBLE);
                tv_receiver_text2.setText(CommonUtils.convert2Address(receiverBook));

            } else {
                // The arrow was made visible just above, so this branch always runs: a lone
                // receiver with no address text is removed from the list, while the rest of the
                // form is still filled from it.
                if (iv_arrows_bothway.getVisibility() == View.VISIBLE) {//显示状态可以重置收件人信息
                    receiverList.clear();
                }
            }

            etWeight.setText((TextUtils.isEmpty(receiverBook.getWeight())) ? "0.00" : receiverBook.getWeight());
            if (!TextUtils.isEmpty(receiverBook.getGoodsTypeName()) && !TextUtils.isEmpty(receiverBook.getGoodsTypeCode())) {//设置物品的类型
                mLabelType = new LabelType();
                tv_goodstype.setText(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeName()));
                mLabelType.setTypeName(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeName()));
                mLabelType.setTypeCode(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeCode()));
                mLabelType.setSelect(true);
            }
            String payMode = receiverBook.getPayMode();//设置付款方式
            if (!TextUtils.isEmpty(payMode)) {
                mPayMode = payMode;
                // PAYMODE_4 is shown as pay by sender, and the change reaches the receiver through
                // setRadioButtonChecked.
                if (TextUtils.equals(mPayMode, PAYMODE_4)) {
                    mPayMode = PAYMODE_1;
                }
                setRadioButtonChecked();

            }
            String customerCode = receiverBook.getCustomerCode();//设置月结卡的账号
            et_month_number.setText(CommonUtils.checkIsEmpty(customerCode));
            String payForGoodsPrice = receiverBook.getPayForGoodsPrice();//设置代收货款金额
            // The COD row is opened only for a positive amount when the sender pays; otherwise it
            // is closed and emptied.
            if (!TextUtils.isEmpty(payForGoodsPrice) && Double.parseDouble(payForGoodsPrice) > 0 && TextUtils.equals(mPayMode, PAYMODE_1)) {
                rlCOD.setVisibility(View.VISIBLE);
                codLine.setVisibility(View.VISIBLE);
                ivArrow.setImageResource(R.mipmap.skip_track_up);
                etCOD.setText(CommonUtils.checkIsEmpty(receiverBook.getPayForGoodsPrice()));
            } else {
                rlCOD.setVisibility(View.GONE);
                codLine.setVisibility(View.GONE);
                ivArrow.setImageResource(R.mipmap.skip_track_down);
                etCOD.setText("");
            }
            et_freight.setText(CommonUtils.checkIsEmpty(receiverBook.getFreight()));//设置运费
        }
    }


    /**
     * Passing true, used when there is more than one receiver, hides the freight edit icon and the
     * official price; false shows them.
     */
    private void setVisibleWebsitePrice(boolean show) {
        if (show) {
            ivEditFreight.setVisibility(View.GONE);
            tvWebsitePrice.setVisibility(View.GONE);
        } else {
            ivEditFreight.setVisibility(View.VISIBLE);
            tvWebsitePrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置实名登记状态
     */
    private void setIdCard(boolean isRealName) {
        if (isRealName) {//已实名登记
            if (null != tv_realname_status) {
                tv_realname_status.setText(getString(R.string.string_realname));
            }

        } else {//未实名
            if (tv_realname_status != null) {
                tv_realname_status.setText(getString(R.string.string_un_realname));
            }
            if (mSenderBook != null && !TextUtils.isEmpty(mSenderBook.getIdCard())) {
                mSenderBook.setIdCard("");
            }
        }
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        switch (messageEvent.requestCode) {
            case EventConstant.SENDER://选择的寄件人
                AddressBookReq sender = (AddressBookReq) messageEvent.data;
                setSenderBook(sender);
                checkRealAuth(sender);
                handlerOrderInfo();
                break;
            case EventConstant.RECEIVER://选择的收件人信息
                AddressBookReq receiver = (AddressBookReq) messageEvent.data;
                setReceiverBook(receiver);
                handlerOrderInfo();
                checkOutOfDeliveryArea();
                break;
            case EventConstant.ADDRECEIVER://再添加收件人
                AddressBookReq moreReceiver = (AddressBookReq) messageEvent.data;
                if (moreReceiver == null) {
                    return;
                }
                addOrUpdateAddressBookReq(moreReceiver);
                handlerOrderInfo();
                checkOutOfDeliveryArea();
                break;
            case EventConstant.BATCH_LOAD_EXCEL://从另外一个页面传递过来的收件人信息
                List<AddressBookReq> bookList = (List<AddressBookReq>) messageEvent.data;
                if (bookList != null && bookList.size() > 0) {
                    receiverList.addAll(bookList);
                    handlerOrderInfo();
                }
                break;
        }
    }

    /**
     * 设置寄件人信息
     *
     * @param sender
     */
    private void setSenderBook(AddressBookReq sender) {
        if (sender == null) {
            return;
        }
        String idCard = "";
        if (TextUtils.isEmpty(sender.getIdCard()) &&
                (mSenderBook != null && !TextUtils.isEmpty(mSenderBook.getIdCard()))) {
            idCard = mSenderBook.getIdCard();
        }
        this.mSenderBook = sender;//保存寄件人信息
        if (!TextUtils.isEmpty(idCard)) {
            this.mSenderBook.setIdCard(idCard);
        }
        if (null != tv_sender_text1) {
            tv_sender_text1.setText(CommonUtils.convert2NameAndPhone(sender));
        }
        if (null != tv_sender_text2) {
            tv_sender_text2.setText("");
        }
        if (!TextUtils.isEmpty(CommonUtils.convert2Address(sender))) {
            if (null != tv_sender_text1) {
                tv_sender_text2.setVisibility(View.VISIBLE);
            }
            if (null != tv_sender_text2) {
                tv_sender_text2.setText(CommonUtils.convert2Address(sender));
            }

        }

    }

    /**
     * 设置收件人信息
     *
     * @param receiver
     */
    private void setReceiverBook(AddressBookReq receiver) {
        if (receiver == null) {
            return;
        }
        addOrUpdateAddressBookReq(receiver);

        if (null != tv_receiver_text1) {
            tv_receiver_text1.setText(CommonUtils.convert2NameAndPhone(receiver));
        }
        if (!TextUtils.isEmpty(CommonUtils.convert2Address(receiver))) {
            if (null != tv_receiver_text2) {
                tv_receiver_text2.setVisibility(View.VISIBLE);
                tv_receiver_text2.setText(CommonUtils.convert2Address(receiver));
            }
        }

    }

    /**
     * 添加或者修改收件人的信息
     */
    private void addOrUpdateAddressBookReq(AddressBookReq moreReceiver) {
        if (!TextUtils.isEmpty(moreReceiver.getMyId())) {//重新赋值处理
            for (AddressBookReq book : receiverList) {
                if (!TextUtils.isEmpty(book.getMyId())) {
                    if (TextUtils.equals(book.getMyId(), moreReceiver.getMyId())) {
                        book.setName(CommonUtils.checkIsEmpty(moreReceiver.getName()));
                        book.setPhone(CommonUtils.checkIsEmpty(moreReceiver.getPhone()));
                        book.setProv(CommonUtils.checkIsEmpty(moreReceiver.getProv()));
                        book.setProvCode(CommonUtils.checkIsEmpty(moreReceiver.getProvCode()));
                        book.setCity(CommonUtils.checkIsEmpty(moreReceiver.getCity()));
                        book.setCityCode(CommonUtils.checkIsEmpty(moreReceiver.getCityCode()));
                        book.setArea(CommonUtils.checkIsEmpty(moreReceiver.getArea()));
                        book.setAreaCode(CommonUtils.checkIsEmpty(moreReceiver.getAreaCode()));
                        book.setAddress(CommonUtils.checkIsEmpty(moreReceiver.getAddress()));
                        book.setGoodsTypeCode(CommonUtils.checkIsEmpty(moreReceiver.getGoodsTypeCode()));
                        book.setGoodsTypeName(CommonUtils.checkIsEmpty(moreReceiver.getGoodsTypeName()));
                        book.setFreight(CommonUtils.checkIsEmpty(moreReceiver.getFreight()));
                        book.setWeight(CommonUtils.checkIsEmpty(moreReceiver.getWeight()));
                        book.setPayMode(CommonUtils.checkIsEmpty(moreReceiver.getPayMode()));
                        book.setPayForGoodsPrice(CommonUtils.checkIsEmpty(moreReceiver.getPayForGoodsPrice()));
                        book.setEditFreight(moreReceiver.isEditFreight());//赋值之前是否手动修改运费
                        book.setCustomerCode(moreReceiver.getCustomerCode());
                        book.setProductType(moreReceiver.getProductType());
                        break;
                    }
                }
            }
        } else {//新赋值处理
            if (TextUtils.isEmpty(moreReceiver.getMyId())) {
                moreReceiver.setMyId(getUUID());
            }
            moreReceiver.setProductType(CommonUtils.checkIsEmpty(moreReceiver.getProductType()));
            receiverList.add(moreReceiver);
            checkAddressBookInfo();
        }
    }

    /**
     * The destination for the out-of-area check. It is set only when a receiver is picked or
     * completed from the customer list, and it stays null until then.
     */
    private AddressBookReq receiverArea = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CREATE_ORDER_CODE://从企业实名证件选择过来的RESULT
                    // The real-name page returns the card code under "valididcardCode"; an empty
                    // code marks the sender unregistered.
                    String valuedCardCode = data.getStringExtra("valididcardCode");
                    if (!TextUtils.isEmpty(valuedCardCode)) {
                        tv_realname_status.setText(getString(R.string.string_realname));
                        if (mSenderBook != null) {
                            mSenderBook.setIdCard(valuedCardCode);
                        }

                    } else {
                        tv_realname_status.setText(getString(R.string.string_un_realname));
                    }
                    refreshButtonStatus();
                    break;
                case REQUEST_CODE_JUMP:
                    setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                    EventBus.getDefault().post(new MessageEvent(EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY));
                    finish();
                    break;
                case CREATE_ORDER_SELECT_CUSTOMER://选择寄件人
                    // A picked sender without a card number has its real-name status queried
                    // before it is stored; the query writes its result into the same object. A
                    // customer missing its region or street address goes to the edit page first
                    // and comes back as CREATE_ORDER_EDIT_CUSTOMER_SENDER.
                    CommonCustomerRes.CommonCustomer customer = (CommonCustomerRes.CommonCustomer) data.getParcelableExtra("data");
                    if (customer == null) {
                        tv_realname_status.setText(getString(R.string.string_un_realname));
                        return;
                    }
                    AddressBookReq addressBookReq = CommonUtils.convert2AddressBookReq(customer);
                    if (addressBookReq == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(customer.getCardNo())) {
                        checkRealAuth(addressBookReq);
                    } else {
                        tv_realname_status.setText(getString(R.string.string_realname));
                    }
                    if (TextUtils.isEmpty(CommonUtils.getProvinceCityArea(addressBookReq)) || TextUtils.isEmpty(addressBookReq.getAddress())) {//信息不全，需要填写详细地址
                        showCustoersDialog(customer, CREATE_ORDER_EDIT_CUSTOMER_SENDER);
                        return;
                    }
                    setSenderBook(addressBookReq);
                    handlerOrderInfo();
                    checkOutOfDeliveryArea();
                    break;
                case CREATE_ORDER_EDIT_CUSTOMER_SENDER://编辑寄件人
                    // If nothing comes back from editing, the create-sender page opens so the
                    // sender can still be entered by hand.
                    CommonCustomerReq senderCustomer = (CommonCustomerReq) data.getParcelableExtra("commonCustomerReq");
                    if (senderCustomer == null) {
                        Router.getInstance().build("/sto/create_sender").paramString("from", "china_sender").route(CreateOrderActivity.this, 0, null);
                        return;
                    }
                    AddressBookReq senderReq = CommonUtils.convert2AddressBookReq(senderCustomer);
                    setSenderBook(senderReq);
                    handlerOrderInfo();
                    break;
                case CREATE_ORDER_SELECT_CUSTOMER_RECEIVER://选择收件人
                    // A complete customer is appended directly with a fresh myId, and the header
                    // shows it only when it is the only receiver. Form defaults are copied into
                    // it, and it becomes the destination for the out-of-area check. An incomplete
                    // customer goes through the edit page first.
                    CommonCustomerRes.CommonCustomer receiverCustomer = (CommonCustomerRes.CommonCustomer) data.getParcelableExtra("data");
                    if (receiverCustomer == null) {
                        return;
                    }
                    AddressBookReq receiverBook = CommonUtils.convert2AddressBookReq(receiverCustomer);
                    if (receiverBook == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(CommonUtils.getProvinceCityArea(receiverBook)) || TextUtils.isEmpty(receiverBook.getAddress())) {//信息不全，需要填写详细地址
                        showCustoersDialog(receiverCustomer, CREATE_ORDER_EDIT_CUSTOMER_RECEIVER);
                        return;
                    }
                    if (TextUtils.isEmpty(receiverBook.getMyId())) {
                        receiverBook.setMyId(getUUID());
                    }
                    receiverList.add(receiverBook);
                    if (receiverList.size() == 1) {
                        if (null != tv_receiver_text1) {
                            tv_receiver_text1.setText(CommonUtils.convert2NameAndPhone(receiverBook));
                        }
                        if (!TextUtils.isEmpty(CommonUtils.convert2Address(receiverBook))) {
                            if (null != tv_receiver_text2) {
                                tv_receiver_text2.setVisibility(View.VISIBLE);
                                tv_receiver_text2.setText(CommonUtils.convert2Address(receiverBook));
                            }
                        }
                    }
                    checkAddressBookInfo();
                    receiverArea = receiverBook;
                    handlerOrderInfo();
                    checkOutOfDeliveryArea();
                    break;
                case CREATE_ORDER_EDIT_CUSTOMER_RECEIVER://编辑收件人
                    // Same as picking a receiver, but starting from the edited customer; if
                    // nothing comes back, the add-more consignee page opens instead.
                    CommonCustomerReq editCommonCustomer = (CommonCustomerReq) data.getParcelableExtra("commonCustomerReq");
                    if (editCommonCustomer == null) {
                        Router.getInstance().build("/sto/create_consignee").paramString("from", "china_receiver_more").route();
                        return;
                    }
                    AddressBookReq editAddressBookReq = CommonUtils.convert2AddressBookReq(editCommonCustomer);
                    if (TextUtils.isEmpty(editAddressBookReq.getMyId())) {
                        editAddressBookReq.setMyId(getUUID());
                    }
                    receiverList.add(editAddressBookReq);
                    if (receiverList.size() == 1) {
                        tv_receiver_text1.setText(CommonUtils.convert2NameAndPhone(editAddressBookReq));
                        if (!TextUtils.isEmpty(CommonUtils.convert2Address(editAddressBookReq))) {
                            tv_receiver_text2.setVisibility(View.VISIBLE);
                            tv_receiver_text2.setText(CommonUtils.convert2Address(editAddressBookReq));
                        }
                    }
                    checkAddressBookInfo();
                    handlerOrderInfo();
                    receiverArea = editAddressBookReq;
                    checkOutOfDeliveryArea();//检测是否超区
                    break;
            }
        }
    }

    /**
     * 客户信息不全，弹dialog填写
     *
     * @param customer
     */
    private void showCustoersDialog(CommonCustomerRes.CommonCustomer customer, int requestCode) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "提示", "寄件人信息不全,请补录完整", true, "下一步", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                Router.getInstance().build("/sto/client/normal/add").paramParcelable("common_customer_key", customer).paramInt("type", 0).route(getContext(), requestCode, null);
            }
        });
    }

    /**
     * 检查地址信息，需要填补默认信息
     */
    private void checkAddressBookInfo() {
        if (receiverList == null || receiverList.isEmpty()) {
            return;
        }
        String weightStr = etWeight.getText().toString().trim();
        double weightDouble = 0;
        if (!TextUtils.isEmpty(weightStr)) {
            weightDouble = Double.parseDouble(weightStr);
        }
        String codStr = etCOD.getText().toString().trim();
        double codDouble = 0;
        if (!TextUtils.isEmpty(codStr)) {
            codDouble = Double.parseDouble(codStr);
        }
        String customerCode = et_month_number.getText().toString();
        for (AddressBookReq book : receiverList) {
            String goodsTypeCode = book.getGoodsTypeCode();
            String goodType = book.getGoodsTypeName();
            if (TextUtils.isEmpty(goodsTypeCode) && TextUtils.isEmpty(goodType)) {//不存在
                if (mLabelType != null) {
                    book.setGoodsTypeCode(CommonUtils.checkIsEmpty(mLabelType.getTypeCode()));
                    book.setGoodsTypeName(CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
                }
            }
            if (TextUtils.isEmpty(book.getPayMode()) && !TextUtils.isEmpty(mPayMode)) {
                book.setPayMode(mPayMode);
            }
            if (TextUtils.isEmpty(book.getWeight()) && weightDouble > 0) {
                book.setWeight(weightStr);
            }
            if (TextUtils.isEmpty(book.getPayForGoodsPrice()) && codDouble > 0) {
                book.setPayForGoodsPrice(CommonUtils.getFormatterNum(codDouble));
            }
            if (TextUtils.isEmpty(book.getCustomerCode()) && !TextUtils.isEmpty(customerCode)) {
                book.setCustomerCode(customerCode);
            }
        }
    }

    /**
     * Enables delivery of MessageEvents to eventMain.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * A status of 0 submits the order, and 1 submits and then prints. Rapid repeated taps are
     * dropped. Validation runs with messages, and single mode also needs a positive weight.
     * Statistics are recorded after the asynchronous submit starts; for example, 95000 ms since
     * init is reported as "95".
     */
    private void submitOrders(int status) {
        if (ViewClickUtils.isFastClick()) {
            return;
        }
        if (!validate(true)) {
            return;
        }
        if (ll_create_order_itemtype.getVisibility() == View.VISIBLE) {
            if (!validateWeight()) {
                return;
            }
        }
        createOrders(status);
        Map<String, String> properties = new HashMap<>(2);
        properties.put("type", String.valueOf(status));
        StatisticUtils.clickStatistic("create_order_submit", properties);
        WeakHashMap<String, String> submitOrdersMap = new WeakHashMap<>();
        long endTime = System.currentTimeMillis();
        long time = (endTime - startTime) / 1000;
        submitOrdersMap.put("consume_time", String.valueOf(time));
        StatisticService.click("btn_x_order_time_old", submitOrdersMap);
    }

    /**
     * 判断是否填写重量
     */
    private boolean validateWeight() {
        String weightStr = etWeight.getText().toString();
        if (TextUtils.isEmpty(weightStr)) {
            MyToastUtils.showWarnToast("请输入重量");
            return false;
        } else {
            double weightDouble = Double.parseDouble(weightStr);
            if (weightDouble <= 0) {
                MyToastUtils.showWarnToast("请输入重量");
                return false;
            }
        }
        return true;
    }

    /**
     * 校验运费金额
     */
    private boolean validateEditFreight() {
        String freightStr = et_freight.getText().toString().trim();
        double freightDouble = 0;
        if (!TextUtils.isEmpty(freightStr)) {
            freightDouble = Double.parseDouble(freightStr);
        }

        if (freightDouble <= 0) {
            MyToastUtils.showWarnToast("请输入运费金额");
            return false;
        }
        return true;
    }

    /**
     * 创建订单
     */
    private void createOrders(final int status) {
        ReqSendOrdersBean bean = new ReqSendOrdersBean();
        addReqSenderInfo(bean);//添加寄件人信息
        List<ReceiverBean> receiverBeanArrayList = new ArrayList<>();
        if (receiverList != null && receiverList.size() > 1) {//多个收件人
            addReqMultiReceiverInfo(receiverBeanArrayList);
        } else if ((receiverList != null && receiverList.size() == 1)) {//单个收件人
            addReqSingleReceiverInfo(receiverBeanArrayList);
        }
        bean.setReceiver(GsonUtils.toJson(receiverBeanArrayList));
        CreateOrderExtendBean extendBean = new CreateOrderExtendBean();
        extendBean.setPrivacySurfaceSingle(mSwitchSafePhone.isChecked() ? "1" : "0");
        bean.setExtendField(extendBean);

        Logger.i("下单提交数据：" + GsonUtils.toJson(bean));
        Call<HttpResult<RespSendOrdersBean>> call = ApiFactory.getApiService(BusinessApi.class).createOrders(ReqBodyWrapper.getReqBody(bean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespSendOrdersBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespSendOrdersBean respSendOrdersBean) {
                jumpActivity(status, respSendOrdersBean);
            }
        });
    }

    /**
     * 添加创建订单的寄件人信息
     *
     * @param bean
     */
    private void addReqSenderInfo(ReqSendOrdersBean bean) {
        bean.setSenderName(CommonUtils.checkIsEmpty(mSenderBook.getName()));//寄件人姓名
        bean.setSenderAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));//详细地址
        bean.setSenderMobile(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));//移动电话
        bean.setSenderProv(CommonUtils.checkIsEmpty(mSenderBook.getProv()));//省份
        bean.setSenderProvCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));//省份code
        bean.setSenderCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));//城市
        bean.setSenderCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));//城市code
        bean.setSenderArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));//区县
        bean.setSenderAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));//区县code
        bean.setSenderTown(CommonUtils.checkIsEmpty(mSenderBook.getTown()));//乡镇
        bean.setSenderTownCode(CommonUtils.checkIsEmpty(mSenderBook.getTownCode()));// 乡镇code
        String priceStr = et_freight.getText().toString();
        double price = TextUtils.isEmpty(priceStr) ? 0D : Double.parseDouble(priceStr);
        bean.setEstimatePrice(price);//预估运费
        bean.setSiteCode(loginUser == null ? "" : CommonUtils.checkIsEmpty(loginUser.getCompanyCode()));//揽件网点编号
        bean.setSiteName(loginUser == null ? "" : CommonUtils.checkIsEmpty(loginUser.getCompanyName()));//	揽件网点名称
        bean.setEmpCode(loginUser == null ? "" : CommonUtils.checkIsEmpty(loginUser.getCode()));//员工工号
        bean.setEmpName(loginUser == null ? "" : CommonUtils.checkIsEmpty(loginUser.getRealName()));//员工名称
        bean.setOrderSource("sxz");//订单来源
        bean.setCustomerNo(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));//身份证唯一标识
        bean.setRealNameId(CommonUtils.checkIsEmpty(mSenderBook.getRealNameId()));//企业实名制证件的id
    }

    /**
     * @param status 0：下单 1：下单并打单
     */
    private void jumpActivity(int status, RespSendOrdersBean respSendOrdersBean) {
        this.mRespSendOrdersBean = respSendOrdersBean;
        if (respSendOrdersBean == null) {
            return;
        }
        int fail = respSendOrdersBean.getFail();
        int success = respSendOrdersBean.getSuccess();
        if (status == 0) {
            submitJump(fail, success, respSendOrdersBean);
        } else {
            submitAndPrintJump(respSendOrdersBean);
        }
        String editTextString = et_month_number.getText().toString();
        saveInputHistoryRecord(editTextString);//保存月结卡号的记录
    }

    /**
     * 添加单个收件人的数据
     *
     * @param list
     */
    private void addReqSingleReceiverInfo(List<ReceiverBean> list) {
        AddressBookReq receiverBook = receiverList.get(0);
        ReceiverBean bean = new ReceiverBean();
        bean.setReceiverId(TextUtils.isEmpty(receiverBook.getMyId()) ? getUUID() : receiverBook.getMyId());
        bean.setReceiverName(CommonUtils.checkIsEmpty(receiverBook.getName()));
        bean.setReceiverAddress(CommonUtils.checkIsEmpty(receiverBook.getAddress()));
        bean.setReceiverMobile(CommonUtils.checkIsEmpty(receiverBook.getPhone()));
        bean.setReceiverProv(CommonUtils.checkIsEmpty(receiverBook.getProv()));
        bean.setReceiverProvCode(CommonUtils.checkIsEmpty(receiverBook.getProvCode()));
        bean.setReceiverCity(CommonUtils.checkIsEmpty(receiverBook.getCity()));
        bean.setReceiverCityCode(CommonUtils.checkIsEmpty(receiverBook.getCityCode()));
        bean.setReceiverArea(CommonUtils.checkIsEmpty(receiverBook.getArea()));
        bean.setReceiverAreaCode(CommonUtils.checkIsEmpty(receiverBook.getAreaCode()));
        if (GoodsTypeEnum.ADDBANKCARD.getCode().equals(mLabelType.getTypeCode())) {
            bean.setGoodsTypeCode(CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
        } else {
            bean.setGoodsTypeCode(CommonUtils.checkIsEmpty(String.valueOf(mLabelType.getTypeCode())));
        }
        bean.setWeight(etWeight.getText().toString());
        bean.setEstimatePrice(et_freight.getText().toString());
        bean.setPayMode(mPayMode);
        bean.setCustomerCode(et_month_number.getText().toString());
        String codStr = etCOD.getText().toString().trim();
        if (isCODBoolean() && !TextUtils.isEmpty(codStr)) {
            bean.setIsPayForGoods("1");
            bean.setPayForGoodsPrice(codStr);
        }
        if (TextUtils.equals("3", mPayMode)) {
            bean.setToPayment(et_freight.getText().toString());
        }
        if (check_fresh.isChecked()) {
            bean.setProductType("生鲜");
        }
        list.add(bean);
    }

    /**
     * COD applies only when the sender pays and the COD row is showing.
     */
    private boolean isCODBoolean() {
        return TextUtils.equals(PAYMODE_1, mPayMode) && rlCOD.getVisibility() == View.VISIBLE;
    }

    /**
     * 添加多个收件人的数据
     *
     * @param list
     */
    private void addReqMultiReceiverInfo(List<ReceiverBean> list) {
        for (AddressBookReq receiverBook : receiverList) {
            ReceiverBean bean = new ReceiverBean();
            bean.setReceiverId(TextUtils.isEmpty(receiverBook.getMyId()) ? getUUID() : receiverBook.getMyId());
            bean.setReceiverName(CommonUtils.checkIsEmpty(receiverBook.getName()));
            bean.setReceiverAddress(CommonUtils.checkIsEmpty(receiverBook.getAddress()));
            bean.setReceiverMobile(CommonUtils.checkIsEmpty(receiverBook.getPhone()));
            bean.setReceiverProv(CommonUtils.checkIsEmpty(receiverBook.getProv()));
            bean.setReceiverProvCode(CommonUtils.checkIsEmpty(receiverBook.getProvCode()));
            bean.setReceiverCity(CommonUtils.checkIsEmpty(receiverBook.getCity()));
            bean.setReceiverCityCode(CommonUtils.checkIsEmpty(receiverBook.getCityCode()));
            bean.setReceiverArea(CommonUtils.checkIsEmpty(receiverBook.getArea()));
            bean.setReceiverAreaCode(CommonUtils.checkIsEmpty(receiverBook.getAreaCode()));
            if (GoodsTypeEnum.ADDBANKCARD.getCode().equals(receiverBook.getGoodsTypeCode())) {
                bean.setGoodsTypeCode(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeName()));
            } else {
                bean.setGoodsTypeCode(CommonUtils.checkIsEmpty(receiverBook.getGoodsTypeCode()));
            }
            bean.setWeight(CommonUtils.checkIsEmpty(receiverBook.getWeight()));

            String freight = receiverBook.getFreight();
            String price = receiverBook.getPrice();
            double freightDouble = !TextUtils.isEmpty(freight) ? Double.parseDouble(freight) : 0;
            double priceDouble = !TextUtils.isEmpty(price) ? Double.parseDouble(price) : 0;
            //额外运费：实收运费-官方报价
            double priceSub = BigDecimalUtils.subtract(freightDouble, priceDouble);

            bean.setProductType(CommonUtils.checkIsEmpty(receiverBook.getProductType()));
            bean.setEstimatePrice(priceSub > 0 ? CommonUtils.getFormatterNum(priceSub) : "0.00");
            bean.setPayMode(CommonUtils.checkIsEmpty(receiverBook.getPayMode()));
            bean.setCustomerCode(CommonUtils.checkIsEmpty(receiverBook.getCustomerCode()));
            String payForGoodsPrice = receiverBook.getPayForGoodsPrice();
            if (!TextUtils.isEmpty(payForGoodsPrice) && Double.parseDouble(payForGoodsPrice) > 0) {
                bean.setIsPayForGoods("1");
                bean.setPayForGoodsPrice(CommonUtils.checkIsEmpty(receiverBook.getPayForGoodsPrice()));
            }
            if (TextUtils.equals("3", receiverBook.getPayMode())) {
                bean.setToPayment(priceSub > 0 ? CommonUtils.getFormatterNum(priceSub) : "0.00");
            }
            list.add(bean);
        }
    }

    /**
     * With notJump, the result page opens for a result. Otherwise it opens normally, and this
     * screen closes only when no order failed, so failed receivers can be fixed and sent again.
     */
    private void submitJump(int fail, int success, RespSendOrdersBean respSendOrdersBean) {
        if (notJump) {
            Router.getInstance().build("/business/order/OrderResult").paramBoolean("notJump", notJump).paramParcelable("respSendOrdersBean", respSendOrdersBean).paramInt("fail", fail).paramInt("success", success).route(getContext(), REQUEST_CODE_JUMP, null);
        } else {
            Router.getInstance().build("/business/order/OrderResult").paramParcelable("respSendOrdersBean", respSendOrdersBean).paramInt("fail", fail).paramInt("success", success).route();
            if (fail == 0) {
                finish();
            }
        }
    }

    /**
     * For several receivers, each failure is collected as 收件人/name：message, one per line; then the
     * print list opens, straight away or after the failure dialog. An empty result list stays on
     * this screen. For one receiver, status "N" shows the failure; any other status opens that
     * order's detail page and closes this one.
     */
    private void submitAndPrintJump(RespSendOrdersBean respSendOrdersBean) {
        List<RespSendOrdersBean.ResultListBean> resultList = respSendOrdersBean.getResultList();

        if (receiverList != null && receiverList.size() > 1) {//多个收件人
            StringBuffer failMsg = new StringBuffer();
            if (resultList == null || resultList.size() <= 0) {
                return;
            }
            for (RespSendOrdersBean.ResultListBean result : resultList) {
                if (result == null) {
                    continue;
                }
                if (TextUtils.equals("Y", result.getStatus())) {
                    continue;
                }

                String receiverName = result.getReceiverName();
                String message = result.getMessage();
                if (!TextUtils.isEmpty(failMsg.toString())) {
                    failMsg.append("\n");
                }
                failMsg.append(String.format("收件人/%s：%s", receiverName, message));
            }
            showMultiOrderFailDialog(failMsg.toString());
        } else if (resultList != null && resultList.size() > 0) {//单个收件人
            RespSendOrdersBean.ResultListBean result = resultList.get(0);
            if (result == null) {
                return;
            }
            String status = result.getStatus();
            String failMsg = String.format("收件人/%s：%s", result.getReceiverName(), result.getMessage());
            if (TextUtils.equals(status, "N")) {
                showOrderFailDialog(failMsg);
            } else {//下单成功直接跳入到下单详情并打单
                String orderId = result.getOrderId();
                Router.getInstance().build("/order/info").paramString("businessId", orderId).route();
                finish();
            }
        }
    }

    /**
     * 处理多单
     *
     * @param msg
     */
    private void showMultiOrderFailDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            routerPrintAll();
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "提示", msg, false, "我知道了", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                routerPrintAll();
            }
        });
    }

    /**
     * 跳入到待打单列表
     */
    private void routerPrintAll() {
        if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
            Router.getInstance().build("/sto/collect_task_last").route();
        } else {
            Router.getInstance().build("/sto/collect_task").route();
        }
        finish();
    }

    /**
     * 单单失败提示
     *
     * @param message
     */
    private void showOrderFailDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, message, "我知道了");
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlaceOrderFail();
    }

    /**
     * 检查订单的下单失败的数据
     */
    private void checkPlaceOrderFail() {
        if (mRespSendOrdersBean != null) {
            List<RespSendOrdersBean.ResultListBean> list = mRespSendOrdersBean.getResultList();//重新判断一下临时保存的下单失败的包裹信息
            if (list == null || list.isEmpty() || receiverList.isEmpty()) {
                return;
            }
            Iterator<AddressBookReq> iterator = receiverList.iterator();
            while (iterator.hasNext()) {
                AddressBookReq bookReq = iterator.next();
                for (RespSendOrdersBean.ResultListBean bean : list) {
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.equals(bean.getReceiverId(), bookReq.getMyId())) {
                        if (TextUtils.equals(bean.getStatus(), "Y")) {//下单成功了
                            iterator.remove();
                        }
                    }
                }

            }
            refreshStatus();
            notifyAdapter();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setRightTv("Excel导入", 0xFF0077FF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/order/excel_import").route();
                StatisticUtils.clickStatistic("create_order_excel_import");
            }
        });

        textButtonSubmit.setOnClickListener((view) -> {
            submitOrders(0);
        });
        textButton.setOnClickListener((view) -> {
            submitOrders(1);
        });
    }

    /**
     * 超区校验
     */
    private void checkOutOfDeliveryArea() {
        if (!PestilenceCache.getInstance().isCheck()) {//未开启超区校验
            return;
        }
        OutOfDeliveryAreaBean areaBean = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean sendAddressBean = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeAddressBean = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        areaBean.setCustomerName("SXZ");
        if (mSenderBook == null) {
            return;
        }
        sendAddressBean.setAreaName(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sendAddressBean.setCityName(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sendAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        sendAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        areaBean.setSendAddress(sendAddressBean);
        if (receiverArea == null) {

            return;
        }
        consigneeAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(receiverArea.getAddress()));
        consigneeAddressBean.setProvinceName(CommonUtils.checkIsEmpty(receiverArea.getProv()));
        consigneeAddressBean.setCityName(CommonUtils.checkIsEmpty(receiverArea.getCity()));
        consigneeAddressBean.setAreaName(CommonUtils.checkIsEmpty(receiverArea.getArea()));
        areaBean.setConsigneeAddress(consigneeAddressBean);
        Call<HttpResult<Map<String, String>>> call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(ReqBodyWrapper.getReqBody(areaBean));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<Map<String, String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, String>> res) {
                if (res.data != null) {
                    boolean result = TextUtils.equals("true", res.data.get("outOfDelivery"));
                    if (result) {
                        MyToastUtils.showInfoToast(CommonUtils.checkIsEmpty(res.data.get("comment")));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void registerProtoCustomerEvent() {
    }

}
