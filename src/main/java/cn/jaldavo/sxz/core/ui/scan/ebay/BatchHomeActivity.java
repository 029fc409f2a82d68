/*
 * Lists the batch dispatch records returned by getNoSuccessData of the batch database engine. From
 * here the user can start a new batch by picking a car plate, continue scanning a batch whose
 * status is "0", or sign off any other batch through a remote request. The list is loaded in init
 * through initRcv and reloaded whenever an EventBus message with request code 2002 arrives. A
 * successful sign-off sets the record's status to "2" and its upload time to the server time,
 * saves it, and drops it from the shared list the adapter shows.
 */
package cn.jaldavo.sxz.core.ui.scan.ebay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import cn.jaldavo.sxz.base.bean.EBayResultBean;
import cn.jaldavo.sxz.base.data.EBayRemoteRequest;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.view.dialog.SelectCarLicenseDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 批次页面
 *
 */
public class BatchHomeActivity extends SxzCoreThemeActivity {

    private TitleLayout title;
    private RecyclerView rcv;
    private BaseQuickAdapter<BitchDispatch, BaseViewHolder> adapter;
    private RelativeLayout rlNotice;
    /**
     * The same list instance is handed to the adapter, so eventMain and toSign replace or change
     * it and then pass it back through setNewData.
     */
    private List<BitchDispatch> datas;


    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = findViewById(R.id.title);
        rcv = findViewById(R.id.rcv);
        rlNotice = findViewById(R.id.rlNotice);
        // Must run after rcv is looked up, because initRcv sets the layout manager and adapter on
        // it.
        initRcv();
        //历史
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.mipmap.nav_history_white);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //电子面单历史
                Router.getInstance().build("/sto/batch_delivery/history").route();
            }
        });
    }

    @Override
    public void setListener() {
        //关闭提示
        findViewById(R.id.iv_close_warn).setOnClickListener(v -> rlNotice.setVisibility(View.GONE));
        //添加车牌
        findViewById(R.id.tvAdd).setOnClickListener(v -> new SelectCarLicenseDialog(BatchHomeActivity.this).builder()
                .setCarLicenseListener(new SelectCarLicenseDialog.CarLicenseListener() {

                    @Override
                    public void commit(String carNum) {
                        // The chosen plate number travels to AddBatchActivity under the extra key
                        // "batch_car_no".
                        startActivity(new Intent(BatchHomeActivity.this, AddBatchActivity.class).putExtra("batch_car_no", carNum));
                    }

                }).show());
    }

    private void initRcv() {
        datas = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).getNoSuccessData();
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BitchDispatch, BaseViewHolder>(R.layout.item_batch_send, datas) {

            @Override

            protected void convert(BaseViewHolder helper, final BitchDispatch item) {

                helper.setText(R.id.tvCarNo, item.getCarNo());

                String bagNos = item.getBagNos();
                // The bag count is the number of comma-separated entries, so "A,B,C" shows 3; an
                // empty bagNos string still splits into one element and shows 1.
                helper.setText(R.id.tvNumber, bagNos.split(",").length + "");

                helper.setText(R.id.tvTime, item.getOpTime());//操作时间

                // Captured as final so the click listener acts on the status the row was bound
                // with.
                final String bitchStatus = item.getBitchStatus();

                TextView tvBatch = helper.getView(R.id.tvBatch);
                // Only the exact string "0" gets the orange add button; any other value, including
                // null, falls to the blue sign button.
                if ("0".equals(bitchStatus)) {
                    tvBatch.setBackgroundResource(R.drawable.btn_orange);
                    tvBatch.setTextColor(Color.parseColor("#ffffff"));
                    tvBatch.setText("添加");
                } else {
                    tvBatch.setBackgroundResource(R.drawable.btn_blue_ov_bg);
                    tvBatch.setTextColor(Color.parseColor("#0077FF"));
                    tvBatch.setText("签收");
                }

                tvBatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(bitchStatus)) {//添加
                            // The whole record is passed as a parcelable under "batch_entity" to
                            // the batch scan route.
                            Router.getInstance().build("/sto/scan/batch_delivery").paramParcelable("batch_entity", item).route();
                        } else {//签收
                            toSign(item);
                        }
                    }
                });

            }
        };
        rcv.setAdapter(adapter);

    }

    @Override
    public boolean isUseEventBus() {//接受刷新批次列表事件
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        switch (event.requestCode) {
            // Code 2002 is posted by BatchScanActivity after each accepted bag upload, so the list
            // is re-read from the database rather than patched in place.
            case 2002:
                datas = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).getNoSuccessData();
                adapter.setNewData(datas);
                break;
        }
    }

    /**
     * 签收
     */
    private void toSign(final BitchDispatch item) {
        // Sends batch number, car plate, the client tag "Android" and a new id from get32UUID; the
        // wrapper callback shows the loading dialog while the request runs.
        EBayRemoteRequest.toPcQianS(item.getBitchNo(), item.getCarNo(), "Android", ScanDataInsertHelper.get32UUID(), new BaseResultCallBackWithLoading<EBayResultBean>(new CommonLoadingDialog(BatchHomeActivity.this, "请稍后...") {
        }) {

            @Override
            public void onSuccess(EBayResultBean bean) {
                // If respStatus is false or the body is null or empty, nothing is shown and the
                // record stays unchanged.
                if (bean.isRespStatus() && bean.getRespBody() != null && bean.getRespBody().size() > 0) {
                    if (bean.getRespBody().get(0).isSuccess()) {
                        item.setBitchStatus("2");
                        item.setUploadTime(CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(getApplicationContext()).getServerTime()));
                        // The record is saved before it is removed from the list, so the database
                        // holds status "2" even though the row disappears only locally.
                        DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).update(item);
                        // Removal works because item is the same object the adapter took from
                        // datas.
                        datas.remove(item);
                        adapter.setNewData(datas);
                        MyToastUtils.showSuccessToast("签收成功");
                    } else {
                        // Only the first response entry is checked, and its reason is shown as a
                        // one-button alert.
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), bean.getRespBody().get(0).getReason(), "确定");
                    }
                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                // Request-level failures show the callback's message in the same one-button alert.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), msg, "确定");
            }

        });

    }

}
