/*
 * Collects parcels for an SMS notice by scanning waybill barcodes, and a phone number where one is
 * needed, then either sends the notice or saves it as a draft. Shared state is the datas map
 * (waybill number to bean) and the keys list (display order), which MyAdapter reads directly; both
 * are seeded from intent extras or a fetched draft. They grow through scanControlNext, the
 * phone-scan callback and the handwrite result. wayNoAndPhoneBean holds the parcel still waiting
 * for a phone, and number feeds each parcel's sequence label through getNumber. Sending runs
 * saveDraftOrSendSms, then optionally checkSendStatus and doNext's server check, then goSendSms,
 * which finishes the activity on success.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.MyToast;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.bean.ScanWaybillAndPhoneBean;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.scan.BaseScanUiActivity;
import cn.jaldavo.sxz.core.ui.sms.Manage.ScanCommonManage;
import cn.jaldavo.sxz.core.ui.sms.adapter.MyAdapter;
import cn.jaldavo.sxz.core.ui.sms.bean.DraftInfoBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendTypeBean;
import cn.jaldavo.sxz.core.ui.sms.dialog.SelectNumberDialog;
import cn.jaldavo.sxz.core.ui.sms.dialog.SelectSmsSendTypeDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.VoiceHelper;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.dialog.SmsSendRemindDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class SendSmsScanActivity extends BaseScanUiActivity {
    /**
     * Request codes for pages opened through Router.route; onActivityResult switches on them to
     * apply each page's returned extras.
     */
    public static final int HANDLE_WRITE_CODE = 235;
    public static final int HANDLE_WRITE_INDEX = 236;
    public static final int HANDLE_WRITE_TEMPLATE = 237;
    private FrameLayout fl_content_scan;
    private View view = null;
    private View mScanArea;
    private APTextureView mScanFrame;
    /**
     * One entry per parcel, keyed by waybill number; keys holds the same numbers in list order,
     * and both collections must be updated together because the adapter reads both.
     */
    private HashMap<String, ScanWaybillAndPhoneBean> datas = new HashMap<>(100);
    private List<String> keys = new ArrayList<>(100);

    private TextView tvNumber;
    private TextView tvSkip;
    TextView tvCode;
    private LinearLayout llNoticeType;
    private RecyclerView rv;
    private FrameLayout tvTab;
    TextView tvNoticeType;
    private TextView tvOpenLight;
    private TextView tvSaveDraft;
    private TextView tvSend;
    private LinearLayout fl;
    /**
     * Flipped on every enLarge call; starting as true makes the first call, from init, take the
     * measured-height branch.
     */
    private boolean isMaxheight = true;
    private boolean isLightOn;
    /**
     * The parcel currently being handled; an empty waybill number on it means no parcel is waiting
     * for a phone scan.
     */
    ScanWaybillAndPhoneBean wayNoAndPhoneBean = new ScanWaybillAndPhoneBean();

    private TitleLayout title;
    /**
     * Numeric send-type code kept as a string; it comes from the intent, the "sms_send_type"
     * preference, a draft or the type dialog, and sending is refused while it is empty.
     */
    String sendType;
    /**
     * Next sequence number to hand out; it starts at 1 and rises by one each time a new waybill
     * key is added.
     */
    private int number = 1;
    private TextView tvScanCount;
    private MyAdapter myAdapter;
    private SelectSmsSendTypeDialog dialog;
    private boolean scanPhone;
    private TextView tvScanType;
    /**
     * Prefix picked in SelectNumberDialog; getNumber joins it to the number with a hyphen.
     */
    String strCode;
    private LinearLayout llMiddle;
    User user = LoginUserManager.getInstance().getUser();
    private SelectNumberDialog numberDialog;

    private LinearLayout llTemplateName;
    private TextView tvTemplateName;
    public String templateCode;
    private String templateAddress;
    private String draftId;
    private boolean draft;
    /**
     * Lookup gate: true lets a scanned waybill start getPhone, waybillScanResult sets it to false
     * before the call, and scanControlNext sets it back to true, so one lookup runs at a time.
     */
    private AtomicBoolean atomicBoolean = new AtomicBoolean(true);
    private int chooseIndex;
    private String sourceFromType;
    private ArrayList<MobileBean> mobileBeans;
    ArrayList<SendSmsReq> reqs = new ArrayList<>();
    private String retainCount;
    private View viewLeft;
    private View viewRight;
    public boolean useCommonTemplateFlag;
    /**
     * Set to 3, 1 or 2 by getWaybillNoType and passed to the template page.
     */
    public int waybillNoType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_sms;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // findView must run first because every later step, including refreshCount inside
        // getDafaultData, touches the views it binds; the adapter is built after getDafaultData so
        // it starts with the intent's parcels.
        super.init(savedInstanceState);
        findView();
        setStatusBarMargin();
        getDafaultData();

        initScanView();
        initRecyclewView();
        enLarge();

        // Runs last so the template page opens over a screen that is already filled in.
        getTemplateDefault();
    }

    private void getTemplateDefault() {
        // A draft supplies its own template, so the picker is only forced open when neither a
        // template code nor a draft id is present; cancelling it with no template finishes the
        // activity in onActivityResult.
        if (!TextUtils.isEmpty(templateCode) || !TextUtils.isEmpty(draftId)) {
            return;
        }

        Router.getInstance().build("/sto/sms/template")
                .paramString("businessAddress", templateAddress)
                .paramInt("waybillNoType", waybillNoType)
                .paramBoolean("selectTemplate", true)
                .paramString("sms_send_source", sourceFromType)
                .route(SendSmsScanActivity.this, HANDLE_WRITE_TEMPLATE, null);
    }

    /**
     * Reads the launch extras; sendType comes from the intent only when a parcel list is passed,
     * otherwise from the saved preference.
     */
    private void getDafaultData() {
        draftId = getIntent().getStringExtra("draftId");
        sourceFromType = getIntent().getStringExtra("sms_send_source");
        mobileBeans = getIntent().getParcelableArrayListExtra("data");
        retainCount = getIntent().getStringExtra("retainCount");
        int payCount = 0;
        // templateAddress ends up as the last non-empty address in the list, and payCount counts
        // the parcels for which equalPdd is true.
        if (mobileBeans != null && mobileBeans.size() > 0) {
            sendType = getIntent().getStringExtra("sendType");
            for (MobileBean mobileBean : mobileBeans) {
                if (!TextUtils.isEmpty(mobileBean.getAddress())) {
                    templateAddress = mobileBean.getAddress();
                }
                // Parcels that still need a phone go to the front: no valid mobile, and none of
                // the two by-waybill exemptions. For example, [A with a valid phone, B without]
                // yields keys [B, A].
                if (!SmsHelper.equalTaoBao(mobileBean.getWaybillTyp())
                        && !mobileBean.isSendSmsByWaybill()
                        && !RegexUtils.isMobileNo(mobileBean.getMobile())) {
                    keys.add(0, mobileBean.getWaybillNo());
                } else {
                    keys.add(mobileBean.getWaybillNo());
                }

                if (SmsHelper.equalPdd(mobileBean.getWaybillTyp())) {
                    payCount = payCount + 1;
                }
                datas.put(mobileBean.getWaybillNo(), new ScanWaybillAndPhoneBean(mobileBean.getWaybillNo(), mobileBean.getMobile(), "", mobileBean.getWaybillTyp()));
            }

            getWaybillNoType(payCount, mobileBeans.size());
        } else {
            sendType = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("sms_send_type", "");
        }
        refreshCount(keys.size());

        // Integer.parseInt is only reached after the isNumber check, so a non-numeric code leaves
        // the default label instead of throwing.
        if (!TextUtils.isEmpty(sendType) && CommonUtils.isNumber(sendType)) {
            tvNoticeType.setText(SmsSendType.getSendTypeName(Integer.parseInt(sendType)));
        }

        if (!TextUtils.isEmpty(draftId)) {
            // Draft contents arrive asynchronously and are added on top of any intent data already
            // loaded.
            getDraftInfo();
        }
    }

    /**
     * Worked values: 0 of 4 counted gives 3, 4 of 4 gives 1, and 1 of 4 gives 2.
     */
    private void getWaybillNoType(int payCount, int listCount) {
        if (payCount == 0) {
            waybillNoType = 3;
        } else if (payCount == listCount) {
            waybillNoType = 1;
        } else {
            waybillNoType = 2;
        }
    }

    private void getDraftInfo() {
        // Loads a saved draft and rebuilds the type, template, parcel list and next sequence
        // number from it, behind a loading dialog.
        Call<HttpResult<DraftInfoBean>> call = ApiFactory.getApiService(SmsNoticeApi.class).getDraftBoxById(draftId);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<DraftInfoBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(DraftInfoBean result) {
                if (result == null) {
                    return;
                }
                sendType = result.getType();
                if (CommonUtils.isNumber(sendType)) {
                    tvNoticeType.setText(SmsSendType.getSendTypeName(Integer.parseInt(sendType)));
                }
                tvTemplateName.setText(CommonUtils.checkIsEmpty(result.getTemplateTitle()));
                templateCode = result.getTemplateCode();
                // Shows the draft's stated package count at once; each parcel added below
                // overwrites it with the real keys size.
                refreshCount(result.getPackageCount());

                int mailNoMax = 0;
                List<DraftInfoBean.BillInfoBean> billInfos = result.getBillInfo();
                if (billInfos != null && result.getBillInfo().size() > 0) {
                    // The common-template flag is only taken from drafts that carry bills, and
                    // only the string "1" turns it on.
                    useCommonTemplateFlag = TextUtils.equals("1", result.getUseCommonTemplateFlag());
                    for (DraftInfoBean.BillInfoBean billInfoBean : result.getBillInfo()) {
                        // Tracks the highest numeric bill No so numbering resumes after it; for
                        // Nos "3", "7" and "x", the "x" is skipped, the maximum is 7 and number
                        // becomes 8.
                        if (CommonUtils.isNumber(billInfoBean.getNo()) && mailNoMax < Integer.parseInt(billInfoBean.getNo())) {
                            mailNoMax = Integer.parseInt(billInfoBean.getNo());
                        }
                        if (!TextUtils.isEmpty(billInfoBean.getAddress())) {
                            templateAddress = billInfoBean.getAddress();
                        }

                        // Each bill is prepended, so the draft's last bill shows at the top of the
                        // list.
                        keys.add(0, billInfoBean.getMailNo());
                        refreshCount(keys.size());
                        // The fourth value is "2" when equalPddOrigin accepts the bill type and
                        // by-mail-no flag, and empty otherwise.
                        datas.put(billInfoBean.getMailNo(), new ScanWaybillAndPhoneBean(billInfoBean.getMailNo(), billInfoBean.getMobile(), billInfoBean.getNo(), SmsHelper.equalPddOrigin(billInfoBean.getBillType(), billInfoBean.getSendSmsByMailNoFlag()) ? "2" : ""));
                        initRecyclewView();
                    }
                }

                // A draft with no numeric Nos leaves the maximum at 0, so numbering restarts at 1.
                number = mailNoMax + 1;
                tvNumber.setText(number + "");
            }
        });
    }

    private void refreshCount(int size) {
        // A size of 0 makes Send and Save Draft unclickable, which is why saveDraftOrSendSms is
        // not reached with an empty list through these buttons.
        tvSend.setClickable(size > 0);
        tvSaveDraft.setClickable(size > 0);
        // The count is wrapped in a font tag so Html.fromHtml renders it in orange inside the
        // label.
        tvScanCount.setText(Html.fromHtml("包裹（已扫" + "<font color='#FF6F00'>" + size + "</font>" + "）"));
        tvSend.setText(String.format("发送（%d）", size));
    }

    private void setStatusBarMargin() {
        // Pushes the title bar below the status bar; the cast requires the title's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        layoutParams.setMargins(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        title.setLayoutParams(layoutParams);
    }

    private void initRecyclewView() {
        // Builds a new adapter over the same datas and keys objects, so later edits to those
        // collections show after notifyDataSetChanged.
        rv.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(datas, keys, this);
        myAdapter.setOnItemClicklistener(new MyAdapter.OnItemClicklistener() {
            @Override
            public void delete() {
                if (scanPhone) {
                    ScanCommonManage.getDefault().activeOcrPlugin(false);
                    openScanPhoneView(false);
                }
                if (ListUtils.isEmpty(keys)) {
                    number = 1;
                    tvNumber.setText(number + "");
                }

                refreshCount(keys.size());
            }
        });
        rv.setAdapter(myAdapter);
    }

    private void findView() {
        fl_content_scan = (FrameLayout) findViewById(R.id.fl_content_scan);
        llTemplateName = (LinearLayout) findViewById(R.id.llTemplateName);
        llMiddle = (LinearLayout) findViewById(R.id.llMiddle);
        fl = (LinearLayout) findViewById(R.id.fl);
        tvOpenLight = (TextView) findViewById(R.id.tvOpenLight);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        llNoticeType = (LinearLayout) findViewById(R.id.llNoticeType);
        title = (TitleLayout) findViewById(R.id.title);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvNoticeType = (TextView) findViewById(R.id.tvNoticeType);
        tvScanCount = (TextView) findViewById(R.id.tvScanCount);
        tvTab = (FrameLayout) findViewById(R.id.tvTab);
        tvTemplateName = (TextView) findViewById(R.id.tvTemplateName);

        tvSaveDraft = (TextView) findViewById(R.id.tvSaveDraft);
        tvScanType = findViewById(R.id.scanType);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSend.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_SEND_EVENT, "");
            // The fast-click guard drops repeated taps; draft=false makes the shared path call the
            // send endpoint.
            if (!ViewClickUtils.isFastClick()) {
                draft = false;
                saveDraftOrSendSms();
            }
        });

        tvSaveDraft.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SAVE_DRAFTS_EVENT, "");
            if (!ViewClickUtils.isFastClick()) {
                // draft=true makes the same path post to the draft box, using the draftId when one
                // was loaded.
                draft = true;
                saveDraftOrSendSms();
            }
        });

        tvTab.setOnClickListener(v -> enLarge());

        tvSkip.setOnClickListener(v -> {
            // Abandons the parcel waiting for a phone: number is stepped back to undo the
            // increment from scanControlNext, the waybill is removed from both collections, and
            // the scanner returns to barcode mode.
            number--;
            tvNumber.setText(number + "");
            String waybillNo = wayNoAndPhoneBean.getWaybillNo();

            if (wayNoAndPhoneBean != null && !TextUtils.isEmpty(waybillNo)) {
                if (keys.contains(waybillNo)) {
                    keys.remove(waybillNo);
                }

                if (datas.containsKey(waybillNo)) {
                    datas.remove(waybillNo);
                }

                refreshCount(keys.size());
                myAdapter.notifyDataSetChanged();
            }
            ScanCommonManage.getDefault().activeOcrPlugin(false);
            openScanPhoneView(false);
        });

        llTemplateName.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_UPDATE_MODULE_EVENT, "");

            // Recomputes waybillNoType from the parcels now on screen; with no parcels the
            // previous value stays.
            ArrayList<ScanWaybillAndPhoneBean> listBean = new ArrayList<>(datas.values());
            if (ListUtils.isNotEmpty(listBean)) {
                int payCount = 0;
                for (ScanWaybillAndPhoneBean scanWaybillAndPhoneBean : listBean) {
                    if (SmsHelper.equalPdd(scanWaybillAndPhoneBean.getWaybillType())) {
                        payCount = payCount + 1;
                    }
                }
                getWaybillNoType(payCount, listBean.size());
            }

            Router.getInstance().build("/sto/sms/template")
                    .paramBoolean("useCommonTemplateFlag", useCommonTemplateFlag)
                    .paramString("businessAddress", templateAddress)
                    .paramBoolean("selectTemplate", true)
                    .route(SendSmsScanActivity.this, HANDLE_WRITE_TEMPLATE, null);
        });
        tvCode.setOnClickListener(v -> {
            if (numberDialog == null) {
                numberDialog = new SelectNumberDialog(this);
            }
            numberDialog.setOnResultListener(new SelectNumberDialog.OnResultListener() {
                @Override
                public void onConfirm(String code, String num) {
                    // A "无" (none) choice becomes empty, so code "A" with num "3" gives strCode
                    // "A3", and two "无" choices give an empty prefix while the label shows "无".
                    if (TextUtils.equals("无", code)) {
                        code = "";
                    }
                    if (TextUtils.equals("无", num)) {
                        num = "";
                    }
                    strCode = code + num;
                    tvCode.setText(!TextUtils.isEmpty(code + num) ? code + num : "无");
                }
            });
            numberDialog.show();
        });
        llNoticeType.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.NOTICE_WAY_EVENT, "");
            if (dialog == null) {
                dialog = new SelectSmsSendTypeDialog(this);
            }
            dialog.setOnResultListener(new SelectSmsSendTypeDialog.OnResultListener() {
                @Override
                public void onConfirm(SmsSendTypeBean bean) {
                    tvNoticeType.setText(CommonUtils.checkIsEmpty(bean.getSendType()));
                    // The dialog's numeric code is stored as a string to match the other sources
                    // of sendType.
                    sendType = bean.getCode() + "";
                }
            });
            dialog.show();
        });
        tvOpenLight.setOnClickListener(view -> {
            // The flash state is tracked only in this flag and flipped on every tap.
            isLightOn = !isLightOn;
            ScanCommonManage.getDefault().turnFlash(isLightOn);
        });

        ImageView mIvRight = title.getRightImageView();
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvRight.setImageResource(R.mipmap.sms_handle_write);
        // Opens manual entry of a waybill and mobile; the result is handled under
        // HANDLE_WRITE_CODE.
        mIvRight.setOnClickListener(v -> Router.getInstance().build("/sto/sms/handle/write").route(SendSmsScanActivity.this, HANDLE_WRITE_CODE, null));
        tvNumber.setOnClickListener(view -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.NUMBER_EVENT, "");
            // Same entry page in number mode; the chosen value comes back under
            // HANDLE_WRITE_INDEX.
            Router.getInstance().build("/sto/sms/handle/write").paramBoolean("writeNumber", true).route(SendSmsScanActivity.this, HANDLE_WRITE_INDEX, null);
        });
    }

    /**
     * Switches the middle area between a compact and a tall height on each call.
     */
    private void enLarge() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMiddle.getLayoutParams();
        int screenHeight = QMUIDisplayHelper.getScreenHeight(AppBaseWrapper.getApplication());
        if (isMaxheight) {
            // Posted so that fl has been measured; the height is the screen minus 286dp minus fl's
            // height, so with a 2000px screen at density 3 and fl at 300px it is 2000-858-300 =
            // 842px.
            fl.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            int h = fl.getMeasuredHeight();
                            layoutParams.height = screenHeight - QMUIDisplayHelper.dpToPx(355 - 69) - h;
                            llMiddle.setLayoutParams(layoutParams);
                        }
                    });
        } else {
            // The tall state leaves only 52dp of the screen uncovered.
            layoutParams.height = screenHeight - QMUIDisplayHelper.dpToPx(52);
            llMiddle.setLayoutParams(layoutParams);
        }
        isMaxheight = !isMaxheight;
    }


    /**
     * Builds a request for each complete parcel and counts incomplete ones in size; a parcel
     * counts as incomplete when it has no valid mobile and none of the three exemptions applies.
     */
    private void saveDraftOrSendSms() {
        HashMap<String, Object> map = new HashMap<>();

        if (datas != null && datas.size() > 0) {
            // reqs is a field reused by the confirm dialog and doNext, so it is cleared to keep
            // repeated taps from piling up entries.
            reqs.clear();
            int size = 0;
            ArrayList<ScanWaybillAndPhoneBean> list = new ArrayList<>(datas.values());
            for (ScanWaybillAndPhoneBean bean : list) {
                if (!RegexUtils.isMobileNo(bean.getPhone()) &&
                        !SmsHelper.equalTaoBao(bean.getWaybillType()) &&
                        !bean.isSendByWaybill() &&
                        !SmsHelper.canSendPdd(bean.getWaybillType(), templateCode, useCommonTemplateFlag)) {
                    size = size + 1;
                    continue;
                }

                SendSmsReq sendSmsReq = new SendSmsReq();
                sendSmsReq.setMailNo(bean.getWaybillNo());
                sendSmsReq.setMobile(bean.getPhone());
                sendSmsReq.setReceiverNumber(bean.getPhone());
                sendSmsReq.setNo(bean.getNo());
                // Every request carries the template address, not an address of its own.
                sendSmsReq.setAddress(CommonUtils.checkIsEmpty(templateAddress));
                reqs.add(sendSmsReq);
            }

            map.put("postmanMobile", user != null ? CommonUtils.checkIsEmpty(user.getMobile()) : "");
            map.put(draft ? "billInfo" : "templateParams", reqs);
            map.put("templateCode", templateCode);
            map.put("sendType", sendType);
            map.put("id", draft ? draftId : "");

            // Checks run in order: send type, then template, then whether every parcel is
            // incomplete.
            if (TextUtils.isEmpty(sendType)) {
                MyToastUtils.showInfoToast("请选择发送类型");
                return;
            }

            if (TextUtils.isEmpty(templateCode)) {
                MyToastUtils.showInfoToast("请选择发送模板");
                return;
            }

            if (size == datas.size()) {
                MyToastUtils.showInfoToast("请补全手机号");
                return;
            }

            // For example, 5 parcels with 0 incomplete go straight to doNext; with 2 incomplete a
            // dialog asks first, and with 5 incomplete the user is told to complete phone numbers.
            if (size == 0) {
                doNext(reqs, draft);
            } else {
                checkSendStatus(reqs, size, true);
            }
        }
    }

    /**
     * Shows one of two prompts: with notAllSend, size is the count of incomplete parcels and
     * confirming goes on to doNext; without it, size is the count already notified today and both
     * buttons lead to goSendSms.
     */
    private void checkSendStatus(List<SendSmsReq> reqs, int size, boolean notAllSend) {
        // Showing a dialog on a finishing activity is skipped, since async callbacks can reach
        // this after the screen closes.
        if (ContextUtil.isFinishing(SendSmsScanActivity.this)) {
            return;
        }

        SmsSendRemindDialog sendRemindDialog = new SmsSendRemindDialog(this);
        // This local only picks the wording, "save to draft box" or "send notice", and hides the
        // sendType field inside this method.
        String sendType = draft ? "保存草稿箱" : "发送通知";
        String format = notAllSend ? "你有%d票运单未补充完整手机号，是否继续" + sendType : "有%d票运单今日已发送过通知，是否继续" + sendType;
        String sizes = String.format(format, size);
        SpannableString spannableString = new SpannableString(sizes);

        // The count digits are coloured orange within the message.
        sendRemindDialog.setContent(CommonUtils.matcherSpannerString(CommonUtils.getColor(R.color.color_FF6f00), spannableString, String.valueOf(size)));
        sendRemindDialog.setLeftContent(notAllSend ? "取消" : draft ? "继续保存" : "继续发送");
        // With an empty list in the already-notified case the right button just reads "忽略"
        // (ignore), because confirming then does nothing.
        sendRemindDialog.setRigthContent(notAllSend || !ListUtils.isEmpty(reqs) ? draft ? "忽略并保存" : "忽略并发送" : "忽略");

        sendRemindDialog.setOnResultListener(new SmsSendRemindDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // Cancel in the already-notified case sends the whole field list with zero
                // ignored; in the incomplete case it only closes.
                if (!notAllSend) {
                    goSendSms(SendSmsScanActivity.this.reqs, 0, draft);
                }
            }

            @Override
            public void onConfirm() {
                if (notAllSend) {
                    doNext(reqs, draft);
                } else if (ListUtils.isNotEmpty(reqs)) {
                    // Confirm in the already-notified case sends only the list the server returned
                    // and reports size as ignored.
                    goSendSms(reqs, size, draft);
                }
            }
        });
        sendRemindDialog.show();
    }

    /**
     * Asks the server which requests may be sent and routes the answer; an empty request list does
     * nothing.
     */
    private void doNext(List<SendSmsReq> sendSmsReqs, boolean draft) {
        if (ListUtils.isEmpty(sendSmsReqs)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("templateParams", reqs);
        Call<HttpResult<List<SendSmsReq>>> call = ApiFactory.getApiService(HomeApi.class).sendCheck(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<SendSmsReq>>() {
            @Override
            public void success(List<SendSmsReq> result) {
                // Worked cases with 5 requests: an empty result prompts with a count of 5, a
                // result of 5 sends all with 0 ignored, and a result of 3 prompts with 2 and can
                // send those 3.
                if (ListUtils.isEmpty(result)) {
                    checkSendStatus(result, sendSmsReqs.size(), false);
                } else {
                    if (result != null && result.size() == sendSmsReqs.size()) {
                        goSendSms(sendSmsReqs, sendSmsReqs.size() - result.size(), draft);
                    } else {
                        checkSendStatus(result, sendSmsReqs.size() - result.size(), false);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // If the check itself fails, all requests are sent anyway with nothing reported as
                // ignored.
                goSendSms(sendSmsReqs, 0, draft);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                goSendSms(sendSmsReqs, 0, draft);
            }
        });
    }

    /**
     * positiveSize is only used for the "ignored" count in the success toast.
     */
    private void goSendSms(List<SendSmsReq> reqs, int positiveSize, boolean draft) {
        if (ListUtils.isEmpty(reqs)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("postmanMobile", user != null ? CommonUtils.checkIsEmpty(user.getMobile()) : "");
        map.put(draft ? "billInfo" : "templateParams", reqs);
        map.put("templateCode", templateCode);
        map.put("sendType", sendType);
        map.put("id", draft ? draftId : "");
        map.put("templateCode", templateCode);
        map.put("sendType", sendType);
        map.put("id", draft ? draftId : "");
        Call<HttpResult<HashMap<String, Object>>> call = ApiFactory.getApiService(SmsNoticeApi.class).sendMessage(ReqBodyWrapper.getReqBody(map));
        // Both calls are built from the same map, but only the one picked by draft is executed.
        Call<HttpResult<HashMap<String, Object>>> callDraft = ApiFactory.getApiService(SmsNoticeApi.class).addOrUpdateDraftBox(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance().execute(draft ? callDraft : call, getRequestId(), new StoResultCallBack<HashMap<String, Object>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(HashMap<String, Object> objects) {
                // For sends, a non-empty "filterMailNoByPdd" list in the reply is subtracted from
                // the sent count; with 5 sent, 2 filtered and 1 ignored the toast reads 3 sent and
                // 1 ignored.
                if (!draft && objects != null && objects.containsKey("filterMailNoByPdd") && objects.get("filterMailNoByPdd") != null && ListUtils.isNotEmpty((List<String>) objects.get("filterMailNoByPdd"))) {
                    List<String> list = (List<String>) objects.get("filterMailNoByPdd");
                    MyToastUtils.showSuccessToast(String.format("成功发送%d票\n已忽略%d票", reqs.size() - list.size(), positiveSize));
                    finish();
                } else {
                    MyToastUtils.showSuccessToast(draft ? "操作成功" : positiveSize > 0 ? String.format("成功发送%d票\n已忽略%d票", reqs.size(), positiveSize) : "发送成功");
                    finish();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Error code "601" opens the recharge prompt instead of the default failure
                // handling.
                if ("601".equals(errCode)) {
                    goRecharge();
                } else {
                    super.onFailure(errCode, errMsg);
                }
            }
        });
    }

    private void goRecharge() {
        // Async failures can land after the screen closes, so no dialog is shown then.
        if (ContextUtil.isFinishing(SendSmsScanActivity.this)) {
            return;
        }

        // Temporary employees only get an acknowledgement; other users get a recharge button that
        // passes the remaining-count extra to the recharge page.
        if (SmsHelper.checkIsTempEmployee()) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "温馨提示", "短信余额不足，请联系主账号充值后再操作!", true, "确定", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        } else {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "温馨提示", "短信余额不足，请充值后操作!"
                    , "取消", null, "去充值", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Router.getInstance().build("/sto/sms/send/recharge")
                                    .paramString("sms_count_remain", retainCount)
                                    .route();
                        }
                    });
        }
    }

    /**
     * Switches the scanner overlay between phone and barcode mode: phone mode shows Skip, speaks a
     * prompt and uses a 125dp scan band at 181dp from the top, while barcode mode uses 150dp at
     * 186dp.
     */
    private void openScanPhoneView(boolean isPhone) {
        openScanCode();
        scanPhone = isPhone;
        // The cast requires fl to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams llscanParams = (RelativeLayout.LayoutParams) fl.getLayoutParams();
        ViewGroup.LayoutParams apLayoutParams = mScanArea.getLayoutParams();
        ViewGroup.LayoutParams viewLeftParams = viewLeft.getLayoutParams();
        ViewGroup.LayoutParams viewRightParams = viewRight.getLayoutParams();
        tvSkip.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        tvScanType.setText(isPhone ? "请扫描手机号" : "请扫描条形码");

        if (!isPhone) {
            viewLeftParams.height = DensityUtil.dp2px(150);
            apLayoutParams.height = DensityUtil.dp2px(150);
            viewRightParams.height = DensityUtil.dp2px(150);
            llscanParams.topMargin = DensityUtil.dp2px(186);
        } else {
            ToolServiceUtils.tts(getApplicationContext(), "请扫描手机号");
            viewLeftParams.height = DensityUtil.dp2px(125);
            apLayoutParams.height = DensityUtil.dp2px(125);
            viewRightParams.height = DensityUtil.dp2px(125);
            llscanParams.topMargin = DensityUtil.dp2px(181);
        }
        mScanArea.setLayoutParams(apLayoutParams);
        viewLeft.setLayoutParams(viewLeftParams);
        viewRight.setLayoutParams(viewRightParams);
        fl.setLayoutParams(llscanParams);
    }

    /**
     * 初始化扫描视图
     */
    private void initScanView() {
        view = View.inflate(getContext(), R.layout.normal_sms_scan_view_layout, null);
        mScanFrame = view.findViewById(R.id.scan_frame);
        mScanArea = view.findViewById(R.id.scan_area);
        viewLeft = view.findViewById(R.id.view_left);
        viewRight = view.findViewById(R.id.view_right);
        // Inserted at index 0 so the overlay sits beneath the other children of the scan
        // container.
        fl_content_scan.addView(view, 0);

        ScanCommonManage.getDefault().initNormalScan(this, mScanFrame, mScanArea, true, new ScanWaybillMobileResult() {
            @Override
            public void waybillScanResult(String waybillNo) {

                if (isScanStop()) {
                    return;
                }

                // A duplicate waybill gets an error toast and the failure sound; both collections
                // are checked.
                if (datas.containsKey(waybillNo)) {
                    MyToastUtils.showErrorToast("该单号已添加");
                    playFailureSound();
                    return;
                }

                if (keys.contains(waybillNo)) {
                    MyToastUtils.showErrorToast("该单号已添加");
                    playFailureSound();
                    return;
                }

                // Codes that the scan rules do not accept as waybills are dropped without
                // feedback.
                if (!ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
                    return;
                }

                // The pending bean is cleared so a phone or No from an earlier parcel cannot carry
                // over to this one.
                wayNoAndPhoneBean.setPhone("");
                wayNoAndPhoneBean.setNo("");
                wayNoAndPhoneBean.setWaybillType("");
                wayNoAndPhoneBean.setWaybillNo(waybillNo);

                // While a lookup is running the gate is closed and the scan is not looked up;
                // scanControlNext opens it again.
                if (atomicBoolean.compareAndSet(true, false)) {
                    getPhone(new ScanDataWrapper(waybillNo, ""), SendSmsScanActivity.this);
                }
            }

            @Override
            public void phoneScanResult(String phone) {
                // A phone scan is stored only while a waybill is pending; the parcel keeps its
                // existing No or takes a new one from getNumber, and number rises only for a new
                // key.
                if (!TextUtils.isEmpty(wayNoAndPhoneBean.getWaybillNo())) {
                    wayNoAndPhoneBean.setPhone(phone);
                    datas.put(wayNoAndPhoneBean.getWaybillNo(), new ScanWaybillAndPhoneBean(wayNoAndPhoneBean.getWaybillNo(), phone, TextUtils.isEmpty(wayNoAndPhoneBean.getNo()) ? getNumber() : wayNoAndPhoneBean.getNo()));
                    if (!keys.contains(wayNoAndPhoneBean.getWaybillNo())) {
                        keys.add(wayNoAndPhoneBean.getWaybillNo());
                        number = number + 1;
                    }
                }

                refreshCount(keys.size());
                playSuccessSound();
                myAdapter.notifyDataSetChanged();
                // OCR is turned off and barcode mode restored after each phone scan.
                ScanCommonManage.getDefault().activeOcrPlugin(false);
                openScanPhoneView(false);
            }

            @Override
            public void scanTypeChange(boolean isPhone) {
                openScanPhoneView(isPhone);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is resumed here and frozen in onPause, so it only runs while the screen is
        // in the foreground.
        ScanCommonManage.getDefault().active();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner and the speech engine when the screen is destroyed.
        ScanCommonManage.getDefault().release();
        TTSController.getInstance(this).destroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ScanCommonManage.getDefault().freeze();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Leaving the template picker without a result while no template is set closes the screen,
        // since nothing can be sent without one.
        if(resultCode != RESULT_OK && requestCode == HANDLE_WRITE_TEMPLATE && data == null && TextUtils.isEmpty(templateCode)){
            finish();
        }

        if (resultCode == RESULT_OK && data != null) {
            // A low-volume warning is shown whenever the system voice check returns 1, before any
            // result is applied.
            if (VoiceHelper.getSystemVoiceSwitch(SendSmsScanActivity.this) == 1) {
                MyToast.warning(AppBaseWrapper.getApplication(), "音量过低，请调整", 1, true).show();
            }
            switch (requestCode) {
                case HANDLE_WRITE_CODE:
                    String waybillNo = data.getStringExtra("waybillNo");
                    String mobiles = data.getStringExtra("mobile");
                    if (!TextUtils.isEmpty(waybillNo) && !TextUtils.isEmpty(mobiles)) {
                        // Three cases: the waybill is the pending one (set its phone and leave
                        // phone mode), it already exists (update its phone), or it is new (add it
                        // with a fresh number).
                        if (wayNoAndPhoneBean != null && TextUtils.equals(waybillNo, wayNoAndPhoneBean.getWaybillNo())) {
                            wayNoAndPhoneBean.setPhone(mobiles);
                            ScanCommonManage.getDefault().activeOcrPlugin(false);
                            openScanPhoneView(false);
                            datas.put(waybillNo, new ScanWaybillAndPhoneBean(wayNoAndPhoneBean.getWaybillNo(), mobiles, TextUtils.isEmpty(wayNoAndPhoneBean.getNo()) ? getNumber() : wayNoAndPhoneBean.getNo()));

                        } else {
                            if (datas.get(waybillNo) != null) {
                                ScanWaybillAndPhoneBean bean = datas.get(waybillNo);
                                bean.setPhone(mobiles);
                                datas.put(waybillNo, bean);
                            } else {
                                datas.put(waybillNo, new ScanWaybillAndPhoneBean(waybillNo, mobiles, getNumber()));
                            }
                        }

                        // New waybills are prepended and advance the numbering; known ones only
                        // get their phone replaced.
                        if (!keys.contains(waybillNo)) {
                            number = number + 1;
                            keys.add(0, waybillNo);
                            refreshCount(keys.size());
                        }

                        refreshCount(keys.size());
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case HANDLE_WRITE_INDEX:
                    int numbers = data.getIntExtra("number", -1);
                    // Values below the current number are rejected, so the -1 default is always
                    // refused; with number at 5, entering 3 is refused and 8 makes the next label
                    // 8.
                    if (numbers < number) {
                        MyToastUtils.showInfoToast("设置的编号必须大于当前的编号");
                        return;
                    }

                    number = numbers;
                    tvNumber.setText(numbers + "");
                    break;
                case HANDLE_WRITE_TEMPLATE:
                    // Stores the chosen template and redraws the list, since the chosen template
                    // changes what applies to each parcel.
                    templateCode = data.getStringExtra("templateCode");
                    templateAddress = data.getStringExtra("templateAddress");
                    String templateName = data.getStringExtra("templateName");
                    useCommonTemplateFlag = data.getBooleanExtra("useCommonTemplateFlag", false);
                    tvTemplateName.setText(CommonUtils.checkIsEmpty(templateName));
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper data) {
        super.scanControlNext(data);
        // Reopens the lookup gate that waybillScanResult closed, so the next scanned waybill can
        // be looked up.
        atomicBoolean.compareAndSet(false, true);
        playSuccessSound();

        // Both beans take the looked-up phone, the expected type and the send-by-waybill flag;
        // getNumber returns the same label for both because number only changes below.
        wayNoAndPhoneBean = new ScanWaybillAndPhoneBean(data.waybillNo, data.magicPhone, getNumber(), data.expType, SmsHelper.sendSmsByWabillNo(data.deliveryGroup));
        datas.put(data.waybillNo, new ScanWaybillAndPhoneBean(data.waybillNo, data.magicPhone, getNumber(), data.expType, SmsHelper.sendSmsByWabillNo(data.deliveryGroup)));
        if (!keys.contains(data.waybillNo)) {
            keys.add(0, data.waybillNo);
            number = number + 1;
        }

        // A parcel needs no phone scan when it has a valid number or any exemption applies, so the
        // pending state is cleared; otherwise OCR is turned on and the scanner switches to phone
        // mode.
        if (RegexUtils.isMobileNo(data.magicPhone) || SmsHelper.equalTaoBao(data.expType) || SmsHelper.sendSmsByWabillNo(data.deliveryGroup) || SmsHelper.canSendPdd(data.expType, templateCode, useCommonTemplateFlag)) {
            wayNoAndPhoneBean.setWaybillNo("");
            wayNoAndPhoneBean.setPhone("");
            wayNoAndPhoneBean.setWaybillType("");
        } else {
            ScanCommonManage.getDefault().activeOcrPlugin(true);
            openScanPhoneView(true);
        }

        // Counts datas rather than keys; the two stay the same size here because both got this
        // waybill.
        refreshCount(datas.size());
        myAdapter.notifyDataSetChanged();

        // A suggested valid number is announced for checking, unless the fast-click check fires,
        // which throttles repeated announcements.
        if (RegexUtils.isMobileNo(data.magicPhone) && !SmsHelper.equalTaoBao(data.expType) && !SmsHelper.sendSmsByWabillNo(data.deliveryGroup)) {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ToolServiceUtils.tts(getApplicationContext(), "系统推荐号码，请注意核实");
        }
    }

    /**
     * Returns the label for the current number without advancing it, and shows number+1 as the
     * next value; with strCode "A3" and number 7 it returns "A3-7" and shows "8".
     */
    private String getNumber() {
        tvNumber.setText((number + 1) + "");
        return TextUtils.isEmpty(strCode) ? number + "" : strCode + "-" + number;
    }

    @Override
    public boolean useSystemTTS() {
        return true;
    }

    @Override
    public void interceptOfflineWaybill(String dataString, String prompt) {

    }
}
