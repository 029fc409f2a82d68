/*
 * Shows a paged list of collection points (proxy addresses) under two tabs, the user's own and
 * other people's, fetched through SignHelp with the current coordinates. Tapping a selectable row
 * builds a RespSignPersonBean, highlights the row, sends the bean out through EventBus and the
 * host's CallBackInterface, and switches the host's bottom buttons. The own tab also lets a row be
 * deleted after confirmation or opened for editing. A banner shows the pending-approval count and
 * is refreshed on every resume. EventBus sign-person updates replace the highlighted selection.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.query.collectPoint.OwnCollectPointActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionPointFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rv;
    /**
     * Read from the host intent extra "sign_status", defaulting to -1; showAddButton only acts
     * when it equals 1.
     */
    private int mSignStatus;
    private int current = 1;//当前页
    private int pageSize = 20;//每页查询多少条数据
    /**
     * Starts as the adapter's backing list. After a successful load it holds only the latest
     * page's items, while the adapter keeps the full accumulated data.
     */
    private List<ProxyAddressBean.ItemsBean> collectPointBeanList = new ArrayList<>();
    private RespSignPersonBean mRespSignPersonBean;
    /**
     * Set to the tapped row's layout position and reset to -1 when a sign-person event arrives.
     */
    private int mCurPosition = -1;
    private BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder> adapter;
    //是否显示添加按钮
    private boolean isVisible;
    /**
     * Becomes true once a row is selected or a sign-person event arrives. showAddButton then shows
     * llBottomAdd instead of btnAdd.
     */
    private boolean canUp;
    private CallBackInterface callBackInterface;
    private TextView tvOwn;
    private TextView tvOther;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout empty;
    /**
     * Chooses which tab's list is requested. It also controls whether the edit and delete icons
     * are shown and whether auto-selection within 500 m applies.
     */
    private boolean isOwn = true;
    private LinearLayout llTop;
    private TextView tvApproveCount;
    /**
     * 位置
     */
    private String latitude;// 纬度
    /**
     * Both coordinates stay null when LocationUtil has no location detail, and they are passed as
     * null to the list request.
     */
    private String longitude;// 经度

    /**
     * Stores the bean under "sign_person", the key init reads back, so the current signer survives
     * fragment recreation.
     */
    public static CollectionPointFragment newInstance(RespSignPersonBean respSignPersonBean) {

        Bundle args = new Bundle();
        CollectionPointFragment fragment = new CollectionPointFragment();
        args.putParcelable("sign_person", respSignPersonBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_point;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rv = view.findViewById(R.id.rv);
        llTop = view.findViewById(R.id.llTop);
        tvOwn = view.findViewById(R.id.tvOwn);
        tvOther = view.findViewById(R.id.tvOther);
        tvApproveCount = view.findViewById(R.id.tvApproveCount);
        empty = view.findViewById(R.id.empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The own tab starts selected, matching the initial isOwn value of true.
        tvOwn.setSelected(true);
        tvOther.setSelected(false);
        tvOther.setTextColor(Color.parseColor("#999999"));
        tvOwn.setTextColor(Color.parseColor("#FF6F00"));
        initRefreshLayout();
        initRecyclewView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Loads the preselected signer, the sign status and an optional host callback, reads the
        // location, then requests the first page.
        mRespSignPersonBean = getArguments().getParcelable("sign_person");
        mSignStatus = getContext().getIntent().getIntExtra("sign_status", -1);
        if (getActivity() instanceof CallBackInterface){
            callBackInterface = (CallBackInterface) getActivity();
        }
        // The location detail is read right after a one-shot location is requested, so the
        // coordinates come from whatever LocationUtil holds at that moment.
        LocationUtil.getInstance().startOnceLocation();
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null) {
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }
        getProxyAddressList();
    }

    private void initRefreshLayout() {
        // Pull-down resets to page 1, which makes success replace the data. Load-more advances the
        // page, which makes success append.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                getProxyAddressList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                getProxyAddressList();
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        tvOther.setOnClickListener(this);
        tvOwn.setOnClickListener(this);
        llTop.setOnClickListener(this);
    }

    private void initRecyclewView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares collectPointBeanList at first; later pages replace or extend its data
        // through setNewData and addData.
        adapter = new BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder>(R.layout.layout_collect_point, collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressBean.ItemsBean item) {
                // BaseViewHolder.setGone shows the view when the flag is true, so the edit and
                // delete icons appear only in the own tab.
                helper.setGone(R.id.iv_edit, isOwn);
                helper.setGone(R.id.iv_del_signname, isOwn);
                //地址
                helper.setText(R.id.tvAddress, CommonUtils.checkIsEmpty(item.getAddress()));
                // A row is highlighted when its business code equals the current signer's
                // non-empty business code. Any other row gets a white background.
                if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode()) && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), item.getBusinessCode())) {
                    helper.setBackgroundColor(R.id.llItemView, getResources().getColor(R.color.color_FFF1E6));
                } else {
                    helper.setBackgroundColor(R.id.llItemView, getResources().getColor(R.color.white));
                }
                int layoutPosition = helper.getLayoutPosition();
                helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                //代收点距离
                try {
                    if (!TextUtils.isEmpty(item.getDistance())) {
                        helper.setGone(R.id.tvdistance, true);
                        // Distances above 1000 are shown in km: "1534" becomes 1.534, formatted by
                        // getFormatterNum to one digit plus "km". Otherwise the value is rounded
                        // to metres: "640.6" becomes "641 m", and exactly 1000 stays "1000 m". A
                        // non-numeric distance throws and skips the rest of the try block.
                        float mDistance = Float.parseFloat(item.getDistance());
                        String distance;
                        if (mDistance > 1000) {
                            mDistance = mDistance / 1000f;
                            distance = CommonUtils.getFormatterNum(mDistance, 1) + "km";
                        } else {
                            distance = Math.round(mDistance) + " m";
                        }
                        helper.setText(R.id.tvdistance, distance);
                    } else {
                        helper.setGone(R.id.tvdistance, false);
                    }
                    //状态
                    helper.setGone(R.id.status, TextUtils.equals("0", item.getSelectStatus()));
                    helper.setGone(R.id.status, false);
                    // Only the first tag is shown. showView makes the status view visible even
                    // when that tag has no name.
                    List<ProxyTagsBean> tags = item.getTags();
                    if (tags != null && tags.size() > 0) {
                        showView(tags.get(0), helper.getView(R.id.status));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //item的点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() instanceof OwnCollectPointActivity) {
                        } else {
                            // In OwnCollectPointActivity taps do nothing. Elsewhere a tap replaces
                            // the selection with a new bean built from the row.
                            mCurPosition = helper.getLayoutPosition();
                            if (item != null) {
                                mRespSignPersonBean = new RespSignPersonBean();
                                String selectStatus = item.getSelectStatus(); //0 不可选
                                // Select status "0" blocks selection with a toast. "1" maps to
                                // sign-in type "0" and "2" to "1"; any other value leaves the
                                // sign-in type unset.
                                if (TextUtils.equals("0", selectStatus)) {
                                    // 不可选
                                    MyToastUtils.showInfoToast("当前代收点不可选择");
                                    return;
                                }  else if (TextUtils.equals("1", selectStatus)) {
                                    mRespSignPersonBean.setSignInType("0");
                                } else if (TextUtils.equals("2", selectStatus)) {
                                    mRespSignPersonBean.setSignInType("1");
                                }
                                mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(item.getCustomName()));
                                mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(item.getBusinessCode()));
                                mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(item.getAddress()));
                                mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(item.getCustomCode()));
                                mRespSignPersonBean.setSignType("3");
                                // The selection goes to EventBus subscribers and to the host
                                // callback. The rebind then highlights the matching business code.
                                EventBus.getDefault().post(new MessageEvent(EventConstant.EVENT_UPDATE_PROXY_PERSON, mRespSignPersonBean));
                                if (callBackInterface!=null){
                                    callBackInterface.SelectSignPerson(mRespSignPersonBean);
                                }
                                // Switches the host to its bottom action bar now that a signer is
                                // chosen.
                                canUp = true;
                                showAddButton();
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                helper.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured when this row was bound, and it is
                        // later passed to adapter.remove.
                        deleteProxyAddress(item.getBusinessCode(), layoutPosition);
                    }
                });
                // Opens the add/edit signer screen for this business code with request code 70.
                helper.getView(R.id.iv_edit).setOnClickListener(v ->
                        Router.getInstance().build("/sto/add/sign/person")
                                .paramString("edit_address", item.getBusinessCode())
                                .route(getContext(), 70, null));
            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rv.setAdapter(adapter);
    }

    /**
     * The view is made visible before the null check, so a missing or unnamed tag leaves any
     * previous text showing.
     */
    private void showView(ProxyTagsBean bean, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        if (bean == null || TextUtils.isEmpty(bean.getName())) {
            return;
        }
        tv.setText(bean.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The approval count is re-fetched on every resume, so returning from the approval list
        // updates the banner.
        getApprovalCount();
    }

    /**
     * 代收点列表
     */
    public void getProxyAddressList() {
        // No loading dialog is created when the host context is finishing. Page, size, coordinates
        // and tab are sent with the request.
        SignHelp.getProxyAddressList(getRequestId(), current, pageSize, latitude, longitude, isOwn, new StoResultCallBack<ProxyAddressBean>(ContextUtil.isFinishing(getContext())?null:new CommonLoadingDialog(getContext())) {
            @Override
            public void onFailure(String code, String msg) {
                // Rolls back the page increment from load-more, so the next load-more asks for the
                // same page again. Page 1 is never decremented.
                if (current > 1) {
                    current--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void success(ProxyAddressBean proxyAddressBean) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // A non-empty page shows the list. An empty or null result goes to the else
                // branch.
                if (proxyAddressBean != null && proxyAddressBean.getItems() != null && proxyAddressBean.getItems().size() > 0) {
                    empty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    collectPointBeanList = proxyAddressBean.getItems();
                    if (adapter == null) {
                        return;
                    }
                    // Page 1 replaces the adapter data, for refresh, tab switch or first load.
                    // Later pages append.
                    if (current == 1) {
                        adapter.setNewData(collectPointBeanList);
                    } else {
                        adapter.addData(collectPointBeanList);
                    }
                    if (refreshLayout != null) {
                        // Loading stops once the adapter holds at least the server total: for
                        // example, 40 rows against a total of 40 means no more data.
                        if (adapter.getData().size() >= proxyAddressBean.getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    //找到500m以内第一条可选的我的代收点,则默认选择该数据
                    try {

                        // Posts only the first own-tab item within 500 of this page that has
                        // select status "2". A bad distance string aborts the whole scan, because
                        // the catch is outside the loop.
                        for (ProxyAddressBean.ItemsBean itemsBean : proxyAddressBean.getItems()) {
                            if (!TextUtils.isEmpty(itemsBean.getDistance()) && Float.parseFloat(itemsBean.getDistance()) <= 500
                                    && isOwn && TextUtils.equals(itemsBean.getSelectStatus(),"2")) {
                                EventBus.getDefault().post(new MessageEvent(EventConstant.EVENT_UPDATE_CURRENT_PROXY_ADDRESS, itemsBean));
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty page always ends load-more, but it only shows the empty view for
                    // page 1, so earlier rows stay visible.
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (current == 1) {
                        empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (current > 1) {
                    current--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility hint so that showAddButton touches the host's buttons only while
        // this page is visible.
        isVisible = isVisibleToUser;
        showAddButton();
    }

    private void showAddButton() {
        // Requires the host to be a SignPersonActivity, since the cast is unchecked. canUp true
        // shows llBottomAdd and hides btnAdd; false does the reverse.
        if (isVisible && mSignStatus != -1 && 1 == mSignStatus) {
            ((SignPersonActivity) getActivity()).llBottomAdd.setVisibility(canUp ? View.VISIBLE : View.GONE);
            ((SignPersonActivity) getActivity()).btnAdd.setVisibility(canUp ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 删除
     */
    private void deleteProxyAddress(String businessCode, int position) {
        // Cancel only dismisses the dialog. Confirm sends the delete request and dismisses
        // immediately, without waiting for the response.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该代收点吗？", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                SignHelp.deleteProxyAddress(getRequestId(), businessCode, new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(String s) {
                        /*操作成功*/
                        MyToastUtils.showInfoToast("已提交删除，请等待网点审批");
                        try { //手动刷新当前数据
                            // On success the row is removed locally, while the toast says the
                            // deletion still awaits approval. Exceptions from a stale position are
                            // caught and printed.
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取代收点待审批数量
     */
    public void getApprovalCount() {
        // Hidden before the request so that an old count is not shown while the new one loads.
        llTop.setVisibility(View.GONE);
        SignHelp.getApprovalCount(getRequestId(), new StoResultCallBack<ProxyAddressBean>() {
            @Override
            public void success(ProxyAddressBean proxyAddressBean) {
                // Only a positive total shows the banner, with the total as its text.
                if (proxyAddressBean != null && proxyAddressBean.getTotal() > 0) {
                    tvApproveCount.setText("" + proxyAddressBean.getTotal());
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    llTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }


    @Override
    public void eventMain(MessageEvent event) {
        // Only sign-person updates are handled. A payload that is not a RespSignPersonBean clears
        // the selection, so no row stays highlighted.
        if (event != null && event.requestCode == EventConstant.EVENT_UPDATE_SIGN_PERSON) {
            if (event.data != null && event.data instanceof RespSignPersonBean) {
                mRespSignPersonBean = (RespSignPersonBean) event.data;
            } else {
                mRespSignPersonBean = null;
            }
            if (adapter != null) {
                // Rebinding re-runs the highlight comparison against the new signer.
                canUp = true;
                mCurPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId(); //我的代收，其他人的代收
        // Switching tabs clears the list and reloads page 1 for the chosen tab. The llTop banner
        // opens the approval list.
        if (id == R.id.tvOwn) {
            isOwn = true;
            selectTab(tvOwn, tvOther);
        } else if (id == R.id.tvOther) {
            isOwn = false;
            selectTab(tvOther, tvOwn);
        } else if (id == R.id.llTop) {
            Router.getInstance().build("/sto/approval/list").route();
        }
    }

    private void selectTab(TextView select, TextView unselect) {
        unselect.setTextColor(Color.parseColor("#999999"));
        unselect.setSelected(false);
        select.setTextColor(Color.parseColor("#FF6F00"));
        select.setSelected(true);
        // Clearing the data first keeps the old tab's rows from showing while the new page loads.
        if (adapter != null) {
            adapter.setNewData(null);
        }
        current = 1;
        getProxyAddressList();
    }

    public void refresh(boolean isOwn) {
        // Unlike selectTab, this changes neither the tab styling nor the current rows until the
        // page-1 response replaces them.
        this.current =1;
        this.isOwn = isOwn;
        getProxyAddressList();
    }
}
