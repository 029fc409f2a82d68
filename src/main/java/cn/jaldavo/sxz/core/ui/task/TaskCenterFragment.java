/*
 * Shows one tab of the task center as a paged list that is fetched from the task-center service
 * and drawn as cards whose colours and tap targets depend on the tab. The tab code comes from the
 * arguments and is read into status when visibility changes. onStart then loads page 1 if the tab
 * is visible, and pull-to-refresh and load-more call getTaskCenterList again. Each successful
 * response replaces or extends the adapter's data, and its total goes into the tab title list of
 * the hosting TaskCenterActivity, which this fragment casts getActivity() to. A failed load-more
 * rolls currentPage back so paging stays in step.
 */
package cn.jaldavo.sxz.core.ui.task;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskCenterBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.delivery.NewDeliveryFragment;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TaskCenterFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the tab code that setUserVisibleHint reads back
     * into status.
     */
    public static final String FILTER_PARAM = "filter_param";
    private static final int REFRESH = 10;
    public static final String TAG = NewDeliveryFragment.class.getName();
    private BaseQuickAdapter<TaskCenterBean.TaskCenterChildrenBean, BaseViewHolder> adapter;
    /**
     * Page number sent with each request, starting at 1. Refresh and onStart reset it to 1,
     * load-more raises it, and a failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Finish-status filters sent in the request body; init empties it before any load starts.
     */
    private List<String> finishStatusList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Full-page threshold: a response with fewer records than this is treated as the last page.
     * The request body itself sends the literal 50.
     */
    private int pageSize = 50;
    /**
     * Record count of the most recent non-empty page, which onLoadMore reads to decide whether
     * another page can exist.
     */
    private int size;
    private LinearLayout sticky_empty;
    /**
     * Tab code compared against RECIVED. It chooses the finish statuses that are requested, the
     * status colours and which detail screen a tap opens.
     */
    private String status;
    /**
     * Last value passed to setUserVisibleHint. It gates the load in onStart and decides whether a
     * loading dialog is shown.
     */
    private boolean visible;
    /**
     * Tab codes: RECIVED selects in-progress tasks, and any other value, ISSUE included, is
     * treated as the finished tab. changeNum compares against the same literal values.
     */
    public static final String RECIVED = "50";
    public static final String ISSUE = "42";

    public TaskCenterFragment() {
    }

    /**
     * Keeps the tab code in the arguments bundle rather than a field, so it is still there when
     * the framework recreates the fragment through the no-argument constructor.
     */
    public static TaskCenterFragment newInstance(String status) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        //实例化bundle
        Bundle bundle = new Bundle();
        //传入参数
        bundle.putString(FILTER_PARAM, status);
        //绑定参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        sticky_empty = contentView.findViewById(R.id.sticky_empty);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Empties filters left from an earlier view creation before the first request is built.
        if (finishStatusList == null) {
            finishStatusList = new ArrayList<>();
        } else {
            finishStatusList.clear();
        }

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();

    }

    private void initRefreshLayout() {
        // Refresh goes back to page 1 and turns load-more on again, because an earlier last page
        // may have switched it to no-more-data.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                refreshLayout.setNoMoreData(false);
                getTaskCenterList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A page shorter than pageSize means the list is complete, so no request is sent.
                // For example, 37 records is less than 50, so it goes straight to no-more-data.
                if (size < pageSize) {
                    if (mRefreshLayout != null) mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    currentPage++;
                    getTaskCenterList();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Assumes arguments exist, which newInstance provides. status is re-read on every
        // visibility change, so it is set before onStart loads when the hint comes first.
        status = this.getArguments().getString(FILTER_PARAM);
        visible = isVisibleToUser;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A tab that is not marked visible skips the load at start; visible changes only through
        // setUserVisibleHint.
        if (visible) {
            currentPage = 1;
            getTaskCenterList();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<TaskCenterBean.TaskCenterChildrenBean, BaseViewHolder>(R.layout.item_task_center) {
            @Override
            protected void convert(BaseViewHolder helper, TaskCenterBean.TaskCenterChildrenBean item) {
                // The completion-code label shows only when the code is non-empty and not "0".
                if (TextUtils.isEmpty(item.getNeedCompletionCode()) || "0".equals(item.getNeedCompletionCode())) {
                    helper.getView(R.id.tv_solution_code).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_solution_code).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_delivery_type, CommonUtils.checkIsEmpty(item.getTitle()));
                helper.setText(R.id.tv_waybill, CommonUtils.checkIsEmpty(item.getMailNo()));
                helper.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.copy(CommonUtils.checkIsEmpty(item.getMailNo()));
                    }
                });
                // In the RECIVED tab every status label is red, whatever the item's finishStatus.
                // Other tabs colour by finishStatus, and FINISHED or any unmatched value gets
                // #1467C7.
                if (RECIVED.equals(status)) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#ED0000"));
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_ed0000_stroke);
                    helper.setText(R.id.tv_status, CommonUtils.checkIsEmpty(item.getFinishStatusDesc()));
                } else {
                    if ("TIMEOUT_FINISHED".equals(item.getFinishStatus())) {
                        helper.setTextColor(R.id.tv_status, Color.parseColor("#F59B00"));
                        helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_f59b00_stroke);
                    } else if ("CANCELED".equals(item.getFinishStatus())) {
                        helper.setTextColor(R.id.tv_status, Color.parseColor("#9FA3A6"));
                        helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_9fa3a6_stroke);
                    } else {
                        helper.setTextColor(R.id.tv_status, Color.parseColor("#1467C7"));
                        helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_1467c7_stroke);
                    }
                    helper.setText(R.id.tv_status, CommonUtils.checkIsEmpty(item.getFinishStatusDesc()));
                }
                helper.setText(R.id.tv_task_source, CommonUtils.checkIsEmpty(item.getSource()));
                helper.setText(R.id.tv_send_time, CommonUtils.checkIsEmpty(item.getCreateTime()));
                // The reply row is shown only in the RECIVED tab. Its text is set only when
                // finishRequirement is non-empty, with COMMENT choosing the first label and any
                // other value the second.
                helper.getView(R.id.ll_reply).setVisibility(RECIVED.equals(status) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.getFinishRequirement())) {
                    if ("COMMENT".equals(item.getFinishRequirement())) {
                        helper.setText(R.id.tv_reply, "去回复");
                    } else {
                        helper.setText(R.id.tv_reply, "去查收");
                    }
                }
                // Opens the in-progress detail route in the RECIVED tab and the completed route
                // otherwise, passing the item id as a string. isFastClick drops rapid repeat taps.
                helper.itemView.setOnClickListener(view -> {
                    if (ViewClickUtils.isFastClick()) return;
                    if (RECIVED.equals(status)) {
                        Router.getInstance().build("/sto/task/center_detail").paramString("businessId", item.getId() + "").route();
                    } else {
                        Router.getInstance().build("/sto/task/center_detail_complete").paramString("businessId", item.getId() + "").route();
                    }

                });
            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds the request from currentPage, the tab's finish statuses and the host's
     * finishRequirement, then posts it; a loading dialog appears only when the tab is visible.
     */
    private void getTaskCenterList() {
        // RECIVED asks for IN_PROGRESS, and every other tab asks for the three finished states.
        if (RECIVED.equals(status)) {
            finishStatusList.add("IN_PROGRESS");
        } else {
            finishStatusList.add("FINISHED");
            finishStatusList.add("TIMEOUT_FINISHED");
            finishStatusList.add("CANCELED");
        }
        Map<String, Object> body = new HashMap<>();
        body.put("page", currentPage);
        body.put("pageSize", 50);
        body.put("finishStatusList", finishStatusList);
        // finishRequirement is read from the host, which must be a TaskCenterActivity. The key is
        // left out while the activity is finishing.
        if (!ContextUtil.isFinishing(getActivity())) {
            body.put("finishRequirement", ((TaskCenterActivity) getActivity()).finishRequirement);

        }

        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterList(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<TaskCenterBean>(visible ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(TaskCenterBean res) {
                if (res == null) return;
                // The response is ignored once the refresh layout is gone or the context is
                // finishing, so no views are touched after teardown.
                if (mRefreshLayout != null && !ContextUtil.isFinishing(getContext())) {
                    List<TaskCenterBean.TaskCenterChildrenBean> records = res.getRecords();
                    if (res.getRecords() == null || res.getRecords().size() <= 0) {
                        // An empty first page clears the list, shows the empty view and sets the
                        // tab count to 0. An empty later page only ends load-more and leaves the
                        // data and size as they were.
                        if (currentPage == 1) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_delivery_view_data_layout, null));
                            changeNum(String.valueOf(0));
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        sticky_empty.setVisibility(View.GONE);
                        // The tab count comes from the server's total, not from the number of
                        // records loaded so far.
                        changeNum(String.valueOf(res.getTotal()));
                        size = records != null ? records.size() : 0;
                        if (currentPage == 1) {
                            adapter.setNewData(records);
                        } else {
                            adapter.addData(records);
                        }
                        // With exactly 50 records load-more stays open, so the next page may come
                        // back empty and end paging through the empty branch above.
                        if (records != null && records.size() >= pageSize) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }

            }

            // A failed load-more hands its page back, so the next load-more asks for it again.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (currentPage > 1) currentPage--;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (currentPage > 1) currentPage--;
            }

            @Override
            public void onFinish() {
                // The base finish step is skipped while the context is finishing. The refresh
                // spinner is stopped in either case if the layout still exists.
                if (!ContextUtil.isFinishing(getContext())) {
                    super.onFinish();
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Writes the count into the host's title list, then asks the host to redraw its tabs. For
     * example, status "42" with a total of 12 sets entry 1 to "已完结12". Any status other than "50"
     * or "42" changes no title but still triggers the redraw.
     */
    private void changeNum(String total) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.equals(status, "50")) {
            refreshTittle(0, "未完结" + total);
        } else if (TextUtils.equals(status, "42")) {
            refreshTittle(1, "已完结" + total);
        }
        ((TaskCenterActivity) getActivity()).refreshTabTitle();
        ((TaskCenterActivity) getActivity()).mAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the entry at position in the host's mTitleList, so that list must already hold the
     * index.
     */
    private void refreshTittle(int position, String total) {
        ((TaskCenterActivity) getActivity()).mTitleList.set(position, total);
    }

    /**
     * Reloads whatever page currentPage points at, without resetting it.
     */
    public void refresh() {
        getTaskCenterList();
    }

    /**
     * Sets the tab code only when none is set yet; setUserVisibleHint later overwrites it from the
     * arguments.
     */
    public void notifyStatus(String status) {
        if (TextUtils.isEmpty(this.status)) {
            this.status = status;
        }
    }


}
