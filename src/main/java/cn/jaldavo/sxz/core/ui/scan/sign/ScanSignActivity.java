/*
 * Drives a delivery sign-off screen: waybill records gather in mBottomList from intent extras,
 * leftover temp-DB rows, the scan screen's result or manual entry. The operator picks a signer
 * from a locally cached list with type-ahead matching, can attach a photo per record, and then
 * uploads. In queryDatasLocalDB, records are split into chunks of 100 and turned into
 * ExpressSignIn entities on a 10-thread pool. executoryServiceCallback runs once every entity
 * exists; it stores them in the local DB, clears the temp rows for this op code and starts one
 * BatchUploadAsyncTask per chunk. mBottomList is shared by the list adapter, the temp DB and the
 * upload path. The chosen signer, mRespSignPersonBean, is mirrored in ScanLocalCache under
 * SIGN_PERSON_BEAN_KEY.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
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
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.SignScanControl;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.ScanImageDialog;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class ScanSignActivity extends BaseScanActivity {
    /**
     * Request codes for the scan screen and the signer chooser; onActivityResult tells the two
     * results apart by these values.
     */
    private static final int REQUEST_SIGN_SCAN_CODE = 101;
    private static final int REQUEST_SIGN_PERSON_CODE = 43;


    private QMUIRoundButton mArrowRightClick;
    private RecyclerView mMatchedRcv;
    private EditText mEtWaybillNo, mEtSignName;
    private LinearLayout mLlRcvTop;
    private RecyclerView mScanRcv;
    private TextView mTvSmsSend, mTvUpload, electSignAction, tvInfo;
    private FrameLayout mScanAction;// 扫码操作
    private ImageView mIvScanReceiver;// 扫码图标
    private TextView mTvNumber, mTvCode, mTvWeight, mTvOperate;// 运单号，类型，重量，操作方式
    /**
     * Both coordinates start empty and are refreshed from LocationUtil only when a fix with a
     * non-empty latitude exists, so without a fix the uploaded coordinate string is just ",".
     */
    private String latitude = "", longitude = "";
    /**
     * Newest record first, because loadOrCheck inserts at index 0; this list backs mBottomAdapter
     * directly, so every mutation must be followed by notifyDataSetChanged for the rows to match.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;

    /**
     * Adapter for the signer suggestion list, backed by mFilterList, built in initMatchRcv.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Used both as the ScanLocalCache key for the selected signer's JSON and as the intent extra
     * key carrying the chooser's result.
     */
    public static final String SIGN_PERSON_BEAN_KEY = "RespSignPersonBean";
    /**
     * The selected signer, or null when none is chosen; it can disagree with the text in
     * mEtSignName because typing alone does not update it unless the field is emptied.
     */
    private RespSignPersonBean mRespSignPersonBean = null;
    /**
     * Read once when the activity is constructed; getLocalSignPersonBeans uses this instance to
     * pick the per-user cache key.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Full signer list from the cache; it is replaced only when the cache returns a non-empty
     * list, so an empty cache keeps the previous contents.
     */
    private List<RespSignPersonBean> mSignPersonList = new ArrayList<>();
    /**
     * Subset of mSignPersonList matching the typed text; shown by mMatchedRcv and cleared whenever
     * a signer is picked.
     */
    private List<RespSignPersonBean> mFilterList = new ArrayList<>();
    /**
     * Created in queryDatasLocalDB and handed to uploadCallbackShowResult; the early-exit paths of
     * the upload chain dismiss it themselves.
     */
    private CommonLoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_sign;
    }

    /**
     * Asks for fine location and, once granted, starts a single location fix; later readers pick
     * the result up through LocationUtil.getLocationDetail.
     */
    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> strings) {
                LocationUtil.getInstance().startOnceLocation();
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Binds every view field; init calls this before any step that touches a view, so moving it
     * later would cause null dereferences.
     */
    private void initViews() {
        mEtSignName = (EditText) findViewById(R.id.etSignName);
        mArrowRightClick = (QMUIRoundButton) findViewById(R.id.arrowRightClick);
        mMatchedRcv = (RecyclerView) findViewById(R.id.matchedRcv);
        mEtWaybillNo = (EditText) findViewById(R.id.etWaybillNo);
        mIvScanReceiver = (ImageView) findViewById(R.id.iv_scan_receiver);
        mScanAction = (FrameLayout) findViewById(R.id.scanAction);
        mTvNumber = (TextView) findViewById(R.id.tvNumber);
        mTvCode = (TextView) findViewById(R.id.tvCode);
        mTvWeight = (TextView) findViewById(R.id.tvWeight);
        mTvOperate = (TextView) findViewById(R.id.tvOperate);
        mLlRcvTop = (LinearLayout) findViewById(R.id.ll_rcv_top);

        mScanRcv = (RecyclerView) findViewById(R.id.scan_rcv);
        mTvSmsSend = (TextView) findViewById(R.id.tvSmsSend);
        mTvUpload = (TextView) findViewById(R.id.tvUpload);
        electSignAction = (TextView) findViewById(R.id.electSignAction);
        tvInfo = (TextView) findViewById(R.id.title_info);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Timing values passed later to each BatchUploadAsyncTask; the start time comes from the
        // caller's intent (0 when absent) and is overwritten when the scan button is pressed.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = ScanSignActivity.class.getName();
        trailStartTime = 0L;
        CNStatistic.signStatisticHelper.addNode("/sto/scan/sign", true);
        initViews();
        located();
        getRemind();
        // The header above the third column is relabelled for pictures, matching the photo slot
        // each row shows.
        mTvWeight.setText("图片");
        //读取本地缓存的签收人列表数据
        getLocalSignPersonBeans();
        // The cached signer list is loaded just before the suggestion adapter is built, so the
        // first keystroke can already match against it.
        initMatchRcv();

        // The record adapter must exist before anything below calls loadOrCheck or notifies
        // mBottomAdapter.
        setRV();

        //从本地缓存获取是否有签收人
        mRespSignPersonBean = ScanLocalCache.getInstance().jsonToObject(SIGN_PERSON_BEAN_KEY, RespSignPersonBean.class);
        // A cached signer name is checked for sensitive words before it is shown: doNext(2) fills
        // the field on a pass or on any request failure, while a flagged name removes the cache
        // entry and leaves the field empty.
        if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getName())) {
            checkSensitive(2, mRespSignPersonBean.getName());
        }

        // Callers may pass a full record list or a single waybill number; a lone waybill is
        // wrapped into a one-item list only when no list was passed.
        ArrayList<ScanDataTemp> list = getIntent().getParcelableArrayListExtra("upload_record_data");
        String waybillNo = getIntent().getStringExtra("waybillNo");

        if (!TextUtils.isEmpty(waybillNo) && list == null) {
            list = new ArrayList<>();
            ScanDataTemp data = new ScanDataTemp();
            data.setWaybillNo(waybillNo);
            list.add(data);
        }

        // When records are handed in, the temp rows for this op code are deleted first, so the
        // passed list replaces anything left from an earlier session.
        if (list != null && list.size() > 0) {
            getTempDbEngine().delete(getOpCode());
            existDb(list);
            checkBizOperate(list, null);
        } else {//没有传入列表，加载本地未处理的数据
            // Without passed records the screen reloads unfinished local data; the signer chooser
            // opens automatically only when no signer is cached and loadNoHandlerData returned
            // false.
            boolean isStoreBocks = loadNoHandlerData();

            if (mRespSignPersonBean == null && !isStoreBocks) {
                StatisticUtils.clickStatistic("btn_x_choose_signer");
                //跳转选择签收人前先申请定位权限
                checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> strings) {
                        // The chooser route depends on the stored isNewSignPerson flag; the chosen
                        // signer returns through onActivityResult with REQUEST_SIGN_PERSON_CODE.
                        String path = StoMmkv.getInstance().getBoolean("isNewSignPerson") ? "/sto/signer/choose/last" : "/sto/signer/choose/new";
                        Router.getInstance().build(path).route(ScanSignActivity.this, REQUEST_SIGN_PERSON_CODE, null);
                    }
                }, "请开启定位权限!", Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        // Loads the offline exception configuration into configDTOList once the screen state is
        // set up.
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                // A denied location permission closes the screen only when PdaUtils.isBitTrue(29)
                // holds; other denied permissions are ignored here.
                if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, perm) && PdaUtils.isBitTrue(29)) {//配置要求定位权限必选时,未开启则退出
                    MyToastUtils.showInfoToast("总部政策要求，不开启定位无法使用，请开启定位");
                    finish();
                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // All five clickable views share onClickListener, which dispatches on the view id.
        mArrowRightClick.setOnClickListener(onClickListener);
        mScanAction.setOnClickListener(onClickListener);
        mTvSmsSend.setOnClickListener(onClickListener);
        mTvUpload.setOnClickListener(onClickListener);
        electSignAction.setOnClickListener(onClickListener);

        // Each time the signer field gains focus setTextWatcher attaches a watcher; losing focus
        // only re-evaluates whether the suggestion list should be visible.
        mEtSignName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextWatcher();
                } else {
                    notifyMatchRcv();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * type selects what happens after the server check: 2 restores the cached signer into the
     * field, 3 is used while typing and does nothing further, and 1 clears the field and the
     * cached signer. A value of "0" under the sensitiveWord key counts as flagged; a null map, a
     * missing key, any other value or either failure callback falls through to doNext.
     */
    private void checkSensitive(final int type, String data) {

        Call call = ApiFactory.getApiService(HomeApi.class).checkSensitive(data);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<Map<String, String>>() {
            @Override
            public void success(Map<String, String> strings) {
                if (strings == null || !strings.containsKey("sensitiveWord")) {
                    doNext(type);
                    return;
                }
                if (TextUtils.equals("0", strings.get("sensitiveWord"))) {
                    MyToastUtils.showWarnToast("签收人名包含敏感字，请修改");
                    mEtSignName.setText("");
                    // Only the restore path drops the cached signer, so a flagged name is not
                    // offered again on the next launch.
                    if (type == 2) {
                        ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);

                    }
                } else {
                    doNext(type);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                doNext(type);
            }

            @Override
            public void onFailure(String code, String msg) {
                doNext(type);
            }
        });

    }

    /**
     * Runs the follow-up for a name that passed or could not be checked; type 2 shows the selected
     * signer's name with the cursor at its end, and other types except 1 do nothing.
     */
    private void doNext(int type) {
        if (type == 1) {
            notifyMatchRcv();
            mEtSignName.setText("");
            ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);
        } else if (type == 2) {
            // Uses the current mRespSignPersonBean, not the name that was checked, so a signer
            // picked while the request was pending is what appears.
            mEtSignName.setText(checkIsEmpty(mRespSignPersonBean != null ? mRespSignPersonBean.getName() : ""));
            mEtSignName.setSelection(mEtSignName.getText().toString().trim().length());
        }
    }

    /**
     * Fetches the screen's notice; when it is open and has tips, tvInfo shows the text with
     * default colours for empty colour fields. An open notice without tips leaves tvInfo
     * unchanged, and a closed or null one hides it.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "qssm", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean remindBean) {
                if (remindBean != null && remindBean.isOpen()) {
                    RemindBean.TipsBean tipsBean = remindBean.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        // Color.parseColor throws on a malformed colour string; the catch leaves
                        // any styling already applied in place instead of crashing the callback.
                        try {
                            tvInfo.setText(tipsBean.getValue());
                            tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(TextUtils.isEmpty(tipsBean.getColor()) ? "#666666" : tipsBean.getColor())));
                            tvInfo.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(tipsBean.getBgColor()) ? "#ffc53d" : tipsBean.getBgColor()));
                            // A size of 0 or below keeps the layout's text size.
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

    /**
     * Action data of the last received notice tip, stored by getRemind.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled chooser or scan screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SIGN_PERSON_CODE) {
                RespSignPersonBean bean = data.getParcelableExtra(SIGN_PERSON_BEAN_KEY);
                refreshUIAndUpdateLocalCache(bean);
                // After a signer is chosen with an empty record list, the scan screen opens
                // straight away.
                if (!hasScanData()) {
                    goToScanCodeActivity();
                }

            } else if (requestCode == REQUEST_SIGN_SCAN_CODE) {
                ArrayList<ScanDataTemp> list = data.getParcelableArrayListExtra("scan_result_data");
                // Records from the scan screen are prepended without the COD, freight-collect and
                // status checks, since needCheck is false here.
                loadOrCheck(list, false);
            }
        }
    }

    //签收人修改后更新界面
    private void checkSignPersonUpdate(RespSignPersonBean bean) {
        //获取最新签收人数据
        getLocalSignPersonBeans();
        //只处理当前签收人被修改或删除的情况
        if (mRespSignPersonBean == null || TextUtils.isEmpty(mRespSignPersonBean.getId())) {
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return;
        }
        // Only an update to the currently selected signer, matched by non-empty id, affects the
        // screen; an empty name in the update marks that signer as deleted.
        if (!TextUtils.equals(mRespSignPersonBean.getId(), bean.getId())) {
            return;
        }

        if (TextUtils.isEmpty(bean.getName())) {//删除了自己
            ScanLocalCache.getInstance().remove(SIGN_PERSON_BEAN_KEY);
            mRespSignPersonBean = null;
            mEtSignName.setText("");
            mEtSignName.setSelection(mEtSignName.getText().toString().trim().length());
        } else {//刷新界面，更新本地存储
            refreshUIAndUpdateLocalCache(bean);
        }
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        // Signer-data refresh events re-read the cached signer list and apply any change to the
        // current signer.
        if (messageEvent != null && messageEvent.requestCode == EventConstant.REFRESH_SIGN_PERSON_DATA) {
            checkSignPersonUpdate((RespSignPersonBean) messageEvent.data);
        }
        if (messageEvent != null) {
            if (messageEvent.requestCode == EventConstant.REFRESH_SIGN_PERSON_DATA) {
                checkSignPersonUpdate((RespSignPersonBean) messageEvent.data);
            } else if (messageEvent.requestCode == EventConstant.REFRESH_SING_DATA) {
                String opCode = getOpCode();
                getTempDbEngine().delete(opCode);
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the scan screen through doScanCode.
     */
    private void goToScanCodeActivity() {
        doScanCode();
    }

    private void doChooseSignPerson() {
        StatisticUtils.clickStatistic("btn_x_choose_signer");
        String path = StoMmkv.getInstance().getBoolean("isNewSignPerson") ? "/sto/signer/choose/last" : "/sto/signer/choose/new";
        // Passes the current signer to the chooser, and the route path follows the same
        // isNewSignPerson flag as in init.
        Router.getInstance().build(path).paramParcelable("mRespSignPersonBean", mRespSignPersonBean).route(this, REQUEST_SIGN_PERSON_CODE, null);
    }

    /**
     * Runs in three stages: goToScanUiAct handles permissions, ScanUtils performs its activation
     * step, and only on sucess does the scan screen open. The screen receives a title built from
     * the engine's op description, the op code, the signer's sign type and a photo-upload flag.
     */
    private void doScanCode() {
        StatisticUtils.clickStatistic("btn_x_scan");
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> strings) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/sign_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramString("sign_type", (mRespSignPersonBean != null ? mRespSignPersonBean.getSignType() : ""))
                                .paramBoolean("is_take_photo_load_oss", true)
                                .route(getContext(), REQUEST_SIGN_SCAN_CODE, null);

                    }
                });
            }
        });
    }

    private void doSmsNotify() {
        StatisticUtils.clickStatistic("btn_x_sms_notify");
        // Works on the whole on-screen list, including records without photos;
        // QueryPhoneByWayBillUtils looks up the phone numbers from the waybills.
        if (mBottomList == null || mBottomList.isEmpty()) {
            MyToastUtils.showWarnToast("无签收数据");
            return;
        }

        QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), mBottomList);


    }


    private void doUploadData() {
        StatisticUtils.clickStatistic("btn_x_upload");
        // Checks run in order: there must be records, beforeInsertDb requires a signer name, and
        // only then does the confirmation and upload flow start.
        if (!hasScanData()) {
            MyToastUtils.showInfoToast("无上传数据");
            return;
        }

        if (beforeInsertDb()) {
            confirmUploadDatas();
        }
    }

    /*
     * 电子签收：为列表数据设置签收人及来源信息后跳转电子签收页
     */
    private void doElectVoiceSign() {
        if (!hasScanData()) {
            MyToastUtils.showInfoToast("无签收数据");
            return;
        }

        // The cap applies to the whole list; with 201 records nothing is sent and nothing is
        // trimmed.
        if (mBottomList.size() > 200) {
            MyToastUtils.showWarnToast("电子签收,最多同时签收200单");
            return;
        }

        // The trimmed signer text is captured once here; both callbacks below use this value even
        // if the field is edited while a dialog is open.
        String content = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToastUtils.showWarnToast("请选择签收人");
            return;
        }

        // filterDatas calls back either with the passing records, shown in a confirmation dialog
        // first, or through onNext, which goes straight on with the full list.
        filterDatas(mBottomList, new CheckScanResultActivity.OnFilterResultListener() {
            @Override
            public void onFilterResult(List<ScanDataTemp> passDatas) {
                for (ScanDataTemp scanDataTemp : passDatas) {
                    // Filtered records are remembered by waybill so getList can swap them into
                    // mBottomList before the signer is stamped; a repeated waybill keeps the last
                    // record put.
                    godAndFreightCollect.put(scanDataTemp.getWaybillNo(), scanDataTemp);
                }
                final SignConfirmDialog dialog = new SignConfirmDialog(getContext(), passDatas);
                dialog.setConfirmText("确定");
                dialog.show();
                dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                    @Override
                    public void onConfirm() {
                        getList();
                        for (ScanDataTemp scanDataTemp : mBottomList) {
                            scanDataTemp.setRecieverSignoff(content);
                            //配置来源信息
                            if (mRespSignPersonBean!=null&&TextUtils.equals(content, mRespSignPersonBean.getName())) {
                                // On this path empty source values become "" through checkIsEmpty,
                                // while the onNext path below copies the raw values.
                                scanDataTemp.setSignInType(CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType()));
                                scanDataTemp.setBusinessCode(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode()));
                                scanDataTemp.setBusinessAddress(CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress()));
                            }

                        }
                        // The route carries no request code, so nothing comes back to
                        // onActivityResult and mBottomList is not cleared here.
                        Router.getInstance().build("/sto/scan/digital_sign").paramParcelableArrayList("data", mBottomList)
                                .paramBoolean("is_come_scan_sign", true)
                                .route();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onNext() {
                for (ScanDataTemp scanDataTemp : mBottomList) {
                    //配置来源信息
                    if (mRespSignPersonBean!=null&&TextUtils.equals(content, mRespSignPersonBean.getName())) {
                        scanDataTemp.setSignInType(mRespSignPersonBean.getSignInType());
                        scanDataTemp.setBusinessCode(mRespSignPersonBean.getBusinessCode());
                        scanDataTemp.setBusinessAddress(mRespSignPersonBean.getBusinessAddress());
                    }
                    scanDataTemp.setRecieverSignoff(content);
                }
                Router.getInstance().build("/sto/scan/digital_sign").paramParcelableArrayList("data", mBottomList)
                        .paramBoolean("is_come_scan_sign", true)
                        .route();
            }
        });
    }

    /**
     * 用过滤结果中的数据替换列表中相同运单号的数据
     */
    private void getList() {
        // Replaces each record whose waybill is in godAndFreightCollect with the stored object;
        // records not in the map stay as they are. The map is filled in doElectVoiceSign and is
        // not cleared here.
        for (int i = 0; i < mBottomList.size(); i++) {
            if (godAndFreightCollect.get(mBottomList.get(i).getWaybillNo()) != null) {
                mBottomList.set(i, godAndFreightCollect.get(mBottomList.get(i).getWaybillNo()));
            }

        }
    }


    /**
     * Both paths clear mBottomList right after uploadDatas returns, so anything uploadDatas needs
     * from the list must be read before it returns.
     */
    private void confirmUploadDatas() {
        filterDatas(mBottomList, new CheckScanResultActivity.OnFilterResultListener() {
            @Override
            public void onFilterResult(List<ScanDataTemp> passDatas) {
                final SignConfirmDialog dialog = new SignConfirmDialog(getContext(), passDatas);
                dialog.show();
                dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                    @Override
                    public void onConfirm() {
                        uploadDatas();
                        mBottomList.clear();
                        mBottomAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onNext() {
                uploadDatas();
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void uploadSuccess(int totalDatas, int errorSize) {
        super.uploadSuccess(totalDatas, errorSize);
        // Reports only successful records; for 150 uploaded with 3 errors, 147 is tracked.
        CNStatistic.track(getOpCode(), "scan_sign", totalDatas - errorSize, null);
    }

    private void getLocalSignPersonBeans() {
        Type type = new TypeToken<List<RespSignPersonBean>>() {
        }.getType();
        // Without a logged-in user the cached list is left as it is.
        if (mUser == null) {
            return;
        }
        String userKey = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
        // The cache holds the signer list per user under the SignPersonData entry; Gson needs the
        // TypeToken to rebuild the generic list.
        List list = ScanLocalCache.getInstance().getList(userKey, "SignPersonData", type);

        if (list != null && list.size() > 0) {
            mSignPersonList.clear();
            mSignPersonList.addAll(list);
        }
    }

    private void initMatchRcv() {

        mMatchedRcv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<RespSignPersonBean, BaseViewHolder>(R.layout.scan_recycle_item_sign_person, mFilterList) {
            @Override
            protected void convert(BaseViewHolder helper, RespSignPersonBean item) {
                TextView tvTip = (TextView) helper.getView(R.id.tvTip);
                // Only the first suggestion row shows the tip view.
                if (helper.getLayoutPosition() == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }

                String code = item.getCode();
                String name = item.getName();
                // Row text is the code, two spaces, then the name; for code "007" and an empty
                // name the row reads "007  ".
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(code)) {
                    sb.append(code + "  ");
                }
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name);
                }
                helper.setText(R.id.tvName, sb.toString());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a suggestion selects that signer, stores it in the cache and
                        // clears the suggestions; hiding the keyboard ends the input session.
                        refreshUIAndUpdateLocalCache(item);
                        QMUIKeyboardHelper.hideKeyboard(mEtSignName);
                    }
                });
            }
        };
        mMatchedRcv.setAdapter(mAdapter);
    }

    private void notifyMatchRcv() {
        // The suggestion list is visible only while mFilterList has entries.
        if (mFilterList.size() > 0) {
            mMatchedRcv.setVisibility(View.VISIBLE);
        } else {
            mMatchedRcv.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setTextWatcher() {
        //输入框动态监听
        mEtSignName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editStr = charSequence.toString();
                // Emptying the field also drops the selected signer, so a fresh choice is needed
                // before upload routes copy any source fields.
                if (editStr.length() <= 0) {
                    mRespSignPersonBean = null;
                    mMatchedRcv.setVisibility(View.GONE);
                    mFilterList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A sensitive-word request goes out on every non-empty change; a flagged
                    // result empties the field, which fires this watcher again with empty text.
                    checkSensitive(3, editStr);

                    //如果不为空,做本地搜素匹配
                    if (mSignPersonList != null && mSignPersonList.size() > 0) {
                        mFilterList.clear();
                        for (RespSignPersonBean person : mSignPersonList) {
                            String code = person.getCode();
                            String name = person.getName();
                            // A person matches when the code contains the typed text, otherwise
                            // when the name does; the else-if adds each person at most once.
                            // Typing "12" matches code "A123" as well as any name containing "12".
                            if (!TextUtils.isEmpty(code) && code.contains(editStr)) {
                                mFilterList.add(person);
                            } else if (!TextUtils.isEmpty(name) && name.contains(editStr)) {
                                mFilterList.add(person);
                            }
                        }
                        //刷新列表数据
                        notifyMatchRcv();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * 刷新数据，并更新本地存缓
     *
     * @param signPersonBean
     */
    private void refreshUIAndUpdateLocalCache(RespSignPersonBean signPersonBean) {
        // A null bean clears the selection but leaves the cache and the field text untouched.
        mRespSignPersonBean = signPersonBean;
        if (mRespSignPersonBean == null) {
            return;
        }
        ScanLocalCache.getInstance().beanToJsonString(SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(mRespSignPersonBean));
        // Setting the text can trigger the watcher and refill mFilterList, so the clear and notify
        // below must come after it to keep the suggestion list hidden.
        mEtSignName.setText(mRespSignPersonBean.getName());
        Editable editable = mEtSignName.getText();
        if (!TextUtils.isEmpty(editable)) {
            int length = editable.length();
            mEtSignName.setSelection(length);
        }
        mFilterList.clear();
        notifyMatchRcv();
    }

    /**
     * 初始化扫描数据列表
     */
    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_sign, mBottomList) {

            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                //序号编号index
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                //运单号
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                TextView textView = helper.getView(R.id.tv_status);
                textView.setText("最新状态：" + (TextUtils.isEmpty(item.getWaybillNoLatestStatus()) ? "" : item.getWaybillNoLatestStatus()));
                // Records flagged with a status error show their status in the alert colour.
                if (item.getIsStatusError()) {
                    textView.setTextColor(getResources().getColor(R.color.color_FF6868));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // A non-empty direction key is shown as the row's intercept tag.
                if (!TextUtils.isEmpty(item.getDirectionKey())) {
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interceptTag, item.getDirectionKey());
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }

                if (item.getIsCod()) {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                }
                // The freight-collect label follows the record's flag, set by checkFreightCollect
                // through handlerFreightCollect.
                if (item.getIsFreightCollect()) {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.GONE);
                }
                TextView tvAddPic = helper.getView(R.id.tvAddPic);
                ImageView ivSignPic = helper.getView(R.id.ivSignPic);
                // An empty image key shows the add-photo prompt; otherwise the full URL is built
                // by CoreSpUtils from the stored key and loaded into the thumbnail.
                if (TextUtils.isEmpty(item.getImgUrl())) {
                    helper.setVisible(R.id.tvAddPic, true);
                    helper.setVisible(R.id.ivSignPic, false);
                } else {
                    helper.setVisible(R.id.tvAddPic, false);
                    helper.setVisible(R.id.ivSignPic, true);
                    ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), item.getImgUrl()), ivSignPic);
                }

                helper.getView(R.id.tvAddPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlerImage(item, helper);
                    }
                });
                helper.getView(R.id.ivSignPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens only when the record has a photo.
                        if (TextUtils.isEmpty(item.getImgUrl())) {
                            return;
                        }
                        final ScanImageDialog dialog = new ScanImageDialog(getContext(), item);
                        dialog.show();
                        dialog.setOnFunctionListener(new ScanImageDialog.OnFunctionListener() {
                            @Override
                            public void delete() {
                                // The row is looked up by its position at click time, and the temp
                                // DB row for it is updated.
                                mBottomList.get(helper.getLayoutPosition()).setImgUrl("");
                                getTempDbEngine().replace(mBottomList.get(helper.getLayoutPosition()));
                                // Inside the anonymous adapter this refreshes mBottomAdapter
                                // itself.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void again() {
                                // Retaking a photo goes through the same capture path as adding
                                // one.
                                handlerImage(item, helper);
                            }
                        });
                    }
                });

                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticUtils.clickStatistic("btn_x_delete");
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", false, "取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The record is removed from the list and its temp row is deleted
                                // by op code and waybill, so it does not come back on reload.
                                mBottomList.remove(item);
                                getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }

            private void handlerImage(ScanDataTemp item, BaseViewHolder helper) {
                // Photos are captured with this op code, waybill and scan time. When the image
                // arrives, the row is found by its layout position at that moment, its key is
                // stored in the temp DB and the row views are updated directly without a full
                // refresh.
                showDefaultPhotoDialogOss(getOpCode(), item.getWaybillNo(), item.getScanTime(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String uri) {
                        int adapterPosition = helper.getLayoutPosition();
                        mBottomList.get(adapterPosition).setImgUrl(uri);
                        getTempDbEngine().replace(mBottomList.get(adapterPosition));

                        TextView tvAddPic = (TextView) helper.getView(R.id.tvAddPic);
                        ImageView ivSignPic = (ImageView) helper.getView(R.id.ivSignPic);
                        tvAddPic.setVisibility(View.GONE);
                        ivSignPic.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), uri), ivSignPic);
                    }
                });
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    @Override
    public void repeat(final ScanDataWrapper scanDataWrapper) {
        // Scanning pauses while the dialog is up and resumes on either button.
        pauseScanCode();
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "该单号重复，是否重新上传", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                openScanCode();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // Confirming sends the record through next again, which re-runs the temp-DB
                // duplicate check before any scan-control rules.
                next(scanDataWrapper);
                dialog.dismiss();
                openScanCode();
            }
        });
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    @Override
    public void next(ScanDataWrapper scanDataWrapper) {
        // A waybill already in the temp table for this op code goes to tempRepeat; otherwise
        // ScanControlManager checks it against SignScanControl rules.
        if (getTempDbEngine().contains(getOpCode(), scanDataWrapper.waybillNo)) {
            tempRepeat(scanDataWrapper);
        } else {
            ScanControlManager.getInstance().check(scanDataWrapper, this, new SignScanControl());
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper scanDataWrapper) {
        playSuccessSound();

        // The accepted scan becomes a temp record holding waybill, op code and scan time, plus the
        // direction key when one is present.
        ScanDataTemp scanData = new ScanDataTemp();
        scanData.setWaybillNo(scanDataWrapper.waybillNo);
        scanData.setOpCode(getOpCode());
        scanData.setScanTime(scanDataWrapper.opTime);
        if (!TextUtils.isEmpty(scanDataWrapper.directionKey)) {
            scanData.setDirectionKey(scanDataWrapper.directionKey);
        }

        // Writing to the temp DB before showing the record lets next detect a repeated scan and
        // lets the list be restored after the screen closes.
        getTempDbEngine().insert(scanData);

        ArrayList<ScanDataTemp> list = new ArrayList<>();
        list.add(scanData);

        loadOrCheck(list);

        // Clears the input and keeps the keyboard up for the next manual entry.
        EditText edittext = getWaybillNoET();
        if (edittext != null) {
            edittext.setText("");
            QMUIKeyboardHelper.showKeyboard(edittext, false);
        }
    }

    /**
     * Prepends the records so the newest appear first; with needCheck set, COD and freight-collect
     * checks run for the batch, plus a latest-status query for each record. Null or empty input
     * does nothing.
     */
    private void loadOrCheck(ArrayList<ScanDataTemp> list, boolean needCheck) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mBottomList.addAll(0, list);
        mBottomAdapter.notifyDataSetChanged();
        if (needCheck) {
            checkCOD(list);
            checkFreightCollect(list);
            for (ScanDataTemp scanData : list) {
                queryLastStatus(getOpCode(), scanData, mBottomAdapter);
            }
        }
    }

    /**
     * Callers of the base-class version always get the checks.
     */
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        loadOrCheck(list, true);
    }

    /**
     * Builds one sign-in record per list entry through ScanDataInsertHelper. Scan time 0 is
     * replaced by the synced server time, and the coordinates are joined as longitude then
     * latitude: 121.4 and 31.2 give "121.4,31.2". The signer name comes from the text field, while
     * the source fields come from the selected signer, or empty strings without one.
     */
    @Override
    protected List getScanData() {
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }

        List list = new ArrayList<>();

        String signType = "";
        String businessCode = "";
        String businessAddress = "";
        if (mRespSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());
        }

        if (mBottomList != null && !mBottomList.isEmpty()) {
            for (ScanDataTemp scanData : mBottomList) {
                list.add(ScanDataInsertHelper.getExpressSignIn(getContext(),
                        scanData.getWaybillNo(),
                        scanData.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanData.getScanTime(),
                        checkIsEmpty(mEtSignName.getText().toString()),
                        checkIsEmpty(scanData.getImgUrl()),
                        "",
                        longitude + "," + latitude,
                        false,
                        signType,
                        businessCode,
                        businessAddress,
                        scanData.getInterceptSuccessTime() != null ? String.valueOf(scanData.getInterceptSuccessTime()) : null));
            }
        }
        return list;
    }

    /**
     * Set when queryDatasLocalDB starts and passed to every upload task and to
     * uploadCallbackShowResult.
     */
    Long uploadStartTime;

    /**
     * Converts the list into ExpressSignIn entities in parallel and hands them to
     * executoryServiceCallback; the loading dialog is shown before the user check, so that early
     * return dismisses it.
     */
    @Override
    public void queryDatasLocalDB(boolean isOffLine) {
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }
        uploadStartTime = System.currentTimeMillis();

        if (mBottomList == null || mBottomList.isEmpty()) {
            return;
        }
        // scanList refers to the live mBottomList here and is later switched to the entity list in
        // executoryServiceCallback.
        scanList = mBottomList;
        String finalOpFlag = Utils.getNetStatus();
        User user = LoginUserManager.getInstance().getUser();

        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();

        // The signer fields are written only when a signer is selected; otherwise they keep the
        // values an earlier call stored.
        if (mRespSignPersonBean != null) {
            signType = CommonUtils.checkIsEmpty(mRespSignPersonBean.getSignInType());
            businessCode = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessCode());
            businessAddress = CommonUtils.checkIsEmpty(mRespSignPersonBean.getBusinessAddress());
        }

        if (user == null) {
            loadingDialog.dismiss();
            return;
        }

        // Thread-safe list collecting entities from all chunks; the synchronized block below also
        // makes the add-then-count step atomic.
        List<ExpressSignIn> mArriveList = new CopyOnWriteArrayList<>();

        ExecutorService mExecutorService = Executors.newFixedThreadPool(10);
        // The total is captured before the threads start and is the target count
        // executoryServiceCallback waits for.
        final int size = mBottomList.size();
        List<List<ScanDataTemp>> totalDataList = ListUtil.splitList(mBottomList, 100);
        for (int i = 0; i < totalDataList.size(); i++) {
            // Each chunk is copied into its own list on this thread, so later changes to
            // mBottomList do not affect the running tasks.
            final List<ScanDataTemp> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(totalDataList.get(i));
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    final List<ExpressSignIn> list = new ArrayList<>();
                    for (ScanDataTemp scanData : uploadRecordList) {
                        long sTime = scanData.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanData.getScanTime();
                        String longiAndLati = longitude + "," + latitude;
                        String reciever = checkIsEmpty(mEtSignName.getText().toString());

                        list.add(initEntity(user, scanData, finalOpFlag, sTime,
                                signType, businessCode, businessAddress, longiAndLati, reciever
                                , scanData.getInterceptSuccessTime() != null ? String.valueOf(scanData.getInterceptSuccessTime()) : null
                                , isOffLine));
                    }
                    // Every chunk calls the callback after adding its entities, but only the call
                    // that brings the count to size goes further. With 250 records the chunks add
                    // 100, 100 and 50, and the callback proceeds on reaching 250.
                    synchronized (mArriveList) {
                        mArriveList.addAll(list);
                        executoryServiceCallback(size, mArriveList);
                    }
                }
            });

        }
        // shutdown stops new submissions but lets queued chunks finish; nothing waits for them
        // here.
        mExecutorService.shutdown();
    }


    /**
     * Maps one temp record to an ExpressSignIn stamped with the user's org, code, name and roles,
     * send status "0", a fresh UUID, and an express type derived from the waybill. The signer
     * source fields and the intercept time are set only when non-empty, and offline uploads get
     * failFlag "1".
     */
    public ExpressSignIn initEntity(User user, ScanDataTemp scan, String opFlag, long scanTime,
                                    String signType, String businessCode, String businessAddress, String longiAndLati, String reciever, String interceptSuccessTime
            ,Boolean isOffLine) {
        ExpressSignIn entity = new ExpressSignIn();
        entity.setOrgCode(user.getCompanyCode());
        entity.setUserCode(user.getCode());
        entity.setUserName(user.getRealName());
        entity.setScanRole(user.getScanRole());
        entity.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        entity.setSendStatus("0");
        entity.setScanTime(scanTime);
        // Op time is the formatted form of the same scan time, so the two fields always describe
        // one moment.
        entity.setOpTime(Utils.getStringDate(scanTime));
        entity.setUuid(Utils.get32UUID());
        entity.setOpCode(getOpCode());
        entity.setWaybillNo(scan.getWaybillNo());
        entity.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(scan.getWaybillNo()));
        entity.setEmpCode(user.getCode());
        entity.setEmpName(user.getRealName());
        entity.setRecieverSignoff(reciever);
        entity.setSignoffImg(checkIsEmpty(scan.getImgUrl()));
        entity.setVoiceUrl("");
        entity.setLongitudeAndLatitude(longiAndLati);

        if (!TextUtils.isEmpty(signType)) {
            entity.setSignInType(signType);
        }
        if (!TextUtils.isEmpty(businessAddress)) {
            entity.setBusinessAddress(businessAddress);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            entity.setBusinessCode(businessCode);
        }

        if (!TextUtils.isEmpty(interceptSuccessTime)) {
            entity.setInterceptSuccessTime(interceptSuccessTime);
        }
        if (isOffLine) {
            entity.setFailFlag("1");
        }

        entity.setOpFlag(opFlag);

        return entity;
    }


    /**
     * Runs on the pool thread that completed the last chunk, and returns at once until the entity
     * count equals totalSize. It then stores the entities locally, removes the temp rows and
     * uploads in chunks of 100.
     */
    public void executoryServiceCallback(int totalSize, List<ExpressSignIn> mArriveList) {
        if (totalSize != mArriveList.size()) {
            return;
        }
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        ExecutorService executorService = Executors.newFixedThreadPool(10);

        if (mArriveList == null || mArriveList.isEmpty()) {
            this.loadingDialog.dismiss();
            return;
        }
        this.scanList = mArriveList;
        final IScanDataEngine engine = getScanDataEngine();
        if (engine == null) {
            loadingDialog.dismiss();
            return;
        }
        // The local DB insert runs on separate threads that are not awaited, so uploads can start
        // before the rows are stored.
        this.insertDatasByLocalDB(mArriveList, engine);
        // Temp rows are removed once the entities are handed off, so a reopened screen does not
        // load these records again.
        getTempDbEngine().delete(getOpCode());

        final int size = mArriveList.size();
        // Page count is the ceiling of size over 100; for 250 entities it is 2 plus 1 for the
        // remainder, giving 3.
        int currentThread = (size % 100) > 0 ? 1 : 0;
        final int totalPage = (size / 100) + currentThread;
        final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
        final List<Integer> totalPageList = new CopyOnWriteArrayList<>();
        List<List<ExpressSignIn>> totalDataList = ListUtil.splitList(mArriveList, 100);
        for (int i = 0; i < totalDataList.size(); i++) {
            final List<ExpressSignIn> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(totalDataList.get(i));
            BatchUploadAsyncTask task = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user, engine, uploadRecordList, 0, new BatchUploadCallback() {
                @Override
                public void uploadTrailCallback(int requestCode, int errorCount) {
                    // Each finished task appends its error count and request code;
                    // uploadCallbackShowResult compares these lists with totalPage to judge the
                    // overall result.
                    totalErrorList.add(errorCount);
                    totalPageList.add(requestCode);
                    uploadCallbackShowResult(totalPage, size, totalPageList, totalErrorList, loadingDialog, uploadStartTime);
                }
            });
            executorService.execute(task);
        }
        executorService.shutdown();
    }

    /**
     * Starts one plain thread per 100-entity chunk to insert it through the engine; the threads
     * are neither joined nor tracked.
     */
    public void insertDatasByLocalDB(final List list, final IScanDataEngine engine) {
        final List<List<ExpressSignIn>> totalDataList = ListUtil.splitList(list, 100);
        for (int i = 0; i < totalDataList.size(); i++) {
            final List<ExpressSignIn> pageRecordList = new CopyOnWriteArrayList<>();
            pageRecordList.addAll(totalDataList.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    engine.insertDatas(pageRecordList);
                }
            }).start();
        }
    }

    /**
     * Maps null and empty strings to "" so the entity and request fields never receive null.
     */
    private String checkIsEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    protected String getOpCode() {
        // The op code and scan engine both come from the ExpressSignInDbEngine instance, keeping
        // temp rows, entities and uploads under one op code.
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class).getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
    }

    @Override
    protected boolean hasScanData() {
        return mBottomList != null && !mBottomList.isEmpty();
    }

    @Override
    protected void afterInsertDb() {
        // Empties the list and view once the base class has stored the records.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean beforeInsertDb() {
        // The name is trimmed, so a name of only spaces is rejected the same as an empty one.
        String content = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToastUtils.showInfoToast("签收人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(content) && mRespSignPersonBean == null) {
            MyToastUtils.showWarnToast("请选择签收人");
            return false;
        }
        return true;
    }

    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> temps) {
        // The base class updates the records' flags; the refresh makes the freight-collect labels
        // reflect them.
        super.handlerFreightCollect(temps);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> temps) {
        // The refresh after the base update redraws the rows with the new COD flags.
        super.handlerCOD(temps);
        mBottomAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.arrowRightClick) {
                //防止重复点击
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                doChooseSignPerson();
            } else if (id == R.id.scanAction) {
                // Starting a scan resets both timing fields to now, replacing the start time taken
                // from the intent.
                trailStartTime = System.currentTimeMillis();
                originalStartTime = trailStartTime;
                doScanCode();
            } else if (id == R.id.tvSmsSend) {
                doSmsNotify();
            } else if (id == R.id.tvUpload) {
                doUploadData();
            } else if (id == R.id.electSignAction) {
                doElectVoiceSign();
            }
        }
    };
    /**
     * Filtered records keyed by waybill, written in doElectVoiceSign and read by getList.
     */
    Map<String, ScanDataTemp> godAndFreightCollect = new HashMap<>();
    /**
     * Signer source fields written in queryDatasLocalDB on the calling thread and read by the
     * chunk threads it starts.
     */
    private String signType = "";
    private String businessCode = "";
    private String businessAddress = "";

    @Override
    public void interceptOfflineWaybill(String waybillCode, String msg) {

    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Flushes the image-upload pool's local records before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }
}
