/*
 * Runs the batch handover screen that ties scanned waybills to a collection point (StagePoint), a
 * delivery person and a delivery type, plus a delivery area when the type is STUDY_DELIVERY.
 * Waybills arrive either one at a time through next(), which checks for duplicates, COD,
 * freight-collect and a recent "710" record before nextHandler stores them, or in bulk from the
 * scan screen through onActivityResult and loadOrCheck. Each accepted row goes into the temp DB
 * and into mBottomList. The rows take their type, area code and replaceOp from deliveryTypeCache
 * and currentAreaBean, and type or area switches rewrite rows already in the list. Upload turns
 * mBottomList into a request, and on success it writes one ExpressDispatch per row and clears both
 * the list and the temp DB.
 */
package cn.jaldavo.sxz.core.ui.scan.stage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.ReqScanData;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ConfigDispatchBean;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.bean.StagePoint;
import cn.jaldavo.sxz.core.bean.StageResult;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseWaybillNoHandleActivity;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeFirstDialog;
import cn.jaldavo.sxz.core.view.dialog.DeliveryTypeSecondDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryAreaDialog;
import cn.jaldavo.sxz.core.view.dialog.SelectDeliveryTypeDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as its own OnClickListener, but only the delivery-type label and the area icon are routed
 * to onClick(View). Every other control gets an anonymous listener in setListener.
 */
public class ScanStageActivity extends BaseScanActivity implements View.OnClickListener {

    private LinearLayout llDelivery;
    private EditText etThreeCode;
    private LinearLayout llDeliveryPerson;
    private TextView tvCustomersType;
    private TextView tvDeliveryPerson;
    private TextView tvPointType;
    private EditText etCollectPoint;
    private LinearLayout llRcvTop;
    private TextView tvNumber;
    private TextView tvCode;
    private TextView tvWeight;
    private TextView tvOperate;
    private RecyclerView scanRcv;
    private Button btnUpload;
    private EditText etWaybillNo;
    private ImageView iv_chose_collect_point;
    private ImageView iv_scan_collect_point;
    private FrameLayout mScanAction;
    private RecyclerView rv_stage;
    private TitleLayout tl;
    /**
     * Read once when the activity is constructed. If nobody is logged in it stays null, and
     * queryDeliveryArea, the upload button and the default-employee step in init all return early
     * or skip in that case.
     */
    private User mUser = LoginUserManager.getInstance().getUser();
    /**
     * Only setEmployee assigns this, and setEmployee ignores null. So once an employee is chosen,
     * or defaulted from mUser in init, it never goes back to null.
     */
    private Employee mEmployee = null;

    // 代收点
    private StagePoint stagePoint;

    /**
     * Request codes must stay distinct because onActivityResult switches on them.
     * SCAN_STAGE_POINT_REQ and CHOOSE_STAGE_POINT_REQ deliberately fall into the same branch.
     */
    public static final int SCAN_REQ = 205;
    public static final int CHOOSE_STAGE_POINT_REQ = 206;
    public static final int CHOOSE_DELIVERY_PERSON_REQ = 207;
    public static final int SCAN_STAGE_POINT_REQ = 208;
    /**
     * Used both as the SharedPreferences key for the persisted stage point and as the intent extra
     * key that the chooser and scan screens return the picked StagePoint under.
     */
    public static final String STAGE_POINT_KEY = "stage_point_key";
    public static final String DELIVERY_KEY = "delivery_key";
    // 是否自动选择代收点
    private boolean canAuto;
    /**
     * Holds the current batch of scanned rows. mBottomAdapter is built over this same list, so
     * every add, remove or clear here is followed by notifyDataSetChanged. hasScanData and
     * getScanData both read it.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    private LinearLayout llArea;
    private TextView tvDeliveryType;
    private ImageView imgExp;
    private RecyclerView areaRv;
    /**
     * Stays null until queryDeliveryArea returns a non-empty list. Together with isNodata, this
     * tells showSelectDeliveryAreaDialog whether to query first or show the dialog straight away.
     */
    private List<DeliveryAreaBean> areaList;
    private BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder> areaAdapter;
    LinearLayoutManager manager;
    /**
     * currentIndex is the target position from scollToPosition. move is set only when that target
     * lies past the last visible item, so that the scroll listener does a second alignment pass.
     */
    private int currentIndex;
    private boolean move;
    /**
     * The active delivery type. It is restored from cache in init, defaulted to OWN_DELIVERY by
     * headDeliveryType when absent, and replaced by confirmSelectDelivery or loadOrCheckEx. Its
     * type drives each row's deliveryType and replaceOp.
     */
    private DeliveryTypeBean deliveryTypeCache;
    /**
     * The area whose segment is stamped as replaceDeliveryCode on STUDY_DELIVERY rows.
     * confirmSelectDelivery resets it to null, which forces a new area choice before scanning or
     * uploading.
     */
    private DeliveryAreaBean currentAreaBean;
    /**
     * Set when the area query succeeded but returned no areas. It lets the area dialog open with a
     * null list instead of querying again in a loop.
     */
    private boolean isNodata;
    /**
     * Read by selectDeliveryAreaFirst and completeDeliveryArea. When it is true, an area switch
     * takes effect without confirmation and rewrites the segment of every scanned row.
     * selectDeliveryAreaFirst always resets it to false at the end.
     */
    private boolean needCompleteDeliveryArea;
    private BaseQuickAdapter<StagePoint, BaseViewHolder> stageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_stage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be bound by assignViews before setRV, setStagePoint and headDeliveryType run,
        // because each of them touches views directly.
        super.init(savedInstanceState);
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");
        assignViews();
        setRV();
        // Restores the stage point that setStagePoint persisted as JSON. setStagePoint then fills
        // the input box and re-persists the same value.
        String json = ScanLocalCache.getInstance().getSpUtils().getString(STAGE_POINT_KEY, "");
        StagePoint stagePoint = GsonUtils.fromJson(json, StagePoint.class);
        setStagePoint(stagePoint);
        // Reads the type that confirmSelectDelivery saved under "stage_type_key" when the user
        // chose to save it. A restored type is marked isSave so that later selections keep that
        // flag.
        deliveryTypeCache = SelectDeliveryTypeCache.getInstance().getCache("stage_type_key", DeliveryTypeBean.class);
        if (deliveryTypeCache != null) {
            needSelectDeliveryArea(true);
            deliveryTypeCache.isSave = true;
        }
        // Runs after the cache read, so the OWN_DELIVERY default applies only when nothing was
        // saved. For a saved STUDY_DELIVERY type it also starts the area query and dialog.
        headDeliveryType();
        // Defaults the delivery person to the logged-in user, built from the user's code and real
        // name. The user can later change it through the postman chooser.
        if (mUser != null) {
            Employee employee = new Employee();
            employee.setEmpCode(mUser.getCode());
            employee.setEmpName(mUser.getRealName());
            setEmployee(employee);
        }
        // 获取配置门店开关
        getConfigDispatch(stagePoint);
        // 基类方法，加载未处理的数据
        loadNoHandlerData();

        // Builds the search-result list for the stage-point input. The text watcher that fills it
        // is attached only when the input gains focus, so restoring the name above does not
        // trigger a search.
        initStageRcv();
        // Loads the offline exception configuration into the inherited configDTOList field.
        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }

    /**
     * Renders the delivery-type header and, for STUDY_DELIVERY, shows the area strip. When no type
     * is set it first substitutes OWN_DELIVERY, so deliveryTypeCache is non-null after this call.
     */
    private void headDeliveryType() {
        if (deliveryTypeCache == null) {
            deliveryTypeCache = new DeliveryTypeBean();
            deliveryTypeCache.setDeliveryName(SelectDeliveryType.OWN_DELIVERY.deliveryName);
            deliveryTypeCache.setDec(SelectDeliveryType.OWN_DELIVERY.dec);
            deliveryTypeCache.setType(SelectDeliveryType.OWN_DELIVERY.type);
            deliveryTypeCache.setDeliveryType(SelectDeliveryType.OWN_DELIVERY.deliveryType);
        }
        // Only STUDY_DELIVERY needs an area. For every other type the strip is hidden, and
        // currentAreaBean is ignored when rows are stamped.
        if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
            // The area list and its adapter are created lazily, the first time a STUDY_DELIVERY
            // type is shown.
            if (areaAdapter == null) {
                initAreaReclewView();
            }
            // Because && binds tighter than ||, this reads as "areas are loaded and non-empty, or
            // the server said there are none". In either case the dialog can open without another
            // query. When no area is chosen yet it opens before the adapter is refreshed.
            if (areaList != null && areaList.size() > 0 || isNodata) {
                if (currentAreaBean == null) {
                    showSelectDeliveryAreaDialog();
                }
                areaAdapter.setNewData(areaList);
            } else {
                queryDeliveryArea();
            }
            llArea.setVisibility(View.VISIBLE);
        } else {
            llArea.setVisibility(View.GONE);
        }
        // The label shows the deliveryType text followed by the deliveryName in orange brackets,
        // rendered through Html.fromHtml.
        String str = deliveryTypeCache.getDeliveryType() + " <font color='#FF6F00'>" + "(" + deliveryTypeCache.getDeliveryName() + ")</font>";
        tvDeliveryType.setText(Html.fromHtml(str));
    }

    /**
     * Fetches the delivery areas for the user's company and the current employee, then always
     * opens the area dialog. An empty result sets isNodata instead of filling areaList.
     */
    private void queryDeliveryArea() {
        if (mUser == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap();
        map.put("siteCode", CommonUtils.checkIsEmpty(mUser.getCompanyCode()));
        // Uses the chosen delivery person when there is one, otherwise the logged-in user's code.
        // Picking a different employee therefore changes which areas come back on the next query.
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : CommonUtils.checkIsEmpty(mUser.getCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> deliveryAreaBeans) {
                if (deliveryAreaBeans != null && deliveryAreaBeans.size() > 0) {
                    areaList = deliveryAreaBeans;
                    if (areaAdapter != null) {
                        areaAdapter.setNewData(areaList);
                    }
                } else {
                    isNodata = true;
                }
                // The dialog opens even when no areas came back, because isNodata is now set and
                // showSelectDeliveryAreaDialog will not query again.
                showSelectDeliveryAreaDialog();
            }
        });
    }

    /**
     * When the areas have never been fetched, this delegates to queryDeliveryArea, whose success
     * callback calls back in here. Otherwise it shows the area picker over areaList, which may be
     * null when isNodata is set.
     */
    private void showSelectDeliveryAreaDialog() {
        if (areaList == null && !isNodata) {
            queryDeliveryArea();
        } else {
            SelectDeliveryAreaDialog deliveryAreaDialog = new SelectDeliveryAreaDialog(getContext(), areaList);
            deliveryAreaDialog.setOnResultListener(new SelectDeliveryAreaDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryAreaBean areaBean) {
                    selectDeliveryAreaFirst(deliveryAreaDialog, areaBean);
                    // The first-time explanation dialog is shown after an area is picked, unless
                    // the "stage_type_remind_key" flag is set.
                    if (!SelectDeliveryTypeCache.getInstance().getRemind("stage_type_remind_key")) {
                        DeliveryTypeFirstDialog deliveryTypeFirstDialog = new DeliveryTypeFirstDialog(ScanStageActivity.this);
                        deliveryTypeFirstDialog.show();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            deliveryAreaDialog.show();
        }
    }

    // 切换派件区域
    private void selectDeliveryAreaFirst(SelectDeliveryAreaDialog deliveryAreaDialog, DeliveryAreaBean areaBean) {
        // When nothing is scanned yet, or needCompleteDeliveryArea is set, the strip highlight
        // moves right away. With scans present, the user must confirm first. currentAreaBean is
        // updated only when the switch takes effect.
        needSelectDeliveryArea(false);
        if (areaBean != null && (needCompleteDeliveryArea || !hasScanData())) {
            currentAreaBean = areaBean;
        }
        if (needCompleteDeliveryArea || !hasScanData()) {
            handlerArea(areaBean);
        } else {
            showAreadRemind(deliveryAreaDialog, areaBean);
        }

        if (deliveryAreaDialog != null) {
            deliveryAreaDialog.dismiss();
        }
        // Runs before the flag reset below, so the bulk segment rewrite happens only on the call
        // where needCompleteDeliveryArea was true and rows exist.
        completeDeliveryArea(areaBean);
        needCompleteDeliveryArea = false;
    }

    /**
     * Asks the user to confirm an area switch while scans exist. Only the confirm button updates
     * currentAreaBean and moves the strip highlight. Cancel leaves the old area in force for new
     * scans.
     */
    private void showAreadRemind(SelectDeliveryAreaDialog deliveryAreaDialog, DeliveryAreaBean item) {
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
                if (item != null) {
                    currentAreaBean = item;
                }
                handlerArea(item);

            }
        }).show();
    }

    /**
     * Clears every check mark in the adapter, marks the first entry whose non-empty areaId equals
     * bean's, and scrolls to it. For example, with areas [A, B, C] and bean B, pos ends at 2, so p
     * is 1. With no match, the loop runs out, pos equals the size and p is the last index.
     */
    private void handlerArea(DeliveryAreaBean bean) {
        if (areaAdapter != null && areaAdapter.getData() != null) {
            int pos = 0;
            for (DeliveryAreaBean deliveryAreaBean : areaAdapter.getData()) {
                deliveryAreaBean.setCheck(false);
                pos++;
                if (!TextUtils.isEmpty(deliveryAreaBean.getAreaId()) && TextUtils.equals(deliveryAreaBean.getAreaId(), bean.getAreaId())) {
                    deliveryAreaBean.setCheck(true);
                    break;
                }
            }
            // Scroll errors are caught and printed, for example when the target child is not laid
            // out, so that the highlight refresh below still happens.
            int p = pos - 1;
            try {
                scollToPosition(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
            areaAdapter.notifyDataSetChanged();
        }
    }

    // 已扫描批次运单按照最新区域字段批量更新
    private void completeDeliveryArea(DeliveryAreaBean areaBean) {
        // Overwrites replaceDeliveryCode on every scanned row with the new area's segment, or an
        // empty value when the segment is empty. Nothing changes unless rows exist and
        // needCompleteDeliveryArea is set.
        if (hasScanData() && needCompleteDeliveryArea) {
            for (ScanDataTemp bean : mBottomList) {
                bean.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(areaBean.getSegment()));
            }
            MyToastUtils.showInfoToast("列表数据已全部更新");
        }
    }

    /**
     * Adopts the chosen type while keeping the previous cache's isSave flag, and clears
     * currentAreaBean so that STUDY_DELIVERY asks for an area again. headDeliveryType then
     * re-renders the header and, for STUDY_DELIVERY, reopens the area dialog.
     */
    private void confirmSelectDelivery(DeliveryTypeBean bean, boolean isSave, SelectDeliveryTypeDialog deliveryTypeDialog) {
        if (deliveryTypeCache != null) {
            bean.isSave = deliveryTypeCache.isSave;
        }
        deliveryTypeCache = bean;
        currentAreaBean = null;
        headDeliveryType();
        deliveryTypeDialog.dismiss();

        // Persisting under "stage_type_key" is what lets init restore this type the next time the
        // screen opens.
        if (isSave) {
            SelectDeliveryTypeCache.getInstance().beanToJsonString("stage_type_key", JSONObject.toJSONString(bean));
        }
    }

    /**
     * Brings position n into view in one of three ways. For example, with items 3 to 7 visible: n
     * = 2 calls smoothScrollToPosition; n = 5 scrolls by the top offset of child 5 - 3 = 2; n = 9
     * scrolls into view and sets move, so that onScrolled applies the offset once the child is
     * laid out.
     */
    public void scollToPosition(int n) {
        currentIndex = n;
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            areaRv.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = areaRv.getChildAt(n - firstItem).getTop();
            // getChildAt takes an index among the visible children, hence the subtraction of
            // firstItem. This only holds while n lies between firstItem and lastItem.
            areaRv.smoothScrollBy(0, top);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            areaRv.smoothScrollToPosition(n);
            // 这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
        }
    }

    /**
     * Sets up the horizontal area strip. Each item is drawn in an accent color when checked and
     * grey otherwise. A tap goes through selectDeliveryAreaFirst with no dialog attached.
     */
    private void initAreaReclewView() {
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        areaRv.setLayoutManager(manager);
        areaAdapter = new BaseQuickAdapter<DeliveryAreaBean, BaseViewHolder>(R.layout.item_delivery_area) {

            @Override
            protected void convert(BaseViewHolder holder, DeliveryAreaBean item) {
                holder.setText(R.id.areaName, CommonUtils.checkIsEmpty(item.getAreaName()));
                holder.setTextColor(R.id.areaName, Color.parseColor(item.isCheck() ? "#FE7621" : "#9FA3A6"));
            }
        };
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is range-checked against areaList before marking it. The adapter's
                // own data is then read at the same position, and the adapter was given areaList
                // through setNewData.
                if (areaList != null && areaList.size() > position) {
                    for (DeliveryAreaBean bean : areaList) {
                        bean.setCheck(false);
                    }
                    areaList.get(position).setCheck(true);
                    areaAdapter.notifyDataSetChanged();
                }
                DeliveryAreaBean item = (DeliveryAreaBean) adapter.getData().get(position);
                // A null dialog makes selectDeliveryAreaFirst skip the dismiss call. When scans
                // exist it still raises the switch confirmation, and handlerArea re-applies the
                // check mark once the switch takes effect.
                selectDeliveryAreaFirst(null, item);
            }
        });
        areaRv.setAdapter(areaAdapter);

        areaRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the second step of scollToPosition's far-target case. The flag is
                // cleared first so that the alignment runs at most once. The target is re-indexed
                // against the new first visible item and skipped if it is still off screen.
                if (move) {
                    move = false;
                    int n = currentIndex - manager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * The dispatch config is fetched only when the restored stage point was picked automatically.
     * Any failure, or a config without the auto flag, clears that stage point.
     */
    private void getConfigDispatch(final StagePoint stagePoint) {
        if (stagePoint != null && stagePoint.isAuto()) {
            ScanStageHelper.getConfigDispatch(getRequestId(), new BaseResultCallBackWithLoading<HttpResult<ConfigDispatchBean>>(new CommonLoadingDialog(this)) {

                @Override
                public void onSuccess(HttpResult<ConfigDispatchBean> result) {
                    if (result != null && result.data != null) {
                        try {

                            long config = result.data.getConfig();
                            // Bit index 10 of the returned config, as tested by
                            // ScanStageHelper.isBitTrue, decides canAuto. canAuto is later passed
                            // to the stage-point chooser.
                            canAuto = ScanStageHelper.isBitTrue(config, 10);
                            if (stagePoint == null) return;
                            // 未开启自动选择，但之前自动选择了驿站时将它清空
                            if (!ScanStageHelper.isBitTrue(config, 10) && stagePoint.isAuto()) {
                                removeAutoSelectStage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // 失败时清空自动选择的驿站
                    removeAutoSelectStage();
                }
            });
        }
    }

    /**
     * Removes the persisted stage point as well as the in-memory one and the input text, so that
     * the next launch starts with no stage point, then tells the user to choose one manually.
     */
    private void removeAutoSelectStage() {
        ScanLocalCache.getInstance().getSpUtils().remove(STAGE_POINT_KEY);
        stagePoint = null;
        etCollectPoint.setText("");
        showDialogTip();
    }

    private void showDialogTip() {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "注意！自动选择驿站已关闭，请手动选择。", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Left empty: rows here are loaded through loadOrCheck and loadOrCheckEx, not through a local
     * DB query.
     */
    @Override
    protected void queryDatasLocalDB(boolean syncData) {

    }

    @Override
    public void setListener() {
        super.setListener();
        imgExp.setOnClickListener(this);
        tvDeliveryType.setOnClickListener(this);
        // The scan button requires an area for STUDY_DELIVERY and a non-null type. The area check
        // comes first and opens the area picker instead of scanning.
        mScanAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
                    MyToastUtils.showInfoToast("请选择派送区域");
                    needSelectDeliveryArea(true);
                    showSelectDeliveryAreaDialog();
                    return;
                }
                if (deliveryTypeCache == null) {
                    MyToastUtils.showInfoToast("请选择派送方式");
                    return;
                }
                doScanCode();
            }
        });
        // 选择驿站
        iv_chose_collect_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the chooser screen whether auto-selection is allowed and whether rows
                // already exist. The pick comes back under CHOOSE_STAGE_POINT_REQ.
                Router.getInstance().build("/sto/stage/point")
                        .paramBoolean("is_can_auto_key",canAuto)
                        .paramBoolean("is_has_data_key", hasScanData())
                        .route(getContext(), CHOOSE_STAGE_POINT_REQ, null);
            }
        });
        // 扫码选择驿站
        iv_scan_collect_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the stage point while rows exist first asks for confirmation, because
                // getScanData stamps the current stage point onto every row at upload time.
                if (hasScanData()) {
                    CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "本次修改将影响已扫数据，是否继续？", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            goScanStagePoint();
                        }
                    });
                } else {
                    goScanStagePoint();
                }
            }
        });

        // 选择派件员
        llDeliveryPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/postman/choose")
                        .paramString("title_key", "选择派件员")
                        .route(getContext(), CHOOSE_DELIVERY_PERSON_REQ, null);
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: fast-click guard, stage point, delivery person,
                // three-segment code, type, area for STUDY_DELIVERY, and then at least one row.
                // getScanData dereferences stagePoint and deliveryTypeCache without null checks,
                // so both checks must stay ahead of the upload call.
                if (ViewClickUtils.isFastClick()) return;
                if (stagePoint == null) {
                    MyToastUtils.showErrorToast("请选择代收点");
                    return;
                }
                if (mEmployee == null) {
                    MyToastUtils.showErrorToast("请选择派件员");
                    return;
                }
                // The three-segment code is validated here, but getScanData reads each row's own
                // threeCode rather than this field.
                String threeCode = etThreeCode.getText().toString().trim();
                if (!checkThreeCode(threeCode)) {
                    MyToastUtils.showWarnToast("请输入正确的三段码");
                    return;
                }
                if (deliveryTypeCache == null) {
                    MyToastUtils.showInfoToast("请选择派送方式");
                    return;
                }
                if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean == null) {
                    MyToastUtils.showWarnToast("当前派件方式需要先选择派送区域");
                    needSelectDeliveryArea(true);
                    return;
                }
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                if (mUser == null) return;
                // The STUDY_DELIVERY reminder is shown only while the "stage_type_remind_key" flag
                // is unset, and it does not block the upload that follows.
                if (!SelectDeliveryTypeCache.getInstance().getRemind("stage_type_remind_key")) {
                    if (deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        DeliveryTypeSecondDialog deliveryTypeFirstDialog = new DeliveryTypeSecondDialog(ScanStageActivity.this);
                        deliveryTypeFirstDialog.show();
                    }
                }
                // 批次提交
                upload(getScanData());
            }
        });
        // The search watcher attaches on focus, and setStagePoint detaches it before writing the
        // chosen name. This way only typing by the user starts a search.
        etCollectPoint.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCollectPoint.addTextChangedListener(textWatcher);
                }
            }
        });
    }

    /**
     * Requests the camera permission first. The scan screen returns its StagePoint under
     * SCAN_STAGE_POINT_REQ, which shares the chooser's handling in onActivityResult.
     */
    private void goScanStagePoint() {
        checkAndReqPermission(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permittedList) {
                Intent intent = new Intent(getContext(), StagePointScanActivity.class);
                startActivityForResult(intent, SCAN_STAGE_POINT_REQ);
            }
        }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);
    }

    /**
     * Searches stations by the typed text within the user's company. mUser must be non-null here.
     * Each result's agentStationList is flattened into stagePointList, which backs stageAdapter.
     */
    private void searchStage(String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("search", key);
        map.put("orgCode", mUser.getCompanyCode());
        Call call = LinkApiFactory.getApiService(BusinessApi.class).getStageResult(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<List<StageResult>>() {
            @Override
            public void success(List<StageResult> result) {
                // Clearing first makes each search replace the earlier results. A null result
                // leaves the list empty, which shows the adapter's empty view.
                stagePointList.clear();
                if (result != null) {
                    for (StageResult stageResult : result) {
                        if (stageResult.getAgentStationList() != null) {
                            stagePointList.addAll(stageResult.getAgentStationList());
                        }
                    }

                }
                stageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void selectDeliveryArea() {
        MyToastUtils.showWarnToast("当前派件方式需要先选择派送区域");
        showSelectDeliveryAreaDialog();
    }

    /**
     * 批次提交
     */
    private void upload(List scanList) {
        // Re-reads the logged-in user rather than using mUser, and stops without sending when
        // there is none.
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) return;
        // The request carries the company, the user code and the client role, plus the rows built
        // by getScanData.
        ReqScanData reqScanData = new ReqScanData(user.getCompanyCode(), user.getCode(),
                ClientProgramRole.getClientProgramRole(user), scanList);

        ISxzConfig sxzAppBaseWrapper = SxzAppBaseWrapper.getSxzConfig();
        // 设置最新的pdaCode
        reqScanData.pdaCode = sxzAppBaseWrapper.getPdaCode();
        reqScanData.appId = sxzAppBaseWrapper.getUploadAppId();
        reqScanData.userCode = user.getCode();

        // Phones report their own terminal id and device type "ANDROID". Other devices report the
        // PDA code as the terminal and device type "PDA".
        if (sxzAppBaseWrapper.isPhone()) {
            reqScanData.opTerminal = sxzAppBaseWrapper.getOpTerminal();
            reqScanData.deviceType = "ANDROID";
        } else {
            reqScanData.opTerminal = sxzAppBaseWrapper.getPdaCode();
            reqScanData.deviceType = "PDA";
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).dataUpload(ReqBodyWrapper.getReqBody(reqScanData));
        HttpManager.getInstance().execute(call,
                getRequestId(),
                new StoResultCallBack<Object>(new CommonLoadingDialog(ScanStageActivity.this)) {
                    @Override
                    public void success(Object baseResponse) {
                        MyToastUtils.showSuccessToast("建包成功");
                        // On success, each uploaded row is also saved as an ExpressDispatch with
                        // the current delivery person's code and name. These records are what
                        // nextHandler's "710" lookup and ExpressDispatch queries can later find.
                        ExpressDispatchDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
                        // 添加新的派送记录
                        for (ScanDataTemp temp : mBottomList) {
                            ExpressDispatch dispatch = ScanDataInsertHelper.getExpressDispatch(
                                    getApplicationContext(),
                                    temp.getWaybillNo(),
                                    temp.getScanTime(),
                                    mEmployee == null ? "" : CommonUtils.checkIsEmpty(mEmployee.getEmpCode()),
                                    mEmployee == null ? "" : CommonUtils.checkIsEmpty(mEmployee.getEmpName()),
                                    TextUtils.isEmpty(temp.getThreeCode()) ? "" : temp.getThreeCode(),
                                    "0",
                                    "0",
                                    "" + temp.getDeliveryType(),
                                    CommonUtils.checkIsEmpty(temp.getReplaceDeliveryCode()),
                                    CommonUtils.checkIsEmpty(temp.getLoopBagNo()),
                                    false);
                            // Marks each record as already sent, since the server has just
                            // accepted the batch.
                            dispatch.setSendStatus("1");
                            engine.insert(dispatch);
                        }
                        afterInsertDb();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Both failure overloads route to updateFail with the same scanList, so a
                        // retry resends exactly the rows built for this attempt, not a fresh
                        // getScanData.
                        updateFail(msg, scanList);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        updateFail(errMsg, scanList);
                    }
                });
    }

    /**
     * Shows the server message when there is one, then offers a retry unless the activity is
     * finishing. The dialog is skipped on a finishing activity because it cannot be shown there.
     */
    private void updateFail(String msg, final List scanList) {
        if (!TextUtils.isEmpty(msg)) {
            MyToastUtils.showErrorToast(msg);
        }
        if (ContextUtil.isFinish(getContext())) {
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "提交失败，是否重试？", "否", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "是", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                upload(scanList);
            }
        });
    }

    /**
     * Accepts an empty code, any three-character code or exactly "0000". For example, "A12" and ""
     * pass, while "12" and "1234" fail.
     */
    private boolean checkThreeCode(String threeCode) {
        return TextUtils.isEmpty(threeCode) || threeCode.length() == 3 || TextUtils.equals(threeCode, "0000");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so every branch can assume the user made a choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_REQ:
                    ArrayList<ScanDataTemp> list = data.getParcelableArrayListExtra("scan_result_data");
                    // Only batches smaller than 25 are stamped with the current type, replaceOp
                    // and STUDY area segment, and written to the temp DB here. The list is handed
                    // to loadOrCheck either way.
                    if (list != null && list.size() < 25) {
                        for (ScanDataTemp dataTemp : list) {
                            if (deliveryTypeCache != null) {
                                dataTemp.setDeliveryType(deliveryTypeCache.type);
                                dataTemp.setReplaceOp(getReplaceOp(deliveryTypeCache.type));
                                if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                                    if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
                                        dataTemp.setReplaceDeliveryCode(currentAreaBean.getSegment());
                                    }
                                }
                            }
                        }
                        getTempDbEngine().insertOrReplace(list);
                    }
                    loadOrCheck(list);
                    break;
                // 选择代收点
                case SCAN_STAGE_POINT_REQ:
                case CHOOSE_STAGE_POINT_REQ:
                    // Both the chooser and the QR scan return the point under STAGE_POINT_KEY.
                    // setStagePoint persists it, and the toast reflects that existing rows will
                    // upload with the new point.
                    stagePoint = data.getParcelableExtra(STAGE_POINT_KEY);
                    setStagePoint(stagePoint);
                    if (stagePoint != null && hasScanData()) {
                        MyToastUtils.showInfoToast("列表数据已全部更新");
                    }
                    break;
                // 选择派件员
                case CHOOSE_DELIVERY_PERSON_REQ:
                    // setEmployee ignores a null extra, so the previous delivery person stays.
                    Employee employee = data.getParcelableExtra("Employee");
                    setEmployee(employee);
                    break;
            }
        }
    }

    /**
     * Permission check, then speed-scan activation, then the scan screen with this screen's op
     * code. The results come back under SCAN_REQ.
     */
    private void doScanCode() {
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> permittedList) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        Router.getInstance().build("/sto/scan/stage_scan")
                                .paramString("scan_title", "批次交接")
                                .paramString("opCode", getOpCode())
                                .paramBoolean("is_check_delivery", true)
                                .route(getContext(), SCAN_REQ, null);
                    }
                });

            }
        });

    }

    private void setEmployee(Employee employee) {
        if (employee == null) return;
        mEmployee = employee;
        tvDeliveryPerson.setText(employee.getEmpName());
    }

    /**
     * A null argument clears the field but returns early. The persisted value and the input text
     * stay as they were, and only a non-null point is written back to preferences.
     */
    public void setStagePoint(StagePoint stagePoint1) {
        this.stagePoint = stagePoint1;
        // 如果带去的代收点是空的时候  清空选择的代收点
        if (stagePoint1 == null) {
            return;
        }
        // The watcher is removed before setText. Otherwise writing the name would fire
        // onTextChanged and start a search for it.
        etCollectPoint.removeTextChangedListener(textWatcher);
        rv_stage.setVisibility(View.GONE);
        etCollectPoint.setText(stagePoint1.getAgentStationName());
        etCollectPoint.setSelection(stagePoint1.getAgentStationName().length());
        ScanLocalCache.getInstance().getSpUtils().put(STAGE_POINT_KEY, GsonUtils.toJson(stagePoint1));
        etCollectPoint.clearFocus();
    }

    @Override
    public void next(final ScanDataWrapper wrapper) {
        // A waybill already in the temp DB for op "720" goes to tempRepeat. COD and
        // freight-collect waybills are checked asynchronously, and nextHandler runs only when the
        // check reports no error. Everything else goes straight to nextHandler.
        if (getTempDbEngine().contains(getOpCode(), wrapper.waybillNo)) {
            tempRepeat(wrapper);
        } else {
            if (WayBillNoRuleUtils.checkCOD(wrapper.waybillNo)) {
                checkCOD(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                    @Override
                    public void check(boolean isError) {
                        if (isError) {
                            showPauseDialog("注意取出", "【" + wrapper.waybillNo + "】需代收货款，请上门派件");
                        } else {
                            nextHandler(wrapper);
                        }
                    }
                });
            } else {
                if (WayBillNoRuleUtils.checkFreightCollect(wrapper.waybillNo)) {
                    checkFreightCollect(wrapper.waybillNo, new BaseWaybillNoHandleActivity.CodeCallback() {
                        @Override
                        public void check(boolean isError) {
                            if (isError) {
                                showPauseDialog("注意取出", "【" + wrapper.waybillNo + "】为到付运费，请上门派件");
                            } else {
                                nextHandler(wrapper);
                            }
                        }
                    });
                } else {
                    nextHandler(wrapper);
                }
            }
        }
    }

    /**
     * Refuses a waybill dispatched by this user in the last four hours. Otherwise it stamps a new
     * row with the current type, area and replaceOp, stores it and appends it to the list.
     */
    private void nextHandler(ScanDataWrapper wrapper) {
        // 查询提醒功能
        long serverTime = TimeSyncManager.getInstance(getContext()).getServerTime();
        // The window starts four hours before server time: 4 × 60 × 60 × 1000 = 14,400,000 ms. For
        // example, with server time at 12:00 the cutoff is 08:00.
        final long time = serverTime - 4L * 60 * 60 * 1000;
        ExpressDispatchDbEngine engine = DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class);
        // Looks for an op "710" record by the current user for this waybill inside the window. A
        // match shows a warning and the scan is not added. getUser() must be non-null here.
        boolean flag = engine.contains("710", LoginUserManager.getInstance().getUser().getCode(), wrapper.waybillNo, time);
        if (flag) {
            MyToastUtils.showWarnToast("【" + wrapper.waybillNo + "】不支持4小时内重复派件，本单将不提交派件");
            return;
        }

        // checkFresh and the success sound run only after the repeat-dispatch check passes, so a
        // rejected waybill gets just the warning toast.
        checkFresh(wrapper.waybillNo);
        playSuccessSound();
        ScanDataTemp temp = new ScanDataTemp();
        temp.setWaybillNo(wrapper.waybillNo);
        temp.setOpCode(getOpCode());
        temp.setScanTime(wrapper.opTime);
        if (deliveryTypeCache != null) {
            temp.setDeliveryType(deliveryTypeCache.type);
            if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean != null) {
                temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
            }
            temp.setReplaceOp(getReplaceOp(deliveryTypeCache.getType()));
        }
        // The row is written to the temp DB before it is shown, so loadNoHandlerData can bring it
        // back if the screen is reopened before upload.
        getTempDbEngine().insert(temp);
        // 数据填充到网格里面
        mBottomList.add(temp);
        mBottomAdapter.notifyDataSetChanged();
        // 清空EditText
        EditText waybillNoET = getWaybillNoET();
        if (waybillNoET != null) {
            waybillNoET.setText("");
            QMUIKeyboardHelper.showKeyboard(waybillNoET, false);
        }
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        // The base handling runs first. Then every row not flagged abnormal is restamped with the
        // current type and replaceOp. A STUDY_DELIVERY row gets the current area segment, and any
        // other row has its code blanked. New rows go to the front of mBottomList.
        super.loadOrCheck(list);
        for (ScanDataTemp temp : list) {
            if (deliveryTypeCache != null) {
                if (!temp.isAbnormal()) {
                    temp.setDeliveryType(deliveryTypeCache.type);
                    if (deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type && currentAreaBean != null) {
                        temp.setReplaceDeliveryCode(CommonUtils.checkIsEmpty(currentAreaBean.getSegment()));
                    } else {
                        temp.setReplaceDeliveryCode("");
                    }
                    temp.setReplaceOp(getReplaceOp(deliveryTypeCache.getType()));
                }
            }
        }
        mBottomList.addAll(0, list);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadOrCheckEx(ArrayList<ScanDataTemp> list) {
        // Restores the delivery type from the first row's type and re-renders the header. The list
        // must be non-empty. Every row is then flagged abnormal, so loadOrCheck keeps each row's
        // stored fields instead of overwriting them.
        ScanDataTemp item = list.get(0);
        if (item != null) {
            DeliveryTypeBean bean = SelectDeliveryType.getOriginByType(item.getDeliveryType());
            if (bean != null) {
                deliveryTypeCache = bean;
                headDeliveryType();
            }
        }
        for (ScanDataTemp temp : list) {
            temp.setAbnormal(true);
        }
        loadOrCheck(list);
    }

    /**
     * Sets up the scanned-row list with nested scrolling off. Each row shows a number, its waybill
     * and a delete button, and the divider is hidden on the last row.
     */
    private void setRV() {
        scanRcv.setLayoutManager(new LinearLayoutManager(this));
        scanRcv.setNestedScrollingEnabled(false);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, final ScanDataTemp item) {
                // Rows are numbered from the bottom. With 3 rows, positions 0, 1 and 2 show 3, 2
                // and 1.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "您确定要删除吗？", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Deletes from the temp DB as well as the list, so a removed
                                // waybill does not return through loadNoHandlerData and is no
                                // longer a duplicate for next().
                                getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                mBottomList.remove(item);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                // 最后一个条目不显示分割线
                if (helper.getLayoutPosition() < mBottomList.size() - 1) {
                    helper.setVisible(R.id.item_line, true);
                } else {
                    helper.setVisible(R.id.item_line, false);
                }
            }
        };
        scanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * 获取扫描EditText
     *
     * @return EditText
     */
    @Override
    protected EditText getWaybillNoET() {
        return etWaybillNo;
    }

    @Override
    protected List getScanData() {
        // Builds one stage-join record per row, combining the row's waybill, time and
        // three-segment code with the current stage point, delivery person and replaceOp. Each row
        // keeps its own delivery type and area code. Returns an empty list when there are no rows.
        List list = new ArrayList<>();
        if (hasScanData()) {
            for (ScanDataTemp temp : mBottomList) {
                list.add(ScanDataInsertHelper.getStageJoin(getApplicationContext(), temp.getWaybillNo(), temp.getScanTime(),
                        mEmployee == null ? "" : CommonUtils.checkIsEmpty(mEmployee.getEmpCode()),
                        mEmployee == null ? "" : CommonUtils.checkIsEmpty(mEmployee.getEmpName()),
                        TextUtils.isEmpty(temp.getThreeCode()) ? "" : temp.getThreeCode(),
                        stagePoint.getAgentStationType(), stagePoint.getAgentStationCode(),
                        stagePoint.getAgentStationBizCode(),
                        "1",
                        getReplaceOp(deliveryTypeCache.getType()),
                        getDeliveryType(temp),
                        getReplaceDeliveryCode(temp)));
            }
        }
        return list;
    }

    /**
     * A row type of 0 counts as unset and falls back to the current type. For example, a row with
     * 0 under a cached type of 3 reports "3". A row with its own type always reports it.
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

    @Override
    protected String getOpCode() {
        return "720";
    }

    /**
     * Only STUDY_DELIVERY rows carry an area code, whether set on the row or inherited through
     * type 0. The row's stored code wins, then the current area's segment. Every other case yields
     * "".
     */
    private String getReplaceDeliveryCode(ScanDataTemp temp) {
        if (temp == null) {
            return "";
        }
        if (temp.getDeliveryType() == SelectDeliveryType.STUDY_DELIVERY.type || (temp.getDeliveryType() == 0 && deliveryTypeCache != null && deliveryTypeCache.getType() == SelectDeliveryType.STUDY_DELIVERY.type)) {
            if (!TextUtils.isEmpty(temp.getReplaceDeliveryCode())) {
                return temp.getReplaceDeliveryCode();
            } else if (currentAreaBean != null && !TextUtils.isEmpty(currentAreaBean.getSegment())) {
                return currentAreaBean.getSegment();
            } else {
                return "";
            }
        } else if (temp.getDeliveryType() == 0) {
            return "";
        } else {
            return "";
        }
    }

    @Override
    protected boolean hasScanData() {
        // Null-safe emptiness test. Upload, area switching, stage-point changes and type switching
        // all branch on it.
        return mBottomList != null && !mBottomList.isEmpty();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        // 本地不存
        return null;
    }

    @Override
    protected void afterInsertDb() {
        // 清空当前的TempDb
        getTempDbEngine().delete(getOpCode());
        // Runs after a successful upload. The temp DB for op "720" has just been cleared, so the
        // in-memory batch is dropped as well, leaving no rows to resend or restore.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String sheetNo) {

    }

    @Override
    protected boolean beforeInsertDb() {
        return false;
    }

    /**
     * Attached only while the user is typing in the stage-point input. Non-empty text shows the
     * result list and searches; empty text hides the list and clears the chosen stage point.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                rv_stage.setVisibility(View.VISIBLE);
                searchStage(s.toString());
            } else {
                rv_stage.setVisibility(View.GONE);
                // Clearing the text drops the in-memory stage point only. Upload then refuses
                // until a new point is picked, while the persisted value stays until a new point
                // overwrites it.
                setStagePoint(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shared with stageAdapter, which was constructed over it. searchStage refills this list in
     * place and then notifies the adapter.
     */
    private List<StagePoint> stagePointList = new ArrayList<>();

    /**
     * Sets up the search results. Only the first row shows the tip view. Each row shows the name,
     * code and type. Tapping a row applies that point, asking first when rows exist, and hides the
     * keyboard.
     */
    private void initStageRcv() {
        rv_stage.setLayoutManager(new LinearLayoutManager(this));
        stageAdapter = new BaseQuickAdapter<StagePoint, BaseViewHolder>(R.layout.item_mh_stage, stagePointList) {
            @Override
            protected void convert(BaseViewHolder helper, final StagePoint item) {
                TextView tvTip = helper.getView(R.id.tvTip);
                if (helper.getLayoutPosition() == 0) {
                    // 显示
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
                helper.setText(R.id.tvName, item.getAgentStationName() + "（" + item.getAgentStationCode() + "）");
                helper.setText(R.id.tvType, item.getAgentStationType());


                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasScanData()) {
                            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "本次修改将影响已扫数据，是否继续？", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    setStagePoint(item);
                                    QMUIKeyboardHelper.hideKeyboard(etCollectPoint);
                                }
                            });
                        } else {
                            setStagePoint(item);
                            QMUIKeyboardHelper.hideKeyboard(etCollectPoint);
                        }

                    }
                });

            }
        };
        // The empty view appears when a search yields no stations.
        View emptyView = View.inflate(getContext(), R.layout.stage_empty_view, null);
        stageAdapter.setEmptyView(emptyView);
        rv_stage.setAdapter(stageAdapter);
    }

    /**
     * Stamps replaceOp on the incoming wrapper from the current type. Nothing is stamped when no
     * type is set.
     */
    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper dataWrapper) {
        if (deliveryTypeCache != null) {
            dataWrapper.replaceOp = getReplaceOp(deliveryTypeCache.type);
        }
    }

    /**
     * Binds every view field. It must run before any method that touches these fields.
     */
    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        llDelivery = (LinearLayout) findViewById(R.id.ll_delivery);
        etThreeCode = (EditText) findViewById(R.id.etThreeCode);
        llDeliveryPerson = (LinearLayout) findViewById(R.id.ll_deliveryPerson);
        tvCustomersType = (TextView) findViewById(R.id.tv_customers_type);
        tvDeliveryPerson = (TextView) findViewById(R.id.tvDeliveryPerson);
        tvPointType = (TextView) findViewById(R.id.tv_point_type);
        etCollectPoint = (EditText) findViewById(R.id.etCollectPoint);
        llRcvTop = (LinearLayout) findViewById(R.id.ll_rcv_top);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvOperate = (TextView) findViewById(R.id.tvOperate);
        scanRcv = (RecyclerView) findViewById(R.id.scan_rcv);
        btnUpload = (Button) findViewById(R.id.btn_upload);
        etWaybillNo = (EditText) findViewById(R.id.etWaybillNo);
        mScanAction = (FrameLayout) findViewById(R.id.scanAction);
        iv_chose_collect_point = (ImageView) findViewById(R.id.iv_chose_collect_point);
        iv_scan_collect_point = (ImageView) findViewById(R.id.iv_scan_collect_point);
        rv_stage = (RecyclerView) findViewById(R.id.rv_stage);
        llArea = (LinearLayout) findViewById(R.id.llArea);
        tvDeliveryType = (TextView) findViewById(R.id.tvDeliveryType);
        imgExp = (ImageView) findViewById(R.id.imgExp);
        areaRv = (RecyclerView) findViewById(R.id.areaRv);
    }

    /**
     * The area icon opens the area picker. The type label opens the type picker over the current
     * type and delivery person, and the chosen result is handled in onConfirm.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgExp) {
            showSelectDeliveryAreaDialog();
        } else if (id == R.id.tvDeliveryType) {
            SelectDeliveryTypeDialog deliveryTypeDialog = new SelectDeliveryTypeDialog(getContext(), deliveryTypeCache, mEmployee);
            deliveryTypeDialog.setOnResultListener(new SelectDeliveryTypeDialog.OnResultListener() {
                @Override
                public void onConfirm(DeliveryTypeBean result, boolean isSave) {
                    // Switching to STUDY_DELIVERY is refused while rows exist, because those rows
                    // would lack an area segment. Otherwise it applies right away. Any other type
                    // goes through the confirmation dialog, which also rewrites existing rows.
                    needSelectDeliveryArea(false);
                    if (result.getType() == SelectDeliveryType.STUDY_DELIVERY.type) {
                        if (hasScanData()) {
                            deliveryTypeDialog.dismiss();
                            MyToastUtils.showInfoToast("当前已有运单，请先上传");
                            return;
                        }
                        if (currentAreaBean == null) {
                            needSelectDeliveryArea(true);
                        }
                        confirmSelectDelivery(result, isSave, deliveryTypeDialog);
                    } else {
                        showDeliveryTypeRemind(deliveryTypeDialog, result, isSave);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            deliveryTypeDialog.show();
        }
    }

    /**
     * On confirm, applies the new type through confirmSelectDelivery. Every scanned row then takes
     * the new type and replaceOp, and its area code is blanked, since only STUDY_DELIVERY keeps
     * one.
     */
    private void showDeliveryTypeRemind(SelectDeliveryTypeDialog deliveryTypeDialog, DeliveryTypeBean item, boolean isSave) {
        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "确认切换成当前模式？", "切换后，当前批次运单将全部生效", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                deliveryTypeDialog.dismiss();
                // Runs before the row rewrite, so deliveryTypeCache is already the new type when
                // getReplaceOp reads it for each row.
                confirmSelectDelivery(item, isSave, deliveryTypeDialog);

                // 修改当前已扫描数据
                if (hasScanData()) {
                    for (ScanDataTemp temp : mBottomList) {
                        temp.setDeliveryType(item.type);
                        temp.setReplaceDeliveryCode("");
                        temp.setReplaceOp(getReplaceOp(item.getType()));
                    }
                }
            }
        }).show();
    }

    /**
     * Returns "2" when the argument is STUDY_DELIVERY. Otherwise the result depends on
     * deliveryTypeCache, not on the argument: "1" for OHTER_DELIVERY or STABE_DELIVERY, and "0"
     * for anything else. deliveryTypeCache must be non-null on that path.
     */
    private String getReplaceOp(int type) {
        if (type == SelectDeliveryType.STUDY_DELIVERY.type) {
            return "2";
        } else if (deliveryTypeCache.getType() == SelectDeliveryType.OHTER_DELIVERY.type || deliveryTypeCache.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
            return "1";
        } else {
            return "0";
        }
    }
}
