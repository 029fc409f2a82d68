/*
 * Lists the logged-in user's intercept records in a vertical RecyclerView, with an empty-data view
 * when there are none. The records are read once from the local database by the user's code. Each
 * row shows the waybill number, hour and minute, remark and a fixed success status. A date header
 * appears only on the first row or where the day changes from the row above.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.db.engine.InterceptExpressRecordDbEngine;
import cn.jaldavo.db.table.InterceptExpressRecord;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InterceptHistoryActivity extends SxzCoreThemeActivity {
    private RecyclerView rvHistory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intercept_history;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        rvHistory = findViewById(R.id.rvHistory);
        User user = LoginUserManager.getInstance().getUser();
        // The same list object is given to the adapter and is also read by convert to find each
        // row's predecessor, so both must keep referring to the same list.
        List<InterceptExpressRecord> allByUserCode = DbEngineUtils.getCommonDbEngine(InterceptExpressRecordDbEngine.class).queryAllByUserCode(user.getCode());
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new BaseQuickAdapter<InterceptExpressRecord, BaseViewHolder>(R.layout.item_pda_intercept_history, allByUserCode) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, InterceptExpressRecord item) {
                long time = item.getTime();
                int layoutPosition = helper.getLayoutPosition();
                TextView tvDate = helper.getView(R.id.tvDate);
                tvDate.setText(TimeUtil.getStringByFormat(time, "yyyy-MM-dd"));
                // Hidden first because row views are recycled and may still be visible from an
                // earlier row.
                tvDate.setVisibility(View.GONE);
                helper.setText(R.id.tvWayBillNo, item.getWaybillNo());
                helper.setText(R.id.tvTime, TimeUtil.getStringByFormat(time, "HH:mm"));
                String remark = item.getRemark();
                // TextUtils.isEmpty covers both null and empty remarks, so either case shows the 无
                // placeholder.
                helper.setText(R.id.tvRemark, "备注:" + (TextUtils.isEmpty(remark) ? "无" : remark));
                helper.setText(R.id.tvInterceptStatus, "拦截成功");
                // Row 0 always shows its date. Row 3, for example, compares its time with list
                // item 2 and shows the date only when TimeUtil.getOffectDay on those two times
                // gives 1 or more.
                if (layoutPosition > 0) {
                    int index = layoutPosition - 1;
                    if (index < allByUserCode.size()) {
                        InterceptExpressRecord lastItem = allByUserCode.get(index);
                        long lastTime = lastItem.getTime();
                        int offectDay = TimeUtil.getOffectDay(lastTime, time);
                        if (offectDay >= 1) {
                            tvDate.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                }
            }
        };
        View emptyView = View.inflate(getContext(), R.layout.no_view_data_layout, null);
        adapter.setEmptyView(emptyView);
        rvHistory.setAdapter(adapter);

    }
}
