/*
 * Shows a paged list of messages for one category taken from the fragment arguments, loaded
 * through MessageApi. initView, pull-to-refresh and each time the tab becomes visible all load
 * page 1, and load-more asks for the next page. All of these go through getListData, whose
 * callback replaces or extends mList in place and refreshes the adapter built on that same list.
 * Tapping a row records a click statistic, then routes either to the message's redirect URL or to
 * the message detail page.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MessageInfo;
import cn.jaldavo.sxz.core.engine.service.MessageApi;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<MessageInfo, BaseViewHolder> mAdapter;
    private User loginUser = LoginUserManager.getInstance().getUser();
    /**
     * The adapter is built on this exact list instance, so it must only be changed in place
     * (clear/addAll); assigning a new list would leave the adapter showing the old one.
     */
    private List<MessageInfo> mList = new ArrayList<>();//数据列表
    /**
     * 1-based page index; onLoadMore raises it before requesting, and a failed request lowers it
     * again.
     */
    private int mPageNum = 1;//页码
    private int mPageSize = 30;//每页数量
    private int mType; //消息类型 1:工作通知 2:资产账单 3:通知公告

    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_message_list_fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Requires creation through newInstance: without arguments getArguments() returns null and
        // this line throws.
        mType = getArguments().getInt("type");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        initRecyclerView();

        // First load; setUserVisibleHint can also start a page-1 load later.
        getListData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getListData() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pageNum", mPageNum);
        map.put("pageSize", mPageSize);
        map.put("messageCategory", mType);
        Call call = ApiFactory.getApiService(MessageApi.class)
                .getMessageList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<MessageInfo>>() {
            @Override
            public void success(List<MessageInfo> t) {
                // Both finish calls run on every result, because the callback cannot tell whether
                // a refresh or a load-more started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Page 1 replaces the list, while later pages append. For example, with 30 rows
                // shown, a page-2 result of 30 items grows the list to 60.
                if (mPageNum == 1) {
                    mList.clear();
                }
                mList.addAll(t);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int respCode, String errorMsg) {
                super.onFailure(respCode, errorMsg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Undoes onLoadMore's increment so the same page is asked for again. For example,
                // if a load for page 3 fails, the index goes back to 2 and the next load-more
                // retries page 3. A failed page 1 stays at 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<MessageInfo, BaseViewHolder>(R.layout.item_message_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, MessageInfo item) {
                ImageView imgIcon = helper.getView(R.id.iv_icon);
                TextView textType = helper.getView(R.id.tv_type);

                setMessageType(item, imgIcon, textType);
                // Only in the category-3 list does content colour depend on readStatus: "0" gets
                // color_313233 and any other value, null included, gets color_9FA3A6.
                if (mType == 3) {
                    helper.setTextColor(R.id.tv_content, TextUtils.equals("0", item.getReadStatus()) ? getResources().getColor(R.color.color_313233) : getResources().getColor(R.color.color_9FA3A6));
                }
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, item.getSendTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Displayed by the adapter whenever mList is empty, including before the first load
        // returns.
        mAdapter.setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that come too soon after the previous one, so a double tap neither
                // routes twice nor records the statistic twice.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // Position indexes mList directly, which works because the adapter has no header
                // and shares this list.
                MessageInfo info = mList.get(position);
                WeakHashMap params = new WeakHashMap<>();
                params.put("type", info.getCategory());
                params.put("title", info.getTitle());
                StatisticUtils.clickStatistic("message_list_click", params);
                // A non-empty redirect URL wins and receives businessId. Otherwise the detail page
                // opens, with the message id sent under the same "businessId" key.
                if (!TextUtils.isEmpty(info.getRedirectUrl())) {
                    Router.getInstance().buildUrl(info.getRedirectUrl())
                            .paramString("businessId", info.getBusinessId())
                            .route();
                } else {
                    //消息详情
                    Router.getInstance().build("/sto/message/detail")
                            .paramString("businessId", info.getId())
                            .route();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 whenever this tab becomes visible.
        if (isVisibleToUser) {
            mPageNum = 1;
            getListData();
        }
    }

    /**
     * Category 1 and 2 get their own icon and label, and every other value falls through to the
     * third pair. A notifyType of 1 then replaces only the icon. For example, category 2 with
     * notifyType 1 shows the important icon with the category-2 label.
     */
    private void setMessageType(MessageInfo info, ImageView imgIcon, TextView textType) {

        if (info.getCategory() == 1) {
            imgIcon.setImageResource(R.drawable.icon_message_gz);
            textType.setText("工作通知");
        } else if (info.getCategory() == 2) {
            imgIcon.setImageResource(R.drawable.icon_message_zc);
            textType.setText("资产账单");
        } else {
            imgIcon.setImageResource(R.drawable.icon_message_gg);
            textType.setText("通知公告");
        }
        if (info.getNotifyType() == 1) {
            imgIcon.setImageResource(R.drawable.icon_message_important);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increments before the request; the failure callback in getListData rolls it back.
        mPageNum++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageNum = 1;
        getListData();
    }
}
