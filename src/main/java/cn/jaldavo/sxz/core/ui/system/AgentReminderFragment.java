/*
 * Shows the same task reminder list as AgentRemindActivity, but with a zero-based page index. init
 * builds the adapter and loads page 0, refresh resets to 0 and load-more increments. getData's
 * callback replaces rows on page 0 and appends them otherwise. Every row shows its own date line,
 * and empty fields show a placeholder instead of being hidden. getData also attaches an item click
 * listener that passes the tapped task's order number to OrderHelper.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskBean;
import cn.jaldavo.sxz.core.bean.UnReadMessageBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.MessageApi;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AgentReminderFragment extends BaseFragment {
    /**
     * Zero-based page index: 0 is the request that replaces the list, and refresh resets to it.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    User user = LoginUserManager.getInstance().getUser();

    Unbinder unbinder;
    private BaseQuickAdapter<TaskBean, BaseViewHolder> adapter;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static AgentReminderFragment newInstance() {
        Bundle args = new Bundle();

        AgentReminderFragment fragment = new AgentReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_reminder;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The adapter must exist before getData, because the callback writes into it and getData
        // attaches the item click listener to it.
        initRecyclewView();
        getData();
    }

    /**
     * Same request body as the activity, but pageIndex starts at 0; a null user sends nothing.
     */
    private void getData() {
        if (user == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>(10);
        map.put("pageIndex", pageNum);
        map.put("pageSize", pageSize);
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        map.put("companyCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).getTaskList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<TaskBean>>() {
            @Override
            public void success(List<TaskBean> data) {
                if (data != null && data.size() > 0) {
                    if (pageNum == 0) {
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }
                    // Same end-of-list rule as the activity: 20 rows with pageSize 20 leave
                    // load-more open, and fewer rows mark no more data.
                    if (data != null && data.size() >= pageSize) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null or empty first page clears the old rows, so the adapter's empty view
                    // is shown.
                    if (pageNum == 0) {
                        adapter.setNewData(null);
                    }
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // A failed load-more hands its page back, so the next load-more asks for it again.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Steps the page back on failure, never below 0, so the next load-more asks for
                // the same page again.
                if (pageNum > 0) pageNum--;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 0) pageNum--;
            }

            @Override
            public void onFinish() {
                // Stops both indicators, since either gesture may have started this request.
                super.onFinish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
        // Each getData call sets this listener again, replacing the earlier one with an equivalent
        // one.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter data directly, so the tapped row's orderNo is the
                // one passed on.
                TaskBean item = (TaskBean) adapter.getData().get(position);
                OrderHelper.getMagic(getContext(), "", "13000000000", item.orderNo, "0", "0");
            }
        });

    }

    /**
     * Builds an unread-message query for the user's code, with category "0", readStatus "2" and
     * the same pageNum and pageSize. Its onFinish stops both refresh indicators.
     */
    private void getTaskList() {
        WeakHashMap map = new WeakHashMap();
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        map.put("userCode", user.getCode());
        map.put("pageIndex", pageNum);
        map.put("categoryCode", "0");
        map.put("readStatus", "2");
        map.put("pageSize", pageSize);
        // Unlike getData, this call serializes the map to JSON with GsonUtils and sends it through
        // LinkApiFactory.
        Call call = LinkApiFactory.getApiService(MessageApi.class).getUnReadMessage(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<UnReadMessageBean>() {
            @Override
            public void success(UnReadMessageBean data) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; a failure steps it back down.
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                getData();
            }
        });

    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a 4dp gap and use the same item_task layout as the activity.
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        adapter = new BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task, null) {
            @Override
            protected void convert(BaseViewHolder helper, TaskBean item) {
                // Each row shows its own formatted date, with no comparison to the row above.
                String time = DateUtils.getStringByFormat(item.createTime, "yyyy-MM-dd");
                helper.setText(R.id.tv_time, time);
                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.title));
                setTextContent(helper.getView(R.id.tv_waybillNo), item.orderNo, "运单号： ");
                setTextContent(helper.getView(R.id.tv_person), item.complainerName, "联系人： ");
                setTextContent(helper.getView(R.id.tv_address), item.recAddress, "地址： ");
                setTextContent(helper.getView(R.id.product_time), item.createTime, "投诉时间： ");
                setTextContent(helper.getView(R.id.arrive_time), item.sendHelpDate, "下发时间： ");
                setTextContent(helper.getView(R.id.tv_content), item.content, "需求内容： ");
                helper.getView(R.id.tv_person).setOnClickListener(view -> {

                });

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
    }

    /**
     * Unlike the activity's version, empty content keeps the field visible, with a placeholder
     * value after the label.
     */
    private void setTextContent(View view, String content, String title) {
        if (TextUtils.isEmpty(content)) {
            content = "暂无";
        }
        String html = " <font color='#999999'>" + title + "</font>" +
                " <font color='#333333'>" + content + "</font>";
        if (view instanceof TextView) {
            ((TextView) view).setText(Html.fromHtml(html));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds ButterKnife to the view the base class inflated, keeping the unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView once the view is gone.
        unbinder.unbind();
    }
}
