/*
 * Lists finished batches from the scan database grouped under their upload date. setGroupData
 * turns each record into an item holding its uuid, vehicle, time and date, and groups them by date
 * in a LinkedHashMap so groups keep first-seen order. It then flattens the map into mList as a
 * header section followed by that date's items. Tapping an item routes to the detail screen with
 * the record's uuid.
 */
package cn.jaldavo.sxz.core.ui.scan.ebay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MultipleItemEntity;
import cn.jaldavo.sxz.core.bean.MySection;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.MultipleFields;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchHistoryActivity extends SxzCoreThemeActivity {
    RecyclerView rcv;
    //===== 数据源 BEGIN
    private List<MySection> mList = null;
    private BaseSectionQuickAdapter<MySection, BaseViewHolder> adapter;
    //===== 数据源 END

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_history;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        rcv = findViewById(R.id.rcv);
        mList = new ArrayList<>();

        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Uses item_batch_history for batch rows and the group header layout for date sections,
        // both backed by mList.
        adapter = new BaseSectionQuickAdapter<MySection, BaseViewHolder>(R.layout.item_batch_history, R.layout.item_group_sms_header_layout, mList) {
            @Override
            protected void convertHead(BaseViewHolder helper, MySection item) {
                helper.setText(R.id.tv_group_title, item.header);
            }

            @Override
            protected void convert(BaseViewHolder helper, MySection item) {
                helper.setText(R.id.tvTime, item.t.getField(MultipleFields.TIME));

                helper.setText(R.id.tvCarNo, item.t.getField(MultipleFields.TITLE));
                helper.getView(R.id.rlBatchItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the record uuid under "batch_detail", the key BatchDetailActivity
                        // reads to load the record.
                        String ups_order_no = item.t.getField(MultipleFields.ID);
                        Router.getInstance().build("/sto/batch_delivery/detail").paramString("batch_detail",ups_order_no).route();
                    }
                });
            }
        };
        rcv.setAdapter(adapter);

        //===== 准备分组数据
        setGroupData();

        // The adapter is given mList again after setGroupData has filled it.
        adapter.setNewData(mList);
    }

    /**
     * 分组数据
     */
    private void setGroupData() {
        // Records come from getSuccessData, and their order decides both group order and row order
        // within each date.
        List<BitchDispatch> temp = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class).getSuccessData();
        LinkedHashMap<String, List<MySection>> map = new LinkedHashMap<>();
        for (BitchDispatch item : temp) {
            String uploadTime = item.getUploadTime();
            // Upload times shorter than 19 characters get ":00" appended, e.g. a 16-character
            // "yyyy-MM-dd HH:mm" value becomes the full "yyyy-MM-dd HH:mm:ss" form before
            // formatting; empty values are left as they are.
            if (!TextUtils.isEmpty(uploadTime) && uploadTime.length() < 19) {
                uploadTime = item.getUploadTime() + ":00";
            }
            String headData = DateUtils.getStringByFormat(uploadTime, "yyyy-MM-dd");
            MultipleItemEntity field = MultipleItemEntity.builder()
                    .setField(MultipleFields.ID, item.getUuid())
                    .setField(MultipleFields.TITLE, item.getCarNo())
                    .setField(MultipleFields.TIME, DateUtils.getStringByFormat(uploadTime, "HH:mm"))
                    .setField(MultipleFields.DATE, DateUtils.getStringByFormat(uploadTime, "yyyy-MM-dd"))
                    .build();

            // The lookup key is headData and the insert key is the DATE field, both formatted from
            // the same value with the same pattern, so they match.
            List<MySection> list = map.get(headData);
            if (list == null) {
                list = new ArrayList<>();
                list.add(new MySection(field));
                map.put(field.getField(MultipleFields.DATE), list);
            } else {
                list.add(new MySection(field));
            }
        }
        for (Map.Entry<String, List<MySection>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<MySection> value = entry.getValue();
            // Each group is written as a header section with the date text, followed by all of its
            // batch rows.
            mList.add(new MySection(true, key));
            mList.addAll(value);
        }
    }
}
