/*
 * Shows a list of protocol customers. init sets up a linear layout and an adapter that binds name,
 * contact, mobile and address into each row, and every onResume fetches the list through
 * CustomerApi and replaces the adapter's data. Tapping a row routes to the examine page, passing
 * the item's id.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;

/**
 * 合作申请：申请成为协议客户的列表，点击进入审核页（按申请 id 查询详情）。每次回到页面都重新拉取。
 */
public class ApplyForListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<ProtocolCustomer, BaseViewHolder> mAdapter;

    public static ApplyForListFragment newInstance() {
        return new ApplyForListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_for_list;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mRecyclerView = v.findViewById(R.id.recyclerView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data, so rows appear only after getApplyList's success sets them.
        mAdapter = new BaseQuickAdapter<ProtocolCustomer, BaseViewHolder>(R.layout.item_apply_for_customer, null) {
            @Override
            protected void convert(BaseViewHolder helper, ProtocolCustomer item) {
                helper.setText(R.id.tv_customer_name, CommonUtils.checkIsEmpty(item.getCustomerName()));
                helper.setText(R.id.tv_linkMan, CommonUtils.checkIsEmpty(item.getCustomerLinkMan()));
                helper.setText(R.id.tv_mobile, CommonUtils.checkIsEmpty(item.getCustomerMobile()));
                helper.setText(R.id.tv_address, CommonUtils.checkIsEmpty(item.getAddress()));
                // The listener is set again on every bind, so a recycled row routes with the id of
                // the item now bound to it, not an earlier one.
                helper.itemView.setOnClickListener(v -> Router.getInstance().build("/sto/client/protocol/examine")
                        .paramString("id", item.getId())
                        .route());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the page comes back into view, for example after returning from
        // the examine page.
        getApplyList();
    }

    private void getApplyList() {
        Call call = ApiFactory.getApiService(CustomerApi.class).applyList();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ProtocolCustomer>>() {
            @Override
            public void success(List<ProtocolCustomer> data) {
                // setNewData replaces the whole list rather than adding to it, so repeated resumes
                // don't duplicate rows. Only success is handled, so a failed request leaves the
                // previous rows in place.
                mAdapter.setNewData(data);
            }
        });
    }
}
