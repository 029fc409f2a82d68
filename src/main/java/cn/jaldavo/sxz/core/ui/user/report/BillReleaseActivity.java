/*
 * Shows the stored waybill number release records as a list. init finds the RecyclerView and sets
 * up an adapter with one row per record and an empty-state layout. It then reads every record from
 * the local database engine and hands the list to the adapter on the main thread.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.engine.WaybillRecordDbEngine;
import cn.jaldavo.db.table.basedata.WaybillRecord;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BillReleaseActivity extends SxzCoreThemeActivity {
    RecyclerView rvRecord;
    private BaseQuickAdapter<WaybillRecord, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_relese;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initRecycler();
    }

    private void initView() {
        rvRecord = findViewById(R.id.rvRecord);
    }

    private void initRecycler() {
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecord.addItemDecoration(new RecyclerSpace(1));
        // Each row fills the four text views of the row layout from the record's start number, end
        // number, count and creation time.
        adapter = new BaseQuickAdapter<WaybillRecord, BaseViewHolder>(R.layout.item_bill_release_record) {
            @Override
            protected void convert(BaseViewHolder helper, WaybillRecord item) {
                helper.setText(R.id.tvStartBill, item.getStartNo());
                helper.setText(R.id.tvEndBill, item.getEndNo());
                helper.setText(R.id.tvBillNum, item.getNumber());
                helper.setText(R.id.tvReleaseTime, item.getCreateOn());
            }
        };
        rvRecord.setAdapter(adapter);
        // The adapter is bound to rvRecord before setEmptyView, so the empty layout is inflated
        // against this list and shows while the data is empty.
        adapter.bindToRecyclerView(rvRecord);
        adapter.setEmptyView(R.layout.no_view_data_layout, rvRecord);

        getBillRecord();

    }

    private void getBillRecord() {
        WaybillRecordDbEngine dbEngine = DbEngineUtils.getCommonDbEngine(WaybillRecordDbEngine.class);
        // queryAll runs at once on the calling thread, and Observable.just only wraps its result.
        // observeOn moves delivery to the main thread and bindToLifecycle ties the subscription to
        // this activity, so setNewData replaces the rows.
        Observable.just(dbEngine.queryAll())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(data -> adapter.setNewData(data));
    }

}
