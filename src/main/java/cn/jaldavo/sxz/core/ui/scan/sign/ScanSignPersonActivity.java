/*
 * Lets the user pick a sign person from a list cached per user and refreshed from the server, and
 * either return the choice to the caller or, when started with sign_status equal to SIGN_LIST and
 * a list of deliveries, sign those waybills here. On a row tap, the name passes a server
 * sensitive-word check in checkSensitive, then doNext stores or returns it. In single-sign mode,
 * mBottomList holds one ScanDataTemp per delivery; upload turns it into ExpressSignIn records,
 * sends them through CommonScanDataUpload, deletes the deliveries from the local table and
 * finishes. Adding, editing or deleting a person calls the server, then refetches the list through
 * getSignPerson and posts REFRESH_SIGN_PERSON_DATA.
 */
package cn.jaldavo.sxz.core.ui.scan.sign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.scan.ScanTakePhotoActivity;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.EditTextFilterUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.ScanAddSignPersonDialog;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * @description 扫描界面-签收人
 */
@Deprecated
public class ScanSignPersonActivity extends SxzCoreThemeActivity {

    /**
     * Request code for ScanTakePhotoActivity; onActivityResult finishes this screen when the photo
     * sign reports success.
     */
    public static final int REQUEST_CODE_SIGNIMG = 60;//拍照签收请求码

    private TextView tv_cancel;
    private EditText mEtSearch;
    private LinearLayout ll_search;

    /**
     * Request code for the store chooser opened when the store-proxy row is tapped; 0x30 is 48, so
     * it cannot collide with REQUEST_CODE_SIGNIMG (60).
     */
    public static final int SIGN_STORE_CHOOSE = 0x30;//门店选择
    /**
     * Value of the sign_status extra that selects single-sign mode; any other value, including the
     * default -1, selects component mode.
     */
    public static final int SIGN_LIST = 1;

    private TitleLayout tl;
    private EditText mEtSignName;
    private QMUIRoundButton mTvAddCustomName;
    private LinearLayout mLlSignPerson;
    private RecyclerView mRecyclerView;

    /**
     * Filled from LocationUtil in insertDB; if no fix arrives, both stay empty and each record
     * gets the location string ",".
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Currently chosen sign person: set from the intent extra, by a row tap in single-sign mode,
     * by the store-proxy row, or replaced by typed text in checkIsDeliveryList.
     */
    RespSignPersonBean mRespSignPersonBean = null;
    private BaseQuickAdapter<RespSignPersonBean, BaseViewHolder> mAdapter = null;
    /**
     * Full list backing the adapter; the adapter holds this same instance, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<RespSignPersonBean> signList = new ArrayList<>();
    /**
     * ExpressSignIn records built by insertDB and handed to the uploader.
     */
    private ArrayList<ExpressSignIn> mSignInList = new ArrayList<>();
    /**
     * One record per delivery in single-sign mode, each holding the waybill, the opCode and the
     * server time taken when the screen opened.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();

    private Button mBtnAdd;
    private TextView mBtnPhoto;
    private TextView mBtnUpload;

    private int mSignStatus = -1;
    /**
     * Layout position of the last tapped row, used by convert to highlight it.
     */
    private int mCurPosition = -1;
    private User mUser = LoginUserManager.getInstance().getUser();
    private ArrayList<Delivery> deliveryList = null;
    private ScanAddSignPersonDialog mScanAddSignPersonDialog = null;
    private List<RespSignPersonBean> mFilterList = new ArrayList<>();
    /**
     * Set once any add, edit or delete is started; onBackPressed then posts
     * REFRESH_SIGN_PERSON_DATA before closing.
     */
    private boolean isRefresh = false;

    /**
     * 提示栏
     */
    private TextView tvInfo;
    /**
     * Action of the tip bar, set by getRemind and read when tvInfo is tapped.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;


    private View botLine;
    private TextView electSignAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_sign_person;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CNStatistic.signStatisticHelper.addNode("/sto/signer/choose", false);
        initViews();
        located();
        getRemind();
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        // Sign person preselected by the caller; convert highlights a row whose code and name both
        // match it.
        mRespSignPersonBean = (RespSignPersonBean) bundleWarp.getParcelable("mRespSignPersonBean");

        // Created here; showUpdateDialog recreates it only if it is null.
        mScanAddSignPersonDialog = new ScanAddSignPersonDialog(this);

        // Applies the input filter to the custom-name field with a limit of 25.
        EditTextFilterUtils.setEtFilter(mEtSignName, 25);

        // Must run before readSignPersonData, which calls mAdapter.notifyDataSetChanged and would
        // otherwise hit a null adapter.
        setRV();

        readSignPersonData();

        int signStatus = getIntent().getIntExtra("sign_status", -1);
        mSignStatus = signStatus;
        // 有包裹调用单独签收
        if (signStatus != -1 && SIGN_LIST == signStatus) {
            // 单独签收
            mLlSignPerson.setVisibility(View.VISIBLE);
            // Single-sign mode shows upload and electronic sign and hides the add button.
            isSignListVisible(View.VISIBLE, View.GONE);
            deliveryList = getIntent().getParcelableArrayListExtra("list_data");
            if (deliveryList != null && deliveryList.size() > 0) {
                // Photo sign is offered only for exactly one delivery, because doPhotoSign sends
                // only the first waybill.
                setVisiblePhotoSign();

                ExpressSignInDbEngine dbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
                // The opCode is read once and shared by every record built below.
                String opCode = dbEngine.getOpCode();
                for (Delivery mDelivery : deliveryList) {
                    ScanDataTemp mScanDataTemp = new ScanDataTemp();
                    mScanDataTemp.setWaybillNo(mDelivery.getWaybillNo());
                    mScanDataTemp.setOpCode(opCode);
                    // Scan time is the server time at screen open, not at upload; insertDB copies
                    // it into each ExpressSignIn.
                    mScanDataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                    mBottomList.add(mScanDataTemp);
                }
            }
        } else {
            // 签收组件
            mLlSignPerson.setVisibility(View.GONE);
            // Component mode: the user only picks or maintains sign persons, so upload and
            // electronic sign are hidden and add is shown.
            isSignListVisible(View.GONE, View.VISIBLE);
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        mBtnAdd.setOnClickListener(onClickListener);
        mBtnPhoto.setOnClickListener(onClickListener);
        mBtnUpload.setOnClickListener(onClickListener);
        mTvAddCustomName.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        electSignAction.setOnClickListener(onClickListener);
        tvInfo.setOnClickListener(onClickListener);

        tl.setRightIv(R.mipmap.nav_search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索按钮，切换到搜索布局
                StatisticUtils.clickStatistic("btn_x_search");
                doSearch();
            }
        });
        // Filters the list live as the search text changes; see textWatcher.
        mEtSearch.addTextChangedListener(textWatcher);//监听输入框
    }

    /**
     * Fetches notice content for the key "qsxzqsr" and shows it in the tip bar with its text,
     * colors and size. If the notice is open but has no tips, the bar's visibility is left
     * unchanged.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "qsxzqsr", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean remindBean) {
                if (remindBean != null && remindBean.isOpen()) {
                    RemindBean.TipsBean tipsBean = remindBean.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tipsBean.getValue());
                        try {
                            // Missing colors fall back to the defaults; a malformed color string
                            // throws inside the try, leaving the rest of the styling unapplied
                            // without crashing.
                            tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(!TextUtils.isEmpty(tipsBean.getColor()) ? tipsBean.getColor() : "#666666")));
                            tvInfo.setBackgroundColor(Color.parseColor(!TextUtils.isEmpty(tipsBean.getBgColor()) ? tipsBean.getBgColor() : "#ffc53d"));
                            // Size is applied in dp only when positive, so 0 keeps the layout's
                            // size.
                            if (tipsBean.getSize() > 0)
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsBean.getSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Hidden when the response is null or the notice is closed.
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event == null) {
            return;
        }
        int requestCode = event.requestCode;
        switch (requestCode) {
            // Another screen asking for a refresh of sign data closes this one.
            case EventConstant.REFRESH_SING_DATA:
                finish();
                break;
        }
    }


    private void initViews() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_rightBtn);
        tl = findViewById(R.id.tl);
        mEtSignName = (EditText) findViewById(R.id.etSignName);
        mTvAddCustomName = (QMUIRoundButton) findViewById(R.id.tv_add_custom_name);
        mLlSignPerson = (LinearLayout) findViewById(R.id.ll_sign_person);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mBtnAdd = (Button) findViewById(R.id.btnAdd);
        mBtnPhoto = (TextView) findViewById(R.id.btn_photo);
        mBtnUpload = (TextView) findViewById(R.id.btn_upload);
        botLine = findViewById(R.id.bot_line);
        electSignAction = (TextView) findViewById(R.id.electSignAction);
        tvInfo = (TextView) findViewById(R.id.title_info);
    }


    /**
     * 列表显示和隐藏
     */
    private void isSignListVisible(int uploadVisible, int addVisible) {
        mBtnUpload.setVisibility(uploadVisible);
        electSignAction.setVisibility(uploadVisible);
        if (uploadVisible == View.VISIBLE && mBtnPhoto.getVisibility() == View.VISIBLE) {
            botLine.setVisibility(View.VISIBLE);
        } else {
            botLine.setVisibility(View.GONE);
        }
        mBtnAdd.setVisibility(addVisible);
    }

    /**
     * Requires deliveryList to be non-null; callers check that first.
     */
    private void setVisiblePhotoSign() {
        if (deliveryList.size() == 1) {
            mBtnPhoto.setVisibility(View.VISIBLE);
        } else {
            mBtnPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Single listener for the screen's buttons, dispatching on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (resId == R.id.btn_photo) {
                doPhotoSign();
            } else if (resId == R.id.btn_upload) {
                doUploadDatas();
            } else if (resId == R.id.btnAdd) {
                showUpdateDialog(null);
            } else if (resId == R.id.tv_add_custom_name) {
                StatisticUtils.clickStatistic("btn_x_add");
                doAddSignPerson();
            } else if (resId == R.id.tv_rightBtn) {
                doCancel();
            } else if (resId == R.id.electSignAction) {
                // In component mode a chosen person is required; in single-sign mode typed text
                // can stand in, which checkChooseSignPerson handles below.
                if (mRespSignPersonBean == null && mLlSignPerson.getVisibility() != View.VISIBLE) {
                    MyToastUtils.showWarnToast("请选择签收人");
                    return;
                }
                if (mBottomList == null || mBottomList.isEmpty()) {
                    MyToastUtils.showWarnToast("无签收数据");
                    return;
                }
                // Caps electronic sign at 200 records: 200 passes, 201 is rejected before any
                // record is changed.
                if (mBottomList.size() > 200) {
                    MyToastUtils.showWarnToast("电子签收,最多同时签收200单");
                    return;
                }
                if (checkChooseSignPerson()) return;

                for (ScanDataTemp mScanDataTemp : mBottomList) {
                    // Stamps the chosen name on every record before handing the list to the
                    // digital-sign route.
                    mScanDataTemp.setRecieverSignoff(mRespSignPersonBean.getName());
                }
                Router.getInstance().build("/sto/scan/digital_sign")
                        .paramParcelableArrayList("data", mBottomList).route();
            } else if (resId == R.id.title_info) {
                // The tip action acts only when an action string exists: type "0" routes to the
                // action as a path, type "2" opens the site finance page with the action as
                // loadUrl, and other types are ignored.
                if (actionDataBean == null) return;
                String code = actionDataBean.getActionType();
                if (TextUtils.isEmpty(actionDataBean.getAction())) return;
                if (TextUtils.equals("0", code)) {
                    Router.getInstance().build(actionDataBean.getAction()).route();
                } else if (TextUtils.equals("2", code)) {
                    Router.getInstance().build("/sto/statistics/site_finance")
                            .paramString("loadUrl", actionDataBean.getAction()).route();
                }
            }

        }
    };

    /**
     * 拍照->照片签收
     */
    private void doPhotoSign() {
        // Stops if no person is chosen or typed; when it passes, mRespSignPersonBean is non-null
        // for getName below.
        if (checkChooseSignPerson()) return;
        if (mBottomList == null || mBottomList.isEmpty())
            return;
        // Only the first waybill is photographed; the photo button is visible only when there is
        // exactly one delivery.
        String billNo = mBottomList.get(0).getWaybillNo();
        String signName = mRespSignPersonBean.getName();
        Intent intent = new Intent(this, ScanTakePhotoActivity.class);
        intent.putExtra("Waybill_key", billNo);
        intent.putExtra("sign_name_key", signName);
        intent.putExtra("is_take_photo_sign_key", true);
        startActivityForResult(intent, REQUEST_CODE_SIGNIMG);//请求状态码
    }

    /**
     * 上传,判断是否签收人，签收人名称不为空，检验签收人
     * 单独签收
     */
    private boolean checkIsDeliveryList() {
        if (mLlSignPerson.getVisibility() == View.VISIBLE) {
            String name = mEtSignName.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                mRespSignPersonBean = new RespSignPersonBean();
                mRespSignPersonBean.setName(name);
            }
            if (TextUtils.isEmpty(name) && mRespSignPersonBean == null) {
                MyToastUtils.showWarnToast("请选择签收人或输入自定义签收人");
                return true;
            }
        }
        return false;
    }

    /**
     * 单独上传,获取GPS
     */
    private void located() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permission) {
                LocationUtil.getInstance().startOnceLocation();
                LocationUtil.openGPSSEtting(ScanSignPersonActivity.this);
            }
        }, "请允许开启定位权限", Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 校验是否已选择签收人，未选择时提示并返回true
     */
    private boolean checkChooseSignPerson() {
        if (checkIsDeliveryList())
            return true;

        if (mRespSignPersonBean == null) {
            MyToastUtils.showWarnToast("请选择签收人");
            return true;
        }
        return false;
    }

    /**
     * 生成签收记录并上传
     */
    private void insertDB(RespSignPersonBean signPerson) {
        // Location is read at upload time; without a latitude the earlier values, initially empty,
        // are kept.
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            latitude = locationDetail.getLatitude();
            longitude = locationDetail.getLongitude();
        }


        // Checked after the location read, so an empty list still refreshes the stored coordinates
        // but uploads nothing.
        if (mBottomList == null || mBottomList.isEmpty()) {
            MyToastUtils.showWarnToast("没有上传的数据");
            return;
        }

        for (ScanDataTemp mScanTemp : mBottomList) {
            String billNo = mScanTemp.getWaybillNo();
            long scanTime = mScanTemp.getScanTime();
            // Each record gets the person's name, the record's image URL through checkIsEmpty, an
            // empty string and "longitude,latitude", for example "120.1,30.2".
            ExpressSignIn mExpressSignIn = ScanDataInsertHelper.getExpressSignIn(getApplicationContext(),
                    billNo, scanTime, CommonUtils.checkIsEmpty(signPerson.getName()),
                    CommonUtils.checkIsEmpty(mScanTemp.getImgUrl()), "", longitude + "," + latitude);
            mSignInList.add(mExpressSignIn);
        }

        uploadData();
    }

    /**
     * 上传数据到服务端
     */
    private void uploadData() {
        if (mSignInList == null || mSignInList.isEmpty())
            return;
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        new CommonScanDataUpload(getApplicationContext(), mUser, DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class), mSignInList).uploadAsync(new UploadCallBack() {
            @Override
            public void success(int all, int err) {
                if (err == 0) {
                    MyToastUtils.showSuccessToast("上传成功");
                } else {
                    MyToastUtils.showWarnToast("有" + err + "条记录上传失败");
                }
                updateDelivery();
                CNStatistic.track("795", "scan_sign_person", all - err, null);
            }

            @Override
            public void finish() {
                if (commonLoadingDialog != null)
                    commonLoadingDialog.dismiss();
                refrshUIAndSkip();
            }

            @Override
            public void success(List successList, List failList) {

            }

            @Override
            public void noNet() {
                if (commonLoadingDialog != null)
                    commonLoadingDialog.dismiss();
                updateDelivery();
            }

            @Override
            public void noData() {
                if (commonLoadingDialog != null)
                    commonLoadingDialog.dismiss();
            }

            @Override
            public void failed(String msg) {
                MyToastUtils.showErrorToast(msg);
            }

            @Override
            public void failed(String waybillNo, String msg) {
                MyToastUtils.showErrorToast(msg);
            }
        });
    }

    /**
     * 刷新UI->跳出上传界面
     */
    private void refrshUIAndSkip() {
        if (mBottomList != null)
            mBottomList.clear();
        setResult(RESULT_OK, new Intent());
        EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_DELIVERY_FRAGMENT));
        ToolServiceUtils.postEvent("Event_UpdateCurrentDeliveryList", "{\"success\":true}");
        finish();
    }

    /**
     * 更新待派件列表
     */
    private void updateDelivery() {
        if (deliveryList != null && !deliveryList.isEmpty()) {
            DeliveryDbEngine mDeliveryDbEngine = DeliveryDbEngine.getInstance(getApplicationContext());
            for (Delivery mDelivery : deliveryList) {
                mDeliveryDbEngine.delete(mDelivery);
            }
        }
    }

    /**
     * 上传数据
     */
    private void doUploadDatas() {
        if (checkChooseSignPerson()) return;
        insertDB(mRespSignPersonBean);
    }

    /**
     * 确定添加自定义的签收人
     */
    private void doAddSignPerson() {
        String name = mEtSignName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToastUtils.showInfoToast("请输入签收人");
            return;
        }
        RespSignPersonBean bean = new RespSignPersonBean();
        bean.setName(name);
        addSignPerson(bean);
    }

    /**
     * 取消
     */
    private void doCancel() {
        tl.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        mEtSearch.setText(""); //去掉搜索框中的内容
        QMUIKeyboardHelper.hideKeyboard(mEtSignName);
        mFilterList.clear();
        if (mAdapter != null) {
            mAdapter.setNewData(signList);
        }
    }

    /**
     * 搜索
     */
    private void doSearch() {
        tl.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        QMUIKeyboardHelper.showKeyboard(mEtSearch, true);
    }

    /**
     * 添加修改编辑签收人dialog
     */
    private void showUpdateDialog(RespSignPersonBean signPersonBean) {
        if (ContextUtil.isFinishing(getContext())) {
            return;
        }
        if (mScanAddSignPersonDialog == null) {
            mScanAddSignPersonDialog = new ScanAddSignPersonDialog(getContext());
        }
        mScanAddSignPersonDialog.show();
        mScanAddSignPersonDialog.setEditReceivedBy(signPersonBean);
        mScanAddSignPersonDialog.setOnUpdateListener(new ScanAddSignPersonDialog.OnUpdateListener() {
            @Override
            public void onUpdate(RespSignPersonBean bean) {
                if (bean == null) {
                    return;
                }
                isRefresh = true;
                // A result without an id is a new person; one with an id updates that server
                // record.
                if (TextUtils.isEmpty(bean.getId())) {
                    addSignPerson(bean);
                } else {
                    updateSignPerson(bean);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; data is read without a null check, so callers must
        // return an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SIGNIMG:
                    boolean flag = data.getBooleanExtra("sign_photo_success_key", false);
                    if (flag) {
                        refrshUIAndSkip();
                    }

                    break;
                case SIGN_STORE_CHOOSE:
                    Store store = data.getParcelableExtra("Store");
                    // The store name replaces the name on the store-proxy bean saved in doNext. In
                    // single-sign mode the list redraws; in component mode the bean goes back to
                    // the caller.
                    if (store != null && mRespSignPersonBean != null) {
                        mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(store.getStoreName()));
                        if (mSignStatus != -1 && SIGN_LIST == mSignStatus) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("RespSignPersonBean", mRespSignPersonBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After any add, edit or delete, other screens are told to refresh their sign-person data
        // before this one closes.
        if (isRefresh) {
            EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_SIGN_PERSON_DATA, null));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Case-sensitive substring match on code or name: the query "12" keeps codes "12" and
            // "112". An empty query restores the full list; with an empty signList a non-empty
            // query leaves the display as it is.
            String string = s.toString();
            if (TextUtils.isEmpty(string)) {
                mFilterList.clear();
                if (mAdapter != null)
                    mAdapter.setNewData(signList);
            } else {
                if (signList != null && signList.size() > 0) {
                    mFilterList.clear();
                    for (RespSignPersonBean mRespSignPersonBean : signList) {
                        String code = mRespSignPersonBean.getCode();
                        String namne = mRespSignPersonBean.getName();
                        if ((!TextUtils.isEmpty(code) && code.contains(string)) || (!TextUtils.isEmpty(namne) && namne.contains(string))) {
                            mFilterList.add(mRespSignPersonBean);
                        }
                    }
                    if (mAdapter != null)
                        mAdapter.setNewData(mFilterList);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 初始化签收人列表
     */
    private void setRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<RespSignPersonBean, BaseViewHolder>(R.layout.scan_recycle_item_sign_person_customer, signList) {
            @Override
            protected void convert(final BaseViewHolder helper, final RespSignPersonBean item) {
                helper.setText(R.id.tv_signname, item.getName());
                // A row without a code shows its layout position instead.
                helper.setText(R.id.tv_num, TextUtils.isEmpty(item.getCode()) ? "" + helper.getLayoutPosition() : item.getCode());
                // Edit and delete are shown only for rows with a server id.
                if (!TextUtils.isEmpty(item.getId())) {
                    helper.setVisible(R.id.iv_del_signname, true);
                    helper.setVisible(R.id.iv_edit, true);
                } else {
                    helper.setVisible(R.id.iv_del_signname, false);
                    helper.setVisible(R.id.iv_edit, false);
                }
                // Highlights the tapped position, or a row whose code and name both match the
                // chosen bean.
                if (helper.getLayoutPosition() == mCurPosition || (mRespSignPersonBean != null && TextUtils.equals(mRespSignPersonBean.getCode(), item.getCode()) && TextUtils.equals(mRespSignPersonBean.getName(), item.getName()))) {
                    helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.color_ededed));
                } else {
                    helper.setBackgroundColor(R.id.rl_item_sign_person, getResources().getColor(R.color.bg_color));
                }

                helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getId())) {
                            return;
                        }
                        showUpdateDialog(item);
                    }
                });

                helper.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getId())) {
                            return;
                        }
                        // Set before confirmation, so backing out after only opening the delete
                        // prompt still triggers the refresh event.
                        isRefresh = true;
                        CommonAlertDialogUtils.showCommonAlertDialog(ScanSignPersonActivity.this.getContext(), "提醒", "确认删除该签收人吗？", false,
                                "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                },
                                "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // Deletes by server id; the list is refetched on success.
                                        delSignPerson(item.getId());
                                        dialog.dismiss();
                                    }
                                });
                    }
                });

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the tapped row for highlighting before the async
                        // sensitive-word check runs.
                        mCurPosition = helper.getLayoutPosition();
                        if (item != null && !TextUtils.isEmpty(item.getName())) {
                            checkSensitive(1, item);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 查询敏感词
     */
    private void checkSensitive(final int type, final RespSignPersonBean item) {
        Call call = ApiFactory.getApiService(HomeApi.class).checkSensitive(item.getName());
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<Map<String, String>>(new CommonLoadingDialog(this, "请求中...")) {
            @Override
            public void success(Map<String, String> map) {
                if (map == null || !map.containsKey("sensitiveWord")) {
                    doNext(type, item);
                    return;
                }
                if (TextUtils.equals("0", map.get("sensitiveWord"))) {
                    MyToastUtils.showWarnToast("签收人名包含敏感字，请修改");
                } else {
                    doNext(type, item);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                doNext(type, item);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                doNext(type, item);
            }
        });
    }

    /**
     * Acts only for type 1, the row tap. The store-proxy row is remembered and opens the store
     * chooser. In single-sign mode the row becomes the current choice; otherwise it goes back to
     * the caller and the screen closes.
     */
    private void doNext(int type, RespSignPersonBean mRespSignPersonBean) {
        if (type == 1) {
            mAdapter.notifyDataSetChanged();
            if ("门店代签".equals(mRespSignPersonBean.getName())) {
                this.mRespSignPersonBean = mRespSignPersonBean;
                Router.getInstance().build("/scan/sign/shop").route(getContext(), SIGN_STORE_CHOOSE, null);
            } else {
                if (mSignStatus != -1 && SIGN_LIST == mSignStatus) {
                    this.mRespSignPersonBean = mRespSignPersonBean;
                    // Clearing the typed name matters because checkIsDeliveryList lets non-empty
                    // typed text override the tapped row.
                    mEtSignName.setText("");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("RespSignPersonBean", mRespSignPersonBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    //读取签收人数据
    private void readSignPersonData() {
        Type type = new TypeToken<List<RespSignPersonBean>>() {
        }.getType();
        String userId = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
        List<RespSignPersonBean> list = ScanLocalCache.getInstance().getList(userId, "SignPersonData", type);
        if (list != null && list.size() > 0) {
            this.signList.clear();
            this.signList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            getSignPerson();
        }
    }

    //签收人编号为空时按顺序手动补全
    private void checkCode() {
        int index = 0;
        for (RespSignPersonBean mSignPersonBean : signList) {
            if (!TextUtils.isEmpty(mSignPersonBean.getCode()))
                continue;
            index++;
            mSignPersonBean.setCode(String.valueOf(index));
        }
    }

    /**
     * 获取签收人列表
     */
    public void getSignPerson() {
        Call call = ApiFactory.getApiService(BusinessApi.class).getSign();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<RespSignPersonBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<RespSignPersonBean> signPersonBeans) {
                // A null server list leaves both the displayed list and the cache unchanged. An
                // empty one empties both, as after the last sign person is deleted.
                if (signPersonBeans != null) {
                    signList.clear();
                    signList.addAll(signPersonBeans);
                    checkCode();
                    mAdapter.notifyDataSetChanged();

                    if (signList != null) {
                        String userId = TextUtils.isEmpty(mUser.getId()) ? "" : mUser.getId();
                        // Cached after checkCode, so cached entries already carry the filled-in
                        // codes.
                        ScanLocalCache.getInstance().putJsonData(userId, "SignPersonData", GsonUtils.toJson(signList));
                    }
                }
            }
        });
    }

    /**
     * 添加签收人
     */
    private void addSignPerson(final RespSignPersonBean signPersonBean) {
        if (signPersonBean == null) {
            return;
        }
        String name = signPersonBean.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();
        Call call = ApiFactory.getApiService(BusinessApi.class).saveSign(name, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object o) {
                mEtSignName.setText("");
                getSignPerson();
                EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_SIGN_PERSON_DATA, signPersonBean));
            }
        });
    }

    /**
     * 修改签收人
     */
    private void updateSignPerson(RespSignPersonBean signPersonBean) {
        if (signPersonBean == null) {
            return;
        }
        String id = signPersonBean.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        String name = TextUtils.isEmpty(signPersonBean.getName()) ? "" : signPersonBean.getName();
        String code = TextUtils.isEmpty(signPersonBean.getCode()) ? "" : signPersonBean.getCode();
        final RespSignPersonBean finalSignPersonBean = signPersonBean;
        Call call = ApiFactory.getApiService(BusinessApi.class).updateSign(id, name, code);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object o) {
                getSignPerson();
                EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_SIGN_PERSON_DATA, finalSignPersonBean));
            }
        });
    }

    /**
     * 删除签收人
     */
    private void delSignPerson(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).deleteSign(id);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object o) {
                getSignPerson();
                RespSignPersonBean respSignPersonBean = new RespSignPersonBean();
                respSignPersonBean.setId(id);
                EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_SIGN_PERSON_DATA, respSignPersonBean));
            }
        });
    }
}
