/*
 * Lets a courier choose who signed for one or more deliveries and then submit the sign-in by
 * photo, by plain upload with an optional SMS, or by electronic signing. init reads the launch
 * intent for status, source, sign_status, the delivery list and a preselected signer. When
 * sign_status is 1 it turns each delivery into a pending ScanDataTemp in mBottomList, and the
 * embedded signer fragment reports the chosen signer back through SelectSignPerson. The upload
 * path runs the interceptWaybill pre-check, then insertDB builds ExpressSignIn records into
 * mSignInList, uploadData sends them, and refrshUIAndSkip clears the list, posts refresh events
 * and closes the page. SMS state (isSendSms, templateCode, templateContent and the two address
 * fields) is shared by the switch, showTemplate, the template picker result and doUploadDatas.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import cn.jaldavo.sxz.core.view.dialog.QmuiMessageDialogBuilder;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressSearchBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.RefreshDeliverySpfCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.delivery.ToPayAndCollectUtils;
import cn.jaldavo.sxz.core.ui.scan.ScanHelper;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ScanDataUploadInBatch;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.signLocation.CallBackInterface;
import cn.jaldavo.sxz.core.ui.signLocation.SignPreCheckResult;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.LogStringBufferUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * CallBackInterface lets the signer fragment hand the chosen signer back through SelectSignPerson.
 * CancelAdapt opts this page out of AutoSize screen adaptation.
 */
public class SignPersonActivityLast extends SxzCoreThemeActivity implements CallBackInterface, CancelAdapt {
    public static final String SIGN_PERSON = "sign_person";
    public static final int SIGN_LIST = 1;
    /**
     * Request codes matched in onActivityResult: 60 is the photo-sign result, 70 is the
     * add-proxy-address result, and SELECT_TEMPLATE is the SMS template picker result. They must
     * stay distinct from each other.
     */
    public static final int REQUEST_CODE_SIGNIMG = 60;
    public static final int REQUEST_CODE_ADD_PROXYADDRESS = 70;
    public static final int SELECT_TEMPLATE = 0xe7;

    protected LinearLayout llBottomAdd;
    private ImageView iv_person_back;

    private TextView tvTemplate;
    private LinearLayout llTemplate;
    private TextView tv_edit;
    private LinearLayout llSelectTemplate;
    public CommenFragmentPagerAdapter pagerAdapter;
    public List<String> titleList = new ArrayList<>(3);
    protected ViewPager viewPager;
    //拍照签收、上传
    private TextView mBtnPhoto, mBtnUpload;
    //电子签收
    private TextView electSignAction;
    private BaseQuickAdapter<ProxyAddressSearchBean.ProxyAddressListBean, BaseViewHolder> searchAdapter;
    public Button btnAdd;
    public String fromSource;
    //signPerson
    public RespSignPersonBean mRespSignPersonBean;
    //定位经纬度
    public String latitude = "", longitude = "";
    /**
     * Records built by insertDB for the current submission. The list is cleared and rebuilt on
     * each insertDB call, and saveBusinessLog reads it for its count and extra parameters.
     */
    private ArrayList<ExpressSignIn> mSignInList = new ArrayList<>();
    /**
     * Pending waybills, one per delivery from the intent, filled only when sign_status is 1. The
     * photo, upload and electronic paths all read this list, and refrshUIAndSkip empties it.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    /**
     * mSignStatus stays -1 when the intent carries no sign_status. Only the value 1 shows the
     * bottom action bar and keeps the chosen signer on this page instead of returning it.
     */
    private int mSignStatus = -1, mCurPosition = -1;
    /**
     * Captured once when the activity is constructed and may be null. Most readers fall back to an
     * empty phone number in that case.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    private ArrayList<Delivery> deliveryList = null;
    private List<RespSignPersonBean> mFilterList = new ArrayList<>();
    private boolean isRefresh = false;
    // 短信开关
    private SwitchButton sbSendSms;
    /**
     * Whether an SMS goes out with the upload. init seeds it from the saved preference, the switch
     * toggles it, SelectSignPerson forces it on for sign type "3", and the showTemplate dialog
     * forces it off.
     */
    private boolean isSendSms;
    /**
     * Launch status from the intent. The value "42" hides the template-name row and keeps SMS off
     * at start.
     */
    private String status;
    private TextView tvInfo;
    /**
     * Filled by getRemind from the server tip and read when the banner is tapped. It stays null
     * when no tip arrives, and the tap then does nothing.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;

    /**
     * Read from the intent. saveSpf compares it with "42" and "46" to pick which delivery caches
     * to update.
     */
    public String reqestMD5 = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_person_last;
    }

    /**
     * Must run before handleSms, which attaches a listener to the switch found here. It ends by
     * syncing the switch area with isSendSms, which init has already read, and by drawing the
     * first template text.
     */
    private void initViews() {
        tv_edit = findViewById(R.id.tv_edit);
        iv_person_back = findViewById(R.id.iv_person_back);
        mBtnPhoto = findViewById(R.id.btn_photo);
        mBtnUpload = findViewById(R.id.btn_upload);
        electSignAction = findViewById(R.id.electSignAction);
        tvInfo = findViewById(R.id.title_info);
        // 添加签收人
        btnAdd = (Button) findViewById(R.id.btnAdd);
        llBottomAdd = (LinearLayout) findViewById(R.id.ll_bottom_add);

        // 签收短信
        sbSendSms = findViewById(R.id.sb_sendSms);
        tvTemplate = findViewById(R.id.tvTemplate);
        llTemplate = findViewById(R.id.llTemplate);
        llSelectTemplate = findViewById(R.id.llSelectTemplate);
        findViewById(R.id.llTemplate).setOnClickListener(v -> {
        });
        setSendSmsSwith();
        // mRespSignPersonBean is still null at this point. The fallback name is used, problemSign
        // is false and templateCode is unset, so the default notice text is drawn and no dialog
        // appears.
        showTemplate(false);
    }

    /**
     * True only when a signer is chosen and that signer carries a non-empty SMS template value. In
     * that case showTemplate uses the signer's template instead of the picked one or the default.
     */
    private boolean problemSign() {
        return mRespSignPersonBean != null&&!TextUtils.isEmpty(mRespSignPersonBean.getSmsTemplateValue());
    }

    /**
     * Shows the template block only while SMS is on and hides the template-name row for status
     * "42". It also relabels the upload button to the SMS variant and moves the switch to match
     * isSendSms.
     */
    private void setSendSmsSwith() {
        llTemplate.setVisibility(isSendSms ? View.VISIBLE : View.GONE);
        findViewById(R.id.llTemplateName).setVisibility("42".equals(status) ? View.GONE : View.VISIBLE);
        mBtnUpload.setText(isSendSms ? "签收+短信" : "签收");
        sbSendSms.setChecked(isSendSms);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Records entry into the signer-choice page for the sign statistics helper.
        CNStatistic.signStatisticHelper.addNode("/sto/signer/choose/new", false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // titleList and fragments are passed in while still empty. initTitle and initFragment fill
        // them later, and initFragment calls notifyDataSetChanged so the pager shows the page.
        pagerAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(pagerAdapter);
        status = getIntent().getStringExtra("status");
        fromSource = getIntent().getStringExtra("fromSource");
        // SMS starts on only when the saved preference is on and status is not "42". For example,
        // a preference of true with status "42" gives false.
        isSendSms = SPUtils.getInstance(getContext()).getBoolean("delivery_sign_sms", false) && !"42".equals(status);
        // The start time and tag are forwarded to the photo and electronic flows and used by
        // saveBusinessLog. An empty tag turns business logging off.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        initTitle();
        initViews();
        // Location and the tip banner are requested here, and both complete through callbacks.
        // handleSms attaches the switch listener only after initViews, so the initial setChecked
        // in setSendSmsSwith does not write the preference.
        located();
        getRemind();
        handleSms();
        // The preselected signer is read after initViews, so the first template drawn does not use
        // it. initFragment passes it on to the signer fragment.
        mRespSignPersonBean = (RespSignPersonBean) new BundleWarp(getIntent()).getParcelable("mRespSignPersonBean");

        initFragment();
        mSignStatus = getIntent().getIntExtra("sign_status", -1);

        reqestMD5 = getIntent().getStringExtra("request_params_md5");

        // Only sign_status 1 builds the pending list. Any other value leaves mBottomList empty, so
        // photo sign stops silently and upload and electronic sign stop at their empty-data
        // toasts.
        if (mSignStatus != -1) {
            if (1 == mSignStatus) {
                llBottomAdd.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);

                deliveryList = getIntent().getParcelableArrayListExtra("list_data");
                if (deliveryList != null && deliveryList.size() > 0) {
                    // The photo button shows only for exactly one delivery, because doPhotoSign
                    // opens the camera for the first surviving waybill only.
                    setVisiblePhotoSign();
                    // The op code is fetched once from the sign-in DB engine. It is stamped on
                    // every pending record and reused by saveBusinessLog.
                    opCode = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).getOpCode();
                    for (Delivery delivery : deliveryList) {
                        ScanDataTemp dbSignIn = new ScanDataTemp();
                        dbSignIn.setWaybillNo(delivery.getWaybillNo());
                        dbSignIn.setOpCode(opCode);
                        // Each record gets the server-synced time at the moment this page opens,
                        // not the time of upload.
                        dbSignIn.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                        mBottomList.add(dbSignIn);
                    }
                }
            }
        }
    }

    /**
     * checkNotHandOpen marks a switch change made by SelectSignPerson rather than by the user. The
     * listener then skips saving the preference and redrawing, and clears the flag so the next
     * user toggle is handled normally.
     */
    private void handleSms() {
        sbSendSms.setOnCheckedChangeListener((compoundButton, isSend) -> {
            //勾选短信后，刷新模板展示
            isSendSms = isSend;
            setSendSmsSwith();
            if (!checkNotHandOpen) {
                SPUtils.getInstance(getContext()).put("delivery_sign_sms", isSend);
                showTemplate(false);
            } else {
                checkNotHandOpen = false;
            }
        });
    }

    /**
     * Checks whether the signer name starts with one of three fixed prefixes. The result selects
     * the proxy-signed SMS text in showTemplate and is passed to SmsHelper.sendMsm.
     */
    private boolean personSign() {
        String sName = mRespSignPersonBean != null ? mRespSignPersonBean.getName() : "";
        return !TextUtils.isEmpty(sName) && (sName.startsWith("本人") || sName.startsWith("朋友") || sName.startsWith("家人"));
    }
    private boolean checkNotHandOpen = false;

    /**
     * Address, content and code of the template currently shown. An empty templateCode means the
     * default text is in use.
     */
    private String smsTemplateAdress;

    private String templateContent;
    private String templateCode;
    /**
     * Redraws the template from the stored state with isFirst true. A stored code starting with
     * "sys" therefore falls back to the default text unless the signer carries its own template.
     */
    public void showTemplate(boolean isOperate) {
        showTemplate(isOperate, templateContent, templateCode, smsTemplateAdress, true);
    }

    /**
     * Picks one of three texts. A signer with its own template wins. Otherwise the given value and
     * code are used, but "sys"-prefixed codes are accepted only when isFirst is false. Everything
     * else gets the default text. After that, a blocking dialog may turn SMS off.
     */
    public void showTemplate(boolean isOperate, String value, String code, String smsAdress, boolean isFirst) {
        // The fallback name is used only when no signer is chosen. With a signer whose name is
        // null or empty, sName is that value, and the dialog check below is skipped.
        String sName = mRespSignPersonBean != null ? mRespSignPersonBean.getName() : "地址";

        // These patterns match text inside corner brackets: the first matches exactly two
        // characters, the second matches any run lazily. Both go to matcherSearchKey together with
        // the two colours below.
        String location = "(\\「(.{2})\\」)";
        String location1 = "(\\「(.*?)\\」)";
        String[] searchKeys = {location, location1};
        String phone = mUser != null ? mUser.getMobile() : "";
        if (problemSign()) {
            //问题件签收，有模版展示模版
            templateContent = mRespSignPersonBean.getSmsTemplateValue();
            smsTemplateAdress = smsAdress;
            // The signer name is used as the SMS address only when the template came without its
            // own address. Otherwise it is empty. doUploadDatas passes this field to sendMsm.
            sendTemplateAdress = TextUtils.isEmpty(smsTemplateAdress)?sName:"";
            int[] colors = {Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
            tvTemplate.setText(CommonUtils.matcherSearchKey(colors, SmsHelper.getContent(templateContent, sName, phone, ""), searchKeys));
            templateCode = mRespSignPersonBean.getSmsTemplateCode();
        } else {
            //问题件，没有模版 展示其他，或者就是普通件要给这个数据
            if ((!TextUtils.isEmpty(templateCode) && !TextUtils.isEmpty(value))
                    &&(!templateCode.startsWith("sys") ||  !isFirst )) {
                //构建一个新的，用作替代
                templateContent = value;
                smsTemplateAdress =smsAdress;
                sendTemplateAdress = TextUtils.isEmpty(smsTemplateAdress)?sName:"";
                int[] colors = {Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
                String result2 = SmsHelper.replaceAddress(value, sName);
                tvTemplate.setText(CommonUtils.matcherSearchKey(colors, result2, searchKeys));
                templateCode = code;
            }else{
                // The stored template is cleared so later showTemplate(false) calls stay on the
                // default text. Both address fields take the signer name.
                templateCode = "";
                templateContent = "";
                smsTemplateAdress = sName;
                sendTemplateAdress = sName;
                String content = String.format("您好，您的快递「单号」，已放在「%s」，请及时来取，有疑问请联系%s", sName, mUser != null ? mUser.getMobile() : "");
                String content1 = String.format("亲！您的快递「单号」已由「%s」代签，有疑问请联系%s", sName, mUser != null ? mUser.getMobile() : "");
                // When personSign holds, the proxy-signed wording is used instead of the pickup
                // wording.
                content = personSign() ? content1 : content;
                int[] colors = {Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")};
                tvTemplate.setText(CommonUtils.matcherSearchKey(colors, content, searchKeys));
            }
        }

        // The warning is raised only while SMS is on and the signer either has sign type "4" or a
        // name starting with the self prefix. The label names which of the two cases applied.
        if (!TextUtils.isEmpty(sName) && ((mRespSignPersonBean != null && TextUtils.equals("4", mRespSignPersonBean.getSignType())) || sName.startsWith("本人")) && isSendSms) {
            String subName = sName.startsWith("本人") ? "本人签收类型" : "快递柜/驿站签收类型";
            String toat = String.format(isOperate ? "您的签收人选择的是%s，将不自动发送短信；请修改签收人" : "您的签收人选择的是%s，将不自动发送短信", subName);
            QmuiMessageDialogBuilder builder = new QmuiMessageDialogBuilder(this);
            builder.setMessage(toat);
            int dividerColor = R.color.line_default;
            builder.setActionDivider(1, dividerColor, 0, 0);
            builder.setActionDivider(1, dividerColor, 0, 0);
            // With isOperate the dialog shows two buttons, otherwise one. Every button dismisses
            // it, unchecks the switch, saves false as the preference and sets isSendSms to false.
            builder.addAction(0, isOperate ? "去修改" : "好的", 2, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    sbSendSms.setChecked(false);
                    SPUtils.getInstance(getContext()).put("delivery_sign_sms", false);
                    isSendSms = false;
                }
            });
            if (isOperate) {
                builder.addAction(0, "不修改", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        sbSendSms.setChecked(false);
                        SPUtils.getInstance(getContext()).put("delivery_sign_sms", false);
                        isSendSms = false;
                    }
                });
            }

            QMUIDialog dialog = builder.create();
            // The text view is read after create(). When it exists, the plain message is replaced
            // by one with subName highlighted.
            QMUISpanTouchFixTextView showMessageTv = builder.getTextView();
            if (showMessageTv != null) {
                if (!TextUtils.isEmpty(sName)) {
                    CharSequence charSequence = CommonUtils.matcherSpannerString(Color.parseColor("#FF6800"), new SpannableString(toat), subName);
                    showMessageTv.setText(charSequence);
                }
            }
            // The dialog cannot be cancelled, so the user must press a button, and every button
            // turns SMS off.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Fetches the tip for this page's key. When it is open and carries tips, the banner shows the
     * text with the server's colours and size, falling back to "#666666" text on "#ffc53d". A
     * closed or null response hides the banner.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "qsxzqsr", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean r) {
                if (r != null && r.isOpen()) {
                    RemindBean.TipsBean tipsBean = r.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tipsBean.getValue());
                        // An unparseable colour string throws here. The catch keeps the page
                        // running, and the text already set stays visible with whatever styling
                        // was applied before the failure.
                        try {
                            String color = "#666666";
                            if (!TextUtils.isEmpty(tipsBean.getColor())) {
                                color = tipsBean.getColor();
                            }
                            String strColorExeption = CommonUtils.checkIsEmpty(color);
                            tvInfo.setTextColor(Color.parseColor(strColorExeption));
                            String bgColor = "#ffc53d";
                            if (!TextUtils.isEmpty(tipsBean.getBgColor())) {
                                bgColor = tipsBean.getBgColor();
                            }
                            tvInfo.setBackgroundColor(Color.parseColor(bgColor));
                            // The text size is applied only when positive. Zero or less keeps the
                            // layout's size.
                            if (tipsBean.getSize() > 0) {
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsBean.getSize());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event != null && event.requestCode == EventConstant.REFRESH_SING_DATA) {
            finish();
        }
    }

    private void setVisiblePhotoSign() {
        if (deliveryList.size() == 1) {
            mBtnPhoto.setVisibility(View.VISIBLE);
        } else {
            mBtnPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a chosen signer and a pending list. interceptBill pre-checks the waybills, then the
     * photo activity opens for the first waybill that passed, and its result comes back as
     * REQUEST_CODE_SIGNIMG.
     */
    private void doPhotoSign() {
        if (checkChooseSignPerson()) {
            return;
        }
        if (mBottomList == null || mBottomList.isEmpty()) {
            return;
        }
        ToPayAndCollectUtils.newInstance(SignPersonActivityLast.this).interceptBill(mBottomList, mRespSignPersonBean.getSignType(), true, new SignPreCheckResult() {
            @Override
            public void finish(ArrayList<ScanDataTemp> scanDataTemps) {
                // An empty result means no waybill passed the pre-check, so no photo screen opens.
                if (ListUtils.isEmpty(scanDataTemps)) {
                    return;
                }
                String waybillNO = scanDataTemps.get(0).getWaybillNo();
                String sName = mRespSignPersonBean.getName();
                Intent intent = new Intent(SignPersonActivityLast.this, ScanTakePhotoActivity.class);
                //拍照签收拓展字段
                intent.putExtra("SIGN_PERSON_START_TIME_KEY", originalStartTime);
                // The tag is suffixed with the photo sign type so business logs can tell this flow
                // apart from others.
                intent.putExtra("SIGN_PERSON_TAG_KEY", signPersonTag + "_" + SignPersonTypeEnum.PHOTO_SIGN_PERSON.name());

                intent.putExtra("Waybill_key", waybillNO);
                intent.putExtra("sign_name_key", sName);
                intent.putExtra("sign_address_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                intent.putExtra("sign_businessCode_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                intent.putExtra("sign_signtype_key", CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));
                intent.putExtra("is_take_photo_sign_key", true);

                intent.putExtra("OpCode", "795");
                startActivityForResult(intent, REQUEST_CODE_SIGNIMG);
            }
        });
    }

    /**
     * Starts a one-shot location after the coarse-location permission is granted. insertDB later
     * reads the fix through getLocationDetail, and a fix that has not arrived by then leaves the
     * fields unchanged.
     */
    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(SignPersonActivityLast.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns true to mean "stop", and callers return at once when it does. A missing signer shows
     * a warning toast.
     */
    private boolean checkChooseSignPerson() {
        if (checkIsDeliveryList()) {
            return true;
        }
        if (mRespSignPersonBean == null) {
            MyToastUtils.showWarnToast("请选择签收人");
            return true;
        }
        return false;
    }

    private boolean checkIsDeliveryList() {
        return false;
    }

    /**
     * Builds one ExpressSignIn per waybill that passed the pre-check, carrying the signer name,
     * image URL, "longitude,latitude", signer extension fields and intercept time, then starts the
     * upload. The emptiness test checks the full pending list.
     */
    private void insertDB(ArrayList<ScanDataTemp> bottomList) {
        if (mBottomList == null || mBottomList.isEmpty()) {
            MyToastUtils.showWarnToast("没有上传的数据");
            return;
        }
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        //拓展信息，新增默认值
        String strSignInType = "", businessAddress = "", businessCode = "";
        if (mRespSignPersonBean != null) {
            strSignInType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
        }
        // Clearing first keeps a repeated submission from resending records built on an earlier
        // tap.
        mSignInList.clear();
        for (ScanDataTemp scanDataTemp : bottomList) {
            // The intercept success time is passed as its decimal string when present, and as null
            // otherwise.
            ExpressSignIn dbSignIn = ScanDataInsertHelper.getExpressSignIn(getApplicationContext(),
                    scanDataTemp.getWaybillNo(),
                    scanDataTemp.getScanTime(), CommonUtils.checkIsEmpty(mRespSignPersonBean.getName()),
                    CommonUtils.checkIsEmpty(scanDataTemp.getImgUrl()), "", longitude + "," + latitude, false, strSignInType, businessCode, businessAddress, scanDataTemp.getInterceptSuccessTime() != null ? String.valueOf(scanDataTemp.getInterceptSuccessTime()) : null);
            mSignInList.add(dbSignIn);
        }
        uploadData();
    }

    /**
     * Shows a loading dialog, then picks an uploader. More than 300 records with PdaUtils bit 47
     * set use the batch uploader: 301 records with the bit set go there, while 300 use the common
     * one. finish, noNet and noData dismiss the dialog, and finish also closes the page.
     */
    private void uploadData() {
        if (mSignInList == null || mSignInList.isEmpty()) return;
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        commonLoadingDialog.show();

        if (mSignInList.size() > 300 && PdaUtils.isNewBitTrue(47)) {
            //大数据量走UploadInBatch组件
            ScanDataUploadInBatch manager = new ScanDataUploadInBatch(getApplicationContext(), mUser, DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), mSignInList);
            manager.uploadAsync(new UploadCallBack() {
                @Override
                public void finish() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                    refrshUIAndSkip();
                }

                @Override
                public void success(int failNum, int errorNum) {
                    // errorNum counts records the uploader reports as failed. Zero shows success,
                    // anything else shows that count.
                    if (errorNum == 0) {
                        MyToastUtils.showSuccessToast("上传成功");
                    } else {
                        MyToastUtils.showWarnToast("有" + errorNum + "条记录上传失败");
                    }
                    CNStatistic.track("795", "scan_sign_person", failNum - errorNum, null);
                }

                @Override
                public void success(List waybillList, List errorList) {
                    Log.e("", "~~~~");
                }

                @Override
                public void failed(String message) {
                    MyToastUtils.showErrorToast(message);

                }

                @Override
                public void failed(String code, String message) {
                    MyToastUtils.showErrorToast(message);

                }

                @Override
                public void noNet() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }

                @Override
                public void noData() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }

            });
        } else {
            CommonScanDataUpload commonScanDataUpload = new CommonScanDataUpload(getApplicationContext(), mUser, DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), mSignInList);
            commonScanDataUpload.uploadAsync(new UploadCallBack() {
                @Override
                public void finish() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                    refrshUIAndSkip();
                }

                @Override
                public void success(int failNum, int errorNum) {
                    if (errorNum == 0) {
                        MyToastUtils.showSuccessToast("上传成功");
                    } else {
                        MyToastUtils.showWarnToast("有" + errorNum + "条记录上传失败");
                    }
                    // Only the common path writes a business log: status 1 with the size of
                    // mSignInList on success, status 0 with the message on failure.
                    saveBusinessLog(mSignInList.size(), 1, "");
                    CNStatistic.track("795", "scan_sign_person", failNum - errorNum, null);
                }

                @Override
                public void success(List waybillList, List errList) {
                    //在灰度内才记录缓存
                    String mInterCeptCapitalStr = SPUtils.getInstance(getContext()).getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                    if (!TextUtils.isEmpty(mInterCeptCapitalStr)) {
                        InterceptConfigDTO interceptConfigDTO = JSON.parseObject(mInterCeptCapitalStr, InterceptConfigDTO.class);
                        List<String> grayLevelList = interceptConfigDTO.getGrayLevelList();
                        User user = LoginUserManager.getInstance().getUser();
                        if (user != null) {
                            if (grayLevelList != null && grayLevelList.size() > 0) {
                                if (grayLevelList.contains(user.getCompanyCode())) {
                                    saveSpf(waybillList, errList);
                                }
                            }
                        }
                    }
                    saveBusinessLog(mSignInList.size(), 1, "");
                }


                @Override
                public void failed(String message) {
                    saveBusinessLog(mSignInList.size(), 0, message);
                    MyToastUtils.showErrorToast(message);

                }

                @Override
                public void failed(String code, String message) {
                    // On the coded failure the log message becomes "code:message", for example the
                    // code and text joined by a colon.
                    saveBusinessLog(mSignInList.size(), 0, code + ":" + message);
                    MyToastUtils.showErrorToast(message);

                }

                @Override
                public void noNet() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }

                @Override
                public void noData() {
                    if (commonLoadingDialog != null) {
                        commonLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Keeps uploaded records whose waybill does not appear in errList, then writes them to the
     * caches chosen by reqestMD5. For example, uploads [A, B, C] with error [B] keep [A, C].
     */
    private void saveSpf(List waybillList, List errList) {
        List list = new ArrayList();
        if (errList != null && errList.size() > 0) {
            for (int i = 0; i < waybillList.size(); i++) {
                boolean isHasErr = false;
                Object o1 = waybillList.get(i);
                // A record of a type other than the three handled keeps the waybill "". It then
                // matches, and is dropped, only when an error entry is not ErrorUploadData,
                // because that entry's number also stays "".
                String waybillNO = "";
                if (o1 instanceof ExpressSignIn) {
                    ExpressSignIn expressSignIn = (ExpressSignIn) o1;
                    waybillNO = expressSignIn.getWaybillNo();
                } else if (o1 instanceof ExpressDispatch) {
                    ExpressDispatch expressDispatch = (ExpressDispatch) o1;
                    waybillNO = expressDispatch.getWaybillNo();
                } else if (o1 instanceof ExpressIssue) {
                    ExpressIssue expressIssue = (ExpressIssue) o1;
                    waybillNO = expressIssue.getWaybillNo();
                }
                for (int j = 0; j < errList.size(); j++) {
                    String errNo = "";
                    Object o = errList.get(j);
                    if (o instanceof ErrorUploadData) {
                        ErrorUploadData errorUploadData = (ErrorUploadData) o;
                        errNo = errorUploadData.waybillNo;
                    }
                    if (waybillNO.equals(errNo)) {
                        isHasErr = true;
                    }
                }
                if (!isHasErr) {
                    list.add(waybillList.get(i));
                }
            }
        } else {
            // With no errors the whole uploaded list is cached as is.
            list = waybillList;
        }
        // Only "42" and "46" write caches, each syncing its own list key and updating the
        // received-list key. Any other value writes nothing.
        if ("42".equals(reqestMD5)) {
            RefreshDeliverySpfCache.syncRefSpfCache(getContext(), list, "issue_list_default_key");
            RefreshDeliverySpfCache.updateDeliveryRefSpfCache(getContext(), list, "recived_list_default_key");
        } else if ("46".equals(reqestMD5)) {
            RefreshDeliverySpfCache.syncRefSpfCache(getContext(), list, "delivery_list_default_key");
            RefreshDeliverySpfCache.updateDeliveryRefSpfCache(getContext(), list, "recived_list_default_key");
        }
    }

    /**
     * Shared exit after a successful sign. It empties the pending list, returns RESULT_OK, posts
     * the delivery refresh over EventBus and the tool service, and closes. Both upload finish and
     * photo success call it.
     */
    private void refrshUIAndSkip() {
        if (mBottomList != null) {
            mBottomList.clear();
        }
        setResult(RESULT_OK, new Intent());
        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DELIVERY_FRAGMENT));
        ToolServiceUtils.postEvent("Event_UpdateCurrentDeliveryList", "{\"success\":true}");
        finish();
    }

    /**
     * Validates the signer and the data, guards against double taps, runs the intercept pre-check,
     * and then both starts the upload and sends the SMS for the waybills that passed.
     */
    private void doUploadDatas() {
        if (checkChooseSignPerson()) {
            return;
        }
        if (mBottomList == null || mBottomList.isEmpty()) {
            MyToastUtils.showWarnToast("没有上传的数据");
        } else {
            // The fast-click guard sits after the validation, so the warning toasts still show on
            // rapid taps.
            if (ViewClickUtils.isFastClick())
                return;
            ToPayAndCollectUtils.newInstance(SignPersonActivityLast.this).interceptWaybill(mBottomList, mRespSignPersonBean.getSignType(), new SignPreCheckResult() {
                @Override
                public void finish(ArrayList<ScanDataTemp> scanDataTemps) {
                    insertDB(scanDataTemps);

                    List<SendSmsReq> sendSmsReqs = new ArrayList<>();
                    for (ScanDataTemp scanDataTemp : scanDataTemps) {
                        SendSmsReq sendSmsReq = new SendSmsReq();
                        sendSmsReq.setMailNo(scanDataTemp.getWaybillNo());
                        sendSmsReq.setReceiverNumber(scanDataTemp.getWaybillNo());
                        String sName = mRespSignPersonBean != null ? mRespSignPersonBean.getName() : "";
                        sendSmsReq.setAddress(sName);
                        sendSmsReqs.add(sendSmsReq);
                    }
                    // SMS sending does not wait for the upload callbacks. It runs right after
                    // insertDB returns, using the stored templateCode and sendTemplateAdress.
                    if (isSendSms) {
                        String phone = mUser != null ? mUser.getMobile() : "";
                        SmsHelper.sendMsm(scanDataTemps, templateCode, sendTemplateAdress, phone, personSign());
                    }
                    //签收点击
                    Map<String, String> captureParams = new HashMap<>(8);
                    captureParams.put("delivery_sign", "1");
                    captureParams.put("delivery_sms", "1");
                    StatisticUtils.clickStatistic("delivery_list_sign_sms", captureParams);
                }
            });
        }
    }

    /**
     * Address handed to sendMsm. showTemplate sets it, either to the signer name or to empty when
     * the template brought its own address.
     */
    private String sendTemplateAdress;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SIGNIMG:
                // The page closes only when the photo screen reports success through
                // sign_photo_success_key. Otherwise the user stays here.
                boolean photoSign = data.getBooleanExtra("sign_photo_success_key", false);
                if (photoSign) {
                    refrshUIAndSkip();
                }
                break;
            case REQUEST_CODE_ADD_PROXYADDRESS://添加驿站
                refreshProxyList();
                break;
            case SELECT_TEMPLATE:
                String templateValue = data.getStringExtra("templateValue");
                // templateCode is stored before showTemplate runs, so its middle branch sees the
                // new code. With isFirst false, even a "sys"-prefixed code is accepted.
                templateCode = data.getStringExtra("templateCode");
                smsTemplateAdress = data.getStringExtra("templateAddress");
                String companyAddress =  data.getStringExtra("ownAddress");
                String templateName = data.getStringExtra("templateName");
                // ownAddress, not templateAddress, becomes smsTemplateAdress inside showTemplate
                // and decides whether sendTemplateAdress gets the signer name.
                showTemplate(false, templateValue, templateCode, companyAddress, false);
                break;
            default:
                break;
        }
    }

    //刷新下接货界面
    private void refreshProxyList() {
        ((CollectionPointFragmentNew) fragments.get(1)).refresh(true);
    }

    @Override
    public void onBackPressed() {
        // When isRefresh is set, listeners are told to reload signer data before closing.
        // Otherwise the default back handling runs.
        if (isRefresh) {
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_SIGN_PERSON_DATA, null));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        // One title, matching the single fragment added in initFragment.
        titleList.add("签收人");
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_person_back.setOnClickListener(onClickListener);
        tv_edit.setOnClickListener(onClickListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (mSignStatus != -1) {
                        if (1 == mSignStatus) {
                            llBottomAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    btnAdd.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.VISIBLE);
                } else {
                    if (!((CollectionPointFragmentNew) fragments.get(1)).canUp) {
                        llBottomAdd.setVisibility(View.GONE);
                        btnAdd.setVisibility(View.VISIBLE);
                    }
                    tv_edit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mBtnPhoto.setOnClickListener(onClickListener);
        mBtnUpload.setOnClickListener(onClickListener);
        electSignAction.setOnClickListener(onClickListener);
        btnAdd.setOnClickListener(onClickListener);
        tvInfo.setOnClickListener(onClickListener);
    }

    private List<Fragment> fragments = new ArrayList<>(3);

    /**
     * Must run after mRespSignPersonBean is read so the fragment receives the preselected signer.
     * notifyDataSetChanged makes the pager show it.
     */
    private void initFragment() {
        SignPersonFragmentLast signPerson = SignPersonFragmentLast.newInstance(mRespSignPersonBean);
        fragments.add(signPerson);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The tag comes from the intent, and opCode is set only when sign_status 1 builds the list.
     * Both are otherwise empty, and an empty tag skips business logging.
     */
    String signPersonTag = "", opCode = "";

    Long originalStartTime = 0L;
    /**
     * Set when the upload button is tapped. saveBusinessLog measures the upload cost from it.
     */
    private Long uploadStartTime = 0L;

    /**
     * One listener handles edit, back, photo, upload, electronic sign and the tip banner,
     * dispatching on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_edit) { //编辑
                //统计点
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.EDIT_EVENT, "");
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                Intent editIntent = new Intent(SignPersonActivityLast.this, EditSignPersonActivityLast.class);
                startActivity(editIntent);
            } else if (id == R.id.iv_person_back) { //返回
                finish();
            } else if (id == R.id.btn_photo) {//跳转拍照
                // The camera permission is requested first, and doPhotoSign runs only once it is
                // granted.
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        doPhotoSign();
                    }
                }, "请开启相机权限!", Manifest.permission.CAMERA);
            } else if (id == R.id.btn_upload) {//上传
                uploadStartTime = System.currentTimeMillis();
                doUploadDatas();
            } else if (id == R.id.electSignAction) {//电子签收
                // Electronic sign needs a signer and between 1 and 200 pending waybills. For
                // example, 201 shows the limit warning and nothing is sent.
                if (mRespSignPersonBean == null) {
                    MyToastUtils.showWarnToast("请选择签收人");
                    return;
                }
                if (mBottomList == null || mBottomList.isEmpty()) {
                    MyToastUtils.showWarnToast("无签收数据");
                } else if (mBottomList.size() > 200) {
                    MyToastUtils.showWarnToast("电子签收,最多同时签收200单");
                } else {
                    if (checkChooseSignPerson()) {
                        return;
                    }
                    if (ViewClickUtils.isFastClick())
                        return;
                    ToPayAndCollectUtils.newInstance(SignPersonActivityLast.this).interceptWaybill(mBottomList, mRespSignPersonBean.getSignType(), new SignPreCheckResult() {
                        @Override
                        public void finish(ArrayList<ScanDataTemp> scanDataTemps) {
                            // The signer's fields are copied onto each waybill that passed the
                            // pre-check, because the digital sign route receives only this list
                            // and not the signer bean.
                            for (ScanDataTemp scanDataTemp : scanDataTemps) {
                                //电子签收拓展字段
                                scanDataTemp.setRecieverSignoff(mRespSignPersonBean.getName());
                                scanDataTemp.setBusinessAddress(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                                scanDataTemp.setBusinessCode(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                                scanDataTemp.setSignInType(CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));
                            }
                            // The tag is suffixed with the voice sign type for this flow.
                            Router.getInstance().build("/sto/scan/digital_sign")
                                    .paramParcelableArrayList("data", scanDataTemps)
                                    .paramLong("SIGN_PERSON_START_TIME_KEY", originalStartTime)
                                    .paramString("SIGN_PERSON_TAG_KEY", signPersonTag + "_" + SignPersonTypeEnum.VOICE_SIGN_PERSON.name())
                                    .route();
                        }
                    });
                }

            } else if (id == R.id.title_info) {
                // A tapped banner with a non-empty action either routes to that path directly
                // (actionType "0") or opens it as loadUrl in the web page route (actionType "2").
                // Other types do nothing.
                if (actionDataBean == null) return;
                String actionType = actionDataBean.getActionType();
                if (!TextUtils.isEmpty(actionDataBean.getAction())) {
                    if (TextUtils.equals("0", actionType)) {
                        Router.getInstance().build(actionDataBean.getAction()).route();
                    } else if (TextUtils.equals("2", actionType)) {
                        Router.getInstance().build("/sto/statistics/site_finance")
                                .paramString("loadUrl", actionDataBean.getAction())
                                .route();
                    }
                }
            }
        }
    };

    @Override
    public void SelectSignPerson(RespSignPersonBean bean) {
        if (bean != null) {
            mRespSignPersonBean = bean;
            bean.setOnDoor(ScanHelper.judgeSignType(bean));
            bean.setSignType(CommonUtils.checkIsEmpty(bean.getSignType()));
            if (mSignStatus != -1 && 1 == mSignStatus) {
                // Sign type "3" turns SMS on. checkNotHandOpen is raised before setChecked, so the
                // switch listener neither saves the preference nor redraws, and showTemplate below
                // does the redraw.
                if (TextUtils.equals("3", mRespSignPersonBean.getSignType()) && !isSendSms) {
                    isSendSms = true;
                    checkNotHandOpen = true;
                    sbSendSms.setChecked(true);
                }
                showTemplate(false);
            } else {
                Intent intent = new Intent();
                intent.putExtra("RespSignPersonBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the image upload pool to update its local data before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }

    /**
     * The status parameter shadows the status field; uploadData passes 1 for success and 0 for
     * failure. For example, a start of 1000, an upload tap at 5000 and an end at 8000 give a cost
     * of 3000 and a trail time of 7000.
     */
    public void saveBusinessLog(Integer successSize, Integer status, String errMsg) {
        try {
            // Nothing is logged without a tag. Any exception is swallowed so logging cannot break
            // the upload callbacks.
            if (!TextUtils.isEmpty(signPersonTag)) {
                Long startTime = originalStartTime;
                Long endTime = System.currentTimeMillis();
                Long cost = endTime - uploadStartTime;
                Map<String, String> extParams = LogStringBufferUtil.getInstance().composeBizExtParams(mSignInList, errMsg);
                BusinessLogUploadDTO logUploadDTO = new BusinessLogUploadDTO();
                logUploadDTO.setTag(signPersonTag);
                logUploadDTO.setActionType("BIZ_HTTPS");
                logUploadDTO.setEmpCode(mUser.getCode());
                logUploadDTO.setOpCode(opCode);
                logUploadDTO.setUploadNumber(successSize);
                logUploadDTO.setCost(cost);
                logUploadDTO.setStartTime(startTime);
                logUploadDTO.setEndTime(endTime);
                logUploadDTO.setStatus(status);
                logUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
                logUploadDTO.setSystemType("Android");
                logUploadDTO.setExtParams(JSON.toJSONString(extParams));
                logUploadDTO.setTrailUseTime(endTime - startTime);

                BusinessLogUtils.saveBizLog(logUploadDTO);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
