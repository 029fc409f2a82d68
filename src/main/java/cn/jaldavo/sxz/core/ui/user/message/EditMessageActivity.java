/*
 * Screen for composing and sending a new leave-message about a waybill. The user gives a waybill
 * number, a target site, a type and theme, a description with a character counter, and up to five
 * photos. A waybill number, whether passed in, scanned or typed, drives two lookups: the trace
 * list fills the site list with deduplicated scanning sites, and the order details fill ${...}
 * placeholders in the description or in a picked template. Site search by name, the site list's
 * visibility and the reset of the site field when the keyboard hides all depend on hasNetFocus,
 * isShowNetPop and mSelOrgSite. Types load once at start and themes load each time a type is
 * picked; submitting validates the fields, uploads any photos first, then sends the message, posts
 * an event and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.user.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.LeaveMessageOrderInfo;
import cn.jaldavo.sxz.core.bean.LeaveMessageTypeInfo;
import cn.jaldavo.sxz.core.bean.MsgInputBean;
import cn.jaldavo.sxz.core.bean.MsgThemeBean;
import cn.jaldavo.sxz.core.bean.Organize;
import cn.jaldavo.sxz.core.bean.PictureBean;
import cn.jaldavo.sxz.core.config.StoHttpConstant;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.leaveMessage.bean.TemplateTypeBean;
import cn.jaldavo.sxz.core.ui.leaveMessage.dialog.SelectTemplateDialog;
import cn.jaldavo.sxz.core.ui.user.adapter.GridAndImgAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 新增留言
 */
public class EditMessageActivity extends SxzCoreThemeActivity implements SelectTemplateDialog.OnResultListener {
    /**
     * Site field. Typing two or more characters starts a name search, and picking an entry from
     * the list writes that site's full name here.
     */
    EditText etNetPoint;
    EditText etWords;
    /**
     * Waybill field. Reaching 12 or 13 characters triggers the scan-record lookup.
     */
    EditText etBillNo;
    private TitleLayout titleLayout;
    private RelativeLayout scanAction;
    private HCommonLinearLayout wordsTypeAction;
    private HCommonLinearLayout wordsThemeAction;
    private EditText etWordsTheme;
    private TextView tvLeaveNum;
    private GridView photoGrid;
    private LinearLayout rlSelNetPoint;
    private RecyclerView subRecycView;
    private QMUIRoundButton btnSubmit;
    private RecyclerView mRecyclerThemeOne;
    private RecyclerView mRecyclerThemeTwo;
    private TextView mTvTips;

    /**
     * Request body for one submission. doSubmitMessage creates a new one on each attempt, so
     * attachments from a failed attempt are not sent again.
     */
    MsgInputBean inputParams;

    /**
     * Intent extra keys. init reads WAYBILL_NO, WILL_CONTENT and WILL_TYPE through BundleWarp,
     * each defaulting to an empty string when absent.
     */
    public static final String WAYBILL_NO = "waybill_no";
    public static final String WILL_CONTENT = "will_content";
    public static final String WILL_ADRESS = "will_adress";
    public static final String WILL_GROUP = "will_group";
    public static final String WILL_TYPE = "will_type";

    /**
     * Photo grid adapter built over mImgs. After each file is added to mImgs, the adapter is
     * notified so the grid redraws.
     */
    private GridAndImgAdapter<File> mAdapter;
    private List<File> mImgs;

    User mUser;
    String waybillNo;
    private String content;
    /**
     * Set to 1 while the site field has focus and -1 otherwise. The keyboard listener acts only
     * when it is 1.
     */
    private int hasNetFocus = -1;
    /**
     * Gate for the name search in the site field's watcher. It turns true on focus or when the
     * keyboard opens. It turns false when the keyboard closes or the scan-record list is shown, so
     * text set by code, or a shown scan-record list, is not replaced by a name search.
     */
    private boolean isShowNetPop = true;
    /**
     * Type name passed in WILL_TYPE. When the loaded type list has an entry with exactly this
     * name, that entry's id becomes messageTypeId without the user opening the picker.
     */
    private String questType;
    /**
     * Preset theme labels shown as two horizontal chip rows. Tapping a chip copies its label into
     * etWordsTheme, where it can still be edited.
     */
    private String[] themeOne = {"退回", "报废", "催件", "改地址", "违禁品", "地址不详", "客户拒收", "包装破损", "重复下单", "双面单"};
    private String[] themeTwo = {"电话错误", "电话不接", "停机", "延误", "尽快转出", "显示签收未收到", "核实", "内件破损", "未收到"};
    /**
     * Selected chip in each row, or -1 for none. Each click handler clears the other row's index,
     * so at most one chip across both rows is highlighted.
     */
    private int mOneIndex = -1;
    private int mTwoIndex = -1;

    /**
     * Site last picked from the site list. Submit sends its id. When the keyboard closes, the site
     * field is rewritten to this site's name, or cleared if it is null.
     */
    private Organize mSelOrgSite;

    BaseQuickAdapter<Organize,BaseViewHolder> subAdapter;

    BaseQuickAdapter adapterOne;
    BaseQuickAdapter adapterTwo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_message;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Extras are read before initView, because initView uses waybillNo and content to prefill
        // the fields and start the lookups.
        BundleWarp warp = new BundleWarp(getIntent());
        waybillNo = warp.getString(WAYBILL_NO, "");
        content = warp.getString(WILL_CONTENT, "");
        questType = warp.getString(WILL_TYPE, "");

        initView();
        // Everything after this requires a logged-in user. Without one, the method stops before
        // the lists, photo grid, text watchers, site list and type loading are set up.
        if ((mUser = LoginUserManager.getInstance().getUser()) == null) {
            return;
        }

        mTypeData = new ArrayList<>();
        mThemeData = new ArrayList<>();
        mTypeStr = new ArrayList<>();
        mThemeStr = new ArrayList<>();
        mImgs = new ArrayList<>();

        // getTypeData is asynchronous. Until it answers, mTypeData stays empty and tapping the
        // type row only shows an error toast.
        initPhotoSel();
        setNetPoint();
        getTypeData();
        initNetPop();
    }

    @Override
    public void setListener() {
        // The keyboard is hidden first so the wheel picker is not covered.
        wordsTypeAction.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(EditMessageActivity.this);
            if (!mTypeData.isEmpty()) {
                showTypePicker();
            } else {
                MyToastUtils.showErrorToast("获取留言类型失败");
            }
        });
        // The theme picker needs a chosen type. If that type's themes are still loading or came
        // back empty, the tap does nothing.
        wordsThemeAction.setOnClickListener(view -> {
            if (TextUtils.isEmpty(messageTypeId)) {
                MyToastUtils.showErrorToast("请选择留言类型");
                return;
            }
            if (mThemeData.isEmpty()) {
                return;
            }
            KeyboardUtils.hideSoftInput(EditMessageActivity.this);
            showThemePicker();
        });
        // Fast repeated taps are ignored. Once camera permission is granted, the scan screen opens
        // with request code 1100, whose result is handled in onActivityResult.
        scanAction.setOnClickListener(view -> {
            if (!ViewClickUtils.isFastClick()) {
                StatisticUtils.clickStatistic("btn_x_scan");
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> granted) {
                        Router.getInstance().build("/sto/input/scan")
                                .route(getContext(), 1100, null);
                    }
                });
            }
        });
        // The dialog reports the chosen template back through onConfirm on this activity.
        findViewById(R.id.tv_select_template).setOnClickListener(view -> {
            SelectTemplateDialog dialog = new SelectTemplateDialog(this);
            dialog.show();
            dialog.setOnResultListener(this);
        });
        findViewById(R.id.tv_clear_content).setOnClickListener(v -> {
            etWords.setText("");
        });
        btnSubmit.setOnClickListener(view -> {
            doSubmitMessage();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1100 is used. The scanned text becomes both the
        // field text and waybillNo, and both lookups run again. Setting the field also fires its
        // text watcher, which starts its own trace search for 12- or 13-character codes.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1100:
                        String result = data.getStringExtra("scan_result_data");
                        etBillNo.setText(result);
                        // waybillNo must be assigned before getOrderInfo, because that call reads
                        // the field rather than the text box.
                        waybillNo = result;
                        doSearchBillRecord();
                        getOrderInfo();
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    private void initView() {
        etNetPoint = (EditText) findViewById(R.id.et_netPoint);
        etWords = (EditText) findViewById(R.id.et_words);
        etBillNo = (EditText) findViewById(R.id.et_billNo);
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        scanAction = (RelativeLayout) findViewById(R.id.scanAction);
        etWordsTheme = (EditText) findViewById(R.id.et_wordsTheme);
        tvLeaveNum = (TextView) findViewById(R.id.tv_LeaveNum);
        photoGrid = (GridView) findViewById(R.id.photoGrid);
        rlSelNetPoint = (LinearLayout) findViewById(R.id.rl_selNetPoint);
        subRecycView = (RecyclerView) findViewById(R.id.subRecycView);
        mRecyclerThemeOne = findViewById(R.id.recycle_theme_one);
        mRecyclerThemeTwo = findViewById(R.id.recycle_theme_two);
        btnSubmit = (QMUIRoundButton) findViewById(R.id.btn_submit);
        wordsTypeAction = (HCommonLinearLayout) findViewById(R.id.wordsTypeAction);
        wordsThemeAction = (HCommonLinearLayout) findViewById(R.id.wordsThemeAction);
        mTvTips = findViewById(R.id.tv_system_warn);
        // initLyTheme needs the two theme recycler views found just above.
        initLyTheme();

        // The waybill watcher is registered later, in setNetPoint, so this setText does not start
        // a second trace search.
        if (!TextUtils.isEmpty(waybillNo)) {
            etBillNo.setText(waybillNo);
            //搜索此运单是否有网点扫描记录
            doSearchBillRecord();

            getOrderInfo();
        }

        // The order-info callback may arrive after this. If it does, it fills placeholders in this
        // prefilled text, because it checks that etWords is non-empty.
        if (!TextUtils.isEmpty(content)) {
            etWords.setText(content);
        }
    }

    /**
     * Order details for the current waybill, null until getOrderInfo answers. replaceContent reads
     * it without a null check, so every caller checks first.
     */
    private LeaveMessageOrderInfo mOrderInfo;

    /**
     * Fetches order details for waybillNo. If the description already has text when they arrive,
     * its placeholders are filled at once. Templates picked later are filled in onConfirm.
     */
    private void getOrderInfo() {
        Call ly = ApiFactory.getApiService(UserApi.class).getLYOrderInfo(waybillNo, "shenxingzheApp");
        HttpManager.getInstance().execute(ly, new StoResultCallBack<LeaveMessageOrderInfo>() {
            @Override
            public void success(@Nullable LeaveMessageOrderInfo result) {
                mOrderInfo = result;
                if (!TextUtils.isEmpty(etWords.getText().toString().trim()) && mOrderInfo != null) {
                    replaceContent();
                }
            }
        });
    }

    /**
     * Shows the system tip and warns when a phone placeholder is present but the matching order
     * phone is unusable. Then it substitutes every known ${...} placeholder with the order value,
     * or with an empty string when that value is empty.
     */
    private void replaceContent() {
        mTvTips.setVisibility(View.VISIBLE);
        String text = etWords.getText().toString().trim();
        // A phone counts as usable only when it is non-empty and does not contain "****". With
        // both placeholders: a usable receiver and an unusable sender warns about the sender; an
        // unusable receiver warns about the receiver; neither usable gives the combined warning;
        // both usable gives no warning.
        if (text.contains("${receiverPhone}") && text.contains("${senderPhone}")) {
            if ((!TextUtils.isEmpty(mOrderInfo.getReceiverPhone()) && !mOrderInfo.getReceiverPhone().contains("****"))
                    || (!TextUtils.isEmpty(mOrderInfo.getSenderPhone()) && !mOrderInfo.getSenderPhone().contains("****"))) {
                if (!TextUtils.isEmpty(mOrderInfo.getReceiverPhone()) && !mOrderInfo.getReceiverPhone().contains("****")) {
                    if (TextUtils.isEmpty(mOrderInfo.getSenderPhone()) || mOrderInfo.getSenderPhone().contains("****")) {
                        MyToastUtils.showWarnToast("发件人手机号信息不全，请补全手机号");
                    }
                } else {
                    MyToastUtils.showWarnToast("收件人手机号信息不全，请补全手机号");
                }
            } else {
                MyToastUtils.showWarnToast("收件人和发件人手机号信息不全，请补全手机号");
            }
        } else {
            // With one phone placeholder, only that phone is checked. Without either placeholder,
            // no warning is shown.
            if (text.contains("${receiverPhone}")) {
                if (TextUtils.isEmpty(mOrderInfo.getReceiverPhone()) || mOrderInfo.getReceiverPhone().contains("****")) {
                    MyToastUtils.showWarnToast("收件人手机号信息不全，请补全手机号");
                }
            } else if (text.contains("${senderPhone}")) {
                if (TextUtils.isEmpty(mOrderInfo.getSenderPhone()) || mOrderInfo.getSenderPhone().contains("****")) {
                    MyToastUtils.showWarnToast("发件人手机号信息不全，请补全手机号");
                }
            }
        }

        // Replacement works on the trimmed text and swaps every occurrence. For example, "call
        // ${senderPhone}" with sender phone "138****0000" becomes "call 138****0000", after the
        // warning above. A phone placeholder is still filled even when it triggered a warning.
        if (text.contains("${senderName}")) {
            text = text.replace("${senderName}", TextUtils.isEmpty(mOrderInfo.getSenderName()) ? "" : mOrderInfo.getSenderName());
        }
        if (text.contains("${senderAddr}")) {
            text = text.replace("${senderAddr}", TextUtils.isEmpty(mOrderInfo.getSenderAddress())? "" : mOrderInfo.getSenderAddress());
        }
        if (text.contains("${senderPhone}")) {
            text = text.replace("${senderPhone}", TextUtils.isEmpty(mOrderInfo.getSenderPhone())? "" : mOrderInfo.getSenderPhone());
        }
        if (text.contains("${receiverName}")) {
            text = text.replace("${receiverName}", TextUtils.isEmpty(mOrderInfo.getReceiverName())? "" : mOrderInfo.getReceiverName());
        }
        if (text.contains("${receiverAddr}")) {
            text = text.replace("${receiverAddr}", TextUtils.isEmpty(mOrderInfo.getReceiverAddress())? "" : mOrderInfo.getReceiverAddress());
        }
        if (text.contains("${receiverPhone}")) {
            text = text.replace("${receiverPhone}", TextUtils.isEmpty(mOrderInfo.getReceiverPhone())? "" : mOrderInfo.getReceiverPhone());
        }
        // Writing the text back also fires etWords' watcher, so the character counter updates.
        etWords.setText(text);
    }

    private void initLyTheme() {

        mRecyclerThemeOne.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerThemeTwo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The highlight depends on comparing the holder's position with mOneIndex, so a selection
        // change needs the whole row redrawn.
        adapterOne = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ly_theme, Arrays.asList(themeOne)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv, item);
                if (mOneIndex == helper.getAdapterPosition()) {
                    helper.setTextColor(R.id.tv,getResources().getColor(R.color.color_FF6f00));
                    helper.setBackgroundRes(R.id.tv, R.drawable.bg_ly_theme_item_select);
                } else {
                    helper.setTextColor(R.id.tv,getResources().getColor(R.color.color_333333));
                    helper.setBackgroundRes(R.id.tv, R.drawable.bg_ly_theme_item);
                }
            }
        };
        adapterOne.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking in row one clears row two, and both adapters redraw so that only the new
                // chip looks selected.
                mOneIndex = position;
                mTwoIndex = -1;
                adapterOne.notifyDataSetChanged();
                adapterTwo.notifyDataSetChanged();
                etWordsTheme.setText(themeOne[position]);
            }
        });
        mRecyclerThemeOne.setAdapter(adapterOne);

        adapterTwo = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ly_theme, Arrays.asList(themeTwo)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv, item);
                if (mTwoIndex == helper.getAdapterPosition()) {
                    helper.setTextColor(R.id.tv,getResources().getColor(R.color.color_FF6f00));
                    helper.setBackgroundRes(R.id.tv, R.drawable.bg_ly_theme_item_select);
                } else {
                    helper.setTextColor(R.id.tv,getResources().getColor(R.color.color_333333));
                    helper.setBackgroundRes(R.id.tv, R.drawable.bg_ly_theme_item);
                }
            }
        };
        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of row one: picking here clears row one's selection.
                mOneIndex = -1;
                mTwoIndex = position;
                adapterOne.notifyDataSetChanged();
                adapterTwo.notifyDataSetChanged();
                etWordsTheme.setText(themeTwo[position]);
            }
        });
        mRecyclerThemeTwo.setAdapter(adapterTwo);
    }

    private void setNetPoint() {
        // Runs the scan-record lookup only when the waybill text is exactly 12 or 13 characters
        // long, for example after a full number is typed or pasted. Other lengths do nothing.
        etBillNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etBillNo.getText().toString().length() == 12 || etBillNo.getText().toString().length() == 13) {
                    doSearchBillRecord();
                }
            }
        });

        etNetPoint.addTextChangedListener(new TextWatcher() {

            // Keeps the cursor at the end after every change, including text written by code.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 强行把光标位置设置在最后
                etNetPoint.setSelection(etNetPoint.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the site list, and one character leaves it as it is. Two or
                // more characters hide it and then, if isShowNetPop allows, reopen it with a name
                // search on the text.
                if (TextUtils.isEmpty(etNetPoint.getText())) {
                    if (rlSelNetPoint.getVisibility() == View.VISIBLE) {
                        rlSelNetPoint.setVisibility(View.GONE);
                    }
                } else {
                    if (etNetPoint.getText().toString().length() < 2) {
                        return;
                    }
                    if (rlSelNetPoint.getVisibility() == View.VISIBLE) {
                        rlSelNetPoint.setVisibility(View.GONE);
                    }
                    if (isShowNetPop) {
                        showNetPointWindow(etNetPoint.getText().toString());
                    }
                }
            }
        });

        etWords.addTextChangedListener(new TextWatcher() { // 输入框输入监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200. This watcher only displays the
                // count and does not shorten the text.
                tvLeaveNum.setText(s.length() + "/200");
            }
        });

        // Focus also re-enables name search, so typing after returning to the field searches
        // again.
        etNetPoint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hasNetFocus = 1;
                    isShowNetPop = true;
                } else {
                    hasNetFocus = -1;
                }
            }
        });

        // When the keyboard closes while the site field has focus, the list is hidden and the
        // field is reset to the picked site's name, or emptied. isShowNetPop is cleared before
        // setText so that this write does not start a name search.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            if (height < 1) {
                //键盘收起
                if (hasNetFocus == 1) {
                    if (rlSelNetPoint.getVisibility() == View.VISIBLE) {
                        rlSelNetPoint.setVisibility(View.GONE);
                    }
                    isShowNetPop = false;
                    if (mSelOrgSite != null) {
                        etNetPoint.setText(mSelOrgSite.getFullName());
                    } else {
                        etNetPoint.setText("");
                    }
                }
            } else {
                //键盘弹起
                if (hasNetFocus == 1) {
                    // Re-opening the keyboard on the site field lets typing search by name again.
                    isShowNetPop = true;
                }
            }
        });
    }

    /**
     * Builds a name of the form IMG_yyyyMMdd_HHmmss.jpg from the current local time. Two calls
     * within the same second return the same name.
     */
    private String getPhotoName() {
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(data) + ".jpg";
    }

    /**
     * The grid is capped at five photos. Each file returned by the photo dialog is appended to
     * mImgs, which submit later uploads; a null file is ignored.
     */
    private void initPhotoSel() {
        mAdapter = new GridAndImgAdapter<>(this, mImgs, Glide.with(this));
        mAdapter.setMaxImages(5);

        mAdapter.setAddImgListener(() -> showDefaultPhotoDialog(file -> {
            if (file != null) {
                mImgs.add(file);
                mAdapter.notifyDataSetChanged();
            }
        }));
        photoGrid.setAdapter(mAdapter);
    }

    /**
     * The site list starts empty and is filled through setNewData, either by doSearchBillRecord or
     * by searchOrganize. Tapping an entry records it as mSelOrgSite, writes its name into the
     * field and hides the keyboard, which then runs the keyboard listener's reset with that site.
     */
    private void initNetPop() {
        List<Organize> subList = new ArrayList<>();

        subRecycView.setLayoutManager(new LinearLayoutManager(this));
        subAdapter = new BaseQuickAdapter<Organize, BaseViewHolder>(R.layout.simple_list_item_text, subList) {
            @Override
            protected void convert(BaseViewHolder helper, Organize item) {
                TextView textView = (TextView) helper.getView(R.id.tv);
                textView.setTextSize(14);
                helper.setTextColor(R.id.tv, Color.BLACK);
                helper.setText(R.id.tv, item.getFullName());
            }
        };
        subAdapter.setOnItemClickListener((adapter, view, position) -> {
            Organize destData = (Organize) adapter.getData().get(position);
            mSelOrgSite = destData;
            etNetPoint.setText(destData.getFullName());
            KeyboardUtils.hideSoftInput(EditMessageActivity.this);
        });
        subRecycView.setAdapter(subAdapter);
    }

    /**
     * Makes the list visible if it is hidden, then searches in either case.
     */
    private void showNetPointWindow(String name) {
        if (rlSelNetPoint.getVisibility() == View.GONE) {
            rlSelNetPoint.setVisibility(View.VISIBLE);
            searchOrganize(name);
        } else {
            //搜索网点方法
            searchOrganize(name);
        }
    }

    /**
     * Row last picked in the type picker, reused as the initial selection. Only the first wheel is
     * used.
     */
    private int selTypePosition = 0;
    private OptionsPickerView typeOptions = null;

    /**
     * The picker is built once and reused, with its rows reset from mTypeStr on each open. Picking
     * a type stores its id and name, resets the theme label to a prompt and loads that type's
     * themes.
     */
    private void showTypePicker() {
        if (typeOptions == null) {
            typeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    selTypePosition = options1;
                    wordsTypeAction.setContentText(mTypeData.get(selTypePosition).getMessageTypeName());
                    wordsTypeAction.setContentTextColor(Color.BLACK);

                    messageTypeId = mTypeData.get(selTypePosition).getMessageTypeId();
                    messageTypeStr = mTypeData.get(selTypePosition).getMessageTypeName();
                    wordsThemeAction.setContentText("请选择");
                    getMessageTheme();
                }
            }).setCancelColor(0xFFFF6868)
                    .setSelectOptions(selTypePosition, selTypePosition, selTypePosition).build();
        }
        typeOptions.setPicker(mTypeStr);
        typeOptions.setSelectOptions(selTypePosition, selTypePosition, selTypePosition);
        typeOptions.show();
    }

    private int selMessagePosition = 0;
    private OptionsPickerView themeOptions = null;
    /**
     * Id of the chosen type. It is empty until a type is picked or matched from questType, and
     * both the theme picker and submit require it.
     */
    private String messageTypeId;
    private String messageTypeStr;
    private String themeId;

    /**
     * Unlike the type picker, this one is rebuilt on every open. A pick updates only the theme
     * row's label and themeId; the theme that is submitted still comes from the etWordsTheme text.
     */
    private void showThemePicker() {
        themeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selMessagePosition = options1;
                wordsThemeAction.setContentTextColor(0xFF333333);
                wordsThemeAction.setContentText(mThemeData.get(selMessagePosition).getMessageTheme());
                themeId = mThemeData.get(selMessagePosition).getID();
            }
        }).setCancelColor(CommonUtils.getColor(R.color.color_FF6868)).build();
        themeOptions.setPicker(mThemeStr);
        themeOptions.setSelectOptions(selMessagePosition);//设置默认选中的项目
        themeOptions.show();
    }

    /**
     * Checks the waybill, site text, type id and theme text in that order, and warns about the
     * first one missing. The description and photos are optional. Only the site field's text is
     * checked, so targetSiteId is sent only when a site was picked from the list.
     */
    private void doSubmitMessage() {
        if (TextUtils.isEmpty(etBillNo.getText().toString())) {
            MyToastUtils.showWarnToast("请输入运单号码");
            return;
        }

        if (TextUtils.isEmpty(etNetPoint.getText().toString())) {
            MyToastUtils.showWarnToast("请选择网点");
            return;
        }

        if (TextUtils.isEmpty(messageTypeId)) {
            MyToastUtils.showWarnToast("请先选择留言类型");
            return;
        }

        if (TextUtils.isEmpty(etWordsTheme.getText().toString())) {
            MyToastUtils.showWarnToast("请输入留言主题");
            return;
        }

        // The button stays disabled until the add request answers or the image upload fails. This
        // stops a second tap from sending the message twice.
        setEnabled(false);
        // A new bean per attempt, so attachments from an earlier attempt are not reused.
        inputParams = new MsgInputBean();
        //有图片先上传图片
        if (!mImgs.isEmpty()) {
            // All photos go up in one multipart request. On success, each returned link becomes an
            // attachment whose content is the full image URL built by CommonUtils, and the message
            // is then sent. On either failure variant, the button is enabled again and nothing is
            // sent.
            List parts = ReqBodyWrapper.uploadImgBodyParts(mImgs);
            Call call = ApiFactory.getApiService(CommonApi.class).uploadFiles(StoHttpConstant.UPLOAD.getHost() + "/upload/pictures", true, parts);
            HttpManager.getInstance().execute(call, new StoResultCallBack<List<PictureBean>>(new CommonLoadingDialog(getContext())) {
                @Override
                public void success(@Nullable List<PictureBean> result) {
                    List<MsgInputBean.AttachmentsBean> attachments = new ArrayList<>();
                    for (PictureBean i : result) {
                        MsgInputBean.AttachmentsBean item = new MsgInputBean.AttachmentsBean();
                        item.setContent(CommonUtils.getStoImageUrl(EditMessageActivity.this, i.getFileLink()));
                        item.setFileUrl("sssssssssss.png");
                        attachments.add(item);
                    }
                    inputParams.setAttachments(attachments);
                    submitMessageInfo();
                }

                @Override
                public void onFailure(String code, String message) {
                    super.onFailure(code, message);
                    setEnabled(true);
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    setEnabled(true);
                }
            });
        } else {
            submitMessageInfo();
        }
    }

    /**
     * Fills the remaining fields. Attachments were set on inputParams before this call when there
     * were photos. The user code and company code come from the logged-in user at the moment of
     * sending.
     */
    private void submitMessageInfo() {
        StatisticUtils.clickStatistic("add_leave_message");
        inputParams.setSource("shenxingzheApp");
        inputParams.setBillCode(etBillNo.getText().toString());
        inputParams.setMessageTypeId(messageTypeId);
        inputParams.setMessageType(messageTypeStr);
        inputParams.setTheme(etWordsTheme.getText().toString());
        inputParams.setDescribe(etWords.getText().toString());
        inputParams.setUserId(LoginUserManager.getInstance().getUser().getCode());
        inputParams.setCompanyId(LoginUserManager.getInstance().getUser().getCompanyCode());
        if (mSelOrgSite != null) {
            inputParams.setTargetSiteId(mSelOrgSite.getId());
        }

        Call add = ApiFactory.getApiService(UserApi.class).addLYMessage(ReqBodyWrapper.getReqBody(inputParams));
        // The request is tied to getRequestId and shows a loading dialog while it is pending. On
        // success, the event with code 2045 is posted on the default EventBus and the screen
        // closes.
        HttpManager.getInstance().execute(add, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(@Nullable Object result) {
                setEnabled(true);
                // 通知留言已提交
                EventBus.getDefault().post(new MessageEvent<>(2045, true));
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                setEnabled(true);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                setEnabled(true);
            }
        });

    }

    /**
     * Toggles the submit button, and does nothing if the button was not found.
     */
    private void setEnabled(boolean enabled) {
        if (null != btnSubmit) {
            btnSubmit.setEnabled(enabled);
        }
    }

    /**
     * Sends the trimmed waybill number as billCode and receives its trace list. A null or empty
     * response leaves the site list unchanged.
     */
    private void doSearchBillRecord() {

        if (TextUtils.isEmpty(etBillNo.getText())) {
            return;
        }

        WeakHashMap<String, Object> param = new WeakHashMap<String, Object>();
        param.put("billCode", etBillNo.getText().toString().trim());
        Call call = ApiFactory.getApiService(UserApi.class).getLYTrackList(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ExpressDetail.TraceListBean>>() {
            @Override
            public void success(@Nullable List<ExpressDetail.TraceListBean> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }

                ArrayList<Organize> subList = new ArrayList<>();
                //处理网点扫描记录数据
                if (result != null) {
                    for (ExpressDetail.TraceListBean subInfo : result) {
                        if (subInfo == null) {
                            continue;
                        }

                        // Only entries with both an upload site id and a name become candidates.
                        // The name check is also what the name comparator in removeDuplicteDates
                        // relies on.
                        if (!TextUtils.isEmpty(subInfo.getUploadSiteId()) && !TextUtils.isEmpty(subInfo.getUploadSiteName())) {
                            Organize subOrgItem = new Organize();
                            subOrgItem.setFullName(subInfo.getUploadSiteName());
                            subOrgItem.setId(subInfo.getUploadSiteId());
                            subList.add(subOrgItem);
                        }
                    }
                }
                // For example, traces at sites A, B and A give the list A, B. The list replaces
                // the site list's contents and is shown, with isShowNetPop off so that typing does
                // not replace it with a name search until focus or the keyboard turns it back on.
                if (subList.size() > 0) {
                    //去重
                    subList = removeDuplicteDates(subList);
                    subAdapter.setNewData(subList);
                    isShowNetPop = false;
                    rlSelNetPoint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 去重逻辑
     */
    public ArrayList<Organize> removeDuplicteDates(ArrayList<Organize> subList) {
        // Keeps the first entry for each full name, in input order. The TreeSet compares full
        // names only to detect repeats, so two sites with the same name but different ids count as
        // one. For example, [A(id1), B, A(id2)] gives [A(id1), B]. The passed list is cleared, so
        // callers must use the returned list.
        ArrayList<Organize> organizes = new ArrayList<Organize>();
        Set<Organize> set = new TreeSet<Organize>(new Comparator<Organize>() {
            @Override
            public int compare(Organize o1, Organize o2) {
                //按网点名称比较
                return o1.getFullName().compareTo(o2.getFullName());
            }
        });
        for (Organize ele : subList) {
            boolean aa = set.add(ele);
            if (aa) {
                organizes.add(ele);
            }
        }
        set.clear();
        subList.clear();
        return organizes;
    }

    /**
     * Loaded types and their names, kept index-aligned so that picker row i maps to
     * mTypeData.get(i).
     */
    private List<LeaveMessageTypeInfo> mTypeData;
    private List<String> mTypeStr;

    //获取留言类型
    private void getTypeData() {
        // On a non-empty result, mTypeData is replaced and the names are appended to mTypeStr. An
        // entry whose name equals questType supplies messageTypeId, so the theme picker and submit
        // work without the type picker being opened.
        Call ly = ApiFactory.getApiService(UserApi.class).getLYType("shenxingzheApp");
        HttpManager.getInstance().execute(ly, new StoResultCallBack<List<LeaveMessageTypeInfo>>() {
            @Override
            public void success(@Nullable List<LeaveMessageTypeInfo> result) {
                if (result != null && result.size() > 0) {
                    mTypeData.clear();
                    mTypeData.addAll(result);
                    for (LeaveMessageTypeInfo bean : mTypeData) {
                        mTypeStr.add(bean.getMessageTypeName());
                        //根据留言类型默认选中
                        if (TextUtils.equals(questType, bean.getMessageTypeName())) {
                            messageTypeId = bean.getMessageTypeId();
                            wordsThemeAction.setContentTextColor(0xFF333333);
                            wordsThemeAction.setContentText(bean.getMessageTypeName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Themes for the current type, index-aligned with mThemeStr. Both are emptied on a null result
     * or on failure, which makes the theme tap do nothing.
     */
    private List<MsgThemeBean> mThemeData;
    private List<String> mThemeStr;

    //获取留言主题
    private void getMessageTheme() {

        // Fetches the themes for the current messageTypeId with a loading dialog. A non-null
        // result replaces both lists.
        Call msgTheme = ApiFactory.getApiService(UserApi.class).getMsgTheme("shenxingzheApp", messageTypeId, "");
        HttpManager.getInstance().execute(msgTheme, getRequestId(), new StoResultCallBack<List<MsgThemeBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(@Nullable List<MsgThemeBean> result) {
                if (result != null) {
                    mThemeData.clear();
                    mThemeStr.clear();
                    mThemeData.addAll(result);
                    for (MsgThemeBean bean : mThemeData) {
                        mThemeStr.add(bean.getMessageTheme());
                    }
                } else {
                    mThemeData.clear();
                    mThemeStr.clear();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                mThemeData.clear();
                mThemeStr.clear();
                MyToastUtils.showErrorToast("获取留言主题失败");
            }

            @Override
            public void onFailure(int code, String message) {
                mThemeData.clear();
                mThemeStr.clear();
                MyToastUtils.showErrorToast("获取留言主题失败");
            }
        });
    }

    /**
     * Searches sites by the typed name. An empty or null result leaves the previous list entries
     * in place.
     */
    private void searchOrganize(String subName) {
        Call call = ApiFactory.getApiService(UserApi.class).searchBaseOrganize(subName, "", true);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<Organize>>() {
            @Override
            public void success(@Nullable List<Organize> result) {
                if (result != null && !result.isEmpty()) {
                    subAdapter.setNewData(result);
                }
            }
        });
    }

    @Override
    public void onConfirm(TemplateTypeBean.SubTemplatesBean bean) {
        String text = bean.getTemplate();
        etWords.setText(text);
        if (!TextUtils.isEmpty(text) && mOrderInfo != null) {
            replaceContent();
        }
    }

    @Override
    public void onCancel() {

    }
}
