/*
 * Shows a fixed list of cancellation reasons, loaded from a string-array resource, as
 * single-choice rows and returns the chosen reason to the calling activity. Refresh and load-more
 * are switched off because the list never changes. A row click moves the check mark, whose index
 * is tracked in pos, and enables the confirm button. The button sends the reason back under
 * "cancelReason" with RESULT_OK and finishes.
 */
package cn.jaldavo.sxz.core.ui.orders.ebay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CancelReasonEntity;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonActivity extends SxzCoreThemeActivity {
    private Button btn;
    private RecyclerView recyclerView;
    private TitleLayout title;
    private SmartRefreshLayout refreshLayout;

    private List<CancelReasonEntity> list;
    private BaseQuickAdapter<CancelReasonEntity, BaseViewHolder> adapter;
    /**
     * Index of the currently checked row; -1 until the first row click.
     */
    private int pos = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_reason;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        list = new ArrayList<>();
        btn = findViewById(R.id.btn);
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Each array entry becomes one unchecked entity. initRecyclerView must run before
        // setNewData because it creates the adapter.
        String[] reasons = CommonUtils.getArrays(R.array.cancel_reason);
        for (String reason : reasons) {
            CancelReasonEntity entity = new CancelReasonEntity(reason, false);
            list.add(entity);
        }

        initRecyclerView();
        adapter.setNewData(list);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1dp gap between rows.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1)));
        adapter = new BaseQuickAdapter<CancelReasonEntity, BaseViewHolder>(R.layout.item_cancel_reason, null) {

            @Override
            protected void convert(BaseViewHolder helper, CancelReasonEntity entity) {
                helper.setText(R.id.tv, entity.getReason());
                helper.setChecked(R.id.checkbox,entity.isCheck());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggling the previous row and then the tapped row keeps exactly one row checked.
                // For example, tapping row 2 and then row 4 unchecks 2 and checks 4, while tapping
                // row 4 again toggles it off and back on, so it stays checked.
                if (pos != -1) {
                    ((CancelReasonEntity) adapter.getItem(pos)).setCheck(!((CancelReasonEntity) adapter.getItem(pos)).isCheck());
                }
                pos = position;
                ((CancelReasonEntity) adapter.getItem(position)).setCheck(!((CancelReasonEntity) adapter.getItem(position)).isCheck());
                adapter.notifyDataSetChanged();
                btn.setEnabled(true);
                btn.setBackgroundResource(R.color.color_FE7621);
            }
        });

    }


    @Override
    public void setListener() {
        btn.setOnClickListener(view -> {
            // Reads the row at pos, which the item click listener set to the checked row.
            CancelReasonEntity item = adapter.getItem(pos);
            Intent intent = new Intent();
            intent.putExtra("cancelReason", item.getReason());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

}
