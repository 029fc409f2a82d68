/*
 * Lists waybills for one query status inside a pull-to-refresh RecyclerView, fetching pages of 20
 * from HomeApi and appending them as the user loads more. The status comes from the newInstance
 * argument and can be replaced by the host activity through onSearch and onReqServer, which reload
 * only when the page is selected. Each successful load writes the total back into the host's tab
 * titles via changeNum, so this fragment must sit inside AbnormalDeliveryActivty. currentPage is
 * the shared paging cursor: refresh sets it to 1, load-more raises it before the request, and a
 * failed later page lowers it again.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ArriveAndNotDeliveryNewBean;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class AbnormalFragment extends BaseFragment {

    private TextView tv_send_arr;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    public static final String FINISHED = "1";
    public static final String UNFINISHED = "0";
    private LinearLayout llTitle;
    private BaseQuickAdapter<ArriveAndNotDeliveryNewBean.ListBean, BaseViewHolder> adapter;
    /**
     * Sent as queryMode; the values "0" and "1" also pick which host tab title changeNum updates
     * and whether the address row is hidden.
     */
    private String status = UNFINISHED;
    private boolean group = true;
    private User user = LoginUserManager.getInstance().getUser();
    /**
     * 1-based page number sent as pageNum; page 1 replaces the list, and higher pages append to
     * it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private String date = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    private LinearLayout empty;
    /**
     * Stored from setUserVisibleHint so that visibleInitData loads data only for the page the user
     * can see.
     */
    private boolean isVisibleToUser = false;

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_abnormal_delivery;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // Each visibility change resets status to the non-empty value given to newInstance, before
        // the superclass handles the hint.
        if (null != getArguments() && !TextUtils.isEmpty(getArguments().getString(FILTER_PARAM))) {
            status = getArguments().getString(FILTER_PARAM);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void visibleInitData() {
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * Resets paging and re-enables load-more before requesting, so the response is treated as page
     * 1 and replaces the old rows. The label is also refreshed in case the group flag changed.
     */
    private void refresh() {
        initSendUI();
        currentPage = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        try {
            getArriveAndNotDelivery();
        } catch (Exception e) {

        }
    }

    public static final String FILTER_PARAM = "filter_param";

    /**
     * Builds the same body as the host's count request, but with this page's status, date, page
     * number and page size.
     */
    private void getArriveAndNotDelivery() {
        boolean group = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
        HashMap<String, Object> map = new HashMap<>();
        if (user == null) {
            return;
        }
        map.put("orgCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));
        map.put("userCode", CommonUtils.checkIsEmpty(user.getCode()));
        map.put("queryMode", CommonUtils.checkIsEmpty(status));
        map.put("startDate", CommonUtils.checkIsEmpty(date));
        map.put("pageNum", currentPage);
        map.put("pageSize", pageSize);
        if (group) {
            map.put("statusDetail", "37");
        } else {
            map.put("statusDetail", "35");
        }
        Call listCall = ApiFactory.getApiService(HomeApi.class).getArriveAndNotDelivery(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(listCall, getRequestId(), new StoResultCallBack<ArriveAndNotDeliveryNewBean>(getContext() == null ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(ArriveAndNotDeliveryNewBean bean) {
                // The pull-to-refresh indicator is stopped first, so it ends even when the views
                // are not bound yet.
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                }
                // These views are assigned in initView; a response arriving before that is
                // dropped.
                if (null == llTitle || null == empty || null == recyclerView) {
                    return;
                }
                if (null != bean && null != bean.getList() && bean.getList().size() > 0 && null != adapter) {
                    if (null == adapter) {
                        return;
                    }
                    // The header count uses the server total, not the number of rows loaded.
                    changeNum(bean.getTotal());
                    if (currentPage == 1) {
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }
                    if (adapter.getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        llTitle.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        llTitle.setVisibility(View.VISIBLE);
                    }
                    // Load-more stays open while fewer rows are shown than the total. With a total
                    // of 45 and pages of 20, pages 1 and 2 leave 20 and 40 rows and keep it open,
                    // and page 3 reaches 45 and closes it.
                    if (adapter.getData().size() < bean.getTotal()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // An empty or missing list closes load-more. The empty view replaces the list
                    // only on the first page, so an empty later page keeps the rows already shown.
                    if (null != refreshLayout) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    //加载起始页没有数据时，提示数据为空
                    if (currentPage <= 1) {
                        llTitle.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            // Both failure overloads stop the indicators and step currentPage back after a failed
            // load-more, so the same page is requested again.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (currentPage > 1) {
                    currentPage--;
                }
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (currentPage > 1) {
                    currentPage--;
                }
                if (null != refreshLayout) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Writes the total into the host's title list at index 0 for status "0" or at index 1 for
     * status "1", then notifies the host's pager adapter so the tab text updates; any other status
     * changes no title. The cast requires the host to be AbnormalDeliveryActivty.
     */
    private void changeNum(int total) {
        if (null == getActivity()) {
            return;
        }
        if (TextUtils.equals(status, UNFINISHED)) {
            ((AbnormalDeliveryActivty) getActivity()).mTitleList.set(0, "本人(" + total + ")");
        } else if (TextUtils.equals(status, FINISHED)) {
            ((AbnormalDeliveryActivty) getActivity()).mTitleList.set(1, "网点公共(" + total + ")");
        }
        ((AbnormalDeliveryActivty) getActivity()).adapter.notifyDataSetChanged();
    }

    private void initRefreshLayout() {
        // Pull-down runs a full refresh; pull-up raises currentPage before requesting, and the
        // failure callbacks lower it again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                try {
                    getArriveAndNotDelivery();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llTitle = view.findViewById(R.id.llTitle);
        tv_send_arr = view.findViewById(R.id.tv_send_arr);
        empty = view.findViewById(R.id.empty);
        // The adapter and listeners are set up here, after the views are found, because both use
        // recyclerView and refreshLayout.
        initRecyclewView();
        initRefreshLayout();
        initSendUI();
    }

    private void initSendUI() {
        // The label follows the group flag; the null checks cover refresh running before initView
        // has found the view.
        boolean group = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
        if (group) {
            if (null != tv_send_arr) {
                tv_send_arr.setText("到件记录");
            }
        } else {
            if (null != tv_send_arr) {
                tv_send_arr.setText("发件记录");
            }
        }
    }

    private void initRecyclewView() {
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(2)));
        adapter = new BaseQuickAdapter<ArriveAndNotDeliveryNewBean.ListBean, BaseViewHolder>(R.layout.item_abnormal_delivery) {
            @Override
            protected void convert(BaseViewHolder holder, ArriveAndNotDeliveryNewBean.ListBean bean) {
                //标签
                List<ArriveAndNotDeliveryNewBean.ListBean.TagContentsBean> orderTagVoList = bean.getOrderTagVoList();
                AutoFlowLayout view = holder.getView(R.id.customtag);
                // Tags are drawn only when the row has any; otherwise the tag view is hidden.
                if (orderTagVoList != null && orderTagVoList.size() > 0) {
                    holder.setVisible(R.id.customtag, true);
                    view.setTagsNew(orderTagVoList, 4, 1, "", true);
                } else {
                    holder.setVisible(R.id.customtag, false);
                }
                // The address row is removed for the FINISHED status and shown for any other
                // status.
                holder.setGone(R.id.tvAddress, TextUtils.equals(FINISHED, status));
                holder.setText(R.id.tvWaybillNo, CommonUtils.checkIsEmpty(bean.getWaybillNo()));
                CommonUtils.longClickCopy(holder.getView(R.id.tvWaybillNo));
                // With the group flag set, the row shows the arrival time plus the arrival
                // operator's name; otherwise it shows only the send time.
                boolean group = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
                if (group) {
                    String arriveTime = bean.getArriveTime();
                    String time = "";
                    // Times longer than 18 characters are cut to characters 11 to 15, so a
                    // yyyy-MM-dd HH:mm:ss value shows as HH:mm; shorter or null values are passed
                    // on whole.
                    if (null != arriveTime && arriveTime.length() > 18) {
                        time = arriveTime.substring(11, 16);
                    } else {
                        time = arriveTime;
                    }
                    holder.setText(R.id.tvTime, CommonUtils.checkIsEmpty(time) + " " + CommonUtils.checkIsEmpty(bean.getArriveOpEmpName()));
                } else {
                    String sendTime = bean.getSendTime();
                    String time = "";
                    if (null != sendTime && sendTime.length() > 18) {
                        time = sendTime.substring(11, 16);
                    } else {
                        time = sendTime;
                    }
                    holder.setText(R.id.tvTime, CommonUtils.checkIsEmpty(time));
                }
                holder.setText(R.id.tvAddress, CommonUtils.checkIsEmpty(bean.getReceiverAddress()));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the waybill tracking route with the row's waybill number, but only
                // when that number is non-empty.
                List data = adapter.getData();
                if (data != null && data.size() > 0 && !TextUtils.isEmpty(((ArriveAndNotDeliveryNewBean.ListBean) data.get(position)).getWaybillNo())) {
                    Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", ((ArriveAndNotDeliveryNewBean.ListBean) data.get(position)).getWaybillNo()).route();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the filter's status and date; only the selected page reloads now.
     */
    public void onReqServer(String status, String date, boolean isSelect) {
        this.date = date;
        this.status = status;
        if (isSelect) {
            refresh();
        }
    }

    /**
     * Same pattern as onReqServer, for the search filter; group is kept in the field, while the
     * request reads the flag from DeliveryGroupSp.
     */
    public void onSearch(String status, boolean group, boolean isSelect) {
        this.status = status;
        this.group = group;
        if (isSelect) {
            refresh();
        }
    }

    /**
     * The status string travels in the arguments Bundle, which setUserVisibleHint reads back into
     * status.
     */
    public static AbnormalFragment newInstance(String filterParam) {
        Bundle arguments = new Bundle();
        AbnormalFragment fragment = new AbnormalFragment();
        arguments.putString(FILTER_PARAM, filterParam);
        fragment.setArguments(arguments);
        return fragment;
    }
}
