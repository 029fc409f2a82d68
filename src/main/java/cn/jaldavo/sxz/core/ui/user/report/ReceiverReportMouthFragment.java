/*
 * Shows one row per scan date across a date range, each with its consignment count and weight,
 * fetched in a single request. Arguments carry the range and an optional total count. Refresh and
 * load-more are turned off, so the list is filled only once, from init. When the response arrives,
 * the rows are appended and the total weight is summed from them. The total count is also summed,
 * but only when no count was passed in. Tapping a row opens the detail fragment for that date,
 * passing the row's count and weight as the detail's totals.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReciverReportWInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * class describe：收件报表，具体到每个月的信息
 */
public class ReceiverReportMouthFragment extends BaseFragmentBridge {
    private LinearLayout headLayout;
    private TextView tvTitle1,tvTitle2,tvTitle3;
    private LinearLayout bottomLayout;
    private TextView tvTotalCount,tvTotalCost;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;
    private List<ReciverReportWInfo> mData;
    BaseQuickAdapter<ReciverReportWInfo, BaseViewHolder> mAdapter;
    private User user;
    private String startDate,endDate;
    private String count;

    public static ReceiverReportMouthFragment newInstance(String startDate, String endDate, String count) {
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("count", count);
        ReceiverReportMouthFragment fragment = new ReceiverReportMouthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        startDate = arguments.getString("startDate");
        endDate = arguments.getString("endDate");
        // A missing count defaults to "", which both later checks treat as "no total given"; the
        // dates have no default and may be null.
        count = arguments.getString("count","");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_mouth_express;
    }

    @Override
    public void initView(View view) {
        headLayout = view.findViewById(R.id.head_layout);
        tvTitle1 = view.findViewById(R.id.tv_title1);
        tvTitle2 = view.findViewById(R.id.tv_title2);
        tvTitle3 = view.findViewById(R.id.tv_title3);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        tvTotalCount = view.findViewById(R.id.tv_totalCount);
        tvTotalCost = view.findViewById(R.id.tv_totalCost);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        dataView = view.findViewById(R.id.dataView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();

        tvTitle2.setText("揽收量/单");
        tvTitle3.setText("重量/kg");

        // All pulling is disabled, so getRecReportByMouth in init is the only source of rows.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        mData = new ArrayList<>();
        dataView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter=new BaseQuickAdapter<ReciverReportWInfo,BaseViewHolder>(R.layout.item_arrow_view_layout2,mData) {
            @Override
            protected void convert(BaseViewHolder helper, ReciverReportWInfo item) {
                helper.setText(R.id.tv_date,item.getScandate());
                helper.setText(R.id.tv_count,item.getConsigncount()+"");
                helper.setText(R.id.tv_cost,item.getConsignweight()+"");
            }
        };
        dataView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's scan date becomes the day the detail fragment queries. Its count and
            // weight become that fragment's totals, so they must be the values for that date.
            showFragment(ReceiverReportDetailFragment.newInstance(mData.get(position).getScandate(),mData.get(position).getConsigncount()+"",mData.get(position).getConsignweight()+""));
        });
        // The adapter is bound to the list before the empty view is set with dataView as its
        // parent. The placeholder shows while mData has no rows.
        mAdapter.bindToRecyclerView(dataView);
        mAdapter.setEmptyView(R.layout.no_view_data_layout,dataView);

        // With no count argument the label stays blank until the response fills it in.
        tvTotalCount.setText(!"".equals(count)?"揽件："+count+"单":"");
        getRecReportByMouth();
    }
    private void getRecReportByMouth() {
        // No request is made without a logged-in user, so the list keeps showing the empty view
        // and neither total is set.
        if (null == user) {
            return;
        }
        Call call = ApiFactory.getApiService(UserApi.class).getRecReportByTime(
                user.getRealName(), user.getCompanyName(), startDate, endDate);
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<ReciverReportWInfo>>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(List<ReciverReportWInfo> data) {
                // A null list leaves both totals as init set them.
                if (data!=null){
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();

                    //计算重量
                    Double weight = 0.00;
                    for (ReciverReportWInfo gp:data){
                        weight = BigDecimalUtils.add(weight,gp.getConsignweight());
                    }
                    tvTotalCost.setText("重量："+ weight+"kg");

                    //如果没有传递揽件量，计算并显示
                    if ("".equals(count)){
                        int consignCount = 0;
                        for (ReciverReportWInfo gp:data){
                            consignCount+=gp.getConsigncount();
                        }
                        tvTotalCount.setText("揽件："+consignCount+"单");
                    }
                }
            }
        });
    }
}
