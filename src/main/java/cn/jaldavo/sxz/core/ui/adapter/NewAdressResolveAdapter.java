/*
 * Binds a grouped, expandable delivery list for a RecyclerView. Each group header shows an address
 * with tags, a count and a three-state checkbox. Each child is a single waybill row, a
 * multi-waybill row with its own nested list, or a compact store row when status is "790". Check,
 * partial and expand flags live on the DeliveryAddressResolveBean and Delivery objects themselves.
 * Click handlers change those beans, recompute the group flags from the checked leaves, redraw
 * through changeGroup or notifyDataChanged, and refresh the StickHeaderLayout copy of the pinned
 * header. Row actions open pages, start calls or SMS, run the sign duplicate check, and call
 * HomeApi for reassignment, alias renaming and call records.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.bean.QueryRecordRes;
import cn.jaldavo.sxz.core.constant.SignPersonTypeEnum;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.DeliverySearchActivity;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryType;
import cn.jaldavo.sxz.core.ui.delivery.ToPayAndCollectUtils;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.core.view.DeliveryLabelView;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.StickHeaderLayout;
import cn.jaldavo.sxz.core.view.dialog.BottomListSheetDialog;
import cn.jaldavo.sxz.core.view.dialog.ReWriteTitleDialog;
import cn.jaldavo.sxz.core.view.media.MediaPlayerWithSeekBar;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * getChildrenCount hides the children of a collapsed group, so expanding or collapsing only flips
 * the bean flag and notifies. Click handlers capture the group position and bean at bind time and
 * change those beans directly, so getGroups returns a list that already carries every selection
 * change.
 */
public class NewAdressResolveAdapter extends GroupedRecyclerViewAdapter {
    private static final int REFRESH = 100;
    /**
     * Built once from status in the constructor and possibly null, so binding checks it before
     * calling process.
     */
    DeliveryType deliveryType = null;
    private List<DeliveryAddressResolveBean> mGroups = null;
    /**
     * Request type sent by sendAction. It starts as "1"; showCallRecordsDialog switches it to "4"
     * when audio plays, and it then stays "4" for this adapter.
     */
    private String type = "1";
    private OnCheckedListener onCheckedListener;
    private OnParentCheckedListener mOnParentCheckListener;
    /**
     * Collects call-record entries whose body is empty so they can be removed from the shown list.
     * Because it is a field, entries gathered in earlier dialogs remain in it.
     */
    private List<QueryRecordRes.Content> tempRecoderList = new ArrayList<>();
    /**
     * The constructor casts the given Context, so the adapter can only be created with an
     * Activity; any other Context throws ClassCastException.
     */
    private Activity context;
    /**
     * One-item list reused by the sign and issue-registration actions, which clear it and add a
     * single delivery before passing it on.
     */
    private List<Delivery> oneList = new ArrayList<>();
    private String status;
    private StickHeaderLayout stickyHeaderLayout;
    /**
     * True when the adapter is used from search; the header checkbox is hidden in that mode.
     */
    private boolean deliverySearch;

    /**
     * status drives most branches: "790" selects store rows, "46" adds the scan-time line on
     * single rows, and the value is forwarded to the detail page and to the sign duplicate check.
     */
    public NewAdressResolveAdapter(Context context, List<DeliveryAddressResolveBean> mGroups, String status,
                                   StickHeaderLayout stickyHeaderLayout, boolean deliverySearch) {
        super(context);
        this.context = (Activity) context;
        deliveryType = DeliveryType.createDeliveryType(status);
        this.mGroups = mGroups;
        this.status = status;
        this.stickyHeaderLayout = stickyHeaderLayout;
        this.deliverySearch = deliverySearch;
    }

    public List<DeliveryAddressResolveBean> getGroups() {
        return mGroups;
    }

    /**
     * Replaces the list reference without any notify call, so nothing redraws until the caller
     * refreshes. The getter returns this same live list.
     */
    public void setGroups(ArrayList<DeliveryAddressResolveBean> mGroups) {
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * Collapsed groups report zero children, which is how folding hides rows. An expanded group
     * with a null delivery list also reports zero.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (!isExpand(groupPosition)) {
            return 0;
        }
        List<Delivery> deliveries = mGroups.get(groupPosition).getDeliveries();
        return deliveries != null ? deliveries.size() : 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {

        return R.layout.delivery_list_adress_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    /**
     * Maps getChildViewType results to layouts: 1 is the store row, 2 the multi-waybill row, and
     * anything else (type 3) the regular address row.
     */
    @Override
    public int getChildLayout(int viewType) {
        if (viewType == 1) {
            return R.layout.item_delivery_store;
        } else if (viewType == 2) {
            return R.layout.item_delivery_multi_waybill;
        }
        return R.layout.item_address_delivery;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;

    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * In store mode every row is type 1, even with sub-records. Otherwise a delivery with
     * non-empty sub-records is type 2 and the rest are type 3.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        if (equalStoreCollecting()) {
            return 1;
        } else {
            if (ListUtils.isNotEmpty(mGroups.get(groupPosition).getDeliveries().get(childPosition).getSubRecords())) {
                return 2;
            }
            return 3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final DeliveryAddressResolveBean item = mGroups.get(groupPosition);
        if (item == null) {
            return;
        }
        final AutoFlowLayout tagLayout = holder.get(R.id.customtag);
        final List<Delivery> deliveries = item.getDeliveries();
        List<Delivery.ServiceTagVoListBean> tags = item.getTags();

        // In store mode with a partner name, a made-up first tag shows that name in a fixed colour
        // ahead of the group's own tags. The count in parentheses is then deliveries.size() rather
        // than getTotalCount(), e.g. address X with 3 deliveries reads "X(3)".
        if (equalStoreCollecting()) {
            if (!TextUtils.isEmpty(item.getPartnerName())) {
                List<Delivery.ServiceTagVoListBean> list = new ArrayList<>();
                Delivery.ServiceTagVoListBean bean = new Delivery.ServiceTagVoListBean();
                bean.setTitle(item.getPartnerName());
                bean.setBorderColor("#003780");
                bean.setFontColor("#003780");
                list.add(bean);

                if (tags != null && tags.size() > 0) {
                    list.addAll(tags);
                }
                tagLayout.setTags(list, 5, 2, item.getParentAdress() + "(" + (deliveries == null ? 0 : deliveries.size()) + ")", true);
            } else {
                // Both of these branches show getTotalCount(), but fall back to 0 when the
                // delivery list is null.
                tagLayout.setTags(tags, 5, 2, item.getParentAdress() + "(" + (deliveries == null ? 0 : item.getTotalCount()) + ")", true);
            }
        } else {
            tagLayout.setTags(tags, 5, 2, item.getParentAdress() + "(" + (deliveries == null ? 0 : item.getTotalCount()) + ")", true);
        }
        holder.setVisible(R.id.check, !deliverySearch);

        ImageView ivState = holder.get(R.id.iv_state);

        // isChecked is tested before isNotAllCheck, so a group flagged both ways still shows the
        // full-check icon.
        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_pressed);
        } else {
            if (item.isNotAllCheck()) {
                holder.setBackgroundRes(R.id.check, R.mipmap.un_all_checked);
            } else {
                holder.setBackgroundRes(R.id.check, R.mipmap.checkbox_normal);
            }
        }

        holder.setVisible(R.id.iv_write, equalStoreCollecting());
        // The edit icon is visible only in store mode and opens the alias rename dialog for this
        // group.
        holder.get(R.id.iv_write).setOnClickListener(v -> reWriteTittle(item, groupPosition));

        // The top divider is dropped only for the first group; the arrow turns 180 degrees and
        // view2 shows while the group is expanded.
        holder.get(R.id.view).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        if (item.isExpand()) {
            ivState.setRotation(180);
            holder.get(R.id.view2).setVisibility(View.VISIBLE);
        } else {
            ivState.setRotation(0);
            holder.get(R.id.view2).setVisibility(View.GONE);
        }
        holder.get(R.id.frame_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the group also clears the partial flag, because the loop below forces
                // every delivery and sub-record in this group to the same state.
                item.setCheck(!item.isChecked());
                item.setNotAllCheck(false);
                // Checking a store group first runs autoCheck across all groups when the static
                // DeliveryActivity flags allow it. autoCheck touches other groups, which is why
                // this path does a full refresh below.
                if (equalStoreCollecting() && item.isChecked()) {
                    if (DeliveryActivity.canCanCalAutoCheck && DeliveryActivity.detainToday == false) {
                        autoCheck();
                    }
                }
                for (int i = 0; i < mGroups.get(groupPosition).getDeliveries().size(); i++) {
                    Delivery delivery = mGroups.get(groupPosition).getDeliveries().get(i);
                    // checkAutoTick is reset for the clicked group's rows, including any autoCheck
                    // has just flagged, so only rows in other groups keep the auto mark.
                    delivery.setCheckAutoTick(false);
                    if (!item.isChecked()) {
                        //改为未选中就清空自动选中标志
                        delivery.setRetainedSmsAutoTick(false);
                    }
                    delivery.setChecked(item.isChecked());
                    if (ListUtils.isNotEmpty(delivery.getSubRecords())) {
                        for (Delivery sub : delivery.getSubRecords()) {
                            sub.setChecked(item.isChecked());
                            sub.setCheckAutoTick(false);
                        }
                    }
                }
                // A store check redraws everything because autoCheck may have changed other
                // groups; otherwise only this group is redrawn. The pinned header is a separate
                // view, so it is updated too, except for group 0.
                if (equalStoreCollecting() && item.isChecked()) {
                    notifyDataChanged();
                    if (groupPosition != 0) {
                        stickyHeaderLayout.updateStickyView();
                    }
                } else {
                    changeGroup(groupPosition);
                }

                // The parent listener fires after the beans and views are updated, so it reads the
                // new check state.
                if (mOnParentCheckListener != null) {
                    mOnParentCheckListener.onChecked(groupPosition);
                }
            }
        });
    }

    /**
     * Opens a rename dialog prefilled with the current header text. Only confirm triggers the
     * server call; cancel does nothing.
     */
    private void reWriteTittle(DeliveryAddressResolveBean item, int groupPosition) {
        ReWriteTitleDialog reWriteTitleDialog = new ReWriteTitleDialog(mContext, item.getParentAdress());
        reWriteTitleDialog.setOnResultListener(new ReWriteTitleDialog.OnResultListener() {

            @Override
            public void onConfirm(String content) {
                modifyAlias(item, groupPosition, content);

            }

            @Override
            public void onCancel() {

            }
        });
        reWriteTitleDialog.show();
    }

    /**
     * Sends the station id and the new alias. The header text changes locally only after the
     * server reports success, and then both the list header and its pinned copy are refreshed.
     */
    private void modifyAlias(DeliveryAddressResolveBean item, int groupPosition, String content) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("id", item.getStationId());
        parmas.put("stationNameAlias", content);
        Call call = ApiFactory.getApiService(HomeApi.class).modifyAlias(ReqBodyWrapper.getReqBody(parmas));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(mContext)) {

            @Override
            public void success(Object result) {
                MyToastUtils.showInfoToast("自定义命名成功");
                item.setParentAdress(content);
                notifyHeaderChanged(groupPosition);
                stickyHeaderLayout.updateStickyView();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public void setOnParentCheckedListener(OnParentCheckedListener onCheckedListener) {
        this.mOnParentCheckListener = onCheckedListener;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        final Delivery item = mGroups.get(groupPosition).getDeliveries().get(childPosition);
        List<Delivery.ServiceTagVoListBean> serviceTagVoList = item.getOrderTagVoList();
        final AutoFlowLayout tagLayout = holder.get(R.id.customtag);
        List<Delivery.ServiceTagVoListBean> customTagList = item.getCustomerTagVoList();

        // Order tags come first, then customer tags. In store mode the tag row takes the waybill
        // number as its text and tvWaybillNo is hidden; without tags, tvWaybillNo shows the number
        // instead.
        if ((customTagList != null && customTagList.size() > 0) || (serviceTagVoList != null && serviceTagVoList.size() > 0)) {

            List<Delivery.ServiceTagVoListBean> tags = new ArrayList<>();
            if (serviceTagVoList != null) {
                tags.addAll(serviceTagVoList);
            }
            if (customTagList != null) {
                tags.addAll(customTagList);
            }
            holder.setVisible(R.id.customtag, true);
            tagLayout.setTags(tags, 5, 2, equalStoreCollecting() ? item.getWaybillNo() : "", !equalStoreCollecting());
            if (equalStoreCollecting()) {
                holder.setVisible(R.id.tvWaybillNo, false);
            }
        } else {
            if (equalStoreCollecting()) {
                holder.setVisible(R.id.tvWaybillNo, true);
                holder.setText(R.id.tvWaybillNo, item.getWaybillNo());
                holder.setVisible(R.id.customtag, false);

            }
            holder.setVisible(R.id.customtag, false);
        }


        if (item.isChecked()) {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
        } else {
            holder.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
        }

        // For a multi-waybill row the checkbox reflects the sub-records rather than the row's own
        // flag. It shows pressed only when every sub-record is checked, so 3 of 4 checked shows
        // unchecked.
        if (ListUtils.isNotEmpty(item.getSubRecords())) {
            boolean allChecked = true;
            for (Delivery sub : item.getSubRecords()) {
                if (!sub.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            holder.setBackgroundRes(R.id.checkbox, allChecked ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
        }
        holder.get(R.id.fl_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheck is the state before the click. All groups are gathered because the
                // selection limit is checked across the whole list, not per group.
                boolean isCheck = item.isChecked();
                List<Delivery> allDelivery = new ArrayList<>();
                for (DeliveryAddressResolveBean bean : mGroups) {
                    allDelivery.addAll(bean.getDeliveries());
                }
                // Only adding is blocked at the limit; unchecking is always allowed.
                if (DeliveryHelper.isAllChecked(allDelivery) && !isCheck) {
                    MyToastUtils.showWarnToast("最多选择" + DeliveryHelper.Max_Check_Count + "条");
                    return;
                }
                if (isCheck) {
                    //改auto标志为false,确保再次选中时非自动
                    mGroups.get(groupPosition).getDeliveries().get(childPosition).setRetainedSmsAutoTick(false);
                }
                if (!isCheck) {
                    //策略中勾选中内容
                    if (equalStoreCollecting()) {
                        // The clicked row is checked by hand, so its auto flag is cleared after
                        // autoCheck may have set it.
                        if (DeliveryActivity.canCanCalAutoCheck && DeliveryActivity.detainToday == false) {
                            autoCheck();
                            mGroups.get(groupPosition).getDeliveries().get(childPosition).setCheckAutoTick(false);
                        }
                    }
                }

                // The row and all of its sub-records take the new state together.
                mGroups.get(groupPosition).getDeliveries().get(childPosition).setChecked(!isCheck);
                if (ListUtils.isNotEmpty(item.getSubRecords())) {
                    for (Delivery sub : item.getSubRecords()) {
                        sub.setChecked(!isCheck);
                    }
                }
                // Group state is recomputed from leaves: the sub-records of multi-waybill rows,
                // otherwise the row itself. The group starts as checked, any unchecked leaf clears
                // that, and count totals the checked leaves.
                mGroups.get(groupPosition).setCheck(true);
                int count = 0;
                for (Delivery sub : mGroups.get(groupPosition).getDeliveries()) {
                    if (ListUtils.isNotEmpty(sub.getSubRecords())) {
                        for (Delivery inner : sub.getSubRecords()) {
                            if (inner.isChecked()) {
                                count++;
                            } else {
                                mGroups.get(groupPosition).setCheck(false);
                            }
                        }

                    } else {
                        if (sub.isChecked()) {
                            count++;
                        } else {
                            mGroups.get(groupPosition).setCheck(false);
                        }
                    }
                }
                // Partial means some but not all leaves, measured against getTotalCount(). With a
                // total of 4, count 2 marks the group partial, while count 4 or 0 clears the
                // partial flag.
                if (count > 0 && count < mGroups.get(groupPosition).getTotalCount()) {
                    mGroups.get(groupPosition).setNotAllCheck(true);
                } else {
                    mGroups.get(groupPosition).setNotAllCheck(false);
                }
                // A store check redraws everything, since autoCheck may have touched other groups.
                // The sticky header is refreshed in both cases before the listener runs.
                if (equalStoreCollecting() && item.isChecked()) {
                    notifyDataChanged();
                } else {
                    changeGroup(groupPosition);
                }
                stickyHeaderLayout.updateStickyView();
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(groupPosition);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetailClick(item);
            }
        });

        // Types 2 and 3 share the address-row binding; type 1 store rows get the simpler branch at
        // the end.
        if (getChildViewType(groupPosition, childPosition) == 3 || getChildViewType(groupPosition, childPosition) == 2) {

            String scanTime = item.getScanTime();
            // The scan-time line appears only on single rows while status is "46".
            if (getChildViewType(groupPosition, childPosition) == 3 && "46".equals(status)) {
                holder.setText(R.id.tv_status_time, "派件" + CommonUtils.checkIsEmpty(scanTime));
                holder.setVisible(R.id.tv_status_time, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_status_time, View.GONE);
            }
            String callStatus = item.getCallStatus();
            String smsStatus = item.getSmsStatus();
            // SMS status "0", "1" and "2" pick the fail, in-progress and success icons; anything
            // else, including null, gets the initial icon. Call status uses "0" and "1" the same
            // way.
            if (TextUtils.equals("0", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_fail);
            } else if (TextUtils.equals("1", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_ing);

            } else if (TextUtils.equals("2", smsStatus)) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_success);
            } else {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_init);

            }
            if (TextUtils.equals("0", callStatus)) {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_fail);
            } else if (TextUtils.equals("1", callStatus)) {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_success);
            } else {
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_init);
            }
            DeliveryHelper.setCustomTag(holder.get(R.id.tv_tip), item);
            DeliveryLabelView tvLabel = holder.get(R.id.label);
            holder.get(R.id.imageMessage).setVisibility(View.VISIBLE);
            holder.get(R.id.imageCall).setVisibility(View.VISIBLE);
            holder.get(R.id.sto_scan_ll_sign).setVisibility(View.VISIBLE);
            // When DeliveryHelper.isHiddenType(item, "2") holds, the three action icons switch to
            // their unclickable images and the click handlers below return early.
            if (DeliveryHelper.isHiddenType(item, "2")) {
                holder.setBackgroundRes(R.id.imageMessage, R.mipmap.delivery_sms_unclick);
                holder.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_unclick);
                holder.setBackgroundRes(R.id.imageCall, R.mipmap.delivery_call_unclick);

            } else {
                holder.setBackgroundRes(R.id.sto_scan_ll_sign, R.mipmap.delivery_sign_init);
            }

            holder.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getReceiverName()));

            // The tv_phone view is filled with the waybill number.
            holder.setText(R.id.tv_phone, item.getWaybillNo());

            holder.get(R.id.imageCall).setOnClickListener(view -> {
                if (DeliveryHelper.isHiddenType(item, "2")) return;
                startSafeCall(item);
            });
            // The tracking event is sent before the hidden check, so it fires even when the SMS
            // action is skipped. The SMS path hands a single ScanDataTemp carrying mobile and
            // waybill to QueryPhoneByWayBillUtils.
            holder.get(R.id.imageMessage).setOnClickListener(view -> {

                PageEventTrackerUtils.eventTracker(context, PageEventEnum.SMS_EVENT, "");
                if (DeliveryHelper.isHiddenType(item, "2")) return;
                StatisticUtils.clickStatistic("btn_x_send_sms");
                List<ScanDataTemp> list = new ArrayList<ScanDataTemp>();
                ScanDataTemp scanDataTemp = new ScanDataTemp();
                scanDataTemp.setReceiverMobile(item.getReceiverMobile());
                scanDataTemp.setWaybillNo(item.getWaybillNo());
                list.add(scanDataTemp);
                QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, list);
            });
            if (!TextUtils.isEmpty(getReceiverAddress(item))) {
                holder.setText(R.id.tv_address, getReceiverAddress(item));
            } else {
                holder.setText(R.id.tv_address, "");
            }
            // Rows placed in a station hide the receiver address and show the station name and
            // address instead.
            holder.setVisible(R.id.tv_address, !item.getPutStation());

            // process runs after the common binding, so a type-specific DeliveryType can override
            // what was set above.
            if (deliveryType != null) {
                deliveryType.process(holder, item);
            }

            longClickCopy(holder);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailClick(item);
                }
            });


            // A border of width 2 in the fixed colour marks rows flagged isWarnBorder; width 0 is
            // passed otherwise.
            DeliveryHelper.setBorder(holder.get(R.id.llItemView), item.isWarnBorder() ? 2 : 0, "#FF5E00");
            holder.get(R.id.tv_waybillNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailClick(item);
                }
            });
            holder.get(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailClick(item);
                }
            });
            holder.get(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailClick(item);
                }
            });

            holder.get(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticUtils.clickStatistic("btn_x_more");
                    showMorePopupWindow(v, item);
                }
            });
            holder.get(R.id.sto_scan_ll_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticUtils.clickStatistic("btn_x_sign");
                    if (DeliveryHelper.isHiddenType(item, "2")) {
                        return;
                    }

                    CNStatistic.signStatisticHelper.addNode("delivery_list_item_action", true);
                    // Rows with sub-records first ask which waybill to sign through the chooser
                    // with action index 3. Single rows go straight to the duplicate check with a
                    // one-item list, the current time and the list sign-person type.
                    if (ListUtils.isNotEmpty(item.getSubRecords())) {
                        showMoreChoose(item, 3);
                    } else {
                        oneList.clear();
                        oneList.add(item);
                        ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList,
                                status, "", System.currentTimeMillis(), SignPersonTypeEnum.DELIVERY_LIST_SIGN_PERSON.name());
                    }

                }
            });
            // The checkbox image itself is disabled, and checking is handled by the surrounding
            // fl_check area.
            holder.get(R.id.checkbox).setEnabled(false);

            holder.setVisible(R.id.changeDelivery, DeliveryHelper.tBDeliveryBtVisiable(item));

            holder.setVisible(R.id.stationAddress, item.getPutStation());

            holder.setText(R.id.stationAddress, CommonUtils.checkIsEmpty(item.getStationName()) + "(" + CommonUtils.checkIsEmpty(item.getStationAddress()) + ")");

            // Reassignment runs only after the user confirms the warning dialog; the cancel button
            // has no listener.
            holder.get(R.id.changeDelivery).setOnClickListener(view -> {
                String content = "请确认客户同意本次操作选择，若产生客户投诉，将产生罚款！";
                CommonDialog.show(mContext, "确认提交", content, "确认提交", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tbDeliveryChange(item);
                    }
                }, null, true);
            });
            // Multi-waybill rows show the sub-record count in bold coloured HTML, e.g. 3
            // sub-records render as 共 3 件, and then build the nested list.
            if (getChildViewType(groupPosition, childPosition) == 2) {
                String content = "共 <b><font color=\'#FF5D00\'>" + item.getSubRecords().size() + "</font></b> 件";
                ((TextView) holder.get(R.id.tv_count)).setText(Html.fromHtml(content));
                initMultiWaybill(holder, groupPosition, childPosition, item);
            }
        } else if (getChildViewType(groupPosition, childPosition) == 1) {//门店揽件
            // Store rows are drawn as one rounded card per group. A lone row rounds all corners,
            // the first row rounds the top and the last row the bottom; viewLine closes the card
            // and line separates rows inside it.
            QMUIRoundLinearLayout llRoot = holder.get(R.id.llTop);
            List<Delivery> deliveries = mGroups.get(groupPosition).getDeliveries();
            if (deliveries != null && deliveries.size() > 0) {
                if (deliveries.size() == 1) {
                    DeliveryHelper.setRadiu(llRoot, 8, 8, 8, 8);
                    holder.setVisible(R.id.viewLine, true);
                    holder.setVisible(R.id.line, false);
                } else if (childPosition == 0) {
                    DeliveryHelper.setRadiu(llRoot, 8, 8, 0, 0);
                    holder.setVisible(R.id.viewLine, false);
                    holder.setVisible(R.id.line, true);
                } else if (childPosition == deliveries.size() - 1) {
                    holder.setVisible(R.id.viewLine, true);
                    holder.setVisible(R.id.line, false);
                    DeliveryHelper.setRadiu(llRoot, 0, 0, 8, 8);
                } else {
                    holder.setVisible(R.id.viewLine, false);
                    holder.setVisible(R.id.line, true);
                }

            }
            String scanTime = CommonUtils.checkIsEmpty(item.getScanTime());
            // The scan time is reformatted relative to today using the given pattern, after
            // checkIsEmpty has turned null into an empty value.
            scanTime = DateUtils.fromTodayNew(scanTime, "yyyy-MM-dd HH:mm");
            holder.setText(R.id.tvTime, scanTime);
        }
    }

    //门店揽件
    private boolean equalStoreCollecting() {
        // Every store-mode branch in this adapter goes through this check on status "790".
        return "790".equals(status);
    }

    /**
     * 自动勾选标记为自动选中的运单
     */
    private void autoCheck() {
        // Walks all groups and ticks a row only when it carries the retained SMS auto mark. A
        // group is set checked only when all its rows were ticked and is never unchecked here; an
        // empty group matches with 0 of 0 and becomes checked.
        for (int j = 0; j < mGroups.size(); ++j) {
            int count = 0;
            for (int i = 0; i < mGroups.get(j).getDeliveries().size(); i++) {
                Delivery delivery = mGroups.get(j).getDeliveries().get(i);
                if (delivery.isRetainedSmsAutoTick()) {
                    count++;
                    delivery.setCheckAutoTick(true);
                    delivery.setChecked(true);
                }
            }
            if (count == mGroups.get(j).getDeliveries().size()) {
                mGroups.get(j).setCheck(true);
            }
        }
    }

    /**
     * index names the action to run on the picked sub-record and also selects the sheet title. The
     * callback's count is the picked position in getSubRecords(), and the title is set after
     * show().
     */
    private void showMoreChoose(Delivery item, int index) {
        BottomListSheetDialog bottomListSheetDialog = new BottomListSheetDialog(mContext, item.getSubRecords(), new BottomListSheetDialog.OnClickFinishListener() {
            @Override
            public void onResult(int count) {
                Delivery delivery = item.getSubRecords().get(count);
                moreChooseAction(delivery, index);
            }

            @Override
            public void onDismiss() {

            }
        });
        bottomListSheetDialog.show();
        bottomListSheetDialog.setTittle(getTittle(index));
    }

    /**
     * Nested list for a multi-waybill row. A new adapter is created on each bind over the
     * delivery's live sub-record list.
     */
    private void initMultiWaybill(BaseViewHolder holder, final int groupPosition, final int childPosition, Delivery delivery) {
        RecyclerView recyclerView = holder.get(R.id.rvWaybill);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter adapter = new BaseQuickAdapter<Delivery, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_delivery_multi_list, delivery.getSubRecords()) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Delivery item) {

                helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));

                helper.getView(R.id.llTarget).setOnClickListener(v -> goDetailClick(item));

                DeliveryHelper.setCustomTag(helper.getView(R.id.tv_tip), item);
                List<Delivery.ServiceTagVoListBean> serviceTagVoList = item.getOrderTagVoList();
                AutoFlowLayout tagLayout = helper.getView(R.id.customtag);
                List<Delivery.ServiceTagVoListBean> customTagList = item.getCustomerTagVoList();

                if ((customTagList != null && customTagList.size() > 0) || (serviceTagVoList != null && serviceTagVoList.size() > 0)) {

                    List<Delivery.ServiceTagVoListBean> tags = new ArrayList<>();
                    if (serviceTagVoList != null) {
                        tags.addAll(serviceTagVoList);
                    }
                    if (customTagList != null) {
                        tags.addAll(customTagList);
                    }
                    helper.setGone(R.id.customtag, true);
                    tagLayout.setTags(tags, 5, 2, equalStoreCollecting() ? item.getWaybillNo() : "", !equalStoreCollecting());
                } else {
                    helper.setGone(R.id.customtag, false);

                }

                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
                } else {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
                }

                // A sub-record click updates its own icon and the parent row's icon in place,
                // without rebinding the row. It then marks the parent checked only when every
                // sub-record is checked.
                helper.getView(R.id.fl_check).setOnClickListener(v -> {
                    item.setChecked(!item.isChecked());
                    helper.setBackgroundRes(R.id.checkbox, item.isChecked() ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);

                    boolean checkSubGroup = true;
                    for (Delivery child : delivery.getSubRecords()) {
                        if (!child.isChecked()) {
                            checkSubGroup = false;
                            break;
                        }
                    }

                    holder.setBackgroundRes(R.id.checkbox, checkSubGroup ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
                    delivery.setChecked(checkSubGroup);
                    // Counts checked leaves across the group, as the row click does. With a total
                    // of 5, count 5 sets checked, 1 to 4 sets partial and unchecked, and 0 clears
                    // both. The full branch leaves the partial flag as it was, but the header
                    // tests isChecked first.
                    int count = 0;
                    for (Delivery sub : mGroups.get(groupPosition).getDeliveries()) {
                        if (ListUtils.isNotEmpty(sub.getSubRecords())) {
                            for (Delivery inner : sub.getSubRecords()) {
                                if (inner.isChecked()) {
                                    count++;
                                }
                            }

                        } else {
                            if (sub.isChecked()) {
                                count++;
                            }
                        }
                    }
                    if (count > 0 && count < mGroups.get(groupPosition).getTotalCount()) {
                        mGroups.get(groupPosition).setNotAllCheck(true);
                        mGroups.get(groupPosition).setCheck(false);
                    } else if (count == mGroups.get(groupPosition).getTotalCount()) {
                        mGroups.get(groupPosition).setCheck(true);
                    } else {
                        mGroups.get(groupPosition).setNotAllCheck(false);
                        mGroups.get(groupPosition).setCheck(false);
                    }
                    changeGroup(groupPosition);
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(groupPosition);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        // Only lists longer than five sub-records get the fold toggle; shorter lists wrap their
        // content.
        if (delivery.getSubRecords().size() > 5) {
            holder.setVisible(R.id.llExpand, View.VISIBLE);
            TextView tvExpand = holder.get(R.id.tvExpand);
            tvExpand.setText("展开");
            ImageView ivState = holder.get(R.id.ivState);
            ivState.setRotation(180);
            //recycle高度 展开后高度和展开前高度
            int tagLines = 0;
            int lines = 0;
            int maxLines = 0;
            // Heights are estimated from tagged rows: tagLines counts all tagged sub-records,
            // while maxLines counts only those among the first five.
            for (Delivery child : delivery.getSubRecords()) {
                lines++;
                if (ListUtils.isNotEmpty(child.getServiceTagVoList())) {
                    if (lines <= 5) {
                        maxLines++;
                    }
                    tagLines++;
                }
            }
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            //带标签的行高60dp，否则36dp
            int unfoldHeight = tagLines * 60 + (delivery.getSubRecords().size() - tagLines) * 36;
            int foldHeight = maxLines * 60 + (5 - maxLines) * 36;

            layoutParams.height = QMUIDisplayHelper.dpToPx(foldHeight);
            // The height follows the delivery's own expand flag, so the folded or unfolded state
            // survives rebinding.
            layoutParams.height = QMUIDisplayHelper.dpToPx(delivery.isExpand() ? unfoldHeight : foldHeight);

            recyclerView.setLayoutParams(layoutParams);
            tvExpand.setText(delivery.isExpand() ? "收起" : "展开");

            // The toggle reuses the heights computed at bind time. The arrow is set to 180 degrees
            // when folded and 0 when unfolded.
            holder.get(R.id.llExpand).setOnClickListener(v -> {
                delivery.setExpand(!delivery.isExpand());
                tvExpand.setText(delivery.isExpand() ? "收起" : "展开");
                if (!delivery.isExpand()) {
                    ivState.setRotation(180);
                } else {
                    ivState.setRotation(0);
                }
                layoutParams.height = QMUIDisplayHelper.dpToPx(!delivery.isExpand() ? foldHeight : unfoldHeight);
                recyclerView.setLayoutParams(layoutParams);
            });
        } else {
            // Short lists reset the height to wrap content, because a recycled holder may still
            // carry a fixed height from a longer list.
            holder.setVisible(R.id.llExpand, View.GONE);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Returns "尾号:" plus the last six characters, e.g. "1234567890" gives "尾号:567890". A null
     * item, or a number under six characters, gives an empty string.
     */
    private String getWaybillNo(Delivery item) {
        String phone = "";
        if (item == null || TextUtils.isEmpty(item.getWaybillNo()) || item.getWaybillNo().length() < 6) {
            return phone;
        }
        phone = "尾号:" + item.getWaybillNo().substring(item.getWaybillNo().length() - 6, item.getWaybillNo().length());
        return phone;
    }

    /**
     * Opens the waybill detail route with the parcelable delivery, the current status, and the
     * result of isHiddenType(item, "1") as isOnlySafecall.
     */
    private void goDetailClick(Delivery item) {
        StatisticUtils.clickStatistic("item_x_waybill");
        CNStatistic.signStatisticHelper.addNode("delivery_list_item_detail", true);

        //跳转至运单详情
        Router.getInstance()
                .build("/sto/waybill/detail")
                .paramParcelable("data", item)
                .paramBoolean("isOnlySafecall", DeliveryHelper.isHiddenType(item, "1"))
                .paramString("status", status)
                .route();
    }

    /**
     * Fetches call records for a waybill behind a loading dialog and opens the records dialog only
     * for a non-null result.
     */
    private void recordQuery(String waybill) {
        Call call = ApiFactory.getApiService(HomeApi.class)
                .recordQuery(waybill);
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<QueryRecordRes>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(QueryRecordRes queryRecordRes) {
                if (queryRecordRes != null) {
                    showCallRecordsDialog(queryRecordRes, waybill);
                }
            }
        });
    }

    /**
     * Sends the waybill number for reassignment, with no loading dialog once the context is
     * finishing. A success toast shows only when the server result is a String.
     */
    final void tbDeliveryChange(Delivery delivery) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("waybillNo", delivery.getWaybillNo());
        Call call = ApiFactory.getApiService(HomeApi.class).saveReassign(ReqBodyWrapper.getReqBody(parmas));
        HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<Object>(ContextUtil.isFinishing(mContext) ? null : new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object result) {
                if (result == null) {
                    return;
                }
                if (result instanceof String) {
                    MyToastUtils.showSuccessToast(result.toString());
                }
            }
        });
    }


    /**
     * The dialog is shown before the media player view is looked up. With a non-empty audio URL,
     * playback starts and a type "4" action is reported for this waybill.
     */
    private void showCallRecordsDialog(QueryRecordRes res, String mailNo) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_call_records, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        alertDialog.setView(view);
        alertDialog.show();
        MediaPlayerWithSeekBar mediaPlayer = view.findViewById(R.id.media_player);

        if (res != null) {
            String url = res.getAudioUrl();
            if (!TextUtils.isEmpty(url)) {
                mediaPlayer.play(url);

                this.type = "4";
                List<String> mailNolist = new ArrayList<>();
                mailNolist.add(mailNo);
                sendAction(mailNolist);
            }
            List<QueryRecordRes.Content> contentList = res.getContent();
            // Entries with empty bodies are taken out before display. removeAll uses the whole
            // tempRecoderList, including entries from earlier dialogs.
            for (QueryRecordRes.Content content : contentList) {
                if (TextUtils.isEmpty(content.getBody())) {
                    tempRecoderList.add(content);
                }
            }
            contentList.removeAll(tempRecoderList);
            initRecodes(recyclerView, contentList);
        }
        // Closing by the icon and cancelling the dialog both stop playback, so audio does not
        // continue once the dialog is gone.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stopMusic();
                alertDialog.dismiss();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mediaPlayer.stopMusic();
            }
        });

    }

    /**
     * A long press copies the waybill, name or address text through CommonUtils.
     */
    private void longClickCopy(BaseViewHolder holder) {
        CommonUtils.longClickCopy(holder.get(R.id.tv_waybillNo));
        CommonUtils.longClickCopy(holder.get(R.id.tv_name));
        CommonUtils.longClickCopy(holder.get(R.id.tv_address));
    }

    /**
     * Reads the flag straight from the group bean; positions outside mGroups throw.
     */
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开组
     *
     * @param groupPosition 组的position
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开组
     *
     * @param groupPosition 组的position
     * @param animate       展开动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag has to be set before notifying, because getChildrenCount reads it to report the
        // new child count. animate chooses an insert notification over a full refresh.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 折叠组
     *
     * @param groupPosition 组的position
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 折叠组
     *
     * @param groupPosition 组的position
     * @param animate       折叠动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // Same order as expandGroup: once the flag flips, getChildrenCount returns 0 and the
        // removal notification works from that.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Full address from province down to street line, with each part passed through checkIsEmpty.
     */
    private String getDetailReceiverAddress(Delivery item) {
        String address = CommonUtils.checkIsEmpty(item.getReceiverProv()) +
                CommonUtils.checkIsEmpty(item.getReceiverCity()) +
                CommonUtils.checkIsEmpty(item.getReceiverArea()) +
                CommonUtils.checkIsEmpty(item.getReceiverTown()) +
                CommonUtils.checkIsEmpty(item.getReceiverAddress());
        return address;
    }

    /**
     * Shorter form used in rows: only the town and street address.
     */
    private String getReceiverAddress(Delivery item) {
        String address = CommonUtils.checkIsEmpty(item.getReceiverTown()) +
                CommonUtils.checkIsEmpty(item.getReceiverAddress());
        return address;
    }

    /**
     * Posts the current type and waybill list. The success and failure handlers are empty, so the
     * result has no visible effect.
     */
    private void sendAction(List<String> mailNolist) {
        WeakHashMap<String, Object> maps = new WeakHashMap<>();
        maps.put("type", type);
        maps.put("mailNoList", mailNolist);
        Call httpDataCall = ApiFactory.getApiService(HomeApi.class).sendAction(ReqBodyWrapper.getReqBody(maps));

        HttpManager.getInstance().execute(httpDataCall, mContext, new StoResultCallBack<String>() {
            @Override
            public void success(String result) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    private void initRecodes(RecyclerView recyclerView, List<QueryRecordRes.Content> contentList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(4)));
        BaseQuickAdapter adapter = new BaseQuickAdapter<QueryRecordRes.Content, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_callrecords, contentList) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, QueryRecordRes.Content item) {
                // Bubbles are styled by fromName: "robot" gets the white box with dark text and
                // "person" the orange box with white text; other values keep the layout defaults.
                if (!TextUtils.isEmpty(item.getBody())) {
                    helper.setText(R.id.tv_content, item.getBody());

                    if (TextUtils.equals("robot", item.getFromName())) {
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.white_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_333333));
                    } else if (TextUtils.equals("person", item.getFromName())) {
                        helper.setBackgroundRes(R.id.ll_root, R.drawable.orange_dialog_box);
                        helper.setTextColor(R.id.tv_content, CommonUtils.getColor(R.color.color_ffffff));
                    }

                }
            }
        };
        recyclerView.setAdapter(adapter);
        // An empty view is attached for when no records remain after filtering.
        adapter.setEmptyView(View.inflate(mContext, R.layout.no_view_data_layout, null));

    }

    /**
     * 按钮组，更多操作
     */
    private void showMorePopupWindow(View button, Delivery item) {
        // Menu positions 0, 1 and 2 map straight to moreChooseAction indices; index 3 is reached
        // only from the sign button.
        String[] listItems = new String[]{"运单分组纠错", "问题件登记", "发起留言"};
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList(Arrays.asList(listItems)));
        final QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 150), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For rows with sub-records, positions 1 and 2 first open the sub-record chooser
                // so the action applies to one waybill. Position 0 always uses the parent row.
                if (ListUtils.isNotEmpty(item.getSubRecords()) && i != 0) {
                    showMoreChoose(item, i);
                } else {
                    moreChooseAction(item, i);
                }
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(button);

    }

    private void moreChooseAction(Delivery item, int i) {
        if (i == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("delivery_custom_group_source", "1");
            StatisticUtils.customStatistic("delivery_custom_group_header", params);
            // Opens group correction with the waybill number and street address, using empty
            // strings in place of nulls.
            Router.getInstance().build("/sto/group/redress").paramString("waybillNo",
                    CommonUtils.checkIsEmpty(item.getWaybillNo())).paramString("address",
                    CommonUtils.checkIsEmpty(item.getReceiverAddress())).route();
        } else if (i == 1) {
            StatisticUtils.clickStatistic("btn_x_issue_register");
            // oneList is cleared and reused, so it holds only this delivery when it is passed to
            // issue registration.
            oneList.clear();

            oneList.add(item);
            // This route passes REFRESH as the request code to the hosting activity.
            Router.getInstance().build("/sto/issue/choose")
                    .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                    .route(context, REFRESH, null);

        } else if (i == 2) {
            // Returns silently when there is no item or no logged-in user. The page address
            // carries the user's token and the waybill number.
            if (item == null) {
                return;
            }
            if (LoginUserManager.getInstance().getUser() == null)
                return;
            Router.getInstance().build("/user/sys/StoWebViewBridge").paramString("loadUrl",
                    String.format("https://page.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage", LoginUserManager.getInstance().getUser().getToken(), item.getWaybillNo()))
                    .paramBoolean("needFullUrl", false)
                    .paramString("title", "客服任务")
                    .route();
        } else if (i == 3) {
            // Runs the same one-item duplicate check as the sign button, on the sub-record picked
            // in the chooser.
            oneList.clear();
            oneList.add(item);
            ToPayAndCollectUtils.newInstance(mContext).checkDuplicate(oneList,
                    status, "", System.currentTimeMillis(), SignPersonTypeEnum.DELIVERY_LIST_SIGN_PERSON.name());
        }
    }

    /**
     * Builds a contact menu whose items depend on PdaUtils.isBitTrue(25) and isHiddenType(item,
     * "1"). The mContext parameter shadows the adapter field.
     */
    private void showNoticePopupWindow(View button, Delivery item, Context mContext) {

        if (item == null) {
            return;
        }

        String phone = "直接呼叫";
        SpannableString callStyle = DeliveryHelper.getSafeCallStyle(mContext, item);

        SpannableString[] listItems = null;
        // With the bit set the menu has two plain items. Otherwise it has SMS and the safe-call
        // entry styled by DeliveryHelper, plus a direct-call item unless the item is hidden type
        // "1".
        if (PdaUtils.isBitTrue(25)) {
            listItems = new SpannableString[]{new SpannableString("发送短信"), new SpannableString("联系客户")};
        } else {
            if (DeliveryHelper.isHiddenType(item, "1")) {
                listItems = new SpannableString[]{new SpannableString("发送短信"), callStyle};
            } else {
                listItems = new SpannableString[]{new SpannableString("发送短信"), callStyle, new SpannableString(phone)};

            }
        }

        ArrayAdapter adapter = new ArrayAdapter<SpannableString>(mContext, android.R.layout.simple_list_item_1, new ArrayList(Arrays.asList(listItems)));

        final QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 sends SMS the same way as the row icon, and position 1 starts the
                // safe call in every menu shape. Position 2 exists only in the three-item menu.
                if (i == 0) {
                    StatisticUtils.clickStatistic("btn_x_send_sms");
                    List<ScanDataTemp> list = new ArrayList<ScanDataTemp>();
                    ScanDataTemp scanDataTemp = new ScanDataTemp();
                    scanDataTemp.setReceiverMobile(item.getReceiverMobile());
                    scanDataTemp.setWaybillNo(item.getWaybillNo());
                    list.add(scanDataTemp);
                    QueryPhoneByWayBillUtils.getPhoneByMailNos(mContext, list);

                } else if (i == 1) {
                    startSafeCall(item);
                } else if (i == 2) {
                    WeakHashMap<String, String> param = new WeakHashMap<>();
                    param.put("source", "1");
                    StatisticUtils.clickStatistic("make_common_call", param);

                    OrderHelper.WrapParam wrapParam = new OrderHelper.WrapParam();
                    // The direct call builds parameters from order id, mobile and waybill with two
                    // "0" flags, adds customer tags when present, and hands them to
                    // OrderHelper.getOrdinary.
                    wrapParam = OrderHelper.generateParamWaybill(mContext,
                            CommonUtils.checkIsEmpty(item.getOrderId()),
                            CommonUtils.checkIsEmpty(item.getReceiverMobile()),
                            CommonUtils.checkIsEmpty(item.getWaybillNo()),
                            "0", "0");

                    if (item.getCustomerTagList() != null && item.getCustomerTagList().size() > 0) {
                        wrapParam.customerTagListBeanList = item.getCustomerTagList();
                    }

                    OrderHelper.getOrdinary(wrapParam);
                }
                mListPopup.dismiss();
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(button);

    }

    private void startSafeCall(Delivery item) {
        // getActivity gives null for contexts other than the two delivery screens, and that value
        // is passed to the tracker as it is.
        PageEventTrackerUtils.eventTracker(getActivity(mContext), PageEventEnum.CALL_PHONE_EVNET, "");

        // PdaUtils.isNewBitTrue(58) chooses between fetching pre-call phone info and connecting
        // directly through NetCallHelper.
        if (PdaUtils.isNewBitTrue(58)) {
            NetCallHelper.getPrePhoneInfo(item.getWaybillNo(), mContext);
        } else {
            NetCallHelper.connectCustomer(item.getWaybillNo());
        }
    }


    /**
     * Returns the context only when it is a DeliveryActivity or DeliverySearchActivity; any other
     * context gives null.
     */
    private Activity getActivity(Context context) {
        if (context instanceof DeliveryActivity) {
            return (DeliveryActivity) context;
        } else if (context instanceof DeliverySearchActivity) {
            return (DeliverySearchActivity) context;
        }
        return null;
    }

    /**
     * Titles match the action indices of moreChooseAction; any other value keeps the generic
     * title.
     */
    private String getTittle(int i) {
        String title = "选择需要操作的运单";
        switch (i) {
            case 0:
                title = "选择需要分组纠错的运单";
                break;
            case 1:
                title = "选择需要问题件登记的运单";
                break;
            case 2:
                title = "选择需要留言的运单";
                break;
            case 3:
                title = "选择需要签收的运单";
                break;
        }
        return title;
    }


}
