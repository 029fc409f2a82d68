/*
 * Shows one status-filtered page of sub-accounts and lets the user approve, reject or stop their
 * authorization. The status int comes from the fragment arguments and is stored in mStatus. It is
 * sent as the only filter of each list request. It also picks the status tag and the action
 * buttons for every row. A list request runs when the page becomes visible, and again on
 * pull-to-refresh or load-more. Each request replaces the contents of mList, which the adapter
 * displays. An action click posts an audit request and reloads the list once it succeeds. The
 * request callbacks use mRefreshLayout and mAdapter, so they rely on initView having run first.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.adapter.FragmentCreator;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 子账号管理
 */

public class SubAccountFragment extends BaseFragment implements FragmentCreator {
    private RecyclerView mRecyclerView;
    /**
     * Found in initView. getData's callbacks end both its refresh and its load-more animations.
     */
    SmartRefreshLayout mRefreshLayout;

    /**
     * Built over mList in initRecyclerView, so the adapter and the fragment share one list
     * instance.
     */
    private BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder> mAdapter = null;

    /**
     * getData clears and refills this same list, then passes it back to the adapter.
     */
    private List<WuTongAccountInfo> mList = new ArrayList<>();

    /**
     * Three cases: -1 shows rows as expired with no actions, 0 as pending with approve and reject,
     * and any other value as active with a stop button.
     */
    private int mStatus;

    /**
     * Cuts the parsed end timestamp down to its date part for display.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The int is stored under "status", not as a title. createFragment passes the creator's own
     * status here, or the page position when the creator has none.
     */
    public static SubAccountFragment newInstance(int title) {
        SubAccountFragment fragment = new SubAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_function_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Relies on arguments set by newInstance; the key defaults to 0 if it is absent.
        mStatus = getArguments().getInt("status");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the page turns visible, so switching back to a tab reloads it.
        if (isVisibleToUser) {
            getData();
        }
    }

    private void getData() {
        // Status is the only request field and no page index is sent, so load-more fetches the
        // same full list as a refresh.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("status", mStatus);
        Call call = ApiFactory.getApiService(UserApi.class).getTempCodeList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<WuTongAccountInfo>>() {

            @Override
            public void success(List<WuTongAccountInfo> result) {
                // Both are ended because refresh and load-more share this one request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Clearing first makes the call a replacement; a null result leaves the list empty
                // and the empty view appears.
                mList.clear();
                if (result != null) {
                    mList.addAll(result);
                }
                mAdapter.setNewData(mList);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // On failure the old rows stay, and only the spinners stop.
                super.onFailure(errCode, errMsg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

        });
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Both gestures trigger the same full reload.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder>(R.layout.item_sub_account, mList) {
            @Override
            protected void convert(BaseViewHolder helper, WuTongAccountInfo item) {
                // Name and mobile are separated by two spaces in one text view.
                helper.setText(R.id.tv_name_phone, String.format("%s  %s", item.getRealName(), item.getMobile()));
                // laborEnd is parsed with the full date-time pattern and shown through
                // mDateFormat, so the time of day is dropped.
                helper.setText(R.id.tv_time, String.format("有效期：%s天  失效时间：%s", item.getLaborDuration(), mDateFormat.format(DateUtils.getDateByFormat(item.getLaborEnd(), "yyyy-MM-dd HH:mm:ss"))));
                QMUIRoundButton tvStatus = helper.getView(R.id.btn_status);
                // The tag follows the page's mStatus, not any field of the item, so every row on a
                // page looks the same.
                if (mStatus == -1) {
                    tvStatus.setBackgroundResource(R.drawable.bg_sub_tag_corner_gray);
                    tvStatus.setTextColor(Color.parseColor("#9FA3A6"));
                    tvStatus.setText("失效");
                } else if (mStatus == 0) {
                    tvStatus.setBackgroundResource(R.drawable.bg_sub_tag_corner_orange);
                    tvStatus.setTextColor(Color.parseColor("#FF6800"));
                    tvStatus.setText("申请中");
                } else {
                    tvStatus.setBackgroundResource(R.drawable.bg_sub_tag_corner_green);
                    tvStatus.setTextColor(Color.parseColor("#00AD45"));
                    tvStatus.setText("正常");
                }
                // Negative pages hide the action bar; pages at 0 or above show it with different
                // buttons.
                if (mStatus >= 0) {
                    helper.getView(R.id.ll_bottom_action).setVisibility(View.VISIBLE);
                    if (mStatus > 0) {
                        helper.getView(R.id.tv_left).setVisibility(View.GONE);
                        // Active page: only the right button shows, and it sends enabled = -2.
                        helper.setText(R.id.tv_right, "停止授权");
                        helper.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmAction(item, -2);
                            }
                        });
                    } else {
                        // Pending page: the left button sends -1 and the right sends 1; the left
                        // button's label comes from the item layout.
                        helper.getView(R.id.tv_left).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_right, "确认授权");
                        helper.getView(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmAction(item, -1);
                            }
                        });
                        helper.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmAction(item, 1);
                            }
                        });
                    }
                } else {
                    helper.getView(R.id.ll_bottom_action).setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Shown whenever the adapter's list is empty, including after a null result.
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        //设置Item点击事件监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A fast repeat tap returns early, and a normal tap does nothing further here.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
            }
        });
    }

    /**
     * Posts the item id with the chosen enabled value (1, -1 or -2). The passed loading dialog
     * goes to the callback, and success reloads the page.
     */
    private void confirmAction(WuTongAccountInfo item, int status) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("id", item.getId());
        map.put("enabled", status);
        Call call = ApiFactory.getApiService(UserApi.class).auditTemp(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object result) {
                // Toast by value: 1 gives 审核通过, -1 gives 不通过成功, and any other value, here -2,
                // gives 停止成功.
                MyToastUtils.showInfoToast(status == 1 ? "审核通过" : status == -1 ? "不通过成功" : "停止成功");
                getData();
            }
        });
    }

    @Override
    public Fragment createFragment(int position) {
        // The creator's status becomes the filter of the new page, else the pager position.
        Bundle args = getArguments();
        return SubAccountFragment.newInstance(args != null ? args.getInt("status", position) : position);
    }
}
