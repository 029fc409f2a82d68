/*
 * Shows one paged list of message summaries for the logged-in user, filtered by the type string
 * passed through newInstance. A pull-to-refresh layout drives loading. A refresh, or doRefresh,
 * resets pageNum to 1, while load-more works out the next page from how many items are already
 * held. Both call getViewData, which requests one page. On success, getViewDataSucess chooses
 * refresh or load by pageNum: refresh replaces the contents of mData and load appends to it, and
 * both tell the layout whether more pages may exist. The adapter reads mData directly. A failure
 * only ends the refresh and load animations and leaves mData unchanged.
 */
package cn.jaldavo.sxz.core.ui.user.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MsgInfoBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.user.BaseFragmentBridge;
import cn.jaldavo.sxz.core.ui.user.tools.ConstUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessageBoardFragment extends BaseFragmentBridge {

    SmartRefreshLayout refreshLayout;

    RecyclerView dataView;
    private User user;

    /**
     * Read from the arguments in handleArguments and sent as the filter on every request. Rows get
     * the status label only when it equals "1".
     */
    private String type;
    /**
     * Set before each request and read again when its response arrives, where it decides whether
     * the result replaces or extends the list.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private BaseQuickAdapter<MsgInfoBean, BaseViewHolder> mAdapter;
    /**
     * Backs the adapter directly, and the item click handler indexes it by adapter position, so
     * both always see the same list.
     */
    private List<MsgInfoBean> mData;

    /**
     * Stores type under the "type" key, which handleArguments reads back.
     */
    public static MessageBoardFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MessageBoardFragment fragment = new MessageBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comm_refresh_layout;
    }

    @Override
    public void initView(View view) {
        dataView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        type = bundle.getString("type");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mData = new ArrayList<>();
        // Read once here. If it is null, getViewData returns before making a request, so the list
        // never fills.
        user = LoginUserManager.getInstance().getUser();
        initDataView();
    }

    private void initDataView() {
        dataView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<MsgInfoBean, BaseViewHolder>(R.layout.item_message_layout, mData) {
            @Override
            protected void convert(BaseViewHolder holder, MsgInfoBean item) {
                // The row shows the message type, then the bill code in full-width parentheses,
                // the formatted modified time, and the description.
                holder.setImageResource(R.id.iv_typeImg, ConstUtils.getMessageType(item.getMessageType()));
                holder.setText(R.id.tv_typeAndNo, item.getMessageType() + "（" + item.getBillCode() + "）");
                holder.setText(R.id.tv_status, "1".equals(type) ? "【由我发起】" : "");
                holder.setText(R.id.tv_wordsTime,
                        DateUtils.formatDisplayTime2(item.getModifiedOn(), "yyyy-MM-dd HH:mm"));
                holder.setText(R.id.tv_wordsAlert, item.getDescribe());
            }
        };
        dataView.setAdapter(mAdapter);
        // The position maps straight into mData because mData is the list the adapter displays.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                Router.getInstance().build("/sto/leave_message/detail").paramString("message_id",
                        mData.get(position).getID()).route());

        // Binding gives the adapter its RecyclerView before setEmptyView inflates the empty layout
        // into dataView.
        mAdapter.bindToRecyclerView(dataView);
        mAdapter.setEmptyView(R.layout.message_empty_view, dataView);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more on an empty list does nothing; only a refresh can fetch the first
                // page.
                if (mData.size() == 0) {
                    return;
                }

                // A full multiple of pageSize means the last page may not have been the final one.
                // For example, 40 held items give 40 % 20 == 0, so pageNum becomes 40 / 20 + 1 =
                // 3. With 45 items the remainder is 5, the last page was short, and no request is
                // made.
                if (mData.size() % pageSize == 0) {
                    pageNum = mData.size() / pageSize + 1;
                    getViewData(pageNum, pageSize);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getViewData(pageNum, pageSize);
            }
        });
        // Starts the refresh animation, which calls onRefresh and loads page one when the fragment
        // opens.
        refreshLayout.autoRefresh();
    }

    /**
     * Called by the host activity after an event. It loads page one without the layout's refresh
     * gesture, and the response still replaces the list because pageNum is 1.
     */
    public void doRefresh() {
        pageNum = 1;
        getViewData(pageNum, pageSize);
    }

    private void getViewData(int page, int pageSize) {
        String source = "shenxingzheApp";
        String orderby = "";
        if (user == null) {
            return;
        }
        Call<HttpResult<List<MsgInfoBean>>> call = ApiFactory.getApiService(UserApi.class).
                getMsgInfoByType(source, type, user.getCompanyId(), user.getId(), orderby, page, pageSize);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<MsgInfoBean>>() {
            @Override
            public void success(List<MsgInfoBean> msgInfoBeans) {
                getViewDataSucess(msgInfoBeans);
            }

            // Both failure overloads end the animations and leave mData and pageNum as they were.
            @Override
            public void onFailure(int code, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String subCode, String subMsg) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void getViewDataSucess(List<MsgInfoBean> data) {
        // The refresh and load helpers both call the layout, so they are skipped when it was never
        // found.
        if (refreshLayout == null) {
            return;
        }
        if (pageNum == 1) {
            refresh(data);
        } else {
            load(data);
        }
        // Runs after both paths, because refresh and load change mData without notifying the
        // adapter.
        mAdapter.notifyDataSetChanged();
    }

    public void refresh(List<MsgInfoBean> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            // A page shorter than pageSize is taken as the last one. For example, 12 items with a
            // pageSize of 20 turn load-more off, while exactly 20 items leave it on.
            if (data.size() < pageSize) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // A null or empty first page clears the list, and the empty view then shows.
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishRefresh();
    }

    public void load(List<MsgInfoBean> data) {
        // An empty extra page ends loading and marks the list as complete without changing mData.
        if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        mData.addAll(data);
        if (data.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

}
