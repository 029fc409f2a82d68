/*
 * Collects customs-receive waybill numbers into an in-memory list shown in a RecyclerView, then
 * turns that list into customs-receive records that are stored and uploaded. Numbers arrive by
 * manual input, by the scan device, or as a batch returned from a camera-scan screen. Input that
 * fails WayBillNoRuleUtils.isCustomsBill is rejected with a failure sound and a warning toast.
 * mBottomList is the one list shared by the adapter, getScanData, hasScanData and the row delete
 * action, so each change to it is followed by an adapter refresh. On upload, queryDatasLocalDB
 * inserts the records, clears this op code's temporary rows and starts CustomsReceiveUpload.
 */
package cn.jaldavo.sxz.core.ui.scan.receive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.BaseWaybillNoHandleActivity;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class ScanCustomsReceiveActivity extends BaseScanActivity {

    /**
     * Request code for the camera-scan screen; onActivityResult only reads results that carry this
     * code.
     */
    public static final int SCAN_CLEARANCE_RECEIVER = 113;

    private EditText etWaybillNo;
    private FrameLayout scanAction;

    private RecyclerView scan_rcv;
    /**
     * Backing list of mBottomAdapter, with the newest entries first because loadOrCheck inserts at
     * index 0.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mBottomAdapter = null;
    private Button btn_upload;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_customs_receive;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        etWaybillNo = (EditText) findViewById(R.id.etWaybillNo);
        scanAction = (FrameLayout) findViewById(R.id.scanAction);
        scan_rcv = findViewById(R.id.scan_rcv);
        btn_upload = (Button) findViewById(R.id.btn_upload);

        // setRV creates mBottomAdapter, which loadOrCheck and afterInsertDb call, so it runs
        // before pending data is loaded.
        setRV();

        loadNoHandlerData();
    }

    @Override
    public void setListener() {
        super.setListener();

        scanAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera screen opens only after ScanUtils reports success; its result comes
                // back through onActivityResult under SCAN_CLEARANCE_RECEIVER.
                ScanUtils.getInstance().toGoSpeedScan(getContext(), new ScanUtils.AiActivationInterface() {
                    @Override
                    public void sucess() {
                        //进入拍照扫描界面
                        Router.getInstance().build("/sto/scan/clearance_collect_scan")
                                .paramString("scan_title", getScanDataEngine().getOpDescription())
                                .paramString("opCode", getOpCode())
                                .route(getContext(), SCAN_CLEARANCE_RECEIVER, null);
                    }
                });
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list shows a "no upload data" toast and uploads nothing.
                if (!hasScanData()) {
                    MyToastUtils.showInfoToast("无上传数据");
                    return;
                }
                uploadDatas();

                // The list is cleared as soon as uploadDatas returns, so the screen empties
                // without waiting for the upload result.
                mBottomList.clear();
                mBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void uploadSuccess(int totalSize, int failCount) {
        // The tracking event counts successes as totalSize minus failCount; for example, 10
        // records with 2 failures record 8.
        super.uploadSuccess(totalSize, failCount);

        /**
         * 埋点
         */
        CNStatistic.track(getOpCode(), "scan_customs_receive", totalSize - failCount, null);
    }

    @Override
    protected void loadOrCheck(ArrayList<ScanDataTemp> list) {
        // A null or empty batch is ignored; otherwise the batch is prepended in its own order, so
        // [A, B] plus [C, D] becomes [C, D, A, B].
        if (list != null && !list.isEmpty()) {
            mBottomList.addAll(0, list);
            mBottomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected EditText getWaybillNoET() {
        return etWaybillNo;
    }

    @Override
    protected List getScanData() {
        // Returns an empty list rather than null when nothing has been scanned.
        ArrayList datas = new ArrayList();
        if (mBottomList == null || mBottomList.isEmpty()) {
            return datas;
        }

        for (ScanDataTemp temp : mBottomList) {
            // A scan time of 0 is replaced by the synced server time; the weight goes through
            // CommonUtils.checkIsEmpty before the record is built.
            datas.add(ScanDataInsertHelper.getCustomsReceive(getContext(), temp.getScanTime() == 0 ? TimeSyncManager.getInstance(getApplicationContext()).getServerTime() : temp.getScanTime(), temp.getWaybillNo(),  CommonUtils.checkIsEmpty(temp.getInputWeight()), false));
        }
        return datas;
    }

    @Override
    protected IScanDataEngine getScanDataEngine() {
        return DbEngineUtils.getScanDbEngine(CustomsReceiveDbEngine.class);
    }

    @Override
    protected void handInput(String text) {
        // Only numbers accepted by isCustomsBill reach the base handling; the warning says only
        // numbers starting with 55 are accepted.
        if (WayBillNoRuleUtils.isCustomsBill(text)) {
            super.handInput(text);
        } else {
            playFailureSound();
            MyToastUtils.showWarnToast("清关揽件，只录入55开头的单号");
        }
    }

    @Override
    protected void scanDeviceInput(TextView view, String scanNoStr) {
        if (WayBillNoRuleUtils.isCustomsBill(scanNoStr)) {
            super.scanDeviceInput(view, scanNoStr);
        } else {
            playFailureSound();
            MyToastUtils.showWarnToast("清关揽件，只录入55开头的单号");
            // Clears the scanner's field so a rejected number does not stay in it.
            view.setText("");
        }
    }

    @Override
    protected boolean hasScanData() {
        return mBottomList != null && !mBottomList.isEmpty();
    }

    @Override
    protected void afterInsertDb() {
        // Empties the list after the base class inserts into the database, so the same entries are
        // not sent again.
        mBottomList.clear();
        mBottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCAN_CLEARANCE_RECEIVER:
                // Needs RESULT_OK and a non-null Intent; the batch is read from the
                // "scan_result_data" extra.
                if (RESULT_OK == resultCode && null != data) {
                    ArrayList<ScanDataTemp> result = data.getParcelableArrayListExtra("scan_result_data");
                    loadOrCheck(result);
                }
                break;
        }
    }

    private void setRV() {
        scan_rcv.setLayoutManager(new LinearLayoutManager(this));
        scan_rcv.setBackgroundResource(R.color.white);
        mBottomAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mBottomList) {

            @Override
            protected void convert(BaseViewHolder helper, ScanDataTemp item) {
                // The row number counts down from the list size, so the newest row at the top has
                // the highest number; with 3 items, positions 0, 1 and 2 show 3, 2 and 1.
                helper.setText(R.id.tv_number, String.valueOf(mBottomList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());

                helper.setVisible(R.id.et_weight, true);
                helper.setText(R.id.et_weight, TextUtils.isEmpty(item.getInputWeight()) ? "" : item.getInputWeight());
                // The weight field cannot be focused or typed in; tapping it opens the base
                // class's weight input, and the callback stores the weight on the item and redraws
                // all rows.
                EditText et_weight = helper.getView(R.id.et_weight);
                //==禁止手动编辑输入
                et_weight.setFocusable(false);
                et_weight.setTextIsSelectable(false);
                et_weight.setCursorVisible(false);
                et_weight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputWeight(new BaseWaybillNoHandleActivity.OnWeightCallBack() {
                            @Override
                            public void inputWeight(String weight) {
                                item.setInputWeight(weight);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });


                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", "取消", null,
                                "确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        // On confirm, the entry is removed from the in-memory list
                                        // and from the temporary table by op code and waybill
                                        // number before the rows are redrawn.
                                        mBottomList.remove(item);
                                        getTempDbEngine().delete(getOpCode(), item.getWaybillNo());
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                        );
                    }
                });


                // The divider is hidden only on the last row.
                if (helper.getLayoutPosition() < (mBottomList.size() - 1)) {
                    helper.setVisible(R.id.item_line, true);
                } else {
                    helper.setVisible(R.id.item_line, false);
                }
            }
        };

        scan_rcv.setAdapter(mBottomAdapter);
    }

    @Override
    protected boolean beforeInsertDb() {
        // No pre-insert check applies on this screen.
        return true;
    }

    @Override
    protected void queryDatasLocalDB(boolean showExpressToast) {
        // The order matters: records are built from mBottomList before anything clears it, then
        // inserted, then every temporary row for this op code is deleted, and only then does the
        // asynchronous upload start with the loading dialog.
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext(), "上传中");
        loadingDialog.show();
        List datas = getScanData();
        getScanDataEngine().insertDatas(datas);
        getTempDbEngine().delete(getOpCode());
        new CustomsReceiveUpload(getContext(), user, getScanDataEngine(), datas).uploadAsync(new MyUploadCallBack(loadingDialog));
    }

    @Override
    protected String getOpCode() {
        // This op code keys the temporary-table deletes and is passed to the camera screen and the
        // tracking event.
        return "q_g_l_j";
    }

    @Override
    public void interceptOfflineWaybill(String waybillNo, String msg) {

    }
}
