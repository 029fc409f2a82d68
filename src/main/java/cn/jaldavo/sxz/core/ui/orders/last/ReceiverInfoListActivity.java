/*
 * Edits one receiver entry from a receiver list passed in the launching Intent. Its name, phone,
 * region, address, goods, photos, payment mode, insurance, collection amount and customer code are
 * bound to the screen, and each edit is written straight back into that entry. Values also arrive
 * from a customer-search popup, the map picker, contacts, photo OCR, voice input and routed pages,
 * most of which return through onActivityResult or eventMain and end in setReceiverBook. Weight,
 * region, payment and insurance changes call getRemoteFee, which prices freight and runs the
 * delivery-area check when flags on both books allow. Submitting or deleting posts the whole list
 * on EventBus and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.StoPhotoActivity;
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
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CashierInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.KeyBoardListener;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.RecognizeService;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.InputPriceDialog;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Relies on SxzCoreThemeActivity for the init, setListener and eventMain hooks it overrides, and
 * for checkAndReqPermission, showDefaultPhotoDialog, getRequestId and getContext, which are called
 * here but not defined in this class.
 */
public class ReceiverInfoListActivity extends SxzCoreThemeActivity {
    /**
     * Despite the name, this key carries the int index of the entry to edit inside the
     * RECEIVER_INFO_DATA list, read with a default of 0.
     */
    public static final String RECEIVER_INFO_TITLE = "ReceiverInfoTitle";
    /**
     * Key for the ArrayList of AddressBookReq entries; the entry at the index is edited, and the
     * whole list is posted back on submit or delete.
     */
    public static final String RECEIVER_INFO_DATA = "ReceiverInfoData";
    /**
     * Key for the sender's AddressBookReq, which is only read here: its region feeds the freight
     * request and the delivery-area check, and its flags can switch both calls off.
     */
    public static final String SENDER_INFO_ = "SenderInfo";

    private static final int SYSTEM_ADDRESS_BOOK_RECEIVER = 2;    //收件人

    /**
     * Request code for the map picker; its result fills the region text and the province, city and
     * district names and codes of the book.
     */
    private static final int SELECT_MAP_ADDRESS_RECEIVER = 4;    //收件人
    /**
     * Request code for the OCR camera; a RESULT_OK reply makes ocrRecognizeAddressResult read the
     * photo from getSaveFile.
     */
    private static final int REQUEST_CODE_ACCURATE_BASIC_RECEIVER = 108;
    /**
     * Request code for the common-customer chooser opened by doChooseReceiverCustomer; the reply
     * carries a CommonCustomer under the "data" extra.
     */
    public static final int CREATE_ORDER_SELECT_CUSTOMER_RECEIVER = 54;
    /**
     * Despite its name, this code is used when tv_customer opens the protocol-customer page, and
     * its reply fills the customer code.
     */
    public static final int REQUEST_CODE_PHOTO = 59;

    /**
     * Request code for the photo preview page, which sends back the remaining image URL list under
     * "data_list_key".
     */
    public static final int FORM_SHOW_IMAGE_LIST = 109;
    /**
     * Request code for InsuredPageActivity, which replies with "goodPrice" and "price" strings.
     */
    public static final int FORM_SHOW_INSURED = 110;
    /**
     * Request code for the goods page, which gets the book under FORM_CHOOSE_GOODS and sends an
     * updated book back under the same key.
     */
    public static final int FORM_REQUEST_CHOOSE_GOODS = 111;


    public static final String FORM_CHOOSE_GOODS = "choose_goods";

    private ImageView iv_back_one;

    private TextView tv_title;

    private TextView tv_delete;

    private EditText et_receiver_name, et_receiver_phone;
    private ClearEditTextLast et_receiver_detail_address;
    TextView tv_receiver_provinceCityDistrict;

    private ImageView iv_receiver_location;
    private TextView tv_check_receiver_provinceCityDistrict;
    private TextView tv_receiver_paste_text;
    private ImageView iv_receiver_camera, iv_receiver_voice;

    private RelativeLayout rlPaidByShipper, rlMonthlyStatement, rlFreightCollect;
    private ImageView iv_show_photo;

    /**
     * 支付方式 1=寄件人支付 ;2=月结或到付;3=收件人支付
     */
    private ImageView iconPaidByShipper, iconMonthlyStatement, iconFreightCollect;
    /**
     * Starts empty and is set only by doPaymentTypeInit or doPaymentType; the insurance button and
     * the collection-amount watcher act only while it equals PAYMODE_1.
     */
    private String mPayMode = "";
    public static final String PAYMODE_1 = "1";
    public static final String PAYMODE_2 = "2";
    public static final String PAYMODE_3 = "3";

    private RelativeLayout rl_take_photo;
    private TextView tv_photo_num;
    private TextView tv_choose;
    private TextView tv_insured;
    private EditText et_remarks;
    private EditText et_collection_money;
    KeyBoardListener keyBoardListener;
    TextView tv_freight;
    private TextView tv_change_price;
    private TextView tv_submit;
    private View view_customer;
    private LinearLayout ll_customer;
    private EditText et_customer_code;
    private TextView tv_customer;

    EditText mEtWeight;
    private TextView tv_insured_remind;

    /**
     * Region list handed to RegionChooseDialogNew when the region picker opens.
     */
    List<RegionNew> mRegionListReceiver = new ArrayList<>();
    /**
     * Mutated in place: delete removes the entry at positionInfo and submit replaces it, and then
     * the same list object is posted on EventBus.
     */
    ArrayList<AddressBookReq> receiverList = null;
    /**
     * Entry under edit; it stays null when the list is missing or too short, and most text
     * watchers then skip their write-back.
     */
    AddressBookReq mReceiverBook = null;
    private AddressBookReq mSenderBook;

    private boolean isCheckedReceiver = true;
    /**
     * Uploaded or restored photo URLs in display order; the preview shows the last one, the
     * take-photo tile hides at three, and saveImgPath joins them into showImgUrl.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * 标识范围内的保价金额是否可改
     */
    private boolean isCanChange = true;
    /**
     * Zero-based index of the edited entry in receiverList, used for the title counter, remove and
     * set.
     */
    int positionInfo;


    /**
     * Input filter for the weight field; it is declared above mWeightFilters because field
     * initializers run in textual order, so the array gets a non-null filter.
     */
    private CashierInputFilter filter = new CashierInputFilter(50, 1);

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_info_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing index extra falls back to 0, so without it the first entry in the list is
        // edited.
        this.positionInfo = getIntent().getIntExtra(RECEIVER_INFO_TITLE, 0);
        this.mSenderBook = getIntent().getParcelableExtra(SENDER_INFO_);

        this.receiverList = getIntent().getParcelableArrayListExtra(RECEIVER_INFO_DATA);
        // The size check keeps get in range: with three entries and index 3, mReceiverBook stays
        // null and the form opens empty.
        if (null != this.receiverList && this.receiverList.size() > positionInfo) {
            this.mReceiverBook = receiverList.get(positionInfo);
        }

        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }


    /**
     * Single-filter array for the weight field; setFilters replaces any filters the layout
     * declared on that field.
     */
    private InputFilter[] mWeightFilters = {filter};


    private void initView() {
        this.iv_back_one = (ImageView) this.findViewById(R.id.iv_back_one);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.tv_delete = (TextView) this.findViewById(R.id.tv_delete);
        et_receiver_name = (EditText) this.findViewById(R.id.et_receiver_name);
        et_receiver_phone = (EditText) this.findViewById(R.id.et_receiver_phone);
        et_receiver_detail_address = this.findViewById(R.id.et_receiver_detail_address);
        tv_receiver_provinceCityDistrict = (TextView) this.findViewById(R.id.tv_receiver_provinceCityDistrict);
        iv_receiver_location = (ImageView) this.findViewById(R.id.iv_receiver_location);
        tv_check_receiver_provinceCityDistrict = (TextView) this.findViewById(R.id.tv_check_receiver_provinceCityDistrict);
        tv_receiver_paste_text = (TextView) this.findViewById(R.id.tv_receiver_paste_text);
        iv_receiver_camera = (ImageView) this.findViewById(R.id.iv_receiver_camera);
        iv_receiver_voice = (ImageView) this.findViewById(R.id.iv_receiver_voice);

        this.rlPaidByShipper = this.findViewById(R.id.rlPaidByShipper);
        this.rlMonthlyStatement = this.findViewById(R.id.rlMonthlyStatement);
        this.rlFreightCollect = this.findViewById(R.id.rlFreightCollect);

        this.iconPaidByShipper = this.findViewById(R.id.iconPaidByShipper);
        this.iconMonthlyStatement = this.findViewById(R.id.iconMonthlyStatement);
        this.iconFreightCollect = this.findViewById(R.id.iconFreightCollect);

        this.rl_take_photo = this.findViewById(R.id.rl_take_photo);
        this.iv_show_photo = this.findViewById(R.id.iv_show_photo);
        this.tv_photo_num = this.findViewById(R.id.tv_photo_num);

        this.tv_choose = this.findViewById(R.id.tv_choose);
        this.tv_insured = this.findViewById(R.id.tv_insured);
        this.et_remarks = this.findViewById(R.id.et_remarks);
        this.et_collection_money = this.findViewById(R.id.et_collection_money);

        this.tv_freight = this.findViewById(R.id.tv_freight);

        this.tv_change_price = this.findViewById(R.id.tv_change_price);
        this.tv_submit = this.findViewById(R.id.tv_submit);

        this.view_customer = this.findViewById(R.id.view_customer);
        this.ll_customer = this.findViewById(R.id.ll_customer);
        this.et_customer_code = this.findViewById(R.id.et_customer_code);
        this.tv_customer = this.findViewById(R.id.tv_customer);


        this.tv_insured_remind = this.findViewById(R.id.tv_insured_remind);
        mEtWeight = (EditText) this.findViewById(R.id.et_good_weight);
        mEtWeight.setFilters(mWeightFilters);

        this.ll_search = this.findViewById(R.id.ll_search);
        this.iv_close = this.findViewById(R.id.iv_close);
        // The refresh layout is looked up before initRefreshLayout, which attaches its listener.
        this.mRefreshLayout = this.findViewById(R.id.refreshLayout);
        initRefreshLayout();

    }

    /**
     * One-based page of the customer search; every new keyword resets it to 1 and load-more raises
     * it, so page 2 results are appended.
     */
    private int pageNum = 1;
    /**
     * Last search keyword; load-more and pull-to-refresh reuse it, so pages stay consistent with
     * the text that started the search.
     */
    private String keyword = "";

    private void initRefreshLayout() {

        rv_pop = findViewById(R.id.rv);
        rv_pop.setLayoutManager(new LinearLayoutManager(this));
        rv_pop.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        // Each popup row shows name, phone and address, with CommonUtils.checkIsEmpty applied to
        // each.
        searchAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_edit_tip_pop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                helper.itemView.setOnClickListener(v -> {
                    // Picking a row converts the customer with convert2Sender, hands the current
                    // and new book to saveOldData, makes the new book current and hides the popup.
                    AddressBookReq addressBookReq = CommonUtils.convert2Sender(item);
                    if (mReceiverBook != null) {
                        CommonUtils.saveOldData(mReceiverBook, addressBookReq);
                    }
                    setReceiverBook(addressBookReq);
                    ll_search.setVisibility(View.GONE);
                });
            }
        };
        rv_pop.setAdapter(searchAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the keyword and asks for the next page; searchCustomerV2 then
                // appends instead of replacing.
                pageNum++;
                searchCustomerV2();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh returns to page 1 and clears the no-more-data state so load-more works
                // again after an earlier last page.
                pageNum = 1;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setNoMoreData(false);
                }
                searchCustomerV2();
            }
        });
    }


    private void initData() {
        if (this.receiverList != null) {
            // Builds the counter from the one-based position, so index 1 of a three-entry list
            // shows 2/3 in the title.
            tv_title.setText("收件人信息" + "（" + (this.positionInfo + 1) + "/" + this.receiverList.size() + "）");
        }
        // The OCR token is requested on open so that hasGotToken is likely set by the time the
        // camera button is pressed.
        initAccessToken();
        initReceiverInfo();
    }


    private void initReceiverInfo() {
        if (mReceiverBook != null) {
            // Cleared before the fields are filled so the name and phone watchers do not start a
            // customer search for prefilled values.
            canShowPop = false;
            // Takes the entry's insurance support as the flag that lets the collection-amount
            // watcher switch insurance on and off.
            isCanChange = mReceiverBook.isSupportInsurance();

            et_receiver_name.setText(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
            et_receiver_phone.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
            tv_receiver_provinceCityDistrict.setText(CommonUtils.packagePca(mReceiverBook));

            tv_choose.setText(mReceiverBook.getGoodsTypeName());
            mEtWeight.setText(mReceiverBook.getWeight());
            if (!TextUtils.isEmpty(mReceiverBook.getShowImgUrl())) {
                // A comma-joined URL string such as "a,b" becomes two list items; the preview
                // shows "b" and the count reads 2.
                String[] split = mReceiverBook.getShowImgUrl().split(",");
                if (split != null && split.length > 0) {

                    this.imageList.addAll(Arrays.asList(split));

                    // Three photos is the cap, so the take-photo tile is hidden when the entry
                    // already has three.
                    if (split.length == 3) {
                        rl_take_photo.setVisibility(View.GONE);
                    }
                    // Glide caching is disabled in memory and on disk so a replaced image at the
                    // same URL is loaded fresh.
                    Glide.with(this).load(split[split.length - 1])
                            .transform(new CenterCrop(this), new GlideRoundTransform(this))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .into(iv_show_photo);
                    tv_photo_num.setText(imageList.size() + "张");

                }
            }
            et_remarks.setText(CommonUtils.checkIsEmpty(mReceiverBook.getNotes()));
            // doPaymentTypeInit blanks the insurance text in mode 1 and empties the collection
            // field, so the stored insurance text and collection amount are written only after it.
            doPaymentTypeInit(CommonUtils.checkIsEmpty(mReceiverBook.getPayMode()));
            if (!TextUtils.isEmpty(mReceiverBook.getGoodsInsuredPrice()) && !TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
                tv_insured.setText("物品价值" + mReceiverBook.getGoodsInsuredPrice() + "元" + " 保价费" + mReceiverBook.getInsuredPrice() + "元");
            }
            et_collection_money.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPayForGoodsPrice()));
            // Freight shows only if one was stored; otherwise the label keeps its layout text
            // until getRemoteFee succeeds.
            if (!TextUtils.isEmpty(mReceiverBook.getFreight())) {
                tv_freight.setText(SpannableBuilder.create(getContext())
                        .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                        .append(mReceiverBook.getFreight(), R.dimen.sp_18, R.color.color_ED0000)
                        .build());
            }
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        iv_back_one.setOnClickListener(v -> finish());
        iv_close.setOnClickListener(v -> ll_search.setVisibility(View.GONE));
        // On focus, the weight field registers a KeyBoardListener whose keyBoardHide callback
        // checks the entered weight.
        mEtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (keyBoardListener == null) {
                        keyBoardListener = new KeyBoardListener(ReceiverInfoListActivity.this);
                    }

                    keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {

                        @Override
                        public void keyBoardShow(final int keyboardHeight) {
                        }

                        @Override
                        public void keyBoardHide(int keyboardHeight) {
                            if (mReceiverBook != null) {
                                // An empty, "." or zero weight such as "0.0" is reset to "1" in
                                // both the field and the book, with a toast.
                                if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                                    mEtWeight.setText("1");
                                    mReceiverBook.setWeight("1");
                                    MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                } else {
                                    if (".".equals(mEtWeight.getText().toString()) || Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                                        mEtWeight.setText("1");
                                        mReceiverBook.setWeight("1");
                                        MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                    }
                                }


                            }

                            // The listener removes and drops itself after one hide event, so the
                            // weight check runs once per edit session.
                            if (keyBoardListener != null) {
                                keyBoardListener.setListener(null);
                                keyBoardListener = null;
                            }
                        }
                    });
                }
            }
        });

        mEtWeight.setOnClickListener(v -> {
            // Any earlier listener is detached first, so at most one weight check is pending when
            // the field is tapped again.
            if (keyBoardListener != null) {
                keyBoardListener.setListener(null);
                keyBoardListener = null;
            }
            if (keyBoardListener == null) {
                keyBoardListener = new KeyBoardListener(this);
            }

            keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {

                @Override
                public void keyBoardShow(final int keyboardHeight) {

                }

                @Override
                public void keyBoardHide(int keyboardHeight) {
                    if (mReceiverBook != null) {
                        if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                            mEtWeight.setText("1");
                            mReceiverBook.setWeight("1");
                            MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                        } else {
                            if (".".equals(mEtWeight.getText().toString()) || Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                                mEtWeight.setText("1");
                                mReceiverBook.setWeight("1");
                                MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                            }
                        }


                    }

                    if (keyBoardListener != null) {
                        keyBoardListener.setListener(null);
                        keyBoardListener = null;
                    }
                }
            });
        });

        mEtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every weight change is copied to the book and freight is re-requested; the reset
                // to "1" above also passes through here.
                if (mReceiverBook != null) {
                    mReceiverBook.setWeight(mEtWeight.getText().toString());
                    getRemoteFee();
                }
            }
        });

        // After confirmation the entry is removed from the list, so later entries shift down one
        // index, and the shorter list is posted with code 10000 before closing.
        this.tv_delete.setOnClickListener(v -> CommonAlertDialogUtils.showCommonAlertDialog(ReceiverInfoListActivity.this, "确定删除这条收件人吗？", new CommonAlertDialogUtils.CommonAlertDialogListener() {
            @Override
            public void onCallBack(boolean status) {
                if (status) {
                    receiverList.remove(positionInfo);
                    EventBus.getDefault().post(new MessageEvent<>(10000, receiverList));
                    ReceiverInfoListActivity.this.finish();
                }
            }
        }));

        // Opens the protocol-customer page for a result; the reply is handled under
        // REQUEST_CODE_PHOTO.
        tv_customer.setOnClickListener(v -> Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), REQUEST_CODE_PHOTO, null));

        et_customer_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the book's customer code in step with the field, including when
                // setCustomer or the protocol reply sets the text.
                mReceiverBook.setCustomerCode(et_customer_code.getText().toString());
            }
        });

        et_receiver_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus starts a fresh first-page search on the current name and allows
                // the popup again.
                if (hasFocus) {
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                    setSearchType(CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });

        et_receiver_name.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);
            }
            setSearchType(CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
        });

        et_receiver_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed name goes into the book, and a search runs only while canShowPop is
                // true, which setReceiverBook turns off for programmatic fills.
                if (mReceiverBook != null) {
                    mReceiverBook.setName(et_receiver_name.getText().toString());
                }

                pageNum = 1;
                if (canShowPop) {
                    setSearchType(CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });

        et_receiver_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);
                    }
                    // Phone searches need at least four characters: "138" hides the popup, "1380"
                    // searches with that keyword.
                    if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        setSearchType(CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                    }
                }
            }
        });

        this.et_receiver_phone.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);
            }
            if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                ll_search.setVisibility(View.GONE);
            } else {
                setSearchType(CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
            }
        });

        this.et_receiver_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setPhone(et_receiver_phone.getText().toString());
                }
                // The same four-character rule applies while typing, and canShowPop must also be
                // true, so filled-in phones from setReceiverBook do not search.
                if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                    ll_search.setVisibility(View.GONE);
                } else if (canShowPop) {
                    setSearchType(CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                }
            }
        });

        et_receiver_detail_address.setIOnFocusChangeListener(new ClearEditTextLast.IOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Leaving the address field runs the delivery-area check with the address as
                // typed.
                if (!hasFocus) {
                    checkOutOfDeliveryArea();
                }

            }
        });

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

        this.iv_receiver_location.setOnClickListener(v -> {
            // ViewClickUtils.isFastClick drops rapid repeat taps so the same page is not opened
            // twice.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The map picker opens through the lambda passed to checkAndReqPermission along with
            // the coarse-location permission.
            checkAndReqPermission(list -> Router.getInstance().build("/sto/select/location_last").route(ReceiverInfoListActivity.this, SELECT_MAP_ADDRESS_RECEIVER, null),
                    "请开启定位权限!", "android.permission.ACCESS_COARSE_LOCATION");
        });

        this.tv_check_receiver_provinceCityDistrict.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The region dialog gets mRegionListReceiver and reports its choice through
            // RegionChooseListener.
            new RegionChooseDialogNew(this, mRegionListReceiver, new RegionChooseListener(this)).show();
        });

        this.tv_receiver_paste_text.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Routes the clipboard text, read by CommonUtils.getClipContent, to the receiver paste
            // page under "from_content".
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                    .paramString("from", "china_receiver_edit")
                    .paramString("from_content", CommonUtils.getClipContent())
                    .route();
        });

        this.iv_receiver_camera.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ocrRecognizeAddress();
        });

        this.iv_receiver_voice.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The voice page opens only after getVoiceRecogToken calls back, which happens once a
            // cached or newly fetched token is available.
            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String handler) {
                    Router.getInstance().build("/sto/order/voice_receiver_last")
                            .route(ReceiverInfoListActivity.this, 4, null);
                }
            });
        });

        this.tv_choose.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Passes the current book to the goods page, which replies under
            // FORM_REQUEST_CHOOSE_GOODS.
            Router.getInstance().build("/sto/order/product_info").paramParcelable(FORM_CHOOSE_GOODS, mReceiverBook).route(this, FORM_REQUEST_CHOOSE_GOODS, null);
        });

        this.tv_insured.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The insurance page opens only in payment mode 1; other modes ignore the tap.
            if (!PAYMODE_1.equals(mPayMode)) {
                return;
            }
            Intent intent = new Intent(this, InsuredPageActivity.class);
            intent.putExtra("ReceiverBook", mReceiverBook);
            startActivityForResult(intent, FORM_SHOW_INSURED);
        });
        // Remarks are copied to the book on each change.
        et_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mReceiverBook.setNotes(et_remarks.getText().toString());
            }
        });
        // Tapping mode 1 while it is already selected does nothing; modes 2 and 3 re-run
        // doPaymentType on each tap, clearing insurance and collection values again.
        this.rlPaidByShipper.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (!PAYMODE_1.equals(mPayMode)) {
                doPaymentType(PAYMODE_1);
            }

        });
        this.rlMonthlyStatement.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType(PAYMODE_2);

        });

        this.rlFreightCollect.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType(PAYMODE_3);

        });

        // Photos need camera and storage permission before the photo dialog opens.
        this.rl_take_photo.setOnClickListener(v -> checkAndReqPermission(list -> showBottomDialog(),
                "请给与相机和存储权限", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"));

        this.iv_show_photo.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ShowImageListPreviewActivity.class);
            // The preview gets the current URLs and sends back the list left after any removals.
            intent.putStringArrayListExtra("data_list_key", imageList);
            startActivityForResult(intent, FORM_SHOW_IMAGE_LIST);
        });

        et_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mReceiverBook.setNotes(et_remarks.getText().toString());
            }
        });

        et_collection_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is stored first; then, in mode 1 with isCanChange set, any non-empty
                // amount such as "100" makes the item uninsurable and clears both insurance
                // prices, while an empty amount makes it insurable again.
                mReceiverBook.setPayForGoodsPrice(et_collection_money.getText().toString());
                try {
                    if (PAYMODE_1.equals(mPayMode)) {
                        if (isCanChange) {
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


                    }
                } catch (Exception e) {
                }
            }
        });

        this.tv_change_price.setOnClickListener(v -> {
            // The manual price dialog reports through FreightConfirmListener.
            new InputPriceDialog(this, new FreightConfirmListener(this)).createDialog();
        });

        this.tv_submit.setOnClickListener(v -> {
            // Submit requires getInformationComplete; photo URLs are joined into the book before
            // it replaces the list entry, and the list is posted with code 10000.
            if (mReceiverBook.getInformationComplete()) {
                saveImgPath();
                this.receiverList.set(positionInfo, mReceiverBook);
                EventBus.getDefault().post(new MessageEvent<>(10000, this.receiverList));
                finish();
            } else {
                MyToastUtils.showInfoToast("请补全收件人信息");
            }
        });


    }

    /**
     * Joins imageList with commas and no trailing comma: ["a","b","c"] gives "a,b,c". An empty
     * list leaves showImgUrl unchanged, so callers that drop every photo clear it themselves.
     */
    private void saveImgPath() {
        if (mReceiverBook == null) {
            return;
        }
        if (this.imageList != null && imageList.size() > 0) {
            String url = "";
            for (int i = 0; i < imageList.size(); i++) {
                if (i == imageList.size() - 1) {
                    url = url + imageList.get(i);
                } else {

                    url = url + imageList.get(i) + ",";
                }
            }
            mReceiverBook.setShowImgUrl(url);
        }


    }


    /**
     * A random UUID without its four hyphens, leaving 32 hex characters.
     */
    private String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; cancelled pages leave the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SYSTEM_ADDRESS_BOOK_RECEIVER: {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    //联系人数组
                    String[] phone = CommonUtils.getPhoneContacts(uri);
                    if (phone != null) {
                        if (null != et_receiver_name) {
                            et_receiver_name.setText(CommonUtils.checkIsEmpty(phone[0]));
                        }
                        if (null != et_receiver_phone) {
                            et_receiver_phone.setText(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(phone[1])));
                        }


                        if (mReceiverBook != null) {
                            mReceiverBook.setName(CommonUtils.checkIsEmpty(phone[0]));
                            mReceiverBook.setPhone(CommonUtils.checkIsEmpty(CommonUtils.removeBlankSpaceAndLine(phone[1])));
                        }
                    }

                }
                break;
                case SELECT_MAP_ADDRESS_RECEIVER: {
                    if (data == null) {
                        return;
                    }
                    PoiItem selectPoi = data.getParcelableExtra("result_poi_object");
                    if (selectPoi == null) {
                        return;
                    }
                    // Joins the non-empty names with spaces, so province "P", empty city and
                    // district "D" give "P D".
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(selectPoi.getProvinceName())) {
                        sb.append(selectPoi.getProvinceName());
                    }
                    if (!TextUtils.isEmpty(selectPoi.getCityName())) {
                        sb.append(" ").append(selectPoi.getCityName());
                    }
                    if (!TextUtils.isEmpty(selectPoi.getAdName())) {
                        sb.append(" ").append(selectPoi.getAdName());
                    }

                    tv_receiver_provinceCityDistrict.setText(sb.toString());
                    // Freight is requested here, after the region text is set but before the
                    // book's region fields are updated below.
                    getRemoteFee();
                    et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(selectPoi.getSnippet()));

                    if (mReceiverBook != null) {
                        mReceiverBook.setProv(CommonUtils.checkIsEmpty(selectPoi.getProvinceName()));
                        mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(selectPoi.getProvinceCode()));

                        mReceiverBook.setCity(CommonUtils.checkIsEmpty(selectPoi.getCityName()));
                        mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(selectPoi.getCityCode()));

                        mReceiverBook.setArea(CommonUtils.checkIsEmpty(selectPoi.getAdName()));
                        mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(selectPoi.getAdCode()));
                    }

                }
                break;
                case CREATE_ORDER_SELECT_CUSTOMER_RECEIVER: {
                    // The chosen customer is converted with convert2AddressBookReq; a null
                    // customer or conversion ends handling.
                    CommonCustomerRes.CommonCustomer customer = data.getParcelableExtra("data");
                    if (customer == null) {
                        return;
                    }
                    AddressBookReq addressBookReq = CommonUtils.convert2AddressBookReq(customer);
                    if (addressBookReq == null) {
                        return;
                    }
                    // A missing id is filled with a fresh UUID so the entry always has one.
                    if (TextUtils.isEmpty(addressBookReq.getMyId())) {
                        addressBookReq.setMyId(getUUID());
                    }
                    if (mReceiverBook != null) {
                        CommonUtils.saveOldData(mReceiverBook, addressBookReq);
                    }
                    setReceiverBook(addressBookReq);
                }
                break;
                case REQUEST_CODE_PHOTO: {
                    // The protocol customer's code fills both the field and the book.
                    ProtocolCustomer protocolCustomer = data.getParcelableExtra("ProtocolCustomer");
                    if (protocolCustomer != null) {
                        String customerCode = protocolCustomer.getCustomerCode();
                        et_customer_code.setText(CommonUtils.checkIsEmpty(customerCode));
                        mReceiverBook.setCustomerCode(CommonUtils.checkIsEmpty(customerCode));

                    }
                }
                break;
                case REQUEST_CODE_ACCURATE_BASIC_RECEIVER: {
                    // 识别成功回调，通用文字识别（高精度版）
                    ocrRecognizeAddressResult();
                }
                break;
                case FORM_SHOW_IMAGE_LIST:

                    if (null != data) {
                        ArrayList<String> data_list_key = data.getStringArrayListExtra("data_list_key");
                        if (data_list_key != null) {
                            // The returned list replaces imageList, and the take-photo tile is
                            // shown again before the size checks hide it at three.
                            imageList.clear();
                            this.rl_take_photo.setVisibility(View.VISIBLE);
                            // An empty reply hides the preview and clears showImgUrl directly,
                            // because saveImgPath leaves the old string when the list is empty.
                            if (data_list_key.size() == 0) {

                                iv_show_photo.setVisibility(View.GONE);
                                if (mReceiverBook != null) {
                                    mReceiverBook.setShowImgUrl("");
                                }
                            }
                            if (data_list_key.size() == 3) {
                                this.rl_take_photo.setVisibility(View.GONE);

                            }
                            if (data_list_key.size() > 0) {
                                this.imageList.addAll(data_list_key);
                                // The last returned URL becomes the preview and the joined list is
                                // saved into the book.
                                Glide.with(this).load(imageList.get(imageList.size() - 1))
                                        .transform(new CenterCrop(this), new GlideRoundTransform(this))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .dontAnimate()
                                        .skipMemoryCache(true)
                                        .into(iv_show_photo);
                                tv_photo_num.setText(imageList.size() + "张");
                                saveImgPath();
                            }
                        }
                    }
                    break;
                case FORM_SHOW_INSURED:
                    String goodPrice = data.getStringExtra("goodPrice");
                    String price = data.getStringExtra("price");
                    // Both prices present: they are shown and stored. Either one missing: both are
                    // cleared and the label reverts to insurable. Freight is re-requested in both
                    // cases because the insured price is sent as parcelMoney.
                    if (!TextUtils.isEmpty(goodPrice) && !TextUtils.isEmpty(price)) {
                        tv_insured.setText("物品价值" + goodPrice + "元" + " 保价费" + price + "元");
                        mReceiverBook.setGoodsInsuredPrice(goodPrice);
                        mReceiverBook.setInsuredPrice(price);
                        getRemoteFee();
                    } else {
                        tv_insured.setText("可投保");
                        mReceiverBook.setGoodsInsuredPrice("");
                        mReceiverBook.setInsuredPrice("");
                        getRemoteFee();
                    }
                    break;
                case FORM_REQUEST_CHOOSE_GOODS:
                    AddressBookReq addressBookReq = data.getParcelableExtra(FORM_CHOOSE_GOODS);
                    if (addressBookReq != null) {
                        if (mReceiverBook != null) {
                            // setInsuranceStatus compares the new book with the current one, so it
                            // must run before setReceiverBook replaces mReceiverBook.
                            setInsuranceStatus(addressBookReq);
                        }
                        setReceiverBook(addressBookReq);
                        // refreshGoods redraws goods, weight, remarks, insurance and photos from
                        // the new book, and isCanChange is then taken from it.
                        refreshGoods();
                        isCanChange = mReceiverBook.isSupportInsurance();
                    }
                    break;
            }
        }
    }


    private void setInsuranceStatus(AddressBookReq addressBookReq) {
        try {
            // If the new maximum insurable value is lower than the current one, for example 500
            // against 1000, the new book gets goods value 500 and insured price "1". Non-numeric
            // values throw and are ignored.
            if (!TextUtils.isEmpty(tv_insured.getText()) && !TextUtils.isEmpty(addressBookReq.getMaxGoodsValueCanInsurance()) && !TextUtils.isEmpty(mReceiverBook.getMaxGoodsValueCanInsurance()) && Integer.parseInt(addressBookReq.getMaxGoodsValueCanInsurance()) < Integer.parseInt(mReceiverBook.getMaxGoodsValueCanInsurance())) {
                addressBookReq.setGoodsInsuredPrice(addressBookReq.getMaxGoodsValueCanInsurance());
                addressBookReq.setInsuredPrice("1");
                addressBookReq.setMaxGoodsValueCanInsurance(addressBookReq.getMaxGoodsValueCanInsurance());
            }
        } catch (Exception e) {

        }

    }

    private String[] imgUrls;
    private String[] split22;

    /**
     * Redraws the goods-related views from the book after the goods page replies.
     */
    private void refreshGoods() {
        if (mReceiverBook == null) {
            return;
        }
        // An uninsurable book disables the insurance button; an insurable one without both prices
        // shows the insurable label, and with both it shows value and fee.
        if (!mReceiverBook.isSupportInsurance()) {
            tv_insured.setClickable(false);
            tv_insured.setText("不可投保");

        } else {
            if (TextUtils.isEmpty(mReceiverBook.getGoodsInsuredPrice()) || TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
                tv_insured.setClickable(true);
                tv_insured.setText("可投保");
            } else {
                tv_insured.setText("物品价值" + mReceiverBook.getGoodsInsuredPrice() + "元" + " 保价费" + mReceiverBook.getInsuredPrice() + "元");
            }
        }
        tv_choose.setText(mReceiverBook.getGoodsTypeName());
        mEtWeight.setText(mReceiverBook.getWeight());
        et_remarks.setText(CommonUtils.checkIsEmpty(mReceiverBook.getNotes()));

        tv_insured_remind.setText(CommonUtils.checkIsEmpty(mReceiverBook.getInsuranceRemark()));

        String showImgUrl = mReceiverBook.getShowImgUrl();
        if (!TextUtils.isEmpty(showImgUrl)) {
            // For a non-empty string, split returns at least one element, and three URLs hide the
            // take-photo tile.
            this.imgUrls = showImgUrl.split(",");
            if (imgUrls.length == 0) {

                iv_show_photo.setVisibility(View.GONE);
            }
            if (imgUrls.length == 3) {
                this.rl_take_photo.setVisibility(View.GONE);

            }
            if (imgUrls.length > 0) {

                // imageList is rebuilt from the book so later uploads and saveImgPath start from
                // the restored URLs.
                this.imageList.clear();
                this.imageList.addAll(Arrays.asList(imgUrls));
                Glide.with(this).load(imageList.get(imageList.size() - 1))
                        .transform(new CenterCrop(this), new GlideRoundTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .into(iv_show_photo);
                iv_show_photo.setVisibility(View.VISIBLE);

                tv_photo_num.setText(imageList.size() + "张");
            }
        } else {
            // No stored URLs: the preview hides, the take-photo tile shows and the list empties.
            this.iv_show_photo.setVisibility(View.GONE);
            this.rl_take_photo.setVisibility(View.VISIBLE);
            this.imageList.clear();
        }
    }

    /**
     * Logs a statistics click and opens the customer list in choose mode; the reply arrives under
     * CREATE_ORDER_SELECT_CUSTOMER_RECEIVER.
     */
    private void doChooseReceiverCustomer() {
        StatisticService.click("btn_x_choose_common_customer", null);
        Router.getInstance().build("/sto/client/normal").paramBoolean("choose", true)
                .route(this, CREATE_ORDER_SELECT_CUSTOMER_RECEIVER, null);

    }


    /**
     * Makes the given book the current entry and fills name, phone, region and address from it; a
     * null book is ignored.
     */
    private void setReceiverBook(AddressBookReq addressBookReq) {

        if (addressBookReq == null) {
            return;
        }
        // The popup is turned off before any setText, so the name and phone watchers only copy
        // values into the new book and start no search.
        canShowPop = false;
        mReceiverBook = addressBookReq;

        if (et_receiver_name != null) {
            et_receiver_name.setText(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
        }

        if (et_receiver_phone != null) {
            et_receiver_phone.setText(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        }
        if (tv_receiver_provinceCityDistrict != null) {
            tv_receiver_provinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(mReceiverBook)));
            // Freight is re-requested because the region may have changed with the new book.
            getRemoteFee();
        }

        if (et_receiver_detail_address != null) {
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        }
    }


    /**
     * Opens the OCR camera only after a token has been received, saving the general-content photo
     * to the shared getSaveFile path.
     */
    private void ocrRecognizeAddress() {
        if (!checkTokenStatus()) {
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_GENERAL);

        startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC_RECEIVER);
    }

    private boolean hasGotToken = false;

    /**
     * Returns the token flag and warns about the network when it is still false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            MyToastUtils.showWarnToast("请检查您的网络");
        }
        return hasGotToken;
    }

    private void initAccessToken() {
        // Only success sets hasGotToken; an error is printed and the flag stays false, so the
        // camera stays blocked.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }


    /**
     * Reads the photo from the same fixed path the camera wrote and routes the recognised text,
     * with the image path, to the receiver paste page.
     */
    private void ocrRecognizeAddressResult() {
        final String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
        StatisticService.click("btn_x_baidu_ocr", null);
        // When PdaUtils.isBitTrueNew(68) holds, CommonEngine.ocrPrediction handles the file;
        // otherwise RecognizeService.recAccurateBasic does.
        if (PdaUtils.isBitTrueNew(68)) {
            CommonEngine.ocrPrediction(new File(filePath), getLayoutId(), new StoResultCallBack<String>() {
                @Override
                public void success(String content) {
                    Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                            .paramString("from", "china_receiver_edit")
                            .paramString("from_content", content)
                            .paramString("from_image_path", filePath)
                            .route();
                }
            });
        } else {
            RecognizeService.recAccurateBasic(this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    try {
                        // Concatenates the "words" of every "words_result" item with no separator:
                        // ["A","B"] routes "AB". An empty array routes nothing, and malformed JSON
                        // is printed.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray words_result = jsonObject.getJSONArray("words_result");
                        if (words_result != null && words_result.length() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < words_result.length(); i++) {
                                sb.append(words_result.getJSONObject(i).getString("words"));
                            }
                            Router.getInstance().build("/sto/order/add_sender_or_receiver_last")
                                    .paramString("from", "china_receiver_edit")
                                    .paramString("from_content", sb.toString())
                                    .paramString("from_image_path", filePath)
                                    .route();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getVoiceRecogToken(OnHandlerListenr listenr) {
        // The voice token is cached as JSON under "voice_token_info" and reused while it is valid.
        String tokenInfoCache = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(tokenInfoCache)) {
            AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(tokenInfoCache, AliyunVoiceToken.class);
            // A token is refetched if it expires within the next 60 seconds: now 1000 s and expiry
            // 1050 gives 1060 > 1050, so a new one is requested.
            if ((System.currentTimeMillis() / 1000 + 60) > aliyunVoiceToken.getExpireTime()) {
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                // A fetched token is cached and the callback runs; a null token leaves the
                // callback uncalled.
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken aliyunVoiceToken) {
                        if (aliyunVoiceToken != null) {
                            SPUtils.getInstance(ReceiverInfoListActivity.this.getContext()).put("voice_token_info", JSON.toJSONString(aliyunVoiceToken));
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
            // With no cached token the fetch always runs before the voice page can open.
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(AliyunVoiceToken aliyunVoiceToken) {
                    if (aliyunVoiceToken != null) {
                        SPUtils.getInstance(ReceiverInfoListActivity.this.getContext()).put("voice_token_info", JSON.toJSONString(aliyunVoiceToken));
                        if (listenr != null) {
                            listenr.onHandler("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies a stored payment mode when the form opens. Unlike doPaymentType it requests no
     * freight and, in modes 2 and 3, keeps the goods value and collection amount in the book and
     * clears only the insured price.
     */
    private void doPaymentTypeInit(String payMode) {
        switch (payMode) {
            case PAYMODE_1: {
                mPayMode = PAYMODE_1;
                this.iconPaidByShipper.setImageResource(R.drawable.select_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);

                setCustomer(false);

                tv_insured.setClickable(true);
                tv_insured.setText("");
                // Mode 1 allows a collection amount and the insurance button; modes 2 and 3
                // disable both.
                et_collection_money.setEnabled(true);
                et_collection_money.setHint("请填写");
                et_collection_money.setText("");
            }
            break;
            case PAYMODE_2: {
                mPayMode = PAYMODE_2;
                this.iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.select_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);

                setCustomer(true);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                }
                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
            }
            break;
            case PAYMODE_3: {
                mPayMode = PAYMODE_3;
                this.iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.select_icon_checked);

                setCustomer(false);


                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    mReceiverBook.setInsuredPrice("");
                }
                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
            }
            break;
        }
        // Any other value, including empty, matches no case and leaves mPayMode and the icons
        // unchanged, but the book still receives mPayMode.
        mReceiverBook.setPayMode(mPayMode);
    }


    /**
     * Applies a payment mode chosen by tapping: it sets the icons, shows or hides the customer
     * code, updates the insurance and collection fields and re-requests freight.
     */
    private void doPaymentType(String payMode) {

        switch (payMode) {
            case PAYMODE_1: {
                mPayMode = PAYMODE_1;
                this.iconPaidByShipper.setImageResource(R.drawable.select_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);

                setCustomer(false);

                tv_insured.setClickable(true);
                tv_insured.setText("");
                getRemoteFee();
                et_collection_money.setEnabled(true);
                et_collection_money.setHint("请填写");
                et_collection_money.setText("");
            }
            break;
            case PAYMODE_2: {
                mPayMode = PAYMODE_2;
                this.iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.select_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.unselect_icon_checked);

                setCustomer(true);

                tv_insured.setClickable(false);
                tv_insured.setText("不可投保");
                if (mReceiverBook != null) {
                    // Modes 2 and 3 clear insured price, goods value and collection amount in the
                    // book before freight is re-requested.
                    mReceiverBook.setInsuredPrice("");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setPayForGoodsPrice("");
                }

                getRemoteFee();

                et_collection_money.setEnabled(false);
                et_collection_money.setHint("月结或到付不支持代收货款");
                et_collection_money.setText("");
            }
            break;
            case PAYMODE_3: {
                mPayMode = PAYMODE_3;
                this.iconPaidByShipper.setImageResource(R.drawable.unselect_icon_checked);
                this.iconMonthlyStatement.setImageResource(R.drawable.unselect_icon_checked);
                this.iconFreightCollect.setImageResource(R.drawable.select_icon_checked);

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
            }
            break;
        }
        mReceiverBook.setPayMode(mPayMode);
    }


    /**
     * 显示底部对话框拍照/相册选择
     */
    final void showBottomDialog() {
        // A file picked or taken in the photo dialog is compressed and uploaded; a null file is
        // ignored.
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

        long start = System.currentTimeMillis();
        // Luban leaves images under 20 KB as they are and writes its output to the cache
        // directory.
        Luban.with(this)
                .load(file)                                   // 传入要压缩的图片
                .ignoreBy(20)
                .setTargetDir(getCacheDir().getAbsolutePath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files fail the predicate, so Luban does not
                        // compress them.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })                                                      //设置忽略规则
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Compressed files are named by the current millisecond time plus ".jpg".
                        return System.currentTimeMillis() + ".jpg";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Upload starts only after compression succeeds; compression errors are
                        // ignored silently.
                        uploadPhoto(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
        //启动压缩


    }

    private void uploadPhoto(File file) {
        // Uploads with a loading dialog; on success the URL from CoreSpUtils.getStoImageUrl is
        // added, shown as the preview and saved into the book.
        CommonEngine.uploadFile(true, "APP_SCOPE", getRequestId(), file, new StoResultCallBack<PictureBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(PictureBean pictureBean) {
                try {
                    if (pictureBean != null) {
                        // The compressed copy is deleted once the upload is confirmed.
                        file.delete();
                        MyToastUtils.showSuccessToast("上传成功");
                        imageList.add(CoreSpUtils.getStoImageUrl(ReceiverInfoListActivity.this, pictureBean.getFileLink()));

                        iv_show_photo.setVisibility(View.VISIBLE);
                        Glide.with(ReceiverInfoListActivity.this)
                                .load(CoreSpUtils.getStoImageUrl(ReceiverInfoListActivity.this, pictureBean.getFileLink()))
                                .transform(new CenterCrop(ReceiverInfoListActivity.this), new GlideRoundTransform(ReceiverInfoListActivity.this))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .into(iv_show_photo);
                        tv_photo_num.setText(imageList.size() + "张");

                        // The take-photo tile hides once three photos are attached.
                        if (imageList.size() >= 3) {
                            rl_take_photo.setVisibility(View.GONE);
                        }
                        ReceiverInfoListActivity.this.saveImgPath();

                    } else {
                        MyToastUtils.showErrorToast("上传图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                MyToastUtils.showErrorToast("上传图片失败");
            }

            @Override
            public void onFailure(int reason, String message) {
                MyToastUtils.showErrorToast("上传图片失败");
            }
        });
    }


    /**
     * 获取文件
     */

    public static File getSaveFile(Context context) {
        // A fixed "pic.jpg" in the app files directory, shared by the camera output and the OCR
        // step, so each new photo overwrites the last.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * True shows the customer-code row filled from the book; false hides it and clears the code in
     * both field and book.
     */
    private void setCustomer(boolean is) {
        if (is) {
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


    /**
     * Requests freight only when both books exist and both return true from getRemoteFee;
     * otherwise the shown freight is kept.
     */
    final void getRemoteFee() {
        if (mSenderBook == null || mReceiverBook == null) {
            return;
        }
        if (!mSenderBook.getRemoteFee()) {
            return;
        }
        if (!mReceiverBook.getRemoteFee()) {
            return;
        }

        // The delivery-area check runs along with every freight request.
        checkOutOfDeliveryArea();

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("originProvince", mSenderBook.getProv());
        map.put("originCity", mSenderBook.getCity());
        map.put("originDistrict", mSenderBook.getArea());
        map.put("destinationProvince", mReceiverBook.getProv());
        map.put("destinationCity", mReceiverBook.getCity());
        map.put("destinationDistrict", mReceiverBook.getArea());
        // An empty weight is sent as 1, passed through CommonUtils.formatTwoDecimal; a non-numeric
        // weight would make parseDouble throw.
        map.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(TextUtils.isEmpty(mReceiverBook.getWeight()) ? "1" : mReceiverBook.getWeight())));
        map.put("orderSourceCode", "SXZ");
        // Sends the insured price, or empty when there is none.
        map.put("parcelMoney", TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? "" : mReceiverBook.getInsuredPrice());

        Call call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(map);
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                // A zero or missing price leaves the old freight in place; otherwise the final
                // price is shown and stored in the book.
                if (freightLimitationRes != null && freightLimitationRes.getPrice() != 0) {
                    tv_freight.setText(SpannableBuilder.create(ReceiverInfoListActivity.this.getContext())
                            .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                            .append(freightLimitationRes.getFinalPrice(), R.dimen.sp_18, R.color.color_ED0000)
                            .build());

                    mReceiverBook.setFreight(freightLimitationRes.getFinalPrice());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);

            }
        });
    }

    /**
     * 寄件和收件的省市区详细地址，调用检测禁运区域的接口
     */
    private void checkOutOfDeliveryArea() {
        // Runs only while PestilenceCache reports checking on and both books allow it through
        // getOutOfDeliveryArea.
        if(!PestilenceCache.getInstance().isCheck()){
            return;
        }
        if (mSenderBook == null || mReceiverBook == null) {
            return;
        }
        if (!mSenderBook.getOutOfDeliveryArea()) {
            return;
        }
        if (!mReceiverBook.getOutOfDeliveryArea()) {
            return;
        }

        // Posts the sender and receiver province, city, district and detail address under customer
        // name "SXZ".
        OutOfDeliveryAreaBean checkOutOfDeliveryAreaBean = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean sendAddressBean = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeAddressBean = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        checkOutOfDeliveryAreaBean.setCustomerName("SXZ");
        //发件地址
        if (mSenderBook == null) {
            return;
        }
        sendAddressBean.setAreaName(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sendAddressBean.setCityName(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sendAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        sendAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        checkOutOfDeliveryAreaBean.setSendAddress(sendAddressBean);

        //收件地址
        if (mReceiverBook == null) {
            return;
        }
        consigneeAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        consigneeAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        consigneeAddressBean.setCityName(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        consigneeAddressBean.setAreaName(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        checkOutOfDeliveryAreaBean.setConsigneeAddress(consigneeAddressBean);

        Call call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(ReqBodyWrapper.getReqBody(checkOutOfDeliveryAreaBean));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<Map<String, String>>>() {

            @Override
            public void onSuccess(HttpResult<Map<String, String>> result) {
                // Only an "outOfDelivery" value of exactly "true" shows the returned comment;
                // failures are ignored.
                if (result.data != null && TextUtils.equals("true", result.data.get("outOfDelivery"))) {
                    MyToastUtils.showInfoToast(CommonUtils.checkIsEmpty(result.data.get("comment")));
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });


    }

    /**
     * Gates the customer-search popup: taps and focus set it, and programmatic fills clear it.
     */
    private boolean canShowPop = true;
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> searchAdapter; //搜索匹配结果
    private QMUIRoundLinearLayout ll_search;//搜索匹配结果容器
    private RecyclerView rv_pop;
    private SmartRefreshLayout mRefreshLayout;

    private String pop_type;
    private ImageView iv_close;
    private int top_distance;

    /**
     * Backing list for the search adapter, later replaced or extended by setNewData and addData.
     */
    private List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();


    /**
     * An EVENT_EDIT_ORDER_ADD_RECEIVER event carries an AddressBookReq that replaces the current
     * entry after saveOldData is applied, the same way a popup pick does.
     */
    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.requestCode == EventConstant.EVENT_EDIT_ORDER_ADD_RECEIVER) {
            AddressBookReq addressBookReq = (AddressBookReq) event.data;
            if (mReceiverBook != null) {
                CommonUtils.saveOldData(mReceiverBook, addressBookReq);
            }
            setReceiverBook(addressBookReq);
        }

    }

    /**
     * Searches customers of type "2", 20 per page; page 1 replaces the popup rows and later pages
     * append them.
     */
    private void searchCustomerV2() {
        if (pageNum == 1 && mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);

        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("keyword", keyword);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        map.put("customerType", "2");

        Call call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(map));
        // Runs under the tag "searchCustomerV2" with no loading dialog.
        HttpManager.getInstance().execute(call, "searchCustomerV2", new StoResultCallBack<CommonCustomerRes>(null) {
            @Override
            public void success(CommonCustomerRes commonCustomerRes) {
                mRefreshLayout.finishRefresh();
                // A null response or list clears rows on page 1 but leaves the popup's visibility
                // as it was.
                if (commonCustomerRes == null || commonCustomerRes.getList() == null || searchAdapter == null) {
                    if (pageNum == 1 && searchAdapter != null) {
                        searchAdapter.setNewData(new ArrayList<CommonCustomerRes.CommonCustomer>());
                    }
                } else {
                    // An empty page hides the popup, and any rows show it.
                    if (commonCustomerRes.getList().size() == 0) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        ll_search.setVisibility(View.VISIBLE);
                    }
                    if (pageNum == 1) {
                        searchAdapter.setNewData(commonCustomerRes.getList());
                    } else {
                        searchAdapter.addData(commonCustomerRes.getList());
                    }
                    // Without a next page, load-more is marked finished so no further pages are
                    // requested until a refresh or new keyword.
                    if (commonCustomerRes.isHasNextPage()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int reason, String message) {
                super.onFailure(reason, message);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Starts a new search from page 1 with the given keyword.
     */
    private void setSearchType(String keyword) {
        pageNum = 1;
        this.keyword = keyword;
        searchCustomerV2();
    }

    @Override
    public boolean isUseEventBus() {
        // Registers the activity on EventBus so eventMain receives the add-receiver events.
        return true;
    }

}
