/*
 * Collects waybill records for one chosen issue reason, lets the user attach photos to each
 * record, and uploads them as issue scans. init asks the server for the company's issue-control
 * config, and only its callbacks run initData, which fills mBottomList from intent extras (a
 * record list, one waybill, or a Delivery list) or falls back to the cached reason or the reason
 * chooser. A chosen reason arrives through onActivityResult or the EventBus handler and goes
 * through handleIssueCause. Scanner results come back through onActivityResult: rows with
 * getIsEbay set are sent at once by handlerEbay, and the rest join mBottomList. The upload button
 * checks the reason and photo counts, may run an online check, and then calls uploadDatas. The
 * queryDatasLocalDB and executoryServiceCallback overrides convert the rows on a thread pool,
 * store them and upload them in batches. mIssueExpress, thirdIssueInfo and mBottomList are the
 * state that all these steps share.
 */
package cn.jaldavo.sxz.core.ui.scan.problem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.image.ImageLoadUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.IssueFeatureBean;
import cn.jaldavo.scan.db.engine.EbayExpressIssueDbEngine;
import cn.jaldavo.scan.db.engine.ExpressIssueDbEngine;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.bean.EBayResultBean;
import cn.jaldavo.sxz.base.data.EBayRemoteRequest;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.IssueControlResult;
import cn.jaldavo.sxz.core.bean.ThirdIssueInfo;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.service.link.bean.ImageUploadInfo;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseScanPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.async.BatchUploadAsyncTask;
import cn.jaldavo.sxz.core.ui.scan.callback.BatchUploadCallback;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.CoreSpUtils;
import cn.jaldavo.sxz.core.utils.HandlerEbayOrder;
import cn.jaldavo.sxz.core.utils.ListUtil;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.Utils;
import cn.jaldavo.sxz.core.view.dialog.SelectProblemDescribeDialog;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 问题件扫描页面
 */
public class ScanProblemActivity extends BaseScanActivity {

    /**
     * Request code for the photo screen, used by both the add-photo tap and the view-photo tap.
     * onActivityResult reads the "image_arrys" result back into whichever row mPicTemp points at.
     */
    public static final int GO_TO_PHOTOS = 101;

    /**
     * Request code for the routed scanner. onActivityResult reads its "scan_result_data" list and
     * splits it between handlerEbay and loadOrCheck.
     */
    public static final int SCAN_PROBLEM = 102;

    private TextView mTvProblemCause;

    private ThirdIssueInfo thirdIssueInfo; //问题件信息

    private LinearLayout mRlProblemCause;
    private TextView mTvWaybillNo;
    private TextView tv_tips;
    private EditText mEtWaybillNo;
    private ImageView mIvScanReceiver;

    private FrameLayout mScanAction;
    private TextView mTvNumber;
    private TextView mTvCode;
    private TextView mTvWeight;
    private TextView mTvOperate;
    private LinearLayout mLlRcvTop;
    private RecyclerView mScanRcv;
    private LinearLayout mLlRcv;

    /**
     * Row whose photo screen is open. It is set before startActivityForResult so that the
     * GO_TO_PHOTOS result is written back into the same object held in mBottomList. It is not
     * reset afterwards.
     */
    private ScanDataTemp mPicTemp;

    private LinearLayout mLlProblemDecribe;
    private TextView mTvProblemDecribe;
    private Button mBtnUpload;
    private IssueControlResult issueControlResult;

    /**
     * Created by queryDatasLocalDB for each upload pass. executoryServiceCallback dismisses it on
     * each early exit and otherwise hands it to uploadCallbackShowResult.
     */
    private CommonLoadingDialog loadingDialog;

    /**
     * 选择问题件原因请求码
     */
    public static final int SIGN_PROBLEM_CAUSE = 40;
    /**
     * Intent key for a Delivery list. When that list is present and non-empty, initData turns it
     * into rows, and uploadSuccess saves the deliveries and closes the screen.
     */
    public static final String PROBLEM_PART_LIST = "problemPartList";

    /**
     * 问题件原因事件标识
     */
    public static final int EVENT_SIGN_PROBLEM_CAUSE = 243;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_problem;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Both values come from the launching intent: 0L and null when the extras are absent. They
        // are passed unchanged to every BatchUploadAsyncTask that executoryServiceCallback
        // creates.
        originalStartTime = getIntent().getLongExtra("SIGN_PERSON_START_TIME_KEY", 0L);
        signPersonTag = getIntent().getStringExtra("SIGN_PERSON_TAG_KEY");

        // Cleared here and stamped again each time the scan action is tapped.
        trailStartTime = 0L;

        mTvProblemCause =  findViewById(R.id.tv_problem_cause);
        mRlProblemCause = findViewById(R.id.rl_problem_cause);
        mLlProblemDecribe = findViewById(R.id.ll_problem_describe);
        mTvWaybillNo = findViewById(R.id.tv_waybillNo);

        tv_tips = findViewById(R.id.tv_tips);
        mEtWaybillNo = findViewById(R.id.etWaybillNo);
        mIvScanReceiver = findViewById(R.id.iv_scan_receiver);
        mScanAction = findViewById(R.id.scanAction);
        mTvNumber =  findViewById(R.id.tvNumber);
        mTvCode =  findViewById(R.id.tvCode);
        mTvWeight =  findViewById(R.id.tvWeight);
        mTvOperate =  findViewById(R.id.tvOperate);
        mLlRcvTop = findViewById(R.id.ll_rcv_top);
        mScanRcv = findViewById(R.id.scan_rcv);
        mLlRcv = findViewById(R.id.ll_rcv);

        mBtnUpload = findViewById(R.id.btn_upload);
        mTvProblemDecribe = findViewById(R.id.tv_problem_decribe);

        // The list header's weight column is relabelled "图片" (picture), matching the photo cell in
        // each row.
        mTvWeight.setText("图片");

        setRV();

        // initData runs only from this request's callbacks, so the list and the reason are filled
        // in after the response arrives. If user is null, no request is made, initData is not
        // called, and the list stays empty.
        getIssueControlConfig();

        configDTOList = ExceptionConfigService.getOfflineConfig(getContext());
    }

    /**
     * Fetches the issue-control config for the user's company. A success with isUpload explicitly
     * false shows a one-button dialog whose button finishes the activity, and initData is skipped.
     * A null result, isUpload null or true, and either failure overload all call initData.
     */
    private void getIssueControlConfig( ) {
        if(user == null) {
            return;
        }
        Call call = ApiFactory.getApiService(BusinessApi.class).getIssueControlConfig( user.getCompanyCode());
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<IssueControlResult>() {
            @Override
            public void success(IssueControlResult result) {
                if (result == null) {
                    initData();
                    return;
                }

                // The notice banner is shown only when isNotice is set, though its text is
                // assigned in every case.
                tv_tips.setVisibility(result.isNotice ? View.VISIBLE : View.GONE);
                tv_tips.setText(result.notice);

                // isUpload is a Boolean, so a missing value counts as upload allowed, and initData
                // runs through the else branch.
                if (result.isUpload != null && !result.isUpload) {
                    tv_tips.setBackgroundColor(Color.parseColor("#FA3A3A"));

                    // When the activity is already finishing, neither the dialog nor initData
                    // runs.
                    if (ContextUtil.isFinishing(ScanProblemActivity.this)) return;
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(),
                            "提示", result.notice,
                            false, "我知道了", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    ScanProblemActivity.this.finish();
                                }
                            });
                }else{
                    initData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                initData();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                initData();
            }
        });
    }

    String[] issueType = {"14", "15","16"};

    private IssueExpress mIssueExpress = null;
    /**
     * Rows shown in the list and the source for every upload step. The adapter is built on this
     * same list instance, so each add, remove or clear must be followed by notifyDataSetChanged.
     * loadOrCheck re-sorts it after each addition.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    // 待上传的派件列表
    private ArrayList<Delivery> mDeliveryList = null;

    /**
     * Captured when the activity is constructed. queryDatasLocalDB and executoryServiceCallback
     * read the logged-in user again rather than using this field.
     */
    private User user = LoginUserManager.getInstance().getUser();

    /**
     * Picks the rows in priority order: the "upload_record_data" list first, then a single
     * "waybillNo" wrapped into a one-row list, then the Delivery list. With a non-empty list, the
     * reason comes from the "newIssueExpress" extra. With no list, it comes from ScanLocalCache,
     * and the chooser opens only when neither the cache nor loadNoHandlerData supplied anything.
     */
    private void initData() {
        ArrayList<ScanDataTemp> scanList = getIntent().getParcelableArrayListExtra("upload_record_data");

        final String waybillNo = getIntent().getStringExtra("waybillNo");
        // A lone waybill number is used only when no record list was passed, so a record list
        // always wins.
        if (!TextUtils.isEmpty(waybillNo) && scanList == null) {
            scanList = new ArrayList<>();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(waybillNo);
            scanList.add(scanDataTemp);
        }

        mDeliveryList = getIntent().getParcelableArrayListExtra(PROBLEM_PART_LIST);
        // Deliveries are used only when neither of the two sources above produced a list.
        if (mDeliveryList != null && !mDeliveryList.isEmpty() && scanList == null) {
            thirdIssueInfo = getIntent().getParcelableExtra("newIssueExpress");
            if (thirdIssueInfo != null && thirdIssueInfo.getIssueExpress() != null) {
                mIssueExpress = thirdIssueInfo.getIssueExpress();
                // 设置问题件
                mTvProblemCause.setText(CommonUtils.checkIsEmpty(mIssueExpress.getName()));
                if("93".equals(mIssueExpress.getCode())){
                    isProfiledPart = true;
                    savePartParameter();
                }else {
                    isProfiledPart = false;
                }
                needUpdataPic();
            }

            // Each delivery becomes a row stamped with the current opCode and the server time (see
            // handlerDeliveryList).
            scanList = new ArrayList<>();
            scanList.addAll(handlerDeliveryList());
        }

        if (scanList != null && !scanList.isEmpty()) {
            thirdIssueInfo = getIntent().getParcelableExtra("newIssueExpress");
            if (thirdIssueInfo != null && thirdIssueInfo.getIssueExpress() != null) {
                mIssueExpress = thirdIssueInfo.getIssueExpress();
                mTvProblemCause.setText(CommonUtils.checkIsEmpty(mIssueExpress.getName()));
                if("93".equals(mIssueExpress.getCode())){
                    isProfiledPart = true;
                    savePartParameter();
                }else {
                    isProfiledPart = false;
                }
                needUpdataPic();
            }

            // The temp-table rows for this opCode are removed before existDb receives the new
            // list, so rows left from an earlier session are not mixed with the passed records.
            getTempDbEngine().delete(getOpCode());
            existDb(scanList);

            // The wrapper has an empty waybill and carries the current issue type from
            // getThirdCode, so the reason must be applied above before this runs.
            ScanDataWrapper scanDataWrapper = new ScanDataWrapper("", getOpCode());
            scanDataWrapper.issueType = getThirdCode();
            checkBizOperate(scanList, scanDataWrapper);
        } else {
            // The boolean result only decides, below, whether the chooser opens when no cached
            // reason exists.
            boolean b = loadNoHandlerData();

            // handleIssueCause writes the cache under the same "newIssueExpress" key, so the last
            // chosen reason comes back when the screen is opened again.
            thirdIssueInfo = ScanLocalCache.getInstance().jsonToObject("newIssueExpress", ThirdIssueInfo.class);
            if (thirdIssueInfo != null && thirdIssueInfo.getIssueExpress() != null) {
                mIssueExpress = thirdIssueInfo.getIssueExpress();
                // 设置问题件
                mTvProblemCause.setText(CommonUtils.checkIsEmpty(mIssueExpress.getName()));
                if("93".equals(mIssueExpress.getCode())){
                    isProfiledPart = true;
                    savePartParameter();
                }else {
                    isProfiledPart = false;
                }
                needUpdataPic();
            } else {
                if (!b) {
                    // The chosen reason returns through onActivityResult under SIGN_PROBLEM_CAUSE.
                    Router.getInstance().build("/sto/issue/choose").route(this, SIGN_PROBLEM_CAUSE, null);
                }
            }
        }

        // The description row is shown only when the reason carries a non-empty description. It is
        // hidden in every other case, including when there is no reason.
        if (thirdIssueInfo != null && !TextUtils.isEmpty(thirdIssueInfo.getDecribe())) {
            mLlProblemDecribe.setVisibility(View.VISIBLE);
            mTvProblemDecribe.setText(thirdIssueInfo.getDecribe());
        }else {
            mLlProblemDecribe.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the reason's third code and falls back to mIssueExpress's code. It returns "" when
     * neither exists. For example, a third code "A1" gives "A1"; an empty third code with an
     * IssueExpress code "93" gives "93". In the fallback branch the method returns getCode() as
     * is, not the ""-mapped copy.
     */
    private String getThirdCode() {
        String issuTypeCode = "";
        if (thirdIssueInfo != null && !TextUtils.isEmpty(thirdIssueInfo.getThirdCode())) {
            //第三方代码
            issuTypeCode = thirdIssueInfo.getThirdCode();
            if (TextUtils.isEmpty(issuTypeCode)) {
                issuTypeCode = "";
            }
            Log.d("============1111", issuTypeCode);

        } else if (mIssueExpress != null) {
            String code = mIssueExpress.getCode();
            issuTypeCode = TextUtils.isEmpty(code) ? "" : code;
            Log.d("============1112", issuTypeCode);
            return code;
        }
        return issuTypeCode;
    }


    @Override
    public void setListener() {
        super.setListener();
        mRlProblemCause.setOnClickListener(onClickListener);
        mLlProblemDecribe.setOnClickListener(onClickListener);
        mScanAction.setOnClickListener(onClickListener);
        mBtnUpload.setOnClickListener(onClickListener);
    }

    @Override
    protected void handlerScanDataWrapper(ScanDataWrapper scanDataWrapper) {
        // Every wrapper the base class builds for a scan carries the current issue type, so a
        // later reason change affects only later scans.
        scanDataWrapper.issueType = getThirdCode();
    }

    private void setRV() {
        mScanRcv.setLayoutManager(new LinearLayoutManager(this));
        mScanRcv.setNestedScrollingEnabled(false);
        mScanRcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_problem, mBottomList) {
            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                // Rows are numbered from the bottom up. With 3 rows, position 0 shows "3" and
                // position 2 shows "1".
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.setText(R.id.tv_third_desc, thirdIssueInfo != null ? thirdIssueInfo.getDecribe() : "");

                // The same photo-count rule is used by doUploadDatas and beforeInsertDb. When the
                // reason sets a minimum above 0, a row with fewer photos shows the reason it
                // cannot be uploaded. For example, with a minimum of "2", a row with one photo
                // shows "图片要求至少2张".
                if (mIssueExpress != null && mIssueExpress.getMinPictureCount() != null && Integer.parseInt(mIssueExpress.getMinPictureCount()) > 0) {
                    if (item.getImageList() != null && item.getImageList().size() >= Integer.parseInt(mIssueExpress.getMinPictureCount())) {
                        helper.getView(R.id.tv_fail_reason).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_fail_reason).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_fail_reason, "不可上传原因：图片要求至少" + mIssueExpress.getMinPictureCount() + "张");
                    }
                } else {
                    helper.getView(R.id.tv_fail_reason).setVisibility(View.GONE);
                }

                TextView tvAddPic = (TextView) helper.getView(R.id.tvAddPic);
                ImageView ivSignPic = (ImageView) helper.getView(R.id.ivSignPic);
                // imgUrl holds the first photo path, which onActivityResult sets. When it is
                // empty, the row shows the add button. Otherwise it shows a thumbnail and, when a
                // list exists, the photo count.
                if (TextUtils.isEmpty(item.getImgUrl())) {
                    helper.setVisible(R.id.tvAddPic, true);
                    helper.setVisible(R.id.rl_sign_pic, false);
                } else {
                    helper.setVisible(R.id.tvAddPic, false);
                    helper.setVisible(R.id.rl_sign_pic, true);
                    ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), item.getImgUrl()), ivSignPic);
                    // 显示已拍照片数量
                    if (item.getImageList() != null && item.getImageList().size() > 0) {
                        helper.setVisible(R.id.tv_pic_count, true);
                        helper.setText(R.id.tv_pic_count, item.getImageList().size() + "");
                    } else {
                        helper.setVisible(R.id.tv_pic_count, false);
                    }
                }
                // 新增图片
                helper.getView(R.id.tvAddPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the photo screen with the reason's minimum photo count (0 when no
                        // reason or no count is set) and its hint text. The view-photo tap below
                        // passes the existing photos instead of the minimum.
                        mPicTemp = item;
                        Intent intent = new Intent(ScanProblemActivity.this, ProblemTakePhoneActivity.class);
                        intent.putExtra("waybill_no", item.getWaybillNo());
                        intent.putExtra("time_stamp", item.getScanTime());
                        intent.putExtra("mini_photo_count", mIssueExpress != null && mIssueExpress.getMinPictureCount() != null ?
                                Integer.parseInt(mIssueExpress.getMinPictureCount()) : 0);
                        intent.putExtra("request_tips", thirdIssueInfo != null && thirdIssueInfo.getHintContent() != null ? thirdIssueInfo.getHintContent() : "");
                        startActivityForResult(intent, GO_TO_PHOTOS);
                    }
                });
                // 查看已拍图片
                helper.getView(R.id.ivSignPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPicTemp = item;
                        Intent intent = new Intent(ScanProblemActivity.this, ProblemTakePhoneActivity.class);
                        intent.putExtra("waybill_no", item.getWaybillNo());
                        intent.putExtra("time_stamp", item.getScanTime());
                        // Sends the row's current photos so that the photo screen starts from
                        // them. The result replaces the row's whole image list.
                        intent.putStringArrayListExtra("has_take_photos", (ArrayList<String>) item.getImageList());
                        intent.putExtra("request_tips", thirdIssueInfo != null && thirdIssueInfo.getHintContent() != null ? thirdIssueInfo.getHintContent() : "");
                        startActivityForResult(intent, GO_TO_PHOTOS);
                    }
                });

                // 删除条目
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticUtils.clickStatistic("btn_x_delete");
                        // Rows with getIsEbay set were already sent by handlerEbay, so deleting
                        // them is refused before the confirmation dialog appears.
                        if (item.getIsEbay()) {
                            MyToastUtils.showWarnToast("eBay件已经上传，不能删除");
                            return;
                        }
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", false,
                                "取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }, "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // Removes the row from memory and deletes the matching
                                        // temp-table row by its opCode and waybill. A full refresh
                                        // follows so that the bottom-up numbering is recomputed.
                                        mBottomList.remove(item);
                                        getTempDbEngine().delete(item.getOpCode(), item.getWaybillNo());
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }

            private void handlerImage(final ScanDataTemp item, final BaseViewHolder helper) {
                showDefaultPhotoDialog(item.getWaybillNo(), new BaseScanPhotoActivity.GetImageListener() {
                    @Override
                    public void getImage(String urlAddress) {
                        int layoutPosition = helper.getLayoutPosition();
                        mBottomList.get(layoutPosition).setImgUrl(urlAddress);
                        TextView tvAddPic = (TextView) helper.getView(R.id.tvAddPic);
                        ImageView ivSignPic = (ImageView) helper.getView(R.id.ivSignPic);
                        tvAddPic.setVisibility(View.GONE);
                        ivSignPic.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(getContext(), CoreSpUtils.getStoImageUrl(getContext(), urlAddress), ivSignPic);
                    }
                });
            }
        };

        mScanRcv.setAdapter(mBottomAdapter);
    }

    /**
     * Set true only when the selected reason's code is "93", which also triggers
     * savePartParameter. It is passed to the scanner as "is_profiled_part".
     */
    private boolean isProfiledPart = false;// 异形件
    /**
     * A single listener handles the reason row, the description row, the scan button and the
     * upload button by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.rl_problem_cause) {// 问题件原因
                StatisticUtils.clickStatistic("btn_x_choose_issue_reason");
                doProblemCause();
            } else if (viewId == R.id.scanAction) {// 扫描
                trailStartTime = System.currentTimeMillis();
                StatisticUtils.clickStatistic("btn_x_scan");
                doScanCode();
            } else if (viewId == R.id.btn_upload) {// 上传
                StatisticUtils.clickStatistic("btn_x_upload");
                // The fast-click guard comes after the statistic call, so repeated taps are still
                // counted but only one upload starts.
                if (ViewClickUtils.isFastClick()) return;
                doUploadDatas();
            } else if (viewId == R.id.ll_problem_describe) {// 问题件描述补充
                // Once non-flagged rows exist under a reason, the description is locked. Otherwise
                // it lists the second-level entries under the current reason's code in
                // SelectProblemDescribeDialog. A null list shows a toast instead.
                if (hasScanData() && mIssueExpress != null) {
                    MyToastUtils.showInfoToast("已有数据，不能编辑");
                } else {
                    if (thirdIssueInfo == null || thirdIssueInfo.getIssueExpress() == null) {
                        return;
                    }
                    List<IssueExpress> expressList = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class).getSecondLevelData(CommonUtils.checkIsEmpty(thirdIssueInfo.getIssueExpress().getCode()));
                    if (expressList == null) {
                        MyToastUtils.showInfoToast("暂无数据，不能修改");
                        return;
                    }

                    SelectProblemDescribeDialog describeDialog = new SelectProblemDescribeDialog(

                            ScanProblemActivity.this, expressList, thirdIssueInfo.getIssueExpress(), null,null,true);
                    describeDialog.show();
                }
            }
        }
    };

    /**
     * Runs the upload checks in order: rows exist, beforeInsertDb passes, and every row meets the
     * photo minimum. Next, when ScanControlManager requires it for this opCode, it sends a batch
     * online check. The list is cleared only on paths where uploadDatas is called.
     */
    private void doUploadDatas() {
        if (!hasScanData()) {
            MyToastUtils.showInfoToast("无上传数据");
            return;
        }
        if (!beforeInsertDb()) return;

        // Flagged rows are included in this loop, so any row short of photos blocks the whole
        // upload. For example, with a minimum of "2", one row holding [p1] stops everything.
        boolean isEnough = true;
        if (mIssueExpress != null && mIssueExpress.getMinPictureCount() != null && Integer.parseInt(mIssueExpress.getMinPictureCount()) > 0) {
            for (ScanDataTemp scanDataTemp : mBottomList) {
                if (scanDataTemp.getImageList() != null && scanDataTemp.getImageList().size() >= Integer.parseInt(mIssueExpress.getMinPictureCount())) {
                    continue;
                }
                isEnough = false;
                break;
            }
        }
        if (!isEnough) {
            MyToastUtils.showWarnToast("存在不可上传运单，请补全后再试");
            return;
        }

        // 是否上传校验在线拦截
        if (!ScanControlManager.getInstance().isCheck(getOpCode())) { // false 为不需要
            // The clear comes after uploadDatas. queryDatasLocalDB copies each chunk of
            // mBottomList into its own list before starting a thread for it, so clearing
            // afterwards does not affect those copies.
            uploadDatas();
            mBottomList.clear();
            mBottomAdapter.notifyDataSetChanged();
            return;
        }

        // The check covers all rows in one request, tagged with the current issue type. Only the
        // "common" entry of the response is examined.
        final Map<String, Object> scanCheckRequestMultiCodeParams = InterceptHandler.getCheckParams(getOpCode(), mBottomList);
        scanCheckRequestMultiCodeParams.put("issueType", getThirdCode());
        Call call = ApiFactory.getApiService(BusinessApi.class).checkBillsBatch(ReqBodyWrapper.getReqBody(scanCheckRequestMultiCodeParams));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Map<String, OnlineCheckResponse>>() {
            @Override
            public void success(Map<String, OnlineCheckResponse> body) {
                if (body != null && body.get("common") != null) {
                    OnlineCheckResponse onlineCheckResponse = body.get("common");
                    // When an intervention is reported, InterceptHandler decides. The upload runs
                    // only if the user is not intercepted; otherwise the rows stay in the list.
                    if (onlineCheckResponse.isHasIntervene()) {
                        InterceptHandler.handler(getContext(), null, onlineCheckResponse, new InterceptHandler.InterceptHandlerCallBack() {
                            @Override
                            public void show() {

                            }

                            @Override
                            public void click(boolean isIntercept, ScanDataWrapper scanDataWrapper) {
                                if (!isIntercept) { //未拦截，继续上传
                                    uploadDatas();
                                    mBottomList.clear();
                                    mBottomAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                }
                uploadDatas();
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                //校验失败, 放行
                uploadDatas();
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                //校验失败, 放行
                uploadDatas();
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 需要强制拍照时提示
     */
    public void needUpdataPic() {
        if (mIssueExpress == null) {
            return;
        }
        int pic_num = 0;
        if (!TextUtils.isEmpty(mIssueExpress.getMinPictureCount())) {
            try {
                pic_num = Integer.parseInt(mIssueExpress.getMinPictureCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals("true", mIssueExpress.getNeedPicture()) && pic_num > 0) {
            MyToastUtils.showWarnToast("当前类型图片必传");
            ToolServiceUtils.tts(ContextUtil.getContext(), "当前类型图片必传", 70, 0);
        }
    }

    /**
     * Obtains permission through goToScanUiAct, then activation through toGoSpeedScan, and only
     * then routes to the scanner. The result comes back under SCAN_PROBLEM.
     */
    private void goToScanCodeActivity() {
        goToScanUiAct(new PermissionListener() {
            @Override
            public void requestSuccess(List<String> successList) {
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {

                        String billCode = "问题件==" + mIssueExpress.getCode() + "====" + mIssueExpress.getNeedPicture() + "===" + mIssueExpress.getMinPictureCount();
                        System.out.println(billCode);

                        // The scanner receives the minimum photo count only when needPicture is
                        // "true", and "0" otherwise. The list and the upload checks use
                        // getMinPictureCount alone.
                        Router.getInstance().build("/sto/scan/issue_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription() + "扫描")
                                .paramString("opCode", getOpCode())
                                .paramString("issue_type_code", getThirdCode()) //问题类型
                                .paramString("mini_photo_count", mIssueExpress != null && TextUtils.equals("true", mIssueExpress.getNeedPicture()) ? mIssueExpress.getMinPictureCount() : "0")
                                .paramString("request_tips", thirdIssueInfo != null && thirdIssueInfo.getHintContent() != null ? thirdIssueInfo.getHintContent() : "")
                                .paramBoolean("is_take_photo_load_oss", true)  //立即加载oss
                                .paramBoolean("is_profiled_part", isProfiledPart) //异形件
                                .route(getContext(), ScanProblemActivity.SCAN_PROBLEM, null);
                    }
                });
            }
        });
    }

    private void doScanCode() {
        // A reason must be chosen before scanning, because the scanner parameters and every record
        // take their type from it.
        if (mIssueExpress == null) {
            MyToastUtils.showWarnToast("请选择问题件原因");
            return;
        }
        goToScanCodeActivity();
    }

    private void doProblemCause() {
        // The reason cannot change while non-flagged rows exist, since all rows in one upload
        // share a single reason.
        if (hasScanData() && mIssueExpress != null) {
            MyToastUtils.showWarnToast("已有数据，请先上传");
        } else {
            Router.getInstance().build("/sto/issue/choose").route(this, SIGN_PROBLEM_CAUSE, null);
        }
    }

    @Override
    public boolean isUseEventBus() {
        // Enables the eventMain subscription, which is how SelectProblemDescribeDialog and other
        // senders deliver a new ThirdIssueInfo.
        return true;
    }


    @Override
    protected void uploadSuccess(int trueSize, int falseSize) {
        if (mDeliveryList != null && !mDeliveryList.isEmpty()) {
            DeliveryDbEngine engine = DeliveryDbEngine.getInstance(getApplicationContext());
            for (Delivery delivery : mDeliveryList) {
                delivery.setScanType("410");
            }
            engine.insertOrReplace(mDeliveryList);
            setResult(Activity.RESULT_OK, new Intent());
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DELIVERY_FRAGMENT));
            ToolServiceUtils.postEvent("Event_UpdateCurrentDeliveryList",
                    "{\"success\":true}");
            CNStatistic.track(getOpCode(), "scan_problem", trueSize - falseSize, null);
            finish();
        }
    }

    /**
     * Builds one row per delivery with its waybill, the current opCode and the server time. It is
     * called only after initData has checked that mDeliveryList is non-empty.
     */
    private ArrayList<ScanDataTemp> handlerDeliveryList() {
        ArrayList<ScanDataTemp> listData = new ArrayList<>();
        for (Delivery delivery : mDeliveryList) {
            String waybillNo = delivery.getWaybillNo();
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(waybillNo);
            scanDataTemp.setOpCode(getOpCode());
            scanDataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            listData.add(scanDataTemp);
        }
        return listData;
    }

    @Override
    protected void handInput(String waybillNo) {
        // Typed input is refused until a reason exists, matching the scan button's rule.
        if (mIssueExpress == null) {
            MyToastUtils.showWarnToast("请选择问题件原因");
            return;
        }
        super.handInput(waybillNo);
    }

    @Override
    protected void scanDeviceInput(TextView edit, String waybillNo) {
        if (mIssueExpress == null) {
            MyToastUtils.showWarnToast("请选择问题件原因");
            // The rejected device scan is cleared from the field so that it is not submitted
            // later.
            edit.setText("");
            return;
        }
        super.scanDeviceInput(edit, waybillNo);
    }

    @Override
    public void ebay(ScanDataWrapper scanDataWrapper) {
        // The success sound plays before handlerEbay checks for a reason or a duplicate.
        playSuccessSound();
        ScanDataTemp scanDataTemp = new ScanDataTemp();
        scanDataTemp.setWaybillNo(scanDataWrapper.waybillNo);
        scanDataTemp.setIsEbay(true);
        scanDataTemp.setScanTime(scanDataWrapper.opTime);
        handlerEbay(scanDataTemp);
    }

    /**
     * Sends flagged rows straight to the remote issue record instead of adding them to the normal
     * upload. Each waybill is cut to its first 15 characters and skipped when this user already
     * has it under the issue opCode. The rest go out in one request, and only the entries that
     * succeed are stored locally and added to the list.
     */
    private void handlerEbay(ScanDataTemp... scanDataTemps) {
        if (scanDataTemps == null || scanDataTemps.length == 0) {
            return;
        }
        if (mIssueExpress == null) {
            MyToastUtils.showWarnToast("请选择问题件原因");
            return;
        }

        final EbayExpressIssueDbEngine ebayExpressIssueDbEngine = DbEngineUtils.getScanDbEngine(EbayExpressIssueDbEngine.class);//问题件的数据库操作类
        final List<EBayEntity> eBayEntityList = new ArrayList<>();
        EBayEntity eBayEntity;
        ScanDataTemp scanDataTemp;
        int exitWaybillNo = 0;//重复单号数量
        for (int i = 0, len = scanDataTemps.length; i < len; i++) {
            scanDataTemp = scanDataTemps[i];
            String oldWaybill = scanDataTemp.getWaybillNo();
            // For example, "123456789012345AB" becomes "123456789012345". That truncated value is
            // used for both the duplicate check and the uppercase waybill that is sent.
            String newWayBill = oldWaybill.substring(0, 15);
            if (ebayExpressIssueDbEngine.contains(ebayExpressIssueDbEngine.getOpCode(), LoginUserManager.getInstance().getUser().getCode(), newWayBill, 0L)) {
                exitWaybillNo++;
            } else {
                eBayEntity = HandlerEbayOrder.getCommonEayEntity("410");
                eBayEntity.setWaybillNo(newWayBill.toUpperCase());
                eBayEntity.setIssueImg(scanDataTemp.getImgUrl());
                eBayEntity.setIssueTypeCode(mIssueExpress.getCode());
                eBayEntity.setIssueTypeName(mIssueExpress.getName());
                eBayEntityList.add(eBayEntity);
            }
        }

        /*用于单号重复时的提示*/
        if (exitWaybillNo > 0) {
            MyToastUtils.showErrorToast("你有" + exitWaybillNo + "个是重复单号,不允许录入");
        }

        // Response entries are matched to eBayEntityList by position, so the server's respBody
        // order must follow the request order.
        EBayRemoteRequest.upLoadScanRecord("STO_OPRECORD_ISSUE", eBayEntityList, ScanDataInsertHelper.get32UUID(), "Android", new BaseResultCallBack<EBayResultBean>() {
            @Override
            public void onSuccess(EBayResultBean bean) {
                // A false respStatus ends the call without any message, and no rows are added.
                if (!bean.isRespStatus()) {
                    return;
                }
                List<EBayResultBean.RespBody> respBodies = bean.getRespBody();
                if (respBodies == null || respBodies.isEmpty()) return;
                EBayResultBean.RespBody respBody;
                EBayEntity eBayEntity;
                ArrayList<ScanDataTemp> scanDataTemps = new ArrayList<>();
                for (int i = 0; i < respBodies.size(); i++) {
                    respBody = respBodies.get(i);
                    if (respBody.isSuccess()) {
                        eBayEntity = eBayEntityList.get(i);
                        //已扫插入
                        ScanDataInsertHelper.getEbayExpressIssue(
                                getApplicationContext(),
                                eBayEntity.getWaybillNo(),
                                TimeSyncManager.getInstance(getApplicationContext()).getServerTime(),
                                eBayEntity.getIssueTypeCode(),
                                eBayEntity.getIssueTypeName()
                        );
                        ScanDataTemp ebayscan = new ScanDataTemp();
                        ebayscan.setIsEbay(true);
                        ebayscan.setWaybillNo(eBayEntity.getWaybillNo());
                        ebayscan.setImgUrl(eBayEntity.getIssueImg());
                        scanDataTemps.add(ebayscan);
                    } else {
                        MyToastUtils.showErrorToast(respBody.getReason());
                    }
                    // The input field is cleared for every response entry, whether it succeeded or
                    // failed.
                    mEtWaybillNo.setText("");//清空输入框
                }
                // Rows added here keep getIsEbay set, so getScanData, hasScanData and
                // queryDatasLocalDB all skip them.
                loadOrCheck(scanDataTemps);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                // A failed request shows the server message in a dialog and adds nothing.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提示", errMessage,
                        true, "我知道了", null);
            }
        });
    }

    @Override
    public void eventMain(final MessageEvent event) {
        try {
            if (event.requestCode == EVENT_SIGN_PROBLEM_CAUSE) {
                if (event.data != null && event.data instanceof ThirdIssueInfo) {
                    thirdIssueInfo = (ThirdIssueInfo) event.data;
                    handleIssueCause(thirdIssueInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected EditText getWaybillNoET() {
        return mEtWaybillNo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the photo screen or the chooser
        // leaves the state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_TO_PHOTOS: {
                    try {
                        ArrayList<String> imgArray = data.getStringArrayListExtra("image_arrys");
                        if (mPicTemp != null) {
                            // The first photo becomes the row's thumbnail, and the full list
                            // replaces the old one. An empty result sets "", so the row shows its
                            // add button again.
                            mPicTemp.setImgUrl(imgArray.size() > 0 ? imgArray.get(0) : "");
                            mPicTemp.setImageList(imgArray);
                        }
                        mBottomAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case SIGN_PROBLEM_CAUSE:
                    //第三方问题件的数据；
                    thirdIssueInfo = data.getParcelableExtra("newIssueExpress");
                    if (thirdIssueInfo != null && thirdIssueInfo.getIssueExpress() != null) {
                        handleIssueCause(thirdIssueInfo);
                    }
                    break;
                case SCAN_PROBLEM: { // 扫描返回问题件数据
                    ArrayList<ScanDataTemp> scanResults = data.getParcelableArrayListExtra("scan_result_data");
                    // Splits the scanner results: rows with getIsEbay set are removed from
                    // scanResults and sent through handlerEbay, and the remaining rows are
                    // appended to the list.
                    if (scanResults == null || scanResults.isEmpty()) return;

                    final ArrayList<ScanDataTemp> ebayList = new ArrayList<>();
                    Iterator<ScanDataTemp> iterator = scanResults.iterator();
                    while (iterator.hasNext()) {
                        ScanDataTemp temp = iterator.next();
                        if(temp.getIsEbay()){
                            ebayList.add(temp);
                            iterator.remove();
                        }
                    }
                    // ebay
                    handlerEbay(ebayList.toArray(new ScanDataTemp[0]));
                    // 普通件
                    loadOrCheck(scanResults);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理问题件原因
     *
     * @param thirdIssueInfo 问题件返回实体
     */
    private void handleIssueCause(ThirdIssueInfo thirdIssueInfo) {
        if (thirdIssueInfo != null && thirdIssueInfo.getIssueExpress() != null) {
            this.mIssueExpress = thirdIssueInfo.getIssueExpress();
            mTvProblemCause.setText(CommonUtils.checkIsEmpty(mIssueExpress.getName()));
            if("93".equals(mIssueExpress.getCode())){
                isProfiledPart = true;
                savePartParameter();
            }else {
                isProfiledPart = false;
            }
            needUpdataPic();
        }

        if (thirdIssueInfo != null) {
            if (!TextUtils.isEmpty(thirdIssueInfo.getDecribe())) {
                mLlProblemDecribe.setVisibility(View.VISIBLE);
                mTvProblemDecribe.setText(thirdIssueInfo.getDecribe());
            } else {
                mLlProblemDecribe.setVisibility(View.GONE);
            }
            ScanLocalCache.getInstance().beanToJsonString("newIssueExpress", GsonUtils.toJson(thirdIssueInfo));
        }

        if (!hasScanData()) {
            goToScanCodeActivity();
        }
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        mBottomList.addAll(list);
        Collections.sort(mBottomList);
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected List getScanData() {
        List<ExpressIssue> dataList = new ArrayList<>();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return dataList;
        }
        for (ScanDataTemp scanDataTemp : mBottomList) {
            if (scanDataTemp.getIsEbay()) {
                continue;
            }
            List<String> imageList = scanDataTemp.getImageList();
            StringBuilder builder = new StringBuilder();

            if (imageList != null && imageList.size() > 0) {
                ImageUploadInfo stoOssConfig = OSSManager.getInstance().stoOssConfig;
                // 先拼接bucket名称，再拼接各图片的key
                if (stoOssConfig != null) {
                    // The bucket comes from OSSManager's config when it is set, otherwise from the
                    // first metadata entry. With neither, the string holds keys only.
                    builder.append(OSSManager.getInstance().stoOssConfig.getBucketName());
                    builder.append(",");
                } else if (StoImageUploadThreadPool.metadataListIssue.size() > 0) {
                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(0).getBucketName());
                    builder.append(",");
                }

                for (int i = 0; i < imageList.size(); i++) {
                    if (i == 0) {
                        // Metadata is searched from newest to oldest, and every entry whose path
                        // matches appends its key. A photo with no matching entry adds nothing.
                        for (int j = StoImageUploadThreadPool.metadataListIssue.size() - 1; j >= 0; j--) {
                            if (StoImageUploadThreadPool.metadataListIssue.get(j).getImagePath().equals(imageList.get(i))) {
                                builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                builder.append(",");

                            }
                        }
                    } else {
                        for (int j = StoImageUploadThreadPool.metadataListIssue.size() - 1; j >= 0; j--) {
                            if (StoImageUploadThreadPool.metadataListIssue.get(j).getImagePath().equals(imageList.get(i))) {
                                if (i == imageList.size() - 1) {
                                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                } else {
                                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                    builder.append(",");
                                }
                            }
                        }
                    }
                }
            }
            Log.e("PRE", "图片拼接地址: " + builder);

            ExpressIssue issue = ScanDataInsertHelper.getExpressIssue(
                    getContext(),
                    scanDataTemp.getWaybillNo(),
                    scanDataTemp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanDataTemp.getScanTime(),
                    mIssueExpress == null ? "" : CommonUtils.checkIsEmpty(mIssueExpress.getCode()),
                    mIssueExpress == null ? "" : CommonUtils.checkIsEmpty(mIssueExpress.getName()),
                    CommonUtils.checkIsEmpty(scanDataTemp.getImgUrl()),
                    null,
                    "",
                    false,
                    thirdIssueInfo != null ? thirdIssueInfo.getThirdCode() : "", builder.toString()
                    , thirdIssueInfo != null ? thirdIssueInfo.getDecribe() : ""
            );

            // 长宽高
            issue.setLength(scanDataTemp.getIssueLength());
            issue.setWidth(scanDataTemp.getIssueWidth());
            issue.setHeight(scanDataTemp.getIssueHeight());

            dataList.add(issue);
        }
        return dataList;
    }

    /**
     * Set at the start of each queryDatasLocalDB pass and passed to every batch upload task and to
     * the result display.
     */
    Long uploadStartTime;

    /**
     * Does nothing when the list is empty, so no dialog appears. Otherwise it shows the loading
     * dialog, captures the network status once for all records, and converts non-flagged rows into
     * ExpressIssue objects on a pool. The thread that finishes last hands the collected list to
     * executoryServiceCallback.
     */
    @Override
    public void queryDatasLocalDB(final boolean isOffLine) {

        uploadStartTime = System.currentTimeMillis();

        if (mBottomList != null && !mBottomList.isEmpty()) {
            //显示在UI页上的上传等待框
            loadingDialog = new CommonLoadingDialog(getContext(), "数据后台上传中");
            loadingDialog.show();

            final String opFlag = Utils.getNetStatus();

            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }

            // Collects the results of all conversion threads. Each thread adds its whole chunk
            // with one addAll call on this concurrent list.
            final List<ExpressIssue> scanList = new CopyOnWriteArrayList<>();

            final ExecutorService executorService = Executors.newFixedThreadPool(10);

            int unflaggedSize = 0;
            for (ScanDataTemp temp : mBottomList) {
                if (!temp.getIsEbay()) {
                    unflaggedSize++;
                }
            }
            // For example, 250 rows with 10 flagged give listSize 240. With chunks of 100 there
            // are 3 chunks, and the thread that finishes third passes the 240 converted records
            // on.
            final int listSize = unflaggedSize;

            // The records are converted in chunks of 100, each on a thread of a pool of 10.
            // listSize keeps the count of unflagged rows that executoryServiceCallback compares against.
            List<List<ScanDataTemp>> lists = ListUtil.splitList(mBottomList, 100);
            final int chunkCount = lists.size();
            // Incremented only after a thread's addAll, so the thread that reaches chunkCount sees
            // every chunk's records already in scanList.
            final AtomicInteger finishedChunks = new AtomicInteger();

            for (int i = 0; i < lists.size(); i++) {
                final List<ScanDataTemp> uploadRecordList = new CopyOnWriteArrayList<>();
                uploadRecordList.addAll(lists.get(i));
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ExpressIssue> lists = new ArrayList<>();
                        for (ScanDataTemp scanDataTemp : uploadRecordList) {
                            if (scanDataTemp.getIsEbay()) {
                                continue;
                            }
                            List<String> imageList = scanDataTemp.getImageList();
                            StringBuilder builder = new StringBuilder();

                            if (imageList != null && imageList.size() > 0) {
                                ImageUploadInfo stoOssConfig = OSSManager.getInstance().stoOssConfig;
                                // 先拼接bucket名称，再拼接各图片的key
                                if (stoOssConfig != null) {
                                    builder.append(OSSManager.getInstance().stoOssConfig.getBucketName());
                                    builder.append(",");
                                } else if (StoImageUploadThreadPool.metadataListIssue.size() > 0) {
                                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(0).getBucketName());
                                    builder.append(",");
                                }

                                for (int i = 0; i < imageList.size(); i++) {
                                    if (i == 0) {
                                        for (int j = StoImageUploadThreadPool.metadataListIssue.size() - 1; j >= 0; j--) {
                                            if (StoImageUploadThreadPool.metadataListIssue.get(j).getImagePath().equals(imageList.get(i))) {
                                                builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                                builder.append(",");

                                            }
                                        }
                                    } else {
                                        for (int j = StoImageUploadThreadPool.metadataListIssue.size() - 1; j >= 0; j--) {
                                            if (StoImageUploadThreadPool.metadataListIssue.get(j).getImagePath().equals(imageList.get(i))) {
                                                if (i == imageList.size() - 1) {
                                                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                                } else {
                                                    builder.append(StoImageUploadThreadPool.metadataListIssue.get(j).getImageKey());
                                                    builder.append(",");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Same fields as getScanData, but built by initEntity with the user
                            // and network status captured above. isOffLine sets the offline flag.
                            ExpressIssue scan = initEntity(
                                    user,
                                    scanDataTemp,
                                    opFlag,
                                    scanDataTemp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : scanDataTemp.getScanTime(),
                                    mIssueExpress == null ? "" : CommonUtils.checkIsEmpty(mIssueExpress.getCode()),
                                    mIssueExpress == null ? "" : CommonUtils.checkIsEmpty(mIssueExpress.getName()),
                                    CommonUtils.checkIsEmpty(scanDataTemp.getImgUrl()),
                                    null,
                                    "",
                                    false,
                                    thirdIssueInfo != null ? thirdIssueInfo.getThirdCode() : "", builder.toString()
                                    , thirdIssueInfo != null ? thirdIssueInfo.getDecribe() : "", isOffLine);
                            lists.add(scan);

                        }

                        scanList.addAll(lists);
                        if (finishedChunks.incrementAndGet() == chunkCount) {
                            executoryServiceCallback(listSize, scanList);
                        }
                    }
                });

            }
            // shutdown lets the queued chunks finish and stops the pool from taking new work. A
            // new pool is made on each pass.
            executorService.shutdown();


        }
    }

    /**
     * Fills a new ExpressIssue from the user, the row and the reason values, with send status "0"
     * and a fresh UUID. refId is set only when non-empty, and the feature JSON only when beans are
     * given. This file's only caller passes null beans and "" for refId, so those branches do not
     * run here.
     */
    public ExpressIssue initEntity(User user, ScanDataTemp scanDataTemp, String opFlag,
                                   long scanLen, String typeCode, String typeName, String img, List<IssueFeatureBean> mIssueFeatureBeans, String refId,
                                   boolean isEBayIssue, String issueTypeExtend, String issueImgExtend, String issueDesc, Boolean isOffLine) {
        ExpressIssue scan = new ExpressIssue();
        scan.setOrgCode(user.getCompanyCode());
        scan.setUserCode(user.getCode());
        scan.setUserName(user.getRealName());
        scan.setScanRole(user.getScanRole());
        scan.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        scan.setSendStatus("0");//发送状态：未上传
        /*客户端扫描时间*/
        scan.setScanTime(scanLen);
        /*格式化的操作时间*/
        scan.setOpTime(Utils.getStringDate(scanLen));
        scan.setOpFlag(opFlag);
        scan.setUuid(Utils.get32UUID());
        scan.setOpCode(getOpCode());// 获取当前模块的操作code
        scan.setWaybillNo(scanDataTemp.getWaybillNo());// 运单号
        // The waybill type is derived by ScanRuleManager from the waybill number itself.
        scan.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(scanDataTemp.getWaybillNo()));// 运单类型
        scan.setIssueType(typeCode);// 问题件类型编码
        scan.setIssueDescription(typeName);// 问题件类型名称
        scan.setIssueImg(img);// 图片地址
        scan.setIssueTypeExtend(issueTypeExtend);
        scan.setIssueImgExtend(issueImgExtend);
        scan.setIssueDesc(issueDesc);

        if (!TextUtils.isEmpty(refId)) {
            scan.setRefId(refId);
        }

        if (mIssueFeatureBeans != null && !mIssueFeatureBeans.isEmpty()) {
            scan.setFeature(new Gson().toJson(mIssueFeatureBeans));
            scan.setFeatureBeanList(mIssueFeatureBeans);
        }

        // 长宽高
        scan.setLength(scanDataTemp.getIssueLength());
        scan.setWidth(scanDataTemp.getIssueWidth());
        scan.setHeight(scanDataTemp.getIssueHeight());

        if (isOffLine) {
            scan.setFailFlag("1");//是离线件
        }
        return scan;
    }

    /**
     * Only the conversion thread that finishes the last chunk calls this. Only
     * the call that finds the collected count equal to listSize goes on to insert and upload.
     * Because of that it runs at most once per queryDatasLocalDB pass.
     */
    public void executoryServiceCallback(int listSize, List<ExpressIssue> scanList) {
        //如果拿到的结果集和待上传数据个数对上，说明所有结果都返回了
        if (listSize == scanList.size()) {
            // A missing user or an empty list ends the pass after closing the dialog, so the rows
            // are neither stored nor uploaded.
            final User user = LoginUserManager.getInstance().getUser();
            if (user == null) {
                loadingDialog.dismiss();
                return;
            }
            if (scanList == null || scanList.isEmpty()) {
                loadingDialog.dismiss();
                return;
            }

            this.scanList = scanList;

            // 本地数据库操作
            final IScanDataEngine scanDataEngine = getScanDataEngine();
            if (scanDataEngine == null) {
                loadingDialog.dismiss();
                return;
            }

            ExecutorService executorService = Executors.newFixedThreadPool(10);
            //插入到本地数据库
            insertDatasByLocalDB(scanList, scanDataEngine, executorService);

            //清除临时表中的数据
            getTempDbEngine().delete(getOpCode());

            //上传数据到服务器；
            final int successSize = scanList.size();
            // Ceiling of successSize / 100. For example, 240 records give 2 + 1 = 3, and 200 give
            // 2, matching the number of 100-record batches built next.
            final int total = successSize / 100 + (successSize % 100 > 0 ? 1 : 0);

            final List<List<ExpressIssue>> transactions = ListUtil.splitList(scanList, 100);
            final List<Integer> errorList = new CopyOnWriteArrayList<>();
            final List<Integer> statusList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < transactions.size(); i++) {
                final List<ExpressIssue> uploadRecordList = new CopyOnWriteArrayList<>();
                uploadRecordList.addAll(transactions.get(i));

                BatchUploadAsyncTask scanIssueBatchUploadAsyncTask;

                scanIssueBatchUploadAsyncTask = new BatchUploadAsyncTask(originalStartTime, uploadStartTime, signPersonTag
                        , getOpCode(), getContext(), user, scanDataEngine, uploadRecordList, 0, new BatchUploadCallback() {
                    @Override
                    public void uploadTrailCallback(int status, int errorSize) {
                        // Each batch reports once. Its status and error count are appended, and
                        // the running lists go to uploadCallbackShowResult together with total and
                        // successSize.
                        errorList.add(errorSize);
                        statusList.add(status);
                        uploadCallbackShowResult(total, successSize, statusList, errorList, loadingDialog, uploadStartTime);
                    }
                });
                executorService.execute(scanIssueBatchUploadAsyncTask);
            }
            executorService.shutdown();

        }
    }

    /**
     * Splits the records into chunks of 100 and starts one new thread per chunk, each inserting
     * its own copy. It returns without waiting, and the pool passed in is not given any of this
     * work.
     */
    public void insertDatasByLocalDB(List scanList, final IScanDataEngine scanDataEngine, ExecutorService executorService) {
        List<List<ExpressIssue>> transactions = ListUtil.splitList(scanList, 100);
        for (int i = 0; i < transactions.size(); i++) {
            final List<ExpressIssue> uploadRecordList = new CopyOnWriteArrayList<>();
            uploadRecordList.addAll(transactions.get(i));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanDataEngine.insertDatas(uploadRecordList);
                }
            }).start();
        }
    }


    @Override
    protected String getOpCode() {
        // The issue engine's opCode is the one used for the temp table, the wrappers, the scanner
        // route and every record.
        return DbEngineUtils.getScanDbEngine(ExpressIssueDbEngine.class).getOpCode();
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(ExpressIssueDbEngine.class);
    }

    @Override
    protected boolean beforeInsertDb() {
        if (mIssueExpress == null) {
            MyToastUtils.showWarnToast("请选择问题件原因");
            return false;
        }

        if (mIssueExpress != null && mIssueExpress.getMinPictureCount() != null && Integer.parseInt(mIssueExpress.getMinPictureCount()) > 0) {
            for (ScanDataTemp scanDataTemp : mBottomList) {
                if (scanDataTemp.getImageList() != null && scanDataTemp.getImageList().size() >= Integer.parseInt(mIssueExpress.getMinPictureCount())) {
                } else {
                    MyToastUtils.showWarnToast("存在不可上传运单，请补全后再试");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void afterInsertDb() {
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasScanData() {
        boolean has = false;
        if (mBottomList != null && !mBottomList.isEmpty()) {
            for (ScanDataTemp scanDataTemp : mBottomList) {
                if (scanDataTemp.getIsEbay()) {
                    continue;
                }
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that the image-upload pool's local data is updated while
        // the activity is still alive.
        StoImageUploadThreadPool.getInstance().updateOssLocalData();

        super.onDestroy();
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String statusCode) {
    }


    /**
     * Saves the reason's size limits as "length/width/height" under the key "isProfiledPart". For
     * example, "100", "60" and "50" save "100/60/50". If any limit is empty, nothing is saved, and
     * a previously stored value stays.
     */
    private void savePartParameter(){
        String specialsPieceLengthLimit = mIssueExpress.getSpecialsPieceLengthLimit();
        String specialsPieceWidthLimit = mIssueExpress.getSpecialsPieceWidthLimit();
        String specialsPieceHeightLimit = mIssueExpress.getSpecialsPieceHeightLimit();
        if(TextUtils.isEmpty(specialsPieceLengthLimit) || TextUtils.isEmpty(specialsPieceWidthLimit) || TextUtils.isEmpty(specialsPieceHeightLimit)){
            return;
        }
        String issueSpecialsPieceLimit = specialsPieceLengthLimit + "/" + specialsPieceWidthLimit + "/" + specialsPieceHeightLimit;
        StoMmkv.getInstance().save("isProfiledPart",issueSpecialsPieceLimit);
    }
}
