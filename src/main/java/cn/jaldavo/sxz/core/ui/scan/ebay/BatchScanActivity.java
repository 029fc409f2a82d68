/*
 * Scans eBay bag barcodes, by camera or by voice, for one batch and vehicle taken from the
 * launching intent. Each accepted bag is uploaded as an operation record, and on success it is
 * added to the batch's comma-joined bag string in the local database. scanSuccess screens each
 * code, then processScanData pauses scanning, uploads, and reopens scanning in onFinish. Success
 * posts EventBus codes 2002 and 2003 with the batch record. The scan controller follows the
 * activity lifecycle: active on resume, frozen on pause, released on destroy.
 */
package cn.jaldavo.sxz.core.ui.scan.ebay;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.bean.EBayResultBean;
import cn.jaldavo.sxz.base.data.EBayRemoteRequest;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.BaseScanUiActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.ToolsUtil;
import cn.jaldavo.sxz.core.view.VoiceRecogDialog;

import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.cainiao.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.cainiao.wireless.sdk.scan.alipayscan.MaEngineType;
import com.cainiao.wireless.sdk.scan.alipayscan.ScanController;
import com.cainiao.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.cainiao.wireless.sdk.scan.alipayscan.util.ScanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 批次扫描页面
 *
 */
public class BatchScanActivity extends BaseScanUiActivity {

    // 控件定义
    private TextView tvWeight,
            tvOperate;
    private APTextureView scanFrame;
    private View scanArea;
    private LinearLayout bottom,
            llBottomLight,//闪光灯
            llBottomMicrophone,//语音识别
            llRcv;//下方列表
    private RecyclerView bottom_rcv;//下方列表
    private TitleLayout tl;

    /**
     * Both come from the intent; pcCode is sent as the batch id of every upload, and carNo is sent
     * as the vehicle id and shown in every row.
     */
    private String pcCode, carNo;//批次号，车牌号
    /**
     * May be null at start; the first successful upload then builds it through
     * ScanDataInsertHelper.
     */
    private BitchDispatch bitchDispatch;//批次扫描数据实体类
    /**
     * The duplicate-check list: it starts with the bags already in the batch and grows with every
     * accepted code.
     */
    private List<String> getList;//传入的运单号集合
    /**
     * Comma-joined bag numbers that are written into bitchDispatch.setBagNos after each upload.
     */
    private StringBuffer bags;
    /**
     * Only the codes accepted on this screen; the same list object backs the bottom adapter.
     */
    private List<String> bagList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mBottomAdapter = null;
    /**
     * In onResultMa this is compared to a millisecond difference, so only a result arriving less
     * than 3 ms after the previous one is dropped; the same value is also passed to
     * setScanSuccessInterval.
     */
    private static final long SCAN_GAP_TIME = 3;
    private static final long SCAN_SAME_TIME = 1000;

    private ScanController mScanController = new ScanController();
    private boolean isFlashOn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_scan;
    }

    private void assignViews() {
        scanFrame = (APTextureView) findViewById(R.id.scan_frame);
        scanArea = findViewById(R.id.scan_area);
        tl = (TitleLayout) findViewById(R.id.tl);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        llBottomLight = (LinearLayout) findViewById(R.id.ll_bottom_light);
        llBottomMicrophone = (LinearLayout) findViewById(R.id.ll_bottom_microphone);
        llRcv = (LinearLayout) findViewById(R.id.ll_rcv);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        assignViews();

        bottom_rcv = findViewById(R.id.scan_rcv);
        tvWeight = findViewById(R.id.tvWeight);
        tvOperate = findViewById(R.id.tvOperate);
        tvWeight.setVisibility(View.GONE);
        tvOperate.setText("车牌号");
        carNo = getIntent().getStringExtra("batch_car_no");//接收传入的车牌号
        pcCode = getIntent().getStringExtra("batch_id");//接收传入的批次号
        // The batch record is read from the "batch_detail" extra.
        bitchDispatch = getIntent().getParcelableExtra("batch_detail");//批次扫描数据实体类
        // The caller must supply "batch_pc_list", because getList.size() is called on it right
        // away.
        getList = getIntent().getStringArrayListExtra("batch_pc_list");//接收传入的运单号列表
        // Example: ["A","B"] becomes "A,B," and then "A,B" after the trailing comma is removed. An
        // empty list leaves bags empty, which later sends the first upload down the create branch.
        if (getList.size() > 0) {//判断是否为空
            bags = new StringBuffer();
            for (String bag : getList) {//将运单号以,分隔
                bags.append(bag).append(",");
            }
            bags.deleteCharAt(bags.length() - 1);//删除最后一个,
        } else {
            bags = new StringBuffer();
        }
        bottom_rcv.setLayoutManager(new LinearLayoutManager(this));
        if (mBottomAdapter == null) {
            mBottomAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_scan_ebay, bagList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    setRcvTextColor(helper);
                    // Rows are numbered in reverse of position, so with three bags the rows read
                    // 3, 2, 1 from the top.
                    helper.setText(R.id.tv_number, (bagList.size() - helper.getLayoutPosition()) + "");
                    helper.setText(R.id.tv_waybillNo, item);
                    helper.setText(R.id.tvCarNo, carNo);
                }
            };
            bottom_rcv.setAdapter(mBottomAdapter);
        }
        initScan();
    }

    private void setRcvTextColor(BaseViewHolder helper) {
        helper.setTextColor(R.id.tv_number, getResources().getColor(R.color.color_666666));
        helper.setTextColor(R.id.tv_waybillNo, getResources().getColor(R.color.color_666666));
        helper.setTextColor(R.id.tvCarNo, getResources().getColor(R.color.color_666666));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scanning is active only while the activity is in the foreground; freeze and release
        // below pair with this.
        mScanController.active();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mScanController.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mScanController.release();
    }

    private void initScan() {
        // Binds the controller to the preview view before the rect provider, callback, engine type
        // and interval are set.
        mScanController.init(this, scanFrame);
        mScanController.setNeedVibrator(false);
        mScanController.setGetRectInterface(new ScanController.GetRectInterface() {
            @Override
            public Rect get() {
                // The scan rectangle is recomputed from the scanArea view, the current camera and
                // the preview size every time the controller asks for it.
                return ScanUtil.calcScanRect(scanArea, mScanController.getBqcScanService().getCamera(),
                        scanFrame.getWidth(), scanFrame.getHeight());
            }
        });
        mScanController.setEngineCallback(new ScanController.EngineCallback() {

            // Starts at the time the callback is created, so a result within 3 ms of setup is also
            // dropped.
            private long lastScanTimeStamp = System.currentTimeMillis();

            @Override
            public void onResultMa(CNMaScanResult result) {
                // Only the first decoded result is used, and blank or missing text is ignored.
                if (result.maScanResults == null || result.maScanResults.length <= 0 || StringUtil.isTrimEmptyOrNull(result.maScanResults[0].text)) {
                    return;
                }

                // The code is trimmed before the gap check and before it is handed to scanSuccess.
                String code = result.maScanResults[0].text.trim();
                long currentTimeStamp = System.currentTimeMillis();
                if (currentTimeStamp - lastScanTimeStamp < SCAN_GAP_TIME) {
                    return;
                }
                lastScanTimeStamp = currentTimeStamp;

                StatisticUtils.customStatistic("sto_scan_success");
                scanSuccess(code);
            }
        });
        // Limits decoding to the barcode engine type.
        mScanController.setScanType(MaEngineType.BAR);

        mScanController.setScanSuccessInterval(SCAN_GAP_TIME);
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String toastMsg) {

    }

    @Override
    public void setListener() {
        //灯
        llBottomLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFlashOn starts false and mirrors the last requested flash state, so each tap
                // flips it.
                if (isFlashOn) {
                    mScanController.turnFlash(false);
                    isFlashOn = false;
                } else {
                    mScanController.turnFlash(true);
                    isFlashOn = true;
                }
            }
        });
        //语音识别
        llBottomMicrophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceRecogDialog();
            }
        });
    }

    /**
     * 语音识别
     */
    private void showVoiceRecogDialog() {
        new VoiceRecogDialog(this, new VoiceRecogDialog.OnRecogVoiceResultListener() {
            @Override
            public void onResult(String result) {
                // Voice results go through the same checks, truncation and upload as camera scans.
                scanSuccess(result);
            }

            @Override
            public void onDismiss() {
            }
        }).show();
    }


    public void scanSuccess(String code) {
        // Codes are dropped while isScanStop reports scanning stopped or when the text is empty.
        if (isScanStop()) return;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (ToolsUtil.isEBayBagBill(code)) {
            // A valid code keeps only its first 13 characters; this shortened form is the one
            // checked for duplicates, uploaded and stored.
            code = code.substring(0, 13);
            // The duplicate check covers both the bags passed in and those accepted on this
            // screen, because getList holds both.
            if (getList.contains(code)) {
                MyToastUtils.showWarnToast("重复单号");
                return ;
            } else {
                processScanData(code);
            }
        } else {
            MyToastUtils.showWarnToast("请扫描正确的eBay单号");
        }
    }

    private void processScanData(final String scanCode) {
        // Scanning is paused for the whole request, and onFinish reopens it after both success and
        // failure.
        pauseScanCode();
        // Builds the record from the "710" template and fills in the batch id, the upper-cased
        // container number and the vehicle id.
        EBayEntity commonEayEntity = ToolsUtil.getCommonEayEntity("710");
        commonEayEntity.setBatchId(pcCode);//设置批次号
        commonEayEntity.setContainerNo(scanCode.toUpperCase());//设置单号
        commonEayEntity.setVehicleId(carNo);//设置车牌号
        List<EBayEntity> list = new ArrayList<>();
        list.add(commonEayEntity);
        // The upload carries a single-entry list, the record type string, a new id from get32UUID
        // and the client tag "Android".
        EBayRemoteRequest.upLoadScanRecord("STO_OPRECORD_DELIVERING_BAG", list, ScanDataInsertHelper.get32UUID(), "Android", new BaseResultCallBackWithLoading<EBayResultBean>(new CommonLoadingDialog(this, "请稍后...")) {

            @Override
            public void onSuccess(EBayResultBean bean) {
                if (bean.isRespStatus() && bean.getRespBody() != null && bean.getRespBody().size() > 0) {
                    if (bean.getRespBody().get(0).isSuccess()) {
                        // The bottom list is shown after the first accepted bag.
                        isBottomVisibility(true);
                        // If bags already has content and a batch record exists, the code is
                        // appended after a comma and the existing record is updated, e.g. "A,B"
                        // becomes "A,B,C". Otherwise the code is appended and a new record is
                        // built with the server time, bag string, batch id and plate.
                        if (!TextUtils.isEmpty(bags.toString()) && bitchDispatch != null) {
                            bags.append(",").append(scanCode);
                            bagList.add(scanCode);
                            getList.add(scanCode);
                            bitchDispatch.setBagNos(bags.toString());
                            DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).update(bitchDispatch);
                        } else {
                            bags.append(scanCode);
                            bagList.add(scanCode);
                            getList.add(scanCode);
                            bitchDispatch = ScanDataInsertHelper.getBitchDispatch(getApplicationContext(), TimeSyncManager.getInstance(getApplicationContext()).getServerTime(), bags.toString(), pcCode, carNo);
                        }
                        MyToastUtils.showSuccessToast("扫描成功");
                        // Re-sets the same bagList so the adapter redraws, including the reverse
                        // numbering.
                        mBottomAdapter.setNewData(bagList);
                        // BatchHomeActivity reloads its list on 2002; 2003 is posted with the same
                        // record.
                        EventBus.getDefault().post(new MessageEvent<>(2002, bitchDispatch));
                        EventBus.getDefault().post(new MessageEvent<>(2003, bitchDispatch));

                    } else {
                        // A rejected upload shows the first entry's reason, and the code is not
                        // added to any list.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), bean.getRespBody().get(0).getReason(), "确定");
                    }
                }

            }


            @Override
            public void onFailure(int errorCode, String msg) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), msg, "确定");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openScanCode();
            }
        });

    }

    /**
     * Toggles only the bottom list container, llRcv.
     */
    protected void isBottomVisibility(boolean isVisibility) {
        if (isVisibility) {
            llRcv.setVisibility(View.VISIBLE);
        } else {
            llRcv.setVisibility(View.GONE);
        }
    }

}
