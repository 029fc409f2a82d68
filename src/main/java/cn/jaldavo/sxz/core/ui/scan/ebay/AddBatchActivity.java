/*
 * Builds a loading batch of bag numbers for one vehicle, or extends a batch passed in through the
 * intent. Each bag number confirmed in the text field is checked for format and duplicates, then
 * uploaded as a single scan record tagged with the batch id and vehicle. Only a successful reply
 * adds it to the in-memory list, the comma-joined string and the BitchDispatch record. The first
 * accepted bag of a new batch builds that record; later bags update it in the scan database. Event
 * 2003 replaces all three from a delivered record, and completion uploads a finish call, marks the
 * record status "1" and closes the screen.
 */
package cn.jaldavo.sxz.core.ui.scan.ebay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.sxz.base.bean.EBayEntity;
import cn.jaldavo.sxz.base.bean.EBayResultBean;
import cn.jaldavo.sxz.base.data.EBayRemoteRequest;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.ToolsUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 新建批次
 */
public class AddBatchActivity extends SxzCoreThemeActivity implements TextView.OnEditorActionListener {
    /**
     * Intent key for a BitchDispatch that reopens an existing batch; when it is absent, init
     * starts a new batch and reads the vehicle from the "batch_car_no" extra instead.
     */
    public static final String BATCH_ENTITY = "batch_entity";
    TextView tvCode;
    TextView tvWeight;
    TextView tvOperate;
    TextView tvComplete;
    TextView tvCarNo;
    EditText etWaybillNo;
    RecyclerView scan_rcv;
    /**
     * Stays null for a new batch until the first successful upload; processScanData checks its
     * nullness to choose between building a record and updating the existing one.
     */
    BitchDispatch bitchDispatch;
    /**
     * Holds the same bag numbers as bags and must stay in step with it; the adapter is built on
     * this list, and later updates hand it back through setNewData.
     */
    List<String> bagList;
    private BaseQuickAdapter<String, BaseViewHolder> mBottomAdapter = null;
    /**
     * Comma-joined bag numbers saved as the record's bag string, e.g. scanning "A" then "B" gives
     * "A,B"; the first bag of a new batch is appended without a leading comma.
     */
    private StringBuffer bags;
    /**
     * Batch id sent with every scan upload and with completion. init sets it as a fresh
     * 32-character UUID without dashes, or to the batch number of a reopened batch.
     */
    String pcCode;

    // 车辆编号
    String carNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_batch;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvCode = findViewById(R.id.tvCode);
        tvWeight = findViewById(R.id.tvWeight);
        tvOperate = findViewById(R.id.tvOperate);
        tvComplete = findViewById(R.id.tvComplete);
        tvCarNo = findViewById(R.id.tvCarNo);
        etWaybillNo = findViewById(R.id.etWaybillNo);
        scan_rcv = findViewById(R.id.scan_rcv);
        tvCode.setText("包号");
        tvWeight.setVisibility(View.GONE);
        tvOperate.setText("车牌号");
        // pc编码
        pcCode=UUID.randomUUID().toString().replaceAll("-","");
        etWaybillNo.setOnEditorActionListener(this);

        // 获取数据
        bitchDispatch = getIntent().getParcelableExtra(BATCH_ENTITY);
        // With no record passed in, a new batch starts with an empty list and string and keeps the
        // random batch id generated above.
        if (bitchDispatch == null) {
            bags = new StringBuffer();
            bagList = new ArrayList<>();
            carNo=getIntent().getStringExtra("batch_car_no");
        } else {
            bags = new StringBuffer(bitchDispatch.getBagNos());
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
            // later add calls.
            List<String> temp = Arrays.asList(bitchDispatch.getBagNos().split(","));
            bagList = new ArrayList<>(temp);
            carNo=bitchDispatch.getCarNo();
            // A reopened batch reuses its stored batch number, so further scans and the final
            // completion go to the same batch.
            pcCode=bitchDispatch.getBitchNo();
            tvComplete.setText("完成装车（" + bagList.size() + "）");
        }
        tvCarNo.setText(carNo);

        //======== 初始化 RecycleView BEGIN
        scan_rcv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once and takes bagList as its data.
        if (mBottomAdapter == null) {
            mBottomAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_scan_ebay, bagList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    // Numbers rows counting down from the list size, e.g. with 3 bags position 0
                    // shows 3 and position 2 shows 1.
                    helper.setText(R.id.tv_number, "" + (bagList.size() - helper.getLayoutPosition()));
                    helper.setText(R.id.tv_waybillNo, item);
                    helper.setText(R.id.tvCarNo, carNo);

                }
            };
            scan_rcv.setAdapter(mBottomAdapter);
        }

        //======== 初始化 RecycleView END
    }

    @Override
    public void setListener() {
        // 扫码
        findViewById(R.id.iv_scan_receiver).setOnClickListener(view -> {
            checkAndReqPermission(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> successPermissions) {
                    // Passes the vehicle, batch id, current record and a copy of the bag list, so
                    // the scan screen gets its own list and cannot change this one.
                    startActivity(new Intent(AddBatchActivity.this, BatchScanActivity.class).putExtra("batch_car_no", carNo)
                            .putExtra("batch_id", pcCode).putExtra("batch_detail", bitchDispatch)
                            .putStringArrayListExtra("batch_pc_list", new ArrayList<>(bagList)));
                }
            }, "请给与程序相机权限，扫描才能正常使用!", Manifest.permission.CAMERA);

        });

        findViewById(R.id.tvComplete).setOnClickListener(view -> {
            completeLoadCar();
        });
    }

    /**
     * 完成装车
     */
    private void completeLoadCar() {
        // Completion needs at least one accepted bag, which also means the record has been built
        // or loaded.
        if (bagList == null || bagList.size() == 0) {
            MyToastUtils.showWarnToast("请先扫入包号");
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "完成装车后此批次不能继续添\n加，是否确认完成装车", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // The completion request is sent only after the user confirms the dialog.
                toComplete(pcCode,carNo);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            String code = etWaybillNo.getText().toString();
            // Only a code that passes validate is uploaded; otherwise a warning toast is shown and
            // the text is left in place.
            if (validate(code)) {
                processScanData(code);

            }
        }
        // Returns true for every editor action, so the action is always treated as handled.
        return true;
    }

    private boolean validate(String code) {
        // Format rules are left to ToolsUtil; any code it rejects stops here before any network
        // call.
        if (!ToolsUtil.inputBagIsEBayBagBill(code)) {
            MyToastUtils.showWarnToast("请输入正确的包号");
            return false;
        }
        // Duplicates are detected by exact string match against the bags already accepted.
        if (bagList.contains(code)) {
            MyToastUtils.showWarnToast("重复包号");
            return false;
        }
        return true;
    }

    /**
     * 获取扫描的数据
     *
     * @param scanCode
     */
    private void processScanData(String scanCode) {
        // Starts from the common entity for code "710", then stamps it with this batch id, the
        // upper-cased bag number and the vehicle.
        EBayEntity ebayEntity = ToolsUtil.getCommonEayEntity("710");
        ebayEntity.setBatchId(pcCode);
        ebayEntity.setContainerNo(scanCode.toUpperCase());   // 大写
        ebayEntity.setVehicleId(carNo);
        List<EBayEntity> list = new ArrayList<>();
        list.add(ebayEntity);
        // Uploads a one-element list under a fresh id from get32UUID, while a loading dialog is
        // shown for the request.
        EBayRemoteRequest.upLoadScanRecord("STO_OPRECORD_DELIVERING_BAG", list, ScanDataInsertHelper.get32UUID(), "Android", new BaseResultCallBackWithLoading<EBayResultBean>(new CommonLoadingDialog(this, "请稍后...")) {
            @Override
            public void onSuccess(EBayResultBean ebayResultBean) {
                // Only the first entry of the response body is inspected; a false status or an
                // empty body changes nothing on screen.
                if (ebayResultBean.isRespStatus() && ebayResultBean.getRespBody() != null && ebayResultBean.getRespBody().size() > 0) {
                    if (ebayResultBean.getRespBody().get(0).isSuccess()) {
                        tvCode.setText("");
                        if (bitchDispatch == null) {
                            // 新增
                            bags.append(scanCode);
                            bagList.add(scanCode);
                            // The first accepted bag builds the record from the
                            // server-synchronised time, the bag string, batch id and vehicle.
                            bitchDispatch = ScanDataInsertHelper.getBitchDispatch(
                                    getApplicationContext(),
                                    TimeSyncManager.getInstance(getApplicationContext()).getServerTime(),
                                    bags.toString(),
                                    pcCode,
                                    carNo);
                        } else {
                            // 更新，已存表的id会存在
                            bags.append(",").append(scanCode);
                            bagList.add(scanCode);
                            bitchDispatch.setBagNos(bags.toString());
                            // Writes the longer bag string back to the already stored record.
                            DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).update(bitchDispatch);
                        }
                        etWaybillNo.setText("");
                        // Refreshes the rows and the completion button count after every accepted
                        // bag.
                        mBottomAdapter.setNewData(bagList);
                        tvComplete.setText("完成装车（" + bagList.size() + "）");
                        // Posts event 2002 so that other subscribers can refresh after the batch
                        // changes.
                        EventBus.getDefault().post(new MessageEvent<>(2002));
                    } else {
                        etWaybillNo.setText("");
                        // A rejected bag clears the field and shows the server's reason; it is not
                        // added to the list.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), ebayResultBean.getRespBody().get(0).getReason(), "确定");
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), error, "确定");
            }
        });
    }

    /**
     * 完成装车
     */
    private void toComplete(String pcCode, String carNo) {
        // This upload overload takes the batch id and vehicle directly rather than a list of scan
        // records.
        EBayRemoteRequest.upLoadScanRecord(pcCode, carNo, "Android", ScanDataInsertHelper.get32UUID(), new BaseResultCallBackWithLoading<EBayResultBean>(new CommonLoadingDialog(this, "请稍后...")) {
            @Override
            public void onSuccess(EBayResultBean ebayResultBean) {
                if (ebayResultBean.isRespStatus() && ebayResultBean.getRespBody() != null && ebayResultBean.getRespBody().size() > 0) {
                    if (ebayResultBean.getRespBody().get(0).isSuccess()) {
                        // Status "1" marks the batch as finished in the local record before it is
                        // saved.
                        bitchDispatch.setBitchStatus("1");
                        DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).update(bitchDispatch);
                        EventBus.getDefault().post(new MessageEvent<>(2002));
                        MyToastUtils.showSuccessToast("完成装车成功");
                        // The screen closes only after a successful completion; on a rejection or
                        // failure it stays open.
                        finish();
                    } else {
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), ebayResultBean.getRespBody().get(0).getReason(), "确定");
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), error, "确定");
            }
        });
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        super.eventMain(messageEvent);
        // Event 2003 delivers a record in data. The current record, the bag string that later
        // appends extend and the list are all replaced from it.
        if (messageEvent.requestCode == 2003) {
            bitchDispatch = (BitchDispatch) messageEvent.data;
            bags = new StringBuffer(bitchDispatch.getBagNos());
            bagList = new ArrayList<>(Arrays.asList(bitchDispatch.getBagNos().split(",")));
            // The list and count on screen are refreshed only when the split yields at least one
            // entry.
            if (bagList.size() > 0) {
                mBottomAdapter.setNewData(bagList);
                tvComplete.setText("完成装车（" + bagList.size() + "）");
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
