/*
 * Shows notices as a paged list with pull-to-refresh and load-more, marks them read, and opens an
 * order, bill or client protocol screen depending on each notice's JSON extras. init builds the
 * adapter, then requests the first page and the unread check. setListener wires refresh, load-more
 * and the mark-all button to the same request methods. The shared pageNum field drives paging:
 * load-more bumps it before requesting, refresh resets it to 1, and a failed load-more rolls it
 * back. Each successful read, single or bulk, feeds back into the adapter or a full reload.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.NoticeRes;
import cn.jaldavo.sxz.core.engine.service.MessageApi;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class NoticeFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<NoticeRes.NoticeList, BaseViewHolder> adapter;
    /**
     * Next page to request, 1-based; getNewsList reads it when the call is built, so changes must
     * happen before that call.
     */
    private int pageNum = 1;
    private QMUIRoundButton btnAllRead;

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAllRead = view.findViewById(R.id.btn_all_read);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initRecyclerView();
        // Both requests start together; the list and the button state are filled independently as
        // each one answers.
        getNewsList();
        getUnRead();
    }

    @Override
    public void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so getNewsList asks for the following page;
                // onFailure steps it back if this page fails.
                pageNum++;
                getNewsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        btnAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls readAll on the server and, on success, reloads from page one so the read
                // dots and the button state come back fresh.
                getOrderDetail();
            }
        });
    }

    private void refreshData() {
        pageNum = 1;
        // Clears any earlier no-more-data state so load-more works again after the list is rebuilt
        // from page one.
        refreshLayout.setNoMoreData(false);
        getNewsList();
        getUnRead();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dp2px(getContext(), 4)));
        adapter = new BaseQuickAdapter<NoticeRes.NoticeList, BaseViewHolder>(R.layout.item_notice, null) {
            @Override
            protected void convert(BaseViewHolder holder, NoticeRes.NoticeList item) {
                // createTime is expected as a date and a time separated by one space; the date
                // part is compared with today's and yesterday's dates formatted the same way by
                // CommonTimeUtils.
                String[] createTimes = item.getCreateTime().split(" ");
                long currentTimeMillis = System.currentTimeMillis();
                String currentDate = CommonTimeUtils.getStringDate(currentTimeMillis).split(" ")[0];
                // Yesterday is found by subtracting 86,400,000 ms (one day) from now, which still
                // fits in int arithmetic.
                String previousDate = CommonTimeUtils.getStringDate(currentTimeMillis - 1000 * 60 * 60 * 24).split(" ")[0];
                if (TextUtils.equals(currentDate, createTimes[0])) {
                    // For today only hours and minutes are shown, so a time part of 14:30:05
                    // becomes 14:30; yesterday gets 昨天 in front of it, and older notices show just
                    // the date.
                    holder.setText(R.id.tv_time, createTimes[1].substring(0, 5));
                } else if (TextUtils.equals(previousDate, createTimes[0])) {
                    holder.setText(R.id.tv_time, "昨天" + createTimes[1].substring(0, 5));
                } else {
                    holder.setText(R.id.tv_time, createTimes[0]);
                }

                // readStatus 0 means unread and shows the dot; any other value hides it.
                holder.getView(R.id.iv_read).setVisibility(item.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
                Map<String, String> parm = GsonUtils.fromJson(item.getExtras(), new TypeToken<Map<String, String>>() {
                }.getType());

                holder.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.getTitle()));
                holder.setText(R.id.tv_content, CommonUtils.checkIsEmpty(item.getContent()));
                // The number label appears only for a non-empty orderId; an id starting with ST is
                // labelled as an order number, anything else as a waybill number.
                if (parm.containsKey("orderId") && !TextUtils.isEmpty(parm.get("orderId"))) {
                    holder.setVisible(R.id.tv_waybillNo, true);
                    holder.setText(R.id.tv_waybillNo, parm.get("orderId").startsWith("ST") ? "订单号：" + CommonUtils.checkIsEmpty(parm.get("orderId")) : "运单号：" + CommonUtils.checkIsEmpty(parm.get("orderId")));
                } else {
                    holder.getView(R.id.tv_waybillNo).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Shown by the adapter while the list holds no items, such as before the first page
        // arrives or when the server returns an empty list.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeRes.NoticeList item = (NoticeRes.NoticeList) adapter.getItem(position);
                Map<String, String> parm = GsonUtils.fromJson(item.getExtras(), new TypeToken<Map<String, String>>() {
                }.getType());
                // Navigation is chosen by msgType: the three order types open order info with
                // orderId passed as businessId, the incentive type opens the bill screen, and the
                // customer-details type opens the protocol screen with id. Any other type, or a
                // missing key, navigates nowhere.
                if (parm.containsKey("msgType")) {
                    if (TextUtils.equals("MSGTYPE_NEW_ORDERS", parm.get("msgType")) || TextUtils.equals("MSGTYPE_TRANSFER_OF_ORDERS", parm.get("msgType")) || TextUtils.equals("MSGTYPE_PAY", parm.get("msgType"))) {
                        if (parm.containsKey("orderId")) {
                            Router.getInstance().build("/order/info")
                                    .paramString("businessId", parm.get("orderId"))
                                    .route();
                        }
                    } else if (TextUtils.equals("MSGTYPE_STAR_INCENTIVE", parm.get("msgType"))) {
                        Router.getInstance().build("/sto/mine/bill/main")
                                .route();
                    } else if (TextUtils.equals("MSGTYPE_CUSTOMER_DETAILS", parm.get("msgType"))) {
                        if (parm.containsKey("id")) {
                            Router.getInstance().build("/sto/client/protocol/examine")
                                    .paramString("id", parm.get("id"))
                                    .route();
                        }
                    }
                }
                // Sent whatever the msgType, so tapping any notice marks it read even when no
                // screen opens.
                read(item);

                // Redraws at once, before the read request answers; the read dot disappears only
                // when read's success callback sets readStatus and redraws again.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Marks one notice read on the server by its id, then updates the local item so the dot clears
     * without reloading the page.
     */
    private void read(NoticeRes.NoticeList item) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("id", item.getId());
        Call call = ApiFactory.getApiService(MessageApi.class).read(params);
        HttpManager.getInstance().execute(call, params, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                item.setReadStatus(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getNewsList() {
        WeakHashMap<String, Object> parm = new WeakHashMap<>();
        // Captured so the failure callbacks know which page this call asked for, even if pageNum
        // has moved since.
        final int requestedPage = pageNum;
        parm.put("pageNum", pageNum);
        parm.put("pageSize", 20);
        Call call = ApiFactory.getApiService(MessageApi.class).searchList(parm);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<NoticeRes>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(NoticeRes result) {
                refreshLayout.finishRefresh();
                if (result != null) {
                    // The first page replaces the adapter data, which is how a refresh discards
                    // old rows; later pages are appended.
                    if (result.isFirstPage()) {
                        adapter.setNewData(result.getList());
                    } else {
                        adapter.addData(result.getList());
                    }
                    if (result.isHasNextPage()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A null body is treated as the end of the list so load-more stops asking.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(int responseCode, String responseMessage) {
                super.onFailure(responseCode, responseMessage);
                // Roll back only a load-more page that is still current. If page 3 failed while
                // pageNum is still 3, it returns to 2 and the next load-more retries 3. If a
                // refresh has reset pageNum to 1 meanwhile, it is left alone.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum = requestedPage - 1;
                }
                // Both indicators are stopped because the failing call may have come from either
                // gesture.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            // Same recovery as the response-code failure above, for failures reported with an API
            // code and message.
            @Override
            public void onFailure(String apiCode, String msg) {
                super.onFailure(apiCode, msg);
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum = requestedPage - 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getUnRead() {
        Call call = ApiFactory.getApiService(MessageApi.class).unRead();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                // Only a result of exactly "1" enables the mark-all button; any other result,
                // including null, disables it and shows the other label.
                if (TextUtils.equals(result, "1")) {
                    btnAllRead.setText("全部已读");
                    btnAllRead.setEnabled(true);
                } else {
                    btnAllRead.setText("暂无可读");
                    btnAllRead.setEnabled(false);
                }
            }
        });
    }

    private void getOrderDetail() {
        Call call = ApiFactory.getApiService(MessageApi.class).readAll();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
                refreshData();
            }
        });

    }
}
