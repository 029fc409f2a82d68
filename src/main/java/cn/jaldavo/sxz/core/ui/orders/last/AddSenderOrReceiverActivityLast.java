/*
 * Collects one sender or receiver address (name, phone, province/city/district and detail) and
 * hands it back through EventBus. The fields can be filled from several sources: typed, pasted,
 * spoken or photographed text sent to a server parser in smartParse, a location picker, a region
 * dialog, the contacts picker, or a paged customer search popup that opens while the name or phone
 * field is edited. Every fill path writes region names and codes into the shared addressBookReq.
 * canShowPop stops the popup from reopening when code sets the field text itself. Saving validates
 * the fields, copies name, phone and detail into addressBookReq, posts the event chosen by `from`
 * and finishes.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import cn.jaldavo.android.base.http.HttpResult;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.RecognizeService;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.PinchImageView;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * init binds views and reads the intent extras; setListener wires the input sources. Both are
 * overrides of the theme base class.
 */
public class AddSenderOrReceiverActivityLast extends SxzCoreThemeActivity {


    /**
     * Value of the FROM extra for the sender flow. It selects the sender icon, the "寄件人" wording
     * in the phone confirmation dialog and the sender event in finishOrJump.
     */
    public static final String CHINA_SENDER = "china_sender";
    /**
     * 默认的智能识别
     */
    public static final String CHINA_RECEIVER_SMART = "china_receiver_smart";
    /**
     * 添加或替换的编辑
     */
    public static final String CHINA_RECEIVER_EDIT = "china_receiver_edit";
    /**
     * 默认的列表智能识别
     */
    public static final String CHINA_RECEIVER_MORE = "china_receiver_more";
    /**
     * 默认的列表识别
     */
    public static final String CHINA_RECEIVER = "china_receiver";
    /**
     * Intent extra keys read in getIntentData. FROM_CONTENT text is parsed at once, and the
     * FROM_IMAGE_PATH image is shown in the preview.
     */
    public static final String FROM = "from";
    public static final String FROM_CONTENT = "from_content";
    public static final String FROM_IMAGE_PATH = "from_image_path";
    /**
     * Request codes dispatched in onActivityResult. They must stay distinct from each other and
     * from ADD_CUSTOMER_SELECT_CUSTOMER.
     */
    private static final int SYSTEM_ADDRESS_BOOK = 0x01;
    private static final int REQUEST_SEL_ADDRESS = 0x16;
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;

    private TitleLayout title;
    private AppCompatButton btnSave;
    EditText etIdentifyAddress2;
    private Button tvIdentifySave;
    private RelativeLayout layoutIdentifyAddress2;
    private EditText etName;
    private EditText etPhone;
    private TextView tvSelectProvinceCityDistrict;
    private ImageView addressLocationLl;
    private EditText etAddress;
    private LinearLayout llAddressDetails;
    private LinearLayout llSaveCheck;
    private TextView tvSelectPCDDesc;
    private ImageView ivClearText;
    /**
     * Target of every fill path for region names and codes. requestSave adds name, phone, detail
     * and country, then posts this same object.
     */
    private AddressBookReq addressBookReq = null;
    /**
     * Chooses the icon, the dialog wording and the posted event. It can be overwritten by the
     * bottom save buttons.
     */
    private String from = "";//进入当前界面的来源
    private PinchImageView ivOcrImage;//一进入界面的图片
    /**
     * Only the name watcher's onTextChanged reads this; it returns at once while the flag is
     * false.
     */
    private boolean isSenderFlag = false;
    private TextView tv_save_send;
    private TextView tv_save_receiver;
    private ImageView iv_icon;
    private LinearLayout ll_copy_bottom;
    private TextView tv_sender_paste_text;
    LinearLayout ll_pick_photo;
    private NestedScrollView scrollView;
    private QMUIRoundLinearLayout ll_search;
    private ImageView iv_close;
    /**
     * Set false after an OCR photo result. The name watcher sets it back to true when the name
     * text is non-empty.
     */
    private boolean isReqestCustomer = true;

    private RecyclerView rv_pop;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * List the name watcher clears in onTextChanged.
     */
    private List<CommonCustomerRes.CommonCustomer> mList = null;
    private int pageSize = 20;
    /**
     * 1-based page of the customer search. refresh and setSearchType reset it to 1, and load-more
     * increments it. Page 1 replaces the popup list; later pages append to it.
     */
    private int pageNum = 1;
    /**
     * Text sent as "keyword" by searchCustomerV2. Load-more reuses it, so later pages match the
     * first.
     */
    private String keyword = "";//搜索的关键字
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> mAdapter;

    /**
     * The result for this code carries a customer parcelable under the key "data".
     */
    private static final int ADD_CUSTOMER_SELECT_CUSTOMER = 0x1000;

    /**
     * The layout id is also passed to CommonEngine.ocrPrediction as an argument.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sender_or_receiver_last;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ll_pick_photo = findViewById(R.id.ll_pick_photo);
        title = findViewById(R.id.title);
        btnSave = findViewById(R.id.btn_save);
        etIdentifyAddress2 = findViewById(R.id.et_identify_address2);
        tvIdentifySave = findViewById(R.id.btn_identify);
        layoutIdentifyAddress2 = findViewById(R.id.layout_identify_address_2);

        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvSelectProvinceCityDistrict = findViewById(R.id.tv_sender_provinceCityDistrict);
        addressLocationLl = findViewById(R.id.addressLocation_ll);
        etAddress = findViewById(R.id.et_address);
        llAddressDetails = findViewById(R.id.ll_address_details);
        llSaveCheck = findViewById(R.id.ll_save_check);
        ivOcrImage = findViewById(R.id.ivOcrImage);
        ivClearText = findViewById(R.id.iv_clear_text);
        tvSelectPCDDesc = findViewById(R.id.tv_select_province_city_desc);
        ll_copy_bottom = findViewById(R.id.ll_copy_bottom);
        tv_save_send = findViewById(R.id.tv_save_send);
        tv_save_receiver = findViewById(R.id.tv_save_receiver);
        iv_icon = findViewById(R.id.iv_icon);
        tv_sender_paste_text = findViewById(R.id.tv_sender_paste_text);

        // Created before getIntentData so every fill path, including the immediate parse of
        // FROM_CONTENT, has an object to write into.
        addressBookReq = new AddressBookReq();
        // Runs after all views above are bound, because it writes to etIdentifyAddress2,
        // ll_pick_photo, btnSave and iv_icon.
        getIntentData();
        mList = new ArrayList<>();
        // Every name edit can start a customer search; see textWatcher.
        etName.addTextChangedListener(textWatcher);
        // The camera OCR button works only after this callback sets hasGotToken.
        initAccessToken();//百度：初始化SDK，获得百度文字识别token
        setRecognizeVisible();
        etIdentifyAddress2.requestFocus();

        //pop
        scrollView = findViewById(R.id.scrollView);
        ll_search = findViewById(R.id.ll_search);
        iv_close = findViewById(R.id.iv_close);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        LinearLayout ll_content = findViewById(R.id.ll_content);

        // searchAdapter and the refresh listener must exist before setEditText's listeners can
        // call searchCustomerV2.
        initRefreshLayout();
        setEditText();

        // The post runs after layout, so the height is measured rather than 0. Focusing name or
        // phone then scrolls by that height; for a 600 px tall ll_content, the scroll view moves
        // to y = 600.
        if(ll_content != null){
            ll_content.post(new Runnable() {
                @Override
                public void run() {
                    top_distance = ll_content.getHeight();
                }
            });
        }
    }

    /**
     * "400" followed by two runs of 3 to 4 digits, so 9 to 11 digits in all; "4001234567" (400 +
     * 123 + 4567) matches.
     */
    private static String TOLL_FREE_PATTERN = "^400(\\d{3,4}){2}$";
    /**
     * Same shape as the 400 pattern but with the prefix "800".
     */
    private static String TOLL_800_PATTERN = "^800(\\d{3,4}){2}$";

    /**
     * Popup list of matching customers, backed by mData.
     */
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> searchAdapter;
    private List<CommonCustomerRes.CommonCustomer> mData = new ArrayList<>();

    private void initRefreshLayout() {
        rv_pop = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_pop.setLayoutManager(layoutManager);
        // Adds 4 dp of spacing between popup rows.
        RecyclerSpace recyclerSpace = new RecyclerSpace(DensityUtil.dp2px( 4));
        rv_pop.addItemDecoration(recyclerSpace);
        searchAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_edit_tip_pop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getPhone()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));

                // Converts the tapped customer into an AddressBookReq and fills the form.
                // setSenderData clears canShowPop first, so filling etName and etPhone does not
                // reopen the popup this line hides.
                helper.itemView.setOnClickListener(v -> {
                    AddressBookReq req = CommonUtils.convert2Sender(item);
                    setSenderData(req);
                    ll_search.setVisibility(View.GONE);
                });
            }
        };

        rv_pop.setAdapter(searchAdapter);
        // Load-more asks for the next page with the current keyword. Refresh returns to page 1 and
        // clears the no-more-data flag so load-more works again.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                searchCustomerV2();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                if(mRefreshLayout != null){
                    mRefreshLayout.setNoMoreData(false);
                }
                searchCustomerV2();
            }
        });
    }

    private void setEditText() {
        // Hides the popup without changing the search state.
        iv_close.setOnClickListener(view -> {
            ll_search.setVisibility(View.GONE);
        });

        // On focus, the scroll puts the name field near the top. canShowPop is re-enabled and the
        // search runs with the current name, even when it is empty.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(scrollView != null){
                        scrollView.scrollTo(0, top_distance);
                    }

                    canShowPop = true;
                    if(mRefreshLayout != null){
                        mRefreshLayout.setNoMoreData(false);
                    }
                    setSearchType(CommonUtils.checkIsEmpty(etName.getText().toString()));
                }
            }
        });

        // Focus change fires only when focus is gained, so tapping an already focused field needs
        // this click handler to search again.
        etName.setOnClickListener(v -> {
            canShowPop = true;
            setSearchType(CommonUtils.checkIsEmpty(etName.getText().toString()));
        });

        etPhone.setOnClickListener(v -> {
            canShowPop = true;
            // Phone searches start at four characters: "138" hides the popup, while "1380"
            // searches with keyword "1380".
            if(!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 4){
                setSearchType(CommonUtils.checkIsEmpty(etPhone.getText().toString()));
            }else{
                ll_search.setVisibility(View.GONE);
            }
        });

        // Same scroll and four-character rule as the click handler, applied when the phone field
        // gains focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(scrollView != null){
                        scrollView.scrollTo(0, top_distance);
                    }

                    canShowPop = true;
                    if(!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 4){
                        setSearchType(CommonUtils.checkIsEmpty(etPhone.getText().toString()));
                    }else{
                        ll_search.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Searches on each phone edit while canShowPop is set and the text has at least four
        // characters. Shorter text hides the popup whatever canShowPop is.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 4){
                    if(canShowPop){
                        setSearchType(CommonUtils.checkIsEmpty(etPhone.getText().toString()));
                    }
                }else{
                    ll_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Extras are read through BundleWarp with "" defaults, so a missing key behaves like an empty
     * value.
     */
    private void getIntentData() {
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        from = bundleWarp.getString(FROM, "");
        String fromContent = bundleWarp.getString(FROM_CONTENT, "");
        String fromImagePath = bundleWarp.getString(FROM_IMAGE_PATH, "");
        // Passed-in text is shown in the recognition box and sent to the parser right away.
        if (!TextUtils.isEmpty(fromContent)) {
            etIdentifyAddress2.setText(fromContent);
            //智能识别
            smartParse(CommonUtils.getTextString(etIdentifyAddress2));
        }
        // Caches are skipped so the current content of the file is loaded rather than a cached
        // bitmap for the same path; the 0.2 thumbnail shows first.
        if (!TextUtils.isEmpty(fromImagePath)) {
            ll_pick_photo.setVisibility(View.VISIBLE);
            Glide.with(this).load(fromImagePath).thumbnail(0.2f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(ivOcrImage);
        }
        // Any `from` other than CHINA_SENDER, including "", gets the receive icon.
        if (CHINA_RECEIVER_MORE.equals(from)) {//如果是多件
            ll_copy_bottom.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
        } else {
            ll_copy_bottom.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.VISIBLE);
            if (CHINA_SENDER.equals(from)) {//寄件
                iv_icon.setImageResource(R.drawable.send_icon);
            } else {
                iv_icon.setImageResource(R.drawable.receive_icon);
            }
        }
    }

    /**
     * Clipboard text is treated as an address only when it contains "市" or "省" and at least one
     * digit, within 300 characters. "上海市某路8号" qualifies; "上海市" alone does not. Text equal to the
     * value stored under "last_clip_address_content" is ignored, so the same clipboard is parsed
     * only once.
     */
    private void detectClipBoard() {
        String content = CommonUtils.getClipContent();

        if (!TextUtils.isEmpty(content)) {
            if ((content.contains("市") && matchNumber(content)) || (content.contains("省") && matchNumber(content))) {
                if (TextUtils.equals(SPUtils.getInstance(getApplicationContext()).getString("last_clip_address_content"), content)) {//如果地址相同，则不做任何处理
                    return;
                }
                etIdentifyAddress2.setText(content);
                etIdentifyAddress2.setSelection(content.length());
                //智能识别
                smartParse(content);
                // Stored after parsing, so the next check skips this same content.
                SPUtils.getInstance(getApplicationContext()).put("last_clip_address_content", content);
            }
        }

    }


    /**
     * Scans from the last character back and returns true at the first digit. Text over 300
     * characters returns false even when it has digits. Character.isDigit also accepts non-ASCII
     * digits such as full-width ones.
     */
    private boolean matchNumber(String value) {
        if (TextUtils.isEmpty(value)) return false;
        if (value.length() > 300) {//最大长度限制
            return false;
        }
        int length = value.length();
        while (--length >= 0) {
            if (Character.isDigit(value.charAt(length))) {//存在数字
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the addressBookReq reference itself, so later region edits go into the passed
     * object. The cursor goes to the trimmed length, which puts it before any trailing spaces.
     */
    private void fillSenderBookData(AddressBookReq addressBookReq) {
        this.addressBookReq = addressBookReq;
        this.etName.setText(CommonUtils.checkIsEmpty(addressBookReq.getName()));
        this.etName.setSelection(etName.getText().toString().trim().length());
        this.etPhone.setText(CommonUtils.checkIsEmpty(addressBookReq.getPhone()));
        this.tvSelectProvinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
        this.etAddress.setText(CommonUtils.checkIsEmpty(addressBookReq.getAddress()));
        this.etAddress.setSelection(etAddress.getText().toString().trim().length());
    }

    /**
     * The parse button and clear icon are enabled only while the recognition text is non-empty;
     * clearing it to "" disables both.
     */
    private void identifyAdress() {
        etIdentifyAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    tvIdentifySave.setEnabled(true);
                    ivClearText.setVisibility(View.VISIBLE);

                } else {
                    tvIdentifySave.setEnabled(false);
                    ivClearText.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setListener() {
        identifyAdress();
        // Parses whatever the recognition box currently holds.
        tvIdentifySave.setOnClickListener(v -> {
            //智能识别
            smartParse(CommonUtils.getTextString(etIdentifyAddress2));
        });

        tvSelectProvinceCityDistrict.setOnClickListener(v -> {
            showRegionChooseDialog();
        });
        // The fast-click guard keeps a double tap from opening two pickers. After the location
        // permission is granted, the picker's result comes back as REQUEST_SEL_ADDRESS and is
        // handled by baiduAddressPoiResult.
        addressLocationLl.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) return;
            checkAndReqPermission(aBoolean -> Router.getInstance().build("/sto/select/location_last").route(this, REQUEST_SEL_ADDRESS, null), "请开启定位权限!", Manifest.permission.ACCESS_COARSE_LOCATION);
        });
        findViewById(R.id.iv_sender_camera).setOnClickListener(v ->
                //发件人：拍照智能填单
                ocrRecognizeAddress()
        );
        // `from` is overwritten before validation. If the phone dialog opens, its later save still
        // uses CHINA_SENDER.
        tv_save_send.setOnClickListener(v -> {
            from = CHINA_SENDER;
            if (validate(true)) {
                requestSave();
            }
        });
        tv_save_receiver.setOnClickListener(v -> {
            from = CHINA_RECEIVER_SMART;
            if (validate(true)) {
                requestSave();
            }
        });
        // Saves with the `from` value that came with the intent.
        btnSave.setOnClickListener(v -> {
            if (validate(true)) {
                requestSave();
            }
        });
        ivClearText.setOnClickListener(v -> {
            etIdentifyAddress2.setText("");
        });
        //语音
        findViewById(R.id.iv_sender_voice).setOnClickListener(v -> {

            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String data) {
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            // The activity may have finished while the permission request was
                            // pending, and the dialog needs a live window.
                            if (ContextUtil.isFinishing(AddSenderOrReceiverActivityLast.this))
                                return;

                            AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                            audioSearchDialog.setAudioType(true);

                            audioSearchDialog.setHintContent("请说出需要输入的内容");

                            audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                @Override
                                public void onComplete(String audioData) {
                                    etIdentifyAddress2.setText(audioData);
                                    etIdentifyAddress2.setSelection(audioData.length());
                                    //智能识别
                                    smartParse(audioData);
                                    // The recognized text no longer comes from the photo, so the
                                    // photo preview is hidden.
                                    ll_pick_photo.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);
                }
            });
        });

        // Empty clipboard content shows "暂无复制内容" (nothing copied). Otherwise the clipboard text is
        // placed in the box, parsed, and the photo preview is hidden.
        tv_sender_paste_text.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(CommonUtils.getClipContent())) {
                etIdentifyAddress2.setText(CommonUtils.getClipContent());
                etIdentifyAddress2.setSelection(CommonUtils.getClipContent().length());
                //智能识别
                smartParse(CommonUtils.getClipContent());
                ll_pick_photo.setVisibility(View.GONE);
            } else {
                MyToastUtils.showShortToast("暂无复制内容");
            }
        });

        // While the multi-line box can scroll, the parent is told not to intercept, so a drag
        // scrolls the box rather than the NestedScrollView. ACTION_UP lets the parent intercept
        // again. Returning false leaves normal EditText handling such as cursor placement in
        // place.
        etIdentifyAddress2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etIdentifyAddress2.canScrollVertically(1) || etIdentifyAddress2.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The token is cached as JSON under "voice_token_info", with expireTime in seconds. A new one
     * is fetched when less than 60 s remain: at now = 1000 s, an expiry of 1050 gives 1060 > 1050
     * and a refetch, while 1100 reuses the cache. The listener always receives "0".
     */
    private void getVoiceRecogToken(OnHandlerListenr listenr) {
        String string = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(string)) {
            AliyunVoiceToken tokenInfoBean = JSON.parseObject(string, AliyunVoiceToken.class);
            if ((System.currentTimeMillis() / 1000) + 60 > tokenInfoBean.getExpireTime()) {
                Call<HttpResult<AliyunVoiceToken>> call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken data) {
                        if (data != null) {
                            SPUtils.getInstance(getContext()).put("voice_token_info", JSON.toJSONString(data));
                            if (listenr != null) listenr.onHandler("0");
                        }
                    }
                });
            } else {
                if (listenr != null) listenr.onHandler("0");
            }
        } else {
            Call<HttpResult<AliyunVoiceToken>> call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {

                @Override
                public void success(AliyunVoiceToken data) {

                    if (data != null) {
                        SPUtils.getInstance(getContext()).put("voice_token_info", JSON.toJSONString(data));

                        if (listenr != null) listenr.onHandler("0");
                    }
                }
            });
        }
    }

    /**
     * 设置识别布局是否显示
     */
    private void setRecognizeVisible() {
        // The box takes focus and the soft keyboard is shown, so the user can type or paste
        // straight away.
        layoutIdentifyAddress2.setVisibility(View.VISIBLE);
        etIdentifyAddress2.setFocusable(true);
        etIdentifyAddress2.setFocusableInTouchMode(true);
        etIdentifyAddress2.requestFocus();
        //获取焦点 打开软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etIdentifyAddress2, 0);
    }

    /**
     * Needs the OCR token from initAccessToken. The camera writes to getSaveFile's path, and
     * ocrRecognizeAddressResult reads the same file when REQUEST_CODE_ACCURATE_BASIC returns.
     */
    private void ocrRecognizeAddress() {
        if (!checkTokenStatus()) {
            return;
        }
        Intent intent = new Intent(AddSenderOrReceiverActivityLast.this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
    }

    /**
     * Last region choice. It is passed to each new dialog and replaced by setRegions.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();

    /**
     * 显示地址多级选择
     */
    private void showRegionChooseDialog() {
        RegionChooseDialogNew regionChooseDialog = new RegionChooseDialogNew(this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regions) {
                setRegions(regions);
            }

            @Override
            public void onDismiss() {

            }
        });
        regionChooseDialog.show();
    }

    /**
     * Index 0 fills province, 1 city and 2 district, each name with its code; further entries are
     * ignored. A null or empty list changes nothing. The label is set before
     * checkReplenishRegions, so copied-in names do not appear on it.
     */
    private void setRegions(List<RegionNew> regions) {
        if (regions != null && !regions.isEmpty()) {

            Logger.i("省市区：" + GsonUtils.toJson(regions));
            mRegionList.clear();
            mRegionList.addAll(regions);
            for (int i = 0; i < regions.size(); i++) {
                RegionNew region = regions.get(i);
                if (i == 0) {
                    addressBookReq.setProv(region.getName());
                    addressBookReq.setProvCode(region.getCode());
                } else if (i == 1) {
                    addressBookReq.setCity(region.getName());
                    addressBookReq.setCityCode(region.getCode());
                } else if (i == 2) {
                    addressBookReq.setArea(region.getName());
                    addressBookReq.setAreaCode(region.getCode());
                }
            }
            tvSelectProvinceCityDistrict.setText(CommonUtils.packagePca(addressBookReq));
            checkReplenishRegions();
        }
    }

    /**
     * 检查是否要补全省、市、区的信息
     */
    private void checkReplenishRegions() {
        // Example: a choice of only "新疆" sets city to "新疆", and then area to "新疆" as well, because
        // the second check sees the city just copied in.
        if (TextUtils.isEmpty(this.addressBookReq.getCity())) {//当获取不到市县的值，默认读取子省份名 eg:新疆
            this.addressBookReq.setCity(this.addressBookReq.getProv());
        }

        if (TextUtils.isEmpty(this.addressBookReq.getArea())) {//当获取不到区县的值，默认读取城市名
            this.addressBookReq.setArea(this.addressBookReq.getCity());
        }
    }

    /**
     * 校验必填项
     */
    private boolean validate(Boolean isValidate) {
        // Checks run in order, and the first failure shows its toast and returns false. With
        // isValidate true, a phone that RegexUtils.isMobileNo rejects opens the confirmation
        // dialog instead of saving.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            MyToastUtils.showWarnToast("请输入姓名");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.showWarnToast("请输入手机号");
            return false;
        }
        if (isValidate && !RegexUtils.isMobileNo(phone)) {
            showConfirmPhoneDialog(phone);
            return false;
        }
        if (addressBookReq == null) {
            MyToastUtils.showWarnToast("请选择省市区");
            return false;
        }
        if (TextUtils.isEmpty(addressBookReq.getProv())) {
            MyToastUtils.showWarnToast("省份不能为空");
            return false;
        }
        if (TextUtils.isEmpty(addressBookReq.getCity())) {
            MyToastUtils.showWarnToast("城市不能为空");
            return false;
        }
        if (TextUtils.isEmpty(addressBookReq.getArea())) {
            MyToastUtils.showWarnToast("区域/县不能为空");
            return false;
        }

        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            MyToastUtils.showWarnToast("详细地址不能为空");
            return false;
        }
        return true;
    }

    private void showConfirmPhoneDialog(String phone) {
        // "修改电话" (change phone) only closes the dialog. "确认无误" (confirmed) validates again with
        // the mobile check off and saves. The text names the sender or receiver depending on
        // `from`.
        CommonAlertDialogUtils.showCommonAlertDialog(this, "温馨提示",
                String.format("请确认%s的电话是否为\n%s", TextUtils.equals(CHINA_SENDER, from) ? "寄件人" : "收件人", phone),
                "修改电话", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "确认无误", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (validate(false)) {
                            requestSave();
                        }
                    }
                });
    }

    /**
     * 回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancel, never reach the handlers below.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case SYSTEM_ADDRESS_BOOK://读取系统通讯录
                readContactsResult(data);
                break;
            case REQUEST_SEL_ADDRESS:
                baiduAddressPoiResult(data);
                break;
            case REQUEST_CODE_ACCURATE_BASIC:
                ocrRecognizeAddressResult();
                break;

            case ADD_CUSTOMER_SELECT_CUSTOMER:
                // The customer is converted to an AddressBookReq; a null conversion leaves the
                // form unchanged.
                CommonCustomerRes.CommonCustomer customer = data.getParcelableExtra("data");
                AddressBookReq req1 = CommonUtils.convert2AddressBookReq(customer);
                if(req1 == null)return;

                setSenderData(req1);
                break;
        }
    }

    /**
     * Clears canShowPop before the setText calls so the name and phone watchers do not search.
     * Only region names and codes are copied into addressBookReq; name, phone and detail are read
     * from the fields in requestSave.
     */
    private void setSenderData(AddressBookReq req1) {
        if(req1 == null)return;
        canShowPop = false;
        if(etName != null){
            etName.setText(CommonUtils.checkIsEmpty(req1.getName()));
        }
        if(etPhone != null){
            etPhone.setText(CommonUtils.checkIsEmpty(req1.getPhone()));
        }

        if(tvSelectProvinceCityDistrict != null){
            tvSelectProvinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(req1)));
        }

        if(etAddress != null){
            etAddress.setText(CommonUtils.checkIsEmpty(req1.getAddress()));
        }

        addressBookReq.setProv(req1.getProv());
        addressBookReq.setProvCode(req1.getProvCode());
        addressBookReq.setCity(req1.getCity());
        addressBookReq.setCityCode(req1.getCityCode());
        addressBookReq.setArea(req1.getArea());
        addressBookReq.setAreaCode(req1.getAreaCode());
    }

    /**
     * Codes are cleared because only names are known here. The detail keeps the text after the
     * first match of area: area "西湖区" with "杭州市西湖区文三路10号" gives "文三路10号". split takes area as a
     * regex. When area ends the text, split returns one element and the full detail is kept.
     */
    private void fillAddressDetail(String province, String city, String area, String addressDetail) {
        this.addressBookReq.setProv(province);
        this.addressBookReq.setProvCode("");
        this.addressBookReq.setCityCode("");
        this.addressBookReq.setAreaCode("");
        this.addressBookReq.setCity(city);
        this.addressBookReq.setArea(area);
        this.tvSelectProvinceCityDistrict.setText(province + " " + city + " " + area);
        if (!TextUtils.isEmpty(area)) {
            if (addressDetail.contains(area) && addressDetail.split(area).length > 1) {
                this.etAddress.setText(addressDetail.split(area)[1]);
                this.addressBookReq.setAddress(addressDetail.split(area)[1]);
            } else {
                this.etAddress.setText(addressDetail);
                this.addressBookReq.setAddress(addressDetail);
            }
        } else {
            this.etAddress.setText(addressDetail);
            this.addressBookReq.setAddress(addressDetail);
        }

    }

    /**
     * The returned array holds the name at index 0 and the phone at index 1; spaces and line
     * breaks are stripped from the phone.
     */
    private void readContactsResult(Intent data) {
        if (data == null) return;
        Uri uri = data.getData();//获取联系人
        if (uri == null) return;
        String[] arr = CommonUtils.getPhoneContacts(uri);
        if (arr != null) {
            etName.setText(arr[0]);
            etPhone.setText(CommonUtils.removeBlankSpaceAndLine(arr[1]));
        }
    }

    /**
     * The label joins the province, city and district names that are present, with spaces. The POI
     * snippet becomes the detail, and the names and codes go into addressBookReq through
     * checkIsEmpty.
     */
    private void baiduAddressPoiResult(Intent data) {
        if (data == null) return;
        PoiItem poiItem = data.getParcelableExtra("result_poi_object");
        if (poiItem == null) return;
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
            builder.append(poiItem.getProvinceName());
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())) {
            builder.append(" ");
            builder.append(poiItem.getCityName());
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())) {
            builder.append(" ");
            builder.append(poiItem.getAdName());
        }
        this.tvSelectProvinceCityDistrict.setText(builder.toString());
        this.etAddress.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));

        this.addressBookReq.setProv(CommonUtils.checkIsEmpty(poiItem.getProvinceName()));
        this.addressBookReq.setProvCode(CommonUtils.checkIsEmpty(poiItem.getProvinceCode()));
        this.addressBookReq.setCity(CommonUtils.checkIsEmpty(poiItem.getCityName()));
        this.addressBookReq.setCityCode(CommonUtils.checkIsEmpty(poiItem.getCityCode()));

        this.addressBookReq.setArea(CommonUtils.checkIsEmpty(poiItem.getAdName()));
        this.addressBookReq.setAreaCode(CommonUtils.checkIsEmpty(poiItem.getAdCode()));
    }

    /**
     * Turns off the name watcher's customer reset and shows the captured photo. Depending on
     * PdaUtils.isBitTrueNew(68), one of two recognizers handles the file. CommonEngine's text is
     * parsed and also shown in the box.
     */
    private void ocrRecognizeAddressResult() {
        isReqestCustomer = false;

        String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
        ll_pick_photo.setVisibility(View.VISIBLE);
        Glide.with(this).load(filePath).thumbnail(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(ivOcrImage);
        StatisticService.click("btn_x_baidu_ocr", null);
        if (PdaUtils.isBitTrueNew(68)) {
            CommonEngine.ocrPrediction(new File(filePath), getLayoutId(), new StoResultCallBack<String>() {

                @Override
                public void success(String s) {
                    smartParse(s);
                    etIdentifyAddress2.setText(s);
                }
            });
        } else {
            // The other path joins every "words" entry of "words_result" with no separator and
            // parses the joined text; this text is not put in the box. JSON errors are only
            // printed.
            RecognizeService.recAccurateBasic(this,
                    filePath,
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            try {
                                //把json字符串转成json对象，再通过JsonArray方式将该对象所包含的循环显示所存在的对象
                                JSONObject jsonObj = new JSONObject(result);

                                //获取键为words_result对应的值。这个值是一个对象数组
                                JSONArray wordsList = jsonObj.getJSONArray("words_result");

                                if (wordsList != null && wordsList.length() > 0) {
                                    StringBuffer sbfWords = new StringBuffer();
                                    //遍历识别结果，拼接所有文字
                                    for (int i = 0; i < wordsList.length(); i++) {
                                        //变量word 依次获取 JSONArray 数组中的内容
                                        JSONObject word = wordsList.getJSONObject(i);
                                        sbfWords.append(word.getString("words"));
                                    }
                                    //智能识别
                                    smartParse(sbfWords.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 填充界面
     */
    private void fillData() {
        // Trimmed content; blank text returns without a request.
        String content = etIdentifyAddress2.getText().toString().trim();
        if (TextUtils.isEmpty(content)) return;
        //智能识别
        smartParse(content);

    }

    /**
     * 智能识别
     */
    final void smartParse(String result) {
        if (TextUtils.isEmpty(result)) {
            MyToastUtils.showShortToast("请输入识别内容");
        }
        StatisticService.click("btn_x_address_smart_parse", null);
        Map<String, String> params = new HashMap<>();
        params.put("content", result);
        Call<HttpResult<List<RespSmartParse>>> call = ApiFactory.getApiService(CommonApi.class).smartParse(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSmartParse>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<RespSmartParse> data) {
                if (data != null && !data.isEmpty()) {

                    canShowPop = false;
                    RespSmartParse respParse = data.get(0);
                    etName.setText(respParse.RealName.trim());
                    etName.setSelection(etName.getText().toString().trim().length());

                    //手机号
                    if (!TextUtils.isEmpty(respParse.Mobile.trim())) {
                        etPhone.setText(respParse.Mobile.trim());
                    } else {
                        etPhone.setText(respParse.Phone.trim());
                    }
                    tvSelectProvinceCityDistrict.setText(respParse.Province.trim() + " " + respParse.City.trim() + " " + respParse.District.trim());
                    etAddress.setText(respParse.Address.trim());
                    addressBookReq.setProv(respParse.Province.trim());
                    addressBookReq.setCity(respParse.City.trim());
                    addressBookReq.setArea(respParse.District.trim());
                    addressBookReq.setProvCode(respParse.ProvinceId.trim());
                    addressBookReq.setCityCode(respParse.CityId.trim());
                    addressBookReq.setAreaCode(respParse.DistrictId.trim());
                }
            }
        });
    }



    /**
     * Copies the trimmed fields into addressBookReq, fixes country "中国" with code "86", then posts
     * and finishes.
     */
    private void requestSave() {
        addressBookReq.setName(etName.getText().toString().trim());
        addressBookReq.setPhone(etPhone.getText().toString().trim());
        addressBookReq.setAddress(etAddress.getText().toString().trim());
        addressBookReq.setCountry("中国");
        addressBookReq.setCountryCode("86");
        Logger.json(GsonUtils.toJson(addressBookReq));
        finishOrJump();
    }

    private void finishOrJump() {
        // Both an empty `from` and an unknown one show "页面跳转错误" (navigation error) and finish
        // without posting.
        if (TextUtils.isEmpty(from)) {
            MyToastUtils.showInfoToast("页面跳转错误");
            finish();
            return;
        }
        switch (from) {
            // The case labels are the literal values of the CHINA_* constants, so renaming a
            // constant's value requires changing them too.
            case "china_sender":
                EventBus.getDefault().post(new MessageEvent<AddressBookReq>(EventConstant.EVENT_CREATE_ORDER_ADD_SENDER, addressBookReq));
                finish();
                break;
            case "china_receiver":
                EventBus.getDefault().post(new MessageEvent<AddressBookReq>(10001, addressBookReq));
                finish();
                break;
            case "china_receiver_smart":
                EventBus.getDefault().post(new MessageEvent<AddressBookReq>(EventConstant.EVENT_CREATE_ORDER_ADD_RECEIVER_SMART, addressBookReq));
                finish();
                break;
            case "china_receiver_edit":
                EventBus.getDefault().post(new MessageEvent<AddressBookReq>(EventConstant.EVENT_EDIT_ORDER_ADD_RECEIVER, addressBookReq));
                finish();
                break;
            default:
                MyToastUtils.showInfoToast("页面跳转错误");
                finish();
                break;

        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Set only in the OCR init success callback and read by checkTokenStatus.
     */
    private boolean hasGotToken = false;

    /**
     * When the token is missing, shows "请检查您的网络" (check your network) and returns false.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            MyToastUtils.showWarnToast("请检查您的网络");
        }
        return hasGotToken;
    }

    /**
     * 百度：初始化文字识别并获取token
     */
    private void initAccessToken() {
        // On an error the callback only prints it, hasGotToken stays false, and the camera button
        // keeps showing the network toast.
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
     * 百度：提供百度SDK存储拍照文件
     */
    public static File getSaveFile(Context context) {
        // Fixed name in the app's files directory, so each capture overwrites the last. It is
        // static so the camera launch and the result reader use the same path.
        return new File(context.getFilesDir(), "pic.jpg");
    }


    /**
     * Sends the keyword, the page number, page size 20 and customerType "2" under the fixed tag
     * "searchCustomerV2", without a loading dialog. The popup shows when the returned page has
     * items and hides when it is empty. hasNextPage decides whether load-more stays on. On page 1,
     * a null result clears the list.
     */
    private void searchCustomerV2() {
        if (pageNum == 1 && mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("keyword", keyword);
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        params.put("customerType", "2");

        Call<HttpResult<CommonCustomerRes>> call = ApiFactory.getApiService(CustomerApi.class).searchCustomerV2(ReqBodyWrapper.getReqBody(params));

        HttpManager.getInstance().execute(call, "searchCustomerV2", new StoResultCallBack<CommonCustomerRes>(null) {
            @Override
            public void success(CommonCustomerRes data) {
                mRefreshLayout.finishRefresh();

                if (data != null && data.getList() != null && searchAdapter != null) {
                    if (data.getList().size() == 0) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        ll_search.setVisibility(View.VISIBLE);
                    }

                    if (pageNum == 1) {
                        searchAdapter.setNewData(data.getList());
                    } else {
                        searchAdapter.addData(data.getList());
                    }

                    if (data.isHasNextPage()) {
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (pageNum == 1 && searchAdapter != null) {
                        searchAdapter.setNewData(new ArrayList<>());
                    }
                }
            }

            // Both failure variants stop the refresh and load-more spinners so the list is not
            // left loading.
            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * A new keyword always starts at page 1, so the result replaces the list rather than
     * appending.
     */
    private void setSearchType(String s){
        pageNum = 1;
        keyword = s;
        searchCustomerV2();
    }

    /**
     * True after the user focuses or taps name or phone; false after smartParse or a customer pick
     * fills the form. The phone and name watchers search only while it is true.
     */
    private boolean canShowPop = true;
    /**
     * Measured height of ll_content, used as the scroll offset; it is 0 until the posted Runnable
     * runs.
     */
    private int top_distance;

    /**
     * Name field watcher. afterTextChanged searches with the whole name, including "", each time
     * canShowPop is set.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isSenderFlag) return;
            if (TextUtils.isEmpty(s.toString()) || !isReqestCustomer || ivOcrImage.getVisibility() != View.GONE) {
                if (!TextUtils.isEmpty(s.toString())) {
                    isReqestCustomer = true;
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(canShowPop){
                setSearchType(CommonUtils.checkIsEmpty(etName.getText().toString()));
            }
        }
    };

}
