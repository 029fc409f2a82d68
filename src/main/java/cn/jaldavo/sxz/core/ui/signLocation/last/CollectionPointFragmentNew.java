/*
 * Shows a paged, pull-to-refresh list of collection points for a signing screen, split into an own
 * tab and an other tab by the isOwn flag, which is sent with each list request along with the
 * stored coordinates. Each successful page is cached per tab and read back when a first-page
 * request fails with a network error. Tapping a selectable row builds a RespSignPersonBean, posts
 * it over EventBus, hands it to the host through CallBackInterface and sets canUp, which
 * showAddButton uses to switch the host's bottom views. On the own tab, rows also offer edit and
 * delete, and a banner shows the count of pending approvals, fetched on every resume.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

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
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.ProxyTagsBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.query.collectPoint.OwnCollectPointActivity;
import cn.jaldavo.sxz.core.ui.signLocation.CallBackInterface;
import cn.jaldavo.sxz.core.ui.signLocation.SignHelp;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 代收点
 */
public class CollectionPointFragmentNew extends BaseFragment implements View.OnClickListener {

    private RecyclerView rv;
    private BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder> adapter;

    /**
     * 1-based page number of the next request; load-more increments it before requesting, failures
     * step it back, and refresh, tab switches and refresh(boolean) reset it to 1.
     */
    private int current = 1;
    private int pageSize = 20;
    /**
     * Currently chosen signer; rows whose business code equals its non-empty business code get the
     * highlighted background. Seeded from the arguments, then replaced by a row tap or an
     * EVENT_UPDATE_SIGN_PERSON event.
     */
    private RespSignPersonBean mRespSignPersonBean;

    /**
     * Read from the host intent's sign_status extra; -1 when the extra is absent, in which case
     * showAddButton does nothing.
     */
    private int mSignStatus;
    private LinearLayout empty;
    /**
     * Backing list given to the adapter at creation; later assignments point the field at the
     * newest page or the cached list, which is then handed to the adapter.
     */
    private List<ProxyAddressBean.ItemsBean> collectPointBeanList = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint; showAddButton only acts while it is true.
     */
    private boolean isVisible;
    private SmartRefreshLayout refreshLayout;
    private CallBackInterface callBackInterface;
    private String latitude;
    private String longitude;
    /**
     * Layout position of the last tapped row; -1 means none, as reset by EVENT_UPDATE_SIGN_PERSON.
     */
    private int mCurPosition = -1;
    /**
     * Becomes true once a signer is chosen here or arrives by event; decides which of the host's
     * two bottom views showAddButton displays.
     */
    public boolean canUp;
    private TextView tvOwn, tvOther, tvApproveCount;
    private LinearLayout llTop;
    /**
     * Tab flag, true for the own list and false for the other list; it is sent with list requests,
     * selects the cache key and shows or hides the edit and delete icons.
     */
    private boolean isOwn = true;

    /**
     * Packs the signer into the arguments under sign_person, the key init reads it back from.
     */
    public static CollectionPointFragmentNew newInstance(RespSignPersonBean respSignPersonBean) {
        Bundle args = new Bundle();
        CollectionPointFragmentNew cpfn = new CollectionPointFragmentNew();
        args.putParcelable("sign_person", respSignPersonBean);
        cpfn.setArguments(args);
        return cpfn;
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
        // Starts on the own tab to match the isOwn default, using the same colors selectTab
        // applies.
        tvOwn.setSelected(true);
        tvOther.setSelected(false);
        tvOther.setTextColor(Color.parseColor("#999999"));
        tvOwn.setTextColor(Color.parseColor("#FF6F00"));
        initRefreshLayout();
        initRecyclewView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Expects arguments set through newInstance, since getArguments() is dereferenced
        // directly.
        mRespSignPersonBean = getArguments().getParcelable("sign_person");
        mSignStatus = getContext().getIntent().getIntExtra("sign_status", -1);
        if (getActivity() instanceof CallBackInterface) {
            callBackInterface = (CallBackInterface) getActivity();
        }
        // Requests one location fix, then reads whatever detail is stored right away; when it is
        // null both coordinates stay null and are sent that way.
        LocationUtil.getInstance().startOnceLocation();
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null) {
            longitude = locationDetail.getLongitude();
            latitude = locationDetail.getLatitude();
        }
        // First page load; current starts at 1.
        getProxyAddressList();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before requesting; getProxyAddressList steps it back if this
                // page fails.
                current += 1;
                getProxyAddressList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over at page 1, which makes the success handler replace
                // rows instead of appending.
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
        adapter = new BaseQuickAdapter<ProxyAddressBean.ItemsBean, BaseViewHolder>(R.layout.layout_collect_point, collectPointBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, ProxyAddressBean.ItemsBean item) {
                // BaseQuickAdapter's setGone shows the view when passed true, so the edit and
                // delete icons appear only on the own tab.
                helper.setGone(R.id.iv_edit, isOwn);
                helper.setGone(R.id.iv_del_signname, isOwn);
                helper.setText(R.id.tvAddress, CommonUtils.checkIsEmpty(item.getAddress()));
                // Highlights the row matching the chosen signer's business code; with no signer or
                // an empty code every row stays white.
                if (mRespSignPersonBean != null && !TextUtils.isEmpty(mRespSignPersonBean.getBusinessCode()) && TextUtils.equals(mRespSignPersonBean.getBusinessCode(), item.getBusinessCode())) {
                    helper.setBackgroundColor(R.id.llItemView, getResources().getColor(R.color.color_FFF1E6));
                } else {
                    helper.setBackgroundColor(R.id.llItemView, getResources().getColor(R.color.white));
                }
                // Captured at bind time for the delete click; the row at this position is removed
                // once deletion succeeds.
                int curPosition = helper.getLayoutPosition();
                helper.setText(R.id.tvName, CommonUtils.checkIsEmpty(item.getCustomName()));
                try {
                    if (!TextUtils.isEmpty(item.getDistance())) {
                        helper.setGone(R.id.tvdistance, true);
                        // Parsing throws for non-numeric text, which skips the rest of this block,
                        // including the tag label, for this row.
                        float distance = Float.parseFloat(item.getDistance());
                        // Above 1000 m the value is shown in km with one decimal, so 1500 goes
                        // through getFormatterNum(1.5, 1) plus km; 640.6 rounds to "641 m", and
                        // exactly 1000 shows "1000 m".
                        String distanceStr = distance > 1000 ? CommonUtils.getFormatterNum(distance / 1000, 1) + "km" : Math.round(distance) + " m";
                        helper.setText(R.id.tvdistance, distanceStr);
                    } else {
                        helper.setGone(R.id.tvdistance, false);
                    }
                    helper.setGone(R.id.status, TextUtils.equals("0", item.getSelectStatus()));
                    helper.setGone(R.id.status, false);

                    List<ProxyTagsBean> tags = item.getTags();
                    if (tags != null && tags.size() > 0) {
                        showView(tags.get(0), helper.getView(R.id.status));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //条目的点击
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside OwnCollectPointActivity rows are view-only, so taps do nothing.
                        if (getActivity() instanceof OwnCollectPointActivity) {
                            return;
                        }
                        mCurPosition = helper.getLayoutPosition();
                        if (item != null) {
                            mRespSignPersonBean = new RespSignPersonBean();
                            String selectStatus = item.getSelectStatus();
                            // Status 0 blocks selection with a toast; status 1 maps to sign-in
                            // type 0 and status 2 to sign-in type 1, while any other status leaves
                            // the sign-in type unset.
                            if (TextUtils.equals("0", selectStatus)) {
                                MyToastUtils.showInfoToast("当前代收点不可选择");
                                return;
                            } else if (TextUtils.equals("1", selectStatus)) {
                                mRespSignPersonBean.setSignInType("0");
                            } else if (TextUtils.equals("2", selectStatus)) {
                                mRespSignPersonBean.setSignInType("1");
                            }
                            mRespSignPersonBean.setName(CommonUtils.checkIsEmpty(item.getCustomName()));
                            mRespSignPersonBean.setBusinessCode(CommonUtils.checkIsEmpty(item.getBusinessCode()));
                            mRespSignPersonBean.setBusinessAddress(CommonUtils.checkIsEmpty(item.getAddress()));
                            mRespSignPersonBean.setCode(CommonUtils.checkIsEmpty(item.getCustomCode()));
                            mRespSignPersonBean.setSignType("3");
                            //选择
                            EventBus.getDefault().post(new MessageEvent<RespSignPersonBean>(EventConstant.EVENT_UPDATE_PROXY_PERSON, mRespSignPersonBean));
                            // The event goes out before the host callback, so EventBus subscribers
                            // see the choice first.
                            if (callBackInterface != null) {
                                callBackInterface.SelectSignPerson(mRespSignPersonBean);
                            }
                            // With canUp true, showAddButton shows llBottomAdd and hides btnAdd on
                            // the host, and the full rebind moves the highlight to the row whose
                            // business code now matches.
                            canUp = true;
                            showAddButton();
                            notifyDataSetChanged();
                        }
                    }
                });
                //删除
                final ProxyAddressBean.ItemsBean itemsBean = item;
                helper.getView(R.id.iv_del_signname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion goes through a confirmation dialog first.
                        deleteProxyAddress(itemsBean.getBusinessCode(), curPosition);
                    }
                });
                // 编辑
                helper.getView(R.id.iv_edit).setOnClickListener(view -> {
                    // Opens the add-signer screen in edit mode for this business code, with
                    // request code 70.
                    Router.getInstance().build("/sto/add/sign/person").paramString("edit_address", item.getBusinessCode()).route(getContext(), 70, null);
                });
            }
        };
        rv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
    }

    /**
     * The label is made visible in any case; when the tag has no name it keeps its previous text.
     */
    private void showView(ProxyTagsBean proxyTagsBean, TextView tvStatus) {
        tvStatus.setVisibility(View.VISIBLE);
        if (proxyTagsBean != null && !TextUtils.isEmpty(proxyTagsBean.getName())) {
            tvStatus.setText(proxyTagsBean.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The approval banner is refetched on every resume, so approvals handled elsewhere show up
        // on return.
        getApprovalCount();
    }

    public void getProxyAddressList() {
        // Snapshot of the requested page; the failure handlers step current back only if it still
        // equals this, so a refresh or tab switch in the meantime is not undone. Example:
        // load-more to page 3 fails, current returns to 2 and the next load-more asks for page 3
        // again.
        final int page = current;
        // A loading dialog is passed only while the context is not finishing; otherwise the
        // callback gets null.
        SignHelp.getProxyAddressList(getRequestId(), current, pageSize, latitude, longitude, isOwn, new StoResultCallBack<ProxyAddressBean>(ContextUtil.isFinishing(getContext()) ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void onFailure(String s, String s1) {
                // This failure variant steps the page back and stops the spinners but does not
                // read the cache.
                if (current == page && page > 1) {
                    current = page - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void success(ProxyAddressBean result) {
                if (refreshLayout != null) {
                    // Only the refresh spinner is finished here; load-more is finished below
                    // according to the total.
                    refreshLayout.finishRefresh();
                }
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    empty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    collectPointBeanList = result.getItems();
                    try {
                        // Keys are collectionPointNewtrue and collectionPointNewfalse, one per
                        // tab, each holding the items of that tab's most recent successful page;
                        // errors while caching are ignored.
                        ScanLocalCache.getInstance().beanToJsonString("collectionPointNew" + isOwn, GsonUtils.toJson(collectPointBeanList));
                    } catch (Exception e) {
                    }
                    if (adapter == null) {
                        return;
                    }
                    // Page 1 replaces the rows; later pages append.
                    if (current == 1) {
                        adapter.setNewData(collectPointBeanList);
                    } else {
                        adapter.addData(collectPointBeanList);
                    }
                    if (refreshLayout != null) {
                        // Example: total 45 with pageSize 20 gives 20, 40, then 45 rows, and only
                        // after the third page is further loading disabled.
                        if ((adapter.getData().size() >= result.getTotal())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    try {
                        //半径500米通知
                        for (ProxyAddressBean.ItemsBean signerListBean : result.getItems()) {
                            // On the own tab, the first item of this page within 500 m whose
                            // select status is 2 is posted as the current collection point and the
                            // scan stops; the other tab posts nothing.
                            if (!TextUtils.isEmpty(signerListBean.getDistance()) && Float.parseFloat(signerListBean.getDistance()) <= 500) {
                                if (isOwn) {
                                    if (TextUtils.equals(signerListBean.getSelectStatus(), "2")) {
                                        EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_UPDATE_CURRENT_PROXY_ADDRESS, signerListBean));
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty page ends loading; the empty view replaces the list only on page 1,
                    // so an empty later page keeps the rows already shown.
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
            public void onFailure(int code, String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                if (current == page && page > 1) {
                    current = page - 1;
                }
                //网络异常走缓存
                if (page == 1) {
                    // Only a failed first page falls back to the cache of the tab selected now; a
                    // failed later page keeps the current rows.
                    readSignPersonData(isOwn);
                }
            }
        });
    }

    /**
     * Reads the cached JSON list for the given tab through Gson's TypeToken and shows it as the
     * adapter data; a missing or empty cache leaves the view unchanged, and any exception is
     * swallowed.
     */
    private void readSignPersonData(boolean own) {
        try {
            Type type = new TypeToken<List<ProxyAddressBean.ItemsBean>>() {
            }.getType();
            String key = "collectionPointNew" + own;
            List<ProxyAddressBean.ItemsBean> signPeronList = ScanLocalCache.getInstance().getList(key, type);
            if (signPeronList != null && signPeronList.size() > 0) {
                empty.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                collectPointBeanList = signPeronList;
                if (adapter == null) return;
                adapter.setNewData(collectPointBeanList);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores visibility so showAddButton and later selections can check it, then updates the
        // host buttons at once.
        isVisible = isVisibleToUser;
        showAddButton();
    }

    /**
     * Called on visibility changes and after a row tap; with canUp true the host's llBottomAdd is
     * shown and btnAdd hidden, otherwise the reverse.
     */
    private void showAddButton() {
        // The bottom buttons are touched only while this page is visible and the intent carried
        // sign status 1. The host is then cast to SignPersonActivityLast.
        if (isVisible && mSignStatus != -1) {
            if (1 == (mSignStatus)) {
                ((SignPersonActivityLast) getActivity()).llBottomAdd.setVisibility(canUp ? View.VISIBLE : View.GONE);
                ((SignPersonActivityLast) getActivity()).btnAdd.setVisibility(canUp ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void deleteProxyAddress(String businessCode, int curPosition) {
        // Cancel only closes the dialog; confirm sends the delete request.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提醒", "确认删除该代收点吗？", false, "取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int i) {
                dialog.dismiss();
            }
        }, "确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int i) {
                // The request is sent and the dialog closed at once without waiting; on success
                // the row is removed at the position captured when it was bound, and removal
                // errors are only logged.
                SignHelp.deleteProxyAddress(getRequestId(), businessCode, new StoResultCallBack<String>(new CommonLoadingDialog(getContext())) {
                    @Override
                    public void success(String result) {
                        MyToastUtils.showInfoToast("已提交删除，请等待网点审批");
                        try {
                            adapter.remove(curPosition);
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

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    public void getApprovalCount() {
        // The banner stays hidden until the count request returns a total above zero; for 3
        // pending approvals it shows 3.
        llTop.setVisibility(View.GONE);
        SignHelp.getApprovalCount(getRequestId(), new StoResultCallBack<ProxyAddressBean>() {
            @Override
            public void success(ProxyAddressBean result) {
                if (result != null && result.getTotal() > 0) {
                    tvApproveCount.setText(result.getTotal() + "");
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    llTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab taps set isOwn before selectTab reloads, so the request and the cache key use the
        // new tab.
        if (id == R.id.tvOwn) {
            isOwn = true;
            selectTab(tvOwn, tvOther);
        } else if (id == R.id.tvOther) {
            isOwn = false;
            selectTab(tvOther, tvOwn);
        } else if (id == R.id.llTop) {
            // The approval banner opens the approval list.
            Router.getInstance().build("/sto/approval/list").route();
        }
    }

    private void selectTab(TextView select, TextView default1) {
        default1.setTextColor(Color.parseColor("#999999"));
        default1.setSelected(false);
        select.setTextColor(Color.parseColor("#FF6F00"));
        select.setSelected(true);
        // Clears the rows before reloading so the previous tab's items don't remain while page 1
        // of the new tab loads.
        if (adapter != null) adapter.setNewData(null);
        current = 1;
        getProxyAddressList();
    }

    /**
     * Public reload from page 1 for the given tab; it leaves the tab text colors and selected
     * states unchanged.
     */
    public void refresh(boolean isOwn) {
        current = 1;
        this.isOwn = isOwn;
        getProxyAddressList();
    }

    @Override
    public void eventMain(MessageEvent event) {
        // A signer update from elsewhere replaces the highlighted signer, or clears it when the
        // payload is not a RespSignPersonBean; canUp is set true either way and all rows are
        // rebound so the highlight follows.
        if (event != null && event.requestCode == EventConstant.EVENT_UPDATE_SIGN_PERSON) {
            if (event.data != null && event.data instanceof RespSignPersonBean) {
                mRespSignPersonBean = (RespSignPersonBean) event.data;
            } else {
                mRespSignPersonBean = null;
            }
            if (adapter != null) {
                canUp = true;
                mCurPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

}
