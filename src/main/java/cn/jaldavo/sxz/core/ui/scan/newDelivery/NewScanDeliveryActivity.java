/*
 * Runs one delivery-scan session: the user picks a courier, a delivery mode and, in the learning
 * mode, a delivery area, and scanned waybills collect in the inherited datas map and keys list.
 * Each waybill is stamped with a delivery type, a replace-op code and a segment code, then
 * uploaded. A two-tab switch chooses plain delivery scan or combined arrival-delivery; the choice
 * is kept in the "business" preferences and sent as refId "1" or "0". Upload starts in
 * queryDatasLocalDB, which builds records in pages of 100 on a thread pool. When the last page is
 * done, executoryServiceCallback writes the records to the local scan store and hands each page to
 * a BatchUploadAsyncTask. init must run first, because it sets the op code, mode, delivery type
 * and courier that every later step reads.
 */
package cn.jaldavo.sxz.core.ui.scan.newDelivery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.bean.EmployeeThreeCode;
import cn.jaldavo.sxz.core.bean.WaybillGroupBean;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.PreAddressGroup;
import cn.jaldavo.sxz.core.ui.scan.CheckScanResultActivity;
import cn.jaldavo.sxz.core.ui.scan.ScanHelper;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.ui.scan.upload.NewScanCommonActivity;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeFirstDialog;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeSecondDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryGroupDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryTypeDialog;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Gets the waybill map, key list, temp table, upload helpers and result reporting from
 * NewScanCommonActivity. It handles clicks on its own views through the View.OnClickListener it
 * implements.
 */
public class NewScanDeliveryActivity extends NewScanCommonActivity implements View.OnClickListener {
    /**
     * Preferences key in the "business" store. init writes the TimeSyncManager server time under
     * it, and so does each confirmed upload path in onClick.
     */
    public static final String INIT_SERVER_TIME = "init_server_time";
    /**
     * Read once, when the activity object is created. It is null when no one is logged in, and the
     * uses in this class check for that before reading from it.
     */
    private User mUser = LoginUserManager.getInstance().getUser();

    private LinearLayout mLlDeliveryPerson;
    private RoundText mBtnUpload;
    private CustomQMUITabSegment mTabSegment;
    private TextView mTvDeliveryPerson;
    private TextView mTvWeight;
    private RecyclerView mScanRcv;
    private View viewTop;
    private LinearLayout llAreaCode;
    private TextView tvDeliveryType;
    private TextView tvAreaCode;
    /**
     * Stays null until queryDeliveryArea gets a non-empty answer. The list can then begin with a
     * synthetic "auto match" header entry in front of the server's areas.
     */
    public List<DeliveryAreaBean> areaList;
    /**
     * Set when the area query comes back empty. After that, showSelectDeliveryAreaDialog and
     * headDeliveryType stop querying and open the dialog with the current list instead.
     */
    private boolean isNodata;
    /**
     * Courier whose code and name go into every uploaded record. It stays null until one is chosen
     * or defaulted in init, and beforeInsertDb blocks upload while it is null.
     */
    private Employee mEmployee = null;
    /**
     * Area chosen in the learning mode. Upload and beforeInsertDb refuse to go on without it in
     * that mode. When its header flag is set, getReplaceOp returns "3" instead of "2".
     */
    private DeliveryAreaBean currentAreaBean;
    /**
     * Current delivery mode. headDeliveryType replaces a null value with OWN_DELIVERY, so it is
     * set once init has run. Code such as getReplaceOp and goToScanCodeActivity depend on that.
     */
    private DeliveryTypeBean deliveryTypeCache;
    private CommonLoadingDialog loadingDialog;
    /**
     * True when init received waybills from the intent. The next area choice then skips the switch
     * prompt and writes its segment into every listed waybill. It is reset to false after that
     * choice.
     */
    private boolean needCompleteDeliveryArea;
    /**
     * Set at the start of queryDatasLocalDB. It is passed to every BatchUploadAsyncTask and to the
     * result callback for the same upload.
     */
    Long uploadStartTime;
    LinearLayoutManager manager;
    private boolean move;
    private int currentIndex;
    /**
     * Read once in initView. It controls whether the group row is shown and whether upGroupName
     * sends any group data.
     */
    private boolean deliveryGroup;
    private SelectDeliveryGroupDialog deliveryGroupDialog;
    private LinearLayout llDeliveryGroup;
    private TextView tvDeliveryGroup;
    /**
     * The courier's own segment code, filled in by checkThreeCode. It is reset to an empty string
     * before each lookup and passed to the scan screen.
     */
    private String ownThreeCode;
    public boolean isSetCheck;
    /**
     * Area segment codes from the same lookup. They are cleared before each new lookup and passed
     * to the scan screen only when the list is non-empty.
     */
    private List<String> areaThirdCodeList;
    /**
     * 到派合一
     */
    private boolean arrivalDeliveryKey;
    /**
     * Preference key that holds the arrival-delivery switch; the field above holds its value in
     * memory. The key is written only when the user confirms a tab switch or closes the
     * restriction dialog.
     */
    public static final String ARRIVAL_DELIVERY_KEY = "arrival_delivery_key";
    private TextView tvAutoInfo;
    private ImageView imgExp;

    /**
     * Request code for the scan screen opened in goToScanCodeActivity. Its result is handled in
     * onActivityResult.
     */
    public static final int SCAN_DELIVERY = 0x006d;
    /**
     * Request code for the courier picker opened from the courier row. onActivityResult reads the
     * chosen Employee under it.
     */
    public static final int DELIVERY_SELECT_PERSON = 0x002e;
    private RemindBean.TipsBean.ActionDataBean actionDataBean;

    /**
     * Binds the views and shows the delivery-only rows and separators. It hides the inherited
     * title bar and then sets up the mode tabs.
     */
    private void initView() {
        mTvDeliveryPerson = (TextView) findViewById(R.id.tvDeliveryPerson);
        mLlDeliveryPerson = (LinearLayout) findViewById(R.id.ll_deliveryPerson);
        viewTop = findViewById(R.id.viewTop);
        mLlDeliveryPerson.setVisibility(View.VISIBLE);
        mTvWeight = (TextView) findViewById(R.id.tvWeight);
        mScanRcv = (RecyclerView) findViewById(R.id.scan_rcv);
        mBtnUpload = (RoundText) findViewById(R.id.tvUpload);
        imgExp = findViewById(R.id.imgExp);
        tvAutoInfo = findViewById(R.id.tvAutoInfo);
        tvDeliveryType = findViewById(R.id.tvDeliveryType);
        tvAreaCode = findViewById(R.id.tvAreaCode);
        llAreaCode = (LinearLayout) findViewById(R.id.llAreaCode);
        mTabSegment = (CustomQMUITabSegment) findViewById(R.id.sto_scan_tab_segment);
        llDeliveryGroup = (LinearLayout) findViewById(R.id.ll_deliveryGroup);
        tvDeliveryGroup = (TextView) findViewById(R.id.tvDeliveryGroup);
        findViewById(R.id.ll_delivery_type).setVisibility(View.VISIBLE);
        findViewById(R.id.view_delivery).setVisibility(View.VISIBLE);
        findViewById(R.id.sto_scan_delivery).setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);

        // The flag is read once here, so a change while this screen is open has no effect until it
        // is created again.
        deliveryGroup = PdaUtils.isNewBitTrue(50);
        findViewById(R.id.viewdeliveryGroup).setVisibility(deliveryGroup ? View.VISIBLE : View.GONE);
        llDeliveryGroup.setVisibility(deliveryGroup ? View.VISIBLE : View.GONE);
        // The back button is looked up again and gets a listener only if the layout contains it,
        // so layouts without that view do not fail here.
        if (findViewById(R.id.sto_top_back) != null) {
            findViewById(R.id.sto_top_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Must come after the lookups above, because initDeliveryArrive configures mTabSegment.
        initDeliveryArrive();
    }

    /**
     * True when the PdaUtils bit check returns false; the true argument is the default passed to
     * that check. While it is true, arrival-delivery mode may not be switched on.
     */
    private boolean deliveryArriveLimit() {
        return !PdaUtils.isBitTrueNew(66, true);
    }


    /**
     * The dialog cannot be cancelled. Its only button stores false, switches the mode back to
     * plain delivery and selects tab 0, so a stored arrival-delivery setting cannot outlive the
     * restriction. The message uses the company code, or an empty string when no user is logged
     * in.
     */
    private void deliveryArriveLimitDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage(String.format("您的到派合一功能目前管控中，暂无法开启，请让承包区6位数账号%s登录【网点管家】电脑端开启", mUser == null ? "" : mUser.getCompanyCode()));
        builder.setActionDivider(1, R.color.line_default, 0, 0);
        builder.setActionDivider(1, R.color.line_default, 0, 0);
        builder.addAction(0, "好的", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                SPUtils.getInstance(getApplicationContext(), "business").put(ARRIVAL_DELIVERY_KEY, false);
                arrivalDeliveryKey = false;
                arrivalDeliverySwitch(arrivalDeliveryKey);
                mTabSegment.selectTab(0);
            }
        });
        QMUIDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 初始化到派合一切换按钮
     */
    private void initDeliveryArrive() {
        // Builds two tabs: index 0 is delivery scan and index 1 is arrival-delivery scan. It then
        // restores the stored mode. If the restriction applies while the stored value is true, the
        // mode drops to false and the restriction dialog opens.
        List<String> tabItemList = new ArrayList<>();
        tabItemList.add("派件扫描");
        tabItemList.add("到派扫描");
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_3_radius4_solid_fe7621);

        mTabSegment.setIndicatorDrawable(drawable);
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setSelectTabTextSize(17);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        for (String text : tabItemList) {
            CustomQMUITabSegment.Tab tab = new CustomQMUITabSegment.Tab(text);
            tab.setTextColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            tab.setTextSize(QMUIDisplayHelper.sp2px(this, 14));
            mTabSegment.addTab(tab);
        }
        arrivalDeliveryKey = SPUtils.getInstance(getApplicationContext(), "business").getBoolean(ARRIVAL_DELIVERY_KEY, false);
        if (deliveryArriveLimit() && arrivalDeliveryKey) {
            arrivalDeliveryKey = false;
            deliveryArriveLimitDialog();
        }
        // Tab 1 is selected only when arrival-delivery mode is still on after the restriction
        // check above.
        mTabSegment.selectTab(arrivalDeliveryKey ? 1 : 0);
        // Tab clicks change the mode only when the session has no waybills, because every uploaded
        // record takes its refId from the current mode. With waybills present, the handler selects
        // the other tab again and shows a warning. Example: in delivery mode with two waybills
        // listed, clicking index 1 runs selectTab(0) and keeps the mode false.
        mTabSegment.setOnTabClickListener(new CustomQMUITabSegment.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Clicking the tab for the mode that is already active does nothing.
                if (arrivalDeliveryKey == deliveryAndArrive(index)) {
                    return;
                }
                if (deliveryArriveLimit() && deliveryAndArrive(index)) {
                    deliveryArriveLimitDialog();
                } else {
                    if (!hasScanData()) {
                        String tips;
                        if (deliveryAndArrive(index)) {
                            tips = "确认模式切换为【到派扫描】";
                        } else {
                            tips = "确认模式切换为【派件扫描】";
                        }
                        CommonAlertDialogUtils.showCommonAlertDialog(NewScanDeliveryActivity.this, "", tips,
                                false,
                                "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog1, int which) {
                                        dialog1.dismiss();
                                        // Cancel selects the tab opposite to the one clicked and
                                        // resets the mode to match it, leaving the stored value
                                        // unchanged.
                                        mTabSegment.selectTab(index == 1 ? 0 : 1);
                                        arrivalDeliveryKey = deliveryAndArrive(index == 1 ? 0 : 1);
                                        arrivalDeliverySwitch(arrivalDeliveryKey);
                                    }
                                }, "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog1, int which) {
                                        dialog1.dismiss();
                                        // The mode is stored only on confirm, so it survives the
                                        // next visit to this screen.
                                        SPUtils.getInstance(getApplicationContext(), "business").put(ARRIVAL_DELIVERY_KEY, deliveryAndArrive(index));
                                        arrivalDeliveryKey = deliveryAndArrive(index);
                                        arrivalDeliverySwitch(arrivalDeliveryKey);
                                    }
                                });
                    } else {
                        mTabSegment.selectTab(index == 1 ? 0 : 1);
                        arrivalDeliveryKey = deliveryAndArrive(index == 1 ? 0 : 1);
                        arrivalDeliverySwitch(arrivalDeliveryKey);
                        MyToastUtils.showWarnToast("已有数据，请提交后重试");
                    }
                }
            }
        });
    }

    /**
     * Only index 1 means arrival-delivery; every other index means plain delivery.
     */
    private boolean deliveryAndArrive(int index) {
        return index == 1;
    }

    /**
     * Keeps the superclass setting for event-bus registration.
     */
    @Override
    public boolean isUseEventBus() {
        return super.isUseEventBus();
    }

    /**
     * The order matters. Intent extras and the op code are set before super.init, and the views
     * exist before the mode and delivery type are applied. Waybills, passed in or left from a
     * previous session, are loaded last, so the stamping in loadOrCheck sees the final mode and
     * area.
     */
    @Override
    public void init(Bundle saveInstance) {
        // Both values come from the intent and are later passed to each BatchUploadAsyncTask.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        // Set before super.init so that the superclass already uses this screen's op code while it
        // initialises.
        setOpCode(getOpCode());
        super.init(saveInstance);
        trailStartTime = 0L;
        initView();
        //到派合一切换
        arrivalDeliverySwitch(SPUtils.getInstance(getApplicationContext(), "business").getBoolean(ARRIVAL_DELIVERY_KEY, false));
        //初始缓存中获取派送方式
        setDeliveryTypeValue(SelectDeliveryTypeCache.getInstance().getCache("delivery_type_key", DeliveryTypeBean.class));
        if (deliveryTypeCache != null) {
            if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
                //需要选择派送区域
                needSelectDeliveryArea(true);
            }
            // Marks the restored type as saved. confirmSelectDelivery copies this flag onto any
            // type chosen later.
            deliveryTypeCache.isSave = true;
        }
        ArrayList<ScanDataTemp> list = getIntent().getParcelableArrayListExtra("upload_record_data");
        String waybillNo = getIntent().getStringExtra("waybillNo");
        //没有传入运单列表时，把单个运单号加入运单集合
        if (!TextUtils.isEmpty(waybillNo) && (list == null)) {
            list = new ArrayList<>();
            ScanDataTemp temp = new ScanDataTemp();
            temp.setWaybillNo(waybillNo);
            list.add(temp);
            //isArriveDelivery为3时自动选中到派模式
            if (TextUtils.equals(getIntent().getStringExtra("isArriveDelivery"), "3")) {
                arrivalDeliverySwitch(true);
            }
        }
        if (null != list && list.size() > 0) {
            //添加扫描数据
            getTempDbEngine().delete(getOpCode());
            // Lets the first area choice fill in the segment code on all of these waybills without
            // asking first.
            needCompleteDeliveryArea = true;
            existDb(list);
            checkBizOperate(list, null);
        } else {
            // With no incoming list, the logged-in user becomes the default courier. If nobody is
            // logged in, mEmployee stays null and beforeInsertDb blocks upload until a courier is
            // chosen.
            Employee employee = new Employee();
            if (null != mUser) {
                employee.setEmpCode(mUser.getCode());
                employee.setEmpName(mUser.getRealName());
                setEmployee(employee);
            }
            //上次已有数据加载上次数据
            loadNoHandlerData();
        }
        SPUtils.getInstance(getApplicationContext(), "business").put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
        // Only does a network lookup in OWN_DELIVERY mode with a courier code; in every other case
        // it just resets the codes.
        checkThreeCode();
    }

    /**
     * Assigns the bean and lets headDeliveryType supply a default or request an area, then passes
     * the type and its replace-op code to the superclass. Example: with a null bean the mode
     * becomes OWN_DELIVERY and getReplaceOp returns "0".
     */
    private void setDeliveryTypeValue(DeliveryTypeBean bean) {
        deliveryTypeCache = bean;
        headDeliveryType();
        setDeliveryType(deliveryTypeCache, deliveryTypeCache != null ? getReplaceOp(deliveryTypeCache.getType()) : "");
    }

    /**
     * 到派合一切换
     *
     * @param arrivalDeliveryKey true到派 false 派件
     */
    private void arrivalDeliverySwitch(boolean arrivalDeliveryKey) {
        // Changes the field and the superclass refId together: true gives "1" and false gives "0".
        // It does not write preferences; that is left to the caller.
        this.arrivalDeliveryKey = arrivalDeliveryKey;
        setScanDeliveryRefId(arrivalDeliveryKey ? "1" : "0");
    }


    /**
     * Fills in OWN_DELIVERY when no type is set. In the learning mode it then fetches the areas if
     * none are known and the server has not already returned an empty list; otherwise it opens the
     * area dialog when no area is chosen. The area row is visible only in that mode. The label
     * shows the type followed by its name in orange, through Html.fromHtml.
     */
    private void headDeliveryType() {
        if (deliveryTypeCache == null) {
            deliveryTypeCache = new DeliveryTypeBean();
            deliveryTypeCache.setDeliveryName(SelectDeliveryType.OWN_DELIVERY.deliveryName);
            deliveryTypeCache.setDec(SelectDeliveryType.OWN_DELIVERY.dec);
            deliveryTypeCache.setType(SelectDeliveryType.OWN_DELIVERY.type);
            deliveryTypeCache.setDeliveryType(SelectDeliveryType.OWN_DELIVERY.deliveryType);
            setDeliveryType(deliveryTypeCache, getReplaceOp(SelectDeliveryType.OWN_DELIVERY.type));
        }
        if (deliveryTypeCache != null) {
            //如果是学习派送方式
            if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                if (areaList == null || areaList.size() <= 0) {
                    if (!isNodata) {
                        queryDeliveryArea();
                    } else {
                        if (currentAreaBean == null) {
                            showSelectDeliveryAreaDialog();
                        }
                    }
                } else {
                    if (currentAreaBean == null) {
                        showSelectDeliveryAreaDialog();
                    }
                }
                llAreaCode.setVisibility(View.VISIBLE);
            } else {
                llAreaCode.setVisibility(View.GONE);
            }
            String value = deliveryTypeCache.getDeliveryType() + " <font color='#FF6F00'>(" + deliveryTypeCache.getDeliveryName() + ")" + "</font>";
            tvDeliveryType.setText(Html.fromHtml(value));
        }
    }

    /**
     * Posts the site code and a courier code, either the chosen courier's or the logged-in user's,
     * and returns at once when no user is logged in. The failure handlers do nothing, so areaList
     * keeps its old value. If that value is null and isNodata is false, the next area tap queries
     * again.
     */
    private void queryDeliveryArea() {
        if (mUser == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("siteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> beans) {
                // Example: the server returns [A (auto-study), B]; areaList becomes [auto-match
                // header, A, B]. Without any auto-study item, areaList is just [A, B].
                if (beans != null && beans.size() > 0) {
                    areaList = new ArrayList<>();
                    DeliveryAreaBean areaBean = new DeliveryAreaBean();
                    boolean isAdd = false;
                    for (DeliveryAreaBean bean : beans) {
                        if (bean.isAutoStudy()) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (isAdd) {
                        areaBean.setAreaName("自动匹配");
                        areaBean.setAddress("驿站/柜子/社会代收点件签收");
                        // The header flag makes getReplaceOp return "3", and
                        // needUpReplaceDeliveryCode leaves such waybills without an area segment.
                        areaBean.setHeader(true);
                        areaBean.setAreaId("test123456");
                        areaList.add(areaBean);
                    }
                    areaList.addAll(beans);
                } else {
                    // An empty answer leaves areaList as it was. The dialog below still opens,
                    // with that list.
                    isNodata = true;
                }
                setAutoArea(areaList);
                showSelectDeliveryAreaDialog();
            }

            @Override
            public void onFailure(String traceId, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Acts only for the auto-match header item. It lists the names of areas that are neither
     * auto-study nor the header, and shows them only when the header is checked and at least one
     * name was found. Example: [header, A auto-study, B, C] gives the text "暂不支持: B  C  ".
     */
    private void showAutoInfo(DeliveryAreaBean item) {
        if (item != null && item.isHeader()) {
            if (areaList != null && areaList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (DeliveryAreaBean areaBean : areaList) {
                    if (areaBean.isAutoStudy()) {
                        continue;
                    }
                    if (areaBean.isHeader()) {
                        continue;
                    }
                    sb.append(CommonUtils.checkIsEmpty(areaBean.getAreaName()) + "  ");
                }
                tvAutoInfo.setVisibility(item.isCheck() && (sb.length() > 0) ? View.VISIBLE : View.GONE);
                tvAutoInfo.setText("暂不支持: " + sb.toString());
            }
        }
    }

    /**
     * Expects at least one record, because get(0) on an empty list throws
     * IndexOutOfBoundsException. The first record's delivery type becomes the screen's mode when
     * SelectDeliveryType knows it. Every record is marked abnormal, so loadOrCheck keeps its own
     * type, and the load runs with change set to true.
     */
    @Override
    protected void loadOrCheckEx(ArrayList<ScanDataTemp> datas) {
        ScanDataTemp temp = datas.get(0);
        if (null != temp) {
            DeliveryTypeBean typeBean = SelectDeliveryType.getOriginByType(temp.getDeliveryType());
            if (null != typeBean) {
                setDeliveryTypeValue(typeBean);
            }
        }
        for (ScanDataTemp scanDataTemp : datas) {
            scanDataTemp.setAbnormal(true);
        }
        loadOrCheck(datas, true);
    }


    /**
     * The superclass listeners are attached first, and then these views are sent to onClick.
     */
    @Override
    public void setListener() {
        super.setListener();
        tvDeliveryGroup.setOnClickListener(this);
        mLlDeliveryPerson.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvDeliveryType.setOnClickListener(this);
        findViewById(R.id.tvSmsSend).setOnClickListener(this);
    }

    /**
     * Asks for confirmation before switching to any mode other than learning. On confirm,
     * confirmSelectDelivery runs first, so getReplaceOp already reads the new mode. Then every
     * listed waybill object is changed in place: it gets the new type, an empty segment code and a
     * new replace-op code.
     */
    private void showDeliveryTypeRemind(Dialog deliveryTypeDialog, DeliveryTypeBean item, boolean save) {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0,
                "确认切换成当前模式？", "切换后，当前批次运单将全部生效", false, "取消",
                new QMUIDialogAction.ActionListener() {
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
                        confirmSelectDelivery(item, save, deliveryTypeDialog);
                        if (hasScanData()) {
                            ArrayList<ScanDataTemp> list = new ArrayList<>(datas.values());
                            for (ScanDataTemp temp : list) {
                                temp.setDeliveryType(item.type);
                                temp.setReplaceDeliveryCode("");
                                temp.setReplaceOp(getReplaceOp(item.getType()));
                            }
                        }
                    }
                }).show();
    }

    /**
     * Learning mode gives "3" when the chosen area is the auto-match header and "2" otherwise. The
     * other branches read deliveryTypeCache instead of the argument: OHTER_DELIVERY gives "1",
     * STABE_DELIVERY gives "4" and anything else gives "0". For a type other than learning,
     * deliveryTypeCache must therefore be non-null.
     */
    private String getReplaceOp(int type) {
        if (type == SelectDeliveryType.STUDY_DELIVERY.type) {
            if (currentAreaBean != null && currentAreaBean.isHeader()) {
                return "3";
            } else {
                return "2";
            }
        } else if (deliveryTypeCache.getType() == SelectDeliveryType.OHTER_DELIVERY.type) {
            return "1";
        } else if (deliveryTypeCache.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
            return "4";
        }
        return "0";
    }

    /**
     * Stamps each scan wrapper with the current mode's refId and, when a type is set, its
     * replace-op code, before the superclass uses it.
     */
    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper item) {
        item.refId = arrivalDeliveryKey ? "1" : "0";
        if (deliveryTypeCache != null) {
            item.replaceOp = getReplaceOp(deliveryTypeCache.type);
        }
    }

    /**
     * A null courier is ignored. Otherwise the label and the superclass employee code both follow
     * the new courier.
     */
    private void setEmployee(Employee item) {
        if (item == null) {
            return;
        }
        mEmployee = item;
        mTvDeliveryPerson.setText(mEmployee.getEmpName());
        setEmployeeCode(mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser != null ? mUser.getCode() : ""));

    }

    /**
     * One handler for the courier, group, upload, area, delivery-type and SMS views, chosen by
     * view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_deliveryPerson) {
            StatisticUtils.clickStatistic("btn_x_choose_postman");
            // The courier cannot change while waybills are listed and a courier is already set,
            // because every uploaded record takes the current courier's code and name.
            if (hasScanData() && mEmployee != null) {
                MyToastUtils.showErrorToast("已有数据，请先上传");
                return;
            }
            Router.getInstance().build("/sto/postman/choose")
                    .paramString("title_key", "选择派件员")
                    .route(this, DELIVERY_SELECT_PERSON, null);
        } else if (viewId == R.id.tvDeliveryGroup) {
            // Built on first use and reused afterwards. The chosen group name goes to the
            // superclass, and its id is kept in the view tag so onResume can refresh the dialog.
            if (deliveryGroupDialog == null) {
                deliveryGroupDialog = new SelectDeliveryGroupDialog(this, new SelectDeliveryGroupDialog.OnResultListener() {
                    @Override
                    public void onCheck(PreAddressGroup group) {
                        if (group != null) {
                            setGroupName(CommonUtils.checkIsEmpty(group.getGroupName()));
                            tvDeliveryGroup.setText(CommonUtils.checkIsEmpty(group.getGroupName()));
                            tvDeliveryGroup.setTag(group.getId());
                        }
                    }
                });
            }
            deliveryGroupDialog.show();
        } else if (viewId == R.id.tvUpload) {
            // Checks run in this order: waybills exist, a type is set, an area is chosen in the
            // learning mode, then beforeInsertDb. filterDatas then calls onFilterResult when
            // records need confirming and onNext otherwise. Both paths upload, store the server
            // time and clear the list.
            StatisticUtils.clickStatistic("btn_x_upload");
            if (!hasScanData()) {
                MyToastUtils.showInfoToast("无上传数据");
                return;
            }
            if (deliveryTypeCache == null) {
                MyToastUtils.showInfoToast("请选择派送方式");
                return;
            }
            if (deliveryTypeCache != null && (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) && currentAreaBean == null) {
                MyToastUtils.showInfoToast("请选择派送区域");
                needSelectDeliveryArea(true);
                return;
            }
            if (!beforeInsertDb()) {
                return;
            }
            filterDatas(new ArrayList<ScanDataTemp>(datas.values()), new CheckScanResultActivity.OnFilterResultListener() {
                @Override
                public void onFilterResult(List<ScanDataTemp> errorDatas) {
                    SignConfirmDialog confirmDialog = new SignConfirmDialog(getContext(), errorDatas);
                    confirmDialog.show();
                    confirmDialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
                        @Override
                        public void onConfirm() {
                            uploadDatas();
                            SPUtils.getInstance(getApplicationContext(), "business").put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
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
                    // Shows the second learning-mode guide before upload until the remind flag is
                    // set in SelectDeliveryTypeCache.
                    if (!SelectDeliveryTypeCache.getInstance().getRemind("delivery_type_remind_key") && deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        new DeliveryTypeSecondDialog(NewScanDeliveryActivity.this).show();
                    }
                    uploadDatas();
                    SPUtils.getInstance(getApplicationContext(), "business").put(INIT_SERVER_TIME, TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
                    clearData();
                    notifyAdapterDataSetChanged();
                }
            });
        } else if (viewId == R.id.tvAreaCode) {
            showSelectDeliveryAreaDialog();
        } else if (viewId == R.id.tvDeliveryType) {
            // The dialog receives the current type and courier, and its result is applied through
            // switchDeliveryType.
            SelectDeliveryTypeDialog deliveryTypeDialog = new SelectDeliveryTypeDialog(getContext(), deliveryTypeCache, mEmployee);
            deliveryTypeDialog.setOnResultListener(new SelectDeliveryTypeDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryTypeBean item, boolean remind) {
                    switchDeliveryType(item, remind, deliveryTypeDialog);
                }

                @Override
                public void onCancel() {

                }
            });
            deliveryTypeDialog.show();
        } else if (viewId == R.id.tvSmsSend) {
            // Looks up phone numbers for all listed waybills; with an empty list it only shows a
            // warning.
            if (datas != null && !datas.isEmpty()) {
                QueryPhoneByWayBillUtils.getPhoneByMailNos(getContext(), new ArrayList<>(datas.values()));
            } else {
                MyToastUtils.showWarnToast("无上传数据");
            }
        }
    }

    /**
     * When the group dialog is still open after returning to this screen, it reloads its data with
     * the chosen group id, or -1 when no group was picked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (deliveryGroupDialog != null && deliveryGroupDialog.isShowing()) {
            deliveryGroupDialog.getData(tvDeliveryGroup.getTag() != null ? (int) tvDeliveryGroup.getTag() : -1);
        }
    }

    /**
     * Clears the area requirement first. The learning mode is refused while waybills are listed;
     * with an empty list it is applied at once and asks for an area if none is chosen. Every other
     * mode goes through the confirmation in showDeliveryTypeRemind, because that switch rewrites
     * the listed waybills.
     */
    private void switchDeliveryType(DeliveryTypeBean item, boolean remind, Dialog deliveryTypeDialog) {
        needSelectDeliveryArea(false);
        if (item.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
            if (hasScanData()) {
                deliveryTypeDialog.dismiss();
                MyToastUtils.showInfoToast("当前已有运单，请先上传");
            } else {
                if (currentAreaBean == null) {
                    needSelectDeliveryArea(true);
                }
                confirmSelectDelivery(item, remind, deliveryTypeDialog);
            }
        } else {
            showDeliveryTypeRemind(deliveryTypeDialog, item, remind);
        }
    }

    /**
     * With no list and no empty answer on record, it only starts the query, whose success handler
     * opens this dialog again. Otherwise the dialog opens with areaList, which may be null once
     * isNodata is set. After a choice, the first guide dialog appears until the remind flag is
     * set.
     */
    private void showSelectDeliveryAreaDialog() {
        if (areaList == null && !isNodata) {
            queryDeliveryArea();
        } else {
            SelectDeliveryAreaDialog deliveryAreaDialog = new SelectDeliveryAreaDialog(getContext(), areaList);
            deliveryAreaDialog.setOnResultListener(new SelectDeliveryAreaDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryAreaBean item) {
                    selectDeliveryAreaFirst(deliveryAreaDialog, item);
                    if (!SelectDeliveryTypeCache.getInstance().getRemind("delivery_type_remind_key")) {
                        new DeliveryTypeFirstDialog(NewScanDeliveryActivity.this).show();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            deliveryAreaDialog.show();
        }
    }

    /**
     * The area is assigned before any prompt, and the label is built from currentAreaBean. A null
     * item therefore needs an area chosen earlier. The prompt appears only when waybills are
     * listed and no incoming list is waiting for its segment codes.
     */
    private void selectDeliveryAreaFirst(SelectDeliveryAreaDialog deliveryAreaDialog, DeliveryAreaBean item) {
        needSelectDeliveryArea(false);
        if (item != null) {
            assignAreaValue(item);
        }
        tvAreaCode.setText(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()) + " " + CommonUtils.checkIsEmpty(currentAreaBean.getAreaName()));
        if (!needCompleteDeliveryArea && hasScanData()) {
            showAreadRemind(deliveryAreaDialog, item);
        } else {
            handlerArea(item);
        }
        if (deliveryAreaDialog != null) {
            deliveryAreaDialog.dismiss();
        }
        // Fills segment codes only right after an incoming list. Resetting the flag afterwards
        // limits this to the first choice.
        completeDeliveryArea(item);
        needCompleteDeliveryArea = false;
    }


    /**
     * Its buttons only close the dialogs and call handlerArea; the area was already assigned in
     * selectDeliveryAreaFirst.
     */
    private void showAreadRemind(SelectDeliveryAreaDialog deliveryAreaDialog, DeliveryAreaBean item) {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0,
                "确认切换派送区域？", "切换后,后续运单将生效变更", false, "取消",
                new QMUIDialogAction.ActionListener() {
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
     * Runs only when waybills are listed and the incoming-list flag is still set. It writes the
     * chosen area's segment into every listed waybill, so item must be non-null. Example: three
     * waybills and segment "A1" give three waybills with replace delivery code "A1".
     */
    private void completeDeliveryArea(DeliveryAreaBean item) {
        if (hasScanData() && needCompleteDeliveryArea) {
            ArrayList<ScanDataTemp> list = new ArrayList<>(datas.values());
            for (ScanDataTemp temp : list) {
                temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(item.getSegment()));
            }
            MyToastUtils.showInfoToast("列表数据已全部更新");
        }
    }

    /**
     * Keeps the saved flag of the previous type, applies the new type and clears the area for
     * every mode except learning. The choice is written as fastjson JSON to
     * SelectDeliveryTypeCache only when remind is true and a dialog was passed. The segment-code
     * check runs again last, because only OWN_DELIVERY looks up the courier's code.
     */
    private void confirmSelectDelivery(DeliveryTypeBean item, boolean remind, Dialog deliveryTypeDialog) {
        if (deliveryTypeCache != null) {
            item.isSave = deliveryTypeCache.isSave;
        }
        setDeliveryTypeValue(item);
        if (item.getType() != SelectDeliveryType.STUDY_DELIVERY.type) {
            assignAreaValue(null);
            tvAreaCode.setText("");
        }
        if (deliveryTypeDialog != null) {
            deliveryTypeDialog.dismiss();
        }
        if (remind && deliveryTypeDialog != null) {
            SelectDeliveryTypeCache.getInstance().beanToJsonString("delivery_type_key", JSONObject.toJSONString(item));
        }
        //验证本人派件员的三段码
        checkThreeCode();
    }

    /**
     * Keeps the field and the superclass area in step; passing null clears both.
     */
    private void assignAreaValue(DeliveryAreaBean item) {
        currentAreaBean = item;
        setDeliveryAreaItem(currentAreaBean);
    }

    private void handlerArea(DeliveryAreaBean item) {
    }

    /**
     * Counts only successful waybills: 120 uploaded with 3 errors are tracked as 117.
     */
    @Override
    protected void uploadSuccess(int totalCount, int errorCount) {
        super.uploadSuccess(totalCount, errorCount);
        CNStatistic.track(getOpCode(), "scan_delivery", (totalCount - errorCount), null);
    }

    /**
     * Called by the superclass when the current mode needs an area. It warns and opens the area
     * dialog.
     */
    @Override
    protected void selectDeliveryArea() {
        MyToastUtils.showWarnToast("当前派件方式需要先选择派送区域");
        showSelectDeliveryAreaDialog();
    }

    /**
     * After the permission and activation callbacks succeed, it opens the scan screen with the
     * current mode, area, delivery type, replace-op code, segment codes and courier. Results come
     * back under SCAN_DELIVERY. The area list is sent only in the learning mode with an area
     * chosen, and deliveryTypeCache must be set.
     */
    private void goToScanCodeActivity() {
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permissions) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/delivery_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramString("refId", arrivalDeliveryKey ? "1" : "0")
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
     * Resets both codes before anything else, so a mode other than OWN_DELIVERY, or a missing
     * courier code, leaves them empty. Responses that arrive after the activity is finishing are
     * ignored. The dialog appears only for a null code: "" is not stored and shows no dialog.
     */
    private void checkThreeCode() {
        ownThreeCode = "";
        setOwnThreeCode(ownThreeCode);
        if (ListUtils.isNotEmpty(areaThirdCodeList)) {
            areaThirdCodeList.clear();
        }
        if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.OWN_DELIVERY.type) {
            HashMap<String, Object> map = new HashMap<>();
            if (mEmployee == null || TextUtils.isEmpty(mEmployee.getEmpCode())) {
                return;
            }
            map.put("empCode", mEmployee.getEmpCode());
            Call call = ApiFactory.getApiService(HomeApi.class).queryThirdSegmentCodeByEmpCode(ReqBodyWrapper.getReqBody(map));
            HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<EmployeeThreeCode>() {
                @Override
                public void success(EmployeeThreeCode code) {
                    if (ContextUtil.isFinishing(NewScanDeliveryActivity.this)) {
                        return;
                    }
                    if (code != null && !TextUtils.isEmpty(code.getThirdSortationCode())) {
                        ownThreeCode = code.getThirdSortationCode();
                        setOwnThreeCode(ownThreeCode);
                    }
                    if (code != null && ListUtils.isNotEmpty(code.getAreaThirdSortationCodeList())) {
                        areaThirdCodeList = code.getAreaThirdSortationCodeList();
                        setAreaThirdCodeList(areaThirdCodeList);
                    }
                    if (code != null && code.getThirdSortationCode() == null) {
                        noThreeCodeDialog();
                    }
                }
            });
        }
    }

    /**
     * The second button switches to OHTER_DELIVERY through switchDeliveryType, which asks for
     * confirmation in showDeliveryTypeRemind. It passes this alert as the dialog with remind set
     * to false, so the switch is not saved as the default. check is set when that mode is already
     * active.
     */
    private void noThreeCodeDialog() {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0,
                "当前派件员无三段码",
                "当前派件员无三段码，继续使用“本人”模式会导致地址段码学习为空。\n请网点管理前往“网点管家-员工资料（新）”进行设置"
                , false, "关闭",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, "切换为\"代派\"模式", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (ContextUtil.isFinishing(NewScanDeliveryActivity.this)) {
                            return;
                        }
                        DeliveryTypeBean bean = new DeliveryTypeBean();
                        bean.setDeliveryName(SelectDeliveryType.OHTER_DELIVERY.deliveryName);
                        bean.setDec(SelectDeliveryType.OHTER_DELIVERY.dec);
                        bean.setType(SelectDeliveryType.OHTER_DELIVERY.type);
                        bean.setDeliveryType(SelectDeliveryType.OHTER_DELIVERY.deliveryType);
                        if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.OHTER_DELIVERY.type) {
                            bean.setCheck(true);
                        }
                        switchDeliveryType(bean, false, dialog);

                    }
                }).show();
    }


    /**
     * True only in the learning mode with an area chosen. goToScanCodeActivity uses it to decide
     * whether to send the area list.
     */
    private boolean threeCodeStudyType() {
        return deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean != null;
    }

    /**
     * Only RESULT_OK results are handled, after the superclass has processed the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DELIVERY_SELECT_PERSON: {
                    Employee employee = data.getParcelableExtra("Employee");
                    // A different courier in the learning mode reloads the area list for that
                    // courier. In every case the segment-code check runs again afterwards.
                    if (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode()) && !TextUtils.equals(mEmployee.getEmpCode(), employee.getEmpCode()) && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        setEmployee(employee);
                        queryDeliveryArea();
                    } else {
                        setEmployee(employee);
                    }
                    checkThreeCode();
                }
                break;
                case SCAN_DELIVERY: {
                    ArrayList<ScanDataTemp> list = data.getParcelableArrayListExtra("scan_result_data");
                    // Only lists with fewer than 25 records are stamped and written to the temp
                    // table here. Larger lists still go to loadOrCheck, which stamps records not
                    // marked abnormal. A null list makes loadOrCheck do nothing.
                    if (null != list && list.size() < 25) {
                        for (ScanDataTemp temp : list) {
                            if (deliveryTypeCache != null) {
                                temp.setDeliveryType(deliveryTypeCache.type);
                                // A replace-op code set by the scan screen is kept. Only an empty
                                // one is filled from the current mode.
                                if (TextUtils.isEmpty(temp.getReplaceOp())) {
                                    temp.setReplaceOp(getReplaceOp(deliveryTypeCache.type));
                                }
                                if (needUpReplaceDeliveryCode(temp)) {
                                    temp.setReplaceDeliveryCode(currentAreaBean.getSegment());
                                }
                            }
                        }
                        // Keeps the scanned waybills in the temp table, which init clears for this
                        // op code before it loads an incoming list.
                        getTempDbEngine().insertOrReplace(list);
                    }
                    // change is false here, so COD, freight-collect and last-status checks are
                    // skipped for these waybills.
                    loadOrCheck(list, false);
                }
                break;
            }
        }
    }

    /*是否设置学习段码*/
    private boolean needUpReplaceDeliveryCode(ScanDataTemp temp) {
        // True only when the record has no segment code, an area is chosen, the record's
        // replace-op code is not "3" (auto match) and the mode is learning. Example: replace op
        // "2", an empty code, an area with segment "B7" and learning mode give true.
        if (TextUtils.isEmpty(temp.getReplaceDeliveryCode()) && currentAreaBean != null && !TextUtils.equals("3", temp.getReplaceOp())) {
            if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads with the checks turned on.
     */
    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        loadOrCheck(list, true);
    }

    /**
     * Records marked abnormal keep their own fields. The others take the current type, the area
     * segment (unless ScanHelper says their delivery way changes) and a replace-op code where they
     * have none. datas is keyed by waybill number, so a repeated number replaces the earlier
     * record. COD, freight-collect and last-status checks run only when change is true.
     */
    private void loadOrCheck(ArrayList<ScanDataTemp> list, boolean change) {
        if (null != list && !list.isEmpty()) {
            for (ScanDataTemp temp : list) {
                if (deliveryTypeCache != null && !temp.isAbnormal()) {
                    temp.setDeliveryType(deliveryTypeCache.type);
                    if (needUpReplaceDeliveryCode(temp) && !ScanHelper.needChangeDeliveryWay(temp.getChangeDeliveryType())) {
                        temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
                    }
                    if (TextUtils.isEmpty(temp.getReplaceOp())) {
                        temp.setReplaceOp(getReplaceOp(deliveryTypeCache.getType()));
                    }
                }
            }
            for (ScanDataTemp temp : list) {
                datas.put(temp.getWaybillNo(), temp);
                keys.add(temp.getWaybillNo());
            }
            notifyAdapterDataSetChanged();
            if (change) {
                //检查代收货款与到付
                checkCOD(list);
                checkFreightCollect(list);
                for (ScanDataTemp temp : list) {
                    queryLastStatus(getOpCode(), temp, mBottomAdapter);
                }
            }
        }
    }

    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> response) {
        super.handlerFreightCollect(response);
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> response) {
        super.handlerCOD(response);
    }


    /**
     * Hands the inherited waybill input field to the superclass.
     */
    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    /**
     * Builds one ExpressDispatch per listed waybill through ScanDataInsertHelper, using the
     * current courier (empty strings when none is set) and the current mode's refId. As a side
     * effect it also sends the delivery groups.
     */
    @Override
    protected List getScanData() {
        List<ExpressDispatch> list = new ArrayList<>();
        ArrayList<ScanDataTemp> temps = new ArrayList<>(datas.values());
        if (!temps.isEmpty()) {
            for (ScanDataTemp temp : temps) {
                list.add(ScanDataInsertHelper.getExpressDispatch(getApplicationContext(), temp.getWaybillNo(), temp.getScanTime(),
                        (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode())) ? mEmployee.getEmpCode() : "",
                        (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpName())) ? mEmployee.getEmpName() : "",
                        (!TextUtils.isEmpty(temp.getThreeCode())) ? temp.getThreeCode() : "",
                        arrivalDeliveryKey ? "1" : "0", temp.getReplaceOp(), getDeliveryType(temp),
                        getReplaceDeliveryCode(temp), CommonUtils.checkIsEmpty(temp.getLoopBagNo()), false));
            }
        }
        upGroupName(temps);
        return list;
    }

    /**
     * Does something only when groups are enabled. Waybills without a group are skipped, and at
     * most one request is sent, with all remaining pairs.
     */
    private void upGroupName(ArrayList<ScanDataTemp> temps) {
        //上传运单的派件分组信息
        if (deliveryGroup && ListUtils.isNotEmpty(temps)) {
            List<WaybillGroupBean> list = new ArrayList<>();
            for (ScanDataTemp temp : temps) {
                if (TextUtils.isEmpty(temp.getDeliveryGroup())) {
                    continue;
                }
                WaybillGroupBean bean = new WaybillGroupBean();
                bean.setGroupName(temp.getDeliveryGroup());
                bean.setWaybillNo(temp.getWaybillNo());
                list.add(bean);
            }
            if (ListUtils.isNotEmpty(list)) {
                StatisticUtils.clickStatistic("scan_delivery_count");
                uploadDeliveryGroup(list);
            }
        }
    }

    /**
     * Sends the waybill-group pairs; the success handler ignores the response.
     */
    private void uploadDeliveryGroup(List<WaybillGroupBean> list) {
        Call call = ApiFactory.getApiService(HomeApi.class).uploadWaybillGroupInfo(ReqBodyWrapper.getReqBody(list));
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack() {
            @Override
            public void success(Object object) {

            }
        });
    }

    /**
     * uploadStartTime is set even when the list is empty. Records are built in pages of 100 on a
     * pool of 10 threads. The task that completes the set calls executoryServiceCallback on its
     * worker thread, so this method returns before any record exists. failureFlag is passed to
     * every record. Example: 30 waybills make one page and one task.
     */
    @Override
    public void queryDatasLocalDB(boolean failureFlag) {
        uploadStartTime = System.currentTimeMillis();
        if (null == datas || datas.isEmpty()) {
            return;
        }
        loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
        loadingDialog.show();
        // The network status is read once, so every record in this upload gets the same opFlag.
        final String opFlag = Utils.getNetStatus();
        final User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            loadingDialog.dismiss();
            return;
        }
        final List<ExpressDispatch> mArriveList = new CopyOnWriteArrayList<>();
        //创建一个线程池，若线程池满则等待。
        ExecutorService executorService = Executors.newFixedThreadPool(10);
        final ArrayList<ScanDataTemp> scanList = new ArrayList<>(datas.values());
        upGroupName(scanList);
        final int size = scanList.size();
        List<List<ScanDataTemp>> pages = ListUtil.splitList(scanList, 100);
        for (int i = 0; i < pages.size(); i++) {
            final List<ScanDataTemp> pageRecordList = new CopyOnWriteArrayList<>();
            pageRecordList.addAll(pages.get(i));
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    List<ExpressDispatch> list = new ArrayList<>();
                    for (ScanDataTemp temp : pageRecordList) {
                        list.add(initEntity(user, temp, opFlag,
                                (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpCode())) ? mEmployee.getEmpCode() : "",
                                (mEmployee != null && !TextUtils.isEmpty(mEmployee.getEmpName())) ? mEmployee.getEmpName() : "",
                                (!TextUtils.isEmpty(temp.getThreeCode())) ? temp.getThreeCode() : "",
                                arrivalDeliveryKey ? "1" : "0", temp.getReplaceOp(), getDeliveryType(temp),
                                getReplaceDeliveryCode(temp), CommonUtils.checkIsEmpty(temp.getLoopBagNo()), failureFlag));
                    }
                    boolean complete;
                    // The lock makes addAll and the size check one step. Without it, two tasks
                    // could both see the full size, or neither could; CopyOnWriteArrayList makes
                    // each call atomic, but not the pair.
                    synchronized (mArriveList) {
                        mArriveList.addAll(list);
                        complete = mArriveList.size() == size;
                    }
                    if (complete) {
                        executoryServiceCallback(size, mArriveList);
                    }
                }
            };
            executorService.execute(task);
        }
        // Stops the pool from taking new tasks but lets the queued page tasks finish.
        executorService.shutdown();
    }

    /**
     * 构建派件扫描实体
     */
    public ExpressDispatch initEntity(User mUser, ScanDataTemp temp, String opFlag, String employeeCode, String employee, String threeCode,
                                      String refId, String replaceOp, String deliveryType, String replaceDeliveryCode, String loopBagNo, Boolean failureFlag) {
        // Fills in the user's company, code, name and roles, a sendStatus of "0", an op time
        // formatted from the scan time, a new UUID and an express type from the waybill rule.
        // Delivery type, segment code and loop bag are set only when non-empty, and the fail flag
        // "1" only when failureFlag is true. A null Boolean would throw when unboxed.
        ExpressDispatch mExpress = new ExpressDispatch();
        mExpress.setOrgCode(mUser.getCompanyCode());
        mExpress.setUserCode(mUser.getCode());
        mExpress.setUserName(mUser.getRealName());
        mExpress.setScanRole(mUser.getScanRole());
        mExpress.setClientProgramRole(ClientProgramRole.getClientProgramRole(mUser));
        mExpress.setSendStatus("0");
        mExpress.setScanTime(temp.getScanTime());
        mExpress.setOpTime(Utils.getStringDate(temp.getScanTime()));
        mExpress.setUuid(Utils.get32UUID());
        mExpress.setOpCode(getOpCode());
        mExpress.setWaybillNo(temp.getWaybillNo());
        mExpress.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(temp.getWaybillNo()));
        //派件员工号
        mExpress.setEmpCode(employeeCode);
        mExpress.setEmpName(employee);
        mExpress.setFrequencyNo(threeCode);
        mExpress.setReplaceOp(replaceOp);
        mExpress.setRefId(refId);
        mExpress.setOpFlag(opFlag);

        if (!TextUtils.isEmpty(deliveryType)) {
            mExpress.setDeliveryTpey(deliveryType);
        }
        if (!TextUtils.isEmpty(replaceDeliveryCode)) {
            mExpress.setReplaceDeliveryCode(replaceDeliveryCode);
        }
        if (!TextUtils.isEmpty(loopBagNo)) {
            mExpress.setLoopBagNo(loopBagNo);
        }
        if (failureFlag) {
            mExpress.setFailFlag("1");
        }
        return mExpress;
    }

    /**
     * 所有分页实体构建完成后，先写入本地数据库再分批上传
     */
    public void executoryServiceCallback(int size, final List<ExpressDispatch> scanList) {
        // Runs once per pass: with 250 records there are three tasks (100, 100 and 50), finishing
        // in any order, and only the one whose addAll brings the list to 250 calls this.
        if (size == scanList.size()) {

            // Runs on a pool worker thread. The user is read again at this point, and a missing
            // user only closes the loading dialog.
            User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            //创建一个线程池，若线程池满则等待。
            ExecutorService executorService = Executors.newFixedThreadPool(10);
            if (scanList == null || scanList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }
            // The records are stored in the inherited scanList field before the inserts and
            // uploads start.
            this.scanList = scanList;
            IScanDataEngine mScanEngine = getScanDataEngine();
            if (mScanEngine == null) {
                loadingDialog.dismiss();
                return;
            }
            //先把数据备份到本地
            insertDatasByLocalDB(scanList, mScanEngine, executorService);
            // The temp rows for this op code are deleted once the records have been handed to the
            // scan store inserts. The inserts run on their own threads, and nothing here waits for
            // them before the uploads are queued.
            getTempDbEngine().delete(getOpCode());
            final int totalCount = scanList.size();

            List<List<ExpressDispatch>> totals = ListUtil.splitList(scanList, 100);
            // Rounds the page count up: 250 gives 250/100 = 2 plus 1 for the remainder of 50, so
            // 3, which matches totals.size().
            final int totalPageCount = totalCount / 100 + ((totalCount % 100 > 0) ? 1 : 0);

            final List<Integer> totalErrorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();

            for (int i = 0; i < totals.size(); i++) {
                final List<ExpressDispatch> recordList = totals.get(i);
                // One upload task per page of 100, run on a new pool of 10 threads. Each callback
                // adds its status and error count, and uploadCallbackShowResult compares the
                // counts it has received with totalPageCount.
                BatchUploadAsyncTask mBatchUploadTask = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag, getOpCode(), getContext(), user, mScanEngine, recordList, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorCount) {
                        totalErrorList.add(errorCount);
                        statusList.add(status);
                        //每页上传结束后判断是否所有分页都已上传完毕
                        uploadCallbackShowResult(totalPageCount, totalCount, statusList, totalErrorList, loadingDialog, uploadStartTime);
                    }
                });
                executorService.execute(mBatchUploadTask);
            }
            executorService.shutdown();
        }
    }

    /**
     * 分页插入本地数据库
     */
    public void insertDatasByLocalDB(List scanList, final IScanDataEngine engine, ExecutorService executorService) {
        // Starts one new thread per page of 100. Each thread gets its own copy of the page and
        // inserts it through the given engine.
        List<List<ExpressDispatch>> subList = ListUtil.splitList(scanList, 100);
        for (int i = 0; i < subList.size(); i++) {
            final List<ExpressDispatch> recordList = new CopyOnWriteArrayList<>();
            recordList.addAll(subList.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    engine.insertDatas(recordList);
                }
            }).start();
        }
    }

    /**
     * A type of 0 counts as unset and falls back to the current mode's type; otherwise the
     * record's own type is returned as text. A null record gives "". A 0 type with no current mode
     * gives "0".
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
     * Returns "" for null records and for records whose delivery way changes. A record's own code
     * wins. Otherwise only learning-mode records, or untyped records while the mode is learning,
     * fall back to the chosen area's segment; everything else gets "".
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
        if (temp.getDeliveryType() == SelectDeliveryType.STUDY_DELIVERY.type) {
        } else if (temp.getDeliveryType() == 0) {
            if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
            } else {
                return "";
            }
        } else {
            return "";
        }
        if (!TextUtils.isEmpty(temp.getReplaceDeliveryCode())) {
            return temp.getReplaceDeliveryCode();
        }
        if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
            return currentAreaBean.getSegment();
        }
        return "";
    }

    /**
     * The op code always comes from the express-dispatch engine, so setOpCode in init and every
     * temp-table delete use the same value.
     */
    @Override
    protected String getOpCode() {
        return getScanDataEngine().getOpCode();
    }

    /**
     * Returns the engine that DbEngineUtils provides for ExpressDispatchDbEngine; getOpCode and
     * the upload both use it.
     */
    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
    }

    /**
     * Once the records are in the scan store, the list on screen is emptied.
     */
    @Override
    protected void afterInsertDb() {
        clearData();
        notifyAdapterDataSetChanged();
    }

    /**
     * Based on keys, not datas. A null key list counts as no data.
     */
    @Override
    protected boolean hasScanData() {
        return null != keys && !keys.isEmpty();
    }

    /**
     * Checks the courier, the type and, in the learning mode, the area. It stops at the first
     * check that fails, with a warning toast.
     */
    @Override
    protected boolean beforeInsertDb() {
        if (mEmployee == null) {
            MyToastUtils.showWarnToast("请选择派件员");
            return false;
        }
        if (deliveryTypeCache == null) {
            MyToastUtils.showWarnToast("请选择派送方式");
            return false;
        }
        if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
            MyToastUtils.showWarnToast("当前派送方式需要先选择派送区域");
            return false;
        }
        return true;
    }

    /**
     * Does nothing while scanning is stopped. The dialog's only button closes it; this method
     * itself removes no waybill.
     */
    @Override
    public void interceptOfflineWaybill(String waybillNo, String toast) {
        if (isScanStop()) {
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提示",
                "【" + waybillNo + "】" + toast, false,
                "移除并继续", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
}
