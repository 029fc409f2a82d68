/*
 * Shows the logged-in user's sign counts per day across a date range, as one list that is not
 * paged. init turns off refresh and load-more, builds the adapter over mData and sends a single
 * request. On success the rows are appended, and when no count argument was given their quantities
 * are summed into the footer. Tapping a row opens SendReportDetailFragment for that day, passing
 * the date with its hyphens removed and the row's quantity as the sign count.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SendReportBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SendReportMouthFragment extends BaseFragmentBridge {

    private LinearLayout headLayout;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private LinearLayout bottomLayout;
    private TextView tvTotalCount;
    private TextView tvTotalCost;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataView;

    private String startDate;
    private String endDate;
    private String count; // 为空时显示签收量合计

    BaseQuickAdapter<SendReportBean.ListBean, BaseViewHolder> mAdapter;
    private List<SendReportBean.ListBean> mData;
    private User user;

    public static SendReportMouthFragment newInstance(String startDate, String endDate, String count) {
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("count", count);
        SendReportMouthFragment fragment = new SendReportMouthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        // Without a default, a missing key leaves these null, and they are put into the request
        // map as they are.
        startDate = arguments.getString("startDate");
        endDate = arguments.getString("endDate");
        // The empty default is what the checks in init and in the success callback compare against
        // to choose the summed sign total.
        count = arguments.getString("count", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_report_mouth_express;
    }

    @Override
    public void initView(View contentView) {
        headLayout = (LinearLayout) contentView.findViewById(R.id.head_layout);
        tvTitle1 = (TextView) contentView.findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) contentView.findViewById(R.id.tv_title2);
        tvTitle3 = (TextView) contentView.findViewById(R.id.tv_title3);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.bottom_layout);
        tvTotalCount = (TextView) contentView.findViewById(R.id.tv_totalCount);
        tvTotalCost = (TextView) contentView.findViewById(R.id.tv_totalCost);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        dataView = (RecyclerView) contentView.findViewById(R.id.dataView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        user = LoginUserManager.getInstance().getUser();
        // The middle column and the cost label are hidden because each row shows only a date and a
        // quantity.
        tvTitle2.setVisibility(View.GONE);
        tvTotalCost.setVisibility(View.GONE);
        tvTitle3.setText("签收量/单");
        // Every pull gesture is disabled, so the data is loaded once, when the fragment is set up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        mData = new ArrayList<>();
        dataView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new BaseQuickAdapter<SendReportBean.ListBean, BaseViewHolder>(R.layout.item_arrow_view_layout2, mData) {

            @Override
            protected void convert(BaseViewHolder holder, SendReportBean.ListBean listBean) {
                holder.setText(R.id.tv_date, listBean.getAccountDate());
                // The quantity is turned into a string so that setText receives text instead of an
                // int, which would be taken as a string resource id.
                holder.setText(R.id.tv_cost, "" + listBean.getQty());
                holder.getView(R.id.tv_count).setVisibility(View.GONE);
            }
        };

        //日报
        mAdapter.setOnItemClickListener((adapter, view, position) -> showFragment(SendReportDetailFragment.newInstance(mData.get(position).getAccountDate().replace("-", ""), mData.get(position).getQty() + "")));

        dataView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(dataView);
        // The no-data layout is shown whenever mData is empty, including when the request fails or
        // returns no list.
        mAdapter.setEmptyView(R.layout.no_view_data_layout, dataView);
        // With a count the footer reads "派件：N单"; without one it stays blank until the response
        // fills in the sign total.
        tvTotalCount.setText(!"".equals(count) ? "派件：" + count + "单" : "");

        getSendReportByMouth();
    }

    private void getSendReportByMouth() {
        // When no user is logged in, no request is made and the list shows its empty view.
        if (user == null) {
            return;
        }
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("beginDate", startDate);
        map.put("endDate", endDate);
        map.put("postmanCode", user.getCode());
        map.put("dateDms", "1");
        map.put("dataDms", "2");
        map.put("feeCodes", "030201");
        Call call = ApiFactory.getApiService(UserApi.class).querySendReportByTime(map);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<SendReportBean>() {
            @Override
            public void success(SendReportBean bean) {
                // Example: rows with quantities 4, 0 and 6 give "签收：10单" in the footer when no
                // count was passed in.
                if (bean != null && bean.getList() != null) {
                    // Rows are appended rather than replacing the list, which is enough because
                    // init sends this request only once.
                    mData.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                    if ("".equals(count)) {
                        int totalCount = 0;
                        for (SendReportBean.ListBean listBean : bean.getList()) {
                            totalCount += listBean.getQty();
                        }
                        tvTotalCount.setText("签收：" + totalCount + "单");
                    }
                }
            }
        });
    }
}
