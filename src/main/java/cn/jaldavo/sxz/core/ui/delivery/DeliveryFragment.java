/*
 * Shows the waybills for one status code as a paged list that is fetched from the server, with
 * pull-to-refresh and load-more, and lets the user select them for batch actions. For the
 * pending-dispatch code, while the static isAdressResolve switch is on, each page goes through
 * doAop instead of the flat adapter. doAop sends the addresses to a resolution service, builds
 * collapsible groups keyed by the resolved place name, and hands them to initRv; doFail builds
 * fallback groups when resolution fails. Pinned group names live in adressLinkList, which initView
 * loads from SharedPreferences and onStop writes back. Selection state (checkAll, the count label
 * and Max_Check_Count) is shared by both views. The host calls the public search methods to change
 * filters, and each can refetch.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.link.bean.AddressResolve;
import cn.jaldavo.sxz.core.service.link.service.ApiService;
import cn.jaldavo.sxz.core.ui.adapter.AdressResolveAdapter;
import cn.jaldavo.sxz.core.ui.adapter.DeliveryInnerQuickAdapter;
import cn.jaldavo.sxz.core.ui.adapter.OnCheckedListener;
import cn.jaldavo.sxz.core.ui.adapter.OnParentCheckedListener;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.LruLinkList;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.StickHeaderLayout;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.engine.DeliveryDbEngine;

import com.cainiao.wireless.sdk.router.util.JsonUtil;
import com.cainiao.wireless.sdk.router.util.StringUtil;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DeliveryFragment extends BaseFragment {


    /**
     * Bundle key for the status code; newInstance stores it, and setUserVisibleHint copies it into
     * the status field.
     */
    public static final String FILTER_PARAM = "filter_param";
    /**
     * These codes are sent as scanType, and changeNum uses them to pick the tab title to rewrite:
     * 710 is index 0, 795 is 1, 410 is 2 and 790 is 3.
     */
    public static final String WAIT_SEND = "710";//待派件
    public static final String RECIVED = "795";//已签收
    public static final String ISSUE = "410";//问题件
    public static final String STORES_COLLECTING = "790";//末端代收

    private static final int REFRESH = 10;

    /**
     * Static, so it is shared by every instance; set by adressTogether. The grouped view is used
     * only when this is true and status equals WAIT_SEND, and that same pair of tests repeats
     * throughout the class.
     */
    public static boolean isAdressResolve;

    private TextView mTvCheckCount;
    private LinearLayout mLlAll;
    private SmoothCheckBox mCheckbox;
    private RecyclerView rv;
    private LinearLayout mLlContact;
    private SmoothCheckBox mContactCheckbox;
    private TextView mTvMore;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DeliveryInnerQuickAdapter adapter;
    private AdressResolveAdapter adressAdapter;
    /**
     * 0 means the response replaces the shown data; any higher value means it is appended, or
     * merged into the groups.
     */
    private int currentPage; //当前页
    private String childCode = "";
    private String parentCode = "";

    private StickHeaderLayout stickyHeaderLayout;

    /**
     * Names of pinned groups in the order doAop should place them first; setTop appends to it, and
     * onStop persists it as JSON.
     */
    LruLinkList<String> adressLinkList = new LruLinkList<>();

    /**
     * Page size reported by the server; onLoadMore compares it with size. Both start at 0, so 0 <
     * 0 is false and load-more asks for the next page.
     */
    private float pageSize;
    /**
     * Number of records in the last non-empty page. For example, pageSize 20 and size 13 means the
     * last page was short, so onLoadMore stops.
     */
    private int size;
    private TextView mTvContactCount;
    private RelativeLayout mRlBottom;
    private boolean first = true;
    /**
     * Set by any downward scroll and cleared after the idle handler has reported the visible
     * items, so each settled downward swipe reports at most once.
     */
    private boolean downSlide = false;
    /**
     * Read by sendAction when it builds the request, so it has to be assigned just before each
     * call.
     */
    private String type = "1";
    /**
     * Captured when the fragment is constructed; while it is null, getDeliveryListFromServer
     * returns without a request.
     */
    private User user = LoginUserManager.getInstance().getUser();
    private int allCount = 0;//所有快递单 未分页

    /**
     * Toggled by the mLlAll row and recomputed by the adapters' check callbacks; clearData resets
     * it.
     */
    private boolean checkAll;//是否全选
    /**
     * Today's date as yyyy-MM-dd, sent as the date filter; onReqServer replaces it.
     */
    private String date = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");//日期
    /**
     * Set from the arguments in setUserVisibleHint, and also by the search methods and
     * notifyStatus; null until one of them runs.
     */
    private String status;//快递查询状态
    private DeliveryDbEngine instance;
    /**
     * Last value given to setUserVisibleHint; onAttach loads page 0 only when it is already true.
     */
    private boolean visible;
    /**
     * Read from the stored group preference at construction; it picks the sortType parameter and
     * is passed to the flat adapter.
     */
    private boolean group = DeliveryGroupSp.getDeliveryGroupSp().isGroup();
    /**
     * Set by onReqServer so that the next doAop refreshes the sticky header once before
     * regrouping.
     */
    private boolean isChangeStick;
    private boolean isDL = false;
    private String successFLag = null;
    private boolean isCND = false;
    private String typeName = "";
    private List<Delivery> search;
    private String condition = "";//快递号或收件人姓名或手机号
    /**
     * Sent as filterScript only when non-empty, so an empty value drops the parameter altogether.
     */
    private String filterScript = "";

    /**
     * 创建实例
     */
    public static DeliveryFragment newInstance(String status) {
        // The status goes only into the arguments; the field is filled later by
        // setUserVisibleHint.
        DeliveryFragment fragment = new DeliveryFragment();
        Bundle args = new Bundle();
        args.putString(FILTER_PARAM, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery;
    }

    @Override
    public void initView(View mContent) {
        super.initView(mContent);

        rv = (RecyclerView) mContent.findViewById(R.id.rv);
        mRecyclerView = (RecyclerView) mContent.findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) mContent.findViewById(R.id.refreshLayout);
        mCheckbox = (SmoothCheckBox) mContent.findViewById(R.id.checkbox);
        mTvCheckCount = (TextView) mContent.findViewById(R.id.tv_check_count);
        mLlAll = (LinearLayout) mContent.findViewById(R.id.ll_all);
        mContactCheckbox = (SmoothCheckBox) mContent.findViewById(R.id.contact_checkbox);
        mTvContactCount = (TextView) mContent.findViewById(R.id.tv_contact_count);
        mLlContact = (LinearLayout) mContent.findViewById(R.id.ll_contact);
        mTvMore = (TextView) mContent.findViewById(R.id.tv_more);
        mRlBottom = (RelativeLayout) mContent.findViewById(R.id.rl_bottom);

        stickyHeaderLayout = (StickHeaderLayout) mContent.findViewById(R.id.sticky_layout);

        // Keeps the first visible group header pinned at the top while the grouped list scrolls.
        stickyHeaderLayout.setSticky(true);

        //读取之前置顶的地址
        String adressTop = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("delivery_adress_top");

        // The pinned list is loaded only if status is already WAIT_SEND at this point and the list
        // is still empty, so status must be set before initView for the saved order to be used.
        if (!TextUtils.isEmpty(adressTop)) {
            if (TextUtils.equals(WAIT_SEND, status)) {
                if (adressLinkList == null || adressLinkList.size() <= 0) {
                    adressLinkList = new Gson().fromJson(adressTop, new TypeToken<LruLinkList<String>>() {
                    }.getType());
                    if (adressLinkList != null) {
                        if (adressLinkList.size() > 0) {
                            // The parsed order is reversed before use, and doAop walks the list in
                            // this reversed order when it builds the pinned groups.
                            Collections.reverse(adressLinkList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups records by resolved address. Records are marked with setChecked(true) as they get a
     * place name, so a record is wrapped once even when several resolve entries share its address.
     * Groups are then built from pinned names, then from AOIs in the order first seen, then 其他 for
     * the rest, and 无地址 last. When isRefresh is true (load-more), the records already shown are
     * merged in first.
     */
    private void doAop(List<Delivery> beanList, boolean isRefresh) {
        if (isChangeStick) {
            isChangeStick = false;
            stickyHeaderLayout.updateStickyView();
        }
        List<String> addressList = new ArrayList<>();
        List<Delivery> deliveryList = new ArrayList<>();
        // Returns before the dialog is created, so no dialog is left showing for a finished
        // activity.
        if (ContextUtil.isFinish(getContext())) {
            return;
        }
        // Dismissed in complete() or failure(), and only while the fragment is still attached.
        final CommonLoadingDialog dialog = new CommonLoadingDialog(getActivity(), "请稍后...");
        dialog.show();
        List<Delivery> srcList = new ArrayList<>();
        if (isRefresh) {//加载更多时合并之前已分组的数据
            if (adressAdapter != null) {
                List<DeliveryAddressResolveBean> resolveBeanList = adressAdapter.getGroups();
                if (resolveBeanList != null && resolveBeanList.size() > 0) {
                    for (DeliveryAddressResolveBean friend : resolveBeanList) {
                        if (friend.getDeliveries() != null
                                && friend.getDeliveries().size() > 0) {
                            for (Delivery child : friend.getDeliveries()) {
                                // Clears the selection on records already shown, since they are
                                // regrouped along with the new page.
                                child.setChecked(false);
                            }
                        }
                        srcList.addAll(friend.getDeliveries());
                    }
                }
                if (srcList.size() > 0) {
                    beanList.addAll(srcList);
                }
            }
        }

        for (Delivery delivery : beanList) {
            // The checked flag is reset here because the success handler reuses it as an "already
            // assigned" marker and clears it again when it places a record in a group.
            delivery.setChecked(false);
            // Records with a fourSortationCode are sent as whole records; the others send only
            // their joined address string. Records whose joined address is empty send neither and
            // later land in 无地址.
            if (!TextUtils.isEmpty(delivery.getFourSortationCode())) {
                deliveryList.add(delivery);
            } else {
                if (!TextUtils.isEmpty(getDetailReceiverAddress(delivery))) {
                    addressList.add(getDetailReceiverAddress(delivery));
                }
            }
        }
        ApiService.requestAddressResolve(addressList, deliveryList, new ApiService.Callback<AddressResolve>() {

            @Override
            public void success(AddressResolve resolve) {
                // The callback can arrive after the fragment is detached; then nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                if (resolve == null) {
                    // Clears the grouped list first; doFail then redraws it only if beanList is
                    // non-empty.
                    initRv(null, null);
                    doFail(beanList);
                    MyToastUtils.showErrorToast("数据异常");
                } else {
                    List<AddressResolve.Resolve> resolveList = resolve.resultList;
                    if ((resolveList != null && resolveList.size() > 0)) {

                        // Pairs by position: resolveList.get(i) is reported against
                        // beanList.get(i), up to the shorter of the two lists.
                        for(int i = 0; i<resolveList.size(); i++) {
                            if (beanList != null && beanList.size() > i) {
                                addressResolveReport(beanList.get(i), resolveList.get(i));
                            }
                        }
                        List<DeliveryAddressResolveBean> resolvedList = new ArrayList<>();
                        List<Delivery> notResolvedList = new ArrayList<>();
                        // Collects every record whose joined address is empty under the 无地址 group;
                        // its check flag starts true and drops to false as soon as any member is
                        // unchecked.
                        DeliveryAddressResolveBean noAddress = new DeliveryAddressResolveBean();
                        noAddress.setCheck(true);
                        for (Delivery delivery : beanList) {
                            if (TextUtils.isEmpty(getDetailReceiverAddress(delivery))) {
                                notResolvedList.add(delivery);
                                if (!delivery.isChecked()) {
                                    noAddress.setCheck(false);
                                }
                                setPreSale(noAddress, delivery);
                                setFreshAndInsurance(noAddress, delivery);
                                noAddress.setParentAdress("无地址");
                            }
                        }
                        if (notResolvedList.size() > 0) {
                            // Removes these records so that the matching and grouping below see
                            // only records that have an address.
                            beanList.removeAll(notResolvedList);
                        }
                        List<String> aoiList = new ArrayList<>();
                        List<WrapDeliveryBean> wrapBeanList = new ArrayList<>();
                        // aoiList keeps each distinct AOI once, in the order first seen. Each
                        // record whose joined address equals resolve1.address is wrapped with the
                        // first poiChain entry, else streetName, else 未匹配. For example, two
                        // records at address X and two resolve entries for X: the first entry
                        // wraps both, and the second finds both already marked and adds nothing.
                        for (AddressResolve.Resolve resolve1 : resolveList) {
                            if (!aoiList.contains(resolve1.getResolveAoi())) {
                                aoiList.add(resolve1.getResolveAoi());
                            }
                            for (final Delivery delivery : beanList) {
                                WrapDeliveryBean wrapDelivery = new WrapDeliveryBean();
                                if (TextUtils.equals(getDetailReceiverAddress(delivery), resolve1.address) && !delivery.isChecked()) {
                                    if (resolve1.poiChain != null && resolve1.poiChain.size() > 0) {
                                        wrapDelivery.setAdressName(resolve1.poiChain.get(0));
                                        wrapDelivery.setDelivery(delivery);
                                        // Copies the record's checked flag before marking it; this
                                        // is still false after the reset above, so the groups
                                        // below start unchecked.
                                        wrapDelivery.setChecked(delivery.isChecked());
                                        wrapBeanList.add(wrapDelivery);
                                        delivery.setChecked(true);
                                    } else {
                                        if (!TextUtils.isEmpty(resolve1.streetName)) {
                                            wrapDelivery.setAdressName(resolve1.streetName);
                                            wrapDelivery.setDelivery(delivery);
                                            wrapDelivery.setChecked(delivery.isChecked());
                                            wrapBeanList.add(wrapDelivery);
                                            delivery.setChecked(true);
                                        } else {
                                            wrapDelivery.setAdressName("未匹配");
                                            wrapDelivery.setDelivery(delivery);
                                            wrapDelivery.setChecked(delivery.isChecked());
                                            wrapBeanList.add(wrapDelivery);
                                            delivery.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }

                        //先按置顶过的地址分组
                        for (String address : adressLinkList) {
                            // A wrap joins the pinned group whose name equals its place name. Its
                            // selected flag keeps it out of any later group, and clearing the
                            // record's checked flag undoes the assignment marker.
                            List<Delivery> resolveLis = new ArrayList<>();
                            DeliveryAddressResolveBean adressBean01 = new DeliveryAddressResolveBean();
                            adressBean01.setCheck(true);
                            for (WrapDeliveryBean wrap : wrapBeanList) {
                                // Wraps whose raw receiverAddress is empty are skipped in both
                                // grouping passes and stay in beanList, so they end up under 其他.
                                if (!TextUtils.isEmpty(wrap.getDelivery().getReceiverAddress())) {
                                    if (TextUtils.equals(wrap.getAdressName(), address) && !wrap.isSelected()) {
                                        wrap.setSelected(true);
                                        wrap.getDelivery().setChecked(false);
                                        adressBean01.setParentAdress(address);
                                        resolveLis.add(wrap.getDelivery());
                                        if (!wrap.isChecked()) {
                                            adressBean01.setCheck(false);
                                        }
                                        setPreSale(adressBean01, wrap.getDelivery());
                                        setFreshAndInsurance(adressBean01, wrap.getDelivery());
                                        adressBean01.setDeliveries(resolveLis);
                                    }
                                }
                            }
                            // Only non-empty groups are added, and their members leave beanList so
                            // they are not grouped again.
                            if (resolveLis.size() > 0) {
                                resolvedList.add(adressBean01);
                                beanList.removeAll(resolveLis);
                            }
                        }

                        if (aoiList != null && aoiList.size() > 0) {
                            List<String> notFoundAddList = new ArrayList<>();
                            // Wrap names come from poiChain or streetName while these keys are
                            // AOIs, so a wrap whose name matches neither a pinned name nor any AOI
                            // stays in beanList and falls into 其他.
                            for (String address : aoiList) {
                                List<Delivery> resolveLis = new ArrayList<>();
                                DeliveryAddressResolveBean adressBean01 = new DeliveryAddressResolveBean();
                                adressBean01.setCheck(true);
                                for (WrapDeliveryBean wrap : wrapBeanList) {
                                    if (!TextUtils.isEmpty(wrap.getDelivery().getReceiverAddress())) {
                                        if (TextUtils.equals(wrap.getAdressName(), address) && !wrap.isSelected()) {
                                            wrap.setSelected(true);
                                            wrap.getDelivery().setChecked(false);
                                            if (!wrap.isChecked()) {
                                                adressBean01.setCheck(false);
                                            }
                                            setPreSale(adressBean01, wrap.getDelivery());
                                            adressBean01.setParentAdress(address);
                                            resolveLis.add(wrap.getDelivery());
                                            adressBean01.setDeliveries(resolveLis);
                                            setFreshAndInsurance(adressBean01, wrap.getDelivery());
                                        }
                                        adressBean01.setDeliveries(resolveLis);
                                    }
                                }
                                if (resolveLis.size() > 0) {
                                    resolvedList.add(adressBean01);
                                    beanList.removeAll(resolveLis);
                                }
                            }
                        }
                        // Whatever is left gets one 其他 group with every member unchecked, which
                        // makes the group's check flag false.
                        if (beanList != null && beanList.size() > 0) {
                            DeliveryAddressResolveBean other = new DeliveryAddressResolveBean();
                            other.setParentAdress("其他");
                            other.setCheck(true);
                            for (Delivery delivery : beanList) {
                                delivery.setChecked(false);
                                if (!delivery.isChecked()) {
                                    other.setCheck(false);
                                }
                                setPreSale(other, delivery);
                                setFreshAndInsurance(other, delivery);
                            }
                            other.setDeliveries(beanList);
                            resolvedList.add(other);
                        }
                        // 无地址 is always added after every other group.
                        if (notResolvedList.size() > 0) {
                            noAddress.setDeliveries(notResolvedList);
                            resolvedList.add(noAddress);
                        }
                        initRv(resolvedList, resolveList);
                    } else {
                        // A non-null response with an empty result list falls back to the
                        // unresolved grouping.
                        doFail(beanList);
                    }
                }
            }

            @Override
            public void complete() {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void failure(String errCode, String message) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                // On a failed request the loaded records are still shown through the fallback
                // grouping.
                doFail(beanList);
            }
        });
    }

    private void setFreshAndInsurance(DeliveryAddressResolveBean parent, Delivery delivery) {
    }

    /**
     * Merges the delivery's tag list into the group's list, dropping duplicates. A delivery with a
     * null or empty tag list leaves the group unchanged.
     */
    private void setPreSale(DeliveryAddressResolveBean parent, Delivery delivery) {
        if (parent == null || delivery == null) {
            return;
        }
        List<Delivery.TagContentsBean> tags = delivery.getTagContents();
        if (tags != null && tags.size() > 0) {
            List<Delivery.TagContentsBean> newList = new ArrayList<>();
            List<Delivery.TagContentsBean> tagContents = parent.getTagContents();
            if (tagContents != null && tagContents.size() > 0) {
                newList.addAll(tagContents);
                newList.addAll(tags);
            } else {
                newList.addAll(tags);
            }
            parent.setTagContents(removeDuplicateCase(newList));
        }
    }

    /**
     * Deduplicates by getTag() through a TreeSet, so the result is sorted by tag and keeps the
     * first entry seen for each tag. For example, group tags [A, C] plus delivery tags [C, B] give
     * [A, B, C] with the group's C. A null tag makes compareTo throw; the catch then returns null,
     * and setPreSale stores that null as the group's tags.
     */
    private List<Delivery.TagContentsBean> removeDuplicateCase(List<Delivery.TagContentsBean> list) {
        try {
            Set<Delivery.TagContentsBean> targerSet = new TreeSet<Delivery.TagContentsBean>(new Comparator<Delivery.TagContentsBean>() {
                @Override
                public int compare(Delivery.TagContentsBean o1, Delivery.TagContentsBean o2) {
                    return o1.getTag().compareTo(o2.getTag());
                }
            });
            targerSet.addAll(list);

            return new ArrayList<>(targerSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds only 其他 and 无地址 groups, with no resolution data. A null or empty beanList returns
     * without calling initRv, so the current groups stay on screen.
     */
    private void doFail(List<Delivery> beanList) {
        if (beanList != null && beanList.size() > 0) {
            final List<DeliveryAddressResolveBean> adressBeanList = new ArrayList<>();
            List<Delivery> notResolvedList = new ArrayList<>();
            DeliveryAddressResolveBean noAddress = new DeliveryAddressResolveBean();
            noAddress.setCheck(true);
            for (Delivery delivery : beanList) {
                if (TextUtils.isEmpty(getDetailReceiverAddress(delivery))) {
                    notResolvedList.add(delivery);
                    if (!delivery.isChecked()) {
                        noAddress.setCheck(false);
                    }
                    setPreSale(noAddress, delivery);
                    setFreshAndInsurance(noAddress, delivery);
                    noAddress.setParentAdress("无地址");
                }
            }
            if (notResolvedList.size() > 0) {
                beanList.removeAll(notResolvedList);
            }

            if (beanList != null && beanList.size() > 0) {
                DeliveryAddressResolveBean otherById = new DeliveryAddressResolveBean();
                otherById.setParentAdress("其他");
                otherById.setCheck(true);
                for (Delivery delivery : beanList) {
                    delivery.setChecked(false);
                    if (!delivery.isChecked()) {
                        otherById.setCheck(false);
                    }
                    setPreSale(otherById, delivery);
                    setFreshAndInsurance(otherById, delivery);
                }
                otherById.setDeliveries(beanList);
                adressBeanList.add(otherById);
            }
            if (notResolvedList.size() > 0) {
                noAddress.setDeliveries(notResolvedList);
                adressBeanList.add(noAddress);
            }
            initRv(adressBeanList, null);
        }
    }

    /**
     * Builds a new adapter on every call, so any expand state or selection held by the old adapter
     * is lost. The sticky layout is shown only when there is at least one group, and a null list
     * hides it.
     */
    private void initRv(List<DeliveryAddressResolveBean> adressBeanList, List<AddressResolve.Resolve> resolveList) {
        if (stickyHeaderLayout == null) {
            return;
        }
        if (adressBeanList != null && adressBeanList.size() > 0) {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            stickyHeaderLayout.setVisibility(View.GONE);
        }
        adressAdapter = new AdressResolveAdapter(getActivity(), adressBeanList, status);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv.setAdapter(adressAdapter);
        stickyHeaderLayout.updateStickyView();
        // A header click toggles the group; the R.id.view element is shown while the group is
        // collapsed and hidden while it is expanded.
        adressAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                AdressResolveAdapter adr = (AdressResolveAdapter) adapter;

                if (adr.isExpand(groupPosition)) {
                    holder.get(R.id.view).setVisibility(View.VISIBLE);
                    adr.collapseGroup(groupPosition);
                } else {
                    holder.get(R.id.view).setVisibility(View.GONE);
                    adr.expandGroup(groupPosition);
                }
            }
        });
        // Both check listeners recompute checkAll and the label from every group rather than
        // tracking changes. A change in group 0 also refreshes the sticky header.
        adressAdapter.setOnParentCheckedListener(new OnParentCheckedListener() {
            @Override
            public void onChecked(int position) {//全选回调
                if (adressAdapter == null || adressAdapter.getGroups() == null) {
                    return;
                }
                if (DeliveryHelper.isAdressAllChecked(adressAdapter.getGroups())) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);

                if (position == 0) {
                    if (stickyHeaderLayout != null) {
                        stickyHeaderLayout.updateStickyView();
                    }
                }
            }

            @Override
            public void setTop(int position) {
                StatisticService.click("btn_x_aoi_item_top", null);
                try {
                    adressLinkList.add(adressAdapter.getGroups().get(position).getParentAdress());
                    DeliveryAddressResolveBean bean = adressAdapter.getGroups().get(position);
                    adressAdapter.getGroups().remove(position);
                    adressAdapter.getGroups().add(0, bean);
                    adressAdapter.notifyDataSetChanged();
                    stickyHeaderLayout.updateStickyView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adressAdapter.setOnCheckedListener(new OnCheckedListener() {
            @Override
            public void onChecked(int position) {
                if (adressAdapter == null || adressAdapter.getGroups() == null) {
                    return;
                }
                if (DeliveryHelper.isAdressAllChecked(adressAdapter.getGroups())) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);

                if (position == 0) {
                    if (stickyHeaderLayout != null) {
                        stickyHeaderLayout.updateStickyView();
                    }
                }
            }
        });
    }

    /**
     * Runs after initView, so the views exist here. The master checkbox is disabled, so only code
     * changes it; toggling goes through the mLlAll click handler.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            stickyHeaderLayout.setVisibility(View.GONE);
        }
        // Signed-for waybills have no bottom bar, so they cannot be selected in bulk.
        mRlBottom.setVisibility(RECIVED.equals(status) ? View.GONE : View.VISIBLE);
        mCheckbox.setEnabled(false);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Continues only when at least one waybill is checked in whichever view is active;
        // otherwise it shows a warning toast.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.clickStatistic("btn_x_batch_more");
                List<Delivery> checked = new ArrayList<>();//选中的数据
                if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                    if (adressAdapter == null || adressAdapter.getGroups() == null) {
                        return;
                    }
                    if (adressAdapter != null && DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) > 0) {
                        DeliveryHelper.getDeliveryFromAdress(adressAdapter.getGroups(), false);
                    } else {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                    }
                } else {
                    if (DeliveryHelper.getCheckedCount(adapter.getData()) > 0) {
                        checked = adapter.getData();
                    } else {
                        MyToastUtils.showWarnToast("请勾选你要选择的快递单号");
                        return;
                    }
                }
            }
        });

        // Flips checkAll, applies it to every item of the active view, and sets the label from the
        // new count, or 0 when clearing.
        mLlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//全选
                StatisticUtils.clickStatistic("btn_x_batch_check");
                checkAll = !checkAll;
                if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                    if (adressAdapter == null || adressAdapter.getGroups() == null) {
                        return;
                    }
                    if (adressAdapter == null || stickyHeaderLayout == null) {
                        return;
                    }
                    DeliveryHelper.setAdressCheckAll(adressAdapter.getGroups(), checkAll);
                    mCheckbox.setChecked(checkAll);
                    mTvCheckCount.setText(checkAll ? (getAllCheckTxt() + "(已选" + DeliveryHelper.getAdressCheckedCount(adressAdapter.getGroups()) + ")") : (getAllCheckTxt() + "(已选0)"));
                    adressAdapter.notifyDataSetChanged();
                    stickyHeaderLayout.updateStickyView();
                } else {
                    DeliveryHelper.setCheckAll(adapter.getData(), checkAll);
                    mCheckbox.setChecked(checkAll);
                    mTvCheckCount.setText(checkAll ? (getAllCheckTxt() + "(已选" + DeliveryHelper.getCheckedCount(adapter.getData()) + ")") : (getAllCheckTxt() + "(已选0)"));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A short last page means there is nothing more. The grouped view ends the load
                // without the no-more flag, so it can still ask again later.
                if (size < pageSize) {
                    if (mRefreshLayout != null) {
                        if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Moves to the next page, which the success handler then appends or merges.
                    currentPage = ++currentPage;
                    getDeliveryListFromServer();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                // Resets the page and the no-more flag. clearData also empties the search keyword,
                // so a pull-to-refresh drops any active search.
                currentPage = 0;
                refreshlayout.setNoMoreData(false);
                clearData();
                getDeliveryListFromServer();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-reads status from the arguments on every visibility change, which replaces any status
        // set by the search methods.
        status = getArguments().getString(FILTER_PARAM);
        visible = isVisibleToUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads the first page only if the fragment was marked visible before it was attached.
        if (visible) {
            currentPage = 0;
            getDeliveryListFromServer();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data, so the empty view shows until the first page arrives.
        adapter = new DeliveryInnerQuickAdapter(R.layout.item_delivery, null, group, status);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));

        adapter.setOnCheckedListener(new OnCheckedListener() {
            @Override
            public void onChecked(int position) {
                // In the flat view the label reads 反选 once every item is checked; otherwise it
                // uses getAllCheckTxt.
                if (DeliveryHelper.isAllChecked(adapter.getData())) {
                    mTvCheckCount.setText("反选(已选" + DeliveryHelper.getCheckedCount(adapter.getData()) + ")");
                    checkAll = true;
                } else {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选" + DeliveryHelper.getCheckedCount(adapter.getData()) + ")");
                    checkAll = false;
                }
                mCheckbox.setChecked(checkAll);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After a downward scroll settles, scans items from 0 up to, but not including,
                // the last visible position. Items with a sendGuideType are reported with type 1,
                // and those that also have a slotPosition are reported again with type 3.
                if (downSlide && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    List<String> CNDNos = new ArrayList<>();
                    List<String> CNDDeliveryNos = new ArrayList<>();
                    for (int i = 0; i < mLastVisibleItem; i++) {
                        if (!TextUtils.isEmpty(DeliveryHelper.getData(adapter.getData()).get(i).getSendGuideType())) {
                            if (!TextUtils.isEmpty(DeliveryHelper.getData(adapter.getData()).get(i).getSlotPosition())) {
                                CNDDeliveryNos.add(DeliveryHelper.getData(adapter.getData()).get(i).getWaybillNo());
                            }
                            CNDNos.add(DeliveryHelper.getData(adapter.getData()).get(i).getWaybillNo());
                        }
                    }
                    if (CNDNos.size() > 0) {
                        type = "1";
                        sendAction(CNDNos);
                    }
                    if (CNDDeliveryNos.size() > 0) {
                        type = "3";
                        sendAction(CNDDeliveryNos);
                    }
                    downSlide = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)//过滤掉向上滑动的情况
                {
                    downSlide = true;
                }
            }
        });
    }

    /**
     * Posts the type field and the waybill list; both callbacks are empty, so the outcome is not
     * used.
     */
    private void sendAction(List<String> list) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("type", type);
        params.put("mailNoList", list);
        Call call = ApiFactory.getApiService(HomeApi.class).sendAction
                (ReqBodyWrapper.getReqBody
                        (params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>() {

            @Override
            public void success(String data) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 根据查询条件查询
     */
    public void getDeliveryListFromServer() {
        //多条件查询
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Without a logged-in user no request is made, and the refresh spinner is not stopped
        // here.
        if (user == null) {
            return;
        }
        params.put("currentPage", String.valueOf(currentPage));
        // sortType goes only with the flat pending list: 1 when grouping is on, 2 when it is off.
        if ("710".equals(status) && !isAdressResolve) {
            params.put("sortType", group ? "1" : "2");
            Log.d("========sortType", group ? "1" : "2");
        }
        // The issue category codes are sent only for ISSUE; every other status sends empty
        // strings.
        if (ISSUE.equals(status)) {
            params.put("issueCategoryCode", parentCode);
            params.put("issueTypeCode", childCode);
        } else {
            params.put("issueCategoryCode", "");
            params.put("issueTypeCode", "");
        }
        if (user != null) {
            params.put("empCode", user.getCode());
            params.put("companyCode", user.getCompanyCode());
        }
        if (!TextUtils.isEmpty(filterScript)) {
            params.put("filterScript", filterScript);
        }
        params.put("scanType", status);
        params.put("date", date);
        params.put("keyword", CommonUtils.checkIsEmpty(condition));
        // The loading dialog is created only while a context exists.
        DeliveryHelper.getDeliveryFromServer(getRequestId(), params, new StoResultCallBack<DeliveryBean>(getContext() ==
                null ?
                null :
                new CommonLoadingDialog(getContext())) {

            @Override
            public void success(DeliveryBean deliveryBeans) {
                // Ignores the response once the view is gone or the activity is finishing.
                if (mRefreshLayout != null && !ContextUtil.isFinish(getContext())) {
                    mRefreshLayout.finishRefresh();
                    if (deliveryBeans != null) {
                        try {
                            // The server page size becomes the static Max_Check_Count that
                            // getAllCheckTxt shows. parseInt can still throw for values beyond the
                            // int range; the catch keeps the rest of the handler running.
                            if (!TextUtils.isEmpty(deliveryBeans.getPageSize()) && CommonUtils.isNumeric(deliveryBeans.getPageSize())) {
                                if (Integer.parseInt(deliveryBeans.getPageSize()) > 0) {
                                    DeliveryHelper.Max_Check_Count = Integer.parseInt(deliveryBeans.getPageSize());
                                }
                            }
                            if (!TextUtils.isEmpty(deliveryBeans.getTotalSize()) && CommonUtils.isNumeric(deliveryBeans.getTotalSize())) {
                                allCount = Integer.parseInt(deliveryBeans.getTotalSize());//全部的总数
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<Delivery> records = deliveryBeans.getRecords();
                        if (deliveryBeans.getRecords() != null && deliveryBeans.getRecords().size() > 0) {
                            //当前页数据的条数
                            size = records.size();
                            if (!TextUtils.isEmpty(deliveryBeans.getPageSize()) && CommonUtils.isNumeric(deliveryBeans.getPageSize())) {
                                // pageSize is updated only when the page has records, so an empty
                                // page keeps the previous value.
                                pageSize = Float.parseFloat(deliveryBeans.getPageSize());
                            }
                            //修改title中的数字
                            changeNum(String.valueOf(deliveryBeans.getTotalSize()));

                            if (currentPage == 0) {
                                if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                                    // false means replace; in doAop, true means merge with the
                                    // groups already shown.
                                    doAop(deliveryBeans.getRecords(), false);
                                } else {
                                    adapter.setNewData(records);
                                }
                            } else {
                                if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                                    doAop(deliveryBeans.getRecords(), true);
                                } else {
                                    adapter.addData(records);
                                }
                            }

                            // A full page leaves load-more open. For example, pageSize 20 with 20
                            // records calls finishLoadMore, while 7 records ends the list, except
                            // in the grouped view.
                            if (records != null && !(records.size() < pageSize)) {
                                mRefreshLayout.finishLoadMore();
                            } else {
                                if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                        } else {
                            // No rows: on page 0 the grouped view is cleared, and the flat list
                            // and the tab count are set to empty.
                            if (isAdressResolve && TextUtils.equals(WAIT_SEND, status) && currentPage == 0) {
                                initRv(null, null);
                            }
                            if (currentPage == 0) {
                                //第一页没有数据
                                adapter.setNewData(null);
                                adapter.setEmptyView(View.inflate(getActivity(), R.layout.no_view_data_layout, null));
                                changeNum(String.valueOf(0));

                            } else {
                                //需要加载更多的时候没有数据了
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }

                    } else {
                        // A null body clears only the grouped view; the flat list keeps its old
                        // data.
                        if (isAdressResolve && TextUtils.equals(WAIT_SEND, status)) {
                            initRv(null, null);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner whatever the outcome, including responses the success
                // path ignored.
                super.onFinish();
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Example: allCount 350 with Max_Check_Count 200 gives 选择前200条; 150 gives 全选.
     */
    private String getAllCheckTxt() {
        if (allCount > 0 && allCount > DeliveryHelper.Max_Check_Count) {
            return "选择前" + DeliveryHelper.Max_Check_Count + "条";
        } else {
            return "全选";
        }
    }

    /**
     * 更新当前标签页标题中的数量
     *
     * @param status
     */
    private void changeNum(String status) {
        // The argument is the count text, not a status code. The tab is chosen from this.status.
        // clearData runs first, so every count update also resets selection; the keyword is kept.
        String keyword = condition;
        clearData();
        condition = keyword;
        //根据当前的查询状态判断是哪个tab，然后修改哪个tab的标题
        if (getActivity() == null) {
            // The host activity must be a DeliveryActivity; the casts below would fail for any
            // other host.
            return;
        }
        // Rewrites only the title for this fragment's own status, then notifies the host's adapter
        // so the tab strip redraws.
        if (TextUtils.equals(this.status, WAIT_SEND)) {
            ((DeliveryActivity) getActivity()).mTitleList.set(0, "待派(" + status + ")");
        } else if (TextUtils.equals(this.status, RECIVED)) {
            ((DeliveryActivity) getActivity()).mTitleList.set(1, "签收(" + status + ")");
        } else if (TextUtils.equals(this.status, ISSUE)) {
            ((DeliveryActivity) getActivity()).mTitleList.set(2, "问题件(" + status + ")");
        } else if (TextUtils.equals(this.status, STORES_COLLECTING)) {
            ((DeliveryActivity) getActivity()).mTitleList.set(3, "末端代收(" + status + ")");
        }

        ((DeliveryActivity) getActivity()).mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据查询条件查询
     */
    public void onSearch(final String status, boolean group, boolean isDL, String successFLag, boolean isCND, boolean
            refresh) {
        // The flags are only stored. The refetch keeps currentPage, so if later pages were loaded
        // it requests that page again and appends it instead of replacing the list.
        this.status = status;
        this.group = group;
        this.isDL = isDL;
        this.successFLag = successFLag;
        this.isCND = isCND;

        if (refresh) {
            getDeliveryListFromServer();
        }
    }

    /**
     * 根据查询脚本查询
     *
     * @param status
     */
    public void onSearch(String status, String filterScript, boolean refresh) {
        // Like the other onSearch, this keeps currentPage when it refetches.
        this.status = status;
        this.filterScript = filterScript;
        if (refresh) {
            getDeliveryListFromServer();
        }

    }

    public void onReqServer(String status, String date, boolean refresh) {
        this.status = status;
        this.date = date;

        if (refresh) {
            // Returns to page 0 and asks doAop to refresh the sticky header for the new date.
            currentPage = 0;
            isChangeStick = true;
            getDeliveryListFromServer();
        }
    }


    /**
     * 问题件查询
     * 根据查询条件查询
     *
     * @param status
     * @param parentCode
     * @param childCode
     * @param refresh
     */
    public void onSearchIssue(String status, String parentCode, String childCode, boolean refresh) {
        this.status = status;
        // These codes are sent only while status is ISSUE; currentPage is not reset here.
        this.parentCode = parentCode;
        this.childCode = childCode;

        if (refresh) {
            getDeliveryListFromServer();
        }
    }

    /**
     * 根据查询条件查询
     */
    public void search(String status, String condition, boolean refresh) {
        this.status = status;
        // Stored as the keyword; clearData empties it, except inside changeNum, which restores it.
        this.condition = condition;

        if (refresh) {
            currentPage = 0;
            getDeliveryListFromServer();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Also clears the keyword through clearData.
        currentPage = 0;
        clearData();
        getDeliveryListFromServer();
    }

    /**
     * 重置选中状态和查询条件
     */
    private void clearData() {
        // The null checks let this run before initView has looked up the views.
        checkAll = false;
        condition = "";
        if (mCheckbox != null) {
            mCheckbox.setChecked(false);
        }
        if (mTvCheckCount != null) {
            mTvCheckCount.setText(getAllCheckTxt() + "(已选0)");
        }
    }

    /**
     * Joins province, city, area, town and detail with no separators, after each part passes
     * through CommonUtils.checkIsEmpty. An empty result marks a record as having no address, and
     * the joined string is what doAop matches against resolve.address.
     */
    public static String getDetailReceiverAddress(Delivery bean) {
        String receiverProv = CommonUtils.checkIsEmpty(bean.getReceiverProv());
        String receiverCity = CommonUtils.checkIsEmpty(bean.getReceiverCity());
        String receiverArea = CommonUtils.checkIsEmpty(bean.getReceiverArea());
        String receiverTown = CommonUtils.checkIsEmpty(bean.getReceiverTown());
        String receiverAddress = CommonUtils.checkIsEmpty(bean.getReceiverAddress());
        return (receiverProv + receiverCity + receiverArea + receiverTown + receiverAddress);
    }

    /**
     * Persists the switch, broadcasts it on EventBus and sets the static flag. Turning it on
     * regroups the flat list's current data locally when there is any, and fetches otherwise.
     * Turning it off clears the groups and refetches. When turning on while the adapter or sticky
     * layout is null, nothing is fetched.
     */
    public void adressTogether(boolean check) {
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_adress_together", check);
        EventBus.getDefault().post(new MessageEvent<Boolean>(EventConstant.REFRESH_DELIVERY_ADRESS_RESOLVE, check));
        clickStatistic(check);
        isAdressResolve = check;
        if (check) {
            if (mRecyclerView != null) {
                mRecyclerView.removeAllViews();
                mRecyclerView.setVisibility(View.GONE);
            }
            if (adapter != null && stickyHeaderLayout != null) {
                stickyHeaderLayout.setVisibility(View.VISIBLE);
                List<Delivery> deliveryList = adapter.getData();
                if (deliveryList != null && deliveryList.size() > 0) {
                    mTvCheckCount.setText(getAllCheckTxt() + "(已选0)");
                    mCheckbox.setChecked(false);
                    doAop(deliveryList, false);
                } else {
                    getDeliveryListFromServer();
                }
            }
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (adressAdapter != null && stickyHeaderLayout != null) {
                stickyHeaderLayout.setVisibility(View.GONE);
                adressAdapter.removeAll();
                adressAdapter.notifyDataSetChanged();
                getDeliveryListFromServer();
            } else {
                getDeliveryListFromServer();
            }
        }
    }

    private void clickStatistic(boolean switchStatus) {
        HashMap<String, String> properties = new HashMap<>();
        // Reports the switch position as 1 or 0.
        properties.put("switch", switchStatus ? "1" : "0");
        StatisticService.click("cb_x_aoi_group", properties);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved only for the pending-dispatch tab and only when the list is non-empty, so the
        // value stored earlier stays if the list is empty.
        if (adressLinkList != null && adressLinkList.size() > 0 && TextUtils.equals(WAIT_SEND, status)) {
            String adressTop = new Gson().toJson(adressLinkList);

            SPUtils.getInstance(AppBaseWrapper.getApplication()).put("delivery_adress_top", adressTop);
        }
    }

    /**
     * Sends one business event per record with the receiver's address parts, the whole resolve
     * result as JSON, and whether an AOI was found. It does nothing if any input or the current
     * user is null.
     */
    private void addressResolveReport(Delivery delivery, AddressResolve.Resolve resolve) {
        User user = LoginUserManager.getInstance().getUser();
        if (delivery == null || resolve == null || user == null) {
            return;
        }

        boolean isResolved = isAddressResolveValid(resolve);

        HashMap<String, String> propMap = new HashMap<>();
        propMap.put("waybill", delivery.getWaybillNo());
        propMap.put("employee_no", user.getCode());
        propMap.put("user_id", user.getId());
        propMap.put("user_name", user.getNickname());
        propMap.put("user_mobile", user.getMobile());
        propMap.put("province", delivery.getReceiverProv());
        propMap.put("city", delivery.getReceiverCity());
        propMap.put("district", delivery.getReceiverArea());
        propMap.put("town", delivery.getReceiverTown());
        propMap.put("address", delivery.getReceiverAddress());
        propMap.put("full_address", resolve.address);
        propMap.put("resolve_address", JsonUtil.object2Json(resolve));
        propMap.put("aoi_address", resolve.getResolveAoi());
        propMap.put("result", isResolved ? "1" : "0");

        StatisticService.biz("sto_aoi_resolve_result", propMap);
    }

    /**
     * A resolution counts as successful only when its AOI is non-blank.
     */
    private boolean isAddressResolveValid(AddressResolve.Resolve resolve) {
        if (resolve == null) {
            return false;
        }
        if (StringUtil.isTrimEmptyOrNull(resolve.getResolveAoi())) {
            return false;
        }
        return true;
    }

    /**
     * Sets status only while it is still empty, so a status already taken from the arguments or
     * from a search is kept.
     */
    public void notifyStatus(String status){
        if(TextUtils.isEmpty(this.status)){
            this.status=status;
        }
    }
}
