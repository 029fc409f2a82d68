/*
 * Collects one sender or receiver (name, phone, province/city/district and detailed address) for
 * an order, with the mode chosen by the FROM intent extra. Fields can be typed, prefilled from a
 * passed entry, or filled from clipboard text, voice, camera OCR, the system contacts, a map
 * picker or a place search. Most free-text sources go through smartParse, a server call whose
 * first result fills every field. All fillers write into the shared addressBookReq record;
 * validate and requestSave then read it, optionally store it as a common customer, and
 * finishOrJump posts it on EventBus under an event chosen by the mode before closing. In sender
 * mode, typing a name searches saved customers and shows matches in a list that temporarily
 * replaces the address section.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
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
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.AliyunVoiceToken;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.RespSmartParse;
import cn.jaldavo.sxz.core.cainiao.IDetectWaybillInfoCallback;
import cn.jaldavo.sxz.core.cainiao.WaybillInfo;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.CommonEngine;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.RecognizeService;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.PinchImageView;
import cn.jaldavo.sxz.core.view.dialog.AudioSearchDialog;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.builder.IBuilder;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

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
 * 添加发件人或者收件人
 */
public class AddSenderOrReceiverActivity extends SxzCoreThemeActivity {
    /**
     * Key of the parcelable AddressBookReq extra that getIntentData reads to prefill the form.
     */
    public static final String ADDRESS_DATA = "address_data";//收发件人地址薄数据
    /**
     * Key of the string extra, read through BundleWarp, whose value is one of the three constants
     * below; it selects the title, phone hint, visible rows and the event type posted by
     * finishOrJump.
     */
    public static final String FROM = "from";//跳转过来的地址
    public static final String CHINA_SENDER = "china_sender";
    public static final String CHINA_RECEIVER = "china_receiver";
    public static final String CHINA_RECEIVER_MORE = "china_receiver_more";
    /**
     * Request codes dispatched in onActivityResult. REQUEST_SEL_ADDRESS is shared by the map
     * picker and the place search because both return the same prov/city/area/address bundle keys.
     */
    private static final int SYSTEM_ADDRESS_BOOK = 1;//系统通讯录
    private static final int REQUEST_SEL_ADDRESS = 22;
    private static final int REQUEST_CODE_ACCURATE_BASIC = 107;//拍照识别地址
    private TitleLayout title;
    private RelativeLayout layoutIdentifyAddress1;
    EditText etIdentifyAddress2;
    private ImageView iconAddressPhoto2;
    private TextView tvIdentifySave;
    /**
     * Working record for the form. init creates it, fillSenderBookData replaces it with the passed
     * object, and region, map, smart-parse and waybill results mutate it. requestSave copies the
     * edited text into it before it is posted.
     */
    private AddressBookReq addressBookReq = null;

    private String from = "";
    private String mTitle = "";
    private TextView tvNationDistrict;
    private LinearLayout llNationDistrict;
    private TextView tvSelectProvinceCityDistrict;
    private LinearLayout llSelectProvinceCityDistrict;
    private RelativeLayout layoutIdentifyAddress2;
    private TextView tvName;
    private EditText etName;
    private LinearLayout llSearchName;
    private TextView tvMobile;
    private EditText etPhone;
    private TextView tvAddress;
    private EditText etAddress;
    private ImageView ivAddressBook;
    private AppCompatButton btnSave;
    private LinearLayout picIdentifyLl, addressBookLl, addressLocationLl, iconAddressPhotoLl;
    private View viewVerticalLine;
    private AppCompatCheckBox checkbox;
    private TextView tvPicIdentifyDesc;
    private ImageView ivPicIdentify;
    private PinchImageView ivOcrImage;
    /**
     * True only in CHINA_SENDER mode; gates the name search in textWatcher and whether
     * setVisibleRCV restores the save-checkbox row.
     */
    private boolean isSenderFlag = false;
    /**
     * Cleared before code fills etName from a chosen match, OCR or a waybill, so that fill does
     * not start another search. textWatcher sets it back to true on the next non-empty change it
     * skips, so later typing searches again.
     */
    private boolean isReqestCustomer = true;
    private RecyclerView matchedRcv;
    private BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder> mAdapter;
    private List<CommonCustomerRes.CommonCustomer> mList = null;
    /**
     * The shown code never changes pageNum, so each search asks for the first page of at most 20
     * matches.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private AppCompatImageView ivAddressLocation;
    private LinearLayout llAddressDetails, llSaveCheck;
    /**
     * TOLL_FREE_PATTERN 正则表达式: 以 400 开头的号码，
     * 随后是两组 3 位或 4 位数字
     * 示例（格式为400dddddddd）
     */
    private static String TOLL_FREE_PATTERN="^400(\\d{3,4}){2}$";
    /**
     * TOLL_800_PATTERN 正则表达式: 以 800 开头的号码，
     * 随后是两组 3 位或 4 位数字
     * 示例（格式为800dddddddd）
     */
    private static String TOLL_800_PATTERN="^800(\\d{3,4}){2}$";

    /**
     * 编辑框加入输入内容时间监听，输入框中的内容发生变化时，会在该函数中做相应的处理。
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Runs on every change to etName, including changes made by code. That is why the fillers
        // clear isReqestCustomer first.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!isSenderFlag) return;
            // Searches only with non-empty text, the flag set and no OCR photo on screen. Once
            // ivOcrImage is made visible, nothing shown hides it again, so name search stays off
            // after a photo.
            if (!TextUtils.isEmpty(charSequence.toString()) && isReqestCustomer&&ivOcrImage.getVisibility()==View.GONE) {
                getCustomersList(charSequence.toString());
            } else {
                // Skipped non-empty input re-arms the flag. For example, after a match is picked,
                // the programmatic name fill lands here and the following keystroke searches
                // again.
                if (!TextUtils.isEmpty(charSequence.toString())) isReqestCustomer=true;
                setVisibleRCV(false);
                // Clears the shared list that the adapter displays, so stale matches do not
                // reappear when the list is shown again.
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sender_or_receiver;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        title = findViewById(R.id.title);
        btnSave = findViewById(R.id.btn_save);
        tvPicIdentifyDesc = findViewById(R.id.tv_pic_identify_desc);
        viewVerticalLine = findViewById(R.id.view_vertical_line);
        ivPicIdentify = findViewById(R.id.iv_pic_identify);
        picIdentifyLl = findViewById(R.id.pic_identify_ll);
        layoutIdentifyAddress1 = findViewById(R.id.layout_identify_address_1);
        etIdentifyAddress2 = findViewById(R.id.et_identify_address2);
        iconAddressPhoto2 = findViewById(R.id.icon_address_photo2);
        iconAddressPhotoLl = findViewById(R.id.icon_address_photo_ll);
        tvIdentifySave = findViewById(R.id.tv_identify_save);
        layoutIdentifyAddress2 = findViewById(R.id.layout_identify_address_2);
        tvName = findViewById(R.id.tv_name);
        etName = findViewById(R.id.et_name);
        matchedRcv = findViewById(R.id.matchedRcv);
        llSearchName = findViewById(R.id.ll_search_name);
        tvMobile = findViewById(R.id.tv_mobile);
        etPhone = findViewById(R.id.et_phone);
        ivAddressBook = findViewById(R.id.ivAddressBook);
        addressBookLl = findViewById(R.id.addressBook_ll);
        tvNationDistrict = findViewById(R.id.tv_nation_district);
        llNationDistrict = findViewById(R.id.ll_nation_district);
        tvSelectProvinceCityDistrict = findViewById(R.id.tv_select_province_city_district);
        ivAddressLocation = findViewById(R.id.iv_address_location);
        addressLocationLl = findViewById(R.id.addressLocation_ll);
        llSelectProvinceCityDistrict = findViewById(R.id.ll_select_province_city_district);
        tvAddress = findViewById(R.id.tv_address);
        etAddress = findViewById(R.id.et_address);
        llAddressDetails = findViewById(R.id.ll_address_details);
        checkbox = findViewById(R.id.checkbox);
        llSaveCheck = findViewById(R.id.ll_save_check);
        ivOcrImage = findViewById(R.id.ivOcrImage);
        addressBookReq = new AddressBookReq();
        getIntentData();
        mList = new ArrayList();
        searchSenderNameRCV();
        // The watcher is attached only after getIntentData has prefilled etName and after mList
        // and mAdapter exist. This keeps a prefill from triggering a search and keeps
        // onTextChanged from touching a null list.
        etName.addTextChangedListener(textWatcher);
        //1、先获取Token
        initAccessToken();
        setRecognizeVisible();
        etIdentifyAddress2.requestFocus();
        // After 300 ms, the clipboard is offered for parsing only when name, phone and detailed
        // address are all empty, so a prefilled entry is never overwritten.
        etIdentifyAddress2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(etName.getText().toString()) && TextUtils.isEmpty(etPhone.getText().toString()) && TextUtils.isEmpty(etAddress.getText().toString())) {
                    detectClipBoard();
                }
            }
        }, 300);
    }
    //搜索结果列表的显示隐藏
    private void setVisibleRCV(boolean isFlag) {
        if (isFlag) {
            llSearchName.setVisibility(View.VISIBLE);
            llAddressDetails.setVisibility(View.GONE);
            llSaveCheck.setVisibility(View.GONE);
        } else {
            llSearchName.setVisibility(View.GONE);
            llAddressDetails.setVisibility(View.VISIBLE);
            if (isSenderFlag)
                llSaveCheck.setVisibility(View.VISIBLE);
        }
    }
    //按姓名搜索常用寄件人
    private void searchSenderNameRCV() {
        matchedRcv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the same mList instance, so callers change mList in place and
        // call notifyDataSetChanged rather than handing the adapter a new list.
        mAdapter = new BaseQuickAdapter<CommonCustomerRes.CommonCustomer, BaseViewHolder>(R.layout.item_search_customers, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CommonCustomerRes.CommonCustomer item) {
                TextView tvTip = helper.getView(R.id.tvTip);
                // The tip view acts as a header and is shown only on the row at position 0.
                if (helper.getLayoutPosition() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
                helper.setText(R.id.tvName, item.getName());
            }
        };
        matchedRcv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonCustomerRes.CommonCustomer commonCustomer = mList.get(position);
                AddressBookReq addressBook = CommonUtils.convert2AddressBookReq(commonCustomer);
                // Cleared before fillSenderBookData sets the name, so the resulting text change
                // hides the list instead of searching for the chosen name.
                isReqestCustomer = false;
                fillSenderBookData(addressBook);
                QMUIKeyboardHelper.hideKeyboard(etName);
                setVisibleRCV(false);
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Sends one request per qualifying name change. A non-empty result replaces the list contents
     * and shows the list; a null result, an empty list or a failure hides it.
     */
    private void getCustomersList(String senderName) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("phone", "");
        map.put("name", senderName);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        Call call = ApiFactory.getApiService(HomeApi.class).searchCustomer(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CommonCustomerRes>() {
            @Override
            public void success(CommonCustomerRes result) {
                if (result != null) {
                    List<CommonCustomerRes.CommonCustomer> list = result.getList();
                    if (null != list && !list.isEmpty()) {
                        setVisibleRCV(true);
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setVisibleRCV(false);
                    }
                } else {
                    setVisibleRCV(false);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                setVisibleRCV(false);
            }
        });
    }
    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        from = bundleWarp.getString(FROM, "");
        AddressBookReq addressBookReq;
        switch (from) {
            case CHINA_SENDER://发件人
                mTitle = CommonUtils.getString(R.string.add_sender);
                llSaveCheck.setVisibility(View.VISIBLE);
                addressLocationLl.setVisibility(View.VISIBLE);
                isSenderFlag = true; //发件人开启按姓名搜索常用联系人
                addressBookReq = intent.getParcelableExtra(ADDRESS_DATA);
                etPhone.setHint("手机号/座机（注意加区号）");
                if (addressBookReq != null) fillSenderBookData(addressBookReq);
                break;
            case CHINA_RECEIVER_MORE://收件人更多
                mTitle = CommonUtils.getString(R.string.create_receiver);
                llSaveCheck.setVisibility(View.GONE);
                addressLocationLl.setVisibility(View.GONE);
                addressBookReq = intent.getParcelableExtra(ADDRESS_DATA);
                etPhone.setHint("请输入手机号、固话");
                if (addressBookReq != null) fillSenderBookData(addressBookReq);
                break;
            case CHINA_RECEIVER://收件人首次
                mTitle = CommonUtils.getString(R.string.create_receiver);
                llSaveCheck.setVisibility(View.GONE);
                addressLocationLl.setVisibility(View.GONE);
                addressBookReq = intent.getParcelableExtra(ADDRESS_DATA);
                etPhone.setHint("手机号/座机（注意加区号）");
                if (addressBookReq != null) fillSenderBookData(addressBookReq);
                break;
            default:
                break;
        }
    }
    /**
     * The title is applied on every resume from mTitle, which getIntentData set during init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        title.setTitle(TextUtils.isEmpty(mTitle) ? CommonUtils.getString(R.string.create_receiver) : mTitle);
    }
    /**
     * Parses clipboard text only when it contains "市" or "省" and passes matchNumber, for example
     * "上海市浦东新区世纪大道100号 张三 13800000000". The text is stored under last_clip_address_content so that
     * identical content is not parsed again on a later open.
     */
    private void detectClipBoard() {
        String content = CommonUtils.getClipContent();
        if (!TextUtils.isEmpty(content) && ((content.contains("市") && matchNumber(content)) || content.contains("省") && matchNumber(content))) {
            //判断上一次过滤的内容和此次是否相同
            boolean isBack = TextUtils.equals(SPUtils.getInstance(getApplicationContext()).getString("last_clip_address_content"), content);
            if (isBack) return;
            etIdentifyAddress2.setText(content);
            etIdentifyAddress2.setSelection(content.length());
            smartParse(content);
            SPUtils.getInstance(getApplicationContext()).put("last_clip_address_content", content);
        }
    }
    /**
     * Scans backwards for any digit character. "北京市" gives false and "北京市1号" gives true. Text
     * longer than 300 characters always gives false, so long clipboard content is never
     * auto-parsed.
     */
    private boolean matchNumber(String content) {
        boolean isMatctn = false;
        if (!TextUtils.isEmpty(content) && content.length() <= 300) {
            int len = content.length();
            while (--len >= 0) {
                if (Character.isDigit(content.charAt(len))) {
                    isMatctn = true;
                    break;
                }
            }
        }
        return isMatctn;
    }
    /**
     * 填充地址薄数据
     */
    private void fillSenderBookData(AddressBookReq addressBook) {
        this.addressBookReq = addressBook;
        etName.setText(CommonUtils.checkIsEmpty(addressBook.getName()));
        // Puts the cursor at the end of the trimmed text so the user can keep typing after the
        // filled value.
        etName.setSelection(etName.getText().toString().trim().length());
        etPhone.setText(CommonUtils.checkIsEmpty(addressBook.getPhone()));
        tvSelectProvinceCityDistrict.setText(CommonUtils.packagePca(addressBook));
        etAddress.setText(CommonUtils.checkIsEmpty(addressBook.getAddress()));
        etAddress.setSelection(etAddress.getText().toString().trim().length());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Enables the recognize button only while the paste box holds at least one character, so
     * smartParse is not started from an empty box by that button.
     */
    private void identifyAdress() {
        etIdentifyAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    tvIdentifySave.setEnabled(true);
                } else {
                    tvIdentifySave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Override
    public void setListener() {
        // The watcher must be attached here before the user can type; the button's enabled state
        // before the first change comes from the layout.
        identifyAdress();
        tvPicIdentifyDesc.setOnClickListener(view -> setRecognizeVisible());
        tvIdentifySave.setOnClickListener(v -> {
            smartParse(CommonUtils.getTextString(etIdentifyAddress2));
        });
        addressBookLl.setOnClickListener(v -> {
            readContacts();
        });
        llSelectProvinceCityDistrict.setOnClickListener(view -> {
            showRegionChooseDialog();
        });
        etAddress.setOnClickListener(view -> {
            baiduAddressPoi();
        });
        // The keyboard is hidden first, and the map route starts 300 ms later, giving the keyboard
        // time to close before the new screen opens.
        addressLocationLl.setOnClickListener(view -> {
            QMUIKeyboardHelper.hideKeyboard(etName);
            etName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Router.getInstance().build("/sto/map_address/choose").route(getContext(), REQUEST_SEL_ADDRESS, null);
                }
            }, 300);
        });
        iconAddressPhotoLl.setOnClickListener(view -> {
            ocrRecognizeAddress();
        });
        picIdentifyLl.setOnClickListener(view -> {
            ocrRecognizeAddress();
        });
        // Save validates with the mobile-number check on. A phone that fails RegexUtils.isMobileNo
        // opens the confirm dialog instead of saving.
        btnSave.setOnClickListener(view -> {
            if (validate(true)) {
                requestSave();
            }
        });
        // Voice input runs in order: obtain or refresh the speech token, then ask for
        // RECORD_AUDIO, then open the dialog. Its recognized text is shown in the paste box and
        // sent to smartParse.
        findViewById(R.id.icon_address_voice).setOnClickListener(view -> {
            getVoiceRecogToken(new OnHandlerListenr() {
                @Override
                public void onHandler(String key) {
                    checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> perList) {
                            if (ContextUtil.isFinishing(AddSenderOrReceiverActivity.this)) {
                                return;
                            }
                            AudioSearchDialog audioSearchDialog = new AudioSearchDialog(getContext());
                            audioSearchDialog.setAudioType(true);
                            audioSearchDialog.setHintContent("请说出需要输入的内容");
                            audioSearchDialog.setOnClickSubmit(new AudioSearchDialog.OnClickComplete() {
                                @Override
                                public void onComplete(String content) {
                                    etIdentifyAddress2.setText(content);
                                    etIdentifyAddress2.setSelection(content.length());
                                    smartParse(content);
                                }
                            });

                        }
                    }, "请给与录音权限", Manifest.permission.RECORD_AUDIO);
                }
            });
        });
    }
    /**
     * 获取阿里云语音识别的token
     */
    private void getVoiceRecogToken(OnHandlerListenr onHandlerListenr) {
        String content = SPUtils.getInstance(getContext()).getString("voice_token_info");
        if (!TextUtils.isEmpty(content)) {
            AliyunVoiceToken aliyunVoiceToken = JSON.parseObject(content, AliyunVoiceToken.class);
            // Times are compared in seconds with a 60-second margin. With now = 1000 s, mc = 1060,
            // so an expireTime of 1050 triggers a refresh and 1100 reuses the cache.
            long mc = System.currentTimeMillis() / 1000L + 60;  //不小于60秒
            if (mc > aliyunVoiceToken.getExpireTime()) {//重新获取token
                Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
                HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(AliyunVoiceToken aliyunVoiceToken) {
                        if (null != aliyunVoiceToken) {
                            SPUtils.getInstance(getContext()).put("voice_token_info", JSON.toJSONString(aliyunVoiceToken));
                            if (null != onHandlerListenr)
                                onHandlerListenr.onHandler("0");
                        }
                    }
                });

            } else {
                if (null != onHandlerListenr)
                    onHandlerListenr.onHandler("0");
            }
        } else {
            Call call = ApiFactory.getApiService(CommonApi.class).getYuyinToken();
            HttpManager.getInstance().execute(call, new StoResultCallBack<AliyunVoiceToken>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(AliyunVoiceToken aliyunVoiceToken) {
                    if (null != aliyunVoiceToken) {
                        SPUtils.getInstance(getContext()).put("voice_token_info", JSON.toJSONString(aliyunVoiceToken));
                        if (null != onHandlerListenr)
                            onHandlerListenr.onHandler("0");
                    }
                }
            });
        }
    }
    /**
     * 识别地址显示
     */
    private void setRecognizeVisible() {
        layoutIdentifyAddress2.setVisibility(View.VISIBLE);
        layoutIdentifyAddress1.setVisibility(View.GONE);
        //调取键盘, 开启输入框的焦点
        etIdentifyAddress2.setFocusable(true);
        etIdentifyAddress2.setFocusableInTouchMode(true);
        etIdentifyAddress2.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etIdentifyAddress2, 0);
    }
    /**
     * Opens the place search with the current record's city as scope and the typed detail text as
     * keyword; its result comes back through REQUEST_SEL_ADDRESS.
     */
    private void baiduAddressPoi() {
        String key = etAddress.getText().toString().trim();
        IBuilder bud = Router.getInstance().build("/sto/list_address/choose");
        bud.paramString("tag_city_name", CommonUtils.checkIsEmpty(addressBookReq.getCity()));
        bud.paramString("keyword_text", CommonUtils.checkIsEmpty(key));
        bud.route(getContext(), REQUEST_SEL_ADDRESS, null);
    }
    /**
     * 拍照识别地址
     */
    private void ocrRecognizeAddress() {
        //1. 判断当前token是否获取到了
        if (!checkTokenStatus()) return;
        //2. 调起相机界面，拍摄图片并识别
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
    }
    /**
     * The contact picker opens only after READ_CONTACTS is granted; its result is handled in
     * readContactsResult.
     */
    private void readContacts() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> perList) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, SYSTEM_ADDRESS_BOOK);
            }
        }, "请允许读取联系人!", Manifest.permission.READ_CONTACTS);
    }
    private void showRegionChooseDialog() {
        // Passes mRegionList, the last list chosen in this dialog, back into it; the result is
        // applied by setRegions.
        RegionChooseDialogNew regionChooseDialogNew = new RegionChooseDialogNew(this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> regions) {
                setRegions(regions);
            }

            @Override
            public void onDismiss() {

            }
        });
        regionChooseDialogNew.show();
    }
    /**
     * Holds only selections made through the region dialog; smart parse, map and waybill fills do
     * not update it.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Maps list positions to province, city and area; entries beyond the third are ignored. With a
     * shorter list, the later record fields keep their old values. The label is set before
     * checkReplenishRegions, so values it copies do not appear in the label.
     */
    private void setRegions(List<RegionNew> regionList) {
        if (regionList == null || regionList.isEmpty()) {
            return;
        }
        Logger.i("省市区：" + GsonUtils.toJson(regionList));
        mRegionList.clear();
        mRegionList.addAll(regionList);
        RegionNew region;
        for (int i = 0; i < regionList.size(); i++) {
            region = regionList.get(i);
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
    /**
     * 补充省市区
     */
    private void checkReplenishRegions() {
        if (TextUtils.isEmpty(addressBookReq.getCity())) {
            addressBookReq.setCity(addressBookReq.getProv());
        }
        if (TextUtils.isEmpty(addressBookReq.getArea())) {
            addressBookReq.setArea(addressBookReq.getCity());
        }
    }

    /**
     * 校验参数
     */
    private boolean validate(Boolean checkPhone) {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            MyToastUtils.showWarnToast("请输入姓名");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (TextUtils.equals(CHINA_SENDER, from))
                MyToastUtils.showWarnToast("请输入寄件人电话");
            else
                MyToastUtils.showWarnToast("请输入收件人电话");
            return false;
        }
        if (checkPhone && !RegexUtils.isMobileNo(phone)) {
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
    /**
     * "确认无误" reruns validate(false), so the remaining region and address checks still apply before
     * saving.
     */
    private void showConfirmPhoneDialog(String phone) {
        String name = TextUtils.equals(CHINA_SENDER, from) ? "寄件人" : "收件人";
        CommonAlertDialogUtils.showCommonAlertDialog(
                this,
                "温馨提示",
                String.format("请确认%s的电话是否为\n%s", name, phone),
                "修改电话",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                },
                "确认无误",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (validate(false))
                            requestSave();
                    }
                }
        );
    }
    /**
     * Cancelled or failed results are ignored entirely; only RESULT_OK reaches the handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case SYSTEM_ADDRESS_BOOK:
                    readContactsResult(data);
                    break;
                case REQUEST_SEL_ADDRESS:
                    baiduAddressPoiResult(data);
                    break;
                case REQUEST_CODE_ACCURATE_BASIC:
                    ocrRecognizeAddressResult();
                    break;
                default:
                    break;
            }
    }
    /**
     * Merges a map or place result with the record. A partial map region over an existing region
     * updates only the detail address. A full map region over an empty record fills everything.
     * Otherwise, a matching region updates only the detail address, and a differing one asks
     * before switching.
     */
    private void setRegionsForMap(String prov, String city, String distinct, String address) {
        boolean isPcaEmpty = TextUtils.isEmpty(addressBookReq.getProv()) && TextUtils.isEmpty(addressBookReq.getCity()) && TextUtils.isEmpty(addressBookReq.getArea());
        boolean isMapFillEmptyPca = TextUtils.isEmpty(prov) || TextUtils.isEmpty(city) || TextUtils.isEmpty(distinct);
        // The province matches exactly, or after cutting at its first "市". For example, map "上海市"
        // against record "上海" compares "上海". City and district must match exactly. An empty map
        // province always counts as different.
        boolean isSamePcaAddress = prov.length() == 0 ? false : (prov.equals(addressBookReq.getProv()) || prov.substring(0, prov.contains("市") ? prov.indexOf("市") : prov.length()).equals(addressBookReq.getProv())) && city.equals(addressBookReq.getCity()) && distinct.equals(addressBookReq.getArea());
        if (isPcaEmpty == false && isMapFillEmptyPca == true) {//如果地图补充的省市区不全，那么只能填充地址
            fillAddress(distinct, address);
        } else if (isPcaEmpty == true && isMapFillEmptyPca == false) {
            fillAddressDetail(prov, city, distinct, address);
        } else {
            if (isSamePcaAddress == false) {
                String pcaAddress = prov + city + distinct;
                String tips = "详细地址与所选省市区不一致，是否需要切换到" + pcaAddress;
                SpannableString ss = new SpannableString(tips);
                ForegroundColorSpan dimColor = new ForegroundColorSpan(0xff666666);
                ForegroundColorSpan redColor = new ForegroundColorSpan(0xfffe7621);
                //前21个字符为提示语，其后为省市区
                ss.setSpan(dimColor, 0, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ss.setSpan(redColor, 21, tips.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Cancelling keeps the current region and detail address unchanged; only "切换"
                // applies the map values.
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage(ss)
                        .setTitle("提示")
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("切换", (dialog, index) -> {
                            fillAddressDetail(prov, city, distinct, address);
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            } else {//全部填充
                fillAddress(distinct, address);
            }
        }
    }
    private void fillAddressDetail(String prov, String city, String distinct, String address) {
        // Only the names are known here. The province, city and area codes are cleared, since the
        // map result carries none.
        addressBookReq.setProv(prov);
        addressBookReq.setProvCode("");
        addressBookReq.setCityCode("");
        addressBookReq.setAreaCode("");
        addressBookReq.setCity(city);
        addressBookReq.setArea(distinct);
        tvSelectProvinceCityDistrict.setText(prov + " " + city + " " + distinct);
        if (!TextUtils.isEmpty(distinct)) {
            // String.split treats the district as a regular expression. Only the text between its
            // first and second occurrence is kept. For "上海市浦东新区世纪大道100号" with "浦东新区", the result
            // is "世纪大道100号".
            if (address.contains(distinct) && address.split(distinct).length > 1) {
                etAddress.setText(address.split(distinct)[1]);
                addressBookReq.setAddress(address.split(distinct)[1]);
            } else {
                etAddress.setText(address);
                addressBookReq.setAddress(address);
            }
        } else {
            etAddress.setText(address);
            addressBookReq.setAddress(address);
        }
    }
    /**
     * Changes only the detail address and leaves the record's region and codes untouched. It
     * strips the district prefix the same way fillAddressDetail does.
     */
    private void fillAddress(String distinct, String address) {
        if (!TextUtils.isEmpty(distinct)) {
            boolean hasDetail = address.contains(distinct) && address.split(distinct).length > 1;
            etAddress.setText(hasDetail ? address.split(distinct)[1] : address);
            addressBookReq.setAddress(hasDetail ? address.split(distinct)[1] : address);
        } else {
            etAddress.setText(address);
            addressBookReq.setAddress(address);
        }
    }

    /**
     * Only name and phone change. The number is passed through CommonUtils.removeBlankSpaceAndLine
     * before being shown, and a null data, URI or lookup result leaves the form as it was.
     */
    private void readContactsResult(Intent data) {
        if (data == null) return;
        Uri result = data.getData();
        if (result == null) return;
        String[] nameAndNumber = CommonUtils.getPhoneContacts(result);
        if (nameAndNumber != null) {
            etName.setText(nameAndNumber[0]);
            etPhone.setText(CommonUtils.removeBlankSpaceAndLine(nameAndNumber[1]));
        }
    }
    private void baiduAddressPoiResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // Missing keys default to "", so setRegionsForMap always receives non-null strings for
            // its length and equals calls.
            String prov = bundle.getString("prov", "");
            String city = bundle.getString("city", "");
            String area = bundle.getString("area", "");
            String address = bundle.getString("address", "");
            setRegionsForMap(prov, city, area, address);
        }
    }
    /**
     * Turns off name search and shows the captured photo. Glide skips both memory and disk caches
     * because every capture reuses the same file path, and a cached image would show an older
     * photo.
     */
    private void ocrRecognizeAddressResult() {
        isReqestCustomer = false;
        String filePath = getSaveFile(getApplicationContext()).getAbsolutePath();
        ivOcrImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(filePath).thumbnail(0.2f).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivOcrImage);
        StatisticService.click("btn_x_baidu_ocr", null);
        // PdaUtils.isBitTrueNew(68) chooses the route. Either a server prediction whose string
        // result goes straight to smartParse, or the local OCR service, whose JSON lines are
        // joined here.
        if (PdaUtils.isBitTrueNew(68)) {
            CommonEngine.ocrPrediction(new File(filePath), getLayoutId(), new StoResultCallBack<String>() {
                @Override
                public void success(String url) {
                    smartParse(url);
                }
            });
        } else {
            RecognizeService.recAccurateBasic(this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    //{"words_result":[{"words":"..."}]}
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray results = jsonObject.getJSONArray("words_result");
                        if (results != null && results.length() > 0) {
                            // Lines are joined with no separator. For example, "张三13800000000" and
                            // "上海市浦东新区" become "张三13800000000上海市浦东新区", and the parser must split
                            // that text itself.
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject obj = results.getJSONObject(i);
                                buffer.append(obj.getString("words"));
                            }
                            //调取智能解析接口
                            smartParse(buffer.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    //填充收发件人
    private void fillData() {
        String resultContent = etIdentifyAddress2.getText().toString().trim();
        if (TextUtils.isEmpty(resultContent)) return;
        smartParse(resultContent);
    }
    /**
     * 智能解析地址文本，填充收发件人信息
     *
     * @param content 待解析的文本
     */
    final void smartParse(String content) {
        StatisticService.click("btn_x_address_smart_parse", null);

        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        Call call = ApiFactory.getApiService(CommonApi.class).smartParse(ReqBodyWrapper.getReqBody((Object) params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSmartParse>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<RespSmartParse> result) {
                if (result != null && !result.isEmpty()) {
                    RespSmartParse respSmartParse = result.get(0);
                    etName.setText(respSmartParse.RealName.trim());
                    etName.setSelection(etName.getText().toString().trim().length());
                    if (!TextUtils.isEmpty(respSmartParse.Mobile.trim())) {
                        etPhone.setText(respSmartParse.Mobile.trim());
                    } else {
                        etPhone.setText(respSmartParse.Phone.trim());
                    }
                    tvSelectProvinceCityDistrict.setText(respSmartParse.Province.trim() + " " + respSmartParse.City.trim() + " " + respSmartParse.District.trim());
                    etAddress.setText(respSmartParse.Address.trim());
                    addressBookReq.setProv(respSmartParse.Province.trim());
                    addressBookReq.setCity(respSmartParse.City.trim());
                    addressBookReq.setArea(respSmartParse.District.trim());
                    //省市区编码
                    addressBookReq.setProvCode(respSmartParse.ProvinceId.trim());
                    addressBookReq.setCityCode(respSmartParse.CityId.trim());
                    addressBookReq.setAreaCode(respSmartParse.DistrictId.trim());
                }
            }
        });
    }
    /**
     * 保存
     */
    private void requestSave() {
        addressBookReq.setName(etName.getText().toString().trim());
        addressBookReq.setPhone(etPhone.getText().toString().trim());
        addressBookReq.setAddress(etAddress.getText().toString().trim());
        addressBookReq.setCountry("中国");
        addressBookReq.setCountryCode("86");
        Logger.json(GsonUtils.toJson(addressBookReq));
        //首次收件人不用保存
        if (checkbox.isChecked()) {//保存收发件人数据，并返回
            addCustomers(addressBookReq);
        } else {//如果不用保存，则直接返回
            finishOrJump();
        }
    }
    /**
     * 新增常用联系人
     */
    private void addCustomers(AddressBookReq addressBook) {
        if (addressBook == null) {
            finishOrJump();
            return;
        }

        CommonCustomerReq commonCustomerReq = new CommonCustomerReq();
        commonCustomerReq.setName(CommonUtils.checkIsEmpty(addressBook.getName()));
        commonCustomerReq.setPhone(CommonUtils.checkIsEmpty(addressBook.getPhone()));
        commonCustomerReq.setProvince(CommonUtils.checkIsEmpty(addressBook.getProv()));
        commonCustomerReq.setProvinceCode(CommonUtils.checkIsEmpty(addressBook.getProvCode()));
        commonCustomerReq.setCity(CommonUtils.checkIsEmpty(addressBook.getCity()));
        commonCustomerReq.setCityCode(CommonUtils.checkIsEmpty(addressBook.getCityCode()));
        commonCustomerReq.setArea(CommonUtils.checkIsEmpty(addressBook.getArea()));
        commonCustomerReq.setAreaCode(CommonUtils.checkIsEmpty(addressBook.getAreaCode()));
        commonCustomerReq.setAddress(CommonUtils.checkIsEmpty(addressBook.getAddress()));

        Call call = ApiFactory.getApiService(HomeApi.class).createCustomer(ReqBodyWrapper.getReqBody(commonCustomerReq));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CreateCustomerRes>() {
            @Override
            public void success(CreateCustomerRes result) {
                finishOrJump();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                finishOrJump();
            }
        });
    }
    /**
     * 按照from跳转回去
     */
    private void finishOrJump() {
        if (!TextUtils.isEmpty(from)) {
            switch (from) {
                case CHINA_SENDER:
                    EventBus.getDefault().post(new MessageEvent(EventConstant.SENDER, addressBookReq));
                    finish();
                    break;
                case CHINA_RECEIVER:
                    EventBus.getDefault().post(new MessageEvent(EventConstant.RECEIVER, addressBookReq));
                    finish();
                    break;
                case CHINA_RECEIVER_MORE:
                    EventBus.getDefault().post(new MessageEvent(EventConstant.ADDRECEIVER, addressBookReq));
                    finish();
                    break;
                default:
                    MyToastUtils.showInfoToast("页面跳转错误");
                    finish();
                    break;
            }
        } else {
            MyToastUtils.showInfoToast("页面跳转错误");
            finish();
        }
    }

    /**
     * 判断当前token是否获取到了
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            MyToastUtils.showWarnToast("请检查您的网络");
        }
        return hasGotToken;
    }

    /**
     * OCR的token是否已获取
     */
    private boolean hasGotToken = false;

    /**
     * 初始化OCR的token
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 拍照图片的保存位置
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }



    /**
     * Fills the form from a detected WaybillInfo; a null result is ignored. Only region names are
     * set, so any province, city and area codes already in the record are left as they were. A
     * returned image is shown and, like OCR, turns off name search.
     */
    class DetectWaybillInfoCallback implements IDetectWaybillInfoCallback {

        @Override
        public void onResult(WaybillInfo waybillInfo) {
            if (waybillInfo == null) return;
            if (waybillInfo.image != null) {
                isReqestCustomer=false;
                ivOcrImage.setVisibility(View.VISIBLE);
                ivOcrImage.setImageBitmap(waybillInfo.image);
            }
            etName.setText(waybillInfo.name);
            etName.setSelection(etName.getText().toString().trim().length());
            etPhone.setText(waybillInfo.mobile);
            tvSelectProvinceCityDistrict.setText(waybillInfo.province + " " + waybillInfo.city + " " + waybillInfo.district);
            etAddress.setText(waybillInfo.address);
            addressBookReq.setProv(waybillInfo.province);
            addressBookReq.setCity(waybillInfo.city);
            addressBookReq.setArea(waybillInfo.district);
        }
    }

}
