/*
 * Searches real-name records by text typed on an in-app keyboard and shows the matches as a paged
 * list grouped by date. Opening the screen makes no request: init only connects the list and shows
 * the keyboard. A confirm key press, pull-to-refresh or load-more then calls getRealAuthRecord,
 * which reads the text field anew on each call. Responses go through refreshData, which replaces
 * mList on page one and appends to it on later pages, while setGroupData puts a date header before
 * each day's entries. The listeners, the confirm handler and the response handling share pageNum,
 * maxSize and pageSize.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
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
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoardLayout;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.core.view.keyboard.SoftKeyBoardHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * @Description: 实名结果搜索
 */
public class RealnameRecordSearchActivity extends SxzCoreThemeActivity {
    private RecyclerView     mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private EditText etSearch;
    private TextView tvCancel;

    /**
     * Handed once to the adapter and afterwards only changed in place, so the adapter always
     * renders this list.
     */
    private List<MySection>               mList         = null;
    private RealnameRecordSectionAdapter sectionAdapter = null;
    /**
     * Page being requested: 1 replaces the list and higher values append to it.
     */
    private int                           pageNum       = 1;
    /**
     * Page count from records.getTotal() in the last response, and 0 before any response with
     * records.
     */
    private int                           maxSize       = 0;
    private int pageSize = 20;

    /**
     * Keyboard view taken from the InputKeyBoardLayout built in init and passed to every new
     * SoftKeyBoardHelper.
     */
    private InputKeyBoard keyBoardView;
    /**
     * Recreated on each showKeyBoard call; the confirm handler reaches the helper through this
     * field, so it acts on the latest one.
     */
    private SoftKeyBoardHelper keyBoardHelper = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_record_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The keyboard layout is built from this activity before the views are looked up, and only
        // its keyboard view is kept.
        InputKeyBoardLayout keyBoard = new  InputKeyBoardLayout(this);
        this.keyBoardView = keyBoard.getKeyBoardView();
        etSearch = (EditText) findViewById(R.id.et_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView =  (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout =  (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_D8D8D8)));
        sectionAdapter = new RealnameRecordSectionAdapter(R.layout.item_group_realname_record, R.layout.item_group_sms_header_layout, mList);
        mRecyclerView.setAdapter(sectionAdapter);
        //adapter绑定
        sectionAdapter.bindToRecyclerView(mRecyclerView);
        // Stays visible from opening until a search returns rows, because nothing is requested
        // before the first confirm.
        sectionAdapter.setEmptyView(R.layout.no_view_data_layout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page only while the current page does not exceed maxSize; otherwise
                // load-more does nothing.
                if (pageNum <= maxSize) {
                    pageNum++;
                    getRealAuthRecord();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes refreshData clear the list, so a pull repeats the
                // search from the start.
                pageNum = 1;
                getRealAuthRecord();
            }
        });


        // Opens with the keyboard up so the user can type a query straight away.
        showKeyBoard(true);
    }

    @Override
    public void setListener() {
        super.setListener();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field shows the in-app keyboard again, which builds a fresh helper
                // and a fresh confirm listener.
                etSearch.setFocusable(true);
                showKeyBoard(true);
            }
        });

    }

    private void showKeyBoard(boolean showKeyBoard) {
        // Hiding first and then showing only on request leaves the keyboard visible exactly when
        // showKeyBoard is true.
        keyBoardHelper = new SoftKeyBoardHelper(keyBoardView, etSearch);
        keyBoardHelper.hideKeyboard();
        if (showKeyBoard) {
            keyBoardHelper.showKeyboard();
        }
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String text) {

                // Hides the keyboard and drops focus before the search. The text argument is
                // ignored, because getRealAuthRecord reads etSearch itself.
                keyBoardHelper.hideKeyboard();
                etSearch.clearFocus();

                // Searches with the text currently in etSearch, starting from the first page.
                pageNum = 1;
                getRealAuthRecord();

            }
        });
    }

    private void getRealAuthRecord() {
        // Read and trimmed on each call, so refresh and load-more use whatever text is in the
        // field now, not the text of the last confirmed search.
        String phoneAndName = etSearch.getText().toString().trim();
        // A blank query sends no request. Instead it shows a warning, empties the list and
        // finishes the refresh and load-more indicators, marking no more data so that a pull does
        // not keep spinning.
        if (TextUtils.isEmpty(phoneAndName)) {
            MyToastUtils.showWarnToast("请输入运单号后4位");
            mList.clear();
            if (sectionAdapter != null) {
                sectionAdapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        Call buildAuthRecord = ApiFactory.getApiService(BusinessApi.class).getRealAuthRecord(pageNum, pageSize, phoneAndName);
        HttpManager.getInstance().execute(buildAuthRecord, new StoResultCallBack<RespRealnameRecordBean>() {
            @Override
            public void success(RespRealnameRecordBean result) {
                // Null results still go through refreshData so the indicators finish and page one
                // is emptied.
                if (result == null) {
                    refreshData(null);
                    return;
                }
                RespRealnameRecordBean.RecordsBean records = result.getRecords();
                if (records == null) {
                    refreshData(null);
                    return;
                }
                int total = records.getTotal();
                // Ceiling division: a total of 20 gives 19/20+1 = 1 page, a total of 21 gives 2,
                // and a total of 0 gives 1 because -1/20 truncates to 0.
                maxSize = (total - 1) / pageSize + 1;
                List<RespRealnameRecordBean.RecordsBean.ListBean> list = records.getList();
                refreshData(list);
                // Focus is cleared only on this path, after rows have been handed over.
                etSearch.clearFocus();
            }
        });
    }

    /**
     * pageNum chooses between replacing and appending, and the adapter is notified once after
     * either.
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
            // Fewer rows than pageSize means the last page: 7 of 20 turns load-more off right
            // away.
            if (dataList.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
            /**设置分组*/
            setGroupData(dataList);
        }
        // Runs on every path so the pull indicator always stops, even when nothing matched.
        refreshLayout.finishRefresh();
    }

    private void load(List<RespRealnameRecordBean.RecordsBean.ListBean> dataList) {
        // An empty later page ends load-more without changing what is shown.
        if (dataList == null || dataList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            setGroupData(dataList);
            // Rows are added before the load-more state is set, so the final short page is still
            // shown.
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
        // Builds one entry per record with name, waybill number, status and HH:mm time. The
        // entries are grouped in a LinkedHashMap keyed by the yyyy-MM-dd string, so the days keep
        // their first-seen order and records of the same day share a group even when they are not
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
                // This is the same string as date, read back from the entity.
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
                // Reached only when mList already holds more than pageSize items, that is, after a
                // full first page. The last item is always an entry because every header is
                // followed by a non-empty group. Comparing its date stops a day that spans two
                // pages from getting a second header.
                MySection lastSection = mList.get(mList.size() - 1);
                if (lastSection != null) {
                    String oldDate = (String) lastSection.t.getField(MultipleFields.DATE);
                    if (!TextUtils.equals(oldDate, thisKey)) {
                        mList.add(new MySection(true, thisKey));
                    }
                }
            } else {
                // On page one the list has just been cleared, so each day gets a header.
                mList.add(new MySection(true, thisKey));
            }
            // The day's entries follow directly after their header, or after the previous page's
            // entries of the same day.
            mList.addAll(thisValue);
        }
    }
}
