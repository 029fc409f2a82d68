/*
 * Shows the real-name records as a paged list grouped by date, with pull-to-refresh and load-more.
 * init connects the views and the adapter to the shared mList and starts the first request. Each
 * response from getRealAuthRecord fills the daily summary line and passes the page to refreshData.
 * refreshData rebuilds mList for page one and appends to it for later pages, and setGroupData
 * turns each page into date headers, each followed by that day's entries. The listeners and the
 * response handling share pageNum, maxSize and pageSize, and the title's search icon routes to the
 * separate search screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MultipleItemEntity;
import cn.jaldavo.sxz.core.bean.MySection;
import cn.jaldavo.sxz.core.bean.RespRealnameRecordBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.RealnameRecordSectionAdapter;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * @Description: 实名记录
 */
public class RealnameRecordActivity extends SxzCoreThemeActivity {
    private TitleLayout title;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView              tvTotal;
    private LinearLayout              llBottom;
    /**
     * Handed once to the adapter in init and afterwards only changed in place (clear, add,
     * addAll), so the adapter keeps working on this same list object.
     */
    private List<MySection>                 mList         = null;
    private RealnameRecordSectionAdapter sectionAdapter = null;
    /**
     * Page being requested: 1 makes refreshData replace the list, any higher value makes it
     * append.
     */
    private int                     pageNum       = 1;
    /**
     * Page count derived from records.getTotal() in the last response; it stays 0 until a response
     * with records arrives.
     */
    private int                     maxSize       = 0;
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = (TitleLayout) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_D8D8D8)));
        // The first layout is for record rows and the second for the date header rows.
        sectionAdapter = new RealnameRecordSectionAdapter(R.layout.item_group_realname_record, R.layout.item_group_sms_header_layout, mList);
        mRecyclerView.setAdapter(sectionAdapter);
        //adapter绑定
        sectionAdapter.bindToRecyclerView(mRecyclerView);
        // Shown when mList is empty, for example after a refresh that returned no records.
        sectionAdapter.setEmptyView(R.layout.no_view_data_layout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page only advances while the current page does not exceed the computed page
                // count; otherwise no request is made.
                if (pageNum <= maxSize) {
                    pageNum++;
                    getRealAuthRecord("");
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes refreshData clear the list instead of appending to
                // it.
                pageNum = 1;
                getRealAuthRecord("");
            }
        });

        // The first load passes an empty filter string for page 1.
        getRealAuthRecord("");

    }

    @Override
    public void setListener() {
        super.setListener();
        title.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/real_name/search").route();
            }
        });
    }

    /**
     * Requests page pageNum of pageSize records with phoneAndName as the filter, updates the
     * summary and paging state on success, and then hands the rows to refreshData.
     */
    private void getRealAuthRecord(String phoneAndName) {
        Call buildAuthRecord = ApiFactory.getApiService(BusinessApi.class).getRealAuthRecord(pageNum, pageSize, phoneAndName);
        HttpManager.getInstance().execute(buildAuthRecord, new StoResultCallBack<RespRealnameRecordBean>() {
            @Override
            public void success(RespRealnameRecordBean result) {
                // A null result still goes through refreshData so that the refresh or load
                // indicators are finished and page one is emptied.
                if (result == null) {
                    refreshData(null);
                    return;
                }
                // The summary line uses the top-level total and fail counts; paging instead uses
                // records.getTotal().
                int total2 = result.getTotal();
                int fail = result.getFail();
                tvTotal.setText(String.format("今日实名：%d条（失败%d条）", total2, fail));
                RespRealnameRecordBean.RecordsBean records = result.getRecords();
                if (records == null) {
                    refreshData(null);
                    return;
                }
                int total = records.getTotal();
                // Ceiling division: a total of 45 with pageSize 20 gives 44/20+1 = 3 pages. A
                // total of 0 gives -1/20 = 0 in Java integer division, so the result is 1.
                maxSize = (total - 1) / pageSize + 1;
                List<RespRealnameRecordBean.RecordsBean.ListBean> list = records.getList();
                refreshData(list);
            }
        });
    }

    /**
     * pageNum decides between replacing and appending, and the adapter is notified once afterwards
     * on both paths.
     */
    private void refreshData(List<RespRealnameRecordBean.RecordsBean.ListBean> dataList) {
        if (pageNum == 1) {
            refresh(dataList);
        } else {
            load(dataList);
        }
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    private void refresh(List<RespRealnameRecordBean.RecordsBean.ListBean> dataList) {
        mList.clear();
        if (dataList == null || dataList.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            // A page shorter than pageSize is treated as the last one: 12 rows out of 20 turns
            // load-more off.
            if (dataList.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
            /**设置分组*/
            setGroupData(dataList);
        }
        // Runs on every path, including an empty page, so the pull indicator always stops.
        refreshLayout.finishRefresh();
    }

    private void load(List<RespRealnameRecordBean.RecordsBean.ListBean> dataList) {
        // An empty later page ends load-more and leaves mList untouched.
        if (dataList == null || dataList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            setGroupData(dataList);
            if (dataList.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * 按日期分组
     *
     * @param dataList
     */
    private void setGroupData(List<RespRealnameRecordBean.RecordsBean.ListBean> dataList) {
        // A LinkedHashMap keyed by the yyyy-MM-dd string keeps the days in the order they first
        // appear in the page, and records with the same day join one group even when they are not
        // next to each other.
        List<MySection> subList = null;
        LinkedHashMap<String, List<MySection>> dataMap = new LinkedHashMap<>();
        String date;
        for (RespRealnameRecordBean.RecordsBean.ListBean bean : dataList) {
            date = DateUtils.getStringByFormat(bean.getSysCreatetime(), "yyyy-MM-dd");
            String time = DateUtils.getStringByFormat(bean.getSysCreatetime(), "HH:mm");
            MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder()
                    .setField(MultipleFields.NAME, bean.getName())
                    .setField(MultipleFields.WAYBILLNO, bean.getMailNo())
                    .setField(MultipleFields.STATUS, bean.getStatus())
                    .setField(MultipleFields.TIME, time)
                    .setField(MultipleFields.DATE, date)
                    .build();
            subList = dataMap.get(date);
            if (subList == null) {
                subList = new ArrayList<>();
                subList.add(new MySection(multipleItemEntity));
                // The key is the same date string as date, read back from the entity.
                dataMap.put((String) multipleItemEntity.getField(MultipleFields.DATE), subList);
            } else {
                subList.add(new MySection(multipleItemEntity));
            }
        }

        Set<Map.Entry<String, List<MySection>>> entrySet = dataMap.entrySet();
        String thisKey;
        List<MySection> thisValue;
        for (Map.Entry<String, List<MySection>> entry : entrySet) {
            thisKey = entry.getKey();
            thisValue = entry.getValue();
            /**
             * 添加分组，如果mList的最后一项（即上次添加的最后一项）的时间和分组相同，则不添加分组头部
             */
            if (mList.size() > pageSize) {
                // Only reached when mList already holds more than pageSize items, which happens
                // when a full first page is in the list. Every header is followed by a non-empty
                // group, so the last item is always an entry. Its date is compared so that a day
                // split across two pages gets a single header. Within one call the keys are
                // distinct, so only the first header of an appended page can be skipped.
                MySection lastSection = mList.get(mList.size() - 1);
                if (lastSection != null) {
                    String oldDate = (String) lastSection.t.getField(MultipleFields.DATE);
                    if (!TextUtils.equals(oldDate, thisKey)) {
                        mList.add(new MySection(true, thisKey));
                    }
                }
            } else {
                // On page one mList has just been cleared, so every day gets a header.
                mList.add(new MySection(true, thisKey));
            }
            mList.addAll(thisValue);
        }
    }

}
