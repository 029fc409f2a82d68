/*
 * Lists locally stored intercept records page by page and lets the user select them. Pages are
 * read from InterceptExpressDbEngine on an IO thread and handed to the main thread. The first page
 * replaces the list and the selection, while later pages, fetched through load-more, are appended.
 * Selection is held both in each item's check flag and in checkList. The select-all box, the isAll
 * flag and the count label are recomputed after every load, row tap or select-all tap. Toolbar
 * actions open the search or history screens or close this one.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.db.engine.InterceptExpressDbEngine;
import cn.jaldavo.db.table.basedata.InterceptExpress;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterceptActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private SmoothCheckBox checkbox;
    private TextView tvCheckCount;
    /**
     * Zero-based page index. onResume resets it to 0 and each load-more increments it before
     * loading.
     */
    private int page = 0;
    /**
     * True when every listed item is selected; it drives the select-all box and the label text.
     */
    private boolean isAll = false;
    private LinearLayout llAll;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<InterceptExpress, BaseViewHolder> adapter;
    /**
     * Items currently selected; every item in it should also have its check flag set.
     */
    private List<InterceptExpress> checkList = new ArrayList<>();
    private Button btn;
    private LinearLayout llBottom;
    private ImageView toolbarIcon;
    private RelativeLayout toolbarBack;
    private TextView toolbarTitle;
    private TextView tvRecoder;
    private FrameLayout flMore;
    private RelativeLayout toolbarRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intercept;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        checkbox = (SmoothCheckBox) findViewById(R.id.checkbox);
        tvCheckCount = (TextView) findViewById(R.id.tv_check_count);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        btn = (Button) findViewById(R.id.btn);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        toolbarIcon = (ImageView) findViewById(R.id.toolbarIcon);
        toolbarBack = (RelativeLayout) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvRecoder = (TextView) findViewById(R.id.tv_recoder);
        flMore = (FrameLayout) findViewById(R.id.fl_more);
        toolbarRight = (RelativeLayout) findViewById(R.id.toolbar_right);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen resumes.
        page = 0;
        getScanData();
    }

    private void initRefreshLayout() {
        // Only load-more is active, and it is the sole way later pages arrive.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getScanData();
            }
        });
    }

    private void getScanData() {
        // The page is copied into a final local because the database query runs later on an IO
        // thread and the lambda needs an effectively final value.
        final int loadPage = page;
        Observable.just(DbEngineUtils.getCommonDbEngine(InterceptExpressDbEngine.class))
                .map(interceptExpressDbEngine -> Collections.singletonList(
                        interceptExpressDbEngine.getScanInterceptData(loadPage)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    List<InterceptExpress> list = result.get(0);
                    // Both indicators are ended before the null check, so the load-more spinner
                    // stops even when nothing was returned.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (list == null) {
                        return;
                    }
                    // Every loaded item starts unchecked. A first-page load empties checkList,
                    // while later pages keep the current selection.
                    for (InterceptExpress expresses : list) {
                        expresses.setCheck(false);
                    }
                    if (page == 0) {
                        checkList.clear();
                        adapter.setNewData(list);
                    } else {
                        // An empty later page marks the end of the data, so no further load-more
                        // is offered.
                        if (list.size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        adapter.addData(list);
                    }
                    // Recomputed because appended items start unchecked. If 5 items are all
                    // selected and the next page adds 3, checkList holds 5 against 8 items, so
                    // isAll becomes false. An empty selection is never treated as all.
                    isAll = !checkList.isEmpty() && checkList.size() == adapter.getData().size();
                    checkbox.setChecked(isAll);
                    tvCheckCount.setText((isAll ? "反选(已选" : "全选(已选") + checkList.size() + ")");
                });
    }

    @Override
    public void setListener() {
        llAll.setOnClickListener(this);
        btn.setOnClickListener(this);
        flMore.setOnClickListener(this);
        tvRecoder.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the select-all row, the action button, the search entry, the
        // history entry and the back button.
        int id = v.getId();
        if (id == R.id.ll_all) {
            // Select-all rebuilds checkList from scratch. Turning it on adds every loaded item;
            // turning it off leaves the list empty, since it was just cleared.
            isAll = !isAll;
            checkbox.setChecked(isAll);
            List<InterceptExpress> list = adapter.getData();
            checkList.clear();
            for (InterceptExpress express : list) {
                express.setCheck(isAll);
                if (isAll) {
                    checkList.add(express);
                } else {
                    checkList.remove(express);
                }
            }
            // With everything selected the label shows the total loaded count; otherwise it shows
            // zero.
            tvCheckCount.setText(isAll ? "反选(已选" + list.size() + ")" : "全选(已选0)");
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn) {
            // The action requires at least one selected item and warns otherwise.
            if (checkList.size() == 0) {
                MyToastUtils.showWarnToast("请选择拦截件");
                return;
            }
            interceptFeedBack();
        } else if (id == R.id.fl_more) {
            // Each navigation entry logs its click before routing.
            StatisticUtils.clickStatistic("btn_x_search");
            Router.getInstance().build("/sto/intercept/search").route();
        } else if (id == R.id.tv_recoder) {
            StatisticUtils.clickStatistic("btn_x_intercept_record");
            Router.getInstance().build("/sto/intercept/history").route();
        } else if (id == R.id.toolbar_back) {
            finish();
        }

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 1dp gap between rows.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1)));
        adapter = new BaseQuickAdapter<InterceptExpress, BaseViewHolder>(R.layout.item_intercept, null) {

            @Override
            protected void convert(BaseViewHolder holder, InterceptExpress item) {
                // The checkbox is bound from the item's own flag, so recycled rows and full
                // redraws always show the current selection.
                holder.setChecked(R.id.checkbox, item.isCheck());
                holder.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
                holder.setText(R.id.tv_createOrgName, CommonUtils.checkIsEmpty(item.getCreateOrgName()));
                holder.setText(R.id.tv_remark, CommonUtils.checkIsEmpty(item.getRemark()));
            }
        };
        recyclerView.setAdapter(adapter);
        // Shown when the adapter holds no records.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InterceptExpress item = (InterceptExpress) adapter.getItem(position);
                // Flips the tapped item's flag and keeps checkList in step with it.
                item.setCheck(!item.isCheck());
                if (item.isCheck()) {
                    checkList.add(item);
                } else {
                    checkList.remove(item);
                }
                // Selection counts as complete when checkList matches the adapter's item count;
                // the select-all box and label then switch to their all-selected form.
                if (checkList.size() == adapter.getItemCount()) {
                    isAll = true;
                    checkbox.setChecked(isAll);
                    tvCheckCount.setText("反选(已选" + checkList.size() + ")");
                } else {
                    isAll = false;
                    checkbox.setChecked(isAll);
                    tvCheckCount.setText("全选(已选" + checkList.size() + ")");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void interceptFeedBack() {
      
    }

}
