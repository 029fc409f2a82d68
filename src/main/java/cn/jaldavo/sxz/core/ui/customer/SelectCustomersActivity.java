/*
 * Lets the user search real-name records by a free-text condition and pick one, returning the
 * chosen record to the caller as the "RespFuzzyQueryRealnameBean" extra with RESULT_OK. Queries go
 * through fuzzyQueryRealAuthInfo, which fetches pageSize records per page. Opening the screen,
 * editing the condition and pull-to-refresh all restart at page 1, while load-more fetches the
 * next page. A request sequence counter lets only the newest request's reply touch the list, and
 * refreshData then replaces or appends to mList depending on pageNum.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespFuzzyQueryRealnameBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.HandlerInputFilter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SelectCustomersActivity extends SxzCoreThemeActivity {

    private TitleLayout tl;

    private ImageView ivSearch;

    private EditText et_condition;

    private LinearLayout llTop;

    //列表
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list shared with mAdapter; refresh and load change it in place, and the adapter
     * picks up the change after notifyDataSetChanged.
     */
    private List<RespFuzzyQueryRealnameBean.ListBean> mList = null;
    private BaseQuickAdapter<RespFuzzyQueryRealnameBean.ListBean, BaseViewHolder> mAdapter = null;

    /**
     * Page to request, starting at 1; every change to it is immediately followed by a new query.
     */
    private int pageNum = 1;
    /**
     * Incremented on every query; a reply whose captured value no longer matches this field is
     * stale.
     */
    private int requestSeq = 0;
    private int pageSize = 20;//默认20条

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_customers;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        tl = findViewById(R.id.tl);
        ivSearch = findViewById(R.id.iv_search);
        et_condition = findViewById(R.id.et_condition);
        llTop = findViewById(R.id.ll_top);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        //初始化列表
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//设置默认垂直布局

        mRecyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1), CommonUtils.getColor(R.color.color_D8D8D8)));
        mAdapter = new BaseQuickAdapter<RespFuzzyQueryRealnameBean.ListBean,BaseViewHolder>(R.layout.item_select_customer_rcv, mList) {

            @Override
            protected void convert(BaseViewHolder holder, RespFuzzyQueryRealnameBean.ListBean item) {
                holder.setText(R.id.tvName,item.getName());
                holder.setText(R.id.tvMobile,item.getMobile());
                // Tapping a row puts the bound item in the result intent and finishes the screen,
                // so the caller receives the single tapped record.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("RespFuzzyQueryRealnameBean", item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                });
            }

        };

        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested only when the list holds whole pages. For example, 40
                // items with pageSize 20 asks for page 3, while 35 items means the last page was
                // short, so no request is sent.
                if (mList.size() % pageSize == 0) {//%取模
                    pageNum++;//请求下一页的数据
                    fuzzyQueryRealAuthInfo();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;//将页码初始化为1
                fuzzyQueryRealAuthInfo();
            }
        });

        // Initial load with the current condition, issued before the text watcher is attached.
        fuzzyQueryRealAuthInfo();

        HandlerInputFilter.setEtFilter(et_condition, "", 20);
        et_condition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit restarts at page 1; replies to queries sent for earlier keystrokes are
            // discarded by the sequence check.
            @Override
            public void afterTextChanged(Editable s) {
                //模糊搜索，从第一页开始
                pageNum = 1;
                fuzzyQueryRealAuthInfo();
            }
        });

    }

    /**
     * 模糊搜索
     */
    private void fuzzyQueryRealAuthInfo() {
        String condition = et_condition.getText().toString();
        // seq and page are captured at send time so the callback can tell whether a newer query
        // has been issued since.
        final int seq = ++requestSeq;
        final int page = pageNum;
        Call call = ApiFactory.getApiService(BusinessApi.class).fuzzyQueryRealAuthInfo(pageNum,pageSize, condition);
        HttpManager.getInstance().execute(call, new StoResultCallBack<RespFuzzyQueryRealnameBean>() {
            @Override
            public void success(RespFuzzyQueryRealnameBean model) {
                // A stale reply never changes the list; for a load-more it still finishes the
                // load-more indicator so the indicator does not keep spinning.
                if (seq != requestSeq) {
                    if (page > 1 && refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A null model is treated as an empty page, which empties the list on page 1 or
                // marks no more data when loading further pages.
                if (model != null) {
                    List<RespFuzzyQueryRealnameBean.ListBean> result = model.getList();
                    refreshData(result);
                } else {
                    ArrayList<RespFuzzyQueryRealnameBean.ListBean> tempList = new ArrayList<>();
                    refreshData(tempList);
                }
            }

        });
    }

    private void refreshData(List<RespFuzzyQueryRealnameBean.ListBean> tempList) {
        // Here pageNum equals the page of the request being answered, because every change to
        // pageNum is followed by a new query and replies to older queries were dropped above.
        if (pageNum == 1) {
            refresh(tempList);//刷新
        } else {
            load(tempList);//加载
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list. Fewer than pageSize items, or none, turns off further load-more;
     * for example, 12 results with pageSize 20 marks no more data. If refreshLayout is null, the
     * list is left unchanged.
     */
    private void refresh(List<RespFuzzyQueryRealnameBean.ListBean> tempList) {
        if (refreshLayout == null) {
            return;
        }
        try {
            mList.clear();
            mList.addAll(tempList);
            if (!tempList.isEmpty()) {
                if (tempList.size() < pageSize) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a later page. A full page of 20 just ends the load-more, while a short or empty page
     * ends it with no more data, so no further page is requested.
     */
    private void load(List<RespFuzzyQueryRealnameBean.ListBean> tempList) {
        if (!tempList.isEmpty()) {
            mList.addAll(tempList);
            //不足一页提示：没有更多数据了
            if (tempList.size() < pageSize) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

}
