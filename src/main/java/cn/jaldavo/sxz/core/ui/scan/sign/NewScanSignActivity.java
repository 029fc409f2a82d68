/*
 * Runs the sign-off screen for scanned waybills. Waybills come from the intent, from the sign scan
 * screen's results, or from leftover temp records, and they land in the inherited datas map and
 * keys list. The chosen sign-off person, mRespSignPersonBean, is cached locally and checked
 * against a sensitive-word service. That person decides the SMS template shown in tvTemplate and
 * may switch SMS sending on. The electronic-sign path stamps the person onto every item and routes
 * to the digital sign screen. The upload path confirms, then queryDatasLocalDB builds
 * ExpressSignIn records in 100-item chunks on a pool; once all chunks are collected,
 * executoryServiceCallback writes them to the local db, clears the temp records and starts batch
 * upload tasks.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import cn.jaldavo.sxz.core.view.dialog.QmuiMessageDialogBuilder;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.NewScanCommonActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.ui.sms.SmsHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CallLogManage;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.core.view.dialog.SignRemindUseDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Extends NewScanCommonActivity, whose datas map (waybill number to ScanDataTemp), keys,
 * sbScanPhone switch, isSendSms flag and temp db engine are read and changed throughout this
 * class.
 */
public class NewScanSignActivity extends NewScanCommonActivity {


    private LinearLayout llSign;//签收人
    private RecyclerView mScanRcv;//运单list
    private TextView mTvSmsSend;
    public TextView mTvUpload;
    private TextView electSignAction;
    private TextView tvTemplate;
    private BaseQuickAdapter mAdapter;

    /**
     * Both start empty and are overwritten only when the location util reports a non-empty
     * latitude, so with no fix the coordinate string built later is just ",".
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * The code below refers to super.mBottomAdapter explicitly whenever it refreshes the bottom
     * list.
     */
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    // 签收人
    public RespSignPersonBean mRespSignPersonBean = null;

    /**
     * Read once when the activity object is built; queryDatasLocalDB and executoryServiceCallback
     * fetch the user again from LoginUserManager instead of using this field.
     */
    private User mUser = LoginUserManager.getInstance().getUser();

    /**
     * Filled from the per-user cache by getLocalSignPersonBeans, and replaced only when that
     * cached list is non-empty.
     */
    private List<RespSignPersonBean> mSignPersonList = new ArrayList<RespSignPersonBean>();
    /**
     * Only cleared in the shown code, each time a new sign-off person is applied.
     */
    private List<RespSignPersonBean> mFilterList = new ArrayList<>();

    public static final String SIGN_PERSON_BEAN_KEY = "RespSignPersonBean";
    /**
     * Request codes for the Router results that onActivityResult tells apart: signer picker and
     * sign scan screen.
     */
    private static final int REQUEST_SIGN_PERSON_CODE = 43;
    private static final int REQUEST_SIGN_SCAN_CODE = 101;
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null && perms.size() > 0) {
            for (String st : perms) {
                if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, st)) {
                    if (PdaUtils.isBitTrue(29)) {
                        MyToastUtils.showInfoToast("总部政策要求，不开启定位无法使用，请开启定位");
                        finish();
                    }
                }
            }
        }
    }

    /**
     * One listener serves every tappable view and branches on the view id; setListener attaches it
     * to llSign, mTvSmsSend, mTvUpload and electSignAction.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            //选择签收人
            if (id == R.id.llSign) {

                // The tracking event is sent before the fast-click check, so taps that the
                // debounce drops are still tracked.
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.CHANGE_SIGN_PERSON_EVENT, "");

                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                doChooseSignPerson();

            } else if (id == R.id.scanAction) {
                doScanCode();
            } else if (id == R.id.tvSmsSend) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_NOTICE_EVENT, "");
                doSmsNotify();

            } else if (id == R.id.tvUpload) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.UPLOAD_SMS_EVENT, "");
                doUploadData();
            } else if (id == R.id.electSignAction) {
                doElectVoiceSign();
            }
        }
    };

    /**
     * Filled by doElectVoiceSign with the items the filter returns, keyed by waybill number, so a
     * repeated attempt overwrites entries for the same waybill.
     */
    Map<String, ScanDataTemp> godAndFreightCollect = new HashMap<>();

    /**
     * Guards run in order: there must be scanned data, no more than 200 keys, and a non-empty
     * trimmed signer name. filterDatas from the parent then calls back onFilterResult with flagged
     * items, which need a confirm dialog first, or onNext when there is nothing to confirm. Both
     * paths stamp the signer onto every item in datas and route a fresh copy to the digital sign
     * screen. For example, 201 keys stop here with a warning.
     */
    private void doElectVoiceSign() {

        if (!hasScanData()) {
            MyToastUtils.showInfoToast("无签收数据");
            return;
        }

        if (keys.size() > 200) {
            MyToastUtils.showWarnToast("电子签收,最多同时签收200单");
            return;
        }
        // Captured once and made final so both callbacks stamp the same name, even if the shown
        // text changes while the dialog is open.
        final String signName = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(signName)) {
            MyToastUtils.showWarnToast("请选择签收人");
            return;
        }
        filterDatas(new ArrayList<ScanDataTemp>(datas.values()), new CheckScanResultActivity.OnFilterResultListener() {
            @Override
            public void onFilterResult(List<ScanDataTemp> godAndFreightResultBeans) {
                for (ScanDataTemp data : godAndFreightResultBeans){
                    godAndFreightCollect.put(data.getWaybillNo(),data);
                }

                SignConfirmDialog signConfirmDialog = new SignConfirmDialog(getContext(), godAndFreightResultBeans);
                signConfirmDialog.setConfirmText("确定");
                signConfirmDialog.show();
                signConfirmDialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                    @Override
                    public void onConfirm() {
                        // new ArrayList copies references, so the setters below change the objects
                        // held in datas, and the list routed afterwards carries the stamped
                        // values.
                        ArrayList<ScanDataTemp> list = new ArrayList<>(datas.values());
                        for (ScanDataTemp data : list){
                            data.setRecieverSignoff(signName);
                            // Business fields are copied only when the shown name still equals the
                            // chosen person's name. This path runs nulls through checkIsEmpty,
                            // while onNext passes the raw getter values.
                            if (mRespSignPersonBean != null && TextUtils.equals(signName, mRespSignPersonBean.getName())) {
                                data.setSignInType(CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));
                                data.setBusinessCode(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                                data.setBusinessAddress(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                            }
                        }


                        Router.getInstance().build("/sto/scan/digital_sign")
                                .paramParcelableArrayList("data", new ArrayList<ScanDataTemp>(datas.values()))
                                .paramBoolean("is_come_scan_sign", true)
                                .route();
                    }
                    @Override
                    public void onCancel() {}
                });
            }

            @Override
            public void onNext() {
                ArrayList<ScanDataTemp> list = new ArrayList<>(datas.values());
                for (ScanDataTemp data : list){
                    if (mRespSignPersonBean != null && TextUtils.equals(signName, mRespSignPersonBean.getName())) {
                        data.setSignInType(mRespSignPersonBean.getSignInType());
                        data.setBusinessCode(mRespSignPersonBean.getBusinessCode());
                        data.setBusinessAddress(mRespSignPersonBean.getBusinessAddress());
                    }
                    data.setRecieverSignoff(signName);
                }
                Router.getInstance().build("/sto/scan/digital_sign")
                        .paramParcelableArrayList("data", new ArrayList<ScanDataTemp>(datas.values()))
                        .paramBoolean("is_come_scan_sign", true)
                        .route();
            }
        });
    }

    /**
     * Order matters: the stat is counted first, then empty data stops the flow, then
     * beforeInsertDb validates the signer, and only then is the confirm step reached.
     */
    private void doUploadData() {
        StatisticUtils.clickStatistic("btn_x_upload");
        //上传数据
        if (!hasScanData()) {
            MyToastUtils.showInfoToast("无上传数据");
            return;
        }
        if (beforeInsertDb()) {
            confirmUploadDatas();
        }
    }


    /**
     * Both callbacks run uploadDatas, then clearData, then refresh the list, so the screen is
     * emptied right after the upload call returns. Cancelling the dialog leaves the data in place.
     */
    private void confirmUploadDatas() {
        filterDatas(new ArrayList<ScanDataTemp>(datas.values()), new CheckScanResultActivity.OnFilterResultListener() {
            @Override
            public void onFilterResult(List<ScanDataTemp> godAndFreightResultBeans) {
                SignConfirmDialog signConfirmDialog = new SignConfirmDialog(getContext(), godAndFreightResultBeans);
                signConfirmDialog.show();
                signConfirmDialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                    @Override
                    public void onConfirm() {
                        uploadDatas();
                        clearData();
                        notifyAdapterDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }

            @Override
            public void onNext() {
                uploadDatas();
                clearData();
                notifyAdapterDataSetChanged();
            }
        });

    }

    /**
     * Reports only successful records, for example 120 total and 3 errors gives 117.
     */
    @Override
    protected void uploadSuccess(int totalSize, int errorSize) {
        super.uploadSuccess(totalSize, errorSize);
        CNStatistic.track(getOpCode(), "scan_sign", totalSize - errorSize, null);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * A signer refresh event goes to checkSignPersonUpdate. REFRESH_SING_DATA deletes this op
     * code's temp records and empties the screen.
     */
    @Override
    public void eventMain(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.requestCode == EventConstant.REFRESH_SIGN_PERSON_DATA) {
                checkSignPersonUpdate((RespSignPersonBean) messageEvent.data);
            } else if (messageEvent.requestCode == EventConstant.REFRESH_SING_DATA) {
                String onCode = getOpCode();
                getTempDbEngine().delete(onCode);
                clearData();
                notifyAdapterDataSetChanged();
            }
        }
    }

    /**
     * Order of steps: intent extras, flags and stats, view binding, one-shot location, restore of
     * the cached signer with a type-2 sensitive-word check, then the waybill load. An explicit
     * list or a single waybillNo replaces the temp records. Otherwise leftover records are loaded,
     * and if there are none and no cached signer, the signer picker opens behind a location
     * permission request.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Defaults to 0 when the extra is absent; the value is forwarded to the signer picker and
        // to every BatchUploadAsyncTask.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");

        // Marks photo uploads for OSS and starts the trail timer before any data is loaded.
        isOssPhotoUpload = true;
        trailStartTime = System.currentTimeMillis();
        CNStatistic.signStatisticHelper.addNode("/sto/new/scan/sign", true);

        StatisticUtils.clickStatistic("open_new_sign_scan");
        setOpCode(getOpCode());

        initViews();

        located();
        // The weight column header is reused to label the photo column.
        mTvWeight.setText("照片");
        getLocalSignPersonBeans();
        mRespSignPersonBean = ScanLocalCache.getInstance().jsonToObject(SIGN_PERSON_BEAN_KEY, RespSignPersonBean.class);
        if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getName())) {
            // On a pass, doNext(2) shows the name and applies the bean through setSignPerson. On a
            // hit, the text is cleared and the cached bean is removed.
            checkSensitive(2, mRespSignPersonBean.getName());
        }
        boolean isDeal = false;
        ArrayList<ScanDataTemp> scanDatas = getIntent().getParcelableArrayListExtra("upload_record_data");
        String waybillNo = getIntent().getStringExtra("waybillNo");

        // A lone waybill number becomes a one-item list whose ScanDataTemp has only the number
        // set.
        if(!TextUtils.isEmpty(waybillNo) && scanDatas == null){
            scanDatas = new ArrayList<>();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(waybillNo);
            scanDatas.add(scanDataTemp);
        }

        if (scanDatas != null && scanDatas.size() > 0) {
            // 先清楚之前的数据
            getTempDbEngine().delete(getOpCode());
            // existDb and checkBizOperate run on the incoming list only after this op code's temp
            // records are gone, so old and new waybills do not mix.
            existDb(scanDatas);
            checkBizOperate(scanDatas, null);
        } else {
            // A true result suppresses the automatic signer picker below, even when no signer is
            // cached.
            isDeal = loadNoHandlerData();
            if (mRespSignPersonBean == null && !isDeal) {
                StatisticUtils.clickStatistic("btn_x_choose_signer");

                checkAndReqPermission(new cn.jaldavo.android.base.PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> perms) {
                        String route = "/sto/signer/choose/new";
                        // The isNewSignPerson flag in StoMmkv switches the picker to the "last"
                        // route; the same choice is repeated in doChooseSignPerson and in the
                        // change-sign dialog.
                        boolean isNewSignPerson = StoMmkv.getInstance().getBoolean("isNewSignPerson");
                        if (isNewSignPerson) {
                            route = "/sto/signer/choose/last";
                        }
                        Router.getInstance().build(route)
                                .paramLong("SIGN_PERSON_START_TIME_KEY", originalStartTime)
                                .paramString("SIGN_PERSON_TAG_KEY", signPersonTag)
                                .route(NewScanSignActivity.this, REQUEST_SIGN_PERSON_CODE, null);
                    }
                }, "请开启定位权限!", Manifest.permission.ACCESS_FINE_LOCATION);

            }
        }
        // Offline exception config is loaded after the waybill load, then call-log phone data is
        // handed to CallLogManage.
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
        CallLogManage.dealUpLoadPhoneAndWill();
    }

    private void showGruideDialog(){
        // Shows the reminder only while the "new_scan_sign_gruide_2" preference is false (false
        // when absent) and ableSendSms holds.
        if (!SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("new_scan_sign_gruide_2", false) && ableSendSms()) {
            SignRemindUseDialog dialog = new SignRemindUseDialog(this);
            dialog.show();
        }
    }

    private void located() {
        LocationUtil.getInstance().startOnceLocation();
    }

    /**
     * Must run before setListener uses llSign, mTvSmsSend, mTvUpload and electSignAction.
     * mEtSignName is bound to a TextView whose text is set by doNext, checkSensitive,
     * checkSignPersonUpdate and refreshUIAndUpdateLocalCache.
     */
    private void initViews() {
        mEtSignName = (TextView) findViewById(R.id.tvSigner);
        mTvNumber = (TextView) findViewById(R.id.tvNumber);
        mTvCode = (TextView) findViewById(R.id.tvCode);
        mTvWeight = (TextView) findViewById(R.id.tvWeight);
        mTvOperate = (TextView) findViewById(R.id.tvOperate);
        mLlRcvTop = (LinearLayout) findViewById(R.id.ll_rcv_top);
        llSign = (LinearLayout) findViewById(R.id.llSign);
        llSign.setVisibility(View.VISIBLE);
        mScanRcv = (RecyclerView) findViewById(R.id.scan_rcv);
        mTvSmsSend = (TextView) findViewById(R.id.tvSmsSend);
        mTvUpload = (TextView) findViewById(R.id.tvUpload);
        electSignAction = (TextView) findViewById(R.id.electSignAction);
        electSignAction.setVisibility(View.VISIBLE);
        tvTemplate = (TextView) findViewById(R.id.tvTemplate);
    }


    @Override
    public void setListener() {
        super.setListener();
        llSign.setOnClickListener(onClickListener);
        mTvSmsSend.setOnClickListener(onClickListener);
        mTvUpload.setOnClickListener(onClickListener);
        electSignAction.setOnClickListener(onClickListener);
        sbScanPhone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.SMS_SWITCH_EVENT, "" + isChecked);
                // refreshUIAndUpdateLocalCache raises checkNotHandOpen before calling
                // setChecked(true). When the flag is set, it is cleared and the choice is not
                // written to "scan_sign_sms", so only other toggles persist.
                if (checkNotHandOpen) {
                    checkNotHandOpen = false;
                } else {
                    SPUtils.getInstance(getContext()).put("scan_sign_sms", isChecked);
                }

                WeakHashMap<String, String> map = new WeakHashMap<>();
                map.put("value", isChecked ? "1" : "0");
                StatisticUtils.customStatistic("btn_x_scan_sign_sms_switch", map);

                // isSendSms follows the switch before the upload label and the template preview
                // are refreshed.
                isSendSms = isChecked;
                refreshTvUpload();
                if (!checkNotHandOpen)
                    showTemplate(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any failure, a null map or a missing "sensitiveWord" key is treated as a pass and goes to
     * doNext(type). Only the value "0" rejects the name: the text is cleared, the template is
     * refreshed, and for type 2 the cached bean is dropped.
     */
    private void checkSensitive(final int type, String smsWord) {
        Call call = ApiFactory.getApiService(HomeApi.class).checkSensitive(smsWord);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<Map<String, String>>() {
            @Override
            public void success(Map<String, String> value) {
                if (value == null || !value.containsKey("sensitiveWord")) {
                    doNext(type);
                    return;
                }
                if (TextUtils.equals("0", value.get("sensitiveWord"))) {
                    MyToastUtils.showWarnToast("签收人名包含敏感字，请修改");
                    mEtSignName.setText("");
                    showTemplate(false);
                    if (type == 2) {
                        ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);
                    }
                } else {
                    doNext(type);
                }
            }

            @Override
            public void onFailure(int errCode, String resultMsg) {
                doNext(type);
            }

            @Override
            public void onFailure(String errCode, String resultMsg) {
                doNext(type);
            }
        });
    }

    /**
     * Type 1 clears the shown name, the person and the cached bean. Type 2 shows the current
     * bean's name, or "" when it is null, and applies it. Both refresh the template without the
     * change-sign dialog.
     */
    private void doNext(int type) {
        if (type == 1) {
            mEtSignName.setText("");
            setSignPerson(null);
            ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);
        } else if (type == 2) {
            mEtSignName.setText(checkIsEmpty(mRespSignPersonBean != null ? mRespSignPersonBean.getName() : ""));
            setSignPerson(mRespSignPersonBean);
        }
        showTemplate(false);
    }

    /**
     * Only RESULT_OK results are handled. A picked signer is applied without a sensitive-word
     * check. Scan results are loaded with isCheck false, so no COD, freight-collect or last-status
     * checks run. A picked template is shown with needReFill false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SIGN_PERSON_CODE:
                    RespSignPersonBean signPersonBean = data.getParcelableExtra(SIGN_PERSON_BEAN_KEY);
                    refreshUIAndUpdateLocalCache(signPersonBean);
                    break;
                case REQUEST_SIGN_SCAN_CODE:
                    ArrayList<ScanDataTemp> results = data.getParcelableArrayListExtra("scan_result_data");
                    loadOrCheck(results, false);
                    break;
                case SELECT_TEMPLATE:
                    //选择模板
                    String templateContent = data.getStringExtra("templateValue");
                    // Stored before showTemplate, and the same value is passed as the code
                    // argument. Because needReFill is false, a code starting with "sys" is still
                    // accepted by the explicit-template branch.
                    templateCode = data.getStringExtra("templateCode");
                    data.getStringExtra("templateAddress");
                    String ownAddress = data.getStringExtra("ownAddress");
                    data.getStringExtra("templateName");
                    showTemplate(false, templateContent, templateCode, ownAddress, false);
                    break;

            }
        }
    }




    /**
     * 当传入的签收人和当前签收人不一致时，不做处理
     */
    private void checkSignPersonUpdate(RespSignPersonBean personBean) {
        // Reloads the cached signer list first. Both beans need non-empty ids, and they must
        // match. A matching id with an empty name clears the person, the cache and the shown name;
        // otherwise the new bean replaces the current one.
        getLocalSignPersonBeans();
        if (mRespSignPersonBean == null || TextUtils.isEmpty(mRespSignPersonBean.getId())) {
            return;
        }
        if (personBean == null || TextUtils.isEmpty(personBean.getId())) {
            return;
        }
        if (!TextUtils.equals(mRespSignPersonBean.getId(), personBean.getId())) {
            return;
        }

        if (TextUtils.isEmpty(personBean.getName())) {
            ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);
            mRespSignPersonBean = null;
            mEtSignName.setText("");
            showTemplate(false);
        } else {
            refreshUIAndUpdateLocalCache(personBean);
        }
    }

    /**
     * Written by queryDatasLocalDB when a person is set and read by its worker tasks; getScanData
     * uses same-named locals instead.
     */
    private String signType = "";
    private String businessCode = "";
    private String businessAddress = "";

    /**
     * Passes the current bean to the picker so it can preselect it. Unlike the picker opened from
     * init, no start time or tag is sent.
     */
    private void doChooseSignPerson() {
        StatisticUtils.clickStatistic("btn_x_choose_signer");

        String route = "/sto/signer/choose/new";
        boolean isNewSignPerson = StoMmkv.getInstance().getBoolean("isNewSignPerson");
        if (isNewSignPerson) {
            route = "/sto/signer/choose/last";
        }
        Router.getInstance().build(route)
                .paramParcelable("mRespSignPersonBean", mRespSignPersonBean)
                .route(NewScanSignActivity.this, REQUEST_SIGN_PERSON_CODE, null);
    }

    /**
     * Chain of steps: permission grant, then speed-scan activation, then the sign scan screen
     * titled with the engine's description plus "扫描". Results return under REQUEST_SIGN_SCAN_CODE.
     */
    private void doScanCode() {
        StatisticUtils.clickStatistic("btn_x_scan");
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> grantedPermissions) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/sign_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramBoolean("is_take_photo_load_oss",true)
                                .route(getContext(), REQUEST_SIGN_SCAN_CODE, null);
                    }
                });
            }

        });
    }




    /**
     * Checks datas rather than keys, then hands a copy of the items to QueryPhoneByWayBillUtils;
     * no SMS is sent from here.
     */
    private void doSmsNotify() {

        StatisticUtils.clickStatistic("btn_x_sms_notify");
        if (datas == null || datas.isEmpty()) {
            MyToastUtils.showWarnToast("无签收数据");
            return;
        }

        QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), new ArrayList<ScanDataTemp>(datas.values()));

    }

    /**
     * Set by showTemplate: empty when a template address is supplied, otherwise the signer name.
     * It is the address argument given to SmsHelper.sendMsm.
     */
    private String sendTemplateAdress;

    /**
     * Dropped on a fast repeat click, and sends only when the switch is on and ableSendSms holds.
     */
    private void sendSms(List<ScanDataTemp> scanDatas) {

        if (ViewClickUtils.isFastClick()) {
            return;
        }
        if (isSendSms) {
            if (ableSendSms()) {
                StatisticUtils.clickStatistic("scan_send_count");
                SmsHelper.sendMsm(scanDatas, templateCode, sendTemplateAdress, mUser.getMobile(), personSign());
            }
        }

    }

    /**
     * Both overrides resolve the ExpressSignInDbEngine through DbEngineUtils, so the op code and
     * the engine always come from the same engine type.
     */
    @Override
    protected String getOpCode() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
    }

    /**
     * Emptiness is judged by keys, so a null or empty keys list counts as no data even if datas
     * holds entries.
     */
    @Override
    protected boolean hasScanData() {
        return keys != null && !keys.isEmpty();
    }

    /**
     * Clears the screen and refreshes the parent's bottom list once records are stored.
     */
    @Override
    protected void afterInsertDb() {
        clearData();
        super.mBottomAdapter.notifyDataSetChanged();
    }


    @Override
    protected boolean beforeInsertDb() {
        // Trimmed first, so a name of only spaces, for example "  ", counts as empty and blocks
        // the upload.
        String signer = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(signer)) {
            MyToastUtils.showInfoToast("签收人不能为空");
            return false;
        }

        if (TextUtils.isEmpty(signer) && mRespSignPersonBean == null) {
            MyToastUtils.showWarnToast("请选择签收人");
            return false;
        }

        return true;
    }


    // UI显示
    private TextView mTvOperate = null;
    private TextView mEtSignName = null;
    private TextView mTvNumber = null;
    private TextView mTvCode = null;
    private TextView mTvWeight = null;//照片
    private LinearLayout mLlRcvTop = null;


    /**
     * TypeToken supplies the generic List type that Gson needs. With no user nothing loads, and a
     * null user id reads the cache under the key "".
     */
    private void getLocalSignPersonBeans() {
        Type type = new TypeToken<List<RespSignPersonBean>>() {
        }.getType();
        if (mUser == null) {
            return;
        }
        String userId = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
        List<RespSignPersonBean> list = ScanLocalCache.getInstance().getList(userId, "SignPersonData", type);
        if (list != null && list.size() > 0) {
            mSignPersonList.clear();
            mSignPersonList.addAll(list);
        }
    }

    private boolean checkNotHandOpen;

    /**
     * 开启短信发送，如果当前签收类型需要发短信提示
     */
    private void refreshUIAndUpdateLocalCache(RespSignPersonBean signPersonBean) {
        mRespSignPersonBean = signPersonBean;
        if (mRespSignPersonBean == null) {
            return;
        }
        setSignPerson(mRespSignPersonBean);

        //缓存签收人
        ScanLocalCache.getInstance().beanToJsonString(SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(mRespSignPersonBean));


        mEtSignName.setText(mRespSignPersonBean.getName());

        if (TextUtils.equals("3", mRespSignPersonBean.getSignType())) {
            if (!isSendSms) {
                isSendSms = true;
                checkNotHandOpen = true;
                sbScanPhone.setChecked(true);
            }
        }
        showTemplate(false);

        mFilterList.clear();
    }

    private String templateCode;
    private String smsTemplateAdress;
    private String templateContent;

    /**
     * Re-renders with the stored template content, code and address and needReFill true, so a
     * stored "sys" code is passed over for the default text.
     */
    public void showTemplate(boolean isChangeSign) {
        showTemplate(isChangeSign, templateContent, templateCode, smsTemplateAdress, true);
    }

    /**
     * True only when a person is chosen and that person carries a non-empty SMS template value;
     * this makes the person's template win in showTemplate.
     */
    private boolean problemSign() {
        if (mRespSignPersonBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(mRespSignPersonBean.getSmsTemplateValue())) {
            return false;
        }
        return true;
    }

    /**
     * 显示短信通知的内容，占位符用签收人替换
     */
    public void showTemplate(boolean isChangeSign, String content, String code, String templateAdress, boolean needReFill) {
        String signName = checkIsEmpty(mEtSignName.getText().toString());
        String smsMessage = "";
        // pattern1 matches a 「」 pair holding exactly two characters, and pattern2 matches any 「」
        // pair lazily. They are passed in the same order as the two colours.
        String pattern1 = "(\\「(.{2})\\」)";
        String pattern2 = "(\\「(.*?)\\」)";
        String mobile = "";
        if (mUser != null) {
            mobile = mUser.getMobile();
        }
        if (problemSign()) {
            templateContent = mRespSignPersonBean.getSmsTemplateValue();
            smsTemplateAdress = templateAdress;
            // Worked example: with templateAdress "" and signer "家人", sendTemplateAdress becomes
            // "家人"; with any non-empty templateAdress it becomes "".
            sendTemplateAdress = !TextUtils.isEmpty(smsTemplateAdress) ? "" : signName;
            smsMessage = SmsHelper.getContent(templateContent, signName, mobile, "");
            tvTemplate.setText(CommonUtils.matcherSearchKey(new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")}, smsMessage, new String[]{pattern1, pattern2}));
            templateCode = mRespSignPersonBean.getSmsTemplateCode();
        } else if (!TextUtils.isEmpty(templateCode) && !TextUtils.isEmpty(content) && !(templateCode.startsWith("sys") && needReFill)) {
            smsTemplateAdress = !TextUtils.isEmpty(templateAdress) ? templateAdress : signName;
            templateContent = content;
            sendTemplateAdress = !TextUtils.isEmpty(templateAdress) ? "" : signName;
            smsMessage = SmsHelper.replaceAddress(content, signName);
            tvTemplate.setText(CommonUtils.matcherSearchKey(new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")}, smsMessage, new String[]{pattern1, pattern2}));
            templateCode = code;
        } else {
            // The default branch resets templateCode to "", so later sends carry no template code.
            templateContent = "";
            sendTemplateAdress = signName;
            smsTemplateAdress = signName;
            templateCode = "";
            smsMessage = String.format("您好，您的快递「单号」，已放在「%s」，请及时来取，有疑问请联系%s", signName, mUser != null ? mUser.getMobile() : "");
            String alternativeMessages = String.format("亲！您的快递「单号」已由「%s」代签，有疑问请联系%s", signName, mUser != null ? mUser.getMobile() : "");
            // For example, a signer "朋友代收" starts with "朋友", so personSign picks the proxy-signed
            // wording.
            smsMessage = personSign() ? alternativeMessages : smsMessage;
            tvTemplate.setText(CommonUtils.matcherSearchKey(new int[]{Color.parseColor("#0E254D"), Color.parseColor("#FF6F00")}, smsMessage, new String[]{pattern1, pattern2}));
        }
        // The prompt needs a non-empty name and either the "本人" prefix or sign type "4". The "本人"
        // prefix decides the label even when the type is also "4".
        if (!TextUtils.isEmpty(signName) && ((mRespSignPersonBean != null && TextUtils.equals("4", mRespSignPersonBean.getSignType())) || signName.startsWith("本人"))) {
            if (isSendSms) {
                String signType = "";
                if (signName.startsWith("本人")) {
                    signType = "本人签收类型";
                } else {
                    signType = "快递柜/驿站签收类型";
                }
                // With isChangeSign the message adds a request to change the signer.
                String msg = String.format(isChangeSign ? "您的签收人选择的是%s，将不自动发送短信；请修改签收人" : "您的签收人选择的是%s，将不自动发送短信", signType);

                QmuiMessageDialogBuilder builder = new QmuiMessageDialogBuilder(NewScanSignActivity.this);
                builder.setMessage(msg);
                builder.setActionDivider(1, R.color.line_default, 0, 0);
                builder.setActionDivider(1, R.color.line_default, 0, 0);
                // The main action always turns the switch off, stores false under "scan_sign_sms"
                // and refreshes the upload label. With isChangeSign it also reopens the signer
                // picker without start time or tag.
                builder.addAction(0, isChangeSign ? "去修改" : "好的", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        sbScanPhone.setChecked(false);
                        SPUtils.getInstance(getContext()).put("scan_sign_sms", false);
                        isSendSms = false;
                        refreshTvUpload();
                        if (isChangeSign) {
                            String route = "/sto/signer/choose/new";
                            boolean isNewSignPerson = StoMmkv.getInstance().getBoolean("isNewSignPerson");
                            if (isNewSignPerson) {
                                route = "/sto/signer/choose/last";
                            }
                            Router.getInstance().build(route).route(NewScanSignActivity.this, REQUEST_SIGN_PERSON_CODE, null);
                        }
                    }
                });
                // The second action exists only in change-sign mode and turns SMS off without
                // reopening the picker.
                if (isChangeSign) {
                    builder.addAction(0, "不修改", 0, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            sbScanPhone.setChecked(false);
                            SPUtils.getInstance(getContext()).put("scan_sign_sms", false);
                            isSendSms = false;
                            refreshTvUpload();
                        }
                    });
                }

                QMUIDialog qmuiDialog = builder.create();
                QMUISpanTouchFixTextView tv = builder.getTextView();
                if (tv != null && !TextUtils.isEmpty(signName)) {
                    // Replaces the plain message with one where the sign-type label is highlighted
                    // in orange.
                    tv.setText(CommonUtils.matcherSpannerString(Color.parseColor("#FF6800"), new SpannableString(msg), signType));
                }
                // Not cancelable, so the user must choose an action and SMS cannot stay on
                // silently.
                qmuiDialog.setCancelable(false);
                qmuiDialog.show();
            }
        }
    }


    /**
     * 校验是否代签
     */
    private boolean personSign() {

        // The prefixes "本人", "朋友" and "家人" count as proxy signing; an empty name never does.
        String signName = checkIsEmpty(mEtSignName.getText().toString());
        if (TextUtils.isEmpty(signName)) {
            return false;
        }
        if (signName.startsWith("本人") || signName.startsWith("朋友") || signName.startsWith("家人")) {
            return true;
        }
        return false;
    }


    /**
     * Each item is stored in datas by waybill number, so a repeated number replaces the earlier
     * entry. With isCheck true, COD and freight-collect checks run on the new items, then a
     * last-status query runs for each one against the parent's bottom adapter.
     */
    private void loadOrCheck(ArrayList<ScanDataTemp> scanDatas, boolean isCheck) {
        if (scanDatas != null && !scanDatas.isEmpty()) {
            for (ScanDataTemp data : scanDatas) {
                datas.put(data.getWaybillNo(), data);
                keys.add(data.getWaybillNo());
            }
            notifyAdapterDataSetChanged();
            if (isCheck) {
                checkCOD(scanDatas);
                checkFreightCollect(scanDatas);
                for (ScanDataTemp data : scanDatas) {
                    queryLastStatus(getOpCode(), data, super.mBottomAdapter);
                }
            }
        }

    }

    /**
     * The parent's entry point always runs the checks.
     */
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> scanDatas) {
        loadOrCheck(scanDatas, true);
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }


    /**
     * Refreshes the coordinates, then calls sendSms on the whole list before building any record.
     * A scan time of 0 is replaced by the synced server time, and the intercept time is passed as
     * a string or null.
     */
    @Override
    protected List getScanData() {

        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }


        List<ExpressSignIn> signInList = new ArrayList<>();
        String signType = "";
        String businessCode = "";
        String businessAddress = "";
        if (mRespSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());
        }


        List<ScanDataTemp> list = new ArrayList<>(datas.values());
        if (!list.isEmpty()) {
            sendSms(list);
            for (ScanDataTemp scanData : list) {
                signInList.add(ScanDataInsertHelper.getExpressSignIn(getContext(), scanData.getWaybillNo(),
                        scanData.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanData.getScanTime(), checkIsEmpty(mEtSignName.getText().toString()),
                        checkIsEmpty(scanData.getImgUrl()), "", longitude + "," + latitude,false,signType,businessCode,businessAddress, scanData.getInterceptSuccessTime() != null ? String.valueOf(scanData.getInterceptSuccessTime()) : null));
            }
        }
        return signInList;
    }

    /**
     * Set when queryDatasLocalDB starts and passed to every batch task and result callback as the
     * upload start time.
     */
    Long uploadStartTime;
    private CommonLoadingDialog loadingDialog;

    @Override
    public void queryDatasLocalDB(boolean isOffLine) {

        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        uploadStartTime = System.currentTimeMillis();
        if (mRespSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());
        }

        final String opFlag = Utils.getNetStatus();

        final User user = LoginUserManager.getInstance().getUser();

        if (user == null)
            return;

        if (datas != null && datas.size() > 0) {
            int totalSize = 0;
            ArrayList<ScanDataTemp> arrayList = new ArrayList<>(datas.values());
            // 截掉图片地址的前59个字符，出错的一条保持不变
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    // The copied list shares its element objects with datas, so the shortened URL
                    // replaces the one held in datas. A null URL or one shorter than 59 characters
                    // throws here and is kept unchanged; the later items are still trimmed.
                    arrayList.get(i).setImgUrl(arrayList.get(i).getImgUrl().substring(59));
                } catch (Exception e) {
                }
            }
            // The loading dialog stays open until executoryServiceCallback or the result handler
            // dismisses it.
            loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
            loadingDialog.show();

            List<ExpressSignIn> toArriveList = new CopyOnWriteArrayList<>();
            //创建固定大小的线程池 ，参数  最大的线程数
            ExecutorService fixedThreadPool = Executors.newFixedThreadPool(10);
            if (ListUtils.isEmpty(arrayList)) {
                return;
            }
            // Captured per chunk as finalTotalSize, the count that executoryServiceCallback waits
            // for.
            totalSize = arrayList.size();

            List<List<ScanDataTemp>> mLists = ListUtil.splitList(arrayList, 100);
            for (int index = 0; index < mLists.size(); index++) {
                final List<ScanDataTemp> list = new CopyOnWriteArrayList<>();
                list.addAll(mLists.get(index));
                final int finalTotalSize = totalSize;
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ExpressSignIn> entityList = new ArrayList<>();
                        for (ScanDataTemp data : list) {
                            long scanTimeSign = data.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : data.getScanTime();
                            String longAndLat = longitude + "," + latitude;
                            String sign = checkIsEmpty(mEtSignName.getText().toString());
                            ExpressSignIn entity = initEntity(user, data, opFlag, scanTimeSign, signType, businessCode, businessAddress, longAndLat,sign,data.getInterceptSuccessTime() != null ? String.valueOf(data.getInterceptSuccessTime()) : null, isOffLine);
                            entityList.add(entity);
                        }
                        // The lock keeps the add and the size check together, so two chunks
                        // finishing at once cannot both see the full count or both miss it.
                        synchronized (toArriveList) {
                            toArriveList.addAll(entityList);
                            executoryServiceCallback(finalTotalSize, toArriveList);
                        }
                        // SMS is sent per chunk after that chunk's records are handed over.
                        if (isSendSms && ableSendSms()) {
                            StatisticUtils.clickStatistic("scan_send_count");
                            SmsHelper.sendMsm(list, templateCode, sendTemplateAdress, mUser.getMobile(), personSign());
                        }
                    }
                });
            }
            // shutdown lets queued chunk tasks finish while refusing new ones, so the pool ends on
            // its own.
            fixedThreadPool.shutdown();
        }
    }


    /**
     * Builds one pending record (send status "0") from the user and the item. Sign type, business
     * address, business code and intercept time are set only when non-empty. Offline data gets
     * fail flag "1". The pipelineLogNo argument carries the intercept success time.
     */
    public ExpressSignIn initEntity(User user, ScanDataTemp data, String opFlag, long scanTime, String signType, String businessCode, String businessAddress, String longitudeAndLatitude, String recieverSignoff, String pipelineLogNo, Boolean isOffLine) {
        ExpressSignIn expressSignIn = new ExpressSignIn();
        expressSignIn.setOrgCode(user.getCompanyCode());
        expressSignIn.setUserCode(user.getCode());
        expressSignIn.setUserName(user.getRealName());
        expressSignIn.setScanRole(user.getScanRole());
        expressSignIn.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        expressSignIn.setSendStatus("0");
        expressSignIn.setScanTime(scanTime);
        expressSignIn.setOpTime(Utils.getStringDate(scanTime));
        expressSignIn.setUuid(Utils.get32UUID());
        expressSignIn.setOpCode(getOpCode());
        expressSignIn.setWaybillNo(data.getWaybillNo());
        expressSignIn.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(data.getWaybillNo()));
        expressSignIn.setEmpCode(user.getCode());
        expressSignIn.setEmpName(user.getRealName());
        expressSignIn.setRecieverSignoff(recieverSignoff);
        expressSignIn.setSignoffImg(checkIsEmpty(data.getImgUrl()));
        expressSignIn.setVoiceUrl("");
        expressSignIn.setLongitudeAndLatitude(longitudeAndLatitude);
        if (!TextUtils.isEmpty(signType)) {
            expressSignIn.setSignInType(signType);
        }
        if (!TextUtils.isEmpty(businessAddress)) {
            expressSignIn.setBusinessAddress(businessAddress);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            expressSignIn.setBusinessCode(businessCode);
        }
        if (!TextUtils.isEmpty(pipelineLogNo)) {
            expressSignIn.setInterceptSuccessTime(pipelineLogNo);
        }
        if (isOffLine) {
            expressSignIn.setFailFlag("1");
        }
        expressSignIn.setOpFlag(opFlag);
        return expressSignIn;
    }


    /**
     * Proceeds only when every record has arrived. It writes all records to the local db, deletes
     * this op code's temp records, then starts one BatchUploadAsyncTask per 100 records on a new
     * 10-thread pool. For example, 250 records give 250/100 = 2 plus 1 for the remainder, so 3
     * expected batch results.
     */
    public void executoryServiceCallback(int totalSize, List<ExpressSignIn> toArriveList) {
        if (totalSize == toArriveList.size()) {
            User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }

            int dbRecordSize = toArriveList.size();
            final int finalTotalSize = dbRecordSize / 100 + (dbRecordSize % 100 > 0 ? 1 : 0);
            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();
            ExecutorService fixedThreadPool = Executors.newFixedThreadPool(10);

            if (toArriveList == null || toArriveList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }

            IScanDataEngine scanDataEngine = getScanDataEngine();
            if (scanDataEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            insertDatasByLocalDB(toArriveList, scanDataEngine);


            getTempDbEngine().delete(getOpCode());
            List<List<ExpressSignIn>> mLists = ListUtil.splitList(toArriveList, 100);
            for (int index = 0; index < mLists.size(); index++) {
                List<ExpressSignIn> list = new CopyOnWriteArrayList<>();
                list.addAll(mLists.get(index));
                BatchUploadAsyncTask mCreateAsyncTask = null;
                mCreateAsyncTask = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user, scanDataEngine, list, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int OssReturnCode, int OssReturnStatusMessage) {
                        // Each batch appends its two results to the shared lists, and
                        // uploadCallbackShowResult compares them with the expected batch count.
                        totalErrorList.add(OssReturnStatusMessage);
                        statusList.add(OssReturnCode);
                        uploadCallbackShowResult(finalTotalSize, dbRecordSize, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                });
                fixedThreadPool.execute(mCreateAsyncTask);
            }
            fixedThreadPool.shutdown();
        }
    }

    /**
     * The keys parameter hides the inherited keys field. Records are inserted 100 at a time, each
     * chunk copied into its own list.
     */
    public void insertDatasByLocalDB(List<ExpressSignIn> keys, IScanDataEngine scanDataEngine) {
        List<List<ExpressSignIn>> mLists = ListUtil.splitList(keys, 100);

        for (int index = 0; index < mLists.size(); index++) {
            List<ExpressSignIn> list = new CopyOnWriteArrayList<>();
            list.addAll(mLists.get(index));
            scanDataEngine.insertDatas(list);
        }
    }

    @Override
    protected void onDestroy() {
        // Flushes the OSS upload data before the parent tears the activity down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String msg) {
        // Skipped while scanning is stopped; otherwise the waybill number in 【】 is shown ahead of
        // the message, and the single action dismisses the dialog.
        if(isScanStop()){
           return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),"提示", "【" + waybillNo + "】" + msg,false,"移除并继续",new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns null or "" into "" so text built from it never contains "null".
     */
    private String checkIsEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
