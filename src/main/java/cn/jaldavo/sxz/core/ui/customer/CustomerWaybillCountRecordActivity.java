/*
 * Shows the paged change records for the customer whose id arrives in the "customerId" intent
 * extra. Refresh and load-more set pageNum and call getData. getData posts the id and page to the
 * server, then clears or extends mData and hands it to the adapter. Each record's content is a
 * JSON string whose text, color and waybillTypeDesc fill the count and type views of its row.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.QueryEditBusinessCustomerRecordRes;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class CustomerWaybillCountRecordActivity extends SxzCoreThemeActivity implements OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private BaseQuickAdapter<QueryEditBusinessCustomerRecordRes.RecordBean, BaseViewHolder> mAdapter;

    /**
     * Read once in init. It is null if the extra is missing, and it is sent as customerId on every
     * page.
     */
    private String mCustomerId;
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Holds every page loaded since the last page-1 load.
     */
    private List<QueryEditBusinessCustomerRecordRes.RecordBean> mData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_edit_waybill_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mCustomerId = getIntent().getStringExtra("customerId");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CustomerWaybillCountRecordActivity.this));
        (mAdapter = new BaseQuickAdapter<QueryEditBusinessCustomerRecordRes.RecordBean, BaseViewHolder>(R.layout.item_edit_business_record) {
            @Override
            protected void convert(BaseViewHolder helper, QueryEditBusinessCustomerRecordRes.RecordBean item) {
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_time,item.getGmtCreateStr());
                // Records with empty content skip JSON parsing and set only the name and time.
                if(!TextUtils.isEmpty(item.getContent())){
                    try {
                        JSONObject object = JSON.parseObject(item.getContent());
                        String text = object.getString("text");
                        String color = object.getString("color");
                        String desc = object.getString("waybillTypeDesc");
                        // The color is parsed last. A missing or malformed color throws after text
                        // and type are set, and only the count's color is left as it was. Parse
                        // errors are only logged.
                        helper.setText( R.id.tv_waybill_count, text);
                        helper.setText(R.id.tv_waybill_type,desc);
                        helper.setTextColor(R.id.tv_waybill_count, Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }).setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));

        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested before the refresh listener is attached.
        getData();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void getData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("customerId", mCustomerId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        Call call = ApiFactory.getApiService(CustomerApi.class).queryEditBusinessCustomerRecord(ReqBodyWrapper.getReqBody(params));
        // Uses the overload without a request id and passes no loading dialog.
        HttpManager.getInstance().execute(call, new StoResultCallBack<QueryEditBusinessCustomerRecordRes>() {
            @Override
            public void success(QueryEditBusinessCustomerRecordRes bean) {
                // On success the refresh and load-more spinners are stopped only when items come
                // back. A null body or null list leaves them running.
                if (bean != null && bean.getItems() != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Page 1 replaces the rows, and later pages append to them.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(bean.getItems());
                    // The same list instance is passed on every call.
                    mAdapter.setNewData(mData);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Undoing the increment from onLoadMore lets the next load-more retry the same
                // page.
                if (pageNum > 1) {
                    pageNum--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) {
                    pageNum--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances the page before the request. A failure steps it back.
        pageNum++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at page 1, so the next success replaces mData.
        pageNum=1;
        getData();
    }
}
