/*
 * Paged list of order transfer records for the logged-in employee, filtered by the status string
 * given through newInstance. initView reads the filter, wires pull-to-refresh and load-more,
 * builds the adapter and fetches page 1. Refresh and load-more both go through getTransferList,
 * which shares pageNum with their listeners. Page 1 replaces the list, later pages append to it,
 * and the end of the data is judged from the list size.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TransferRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class TurnRecordFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<TransferRes.TransferListRes, BaseViewHolder> adapter;
    /**
     * Argument key for the filter; handleArguments reads it, so the fragment needs a bundle
     * holding this key, as newInstance sets.
     */
    public static final String FILTER_PARAM = "filter_param";

    /**
     * Filter values sent to the server as the request's flag parameter.
     */
    public final static String TURN_OTHER = "1";
    public final static String TURN_ME = "2";
    public final static String BACK = "3";
    public final static String All = "";

    private String status = "";//1.转给他人；2.他人转我；3.打回网点
    /**
     * Page index starting at 1; load-more raises it before the request, and a failure lowers it
     * again.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each request, and also used to judge whether more pages may exist.
     */
    private static final int PAGESIZE =20;

    public static TurnRecordFragment newInstance(String select) {
        TurnRecordFragment fragment = new TurnRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, select);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_turn_record;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The order matters: status must be set before the first request, and the adapter must
        // exist because the success callback writes to it.
        handleArguments();
        initRefreshLayout();
        initRecyclerView();
        getTransferList();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getTransferList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears the no-more-data state that an earlier short page may have set, so
                // load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                getTransferList();
            }
        });
    }

    private void getTransferList() {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("empCode", user.getCode());
        params.put("flag", status);
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", PAGESIZE);//数量
        Call transferCall = ApiFactory.getApiService(HomeApi.class).getTransferList(params);
        HttpManager.getInstance().execute(transferCall, this, new StoResultCallBack<TransferRes>() {

            @Override
            public void success(TransferRes res) {
                refreshLayout.finishRefresh();
                if (res != null && res.getList() != null) {
                    final List<TransferRes.TransferListRes> transferResList = res.getList();
                    // Page 1, from the first load or a refresh, replaces the rows; later pages are
                    // appended.
                    if (pageNum == 1) {
                        adapter.setNewData(transferResList);
                    } else {
                        adapter.addData(transferResList);
                    }

                }
                // More pages are assumed only while every page has come back full. With 20 per
                // page, a page 2 of 20 rows gives 40 = 2*20 and load-more stays on, while a page 2
                // of 7 rows gives 27 and the data ends. An empty first page gives 0, a multiple of
                // 20 but not 1*20, so the data ends there too.
                if (adapter.getData().size() % PAGESIZE == 0 && pageNum* PAGESIZE ==adapter.getData().size()){
                    refreshLayout.finishLoadMore();
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both are finished because the failed request may have come from either a refresh
                // or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<TransferRes.TransferListRes, BaseViewHolder>(R.layout.item_turn_record, null) {

            @Override
            protected void convert(BaseViewHolder helper, TransferRes.TransferListRes item) {
                // Type 1 is a transfer between employees: when the logged-in user is the recipient
                // the row names the sender, and otherwise it names the recipient.
                if ("1".equals(item.getType())) {
                    helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                    if (CommonUtils.checkIsEmpty(LoginUserManager.getInstance().getUser().getCode()).equals(item.getToEmployeeCode())) {
                        helper.setText(R.id.tv_name, "谁转给我：" + CommonUtils.checkIsEmpty(item.getCreateUserName()) + CommonUtils.checkIsEmpty(item.getCreateUserCode()));
                    } else {
                        helper.setText(R.id.tv_name, "转单给谁：" + CommonUtils.checkIsEmpty(item.getToEmployeeName()) + CommonUtils.checkIsEmpty(item.getToEmployeeCode()));
                    }
                } else if ("2".equals(item.getType())) {
                    // Type 2 is a return to the site, and its name line is hidden.
                    helper.setText(R.id.tv_type, "打回网点");
                    helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getToEmployeeName()));
                    helper.getView(R.id.tv_name).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_type, CommonUtils.checkIsEmpty(item.getOrderNo()));
                helper.setText(R.id.tv_time, TimeUtil.getStringByFormat(item.getCreateOn(), "yyyy-MM-dd HH:mm"));
                helper.setText(R.id.tv_reson, "转单原因：" + CommonUtils.checkIsEmpty(item.getReason()));
            }
        };
        recyclerView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no rows, for example after an empty first
        // page.
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));
    }

    private void handleArguments() {
        Bundle args = getArguments();
        status = args.getString(FILTER_PARAM);
    }


}
