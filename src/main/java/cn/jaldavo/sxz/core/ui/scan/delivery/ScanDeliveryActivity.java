/*
 * Runs the delivery-scan screen: scanned waybills collect in an in-memory batch, each is tagged
 * with the chosen courier, delivery mode and area, and the batch is later stored locally and
 * uploaded. Mode and area state sits in deliveryTypeCache, currentAreaBean, areaList and
 * mEmployee. These fields are read when a record is created (scanControlNext, onActivityResult,
 * loadOrCheck) and again when records become ExpressDispatch entities. The mode comes from a cache
 * or a dialog. The STUDY_DELIVERY mode also needs an area chosen from a server-queried list before
 * scanning or uploading. Upload first converts rows on a thread pool in pages of 100, then inserts
 * them into the local database, clears the temp table and uploads them in batches.
 */
package cn.jaldavo.sxz.core.ui.scan.delivery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.bean.EmployeeThreeCode;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.DeliveryScanControl;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.ScanHelper;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.ScanFocusChangeListener;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeFirstDialog;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeSecondDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryTypeDialog;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Extends BaseScanActivity, which calls back into the overrides here (next, scanControlNext,
 * getScanData, beforeInsertDb, afterInsertDb, queryDatasLocalDB). Also acts as the shared click
 * listener for the views that setListener registers.
 */
public class ScanDeliveryActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * Key in the "business" SPUtils file that holds the arrival-delivery switch state. init reads
     * it, the switch listener writes it, and the limit dialog's button resets it to false.
     */
    public static final String ARRIVAL_DELIVERY_KEY = "arrival_delivery_key";
    /**
     * Key in the same "business" preferences under which the synced server time is stored, once in
     * init and again after each upload is started.
     */
    public static final String INIT_SERVER_TIME = "init_server_time";
    /**
     * Request code for the scan screen opened by goToScanCodeActivity. onActivityResult reads the
     * scanned records back under this code.
     */
    public static final int SCAN_DELIVERY = 109;
    /**
     * Request code for the courier picker. onActivityResult reads the chosen Employee back under
     * this code.
     */
    public static final int DELIVERY_SELECT_PERSON = 0x2e;// 46
    private Button mBtnUpload;
    private TextView mTvWaybillNo;
    private EditText mEtWaybillNo;
    private EditText mEtThreeCode;
    private ImageView mIvScanReceiver;
    private FrameLayout mScanAction;
    private TextView mTvCustomersType;
    private TextView mTvNumber;
    private TextView mTvCode;
    private TextView mTvWeight;
    private LinearLayout mLlRcvTop;
    private RecyclerView areaRv;
    private RecyclerView mScanRcv;
    private TextView mTvOperate;
    private TextView mTvOriginHint;
    private TextView mTvDeliveryPerson;
    /**
     * Set once the area query has returned an empty list. headDeliveryType and
     * showSelectDeliveryAreaDialog then stop querying again and work with the empty result.
     */
    private boolean isNodata;
    /**
     * The current batch, newest first, because loadOrCheck inserts at index 0. The bottom adapter
     * is built on this same list, so every change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    /**
     * Taken once when the activity is created. It can be null, which is why queryDeliveryArea, the
     * limit dialog and the scan routing all check it.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * The courier whose code and name go on every uploaded record. init defaults it to the
     * logged-in user when no records are handed in, and beforeInsertDb refuses to upload while it
     * is null.
     */
    private Employee mEmployee = null;
    private String ownThreeCode;//派件员三段码
    /**
     * Set true in init only when records arrive through the intent. selectDeliveryAreaFirst clears
     * it, so only the first area pick after that rewrites the area code of every row.
     */
    private boolean needCompleteDeliveryArea;// 是否需要完整派送区域仓列表数据 true 列表数据改变提示 false 扫描提示
    private ImageView imgExp;
    private TextView tvAutoInfo;
    private TextView tvDeliveryType;
    private LinearLayout llArea;
    private LinearLayout mLlDeliveryPerson;
    private SwitchButton mSwitchButton;
    private SwitchButton sbOriginThreeCode;

    private BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder> areaAdapter;
    /**
     * The current delivery mode. It is loaded from SelectDeliveryTypeCache under
     * "delivery_type_key", defaults to OWN_DELIVERY in headDeliveryType, and is replaced by
     * confirmSelectDelivery or loadOrCheckEx. Its isSave flag is carried over onto each newly
     * confirmed bean.
     */
    private DeliveryTypeBean deliveryTypeCache;
    /**
     * The chosen delivery area. STUDY_DELIVERY needs it before scanning or uploading, and its
     * segment becomes the replaceDeliveryCode of records. confirmSelectDelivery resets it to null
     * on every mode change.
     */
    private DeliveryAreaBean currentAreaBean;
    /**
     * The action of the notice banner, kept from getRemind and used when the banner (tvInfo) is
     * tapped.
     */
    private RemindBean.TipsBean.ActionDataBean actionDataBean;
    /**
     * The areas returned by the server, possibly preceded by a synthetic header entry. null means
     * they have not been loaded, or the query returned nothing.
     */
    private List<DeliveryAreaBean> areaList;
    private List<String> areaThirdCodeList;// 关联区域三段码集合
    /**
     * Created and shown in queryDatasLocalDB. It is dismissed on the early exits of
     * executoryServiceCallback, or handed to uploadCallbackShowResult together with the upload
     * results.
     */
    private CommonLoadingDialog loadingDialog;
    TextView tvInfo;
    /**
     * Set at the start of queryDatasLocalDB and passed to every BatchUploadAsyncTask and to the
     * result callback as the upload start moment.
     */
    Long uploadStartTime;

    /**
     * Horizontal layout manager of the area list, created in initAreaReclewView. scollToPosition
     * and the scroll listener read visible positions from it, so it is null until the
     * STUDY_DELIVERY list has been built.
     */
    LinearLayoutManager manager;

    /**
     * Binds every view field. init calls it right after super.init, before any field is touched.
     */
    private void initView() {
        tvInfo = findViewById(R.id.title_info);
        mSwitchButton = findViewById(R.id.switchButton);
        mEtThreeCode = findViewById(R.id.etThreeCode);
        mTvCustomersType = findViewById(R.id.tv_customers_type);
        mTvDeliveryPerson = findViewById(R.id.tvDeliveryPerson);
        mLlDeliveryPerson = findViewById(R.id.ll_deliveryPerson);
        mTvWaybillNo = findViewById(R.id.tv_waybillNo);
        mEtWaybillNo = findViewById(R.id.etWaybillNo);
        mIvScanReceiver = findViewById(R.id.iv_scan_receiver);
        mScanAction = findViewById(R.id.scanAction);
        mTvNumber = findViewById(R.id.tvNumber);
        mTvCode = findViewById(R.id.tvCode);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvOperate = findViewById(R.id.tvOperate);
        mTvOriginHint = findViewById(R.id.tv_origin_hint);
        mLlRcvTop = findViewById(R.id.ll_rcv_top);
        mScanRcv = findViewById(R.id.scan_rcv);
        mBtnUpload = findViewById(R.id.btn_upload);
        sbOriginThreeCode = findViewById(R.id.origin_three_code);
        areaRv = findViewById(R.id.areaRv);
        imgExp = findViewById(R.id.imgExp);
        tvAutoInfo = findViewById(R.id.tvAutoInfo);
        tvDeliveryType = findViewById(R.id.tvDeliveryType);
        llArea = findViewById(R.id.llArea);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_delivery;
    }

    @Override
    public boolean isUseEventBus() {
        return super.isUseEventBus();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The start time comes from the intent extra and defaults to 0. Both values are set before
        // super.init runs; trailStartTime is zeroed afterwards.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = ScanDeliveryActivity.class.getName();
        super.init(savedInstanceState);
        trailStartTime = 0L;
        initView();
        // The weight column header is relabelled as the three-segment-code column and then hidden.
        mTvWeight.setText("三段码");
        mTvWeight.setVisibility(View.GONE);
        SPUtils spUtils = SPUtils.getInstance(getApplicationContext(), "business");
        boolean checked = spUtils.getBoolean(ARRIVAL_DELIVERY_KEY, false);
        // When deliveryArriveLimit reports the function as unavailable and the saved switch was
        // on, the limit dialog is shown and the switch starts off for this session. The dialog's
        // button also writes false back to preferences.
        if (deliveryArriveLimit()) {
            if (checked) {
                deliveryArriveLimitDialog();
                checked = false;
            }
        }
        mSwitchButton.setChecked(checked);
        // For a cached STUDY_DELIVERY mode with no area chosen yet, the area is flagged as needed.
        // isSave marks the bean as having come from the cache; confirmSelectDelivery copies this
        // flag onto later choices.
        deliveryTypeCache = SelectDeliveryTypeCache.getInstance().getCache("delivery_type_key", DeliveryTypeBean.class);
        if (deliveryTypeCache != null) {
            if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
                needSelectDeliveryArea(true);
            }
            deliveryTypeCache.isSave = true;
        }
        // headDeliveryType fills in a default mode and the area UI before setRV builds the bottom
        // adapter. setRV must run before any records are loaded, because loadOrCheck notifies that
        // adapter.
        headDeliveryType();
        setRV();
        getRemind();
        // Records can arrive as a parcelled list or as a single "waybillNo" extra, which is
        // wrapped into one record. Only in the single-waybill case does an "isArriveDelivery"
        // value of "3" turn the arrival switch on.
        ArrayList<ScanDataTemp> scanDataTemps = getIntent().getParcelableArrayListExtra("upload_record_data");
        String waybType = getIntent().getStringExtra("waybillNo");
        if (!TextUtils.isEmpty(waybType) && scanDataTemps == null) {
            scanDataTemps = new ArrayList<>();
            ScanDataTemp e = new ScanDataTemp();
            e.setWaybillNo(waybType);
            scanDataTemps.add(e);

            String isArriveDelivery = getIntent().getStringExtra("isArriveDelivery");
            if (TextUtils.equals(isArriveDelivery, "3")) {
                mSwitchButton.setChecked(true);
            }
        }
        // With incoming records, the temp table for this op code is emptied first, and
        // needCompleteDeliveryArea is set so the next area pick stamps every row. The records are
        // then handed to the base-class existDb and checkBizOperate. Without records, the
        // logged-in user becomes the courier and loadNoHandlerData runs.
        if (scanDataTemps != null && scanDataTemps.size() > 0) {
            getTempDbEngine().delete(getOpCode());
            needCompleteDeliveryArea = true;
            existDb(scanDataTemps);
            checkBizOperate(scanDataTemps, null);
        } else {
            Employee targetEmpcode = new Employee();
            if (mUser != null) {
                targetEmpcode.setEmpCode(mUser.getCode());
                targetEmpcode.setEmpName(mUser.getRealName());
                setEmployee(targetEmpcode);
            }
            loadNoHandlerData();
        }
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());

        spUtils.put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());

        // Runs last so the request can use the courier set just above.
        checkThreeCode();
    }

    /**
     * Tells the user the arrival-delivery function cannot be turned on; the message includes the
     * company code, or an empty string without a user. Pressing the button persists the switch as
     * off.
     */
    private void deliveryArriveLimitDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(ScanDeliveryActivity.this);
        builder.setMessage(String.format("您的到派合一功能目前管控中，暂无法开启，请让承包区6位数账号%s登录【网点管家】电脑端开启", mUser == null ? "" : mUser.getCompanyCode()));
        builder.setActionDivider(1,
                R.color.line_default,
                0, 0);
        builder.setActionDivider(1,
                R.color.line_default,
                0, 0);
        builder.addAction(0, "好的", 2, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();

                SPUtils.getInstance(getApplicationContext(), "business").put(ARRIVAL_DELIVERY_KEY, false);
            }
        });
        builder.create().show();
    }

    /**
     * 功能权限 到派合一
     */
    private boolean deliveryArriveLimit() {
        // Returns the negation of the PdaUtils flag check. Callers treat true as "the
        // arrival-delivery switch may not be turned on".
        return !PdaUtils.isBitTrueNew(66, true);
    }

    /**
     * Makes sure a mode exists, defaulting to OWN_DELIVERY, and shows the area strip only for
     * STUDY_DELIVERY. For that mode the area adapter is built lazily. If areas are missing and not
     * known to be empty, they are fetched; otherwise the area dialog opens when no area is chosen
     * and the adapter is refreshed.
     */
    private void headDeliveryType() {
        if (deliveryTypeCache == null) {
            deliveryTypeCache = new DeliveryTypeBean();
            deliveryTypeCache.setDeliveryName(SelectDeliveryType.OWN_DELIVERY.deliveryName);
            deliveryTypeCache.setDec(SelectDeliveryType.OWN_DELIVERY.dec);
            deliveryTypeCache.setType(SelectDeliveryType.OWN_DELIVERY.type);
            deliveryTypeCache.setDeliveryType(SelectDeliveryType.OWN_DELIVERY.deliveryType);
        }
        if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
            if (areaAdapter == null) {
                initAreaReclewView();
            }
            // Example: the first switch to STUDY_DELIVERY with areaList null takes the query
            // branch. The query's success handler then opens the area dialog itself.
            if ((areaList == null || areaList.size() <= 0) && !isNodata) {
                queryDeliveryArea();
            } else {
                if (currentAreaBean == null) {
                    showSelectDeliveryAreaDialog();
                }
                areaAdapter.setNewData(areaList);
            }
            llArea.setVisibility(View.VISIBLE);
        } else {
            llArea.setVisibility(View.GONE);
        }
        // Builds "deliveryType <font color='#FF6F00'>(deliveryName)</font>", which Html.fromHtml
        // renders with the name in orange.
        String type = deliveryTypeCache.getDeliveryType() + " <font color='#FF6F00'>(" + deliveryTypeCache.getDeliveryName() + ")</font>";
        tvDeliveryType.setText(Html.fromHtml(type));

    }

    /**
     * 查询派件员的派送区域
     */
    private void queryDeliveryArea() {
        // Does nothing without a logged-in user. The employee code is the selected courier's,
        // falling back to the user's own code.
        if (mUser == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("siteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));//网点编号
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));

        // Failures are ignored. On success, if any returned area has autoStudy set, a synthetic
        // header entry is put first. Example: [A(auto), B] becomes [header, A, B], while [B, C]
        // stays as it is. An empty result sets areaList to null and isNodata to true. In every
        // success case the area dialog is shown afterwards.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> list) {
                if (list != null && list.size() > 0) {
                    areaList = new ArrayList<>();
                    boolean isAutoStudy = false;
                    DeliveryAreaBean deliveryAreaBean = new DeliveryAreaBean();
                    for (DeliveryAreaBean bean : list) {
                        if (bean.isAutoStudy()) {
                            isAutoStudy = true;
                            break;
                        }
                    }
                    if (isAutoStudy) {
                        deliveryAreaBean.setAreaName("自动匹配");
                        deliveryAreaBean.setAddress("驿站/柜子/社会代收点件签收");
                        deliveryAreaBean.setHeader(true);
                        // handlerArea selects areas by areaId, so this fixed id is what marks the
                        // header entry as checked when it is picked.
                        deliveryAreaBean.setAreaId("test123456");
                        areaList.add(deliveryAreaBean);
                    }
                    areaList.addAll(list);
                    if (areaAdapter != null)
                        areaAdapter.setNewData(areaList);
                } else {
                    areaList = null;
                    areaAdapter.setNewData(null);
                    isNodata = true;
                }
                showSelectDeliveryAreaDialog();
            }

            @Override
            public void onFailure(String errCode, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 初始化区域列表
     */
    private void initAreaReclewView() {
        // Each row hides its image for the header entry, shows "segment areaName" (empty parts as
        // blanks) and turns orange when checked. Every bind also calls showAutoInfo, which only
        // acts on the header row.
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        areaRv.setLayoutManager(manager);
        areaAdapter =
                new BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder>(R.layout.item_delivery_area) {
                    @Override
                    protected void convert(BaseViewHolder helper, DeliveryAreaBean item) {
                        helper.setGone(R.id.image, item.isHeader());
                        showAutoInfo(item);
                        helper.setText(R.id.areaName, CommonUtils.checkIsEmpty(item.getSegment()) + " " + CommonUtils.checkIsEmpty(item.getAreaName()));
                        helper.setTextColor(R.id.areaName, Color.parseColor(item.isCheck() ? "#FE7621" : "#9FA3A6"));
                    }
                };
        // A tap unchecks every area, checks the tapped one and refreshes the list. It then goes
        // through the same selectDeliveryAreaFirst path as the dialog, passing no dialog to
        // dismiss.
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (areaList != null && areaList.size() > position) {
                    for (DeliveryAreaBean bean : areaList) {
                        bean.setCheck(false);
                    }
                    areaList.get(position).setCheck(true);
                    areaAdapter.notifyDataSetChanged();
                }
                selectDeliveryAreaFirst(null, (DeliveryAreaBean) adapter.getData().get(position));
            }
        });
        areaRv.setAdapter(areaAdapter);

        // Second step of scollToPosition. When move is set, the first scroll event after
        // smoothScrollToPosition finds the target child relative to the first visible item and
        // scrolls by that child's top offset.
        areaRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置，currentIndex是记录的要置顶项在Adapter中的位置
                    int n = currentIndex - manager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        //获取要置顶的项顶部距离RecyclerView顶部的距离
                        int top = recyclerView.getChildAt(n).getTop();
                        //最后的移动
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * Only acts on the header row. It lists every area that is neither autoStudy nor the header,
     * and shows the list only while the header is checked and the list is non-empty. Example:
     * [header(checked), A(auto), B, C] shows "暂不支持: B  C  ".
     */
    private void showAutoInfo(DeliveryAreaBean item) {
        if (item != null && item.isHeader()) {
            if (areaList != null && areaList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (DeliveryAreaBean bean : areaList) {
                    if (!bean.isAutoStudy() && !bean.isHeader()) {
                        sb.append(CommonUtils.checkIsEmpty(bean.getAreaName()) + "  ");
                    }
                }
                tvAutoInfo.setVisibility(item.isCheck() && sb.length() > 0 ? View.VISIBLE : View.GONE);
                tvAutoInfo.setText("暂不支持: " + sb.toString());
            }
        }
    }

    /**
     * Shared between scollToPosition and the area list's scroll listener: the target adapter
     * position, and whether a follow-up scroll is still pending.
     */
    private int currentIndex;
    private boolean move;

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n  要跳转的位置
     */

    public void scollToPosition(int n) {
        // Three cases, using the visible range. A target at or before the first visible item is
        // scrolled to directly. A visible target is scrolled by its child's top offset; for
        // example, with first=2, last=5 and n=4, child index 2 is used. A target past the end is
        // scrolled to and move is set so the listener finishes the job.
        currentIndex = n;
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            areaRv.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = areaRv.getChildAt(n - firstItem).getTop();
            areaRv.smoothScrollBy(0, top);
        } else {
            //当要置顶的项超出当前屏幕项时
            areaRv.smoothScrollToPosition(n);
            move = true;
        }
    }


    @Override
    protected void loadOrCheckEx(ArrayList<ScanDataTemp> scanDataTemps) {
        // Expects a non-empty list, since element 0 is read unchecked. The first record's delivery
        // type restores the mode through SelectDeliveryType.getOriginByType. Every record is
        // marked abnormal, so loadOrCheck keeps its own delivery type, area code and replaceOp
        // instead of stamping the current ones.
        ScanDataTemp tem = scanDataTemps.get(0);
        if (tem != null) {
            DeliveryTypeBean bean = SelectDeliveryType.getOriginByType(tem.getDeliveryType());
            if (bean != null) {
                deliveryTypeCache = bean;
                headDeliveryType();
            }
        }
        for (ScanDataTemp temp : scanDataTemps) {
            temp.setAbnormal(true);
        }
        loadOrCheck(scanDataTemps, true);
    }

    /**
     * 获取提醒
     */
    private void getRemind() {
        // Fetches the notice with key "pjsm". When it is open and has tips, the banner shows with
        // the given colours and size, falling back to "#666666" text on "#ffc53d". A colour string
        // that cannot be parsed is caught so the banner still appears. When the notice is closed
        // the banner is hidden; open with no tips leaves it unchanged.
        DeliveryHelper.getNoticeContent(getRequestId(), "pjsm", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean bean) {
                if (bean != null && bean.isOpen()) {
                    RemindBean.TipsBean tipsBean = bean.getTips();
                    if (tipsBean != null) {
                        actionDataBean = tipsBean.getActionData();
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tipsBean.getValue());
                        try {
                            tvInfo.setTextColor(Color.parseColor(CommonUtils.checkIsEmpty(!TextUtils.isEmpty(tipsBean.getColor()) ? tipsBean.getColor() : "#666666")));
                            tvInfo.setBackgroundColor(Color.parseColor(!TextUtils.isEmpty(tipsBean.getBgColor()) ? tipsBean.getBgColor() : "#ffc53d"));
                            if (tipsBean.getSize() > 0) tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tipsBean.getSize());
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
    public void setListener() {
        // A tap on the switch label with the function limited and the switch off only shows the
        // limit dialog, so it cannot be turned on. In every other case the switch flips only after
        // a confirmation, and only while the batch is empty; with rows present a warning toast
        // appears instead. A limited user can therefore still turn the switch off.
        super.setListener();
        findViewById(R.id.tv_sw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryArriveLimit()) {
                    if (!mSwitchButton.isChecked()) {
                        deliveryArriveLimitDialog();
                    } else {
                        if (mBottomList.size() == 0) {
                            boolean checked = mSwitchButton.isChecked();
                            String msg = checked ? "确认模式切换为【派件扫描】" : "确认模式切换为【到派扫描】";
                            CommonAlertDialogUtils.showCommonAlertDialog(ScanDeliveryActivity.this, msg, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    mSwitchButton.setChecked(!checked);
                                }
                            });
                        } else {
                            MyToastUtils.showWarnToast("已有数据，请提交后重试");
                        }
                    }
                } else {
                    if (mBottomList.size() == 0) {
                        boolean checked = mSwitchButton.isChecked();
                        String msg = checked ? "确认模式切换为【派件扫描】" : "确认模式切换为【到派扫描】";
                        CommonAlertDialogUtils.showCommonAlertDialog(ScanDeliveryActivity.this, msg, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                mSwitchButton.setChecked(!checked);
                            }
                        });
                    } else {
                        MyToastUtils.showWarnToast("已有数据，请提交后重试");
                    }
                }
            }
        });
        // Every change, whether from a user tap or a programmatic setChecked, is sent to
        // statistics as switch=1/0 and persisted under ARRIVAL_DELIVERY_KEY.
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Map<String, String> prama = new HashMap<>();
                prama.put("switch", isChecked ? String.valueOf(1) : String.valueOf(0));
                StatisticUtils.clickStatistic("cb_x_arrive_delivery_scan", prama);
                SPUtils.getInstance(getApplicationContext(), "business").put(ARRIVAL_DELIVERY_KEY, isChecked);
            }
        });
        // isSetCheck swallows the one change caused by showOperateRemind reverting the switch
        // after a cancel. Without it, that revert would open a second confirmation.
        sbOriginThreeCode.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isSetCheck) {
                    isSetCheck = false;
                    return;
                }
                if (isChecked) {
                    showOperateRemind(true);
                } else {
                    showOperateRemind(false);
                }
            }
        });
        mLlDeliveryPerson.setOnClickListener(this);
        mScanAction.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        imgExp.setOnClickListener(this);
        tvDeliveryType.setOnClickListener(this);
        findViewById(R.id.tvSmsSend).setOnClickListener(this);
    }

    /**
     * One-shot flag: set just before a programmatic revert of sbOriginThreeCode and cleared by the
     * next change event.
     */
    public boolean isSetCheck;

    /**
     * Cancel sets isSetCheck and puts the switch back to its previous state. Confirm only shows or
     * hides the origin hint; the switch keeps its new state.
     */
    private void showOperateRemind(final boolean isOpen) {
        String title = isOpen ? "确认开启”代他人派件？" : "确认关闭“代他人派件？";
        String content = isOpen ? "开启后，当前批次运单将全部生效" : "关闭后，当前批次运单将全部生效";
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, title, content, false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                isSetCheck = true;
                sbOriginThreeCode.setChecked(!isOpen);
            }
        }, "确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                mTvOriginHint.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }
        }).show();
    }

    /**
     * On confirm the new mode is applied first, which also clears currentAreaBean. Then every row
     * takes the new delivery type, loses its area code and gets a replaceOp recomputed for the new
     * mode. Example: confirming OHTER_DELIVERY sets every row to "1".
     */
    private void showDeliveryTypeRemind(final Dialog deliveryTypeDialog, final DeliveryTypeBean deliveryTypeBean, final boolean isSave) {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "确认切换成当前模式？", "切换后，当前批次运单将全部生效", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                if (deliveryTypeDialog != null) {
                    deliveryTypeDialog.dismiss();
                }
                confirmSelectDelivery(deliveryTypeBean, isSave, deliveryTypeDialog);
                if (hasScanData()) {
                    for (ScanDataTemp scanDataTemp : mBottomList) {
                        scanDataTemp.setDeliveryType(deliveryTypeBean.type);
                        scanDataTemp.setReplaceDeliveryCode("");
                        scanDataTemp.setReplaceOp(getReplaceOp(deliveryTypeBean.getType()));
                    }
                }
            }
        }).show();
    }

    /**
     * Maps a mode to the replaceOp code. For STUDY_DELIVERY it gives "3" when the chosen area is
     * the synthetic header, otherwise "2". For any other argument the result is read from
     * deliveryTypeCache, not the argument: OHTER "1", STABE "4", else "0". In that case
     * deliveryTypeCache must be non-null.
     */
    private String getReplaceOp(int type) {
        if (type == SelectDeliveryType.STUDY_DELIVERY.type) {
            if (currentAreaBean != null && currentAreaBean.isHeader()) {
                return "3";
            }
            return "2";
        }
        if (deliveryTypeCache.getType() == SelectDeliveryType.OHTER_DELIVERY.type) {
            return "1";
        }
        if (deliveryTypeCache.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
            return "4";
        }
        return "0";
    }

    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper wrapper) {
        // Stamps each scanned wrapper with refId "1" when the arrival switch is on, else "0", and
        // with the replaceOp of the current mode when one is set.
        wrapper.refId = mSwitchButton.isChecked() ? "1" : "0";
        if (deliveryTypeCache != null) {
            wrapper.replaceOp = getReplaceOp(deliveryTypeCache.type);
        }
    }

    /**
     * Rows are numbered counting down: with three rows, layout positions 0, 1 and 2 show 3, 2 and
     * 1, so the newest row at the top has the highest number. A three-code typed into a row is
     * written back to that row only when WayBillNoRuleUtils accepts it. Deleting a row, after
     * confirmation, removes it from both the list and the temp table by waybill number.
     */
    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.item_scan_code_delivery, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.setText(R.id.et_threeCode, TextUtils.isEmpty(item.getThreeCode()) ? "" : item.getThreeCode());
                TextView tvStatus = helper.getView(R.id.tv_status);
                tvStatus.setText("最新状态：" + (!TextUtils.isEmpty(item.getWaybillNoLatestStatus()) ? item.getWaybillNoLatestStatus() : ""));
                if (item.getIsStatusError()) {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_FF6868));
                } else {
                    tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                }
                if (item.getIsCod()) {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                }
                if (item.getIsFreightCollect()) {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.labelFreightCollect).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getDirectionKey())) {
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interceptTag, item.getDirectionKey());
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }
                ((EditText) helper.getView(R.id.et_threeCode)).setOnFocusChangeListener(new ScanFocusChangeListener(new ScanFocusChangeListener.TextChangedCallBack() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (WayBillNoRuleUtils.checkThreeCode(s.toString())) {
                            mBottomList.get(helper.getLayoutPosition()).setThreeCode(s.toString());
                        }
                    }
                }));
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticUtils.clickStatistic("btn_x_delete");
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", false, "取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                mBottomList.remove(item);
                                getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };
        mScanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * A null employee is ignored. Otherwise the field and the courier label are updated together.
     */
    private void setEmployee(Employee employee) {
        if (employee == null) {
            return;
        }
        mEmployee = employee;
        mTvDeliveryPerson.setText(employee.getEmpName());
    }

    @Override
    public void onClick(View v) {
        // The courier cannot be changed while the batch has rows and a courier is set. The
        // picker's result comes back under DELIVERY_SELECT_PERSON.
        int id = v.getId();
        if (id == R.id.ll_deliveryPerson) {
            StatisticUtils.clickStatistic("btn_x_choose_postman");
            if (hasScanData() && mEmployee != null) {
                MyToastUtils.showErrorToast("已有数据，请先上传");
                return;

            }
            // 派件人
            Router.getInstance().build("/sto/postman/choose").
                    paramString("title_key", "选择派件员").
                    route(this, DELIVERY_SELECT_PERSON, null);
        } else if (id == R.id.scanAction) {
            // Both scan timers restart at the tap. STUDY_DELIVERY without an area opens the area
            // dialog and flags the need instead of scanning; a missing mode blocks scanning with a
            // toast.
            trailStartTime = System.currentTimeMillis();
            originalStartTime = trailStartTime;
            StatisticUtils.clickStatistic("btn_x_scan");
            if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                if (currentAreaBean == null) {
                    MyToastUtils.showInfoToast("请选择派送区域");
                    showSelectDeliveryAreaDialog();
                    needSelectDeliveryArea(true);
                    return;
                }
            }
            if (deliveryTypeCache == null) {
                MyToastUtils.showInfoToast("请选择派送方式");
                return;
            }
            goToScanCodeActivity();
        } else if (id == R.id.btn_upload) {
            // Checks run in this order: rows exist, a mode is set, the STUDY_DELIVERY area is
            // chosen, then beforeInsertDb. filterDatas either hands flagged rows to
            // SignConfirmDialog, whose confirm starts the upload, or calls onNext, which starts it
            // directly. In both paths uploadDatas is called first, then the server time is stored
            // and the list is cleared.
            StatisticUtils.clickStatistic("btn_x_upload");
            if (!hasScanData()) {
                MyToastUtils.showInfoToast("无上传数据");
                return;
            }
            if (deliveryTypeCache == null) {
                MyToastUtils.showInfoToast("请选择派送方式");
                return;
            }
            if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
                MyToastUtils.showInfoToast("请选择派送区域");
                needSelectDeliveryArea(true);
                return;
            }
            if (!beforeInsertDb()) {
                return;
            }
            filterDatas(mBottomList, new CheckScanResultActivity.OnFilterResultListener() {
                @Override
                public void onFilterResult(List<ScanDataTemp> scanDataTempList) {
                    SignConfirmDialog dialog = new SignConfirmDialog(getContext(), scanDataTempList);
                    dialog.show();
                    dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                        @Override
                        public void onConfirm() {
                            uploadDatas();
                            SPUtils spUtils = SPUtils.getInstance(getApplicationContext(), "business");
                            spUtils.put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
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
                    // Before uploading in STUDY_DELIVERY, the second-tip dialog is shown unless
                    // its remind flag is already set.
                    if (!SelectDeliveryTypeCache.getInstance().getRemind("delivery_type_remind_key") && deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        new DeliveryTypeSecondDialog(ScanDeliveryActivity.this).show();
                    }

                    uploadDatas();
                    SPUtils spUtils = SPUtils.getInstance(getApplicationContext(), "business");
                    spUtils.put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                    mBottomList.clear();
                    mBottomAdapter.notifyDataSetChanged();
                }
            });
        } else if (id == R.id.title_info) {
            // Banner taps follow the notice action: type "0" routes to the action path, type "2"
            // opens the web route with the action as loadUrl. Any other type, or an empty action,
            // does nothing.
            if (actionDataBean != null) {
                String actionType = actionDataBean.getActionType();
                if (!TextUtils.isEmpty(actionDataBean.getAction())) {
                    if (TextUtils.equals("0", actionType)) {
                        Router.getInstance().build(actionDataBean.getAction()).route();
                    } else if (TextUtils.equals("2", actionType)) {
                        Router.getInstance().build("/sto/statistics/site_finance").paramString("loadUrl", actionDataBean.getAction()).route();
                    }
                }
            }
        } else if (id == R.id.imgExp) {
            showSelectDeliveryAreaDialog();
        } else if (id == R.id.tvDeliveryType) {
            // The chosen mode goes through switchDeliveryType, which either applies it or asks for
            // confirmation first.
            SelectDeliveryTypeDialog deliveryTypeDialog = new SelectDeliveryTypeDialog(getContext(), deliveryTypeCache, mEmployee);
            deliveryTypeDialog.setOnResultListener(new SelectDeliveryTypeDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryTypeBean deliveryTypeBean, boolean isSave) {
                    switchDeliveryType(deliveryTypeBean, isSave, deliveryTypeDialog);
                }

                @Override
                public void onCancel() {
                }
            });
            deliveryTypeDialog.show();
        } else if (id == R.id.tvSmsSend) {
            // With no rows a warning is shown; otherwise phone numbers for all rows' waybills are
            // looked up through QueryPhoneByWayBillUtils.
            if (mBottomList == null || mBottomList.isEmpty()) {
                MyToastUtils.showWarnToast("无上传数据");
                return;
            }
            // 短信发送
            QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), mBottomList);
        }
    }

    /**
     * 检测派件员派送区域数据
     */
    private void checkAreaData(DeliveryTypeBean dTypeBean, boolean isSave, SelectDeliveryTypeDialog deliveryTypeDialog) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("siteCode", mUser != null ? CommonUtils.checkIsEmpty(mUser.getCompanyCode()) : "");//网点编号
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> list) {
                if (ContextUtil.isFinishing(ScanDeliveryActivity.this)) return;
                if (ListUtils.isNotEmpty(list)) {
                    CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "提示", "本模式会持续保持面单上的3段码，请确保面单正确使用", false, "详细说明", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Router.getInstance().build("/sto/comm/web_view").paramString("html_type", "type").route();
                        }
                    }, "我知道了", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            switchDeliveryType(dTypeBean, isSave, deliveryTypeDialog);
                        }
                    }).show();
                } else {
                    MyToastUtils.showInfoToast("暂未开启区域派送，无法使用该模式");
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                if (ContextUtil.isFinishing(ScanDeliveryActivity.this)) return;
                switchDeliveryType(dTypeBean, isSave, deliveryTypeDialog);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtil.isFinishing(ScanDeliveryActivity.this)) return;
                switchDeliveryType(dTypeBean, isSave, deliveryTypeDialog);
            }
        });

    }

    /**
     * The area-needed flag is cleared first. STUDY_DELIVERY is refused while the batch has rows,
     * dismissing the dialog; otherwise it is applied straight away and flags the area as needed.
     * Every other mode goes through the confirmation in showDeliveryTypeRemind, which rewrites the
     * existing rows.
     */
    private void switchDeliveryType(DeliveryTypeBean deliveryTypeBean, boolean isSave, Dialog dialog) {
        needSelectDeliveryArea(false);
        if (deliveryTypeBean.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {

            if (hasScanData()) {
                dialog.dismiss();
                MyToastUtils.showInfoToast("当前已有运单，请先上传");
                return;
            }
            if (currentAreaBean == null) {
                needSelectDeliveryArea(true);
            }
            confirmSelectDelivery(deliveryTypeBean, isSave, dialog);
        } else {
            showDeliveryTypeRemind(dialog, deliveryTypeBean, isSave);
        }
    }

    /**
     * 展示派送区域选择弹窗
     */
    private void showSelectDeliveryAreaDialog() {
        // When areas are not loaded yet and not known to be empty, this queries them instead, and
        // the query's success path calls back here. On confirm, the pick goes through
        // selectDeliveryAreaFirst, and the first-tip dialog is shown unless its remind flag is
        // set.
        if (areaList == null && !isNodata) {
            queryDeliveryArea();
            return;
        }
        final SelectDeliveryAreaDialog deliveryAreaDialog = new SelectDeliveryAreaDialog(getContext(), areaList);
        deliveryAreaDialog.setOnResultListener(new SelectDeliveryAreaDialog.OnResultListener() {
            @Override
            public void onConfirm(DeliveryAreaBean deliveryAreaBean) {
                selectDeliveryAreaFirst(deliveryAreaDialog, deliveryAreaBean);
                if (!SelectDeliveryTypeCache.getInstance().getRemind("delivery_type_remind_key")) {
                    new DeliveryTypeFirstDialog(ScanDeliveryActivity.this).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        deliveryAreaDialog.show();
    }

    /**
     * currentAreaBean is assigned at once; a null item keeps the previous area. With rows present
     * and outside completion mode, a confirmation guards only the list highlight, so cancelling
     * still leaves the new area as current. completeDeliveryArea then stamps all rows if
     * needCompleteDeliveryArea is set, and clearing the flag limits that to the first pick.
     */
    private void selectDeliveryAreaFirst(SelectDeliveryAreaDialog dialog, DeliveryAreaBean item) {
        needSelectDeliveryArea(false);
        if (item != null) {
            currentAreaBean = item;
        }
        if (!needCompleteDeliveryArea && hasScanData()) {
            showAreadRemind(dialog, item);
        } else {
            handlerArea(item);
        }

        if (dialog != null)
            dialog.dismiss();
        completeDeliveryArea(item);
        needCompleteDeliveryArea = false;
    }

    /**
     * 切换派送区域提示
     */
    private void showAreadRemind(SelectDeliveryAreaDialog deliveryAreaDialog, DeliveryAreaBean item) {
        // Confirm dismisses both dialogs and moves the highlight; cancel leaves the highlight as
        // it was.
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "确认切换派送区域？", "切换后,后续运单将生效变更", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                if (deliveryAreaDialog != null) {
                    deliveryAreaDialog.dismiss();
                }
                handlerArea(item);
            }
        }).show();
    }

    /**
     * Walks the adapter data, unchecking each entry and counting until an areaId match is checked.
     * The count minus one is the scroll target: a match at the third entry gives n=3 and scrolls
     * to 2. Without a match, n equals the list size. Exceptions from scrolling are caught. item
     * must be non-null because its areaId is read.
     */
    private void handlerArea(DeliveryAreaBean item) {
        if (areaAdapter != null && areaAdapter.getData() != null) {
            int n = 0;
            for (DeliveryAreaBean bean : areaAdapter.getData()) {
                n++;
                bean.setCheck(false);
                if (!TextUtils.isEmpty(bean.getAreaId()) && TextUtils.equals(bean.getAreaId(), item.getAreaId())) {
                    bean.setCheck(true);
                    break;
                }
            }
            areaAdapter.notifyDataSetChanged();
            try {
                scollToPosition(n - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only in completion mode with rows present: every row gets the area's segment (blank if
     * empty) as replaceDeliveryCode, and a toast confirms the list was updated.
     */
    private void completeDeliveryArea(DeliveryAreaBean item) {
        if (hasScanData() && needCompleteDeliveryArea) {
            for (ScanDataTemp scanDataTemp : mBottomList) {
                scanDataTemp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(item.getSegment()));
            }
            MyToastUtils.showInfoToast("列表数据已全部更新");
        }
    }

    /**
     * Keeps the cached isSave flag, installs the new mode and drops the area. headDeliveryType may
     * then query areas or open the area dialog for STUDY_DELIVERY. The bean is persisted as JSON
     * only when isSave is true and a dialog was passed. checkThreeCode runs again because only
     * OWN_DELIVERY queries the courier's codes.
     */
    private void confirmSelectDelivery(DeliveryTypeBean deliveryTypeBean, boolean isSave, Dialog dialog) {
        if (deliveryTypeCache != null) {
            deliveryTypeBean.isSave = deliveryTypeCache.isSave;
        }
        deliveryTypeCache = deliveryTypeBean;
        currentAreaBean = null;
        headDeliveryType();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isSave && dialog != null) {
            SelectDeliveryTypeCache.getInstance().beanToJsonString("delivery_type_key", JSONObject.toJSONString(deliveryTypeBean));
        }
        checkThreeCode();
    }


    @Override
    protected void uploadSuccess(int page, int recordSize) {
        // Reports page minus recordSize to CNStatistic under "scan_delivery" for this op code.
        super.uploadSuccess(page, recordSize);
        CNStatistic.track(getOpCode(), "scan_delivery", page - recordSize, null);
    }

    @Override
    protected void selectDeliveryArea() {
        MyToastUtils.showWarnToast("当前派件方式需要先选择派送区域");
        showSelectDeliveryAreaDialog();
    }

    /**
     * 跳转PDA扫描页
     */
    private void goToScanCodeActivity() {
        // Once permissions are granted and speed scan is activated, routes to the scan screen with
        // the current op code, switch state, area, mode, replaceOp, own and area three-codes, and
        // courier code. The area list is sent only when threeCodeStudyType holds.
        // deliveryTypeCache must be set, which the scan click already checks.
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> needPermissions) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance()
                                .build("/sto/scan/delivery_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramString("refId", mSwitchButton.isChecked() ? "1" : "0")
                                .paramParcelable("autoAreaBean", currentAreaBean)
                                .paramParcelable("deliveryType", deliveryTypeCache)
                                .paramString("deliveryWay", getReplaceOp(deliveryTypeCache.getType()))
                                .paramString("ownThreeCode", ownThreeCode)
                                .paramStringArrayList("areaThirdCodeList", ListUtils.isNotEmpty(areaThirdCodeList) ? (ArrayList<String>) areaThirdCodeList : null)
                                .paramString("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser != null ? mUser.getCode() : ""))
                                .paramParcelableArrayList("autoArea", threeCodeStudyType() ? (ArrayList<DeliveryAreaBean>) areaList : null)
                                .route(getContext(), SCAN_DELIVERY, null);
                    }
                });
            }
        });
    }

    /**
     * 检查派件员是否配置三段码
     */
    private void checkThreeCode() {
        ownThreeCode = "";
        if (ListUtils.isNotEmpty(areaThirdCodeList)) {
            areaThirdCodeList.clear();
        }
        if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.OWN_DELIVERY.type) {
            HashMap<String, Object> map = new HashMap<>();
            if (mEmployee != null) {
                map.put("empCode", mEmployee.getEmpCode());
            }
            Call call = ApiFactory.getApiService(HomeApi.class).queryThirdSegmentCodeByEmpCode(ReqBodyWrapper.getReqBody(map));
            HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<EmployeeThreeCode>() {
                @Override
                public void success(EmployeeThreeCode employeeThreeCode) {
                    if (ContextUtil.isFinishing(ScanDeliveryActivity.this)) return;
                    if (employeeThreeCode != null && !TextUtils.isEmpty(employeeThreeCode.getThirdSortationCode())) {
                        ownThreeCode = employeeThreeCode.getThirdSortationCode();
                    }
                    if (employeeThreeCode != null && ListUtils.isNotEmpty(employeeThreeCode.getAreaThirdSortationCodeList())) {
                        areaThirdCodeList = employeeThreeCode.getAreaThirdSortationCodeList();
                    }
                    if (employeeThreeCode != null && employeeThreeCode.getThirdSortationCode() == null) {
                        noThreeCodeDialog();
                    }
                }
            });
        }
    }

    /**
     * The switch button builds an OHTER_DELIVERY bean, checked if that is already the mode, and
     * passes it to switchDeliveryType with isSave false. Because it is not STUDY_DELIVERY, the
     * confirmation in showDeliveryTypeRemind follows.
     */
    private void noThreeCodeDialog() {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "当前派件员无三段码", "当前派件员无三段码，继续使用“本人”模式会导致地址段码学习为空。\n请网点管理前往“网点管家-员工资料（新）”进行设置", false, "关闭", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "切换为\"代派\"模式", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                if (ContextUtil.isFinishing(ScanDeliveryActivity.this)) return;
                DeliveryTypeBean otherDelivery = new DeliveryTypeBean();
                otherDelivery.setDeliveryName(SelectDeliveryType.OHTER_DELIVERY.deliveryName);
                otherDelivery.setDec(SelectDeliveryType.OHTER_DELIVERY.dec);
                otherDelivery.setType(SelectDeliveryType.OHTER_DELIVERY.type);
                otherDelivery.setDeliveryType(SelectDeliveryType.OHTER_DELIVERY.deliveryType);
                if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.OHTER_DELIVERY.type) {
                    otherDelivery.setCheck(true);
                }
                switchDeliveryType(otherDelivery, false, dialog);
            }
        }).show();

    }

    /**
     * 是否是需要传区域的学习代派
     */
    private boolean threeCodeStudyType() {
        // True only for STUDY_DELIVERY with an area chosen; goToScanCodeActivity sends the area
        // list to the scan screen only in this case.
        return deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is then expected to be non-null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DELIVERY_SELECT_PERSON:
                    // 获取派件员
                    Employee employee = data.getParcelableExtra("Employee");
                    // When a different courier is picked in STUDY_DELIVERY, that courier's areas
                    // are queried again. This branch reads deliveryTypeCache, so it needs a mode
                    // to be set. The courier's three-codes are reloaded in every case.
                    if (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode()) && !TextUtils.equals(mEmployee.getEmpCode(), employee.getEmpCode())
                            && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        setEmployee(employee);
                        queryDeliveryArea();
                    } else {
                        setEmployee(employee);
                    }
                    checkThreeCode();
                    break;
                // Lists under 25 records get the current mode, a replaceOp if they lack one and,
                // where needUpReplaceDeliveryCode allows, the area segment, and are then written
                // to the temp table. A list of 25 or more skips both steps but is still passed to
                // loadOrCheck, which adds it to the list without the status checks.
                case SCAN_DELIVERY:// 添加扫描数据
                    ArrayList<ScanDataTemp> scanDataTemps = data.getParcelableArrayListExtra("scan_result_data");
                    if (scanDataTemps != null && scanDataTemps.size() < 25) {
                        for (ScanDataTemp scanDataTemp : scanDataTemps) {
                            if (deliveryTypeCache != null) {
                                scanDataTemp.setDeliveryType(deliveryTypeCache.type);
                                if (TextUtils.isEmpty(scanDataTemp.getReplaceOp())) {
                                    scanDataTemp.setReplaceOp(getReplaceOp(deliveryTypeCache.type));
                                }
                                if (needUpReplaceDeliveryCode(scanDataTemp)) {
                                    scanDataTemp.setReplaceDeliveryCode(currentAreaBean.getSegment());
                                }
                            }
                        }
                        getTempDbEngine().insertOrReplace(scanDataTemps);
                    }
                    loadOrCheck(scanDataTemps, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when the record has no area code yet, an area is chosen, its replaceOp is not "3"
     * and the mode is STUDY_DELIVERY. An empty replaceOp counts as not "3".
     */
    private boolean needUpReplaceDeliveryCode(ScanDataTemp temp) {
        if (TextUtils.isEmpty(temp.getReplaceDeliveryCode()) && currentAreaBean != null) {
            if (!TextUtils.equals("3", temp.getReplaceOp())) {
                if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> datas) {
        loadOrCheck(datas, true);
    }

    /**
     * Empty or null lists are ignored. A valid batch three-code from the top field is copied to
     * every record. Records not marked abnormal get the current mode, the area segment unless
     * their change type needs a different delivery way, and a replaceOp if they lack one. Records
     * go in front of the list. With isCheck, COD, freight-collect and per-record last status are
     * queried.
     */
    private void loadOrCheck(ArrayList<ScanDataTemp> datas, boolean isCheck) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        String threeCode = mEtThreeCode.getText().toString().trim();
        boolean checkThreeCode = WayBillNoRuleUtils.checkThreeCode(threeCode);
        for (ScanDataTemp scanDataTemp : datas) {
            if (checkThreeCode) {
                scanDataTemp.setThreeCode(threeCode);
            }
            if (deliveryTypeCache != null && !scanDataTemp.isAbnormal()) {
                scanDataTemp.setDeliveryType(deliveryTypeCache.type);
                if (needUpReplaceDeliveryCode(scanDataTemp) && !ScanHelper.needChangeDeliveryWay(scanDataTemp.getChangeDeliveryType())) {
                    scanDataTemp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
                }
                if (TextUtils.isEmpty(scanDataTemp.getReplaceOp())) {
                    scanDataTemp.setReplaceOp(getReplaceOp(deliveryTypeCache.getType()));
                }
            }
        }
        mBottomList.addAll(0, datas);
        mBottomAdapter.notifyDataSetChanged();
        if (isCheck) {
            checkCOD(datas);
            checkFreightCollect(datas);
            for (ScanDataTemp temp : datas) {
                queryLastStatus(getOpCode(), temp, mBottomAdapter);
            }
        }
    }

    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> datas) {
        super.handlerFreightCollect(datas);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> datas) {
        super.handlerCOD(datas);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void next(ScanDataWrapper wrapper) {
        // A waybill already in the temp table for this op code is handed to tempRepeat. Any other
        // goes to ScanControlManager with a DeliveryScanControl and this activity as the receiver.
        if (getTempDbEngine().contains(getOpCode(), wrapper.waybillNo)) {
            tempRepeat(wrapper);
        } else {
            ScanControlManager.getInstance().check(wrapper, this, new DeliveryScanControl());
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper wrapper) {
        // The area segment is set before replaceOp, while replaceOp is still empty, so
        // needUpReplaceDeliveryCode never sees "3" here. For example, STUDY_DELIVERY with the
        // header area gets the header's segment and then replaceOp "3". The record goes into the
        // temp table before the list, then the input is cleared and keeps focus without the
        // keyboard.
        playSuccessSound();
        checkFresh(wrapper.waybillNo);
        ScanDataTemp scanDataTemp = new ScanDataTemp();
        if (deliveryTypeCache != null) {
            scanDataTemp.setDeliveryType(deliveryTypeCache.type);
            if (needUpReplaceDeliveryCode(scanDataTemp)) {
                scanDataTemp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
            }
            scanDataTemp.setReplaceOp(getReplaceOp(deliveryTypeCache.getType()));
        }
        scanDataTemp.setWaybillNo(wrapper.waybillNo);
        scanDataTemp.setOpCode(getOpCode());
        scanDataTemp.setScanTime(wrapper.opTime);
        if (!TextUtils.isEmpty(wrapper.directionKey))
            scanDataTemp.setDirectionKey(wrapper.directionKey);

        getTempDbEngine().insert(scanDataTemp);
        ArrayList<ScanDataTemp> datas = new ArrayList<>();
        datas.add(scanDataTemp);
        loadOrCheck(datas);

        EditText editText = getWaybillNoET();
        if (editText != null) {
            editText.setText("");
            QMUIKeyboardHelper.showKeyboard(editText, false);
        }
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    /**
     * Converts each row into an ExpressDispatch through ScanDataInsertHelper. Courier code, name
     * and three-code become empty when missing, refId follows the arrival switch, and type and
     * area code come from getDeliveryType and getReplaceDeliveryCode. An empty batch gives an
     * empty list.
     */
    @Override
    protected List getScanData() {
        List scanDispatchList = new ArrayList<>();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return scanDispatchList;
        }
        for (ScanDataTemp scanDataTemp : mBottomList) {
            ExpressDispatch expressDispatch = ScanDataInsertHelper.getExpressDispatch(
                    getApplicationContext(),
                    scanDataTemp.getWaybillNo(),
                    scanDataTemp.getScanTime(),
                    mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode()) ? mEmployee.getEmpCode() : "",
                    mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpName()) ? mEmployee.getEmpName() : "",
                    !TextUtils.isEmpty(scanDataTemp.getThreeCode()) ? scanDataTemp.getThreeCode() : "",
                    mSwitchButton.isChecked() ? "1" : "0",
                    scanDataTemp.getReplaceOp(),
                    getDeliveryType(scanDataTemp),
                    getReplaceDeliveryCode(scanDataTemp),
                    CommonUtils.checkIsEmpty(scanDataTemp.getLoopBagNo()),
                    false);

            scanDispatchList.add(expressDispatch);
        }
        return scanDispatchList;
    }

    @Override
    public void queryDatasLocalDB(boolean isOffLine) {
        // The start time is recorded before the empty check. A missing user dismisses the dialog
        // and stops.
        uploadStartTime = System.currentTimeMillis();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        String opFlag = Utils.getNetStatus();
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        // Each page of up to 100 rows is copied into its own list before its task is queued, so
        // the tasks do not read mBottomList. Every task appends under a lock on arriveList and
        // calls executoryServiceCallback, which goes on only once the count reaches the batch
        // size. Example: 250 rows give pages of 100, 100 and 50, and only the task that brings the
        // total to 250 continues.
        List<ExpressDispatch> arriveList = new CopyOnWriteArrayList<>();
        ExecutorService service = Executors.newFixedThreadPool(10);
        int size = mBottomList.size();
        List pageList = ListUtil.splitList(mBottomList, 100);
        for (int i = 0; i < pageList.size(); i++) {
            List<ScanDataTemp> pageRecordList = new CopyOnWriteArrayList<>();
            pageRecordList.addAll((Collection<ScanDataTemp>) pageList.get(i));
            // 每页数据在线程池中组装成派件实体
            service.execute(new Runnable() {
                @Override
                public void run() {
                    List<ExpressDispatch> dispatchList = new ArrayList<>();
                    for (ScanDataTemp scanDataTemp : pageRecordList) {
                        String empCode = mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode()) ? mEmployee.getEmpCode() : "";
                        String empName = mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpName()) ? mEmployee.getEmpName() : "";
                        String threeCode = "";
                        if (!TextUtils.isEmpty(scanDataTemp.getThreeCode())) {
                            threeCode = scanDataTemp.getThreeCode();
                        }
                        dispatchList.add(initEntity(user, scanDataTemp, opFlag, empCode, empName, threeCode,
                                mSwitchButton.isChecked() ? "1" : "0",
                                scanDataTemp.getReplaceOp(),
                                getDeliveryType(scanDataTemp),
                                getReplaceDeliveryCode(scanDataTemp),
                                CommonUtils.checkIsEmpty(scanDataTemp.getLoopBagNo()),
                                isOffLine));
                    }
                    synchronized (arriveList) {
                        arriveList.addAll(dispatchList);
                        executoryServiceCallback(size, arriveList);
                    }
                }
            });
        }
        service.shutdown();
    }

    /**
     * Builds one dispatch entity with sendStatus "0", a fresh 32-character UUID, opTime formatted
     * from the scan time and the express type derived from the waybill number. Delivery type, area
     * code and loop bag number are set only when non-empty. Offline uploads get failFlag "1".
     */
    public ExpressDispatch initEntity(User user, ScanDataTemp temp, String opFlag, String empCode, String empName, String frequencyNo,
                                      String refId, String replaceOp, String deliveryType, String replaceDeliveryCode, String loopBagNo, Boolean isOffLine) {
        ExpressDispatch expressDispatch = new ExpressDispatch();
        expressDispatch.setOrgCode(user.getCompanyCode());
        expressDispatch.setUserCode(user.getCode());
        expressDispatch.setUserName(user.getRealName());
        expressDispatch.setScanRole(user.getScanRole());
        expressDispatch.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        expressDispatch.setSendStatus("0");
        expressDispatch.setScanTime(temp.getScanTime());
        expressDispatch.setOpTime(Utils.getStringDate(temp.getScanTime()));
        expressDispatch.setUuid(Utils.get32UUID());
        expressDispatch.setOpCode(getOpCode());
        expressDispatch.setWaybillNo(temp.getWaybillNo());
        expressDispatch.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(temp.getWaybillNo()));
        expressDispatch.setEmpCode(empCode);
        expressDispatch.setEmpName(empName);
        expressDispatch.setFrequencyNo(frequencyNo);
        expressDispatch.setReplaceOp(replaceOp);
        expressDispatch.setRefId(refId);
        expressDispatch.setOpFlag(opFlag);
        if (!TextUtils.isEmpty(deliveryType)) {
            expressDispatch.setDeliveryTpey(deliveryType);
        }
        if (!TextUtils.isEmpty(replaceDeliveryCode)) {
            expressDispatch.setReplaceDeliveryCode(replaceDeliveryCode);
        }
        if (!TextUtils.isEmpty(loopBagNo)) {
            expressDispatch.setLoopBagNo(loopBagNo);
        }
        if (isOffLine) {
            expressDispatch.setFailFlag("1");
        }
        return expressDispatch;
    }

    /**
     * 所有分页数据组装完成后入库并分批上传
     */
    public void executoryServiceCallback(int totalSize, List<ExpressDispatch> scanList) {
        // Returns early until every page has been converted. The records are then inserted into
        // the local database in pages of 100 and the temp table for this op code is emptied. After
        // that, pages of 100 are uploaded on a 10-thread pool. Each callback adds its status and
        // error count and passes the totals to uploadCallbackShowResult. Example: 250 records give
        // 250/100=2 plus 1 for the remainder, so 3 pages.
        if (totalSize != scanList.size()) {
            return;
        }
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        ExecutorService service = Executors.newFixedThreadPool(10);
        if (scanList != null && !scanList.isEmpty()) {
            this.scanList = scanList;
            IScanDataEngine scanDataEngine = getScanDataEngine();
            if (scanDataEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            insertDatasByLocalDB(scanList, scanDataEngine, service);
            getTempDbEngine().delete(getOpCode());
            int size = scanList.size();
            int totalPageCount = size / 100 + (size % 100 > 0 ? 1 : 0);
            List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            List<Integer> statusList = new CopyOnWriteArrayList<>();
            for (Object pageList : ListUtil.splitList(scanList, 100)) {
                BatchUploadAsyncTask task = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(),
                        getContext(), user, scanDataEngine, (List) pageList, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        uploadCallbackShowResult(totalPageCount, size, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                });
                service.execute(task);
            }
            service.shutdown();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Splits the list into pages of 100 and inserts each copied page in turn on the calling
     * thread; this runs before the upload tasks are queued.
     */
    public void insertDatasByLocalDB(List list, IScanDataEngine engine, ExecutorService service) {
        List pageList = ListUtil.splitList(list, 100);
        for (int i = 0; i < pageList.size(); i++) {
            List pageRecordList = new CopyOnWriteArrayList<>();
            pageRecordList.addAll((Collection) pageList.get(i));
            engine.insertDatas(pageRecordList);
        }
    }


    /**
     * A stored type of 0 means unset and falls back to the current mode's type. Example: 0 with
     * STUDY_DELIVERY current returns that mode's type as text; 0 with no mode returns "0".
     */
    private String getDeliveryType(ScanDataTemp temp) {
        if (temp == null) {
            return "";
        }
        if (temp.getDeliveryType() == 0) {
            if (deliveryTypeCache != null) {
                return String.valueOf(deliveryTypeCache.getType());
            }
        }
        return String.valueOf(temp.getDeliveryType());
    }

    /**
     * 获取代派区域编码
     *
     * @param temp
     * @return
     */
    private String getReplaceDeliveryCode(ScanDataTemp temp) {
        if (temp == null) {
            return "";
        }
        if (ScanHelper.needChangeDeliveryWay(temp.getChangeDeliveryType())) {
            return "";
        }
        if (!TextUtils.isEmpty(temp.getReplaceDeliveryCode())) {
            return temp.getReplaceDeliveryCode();
        }
        //如果是学习代派 不论有无代派编号，直接传
        if (temp.getDeliveryType() == SelectDeliveryType.STUDY_DELIVERY.type ||
                (temp.getDeliveryType() == 0 && (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type))) {
            if (!TextUtils.isEmpty(temp.getReplaceDeliveryCode())) {
                return temp.getReplaceDeliveryCode();
            }
            if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
                return currentAreaBean.getSegment();
            }
        }
        return "";
    }

    @Override
    protected String getOpCode() {
        return getScanDataEngine().getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
    }

    @Override
    protected void afterInsertDb() {
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasScanData() {
        return !(mBottomList == null || mBottomList.isEmpty());
    }

    @Override
    protected boolean beforeInsertDb() {
        if (!WayBillNoRuleUtils.checkThreeCode(mEtThreeCode.getText().toString())) {
            MyToastUtils.showWarnToast("请输入正确的三段码");
            return false;
        }
        if (mEmployee == null) {
            MyToastUtils.showWarnToast("请选择派件员");
            return false;
        }
        if (deliveryTypeCache == null) {
            MyToastUtils.showWarnToast("请选择派送方式");
            return false;
        }
        if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
            MyToastUtils.showWarnToast("当前派送方式需要先选择派送区域");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Updates the image upload pool's local data before the activity is torn down.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();
        super.onDestroy();
    }

    /**
     * Overrides with an empty body, so calls to this from the base class have no effect on this
     * screen.
     */
    @Override
    public void interceptOfflineWaybill(String netWorkCode, String code) {
    }
}
